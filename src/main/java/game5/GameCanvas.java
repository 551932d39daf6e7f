/*
 * Runs the game's main canvas: the static initializer fills a packed table of integer constants,
 * and nearly every literal in the class is read from that table. The constructor then sizes the
 * screen, loads shared images and creates the shared dialogs. run() is the frame loop on its own
 * thread: it advances timers, updates either the overlay dialog or the list panel, ticks the
 * current screen and forces a synchronous repaint. The key and pointer callbacks record input into
 * static arrays and fields that screens poll. handleEvent maps menu action codes to requests and
 * dialogs. initStrings must run before initIntegerConstants, and the constructor must run before
 * startThread.
 */
package game5;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends ViewBase2 implements Listener, Runnable {

    /**
     * Read by the digit-key handlers: keys '1' to '6' and '8' only reach the key arrays on the
     * world screen while this flag holds.
     */
    public static boolean soundEnabled;
    private static String hudIconPathAlt;
    public static boolean pendingFlag;
    /**
     * Set by loadLevelLayout only outside simple mode, and read by drawBackground before it draws
     * any parallax layer.
     */
    private static boolean backgroundReady;
    /**
     * Pixel width of each background layer image. Each parallax loop in drawBackground uses it
     * both as the wrap modulus and as the step between copies, so it stays 0 when a layer has no
     * image.
     */
    private static int[] layerWidths;
    /**
     * X coordinates for the two pointer slots that addPointerEvent claims. They are filled
     * together with pointerYs and slotUsed.
     */
    private static int[] pointerXs;
    private static String altLayerImagePath;
    private static String imageDirSecondary;
    private static String firstOptionLabel;
    private static Image[] backgroundImages;
    public static int lastKeyCode;
    public static SingleMessagePanel inputBoxA;
    private static String propertyPrefix;
    /**
     * One-shot "pressed" flags, one per logical key slot, set in onKey. Only clearKeys clears them
     * in this class, so a press stays visible to screens until that call.
     */
    public static boolean[] keyPressed;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Incremented once per run() pass and wrapped back after it exceeds table entry 11.
     * drawBackground, updateScrollPositions, paint and drawFrame all derive their animation phase
     * from it by modulo.
     */
    public static int frameCounter;
    /**
     * True between a press and its release. The hit tests accept either this or isTouchDown, so
     * they also answer for the point where the pointer was released.
     */
    public static boolean pointerPressed;
    public static LevelSelectScreen menuScreen;
    private static int hudOffsetY;
    public static boolean idleFlag;
    /**
     * Decremented once per frame down to 0 in run(); screens elsewhere may use it to ignore input
     * for a few frames.
     */
    public static int inputCooldown;
    private static boolean isSpecialDevice;
    public static int pointerY;
    /**
     * Right-shift applied to cameraX for each background layer; a larger shift makes a layer
     * scroll more slowly. loadLevelLayout replaces it only for levels listed in its switch, so
     * other levels keep the previous array.
     */
    private static int[] layerShifts;
    /**
     * Release flags per key slot, set by onKeyReleased for the keys that report a release; this
     * class never reads them.
     */
    private static boolean[] keyReleased;
    public static PageMenu listPanel;
    private static String countdownPrefix;
    public static boolean isSmallScreen;
    /**
     * Raised for at most one frame roughly every 7.8 s by run(), in the same way isBlinkOn is
     * raised every 780 ms.
     */
    public static boolean slowPulse;
    private static String imageSuffix;
    private static long lastFastTick;
    private static Image[] coinImages;
    /**
     * Set by requestReset and consumed on the loop thread by run(), so resetGame never runs on the
     * caller's thread.
     */
    private boolean resetPending;
    /**
     * Animation frames for the two tile effects, indexed [slot][frame]. It is static and only
     * filled while null, so a second canvas reuses the same images.
     */
    private static Image[][] tileImages;
    public static int touchImageHeight;
    /**
     * Per-slot state for addPointerEvent: table entry 9 marks a free slot and entry 2 a claimed
     * one. It stays null in simple mode, which is why addPointerEvent returns before touching it.
     */
    private static int[] slotUsed;
    private static String wideScrollImagePath;
    public static boolean isFlashing;
    public static TextBanner confirmDialog;
    private static String touchImagePrefix;
    /**
     * Wrapper around the platform Graphics; paint swaps the live Graphics into it each frame, so
     * one instance serves every repaint.
     */
    private ScaledGraphics graphicsBuffer = new ScaledGraphics();
    private static String altTopLayerImagePath;
    /**
     * Current X of each tile effect. addTileEvent sets it and updateTileAnimation drifts it one
     * step per frame.
     */
    private int[] tileOffsetsX;
    /**
     * Integer constants unpacked from constantData. Almost every count, index, colour and boolean
     * in the class is read from here, so it must be filled before anything else in the static
     * initializer runs.
     */
    private static int[] integerFlagData;
    public static boolean isHighDetail;
    public static int extraValue;
    /**
     * X positions of the scrolling decorations. loadLevelLayout allocates a new array on every
     * call, which resets any progress made by updateScrollPositions.
     */
    private static int[] scrollX;
    public static int centerX;
    public static GameScreen levelScreen;
    public static Image loadingImage;
    public static int currentLevel;
    private static String tileImageBase;
    private static String coinImagePrefix;
    /**
     * Raised for at most one frame roughly every 780 ms by run(), giving screens a slow blink
     * pulse without their own timers.
     */
    public static boolean isBlinkOn;
    public static int touchImageWidth;
    public static volatile int syncValue;
    private static String systemPropertyKey;
    private static int hudBottomY;
    public static boolean isSimpleMode;
    private static String hudIconPath;
    public static long currentFrameTime;
    private static int hudMidY;
    public static boolean optionFlag;
    public static boolean isWideScreen;
    /**
     * Overlay dialog currently on top, or null. While it is set, onKey sends keys only to it,
     * run() updates it instead of the list panel, and paint draws it above the current screen.
     */
    public static MenuScreen activeScreen;
    public static long lastSecondTick;
    public static Image[] touchImages;
    public static boolean isRunning;
    private static String layerImagePrefix;
    private static String spinnerImagePath;
    private static String versionLabelPrefix;
    public static boolean hasPointerEvents;
    private static int hudY2;
    /**
     * Countdown in whole seconds. While it is positive, run() decrements it about once per second
     * and paint draws the countdown panel; reaching 0 launches the engine worker.
     */
    public static int pendingTimerSeconds;
    private static String actionLabelPrefix;
    public static Wrapper resourceLoader;
    private static String altScrollImagePath;
    /**
     * Set on press and cleared by onPointerDragged once the pointer moves far enough, so screens
     * can tell a tap from a drag.
     */
    public static boolean tapPending;
    /**
     * Time of the last key or pointer press. canInputNow uses it for its 800 ms gate and run()
     * uses it for the 20 s idle exit on the map screen.
     */
    private static long lastInputTime;
    private static int hudY1;
    /**
     * Set on release and cleared by clearKeys, so a released point still counts in the hit tests
     * until the next clearKeys.
     */
    public static boolean isTouchDown;
    public static Image[] extraImages;
    private static Image scrollImage;
    private static String suffixNormal;
    private static int[] scrollYs;
    /**
     * Current animation frame of each tile effect. Table entry 9 marks a slot as idle, and both
     * addTileEvent and drawTiles test for that value.
     */
    private int[] tileFrames;
    private static int hudX;
    private static int hudY3;
    /**
     * Held flags per key slot: set on press and cleared on release, and cleared in bulk by
     * clearKeyStates.
     */
    public static boolean[] keyHeld;
    private static String imageDirPrimary;
    public static int pointerStartY;
    private static Image spinnerImage;
    public static Image logoImage;
    /**
     * Write position in the pointerTrail ring buffer, advanced on every drag.
     */
    private static int previousPointerIndex;
    private static int[] pointerYs;
    /**
     * Screen that receives tick, handleInput, onKey and render calls. onKey calls it without a
     * null check, so it must be set before keys arrive.
     */
    public static BattleScreen currentScreen;
    private static int backgroundColor;
    public static int pointerX;
    private static String constantData;
    private static String scrollImagePath;
    public static boolean isPaused;
    private static int hudY4;
    public static MainMenu mapScreen;
    public static int pointerStartX;
    private static int hudY5;
    public static DualChoicePanel inputDialog;
    /**
     * Assigned inside the constructor as well as by getInstance. Static dialog helpers pass it as
     * the listener of the MenuItems they create, so their actions come back to handleEvent.
     */
    public static GameCanvas instance;
    public static FrameRenderer frameRenderer;
    public static int flashTicks;
    private static String suffixSpecial;
    private static String rmsKey;
    public static int centerY;
    private static long lastSlowTick;
    private static String secondOptionLabel;
    /**
     * Ring buffer of recent drag points, written by onPointerDragged.
     */
    private static TouchPoint[] pointerTrail;
    private static Image hudIcon;
    private int[] tileOffsetsY;

    static {
        // initStrings must come first because it assigns constantData, which initIntegerConstants
        // unpacks; every later statement in this block then indexes integerFlagData.
        initStrings();
        initIntegerConstants();
        isSimpleMode = integerFlagData[2] != 0;
        soundEnabled = integerFlagData[0] != 0;
        isHighDetail = integerFlagData[0] != 0;
        isFlashing = integerFlagData[2] != 0;
        hasPointerEvents = integerFlagData[2] != 0;
        // The three key arrays share length entry 27, which is also the loop bound in clearKeys
        // and clearKeyStates, so key slot indices must stay below it.
        keyPressed = new boolean[integerFlagData[27]];
        keyReleased = new boolean[integerFlagData[27]];
        keyHeld = new boolean[integerFlagData[27]];
        // onPointerDragged writes indices up to table entry 13, so this length (entry 18) must be
        // larger than that entry.
        pointerTrail = new TouchPoint[integerFlagData[18]];
        listPanel = new PageMenu();
        new SyncVector();
        previousPointerIndex = integerFlagData[2];
        touchImages = new Image[integerFlagData[1]];
        currentLevel = integerFlagData[9];
        lastInputTime = 0L;
        new SyncVector();
        pendingFlag = integerFlagData[2] != 0;
    }

    public GameCanvas() {
        // Puts the display into full-screen mode and registers this object for events before the
        // cell grid is read, so the reported size is the full-screen one.
        GameCanvas2.instance.setFullScreenMode(integerFlagData[0] != 0);
        GameCanvas2.instance.setListener(this);
        screenWidth = GameCanvas2.instance.getCellColumns();
        screenHeight = GameCanvas2.instance.getCellRows();
        // The centre point is the screen size divided by table entry 1; initScreens recomputes it
        // the same way.
        centerX = screenWidth / integerFlagData[1];
        centerY = screenHeight / integerFlagData[1];
        String device;
        // The device counts as special only when the system property exists and starts with
        // propertyPrefix (indexOf returns 0). The flag then takes the low bit of entry 0, and
        // otherwise the low bit of entry 2; a null property takes the second branch.
        isSpecialDevice = (device = System.getProperty(systemPropertyKey)) != null && device.indexOf(propertyPrefix) == 0
                ? (integerFlagData[0] & 1) != 0 : (integerFlagData[2] & 1) != 0;
        // The wide-screen and small-screen flags are only considered on devices that report
        // pointer events; on other devices they keep their defaults.
        if (GameCanvas2.instance.hasPointerEvents()) {
            hasPointerEvents = integerFlagData[0] != 0;
            if (screenWidth >= integerFlagData[3]) {
                isWideScreen = integerFlagData[0] != 0;
            }
            if (screenWidth < integerFlagData[4]) {
                isSmallScreen = integerFlagData[0] != 0;
            }
        }
        confirmDialog = new TextBanner();
        // Short screens get a different scrollbar width and battle vertical offset;
        // BattleScreen.resetOffsetY is called later in the constructor.
        if (screenHeight <= integerFlagData[5]) {
            FrameRenderer.scrollbarWidth = integerFlagData[6];
            BattleScreen.offsetY = integerFlagData[7];
        }
        resourceLoader = new Wrapper();
        // instance is set before the remaining loads, because the screens and dialogs created from
        // here on may reach the canvas through the static field.
        instance = this;
        System.gc();
        frameRenderer = new FrameRenderer();
        if (!isSimpleMode) {
            if (tileImages == null) {
                // Each tile image path is tileImageBase, then the slot number, then the frame
                // number, then imageSuffix. For slot 1 and frame 3 the path is tileImageBase +
                // "13" + imageSuffix.
                tileImages = new Image[integerFlagData[1]][integerFlagData[8]];
                for (int i = integerFlagData[2]; i < integerFlagData[1]; i++) {
                    for (int frame = integerFlagData[2]; frame < integerFlagData[8]; frame++) {
                        tileImages[i][frame] = loadImage(new StringBuilder(tileImageBase).append(i).append(frame).append(imageSuffix).toString());
                    }
                }
            }
            this.tileOffsetsX = new int[integerFlagData[1]];
            this.tileOffsetsY = new int[integerFlagData[1]];
            this.tileFrames = new int[integerFlagData[1]];
            // Marks both tile slots as idle, the state that addTileEvent requires before it will
            // start an effect.
            this.tileFrames[integerFlagData[2]] = this.tileFrames[integerFlagData[0]] = integerFlagData[9];
        }
        // Needs isSimpleMode to be final for this run: it allocates the pointer slot arrays only
        // outside simple mode, and addPointerEvent relies on them existing whenever simple mode is
        // off.
        initDigitImages();
        StringTable.load(integerFlagData[2]);
        TileMap.loadImages2();
        spinnerImage = loadImage(spinnerImagePath);
        if (hasPointerEvents) {
            for (int i = integerFlagData[2]; i < integerFlagData[1]; i++) {
                touchImages[i] = loadImage(new StringBuilder(touchImagePrefix).append(i).append(imageSuffix).toString());
            }
            // The touch image size is taken from the first touch image only; screens use
            // touchImageWidth and touchImageHeight for layout.
            touchImageWidth = ScaledGraphics.imageWidth(touchImages[integerFlagData[2]]);
            touchImageHeight = ScaledGraphics.imageHeight(touchImages[integerFlagData[2]]);
            ScaledGraphics.imageWidth(touchImages[integerFlagData[0]]);
            ScaledGraphics.imageHeight(touchImages[integerFlagData[0]]);
        } else if (RMS.readValue(rmsKey) == integerFlagData[0]) {
            isSimpleMode = integerFlagData[0] != 0;
        }
        SpriteCache.loadSheets();
        if (GameCanvas2.instance.hasPointerEvents()) {
            new SyncVector();
        }
        BattleScreen.resetOffsetY();
        levelScreen = new GameScreen();
    }

    public static void initScreens() {
        // Reads the screen size again, because the size reported after full-screen mode may differ
        // from the one read in the constructor.
        screenWidth = GameCanvas2.instance.getCellColumns();
        screenHeight = GameCanvas2.instance.getCellRows();
        centerX = screenWidth / integerFlagData[1];
        centerY = screenHeight / integerFlagData[1];
        // Creates the menu screens and the two input panels. clearPendingInput null-checks
        // inputBoxA and inputDialog because it can run before this method.
        mapScreen = new MainMenu();
        menuScreen = new LevelSelectScreen();
        new InfoScreen();
        inputBoxA = new SingleMessagePanel();
        inputDialog = new DualChoicePanel();
    }

    public static void tickTimers() {
        // Counts flashTicks down by entry 0 each call and resets isFlashing from entry 2 once the
        // counter goes below zero; drawBackground alternates its fill colour while isFlashing
        // holds.
        if (isFlashing && (flashTicks -= integerFlagData[0]) < 0) {
            isFlashing = integerFlagData[2] != 0;
        }
    }

    public final void startThread() {
        // Each call starts another run() loop over the same static state, so it is called once,
        // after the constructor.
        new Thread(this).start();
    }

    public static boolean addPointerEvent(int x, int y) {
        if (isSimpleMode) {
            return integerFlagData[2] != 0;
        }
        // Prefers slot 0 when it is free and otherwise tries slot 1. For example, with both slots
        // free the first call takes slot 0, the second takes slot 1 and a third returns the
        // entry-2 result until a slot is freed elsewhere.
        int index = slotUsed[integerFlagData[2]] == integerFlagData[9] ? integerFlagData[2] : integerFlagData[0];
        if (slotUsed[index] != integerFlagData[9]) {
            return integerFlagData[2] != 0;
        }
        // Writing entry 2 claims the slot; it stays claimed until some other code writes the
        // entry-9 marker back.
        slotUsed[index] = integerFlagData[2];
        pointerXs[index] = x;
        pointerYs[index] = y;
        return integerFlagData[0] != 0;
    }

    public final boolean addTileEvent(int side, int x, int y) {
        if (isSimpleMode) {
            return integerFlagData[2] != 0;
        }
        // Side entry 0 maps to slot entry 2 and any other side to slot entry 0. A slot that is
        // still animating refuses the event rather than restarting it.
        int slot = side == integerFlagData[0] ? integerFlagData[2] : integerFlagData[0];
        if (this.tileFrames[slot] != integerFlagData[9]) {
            return integerFlagData[2] != 0;
        }
        // Starts the animation at frame entry 2. updateTileAnimation advances it each call until
        // it reaches entry 8 and the slot returns to idle.
        this.tileFrames[slot] = integerFlagData[2];
        this.tileOffsetsX[slot] = x;
        this.tileOffsetsY[slot] = y;
        return integerFlagData[0] != 0;
    }

    @Override
    public final void handleEvent(int action, Object data) {
        switch (action) {
            case 1608:
                RequestSender.getInstance().submitForm(inputDialog.optionA.getText(), inputDialog.optionB.getText(), (byte) integerFlagData[2]);
                clearPendingInput();
                return;
            case 1700:
                RequestSender.getInstance().submitText((short) integerFlagData[12], inputBoxA.box.getText(), World.activeZone);
                clearPendingInput();
                break;
            case 2024:
                GameBootstrap.instance.sendTrackEvent();
                return;
            case 8880:
                clearPendingInput();
                levelScreen.open();
                return;
            case 8881:
                MessageCenter.submit((String) data);
                activeScreen = null;
                return;
            case 8882:
                activeScreen = null;
                return;
            case 8883: {
                // The vector is built by showCodeConfirm: the short code comes first and the text
                // value second, which is the order read here.
                short code = (Short) ((SyncVector) data).elementAt(integerFlagData[2]);
                MessageCenter.submitWithCode((String) ((SyncVector) data).elementAt(integerFlagData[0]), code);
                activeScreen = null;
                return;
            }
            case 8884:
                clearPendingInput();
                menuScreen.enter();
                return;
            case 8885:
                // notifyDestroyed only tells the platform the MIDlet is ending; System.exit then
                // stops the VM.
                GameMidlet.instance.notifyDestroyed();
                System.exit(integerFlagData[9]);
                return;
            case 8886:
                // Opens an exit confirmation whose confirm item raises action entry 58 and whose
                // cancel item raises action entry 52.
                showChoice(StringTable.exitConfirmText, new MenuItem(StringTable.confirmLabel, instance, integerFlagData[58], null),
                        new MenuItem(StringTable.cancelLabel, instance, integerFlagData[52], null));
                return;
            case 8887: {
                clearPendingInput();
                int value = (Integer) data;
                RequestSender.getInstance().sendOptionRequest(value);
                return;
            }
            case 8888: {
                int value = (Integer) data;
                RequestSender.getInstance().sendOptionConfirm(value);
                clearPendingInput();
                return;
            }
            case 8889: {
                String text = (String) data;
                clearPendingInput();
                RequestSender.getInstance().sendTextValue(text);
                return;
            }
            case 8890:
                clearPendingInput();
                RequestSender.getInstance().sendEntryIndex((Integer) data);
                return;
            case 8891:
                RequestSender.getInstance().sendEntryIndex(integerFlagData[2]);
                activeScreen = null;
                return;
            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                Engine.stopWork();
                return;
            case 9996:
                new TownScreen().enter();
                return;
            case 10792:
                new TownScreen().enter();
                return;
            case 16081:
                RequestSender.getInstance().submitForm(inputDialog.optionA.getText(), inputDialog.optionB.getText(), (byte) integerFlagData[0]);
                clearPendingInput();
                return;
            case 88810: {
                int value = (Integer) data;
                clearPendingInput();
                RequestSender.getInstance().sendItemAction(value);
                return;
            }
            case 88811:
                clearPendingInput();
                RequestSender.getInstance().sendRefreshRequest();
                return;
            case 88812: {
                Unit unit = (Unit) data;
                clearPendingInput();
                RequestSender.getInstance().sendPlayerRequest(unit.unitId);
                return;
            }
            case 88813: {
                clearPendingInput();
                ItemSlot[] slots = (ItemSlot[]) data;
                RequestSender.getInstance().sendEntries(slots);
                return;
            }
            case 88814: {
                ItemSlot[] slots = (ItemSlot[]) data;
                clearPendingInput();
                RequestSender.getInstance().sendEntryUpdate(slots);
                return;
            }
            case 88815:
                World.getInstance();
                World.restart();
                return;
            case 88816:
                RequestSender.getInstance().sendPairRequest(inputDialog.optionA.getText(), inputDialog.optionB.getText());
                clearPendingInput();
                return;
            case 88817:
                // With a target selected, the target's id goes into the request; without one,
                // entry 2 is sent in its place, and the list index is sent in both cases.
                if (Unit.getInstance().target != null) {
                    RequestSender.getInstance().sendTargetAction((byte) integerFlagData[2], Unit.getInstance().target.info.id,
                            listPanel.selectedIndex, integerFlagData[2]);
                    return;
                }
                RequestSender.getInstance().sendTargetAction((byte) integerFlagData[2], integerFlagData[2], listPanel.selectedIndex, integerFlagData[2]);
                return;
            case 88818: {
                short code = (Short) data;
                RequestSender.getInstance().sendShortText(code, inputBoxA.box.getText());
                clearPendingInput();
                return;
            }
            case 88819: {
                short code = (Short) data;
                RequestSender.getInstance().sendShortCode(code);
                World.getInstance().closePanel();
                return;
            }
            case 88820: {
                String[] options = (String[]) data;
                // Nothing happens without a target. Short option arrays send the action at once,
                // while longer ones open the list panel with one item per option, each raising
                // action entry 59 with the current list index.
                if (Unit.getInstance().target == null) {
                    return;
                }
                Integer selected = new Integer(listPanel.selectedIndex);
                if (options.length <= integerFlagData[0]) {
                    Notifier.show("", integerFlagData[0], Unit.getInstance().target);
                    RequestSender.getInstance().sendTargetAction((byte) integerFlagData[2], Unit.getInstance().target.info.id,
                            selected.intValue(), integerFlagData[2]);
                    return;
                }
                SyncVector items = new SyncVector();
                // Each menu item takes its label from options[j + entry 0], so the options before
                // that offset are not shown as items.
                for (int j = integerFlagData[2]; j < options.length - integerFlagData[0]; j++) {
                    items.addElement(new MenuItem(options[j + integerFlagData[0]], instance, integerFlagData[59], selected));
                }
                listPanel.setItems(items);
                listPanel.open();
                return;
            }
            case 88821: {
                int value = (Integer) data;
                Notifier.show("", integerFlagData[0], Unit.getInstance().target);
                RequestSender.getInstance().sendTargetAction((byte) integerFlagData[2], Unit.getInstance().target.info.id, value,
                        listPanel.selectedIndex);
                return;
            }
            case 88822: {
                Notifier.show("", integerFlagData[0], Unit.getInstance().target);
                RequestSender.getInstance().sendTargetAction((byte) integerFlagData[2], Unit.getInstance().target.info.id,
                        listPanel.selectedIndex, integerFlagData[2]);
                return;
            }
            case 88823:
                showMessage(StringTable.noticeText);
                return;
            case 88824:
                showMessage(StringTable.hintText);
                return;
            case 88825:
                showMessage(StringTable.warningText);
                return;
            case 88826:
                showMessage(StringTable.reminderText);
                return;
            case 88827:
                showMessage(StringTable.tipText);
                return;
            case 88828:
                showMessage(StringTable.alertText);
                return;
            case 88829: {
                String text;
                // Empty input is ignored and the dialog stays open. Otherwise the text and the
                // passed value are sent and the dialog is replaced by a waiting message instead of
                // being cleared.
                if ((text = inputBoxA.box.getText()).equals("")) {
                    return;
                }
                RequestSender.getInstance().sendTextWithValue(text, ((Integer) data).intValue());
                showClosable(StringTable.waitingText);
                return;
            }
            case 88830: {
                int value = (Integer) data;
                clearPendingInput();
                RequestSender.getInstance().sendQueryValue(value);
                return;
            }
            case 88831: {
                int value = (Integer) data;
                clearPendingInput();
                RequestSender.getInstance().sendRemoveValue(value);
                return;
            }
            case 88832: {
                String text = inputBoxA.box.getText();
                clearPendingInput();
                if (!text.equals("")) {
                    RequestSender.getInstance().sendSearchText(text);
                    return;
                }
                break;
            }
            case 88833: {
                String text = inputBoxA.box.getText();
                clearPendingInput();
                if (!text.equals("")) {
                    try {
                        // The amount must lie between 0 and the unit's balance. For example, with
                        // a balance of 500, "600" and "-1" both show the toast, while "abc" throws
                        // NumberFormatException, which is caught, and nothing is sent.
                        int amount = Integer.parseInt(text);
                        if (Unit.getInstance().balance >= amount && amount >= 0) {
                            RequestSender.getInstance().sendAmount(amount);
                            return;
                        }
                        Toast.show(StringTable.invalidAmountText, integerFlagData[31], BitmapFont.alertFont);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            case 88834: {
                String text = inputBoxA.box.getText();
                clearPendingInput();
                if (!text.equals("")) {
                    try {
                        int amount;
                        // Only strictly positive amounts are sent; 0, negative numbers and text
                        // that does not parse are all dropped without a message.
                        if ((amount = Integer.parseInt(text)) <= 0) {
                            return;
                        }
                        RequestSender.getInstance().sendPositiveAmount(amount);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            case 88835: {
                // data carries the item index as text. A quantity that fails to parse stays 0 and
                // falls through to the error message.
                int itemIndex = Integer.parseInt((String) data);
                int quantity = 0;
                try { quantity = Integer.parseInt(inputBoxA.box.getText()); } catch (Exception e1) {}
                activeScreen = null;
                // The quantity must be above 0 and strictly below the slot's count. For a count of
                // 5, an input of 5 shows the error, while 4 is sent.
                if (quantity > 0 && quantity < Unit.getInstance().items[itemIndex].count) {
                    RequestSender.getInstance().sendIndexedAmount(itemIndex, quantity);
                    return;
                }
                showMessage(StringTable.invalidQuantityText);
                return;
            }
            case 88836:
                // Puts the input box into mode entry 21 before showing it; clearPendingInput later
                // sets the mode back to entry 51.
                inputBoxA.box.setMode(integerFlagData[21]);
                inputBoxA.show(StringTable.enterValuePrompt, new MenuItem(StringTable.submitLabel, instance, integerFlagData[60], null), integerFlagData[0]);
                return;
            case 88837: {
                String text = inputBoxA.box.getText();
                clearPendingInput();
                try {
                    RequestSender.getInstance().sendCode(Integer.parseInt(text.trim()));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 88838: {
                String first = inputDialog.optionA.getText().trim();
                String second = inputDialog.optionB.getText().trim();
                clearPendingInput();
                // Both fields are trimmed, then each must be at least entry 21 characters long and
                // parse to a value of at least entry 61. Each failure shows its own message: too
                // short, not a number, or too small.
                if (first.length() >= integerFlagData[21] && second.length() >= integerFlagData[21]) {
                    try {
                        int firstValue = Integer.parseInt(first);
                        int secondValue = Integer.parseInt(second);
                        if (firstValue >= integerFlagData[61] && secondValue >= integerFlagData[61]) {
                            RequestSender.getInstance().sendRange(firstValue, secondValue);
                            return;
                        }
                        showMessage(StringTable.valueTooSmallText);
                        return;
                    } catch (Exception e) {
                        showMessage(StringTable.invalidNumberText);
                        return;
                    }
                }
                showMessage(StringTable.inputTooShortText);
                return;
            }
            case 88839: {
                String text = inputBoxA.box.getText();
                clearPendingInput();
                try {
                    // The parse only validates the text. The text itself becomes the data of
                    // action entry 62 in the three-choice dialog, which handleEvent later receives
                    // as 888391.
                    Integer.parseInt(text);
                    showThreeChoice(StringTable.confirmValueText, integerFlagData[62], text, integerFlagData[52], null);
                    return;
                } catch (Exception e) {
                    Toast.show(StringTable.notANumberText, integerFlagData[31], BitmapFont.alertFont);
                    return;
                }
            }
            case 88840: {
                Unit unit = (Unit) data;
                clearPendingInput();
                RequestSender.getInstance().sendPlayerAccept(unit.unitId);
                return;
            }
            case 88841: {
                Unit unit = (Unit) data;
                clearPendingInput();
                RequestSender.getInstance().sendPlayerDecline(unit.unitId);
                return;
            }
            case 88842:
                RequestSender.getInstance().sendStatusRequest();
                return;
            case 88843: {
                String text = inputBoxA.box.getText();
                clearPendingInput();
                if (text.equals("")) {
                    showMessage(StringTable.emptyInputText);
                    return;
                }
                RequestSender.getInstance().sendMessageText(text);
                return;
            }
            case 888181: {
                short code = (Short) data;
                RequestSender.getInstance().sendShortTextReply(code, inputBoxA.box.getText());
                clearPendingInput();
                return;
            }
            case 888361: {
                String text = inputBoxA.box.getText();
                clearPendingInput();
                // The length check comes first, so short input shows the too-short message instead
                // of being parsed.
                if (text.length() >= integerFlagData[21] && !text.equals("")) {
                    try {
                        RequestSender.getInstance().sendLongCode(Integer.parseInt(text));
                        return;
                    } catch (Exception e) {
                        showMessage(StringTable.invalidNumberText);
                        return;
                    }
                }
                showMessage(StringTable.inputTooShortText);
                return;
            }
            case 888391:
                try {
                    clearPendingInput();
                    int code = Integer.parseInt((String) data);
                    RequestSender.getInstance().sendSelectedCode(code);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2042001:
                GameBootstrap.instance.sendStartRequest();
                return;
            case 2042002: {
                // Drops any overlay, builds the menu screens and input panels, then enters the
                // GameScreen3 singleton.
                activeScreen = null;
                initScreens();
                GameScreen3.getInstance().enter();
                GameScreen3.getInstance();
                return;
            }
            case 13000712: {
                SyncVector items;
                (items = new SyncVector()).addElement(new MenuItem(firstOptionLabel, instance, integerFlagData[56], null));
                items.addElement(new MenuItem(secondOptionLabel, instance, integerFlagData[57], null));
                listPanel.setItems(items);
                return;
            }
            case 13000713:
                return;
            case 13000714:
                return;
            default:
                break;
        }
        // These codes are compared after the switch because they are fields of LicenseCheck rather
        // than constants, so they cannot serve as case labels.
        if (action == LicenseCheck.openCode) {
            clearPendingInput();
            LicenseCheck.open();
            return;
        }
        if (action == LicenseCheck.buyCode) {
            clearPendingInput();
            LicenseCheck.buy();
            return;
        }
        if (action == LicenseCheck.retryCode) {
            clearPendingInput();
            LicenseCheck.retry();
            return;
        }
        if (action == LicenseCheck.closeCode) {
            activeScreen = null;
            GameBootstrap.pendingUrl = null;
            GameBootstrap.reset();
            return;
        }
    }

    public final void drawTiles(ScaledGraphics g) {
        if (!isSimpleMode) {
            for (int i = integerFlagData[2]; i < integerFlagData[1]; i++) {
                // Skips idle slots and effects outside the visible area. The image is drawn at the
                // effect's world position with anchor entry 13.
                if (this.tileFrames[i] != integerFlagData[9] && isInsideDrawArea(this.tileOffsetsX[i], this.tileOffsetsY[i])) {
                    g.drawImage(tileImages[i][this.tileFrames[i]], this.tileOffsetsX[i], this.tileOffsetsY[i], integerFlagData[13]);
                }
            }
        }
    }

    /** Hit test in world coordinates, using the world camera. */
    public static boolean isInsideRect(int left, int top, int width, int height) {
        // Moves the screen pointer into world space by adding the world camera offset, so the
        // rectangle is given in world coordinates.
        int touchX = pointerX + World.cameraX;
        int touchY = World.cameraY + pointerY;
        if (!pointerPressed && !isTouchDown) {
            return integerFlagData[2] != 0;
        }
        // Both edges are inclusive: a rectangle with left 10 and width 20 accepts touch X values
        // from 10 to 30, which is 21 pixels.
        if (touchX >= left && touchX <= left + width && touchY >= top && touchY <= top + height) {
            return integerFlagData[0] != 0;
        }
        return integerFlagData[2] != 0;
    }

    /** Hit test in the coordinates of the given scroller. */
    public static boolean isInsideCameraRect(int left, int top, int width, int height, Scroller cam) {
        // Same hit test as isInsideRect, but offset by the given scroller instead of the world
        // camera.
        int touchX = pointerX + cam.offsetX;
        int touchY = cam.offsetY + pointerY;
        if (!pointerPressed && !isTouchDown) {
            return integerFlagData[2] != 0;
        }
        if (touchX >= left && touchX <= left + width && touchY >= top && touchY <= top + height) {
            return integerFlagData[0] != 0;
        }
        return integerFlagData[2] != 0;
    }

    public final void showConfirm(String confirmLabel, String cancelLabel, String value, String text) {
        // The confirm item carries value as its data under action entry 54, and the cancel item
        // raises entry 52; setting activeScreen routes keys only to the dialog from now on.
        confirmDialog.setContent(text, new MenuItem(confirmLabel, this, integerFlagData[54], value), null,
                new MenuItem(cancelLabel, this, integerFlagData[52], null));
        activeScreen = confirmDialog;
    }

    /** Unpacks the constant table: four chars form one int. */
    private static void initIntegerConstants() {
        String data = constantData;
        // Integer division drops any 1 to 3 trailing chars that do not complete a group of four.
        int count = data.length() / 4;
        integerFlagData = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are combined high to low. For example, the chars 0, 0, 1 and 44 give (1 << 8)
            // | 44 = 300. A char above 255 would overlap the next byte, since the chars are not
            // masked.
            integerFlagData[i] = data.charAt(i * 4) << 24 | data.charAt((i * 4) + 1) << 16 | data.charAt((i * 4) + 2) << 8
                    | data.charAt((i * 4) + 3);
        }
    }

    public static void showWaitingMessage() {
        showClosable(StringTable.waitingText);
    }

    public static boolean isPointInRect(int rectX, int rectY, int rectW, int rectH) {
        // Answers in screen coordinates without any camera offset, and with the same inclusive
        // edges and press-or-release condition as the other hit tests.
        if (!pointerPressed && !isTouchDown) {
            return integerFlagData[2] != 0;
        }
        if (pointerX >= rectX && pointerX <= rectX + rectW && pointerY >= rectY && pointerY <= rectY + rectH) {
            return integerFlagData[0] != 0;
        }
        return integerFlagData[2] != 0;
    }

    public static void showMessage(String text) {
        confirmDialog.setContent(text, null, new MenuItem(StringTable.okLabel, instance, integerFlagData[52], null), null);
        activeScreen = confirmDialog;
    }

    public static boolean canInputNow() {
        // Input is allowed again 800 ms after the last press. With a press at 10,000 ms, a check
        // at 10,500 ms gives the entry-2 result and one at 10,800 ms gives the entry-0 result.
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return integerFlagData[0] != 0;
        }
        return integerFlagData[2] != 0;
    }

    public static void drawBackground(ScaledGraphics g) {
        // Plain mode and the display modes entry 0 and entry 1 skip every image and fill the whole
        // view with colour entry 2.
        if (Game.plainMode) {
            g.setColor(integerFlagData[2]);
            g.fillRect(integerFlagData[2], integerFlagData[2], World.viewWidth, World.viewHeight);
            return;
        }
        if (Game.displayMode != integerFlagData[0] && Game.displayMode != integerFlagData[1]) {
            if (isFlashing) {
                // While flashing, the fill colour switches on frameCounter modulo entry 14: phases
                // above entry 15 use colour entry 16 and the others use colour entry 2.
                if (frameCounter % integerFlagData[14] > integerFlagData[15]) {
                    g.setColor(integerFlagData[16]);
                } else {
                    g.setColor(integerFlagData[2]);
                }
                g.fillRect(integerFlagData[2], integerFlagData[2], World.viewWidth, World.viewHeight);
                return;
            }
            if (backgroundReady && !isSimpleMode && backgroundImages != null) {
                g.setColor(backgroundColor);
                // For the first level group only the band above hudY1 is filled with the level
                // colour; the layers drawn below it cover the rest of the view.
                g.fillRect(integerFlagData[2], integerFlagData[2], World.viewWidth, hudY1);
                if (currentLevel >= 0 && currentLevel <= integerFlagData[0]) {
                    if (backgroundImages[integerFlagData[2]] != null) {
                        // Parallax loop: the start X is minus the shifted camera X wrapped by the
                        // layer width, and copies repeat until they pass the view's right edge.
                        // For example, with cameraX 100, a shift of 1 and a wrap of 24, the start
                        // is -(50 % 24) = -2, so copies land at -2, 22, 46 and so on.
                        for (int x = -((World.cameraX >> integerFlagData[0]) % integerFlagData[17]); x < World.viewWidth; x += 24) {
                            g.drawImage(backgroundImages[integerFlagData[2]], x, hudY3, integerFlagData[2]);
                        }
                    }
                    if (backgroundImages[integerFlagData[0]] != null) {
                        for (int x = -((World.cameraX >> integerFlagData[1]) % integerFlagData[17]); x < World.viewWidth; x += 24) {
                            g.drawImage(backgroundImages[integerFlagData[0]], x, hudY2, integerFlagData[2]);
                        }
                    }
                    if (backgroundImages[integerFlagData[13]] != null) {
                        for (int x = -((World.cameraX >> integerFlagData[18]) % integerFlagData[19]); x < World.viewWidth; x += 64) {
                            g.drawImage(backgroundImages[integerFlagData[13]], x, hudY5, integerFlagData[2]);
                        }
                    }
                    if (hudIcon != null) {
                        g.drawImage(hudIcon, hudX, hudOffsetY, integerFlagData[13]);
                    }
                    if (scrollImage != null) {
                        // The first group draws a fixed two scroll images, using the positions set
                        // by loadLevelLayout and advanced by updateScrollPositions.
                        for (int i = integerFlagData[2]; i < integerFlagData[1]; i++) {
                            g.drawImage(scrollImage, scrollX[i], scrollYs[i], integerFlagData[13]);
                        }
                    }
                    if (backgroundImages[integerFlagData[1]] != null) {
                        for (int x = -((World.cameraX >> integerFlagData[13]) % integerFlagData[20]); x < World.viewWidth; x += 192) {
                            g.drawImage(backgroundImages[integerFlagData[1]], x, hudY4, integerFlagData[2]);
                        }
                    }
                } else if (currentLevel >= integerFlagData[1] && currentLevel <= integerFlagData[21]) {
                    if (hudIcon != null) {
                        g.drawImage(hudIcon, hudX, hudOffsetY, integerFlagData[13]);
                    }
                    if (scrollImage != null) {
                        // This group loops over scrollX.length, because loadLevelLayout gives
                        // level entry 1 a longer scroll array than the other levels.
                        for (int i = integerFlagData[2]; i < scrollX.length; i++) {
                            g.drawImage(scrollImage, scrollX[i], scrollYs[i], integerFlagData[13]);
                        }
                    }
                    if (currentLevel != integerFlagData[1]) {
                        if (backgroundImages[integerFlagData[13]] != null) {
                            // From here on, the shift and wrap width come from layerShifts and
                            // layerWidths as set by loadLevelLayout, rather than fixed steps.
                            for (int x = -((World.cameraX >> layerShifts[integerFlagData[13]]) % layerWidths[integerFlagData[13]]); x < World.viewWidth; x += layerWidths[integerFlagData[13]]) {
                                g.drawImage(backgroundImages[integerFlagData[13]], x, hudY5, integerFlagData[2]);
                            }
                        }
                        if (backgroundImages[integerFlagData[1]] != null) {
                            for (int x = -((World.cameraX >> layerShifts[integerFlagData[1]]) % layerWidths[integerFlagData[1]]); x < World.viewWidth; x += layerWidths[integerFlagData[1]]) {
                                g.drawImage(backgroundImages[integerFlagData[1]], x, hudY4, integerFlagData[2]);
                            }
                        }
                        if (backgroundImages[integerFlagData[0]] != null) {
                            for (int x = -((World.cameraX >> layerShifts[integerFlagData[0]]) % layerWidths[integerFlagData[0]]); x < World.viewWidth; x += layerWidths[integerFlagData[0]]) {
                                g.drawImage(backgroundImages[integerFlagData[0]], x, hudMidY, integerFlagData[2]);
                            }
                        }
                        if (backgroundImages[integerFlagData[2]] != null) {
                            for (int x = -((World.cameraX >> layerShifts[integerFlagData[2]]) % layerWidths[integerFlagData[2]]); x < World.viewWidth; x += layerWidths[integerFlagData[2]]) {
                                g.drawImage(backgroundImages[integerFlagData[2]], x, hudBottomY, integerFlagData[2]);
                            }
                        }
                    }
                } else if (currentLevel >= integerFlagData[15] && currentLevel <= integerFlagData[22]) {
                    g.setColor(backgroundColor);
                    g.fillRect(integerFlagData[2], integerFlagData[2], World.viewWidth, World.viewHeight);
                    if (currentLevel != integerFlagData[23] && backgroundImages[integerFlagData[13]] != null) {
                        for (int x = -((World.cameraX >> layerShifts[integerFlagData[13]]) % layerWidths[integerFlagData[13]]); x < World.viewWidth; x += layerWidths[integerFlagData[13]]) {
                            // Two levels anchor this layer to the bottom of the view by its own
                            // height instead of to hudY5.
                            if (currentLevel != integerFlagData[24] && currentLevel != integerFlagData[25]) {
                                g.drawImage(backgroundImages[integerFlagData[13]], x, hudY5, integerFlagData[2]);
                            } else {
                                g.drawImage(backgroundImages[integerFlagData[13]], x,
                                        World.viewHeight - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[13]]), integerFlagData[2]);
                            }
                        }
                    }
                    if (currentLevel != integerFlagData[23] && currentLevel != integerFlagData[24] && currentLevel != integerFlagData[25]
                            && backgroundImages[integerFlagData[1]] != null) {
                        // For map style entry 26 this layer is drawn once at x = viewWidth instead
                        // of being tiled.
                        if (TileMap.mapStyle == integerFlagData[26]) {
                            g.drawImage(backgroundImages[integerFlagData[1]], World.viewWidth, hudY4, integerFlagData[2]);
                        } else {
                            for (int x = -((World.cameraX >> layerShifts[integerFlagData[1]]) % layerWidths[integerFlagData[1]]); x < World.viewWidth; x += layerWidths[integerFlagData[1]]) {
                                if (currentLevel == integerFlagData[27]) {
                                    g.drawImage(backgroundImages[integerFlagData[1]], x, hudY4 + integerFlagData[25], integerFlagData[2]);
                                } else {
                                    g.drawImage(backgroundImages[integerFlagData[1]], x, hudY4, integerFlagData[2]);
                                }
                            }
                        }
                    }
                    if (currentLevel != integerFlagData[24] && currentLevel != integerFlagData[25] && backgroundImages[integerFlagData[0]] != null
                            && TileMap.mapStyle != integerFlagData[28]) {
                        for (int x = -((World.cameraX >> layerShifts[integerFlagData[0]]) % layerWidths[integerFlagData[0]]); x < World.viewWidth; x += layerWidths[integerFlagData[0]]) {
                            g.drawImage(backgroundImages[integerFlagData[0]], x, hudMidY, integerFlagData[2]);
                        }
                    }
                    // Two map styles fill a solid band from just below hudBottomY down to the
                    // bottom of the view, drawn under the nearest layer.
                    if (TileMap.mapStyle == integerFlagData[26] || TileMap.mapStyle == integerFlagData[29]) {
                        g.setColor(integerFlagData[30]);
                        g.fillRect(integerFlagData[2], hudBottomY + integerFlagData[31], World.viewWidth, World.viewHeight);
                    }
                    if (backgroundImages[integerFlagData[2]] != null) {
                        for (int x = -((World.cameraX >> layerShifts[integerFlagData[2]]) % layerWidths[integerFlagData[2]]); x < World.viewWidth; x += layerWidths[integerFlagData[2]]) {
                            g.drawImage(backgroundImages[integerFlagData[2]], x, hudBottomY, integerFlagData[2]);
                        }
                    }
                    if (scrollImage != null) {
                        // Levels entry 32 and entry 6 draw the scroll images entry 33 pixels
                        // higher than the other levels of this group.
                        if (currentLevel != integerFlagData[32] && currentLevel != integerFlagData[6]) {
                            for (int i = integerFlagData[2]; i < integerFlagData[1]; i++) {
                                g.drawImage(scrollImage, scrollX[i], scrollYs[i], integerFlagData[13]);
                            }
                            return;
                        }
                        for (int i = integerFlagData[2]; i < integerFlagData[1]; i++) {
                            g.drawImage(scrollImage, scrollX[i], scrollYs[i] - integerFlagData[33], integerFlagData[13]);
                        }
                        return;
                    }
                }
                return;
            }
            // Levels in none of the three groups, or a background that is not ready, get only a
            // solid fill in the level colour.
            g.setColor(backgroundColor);
            g.fillRect(integerFlagData[2], integerFlagData[2], World.viewWidth, World.viewHeight);
            return;
        }
        g.setColor(integerFlagData[2]);
        g.fillRect(integerFlagData[2], integerFlagData[2], World.viewWidth, World.viewHeight);
    }

    public static void showTitle(String title) {
        // Resets the dialog timer to entry 2 and offers one close item raising action entry 53.
        confirmDialog.timer = integerFlagData[2];
        confirmDialog.setContent(title, null, new MenuItem(StringTable.closeLabel, instance, integerFlagData[53], null), null);
        activeScreen = confirmDialog;
    }

    @Override
    public final void run() {
        try {
            // A 10 ms pause before the loop starts; an interrupt just ends the pause early.
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        isRunning = integerFlagData[0] != 0;
        while (isRunning) {
            try {
                long startTime;
                // The blink flag is raised from entry 0 at most every 780 ms. Because a raised
                // flag sends the next pass into the else branch, it is reassigned from entry 2 on
                // the very next frame, so each pulse lasts one frame.
                if ((startTime = System.currentTimeMillis()) - lastFastTick >= 780L && !isBlinkOn) {
                    lastFastTick = startTime;
                    isBlinkOn = integerFlagData[0] != 0;
                } else {
                    isBlinkOn = integerFlagData[2] != 0;
                }
                if (startTime - lastSlowTick >= 7800L && !slowPulse) {
                    lastSlowTick = startTime;
                    slowPulse = integerFlagData[0] != 0;
                } else {
                    slowPulse = integerFlagData[2] != 0;
                }
                if (inputCooldown > 0) {
                    inputCooldown -= integerFlagData[0];
                }
                // BattleScreen's shared animation counter wraps to entry 2 once it reaches entry
                // 10.
                if ((BattleScreen.animTick += integerFlagData[0]) >= integerFlagData[10]) {
                    BattleScreen.animTick = integerFlagData[2];
                }
                // When frameCounter wraps, the app is closed if the map screen is current and no
                // input has come in for 20 s.
                if ((frameCounter += integerFlagData[0]) > integerFlagData[11]) {
                    if (System.currentTimeMillis() - lastInputTime > 20000L && currentScreen == mapScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCounter = integerFlagData[2];
                }
                if (currentScreen != null) {
                    // Only one of the overlay and the list panel is updated per frame, with the
                    // overlay first. The current screen still ticks underneath unless paused, and
                    // its handleInput runs even while paused.
                    if (activeScreen != null) {
                        activeScreen.update();
                    } else if (listPanel.active) {
                        listPanel.updateScroll();
                        listPanel.updateKeys();
                    }
                    if (!isPaused) {
                        currentScreen.tick();
                    }
                    currentScreen.handleInput();
                }
                long currentTime = System.currentTimeMillis();
                // A one-shot deadline: the flag is cleared before the action runs, so a failing
                // onAction is swallowed and not retried on the next frame.
                if (GlobalFlags.enabled && currentTime > GlobalFlags.deadline) {
                    GlobalFlags.enabled = integerFlagData[2] != 0;
                    try {
                        if (GlobalFlags.actionCode > 0) {
                            World.getInstance().onAction(GlobalFlags.actionCode, null);
                        }
                    } catch (Exception e) {
                    }
                }
                // Banner.elapsed is decremented only while positive, so Banner.reset runs once, on
                // the frame it reaches exactly 0.
                if (Banner.elapsed > 0 && (Banner.elapsed -= integerFlagData[0]) == 0) {
                    Banner.reset();
                }
                if (this.resetPending) {
                    resetGame();
                }
                MemoryMonitor.checkInterval();
                LicenseCheck2.poll();
                LicenseCheck.flushPending();
                // The countdown drops by one per second of wall time. For example, starting at 3,
                // the worker launches on the third tick, about 3 s later.
                if (pendingTimerSeconds > 0 && (currentFrameTime = System.currentTimeMillis()) - lastSecondTick >= 1000L) {
                    lastSecondTick = currentFrameTime;
                    if ((pendingTimerSeconds -= integerFlagData[0]) == 0) {
                        Engine.launchWorker();
                    }
                }
                // serviceRepaints blocks until paint has finished, so the elapsed time measured
                // next includes drawing.
                GameCanvas2.instance.repaint();
                GameCanvas2.instance.serviceRepaints();
                long elapsed = System.currentTimeMillis() - startTime;
                // The frame budget is Game.frameDelay when positive and 35 ms otherwise. A frame
                // that took 20 ms sleeps 15 ms, and one that took 40 ms sleeps only 1 ms.
                long frameDuration = Game.frameDelay > 0 ? Game.frameDelay : 35L;
                long sleepTime = elapsed < frameDuration ? frameDuration - elapsed : 1L;
                try {
                    if (elapsed < frameDuration) {
                        Thread.sleep(sleepTime);
                        continue;
                    }
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                }
            } catch (Exception e) {
                // Any exception in a frame costs a 1 s pause and the loop goes on; only isRunning
                // ends it.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e2) {
                }
            }
        }
    }

    public static void showMessageWithItem(String text, MenuItem item) {
        // Shows text with the caller's item in the middle position and nothing in the other two.
        confirmDialog.setContent(text, null, item, null);
        activeScreen = confirmDialog;
    }

    public static void updateScrollPositions() {
        if (!isSimpleMode && scrollImage != null) {
            for (int i = integerFlagData[2]; i < scrollX.length; i++) {
                // Precedence makes the divisor (i + entry 1) << entry 13, so each later scroll
                // item moves less often than the one before it.
                if (frameCounter % (i + integerFlagData[1] << integerFlagData[13]) == 0) {
                    scrollX[i] += integerFlagData[0];
                    // An item that leaves the right edge by more than the shifted image width
                    // re-enters at minus that width.
                    if (scrollX[i] > World.viewWidth + (ScaledGraphics.imageWidth(scrollImage) >> integerFlagData[0])) {
                        scrollX[i] = -(ScaledGraphics.imageWidth(scrollImage) >> integerFlagData[0]);
                    }
                }
            }
        }
    }

    @Override
    protected final void onPointerReleased(int x, int y) {
        // The release clears pointerPressed and sets isTouchDown, so the hit tests still accept
        // the last point until clearKeys runs.
        pointerPressed = integerFlagData[2] != 0;
        isTouchDown = integerFlagData[0] != 0;
        BattleScreen.targetSide = integerFlagData[9];
        pointerX = x;
        pointerY = y;
    }

    private static String decodeObfuscatedString(byte[] encoded) {
        int keyLen = encoded.length - 2;
        byte[] decoded = new byte[keyLen];

        byte[] keyBytes = {};

        for (int idx = 0; idx < keyLen; idx++) {
            int val = encoded[idx] & 0xFF;
            val ^= (idx * 13) & 0xFF;
            val ^= keyBytes[(idx * 7 + 3) & 0x0F] & 0xFF;
            val -= keyBytes[idx & 0x0F] & 0xFF;
            val &= 0xFF;
            decoded[idx] = (byte) val;
        }

        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int idx = 0; idx < keyLen; idx++) {
            // A rolling 16-bit hash over the decoded bytes; for example, the bytes 1 and 2 give 1
            // and then 1 * 31 + 2 = 33.
            checksum = ((checksum * 31) + (decoded[idx] & 0xFF)) & 0xFFFF;
        }

        // The last two input bytes hold the expected checksum in big-endian order. A mismatch
        // yields an empty string rather than an exception.
        int expected = ((encoded[keyLen] & 0xFF) << 8) | (encoded[keyLen + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, keyLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void clearImages() {
        // Dropping these references lets drawBackground skip every image draw through its null
        // checks until loadLevelLayout loads them again.
        backgroundImages = null;
        scrollImage = null;
        hudIcon = null;
    }

    public static void loadLevelLayout(int levelId) {
        int midAdjust = integerFlagData[2];
        int farAdjust = integerFlagData[2];
        int topAdjust = integerFlagData[2];
        currentLevel = levelId;
        // Listed levels either fall through to the default per-layer shifts or leave early with
        // shifts of their own. Unlisted levels leave both the labelled block and layerShifts
        // unchanged, so those levels keep the previous level's shifts.
        layout: {
            switch (levelId) {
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
                    midAdjust = integerFlagData[34];
                    farAdjust = integerFlagData[21];
                    break;
                case 5:
                case 10: {
                    // Levels 5 and 10 give all four layers the same shift, entry 0, so they scroll
                    // together; break layout skips the default shifts.
                    int[] shifts = new int[integerFlagData[18]];
                    shifts[integerFlagData[2]] = integerFlagData[0];
                    shifts[integerFlagData[0]] = integerFlagData[0];
                    shifts[integerFlagData[1]] = integerFlagData[0];
                    shifts[integerFlagData[13]] = integerFlagData[0];
                    layerShifts = shifts;
                    break layout;
                }
                case 6:
                    midAdjust = integerFlagData[25];
                    break;
                case 9:
                    midAdjust = integerFlagData[22];
                    farAdjust = integerFlagData[14];
                    topAdjust = integerFlagData[21];
                    break;
                case 13:
                    midAdjust = integerFlagData[10];
                    break;
                default:
                    break layout;
            }
            int[] shifts = new int[integerFlagData[18]];
            shifts[integerFlagData[2]] = integerFlagData[0];
            shifts[integerFlagData[0]] = integerFlagData[1];
            shifts[integerFlagData[1]] = integerFlagData[13];
            shifts[integerFlagData[13]] = integerFlagData[18];
            layerShifts = shifts;
        }
        // Plain mode loads no images, puts every layer Y at the view bottom and returns before the
        // shift correction below.
        if (Game.plainMode) {
            backgroundColor = integerFlagData[2];
            backgroundImages = null;
            layerWidths = new int[integerFlagData[18]];
            scrollImage = null;
            hudIcon = null;
            backgroundReady = integerFlagData[2] != 0;
            hudY1 = World.viewHeight;
            hudY3 = World.viewHeight;
            hudY2 = World.viewHeight;
            hudY4 = World.viewHeight;
            hudY5 = World.viewHeight;
            hudBottomY = World.viewHeight;
            hudMidY = World.viewHeight;
            hudX = integerFlagData[13] * World.viewWidth / integerFlagData[18];
            hudOffsetY = hudY1 / integerFlagData[13];
            int[] xs = new int[integerFlagData[1]];
            xs[integerFlagData[2]] = World.viewWidth / integerFlagData[13];
            xs[integerFlagData[0]] = integerFlagData[1] * World.viewWidth / integerFlagData[13];
            scrollX = xs;
            int[] ys = new int[integerFlagData[1]];
            ys[integerFlagData[2]] = hudY1 / integerFlagData[1] - integerFlagData[23];
            ys[integerFlagData[0]] = hudY1 / integerFlagData[1] + integerFlagData[23];
            scrollYs = ys;
            return;
        }
        // Indexes ConfigTables by level, so currentLevel must be a valid row of its colour and
        // layer tables.
        backgroundColor = ConfigTables.backgroundColors[currentLevel];
        try {
            if (!isSimpleMode) {
                backgroundImages = new Image[integerFlagData[18]];
                layerWidths = new int[integerFlagData[18]];
                for (int layer = integerFlagData[2]; layer < integerFlagData[18]; layer++) {
                    try {
                        // A layer id equal to entry 9 means the level has no image for that layer.
                        // Each load has its own try, so a failure leaves only that layer null with
                        // width 0.
                        if (ConfigTables.layerImageIds[currentLevel][layer] != integerFlagData[9]) {
                            backgroundImages[layer] = loadImage(new StringBuilder(layerImagePrefix).append(layer)
                                    .append(ConfigTables.layerImageIds[currentLevel][layer]).append(imageSuffix).toString());
                        }
                    } catch (Exception e) {
                    }
                    if (backgroundImages[layer] != null) {
                        layerWidths[layer] = ScaledGraphics.imageWidth(backgroundImages[layer]);
                    }
                }
                // Level entry 14 draws two layers with the same alternate image.
                if (currentLevel == integerFlagData[14]) {
                    backgroundImages[integerFlagData[0]] = loadImage(altLayerImagePath);
                    backgroundImages[integerFlagData[1]] = loadImage(altLayerImagePath);
                    layerWidths[integerFlagData[0]] = ScaledGraphics.imageWidth(backgroundImages[integerFlagData[0]]);
                    layerWidths[integerFlagData[1]] = ScaledGraphics.imageWidth(backgroundImages[integerFlagData[1]]);
                }
                if (currentLevel == integerFlagData[25]) {
                    backgroundImages[integerFlagData[13]] = loadImage(altTopLayerImagePath);
                    layerWidths[integerFlagData[13]] = ScaledGraphics.imageWidth(backgroundImages[integerFlagData[13]]);
                }
                // These special heights stack the next layer on top of the bottom one. The range
                // block further down reassigns hudBottomY and hudMidY for levels between entries 1
                // and 32, so these values only survive for levels outside that range.
                if (currentLevel == integerFlagData[27]) {
                    if (hasPointerEvents) {
                        hudMidY = (hudBottomY = screenHeight - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[2]]))
                                - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[0]]);
                    } else {
                        hudMidY = (hudBottomY = screenHeight - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[2]]) - integerFlagData[26])
                                - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[0]]);
                    }
                }
                if (currentLevel == integerFlagData[6] && hasPointerEvents) {
                    hudMidY = (hudBottomY = screenHeight - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[2]]))
                            - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[0]]) + integerFlagData[12];
                }
                if (currentLevel == integerFlagData[22]) {
                    if (hasPointerEvents) {
                        hudMidY = (hudBottomY = screenHeight - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[2]]))
                                - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[0]]) + integerFlagData[12];
                    } else {
                        hudMidY = (hudBottomY = screenHeight - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[2]]) - integerFlagData[35])
                                - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[0]]) + integerFlagData[12];
                    }
                }
            }
            // Only the first level group gets the default scroll image and icon; later checks then
            // swap or clear the scroll image for particular levels.
            if (currentLevel >= 0 && currentLevel <= integerFlagData[0]) {
                scrollImage = loadImage(scrollImagePath);
                hudIcon = loadImage(hudIconPath);
            } else {
                scrollImage = null;
                hudIcon = null;
            }
            if (currentLevel == integerFlagData[1]) {
                scrollImage = loadImage(altScrollImagePath);
                hudIcon = loadImage(hudIconPathAlt);
            }
            if (currentLevel == integerFlagData[15] || currentLevel == integerFlagData[24] || currentLevel == integerFlagData[25]) {
                if (TileMap.mapStyle == integerFlagData[31]) {
                    scrollImage = null;
                } else {
                    scrollImage = loadImage(scrollImagePath);
                }
            }
            if (levelId == integerFlagData[32] || levelId == integerFlagData[6]) {
                scrollImage = loadImage(wideScrollImagePath);
            }
        } catch (Exception e) {
        }
        // backgroundReady is set only outside simple mode, and it is set even if the try block
        // above failed part of the way through.
        backgroundReady = integerFlagData[2] != 0;
        if (!isSimpleMode) {
            backgroundReady = integerFlagData[0] != 0;
            if (backgroundImages[integerFlagData[2]] != null && backgroundImages[integerFlagData[0]] != null
                    && backgroundImages[integerFlagData[1]] != null) {
                // Layer tops stack upward from the view bottom. For example, with viewHeight 320,
                // layer heights 40, 30 and 20, and an adjustment of 0, hudY1 becomes 320 - 90 =
                // 230.
                hudY1 = World.viewHeight - (ScaledGraphics.imageHeight(backgroundImages[integerFlagData[2]])
                        + ScaledGraphics.imageHeight(backgroundImages[integerFlagData[0]])
                        + ScaledGraphics.imageHeight(backgroundImages[integerFlagData[1]])) + integerFlagData[24];
            }
            if (backgroundImages[integerFlagData[2]] != null) {
                // hudY3 is the top of layer 0. hudY2 and hudY4 follow by subtracting the next
                // heights: 280, then 250 and 230 in the example above.
                hudY3 = World.viewHeight - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[2]]);
            }
            if (backgroundImages[integerFlagData[0]] != null) {
                hudY2 = hudY3 - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[0]]);
            }
            if (backgroundImages[integerFlagData[1]] != null) {
                hudY4 = hudY2 - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[1]]);
            }
            if (backgroundImages[integerFlagData[13]] != null) {
                hudY5 = hudY2 - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[13]]) - integerFlagData[14];
            }
            if (currentLevel >= integerFlagData[1] && currentLevel <= integerFlagData[32]) {
                int y;
                // The range group rebuilds the stack from the bottom layer upward and applies the
                // per-level midAdjust, topAdjust and farAdjust chosen in the switch.
                hudBottomY = y = World.viewHeight - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[2]]);
                if (backgroundImages[integerFlagData[0]] != null) {
                    y = y - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[0]]) + midAdjust;
                }
                hudMidY = y;
                if (backgroundImages[integerFlagData[13]] != null) {
                    y = y - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[13]]) + topAdjust;
                }
                hudY5 = y;
                hudY1 = y;
                if (backgroundImages[integerFlagData[1]] != null) {
                    hudY4 = hudMidY - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[1]]) + farAdjust;
                }
                if (currentLevel == integerFlagData[1]) {
                    hudY1 = screenHeight;
                }
            }
        }
        int shift;
        if (currentLevel >= integerFlagData[1] && currentLevel <= integerFlagData[25]) {
            // The shift pushes the whole stack down so that hudMidY, or hudY2 outside the range,
            // lands at entry 1 * viewHeight / entry 13. A negative shift becomes entry 2, so
            // layers are never lifted. For example, a target of 213 with hudMidY 200 moves every Y
            // down by 13.
            shift = integerFlagData[1] * World.viewHeight / integerFlagData[13] - hudMidY;
        } else {
            shift = integerFlagData[1] * World.viewHeight / integerFlagData[13] - hudY2;
        }
        if (shift < 0) {
            shift = integerFlagData[2];
        }
        if (TileMap.mapStyle == integerFlagData[36] && TileMap.mapStyle == integerFlagData[37]) {
            hudBottomY += shift;
        }
        if (currentLevel >= integerFlagData[1] && currentLevel <= integerFlagData[21]) {
            hudMidY += shift;
        }
        hudY1 += shift;
        hudY3 += shift;
        hudY2 += shift;
        hudY4 += shift;
        hudY5 += shift;
        hudX = integerFlagData[13] * World.viewWidth / integerFlagData[18];
        hudOffsetY = hudY1 / integerFlagData[13];
        // New scroll arrays are built on every load, which restarts the drift from
        // updateScrollPositions.
        scrollX = new int[integerFlagData[1]];
        scrollYs = new int[integerFlagData[1]];
        scrollX[integerFlagData[2]] = World.viewWidth / integerFlagData[13];
        scrollYs[integerFlagData[2]] = hudY1 / integerFlagData[1] - integerFlagData[23];
        scrollX[integerFlagData[0]] = integerFlagData[1] * World.viewWidth / integerFlagData[13];
        scrollYs[integerFlagData[0]] = hudY1 / integerFlagData[1] + integerFlagData[23];
        // Level entry 1 gets a longer scroll array (length entry 8) with its own fixed positions
        // and a different icon height.
        if (currentLevel == integerFlagData[1]) {
            hudOffsetY = hudY1 / integerFlagData[8];
            scrollX = new int[integerFlagData[8]];
            scrollYs = new int[integerFlagData[8]];
            scrollX[integerFlagData[2]] = World.viewWidth / integerFlagData[13];
            scrollYs[integerFlagData[2]] = hudY1 / integerFlagData[13] - integerFlagData[38];
            scrollX[integerFlagData[0]] = integerFlagData[13] * World.viewWidth / integerFlagData[18];
            scrollYs[integerFlagData[0]] = hudY1 / integerFlagData[13] + integerFlagData[25];
            scrollX[integerFlagData[1]] = World.viewWidth / integerFlagData[13] - integerFlagData[6];
            scrollYs[integerFlagData[1]] = hudY1 / integerFlagData[13] + integerFlagData[25];
            scrollX[integerFlagData[13]] = World.viewWidth / integerFlagData[6];
            scrollYs[integerFlagData[13]] = hudY1 / integerFlagData[1] + integerFlagData[25];
            scrollX[integerFlagData[18]] = integerFlagData[1] * World.viewWidth / integerFlagData[13] + integerFlagData[39];
            scrollYs[integerFlagData[18]] = hudY1 / integerFlagData[13] + integerFlagData[25];
        }
        if (!isSimpleMode) {
            if (currentLevel == integerFlagData[23]) {
                // Level entry 23 ties both ground layers to the world floor rather than to the
                // image stack.
                hudBottomY = hudMidY = World.floorY - integerFlagData[40];
            }
            if (currentLevel == integerFlagData[14] && backgroundImages[integerFlagData[13]] != null) {
                hudY5 = hudY4 - ScaledGraphics.imageHeight(backgroundImages[integerFlagData[13]]);
            }
            if (currentLevel == integerFlagData[24] || currentLevel == integerFlagData[25]) {
                hudY5 = integerFlagData[2];
            }
        }
    }

    public void resetGame() {
        // The flag is cleared first, so a reset that throws is not retried on every frame.
        this.resetPending = integerFlagData[2] != 0;
        menuScreen.enter();
        try {
            Unit.resetStaticState();
            World.clearEntities();
            World.resetCamera();
            clearPendingInput();
            Banner.reset();
            World.setActive(integerFlagData[0] != 0);
            World.cameraX = integerFlagData[12];
            // Rebuilds the background for the current scene after the camera has been reset.
            loadLevelLayout(TileMap.sceneId);
            World.effectList.removeAllElements();
            World.textList.removeAllElements();
            World.shotList.removeAllElements();
            World.dropList.removeAllElements();
            Unit.gameWorld = null;
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected final void paint(Graphics g) {
        try {
            // The live Graphics is valid only during this call, so the wrapper is rebound on every
            // repaint.
            this.graphicsBuffer.graphics = g;
            if (currentScreen != null && !isPaused) {
                currentScreen.render(this.graphicsBuffer);
                this.graphicsBuffer.setClip(integerFlagData[2], integerFlagData[2], screenWidth, screenHeight);
            }
            // Undoes any translation and clip left by the screen's render, so the banner, overlay
            // and countdown draw in plain screen coordinates.
            this.graphicsBuffer.translate(-this.graphicsBuffer.getOriginX(), -this.graphicsBuffer.getOriginY());
            this.graphicsBuffer.setClip(integerFlagData[2], integerFlagData[2], screenWidth, screenHeight);
            Banner.draw(this.graphicsBuffer);
            if (activeScreen != null) {
                activeScreen.render(this.graphicsBuffer);
            } else if (listPanel.active) {
                listPanel.paint(this.graphicsBuffer);
            }
            World.drawOverlay(this.graphicsBuffer);
            if (pendingTimerSeconds <= 0) {
                return;
            }
            FrameRenderer.drawPanel(integerFlagData[46], screenHeight - integerFlagData[47], screenWidth - integerFlagData[10],
                    integerFlagData[48], this.graphicsBuffer);
            // The spinner frame row is (frameCounter % entry 13) << entry 18, because % binds
            // tighter than <<; drawFrame picks its frame the same way.
            this.graphicsBuffer.drawRegion(spinnerImage, integerFlagData[2], frameCounter % integerFlagData[13] << integerFlagData[18],
                    integerFlagData[22], integerFlagData[22], integerFlagData[2], centerX, screenHeight - integerFlagData[49], integerFlagData[13]);
            BitmapFont.labelFont.drawString(this.graphicsBuffer, new StringBuilder(countdownPrefix).append(pendingTimerSeconds).append("").toString(),
                    centerX, screenHeight - integerFlagData[50], integerFlagData[1]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    private static void initDigitImages() {
        if (!isSimpleMode) {
            coinImages = new Image[integerFlagData[13]];
            for (int i = integerFlagData[2]; i < integerFlagData[13]; i++) {
                coinImages[i] = loadImage(new StringBuilder(coinImagePrefix).append(i).append(imageSuffix).toString());
            }
            pointerXs = new int[integerFlagData[1]];
            pointerYs = new int[integerFlagData[1]];
            (slotUsed = new int[integerFlagData[1]])[integerFlagData[2]] = slotUsed[integerFlagData[0]] = integerFlagData[9];
        }
    }

    public static void drawFrame(int x, int y, ScaledGraphics g, boolean flag) {
        int frame = frameCounter % integerFlagData[13];
        g.drawRegion(spinnerImage, integerFlagData[2], frame << integerFlagData[18], integerFlagData[22], integerFlagData[22],
                integerFlagData[2], x, y, integerFlagData[13]);
    }

    public static void showAlert(String text) {
        // A timed dialog with no buttons and a header; it stays until something clears
        // activeScreen.
        confirmDialog.timer = integerFlagData[51];
        confirmDialog.setContent(text, null, null, null);
        activeScreen = confirmDialog;
        confirmDialog.showHeader = integerFlagData[0] != 0;
    }

    public final void updateTileAnimation() {
        if (!isSimpleMode) {
            for (int i = integerFlagData[2]; i < integerFlagData[1]; i++) {
                if (this.tileFrames[i] != integerFlagData[9]) {
                    // The offset still moves on the frame the slot becomes idle. Slot 0 drifts
                    // left, the other slot drifts right, and both rise.
                    this.tileFrames[i] += integerFlagData[0];
                    if (this.tileFrames[i] >= integerFlagData[8]) {
                        this.tileFrames[i] = integerFlagData[9];
                    }
                    if (i == 0) {
                        this.tileOffsetsX[i] -= integerFlagData[0];
                    } else {
                        this.tileOffsetsX[i] += integerFlagData[0];
                    }
                    this.tileOffsetsY[i] -= integerFlagData[0];
                }
            }
        }
    }

    public static void showStartup() {
        confirmDialog.timer = integerFlagData[51];
        confirmDialog.setContent(StringTable.waitingText, null, null, null);
        activeScreen = confirmDialog;
        confirmDialog.showHeader = integerFlagData[0] != 0;
    }

    public static void updateTitle(int mode) {
        // The title is the prefix, the version name, a colon and the build number. Special devices
        // also get a suffix chosen by isHighDetail.
        String title = new StringBuilder(versionLabelPrefix).append(GameMidlet.versionName).append(":").append(GameMidlet.buildNumber).toString();
        if (isSpecialDevice) {
            if (!isHighDetail) {
                title = title + suffixNormal;
            } else {
                title = title + suffixSpecial;
            }
        }
        TitleDisplay.getInstance().setTitle(title);
    }

    public static void showMessageWith(String msg, int type, Object obj) {
        // The OK item is placed at a fixed point near the bottom centre and raises the given
        // action code; obj is not used.
        confirmDialog.setContent(msg, null, new MenuItem(StringTable.okLabel, instance, type, null,
                screenWidth / integerFlagData[1] - integerFlagData[38], screenHeight - integerFlagData[40]), null);
        activeScreen = confirmDialog;
    }

    @Override
    protected final void onPointerDragged(int x, int y) {
        // Moving at least entry 14 pixels from the press point on either axis turns the gesture
        // into a drag.
        if (TrigTables.abs(x - pointerStartX) >= integerFlagData[14] || TrigTables.abs(y - pointerStartY) >= integerFlagData[14]) {
            tapPending = integerFlagData[2] != 0;
        }
        pointerX = x;
        pointerY = y;
        // The trail index runs from entry 2 to entry 13 and then wraps, overwriting the oldest
        // point.
        if ((previousPointerIndex += integerFlagData[0]) > integerFlagData[13]) {
            previousPointerIndex = integerFlagData[2];
        }
        pointerTrail[previousPointerIndex] = new TouchPoint(x, y);
    }

    public static void showChoice(String text, MenuItem first, MenuItem second) {
        confirmDialog.setContent(text, first, null, second);
        activeScreen = confirmDialog;
    }

    public static boolean isInsideDrawArea(int x, int y) {
        // Accepts X across the camera span, edges included. Y may reach entry 46 pixels below the
        // view bottom, so effects just under the edge still draw.
        if (x < World.cameraX) {
            return integerFlagData[2] != 0;
        }
        if (x > World.cameraX + World.viewWidth) {
            return integerFlagData[2] != 0;
        }
        if (y < World.cameraY) {
            return integerFlagData[2] != 0;
        }
        if (y <= World.cameraY + World.viewHeight + integerFlagData[46]) {
            return integerFlagData[0] != 0;
        }
        return integerFlagData[2] != 0;
    }

    public static void showClosable(String text) {
        // A single close item raising action entry 52, which clears the input and drops the
        // overlay.
        confirmDialog.setContent(text, null, new MenuItem(StringTable.closeLabel, instance, integerFlagData[52], null), null);
        activeScreen = confirmDialog;
        confirmDialog.showHeader = integerFlagData[0] != 0;
    }

    private static void initStrings() {
        systemPropertyKey = decodeObfuscatedString(new byte[]{});
        propertyPrefix = decodeObfuscatedString(new byte[]{});
        tileImageBase = decodeObfuscatedString(new byte[]{});
        imageSuffix = decodeObfuscatedString(new byte[]{});
        spinnerImagePath = decodeObfuscatedString(new byte[]{});
        touchImagePrefix = decodeObfuscatedString(new byte[]{});
        rmsKey = decodeObfuscatedString(new byte[]{-114, 51, 10, 1, -118, -72, -6, 108, 14, -122, 0, -12});
        versionLabelPrefix = decodeObfuscatedString(new byte[]{});
        suffixNormal = decodeObfuscatedString(new byte[]{});
        suffixSpecial = decodeObfuscatedString(new byte[]{});
        layerImagePrefix = decodeObfuscatedString(new byte[]{});
        altLayerImagePath = decodeObfuscatedString(new byte[]{});
        altTopLayerImagePath = decodeObfuscatedString(new byte[]{});
        scrollImagePath = decodeObfuscatedString(new byte[]{});
        hudIconPath = decodeObfuscatedString(new byte[]{});
        altScrollImagePath = decodeObfuscatedString(new byte[]{});
        hudIconPathAlt = decodeObfuscatedString(new byte[]{});
        wideScrollImagePath = decodeObfuscatedString(new byte[]{});
        countdownPrefix = decodeObfuscatedString(new byte[]{});
        actionLabelPrefix = decodeObfuscatedString(new byte[]{});
        imageDirPrimary = decodeObfuscatedString(new byte[]{});
        imageDirSecondary = decodeObfuscatedString(new byte[]{});
        coinImagePrefix = decodeObfuscatedString(new byte[]{});
        firstOptionLabel = decodeObfuscatedString(new byte[]{});
        secondOptionLabel = decodeObfuscatedString(new byte[]{});
        constantData = decodeObfuscatedString(new byte[]{});
    }

    @Override
    protected final void onKeyReleased(int keyCode) {
        // Any release clears lastKeyCode. Keys 48 to 57 are the digit keys '0' to '9', 35 is '#'
        // and 42 is '*', and paired codes share one slot.
        lastKeyCode = integerFlagData[2];
        switch (keyCode) {
            // Direction keys only clear their held flag, while the soft, fire, digit and symbol
            // keys also raise a release flag.
            case -39:
            case -2:
                keyHeld[integerFlagData[23]] = integerFlagData[2] != 0;
                return;
            case -38:
            case -1:
                keyHeld[integerFlagData[1]] = integerFlagData[2] != 0;
                return;
            case -22:
            case -7:
                keyHeld[integerFlagData[32]] = integerFlagData[2] != 0;
                keyReleased[integerFlagData[32]] = integerFlagData[0] != 0;
                return;
            case -21:
            case -6:
                keyHeld[integerFlagData[25]] = integerFlagData[2] != 0;
                keyReleased[integerFlagData[25]] = integerFlagData[0] != 0;
                return;
            case -5:
            case 10:
                keyHeld[integerFlagData[8]] = integerFlagData[2] != 0;
                keyReleased[integerFlagData[8]] = integerFlagData[0] != 0;
                return;
            case -4:
                keyHeld[integerFlagData[21]] = integerFlagData[2] != 0;
                return;
            case -3:
                keyHeld[integerFlagData[18]] = integerFlagData[2] != 0;
                return;
            case 35:
                keyHeld[integerFlagData[24]] = integerFlagData[2] != 0;
                keyReleased[integerFlagData[24]] = integerFlagData[0] != 0;
                return;
            case 42:
                keyHeld[integerFlagData[14]] = integerFlagData[2] != 0;
                keyReleased[integerFlagData[14]] = integerFlagData[0] != 0;
                return;
            case 48:
                keyHeld[integerFlagData[2]] = integerFlagData[2] != 0;
                keyReleased[integerFlagData[2]] = integerFlagData[0] != 0;
                return;
            case 49:
                // Digit releases for '1' to '6' and '8' count only on the world screen with sound
                // enabled and no chat open, the same gate as on press apart from the input lock.
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active) {
                    keyHeld[integerFlagData[0]] = integerFlagData[2] != 0;
                    keyReleased[integerFlagData[0]] = integerFlagData[0] != 0;
                }
                return;
            case 50:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active) {
                    keyHeld[integerFlagData[1]] = integerFlagData[2] != 0;
                    keyReleased[integerFlagData[1]] = integerFlagData[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active) {
                    keyHeld[integerFlagData[13]] = integerFlagData[2] != 0;
                    keyReleased[integerFlagData[13]] = integerFlagData[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active) {
                    keyHeld[integerFlagData[18]] = integerFlagData[2] != 0;
                    keyReleased[integerFlagData[18]] = integerFlagData[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active) {
                    keyHeld[integerFlagData[8]] = integerFlagData[2] != 0;
                    keyReleased[integerFlagData[8]] = integerFlagData[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active) {
                    keyHeld[integerFlagData[21]] = integerFlagData[2] != 0;
                    keyReleased[integerFlagData[21]] = integerFlagData[0] != 0;
                }
                return;
            case 55:
                keyHeld[integerFlagData[15]] = integerFlagData[2] != 0;
                keyReleased[integerFlagData[15]] = integerFlagData[0] != 0;
                return;
            case 56:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active) {
                    keyHeld[integerFlagData[23]] = integerFlagData[2] != 0;
                    keyReleased[integerFlagData[23]] = integerFlagData[0] != 0;
                }
                return;
            case 57:
                keyHeld[integerFlagData[34]] = integerFlagData[2] != 0;
                keyReleased[integerFlagData[34]] = integerFlagData[0] != 0;
                return;
            default:
                break;
        }
    }

    public static boolean isPointerInRect(int x, int y, int w, int h) {
        if (!pointerPressed && !isTouchDown) {
            return integerFlagData[2] != 0;
        }
        // Same screen-space inclusive test as isPointInRect.
        if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h) {
            return integerFlagData[0] != 0;
        }
        return integerFlagData[2] != 0;
    }

    public static Image loadImage(String path) {
        String src;
        // The image folder depends on the display mode, with ScaledGraphics' prefix as the
        // fallback. A failed load returns null, so every caller has to check for null.
        if (Game.displayMode == integerFlagData[1]) {
            src = imageDirPrimary.concat(String.valueOf(path));
        } else if (Game.displayMode == integerFlagData[0]) {
            src = imageDirSecondary.concat(String.valueOf(path));
        } else {
            src = new StringBuilder("").append(ScaledGraphics.imagePathPrefix).append(path).toString();
        }
        Image result = null;
        try {
            result = Image.createImage(src);
        } catch (Exception e) {
        }
        return result;
    }

    public final void showCodeConfirm(String confirmLabel, String cancelLabel, short code, String value, String text) {
        SyncVector items;
        (items = new SyncVector()).addElement(code);
        items.addElement(value);
        confirmDialog.setContent(text, new MenuItem(confirmLabel, this, integerFlagData[55], items), null,
                new MenuItem(cancelLabel, this, integerFlagData[52], null));
        activeScreen = confirmDialog;
    }

    public static void clearKeys() {
        // Clears only the one-shot pressed flags and the release-touch state; held flags survive
        // until clearKeyStates.
        for (int i = integerFlagData[2]; i < integerFlagData[27]; i++) {
            keyPressed[i] = integerFlagData[2] != 0;
        }
        isTouchDown = integerFlagData[2] != 0;
    }

    public static void clearKeyStates() {
        for (int i = integerFlagData[2]; i < integerFlagData[27]; i++) {
            keyHeld[i] = integerFlagData[2] != 0;
        }
    }

    @Override
    protected final void onPointerPressed(int x, int y) {
        // Records the start point that onPointerDragged measures against, and refreshes
        // lastInputTime for canInputNow and the idle exit.
        pointerPressed = integerFlagData[0] != 0;
        tapPending = integerFlagData[0] != 0;
        lastInputTime = System.currentTimeMillis();
        pointerStartX = x;
        pointerStartY = y;
        pointerX = x;
        pointerY = y;
    }

    public static void clearPendingInput() {
        // Each panel is null-checked because this can run before initScreens has created it. Mode
        // entry 51 is the mode the boxes return to after input.
        if (inputBoxA != null) {
            inputBoxA.box.setMode(integerFlagData[51]);
        }
        if (inputDialog != null) {
            inputDialog.optionA.setMode(integerFlagData[51]);
            inputDialog.optionB.setMode(integerFlagData[51]);
        }
        activeScreen = null;
    }

    public static GameCanvas getInstance() {
        // The constructor also assigns instance, so a canvas built directly is returned here as
        // well.
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    public final void requestReset() {
        // Unpauses and defers the reset to the loop thread, where run() calls resetGame on its
        // next pass.
        isPaused = integerFlagData[2] != 0;
        this.resetPending = integerFlagData[0] != 0;
    }

    @Override
    protected final void onKey(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        // lastKeyCode records only the key codes in the listed ranges and single values; other
        // keys leave it as it was.
        if (keyCode >= integerFlagData[36] && keyCode <= integerFlagData[41] || keyCode >= integerFlagData[42] && keyCode <= integerFlagData[43]
                || keyCode == integerFlagData[14] || keyCode == integerFlagData[23] || keyCode == integerFlagData[32] || keyCode == integerFlagData[44]) {
            lastKeyCode = keyCode;
        }
        // An open overlay takes the key on its own: the current screen and the key arrays never
        // see it, and lastKeyCode is cleared.
        if (activeScreen != null) {
            activeScreen.onKeyPressed(keyCode);
            lastKeyCode = integerFlagData[2];
            return;
        }
        // The screen's onKey runs before the key arrays are updated, so during that call the
        // arrays still show the previous state.
        currentScreen.onKey(keyCode);
        switch (keyCode) {
            case -39:
            case -2:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyHeld[integerFlagData[23]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[23]] = integerFlagData[0] != 0;
                return;
            case -38:
            case -1:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyHeld[integerFlagData[1]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[1]] = integerFlagData[0] != 0;
                return;
            case -22:
            case -7:
                keyHeld[integerFlagData[32]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[32]] = integerFlagData[0] != 0;
                return;
            case -21:
            case -6:
                keyHeld[integerFlagData[25]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[25]] = integerFlagData[0] != 0;
                return;
            case -5:
            case 10:
                // With chat open, fire forwards action entry 45 to the chat session and sets no
                // key flags.
                if (ChatSession.getInstance().active) {
                    ChatSession.getInstance().handleEvent(integerFlagData[45], null);
                    return;
                }
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                if (!World.isBusy()) {
                    Game.setMenuVisible(integerFlagData[2] != 0);
                }
                keyHeld[integerFlagData[8]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[8]] = integerFlagData[0] != 0;
                return;
            case -4:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyHeld[integerFlagData[21]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[21]] = integerFlagData[0] != 0;
                return;
            case -3:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyHeld[integerFlagData[18]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[18]] = integerFlagData[0] != 0;
                return;
            case 35:
                keyHeld[integerFlagData[24]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[24]] = integerFlagData[0] != 0;
                return;
            case 42:
                keyHeld[integerFlagData[14]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[14]] = integerFlagData[0] != 0;
                return;
            case 48:
                keyHeld[integerFlagData[2]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[2]] = integerFlagData[0] != 0;
                return;
            case 49:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active) {
                    keyHeld[integerFlagData[0]] = integerFlagData[0] != 0;
                    keyPressed[integerFlagData[0]] = integerFlagData[0] != 0;
                }
                return;
            case 50:
                // Keys '2', '4', '5', '6' and '8' also respect World.inputLocked on press, while
                // their releases ignore it.
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active && !World.inputLocked) {
                    keyHeld[integerFlagData[1]] = integerFlagData[0] != 0;
                    keyPressed[integerFlagData[1]] = integerFlagData[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active) {
                    keyHeld[integerFlagData[13]] = integerFlagData[0] != 0;
                    keyPressed[integerFlagData[13]] = integerFlagData[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active && !World.inputLocked) {
                    keyHeld[integerFlagData[18]] = integerFlagData[0] != 0;
                    keyPressed[integerFlagData[18]] = integerFlagData[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active && !World.inputLocked) {
                    keyHeld[integerFlagData[8]] = integerFlagData[0] != 0;
                    keyPressed[integerFlagData[8]] = integerFlagData[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active && !World.inputLocked) {
                    keyHeld[integerFlagData[21]] = integerFlagData[0] != 0;
                    keyPressed[integerFlagData[21]] = integerFlagData[0] != 0;
                }
                return;
            case 55:
                keyHeld[integerFlagData[15]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[15]] = integerFlagData[0] != 0;
                return;
            case 56:
                if (currentScreen == World.screen && soundEnabled && !ChatSession.getInstance().active && !World.inputLocked) {
                    keyHeld[integerFlagData[23]] = integerFlagData[0] != 0;
                    keyPressed[integerFlagData[23]] = integerFlagData[0] != 0;
                }
                return;
            case 57:
                keyHeld[integerFlagData[34]] = integerFlagData[0] != 0;
                keyPressed[integerFlagData[34]] = integerFlagData[0] != 0;
                return;
            default:
                break;
        }
    }

    public static void showThreeChoice(String text, int action, Object data, int cancelAction, Object cancelData) {
        actionLabelPrefix.concat(String.valueOf(cancelAction));
        // The accept item and the unlabelled middle item raise the same action with the same data;
        // the cancel item carries its own code and data.
        confirmDialog.setContent(text, new MenuItem(StringTable.acceptLabel, instance, action, data), new MenuItem("", instance, action, data),
                new MenuItem(StringTable.cancelLabel, instance, cancelAction, cancelData));
        activeScreen = confirmDialog;
    }

    public static boolean isDragging;
    public static boolean[] loadedFlags;
    public static javax.microedition.lcdui.Image[] cornerImages;
    public static int hudTop;
    public static int firstImageHeight;
    public static boolean isSmallDevice;
    public static boolean isFocused;
    public static int pendingRepaintCount;
    public static boolean hasPointerA;
    public static int lastLoadedLevel;
    public static FrameRenderer fontRenderer;
    public static boolean isTimerActive;
    public static void showDialogWithActions(String text, MenuItem first, MenuItem second) {
        showChoice(text, first, second);
    }
    public static void showVersionInfo(int version) {
        showStartup();
    }
    public static void showMainMenu() {
        // Makes the map screen the current screen and sets the canvas as the displayed screen.
        currentScreen = mapScreen;
        lib.Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
    public static void showDialogWith(String text, MenuItem item) {
        showMessageWithItem(text, item);
    }
    public void setPaused() {
        // While paused, run() skips the current screen's tick and paint skips its render, but
        // handleInput and the overlay keep running.
        isPaused = true;
    }
    public static void showScreen(String text) {
        showMessage(text);
    }
    public void pauseGame() {
        setPaused();
    }
}
