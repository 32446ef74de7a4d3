/*
 * The load problems for one schema: messages for invalid, failed-download or missing files, and a
 * list of undefined labels.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.List;

//<summary>
//Ошибки
//</summary>
public class XsdError {
    public String FileInvalid;
    public String FileDownloadFailed;
    public String FileNotFound;

    public List<String> UndefinedLabels;
}
