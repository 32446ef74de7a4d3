/*
 * An explicit dimension member pairs a dimension QName with a member QName. Equality adds the
 * member to the base class's dimension check. getXml renders an xbrldi:explicitMember element
 * whose dimension attribute and text content are both QNames shortened through
 * Util.getShortStringQname with the given namespace manager.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class ContextScenarioTypeExplicitMember extends ContextScenarioTypeMember {
    private final QName member;

    public ContextScenarioTypeExplicitMember(QName dimension, QName member) {
        super(dimension);
        this.member = member;
    }

    public QName getMember() {
        return member;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base equals checks the dimension; the class match has already been confirmed above.
        if (!super.equals(o)) return false;

        ContextScenarioTypeExplicitMember that = (ContextScenarioTypeExplicitMember) o;

        return member != null ? member.equals(that.member) : that.member == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (member != null ? member.hashCode() : 0);
        return result;
    }

    @Override
    public Element getXml(XmlNamespaceManager nsm) {
        try {
            // The nodes are created by the document returned from Xbrl.getXmlDocumentDOM, so they
            // belong to that document and can be placed in its tree.
            Element nodeExp = Xbrl.getXmlDocumentDOM().createElementNS("http://xbrl.org/2006/xbrldi", "xbrldi:explicitMember");
            Attr attr = Xbrl.getXmlDocumentDOM().createAttribute("dimension");
            nodeExp.setAttributeNode(attr);
            attr.setValue(Util.getShortStringQname(getDimension(), nsm));

            nodeExp.appendChild(Xbrl.getXmlDocumentDOM().createTextNode(Util.getShortStringQname(member, nsm)));
            return nodeExp;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
