package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AndFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.AspectCoverFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.ConceptDataTypeFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.ConceptNameFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.ConceptPeriodTypeFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.ConceptRelationFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.ExplicitDimensionFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.GeneralFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.MatchConcept;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.MatchDimension;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.MatchPeriod;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.OrFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.PeriodEndFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.PeriodFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.PeriodInstantFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.PeriodStartFilter;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters.TypedDimensionFilter;
import ru.dalvibex.xbrlcsvvalidator.util.StaxUtil;

/**
 * One gen:link of a formula linkbase
 */
public class FormulaLink {
    private interface ResourceFactory {
        FormulaResource create(XMLStreamReader xmlr, FormulaLink link) throws XMLStreamException;
    }

    private static final Map<QName, ResourceFactory> RESOURCE_FACTORIES = new HashMap<>();
    private static final Set<QName> ARC_QNAMES = Set.of(
            StaxUtil.variableArcQName, StaxUtil.variableFilterArcQName, StaxUtil.variableSetFilterArcQName, StaxUtil.genArcQName);
    private static final List<QName> PREFIX_REQUIRED_QNAMES = List.of(
            StaxUtil.explicitDimensionQName, StaxUtil.conceptRelationQName);
    private static final String GENERIC_ELEMENT_ARCROLE_PREFIX = "http://xbrl.org/arcrole/2008/element-";

