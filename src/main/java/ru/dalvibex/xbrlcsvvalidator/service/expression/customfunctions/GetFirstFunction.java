package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.ArrayList;
import java.util.List;

public class GetFirstFunction implements CustomFunction<Object> {
    @Override
    public List<Object> apply(List<Object> o) {
        List<Object> result = new ArrayList<>();
        result.add(o.get(0));
        return result;
    }
}
