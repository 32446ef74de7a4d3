package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GetDatePartFunction implements CustomFunction<Integer>{
    private int part;
    public GetDatePartFunction(int part){
       this.part = part;
    }
    @Override
    public List<Integer> apply(List<Object> o) {
        List<Integer> result = new ArrayList<>();
        Calendar cld = Calendar.getInstance();
        for (Object o1:o) {
            if(o1 instanceof java.util.Date){
                @SuppressWarnings({"UnnecessaryLocalVariable"})  java.util.Date o2 = (java.util.Date) o1;
                cld.setTime(o2);
                //  Calendar counts months from 0
                result.add(part == Calendar.MONTH ? cld.get(part) + 1 : cld.get(part));
            }
        }
        return result;
    }
}
