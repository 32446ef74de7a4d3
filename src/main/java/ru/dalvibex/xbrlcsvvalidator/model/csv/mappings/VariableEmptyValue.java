/*
 * Value used when nothing was found for a variable; it holds only the variable, so both getters
 * return null.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

/**
 * Пустое значение
 */
public class VariableEmptyValue extends VariableValue {

    public VariableEmptyValue(Variable variable) {
        super(variable);
    }
}
