/*
 * Defines list-to-list transforms for expressions and a factory that picks an implementation by
 * the name before the first parenthesis of the function text. The factory passes the full text to
 * the classes that read an argument from between the parentheses. The variable-name helper pulls
 * the same inner text out for the caller.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.Calendar;
import java.util.List;

public interface CustomFunction<T> {
    /**
     * Some names share a class: toDate and stringToDate; toString, dateToString and intToString;
     * max and getMax. Text without "(" or with an unknown name returns null, so callers must check
     * for it.
     */
    static CustomFunction getCustomFunction(String functionText){
        if(functionText.contains("(")) {
            @SuppressWarnings({"SpellCheckingInspection"}) String customFunctionKey = functionText.substring(0, functionText.indexOf("("));
            switch (customFunctionKey) {
                case "max":
                    return new MaxFunction();
                case "toDate":
                    return new ToDateFunction(functionText);
                case "toString":
                    return new ToStringFunction(functionText);
                case "conCat":
                    return new ConCatFunction(functionText);
                case "conCatLeft":
                    return new ConCatFunctionLeft(functionText);
                case "getYear":
                    // The date-part functions ignore anything written inside the parentheses.
                    return new GetDatePartFunction(Calendar.YEAR);
                case "getMonth":
                    return new GetDatePartFunction(Calendar.MONTH);
                case "getDay":
                    return new GetDatePartFunction(Calendar.DAY_OF_MONTH);
                case "getFirst":
                    return new GetFirstFunction();
                case "getLast":
                    return new GetLastFunction();
                case "subtraction":
                    return new SubtractionFunction(functionText);
                case "addition":
                    return new AdditionFunction(functionText);
                case "stringToDate":
                    return new ToDateFunction(functionText);
                case "dateToString":
                    return new ToStringFunction(functionText);
                case "getMax":
                    return new MaxFunction();
                case "intToString":
                    return new ToStringFunction(functionText);
            }
        }
        return null;
    }

    /**
     * Strips every "&" and returns the text between the first "(" and the first ")", so
     * "getYear(&date)" gives "date". Returns null if either parenthesis is missing.
     */
    static String getVariableName(String functionText) {
        if(functionText.indexOf("(")==-1||functionText.indexOf(")")==-1)return null;
        functionText = functionText.replaceAll("&","");
        return functionText.substring(functionText.indexOf("(")+1, functionText.indexOf(")"));
    }
    /**
     * The result can be shorter than the input when an implementation drops values of types it
     * does not handle.
     */
    List<T> apply(List<Object> values);
}
