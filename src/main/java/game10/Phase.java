package game10;

/**
 * A stage of the board action (CommandHandler starts it with or without a stage number): it runs
 * ActionHandler's steps and keeps the stage it was made for.
 */
public class Phase extends ActionHandler {
    public int stage;

    public Phase() {
    }

    public Phase(int stage) {
        this.stage = stage;
    }
}
