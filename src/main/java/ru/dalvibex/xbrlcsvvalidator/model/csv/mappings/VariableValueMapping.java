/*
 * Base class that ties a formula variable to the source of its value in a CSV row. Subclasses
 * implement getValue over the row's split fields. Equality and hash code depend only on the
 * variable, and equality also requires the same concrete class.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv.mappings;

import java.util.Objects;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;

/**
 * Привязка переменной формулы к источнику её значения в строке CSV
 */
public abstract class VariableValueMapping {

    private Variable variable;

    public VariableValueMapping(Variable variable) {
        this.variable = variable;
    }

    public Variable getVariable() {
        return variable;
    }

    public abstract VariableValue getValue(String[] fields);

    /**
     * Совместимость с привязкой другой переменной в одной комбинации
     */
    public boolean isMatch(VariableValueMapping variableValueMapping) {
        // The base rule accepts every pairing, so a combination is narrowed only where a subclass
        // overrides this.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes keeps two mappings of different subclasses for the same variable
        // unequal.
        if (o == null || getClass() != o.getClass()) return false;
        VariableValueMapping that = (VariableValueMapping) o;
        return Objects.equals(variable, that.variable);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(variable);
    }
}
