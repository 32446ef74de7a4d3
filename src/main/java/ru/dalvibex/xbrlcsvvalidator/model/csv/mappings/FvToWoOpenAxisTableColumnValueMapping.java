/*
 * Reads a fact variable's value from the report's current row of a table without typed axes, not
 * from the fields passed in. The constructor finds that table in the report by the column's table
 * URI and keeps its field array. Each getValue call then indexes that array by the column's
 * position. Blank cells resolve to the fallback or an empty value, and filled ones to a fact value
 * parsed by the column.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.exception.AssertionCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableWoTypedAxis;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FactVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

/**
 * Привязка тЕ к колонке
 */
public class FvToWoOpenAxisTableColumnValueMapping extends FvToColumnValueMapping {

    /**
     * Актуальные значения полей
     */
    private String[] actualFields;

    public FvToWoOpenAxisTableColumnValueMapping(FactVariable variable, Column column) {
        super(variable, column);

        TableWoTypedAxis tableWoTypedAxis = column.getTable().getReport().getTableWoTypedAxis(column.getTable().getUri());
        // If the column's table is not registered in the report, the column cannot be mapped, so
        // construction fails with an assertion-check error.
        if (tableWoTypedAxis == null) {
            throw new AssertionCheckException("table uri = " + column.getTable().getUri() + " not found in report");
        }

        actualFields = tableWoTypedAxis.getFields();

    }

    @Override
    public VariableValue getValue(String[] fields) {

        // не берем массив fields, а берем актуальную строку данных
        Column column = getColumn();
        int indCol = column.getTable().getColumnIndex(getColumn().getName());
        // The argument array is ignored; whatever the kept array holds at call time is read.
        String fieldValue = actualFields[indCol];
        if (StringUtils.isBlank(fieldValue)) {

            // если поле не заполнено, проверяем есть ли fallback
            Variable variable = getVariable();
            if (variable instanceof FactVariable) {
                FactVariable fv = (FactVariable) variable;
                if (!StringUtils.isBlank(fv.getFallbackStringValue())) {
                    return new VariableFallbackValue(getVariable(), fv.getFallbackXPath2Value());
                } else {
                    return new VariableEmptyValue(getVariable());
                }
            }

            // если поле не заполнено, возвращаем пустое значение
            return new VariableEmptyValue(getVariable());
        }

        return new VariableFactValue(getVariable(), column.getValue(fieldValue));
    }
}
