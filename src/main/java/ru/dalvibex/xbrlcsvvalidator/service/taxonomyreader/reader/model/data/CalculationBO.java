/*
 * A mutable node of a calculation tree: it points at one element by href and carries its arc role,
 * order and weight, with child nodes in Children. A whole tree therefore hangs from the nodes
 * listed in CalculationLinkBO. The fields are public and also reachable through plain getters and
 * setters, so both routes read and write the same storage.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

public class CalculationBO {
    public ArcRole ArcRole;
    public String Element_Href;
    public String Element_Title;
    public String Element_Label;
    /**
     * The child nodes; nothing here creates the list, so it stays null until a setter or a direct
     * assignment fills it.
     */
    public List<CalculationBO> Children;
    public String Title;
    public double Order;
    public String Show;
    public double Weight;

    public ArcRole getArcRole() {
        return ArcRole;
    }

    public void setArcRole(ArcRole arcRole) {
        ArcRole = arcRole;
    }

    public String getElement_Href() {
        return Element_Href;
    }

    public void setElement_Href(String element_Href) {
        Element_Href = element_Href;
    }

    public String getElement_Title() {
        return Element_Title;
    }

    public void setElement_Title(String element_Title) {
        Element_Title = element_Title;
    }

    public String getElement_Label() {
        return Element_Label;
    }

    public void setElement_Label(String element_Label) {
        Element_Label = element_Label;
    }

    public List<CalculationBO> getChildren() {
        return Children;
    }

    public void setChildren(List<CalculationBO> children) {
        Children = children;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public double getOrder() {
        return Order;
    }

    public void setOrder(double order) {
        Order = order;
    }

    public String getShow() {
        return Show;
    }

    public void setShow(String show) {
        Show = show;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }
}
