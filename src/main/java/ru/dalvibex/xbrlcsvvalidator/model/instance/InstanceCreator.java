/*
 * Converts a report model into an Xbrl instance. For each table, the typed-member columns are
 * first collected into a template scenario. Each value column then produces a context made of a
 * fixed entity, copies of the typed members, the column's explicit members and its period. Equal
 * contexts and equal units are kept in maps so each is added to the builder once, in first-seen
 * order, and every fact refers to the first stored instance's id.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import ru.dalvibex.xbrlcsvvalidator.model.report.Column;
import ru.dalvibex.xbrlcsvvalidator.model.report.NumericColumn;
import ru.dalvibex.xbrlcsvvalidator.model.report.Report;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.model.report.TypedMemberColumn;
import ru.dalvibex.xbrlcsvvalidator.model.report.ValueColumn;
import ru.dalvibex.xbrlcsvvalidator.model.report.XbrldiExplicitMember;
import ru.dalvibex.xbrlcsvvalidator.model.report.XbrliPeriodTypeDuration;
import ru.dalvibex.xbrlcsvvalidator.model.report.XbrliPeriodTypeInstant;

public class InstanceCreator {
    public static Xbrl createInstance(Report report) {
        // The same entity, with a fixed scheme and identifier, is shared by every context.
        ContextEntityType entity = new ContextEntityType(
                new ContextEntityTypeIdentifier("http://cbr.ru", "entityId"));

        Xbrl.Builder instanceBuilder = Xbrl.builder(report.getNamespaceManager());
        instanceBuilder.addSchemaRef(new SimpleType(report.getXsdEntryPoint()));

        // Each map stores an object as its own value, so a lookup with a newly built equal object
        // returns the first stored instance. The new object and its fresh id are then discarded.
        Map<Context, Context> contexts = new HashMap<>();
        Map<Unit, Unit> units = new HashMap<>();
        for (Table t : report.getTables()) {
            ContextScenarioType.Builder scenarioBuilder4TypedMembers = ContextScenarioType.builder(report.getNamespaceManager());
            boolean tableHasTypedMembers = false;
            ContextScenarioType typedMembers = null;
            for (Column c : t.getColumns()) {
                if (c instanceof TypedMemberColumn) {
                    tableHasTypedMembers = true;
                    TypedMemberColumn tmc = (TypedMemberColumn) c;
                    // The typed-member value is "#" followed by the column name, so a column named
                    // region gives "#region".
                    scenarioBuilder4TypedMembers.addMember(new ContextScenarioTypeTypedMember(
                            tmc.getTypedMember().getDimension(), tmc.getTypedMember().getDomain(), "#" +
                            c.getName())
                    );
                }
            }
            // typedMembers stays null when the table has no typed-member columns. The use below is
            // guarded by the same flag.
            if (tableHasTypedMembers) {
                typedMembers = scenarioBuilder4TypedMembers.build();
            }

            for (Column c : t.getColumns()) {
                // A new builder for each column keeps one column's explicit members out of the
                // next column's scenario.
                ContextScenarioType.Builder scenarioBuilder = ContextScenarioType.builder(report.getNamespaceManager());
                if (c instanceof ValueColumn) {
                    ValueColumn vc = (ValueColumn) c;

                    Context.Builder contextBuilder = Context.builder();
                    contextBuilder.setEntity(entity);

                    ContextScenarioType.builder(report.getNamespaceManager());
                    if (tableHasTypedMembers) {
                        // Each typed member is copied as a new object with the same dimension,
                        // domain and value, so each column's scenario builds its own DOM elements.
                        for (ContextScenarioTypeMember m : typedMembers.getMembers()) {
                            if (m instanceof ContextScenarioTypeTypedMember) {
                                ContextScenarioTypeTypedMember tm = (ContextScenarioTypeTypedMember) m;
                                scenarioBuilder.addMember(new ContextScenarioTypeTypedMember(
                                        tm.getDimension(), tm.getDomain(), tm.getValue())
                                );
                            }
                        }
                    }
                    // An explicit member with the same dimension as a typed member is still added,
                    // because members of different classes never compare equal.
                    if (vc.getExplicitMembers() != null) {
                        for (XbrldiExplicitMember em : vc.getExplicitMembers()) {
                            scenarioBuilder.addMember(new ContextScenarioTypeExplicitMember(
                                    em.getDimension(), em.getMember()));
                        }
                    }
                    // A scenario is always set, even when it is empty. Contexts without dimensions
                    // still compare equal to one another, because two empty sorted lists are
                    // equal.
                    contextBuilder.setScenario(scenarioBuilder.build());


                    // An instant period becomes one date and a duration becomes a start and an
                    // end, each formatted with ISO_DATE (yyyy-MM-dd for a plain date). Any other
                    // period type leaves the period null.
                    if (vc.getPeriod() instanceof XbrliPeriodTypeInstant) {
                        XbrliPeriodTypeInstant instantPeriod = (XbrliPeriodTypeInstant) vc.getPeriod();
                        contextBuilder.setPeriod(new ContextPeriodType(instantPeriod.getInstant().format(DateTimeFormatter.ISO_DATE)));
                    } else if (vc.getPeriod() instanceof XbrliPeriodTypeDuration) {
                        XbrliPeriodTypeDuration durationPeriod = (XbrliPeriodTypeDuration) vc.getPeriod();
                        contextBuilder.setPeriod(new ContextPeriodType(durationPeriod.getPeriodStart().format(DateTimeFormatter.ISO_DATE), durationPeriod.getPeriodEnd().format(DateTimeFormatter.ISO_DATE)));
                    }

                    // Equal contexts are reused so each one is written only once
                    Context context = contextBuilder.build();
                    Context existentContext = contexts.get(context);
                    if (existentContext == null) {
                        contexts.put(context, context);
                        existentContext = context;
                        instanceBuilder.addContext(context);
                    }

                    if (vc instanceof NumericColumn) {
                        String existentUnitId = null;
                        NumericColumn nvc = (NumericColumn) vc;

                        // Unit equality looks only at the measure list. Two units with different
                        // ids but the same measure collapse into the first one, and the fact
                        // refers to that first unit's id.
                        if (nvc.getUnit() != null) {
                            Unit unit = new Unit(nvc.getUnit().getId(), nvc.getUnit().getMeasure());
                            Unit existentUnit = units.get(unit);
                            if (existentUnit == null) {
                                units.put(unit, unit);
                                existentUnit = unit;
                                instanceBuilder.addUnit(unit);
                            }
                            existentUnitId = existentUnit.getId();
                        }

                        String decimalsStr = null;
                        // A null decimals value stays null, so Fact leaves out the decimals
                        // attribute.
                        Integer decimals = nvc.getDecimals();
                        if (decimals != null) {
                            decimalsStr = decimals.toString();
                        }

                        // The fact's value is the column name, not a data value from the report.
                        instanceBuilder.addElement(new Fact(vc.getConcept().getConcept(),
                                existentContext.getId(),
                                existentUnitId,
                                decimalsStr,
                                vc.getName()));
                    } else {
                        // Non-numeric facts get neither a unit nor decimals.
                        instanceBuilder.addElement(new Fact(vc.getConcept().getConcept(),
                                existentContext.getId(),
                                vc.getName()));
                    }
                }
            }
        }

        return instanceBuilder.build();
    }


}
