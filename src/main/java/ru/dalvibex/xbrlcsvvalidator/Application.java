/*
 * Command-line entry point: main builds an Application, and run parses the arguments through the
 * configuration service and then passes the package and scheme file names it yields to the report
 * service's check.
 */
package ru.dalvibex.xbrlcsvvalidator;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.config.ConfigurationService;
import ru.dalvibex.xbrlcsvvalidator.service.report.ReportService;

public class Application {

    public static void main(String[] args) {
        Application application = new Application();
        application.run(args);
    }

    /**
     * Fetched when the object is built, so it exists before run parses into it; run later reads
     * the file names back from this same instance.
     */
    ConfigurationService configurationService = ServiceHelper.getConfigurationService();
    ReportService reportService;


    public void run(String... args) {

        ServiceHelper.getConfigurationService().parse(args);

        configurationService.parse(args);

        reportService = ServiceHelper.getReportService();
        reportService.check(configurationService.getPackageFileName(), configurationService.getSchemeFileName());
    }

}
