/*
 * Mutable record of one definition arc's attributes, with string fields defaulting to empty and an
 * int DefinitionLink_Id. Value equality lets duplicate arcs be found in hash-based collections.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml;

import java.util.Objects;

public class DefinitionArc {
    public String Type = "";
    public String ArcRole = "";
    public String From = "";
    public String To = "";
    public String Title = "";
    public String Order = "";
    public String ContextElement = "";
    public String Closed = "";
    public String Use = "";
    public String Priority = "";
    public String TargetRole = "";
    public int DefinitionLink_Id;

    /**
     * Two arcs are equal when all eleven strings and DefinitionLink_Id match. A subclass instance
     * never equals a DefinitionArc because the classes are compared exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefinitionArc that = (DefinitionArc) o;
        return DefinitionLink_Id == that.DefinitionLink_Id &&
                Objects.equals(Type, that.Type) &&
                Objects.equals(ArcRole, that.ArcRole) &&
                Objects.equals(From, that.From) &&
                Objects.equals(To, that.To) &&
                Objects.equals(Title, that.Title) &&
                Objects.equals(Order, that.Order) &&
                Objects.equals(ContextElement, that.ContextElement) &&
                Objects.equals(Closed, that.Closed) &&
                Objects.equals(Use, that.Use) &&
                Objects.equals(Priority, that.Priority) &&
                Objects.equals(TargetRole, that.TargetRole);
    }

    /**
     * Hashes the same twelve fields that equals compares, so equal arcs always produce equal hash
     * codes.
     */
    @Override
    public int hashCode() {

        return Objects.hash(Type, ArcRole, From, To, Title, Order, ContextElement, Closed, Use, Priority, TargetRole, DefinitionLink_Id);
    }
}
