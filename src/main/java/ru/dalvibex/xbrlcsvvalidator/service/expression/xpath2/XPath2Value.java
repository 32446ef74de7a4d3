/*
 * Holds the result of an evaluation, or a literal built from a Java value, and exposes it as a
 * Saxon value. It can be read back as a string, decimal, integer or boolean. The numeric readers
 * parse the string form, and the boolean reader delegates to an evaluator.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import java.math.BigDecimal;
import java.net.URI;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmEmptySequence;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;
import net.sf.saxon.s9api.XdmValue;

import org.apache.commons.lang3.math.NumberUtils;

public class XPath2Value implements GetXdmValue {

    private XdmValue _value;

    public XPath2Value(XdmValue value) {
        this._value = value;
    }

    public XPath2Value(String value) {
        this._value = new XdmAtomicValue(value);
    }

    public XPath2Value(long value) {
        this._value = new XdmAtomicValue(value);
    }

    public XPath2Value(byte value) {
        this._value = new XdmAtomicValue(value);
    }

    public XPath2Value(BigDecimal value) {
        this._value = new XdmAtomicValue(value);
    }

    public XPath2Value(float value) {
        this._value = new XdmAtomicValue(value);
    }

    public XPath2Value(double value) {
        this._value = new XdmAtomicValue(value);
    }

    public XPath2Value(boolean value) {
        this._value = new XdmAtomicValue(value);
    }

    public XPath2Value(URI value) {
        this._value = new XdmAtomicValue(value);
    }

    public XdmValue getValue() {
        return this._value;
    }

    public void setValue(XdmValue value){
        this._value = value;
    }

    @Override
    public XdmValue getXdmValue() {
        return this._value;
    }

    /**
     * Needs an evaluator because the boolean rules run through its shared compiled selector.
     */
    public boolean getBoolean(ExpressionEvaluator expressionEvaluator) throws XPath2Exception {
        return expressionEvaluator.getBoolean(this);
    }

    public String getString() throws XPath2Exception {

        // An empty sequence reads as null, which the decimal and integer readers in turn return as
        // null.
        if (this.getValue() instanceof XdmEmptySequence) {
            return null;
        }

        if (this.getValue() instanceof XdmAtomicValue) {

            XdmAtomicValue atomicValue = (XdmAtomicValue) this.getValue();

            // QName atomics go through Saxon's QName string form instead of the raw atomic string.
            if (atomicValue.getValue() instanceof QName) {
                net.sf.saxon.s9api.QName qn = atomicValue.getQNameValue();
                return qn.toString();
            }

            return atomicValue.getStringValue();
        }

        if (this.getValue() instanceof XdmNode) {
            
            XdmNode nodeValue = (XdmNode) this.getValue();

            // Attribute and text nodes give their text; other nodes, such as elements, and
            // multi-item sequences fall through to toString.
            if (nodeValue.getNodeKind() == XdmNodeKind.ATTRIBUTE || nodeValue.getNodeKind() == XdmNodeKind.TEXT) {
                return nodeValue.getStringValue();
            }
        }
        
        return this.getValue().toString();
    }

    public BigDecimal getDecimal() throws XPath2Exception {
        
        // Non-numeric text throws NumberFormatException, not XPath2Exception.
        return NumberUtils.createBigDecimal(this.getString());
    }

    public Integer getInt() throws XPath2Exception {
        
        // Parsed as a Java int, so values outside int range or with a fraction throw
        // NumberFormatException.
        return NumberUtils.createInteger(this.getString());
    }
}
