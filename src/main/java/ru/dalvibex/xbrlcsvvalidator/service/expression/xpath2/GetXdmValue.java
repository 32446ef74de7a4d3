/*
 * Anything that can supply a Saxon value for binding or evaluation.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import net.sf.saxon.s9api.XdmValue;

public interface GetXdmValue {

    XdmValue getXdmValue() throws XPath2Exception;    
}
