/*
 * Static registry of Unit2 objects keyed by typeId boxed as a Short; get casts the stored value
 * back to Unit2.
 */
package game5;

public final class UnitCache {
  private static ObjectMap cache = new ObjectMap();

  public static void put(Unit2 unit) {
    cache.put(Short.valueOf(unit.typeId), unit);
  }

  public static Unit2 get(short typeId) {
    return (Unit2)cache.get(Short.valueOf(typeId));
  }
}
