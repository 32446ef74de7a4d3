/*
 * A node in a dimension's domain tree that can be walked down through ChildDomains and up through
 * ParentDomain; it also carries display and selection flags.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

public class HycDomain extends TaxonomyObject {
    public String Initial_Domain_Href;
    public String Domain_Title;
    public String Domain_Label;
    public ArcRole ArcRole;
    public List<HycDomain> ChildDomains;
    public HycDomain ParentDomain;
    public String DisplayName;
    public boolean IsTyped;
    public boolean IsSelected;
    public String OldName;
    public boolean IsGlobal;

}
