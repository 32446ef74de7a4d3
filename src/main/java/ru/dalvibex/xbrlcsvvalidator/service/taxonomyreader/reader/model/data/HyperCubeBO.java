/*
 * Describes one hypercube: the element it is defined on, its dimensions, arc role and target role,
 * and its primary elements grouped by fact name through AddElementByName.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HyperCubeBO {
    public String Hypercube_Href;
    public String Hypercube_Title;
    public String Hypercube_Label;
    public String HypercubeDefinedOn;
    public String HypercubeDefinedOnHref;
    public HycElement HycPrimElement;

    /**
     * Maps a fact name to its elements; stays null until the first AddElementByName call.
     */
    private HashMap<String, List<HycElement>> _Elements;

    public List<HycDimension> Dimensions;

    public ContextElement ContextElement;

    public ArcRole ArcRole;
    public String TargetRole;
    public String TargetRoleRef;
    public HyperCubeBO HyperCubeRef;

    /**
     * Appends rather than replaces, so adding the same fact name twice keeps both elements, in
     * call order.
     */
    public void AddElementByName(String factName, HycElement elem) {
        List<HycElement> list = null;
        if (_Elements == null)
            _Elements = new HashMap<String, List<HycElement>>();
        list = _Elements.get(factName);
        if (list == null) {
            list = new ArrayList<HycElement>();
            _Elements.put(factName, list);
        }
        list.add(elem);
    }

}
