/*
 * Represents an arc of a formula linkbase: labels for its two ends, arcrole, title, id, order and
 * priority. build reads the arcrole of the reader's current element and passes the element to the
 * create method of the matching subclass. create builds a plain arc from the same attributes. Both
 * link fields are set to the link being parsed. Equality and hashing cover every field.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.math.BigDecimal;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class FormulaArc {
    private final FormulaLink linkFrom;
    private final FormulaLink linkTo;
    private final String arcrole;
    private final String title;
    private final String from;
    private final String to;
    private final String id;
    /**
     * Held as a BigDecimal, so fractional orders such as 1.5 keep their exact value.
     */
    private final BigDecimal order;
    private final int priority;

    public FormulaArc(FormulaLink linkFrom, FormulaLink linkTo, String arcrole, String title, String from, String to, String id, BigDecimal order, int priority) {
        this.linkFrom = linkFrom;
        this.linkTo = linkTo;
        this.arcrole = arcrole;
        this.title = title;
        this.from = from;
        this.to = to;
        this.id = id;
        this.order = order;
        this.priority = priority;
    }

    public FormulaLink getLinkFrom() {
        return linkFrom;
    }

    public FormulaLink getLinkTo() {
        return linkTo;
    }

    public String getArcrole() {
        return arcrole;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getId() {
        return id;
    }

    public BigDecimal getOrder() {
        return order;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        // getClass is compared, so a subclass arc is never equal to a plain FormulaArc, even when
        // every field matches. BigDecimal equality counts scale, so an order of 1 and an order of
        // 1.0 make two arcs unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FormulaArc that = (FormulaArc) o;

        if (priority != that.priority) return false;
        if (linkFrom != null ? !linkFrom.equals(that.linkFrom) : that.linkFrom != null) return false;
        if (linkTo != null ? !linkTo.equals(that.linkTo) : that.linkTo != null) return false;
        if (arcrole != null ? !arcrole.equals(that.arcrole) : that.arcrole != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (from != null ? !from.equals(that.from) : that.from != null) return false;
        if (to != null ? !to.equals(that.to) : that.to != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return order != null ? order.equals(that.order) : that.order == null;
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, with 0 for each null, so equal arcs always hash
        // alike.
        int result = linkFrom != null ? linkFrom.hashCode() : 0;
        result = 31 * result + (linkTo != null ? linkTo.hashCode() : 0);
        result = 31 * result + (arcrole != null ? arcrole.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (from != null ? from.hashCode() : 0);
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        result = 31 * result + priority;
        return result;
    }

    /**
     * Filter arcs with the variable-filter, boolean-filter and variable-set-filter arcroles all go
     * to FormulaVariableFilterArc. Any other arcrole is logged as an error and returns null, so
     * callers must handle a null arc.
     */
    public static FormulaArc build(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String arcrole = StaxUtil.getAttribute(xmlr, "arcrole");
        switch (arcrole) {
            case "http://xbrl.org/arcrole/2008/variable-set":
                return FormulaVariableArc.create(xmlr, link);
            case "http://xbrl.org/arcrole/2008/variable-filter":
            case "http://xbrl.org/arcrole/2008/boolean-filter":
            case "http://xbrl.org/arcrole/2008/variable-set-filter":
                return FormulaVariableFilterArc.create(xmlr, link);
            case "http://xbrl.org/arcrole/2008/variable-set-precondition":
                return FormulaVariableSetPreconditionArc.create(xmlr, link);
            case "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message":
                return FormulaUnsatisfiedMessageArc.create(xmlr, link);
            case "http://xbrl.org/arcrole/2016/assertion-unsatisfied-severity":
                return FormulaUnsatisfiedSeverityArc.create(xmlr, link);
            case "http://xbrl.org/arcrole/2008/assertion-set":
                return FormulaAssertionSetArc.create(xmlr, link);
            default:
                ServiceHelper.getLoggerService().error("arcrole not found:" + arcrole);
                return null;
        }
    }

    // an arc without its order attribute takes the order 1
    protected static BigDecimal getOrder(XMLStreamReader xmlr) {
        String order = StaxUtil.getAttribute(xmlr, "order");
        // An order that is present but not numeric makes the BigDecimal constructor throw
        // NumberFormatException.
        return order.isEmpty() ? BigDecimal.ONE : new BigDecimal(order);
    }

    /**
     * Builds a base arc with no arcrole dispatch, whatever the arcrole attribute says.
     */
    public static FormulaArc create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String to = StaxUtil.getAttribute(xmlr, "to");
        String from = StaxUtil.getAttribute(xmlr, "from");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String id = StaxUtil.getAttribute(xmlr, "id");
        String arcrole = StaxUtil.getAttribute(xmlr, "arcrole");
        BigDecimal order = getOrder(xmlr);
        int priority = StaxUtil.getIntAttribute(xmlr, "priority");
        return new FormulaArc(link, link, arcrole, title, from, to, id, order, priority);
    }
}
