/*
 * Base for row checks built either from a taxonomy variable set (assertion) or from a JSON
 * formula. The variable-set constructor matches each fact variable to exactly one table column by
 * running its filters over the table's columns, and fails with ColumnNotFoundForFactVariable
 * otherwise; the JSON-formula constructor records only the name and precondition and assigns
 * neither variables nor tableColumns. For each CSV row, getVars4Expression finds the variables an
 * expression names and binds them from the row's fields, from extra tables, from fallback values
 * or by evaluating general variables' select expressions. evaluateExpression then runs the
 * expression through the shared ExpressionEvaluator.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmEmptySequence;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmSequenceIterator;
import net.sf.saxon.trans.XPathException;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.exception.ColumnNotFoundForFactVariable;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableWoTypedAxis;
import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.JSONFormula;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.Expression;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Exception;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FactVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.GeneralVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.VariableSet;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectCoverFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.ConceptNameFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.Filter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.QNameModel;

/**
 * Проверка. Базовый класс для проверок, основанных на тегах assertion или jsonFormula
 */
public abstract class AssertionCheck implements CsvLineCheckStrategy, AssertionCheckExpressionEvaluator {

    protected LoggerService loggerService;
    protected String name;
    /**
     * Test expressions of the preconditions in source order; the list is empty when there are
     * none.
     */
    protected List<String> preconditions;
    /**
     * Holds only fact variables, each mapped to the single column matched at construction.
     */
    protected Map<String, Column> tableColumns; //колонки по именам переменных
    /**
     * Keyed by variable name; Collectors.toMap throws IllegalStateException if two variables share
     * a name.
     */
    protected Map<String, Variable> variables;
    protected ExpressionEvaluator expressionEvaluator;

    /**
     * Конструктор на основе assertion
     *
     * @param variableSet
     * @param table
     * @throws ColumnNotFoundForFactVariable
     */
    public AssertionCheck(VariableSet variableSet, Table table, ExpressionEvaluator expressionEvaluator, LoggerService loggerService) throws ColumnNotFoundForFactVariable {
        // The evaluator and logger must be assigned before getTableColumns runs at the end,
        // because column matching evaluates filters and logs through them; any fact variable
        // without exactly one matching column aborts construction.
        this.name = variableSet.getId();
        this.expressionEvaluator = expressionEvaluator;
        this.loggerService = loggerService;

        //собираем предусловия
        preconditions = variableSet.getPreconditions().stream().map(it -> it.getTest()).collect(Collectors.toList());
        //собираем переменные
        variables = variableSet.getVariables().stream().collect(Collectors.toMap(Variable::getName, Function.identity()));
        //поиск соответствия колонкам
        this.tableColumns = getTableColumns(variableSet, table);

    }

