/*
 * Holds one formula: its name, message, test and precondition strings, general variables, an
 * ordered list of variables and sets of columns. setVariables builds a name-to-position index
 * along with the list, so getVariableIndex depends on setVariables having been called first.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JSONFormula {
    private String name;
    private HashMap<String, Object> generalVariables= new HashMap<>();
    /**
     * Starts empty but without an index. Adding through getVariables().add does not update
     * variablesIndexes.
     */
    private List<JSONVariable> variables= new ArrayList<>();
    /**
     * Each inner list is one set of columns.
     */
    private List<ArrayList<JSONColumn>> columnsSets = new ArrayList<>();
    /**
     * Stays null until setVariables runs, so calling getVariableIndex before then throws
     * NullPointerException.
     */
    private HashMap<String,Integer> variablesIndexes;
    private String message,test,precondition;
    public JSONFormula(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<String, Object> getGeneralVariables() {
        return generalVariables;
    }

    public void setGeneralVariables(HashMap<String, Object> generalVariables) {
        this.generalVariables = generalVariables;
    }

    public List<JSONVariable> getVariables() {
        return variables;
    }

    /**
     * Returns null for a name that is not in the index.
     */
    public Integer getVariableIndex(String name){
        return variablesIndexes.get(name);
    }

    public void setVariables(List<JSONVariable> variables) {
        this.variables = variables;
        variablesIndexes = new HashMap<>();
        // With duplicate names the later position wins; the names a, b, a map a to 2.
        for (int i = 0; i < variables.size(); i++) {
            variablesIndexes.put(variables.get(i).getName(),i);
        }
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getPrecondition() {
        return precondition;
    }

    public void setPrecondition(String precondition) {
        this.precondition = precondition;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ArrayList<JSONColumn>> getColumnsSets() {
        return columnsSets;
    }

    public void setColumnsSets(List<ArrayList<JSONColumn>> columnsSets) {
        this.columnsSets = columnsSets;
    }
}
