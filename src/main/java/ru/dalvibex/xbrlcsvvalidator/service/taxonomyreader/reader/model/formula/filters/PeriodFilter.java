/*
 * A period filter that carries a test expression, which comes either from the constructor or from
 * the test attribute read off the stream reader. It reports the period aspect as covered, adding
 * it to the superclass's set the first time getAspectsCovered is called.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.Set;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaVariableFilterArc;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

public class PeriodFilter extends Filter {


    private String test;
    public PeriodFilter(FormulaLink link, FormulaVariableFilterArc arc, String id, String role, String title, String label, String test) {
        super(link, id, role, title, label);
        this.test = test;
    }
    public String getTest() {
        return test;
    }

    public PeriodFilter(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
        // The superclass constructor reads from the same reader first, and then the test attribute
        // is taken.
        test = StaxUtil.getAttribute(xmlr, "test");
    }

    /**
     * Per-instance flag so that period is added once, whichever constructor built the filter.
     */
    private boolean isAspectCoveredSet = false;
    @Override
    public Set<AspectCoverAspectEnum> getAspectsCovered() {
        if (!isAspectCoveredSet) {
            addAspectCovered(AspectCoverAspectEnum.period);
            isAspectCoveredSet = true;
        }
        return super.getAspectsCovered();
    }
}
