/*
 * One report-level validation step that receives the whole Report; the bundle supplies localized
 * messages.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.util.ResourceBundle;

public interface ReportCheckStrategy {
  ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

  public void check(Report report);
}
