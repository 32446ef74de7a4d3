/*
 * One schema roleType: its URI, id, definition and the linkbase kinds it is used on.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

//<summary>
//RoleType из схемы
//</summary>
public class RoleTypeBO {
    public String RoleUri;
    public String Id;
    public String Definition;
    public List<LinkBaseType> LinkUsedOn;
}
