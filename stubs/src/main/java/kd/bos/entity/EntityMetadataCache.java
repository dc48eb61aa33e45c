// Stands in for the host platform's class.
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.exception.KDException;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new HashMap<>();

    public static void register(String number, String displayName, String billNo) {
        TYPES.put(number, new BillEntityType(displayName, billNo));
    }
    /**
     * Only numbers passed to register are known in this stub, unlike the platform's cache, which
     * serves entity metadata it has loaded from its own store; here any other number throws
     * KDException.
     */
    public static MainEntityType getDataEntityType(String number) {
        MainEntityType type = TYPES.get(number);
        if (type == null) {
            throw new KDException("entity type not found: " + number);
        }
        return type;
    }
}
