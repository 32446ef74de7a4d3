/*
 * Reads a table's CSV data from a zip entry and hands it out in numbered batches to several worker
 * threads. The constructor opens the parser with the report's delimiter and skips the header row.
 * get() is the shared supplier, and it is locked so that each row goes into exactly one batch with
 * a unique running number. The static getFields instead reopens the entry to read only the header
 * row.
 */
package ru.dalvibex.xbrlcsvvalidator.service.report;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.simpleflatmapper.csv.CsvParser;

import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvLine;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFileInputStream;

public class CSVReader implements Supplier<List<CsvLine>> {
	private Iterator<String[]> it;

	private Stream<String[]> stream;
	private int count;

	private Table table;

	private final Object lock = new Object();

	long startTime;

	private int csvRecordsPerThread;

	public CSVReader(Table table, int csvRecordsPerThread, CloseableZipFileInputStream inputStream)
			throws IOException {
		this.table = table;
		this.csvRecordsPerThread = csvRecordsPerThread;

		InputStreamReader isr = new InputStreamReader(inputStream.getInputStream(), "UTF-8");
		BufferedReader br = new BufferedReader(isr);
		// Only the first character of the report delimiter is used, and skip(1) drops the header
		// so numbering starts at the first data row.
		stream = CsvParser.quote('"').separator(table.getReport().getDelimiter().charAt(0)).skip(1).bufferSize(1024)
				.stream(br);

		startTime = System.currentTimeMillis();
		it = stream.iterator();
	}

	public void checkFormat() throws IOException {
		if (it.hasNext()) {
			it.next();
		}
		stream.close();
	}

	/**
	 * Opens its own stream on the entry without skipping, so the first row returned is the header;
	 * an empty entry yields an empty array.
	 */
	public static String[] getFields(Table table) throws IOException {
		String[] fields = new String[] {};
		try (CloseableZipFileInputStream inputStream = new CloseableZipFileInputStream(table.getReport().getFileName(),
				table.getUri())) {

			InputStreamReader isr = new InputStreamReader(inputStream.getInputStream(), "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			try (Stream<String[]> stream = CsvParser.quote('"').separator(table.getReport().getDelimiter().charAt(0))
					.bufferSize(1024).stream(br)) {

				Iterator<String[]> it = stream.iterator();

				if (it.hasNext()) {
					// Читаем строку заголовков
					fields = it.next();
				}

			}
		}
		return fields;
	}

	@Override
	public List<CsvLine> get() {
		ArrayList<CsvLine> records = new ArrayList<>(
				ServiceHelper.getConfigurationService().getCsvRecordsPerThread());
		synchronized (lock) {
			int batchCount = 0;
			while (it.hasNext()) {
				count++;
				batchCount++;
				String[] fields = it.next();
				CsvLine record = new CsvLine(table, count, fields);
				records.add(record);
				if (count % 100000 == 0) {
				}
				if (batchCount >= csvRecordsPerThread) {
					break;
				}
			}
			ServiceHelper.getProgressService().getProgressStatus().updateTableRows(records.size());

			// The stream is closed as soon as the last row has been handed out.
			if (!it.hasNext()) {
				stream.close();
			}
			return records;
		}
	}

	/**
	 * Reads one record after the header and closes the stream, returning null if there is none;
	 * the reader cannot supply batches afterwards.
	 */
	public String[] getFields() {
		if (it.hasNext()) {
			String[] fields = it.next();
			stream.close();
			return fields;
		} else {
			stream.close();
			return null;
		}
	}

	public long getCount() {
		return count;
	}
}
