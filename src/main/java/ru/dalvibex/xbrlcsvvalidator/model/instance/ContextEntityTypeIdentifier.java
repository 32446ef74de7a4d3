/*
 * JAXB binding for an entity identifier: scheme is written as an XML attribute and value as the
 * element's text. Equality and hash code cover both fields, and either field may be null.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlType(name = "contextEntityTypeIdentifier", namespace = "http://www.xbrl.org/2003/instance")
public class ContextEntityTypeIdentifier {
    private String scheme;
    private String value;

    public ContextEntityTypeIdentifier(String scheme, String value) {
        this.scheme = scheme;
        this.value = value;
    }

    public ContextEntityTypeIdentifier() {
    }

    @XmlAttribute(name = "scheme")
    public String getScheme() {
        return scheme;
    }

    @XmlValue
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContextEntityTypeIdentifier that = (ContextEntityTypeIdentifier) o;

        // A scheme mismatch ends the comparison before value is checked; a null field matches only
        // another null.
        if (scheme != null ? !scheme.equals(that.scheme) : that.scheme != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination, with a null field counting as 0, so an
        // identifier whose two fields are both null hashes to 0.
        int result = scheme != null ? scheme.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
