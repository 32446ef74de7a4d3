/*
 * Builds the ordered lists of validation checks for each stage of processing a report: before and
 * after the JSON report is loaded, before and after a table's CSV records are read, and for each
 * CSV record. Every getter returns a new list of new check instances on each call. The per-record
 * list starts with fixed line checks and then adds one assertion check per usable variable set
 * from the taxonomy formulas for the table's role URI. When configuration enables it, an external
 * JSON formula with the same id is used in place of the taxonomy assertion. Configuration flags
 * are read through ServiceHelper on every call, not cached.
 */
package ru.dalvibex.xbrlcsvvalidator.service.strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import ru.dalvibex.xbrlcsvvalidator.model.csv.AssertionCheck2;
import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvCheckLineColumns;
import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvCheckLineTypedMembers;
import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvCheckLineValues;
import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvCheckNonUniqueTypedMembers;
import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvLineCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvSaveWoOpenAxisTablesVals;
import ru.dalvibex.xbrlcsvvalidator.model.csv.ExistenceAssertionCheck2;
import ru.dalvibex.xbrlcsvvalidator.model.csv.OutValueAssertionCheck;
import ru.dalvibex.xbrlcsvvalidator.model.csv.ValueAssertionCheck2;
import ru.dalvibex.xbrlcsvvalidator.model.exception.AssertionIsNotSupported;
import ru.dalvibex.xbrlcsvvalidator.model.exception.ColumnNotFoundForFactVariable;
import ru.dalvibex.xbrlcsvvalidator.model.report.ReportCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TableCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.CsvColumnsCheck;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.CsvCountLinesCheck;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.CsvExistsCheck;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.CsvExtensionCheck;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.CsvFormatCheck;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.CsvNameFileCheck;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.EndpointCheck;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.JsonDraft7Check;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.JsonExistsCheck;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.ReportFileNameCheck;
import ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy.TableFileNameCheck;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.expression.ExpressionService;
import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.JSONFormula;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluatorImpl;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.ExistenceAssertion;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Precondition;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.ValueAssertion;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.VariableSet;

public class CheckStrategyFactory {
    /**
     * Loaded once per factory instance; its keys supply the format strings for the techInfo
     * messages below, and a missing bundle makes construction throw MissingResourceException.
     */
    ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

    /**
     * JsonExistsCheck is always first; the draft-7 schema check is appended only when the
     * configuration flag is set, so the list has one or two entries.
     */
    public List<ReportCheckStrategy> getReportChecksBeforeLoad() {
        ArrayList<ReportCheckStrategy> checks = new ArrayList<>();
        checks.add(new JsonExistsCheck());
        if (ServiceHelper.getConfigurationService().isJsonDraft7()) {
            checks.add(new JsonDraft7Check());
        }
        return checks;
    }

    /**
     * Fixed list of three checks that run once the report has been loaded, in this order.
     */
    public List<ReportCheckStrategy> getReportChecksAfterLoad() {
        ArrayList<ReportCheckStrategy> checks = new ArrayList<>();
        checks.add(new ReportFileNameCheck());
        checks.add(new EndpointCheck());
        checks.add(new CsvExistsCheck());
        return checks;
    }

    /**
     * Table-level checks that run before any CSV record is read, returned in this fixed order.
     */
    public List<TableCheckStrategy> getTableChecksBeforeRecordsRead() {
        List<TableCheckStrategy> tableCheckStrategies = new ArrayList<>();
        tableCheckStrategies.add(new CsvFormatCheck());
        tableCheckStrategies.add(new CsvColumnsCheck());
        tableCheckStrategies.add(new CsvExtensionCheck());
        tableCheckStrategies.add(new CsvNameFileCheck());
        tableCheckStrategies.add(new TableFileNameCheck());
        return tableCheckStrategies;
    }

    /**
     * Holds only the line-count check, which needs the records to have been read first.
     */
    public List<TableCheckStrategy> getTableChecksAfterRecordsRead() {
        List<TableCheckStrategy> tableCheckStrategies = new ArrayList<>();
        tableCheckStrategies.add(new CsvCountLinesCheck());
        return tableCheckStrategies;
    }

