/*
 * Lazily builds one Saxon processor and caches three things, each keyed by its source text: parsed
 * context documents, compiled expressions and variable-name scans. A repeated request therefore
 * returns the same object. A namespace manager preloaded with XBRL prefixes is shared with every
 * XPath2Expression made here, and each expression declares the prefixes when it compiles. A prefix
 * added later through setNamespaces is therefore not declared in an expression that is already
 * cached.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;

import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class ExpressionEvaluatorImpl implements ExpressionEvaluator {

    private Processor _processor;
    private XmlNamespaceManager _namespaces;

    private Map<String, XdmItem> _contexts = new HashMap<>();
    /**
     * Expressions keyed by expression text; an expression is compiled only on its first request.
     */
    private Map<String, Expression> _expressions = new HashMap<>();

    /**
     * Compiled once for the text $vv1 and reused by every getBoolean call.
     */
    private XPathSelector _booleanSelector;
    private Pattern _variablesPattern;
    private Map<String, Set<String>> _variables = new HashMap<>();
    private XPathCompiler _compiler;

    @Override
    public Processor getProcessor() {
        // Created on first call and reused, so all expressions and context documents built here
        // share one processor.
        if (_processor == null) {
            _processor = new Processor(new Configuration());
        }

        return _processor;
    }

    @Override
    public XmlNamespaceManager getNamespaces() {

        // Built on first call with a fixed set of XBRL and XML prefixes; setNamespaces adds to
        // this same manager.
        if (_namespaces == null) {
            _namespaces = new XmlNamespaceManager();
            _namespaces.addNamespace("xfi", "http://www.xbrl.org/2008/function/instance");
            _namespaces.addNamespace("fn", "http://www.w3.org/2005/xpath-functions");
            _namespaces.addNamespace("xbrli", "http://www.xbrl.org/2003/instance");
            _namespaces.addNamespace("xbrldi", "http://xbrl.org/2006/xbrldi");
            _namespaces.addNamespace("link", "http://www.xbrl.org/2003/linkbase");
            _namespaces.addNamespace("iso4217", "http://www.xbrl.org/2003/iso4217");
            _namespaces.addNamespace("nonnum", "http://www.xbrl.org/dtr/type/non-numeric");
            _namespaces.addNamespace("xbrldt", "http://xbrl.org/2005/xbrldt");
            _namespaces.addNamespace("xlink", "http://www.w3.org/1999/xlink");
            _namespaces.addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        }

        return _namespaces;
    }

    @Override
    public void setNamespaces(Map<String, String> prefixToNamespaceMap) {

        XmlNamespaceManager mgr = this.getNamespaces();
        
        for (String prefix : prefixToNamespaceMap.keySet()) {
            // Null, empty and xmlns keys are skipped, so a default namespace or a
            // namespace-declaration entry never becomes a prefix here.
            if (prefix == null || "".equals(prefix) || prefix.equals("xmlns")) {
                continue;
            }
            mgr.addNamespace(prefix, prefixToNamespaceMap.get(prefix));
        }
    }

    @Override
    public XdmItem getContext() throws XPath2Exception {
        return getContext("<xbrl/>");
    }

    @Override
    public synchronized XdmItem getContext(String xbrl) throws XPath2Exception {

        // Looked up by the exact string, so texts that differ only in whitespace are parsed and
        // cached separately.
        XdmItem context = _contexts.get(xbrl);

        if (context == null) {

            Source xmlDocument = null;

            try {

                xmlDocument = new StreamSource(new StringReader(xbrl));

                XdmNode node = this.getProcessor().newDocumentBuilder().build(xmlDocument);
                Iterable<XdmNode> children = node.children();
                Iterator<XdmNode> iterator = children.iterator();
                // The first child of the document node is taken as the context, so for <xbrl/> the
                // context is the xbrl element, not the document.
                context = iterator.next();

                _contexts.put(xbrl, context);

            } catch (SaxonApiException e) {
                throw new XPath2Exception(e.getMessage());
            }
        }

        return context;
    }

    @Override
    public synchronized Expression getExpression(String expression) throws XPath2Exception {

        Expression result;

        // A cache hit returns the same instance to every caller, so callers share its selector and
        // result cache.
        result = _expressions.get(expression);
        if (result != null) {
            return result;
        }

        result = new XPath2Expression(this, expression);
        _expressions.put(expression, result);

        return result;
    }

    @Override
    public XPathCompiler getCompiler() {
        if (_compiler == null) {
            _compiler = getProcessor().newXPathCompiler();
        }

        return _compiler;
    }

    protected XPathSelector getBooleanSelector() throws XPath2Exception {
        
        if (_booleanSelector == null) {
            
            // This compiler declares only vv1. The compiled $vv1 returns whatever value is bound,
            // which lets getBoolean apply XPath's effective-boolean rules to any value.
            XPathCompiler boolCompiler = getProcessor().newXPathCompiler();
            boolCompiler.declareVariable(new QName("vv1"));
            
            try {
                _booleanSelector = boolCompiler.compile("$vv1").load();
            } catch (SaxonApiException ex) {
                throw new XPath2Exception(ex.getMessage());
            }
        }
        
        return _booleanSelector;
    }

    @Override
    public synchronized boolean getBoolean(GetXdmValue value) throws XPath2Exception {
        
        try {
            XPathSelector selector = this.getBooleanSelector();
            selector.setVariable(new QName("vv1"), value.getXdmValue());
            // Per XPath, an empty sequence or a zero-length string gives false, and a single
            // number gives false only for zero or NaN.
            return selector.effectiveBooleanValue();
        } catch (SaxonApiException sae) {
            throw new XPath2Exception(sae.getMessage());
        }
    }

    public Pattern getVariablesPattern() {
        if (_variablesPattern == null) {
            //  all groups of symbols (localname or prefix:localname or prefix-name.localname) preceding with $ without $ 
            _variablesPattern = Pattern.compile("(?<=\\$)((\\w+\\:{1})*\\w+((\\-|\\.){1}\\w+)*)");
        }

        return _variablesPattern;
    }
    
    @Override
    public synchronized Set<String> getVariables(String expression) {

        // Returns the cached set itself, so a caller that modifies it changes the result of later
        // calls on the same text.
        Set<String> allMatches = _variables.get(expression);
        if (allMatches != null) {
            return allMatches;
        }

        allMatches = new HashSet<>();

        Pattern pattern = this.getVariablesPattern();
        Matcher m = pattern.matcher(expression);

        // Names are collected without their $; for "$a:b + $c-d.e + $a:b" the set is {a:b, c-d.e},
        // with the duplicate folded into one entry.
        while (m.find()) {

            allMatches.add(m.group());
        }

        _variables.put(expression, allMatches);

        return allMatches;
    }
    
}
