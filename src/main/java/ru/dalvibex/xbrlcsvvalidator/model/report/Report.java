/*
 * Loads and validates one zipped report package against a taxonomy chosen through a matching list
 * in a separate scheme archive. The constructor reads only the matching list. check runs report
 * strategies before and after parsing the package's metadata JSON, then resolves the taxonomy and
 * builds the tables. checkTables walks those tables through table strategies and the CSV record
 * pass while feeding the progress service. Fields filled by readJsonFile and createReport stay
 * unset until check has run, so check must come before the table and instance methods.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;

import ru.dalvibex.xbrlcsvvalidator.model.csv.CsvLineCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.model.exception.CheckException;
import ru.dalvibex.xbrlcsvvalidator.model.exception.CsvCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.exception.ReportCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.instance.InstanceCreator;
import ru.dalvibex.xbrlcsvvalidator.model.instance.Xbrl;
import ru.dalvibex.xbrlcsvvalidator.model.json.EpMatchingList;
import ru.dalvibex.xbrlcsvvalidator.model.json.EpMatchingListFile;
import ru.dalvibex.xbrlcsvvalidator.model.json.ServiceFile;
import ru.dalvibex.xbrlcsvvalidator.model.taxonomy.Taxonomy;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.progress.ProgressService;
import ru.dalvibex.xbrlcsvvalidator.service.report.CsvCheckService;
import ru.dalvibex.xbrlcsvvalidator.service.strategy.CheckStrategyFactory;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomy.TaxonomyService;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFile;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFileInputStream;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class Report {
  private ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");


  private String fileName;
  private ServiceFile serviceFile;
  private XmlNamespaceManager namespaceManager = new XmlNamespaceManager();
  private TaxonomyService taxonomyService;
  private CsvCheckService csvCheckService;
  private LoggerService loggerService;
  private Taxonomy taxonomy;
  private String context;
  private String encoding;
  private String delimiter;
  private String identifier;
  private String reportDate;
  private String documentType;
  private String textQualifier;
  private String documentVersion;
  private String xsdEntryPoint;
  private int textValueLengthLimit;
  private List<Prefix> prefixes;
  private String entryPoint;
  private List<Table> tables;
  private String schemeFileName;
  /**
   * Maps each JSON file name from the matching list to the XSD entry point URI used to select the
   * taxonomy.
   */
  private HashMap<String, String> epMap;
  private List<TableWoTypedAxis> tablesWoTypedAxis;

  /**
   * A missing matching list ends construction with a critical check exception, and a list that
   * does not deserialize ends it with a runtime exception.
   */
  public Report(TaxonomyService taxonomyService, CsvCheckService csvCheckService, LoggerService loggerService, String fileName, String schemeFileName) throws IOException {

    this.taxonomyService = taxonomyService;
    this.csvCheckService = csvCheckService;
    this.fileName = fileName;
    this.schemeFileName = schemeFileName;
    this.loggerService = loggerService;

    // Считываем файл для сопоставления
    try (CloseableZipFile zipFile = new CloseableZipFile(schemeFileName)) {
      List<ZipEntry> entries = zipFile.findFilesByName("ep_matching_list.json");

      // Only the first entry found with that name is read.
      if (entries.size() > 0)
        try (InputStream stream = zipFile.getZipFile().getInputStream(entries.get(0))) {
          ObjectMapper objectMapper = new ObjectMapper();
          objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
          EpMatchingList epMatchingList = null;
          try {
            epMatchingList =  objectMapper.readValue(stream, EpMatchingList.class);
          }
          catch (Exception e) {
            throw new RuntimeException("epMatchingListFile file is not json");
          }
          // If the list repeats a JSON file name, the later entry overwrites the earlier one.
          epMap = new HashMap<>();
          for (EpMatchingListFile epFile: epMatchingList.getFiles()) {
            epMap.put(epFile.getJsonFileName(), epFile.getXsdEPUri());
          }
        }
      else throw new ReportCheckException(resourceBundle.getString("Report.error1"), true);
    }
  }

  /**
   * Needs entryPoint and serviceFile from readJsonFile. The taxonomy is assigned before the tables
   * are built because each Table constructor reads it from this report when creating its columns.
   */
  private final void createReport() throws IOException {

    // поиск нужной точки входа
    xsdEntryPoint = null;

    // Takes the first key found that occurs anywhere in the entry point href; HashMap iteration
    // order is unspecified, so when several keys match, the chosen one depends on that order. If
    // no key matches, xsdEntryPoint stays null when passed on.
    for (String jsonEntryPoint : epMap.keySet()) {
      if (entryPoint.contains(jsonEntryPoint)) {
        xsdEntryPoint = epMap.get(jsonEntryPoint);
        break;
      }
    }

    taxonomy = taxonomyService.getTaxonomy(xsdEntryPoint);

    tables = new ArrayList<Table>();
    for (ru.dalvibex.xbrlcsvvalidator.model.json.Table tab : serviceFile.getTables()) {
      tables.add(new Table(this, tab));
    }
  }


  /**
   * Takes the first JSON entry in the package that deserializes as report metadata and silently
   * skips entries that fail to parse. The same localized IOException is raised when there are no
   * JSON entries or none parse. On success it copies the metadata fields into this report.
   */
  private final ServiceFile readJsonFile() throws IOException {
    serviceFile = null;

    // ищем файл с описанием отчёта
    try (CloseableZipFile zf = new CloseableZipFile(fileName)) {
      List<ZipEntry> jsonServiceFiles = zf.findFilesByName("*.json");

      if (jsonServiceFiles.size() == 0) throw new IOException(resourceBundle.getString("Report.error2"));

      for (ZipEntry jsonFile : jsonServiceFiles) {
        String jsonFileName = jsonFile.getName();

        try (CloseableZipFileInputStream stream = new CloseableZipFileInputStream(fileName, jsonFileName)) {
          ObjectMapper objectMapper = new ObjectMapper();
          objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
          serviceFile = objectMapper.readValue(stream.getInputStream(), ServiceFile.class);
          // Stopping here means that when several entries parse, the one the archive lists first
          // is used.
          break;
        } catch (Exception e) {
          // если файл не является метаданными, то обрабатываем следующий json-файл
        }
      }

      if (serviceFile == null) throw new IOException(resourceBundle.getString("Report.error2"));
    }

    context = serviceFile.getContext();
    encoding = serviceFile.getEncoding();
    delimiter = serviceFile.getDelimiter();
    identifier = serviceFile.getIdentifier();
    reportDate = serviceFile.getReportDate();
    documentType = serviceFile.getDocumentType();
    textQualifier = serviceFile.getTextQualifier();
    documentVersion = serviceFile.getDocumentVersion();
    textValueLengthLimit = serviceFile.getTextValueLengthLimit();

    entryPoint = serviceFile.getDtsReferences().getHref();

    prefixes = serviceFile.getPrefixes().stream().map(it -> new Prefix(it.getPrefix(), it.getNamespace())).collect(Collectors.toList());
    // Columns built in createReport receive this manager, so every declared prefix must be
    // registered before that step.
    prefixes.forEach(pfx -> {
      namespaceManager.addNamespace(pfx.getPrefix(), pfx.getNamespace());
    });

    return serviceFile;
  }

  public XmlNamespaceManager getNamespaceManager() {
    return namespaceManager;
  }

  public Taxonomy getTaxonomy() {
    return taxonomy;
  }

  public TaxonomyService getTaxonomyService() {
    return taxonomyService;
  }

  public String getContext() {
    return context;
  }

  public String getEncoding() {
    return encoding;
  }

  public String getDelimiter() {
    return delimiter;
  }

  public String getIdentifier() {
    return identifier;
  }

  public String getReportDate() {
    return reportDate;
  }

  public String getDocumentType() {
    return documentType;
  }

  public String getTextQualifier() {
    return textQualifier;
  }

  public String getDocumentVersion() {
    return documentVersion;
  }

  public int getTextValueLengthLimit() {
    return textValueLengthLimit;
  }

  public String getEntryPoint() {
    return entryPoint;
  }

  public List<Table> getTables() {
    return tables;
  }

  /**
   * Double-checked lazy initialisation: volatile makes the built instance visible to other
   * threads, and the second null check inside the lock keeps racing threads from creating it
   * twice.
   */
  private volatile Xbrl instance;

  public Xbrl getInstance() {
    if (instance == null)
      synchronized (this) {
        if (instance == null)
          instance = InstanceCreator.createInstance(this);
      }
    return instance;
  }

  /**
   * Returns a new empty list on each call; check asks the strategy factory directly instead.
   */
  public List<ReportCheckStrategy> getReportChecks() {
    return new ArrayList<>();
  }

  public String getFileName() {
    return fileName;
  }

  public String getSchemeFileName() {
    return schemeFileName;
  }

  public HashMap<String, String> getEpMap() {
    return epMap;
  }

  public ServiceFile getServiceFile() {
    return serviceFile;
  }

  public List<TableCheckStrategy> getTableChecksBeforeRecordsRead() {
    CheckStrategyFactory checkStrategyFactory = ServiceHelper.getCheckStrategyFactory();
    return checkStrategyFactory.getTableChecksBeforeRecordsRead();
  }

  public List<TableCheckStrategy> getTableChecksAfterRecordsRead() {
    CheckStrategyFactory checkStrategyFactory = ServiceHelper.getCheckStrategyFactory();
    return checkStrategyFactory.getTableChecksAfterRecordsRead();
  }

  public List<CsvLineCheckStrategy> getTableRecordChecks() {
    return new ArrayList<>();
  }

  /**
   * Keyed by table URI; only the first registration per URI is kept.
   */
  private Map<String, TableWoTypedAxis> uriToTableWoTypedAxisMap = new HashMap<String, TableWoTypedAxis>();

  public TableWoTypedAxis getTableWoTypedAxis(String uri) {
    return uriToTableWoTypedAxisMap.get(uri);
  }

  /**
   * The lookup and the insert happen under the report's lock, so two threads registering the same
   * URI cannot both insert; any later registration for an existing URI is ignored.
   */
  public void addTableWoTypedAxis(TableWoTypedAxis tableWoTypedAxis) {
    synchronized (this) {
      TableWoTypedAxis wot = getTableWoTypedAxis(tableWoTypedAxis.getTable().getUri());
      if (wot == null) {
        uriToTableWoTypedAxisMap.put(tableWoTypedAxis.getTable().getUri(), tableWoTypedAxis);
      }
    }
  }

  public String getXsdEntryPoint() {
    return xsdEntryPoint;
  }

  /**
   * Before-load strategies run when only the file names and matching list are set. readJsonFile
   * then fills the metadata, after-load strategies can inspect it, and createReport resolves the
   * taxonomy and tables. In both passes a critical CheckException aborts the whole check, while a
   * non-critical one is logged and the next strategy runs.
   */
  public void check() throws IOException {
    CheckStrategyFactory checkStrategyFactory = ServiceHelper.getCheckStrategyFactory();
    List<ReportCheckStrategy> strategies = checkStrategyFactory.getReportChecksBeforeLoad();

    for (ReportCheckStrategy s : strategies)
      try {
        s.check(this);
      } catch (CheckException e) {
        if (e.isCritical())
          throw e;
        else loggerService.error(e);
      }


    readJsonFile();

    strategies = checkStrategyFactory.getReportChecksAfterLoad();

    for (ReportCheckStrategy s : strategies)
      try {
        s.check(this);
      } catch (CheckException e) {
        if (e.isCritical())
          throw e;
        else loggerService.error(e);
      }

    createReport();
  }

  /**
   * Returns false as soon as an interrupt is seen before a table strategy and true after all
   * tables. Strategy exceptions are logged and do not stop the loop. A CsvCheckException from the
   * record pass is logged and skips that table's after-record checks and its table progress
   * update.
   */
  public boolean checkTables() {
    List<TableCheckStrategy> beforeChecks = getTableChecksBeforeRecordsRead();
    List<TableCheckStrategy> afterChecks = getTableChecksAfterRecordsRead();
    // Tables without typed columns come first, and equal kinds compare as 0. Sorting an ordered
    // stream is stable, so within each group the original order holds; for example typed A, plain
    // B, typed C becomes B, A, C.
    List<Table> orderedTables = tables.stream().sorted((t1, t2) -> {
      if (t1.hasTypedColumns() && !t2.hasTypedColumns()) {
        return 1;
      }
      else if (!t1.hasTypedColumns() && t2.hasTypedColumns()) {
        return -1;
      }
      else {
        return 0;
      }
    }).collect(Collectors.toList());

    // The total comes from the row counts declared in the metadata and is narrowed to int for the
    // progress service.
    long cnt = 0;
    for (Table t : orderedTables)
      cnt += t.getCsvRowsCount();


    ProgressService progressService = ServiceHelper.getProgressService();
    progressService.updateWeightStep((int) cnt);
    progressService.getProgressStatus().setTablesRemain(orderedTables.size());
    progressService.getProgressStatus().setTotalRowsRemain((int) cnt);

    for (Table t : orderedTables) {
      progressService.stepTable(t.getUri(), (int) t.getCsvRowsCount());

      for (TableCheckStrategy s : beforeChecks)
        try {
          if (!progressService.getProgressStatus().isInterrupt())
            s.check(t);
          else return false;
        } catch (Exception e) {
          loggerService.error(e);
        }

      try {
        checkRecords(t);
      } catch (CsvCheckException e) {
        loggerService.error(e);
        continue;
      }

      for (TableCheckStrategy s : afterChecks)
        try {
          if (!progressService.getProgressStatus().isInterrupt())
            s.check(t);
          else return false;
        } catch (Exception e) {
          loggerService.error(e);
        }

        progressService.getProgressStatus().updateTables(1);
    }
    return true;
  }

  /**
   * Delegates the line-by-line CSV pass for one table to the check service.
   */
  public void checkRecords(Table table) {
     csvCheckService.checkTable(table);

  }
}
