package game22;

public class LootDrop {
    /** the enemy is gone from the map: the tasks let go of it (their shared target, their skipped list) */
    public static void drop(Enemy enemy) {
        if (BaseTask.targetEnemy == enemy) {
            BaseTask.targetEnemy = null;
        }
        BaseTask.skipped.removeElement(enemy);
    }
}
