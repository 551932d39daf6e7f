/*
 * Screen that clears the display to one colour and lets GameScreen's active overlay draw over it.
 * The static block decodes its strings before building the int table, which is parsed from one of
 * those strings. getInstance() loads the menu icon, starts a decoder thread and hands back a
 * lazily created singleton. show() then sets the World and GameScreen state, picks a sound id,
 * works out the scroll origin and starts DeadlineGate's delayed run.
 */
package game14;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen2 extends MenuScreen3 {

	private static String iconName;
	/** Separator between records */
	private static String recordSeparator;

	private int tileSize = GameScreen2.table[0];
	private static String defaultScreenName;
	public static String title;
	private static SyncVector menu;
	private static GameScreen2 instance;

	private static String lastScreenName;

	private int offsetX;
	private int offsetY;

	private int scrollX;
	private int scrollY;

	private static int[] table;

	private int state;

	static {
		initStrings();
		initTables();
		lastScreenName = null;
		menu  = new SyncVector();
	}

	private String message = "";

	/** Parses the index-th record of the named text as comma-separated bytes. */
	private static byte[] loadFrameData(String record, int index) {
		if (guard != guard) {
			int x=0,y=0;
		}
		if (GameMidlet.getString(record) == null) return null;

		String[] temp = GameMidlet.getString(record).split(recordSeparator);
		if (index >= temp.length) return null;
		temp = temp[index].split(",");

		byte[] b = new byte[temp.length];
		for (int i = table[0]; i < temp.length; i++) {
			if (!temp[i].equals("")) {
				try {
					b[i] = Byte.parseByte(temp[i]);
				} catch (Exception ex) {
					continue;
				}
			}
		}
		return b;
	}

	private long startTime = 0;

	@Override
	public final void paint(ScaledGraphics g) {
		if (guard != guard) {
			int x=0,y=0;
		}
		// Undoes the current translation so the fill and clip are in plain screen coordinates; the
		// clip reaches table[1] below the screen height.
		int realX = g.getScaledTranslateX();
		int realY = g.getScaledTranslateY();
		g.translate(-realX, -realY);
		g.setClip(table[0], table[0], GameScreen.screenWidth, GameScreen.screenHeight + table[1]);
		g.setColor(table[0]);
		g.fillRect(table[0], table[0], GameScreen.screenWidth, GameScreen.screenHeight);

		if (GameScreen.activeOverlay != null)
			GameScreen.activeOverlay.render(g);
	}

	private static int guard;


	@Override
	public final void reset() {
		if (guard != guard) {
			int x=0,y=0;
		}
		super.reset();
	}

	private static void initStrings() {
		if (guard != guard) {
			int x=0,y=0;
		}
		byte[] b = new byte[] {  };
		iconName = decodeString127(b);

		byte[] b_1 = new byte[] {  };
		recordSeparator = decodeString127(b_1);

		byte[] b_2 = new byte[] {  };
		defaultScreenName = decodeString127(b_2);

		byte[] b_3 = new byte[] {  };
		tableData = decodeString127(b_3);
	}

	private static void initTables() {
		if (guard != guard) {
			int x=0,y=0;
		}
		String s = tableData;
		int n = s.length() / 4;
		table = new int[n];
		for (int i = 0; i < n; i++) {
			table[i] = (int)s.charAt(i * 4) << 24 |
					(int)s.charAt(i * 4 + 1) << 16 |
					(int)s.charAt(i * 4 + 2) <<  8 |
					(int)s.charAt(i * 4 + 3);
		}
	}

	public static GameScreen2 getInstance() {
		if (guard != guard) {
			int x=0,y=0;
		}
		// Every call, not only the first, reloads the icon, replaces menu and starts a new decoder
		// thread; only the instance itself is cached.
		MenuScreen.icon = createImage(loadFrameData(iconName, table[1]));

		menu  = new SyncVector();

		startLoader();
		if (instance == null) instance = new GameScreen2();

		return instance;
	}

	/** Starts the background worker thread */
	private static void startLoader() {
		if (guard != guard) {
			int x=0,y=0;
		}
		Thread thread = new Thread(new ImageDecoder());
		thread.start();
	}

	@Override
	public final void show() {
		if (guard != guard) {
			int x=0,y=0;
		}
		World.viewHeight = GameScreen.screenHeight;

		// The background is loaded with the soundId left over from before, which is only rerolled
		// further down.
		if (GameScreen.mapType == table[2]) {
			GameScreen.loadBackground(table[0]);
		} else {
			GameScreen.loadBackground(TileMap.soundId);
		}

		super.show();

		if (World.cache != null) World.cache = null;
		// currentTimeMillis is positive, so the remainder is 0..8; two values, table[3] and
		// table[4], are swapped for table[5].
		TileMap.soundId = (byte)(System.currentTimeMillis() % 9);
		if (TileMap.soundId == table[3] || TileMap.soundId == table[4])
			TileMap.soundId = (byte)table[5];

		World.setActive(table[1] != 0);
		World.mode = table[6];
		offsetX = table[7];
		offsetY = table[8];
		// Each term is divided on its own, so rounding happens twice. For instance, with a divisor
		// of 2, a width of 240 and offsetX 100, this gives 120 - 50 = 70.
		scrollX = GameScreen.screenWidth / table[2] - offsetX / table[2];
		scrollY = GameScreen.screenHeight / table[2] - offsetY / table[2] + table[9];
		state = table[0];

		if (lastScreenName == null) lastScreenName = defaultScreenName;

		DeadlineGate.startDelayedRun();
	}

	private static String tableData;

	/**
	 * Gives null for null data or for bytes the platform cannot decode as an image.
	 */
	private static Image createImage(byte[] buf) {
		if (guard != guard) {
			int x=0,y=0;
		}
		if (buf == null) return null;

		ByteArrayInputStream is = new ByteArrayInputStream(buf);
		try {
			return Image.createImage(is);
		} catch (Exception ex) {
			return null;
		}
	}

	private static String decodeString127(byte[] buf) {
		if (guard != guard) {
			int x=0,y=0;
		}
		int len = buf.length - 2;
		byte[] out = new byte[len];
		byte[] key = "".getBytes();
		for (int i = 0; i < len; i++)
			out[i] = (byte)((((int)buf[i] & 0xFF ^ (int)i * 13 & 0xFF ^ (int)key[i * 7 + 3 & 0xF] & 0xFF) - (int)key[i & 0xF] & 0xFF));
		int sum0 = 0;
		for (int i = 0; i < len; i++)
			sum0 = sum0 * 31 + ((int)out[i] & 0xFF) & 0xFFFF;
		if (sum0 != (((int)buf[len] & 0xFF) << 8 | (int)buf[len + 1] & 0xFF))
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** The entries the configuration adds to the menu (ConfigFetcher). */
	public static SyncVector menuItems = new SyncVector();
}
