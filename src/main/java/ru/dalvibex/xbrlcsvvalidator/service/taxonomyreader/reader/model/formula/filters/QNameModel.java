package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;

public class QNameModel {
    private QName _qname;
    private String _qnameExpression;

    /**
     *
     * @return A QName.
     */
    public QName getQname() {
        return _qname;
    }

    /**
     *
     * @return An XPath expression producing a QName.
     */
    public String getQnameExpression() {
        return _qnameExpression;
    }

    /**
     *
     * @param qname A QName.
     * @param qnameExpression An XPath expression which when evaluated produces a QName.
     */
    public QNameModel(QName qname, String qnameExpression) {
        if (qname != null) {
            _qname = qname;
        }
        else if (StringUtils.isNotBlank(qnameExpression)){
            _qnameExpression = qnameExpression;
        }
    }

}
