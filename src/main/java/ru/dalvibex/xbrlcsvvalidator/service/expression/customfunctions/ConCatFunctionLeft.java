/*
 * Prepends a fixed prefix, the text between the first parentheses, to each String input and drops
 * other values.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

public class ConCatFunctionLeft implements CustomFunction<String> {
    String concat;
    public ConCatFunctionLeft(String text){
        // Quotes are kept here, unlike in ConCatFunction, so "conCatLeft('a')" gives the prefix
        // 'a' with its quotes.
        concat = text.substring(text.indexOf("(")+1, text.indexOf(")"));
    }
    @Override
    public List<String> apply(List<Object> values) {
        List<String> result = new ArrayList<>();
        for (Object value:values) {
            if(value instanceof String){
                result.add(concat+ (String) value);
            }
        }
        return result;
    }
}
