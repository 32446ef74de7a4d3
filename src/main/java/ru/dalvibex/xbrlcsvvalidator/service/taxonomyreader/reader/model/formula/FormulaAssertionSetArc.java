/*
 * Represents an assertion-set arc. Its fields and their meaning are inherited unchanged from
 * FormulaArc, and this type adds only a factory matched to that arcrole.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.math.BigDecimal;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class FormulaAssertionSetArc extends FormulaArc {
    public FormulaAssertionSetArc(FormulaLink linkFrom, FormulaLink linkTo, String arcrole, String title, String from, String to, String id, BigDecimal order, int priority) {
        super(linkFrom, linkTo, arcrole, title, from, to, id, order, priority);
    }

    /**
     * Reads the same attributes as FormulaArc.create and puts the parsed link at both ends. The
     * order attribute defaults to 1 when it is absent. The result keeps its own class, so it never
     * equals a plain FormulaArc with the same fields.
     */
    public static FormulaAssertionSetArc create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String to = StaxUtil.getAttribute(xmlr, "to");
        String from = StaxUtil.getAttribute(xmlr, "from");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String id = StaxUtil.getAttribute(xmlr, "id");
        String arcrole = StaxUtil.getAttribute(xmlr, "arcrole");
        BigDecimal order = getOrder(xmlr);
        int priority = StaxUtil.getIntAttribute(xmlr, "priority");
        return new FormulaAssertionSetArc(link, link, arcrole, title, from, to, id, order, priority);
    }
}
