package game12;

/**
 * Runs token entry and checking: showInputDialog shows the form, submit stores the trimmed token
 * with a start time 800 ms ahead and shows the loading screen, and update, called repeatedly,
 * hands the token to verify once that time has passed. verify starts a TokenCheck thread, which on
 * success saves the values, records the token and loads the game data, and on failure shows an
 * error prompt.
 */
public final class Launcher {
	/**
	 * These byte arrays are filled in the static initializer and stay encoded until decodeText
	 * turns them into text at the moment they are shown.
	 */
	private static final byte[] emptyTokenText;
	private static final byte[] errorPrefix;
	public static final int reservedActionId;
	private static String packedNumbers;
	public static final int defaultPort;
	private static final int actionIdBase;
	private static int opaque;
	public static final int inputActionId;
	private static final byte[] confirmLabel;
	private static int[] numbers;
	private static final byte[] defaultErrorText;
	/**
	 * Set by verify and cleared by TokenCheck.run and showInputDialog; submit ignores input while
	 * it is set. It is volatile because the check thread writes it.
	 */
	private static volatile boolean busy;
	private static final byte[] checkingText;
	public static final int noticeActionId;
	private static String charsetName;
	/**
	 * Handed from submit to update, which clears it before starting a check; volatile because it
	 * crosses threads.
	 */
	private static volatile String pendingToken;
	private static final byte[] inputTitle;
	/**
	 * Earliest System.currentTimeMillis value at which update may start the check for
	 * pendingToken.
	 */
	private static volatile long pendingAt;

