package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLink;

/**
 * Read access to a taxonomy: concepts by QName, enum members per domain, and formula links per
 * role URI.
 */
public interface Taxonomy {
    Concept getConcept(QName qname);

    /**
     * @param domain - активный домен
     * @return - возвращает список QName участников для Enumeration домена domain
     */
    Set<QName> getEnumMembers(QName domain);

    List<FormulaLink> getFormulas(String roleUri);
}
