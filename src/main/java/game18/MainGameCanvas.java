/*
 * Drives the game's one canvas panel: it takes key and pointer callbacks, runs a background loop
 * that ticks timers, updates the overlay, HUD and current screen, then forces a repaint, and
 * paints the screen with caption, overlay or HUD, map and countdown box on top. Almost all state
 * is static and shared with other classes, such as currentScreen, overlay, the pointer coordinates
 * and the keyDown, keyHeld and keyReleased arrays that screens poll. Sizes, indexes, colours and
 * booleans are read from numberTable, so the static initializer must decode the strings before it
 * unpacks that table. Menu and dialog actions come back through onEvent, which closes dialogs and
 * forwards typed field text or the action's data to the network sender. loadLayout loads parallax
 * backdrop layers for a layout id and computes their vertical bands, which drawBackground then
 * tiles across the view against the camera.
 */
package game18;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MainGameCanvas - J2ME game's main canvas panel (GameCanvas hands it paint and input).
 * Handles pointer/touch input, screen management, overlay system,
 * and the main game loop.
 */
public final class MainGameCanvas extends Panel implements Callback, Runnable {

	/**
	 * Creates the instance lazily on first call. The constructor also assigns instance itself, so
	 * a canvas built directly with new becomes the one returned here.
	 */
	public static MainGameCanvas getInstance() {
		if (instance == null) {
			instance = new MainGameCanvas();
		}
		return instance;
	}
	public static LayoutInfo layoutInfo;
	// Main instance
	public static MainGameCanvas instance;
	// Current overlay (drawn on top of current screen)
	public static ButtonPanel overlay;
	// Settings menu
	public static SettingsMenu settingsMenu;

	/**
	 * Set from the width of the first number image, but only on pointer devices; otherwise it
	 * keeps its default of zero.
	 */
	public static int cellSize;

	public static boolean soundOn;
	public static boolean spareFlag;
	public static boolean spareFlag2;
	public static boolean spareFlag3;
	public static int spareCounter;
	public static volatile int spareState;
	public static Image[] spareImages;
	public static Image spareImage;
	public static Image spareImage2;

	/**
	 * Set by loadLayout. It stays false for blank backgrounds or low-memory mode, and
	 * drawBackground then paints a flat fill instead of layers.
	 */
	private static boolean hasBackdrop;
	/**
	 * Per backdrop layer, the loaded image's width. drawBackground uses it both as the tiling step
	 * and as the modulus for the scroll offset. It stays zero for a layer whose image did not
	 * load.
	 */
	private static int[] tileWidths;
	private static Image[] backdropImages;
	/**
	 * Per layer, the right shift applied to World.cameraX. A larger shift scrolls that layer more
	 * slowly than the camera. loadLayout leaves the previous array in place for ids its switch
	 * does not handle.
	 */
	private static int[] layerShifts;
	/**
	 * Holds the colour that drawBackground passes to setColor for flat fills and for the area
	 * above the layers. loadLayout takes it from LayoutData.backgroundColors or sets it from entry
	 * 2 when backgrounds are blank.
	 */
	private static int layoutOffset;
	public static int layoutId;
	/**
	 * These band positions are static and computed by loadLayout. A layer whose image is absent
	 * keeps the Y value left over from the previous layout.
	 */
	private static int bodyY;
	private static int topY;
	private static int upperY;
	private static int lowerY;
	private static int middleY;
	private static int bottomY;
	private static int footerY;
	private static int bannerWidth;
	private static int bannerY;
	/**
	 * Positions of the drifting gradientImage copies. There are entry-1 copies normally and
	 * entry-8 copies for layout entry 1; updateScrolling moves them each frame.
	 */
	private static int[] cloudX;
	private static int[] cloudY;
	private static Image gradientImage;
	private static Image panelImage;
	private static Image backImage;

	/**
	 * Holds the last pressed key whose code passes the range test in onKeyPressed. It is reset on
	 * any key release and whenever an overlay consumes the key.
	 */
	public static int lastKey;
	/**
	 * Latched on key press and cleared only by resetTouchFlags, so a press stays visible to
	 * pollers even after the key is released.
	 */
	public static boolean[] keyHeld;
	/**
	 * Set on release, but only for keys that latch a release event. Number keys 49 to 56 (apart
	 * from 55) latch only while the world screen has input enabled.
	 */
	private static boolean[] keyReleased;
	/**
	 * True while a key is down. It is cleared on that key's release or for all keys by
	 * clearDrawFlags.
	 */
	public static boolean[] keyDown;

	public static int screenWidth;
	public static int screenHeight;
	public static int halfWidth;
	public static int halfHeight;
	/**
	 * Incremented once per loop iteration and wrapped to entry 2 after passing entry 11. It drives
	 * blink frames, cloud drift, the flashing timer background and the idle check.
	 */
	public static int frameCounter;

	public static boolean isPointerDown;
	public static boolean isInteracting;
	public static boolean isDragged;
	public static int pointerX;
	public static int pointerY;
	/**
	 * Recorded by onPointerReleased. onPointerPressed compares a new press against it to decide
	 * whether to clear isDragged, and isTouchInRect hit-tests against it.
	 */
	public static int lastPressX;
	public static int lastPressY;
	/**
	 * Updated on pointer release and on key press. run uses it for the idle exit from the menu
	 * screen, and isTapRecent measures the 800 ms gap from it.
	 */
	private static long lastTouchTime;
	/**
	 * Write position in the touchHistory ring buffer. onPointerPressed advances it before storing
	 * and wraps it after entry 13.
	 */
	private static int touchIndex;
	private static Bounds[] touchHistory;
	/**
	 * Two queued touch-effect slots. A slot whose state equals entry 9 is free. The arrays are
	 * allocated only outside low-memory mode, by initDigitImages.
	 */
	private static int[] touchX;
	private static int[] touchY;
	private static int[] touchState;

	public static InputPanel inputForm;
	public static OptionBox inputScreen;
	public static LevelSelectScreen levelSelectScreen;
	public static MenuScreen menuScreen;
	public static ListMenu hud;
	public static MessageBox alertScreen;
	public static Screen currentScreen;
	public static WidgetRenderer widgetRenderer;

	/**
	 * Counted down by entry 0 once per loop iteration while positive.
	 */
	public static int shakeTimer;
	private static boolean isDebugMode;
	public static boolean isTestBuild;
	public static boolean isBackKeyDown;
	public static boolean isTopMenu;
	public static boolean hasPointer;
	public static boolean isLowMemory;
	/**
	 * True for exactly one loop iteration each time at least 7800 ms have passed since it last
	 * fired.
	 */
	public static boolean pollCount;
	/**
	 * True for exactly one loop iteration each time at least 780 ms have passed since it last
	 * fired.
	 */
	public static boolean blinkOn;
	/**
	 * Set when run starts. Clearing it ends the loop after the current iteration finishes.
	 */
	public static boolean running;
	/**
	 * While set, run skips currentScreen.update and paint skips currentScreen.paint, but run still
	 * calls animate.
	 */
	public static boolean isScreenPaused;
	public static boolean isTimerActive;
	public static int timerCount;
	private static long lastFrameTime;
	private static long lastSecondTime;
	/**
	 * Remaining countdown seconds. While it is positive, paint draws the countdown box and run
	 * decrements it once per elapsed second.
	 */
	public static int countdown;
	public static long countdownNow;
	public static long lastCountdownTime;
	public static int titleWidth;

	private static Image[] digitImages;
	public static Image[] numberImages;
	private static Image[][] tileImages;

	/**
	 * Set by setPaused. The next loop iteration sees it and calls resetGame.
	 */
	private boolean isGamePending;
	/**
	 * Wraps the platform Graphics; paint hands it each new Graphics before drawing anything.
	 */
	private ScaledGraphics drawer = new ScaledGraphics();
	/**
	 * Two tile animation slots. A frame value equal to entry 9 marks an idle slot; any other value
	 * indexes the second dimension of tileImages for that slot.
	 */
	private int[] tileX;
	private int[] tileY;
	private int[] tileAnim;

	// Integer constants, unpacked from numberTableSource at class load
	private static int[] numberTable;

	private static String systemPropName;
	private static String propertyPrefix;
	private static String tilePrefix;
	private static String extraImageName;
	private static String titleImageName;
	private static String digitPrefix;
	private static String rmsKey;
	private static String versionPrefix;
	private static String debugSuffix;
	private static String debugSuffixB;
	private static String frameImagePrefix;
	private static String borderImageName;
	private static String lowerBandName;
	private static String leftBandName;
	private static String overlayName;
	private static String bandImageName;
	private static String tileSuffixB;
	private static String suffixCache;
	private static String countdownPrefix;
	private static String choiceKeyPrefix;
	private static String resPrefixA;
	private static String resPrefixB;
	private static String digitPrefixB;
	private static String menuTitle;
	private static String menuItemName;
	private static String numberTableSource;

	static {
		// initStrings must run first because initNumberTable reads numberTableSource, which
		// initStrings fills. Every numberTable read below depends on this order.
		initStrings();
		initNumberTable();
		// Each flag is derived from whether entry 0 or entry 2 is nonzero, not from a boolean
		// literal.
		isLowMemory = numberTable[2] != 0;
		soundOn = numberTable[0] != 0;
		isTestBuild = numberTable[0] != 0;
		isTimerActive = numberTable[2] != 0;
		hasPointer = numberTable[2] != 0;
		// All three key arrays are sized by entry 27. The clearing loops in resetTouchFlags and
		// clearDrawFlags use the same bound.
		keyHeld = new boolean[numberTable[27]];
		keyReleased = new boolean[numberTable[27]];
		keyDown = new boolean[numberTable[27]];
		touchHistory = new Bounds[numberTable[18]];
		hud = new ListMenu();
		new SyncVector();
		// onPointerPressed increments touchIndex before storing, so the first stored touch lands
		// one past this starting index.
		touchIndex = numberTable[2];
		numberImages = new Image[numberTable[1]];
		layoutId = numberTable[9];
		lastTouchTime = 0L;
		new SyncVector();
		spareFlag = numberTable[2] != 0;
	}

