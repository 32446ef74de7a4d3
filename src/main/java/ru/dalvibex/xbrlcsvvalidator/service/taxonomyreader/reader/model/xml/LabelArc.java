/*
 * Mutable holder of one label arc's attributes; strings default to empty and LabelLink_Id to 0.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml;

public class LabelArc {
    public String Type = "";
    public String ArcRole = "";
    public String From = "";
    public String To = "";
    public String Use = "";
    public String Title = "";
    public int LabelLink_Id = 0;
}
