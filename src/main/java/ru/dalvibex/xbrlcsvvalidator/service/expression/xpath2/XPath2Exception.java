/*
 * Checked error carrying only a message; Saxon failures are rethrown as this.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

public class XPath2Exception extends Exception {

    public XPath2Exception(String msg) {
        super(msg);
    }
}
