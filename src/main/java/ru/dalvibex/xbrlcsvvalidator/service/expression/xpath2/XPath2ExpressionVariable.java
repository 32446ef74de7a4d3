/*
 * Named variable binding that pairs a namespace-qualified name with a source of its value.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmValue;

public class XPath2ExpressionVariable implements ExpressionVariable {

    private QName _name = null;
    private GetXdmValue _value = null;

    @Override
    public void setName(QName name) {
        this._name = name;
    }

    @Override
    public QName getName() {
        return _name;
    }

    public void setValue(GetXdmValue value) {
        this._value = value;
    }

    public GetXdmValue getValue() {
        return _value;
    }

    public XPath2ExpressionVariable(QName name, GetXdmValue value) {

        _name = name;
        _value = value;
    }

    @Override
    public XdmValue getXdmValue() throws XPath2Exception {

        // Read from the source on every call, so a value replaced through setValue is the one the
        // next binding sees.
        return _value.getXdmValue();
    }
}