	static {
		// initStrings must run first because initNumbers reads packedNumbers, and every later line
		// indexes numbers.
		initStrings();
		initNumbers();
		// The class name's hash is combined with values from numbers to give the base id. The
		// other three ids are fixed offsets below it, so all four shift together if the class is
		// renamed.
		inputActionId = actionIdBase = (Launcher.class.getName().hashCode() ^ numbers[5]) & numbers[6] | numbers[7];
		defaultPort = actionIdBase - numbers[1];
		noticeActionId = actionIdBase - numbers[8];
		reservedActionId = actionIdBase - numbers[9];
		busy = numbers[0] != 0;
		pendingToken = null;
		pendingAt = 0L;
		// Each array gets its length, positions and byte values from numbers, so changing numbers
		// changes every embedded text.
		byte[] title = new byte[numbers[10]];
		title[numbers[0]] = (byte) numbers[11];
		title[numbers[1]] = (byte) numbers[12];
		title[numbers[8]] = (byte) numbers[13];
		title[numbers[14]] = (byte) numbers[15];
		title[numbers[16]] = (byte) numbers[17];
		title[numbers[9]] = (byte) numbers[18];
		title[numbers[19]] = (byte) numbers[20];
		title[numbers[3]] = (byte) numbers[21];
		title[numbers[22]] = (byte) numbers[23];
		title[numbers[12]] = (byte) numbers[21];
		title[numbers[24]] = (byte) numbers[25];
		inputTitle = title;
		byte[] checking = new byte[numbers[26]];
		checking[numbers[0]] = (byte) numbers[27];
		checking[numbers[1]] = (byte) numbers[28];
		checking[numbers[8]] = (byte) numbers[12];
		checking[numbers[14]] = (byte) numbers[1];
		checking[numbers[16]] = (byte) numbers[29];
		checking[numbers[9]] = (byte) numbers[30];
		checking[numbers[19]] = (byte) numbers[31];
		checking[numbers[3]] = (byte) numbers[32];
		checking[numbers[22]] = (byte) numbers[33];
		checking[numbers[12]] = (byte) numbers[34];
		checking[numbers[24]] = (byte) numbers[35];
		checking[numbers[10]] = (byte) numbers[36];
		checking[numbers[37]] = (byte) numbers[38];
		checking[numbers[18]] = (byte) numbers[39];
		checking[numbers[40]] = (byte) numbers[41];
		checking[numbers[42]] = (byte) numbers[43];
		checking[numbers[44]] = (byte) numbers[45];
		checking[numbers[29]] = (byte) numbers[46];
		checking[numbers[47]] = (byte) numbers[48];
		checking[numbers[49]] = (byte) numbers[50];
		checking[numbers[11]] = (byte) numbers[51];
		checking[numbers[52]] = (byte) numbers[53];
		checking[numbers[54]] = (byte) numbers[55];
		checkingText = checking;
		byte[] emptyToken = new byte[numbers[52]];
		emptyToken[numbers[0]] = (byte) numbers[37];
		emptyToken[numbers[1]] = (byte) numbers[11];
		emptyToken[numbers[8]] = (byte) numbers[1];
		emptyToken[numbers[14]] = (byte) numbers[56];
		emptyToken[numbers[16]] = (byte) numbers[57];
		emptyToken[numbers[9]] = (byte) numbers[58];
		emptyToken[numbers[19]] = (byte) numbers[59];
		emptyToken[numbers[3]] = (byte) numbers[60];
		emptyToken[numbers[22]] = (byte) numbers[61];
		emptyToken[numbers[12]] = (byte) numbers[62];
		emptyToken[numbers[24]] = (byte) numbers[41];
		emptyToken[numbers[10]] = (byte) numbers[63];
		emptyToken[numbers[37]] = (byte) numbers[56];
		emptyToken[numbers[18]] = (byte) numbers[42];
		emptyToken[numbers[40]] = (byte) numbers[29];
		emptyToken[numbers[42]] = (byte) numbers[64];
		emptyToken[numbers[44]] = (byte) numbers[45];
		emptyToken[numbers[29]] = (byte) numbers[46];
		emptyToken[numbers[47]] = (byte) numbers[48];
		emptyToken[numbers[49]] = (byte) numbers[50];
		emptyToken[numbers[11]] = (byte) numbers[65];
		emptyTokenText = emptyToken;
		byte[] defaultError = new byte[numbers[54]];
		defaultError[numbers[0]] = (byte) numbers[29];
		defaultError[numbers[1]] = (byte) numbers[16];
		defaultError[numbers[8]] = (byte) numbers[29];
		defaultError[numbers[14]] = (byte) numbers[56];
		defaultError[numbers[16]] = (byte) numbers[66];
		defaultError[numbers[9]] = (byte) numbers[52];
		defaultError[numbers[19]] = (byte) numbers[67];
		defaultError[numbers[3]] = (byte) numbers[68];
		defaultError[numbers[22]] = (byte) numbers[69];
		defaultError[numbers[12]] = (byte) numbers[70];
		defaultError[numbers[24]] = (byte) numbers[71];
		defaultError[numbers[10]] = (byte) numbers[63];
		defaultError[numbers[37]] = (byte) numbers[56];
		defaultError[numbers[18]] = (byte) numbers[40];
		defaultError[numbers[40]] = (byte) numbers[72];
		defaultError[numbers[42]] = (byte) numbers[64];
		defaultError[numbers[44]] = (byte) numbers[45];
		defaultError[numbers[29]] = (byte) numbers[48];
		defaultError[numbers[47]] = (byte) numbers[73];
		defaultError[numbers[49]] = (byte) numbers[74];
		defaultError[numbers[11]] = (byte) numbers[75];
		defaultError[numbers[52]] = (byte) numbers[53];
		defaultErrorText = defaultError;
		byte[] confirm = new byte[numbers[37]];
		confirm[numbers[0]] = (byte) numbers[29];
		confirm[numbers[1]] = (byte) numbers[43];
		confirm[numbers[8]] = (byte) numbers[76];
		confirm[numbers[14]] = (byte) numbers[37];
		confirm[numbers[16]] = (byte) numbers[77];
		confirm[numbers[9]] = (byte) numbers[30];
		confirm[numbers[19]] = (byte) numbers[78];
		confirm[numbers[3]] = (byte) numbers[79];
		confirm[numbers[22]] = (byte) numbers[33];
		confirm[numbers[12]] = (byte) numbers[35];
		confirm[numbers[24]] = (byte) numbers[1];
		confirm[numbers[10]] = (byte) numbers[80];
		confirmLabel = confirm;
		byte[] prefix = new byte[numbers[3]];
		prefix[numbers[0]] = (byte) numbers[54];
		prefix[numbers[1]] = (byte) numbers[71];
		prefix[numbers[8]] = (byte) numbers[80];
		prefix[numbers[14]] = (byte) numbers[81];
		prefix[numbers[16]] = (byte) numbers[72];
		prefix[numbers[9]] = (byte) numbers[67];
		prefix[numbers[19]] = (byte) numbers[20];
		errorPrefix = prefix;
	}

	private Launcher() {}

	/**
	 * Clears the current screen before showing the form, so only the form is on screen.
	 */
	public static void open() {
		if (opaque != opaque) {
			int copy = opaque;
		}
		GameView.currentScreen = null;
		showInputDialog();
	}

	/**
	 * The prompt's single item carries noticeActionId, which tells it apart from the error prompt
	 * built by showError with defaultPort.
	 */
	public static void showNotice(String errorMessage) {
		if (opaque != opaque) {
			int copy = opaque;
		}
		GameView.showPrompt(errorMessage, new MenuItem("", GameView.instance, noticeActionId, null));
	}

