/*
 * Checks a report file against a scheme, and can stop a running check.
 */
package ru.dalvibex.xbrlcsvvalidator.service.report;

public interface ReportService {

	void check(String fileName, String schemeName);

	void interrupt();
}
