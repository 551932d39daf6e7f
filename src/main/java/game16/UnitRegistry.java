/*
 * Static map from unit id to UnitType, filled by register and read by get and getGroupId.
 */
package game16;

public final class UnitRegistry {
    public static ValueMap registry = new ValueMap();
    private static int opaqueFlag;

    public static UnitType get(short unitId) {
        if (opaqueFlag != opaqueFlag) {
        }
        return (UnitType) registry.get(Short.valueOf(unitId));
    }

    public static void register(UnitType unitInfo) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The unit's own id field is the key, so it must be set before registering.
        registry.put(Short.valueOf(unitInfo.id), unitInfo);
    }

    public static short getGroupId(short unitId) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Dereferences the lookup result, so the id must already be registered.
        return get(unitId).groupId;
    }
}
