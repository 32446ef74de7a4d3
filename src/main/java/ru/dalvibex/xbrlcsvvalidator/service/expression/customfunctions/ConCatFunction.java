package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

public class ConCatFunction implements CustomFunction<String> {
    String concat;
    public ConCatFunction(String text){
        concat = text.substring(text.indexOf("(")+1, text.indexOf(")"));
        concat = concat.replaceAll("\'","");
    }
    @Override
    public List<String> apply(List<Object> o) {
        List<String> result = new ArrayList<>();
        for (Object o1:o) {
            if(o1 instanceof String){
                @SuppressWarnings({"UnnecessaryLocalVariable"}) String o2 = (String) o1+concat;
                result.add(o2);
            }
        }
        return result;
    }
}
