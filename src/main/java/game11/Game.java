package game11;

// The round the bot takes part in: whether one is on, its state, and the units sent for it.
public class Game {
    public static boolean active;
    public static Post[] epochCounter;
    private static final GameState state = new GameState();

    public static GameState state() {
        return state;
    }

    // The actor of the level with the id, or null.
    public static Actor find(int id) {
        if (Level2.actors != null) {
            for (int i = 0; i < Level2.actors.size(); i++) {
                Actor actor = (Actor) Level2.actors.elementAt(i);
                if (actor != null && actor.id == id) {
                    return actor;
                }
            }
        }
        return null;
    }
}
