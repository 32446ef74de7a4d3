/*
 * Decides whether a fact-variable column mapping can be combined with another mapping. A check
 * runs only when the other mapping is also a column mapping: the aspects that neither variable's
 * filters cover must agree between the two columns and variables. Any other kind of mapping always
 * matches.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import ru.dalvibex.xbrlcsvvalidator.model.implicitfilter.AspectMatcher;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FactVariable;

/**
 * Привязка тЕ
 */
public class FvToColumnValueMapping extends ColumnValueMapping {

    public FvToColumnValueMapping(FactVariable variable, Column column) {
        super(variable, column);
    }

    @Override
    public boolean isMatch(VariableValueMapping variableValueMapping) {
        // если сравниваем два реальных мапинга к колонкам
        if (variableValueMapping instanceof ColumnValueMapping) {
            ColumnValueMapping other = (ColumnValueMapping) variableValueMapping;

            // метод для сравнения сторон аспектов - измерений не определенных обоими фильтрами
            if (!AspectMatcher.matchUncoveredAspect(
                    getColumn(),
                    other.getColumn(),
                    getVariable(),
                    other.getVariable(),
                    true
            )) return false;

        }
        return true;
    }


}
