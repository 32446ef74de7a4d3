/*
 * Holds XLink simple-link attributes for JAXB. The type attribute is preset to "simple" and has no
 * setter; only href is supplied, through the constructor.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "simpleType", namespace = "http://www.w3.org/1999/xlink")
public class SimpleType {
    private String type = "simple";
    private String href;

    public SimpleType(String href) {
        this.href = href;
    }

    public SimpleType() {
    }

    @XmlAttribute(name = "type", namespace = "http://www.w3.org/1999/xlink")
    public String getType() {
        return type;
    }

    @XmlAttribute(name = "href", namespace = "http://www.w3.org/1999/xlink")
    public String getHref() {
        return href;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimpleType that = (SimpleType) o;

        // Equality and hash code look only at href, so type plays no part in comparisons; a null
        // href matches only another null href.
        return href != null ? href.equals(that.href) : that.href == null;
    }

    @Override
    public int hashCode() {
        return href != null ? href.hashCode() : 0;
    }
}
