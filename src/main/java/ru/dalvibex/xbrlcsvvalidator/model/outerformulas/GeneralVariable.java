/*
 * Copies the name, expression and comment of a JSON general variable into a read-only holder for
 * Formula. No validation is done, so null values pass through unchanged.
 */
package ru.dalvibex.xbrlcsvvalidator.model.outerformulas;

public class GeneralVariable {

    // наименование переменной
    private String name;

    // текст выражения так как он будет использоваться при генерации sql
    private String expression;

    // описание переменной
    private String comment;


    /**
     * generalVariable must not be null, because each getter is called on it directly.
     */
    public GeneralVariable(ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.GeneralVariable generalVariable) {
        this.name = generalVariable.getName();
        this.expression = generalVariable.getExpression();
        this.comment = generalVariable.getComment();
    }


    public String getName() {
        return name;
    }

    public String getExpression() {
        return expression;
    }

    public String getComment() {
        return comment;
    }
}
