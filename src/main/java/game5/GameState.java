package game5;

public class GameState {
    public static int frameTime;
    public static boolean flagEnabled;
    public static int sourceMode;
    public static String sourceText;
    public static java.util.Vector names = new java.util.Vector();
    public static boolean numbersEnabled;
    public static int numberStart;
    public static int numberStep;
    public static int numberCount;
    public static int numberLimit;
    public static int currentNumber;
    public static boolean numberActive;
    public static GameState instance;
    public static boolean isHighDetail;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean hasPointerEvents;
    public static int currentMenu;
    public static int musicId;
    public static boolean visibleToServer;
    public int turnCount;
    public static GameState current() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }
    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }
    /** The chosen source joins the names: the player's own name first with the listed ones, else the one text alone. */
    public static void applySource() {
        if (sourceText != null && !names.contains(sourceText)) {
            names.insertElementAt(sourceText, 0);
        }
    }
    public static void saveSource() {
        RMS.saveString(SOURCE_TEXT_STORE, sourceText);
        RMS.saveInt(SOURCE_MODE_STORE, sourceMode);
    }
    /** The number after the start by one step. */
    public static int computeNumber(int a, int b) {
        return a + b;
    }
    public void hideDialog() {
        GameCanvas.activeScreen = null;
    }
    private static final String SOURCE_TEXT_STORE = "GameState.sourceText";
    private static final String SOURCE_MODE_STORE = "GameState.sourceMode";
}
