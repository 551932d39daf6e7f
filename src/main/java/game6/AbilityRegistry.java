/*
 * Keeps abilities in one static map keyed by their id boxed as a Short, so getAbility finds what
 * putAbility stored under the same id.
 */
package game6;

public final class AbilityRegistry {
  public static ObjectMap table = new ObjectMap();
  private static int opaqueGuard;

  public static Ability getAbility(short id) {
    return (Ability) table.get(Short.valueOf(id));
  }

  public static void putAbility(Ability ability) {
    table.put(Short.valueOf(ability.id), ability);
  }

  public static short getMinLevel(short id) {
    return getAbility(id).minLevel;
  }
}
