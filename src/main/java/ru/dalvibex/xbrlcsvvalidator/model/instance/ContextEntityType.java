/*
 * JAXB binding for the entity part of an XBRL instance context, holding one identifier element.
 * The no-argument constructor lets JAXB create instances, and equality and hash code follow the
 * identifier alone.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "contextEntityType", namespace = "http://www.xbrl.org/2003/instance")
public class ContextEntityType {
    private ContextEntityTypeIdentifier identifier;

    public ContextEntityType(ContextEntityTypeIdentifier identifier) {
        this.identifier = identifier;
    }

    public ContextEntityType() {
    }

    @XmlElement(name = "identifier")
    public ContextEntityTypeIdentifier getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContextEntityType that = (ContextEntityType) o;

        // Two entities with null identifiers are equal; otherwise the identifier's own equals
        // decides.
        return identifier != null ? identifier.equals(that.identifier) : that.identifier == null;
    }

    @Override
    public int hashCode() {
        return identifier != null ? identifier.hashCode() : 0;
    }
}
