/*
 * Dimension and member strings from a column's metadata. There is no no-argument constructor, so
 * Jackson builds instances through the custom deserializer named in the annotation rather than by
 * default bean binding.
 */
package ru.dalvibex.xbrlcsvvalidator.model.json;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = XbrldiExplicitMemberDeserializer.class)
public class XbrldiExplicitMember {

    public XbrldiExplicitMember(String dimension, String member){
        this.dimension = dimension;
        this.member = member;
    }
    String dimension;
    String member;

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