	public MainGameCanvas() {
		super();
		// Needs GameCanvas.instance to exist already. Registering as its listener routes paint and
		// input callbacks to this panel.
		GameCanvas.instance.setFullScreenMode(numberTable[0] != 0);
		GameCanvas.instance.setListener(this);
		// Screen dimensions
		screenWidth = GameCanvas.instance.getColumns();
		screenHeight = GameCanvas.instance.getRows();
		// initScreens repeats these four assignments so that later rebuilds use the canvas's
		// current size.
		halfWidth = screenWidth / numberTable[1];
		halfHeight = screenHeight / numberTable[1];

		// Debug mode detection from system property
		String is;
		// When the named system property exists and starts with propertyPrefix, debug mode comes
		// from bit 0 of entry 0. Otherwise it comes from bit 0 of entry 2; System.getProperty
		// returning null for an unknown key takes this second branch.
		isDebugMode = (is = System.getProperty(systemPropName)) != null
				&& is.indexOf(propertyPrefix) == 0 ? (numberTable[0] & 1) != 0
				: (numberTable[2] & 1) != 0;
		// Determine pointer/touch support
		if (GameCanvas.instance.hasPointerEvents()) {
			hasPointer = numberTable[0] != 0;
			if (screenWidth >= numberTable[3]) {
				isTopMenu = numberTable[0] != 0;
			}
			if (screenWidth < numberTable[4]) {
				isBackKeyDown = numberTable[0] != 0;
			}
		}
		// alertScreen must exist before any show helper or onEvent case points overlay at it.
		alertScreen = new MessageBox();
		// Screens at most entry 5 tall get smaller softkey metrics. This happens before any screen
		// is constructed and lays itself out.
		if (screenHeight <= numberTable[5]) {
			WidgetRenderer.softkeyHeight = numberTable[6];
			Screen.softkeyWidth = numberTable[7];
		}

		layoutInfo = new LayoutInfo();
		// Assigned before the renderer, screens and menus are built, so code reached from those
		// constructors that reads instance already sees this canvas.
		instance = this;
		System.gc();
		widgetRenderer = new WidgetRenderer();
		if (!isLowMemory) {
			// tileImages is static and filled only once, so building the canvas again reuses the
			// loaded images. Each name joins slot and frame numbers, for example slot 1 and frame
			// 3 give tilePrefix + "13" + extraImageName.
			if (tileImages == null)
			{
				// Load tile image grid
				tileImages = new Image[numberTable[1]][numberTable[8]];
				for (int i = numberTable[2]; i < numberTable[1]; i++) {
					for (int j = numberTable[2]; j < numberTable[8]; j++) {
						tileImages[i][j] = MainGameCanvas
								.loadImage(tilePrefix + i + j + extraImageName);
					}
				}
			}
			tileX = new int[numberTable[1]];
			tileY = new int[numberTable[1]];
			tileAnim = new int[numberTable[1]];
			// Both slots start at the idle marker, entry 9, so drawTiles and advanceAnimations
			// skip them until enqueueSlot claims one.
			tileAnim[numberTable[2]] = tileAnim[numberTable[0]] = numberTable[9];
		}
		// Besides the digit images, this allocates the touch-slot arrays that enqueueTouch relies
		// on outside low-memory mode.
		MainGameCanvas.initDigitImages();
		Strings.initialize(numberTable[2]);
		TileMap.loadImages();
		// Load back/title image
		MainGameCanvas.backImage = MainGameCanvas.loadImage(titleImageName);
		// Number images load only on pointer devices. cellSize and titleWidth come from the size
		// of the first one.
		if (hasPointer) {

			for (int i = numberTable[2]; i < numberTable[1]; i++) {
				numberImages[i] = MainGameCanvas.loadImage(digitPrefix + i
						+ extraImageName);
			}
			cellSize = ScaledGraphics.getImageWidth(numberImages[numberTable[2]]);
			titleWidth = ScaledGraphics.getImageHeight(numberImages[numberTable[2]]);
			ScaledGraphics.getImageWidth(numberImages[numberTable[0]]);
			ScaledGraphics.getImageHeight(numberImages[numberTable[0]]);
		} else {
			// Without pointer events, an RMS value equal to entry 0 switches into low-memory mode.
			// This runs after tile and digit loading, so those images are already loaded.
			if (RMS.readInt(rmsKey) == numberTable[0]) {
				isLowMemory = numberTable[0] != 0;
			}
		}
		Renderer.initialize();
		if (GameCanvas.instance.hasPointerEvents()) {
			new SyncVector();
		}
		// Create the screens
		MainGameCanvas.initScreens();
		settingsMenu = new SettingsMenu();
	}

	/**
	 * Re-reads the canvas size before building screens. Event 2042002 calls it again, so the
	 * rebuilt screens match the current canvas size.
	 */
	public static void initScreens() {
		MainGameCanvas.screenWidth = GameCanvas.instance.getColumns();
		MainGameCanvas.screenHeight = GameCanvas.instance.getRows();
		MainGameCanvas.halfWidth = MainGameCanvas.screenWidth / numberTable[1];
		MainGameCanvas.halfHeight = MainGameCanvas.screenHeight / numberTable[1];
		menuScreen = new MenuScreen();
		levelSelectScreen = new LevelSelectScreen();
		new MenuScreen2();
		inputForm = new InputPanel();
		inputScreen = new OptionBox();
	}

	/**
	 * Each call subtracts entry 0 from timerCount and drops isTimerActive once the count goes
	 * below zero. For example, with a step of 1 and a start of 2, the count goes 1, 0, -1, and the
	 * flag clears on the third call.
	 */
	public static void updateTimer() {
		if (isTimerActive && (timerCount -= numberTable[0]) < 0) {
			isTimerActive = numberTable[2] != 0;
		}
	}

	/**
	 * run then owns every per-frame update and repaint request on this new thread.
	 */
	public final void startLoop() {
		new Thread(this).start();
	}

	/**
	 * Claims a touch slot for a new touch effect. In low-memory mode it returns the entry-2 result
	 * at once. Otherwise it returns the entry-0 result after storing the position, or the entry-2
	 * result when the chosen slot is busy.
	 */
	public static boolean enqueueTouch(int x, int y) {
		if (isLowMemory) {
			return numberTable[2] != 0;
		}
		// If the slot at entry 2 is not free, the code picks the entry-0 slot without checking it
		// here; the next test rejects it if it is busy too.
		int slot = touchState[numberTable[2]] == numberTable[9] ? numberTable[2]
				: numberTable[0];
		if (touchState[slot] != numberTable[9]) {
			return numberTable[2] != 0;
		}
		touchState[slot] = numberTable[2];
		touchX[slot] = x;
		touchY[slot] = y;
		return numberTable[0] != 0;
	}

	/**
	 * Uses the same claim scheme for the two tile-animation slots. A side equal to entry 0 maps to
	 * slot entry 2, and any other side maps to slot entry 0. A busy slot rejects the request
	 * instead of restarting its animation.
	 */
	public final boolean enqueueSlot(int side, int x, int y) {
		if (isLowMemory) {
			return numberTable[2] != 0;
		}
		int slot = side == numberTable[0] ? numberTable[2] : numberTable[0];
		if (tileAnim[slot] != numberTable[9]) {
			return numberTable[2] != 0;
		}
		// Setting the frame to entry 2 starts the animation. advanceAnimations then moves the slot
		// each call, and drawTiles draws it while it is in view.
		tileAnim[slot] = numberTable[2];
		tileX[slot] = x;
		tileY[slot] = y;
		return numberTable[0] != 0;
	}

