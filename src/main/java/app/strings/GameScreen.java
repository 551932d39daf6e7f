package app.strings;

/** A saved screen state that, once set as Settings2.currentScreen, makes the override ids apply. */
public class GameScreen {
    /** When the state was prepared. */
    public long preparedAt;
}
