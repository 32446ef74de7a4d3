/**
 * Package-level JAXB schema settings. Elements in this package default to the XBRL instance
 * namespace and are written namespace-qualified, and the listed prefix mappings are declared so
 * marshalled XML can use xbrli, link, xlink, xbrldi and iso4217 for those namespaces.
 */
@XmlSchema(
        namespace = "http://www.xbrl.org/2003/instance",
        elementFormDefault = XmlNsForm.QUALIFIED,
        xmlns = {
                @XmlNs(prefix = "xbrli", namespaceURI = "http://www.xbrl.org/2003/instance"),
                @XmlNs(prefix = "link", namespaceURI = "http://www.xbrl.org/2003/linkbase"),
                @XmlNs(prefix = "xlink", namespaceURI = "http://www.w3.org/1999/xlink"),
                @XmlNs(prefix = "xbrldi", namespaceURI = "http://xbrl.org/2006/xbrldi"),
                @XmlNs(prefix = "iso4217", namespaceURI = "http://www.xbrl.org/2003/iso4217")
        })
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
