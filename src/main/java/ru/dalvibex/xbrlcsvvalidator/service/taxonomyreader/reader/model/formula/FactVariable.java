/*
 * Models a fact variable from a formula linkbase. create reads its attributes through StAX, and
 * addFormulaResource then attaches the filter resources that link to it. The covered aspects and
 * the included and excluded dimensions come from those filters. They are merged into the sets
 * inherited from Variable once, on the first call to any of the three aspect getters. The fallback
 * value is kept as raw text and turned into an XPath2Value only on first request, and that result
 * is then cached.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import net.sf.saxon.s9api.XdmEmptySequence;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.XPath2Value;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectCover;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectCoverAspectEnum;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectDimensionsCover;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.BooleanFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.Filter;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class FactVariable extends Variable {
    private final List<Filter> filters = new ArrayList<>();
    private boolean nils;
    private boolean matches;
    private String fallbackStringValue;
    /**
     * Cache for the parsed fallback; stays null until getFallbackXPath2Value parses a value that
     * is not blank.
     */
    private XPath2Value fallbackXPath2Value;
    /**
     * Set once the filters have been merged into the aspect sets, so the merge happens only once.
     */
    private boolean isAspectCoveredSet = false;


    public FactVariable(FormulaLink link, String id, String role, String title, String label, boolean bindAsSequence, String fallbackValue) {
        super(link, id, role, title, label, bindAsSequence);
        this.fallbackStringValue = fallbackValue;
    }

    public boolean isNils() {
        return nils;
    }

    public boolean isMatches() {
        return matches;
    }

    public String getFallbackStringValue() {
        return fallbackStringValue;
    }

    /**
     * A blank fallback returns null and is not cached, so it is checked again on every call. "()"
     * becomes the empty sequence. Text that parses as a long becomes a number, so "12" gives 12L.
     * Any other text, such as "abc", is kept as a string value. "0" gives the same result as the
     * parse branch would.
     */
    public XPath2Value getFallbackXPath2Value() {
        if (fallbackXPath2Value != null) {
            return fallbackXPath2Value;
        }
        if (StringUtils.isBlank(fallbackStringValue)) {
            return null;
        }
        if ("()".equals(fallbackStringValue)) {
            fallbackXPath2Value = new XPath2Value(XdmEmptySequence.getInstance());
        } else if ("0".equals(fallbackStringValue)) {
            fallbackXPath2Value = new XPath2Value(0L);
        } else {
            try {
                fallbackXPath2Value = new XPath2Value(Long.parseLong(fallbackStringValue));
            } catch (Exception e) {
                fallbackXPath2Value = new XPath2Value(fallbackStringValue);
            }
        }
        return fallbackXPath2Value;
    }

    @Override
    public void addFormulaResource(FormulaResource formulaResource) {
        if (formulaResource instanceof Filter) {
            this.filters.add((Filter) formulaResource);
        } else {
            throw new IllegalArgumentException(getClass().toString());
        }
    }

    public static FactVariable create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException {
        String id = StaxUtil.getAttribute(xmlr, "id");
        String title = StaxUtil.getAttribute(xmlr, "title");
        String label = StaxUtil.getAttribute(xmlr, "label");
        Boolean bindAsSequence = StaxUtil.getBooleanAttribute(xmlr, "bindAsSequence");
        String fallbackValue = StaxUtil.getAttribute(xmlr, "fallbackValue");
        // Role is set to an empty string, not null. The boxed bindAsSequence is unboxed into the
        // constructor's primitive parameter.
        FactVariable factVariable = new FactVariable(link, id, "", title, label, bindAsSequence, fallbackValue);
        // nils and matches are set straight on the new instance, because the constructor takes
        // neither of them.
        factVariable.nils = StaxUtil.getBooleanAttribute(xmlr, "nils");
        factVariable.matches = StaxUtil.getBooleanAttribute(xmlr, "matches");
        return factVariable;
    }

    /**
     * Adds a filter's coverage only when the filter is a cover filter. An AspectDimensionsCover
     * adds its dimensions only when dimensions is among its covered aspects. A BooleanFilter
     * recurses into its sub-filters only when it is itself a cover, so covers nested under a
     * filter that is not a cover are ignored. The checks are separate ifs, so a filter that is
     * several of these types adds to each set.
     */
    public void setFilterCover(Filter filter) {
        if (filter.isCover()) {
            if (filter instanceof AspectCover) {
                AspectCover acf = (AspectCover) filter;
                if (acf.getAspectsCovered() != null) {
                    aspectsCovered.addAll(acf.getAspectsCovered());
                }
            }
            if (filter instanceof AspectDimensionsCover) {
                AspectDimensionsCover adf = (AspectDimensionsCover) filter;
                if (adf.getAspectsCovered() != null && adf.getAspectsCovered().contains(AspectCoverAspectEnum.dimensions)) {
                    if (adf.getAspectIncludeDimension() != null) {
                        aspectIncludeDimension.addAll(adf.getAspectIncludeDimension());
                    }
                    if (adf.getAspectExcludeDimension() != null) {
                        aspectExcludeDimension.addAll(adf.getAspectExcludeDimension());
                    }
                }
            }
            if (filter instanceof BooleanFilter) {
                BooleanFilter bf = (BooleanFilter) filter;
                for (Filter subFilter : bf.getSubFilters()) {
                    setFilterCover(subFilter);
                }
            }
        }
    }

    public List<Filter> getFilters() {
        return filters;
    }

    /**
     * Filters attached after the first aspect getter call are not merged in, so all filters must
     * be added before aspects are queried.
     */
    private void setAspectCovered() {
        if (!isAspectCoveredSet) {
            for (Filter f : getFilters()) {
                setFilterCover(f);
            }
            isAspectCoveredSet = true;
        }
    }

    @Override
    public Set<AspectCoverAspectEnum> getAspectsCovered() {
        setAspectCovered();
        return aspectsCovered;
    }

    @Override
    public Set<QName> getAspectIncludeDimension() {
        setAspectCovered();
        return aspectIncludeDimension;
    }

    @Override
    public Set<QName> getAspectExcludeDimension() {
        setAspectCovered();
        return aspectExcludeDimension;
    }
}
