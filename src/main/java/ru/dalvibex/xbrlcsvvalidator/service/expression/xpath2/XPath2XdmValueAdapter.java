/*
 * Fixed Saxon value wrapped as a GetXdmValue, used for example to bind the empty-string fallback
 * to missing variables.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import net.sf.saxon.s9api.XdmValue;

public class XPath2XdmValueAdapter implements GetXdmValue{

    private XdmValue _value;

    public XdmValue getValue() {
        return _value;
    }

    public XPath2XdmValueAdapter(XdmValue value) {
        _value = value;
    }

    @Override
    public XdmValue getXdmValue(){
        return _value;
    }
}
