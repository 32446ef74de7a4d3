/*
 * A node for one dimension of a hypercube, linked back to its hypercube and holding its domain
 * tree, plus a domain reference when the dimension is typed.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

public class HycDimension extends TaxonomyObject {
    public String Initial_Dimension_Href;
    public String Dimension_Title;
    public String Dimension_Label;
    public ArcRole ArcRole;
    public List<HycDomain> Domains;
    public String TargetRoleRef;
    public HyperCubeBO HyperCubeRef;
    public boolean IsTyped;
    public String TypedDomainRef;
    public String TypedDomainRefNmsp;
}
