package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.DefinitionLinkBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.DefinitonLinkbaseBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ElementBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.HycDimension;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.HyperCubeBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.XsdBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLinkbase;

/**
 * Implementation of Taxonomy
 */
public class TaxonomyImpl implements Taxonomy {
    /**
     * Path to taxonomy
     */
    private final String taxonomyLocation;
    /**
     * The name of the entry point in the taxonomy
     */
    private final String entryPoint;
    /**
     * Entry point in taxonomy
     */
    private final XsdBO xsdBO;
    /**
     * Concepts by Qname
     */
    private Map<QName, Concept> conceptsByQname = new HashMap<>();
    /**
     * Concepts by href
     */
    private Map<String, Concept> conceptsByHref = new HashMap<>();
    /**
     * All imported in taxonomy
     */
    private Map<String, XsdBO> taxonomyAndAllImports = new HashMap<>();
    /**
     * All imported in taxonomy with elements only
     */
    private List<XsdBO> taxonomyAndAllImportsWithElementsOnly = new ArrayList<>();
    /**
     * All imported in taxonomy with definitions only
     */
    private List<XsdBO> taxonomyAndAllImportsWithDefinitionsOnly = new ArrayList<>();
    /**
     * All imported in taxonomy with presentation link bases only
     */
    private List<XsdBO> taxonomyAndAllImportsWithPresentationsOnly = new ArrayList<>();
    /**
     * All imported in taxonomy with label link bases only
     */
    private List<XsdBO> taxonomyAndAllImportsWithLabelsOnly = new ArrayList<>();
    /**
     * All imported in taxonomy with formula link bases only
     */
    private List<XsdBO> taxonomyAndAllImportsWithFormulasOnly = new ArrayList<>();
    /**
     * EnumItemsFactory
     */
    private EnumItemsFactory enumItemsFactory = null;

    /**
     * Constructor
     *
     * @param xsdBO          entry point in taxonomy
     * @param taxonomyPath   taxonomy path
     * @param entryPoint     name of the entry point
     */
    public TaxonomyImpl(XsdBO xsdBO, String taxonomyPath, String entryPoint) {
        this.xsdBO = xsdBO;
        this.taxonomyLocation = taxonomyPath;
        this.entryPoint = entryPoint;
        // The factory receives this before load runs, so anything it reads during its own
        // construction sees empty concept maps.
        this.enumItemsFactory = new EnumItemsFactoryImpl(this);

        load();
    }

