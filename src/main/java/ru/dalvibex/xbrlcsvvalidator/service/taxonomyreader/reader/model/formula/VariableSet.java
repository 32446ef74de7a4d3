/*
 * Collects the parts of a variable set, which are its preconditions, variables and filters,
 * together with the aspectModel and implicitFiltering attributes. It can be built from explicit
 * values or straight from a StAX reader. Child resources are attached through addFormulaResource,
 * which sorts each one into its list by runtime type. VariableSetAssertion extends it and handles
 * messages before delegating here.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.Filter;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class VariableSet extends FormulaResource {
    private final String aspectModel;
    private final Boolean implicitFiltering;
    private final List<Precondition> preconditions = new ArrayList<>();
    private final List<Variable> variables = new ArrayList<>();
    private final List<Filter> filters = new ArrayList<>();

    public VariableSet(FormulaLink link, String id, String role, String title, String label, String aspectModel, Boolean implicitFiltering) {
        super(link, id, role, title, label);
        this.aspectModel = aspectModel;
        this.implicitFiltering = implicitFiltering;
    }

    /**
     * Reads aspectModel and implicitFiltering from the reader's current element after the
     * superclass constructor has run; the reader must be on the variable set's start element.
     */
    public VariableSet(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
        aspectModel = StaxUtil.getAttribute(xmlr, "aspectModel");
        implicitFiltering = StaxUtil.getBooleanAttribute(xmlr, "implicitFiltering");
    }

    public String getAspectModel() {
        return aspectModel;
    }

    public Boolean getImplicitFiltering() {
        return implicitFiltering;
    }

    public List<Precondition> getPreconditions() {
        return preconditions;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public List<Variable> getVariables() {
        return variables;
    }

    /**
     * Checks types in this order: FactVariable, GeneralVariable, Filter, Precondition. Each match
     * is added to its list, and the method returns right away, so a resource lands in at most one
     * list. Both variable kinds share the variables list.
     */
    @Override
    public void addFormulaResource(FormulaResource formulaResource) {
        if (formulaResource instanceof FactVariable) {
            getVariables().add((FactVariable) formulaResource);
            return;
        }
        if (formulaResource instanceof GeneralVariable) {
            getVariables().add((GeneralVariable) formulaResource);
            return;
        }
        if (formulaResource instanceof Filter) {
            filters.add((Filter) formulaResource);
            return;
        }
        if (formulaResource instanceof Precondition) {
            preconditions.add((Precondition) formulaResource);
            return;
        }
        // Any other type is logged with its label and this set's label, and then an
        // IllegalArgumentException is thrown naming this class. The resource is not added
        // anywhere.
        ServiceHelper.getLoggerService().error(formulaResource.toString() + " " + formulaResource.getLabel() + " for " + getLabel());
        throw new IllegalArgumentException(getClass().toString());
    }
}
