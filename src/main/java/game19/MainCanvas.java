/*
 * Runs the game's screen, its input and its update loop. The constructor reads the screen size and
 * loads the shared images. run() then loops on a background thread: it steps timers, updates the
 * active popup or list and the scene, fires delayed actions and repaints at a steady frame period.
 * The key and pointer callbacks write into static flag arrays and pointer fields that scenes read.
 * accept() turns action ids from buttons into packet sends, dialogs and scene switches.
 * loadStage() computes the layer images and Y positions that paintBackground() draws, and the
 * static block decodes the strings and the numeric table before anything else runs.
 */
package game19;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends ScreenPanel implements Listener, Runnable {
    /**
     * Gates number keys 49 to 54 and 56. onKeyPress and onTick change their flags only while this
     * is true, the world screen is active and chat is hidden.
     */
    public static boolean inputEnabled;
    public static boolean resetFlag;
    /**
     * loadStage sets this true only when images are enabled. paintBackground draws the layered
     * scene only while this is true and bgLayers is non-null; otherwise it fills with bgColor.
     */
    private static boolean backgroundReady;
    /**
     * Pixel width of each background layer. paintBackground uses it both as the tiling step and as
     * the modulus of the scroll offset. It stays 0 for a layer whose image did not load.
     */
    private static int[] imageWidths;
    /**
     * Positions and states of the slots filled by queueTouch. A state equal to constants[9] marks
     * a free slot, and queueTouch sets it to constants[2] when it claims one.
     */
    private static int[] slotX;
    private static int[] slotY;
    private static int[] slotState;
    /**
     * Background layer images indexed by layer number, filled by loadStage from
     * StageData.layerIds. Null entries are skipped when drawing.
     */
    private static Image[] bgLayers;
    /**
     * Code of the last recognized key press. onTick resets it, and it is also reset when an active
     * popup consumes the key.
     */
    public static int lastKeyCode;
    public static TextBubble inputProcessor;
    /**
     * One-shot press flags: onKeyPress raises them and they stay raised until resetAndRestart
     * lowers them. All three key arrays are sized constants[27] and indexed by the slot each key
     * code maps to.
     */
    public static boolean[] keyPressedFlags;
    /**
     * onTick raises these for most mapped keys; nothing in this class lowers them.
     */
    private static boolean[] keyReleasedFlags;
    /**
     * Held-key state. onKeyPress sets a slot, onTick clears it, and clearKeyStates clears them
     * all.
     */
    public static boolean[] keyDownFlags;
    /**
     * Canvas size, read from GameCanvas in the constructor and again in initGameData. The half
     * values are these divided by constants[1].
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int halfScreenWidth;
    public static int halfScreenHeight;
    /**
     * Advanced once per update loop and reset to constants[2] after it exceeds constants[11]. The
     * background flash, cloud drift and loading icon frame all derive from it.
     */
    public static int frameCounter;
    /**
     * Pointer state. onPointerPress sets pointerHeld and tapCandidate; onPointerDrag clears
     * pointerHeld and sets pointerReleased. The hit tests accept either flag.
     */
    public static boolean pointerHeld;
    public static boolean pointerReleased;
    /**
     * Stays true until the pointer moves constants[14] or more on either axis from the press
     * point; onSizeChanged clears it.
     */
    public static boolean tapCandidate;
    public static MainMenu loadingScreen;
    /**
     * Where cloudShadow is drawn, placed by loadStage relative to viewWidth and horizonY.
     */
    private static int sunX;
    private static int sunY;
    public static boolean extraFlag;
    /**
     * Decremented by constants[0] once per update loop while it is positive.
     */
    public static int cooldownTicks;
    /**
     * Computed once in the constructor from the system property named by propertyKey.
     * reportVersion appends a suffix to its URL only when this is set.
     */
    private static boolean platformMatched;
    /**
     * pointerX and pointerY track the latest pointer position in screen coordinates. pressX and
     * pressY keep where the last press began, for the tap distance check.
     */
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    /**
     * Right-shift applied to World.cameraX for each layer before tiling, so a larger shift makes
     * that layer scroll more slowly. loadStage replaces it for the stages it lists and keeps the
     * previous table for any other stage.
     */
    private static int[] layerShifts;
    public static ListMenu listMenu;
    /**
     * Set only on pointer devices, by comparing screenWidth with constants[3] and constants[4].
     */
    public static boolean smallScreen;
    public static boolean largeScreen;
    /**
     * Each flag is true for a single update loop at a time. Once 780 ms (or 7800 ms for the slow
     * one) have passed since the last pulse, the next loop sets it and the loop after clears it.
     */
    public static boolean blinkOn;
    public static boolean slowBlinkOn;
    private static long lastBlinkTime;
    private static long lastSlowBlinkTime;
    /**
     * Updated on every key press and pointer press. canTap and the idle exit in run measure
     * elapsed time from it.
     */
    private static long lastInputTime;
    /**
     * The countdown drawn by paint steps down by constants[0] each time at least 1000 ms pass
     * between these two stamps.
     */
    public static long currentTick;
    public static long lastCountdownTick;
    private static Image[] hudImages;
    /**
     * Set by requestReload and consumed by run, so reloadGame runs on the update thread rather
     * than in the caller.
     */
    private boolean reloadPending;
    /**
     * Effect images indexed by slot and then by the frame number held in spriteFrame. They are
     * loaded once and kept when a new canvas is built.
     */
    private static Image[][] effectFrames;
    /**
     * Size taken from the first touch button image after loading.
     */
    public static int touchButtonWidth;
    public static int touchButtonHeight;
    public static Image[] touchButtons;
    /**
     * While flashActive is true, paintBackground alternates two fill colors. tickShake counts
     * flashTicks down and ends the flash.
     */
    public static boolean flashActive;
    public static int flashTicks;
    /**
     * One popup shared by every show helper. Each call replaces its text and buttons and makes it
     * activePanel, so a second call overwrites the first.
     */
    public static TextPopup dialogPanel;
    /**
     * Reused drawing wrapper; paint rebinds it to the platform Graphics each frame.
     */
    private ScaledGraphics graphics = new ScaledGraphics();
    /**
     * Short-lived effect sprites started by queueKeyEvent and animated by takeTouchSample. A frame
     * of constants[9] marks an idle slot.
     */
    private int[] spriteX;
    private int[] spriteY;
    private int[] spriteFrame;
    public static boolean debugMode;
    public static int spareCounter;
    private static int[] cloudX;
    private static int[] cloudY;
    public static MenuScreen popupScreen;
    public static Image spareImage;
    public static Image extraImage;
    public static Image[] spareImages;
    public static int stageId;
    public static volatile int pendingCount;
    /**
     * When true, the effect, HUD and background images are not loaded, both queue methods return
     * false and paintEffects draws nothing.
     */
    public static boolean imagesDisabled;
    public static boolean spareFlag;
    /**
     * While non-null, this popup takes every key press, is updated before the scene and is drawn
     * over it in place of listMenu. Setting it to null dismisses the popup.
     */
    public static Actor2 activePanel;
    /**
     * Loop flag for run, set true when the thread starts.
     */
    public static boolean running;
    public static boolean hasPointerEvents;
    /**
     * Seconds left in the on-screen countdown. While it is positive, paint draws the countdown
     * box; reaching zero calls SessionManager.start36.
     */
    public static int warnCountdown;
    public static ScreenCache screenCache;
    /**
     * While true, run skips activeScene.onShow and paint skips the scene. Input handling and the
     * overlays still run.
     */
    public static boolean suspended;
    public static MenuScreen3 activeScene;
    public static MainMenuScreen startScreen;
    public static ChoiceDialog choiceDialog;
    public static MainCanvas instance;
    public static BorderRenderer frameBox;
    public static MenuScreen3 actionHandler;
    public static boolean animationsActive;
    public static boolean soundEnabled;
    public static boolean shakeActive;
    public static boolean dragStart;
    public static boolean enabled;
    public static boolean fullScreen;
    public static boolean menuOpen;
    public static boolean pointerActive;
    public static boolean pointerMoved;
    public static boolean startThread;
    public static int countdownSeconds;
    public static int frameDelay;
    public static int iconWidth;
    public static int iconHeight;
    public static Image[] sprites;
    public static MenuScreen3 currentScreen;
    public static MenuScreen3 navigator;
    public static Runnable pendingUrl;
    public static Runnable fallbackUpdate;
    public static Thread updateLoader;
    public static SyncVector charBuffer;
    /**
     * Ring buffer of recent pointer positions, written by onSizeChanged at touchIndex.
     */
    private static Point2[] touchPoints;
    private static int touchIndex;
    private static Image iconImage;
    private static Image cloudImage;
    private static Image cloudShadow;
    /**
     * Y coordinates of the tops of the background layers and of the sky fill. loadStage computes
     * them and paintBackground reads them.
     */
    private static int bgColor;
    private static int horizonY;
    private static int skyY;
    private static int groundY;
    private static int layerYA;
    private static int layerYB;
    private static int layerYC;
    private static int layerYD;

    /**
     * Text resources decoded by initStrings during class initialization, before any other static
     * use.
     */
    private static String propertyKey;
    private static String propertyPrefix;
    private static String spritePrefix;
    private static String fileSuffix;
    private static String iconPath;
    private static String frameImagePrefix;
    private static String settingsKey;
    private static String urlPrefix;
    private static String suffixA;
    private static String suffixB;
    private static String bgPrefix;
    private static String bgPathA;
    private static String bgPathB;
    private static String cloudPath;
    private static String cloudShadowPath;
    private static String wavePath;
    private static String waveShadowPath;
    private static String groundPath;
    private static String timerPrefix;
    private static String unusedPrefix;
    private static String prefixA;
    private static String prefixB;
    private static String hudPrefix;
    private static String firstOptionLabel;
    private static String secondOptionLabel;
    private static String constantsSource;

    /**
     * Numeric table decoded from constantsSource. Almost every literal in this class is read from
     * it, so it must be filled before the rest of the static block runs.
     */
    private static int[] constants;

    static {
        // initStrings must come first because initConstants reads constantsSource, which is one of
        // the decoded strings.
        initStrings();
        initConstants();
        // These flags are read from the table rather than written as literals, so their starting
        // values depend on the decoded constants.
        imagesDisabled = constants[2] != 0;
        inputEnabled = constants[0] != 0;
        debugMode = constants[0] != 0;
        flashActive = constants[2] != 0;
        hasPointerEvents = constants[2] != 0;
        // The three key arrays share the size constants[27], and the loops in resetAndRestart and
        // clearKeyStates use the same bound.
        keyPressedFlags = new boolean[constants[27]];
        keyReleasedFlags = new boolean[constants[27]];
        keyDownFlags = new boolean[constants[27]];
        touchPoints = new Point2[constants[18]];
        listMenu = new ListMenu();
        new SyncVector();
        touchIndex = constants[2];
        touchButtons = new Image[constants[1]];
        stageId = constants[9];
        lastInputTime = 0L;
        new SyncVector();
        resetFlag = constants[2] != 0;
    }

    /**
     * Builds the shared canvas. It sets full-screen mode, registers itself as listener and derives
     * the screen metrics and layout tweaks. It then loads the effect, HUD, icon and touch-button
     * images and initializes the texts, map info and resources. instance is assigned before the
     * image loading and data setup that follow.
     */
    public MainCanvas() {
        GameCanvas.instance.setFullScreenMode(constants[0] != 0);
        GameCanvas.instance.setListener(this);
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        halfScreenWidth = screenWidth / constants[1];
        halfScreenHeight = screenHeight / constants[1];
        String property;
        // The property must exist and start with propertyPrefix (indexOf returns 0). If it does,
        // the result is the low bit of constants[0]; otherwise it is the low bit of constants[2].
        platformMatched = (property = System.getProperty(propertyKey)) != null && property.indexOf(propertyPrefix) == 0
                ? (constants[0] & 1) != 0 : (constants[2] & 1) != 0;
        // Touch-specific sizing applies only when the device reports pointer events. Key-only
        // devices keep the value hasPointerEvents got in the static block.
        if (GameCanvas.instance.hasPointerEvents()) {
            hasPointerEvents = constants[0] != 0;
            if (screenWidth >= constants[3]) {
                largeScreen = constants[0] != 0;
            }
            if (screenWidth < constants[4]) {
                smallScreen = constants[0] != 0;
            }
        }
        dialogPanel = new TextPopup();
        // On screens no taller than constants[5], border padding and menu line height shrink. This
        // happens before MenuScreen3.updateLayout runs at the end of the constructor.
        if (screenHeight <= constants[5]) {
            BorderRenderer.padding = constants[6];
            MenuScreen3.lineHeight = constants[7];
        }
        screenCache = new ScreenCache();
        instance = this;
        // Requests garbage collection before the image loads that follow.
        System.gc();
        frameBox = new BorderRenderer();
        if (!imagesDisabled) {
            // Effect frames are loaded only once; a later constructor call reuses the existing
            // array.
            if (effectFrames == null) {
                effectFrames = new Image[constants[1]][constants[8]];
                for (int i = constants[2]; i < constants[1]; i++) {
                    for (int j = constants[2]; j < constants[8]; j++) {
                        // The file name joins the prefix, both indices and the suffix, so slot 1
                        // frame 2 becomes spritePrefix + "12" + fileSuffix.
                        effectFrames[i][j] = loadImage(spritePrefix + i + j + fileSuffix);
                    }
                }
            }
            spriteX = new int[constants[1]];
            spriteY = new int[constants[1]];
            spriteFrame = new int[constants[1]];
            // Marks the sprite slots at constants[2] and constants[0] idle so queueKeyEvent can
            // claim them.
            spriteFrame[constants[2]] = spriteFrame[constants[0]] = constants[9];
        }
        initSlots();
        Texts.load(constants[2]);
        MapInfo.init();
        iconImage = loadImage(iconPath);
        // Pointer devices load the touch button images and take their size from the first one.
        // Other devices instead read a stored setting and disable images when it equals
        // constants[0].
        if (hasPointerEvents) {
            for (int i = constants[2]; i < constants[1]; i++) {
                touchButtons[i] = loadImage(frameImagePrefix + i + fileSuffix);
            }
            touchButtonWidth = ScaledGraphics.getImageWidth(touchButtons[constants[2]]);
            touchButtonHeight = ScaledGraphics.getImageHeight(touchButtons[constants[2]]);
            ScaledGraphics.getImageWidth(touchButtons[constants[0]]);
            ScaledGraphics.getImageHeight(touchButtons[constants[0]]);
        } else if (RMS.readInt(settingsKey) == constants[0]) {
            imagesDisabled = constants[0] != 0;
        }
        ResourceData.init();
        if (GameCanvas.instance.hasPointerEvents()) {
            new SyncVector();
        }
        MenuScreen3.updateLayout();
        popupScreen = new MenuScreen();
    }

    /**
     * Recomputes the screen metrics and creates the main menu, loading screen, text bubble and
     * choice dialog, replacing any earlier instances held in the static fields. accept calls it
     * for action 2042002 before activating MainScene.
     */
    public static void initGameData() {
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        halfScreenWidth = screenWidth / constants[1];
        halfScreenHeight = screenHeight / constants[1];
        startScreen = new MainMenuScreen();
        loadingScreen = new MainMenu();
        new MenuScreen2();
        inputProcessor = new TextBubble();
        choiceDialog = new ChoiceDialog();
    }

    /**
     * Lowers every one-shot press flag and pointerReleased, so only input that arrives afterwards
     * shows up. The held flags in keyDownFlags are left as they are.
     */
    public static void resetAndRestart() {
        for (int i = constants[2]; i < constants[27]; i++) {
            keyPressedFlags[i] = constants[2] != 0;
        }
        pointerReleased = constants[2] != 0;
    }

    /**
     * Lowers every held-key flag and leaves the one-shot press flags untouched.
     */
    public static void clearKeyStates() {
        for (int i = constants[2]; i < constants[27]; i++) {
            keyDownFlags[i] = constants[2] != 0;
        }
    }

    public static void showWaitMessage() {
        showInfoMessage(Texts.waitText);
    }

    /**
     * Claims the slot at constants[2] if it is free, else the one at constants[0], and stores the
     * position there. Returns false when images are disabled or the chosen slot is busy. For
     * example, with the first slot taken and the second free, the second slot gets (x, y) and the
     * call returns true.
     */
    public static boolean queueTouch(int x, int y) {
        if (imagesDisabled) {
            return constants[2] != 0;
        }
        int slot;
        if (slotState[constants[2]] == constants[9]) {
            slot = constants[2];
        } else {
            slot = constants[0];
        }
        if (slotState[slot] != constants[9]) {
            return constants[2] != 0;
        }
        slotState[slot] = constants[2];
        slotX[slot] = x;
        slotY[slot] = y;
        return constants[0] != 0;
    }

    /**
     * Unlike queueTouch, the slot is chosen by kind, not by which one is free: kind equal to
     * constants[0] uses the slot at constants[2], and any other kind uses the one at constants[0].
     * A busy slot rejects the event rather than falling over to the other. Claiming resets the
     * slot's frame to constants[2], so takeTouchSample animates it from the start.
     */
    public final boolean queueKeyEvent(int kind, int x, int y) {
        if (imagesDisabled) {
            return constants[2] != 0;
        }
        int slot;
        if (kind == constants[0]) {
            slot = constants[2];
        } else {
            slot = constants[0];
        }
        if (spriteFrame[slot] != constants[9]) {
            return constants[2] != 0;
        }
        spriteFrame[slot] = constants[2];
        spriteX[slot] = x;
        spriteY[slot] = y;
        return constants[0] != 0;
    }

    /**
     * True once 800 ms have passed since the last key or pointer press. For example, a press at
     * 1000 ms makes this false until 1800 ms.
     */
    public static boolean canTap() {
        long now = System.currentTimeMillis();
        if (now - lastInputTime >= 800L) {
            return constants[0] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * Shows the text with a single close button wired to this canvas with action constants[52].
     */
    public static void showDialog(String text) {
        dialogPanel.setText(text, null, new MenuButton(Texts.closeLabel, instance, constants[52], null), null);
        activePanel = dialogPanel;
    }

    /**
     * Either button may be null; the middle button slot is left empty.
     */
    public static void showDialogWithButtons(String text, MenuButton b1, MenuButton b2) {
        dialogPanel.setText(text, b1, null, b2);
        activePanel = dialogPanel;
    }

    /**
     * The close button carries the given action and sits at half the screen width minus
     * constants[38], constants[40] above the bottom edge.
     */
    public static void showDialogWithArg(String text, int action, Object arg) {
        dialogPanel.setText(text, null, new MenuButton(Texts.closeLabel, instance, action, null, screenWidth / constants[1] - constants[38], screenHeight - constants[40]), null);
        activePanel = dialogPanel;
    }

    /**
     * Builds three buttons: a confirm button, a blank-labeled middle button with the same action
     * and argument, and a cancel button with its own action and argument.
     */
    public static void showDialogTwoArgs(String text, int action, Object arg, int cancelAction, Object cancelArg) {
        unusedPrefix.concat(String.valueOf(cancelAction));
        dialogPanel.setText(text, new MenuButton(Texts.confirmLabel, instance, action, arg), new MenuButton("", instance, action, arg), new MenuButton(Texts.cancelLabel, instance, cancelAction, cancelArg));
        activePanel = dialogPanel;
    }

    /**
     * title becomes the popup text. The first button carries arg with action constants[54]; the
     * second closes with constants[52].
     */
    public final void showChoice(String label1, String label2, String arg, String title) {
        dialogPanel.setText(title, new MenuButton(label1, this, constants[54], arg), null, new MenuButton(label2, this, constants[52], null));
        activePanel = dialogPanel;
    }

    /**
     * Packs the item id as a Short followed by the text into one vector, which becomes the first
     * button's argument. The handler for constants[55] therefore receives both, in that order.
     */
    public final void showItemChoice(String label1, String label2, short itemId, String text, String title) {
        SyncVector args = new SyncVector();
        args.addElement(new Short(itemId));
        args.addElement(text);
        dialogPanel.setText(title, new MenuButton(label1, this, constants[55], args), null, new MenuButton(label2, this, constants[52], null));
        activePanel = dialogPanel;
    }

    /**
     * A timed popup with no buttons. The timer is set to constants[51] before setText, and the
     * arrow flag is raised after it.
     */
    public static void showDefaultInfo(String text) {
        dialogPanel.timer = constants[51];
        dialogPanel.setText(text, null, null, null);
        activePanel = dialogPanel;
        dialogPanel.hasArrow = constants[0] != 0;
    }

    /**
     * Same as showDefaultInfo but always with the wait text.
     */
    public static void showDefaultMessage() {
        dialogPanel.timer = constants[51];
        dialogPanel.setText(Texts.waitText, null, null, null);
        activePanel = dialogPanel;
        dialogPanel.hasArrow = constants[0] != 0;
    }

    /**
     * Resets the popup timer to constants[2] and adds an OK button with action constants[53].
     */
    public static void showNotice(String text) {
        dialogPanel.timer = constants[2];
        dialogPanel.setText(text, null, new MenuButton(Texts.okLabel, instance, constants[53], null), null);
        activePanel = dialogPanel;
    }

    /**
     * The OK button closes with constants[52]. Unlike showDialog, this also raises the arrow flag.
     */
    public static void showInfoMessage(String text) {
        dialogPanel.setText(text, null, new MenuButton(Texts.okLabel, instance, constants[52], null), null);
        activePanel = dialogPanel;
        dialogPanel.hasArrow = constants[0] != 0;
    }

    /**
     * Lets the caller supply the only button, placed in the middle slot.
     */
    public static void showPanel(String text, MenuButton button) {
        dialogPanel.setText(text, null, button, null);
        activePanel = dialogPanel;
    }

    /**
     * Sets stageId and prepares everything paintBackground needs for that stage. That covers the
     * per-layer scroll shifts, the fill color, the layer images and widths, the cloud images, each
     * layer's Y, the horizon, and the sun and cloud positions. With Options.plainBackground set it
     * loads no images at all. Later steps overwrite earlier ones, so the stage-specific overrides
     * near the end win over the general layout.
     */
    public static void loadStage(int stage) {
        // Extra vertical offsets for the layers at indices constants[0], constants[1] and
        // constants[13]. They are used only in the stacked layout for stages constants[1] through
        // constants[32].
        int layer1Offset = constants[2];
        int layer2Offset = constants[2];
        int layer3Offset = constants[2];
        stageId = stage;
        // The first group of stages, and the stages that set offsets, leave the switch normally
        // and reach the shared shift table below. Stages 5 and 10 install their own table and
        // break out of the whole block. Any other stage keeps whatever layerShifts held from the
        // previous stage.
        setShifts: {
            switch (stage) {
                case 2:
                case 3:
                case 7:
                case 8:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                    break;
                case 4:
                    layer1Offset = constants[34];
                    layer2Offset = constants[21];
                    break;
                case 5:
                case 10:
                    // All four shifts are the same here, so every layer scrolls at one rate.
                    layerShifts = new int[constants[18]];
                    layerShifts[constants[2]] = constants[0];
                    layerShifts[constants[0]] = constants[0];
                    layerShifts[constants[1]] = constants[0];
                    layerShifts[constants[13]] = constants[0];
                    break setShifts;
                case 6:
                    layer1Offset = constants[25];
                    break;
                case 9:
                    layer1Offset = constants[22];
                    layer2Offset = constants[14];
                    layer3Offset = constants[21];
                    break;
                case 13:
                    layer1Offset = constants[10];
                    break;
                default:
                    break setShifts;
            }
            layerShifts = new int[constants[18]];
            layerShifts[constants[2]] = constants[0];
            layerShifts[constants[0]] = constants[1];
            layerShifts[constants[1]] = constants[13];
            layerShifts[constants[13]] = constants[18];
        }
        // Plain mode loads no images. Every layer Y is set to the view height and backgroundReady
        // is lowered, so paintBackground fills a solid color. Sun and cloud positions are still
        // derived from horizonY.
        if (Options.plainBackground) {
            bgColor = constants[2];
            bgLayers = null;
            imageWidths = new int[constants[18]];
            cloudImage = null;
            cloudShadow = null;
            backgroundReady = constants[2] != 0;
            horizonY = World.viewHeight;
            skyY = World.viewHeight;
            groundY = World.viewHeight;
            layerYA = World.viewHeight;
            layerYB = World.viewHeight;
            layerYC = World.viewHeight;
            layerYD = World.viewHeight;
            sunX = constants[13] * World.viewWidth / constants[18];
            sunY = horizonY / constants[13];
            cloudX = new int[constants[1]];
            cloudX[constants[2]] = World.viewWidth / constants[13];
            cloudX[constants[0]] = constants[1] * World.viewWidth / constants[13];
            cloudY = new int[constants[1]];
            cloudY[constants[2]] = horizonY / constants[1] - constants[23];
            cloudY[constants[0]] = horizonY / constants[1] + constants[23];
            return;
        }
        bgColor = StageData.backgroundColors[stageId];
        // A failure anywhere in loading is swallowed and leaves the fields assigned so far. The
        // position math below still runs.
        try {
            if (!imagesDisabled) {
                bgLayers = new Image[constants[18]];
                imageWidths = new int[constants[18]];
                for (int i = constants[2]; i < constants[18]; i++) {
                    // Each layer has its own try, so one missing image leaves only that layer null
                    // instead of stopping the rest.
                    try {
                        // A layer id equal to constants[9] means the stage has no image for that
                        // layer.
                        if (StageData.layerIds[stageId][i] != constants[9]) {
                            // For example, layer index 2 with id 7 loads bgPrefix + "27" +
                            // fileSuffix.
                            bgLayers[i] = loadImage(bgPrefix + i + StageData.layerIds[stageId][i] + fileSuffix);
                        }
                    } catch (Exception e) {
                    }
                    // Width is recorded only for loaded images, because paintBackground uses it as
                    // the modulus of the scroll offset.
                    if (bgLayers[i] != null) {
                        imageWidths[i] = ScaledGraphics.getImageWidth(bgLayers[i]);
                    }
                }
                // Stage-specific replacements for single layers. They load after the general pass,
                // so they win.
                if (stageId == constants[14]) {
                    bgLayers[constants[0]] = loadImage(bgPathA);
                    bgLayers[constants[1]] = loadImage(bgPathA);
                    imageWidths[constants[0]] = ScaledGraphics.getImageWidth(bgLayers[constants[0]]);
                    imageWidths[constants[1]] = ScaledGraphics.getImageWidth(bgLayers[constants[1]]);
                }
                if (stageId == constants[25]) {
                    bgLayers[constants[13]] = loadImage(bgPathB);
                    imageWidths[constants[13]] = ScaledGraphics.getImageWidth(bgLayers[constants[13]]);
                }
                // For these stages the bottom two layers are stacked up from the screen bottom. On
                // key-only devices the bottom layer is lifted a further constants[26], or
                // constants[35] for the later stage.
                if (stageId == constants[27]) {
                    if (hasPointerEvents) {
                        layerYC = screenHeight - ScaledGraphics.getImageHeight(bgLayers[constants[2]]);
                        layerYD = layerYC - ScaledGraphics.getImageHeight(bgLayers[constants[0]]);
                    } else {
                        layerYC = screenHeight - ScaledGraphics.getImageHeight(bgLayers[constants[2]]) - constants[26];
                        layerYD = layerYC - ScaledGraphics.getImageHeight(bgLayers[constants[0]]);
                    }
                }
                if ((stageId == constants[6]) && hasPointerEvents) {
                    layerYC = screenHeight - ScaledGraphics.getImageHeight(bgLayers[constants[2]]);
                    layerYD = layerYC - ScaledGraphics.getImageHeight(bgLayers[constants[0]]) + constants[12];
                }
                if (stageId == constants[22]) {
                    if (hasPointerEvents) {
                        layerYC = screenHeight - ScaledGraphics.getImageHeight(bgLayers[constants[2]]);
                        layerYD = layerYC - ScaledGraphics.getImageHeight(bgLayers[constants[0]]) + constants[12];
                    } else {
                        layerYC = screenHeight - ScaledGraphics.getImageHeight(bgLayers[constants[2]]) - constants[35];
                        layerYD = layerYC - ScaledGraphics.getImageHeight(bgLayers[constants[0]]) + constants[12];
                    }
                }
            }
            // Chooses the cloud images. The tests run in order and later ones overwrite earlier
            // choices, so stage constants[1] ends with the wave pair whatever the first test
            // picked.
            if ((stageId >= 0) && (stageId <= constants[0])) {
                cloudImage = loadImage(cloudPath);
                cloudShadow = loadImage(cloudShadowPath);
            } else {
                cloudImage = null;
                cloudShadow = null;
            }
            if (stageId == constants[1]) {
                cloudImage = loadImage(wavePath);
                cloudShadow = loadImage(waveShadowPath);
            }
            // For these stages the shadow is kept from the first test and only cloudImage changes.
            // It is dropped when the map type is constants[31].
            if ((stageId == constants[15]) || (stageId == constants[24]) || (stageId == constants[25])) {
                if (MapInfo.mapType == constants[31]) {
                    cloudImage = null;
                } else {
                    cloudImage = loadImage(cloudPath);
                }
            }
            // Tests the stage argument, which equals stageId here.
            if ((stage == constants[32]) || (stage == constants[6])) {
                cloudImage = loadImage(groundPath);
            }
        } catch (Exception e) {
        }
        // Lowered first and raised only when images are enabled, so paintBackground uses its solid
        // fill when images are off.
        backgroundReady = constants[2] != 0;
        if (!imagesDisabled) {
            backgroundReady = constants[0] != 0;

            // Places the horizon constants[24] below the top of the three bottom layers stacked
            // together.
            if ((bgLayers[constants[2]] != null) && (bgLayers[constants[0]] != null) && (bgLayers[constants[1]] != null)) {
                horizonY = World.viewHeight - (ScaledGraphics.getImageHeight(bgLayers[constants[2]]) + ScaledGraphics.getImageHeight(bgLayers[constants[0]]) + ScaledGraphics.getImageHeight(bgLayers[constants[1]]))
                        + constants[24];
            }

            // Default stacking. skyY is the top of layer constants[2] resting on the view bottom,
            // groundY sits directly above it, and layerYA above that; layerYB is measured from
            // groundY less a further constants[14]. With a view height of 200 and layer heights 40
            // and 30, skyY is 160 and groundY is 130.
            if (bgLayers[constants[2]] != null) {
                skyY = World.viewHeight - ScaledGraphics.getImageHeight(bgLayers[constants[2]]);
            }
            if (bgLayers[constants[0]] != null) {
                groundY = skyY - ScaledGraphics.getImageHeight(bgLayers[constants[0]]);
            }
            if (bgLayers[constants[1]] != null) {
                layerYA = groundY - ScaledGraphics.getImageHeight(bgLayers[constants[1]]);
            }
            if (bgLayers[constants[13]] != null) {
                layerYB = groundY - ScaledGraphics.getImageHeight(bgLayers[constants[13]]) - constants[14];
            }
            // Stacked layout for this stage range. Take a view height of 200, a bottom layer of
            // 50, a next layer of 40 and a layer1Offset of 10: layerYC is 150 and layerYD 120. A
            // 30-pixel layer with layer3Offset 0 puts layerYB and horizonY at 90. A 60-pixel layer
            // with layer2Offset 5 gives layerYA = 120 − 60 + 5 = 65, because it is measured from
            // layerYD, not layerYB.
            if ((stageId >= constants[1]) && (stageId <= constants[32])) {
                int layerY;
                layerYC = layerY = World.viewHeight - ScaledGraphics.getImageHeight(bgLayers[constants[2]]);
                if (bgLayers[constants[0]] != null) {
                    layerY = layerY - ScaledGraphics.getImageHeight(bgLayers[constants[0]]) + layer1Offset;
                }
                layerYD = layerY;
                if (bgLayers[constants[13]] != null) {
                    layerY = layerY - ScaledGraphics.getImageHeight(bgLayers[constants[13]]) + layer3Offset;
                }
                layerYB = layerY;
                horizonY = layerY;
                if (bgLayers[constants[1]] != null) {
                    layerYA = layerYD - ScaledGraphics.getImageHeight(bgLayers[constants[1]]) + layer2Offset;
                }
                // This stage extends the sky color down to the screen bottom.
                if (stageId == constants[1]) {
                    horizonY = screenHeight;
                }
            }
        }

        // Computes a downward shift that brings the reference layer top (layerYD for this range,
        // groundY otherwise) to constants[1] × viewHeight / constants[13]. A negative result is
        // clamped to zero, so layers never move up. For a target of 133 with layerYD at 100, the
        // shift is 33.
        int extraShift;
        if ((stageId >= constants[1]) && (stageId <= constants[25])) {
            extraShift = constants[1] * World.viewHeight / constants[13] - layerYD;
        } else {
            extraShift = constants[1] * World.viewHeight / constants[13] - groundY;
        }
        if (extraShift < 0) {
            extraShift = constants[2];
        }
        if ((MapInfo.mapType == constants[36]) && (MapInfo.mapType == constants[37])) {
            layerYC += extraShift;
        }
        // layerYD moves only within this range, and layerYC moves only under the map type test
        // above.
        if ((stageId >= constants[1]) && (stageId <= constants[21])) {
            layerYD += extraShift;
        }
        // The horizon and the remaining layer coordinates all move by the same amount.
        horizonY += extraShift;
        skyY += extraShift;
        groundY += extraShift;
        layerYA += extraShift;
        layerYB += extraShift;

        // Sun and cloud positions are taken from the shifted horizon.
        sunX = constants[13] * World.viewWidth / constants[18];
        sunY = horizonY / constants[13];

        cloudX = new int[constants[1]];
        cloudY = new int[constants[1]];

        cloudX[constants[2]] = World.viewWidth / constants[13];
        cloudY[constants[2]] = horizonY / constants[1] - constants[23];
        cloudX[constants[0]] = constants[1] * World.viewWidth / constants[13];
        cloudY[constants[0]] = horizonY / constants[1] + constants[23];

        // This stage uses a larger cloud set with its own positions, replacing the arrays just
        // built.
        if (stageId == constants[1]) {
            sunY = horizonY / constants[8];
            cloudX = new int[constants[8]];
            cloudY = new int[constants[8]];
            cloudX[constants[2]] = World.viewWidth / constants[13];
            cloudY[constants[2]] = horizonY / constants[13] - constants[38];
            cloudX[constants[0]] = constants[13] * World.viewWidth / constants[18];
            cloudY[constants[0]] = horizonY / constants[13] + constants[25];
            cloudX[constants[1]] = World.viewWidth / constants[13] - constants[6];
            cloudY[constants[1]] = horizonY / constants[13] + constants[25];
            cloudX[constants[13]] = World.viewWidth / constants[6];
            cloudY[constants[13]] = horizonY / constants[1] + constants[25];
            cloudX[constants[18]] = constants[1] * World.viewWidth / constants[13] + constants[39];
            cloudY[constants[18]] = horizonY / constants[13] + constants[25];
        }

        // Final overrides, applied after the shift so the shift does not move them.
        if (!imagesDisabled) {
            if (stageId == constants[23]) {
                // Pins the bottom two layers relative to World.groundLevel.
                layerYC = layerYD = World.groundLevel - constants[40];
            }
            if ((stageId == constants[14]) && (bgLayers[constants[13]] != null)) {
                layerYB = layerYA - ScaledGraphics.getImageHeight(bgLayers[constants[13]]);
            }

            // These stages set layerYB to constants[2]; paintBackground draws their constants[13]
            // layer against the view bottom instead.
            if ((stageId == constants[24]) || (stageId == constants[25])) {
                layerYB = constants[2];
            }
        }
    }

    /**
     * Drops the layer and cloud image references. Until loadStage runs again, paintBackground
     * takes its solid fill path because bgLayers is null.
     */
    public static void releaseBackground() {
        bgLayers = null;
        cloudImage = null;
        cloudShadow = null;
    }

    /**
     * Fills the view behind the scene. Plain mode, and graphics modes constants[0] and
     * constants[1], get a solid fill, and an active flash alternates two colors. Otherwise, once
     * loadStage has made the background ready, the layers are tiled across the view by stage
     * group; if it is not ready, the view is filled with bgColor.
     */
    public static void paintBackground(ScaledGraphics g) {
        if (Options.plainBackground) {
            g.setColor(constants[2]);
            g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
            return;
        }
        // Graphics modes constants[0] and constants[1] skip straight to the solid fill at the end.
        if (Options.graphicsMode != constants[0] && Options.graphicsMode != constants[1]) {
            if (flashActive) {
                // The color switches as frameCounter modulo constants[14] crosses constants[15],
                // which makes the flash blink.
                if (frameCounter % constants[14] > constants[15]) {
                    g.setColor(constants[16]);
                } else {
                    g.setColor(constants[2]);
                }
                g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
                return;
            }
            if (backgroundReady && !imagesDisabled && bgLayers != null) {
                g.setColor(bgColor);
                // The sky color covers only the area above horizonY; the layers fill the rest.
                g.fillRect(constants[2], constants[2], World.viewWidth, horizonY);
                // First stage group. Tiles step by fixed amounts of 24, 64 and 192 pixels. Each
                // start is minus the camera X shifted right and reduced modulo a table value, so
                // the tiles slide left as the camera moves right. Drawing order is layers
                // constants[2], constants[0] and constants[13], then the sun shadow and the
                // clouds, then layer constants[1] in front.
                if (stageId >= 0 && stageId <= constants[0]) {
                    if (bgLayers[constants[2]] != null) {
                        for (int i = -((World.cameraX >> constants[0]) % constants[17]); i < World.viewWidth; i += 24) {
                            g.drawImage(bgLayers[constants[2]], i, skyY, constants[2]);
                        }
                    }
                    if (bgLayers[constants[0]] != null) {
                        for (int i = -((World.cameraX >> constants[1]) % constants[17]); i < World.viewWidth; i += 24) {
                            g.drawImage(bgLayers[constants[0]], i, groundY, constants[2]);
                        }
                    }
                    if (bgLayers[constants[13]] != null) {
                        for (int i = -((World.cameraX >> constants[18]) % constants[19]); i < World.viewWidth; i += 64) {
                            g.drawImage(bgLayers[constants[13]], i, layerYB, constants[2]);
                        }
                    }
                    if (cloudShadow != null) {
                        g.drawImage(cloudShadow, sunX, sunY, constants[13]);
                    }
                    if (cloudImage != null) {
                        for (int i = constants[2]; i < constants[1]; i++) {
                            g.drawImage(cloudImage, cloudX[i], cloudY[i], constants[13]);
                        }
                    }
                    if (bgLayers[constants[1]] != null) {
                        for (int i = -((World.cameraX >> constants[13]) % constants[20]); i < World.viewWidth; i += 192) {
                            g.drawImage(bgLayers[constants[1]], i, layerYA, constants[2]);
                        }
                        return;
                    }
                } else if (stageId >= constants[1] && stageId <= constants[21]) {
                    if (cloudShadow != null) {
                        g.drawImage(cloudShadow, sunX, sunY, constants[13]);
                    }
                    if (cloudImage != null) {
                        for (int i = constants[2]; i < cloudX.length; i++) {
                            g.drawImage(cloudImage, cloudX[i], cloudY[i], constants[13]);
                        }
                    }
                    if (stageId != constants[1]) {
                        if (bgLayers[constants[13]] != null) {
                            for (int i = -((World.cameraX >> layerShifts[constants[13]]) % imageWidths[constants[13]]); i < World.viewWidth; i += imageWidths[constants[13]]) {
                                g.drawImage(bgLayers[constants[13]], i, layerYB, constants[2]);
                            }
                        }
                        if (bgLayers[constants[1]] != null) {
                            for (int i = -((World.cameraX >> layerShifts[constants[1]]) % imageWidths[constants[1]]); i < World.viewWidth; i += imageWidths[constants[1]]) {
                                g.drawImage(bgLayers[constants[1]], i, layerYA, constants[2]);
                            }
                        }
                        if (bgLayers[constants[0]] != null) {
                            for (int i = -((World.cameraX >> layerShifts[constants[0]]) % imageWidths[constants[0]]); i < World.viewWidth; i += imageWidths[constants[0]]) {
                                g.drawImage(bgLayers[constants[0]], i, layerYD, constants[2]);
                            }
                        }
                        if (bgLayers[constants[2]] != null) {
                            for (int i = -((World.cameraX >> layerShifts[constants[2]]) % imageWidths[constants[2]]); i < World.viewWidth; i += imageWidths[constants[2]]) {
                                g.drawImage(bgLayers[constants[2]], i, layerYC, constants[2]);
                            }
                            return;
                        }
                    }
                } else if (stageId >= constants[15] && stageId <= constants[22]) {
                    g.setColor(bgColor);
                    g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
                    if (stageId != constants[23] && bgLayers[constants[13]] != null) {
                        for (int i = -((World.cameraX >> layerShifts[constants[13]]) % imageWidths[constants[13]]); i < World.viewWidth; i += imageWidths[constants[13]]) {
                            // Stages constants[24] and constants[25] set this layer on the view
                            // bottom instead of at layerYB.
                            if (stageId != constants[24] && stageId != constants[25]) {
                                g.drawImage(bgLayers[constants[13]], i, layerYB, constants[2]);
                            } else {
                                g.drawImage(bgLayers[constants[13]], i, World.viewHeight - ScaledGraphics.getImageHeight(bgLayers[constants[13]]), constants[2]);
                            }
                        }
                    }
                    if (stageId != constants[23] && stageId != constants[24] && stageId != constants[25]
                            && bgLayers[constants[1]] != null) {
                        // For map type constants[26] this layer is drawn once at x = viewWidth
                        // instead of being tiled.
                        if (MapInfo.mapType == constants[26]) {
                            g.drawImage(bgLayers[constants[1]], World.viewWidth, layerYA, constants[2]);
                        } else {
                            for (int i = -((World.cameraX >> layerShifts[constants[1]]) % imageWidths[constants[1]]); i < World.viewWidth; i += imageWidths[constants[1]]) {
                                if (stageId == constants[27]) {
                                    g.drawImage(bgLayers[constants[1]], i, layerYA + constants[25], constants[2]);
                                } else {
                                    g.drawImage(bgLayers[constants[1]], i, layerYA, constants[2]);
                                }
                            }
                        }
                    }
                    if (stageId != constants[24] && stageId != constants[25] && bgLayers[constants[0]] != null
                            && MapInfo.mapType != constants[28]) {
                        for (int i = -((World.cameraX >> layerShifts[constants[0]]) % imageWidths[constants[0]]); i < World.viewWidth; i += imageWidths[constants[0]]) {
                            g.drawImage(bgLayers[constants[0]], i, layerYD, constants[2]);
                        }
                    }
                    // For these map types a band of color constants[30] is filled from
                    // constants[31] below layerYC downward, before the bottom layer is drawn over
                    // it.
                    if (MapInfo.mapType == constants[26] || MapInfo.mapType == constants[29]) {
                        g.setColor(constants[30]);
                        g.fillRect(constants[2], layerYC + constants[31], World.viewWidth, World.viewHeight);
                    }
                    if (bgLayers[constants[2]] != null) {
                        for (int i = -((World.cameraX >> layerShifts[constants[2]]) % imageWidths[constants[2]]); i < World.viewWidth; i += imageWidths[constants[2]]) {
                            g.drawImage(bgLayers[constants[2]], i, layerYC, constants[2]);
                        }
                    }
                    if (cloudImage != null) {
                        // Stages constants[32] and constants[6] draw their cloud image
                        // constants[33] higher than its stored position.
                        if (stageId != constants[32] && stageId != constants[6]) {
                            for (int i = constants[2]; i < constants[1]; i++) {
                                g.drawImage(cloudImage, cloudX[i], cloudY[i], constants[13]);
                            }
                            return;
                        }
                        for (int i = constants[2]; i < constants[1]; i++) {
                            g.drawImage(cloudImage, cloudX[i], cloudY[i] - constants[33], constants[13]);
                        }
                        return;
                    }
                }
                return;
            }
            // Reached when images are off or loadStage has not made the background ready: fill
            // with bgColor.
            g.setColor(bgColor);
            g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
            return;
        }
        g.setColor(constants[2]);
        g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
    }

    /**
     * Moves clouds right by constants[0], only on frames where frameCounter is a multiple of (i +
     * constants[1]) shifted left by constants[13], so clouds with higher indices move less often.
     * A cloud that passes more than half its width beyond the right edge re-enters at minus half
     * its width.
     */
    public static void updateCloudPositions() {
        if (!imagesDisabled && cloudImage != null) {
            for (int i = constants[2]; i < cloudX.length; i++) {
                if (frameCounter % ((i + constants[1]) << constants[13]) == 0) {
                    cloudX[i] += constants[0];
                    if (cloudX[i] > World.viewWidth + (ScaledGraphics.getImageWidth(cloudImage) >> constants[0])) {
                        cloudX[i] = -(ScaledGraphics.getImageWidth(cloudImage) >> constants[0]);
                    }
                }
            }
        }
    }

    /**
     * Loads the HUD images and marks both touch slots free. With images disabled none of these
     * arrays are created.
     */
    private static void initSlots() {
        if (!imagesDisabled) {
            hudImages = new Image[constants[13]];
            for (int i = constants[2]; i < constants[13]; i++) {
                hudImages[i] = loadImage(hudPrefix + i + fileSuffix);
            }
            slotX = new int[constants[1]];
            slotY = new int[constants[1]];
            slotState = new int[constants[1]];
            slotState[constants[2]] = slotState[constants[0]] = constants[9];
        }
    }

    /**
     * Advances every active effect sprite by constants[0] frames. A sprite returns to idle once
     * its frame reaches constants[8], the length of each effectFrames row. While active, the
     * sprite at index 0 drifts left, the others drift right, and all of them rise.
     */
    public final void takeTouchSample() {
        if (!imagesDisabled) {
            for (int i = constants[2]; i < constants[1]; i++) {
                if (spriteFrame[i] != constants[9]) {
                    spriteFrame[i] += constants[0];
                    if (spriteFrame[i] >= constants[8]) {
                        spriteFrame[i] = constants[9];
                    }
                    if (i == 0) {
                        spriteX[i] -= constants[0];
                    } else {
                        spriteX[i] += constants[0];
                    }
                    spriteY[i] -= constants[0];
                }
            }
        }
    }

    /**
     * Clears reloadPending before anything can fail, so a reload that throws is not retried every
     * frame. It then shows the loading screen and resets actors, effects, entities, inputs and the
     * status bar. Next it moves the camera to constants[12], reloads the background for
     * MapInfo.backgroundId and empties the world lists. An exception ends the reload silently.
     */
    public void reloadGame() {
        reloadPending = constants[2] != 0;
        loadingScreen.activate();
        try {
            Actor.resetAll();
            World.clearEffects();
            World.clearEntities();
            clearTextInputs();
            StatusBar.clear();
            World.setVisible(constants[0] != 0);
            World.cameraX = constants[12];
            loadStage(MapInfo.backgroundId);
            World.effects.removeAllElements();
            World.projectiles.removeAllElements();
            World.drops.removeAllElements();
            World.popups.removeAllElements();
            Actor.selected = null;
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Defers the reload to the next update loop and lifts suspension so the scene resumes.
     */
    public final void requestReload() {
        suspended = constants[2] != 0;
        reloadPending = constants[0] != 0;
    }

    /**
     * Starts run, the update loop, on a new thread.
     */
    public final void startThread() {
        new Thread(this).start();
    }

    /**
     * Builds the canvas on first use; the constructor also assigns instance itself.
     */
    public static MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    /**
     * Hit test in world coordinates. The pointer position plus the camera offset is compared
     * against a box whose x2 and y2 are its width and height, with all edges inclusive. It reports
     * false unless the pointer is held or was just released. For example, pointerX 10 with cameraX
     * 100 gives 110, which is inside a box at 100 with width 20.
     */
    public static boolean isPointerIn(int x1, int y1, int x2, int y2) {
        int px = pointerX + World.cameraX;
        int py = World.cameraY + pointerY;

        if (!pointerHeld && !pointerReleased) {
            return constants[2] != 0;
        }
        if ((px >= x1) && (px <= x1 + x2) && (py >= y1) && (py <= y1 + y2)) {
            return constants[0] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * Same test, offset by the given ScrollPhysics scroll position instead of the camera.
     */
    public static boolean isPointerInSprite(int x1, int y1, int x2, int y2, ScrollPhysics sp) {
        int px = pointerX + sp.offsetX;
        int py = sp.offsetY + pointerY;

        if (!pointerHeld && !pointerReleased) {
            return constants[2] != 0;
        }
        if ((px >= x1) && (px <= x1 + x2) && (py >= y1) && (py <= y1 + y2)) {
            return constants[0] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * Same inclusive test in screen coordinates, with no camera offset; isTouchIn behaves the same
     * way.
     */
    public static boolean isTapIn(int x1, int y1, int x2, int y2) {
        if (!pointerHeld && !pointerReleased) {
            return constants[2] != 0;
        }
        if ((pointerX >= x1) && (pointerX <= x1 + x2) && (pointerY >= y1) && (pointerY <= y1 + y2)) {
            return constants[0] != 0;
        }
        return constants[2] != 0;
    }

    public static boolean isTouchIn(int x1, int y1, int x2, int y2) {
        if (!pointerHeld && !pointerReleased) {
            return constants[2] != 0;
        }
        if ((pointerX >= x1) && (pointerX <= x1 + x2) && (pointerY >= y1) && (pointerY <= y1 + y2)) {
            return constants[0] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * True when the point lies within the camera's view. An extra margin of constants[46] is
     * allowed below the bottom edge.
     */
    public static boolean isVisible(int x, int y) {
        if (x < World.cameraX) {
            return constants[2] != 0;
        }
        if (x > World.cameraX + World.viewWidth) {
            return constants[2] != 0;
        }
        if (y < World.cameraY) {
            return constants[2] != 0;
        }
        if (y <= World.cameraY + World.viewHeight + constants[46]) {
            return constants[0] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * Counts flashTicks down by constants[0] per call and ends the flash once it drops below zero.
     */
    public static void tickShake() {
        if (flashActive && (flashTicks -= constants[0]) < 0) {
            flashActive = constants[2] != 0;
        }
    }

    /**
     * Draws each active effect sprite whose position is on screen, using the image for its slot
     * and current frame.
     */
    public final void paintEffects(ScaledGraphics g) {
        if (!imagesDisabled) {
            for (int i = constants[2]; i < constants[1]; i++) {
                if (spriteFrame[i] != constants[9] && isVisible(spriteX[i], spriteY[i])) {
                    g.drawImage(effectFrames[i][spriteFrame[i]], spriteX[i], spriteY[i], constants[13]);
                }
            }
        }
    }

    /**
     * Picks one of constants[13] icon frames from frameCounter. It cuts a square region of side
     * constants[22] whose source Y is the frame index shifted left by constants[18].
     */
    public static void drawLoadingIcon(int x, int y, ScaledGraphics g, boolean flag) {
        int frame = frameCounter % constants[13];
        g.drawRegion(iconImage, constants[2], frame << constants[18], constants[22], constants[22], constants[2], x, y,
                constants[13]);
    }

    /**
     * Clears the text bubble box and both choice fields, then dismisses any popup. The handlers in
     * accept read those fields before they call this.
     */
    public static void clearTextInputs() {
        if (inputProcessor != null) {
            inputProcessor.box.clear(constants[51]);
        }
        if (choiceDialog != null) {
            choiceDialog.optionA.clear(constants[51]);
            choiceDialog.optionB.clear(constants[51]);
        }
        activePanel = null;
    }

    /**
     * Chooses the path prefix from the graphics mode and returns null when the image cannot be
     * created, so callers must handle a missing image. A null name becomes the text "null" through
     * String.valueOf.
     */
    public static Image loadImage(String name) {
        String path;
        if (Options.graphicsMode == constants[1]) {
            path = prefixA.concat(String.valueOf(name));
        } else if (Options.graphicsMode == constants[0]) {
            path = prefixB.concat(String.valueOf(name));
        } else {
            path = "" + ScaledGraphics.imagePath + name;
        }
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
        }
        return image;
    }

    // Each group of four characters packs one 32-bit value.
    private static void initConstants() {
        // Characters beyond the last full group of four are ignored. The first character of a
        // group is the most significant: codes 0, 0, 1, 2 give (1 << 8) | 2 = 258.
        String chars = constantsSource;
        int count = chars.length() / 4;
        constants = new int[count];
        for (int j = 0; j < count; j++) {
            constants[j] =
                    (chars.charAt(j * 4) << 24)
                            | (chars.charAt(j * 4 + 1) << 16)
                            | (chars.charAt(j * 4 + 2) << 8)
                            | (chars.charAt(j * 4 + 3));
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] b) {
        // Each byte is XORed with a position pad, (i × 13) & 0xFF, and with the key byte at (i × 7
        // + 3) & 15. The key byte at i & 15 is then subtracted, and both key indices wrap within
        // 16 entries. For i = 5 the pad is 65 and the key indices are 6 and 5.
        int len = b.length - 2;
        byte[] o = new byte[len];

        byte[] key = {};

        for (int i = 0; i < len; i++) {
            int a = (b[i] & 0xFF);
            int pad = (i * 13) & 0xFF;
            int keyByte = key[(i * 7 + 3) & 15] & 0xFF;
            int xor = a ^ pad ^ keyByte;

            int keyByte2 = key[i & 15] & 0xFF;
            o[i] = (byte) ((xor - keyByte2) & 0xFF);
        }

        // Rolling 16-bit checksum over the decoded bytes. Two decoded bytes 65 and 66 give 65 × 31
        // + 66 = 2081, which must match the last two input bytes read big-endian.
        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (o[i] & 0xFF)) & 0xFFFF;
        }
        int exp = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);
        if (cs != exp) {
            return "";
        }
        try {
            return new String(o, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Decodes each string field once at class load. All of them are ready before initConstants,
     * which reads constantsSource.
     */
    private static void initStrings() {
        propertyKey = decodeString(new byte[]{});
        propertyPrefix = decodeString(new byte[]{});
        spritePrefix = decodeString(new byte[]{});
        fileSuffix = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{});
        frameImagePrefix = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{-114, 51, 10, 1, -118, -72, -6, 108, 14, -122, 0, -12});
        urlPrefix = decodeString(new byte[]{});
        suffixA = decodeString(new byte[]{});
        suffixB = decodeString(new byte[]{});
        bgPrefix = decodeString(new byte[]{});
        bgPathA = decodeString(new byte[]{});
        bgPathB = decodeString(new byte[]{});
        cloudPath = decodeString(new byte[]{});
        cloudShadowPath = decodeString(new byte[]{});
        wavePath = decodeString(new byte[]{});
        waveShadowPath = decodeString(new byte[]{});
        groundPath = decodeString(new byte[]{});
        timerPrefix = decodeString(new byte[]{});
        unusedPrefix = decodeString(new byte[]{});
        prefixA = decodeString(new byte[]{});
        prefixB = decodeString(new byte[]{});
        hudPrefix = decodeString(new byte[]{});
        firstOptionLabel = decodeString(new byte[]{});
        secondOptionLabel = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    /**
     * Builds a URL from urlPrefix, GameMidlet.info, a colon and GameMidlet.versionCode. When
     * platformMatched is set, suffixA is appended outside debug mode and suffixB inside it. The
     * result is passed to Config's connect.
     */
    public static void reportVersion(int level) {
        String u = urlPrefix + GameMidlet.info + ":" + GameMidlet.versionCode;
        if (platformMatched) {
            if (!debugMode) {
                u = u + suffixA;
            } else {
                u = u + suffixB;
            }
        }
        Config.getInstance().connect(u);
    }

    /**
     * One pass of this loop pulses the blink flags, steps the counters and updates the active
     * popup or list and the scene. It also fires a due DelayedAction, counts down the status bar,
     * performs a pending reload, ticks the monitors and queues, and steps the warning countdown.
     * It then repaints and sleeps to hold a steady frame period. An exception pauses the loop for
     * a second, after which it carries on.
     */
    @Override
    public final void run() {
        try {
            // A short pause before the first frame.
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        running = constants[0] != 0;
        while (running) {
            try {
                long now;
                if ((now = System.currentTimeMillis()) - lastBlinkTime >= 780L && !blinkOn) {
                    lastBlinkTime = now;
                    blinkOn = constants[0] != 0;
                } else {
                    blinkOn = constants[2] != 0;
                }
                if (now - lastSlowBlinkTime >= 7800L && !slowBlinkOn) {
                    lastSlowBlinkTime = now;
                    slowBlinkOn = constants[0] != 0;
                } else {
                    slowBlinkOn = constants[2] != 0;
                }
                if (cooldownTicks > 0) {
                    cooldownTicks -= constants[0];
                }
                // Steps MenuScreen3.baseX and resets it to constants[2] once it reaches
                // constants[10].
                if ((MenuScreen3.baseX += constants[0]) >= constants[10]) {
                    MenuScreen3.baseX = constants[2];
                }
                // Idle time is checked only when frameCounter wraps. The app therefore closes at
                // the first wrap after 20 s without input while the start screen is showing.
                if ((frameCounter += constants[0]) > constants[11]) {
                    // Quit when left idle on the start screen.
                    if (System.currentTimeMillis() - lastInputTime > 20000L && activeScene == startScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCounter = constants[2];
                }
                if (activeScene != null) {
                    // A popup takes update priority; the list menu ticks and scrolls only when no
                    // popup is shown.
                    if (activePanel != null) {
                        activePanel.update();
                    } else if (listMenu.needsRedraw) {
                        listMenu.tick();
                        listMenu.animateScroll();
                    }
                    if (!suspended) {
                        activeScene.onShow();
                    }
                    activeScene.handleInput();
                }
                long afterUpdate = System.currentTimeMillis();
                // pending is lowered before the action runs, so an action that throws fires only
                // once. An id of zero or less just clears the flag.
                if (DelayedAction.pending && afterUpdate > DelayedAction.dueTime) {
                    DelayedAction.pending = constants[2] != 0;
                    try {
                        if (DelayedAction.actionId > 0) {
                            World.getInstance().accept(DelayedAction.actionId, null);
                        }
                    } catch (Exception e) {
                    }
                }
                // StatusBar clears on the tick its counter reaches zero; a counter already at zero
                // is left alone.
                if (StatusBar.displayTicks > 0 && (StatusBar.displayTicks -= constants[0]) == 0) {
                    StatusBar.clear();
                }
                if (reloadPending) {
                    reloadGame();
                }
                SystemMonitor.updateSampleFlag();
                MessageQueue.update();
                ExtraActions.update();
                if (warnCountdown > 0 && (currentTick = System.currentTimeMillis()) - lastCountdownTick >= 1000L) {
                    lastCountdownTick = currentTick;
                    if ((warnCountdown -= constants[0]) == 0) {
                        SessionManager.start36();
                    }
                }
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
                long elapsed = System.currentTimeMillis() - now;
                // Frame pacing. With Options.frameDelay zero or negative a frame lasts 35 ms, so
                // 20 ms of work is followed by a 15 ms sleep, while 50 ms of work gets only a 1 ms
                // sleep.
                long frameTime = Options.frameDelay > 0 ? Options.frameDelay : 35L;
                long sleepTime = elapsed < frameTime ? frameTime - elapsed : 1L;
                try {
                    if (elapsed < frameTime) {
                        Thread.sleep(sleepTime);
                        continue;
                    }
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                }
            } catch (Exception e) {
                // A failure in one frame pauses the loop for one second instead of ending it.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e1) {
                }
            }
        }
    }

    /**
     * Draws one frame. The scene paints in its own coordinates; then the translation is undone and
     * the clip reset so that the status bar, popup or list, world overlay and countdown box draw
     * in screen coordinates. An exception skips the rest of the frame.
     */
    @Override
    protected final void paint(Graphics g) {
        try {
            // Rebinds the reusable wrapper to this frame's Graphics.
            graphics.graphics = g;
            if (activeScene != null && !suspended) {
                activeScene.paint(graphics);
                graphics.setClip(constants[2], constants[2], screenWidth, screenHeight);
            }
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
            graphics.setClip(constants[2], constants[2], screenWidth, screenHeight);
            StatusBar.draw(graphics);
            if (activePanel != null) {
                activePanel.draw(graphics);
            } else if (listMenu.needsRedraw) {
                listMenu.paint(graphics);
            }
            World.paintOverlay(graphics);
            // The countdown box, spinning icon and seconds text appear only while warnCountdown is
            // positive.
            if (warnCountdown <= 0) {
                return;
            }
            BorderRenderer.drawFrame(constants[46], screenHeight - constants[47], screenWidth - constants[10], constants[48], graphics);
            graphics.drawRegion(iconImage, constants[2], frameCounter % constants[13] << constants[18], constants[22], constants[22],
                    constants[2], halfScreenWidth, screenHeight - constants[49], constants[13]);
            BitmapFont.fontDefault.drawText(graphics, timerPrefix + warnCountdown + "", halfScreenWidth, screenHeight - constants[50],
                    constants[1]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Handles a key's release. It resets lastKeyCode, clears the key's held flag and, for most
     * keys, raises its released flag. Paired codes share a slot, so alternate device codes act
     * alike. 48 to 57 are the digit keys '0' to '9', 35 is '#' and 42 is '*'. Keys 49 to 54 and 56
     * change state only on the world screen with input enabled and chat hidden; the other keys are
     * not gated.
     */
    @Override
    protected final void onTick(int keyCode) {
        lastKeyCode = constants[2];
        switch (keyCode) {
            case -39:
            case -2:
                keyDownFlags[constants[23]] = constants[2] != 0;
                return;
            case -38:
            case -1:
                keyDownFlags[constants[1]] = constants[2] != 0;
                return;
            case -22:
            case -7:
                keyDownFlags[constants[32]] = constants[2] != 0;
                keyReleasedFlags[constants[32]] = constants[0] != 0;
                return;
            case -21:
            case -6:
                keyDownFlags[constants[25]] = constants[2] != 0;
                keyReleasedFlags[constants[25]] = constants[0] != 0;
                return;
            case -5:
            case 10:
                keyDownFlags[constants[8]] = constants[2] != 0;
                keyReleasedFlags[constants[8]] = constants[0] != 0;
                return;
            case -4:
                keyDownFlags[constants[21]] = constants[2] != 0;
                return;
            case -3:
                keyDownFlags[constants[18]] = constants[2] != 0;
                return;
            case 35:
                keyDownFlags[constants[24]] = constants[2] != 0;
                keyReleasedFlags[constants[24]] = constants[0] != 0;
                return;
            case 42:
                keyDownFlags[constants[14]] = constants[2] != 0;
                keyReleasedFlags[constants[14]] = constants[0] != 0;
                return;
            case 48:
                keyDownFlags[constants[2]] = constants[2] != 0;
                keyReleasedFlags[constants[2]] = constants[0] != 0;
                return;
            case 49:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible) {
                    keyDownFlags[constants[0]] = constants[2] != 0;
                    keyReleasedFlags[constants[0]] = constants[0] != 0;
                }
                return;
            case 50:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible) {
                    keyDownFlags[constants[1]] = constants[2] != 0;
                    keyReleasedFlags[constants[1]] = constants[0] != 0;
                }
                return;
            case 51:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible) {
                    keyDownFlags[constants[13]] = constants[2] != 0;
                    keyReleasedFlags[constants[13]] = constants[0] != 0;
                }
                return;
            case 52:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible) {
                    keyDownFlags[constants[18]] = constants[2] != 0;
                    keyReleasedFlags[constants[18]] = constants[0] != 0;
                }
                return;
            case 53:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible) {
                    keyDownFlags[constants[8]] = constants[2] != 0;
                    keyReleasedFlags[constants[8]] = constants[0] != 0;
                }
                break;
            case 54:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible) {
                    keyDownFlags[constants[21]] = constants[2] != 0;
                    keyReleasedFlags[constants[21]] = constants[0] != 0;
                }
                return;
            case 55:
                keyDownFlags[constants[15]] = constants[2] != 0;
                keyReleasedFlags[constants[15]] = constants[0] != 0;
                return;
            case 56:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible) {
                    keyDownFlags[constants[23]] = constants[2] != 0;
                    keyReleasedFlags[constants[23]] = constants[0] != 0;
                }
                return;
            case 57:
                keyDownFlags[constants[34]] = constants[2] != 0;
                keyReleasedFlags[constants[34]] = constants[0] != 0;
                return;
            default:
                break;
        }
    }

    /**
     * Records the input time, remembers recognized codes in lastKeyCode, and lets an active popup
     * consume the key outright. Otherwise the scene's onSizeChanged receives the code and the
     * mapped held and press flags are raised. The fire key (-5 or 10) goes to the chat when chat
     * is visible, and calls Options.setActionFlag when World.isBusy() is false. Keys 50, 52, 53,
     * 54 and 56 are also blocked while World.chatOpen is set; keys 49 and 51 are not.
     */
    @Override
    protected final void onKeyPress(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        // Recognized codes fall in one of two ranges or equal one of four table values; any other
        // code leaves lastKeyCode unchanged.
        if (keyCode >= constants[36] && keyCode <= constants[41] || keyCode >= constants[42] && keyCode <= constants[43]
                || keyCode == constants[14] || keyCode == constants[23] || keyCode == constants[32] || keyCode == constants[44]) {
            lastKeyCode = keyCode;
        }
        // The popup gets the key before the scene and the flags do, and lastKeyCode is cleared so
        // nothing else acts on it.
        if (activePanel != null) {
            activePanel.handleKey(keyCode);
            lastKeyCode = constants[2];
            return;
        }
        activeScene.onSizeChanged(keyCode);
        switch (keyCode) {
            case -39:
            case -2:
                if (activeScene instanceof World) {
                    Actor.getInstance();
                }
                keyDownFlags[constants[23]] = constants[0] != 0;
                keyPressedFlags[constants[23]] = constants[0] != 0;
                return;
            case -38:
            case -1:
                if (activeScene instanceof World) {
                    Actor.getInstance();
                }
                keyDownFlags[constants[1]] = constants[0] != 0;
                keyPressedFlags[constants[1]] = constants[0] != 0;
                return;
            case -22:
            case -7:
                keyDownFlags[constants[32]] = constants[0] != 0;
                keyPressedFlags[constants[32]] = constants[0] != 0;
                return;
            case -21:
            case -6:
                keyDownFlags[constants[25]] = constants[0] != 0;
                keyPressedFlags[constants[25]] = constants[0] != 0;
                return;
            case -5:
            case 10:
                if (ChatManager.getInstance().chatVisible) {
                    ChatManager.getInstance().accept(constants[45], null);
                    return;
                }
                if (activeScene instanceof World) {
                    Actor.getInstance();
                }
                if (!World.isBusy()) {
                    Options.setActionFlag(constants[2] != 0);
                }
                keyDownFlags[constants[8]] = constants[0] != 0;
                keyPressedFlags[constants[8]] = constants[0] != 0;
                return;
            case -4:
                if (activeScene instanceof World) {
                    Actor.getInstance();
                }
                keyDownFlags[constants[21]] = constants[0] != 0;
                keyPressedFlags[constants[21]] = constants[0] != 0;
                return;
            case -3:
                if (activeScene instanceof World) {
                    Actor.getInstance();
                }
                keyDownFlags[constants[18]] = constants[0] != 0;
                keyPressedFlags[constants[18]] = constants[0] != 0;
                return;
            case 35:
                keyDownFlags[constants[24]] = constants[0] != 0;
                keyPressedFlags[constants[24]] = constants[0] != 0;
                return;
            case 42:
                keyDownFlags[constants[14]] = constants[0] != 0;
                keyPressedFlags[constants[14]] = constants[0] != 0;
                return;
            case 48:
                keyDownFlags[constants[2]] = constants[0] != 0;
                keyPressedFlags[constants[2]] = constants[0] != 0;
                return;
            case 49:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible) {
                    keyDownFlags[constants[0]] = constants[0] != 0;
                    keyPressedFlags[constants[0]] = constants[0] != 0;
                }
                return;
            case 50:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible && !World.chatOpen) {
                    keyDownFlags[constants[1]] = constants[0] != 0;
                    keyPressedFlags[constants[1]] = constants[0] != 0;
                }
                return;
            case 51:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible) {
                    keyDownFlags[constants[13]] = constants[0] != 0;
                    keyPressedFlags[constants[13]] = constants[0] != 0;
                }
                return;
            case 52:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible && !World.chatOpen) {
                    keyDownFlags[constants[18]] = constants[0] != 0;
                    keyPressedFlags[constants[18]] = constants[0] != 0;
                }
                return;
            case 53:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible && !World.chatOpen) {
                    keyDownFlags[constants[8]] = constants[0] != 0;
                    keyPressedFlags[constants[8]] = constants[0] != 0;
                }
                break;
            case 54:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible && !World.chatOpen) {
                    keyDownFlags[constants[21]] = constants[0] != 0;
                    keyPressedFlags[constants[21]] = constants[0] != 0;
                }
                return;
            case 55:
                keyDownFlags[constants[15]] = constants[0] != 0;
                keyPressedFlags[constants[15]] = constants[0] != 0;
                return;
            case 56:
                if (activeScene == World.screen && inputEnabled && !ChatManager.getInstance().chatVisible && !World.chatOpen) {
                    keyDownFlags[constants[23]] = constants[0] != 0;
                    keyPressedFlags[constants[23]] = constants[0] != 0;
                }
                return;
            case 57:
                keyDownFlags[constants[34]] = constants[0] != 0;
                keyPressedFlags[constants[34]] = constants[0] != 0;
                return;
            default:
                break;
        }
    }

    /**
     * Starts a press: both coordinate pairs take the press point, and tapCandidate stays raised
     * until movement cancels it.
     */
    @Override
    protected final void onPointerPress(int px, int py) {
        pointerHeld = constants[0] != 0;
        tapCandidate = constants[0] != 0;
        lastInputTime = System.currentTimeMillis();
        pressX = px;
        pressY = py;
        pointerX = px;
        pointerY = py;
    }

    /**
     * Ends a press: pointerHeld is lowered and pointerReleased raised, so the hit tests still see
     * this final position. The menu selection is reset to constants[9].
     */
    @Override
    protected final void onPointerDrag(int x, int y) {
        pointerHeld = constants[2] != 0;
        pointerReleased = constants[0] != 0;
        MenuScreen3.selectedIndex = constants[9];
        pointerX = x;
        pointerY = y;
    }

    /**
     * Tracks pointer movement. The tap is cancelled once the pointer strays constants[14] or more
     * along either axis from the press point; each axis is checked on its own, not as a
     * straight-line distance. The new point goes into the ring buffer, whose index wraps to
     * constants[2] after passing constants[13].
     */
    @Override
    protected final void onSizeChanged(int px, int py) {
        if ((TrigMath.abs(px - pressX) >= constants[14]) || (TrigMath.abs(py - pressY) >= constants[14])) {
            tapCandidate = constants[2] != 0;
        }

        pointerX = px;
        pointerY = py;

        if ((touchIndex += constants[0]) > constants[13]) {
            touchIndex = constants[2];
        }

        touchPoints[touchIndex] = new Point2(px, py);
    }

    /**
     * Dispatches button and timer action ids. Most cases read the input fields or the argument,
     * clear the inputs and send a packet; others show dialogs, switch scenes or exit. The
     * argument's type depends on the id: Integer, Short, String, String array, Actor, Post array
     * or vector. Cases that end in break instead of return fall through to the ExtraActions checks
     * after the switch.
     */
    @Override
    public final void accept(int id, Object node) {
        switch (id) {
            // Both choice fields are read before clearTextInputs clears them. Case 16081 sends the
            // same pair with a different final byte.
            case 1608:
                PacketSender.getInstance().sendStringStringByte(choiceDialog.optionA.getText(), choiceDialog.optionB.getText(), (byte) constants[2]);
                clearTextInputs();
                return;
            case 1700:
                PacketSender.getInstance().sendShortStringByte((short) constants[12], inputProcessor.box.getText(), (byte) World.selectedSlot);
                clearTextInputs();
                // break leads on to the ExtraActions comparisons below instead of returning.
                break;
            case 2024:
                GameLauncher.instance.wrapKeyBytes();
                return;
            case 8880:
                clearTextInputs();
                popupScreen.activate();
                return;
            case 8881:
                GameMidlet.openUrl((String) node);
                activePanel = null;
                return;
            case 8882:
                activePanel = null;
                return;
            case 8883: {
                short itemId = ((Short) ((SyncVector) node).elementAt(constants[2])).shortValue();
                GameUtil.report((String) ((SyncVector) node).elementAt(constants[2]), itemId);
                activePanel = null;
                return;
            }
            case 8884:
                clearTextInputs();
                loadingScreen.activate();
                return;
            case 8885:
                // Notifies the platform first, then exits the VM with status constants[9].
                GameMidlet.instance.notifyDestroyed();
                System.exit(constants[9]);
                return;
            case 8886:
                // Exit confirmation: the exit button carries action constants[58] and the cancel
                // button constants[52].
                showDialogWithButtons(Texts.exitConfirmText, new MenuButton(Texts.exitLabel, instance, constants[58], null),
                        new MenuButton(Texts.cancelLabel, instance, constants[52], null));
                return;
            case 8887: {
                clearTextInputs();
                int value = ((Integer) node).intValue();
                PacketSender.getInstance().sendIntAc(value);
                return;
            }
            case 8888: {
                int value = ((Integer) node).intValue();
                PacketSender.getInstance().sendIntAd(value);
                clearTextInputs();
                return;
            }
            case 8889: {
                String text = (String) node;
                clearTextInputs();
                PacketSender.getInstance().sendStringJ(text);
                return;
            }
            case 8890:
                clearTextInputs();
                PacketSender.getInstance().sendByteX(((Integer) node).intValue());
                return;
            case 8891:
                PacketSender.getInstance().sendByteX(constants[2]);
                activePanel = null;
                return;
            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                Session.restart();
                return;
            case 9996:
                new SessionTask().start();
                return;
            case 10792:
                new SessionTask().start();
                return;
            case 16081:
                PacketSender.getInstance().sendStringStringByte(choiceDialog.optionA.getText(), choiceDialog.optionB.getText(), (byte) constants[0]);
                clearTextInputs();
                return;
            case 88810: {
                int itemId = ((Integer) node).intValue();
                clearTextInputs();
                PacketSender.getInstance().sendIntU(itemId);
                return;
            }
            case 88811:
                clearTextInputs();
                PacketSender.getInstance().sendSignalHE();
                return;
            case 88812: {
                Actor actor = (Actor) node;
                clearTextInputs();
                PacketSender.getInstance().sendIntY(actor.id);
                return;
            }
            case 88813: {
                clearTextInputs();
                Post[] posts = (Post[]) node;
                PacketSender.getInstance().sendUnitArrayA(posts);
                return;
            }
            case 88814: {
                Post[] posts = (Post[]) node;
                clearTextInputs();
                PacketSender.getInstance().sendUnitArrayB(posts);
                return;
            }
            case 88815:
                World.getInstance();
                World.resetView();
                return;
            case 88816:
                PacketSender.getInstance().sendNamePair(choiceDialog.optionA.getText(), choiceDialog.optionB.getText());
                clearTextInputs();
                return;
            case 88817:
                // With no target, the target id is replaced by constants[2]; the list selection is
                // sent as the third value.
                if (Actor.getInstance().target != null) {
                    PacketSender.getInstance().sendThreeBytes((byte) constants[2], Actor.getInstance().target.info.id, listMenu.selectedIndex, constants[2]);
                    return;
                }
                PacketSender.getInstance().sendThreeBytes((byte) constants[2], constants[2], listMenu.selectedIndex, constants[2]);
                return;
            case 88818: {
                short itemId = ((Short) node).shortValue();
                PacketSender.getInstance().sendShortAndString(itemId, inputProcessor.box.getText());
                clearTextInputs();
                return;
            }
            case 88819: {
                short itemId = ((Short) node).shortValue();
                PacketSender.getInstance().sendShortE(itemId);
                World.getInstance().refreshInventory();
                return;
            }
            // With at most constants[0] options, the selection is sent at once. Otherwise the
            // options from index constants[0] onward each become a button carrying the current
            // selection, and the list menu shows them.
            case 88820: {
                String[] options = (String[]) node;
                if (Actor.getInstance().target == null) {
                    return;
                }
                Integer optionIndex = new Integer(listMenu.selectedIndex);
                if (options.length <= constants[0]) {
                    SpeechBubble.create("", constants[0], Actor.getInstance().target);
                    PacketSender.getInstance().sendThreeBytes((byte) constants[2], Actor.getInstance().target.info.id, optionIndex.intValue(), constants[2]);
                    return;
                }
                SyncVector items = new SyncVector();
                for (int j = constants[2]; j < options.length - constants[0]; j++) {
                    items.addElement(new MenuButton(options[j + constants[0]], instance, constants[59], optionIndex));
                }
                listMenu.setItems(items);
                listMenu.clearSelection();
                return;
            }
            // Sends the choice from the argument together with the current list selection.
            case 88821: {
                int choiceIndex = ((Integer) node).intValue();
                SpeechBubble.create("", constants[0], Actor.getInstance().target);
                PacketSender.getInstance().sendThreeBytes((byte) constants[2], Actor.getInstance().target.info.id, choiceIndex, listMenu.selectedIndex);
                return;
            }
            case 88822:
                SpeechBubble.create("", constants[0], Actor.getInstance().target);
                PacketSender.getInstance().sendThreeBytes((byte) constants[2], Actor.getInstance().target.info.id, listMenu.selectedIndex, constants[2]);
                return;
            case 88823:
                showDialog(Texts.noticeText23);
                return;
            case 88824:
                showDialog(Texts.noticeText24);
                return;
            case 88825:
                showDialog(Texts.noticeText25);
                return;
            case 88826:
                showDialog(Texts.noticeText26);
                return;
            case 88827:
                showDialog(Texts.noticeText27);
                return;
            case 88828:
                showDialog(Texts.noticeText28);
                return;
            case 88829: {
                String name;
                // An empty name does nothing. Otherwise the name and the argument are sent and a
                // wait message is shown, without clearing the inputs.
                if ((name = inputProcessor.box.getText()).equals("")) {
                    return;
                }
                PacketSender.getInstance().sendStringIntD(name, ((Integer) node).intValue());
                showInfoMessage(Texts.waitText);
                return;
            }
            case 88830: {
                int itemId = ((Integer) node).intValue();
                clearTextInputs();
                PacketSender.getInstance().sendIntAq(itemId);
                return;
            }
            case 88831: {
                int itemId = ((Integer) node).intValue();
                clearTextInputs();
                PacketSender.getInstance().sendIntAr(itemId);
                return;
            }
            // Empty input clears the fields and falls through to the checks after the switch.
            case 88832: {
                String name = inputProcessor.box.getText();
                clearTextInputs();
                if (!name.equals("")) {
                    PacketSender.getInstance().sendStringO(name);
                    return;
                }
                break;
            }
            case 88833: {
                String text = inputProcessor.box.getText();
                clearTextInputs();
                if (!text.equals("")) {
                    try {
                        int amount = Integer.parseInt(text);
                        // The amount must lie between 0 and the player's gold, inclusive. With 100
                        // gold, "150" shows the warning and "abc" is ignored silently.
                        if (Actor.getInstance().gold >= amount && amount >= 0) {
                            PacketSender.getInstance().sendIntAs2(amount);
                            return;
                        }
                        MessageQueue.enqueueTimed(Texts.notEnoughText, constants[31], Fonts.warning);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            case 88834: {
                String text = inputProcessor.box.getText();
                clearTextInputs();
                if (!text.equals("")) {
                    try {
                        int amount;
                        // Zero, negative or non-numeric amounts are dropped without a message.
                        if ((amount = Integer.parseInt(text)) <= 0) {
                            return;
                        }
                        PacketSender.getInstance().sendIntAt(amount);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            // The count must be above 0 and below the item's quantity, so a quantity of 5 accepts
            // 1 to 4. Text that fails to parse counts as 0 and shows the invalid-count dialog.
            case 88835: {
                int itemIndex = Integer.parseInt((String) node);
                int count = 0;
                try { count = Integer.parseInt(inputProcessor.box.getText()); } catch (Exception e1) {}
                activePanel = null;
                if (count > 0 && count < Actor.getInstance().items[itemIndex].quantity) {
                    PacketSender.getInstance().sendIntByteS(itemIndex, count);
                    return;
                }
                showDialog(Texts.invalidCountText);
                return;
            }
            // Resets the input box with constants[21], then shows the code prompt, whose send
            // button carries action constants[60].
            case 88836:
                inputProcessor.box.clear(constants[21]);
                inputProcessor.show(Texts.codePrompt, new MenuButton(Texts.sendLabel, instance, constants[60], null), constants[0]);
                return;
            case 88837: {
                String code = inputProcessor.box.getText();
                clearTextInputs();
                try {
                    // Surrounding spaces are trimmed, and a code that does not parse is dropped
                    // silently.
                    PacketSender.getInstance().sendIntAw(Integer.parseInt(code.trim()));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Both trimmed ids need at least constants[21] characters and a value of at least
            // constants[61]. A short id, a small value and a parse failure each show a different
            // dialog.
            case 88838: {
                String idStr1 = choiceDialog.optionA.getText().trim();
                String idStr2 = choiceDialog.optionB.getText().trim();
                clearTextInputs();
                if ((idStr1.length() >= constants[21]) && (idStr2.length() >= constants[21])) {
                    try {
                        int id1 = Integer.parseInt(idStr1);
                        int id2 = Integer.parseInt(idStr2);
                        if (id1 >= constants[61] && id2 >= constants[61]) {
                            PacketSender.getInstance().sendIntPairT(id1, id2);
                            return;
                        }
                        showDialog(Texts.idTooSmallText);
                        return;
                    } catch (Exception e) {
                        showDialog(Texts.invalidNumberText);
                        return;
                    }
                }
                showDialog(Texts.tooShortText);
                return;
            }
            // Only checks that the text is a number. The text itself goes to a confirmation
            // dialog, whose confirm action constants[62] receives it as its argument.
            case 88839: {
                String text = inputProcessor.box.getText();
                clearTextInputs();
                try {
                    Integer.parseInt(text);
                    showDialogTwoArgs(Texts.confirmNumberText, constants[62], text, constants[52], null);
                    return;
                } catch (Exception e) {
                    MessageQueue.enqueueTimed(Texts.notNumberText, constants[31], Fonts.warning);
                    return;
                }
            }
            case 88840: {
                Actor actor = (Actor) node;
                clearTextInputs();
                PacketSender.getInstance().sendIntV(actor.id);
                return;
            }
            case 88841: {
                Actor actor = (Actor) node;
                clearTextInputs();
                PacketSender.getInstance().sendIntW(actor.id);
                return;
            }
            case 88842:
                PacketSender.getInstance().sendSignalHZ();
                return;
            case 88843: {
                String name = inputProcessor.box.getText();
                clearTextInputs();
                if (name.equals("")) {
                    showDialog(Texts.emptyNameText);
                    return;
                }
                PacketSender.getInstance().sendStringS(name);
                return;
            }
            case 888181: {
                short itemId = ((Short) node).shortValue();
                PacketSender.getInstance().sendShortString(itemId, inputProcessor.box.getText());
                clearTextInputs();
                return;
            }
            case 888361: {
                String code = inputProcessor.box.getText();
                clearTextInputs();
                // Length is checked before parsing: a short code shows the too-short dialog and a
                // non-number shows the invalid-number dialog.
                if ((code.length() >= constants[21]) && (!code.equals(""))) {
                    try {
                        PacketSender.getInstance().sendIntAu(Integer.parseInt(code));
                        return;
                    } catch (Exception e) {
                        showDialog(Texts.invalidNumberText);
                        return;
                    }
                }
                showDialog(Texts.tooShortText);
                return;
            }
            // The argument is a string that is parsed into the type, and parse failures are
            // ignored.
            case 888391:
                try {
                    clearTextInputs();
                    int type = Integer.parseInt((String) node);
                    PacketSender.getInstance().sendIntAv(type);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2042001:
                GameLauncher.instance.submit();
                return;
            // Dismisses any popup, rebuilds the screens with initGameData, then activates
            // MainScene.
            case 2042002:
                activePanel = null;
                initGameData();
                MainScene.getInstance().activate();
                MainScene.getInstance();
                return;
            // Replaces the list menu's items with two option buttons whose actions are
            // constants[56] and constants[57].
            case 13000712: {
                SyncVector items = new SyncVector();
                items.addElement(new MenuButton(firstOptionLabel, instance, constants[56], null));
                items.addElement(new MenuButton(secondOptionLabel, instance, constants[57], null));
                listMenu.setItems(items);
                return;
            }
            case 13000713:
                return;
            case 13000714:
                return;
            default:
                break;
        }
        // Extra action ids are compared in order after the switch; an id that matches a switch
        // case ending in return never reaches these tests.
        if (id == ExtraActions.firstAction) {
            clearTextInputs();
            ExtraActions.runFirst();
            return;
        }
        if (id == ExtraActions.secondAction) {
            clearTextInputs();
            ExtraActions.runSecond();
            return;
        }
        if (id == ExtraActions.thirdAction) {
            clearTextInputs();
            ExtraActions.runThird();
            return;
        }
        // Clears the pending launcher message before restarting the launcher.
        if (id == ExtraActions.cancelAction) {
            activePanel = null;
            GameLauncher.pendingMessage = null;
            GameLauncher.resetAndStart();
            return;
        }
    }
}
