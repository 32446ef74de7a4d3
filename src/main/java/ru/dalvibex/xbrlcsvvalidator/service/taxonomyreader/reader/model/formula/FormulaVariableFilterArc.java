/*
 * Models an arc that adds two boolean flags, complement and cover, to the common FormulaArc
 * attributes. The create method reads all of them from the StAX reader's current start element and
 * passes them to the constructor; the flags cannot change after construction because the class has
 * getters but no setters.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.math.BigDecimal;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class FormulaVariableFilterArc extends FormulaArc {
    /**
     * Value of the arc's complement attribute as parsed by StaxUtil.getBooleanAttribute; it is
     * fixed once the constructor runs.
     */
    private boolean complement;
    private boolean cover;

    public FormulaVariableFilterArc(FormulaLink linkFrom, FormulaLink linkTo, String arcrole, String title,
                                    String from, String to, String id, BigDecimal order, int priority, boolean complement, boolean cover) {
        super(linkFrom, linkTo, arcrole, title, from, to, id, order, priority);
        this.complement = complement;
        this.cover = cover;
    }

    public boolean isComplement() {
        return complement;
    }

    public boolean isCover() {
        return cover;
    }

    /**
     * Reads the flags after the shared attributes and leaves the reader where it is; both flags
     * come from StaxUtil.getBooleanAttribute, so whatever that helper yields for an absent
     * attribute decides their value here.
     */
    public static FormulaVariableFilterArc create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String to = StaxUtil.getAttribute(xmlr, "to");
        String from = StaxUtil.getAttribute(xmlr, "from");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String id = StaxUtil.getAttribute(xmlr, "id");
        String arcrole = StaxUtil.getAttribute(xmlr, "arcrole");
        BigDecimal order = getOrder(xmlr);
        int priority = StaxUtil.getIntAttribute(xmlr, "priority");
        boolean complement = StaxUtil.getBooleanAttribute(xmlr, "complement");
        boolean cover = StaxUtil.getBooleanAttribute(xmlr, "cover");
        return new FormulaVariableFilterArc(
                link, link, arcrole, title, from, to, id, order, priority, complement, cover
        );
    }
}
