/*
 * Groups filters under a boolean filter. Any FormulaResource passed to addFormulaResource that is
 * a Filter is kept as a sub-filter in arrival order, and any other resource is ignored.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaResource;

public class BooleanFilter extends Filter {
    private List<Filter> subFilters = new ArrayList<>();

    public List<Filter> getSubFilters() {
        return subFilters;
    }

    public BooleanFilter(FormulaLink link, String id, String role, String title, String label) {
        super(link, id, role, title, label);

    }

    /**
     * Resources that are not Filters are dropped, and the superclass method is not called for
     * them.
     */
    @Override
    public void addFormulaResource(FormulaResource formulaResource) {
        if (formulaResource instanceof Filter) {
            subFilters.add((Filter) formulaResource);
        }
    }

    public BooleanFilter(FormulaLink link, XMLStreamReader xmlr) {
        super(link, xmlr);
    }
}