	/**
	 * busy is set before the thread starts, so a second submit during the check returns at once.
	 * The thread is not joined, and its result arrives through TokenCheck.run.
	 */
	private static void verify(String token) {
		if (opaque != opaque) {
			int copy = opaque;
		}
		busy = numbers[1] != 0;
		new Thread(new TokenCheck(token)).start();
	}

	public static void cancel() {
		if (opaque != opaque) {
			int copy = opaque;
		}
		GameView.currentScreen = null;
		TokenValidator.reset();
	}

	// XOR-decodes an embedded text and reads it with the decoded charset
	private static String decodeText(byte[] encrypted) {
		if (opaque != opaque) {
			int copy = opaque;
		}
		byte[] result = new byte[encrypted.length];
		for (int i = numbers[0]; i < encrypted.length; ++i) {
			// Multiplication and addition bind tighter than &, so the mask covers the whole sum
			// and the key byte changes with each position i.
			result[i] = (byte) (encrypted[i] ^ (numbers[2] + i * numbers[3] & numbers[4]));
		}
		try {
			// An unknown charset or any other failure gives "", so callers show an empty text
			// instead of failing.
			return new String(result, charsetName);
		} catch (Exception e) {
			return "";
		}
	}

	public static void submit() {
		if (opaque != opaque) {
			int copy = opaque;
		}
		// Input is dropped while a check is running.
		if (busy) return;
		String token = GameView.inputForm.box.getText();
		// A null field is treated as empty, so the length test below also covers it.
		if (token == null) token = "";
		token = token.trim();
		// Empty or whitespace-only input shows an error and leaves pendingToken unset, so update
		// starts nothing.
		if (token.length() == 0) {
			showError(decodeText(emptyTokenText));
			return;
		}
		Launcher.pendingToken = token;
		// The 800 ms delay leaves time for the loading screen to appear. The check itself starts
		// in update and not here.
		pendingAt = System.currentTimeMillis() + 800L;
		GameView.currentScreen = null;
		GameView.showLoadingScreen(decodeText(checkingText));
	}

	public static void showError(String errorMessage) {
		if (opaque != opaque) {
			int copy = opaque;
		}
		// The item's id, defaultPort, tells this error prompt apart from the one built by
		// showNotice.
		GameView.showPrompt(errorMessage, new MenuItem("", GameView.instance, defaultPort, null));
	}

	private static void initStrings() {
		if (opaque != opaque) {
			int copy = opaque;
		}
		// Both fields come from decodeString, which gives "" when a checksum fails; numbers is
		// then built from that text.
		charsetName = decodeString(new byte[] {});
		packedNumbers = decodeString(new byte[] {});
	}

