package game12;

/** Keeps the accepted token and the host the licence server named, in the record store. */
public class StateStore {
    // Stripped data: no values.
    private static String tokenKey;
    private static String hostKey;

    public static void saveValues(String token, String host) {
        RMS.write(tokenKey, token);
        RMS.write(hostKey, host);
    }
}
