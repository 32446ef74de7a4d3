/*
 * Jackson model of a general variable in the outer formulas JSON: a name, an expression text and a
 * free comment. Each is a plain string, written in name, expression, comment order and left out
 * when null. The expression is stored unevaluated; this class only carries the text.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "expression",
        "comment"
})
public class GeneralVariable {

    @JsonProperty("name")
    private String name;
    @JsonProperty("expression")
    private String expression;
    @JsonProperty("comment")
    private String comment;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("expression")
    public String getExpression() {
        return expression;
    }

    @JsonProperty("expression")
    public void setExpression(String expression) {
        this.expression = expression;
    }

    @JsonProperty("comment")
    public String getComment() {
        return comment;
    }

    @JsonProperty("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }

}
