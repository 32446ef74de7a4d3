package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

/**
 * обобщать значение = факт-значение полученное из колонки, или результат xpath выражения
 * это в некотором роде fact value
 */
public abstract class VariableValue {

    private Variable variable;

    public VariableValue(Variable variable) {
        this.variable = variable;
    }

    public Variable getVariable() {
        return variable;
    }

    /**
     * Null by default. Empty and column-not-found values rely on this to mean no value.
     */
    public XPath2ExpressionVariable getValue() {
        return null;
    }

    /**
     * Значение в виде строки
     */
    public XPath2ExpressionVariable getValueAsString() {
        // Also null by default. Only VariableValueGeneric and its subclasses supply a value.
        return null;
    }
}
