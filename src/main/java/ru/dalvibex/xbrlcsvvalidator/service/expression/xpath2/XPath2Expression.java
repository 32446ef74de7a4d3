/*
 * Compiles one XPath 2.0 text once and evaluates it many times. The constructor scans the text for
 * $names and resolves them to a URI plus local part. It then declares these names and every known
 * prefix on its own compiler, and compiles the text as rewritten by insertXsdate. Variable-free
 * evaluations reuse one selector and cache their results per context item. Evaluations with
 * variables load a fresh selector, bind the supplied values and fill any still-unset variables
 * with empty strings.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XPathExecutable;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmValue;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class XPath2Expression implements Expression {

    protected String _expression;
    /**
     * Variable names as namespace URI plus local part, fixed at construction from the raw text.
     */
    protected Set<QName> _variableNames;
    protected ExpressionEvaluator _expressionEvaluator;
    protected Processor _processor;
    protected XPathExecutable _executable;
    /**
     * Reused as it is for expressions without variables, and replaced by a fresh load from
     * _executable on each evaluation with variables.
     */
    protected XPathSelector _selector;
    protected XPathCompiler _compiler;
    protected XmlNamespaceManager _namespaces;
    /**
     * Results of variable-free evaluations keyed by context item; never filled for expressions
     * with variables.
     */
    protected Map<XdmItem, XPath2Value> _results = new HashMap<>();
    private Boolean useNumericIfAvailable;

    public XPath2Expression(ExpressionEvaluator expressionEvaluator, String expression) throws XPath2Exception {

        _expressionEvaluator = expressionEvaluator;
        _expression = expression;
        _namespaces = expressionEvaluator.getNamespaces();
        _processor = expressionEvaluator.getProcessor();
        // Must come before getSelector, which declares these names on the compiler; _namespaces
        // must already be set for the prefix lookups.
        _variableNames = getVariables(_namespaces, expression);

        // Compiles eagerly, so a syntax error or an undeclared prefix makes the constructor throw
        // XPath2Exception.
        getSelector();
    }

    protected void getSelector() throws XPath2Exception {

        _compiler = _processor.newXPathCompiler();

        // The declarations must be on the compiler before compile runs, since compiling resolves
        // every prefix and $name against them.
        this.declareVariables();

        try {
            _executable = _compiler.compile(this.insertXsdate(_expression));
            _selector = _executable.load();
        } catch (SaxonApiException ex) {
            throw new XPath2Exception(ex.getMessage());
        }
    }

    protected Set<QName> getVariables(XmlNamespaceManager namespaces, String expression) {

        Set<QName> result = new HashSet<>();

        Set<String> listVars = _expressionEvaluator.getVariables(expression);
        for (String v : listVars) {

            QName qname = null;

            String prefix = null;
            prefix = Util.getPrefix(v);

            // A name with a non-empty prefix from Util.getPrefix takes that prefix's URI from the
            // manager. Any other name becomes a no-namespace QName of the whole text.
            if (prefix != null && !"".equals(prefix)) {
                qname = new QName(namespaces.lookupNamespace(prefix), Util.getLocalName(v));
            } else {
                qname = new QName(v);
            }

            result.add(qname);
        }

        return result;
    }

    protected void declareVariables() {

        //  namespaces
        for (String prefix : _namespaces.getPrefixes().keySet()) {
            if (prefix == null || "".equals(prefix)) {
                continue;
            }
            _compiler.declareNamespace(prefix, _namespaces.lookupNamespace(prefix));
        }

        //  variables
        for (QName variable : _variableNames) {
            _compiler.declareVariable(new net.sf.saxon.s9api.QName(_namespaces.lookupPrefix(variable.getNamespaceURI()),
                    variable.getNamespaceURI(), variable.getLocalPart()));
        }
    }

    @Override
    public boolean hasVariables() {

        if (_variableNames != null) {
            // True when at least one $name was found in the text; this choice switches caching and
            // selector reuse in evaluateExpression.
            return !_variableNames.isEmpty();
        } else {
            return false;
        }
    }

    @Override
    public void bindVariables(List<ExpressionVariable> expressionVariables) throws XPath2Exception {

        try {

            XdmValue xdmValue = null;
            for (ExpressionVariable expressionVariable : expressionVariables) {

                // Variables not named in this expression are skipped, so callers may pass one
                // shared list to many expressions; names match on URI and local part.
                if (!_variableNames.contains(expressionVariable.getName())) {
                    continue;
                }

                xdmValue = expressionVariable.getXdmValue();
                
                // Binds on the current _selector, so this must follow any reload of it; a later
                // entry with the same name overwrites an earlier one.
                _selector.setVariable(
                        new net.sf.saxon.s9api.QName(_namespaces.lookupPrefix(expressionVariable.getName().getNamespaceURI()),
                                expressionVariable.getName().getNamespaceURI(),
                                expressionVariable.getName().getLocalPart()), xdmValue);
            }
            
        } catch (SaxonApiException sae) {
            throw new XPath2Exception(sae.getMessage());
        }
    }

    @Override
    public synchronized XPath2Value evaluateExpression(final XdmItem context, final List<ExpressionVariable> expressionVariables) throws XPath2Exception {

        try {

            XPath2Value result = null;

            // Checks the cache only for variable-free expressions, whose result depends on the
            // context alone.
            if (!this.hasVariables()) {
                result = _results.get(context);
                if (result != null) {
                    return result;
                }
            }

            //  a new selector for each call: no variable keeps the value of an earlier call
            if (this.hasVariables()) {
                _selector = _executable.load();
            }

            // With a null list nothing is bound here, and any variable is left to the fallback
            // below.
            if (this.hasVariables() && expressionVariables != null) {
                this.bindVariables(expressionVariables);
            }

            _selector.setContextItem(context);

            try {
                result = new XPath2Value(_selector.evaluate());
            } catch (SaxonApiException sae) {
                //  it might be that not all variables are set
                if (sae.getMessage().startsWith("No value has been supplied for variable")) {
                    //some variables are missing - bind them as empty string

                    Set<QName> variables = this.getVariables(_namespaces, sae.getMessage());
                    // Reuses the $name scan on Saxon's error message, so only names written there
                    // with a leading $ are recovered and bound.
                    List<ExpressionVariable> list = new ArrayList<>();

                    for (QName v : variables) {

                        XPath2ExpressionVariable variable = new XPath2ExpressionVariable(v, new XPath2XdmValueAdapter(new XdmAtomicValue("")));
                        list.add(variable);
                    }

                    // bindVariables skips any recovered name that is not one of this expression's
                    // variables.
                    this.bindVariables(list);
                    // A second failure is not caught here and ends in the outer catch as
                    // XPath2Exception.
                    result = new XPath2Value(_selector.evaluate());
                } else {
                    throw sae;
                }
            }

            // Stored only after a successful evaluation, so failures are never cached.
            if (!this.hasVariables()) {
                _results.put(context, result);
            }

            return result;

        } catch (SaxonApiException sae) {
            throw new XPath2Exception(sae.getMessage());
        }
    }

    @Override
    public Set<QName> getExpressionVariableNames() {
        return this.hasVariables() ? _variableNames : new HashSet<>();
    }

    @Override
    public boolean isUseNumericIfAvailable() {

        if (useNumericIfAvailable == null) {
            // Any of these substrings anywhere in the text, even inside a string literal, turns
            // numeric use off.
            useNumericIfAvailable = !_expression.contains("matches")
                && !_expression.contains("/text()")
                && !_expression.contains("string(")
                && !_expression.contains("xfi:scenario(");
            
            //  an expression made only of variables joined by and/or gets no numeric preprocessing
            if (useNumericIfAvailable) {

                // Matches runs of $names wrapped in brackets and joined by and/or. For "$a and $b"
                // nothing is left, so the answer is false; "$a > 0" leaves "> 0", so it stays
                // true.
                Pattern pattern = Pattern.compile("((\\(*\\$+(\\w+:+)*\\w+(\\-*\\w*)*)\\)*)*(\\s+(and|or)\\s*)*\\s*\\)*");
                Matcher m = pattern.matcher(_expression);

                if (StringUtils.isBlank(m.replaceAll(""))) {
                    useNumericIfAvailable = false;
                }
            }
        }

        return useNumericIfAvailable;
    }

    public String insertXsdate(String expression) {

        String[] maxMinOperators = {"max","min"};
        String[] dateTags = {"xbrli:instant", "xbrli:startDate", "xbrli:endDate"};

        boolean containsOperator = false;
        for (String op: maxMinOperators) {
            containsOperator = expression.contains(op);
            if (containsOperator) { break; }
        }

        //  appends /xs:date(.) to the argument of max/min when it refers to period dates
        if (containsOperator) {
            
            // Example: max(xbrli:instant) finds max at 0, and its bracket pair closes at 17. The
            // argument names xbrli:instant, so the result is max(xbrli:instant/xs:date(.)) and
            // scanning resumes at 28.
            int startIndex = 0;
            while (startIndex < expression.length()) {
                
                //  earliest occurrence of any of the operators
                int indexOfAnyOperator = expression.indexOf(maxMinOperators[0], startIndex);
                String foundOperator = maxMinOperators[0];

                for (int i = 1; i < maxMinOperators.length; i++) {
                    int foundIndex = expression.indexOf(maxMinOperators[i], startIndex);
                    if (foundIndex != -1 && (indexOfAnyOperator == -1 || foundIndex < indexOfAnyOperator)) {
                        indexOfAnyOperator = foundIndex;
                        foundOperator = maxMinOperators[i];
                    }
                }

                if (indexOfAnyOperator == -1) {
                    startIndex = expression.length();
                    continue;
                } else {
                    startIndex = indexOfAnyOperator + foundOperator.length();
                }

                int operatorClosedBracketIndex = startIndex;
                int numOfOpenedBrackets = 0;

                // Counts bracket depth from startIndex. If the character there is not '(', or the
                // brackets never balance, the closing index stays at startIndex, the argument is
                // empty and nothing is inserted.
                for (int i = startIndex; i < expression.length(); i++) {

                    if (expression.charAt(i) == '(') {
                        numOfOpenedBrackets++;
                    } else if (expression.charAt(i) == ')') {
                        numOfOpenedBrackets--;
                    }

                    if (numOfOpenedBrackets == 0) {
                        operatorClosedBracketIndex = i;
                        break;
                    }
                }

                int indexOfLastNonEmptyChar = operatorClosedBracketIndex;
                for (int i = operatorClosedBracketIndex; i > startIndex; i--) {

                    if (expression.charAt(i) == ' ') {
                        indexOfLastNonEmptyChar--;
                    } else {
                        break;
                    }
                }

                String xsdateStr = "/xs:date(.)";

                if (indexOfLastNonEmptyChar > xsdateStr.length()) {
                    
                    // Compares the 11 characters just before the closing bracket with /xs:date(.),
                    // so an argument already converted is skipped; a bracket at index 11 or less
                    // skips this check.
                    String lastSymbolsBeforeBracket = expression.substring(indexOfLastNonEmptyChar - xsdateStr.length(), indexOfLastNonEmptyChar);

                    if (lastSymbolsBeforeBracket.equals(xsdateStr)) {
                        startIndex = operatorClosedBracketIndex;
                        continue;
                    }
                }

                String expressionInsideOperator = operatorClosedBracketIndex > startIndex
                        ? expression.substring(startIndex + 1, operatorClosedBracketIndex) : "";
                boolean expressionContainsAnyTag = false;
                
                for (String tag: dateTags) {
                    if (expressionInsideOperator.contains(tag)) {
                        expressionContainsAnyTag = true;
                        break;
                    }
                }

                // The text is inserted just before the closing bracket. An argument without a date
                // tag is left alone, and the scan goes on after the operator name.
                if (expressionContainsAnyTag) {
                    expression = expression.substring(0, operatorClosedBracketIndex) + xsdateStr + expression.substring(operatorClosedBracketIndex);
                    startIndex = operatorClosedBracketIndex + xsdateStr.length();                    
                }
            }
        }

        return expression;
    }
}
