/*
 * Extracts one Calendar field, such as year, month or day of month, from each Date in the input
 * and drops other values.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GetDatePartFunction implements CustomFunction<Integer>{
    private int part;
    /**
     * part is a Calendar field constant such as Calendar.YEAR.
     */
    public GetDatePartFunction(int part){
       this.part = part;
    }
    @Override
    public List<Integer> apply(List<Object> values) {
        List<Integer> result = new ArrayList<>();
        // One Calendar in the default time zone is reused for all values. Each setTime call
        // overwrites its previous state.
        Calendar cld = Calendar.getInstance();
        for (Object value:values) {
            if(value instanceof java.util.Date){
                cld.setTime((java.util.Date) value);
                //  Calendar counts months from 0
                result.add(part == Calendar.MONTH ? cld.get(part) + 1 : cld.get(part));
            }
        }
        return result;
    }
}
