/*
 * Declares the lookup of outer formulas for a role URI, keyed by formula name, from a service file
 * and a scheme file.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression;

import java.util.HashMap;

import ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions.JSONFormula;

public interface JSONPathService {

    HashMap<String, JSONFormula> getFormulas(String fileServiceName, String fileSchemeName, String roleUri);

}
