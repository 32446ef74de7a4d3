package ru.dalvibex.xbrlcsvvalidator.util;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Управление пространствами имен и префиксами
 */
public class XmlNamespaceManager extends NamespacePrefixMapper {
    /**
     * The two maps are updated together. Re-adding prefix p for a new URI leaves the old URI still
     * mapped to p, so the maps stay one-to-one only if each prefix and URI is added once.
     */
    private Map<String, String> pfxToNmsp = new HashMap<String, String>();
    private Map<String, String> nmspToPfx = new HashMap<String, String>();

    /**
     * Returns the live map, so changes made through it skip the paired update of the other map.
     */
    public Map<String, String> getPrefixes() {
        return pfxToNmsp;
    }

    public Map<String, String> getNamespaces() {
        return nmspToPfx;
    }

    /**
     * Добавить новый Pfx - Namespace для mapping
     * @param pfx
     * @param nmsp
     */
    public void addNamespace(String pfx, String nmsp) {
        pfxToNmsp.put(pfx, nmsp);
        nmspToPfx.put(nmsp, pfx);
    }

    /**
     * Удалить Pfx - Namespace для mapping
     * @param pfx
     * @param nmsp
     */
    public void deleteNamespace(String pfx, String nmsp) {
        // Each key is removed independently, and the pair is not checked to match.
        pfxToNmsp.remove(pfx);
        nmspToPfx.remove(nmsp);
    }

    /**
     * Получить URI namespace по префиксу
     * @param pfx префикс
     * @return URI
     */
    public String lookupNamespace(String pfx) {
        String nmsp = pfxToNmsp.get(pfx);
        if (nmsp == null) {
            return "";
        }
        return nmsp;
    }

    /**
     * Получить префикс по URI namespace
     * @param nmsp URI
     * @return префикос
     */
    public String lookupPrefix(String nmsp) {
        String pfx = nmspToPfx.get(nmsp);
        if (pfx == null) {
            return "";
        }
        return pfx;
    }

    /**
     * Аналог реализации ext JAXB
     *
     * @param namespaceUri
     * @param suggestion
     * @param requirePrefix
     * @return
     */
    @Override
    public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
        // An unregistered URI keeps the prefix that JAXB suggests.
        String res = nmspToPfx.get(namespaceUri);
        if (res != null)
            return res;
        return suggestion;
    }

    /**
     * Аналог реализации ext JAXB
     *
     * @return
     */
    @Override
    public String[] getPreDeclaredNamespaceUris() {
        // Every registered URI is offered to the marshaller for declaration up front.
        return nmspToPfx.keySet().toArray(new String[nmspToPfx.size()]);
    }
}
