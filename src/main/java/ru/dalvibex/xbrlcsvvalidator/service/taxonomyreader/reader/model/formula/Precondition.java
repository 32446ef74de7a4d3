/*
 * Stores a precondition resource with the test expression taken from its element's test attribute;
 * create reads the attributes from the StAX reader's current start element.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class Precondition extends FormulaResource {
    private final String test;
    public Precondition(FormulaLink link, String id, String role, String title, String label, String test) {
        super(link, id, role, title, label);
        this.test = test;
    }

    public String getTest() {
        return test;
    }

    /**
     * Reads attributes only; the reader is not advanced, so the element's content is left for the
     * caller to handle.
     */
    public static Precondition create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String label = StaxUtil.getAttribute(xmlr, "label");
        String test = StaxUtil.getAttribute(xmlr, "test");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String id = StaxUtil.getAttribute(xmlr, "id");
        String role = StaxUtil.getAttribute(xmlr, "role");
        return new Precondition(link, id, role, title, label, test);
    }
}
