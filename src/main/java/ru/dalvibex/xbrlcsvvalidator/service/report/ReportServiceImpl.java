/*
 * Runs a full check of one report package and records the outcome in the shared progress status.
 * The report's own checks run first, then its tables, and the status moves from RUNNING to
 * COMPLETED. Any failure is logged and leaves the status INTERRUPTED. interrupt() sets the flag
 * that table-checking workers poll, so it can stop a check running on another thread.
 */
package ru.dalvibex.xbrlcsvvalidator.service.report;

import java.nio.file.NoSuchFileException;
import java.util.ResourceBundle;

import ru.dalvibex.xbrlcsvvalidator.model.exception.CheckException;
import ru.dalvibex.xbrlcsvvalidator.model.exception.ReportCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Report;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.progress.ProgressService;
import ru.dalvibex.xbrlcsvvalidator.service.progress.ProgressStatusEnum;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomy.TaxonomyService;

/**
 * Имплеменация проверки отчета
 *
 *
 */
public class ReportServiceImpl implements ReportService {
	
	TaxonomyService taxonomyService;
	CsvCheckService csvCheckService;
	LoggerService loggerService;
	/**
	 * Loaded when the service is built; a missing bundle makes construction fail.
	 */
	ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

	public ReportServiceImpl() {
		loggerService = ServiceHelper.getLoggerService();
		taxonomyService = ServiceHelper.getTaxonomyService();
		csvCheckService = ServiceHelper.getCsvCheckService();
	}

	@Override
	public void check(String fileName, String schemeName) {
		ProgressService progressService = ServiceHelper.getProgressService();

		System.out.println("Package:" + fileName);
		try {

			long timeStart = System.currentTimeMillis();

			loggerService.info("check file " + fileName);
			loggerService.info("schemaName " + schemeName);

			Report report = null;

			// Progress is sized to 100 steps before the report is built.
			progressService.init(100);
			report = new Report(taxonomyService, csvCheckService, loggerService, fileName, schemeName);
			
			progressService.getProgressStatus().setStatus(ProgressStatusEnum.RUNNING);
			
			report.check();
			
			report.checkTables();
			
			progressService.stepMax();

			progressService.close();

			long timeEnd = System.currentTimeMillis();

			// Whole seconds by integer division, so 2500 ms is logged as 2 sec.
			loggerService.info("time " + ((timeEnd - timeStart) / 1000) + " sec");

			progressService.getProgressStatus().setStatus(ProgressStatusEnum.COMPLETED);	
		} catch (CheckException e) {
			loggerService.error(e);
			loggerService.info(e.getMessage());
			progressService.getProgressStatus().setStatus(ProgressStatusEnum.INTERRUPTED);
			// Every failure path also pushes progress to its maximum so the progress display
			// reaches its end.
			progressService.stepMax();
			
		} catch (NoSuchFileException e) {
			loggerService.error(e);
			// The bundle message is a format pattern filled with the exception message, which for
			// this exception holds the missing file's path.
			String msg = String.format(resourceBundle.getString("FileNotFound.message"), e.getMessage());
			loggerService.error(new ReportCheckException(msg, true));
			loggerService.info(msg);
			
			progressService.getProgressStatus().setStatus(ProgressStatusEnum.INTERRUPTED);
			progressService.stepMax();
		} catch (Exception e) {
			loggerService.error(e);
			loggerService.error(new ReportCheckException(e.getMessage(), true));
			loggerService.info(e.getMessage());
			progressService.getProgressStatus().setStatus(ProgressStatusEnum.INTERRUPTED);
			progressService.stepMax();
		}

	}
	
	
	@Override
	public void interrupt() {
		ProgressService progressService = ServiceHelper.getProgressService();
		// The status is set first, then the interrupt flag that CheckExecutor reads before each
		// row and while paused.
		progressService.getProgressStatus().setStatus(ProgressStatusEnum.INTERRUPTED);	
		progressService.getProgressStatus().setInterrupt(true);
	}
	
}
