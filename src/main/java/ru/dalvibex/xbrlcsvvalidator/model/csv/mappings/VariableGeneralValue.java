/*
 * Holds the result of evaluating a general variable's XPath 2 expression; the parent stores this
 * result and exposes it under the variable's name.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

/**
 * значение переменной - результат вычисления выражения XPath
 */
public class VariableGeneralValue extends VariableValueGeneric {

    XPath2Value value;

    public VariableGeneralValue(Variable variable, XPath2Value value) {
        super(variable, value);
    }

}
