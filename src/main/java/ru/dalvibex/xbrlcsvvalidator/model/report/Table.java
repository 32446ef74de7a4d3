/*
 * Column model of one report table built from its JSON description. The constructor separates flag
 * columns, which have a name but no XBRL properties, from real columns made by the column factory,
 * and records the positions of typed-member columns. While rows are checked, it tracks which
 * typed-member value combinations it has seen so that repeated combinations can be reported; close
 * releases that state.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;

public class Table implements Closeable {
  private final Report report;
  private final String uri;
  private final String roleUri;
  /**
   * May be null; hasTypedColumns treats null as false.
   */
  private final Boolean isTypedFiltering;
  private final long csvRowsCount;
  private final List<Column> columns;
  private final HashMap<String, Integer> columnsIndexes;
  private final boolean hasTypedColumns;
  private final List<Integer> typedColumnsIndexes;
  private long csvRowsFileCount;
  private final Set<String> flagsInColumns; // #Flags в заголовке


    /**
     * Runs the strategies in list order; an exception from one stops the rest.
     */
    public void check(List<TableCheckStrategy> strategies){
        for (TableCheckStrategy s : strategies)
            s.check(this);

    }

  public Table(Report report, ru.dalvibex.xbrlcsvvalidator.model.json.Table table) {
    this.report = report;
    uri = table.getUri();
    roleUri = table.getRoleUri();
    isTypedFiltering = table.getTypedFiltering();
    // The declared count passes through intValue before being stored as a long.
    csvRowsCount = table.getCsvRowsCount().intValue();
    List<Column> cols = new ArrayList<Column>();

    // читаем "служебные" заголовки в # Flags
    flagsInColumns = new HashSet<>();

    int idx = 0;
    boolean hasTypedColumns = false;
    List<Integer> typedColumnsIndexes = new ArrayList<>();
    // idx counts only created columns, so typed-column indexes point into columns and not into the
    // JSON list; for example JSON flag, dim, value gives columns dim, value and index 0 for dim.
    for (ru.dalvibex.xbrlcsvvalidator.model.json.Column c : table.getColumnsAsColumn()) {
      if (c.getHttpWwwCbrRuXbrlCsvModelProperties() == null && c.getName() != null) {
        flagsInColumns.add(c.getName());
        continue;//  Если есть name, но нет xbrl свойств, то это признак Flag column
      }
      try {
        Column newColumn = Column.createColumn(report.getTaxonomy(), report.getNamespaceManager(), c, this);
        cols.add(newColumn);
        if (newColumn instanceof TypedMemberColumn) {
          if (!hasTypedColumns)
            hasTypedColumns = true;
          typedColumnsIndexes.add(idx);
        }
      } catch (Exception e) {
        // Any failure while creating a column becomes a critical table exception tagged with the
        // table URI, row 0 and the column name.
        throw new TableCheckException(table.getUri(), 0L, c.getName(), e.getMessage(), true);
      }
      idx++;
    }
    this.hasTypedColumns = hasTypedColumns;
    this.typedColumnsIndexes = typedColumnsIndexes;
    columns = cols;

    // индексы колонок по имени
    columnsIndexes = new HashMap<>();
    // If two columns share a name, the later index wins in this map.
    for(int i = 0; i < columns.size(); i++)
      columnsIndexes.put(columns.get(i).getName(), i);
  }

  public Report getReport() {
    return report;
  }

  public String getUri() {
    return uri;
  }

  public String getRoleUri() {
    return roleUri;
  }

  public long getCsvRowsCount() {
    return csvRowsCount;
  }

  public List<Column> getColumns() {
    return columns;
  }

  public boolean hasTypedColumns() {
    return hasTypedColumns
            || (isTypedFiltering != null && isTypedFiltering);
  }

  public List<Integer> getTypedColumnsIndexes() {
    return typedColumnsIndexes;
  }

  public Set<String> getFlagsInColumns() {
    return flagsInColumns;
  }

  /**
   * A concurrent map makes merge atomic per key; each key is a row's list of typed-member values.
   */
  private Map<List<String>, Long> typedMembers = new ConcurrentHashMap<>();

  // the later of two rows with the same typed members, whichever row is checked first; -1 if the values are new
  public long checkNonUniqueTypedColumnValues(List<String> immutableList, long rowNumber) {
    long[] repeatedRow = {-1};
    // For a new key, merge stores the row and the result stays -1. For a known key, it keeps the
    // smaller row number and reports the larger; for example rows 5 then 3 with equal values
    // return -1 and then 5, and row 3 stays stored.
    typedMembers.merge(immutableList, rowNumber, (firstRow, row) -> {
      repeatedRow[0] = Math.max(firstRow, row);
      return Math.min(firstRow, row);
    });
    return repeatedRow[0];
  }


  @Override
  public void close() {
    typedMembers.clear();
  }

  public HashMap<String, Integer> getColumnsIndexes() {
    return columnsIndexes;
  }

  public Column getColumnByName(String name) {
    Integer ind = columnsIndexes.get(name);
    if (ind != null) return columns.get(ind);
    else return null;
  }

  public Integer getColumnIndex(String name) {
    return columnsIndexes.get(name);
  }

  public long getCsvRowsFileCount() {
    return csvRowsFileCount;
  }

  public void setCsvRowsFileCount(long csvRowsFileCount) {
    this.csvRowsFileCount = csvRowsFileCount;
  }
}
