/*
 * Records one schema import with its namespace, schema location and actual path; toString prints
 * all three.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

//<summary>
//Импорты
//</summary>
public class ImportBO {
    public String Namespace;
    public String SchemaLocation;
    public String ActualPath;

    @Override
    public String toString() {
        return "Namespace:" + Namespace + " SchemaLocation:" + SchemaLocation + " ActualPath:" + ActualPath;
    }
}
