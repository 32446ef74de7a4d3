/*
 * Supplies a value for a variable that has no column in the row, so the passed fields are never
 * read; the result is either a fallback value or an empty value.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FactVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

public class ColumnNotFoundValueMapping extends VariableValueMapping {

    public ColumnNotFoundValueMapping(Variable variable) {
        super(variable);
    }

    @Override
    public VariableValue getValue(String[] fields) {
        if (getVariable() instanceof FactVariable) {
            FactVariable fv = (FactVariable) getVariable();
            // The fallback string is used only to test whether a fallback exists; the value
            // returned is the separate typed fallback.
            if (StringUtils.isNotBlank(fv.getFallbackStringValue())) {
                return new VariableFallbackValue(getVariable(), fv.getFallbackXPath2Value());
            }
        }
        return new VariableEmptyValue(getVariable());
    }

}
