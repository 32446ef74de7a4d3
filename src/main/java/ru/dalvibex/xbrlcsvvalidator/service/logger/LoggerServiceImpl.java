/*
 * Sets up two Log4j rolling-file loggers during construction and routes messages to them: a
 * plain-text system log and a CSV client log of check results. The constructor deletes earlier log
 * files, attaches new appenders to the named logger configs and lets every level through. Severity
 * filtering therefore happens here, in the debug, info and exception methods, against a configured
 * level that is read once and cached. Check exceptions go to the client log only while the
 * progress error counter stays within the configured maximum. The configuration service must be
 * reachable when the object is built, and the progress status must exist before a check exception
 * is reported.
 */
package ru.dalvibex.xbrlcsvvalidator.service.logger;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.CsvParameterLayout;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.dalvibex.xbrlcsvvalidator.model.exception.CheckException;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;

public class LoggerServiceImpl implements LoggerService {

    /**
     * The same name is used for the Log4j config and the SLF4J logger, so appenders added to that
     * config receive this logger's events.
     */
    private final String SYSTEM_LOG_NAME = "system";
    private final String LOG_NAME = "client";

    Logger logger = null;
    Logger systemLogger = null;

    /**
     * -1 means the level has not been loaded yet; getCurrentLogLevelInt fills it on first use.
     */
    private int currentLogLevelInt = -1;


    public LoggerServiceImpl() {
        try {
            String systemLogFileName = ServiceHelper.getConfigurationService().getSystemLogFileName();
            String logFileName = ServiceHelper.getConfigurationService().getLogFileName();
            String maxSize = ServiceHelper.getConfigurationService().getLogMaxSize();

            String systemLogFileNamePattern = systemLogFileName;
            // Inserts the rollover index before the last extension: "check.csv" becomes
            // "check%i.csv" and "logs/app.log" becomes "logs/app%i.log". The lookahead ignores
            // dots in directory names, and a name without an extension is left unchanged.
            systemLogFileNamePattern = systemLogFileNamePattern.replaceFirst("\\.(?=[^./\\\\]*$)", "%i.");
            String logFileNamePattern = logFileName;
            logFileNamePattern = logFileNamePattern.replaceFirst("\\.(?=[^./\\\\]*$)", "%i.");


            final LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
            final Configuration c = ctx.getConfiguration();

            final LoggerConfig systemLoggerConfig = c.getLoggerConfig(SYSTEM_LOG_NAME);
            // Level ALL lets every event reach the appender; the methods below do the severity
            // filtering themselves.
            systemLoggerConfig.setLevel(Level.ALL);
            systemLogger = LoggerFactory.getLogger(SYSTEM_LOG_NAME);

            File systemAppenderFile = new File(systemLogFileName);
            // Runs before the appender is built, so only files left from earlier runs are deleted,
            // not the file the new appender opens.
            removeOldLogs(systemAppenderFile);

            // withAppend(false) starts each run with an empty file. The size policy rolls output
            // into numbered files, and the Integer.MAX_VALUE cap keeps practically every rolled
            // file. systemTaskLogLayout is declared further down, but instance field initializers
            // run before the constructor body, so it is already built here.
            final RollingFileAppender systemTaskLog = RollingFileAppender.newBuilder()
                    .withFileName(systemAppenderFile.getAbsolutePath())
                    .setName(systemLogFileName)
                    .setLayout(systemTaskLogLayout)
                    .withAppend(false)
                    .withFilePattern(systemLogFileNamePattern)
                    .withPolicy(SizeBasedTriggeringPolicy.createPolicy(maxSize))
                    .withStrategy(
                            DefaultRolloverStrategy.newBuilder()
                                    .withMax(Integer.toString(Integer.MAX_VALUE))
                                    .build()
                    )
                    .build();
            // The appender is started before it is attached so that it accepts events from the
            // first log call.
            systemTaskLog.start();
            systemLoggerConfig.addAppender(systemTaskLog, Level.ALL, null);


            final LoggerConfig loggerConfig = c.getLoggerConfig(LOG_NAME);
            loggerConfig.setLevel(Level.ALL);
            logger = LoggerFactory.getLogger(LOG_NAME);
            File appenderFile = new File(logFileName);
            removeOldLogs(appenderFile);

            // Uses the library's Default format, with LF replacing its CRLF record separator.
            CSVFormat csvFormat = CSVFormat.valueOf("Default");
            csvFormat = csvFormat.withRecordSeparator("\n");

            // Writes each event's message parameters, not its format string, as one CSV row under
            // the given header line.
            Layout<?> taskLogLayout = new CsvParameterLayout(c,
                    Charset.forName("UTF-8"),
                    csvFormat,
                    "table,row,column,assertion,message,type\n",
                    null);

            final RollingFileAppender taskLog = RollingFileAppender.newBuilder()
                    .withFileName(appenderFile.getAbsolutePath())
                    .setName(logFileName)
                    .setLayout(taskLogLayout)
                    .withAppend(false)
                    .withFilePattern(logFileNamePattern)
                    .withPolicy(SizeBasedTriggeringPolicy.createPolicy(maxSize))
                    .withStrategy(
                            DefaultRolloverStrategy.newBuilder()
                                    .withMax(Integer.toString(Integer.MAX_VALUE))
                                    .build()
                    )
                    .build();
            taskLog.start();
            loggerConfig.addAppender(taskLog, Level.ALL, null);
            // Logged directly, so it bypasses the severity check that info() applies.
            systemLogger.info("start");
        } catch (Exception e) {
            // Any failure while reading settings or building appenders makes construction fail.
            throw new RuntimeException(e);
        }

    }

