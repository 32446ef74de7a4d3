/*
 * Variable whose value is offered to XPath as xs:decimal when its text is a number. Each
 * getXdmValue call reads the wrapped value. A node or atomic value whose whole string parses as a
 * decimal comes back as a new decimal atomic value; anything else passes through unchanged.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;

public class XPath2ExpressionVariableNumeric extends XPath2ExpressionVariable {

    public XPath2ExpressionVariableNumeric(QName name, GetXdmValue value) {

        super(name, value);
    }

    @Override
    public XdmValue getXdmValue() throws XPath2Exception {

        return tryConvertToDecimal(super.getXdmValue());
    }
    
    private XdmValue tryConvertToDecimal(XdmValue xdmValue) {

        XdmValue result = xdmValue;

        if (xdmValue instanceof XdmNode) {

            XdmNode node = (XdmNode) xdmValue;
            Iterable<XdmNode> children = node.children();
            Iterator<XdmNode> iterator = children.iterator();

            // Uses the node's first child, such as the element inside a document node, or the node
            // itself when it has none.
            XdmNode elementNode = iterator.hasNext() ? iterator.next() : node;

            String s = elementNode.getStringValue();

            // Locale.ROOT keeps '.' as the decimal separator whatever the default locale; parsing
            // to BigDecimal avoids binary rounding.
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.ROOT);
            df.setParseBigDecimal(true);

            try {
                // Non-numeric text keeps the original value, because the parse exception is
                // swallowed.
                BigDecimal decimalValue = parseWhole(df, s);
                result = new XdmAtomicValue(decimalValue);
            } catch (ParseException e) {
            }
        }

        if (xdmValue instanceof XdmAtomicValue) {

            XdmAtomicValue val = (XdmAtomicValue) xdmValue;
            
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.ROOT);
            df.setParseBigDecimal(true);

            try {
                BigDecimal decimalValue = parseWhole(df, val.getStringValue());
                result = new XdmAtomicValue(decimalValue);

            } catch (ParseException e) {
            }
        }

        return result;
    }

    //  the whole text, not only its leading digits
    private static BigDecimal parseWhole(DecimalFormat df, String s) throws ParseException {
        ParsePosition position = new ParsePosition(0);
        BigDecimal decimalValue = (BigDecimal) df.parse(s, position);
        // Null means nothing parsed, as with empty text. Stopping before the end rejects partial
        // numbers, so 12abc fails at index 2 instead of giving 12.
        if (decimalValue == null || position.getIndex() != s.length()) {
            throw new ParseException(s, position.getIndex());
        }
        return decimalValue;
    }
}
