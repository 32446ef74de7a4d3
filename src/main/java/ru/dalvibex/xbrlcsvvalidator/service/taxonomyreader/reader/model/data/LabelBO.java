/*
 * One text label, plus a lower-cased copy of its href cached for lookups.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

//<summary>
//Отдельная текстовая метка
//</summary>
public class LabelBO {
    public String Href;
    public ArcRole ArcRole;
    public String LabelRole;
    public String Language;
    public String Label;
    public String LabelId;
    public ArcUse Use;

    private String hrefLower = null;

    /**
     * A null Href clears the cache and returns null; otherwise the lower-cased value is computed
     * once and reused on later calls.
     */
    public String GetHrefLower() {
        if (Href == null) {
            return hrefLower = null;
        }
        if (hrefLower == null) {
            hrefLower = Href.toLowerCase();
        }
        return hrefLower;
    }
}
