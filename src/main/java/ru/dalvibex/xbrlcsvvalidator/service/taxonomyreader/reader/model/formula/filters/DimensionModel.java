/*
 * Carries the dimension a filter refers to, held either as a QName or as an expression string,
 * with at most one of them set.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;

public class DimensionModel
    {
        public QName getQname() {
            return _qname;
        }
        private QName _qname;
        public String getQnameExpression() {
            return _qnameExpression;
        }
        private String _qnameExpression;
        /**
         * A non-null qname wins and the expression is dropped; a null qname with a blank
         * expression leaves both getters returning null.
         */
        public DimensionModel(QName qname, String qnameExpression)
        {
            if(qname!=null)
                _qname = qname;
            else
                if(StringUtils.isNotBlank(qnameExpression))
                    _qnameExpression=qnameExpression;
        }
    }
