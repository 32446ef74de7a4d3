/*
 * A pair of dimension and domain strings; XbrldiTypedMemberDeserializer fills it from a one-key
 * JSON object, and the setters allow both fields to change later.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = XbrldiTypedMemberDeserializer.class)
public class XbrldiTypedMember {

    public XbrldiTypedMember(String dimension, String domain){
        this.dimension = dimension;
        this.domain = domain;
    }
    /**
     * Both fields are package-private, so other classes in this package can read and set them
     * directly without the setters.
     */
    String dimension;
    String domain;

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
