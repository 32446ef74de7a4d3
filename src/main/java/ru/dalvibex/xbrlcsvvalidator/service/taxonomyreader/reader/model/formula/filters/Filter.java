/*
 * Abstract base for formula filters that narrow lists of report columns. Complement and cover come
 * from the FormulaVariableFilterArc returned by getArc, and are false when no arc is set.
 * Subclasses override check; the default logs an error and keeps nothing. evaluateExpression lets
 * a filter evaluate an XPath expression after recursively binding the general variables it refers
 * to. It stops with an exception when the expression needs a fact variable not already supplied.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmSequenceIterator;
import net.sf.saxon.trans.XPathException;

import ru.dalvibex.xbrlcsvvalidator.model.csv.AssertionCheckExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.model.exception.AssertionIsNotSupportedReferenceToFactVariableInFilter;
import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Exception;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FactItem;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FactVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaResource;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaVariableFilterArc;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.GeneralVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

public abstract class Filter extends FormulaResource implements AspectCover {

    public Filter(FormulaLink link, String id, String role, String title, String label) {
        super(link, id, role, title, label);
    }

    public Filter(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
    }

    public boolean isComplement() {
        // The arc is cast to FormulaVariableFilterArc, so an arc of another type raises
        // ClassCastException here and in isCover.
        if (this.getArc() != null) {
            return ((FormulaVariableFilterArc) this.getArc()).isComplement();
        }
        return false;
    }

    public boolean isCover() {
        if (this.getArc() != null) {
            return ((FormulaVariableFilterArc) this.getArc()).isCover();
        }
        return false;
    }


    /**
     * Defaults for subclasses that do not override them: no dependence on fact variable values,
     * EvaluateFilter yields null and checkMatch rejects every item.
     */
    public boolean isDependOnFactVariableValue() {
        return false;
    }

    public List<FactItem> EvaluateFilter(List<FactItem> itemList ) {
        return null;
    };

    public boolean checkMatch(FactItem itemToFilter, FactItem[] dependentVariableValues) {
        return false;
    }

    /**
     * Fallback when a subclass has no check: logs an error naming the concrete class and returns
     * an empty list, so every column is filtered out.
     */
    public List<Column> check(List<Column> columnsSrc, AssertionCheckExpressionEvaluator assertionCheck, List<ExpressionVariable> listVars, XdmItem context) throws XPath2Exception {
        ServiceHelper.getLoggerService().error("check not found filter" + this.getClass());
        return new ArrayList<Column>();
    }

    /**
     * Binds each variable used by expression that listVars, keyed by local name, lacks, then
     * returns the same map after changing it. A general variable's select expression is resolved
     * first by recursion, so the variables it uses are bound before it is evaluated. Names that
     * resolve to neither a fact nor a general variable stay unbound. XPath failures are rethrown
     * wrapped in RuntimeException.
     */
    public Map<String, ExpressionVariable> getVars4Expression(String expression, AssertionCheckExpressionEvaluator assertionCheck, Map<String, ExpressionVariable> listVars, XdmItem context) {
        try {
            Set<String> vars = assertionCheck.getExpressionEvaluator().getVariables(expression);
            for (String varName : vars) {
                if (listVars.containsKey(varName) == false) {
                    Variable varSetVariable = assertionCheck.getVariable(varName);
                    if (varSetVariable instanceof FactVariable) {
                        // A fact variable cannot be bound inside a filter, so any one the
                        // expression needs ends the evaluation.
                        throw new AssertionIsNotSupportedReferenceToFactVariableInFilter();
                    } else if (varSetVariable instanceof GeneralVariable) {
                        GeneralVariable gv = (GeneralVariable) varSetVariable;
                        listVars = getVars4Expression(gv.getSelect(),assertionCheck,listVars,context);
                        XPath2Value gvValue = assertionCheck.evaluateExpression(gv.getSelect(),new ArrayList<ExpressionVariable>(listVars.values()),context);
                        // A multi-item result is cut to its first item, e.g. a select giving (3,
                        // 4) binds the variable to 3.
                        if(gvValue.getXdmValue().size()>1) {
                            XdmSequenceIterator<XdmItem> iterator = gvValue.getXdmValue().iterator();
                            gvValue = new XPath2Value(iterator.next());
                        }
                        String val = gvValue.getXdmValue().getUnderlyingValue().getStringValue();
                        // A string value starting with # is rejected the same way as a fact
                        // variable reference.
                        if (val.startsWith("#")) {
                            throw new AssertionIsNotSupportedReferenceToFactVariableInFilter();
                        }
                        XPath2ExpressionVariable varValue = new XPath2ExpressionVariable(new QName(varName), gvValue);
                        listVars.put(varName,varValue);
                    }
                }

            }

            return listVars;
        } catch (XPath2Exception | XPathException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Indexes listVars by local name, adds what getVars4Expression resolves, then evaluates with
     * the combined values. Two variables sharing a local name make Collectors.toMap throw
     * IllegalStateException.
     */
    public XPath2Value evaluateExpression(String expression, AssertionCheckExpressionEvaluator assertionCheck, List<ExpressionVariable> listVars, XdmItem context) throws XPath2Exception {
        Map<String, ExpressionVariable> mapVars = null;
        if (listVars.size() == 0) mapVars = new HashMap<String, ExpressionVariable>();
        else mapVars = listVars.stream().collect(Collectors.toMap(p -> p.getName().getLocalPart(), Function.identity()));
        mapVars = getVars4Expression(expression, assertionCheck, mapVars, context);
        return assertionCheck.evaluateExpression(expression, new ArrayList<ExpressionVariable>(mapVars.values()), context);

    }

    //====== cover =========
	private Set<AspectCoverAspectEnum> aspectsCovered = new HashSet<AspectCoverAspectEnum>();
	/**
	 * Aspects are recorded only when the arc sets cover, so without it getAspectsCovered stays
	 * empty.
	 */
	protected void addAspectCovered(AspectCoverAspectEnum aspect) {
		if (this.isCover()) {
			this.aspectsCovered.add(aspect);
		}
	}
	
	@Override
	public Set<AspectCoverAspectEnum> getAspectsCovered() {
		return aspectsCovered;
	}
	



}
