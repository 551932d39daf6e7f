package game3;

// The command menu's pause between repeated requests: 100 ms unless a stored value says otherwise
// (the store's key is a hidden string).
public class CommandRouter {
    public static long tickInterval;
    private static String delayKey;

    static {
        tickInterval = 100L;
        String stored = RMS.read(delayKey);
        if (stored != null) {
            try {
                tickInterval = Long.parseLong(stored);
            } catch (Exception e) {
                tickInterval = 100L;
            }
        }
    }
}
