package game20;

/** The action codes MainCanvas compares a simulated key press with; their values were stripped. */
public final class Constants {
    public static int actionB;
    public static int actionC;
    public static int actionD;
    public static int actionE;
    public static int dialogAction;

    private Constants() {
    }
}
