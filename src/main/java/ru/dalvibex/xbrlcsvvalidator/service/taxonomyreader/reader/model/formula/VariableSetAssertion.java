/*
 * Extends a variable set with a severity, a test expression and a list of messages. Subclass
 * factories such as ValueAssertion.create set the test, and addFormulaResource keeps Message
 * resources here while passing every other resource on to VariableSet's routing.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

public class VariableSetAssertion extends VariableSet {
    /**
     * Stays null until setSeverity is called; no constructor sets it.
     */
    private SeverityEnum severity;
    private String test;
    private List<Message> messages = new ArrayList<>();

    public VariableSetAssertion(FormulaLink link, String id, String role, String title, String label, String aspectModel, Boolean implicitFiltering) {
        super(link, id, role, title, label, aspectModel, implicitFiltering);
    }

    public List<Message> getMessages() {
        return messages;
    }

    public SeverityEnum getSeverity() {
        return severity;
    }

    public void setSeverity(SeverityEnum severity) {
        this.severity = severity;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    /**
     * Message is checked first because VariableSet.addFormulaResource throws for any type it does
     * not recognise, and Message is not one of them.
     */
    @Override
    public void addFormulaResource(FormulaResource formulaResource) {
        if (formulaResource instanceof Message) {
            messages.add((Message) formulaResource);
            return;
        }
        super.addFormulaResource(formulaResource);
    }

    public VariableSetAssertion(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
    }
}