	/**
	 * Handles every ActionItem that names this canvas as its listener. Loader codes are fields, so
	 * they are compared before the switch; the Creature codes after the switch are compared the
	 * same way. Cases that end in break rather than return (1700, and 88832 to 88834 on empty
	 * text) continue into those Creature comparisons.
	 */
	@Override
	public final void onEvent(int eventId, Object data) {
		// the licence dialogs' actions (Loader's codes)
		if (eventId == Loader.classHash) {
			clearSelections();
			Loader.requestLoad();
			return;
		}
		if (eventId == Loader.warnCode) {
			clearSelections();
			Loader.reset();
			return;
		}
		if (eventId == Loader.infoCode) {
			clearSelections();
			Loader.proceed();
			return;
		}
		switch (eventId) {
		// Cases 1608 and 16081 send the same two fields and differ only in the trailing byte,
		// entry 2 versus entry 0.
		case 1608:
			NetworkSender.getInstance().sendNamedMessage(
					inputScreen.field.getText(),
					inputScreen.secondField.getText(),
					(byte) numberTable[2]);
			clearSelections();
			return;
		// Ends with break rather than return, so after sending, the Creature event comparisons
		// below still run for this id.
		case 1700:
			NetworkSender.getInstance().sendShortTextByte((short) numberTable[12],
					inputForm.field.getText(), (byte) World.requestType);
			clearSelections();
			break;
		case 2024:
			StartupTask.instance.buildPayload();
			return;
		case 8880:
			clearSelections();
			settingsMenu.show();
			return;
		// data must be the URL String. Only overlay is dropped here; clearSelections is not
		// called, so field constraints keep their current settings.
		case 8881:
			GameUtils.openUrl((String) data);
			overlay = null;
			return;
		case 8882:
			overlay = null;
			return;
		// data must be a SyncVector holding a Short code at index entry 2 and a String at index
		// entry 0. Any other element types throw ClassCastException out of this method.
		case 8883: {
			short code = (Short) ((SyncVector) data).elementAt(numberTable[2]);
			GameUtils.notifyUser((String) ((SyncVector) data).elementAt(numberTable[0]), code);
			overlay = null;
			return;
		}
		case 8884:
			clearSelections();
			levelSelectScreen.show();
			return;
		// Notifies the MIDlet and then also exits the VM with status entry 9. Case 8898 only
		// notifies.
		case 8885:
			GameMidlet.instance.notifyDestroyed();
			System.exit(numberTable[9]);
			return;
		// Builds a confirm dialog whose confirm button fires entry 58 and whose cancel button
		// fires entry 52.
		case 8886:
			showChoice(Strings.confirmPrompt, new ActionItem(
					Strings.confirmLabel, instance,
					numberTable[58], null), new ActionItem(Strings.cancelLabel,
					instance, numberTable[52], null));
			return;
		case 8887: {
			clearSelections();
			int value = (Integer) data;
			NetworkSender.getInstance().sendSelection(value);
			return;
		}
		case 8888: {
			int value = (Integer) data;
			NetworkSender.getInstance().sendIndexInt(value);
			clearSelections();
			return;
		}
		case 8889: {
			String text = (String) data;
			clearSelections();
			NetworkSender.getInstance().sendTextJ(text);
			return;
		}
		case 8890:
			clearSelections();
			NetworkSender.getInstance().sendByteM((Integer) data);
			return;
		case 8891:
			NetworkSender.getInstance().sendByteM(numberTable[2]);
			overlay = null;
			return;
		case 8898:
			GameMidlet.instance.notifyDestroyed();
			return;
		case 8899:
			Scheduler.trigger();
			return;
		// Ids 9996 and 10792 both build a fresh MainScreen each time and show it.
		case 9996:
		case 10792:
			MainScreen mainScreen = new MainScreen();
			mainScreen.show();
			return;
		case 16081:
			NetworkSender.getInstance().sendNamedMessage(
					inputScreen.field.getText(),
					inputScreen.secondField.getText(),
					(byte) numberTable[0]);
			clearSelections();
			return;
		case 88810: {
			int unitId = (Integer) data;
			clearSelections();
			NetworkSender.getInstance().sendUnitId(unitId);
			return;
		}
		case 88811:
			clearSelections();
			NetworkSender.getInstance().sendReset();
			return;
		case 88812: {
			Player player = (Player) data;
			clearSelections();
			NetworkSender.getInstance().sendIntF(player.facing);
			return;
		}
		case 88813: {
			clearSelections();
			Actor[] actors = (Actor[]) data;
			NetworkSender.getInstance().sendUnits(actors);
			return;
		}
		case 88814: {
			Actor[] actors = (Actor[]) data;
			clearSelections();
			NetworkSender.getInstance().sendUnitsMore(actors);
			return;
		}
		case 88815:
			World.getInstance();
			World.leave();
			return;
		case 88816:
			NetworkSender.getInstance().sendTypedTextPair(
					inputScreen.field.getText(),
					inputScreen.secondField.getText());
			clearSelections();
			return;
		// Sends the group leader's id when the player has a group and entry 2 otherwise, together
		// with the HUD's current selected index.
		case 88817:
			if (Player.getInstance().group != null) {
				NetworkSender.getInstance().sendTriple(
						(byte) numberTable[2],
						Player.getInstance().group.leader.id,
						hud.selectedIndex,
						numberTable[2]);
				return;
			}
			NetworkSender.getInstance().sendTriple(
					(byte) numberTable[2],
					numberTable[2],
					hud.selectedIndex,
					numberTable[2]);
			return;
		case 88818: {
			short code = (Short) data;
			NetworkSender.getInstance().sendShortText(code, inputForm.field.getText());
			clearSelections();
			return;
		}
		case 88819: {
			short pid = (Short) data;
			NetworkSender.getInstance().sendShortC(pid);
			World.getInstance().refresh();
			return;
		}
		// Does nothing without a group. When there are at most entry 0 names, it logs and sends at
		// once. Otherwise it fills the HUD with one item per name, starting at offset entry 0,
		// each firing entry 59.
		case 88820: {
			String[] names = (String[]) data;
			if (Player.getInstance().group == null) {
				return;
			}
			// Captures the selected index before setItems replaces the list, so each built item
			// reports the selection made at this point.
			Integer selected = new Integer(hud.selectedIndex);
			if (names.length <= numberTable[0]) {
				ChatLog.add("", numberTable[0],
						Player.getInstance().group);
				NetworkSender.getInstance().sendTriple(
						(byte) numberTable[2],
						Player.getInstance().group.leader.id,
						selected.intValue(),
						numberTable[2]);
				return;
			}
			SyncVector items = new SyncVector();
			for (int i = numberTable[2]; i < names.length
					- numberTable[0]; i++) {
				items.addElement(new ActionItem(
						names[i + numberTable[0]],
						instance, numberTable[59], selected));
			}
			hud.setItems(items);
			hud.open();
			return;
		}
		// Sends the chosen value from data together with the current HUD index.
		case 88821: {
			int value = (Integer) data;
			ChatLog.add("", numberTable[0],
					Player.getInstance().group);
			NetworkSender.getInstance().sendTriple(
					(byte) numberTable[2],
					Player.getInstance().group.leader.id, value,
					hud.selectedIndex);
			return;
		}
		case 88822:
			ChatLog.add("", numberTable[0],
					Player.getInstance().group);
			NetworkSender.getInstance().sendTriple(
					(byte) numberTable[2],
					Player.getInstance().group.leader.id,
					hud.selectedIndex,
					numberTable[2]);
			return;
		case 88823:
			showInfo(Strings.firstNoticeText);
			return;
		case 88824:
			showInfo(Strings.secondNoticeText);
			return;
		case 88825:
			showInfo(Strings.thirdNoticeText);
			return;
		case 88826:
			showInfo(Strings.fourthNoticeText);
			return;
		case 88827:
			showInfo(Strings.fifthNoticeText);
			return;
		case 88828:
			showInfo(Strings.sixthNoticeText);
			return;
		// Empty text is ignored. Otherwise the text and the integer data are sent, and a modal
		// please-wait alert is shown.
		case 88829: {
			String text;
			if ((text = inputForm.field.getText()).equals("")) {
				return;
			}
			NetworkSender.getInstance().sendStringInt(text,
					((Integer) data).intValue());
			showAlertScreen(Strings.pleaseWaitText);
			return;
		}
		case 88830: {
			int amount = ((Integer) data).intValue();
			clearSelections();
			NetworkSender.getInstance().sendIntJ(amount);
			return;
		}
		case 88831: {
			int amount = ((Integer) data).intValue();
			clearSelections();
			NetworkSender.getInstance().sendIntB(amount);
			return;
		}
		// The text is read before clearSelections changes the field constraints. Non-empty text is
		// sent and returns; empty text breaks into the Creature comparisons.
		case 88832: {
			String text = inputForm.field.getText();
			clearSelections();
			if (!text.equals("")) {
				NetworkSender.getInstance().sendTextO(text);
				return;
			}
			break;
		}
		// Sends only when 0 <= amount <= balance. For example, with a balance of 100, "100" is
		// sent, while "101" or "-5" queues the invalid-amount message. Non-numeric text returns
		// silently.
		case 88833: {
			String text = inputForm.field.getText();
			clearSelections();
			if (!text.equals("")) {
				try {
					int amount = Integer.parseInt(text);
					if (Player.getInstance().balance >= amount
							&& amount >= 0) {
						NetworkSender.getInstance().sendIntE(amount);
						return;
					}
					MessageQueue.enqueueWithFont(Strings.invalidAmountText,
							numberTable[31],
							BitmapFont.scoreFont);
					return;
				} catch (Exception e) {
					return;
				}
			}
			break;
		}
		// Only a parsed amount above zero is sent. Zero, negative and non-numeric input return
		// without feedback.
		case 88834: {
			String text = inputForm.field.getText();
			clearSelections();
			if (!text.equals("")) {
				try {
					int amount;
					if ((amount = Integer.parseInt(text)) <= 0) {
						return;
					}
					NetworkSender.getInstance().sendIntL(amount);
					return;
				} catch (Exception e) {
					return;
				}
			}
			break;
		}
		// data is the item index as a String. A non-numeric field leaves amount at 0, which fails
		// the range test. The valid range is 1 to quantity minus 1: for quantity 5, amounts 1 to 4
		// are sent and 5 shows the out-of-range notice.
		case 88835: {
			int index = Integer.parseInt((String) data);
			int amount = 0;
			try { amount = Integer.parseInt(inputForm.field.getText()); } catch (Exception e1) {}
			overlay = null;
			if (amount > 0
					&& amount < Player.getInstance().items[index].quantity) {
				NetworkSender.getInstance().sendIntWord(index, amount);
				return;
			}
			showInfo(Strings.amountOutOfRangeText);
			return;
		}
		// Switches the field to constraint entry 21 and opens the input form, whose submit button
		// fires entry 60.
		case 88836:
			inputForm.field.setConstraints(numberTable[21]);
			inputForm.show(Strings.inputPrompt,
					new ActionItem(Strings.submitLabel, instance, numberTable[60], null),
					numberTable[0]);
			return;
		// Trims the text before parsing; a parse failure returns without feedback.
		case 88837: {
			String text = inputForm.field.getText();
			clearSelections();
			try {
				NetworkSender.getInstance().sendIntD(Integer.parseInt(
						text.trim()));
				return;
			} catch (Exception e) {
				return;
			}
		}
		// Both trimmed fields must be at least entry 21 characters long, and both parsed values
		// must be at least entry 61. Short input, non-numeric input and small values each get
		// their own notice.
		case 88838: {
			String first = inputScreen.field.getText().trim();
			String second = inputScreen.secondField.getText().trim();
			clearSelections();
			if (first.length() >= numberTable[21]
					&& second.length() >= numberTable[21]) {
				try {
					int firstValue = Integer.parseInt(first);
					int secondValue = Integer.parseInt(second);
					if (firstValue >= numberTable[61]
							&& secondValue >= numberTable[61]) {
						NetworkSender.getInstance().sendIntPair(firstValue,
								secondValue);
						return;
					}
					showInfo(Strings.valueTooSmallText);
					return;
				} catch (Exception e) {
					showInfo(Strings.notANumberText);
					return;
				}
			}
			showInfo(Strings.inputTooShortText);
			return;
		}
		// Only checks that the text parses. Nothing is sent here; the raw text becomes the data of
		// a two-choice dialog whose accept fires entry 62.
		case 88839: {
			String text = inputForm.field.getText();
			clearSelections();
			try {
				Integer.parseInt(text);
				showTwoChoices(Strings.confirmNumberText,
						numberTable[62], text, numberTable[52], null);
				return;
			} catch (Exception e) {
				MessageQueue.enqueueWithFont(Strings.invalidNumberText,
						numberTable[31],
						BitmapFont.scoreFont);
				return;
			}
		}
		case 88840: {
			Player player = (Player) data;
			clearSelections();
			NetworkSender.getInstance().sendUnitId(player.facing);
			return;
		}
		case 88841: {
			Player player = (Player) data;
			clearSelections();
			NetworkSender.getInstance().sendIntValue(player.facing);
			return;
		}
		case 88842:
			NetworkSender.getInstance().sendWork();
			return;
		case 88843: {
			String text = inputForm.field.getText();
			clearSelections();
			if (text.equals("")) {
				showInfo(Strings.emptyInputText);
				return;
			}
			NetworkSender.getInstance().sendTextS(text);
			return;
		}
		// Same shape as case 88818; only the sender method differs.
		case 888181: {
			short code = (Short) data;
			NetworkSender.getInstance().sendTextShort(code, inputForm.field.getText());
			clearSelections();
			return;
		}
		// Requires at least entry 21 characters before parsing. A length failure and a parse
		// failure show different notices.
		case 888361: {
			String text = inputForm.field.getText();
			clearSelections();
			if (text.length() >= numberTable[21] && !text.equals("")) {
				try {
					NetworkSender.getInstance().sendTypedCount(Integer.parseInt(text));
					return;
				} catch (Exception e) {
					showInfo(Strings.notANumberText);
					return;
				}
			}
			showInfo(Strings.inputTooShortText);
			return;
		}
		case 888391:
			try {
				clearSelections();
				int value = Integer.parseInt((String) data);
				NetworkSender.getInstance().sendIntC(value);
				return;
			} catch (Exception e) {
				return;
			}
		// Rebuilds every screen through initScreens before showing the game screen, so the screens
		// match the current canvas size.
		case 2042001:
			StartupTask.instance.sendNotice();
			return;
		case 2042002:
			overlay = null;
			MainGameCanvas.initScreens();
			GameScreen.getInstance().show();
			GameScreen.getInstance();
			return;
		// Replaces the HUD items with two menu entries plus the tool item, but does not open the
		// HUD.
		case 13000712: {
			SyncVector items = new SyncVector();
			items.addElement(new ActionItem(menuTitle,
					instance, numberTable[56], null));
			items.addElement(new ActionItem(menuItemName,
					instance, numberTable[57], null));
			items.addElement(ToolMenu.item());
			hud.setItems(items);
			return;
		}
		case 13000713:
			return;
		case 13000714:
			return;
		default:
			break;
		}
		// Reached only for ids the switch did not return on. An id that matches none of the
		// Creature codes falls through and does nothing.
		if (eventId == Creature.primaryEvent) {
			clearSelections();
			Creature.handlePrimary();
			return;
		}
		if (eventId == Creature.secondaryEvent) {
			clearSelections();
			Creature.handleSecondary();
			return;
		}
		if (eventId == Creature.tertiaryEvent) {
			clearSelections();
			Creature.handleTertiary();
			return;
		}
		// StartupTask.pendingPrefix is cleared before resetAndStart runs.
		if (eventId == Creature.closeEvent) {
			overlay = null;
			StartupTask.pendingPrefix = null;
			StartupTask.resetAndStart();
			return;
		}
	}

	/**
	 * Draws each busy tile slot at its current frame if its position passes isInsideView. The
	 * whole method is skipped in low-memory mode, where the slot arrays were never allocated.
	 */
	public final void drawTiles(final ScaledGraphics g) {
		if (!isLowMemory) {
			for (int i = numberTable[2]; i < numberTable[1]; i++) {
				if (tileAnim[i] != numberTable[9]
						&& isInsideView(tileX[i], tileY[i])) {
					g.drawImage(tileImages[i][tileAnim[i]],
							tileX[i], tileY[i],
							numberTable[13]);
				}
			}
		}
	}

	/**
	 * Converts the pointer from screen to world space by adding the camera offset, then tests both
	 * edges inclusively. For example, cameraX 200 and pointerX 30 give px 230. It returns the
	 * entry-2 result unless the pointer is down or interacting.
	 */
	public static boolean isPointInRect(final int x, final int y,
			final int w, final int h) {
		final int px = pointerX + World.cameraX;
		final int py = World.cameraY + pointerY;
		if (!isPointerDown && !isInteracting) {
			return numberTable[2] != 0;
		}
		if (px >= x && px <= x + w && py >= y
				&& py <= y + h) {
			return numberTable[0] != 0;
		}
		return numberTable[2] != 0;
	}

	/**
	 * Works like isPointInRect but offsets by the given scroller's scroll position, for
	 * hit-testing content inside a scrolled panel.
	 */
	public static boolean isCursorInRect(final int x, final int y,
			final int w, final int h, final Scroller scroller) {
		final int px = pointerX + scroller.scrollX;
		final int py = scroller.scrollY + pointerY;
		if (!isPointerDown && !isInteracting) {
			return numberTable[2] != 0;
		}
		if (px >= x && px <= x + w
				&& py >= y
				&& py <= y + h) {
			return numberTable[0] != 0;
		}
		return numberTable[2] != 0;
	}

	/**
	 * Shows a two-button dialog: the first button fires entry 54 carrying data, and the second
	 * fires entry 52. Pointing overlay at it makes run, paint and onKeyPressed route to the
	 * dialog.
	 */
	public final void showDialog(final String text1, final String text2,
			final String data, final String dialogText) {
		alertScreen
				.show(dialogText,
						new ActionItem(text1, this,
								numberTable[54], data),
						null,
						new ActionItem(text2, this, numberTable[52],
								null));
		overlay = alertScreen;
	}

	// Each constant is packed into four chars, high byte first
	private static void initNumberTable() {
		final String source = numberTableSource;
		final int count = source.length() / 4;
		numberTable = new int[count];
		for (int i = 0; i < count; i++) {
			numberTable[i] = source.charAt(i * 4) << 24
					| source.charAt(i * 4 + 1) << 16
					| source.charAt(i * 4 + 2) << 8
					| source.charAt(i * 4 + 3);
		}
	}

	public static void showPleaseWait() {
		showAlertScreen(Strings.pleaseWaitText);
	}

