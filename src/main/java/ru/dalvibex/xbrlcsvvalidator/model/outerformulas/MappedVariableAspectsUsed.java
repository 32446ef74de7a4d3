/*
 * Records which aspects a mapped variable uses as three booleans: instant, duration and unit. The
 * flags are built either from a JSON mapping or passed in directly. Both constructors keep instant
 * and duration from being true together and throw IllegalArgumentException otherwise. Values
 * missing from the JSON leave their flag false.
 */
package ru.dalvibex.xbrlcsvvalidator.model.outerformulas;

import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Mapping;

public class MappedVariableAspectsUsed {


    private boolean instant = false;
    private boolean duration = false;
    private boolean unit = false;


    /**
     * A null aspect leaves all flags false. A present aspect must carry a non-null period type.
     */
    public MappedVariableAspectsUsed(Mapping mapping) {
        if (mapping.getAspect() != null) {
            if (mapping.getAspect().getPeriodType().getInstant() != null) {
                // Instant is assigned before duration is read, so the exclusivity check below can
                // see it.
                this.instant = mapping.getAspect().getPeriodType().getInstant();
            }
            if (mapping.getAspect().getPeriodType().getDuration() != null) {
                // Instant true with duration true throws. Duration true with instant null or false
                // is kept.
                if (this.instant && mapping.getAspect().getPeriodType().getDuration()) {
                    throw new IllegalArgumentException("Aspect options 'instant' and 'duration' are mutualy exclusive!");
                }
                this.duration = mapping.getAspect().getPeriodType().getDuration();
            }
            if (mapping.getAspect().getUnit() != null) {
                this.unit = mapping.getAspect().getUnit();
            }
        }
    }

    /**
     * Builds a flag set without JSON, applying the same exclusivity rule.
     */
    public MappedVariableAspectsUsed(boolean instant, boolean duration, boolean unit) {
        if (instant && duration) {
            throw new IllegalArgumentException("Aspect options 'instant' and 'duration' are mutualy exclusive!");
        }
        this.instant = instant;
        this.duration = duration;
        this.unit = unit;
    }

    public boolean getInstant() {
        return instant;
    }

    public boolean getDuration() {
        return duration;
    }


    public boolean getUnit() {
        return unit;
    }

}
