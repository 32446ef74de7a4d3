/*
 * Wraps a single "unsatisfied" key that holds an Unsatisfied object. With NON_NULL inclusion, an
 * instance whose unsatisfied field is null serializes as an empty JSON object.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "unsatisfied"
})
public class Messages {

    @JsonProperty("unsatisfied")
    private Unsatisfied unsatisfied;

    @JsonProperty("unsatisfied")
    public Unsatisfied getUnsatisfied() {
        return unsatisfied;
    }

    @JsonProperty("unsatisfied")
    public void setUnsatisfied(Unsatisfied unsatisfied) {
        this.unsatisfied = unsatisfied;
    }

}
