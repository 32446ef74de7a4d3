/*
 * Returns a one-element list holding the latest Date in the input and ignores non-Date values.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaxFunction implements CustomFunction<Date>{
    @Override
    public List<Date> apply(List<Object> values) {
        List<Date> result = new ArrayList<>();
        Date maxDate = null;
        for (Object value:values) {
            if(value instanceof Date){
                Date date = (Date) value;
                // With no Date in the input, maxDate stays null, so the result is a list holding
                // one null.
                if(maxDate==null){
                    maxDate = date;
                    continue;
                }
                // Only a strictly later date replaces the maximum, so among equal dates the first
                // one found is kept.
                if(maxDate.compareTo(date)<0){
                    maxDate = date;
                }
            }
        }
        result.add(maxDate);
        return result;
    }
}