    static {
        RESOURCE_FACTORIES.put(StaxUtil.valueAssertionQName, ValueAssertion::create);
        RESOURCE_FACTORIES.put(StaxUtil.existenceAssertionQName, ExistenceAssertion::create);
        RESOURCE_FACTORIES.put(StaxUtil.assertionSetQName, ValueAssertionSet::create);
        RESOURCE_FACTORIES.put(StaxUtil.factVariableQName, FactVariable::create);
        RESOURCE_FACTORIES.put(StaxUtil.generalVariableQName, GeneralVariable::create);
        RESOURCE_FACTORIES.put(StaxUtil.preconditionQName, Precondition::create);
        RESOURCE_FACTORIES.put(StaxUtil.messageQName, Message::create);
        RESOURCE_FACTORIES.put(StaxUtil.conceptNameQName, ConceptNameFilter::create);
        RESOURCE_FACTORIES.put(StaxUtil.conceptDataTypeQName, (xmlr, link) -> new ConceptDataTypeFilter(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.conceptPeriodTypeQName, (xmlr, link) -> new ConceptPeriodTypeFilter(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.explicitDimensionQName, ExplicitDimensionFilter::create);
        RESOURCE_FACTORIES.put(StaxUtil.typedDimensionQName, TypedDimensionFilter::create);
        RESOURCE_FACTORIES.put(StaxUtil.conceptRelationQName, ConceptRelationFilter::create);
        RESOURCE_FACTORIES.put(StaxUtil.aspectCoverQName, (xmlr, link) -> new AspectCoverFilter(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.andFilterQName, (xmlr, link) -> new AndFilter(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.orFilterQName, (xmlr, link) -> new OrFilter(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.periodInstantQName, (xmlr, link) -> new PeriodInstantFilter(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.periodStartQName, (xmlr, link) -> new PeriodStartFilter(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.periodEndQName, (xmlr, link) -> new PeriodEndFilter(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.periodQName, (xmlr, link) -> new PeriodFilter(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.matchConceptQName, (xmlr, link) -> new MatchConcept(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.matchDimensionQName, (xmlr, link) -> new MatchDimension(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.matchPeriodQName, (xmlr, link) -> new MatchPeriod(link, xmlr));
        RESOURCE_FACTORIES.put(StaxUtil.generalFilterQName, (xmlr, link) -> new GeneralFilter(link, xmlr));
    }

    private final String role;
    private final List<FormulaResource> resources = new ArrayList<>();
    private final List<Locator> locators = new ArrayList<>();
    private final List<FormulaArc> arcs = new ArrayList<>();

    public FormulaLink(String role) {
        this.role = role == null ? "" : role;
    }

    public String getRole() {
        return role;
    }

    public List<VariableSet> getVariableSets() {
        List<VariableSet> variableSets = new ArrayList<>();
        for (FormulaResource resource : resources) {
            if (resource instanceof VariableSet) {
                variableSets.add((VariableSet) resource);
            }
        }
        return variableSets;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    /**
     * Reads a gen:link; the reader must stand on its start element and is left on its end element
     */
    public static FormulaLink create(XMLStreamReader xmlr) throws XMLStreamException {
        FormulaLink link = new FormulaLink(StaxUtil.getAttribute(xmlr, "role"));
        link.read(xmlr);
        link.join();
        return link;
    }

    private void read(XMLStreamReader xmlr) throws XMLStreamException {
        while (xmlr.hasNext()) {
            int event = xmlr.next();
            if (event == XMLStreamConstants.END_ELEMENT && StaxUtil.linkQName.equals(xmlr.getName())) {
                return;
            }
            if (event != XMLStreamConstants.START_ELEMENT) {
                continue;
            }
            QName name = xmlr.getName();
            String label = StaxUtil.getAttribute(xmlr, "label");
            try {
                if (ARC_QNAMES.contains(name)) {
                    if (!StaxUtil.getAttribute(xmlr, "arcrole").startsWith(GENERIC_ELEMENT_ARCROLE_PREFIX)) {
                        FormulaArc arc = FormulaArc.build(xmlr, this);
                        if (arc != null) {
                            arcs.add(arc);
                        }
                    }
                } else if (StaxUtil.locatorQName.equals(name)) {
                    locators.add(Locator.create(xmlr, this));
                } else if (RESOURCE_FACTORIES.containsKey(name)) {
                    String requiredPrefix = getRequiredPrefix(name);
                    if (requiredPrefix == null || requiredPrefix.equals(name.getPrefix())) {
                        resources.add(RESOURCE_FACTORIES.get(name).create(xmlr, this));
                    } else {
                        ServiceHelper.getLoggerService().error(name + " " + label + " in " + role + " is skipped: the prefix " + requiredPrefix + " is required");
                    }
                }
            } catch (RuntimeException e) {
                ServiceHelper.getLoggerService().error(name + " " + label + " in " + role + ": " + e);
            }
        }
    }

    private static String getRequiredPrefix(QName name) {
        for (QName qName : PREFIX_REQUIRED_QNAMES) {
            if (qName.equals(name)) {
                return qName.getPrefix();
            }
        }
        return null;
    }

    private void join() {
        Map<String, List<FormulaResource>> resourcesByLabel = new HashMap<>();
        for (FormulaResource resource : resources) {
            resourcesByLabel.computeIfAbsent(resource.getLabel(), label -> new ArrayList<>()).add(resource);
        }
        Map<String, List<Locator>> locatorsByLabel = new HashMap<>();
        for (Locator locator : locators) {
            locatorsByLabel.computeIfAbsent(locator.getLabel(), label -> new ArrayList<>()).add(locator);
        }

        for (FormulaArc arc : arcs) {
            try {
                List<FormulaResource> fromResources = resourcesByLabel.getOrDefault(arc.getFrom(), Collections.emptyList());
                if (arc instanceof FormulaUnsatisfiedSeverityArc) {
                    for (Locator locator : locatorsByLabel.getOrDefault(arc.getTo(), Collections.emptyList())) {
                        for (FormulaResource from : fromResources) {
                            if (from instanceof VariableSetAssertion) {
                                ((VariableSetAssertion) from).setSeverity(SeverityEnum.valueOf(locator.getId()));
                            }
                        }
                    }
                    continue;
                }
                for (FormulaResource to : resourcesByLabel.getOrDefault(arc.getTo(), Collections.emptyList())) {
                    for (FormulaResource from : fromResources) {
                        from.addFormulaResource(to);
                        to.setArc(arc);
                    }
                }
            } catch (RuntimeException e) {
                ServiceHelper.getLoggerService().error("arc " + arc.getArcrole() + " from " + arc.getFrom() + " to " + arc.getTo() + " in " + role + ": " + e);
            }
        }
    }
}
