/*
 * Logging contract for system messages, check-result records and a pause query used by callers.
 */
package ru.dalvibex.xbrlcsvvalidator.service.logger;

public interface LoggerService {

    String CHECK_LOG_MESSAGE = "sample output";


    void error(String val);

    void error(Exception val);

    void debug(String val);

    void info(String val);

    void techInfo(String val);

    boolean isPaused();

}
