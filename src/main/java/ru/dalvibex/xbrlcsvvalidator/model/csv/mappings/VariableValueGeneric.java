/*
 * Pairs a variable with an XPath 2 value and exposes it as an expression variable named after the
 * variable, either typed or converted to a string.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Exception;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

/**
 * значение переменной
 */
public class VariableValueGeneric extends VariableValue {

    XPath2Value value;

    public VariableValueGeneric(Variable variable, XPath2Value value) {
        super(variable);

        this.value = value;
    }

    @Override
    public XPath2ExpressionVariable getValue() {
        // The variable name becomes the local part of a QName with no namespace, and each call
        // builds a new wrapper.
        return new XPath2ExpressionVariable(new QName(getVariable().getName()), value);
    }

    @Override
    public XPath2ExpressionVariable getValueAsString() {
        try {
            // Conversion errors are rethrown unchecked.
            return new XPath2ExpressionVariable(new QName(getVariable().getName()), new XPath2Value(value.getString()));
        } catch (XPath2Exception e) {
            throw new RuntimeException(e);
        }
    }
}
