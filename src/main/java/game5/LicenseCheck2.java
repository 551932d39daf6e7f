/*
 * Runs a background login check of a stored key and keeps a status that other code reads. start9
 * sets state to constants[0] and a one-second deadline, then starts a thread that runs verify.
 * verify loads the stored key and asks NetClient to log in; on success it records hashes through
 * store and loads game data, and on failure it sets state to constants[1] with a deadline of now.
 * poll then calls expireIfDue once that deadline has passed. status checks the recorded hashes
 * against the live stored key and user name on every call.
 */
package game5;

public final class LicenseCheck2 {

	private static String defaultKey;
	private static String placeholderKey;

	private static String knownKeyA;
	private static String knownKeyB;
	private static String knownKeyC;
	private static String knownKeyD;
	private static String knownKeyE;
	private static String knownKeyF;
	private static String knownKeyG;
	private static String knownKeyH;

	private static String constantsSource;

	/**
	 * These volatile fields are written by the worker thread in verify and read by callers of poll
	 * and status.
	 */
	private static volatile int state; 
	private static volatile long deadline;
	private static volatile String currentKey;

	private static volatile int keyHash;
	private static volatile int afHash;
	private static volatile int flagSnapshot;
	private static volatile long checkedAt;

	private static int[] constants;

	static {
		// This must run first, because initConstants parses constantsSource and the lines below
		// index into constants.
		initKnownKeys();
		initConstants();
		state = constants[1];
		deadline = 0L;
		currentKey = null;
		keyHash = constants[3];
		afHash = constants[3];
		checkedAt = 0L;
		flagSnapshot = constants[3];
	}

	public static void start9() {
		state = constants[0];
		// poll does nothing while state is still constants[0], so this deadline only counts once
		// verify has set state to constants[1].
		deadline = System.currentTimeMillis() + 1000L;
		new Thread(new Runnable() {
			@Override
			public void run() {
				verify();
			}
		}).start();
	}

	public static void poll() {
		// Zeroing the deadline before the call makes each deadline fire expireIfDue at most once.
		if (state == constants[1] && deadline > 0L) {
			if (System.currentTimeMillis() >= deadline) {
				deadline = 0L;
				expireIfDue();
			}
		}
	}

	public static void expireIfDue() {
		if (state == constants[1]) {
			LicenseCheck.connect();
		}
	}

	private static void verify() {
		DeviceId.getDeviceId();
		String stored = PersistentStore.load();
		if (stored == null || stored.isEmpty()) {
			state = constants[1];
			// A deadline of now lets the next poll call reach expireIfDue at once.
			deadline = System.currentTimeMillis();
			return;
		}
		if (NetClient.requestLogin(stored)) {
			PersistentStore.save(stored, NetClient.userName);
			store(stored);
			GameBootstrap.loadGameData();
			return;
		}
		String code = NetClient.statusText;
		String msg = NetClient.statusMessage;
		// A status code equal to placeholderKey is handled like a login: the user name becomes
		// defaultKey and the key is saved and recorded.
		if (placeholderKey.equals(code)) {
			NetClient.userName = defaultKey;
			NetClient.loggedIn = constants[2] != 0;
			PersistentStore.save(stored, defaultKey);
			store(stored);
			GameBootstrap.loadGameData();
			return;
		}
		boolean known = isKnownKey(code);
		if (known) {
			// A code matching any knownKey field drops the stored key, so the next verify takes
			// the empty-key path.
			PersistentStore.clear();
			currentKey = null;
		}
		NetClient.loggedIn = constants[3] != 0;
		state = constants[1];
		deadline = System.currentTimeMillis();
		// The message goes to showInfo when the code is known and to showPrompt otherwise; a null
		// or empty message shows nothing.
		if (msg != null && msg.length() > 0) {
			if (known) {
				LicenseCheck.showInfo(msg);
			} else {
				LicenseCheck.showPrompt(msg);
			}
		}
	}

	static void store(String key) {
		currentKey = key;
		keyHash = hash(key);
		afHash = hash(NetClient.userName);
		checkedAt = System.currentTimeMillis();
		// status reports constants[1] whenever this snapshot is zero, so a zero errorCode here
		// blocks the state that store sets below.
		flagSnapshot = NetClient.errorCode;
		state = constants[2];
	}

