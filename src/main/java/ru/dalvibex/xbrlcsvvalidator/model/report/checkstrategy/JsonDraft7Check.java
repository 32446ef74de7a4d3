/*
 * Validates the report's service JSON against the JSON Schema named in that JSON, loading the
 * schema and everything it references from a separate schema archive. It first picks the service
 * file among the archive's JSON entries, then reads the schema location from its "dtsReferences"
 * href, locates a file of that name in the schema archive and builds a draft 7 schema whose
 * references are resolved inside that archive. The service JSON is then read again and validated,
 * and schema violations become report errors. The check method turns only IOException into a
 * report error; report errors from deeper steps go to the caller unchanged.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report.checkstrategy;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;

import org.apache.commons.io.FilenameUtils;
import org.everit.json.schema.Schema;
import org.everit.json.schema.ValidationException;
import org.everit.json.schema.loader.SchemaClient;
import org.everit.json.schema.loader.SchemaLoader;
import org.json.JSONObject;
import org.json.JSONTokener;

import ru.dalvibex.xbrlcsvvalidator.model.exception.ReportCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.json.ServiceFile;
import ru.dalvibex.xbrlcsvvalidator.model.report.Report;
import ru.dalvibex.xbrlcsvvalidator.model.report.ReportCheckStrategy;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFile;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFileInputStream;

/**
 * Валидация json-файла по схеме json draft 7
 */
public class JsonDraft7Check implements ReportCheckStrategy {

    @Override
    public void check(Report report) {
        try {
            validateJSONDraft(report.getFileName(), report.getSchemeFileName());
        } catch (IOException e) {
            throw new ReportCheckException(resourceBundle.getString("JsonDraft7Check.message"), true);
        }
    }

    public void validateJSONDraft(String fileName, String schemeFileName) throws IOException {

        // This variable is never read in the method.
        boolean isValidationError = false;
        String jsonFileName = null;
        // The first JSON entry that parses as a service file is used, in the order in which the
        // archive search returns entries.
        try(CloseableZipFile zf = new CloseableZipFile(fileName)) {
            List<ZipEntry> jsonServiceFiles = zf.findFilesByName("*.json");
            // An archive with no JSON entry and one whose JSON entries all fail to parse give the
            // same message.
            if (jsonServiceFiles.size()==0) {
                throw new IOException(resourceBundle.getString("JsonDraft7Check.message1"));
            }
            for (ZipEntry jsonFile : jsonServiceFiles) {
                String jsonFileNameTmp = jsonFile.getName();
                if (checkServiceFile(fileName, jsonFileNameTmp)) {
                    jsonFileName = jsonFileNameTmp;
                    break;
                }
            }
            if (jsonFileName == null) {
                throw new IOException(resourceBundle.getString("JsonDraft7Check.message1"));
            }
        }

        String schemaFromFile = null;
        String rootPath;
        try (CloseableZipFileInputStream jsonInputStream = new CloseableZipFileInputStream(fileName, jsonFileName)) {
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode metadata = objectMapper.readTree(jsonInputStream.getInputStream());
            // Example: an href of "tax/forms/ep.json" gives the root path "tax/forms/" and the
            // file name "ep.json"; an href without "/" leaves the full value as the name.
            schemaFromFile = metadata.get("dtsReferences").get("href").asText();
            rootPath = schemaFromFile.substring(0, schemaFromFile.lastIndexOf("/") + 1);
            schemaFromFile = schemaFromFile.substring(schemaFromFile.lastIndexOf("/") + 1);
        }

        // The schema archive must stay open until validation ends, because the loader below reads
        // referenced entries from it while building.
        try (CloseableZipFile schemaZipFile = new CloseableZipFile(schemeFileName)) {
            List<ZipEntry> zipEntries = schemaZipFile.findFilesByName(schemaFromFile);
            if (zipEntries.size() > 0) {
                // The directory of the first entry with the wanted name becomes the base for
                // resolving references, for example "www/forms" for "www/forms/ep.json".
                String baseAddress = FilenameUtils.getPathNoEndSeparator(zipEntries.get(0).getName());
                try (InputStream schemaStream = schemaZipFile.getZipFile().getInputStream(zipEntries.get(0))) {
                    JSONObject jsonTree = new JSONObject(new JSONTokener(schemaStream));
                    SchemaLoader loader = SchemaLoader.builder()
                            .schemaClient(new SchemaClient() {
                                @Override
                                public InputStream get(String url) {
                                    InputStream is = null;
                                    try {
                                        // A URL outside the root path is refused with a bundled
                                        // message that includes the URL.
                                        if (!url.contains(rootPath)) {
                                            throw new RuntimeException(String.format(resourceBundle.getString("JsonDraft7Check.WrongPath"), url));
                                        }
                                        url = url.replace(rootPath, "");

                                        String urlInZip = FilenameUtils.concat(baseAddress, url);
                                        // Zip entry names use forward slashes, so separators from
                                        // the join are converted in case they are
                                        // platform-specific.
                                        urlInZip = FilenameUtils.separatorsToUnix(urlInZip);

                                        ZipEntry entInZip = schemaZipFile.getZipFile().getEntry(urlInZip);
                                        if (entInZip != null) {
                                            is = schemaZipFile.getZipFile().getInputStream(entInZip);
                                        } else {
                                            throw new RuntimeException("ZipEntry not found:" + urlInZip);
                                        }
                                    } catch (FileNotFoundException e) {
                                        ServiceHelper.getLoggerService().error(e);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    return is;
                                }

                            })
                            .schemaJson(jsonTree)
                            .draftV7Support()
                            .build();
                    Schema schema = loader.load().build();

                    // The service JSON is opened again here because the first stream was used up
                    // and closed when the href was read.
                    try (CloseableZipFileInputStream jsonInputStream = new CloseableZipFileInputStream(fileName, jsonFileName)) {
                        try {
                            JSONObject metadataJson = new JSONObject(new JSONTokener(jsonInputStream.getInputStream()));
                            schema.validate(metadataJson);
                        }catch (ValidationException e) {
                            // The validation exception is passed as the cause, so its detailed
                            // findings stay available to the caller.
                            throw new ReportCheckException(resourceBundle.getString("JsonDraft7Check.message"), true, e);
                        }
                    }
                }
            } else {
                // A schema file absent from the archive is reported with the flag false, unlike
                // the other failures here, which pass true.
                throw new ReportCheckException(String.format(resourceBundle.getString("FileNotFound.message"), schemaFromFile), false);
            }
        }
    }

    /**
     * Tells whether a JSON entry can be deserialized as a service file; properties it does not
     * know are ignored. Parse errors of any kind give false, but an IOException while opening the
     * entry is thrown to the caller.
     */
    private boolean checkServiceFile(String fileName, String jsonFileName) throws IOException {
        try (CloseableZipFileInputStream stream = new CloseableZipFileInputStream(fileName, jsonFileName)) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();

                /* Убираем ошибку если попадается лишнее свойство или по иному неизвестное */
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                objectMapper.readValue(stream.getInputStream(), ServiceFile.class);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
