package game24;

public class NameLookupTask implements Runnable {

	private static String logStopped;
	private static String logPrefix;
	private static String logSuffix;
	private static String logDone;
	private static String intTable;

	private static int[] intValues;
	static {
		initStrings();
		initInts();
	}

	private static void initStrings() {
		byte[] v1 = new byte[] { 0x00, 0x55, (byte) 0x90, (byte) 0xB3, (byte) 0xF1,
				(byte) 0x8C, (byte) 0xB2, (byte) 0x9C, (byte) 0xAC, 0x18,
				0x64, 0x33, (byte) 0x8C, 0x6F, (byte) 0xAB, 0x3B, (byte) 0xBE,
				(byte) 0xC4, (byte) 0x9B, (byte) 0xA7, (byte) 0xBF, (byte) 0xA5,
				(byte) 0xDE, 0x76 };
		logStopped = decodeString(v1);
		logPrefix = decodeString(new byte[] {});
		logSuffix = decodeString(new byte[] {});
		logDone = decodeString(new byte[] {});
		intTable = decodeString(new byte[] {});
	}

	// never assigned, so the comparisons against it are always false
	private static int opaqueGuard;

	@Override
	public void run() {
		SyncVector keys = HighScores.list();
		for (int i = intValues[0]; i < keys.size(); i++) {
			if (!Notifier.lookupRunning) {
				Notifier.post(logStopped);
				return;
			}
			String line = (String) keys.elementAt(i);
			int p = line.indexOf(".");
			String name = line.substring(p + intValues[1]).trim();
			if (Bootstrap.findAvatar(name) != null) {
				int kills = HighScores.get(name);
				if (kills == intValues[2])
					kills = GameUtils.randomInRange(intValues[3], intValues[4]);
				MenuState.getInstance().updateItem(name,
						Unit.getInstance().getName(), String.valueOf(kills));
				MessageSender.getInstance().sendStringPair(name, String.valueOf(kills));
				Notifier.markDone(name);
			} else {
				Notifier.post(
						new StringBuilder(logPrefix).append(name).append(logSuffix).toString());
			}
		}
		Notifier.post(logDone);
		Notifier.lookupRunning = intValues[0] != 0;
	}

	private static void initInts() {
		String s = intTable;
		int count = s.length() / 4;
		intValues = new int[count];
		for (int i = 0; i < count; i++) {
			intValues[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	private static String decodeString(byte[] enc) {
		byte[] key = {};
		int n = enc.length - 2;
		byte[] buf = new byte[n];
		for (int i = 0; i < n; i++) {
			int c = enc[i] & 0xFF;
			c ^= (i * 13) & 0xFF;
			c ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			c = (c - (key[i & 0x0F] & 0xFF)) & 0xFF;
			buf[i] = (byte) c;
		}
		int sum = 0;
		for (int i = 0; i < n; i++)
			sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expected = ((enc[n] & 0xFF) << 8) | (enc[n + 1] & 0xFF);
		if (sum != expected)
			return "";
		try {
			return new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

}
