/*
 * The two period types a concept period type filter can require.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

public enum ConceptPeriodTypeEnum {
    instant,
    duration;

    /**
     * Any value other than exactly "instant" or "duration" yields instant; a null value throws
     * NullPointerException from the string switch.
     */
    public static ConceptPeriodTypeEnum fromString(String value) {
        switch (value) {
            case "instant":
                return instant;
            case "duration":
                return duration;
        }
        return instant;
    }
}