    /**
     * Returns the four line checks always, the save check for tables without typed columns, and
     * then one check per formula variable set that can be built; a variable set that fails is
     * logged and skipped rather than failing the whole list.
     */
    public List<CsvLineCheckStrategy> getTableRecordChecks(LoggerService loggerService, ExpressionService expressionService,
                                                           Table table) {
        List<CsvLineCheckStrategy> checks = new ArrayList<>();
        checks.add(new CsvCheckLineColumns(loggerService));
        checks.add(new CsvCheckLineTypedMembers(loggerService));
        checks.add(new CsvCheckNonUniqueTypedMembers(loggerService));
        checks.add(new CsvCheckLineValues(loggerService));

        // Only tables with no typed (open-axis) columns get this extra check.
        if (!table.hasTypedColumns()) {
            checks.add(new CsvSaveWoOpenAxisTablesVals());

        }

        // One evaluator, holding the report's namespace prefixes, is shared by every formula check
        // built for this table.
        ExpressionEvaluatorImpl expressionEvaluator = new ExpressionEvaluatorImpl();
        expressionEvaluator.setNamespaces(table.getReport().getNamespaceManager().getPrefixes());

        // The flag only affects whether outer formulas are used; the lookup and its log message
        // below happen either way.
        boolean isOuterFormulas = ServiceHelper.getConfigurationService().isOuterFormulas();
        // Map from variable set id to external formula for this report, scheme and role URI; it
        // may be null or empty.
        HashMap<String, JSONFormula> outFormulaChecks = ServiceHelper.getJSONPathService().getFormulas(table.getReport().getFileName(),
                table.getReport().getSchemeFileName(), table.getRoleUri());

        if (outFormulaChecks != null && outFormulaChecks.size() > 0) {
            loggerService.techInfo(String.format(resourceBundle.getString("tech.found.OuterFormulas"), table.getRoleUri()));
        } else {
            loggerService.techInfo(String.format(resourceBundle.getString("tech.not.found.OuterFormulas"), table.getRoleUri()));
        }




        // do not check formulas for a table without open axes if a table with open axes and the same roleUri exists in the current report
        if (!table.hasTypedColumns() &&
                table.getReport().getTables().stream().anyMatch(it -> table.getRoleUri().equals(it.getRoleUri()) && it.hasTypedColumns()  )      ) {
            loggerService.info("for table uri=" + table.getUri() + " formula validation will not be performed because a table whith the same roleUri exists in the current report");
            return checks;
        }

        // Every variable set of every formula link for the role URI is considered in turn.
        List<FormulaLink> formulaLinks = table.getReport().getTaxonomy().getFormulas(table.getRoleUri());
        for (FormulaLink formulaLink : formulaLinks) {
            for (VariableSet variableSet : formulaLink.getVariableSets()) {
                try {
                    // An outer formula with a matching id replaces the taxonomy assertion, and
                    // continue skips the type checks below.
                    if (isOuterFormulas && outFormulaChecks != null && outFormulaChecks.get(variableSet.getId()) != null) {
                        checks.add(new OutValueAssertionCheck(outFormulaChecks.get(variableSet.getId()), table, expressionEvaluator, loggerService, variableSet));
                        loggerService.techInfo(String.format(resourceBundle.getString("tech.OuterFormula"), variableSet.getId()));
                        continue;
                    }
                    // Preconditions are logged first, then each precondition and the test
                    // expression must pass the support check, which throws
                    // AssertionIsNotSupported; one unsupported precondition therefore drops the
                    // whole assertion before its check is built.
                    if (variableSet instanceof ValueAssertion) {
                        var valueAssertion = (ValueAssertion) variableSet;
                        if (valueAssertion.getPreconditions() != null &&
                                valueAssertion.getPreconditions().size() > 0) {
                            for (Precondition p : valueAssertion.getPreconditions()) {
                                loggerService.debug(valueAssertion.getId() + " precondition=" + p.getTest());
                            }
                        }
                        loggerService.debug(valueAssertion.getId() + " test=" + valueAssertion.getTest());
                        if (valueAssertion.getPreconditions() != null &&
                                valueAssertion.getPreconditions().size() > 0) {
                            for (Precondition p : valueAssertion.getPreconditions()) {
                                AssertionCheck2.checkIfExpressionSupported(p.getTest());
                            }

                        }
                        AssertionCheck2.checkIfExpressionSupported(valueAssertion.getTest());
                        checks.add(new ValueAssertionCheck2(valueAssertion, table, expressionEvaluator, loggerService));
                        loggerService.info(valueAssertion.getId() + " has been added to the check list");
                        loggerService.techInfo(String.format(resourceBundle.getString("tech.InternalFormula"), variableSet.getId()));
                        continue;
                    }
                    // Existence assertions get no expression support check here; variable sets
                    // that are neither value nor existence assertions fall through and add no
                    // check.
                    if (variableSet instanceof ExistenceAssertion) {
                        var existenceAssertion = (ExistenceAssertion) variableSet;
                        checks.add(new ExistenceAssertionCheck2(existenceAssertion, table, expressionEvaluator, loggerService));
                        loggerService.info(existenceAssertion.getId() + " has been added to the check list");
                        loggerService.techInfo(String.format(resourceBundle.getString("tech.InternalFormula"), variableSet.getId()));
                    }
                } catch (AssertionIsNotSupported e) {
                    // An unsupported expression is reported only at technical level and the loop
                    // moves on to the next variable set.
                    loggerService.techInfo(String.format(resourceBundle.getString("tech.IsNotSupportedFormula"), variableSet.getId(), e.getMessage()));
                } catch (ColumnNotFoundForFactVariable e) {
                    // The variable set is skipped when no CSV column matches a fact variable and
                    // it has no fallback value.
                    loggerService.info(variableSet.getId() + " has been skipped because a column was not found for the fact variable and fallback value is not defined");
                } catch (Exception e) {
                    // Any other failure is logged and the loop continues, so one broken variable
                    // set does not stop the others from being added.
                    loggerService.error(e);
                }


            }
        }
        return checks;
    }
}