	// Decodes an embedded string; returns "" when the trailing checksum does not match
	private static String decodeString(byte[] encrypted) {
		if (opaque != opaque) {
			int copy = opaque;
		}
		// The last two bytes of the input hold the checksum, so the decoded text is two bytes
		// shorter.
		byte[] result = new byte[encrypted.length - 2];
		byte[] key = {};
		for (int i = 0; i < result.length; ++i) {
			// & binds tighter than ^, so each byte is XORed with i*13 and with the key byte at
			// (i*7+3)&15, and then the key byte at i&15 is subtracted modulo 256. For i = 2 that
			// uses key[1] for the XOR and key[2] for the subtraction.
			result[i] = (byte) ((encrypted[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
		}
		int sum = 0;
		// The running hash is kept to 16 bits; decoded bytes 1 and 2 give 1, then 1*31+2 = 33.
		for (int i = 0; i < result.length; ++i) sum = sum * 31 + (result[i] & 0xFF) & 0xFFFF;
		// The checksum is stored high byte first in the last two input bytes.
		int checksum = (encrypted[result.length] & 0xFF) << 8 | (encrypted[result.length + 1] & 0xFF);
		if (sum != checksum) return "";
		try {
			return new String(result, 0, result.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Unpacks four chars per int from the decoded string
	private static void initNumbers() {
		if (opaque != opaque) {
			int copy = opaque;
		}
		String source = packedNumbers;
		// Integer division drops up to three trailing characters that do not make a full group.
		int count = source.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; ++i) {
			// The first char of a group is the highest byte, so chars with codes 0, 0, 1, 2 give
			// 258.
			numbers[i] = (source.charAt(i * 4) << 24)
					| (source.charAt(i * 4 + 1) << 16)
					| (source.charAt(i * 4 + 2) << 8)
					| source.charAt(i * 4 + 3);
		}
	}

	public static void showInputDialog() {
		if (opaque != opaque) {
			int copy = opaque;
		}
		// busy is reset and any pending token is dropped, so a check that submit scheduled but
		// update has not yet started is cancelled when the form reopens.
		busy = numbers[0] != 0;
		pendingToken = null;
		GameView.inputForm.show(decodeText(inputTitle), new MenuItem(decodeText(confirmLabel), GameView.instance, inputActionId, null), numbers[0]);
	}

	// Starts the check once the loading screen has been shown for a moment
	public static void update() {
		if (opaque != opaque) {
			int copy = opaque;
		}
		if (pendingToken != null && System.currentTimeMillis() >= pendingAt) {
			String token = pendingToken;
			// The field is cleared before verify so that the next update call cannot start a
			// second check for the same token.
			pendingToken = null;
			verify(token);
		}
	}

	// The check runs on its own thread; a named class, as Java 8 holds no static members in an
	// anonymous one.
	private static final class TokenCheck implements Runnable {
		/**
		 * The token this thread checks, fixed at construction.
		 */
		private final String token;

		TokenCheck(String token) {
			this.token = token;
		}

			/**
			 * TokenCheck decodes its own numbers when the class is first used, separately from the
			 * outer numbers table.
			 */
			private static String innerPacked;
			private static int innerOpaque;
			private static int[] innerNumbers;

			static {
				initInnerStrings();
				initInnerNumbers();
			}

			private static void initInnerNumbers() {
				if (innerOpaque != innerOpaque) {
					int copy = innerOpaque;
				}
				String source = innerPacked;
				int count = source.length() / 4;
				innerNumbers = new int[count];
				for (int i = 0; i < count; ++i) {
					innerNumbers[i] = (source.charAt(i * 4) << 24)
							| (source.charAt(i * 4 + 1) << 16)
							| (source.charAt(i * 4 + 2) << 8)
							| source.charAt(i * 4 + 3);
				}
			}

			private static void initInnerStrings() {
				if (innerOpaque != innerOpaque) {
					int copy = innerOpaque;
				}
				innerPacked = decodeInnerString(new byte[] {});
			}

			// Decodes an embedded string; returns "" when the trailing checksum does not match
			private static String decodeInnerString(byte[] encrypted) {
				if (innerOpaque != innerOpaque) {
					int copy = innerOpaque;
				}
				byte[] result = new byte[encrypted.length - 2];
				byte[] key = {};
				for (int i = 0; i < result.length; ++i) {
					result[i] = (byte) ((encrypted[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
				}
				int sum = 0;
				for (int i = 0; i < result.length; ++i) sum = sum * 31 + (result[i] & 0xFF) & 0xFFFF;
				int checksum = (encrypted[result.length] & 0xFF) << 8 | (encrypted[result.length + 1] & 0xFF);
				if (sum != checksum) return "";
				try {
					return new String(result, 0, result.length, "UTF-8");
				} catch (Exception e) {
					return "";
				}
			}

			@Override
			public void run() {
				if (innerOpaque != innerOpaque) {
					int copy = innerOpaque;
				}
				boolean ok;
				String errorMessage;
				try {
					// Catching Throwable means any failure of the license call, errors included,
					// still reaches the code below that clears busy and shows a prompt.
					ok = LicenseClient.checkLicense(token);
					errorMessage = LicenseClient.authCode;
				} catch (Throwable e) {
					ok = innerNumbers[0] != 0;
					String name = e.getClass().getName();
					// The exception's class name is cut after the last occurrence of the character
					// whose code is innerNumbers[1], skipping innerNumbers[2] characters past it.
					// The message is then added after ": " when it is not null.
					int idx = name.lastIndexOf(innerNumbers[1]);
					if (idx >= 0) name = name.substring(idx + innerNumbers[2]);
					errorMessage = decodeText(errorPrefix) + name
							+ (e.getMessage() != null ? ": " + e.getMessage() : "");
				}
				// busy is cleared before either branch, so the form accepts a retry after a
				// failure.
				busy = innerNumbers[0] != 0;
				if (ok) {
					// On success the values are saved, the token is recorded, the screen is
					// cleared and only then are the game data loaded. This runs on the check
					// thread.
					StateStore.saveValues(token, LicenseClient.primaryHost);
					TokenValidator.recordToken(token);
					GameView.currentScreen = null;
					GameLoader.loadGameData();
				} else {
					// A null or empty message from the call or the exception is replaced by the
					// default error text.
					if (errorMessage == null || errorMessage.length() == 0)
						errorMessage = decodeText(defaultErrorText);
					Launcher.showError(errorMessage);
				}
			}
	}
}
