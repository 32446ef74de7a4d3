/*
 * Evaluates XPath 2.0 expressions through one ExpressionEvaluatorImpl, fetching each expression by
 * its text with getExpression and binding variables on every call. The tests check that a variable
 * bound in one call does not carry over to a later call, that a type error is thrown as
 * XPath2Exception, and that a numeric variable built from an XdmItem keeps that same item.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmItem;

import org.junit.jupiter.api.Test;

/**
 * An XPath 2.0 expression evaluated as the assertions evaluate it: cached by its text, with its variables bound per call.
 */
class XPath2ExpressionTest {

    /**
     * Shared by the calls within a test; JUnit builds a new instance for each test.
     */
    private final ExpressionEvaluatorImpl evaluator = new ExpressionEvaluatorImpl();

    private static ExpressionVariable variable(String name, String value) {
        return new XPath2ExpressionVariable(new QName(name), new XPath2Value(value));
    }

    @Test
    void aVariableLeftOutOfALaterCallTakesTheEmptyStringNotTheEarlierValue() throws Exception {
        Expression expression = evaluator.getExpression("$a");
        assertEquals("x", expression.evaluateExpression(evaluator.getContext(), List.of(variable("a", "x"))).getString());
        // The same text is fetched again and evaluated with nothing bound; $a must give "", not
        // the "x" of the first call.
        assertEquals("", evaluator.getExpression("$a").evaluateExpression(evaluator.getContext(), List.of()).getString());
    }

    @Test
    void aTypeErrorIsThrownNotReturnedAsNoResult() throws Exception {
        Expression expression = evaluator.getExpression("$a + 1");
        // "x" + 1 is a type error, so evaluation must throw.
        assertThrows(XPath2Exception.class, () -> expression.evaluateExpression(evaluator.getContext(), List.of(variable("a", "x"))));
    }

    @Test
    void aNumericVariableKeepsAnEmptyElementAsItIs() throws Exception {
        XdmItem empty = evaluator.getContext("<a/>");
        // assertSame: the empty element is handed back as the very same item, not converted to a
        // number.
        assertSame(empty, new XPath2ExpressionVariableNumeric(new QName("a"), new XPath2Value(empty)).getXdmValue());
    }
}
