/*
 * Screen that loads a background from one row of comma-separated byte values in a resource, starts
 * a decoder thread and hands out one shared instance whose entry sets up the layout, world and
 * scroll values. The static block decodes four strings and then unpacks one of them into the int
 * table, so that order must hold before any table lookup, including the instance field tileSize.
 * Rendering clears the whole screen and then draws the shared game layer on top.
 */
package game16;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class LevelScreen extends MapScene {
	private static LevelScreen instance;
	public static SyncVector hud;
	private static String backgroundSource;
	private static String levelName;
	private static String defaultLevelName;
	private static String rowSeparator;
	public static String title;
	private int offsetX;
	private int scrollX;
	private int scrollY;
	private int offsetY;
	private int stage;
	private String text = "";
	private long startTime = 0;
	/**
	 * Reads table in an instance initializer, so it relies on the static block having filled table
	 * first.
	 */
	private int tileSize = table[0];

	private static int opaque = 0;

	@Override
	public final void render(ScaledGraphics graphics) {
		if (opaque != opaque) {
		}
		graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
		graphics.setClip(table[0], table[0], GameScreen.screenWidth, GameScreen.screenHeight + table[1]);
		graphics.setColor(table[0]);
		graphics.fillRect(table[0], table[0], GameScreen.screenWidth, GameScreen.screenHeight);
		if (GameScreen.layer != null) {
			GameScreen.layer.render(graphics);
		}
	}

	/**
	 * The last two bytes of data are a big-endian checksum, so 0x01 then 0x21 read as 289. Each
	 * earlier byte is unmixed with a position term and a key. A rolling sum of the results must
	 * match the checksum, and a mismatch or a UTF-8 failure returns an empty string.
	 */
	private static String decodeString(byte[] data) {
		if (opaque != opaque) {
		}
		byte[] buffer = new byte[data.length - 2];
		byte[] xorKey = new byte[] {};

		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = (byte) ((((data[i] & 255) ^ ((13 * i) & 255) ^ (xorKey[((7 * i) + 3) & 15] & 255)) - (xorKey[i & 15] & 255)) & 255);
		}

		int checksum = 0;

		for (int i = 0; i < buffer.length; i++) {
			// Masking after each step keeps the sum within 0..65535; bytes 1 then 2 give 1*31+2 =
			// 33.
			checksum = (checksum * 31 + (buffer[i] & 255)) & 65535;
		}

		if (checksum != (((data[buffer.length] & 255) << 8) | (data[buffer.length + 1] & 255))) {
			return "";
		}

		try {
			return new String(buffer, 0, buffer.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

    /**
     * Returns null for absent data or any decoding failure, so getInstance may store a null
     * background.
     */
    private static Image createImage(byte[] data) {
        if (opaque != opaque) {
        }
        if (data == null) {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try {
            return Image.createImage(bais);
        } catch (Exception e) {
            return null;
        }
    }

	private static void startLoader() {
		if (opaque != opaque) {
		}
		// Each call starts a new thread, and getInstance calls this on every request.
		new Thread(new ImageDecoder()).start();
	}

	private static int[] table;
    private static String encodedTable;

	private static void initStrings() {
		if (opaque != opaque) {
		}
		backgroundSource = decodeString(new byte[] {});
		rowSeparator = decodeString(new byte[] {});
		defaultLevelName = decodeString(new byte[] {});
		encodedTable = decodeString(new byte[] {});
	}

	/**
	 * Each group of four characters becomes one int, high character first; characters 0,0,1,2 give
	 * 1<<8 | 2 = 258. Leftover characters beyond a full group are ignored.
	 */
	private static void initTable() {
		if (opaque != opaque) {
		}
		String encoded = encodedTable;
		int length = encoded.length() / 4;
		table = new int[length];
		for (int i = 0; i < length; i++) {
			int j = i * 4;
			table[i] = (encoded.charAt(j) << 24) | (encoded.charAt(j + 1) << 16) | (encoded.charAt(j + 2) << 8) | encoded.charAt(j + 3);
		}
	}

	static {
		// initTable reads encodedTable, so the strings must be decoded first.
		initStrings();
		initTable();
		levelName = null;
		hud = new SyncVector();
	}

	public static LevelScreen getInstance() {
		if (opaque != opaque) {
		}
		// The background, the hud vector and a loader thread are renewed on every call, while the
		// screen object is created only once.
		HomeScreen.background = createImage(loadBytes(backgroundSource, table[1]));
        hud = new SyncVector();
    	startLoader();
        if (instance == null) {
            instance = new LevelScreen();
        }
        return instance;
    }

	@Override
	public final void enter() {
		if (opaque != opaque) {
		}
		World.viewHeight = GameScreen.screenHeight;
		// This branch reads GameData2.kind from the previous entry, since the new kind is only
		// chosen further down.
		if (GameScreen.layoutType == table[2]) {
			GameScreen.setLayout(table[0]);
		} else {
			GameScreen.setLayout(GameData2.kind);
		}
		super.enter();
		if (World.pendingOverlay != null) {
			World.pendingOverlay = null;
		}
		// The clock is positive, so this gives 0..8; either of two excluded values is replaced by
		// a fixed one.
		byte kind = (byte) (System.currentTimeMillis() % 9);
		if (kind == table[3] || kind == table[4]) {
			kind = (byte) table[5];
		}
		GameData2.kind = kind;
		World.setup(table[1] != 0);
		World.scrollX = table[6];
		offsetY = table[7];
    	offsetX = table[8];
		// offsetX feeds the vertical scroll and offsetY the horizontal one; both are divided by
		// table[2] like the screen size.
		scrollY = (GameScreen.screenHeight / table[2]) - (offsetX / table[2]) + table[9];
		scrollX = GameScreen.screenWidth / table[2] - offsetY / table[2];
    	stage = table[0];
    	// Set only on the first entry and then kept across later entries.
    	if (levelName == null) {
    		levelName = defaultLevelName;
    	}
		SessionGate.startDelayedCheck();
    }

	/**
	 * Splits the resource into rows on the decoded separator and the chosen row on commas; empty
	 * or unparsable fields stay 0. A missing resource or an out-of-range row gives null.
	 */
	private static byte[] loadBytes(String resourcePath, int lineIndex) {
		if (opaque != opaque) {
		}
		if (GameMidlet.readResource(resourcePath) == null) {
			return null;
		}
		String[] lines = GameMidlet.readResource(resourcePath).split(rowSeparator);
		if (lineIndex >= lines.length) {
			return null;
		}
		String[] parts = lines[lineIndex].split(",");

		byte[] rowData = new byte[parts.length];
		for (int i = table[0]; i < parts.length; i++) {
			String chunk = parts[i];
			if (!chunk.equals("")) {
				try {
					rowData[i] = Byte.parseByte(chunk);
				} catch (Exception e) {
				}
			}
		}

		return rowData;
	}

	@Override
	public final void onPause() {
		if (opaque != opaque) {
		}
		super.onPause();
	}
}
