/*
 * Returns a one-element list holding the last input value, of any type. An empty input throws
 * IndexOutOfBoundsException.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

public class GetLastFunction implements CustomFunction<Object> {
    @Override
    public List<Object> apply(List<Object> values) {
        List<Object> result = new ArrayList<>();
        result.add(values.get(values.size()-1));
        return result;
    }
}
