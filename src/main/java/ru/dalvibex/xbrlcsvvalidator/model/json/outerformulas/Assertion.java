/*
 * Holds an assertion in two possible forms, an "sql" object and a "native" object, each with a
 * precondition and a test string. A form left null is dropped when serialized.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "sql",
        "native"
})
public class Assertion {

    @JsonProperty("sql")
    private Sql sql;
    // The leading underscore is needed because native is a Java keyword; the JSON key is still
    // "native".
    @JsonProperty("native")
    private Native _native;

    @JsonProperty("sql")
    public Sql getSql() {
        return sql;
    }

    @JsonProperty("sql")
    public void setSql(Sql sql) {
        this.sql = sql;
    }

    @JsonProperty("native")
    public Native getNative() {
        return _native;
    }

    @JsonProperty("native")
    public void setNative(Native _native) {
        this._native = _native;
    }

}
