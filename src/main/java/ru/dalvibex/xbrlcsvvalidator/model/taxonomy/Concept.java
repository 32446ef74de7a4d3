package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import javax.xml.namespace.QName;

/**
 * A taxonomy element as seen by the checks. ConceptElementBOAdapter returns fixed values or null
 * for several of these members.
 */
public interface Concept {
    QName getQname();
    String getId();
    String getName();
    boolean isAbstract();
    boolean isNillable();

    PeriodTypeEnum getPeriodType();

    QName getSubstitutionGroup();

    QName getType();

    //имя файла, в который входит данный концепт
    String getFileName();

    //ссылка на схему: например Element.xsd#customs_555_ElementSec1
    String getHref();

    String getTypedDomainRef();

    ConceptRestrictions getRestrictions();

    //enum домен
    QName getEnumDomain();

    String getEnumLinkrole();

    //enum2 домен
    QName getEnum2Domain();

    String getEnum2Linkrole();

    //возможность использования заголовка
    boolean isEnum2HeadUsable();

    String getTargetNamespace();
}