	public static int status() {
		int current = state;
		// Any state other than constants[2] is returned unchanged; only constants[2] has to pass
		// the checks below.
		if (current != constants[2]) {
			return current;
		}
		if (!NetClient.loggedIn) {
			return constants[1];
		}
		if (checkedAt <= 0L) {
			return constants[1];
		}
		if (flagSnapshot == 0) {
			return constants[1];
		}
		String stored = PersistentStore.load();
		if (stored == null || stored.length() == 0) {
			return constants[1];
		}
		// If the stored key or the user name has changed since store ran, a hash differs and
		// status reports constants[1].
		if (hash(stored) != keyHash) {
			return constants[1];
		}
		String name = NetClient.userName;
		if (name == null || name.length() == 0) {
			return constants[1];
		}
		if (hash(name) != afHash) {
			return constants[1];
		}
		return constants[2];
	}

	private static int hash(String s) {
		// A null string hashes to constants[3], and an empty string returns the seed constants[4]
		// unchanged.
		if (s == null) {
			return constants[3];
		}
		int h = constants[4];
		for (int i = constants[3]; i < s.length(); i++) {
			// Each character multiplies the running value, adds the char and XORs in a right shift
			// of the old value; int overflow wraps silently.
			h = (h * constants[5] + s.charAt(i)) ^ (h >>> constants[6]);
		}
		return h;
	}

	private static void initKnownKeys() {
		placeholderKey = decodeBytes(new byte[] {});
		defaultKey = decodeBytes(new byte[] {
			126, 94, 30, -113, -93, 45, -101, 10, -18, 10, -31, -18, -46, 127, -37, 108,
			-114, -108, -95, 103, -99, 122, -53, -71, 116, 57, 55, -2, -9, -112, 42, 16,
			-8, -8, -75, 109, 73, -78, 15, -98, -126, 19, 69, -120, 125, -101, 47, -54,
			49, 59, -116, 120, 49, -36, 92, -82, -111, -103, -105, 94, -115, -26, -114, 89,
			44, 8, 86, -57, -29, -19, 91, -54, 46, -53, -95, -82, -110, 63, -101, -84,
			78, 84, 97, -89, -35, 58, -117, -7, 52, -7, -9, 62, 55, 95, 106, 88,
			-85, -65, -124, -83, -10, 77, -53, 84, 2, 105, 86, 59, 58, -95, -16, 22,
			50, -6, -62, 121, 6, -34, 85, 100, 84, 89, 93, -102, -59, -107, 31, -47,
			-33, -33, -28, 92, 42, -87, 98, 74, 100, -10, 50, 87, 88, -2, 87, 43,
			13, 14, 96, -116, 95, -77, 53, -60, -12, -77, -77, 70, 77, -47, 108, -94,
			86, 127, 61, -95, -118, 3, -108, 57, 13, -84, -107, -13, 59, 29, -67, 74,
			-122, 108, 71, -10, -64, 19, -21, -40, 28, 120, 66, 24, -41, -69, 56, 27,
			-122, 88, -111, 70, 99, 94, -20, 75, -74, 50, 33, 29, 24, 67, -24, -18,
			28, 9, -25, 86, 38, -2, 125, -89, 101, 63, 52, 66, -98, -58, -48, 52,
			-30, -3, 49, 101, 112, -115, 0, -42, -122, -93, -126, 78, 125, -20, -126, 71,
			-80, -79, 41, -15, -7, 38, 104, -55, 46, -97, -115, 31, 75, -4, -125, 78,
			67, 94, 101, -115, -22, 16, -82, 13, -34, 10, -25, 46, 29, 76, 40, -96,
			84, -87, -24, 95, -103, 78, -1, 78, 118, 52, 49, -6, -21, -97, 16, -5,
			47, 61, -21, 60, 15, -61, 69, -108, 69, 99, 67, -74, -83, -97, 55, -64,
			40, 46, -35, 116, 69, -99, 17, 90, -111, -101, -111, 82, -105, -1, -78, 81,
			-52, -39, 13, -118, -88, -79, 104, -73, 53, -113, -25, -87, 71, 14, 101, 107,
			-112, -113, 100, -44, -102, 126, -16, 14, 49, -7, -9, 62, 45, 70, 110, -73,
			96, 97, -101, -83, -114, 76, -62, 121, -49, 82, 13, 8, 55, 106, 60, 1,
			-21, -4, -64, 123, 110, -90, 95, 87, -109, 30, 93, -101, -51, -68, -14, 17,
			-10, 29, -33, 82, 63, -95, 36, -118, 113, -125, 33, 84, -127, -62, 98, -14,
			15, 16, 98, -28, 23, -67, 98, -5, 61, -77, -78, 126, 109, 28, -110, 119,
			-96, -95, 95, -21, -63, 62, -115, 30, -63, -21, -56, 8, 57, 34, 126, -117,
			127, 99, 68, -10, -64, 19, -107, 46, 16, 19, 19, -50, 80
		});
		knownKeyE = decodeBytes(new byte[] {});
		knownKeyB = decodeBytes(new byte[] {});
		knownKeyC = decodeBytes(new byte[] {});
		knownKeyF = decodeBytes(new byte[] {});
		knownKeyG = decodeBytes(new byte[] {});
		knownKeyD = decodeBytes(new byte[] {});
		knownKeyA = decodeBytes(new byte[] {});
		knownKeyH = decodeBytes(new byte[] {});
		constantsSource = decodeBytes(new byte[] {});
	}

