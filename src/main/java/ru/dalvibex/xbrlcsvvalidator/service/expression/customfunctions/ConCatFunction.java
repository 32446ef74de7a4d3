/*
 * Appends a fixed suffix to each String in the input and drops other values.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

public class ConCatFunction implements CustomFunction<String> {
    String concat;
    public ConCatFunction(String text){
        concat = text.substring(text.indexOf("(")+1, text.indexOf(")"));
        // Every single quote is stripped, so "conCat('_x')" gives the suffix _x.
        concat = concat.replaceAll("\'","");
    }
    @Override
    public List<String> apply(List<Object> values) {
        List<String> result = new ArrayList<>();
        for (Object value:values) {
            if(value instanceof String){
                result.add((String) value+concat);
            }
        }
        return result;
    }
}
