/*
 * Holds a JSON file name paired with an XSD URI; both are set only in the constructor and are
 * filled from a one-key JSON object by EpMatchingListFileDeserializer.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = EpMatchingListFileDeserializer.class)
public class EpMatchingListFile {

    private String jsonFileName;
    private String xsdEPUri;

    public EpMatchingListFile(String fileName, String uri){

        this.jsonFileName= fileName;
        this.xsdEPUri=uri;
    }

    public String getJsonFileName() {
        return jsonFileName;
    }

    public String getXsdEPUri() {
        return xsdEPUri;
    }

}
