/*
 * Checks how FormulaAspects reads a period type with a start and an end. Both are kept, no instant
 * is set, and a start given without an end is rejected.
 */
package ru.dalvibex.xbrlcsvvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Aspects;
import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.PeriodType;
import ru.dalvibex.xbrlcsvvalidator.model.outerformulas.FormulaAspects;

/**
 * The aspects of an outer formula: a duration keeps its start and end apart from the instant.
 */
class FormulaAspectsTest {

    /**
     * Builds Aspects whose period type carries only periodStart and periodEnd; the instant is
     * never set.
     */
    private static Aspects aspects(String periodStart, String periodEnd) {
        PeriodType periodType = new PeriodType();
        periodType.setPeriodStart(periodStart);
        periodType.setPeriodEnd(periodEnd);
        Aspects aspects = new Aspects();
        aspects.setPeriodType(periodType);
        return aspects;
    }

    @Test
    void durationKeepsItsStartAndEnd() {
        FormulaAspects formulaAspects = new FormulaAspects(aspects("$.start", "$.end"));
        assertEquals("$.start", formulaAspects.getPeriodStart());
        assertEquals("$.end", formulaAspects.getPeriodEnd());
        assertNull(formulaAspects.getInstant());
        // A start with a null end must make the constructor throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new FormulaAspects(aspects("$.start", null)));
    }
}
