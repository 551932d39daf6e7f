package game18;

/** The key prompt's actions on the canvas: Loader's codes and steps. */
public class Creature {
    /** the prompt's submit */
    public static void handlePrimary() {
        Loader.requestLoad();
    }
    /** the warning's close: the prompt again */
    public static void handleSecondary() {
        Loader.reset();
    }
    /** the notice's close */
    public static void handleTertiary() {
        Loader.proceed();
    }
    /** each frame: a submitted key goes to the check once its delay is over */
    public static void update() {
        Loader.processPending();
    }
    public static int closeEvent = Loader.errorCode;
    public static int primaryEvent = Loader.classHash;
    public static int secondaryEvent = Loader.warnCode;
    public static int tertiaryEvent = Loader.infoCode;
}
