package game22;

/**
 * Keeps UnitType objects in one shared static ObjectTable, filled by register and looked up by
 * their short id.
 */
public final class UnitRegistry {
	public static ObjectTable cache = new ObjectTable();

    public static UnitType get(short id) {
        return (UnitType) cache.get(Short.valueOf(id));
    }

	public static void register(UnitType units) {
        cache.put(Short.valueOf(units.id), units);
    }

    public static short getCost(short id) {
        return get(id).cost;
    }
}
