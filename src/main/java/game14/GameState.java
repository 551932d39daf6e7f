package game14;

/** The state of the automatic play that its settings form shows, and the fixed view origin. */
public class GameState {

    public static boolean autoPlay;
    public static int autoPlayMode;
    public static long autoPlayCount;
    public static long autoPlayTotal;
    public static long autoPlayStartTime;
    public static int idleFlag;

    /** Where set, objects draw at the fixed origin instead of their own. */
    public static boolean useFixedOriginX;
    public static boolean useFixedOriginY;
    public static int fixedOriginX;
    public static int fixedOriginY;
}