	/**
	 * Tests raw screen coordinates with inclusive edges, so x 10 with w 20 hits from 10 through
	 * 30. It returns the entry-2 result unless the pointer is down or interacting.
	 */
	public static boolean isInsideRect(final int x, final int y,
			final int w, final int h) {
		if (!isPointerDown && !isInteracting) {
			return numberTable[2] != 0;
		}
		if (pointerX >= x
				&& pointerX <= x + w
				&& pointerY >= y
				&& pointerY <= y + h) {
			return numberTable[0] != 0;
		}
		return numberTable[2] != 0;
	}

	/**
	 * Shows a single close button in the middle slot, firing entry 52. The dialog is not marked
	 * modal.
	 */
	public static void showInfo(final String text) {
		alertScreen.show(text, null, new ActionItem(
				Strings.closeLabel, instance, numberTable[52],
				null), null);
		overlay = alertScreen;
	}

	/**
	 * Returns the entry-0 result once at least 800 ms have passed since the last pointer release
	 * or key press, and the entry-2 result before that.
	 */
	public static boolean isTapRecent() {
		if (System.currentTimeMillis() - lastTouchTime >= 800L) {
			return numberTable[0] != 0;
		}
		return numberTable[2] != 0;
	}

	/**
	 * Checks are ordered: a blank config, platforms entry 0 or entry 1, an active flashing timer,
	 * and a missing backdrop or low memory all end with one full-view fill. Only after those does
	 * the layout id choose one of three layered drawing families.
	 */
	public static void drawBackground(final ScaledGraphics g) {
		if (GameConfig.blankBackground) {
			g.setColor(numberTable[2]);
			g.fillRect(numberTable[2], numberTable[2],
					World.viewWidth, World.viewHeight);
			return;
		}
		if (GameConfig.platform == numberTable[0]
				|| GameConfig.platform == numberTable[1]) {
			g.setColor(numberTable[2]);
			g.fillRect(numberTable[2], numberTable[2],
					World.viewWidth, World.viewHeight);
			return;
		}
		if (isTimerActive) {
			// The flash alternates with frameCounter: when the remainder mod entry 14 exceeds
			// entry 15 the fill uses colour entry 16, otherwise entry 2.
			if (frameCounter % numberTable[14] > numberTable[15]) {
				g.setColor(numberTable[16]);
			} else {
				g.setColor(numberTable[2]);
			}
			g.fillRect(numberTable[2], numberTable[2],
					World.viewWidth, World.viewHeight);
			return;
		}
		if (!hasBackdrop || isLowMemory
				|| backdropImages == null) {
			g.setColor(layoutOffset);
			g.fillRect(numberTable[2], numberTable[2],
					World.viewWidth, World.viewHeight);
			return;
		}
		// This family fills only down to bodyY; the layers drawn next cover the rest of the view.
		g.setColor(layoutOffset);
		g.fillRect(numberTable[2], numberTable[2],
				World.viewWidth, bodyY);
		// The first family uses fixed steps of 24, 64 and 192 with moduli entries 17, 19 and 20,
		// rather than the layerShifts and tileWidths arrays.
		if (layoutId >= 0 && layoutId <= numberTable[0]) {
			if (backdropImages[numberTable[2]] != null) {
				for (int x = -((World.cameraX >> numberTable[0])
						% numberTable[17]); x < World.viewWidth; x += 24) {
					g.drawImage(backdropImages[numberTable[2]],
							x, topY, numberTable[2]);
				}
			}

			if (backdropImages[numberTable[0]] != null) {
				for (int x = -((World.cameraX >> numberTable[1])
						% numberTable[17]); x < World.viewWidth; x += 24) {
					g.drawImage(backdropImages[numberTable[0]], x, upperY,
							numberTable[2]);
				}
			}

			if (backdropImages[numberTable[13]] != null) {
				for (int x = -((World.cameraX >> numberTable[18])
						% numberTable[19]); x < World.viewWidth; x += 64) {
					g.drawImage(backdropImages[numberTable[13]], x,
							middleY, numberTable[2]);
				}
			}

			if (panelImage != null) {
				g.drawImage(panelImage, bannerWidth, bannerY, numberTable[13]);
			}

			if (gradientImage != null) {
				// This loop draws a fixed entry-1 clouds. The second family loops over
				// cloudX.length instead, because layout entry 1 falls in that family and allocates
				// entry-8 clouds.
				for (int i = numberTable[2]; i < numberTable[1]; i++) {
					g.drawImage(gradientImage, cloudX[i], cloudY[i], numberTable[13]);
				}
			}

			if (backdropImages[numberTable[1]] != null) {
				for (int x = -((World.cameraX >> numberTable[13])
						% numberTable[20]); x < World.viewWidth; x += 192) {
					g.drawImage(backdropImages[numberTable[1]],
							x, lowerY, numberTable[2]);
				}
			}
		} else if (layoutId >= numberTable[1]
				&& layoutId <= numberTable[21]) {
			if (panelImage != null) {
				g.drawImage(panelImage, bannerWidth, bannerY, numberTable[13]);
			}

			if (gradientImage != null) {
				for (int i = numberTable[2]; i < cloudX.length; i++) {
					g.drawImage(gradientImage, cloudX[i], cloudY[i], numberTable[13]);
				}
			}

			// Layout entry 1 draws only the banner and clouds and skips every tiled layer.
			if (layoutId != numberTable[1]) {
				if (backdropImages[numberTable[13]] != null) {
					// For example, with a layer shift of 2, a tile width of 64 and cameraX 300:
					// 300>>2 = 75, and 75 % 64 = 11. Copies are then drawn at -11, 53, 117 and
					// onward until x passes viewWidth.
					for (int x = -((World.cameraX >> layerShifts[numberTable[13]])
							% tileWidths[numberTable[13]]); x < World.viewWidth; x += tileWidths[numberTable[13]]) {
						g.drawImage(backdropImages[numberTable[13]], x,
								middleY, numberTable[2]);
					}
				}

				if (backdropImages[numberTable[1]] != null) {
					for (int x = -((World.cameraX >> layerShifts[numberTable[1]])
							% tileWidths[numberTable[1]]); x < World.viewWidth; x += tileWidths[numberTable[1]]) {
						g.drawImage(backdropImages[numberTable[1]], x,
								lowerY, numberTable[2]);
					}
				}

				if (backdropImages[numberTable[0]] != null) {
					for (int x = -((World.cameraX >> layerShifts[numberTable[0]])
							% tileWidths[numberTable[0]]); x < World.viewWidth; x += tileWidths[numberTable[0]]) {
						g.drawImage(backdropImages[numberTable[0]],
								x, footerY, numberTable[2]);
					}
				}

				if (backdropImages[numberTable[2]] != null) {
					for (int x = -((World.cameraX >> layerShifts[numberTable[2]])
							% tileWidths[numberTable[2]]); x < World.viewWidth; x += tileWidths[numberTable[2]]) {
						g.drawImage(backdropImages[numberTable[2]],
								x, bottomY, numberTable[2]);
					}
				}
			}
		} else if (layoutId >= numberTable[15]
				&& layoutId <= numberTable[22]) {
			g.setColor(layoutOffset);
			g.fillRect(numberTable[2], numberTable[2],
					World.viewWidth, World.viewHeight);
			// Layout entry 23 skips the middle layer. Layouts entry 24 and entry 25 anchor it to
			// the bottom of the view instead of middleY.
			if (layoutId != numberTable[23]
					&& backdropImages[numberTable[13]] != null) {
				for (int x = -((World.cameraX >> layerShifts[numberTable[13]])
						% tileWidths[numberTable[13]]); x < World.viewWidth; x += tileWidths[numberTable[13]]) {
					if (layoutId != numberTable[24]
							&& layoutId != numberTable[25]) {
						g.drawImage(backdropImages[numberTable[13]], x,
								middleY, numberTable[2]);
					} else {
						g.drawImage(backdropImages[numberTable[13]], x,
								World.viewHeight
										- ScaledGraphics
												.getImageHeight(backdropImages[numberTable[13]]),
								numberTable[2]);
					}
				}
			}

			if (layoutId != numberTable[23]
					&& layoutId != numberTable[24]
					&& layoutId != numberTable[25]
					&& backdropImages[numberTable[1]] != null) {
				// Level entry 26 draws a single copy of the lower layer at x equal to viewWidth
				// instead of tiling it.
				if (TileMap.levelIndex == numberTable[26]) {
					g.drawImage(backdropImages[numberTable[1]],
							World.viewWidth, lowerY, numberTable[2]);
				} else {
					for (int x = -((World.cameraX >> layerShifts[numberTable[1]])
							% tileWidths[numberTable[1]]); x < World.viewWidth; x += tileWidths[numberTable[1]]) {
						if (layoutId == numberTable[27]) {
							g.drawImage(backdropImages[numberTable[1]], x,
									lowerY + numberTable[25], numberTable[2]);
						} else {
							g.drawImage(backdropImages[numberTable[1]], x,
									lowerY, numberTable[2]);
						}
					}
				}
			}

			if (layoutId != numberTable[24]
					&& layoutId != numberTable[25]
					&& backdropImages[numberTable[0]] != null
					&& TileMap.levelIndex != numberTable[28]) {
				for (int x = -((World.cameraX >> layerShifts[numberTable[0]])
						% tileWidths[numberTable[0]]); x < World.viewWidth; x += tileWidths[numberTable[0]]) {
					g.drawImage(backdropImages[numberTable[0]],
							x, footerY, numberTable[2]);
				}
			}

			// Levels entry 26 and entry 29 paint a solid band from bottomY plus entry 31 downward.
			// The bottom layer is then drawn over it.
			if (TileMap.levelIndex == numberTable[26]
					|| TileMap.levelIndex == numberTable[29]) {
				g.setColor(numberTable[30]);
				g.fillRect(numberTable[2],
						bottomY + numberTable[31],
						World.viewWidth,
						World.viewHeight);
			}

			if (backdropImages[numberTable[2]] != null) {
				for (int x = -((World.cameraX >> layerShifts[numberTable[2]])
						% tileWidths[numberTable[2]]); x < World.viewWidth; x += tileWidths[numberTable[2]]) {
					g.drawImage(backdropImages[numberTable[2]],
							x, bottomY, numberTable[2]);
				}
			}

			// Clouds are drawn last, over the layers. Ids entry 32 and entry 6 draw them raised by
			// entry 33; the return keeps the unshifted pass from also running.
			if (gradientImage != null) {
				if (layoutId != numberTable[32]
						&& layoutId != numberTable[6]) {
					for (int i = numberTable[2]; i < numberTable[1]; i++) {
						g.drawImage(gradientImage,
								cloudX[i],
								cloudY[i],
								numberTable[13]);
					}
					return;
				}
				for (int i = numberTable[2]; i < numberTable[1]; i++) {
					g.drawImage(gradientImage,
							cloudX[i],
							cloudY[i] - numberTable[33],
							numberTable[13]);
				}
			}
		}
	}

	/**
	 * Resets the style to entry 2 so that a style set by showWarning or showBlockingWait does not
	 * carry over. The OK button fires entry 53.
	 */
	public static void showAlert(final String text) {
		alertScreen.style = numberTable[2];
		alertScreen.show(text, null,
				new ActionItem(Strings.okLabel, instance,
						numberTable[53], null),
				null);
		overlay = alertScreen;
	}

