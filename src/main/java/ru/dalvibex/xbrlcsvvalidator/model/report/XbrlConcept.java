/*
 * Wraps one concept name, parsed from its prefixed string form through the namespace manager into
 * a qualified name. Equality and hashing use only that qualified name, so two concepts written
 * with different prefixes that map to the same namespace count as equal.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

/**
 * XBRL концепт
 */
public class XbrlConcept {

    private final QName concept;

    public XbrlConcept(XmlNamespaceManager namespaces, String concept) {
        this.concept = Util.getQnameFromString(concept, namespaces);
    }

    public QName getConcept() {
        return concept;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison keeps equality symmetric if subclasses are ever compared.
        if (o == null || getClass() != o.getClass()) return false;

        XbrlConcept that = (XbrlConcept) o;

        return concept.equals(that.concept);

    }

    @Override
    public int hashCode() {
        return concept.hashCode();
    }
}
