/*
 * Marks a variable whose column was not found; it holds no value, so both getters return null.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

public class VariableColumnNotFoundValue extends VariableValue {
    public VariableColumnNotFoundValue(Variable variable) {
        super(variable);
    }
}
