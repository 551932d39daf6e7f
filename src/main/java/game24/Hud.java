package game24;

/** The two id lists Bootstrap keeps with the options, the forced start flag, and the message line. */
public class Hud {
    /** the ids of the two lists; a negative entry is a free slot */
    public static short[] firstIds = new short[0];
    public static short[] secondIds = new short[0];
    /** set to start the automatic play whatever the options say */
    public static boolean forceStart;

    public static void showMessage(String text) {
        GameScreen.showMessage(text);
    }
}
