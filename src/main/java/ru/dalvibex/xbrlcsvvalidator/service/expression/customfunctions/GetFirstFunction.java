/*
 * Returns a one-element list holding the first input value, of any type. An empty input throws
 * IndexOutOfBoundsException.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

public class GetFirstFunction implements CustomFunction<Object> {
    @Override
    public List<Object> apply(List<Object> values) {
        List<Object> result = new ArrayList<>();
        result.add(values.get(0));
        return result;
    }
}
