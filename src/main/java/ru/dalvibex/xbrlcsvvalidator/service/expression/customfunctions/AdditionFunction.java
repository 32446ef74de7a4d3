package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

public class AdditionFunction implements CustomFunction<Integer> {
    int val;
    public AdditionFunction(String text){
        val = Integer.parseInt(text.substring(text.indexOf("(")+1, text.indexOf(")")));
    }
    @Override
    public List<Integer> apply(List<Object> o) {
        List<Integer> result = new ArrayList<>();
        for (Object o1:o) {
            if(o1 instanceof Integer){
                @SuppressWarnings({"UnnecessaryLocalVariable"}) Integer o2 = (Integer) o1;
                result.add(o2 + val);
            }
        }
        return result;
    }
}
