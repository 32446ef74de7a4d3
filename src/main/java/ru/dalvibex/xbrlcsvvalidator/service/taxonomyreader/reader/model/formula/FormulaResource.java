/*
 * Base class for resources of a formula link. It holds the xlink id, role and label read from the
 * resource's start element, plus the one arc that points to it, which is set after construction.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public abstract class FormulaResource {
    private final String id;
    private final String role;
    private final String label;
    /**
     * Stays null until setArc is called; it is the only field that can change.
     */
    private FormulaArc arc;

    public FormulaResource(FormulaLink link, String id, String role, String title, String label) {
        this.id = id;
        this.role = role;
        this.label = label;
    }

    /**
     * Expects xmlr to sit on the resource's start element, because each attribute is read from
     * that current element.
     */
    public FormulaResource(FormulaLink link, XMLStreamReader xmlr) {
        this(link,
                StaxUtil.getAttribute(xmlr, "id"),
                StaxUtil.getAttribute(xmlr, "role"),
                StaxUtil.getAttribute(xmlr, "title"),
                StaxUtil.getAttribute(xmlr, "label"));
    }

    public String getId() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public String getLabel() {
        return label;
    }

    /**
     * @return the arc whose xlink:to is this resource
     */
    public FormulaArc getArc() {
        return arc;
    }

    public void setArc(FormulaArc arc) {
        this.arc = arc;
    }

    public void addFormulaResource(FormulaResource formulaResource) {
        // The base class takes no nested resources: every call throws, naming the runtime class,
        // so only a subclass that overrides this can take children.
        throw new IllegalArgumentException(getClass().toString());
    }
}
