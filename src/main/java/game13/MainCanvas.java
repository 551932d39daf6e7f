/*
 * Runs the game's main canvas. A static initializer unpacks the string and integer constants. The
 * constructor sizes the screen, detects pointer and platform features and preloads images, and
 * start24 launches a thread whose run loop advances timers, updates the current screen and
 * overlay, repaints and sleeps to hold a frame rate. The overridden PanelBase input hooks record
 * the pointer position and fill keysDown, keyHeld and keyAllowed for screens to poll, while
 * onEvent turns MenuItem commands into PacketSender requests and dismisses overlays through
 * clearSelections. loadStage computes the parallax rows and images that drawBoard paints, and
 * nearly every constant and flag comes from intPool, so that pool must be filled before any other
 * code runs.
 */
package game13;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps almost all of its state in statics, so other classes can read the screen size, input and
 * active overlay without holding a reference. The single object is published in instance so that
 * MenuItems created anywhere can route their commands back to onEvent. It implements Listener
 * through onEvent and Runnable through run.
 */
public final class MainCanvas extends PanelBase implements Listener,
        Runnable {
    public static boolean tutorialActive;
    private static String otherBottomImageName;
    public static boolean running;
    private static boolean useLayers;
    /**
     * Widths of the loaded tileImages. drawBoard uses each one as both the wrap modulus and the
     * step, so a layer repeats with no gaps or overlaps.
     */
    private static int[] tileSizes;
    private static int[] pointerIds;
    private static String altLayerImageName;
    private static String pathPrefixMode1;
    private static String firstMenuLabel;
    private static Image[] tileImages;
    /**
     * Holds the last key code that scrollTo accepted from its listed ranges. select resets it to
     * intPool[2], and so does an active overlay whenever it consumes a key.
     */
    public static int lastKey;
    public static TextDialog inputScreen;
    private static String platformPrefix;
    /**
     * Per-slot key state written by scrollTo and cleared as a whole by clearKeys. Its length is
     * intPool[27], the same as keyHeld and keyAllowed. Slot indexes are pool entries, and several
     * key codes share one slot.
     */
    public static boolean[] keysDown;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Incremented once per run-loop iteration and wrapped back to intPool[2] after it passes
     * intPool[11]. It drives the board flash, the icon frames, the scroll sprite rates and the
     * idle-exit check.
     */
    public static int frameCounter;
    public static boolean pointerPressed;
    public static LevelMenu menuScreen;
    private static int pieceOffsetY;
    public static boolean hasTimer;
    /**
     * The run loop lowers this by intPool[0] on each frame while it is positive, and leaves it
     * alone at zero or below.
     */
    public static int cooldown;
    private static boolean isSpecialPlatform;
    public static int pointerY;
    /**
     * Right-shift applied to World.scrollX for each layer in drawBoard. A larger shift makes that
     * layer scroll more slowly than the world.
     */
    private static int[] tileCols;
    /**
     * Written only by select, in the same slots as keyAllowed, and with the flag that scrollTo
     * writes into keysDown.
     */
    private static boolean[] keyHeld;
    public static MenuScreen inputHandler;
    private static String timerTextPrefix;
    public static boolean shaking;
    public static boolean slowTick;
    private static String imageSuffix;
    private static long lastFastTick;
    private static Image[] tileImages2;
    /**
     * Set by resume and consumed by the run loop, which calls resetGame on the game thread.
     * resetGame clears it first, so each request resets once.
     */
    private boolean pendingRedraw;
    /**
     * Frames for the two cell animations, indexed [slot][frame]. The second dimension, intPool[8],
     * equals the frame limit in updateCells, so drawCells never indexes past it. The null guard in
     * the constructor loads it only once per process.
     */
    private static Image[][] tileGrid;
    public static int pieceCount;
    /**
     * Two-entry slot table used by pressKey. An entry equal to intPool[9] marks a free slot, and
     * pressKey writes intPool[2] there when it claims the slot.
     */
    private static int[] pointerSlots;
    private static String altScrollImageName;
    public static boolean quaking;
    public static Tooltip dialogScreen;
    private static String bigImagePrefix;
    private ScaledGraphics drawer = new ScaledGraphics();
    private static String altTopLayerImageName;
    private int[] cellX;
    /**
     * Integer constants unpacked from intPoolData by initIntPool. Nearly every index, size, color
     * and flag in this class is read from here. Boolean flags are derived by testing an entry
     * against zero, and intPool[0] and intPool[2] play opposite roles throughout, as in pressKey's
     * success and failure results.
     */
    private static int[] intPool;
    public static boolean debugMode;
    public static int flashLevel;
    /**
     * X positions of the scroll sprites. loadStage sizes and fills this array and animateScroll
     * advances it; drawBoard reads it together with scrollY.
     */
    private static int[] scrollX;
    public static int halfWidth;
    public static MenuScreen2 splashScreen;
    public static Image bannerImage;
    /**
     * Stage index set by loadStage. It selects which drawBoard branch runs and which images and
     * row rules apply.
     */
    public static int currentStage;
    private static String cellImagePrefix;
    private static String effectImagePrefix;
    public static boolean blinkFlag;
    public static int topMargin;
    public static volatile int frameSerial;
    private static String platformPropertyKey;
    /**
     * The rowY fields are the vertical draw positions of the parallax layers. loadStage computes
     * them, stacking each row above the one below by the layer image heights, and drawBoard reads
     * them.
     */
    private static int rowYc;
    public static boolean lowMemory;
    private static String bottomImageName;
    /**
     * Timestamp cached by the run loop only while the countdown is active, then compared with
     * lastTimerTick.
     */
    public static long currentTime;
    private static int rowYd;
    public static boolean pendingFlag;
    public static boolean pointerHeld;
    /**
     * The dialog currently in front. While it is non-null it receives update, render and key input
     * ahead of the current screen. Setting it to null is how every handler here dismisses it.
     */
    public static Unit2 activeOverlay;
    public static long lastTimerTick;
    public static Image[] bigImages;
    public static boolean threadRunning;
    private static String layerImagePrefix;
    private static String iconImageName;
    private static String addressPrefix;
    public static boolean hasPointer;
    private static int rowYz;
    /**
     * Seconds left on the on-screen countdown. The run loop removes one per 1000 ms while it is
     * positive, and paint shows the countdown box only while it is positive.
     */
    public static int timeLeft;
    private static String choiceLabelPrefix;
    public static RenderHelper renderer;
    private static String otherScrollImageName;
    public static boolean dragged;
    /**
     * Time of the last press or key event, stamped by layout and scrollTo. recentlyTapped and the
     * idle exit in run both read it. It starts at 0, so any check made before the first input sees
     * a very large gap.
     */
    private static long lastInputTime;
    /**
     * Top edge of the layered background. drawBoard fills the area above it with layerTone, and
     * loadStage derives pieceOffsetY and the scroll sprite heights from it.
     */
    private static int baseY;
    public static boolean allKeysClear;
    public static Image[] fallbackImages;
    private static Image scrollImage;
    private static String addressSuffix;
    private static int[] scrollY;
    /**
     * Current frame of each cell slot, or intPool[9] when the slot is idle. pressCell starts a
     * slot, updateCells advances and frees it, and drawCells reads it.
     */
    private int[] cellState;
    private static int bannerX;
    private static int rowYbA;
    public static boolean[] keyAllowed;
    private static String pathPrefixMode2;
    public static int pressY;
    private static Image iconImage;
    public static Image cursorImage;
    /**
     * Ring index into touchPoints. resize advances it and wraps it to intPool[2] after it passes
     * intPool[13].
     */
    private static int pointerIndex;
    private static int[] pointerTimes;
    public static MenuScreen3 currentScreen;
    /**
     * Packed source for intPool, with four chars per int. initStrings must set it before
     * initIntPool reads it.
     */
    private static String intPoolData;
    private static String scrollImageName;
    /**
     * Background fill color for the current stage. It comes from CfgTables.stageColors, or is
     * intPool[2] in simple mode.
     */
    private static int layerTone;
    public static int pointerX;
    public static boolean paused;
    private static int rowYa;
    public static GameScreen gameScreen;
    public static int pressX;
    private static int rowYb;
    public static ChoiceDialog textFields;
    public static MainCanvas instance;
    public static PanelPainter panelPainter;
    /**
     * Countdown that tickMenu consumes while quaking is set.
     */
    public static int menuTimer;
    private static String debugAddressSuffix;
    public static int halfHeight;
    static String recordKey;
    private static long lastSlowTick;
    private static String secondMenuLabel;
    /**
     * Recent pointer positions recorded by resize, sized intPool[18].
     */
    private static Point2[] touchPoints;
    private static Image bottomImage;
    private int[] cellY;

    static {
        // The order here is required. initStrings decodes intPoolData, initIntPool unpacks it, and
        // every later line reads intPool, so moving either call down would hit a null pool.
        initStrings();
        initIntPool();
        lowMemory = (intPool[2] != 0);
        tutorialActive = (intPool[0] != 0);
        debugMode = (intPool[0] != 0);
        quaking = (intPool[2] != 0);
        hasPointer = (intPool[2] != 0);
        // All three key arrays share length intPool[27]. clearKeys and clearKeyAllowed loop over
        // exactly that range.
        keysDown = new boolean[intPool[27]];
        keyHeld = new boolean[intPool[27]];
        keyAllowed = new boolean[intPool[27]];
        touchPoints = new Point2[intPool[18]];
        inputHandler = new MenuScreen();
        new SyncVector();
        pointerIndex = intPool[2];
        bigImages = new Image[intPool[1]];
        currentStage = intPool[9];
        lastInputTime = 0L;
        new SyncVector();
        running = (intPool[2] != 0);
    }

    /**
     * Must run after the static initializer and once GameCanvas.instance exists. It registers this
     * object as the canvas listener, then derives layout and loads resources in an order where
     * later steps read the results of earlier ones.
     */
    public MainCanvas() {
        // Full-screen mode is set before the column and row counts are read, so the stored size
        // matches the chosen mode.
        GameCanvas.instance.setFullScreenMode(intPool[0] != 0);
        GameCanvas.instance.setListener(this);
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        // The half sizes divide by intPool[1]. initScreens recomputes them together with the full
        // size.
        halfWidth = screenWidth / intPool[1];
        halfHeight = screenHeight / intPool[1];

        // If the system property value starts with platformPrefix (indexOf returns 0),
        // isSpecialPlatform takes bit 0 of intPool[0]; otherwise, including a missing property, it
        // takes bit 0 of intPool[2]. sendKey appends an address suffix only when this flag is set.
        String platform = System.getProperty(platformPropertyKey);
        if (platform != null && platform.indexOf(platformPrefix) == 0) {
            isSpecialPlatform = ((intPool[0] & 1) != 0);
        } else {
            isSpecialPlatform = ((intPool[2] & 1) != 0);
        }
        // The pointer-only flags depend on width thresholds: pointerHeld is set only when
        // screenWidth reaches intPool[3], and shaking only when it is below intPool[4].
        if (GameCanvas.instance.hasPointerEvents()) {
            hasPointer = (intPool[0] != 0);
            if (screenWidth >= intPool[3]) {
                pointerHeld = (intPool[0] != 0);
            }
            if (screenWidth < intPool[4]) {
                shaking = (intPool[0] != 0);
            }
        }

        dialogScreen = new Tooltip();
        // Short screens get a different panel border and menu offset. This must happen before
        // PanelPainter is built and MenuScreen3.updateLayout runs, so both see the adjusted
        // values.
        if (screenHeight <= intPool[5]) {
            PanelPainter.borderWidth = intPool[6];
            MenuScreen3.offsetY = intPool[7];
        }
        renderer = new RenderHelper();
        // instance is published before the resource loads below, so any MenuItem or getInstance
        // call made from here on targets this object.
        instance = this;

        // Requests a collection just before the panel painter and the image loads allocate.
        System.gc();
        panelPainter = new PanelPainter();

        if (!lowMemory) {
            // The static tileGrid is filled only when it is still null, so a second construction
            // reuses the frames that are already loaded.
            if (tileGrid == null) {
                tileGrid = new Image[intPool[1]][intPool[8]];
                int i = intPool[2];
                while (i < intPool[1]) {
                    int j = intPool[2];
                    while (j < intPool[8]) {
                        // Frame files are named prefix + slot + frame + suffix. For example, slot
                        // 1 frame 3 gives cellImagePrefix followed by "13" and imageSuffix.
                        tileGrid[i][j] = loadImage(new StringBuilder(
                                cellImagePrefix).append(i).append(j).append(
                                imageSuffix).toString());
                        j++;
                    }
                    i++;
                }
            }
            cellX = new int[intPool[1]];
            cellY = new int[intPool[1]];
            cellState = new int[intPool[1]];
            // Both cell slots start idle by holding the intPool[9] marker.
            cellState[intPool[2]] = cellState[intPool[0]] = intPool[9];
        }
        initCells();
        StringTable.load(intPool[2]);
        TileMap.loadImages();
        MainCanvas.iconImage = loadImage(iconImageName);
        // With pointer support, the big images are loaded and the first one's width and height are
        // stored in topMargin and pieceCount.
        if (hasPointer) {
            int i = intPool[2];
            while (i < intPool[1]) {
                bigImages[i] = loadImage(new StringBuilder(
                        bigImagePrefix).append(i).append(imageSuffix).toString());
                i++;
            }
            topMargin = ScaledGraphics.imageWidth(bigImages[intPool[2]]);
            pieceCount = ScaledGraphics.imageHeight(bigImages[intPool[2]]);
            ScaledGraphics.imageWidth(bigImages[intPool[0]]);
            ScaledGraphics.imageHeight(bigImages[intPool[0]]);
        } else if (RMS.loadInt(recordKey) == intPool[0]) {
            lowMemory = (intPool[0] != 0);
        }
        SpriteCache.loadImages();
        if (GameCanvas.instance.hasPointerEvents()) {
            new SyncVector();
        }
        MenuScreen3.updateLayout();
        splashScreen = new MenuScreen2();
    }

    /**
     * Rebuilds the screen objects that onEvent and the run loop reference through gameScreen,
     * menuScreen, inputScreen and textFields. It re-reads the canvas size first, so the screens
     * and half sizes match the current dimensions.
     */
    public static void initScreens() {
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        halfWidth = screenWidth / intPool[1];
        halfHeight = screenHeight / intPool[1];
        gameScreen = new GameScreen();
        menuScreen = new LevelMenu();
        new ExtraScreen();
        inputScreen = new TextDialog();
        textFields = new ChoiceDialog();
    }

    /**
     * While quaking is set, each call lowers menuTimer by intPool[0], and quaking takes the
     * intPool[2] flag once the timer drops below zero. This is what ends drawBoard's flashing
     * branch.
     */
    public static void tickMenu() {
        if (quaking) {
            menuTimer -= intPool[0];
            if (menuTimer < 0) {
                quaking = (intPool[2] != 0);
            }
        }
    }

    /**
     * Starts a thread that runs the game loop. Each call starts another loop working on the same
     * statics, so it is meant to be called once.
     */
    public final void start24() {
        new Thread(this).start();
    }

    /**
     * Claims a pointer slot. It takes slot intPool[2] if that entry holds the idle marker
     * intPool[9], otherwise it tries slot intPool[0]. If the chosen slot is busy it reports
     * failure without overwriting anything. On success the id and time are stored beside the slot.
     */
    public static boolean pressKey(int id, int time) {
        if (lowMemory) {
            return (intPool[2] != 0);
        }
        int slot = pointerSlots[intPool[2]] == intPool[9] ? intPool[2]
                : intPool[0];
        if (pointerSlots[slot] != intPool[9]) {
            return (intPool[2] != 0);
        }
        pointerSlots[slot] = intPool[2];
        pointerIds[slot] = id;
        pointerTimes[slot] = time;
        return (intPool[0] != 0);
    }

    /**
     * Starts a cell animation. A _pressed value equal to intPool[0] selects slot intPool[2], and
     * any other value selects slot intPool[0]. A busy slot rejects the request instead of
     * restarting. On success the frame becomes intPool[2] and the position is stored for
     * updateCells and drawCells.
     */
    public final boolean pressCell(int _pressed, int _x, int _y) {
        if (lowMemory) {
            return (intPool[2] != 0);
        }
        int slot = _pressed == intPool[0] ? intPool[2]
                : intPool[0];
        if (cellState[slot] != intPool[9]) {
            return (intPool[2] != 0);
        }
        cellState[slot] = intPool[2];
        cellX[slot] = _x;
        cellY[slot] = _y;
        return (intPool[0] != 0);
    }

    /**
     * Central sink for MenuItem commands. Each case reads the dialog text fields or the payload in
     * data, sends the matching PacketSender request and usually calls clearSelections to reset
     * input modes and dismiss the overlay. The payload type is fixed per case, so a data object of
     * the wrong type throws ClassCastException out of this method.
     */
    @Override
    public final void onEvent(int event, Object data) {
        switch (event) {
            // Cases 1608 and 16081 send the same two text fields and differ only in the trailing
            // byte, intPool[2] versus intPool[0].
            case 1608:
                PacketSender.getInstance().sendNamedWithByte(
                        textFields.firstField.getText(), textFields.secondField.getText(),
                        (byte) intPool[2]);
                clearSelections();
                return;
            // Ends with break rather than return, so after sending, control still reaches the
            // UpdateChecker comparisons below the switch with this event code.
            case 1700:
                PacketSender.getInstance().sendShortStringByte(
                        (short) intPool[12],
                        inputScreen.textBox.getText(), World.frameCode);
                clearSelections();
                break;
            case 2024:
                GameStarter.instance.sendRequest();
                return;
            case 8880:
                clearSelections();
                splashScreen.enter();
                return;
            case 8881: {
                String url = (String) data;
                GameUtil.openUrl(url);
                activeOverlay = null;
                return;
            }
            case 8882:
                activeOverlay = null;
                return;
            // Expects the two-element SyncVector that showPayment builds: the Short amount at
            // index intPool[2] and the title string at index intPool[0], in the order showPayment
            // adds them.
            case 8883: {
                short code2 = ((Short) ((SyncVector) data)
                        .elementAt(intPool[2]))
                        .shortValue();
                String url2 = (String) ((SyncVector) data)
                        .elementAt(intPool[0]);
                GameUtil.showDialog(url2, code2);
                activeOverlay = null;
                return;
            }
            case 8884:
                clearSelections();
                menuScreen.enter();
                return;
            // Calls notifyDestroyed and then System.exit with status intPool[9]. Case 8898 below
            // only notifies.
            case 8885:
                GameMidlet.instance.notifyDestroyed();
                System.exit(intPool[9]);
                return;
            // Asks for confirmation. The confirm item sends intPool[58], and cancel sends
            // intPool[52], the dismiss command also used by showDefault, showInfo and showPayment.
            case 8886:
                showChoice(StringTable.confirmPrompt,
                        new MenuItem(StringTable.confirmLabel,
                                instance,
                                intPool[58], null),
                        new MenuItem(StringTable.cancelLabel,
                                instance,
                                intPool[52], null));
                return;
            case 8887: {
                clearSelections();
                int buyId = ((Integer) data).intValue();
                PacketSender.getInstance().sendBuy(buyId);
                return;
            }
            case 8888: {
                int shopSlot = ((Integer) data).intValue();
                PacketSender.getInstance().sendShopSlot(shopSlot);
                clearSelections();
                return;
            }
            case 8889: {
                String accountName = (String) data;
                clearSelections();
                PacketSender.getInstance()
                        .sendAccountName(accountName);
                return;
            }
            case 8890:
                clearSelections();
                PacketSender
                        .getInstance().sendByteO2((Integer) data);
                return;
            case 8891:
                PacketSender.getInstance().sendByteO2(
                        intPool[2]);
                activeOverlay = null;
                return;
            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                Session.shutdown();
                return;
            // Cases 9996 and 10792 both enter a fresh GameOverScreen.
            case 9996:
                new GameOverScreen().enter();
                return;
            case 10792:
                new GameOverScreen().enter();
                return;
            case 16081:
                PacketSender.getInstance().sendNamedWithByte(
                        textFields.firstField.getText(), textFields.secondField.getText(),
                        (byte) intPool[0]);
                clearSelections();
                return;
            case 88810: {
                int actionId = ((Integer) data).intValue();
                clearSelections();
                PacketSender.getInstance().sendIntAction(actionId);
                return;
            }
            case 88811:
                clearSelections();
                PacketSender.getInstance().sendSimpleRequest();
                return;
            case 88812: {
                Unit unit = (Unit) data;
                clearSelections();
                PacketSender.getInstance().sendIntR(unit.typeId);
                return;
            }
            case 88813: {
                clearSelections();
                ItemEntry[] items = (ItemEntry[]) data;
                PacketSender.getInstance().sendItems(items);
                return;
            }
            case 88814: {
                ItemEntry[] items = (ItemEntry[]) data;
                clearSelections();
                PacketSender.getInstance().sendOtherItems(items);
                return;
            }
            case 88815: {
                World.getInstance();
                World.refreshAll();
                return;
            }
            case 88816:
                PacketSender.getInstance().sendTwoStrings(
                        textFields.firstField.getText(), textFields.secondField.getText());
                clearSelections();
                return;
            // When the current unit has an owner, that owner's player id is sent; otherwise
            // intPool[2] is sent in its place. The selected menu index is sent in both cases.
            case 88817:
                if (Unit.getInstance().owner != null) {
                    PacketSender
                            .getInstance()
                            .sendThreeBytes(
                                    (byte) intPool[2],
                                    Unit.getInstance().owner.info.playerId,
                                    inputHandler.selectedIndex,
                                    intPool[2]);
                    return;
                }
                PacketSender
                        .getInstance()
                        .sendThreeBytes(
                                (byte) intPool[2],
                                intPool[2],
                                inputHandler.selectedIndex,
                                intPool[2]);
                return;
            case 88818: {
                short code = ((Short) data).shortValue();
                PacketSender.getInstance().sendShortText(code,
                        inputScreen.textBox.getText());
                clearSelections();
                return;
            }
            case 88819: {
                short key = ((Short) data).shortValue();
                PacketSender.getInstance().sendShortE(key);
                World.getInstance().refreshView();
                return;
            }
            // Expects a String array of dialog options and does nothing while the unit has no
            // owner.
            case 88820: {
                String[] options = (String[]) data;
                if (Unit.getInstance().owner == null) {
                    return;
                }
                // The selection is captured now, before setItems replaces the menu, so each new
                // item carries the index that led to this dialog.
                Integer dialogId = new Integer(inputHandler.selectedIndex);
                // With at most intPool[0] options there is nothing to pick. A speech bubble is
                // created for the owner and the reply is sent at once.
                if (options.length <= intPool[0]) {
                    SpeechBubble.create("", intPool[0],
                            Unit
                                    .getInstance().owner);
                    PacketSender
                            .getInstance()
                            .sendThreeBytes(
                                    (byte) intPool[2],
                                    Unit.getInstance().owner.info.playerId,
                                    dialogId.intValue(),
                                    intPool[2]);
                    return;
                }
                // Builds one MenuItem per option, reading from index ci + intPool[0] and stopping
                // at length - intPool[0]. Each item sends command intPool[59] with the captured
                // dialogId. The new list replaces the menu and its first item is selected.
                SyncVector custItems = new SyncVector();
                int ci = intPool[2];
                while (ci < options.length - intPool[0]) {
                    custItems.addElement(new MenuItem(
                            options[ci + intPool[0]],
                            instance, intPool[59],
                            dialogId));
                    ci++;
                }
                inputHandler.setItems(custItems);
                inputHandler.selectFirst();
                return;
            }
            // Sends the command from data, with the current menu index as the last value instead
            // of intPool[2].
            case 88821: {
                int cmd = ((Integer) data).intValue();
                SpeechBubble.create("", intPool[0],
                        Unit
                                .getInstance().owner);
                PacketSender
                        .getInstance()
                        .sendThreeBytes(
                                (byte) intPool[2],
                                Unit.getInstance().owner.info.playerId,
                                cmd,
                                inputHandler.selectedIndex);
                return;
            }
            case 88822:
                SpeechBubble.create("", intPool[0],
                        Unit
                                .getInstance().owner);
                PacketSender
                        .getInstance()
                        .sendThreeBytes(
                                (byte) intPool[2],
                                Unit.getInstance().owner.info.playerId,
                                inputHandler.selectedIndex,
                                intPool[2]);
                return;
            // Cases 88823 to 88828 each show one fixed StringTable message in a default OK dialog.
            case 88823:
                showDefault(StringTable.event88823Text);
                return;
            case 88824:
                showDefault(StringTable.event88824Text);
                return;
            case 88825:
                showDefault(StringTable.event88825Text);
                return;
            case 88826:
                showDefault(StringTable.event88826Text);
                return;
            case 88827:
                showDefault(StringTable.event88827Text);
                return;
            case 88828:
                showDefault(StringTable.event88828Text);
                return;
            // Empty input is ignored and leaves the dialog open. Otherwise the text and the
            // Integer payload are sent, and a blocking wait dialog replaces the overlay.
            case 88829: {
                String gemStr;
                if ((gemStr = inputScreen.textBox.getText()).equals("")) {
                    return;
                }
                PacketSender.getInstance().sendIntString(gemStr,
                        ((Integer) data).intValue());
                showInfo(StringTable.waitText);
                return;
            }
            case 88830: {
                int pinId = ((Integer) data).intValue();
                clearSelections();
                PacketSender.getInstance().sendPinId(pinId);
                return;
            }
            case 88831: {
                int entityId = ((Integer) data).intValue();
                clearSelections();
                PacketSender.getInstance().sendEntityId(entityId);
                return;
            }
            // Non-empty text is sent. Empty text breaks out of the switch instead, so the
            // UpdateChecker comparisons below then run with this event code.
            case 88832: {
                String text = inputScreen.textBox.getText();
                clearSelections();
                if (!text.equals("")) {
                    PacketSender.getInstance().sendStringK(text);
                    return;
                }
                break;
            }
            // Accepts only 0 <= deposit <= Unit count. For example, with a count of 50, an input
            // of 50 is sent and 51 shows the warning. Non-numeric text is dropped silently by the
            // catch, and empty text breaks to the UpdateChecker checks.
            case 88833: {
                String depositStr = inputScreen.textBox.getText();
                clearSelections();
                if (!depositStr.equals("")) {
                    try {
                        int deposit = Integer.parseInt(depositStr);
                        if (Unit.getInstance().count >= deposit
                                && deposit >= 0) {
                            PacketSender.getInstance().sendDeposit(deposit);
                            return;
                        }
                        MessageQueue.showStyled(StringTable.invalidAmountText,
                                intPool[31],
                                BitmapFont.warningFont);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            // Only positive quantities are sent. Zero, negative values and unparsable text are
            // dropped without any message.
            case 88834: {
                String qtyStr = inputScreen.textBox.getText();
                clearSelections();
                if (!qtyStr.equals("")) {
                    try {
                        int qty;
                        if ((qty = Integer.parseInt(qtyStr)) <= 0) {
                            return;
                        }
                        PacketSender.getInstance().sendQuantity(qty);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            // The slot index is parsed outside any try, so a non-numeric payload throws. An
            // unparsable count stays 0 and is rejected. The count must lie strictly between 0 and
            // the slot depth: with depth 5, counts 1 to 4 are sent and 5 shows invalidCountText.
            case 88835: {
                int slotIndex = Integer.parseInt((String) data);
                int count = 0;
                try { count = Integer.parseInt(inputScreen.textBox.getText()); } catch (Exception e1) {}
                activeOverlay = null;
                if (count > 0
                        && count < Unit.getInstance().activeSlots[slotIndex].depth) {
                    PacketSender.getInstance().sendByteInt(
                            slotIndex, count);
                    return;
                }
                showDefault(StringTable.invalidCountText);
                return;
            }
            // Switches the text box to input mode intPool[21] before showing the number prompt.
            // clearSelections later restores mode intPool[51].
            case 88836:
                inputScreen.textBox.setInputMode(intPool[21]);
                inputScreen.setContent(StringTable.numberPrompt, new MenuItem(
                        StringTable.submitLabel, instance,
                        intPool[60], null),
                        intPool[0]);
                return;
            case 88837: {
                String idText = inputScreen.textBox.getText();
                clearSelections();
                try {
                    PacketSender.getInstance().sendIntQ(Integer.parseInt(idText.trim()));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Both fields are trimmed and must be at least intPool[21] characters long. Values
            // below intPool[61] show valueTooSmallText, parse failures show invalidNumberText and
            // short input shows inputTooShortText, so each failure has its own message.
            case 88838: {
                String typeIdStr = textFields.firstField.getText().trim();
                String count2 = textFields.secondField.getText().trim();
                clearSelections();
                if (typeIdStr.length() >= intPool[21]
                        && count2.length() >= intPool[21]) {
                    try {
                        int typeIdVal = Integer.parseInt(typeIdStr);
                        int countVal = Integer.parseInt(count2);
                        if (typeIdVal >= intPool[61]
                                && countVal >= intPool[61]) {
                            PacketSender.getInstance().sendIntPair(
                                    typeIdVal,
                                    countVal);
                            return;
                        }
                        showDefault(StringTable.valueTooSmallText);
                        return;
                    } catch (Exception e) {
                        showDefault(StringTable.invalidNumberText);
                        return;
                    }
                }
                showDefault(StringTable.inputTooShortText);
                return;
            }
            // Parses only to validate. The unparsed text, not the int, becomes the payload of the
            // confirm choice that sends intPool[62].
            case 88839: {
                String gemCount = inputScreen.textBox.getText();
                clearSelections();
                try {
                    Integer.parseInt(gemCount);
                    showTwoChoice(StringTable.confirmNumberText, intPool[62],
                            gemCount,
                            intPool[52], null);
                    return;
                } catch (Exception e) {
                    MessageQueue.showStyled(StringTable.notNumberText,
                            intPool[31], BitmapFont.warningFont);
                    return;
                }
            }
            case 88840: {
                Unit unit = (Unit) data;
                clearSelections();
                PacketSender.getInstance().sendIntF(unit.typeId);
                return;
            }
            case 88841: {
                Unit unit = (Unit) data;
                clearSelections();
                PacketSender.getInstance().sendIntB(unit.typeId);
                return;
            }
            case 88842:
                PacketSender.getInstance().sendSimpleO();
                return;
            case 88843: {
                String text = inputScreen.textBox.getText();
                clearSelections();
                if (text.equals("")) {
                    showDefault(StringTable.emptyInputText);
                    return;
                }
                PacketSender.getInstance().sendText(text);
                return;
            }
            case 888181: {
                short type = ((Short) data).shortValue();
                PacketSender.getInstance().sendShortString(
                        type,
                        inputScreen.textBox.getText());
                clearSelections();
                return;
            }
            // The length test against intPool[21] is combined with the empty test, so empty text
            // is reported as too short. Parse failures show invalidNumberText.
            case 888361: {
                String numStr = inputScreen.textBox.getText();
                clearSelections();
                if (numStr.length() >= intPool[21]
                        && !numStr.equals("")) {
                    try {
                        PacketSender.getInstance().sendIntE(Integer.parseInt(numStr));
                        return;
                    } catch (Exception e) {
                        showDefault(StringTable.invalidNumberText);
                        return;
                    }
                }
                showDefault(StringTable.inputTooShortText);
                return;
            }
            // The payload must be a numeric String. Any cast or parse failure is swallowed after
            // the overlay has already been cleared.
            case 888391:
                try {
                    clearSelections();
                    String touchData = (String) data;
                    int value = Integer.parseInt(touchData);
                    PacketSender.getInstance().sendIntX(value);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2042001:
                GameStarter.instance.notifyEmpty();
                return;
            // Drops any overlay, rebuilds the screens with the current dimensions through
            // initScreens and enters the game scene.
            case 2042002:
                activeOverlay = null;
                MainCanvas.initScreens();
                GameScene.getInstance().enter();
                GameScene.getInstance();
                return;
            // Replaces the menu with two fixed items that send intPool[56] and intPool[57]. Codes
            // 13000713 and 13000714 are accepted and ignored.
            case 13000712: {
                SyncVector player = new SyncVector();
                player.addElement(new MenuItem(firstMenuLabel,
                        instance, intPool[56], null));
                player.addElement(new MenuItem(secondMenuLabel,
                        instance, intPool[57], null));
                inputHandler.setItems(player);
                return;
            }
            case 13000713:
                return;
            case 13000714:
                return;
            default:
                break;
        }
        // The update checker's ids are runtime fields, not constants, so they cannot be case
        // labels and are tested here. Only codes that left the switch through break or the default
        // reach this point.
        if (event == UpdateChecker.cacheSeedB) {
            clearSelections();
            UpdateChecker.startUpdate();
            return;
        }
        if (event == UpdateChecker.errorType) {
            clearSelections();
            UpdateChecker.runPending();
            return;
        }
        if (event == UpdateChecker.defaultType) {
            clearSelections();
            UpdateChecker.processPending();
            return;
        }
        // Unlike the three checks above, this one leaves input modes alone. It only drops the
        // overlay and the pending GameStarter target before resetting GameStarter.
        if (event == UpdateChecker.cacheSeed) {
            activeOverlay = null;
            GameStarter.pendingTarget = null;
            GameStarter.reset();
        }
    }

    /**
     * Draws each active cell's current frame from tileGrid at its stored position, with anchor
     * intPool[13]. Idle slots and cells outside the visible map area, as judged by inPlayArea, are
     * skipped.
     */
    public final void drawCells(ScaledGraphics g) {
        if (lowMemory) {
            return;
        }
        int i = intPool[2];
        while (i < intPool[1]) {
            if (cellState[i] != intPool[9]
                    && inPlayArea(cellX[i], cellY[i])) {
                g.drawImage(tileGrid[i][cellState[i]], cellX[i],
                        cellY[i], intPool[13]);
            }
            i++;
        }
    }

    /**
     * Hit-tests the pointer in map coordinates by adding the World scroll to the screen position.
     * A hit counts only while pointerPressed or allKeysClear is set. Bounds are inclusive, so rx
     * 10 with w 20 accepts x from 10 to 30, which is 21 pixels.
     */
    public static boolean inRect(int rx, int ry, int w, int h) {
        int mx = pointerX + World.scrollX;
        int my = World.scrollY + pointerY;
        if (!pointerPressed && !allKeysClear) {
            return (intPool[2] != 0);
        }
        if (mx >= rx && mx <= rx + w && my >= ry
                && my <= ry + h) {
            return (intPool[0] != 0);
        }
        return (intPool[2] != 0);
    }

    /**
     * Same test as inRect, but it offsets by the given ScrollPhysics instead of the world scroll,
     * for content that scrolls on its own.
     */
    public static boolean inRectAt(int rx, int ry, int w, int h,
                                   ScrollPhysics scrollTarget) {
        int mx = pointerX + scrollTarget.offsetX;
        int my = scrollTarget.offsetY + pointerY;
        if (!pointerPressed && !allKeysClear) {
            return (intPool[2] != 0);
        }
        if (mx >= rx && mx <= rx + w && my >= ry
                && my <= ry + h) {
            return (intPool[0] != 0);
        }
        return (intPool[2] != 0);
    }

    /**
     * Two-button dialog. The yes item carries payload to command intPool[54], the no item sends
     * intPool[52], and the middle slot is left empty.
     */
    public final void showConfirm(String yesLabel, String noLabel,
                                  String payload, String message) {
        dialogScreen.setContent(
                message,
                new MenuItem(yesLabel, this,
                        intPool[54], payload),
                null,
                new MenuItem(noLabel, this, intPool[52],
                        null));
        activeOverlay = dialogScreen;
    }

    // Unpacks the int pool, four chars per value.
    private static void initIntPool() {
        String s = intPoolData;
        int count = s.length() / 4;
        intPool = new int[count];
        for (int i = 0; i < count; i++) {
            // Values are big-endian: each char is shifted into one byte position and ORed in, so
            // the chars 0, 0, 1, 2 yield (1 << 8) | 2 = 258. A char above 0xFF would overlap the
            // next byte, and trailing chars beyond a multiple of four are dropped by the count.
            intPool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Only shows the blocking wait dialog through showInfo(String). No timer field is touched.
     */
    public static void resetTimers() {
        showInfo(StringTable.waitText);
    }

    /**
     * Screen-space hit test with no scroll offset, with inclusive bounds and the same
     * pressed-or-allKeysClear gate as inRect.
     */
    public static boolean inPointerRect(int rx, int ry, int w, int h) {
        if (!pointerPressed && !allKeysClear) {
            return (intPool[2] != 0);
        }
        if (pointerX >= rx && pointerX <= rx + w
                && pointerY >= ry && pointerY <= ry + h) {
            return (intPool[0] != 0);
        }
        return (intPool[2] != 0);
    }

    /**
     * Single OK dialog that sends intPool[52]. dialogScreen is shared, so mode and blocking keep
     * whatever the previous dialog set, since this method does not touch them.
     */
    public static void showDefault(String msg) {
        dialogScreen.setContent(msg, null, new MenuItem(StringTable.okLabel,
                instance, intPool[52], null), null);
        activeOverlay = dialogScreen;
    }

    /**
     * Compares the time since lastInputTime with 800 ms. At 800 ms or more it returns the
     * intPool[0]-derived result, otherwise the intPool[2]-derived one. Before any input
     * lastInputTime is 0, so the first branch applies.
     */
    public static boolean recentlyTapped() {
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return (intPool[0] != 0);
        }
        return (intPool[2] != 0);
    }

    /**
     * Paints the stage background under the world. The checks run in priority order: simple mode
     * and resource modes intPool[0] or intPool[1] fill the view with color intPool[2]; quaking
     * flashes the view; layered stages draw parallax strips chosen by currentStage; anything else
     * falls back to a flat layerTone fill.
     */
    public static void drawBoard(ScaledGraphics g) {
        if (Config.simpleMode) {
            g.setColor(intPool[2]);
            g.fillRect(intPool[2], intPool[2], World.viewWidth,
                    World.viewHeight);
            return;
        }
        if (Config.resourceMode == intPool[0]
                || Config.resourceMode == intPool[1]) {
            g.setColor(intPool[2]);
            g.fillRect(intPool[2], intPool[2], World.viewWidth,
                    World.viewHeight);
            return;
        }
        if (quaking) {
            // The flash alternates by frame. When frameCounter modulo intPool[14] exceeds
            // intPool[15], the fill uses color intPool[16], otherwise intPool[2].
            if (frameCounter % intPool[14] > intPool[15]) {
                g.setColor(intPool[16]);
            } else {
                g.setColor(intPool[2]);
            }
            g.fillRect(intPool[2], intPool[2], World.viewWidth,
                    World.viewHeight);
            return;
        }
        // Layers need loadStage to have filled tileImages outside low-memory mode. Every layer
        // image is still null-checked, because loadImage returns null on any failure.
        if (useLayers && !lowMemory && tileImages != null) {
            g.setColor(layerTone);
            g.fillRect(intPool[2], intPool[2], World.viewWidth,
                    baseY);

            // First stage band. Layers are drawn back to front with the bottom image and scroll
            // sprites in between, so the strip drawn last, at rowYa, covers them.
            if (currentStage >= 0 && currentStage <= intPool[0]) {
                if (tileImages[intPool[2]] != null) {
                    // Each strip starts at minus the shifted scroll modulo its repeat width and
                    // steps across the view, so the pattern wraps seamlessly. For example, if the
                    // shifted scroll is 50 and the modulus is 24, then 50 % 24 = 2 and copies land
                    // at -2, 22, 46 and onward. In this band the steps are literals while the
                    // moduli are pool entries.
                    int tx = 0
                            - ((World.scrollX >> intPool[0]) % intPool[17]);
                    while (tx < World.viewWidth) {
                        g.drawImage(tileImages[intPool[2]], tx,
                                rowYbA,
                                intPool[2]);
                        tx += 24;
                    }
                }
                if (tileImages[intPool[0]] != null) {
                    int tx = 0
                            - ((World.scrollX >> intPool[1]) % intPool[17]);
                    while (tx < World.viewWidth) {
                        g.drawImage(tileImages[intPool[0]], tx, rowYz,
                                intPool[2]);
                        tx += 24;
                    }
                }
                if (tileImages[intPool[13]] != null) {
                    int tx = 0
                            - ((World.scrollX >> intPool[18]) % intPool[19]);
                    while (tx < World.viewWidth) {
                        g.drawImage(tileImages[intPool[13]],
                                tx, rowYb,
                                intPool[2]);
                        tx += 64;
                    }
                }
                // bannerX and pieceOffsetY come from loadStage, which derives them from the view
                // width and baseY.
                if (bottomImage != null) {
                    g.drawImage(bottomImage, bannerX, pieceOffsetY,
                            intPool[13]);
                }
                if (scrollImage != null) {
                    int i = intPool[2];
                    while (i < intPool[1]) {
                        g.drawImage(scrollImage, scrollX[i], scrollY[i],
                                intPool[13]);
                        i++;
                    }
                }
                if (tileImages[intPool[1]] != null) {
                    int tx = 0
                            - ((World.scrollX >> intPool[13]) % intPool[20]);
                    while (tx < World.viewWidth) {
                        g.drawImage(tileImages[intPool[1]], tx,
                                rowYa,
                                intPool[2]);
                        tx += 192;
                    }
                }
                return;
            }

            // Second stage band. The bottom image and sprites are drawn first, then the layers
            // from back to front, using the per-stage tileCols shift and the tileSizes step. Stage
            // intPool[1] draws only the sprites.
            if (currentStage >= intPool[1]
                    && currentStage <= intPool[21]) {
                if (bottomImage != null) {
                    g.drawImage(bottomImage, bannerX, pieceOffsetY,
                            intPool[13]);
                }
                if (scrollImage != null) {
                    int i = intPool[2];
                    // Loops over scrollX.length rather than a fixed count, because loadStage gives
                    // stage intPool[1] an array of intPool[8] sprites instead of intPool[1].
                    while (i < scrollX.length) {
                        g.drawImage(scrollImage, scrollX[i], scrollY[i],
                                intPool[13]);
                        i++;
                    }
                }
                if (currentStage != intPool[1]) {
                    if (tileImages[intPool[13]] != null) {
                        int tx = 0
                                - ((World.scrollX >> tileCols[intPool[13]]) % tileSizes[intPool[13]]);
                        while (tx < World.viewWidth) {
                            g.drawImage(tileImages[intPool[13]], tx,
                                    rowYb,
                                    intPool[2]);
                            tx += tileSizes[intPool[13]];
                        }
                    }
                    if (tileImages[intPool[1]] != null) {
                        int tx = 0
                                - ((World.scrollX >> tileCols[intPool[1]]) % tileSizes[intPool[1]]);
                        while (tx < World.viewWidth) {
                            g.drawImage(tileImages[intPool[1]], tx,
                                    rowYa,
                                    intPool[2]);
                            tx += tileSizes[intPool[1]];
                        }
                    }
                    if (tileImages[intPool[0]] != null) {
                        int tx = 0
                                - ((World.scrollX >> tileCols[intPool[0]]) % tileSizes[intPool[0]]);
                        while (tx < World.viewWidth) {
                            g.drawImage(tileImages[intPool[0]], tx,
                                    rowYd,
                                    intPool[2]);
                            tx += tileSizes[intPool[0]];
                        }
                    }
                    if (tileImages[intPool[2]] != null) {
                        int tx = 0
                                - ((World.scrollX >> tileCols[intPool[2]]) % tileSizes[intPool[2]]);
                        while (tx < World.viewWidth) {
                            g.drawImage(tileImages[intPool[2]], tx,
                                    rowYc,
                                    intPool[2]);
                            tx += tileSizes[intPool[2]];
                        }
                    }
                }
                return;
            }

            // Third stage band, covering intPool[15] to intPool[22]. Stages outside every band
            // draw nothing here, not even the fill.
            if (currentStage < intPool[15]
                    || currentStage > intPool[22]) {
                return;
            }
            g.setColor(layerTone);
            g.fillRect(intPool[2], intPool[2], World.viewWidth,
                    World.viewHeight);

            if (currentStage != intPool[23]
                    && tileImages[intPool[13]] != null) {
                int tx = 0
                        - ((World.scrollX >> tileCols[intPool[13]]) % tileSizes[intPool[13]]);
                while (tx < World.viewWidth) {
                    // Stages intPool[24] and intPool[25] pin this layer to the bottom of the view
                    // instead of rowYb. loadStage sets their rowYb to intPool[2].
                    if (currentStage == intPool[24]
                            || currentStage == intPool[25]) {
                        g.drawImage(tileImages[intPool[13]], tx,
                                World.viewHeight
                                        - ScaledGraphics.imageHeight(tileImages[intPool[13]]),
                                intPool[2]);
                    } else {
                        g.drawImage(tileImages[intPool[13]], tx,
                                rowYb,
                                intPool[2]);
                    }
                    tx += tileSizes[intPool[13]];
                }
            }
            if (currentStage != intPool[23]
                    && currentStage != intPool[24]
                    && currentStage != intPool[25]
                    && tileImages[intPool[1]] != null) {
                // For cellType intPool[26], a single copy is drawn at x = viewWidth instead of
                // tiling the layer.
                if (TileMap.cellType == intPool[26]) {
                    g.drawImage(tileImages[intPool[1]], World.viewWidth, rowYa,
                            intPool[2]);
                } else {
                    int tx = 0
                            - ((World.scrollX >> tileCols[intPool[1]]) % tileSizes[intPool[1]]);
                    while (tx < World.viewWidth) {
                        if (currentStage == intPool[27]) {
                            g.drawImage(tileImages[intPool[1]], tx, rowYa
                                            + intPool[25],
                                    intPool[2]);
                        } else {
                            g.drawImage(tileImages[intPool[1]], tx, rowYa,
                                    intPool[2]);
                        }
                        tx += tileSizes[intPool[1]];
                    }
                }
            }
            if (currentStage != intPool[24]
                    && currentStage != intPool[25]
                    && tileImages[intPool[0]] != null
                    && TileMap.cellType != intPool[28]) {
                int tx = 0
                        - ((World.scrollX >> tileCols[intPool[0]]) % tileSizes[intPool[0]]);
                while (tx < World.viewWidth) {
                    g.drawImage(tileImages[intPool[0]], tx, rowYd,
                            intPool[2]);
                    tx += tileSizes[intPool[0]];
                }
            }
            // These cell types get a solid intPool[30] fill from rowYc + intPool[31] downward,
            // beneath the front layer drawn next.
            if (TileMap.cellType == intPool[26]
                    || TileMap.cellType == intPool[29]) {
                g.setColor(intPool[30]);
                g.fillRect(intPool[2], rowYc
                                + intPool[31],
                        World.viewWidth, World.viewHeight);
            }
            if (tileImages[intPool[2]] != null) {
                int tx = 0
                        - ((World.scrollX >> tileCols[intPool[2]]) % tileSizes[intPool[2]]);
                while (tx < World.viewWidth) {
                    g.drawImage(tileImages[intPool[2]], tx, rowYc,
                            intPool[2]);
                    tx += tileSizes[intPool[2]];
                }
            }
            if (scrollImage != null) {
                // Stages intPool[32] and intPool[6] lift their scroll sprites by intPool[33].
                // loadStage also gives these stages the alternate sprite image.
                if (currentStage == intPool[32]
                        || currentStage == intPool[6]) {
                    int i = intPool[2];
                    while (i < intPool[1]) {
                        g.drawImage(scrollImage, scrollX[i], scrollY[i]
                                        - intPool[33],
                                intPool[13]);
                        i++;
                    }
                } else {
                    int i = intPool[2];
                    while (i < intPool[1]) {
                        g.drawImage(scrollImage, scrollX[i], scrollY[i],
                                intPool[13]);
                        i++;
                    }
                }
            }
            return;
        }
        // Reached only when layers are off, in low-memory mode, or when tileImages was never
        // loaded.
        g.setColor(layerTone);
        g.fillRect(intPool[2], intPool[2], World.viewWidth,
                World.viewHeight);
    }

    /**
     * Warning dialog that forces mode intPool[2] and offers a close item sending intPool[53],
     * unlike showInfo, which uses intPool[52].
     */
    public static void showWarning(String msg) {
        dialogScreen.mode = intPool[2];
        dialogScreen.setContent(
                msg,
                null,
                new MenuItem(StringTable.closeLabel,
                        instance,
                        intPool[53], null),
                null);
        activeOverlay = dialogScreen;
    }

    /**
     * Game loop run by the thread from start24. It continues while threadRunning holds, which is
     * set from intPool[0] after a 10 ms initial sleep. Each iteration updates timers, screens and
     * one-shot events, repaints synchronously and then sleeps out the rest of the frame.
     */
    @Override
    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ex) {
        }
        threadRunning = (intPool[0] != 0);

        while (threadRunning) {
            try {
                long startTime = System.currentTimeMillis();
                long delta = startTime - lastFastTick;
                // When 780 ms have passed since lastFastTick and blinkFlag is not set, the time is
                // recorded and blinkFlag takes the intPool[0] flag; every other iteration it takes
                // the intPool[2] flag. lastFastTick starts at 0, so the very first iteration
                // already meets the gap. slowTick repeats this with 7800 ms.
                if (delta >= 780L && !blinkFlag) {
                    lastFastTick = startTime;
                    blinkFlag = (intPool[0] != 0);
                } else {
                    blinkFlag = (intPool[2] != 0);
                }
                if (startTime - lastSlowTick >= 7800L && !slowTick) {
                    lastSlowTick = startTime;
                    slowTick = (intPool[0] != 0);
                } else {
                    slowTick = (intPool[2] != 0);
                }
                if (cooldown > 0) {
                    cooldown -= intPool[0];
                }
                // Cycles the menu base index through intPool[2] up to intPool[10], wrapping once
                // it reaches intPool[10].
                MenuScreen3.baseIndex += intPool[0];
                if (MenuScreen3.baseIndex >= intPool[10]) {
                    MenuScreen3.baseIndex = intPool[2];
                }
                frameCounter += intPool[0];
                // The idle exit is checked only when the counter wraps, so the 20000 ms test on
                // gameScreen runs once per counter cycle, not every frame. frameCounter is reset
                // in either case.
                if (frameCounter > intPool[11]) {
                    if (System.currentTimeMillis() - lastInputTime > 20000L
                            && currentScreen == gameScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCounter = intPool[2];
                }
                if (currentScreen != null) {
                    // The overlay takes priority. The menu's scroll animation ticks only when no
                    // overlay is shown. The screen's onPause hook runs only while not paused, but
                    // handleButtons always runs.
                    if (activeOverlay != null) {
                        activeOverlay.update();
                    } else if (inputHandler.scrolling) {
                        inputHandler.selectItemsTick();
                        inputHandler.animate();
                    }
                    if (!paused) {
                        currentScreen.onPause();
                    }
                    currentScreen.handleButtons();
                }
                long now = System.currentTimeMillis();
                // One-shot timed event. The flag is cleared before dispatch, so a throwing
                // World.onEvent is not retried on the next frame.
                if (RuntimeFlags.enabled
                        && now > RuntimeFlags.timestampMillis) {
                    RuntimeFlags.enabled = (intPool[2] != 0);
                    try {
                        if (RuntimeFlags.mode > 0) {
                            World.getInstance().onEvent(
                                    RuntimeFlags.mode,
                                    null);
                        }
                    } catch (Exception ex1) {
                    }
                }
                // The decrement sits inside the condition, so a duration of 1 reaches 0 and is
                // reset on the same frame. A duration that is already 0 is left alone.
                if (NoticeBox.duration > 0
                        && (NoticeBox.duration -= intPool[0]) == 0) {
                    NoticeBox.reset();
                }
                if (pendingRedraw) {
                    resetGame();
                }
                SystemMonitor.tryAutoReset();
                RefreshScheduler.checkRefreshDeadline();
                UpdateChecker.resetState();
                // The one-second gap is measured from lastTimerTick, so at most one second is
                // removed per frame even after a long stall. When it reaches 0,
                // Session.startWorker runs once.
                if (timeLeft > 0
                        && (currentTime = System.currentTimeMillis()) - lastTimerTick >= 1000L) {
                    lastTimerTick = currentTime;
                    timeLeft -= intPool[0];
                    if (timeLeft == 0) {
                        Session.startWorker();
                    }
                }
                // serviceRepaints waits for paint to finish, so the elapsed time below includes
                // drawing.
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
                // Frame pacing. The target is Config.frameDelay when positive, else 35 ms. An
                // iteration that took 12 ms sleeps 23 ms, and one that overran sleeps 1 ms.
                long elapsed = System.currentTimeMillis() - startTime;
                long targetFrameTime = (Config.frameDelay > 0) ? Config.frameDelay
                        : 35L;
                long sleepTime = (elapsed < targetFrameTime) ? (targetFrameTime - elapsed)
                        : 1L;
                try {
                    if (elapsed < targetFrameTime) {
                        Thread.sleep(sleepTime);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (InterruptedException ex2) {
                }
            } catch (Exception ex5) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ex2) {
                }
            }
        }
    }

    /**
     * Shows the caller's item in the middle button slot. mode and blocking stay as earlier dialogs
     * set them on the shared dialogScreen.
     */
    public static void showInfo(String msg, MenuItem item) {
        dialogScreen.setContent(msg, null, item, null);
        activeOverlay = dialogScreen;
    }

    /**
     * Moves each scroll sprite right by intPool[0] at its own rate. Sprite i moves on frames where
     * frameCounter is a multiple of (i + intPool[1]) << intPool[13], because addition binds before
     * the shift, so later sprites move less often. Past the right edge plus the shifted image
     * width, a sprite restarts the same distance left of the view.
     */
    public static void animateScroll() {
        if (lowMemory || scrollImage == null) {
            return;
        }
        int i = intPool[2];
        while (i < scrollX.length) {
            if ((frameCounter % (i + intPool[1] << intPool[13])) == 0) {
                scrollX[i] += intPool[0];
                if (scrollX[i] > World.viewWidth
                        + (ScaledGraphics
                        .imageWidth(scrollImage) >> intPool[0])) {
                    scrollX[i] = -(ScaledGraphics.imageWidth(scrollImage) >> intPool[0]);
                }
            }
            i++;
        }
    }

    /**
     * Ends a press. It clears pointerPressed, sets allKeysClear from intPool[0], resets the menu's
     * pressed index to intPool[9] and stores the final position. The hit tests keep accepting
     * through allKeysClear until clearKeys resets it.
     */
    @Override
    protected final void moveTo(int x, int y) {
        pointerPressed = (intPool[2] != 0);
        allKeysClear = (intPool[0] != 0);
        MenuScreen3.pressedIndex = intPool[9];
        pointerX = x;
        pointerY = y;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        // The last two bytes are not decoded. They hold the expected checksum, so the output is
        // two bytes shorter than the input.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        int i = 0;
        while (i < len) {
            // Each output byte is the input byte XORed with (i * 13) & 0xFF and with one key byte,
            // then reduced by a second key byte, all modulo 256. Both key lookups mask their index
            // into 0 to 15.
            out[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF)) & 0xFF);
            i++;
        }
        int chk = 0;
        i = 0;
        while (i < len) {
            // Rolling hash h = h * 31 + byte, kept to 16 bits; for example, bytes 65 and 66 give
            // 65 * 31 + 66 = 2081. It is compared with the big-endian value of the two trailing
            // bytes, and a mismatch or a charset failure yields an empty string.
            chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
            i++;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (chk != expected) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Drops the stage images. drawBoard and animateScroll null-check these before use, so calling
     * this between stages is harmless to them.
     */
    public static void clearImages() {
        tileImages = null;
        scrollImage = null;
        bottomImage = null;
    }

    /**
     * Prepares the background for a stage. It picks parallax shifts, loads layer and sprite
     * images, then derives row positions, a vertical margin and the scroll sprite placement. It
     * must run after World.viewWidth and viewHeight are set, because every position comes from
     * them.
     */
    public static void loadStage(int stage) {
        // These three locals are added as vertical adjustments when rows are restacked further
        // down. They start at intPool[2], and some stages override them.
        int scrollTileIdx = intPool[2];
        int groundTileIdx = intPool[2];
        int foliageTileIdx = intPool[2];
        currentStage = stage;
        switch (stage) {
            case 2: {
                // tileCols holds the scroll shifts for layers intPool[2], intPool[0], intPool[1]
                // and intPool[13]. A stage absent from the switch keeps the shifts of the previous
                // stage.
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            }
            case 4:
                scrollTileIdx = intPool[34];
                groundTileIdx = intPool[21];
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            case 6:
                scrollTileIdx = intPool[25];
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            case 9:
                scrollTileIdx = intPool[22];
                groundTileIdx = intPool[14];
                foliageTileIdx = intPool[21];
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            case 13:
                scrollTileIdx = intPool[10];
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            case 16: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            }
            case 3: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            }
            // Stages 5 and 10 give every layer the same shift, so all layers move together.
            case 5: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[0];
                tileCols[intPool[1]] = intPool[0];
                tileCols[intPool[13]] = intPool[0];
                break;
            }
            case 7: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            }
            case 8: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            }
            case 10: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[0];
                tileCols[intPool[1]] = intPool[0];
                tileCols[intPool[13]] = intPool[0];
                break;
            }
            case 11: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            }
            case 12: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            }
            case 14: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            }
            case 15: {
                tileCols = new int[intPool[18]];
                tileCols[intPool[2]] = intPool[0];
                tileCols[intPool[0]] = intPool[1];
                tileCols[intPool[1]] = intPool[13];
                tileCols[intPool[13]] = intPool[18];
                break;
            }
        }
        // Simple mode keeps no images. It puts every row at the view bottom, disables layers and
        // still places the banner and two sprites, so animateScroll and drawBoard find consistent
        // arrays.
        if (Config.simpleMode) {
            layerTone = intPool[2];
            tileImages = null;
            tileSizes = new int[intPool[18]];
            scrollImage = null;
            bottomImage = null;
            useLayers = (intPool[2] != 0);
            baseY = World.viewHeight;
            rowYbA = World.viewHeight;
            rowYz = World.viewHeight;
            rowYa = World.viewHeight;
            rowYb = World.viewHeight;
            rowYc = World.viewHeight;
            rowYd = World.viewHeight;
            bannerX = intPool[13] * World.viewWidth
                    / intPool[18];
            pieceOffsetY = baseY / intPool[13];
            scrollX = new int[intPool[1]];
            scrollX[intPool[2]] = World.viewWidth / intPool[13];
            scrollX[intPool[0]] = intPool[1] * World.viewWidth
                    / intPool[13];
            scrollY = new int[intPool[1]];
            scrollY[intPool[2]] = baseY / intPool[1]
                    - intPool[23];
            scrollY[intPool[0]] = baseY / intPool[1]
                    + intPool[23];
            return;
        }
        // Indexed by stage, so currentStage must be within CfgTables.stageColors.
        layerTone = CfgTables.stageColors[currentStage];
        try {
            if (!lowMemory) {
                tileImages = new Image[intPool[18]];
                tileSizes = new int[intPool[18]];
                int tileNum = intPool[2];
                while (tileNum < intPool[18]) {
                    try {
                        // Layers whose id equals intPool[9] are skipped. Each load has its own
                        // try, so one bad image does not stop the others, and a layer that fails
                        // keeps width 0.
                        if (CfgTables.layerImageIds[currentStage][tileNum] != intPool[9]) {
                            tileImages[tileNum] = loadImage(new StringBuilder(
                                    layerImagePrefix).append(tileNum).append(
                                    CfgTables.layerImageIds[currentStage][tileNum])
                                    .append(imageSuffix).toString());
                        }
                    } catch (Exception ex) {
                    }
                    if (tileImages[tileNum] != null) {
                        tileSizes[tileNum] = ScaledGraphics
                                .imageWidth(tileImages[tileNum]);
                    }
                    tileNum++;
                }
                // This stage replaces layers intPool[0] and intPool[1] with one alternate image.
                if (currentStage == intPool[14]) {
                    tileImages[intPool[0]] = loadImage(altLayerImageName);
                    tileImages[intPool[1]] = loadImage(altLayerImageName);
                    tileSizes[intPool[0]] = ScaledGraphics
                            .imageWidth(tileImages[intPool[0]]);
                    tileSizes[intPool[1]] = ScaledGraphics
                            .imageWidth(tileImages[intPool[1]]);
                }
                if (currentStage == intPool[25]) {
                    tileImages[intPool[13]] = loadImage(altTopLayerImageName);
                    tileSizes[intPool[13]] = ScaledGraphics
                            .imageWidth(tileImages[intPool[13]]);
                }
                // Stage intPool[27] anchors its two lowest rows to the screen height rather than
                // to the view. Without pointer support they are lifted a further intPool[26].
                if (currentStage == intPool[27]) {
                    if (hasPointer) {
                        rowYc = screenHeight
                                - ScaledGraphics
                                .imageHeight(tileImages[intPool[2]]);
                        rowYd = rowYc
                                - ScaledGraphics.imageHeight(tileImages[intPool[0]]);
                    } else {
                        rowYc = screenHeight
                                - ScaledGraphics
                                .imageHeight(tileImages[intPool[2]])
                                - intPool[26];
                        rowYd = rowYc
                                - ScaledGraphics.imageHeight(tileImages[intPool[0]]);
                    }
                }
                if (currentStage == intPool[6]) {
                    if (hasPointer) {
                        rowYc = screenHeight
                                - ScaledGraphics
                                .imageHeight(tileImages[intPool[2]]);
                        rowYd = rowYc
                                - ScaledGraphics.imageHeight(tileImages[intPool[0]])
                                + intPool[12];
                    }
                }
                if (currentStage == intPool[22]) {
                    if (hasPointer) {
                        rowYc = screenHeight
                                - ScaledGraphics
                                .imageHeight(tileImages[intPool[2]]);
                        rowYd = rowYc
                                - ScaledGraphics.imageHeight(tileImages[intPool[0]])
                                + intPool[12];
                    } else {
                        rowYc = screenHeight
                                - ScaledGraphics
                                .imageHeight(tileImages[intPool[2]])
                                - intPool[35];
                        rowYd = rowYc
                                - ScaledGraphics.imageHeight(tileImages[intPool[0]])
                                + intPool[12];
                    }
                }
            }
            // Stages intPool[2] to intPool[0] use the main sprite pair and others clear them. The
            // later checks then override per stage, so the last matching rule wins.
            if (currentStage >= 0 && currentStage <= intPool[0]) {
                scrollImage = loadImage(scrollImageName);
                bottomImage = loadImage(bottomImageName);
            } else {
                scrollImage = null;
                bottomImage = null;
            }
            if (currentStage == intPool[1]) {
                scrollImage = loadImage(otherScrollImageName);
                bottomImage = loadImage(otherBottomImageName);
            }
            if (currentStage == intPool[15]
                    || currentStage == intPool[24]
                    || currentStage == intPool[25]) {
                if (TileMap.cellType == intPool[31]) {
                    scrollImage = null;
                } else {
                    scrollImage = loadImage(scrollImageName);
                }
            }
            if (stage == intPool[32]
                    || stage == intPool[6]) {
                scrollImage = loadImage(altScrollImageName);
            }
        } catch (Exception ex) {
        }
        // useLayers takes the intPool[2] flag, and then the intPool[0] flag unless lowMemory, so
        // drawBoard only tries layers when images could have been loaded.
        useLayers = (intPool[2] != 0);
        if (!lowMemory) {
            useLayers = (intPool[0] != 0);
            if (tileImages[intPool[2]] != null
                    && tileImages[intPool[0]] != null
                    && tileImages[intPool[1]] != null) {
                // baseY is the view height minus the combined height of the three lowest layers,
                // plus intPool[24]. It is computed only when all three loaded and otherwise keeps
                // its previous value.
                baseY = (World.viewHeight
                        - (ScaledGraphics
                        .imageHeight(tileImages[intPool[2]])
                        + ScaledGraphics
                        .imageHeight(tileImages[intPool[0]]) + ScaledGraphics
                        .imageHeight(tileImages[intPool[1]])))
                        + intPool[24];
            }
            // Default stacking from the bottom. With viewHeight 320 and layer heights 40 and 30,
            // rowYbA = 280 and rowYz = 250. rowYa then sits above rowYz by layer intPool[1]'s
            // height, and rowYb sits above it by layer intPool[13]'s height plus intPool[14].
            if (tileImages[intPool[2]] != null) {
                rowYbA = World.viewHeight
                        - ScaledGraphics.imageHeight(tileImages[intPool[2]]);
            }
            if (tileImages[intPool[0]] != null) {
                rowYz = rowYbA
                        - ScaledGraphics.imageHeight(tileImages[intPool[0]]);
            }
            if (tileImages[intPool[1]] != null) {
                rowYa = rowYz
                        - ScaledGraphics.imageHeight(tileImages[intPool[1]]);
            }
            if (tileImages[intPool[13]] != null) {
                rowYb = rowYz
                        - ScaledGraphics
                        .imageHeight(tileImages[intPool[13]])
                        - intPool[14];
            }
            // Within this stage range, rows are restacked from the view bottom. rowYd sits above
            // layer intPool[0] plus scrollTileIdx, rowYb and baseY above layer intPool[13] plus
            // foliageTileIdx, and rowYa above rowYd plus groundTileIdx. Stage intPool[1] then
            // takes the full screen height as baseY.
            if (currentStage >= intPool[1]
                    && currentStage <= intPool[32]) {
                rowYc = World.viewHeight
                        - ScaledGraphics.imageHeight(tileImages[intPool[2]]);
                int y = rowYc;
                if (tileImages[intPool[0]] != null) {
                    y = y
                            - ScaledGraphics
                            .imageHeight(tileImages[intPool[0]])
                            + scrollTileIdx;
                }
                rowYd = y;
                if (tileImages[intPool[13]] != null) {
                    y = y
                            - ScaledGraphics
                            .imageHeight(tileImages[intPool[13]])
                            + foliageTileIdx;
                }
                rowYb = y;
                baseY = y;
                if (tileImages[intPool[1]] != null) {
                    rowYa = rowYd
                            - ScaledGraphics
                            .imageHeight(tileImages[intPool[1]])
                            + groundTileIdx;
                }
                if (currentStage == intPool[1]) {
                    baseY = screenHeight;
                }
            }
        }
        // The margin pushes rows down so the reference row sits no higher than intPool[1] *
        // viewHeight / intPool[13]. For example, with a target of 213 and rowYz at 200, every
        // shifted row moves down 13. A negative result is replaced by intPool[2].
        int margin = 0;
        if (currentStage >= intPool[1]
                && currentStage <= intPool[25]) {
            margin = intPool[1] * World.viewHeight
                    / intPool[13] - rowYd;
        } else {
            margin = intPool[1] * World.viewHeight
                    / intPool[13] - rowYz;
        }
        if (margin < 0) {
            margin = intPool[2];
        }
        if (TileMap.cellType == intPool[36]
                && TileMap.cellType == intPool[37]) {
            rowYc = rowYc + margin;
        }
        if (currentStage >= intPool[1]
                && currentStage <= intPool[21]) {
            rowYd = rowYd + margin;
        }
        baseY = baseY + margin;
        rowYbA = rowYbA + margin;
        rowYz = rowYz + margin;
        rowYa = rowYa + margin;
        rowYb = rowYb + margin;
        bannerX = intPool[13] * World.viewWidth
                / intPool[18];
        pieceOffsetY = baseY / intPool[13];
        // Default placement uses two scroll sprites on either side of the view, just above and
        // below half of baseY.
        scrollX = new int[intPool[1]];
        scrollY = new int[intPool[1]];
        scrollX[intPool[2]] = World.viewWidth / intPool[13];
        scrollY[intPool[2]] = baseY / intPool[1]
                - intPool[23];
        scrollX[intPool[0]] = intPool[1] * World.viewWidth
                / intPool[13];
        scrollY[intPool[0]] = baseY / intPool[1]
                + intPool[23];
        // Stage intPool[1] uses an array sized intPool[8] and fills the indexes intPool[2],
        // intPool[0], intPool[1], intPool[13] and intPool[18]. drawBoard loops to scrollX.length
        // for this stage, but animateScroll walks the whole array.
        if (currentStage == intPool[1]) {
            pieceOffsetY = baseY / intPool[8];
            scrollX = new int[intPool[8]];
            scrollY = new int[intPool[8]];
            scrollX[intPool[2]] = World.viewWidth / intPool[13];
            scrollY[intPool[2]] = baseY / intPool[13]
                    - intPool[38];
            scrollX[intPool[0]] = intPool[13] * World.viewWidth
                    / intPool[18];
            scrollY[intPool[0]] = baseY / intPool[13]
                    + intPool[25];
            scrollX[intPool[1]] = World.viewWidth
                    / intPool[13] - intPool[6];
            scrollY[intPool[1]] = baseY / intPool[13]
                    + intPool[25];
            scrollX[intPool[13]] = World.viewWidth
                    / intPool[6];
            scrollY[intPool[13]] = baseY / intPool[1]
                    + intPool[25];
            scrollX[intPool[18]] = intPool[1]
                    * World.viewWidth / intPool[13]
                    + intPool[39];
            scrollY[intPool[18]] = baseY / intPool[13]
                    + intPool[25];
        }
        // Final per-stage overrides run after the margin, so these rows are not shifted by it.
        // Stage intPool[23] uses the map bottom instead of the image heights.
        if (!lowMemory) {
            if (currentStage == intPool[23]) {
                rowYd = World.mapBottom
                        - intPool[40];
                rowYc = rowYd;
            }
            if (currentStage == intPool[14]
                    && tileImages[intPool[13]] != null) {
                rowYb = rowYa
                        - ScaledGraphics
                        .imageHeight(tileImages[intPool[13]]);
            }
            if (currentStage == intPool[24]
                    || currentStage == intPool[25]) {
                rowYb = intPool[2];
            }
        }
    }

    /**
     * Returns to the level menu, clears unit, world, notice and map state, then reloads the
     * current TileMap stage. pendingRedraw is cleared first, so the run loop performs one reset
     * per request. Exceptions are swallowed, leaving the steps after the failing one undone.
     */
    public void resetGame() {
        pendingRedraw = (intPool[2] != 0);
        menuScreen.enter();
        try {
            Unit.resetStatics();
            World.resetMap();
            World.resetView();
            clearSelections();
            NoticeBox.reset();
            World.setActive(intPool[0] != 0);
            World.scrollX = intPool[12];
            loadStage(TileMap.stageId);
            World.mapObjects.removeAllElements();
            World.mapActors.removeAllElements();
            World.mapItems.removeAllElements();
            World.mapEffects.removeAllElements();
            Unit.mainController = null;
            return;
        } catch (Exception ex) {
        }
    }

    /**
     * Draws a frame in layers: the current screen unless paused, then the notice box, then either
     * the overlay or the scrolling menu, then the world overlay, and finally the countdown while
     * timeLeft is positive. Any exception abandons the rest of that frame silently.
     */
    @Override
    protected final void paint(Graphics g) {
        try {
            // The same ScaledGraphics wrapper is reused every frame and only its target Graphics
            // is swapped.
            drawer.graphics = g;
            if (currentScreen != null && !paused) {
                currentScreen.render(drawer);
                drawer.setClip(intPool[2], intPool[2],
                        screenWidth, screenHeight);
            }
            // Undoes any translation the screen left on the shared drawer, so the overlays draw in
            // screen coordinates.
            drawer.translate(-drawer.getTranslateX(), -drawer.getTranslateY());
            drawer.setClip(intPool[2], intPool[2],
                    screenWidth, screenHeight);
            NoticeBox.render(drawer);
            if (activeOverlay != null) {
                activeOverlay.render(drawer);
            } else if (inputHandler.scrolling) {
                inputHandler.paint(drawer);
            }
            World.drawOverlay(drawer);

            // The countdown box and icon are skipped unless the run loop's countdown is active.
            if (timeLeft <= 0) {
                return;
            }
            PanelPainter
                    .drawBorderedBox(intPool[46],
                            screenHeight
                                    - intPool[47],
                            screenWidth
                                    - intPool[10],
                            intPool[48],
                            drawer);
            // Source y is (frameCounter % intPool[13]) << intPool[18], which selects one
            // intPool[22]-square frame from a vertical strip, drawn at the horizontal center.
            // drawNumber uses the same frame arithmetic.
            drawer.drawRegion(
                    MainCanvas.iconImage,
                    intPool[2],
                    (frameCounter %
                            intPool[13]) <<
                            intPool[18],
                    intPool[22],
                    intPool[22],
                    intPool[2], halfWidth,
                    screenHeight
                            - intPool[49],
                    intPool[13]);
            BitmapFont.defaultFont.drawText(drawer, timerTextPrefix
                    + timeLeft + "", halfWidth,
                    screenHeight - intPool[50],
                    intPool[1]);
        } catch (Exception ex) {
        }
    }

    /**
     * Outside low-memory mode, this loads intPool[13] effect images and allocates the two-slot
     * pointer tables used by pressKey, marking both slots idle with intPool[9]. In low-memory mode
     * the tables stay null, and pressKey returns before touching them.
     */
    private static void initCells() {
        if (!lowMemory) {
            tileImages2 = new Image[intPool[13]];
            int i = intPool[2];
            while (i < intPool[13]) {
                tileImages2[i] = loadImage(new StringBuilder(
                        effectImagePrefix).append(i).append(imageSuffix).toString());
                i++;
            }
            pointerIds = new int[intPool[1]];
            pointerTimes = new int[intPool[1]];
            pointerSlots = new int[intPool[1]];
            pointerSlots[intPool[2]] = pointerSlots[intPool[0]] = intPool[9];
        }
    }

    /**
     * Draws the same animated icon frame as the countdown at x, y. The frame follows frameCounter,
     * so every call within one paint shows the same frame.
     */
    public static void drawNumber(int x, int y, ScaledGraphics g, boolean absolute) {
        int frame = frameCounter % intPool[13];
        g.drawRegion(MainCanvas.iconImage, intPool[2], frame << intPool[18],
                intPool[22], intPool[22],
                intPool[2], x, y, intPool[13]);
    }

    /**
     * Buttonless dialog in mode intPool[51] with blocking set from intPool[0]. No item is offered,
     * so it stays up until code replaces or clears activeOverlay.
     */
    public static void showTip(String text) {
        dialogScreen.mode = intPool[51];
        dialogScreen.setContent(text, null, null, null);
        activeOverlay = dialogScreen;
        dialogScreen.blocking = (intPool[0] != 0);
    }

    /**
     * Advances each active cell by intPool[0] per call and frees the slot when its frame reaches
     * intPool[8], the frame count of tileGrid. Slot 0 drifts left and the other slot right, and
     * both drift upward.
     */
    public final void updateCells() {
        if (lowMemory) {
            return;
        }
        int i = intPool[2];
        while (i < intPool[1]) {
            if (cellState[i] != intPool[9]) {
                cellState[i] += intPool[0];
                if (cellState[i] >= intPool[8]) {
                    cellState[i] = intPool[9];
                }
                if (i == 0) {
                    cellX[i] -= intPool[0];
                } else {
                    cellX[i] += intPool[0];
                }
                cellY[i] -= intPool[0];
            }
            i++;
        }
    }

    /**
     * Same buttonless blocking dialog as showTip, showing the wait text.
     */
    public static void showQuit() {
        dialogScreen.mode = intPool[51];
        dialogScreen.setContent(StringTable.waitText, null, null, null);
        activeOverlay = dialogScreen;
        dialogScreen.blocking = (intPool[0] != 0);
    }

    /**
     * Builds the connection address from addressPrefix, GameMidlet.activeHost, ":" and activePort.
     * It appends addressSuffix, or debugAddressSuffix in debugMode, only on the special platform,
     * then hands the address to ServerConnection.
     */
    public static void sendKey(int cmd) {
        String url = new StringBuilder(addressPrefix)
                .append(GameMidlet.activeHost).append(":")
                .append(GameMidlet.activePort).toString();
        if (isSpecialPlatform) {
            if (!debugMode) {
                url = url + addressSuffix;
            } else {
                url = url + debugAddressSuffix;
            }
        }
        ServerConnection.getInstance().connect(url);
    }

    /**
     * Single OK dialog whose button sends commandId with a null payload. The button is placed at
     * screenWidth / intPool[1] - intPool[38] and screenHeight - intPool[40].
     */
    public static void showTextMessage(String text, int commandId, Object payload) {
        dialogScreen.setContent(
                text,
                null,
                new MenuItem(StringTable.okLabel,
                        instance, commandId,
                        null,
                        screenWidth
                                / intPool[1]
                                - intPool[38],
                        screenHeight
                                - intPool[40]),
                null);
        activeOverlay = dialogScreen;
    }

    /**
     * Pointer-motion hook. Movement of intPool[14] or more on either axis from the press origin
     * stored by layout sets dragged from intPool[2]; for example, a press at x 100 that reaches
     * 112 has moved 12. Each call also records the point in the touchPoints ring.
     */
    @Override
    protected final void resize(int x, int y) {
        if (TrigMath.absolute(x - pressX) >= intPool[14]
                || TrigMath.absolute(y - pressY) >= intPool[14]) {
            dragged = (intPool[2] != 0);
        }
        pointerX = x;
        pointerY = y;
        pointerIndex = pointerIndex + intPool[0];
        if (pointerIndex > intPool[13]) {
            pointerIndex = intPool[2];
        }
        touchPoints[pointerIndex] = new Point2(x, y);
    }

    /**
     * Yes and no items occupy the outer slots, with an empty middle. mode and blocking are
     * inherited from the previous dialog.
     */
    public static void showChoice(String prompt, MenuItem yesItem, MenuItem noItem) {
        dialogScreen.setContent(prompt, yesItem, null, noItem);
        activeOverlay = dialogScreen;
    }

    /**
     * Tests a map point against the visible world rectangle built from World.scrollX, scrollY and
     * the view size, inclusive on every edge. The bottom is extended by intPool[46], so points
     * just below the view still count.
     */
    public static boolean inPlayArea(int mapX, int mapY) {
        if (mapX < World.scrollX) {
            return (intPool[2] != 0);
        }
        if (mapX > World.scrollX + World.viewWidth) {
            return (intPool[2] != 0);
        }
        if (mapY < World.scrollY) {
            return (intPool[2] != 0);
        }
        if (mapY > World.scrollY + World.viewHeight
                + intPool[46]) {
            return (intPool[2] != 0);
        }
        return (intPool[0] != 0);
    }

    /**
     * Close dialog that sends intPool[52] and marks the shared dialogScreen as blocking through
     * intPool[0].
     */
    public static void showInfo(String msg) {
        dialogScreen.setContent(
                msg,
                null,
                new MenuItem(StringTable.closeLabel,
                        instance,
                        intPool[52], null),
                null);
        activeOverlay = dialogScreen;
        dialogScreen.blocking = (intPool[0] != 0);
    }

    /**
     * Fills every string constant through decodeString. intPoolData must be assigned here, because
     * the static initializer calls initIntPool right after this method.
     */
    private static void initStrings() {
        platformPropertyKey = decodeString(new byte[]{});
        platformPrefix = decodeString(new byte[]{});
        cellImagePrefix = decodeString(new byte[]{});
        imageSuffix = decodeString(new byte[]{});
        iconImageName = decodeString(new byte[]{});
        bigImagePrefix = decodeString(new byte[]{});
        byte[] bs = new byte[12];
        bs[0] = -114;
        bs[1] = 51;
        bs[2] = 10;
        bs[3] = 1;
        bs[4] = -118;
        bs[5] = -72;
        bs[6] = -6;
        bs[7] = 108;
        bs[8] = 14;
        bs[9] = -122;
        bs[11] = -12;
        recordKey = decodeString(bs);
        addressPrefix = decodeString(new byte[]{});
        addressSuffix = decodeString(new byte[]{});
        debugAddressSuffix = decodeString(new byte[]{});
        layerImagePrefix = decodeString(new byte[]{});
        altLayerImageName = decodeString(new byte[]{});
        altTopLayerImageName = decodeString(new byte[]{});
        scrollImageName = decodeString(new byte[]{});
        bottomImageName = decodeString(new byte[]{});
        otherScrollImageName = decodeString(new byte[]{});
        otherBottomImageName = decodeString(new byte[]{});
        altScrollImageName = decodeString(new byte[]{});
        timerTextPrefix = decodeString(new byte[]{});
        choiceLabelPrefix = decodeString(new byte[]{});
        pathPrefixMode2 = decodeString(new byte[]{});
        pathPrefixMode1 = decodeString(new byte[]{});
        effectImagePrefix = decodeString(new byte[]{});
        firstMenuLabel = decodeString(new byte[]{});
        secondMenuLabel = decodeString(new byte[]{});
        intPoolData = decodeString(new byte[]{});
    }

    /**
     * Counterpart to scrollTo for the same key codes and slots. It writes the intPool[2] flag into
     * keyAllowed and the intPool[0] flag into keyHeld, resets lastKey, and never consults overlays
     * or the current screen. Codes -1/-38, -2/-39, -3 and -4 touch only keyAllowed, and unlisted
     * codes change only lastKey.
     */
    @Override
    protected final void select(int key) {
        lastKey = intPool[2];
        switch (key) {
            case 48:
                keyAllowed[intPool[2]] = (intPool[2] != 0);
                keyHeld[intPool[2]] = (intPool[0] != 0);
                return;
            case 49:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        keyAllowed[intPool[0]] = (intPool[2] != 0);
                        keyHeld[intPool[0]] = (intPool[0] != 0);
                    }
                }
                return;
            case 50:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        keyAllowed[intPool[1]] = (intPool[2] != 0);
                        keyHeld[intPool[1]] = (intPool[0] != 0);
                    }
                }
                return;
            case 51:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        keyAllowed[intPool[13]] = (intPool[2] != 0);
                        keyHeld[intPool[13]] = (intPool[0] != 0);
                    }
                }
                return;
            case 52:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        keyAllowed[intPool[18]] = (intPool[2] != 0);
                        keyHeld[intPool[18]] = (intPool[0] != 0);
                    }
                }
                return;
            case 53:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        keyAllowed[intPool[8]] = (intPool[2] != 0);
                        keyHeld[intPool[8]] = (intPool[0] != 0);
                    }
                }
                return;
            case 54:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        keyAllowed[intPool[21]] = (intPool[2] != 0);
                        keyHeld[intPool[21]] = (intPool[0] != 0);
                    }
                }
                return;
            case 55:
                keyAllowed[intPool[15]] = (intPool[2] != 0);
                keyHeld[intPool[15]] = (intPool[0] != 0);
                return;
            case 56:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        keyAllowed[intPool[23]] = (intPool[2] != 0);
                        keyHeld[intPool[23]] = (intPool[0] != 0);
                    }
                }
                return;
            case 57:
                keyAllowed[intPool[34]] = (intPool[2] != 0);
                keyHeld[intPool[34]] = (intPool[0] != 0);
                return;
            case 10:
            case -5:
                keyAllowed[intPool[8]] = (intPool[2] != 0);
                keyHeld[intPool[8]] = (intPool[0] != 0);
                return;
            case -1:
            case -38:
                keyAllowed[intPool[1]] = (intPool[2] != 0);
                return;
            case -2:
            case -39:
                keyAllowed[intPool[23]] = (intPool[2] != 0);
                return;
            case -3:
                keyAllowed[intPool[18]] = (intPool[2] != 0);
                return;
            case -4:
                keyAllowed[intPool[21]] = (intPool[2] != 0);
                return;
            case -6:
            case -21:
                keyAllowed[intPool[25]] = (intPool[2] != 0);
                keyHeld[intPool[25]] = (intPool[0] != 0);
                return;
            case -7:
            case -22:
                keyAllowed[intPool[32]] = (intPool[2] != 0);
                keyHeld[intPool[32]] = (intPool[0] != 0);
                return;
            case 42:
                keyAllowed[intPool[14]] = (intPool[2] != 0);
                keyHeld[intPool[14]] = (intPool[0] != 0);
                return;
            case 35:
                keyAllowed[intPool[24]] = (intPool[2] != 0);
                keyHeld[intPool[24]] = (intPool[0] != 0);
                return;
        }

    }

    /**
     * Screen-space inclusive hit test, the same as inPointerRect, gated on pointerPressed or
     * allKeysClear.
     */
    public static boolean pointerInArea(int rx, int ry, int w, int h) {
        if (!pointerPressed && !allKeysClear) {
            return (intPool[2] != 0);
        }
        if (pointerX >= rx && pointerX <= rx + w
                && pointerY >= ry && pointerY <= ry + h) {
            return (intPool[0] != 0);
        }
        return (intPool[2] != 0);
    }

    /**
     * Builds the resource path from Config.resourceMode. Mode intPool[1] uses pathPrefixMode2,
     * mode intPool[0] uses pathPrefixMode1, and anything else prefixes the numeric
     * ScaledGraphics.scale, so scale 2 and name a.png give "2a.png". Failures, including a missing
     * resource, are swallowed and return null, so every caller must null-check.
     */
    public static Image loadImage(String name) {
        String path;
        if (Config.resourceMode == intPool[1]) {
            path = pathPrefixMode2.concat(String.valueOf(name));
        } else if (Config.resourceMode == intPool[0]) {
            path = pathPrefixMode1.concat(String.valueOf(name));
        } else {
            path = "" + ScaledGraphics.scale + name;
        }
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (Exception ex) {
        }
        return img;
    }

    /**
     * Confirmation dialog whose yes item carries a SyncVector of the Short amount followed by the
     * title to command intPool[55]. This is the shape that onEvent case 8883 reads back by index.
     */
    public final void showPayment(String yesLabel, String noLabel,
                                  short amount, String title, String message) {
        SyncVector data = new SyncVector();
        data.addElement(new Short(amount));
        data.addElement(title);
        dialogScreen.setContent(
                message,
                new MenuItem(yesLabel, this,
                        intPool[55], data),
                null,
                new MenuItem(noLabel, this, intPool[52],
                        null));
        activeOverlay = dialogScreen;
    }

    /**
     * Clears every keysDown slot and sets allKeysClear from intPool[2], the opposite of moveTo,
     * which ends the window in which the hit tests accept a released pointer.
     */
    public static void clearKeys() {
        int i = intPool[2];
        while (i < intPool[27]) {
            keysDown[i] = (intPool[2] != 0);
            i++;
        }
        allKeysClear = (intPool[2] != 0);
    }

    /**
     * Resets every keyAllowed slot with the intPool[2] flag. keysDown and allKeysClear are left
     * unchanged.
     */
    public static void clearKeyAllowed() {
        int i = intPool[2];
        while (i < intPool[27]) {
            keyAllowed[i] = (intPool[2] != 0);
            i++;
        }
    }

    /**
     * Press hook. It sets pointerPressed and dragged from intPool[0], stamps lastInputTime, and
     * stores the press origin that resize measures drag distance against.
     */
    @Override
    protected final void layout(int x, int y) {
        pointerPressed = (intPool[0] != 0);
        dragged = (intPool[0] != 0);
        lastInputTime = System.currentTimeMillis();
        pressX = x;
        pressY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Resets every text input to mode intPool[51] and dismisses the overlay. The null checks let
     * this run before initScreens has created the dialogs.
     */
    public static void clearSelections() {
        if (inputScreen != null) {
            inputScreen.textBox.setInputMode(intPool[51]);
        }
        if (textFields != null) {
            textFields.firstField.setInputMode(intPool[51]);
            textFields.secondField.setInputMode(intPool[51]);
        }
        activeOverlay = null;
    }

    /**
     * Lazy accessor. The constructor assigns instance partway through, so a call made from code it
     * runs returns the object under construction instead of building another.
     */
    public static MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    /**
     * Clears paused, so paint and the screen's per-frame hook resume, and requests resetGame,
     * which the run loop performs on its next iteration.
     */
    public final void resume() {
        paused = (intPool[2] != 0);
        pendingRedraw = (intPool[0] != 0);
    }

    /**
     * Key handler. It stamps lastInputTime and records lastKey for the listed codes. An active
     * overlay consumes the key entirely; otherwise the key goes to currentScreen.onKeyPressed
     * first and then marks its slot in keyAllowed and keysDown with the intPool[0] flag.
     */
    @Override
    protected final void scrollTo(int key) {
        lastInputTime = System.currentTimeMillis();
        if ((key >= intPool[36] && key <= intPool[41])
                || (key >= intPool[42] && key <= intPool[43])
                || key == intPool[14]
                || key == intPool[23]
                || key == intPool[32]
                || key == intPool[44]) {
            lastKey = key;
        }
        // The overlay gets the key and lastKey is reset, so screens polling lastKey do not also
        // react to a key used by a dialog.
        if (activeOverlay != null) {
            activeOverlay.onKey(key);
            lastKey = intPool[2];
            return;
        }
        currentScreen.onKeyPressed(key);
        // Codes 48 to 57 are the standard MIDP numeric key codes for 0 to 9, 42 is star and 35 is
        // pound. The negative codes are device-specific, and two codes share each slot.
        switch (key) {
            case 48:
                keyAllowed[intPool[2]] = (intPool[0] != 0);
                keysDown[intPool[2]] = (intPool[0] != 0);
                return;
            case 49:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        keyAllowed[intPool[0]] = (intPool[0] != 0);
                        keysDown[intPool[0]] = (intPool[0] != 0);
                    }
                }
                return;
            case 50:
                // Keys 50, 52, 53, 54 and 56 are also blocked while World.inputLocked is set,
                // while 49 and 51 are not. All of them require the main screen, tutorialActive and
                // a hidden chat input.
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        if (!World.inputLocked) {
                            keyAllowed[intPool[1]] = (intPool[0] != 0);
                            keysDown[intPool[1]] = (intPool[0] != 0);
                        }
                    }
                }
                return;
            case 51:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        keyAllowed[intPool[13]] = (intPool[0] != 0);
                        keysDown[intPool[13]] = (intPool[0] != 0);
                    }
                }
                return;
            case 52:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        if (!World.inputLocked) {
                            keyAllowed[intPool[18]] = (intPool[0] != 0);
                            keysDown[intPool[18]] = (intPool[0] != 0);
                        }
                    }
                }
                return;
            case 53:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        if (!World.inputLocked) {
                            keyAllowed[intPool[8]] = (intPool[0] != 0);
                            keysDown[intPool[8]] = (intPool[0] != 0);
                        }
                    }
                }
                return;
            case 54:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        if (!World.inputLocked) {
                            keyAllowed[intPool[21]] = (intPool[0] != 0);
                            keysDown[intPool[21]] = (intPool[0] != 0);
                        }
                    }
                }
                return;
            case 55:
                keyAllowed[intPool[15]] = (intPool[0] != 0);
                keysDown[intPool[15]] = (intPool[0] != 0);
                return;
            case 56:
                if (currentScreen == World.mainScreen
                        && tutorialActive) {
                    if (!ChatInput.getInstance().visible) {
                        if (!World.inputLocked) {
                            keyAllowed[intPool[23]] = (intPool[0] != 0);
                            keysDown[intPool[23]] = (intPool[0] != 0);
                        }
                    }
                }
                return;
            case 57:
                keyAllowed[intPool[34]] = (intPool[0] != 0);
                keysDown[intPool[34]] = (intPool[0] != 0);
                return;
            case 10:
            case -5:
                // While chat input is visible, the fire key goes to the chat as event intPool[45]
                // and no slot is marked. Otherwise Config.setEnabled receives the intPool[2] flag
                // when the world is not busy, and then slot intPool[8] is marked.
                if (ChatInput.getInstance().visible) {
                    ChatInput.getInstance().onEvent(intPool[45], null);
                } else {
                    if (currentScreen instanceof World) {
                        Unit.getInstance();
                    }
                    if (!World.isBusy()) {
                        Config.setEnabled((intPool[2] != 0));
                    }
                    keyAllowed[intPool[8]] = (intPool[0] != 0);
                    keysDown[intPool[8]] = (intPool[0] != 0);
                }
                return;
            case -1:
            case -38:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyAllowed[intPool[1]] = (intPool[0] != 0);
                keysDown[intPool[1]] = (intPool[0] != 0);
                return;
            case -2:
            case -39:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyAllowed[intPool[23]] = (intPool[0] != 0);
                keysDown[intPool[23]] = (intPool[0] != 0);
                return;
            case -3:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyAllowed[intPool[18]] = (intPool[0] != 0);
                keysDown[intPool[18]] = (intPool[0] != 0);
                return;
            case -4:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyAllowed[intPool[21]] = (intPool[0] != 0);
                keysDown[intPool[21]] = (intPool[0] != 0);
                return;
            case -6:
            case -21:
                keyAllowed[intPool[25]] = (intPool[0] != 0);
                keysDown[intPool[25]] = (intPool[0] != 0);
                return;
            case -7:
            case -22:
                keyAllowed[intPool[32]] = (intPool[0] != 0);
                keysDown[intPool[32]] = (intPool[0] != 0);
                return;
            case 42:
                keyAllowed[intPool[14]] = (intPool[0] != 0);
                keysDown[intPool[14]] = (intPool[0] != 0);
                return;
            case 35:
                keyAllowed[intPool[24]] = (intPool[0] != 0);
                keysDown[intPool[24]] = (intPool[0] != 0);
                return;
        }

    }

    /**
     * Three-item dialog. Accept and an empty-labelled middle item both send cmd1 with data1, and
     * cancel sends cmd2 with data2.
     */
    public static void showTwoChoice(String msg, int cmd1, Object data1,
                                     int cmd2, Object data2) {
        choiceLabelPrefix.concat(String.valueOf(cmd2));
        dialogScreen.setContent(msg,
                new MenuItem(StringTable.acceptLabel, instance, cmd1,
                        data1),
                new MenuItem("", instance,
                        cmd1, data1),
                new MenuItem(StringTable.cancelLabel, instance,
                        cmd2, data2));
        activeOverlay = dialogScreen;
    }
    public static MenuScreen chatScreen;
    public static Object overlay;
    public static int quarterWidth;
    public static boolean soundEnabled;
}
