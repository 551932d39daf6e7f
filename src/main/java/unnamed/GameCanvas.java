/*
 * Runs the game's screen: a single canvas whose constructor reads the display size, loads the
 * image sets and builds the shared panels, and whose run loop, started by startThread, ticks
 * timers, updates the scene and any overlay, then repaints and sleeps to hold a frame delay. Key
 * and pointer callbacks write shared static state (key flag arrays, pointer coordinates, last
 * input time) that scenes read through the hit-test helpers. loadStage chooses the background
 * layers for a stage and computes their rows, and drawBackground tiles them with camera-based
 * parallax. dispatch turns button action codes into server sends, dialogs and screen changes.
 * Every numeric constant comes from numbers, which the static initializer fills before any other
 * code reads it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Callback through dispatch, which receives the action code of each button built here
 * with this canvas as its target, and Runnable through run, the frame loop. Most state is static,
 * so scenes, widgets and handlers read it directly; paused, paintContext and the digit slot arrays
 * belong to the instance.
 */
public final class GameCanvas extends ViewBase implements Callback, Runnable {

	/**
	 * Gates the digit keys 1 to 6 and 8 in onKeyPressed and onKeyReleased, together with the scene
	 * and main menu checks.
	 */
	public static boolean demoMode;
	private static String resourceNameGate;
	public static boolean pendingFlag;
	/**
	 * Set by loadStage when layered drawing applies; while false, drawBackground only fills the
	 * view with backgroundColor.
	 */
	private static boolean inFrameMode;
	/**
	 * Pixel width of each loaded tile layer, filled by loadStage; drawBackground uses it both as
	 * the repeat step and as the modulus of the scroll offset in the later stage ranges.
	 */
	private static int[] frameSpeeds;
	/**
	 * With pointerYs and pointerIds, forms two slots claimed by tryAcquireSlotFlag; a pointerIds
	 * entry equal to numbers[9] marks its slot as free.
	 */
	private static int[] pointerXs;
	private static String resourceNameBoss;
	private static String resourcePathLegacy;
	private static String textMenuItemA;
	/**
	 * One image per background layer of the current stage, indexed by layer; entries stay null
	 * where the stage has no layer or loading failed, and the whole array is null in hidden mode
	 * or after clearImages.
	 */
	private static Image[] tileImages;
	public static int lastKeyCode;
	public static PromptBox inputPanel;
	private static String propertyPrefix;
	/**
	 * Latched key flags: onKeyPressed sets an entry and clearKeyFlags resets them, so a scene can
	 * still see a press after the key has been released.
	 */
	public static boolean[] stageFlags;
	public static int screenWidth;
	public static int screenHeight;
	public static int animationTick;
	public static boolean pointerDown;
	public static EntryLoader hudPanel;
	/**
	 * heartX and heartY place gateImage; loadStage derives them from the view width and from rowYA
	 * after the final shift.
	 */
	private static int heartY;
	public static boolean fireHeld;
	public static int cooldownTicks;
	private static boolean propertyMatched;
	public static int pointerY;
	/**
	 * Right-shift applied to Game.cameraX for each layer in drawBackground, so a larger value
	 * makes that layer scroll more slowly; loadStage sets it for stages 2 to 16.
	 */
	private static int[] frameOffsets;
	/**
	 * Set true at the released key's index by onKeyReleased for every mapped key except the four
	 * codes -1 to -4.
	 */
	private static boolean[] stageLocked;
	public static ScrollMenu menuPanel;
	private static String textFrameCounter;
	public static boolean lowResPointer;
	public static boolean blinkShort;
	private static String resourceSuffix;
	/**
	 * Time of the last blinkLong pulse in run; lastBlinkTime plays the same role for blinkShort.
	 */
	private static long lastRepaintTime;
	private static Image[] pointerImages;
	/**
	 * Set by requestReset and cleared by resetGame; while it is true, run calls resetGame on the
	 * loop thread.
	 */
	private boolean paused;
	/**
	 * Shared animation frames indexed as [slot][frame], loaded only while the static array is
	 * still null, so the images are kept for later instances.
	 */
	private static Image[][] digitImages;
	public static int frameHeight;
	private static int[] pointerIds;
	private static String resourceNameCrest;
	public static boolean bonusRound;
	public static SpeechBubble dialogPanel;
	private static String resourcePrefixFrames;
	private ScaledGraphics paintContext = new ScaledGraphics();
	private static String resourceNameFloor;
	/**
	 * Position of each animation slot, moved each frame by onPointerDrag2 and read by drawSprites;
	 * digitYs holds the matching y values.
	 */
	private int[] digitXs;
	/**
	 * Every numeric constant the class uses, filled by initNumbers in the static initializer;
	 * sizes, comparisons, offsets and action codes are all read from it by index.
	 */
	private static int[] numbers;
	public static boolean fullscreenMode;
	public static int frameCounter;
	/**
	 * x positions of the bandImage copies, with stripeYs holding their y values; there are two
	 * entries normally and numbers[8] for stage numbers[1], and updateStripes drifts the x values.
	 */
	private static int[] stripeXs;
	public static int halfWidth;
	public static OptionsScreen titleScreen;
	public static Image logoImage;
	public static int stageIndex;
	private static String resourcePrefixDigit;
	private static String resourcePrefixCounter;
	public static boolean blinkLong;
	public static int frameWidth;
	public static volatile int volatileTick;
	private static String propertyKeyPlatform;
	/**
	 * stripYA and stripYB are the rows of layers numbers[2] and numbers[0] in the later stage
	 * branches of drawBackground; loadStage computes them, in some stages from screenHeight rather
	 * than Game.viewHeight.
	 */
	private static int stripYA;
	public static boolean reducedGraphics;
	private static String resourceNameBg;
	/**
	 * frameTimeNow and frameTimeLast pace the messageTimer countdown in run to one step per
	 * elapsed second.
	 */
	public static long frameTimeNow;
	private static int stripYB;
	public static boolean secondaryFlag;
	public static boolean pointerTopHalf;
	/**
	 * Overlay widget above the scene; while it is non-null, onKeyPressed hands it every key and
	 * the scene gets none, run updates it instead of menuPanel, and paint draws it over the scene.
	 */
	public static Widget activeScreen;
	public static long frameTimeLast;
	public static Image[] frameImages;
	public static boolean gameRunning;
	private static String resourcePrefixTile;
	private static String resourceLogo;
	private static String titlePrefix;
	public static boolean largeScreen;
	private static int rowYC;
	/**
	 * Seconds left on the countdown drawn at the bottom of the screen; run lowers it once per
	 * second and calls AppLauncher.startWorker when it reaches zero.
	 */
	public static int messageTimer;
	private static String labelPrefix;
	public static CanvasPanel canvasPanel;
	private static String resourceNameWall;
	public static boolean pointerMoved;
	/**
	 * Time of the last key press or pointer release; it feeds the idle exit in run and
	 * isInputCooldownOver.
	 */
	private static long lastInputTime;
	/**
	 * rowYA to rowYE are the vertical draw rows of the background layers; loadStage computes them
	 * and moves all five by the same shift, and rowYA also bounds the backgroundColor fill in
	 * drawBackground.
	 */
	private static int rowYA;
	public static boolean pointerHeld;
	public static Image[] extraImages;
	private static Image bandImage;
	private static String suffixSoft;
	private static int[] stripeYs;
	/**
	 * Current frame of each animation slot; numbers[9] marks a free slot, which drawSprites skips
	 * and tryAcquireSlot may claim.
	 */
	private int[] digitCounts;
	private static int heartX;
	private static int rowYB;
	/**
	 * Held-key state: onKeyPressed sets an entry and onKeyReleased clears it, so scenes see which
	 * keys are down right now.
	 */
	public static boolean[] keyTriggered;
	private static String resourcePathSmall;
	public static int pointerStartY;
	private static Image logoSmall;
	public static Image iconImage;
	/**
	 * Ring position in pointerTrailPositions, advanced by onPointerPressed.
	 */
	private static int pointerIndex;
	private static int[] pointerYs;
	public static GameMenu2 currentScene;
	private static int backgroundColor;
	public static int pointerX;
	private static String numberTable;
	private static String resourceNameSky;
	/**
	 * While it is true, paint skips drawing the scene and run skips the scene's onEnter call;
	 * requestReset clears it.
	 */
	public static boolean sceneBusy;
	private static int rowYD;
	public static GameMenu mainMenu;
	public static int pointerStartX;
	private static int rowYE;
	public static ChoiceDialog editPanel;
	public static GameCanvas instance;
	public static UiChrome uiChrome;
	/**
	 * Countdown consumed by updateBonusRound; bonusRound ends once it drops below zero.
	 */
	public static int shakeTimer;
	private static String suffixHard;
	private static String keyRmsName;
	public static int halfHeight;
	private static long lastBlinkTime;
	private static String textMenuItemB;
	private static Position[] pointerTrailPositions;
	private static Image gateImage;
	private int[] digitYs;

	static {
		// initStrings must come first because it fills numberTable, which initNumbers unpacks, and
		// both must finish before any numbers[] read below.
		GameCanvas.initStrings();
		GameCanvas.initNumbers();

		// Each of these flags starts from comparing a table entry with zero, so its initial value
		// comes from the table.
		reducedGraphics = numbers[2] != 0;
		demoMode = numbers[0] != 0;
		fullscreenMode = numbers[0] != 0;
		bonusRound = numbers[2] != 0;
		largeScreen = numbers[2] != 0;

		// The three key arrays share the length numbers[27], and every index the key handlers
		// write must be below it.
		stageFlags = new boolean[numbers[27]];
		GameCanvas.stageLocked = new boolean[numbers[27]];
		GameCanvas.keyTriggered = new boolean[numbers[27]];
		// onPointerPressed wraps its index back once it passes numbers[13], so this array must
		// hold more than numbers[13] entries.
		pointerTrailPositions = new Position[numbers[18]];
		menuPanel = new ScrollMenu();
		new SyncVector();

		pointerIndex = numbers[2];
		frameImages = new Image[numbers[1]];

		// stageIndex starts at numbers[9], the same value that marks free animation slots.
		stageIndex = numbers[9];

		lastInputTime = 0L;

		new SyncVector();
		pendingFlag = numbers[2] != 0;
	}

