/*
 * A filter bound to one DimensionModel that implements the dimension cover contract with its own
 * include and exclude QName sets. The include set grows through addAspectIncludeDimension, and
 * only while isCover() returns true. The dimensions aspect is added on the first getAspectsCovered
 * call.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;

public class DimensionFilter extends Filter  implements AspectDimensionsCover{

    public DimensionModel getDimension() {
        return _dimension;
    }

    private final DimensionModel _dimension;
    private Set<QName> aspectExcludeDimension = new HashSet<>();
    private Set<QName> aspectIncludeDimension = new HashSet<>();

    public DimensionFilter(FormulaLink link, String id, String role, String title, String label, DimensionModel dimension) {
        super(link, id, role, title, label);
        _dimension=dimension;
    }

    @Override
    public Set<QName> getAspectExcludeDimension() {
        return aspectExcludeDimension;
    }

    @Override
    public Set<QName> getAspectIncludeDimension() {
        return aspectIncludeDimension;
    }

    /**
     * isCover() is checked at call time, so a dimension passed while it returns false is dropped
     * and is not added if the result changes later.
     */
    protected void addAspectIncludeDimension(QName dimension)
    {
            if(isCover()) {
                aspectIncludeDimension.add(dimension);
            }

    }
    private boolean isAspectCoveredSet = false;

    @Override
    public Set<AspectCoverAspectEnum> getAspectsCovered() {
            // The dimensions aspect is added through addAspectCovered on the first call only.
            if (!isAspectCoveredSet) {
                addAspectCovered(AspectCoverAspectEnum.dimensions);
                isAspectCoveredSet = true;
            }
        return super.getAspectsCovered();
    }

}
