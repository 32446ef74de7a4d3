/*
 * Root of a JSON document that groups formulas. It holds descriptive strings (notation, formulas
 * URI, role URI, a mapping reference and a data file name), a typedFiltering flag and the list of
 * Formula entries. Each JSON key is bound through the annotated accessors, and null values are
 * omitted on output. The formulas list starts empty, so a freshly built instance still serializes
 * an empty array.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "notation",
        "formulasUri",
        "roleUri",
        "typedFiltering",
        "formulaFileName",
        "getMapping",
        "formulas"
})
public class OuterFormulas {

    @JsonProperty("notation")
    private String notation;
    @JsonProperty("formulasUri")
    private String formulasUri;
    @JsonProperty("roleUri")
    private String roleUri;
    @JsonProperty("getMapping")
    private String getMapping;
    // The field has no annotation of its own; the "typedFiltering" key is bound through the
    // annotated getter and setter. As a boxed Boolean it stays null when the key is absent.
    private Boolean typedFiltering;
    @JsonProperty("getDataFileName")
    private String getDataFileName;
    // Starts as an empty ArrayList, so getFormulas returns null only after setFormulas(null). The
    // getter returns this same list, so adding entries to it changes the object itself.
    @JsonProperty("formulas")
    private List<Formula> formulas = new ArrayList<Formula>();

    @JsonProperty("notation")
    public String getNotation() {
        return notation;
    }

    @JsonProperty("notation")
    public void setNotation(String notation) {
        this.notation = notation;
    }

    @JsonProperty("formulasUri")
    public String getFormulasUri() {
        return formulasUri;
    }

    @JsonProperty("formulasUri")
    public void setFormulasUri(String formulasUri) {
        this.formulasUri = formulasUri;
    }

    @JsonProperty("roleUri")
    public String getRoleUri() {
        return roleUri;
    }

    @JsonProperty("roleUri")
    public void setRoleUri(String roleUri) {
        this.roleUri = roleUri;
    }

    @JsonProperty("getMapping")
    public String getGetMapping() {
        return getMapping;
    }

    @JsonProperty("getMapping")
    public void setGetMapping(String getMapping) {
        this.getMapping = getMapping;
    }

    @JsonProperty("typedFiltering")
    public Boolean getTypedFiltering() {
        return typedFiltering;
    }

    @JsonProperty("typedFiltering")
    public void setTypedFiltering(Boolean typedFiltering) {
        this.typedFiltering = typedFiltering;
    }

    @JsonProperty("getDataFileName")
    public String getGetDataFileName() {
        return getDataFileName;
    }

    @JsonProperty("getDataFileName")
    public void setGetDataFileName(String getDataFileName) {
        this.getDataFileName = getDataFileName;
    }

    @JsonProperty("formulas")
    public List<Formula> getFormulas() {
        return formulas;
    }

    @JsonProperty("formulas")
    public void setFormulas(List<Formula> formulas) {
        this.formulas = formulas;
    }
}
