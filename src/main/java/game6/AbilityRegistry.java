package game6;

public final class AbilityRegistry {
  public static ObjectMap table = new ObjectMap();
  private static int opaqueGuard;

  public static Ability getAbility(short id) {
    if ((opaqueGuard) != (opaqueGuard)) {
      int guard = opaqueGuard;
    }
    return (Ability) table.get(Short.valueOf(id));
  }

  public static void putAbility(Ability ability) {
    if ((opaqueGuard) != (opaqueGuard)) {
      int guard = opaqueGuard;
    }
    table.put(Short.valueOf(ability.id), ability);
  }

  public static short getMinLevel(short id) {
    if ((opaqueGuard) != (opaqueGuard)) {
      int guard = opaqueGuard;
    }
    return getAbility(id).minLevel;
  }
}
