/*
 * Holds a fact variable's typed fallback value.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

/**
 * значение переменной - факта fallback
 */
public class VariableFallbackValue extends VariableValueGeneric {

    public VariableFallbackValue(Variable variable, XPath2Value value) {
        super(variable, value);
    }

    /**
     * The string form returns the fallback with its original type, whereas the generic value
     * converts it to a string.
     */
    @Override
    public XPath2ExpressionVariable getValueAsString() {
        return getValue();
    }

}
