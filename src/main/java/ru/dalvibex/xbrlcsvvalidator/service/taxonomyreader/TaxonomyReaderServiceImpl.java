/*
 * Implements the contract by loading the whole schema tree from the entry point with a new
 * TaxonomyReader on each call, then wrapping the root XsdBO, location and entry point in a
 * TaxonomyImpl.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.TaxonomyImpl;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.TaxonomyReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.XsdBO;

public class TaxonomyReaderServiceImpl implements TaxonomyReaderService {

    @Override
    public Taxonomy loadTaxonomy(String taxonomyLocation, String entryPoint) {
        // A new reader is needed per call because loading rewrites the reader's root path and
        // closes its archive.
        TaxonomyReader tr = new TaxonomyReader(taxonomyLocation);
        XsdBO entryPointXsd = tr.loadEntireTaxonomy(entryPoint);

        return new TaxonomyImpl(entryPointXsd, taxonomyLocation, entryPoint);
    }
}
