/*
 * Holds one definition linkbase file with its href, a name and the definition links read from it.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

//<summary>
//Таксономии
//</summary>
public class DefinitonLinkbaseBO {

    public String Href;
    public String LinkBaseName;
    public List<DefinitionLinkBO> DefinitionLinks;
}
