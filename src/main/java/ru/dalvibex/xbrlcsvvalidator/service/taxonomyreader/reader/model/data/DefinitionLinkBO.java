/*
 * Holds one extended link from a definition linkbase and answers lookups of its hypercubes by
 * target role through an index built on first use.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefinitionLinkBO {
    public String Href;
    public String ExtendedLinkRole;
    public List<HycDimension> DefaultDimensions;
    public List<HycDimension> DomainsWithoutMembers;
    public List<HyperCubeBO> HyperCubes;

    private HashMap<String, List<HyperCubeBO>> _hyperCubesDict;

    /**
     * The role index is built from HyperCubes on the first call only, so cubes added later are
     * never seen, and cubes whose TargetRole is null are never indexed.
     */
    public List<HyperCubeBO> GetCubesForTargetRole(String role) {
        List<HyperCubeBO> list = null;
        if (_hyperCubesDict == null) {
            _hyperCubesDict = new HashMap<>();
            for (HyperCubeBO cube : HyperCubes) {
                if (cube.TargetRole != null) {
                    list = _hyperCubesDict.get(cube.TargetRole);
                    if (list == null) {
                        list = new ArrayList<>();
                        _hyperCubesDict.put(cube.TargetRole, list);
                    }
                    list.add(cube);
                }
            }
        }
        list = _hyperCubesDict.get(role);
        // An unknown role gets a fresh empty list, while a known role returns the indexed list
        // itself, which every later call shares.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }
}
