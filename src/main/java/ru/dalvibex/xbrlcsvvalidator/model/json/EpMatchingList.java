/*
 * Jackson-mapped list of matching files, with a fileSet name and a list of EpMatchingListFile
 * entries.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL leaves out a null fileSet; files starts as an empty list, so it is written as [] unless
 * it is set to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"fileSet","files"})
public class EpMatchingList {

    @JsonProperty("fileSet")
    private String fileSet;
    @JsonProperty("files")
    private List<EpMatchingListFile> files = new ArrayList<>();

    @JsonProperty("fileSet")
    public String getFileSet() {
        return fileSet;
    }

    @JsonProperty("fileSet")
    public void setFileSet(String fileSet) {
        this.fileSet = fileSet;
    }

    @JsonProperty("files")
    public List<EpMatchingListFile> getFiles() {
        return files;
    }

    @JsonProperty("files")
    public void setFiles(List<EpMatchingListFile> files) {
        this.files = files;
    }

}
