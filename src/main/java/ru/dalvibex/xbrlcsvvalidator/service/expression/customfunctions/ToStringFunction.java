package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ToStringFunction implements CustomFunction<String>{
    String format = "yyyy-MM-dd";
    public ToStringFunction(String text){
        if (text.equals("toString()")||text.equals("intToString()"))return;
        format = text.substring(text.indexOf("(")+2, text.indexOf(")")-1);
        if(format.equals("YYYY-MM-DD"))format="yyyy-MM-dd";
    }
    @Override
    public List<String> apply(List<Object> o) {
        List<String> result = new ArrayList<>();
        for (Object o1:o) {
            if(o1 instanceof java.util.Date){
                java.util.Date o2 = (java.util.Date) o1;
                result.add(new SimpleDateFormat(format).format(o2));
            }
            else if(o1 instanceof Integer){
                result.add(o1.toString());
            }
        }
        return result;
    }
}
