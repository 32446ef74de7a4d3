package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

public class ConCatFunctionLeft implements CustomFunction<String> {
    String concat;
    public ConCatFunctionLeft(String text){
        concat = text.substring(text.indexOf("(")+1, text.indexOf(")"));
    }
    @Override
    public List<String> apply(List<Object> o) {
        List<String> result = new ArrayList<>();
        for (Object o1:o) {
            if(o1 instanceof String){
                @SuppressWarnings({"UnnecessaryLocalVariable"}) String o2 = concat+ (String) o1;
                result.add(o2);
            }
        }
        return result;
    }
}
