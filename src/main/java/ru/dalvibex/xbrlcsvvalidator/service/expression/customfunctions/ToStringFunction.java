/*
 * Formats each Date with a SimpleDateFormat pattern and each Integer with toString, and drops
 * other values.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ToStringFunction implements CustomFunction<String>{
    String format = "yyyy-MM-dd";
    public ToStringFunction(String text){
        // The empty forms keep the default yyyy-MM-dd pattern. Any other text must quote its
        // pattern, as in dateToString('dd.MM.yyyy'), because one character is cut from each side.
        if (text.equals("toString()")||text.equals("intToString()"))return;
        format = text.substring(text.indexOf("(")+2, text.indexOf(")")-1);
        // YYYY and DD mean week year and day of year in SimpleDateFormat, so this spelling is
        // mapped to calendar year and day.
        if(format.equals("YYYY-MM-DD"))format="yyyy-MM-dd";
    }
    @Override
    public List<String> apply(List<Object> values) {
        List<String> result = new ArrayList<>();
        for (Object value:values) {
            if(value instanceof java.util.Date){
                java.util.Date date = (java.util.Date) value;
                result.add(new SimpleDateFormat(format).format(date));
            }
            else if(value instanceof Integer){
                result.add(value.toString());
            }
        }
        return result;
    }
}
