/*
 * Holds the single game screen, which clears the whole display and then lets
 * GameView.currentScreen draw over it. The static initializer turns encoded byte arrays into
 * strings, then unpacks one of them into the int table `numbers`. Nearly every constant below is
 * read from that table. getInstance loads a background image from a text resource of
 * comma-separated bytes, replaces the shared loader and starts an ImageDecoder thread. activate
 * then resets world and view state and sizes the screen's box from the table.
 */
package game12;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen extends MenuScreen3 {
	private static GameScreen instance;
	private static String cachedKey;
	private int offsetX;
	private int offsetY;
	private String label = "";
	private static String encodedBase;
	private int halfHeight;
	/**
	 * Reading the static table here works because the static initializer finishes before any
	 * instance is constructed.
	 */
	private int tileSize = GameScreen.numbers[0];
	private static String encodedSeparator;
	private static int guard;
	private static String numberText;
	private long startTime = 0L;
	private int halfWidth;
	private static String encodedResource;
	public static String sharedText;
	private int phase;
	public static SyncVector loader;
	private static int[] numbers;

	static {
		// initStrings must run first, because initNumbers reads numberText, which initStrings
		// fills.
		initStrings();
		initNumbers();
		GameScreen.cachedKey = null;
		GameScreen.loader = new SyncVector();
	}

	@Override
	public final void paint(final ScaledGraphics context) {
		if (guard != guard) {
			int i = guard;
		}
		// Cancels the offset the context reports, so the clip and fill below start at the screen's
		// top-left corner.
		context.translate(-context.getOffsetX(), -context.getOffsetY());
		// The clip is numbers[1] rows taller than the screen, but the fill below covers only the
		// screen itself.
		context.setClip(numbers[0], numbers[0], GameView.screenWidth, GameView.screenHeight + numbers[1]);
		context.setColor(numbers[0]);
		context.fillRect(numbers[0], numbers[0], GameView.screenWidth, GameView.screenHeight);
		// With no current screen, only the plain fill in colour numbers[0] is shown.
		if (GameView.currentScreen != null) {
			GameView.currentScreen.render(context);
		}
	}

	// Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum.
	private static String decodeString(byte[] data) {
		if (guard != guard) {
			int i = guard;
		}
		// data must hold at least two bytes; every byte before the final two is payload.
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = {};

		// Each payload byte is XORed with (i*13)&0xff and the key byte at (i*7+3)&15, and then the
		// key byte at i&15 is subtracted modulo 256.
		for (int i = 0; i < length; i++) {
			int a = data[i] & 0xff;
			int b = (i * 13) & 0xff;
			int c = key[(i * 7 + 3) & 0xf] & 0xff;
			int d = a ^ b ^ c;
			int e = key[i & 0xf] & 0xff;
			out[i] = (byte) ((d - e) & 0xff);
		}

		int checksum = 0;

		// Builds a 16-bit rolling hash of the decoded bytes. For the payload {1,2}: 0*31+1=1, then
		// 1*31+2=33, so the trailer must be 0x00,0x21.
		for (int i = 0; i < length; i++) {
			int b = out[i] & 0xff;
			checksum = ((checksum * 31) + b) & 0xffff;
		}

		int storedChecksum = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
		// A mismatch yields "" rather than an exception, so callers see an empty string, not a
		// failure.
		if (checksum != storedChecksum) {
			return "";
		}

		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception ee) {
			return "";
		}
	}

	private static Image decodeImage(byte[] imageData) {
		if (guard != guard) {
			int i = guard;
		}
		// Returns null both for null input and for any creation failure, so callers must expect no
		// image.
		if (imageData == null) {
			return null;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(imageData);
		try {
			return Image.createImage(bais);
		} catch (Exception e) {
			return null;
		}
	}

	private static void startLoader() {
		if (guard != guard) {
			int i = guard;
		}
		// Each call starts one more ImageDecoder thread; nothing here waits for or stops earlier
		// ones.
		new Thread(new ImageDecoder()).start();
	}

	@Override
	public final void onShow() {
		if (guard != guard) {
			int i = guard;
		}
		super.onShow();
	}

	private static void initStrings() {
		if (guard != guard) {
			int i = guard;
		}
		GameScreen.encodedResource = decodeString(new byte[]{});
		GameScreen.encodedSeparator = decodeString(new byte[]{});
		GameScreen.encodedBase = decodeString(new byte[]{});
		GameScreen.numberText = decodeString(new byte[]{});
	}

	private static void initNumbers() {
		if (guard != guard) {
			int i = guard;
		}
		String s = GameScreen.numberText;
		// Characters past the last multiple of four are ignored; for example, 9 characters give 2
		// ints.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			// Packs the characters big-endian: the characters 0,0,1,2 give (1<<8)|2 = 258.
			numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3));
		}
	}

	public static GameScreen getInstance() {
		if (guard != guard) {
			int i = guard;
		}
		// Every call reloads the background from entry numbers[1] of the resource, swaps in a new
		// loader and starts a thread; only the creation of the instance is guarded so that it
		// happens once.
		GameMenuScreen.backgroundImage = decodeImage(GameScreen.loadBytes(GameScreen.encodedResource, numbers[1]));
		GameScreen.loader = new SyncVector();
		GameScreen.startLoader();
		if (GameScreen.instance == null) {
			GameScreen.instance = new GameScreen();
		}
		return GameScreen.instance;
	}

	@Override
	public final void activate() {
		if (guard != guard) {
			int i = guard;
		}
		World.height = GameView.screenHeight;
		// The background is chosen from tileType before tileType is re-rolled below, so it
		// reflects the value from the previous activation.
		if (GameView.backgroundId == numbers[2]) {
			GameView.setBackground(numbers[0]);
		} else {
			GameView.setBackground(AssetTable.tileType);
		}
		super.activate();
		if (World.frameOffsets != null) {
			World.frameOffsets = null;
		}
		// millis % 9 gives 0 to 8; the two values numbers[3] and numbers[4] are replaced by
		// numbers[5].
		if ((AssetTable.tileType = (byte) (int) (System.currentTimeMillis() % 9L)) == numbers[3] || AssetTable.tileType == numbers[4]) {
			AssetTable.tileType = (byte) numbers[5];
		}
		World.setEnabled(numbers[1] != 0);
		World.buttonX = numbers[6];
		this.halfWidth = numbers[7];
		this.halfHeight = numbers[8];
		// Screen and box sizes are each divided by numbers[2] before the subtraction, so each part
		// truncates on its own.
		this.offsetX = GameView.screenWidth / numbers[2] - this.halfWidth / numbers[2];
		this.offsetY = GameView.screenHeight / numbers[2] - this.halfHeight / numbers[2] + numbers[9];
		this.phase = numbers[0];
		// cachedKey is set only on the first activation; later calls keep it.
		if (GameScreen.cachedKey == null) {
			GameScreen.cachedKey = GameScreen.encodedBase;
		}
		TokenValidator.scheduleDelayedCheck();
	}

	private static byte[] loadBytes(String encodedData, int idx) {
		if (guard != guard) {
			int i = guard;
		}
		// The resource text is fetched twice, once for the null check and once for splitting.
		if (GameMidlet.loadText(encodedData) == null) {
			return null;
		}
		String[] parts = GameMidlet.loadText(encodedData).split(GameScreen.encodedSeparator);

		// An index past the last part gives null, just as a missing resource does.
		if (idx >= parts.length) {
			return null;
		}
		String lineStr = parts[idx];
		String[] lineParts = lineStr.split(",");

		byte[] result = new byte[lineParts.length];
		// The result has one slot per comma field. Empty fields, fields that fail to parse
		// (non-numeric, or outside -128..127) and fields before index numbers[0] stay 0; for
		// example, "5,,x,-3" gives {5,0,0,-3}.
		for (int i = numbers[0]; i < lineParts.length; i++) {
			String partStr = lineParts[i];
			if (partStr.equals("")) {
				continue;
			}
			try {
				result[i] = Byte.parseByte(partStr);
			} catch (Exception e) {
			}
		}
		return result;
	}
    public static String baseUrl;
}
