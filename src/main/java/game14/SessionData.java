package game14;

/** Text the session keeps between screens. */
public final class SessionData {
    public static String text;
}
