package ru.dalvibex.xbrlcsvvalidator.service.logger;

public interface LoggerService {

    String LOGGER_NAME = "sample output";


    void error(String val);

    void error(Exception val);

    void debug(String val);

    void info(String val);

    void techInfo(String val);

    boolean isPaused();

}
