/*
 * Holds one presentation linkbase file with its href, a name and the presentation links read from
 * it.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

//<summary>
//Представления
//</summary>
public class PresentationLinkbaseBO {
    public String Href;
    public String LinkBaseName;
    public List<PresentationLinkBO> PresentationLinks;
}
