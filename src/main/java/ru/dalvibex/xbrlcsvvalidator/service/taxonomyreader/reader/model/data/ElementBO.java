/*
 * Describes one element declared in a taxonomy schema: its qualified name, id, type and XBRL
 * attributes such as period type, balance and substitution group.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import javax.xml.namespace.QName;

//<summary>
//Описание отдельного элемента в схеме
//</summary>
public class ElementBO {
    public QName Qname;

    public String Name;

    public String Id;

    public boolean IsAbstract;

    public String SubstitutionGroup;

    public String Type;
    public String Pattern;
    public int Length;

    /**
     * Starts as an empty string rather than null.
     */
    public String DefinedType = "";

    public String Type_str;

    public String PeriodType;

    public String Balance;

    public boolean Nillable;

    public String TypedDomainRef;

    public String EnumRole;

    public String Enum2Role;

    public String Href;
}
