/*
 * Evaluates a value assertion whose test comes from a JSON formula rather than the table, against
 * one CSV row. For each column set listed in the formula, check builds XPath variables for each
 * precondition and then for the test through getVars4Expression. That method maps each variable to
 * its position in the set and resolves it through getValue. A false test throws
 * TableCheckException. When a named column is absent and the table has typed columns, getValue
 * reads it from a sibling table with the same role and no typed columns, caching those fields per
 * table URI in extraFields.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmEmptySequence;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.JSONColumn;
import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.JSONFormula;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.report.CSVReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.VariableSet;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFileInputStream;

/**
 * Проверяет тест для строки в value assertion.
 * Тест выражения находится за границей таблицы, 
 * проверяет строку в csv файле, 
 * значения подставляются из колонок внешней таблицы.
 */
public class OutValueAssertionCheck extends AssertionCheck2 {

    private String testExpr;
    private JSONFormula jsonFormula;
    /**
     * Decided once from the test text; when true, non-blank cells are bound as plain strings
     * instead of the column's typed value.
     */
    private boolean useStrings4Test = false;
    private final String log_prefix = "OUTER: ";
    /**
     * Holds fields read from sibling tables, keyed by table URI, so a sibling CSV is normally
     * opened once per instance; nothing here clears it, so the values carry over between rows.
     */
    private HashMap<String, String[]> extraFields = new HashMap<String, String[]>();

    /**
     * message is set on the inherited field from the formula, and the string mode is fixed here
     * for the test expression only.
     */
    public OutValueAssertionCheck(JSONFormula jsonFormula, Table table, ExpressionEvaluator expressionEvaluator, LoggerService loggerService, VariableSet variableSet) {
        super(jsonFormula, table, expressionEvaluator, loggerService);
        this.testExpr = jsonFormula.getTest();
        this.message = jsonFormula.getMessage();
        this.jsonFormula = jsonFormula;
        this.useStrings4Test = shouldUseStringInExpression(testExpr);
    }
    /*
     * 1) берем набор переменных из выражения
     * 2) получаем серии для значений переменные
     * 3) подсчитываем результат
     * 
     */

    @Override
    public void check(Table table, long rowNumber, String[] fields) {
        // формируем набор сочетаний значений

        for (List<JSONColumn> valuesSet : jsonFormula.getColumnsSets()) {
            // Each column set is a separate evaluation. All preconditions are evaluated with no
            // early exit, and any false one skips the test for this set only.
            boolean preconditionSatisfied = true;
            if (preconditions.size() > 0) {
                for (String test : preconditions) {
                    // A fresh map per expression; variables come from the same column set as the
                    // test but use the inherited precondition string mode.
                    Map<String, ExpressionVariable> listVars = getVars4Expression(test, new HashMap<String,ExpressionVariable>(), table, fields, valuesSet, isUseStrings4Precondition());
                    boolean res = evaluateExpression(test, new ArrayList<ExpressionVariable>(listVars.values()));
                    if (res == false) {
                        preconditionSatisfied = false;
                    }
                }
            }
            if (preconditionSatisfied) {
                Map<String, ExpressionVariable> listVars = getVars4Expression(this.testExpr, new HashMap<String, ExpressionVariable>(), table, fields, valuesSet, this.useStrings4Test);
                boolean resbool = evaluateExpression(this.testExpr, new ArrayList<ExpressionVariable>(listVars.values()));
                if (!resbool) {
                    loggerService.debug(log_prefix + this.name + " failed row " + Long.toString(rowNumber));
                    throw new TableCheckException(table.getUri(), rowNumber, this);
                } else {
                    loggerService.debug(log_prefix + this.name + " satisfied row " + Long.toString(rowNumber));
                }
            } else {
                loggerService.debug(log_prefix + this.name + " skipped (precondition not satisfied) row " + Long.toString(rowNumber));
            }
        }
    }

