/*
 * Maps the four hyphenated axis strings to enum constants.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

public enum MemberModelAxis {
    childorself,
    child,
    descendant,
    descendantorself,
    ;

    public static MemberModelAxis fromString(String val) {
        // Matching is exact and case-sensitive; any other text throws IllegalArgumentException,
        // and a null val throws NullPointerException from the string switch.
        switch (val) {
            case "child-or-self": return childorself;
            case "child": return child;
            case "descendant-or-self": return descendantorself;
            case "descendant": return descendant;
            default: throw new IllegalArgumentException();
        }
    }
}
