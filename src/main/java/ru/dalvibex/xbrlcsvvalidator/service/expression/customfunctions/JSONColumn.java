/*
 * Holds a column's name, a fallback string and an optional ColumnKey. The key has no setter, so it
 * is fixed at construction.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.customfunctions;

public class JSONColumn {
    private String name;
    private String fallBack;
    private ColumnKey columnKey;
    public JSONColumn(String name,String fallBack,ColumnKey columnKey){
        this.name = name;
        this.fallBack = fallBack;
        this.columnKey = columnKey;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFallBack() {
        return fallBack;
    }

    public void setFallBack(String fallBack) {
        this.fallBack = fallBack;
    }

    public ColumnKey getColumnKey() {
        return columnKey;
    }

    @Override
    public String toString() {
        // A null key prints only the name; otherwise the name is followed by the key's
        // unit:instant(start:end) form.
        if(columnKey == null)return name;
        return name+" "+columnKey.toString();
    }
}
