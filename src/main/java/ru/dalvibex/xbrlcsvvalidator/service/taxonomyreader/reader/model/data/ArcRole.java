/*
 * Lists the arc roles the taxonomy reader recognises, and fromString maps each full arcrole URI
 * string to one constant.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

public enum ArcRole {

    Linkbase,
    Parent_Child,
    Summation_Item,
    Concept_Label,
    Element_HyperCube_All,
    Element_HyperCube_NotAll,
    Hypercube_Dimension,
    Dimension_Domain,
    Domain_Member,
    Dimension_Default;

    public static ArcRole fromString(String val) {
        switch (val) {
            case "http://www.w3.org/1999/xlink/properties/linkbase":
                return Linkbase;
            case "http://www.xbrl.org/2003/arcrole/parent-child":
                return Parent_Child;
            case "http://www.xbrl.org/2003/arcrole/summation-item":
                return Summation_Item;
            case "http://www.xbrl.org/2003/arcrole/concept-label":
                return Concept_Label;
            case "http://xbrl.org/int/dim/arcrole/all":
                return Element_HyperCube_All;
            case "http://xbrl.org/int/dim/arcrole/notAll":
                return Element_HyperCube_NotAll;
            case "http://xbrl.org/int/dim/arcrole/hypercube-dimension":
                return Hypercube_Dimension;
            case "http://xbrl.org/int/dim/arcrole/dimension-domain":
                return Dimension_Domain;
            case "http://xbrl.org/int/dim/arcrole/domain-member":
                return Domain_Member;
            case "http://xbrl.org/int/dim/arcrole/dimension-default":
                return Dimension_Default;
            default:
                throw new IllegalArgumentException();
        }
    }
}
