/*
 * Holds a column's unit, instant and period bounds as strings, where an empty string leaves that
 * field open. equals and hashCode compare all four fields exactly, while isCompatible lets an
 * empty field match any value.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

import java.util.Objects;

public class ColumnKey {
    final String instant;
    final String unit;
    final String periodStart;
    final String periodEnd;

    public ColumnKey(String instant, String unit, String periodStart, String periodEnd) {
        this.instant = instant;
        this.unit = unit;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ColumnKey)) return false;
        ColumnKey columnKey = (ColumnKey) o;
        // Calls equals on this key's own fields, so a null field here throws NullPointerException
        // instead of returning false.
        return instant.equals(columnKey.instant) &&
                unit.equals(columnKey.unit) &&
                periodStart.equals(columnKey.periodStart) &&
                periodEnd.equals(columnKey.periodEnd);
    }

    @Override
    public int hashCode() {
        return Objects.hash(instant, unit, periodStart, periodEnd);
    }

    /**
     * Example: unit "EUR" with an empty instant is compatible with unit "EUR" and instant "x",
     * because the empty instant matches anything.
     */
    public boolean isCompatible(ColumnKey columnKey) {
        if(!isSame(unit,columnKey.unit))return false;
        if(!isSame(instant,columnKey.instant))return false;
        if(!isSame(periodStart,columnKey.periodStart))return false;
        if(!isSame(periodEnd,columnKey.periodEnd))return false;
        return true;
    }

    /**
     * Returns the given key unchanged and does not use this one.
     */
    public ColumnKey getHard(ColumnKey columnKey) {
        return columnKey;
    }
    private boolean isSame(String one,String second){
        // Only two non-empty strings that differ count as a mismatch.
        if(!one.equals("")&&!second.equals("")&&!second.equals(one))return false;
        return true;
    }

    /**
     * A key is complete when it has a unit and either an instant or both period bounds.
     */
    public boolean isComplete() {
        if(unit.equals(""))return false;
        if(instant.equals("")&&(periodStart.equals("")||periodEnd.equals("")))return false;
        return true;
    }
     @Override
    public String toString() {
        // Prints as unit:instant(start:end), for example "EUR:x(:)" when both period bounds are
        // empty.
        return unit + ":" + instant + "("+ periodStart + ":" + periodEnd +")";
    }


}
