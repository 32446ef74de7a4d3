/*
 * Jackson model of the taxonomy reference in the metadata file: a type string and an href, with
 * null fields left out on output. It sets no ignoreUnknown option, so how extra keys are handled
 * depends on the mapper's configuration.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "type",
        "href"
})
public class DtsReferences {

    @JsonProperty("type")
    private String type;
    @JsonProperty("href")
    private String href;

    public DtsReferences() {
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("href")
    public String getHref() {
        return href;
    }

    @JsonProperty("href")
    public void setHref(String href) {
        this.href = href;
    }
}
