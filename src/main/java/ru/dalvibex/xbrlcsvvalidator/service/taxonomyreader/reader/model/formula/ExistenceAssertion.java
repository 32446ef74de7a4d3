/*
 * Models an existence assertion read from a formula linkbase with StAX. create reads the
 * attributes of the reader's current element and passes them unchanged to the VariableSetAssertion
 * constructor, so this type adds no state of its own.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class ExistenceAssertion extends VariableSetAssertion {
    public ExistenceAssertion(FormulaLink link, String id, String role, String title, String label, String aspectModel, Boolean implicitFiltering) {
        super(link, id, role, title, label, aspectModel, implicitFiltering);
    }

    public static ExistenceAssertion create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String id = StaxUtil.getAttribute(xmlr, "id");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String label = StaxUtil.getAttribute(xmlr, "label");
        String aspectModel = StaxUtil.getAttribute(xmlr, "aspectModel");
        Boolean implicitFiltering = StaxUtil.getBooleanAttribute(xmlr, "implicitFiltering");
        // Role is always passed as null, because no role attribute is read here. The assertion is
        // tied to the link that is being parsed.
        return new ExistenceAssertion(link, id, null, title, label, aspectModel, implicitFiltering);
    }
}