	public GameCanvas() {
		// Registering as listener on GameCanvas2.instance is what routes the key and pointer
		// callbacks below to this object.
		GameCanvas2.instance.setFullScreenMode(numbers[0] != 0);

		GameCanvas2.instance.setListener(this);

		screenWidth = GameCanvas2.instance.getCols();
		screenHeight = GameCanvas2.instance.getRows();
		// Half sizes are recomputed in initPanels, because the reported size can change after
		// fullscreen mode is applied.
		halfWidth = screenWidth / numbers[1];
		halfHeight = screenHeight / numbers[1];

		// propertyMatched takes the low bit of numbers[0] when the platform property exists and
		// begins with propertyPrefix (indexOf returns 0), and otherwise the low bit of numbers[2];
		// reportScore reads it to choose an address suffix.
		String string = System.getProperty(propertyKeyPlatform);
		propertyMatched = (!(string == null || string.indexOf(propertyPrefix) != 0) ? numbers[0] & 1 : numbers[2]
				& 1) != 0;

		// On pointer devices the width thresholds numbers[3] and numbers[4] decide pointerTopHalf
		// and lowResPointer, after largeScreen is reassigned.
		if (GameCanvas2.instance.hasPointerEvents()) {
			GameCanvas.largeScreen = numbers[0] != 0;
			if (screenWidth >= numbers[3]) {
				pointerTopHalf = numbers[0] != 0;
			}
			if (screenWidth < numbers[4]) {
				lowResPointer = numbers[0] != 0;
			}
		}
		dialogPanel = new SpeechBubble();
		// On short screens the border and the widget y offset are replaced before CanvasPanel and
		// UiChrome are constructed.
		if (screenHeight <= numbers[5]) {
			UiChrome.borderWidth = numbers[6];
			Widget.offsetY = numbers[7];
		}
		canvasPanel = new CanvasPanel();
		// Assigned before the remaining construction, so a getInstance call made from here on
		// returns this object instead of building a second one.
		instance = this;
		System.gc();

		uiChrome = new UiChrome();
		if (!GameCanvas.reducedGraphics) {
			// File names are built as prefix, slot, frame and suffix; for example slot 1, frame 2
			// gives resourcePrefixDigit + "12" + resourceSuffix.
			if (digitImages == null) {
				digitImages = new Image[numbers[1]][numbers[8]];
				for (int i = numbers[2]; i < numbers[1]; i++) {
					for (int j = numbers[2]; j < numbers[8]; j++) {
						digitImages[i][j] = GameCanvas.loadImage(resourcePrefixDigit + i + j + resourceSuffix);
					}
				}
			}
			digitXs = new int[numbers[1]];
			digitYs = new int[numbers[1]];
			digitCounts = new int[numbers[1]];
			// Both slots start free, so the first tryAcquireSlot for either one succeeds.
			digitCounts[numbers[2]] = digitCounts[numbers[0]] = numbers[9];
		}
		// initCounters runs before the RMS check below, so if reducedGraphics turns on there, the
		// digit and counter arrays are already loaded.
		initCounters();
		EncodedStrings.load(numbers[2]);
		TileMap.loadFrames();

		logoSmall = GameCanvas.loadImage(resourceLogo);

		// frameWidth and frameHeight come from the first frame image, so that image must load when
		// largeScreen is set.
		if (GameCanvas.largeScreen) {
			for (int i = numbers[2]; i < numbers[1]; i++) {
				frameImages[i] = GameCanvas.loadImage(resourcePrefixFrames + i + resourceSuffix);
			}
			frameWidth = ScaledGraphics.imageWidth(frameImages[numbers[2]]);
			frameHeight = ScaledGraphics.imageHeight(frameImages[numbers[2]]);
			ScaledGraphics.imageWidth(frameImages[numbers[0]]);
			ScaledGraphics.imageHeight(frameImages[numbers[0]]);
		} else if (RMS.loadInt(keyRmsName) == numbers[0]) {
			reducedGraphics = numbers[0] != 0;
		}
		SpriteCache2.loadImages();
		if (GameCanvas2.instance.hasPointerEvents()) {
			new SyncVector();
		}
		GameMenu2.updateOffsetY();
		titleScreen = new OptionsScreen();
	}

	/**
	 * Creates the canvas on the first call and returns the same object afterwards.
	 */
	public static GameCanvas getInstance() {
		if (instance == null) {
			instance = new GameCanvas();
		}
		return instance;
	}

	/**
	 * Re-reads the screen size so the panels built here use the current dimensions; dispatch
	 * action 2042002 calls it before activating GameView.
	 */
	public static void initPanels() {
		GameCanvas.screenWidth = GameCanvas2.instance.getCols();
		GameCanvas.screenHeight = GameCanvas2.instance.getRows();
		GameCanvas.halfWidth = GameCanvas.screenWidth / numbers[1];
		GameCanvas.halfHeight = GameCanvas.screenHeight / numbers[1];

		mainMenu = new GameMenu();
		hudPanel = new EntryLoader();
		new MenuScreen();
		inputPanel = new PromptBox();
		editPanel = new ChoiceDialog();
	}

	public static void updateBonusRound() {
		// Because of the short-circuit, shakeTimer is lowered only while bonusRound is set, and
		// the flag clears once the timer goes negative.
		if (GameCanvas.bonusRound && (GameCanvas.shakeTimer -= numbers[0]) < 0) {
			GameCanvas.bonusRound = numbers[2] != 0;
		}
	}

	public final void startThread() {
		new Thread(this).start();
	}

	public static void updateStripes() {
		// Drifts each band copy to the right, and the copy with a higher index moves less often.
		if (!reducedGraphics && bandImage != null) {
			for (int i = numbers[2]; i < stripeXs.length; i++) {
				// The expression groups as (i + numbers[1]) << numbers[13], so stripe i steps only
				// on ticks that are multiples of that value.
				if (animationTick % (i + numbers[1] << numbers[13]) == 0) {
					stripeXs[i] += numbers[0];
					// Once a copy passes the right edge plus the band width shifted right by
					// numbers[0], it restarts the same distance left of x = 0 and re-enters from
					// the left edge.
					if (stripeXs[i] > Game.viewWidth + (ScaledGraphics.imageWidth(bandImage) >> numbers[0])) {
						stripeXs[i] = -(ScaledGraphics.imageWidth(bandImage) >> numbers[0]);
					}
				}
			}
		}
	}

