/*
 * Mutable holder of one presentation arc's attributes. Order, Weight and Priority stay raw
 * strings, every string starts empty, and PresentationLink_Id starts at 0.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml;

public class PresentationArc {
    public String Type = "";
    public String ArcRole = "";
    public String From = "";
    public String To = "";
    public String Order = "";
    public String Use = "";
    public String Weight = "";
    public String Title = "";
    public String Priority = "";
    public String PreferredLabel = "";
    public int PresentationLink_Id = 0;
}
