/*
 * Builds executable outer-formula definitions by joining a formulas JSON file from the scheme zip
 * with the data JSON inside the service zip. The public method picks the candidate formula files,
 * and the private overload does the work for one file. For that file it extracts a data subset
 * with the mapping JSONPath, then evaluates the general variables, then resolves each variable's
 * mapping path into columns carrying period and unit keys. Finally it keeps only those
 * combinations of one column per variable whose keys are all compatible. JSONPath expressions are
 * rewritten by plain string substitution before each read.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.spi.json.JacksonJsonProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;

import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Aspect;
import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Formula;
import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.GeneralVariable;
import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Mapping;
import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.OuterFormulas;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.ColumnKey;
import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.CustomFunction;
import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.JSONColumn;
import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.JSONFormula;
import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.JSONVariable;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFile;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFileInputStream;

public class JSONPathServiceImpl implements JSONPathService {
    private ResourceBundle resourceBundle;

    public JSONPathServiceImpl() {
        resourceBundle = ResourceBundle.getBundle("csvvalidator");
    }

    /**
     * Returns the formulas of the first ".outerFormulas.json" entry that yields any for roleUri;
     * later entries are not read. The result is null when the zip has no such entries or none of
     * them match, and an empty map when opening or reading the scheme zip throws, so callers must
     * handle both outcomes.
     */
    @Override
    public HashMap<String, JSONFormula> getFormulas(String serviceFileName, String schemeFileName, String roleUri) {

        try (CloseableZipFile zipFile = new CloseableZipFile(schemeFileName)) {


            List<ZipEntry> entries = zipFile.findFilesByName("*.outerFormulas.json");
            if (entries.size() == 0) {
                ServiceHelper.getLoggerService().debug(schemeFileName + " has not outer formulas");
                return null;
            }

            for (ZipEntry entry : entries) {
                // Each entry stream is closed before the next one is opened; the private overload
                // reopens the service file for every entry.
                try (InputStream formulasFileInputStream = zipFile.getZipFile().getInputStream(entry)) {
                    HashMap<String, JSONFormula> entryFormulas = getFormulas(serviceFileName, formulasFileInputStream, roleUri);
                    if (entryFormulas.size() > 0) {
                        ServiceHelper.getLoggerService().debug(entry.getName() + "has outer " + entryFormulas.size() + " formulas for roleUri " + roleUri);
                        return entryFormulas;
                    } else {
                        ServiceHelper.getLoggerService().debug(entry.getName() + "has not outer formulas for roleUri " + roleUri);
                    }
                }

            }

            ServiceHelper.getLoggerService().debug(schemeFileName + " has not outer formulas for roleUri " + roleUri);
            return null;
        } catch (Exception e) {
            ServiceHelper.getLoggerService().error(e);
            return new HashMap<String, JSONFormula>();
        }
    }

    /**
     * Returns an empty map on a role mismatch, on an empty mapping result, or when an error occurs
     * before the first formula is stored.
     */
    private HashMap<String, JSONFormula> getFormulas(String serviceFileName, InputStream formulasFileInputStream, String roleUri) {

        HashMap<String, JSONFormula> formulas = new HashMap<String, JSONFormula>();

        try (InputStream serviceFileInputStream = getJsonFileStream(serviceFileName).getInputStream()) {

            ObjectMapper objectMapper = new ObjectMapper();
            // Fields in the formulas file that OuterFormulas does not declare are ignored instead
            // of failing the read.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            OuterFormulas outerFormulas = objectMapper.readValue(formulasFileInputStream, OuterFormulas.class);

            String roleUriFromFormula = outerFormulas.getRoleUri();
            // The comparison ignores case. A file for another role gives an empty map, which the
            // public method treats as a signal to try the next entry.
            if (!roleUriFromFormula.equalsIgnoreCase(roleUri)) {
                return formulas;
            }

            String mappingPath = outerFormulas.getGetMapping();
            DocumentContext jsonContext = JsonPath.parse(serviceFileInputStream);
            Configuration configuration = Configuration.builder()
                    .jsonProvider(new JacksonJsonProvider(objectMapper))
                    .build();
            Object formulasJsonResult = jsonContext.read(mappingPath);
            // The mapping result is written back to JSON text and parsed again, so every later
            // path and aspect read runs against this extracted subset, not against the whole
            // service document.
            String formulasArray = objectMapper.writer().writeValueAsString(formulasJsonResult);

            // This is an exact text match on an empty array, and it ends processing of the file
            // with no formulas.
            if ("[]".equals(formulasArray)) {
                ServiceHelper.getLoggerService().debug("empty array formulas");
                return formulas;
            }
            DocumentContext jsonFormulasContext = JsonPath.parse(formulasArray);

            for (Formula f : outerFormulas.getFormulas()) {
                ServiceHelper.getLoggerService().debug("outer formula:" + f.getName());

                JSONFormula formula = new JSONFormula(f.getName());
                // The message is set only when an unsatisfied message exists; otherwise
                // JSONFormula keeps whatever message it starts with.
                if ((f.getMessages() != null) && (f.getMessages().getUnsatisfied() != null)) {
                    formula.setMessage(f.getMessages().getUnsatisfied().getMessage());
                };
                ServiceHelper.getLoggerService().debug("outer formula message:" + formula.getMessage());

                // General variables are evaluated before the mappings, because mapping paths
                // substitute their values below.
                initGeneralVariables(formula, f, jsonFormulasContext);

                List<String> variableNames = new ArrayList<String>();
                HashMap<String, JSONVariable> jsonVariableHashMap = new HashMap<String, JSONVariable>();
                List<JSONVariable> jsonVariableList = new ArrayList<JSONVariable>();
                for (Mapping m : f.getMapping()) {
                    String pathMapping = m.getPath();

                    JSONVariable jsonVariable = new JSONVariable(m.getName());
                    ServiceHelper.getLoggerService().debug("outer formula variable: " + m.getName());
                    // A repeated variable name replaces the map entry, but the list keeps both
                    // variables, and the list order drives the combination step.
                    jsonVariableHashMap.put(jsonVariable.getName(), jsonVariable);
                    jsonVariableList.add(jsonVariable);
                    variableNames.add(jsonVariable.getName());

                    ArrayList<CustomFunction> functions = new ArrayList<CustomFunction>();
                    // Removes trailing custom-function suffixes so the rest of the text can be
                    // read as a JSONPath.
                    pathMapping = getCustomFunctions(pathMapping, functions);

                    for (String generalVariableName : formula.getGeneralVariables().keySet()) {
                        // Every occurrence of a variable name is replaced by the text of its
                        // value. For example, with year=2020 the path "$[?(@.y==year)]" becomes
                        // "$[?(@.y==2020)]", and a null value is inserted as "null".
                        if (pathMapping.indexOf(generalVariableName) != -1)
                            pathMapping = pathMapping.replace(generalVariableName, String.valueOf(formula.getGeneralVariables().get(generalVariableName)));
                    }
                    List<Object> jsonpathData = (List<Object>) jsonFormulasContext.read(pathMapping);
                    // With no matches, the variable still gets one column with a null path, the
                    // fallback value and an empty key. This stops the product below from
                    // collapsing to nothing.
                    if (jsonpathData.size() == 0)
                    {
                        ColumnKey columnKey = new ColumnKey("", "", "", "");
                        JSONColumn column = new JSONColumn(null, m.getFallBack(), columnKey);
                        jsonVariable.getJsonColumns().add(column);
                    }
                    ServiceHelper.getLoggerService().debug("outer formula variable path count: " + jsonpathData.size());

                    // by each variable fill data...
                    for (Object pathData : jsonpathData) {
                        String _path = (String) pathData;

                        ServiceHelper.getLoggerService().debug("variable path: " + _path);

                        String instantData = "";
                        String unitData = "";
                        String periodStart = "";
                        String periodEnd = "";

                        Aspect aspect = m.getAspect();
                        // Each aspect template has "&path&" replaced by the current column path.
                        // An instant period takes precedence over a duration, and only the first
                        // match of each read is used.
                        if (aspect.getPeriodType() != null) {
                            if (aspect.getPeriodType().getInstant()) {
                                String instantPath = f.getAspects().getPeriodType().getInstant().replace("&path&", _path);
                                List<Object> jsonpathDataI = (List<Object>) jsonFormulasContext.read(instantPath);
                                instantData = jsonpathDataI.get(0).toString();
                            } else if (aspect.getPeriodType().getDuration() != null && aspect.getPeriodType().getDuration()) {
                                String startPath = f.getAspects().getPeriodType().getPeriodStart().replace("&path&", _path);
                                List<Object> jsonpathDataI = (List<Object>) jsonFormulasContext.read(startPath);
                                periodStart = jsonpathDataI.get(0).toString();
                                String endPath = f.getAspects().getPeriodType().getPeriodEnd().replace("&path&", _path);
                                periodEnd = ((List<Object>) jsonFormulasContext.read(endPath)).get(0).toString();
                            }
                        }

                        if (aspect.getUnit() != null && aspect.getUnit()) {
                            String unitPath = f.getAspects().getUnit().replace("&path&", _path);
                            List<Object> jsonpathDataI = (List<Object>) jsonFormulasContext.read(unitPath);
                            unitData = jsonpathDataI.get(0).toString();
                        }

                        // fill data

                        ColumnKey columnKey = new ColumnKey(instantData, unitData, periodStart, periodEnd);
                        // The column keeps the matched path together with the key built from the
                        // instant, unit and period values read just above.
                        jsonVariable.getJsonColumns().add(new JSONColumn(_path, m.getFallBack(), columnKey));
                    }
                }


                // build every combination of one column per variable
                ArrayList<ArrayList<JSONColumn>> columns = new ArrayList<ArrayList<JSONColumn>>();

                int j = 0;
                boolean isFirst = true;
                int maxInd = 0;
                // Seeds one single-column combination per column of the first variable. If the
                // formula has no mappings, get(0) throws, and the catch below ends the file with
                // the formulas gathered so far.
                for (JSONColumn c : jsonVariableList.get(0).getJsonColumns()) {
                    columns.add(new ArrayList<JSONColumn>());
                    columns.get(columns.size() - 1).add(c);
                }
                for (int i = 1; i < jsonVariableList.size(); i++) {
                    JSONVariable v = jsonVariableList.get(i);
                    ArrayList<ArrayList<JSONColumn>> columnsLoc = new ArrayList<ArrayList<JSONColumn>>();

                    // For each column of the next variable, every existing combination is copied
                    // and that column appended. For example, a1,a2 combined with b1,b2,b3 gives
                    // six lists in the order [a1,b1],[a2,b1],[a1,b2],[a2,b2],[a1,b3],[a2,b3].
                    for (JSONColumn c : v.getJsonColumns()) {
                        ArrayList<ArrayList<JSONColumn>> columnsCur = new ArrayList<ArrayList<JSONColumn>>();
                            for (ArrayList<JSONColumn> cv : columns) {
                                ArrayList<JSONColumn> cv1 = new ArrayList<JSONColumn>();
                                cv1.addAll(cv);
                                columnsCur.add(cv1);
                            }

                        for (ArrayList<JSONColumn> cc : columnsCur) {
                            cc.add(c);
                        }

                        columnsLoc.addAll(columnsCur);
                    }

                    columns = columnsLoc;
                }



                ArrayList<ArrayList<JSONColumn>> columnsValid = new ArrayList<ArrayList<JSONColumn>>();

                // Only combinations whose column keys are pairwise compatible survive; the counts
                // multiply first and are filtered afterwards.
                for (ArrayList<JSONColumn> cols : columns) {

                    if (isValid(cols))
                        columnsValid.add(cols);

                }
                formula.setColumnsSets(columnsValid);


                formula.setVariables(jsonVariableList);

                // The precondition and test are taken from the native assertion, which each
                // formula must carry.
                formula.setPrecondition(f.getAssertion().getNative().getPrecondition());
                formula.setTest(f.getAssertion().getNative().getTest());

                // Formulas are keyed by name, so a later formula with the same name replaces an
                // earlier one.
                formulas.put(formula.getName(), formula);
            }


        } catch (Exception e) {
            // A failure in any formula stops the remaining formulas of this file. The error is
            // logged and the partly filled map is returned.
            ServiceHelper.getLoggerService().error(e);
        }

        return formulas;
    }

    /**
     * Compares every ordered pair of columns, each column with itself included, and rejects the
     * set at the first incompatible pair.
     */
    private boolean isValid(ArrayList<JSONColumn> cols){
        for(JSONColumn col1 : cols){
            for(JSONColumn col2 : cols){
                if (!col1.getColumnKey().isCompatible(col2.getColumnKey()))
                    return false;
            }
        }
        return true;
    }

    /**
     * Opens the first "*.json" entry that findFilesByName lists in the service zip, reopening the
     * zip by name for the returned stream. An IOException with the bundled "Report.error2" text is
     * thrown when the zip contains no such entry.
     */
    private CloseableZipFileInputStream getJsonFileStream(String fileName) throws IOException {
        try (CloseableZipFile zf = new CloseableZipFile(fileName)) {
            List<ZipEntry> jsonServiceFiles = zf.findFilesByName("*.json");
            if (jsonServiceFiles.size() == 0) throw new IOException(resourceBundle.getString("Report.error2"));
            String jsonFileName = jsonServiceFiles.get(0).getName();
            return new CloseableZipFileInputStream(fileName, jsonFileName);
        }
    }

    /**
     * Stores each general variable under its name, in declaration order, as the first value its
     * expression yields, or null when it yields nothing.
     */
    private void initGeneralVariables(JSONFormula jsonFormula, Formula formula, DocumentContext jsonTableContext) {
        for (GeneralVariable generalVariable : formula.getGeneralVariables()) {
            String expression = generalVariable.getExpression();
            String getFunction = null;
            // An expression starting with "get(" copies the value of an earlier general variable,
            // so that variable must be declared before this one; an unknown name gives a null
            // value.
            if (expression.startsWith("get(") && expression.indexOf(")") != -1) {
                getFunction = expression.substring(0, expression.indexOf(")") + 1);
                getFunction = CustomFunction.getVariableName(getFunction);

            }
            ArrayList<CustomFunction> customFunctions = new ArrayList<CustomFunction>();
            expression = getCustomFunctions(expression, customFunctions);


            List<Object> jsonpathData = null;
            if (getFunction != null) {
                jsonpathData = new ArrayList<Object>();
                jsonpathData.add(jsonFormula.getGeneralVariables().get(getFunction));
            } else
                jsonpathData = (List<Object>) jsonTableContext.read(expression);

            // Custom functions run in the order returned by getCustomFunctions, each one consuming
            // the previous function's output.
            for (CustomFunction customFunction : customFunctions)
                jsonpathData = customFunction.apply(jsonpathData);

            if ((jsonpathData.size() == 0) || (jsonpathData.get(0) == null))
                ServiceHelper.getLoggerService().debug(generalVariable.getName() + " jsonpathData empty ");
            jsonFormula.getGeneralVariables().put(generalVariable.getName(), jsonpathData.size() == 0 ? null : jsonpathData.get(0));
        }

    }

    /**
     * Peels recognised function names off the end of the expression, one dot-separated segment at
     * a time, and stops at the first segment CustomFunction does not recognise. Each function is
     * inserted at the front of the list, so left-to-right order is kept. For "$.x.A.B", with A and
     * B recognised, it strips B, then A, returns "$.x" and leaves the list as [A, B].
     */
    private String getCustomFunctions(String expression, ArrayList<CustomFunction> customFunctions) {
        int ind = expression.lastIndexOf(".");
        while (ind != -1) {
            String customFunctionText = expression.substring(ind + 1);
            CustomFunction customFunction = CustomFunction.getCustomFunction(customFunctionText);
            if (customFunction != null) {
                expression = expression.substring(0, ind);
                ind = expression.lastIndexOf(".");
                customFunctions.add(0, customFunction);
            } else {
                ind = -1;
            }

        }
        return expression;
    }

}
