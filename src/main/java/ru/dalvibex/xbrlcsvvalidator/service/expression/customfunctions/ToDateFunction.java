/*
 * Parses each String in the input into a Date with a SimpleDateFormat pattern taken from the
 * function text. Non-String values are dropped.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToDateFunction implements CustomFunction<Date>{
    String format ="yyyy-MM-dd";
    public ToDateFunction (String text){
        // The +2 and -1 cut one quote from each side, so "toDate('dd.MM.yyyy')" gives the pattern
        // dd.MM.yyyy. The default pattern is always overwritten.
        format = text.substring(text.indexOf("(")+2, text.indexOf(")")-1);
        // In SimpleDateFormat, YYYY means week year and DD means day of year, so this spelling is
        // remapped.
        if(format.equals("YYYY-MM-DD"))format="yyyy-MM-dd";
    }
    @Override
    public List<Date> apply(List<Object> values) {
        List<Date> result = new ArrayList<>();
        for (Object value:values) {
            if(value instanceof String){
                try {
                    result.add(new SimpleDateFormat(format).parse((String) value));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
