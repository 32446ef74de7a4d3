/*
 * Lists the aspect names a cover filter can name; fromString maps the hyphenated XML spellings
 * onto constants whose names drop the hyphens.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

public enum AspectCoverAspectEnum {
    all, concept, entityidentifier, location, period, unit, completesegment, completescenario, nonXDTsegment, nonXDTscenario, dimensions;

    /**
     * Matching is exact and case-sensitive: "entity-identifier" gives entityidentifier, while
     * "Entity-Identifier" or the bare constant spelling "entityidentifier" reach the default and
     * throw an IllegalArgumentException with no message. A null value throws NullPointerException
     * from the string switch.
     */
    public static AspectCoverAspectEnum fromString(String value) {
        switch (value) {
            case "all":
                return all;
            case "concept":
                return concept;
            case "entity-identifier":
                return entityidentifier;
            case "location":
                return location;
            case "period":
                return period;
            case "unit":
                return unit;
            case "complete-segment":
                return completesegment;
            case "complete-scenario":
                return completescenario;
            case "non-XDT-segment":
                return nonXDTsegment;
            case "non-XDT-scenario":
                return nonXDTscenario;
            case "dimensions":
                return dimensions;
            default:
                throw new IllegalArgumentException();
        }
    }
}
