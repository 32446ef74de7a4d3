package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaxFunction implements CustomFunction<Date>{
    @Override
    public List<Date> apply(List<Object> o) {
        List<Date> result = new ArrayList<>();
        Date maxDate = null;
        for (Object s:o) {
            if(s instanceof Date){
                Date date = (Date) s;
                if(maxDate==null){
                    maxDate = date;
                    continue;
                }
                if(maxDate.compareTo(date)<0){
                    maxDate = date;
                }
            }
        }
        result.add(maxDate);
        return result;
    }
}