	/**
	 * Waits 10 ms before the first frame, then loops until running is cleared. Each iteration
	 * updates state, repaints and then sleeps to pace frames.
	 */
	@Override
	public final void run() {
		try {
			Thread.sleep(10L);
		} catch (final InterruptedException e) {
		}
		running = numberTable[0] != 0;
		while (running) {
			try {
				final long currentTime = System.currentTimeMillis();
				// Because of the !blinkOn guard, the next iteration always turns the flag off
				// again. It therefore stays true for exactly one frame per 780 ms period.
				if (currentTime - lastFrameTime >= 780L && !blinkOn) {
					lastFrameTime = currentTime;
					blinkOn = numberTable[0] != 0;
				} else {
					blinkOn = numberTable[2] != 0;
				}
				if (currentTime - lastSecondTime >= 7800L && !pollCount) {
					lastSecondTime = currentTime;
					pollCount = numberTable[0] != 0;
				} else {
					pollCount = numberTable[2] != 0;
				}
				if (shakeTimer > 0) {
					shakeTimer -= numberTable[0];
				}

				// Screen.tick wraps to entry 2 when it reaches entry 10.
				Screen.tick += numberTable[0];
				if (Screen.tick >= numberTable[10]) {
					Screen.tick = numberTable[2];
				}
				frameCounter += numberTable[0];
				// Every entry-11 frames, the loop checks for idleness: more than 20 s without a
				// touch or key while the menu screen is current destroys the MIDlet.
				if (frameCounter > numberTable[11]) {
					// Leave the game when the menu screen has been idle too long
					if (System.currentTimeMillis() - lastTouchTime > 20000L
							&& currentScreen == menuScreen) {
						GameMidlet.instance.notifyDestroyed();
					}
					frameCounter = numberTable[2];
				}
				// An open overlay gets update instead of the HUD, matching the priority paint and
				// onKeyPressed use. The screen underneath still updates unless paused.
				if (currentScreen != null) {
					if (overlay != null) {
						overlay.update();
					} else if (hud.visible) {
						hud.update();
						hud.scroll();
					}
					if (!isScreenPaused) {
						currentScreen.update();
					}
					currentScreen.animate();
				}
				long currentTime2 = System.currentTimeMillis();
				// Fires the delayed event once. The flag is cleared before dispatch, so a throwing
				// handler is not retried, and its exception is swallowed.
				if (GlobalState.delayActive
						&& currentTime2 > GlobalState.delayUntil) {
					GlobalState.delayActive = numberTable[2] != 0;
					try {
						if (GlobalState.delayedEvent > 0) {
							World.getInstance().onEvent(GlobalState.delayedEvent, null);
						}
					} catch (Exception e2) {
					}
				}
				// Caption.reset runs exactly on the frame the counter reaches zero.
				if (Caption.displayTime > 0) {
					Caption.displayTime -= numberTable[0];
					if (Caption.displayTime == 0) {
						Caption.reset();
					}
				}
				if (isGamePending) {
					resetGame();
				}
				StatsMonitor.tickInterval();
				RetryScheduler.process();
				Creature.update();
				// Decrements the countdown only when at least 1000 ms have passed since the last
				// decrement. Scheduler.onCountdownEnd runs on the decrement that reaches zero.
				if (countdown > 0
						&& (countdownNow = System.currentTimeMillis())
								- lastCountdownTime >= 1000L) {
					lastCountdownTime = countdownNow;
					countdown -= numberTable[0];
					if (countdown == 0) {
						Scheduler.onCountdownEnd();
					}
				}
				// MIDP's serviceRepaints blocks until the pending paint has finished, so the
				// elapsed time measured next includes painting.
				GameCanvas.instance.repaint();
				GameCanvas.instance.serviceRepaints();
				// Frame pacing: with the default 35 ms delay, a 10 ms frame sleeps 25 ms, and a 50
				// ms frame sleeps just 1 ms to yield. A non-positive GameConfig.frameDelay selects
				// the 35 ms default.
				final long elapsed = System.currentTimeMillis() - currentTime;
				final long frameDelay = GameConfig.frameDelay > 0 ? GameConfig.frameDelay
						: 35L;
				final long sleepTime = elapsed < frameDelay ? frameDelay
						- elapsed : 1L;
				try {
					if (elapsed < frameDelay) {
						Thread.sleep(sleepTime);
						continue;
					}
					Thread.sleep(1L);
				} catch (InterruptedException e) {
				}
			} catch (Exception e) {
				try {
					Thread.sleep(1000L);
				} catch (final InterruptedException e1) {
				}
			}
		}
	}

	/**
	 * Places the caller's action in the middle slot of a non-modal alert.
	 */
	public static void showScreen(final String text, final ActionItem action) {
		alertScreen.show(text, null, action, null);
		overlay = alertScreen;
	}

	/**
	 * Cloud i moves by entry 0 on frames divisible by (i + entry 1) << entry 13, so later clouds
	 * drift more slowly. Past the right edge plus the image width shifted right by entry 0, a
	 * cloud wraps to the negative of that shifted width.
	 */
	public static void updateScrolling() {
		if (isLowMemory) {
			return;
		}
		if (gradientImage == null) {
			return;
		}
		for (int i = numberTable[2]; i < cloudX.length; i++) {
			if (frameCounter
					% (i + numberTable[1]
						<< numberTable[13])
					== 0) {

				cloudX[i] += numberTable[0];
				if (cloudX[i] > World.viewWidth
						+ (ScaledGraphics.getImageWidth(gradientImage) >> numberTable[0])) {

					cloudX[i] = -(ScaledGraphics
							.getImageWidth(gradientImage) >> numberTable[0]);
				}
			}
		}
	}

	/**
	 * Clears isPointerDown and sets isInteracting, so the rect tests still answer during a drag.
	 * Resetting pressedIndex to entry 9 drops any pressed button.
	 */
	@Override
	protected final void onPointerDragged(final int x, final int y) {
		isPointerDown = numberTable[2] != 0;
		isInteracting = numberTable[0] != 0;
		Screen.pressedIndex = numberTable[9];
		pointerX = x;
		pointerY = y;
	}

