package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToDateFunction implements CustomFunction<Date>{
    String format ="yyyy-MM-dd";
    public ToDateFunction (String text){
        format = text.substring(text.indexOf("(")+2, text.indexOf(")")-1);
        if(format.equals("YYYY-MM-DD"))format="yyyy-MM-dd";
    }
    @Override
    public List<Date> apply(List<Object> o) {
        List<Date> result = new ArrayList<>();
        for (Object o1:o) {
            if(o1 instanceof String){
                @SuppressWarnings({"UnnecessaryLocalVariable"}) String o2 = (String) o1;
                try {
                    result.add(new SimpleDateFormat(format).parse(o2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
