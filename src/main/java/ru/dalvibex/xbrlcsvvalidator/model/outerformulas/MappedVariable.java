/*
 * Models one formula mapping: the variable name, its path, its fallback value and flags for which
 * aspects it uses. Parsing of those flags and the instant/duration exclusivity check are done by
 * MappedVariableAspectsUsed, so a conflicting mapping throws from this constructor.
 */
package ru.dalvibex.xbrlcsvvalidator.model.outerformulas;

import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Mapping;

public class MappedVariable {


    private String name;
    private String path;
    private String fallBack;
    private MappedVariableAspectsUsed aspects;


    public MappedVariable(Mapping mapping) {
        this.name = mapping.getName();
        this.path = mapping.getPath();
        this.fallBack = mapping.getFallBack();
        // Built from the whole mapping, because the flags come from its aspect block.
        this.aspects = new MappedVariableAspectsUsed(mapping);
    }


    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getFallBack() {
        return fallBack;
    }

    public MappedVariableAspectsUsed getAspects() {
        return aspects;
    }
}
