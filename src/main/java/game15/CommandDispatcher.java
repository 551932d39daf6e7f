package game15;

// The command menu's pause between repeated requests: 100 ms unless a stored value says otherwise
// (the store's key is a hidden string).
public class CommandDispatcher {
	public static int maxTurns;
	private static String delayKey;

	static {
		maxTurns = 100;
		try {
			String stored = RMS.readString(delayKey);
			if (stored != null) {
				maxTurns = Integer.parseInt(stored);
			}
		} catch (Exception e) {
			maxTurns = 100;
		}
	}
}
