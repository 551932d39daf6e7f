/*
 * Runs a MIDP game screen: a loop thread started by startThread ticks timers, updates the modal
 * dialog or message panel and then the active screen, repaints synchronously and sleeps to hold a
 * frame period. Key and pointer callbacks record input in static arrays and fields, which screens
 * and the rect-hit helpers read. handle turns dialog button ids into network sends, popups and
 * screen changes. loadLevelLayout loads layered backdrop images and computes each layer's row, and
 * paintBackground draws them as strips that scroll with the camera. Almost every index, flag and
 * threshold is read from the constants table, which the static initializer decodes after
 * initStrings, so both must finish before any other member runs.
 */
package game17;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends BaseRenderer implements Callback, Runnable {

    /**
     * The canvas that dialog buttons call back into; the constructor assigns it and getInstance
     * creates one when it is null, so it is non-null once any GameCanvas has been built.
     */
    public static GameCanvas instance;
    public static boolean isRunning;
    public static boolean isPaused;
    public static boolean isReady;
    public static boolean isLoaded;
    /**
     * Holds the last pressed key code that falls in the ranges onKeyPressed checks; it is reset to
     * constants[2] when a dialog consumes a key and on every key release.
     */
    public static int lastKey;
    /**
     * Countdown shown at the bottom of the screen: run lowers it by constants[0] at most once per
     * 1000 ms while it is positive and starts the worker when it reaches zero, and paint draws the
     * countdown panel only while it is above zero.
     */
    public static int messageTimer;
    /**
     * Advanced once per loop pass and reset after it passes constants[11]; it paces cloud drift,
     * the shake flash and the animated frame that paint and drawHudFrame cut from fontImage.
     */
    public static int frameCounter;
    /**
     * Lowered by constants[0] each frame while positive, so once it reaches zero or below it stays
     * there.
     */
    public static int delayCounter;
    public static boolean largeTouchScreen;
    public static boolean smallTouchScreen;
    /**
     * Single-frame pulses: run sets blinkA true for one frame once 780 ms have passed since its
     * last pulse, and blinkB likewise every 7800 ms; on every other frame they are false.
     */
    public static boolean blinkA;
    public static boolean blinkB;
    public static volatile int syncCounter;
    public static long currentTime;
    /**
     * While set, paintBackground replaces the scenery with a full-view fill whose color alternates
     * with frameCounter; tickShake clears it once shakeTimer drops below zero.
     */
    public static boolean shaking;
    public static int shakeTimer;
    /**
     * keyStates, keyHeld and the private keyLatched are parallel arrays of size constants[27],
     * indexed by a key slot: keyStates marks a press until clearKeyStates wipes it, keyHeld stays
     * set from press to release, and keyLatched is set when some keys are released.
     */
    public static boolean[] keyStates;
    public static boolean[] keyHeld;
    public static int spareCount;
    public static boolean running;
    public static boolean debugMode;
    public static boolean inMenu;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int halfHeight;
    public static int hudWidth;
    public static int hudHeight;
    public static boolean pointerCapable;
    public static boolean lowMemory;
    public static Image bgImage;
    public static Image logoImage;
    public static PanelRenderer hud;
    public static MenuScreen mapScreen;
    public static Image[] digitImages;
    public static Image[] ropeImages;
    public static MenuScreen2 introScreen;
    public static MenuScreen4 menuScreen;
    /**
     * The screen driven every frame; onKeyPressed calls it without a null check whenever no dialog
     * is open, so it must be set before key events arrive.
     */
    public static MenuScreen5 activeScreen;
    /**
     * The modal overlay, usually dialogScreen: while non-null it gets update, paint and each key
     * press ahead of messagePanel, and assigning null closes it.
     */
    public static Controller currentScreen;
    public static LevelMenu soundPanel;
    public static ScrollMenu messagePanel;
    public static int levelId;
    public static SingleOptionPopup textPanel;
    public static DualOptionPopup inputPanel;
    public static TextBanner dialogScreen;
    /**
     * pointerDown holds from press to release; pointerReleased turns true on release and stays
     * true until clearKeyStates, so the rect-hit helpers keep reporting the release point after
     * the finger lifts.
     */
    public static boolean pointerDown;
    public static boolean pointerReleased;
    public static int pointerX;
    public static int pointerY;
    /**
     * Time of the last countdown step; run compares it with currentTime so messageTimer drops at
     * most once per second however fast frames run.
     */
    public static long lastTickTime;
    /**
     * Set on every press and cleared once a drag moves at least constants[14] pixels from pressX
     * or pressY on either axis, which tells a tap from a drag until the next press.
     */
    public static boolean isTap;
    public static int pressX;
    public static int pressY;
    /**
     * True only after loadLevelLayout ran outside low-memory mode; paintBackground draws the
     * scrolling layers only while it is true.
     */
    private static boolean backdropReady;
    private static Image[] tileImages;
    private static int themeColor;
    private static int layerMidY;
    private static int backdropY;
    private static int layerLowY;
    private static int layerBaseY;
    private static int groundY;
    private static int captionY;
    private static int layerTopY;
    private static int pauseX;
    private static int pauseY;
    private static Image scrollImage;
    private static Image pauseImage;
    private static Image fontImage;
    /**
     * Time of the last key or pointer press; it starts at zero, so isInputIdle is true until the
     * first input, and run uses it for the 20 s inactivity check.
     */
    private static long lastInputTime;
    private static boolean[] keyLatched;
    /**
     * Integer table read by index for flags, array sizes, thresholds, colors and command ids
     * throughout the class; the static initializer fills it, so no other member can run before
     * decodeConstants.
     */
    private static int[] constants;
    private static String constantString;
    /**
     * Ring of recent drag points: onPointerDragged advances touchIndex first, wraps it to
     * constants[2] once it exceeds constants[13], then writes the point at that index.
     */
    private static Position[] touchPoints;
    private static int touchIndex;
    /**
     * Tap slots used by queueTap; a slot whose state equals constants[9] is free. The arrays exist
     * only after loadHudImages, which skips them in low-memory mode, and queueTap returns early in
     * that mode too.
     */
    private static int[] slotX;
    private static int[] slotY;
    private static int[] slotState;
    private static Image[] hudImages;
    /**
     * Per-instance animated sprite slots filled by queueTouch, advanced by updateHits and drawn by
     * paintSprites; state constants[9] marks a free slot, and any other value is the current frame
     * index into levelTiles.
     */
    private int[] hitX;
    private int[] hitY;
    private int[] hitState;
    /**
     * Frame images indexed by slot and frame; updateHits frees a slot when its frame reaches
     * constants[8], the size of the second dimension, so active frame indexes stay in range.
     */
    private static Image[][] levelTiles;
    /**
     * Positions of the drifting copies of scrollImage; loadLevelLayout rebuilds both arrays for
     * each level and moveScenery advances cloudX.
     */
    private static int[] cloudX;
    private static int[] cloudY;
    /**
     * tileOffsets holds the width of each loaded backdrop layer image, used as both wrap modulus
     * and step, and tileShifts the right shift applied to cameraX, so a layer scrolls at cameraX
     * divided by 2 to that shift.
     */
    private static int[] tileOffsets;
    private static int[] tileShifts;
    private static String platformKey;
    private static String platformPrefix;
    private static String tileFramePrefix;
    private static String imageSuffix;
    private static String fontPath;
    private static String digitPrefix;
    private static String storeName;
    private static String infoPrefix;
    private static String suffixA;
    private static String suffixB;
    private static String backdropPrefix;
    private static String bridgePath;
    private static String edgePath;
    private static String cloudPath;
    private static String cloudOverlayPath;
    private static String hazePath;
    private static String secondaryPath;
    private static String overlayPath;
    private static String countdownLabel;
    private static String unusedText;
    private static String prefixOne;
    private static String prefixZero;
    private static String hudDigitPrefix;
    private static String optionLabelA;
    private static String optionLabelB;
    /**
     * Reused wrapper: paint puts each frame's Graphics into it before drawing.
     */
    private ScaledGraphics g = new ScaledGraphics();
    private static long lastBlinkTime2;
    private static long lastBlinkTime;
    /**
     * Set by requestReset and consumed by run, which calls resetGame on the loop thread on its
     * next pass.
     */
    private boolean paused;
    /**
     * Decides whether sendClientInfo appends one of its suffixes to the connect string.
     */
    private static boolean debugTagEnabled;
    private static int unusedOp;

    static {
        // Order matters: initStrings sets constantString, decodeConstants parses it into the
        // table, and every later line here reads that table.
        initStrings();
        decodeConstants();
        GameCanvas.lowMemory = (GameCanvas.constants[2] != 0);
        GameCanvas.isPaused = (GameCanvas.constants[0] != 0);
        GameCanvas.debugMode = (GameCanvas.constants[0] != 0);
        GameCanvas.shaking = (GameCanvas.constants[2] != 0);
        GameCanvas.pointerCapable = (GameCanvas.constants[2] != 0);
        // The three key arrays share size constants[27], which clearKeyStates and clearHeldKeys
        // also use as their loop bound.
        GameCanvas.keyStates = new boolean[GameCanvas.constants[27]];
        GameCanvas.keyLatched = new boolean[GameCanvas.constants[27]];
        GameCanvas.keyHeld = new boolean[GameCanvas.constants[27]];
        GameCanvas.touchPoints = new Position[GameCanvas.constants[18]];
        // messagePanel exists from class load, so run and paint can test messagePanel.active
        // before any constructor or initGame has run.
        messagePanel = new ScrollMenu();
        new SyncVector();
        touchIndex = GameCanvas.constants[2];
        digitImages = new Image[GameCanvas.constants[1]];
        levelId = GameCanvas.constants[9];
        lastInputTime = 0L;
        new SyncVector();
        GameCanvas.isReady = (GameCanvas.constants[2] != 0);
    }

    public GameCanvas() {
        // The full-screen flag and scene are set before the size is read, so the column and row
        // counts below are taken after both calls.
        GameCanvas2.instance.setFullScreenMode(GameCanvas.constants[0] != 0);
        GameCanvas2.instance.setScene(this);
        GameCanvas.screenWidth = GameCanvas2.instance.getColumns();
        GameCanvas.screenHeight = GameCanvas2.instance.getRows();
        GameCanvas.halfWidth = GameCanvas.screenWidth / GameCanvas.constants[1];
        GameCanvas.halfHeight = GameCanvas.screenHeight / GameCanvas.constants[1];
        // the debug suffixes are only sent when the platform property starts with the expected prefix
        String property;
        // indexOf returning 0 means the property value starts with the prefix; then bit 0 of
        // constants[0] decides the flag, otherwise bit 0 of constants[2]. A missing property takes
        // the second path.
        GameCanvas.debugTagEnabled = (property = System.getProperty(GameCanvas.platformKey)) != null && property.indexOf(GameCanvas.platformPrefix) == 0
                ? (GameCanvas.constants[0] & 1) != 0 : (GameCanvas.constants[2] & 1) != 0;
        // Only devices that report pointer events get the touch flags; width at or above
        // constants[3] sets the large flag and width below constants[4] the small one, so both can
        // be set if the thresholds overlap.
        if (GameCanvas2.instance.hasPointerEvents()) {
            GameCanvas.pointerCapable = (GameCanvas.constants[0] != 0);
            if (GameCanvas.screenWidth >= GameCanvas.constants[3]) {
                GameCanvas.largeTouchScreen = (GameCanvas.constants[0] != 0);
            }
            if (GameCanvas.screenWidth < GameCanvas.constants[4]) {
                GameCanvas.smallTouchScreen = (GameCanvas.constants[0] != 0);
            }
        }
        GameCanvas.dialogScreen = new TextBanner();
        // Screens at most constants[5] pixels high get shorter rows; these statics are set before
        // the HUD and menu objects below are created, so any of them that reads the row heights
        // while being built sees the reduced values.
        if (GameCanvas.screenHeight <= GameCanvas.constants[5]) {
            PanelRenderer.rowHeight = GameCanvas.constants[6];
            MenuScreen5.rowHeight = GameCanvas.constants[7];
        }
        GameCanvas.menuScreen = new MenuScreen4();
        // Assigned before the HUD and the loading below, so code reached from here that reads
        // GameCanvas.instance finds this object.
        GameCanvas.instance = this;
        System.gc();
        GameCanvas.hud = new PanelRenderer();
        if (!GameCanvas.lowMemory) {
            // Loaded once per class load: a second construction keeps the existing frames. File
            // names join the two indexes directly, so slot 1 and frame 3 give tileFramePrefix +
            // "13" + imageSuffix.
            if (GameCanvas.levelTiles == null) {
                GameCanvas.levelTiles = new Image[GameCanvas.constants[1]][GameCanvas.constants[8]];
                for (int i = GameCanvas.constants[2]; i < GameCanvas.constants[1]; ++i) {
                    for (int j = GameCanvas.constants[2]; j < GameCanvas.constants[8]; ++j) {
                        GameCanvas.levelTiles[i][j] = loadImage(GameCanvas.tileFramePrefix + i + j + GameCanvas.imageSuffix);
                    }
                }
            }
            this.hitX = new int[GameCanvas.constants[1]];
            this.hitY = new int[GameCanvas.constants[1]];
            this.hitState = new int[GameCanvas.constants[1]];
            // Both hit slots start free, which queueTouch requires before it accepts a touch.
            this.hitState[GameCanvas.constants[2]] = (this.hitState[GameCanvas.constants[0]] = GameCanvas.constants[9]);
        }
        loadHudImages();
        StringConstants.load(GameCanvas.constants[2]);
        TileMap.loadPageImages();
        GameCanvas.fontImage = loadImage(GameCanvas.fontPath);
        // Digit images are loaded only on pointer devices, and hudWidth and hudHeight take the
        // size of the one at index constants[2].
        if (GameCanvas.pointerCapable) {
            for (int i = GameCanvas.constants[2]; i < GameCanvas.constants[1]; ++i) {
                GameCanvas.digitImages[i] = loadImage(GameCanvas.digitPrefix + i + GameCanvas.imageSuffix);
            }
            GameCanvas.hudWidth = ScaledGraphics.getImageWidth(GameCanvas.digitImages[GameCanvas.constants[2]]);
            GameCanvas.hudHeight = ScaledGraphics.getImageHeight(GameCanvas.digitImages[GameCanvas.constants[2]]);
            ScaledGraphics.getImageWidth(GameCanvas.digitImages[GameCanvas.constants[0]]);
            ScaledGraphics.getImageHeight(GameCanvas.digitImages[GameCanvas.constants[0]]);
        } else if (RMS.loadInt(GameCanvas.storeName) == GameCanvas.constants[0]) {
            GameCanvas.lowMemory = (GameCanvas.constants[0] != 0);
        }
        SpriteCache.loadImages();
        if (GameCanvas2.instance.hasPointerEvents()) {
            new SyncVector();
        }
        MenuScreen5.adjustOffsetY();
        GameCanvas.introScreen = new MenuScreen2();
    }

    /**
     * Recomputes the size fields and builds the map, sound, text and input panels; handle cases
     * that read textPanel or inputPanel need this to have run, while resetSelectionAll null-checks
     * both panels so it works before.
     */
    public static void initGame() {
        if (unusedOp != unusedOp) { }
        screenWidth = GameCanvas2.instance.getColumns();
        screenHeight = GameCanvas2.instance.getRows();
        halfWidth = screenWidth / GameCanvas.constants[1];
        halfHeight = screenHeight / GameCanvas.constants[1];
        mapScreen = new MenuScreen();
        soundPanel = new LevelMenu();
        new MenuScene();
        textPanel = new SingleOptionPopup();
        inputPanel = new DualOptionPopup();
    }

    /**
     * Counts shakeTimer down by constants[0] per call, only while shaking, and clears shaking on
     * the call that takes the timer below zero rather than at zero.
     */
    public static void tickShake() {
        if (unusedOp != unusedOp) { }
        if (shaking && (shakeTimer -= GameCanvas.constants[0]) < 0) {
            shaking = (GameCanvas.constants[2] != 0);
        }
    }

    /**
     * Starts run on a new thread; each call starts one more loop, and all loops share the same
     * static state.
     */
    public final void startThread() {
        if (unusedOp != unusedOp) { }
        new Thread(this).start();
    }

    /**
     * Puts a tap into the slot at index constants[2] if it is free, otherwise tries the slot at
     * constants[0]; if that one is busy too, the tap is dropped. A claimed slot gets state
     * constants[2] and the point, and the return value reports whether a slot was taken.
     */
    public static boolean queueTap(int px, int py) {
        if (unusedOp != unusedOp) { }
        if (lowMemory) {
            return GameCanvas.constants[2] != 0;
        }
        int slot;
        if (slotState[GameCanvas.constants[2]] == GameCanvas.constants[9]) {
            slot = GameCanvas.constants[2];
        } else {
            slot = GameCanvas.constants[0];
        }
        if (slotState[slot] != GameCanvas.constants[9]) {
            return GameCanvas.constants[2] != 0;
        }
        slotState[slot] = GameCanvas.constants[2];
        slotX[slot] = px;
        slotY[slot] = py;
        return GameCanvas.constants[0] != 0;
    }

    /**
     * Unlike queueTap, the caller picks the slot: which equal to constants[0] selects slot
     * constants[2], any other value slot constants[0]. A busy slot rejects the touch; an accepted
     * one starts at frame constants[2] and updateHits animates it from there.
     */
    public final boolean queueTouch(int which, int tx, int ty) {
        if (unusedOp != unusedOp) { }
        if (lowMemory) {
            return GameCanvas.constants[2] != 0;
        }
        int slot;
        if (which == GameCanvas.constants[0]) {
            slot = GameCanvas.constants[2];
        } else {
            slot = GameCanvas.constants[0];
        }
        if (hitState[slot] != GameCanvas.constants[9]) {
            return GameCanvas.constants[2] != 0;
        }
        hitState[slot] = GameCanvas.constants[2];
        hitX[slot] = tx;
        hitY[slot] = ty;
        return GameCanvas.constants[0] != 0;
    }

    /**
     * Target of dialog and menu buttons: id is the command a ScreenItem carries and args its data.
     * Most cases read any text they need, close the dialog with resetSelectionAll and send one
     * request; a case that ends with break instead of return falls through to the id checks after
     * the switch, which act only if one of those codes equals this id.
     */
    @Override
    public final void handle(int id, Object args) {
        if (unusedOp != unusedOp) { }
        switch (id) {
            case 1608: {
                // Both fields are read before resetSelectionAll closes the dialog; 16081 sends the
                // same pair with constants[0] as the flag byte instead of constants[2].
                PacketSender.getInstance().sendStringPairByte(GameCanvas.inputPanel.firstOption.getText(), GameCanvas.inputPanel.secondOption.getText(), (byte) GameCanvas.constants[2]);
                GameCanvas.resetSelectionAll();
                return;
            }
            case 1700: {
                // The selected World slot goes as the trailing byte; after break, control reaches
                // the id checks below the switch.
                PacketSender.getInstance().sendShortStringByte((short) GameCanvas.constants[12], GameCanvas.textPanel.label.getText(), (byte) World.selectedSlot);
                GameCanvas.resetSelectionAll();
                break;
            }
            case 2024: {
                GameBootstrap.instance.prepareKey();
                return;
            }
            case 8880: {
                GameCanvas.resetSelectionAll();
                GameCanvas.introScreen.activate();
                return;
            }
            case 8881: {
                GameUtil.openUrl((String) args);
                GameCanvas.currentScreen = null;
                return;
            }
            case 8882: {
                GameCanvas.currentScreen = null;
                return;
            }
            case 8883: {
                // args must be a vector whose element constants[2] is a Short and element
                // constants[0] a String, the shape showOptions builds by adding a short and then a
                // string.
                final short half = ((Short) ((SyncVector) args).elementAt(GameCanvas.constants[2]));
                GameUtil.showAlert((String) ((SyncVector) args).elementAt(GameCanvas.constants[0]), half);
                GameCanvas.currentScreen = null;
                return;
            }
            case 8884: {
                GameCanvas.resetSelectionAll();
                GameCanvas.soundPanel.activate();
                return;
            }
            case 8885: {
                // notifyDestroyed comes first so the midlet is told it is ending before the
                // process exits with status constants[9]; 8898 below only notifies.
                GameMidlet.instance.notifyDestroyed();
                System.exit(GameCanvas.constants[9]);
                return;
            }
            case 8886: {
                // The yes button carries command constants[58] back to this handler and the no
                // button constants[52].
                showChoice(StringConstants.questionTitle, new ScreenItem(StringConstants.yesLabel, GameCanvas.instance, GameCanvas.constants[58], null), new ScreenItem(StringConstants.noLabel, GameCanvas.instance, GameCanvas.constants[52], null));
                return;
            }
            case 8887: {
                GameCanvas.resetSelectionAll();
                final int price = ((Integer) args);
                PacketSender.getInstance().sendInt69(price);
                return;
            }
            case 8888: {
                final int idx = ((Integer) args);
                PacketSender.getInstance().sendInt70(idx);
                GameCanvas.resetSelectionAll();
                return;
            }
            case 8889: {
                String name = (String) args;
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendString21(name);
                return;
            }
            case 8890: {
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendByte44(((Integer) args));
                return;
            }
            case 8891: {
                PacketSender.getInstance().sendByte44(GameCanvas.constants[2]);
                GameCanvas.currentScreen = null;
                return;
            }
            case 8898: {
                GameMidlet.instance.notifyDestroyed();
                return;
            }
            case 8899: {
                AppController.shutdown();
                return;
            }
            case 9996: {
                new GameScreen3().activate();
                return;
            }
            case 10792: {
                new GameScreen3().activate();
                return;
            }
            case 16081: {
                PacketSender.getInstance().sendStringPairByte(GameCanvas.inputPanel.firstOption.getText(), GameCanvas.inputPanel.secondOption.getText(), (byte) GameCanvas.constants[0]);
                GameCanvas.resetSelectionAll();
                return;
            }
            case 88810: {
                final int gold = ((Integer) args);
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendInt41(gold);
                return;
            }
            case 88811: {
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendRequestE();
                return;
            }
            case 88812: {
                final Actor actor = (Actor) args;
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendInt45(actor.actorId);
                return;
            }
            case 88813: {
                GameCanvas.resetSelectionAll();
                final Unit2[] incoming = (Unit2[]) args;
                PacketSender.getInstance().sendUnitArray(incoming);
                return;
            }
            case 88814: {
                final Unit2[] trade = (Unit2[]) args;
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendUnitListB(trade);
                return;
            }
            case 88815: {
                World.getInstance();
                World.reloadMap();
                return;
            }
            case 88816: {
                PacketSender.getInstance().sendStringString(GameCanvas.inputPanel.firstOption.getText(), GameCanvas.inputPanel.secondOption.getText());
                GameCanvas.resetSelectionAll();
                return;
            }
            case 88817: {
                if (Actor.getInstance().sprite != null) {
                    // With no player sprite the sender id falls back to constants[2]; the selected
                    // message index goes in both branches.
                    PacketSender.getInstance().sendThreeBytes((byte) GameCanvas.constants[2], Actor.getInstance().sprite.owner.spriteId, GameCanvas.messagePanel.selectedIndex, GameCanvas.constants[2]);
                    return;
                }
                PacketSender.getInstance().sendThreeBytes((byte) GameCanvas.constants[2], GameCanvas.constants[2], GameCanvas.messagePanel.selectedIndex, GameCanvas.constants[2]);
                return;
            }
            case 88818: {
                final short w = ((Short) args);
                PacketSender.getInstance().sendJoinCorps(w, GameCanvas.textPanel.label.getText());
                GameCanvas.resetSelectionAll();
                return;
            }
            case 88819: {
                final short msgId = ((Short) args);
                PacketSender.getInstance().sendShort30(msgId);
                GameCanvas.resetSelectionAll();
                return;
            }
            case 88820: {
                // With at most constants[0] options the choice is sent at once; with more, the
                // options after the first become menu items with command constants[59], each
                // carrying the message index captured before setItems replaces the list.
                final String[] options = (String[]) args;
                if (Actor.getInstance().sprite == null) {
                    return;
                }
                final Integer targetId = new Integer(GameCanvas.messagePanel.selectedIndex);
                if (options.length <= GameCanvas.constants[0]) {
                    ChatBubble.create("", GameCanvas.constants[0], Actor.getInstance().sprite);
                    PacketSender.getInstance().sendThreeBytes((byte) GameCanvas.constants[2], Actor.getInstance().sprite.owner.spriteId, targetId.intValue(), GameCanvas.constants[2]);
                    return;
                }
                final SyncVector opts2 = new SyncVector();
                for (int j = GameCanvas.constants[2]; j < options.length - GameCanvas.constants[0]; ++j) {
                    opts2.addElement(new ScreenItem(options[j + GameCanvas.constants[0]], GameCanvas.instance, GameCanvas.constants[59], targetId));
                }
                GameCanvas.messagePanel.setItems(opts2);
                GameCanvas.messagePanel.refreshSelection();
                return;
            }
            case 88821: {
                final int itemId = ((Integer) args);
                // Unlike 88817 and 88820, these cases read the player's sprite without checking
                // it, so the sprite must exist when the button is pressed.
                ChatBubble.create("", GameCanvas.constants[0], Actor.getInstance().sprite);
                PacketSender.getInstance().sendThreeBytes((byte) GameCanvas.constants[2], Actor.getInstance().sprite.owner.spriteId, itemId, GameCanvas.messagePanel.selectedIndex);
                return;
            }
            case 88822: {
                ChatBubble.create("", GameCanvas.constants[0], Actor.getInstance().sprite);
                PacketSender.getInstance().sendThreeBytes((byte) GameCanvas.constants[2], Actor.getInstance().sprite.owner.spriteId, GameCanvas.messagePanel.selectedIndex, GameCanvas.constants[2]);
                return;
            }
            case 88823: {
                GameCanvas.showMessage(StringConstants.cancelLabel);
                return;
            }
            case 88824: {
                GameCanvas.showMessage(StringConstants.backLabel);
                return;
            }
            case 88825: {
                GameCanvas.showMessage(StringConstants.noSelectionText);
                return;
            }
            case 88826: {
                GameCanvas.showMessage(StringConstants.noTargetText);
                return;
            }
            case 88827: {
                GameCanvas.showMessage(StringConstants.notEnoughText);
                return;
            }
            case 88828: {
                GameCanvas.showMessage(StringConstants.invalidText);
                return;
            }
            case 88829: {
                final String txt = GameCanvas.textPanel.label.getText();
                // An empty text field sends nothing and leaves the dialog open; otherwise the exit
                // alert replaces it after sending.
                if (txt.equals("")) {
                    return;
                }
                PacketSender.getInstance().sendAmountAndSubPassword(txt, ((Integer) args).intValue());
                GameCanvas.showAlert(StringConstants.exitText);
                return;
            }
            case 88830: {
                final int price = ((Integer) args);
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendRawInt105(price);
                return;
            }
            case 88831: {
                final int price = ((Integer) args);
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendRawInt106(price);
                return;
            }
            case 88832: {
                // The text is read first, then the dialog closes; empty text ends with break and
                // so reaches the checks after the switch.
                final String txt = GameCanvas.textPanel.label.getText();
                GameCanvas.resetSelectionAll();
                if (!txt.equals("")) {
                    PacketSender.getInstance().sendMessageString107(txt);
                    return;
                }
                break;
            }
            case 88833: {
                final String txt = GameCanvas.textPanel.label.getText();
                GameCanvas.resetSelectionAll();
                if (!txt.equals("")) {
                    try {
                        // Accepts 0 up to the actor's skill points inclusive: with 5 points, "3"
                        // is sent, "7" and "-1" show the points error, and "abc" is dropped
                        // without a message.
                        final int target = Integer.parseInt(txt);
                        if (Actor.getInstance().skillPoints >= target && target >= 0) {
                            PacketSender.getInstance().sendMessageInt110(target);
                            return;
                        }
                        Notifier.enqueueStyled(StringConstants.pointsErrorText, GameCanvas.constants[31], BitmapFont.jFont);
                        return;
                    }
                    catch (Exception ex2) {
                        return;
                    }
                }
                break;
            }
            case 88834: {
                final String txt = GameCanvas.textPanel.label.getText();
                GameCanvas.resetSelectionAll();
                if (!txt.equals("")) {
                    try {
                        final int qty;
                        // Only positive quantities are sent; "0", negative numbers and unparsable
                        // text are dropped without a message.
                        if ((qty = Integer.parseInt(txt)) <= 0) {
                            return;
                        }
                        PacketSender.getInstance().sendMessageInt111(qty);
                        return;
                    }
                    catch (Exception ex3) {
                        return;
                    }
                }
                break;
            }
            case 88835: {
                // Parsing args is outside any try, so a non-numeric args string throws out of
                // handle; an unparsable text field leaves target at 0, which fails the range test
                // and shows the range error.
                final int base = Integer.parseInt((String) args);
                int target = 0;
                try { target = Integer.parseInt(GameCanvas.textPanel.label.getText()); } catch (Exception e1) {}
                GameCanvas.currentScreen = null;
                // Both bounds are strict: with a height of 10, targets 1 to 9 are sent and 10 is
                // rejected.
                if (target > 0 && target < Actor.getInstance().buffs[base].height) {
                    PacketSender.getInstance().sendMessageByteAndInt(base, target);
                    return;
                }
                GameCanvas.showMessage(StringConstants.rangeErrorText);
                return;
            }
            case 88836: {
                // Raises the field limit to constants[21] for this prompt; resetSelectionAll later
                // puts it back to constants[51].
                GameCanvas.textPanel.label.setMaxLength(GameCanvas.constants[21]);
                GameCanvas.textPanel.show(StringConstants.promptTitle, new ScreenItem(StringConstants.promptCancel, GameCanvas.instance, GameCanvas.constants[60], null), GameCanvas.constants[0]);
                return;
            }
            case 88837: {
                final String txt = GameCanvas.textPanel.label.getText();
                GameCanvas.resetSelectionAll();
                try {
                    // Text is trimmed before parsing, and any parse or send failure ends the case
                    // silently.
                    PacketSender.getInstance().sendMessageInt32(Integer.parseInt(txt.trim()));
                    return;
                }
                catch (Exception ex4) {
                    return;
                }
            }
            case 88838: {
                final String txt2 = GameCanvas.inputPanel.firstOption.getText().trim();
                final String txt3 = GameCanvas.inputPanel.secondOption.getText().trim();
                GameCanvas.resetSelectionAll();
                // Checks run in order: both trimmed fields must be at least constants[21]
                // characters, both must parse, then both must be at least constants[61]; each
                // failure shows its own message.
                if (txt2.length() >= GameCanvas.constants[21] && txt3.length() >= GameCanvas.constants[21]) {
                    try {
                        final int a = Integer.parseInt(txt2);
                        final int b = Integer.parseInt(txt3);
                        if (a >= GameCanvas.constants[61] && b >= GameCanvas.constants[61]) {
                            PacketSender.getInstance().sendMessageTwoInts(a, b);
                            return;
                        }
                        GameCanvas.showMessage(StringConstants.rangeText);
                        return;
                    }
                    catch (Exception ex) {
                        GameCanvas.showMessage(StringConstants.parseErrorText);
                        return;
                    }
                }
                GameCanvas.showMessage(StringConstants.emptyFieldText);
                return;
            }
            case 88839: {
                final String txt = GameCanvas.textPanel.label.getText();
                GameCanvas.resetSelectionAll();
                try {
                    // The parse only validates; the confirm dialog carries the original text as
                    // data for command constants[62].
                    Integer.parseInt(txt);
                    showConfirm(StringConstants.levelPromptTitle, GameCanvas.constants[62], txt, GameCanvas.constants[52], null);
                    return;
                }
                catch (Exception e11) {
                    Notifier.enqueueStyled(StringConstants.numberErrorText, GameCanvas.constants[31], BitmapFont.jFont);
                    return;
                }
            }
            case 88840: {
                final Actor actor2 = (Actor) args;
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendWarId(actor2.actorId);
                return;
            }
            case 88841: {
                final Actor actor2 = (Actor) args;
                GameCanvas.resetSelectionAll();
                PacketSender.getInstance().sendInt43(actor2.actorId);
                return;
            }
            case 88842: {
                PacketSender.getInstance().sendMessageRequest113();
                return;
            }
            case 88843: {
                final String txt4 = GameCanvas.textPanel.label.getText();
                GameCanvas.resetSelectionAll();
                if (txt4.equals("")) {
                    GameCanvas.showMessage(StringConstants.emptyText);
                    return;
                }
                PacketSender.getInstance().sendMessageWorldByteString(txt4);
                return;
            }
            case 888181: {
                final short w = ((Short) args);
                PacketSender.getInstance().sendJoinCorps(w, GameCanvas.textPanel.label.getText());
                GameCanvas.resetSelectionAll();
                return;
            }
            case 888361: {
                final String txt3 = GameCanvas.textPanel.label.getText();
                GameCanvas.resetSelectionAll();
                // Text shorter than constants[21] gets the empty-field message, and text that
                // fails to parse gets the parse-error message.
                if (txt3.length() >= GameCanvas.constants[21] && !txt3.equals("")) {
                    try {
                        PacketSender.getInstance().sendRawInt35(Integer.parseInt(txt3));
                        return;
                    }
                    catch (Exception e10) {
                        GameCanvas.showMessage(StringConstants.parseErrorText);
                        return;
                    }
                }
                GameCanvas.showMessage(StringConstants.emptyFieldText);
                return;
            }
            case 888391: {
                try {
                    GameCanvas.resetSelectionAll();
                    // The value comes from args, not from a text field; a non-numeric string is
                    // dropped silently.
                    final int value = Integer.parseInt((String) args);
                    PacketSender.getInstance().sendMessageInt115(value);
                    return;
                }
                catch (Exception ex) {
                    return;
                }
            }
            case 2042001: {
                GameBootstrap.instance.sendNotice();
                return;
            }
            case 2042002: {
                GameCanvas.currentScreen = null;
                // initGame rebuilds the panels before the next screen is activated, so that screen
                // finds them in place.
                initGame();
                GameScreen2.getInstance().activate();
                GameScreen2.getInstance();
                return;
            }
            case 13000712: {
                SyncVector v = new SyncVector();
                // Replaces the message panel's items with two options whose buttons return
                // commands constants[56] and constants[57].
                v.addElement(new ScreenItem(GameCanvas.optionLabelA, GameCanvas.instance, GameCanvas.constants[56], null));
                v.addElement(new ScreenItem(GameCanvas.optionLabelB, GameCanvas.instance, GameCanvas.constants[57], null));
                GameCanvas.messagePanel.setItems(v);
                return;
            }
            case 13000713: {
                return;
            }
            case 13000714: {
                return;
            }
            default:
                break;
        }
        // Reached only when no case returned: unmatched ids and the cases that break. Each of
        // these ids closes the dialog before steering the search debouncer.
        if (id == SearchDebouncer.errorCode) {
            GameCanvas.resetSelectionAll();
            SearchDebouncer.onInput();
            return;
        }
        if (id == SearchDebouncer.warningCode) {
            GameCanvas.resetSelectionAll();
            SearchDebouncer.reset();
            return;
        }
        if (id == SearchDebouncer.infoCode) {
            GameCanvas.resetSelectionAll();
            SearchDebouncer.stop();
            return;
        }
        // Also reached for any id nothing else matched; clearing the base URL and the bootstrap
        // state happens only when the id equals cmdFour.
        if (id == Constants.cmdFour) {
            GameCanvas.currentScreen = null;
            GameBootstrap.baseUrl = null;
            GameBootstrap.resetState();
        }
    }

    /**
     * Draws each active hit slot's current frame at its world position, skipping slots outside the
     * camera view; does nothing in low-memory mode, where the slots were never allocated.
     */
    public final void paintSprites(final ScaledGraphics g2) {
        if (unusedOp != unusedOp) { }
        if (GameCanvas.lowMemory) {
            return;
        }
        for (int m = GameCanvas.constants[2]; m < GameCanvas.constants[1]; ++m) {
            if (hitState[m] != GameCanvas.constants[9] && isInsideView(hitX[m], hitY[m])) {
                g2.drawImage(levelTiles[m][hitState[m]], hitX[m], hitY[m], GameCanvas.constants[13]);
            }
        }
    }

    /**
     * Converts the pointer from screen to world coordinates by adding the camera offset, then
     * tests a rectangle whose edges are inclusive, so width w covers w + 1 pixels: with x 10 and w
     * 20, world x 30 hits and 31 misses. Without a press or an uncleared release it reports no
     * hit.
     */
    public static boolean isTouchInRect(final int x, final int y, final int w, final int h) {
        if (unusedOp != unusedOp) { }
        final int px = GameCanvas.pointerX + World.cameraX;
        final int py = World.cameraY + GameCanvas.pointerY;
        if (!GameCanvas.pointerDown && !GameCanvas.pointerReleased) {
            return GameCanvas.constants[2] != 0;
        }
        if (px >= x && px <= x + w && py >= y && py <= y + h) {
            return GameCanvas.constants[0] != 0;
        }
        return GameCanvas.constants[2] != 0;
    }

    /**
     * Same inclusive test as isTouchInRect, but the caller supplies the offset that maps screen to
     * layer coordinates.
     */
    public static boolean isTouchInArea(final int x, final int y, final int w, final int h, final ViewOffset off) {
        if (unusedOp != unusedOp) { }
        final int px = GameCanvas.pointerX + off.x;
        final int py = off.y + GameCanvas.pointerY;
        if (!GameCanvas.pointerDown && !GameCanvas.pointerReleased) {
            return GameCanvas.constants[2] != 0;
        }
        if (px >= x && px <= x + w && py >= y && py <= y + h) {
            return GameCanvas.constants[0] != 0;
        }
        return GameCanvas.constants[2] != 0;
    }

    /**
     * Two-button dialog: the left button shows msg and returns command constants[54] with name as
     * data; the right shows title and returns constants[52].
     */
    public final void showDialog(final String msg, final String title, final String name, final String prompt) {
        if (unusedOp != unusedOp) { }
        GameCanvas.dialogScreen.setLines(prompt, new ScreenItem(msg, this, GameCanvas.constants[54], name), null, new ScreenItem(title, this, GameCanvas.constants[52], null));
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }

    /**
     * Packs each run of four characters into one int, high byte first: characters 0x00, 0x00,
     * 0x01, 0x2C give 300. The count is length / 4, so a length of 10 yields two ints and the last
     * two characters are ignored; each character is expected to fit in eight bits, since the
     * shifts only leave room for that.
     */
    private static void decodeConstants() {
        if (unusedOp != unusedOp) { }
        final String source = GameCanvas.constantString;
        final int count = source.length() / 4;
        GameCanvas.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            GameCanvas.constants[i] = (source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3));
        }
    }

    public static void showExitAlert() {
        if (unusedOp != unusedOp) { }
        GameCanvas.showAlert(StringConstants.exitText);
    }

    /**
     * Same inclusive rectangle test as isTouchInRect, but in screen coordinates with no camera
     * offset.
     */
    public static boolean isPointerInRect(final int x, final int y, final int w, final int h) {
        if (unusedOp != unusedOp) { }
        if (!GameCanvas.pointerDown && !GameCanvas.pointerReleased) {
            return GameCanvas.constants[2] != 0;
        }
        if (GameCanvas.pointerX >= x && GameCanvas.pointerX <= x + w && GameCanvas.pointerY >= y && GameCanvas.pointerY <= y + h) {
            return GameCanvas.constants[0] != 0;
        }
        return GameCanvas.constants[2] != 0;
    }

    /**
     * One centered close button that returns command constants[52]; the dialog becomes the modal
     * overlay.
     */
    public static void showMessage(final String msg) {
        if (unusedOp != unusedOp) { }
        GameCanvas.dialogScreen.setLines(msg, null, new ScreenItem(StringConstants.closeLabel, GameCanvas.instance, GameCanvas.constants[52], null), null);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }

    /**
     * True once 800 ms have passed since the last key or pointer press: a press at time t gives
     * false at t + 799 and true at t + 800.
     */
    public static boolean isInputIdle() {
        if (unusedOp != unusedOp) { }
        if (System.currentTimeMillis() - GameCanvas.lastInputTime >= 800L) {
            return GameCanvas.constants[0] != 0;
        }
        return GameCanvas.constants[2] != 0;
    }

    /**
     * Picks one fill for the area behind the world: blank-screen mode and the asset modes
     * constants[0] and constants[1] fill with color constants[2]; shaking flashes a full fill; a
     * ready backdrop draws layers by level group; anything else fills with themeColor. Layers are
     * drawn in order, later ones covering earlier ones, and each image is null-checked first
     * because loadImage returns null on failure.
     */
    public static void paintBackground(final ScaledGraphics g2) {
        if (unusedOp != unusedOp) { }
        if (GameState.blankScreen) {
            g2.setColor(GameCanvas.constants[2]);
            g2.fillRect(GameCanvas.constants[2], GameCanvas.constants[2], World.viewWidth, World.viewHeight);
            return;
        }
        if (GameState.assetMode != GameCanvas.constants[0] && GameState.assetMode != GameCanvas.constants[1]) {
            if (GameCanvas.shaking) {
                // The flash color changes when frameCounter modulo constants[14] is above
                // constants[15], so the fill switches between two colors as frames advance.
                if (GameCanvas.frameCounter % GameCanvas.constants[14] > GameCanvas.constants[15]) {
                    g2.setColor(GameCanvas.constants[16]);
                } else {
                    g2.setColor(GameCanvas.constants[2]);
                }
                g2.fillRect(GameCanvas.constants[2], GameCanvas.constants[2], World.viewWidth, World.viewHeight);
                return;
            }
            // The layer path needs a ready backdrop, normal memory and loaded tile images; failing
            // any of these gives the plain theme fill below.
            if (GameCanvas.backdropReady && !GameCanvas.lowMemory && GameCanvas.tileImages != null) {
                g2.setColor(GameCanvas.themeColor);
                g2.fillRect(GameCanvas.constants[2], GameCanvas.constants[2], World.viewWidth, GameCanvas.backdropY);
                // Three level groups follow, chosen by levelId range; a level in none of them gets
                // only the top band filled above.
                if (GameCanvas.levelId >= 0 && GameCanvas.levelId <= GameCanvas.constants[0]) {
                    if (GameCanvas.tileImages[GameCanvas.constants[2]] != null) {
                        // Each strip starts at minus the shifted camera modulo the tile width and
                        // repeats one step apart until past viewWidth, so it moves slower than the
                        // camera and wraps. With shifted camera 50 and width 24 the start is -2,
                        // then 22, 46 and on. Here the step is the literal 24 but the modulus is
                        // constants[17], so the pattern stays continuous only while the two agree.
                        for (int x = -((World.cameraX >> GameCanvas.constants[0]) % GameCanvas.constants[17]); x < World.viewWidth; x += 24) {
                            g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[2]], x, GameCanvas.layerTopY, GameCanvas.constants[2]);
                        }
                    }
                    if (GameCanvas.tileImages[GameCanvas.constants[0]] != null) {
                        for (int x = -((World.cameraX >> GameCanvas.constants[1]) % GameCanvas.constants[17]); x < World.viewWidth; x += 24) {
                            g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[0]], x, GameCanvas.layerMidY, GameCanvas.constants[2]);
                        }
                    }
                    if (GameCanvas.tileImages[GameCanvas.constants[13]] != null) {
                        // Same strip pattern with step 64 and modulus constants[19]; the lowest
                        // layer further down uses step 192 and modulus constants[20].
                        for (int x = -((World.cameraX >> GameCanvas.constants[18]) % GameCanvas.constants[19]); x < World.viewWidth; x += 64) {
                            g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[13]], x, GameCanvas.layerBaseY, GameCanvas.constants[2]);
                        }
                    }
                    if (GameCanvas.pauseImage != null) {
                        g2.drawImage(GameCanvas.pauseImage, GameCanvas.pauseX, GameCanvas.pauseY, GameCanvas.constants[13]);
                    }
                    if (GameCanvas.scrollImage != null) {
                        for (int j = GameCanvas.constants[2]; j < GameCanvas.constants[1]; ++j) {
                            g2.drawImage(GameCanvas.scrollImage, GameCanvas.cloudX[j], GameCanvas.cloudY[j], GameCanvas.constants[13]);
                        }
                    }
                    if (GameCanvas.tileImages[GameCanvas.constants[1]] != null) {
                        for (int x = -((World.cameraX >> GameCanvas.constants[13]) % GameCanvas.constants[20]); x < World.viewWidth; x += 192) {
                            g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[1]], x, GameCanvas.layerLowY, GameCanvas.constants[2]);
                        }
                    }
                } else if (GameCanvas.levelId >= GameCanvas.constants[1] && GameCanvas.levelId <= GameCanvas.constants[21]) {
                    if (GameCanvas.pauseImage != null) {
                        g2.drawImage(GameCanvas.pauseImage, GameCanvas.pauseX, GameCanvas.pauseY, GameCanvas.constants[13]);
                    }
                    if (GameCanvas.scrollImage != null) {
                        for (int j = GameCanvas.constants[2]; j < GameCanvas.cloudX.length; ++j) {
                            g2.drawImage(GameCanvas.scrollImage, GameCanvas.cloudX[j], GameCanvas.cloudY[j], GameCanvas.constants[13]);
                        }
                    }
                    // Level constants[1] in this group draws only the overlay and clouds; other
                    // levels add four strips from the per-level tables.
                    if (GameCanvas.levelId != GameCanvas.constants[1]) {
                        if (GameCanvas.tileImages[GameCanvas.constants[13]] != null) {
                            // Step and modulus both come from tileOffsets, the image width, so
                            // they always agree; the null check means the width read here came
                            // from a loaded image, not the zero left for a missing one.
                            for (int x = -((World.cameraX >> GameCanvas.tileShifts[GameCanvas.constants[13]]) % GameCanvas.tileOffsets[GameCanvas.constants[13]]); x < World.viewWidth; x += GameCanvas.tileOffsets[GameCanvas.constants[13]]) {
                                g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[13]], x, GameCanvas.layerBaseY, GameCanvas.constants[2]);
                            }
                        }
                        if (GameCanvas.tileImages[GameCanvas.constants[1]] != null) {
                            for (int x = -((World.cameraX >> GameCanvas.tileShifts[GameCanvas.constants[1]]) % GameCanvas.tileOffsets[GameCanvas.constants[1]]); x < World.viewWidth; x += GameCanvas.tileOffsets[GameCanvas.constants[1]]) {
                                g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[1]], x, GameCanvas.layerLowY, GameCanvas.constants[2]);
                            }
                        }
                        if (GameCanvas.tileImages[GameCanvas.constants[0]] != null) {
                            for (int x = -((World.cameraX >> GameCanvas.tileShifts[GameCanvas.constants[0]]) % GameCanvas.tileOffsets[GameCanvas.constants[0]]); x < World.viewWidth; x += GameCanvas.tileOffsets[GameCanvas.constants[0]]) {
                                g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[0]], x, GameCanvas.groundY, GameCanvas.constants[2]);
                            }
                        }
                        if (GameCanvas.tileImages[GameCanvas.constants[2]] != null) {
                            for (int x = -((World.cameraX >> GameCanvas.tileShifts[GameCanvas.constants[2]]) % GameCanvas.tileOffsets[GameCanvas.constants[2]]); x < World.viewWidth; x += GameCanvas.tileOffsets[GameCanvas.constants[2]]) {
                                g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[2]], x, GameCanvas.captionY, GameCanvas.constants[2]);
                            }
                        }
                    }
                } else if (GameCanvas.levelId >= GameCanvas.constants[15] && GameCanvas.levelId <= GameCanvas.constants[22]) {
                    // The whole view is filled first, so layers missing in this group show
                    // themeColor instead of what the previous frame left.
                    g2.setColor(GameCanvas.themeColor);
                    g2.fillRect(GameCanvas.constants[2], GameCanvas.constants[2], World.viewWidth, World.viewHeight);
                    if (GameCanvas.levelId != GameCanvas.constants[23] && GameCanvas.tileImages[GameCanvas.constants[13]] != null) {
                        for (int x = -((World.cameraX >> GameCanvas.tileShifts[GameCanvas.constants[13]]) % GameCanvas.tileOffsets[GameCanvas.constants[13]]); x < World.viewWidth; x += GameCanvas.tileOffsets[GameCanvas.constants[13]]) {
                            if (GameCanvas.levelId != GameCanvas.constants[24] && GameCanvas.levelId != GameCanvas.constants[25]) {
                                g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[13]], x, GameCanvas.layerBaseY, GameCanvas.constants[2]);
                            } else {
                                // Levels constants[24] and constants[25] pin this layer to the
                                // bottom edge of the view instead of layerBaseY.
                                g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[13]], x, World.viewHeight - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[13]]), GameCanvas.constants[2]);
                            }
                        }
                    }
                    if (GameCanvas.levelId != GameCanvas.constants[23] && GameCanvas.levelId != GameCanvas.constants[24] && GameCanvas.levelId != GameCanvas.constants[25] && GameCanvas.tileImages[GameCanvas.constants[1]] != null) {
                        if (TileMap.cellCode == GameCanvas.constants[26]) {
                            // When cellCode is constants[26], one copy is drawn at x = viewWidth
                            // in place of the scrolling strip.
                            g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[1]], World.viewWidth, GameCanvas.layerLowY, GameCanvas.constants[2]);
                        } else {
                            for (int x = -((World.cameraX >> GameCanvas.tileShifts[GameCanvas.constants[1]]) % GameCanvas.tileOffsets[GameCanvas.constants[1]]); x < World.viewWidth; x += GameCanvas.tileOffsets[GameCanvas.constants[1]]) {
                                if (GameCanvas.levelId == GameCanvas.constants[27]) {
                                    // Level constants[27] lowers this strip by constants[25]
                                    // pixels.
                                    g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[1]], x, GameCanvas.layerLowY + GameCanvas.constants[25], GameCanvas.constants[2]);
                                } else {
                                    g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[1]], x, GameCanvas.layerLowY, GameCanvas.constants[2]);
                                }
                            }
                        }
                    }
                    if (GameCanvas.levelId != GameCanvas.constants[24] && GameCanvas.levelId != GameCanvas.constants[25] && GameCanvas.tileImages[GameCanvas.constants[0]] != null && TileMap.cellCode != GameCanvas.constants[28]) {
                        for (int x = -((World.cameraX >> GameCanvas.tileShifts[GameCanvas.constants[0]]) % GameCanvas.tileOffsets[GameCanvas.constants[0]]); x < World.viewWidth; x += GameCanvas.tileOffsets[GameCanvas.constants[0]]) {
                            g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[0]], x, GameCanvas.groundY, GameCanvas.constants[2]);
                        }
                    }
                    // For two cell codes a band in color constants[30] covers everything from
                    // constants[31] pixels below captionY to the bottom of the view, under the
                    // caption strip drawn next.
                    if (TileMap.cellCode == GameCanvas.constants[26] || TileMap.cellCode == GameCanvas.constants[29]) {
                        g2.setColor(GameCanvas.constants[30]);
                        g2.fillRect(GameCanvas.constants[2], GameCanvas.captionY + GameCanvas.constants[31], World.viewWidth, World.viewHeight);
                    }
                    if (GameCanvas.tileImages[GameCanvas.constants[2]] != null) {
                        for (int x = -((World.cameraX >> GameCanvas.tileShifts[GameCanvas.constants[2]]) % GameCanvas.tileOffsets[GameCanvas.constants[2]]); x < World.viewWidth; x += GameCanvas.tileOffsets[GameCanvas.constants[2]]) {
                            g2.drawImage(GameCanvas.tileImages[GameCanvas.constants[2]], x, GameCanvas.captionY, GameCanvas.constants[2]);
                        }
                    }
                    if (GameCanvas.scrollImage != null) {
                        // Levels constants[32] and constants[6] raise every cloud by
                        // constants[33]; these are the ids for which loadLevelLayout loads
                        // cloudOverlayPath.
                        if (GameCanvas.levelId != GameCanvas.constants[32] && GameCanvas.levelId != GameCanvas.constants[6]) {
                            for (int j = GameCanvas.constants[2]; j < GameCanvas.constants[1]; ++j) {
                                g2.drawImage(GameCanvas.scrollImage, GameCanvas.cloudX[j], GameCanvas.cloudY[j], GameCanvas.constants[13]);
                            }
                        } else {
                            for (int j = GameCanvas.constants[2]; j < GameCanvas.constants[1]; ++j) {
                                g2.drawImage(GameCanvas.scrollImage, GameCanvas.cloudX[j], GameCanvas.cloudY[j] - GameCanvas.constants[33], GameCanvas.constants[13]);
                            }
                        }
                    }
                }
                return;
            }
            g2.setColor(GameCanvas.themeColor);
            g2.fillRect(GameCanvas.constants[2], GameCanvas.constants[2], World.viewWidth, World.viewHeight);
            return;
        }
        g2.setColor(GameCanvas.constants[2]);
        g2.fillRect(GameCanvas.constants[2], GameCanvas.constants[2], World.viewWidth, World.viewHeight);
    }

    /**
     * countdown is set to constants[2] before the lines, and the OK button returns command
     * constants[53] rather than the close command.
     */
    public static void showToast(final String prompt) {
        if (unusedOp != unusedOp) { }
        GameCanvas.dialogScreen.countdown = GameCanvas.constants[2];
        GameCanvas.dialogScreen.setLines(prompt, null, new ScreenItem(StringConstants.okLabel, GameCanvas.instance, GameCanvas.constants[53], null), null);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }

    /**
     * Game loop: waits 10 ms, then runs until running is cleared. Each pass updates timers and
     * pulses, updates the dialog or message panel, then the active screen, runs deferred jobs,
     * repaints synchronously and sleeps for the rest of the frame.
     */
    @Override
    public final void run() {
        if (unusedOp != unusedOp) { }
        try {
            Thread.sleep(10L);
        }
        catch (InterruptedException ex) {}
        GameCanvas.running = (GameCanvas.constants[0] != 0);
        while (GameCanvas.running) {
            try {
                final long now = System.currentTimeMillis();
                // The pulse needs blinkA false on entry, so it is true for exactly one pass; the
                // next pass always takes the else branch and clears it.
                if (now - GameCanvas.lastBlinkTime >= 780L && !GameCanvas.blinkA) {
                    GameCanvas.lastBlinkTime = now;
                    GameCanvas.blinkA = (GameCanvas.constants[0] != 0);
                } else {
                    GameCanvas.blinkA = (GameCanvas.constants[2] != 0);
                }
                if (now - GameCanvas.lastBlinkTime2 >= 7800L && !GameCanvas.blinkB) {
                    GameCanvas.lastBlinkTime2 = now;
                    GameCanvas.blinkB = (GameCanvas.constants[0] != 0);
                } else {
                    GameCanvas.blinkB = (GameCanvas.constants[2] != 0);
                }
                if (GameCanvas.delayCounter > 0) {
                    GameCanvas.delayCounter -= GameCanvas.constants[0];
                }
                MenuScreen5.animTick += GameCanvas.constants[0];
                if (MenuScreen5.animTick >= GameCanvas.constants[10]) {
                    MenuScreen5.animTick = GameCanvas.constants[2];
                }
                GameCanvas.frameCounter += GameCanvas.constants[0];
                // The inactivity check runs only when frameCounter wraps, not every frame: if 20 s
                // passed without input while the map screen is active, the midlet is told to end.
                if (GameCanvas.frameCounter > GameCanvas.constants[11]) {
                    if (System.currentTimeMillis() - GameCanvas.lastInputTime > 20000L && GameCanvas.activeScreen == GameCanvas.mapScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    GameCanvas.frameCounter = GameCanvas.constants[2];
                }
                // A modal dialog takes updates ahead of the message panel; the active screen still
                // runs onEnter (unless inMenu) and handleKeys beneath either one.
                if (GameCanvas.activeScreen != null) {
                    if (GameCanvas.currentScreen != null) {
                        GameCanvas.currentScreen.update();
                    } else if (GameCanvas.messagePanel.active) {
                        GameCanvas.messagePanel.update();
                        GameCanvas.messagePanel.handleInput();
                    }
                    if (!GameCanvas.inMenu) {
                        GameCanvas.activeScreen.onEnter();
                    }
                    GameCanvas.activeScreen.handleKeys();
                }
                final long checkTime = System.currentTimeMillis();
                // One-shot scheduled command: enabled is cleared before the handler runs, so a
                // handler that throws is not retried on every frame.
                if (GlobalSettings.enabled && checkTime > GlobalSettings.startTime) {
                    GlobalSettings.enabled = (GameCanvas.constants[2] != 0);
                    try {
                        if (GlobalSettings.mode > 0) {
                            CommandHandler.initInstance().handleCommand(GlobalSettings.mode, null);
                        }
                    }
                    catch (Exception ex2) {}
                }
                // The status bar resets only on the step that takes its timeout from positive to
                // exactly zero.
                if (StatusBar.timeout > 0 && (StatusBar.timeout -= GameCanvas.constants[0]) == 0) {
                    StatusBar.reset();
                }
                // Requests from requestReset are carried out here, on the loop thread, between the
                // updates above and the repaint below.
                if (this.paused) {
                    resetGame();
                }
                SystemMonitor.updateSampleFlag();
                DeferredSync.runIfDue();
                SearchDebouncer.flushPending();
                // currentTime is refreshed only while a countdown is running; a frame that comes
                // less than 1000 ms after the last step leaves messageTimer unchanged.
                if (GameCanvas.messageTimer > 0 && (GameCanvas.currentTime = System.currentTimeMillis()) - GameCanvas.lastTickTime >= 1000L) {
                    GameCanvas.lastTickTime = GameCanvas.currentTime;
                    if ((GameCanvas.messageTimer -= GameCanvas.constants[0]) == 0) {
                        AppController.startWorker();
                    }
                }
                // serviceRepaints makes paint finish before the elapsed time is measured, so the
                // drawing time counts toward the frame.
                GameCanvas2.instance.repaint();
                GameCanvas2.instance.serviceRepaints();
                final long elapsed = System.currentTimeMillis() - now;
                // A frameDelay of zero or less falls back to 35 ms. A 12 ms frame then sleeps 23
                // ms; a frame that takes 50 ms sleeps only 1 ms, which still yields to other
                // threads.
                final long delay = (GameState.frameDelay > 0) ? GameState.frameDelay : 35L;
                final long sleepTime = (elapsed < delay) ? (delay - elapsed) : 1L;
                try {
                    if (elapsed < delay) {
                        Thread.sleep(sleepTime);
                    } else {
                        Thread.sleep(1L);
                    }
                }
                catch (InterruptedException ex3) {}
            }
            catch (Exception ex4) {
                // Any exception in a pass is swallowed and the loop pauses one second before the
                // next pass, so a failing frame cannot spin the CPU; only clearing running ends
                // the loop.
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException ex5) {}
            }
        }
    }

    /**
     * The caller's item is the only button, in the middle position.
     */
    public static void showPrompt(final String msg, final ScreenItem lines) {
        if (unusedOp != unusedOp) { }
        GameCanvas.dialogScreen.setLines(msg, null, lines, null);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }

    public static void moveScenery() {
        if (unusedOp != unusedOp) { }
        if (GameCanvas.lowMemory || GameCanvas.scrollImage == null) {
            return;
        }
        for (int i = GameCanvas.constants[2]; i < GameCanvas.cloudX.length; ++i) {
            // Addition binds tighter than the shift, so cloud i moves once every (i +
            // constants[1]) << constants[13] frames and higher-indexed clouds drift less often. A
            // cloud that passes the right edge by the image width shifted right by constants[0]
            // wraps to the same distance past the left edge.
            if (GameCanvas.frameCounter % (i + GameCanvas.constants[1] << GameCanvas.constants[13]) == 0) {
                GameCanvas.cloudX[i] += GameCanvas.constants[0];
                if (GameCanvas.cloudX[i] > World.viewWidth + (ScaledGraphics.getImageWidth(GameCanvas.scrollImage) >> GameCanvas.constants[0])) {
                    GameCanvas.cloudX[i] = -(ScaledGraphics.getImageWidth(GameCanvas.scrollImage) >> GameCanvas.constants[0]);
                }
            }
        }
    }

    /**
     * Marks the pointer as up and released at the final point, and resets the pressed menu index
     * to constants[9]; pointerReleased stays set until clearKeyStates.
     */
    @Override
    protected final void onPointerReleased(final int x, final int y) {
        if (unusedOp != unusedOp) { }
        GameCanvas.pointerDown = (GameCanvas.constants[2] != 0);
        GameCanvas.pointerReleased = (GameCanvas.constants[0] != 0);
        MenuScreen5.pressedIndex = GameCanvas.constants[9];
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }

    /**
     * Undoes a per-byte transform that mixes in the position times 13 and two key bytes chosen
     * from the position, then checks a rolling checksum (times 31 plus each byte, kept to 16 bits)
     * against the last two input bytes, high byte first. A mismatch or a decoding error yields the
     * empty string.
     */
    private static String decodeString(final byte[] data) {
        if (unusedOp != unusedOp) { }
        final int length = data.length - 2;
        final byte[] r = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            r[i] = (byte)((data[i] & 0xFF ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int chk = 0;
        for (int j = 0; j < length; ++j) {
            chk = (chk * 31 + (r[j] & 0xFF) & 0xFFFF);
        }
        // the last two bytes hold a checksum of the decoded text
        if (chk != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(r, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Drops the level's layer, cloud and overlay images; backdropReady and the row fields stay as
     * they were.
     */
    public static void clearImages() {
        if (unusedOp != unusedOp) { }
        GameCanvas.tileImages = null;
        GameCanvas.scrollImage = null;
        GameCanvas.pauseImage = null;
    }

    /**
     * Sets levelId and recomputes everything paintBackground reads: layer images and widths,
     * scroll shifts, layer rows, theme color, and the overlay and cloud positions. topExtra,
     * midExtra and botExtra are per-level nudges that the second level group adds to the ground,
     * low and base rows.
     */
    public static void loadLevelLayout(final int id) {
        if (unusedOp != unusedOp) { }
        int topExtra = GameCanvas.constants[2];
        int midExtra = GameCanvas.constants[2];
        int botExtra = GameCanvas.constants[2];
        GameCanvas.levelId = id;
        // scroll shifts per layer; other ids keep the previous shifts
        switch (id) {
            case 2:
            case 3:
            case 7:
            case 8:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16: {
                // Layer constants[2] gets shift constants[0], layer constants[0] gets
                // constants[1], and so on, so each layer takes its scroll rate from its own
                // constant.
                final int[] shifts = new int[GameCanvas.constants[18]];
                shifts[GameCanvas.constants[2]] = GameCanvas.constants[0];
                shifts[GameCanvas.constants[0]] = GameCanvas.constants[1];
                shifts[GameCanvas.constants[1]] = GameCanvas.constants[13];
                shifts[GameCanvas.constants[13]] = GameCanvas.constants[18];
                GameCanvas.tileShifts = shifts;
                break;
            }
            case 4: {
                topExtra = GameCanvas.constants[34];
                midExtra = GameCanvas.constants[21];
                final int[] shifts = new int[GameCanvas.constants[18]];
                shifts[GameCanvas.constants[2]] = GameCanvas.constants[0];
                shifts[GameCanvas.constants[0]] = GameCanvas.constants[1];
                shifts[GameCanvas.constants[1]] = GameCanvas.constants[13];
                shifts[GameCanvas.constants[13]] = GameCanvas.constants[18];
                GameCanvas.tileShifts = shifts;
                break;
            }
            case 5:
            // Every layer gets shift constants[0], so these two levels scroll all layers at one
            // rate.
            case 10: {
                final int[] shifts = new int[GameCanvas.constants[18]];
                shifts[GameCanvas.constants[2]] = GameCanvas.constants[0];
                shifts[GameCanvas.constants[0]] = GameCanvas.constants[0];
                shifts[GameCanvas.constants[1]] = GameCanvas.constants[0];
                shifts[GameCanvas.constants[13]] = GameCanvas.constants[0];
                GameCanvas.tileShifts = shifts;
                break;
            }
            case 6: {
                topExtra = GameCanvas.constants[25];
                final int[] shifts = new int[GameCanvas.constants[18]];
                shifts[GameCanvas.constants[2]] = GameCanvas.constants[0];
                shifts[GameCanvas.constants[0]] = GameCanvas.constants[1];
                shifts[GameCanvas.constants[1]] = GameCanvas.constants[13];
                shifts[GameCanvas.constants[13]] = GameCanvas.constants[18];
                GameCanvas.tileShifts = shifts;
                break;
            }
            case 9: {
                topExtra = GameCanvas.constants[22];
                midExtra = GameCanvas.constants[14];
                botExtra = GameCanvas.constants[21];
                final int[] shifts = new int[GameCanvas.constants[18]];
                shifts[GameCanvas.constants[2]] = GameCanvas.constants[0];
                shifts[GameCanvas.constants[0]] = GameCanvas.constants[1];
                shifts[GameCanvas.constants[1]] = GameCanvas.constants[13];
                shifts[GameCanvas.constants[13]] = GameCanvas.constants[18];
                GameCanvas.tileShifts = shifts;
                break;
            }
            case 13: {
                topExtra = GameCanvas.constants[10];
                final int[] shifts = new int[GameCanvas.constants[18]];
                shifts[GameCanvas.constants[2]] = GameCanvas.constants[0];
                shifts[GameCanvas.constants[0]] = GameCanvas.constants[1];
                shifts[GameCanvas.constants[1]] = GameCanvas.constants[13];
                shifts[GameCanvas.constants[13]] = GameCanvas.constants[18];
                GameCanvas.tileShifts = shifts;
                break;
            }
            default:
                break;
        }
        // Blank screen: no images, every row at the bottom of the view and backdropReady false, so
        // paintBackground never reaches the layers; the cloud arrays are still rebuilt so later
        // reads find them.
        if (GameState.blankScreen) {
            GameCanvas.themeColor = GameCanvas.constants[2];
            GameCanvas.tileImages = null;
            GameCanvas.tileOffsets = new int[GameCanvas.constants[18]];
            GameCanvas.scrollImage = null;
            GameCanvas.pauseImage = null;
            GameCanvas.backdropReady = (GameCanvas.constants[2] != 0);
            GameCanvas.backdropY = World.viewHeight;
            GameCanvas.layerTopY = World.viewHeight;
            GameCanvas.layerMidY = World.viewHeight;
            GameCanvas.layerLowY = World.viewHeight;
            GameCanvas.layerBaseY = World.viewHeight;
            GameCanvas.captionY = World.viewHeight;
            GameCanvas.groundY = World.viewHeight;
            GameCanvas.pauseX = GameCanvas.constants[13] * World.viewWidth / GameCanvas.constants[18];
            GameCanvas.pauseY = GameCanvas.backdropY / GameCanvas.constants[13];
            final int[] xx = new int[GameCanvas.constants[1]];
            xx[GameCanvas.constants[2]] = World.viewWidth / GameCanvas.constants[13];
            xx[GameCanvas.constants[0]] = GameCanvas.constants[1] * World.viewWidth / GameCanvas.constants[13];
            GameCanvas.cloudX = xx;
            final int[] yy = new int[GameCanvas.constants[1]];
            yy[GameCanvas.constants[2]] = GameCanvas.backdropY / GameCanvas.constants[1] - GameCanvas.constants[23];
            yy[GameCanvas.constants[0]] = GameCanvas.backdropY / GameCanvas.constants[1] + GameCanvas.constants[23];
            GameCanvas.cloudY = yy;
            return;
        }
        // levelId must be a valid index into the color table; this lookup sits outside the try, so
        // a bad id throws out of the method.
        GameCanvas.themeColor = LookupTables.stateLabels[GameCanvas.levelId];
        try {
            if (!GameCanvas.lowMemory) {
                GameCanvas.tileImages = new Image[GameCanvas.constants[18]];
                GameCanvas.tileOffsets = new int[GameCanvas.constants[18]];
                for (int i = GameCanvas.constants[2]; i < GameCanvas.constants[18]; ++i) {
                    try {
                        // transitionTable[levelId][i] picks the image variant for layer i;
                        // constants[9] means no image, which leaves the entry null and its width
                        // zero. The inner catch keeps one failed layer from stopping the rest.
                        if (LookupTables.transitionTable[GameCanvas.levelId][i] != GameCanvas.constants[9]) {
                            GameCanvas.tileImages[i] = loadImage(GameCanvas.backdropPrefix + i + LookupTables.transitionTable[GameCanvas.levelId][i] + GameCanvas.imageSuffix);
                        }
                    }
                    catch (Exception ex) {}
                    if (GameCanvas.tileImages[i] != null) {
                        GameCanvas.tileOffsets[i] = ScaledGraphics.getImageWidth(GameCanvas.tileImages[i]);
                    }
                }
                // Level constants[14] uses the bridge image for layers constants[0] and
                // constants[1], and level constants[25] the edge image for layer constants[13],
                // replacing what the table loaded.
                if (GameCanvas.levelId == GameCanvas.constants[14]) {
                    GameCanvas.tileImages[GameCanvas.constants[0]] = loadImage(GameCanvas.bridgePath);
                    GameCanvas.tileImages[GameCanvas.constants[1]] = loadImage(GameCanvas.bridgePath);
                    GameCanvas.tileOffsets[GameCanvas.constants[0]] = ScaledGraphics.getImageWidth(GameCanvas.tileImages[GameCanvas.constants[0]]);
                    GameCanvas.tileOffsets[GameCanvas.constants[1]] = ScaledGraphics.getImageWidth(GameCanvas.tileImages[GameCanvas.constants[1]]);
                }
                if (GameCanvas.levelId == GameCanvas.constants[25]) {
                    GameCanvas.tileImages[GameCanvas.constants[13]] = loadImage(GameCanvas.edgePath);
                    GameCanvas.tileOffsets[GameCanvas.constants[13]] = ScaledGraphics.getImageWidth(GameCanvas.tileImages[GameCanvas.constants[13]]);
                }
                if (GameCanvas.levelId == GameCanvas.constants[27]) {
                    if (GameCanvas.pointerCapable) {
                        // These rows are measured from screenHeight rather than viewHeight;
                        // devices without pointer events lift the caption by a further
                        // constants[26] pixels. Steps further down may still change them.
                        GameCanvas.captionY = GameCanvas.screenHeight - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[2]]);
                        GameCanvas.groundY = GameCanvas.captionY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[0]]);
                    } else {
                        GameCanvas.captionY = GameCanvas.screenHeight - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[2]]) - GameCanvas.constants[26];
                        GameCanvas.groundY = GameCanvas.captionY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[0]]);
                    }
                }
                if (GameCanvas.levelId == GameCanvas.constants[6] && GameCanvas.pointerCapable) {
                    GameCanvas.captionY = GameCanvas.screenHeight - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[2]]);
                    GameCanvas.groundY = GameCanvas.captionY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[0]]) + GameCanvas.constants[12];
                }
                if (GameCanvas.levelId == GameCanvas.constants[22]) {
                    if (GameCanvas.pointerCapable) {
                        GameCanvas.captionY = GameCanvas.screenHeight - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[2]]);
                        GameCanvas.groundY = GameCanvas.captionY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[0]]) + GameCanvas.constants[12];
                    } else {
                        GameCanvas.captionY = GameCanvas.screenHeight - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[2]]) - GameCanvas.constants[35];
                        GameCanvas.groundY = GameCanvas.captionY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[0]]) + GameCanvas.constants[12];
                    }
                }
            }
            // Only the first group's levels get the cloud and overlay images; every other level
            // starts without them before the overrides below.
            if (GameCanvas.levelId >= 0 && GameCanvas.levelId <= GameCanvas.constants[0]) {
                GameCanvas.scrollImage = loadImage(GameCanvas.cloudPath);
                GameCanvas.pauseImage = loadImage(GameCanvas.overlayPath);
            } else {
                GameCanvas.scrollImage = null;
                GameCanvas.pauseImage = null;
            }
            if (GameCanvas.levelId == GameCanvas.constants[1]) {
                GameCanvas.scrollImage = loadImage(GameCanvas.hazePath);
                GameCanvas.pauseImage = loadImage(GameCanvas.secondaryPath);
            }
            // For these three levels the cloud image depends on cellCode: cellCode constants[31]
            // drops it, any other loads it.
            if (GameCanvas.levelId == GameCanvas.constants[15] || GameCanvas.levelId == GameCanvas.constants[24] || GameCanvas.levelId == GameCanvas.constants[25]) {
                if (TileMap.cellCode == GameCanvas.constants[31]) {
                    GameCanvas.scrollImage = null;
                } else {
                    GameCanvas.scrollImage = loadImage(GameCanvas.cloudPath);
                }
            }
            if (id == GameCanvas.constants[32] || id == GameCanvas.constants[6]) {
                GameCanvas.scrollImage = loadImage(GameCanvas.cloudOverlayPath);
            }
        }
        catch (Exception ex2) {}
        // Any loading failure above ends the try early, keeping the images loaded so far. In
        // normal memory backdropReady becomes true even when some layers are missing, because
        // paintBackground null-checks each one.
        GameCanvas.backdropReady = (GameCanvas.constants[2] != 0);
        if (!GameCanvas.lowMemory) {
            GameCanvas.backdropReady = (GameCanvas.constants[0] != 0);
            // backdropY is recomputed only when all three lower layers loaded; otherwise it keeps
            // the previous level's value.
            if (GameCanvas.tileImages[GameCanvas.constants[2]] != null && GameCanvas.tileImages[GameCanvas.constants[0]] != null && GameCanvas.tileImages[GameCanvas.constants[1]] != null) {
                GameCanvas.backdropY = World.viewHeight - (ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[2]]) + ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[0]]) + ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[1]])) + GameCanvas.constants[24];
            }
            // Rows stack upward from the bottom of the view: with viewHeight 320 and layer heights
            // 40, 60 and 80, layerTopY is 280, layerMidY 220 and layerLowY 140. A missing layer
            // leaves its row at the previous level's value.
            if (GameCanvas.tileImages[GameCanvas.constants[2]] != null) {
                GameCanvas.layerTopY = World.viewHeight - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[2]]);
            }
            if (GameCanvas.tileImages[GameCanvas.constants[0]] != null) {
                GameCanvas.layerMidY = GameCanvas.layerTopY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[0]]);
            }
            if (GameCanvas.tileImages[GameCanvas.constants[1]] != null) {
                GameCanvas.layerLowY = GameCanvas.layerMidY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[1]]);
            }
            if (GameCanvas.tileImages[GameCanvas.constants[13]] != null) {
                // The base layer sits constants[14] pixels higher than flush on top of the middle
                // layer.
                GameCanvas.layerBaseY = GameCanvas.layerMidY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[13]]) - GameCanvas.constants[14];
            }
            if (GameCanvas.levelId >= GameCanvas.constants[1] && GameCanvas.levelId <= GameCanvas.constants[32]) {
                int level;
                // The second group stacks from a caption row: groundY is the caption row minus the
                // next layer's height plus topExtra, layerBaseY and backdropY sit above it by
                // layer constants[13]'s height less botExtra, and layerLowY is measured from
                // groundY with midExtra.
                GameCanvas.captionY = level = World.viewHeight - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[2]]);
                if (GameCanvas.tileImages[GameCanvas.constants[0]] != null) {
                    level = level - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[0]]) + topExtra;
                }
                GameCanvas.groundY = level;
                if (GameCanvas.tileImages[GameCanvas.constants[13]] != null) {
                    level = level - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[13]]) + botExtra;
                }
                GameCanvas.layerBaseY = level;
                GameCanvas.backdropY = level;
                if (GameCanvas.tileImages[GameCanvas.constants[1]] != null) {
                    GameCanvas.layerLowY = GameCanvas.groundY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[1]]) + midExtra;
                }
                if (GameCanvas.levelId == GameCanvas.constants[1]) {
                    GameCanvas.backdropY = GameCanvas.screenHeight;
                }
            }
        }
        int extra;
        // extra is how far a reference row (groundY for some levels, layerMidY for the rest) sits
        // above the target line constants[1] * viewHeight / constants[13]; every layer then moves
        // down by it. With a target of 240 and a reference row of 200, all move down 40; with a
        // reference row of 260, extra is clamped to 0 and nothing moves.
        if (GameCanvas.levelId >= GameCanvas.constants[1] && GameCanvas.levelId <= GameCanvas.constants[25]) {
            extra = GameCanvas.constants[1] * World.viewHeight / GameCanvas.constants[13] - GameCanvas.groundY;
        } else {
            extra = GameCanvas.constants[1] * World.viewHeight / GameCanvas.constants[13] - GameCanvas.layerMidY;
        }
        if (extra < 0) {
            extra = GameCanvas.constants[2];
        }
        if (TileMap.cellCode == GameCanvas.constants[36] && TileMap.cellCode == GameCanvas.constants[37]) {
            GameCanvas.captionY += extra;
        }
        // groundY moves only for levels up to constants[21], unlike the rows shifted
        // unconditionally below.
        if (GameCanvas.levelId >= GameCanvas.constants[1] && GameCanvas.levelId <= GameCanvas.constants[21]) {
            GameCanvas.groundY += extra;
        }
        GameCanvas.backdropY += extra;
        GameCanvas.layerTopY += extra;
        GameCanvas.layerMidY += extra;
        GameCanvas.layerLowY += extra;
        GameCanvas.layerBaseY += extra;
        // The overlay and clouds are placed from viewWidth and the shifted backdropY, so they
        // follow the layer shift above.
        GameCanvas.pauseX = GameCanvas.constants[13] * World.viewWidth / GameCanvas.constants[18];
        GameCanvas.pauseY = GameCanvas.backdropY / GameCanvas.constants[13];
        GameCanvas.cloudX = new int[GameCanvas.constants[1]];
        GameCanvas.cloudY = new int[GameCanvas.constants[1]];
        GameCanvas.cloudX[GameCanvas.constants[2]] = World.viewWidth / GameCanvas.constants[13];
        GameCanvas.cloudY[GameCanvas.constants[2]] = GameCanvas.backdropY / GameCanvas.constants[1] - GameCanvas.constants[23];
        GameCanvas.cloudX[GameCanvas.constants[0]] = GameCanvas.constants[1] * World.viewWidth / GameCanvas.constants[13];
        GameCanvas.cloudY[GameCanvas.constants[0]] = GameCanvas.backdropY / GameCanvas.constants[1] + GameCanvas.constants[23];
        // Level constants[1] gets constants[8] cloud positions instead of constants[1], and
        // paintBackground draws that group by cloudX.length.
        if (GameCanvas.levelId == GameCanvas.constants[1]) {
            GameCanvas.pauseY = GameCanvas.backdropY / GameCanvas.constants[8];
            GameCanvas.cloudX = new int[GameCanvas.constants[8]];
            GameCanvas.cloudY = new int[GameCanvas.constants[8]];
            GameCanvas.cloudX[GameCanvas.constants[2]] = World.viewWidth / GameCanvas.constants[13];
            GameCanvas.cloudY[GameCanvas.constants[2]] = GameCanvas.backdropY / GameCanvas.constants[13] - GameCanvas.constants[38];
            GameCanvas.cloudX[GameCanvas.constants[0]] = GameCanvas.constants[13] * World.viewWidth / GameCanvas.constants[18];
            GameCanvas.cloudY[GameCanvas.constants[0]] = GameCanvas.backdropY / GameCanvas.constants[13] + GameCanvas.constants[25];
            GameCanvas.cloudX[GameCanvas.constants[1]] = World.viewWidth / GameCanvas.constants[13] - GameCanvas.constants[6];
            GameCanvas.cloudY[GameCanvas.constants[1]] = GameCanvas.backdropY / GameCanvas.constants[13] + GameCanvas.constants[25];
            GameCanvas.cloudX[GameCanvas.constants[13]] = World.viewWidth / GameCanvas.constants[6];
            GameCanvas.cloudY[GameCanvas.constants[13]] = GameCanvas.backdropY / GameCanvas.constants[1] + GameCanvas.constants[25];
            GameCanvas.cloudX[GameCanvas.constants[18]] = GameCanvas.constants[1] * World.viewWidth / GameCanvas.constants[13] + GameCanvas.constants[39];
            GameCanvas.cloudY[GameCanvas.constants[18]] = GameCanvas.backdropY / GameCanvas.constants[13] + GameCanvas.constants[25];
        }
        // These per-level overrides run last, so they win over the stacking and the shift above.
        if (!GameCanvas.lowMemory) {
            if (GameCanvas.levelId == GameCanvas.constants[23]) {
                GameCanvas.captionY = (GameCanvas.groundY = World.floorY - GameCanvas.constants[40]);
            }
            if (GameCanvas.levelId == GameCanvas.constants[14] && GameCanvas.tileImages[GameCanvas.constants[13]] != null) {
                GameCanvas.layerBaseY = GameCanvas.layerLowY - ScaledGraphics.getImageHeight(GameCanvas.tileImages[GameCanvas.constants[13]]);
            }
            if (GameCanvas.levelId == GameCanvas.constants[24] || GameCanvas.levelId == GameCanvas.constants[25]) {
                GameCanvas.layerBaseY = GameCanvas.constants[2];
            }
        }
    }

    /**
     * Clears paused first so one request gives one reset, activates the sound panel, then clears
     * actor and world state, puts the camera at constants[12] and reloads the layout for the
     * current background id. The catch swallows failures, so a throw part way leaves later steps
     * undone.
     */
    public void resetGame() {
        if (unusedOp != unusedOp) { }
        this.paused = (GameCanvas.constants[2] != 0);
        GameCanvas.soundPanel.activate();
        try {
            Actor.resetStatics();
            World.clearMap();
            World.resetState();
            GameCanvas.resetSelectionAll();
            StatusBar.reset();
            World.setEnabled(GameCanvas.constants[0] != 0);
            World.cameraX = GameCanvas.constants[12];
            loadLevelLayout(TileMap.backgroundId);
            World.enemyList.removeAllElements();
            World.itemList.removeAllElements();
            World.projectileList.removeAllElements();
            World.effectList.removeAllElements();
            Actor.gameState = null;
        }
        catch (Exception ex) {}
    }

    /**
     * Draws the active screen (skipped while inMenu), then resets translation and clip so the
     * overlays below use screen coordinates whatever the screen left behind. Order: status bar,
     * then the dialog or message panel, then hit sprites, then the countdown panel. Any exception
     * drops the rest of this frame only.
     */
    @Override
    protected final void paint(final Graphics g) {
        if (unusedOp != unusedOp) { }
        try {
            this.g.graphics = g;
            if (GameCanvas.activeScreen != null && !GameCanvas.inMenu) {
                GameCanvas.activeScreen.paint(this.g);
                this.g.setClip(GameCanvas.constants[2], GameCanvas.constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
            this.g.translate(-this.g.getOriginX(), -this.g.getOriginY());
            this.g.setClip(GameCanvas.constants[2], GameCanvas.constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
            StatusBar.paint(this.g);
            if (GameCanvas.currentScreen != null) {
                GameCanvas.currentScreen.paint(this.g);
            } else if (GameCanvas.messagePanel.active) {
                GameCanvas.messagePanel.paint(this.g);
            }
            this.paintSprites(this.g);
            if (GameCanvas.messageTimer <= 0) {
                return;
            }
            PanelRenderer.drawPanel(GameCanvas.constants[46], GameCanvas.screenHeight - GameCanvas.constants[47], GameCanvas.screenWidth - GameCanvas.constants[10], GameCanvas.constants[48], this.g);
            // The countdown icon is a frame cut from fontImage whose row follows frameCounter
            // modulo constants[13], the same frame drawHudFrame shows.
            this.g.drawRegion(GameCanvas.fontImage, GameCanvas.constants[2], GameCanvas.frameCounter % GameCanvas.constants[13] << GameCanvas.constants[18], GameCanvas.constants[22], GameCanvas.constants[22], GameCanvas.constants[2], GameCanvas.halfWidth, GameCanvas.screenHeight - GameCanvas.constants[49], GameCanvas.constants[13]);
            BitmapFont.oFont.drawString(this.g, new StringBuilder(GameCanvas.countdownLabel).append(GameCanvas.messageTimer).append("").toString(), GameCanvas.halfWidth, GameCanvas.screenHeight - GameCanvas.constants[50], GameCanvas.constants[1]);
        }
        catch (Exception ex) {}
    }

    /**
     * Loads constants[13] HUD images and creates the tap slots with both marked free; in
     * low-memory mode nothing is created, and queueTap returns before touching the slots.
     */
    private static void loadHudImages() {
        if (unusedOp != unusedOp) { }
        if (GameCanvas.lowMemory) {
            return;
        }
        GameCanvas.hudImages = new Image[GameCanvas.constants[13]];
        for (int i = GameCanvas.constants[2]; i < GameCanvas.constants[13]; ++i) {
            GameCanvas.hudImages[i] = loadImage(GameCanvas.hudDigitPrefix + i + GameCanvas.imageSuffix);
        }
        GameCanvas.slotX = new int[GameCanvas.constants[1]];
        GameCanvas.slotY = new int[GameCanvas.constants[1]];
        GameCanvas.slotState = new int[GameCanvas.constants[1]];
        GameCanvas.slotState[GameCanvas.constants[2]] = (GameCanvas.slotState[GameCanvas.constants[0]] = GameCanvas.constants[9]);
    }

    /**
     * Draws the current animated frame from fontImage at the given point, advancing with
     * frameCounter.
     */
    public static void drawHudFrame(final int x, final int y, final ScaledGraphics g2, final boolean flip) {
        if (unusedOp != unusedOp) { }
        final int idx = GameCanvas.frameCounter % GameCanvas.constants[13];
        g2.drawRegion(GameCanvas.fontImage, GameCanvas.constants[2], idx << GameCanvas.constants[18], GameCanvas.constants[22], GameCanvas.constants[22], GameCanvas.constants[2], x, y, GameCanvas.constants[13]);
    }

    /**
     * No buttons: countdown is set to constants[51] and the dialog is marked titled.
     */
    public static void showNotice(final String msg) {
        if (unusedOp != unusedOp) { }
        GameCanvas.dialogScreen.countdown = GameCanvas.constants[51];
        GameCanvas.dialogScreen.setLines(msg, null, null, null);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
        GameCanvas.dialogScreen.titled = (GameCanvas.constants[0] != 0);
    }

    /**
     * Each active slot moves on one frame per call and is freed when the frame reaches
     * constants[8]; the slot at index 0 drifts left, the others right, and all rise by
     * constants[0], including on the call that frees them.
     */
    public final void updateHits() {
        if (unusedOp != unusedOp) { }
        if (GameCanvas.lowMemory) {
            return;
        }
        for (int i = GameCanvas.constants[2]; i < GameCanvas.constants[1]; ++i) {
            if (hitState[i] != GameCanvas.constants[9]) {
                hitState[i] += GameCanvas.constants[0];
                if (hitState[i] >= GameCanvas.constants[8]) {
                    hitState[i] = GameCanvas.constants[9];
                }
                if (i == 0) {
                    hitX[i] -= GameCanvas.constants[0];
                } else {
                    hitX[i] += GameCanvas.constants[0];
                }
                hitY[i] -= GameCanvas.constants[0];
            }
        }
    }

    /**
     * Same no-button titled dialog as showNotice, with the exit text.
     */
    public static void showExitNotice() {
        if (unusedOp != unusedOp) { }
        GameCanvas.dialogScreen.countdown = GameCanvas.constants[51];
        GameCanvas.dialogScreen.setLines(StringConstants.exitText, null, null, null);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
        GameCanvas.dialogScreen.titled = (GameCanvas.constants[0] != 0);
    }

    /**
     * The connect string is infoPrefix, the app name, a colon and the version; when
     * debugTagEnabled is set, suffixA is appended outside debug mode and suffixB in debug mode.
     */
    public static void sendClientInfo(final int ignored) {
        if (unusedOp != unusedOp) { }
        String result = GameCanvas.infoPrefix + GameMidlet.appName + ":" + GameMidlet.appVersion;
        if (GameCanvas.debugTagEnabled) {
            if (!GameCanvas.debugMode) {
                result += GameCanvas.suffixA;
            } else {
                result += GameCanvas.suffixB;
            }
        }
        ServerConnection.getInstance().connect(result);
    }

    /**
     * The close button returns id1 and is placed at screenWidth / constants[1] - constants[38],
     * screenHeight - constants[40].
     */
    public static void showLoading(final String msg, final int id1, final Object data1) {
        if (unusedOp != unusedOp) { }
        GameCanvas.dialogScreen.setLines(msg, null, new ScreenItem(StringConstants.closeLabel, GameCanvas.instance, id1, null, GameCanvas.screenWidth / GameCanvas.constants[1] - GameCanvas.constants[38], GameCanvas.screenHeight - GameCanvas.constants[40]), null);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }

    /**
     * A drag that moves at least constants[14] pixels from the press point on either axis ends the
     * tap; the pointer position always follows the drag.
     */
    @Override
    protected final void onPointerDragged(final int x, final int y) {
        if (unusedOp != unusedOp) { }
        if (TrigMath.abs(x - GameCanvas.pressX) >= GameCanvas.constants[14] || TrigMath.abs(y - GameCanvas.pressY) >= GameCanvas.constants[14]) {
            GameCanvas.isTap = (GameCanvas.constants[2] != 0);
        }
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
        // The index is advanced before the write, so the first drag after class load writes the
        // slot after constants[2].
        ++GameCanvas.touchIndex;
        if (GameCanvas.touchIndex > GameCanvas.constants[13]) {
            GameCanvas.touchIndex = GameCanvas.constants[2];
        }
        GameCanvas.touchPoints[GameCanvas.touchIndex] = new Position(x, y);
    }

    /**
     * btnA takes the left position and btnB the right, leaving the middle empty.
     */
    public static void showChoice(final String msg, final ScreenItem btnA, final ScreenItem btnB) {
        if (unusedOp != unusedOp) { }
        GameCanvas.dialogScreen.setLines(msg, btnA, null, btnB);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }

    /**
     * Horizontal bounds are the camera span; vertically a point may lie up to constants[46] pixels
     * below the bottom of the view, so sprites near the lower edge are still drawn.
     */
    public static boolean isInsideView(final int x, final int y) {
        if (unusedOp != unusedOp) { }
        if (x < World.cameraX) {
            return GameCanvas.constants[2] != 0;
        }
        if (x > World.cameraX + World.viewWidth) {
            return GameCanvas.constants[2] != 0;
        }
        if (y < World.cameraY) {
            return GameCanvas.constants[2] != 0;
        }
        if (y <= World.cameraY + World.viewHeight + GameCanvas.constants[46]) {
            return GameCanvas.constants[0] != 0;
        }
        return GameCanvas.constants[2] != 0;
    }

    /**
     * Like showMessage but with an OK label, and the dialog is marked titled.
     */
    public static void showAlert(final String msg) {
        if (unusedOp != unusedOp) { }
        GameCanvas.dialogScreen.setLines(msg, null, new ScreenItem(StringConstants.okLabel, GameCanvas.instance, GameCanvas.constants[52], null), null);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
        GameCanvas.dialogScreen.titled = (GameCanvas.constants[0] != 0);
    }

    /**
     * Fills the path, label and property strings and finally constantString, which decodeConstants
     * reads next in the static initializer.
     */
    private static void initStrings() {
        if (unusedOp != unusedOp) { }
        GameCanvas.platformKey = decodeString(new byte[] {});
        GameCanvas.platformPrefix = decodeString(new byte[] {});
        GameCanvas.tileFramePrefix = decodeString(new byte[] {});
        GameCanvas.imageSuffix = decodeString(new byte[] {});
        GameCanvas.fontPath = decodeString(new byte[] {});
        GameCanvas.digitPrefix = decodeString(new byte[] {});
        storeName = decodeString(new byte[] { -114, 51, 10, 1, -118, -72, -6, 108, 14, -122, 0, -12 });
        GameCanvas.infoPrefix = decodeString(new byte[] {});
        GameCanvas.suffixA = decodeString(new byte[] {});
        GameCanvas.suffixB = decodeString(new byte[] {});
        GameCanvas.backdropPrefix = decodeString(new byte[] {});
        GameCanvas.bridgePath = decodeString(new byte[] {});
        GameCanvas.edgePath = decodeString(new byte[] {});
        GameCanvas.cloudPath = decodeString(new byte[] {});
        GameCanvas.overlayPath = decodeString(new byte[] {});
        GameCanvas.hazePath = decodeString(new byte[] {});
        GameCanvas.secondaryPath = decodeString(new byte[] {});
        GameCanvas.cloudOverlayPath = decodeString(new byte[] {});
        GameCanvas.countdownLabel = decodeString(new byte[] {});
        GameCanvas.unusedText = decodeString(new byte[] {});
        GameCanvas.prefixOne = decodeString(new byte[] {});
        GameCanvas.prefixZero = decodeString(new byte[] {});
        GameCanvas.hudDigitPrefix = decodeString(new byte[] {});
        GameCanvas.optionLabelA = decodeString(new byte[] {});
        GameCanvas.optionLabelB = decodeString(new byte[] {});
        GameCanvas.constantString = decodeString(new byte[] {});
    }

    /**
     * Clears lastKey and the held flag for the released key's slot; for several keys it also
     * latches the slot. Releases have no dialog check, so holds end even while a dialog is open.
     */
    @Override
    protected final void onKeyReleased(final int keyCode) {
        if (unusedOp != unusedOp) { }
        GameCanvas.lastKey = GameCanvas.constants[2];
        switch (keyCode) {
            case -39:
            case -2: {
                GameCanvas.keyHeld[GameCanvas.constants[23]] = (GameCanvas.constants[2] != 0);
                return;
            }
            case -38:
            case -1: {
                GameCanvas.keyHeld[GameCanvas.constants[1]] = (GameCanvas.constants[2] != 0);
                return;
            }
            case -22:
            case -7: {
                GameCanvas.keyHeld[GameCanvas.constants[32]] = (GameCanvas.constants[2] != 0);
                GameCanvas.keyLatched[GameCanvas.constants[32]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case -21:
            case -6: {
                GameCanvas.keyHeld[GameCanvas.constants[25]] = (GameCanvas.constants[2] != 0);
                GameCanvas.keyLatched[GameCanvas.constants[25]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case -5:
            case 10: {
                GameCanvas.keyHeld[GameCanvas.constants[8]] = (GameCanvas.constants[2] != 0);
                GameCanvas.keyLatched[GameCanvas.constants[8]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case -4: {
                GameCanvas.keyHeld[GameCanvas.constants[21]] = (GameCanvas.constants[2] != 0);
                return;
            }
            case -3: {
                GameCanvas.keyHeld[GameCanvas.constants[18]] = (GameCanvas.constants[2] != 0);
                return;
            }
            case 35: {
                GameCanvas.keyHeld[GameCanvas.constants[24]] = (GameCanvas.constants[2] != 0);
                GameCanvas.keyLatched[GameCanvas.constants[24]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case 42: {
                GameCanvas.keyHeld[GameCanvas.constants[14]] = (GameCanvas.constants[2] != 0);
                GameCanvas.keyLatched[GameCanvas.constants[14]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case 48: {
                GameCanvas.keyHeld[GameCanvas.constants[2]] = (GameCanvas.constants[2] != 0);
                GameCanvas.keyLatched[GameCanvas.constants[2]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case 49: {
                // Digit releases are filtered by the same screen, pause and chat checks as
                // presses, but without the World.locked test, so a key pressed before the lock
                // still releases.
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible) {
                    GameCanvas.keyHeld[GameCanvas.constants[0]] = (GameCanvas.constants[2] != 0);
                    GameCanvas.keyLatched[GameCanvas.constants[0]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 50: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible) {
                    GameCanvas.keyHeld[GameCanvas.constants[1]] = (GameCanvas.constants[2] != 0);
                    GameCanvas.keyLatched[GameCanvas.constants[1]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 51: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible) {
                    GameCanvas.keyHeld[GameCanvas.constants[13]] = (GameCanvas.constants[2] != 0);
                    GameCanvas.keyLatched[GameCanvas.constants[13]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 52: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible) {
                    GameCanvas.keyHeld[GameCanvas.constants[18]] = (GameCanvas.constants[2] != 0);
                    GameCanvas.keyLatched[GameCanvas.constants[18]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 53: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible) {
                    GameCanvas.keyHeld[GameCanvas.constants[8]] = (GameCanvas.constants[2] != 0);
                    GameCanvas.keyLatched[GameCanvas.constants[8]] = (GameCanvas.constants[0] != 0);
                }
                break;
            }
            case 54: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible) {
                    GameCanvas.keyHeld[GameCanvas.constants[21]] = (GameCanvas.constants[2] != 0);
                    GameCanvas.keyLatched[GameCanvas.constants[21]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 55: {
                GameCanvas.keyHeld[GameCanvas.constants[15]] = (GameCanvas.constants[2] != 0);
                GameCanvas.keyLatched[GameCanvas.constants[15]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case 56: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible) {
                    GameCanvas.keyHeld[GameCanvas.constants[23]] = (GameCanvas.constants[2] != 0);
                    GameCanvas.keyLatched[GameCanvas.constants[23]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 57: {
                GameCanvas.keyHeld[GameCanvas.constants[34]] = (GameCanvas.constants[2] != 0);
                GameCanvas.keyLatched[GameCanvas.constants[34]] = (GameCanvas.constants[0] != 0);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Same inclusive screen-coordinate test as isPointerInRect.
     */
    public static boolean isInsideRect(final int x, final int y, final int w, final int h) {
        if (unusedOp != unusedOp) { }
        if (!GameCanvas.pointerDown && !GameCanvas.pointerReleased) {
            return GameCanvas.constants[2] != 0;
        }
        if (GameCanvas.pointerX >= x && GameCanvas.pointerX <= x + w && GameCanvas.pointerY >= y && GameCanvas.pointerY <= y + h) {
            return GameCanvas.constants[0] != 0;
        }
        return GameCanvas.constants[2] != 0;
    }

    /**
     * Asset modes constants[1] and constants[0] prefix the name with prefixOne or prefixZero;
     * otherwise the scale value's text is prepended. Any load failure returns null, so every
     * caller must check the result.
     */
    public static Image loadImage(final String filename) {
        if (unusedOp != unusedOp) { }
        String fullPath;
        if (GameState.assetMode == GameCanvas.constants[1]) {
            fullPath = GameCanvas.prefixOne.concat(String.valueOf(filename));
        } else if (GameState.assetMode == GameCanvas.constants[0]) {
            fullPath = GameCanvas.prefixZero.concat(String.valueOf(filename));
        } else {
            fullPath = new StringBuilder("").append(ScaledGraphics.scale).append(filename).toString();
        }
        Image img = null;
        try {
            img = Image.createImage(fullPath);
        }
        catch (Exception ex) {}
        return img;
    }

    /**
     * Builds the data vector that case 8883 in handle unpacks: the short first, then the string;
     * the confirm button returns constants[55] and the other button constants[52].
     */
    public final void showOptions(final String msg, final String c1, final short val, final String c2, final String c3) {
        if (unusedOp != unusedOp) { }
        final SyncVector extra = new SyncVector();
        extra.addElement(val);
        extra.addElement(c2);
        GameCanvas.dialogScreen.setLines(c3, new ScreenItem(msg, this, GameCanvas.constants[55], extra), null, new ScreenItem(c1, this, GameCanvas.constants[52], null));
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }

    /**
     * Clears the per-press key states and the release flag, but not keyHeld, which clearHeldKeys
     * clears.
     */
    public static void clearKeyStates() {
        if (unusedOp != unusedOp) { }
        for (int i = GameCanvas.constants[2]; i < GameCanvas.constants[27]; ++i) {
            GameCanvas.keyStates[i] = (GameCanvas.constants[2] != 0);
        }
        GameCanvas.pointerReleased = (GameCanvas.constants[2] != 0);
    }

    public static void clearHeldKeys() {
        if (unusedOp != unusedOp) { }
        for (int i = GameCanvas.constants[2]; i < GameCanvas.constants[27]; ++i) {
            GameCanvas.keyHeld[i] = (GameCanvas.constants[2] != 0);
        }
    }

    /**
     * Marks the pointer down, starts a possible tap, stamps the input time and records the press
     * point that onPointerDragged measures drag distance from.
     */
    @Override
    protected final void onPointerPressed(final int x, final int y) {
        if (unusedOp != unusedOp) { }
        GameCanvas.pointerDown = (GameCanvas.constants[0] != 0);
        GameCanvas.isTap = (GameCanvas.constants[0] != 0);
        GameCanvas.lastInputTime = System.currentTimeMillis();
        GameCanvas.pressX = x;
        GameCanvas.pressY = y;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }

    /**
     * Restores the text fields' length limit to constants[51], for panels that exist, and closes
     * the modal dialog.
     */
    public static void resetSelectionAll() {
        if (unusedOp != unusedOp) { }
        if (GameCanvas.textPanel != null) {
            GameCanvas.textPanel.label.setMaxLength(GameCanvas.constants[51]);
        }
        if (GameCanvas.inputPanel != null) {
            GameCanvas.inputPanel.firstOption.setMaxLength(GameCanvas.constants[51]);
            GameCanvas.inputPanel.secondOption.setMaxLength(GameCanvas.constants[51]);
        }
        GameCanvas.currentScreen = null;
    }

    /**
     * Creates the canvas on first use; the constructor also assigns instance, so direct
     * construction is visible here too.
     */
    public static GameCanvas getInstance() {
        if (unusedOp != unusedOp) { }
        if (GameCanvas.instance == null) {
            GameCanvas.instance = new GameCanvas();
        }
        return GameCanvas.instance;
    }

    /**
     * Leaves the menu and asks the loop thread to run resetGame on its next pass.
     */
    public final void requestReset() {
        if (unusedOp != unusedOp) { }
        GameCanvas.inMenu = (GameCanvas.constants[2] != 0);
        this.paused = (GameCanvas.constants[0] != 0);
    }

    /**
     * Stamps the input time, then routes the key: an open dialog takes it and clears lastKey;
     * otherwise the active screen sees it first and the key's slot is marked both pressed and
     * held.
     */
    @Override
    protected final void onKeyPressed(final int keyCode) {
        if (unusedOp != unusedOp) { }
        GameCanvas.lastInputTime = System.currentTimeMillis();
        // lastKey is recorded only for codes in two ranges and four single codes, all taken from
        // the constants table.
        if ((keyCode >= GameCanvas.constants[36] && keyCode <= GameCanvas.constants[41]) || (keyCode >= GameCanvas.constants[42] && keyCode <= GameCanvas.constants[43]) || keyCode == GameCanvas.constants[14] || keyCode == GameCanvas.constants[23] || keyCode == GameCanvas.constants[32] || keyCode == GameCanvas.constants[44]) {
            GameCanvas.lastKey = keyCode;
        }
        if (GameCanvas.currentScreen != null) {
            GameCanvas.currentScreen.handleKey(keyCode);
            GameCanvas.lastKey = GameCanvas.constants[2];
            return;
        }
        GameCanvas.activeScreen.onIdle(keyCode);
        switch (keyCode) {
            case -39:
            case -2: {
                if (GameCanvas.activeScreen instanceof World) {
                    Actor.getInstance();
                }
                GameCanvas.keyHeld[GameCanvas.constants[23]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[23]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case -38:
            case -1: {
                if (GameCanvas.activeScreen instanceof World) {
                    Actor.getInstance();
                }
                GameCanvas.keyHeld[GameCanvas.constants[1]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[1]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case -22:
            case -7: {
                GameCanvas.keyHeld[GameCanvas.constants[32]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[32]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case -21:
            case -6: {
                GameCanvas.keyHeld[GameCanvas.constants[25]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[25]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case -5:
            case 10: {
                // With the chat input visible, the confirm keys go to the chat as command
                // constants[45] and set no key state.
                if (ChatInput.getInstance().visible) {
                    ChatInput.getInstance().handle(GameCanvas.constants[45], null);
                    return;
                }
                if (GameCanvas.activeScreen instanceof World) {
                    Actor.getInstance();
                }
                // Calls setMuted with the constants[2] flag only when the world is not busy.
                if (!World.isBusy()) {
                    GameState.setMuted(GameCanvas.constants[2] != 0);
                }
                GameCanvas.keyHeld[GameCanvas.constants[8]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[8]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case -4: {
                if (GameCanvas.activeScreen instanceof World) {
                    Actor.getInstance();
                }
                GameCanvas.keyHeld[GameCanvas.constants[21]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[21]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case -3: {
                if (GameCanvas.activeScreen instanceof World) {
                    Actor.getInstance();
                }
                GameCanvas.keyHeld[GameCanvas.constants[18]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[18]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case 35: {
                GameCanvas.keyHeld[GameCanvas.constants[24]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[24]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case 42: {
                GameCanvas.keyHeld[GameCanvas.constants[14]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[14]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case 48: {
                GameCanvas.keyHeld[GameCanvas.constants[2]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[2]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case 49: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible) {
                    GameCanvas.keyHeld[GameCanvas.constants[0]] = (GameCanvas.constants[0] != 0);
                    GameCanvas.keyStates[GameCanvas.constants[0]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 50: {
                // Digit presses act only on the world screen while paused and with chat hidden;
                // keys 50, 52, 53, 54 and 56 are also refused while the world is locked.
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible && !World.locked) {
                    GameCanvas.keyHeld[GameCanvas.constants[1]] = (GameCanvas.constants[0] != 0);
                    GameCanvas.keyStates[GameCanvas.constants[1]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 51: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible) {
                    GameCanvas.keyHeld[GameCanvas.constants[13]] = (GameCanvas.constants[0] != 0);
                    GameCanvas.keyStates[GameCanvas.constants[13]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 52: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible && !World.locked) {
                    GameCanvas.keyHeld[GameCanvas.constants[18]] = (GameCanvas.constants[0] != 0);
                    GameCanvas.keyStates[GameCanvas.constants[18]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 53: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible && !World.locked) {
                    GameCanvas.keyHeld[GameCanvas.constants[8]] = (GameCanvas.constants[0] != 0);
                    GameCanvas.keyStates[GameCanvas.constants[8]] = (GameCanvas.constants[0] != 0);
                }
                break;
            }
            case 54: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible && !World.locked) {
                    GameCanvas.keyHeld[GameCanvas.constants[21]] = (GameCanvas.constants[0] != 0);
                    GameCanvas.keyStates[GameCanvas.constants[21]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 55: {
                GameCanvas.keyHeld[GameCanvas.constants[15]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[15]] = (GameCanvas.constants[0] != 0);
                return;
            }
            case 56: {
                if (GameCanvas.activeScreen == World.worldScreen && GameCanvas.isPaused && !ChatInput.getInstance().visible && !World.locked) {
                    GameCanvas.keyHeld[GameCanvas.constants[23]] = (GameCanvas.constants[0] != 0);
                    GameCanvas.keyStates[GameCanvas.constants[23]] = (GameCanvas.constants[0] != 0);
                }
                return;
            }
            case 57: {
                GameCanvas.keyHeld[GameCanvas.constants[34]] = (GameCanvas.constants[0] != 0);
                GameCanvas.keyStates[GameCanvas.constants[34]] = (GameCanvas.constants[0] != 0);
                return;
            }
            default:
                break;
        }
    }

    /**
     * The confirm button and an unlabeled middle item both return id1 with data1, so either one
     * confirms; the no button returns id2 with data2.
     */
    public static void showConfirm(final String msg, final int id1, final Object data1, final int id2, final Object data2) {
        if (unusedOp != unusedOp) { }
        GameCanvas.unusedText.concat(String.valueOf(id2));
        GameCanvas.dialogScreen.setLines(msg, new ScreenItem(StringConstants.confirmLabel, GameCanvas.instance, id1, data1), new ScreenItem("", GameCanvas.instance, id1, data1), new ScreenItem(StringConstants.noLabel, GameCanvas.instance, id2, data2));
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }

    public static boolean bottomRowEnabled;
    public static boolean cheatFlag;
    public static boolean compactLayout;
    public static boolean connected;
    public static boolean devMode;
    public static boolean fullScreen;
    public static boolean hasSave;
    public static boolean isLandscape;
    public static boolean largeLayout;
    public static boolean layoutReady;
    public static boolean lowDetail;
    public static boolean offline;
    public static boolean optionEnabled;
    public static boolean pointerActive;
    public static boolean pointerMoved;
    public static Callback promptCallback;
    public static boolean showOverlay;
    public static int spriteH;
    public static int spriteW;
    public static boolean started;
    public static int tickCount;
    public static boolean touchA;
    public static boolean useImages;
    /** Closes the open dialog (its text fields lose the cursor). */
    public static void closeDialog() {
        resetSelectionAll();
    }
    /** Keys held or pressed before the focus was lost count no more. */
    public void onFocusLost() {
        clearKeyStates();
        clearHeldKeys();
    }
    /**
     * Another name for resetSelectionAll.
     */
    public static void resetSelection() {
        resetSelectionAll();
    }
    /**
     * Clears only the held keys; the per-press states and the release flag stay set.
     */
    public static void resetSession() {
        clearHeldKeys();
    }
    /** Shows the message in the dialog, with no buttons (a wait notice). */
    public static void showConfirm(String msg) {
        GameCanvas.dialogScreen.setLines(msg, null, null, null);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }
    /** Asks the question with a yes and a no button. */
    public static void showOptions(String msg, ScreenItem yes, ScreenItem no) {
        GameCanvas.dialogScreen.setLines(msg, yes, null, no);
        GameCanvas.currentScreen = GameCanvas.dialogScreen;
    }
}