	/**
	 * The last two bytes carry a big-endian 16-bit checksum over the decoded bytes, computed as
	 * checksum*31 + byte mod 65536. For example, decoded bytes 1 and 2 give 1, then 33. A mismatch
	 * or a failed UTF-8 conversion returns an empty string.
	 */
	private static String decodeString(final byte[] encoded) {
		final int length = encoded.length - 2;
		final byte[] result = new byte[length];
		final byte[] key = {};
		for (int i = 0; i < length; i++) {
			result[i] = (byte) ((encoded[i] & 0xFF ^ i
					* 13 & 0xFF
					^ key[i
							* 7
							+ 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = (checksum * 31 + (result[i] & 0xFF)
					& 0xFFFF);
		}
		if (checksum != ((encoded[length] & 0xFF) << 8 | (encoded[length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(result, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * With backdropImages null, drawBackground falls back to a flat fill until loadLayout runs
	 * again.
	 */
	public static void clearImages() {
		backdropImages = null;
		gradientImage = null;
		panelImage = null;
	}

	/**
	 * Stores the id, picks per-layer scroll shifts and band adjustments, and loads the layer
	 * images and the banner and gradient images. It then stacks the bands up from the bottom of
	 * the view, shifts them down toward a target line and places the banner and clouds. Any
	 * loading exception skips the remaining image special cases, but the positions are still
	 * computed.
	 */
	public static void loadLayout(final int id) {
		int footerAdjust = numberTable[2];
		int lowerAdjust = numberTable[2];
		int middleAdjust = numberTable[2];

		layoutId = id;
		// Ids 5 and 10 give the four layers one common shift, entry 0, and leave the labeled
		// block. The other listed ids reach the graded shifts below. Unlisted ids break out and
		// keep the previous layerShifts. Only ids 4, 6, 9 and 13 change the band adjustments.
		setShifts: {
			switch (id) {
			case 2:
			case 3:
			case 7:
			case 8:
			case 11:
			case 12:
			case 14:
			case 15:
				break;
			case 4:
				footerAdjust = numberTable[34];
				lowerAdjust = numberTable[21];
				break;
			case 5:
			case 10: {
				int[] shifts = new int[numberTable[18]];
				shifts[numberTable[2]] = numberTable[0];
				shifts[numberTable[0]] = numberTable[0];
				shifts[numberTable[1]] = numberTable[0];
				shifts[numberTable[13]] = numberTable[0];
				layerShifts = shifts;
				break setShifts;
			}
			case 6:
				footerAdjust = numberTable[25];
				break;
			case 9:
				footerAdjust = numberTable[22];
				lowerAdjust = numberTable[14];
				middleAdjust = numberTable[21];
				break;
			case 13:
				footerAdjust = numberTable[10];
				break;
			case 16:
				break;
			default:
				break setShifts;
			}
			// Graded shifts: the four layers get entries 0, 1, 13 and 18.
			int[] shifts = new int[numberTable[18]];
			shifts[numberTable[2]] = numberTable[0];
			shifts[numberTable[0]] = numberTable[1];
			shifts[numberTable[1]] = numberTable[13];
			shifts[numberTable[13]] = numberTable[18];
			layerShifts = shifts;
		}
		// With blank backgrounds, no images are kept and every band sits at viewHeight. Banner and
		// cloud positions are still set, so code that reads them finds valid arrays.
		if (GameConfig.blankBackground) {
			layoutOffset = numberTable[2];
			backdropImages = null;
			tileWidths = new int[numberTable[18]];
			gradientImage = null;
			panelImage = null;
			MainGameCanvas.hasBackdrop = numberTable[2] != 0;
			bodyY = World.viewHeight;
			topY = World.viewHeight;
			upperY = World.viewHeight;
			lowerY = World.viewHeight;
			middleY = World.viewHeight;
			bottomY = World.viewHeight;
			footerY = World.viewHeight;
			bannerWidth = numberTable[13] * World.viewWidth / numberTable[18];
			bannerY = bodyY / numberTable[13];
			int[] xs = new int[numberTable[1]];
			xs[numberTable[2]] = World.viewWidth / numberTable[13];
			xs[numberTable[0]] = numberTable[1] * World.viewWidth / numberTable[13];
			cloudX = xs;
			int[] ys = new int[numberTable[1]];
			ys[numberTable[2]] = bodyY / numberTable[1] - numberTable[23];
			ys[numberTable[0]] = bodyY / numberTable[1] + numberTable[23];
			cloudY = ys;
			return;
		}
		layoutOffset = LayoutData.backgroundColors[MainGameCanvas.layoutId];
		// Each layer image loads in its own try, so one missing layer leaves a null entry and the
		// others still load.
		try {
			if (!MainGameCanvas.isLowMemory) {
				backdropImages = new Image[numberTable[18]];
				tileWidths = new int[numberTable[18]];
				for (int i = numberTable[2]; i < numberTable[18]; i++) {
					try {
						// The layer name is built from frameImagePrefix, the layer index, the
						// LayoutData value and extraImageName. A LayoutData value of entry 9 means
						// that layer has no image.
						if (LayoutData.layerImages[MainGameCanvas.layoutId][i] != numberTable[9]) {
							MainGameCanvas.backdropImages[i] = MainGameCanvas
									.loadImage(MainGameCanvas.frameImagePrefix
											+ i
											+ LayoutData.layerImages[MainGameCanvas.layoutId][i]
											+ MainGameCanvas.extraImageName);
						}
					} catch (Exception e) {
					}
					if (MainGameCanvas.backdropImages[i] != null) {
						MainGameCanvas.tileWidths[i] = ScaledGraphics
								.getImageWidth(MainGameCanvas.backdropImages[i]);
					}
				}

				// Layout entry 14 uses the border image for layers entry 0 and entry 1.
				if (MainGameCanvas.layoutId == numberTable[14]) {
					MainGameCanvas.backdropImages[numberTable[0]] = MainGameCanvas
							.loadImage(MainGameCanvas.borderImageName);
					MainGameCanvas.backdropImages[numberTable[1]] = MainGameCanvas
							.loadImage(MainGameCanvas.borderImageName);
					MainGameCanvas.tileWidths[numberTable[0]] = ScaledGraphics
							.getImageWidth(MainGameCanvas.backdropImages[numberTable[0]]);
					MainGameCanvas.tileWidths[numberTable[1]] = ScaledGraphics
							.getImageWidth(MainGameCanvas.backdropImages[numberTable[1]]);
				}
				if (MainGameCanvas.layoutId == numberTable[25]) {
					MainGameCanvas.backdropImages[numberTable[13]] = MainGameCanvas
							.loadImage(MainGameCanvas.lowerBandName);
					MainGameCanvas.tileWidths[numberTable[13]] = ScaledGraphics
							.getImageWidth(MainGameCanvas.backdropImages[numberTable[13]]);
				}

				// Layouts entry 27, entry 6 and entry 22 pin bottomY and footerY to the screen
				// bottom. Non-pointer devices lift them by entry 26, or by entry 35 for layout
				// entry 22. For example, screen height 320 with layer heights 40 and 30 gives
				// bottomY 280 and footerY 250.
				if (MainGameCanvas.layoutId == numberTable[27]) {
					if (MainGameCanvas.hasPointer) {
						MainGameCanvas.footerY = (MainGameCanvas.bottomY = MainGameCanvas.screenHeight
								- ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[2]]))
								- ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[0]]);
					} else {
						MainGameCanvas.footerY = (MainGameCanvas.bottomY = MainGameCanvas.screenHeight
								- ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[2]])
								- numberTable[26])
								- ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[0]]);
					}
				}

				if (MainGameCanvas.layoutId == numberTable[6]
						&& MainGameCanvas.hasPointer) {
					MainGameCanvas.footerY = (MainGameCanvas.bottomY = MainGameCanvas.screenHeight
							- ScaledGraphics
									.getImageHeight(MainGameCanvas.backdropImages[numberTable[2]]))
							- ScaledGraphics
									.getImageHeight(MainGameCanvas.backdropImages[numberTable[0]])
							+ numberTable[12];
				}

				if (MainGameCanvas.layoutId == numberTable[22]) {
					if (MainGameCanvas.hasPointer) {
						MainGameCanvas.footerY = (MainGameCanvas.bottomY = MainGameCanvas.screenHeight
								- ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[2]]))
								- ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[0]])
								+ numberTable[12];
					} else {
						MainGameCanvas.footerY = (MainGameCanvas.bottomY = MainGameCanvas.screenHeight
								- ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[2]])
								- numberTable[35])
								- ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[0]])
								+ numberTable[12];
					}
				}
			}
			// Banner and gradient images for the first family. The checks that follow override
			// them for particular ids.
			if (MainGameCanvas.layoutId >= 0
					&& MainGameCanvas.layoutId <= numberTable[0]) {
				MainGameCanvas.gradientImage = MainGameCanvas
						.loadImage(MainGameCanvas.leftBandName);
				MainGameCanvas.panelImage = MainGameCanvas
						.loadImage(MainGameCanvas.overlayName);
			} else {
				MainGameCanvas.gradientImage = null;
				MainGameCanvas.panelImage = null;
			}

			if (MainGameCanvas.layoutId == numberTable[1]) {
				MainGameCanvas.gradientImage = MainGameCanvas
						.loadImage(MainGameCanvas.bandImageName);
				MainGameCanvas.panelImage = MainGameCanvas
						.loadImage(MainGameCanvas.tileSuffixB);
			}

			if (MainGameCanvas.layoutId == numberTable[15]
					|| MainGameCanvas.layoutId == numberTable[24]
					|| MainGameCanvas.layoutId == numberTable[25]) {
				if (TileMap.levelIndex == numberTable[31]) {
					MainGameCanvas.gradientImage = null;
				} else {
					MainGameCanvas.gradientImage = MainGameCanvas
							.loadImage(MainGameCanvas.leftBandName);
				}
			}

			if (id == numberTable[32]
					|| id == numberTable[6]) {
				MainGameCanvas.gradientImage = MainGameCanvas
						.loadImage(MainGameCanvas.suffixCache);
			}
		} catch (Exception e) {
		}
		// A backdrop is reported only outside low-memory mode.
		MainGameCanvas.hasBackdrop = numberTable[2] != 0;
		if (!MainGameCanvas.isLowMemory) {
			MainGameCanvas.hasBackdrop = numberTable[0] != 0;
			// For the first family, bodyY sits above the three stacked layers, overlapped by entry
			// 24.
			if (MainGameCanvas.backdropImages[numberTable[2]] != null
					&& MainGameCanvas.backdropImages[numberTable[0]] != null
					&& MainGameCanvas.backdropImages[numberTable[1]] != null) {
				MainGameCanvas.bodyY = World.viewHeight
						- (ScaledGraphics
								.getImageHeight(MainGameCanvas.backdropImages[numberTable[2]])
								+ ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[0]])
								+ ScaledGraphics
										.getImageHeight(MainGameCanvas.backdropImages[numberTable[1]]))
						+ numberTable[24];
			}

			// Bands stack upward from the view bottom. For example, a view height of 320 with
			// layer heights 40, 30 and 50 gives topY 280, upperY 250 and lowerY 200.
			if (MainGameCanvas.backdropImages[numberTable[2]] != null) {
				MainGameCanvas.topY = World.viewHeight
						- ScaledGraphics
								.getImageHeight(MainGameCanvas.backdropImages[numberTable[2]]);
			}

			if (MainGameCanvas.backdropImages[numberTable[0]] != null) {
				MainGameCanvas.upperY = MainGameCanvas.topY
						- ScaledGraphics
								.getImageHeight(MainGameCanvas.backdropImages[numberTable[0]]);
			}

			if (MainGameCanvas.backdropImages[numberTable[1]] != null) {
				MainGameCanvas.lowerY = MainGameCanvas.upperY
						- ScaledGraphics
								.getImageHeight(MainGameCanvas.backdropImages[numberTable[1]]);
			}

			if (MainGameCanvas.backdropImages[numberTable[13]] != null) {
				MainGameCanvas.middleY = MainGameCanvas.upperY
						- ScaledGraphics
								.getImageHeight(MainGameCanvas.backdropImages[numberTable[13]])
						- numberTable[14];
			}

			// For ids between entry 1 and entry 32, these lines restack the bands: bottomY above
			// layer entry 2, then footerY, then middleY and bodyY. lowerY is measured up from
			// footerY. The adjustments chosen by the switch are applied here.
			if (MainGameCanvas.layoutId >= numberTable[1]
					&& MainGameCanvas.layoutId <= numberTable[32]) {
				int y;
				MainGameCanvas.bottomY = y = World.viewHeight
						- ScaledGraphics
								.getImageHeight(MainGameCanvas.backdropImages[numberTable[2]]);
				if (MainGameCanvas.backdropImages[numberTable[0]] != null) {
					y = y
							- ScaledGraphics
									.getImageHeight(MainGameCanvas.backdropImages[numberTable[0]])
							+ footerAdjust;
				}
				MainGameCanvas.footerY = y;
				if (MainGameCanvas.backdropImages[numberTable[13]] != null) {
					y = y
							- ScaledGraphics
									.getImageHeight(MainGameCanvas.backdropImages[numberTable[13]])
							+ middleAdjust;
				}
				MainGameCanvas.middleY = y;
				MainGameCanvas.bodyY = y;
				if (MainGameCanvas.backdropImages[numberTable[1]] != null) {
					MainGameCanvas.lowerY = MainGameCanvas.footerY
							- ScaledGraphics
									.getImageHeight(MainGameCanvas.backdropImages[numberTable[1]])
							+ lowerAdjust;
				}

				if (MainGameCanvas.layoutId == numberTable[1]) {
					MainGameCanvas.bodyY = MainGameCanvas.screenHeight;
				}
			}
		}
		// Computes how far to push the bands down so that footerY (or upperY outside ids entry 1
		// to entry 25) reaches the target line. Negative values clamp to zero, so bands only move
		// down. For example, target 213 with footerY 180 shifts by 33, while footerY 250 gives
		// -37, clamped to 0.
		int shift;
		if (MainGameCanvas.layoutId >= numberTable[1]
				&& MainGameCanvas.layoutId <= numberTable[25]) {
			shift = numberTable[1] * World.viewHeight / numberTable[13]
					- MainGameCanvas.footerY;
		} else {
			shift = numberTable[1] * World.viewHeight / numberTable[13]
					- MainGameCanvas.upperY;
		}
		if (shift < 0) {
			shift = numberTable[2];
		}
		if (TileMap.levelIndex == numberTable[36]
				&& TileMap.levelIndex == numberTable[37]) {
			MainGameCanvas.bottomY += shift;
		}
		// footerY is shifted only for ids entry 1 to entry 21. bottomY moves only under the level
		// condition above.
		if (MainGameCanvas.layoutId >= numberTable[1]
				&& MainGameCanvas.layoutId <= numberTable[21]) {
			MainGameCanvas.footerY += shift;
		}

		MainGameCanvas.bodyY += shift;
		MainGameCanvas.topY += shift;
		MainGameCanvas.upperY += shift;
		MainGameCanvas.lowerY += shift;
		MainGameCanvas.middleY += shift;

		// The banner and cloud positions come from the final bodyY, so they follow the shift.
		MainGameCanvas.bannerWidth = numberTable[13]
				* World.viewWidth
				/ numberTable[18];
		MainGameCanvas.bannerY = MainGameCanvas.bodyY
				/ numberTable[13];

		MainGameCanvas.cloudX = new int[numberTable[1]];
		MainGameCanvas.cloudY = new int[numberTable[1]];
		MainGameCanvas.cloudX[numberTable[2]] = World.viewWidth
				/ numberTable[13];
		MainGameCanvas.cloudY[numberTable[2]] = MainGameCanvas.bodyY
				/ numberTable[1] - numberTable[23];

		MainGameCanvas.cloudX[numberTable[0]] = numberTable[1]
				* World.viewWidth
				/ numberTable[13];
		MainGameCanvas.cloudY[numberTable[0]] = MainGameCanvas.bodyY
				/ numberTable[1] + numberTable[23];

		// Layout entry 1 replaces the two clouds with entry-8 clouds and moves the banner.
		if (MainGameCanvas.layoutId == numberTable[1]) {
			MainGameCanvas.bannerY = MainGameCanvas.bodyY
					/ numberTable[8];
			MainGameCanvas.cloudX = new int[numberTable[8]];
			MainGameCanvas.cloudY = new int[numberTable[8]];
			MainGameCanvas.cloudX[numberTable[2]] = World.viewWidth
					/ numberTable[13];
			MainGameCanvas.cloudY[numberTable[2]] = MainGameCanvas.bodyY
					/ numberTable[13]
					- numberTable[38];

			MainGameCanvas.cloudX[numberTable[0]] = numberTable[13]
					* World.viewWidth
					/ numberTable[18];
			MainGameCanvas.cloudY[numberTable[0]] = MainGameCanvas.bodyY
					/ numberTable[13]
					+ numberTable[25];

			MainGameCanvas.cloudX[numberTable[1]] = World.viewWidth
					/ numberTable[13]
					- numberTable[6];
			MainGameCanvas.cloudY[numberTable[1]] = MainGameCanvas.bodyY
					/ numberTable[13]
					+ numberTable[25];

			MainGameCanvas.cloudX[numberTable[13]] = World.viewWidth
					/ numberTable[6];
			MainGameCanvas.cloudY[numberTable[13]] = MainGameCanvas.bodyY
					/ numberTable[1]
					+ numberTable[25];

			MainGameCanvas.cloudX[numberTable[18]] = numberTable[1]
					* World.viewWidth
					/ numberTable[13]
					+ numberTable[39];
			MainGameCanvas.cloudY[numberTable[18]] = MainGameCanvas.bodyY
					/ numberTable[13]
					+ numberTable[25];
		}

		// These overrides come after the shift: layout entry 23 pins bottomY and footerY to
		// World.floorY minus entry 40, layout entry 14 places the middle band above the lower one,
		// and layouts entry 24 and entry 25 zero middleY.
		if (!MainGameCanvas.isLowMemory) {
			if (MainGameCanvas.layoutId == numberTable[23]) {
				MainGameCanvas.bottomY = MainGameCanvas.footerY = World.floorY
						- numberTable[40];
			}

			if (MainGameCanvas.layoutId == numberTable[14]
					&& MainGameCanvas.backdropImages[numberTable[13]] != null) {
				MainGameCanvas.middleY = MainGameCanvas.lowerY
						- ScaledGraphics
								.getImageHeight(MainGameCanvas.backdropImages[numberTable[13]]);

			}
			if (MainGameCanvas.layoutId == numberTable[24]
					|| MainGameCanvas.layoutId == numberTable[25]) {
				MainGameCanvas.middleY = numberTable[2];
			}
		}
	}

	/**
	 * Clears the pending flag first so run does not call this again on the next frame. It shows
	 * level select, clears the world, rebuilds the layout from TileMap.volumeLevel and empties the
	 * world lists. An exception abandons the remaining steps silently.
	 */
	public void resetGame() {
		isGamePending = numberTable[2] != 0;
		levelSelectScreen.show();
		try {
			TileActor.resetAnimations();
			World.clearActors();
			World.clearMap();
			clearSelections();
			Caption.reset();
			World.setLoading(numberTable[0] != 0);
			World.cameraX = numberTable[12];
			loadLayout(TileMap.volumeLevel);
			World.actorList.removeAllElements();
			World.effectList.removeAllElements();
			World.textList.removeAllElements();
			World.itemList.removeAllElements();
			Player.pending = null;
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Draws in layers: the current screen first, then caption, overlay or HUD, the map, and
	 * finally the countdown box. Any exception ends the frame early, leaving it partly drawn.
	 */
	@Override
	protected final void paint(final Graphics g) {
		try {
			drawer.canvas = g;

			if (currentScreen != null && !isScreenPaused) {
				currentScreen.paint(drawer);
				// Restoring the full-screen clip keeps later layers from being cut by a clip the
				// screen left behind.
				drawer.setClip(numberTable[2], numberTable[2], screenWidth, screenHeight);
			}
			// Translating by the negative of the current translation puts the origin back at 0,0.
			drawer.translate(-drawer.getTranslateX(),
					-drawer.getTranslateY());
			drawer.setClip(numberTable[2], numberTable[2], screenWidth, screenHeight);

			Caption.draw(drawer);

			// An open overlay hides the HUD, the same priority run uses.
			if (overlay != null) {
				overlay.draw(drawer);
			} else if (hud.visible) {
				MainGameCanvas.hud.paint(drawer);
			}

			TileMap.drawMap2(drawer);

			if (MainGameCanvas.countdown <= 0) {
				return;
			}
			WidgetRenderer.drawFramedBox(numberTable[46],
					screenHeight - numberTable[47],
					screenWidth - numberTable[10],
					numberTable[48],
					drawer);
			// Animates from frames stacked vertically in backImage: the source Y is (frameCounter
			// % entry 13) << entry 18, and each frame is entry 22 square.
			drawer.drawRegion(MainGameCanvas.backImage,
					numberTable[2],
					MainGameCanvas.frameCounter
							% numberTable[13]
							<< numberTable[18],
					numberTable[22],
					numberTable[22],
					numberTable[2], halfWidth,
					screenHeight - numberTable[49],
					numberTable[13]);
			BitmapFont.dialogFont.drawString(drawer,
					MainGameCanvas.countdownPrefix
							+ MainGameCanvas.countdown + "",
					halfWidth, screenHeight - numberTable[50],
					numberTable[1]);
			return;
		} catch (final Exception e) {
			return;
		}
	}

	/**
	 * Loads entry-13 digit images and allocates the two touch slots, marking both free with entry
	 * 9. All of it is skipped in low-memory mode.
	 */
	private static void initDigitImages() {
		if (!isLowMemory) {
			digitImages = new Image[numberTable[13]];
			for (int i = numberTable[2]; i < numberTable[13]; i++) {
				digitImages[i] = loadImage(digitPrefixB + i
						+ extraImageName);
			}
			touchX = new int[numberTable[1]];
			touchY = new int[numberTable[1]];
			touchState = new int[numberTable[1]];
			touchState[numberTable[2]] = touchState[numberTable[0]] = numberTable[9];
		}
	}

	/**
	 * Draws the same animated backImage frame as the countdown box, at the caller's position.
	 */
	public static void drawStatusBar(final int x, final int y,
			final ScaledGraphics g, final boolean flag) {
		final int frame = frameCounter % numberTable[13];
		g.drawRegion(MainGameCanvas.backImage,
				numberTable[2],
				frame << numberTable[18],
				numberTable[22],
				numberTable[22],
				numberTable[2], x, y,
				numberTable[13]);
	}

	/**
	 * Shows a modal alert with no buttons, so it stays until code clears overlay, for example
	 * through clearSelections.
	 */
	public static void showWarning(final String text) {
		alertScreen.style = numberTable[51];
		alertScreen.show(text, null, null, null);
		overlay = alertScreen;
		alertScreen.modal = numberTable[0] != 0;
	}

	/**
	 * Advances each busy slot one frame and frees it on reaching entry 8, the frame count
	 * tileImages was loaded with, so drawTiles never indexes past the loaded frames. Slot 0 drifts
	 * left, the other slot drifts right, and both rise.
	 */
	public final void advanceAnimations() {
		if (isLowMemory) {
			return;
		}
		for (int i = numberTable[2]; i < numberTable[1]; i++) {
			if (tileAnim[i] != numberTable[9]) {
				tileAnim[i] += numberTable[0];
				if (tileAnim[i] >= numberTable[8]) {
					tileAnim[i] = numberTable[9];
				}
				if (i == 0) {
					tileX[i] -= numberTable[0];
				} else {
					tileX[i] += numberTable[0];
				}
				tileY[i] -= numberTable[0];
			}
		}
	}

	/**
	 * A press does not set isPointerDown. It clears isDragged when it lands at least entry 14 away
	 * from the last release on either axis. The ring index wraps after entry 13, so touchHistory,
	 * sized by entry 18, must hold more than entry 13 slots.
	 */
	@Override
	protected final void onPointerPressed(final int x, final int y) {
		if (MathUtil.abs(x - lastPressX) >= numberTable[14]
				|| MathUtil.abs(y - lastPressY) >= numberTable[14]) {
			isDragged = numberTable[2] != 0;
		}
		pointerX = x;
		pointerY = y;

		touchIndex += numberTable[0];
		if (touchIndex > numberTable[13]) {
			touchIndex = numberTable[2];
		}

		touchHistory[touchIndex] = new Bounds(x, y);
	}

	/**
	 * Shows the same modal, button-less alert as showWarning, with the please-wait text.
	 */
	public static void showBlockingWait() {
		alertScreen.style = numberTable[51];
		alertScreen.show(Strings.pleaseWaitText, null, null, null);
		overlay = alertScreen;
		alertScreen.modal = numberTable[0] != 0;
	}

	/**
	 * The connect message is versionPrefix + version + ":" + build. In debug mode it also gets one
	 * of two suffixes, chosen by isTestBuild.
	 */
	public static void connectToServer(final int score) {
		String message;
		message = versionPrefix + GameMidlet.version + ":" + GameMidlet.build;
		if (isDebugMode) {
			if (!isTestBuild) {
				message = message + debugSuffix;
			} else {
				message = message + debugSuffixB;
			}
		}
		NetworkClient.getInstance().connect(message);
	}

	/**
	 * Places the close button explicitly, at x = screenWidth / entry 1 - entry 38 and y =
	 * screenHeight - entry 40. The button fires the caller's eventId.
	 */
	public static void showLabelDialog(final String text, final int eventId,
			final Object data) {
		alertScreen.show(text, null, new ActionItem(
				Strings.closeLabel, instance, eventId, null,
				screenWidth / numberTable[1] - numberTable[38], screenHeight
						- numberTable[40]),
				null);
		overlay = alertScreen;
	}

	/**
	 * Resets every input field's constraints to entry 51 and drops the overlay. The null checks
	 * allow calls before initScreens has built the forms.
	 */
	public static void clearSelections() {
		if (inputForm != null) {
			inputForm.field.setConstraints(numberTable[51]);
		}
		if (inputScreen != null) {
			inputScreen.field.setConstraints(numberTable[51]);
			inputScreen.secondField.setConstraints(numberTable[51]);
		}

		overlay = null;
	}

	/**
	 * Unpauses the screen and marks a game reset pending, which run picks up on its next
	 * iteration.
	 */
	public final void setPaused() {
		isScreenPaused = numberTable[2] != 0;
		isGamePending = numberTable[0] != 0;
	}

	/**
	 * Clears lastKey and the key's keyDown entry. Keys that latch a release also set keyReleased.
	 * MIDP reports number keys by character code: 48 to 57 for '0' to '9', 35 for '#' and 42 for
	 * '*'.
	 */
	@Override
	protected final void onKeyReleased(final int key) {
		lastKey = numberTable[2];
		switch (key) {
		case -39:
		case -2:
			keyDown[numberTable[23]] = numberTable[2] != 0;
			return;
		case -38:
		case -1:
			keyDown[numberTable[1]] = numberTable[2] != 0;
			return;
		case -22:
		case -7:
			keyDown[numberTable[32]] = numberTable[2] != 0;
			keyReleased[numberTable[32]] = numberTable[0] != 0;
			return;
		case -21:
		case -6:
			keyDown[numberTable[25]] = numberTable[2] != 0;
			keyReleased[numberTable[25]] = numberTable[0] != 0;
			return;
		case -5:
		case 10:
			keyDown[numberTable[8]] = numberTable[2] != 0;
			keyReleased[numberTable[8]] = numberTable[0] != 0;
			return;
		case -4:
			keyDown[numberTable[21]] = numberTable[2] != 0;
			return;
		case -3:
			keyDown[numberTable[18]] = numberTable[2] != 0;
			return;
		case 35:
			keyDown[numberTable[24]] = numberTable[2] != 0;
			keyReleased[numberTable[24]] = numberTable[0] != 0;
			return;
		case 42:
			keyDown[numberTable[14]] = numberTable[2] != 0;
			keyReleased[numberTable[14]] = numberTable[0] != 0;
			return;
		case 48:
			keyDown[numberTable[2]] = numberTable[2] != 0;
			keyReleased[numberTable[2]] = numberTable[0] != 0;
			return;
		// These release guards mean that if the screen changes between press and release, keyDown
		// stays set until clearDrawFlags runs.
		case 49:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open) {
				keyDown[numberTable[0]] = numberTable[2] != 0;
				keyReleased[numberTable[0]] = numberTable[0] != 0;
			}
			return;
		case 50:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open) {
				keyDown[numberTable[1]] = numberTable[2] != 0;
				keyReleased[numberTable[1]] = numberTable[0] != 0;
			}
			return;
		case 51:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open) {
				keyDown[numberTable[13]] = numberTable[2] != 0;
				keyReleased[numberTable[13]] = numberTable[0] != 0;
			}
			return;
		case 52:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open) {
				keyDown[numberTable[18]] = numberTable[2] != 0;
				keyReleased[numberTable[18]] = numberTable[0] != 0;
			}
			return;
		case 53:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open) {
				keyDown[numberTable[8]] = numberTable[2] != 0;
				keyReleased[numberTable[8]] = numberTable[0] != 0;
			}
			break;
		case 54:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open) {
				keyDown[numberTable[21]] = numberTable[2] != 0;
				keyReleased[numberTable[21]] = numberTable[0] != 0;
			}
			return;
		case 55:
			keyDown[numberTable[15]] = numberTable[2] != 0;
			keyReleased[numberTable[15]] = numberTable[0] != 0;
			return;
		case 56:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open) {
				keyDown[numberTable[23]] = numberTable[2] != 0;
				keyReleased[numberTable[23]] = numberTable[0] != 0;
			}
			return;
		case 57:
			keyDown[numberTable[34]] = numberTable[2] != 0;
			keyReleased[numberTable[34]] = numberTable[0] != 0;
			return;
		default:
			break;
		}
	}

	/**
	 * Same test as isInsideRect: raw screen coordinates, inclusive edges.
	 */
	public static boolean isInsideRect2(final int x, final int y,
			final int w, final int h) {
		if (!isPointerDown && !isInteracting) {
			return numberTable[2] != 0;
		}
		if (pointerX >= x
				&& pointerX <= x + w
				&& pointerY >= y
				&& pointerY <= y + h) {
			return numberTable[0] != 0;
		}
		return numberTable[2] != 0;
	}

	/**
	 * Picks the resource prefix by platform. Image.createImage failures are swallowed and return
	 * null, so every caller has to null-check the result.
	 */
	public static Image loadImage(final String name) {
		String url;
		if (GameConfig.platform == numberTable[1]) {
			url = resPrefixA + name;
		} else if (GameConfig.platform == numberTable[0]) {
			url = resPrefixB + name;
		} else {
			url = "" + ScaledGraphics.imagePath + name;
		}

		Image image = null;
		try {
			image = Image.createImage(url);
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * Packs a Short and then a String into one vector that becomes the data of the first button,
	 * which fires entry 55. The second button fires entry 52.
	 */
	public final void showDialogWithData(final String text1, final String text2,
			final short data, final String data3, final String dialogText) {
		final SyncVector items = new SyncVector();
		items.addElement(new Short(data));
		items.addElement(data3);
		alertScreen
				.show(dialogText,
						new ActionItem(text1, this,
								numberTable[55], items),
						null,
						new ActionItem(text2, this, numberTable[52],
								null));
		overlay = alertScreen;
	}

	/**
	 * Clears every latched keyHeld entry and the interacting flag. Pollers call this after
	 * consuming presses.
	 */
	public static void resetTouchFlags() {
		for (int i = numberTable[2]; i < numberTable[27]; i++) {
			keyHeld[i] = numberTable[2] != 0;
		}
		isInteracting = numberTable[2] != 0;
	}

	/**
	 * Clears every keyDown entry; keyHeld and keyReleased are left untouched.
	 */
	public static void clearDrawFlags() {
		for (int i = numberTable[2]; i < numberTable[27]; i++) {
			keyDown[i] = numberTable[2] != 0;
		}
	}

	/**
	 * Sets isPointerDown and isDragged, and records the release position and time that
	 * isTouchInRect, isTapRecent and the idle check read.
	 */
	@Override
	protected final void onPointerReleased(final int x, final int y) {
		isPointerDown = numberTable[0] != 0;
		isDragged = numberTable[0] != 0;
		lastTouchTime = System.currentTimeMillis();
		lastPressX = x;
		lastPressY = y;

		pointerX = x;
		pointerY = y;
	}

	/**
	 * The accept button and a blank-labelled middle item both fire menuItemId1 with data1. The
	 * cancel button fires menuItemId2 with data2.
	 */
	public static void showTwoChoices(final String text, final int menuItemId1,
			final Object data1, final int menuItemId2,
			final Object data2) {
		choiceKeyPrefix.concat(String.valueOf(menuItemId2));
		alertScreen.show(text, new ActionItem(
				Strings.acceptLabel, instance, menuItemId1, data1),
				new ActionItem("", instance, menuItemId1,
						data1),
				new ActionItem(Strings.cancelLabel, instance,
						menuItemId2, data2));
		overlay = alertScreen;
	}

	/**
	 * Fills only the left and right slots of the alert; the middle slot is null.
	 */
	public static void showChoice(final String text1, final ActionItem text2,
			final ActionItem text3) {
		alertScreen.show(text1, text2, null, text3);
		overlay = alertScreen;
	}

	/**
	 * Tests in world space. The lower edge extends entry 46 past the view, so items just below the
	 * bottom still draw.
	 */
	public static boolean isInsideView(final int x, final int y) {
		if (x < World.cameraX) {
			return numberTable[2] != 0;
		}
		if (x > World.cameraX + World.viewWidth) {
			return numberTable[2] != 0;
		}
		if (y < World.cameraY) {
			return numberTable[2] != 0;
		}
		if (y <= World.cameraY + World.viewHeight
				+ numberTable[46]) {
			return numberTable[0] != 0;
		}
		return numberTable[2] != 0;
	}

	/**
	 * Has an OK button that fires entry 52, yet is marked modal.
	 */
	public static void showAlertScreen(final String dialogText) {
		alertScreen.show(dialogText, null,
				new ActionItem(Strings.okLabel, instance,
						numberTable[52], null),
				null);
		overlay = alertScreen;

		alertScreen.modal = numberTable[0] != 0;
	}

	/**
	 * Every string field is decoded once at class load. This must happen before initNumberTable
	 * and anything else that reads these names.
	 */
	private static void initStrings() {
		systemPropName = decodeString(new byte[] {});
		propertyPrefix = decodeString(new byte[] {});
		tilePrefix = decodeString(new byte[] {});
		extraImageName = decodeString(new byte[] {});
		titleImageName = decodeString(new byte[] {});
		digitPrefix = decodeString(new byte[] {});
		byte[] rmsKeyBytes = new byte[12];
		rmsKeyBytes[0] = -114;
		rmsKeyBytes[1] = 51;
		rmsKeyBytes[2] = 10;
		rmsKeyBytes[3] = 1;
		rmsKeyBytes[4] = -118;
		rmsKeyBytes[5] = -72;
		rmsKeyBytes[6] = -6;
		rmsKeyBytes[7] = 108;
		rmsKeyBytes[8] = 14;
		rmsKeyBytes[9] = -122;
		rmsKeyBytes[11] = -12;
		rmsKey = decodeString(rmsKeyBytes);

		versionPrefix = decodeString(new byte[] {});
		debugSuffix = decodeString(new byte[] {});
		debugSuffixB = decodeString(new byte[] {});
		frameImagePrefix = decodeString(new byte[] {});
		borderImageName = decodeString(new byte[] {});
		lowerBandName = decodeString(new byte[] {});
		leftBandName = decodeString(new byte[] {});
		overlayName = decodeString(new byte[] {});
		bandImageName = decodeString(new byte[] {});
		tileSuffixB = decodeString(new byte[] {});
		suffixCache = decodeString(new byte[] {});
		countdownPrefix = decodeString(new byte[] {});
		choiceKeyPrefix = decodeString(new byte[] {});
		resPrefixA = decodeString(new byte[] {});
		resPrefixB = decodeString(new byte[] {});
		digitPrefixB = decodeString(new byte[] {});
		menuTitle = decodeString(new byte[] {});
		menuItemName = decodeString(new byte[] {});
		numberTableSource = decodeString(new byte[] {});
	}

	/**
	 * Records activity time first, so key presses also count for the idle exit and isTapRecent. An
	 * open overlay takes the key before the current screen sees it; otherwise the screen gets it
	 * before the key flags are set.
	 */
	@Override
	protected final void onKeyPressed(final int key) {
		lastTouchTime = System.currentTimeMillis();
		// lastKey is kept only for codes in two ranges (entries 36 to 41 and 42 to 43) or equal to
		// entries 14, 23, 32 or 44.
		if (key >= numberTable[36] && key <= numberTable[41]
				|| key >= numberTable[42] && key <= numberTable[43]
				|| key == numberTable[14]
				|| key == numberTable[23]
				|| key == numberTable[32]
				|| key == numberTable[44]) {
			lastKey = key;
		}

		if (overlay != null) {
			overlay.onKey(key);
			lastKey = numberTable[2];
			return;
		}
		// currentScreen must be non-null here; there is no guard.
		currentScreen.keyPressed(key);
		switch (key) {
		case -39:
		case -2:
			if (currentScreen instanceof World) {
				Player.getInstance();
			}
			keyDown[numberTable[23]] = numberTable[0] != 0;
			keyHeld[numberTable[23]] = numberTable[0] != 0;
			return;
		case -38:
		case -1:
			if (currentScreen instanceof World) {
				Player.getInstance();
			}
			keyDown[numberTable[1]] = numberTable[0] != 0;
			keyHeld[numberTable[1]] = numberTable[0] != 0;
			return;
		case -22:
		case -7:
			keyDown[numberTable[32]] = numberTable[0] != 0;
			keyHeld[numberTable[32]] = numberTable[0] != 0;
			return;
		case -21:
		case -6:
			keyDown[numberTable[25]] = numberTable[0] != 0;
			keyHeld[numberTable[25]] = numberTable[0] != 0;
			return;
		case -5:
		case 10:
			// While chat is open, this key sends event entry 45 to the chat and sets no flags.
			// Otherwise it deactivates GameConfig unless a world menu is open.
			if (ChatInput.getInstance().open) {
				ChatInput.getInstance().onEvent(numberTable[45], null);
				return;
			}
			if (currentScreen instanceof World) {
				Player.getInstance();
			}
			if (!World.isMenuOpen()) {
				GameConfig.setActive(numberTable[2] != 0);
			}
			keyDown[numberTable[8]] = numberTable[0] != 0;
			keyHeld[numberTable[8]] = numberTable[0] != 0;
			return;
		case -4:
			if (currentScreen instanceof World) {
				Player.getInstance();
			}
			keyDown[numberTable[21]] = numberTable[0] != 0;
			keyHeld[numberTable[21]] = numberTable[0] != 0;
			return;
		case -3:
			if (currentScreen instanceof World) {
				Player.getInstance();
			}
			keyDown[numberTable[18]] = numberTable[0] != 0;
			keyHeld[numberTable[18]] = numberTable[0] != 0;
			return;
		case 35:
			keyDown[numberTable[24]] = numberTable[0] != 0;
			keyHeld[numberTable[24]] = numberTable[0] != 0;
			return;
		case 42:
			keyDown[numberTable[14]] = numberTable[0] != 0;
			keyHeld[numberTable[14]] = numberTable[0] != 0;
			return;
		case 48:
			keyDown[numberTable[2]] = numberTable[0] != 0;
			keyHeld[numberTable[2]] = numberTable[0] != 0;
			return;
		case 49:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open) {
				keyDown[numberTable[0]] = numberTable[0] != 0;
				keyHeld[numberTable[0]] = numberTable[0] != 0;
			}
			return;
		// Keys 50, 52, 53, 54 and 56 also require World.locked to be false on press. The release
		// side does not check it, so they still clear while locked.
		case 50:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open
					&& !World.locked) {
				keyDown[numberTable[1]] = numberTable[0] != 0;
				keyHeld[numberTable[1]] = numberTable[0] != 0;
			}
			return;
		case 51:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open) {
				keyDown[numberTable[13]] = numberTable[0] != 0;
				keyHeld[numberTable[13]] = numberTable[0] != 0;
			}
			return;
		case 52:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open
					&& !World.locked) {
				keyDown[numberTable[18]] = numberTable[0] != 0;
				keyHeld[numberTable[18]] = numberTable[0] != 0;
			}
			return;
		case 53:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open
					&& !World.locked) {
				keyDown[numberTable[8]] = numberTable[0] != 0;
				keyHeld[numberTable[8]] = numberTable[0] != 0;
			}
			break;
		case 54:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open
					&& !World.locked) {
				keyDown[numberTable[21]] = numberTable[0] != 0;
				keyHeld[numberTable[21]] = numberTable[0] != 0;
			}
			return;
		case 55:
			keyDown[numberTable[15]] = numberTable[0] != 0;
			keyHeld[numberTable[15]] = numberTable[0] != 0;
			return;
		case 56:
			if (currentScreen == World.screen
					&& soundOn
					&& !ChatInput.getInstance().open
					&& !World.locked) {
				keyDown[numberTable[23]] = numberTable[0] != 0;
				keyHeld[numberTable[23]] = numberTable[0] != 0;
			}
			return;
		case 57:
			keyDown[numberTable[34]] = numberTable[0] != 0;
			keyHeld[numberTable[34]] = numberTable[0] != 0;
			return;
		default:
			break;
		}
	}
    /**
     * Tests the last release position with half-open bounds. For example, x 10 with width 20
     * covers 10 through 29, unlike the inclusive isInsideRect.
     */
    public static boolean isTouchInRect(int x, int y, int width, int height) {
        return lastPressX >= x && lastPressX < x + width && lastPressY >= y && lastPressY < y + height;
    }
    /**
     * Both showMessage and showNotice delegate to showAlert, so they share its style reset and its
     * OK button firing entry 53.
     */
    public static void showMessage(String text) {
        showAlert(text);
    }
    public static void showNotice(String text) {
        showAlert(text);
    }
    public static ButtonPanel activeDialog;
    public static ButtonPanel activeScreen;
    public static int captionY;
    public static int centerX;
    public static int centerY;
    public static Image[] cornerImages;
    public static boolean flagO;
    public static int frameTick;
    public static int frameTime;
    public static boolean isReady;
    public static boolean[] keyPressed;
    public static boolean[] keyStates;
    public static ListScreen messageList;
    public static Screen modalScreen;
    public static MessageBox pendingAlert;
    public static Screen pendingScreen;
    public static boolean pointerDragged;
    public static boolean pointerPressed;
    public static boolean pointerReleased;
    public static int releaseX;
    public static int releaseY;
    public static boolean[] screenVisited;
    public static boolean startRequested;
    public static int tickCount;
    public static boolean touchEnabled;
}
