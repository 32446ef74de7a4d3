/*
 * Decides whether two report columns, bound to two formula variables, agree on the aspects that
 * neither variable covers. The general overload checks concept, unit and period only when neither
 * fact variable covers all aspects. Each of those checks is skipped again when either variable
 * covers that particular aspect. Dimensions are compared as sets of explicit members on value
 * columns, and only when the caller asks; the VariableSet overload asks for the dimensional aspect
 * model. All methods are static and keep no state.
 */
package ru.dalvibex.xbrlcsvvalidator.model.implicitfilter;

import java.util.Set;

import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.NumericColumn;
import ru.dalvibex.xbrlcsvvalidator.model.report.ValueColumn;
import ru.dalvibex.xbrlcsvvalidator.model.report.XbrldiExplicitMember;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FactVariable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Variable;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.VariableSet;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectCoverAspectEnum;

public class AspectMatcher {
    public static boolean matchUncoveredAspect(
            Column item1, Column item2, Variable variable1, Variable variable2, VariableSet variableSet
    ) {
        // Putting the constant first in equals makes a null aspect model count as non-dimensional,
        // so dimensions are then ignored.
        return matchUncoveredAspect(
                item1, item2, variable1, variable2, "dimensional".equals(variableSet.getAspectModel())
        );
    }

    public static boolean matchUncoveredAspect(
            Column item1, Column item2, Variable variable1, Variable variable2, boolean checkDimensions
    ) {
        // Any pair that involves a non-fact variable matches without the columns being inspected.
        if (!(variable1 instanceof FactVariable)) {
            return true;
        }
        FactVariable factVariable1 = (FactVariable) variable1;
        if (!(variable2 instanceof FactVariable)) {
            return true;
        }
        FactVariable factVariable2 = (FactVariable) variable2;

        boolean isAspectCovered1 = factVariable1.getAspectsCovered().contains(AspectCoverAspectEnum.all);
        boolean isAspectCovered2 = factVariable2.getAspectsCovered().contains(AspectCoverAspectEnum.all);
        // Covering all on either side skips concept, unit and period, but not dimensions, which
        // depend only on checkDimensions.
        if (!isAspectCovered1 && !isAspectCovered2) {
            if (!matchConcept(item1, item2, factVariable1, factVariable2)) {
                return false;
            }

            // Example: take two value columns with equal concept and period, one numeric and one
            // not, where neither variable covers anything; matchUnit returns false, so the whole
            // call returns false.
            if (!matchUnit(item1, item2, factVariable1, factVariable2)) {
                return false;
            }

            if (!matchPeriod(item1, item2, factVariable1, factVariable2)) {
                return false;
            }
        }

        if (checkDimensions) {
            if (!matchDimension(item1, item2, factVariable1, factVariable2)) {
                return false;
            }
        }

        return true;
    }

    private static boolean matchConcept(
            Column item1,
            Column item2,
            FactVariable factVariable1,
            FactVariable factVariable2
    ) {
        // If either variable covers the concept, no comparison is made; otherwise both columns
        // must be value columns with equal concepts, and any other pairing of column types fails.
        boolean isAspectCovered1 = IsAspectCovered(factVariable1, AspectCoverAspectEnum.concept);
        boolean isAspectCovered2 = IsAspectCovered(factVariable2, AspectCoverAspectEnum.concept);
        if (!isAspectCovered1 && !isAspectCovered2) {
            if (item1 instanceof ValueColumn && item2 instanceof ValueColumn) {
                ValueColumn vc1 = (ValueColumn) item1;
                ValueColumn vc2 = (ValueColumn) item2;
                return vc1.getConcept().equals(vc2.getConcept());
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private static boolean IsAspectCovered(FactVariable factVariable, AspectCoverAspectEnum aspect) {
        return factVariable.getAspectsCovered().contains(aspect);
    }


    private static boolean matchPeriod(
            Column item1,
            Column item2,
            FactVariable factVariable1,
            FactVariable factVariable2
    ) {
        // Same rule as matchConcept, applied to the periods of two value columns.
        boolean isAspectCovered1 = IsAspectCovered(factVariable1, AspectCoverAspectEnum.period);
        boolean isAspectCovered2 = IsAspectCovered(factVariable2, AspectCoverAspectEnum.period);
        if (!isAspectCovered1 && !isAspectCovered2) {
            if (item1 instanceof ValueColumn && item2 instanceof ValueColumn) {
                ValueColumn vc1 = (ValueColumn) item1;
                ValueColumn vc2 = (ValueColumn) item2;
                return vc1.getPeriod().equals(vc2.getPeriod());
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private static boolean matchUnit(
            Column item1,
            Column item2,
            FactVariable factVariable1,
            FactVariable factVariable2
    ) {
        boolean isAspectCovered1 = IsAspectCovered(factVariable1, AspectCoverAspectEnum.unit);
        boolean isAspectCovered2 = IsAspectCovered(factVariable2, AspectCoverAspectEnum.unit);
        // Unlike concept and period, a pair of non-numeric columns matches here: two numeric
        // columns need equal units, a numeric column paired with a non-numeric one fails, and two
        // non-numeric columns pass.
        if (!isAspectCovered1 && !isAspectCovered2) {
            if (item1 instanceof NumericColumn && item2 instanceof NumericColumn) {
                NumericColumn vc1 = (NumericColumn) item1;
                NumericColumn vc2 = (NumericColumn) item2;
                return vc1.getUnit().equals(vc2.getUnit());
            } else {
                return !(item1 instanceof NumericColumn) && !(item2 instanceof NumericColumn);
            }
        } else {
            return true;
        }
    }

    /**
     * Ignores what the fact variables cover; both columns must be value columns, and two columns
     * with no explicit members match.
     */
    private static boolean matchDimension(
            Column item1,
            Column item2,
            FactVariable factVariable1,
            FactVariable factVariable2
    ) {
        if (item1 instanceof ValueColumn && item2 instanceof ValueColumn) {
            ValueColumn vc1 = (ValueColumn) item1;
            ValueColumn vc2 = (ValueColumn) item2;

            Set<XbrldiExplicitMember> explicitMembers1 = vc1.getExplicitMembers();
            Set<XbrldiExplicitMember> explicitMembers2 = vc2.getExplicitMembers();
            if (explicitMembers1.size() == 0 && explicitMembers2.size() == 0) {
                return true;
            }

            // Set equality ignores order, so the members {a,b} and {b,a} match, while {a} and
            // {a,b} do not.
            return explicitMembers1.equals(explicitMembers2);
        } else {
            return false;
        }
    }
}
