/*
 * Holds an SQL form of an assertion as two strings: a precondition under the capitalized JSON key
 * "Precondition" and a test under "test". Jackson matches names case-sensitively by default, so a
 * lower-case "precondition" key does not fill this field.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Precondition",
        "test"
})
public class Sql {

    @JsonProperty("Precondition")
    private String precondition;
    @JsonProperty("test")
    private String test;

    @JsonProperty("Precondition")
    public String getPrecondition() {
        return precondition;
    }

    @JsonProperty("Precondition")
    public void setPrecondition(String precondition) {
        this.precondition = precondition;
    }

    @JsonProperty("test")
    public String getTest() {
        return test;
    }

    @JsonProperty("test")
    public void setTest(String test) {
        this.test = test;
    }

}
