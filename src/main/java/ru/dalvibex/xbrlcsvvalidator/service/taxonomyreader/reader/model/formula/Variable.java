/*
 * Base class for formula variables that holds the bindAsSequence flag and three mutable aspect
 * sets which subclasses fill, as GeneralVariable does for aspectsCovered. The variable's name does
 * not come from the variable element; getName reads it from the arc attached to the resource.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectCoverAspectEnum;

public class Variable extends FormulaResource {
    private final boolean bindAsSequence;

    /**
     * The getters return these sets directly, so code that changes them afterwards changes the
     * variable's state.
     */
    protected final Set<AspectCoverAspectEnum> aspectsCovered = new HashSet<>();
    protected final Set<QName> aspectIncludeDimension = new HashSet<>();
    protected final Set<QName> aspectExcludeDimension = new HashSet<>();

    public Variable(FormulaLink link, String id, String role, String title, String label, boolean bindAsSequence) {
        super(link, id, role, title, label);
        this.bindAsSequence = bindAsSequence;
    }

    /**
     * Requires the attached arc to be a FormulaVariableArc, or the cast throws a
     * ClassCastException. With no arc it returns an empty string.
     */
    public String getName() {
        if (getArc() != null)
            return ((FormulaVariableArc) getArc()).getName();
        else {
            return "";
        }
    }

    public boolean isBindAsSequence() {
        return bindAsSequence;
    }

    public Set<AspectCoverAspectEnum> getAspectsCovered() {
        return aspectsCovered;
    }

    public Set<QName> getAspectIncludeDimension() {
        return aspectIncludeDimension;
    }

    public Set<QName> getAspectExcludeDimension() {
        return aspectExcludeDimension;
    }
}
