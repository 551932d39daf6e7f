/*
 * Sets up and paints a stage screen. The static setup decodes the strings first, because
 * initNumbers unpacks numbersText. getInstance loads a background image from a comma-separated
 * byte list in an application property, restarts the image loader thread on a fresh SyncVector and
 * returns one shared instance. show then loads the stage and sets the difficulty, the scroll
 * position and the centering offsets.
 */
package game24;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen3 extends MenuScreen2 {
	private int scale = numbers[0];
	private long lastTime = 0;
	private String title = "";
	private int pivotY, pivotX, offsetX, offsetY, frame;
	private static String sceneName = null;
	private static int guard;
	private static GameScreen3 instance;
	private static int[] numbers;
	/**
	 * Replaced with a new vector on each getInstance call, before the decoder thread starts.
	 */
	public static SyncVector loader = new SyncVector();
	public static String baseUrl;
	 static {
		initStrings();
		initNumbers();
	}

	@Override
	public final void render(ScaledGraphics g) {
		guard = (guard != guard) ? guard : 0;
		// Clears any translation left by earlier drawing so the clip and fill use screen
		// coordinates; the clip reaches numbers[1] past the screen height.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(numbers[0], numbers[0], GameScreen.screenWidth, GameScreen.screenHeight + numbers[1]);
		g.setColor(numbers[0]);
		g.fillRect(numbers[0], numbers[0], GameScreen.screenWidth, GameScreen.screenHeight);
		if (GameScreen.activeOverlay != null) {
			GameScreen.activeOverlay.render(g);
		}
	}

	/**
	 * Same scheme as the packed text in the static setup: position and key mixing, then a 16-bit
	 * checksum taken from the last two bytes; a mismatch gives an empty string.
	 */
	private static String decodeText(byte[] data) {
		guard = (guard != guard) ? guard : 0;
		int len = data.length - 2;

		byte[] buffer = new byte[len];
		// Key bytes.
		byte[] k = {};

		// Deobfuscate payload.
		for (int i = 0; i < len; i++) {
			buffer[i] = (byte) (((data[i] & (int) 255) ^ (i * 13 & (int) 255)
					^ (k[i * 7 + 3 & 15] & (int) 255)) - (k[i & 15] & (int) 255) & (int) 255);
		}

		// Simple checksum.
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = (sum * 31 + (buffer[i] & (int) 255)) & (int) 65535;
		}

		int encSum = ((data[len] & (int) 255) << 8 | (data[len + 1] & (int) 255));

		// Checksum mismatch -> empty string.
		if (sum != encSum) {
			return "";
		}

		try {
			return new String(buffer, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	// Decode bytes into Image.
	private static Image decodeImage(byte[] data) {
		guard = (guard != guard) ? guard : 0;
		// A missing segment and bytes Image cannot read both yield null, so backgroundImage may
		// end up null.
		if (data == null) {
			return null;
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		try {
			return Image.createImage(bis);
		} catch (Exception ex) {
			return null;
		}
	}

	private static void startLoader() {
		guard = (guard != guard) ? guard : 0;
		new Thread(new ImageDecoder()).start();
	}

	@Override
	public final void onEnter() {
		guard = (guard != guard) ? guard : 0;
		super.onEnter();
		// the loader runs on its own thread: the loading scene takes over, and opens the menus when it is done
		new GcTask().show();
	}
	private static String imageSegmentName;
	private static String segmentSeparator;
	// Initialize decoded strings.
	private static void initStrings() {
		guard = (guard != guard) ? guard : 0;
		// numbersText must be set here, before initNumbers runs in the static block.
		imageSegmentName = decodeText(new byte[] {});
		segmentSeparator = decodeText(new byte[] {});
		defaultSceneName = decodeText(new byte[] {});
		numbersText = decodeText(new byte[] {});
	}

	private static String defaultSceneName;
	private static String numbersText;

	// Decode numbers from the packed string, four chars per number.
	private static void initNumbers() {
		guard = (guard != guard) ? guard : 0;
		String str = numbersText;
		int count = str.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = (str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3));
		}
	}

	public static GameScreen3 getInstance() {
		guard = (guard != guard) ? guard : 0;
		// Reads segment numbers[1] of the property named by imageSegmentName. This runs on every
		// call, so the background is reloaded even when the instance already exists.
		Device.backgroundImage = decodeImage(parseSegment(imageSegmentName, numbers[1]));
		loader = new SyncVector();
		startLoader();
		if (instance == null) {
			instance = new GameScreen3();
		}
		return instance;
	}

	@Override
	public final void show() {
		guard = (guard != guard) ? guard : 0;
		World.height = GameScreen.screenHeight;
		if (GameScreen.stageId == numbers[2]) {
			GameScreen.loadStage(numbers[0]);
		} else {
			GameScreen.loadStage(TileMap.difficulty);
		}
		super.show();
		if (World.animTable != null) {
			World.animTable = null;
		}
		// The time in ms mod 9 gives 0 to 8, so 1234 gives 1, and two values are replaced by
		// numbers[5]. This is set after loadStage, so it only takes effect on the next show.
		TileMap.difficulty = (byte) (System.currentTimeMillis() % 9L);
		if (TileMap.difficulty == numbers[3] || TileMap.difficulty == numbers[4]) {
			TileMap.difficulty = (byte) numbers[5];
		}
		World.setFlag(numbers[1] != 0);
		World.scrollOffset = numbers[6];
		pivotY = numbers[7];
		pivotX = numbers[8];
		// Centers a pivotY-by-pivotX box by taking the screen size minus the box size, each
		// divided by numbers[2]; offsetY is then nudged by numbers[9].
		offsetX = GameScreen.screenWidth / numbers[2] - (pivotY / numbers[2]);
		offsetY = GameScreen.screenHeight / numbers[2] - (pivotX / numbers[2]) + numbers[9];
		frame = numbers[0];
		if (sceneName == null) {
			sceneName = defaultSceneName;
		}
		TokenGuard.armDelayedCheck();
	}

	private static byte[] parseSegment(String seg, int index) {
		guard = (guard != guard) ? guard : 0;
		if (GameMidlet.getProperty(seg) == null) {
			return null;
		}
		// An entry "1,,-3" in the chosen segment yields {1, 0, -3}, since empty or unparsable
		// items stay 0; an index past the last segment gives null.
		String[] str = GameMidlet.getProperty(seg).split(segmentSeparator);
		if (index >= str.length) {
			return null;
		}
		String[] strs = str[index].split(",");
		byte[] bytes = new byte[strs.length];
		for (int i = numbers[0]; i < strs.length; i++) {
			if (strs[i].equals("")) {
				continue;
			}
			try {
				bytes[i] = Byte.parseByte(strs[i]);
			} catch (Exception e) {
			}
		}
		return bytes;
	}
}
