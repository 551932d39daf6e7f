package game18;

/** Marks the mobs the minimap shows (BaseTask.entities, which TileMap draws and Mob leaves through BaseTask.release). */
public class TargetMarker {
    public static void mark(Mob mob) {
        if (!BaseTask.entities.contains(mob)) {
            BaseTask.entities.addElement(mob);
        }
    }
}