    /**
     * Loading taxonomy
     */
    private final void load() {
        // Imports must be collected first, because fillConcepts reads only the element list built
        // here.
        fillTaxonomyAndAllImports(xsdBO);
        fillConcepts();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Concept getConcept(QName qname) {
        return conceptsByQname.get(qname);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<QName> getEnumMembers(QName conceptQname) {
        // Expects conceptQname to name a loaded concept that carries an enumeration role.
        Concept concept = conceptsByQname.get(conceptQname);
        EnumItems items = null;
        // Types from the extensible-enumerations 2.0 namespace take their role from
        // getEnum2Linkrole. Every other type uses getEnumLinkrole.
        if ("http://xbrl.org/2020/extensible-enumerations-2.0".equals(concept.getType().getNamespaceURI()))
            items = enumItemsFactory.getEnumItems(concept.getEnum2Linkrole());
        else
            items = enumItemsFactory.getEnumItems(concept.getEnumLinkrole());

        return items.getEnumItems().keySet();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<FormulaLink> getFormulas(String roleUri) {
        return getFormulaFromTaxonomy(roleUri);
    }

    /**
     * Fill information about concepts in taxonomy
     */
    private void fillConcepts() {
        for (XsdBO taxonomy : taxonomyAndAllImportsWithElementsOnly)
            for (ElementBO element : taxonomy.Elements) {
                ConceptElementBOAdapter concept = new ConceptElementBOAdapter(element);
                // When a QName or href is defined in more than one file, the concept from the file
                // visited last wins.
                conceptsByQname.put(concept.getQname(), concept);
                conceptsByHref.put(concept.getHref(), concept);
            }
    }

    /**
     * Fill information about taxonomy and all its imports
     *
     * @param taxonomy another taxonomy
     */
    private void fillTaxonomyAndAllImports(XsdBO taxonomy) {
        // Keyed by XsdName, so a file reached through several imports or an import cycle is
        // visited only once. A second file with an already seen name is skipped together with its
        // imports.
        if (!taxonomyAndAllImports.containsKey(taxonomy.XsdName)) {
            taxonomyAndAllImports.put(taxonomy.XsdName, taxonomy);
            // Null and empty lists are both left out, which lets fillConcepts and
            // getFormulaFromTaxonomy iterate these members without null checks.
            if (taxonomy.Elements != null && taxonomy.Elements.size() > 0)
                taxonomyAndAllImportsWithElementsOnly.add(taxonomy);
            if (taxonomy.DefLink != null && taxonomy.DefLink.size() > 0)
                taxonomyAndAllImportsWithDefinitionsOnly.add(taxonomy);
            if (taxonomy.PresLink != null && taxonomy.PresLink.size() > 0)
                taxonomyAndAllImportsWithPresentationsOnly.add(taxonomy);
            if (taxonomy.LabLink != null && taxonomy.LabLink.size() > 0)
                taxonomyAndAllImportsWithLabelsOnly.add(taxonomy);
            if (taxonomy.formulaLinkBase!=null&&taxonomy.formulaLinkBase.size() > 0)
                taxonomyAndAllImportsWithFormulasOnly.add(taxonomy);
            // Traversal is depth-first from the entry point, so every category list holds files in
            // pre-order of the import graph.
            if (taxonomy.ImportedXsds != null && taxonomy.ImportedXsds.size() > 0)
                for (XsdBO imp : taxonomy.ImportedXsds)
                    fillTaxonomyAndAllImports(imp);
        }
    }

    /**
     * Fill enum items from definition
     *
     * @param enumItems enum items
     */
    public void setEnumItems(EnumItems enumItems) {
        // Only empty items are filled, so repeated calls leave already populated items unchanged.
        if (enumItems.getEnumItems().size() == 0) {
            DefinitionLinkBO definition = null;

            definition = getDefinitionFromTaxonomy(enumItems.getEnumRole(), definition);

            if (definition != null) {
                // Only the first hypercube counts. Each of its dimensions becomes a member if its
                // href resolves to a loaded concept; the others are dropped.
                Optional<HyperCubeBO> hc = definition.HyperCubes.stream().findFirst();
                if (hc.isPresent())
                    for (HycDimension item : hc.get().Dimensions) {
                        Concept memConcept = conceptsByHref.get(item.Href);
                        if (memConcept != null) {
                            // Keyed by QName, so a member reached twice appears once.
                            enumItems.getEnumItems().put(memConcept.getQname(), memConcept.getName());
                        }
                    }
            }
        }
    }

    /**
     * Getting definition from taxonomy
     *
     * @param linkRole   link role
     * @param definition definition
     * @return definition
     */
    private DefinitionLinkBO getDefinitionFromTaxonomy(String linkRole, DefinitionLinkBO definition) {
        List<DefinitionLinkBO> res = new ArrayList<>();
        for (XsdBO taxonomy : taxonomyAndAllImportsWithDefinitionsOnly)
            if (taxonomy.DefLink != null)
                for (DefinitonLinkbaseBO defLink : taxonomy.DefLink)
                    for (DefinitionLinkBO def : defLink.DefinitionLinks)
                        if (linkRole.equals(def.ExtendedLinkRole)) {
                            // definition ends up as the last match, which is the fallback used
                            // below.
                            definition = def;
                            res.add(def);
                        }
        // Ties keep encounter order, so first-hypercube dimension counts of 3, 5, 5 select the
        // first of the two fives. If no match has a hypercube, the last match found is returned. A
        // single match is returned even without hypercubes, and no match returns the null passed
        // in.
        if (res.size() > 1) {
            // several matches: prefer the one whose first hypercube has the most dimensions
            definition = res.stream().
                    filter(p -> p.HyperCubes.size() > 0)
                    .sorted((p1, p2) -> Integer.compare(p2.HyperCubes.get(0).Dimensions.size(), p1.HyperCubes.get(0).Dimensions.size()))
                    .findFirst()
                    .orElse(definition);
        }
        return definition;
    }

    /**
     * Getting formula links from taxonomy
     *
     * @param linkRole link role
     * @return formula links
     */
    private List<FormulaLink> getFormulaFromTaxonomy(String linkRole) {
        List<FormulaLink> formulaLinks = new ArrayList<>();
        for (XsdBO taxonomy : taxonomyAndAllImportsWithFormulasOnly)
            for (FormulaLinkbase formulaLinkbase : taxonomy.formulaLinkBase)
                for (FormulaLink formulaLink : formulaLinkbase.getLinks()) {
                    String role = formulaLink.getRole();
                    // Prefix match: a linkRole of ".../role/a" also selects ".../role/ab", and an
                    // empty linkRole selects every formula link. Results follow the import
                    // traversal order.
                    if (role.startsWith(linkRole)) {
                        formulaLinks.add(formulaLink);
                    }
                }
        return formulaLinks;
    }

}
