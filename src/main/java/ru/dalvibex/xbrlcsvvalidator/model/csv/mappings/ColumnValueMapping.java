/*
 * Reads a variable's value from one column of a CSV row. The column's position is looked up by
 * name in its table and used to index the row fields. A filled cell becomes a fact value parsed by
 * the column. A blank cell yields the fact variable's fallback if one exists, and an empty value
 * otherwise. Equality adds the column to the base mapping's equality, and the hash code is kept
 * consistent with it.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FactVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

/**
 * Привязка к колонке
 */
public abstract class ColumnValueMapping extends VariableValueMapping {

    private Column column;

    public ColumnValueMapping(Variable variable, Column column) {
        super(variable);
        this.column = column;
    }

    @Override
    public VariableValue getValue(String[] fields) {
        Table table = column.getTable();
        // The row array must reach this index, or the read below throws
        // ArrayIndexOutOfBoundsException.
        int indCol = table.getColumnIndex(column.getName());
        String fieldValue = fields[indCol];
        // Blank means null, empty or whitespace only, so a cell holding only spaces counts as
        // unfilled.
        if (StringUtils.isBlank(fieldValue)) {
            Variable variable = getVariable();
            if (variable instanceof FactVariable) {
                FactVariable fv = (FactVariable) variable;
                // если поле не заполнено, проверяем есть ли fallback
                if (!StringUtils.isBlank(fv.getFallbackStringValue())) {
                    return new VariableFallbackValue(getVariable(), fv.getFallbackXPath2Value());
                } else {
                    return new VariableEmptyValue(getVariable());
                }
            }
            // если поле не заполнено, возвращаем пустое значение
            return new VariableEmptyValue(getVariable());
        }
        // Turning the cell text into a typed value is left to the column.
        return new VariableFactValue(getVariable(), column.getValue(fieldValue));
    }

    public Column getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ColumnValueMapping that = (ColumnValueMapping) o;
        return column.equals(that.column);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + column.hashCode();
        return result;
    }
}
