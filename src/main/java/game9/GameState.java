package game9;

/** The options of the game options forms (GameOptionsForm, ArrayOptionsForm). */
public class GameState {
    public static boolean optionEnabled;
    public static int firstOption;
    public static int secondOption;
    public static int optionState;
    public static boolean arrayOptionEnabled;
    public static int[] arrayValues;
    public static boolean pointerFirstHalf;
}
