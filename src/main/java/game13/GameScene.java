package game13;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

/**
 * The game scene entered from the menu.
 * <p>
 * The GameScene is singleton, so only one instance exists at any given time.
 * 
 */
public class GameScene extends MenuScreen3 {
	private static String decodeString117(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] tmp = new byte[len];
		byte[] k = new byte[] {};
		for (int i = 0; i < len; i++) {
			tmp[i] = (byte) ((((encoded[i] & 255) ^ ((i * 13) & 255) ^ (k[(i * 7 + 3) & 15] & 255)) - (k[i & 15] & 255)) & 255);
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = ((sum * 31) + (tmp[i] & 255)) & 65535;
		}
		int cks = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
		if (sum != cks)
			return "";
		try {
			return new String(tmp, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		imageData = decodeString117(new byte[] {});
		recordSeparator = decodeString117(new byte[] {});
		defaultSaveKey = decodeString117(new byte[] {});
		configData = decodeString117(new byte[] {});
	}

	private static void rdsInit() {
		String s = configData;
		int n = s.length() / 4;
		configInts = new int[n];
		for (int i = 0; i < n; i++) {
			int p = i * 4;
			configInts[i] = (s.charAt(p) << 24) | (s.charAt(p + 1) << 16) | (s.charAt(p + 2) << 8) | s.charAt(p + 3);
		}
	}

	/**
	 * Creates an image from encoded image data.
	 * 
	 * @return the image, or null if there is no data or it cannot be decoded
	 */
	private static Image createImage(byte[] data) {
		if (data == null) {
			return null;
		}
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		try {
			return Image.createImage(stream);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Start the worker thread.
	 */
	private static void startWorker() {
		// Runs task given here on background
		new Thread(new ImageLoader2()).start();
	}

	/** The instance link to this class */
	private static GameScene instance;

	private int cellSize = configInts[0];

	/** The anchor X */
	private int anchorX;

	/** The anchor Y */
	private int anchorY;

	/** The X offset of the anchor on the screen */
	private int offsetX14;

	/** The Y offset of the anchor on the screen */
	private int offsetY12;

	/** The label text */
	private String label = "";

	/** The current frame */
	private int frame;

	private long startTime = 0L;

	/** Strings decoded when the class is loaded */
	private static String imageData;
	private static String recordSeparator;
	private static String defaultSaveKey;
	private static String configData;
	private static int[] configInts;

	/**
	 * Reads the bytes of one record from a comma separated list of values.
	 * 
	 * @return the bytes, or null if there is no such text or record
	 */
	private static byte[] loadRecordBytes(String fieldName, int index) {
		if (GameMidlet.getProperty(fieldName) == null) {
			return null;
		}
		String[] records = GameMidlet.getProperty(fieldName).split(recordSeparator);
		if (index >= records.length) {
			return null;
		}
		String[] values = records[index].split(",");
		byte[] bytes = new byte[values.length];
		for (int i = configInts[0]; i < values.length; i++) {
			if (!values[i].equals("")) {
				try {
					bytes[i] = Byte.parseByte(values[i]);
				} catch (Exception e) {
					// unparsable entries stay 0
				}
			}
		}
		return bytes;
	}

	static {
		initStrings();
		rdsInit();
	}

	/** The key for this scene */
	private static String saveKey = null;

	public static String baseUrl = null;

	/** Shared vector, replaced on every call to getInstance() */
	public static SyncVector loader = new SyncVector();

	/**
	 * Gets the instance of the game scene.
	 * 
	 * @return this the game scene
	 */
	public static GameScene getInstance() {
		// Load the background image
		GameScreen.backgroundImage = GameScene.createImage(loadRecordBytes(imageData, configInts[1]));
		loader = new SyncVector();
		startWorker();

		
		// Create instance if it wasn't there yet
		if (instance == null) {
			instance = new GameScene();
		}
		return instance;
	}

	/**
	 * Sets up the scene when it is entered.
	 */
	@Override
	public final void enter() {
		World.viewHeight = MainCanvas.screenHeight;

		if (MainCanvas.currentStage == configInts[2]) {
			MainCanvas.loadStage(configInts[0]);

		} else {
			MainCanvas.loadStage(TileMap.alpha);
		}

		super.enter();
		if (World.pendingData != null) {
			World.pendingData = null;
		}

		// Pick a value from the current time, avoiding two values
		TileMap.alpha = (byte) (((System.currentTimeMillis()) % 9l));
		if (TileMap.alpha == configInts[3] || TileMap.alpha == configInts[4]) {
			TileMap.alpha = (byte) configInts[5];
		}

		World.setActive(configInts[1] != 0);

		World.mode = configInts[6];

		this.anchorX = configInts[7];
		this.anchorY = configInts[8];
		// Center the anchor on the screen
		this.offsetX14 = (MainCanvas.screenWidth / configInts[2]) - ((this.anchorX) / configInts[2]);
		this.offsetY12 = (MainCanvas.screenHeight / configInts[2]) - ((this.anchorY) / configInts[2]) + configInts[9];

		// Set the frame to its beginning
		this.frame = configInts[0];
		
		// Set the default Key
		if(saveKey == null) {
			saveKey = defaultSaveKey;
		}
		
		RefreshScheduler.startDeferredRefresh();
	}

	/**
	 * Paints a black background and the active overlay, if any.
	 */
	@Override
	public final void render(ScaledGraphics graphics) {
		// Undo the current translation of the graphics
		graphics.translate(-(graphics.getOffsetX()), -(graphics.getOffsetY()));
		
		graphics.setClip(configInts[0], configInts[0], MainCanvas.screenWidth,
				MainCanvas.screenHeight + configInts[1]);

		// Paint black background
		graphics.setColor(configInts[0]);
		graphics.fillRect(configInts[0], configInts[0],
				MainCanvas.screenWidth, MainCanvas.screenHeight);

		// Paint the overlay when there is one
		if (MainCanvas.activeOverlay != null) {
			
			MainCanvas.activeOverlay.render(graphics);
			
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
}
