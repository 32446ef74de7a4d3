/*
 * Supplies a formula variable's value that does not depend on the CSV row. The expression result
 * is stored once at construction, and each getValue call wraps that same stored value together
 * with the variable.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.GeneralVariable;

/**
 * Привязка к значению выражения XPath2, вычисленному один раз
 */
public class GeneralVariableValueMapping extends VariableValueMapping {

    private XPath2Value value;

    public GeneralVariableValueMapping(GeneralVariable variable, XPath2Value value) {
        super(variable);
        this.value = value;
    }

    /**
     * The fields argument is ignored, so every row gets a new wrapper around the one stored value.
     */
    @Override
    public VariableValue getValue(String[] fields) {
        return new VariableGeneralValue(getVariable(), value);
    }
}
