/*
 * Narrows report columns to those whose instant period equals a date. check evaluates the filter's
 * date expression once per call, parses the result as an ISO date, and keeps matching value
 * columns in their input order. Columns that are not value columns, or that have a missing or
 * non-instant period, are dropped. getInstant pulls the same instant out of a single column.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import net.sf.saxon.s9api.XdmItem;

import ru.dalvibex.xbrlcsvvalidator.model.csv.AssertionCheckExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.ValueColumn;
import ru.dalvibex.xbrlcsvvalidator.model.report.XbrliPeriodTypeInstant;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Exception;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;

public class PeriodInstantFilter extends DatetimeModel {
    public PeriodInstantFilter(FormulaLink link, String id, String role, String title, String label, String date, String time) {
        super(link, id, role, title, label, date, time);
    }

    public PeriodInstantFilter(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
    }

    @Override
    public List<Column> check(List<Column> columnsSrc, AssertionCheckExpressionEvaluator assertionCheck, List<ExpressionVariable> listVars, XdmItem context) throws XPath2Exception {
        List<Column> columns = new ArrayList<>();
        // evaluateExpression belongs to the superclass; any XPath2Exception it throws propagates
        // to the caller.
        XPath2Value date = evaluateExpression(getDate(), assertionCheck, listVars, context);
        String dateValueStr = date.getString();
        // ISO_DATE takes yyyy-MM-dd with an optional offset, which LocalDate discards. A time part
        // or unparsable text throws the unchecked DateTimeParseException, which is not caught
        // here.
        LocalDate dateValue = LocalDate.parse(dateValueStr, DateTimeFormatter.ISO_DATE);
        for (Column column : columnsSrc) {
            if (column instanceof ValueColumn) {
                ValueColumn valueColumn = (ValueColumn) column;
                // A period of any other type fails the instanceof test, so the column is left out.
                if (valueColumn.getPeriod() != null && valueColumn.getPeriod() instanceof XbrliPeriodTypeInstant) {
                    XbrliPeriodTypeInstant periodTypeInstant = (XbrliPeriodTypeInstant) valueColumn.getPeriod();
                    LocalDate instant = periodTypeInstant.getInstant();
                    // Calling equals on dateValue tolerates a null instant, which never matches.
                    if (dateValue.equals(instant))
                        columns.add(column);
                }
            }

        }

        return columns;
    }

    /**
     * Returns the instant of an instant-period value column, or null for any other column or
     * period.
     */
    private LocalDate getInstant(Column column) {
        if (column instanceof ValueColumn) {
            ValueColumn valueColumn = (ValueColumn) column;
            if (valueColumn.getPeriod() != null && valueColumn.getPeriod() instanceof XbrliPeriodTypeInstant) {
                XbrliPeriodTypeInstant periodTypeInstant = (XbrliPeriodTypeInstant) valueColumn.getPeriod();
                return periodTypeInstant.getInstant();
            }
        }

        return null;
    }
}
