/*
 * One linkbaseRef entry of a schema: its href, actual path, link type, linkbase type, arc role and
 * role.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

//<summary>
//LinkBaseRef из схемы
//</summary>
public class LinkBaseRefBO {
    public String Href;
    public String ActualPath;
    public XLinkType LinkType;
    public LinkBaseType LinkBaseType;
    public ArcRole ArcRole;
    public String Role;
    public String Formula;
}
