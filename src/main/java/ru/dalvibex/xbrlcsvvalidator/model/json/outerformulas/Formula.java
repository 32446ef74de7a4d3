package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * One rule. NON_NULL drops null scalars and objects when written. The two lists start empty, so
 * they are written as [] unless a caller sets them to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "severity",
        "messages",
        "generalVariables",
        "mapping",
        "assertion",
        "aspects"
})
public class Formula {

    @JsonProperty("formulaCode")
    private String name;
    @JsonProperty("severity")
    private String severity;
    @JsonProperty("messages")
    private Messages messages;
    // Starts as an empty list, so input without this key still gives a non-null list. The setter
    // stores whatever it receives, null included.
    @JsonProperty("generalVariables")
    private List<GeneralVariable> generalVariables = new ArrayList<GeneralVariable>();
    // Same default as generalVariables: an empty list, not null, when the key is missing.
    @JsonProperty("mapping")
    private List<Mapping> mapping = new ArrayList<Mapping>();
    @JsonProperty("assertion")
    private Assertion assertion;
    @JsonProperty("aspects")
    private Aspects aspects;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("severity")
    public String getSeverity() {
        return severity;
    }

    @JsonProperty("severity")
    public void setSeverity(String severity) {
        this.severity = severity;
    }

    @JsonProperty("messages")
    public Messages getMessages() {
        return messages;
    }

    @JsonProperty("messages")
    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    @JsonProperty("generalVariables")
    public List<GeneralVariable> getGeneralVariables() {
        return generalVariables;
    }

    @JsonProperty("generalVariables")
    public void setGeneralVariables(List<GeneralVariable> generalVariables) {
        this.generalVariables = generalVariables;
    }

    @JsonProperty("mapping")
    public List<Mapping> getMapping() {
        return mapping;
    }

    @JsonProperty("mapping")
    public void setMapping(List<Mapping> mapping) {
        this.mapping = mapping;
    }

    @JsonProperty("assertion")
    public Assertion getAssertion() {
        return assertion;
    }

    @JsonProperty("assertion")
    public void setAssertion(Assertion assertion) {
        this.assertion = assertion;
    }

    @JsonProperty("aspects")
    public Aspects getAspects() {
        return aspects;
    }

    @JsonProperty("aspects")
    public void setAspects(Aspects aspects) {
        this.aspects = aspects;
    }

}
