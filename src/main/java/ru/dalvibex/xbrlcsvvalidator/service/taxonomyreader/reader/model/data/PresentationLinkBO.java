/*
 * The top-level presentation nodes of one extended link, with that link's href and role.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

public class PresentationLinkBO {
    public String Href;
    public String ExtendedLinkRole;
    public List<PresentationBO> Presentations;
}
