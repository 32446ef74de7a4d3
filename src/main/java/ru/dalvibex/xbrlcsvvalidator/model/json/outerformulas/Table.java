/*
 * Binds a single string, the role URI, to the JSON key "roleUri". With NON_NULL inclusion, an
 * instance whose role URI is null serializes as an empty object.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "roleUri",
        "typedFiltering",
        "getDataFileName",
        "getMapping",
        "formulas"
})
public class Table {

    @JsonProperty("roleUri")
    private String roleUri;

    @JsonProperty("roleUri")
    public String getRoleUri() {
        return roleUri;
    }

    @JsonProperty("roleUri")
    public void setRoleUri(String roleUri) {
        this.roleUri = roleUri;
    }

}
