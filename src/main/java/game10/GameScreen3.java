/*
 * Supplies a shared game screen that, each time getInstance is called, loads a banner image from a
 * text asset of comma-separated byte lists, replaces the score board and starts an image-loading
 * thread. The static initializer decodes the embedded strings first and then unpacks int constants
 * from one of them, so every later constants lookup depends on that order. render clears the clip
 * area and hands drawing to the canvas's current screen. show loads the stage layout, sets Board
 * parameters, picks a TileMap mode from the clock, computes centring offsets and starts the
 * delayed session check.
 */
package game10;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen3 extends MenuScreen3 {
	/**
	 * Shared by all code; getInstance swaps in a fresh SyncVector on every call, so references
	 * held elsewhere go stale.
	 */
	public static SyncVector scoreBoard;
	public static String appName;
	private static String assetPath;
	private static String listSeparator;
	private static String titleText;
	private int anchorX;
	private int anchorY;
	private long startTime = 0L;
	private int offsetX;
	private int offsetY;
	private int pageIndex;
	private static GameScreen3 instance;
	/**
	 * Reads constants in an instance initializer, which only works because the static block has
	 * already filled the array before any instance exists.
	 */
	private int maxFrames = constants[0];
	private static String playerName;
	private static String constantsText;
	private static int guard;
	private static int[] constants;
	private String title = "";
	static {
		// Must run before initConstants, which unpacks constantsText set here.
		initStrings();
		initConstants();
		playerName = null;
		scoreBoard = new SyncVector();
	}

	@Override
	public final void render(ScaledGraphics graphics) {
		// Translating by the negated offsets moves the origin back to the screen's top left before
		// clipping and filling.
		graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
		// The clip height adds constants[1] to the screen height, while the fill below covers only
		// the screen height.
		graphics.setClip(constants[0], constants[0], GameCanvas.screenWidth,
				GameCanvas.screenHeight + constants[1]);
		graphics.setColor(constants[0]);
		graphics.fillRect(constants[0], constants[0], GameCanvas.screenWidth,
				GameCanvas.screenHeight);
		if (GameCanvas.currentScreen != null) {
			GameCanvas.currentScreen.draw(graphics);
		}

	}

	@Override
	public final void cleanup() {
		super.cleanup();
	}

	private static void initStrings() {
		assetPath = decodeText(new byte[] {});
		listSeparator = decodeText(new byte[] {});
		titleText = decodeText(new byte[] {});
		constantsText = decodeText(new byte[] {});
	}

	/**
	 * Reads the text at path, splits it into entries on listSeparator and parses entry index as
	 * comma-separated decimal bytes; it returns null if the text is missing or index is past the
	 * last entry.
	 */
	private static byte[] loadBytes(String path, int index) {
		if (GameMidlet.readText(path) == null) {
			return null;
		} else {
			String[] entries = GameMidlet.readText(path).split(listSeparator);
			if (index >= entries.length) {
				return null;
			} else {
				String[] parts;
				// String.split drops trailing empty strings, so "1,2," yields two bytes, while
				// "12,,-3" yields {12, 0, -3} because the empty or unparsable parts keep the
				// default 0.
				byte[] bytes = new byte[(parts = entries[index].split(",")).length];

				for (int i = constants[0]; i < parts.length; ++i) {
					if (!parts[i].equals("")) {
						try {
							bytes[i] = Byte.parseByte(parts[i]);
						} catch (Exception ignored) {
						}
					}
				}

				return bytes;
			}
		}
	}

	/**
	 * Any decoding exception becomes null, so getInstance stores a null banner instead of failing.
	 */
	private static Image decodeImage(byte[] data) {
		if (data == null) {
			return null;
		} else {
			ByteArrayInputStream stream = new ByteArrayInputStream(data);

			try {
				return Image.createImage(stream);
			} catch (Exception e) {
				return null;
			}
		}
	}

	// Decrypts an embedded string; the last two bytes hold a checksum of the result.
	private static String decodeText(byte[] data) {
		int length;
		byte[] plain = new byte[length = data.length - 2];
		byte[] key = new byte[] {};

		int i;
		// Each byte is XORed with the low byte of i*13 and with key[(i*7+3)&15], then key[i&15] is
		// subtracted modulo 256.
		for (i = 0; i < length; ++i) {
			plain[i] = (byte) ((data[i] & 255 ^ i * 13 & 255
					^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
		}

		i = 0;

		// Rolling 16-bit hash: bytes 65 then 66 give 65, then 65*31+66 = 2081.
		for (int j = 0; j < length; ++j) {
			i = i * 31 + (plain[j] & 255) & '\uffff';
		}

		// The stored checksum is big-endian in the last two bytes; on a mismatch the result is the
		// empty string.
		if (i != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		} else {
			try {
				return new String(plain, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	// Each int constant is packed into four consecutive chars.
	private static void initConstants() {
		String packed;
		// Four chars form one int, with leftover chars ignored; chars 0,0,1,2 give (1<<8)|2 = 258.
		int count = (packed = constantsText).length() / 4;
		constants = new int[count];

		for (int i = 0; i < count; ++i) {
			constants[i] = packed.charAt(i * 4) << 24
					| packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8
					| packed.charAt(i * 4 + 3);
		}

	}

	/**
	 * Only the instance creation happens once; the banner reload, the score board reset and a new
	 * loader thread happen on every call.
	 */
	public static GameScreen3 getInstance() {
		MenuScreen.bannerImage = decodeImage(
				loadBytes(assetPath, constants[1]));
		scoreBoard = new SyncVector();
		startLoader();
		if (instance == null) {
			instance = new GameScreen3();
		}

		return instance;
	}

	@Override
	public final void show() {
		Board.viewportHeight = GameCanvas.screenHeight;
		// Stage constants[2] always loads layout constants[0]; any other stage loads the current
		// TileMap.mode layout.
		if (GameCanvas.stageId == constants[2]) {
			GameCanvas.loadStageLayout(constants[0]);
		} else {
			GameCanvas.loadStageLayout(TileMap.mode);
		}

		// The superclass show runs after the layout is loaded and before the cached layer is
		// dropped.
		super.show();
		if (Board.cachedLayer != null) {
			Board.cachedLayer = null;
		}

		// The millisecond clock modulo 9 gives a mode from 0 to 8; two excluded values are
		// replaced by constants[5].
		TileMap.mode = (byte) ((int) (System.currentTimeMillis() % 9L));
		if (TileMap.mode == constants[3]
				|| TileMap.mode == constants[4]) {
			TileMap.mode = (byte) constants[5];
		}

		Board.setAnimated(constants[1] != 0);
		Board.buttonWidth = constants[6];
		this.anchorX = constants[7];
		this.anchorY = constants[8];
		// Each term is divided separately, so rounding happens on the half screen and the half
		// anchor before they are subtracted.
		this.offsetX = GameCanvas.screenWidth / constants[2]
				- this.anchorX / constants[2];
		this.offsetY = GameCanvas.screenHeight / constants[2] - this.anchorY
				/ constants[2] + constants[9];
		this.pageIndex = constants[0];
		// playerName is static, so the title default applies only until some name has been set.
		if (playerName == null) {
			playerName = titleText;
		}

		SessionState.startDelayedCheck();
	}

	/**
	 * Each call starts a separate thread.
	 */
	private static void startLoader() {
		(new Thread(new ImageLoader())).start();
	}
}
