package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

//<summary>
//Базовый класс для всех видов таксономий
//</summary>
public class TaxonomyObject {
    /**
     * Fields shared by hypercube, dimension, domain and presentation nodes.
     */
    public String Href;
    public XsdBO XSD_OfElement;
    public String ElementId;
    public ElementBO Element;
    public String NmspAndName;
}
