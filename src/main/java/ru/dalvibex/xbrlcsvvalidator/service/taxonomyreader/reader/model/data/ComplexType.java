/*
 * A plain holder for a named schema complex type, its base type and its restriction.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

public class ComplexType {
    public String name;
    public String baseType;
    public String restriction;
}
