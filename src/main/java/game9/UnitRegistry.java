/*
 * Static lookup of Unit3 instances keyed by boxed typeCode; lookup casts the stored value back to
 * Unit3.
 */
package game9;

public final class UnitRegistry {

    private static ObjectMap registry = new ObjectMap();

    public static void register(Unit3 unit) {
        registry.put(Short.valueOf(unit.typeCode), unit);
    }

    public static Unit3 lookup(short id) {
        return (Unit3) registry.get(Short.valueOf(id));
    }
}
