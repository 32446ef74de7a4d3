/*
 * Groups value assertions under one resource. When addFormulaResource receives a ValueAssertion,
 * it goes into this set's assertions list; any other resource goes to the FormulaResource
 * handling.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class ValueAssertionSet extends FormulaResource {
    List<ValueAssertion> assertions = new ArrayList<>();

    public List<ValueAssertion> getAssertions() {
        return assertions;
    }

    public ValueAssertionSet(FormulaLink link, String id, String role, String title, String label) {
        super(link, id, role, title, label);
    }

    /**
     * Keeps each ValueAssertion here and delegates anything else to the superclass. The assertions
     * list is returned directly by getAssertions, so callers can change it.
     */
    @Override
    public void addFormulaResource(FormulaResource formulaResource) {
        if (formulaResource instanceof ValueAssertion)
            assertions.add((ValueAssertion) formulaResource);
        else
            super.addFormulaResource(formulaResource);
    }

    public static ValueAssertionSet create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String id = StaxUtil.getAttribute(xmlr, "id");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String label = StaxUtil.getAttribute(xmlr, "label");
        return new ValueAssertionSet(link, id, null, title, label);
    }
}
