/*
 * Base for checks that run a formula variable set against the rows of one CSV table. The
 * constructor does the main work. It narrows each fact variable to table columns through its
 * filters. It evaluates each general variable once against the report instance XML, unless the
 * variable depends on a fact variable. It then crosses the per-variable candidates into
 * combinations, each giving one mapping per variable. At row time, getVars4Expression turns a
 * combination plus the row's fields into XPath variables, and evaluateExpression runs them; the
 * row check itself is left to subclasses. It also decides whether preconditions should receive
 * string values.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmSequenceIterator;
import net.sf.saxon.trans.XPathException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;

import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.ColumnNotFoundValueMapping;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.FvToColumnValueMapping;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.FvToWoOpenAxisTableColumnValueMapping;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.GeneralVariableExpressionMapping;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.GeneralVariableValueMapping;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.GvToColumnValueMapping;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableValue;
import ru.dalvibex.xbrlcsvvalidator.model.csv.mappings.VariableValueMapping;
import ru.dalvibex.xbrlcsvvalidator.model.exception.AssertionIsNotSupportedXfiFunctionInExpression;
import ru.dalvibex.xbrlcsvvalidator.model.exception.ColumnNotFoundForFactVariable;
import ru.dalvibex.xbrlcsvvalidator.model.exception.GeneralVariableReferencesToFactVariable;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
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

public abstract class AssertionCheck2 implements CsvLineCheckStrategy, AssertionCheckExpressionEvaluator {

    protected LoggerService loggerService;
    protected VariableSet variableSet;
    protected String name;
    protected String message;
    protected List<String> preconditions;

    /**
     * Variable name to its candidate mappings; a fact variable can have several columns, while a
     * general variable always gets a single-element list.
     */
    protected Map<String, List<VariableValueMapping>> variableToColumnMappings;
    /**
     * Each map assigns one mapping to every variable name; built once in the constructor by
     * getCombinations.
     */
    protected List<Map<String, VariableValueMapping>> variableToColumnMappingCombinations;

    /**
     * Lookup by variable name for getVariable, which mapping resolution and combination building
     * both call.
     */
    protected Map<String, Variable> variables;

    protected ExpressionEvaluator expressionEvaluator;

    /**
     * Matches variable references such as $a or $a-b, optionally parenthesised and joined by
     * and/or, so an expression made only of such references is removed completely by replaceAll.
     */
    private final String nodeChecksInTestRegExpr =
            "\\s*\\(*((\\(*\\$+\\w+\\-*\\w*)\\)*)*(\\s+(and|or)\\s+)*\\)*\\s*";
    /**
     * Compiled on first use in shouldUseStringInExpression, once per instance.
     */
    private Pattern nodeChecksInTestRegExprPattern;

    /**
     * Becomes true in the constructor if any precondition passes shouldUseStringInExpression.
     */
    private boolean useStrings4Precondition = false;

    public AssertionCheck2(VariableSet variableSet,
                          Table table,
                          ExpressionEvaluator expressionEvaluator,
                          LoggerService loggerService) throws ColumnNotFoundForFactVariable {
        this.name = variableSet.getId();
        this.variableSet = variableSet;
        this.expressionEvaluator = expressionEvaluator;
        this.loggerService = loggerService;
        this.preconditions = variableSet.getPreconditions().stream().map(it -> it.getTest()).collect(Collectors.toList());
        // Collectors.toMap throws IllegalStateException if two variables share a name.
        this.variables = variableSet.getVariables()
                .stream().collect(Collectors.toMap(Variable::getName, Function.identity()));
        // Must run after variables and expressionEvaluator are assigned, because resolving general
        // variables looks variables up by name and evaluates their selects.
        this.variableToColumnMappings = getVariableToColumnMappings(variableSet, table);
        this.variableToColumnMappingCombinations = getCombinations(variableToColumnMappings);
        loggerService.debug(this.name + " number of column combinations:"
                + variableToColumnMappingCombinations.size());

        // A single precondition that needs strings switches all preconditions to string values, so
        // the loop stops at the first hit.
        for (String p : preconditions) {
            if (shouldUseStringInExpression(p)) {
                useStrings4Precondition = true;
                break;
            }
        }
    }

    /**
     * Assigns only the name, evaluator, logger and at most one precondition from the JSON formula;
     * the variable set, variable map and column mappings are not assigned here.
     */
    public AssertionCheck2(JSONFormula jsonFormula,
                          Table table,
                          ExpressionEvaluator expressionEvaluator,
                          LoggerService loggerService) throws ColumnNotFoundForFactVariable {
        this.name = jsonFormula.getName();
        this.expressionEvaluator = expressionEvaluator;
        this.loggerService = loggerService;
        this.preconditions = new ArrayList<>();
        if (jsonFormula.getPrecondition() != null) {
            this.preconditions.add(jsonFormula.getPrecondition());
        }
    }

    protected final boolean shouldUseStringInExpression(String expression) {
        if (nodeChecksInTestRegExprPattern == null) {
            nodeChecksInTestRegExprPattern = Pattern.compile(nodeChecksInTestRegExpr);
        }
        Matcher m = nodeChecksInTestRegExprPattern.matcher(expression);
        // If stripping every variable reference and and/or connector leaves only whitespace, the
        // test just checks variables; for example "($a and $b)" becomes blank and returns true,
        // while "$a > 1" leaves "> 1".
        if (StringUtils.isBlank(m.replaceAll(""))) {
            return true;
        }
        // Otherwise, strings are used only when the expression mentions matches, in any letter
        // case.
        return expression.toLowerCase().contains("matches");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Variable getVariable(String varName) {
        return variables.get(varName);
    }

    protected boolean isUseStrings4Precondition() {
        return useStrings4Precondition;
    }

    public List<Map<String, VariableValueMapping>> getVariableToColumnMappingCombinations() {
        return variableToColumnMappingCombinations;
    }

    @Override
    public ExpressionEvaluator getExpressionEvaluator() {
        return expressionEvaluator;
    }

    /**
     * Resolves every variable of the set into candidate mappings; variables that are neither fact
     * nor general variables get no entry, and XPath failures are rethrown as
     * ColumnNotFoundForFactVariable.
     */
    private Map<String, List<VariableValueMapping>> getVariableToColumnMappings(VariableSet variableSet,
                                                                               Table table) {
        try {
            Map<String, List<VariableValueMapping>> mappingsToColumns = new HashMap<>();
            for (Variable variable : variableSet.getVariables()) {
                List<VariableValueMapping> columns = null;
                if (variable instanceof FactVariable) {
                    FactVariable fv = (FactVariable) variable;
                    // The fact variable's filters decide the columns; the instance XML context is
                    // passed along for filters that evaluate expressions.
                    columns = getColumnForFactVariable(variableSet, fv, table, new ArrayList<>(),
                            expressionEvaluator.getContext(table.getReport().getInstance().getXml()));
                    mappingsToColumns.put(variable.getName(), columns);
                } else if (variable instanceof GeneralVariable) {
                    GeneralVariable gv = (GeneralVariable) variable;
                    // A select using an xfi: function is rejected with an unchecked exception
                    // before any evaluation.
                    AssertionCheck2.checkIfExpressionSupported(gv.getSelect());
                    try {
                        XdmItem context = expressionEvaluator.getContext(table.getReport().getInstance().getXml());
                        // First evaluates any general variables this select references,
                        // recursively, so their values can be bound; a reference to a fact
                        // variable aborts into the catch below.
                        Map<String, ExpressionVariable> listVars =
                                getVars4ExpressionGv(gv.getSelect(), new HashMap<>(), context);
                        XPath2Value gvValue = evaluateExpression(gv.getSelect(), new ArrayList<>(listVars.values()),
                                context);
                        // Only the first item of a multi-item result is kept, so the string value
                        // below comes from a single item.
                        if (gvValue.getXdmValue().size() > 1) {
                            XdmSequenceIterator<XdmItem> iterator = gvValue.getXdmValue().iterator();
                            gvValue = new XPath2Value(iterator.next());
                        }
                        String val = gvValue.getXdmValue().getUnderlyingValue().getStringValue();
                        // gv column definition
                        if (val.startsWith("#")) {
                            String colName = val.substring(1);
                            Column column = table.getColumnByName(colName);
                            if (column != null) {
                                List<VariableValueMapping> cnf1 = new ArrayList<>();
                                cnf1.add(new GvToColumnValueMapping(gv, column));
                                mappingsToColumns.put(variable.getName(), cnf1);
                            } else {
                                // #Computational column maybe
                                List<VariableValueMapping> lvm = new ArrayList<>();
                                lvm.add(new GeneralVariableValueMapping(gv, gvValue));
                                mappingsToColumns.put(variable.getName(), lvm);
                            }
                        } else {
                            // regular gv
                            List<VariableValueMapping> lvm = new ArrayList<>();
                            lvm.add(new GeneralVariableValueMapping(gv, gvValue));
                            mappingsToColumns.put(variable.getName(), lvm);
                        }
                    } catch (GeneralVariableReferencesToFactVariable e) {
                        List<VariableValueMapping> lvm = new ArrayList<>();
                        lvm.add(new GeneralVariableExpressionMapping(gv, gv.getSelect(), this));
                        mappingsToColumns.put(variable.getName(), lvm);
                    }
                }
            }
            return mappingsToColumns;
        } catch(XPath2Exception | XPathException e) {
            loggerService.error(e);
            throw new ColumnNotFoundForFactVariable("Error when getting fact variables for table " + table.getUri(), e);
        }
    }

    public static void checkIfExpressionSupported(String expression) {
        if (expression.contains("xfi:")) {
            throw new AssertionIsNotSupportedXfiFunctionInExpression(expression);
        }
    }

    /**
     * Picks the cheap path where possible: no candidates gives no combinations, and one candidate
     * per variable gives exactly one combination, with no isMatch checks.
     */
    private List<Map<String, VariableValueMapping>> getCombinations(
            Map<String, List<VariableValueMapping>> variableToColumnMappings) {

        List<Map<String, VariableValueMapping>> res = new ArrayList<>();

        int maxMappingCnt = variableToColumnMappings.values().stream().map(it -> it.size())
                .max(Integer::compare).orElse(0);

        // Reached when there are no variables, so the result is empty and no combination exists.
        if (maxMappingCnt == 0) {
            return res;
        }

        if (maxMappingCnt == 1) {
            Map<String, VariableValueMapping> vars = new HashMap<>();
            for (String k : variableToColumnMappings.keySet()) {
                vars.put(k, variableToColumnMappings.get(k).get(0));
            }
            res.add(vars);
            return res;
        }

        return getCombinationsInt(variableToColumnMappings);
    }

    /**
     * Tests whether variableValueMapping fits every mapping already in currentCombination. Each
     * earlier mapping that matches is copied to newCombination. A non-matching fact-variable
     * mapping with a non-blank fallback value is replaced by a not-found mapping, which sets
     * foundNewCombination. Any other mismatch returns false at once, leaving newCombination only
     * partly filled. The flag is reset at the start so a reused MutableBoolean never carries over.
     */
    public Boolean checkCombination(List<VariableValueMapping> currentCombination,
                                    VariableValueMapping variableValueMapping,
                                    List<VariableValueMapping> newCombination,
                                    MutableBoolean foundNewCombination) {
        boolean isMatched = true;
        foundNewCombination.setFalse();
        for (VariableValueMapping mappingToCompare : currentCombination) {
            if (variableValueMapping.isMatch(mappingToCompare)) {
                newCombination.add(mappingToCompare);
            } else {
                if (mappingToCompare.getVariable() instanceof FactVariable) {
                    FactVariable fv = (FactVariable) mappingToCompare.getVariable();
                    if (StringUtils.isNotBlank(fv.getFallbackStringValue())) {
                        newCombination.add(new ColumnNotFoundValueMapping(fv));
                        isMatched = false;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        if (!isMatched) {
            foundNewCombination.setTrue();
        }
        return true;
    }

    /**
     * Builds combinations one variable at a time, extending each partial combination from the
     * previous level with every candidate of the next variable. For example, a has columns A1 and
     * A2, b has B1 and B2, and only A1/B1 and A2/B2 match. If b has no fallback, the result is
     * {a:A1,b:B1} and {a:A2,b:B2}. If b has a fallback, the mismatched pairs also add {a:A1,b:not
     * found} and {a:A2,b:not found}. The count can grow with the product of candidate counts.
     */
    public List<Map<String, VariableValueMapping>> getCombinationsInt(
            Map<String, List<VariableValueMapping>> variableToColumnMappings) {
        int varsCount = variableToColumnMappings.keySet().size();

        List<Variable> variables = new ArrayList<>();
        // Variable order comes from the map's key set, so which variable seeds the first level is
        // not tied to declaration order.
        List<String> varNames = new ArrayList<>(variableToColumnMappings.keySet());
        List<List<List<VariableValueMapping>>> candidateCombinations =
                new ArrayList<>(varsCount);

        for (int i = 0; i < varsCount; i++) {
            candidateCombinations.add(new ArrayList<>());
            variables.add(getVariable(varNames.get(i)));
        }

        // Level 0 holds one single-element combination per candidate of the first variable.
        List<VariableValueMapping> mappings0 = variableToColumnMappings.get(varNames.get(0));
        List<List<VariableValueMapping>> candidateCombinations0 = candidateCombinations.get(0);
        for (int i0 = 0; i0 < mappings0.size(); i0++) {
            List<VariableValueMapping> currentCombination = new ArrayList<>(1);
            currentCombination.add(mappings0.get(i0));
            candidateCombinations0.add(currentCombination);
        }

        for (int i = 1; i < varsCount; i++) {
            List<VariableValueMapping> mappings = variableToColumnMappings.get(varNames.get(i));
            List<List<VariableValueMapping>> lastCandidateCombinations = candidateCombinations.get(i - 1);
            List<List<VariableValueMapping>> currentCandidateCombinations = candidateCombinations.get(i);
            for (VariableValueMapping mapping : mappings) {
                for (List<VariableValueMapping> lcc : lastCandidateCombinations) {
                    List<VariableValueMapping> newCombination = new ArrayList<>();
                    MutableBoolean foundNewCombination = new MutableBoolean();
                    foundNewCombination.setFalse();
                    boolean res = checkCombination(lcc, mapping, newCombination, foundNewCombination);
                    if (res) {
                        // Everything matched, so the candidate is appended to a copy of the
                        // previous combination.
                        if (!foundNewCombination.isTrue()) {
                            newCombination = new ArrayList<>(lcc);
                            newCombination.add(mapping);
                            currentCandidateCombinations.add(newCombination);
                        } else {
                            // Some earlier variable needed a fallback; the candidate itself is
                            // then replaced by the new variable's not-found mapping if it has a
                            // fallback, otherwise this pairing is dropped.
                            newCombination = new ArrayList<>(lcc);
                            newCombination.add(mapping);
                            FactVariable fv = (FactVariable) mapping.getVariable();
                            if (StringUtils.isNotBlank(fv.getFallbackStringValue())) {
                                newCombination = new ArrayList<>(lcc);
                                newCombination.add(new ColumnNotFoundValueMapping(fv));
                                currentCandidateCombinations.add(newCombination);
                            }
                        }
                    } else {
                        // Mismatch with no fallback for the earlier variable: the pairing survives
                        // only if the new variable has a fallback value, in which case it is bound
                        // to a not-found mapping.
                        FactVariable fv = (FactVariable) mapping.getVariable();
                        if (StringUtils.isNotBlank(fv.getFallbackStringValue())) {
                            newCombination = new ArrayList<>(lcc);
                            newCombination.add(new ColumnNotFoundValueMapping(fv));
                            currentCandidateCombinations.add(newCombination);
                        }
                    }
                }
            }
        }

        List<Map<String, VariableValueMapping>> res = new ArrayList<>();

        // Only the last level holds combinations covering all variables; each becomes a
        // name-to-mapping map.
        for (List<VariableValueMapping> combination : candidateCombinations.get(varsCount - 1)) {
            Map<String, VariableValueMapping> m = new HashMap<>();
            for (VariableValueMapping vvm : combination) {
                m.put(vvm.getVariable().getName(), vvm);
            }
            res.add(m);
        }

        return res;
    }

    private List<VariableValueMapping> getColumnForFactVariable(VariableSet variableSet,
                                                     FactVariable factVariable,
                                                     Table table, List<ExpressionVariable> listVars,
                                                     XdmItem context)
            throws XPath2Exception {
        return getColumnForFactVariable(variableSet, factVariable, table, listVars, context, false);
    }

    /**
     * Returns at least one mapping or throws: matching columns, columns of the table without open
     * axes, or a single not-found mapping when the fact variable has a fallback value.
     * forWoAxisTable only selects which mapping type wraps the columns.
     */
    private List<VariableValueMapping> getColumnForFactVariable(VariableSet variableSet,
                                                     FactVariable factVariable,
                                                     Table table, List<ExpressionVariable> listVars,
                                                     XdmItem context, boolean forWoAxisTable)
            throws XPath2Exception {

        List<Column> filterColumns = new ArrayList<>();
        filterColumns.addAll(table.getColumns());

        // The fact variable's own filters come first, followed by the filters shared by the whole
        // variable set.
        List<Filter> filters = new ArrayList<>(factVariable.getFilters());
        filters.addAll(variableSet.getFilters());

        // Concept name filters run first, so the other filters only see columns of the wanted
        // concept; an empty result is logged with the first concept named by the filter.
        for (Filter filter : filters) {
            if (filter instanceof ConceptNameFilter) {
                filterColumns = filter.check(filterColumns, this, listVars, context);
                if (filterColumns.size() == 0) {
                    ConceptNameFilter cnf = (ConceptNameFilter) filter;
                    Optional<QNameModel> c = cnf.getConcepts().stream().findFirst();
                    String conceptInfo = "";
                    if (c.isPresent()) {
                        conceptInfo = " , concept :" + c.get().getQname().toString();
                    }
                    loggerService.debug(name + " column not found for fact variable: " +
                            " " + factVariable.getName() + conceptInfo);
                }
            }
        }

        // The remaining filters run only if concept filtering left columns; aspect cover filters
        // are skipped and not applied to columns.
        if (filterColumns.size() > 0) {
            for (Filter filter : filters) {
                if (filter instanceof ConceptNameFilter) {
                    continue;
                }
                if (filter instanceof AspectCoverFilter) {
                    continue;
                }
                filterColumns = filter.check(filterColumns, this, listVars, context);
                loggerService.debug(name + " filtered columns="
                        + filterColumns.size() + ";" +
                        " fact variable=" + factVariable.getName() + ";" +
                        " filter=" + filter.getClass().getName().substring(
                                filter.getClass().getPackageName().length() + 1) +
                        (filterColumns.size() == 1 ? "; column = " + filterColumns.get(0).getName() : ""));
            }
        }

        if (filterColumns.size() == 0) {
            loggerService.debug(name + " column not found for fact variable: "
                + " " + factVariable.getName());
            //check open axis table for columns not found
            if (table.hasTypedColumns()) {
                Optional<Table> woOpenAxisTable = table.getReport().getTables().stream()
                        .filter(it -> table.getRoleUri().equals(it.getRoleUri()) && !it.hasTypedColumns())
                        .findAny();
                if (woOpenAxisTable.isPresent()) {
                    // The sibling has no typed columns, so this recursion goes only one level
                    // deep; when it also finds nothing, it applies the fallback rule itself,
                    // throwing or returning a not-found mapping.
                    List<VariableValueMapping> cnfWoOa =
                            getColumnForFactVariable(variableSet, factVariable, woOpenAxisTable.get(),
                            new ArrayList<>(), expressionEvaluator.getContext(table.getReport().getInstance().getXml()),
                                    true);
                    if (cnfWoOa.size()>0) {
                        return cnfWoOa;
                    }
                }
            }

            // Without a fallback value the whole assertion cannot be mapped to this table.
            if (StringUtils.isBlank(factVariable.getFallbackStringValue())) {
                throw new ColumnNotFoundForFactVariable();
            } else {
                List<VariableValueMapping> cnf = new ArrayList<>();
                cnf.add(new ColumnNotFoundValueMapping(factVariable));
                return cnf;
            }
        } else if (filterColumns.size() > 1) {
            String filterColumnsList = filterColumns.stream()
                    .map(it -> it.getName()).reduce((a, b) -> a + "," + b).orElse("");
            loggerService.debug(name + " more than one column found for fact variable: "
                    + factVariable.getName() + "; count=" + filterColumns.size() + "; columns=" + filterColumnsList);
        }

        return filterColumns.stream()
                .map(it -> {
                    if (forWoAxisTable) {
                        return new FvToWoOpenAxisTableColumnValueMapping(factVariable, it);
                    } else {
                        return new FvToColumnValueMapping(factVariable, it);
                    }
                })
                .collect(Collectors.toList());
    }

    /**
     * Returns listVars extended with values for every general variable the expression references,
     * directly or through other general variables. Already resolved names are skipped, so each is
     * evaluated once per call tree. Names not found in the variable set are ignored. Evaluation
     * errors surface as RuntimeException.
     */
    public Map<String, ExpressionVariable> getVars4ExpressionGv(String expression,
                                                                Map<String, ExpressionVariable> listVars,
                                                                XdmItem context)
            throws GeneralVariableReferencesToFactVariable {
        try {
            Set<String> vars = getExpressionEvaluator().getVariables(expression);
            for (String varName : vars) {
                if (!listVars.containsKey(varName)) {
                    Variable varSetVariable = getVariable(varName);
                    // Any fact variable in the dependency chain makes the value row-dependent, so
                    // the caller must fall back to per-row evaluation.
                    if (varSetVariable instanceof FactVariable) {
                        throw new GeneralVariableReferencesToFactVariable();
                    } else if (varSetVariable instanceof GeneralVariable) {
                        GeneralVariable gv = (GeneralVariable) varSetVariable;
                        // Dependencies are resolved before this select is evaluated, so their
                        // values are bound when it runs.
                        listVars = getVars4ExpressionGv(gv.getSelect(), listVars, context);
                        XPath2Value gvValue = evaluateExpression(gv.getSelect(), new ArrayList<>(listVars.values()),
                                context);
                        if (gvValue.getXdmValue().size() > 1) {
                            XdmSequenceIterator<XdmItem> iterator = gvValue.getXdmValue().iterator();
                            gvValue = new XPath2Value(iterator.next());
                        }
                        XPath2ExpressionVariable varValue = new XPath2ExpressionVariable(new QName(varName), gvValue);
                        listVars.put(varName, varValue);
                    }
                }
            }
            return listVars;
        } catch (XPath2Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds each variable referenced by the expression to its value in the given row, read through
     * the combination's mapping. Variables without a mapping in the combination are left unbound.
     * useStrings chooses string values over typed ones.
     */
    public List<ExpressionVariable> getVars4Expression(String expression,
                                                       Map<String, VariableValueMapping> variableToColumnMappingCombination,
                                                       String[] fields, boolean useStrings) {
        List<ExpressionVariable> listVars = new ArrayList<>();
        Set<String> vars = expressionEvaluator.getVariables(expression);
        for (String varName : vars) {
            VariableValueMapping col = variableToColumnMappingCombination.get(varName);
            if (col != null) {
                VariableValue varValue = col.getValue(fields);
                XPath2ExpressionVariable xpValue;
                if (useStrings) {
                    xpValue = varValue.getValueAsString();
                } else {
                    xpValue = varValue.getValue();
                }
                listVars.add(xpValue);
            }
        }
        return listVars;
    }

    /**
     * Compiles the expression through the shared evaluator and evaluates it against the given
     * context item.
     */
    @Override
    public XPath2Value evaluateExpression(String expression,
                                          List<ExpressionVariable> listVars, XdmItem context)
            throws XPath2Exception {

        Expression exp = null;
        exp = expressionEvaluator.getExpression(expression);
        return exp.evaluateExpression(context, listVars);
    }

    /**
     * Row-level variant that evaluates against the evaluator's default context and returns the
     * result's boolean value; XPath errors are rethrown unchecked.
     */
    public boolean evaluateExpression(String expression,
                                      List<ExpressionVariable> listVars) {
        Expression exp = null;
        try {
            exp = expressionEvaluator.getExpression(expression);
            XPath2Value res = exp.evaluateExpression(expressionEvaluator.getContext(), listVars);
            return res.getBoolean(expressionEvaluator);
        } catch (XPath2Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An explicit message wins; otherwise the localized ValueAssertionCheck template is filled
     * with the check's name.
     */
    public String getMessage() {
        if (message != null) {
            return message;
        }

        return String.format(resourceBundle.getString("ValueAssertionCheck.message"), name);
    }

}
