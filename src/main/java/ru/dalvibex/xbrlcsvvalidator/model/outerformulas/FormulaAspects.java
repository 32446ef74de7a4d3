/*
 * Holds the period and unit aspects of a formula as strings copied from the parsed JSON aspects. A
 * period is either an instant or a duration given by a start and an end. The constructor rejects a
 * duration that has only one of its two bounds.
 */
package ru.dalvibex.xbrlcsvvalidator.model.outerformulas;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Aspects;

public class FormulaAspects {

    private String instant;
    private String periodStart;
    private String periodEnd;
    private String unit;


    /**
     * aspects must not be null. A missing period type or unit leaves the matching fields null.
     */
    public FormulaAspects(Aspects aspects) {
        if (aspects.getPeriodType() != null) {
            if (aspects.getPeriodType().getInstant() != null) {
                this.instant = aspects.getPeriodType().getInstant();
            }
            if (aspects.getPeriodType().getPeriodStart() != null) {
                this.periodStart = aspects.getPeriodType().getPeriodStart();
            }
            if (aspects.getPeriodType().getPeriodEnd() != null) {
                this.periodEnd = aspects.getPeriodType().getPeriodEnd();
            }
            // Blank counts as absent. A set start with a blank end throws, and so does the
            // reverse. Both blank or both set passes, and instant is not checked against either
            // bound.
            if (StringUtils.isBlank(periodStart) && StringUtils.isNotBlank(periodEnd) || StringUtils.isNotBlank(periodStart) && StringUtils.isBlank(periodEnd)) {
                throw new IllegalArgumentException("periodStart and periodEnd must be presented both for a duration aspect");
            }
        }

        if (aspects.getUnit() != null) {
            this.unit = aspects.getUnit();
        }
    }

    public String getUnit() {
        return unit;
    }

    public String getInstant() {
        return instant;
    }

    public String getPeriodStart() {
        return periodStart;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }
}