    /**
     * Binds each variable the evaluator finds in the expression. The formula indexes variables by
     * their $-prefixed name, and that index selects the JSONColumn in the current set; for
     * example, if $a has index 1 and the set is [colX, colY], $a reads colY. Unknown or unresolved
     * variables are bound to the empty sequence, so every variable the expression names gets a
     * binding.
     */
    public Map<String, ExpressionVariable> getVars4Expression(String expression, Map<String, ExpressionVariable> listVars, Table table, String[] fields, List<JSONColumn> columnsSet, boolean useStrings) {
        try {
            Set<String> vars = this.expressionEvaluator.getVariables(expression);
            for (String varName : vars) {
                Integer ind = this.jsonFormula.getVariableIndex("$" + varName);
                ExpressionVariable varValue = null;
                if (ind == null) {
                    loggerService.debug(log_prefix + this.name + " " + varName + " not found");
                } else {
                    JSONColumn jsonColumn = columnsSet.get(ind);
                    varValue = getValue(varName, jsonColumn, table, fields, useStrings);
                }
                if (varValue == null) {
                    varValue = new XPath2ExpressionVariable(new QName(varName), new XPath2Value(XdmEmptySequence.getInstance()));
                }
                listVars.put(varName, varValue);
            }
            return listVars;
        } catch (Exception e) {
            // Any failure, including an index past the end of the set, is logged and rethrown
            // unchecked, which aborts the whole row check.
            loggerService.debug(log_prefix + this.name + " exception in getVars4Expression:" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    protected ExpressionVariable getValue(String varName, JSONColumn jsonColumn, Table table, String[] fields, boolean useStrings) {
        ExpressionVariable res = null;
        Integer indCol = null;
        // A column entry with no name yields null, which getVars4Expression turns into the empty
        // sequence.
        if (jsonColumn.getName() != null) {
            indCol = table.getColumnIndex(jsonColumn.getName());
            if (indCol != null) {
			    Column column = table.getColumns().get(indCol);
                String fieldValue = fields[indCol];
                XPath2Value fieldXpValue = null;
                // A blank cell uses the fallback text if one is set, and otherwise stays unbound.
                // A non-blank cell is typed by the column's getValue unless string mode is on.
                if (StringUtils.isBlank(fieldValue)) {
                    if (!StringUtils.isBlank(jsonColumn.getFallBack())) {
                        fieldXpValue = getFallbackXPath2Value(jsonColumn.getFallBack());
                    }
                } else {
                    if (useStrings) {
                        fieldXpValue = new XPath2Value(fieldValue);
                    } else {
                        fieldXpValue = column.getValue(fieldValue);
                    }
                }
                if (fieldXpValue != null) {
                    res = new XPath2ExpressionVariable(new QName(varName), fieldXpValue);
                }
            } else {
                // The column is not in this table. If this table has typed columns, look in a
                // table of the same role that has none; findAny picks no particular one if several
                // match.
                if (table.hasTypedColumns()) {
                    Optional<Table> woOpenAxisTable = table.getReport().getTables().stream()
                    .filter(it -> (table.getRoleUri().equals(it.getRoleUri()) && !it.hasTypedColumns()))
                    .findAny();
                    if (woOpenAxisTable.isPresent()) {
                        Table t = woOpenAxisTable.get();
                        loggerService.debug(log_prefix + this.name + "getValue for outer formula for var:" + varName +" get value from table " + t.getUri());
                        String[] woOpenAxisTableFields = this.extraFields.get(t.getUri());
                        if (woOpenAxisTableFields == null) {
                            try(
                                CloseableZipFileInputStream inputStream = new CloseableZipFileInputStream(t.getReport().getFileName(),
                                t.getUri())) {
                                woOpenAxisTableFields = new CSVReader(t, 1, inputStream).getFields();
                                this.extraFields.put(t.getUri(), woOpenAxisTableFields);
                            }
                            catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        } 
                        // Recurses with the sibling table and its fields. The sibling has no typed
                        // columns, so if the column is missing there too, the recursion stops and
                        // returns null.
                        return getValue(varName, jsonColumn, t, woOpenAxisTableFields, useStrings);        
                    }
                }
            }
            return res;
        } else {
            loggerService.debug(log_prefix + this.name + "getValue for outer formula empty column for var:" + varName);
            return null;
        }
    }

    /**
     * Turns fallback text into an XPath value: blank gives null, "()" gives the empty sequence,
     * and a whole number gives a long (for example "12" gives 12L). Anything else that fails to
     * parse, such as "1.5", is kept as a string.
     */
    public XPath2Value getFallbackXPath2Value(String fallbackStringValue) {
        XPath2Value fallbackXPath2Value = null;
        if (StringUtils.isBlank(fallbackStringValue)) {
            return null;
        }
        if ("()".equals(fallbackStringValue)) {
            fallbackXPath2Value = new XPath2Value(XdmEmptySequence.getInstance());
        } else if ("0".equals(fallbackStringValue)) {
            fallbackXPath2Value = new XPath2Value(0l);
        } else {
            try {
                long l = Long.parseLong(fallbackStringValue);
                fallbackXPath2Value = new XPath2Value(l);
            } catch (Exception e) {
                fallbackXPath2Value = new XPath2Value(fallbackStringValue);
            }
        }
        return fallbackXPath2Value;
    }
}
