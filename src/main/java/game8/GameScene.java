/*
 * Sets up a scene that decodes its strings and unpacks an int table in static setup. getInstance
 * then loads a background image from one segment of a resource, starts an ImageDecoder thread and
 * hands back a single shared scene. enter sets up World, GameView and TileMap state and places the
 * panel relative to the view size. render resets the translation, clears the view to one colour
 * and paints any popup on top. packedConstants must be filled before any instance is built, since
 * the panelWidth initializer reads it.
 */
package game8;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScene extends GameScene2 {
	public static SyncVector session;
	private static GameScene instance;
	/**
	 * Filled by unpackConstants in the static block. Every index read in this class assumes the
	 * decoded table is long enough.
	 */
	private static int[] packedConstants;
	private int offsetX12;
	private int mapX;
	private int panelWidth = packedConstants[0];
	private int panelX;
	private int panelY;
	private int scrollY;
	private long startTime = 0;
	private String message = "";
	private static String defaultTag = null;

	private static String encodedImageData;

	private static String segmentSeparator;

	private static String encodedTitle;

	public static String sharedLabel;

	private static String encodedTable;

	static {
		// Order matters: unpackConstants reads encodedTable, which initEncodedStrings sets. The
		// table must also exist before any instance field initializer runs.
		initEncodedStrings();
		unpackConstants();
		defaultTag = null;
		session = new SyncVector();
	}

	@Override
	public final void render(ScaledGraphics graphics) {
		// Cancels any translation left by earlier drawing, so the clip and fill below use absolute
		// view coordinates.
		graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
		graphics.setClip(packedConstants[0], packedConstants[0], GameView.viewWidth,
				GameView.viewHeight + packedConstants[1]);
		graphics.setColor(packedConstants[0]);
		graphics.fillRect(packedConstants[0], packedConstants[0], GameView.viewWidth,
				GameView.viewHeight);
		// The popup is painted last, so it sits on top of the cleared background.
		if (GameScreen.popup != null)
			GameScreen.popup.paint(graphics);
	}

	// The last two bytes of the input hold a checksum of the decoded text.
	private static String decodeString(byte[] data) {
		// Every byte except the trailing two is decoded. Each output byte XORs the input with
		// index*13 and one key byte, then subtracts a second key byte, all modulo 256.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int index = 0; index < length; index++) {
			decoded[index] = (byte) ((data[index] & 0xFF ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF)
					- (key[index & 0xF] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int j = 0; j < length; j++) {
			// Rolling hash (times 31 plus each byte, kept to 16 bits). It is compared with the
			// big-endian value in the last two input bytes, and a mismatch yields the empty
			// string.
			checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
		}
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255))
			return "";
		try {
			// A UTF-8 decoding failure also falls back to the empty string.
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns null for null data or for any failure inside Image.createImage, so callers test for
	 * null instead of catching.
	 */
	private static Image decodeImage(byte[] data) {
		if (data == null)
			return null;
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		try {
			return Image.createImage(stream);
		} catch (Exception e) {
			return null;
		}
	}

	private static void startLoader() {
		new Thread(new ImageDecoder()).start();
	}

	@Override
	public final void refresh() {
		super.refresh();
	}

	private static void initEncodedStrings() {
		byte[] bs = new byte[] {
		};
		encodedImageData = decodeString(bs);
		byte[] bs_1_ = new byte[] {
		};
		segmentSeparator = decodeString(bs_1_);
		byte[] bs_2_ = new byte[] {
		};
		encodedTitle = decodeString(bs_2_);
		byte[] bs_3_ = new byte[] {
		};
		encodedTable = decodeString(bs_3_);
	}

	// Each group of four chars forms one big-endian int.
	private static void unpackConstants() {
		String text = encodedTable;
		// Leftover chars past a multiple of four are ignored. Example: chars with values 0, 0, 1,
		// 2 give 1<<8 | 2 = 258.
		int count = text.length() / 4;
		packedConstants = new int[count];
		for (int k = 0; k < count; k++) {
			packedConstants[k] = text.charAt(k * 4) << 24 | text.charAt(k * 4 + 1) << 16 | text.charAt(k * 4 + 2) << 8
					| text.charAt(k * 4 + 3);
		}
	}

	/**
	 * Each call reloads the background image, replaces session with a new SyncVector and starts
	 * another loader thread. Only the scene object itself is created just once.
	 */
	public static GameScene getInstance() {
		Assets.backgroundImage = decodeImage(loadBytes(encodedImageData, packedConstants[1]));
		session = new SyncVector();
		startLoader();
		if (instance == null)
			instance = new GameScene();
		return instance;
	}

	@Override
	public final void enter() {
		World.viewHeight = GameView.viewHeight;
		// The level is table entry 0 when screenMode equals table entry 2. Otherwise it is the
		// current directionByte, which is rolled again below for the next entry.
		if (GameView.screenMode == packedConstants[2])
			GameView.loadLevel(packedConstants[0]);
		else
			GameView.loadLevel(TileMap.directionByte);
		super.enter();
		if (World.cache != null)
			World.cache = null;
		// Uses the clock to pick a value from 0 to 8. Two values named by the table are swapped
		// for a third.
		TileMap.directionByte = (byte) (System.currentTimeMillis() % 9);
		if (TileMap.directionByte == packedConstants[3] || TileMap.directionByte == packedConstants[4])
			TileMap.directionByte = (byte) packedConstants[5];
		World.setActive(packedConstants[1] != 0);
		World.phase = packedConstants[6];
		offsetX12 = packedConstants[7];
		mapX = packedConstants[8];
		// View size and offsetX12 (or mapX) are divided by the same table value and subtracted.
		// panelY adds a further table offset.
		panelX = GameView.viewWidth / packedConstants[2] - offsetX12 / packedConstants[2];
		panelY = GameView.viewHeight / packedConstants[2] - mapX / packedConstants[2] + packedConstants[9];
		scrollY = packedConstants[0];
		// defaultTag is set only on the first entry; later entries keep it.
		if (defaultTag == null)
			defaultTag = encodedTitle;
		ActivationState.scheduleCheck();
	}

	// Reads a resource and parses its i-th segment as comma-separated bytes.
	private static byte[] loadBytes(String s, int i) {
		// Returns null if the resource is missing or has fewer than i+1 segments.
		if (GameMidlet.readResource(s) == null)
			return null;
		String[] lines = GameMidlet.readResource(s).split(segmentSeparator);
		if (i >= lines.length)
			return null;
		String[] parts;
		// Entries before the start index, and empty or unparsable ones, stay 0. If the start index
		// is 0, a segment "1,,x,-3" gives [1, 0, 0, -3].
		byte[] bytes = new byte[(parts = lines[i].split(",")).length];
		for (int k = packedConstants[0]; k < parts.length; k++) {
			if (!parts[k].equals(""))
				try {
					bytes[k] = Byte.parseByte(parts[k]);
				} catch (Exception ex) {
				}
		}
		return bytes;
	}
}
