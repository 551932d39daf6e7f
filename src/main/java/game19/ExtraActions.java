package game19;

/**
 * The notice the game loop ticks and its three actions (MainCanvas compares the action codes). The codes
 * are hidden and unset, so there is nothing to open or count.
 */
public class ExtraActions {
    public static int cancelAction;
    public static int firstAction;
    public static int secondAction;
    public static int thirdAction;

    public static void runFirst() {
    }

    public static void runSecond() {
    }

    public static void runThird() {
    }

    public static void update() {
    }
}
