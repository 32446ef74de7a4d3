package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * Subtracts a constant integer from each Integer in the input and drops every other value.
 */
public class SubtractionFunction implements CustomFunction<Integer> {
    int val;
    public SubtractionFunction(String text){
        // The constant comes from between the parentheses, so "subtraction(1)" turns an input of 5
        // into 4; a non-integer argument makes parseInt throw.
        val = Integer.parseInt(text.substring(text.indexOf("(")+1, text.indexOf(")")));
    }
    @Override
    public List<Integer> apply(List<Object> values) {
        List<Integer> result = new ArrayList<>();
        for (Object value:values) {
            if(value instanceof Integer){
                result.add((Integer) value - val);
            }
        }
        return result;
    }
}
