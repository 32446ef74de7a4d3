/*
 * Parses the aspect flags of a mapping into booleans, using the same rules as
 * MappedVariableAspectsUsed. Each flag stays false unless the JSON sets it, and instant and
 * duration both true throws IllegalArgumentException.
 */
package ru.dalvibex.xbrlcsvvalidator.model.outerformulas;

import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Mapping;

public class MappedVariableAspect {

    // аспекты instant и duration взаимоисключающие, по умолчанию все false

    private String instantExpression;
    private String durationExpression;
    private String unitExpression;

    private boolean instant = false;
    private boolean duration = false;
    private boolean unit = false;

    /**
     * When an aspect is present, its period type must be non-null, because it is dereferenced
     * without a check.
     */
    public MappedVariableAspect(Mapping mapping, Formula formula) {
        if (mapping.getAspect() != null) {
            if (mapping.getAspect().getPeriodType().getInstant() != null) {
                this.instant = mapping.getAspect().getPeriodType().getInstant();
            }
            if (mapping.getAspect().getPeriodType().getDuration() != null) {
                // Instant is read first, so this sees it. For example, instant true with duration
                // false passes, but instant true with duration true throws.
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
}
