/*
 * Mutable holder of one label resource's attributes and text plus an int LabelLink_Id, all empty
 * or 0 by default.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml;

public class LabelElement {
    public String Id = "";
    public String Type = "";
    public String Role = "";
    public String Lang = "";
    public String Label = "";
    public String Text = "";
    public int LabelLink_Id = 0;
}
