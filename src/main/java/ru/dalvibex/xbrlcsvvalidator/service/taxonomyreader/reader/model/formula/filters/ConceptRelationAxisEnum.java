/*
 * Lists the navigation axes of a concept relation filter; fromString maps the hyphenated XML names
 * onto them.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

public enum ConceptRelationAxisEnum {
    childorself, child, descendantorself, descendant, parentorself, parent, ancestororself, ancestor, sibling, siblingorself, siblingordescendant;

    /**
     * Only exact matches are accepted: for example, "sibling-or-descendant" gives
     * siblingordescendant. Any other string, including the constant names themselves, throws an
     * IllegalArgumentException with no message, and null throws NullPointerException.
     */
    public static ConceptRelationAxisEnum fromString(String value){
        switch (value) {
            case "child-or-self":
                return childorself;
            case "child":
                return child;
            case "descendant-or-self":
                return descendantorself;
            case "descendant":
                return descendant;
            case "parent-or-self":
                return parentorself;
            case "parent":
                return parent;
            case "ancestor-or-self":
                return ancestororself;
            case "ancestor":
                return ancestor;
            case "sibling":
                return sibling;
            case "sibling-or-self":
                return siblingorself;
            case "sibling-or-descendant":
                return siblingordescendant;
        }
        throw new IllegalArgumentException();
    }
}
