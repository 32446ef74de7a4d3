/*
 * Represents one loaded taxonomy schema with everything attached to it: imports, role types,
 * linkbase references, elements, the parsed linkbases of each kind, and the schemas it imports.
 * Lookups of elements by name or id, and of labels by href, go through dictionaries built on first
 * use. SetElements must therefore run again after Elements changes, while the label index is built
 * once and never refreshed. NameSpacesAll walks this schema and every imported one to produce an
 * xmlns attribute string.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLinkbase;

//<summary>
//Описание схемы таксономии
//</summary>
public class XsdBO {
    public String TargetNamespace;
    public List<ImportBO> Imports;
    public List<RoleTypeBO> RoleTypes;
    public List<LinkBaseRefBO> LinkbaseRefs;
    public List<ElementBO> Elements;

    /**
     * Index over Elements, keyed by name here and by id in the next field, each mapping to every
     * element that shares the key; null until SetElements runs.
     */
    private HashMap<String, List<ElementBO>> ElementsDictName;
    private HashMap<String, List<ElementBO>> ElementsDictId;

    /**
     * Maps a lower-cased href to its labels; filled from LabLink on the first GetLabelsByHref
     * call.
     */
    private HashMap<String, List<LabelBO>> LabelsDict;

    public String NameSpacesAll() {
        return GetAllNamespaces(this);
    }

    /**
     * Formats each collected prefix and URI pair as xmlns:prefix="uri" and joins them with single
     * spaces. The order follows HashMap iteration, so it is not stable from run to run.
     */
    private static String GetAllNamespaces(XsdBO taxonomy) {
        HashMap<String, String> nmsps = new HashMap<>();
        GetNmspsFromTaxonomy(taxonomy, nmsps);
        ArrayList<String> namespacesList = new ArrayList<>();
        for (Map.Entry<String, String> nmsp : nmsps.entrySet()) {
            namespacesList.add(String.format("xmlns:%s=\"%s\"", nmsp.getKey(), nmsp.getValue()));
        }
        return String.join(" ", namespacesList);
    }

    /**
     * Visits this schema first, then each imported schema depth-first; the first binding seen for
     * a prefix wins, so the root schema's binding beats one repeated further down.
     */
    private static void GetNmspsFromTaxonomy(XsdBO taxonomy, HashMap<String, String> nmsps) {

        if (taxonomy.Namespaces != null) {

            for (String namespace : taxonomy.Namespaces) {
                // Each entry is split at its first colon, so "p:urn:a" gives prefix p and URI
                // urn:a. An entry with no colon makes substring throw
                // StringIndexOutOfBoundsException.
                String prefix = namespace.substring(0, namespace.indexOf(":"));
                if (prefix.equals("xsd") || prefix.equals("xsi")) {
                    continue;
                }

                String uri = namespace.substring(namespace.indexOf(":") + 1);

                // Keeps earlier bindings and drops any entry whose prefix is xmlns; xsd and xsi
                // were already skipped above.
                if (!nmsps.containsKey(prefix) && !prefix.equals("xmlns")) {
                    nmsps.put(prefix, uri);
                }
            }
        }

        if (taxonomy.ImportedXsds != null && taxonomy.ImportedXsds.size() > 0) {

            for (XsdBO importedXsd : taxonomy.ImportedXsds) {
                GetNmspsFromTaxonomy(importedXsd, nmsps);
            }

        }
    }

    public List<ComplexType> ComplexTypes;

    public List<String> Namespaces;
    public SerializableDictionary<String, String> NamespacesDict;

    //<summary>
    //Таксономии
    //</summary>
    public List<DefinitonLinkbaseBO> DefLink = new ArrayList<>();
    //<summary>
    //Представления
    //</summary>
    public List<PresentationLinkbaseBO> PresLink = new ArrayList<>();
    //<summary>
    //Расчеты
    //</summary>
    public List<CalculationLinkbaseBO> CalcLink = new ArrayList<>();
    //<summary>
    //Текстовые метки
    //</summary>
    public List<LabelLinkbaseBO> LabLink = new ArrayList<>();

    public List<FormulaLinkbase> formulaLinkBase = new ArrayList<>();

    public List<XsdBO> ImportedXsds;
    public boolean HasError;
    public XsdError XsdErrors;
    public String ActualSchemaPath;

    public String XsdName;

    @Override
    public String toString() {
        return XsdName;
    }

    //Возвращает список элементов с заданным именем
    public List<ElementBO> GetElementsByName(String ElementName) {
        if (ElementsDictName == null)
            SetElements();
        List<ElementBO> ListElements = ElementsDictName.get(ElementName);
        if (ListElements == null)
            ListElements = new ArrayList<>();
        return ListElements;
    }

    //Возвращает список элементов с заданным атрибутом ID
    public List<ElementBO> GetElementsById(String ElementId) {
        if (ElementsDictId == null)
            SetElements();
        List<ElementBO> ListElements = ElementsDictId.get(ElementId);
        if (ListElements == null)
            ListElements = new ArrayList<>();
        return ListElements;
    }

    //Перечитывает коллекцию элементов (после внесения изменений)
    public void SetElements() {
        // Set elements by name
        if (ElementsDictName == null)
            ElementsDictName = new HashMap<>();
        // Clears both indexes before refilling them, so calling this again after Elements changes
        // drops stale entries; the dictionaries are reused, not replaced.
        ElementsDictName.clear();
        // Set elements by id
        if (ElementsDictId == null)
            ElementsDictId = new HashMap<>();
        ElementsDictId.clear();

        List<ElementBO> list = null;
        // Each element goes into both indexes, and duplicates keep their order from Elements; a
        // null name or id becomes an ordinary HashMap key.
        for (ElementBO el : Elements) {
            list = ElementsDictName.get(el.Name);
            if (list == null) {
                list = new ArrayList<>();
                ElementsDictName.put(el.Name, list);
            }
            list.add(el);

            list = ElementsDictId.get(el.Id);
            if (list == null) {
                list = new ArrayList<>();
                ElementsDictId.put(el.Id, list);
            }
            list.add(el);
        }
    }

    //Возвращает лейблы для указанного href
    public List<LabelBO> GetLabelsByHref(String childHref) {
        List<LabelBO> ListLabels = null;

        // The index is built only on the first call, from every label of every LabLink entry and
        // keyed by the lower-cased href, so linkbases added to LabLink later are not seen.
        if (LabelsDict == null) {
            LabelsDict = new HashMap<String, List<LabelBO>>();
            for (LabelLinkbaseBO labels : LabLink) {
                for (LabelBO label : labels.Labels) {
                    ListLabels = LabelsDict.get(label.GetHrefLower());
                    if (ListLabels == null) {
                        ListLabels = new ArrayList<LabelBO>();
                        LabelsDict.put(label.GetHrefLower(), ListLabels);
                    }
                    ListLabels.add(label);
                }
            }
        }

        // childHref is looked up as given, so only a lower-cased href matches, and an href with no
        // labels returns null rather than an empty list.
        ListLabels = LabelsDict.get(childHref);
        return ListLabels;
    }
}
