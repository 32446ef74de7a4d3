/*
 * Named holder for a list of JSON columns. The list starts empty and its getter returns the field
 * itself, so callers add columns straight into it.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

public class JSONVariable {
    private String name;
    private List<JSONColumn> jsonColumns = new ArrayList<>();
    public JSONVariable(String name){
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public List<JSONColumn> getJsonColumns() {
        return jsonColumns;
    }
}
