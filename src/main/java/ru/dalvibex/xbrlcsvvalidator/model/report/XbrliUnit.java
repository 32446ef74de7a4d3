/*
 * Holds a unit made of an identifier and a measure, the measure parsed from its prefixed string
 * into a qualified name through the namespace manager.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class XbrliUnit {

    private final String id;
    private final QName measure;

    public XbrliUnit(String id, String measure, XmlNamespaceManager namespaceManager) {
        this.id = id;
        this.measure = Util.getQnameFromString(measure, namespaceManager);
    }

    public String getId() {
        return id;
    }

    public QName getMeasure() {
        return measure;
    }

    /**
     * Two units are equal when their measures match, whatever their ids are, so units with ids
     * "u1" and "u2" that both measure the same qualified name are equal; hashCode uses the measure
     * too, keeping the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XbrliUnit xbrliUnit = (XbrliUnit) o;

        return measure.equals(xbrliUnit.measure);

    }

    @Override
    public int hashCode() {
        return measure.hashCode();
    }
}
