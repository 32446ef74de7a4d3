/*
 * Checks every data row of one report table in parallel. A single CSVReader over the table's zip
 * entry is shared by a fixed number of CheckExecutor tasks. Each task pulls batches from it until
 * one comes back empty and runs the table's row checks on every row. The calling thread waits for
 * the pool to finish and then stores the number of rows read on the table. Workers poll a global
 * interrupt flag and the logger's pause state, so a run can be stopped or held from another
 * thread.
 */
package ru.dalvibex.xbrlcsvvalidator.service.report;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvLine;
import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvLineCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.model.exception.CheckException;
import ru.dalvibex.xbrlcsvvalidator.model.exception.ColumnNotFoundForFactVariable;
import ru.dalvibex.xbrlcsvvalidator.model.exception.CsvCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.exception.TableNotFoundException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.config.ConfigurationService;
import ru.dalvibex.xbrlcsvvalidator.service.expression.ExpressionService;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.progress.ProgressService;
import ru.dalvibex.xbrlcsvvalidator.service.strategy.CheckStrategyFactory;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFileInputStream;

/**
 * Имплементация проверки файла CSV
 *
 *
 */
public class CsvCheckServiceImpl implements CsvCheckService {
	LoggerService loggerService = ServiceHelper.getLoggerService();
	CheckStrategyFactory checkStrategyFactory = ServiceHelper.getCheckStrategyFactory();
	ConfigurationService configurationService = ServiceHelper.getConfigurationService();
	ExpressionService expressionService = ServiceHelper.getExpressionService();

	@Override
	public void checkTable(Table table)
			throws CsvCheckException {
		loggerService.info("Check table " + table.getUri());

		// Joins column names with ", " only for the debug log; a table with no columns gives an
		// empty Optional and nothing is logged.
		Optional<String> columns = table.getColumns().stream().map(column -> column.getName())
				.reduce((first, second) -> first + ", " + second);
		if (columns.isPresent()) {
			loggerService.debug("table columns = " + columns.get());
		}

		try (CloseableZipFileInputStream inputStream = new CloseableZipFileInputStream(table.getReport().getFileName(),
				table.getUri())) {
			CSVReader csvReader = new CSVReader(table, configurationService.getCsvRecordsPerThread(), inputStream);

			int threadBound = configurationService.getNumberOfThreads();
			// Equal core and maximum sizes with a SynchronousQueue mean each submitted task needs
			// its own thread; exactly threadBound tasks are submitted below, so each one gets a
			// thread.
			ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(threadBound, threadBound, 0L,
					TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
			// The same list of checks is shared by all executors.
			List<CsvLineCheckStrategy> recordChecks = checkStrategyFactory.getTableRecordChecks(loggerService,
					expressionService, table);

			List<CheckExecutor> executors = new ArrayList<CheckExecutor>();
			loggerService.debug("threadBound=" + threadBound);

			for (int i = 0; i < threadBound; i++) {
				try {
					CheckExecutor executer = new CheckExecutor(csvReader, expressionService, table, "exec" + i,
							recordChecks);
					loggerService.info("new executor " + i);
					threadPoolExecutor.execute(executer);

					executors.add(executer);
				} catch (Exception e) {
					loggerService.error(e);
				}
			}

			// shutdown lets the running tasks finish, and the loop waits in one-second steps until
			// all have ended, so the count read below is final.
			threadPoolExecutor.shutdown();
			while (!threadPoolExecutor.isTerminated()) {
				try {
					threadPoolExecutor.awaitTermination(1, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}

			table.setCsvRowsFileCount(csvReader.getCount());

		} catch (IOException e) {
			throw new TableNotFoundException(table.getUri());
		}
	}

	private class CheckExecutor implements Runnable {

		private CSVReader csvReader;

		private ExpressionService expressionService;
		private Table table;
		boolean isRun;
		String executorName;
		List<CsvLineCheckStrategy> recordChecks;

		CheckExecutor(CSVReader csvReader, ExpressionService expressionService, Table table, String name,
				List<CsvLineCheckStrategy> recordChecks) {
			this.csvReader = csvReader;
			this.expressionService = expressionService;
			this.table = table;
			this.executorName = name;
			this.recordChecks = recordChecks;
		}

		@Override
		public void run() {
			isRun = true;

			ProgressService progressService = ServiceHelper.getProgressService();

			// Kept per worker: a check whose column is missing is added here and skipped for the
			// rest of this worker's rows, while other workers still try it once themselves.
			Set<CsvLineCheckStrategy> recordChecksExcludeList = new HashSet<CsvLineCheckStrategy>();
			
			List<CsvLine> records = csvReader.get();
			
			loggerService.debug(Thread.currentThread().getName() + " start");
			while (records.size() > 0) {
				for (CsvLine record : records) {

					// Checked before each row, so an interrupt stops the worker mid-batch without
					// it taking further batches.
					if (progressService.getProgressStatus().isInterrupt()) {
						loggerService.debug(Thread.currentThread().getName() + " interrupt");
						return;
					}

					ServiceHelper.getProgressService().stepRow();
					
					for (CsvLineCheckStrategy c : recordChecks) {
						if (recordChecksExcludeList.contains(c)) {
							continue;
						}
						try {
							waitIfPaused();
							record.check(c);
						} catch (ColumnNotFoundForFactVariable colException) {
							recordChecksExcludeList.add(c);
							loggerService.debug(colException.getMessage());
							continue;
						} catch (CheckException e) {
							loggerService.error(e);
							// A critical error skips the remaining checks for this row only;
							// checking resumes with the next row.
							if (e.isCritical()) {
								break;
							}
						} catch (Exception e) {
							loggerService.error(e);
						}

					}

				}
				
				
				records = csvReader.get();
			}

			isRun = false;
		}

		/**
		 * Blocks in 100 ms steps while the logger is paused, returning early once the interrupt
		 * flag is set.
		 */
		private void waitIfPaused() {
			{
				if (!loggerService.isPaused()) {
					return;
				}
				while (loggerService.isPaused()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						ServiceHelper.getLoggerService().error(e);
						Thread.currentThread().interrupt();
					}

					if (ServiceHelper.getProgressService().getProgressStatus().isInterrupt()) {
						loggerService.debug(Thread.currentThread().getName() + " interrupt");
						return;
					}
				}
			}
		}
	}
}