	/**
	 * Sets stageIndex and recomputes every per-stage background value that drawBackground reads:
	 * layer shifts, tile images and widths, band and gate images, and the layer rows. j, k and l
	 * are per-stage vertical nudges added to stripYB, rowYD and rowYE in the range of stages
	 * numbers[1] to numbers[32].
	 */
	public static void loadStage(int stage) {
		int j = numbers[2];
		int k = numbers[2];
		int l = numbers[2];
		GameCanvas.stageIndex = stage;
		// Stages 5 and 10 give all four layers the same shift, numbers[0], so they scroll
		// together; stages 4, 6, 9 and 13 only set nudges here.
		switch (stage) {
		case 5:
		case 10: {
			int[] is = new int[numbers[18]];
			is[numbers[2]] = numbers[0];
			is[numbers[0]] = numbers[0];
			is[numbers[1]] = numbers[0];
			is[numbers[13]] = numbers[0];
			GameCanvas.frameOffsets = is;
			break;
		}
		case 4:
			j = numbers[34];
			k = numbers[21];
			break;
		case 6:
			j = numbers[25];
			break;
		case 9:
			j = numbers[22];
			k = numbers[14];
			l = numbers[21];
			break;
		case 13:
			j = numbers[10];
			break;
		default:
			break;
		}
		// every stage from 2 to 16 except 5 and 10 scrolls its layers at increasing depths
		if (stage >= 2 && stage <= 16 && stage != 5 && stage != 10) {
			int[] is = new int[numbers[18]];
			is[numbers[2]] = numbers[0];
			is[numbers[0]] = numbers[1];
			is[numbers[1]] = numbers[13];
			is[numbers[13]] = numbers[18];
			GameCanvas.frameOffsets = is;
		}
		// In hidden mode every image is dropped and every row is set to the view bottom; stripe
		// and gate positions are still computed, and the method returns before any loading or
		// shift.
		if (Alert2.hidden) {
			GameCanvas.backgroundColor = numbers[2];
			GameCanvas.tileImages = null;
			frameSpeeds = new int[numbers[18]];
			bandImage = null;
			gateImage = null;
			GameCanvas.inFrameMode = numbers[2] != 0;
			rowYA = Game.viewHeight;
			rowYB = Game.viewHeight;
			GameCanvas.rowYC = Game.viewHeight;
			rowYD = Game.viewHeight;
			rowYE = Game.viewHeight;
			GameCanvas.stripYA = Game.viewHeight;
			GameCanvas.stripYB = Game.viewHeight;
			GameCanvas.heartX = numbers[13] * Game.viewWidth / numbers[18];
			GameCanvas.heartY = rowYA / numbers[13];
			GameCanvas.stripeXs = new int[numbers[1]];
			GameCanvas.stripeXs[numbers[2]] = Game.viewWidth / numbers[13];
			GameCanvas.stripeXs[numbers[0]] = numbers[1] * Game.viewWidth / numbers[13];
			GameCanvas.stripeYs = new int[numbers[1]];
			GameCanvas.stripeYs[numbers[2]] = rowYA / numbers[1] - numbers[23];
			GameCanvas.stripeYs[numbers[0]] = rowYA / numbers[1] + numbers[23];
			return;
		}
		// stageIndex must be a valid index into CipherTables.backgroundColors and layerIds.
		GameCanvas.backgroundColor = CipherTables.backgroundColors[GameCanvas.stageIndex];
		try {
			if (!GameCanvas.reducedGraphics) {
				GameCanvas.tileImages = new Image[numbers[18]];
				frameSpeeds = new int[numbers[18]];
				// For each layer, a layerIds entry equal to numbers[9] means the layer has no
				// image; a failed load is caught for that layer alone, so the others still load
				// and frameSpeeds keeps width 0 for a missing one.
				for (int layer = numbers[2]; layer < numbers[18]; layer++) {
					try {
						if (CipherTables.layerIds[GameCanvas.stageIndex][layer] != numbers[9]) {
							GameCanvas.tileImages[layer] = GameCanvas
									.loadImage(resourcePrefixTile + layer + CipherTables.layerIds[GameCanvas.stageIndex][layer] + resourceSuffix);
						}
					} catch (Exception exception) {
					}
					if (GameCanvas.tileImages[layer] != null) {
						frameSpeeds[layer] = ScaledGraphics.imageWidth(GameCanvas.tileImages[layer]);
					}
				}
				// A few stages replace specific layers with fixed images after the table-driven
				// load, and take their widths again.
				if (GameCanvas.stageIndex == numbers[14]) {
					GameCanvas.tileImages[numbers[0]] = GameCanvas.loadImage(resourceNameBoss);
					GameCanvas.tileImages[numbers[1]] = GameCanvas.loadImage(resourceNameBoss);
					frameSpeeds[numbers[0]] = ScaledGraphics.imageWidth(GameCanvas.tileImages[numbers[0]]);
					frameSpeeds[numbers[1]] = ScaledGraphics.imageWidth(GameCanvas.tileImages[numbers[1]]);
				}
				if (GameCanvas.stageIndex == numbers[25]) {
					GameCanvas.tileImages[numbers[13]] = GameCanvas.loadImage(resourceNameFloor);
					frameSpeeds[numbers[13]] = ScaledGraphics.imageWidth(GameCanvas.tileImages[numbers[13]]);
				}
				// For these stages layer numbers[2] sits flush with the screen bottom (stripYA)
				// and layer numbers[0] sits directly above it (stripYB); on small screens both
				// rise by an extra numbers[26] first.
				if (GameCanvas.stageIndex == numbers[27]) {
					if (GameCanvas.largeScreen) {
						GameCanvas.stripYB = GameCanvas.stripYA = GameCanvas.screenHeight
								- ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[2]]);
						GameCanvas.stripYB -= ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[0]]);
					} else {
						GameCanvas.stripYB = GameCanvas.stripYA = GameCanvas.screenHeight
								- ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[2]]) - numbers[26];
						GameCanvas.stripYB -= ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[0]]);
					}
				}
				if (GameCanvas.stageIndex == numbers[6] && GameCanvas.largeScreen) {
					GameCanvas.stripYB = GameCanvas.stripYA = GameCanvas.screenHeight
							- ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[2]]);
					GameCanvas.stripYB = GameCanvas.stripYB - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[0]]) + numbers[12];
				}
				if (GameCanvas.stageIndex == numbers[22]) {
					if (GameCanvas.largeScreen) {
						GameCanvas.stripYB = GameCanvas.stripYA = GameCanvas.screenHeight
								- ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[2]]);
						GameCanvas.stripYB = GameCanvas.stripYB - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[0]]) + numbers[12];
					} else {
						GameCanvas.stripYB = GameCanvas.stripYA = GameCanvas.screenHeight
								- ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[2]]) - numbers[35];
						GameCanvas.stripYB = GameCanvas.stripYB - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[0]]) + numbers[12];
					}
				}
			}
			// The band and gate choices run in sequence and later matches overwrite earlier ones,
			// so stage numbers[32] or numbers[6] ends with the crest band whatever was chosen
			// before.
			if (GameCanvas.stageIndex >= 0 && GameCanvas.stageIndex <= numbers[0]) {
				GameCanvas.bandImage = GameCanvas.loadImage(resourceNameSky);
				GameCanvas.gateImage = GameCanvas.loadImage(resourceNameBg);
			} else {
				GameCanvas.bandImage = null;
				GameCanvas.gateImage = null;
			}
			if (GameCanvas.stageIndex == numbers[1]) {
				GameCanvas.bandImage = GameCanvas.loadImage(resourceNameWall);
				GameCanvas.gateImage = GameCanvas.loadImage(resourceNameGate);
			}
			if (GameCanvas.stageIndex == numbers[15] || GameCanvas.stageIndex == numbers[24]
					|| GameCanvas.stageIndex == numbers[25]) {
				if (TileMap.animMode == numbers[31]) {
					GameCanvas.bandImage = null;
				} else {
					GameCanvas.bandImage = GameCanvas.loadImage(resourceNameSky);
				}
			}
			if (stage == numbers[32] || stage == numbers[6]) {
				GameCanvas.bandImage = GameCanvas.loadImage(resourceNameCrest);
			}
		} catch (Exception exception) {
		}
		// Layered drawing is switched on only when graphics are not reduced, and the rows below
		// are computed only then.
		GameCanvas.inFrameMode = numbers[2] != 0;
		if (!GameCanvas.reducedGraphics) {
			GameCanvas.inFrameMode = numbers[0] != 0;
			// rowYA is the top of the three stacked layers plus numbers[24], and it also ends the
			// flat colour fill in drawBackground.
			if (GameCanvas.tileImages[numbers[2]] != null && GameCanvas.tileImages[numbers[0]] != null
					&& GameCanvas.tileImages[numbers[1]] != null) {
				GameCanvas.rowYA = (Game.viewHeight
						- (ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[2]])
								+ ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[0]])
								+ ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[1]]))
						+ numbers[24]);
			}
			// Rows stack upward from the view bottom: with a view height of 200 and layer heights
			// of 40 and 30, rowYB is 160 and rowYC is 130.
			if (GameCanvas.tileImages[numbers[2]] != null) {
				GameCanvas.rowYB = Game.viewHeight - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[2]]);
			}
			if (GameCanvas.tileImages[numbers[0]] != null) {
				GameCanvas.rowYC = GameCanvas.rowYB - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[0]]);
			}
			if (GameCanvas.tileImages[numbers[1]] != null) {
				rowYD = GameCanvas.rowYC - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[1]]);
			}
			if (GameCanvas.tileImages[numbers[13]] != null) {
				rowYE = (GameCanvas.rowYC - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[13]]) - numbers[14]);
			}
			// This stage range restacks the layers from stripYA upward, adding the j, k and l
			// nudges, and makes rowYA equal to rowYE.
			if (GameCanvas.stageIndex >= numbers[1] && GameCanvas.stageIndex <= numbers[32]) {
				int y;
				GameCanvas.stripYA = y = Game.viewHeight
						- ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[2]]);
				if (GameCanvas.tileImages[numbers[0]] != null) {
					y = (y - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[0]]) + j);
				}
				GameCanvas.stripYB = y;
				if (GameCanvas.tileImages[numbers[13]] != null) {
					y = (y - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[13]]) + l);
				}
				rowYE = y;
				rowYA = y;
				if (GameCanvas.tileImages[numbers[1]] != null) {
					rowYD = GameCanvas.stripYB - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[1]])
							+ k;
				}
				if (GameCanvas.stageIndex == numbers[1]) {
					rowYA = GameCanvas.screenHeight;
				}
			}
		}
		// shift moves every row down so the reference row (stripYB or rowYC) reaches numbers[1] *
		// viewHeight / numbers[13]; with a target of 150 and rowYC at 130 every row moves down 20,
		// and a negative shift is replaced by numbers[2].
		int shift;
		if (GameCanvas.stageIndex >= numbers[1] && GameCanvas.stageIndex <= numbers[25]) {
			shift = (numbers[1] * Game.viewHeight / numbers[13] - GameCanvas.stripYB);
		} else {
			shift = (numbers[1] * Game.viewHeight / numbers[13] - GameCanvas.rowYC);
		}
		if (shift < 0) {
			shift = numbers[2];
		}
		if (TileMap.animMode == numbers[36]
				&& TileMap.animMode == numbers[37]) {
			GameCanvas.stripYA += shift;
		}
		if (GameCanvas.stageIndex >= numbers[1] && GameCanvas.stageIndex <= numbers[21]) {
			GameCanvas.stripYB += shift;
		}
		rowYA += shift;
		GameCanvas.rowYB += shift;
		GameCanvas.rowYC += shift;
		rowYD += shift;
		rowYE += shift;
		// Gate and stripe positions come from rowYA after the shift, so these lines must stay
		// below it.
		GameCanvas.heartX = numbers[13] * Game.viewWidth / numbers[18];
		GameCanvas.heartY = rowYA / numbers[13];
		GameCanvas.stripeXs = new int[numbers[1]];
		GameCanvas.stripeYs = new int[numbers[1]];
		GameCanvas.stripeXs[numbers[2]] = Game.viewWidth / numbers[13];
		GameCanvas.stripeYs[numbers[2]] = rowYA / numbers[1] - numbers[23];
		GameCanvas.stripeXs[numbers[0]] = numbers[1] * Game.viewWidth / numbers[13];
		GameCanvas.stripeYs[numbers[0]] = rowYA / numbers[1] + numbers[23];
		// Stage numbers[1] uses numbers[8] band copies; updateStripes and the matching
		// drawBackground branch loop over stripeXs.length, so they follow the new length.
		if (GameCanvas.stageIndex == numbers[1]) {
			GameCanvas.heartY = rowYA / numbers[8];
			GameCanvas.stripeXs = new int[numbers[8]];
			GameCanvas.stripeYs = new int[numbers[8]];
			GameCanvas.stripeXs[numbers[2]] = Game.viewWidth / numbers[13];
			GameCanvas.stripeYs[numbers[2]] = rowYA / numbers[13] - numbers[38];
			GameCanvas.stripeXs[numbers[0]] = numbers[13] * Game.viewWidth / numbers[18];
			GameCanvas.stripeYs[numbers[0]] = rowYA / numbers[13] + numbers[25];
			GameCanvas.stripeXs[numbers[1]] = Game.viewWidth / numbers[13] - numbers[6];
			GameCanvas.stripeYs[numbers[1]] = rowYA / numbers[13] + numbers[25];
			GameCanvas.stripeXs[numbers[13]] = Game.viewWidth / numbers[6];
			GameCanvas.stripeYs[numbers[13]] = rowYA / numbers[1] + numbers[25];
			GameCanvas.stripeXs[numbers[18]] = numbers[1] * Game.viewWidth / numbers[13] + numbers[39];
			GameCanvas.stripeYs[numbers[18]] = rowYA / numbers[13] + numbers[25];
		}
		// These overrides run after the shift, so the values they assign are not shifted.
		if (!GameCanvas.reducedGraphics) {
			if (GameCanvas.stageIndex == numbers[23]) {
				GameCanvas.stripYA = GameCanvas.stripYB = Game.floorY - numbers[40];
			}
			if (GameCanvas.stageIndex == numbers[14] && GameCanvas.tileImages[numbers[13]] != null) {
				rowYE = (rowYD - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[13]]));
			}
			if (GameCanvas.stageIndex == numbers[24] || GameCanvas.stageIndex == numbers[25]) {
				rowYE = numbers[2];
			}
		}
	}

	/**
	 * Drops the background image references; drawBackground then falls back to a flat fill because
	 * it checks tileImages for null.
	 */
	public static void clearImages() {
		GameCanvas.tileImages = null;
		GameCanvas.bandImage = null;
		GameCanvas.gateImage = null;
	}

	/**
	 * Clears paused first so run does not call this again next frame; the remaining steps share
	 * one try block, so an exception skips the rest of them without a report.
	 */
	public void resetGame() {

		paused = numbers[2] != 0;
		hudPanel.activate();
		try {
			Mob.reset();

			Game.clearEntities();
			Game.resetState();
			dismissPanels();

			SubtitleOverlay.clear();

			Game.setLoading(true);
			Game.cameraX = numbers[12];
			// The stage is reloaded after the camera reset and before the entity lists are
			// emptied.
			GameCanvas.loadStage(TileMap.currentStage);
			Game.effectList.removeAllElements();
			Game.itemList.removeAllElements();
			Game.mobList.removeAllElements();
			Game.shotList.removeAllElements();
			Mob.target = null;

		} catch (Exception exception) {
		}
	}

	/**
	 * Returns null when the image cannot be created, so callers must handle a null result.
	 */
	public static Image loadImage(String string) {

		String path;
		// The path prefix depends on Alert2.displayMode: one of two fixed prefixes, or otherwise
		// the text of ScaledGraphics.scale, so a scale of 2 and the name "a.png" give "2a.png".
		if (Alert2.displayMode == numbers[1]) {
			path = resourcePathSmall.concat(String.valueOf(string));
		} else if (Alert2.displayMode == numbers[0]) {
			path = resourcePathLegacy.concat(String.valueOf(string));
		} else {
			path = "" + ScaledGraphics.scale + string;
		}
		Image image = null;
		try {
			image = Image.createImage(path);
		} catch (Exception exception) {
		}
		return image;
	}

	/**
	 * Loads numbers[13] counter images and sets up two pointer slots, both marked free with
	 * numbers[9].
	 */
	private static void initCounters() {
		if (!GameCanvas.reducedGraphics) {
			pointerImages = new Image[numbers[13]];
			for (int i = numbers[2]; i < numbers[13]; i++) {
				pointerImages[i] = GameCanvas.loadImage(resourcePrefixCounter + i + resourceSuffix);
			}
			pointerXs = new int[numbers[1]];
			pointerYs = new int[numbers[1]];
			pointerIds = new int[numbers[1]];
			pointerIds[numbers[2]] = pointerIds[numbers[0]] = numbers[9];
		}
	}

	/**
	 * Starts an animation at x, y in a free slot: an i equal to numbers[0] selects slot numbers[2]
	 * and any other i selects slot numbers[0]. It returns false with reduced graphics or when the
	 * slot is still running, and otherwise resets the frame to numbers[2].
	 */
	public final boolean tryAcquireSlot(int i, int x, int y) {

		if (reducedGraphics) {
			return numbers[2] != 0;
		}

		int index = i == numbers[0] ? numbers[2] : numbers[0];
		if (digitCounts[index] != numbers[9]) {
			return numbers[2] != 0;
		}

		digitCounts[index] = numbers[2];
		digitXs[index] = x;
		digitYs[index] = y;

		return numbers[0] != 0;
	}

	/**
	 * Advances every running slot by one frame and frees it when the frame reaches numbers[8], the
	 * frame count of digitImages, so drawSprites never indexes past it; slot 0 drifts left, the
	 * others drift right, and all drift up.
	 */
	public final void onPointerDrag2() {
		if (!GameCanvas.reducedGraphics) {
			for (int i = numbers[2]; i < numbers[1]; i++) {
				if (digitCounts[i] != numbers[9]) {
					digitCounts[i] += numbers[0];
					if (digitCounts[i] >= numbers[8]) {
						digitCounts[i] = numbers[9];
					}
					if (i == 0) {
						digitXs[i] -= numbers[0];
					} else {
						digitXs[i] += numbers[0];
					}
					digitYs[i] -= numbers[0];
				}
			}
		}
	}

	/**
	 * Draws only running slots whose position passes isVisible, each at its current frame with
	 * anchor numbers[13].
	 */
	public final void drawSprites(ScaledGraphics g) {
		if (!reducedGraphics) {
			for (int i = numbers[2]; i < numbers[1]; i++) {
				if (digitCounts[i] != numbers[9] && isVisible(digitXs[i], digitYs[i])) {
					g.drawImage(digitImages[i][digitCounts[i]], digitXs[i], digitYs[i], numbers[13]);
				}
			}
		}
	}

	/**
	 * Tests a world point against the camera window with inclusive edges, allowing an extra
	 * numbers[46] below the bottom edge.
	 */
	public static boolean isVisible(int x, int y) {

		if (x < Game.cameraX) {
			return numbers[2] != 0;
		}
		if (x > Game.cameraX + Game.viewWidth) {
			return numbers[2] != 0;
		}
		if (y < Game.cameraY) {
			return numbers[2] != 0;
		}
		if (y > Game.cameraY + Game.viewHeight + numbers[46]) {
			return numbers[2] != 0;
		}
		return numbers[0] != 0;

	}

	/**
	 * Resets the latched flags and pointerHeld; keyTriggered and stageLocked are left unchanged.
	 */
	public static void clearKeyFlags() {

		for (int i = numbers[2]; i < numbers[27]; i++) {
			stageFlags[i] = numbers[2] != 0;
		}
		pointerHeld = numbers[2] != 0;
	}

	/**
	 * Clears the held-key state without touching the latched stageFlags.
	 */
	public static void clearKeyTriggers() {

		for (int i = numbers[2]; i < numbers[27]; i++) {
			keyTriggered[i] = numbers[2] != 0;
		}
	}

	/**
	 * Draws the scene unless sceneBusy is set, then removes any translation the scene left so
	 * overlays use screen coordinates; layers go in order: subtitles, overlay or menu,
	 * Game.drawOverlay, and the countdown panel. Exceptions are swallowed so a failed frame does
	 * not stop the loop.
	 */
	@Override
	protected final void paint(Graphics graphics) {
		try {
			paintContext.graphics = graphics;
			if (currentScene != null && !GameCanvas.sceneBusy) {
				currentScene.render(paintContext);
				paintContext.setClip(numbers[2], numbers[2], screenWidth, screenHeight);
			}
			paintContext.translate(-paintContext.getOffsetX(), -paintContext.getOffsetY());
			paintContext.setClip(numbers[2], numbers[2], screenWidth, screenHeight);

			SubtitleOverlay.draw(paintContext);
			if (activeScreen != null) {
				activeScreen.render(paintContext);
			} else if (menuPanel.active) {
				menuPanel.paint(paintContext);
			}

			Game.drawOverlay(paintContext);
			// The countdown panel is drawn only while messageTimer is positive.
			if (messageTimer <= 0) {
				return;
			}
			UiChrome.drawPanel(numbers[46], screenHeight - numbers[47], screenWidth - numbers[10], numbers[48],
					paintContext);
			// The logo frame is chosen by animationTick modulo numbers[13] and found numbers[18]
			// bits down the strip.
			paintContext.drawRegion(logoSmall, numbers[2], (animationTick % numbers[13]) << numbers[18], numbers[22],
					numbers[22], numbers[2], halfWidth, screenHeight - numbers[49], numbers[13]);

			BitmapFont.countdownFont.drawString(paintContext,
					textFrameCounter + messageTimer + "",
					halfWidth, screenHeight - numbers[50], numbers[1]);
		} catch (Exception exception) {
		}
	}

	/**
	 * The fill cases are checked in order: hidden mode, the two fixed display modes, the flashing
	 * bonus round, and then the flat colour when layers are unavailable; only after these does it
	 * tile the layers for the current stage range, drawing back to front.
	 */
	public static void drawBackground(ScaledGraphics graphics) {

		if (Alert2.hidden) {
			graphics.setColor(numbers[2]);
			graphics.fillRect(numbers[2], numbers[2], Game.viewWidth, Game.viewHeight);
			return;
		}
		if (Alert2.displayMode == numbers[0] || Alert2.displayMode == numbers[1]) {
			graphics.setColor(numbers[2]);
			graphics.fillRect(numbers[2], numbers[2], Game.viewWidth, Game.viewHeight);
			return;
		}
		if (GameCanvas.bonusRound) {
			// During the bonus round the colour alternates within each numbers[14]-tick cycle,
			// with numbers[16] shown on ticks past numbers[15].
			if (animationTick % numbers[14] > numbers[15]) {
				graphics.setColor(numbers[16]);
			} else {
				graphics.setColor(numbers[2]);
			}
			graphics.fillRect(numbers[2], numbers[2], Game.viewWidth, Game.viewHeight);
			return;
		}
		if (!GameCanvas.inFrameMode || GameCanvas.reducedGraphics || GameCanvas.tileImages == null) {
			graphics.setColor(backgroundColor);
			graphics.fillRect(numbers[2], numbers[2], Game.viewWidth, Game.viewHeight);
			return;
		}
		graphics.setColor(backgroundColor);
		graphics.fillRect(numbers[2], numbers[2], Game.viewWidth, rowYA);
		if (GameCanvas.stageIndex >= 0 && GameCanvas.stageIndex <= numbers[0]) {
			if (GameCanvas.tileImages[numbers[2]] != null) {
				// Parallax tiling: the start x is -((cameraX >> shift) % width); if cameraX >>
				// shift is 50 and the width is 24, copies are drawn at -2, 22, 46 and so on until
				// they pass the view width.
				for (int i = -((Game.cameraX >> numbers[0]) % numbers[17]); i < Game.viewWidth; i += 24) {
					graphics.drawImage(GameCanvas.tileImages[numbers[2]], i, rowYB, numbers[2]);
				}
			}
			if (GameCanvas.tileImages[numbers[0]] != null) {
				for (int i = -((Game.cameraX >> numbers[1]) % numbers[17]); i < Game.viewWidth; i += 24) {
					graphics.drawImage(GameCanvas.tileImages[numbers[0]], i, rowYC, numbers[2]);
				}
			}
			if (GameCanvas.tileImages[numbers[13]] != null) {
				for (int i = -((Game.cameraX >> numbers[18]) % numbers[19]); i < Game.viewWidth; i += 64) {
					graphics.drawImage(GameCanvas.tileImages[numbers[13]], i, rowYE, numbers[2]);
				}
			}
			if (GameCanvas.gateImage != null) {
				graphics.drawImage(GameCanvas.gateImage, heartX, heartY, numbers[13]);
			}
			if (GameCanvas.bandImage != null) {
				for (int j = numbers[2]; j < numbers[1]; j++) {
					graphics.drawImage(GameCanvas.bandImage, stripeXs[j], stripeYs[j], numbers[13]);
				}
			}
			if (GameCanvas.tileImages[numbers[1]] != null) {
				for (int i = -((Game.cameraX >> numbers[13]) % numbers[20]); i < Game.viewWidth; i += 192) {
					graphics.drawImage(GameCanvas.tileImages[numbers[1]], i, rowYD, numbers[2]);
				}
			}
		} else if (GameCanvas.stageIndex >= numbers[1] && GameCanvas.stageIndex <= numbers[21]) {
			if (GameCanvas.gateImage != null) {
				graphics.drawImage(GameCanvas.gateImage, heartX, heartY, numbers[13]);
			}
			if (GameCanvas.bandImage != null) {
				for (int j = numbers[2]; j < GameCanvas.stripeXs.length; j++) {
					graphics.drawImage(GameCanvas.bandImage, stripeXs[j], stripeYs[j], numbers[13]);
				}
			}
			// Stage numbers[1] shows only the gate and band copies, without tile layers.
			if (GameCanvas.stageIndex == numbers[1]) {
				return;
			}
			if (GameCanvas.tileImages[numbers[13]] != null) {
				// Farthest layer first, so the nearer layers drawn after it cover it.
				for (int i = -((Game.cameraX >> frameOffsets[numbers[13]]) % frameSpeeds[numbers[13]]); i < Game.viewWidth; i += frameSpeeds[numbers[13]]) {
					graphics.drawImage(GameCanvas.tileImages[numbers[13]], i, rowYE, numbers[2]);
				}
			}
			if (GameCanvas.tileImages[numbers[1]] != null) {
				for (int i = -((Game.cameraX >> frameOffsets[numbers[1]]) % frameSpeeds[numbers[1]]); i < Game.viewWidth; i += frameSpeeds[numbers[1]]) {
					graphics.drawImage(GameCanvas.tileImages[numbers[1]], i, rowYD, numbers[2]);
				}
			}
			if (GameCanvas.tileImages[numbers[0]] != null) {
				for (int i = -((Game.cameraX >> frameOffsets[numbers[0]]) % frameSpeeds[numbers[0]]); i < Game.viewWidth; i += frameSpeeds[numbers[0]]) {
					graphics.drawImage(GameCanvas.tileImages[numbers[0]], i, stripYB, numbers[2]);
				}
			}
			if (GameCanvas.tileImages[numbers[2]] != null) {
				for (int i = -((Game.cameraX >> frameOffsets[numbers[2]]) % frameSpeeds[numbers[2]]); i < Game.viewWidth; i += frameSpeeds[numbers[2]]) {
					graphics.drawImage(GameCanvas.tileImages[numbers[2]], i, stripYA, numbers[2]);
				}
			}
		} else if (GameCanvas.stageIndex >= numbers[15] && GameCanvas.stageIndex <= numbers[22]) {
			graphics.setColor(backgroundColor);
			graphics.fillRect(numbers[2], numbers[2], Game.viewWidth, Game.viewHeight);
			if (GameCanvas.stageIndex != numbers[23] && GameCanvas.tileImages[numbers[13]] != null) {
				for (int i = -((Game.cameraX >> frameOffsets[numbers[13]]) % frameSpeeds[numbers[13]]); i < Game.viewWidth; i += frameSpeeds[numbers[13]]) {
					// For stages numbers[24] and numbers[25] this layer is pinned to the view
					// bottom instead of rowYE, matching the rowYE reset in loadStage.
					if (GameCanvas.stageIndex == numbers[24] || GameCanvas.stageIndex == numbers[25]) {
						graphics.drawImage(GameCanvas.tileImages[numbers[13]], i,
								Game.viewHeight - ScaledGraphics.imageHeight(GameCanvas.tileImages[numbers[13]]), numbers[2]);
					} else {
						graphics.drawImage(GameCanvas.tileImages[numbers[13]], i, rowYE, numbers[2]);
					}
				}
			}
			if (GameCanvas.stageIndex != numbers[23] && GameCanvas.stageIndex != numbers[24]
					&& GameCanvas.stageIndex != numbers[25]) {
				if (GameCanvas.tileImages[numbers[1]] != null) {
					// In this animMode the layer is placed once at x = viewWidth instead of being
					// tiled.
					if (TileMap.animMode == numbers[26]) {
						graphics.drawImage(GameCanvas.tileImages[numbers[1]], Game.viewWidth, rowYD, numbers[2]);
					} else {
						for (int i = -((Game.cameraX >> frameOffsets[numbers[1]]) % frameSpeeds[numbers[1]]); i < Game.viewWidth; i += frameSpeeds[numbers[1]]) {
							if (GameCanvas.stageIndex == numbers[27]) {
								graphics.drawImage(GameCanvas.tileImages[numbers[1]], i, rowYD + numbers[25],
										numbers[2]);
							} else {
								graphics.drawImage(GameCanvas.tileImages[numbers[1]], i, rowYD, numbers[2]);
							}
						}
					}
				}
			}
			if (GameCanvas.stageIndex != numbers[24] && GameCanvas.stageIndex != numbers[25]
					&& GameCanvas.tileImages[numbers[0]] != null
					&& TileMap.animMode != numbers[28]) {
				for (int i = -((Game.cameraX >> frameOffsets[numbers[0]]) % frameSpeeds[numbers[0]]); i < Game.viewWidth; i += frameSpeeds[numbers[0]]) {
					graphics.drawImage(GameCanvas.tileImages[numbers[0]], i, stripYB, numbers[2]);
				}
			}
			// In these two animModes a solid band of colour numbers[30] is drawn from stripYA +
			// numbers[31] downward before the front layer.
			if (TileMap.animMode == numbers[26] || TileMap.animMode == numbers[29]) {
				graphics.setColor(numbers[30]);
				graphics.fillRect(numbers[2], stripYA + numbers[31], Game.viewWidth, Game.viewHeight);
			}
			if (GameCanvas.tileImages[numbers[2]] != null) {
				for (int i = -((Game.cameraX >> frameOffsets[numbers[2]]) % frameSpeeds[numbers[2]]); i < Game.viewWidth; i += frameSpeeds[numbers[2]]) {
					graphics.drawImage(GameCanvas.tileImages[numbers[2]], i, stripYA, numbers[2]);
				}
			}

			if (GameCanvas.bandImage != null) {
				// The crest stages draw their band copies numbers[33] pixels higher.
				if (GameCanvas.stageIndex == numbers[32]
						|| GameCanvas.stageIndex == numbers[6]) {
					for (int j = numbers[2]; j < numbers[1]; j++) {
						graphics.drawImage(GameCanvas.bandImage, stripeXs[j],
								stripeYs[j] - numbers[33], numbers[13]);
					}
				} else {
					for (int j = numbers[2]; j < numbers[1]; j++) {
						graphics.drawImage(GameCanvas.bandImage, stripeXs[j], stripeYs[j], numbers[13]);
					}
				}
			}
		}
	}

	/**
	 * A drag marks the pointer as held but not down, clears Widget.pressedIndex to numbers[9], and
	 * tracks the position; the hit tests accept either state.
	 */
	@Override
	protected final void onPointerDragged(int x, int y) {
		pointerDown = numbers[2] != 0;
		pointerHeld = numbers[0] != 0;
		Widget.pressedIndex = numbers[9];
		pointerX = x;
		pointerY = y;
	}

	/**
	 * A press at least numbers[14] away on either axis from the last release point reassigns
	 * pointerMoved; this handler does not set pointerDown, which onPointerReleased sets.
	 */
	@Override
	protected final void onPointerPressed(int x, int y) {
		if (FastTrig.abs(x - pointerStartX) >= numbers[14] || FastTrig.abs(y - pointerStartY) >= numbers[14]) {
			pointerMoved = numbers[2] != 0;
		}
		pointerX = x;
		pointerY = y;
		// The trail index wraps to numbers[2] after passing numbers[13], reusing the oldest entry.
		pointerIndex += numbers[0];
		if (pointerIndex > numbers[13]) {
			pointerIndex = numbers[2];
		}
		pointerTrailPositions[pointerIndex] = new Position(x, y);
	}

	/**
	 * The release point becomes pointerStart, which the next press compares against, and counts as
	 * input for the idle and cooldown timers.
	 */
	@Override
	protected final void onPointerReleased(int x, int y) {
		pointerDown = numbers[0] != 0;
		pointerMoved = numbers[0] != 0;
		lastInputTime = System.currentTimeMillis();
		pointerStartX = x;
		pointerStartY = y;
		pointerX = x;
		pointerY = y;
	}

	/**
	 * Codes in the listed ranges are kept in lastKeyCode. An active overlay consumes the key and
	 * clears it; otherwise the scene handles the key first and then the mapped flags are set. 48
	 * to 57 are the MIDP digit keys, 42 is star and 35 is pound.
	 */
	@Override
	protected final void onKeyPressed(int keyCode) {

		lastInputTime = System.currentTimeMillis();
		if (keyCode >= numbers[36] && keyCode <= numbers[41] || keyCode >= numbers[42] && keyCode <= numbers[43]
				|| keyCode == numbers[14] || keyCode == numbers[23] || keyCode == numbers[32]
				|| keyCode == numbers[44]) {
			lastKeyCode = keyCode;
		}
		if (activeScreen != null) {
			activeScreen.handleCommand(keyCode);
			lastKeyCode = numbers[2];
			return;
		}
		currentScene.handleKey(keyCode);
		// Each mapped key sets the same index in keyTriggered and stageFlags, and several codes
		// share an index, for example -1, -38 and digit 2 all use numbers[1].
		switch (keyCode) {
		case -4:
			if (currentScene instanceof Game) {
				Mob.getPlayer();
			}
			keyTriggered[numbers[21]] = true;
			stageFlags[numbers[21]] = true;
			break;
		case -3:
			if (currentScene instanceof Game) {
				Mob.getPlayer();
			}
			keyTriggered[numbers[18]] = true;
			stageFlags[numbers[18]] = true;
			break;
		case -2:
		case -39:
			if (currentScene instanceof Game) {
				Mob.getPlayer();
			}
			keyTriggered[numbers[23]] = true;
			stageFlags[numbers[23]] = true;
			break;
		case -1:
		case -38:
			if (currentScene instanceof Game) {
				Mob.getPlayer();
			}
			keyTriggered[numbers[1]] = true;
			stageFlags[numbers[1]] = true;
			break;
		case 10:
		// While the main menu is visible, fire goes to the menu as action numbers[45] and no flags
		// are set; otherwise it may hide Alert2 when the game is not busy.
		case -5:
			if (MainMenu.getInstance().visible) {
				MainMenu.getInstance().dispatch(numbers[45], null);
			} else {
				if (currentScene instanceof Game) {
					Mob.getPlayer();
				}
				if (!Game.isBusy()) {
					Alert2.setVisible(false);
				}
				keyTriggered[numbers[8]] = true;
				stageFlags[numbers[8]] = true;
			}
			break;
		case -22:
		case -7:
			keyTriggered[numbers[32]] = true;
			stageFlags[numbers[32]] = true;
			break;
		case -21:
		case -6:
			keyTriggered[numbers[25]] = true;
			stageFlags[numbers[25]] = true;
			break;
		case 42:
			keyTriggered[numbers[14]] = true;
			stageFlags[numbers[14]] = true;
			break;
		case 35:
			keyTriggered[numbers[24]] = true;
			stageFlags[numbers[24]] = true;
			break;
		case 48:
			keyTriggered[numbers[2]] = true;
			stageFlags[numbers[2]] = true;
			break;
		case 49:
			// Digits 1 and 3 need the game scene, demoMode and a hidden main menu; digits 2, 4, 5,
			// 6 and 8 also need Game.locked to be false.
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible) {
				keyTriggered[numbers[0]] = true;
				stageFlags[numbers[0]] = true;
			}
			break;
		case 50:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible && !Game.locked) {
				keyTriggered[numbers[1]] = true;
				stageFlags[numbers[1]] = true;
			}
			break;
		case 51:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible) {
				keyTriggered[numbers[13]] = true;
				stageFlags[numbers[13]] = true;
			}
			break;
		case 52:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible && !Game.locked) {
				keyTriggered[numbers[18]] = true;
				stageFlags[numbers[18]] = true;
			}
			break;
		case 53:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible && !Game.locked) {
				keyTriggered[numbers[8]] = true;
				stageFlags[numbers[8]] = true;
			}
			break;
		case 54:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible && !Game.locked) {
				keyTriggered[numbers[21]] = true;
				stageFlags[numbers[21]] = true;
			}
			break;
		case 55:
			keyTriggered[numbers[15]] = true;
			stageFlags[numbers[15]] = true;
			break;
		case 56:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible && !Game.locked) {
				keyTriggered[numbers[23]] = true;
				stageFlags[numbers[23]] = true;
			}
			break;
		case 57:
			keyTriggered[numbers[34]] = true;
			stageFlags[numbers[34]] = true;
		}
	}

	/**
	 * Clears the held state for the released key and, for every mapped key except -1 to -4, sets
	 * stageLocked at the same index; lastKeyCode is cleared on any release.
	 */
	@Override
	protected final void onKeyReleased(int keyCode) {
		lastKeyCode = numbers[2];
		switch (keyCode) {
		case -4:
			keyTriggered[numbers[21]] = false;
			break;
		case -3:
			keyTriggered[numbers[18]] = false;
			break;
		case -2:
		case -39:
			keyTriggered[numbers[23]] = false;
			break;
		case -1:
		case -38:
			keyTriggered[numbers[1]] = false;
			break;
		case 10:
		case -5:
			keyTriggered[numbers[8]] = false;
			stageLocked[numbers[8]] = true;
			break;
		case -22:
		case -7:
			keyTriggered[numbers[32]] = false;
			stageLocked[numbers[32]] = true;
			break;
		case -21:
		case -6:
			keyTriggered[numbers[25]] = false;
			stageLocked[numbers[25]] = true;
			break;
		case 48:
			keyTriggered[numbers[2]] = false;
			stageLocked[numbers[2]] = true;
			break;
		case 49:
			// The release checks omit Game.locked, so a release is recorded even while the game is
			// locked.
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible) {
				keyTriggered[numbers[0]] = false;
				stageLocked[numbers[0]] = true;
			}
			break;
		case 50:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible) {
				keyTriggered[numbers[1]] = false;
				stageLocked[numbers[1]] = true;
			}
			break;
		case 51:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible) {
				keyTriggered[numbers[13]] = false;
				stageLocked[numbers[13]] = true;
			}
			break;
		case 52:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible) {
				keyTriggered[numbers[18]] = false;
				stageLocked[numbers[18]] = true;
			}
			break;
		case 53:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible) {
				keyTriggered[numbers[8]] = false;
				stageLocked[numbers[8]] = true;
			}
			break;
		case 54:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible) {
				keyTriggered[numbers[21]] = false;
				stageLocked[numbers[21]] = true;
			}
			break;
		case 55:
			keyTriggered[numbers[15]] = false;
			stageLocked[numbers[15]] = true;
			break;
		case 56:
			if (currentScene == Game.current && GameCanvas.demoMode && !MainMenu.getInstance().visible) {
				keyTriggered[numbers[23]] = false;
				stageLocked[numbers[23]] = true;
			}
			break;
		case 57:
			keyTriggered[numbers[34]] = false;
			stageLocked[numbers[34]] = true;
			break;
		case 35:
			keyTriggered[numbers[24]] = false;
			stageLocked[numbers[24]] = true;
			break;
		case 42:
			keyTriggered[numbers[14]] = false;
			stageLocked[numbers[14]] = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Frame loop, running until gameRunning becomes false: it updates timers and flags, advances
	 * the scene, polls the helper services, repaints synchronously and sleeps out the rest of the
	 * frame.
	 */
	@Override
	public void run() {
		try {
			Thread.sleep(10L);
		} catch (InterruptedException interruptedException) {
		}

		GameCanvas.gameRunning = numbers[0] != 0;
		while (GameCanvas.gameRunning) {
			try {
				long l = System.currentTimeMillis();
				// blinkLong is true for exactly one frame once at least 780 ms have passed since
				// the last pulse, and false on the frame after, because a true value blocks the
				// branch; blinkShort does the same with 7800 ms.
				if (l - GameCanvas.lastRepaintTime >= 780L && !GameCanvas.blinkLong) {
					GameCanvas.lastRepaintTime = l;
					GameCanvas.blinkLong = numbers[0] != 0;
				} else {
					GameCanvas.blinkLong = numbers[2] != 0;
				}
				if (l - GameCanvas.lastBlinkTime >= 7800L && !GameCanvas.blinkShort) {
					lastBlinkTime = l;
					GameCanvas.blinkShort = numbers[0] != 0;
				} else {
					GameCanvas.blinkShort = numbers[2] != 0;
				}
				if (GameCanvas.cooldownTicks > 0) {
					GameCanvas.cooldownTicks -= numbers[0];
				}
				// Widget.baseOffset cycles from numbers[2] up to just below numbers[10].
				Widget.baseOffset += numbers[0];
				if (Widget.baseOffset >= numbers[10]) {
					Widget.baseOffset = numbers[2];
				}
				GameCanvas.animationTick += numbers[0];
				// The idle exit is checked only when animationTick wraps: after more than 20
				// seconds without input on the main menu the application is destroyed.
				if (GameCanvas.animationTick > numbers[11]) {
					// leave the application after a long idle time on the main menu
					if (System.currentTimeMillis() - lastInputTime > 20000L && currentScene == mainMenu) {
						GameMidlet.instance.notifyDestroyed();
					}
					GameCanvas.animationTick = numbers[2];
				}
				if (currentScene != null) {
					// The overlay or the menu updates before the scene, and handleButtons runs
					// every frame even while sceneBusy is set.
					if (activeScreen != null) {
						activeScreen.update();
					} else if (menuPanel.active) {
						menuPanel.updateFrame();
						menuPanel.animate();
					}
					if (!GameCanvas.sceneBusy) {
						currentScene.onEnter();
					}
					currentScene.handleButtons();
				}
				long now = System.currentTimeMillis();
				// A one-shot action: once the current time passes RuntimeFlags.startTime the flag
				// is cleared, and a positive counter is sent to the game's dispatch.
				if (RuntimeFlags.enabled && now > RuntimeFlags.startTime) {
					RuntimeFlags.enabled = numbers[2] != 0;
					try {
						if (RuntimeFlags.counter > 0) {
							Game.getInstance().dispatch(RuntimeFlags.counter, null);
						}
					} catch (Exception exception) {
					}
				}
				// Subtitle duration counts frames, and the overlay is cleared on the frame it
				// reaches zero.
				if (SubtitleOverlay.duration > 0 && (SubtitleOverlay.duration -= numbers[0]) == 0) {
					SubtitleOverlay.clear();
				}
				if (paused) {
					resetGame();
				}
				SystemMonitor.checkSampleDue();
				TokenValidator.checkDeadline();
				LookupController.pollPending();
				// frameTimeNow is assigned only while messageTimer is positive, because of the
				// short-circuit.
				if (GameCanvas.messageTimer > 0 && (GameCanvas.frameTimeNow = System.currentTimeMillis())
						- GameCanvas.frameTimeLast >= 1000L) {
					GameCanvas.frameTimeLast = GameCanvas.frameTimeNow;
					GameCanvas.messageTimer -= numbers[0];
					if (GameCanvas.messageTimer == 0) {
						AppLauncher.startWorker();
					}
				}
				// serviceRepaints waits for the pending paint to finish, so painting completes
				// before the frame is timed.
				GameCanvas2.instance.repaint();
				GameCanvas2.instance.serviceRepaints();
				long elapsed = System.currentTimeMillis() - l;
				// A positive Alert2.frameDelay replaces the 35 ms default; a frame that took 20 ms
				// of 35 sleeps 15 ms, and a frame over budget sleeps 1 ms.
				long frameDelay = (Alert2.frameDelay > 0) ? Alert2.frameDelay : 35L;
				long sleepTime = elapsed < frameDelay ? frameDelay - elapsed : 1L;
				try {
					if (elapsed < frameDelay) {
						Thread.sleep(sleepTime);
						continue;
					}
					Thread.sleep(1L);
				} catch (InterruptedException interruptedException) {
				}
			} catch (Exception exception) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException interruptedException) {
				}
			}
		}
	}

	/**
	 * Resets all three text boxes to input mode numbers[51] and clears the overlay, so keys,
	 * updates and painting return to the scene.
	 */
	public static void dismissPanels() {
		if (inputPanel != null) {
			inputPanel.textBox.setInputMode(numbers[51]);
		}
		if (editPanel != null) {
			editPanel.firstBox.setInputMode(numbers[51]);
			editPanel.secondBox.setInputMode(numbers[51]);
		}
		activeScreen = null;
	}

	/**
	 * Shows a modal message with no buttons in mode numbers[51].
	 */
	public static void showWarning(String string) {
		dialogPanel.mode = numbers[51];
		dialogPanel.setText(string, null, null, null);
		activeScreen = dialogPanel;
		dialogPanel.modal = numbers[0] != 0;
	}

	/**
	 * The pointer x is offset by scroller.posY and the pointer y by scroller.posX before an
	 * inclusive test; it is false unless the pointer is down or held.
	 */
	public static boolean isPointInRectOf(int x, int y, int w, int h, PagerScroller scroller) {
		int pointX = pointerX;
		int pointY = pointerY;
		pointX += scroller.posY;
		pointY += scroller.posX;
		if (!pointerDown && !pointerHeld) {
			return numbers[2] != 0;
		}
		// Edges are inclusive, so x = 10 with w = 20 accepts pointer x from 10 to 30.
		return (pointX >= x && pointX <= x + w && pointY >= y && pointY <= y + h);
	}

	/**
	 * Claims slot numbers[2] if it is free and otherwise tests slot numbers[0]; it returns false
	 * with reduced graphics or when the chosen slot is busy.
	 */
	public static boolean tryAcquireSlotFlag(int x, int y) {

		if (reducedGraphics) {
			return numbers[2] != 0;
		}

		int index = pointerIds[numbers[2]] == numbers[9] ? numbers[2] : numbers[0];
		if (pointerIds[index] != numbers[9]) {
			return numbers[2] != 0;
		}
		pointerIds[index] = numbers[2];
		pointerXs[index] = x;
		pointerYs[index] = y;
		return numbers[0] != 0;
	}

	/**
	 * Inclusive screen-space test of the current pointer, valid only while the pointer is down or
	 * held.
	 */
	public static boolean isPointInArea(int x, int y, int w, int h) {

		if (!pointerDown && !pointerHeld) {
			return numbers[2] != 0;
		}
		if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h) {
			return numbers[0] != 0;
		}
		return numbers[2] != 0;
	}

	public static boolean isPointerInArea(int x, int y, int w, int h) {

		if (!pointerDown && !pointerHeld) {
			return numbers[2] != 0;
		}
		if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h) {
			return numbers[0] != 0;
		}
		return numbers[2] != 0;
	}

	/**
	 * Adds the camera offset to turn the screen pointer into world coordinates before the
	 * inclusive test.
	 */
	public static boolean isPointInRect(int x, int y, int w, int h) {

		int worldX = pointerX + Game.cameraX;
		int worldY = Game.cameraY + pointerY;
		if (!pointerDown && !pointerHeld) {
			return numbers[2] != 0;
		}
		if (worldX >= x && worldX <= x + w && worldY >= y && worldY <= y + h) {
			return numbers[0] != 0;
		}
		return numbers[2] != 0;
	}

	/**
	 * Shows a message whose close button sends action numbers[53] to this canvas, in mode
	 * numbers[2].
	 */
	public static void showInfo(String string) {
		dialogPanel.mode = numbers[2];
		GameCanvas.dialogPanel.setText(string, null, new Button(EncodedStrings.closeLabel, GameCanvas.instance, numbers[53], null), null);
		activeScreen = dialogPanel;
	}

	public static void showAbout() {
		dialogPanel.mode = numbers[51];
		GameCanvas.dialogPanel.setText(EncodedStrings.waitText, null, null, null);
		activeScreen = dialogPanel;
		dialogPanel.modal = numbers[0] != 0;
	}

	public static void showHome() {
		showNotice(EncodedStrings.waitText);
	}

	/**
	 * One-button message whose OK sends numbers[52]; unlike showNotice it does not set modal.
	 */
	public static void showMessage(String message) {
		dialogPanel.setText(message, null, new Button(EncodedStrings.okLabel, instance, numbers[52], null), null);
		activeScreen = dialogPanel;
	}

	public static void showNotice(String message) {
		dialogPanel.setText(message, null, new Button(EncodedStrings.closeLabel, instance, numbers[52], null), null);
		activeScreen = dialogPanel;
		dialogPanel.modal = numbers[0] != 0;
	}

	public static void showPopup(String message, Button button) {
		dialogPanel.setText(message, null, button, null);
		activeScreen = dialogPanel;
	}

	/**
	 * The accept button carries a vector holding value then payload, the shape dispatch case 8883
	 * reads; cancel sends numbers[52].
	 */
	public final void showTwoPanelDialog(String acceptText, String cancelText,
			short value, String payload, String message) {
		SyncVector items = new SyncVector();
		items.addElement(value);
		items.addElement(payload);

		dialogPanel.setText(message, new Button(acceptText, this, numbers[55], items),
				null, new Button(cancelText, this, numbers[52], null));
		activeScreen = dialogPanel;
	}

	/**
	 * payload is handed to the accept button as its object, and cancel sends numbers[52].
	 */
	public final void showDialog(String acceptText, String cancelText, String payload, String message) {
		dialogPanel.setText(message, new Button(acceptText, this, numbers[54], payload),
				null, new Button(cancelText, this, numbers[52], null));
		activeScreen = dialogPanel;
	}

	/**
	 * The OK button sits at an explicit position near the bottom centre of the screen and sends
	 * the given action.
	 */
	public static void showDialogWithId(String message, int action, Object object) {
		GameCanvas.dialogPanel.setText(message,
				null,
				new Button(EncodedStrings.okLabel, GameCanvas.instance, action, null, GameCanvas.screenWidth / numbers[1] - numbers[38], GameCanvas.screenHeight - numbers[40]),
				null);
		GameCanvas.activeScreen = GameCanvas.dialogPanel;
	}

	/**
	 * The accept button and the blank middle button share the same action and object; the cancel
	 * button carries its own.
	 */
	public static void showDialogTwoButtons(String message, int action, Object object, int cancelAction, Object cancelObject) {
		labelPrefix.concat(String.valueOf(cancelAction));
		GameCanvas.dialogPanel.setText(message, new Button(EncodedStrings.acceptLabel, GameCanvas.instance, action, object), new Button("", GameCanvas.instance, action, object), new Button(EncodedStrings.cancelLabel, GameCanvas.instance, cancelAction, cancelObject));
		GameCanvas.activeScreen = dialogPanel;
	}

	public static void showTwoPanelPlaceholder(String text, Button firstButton, Button secondButton) {
		dialogPanel.setText(text, firstButton, null, secondButton);
		activeScreen = dialogPanel;
	}

	/**
	 * Draws one logo frame at x, y, picked by animationTick modulo numbers[13] as in paint.
	 */
	public static void drawTopBar(int x, int y, ScaledGraphics graphics, boolean flag) {
		int frame = animationTick % numbers[13];
		graphics.drawRegion(logoSmall, numbers[2], frame << numbers[18], numbers[22], numbers[22], numbers[2], x,
				y, numbers[13]);
	}

	/**
	 * Connects to titlePrefix followed by host:port, with suffixSoft or suffixHard appended by
	 * fullscreenMode when propertyMatched is set.
	 */
	public static void reportScore(int i) {
		String string = titlePrefix + GameMidlet.serverHost + ":" + GameMidlet.serverPort;
		if (propertyMatched) {
			if (!fullscreenMode) {
				string = string + suffixSoft;
			} else {
				string = string + suffixHard;
			}
		}
		ServerConnection.getInstance().connect(string);
	}

	/**
	 * True once 800 ms have passed since the last key press or pointer release: with input at time
	 * t it is false at t + 500 and true at t + 800.
	 */
	public static boolean isInputCooldownOver() {
		return !(System.currentTimeMillis() - lastInputTime < 800L);
	}

	/**
	 * Defers the reset to the loop thread: run sees paused on its next frame and calls resetGame,
	 * which clears it.
	 */
	public final void requestReset() {
		sceneBusy = numbers[2] != 0;
		paused = numbers[0] != 0;
	}

	// unpacks four characters of the table into each number
	private static void initNumbers() {
		String source = numberTable;
		// Integer division drops any one to three trailing characters, so a 10-character table
		// yields two numbers.
		int count = source.length() / 4;
		numbers = new int[count];
		for (int j = 0; j < count; j++) {
			// Characters with codes 0, 0, 1 and 2 pack to 258; any character above 0xFF would
			// spill into the bits of the field next to it.
			numbers[j] = source.charAt(j * 4) << 24 | source.charAt(j * 4 + 1) << 16 | source.charAt(j * 4 + 2) << 8
					| source.charAt(j * 4 + 3);
		}
	}

	// the last two bytes of the data carry a checksum of the decoded text
	private static String decodeString(byte[] data) {
		// data must hold at least the two checksum bytes, and the decoded text is two bytes
		// shorter than the input.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; i++) {
			// Each byte is XORed with the low byte of i * 13 and with one key byte, then a second
			// key byte is subtracted modulo 256.
			decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			// The rolling hash multiplies by 31 and keeps 16 bits: decoded bytes 2 and 3 give 2
			// and then 65.
			checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
		}
		// The stored checksum is big-endian in the last two bytes, and a mismatch yields the empty
		// string instead of garbled text.
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}

	/**
	 * Fills every static string before initNumbers runs; numberTable, set last here, is what
	 * initNumbers unpacks, and keyRmsName is the record the constructor reads with RMS.loadInt.
	 */
	private static void initStrings() {
		propertyKeyPlatform = decodeString(new byte[] {});
		propertyPrefix = decodeString(new byte[] {});
		resourcePrefixDigit = decodeString(new byte[] {});
		resourceSuffix = decodeString(new byte[] {});
		resourceLogo = decodeString(new byte[] {});
		resourcePrefixFrames = decodeString(new byte[] {});
		byte[] bytes = new byte[12];
		bytes[0] = -114;
		bytes[1] = 51;
		bytes[2] = 10;
		bytes[3] = 1;
		bytes[4] = -118;
		bytes[5] = -72;
		bytes[6] = -6;
		bytes[7] = 108;
		bytes[8] = 14;
		bytes[9] = -122;
		bytes[11] = -12;
		keyRmsName = decodeString(bytes);
		titlePrefix = decodeString(new byte[] {});
		suffixSoft = decodeString(new byte[] {});
		suffixHard = decodeString(new byte[] {});
		resourcePrefixTile = decodeString(new byte[] {});
		resourceNameBoss = decodeString(new byte[] {});
		resourceNameFloor = decodeString(new byte[] {});
		resourceNameSky = decodeString(new byte[] {});
		resourceNameBg = decodeString(new byte[] {});
		resourceNameWall = decodeString(new byte[] {});
		resourceNameGate = decodeString(new byte[] {});
		resourceNameCrest = decodeString(new byte[] {});
		textFrameCounter = decodeString(new byte[] {});
		labelPrefix = decodeString(new byte[] {});
		resourcePathSmall = decodeString(new byte[] {});
		resourcePathLegacy = decodeString(new byte[] {});
		resourcePrefixCounter = decodeString(new byte[] {});
		textMenuItemA = decodeString(new byte[] {});
		textMenuItemB = decodeString(new byte[] {});
		numberTable = decodeString(new byte[] {});
	}

	/**
	 * Handles button action codes in the switch; codes that match no case, and the cases that end
	 * with break instead of return, go on to the LookupController comparisons below.
	 */
	@Override
	public final void dispatch(int i, Object object) {
		switch (i) {
		case 1608:
			// Action 1608 and action 16081 send the same two fields and differ only in the
			// trailing byte, numbers[2] or numbers[0].
			GameSender.getInstance().sendTwoStringsAndByte(editPanel.firstBox.getText(), editPanel.secondBox.getText(), (byte) numbers[2]);
			dismissPanels();
			return;
		case 1700:
			GameSender.getInstance().sendShortStringByte((short) numbers[12], inputPanel.textBox.getText(), Game.channel);
			dismissPanels();
			break;
		case 2024:
			Bootstrap.instance.sendStats();
			return;
		case 8880:
			dismissPanels();
			titleScreen.activate();
			return;
		case 8881:
			GameUtils.openUrl((String) object);
			activeScreen = null;
			return;
		case 8882:
			activeScreen = null;
			return;
		case 8883: {
			// Reads the vector built by showTwoPanelDialog: element numbers[2] is the Short value
			// and element numbers[0] is the string.
			short value = ((Short) ((SyncVector) object).elementAt(numbers[2])).shortValue();
			GameUtils.sendAlert((String) ((SyncVector) object).elementAt(numbers[0]), value);
			activeScreen = null;
			return;
		}
		case 8884:
			dismissPanels();
			hudPanel.activate();
			return;
		case 8885:
			// The application is destroyed first and then the VM exits with status numbers[9].
			GameMidlet.instance.notifyDestroyed();
			System.exit(numbers[9]);
			return;
		case 8886:
			GameCanvas.showTwoPanelPlaceholder(EncodedStrings.confirmText, new Button(EncodedStrings.confirmLabel, GameCanvas.instance, numbers[58], null),
					new Button(EncodedStrings.cancelLabel, GameCanvas.instance, numbers[52], null));
			return;
		case 8887: {
			dismissPanels();
			int value = ((Integer) object).intValue();
			GameSender.getInstance().sendIntAc(value);
			return;
		}
		case 8888: {
			int value = ((Integer) object).intValue();
			GameSender.getInstance().sendIntAd(value);
			dismissPanels();
			return;
		}
		case 8889: {
			String text = (String) object;
			dismissPanels();
			GameSender.getInstance().sendStringJ(text);
			return;
		}
		case 8890:
			dismissPanels();
			GameSender.getInstance().sendByteX(((Integer) object).intValue());
			return;
		case 8891:
			GameSender.getInstance().sendByteX(numbers[2]);
			activeScreen = null;
			return;
		case 8898:
			GameMidlet.instance.notifyDestroyed();
			return;
		case 8899:
			AppLauncher.resetState();
			return;
		case 9996:
			new GameScreen2().activate();
			return;
		case 10792:
			new GameScreen2().activate();
			return;
		case 16081:
			GameSender.getInstance().sendTwoStringsAndByte(editPanel.firstBox.getText(), editPanel.secondBox.getText(), (byte) numbers[0]);
			dismissPanels();
			return;
		case 88810: {
			int value = ((Integer) object).intValue();
			dismissPanels();
			GameSender.getInstance().sendIntU(value);
			return;
		}
		case 88811:
			dismissPanels();
			GameSender.getInstance().sendSignalE();
			return;
		case 88812: {
			Mob mob = (Mob) object;
			dismissPanels();
			GameSender.getInstance().sendIntY(mob.level);
			return;
		}
		case 88813: {
			dismissPanels();
			Message[] messages = (Message[]) object;
			GameSender.getInstance().sendPieceArrayA(messages);
			return;
		}
		case 88814: {
			Message[] messages = (Message[]) object;
			dismissPanels();
			GameSender.getInstance().sendPieceArrayB(messages);
			return;
		}
		case 88815:
			Game.getInstance();
			Game.refresh();
			return;
		case 88816:
			GameSender.getInstance().sendStringPair(editPanel.firstBox.getText(), editPanel.secondBox.getText());
			dismissPanels();
			return;
		case 88817:
			if (Mob.getPlayer().spriteSet != null) {
				GameSender.getInstance().sendFourBytes((byte) numbers[2], Mob.getPlayer().spriteSet.template.id,
						menuPanel.selectedIndex, numbers[2]);
				return;
			}
			GameSender.getInstance().sendFourBytes((byte) numbers[2], numbers[2], menuPanel.selectedIndex, numbers[2]);
			return;
		case 88818: {
			short value = ((Short) object).shortValue();
			GameSender.getInstance().sendShortStringB(value, inputPanel.textBox.getText());
			dismissPanels();
			return;
		}
		case 88819: {
			short value = ((Short) object).shortValue();
			GameSender.getInstance().sendShortE(value);
			Game.getInstance().dismiss();
			return;
		}
		case 88820: {
			String[] options = (String[]) object;

			if (Mob.getPlayer().spriteSet == null) {
				// Nothing is sent when the player has no sprite set.
				return;
			}

			Integer selected = new Integer(menuPanel.selectedIndex);

			// options[0] is never offered: a list of at most numbers[0] entries sends the
			// selection directly, while {"x", "a", "b"} builds a submenu with "a" and "b", each
			// carrying the current selection index as its object.
			if (options.length <= numbers[0]) {
				Banner.create("", numbers[0], Mob.getPlayer().spriteSet);

				GameSender.getInstance().sendFourBytes((byte) numbers[2], Mob.getPlayer().spriteSet.template.id,
						selected.intValue(), numbers[2]);
				return;
			}
			SyncVector vector = new SyncVector();
			for (int index = numbers[2]; index < options.length - numbers[0]; index++) {
				vector.addElement(new Button(options[index + numbers[0]],
						instance, numbers[59], selected));
			}
			menuPanel.setItems(vector);
			menuPanel.resetSelection();
			return;
		}
		case 88821: {
			int value = ((Integer) object).intValue();
			Banner.create("", numbers[0], Mob.getPlayer().spriteSet);
			GameSender.getInstance().sendFourBytes((byte) numbers[2], Mob.getPlayer().spriteSet.template.id, value,
					menuPanel.selectedIndex);
			return;
		}
		case 88822:

			Banner.create("", numbers[0], Mob.getPlayer().spriteSet);

			GameSender.getInstance().sendFourBytes((byte) numbers[2], Mob.getPlayer().spriteSet.template.id,
					menuPanel.selectedIndex, numbers[2]);
			return;
		case 88823:
			showMessage(EncodedStrings.noticeText);
			return;
		case 88824:
			showMessage(EncodedStrings.alertText);
			return;
		case 88825:
			showMessage(EncodedStrings.statusText);
			return;
		case 88826:
			showMessage(EncodedStrings.reportText);
			return;
		case 88827:
			showMessage(EncodedStrings.resultText);
			return;
		case 88828:
			showMessage(EncodedStrings.infoText);
			return;
		case 88829: {
			String info = inputPanel.textBox.getText();
			// Empty input leaves the panel open and sends nothing; otherwise a wait notice
			// replaces the input panel as the overlay.
			if (info.equals("")) {
				return;
			}
			GameSender.getInstance().sendIntStringD(info, ((Integer) object).intValue());

			showNotice(EncodedStrings.waitText);
			return;
		}
		case 88830: {
			int value = ((Integer) object).intValue();
			dismissPanels();
			GameSender.getInstance().sendIntAq(value);
			return;
		}
		case 88831: {
			int value = ((Integer) object).intValue();
			dismissPanels();
			GameSender.getInstance().sendIntAr(value);
			return;
		}
		case 88832: {
			String msg = inputPanel.textBox.getText();
			dismissPanels();
			if (!msg.equals("")) {
				GameSender.getInstance().sendStringO(msg);
				return;
			}
			break;
		}
		case 88833: {
			String text = inputPanel.textBox.getText();
			dismissPanels();
			if (!text.equals("")) {
				try {
					int amount = Integer.parseInt(text);
					// The amount must lie between 0 and the player's balance; a negative value or
					// one above the balance shows a notice, and a parse failure is dropped without
					// a message.
					if (Mob.getPlayer().balance < amount || amount < 0) {
						TextQueue.enqueueAt(EncodedStrings.amountTooHighText, numbers[31], BitmapFont.noticeFont);
						return;
					}
					GameSender.getInstance().sendIntAs(amount);
					return;
				} catch (Exception exception) {
					return;
				}
			}
			break;
		}
		case 88834: {
			String text = inputPanel.textBox.getText();
			dismissPanels();
			if (!text.equals("")) {
				try {
					int amount = Integer.parseInt(text);
					// Zero, negative and unparseable amounts are ignored without a message.
					if (amount <= 0) {
						return;
					}
					GameSender.getInstance().sendIntAt(amount);
					return;
				} catch (Exception exception) {
					return;
				}
			}
			break;
		}
		case 88835: {
			// object holds the slot index as text, while the quantity comes from the input box and
			// stays 0 if it cannot be parsed.
			int slot = Integer.parseInt((String) object);

			int quantity = 0;
			try { quantity = Integer.parseInt(inputPanel.textBox.getText()); } catch (Exception e1) {}

			activeScreen = null;
			// The quantity must be positive and below the slot count: a slot holding 5 accepts 1
			// to 4.
			if (quantity <= 0 || quantity >= Mob.getPlayer().slots[slot].count) {
				showMessage(EncodedStrings.invalidQuantityText);
			} else {
				GameSender.getInstance().sendTwoBytesS(slot, quantity);
			}
			return;
		}
		case 88836:
			inputPanel.textBox.setInputMode(numbers[21]);
			inputPanel.show(EncodedStrings.inputTitle, new Button(EncodedStrings.sendLabel, instance, numbers[60], null), numbers[0]);
			return;
		case 88837: {
			String text = inputPanel.textBox.getText();
			dismissPanels();
			try {
				int shopId = Integer.parseInt(text.trim());
				GameSender.getInstance().sendIntAw(shopId);
			} catch (Exception exception) {
			}
			return;
		}
		case 88838: {
			String fromStr = editPanel.firstBox.getText().trim();
			String toStr = editPanel.secondBox.getText().trim();
			dismissPanels();
			// Both ids need at least numbers[21] characters and a value of at least numbers[61]
			// before they are sent.
			if (fromStr.length() < numbers[21] || toStr.length() < numbers[21]) {
				showMessage(EncodedStrings.inputTooShortText);
				return;
			}
			try {
				int fromId = Integer.parseInt(fromStr);
				int toId = Integer.parseInt(toStr);
				if (fromId < numbers[61] || toId < numbers[61]) {
					showMessage(EncodedStrings.valueTooLowText);
					return;
				}
				GameSender.getInstance().sendTwoIntsT(fromId, toId);
			} catch (Exception exception) {
				showMessage(EncodedStrings.invalidInputText);
			}
			return;
		}
		case 88839: {
			String msg = inputPanel.textBox.getText();
			dismissPanels();
			try {
				// The parse only validates the input; the text itself becomes the accept button's
				// object in the confirmation dialog.
				Integer.parseInt(msg);
				showDialogTwoButtons(EncodedStrings.confirmIdText, numbers[62], msg,
						numbers[52], null);
			} catch (Exception exception) {
				TextQueue.enqueueAt(EncodedStrings.invalidNumberText, numbers[31], BitmapFont.noticeFont);
			}
			return;
		}
		case 88840: {
			Mob mob = (Mob) object;
			dismissPanels();
			GameSender.getInstance().sendIntV(mob.level);
			return;
		}
		case 88841: {
			Mob mob = (Mob) object;
			dismissPanels();
			GameSender.getInstance().sendIntW(mob.level);
			return;
		}
		case 88842:
			GameSender.getInstance().sendSignalZ();
			return;
		case 88843: {
			String text = inputPanel.textBox.getText();
			dismissPanels();
			if (text.equals("")) {
				showMessage(EncodedStrings.emptyInputText);
			} else {
				GameSender.getInstance().sendStringS(text);
			}
			return;
		}
		case 888181: {
			short value = ((Short) object).shortValue();
			GameSender.getInstance().sendStringShortC(value, inputPanel.textBox.getText());
			dismissPanels();
			return;
		}
		case 888361: {
			String msg = inputPanel.textBox.getText();
			dismissPanels();
			// Input shorter than numbers[21] characters shows the too-short message before any
			// parse.
			if (msg.length() < numbers[21] || msg.equals("")) {
				showMessage(EncodedStrings.inputTooShortText);
				return;
			}
			try {
				int num = Integer.parseInt(msg);
				GameSender.getInstance().sendIntAu(num);
			} catch (Exception exception) {
				showMessage(EncodedStrings.invalidInputText);
			}
			return;
		}
		case 888391:
			try {
				dismissPanels();
				int value = Integer.parseInt((String) object);
				GameSender.getInstance().sendIntAt(value);
			} catch (Exception exception) {
			}
			return;
		case 2042001:
			Bootstrap.instance.submit();
			return;
		case 2042002:
			activeScreen = null;
			// Panels are rebuilt with the current screen size before GameView is activated.
			initPanels();
			GameView.getInstance().activate();
			GameView.getInstance();
			return;
		case 13000712: {
			SyncVector vector = new SyncVector();
			// Replaces the menu items with two entries whose actions are numbers[56] and
			// numbers[57].
			vector.addElement(new Button(textMenuItemA, instance, numbers[56], null));
			vector.addElement(new Button(textMenuItemB, instance, numbers[57], null));
			menuPanel.setItems(vector);
			return;
		}
		case 13000713:
			return;
		case 13000714:
			return;
		default:
			break;
		}
		// These comparisons run only for codes that no case returned on, so an action matching a
		// case above never reaches them.
		if (i == LookupController.acceptAction) {
			dismissPanels();
			LookupController.onAccept();
			return;
		}
		if (i == LookupController.retryAction) {
			dismissPanels();
			LookupController.onRetry();
			return;
		}
		if (i == LookupController.skipAction) {
			dismissPanels();
			LookupController.onSkip();
			return;
		}
		// Cancel clears the overlay and the primary address, then restarts the bootstrap sequence.
		if (i == LookupController.cancelAction) {
			activeScreen = null;
			Bootstrap.primaryUrl = null;
			Bootstrap.retry();
		}
	}
    public static boolean drawCanvas;
    public static int flag;
    public static int height;
    public static boolean isLargeScreen;
    public static boolean[] keyPressed;
    public static BaseTask2 mainScreen;
    public static int pageWidth;
    public static Alert2 popup;
    public static int topBarY;
    public static boolean touchScreen;
    public static int updateCounter;
    public static int width;
}
