/*
 * Static lookup of Unit3 objects keyed by their boxed short id. put stores a unit under its own
 * id, and get and getBaseId read it back.
 */
package game17;

public final class UnitRegistry {
    public static ObjectMap units = new ObjectMap();
    private static int opaqueSeed;

    public static Unit3 get(short id) {
        if (opaqueSeed != opaqueSeed) {
        }
        return (Unit3) units.get(Short.valueOf(id));
    }

    public static void put(Unit3 unit) {
        if (opaqueSeed != opaqueSeed) {
        }
        units.put(Short.valueOf(unit.id), unit);
    }

    public static short getBaseId(short id) {
        if (opaqueSeed != opaqueSeed) {
        }
        // If get yields null for this id, reading baseId throws.
        return get(id).baseId;
    }
}
