package game23;

/** Puts actors on the minimap: TileMap draws the actors of Task2.actors, and Task2.handleRemoved takes them off. */
public class Scheduler {
    public static void schedule(Actor a0) {
        if (a0 != null && !Task2.actors.contains(a0)) {
            Task2.actors.addElement(a0);
        }
    }
}
