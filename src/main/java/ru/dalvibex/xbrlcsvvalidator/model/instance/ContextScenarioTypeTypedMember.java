/*
 * A typed dimension member holds a dimension, a domain element QName and a text value. getXml
 * renders an xbrldi:typedMember element carrying a dimension attribute, with one child element
 * named by the domain that holds the value. Equality and hashing use dimension and value only.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class ContextScenarioTypeTypedMember extends ContextScenarioTypeMember {
    private final QName domain;
    private final String value;

    public ContextScenarioTypeTypedMember(QName dimension, QName domain, String value) {
        super(dimension);
        this.domain = domain;
        this.value = value;
    }

    public QName getDomain() {
        return domain;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ContextScenarioTypeTypedMember that = (ContextScenarioTypeTypedMember) o;

        // The domain is not compared, so two members that differ only in domain are equal.
        // hashCode below leaves it out to match.
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public Element getXml(XmlNamespaceManager nsm) {
        try {
            Element nodeTp = Xbrl.getXmlDocumentDOM().createElementNS("http://xbrl.org/2006/xbrldi", "xbrldi:typedMember");

            Attr attr = Xbrl.getXmlDocumentDOM().createAttribute("dimension");
            nodeTp.setAttributeNode(attr);
            attr.setValue(Util.getShortStringQname(getDimension(), nsm));

            // The child element takes its namespace from the domain QName and its qualified name
            // from the shortened form, so its prefix depends on the namespace manager.
            Element nodeTpdm = Xbrl.getXmlDocumentDOM().createElementNS(domain.getNamespaceURI(),
                    Util.getShortStringQname(getDomain(), nsm));
            // The value becomes plain text. In InstanceCreator it is "#" followed by the column
            // name, for example "#amount" for a column named amount.
            nodeTpdm.appendChild(Xbrl.getXmlDocumentDOM().createTextNode(value));
            nodeTp.appendChild(nodeTpdm);
            return nodeTp;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
