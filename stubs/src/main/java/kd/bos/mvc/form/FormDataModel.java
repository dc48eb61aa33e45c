// Stands in for the host platform's class.
package kd.bos.mvc.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class FormDataModel {
    private final DynamicObject dataEntity = new DynamicObject();
    private final Map<String, DynamicObjectCollection> entries = new HashMap<>();
    private final Map<String, Integer> currentRows = new HashMap<>();

    public DynamicObject getDataEntity(boolean includeEntry) { return dataEntity; }
    public DynamicObjectCollection getEntryEntity(String key) { return entries.computeIfAbsent(key, k -> new DynamicObjectCollection()); }
    /**
     * Replaces the entry's rows under this key, where the platform sets the field's value; any
     * other value fails the cast.
     */
    public void setValue(String key, Object value) { entries.put(key, (DynamicObjectCollection) value); }

    /** The field of the given row, in whichever entry has that row. */
    public Object getValue(String key, int row) {
        for (DynamicObjectCollection rows : entries.values()) {
            if (row < rows.size()) {
                return rows.get(row).get(key);
            }
        }
        return null;
    }
    public int getEntryCurrentRowIndex(String key) { return currentRows.getOrDefault(key, 0); }
    public void setEntryCurrentRowIndex(String key, int row) { currentRows.put(key, row); }
}
