package game7;

/** The controller that plays the character by itself; active while it runs. */
public class Player2 extends BaseTask {
    public static boolean active;
}
