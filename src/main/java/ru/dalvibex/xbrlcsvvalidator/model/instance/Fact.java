/*
 * A single reported fact: the concept QName, the context id, an optional unit id and decimals, and
 * the text value. getXml turns it into a DOM element of the shared document, with the reference
 * attributes set only when present. The three constructors cover numeric facts with decimals,
 * numeric facts without decimals, and non-numeric facts without a unit.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;

import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class Fact {
    private final QName _qname;
    private final String unitId;
    private final String contextId;
    private final String decimals;
    private final String value;

    public Fact(QName _qname, String contextId, String unitId, String decimals, String value) {
        this._qname = _qname;
        this.unitId = unitId;
        this.contextId = contextId;
        this.decimals = decimals;
        this.value = value;
    }

    public Fact(QName _qname, String contextId, String unitId, String value) {
        this._qname = _qname;
        this.unitId = unitId;
        this.contextId = contextId;
        this.decimals = null;
        this.value = value;
    }

    public Fact(QName _qname, String contextId, String value) {
        this._qname = _qname;
        this.unitId = null;
        this.contextId = contextId;
        this.decimals = null;
        this.value = value;
    }

    public Element getXml(XmlNamespaceManager namespaceManager) {
        // The prefix is looked up from the concept's namespace URI. If that prefix is blank, the
        // element uses the bare local name; otherwise prefix "ab" and local part "Sum" give
        // "ab:Sum".
        String pfx = namespaceManager.lookupPrefix(_qname.getNamespaceURI());

        String local = _qname.getLocalPart();
        if (StringUtils.isNotBlank(pfx)) {
            local = pfx + ":" + local;
        }
        Element res = Xbrl.getXmlDocumentDOM().createElementNS(_qname.getNamespaceURI(), local);
        // A null namespace makes the attribute unqualified. contextRef is set on every fact.
        res.setAttributeNS(null, "contextRef", contextId);
        if (unitId != null) {
            res.setAttributeNS(null, "unitRef", unitId);
        }
        // A decimals value that is null, empty or whitespace only leaves the attribute out.
        if (StringUtils.isNotBlank(decimals)) {
            res.setAttributeNS(null, "decimals", decimals);
        }
        res.appendChild(Xbrl.getXmlDocumentDOM().createTextNode(value));
        return res;
    }
}
