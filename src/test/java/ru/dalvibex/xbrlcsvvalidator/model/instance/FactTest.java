/*
 * Builds a DOM element for a mini:Dolya item with a namespace manager that binds the mini prefix,
 * then checks that its context, unit and decimals references are written as plain attributes.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

class FactTest {

    /** contextRef, unitRef and decimals of an item are attributes in no namespace. */
    @Test
    void referencesAreUnqualifiedAttributes() {
        XmlNamespaceManager namespaces = new XmlNamespaceManager();
        namespaces.addNamespace("mini", "http://www.cbr.ru/xbrl/mini/dict");
        // The assertions show "c1" becoming contextRef, "pure" unitRef and "2" decimals.
        Element fact = new Fact(new QName("http://www.cbr.ru/xbrl/mini/dict", "Dolya"), "c1", "pure", "2", "10.5")
                .getXml(namespaces);
        // A null namespace finds only attributes in no namespace, so a prefixed or namespaced
        // attribute would not match.
        assertEquals("c1", fact.getAttributeNS(null, "contextRef"));
        assertEquals("pure", fact.getAttributeNS(null, "unitRef"));
        assertEquals("2", fact.getAttributeNS(null, "decimals"));
    }
}