    /**
     * Plain-text layout: timestamp, level padded to 5, thread name fitted to 15 characters, the
     * message and newline, then any stack trace.
     */
    private final Layout<?> systemTaskLogLayout = PatternLayout.newBuilder()
            .withPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} %5p --- [%15.15t]  %m%n%ex")
            .build();


    /**
     * Reads the configured severity once and caches it. SLF4J level numbers grow with severity
     * (DEBUG 10, INFO 20, ERROR 40), so a message passes when the configured number is at most its
     * own. With INFO configured, debug() is dropped (20 > 10) and info() is written.
     */
    private int getCurrentLogLevelInt() {
        if (currentLogLevelInt != -1) {
            return currentLogLevelInt;
        }
        currentLogLevelInt = ServiceHelper.getConfigurationService().getSystemLogSeverity().toInt();
        return currentLogLevelInt;
    }

    @Override
    public void debug(String val) {
        if (getCurrentLogLevelInt() <= org.slf4j.event.Level.DEBUG.toInt()) {
            systemLogger.debug(val);
        }
    }

    @Override
    public void error(Exception e) {
        // Check exceptions count toward the error limit. Once incrementErrors reports that the
        // limit has been passed, they are no longer written, though the count keeps rising and the
        // interrupt flag is set.
        if (e instanceof CheckException) {

            int maxErrorsCount = ServiceHelper.getConfigurationService().getMaxErrors();
            boolean isIncremented = ServiceHelper.getProgressService().getProgressStatus().incrementErrors(maxErrorsCount);

            if (isIncremented) {

                CheckException checkException = (CheckException) e;
                checkException.printException(logger);
            }
        } else if (getCurrentLogLevelInt() <= org.slf4j.event.Level.ERROR.toInt()) {
            systemLogger.error("error", e);
        }
    }

    @Override
    public void error(String message) {
        // Always written, unlike the other system-log methods.
        systemLogger.error(message);
    }

    @Override
    public void info(String val) {
        if (getCurrentLogLevelInt() <= org.slf4j.event.Level.INFO.toInt()) {
            systemLogger.info(val);
        }
    }

    @Override
    public void techInfo(String val) {
        // Client-log row built from the parameters: three empty fields, the text and the type
        // marker "T". The constant serves only as the format string.
        logger.info(CHECK_LOG_MESSAGE, "", "", "", val, "T");
    }

    @Override
    public boolean isPaused() {
        // Always false here; no pause state is kept.
        return false;
    }

    /**
     * Deletes each file next to the given one whose name matches its base name and extension, for
     * example check.csv together with rolled check1.csv and check2.csv. Nothing is deleted when
     * the file itself is missing. Deletion failures are ignored.
     */
    private void removeOldLogs(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        File parent = new File(file.getAbsolutePath()).getParentFile();
        if (parent == null) {
            return;
        }

        File[] files = parent.listFiles(new LogFileFilter(file.getName(), false));
        if (files == null) {
            return;
        }

        for (File f : files) {
            try {
                Files.delete(f.toPath());
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Matches names case-insensitively by prefix and suffix. For "check.csv" it accepts
     * "CHECK7.CSV" and any other name that starts with "check" and ends with "csv". With an empty
     * extension, the suffix test passes for every name.
     */
    class LogFileFilter implements FileFilter {

        private String startsWith;
        private boolean inclDirs;
        private String ext;

        LogFileFilter(String fileName, boolean includeDirectories) {
            super();
            ext = FilenameUtils.getExtension(fileName).toUpperCase();
            startsWith = FilenameUtils.getBaseName(fileName).toUpperCase();
            inclDirs = includeDirectories;
        }

        @Override
        public boolean accept(File pathname) {
            if (!inclDirs && pathname.isDirectory()) {
                return false;
            }
            if (pathname.getName().toUpperCase().endsWith(ext)
                    && pathname.getName().toUpperCase().startsWith(startsWith)) {
                return true;
            }
            return false;
        }
    }

}
