/*
 * Value source that also carries the variable name it binds to.
 */
package ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2;

import javax.xml.namespace.QName;

public interface ExpressionVariable extends GetXdmValue {

    QName getName();
    
    void setName(QName qname);
}
