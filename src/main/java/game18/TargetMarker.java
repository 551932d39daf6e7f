package game18;

/** Marks the mobs the minimap shows (BaseTask.entities, which TileMap draws and Mob leaves through BaseTask.release). */
public class TargetMarker {
    public static void mark(Mob arg0) {
        if (!BaseTask.entities.contains(arg0)) {
            BaseTask.entities.addElement(arg0);
        }
    }
}
