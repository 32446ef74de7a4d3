/*
 * Holds one calculation linkbase file: its href, a name, and the extended links read from it,
 * which in turn hold the calculation trees. XsdBO keeps a list of these in CalcLink.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

/// <summary>
/// Расчеты
/// </summary>
public class CalculationLinkbaseBO {
    public String Href;
    public String LinkBaseName;
    /**
     * Null until assigned; nothing in this class creates the list.
     */
    public List<CalculationLinkBO> CalculationLinks;

    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }

    public String getLinkBaseName() {
        return LinkBaseName;
    }

    public void setLinkBaseName(String linkBaseName) {
        LinkBaseName = linkBaseName;
    }

    public List<CalculationLinkBO> getCalculationLinks() {
        return CalculationLinks;
    }

    public void setCalculationLinks(List<CalculationLinkBO> calculationLinks) {
        CalculationLinks = calculationLinks;
    }
}
