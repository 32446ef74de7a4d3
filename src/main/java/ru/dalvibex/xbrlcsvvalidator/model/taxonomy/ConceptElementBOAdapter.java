/*
 * Presents a taxonomy reader ElementBO record as a Concept by reading the record's public fields.
 * Id, name, QName, href and the two enum link roles pass straight through. The type QName and the
 * pattern restrictions are built on first request and cached per instance. The other members
 * return fixed values: false, null, or true for isEnum2HeadUsable. Type prefixes resolve through
 * one namespace table that every instance shares and that is created on first use.
 */
package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;

import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ElementBO;
import ru.dalvibex.xbrlcsvvalidator.util.Util;
import ru.dalvibex.xbrlcsvvalidator.util.XmlNamespaceManager;

public class ConceptElementBOAdapter implements Concept {
    private final ElementBO elementBO;

    public ElementBO getElementBO() {
        return elementBO;
    }

    private ConceptRestrictions conceptRestrictions;

    private static XmlNamespaceManager typeNamespaces;

    /**
     * Builds the table once, and later calls return the same instance. Only the prefixes xbrli,
     * enum, enum2, nonnum, num and dtr-types are registered.
     */
    private static XmlNamespaceManager getTypeNamespaces(){
        if(typeNamespaces == null){
            typeNamespaces = new XmlNamespaceManager();
            typeNamespaces.addNamespace("xbrli", "http://www.xbrl.org/2003/instance");
            typeNamespaces.addNamespace("enum", "http://www.xbrl.org/2013/enumeration");
            typeNamespaces.addNamespace("enum2", "http://xbrl.org/2020/extensible-enumerations-2.0");
            typeNamespaces.addNamespace("nonnum", "http://www.xbrl.org/dtr/type/non-numeric");
            typeNamespaces.addNamespace("num", "http://www.xbrl.org/dtr/type/numeric");
            typeNamespaces.addNamespace("dtr-types", "http://www.xbrl.org/dtr/type/2020-01-21");
        }
        return typeNamespaces;
    }


    public ConceptElementBOAdapter(ElementBO elementBO) {
        this.elementBO = elementBO;
    }

    @Override
    public QName getQname() {
        return elementBO.Qname;
    }

    @Override
    public String getId() {
        return elementBO.Id;
    }

    @Override
    public String getName() {
        return elementBO.Name;
    }

    @Override
    public boolean isAbstract() {
        return false;
    }

    @Override
    public boolean isNillable() {
        return false;
    }

    @Override
    public PeriodTypeEnum getPeriodType() {
        return null;
    }

    @Override
    public QName getSubstitutionGroup() {
        return null;
    }

    /**
     * Cache for getType. A null result is not remembered, so the conversion runs again on each
     * call until it yields a QName.
     */
    QName _type;
    @Override
    public QName getType() {
        if(_type == null)
            _type = Util.getQnameFromString(elementBO.Type, getTypeNamespaces());
        return _type;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getHref() {
        return elementBO.Href;
    }

    @Override
    public String getTypedDomainRef() {
        return null;
    }

    /**
     * Remembers that Pattern was blank, so later getRestrictions calls return null without
     * examining it again. Both caches assume the record's Pattern does not change after the first
     * call.
     */
    private boolean emptyConceptRestrictions = false;

    @Override
    public ConceptRestrictions getRestrictions() {
        // Списки ограничений
        if (conceptRestrictions != null) {
            return conceptRestrictions;
        }

        // Если при предыдущей попытке мы уже установили что ограничения
        // отсутствуют, то не ищем снова
        if (emptyConceptRestrictions) {
            return null;
        }

        // isNoneBlank with one argument is true only for a non-null string that holds a
        // non-whitespace character. Such a pattern becomes the sole restriction, and the same
        // ConceptRestrictions object is returned to every later caller.
        if (StringUtils.isNoneBlank(elementBO.Pattern)) {
            ConceptRestrictions cr = new ConceptRestrictions();
            cr.getRestrictionList().add(new ConceptRestrictionPattern(elementBO.Pattern));
            conceptRestrictions = cr;
            return conceptRestrictions;
        } else {
            // До следующего обращения к данному элементу,
            // помечаем что концепт «проверяли» и ограничений среди доступных нет
            emptyConceptRestrictions = true;
            return null;
        }
    }

    @Override
    public QName getEnumDomain() {
        return null;
    }

    @Override
    public String getEnumLinkrole() {
        return elementBO.EnumRole;
    }

    @Override
    public QName getEnum2Domain() {
        return null;
    }

    @Override
    public String getEnum2Linkrole() {
        return elementBO.Enum2Role;
    }

    @Override
    public boolean isEnum2HeadUsable() {
        return true;
    }

    @Override
    public String getTargetNamespace() {
        return null;
    }
}
