/*
 * Contract for the shared factory behind expressions. It owns the Saxon processor and namespace
 * prefixes, parses context documents, hands out expressions and scans expression text for variable
 * names.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import java.util.Map;
import java.util.Set;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XdmItem;

import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public interface ExpressionEvaluator {

    Processor getProcessor();

    XmlNamespaceManager getNamespaces();

    void setNamespaces(Map<String, String> prefixToNamespaceMap);

    XdmItem getContext() throws XPath2Exception;

    XdmItem getContext(String contextXml) throws XPath2Exception;

    XPathCompiler getCompiler();

    Expression getExpression(String expression) throws XPath2Exception;

    /**
     * Returns the XPath effective boolean value of the supplied value.
     */
    boolean getBoolean(GetXdmValue value) throws XPath2Exception;

    Set<String> getVariables(String expression);

}
