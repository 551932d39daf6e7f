package game23;

/** Puts actors on the minimap: TileMap draws the actors of Task2.actors, and Task2.handleRemoved takes them off. */
public class Scheduler {
    public static void schedule(Actor actor) {
        if (actor != null && !Task2.actors.contains(actor)) {
            Task2.actors.addElement(actor);
        }
    }
}
