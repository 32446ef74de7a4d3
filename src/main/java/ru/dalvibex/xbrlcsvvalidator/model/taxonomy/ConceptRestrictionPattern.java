/*
 * Turns a taxonomy pattern into a regex that must match a whole value. Check uses matches(), and
 * both info texts format resourceBundle templates with the anchored pattern.
 */
package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ConceptRestrictionPattern extends ConceptRestriction {
    private String pattern;
    private Pattern compiledPattern;

    public ConceptRestrictionPattern(String restriction) {
        // Leading "^" and trailing "$" characters are stripped before the pattern is re-anchored
        // inside a group, so "^a|b$" becomes "^(a|b)$" and the anchors cover every alternative.
        pattern = String.format("^(%s)$", StringUtils.stripEnd(StringUtils.stripStart(restriction, "^"), "$"));
        compiledPattern = Pattern.compile(pattern);
    }

    public String getPattern() {
        return pattern;
    }

    @Override
    public String getInfo() {
        return String.format(resourceBundle.getString("ConceptRestrictionPattern.info"), getPattern());
    }

    @Override
    public String getErrorInfo() {
        return String.format(resourceBundle.getString("ConceptRestrictionPattern.error"), getPattern());
    }

    @Override
    public boolean Check(String value) {
        return compiledPattern.matcher(value).matches();
    }
}
