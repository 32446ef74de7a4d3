/*
 * Value parsed from a filled column cell; as a generic value it is exposed under the variable's
 * name, either typed or as a string.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

/**
 * значение переменной - факта
 */
public class VariableFactValue extends VariableValueGeneric {

    public VariableFactValue(Variable variable, XPath2Value value) {
        super(variable, value);
    }

}
