/*
 * Provides process-wide access to the program's services through static getters backed by one
 * lazily created holder object. Each getter builds the default implementation on its first call
 * and returns that same cached object afterwards. The logger, configuration and progress services
 * can be replaced through setters, and reinit discards the holder so every service is rebuilt on
 * demand. Any service set before reinit must be set again after it.
 */
package ru.dalvibex.xbrlcsvvalidator.service;

import ru.dalvibex.xbrlcsvvalidator.service.config.ConfigurationService;
import ru.dalvibex.xbrlcsvvalidator.service.config.ConfigurationServiceImpl;
import ru.dalvibex.xbrlcsvvalidator.service.expression.ExpressionService;
import ru.dalvibex.xbrlcsvvalidator.service.expression.ExpressionServiceImpl;
import ru.dalvibex.xbrlcsvvalidator.service.expression.JSONPathService;
import ru.dalvibex.xbrlcsvvalidator.service.expression.JSONPathServiceImpl;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerServiceImpl;
import ru.dalvibex.xbrlcsvvalidator.service.progress.ProgressService;
import ru.dalvibex.xbrlcsvvalidator.service.progress.ProgressServiceImpl;
import ru.dalvibex.xbrlcsvvalidator.service.report.CsvCheckService;
import ru.dalvibex.xbrlcsvvalidator.service.report.CsvCheckServiceImpl;
import ru.dalvibex.xbrlcsvvalidator.service.report.ReportService;
import ru.dalvibex.xbrlcsvvalidator.service.report.ReportServiceImpl;
import ru.dalvibex.xbrlcsvvalidator.service.strategy.CheckStrategyFactory;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomy.TaxonomyService;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomy.TaxonomyServiceImpl;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.TaxonomyReaderService;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.TaxonomyReaderServiceImpl;

/**
 * Helper for getting needed service
 */
public class ServiceHelper {
    /**
     * Holds every cached service; all getters and setters reach the fields through getInstance, so
     * replacing this object drops them all at once.
     */
    private static ServiceHelper instance;
    private CheckStrategyFactory checkStrategyFactory;
    private LoggerService loggerService;
    private ConfigurationService configurationService;
    private ReportService reportService;
    private ExpressionService expressionService;
    private TaxonomyService taxonomyService;
    private CsvCheckService csvCheckService;
    private TaxonomyReaderService taxonomyReaderService;
    private ProgressService progressService;
    private JSONPathService jsonPathService;

    /**
     * Lazy pattern shared by every getter: if the field is null, create the default
     * implementation, store it, then return the stored object, so repeated calls return the same
     * object.
     */
    public static CheckStrategyFactory getCheckStrategyFactory() {
        if (getInstance().checkStrategyFactory == null) {
            getInstance().checkStrategyFactory = new CheckStrategyFactory();
        }
        return getInstance().checkStrategyFactory;
    }

    /**
     * Returns a logger installed by setLoggerService if one was set; otherwise LoggerServiceImpl
     * is created on the first call.
     */
    public static LoggerService getLoggerService() {
        if (getInstance().loggerService == null) {
            getInstance().loggerService = new LoggerServiceImpl();
        }
        return getInstance().loggerService;
    }

    /**
     * Returns the object from setConfigurationService if one was set, else a
     * ConfigurationServiceImpl created on the first call.
     */
    public static ConfigurationService getConfigurationService() {
        if (getInstance().configurationService == null) {
            getInstance().configurationService = new ConfigurationServiceImpl();
        }
        return getInstance().configurationService;
    }

    public static ReportService getReportService() {
        if (getInstance().reportService == null) {
            getInstance().reportService = new ReportServiceImpl();
        }
        return getInstance().reportService;
    }

    public static ExpressionService getExpressionService() {
        if (getInstance().expressionService == null) {
            getInstance().expressionService=new ExpressionServiceImpl();
        }
        return getInstance().expressionService;
    }

    public static TaxonomyService getTaxonomyService() {
        if (getInstance().taxonomyService == null) {
            getInstance().taxonomyService= new TaxonomyServiceImpl();
        }
        return getInstance().taxonomyService;
    }

    public static CsvCheckService getCsvCheckService() {
        if (getInstance().csvCheckService == null) {
            getInstance().csvCheckService= new CsvCheckServiceImpl();
        }
        return getInstance().csvCheckService;
    }

    public static TaxonomyReaderService getTaxonomyReaderService(){
        if (getInstance().taxonomyReaderService == null) {
            getInstance().taxonomyReaderService= new TaxonomyReaderServiceImpl();
        }
        return getInstance().taxonomyReaderService;
    }

    /**
     * Returns an injected progress service if one was set through setProgressService; otherwise
     * creates the default one.
     */
    public static ProgressService getProgressService(){
        if (getInstance().progressService == null) {
            getInstance().progressService= new ProgressServiceImpl();
        }
        return getInstance().progressService;
    }
    public static JSONPathService getJSONPathService(){
        if (getInstance().jsonPathService == null) {
            getInstance().jsonPathService= new JSONPathServiceImpl();
        }
        return getInstance().jsonPathService;
    }

    /**
     * Creates the holder on first use, including the first use after reinit, when all service
     * fields start out null again.
     */
    private static ServiceHelper getInstance() {
        if (instance == null) {
            instance = new ServiceHelper();
        }
        return instance;
    }

    /**
     * Replaces the cached logger; passing null makes the next getLoggerService call create a
     * LoggerServiceImpl.
     */
    public static void setLoggerService(LoggerService loggerService) {
        getInstance().loggerService = loggerService;
    }

    /**
     * Replaces the cached configuration; passing null makes the next getter call create a
     * ConfigurationServiceImpl.
     */
    public static void setConfigurationService(ConfigurationService configurationService) {
        getInstance().configurationService = configurationService;
    }

    /**
     * Replaces the cached progress service; null makes the next getter create a
     * ProgressServiceImpl.
     */
    public static void setProgressService(ProgressService progressService){
        getInstance().progressService=progressService;
    }
    /**
     * Forgets the holder, so all ten cached services, injected ones included, are discarded; the
     * next getter call builds a fresh holder and default service.
     */
    public static void reinit() {
        instance = null;
    }
}
