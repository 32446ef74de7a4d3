/*
 * Base type for scenario members, identified by a dimension QName. equals requires the exact same
 * class, so an explicit member and a typed member never compare equal even when their dimensions
 * match. Subclasses supply the XML through getXml.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class ContextScenarioTypeMember {
    private final QName dimension;

    public ContextScenarioTypeMember(QName dimension) {
        this.dimension = dimension;
    }

    public QName getDimension() {
        return dimension;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContextScenarioTypeMember that = (ContextScenarioTypeMember) o;

        return dimension != null ? dimension.equals(that.dimension) : that.dimension == null;
    }

    @Override
    public int hashCode() {
        return dimension != null ? dimension.hashCode() : 0;
    }

    /**
     * Returns null here. A scenario built from plain base members would put null entries in its
     * element list.
     */
    public Element getXml(XmlNamespaceManager nsm) {
        return null;
    }
}
