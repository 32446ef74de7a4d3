package ru.dalvibex.xbrlcsvvalidator.service.config;

import org.slf4j.event.Level;

/**
 * Service to manage and parse application properties and command line arguments passed by a user.
 *
 */
public interface ConfigurationService {

    /**
     * Parse command line arguments (options).
     *
     * @param args command line arguments array
     */
    void parse(String[] args);

    /**
     * Name of the file with package (.ZIP).
     *
     * @return name of the package file
     */
    String getPackageFileName();

    /**
     * Name of the file with JSON XBRL scheme.
     *
     * @return name of JSON file with scheme
     */
    String getSchemeFileName();

    /**
     * Directory name with the taxonomy site data.
     *
     * @return name of the directory
     */
    String getTaxonomyFolder();

    /**
     * Name (path) of the output log file for validator activity.
     *
     * @return name of the log file
     */
    String getSystemLogFileName();

    /**
     * Name (path) of the output entity of the package report.
     *
     * @return name of the report
     */
    String getLogFileName();

    /**
     * Max size of the log file.
     *
     * @return size of the file with units, for example "100MB"
     */
    String getLogMaxSize();

    /**
     * Log severity.
     *
     * @return log level.
     */
    Level getSystemLogSeverity();

    /**
     * Number of workers, default is number of CPU.
     *
     * @return number of workers
     */
    int getNumberOfThreads();

    /**
     * Number of CSV records that will be processed by each worker.
     *
     * @return number of CSV records
     */
    int getCsvRecordsPerThread();

    /**
     * Value assertions.
     *
     * @return string[] value assertion
     */
    String[] getValueAssertions();

    /**
     * Json validation draft.
     *
     * @return true if Json File is from draft7, else draft 6
     */
    boolean isJsonDraft7();

    /**
     * Max errors returned by validation
     *
     * @return errors
     */
    int getMaxErrors();

    /**
     * Validate outer formulas
     *
     * @return outer formulas need to valide
     */
    boolean isOuterFormulas();
}
