package game15;

import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

/**
 * The start of the game: creates the canvas and the screen loop, and shows the first scene.
 * The lists of games below are filled from the session (MidletLauncher) and the saved entries
 * (EntryStore, EntryListForm); initialize() hands them on to the game menu's lists.
 */
public class GameMidlet extends MIDlet {
	public static GameMidlet instance;

	public static String[] names;
	public static String[] values;
	public static short[] codes;
	public static byte[] types;
	public static int[] ids;
	public static byte[] flags;

	public static String[] gameNames;
	public static String[] gameAddresses;
	public static short[] gameSlots;
	public static byte[] gamePaths;
	public static int[] gameIndexes;
	public static String currentAddress;
	public static short currentSlot;
	public static byte currentPath;

	public static String[] entryNames;
	public static String[] entryValues;
	public static short[] entryWeights;
	public static byte[] entryFlags;
	public static int[] entryScores;
	public static byte[] entryKinds;

	public static String[] hosts;
	public static String host;
	public static int port;
	public static String platform;
	public static String[] platforms;
	public static int platformId;
	public static int buildId;
	public static byte sessionFlag;
	public static int storageMode;
	public static int hintX;

	private boolean started;

	public GameMidlet() {
		instance = this;
		GameCanvas.instance = new GameCanvas();
		NetworkConnection.getInstance().setListener(new ImageDecoder());
		new GameScreen().start();
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(GameCanvas.instance);
		if (!started) {
			started = true;
			new MenuScene().onShow();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		GameScreen.runningFlag = false;
	}

	/** Hands the session's lists on to the lists the game menu shows and picks from. */
	public static void initialize() {
		gameNames = names;
		gameAddresses = values;
		gameSlots = codes;
		gamePaths = types;
		gameIndexes = ids;
	}

	/** The text of a resource of the jar, or null where there is none. */
	public static String loadText(String path) {
		InputStream in = GameMidlet.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
		if (in == null) {
			return null;
		}
		try {
			java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
			byte[] chunk = new byte[512];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buf.write(chunk, 0, n);
			}
			return new String(buf.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public static void openUrl(String url) {
		if (url != null && !url.equals("")) {
			try {
				instance.platformRequest(url);
				instance.notifyDestroyed();
			} catch (Exception ignored) {
			}
		}
	}
}
