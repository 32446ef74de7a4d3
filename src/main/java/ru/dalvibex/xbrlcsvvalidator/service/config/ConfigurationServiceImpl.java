/*
 * Parses the validator's command line with Apache Commons CLI and answers typed queries over the
 * parsed result. The constructor registers the options, taking their help text from the
 * "csvvalidator" resource bundle. parse must run before any getter, because every getter reads the
 * stored CommandLine, which stays null until then. When an option is absent, each getter falls
 * back to a fixed default.
 */
package ru.dalvibex.xbrlcsvvalidator.service.config;

import java.util.ResourceBundle;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.slf4j.event.Level;

public class ConfigurationServiceImpl implements ConfigurationService {

    private ResourceBundle resourceBundle;
    private Options options;
    private OptionGroup loggingLevel;
    /**
     * Set only by a successful parse; on a parse failure the process exits before any getter can
     * run.
     */
    private CommandLine cmd;

    public ConfigurationServiceImpl() {
        resourceBundle = ResourceBundle.getBundle("csvvalidator");
        options = new Options();

        // Required options: if -p, -s or -x is missing, DefaultParser throws a ParseException, and
        // parse prints usage and exits.
        options.addRequiredOption("p", "package", true, resourceBundle.getString("ConfigurationServiceImpl.package"));
        options.addRequiredOption("s", "scheme", true, resourceBundle.getString("ConfigurationServiceImpl.scheme"));
        options.addRequiredOption("x", "taxonomyFolder", true, resourceBundle.getString("ConfigurationServiceImpl.taxonomyFolder"));

        // The Integer type is only metadata here, because getNumberOfThreads parses the text
        // itself. A non-numeric value therefore raises NumberFormatException on the first read,
        // not during parse.
        Option threads = Option.builder("t").longOpt("threads").hasArg().desc(resourceBundle.getString("ConfigurationServiceImpl.threads")).type(Integer.class).build();
        options.addOption(threads);

        Option numRecordsPerThread = Option.builder("n").longOpt("numRecordsPerThread").hasArg().desc(resourceBundle.getString("ConfigurationServiceImpl.numRecordsPerThread")).type(Integer.class).build();
        options.addOption(numRecordsPerThread);

        // Each of these options takes one argument. Their defaults live in the getters, not in the
        // option definitions.
        options.addOption("l", "log", true, resourceBundle.getString("ConfigurationServiceImpl.log"));
        options.addOption("sl", "systemLog", true, resourceBundle.getString("ConfigurationServiceImpl.systemLog"));
        options.addOption("lms", "logMaxSize", true, resourceBundle.getString("ConfigurationServiceImpl.logMaxSize"));
        options.addOption("lv", "loggingLevel", true, resourceBundle.getString("ConfigurationServiceImpl.loggingLevel"));
        // The argument is required, so the flag is written as "-draft7 false" rather than on its
        // own.
        options.addOption("draft7", "draft7", true, resourceBundle.getString("ConfigurationServiceImpl.validateDraft7"));
        options.addOption("me", "maxErrorsCount", true, resourceBundle.getString("ConfigurationServiceImpl.maxErrorsCount"));
        options.addOption("of", "outerFormulas", true, resourceBundle.getString("ConfigurationServiceImpl.outerFormulas"));
    }

    @Override
    public void parse(String[] args) {
        CommandLineParser parser = new DefaultParser();
        HelpFormatter helper = new HelpFormatter();
        try {
            cmd = parser.parse(this.options, args);
        } catch (ParseException e) {
            // Prints the usage line with every registered option, then ends the JVM with status 1,
            // so no exception reaches the caller.
            helper.printHelp("xbrlcsvvalidator -p <xbrl-csv zip file> -s <json scheme> -x <taxonomyDir> [options]", options);
            System.exit(1);
        }
    }

    @Override
    public String getPackageFileName() {
        return cmd.getOptionValue("p");
    }

    @Override
    public String getSchemeFileName() {
        return cmd.getOptionValue("s");
    }

    @Override
    public String getTaxonomyFolder() {
        return cmd.getOptionValue("x");
    }

    @Override
    public String getSystemLogFileName() {
        return cmd.getOptionValue("sl", "xbrlcsvvalidator.log");
    }

    @Override
    public String getLogFileName() {
        return cmd.getOptionValue("l", "check.csv");
    }

    @Override
    public String getLogMaxSize() {
        return cmd.getOptionValue("lms", "100MB");
    }

    @Override
    public Level getSystemLogSeverity() {
        // Matching is exact and case-sensitive: "debug" or any unknown word falls through to INFO,
        // the same result as leaving the option out.
        if (cmd.hasOption("lv")) {
            final String lv = cmd.getOptionValue("lv", "ERROR");
            switch (lv) {
                case "DEBUG":
                    return Level.DEBUG;
                case "WARN":
                    return Level.WARN;
                case "ERROR":
                    return Level.ERROR;
                case "INFO":
                    return Level.INFO;
                case "TRACE":
                    return Level.TRACE;
            }
        }
        return Level.INFO;
    }

    @Override
    public int getNumberOfThreads() {
        if (cmd.hasOption("t")) {
            return Integer.parseInt(cmd.getOptionValue("t"));
        }

        // Without -t the worker count equals the processors the JVM reports, for example 8 on an
        // eight-core machine.
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public int getCsvRecordsPerThread() {
        if (cmd.hasOption("n")) {
            return Integer.parseInt(cmd.getOptionValue("n"));
        }

        return 1000;
    }

    @Override
    public String[] getValueAssertions() {
        if (cmd.hasOption("va")) {
            return cmd.getOptionValue("va").split(",");
        }

        return new String[]{};
    }

    @Override
    public boolean isJsonDraft7() {
        if (cmd.hasOption("draft7")) {
            // Boolean.parseBoolean yields true only for "true" in any letter case. "yes", "1" or
            // any other text turns draft 7 off, while omitting the option keeps it on.
            return Boolean.parseBoolean(cmd.getOptionValue("draft7"));
        }

        return true;
    }

    /**
     * Caches the -me value so the text is converted only once; -1 is kept when the option is
     * absent.
     */
    private boolean isMaxErrorsParsed = false;
    private int maxErrors = -1;

    @Override
    public int getMaxErrors() {
        if (!isMaxErrorsParsed) {
            if (cmd.hasOption("me")) {
                maxErrors = Integer.parseInt(cmd.getOptionValue("me"));
            }
            isMaxErrorsParsed = true;
        }

        return maxErrors;
    }

    @Override
    public boolean isOuterFormulas() {
        // Looked up by its long name, which Commons CLI resolves to the same option as -of. The
        // parseBoolean rule described for isJsonDraft7 applies here too.
        if (cmd.hasOption("outerFormulas")) {
            return Boolean.parseBoolean(cmd.getOptionValue("outerFormulas"));
        }

        return true;
    }
}
