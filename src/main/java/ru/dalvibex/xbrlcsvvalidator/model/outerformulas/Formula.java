/*
 * Builds the model of one validation formula from its parsed JSON form. The constructor copies
 * name, severity, the unsatisfied message and the assertion texts. It then wraps the aspects in
 * FormulaAspects and each general variable and mapping in its own model object. FormulaAspects and
 * MappedVariable throw IllegalArgumentException on conflicting period settings, and that exception
 * propagates out of this constructor. Getters return the stored fields and lists as they are.
 */
package ru.dalvibex.xbrlcsvvalidator.model.outerformulas;

import java.util.ArrayList;
import java.util.List;

import ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Mapping;

public class Formula {


    // наименование формулы
    private String name;
    // тип уровня ошибки
    private String severity;
    // description
    private String unsatisfiedMessage;

    // текст выражения так как он будет использоваться при генерации sql
    private String sql;
    // текст выражения XPath так как он будет использоваться при native (XPath)
    private String precondition;
    /**
     * XPath test expression of the native assertion, evaluated together with the precondition
     * above.
     */
    private String test;

    /**
     * Period and unit aspects of the formula, parsed once in the constructor.
     */
    private FormulaAspects formulaAspects;

    // используемые для данной формулы обощенные переменные
    private List<GeneralVariable> generalVariables = new ArrayList<>();

    /**
     * One converted entry per JSON mapping, kept in source order.
     */
    private List<MappedVariable> mappedVariables = new ArrayList<>();


    /**
     * The getter chains below have no null checks. The JSON must contain messages.unsatisfied,
     * assertion.sql, assertion.native and the lists, or a NullPointerException is thrown.
     */
    public Formula(ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Formula formula) {
        this.name = formula.getName();
        this.severity = formula.getSeverity();
        this.unsatisfiedMessage = formula.getMessages().getUnsatisfied().getMessage();
        this.sql = formula.getAssertion().getSql().getPrecondition();
        this.precondition = formula.getAssertion().getNative().getPrecondition();
        this.test = formula.getAssertion().getNative().getTest();
        this.formulaAspects = new FormulaAspects(formula.getAspects());
        // These assignments replace the field initializers, so the lists hold exactly the
        // converted entries.
        this.generalVariables = getGeneralVariables(formula);
        this.mappedVariables = getMappedVariables(formula);
    }

    /**
     * Converts each JSON general variable in order. An empty source list yields an empty result.
     */
    private List<GeneralVariable> getGeneralVariables(ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Formula formula) {
        List<GeneralVariable> gvs = new ArrayList<>();
        for (ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.GeneralVariable gv : formula.getGeneralVariables()) {
            gvs.add(new GeneralVariable(gv));
        }
        return gvs;
    }

    /**
     * Converts each JSON mapping in order. Conversion can throw when a mapping sets both instant
     * and duration.
     */
    private List<MappedVariable> getMappedVariables(ru.dalvibex.xbrlcsvvalidator.model.json.outerformulas.Formula formula) {
        List<MappedVariable> mvs = new ArrayList<>();
        for (Mapping mv : formula.getMapping()) {
            mvs.add(new MappedVariable(mv));
        }
        return mvs;
    }


    public String getName() {
        return name;
    }

    public String getSeverity() {
        return severity;
    }

    public String getUnsatisfiedMessage() {
        return unsatisfiedMessage;
    }

    public String getSql() {
        return sql;
    }

    public String getPrecondition() {
        return precondition;
    }

    public String getTest() {
        return test;
    }

    public FormulaAspects getFormulaAspects() {
        return formulaAspects;
    }

    public List<GeneralVariable> getGeneralVariables() {
        return generalVariables;
    }

    public List<MappedVariable> getMappedVariables() {
        return mappedVariables;
    }
}
