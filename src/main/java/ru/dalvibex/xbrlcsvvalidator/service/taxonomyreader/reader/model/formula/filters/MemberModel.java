/*
 * Holds one member reference for a filter. The constructors check a QName first, then a non-blank
 * QName expression, then a non-blank variable name, and store only the first one present. The
 * six-argument constructor also records a link role, an arc role and a parsed axis. Each getter
 * returns its field, and a field that was not set stays null.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.filters;

import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;

public class MemberModel {
    private QName _qname;
    public String _qnameExpression;
    public String _variable;
    public String _linkrole;
    public String _arcRole;
    public MemberModelAxis _axis;

    public QName getQname() {
        return _qname;
    }

    public String getQnameExpression() {
        return _qnameExpression;
    }

    public String getVariable() {
        return _variable;
    }

    public String getLinkrole() {
        return _linkrole;
    }

    public String getArcRole() {
        return _arcRole;
    }

    public MemberModelAxis getAxis() {
        return _axis;
    }

    /**
     *
     * @param qname A QName for a member in the model.
     */
    public MemberModel(QName qname) {
        // Only the QName is set; the expression, variable, roles and axis stay null.
        _qname = qname;
    }

    public MemberModel(String linkrole, String arcrole, String axis, QName qname, String qnameExpression, String variable) {
        _linkrole = linkrole;
        _arcRole = arcrole;
        // The axis is parsed before the member check, so an unknown or null axis string throws
        // from MemberModelAxis.fromString even when a valid qname is given.
        _axis = MemberModelAxis.fromString(axis);

        // Given both a qname and an expression, the expression is dropped. Strings like "  " count
        // as absent, and if all three are absent an IllegalArgumentException is thrown.
        if (qname != null) {
            _qname = qname;
        }
        else if (StringUtils.isNotBlank(qnameExpression)) {
            _qnameExpression = qnameExpression;
        }
        else if (StringUtils.isNotBlank(variable)) {
            _variable = variable;
        }
        else {
            throw new IllegalArgumentException("MemberModel");
        }
    }
    /**
     * Uses the same selection rule, but leaves the link role, arc role and axis null.
     */
    public MemberModel(QName qname, String qnameExpression, String variable) {
        if (qname != null) {
            _qname = qname;
        }
        else if (StringUtils.isNotBlank(qnameExpression)) {
            _qnameExpression = qnameExpression;
        }
        else if (StringUtils.isNotBlank(variable)) {
            _variable = variable;
        }
        else {
            throw new IllegalArgumentException("MemberModel");
        }
    }

}
