/*
 * One table-level validation step that receives a Table; the bundle supplies localized messages.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.util.ResourceBundle;

public interface TableCheckStrategy {
  ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

  public void check(Table table);
}
