/*
 * Jackson-mapped table description with uri, roleUri, typedFiltering, csvRowsCount and a list of
 * columns. Columns are kept as raw objects so that the JSON can give each column either as a bare
 * name string or as a full object. getColumnsAsColumn turns both forms into Column instances on
 * demand. equals, hashCode and toString all cover the same five fields.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL leaves out null properties when writing; the property order fixes the order of keys in
 * the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "uri",
        "roleUri",
        "typedFiltering",
        "csvRowsCount",
        "columns"
})
public class Table {

    @JsonProperty("uri")
    private String uri;
    @JsonProperty("roleUri")
    private String roleUri;
    @JsonProperty("typedFiltering")
    private Boolean typedFiltering;
    @JsonProperty("csvRowsCount")
    private Integer csvRowsCount;
    // Each entry is either a String or whatever Jackson made from a JSON object, typically a Map.
    @JsonProperty("columns")
    private List<Object> columns = new ArrayList<Object>();

    @JsonProperty("uri")
    public String getUri() {
        return uri;
    }

    @JsonProperty("uri")
    public void setUri(String uri) {
        this.uri = uri;
    }

    @JsonProperty("roleUri")
    public String getRoleUri() {
        return roleUri;
    }

    @JsonProperty("roleUri")
    public void setRoleUri(String roleUri) {
        this.roleUri = roleUri;
    }

    @JsonProperty("typedFiltering")
    public Boolean getTypedFiltering() {
        return typedFiltering;
    }

    @JsonProperty("typedFiltering")
    public void setTypedFiltering(Boolean typedFiltering) {
        this.typedFiltering = typedFiltering;
    }

    @JsonProperty("csvRowsCount")
    public Integer getCsvRowsCount() {
        return csvRowsCount;
    }

    @JsonProperty("csvRowsCount")
    public void setCsvRowsCount(Integer csvRowsCount) {
        this.csvRowsCount = csvRowsCount;
    }

    @JsonProperty("columns")
    public List<Object> getColumns() {
        return columns;
    }

    // columns must be non-null; a new ObjectMapper is created on each call. For ["a", {"name":
    // "b"}] the result is two Columns: the first is built directly with name "a", and the second
    // is converted from the map.
    public List<Column> getColumnsAsColumn() {
        ObjectMapper objectMapper = new ObjectMapper();
        List<Column> columnsAsColumn = new ArrayList<>();
        for (Object c : columns) {
            if (c instanceof String){
                Column nameOnlyColumn=new Column();
                nameOnlyColumn.setName((String)c);
                columnsAsColumn.add(nameOnlyColumn);
                // Skips convertValue, because a bare string is not a JSON object that maps onto
                // Column.
                continue;
            }
            columnsAsColumn.add(objectMapper.convertValue(c, Column.class));
        }
        return columnsAsColumn;
    }

    @JsonProperty("columns")
    public void setColumns(List<Object> columns) {
        this.columns = columns;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output looks like Table@1b6d3586[uri=<null>,roleUri=...,columns=[...]], using the
        // identity hash, not hashCode.
        sb.append(Table.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        sb.append("uri");
        sb.append('=');
        sb.append(((this.uri == null) ? "<null>" : this.uri));
        sb.append(',');
        sb.append("roleUri");
        sb.append('=');
        sb.append(((this.roleUri == null) ? "<null>" : this.roleUri));
        sb.append(',');
        sb.append("typedFiltering");
        sb.append('=');
        sb.append(((this.typedFiltering == null) ? "<null>" : this.typedFiltering));
        sb.append(',');
        sb.append("csvRowsCount");
        sb.append('=');
        sb.append(((this.csvRowsCount == null) ? "<null>" : this.csvRowsCount));
        sb.append(',');
        sb.append("columns");
        sb.append('=');
        sb.append(((this.columns == null) ? "<null>" : this.columns));
        sb.append(',');
        // The last append is always a comma, so this branch always runs and turns that comma into
        // the closing bracket.
        if (sb.charAt((sb.length() - 1)) == ',') {
            sb.setCharAt((sb.length() - 1), ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Each null field adds 0. For example, with only uri = "u", this gives 31 * 1 +
        // "u".hashCode(), which is then multiplied by 31 four more times.
        result = ((result * 31) + ((this.uri == null) ? 0 : this.uri.hashCode()));
        result = ((result * 31) + ((this.csvRowsCount == null) ? 0 : this.csvRowsCount.hashCode()));
        result = ((result * 31) + ((this.columns == null) ? 0 : this.columns.hashCode()));
        result = ((result * 31) + ((this.roleUri == null) ? 0 : this.roleUri.hashCode()));
        result = ((result * 31) + ((this.typedFiltering == null) ? 0 : this.typedFiltering.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Uses instanceof, so an instance of a subclass can compare equal to a Table.
        if ((other instanceof Table) == false) {
            return false;
        }
        Table rhs = ((Table) other);
        // Each field matches when both sides are the same reference, which includes both being
        // null, or when equals holds on a non-null value.
        return ((((this.uri == rhs.uri) || ((this.uri != null) && this.uri.equals(rhs.uri))) && ((this.csvRowsCount == rhs.csvRowsCount) || ((this.csvRowsCount != null) && this.csvRowsCount.equals(rhs.csvRowsCount)))) && (((this.columns == rhs.columns) || ((this.columns != null) && this.columns.equals(rhs.columns))) && ((this.roleUri == rhs.roleUri) || ((this.roleUri != null) && this.roleUri.equals(rhs.roleUri)))) && ((this.typedFiltering == rhs.typedFiltering) || ((this.typedFiltering != null) && this.typedFiltering.equals(rhs.typedFiltering))));
    }
}
