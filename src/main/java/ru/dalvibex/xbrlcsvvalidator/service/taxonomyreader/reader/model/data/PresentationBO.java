/*
 * A node of a presentation tree: the element it refers to, its order and preferred label role, the
 * labels found for it, and its child nodes in Children.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

public class PresentationBO extends TaxonomyObject {
    public ArcRole ArcRole;
    public String Element_Href_Schema_Path;
    public String Element_Title;
    public String Element_Label;
    public List<PresentationBO> Children;
    public String Title;
    public double Order;
    public String Show;
    public String PreferredLabelRole;
    public List<LabelBO> PresentationLabel;
    public String PreferredLabel;
    public String Label;
}
