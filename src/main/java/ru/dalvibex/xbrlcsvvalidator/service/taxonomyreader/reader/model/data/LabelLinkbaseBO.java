/*
 * Holds one label linkbase file with its href, a name and the labels read from it.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

//<summary>
//Текстовые метки
//</summary>
public class LabelLinkbaseBO {
    public String Href;
    public String LinkBaseName;
    public List<LabelBO> Labels;
}