	private static boolean isKnownKey(String code) {
		if (code == null || code.length() == 0) {
			// Null or empty codes, and codes matching no knownKey field, give constants[3] != 0; a
			// match gives constants[2] != 0.
			return constants[3] != 0;
		}
		if (knownKeyE.equals(code)) return constants[2] != 0;
		if (knownKeyB.equals(code)) return constants[2] != 0;
		if (knownKeyC.equals(code)) return constants[2] != 0;
		if (knownKeyF.equals(code)) return constants[2] != 0;
		if (knownKeyG.equals(code)) return constants[2] != 0;
		if (knownKeyD.equals(code)) return constants[2] != 0;
		if (knownKeyA.equals(code)) return constants[2] != 0;
		if (knownKeyH.equals(code)) return constants[2] != 0;
		return constants[3] != 0;
	}

	private static void initConstants() {
		// fiecare grup de 4 caractere formează un int big-endian
		String s = constantsSource;
		// Leftover characters beyond a multiple of four are ignored. For example, the chars 0, 0,
		// 1, 2 give (1 << 8) | 2 = 258.
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) {
			constants[i] = (s.charAt(i * 4) << 24)
			             | (s.charAt(i * 4 + 1) << 16)
			             | (s.charAt(i * 4 + 2) << 8)
			             |  s.charAt(i * 4 + 3);
		}
	}

	private static String decodeBytes(byte[] data) {
		// The last two bytes hold a big-endian 16-bit checksum and are not part of the decoded
		// text.
		int n = data.length - 2;
		byte[] keystream = new byte[n];
		byte[] mask = new byte[] { };
		// out[i] = ((data[i] ^ i*13 ^ mask[(i*7+3)&15]) - mask[i&15]) & 0xff; ultimii 2 octeți sunt suma de control
		for (int i = 0; i < n; i++) {
			keystream[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (mask[(i * 7 + 3) & 15] & 0xff)) - (mask[i & 15] & 0xff) & 0xff);
		}
		int sum = 0;
		for (int i = 0; i < n; i++) {
			// For example, decoded bytes 1 and 2 give 0 * 31 + 1 = 1, then 1 * 31 + 2 = 33, so the
			// checksum bytes must be 0x00 and 0x21.
			sum = (sum * 31 + (keystream[i] & 0xff)) & 0xffff;
		}
		int checksum = ((data[n] & 0xff) << 8) | (data[n + 1] & 0xff);
		if (sum != checksum) {
			// A checksum mismatch or a failed UTF-8 decode gives an empty string instead of an
			// exception.
			return "";
		}
		try {
			return new String(keystream, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
