/*
 * Groups the restrictions of one concept. Check runs every restriction without stopping at the
 * first failure and joins the failed ones' error texts into _errorInfo, which stays readable until
 * the next Check.
 */
package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import java.util.ArrayList;
import java.util.List;

/**
 * Ограничения описанные в таксономии для концепта отчетности
 */
public class ConceptRestrictions {
    private List<ConceptRestriction> _restrictionList = null;

    public List<ConceptRestriction> getRestrictionList() {
        if (_restrictionList == null)
            _restrictionList = new ArrayList<>();
        return _restrictionList;
    }

    public String getInfo(){
        String res = "";
        for (ConceptRestriction r:getRestrictionList()) {
            // Each step prepends ", ", so texts A and B give ", A, B", and cutting the first two
            // characters yields "A, B". An empty list yields "".
            res = String.format("%s, %s", res, r.getInfo());
        }
        return res.equals("") ? res : res.substring(2);
    }

    private String _errorInfo = "";

    public String getErrorInfo() {
        return _errorInfo;
    }

    public boolean Check(String value){
        _errorInfo = "";
        boolean res = true;
        for (ConceptRestriction r : getRestrictionList()) {
            if (!r.Check(value)) {
                res = false;
                _errorInfo = String.format("%s, %s", _errorInfo, r.getErrorInfo());
            }
        }
        _errorInfo = _errorInfo.equals("") ? _errorInfo : _errorInfo.substring(2);
        return res;
    }
}
