/*
 * Jackson model of a column's unit: an id and a measure, both optional strings. Null fields are
 * left out on output and unknown keys are ignored on input.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "xbrli:measure"
})
public class XbrliUnit {

    @JsonProperty("id")
    private String id;
    // The measure is kept exactly as it appears in the JSON, with no parsing.
    @JsonProperty("xbrli:measure")
    private String xbrliMeasure;

    public XbrliUnit() {
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("xbrli:measure")
    public String getXbrliMeasure() {
        return xbrliMeasure;
    }

    @JsonProperty("xbrli:measure")
    public void setXbrliMeasure(String xbrliMeasure) {
        this.xbrliMeasure = xbrliMeasure;
    }
}
