/*
 * Describes one variable mapping as a flat JSON object: a name, a path, a fallback value, a
 * concept, optional typed axis and member strings, and a nested Aspect with period-type and unit
 * flags. Every property is optional, and with NON_NULL inclusion unset ones are left out when
 * serialized. Jackson fills instances through the annotated setters and reads them back through
 * the getters, and the class holds no logic of its own.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "path",
        "fallBack",
        "aspect"
})
public class Mapping {

    @JsonProperty("fVariable")
    private String name;
    @JsonProperty("path")
    private String path;
    @JsonProperty("fallBack")
    private String fallBack;
    // Null when the JSON has no "aspect" key, so callers must check it before reading its
    // period-type or unit flags.
    @JsonProperty("aspect")
    private Aspect aspect;
    // typedAxis and typedMember are separate plain strings, and neither setter checks whether the
    // other is set.
    @JsonProperty("typedAxis")
    private String typedAxis;
    @JsonProperty("typedMember")
    private String typedMember;
    @JsonProperty("concept")
    private String concept;


    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("path")
    public String getPath() {
        return path;
    }

    @JsonProperty("path")
    public void setPath(String path) {
        this.path = path;
    }

    @JsonProperty("fallBack")
    public String getFallBack() {
        return fallBack;
    }

    @JsonProperty("fallBack")
    public void setFallBack(String fallBack) {
        this.fallBack = fallBack;
    }

    @JsonProperty("aspect")
    public Aspect getAspect() {
        return aspect;
    }

    @JsonProperty("aspect")
    public void setAspect(Aspect aspect) {
        this.aspect = aspect;
    }

    @JsonProperty("concept")
    public String getConcept() {
        return concept;
    }

    @JsonProperty("concept")
    public void setConcept(String concept) {
        this.concept = concept;
    }

    @JsonProperty("typedAxis")
    public void setTypedAxis(String typedAxis) {
        this.typedAxis = typedAxis;
    }

    @JsonProperty("typedAxis")
    public String getTypedAxis() {
        return typedAxis;
    }

    @JsonProperty("typedMember")
    public void setTypedMember(String typedMember) {
        this.typedMember = typedMember;
    }

    @JsonProperty("typedMember")
    public String getTypedMember() {
        return typedMember;
    }
}
