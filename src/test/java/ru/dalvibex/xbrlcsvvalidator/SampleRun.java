/*
 * Builds a scratch copy of the sample package, scheme and taxonomy in a temporary folder and runs
 * the validator on it end to end. A test edits files in the copy by exact text replacement, then
 * calls run, which zips the package and scheme folders, passes their paths and the taxonomy path
 * to Application as command-line options, and parses the check log back into '|'-joined rows.
 * Because run zips again on every call, edits made since the last run are included. The runs
 * counter numbers each log, so several runs on one copy never share log files.
 */
package ru.dalvibex.xbrlcsvvalidator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.io.FileUtils;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;

/**
 * A copy of the sample under src/test/resources/sample in a temporary folder: edit it, zip it, run the program on it
 * and read the check log.
 */
class SampleRun {

    /**
     * message formats a bundle text with String.format, so expected rows come from the same keys
     * rather than from hard-coded wording.
     */
    static final ResourceBundle MESSAGES = ResourceBundle.getBundle("csvvalidator");
    static final String TABLE1 = "XBRL_1027700000000_ep_mini_20230331_1.csv";
    static final String TABLE2 = "XBRL_1027700000000_ep_mini_20230331_2.csv";
    /**
     * Relative to the copy, so it can be passed straight to edit(String, ...).
     */
    static final String SERVICE = "package/Service_1027700000000_ep_mini_20230331.json";

    final Path dir;
    String packageName;
    /** Each run writes its own logs: the program keeps its log appenders for the life of the JVM. */
    int runs;
    /**
     * Not final, so a test can point -x at a zip of the taxonomy instead of its folder.
     */
    Path taxonomy;

    SampleRun(Path tmp) throws IOException {
        dir = tmp;
        // Tests only ever change this copy; the resources stay as they are.
        FileUtils.copyDirectory(Path.of("src/test/resources/sample").toFile(), dir.toFile());
        try (Stream<Path> files = Files.list(dir.resolve("package"))) {
            // orElseThrow fails construction when the package folder has no .json file.
            String service = files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".json")).findFirst().orElseThrow();
            // For example Service_1027700000000_ep_mini_20230331.json gives
            // CSV_1027700000000_ep_mini_20230331.zip.
            packageName = service.replace("Service_", "CSV_").replace(".json", ".zip");
        }
        // Absolute and normalized, so the -x value does not depend on the working directory.
        taxonomy = dir.resolve("taxonomy").toAbsolutePath().normalize();
    }

    static String message(String key, Object... args) {
        return String.format(MESSAGES.getString(key), args);
    }

    /** A check log row as its cells joined with '|'. */
    static String row(String... cells) {
        return String.join("|", cells);
    }

    Path file(String relative) {
        return dir.resolve(relative);
    }

    /**
     * First file in the package folder whose name ends with the suffix, such as "_1.csv"; throws
     * when none does.
     */
    Path packageFile(String suffix) throws IOException {
        try (Stream<Path> files = Files.list(dir.resolve("package"))) {
            return files.filter(p -> p.getFileName().toString().endsWith(suffix)).findFirst().orElseThrow();
        }
    }

    /** Replaces text in a file of the copy; the text must be there. */
    SampleRun edit(Path file, String from, String to) throws IOException {
        String content = Files.readString(file, StandardCharsets.UTF_8);
        // A missing text fails the test here, so a changed sample cannot silently run unedited;
        // String.replace then changes every occurrence, not only the first.
        assertTrue(content.contains(from), file + " has no " + from);
        Files.writeString(file, content.replace(from, to), StandardCharsets.UTF_8);
        return this;
    }

    SampleRun edit(String relative, String from, String to) throws IOException {
        return edit(file(relative), from, to);
    }

    static void zip(Path folder, Path zipFile) throws IOException {
        try (OutputStream out = Files.newOutputStream(zipFile); ZipOutputStream zip = new ZipOutputStream(out);
             Stream<Path> files = Files.walk(folder)) {
            // Sorting gives a stable entry order and puts each folder before its contents, since a
            // parent path is a prefix of its children.
            for (Path p : files.sorted().collect(Collectors.toList())) {
                if (p.equals(folder)) {
                    // The folder itself gets no entry, so entry names start at its contents.
                    continue;
                }
                // Backslashes become '/' so entry names are the same on Windows as elsewhere.
                String name = folder.relativize(p).toString().replace('\\', '/');
                // A trailing '/' marks a directory entry, which gets no content.
                zip.putNextEntry(new ZipEntry(Files.isDirectory(p) ? name + "/" : name));
                if (!Files.isDirectory(p)) {
                    Files.copy(p, zip);
                }
                zip.closeEntry();
            }
        }
    }

    /**
     * Depends on runs, so args and the reading in run name the same file only while runs is
     * unchanged between them.
     */
    Path checkLog() {
        return dir.resolve("check" + runs + ".csv");
    }

    String[] args(String... options) throws IOException {
        Path packageZip = dir.resolve(packageName);
        Path schemeZip = dir.resolve("scheme.zip");
        // Both archives are rebuilt on each call, overwriting the previous zips.
        zip(dir.resolve("package"), packageZip);
        zip(dir.resolve("scheme"), schemeZip);
        List<String> args = new ArrayList<>(List.of(
                "-p", packageZip.toString(),
                "-s", schemeZip.toString(),
                "-x", taxonomy.toString(),
                "-l", checkLog().toString(),
                "-sl", dir.resolve("system" + runs + ".log").toString()));
        // Extra options go after the fixed ones.
        args.addAll(Arrays.asList(options));
        return args.toArray(new String[0]);
    }

    /** Runs the program with the sample's -p -s -x -l -sl and the given options; returns the check log rows without the header. */
    List<String> run(String... options) throws IOException {
        // Incremented first, so the first run writes check1.csv and system1.log.
        runs++;
        String[] args = args(options);
        ServiceHelper.reinit();
        new Application().run(args);
        List<String> rows = new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(checkLog(), StandardCharsets.UTF_8)) {
            for (CSVRecord record : CSVFormat.DEFAULT.parse(reader)) {
                // Cells joined the same way as row, so tests compare whole rows as strings.
                rows.add(String.join("|", record.toList()));
            }
        }
        // Drops the header row; an empty log makes subList(1, 0) throw.
        return rows.subList(1, rows.size());
    }
}
