/*
 * Contract for obtaining a loaded taxonomy by its entry point.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomy;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;

public interface TaxonomyService {
    Taxonomy getTaxonomy(String entryPoint);
}
