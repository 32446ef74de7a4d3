/*
 * Loads taxonomies through the reader service and caches them in memory by entry point, so each
 * entry point is read once per instance. The configuration, reader and logger services are taken
 * from ServiceHelper when the instance is constructed, so ServiceHelper must already provide them
 * at that point.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomy;

import java.util.HashMap;
import java.util.Map;

import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.config.ConfigurationService;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.TaxonomyReaderService;

public class TaxonomyServiceImpl implements TaxonomyService {

    private ConfigurationService configurationService;
    private TaxonomyReaderService taxonomyReaderService;
    private LoggerService loggerService;

    /**
     * Services are captured once here; later changes in ServiceHelper do not reach this instance.
     */
    public TaxonomyServiceImpl() {
        this.configurationService = ServiceHelper.getConfigurationService();
        this.taxonomyReaderService = ServiceHelper.getTaxonomyReaderService();
        this.loggerService = ServiceHelper.getLoggerService();
    }

    /**
     * Cache keyed by entry point string; it only grows.
     */
    private final Map<String, Taxonomy> taxonomies = new HashMap<>();

    /**
     * Synchronized so that concurrent callers asking for the same entry point wait for the single
     * load instead of starting another, at the cost of serialising loads of different entry
     * points. A null result from the reader is cached too, since containsKey then finds the key.
     */
    @Override
    public synchronized Taxonomy getTaxonomy(String entryPoint) {
        if (taxonomies.containsKey(entryPoint)) {
            return taxonomies.get(entryPoint);
        }
        var taxonomy = createAndLoadTaxonomy(entryPoint);
        taxonomies.put(entryPoint, taxonomy);
        return taxonomy;
    }

    /**
     * Logs the configured taxonomy folder and entry point, loads from that folder and stores the
     * result in the cache itself, so getTaxonomy's later put stores the same object again.
     */
    protected Taxonomy createAndLoadTaxonomy(String entryPoint) {
        loggerService.info("taxonomy file or folder " + configurationService.getTaxonomyFolder());
        loggerService.info("entry point " + entryPoint);
        var taxonomy = taxonomyReaderService.loadTaxonomy(configurationService.getTaxonomyFolder(), entryPoint);
        taxonomies.put(entryPoint, taxonomy);
        return taxonomy;
    }

}