    /**
     * Конструктор на основе jsonFormula
     *
     * @param jsonFormula
     * @param table
     * @throws ColumnNotFoundForFactVariable
     */
    public AssertionCheck(JSONFormula jsonFormula, Table table, ExpressionEvaluator expressionEvaluator, LoggerService loggerService) throws ColumnNotFoundForFactVariable {
        // No column matching happens here, so none of this constructor's work can throw
        // ColumnNotFoundForFactVariable.
        this.name = jsonFormula.getName();
        this.expressionEvaluator = expressionEvaluator;
        this.loggerService = loggerService;

        //собираем предусловия
        preconditions = new ArrayList<>();
        // A null precondition leaves the list empty instead of adding a null test.
        if (jsonFormula.getPrecondition() != null) {
            preconditions.add(jsonFormula.getPrecondition());
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Вернуть переменную по имени
     *
     * @param varName
     * @return
     */
    @Override
    public Variable getVariable(String varName) {
        // Returns null when the name is not a variable of the set.
        return variables.get(varName);
    }

    @Override
    public ExpressionEvaluator getExpressionEvaluator() {
        return expressionEvaluator;
    }

    /**
     * Сопоставление колонок с переменными
     *
     * @param variableSet
     * @param table
     * @return
     * @throws ColumnNotFoundForFactVariable
     */
    private Map<String, Column> getTableColumns(VariableSet variableSet, Table table) throws ColumnNotFoundForFactVariable {
        // Only fact variables get a column; general variables are skipped here and resolved per
        // row in getVars4Expression. The XPath context is built from the report instance XML for
        // each fact variable.
        try {
            Map<String, Column> columns = new HashMap<>();

            for (Variable variable : variableSet.getVariables()) {

                Column column = null;
                if (variable instanceof FactVariable) {
                    column = getColumnForFactVariable(variableSet, (FactVariable) variable, table, new ArrayList<>(), expressionEvaluator.getContext(table.getReport().getInstance().getXml()));
                    if (column != null) {
                        columns.put(variable.getName(), column);
                    } else {
                        // One unmatched fact variable fails the whole check, so a partial map is
                        // never returned.
                        throw new ColumnNotFoundForFactVariable("Column not found for fact variable" + variable.getName());
                    }
                }
            }

            return columns;
        } catch (XPath2Exception e) {
            // XPath errors raised while evaluating filters are logged, then rethrown as
            // ColumnNotFoundForFactVariable carrying the table URI and the cause.
            loggerService.error(e);
            throw new ColumnNotFoundForFactVariable("Error when getting fact variables for table " + table.getUri(), e);
        }
    }

    /**
     * Определение колонки для переменной из фильтра
     *
     * @param variableSet
     * @param factVariable   factVariable
     * @param table          таблица, в которой смотрим
     * @param listVars
     * @param context
     * @return колонка для переменной. Должна быть единственная
     * @throws XPath2Exception
     */
    private Column getColumnForFactVariable(VariableSet variableSet, FactVariable factVariable, Table table, List<ExpressionVariable> listVars, XdmItem context) throws XPath2Exception {

        //собираем фильтры переменной и набора переменных
        List<Column> filterColumns = new ArrayList<>();
        // The candidates start as every column of the table, and each filter narrows the list it
        // is given.
        filterColumns.addAll(table.getColumns());

        // The variable's own filters come first, followed by those of the whole variable set.
        List<Filter> filters = new ArrayList<>(factVariable.getFilters());
        filters.addAll(variableSet.getFilters());


        //цикл на 2 прохода: первый - ConceptNameFilter, второй все остальные

        //проверяем по имени концепта
        for (Filter filter : filters) {
            // Concept filters run first and can settle the result at once: exactly one column left
            // is returned, none left logs the first concept's QName and returns null, and two or
            // more carry the narrowed list into the second pass. For example, 5 columns narrowed
            // to 2 by the concept filter, then to 1 by another filter, returns that one column.
            if (filter instanceof ConceptNameFilter) {
                filterColumns = filter.check(filterColumns, this, listVars, context);

                if (filterColumns.size() == 1) {
                    return filterColumns.get(0);
                } else if (filterColumns.size() == 0) {
                    ConceptNameFilter cnf = (ConceptNameFilter) filter;
                    Optional<QNameModel> c = cnf.getConcepts().stream().findFirst();
                    String conceptInfo = "";
                    if (c.isPresent()) {
                        conceptInfo = " , concept :" + c.get().getQname().toString();
                    }
                    loggerService.debug(name + " column not found for fact variable:  " + factVariable.getName() + conceptInfo);
                    return null;
                }


            }
        }


        //проверяем по остальным фильтрам, кроме AspectCoverFilter
        for (Filter filter : filters) {
            // Aspect cover filters are not applied in this pass, and concept filters were already
            // applied above.
            if ((filter instanceof ConceptNameFilter) || (filter instanceof AspectCoverFilter)) {
                continue;
            }
            filterColumns = filter.check(filterColumns, this, listVars, context);
            // Stops as soon as one or zero columns remain; the debug line logs only while the
            // choice is still ambiguous.
            if (filterColumns.size() < 2) break;
            loggerService.debug(name + " filterColumns=" + filterColumns.size());
        }


        // Two or more remaining columns are treated like no match: their names are logged and null
        // is returned, so the caller fails construction.
        if (filterColumns.size() == 1) {
            return filterColumns.get(0);
        } else if (filterColumns.size() == 0) {
            loggerService.debug(name + " column not found for fact variable:  " + factVariable.getName());
            return null;
        } else {
            // Joins the column names with commas, e.g. columns A and B give "A,B"; an empty list
            // would give "".
            String filterColumnsList = filterColumns.stream().map(it -> it.getName()).reduce((a, b) -> a + "," + b).orElse("");
            loggerService.debug(name + " more than one column found for fact variable: " + factVariable.getName() + "; count=" + filterColumns.size() + "; columns=" + filterColumnsList);
            return null;
        }


    }


    /**
     * Получим значения переменных по их названиям в рамках строки таблицы
     *
     * @param varNames список названий переменных
     * @param table
     * @param columns
     * @param fields
     * @return список переменных с определенными значениями
     */
    protected List<ExpressionVariable> getValues(List<String> varNames, Table table, List<Column> columns, String[] fields) {
        // Pairs varNames with columns by position, so columns must hold at least as many entries
        // as varNames; a null column makes the whole result null rather than a partial list.
        List<ExpressionVariable> listVars = new ArrayList<>();
        int i = 0;
        for (String varName : varNames) {
            Column column = columns.get(i);
            if (column == null) {
                return null;
            }
            // The field index is looked up by column name in this table, so fields must be laid
            // out in this table's column order.
            int indCol = table.getColumnIndex(columns.get(i).getName());
            String fieldValue = fields[indCol];

            // The raw cell text is converted to a typed value by its column.
            listVars.add(new XPath2ExpressionVariable(new QName(varName), column.getValue(fieldValue)));
            i++;
        }
        return listVars;
    }


    /**
     * Получим значение переменной по её названию в рамках строки таблицы
     *
     * @param varName переменной, значение которой мы ищем
     * @param table
     * @param fields
     * @return переменная с определенным значением
     */
    protected ExpressionVariable getValue(String varName, Table table, String[] fields) {
        // Returns null when the variable has no matched column in tableColumns, which lets
        // getVars4Expression go on to try other tables.
        ExpressionVariable res = null;
        Column column = tableColumns.get(varName);
        if (column != null) {
            // The index comes from the table passed in, which may be a different table from the
            // one used at construction, so the column name must exist there too.
            int indCol = table.getColumnIndex(column.getName());
            String fieldValue = fields[indCol];

            XPath2Value fieldXpValue = null;
            // A blank cell (empty or whitespace only) takes the fact variable's fallback value
            // when its fallback string is non-blank; otherwise the blank text still goes through
            // column.getValue, so the column decides how an empty cell converts.
            if (StringUtils.isBlank(fieldValue)) {
                Variable v = this.variables.get(varName);
                if (v instanceof FactVariable) {
                    FactVariable fv = (FactVariable) v;
                    if (!StringUtils.isBlank(fv.getFallbackStringValue())) {
                        fieldXpValue = fv.getFallbackXPath2Value();
                    } else {
                        fieldXpValue = column.getValue(fieldValue);
                    }
                } else {
                    fieldXpValue = column.getValue(fieldValue);
                }
            } else {
                fieldXpValue = column.getValue(fieldValue);
            }

            res = new XPath2ExpressionVariable(new QName(varName), fieldXpValue);
        }
        return res;
    }


    /**
     * Получим из строки список переменных, участвующих в выражении
     *
     * @param expression выражение
     * @param listVars   список переменных, значения уже найдены
     * @param table
     * @param fields
     * @return список переменных с проставленными значениями
     * @throws ColumnNotFoundForFactVariable
     */
    public Map<String, ExpressionVariable> getVars4Expression(String expression, Map<String, ExpressionVariable> listVars, Table table, String[] fields) throws ColumnNotFoundForFactVariable {
        // Same as the five-argument form with no extra tables, so a fact variable without a column
        // in this table is bound to the empty sequence.
        return getVars4Expression(expression, listVars, table, fields, null);
    }

    /**
     * Получим из строки список переменных, участвующих в выражении
     *
     * @param expression        выражение
     * @param listVars          список переменных, значения уже найдены
     * @param table
     * @param fields
     * @param tablesWoTypedAxis
     * @return список переменных с проставленными значениями
     */
    public Map<String, ExpressionVariable> getVars4Expression(String expression, Map<String, ExpressionVariable> listVars, Table table, String[] fields, List<TableWoTypedAxis> tablesWoTypedAxis) {
        //находим в выражении переменные
        try {
            // The evaluator extracts the variable names from the expression text.
            Set<String> vars = expressionEvaluator.getVariables(expression);

            for (String varName : vars) {

                // Names already in the map are kept as they are, so each variable is computed once
                // per row even across nested calls; the map passed in is filled in place.
                if (!listVars.containsKey(varName)) {
                    // A name that is not a variable of the set matches neither branch below and
                    // gets no entry.
                    Variable varSetVariable = this.variables.get(varName);

                    if (varSetVariable instanceof FactVariable) {
                        ExpressionVariable varValue = getValue(varName, table, fields);
                        // When this table has no column for the variable, the extra tables are
                        // tried in order and the first one that yields a value wins.
                        if (varValue == null && tablesWoTypedAxis != null) {
                            for (TableWoTypedAxis tab : tablesWoTypedAxis) {
                                varValue = getValue(varName, tab.getTable(), tab.getFields());
                                if (varValue != null) {
                                    break;
                                }
                            }
                        }

                        if (varValue == null) {
                            // A variable found nowhere is bound to the empty sequence instead of
                            // being left unbound.
                            varValue = new XPath2ExpressionVariable(new QName(varName), new XPath2Value(XdmEmptySequence.getInstance()));
                        }
                        //добавляем переменную и значение нашего экспрешина
                        listVars.put(varName, varValue);
                    } else if (varSetVariable instanceof GeneralVariable) {
                        GeneralVariable gv = (GeneralVariable) varSetVariable;

                        // Variables used inside the select are resolved first, recursively into
                        // the same map; extra tables are not passed on, so facts inside a general
                        // variable are looked up only in the current table.
                        listVars = getVars4Expression(gv.getSelect(), listVars, table, fields, null);
                        // Passes every value resolved so far, with the report instance XML as the
                        // context item.
                        XPath2Value gvValue = evaluateExpression(gv.getSelect(), new ArrayList(listVars.values()), expressionEvaluator.getContext(table.getReport().getInstance().getXml()));

                        //из последовательности берём только первый элемент
                        if (gvValue.getXdmValue().size() > 1) {
                            // Keeps only the first item; e.g. a three-item sequence (a, b, c)
                            // becomes just a.
                            XdmSequenceIterator<XdmItem> iterator = gvValue.getXdmValue().iterator();
                            gvValue = new XPath2Value(iterator.next());
                        }

                        //значение вида "#имя" - ссылка на колонку текущей строки
                        String val = gvValue.getXdmValue().getUnderlyingValue().getStringValue();
                        // A value such as "#amount" refers to the column named amount in the
                        // current row; that cell is converted by its column, and an unknown column
                        // name throws.
                        if (val.startsWith("#")) {
                            String colName = val.substring(1);
                            Column column = table.getColumnByName(colName);
                            if (column == null) {
                                throw new ColumnNotFoundForFactVariable("Column not found for fact variable" + colName);
                            }
                            int indCol = table.getColumnIndex(colName);
                            String fieldValue = fields[indCol];
                            gvValue = column.getValue(fieldValue);

                        }

                        XPath2ExpressionVariable varValue = new XPath2ExpressionVariable(new QName(varName), gvValue);
                        listVars.put(varName, varValue);
                    }

                }
            }
            // Returns the same map that was passed in, now extended with the newly bound
            // variables.
            return listVars;
        } catch (XPath2Exception | XPathException e) {
            // XPath failures are wrapped in RuntimeException, so this method declares no checked
            // exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Вычисляем выражение и вернем результат
     *
     * @param expression выражение
     * @param listVars   список переменных, которые участвуют
     * @param context
     * @return результат выполнения выражения
     * @throws XPath2Exception
     */
    @Override
    public XPath2Value evaluateExpression(String expression, List<ExpressionVariable> listVars, XdmItem context) throws XPath2Exception {
        Expression exp = null;

        try {
            // Gets an Expression for the text from the evaluator and runs it with the given
            // variables and context item; XPath2Exception propagates unchanged to the caller.
            exp = expressionEvaluator.getExpression(expression);

            return exp.evaluateExpression(context, listVars);
        } catch (XPath2Exception e) {
            throw e;
        }
    }

    /**
     * Вычисляем выражение и вернем результат
     *
     * @param expression выражение
     * @param listVars   список переменных, которые участвуют
     * @return результат выполнения выражения
     */
    public boolean evaluateExpression(String expression, List<ExpressionVariable> listVars) {
        Expression exp = null;
        try {
            exp = expressionEvaluator.getExpression(expression);

            // Uses the evaluator's own default context rather than the report XML, and turns the
            // result into a boolean through the evaluator; XPath errors become RuntimeException.
            XPath2Value res = exp.evaluateExpression(expressionEvaluator.getContext(), listVars);

            return res.getBoolean(expressionEvaluator);
        } catch (XPath2Exception e) {
            throw new RuntimeException(e);
        }
    }


}
