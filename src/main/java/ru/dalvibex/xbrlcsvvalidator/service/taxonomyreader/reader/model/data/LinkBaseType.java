/*
 * The kinds of linkbase a schema's linkbaseRef can point to, chosen from its role string by
 * fromString.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import org.apache.commons.lang3.StringUtils;

public enum LinkBaseType {

    presentationLink,
    definitionLink,
    calculationLink,
    labelLink,
    referenceLink,
    linkWithEmptyRole,
    formulaLink;

    /**
     * Compares exact strings. Null is first turned into an empty string so the switch cannot
     * throw, and it then reaches the default branch, where isBlank maps null, empty or
     * whitespace-only roles to linkWithEmptyRole. The literal "Role" maps to formulaLink, and any
     * other non-blank value throws IllegalArgumentException.
     */
    public static LinkBaseType fromString(String val) {
        switch (StringUtils.defaultString(val)) {
            case "http://www.xbrl.org/2003/role/presentationLinkbaseRef":
                return presentationLink;
            case "http://www.xbrl.org/2003/role/definitionLinkbaseRef":
                return definitionLink;
            case "http://www.xbrl.org/2003/role/calculationLinkbaseRef":
                return calculationLink;
            case "http://www.xbrl.org/2003/role/labelLinkbaseRef":
                return labelLink;
            case "http://www.xbrl.org/2003/role/referenceLinkbaseRef":
                return referenceLink;
            case "Role":
                return formulaLink;
            default:
                if (StringUtils.isBlank(val)) {
                    return linkWithEmptyRole;
                } else {
                    throw new IllegalArgumentException();
                }
        }
    }
}
