/*
 * Runs the application as a separate JVM with the test classpath and checks its exit code, console
 * output and log files. The first test covers the usage text; the second runs the sample and
 * checks that findings and system messages go to different logs.
 */
package ru.dalvibex.xbrlcsvvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started as a user starts it: its own JVM, the command line, the console and the two logs.
 */
class ApplicationTest {

    @TempDir
    Path tmp;

    /**
     * Starts the java binary of the running JVM with the current classpath and Application as the
     * main class. Stderr is merged into stdout, and all output is read before waitFor, so the
     * child cannot block on a full pipe. The output is the failure message for the exit-code
     * assertion.
     */
    private String runJava(int exitCode, Path workDir, String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Application.class.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(workDir.toFile()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(exitCode, process.waitFor(), output);
        return output;
    }

    @Test
    void printsUsageWithoutOptionsOrWithoutARequiredOne() throws Exception {
        // An empty command line, and one that gives only package and scheme, must both exit with
        // code 1 and print usage.
        for (String[] args : new String[][]{{}, {"-p", "x.zip", "-s", "s.zip"}}) {
            // Runs of whitespace are collapsed to one space, so help text that wraps across lines
            // still matches as one string.
            String output = runJava(1, tmp, args).replaceAll("\\s+", " ");
            assertTrue(output.contains("usage: xbrlcsvvalidator -p <xbrl-csv zip file>"), output);
            for (String option : new String[]{"package", "scheme", "taxonomyFolder", "threads", "numRecordsPerThread", "log",
                    "systemLog", "logMaxSize", "loggingLevel", "validateDraft7", "maxErrorsCount", "outerFormulas"}) {
                // Each option's description is looked up through SampleRun.message, so the test
                // follows the message bundle rather than fixed wording.
                assertTrue(output.contains(SampleRun.message("ConfigurationServiceImpl." + option)), option);
            }
        }
    }

    @Test
    void checksTheSampleAndWritesTheTwoLogsApart() throws Exception {
        SampleRun sample = new SampleRun(tmp.resolve("sample"));
        String output = runJava(0, tmp, sample.args());
        assertTrue(output.contains("Package:" + sample.dir.resolve(sample.packageName)), output);
        // Every .csv file in the sample's package folder must be named on the console as a table.
        try (var tables = Files.list(sample.dir.resolve("package"))) {
            tables.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".csv"))
                    .forEach(table -> assertTrue(output.contains("Table:" + table), output));
        }
        List<String> checkLog = Files.readAllLines(sample.checkLog());
        List<String> systemLog = Files.readAllLines(sample.dir.resolve("system0.log"));
        assertEquals("table,row,column,assertion,message,type", checkLog.get(0));
        // The first system log line ends with "start". No check log line contains it, so startup
        // messages reach only the system log.
        assertTrue(systemLog.get(0).endsWith("start"), systemLog.get(0));
        assertTrue(checkLog.stream().noneMatch(line -> line.contains("start")));
        // Technical findings such as the internal-formula note must not appear in the system log.
        assertTrue(systemLog.stream().noneMatch(line -> line.contains(SampleRun.message("tech.InternalFormula", ""))));
        // The working directory gets no check.csv, so the check log goes only to the path the
        // sample run supplies.
        assertTrue(new File(tmp.toFile(), "check.csv").exists() == false);
    }
}
