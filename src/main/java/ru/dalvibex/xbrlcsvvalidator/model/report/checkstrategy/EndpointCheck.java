/*
 * Passes a report when its entry point string contains, as a substring, any key of the report's
 * entry point map, and otherwise throws a report error.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import ru.dalvibex.xbrlcsvvalidator.model.exception.ReportCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Report;
import ru.dalvibex.xbrlcsvvalidator.model.report.ReportCheckStrategy;

public class EndpointCheck implements ReportCheckStrategy {

    /**
     * Выполняет проверку
     */
    public void check(Report report) {
        // The loop returns on the first match; an empty map means no match, so the exception is
        // always thrown then.
        for (String jsonEntryPoint : report.getEpMap().keySet()) {
            if (report.getEntryPoint().contains(jsonEntryPoint)) {
                return;
            }
        }
        throw new ReportCheckException(resourceBundle.getString("EndpointCheck.message"), true);
    }
}
