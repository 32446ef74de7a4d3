/*
 * Contract for building a Taxonomy from a taxonomy location and an entry-point schema.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;

public interface TaxonomyReaderService {

    Taxonomy loadTaxonomy(String taxonomyLocation, String entryPoint);
}
