package game22;

public class TargetFilter {
    /** an enemy whose kind is not on the wanted list is passed over while the list holds kinds */
    public static boolean isIgnored(Enemy enemy) {
        return enemy == null || Config.secondaryIds != null && Config.secondaryIds.length > 0 && !Config.isTypeWanted(enemy.kind);
    }
}
