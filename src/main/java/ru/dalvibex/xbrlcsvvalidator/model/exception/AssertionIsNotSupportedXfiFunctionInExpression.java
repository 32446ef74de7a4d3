package ru.dalvibex.xbrlcsvvalidator.model.exception;

public class AssertionIsNotSupportedXfiFunctionInExpression extends AssertionIsNotSupported {
    public AssertionIsNotSupportedXfiFunctionInExpression(String experssion) {
        super(resourceBundle.getString("AssertionIsNotSupportedXfiFunctionInExpression.message"));
        this.experssion = experssion;
    }

    public String getExpression() {
        return experssion;
    }

    private String experssion;

}
