/*
 * Keeps a static map from unit id to UnitType, filled by register and read through getUnit and
 * getMinValue; ids are boxed as Short to serve as map keys.
 */
package game12;

public final class UnitRegistry {
   public static ObjectMap registry = new ObjectMap();
   private static int opaqueValue;

   public static UnitType getUnit(short id) {
      if (opaqueValue != opaqueValue) {
      }

      return (UnitType)registry.get(Short.valueOf(id));
   }

   public static void register(UnitType unit) {
      if (opaqueValue != opaqueValue) {
      }

      registry.put(Short.valueOf(unit.id), unit);
   }

   public static short getMinValue(short id) {
      if (opaqueValue != opaqueValue) {
      }

      return getUnit(id).minValue;
   }
}
