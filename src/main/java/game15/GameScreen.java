/*
 * Drives the game's main canvas and loop. The static initializer decodes the string fields and
 * unpacks numTable. The constructor registers this object with GameCanvas and loads shared images.
 * start runs the loop that advances timers, dialogs, the current screen and delayed actions, then
 * repaints and sleeps out the frame. Pointer and key callbacks write the static pointer and key
 * state that the hit tests and other screens read. Prompt buttons call back into handleEvent with
 * an id, and setLayout computes the layer rows and images that paintBackground draws.
 */
package game15;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Renderer implements Receiver, Runnable {
    /**
     * Checked, together with the world screen being current and chat input hidden, before digit
     * keys 1 to 6 and 8 change key state in either key callback.
     */
    public static boolean canAct;
    private static String driftImageKeyB;
    public static boolean soundOn;
    private static boolean useTiles;
    /**
     * Per-layer image width set by setLayout. In layouts that use tileOffsets, paintBackground
     * uses it both as the repeat step and as the wrap modulus. It stays zero for a layer without
     * an image.
     */
    private static int[] tileSizes;
    private static int[] pointerXs;
    private static String layerKeyA;
    private static String pathPrefixB;
    private static String optionLabelA;
    /**
     * Background layer images by layer index. setLayout fills them, while plainBackground mode and
     * releaseBackground set the array to null. An entry is null when its image failed to load.
     */
    private static Image[] tileImages;
    public static int lastKeyCode;
    /**
     * Single-field input dialog whose text many handleEvent cases read. It is created in
     * createScreens and is null before then, which closeDialogs allows for.
     */
    public static NoticeDialog inputPanel;
    private static String propPrefix;
    /**
     * Set by the key-press callback next to keyHeld but not cleared on release. Only clearPressed
     * resets it, so it records that a key went down since the last clear.
     */
    public static boolean[] pressedFlags;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Counts loop frames in run and returns to zero after passing table entry 11. Drift speed, the
     * loading icon frame and the scrolling flash are all taken from it.
     */
    public static int frameCounter;
    public static boolean pointerDown;
    public static GameMenuScreen effectsManager;
    private static int decorY;
    public static boolean optionEnabled;
    public static int shakeTimer;
    private static boolean debugMode;
    public static int pointerY;
    private static int[] tileOffsets;
    /**
     * Set by the key-release callback for the keys that record releases. Only clearFlags resets
     * it.
     */
    public static boolean[] clearedFlags;
    public static ScrollMenu dialogManager;
    private static String countdownPrefix;
    public static boolean hasPointerX;
    /**
     * True for a single loop frame roughly every 7.8 seconds, as set in run.
     */
    public static boolean slowTickFlag;
    private static String imageSuffix;
    private static long lastFastTick;
    private static Image[] effectImages;
    /**
     * Set by requestReset and consumed by run. A reset requested that way therefore executes on
     * the loop thread, between the frame's updates and its repaint.
     */
    private boolean resetPending;
    private static Image[][] cellImages;
    public static int buttonHeight;
    /**
     * Effect slot owners. A slot holding the table entry 9 value is free, and startEffect claims
     * one by writing table entry 2.
     */
    private static int[] pointerIds;
    private static String driftImageKeyC;
    public static boolean isScrolling;
    public static TimedMessagePanel promptScreen;
    private static String buttonImagePrefix;
    private ScaledGraphics drawContext = new ScaledGraphics();
    private static String layerKeyB;
    private int[] cellXs;
    /**
     * All numeric constants of the class, filled from packedConstants by unpackConstants during
     * class initialization. Code that runs before that sees null.
     */
    private static int[] numTable;
    public static boolean useAltSuffix;
    public static int extraCounter;
    private static int[] layerXs;
    public static int halfWidth;
    public static MenuScreen2 menuScreen;
    public static Image logoImage;
    public static int layoutId;
    private static String cellPathPrefix;
    private static String effectImagePrefix;
    public static boolean blinkFlag;
    public static int buttonWidth;
    public static volatile int volatileCounter;
    private static String platformPropKey;
    private static int groundY;
    /**
     * When set, cell, effect and tile images are not loaded. The methods that would use their
     * arrays return early or draw flat fills instead.
     */
    public static boolean lowMemory;
    private static String decorImageKey;
    public static long nowTime;
    private static int groundTopY;
    public static boolean autoMode;
    public static boolean hasPointerY;
    /**
     * The prompt on top of the current screen. While it is non-null, run updates it and paint
     * draws it instead of dialogManager, and the key-press callback hands it every key. Each
     * prompt method that calls promptScreen.show sets it, and closeDialogs clears it.
     */
    public static Widget activeScreen;
    public static long lastSecondTick;
    public static Image[] buttonImages;
    public static boolean runningFlag;
    private static String tilePathPrefix;
    private static String loadingImageKey;
    private static String addressPrefix;
    public static boolean largeScreen;
    private static int layer1Y;
    /**
     * Seconds left in the on-screen countdown. run lowers it once per second while it is positive
     * and calls Session.timeout when it reaches zero. paint shows the countdown panel only while
     * it is positive.
     */
    public static int messageTimer;
    private static String labelPrefix;
    public static ViewState renderer;
    private static String driftImageKey;
    public static boolean dragged;
    /**
     * Time of the last key press or pointer press, which inputIdle and the inactivity check in run
     * measure from. It is zero until the first input.
     */
    private static long lastInputTime;
    private static int horizonY;
    public static boolean touchActive;
    public static Image[] bgImages;
    private static Image driftImage;
    private static String addressSuffixA;
    private static int[] layerYs;
    /**
     * Frame of each cell animation. The table entry 9 value marks an idle slot, which paintCells
     * skips and startCellAnimation may claim.
     */
    private int[] cellFrames;
    private static int decorX;
    private static int layer0Y;
    /**
     * True while the mapped key is down. The key-press callback sets it, and the key-release
     * callback or clearHeld clears it.
     */
    public static boolean[] keyHeld;
    private static String pathPrefixA;
    public static int pointerStartY;
    private static Image loadingImage;
    public static Image cursorImage;
    /**
     * Position of the newest entry in the touchPoints ring written by setPosition.
     */
    private static int touchIndex;
    private static int[] pointerYs;
    /**
     * Screen that run updates and paint draws first. The key-press callback passes keys to it when
     * no prompt is up.
     */
    public static MenuScreen4 currentScreen;
    private static int bgColor;
    public static int pointerX;
    private static String packedConstants;
    private static String decorImageKeyB;
    /**
     * While set, run skips currentScreen.updateLogic and paint skips currentScreen.paint; overlays
     * and prompts keep working.
     */
    public static boolean paused;
    private static int layer2Y;
    public static PlayScreen playScreen;
    public static int pointerStartX;
    private static int layer3Y;
    public static ChoiceDialog inputScreen;
    public static GameScreen instance;
    public static WidgetRenderer sceneCache;
    public static int actionTimer;
    private static String addressSuffixB;
    private static String recordKey;
    public static int halfHeight;
    private static long lastSlowTick;
    private static String optionLabelB;
    /**
     * Ring of recent pointer positions; setPosition overwrites one entry per move.
     */
    private static GridPoint[] touchPoints;
    private static Image decorImage;
    private int[] cellYs;

    static {
        // initStrings has to run first, because unpackConstants reads packedConstants, which
        // initStrings decodes. Every later statement here reads numTable.
        initStrings();
        unpackConstants();
        lowMemory = numTable[2] != 0;
        canAct = numTable[0] != 0;
        useAltSuffix = numTable[0] != 0;
        isScrolling = numTable[2] != 0;
        largeScreen = numTable[2] != 0;
        // The three key arrays share table entry 27 as their length, the same bound that
        // clearPressed and clearHeld loop to.
        pressedFlags = new boolean[numTable[27]];
        clearedFlags = new boolean[numTable[27]];
        keyHeld = new boolean[numTable[27]];
        touchPoints = new GridPoint[numTable[18]];
        dialogManager = new ScrollMenu();
        new SyncVector();
        touchIndex = numTable[2];
        buttonImages = new Image[numTable[1]];
        layoutId = numTable[9];
        lastInputTime = 0L;
        new SyncVector();
        soundOn = numTable[2] != 0;
    }

    /**
     * Sizes the screen, picks feature flags, loads shared images and builds the menu screen;
     * getInstance calls it lazily.
     */
    public GameScreen() {
        GameCanvas.instance.setFullScreenMode(numTable[0] != 0);
        GameCanvas.instance.setScreen(this);
        screenWidth = GameCanvas.instance.scaledWidth();
        screenHeight = GameCanvas.instance.scaledHeight();
        halfWidth = screenWidth / numTable[1];
        halfHeight = screenHeight / numTable[1];
        // debugMode depends on whether the platform property begins with propPrefix, since indexOf
        // returns 0 only for a leading match. A null property takes the else branch. Only the low
        // bit of the chosen table entry counts.
        String info = System.getProperty(platformPropKey);
        if (info != null && info.indexOf(propPrefix) == 0) {
            debugMode = (numTable[0] & 1) != 0;
        } else {
            debugMode = (numTable[2] & 1) != 0;
        }
        // Pointer devices get largeScreen set. Depending on the screen width compared with table
        // entries 3 and 4, they may also get the hasPointerY and hasPointerX flags.
        if (GameCanvas.instance.hasPointerEvents()) {
            largeScreen = numTable[0] != 0;
            if (screenWidth >= numTable[3]) {
                hasPointerY = numTable[0] != 0;
            }
            if (screenWidth < numTable[4]) {
                hasPointerX = numTable[0] != 0;
            }
        }
        promptScreen = new TimedMessagePanel();
        // Short screens shrink the widget corner size and menu item spacing before any menu is
        // built.
        if (screenHeight <= numTable[5]) {
            WidgetRenderer.cornerSize = numTable[6];
            MenuScreen4.itemSpacing = numTable[7];
        }
        renderer = new ViewState();
        // instance is set before the heavy loading, so code reached from here through getInstance
        // gets this object rather than constructing another.
        instance = this;
        System.gc();
        sceneCache = new WidgetRenderer();
        if (!lowMemory) {
            if (cellImages == null) {
                // Cell images form a grid of table entry 1 slots by table entry 8 frames, each
                // loaded by slot and frame number. The null check keeps a second construction from
                // reloading them.
                cellImages = new Image[numTable[1]][numTable[8]];
                for (int i = numTable[2]; i < numTable[1]; i++) {
                    for (int j = numTable[2]; j < numTable[8]; j++) {
                        cellImages[i][j] = loadImage(cellPathPrefix + i + j + imageSuffix);
                    }
                }
            }
            cellXs = new int[numTable[1]];
            cellYs = new int[numTable[1]];
            cellFrames = new int[numTable[1]];
            // Both cell slots start idle, marked with table entry 9.
            cellFrames[numTable[2]] = cellFrames[numTable[0]] = numTable[9];
        }
        // initCells reads lowMemory as it stands now, so a later change below does not affect the
        // effect images or slots it sets up.
        initCells();
        Texts.load(numTable[2]);
        TileMap.loadImages();
        loadingImage = loadImage(loadingImageKey);
        if (largeScreen) {
            for (int index = numTable[2]; index < numTable[1]; index++) {
                buttonImages[index] = loadImage(buttonImagePrefix + index + imageSuffix);
            }
            // Button size is taken from the first button image.
            buttonWidth = ScaledGraphics.getImageWidth(buttonImages[numTable[2]]);
            buttonHeight = ScaledGraphics.getImageHeight(buttonImages[numTable[2]]);
            ScaledGraphics.getImageWidth(buttonImages[numTable[0]]);
            ScaledGraphics.getImageHeight(buttonImages[numTable[0]]);
        } else if (RMS.readInt(recordKey) == numTable[0]) {
            lowMemory = numTable[0] != 0;
        }
        SpriteCache.loadImages();
        if (GameCanvas.instance.hasPointerEvents()) {
            new SyncVector();
        }
        MenuScreen4.updateItemHeight();
        menuScreen = new MenuScreen2();
    }

    /**
     * Builds the play screen, the input dialogs and the other screens that handleEvent and the
     * prompt methods use. Sizes are read again because this can run long after the constructor;
     * the 2042002 event calls it before activating the main scene.
     */
    public static void createScreens() {
        screenWidth = GameCanvas.instance.scaledWidth();
        screenHeight = GameCanvas.instance.scaledHeight();
        halfWidth = screenWidth / numTable[1];
        halfHeight = screenHeight / numTable[1];
        playScreen = new PlayScreen();
        effectsManager = new GameMenuScreen();
        new MainMenu();
        inputPanel = new NoticeDialog();
        inputScreen = new ChoiceDialog();
    }

    /**
     * While isScrolling is set, each call lowers actionTimer by table entry 0, and the flag clears
     * on the call that takes the timer below zero. The && keeps the timer untouched while the flag
     * is off.
     */
    public static void updateScrolling() {
        if (isScrolling && (actionTimer -= numTable[0]) < 0) {
            isScrolling = numTable[2] != 0;
        }
    }

    /**
     * Each call starts another thread running run over the same static state.
     */
    public final void start() {
        new Thread(this).start();
    }

    /**
     * Claims a free effect slot for a position and reports success. It returns false when both
     * slots are busy, or in lowMemory mode, where the slot arrays are not allocated.
     */
    public static boolean startEffect(int x, int y) {
        if (lowMemory) {
            return numTable[2] != 0;
        }
        // Prefers slot table entry 2 when it is free and otherwise tries slot entry 0. The check
        // below refuses when the tried slot is busy too.
        int slot = pointerIds[numTable[2]] == numTable[9] ? numTable[2] : numTable[0];
        if (pointerIds[slot] != numTable[9]) {
            return numTable[2] != 0;
        }
        pointerIds[slot] = numTable[2];
        pointerXs[slot] = x;
        pointerYs[slot] = y;
        return numTable[0] != 0;
    }

    /**
     * Starts the cell animation at a world position on the slot chosen by side: side equal to
     * table entry 0 maps to slot entry 2, any other value to slot entry 0. It returns false if
     * that slot is still animating or in lowMemory mode. updateCells then advances the animation
     * and paintCells draws it.
     */
    public final boolean startCellAnimation(int side, int x, int y) {
        if (lowMemory) {
            return numTable[2] != 0;
        }
        int slot = side == numTable[0] ? numTable[2] : numTable[0];
        if (cellFrames[slot] != numTable[9]) {
            return numTable[2] != 0;
        }
        cellFrames[slot] = numTable[2];
        cellXs[slot] = x;
        cellYs[slot] = y;
        return numTable[0] != 0;
    }

    /**
     * Receives the id and data that a UiElement was built with when its button is chosen. Most
     * branches read the open dialog's fields, close it and forward the input to Requests. Ids held
     * in StoreActions fields are compared after the switch because they are not compile-time
     * constants.
     */
    @Override
    public final void handleEvent(int id, Object data) {
        switch (id) {
            case 1608:
                // Both login cases read both fields before closeDialogs. They differ only in the
                // last byte: table entry 2 here, entry 0 in case 16081.
                Requests.getInstance().login(inputScreen.firstField.getText(), inputScreen.secondField.getText(), (byte) numTable[2]);
                closeDialogs();
                return;
            case 1700:
                // This case ends with break rather than return, so the StoreActions comparisons
                // after the switch still run.
                Requests.getInstance().sendMessage((short) numTable[12], inputPanel.field.getText(), World.targetName);
                closeDialogs();
                break;
            case 2024:
                MidletLauncher.instance.sendRecord();
                return;
            case 8880:
                closeDialogs();
                menuScreen.open();
                return;
            case 8881:
                GameUtil.openUrl((String) data);
                activeScreen = null;
                return;
            case 8882:
                activeScreen = null;
                return;
            case 8883:
                {
                    // data is the vector built by showConfirmWithData: the Short value first, then
                    // the text.
                    short shortValue = (Short) ((SyncVector) data).elementAt(numTable[2]);
                    GameUtil.sendNotice((String) ((SyncVector) data).elementAt(numTable[0]), shortValue);
                    activeScreen = null;
                    return;
                }
            case 8884:
                closeDialogs();
                effectsManager.open();
                return;
            case 8885:
                GameMidlet.instance.notifyDestroyed();
                // Unlike case 8898, this also ends the VM, with table entry 9 as the status.
                System.exit(numTable[9]);
                return;
            case 8886:
                // Replaces any prompt with an exit question whose buttons call back here with
                // table ids 58 and 52.
                showChoice(Texts.exitPrompt, new UiElement(Texts.exitLabel, instance, numTable[58], null),
                        new UiElement(Texts.cancelLabel, instance, numTable[52], null));
                return;
            case 8887:
                {
                    closeDialogs();
                    int itemId = (Integer) data;
                    Requests.getInstance().requestItem(itemId);
                    return;
                }
            case 8888:
                {
                    int skillId = (Integer) data;
                    Requests.getInstance().requestSkill(skillId);
                    closeDialogs();
                    return;
                }
            case 8889:
                {
                    String text = (String) data;
                    closeDialogs();
                    Requests.getInstance().requestByName(text);
                    return;
                }
            case 8890:
                closeDialogs();
                Requests.getInstance().requestPage((Integer) data);
                return;
            case 8891:
                Requests.getInstance().requestPage(numTable[2]);
                activeScreen = null;
                return;
            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                Session.reconnect();
                return;
            case 9996:
                new GameScreen2().activate();
                return;
            case 10792:
                new GameScreen2().activate();
                return;
            case 16081:
                Requests.getInstance().login(inputScreen.firstField.getText(), inputScreen.secondField.getText(), (byte) numTable[0]);
                closeDialogs();
                return;
            case 88810:
                {
                    int useId = (Integer) data;
                    closeDialogs();
                    Requests.getInstance().requestUse(useId);
                    return;
                }
            case 88811:
                closeDialogs();
                Requests.getInstance().requestRefresh();
                return;
            case 88812:
                {
                    Unit player = (Unit) data;
                    closeDialogs();
                    Requests.getInstance().requestInvite(player.playerId);
                    return;
                }
            case 88813:
                {
                    closeDialogs();
                    MessageItem[] items = (MessageItem[]) data;
                    Requests.getInstance().requestBuy(items);
                    return;
                }
            case 88814:
                {
                    MessageItem[] items = (MessageItem[]) data;
                    closeDialogs();
                    Requests.getInstance().requestSell(items);
                    return;
                }
            case 88815:
                {
                    World.getInstance();
                    World.showMenu();
                    return;
                }
            case 88816:
                Requests.getInstance().register(inputScreen.firstField.getText(), inputScreen.secondField.getText());
                closeDialogs();
                return;
            case 88817:
                // Without a current animation, the action goes out with table entry 2 in place of
                // the animation id.
                if (Unit.getLocalPlayer().animation != null) {
                    Requests.getInstance().requestAction((byte) numTable[2], Unit.getLocalPlayer().animation.info.id,
                            dialogManager.selection, numTable[2]);
                    return;
                }
                Requests.getInstance().requestAction((byte) numTable[2], numTable[2], dialogManager.selection, numTable[2]);
                return;
            case 88818:
                {
                    short shortValue = (Short) data;
                    Requests.getInstance().sendReply(shortValue, inputPanel.field.getText());
                    closeDialogs();
                    return;
                }
            case 88819:
                {
                    short shortValue = (Short) data;
                    Requests.getInstance().requestRemove(shortValue);
                    World.getInstance().closeMenu();
                    return;
                }
            case 88820:
                {
                    String[] names = (String[]) data;
                    // Does nothing unless the local player has an animation. With at most table
                    // entry 0 names, the action is sent straight away. Otherwise every name after
                    // the first becomes a menu item carrying the same boxed selection as its data,
                    // and the menu is shown.
                    if (Unit.getLocalPlayer().animation == null) {
                        return;
                    }
                    Integer selection = new Integer(dialogManager.selection);
                    if (names.length <= numTable[0]) {
                        SpeechBubble.create("", numTable[0], Unit.getLocalPlayer().animation);
                        Requests.getInstance().requestAction((byte) numTable[2], Unit.getLocalPlayer().animation.info.id,
                                selection.intValue(), numTable[2]);
                        return;
                    }
                    SyncVector items = new SyncVector();
                    for (int index = numTable[2]; index < names.length - numTable[0]; index++) {
                        items.addElement(new UiElement(names[index + numTable[0]], instance, numTable[59], selection));
                    }
                    dialogManager.setItems(items);
                    dialogManager.show();
                    return;
                }
            case 88821:
                {
                    int value = (Integer) data;
                    SpeechBubble.create("", numTable[0], Unit.getLocalPlayer().animation);
                    Requests.getInstance().requestAction((byte) numTable[2], Unit.getLocalPlayer().animation.info.id,
                            value, dialogManager.selection);
                    return;
                }
            case 88822:
                {
                    SpeechBubble.create("", numTable[0], Unit.getLocalPlayer().animation);
                    Requests.getInstance().requestAction((byte) numTable[2], Unit.getLocalPlayer().animation.info.id,
                            dialogManager.selection, numTable[2]);
                    return;
                }
            case 88823:
                showMessage(Texts.infoMessage);
                return;
            case 88824:
                showMessage(Texts.warningMessage);
                return;
            case 88825:
                showMessage(Texts.resultMessage);
                return;
            case 88826:
                showMessage(Texts.errorMessage);
                return;
            case 88827:
                showMessage(Texts.statusMessage);
                return;
            case 88828:
                showMessage(Texts.alertMessage);
                return;
            case 88829:
                {
                    String text;
                    // An empty field returns before anything closes, so the dialog stays up for
                    // another try.
                    if ((text = inputPanel.field.getText()).equals("")) {
                        return;
                    }
                    Requests.getInstance().sendTransfer(text, ((Integer) data).intValue());
                    showInfo(Texts.pleaseWait);
                    return;
                }
            case 88830:
                {
                    int acceptId = (Integer) data;
                    closeDialogs();
                    Requests.getInstance().requestAccept(acceptId);
                    return;
                }
            case 88831:
                {
                    int declineId = (Integer) data;
                    closeDialogs();
                    Requests.getInstance().requestDecline(declineId);
                    return;
                }
            case 88832:
                {
                    String text = inputPanel.field.getText();
                    closeDialogs();
                    // Empty text leaves through break to the StoreActions checks, with the dialog
                    // already closed.
                    if (!text.equals("")) {
                        Requests.getInstance().requestSearch(text);
                        return;
                    }
                    break;
                }
            case 88833:
                {
                    String text = inputPanel.field.getText();
                    closeDialogs();
                    if (!text.equals("")) {
                        try {
                            int amount = Integer.parseInt(text);
                            // Amounts from 0 up to the player's gold pass: with 50 gold, 50 is
                            // sent and 60 shows invalidAmount. Text that is not a number is
                            // swallowed by the catch without a message.
                            if (Unit.getLocalPlayer().gold >= amount && amount >= 0) {
                                Requests.getInstance().requestDeposit(amount);
                                return;
                            }
                            Toast.show(Texts.invalidAmount, numTable[31], Fonts.normal);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    break;
                }
            case 88834:
                {
                    String text = inputPanel.field.getText();
                    closeDialogs();
                    if (!text.equals("")) {
                        try {
                            int amount;
                            // Zero, negative or non-numeric text returns silently after the close;
                            // only a positive amount is sent.
                            if ((amount = Integer.parseInt(text)) <= 0) {
                                return;
                            }
                            Requests.getInstance().requestAmount(amount);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    break;
                }
            case 88835:
                {
                    // Only the quantity parse is guarded, so a non-numeric data string throws out
                    // of handleEvent. The quantity must lie strictly between 0 and the slot's
                    // count: with 5 items, 3 is sent while 0 or 5 shows invalidQuantity. An
                    // unparsable field leaves the quantity at 0, so it is rejected.
                    int slot = Integer.parseInt((String) data);
                    int quantity = 0;
                    try { quantity = Integer.parseInt(inputPanel.field.getText()); } catch (Exception e1) {}
                    activeScreen = null;
                    if (quantity > 0 && quantity < Unit.getLocalPlayer().slots[slot].count) {
                        Requests.getInstance().requestSplit(slot, quantity);
                        return;
                    }
                    showMessage(Texts.invalidQuantity);
                    return;
                }
            case 88836:
                // Switches the field's input mode and reopens the panel with one confirm button
                // carrying table id 60.
                inputPanel.field.setMode(numTable[21]);
                inputPanel.show(Texts.enterValuePrompt, new UiElement(Texts.confirmLabel, instance, numTable[60], null), numTable[0]);
                return;
            case 88837:
                {
                    String text = inputPanel.field.getText();
                    closeDialogs();
                    try {
                        // Spaces are trimmed before parsing; a parse failure returns silently with
                        // the dialog already closed.
                        Requests.getInstance().requestJoin(Integer.parseInt(text.trim()));
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            case 88838:
                {
                    String first = inputScreen.firstField.getText().trim();
                    String second = inputScreen.secondField.getText().trim();
                    closeDialogs();
                    // Each trimmed field needs at least table entry 21 characters and a value of
                    // at least table entry 61. Each failure shows its own message after the dialog
                    // has closed.
                    if (first.length() >= numTable[21] && second.length() >= numTable[21]) {
                        try {
                            int firstValue = Integer.parseInt(first);
                            int secondValue = Integer.parseInt(second);
                            if (firstValue >= numTable[61] && secondValue >= numTable[61]) {
                                Requests.getInstance().requestMove(firstValue, secondValue);
                                return;
                            }
                            showMessage(Texts.valueTooSmall);
                            return;
                        } catch (Exception e) {
                            showMessage(Texts.invalidNumber);
                            return;
                        }
                    }
                    showMessage(Texts.inputTooShort);
                    return;
                }
            case 88839:
                {
                    String text = inputPanel.field.getText();
                    closeDialogs();
                    try {
                        // The parse only checks that the text is numeric. The text itself, not the
                        // parsed value, becomes the accept button's data under table id 62.
                        Integer.parseInt(text);
                        showYesNo(Texts.confirmValuePrompt, numTable[62], text, numTable[52], null);
                        return;
                    } catch (Exception e) {
                        Toast.show(Texts.notANumber, numTable[31], Fonts.normal);
                        return;
                    }
                }
            case 88840:
                {
                    Unit player = (Unit) data;
                    closeDialogs();
                    Requests.getInstance().requestFollow(player.playerId);
                    return;
                }
            case 88841:
                {
                    Unit player = (Unit) data;
                    closeDialogs();
                    Requests.getInstance().requestBlock(player.playerId);
                    return;
                }
            case 88842:
                Requests.getInstance().requestLeave();
                return;
            case 88843:
                {
                    String text = inputPanel.field.getText();
                    closeDialogs();
                    // Empty text shows emptyInput instead of sending.
                    if (text.equals("")) {
                        showMessage(Texts.emptyInput);
                        return;
                    }
                    Requests.getInstance().requestCode(text);
                    return;
                }
            case 888181:
                {
                    short shortValue = (Short) data;
                    Requests.getInstance().sendAnswer(shortValue, inputPanel.field.getText());
                    closeDialogs();
                    return;
                }
            case 888361:
                {
                    String text = inputPanel.field.getText();
                    closeDialogs();
                    // Text shorter than table entry 21 shows inputTooShort; text that fails to
                    // parse shows invalidNumber.
                    if (text.length() >= numTable[21] && !text.equals("")) {
                        try {
                            Requests.getInstance().requestRoom(Integer.parseInt(text));
                            return;
                        } catch (Exception e) {
                            showMessage(Texts.invalidNumber);
                            return;
                        }
                    }
                    showMessage(Texts.inputTooShort);
                    return;
                }
            case 888391:
                try {
                    // closeDialogs runs before the parse, so a bad data string still closes the
                    // dialog.
                    closeDialogs();
                    int value = Integer.parseInt((String) data);
                    Requests.getInstance().requestSlot(value);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2042001:
                MidletLauncher.instance.notifyServer();
                return;
            case 2042002:
                {
                    activeScreen = null;
                    // Screens are rebuilt before the main scene activates, so it finds fresh
                    // dialogs and current screen sizes.
                    createScreens();
                    MainScene.getInstance().activate();
                    MainScene.getInstance();
                    return;
                }
            case 13000712:
                {
                    SyncVector items;
                    (items = new SyncVector()).addElement(new UiElement(optionLabelA, instance, numTable[56], null));
                    items.addElement(new UiElement(optionLabelB, instance, numTable[57], null));
                    dialogManager.setItems(items);
                    return;
                }
            case 13000713:
                return;
            case 13000714:
                return;
            default:
                break;
        }
        // Reached after a break or an id with no case. The method returns after the first match.
        if (id == StoreActions.buyId) {
            closeDialogs();
            StoreActions.buy();
            return;
        }
        if (id == StoreActions.restoreId) {
            closeDialogs();
            StoreActions.restore();
            return;
        }
        if (id == StoreActions.infoId) {
            closeDialogs();
            StoreActions.showInfo();
            return;
        }
        if (id == StoreActions.closeId) {
            // The close id clears the launch target before restarting.
            activeScreen = null;
            MidletLauncher.launchTarget = null;
            MidletLauncher.restartGame();
        }
    }

    /**
     * Draws each active cell at its current frame, skipping idle slots and any that isOnScreen
     * rejects. The positions are world coordinates, since isOnScreen compares them with the camera
     * rectangle.
     */
    public final void paintCells(ScaledGraphics context) {
        if (!lowMemory) {
            for (int i = numTable[2]; i < numTable[1]; i++) {
                if (cellFrames[i] != numTable[9] && isOnScreen(cellXs[i], cellYs[i])) {
                    context.drawImage(cellImages[i][cellFrames[i]], cellXs[i], cellYs[i], numTable[13]);
                }
            }
        }
    }

    /**
     * Converts the pointer from screen to world coordinates by adding the camera origin, then
     * tests with inclusive edges. For example, camera x 100 and pointer x 20 give world x 120,
     * which a rectangle at x 110 with width 10 accepts. Returns false unless the pointer is down
     * or touchActive still marks a release.
     */
    public static boolean isPointerInWorldRect(int x, int y, int width, int height) {
        int worldX = pointerX + World.cameraX;
        int worldY = World.cameraY + pointerY;
        if (!pointerDown && !touchActive) {
            return numTable[2] != 0;
        }
        if (worldX >= x && worldX <= x + width && worldY >= y && worldY <= y + height) {
            return numTable[0] != 0;
        }
        return numTable[2] != 0;
    }

    /**
     * Same test as isPointerInWorldRect, offset by the given camera instead of the World camera.
     */
    public static boolean isPointerInRect(int x, int y, int width, int height, Camera camera) {
        int worldX = pointerX + camera.x;
        int worldY = camera.y + pointerY;
        if (!pointerDown && !touchActive) {
            return numTable[2] != 0;
        }
        if (worldX >= x && worldX <= x + width && worldY >= y && worldY <= y + height) {
            return numTable[0] != 0;
        }
        return numTable[2] != 0;
    }

    /**
     * Shows a two-button prompt. The confirm button carries value as data under table id 54, and
     * the cancel button uses table id 52.
     */
    public final void showConfirm(String confirmLabel, String cancelLabel, String value, String message) {
        promptScreen.show(message, new UiElement(confirmLabel, this, numTable[54], value), null,
                new UiElement(cancelLabel, this, numTable[52], null));
        activeScreen = promptScreen;
    }

    // Each constant is packed as four chars of one string, high byte first.
    private static void unpackConstants() {
        // Four chars 0, 0, 1 and 44 make (1 << 8) | 44 = 300. The OR is exact only when each char
        // is below 256, since a wider char would spill into the neighbouring byte's bits. Trailing
        // chars short of a full group of four are ignored.
        String s = packedConstants;
        int count = s.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++) {
            numTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Goes through showInfo, so the panel is modal with a close button.
     */
    public static void showPleaseWait() {
        showInfo(Texts.pleaseWait);
    }

    /**
     * Screen-space test with inclusive edges: a rectangle at x 10 with width 20 accepts pointerX
     * 10 through 30. Returns false unless the pointer is down or touchActive still marks a
     * release.
     */
    public static boolean isPointerIn(int x, int y, int width, int height) {
        if (!pointerDown && !touchActive) {
            return numTable[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
            return numTable[0] != 0;
        }
        return numTable[2] != 0;
    }

    /**
     * Shows a prompt with a single OK button in the middle slot, using table id 52.
     */
    public static void showMessage(String message) {
        promptScreen.show(message, null, new UiElement(Texts.okLabel, instance, numTable[52], null), null);
        activeScreen = promptScreen;
    }

    /**
     * True once 800 ms have passed since the last key or pointer press. A press at 1000 ms reads
     * busy at 1700 ms and idle from 1800 ms. Before any input lastInputTime is 0, so it reads
     * idle.
     */
    public static boolean inputIdle() {
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return numTable[0] != 0;
        }
        return numTable[2] != 0;
    }

    // Background layers scroll with the camera at different speeds.
    public static void paintBackground(ScaledGraphics context) {
        // plainBackground overrides every layout with a fill in the colour of table entry 2.
        if (Settings.plainBackground) {
            context.setColor(numTable[2]);
            context.fillRect(numTable[2], numTable[2], World.viewWidth, World.viewHeight);
            return;
        }
        // Platforms equal to table entries 0 and 1 skip to the same flat fill at the end; other
        // platforms reach the layered drawing.
        if (Settings.platform != numTable[0] && Settings.platform != numTable[1]) {
            if (isScrolling) {
                // While isScrolling is set, the whole view flashes between two colours chosen by
                // frameCounter modulo table entry 14.
                if (frameCounter % numTable[14] > numTable[15]) {
                    context.setColor(numTable[16]);
                } else {
                    context.setColor(numTable[2]);
                }
                context.fillRect(numTable[2], numTable[2], World.viewWidth, World.viewHeight);
                return;
            }
            // Layers are drawn only when setLayout set useTiles and the image array exists;
            // otherwise the view gets a flat bgColor fill. The sky fill stops at horizonY, and the
            // layers cover what lies below.
            if (useTiles && !lowMemory && tileImages != null) {
                context.setColor(bgColor);
                context.fillRect(numTable[2], numTable[2], World.viewWidth, horizonY);
                if (layoutId >= 0 && layoutId <= numTable[0]) {
                    if (tileImages[numTable[2]] != null) {
                        // Each layer starts at minus the shifted camera x modulo its repeat width.
                        // Camera x 100 shifted right by 1 is 50, and 50 % 24 = 2, so copies go at
                        // -2, 22, 46 and on until the view width. A bigger shift scrolls slower.
                        // Here the step is a literal while the modulus is a table entry, and the
                        // two must match for copies to meet without gaps.
                        for (int x = -((World.cameraX >> numTable[0]) % numTable[17]); x < World.viewWidth; x += 24) {
                            context.drawImage(tileImages[numTable[2]], x, layer0Y, numTable[2]);
                        }
                    }
                    if (tileImages[numTable[0]] != null) {
                        for (int x = -((World.cameraX >> numTable[1]) % numTable[17]); x < World.viewWidth; x += 24) {
                            context.drawImage(tileImages[numTable[0]], x, layer1Y, numTable[2]);
                        }
                    }
                    if (tileImages[numTable[13]] != null) {
                        for (int x = -((World.cameraX >> numTable[18]) % numTable[19]); x < World.viewWidth; x += 64) {
                            context.drawImage(tileImages[numTable[13]], x, layer3Y, numTable[2]);
                        }
                    }
                    // In this layout group, decor and drift images sit over layers 0, 1 and 3 and
                    // under layer 2, which is drawn last.
                    if (decorImage != null) {
                        context.drawImage(decorImage, decorX, decorY, numTable[13]);
                    }
                    if (driftImage != null) {
                        for (int i = numTable[2]; i < numTable[1]; i++) {
                            context.drawImage(driftImage, layerXs[i], layerYs[i], numTable[13]);
                        }
                    }
                    if (tileImages[numTable[1]] != null) {
                        for (int x = -((World.cameraX >> numTable[13]) % numTable[20]); x < World.viewWidth; x += 192) {
                            context.drawImage(tileImages[numTable[1]], x, layer2Y, numTable[2]);
                        }
                        return;
                    }
                } else if (layoutId >= numTable[1] && layoutId <= numTable[21]) {
                    // For layouts from table entry 1 to entry 21, decor and drift go first, behind
                    // every layer. The drift loop uses layerXs.length because setLayout gives
                    // layout entry 1 a different number of drift positions.
                    if (decorImage != null) {
                        context.drawImage(decorImage, decorX, decorY, numTable[13]);
                    }
                    if (driftImage != null) {
                        for (int i = numTable[2]; i < layerXs.length; i++) {
                            context.drawImage(driftImage, layerXs[i], layerYs[i], numTable[13]);
                        }
                    }
                    // Layout entry 1 stops at decor and drift over the sky fill. The rest stack
                    // layers 3, 2, 1 and 0 back to front, each with its own tileOffsets shift and
                    // tileSizes width.
                    if (layoutId != numTable[1]) {
                        if (tileImages[numTable[13]] != null) {
                            for (int x = -((World.cameraX >> tileOffsets[numTable[13]]) % tileSizes[numTable[13]]); x < World.viewWidth; x += tileSizes[numTable[13]]) {
                                context.drawImage(tileImages[numTable[13]], x, layer3Y, numTable[2]);
                            }
                        }
                        if (tileImages[numTable[1]] != null) {
                            for (int x = -((World.cameraX >> tileOffsets[numTable[1]]) % tileSizes[numTable[1]]); x < World.viewWidth; x += tileSizes[numTable[1]]) {
                                context.drawImage(tileImages[numTable[1]], x, layer2Y, numTable[2]);
                            }
                        }
                        if (tileImages[numTable[0]] != null) {
                            for (int x = -((World.cameraX >> tileOffsets[numTable[0]]) % tileSizes[numTable[0]]); x < World.viewWidth; x += tileSizes[numTable[0]]) {
                                context.drawImage(tileImages[numTable[0]], x, groundTopY, numTable[2]);
                            }
                        }
                        if (tileImages[numTable[2]] != null) {
                            for (int x = -((World.cameraX >> tileOffsets[numTable[2]]) % tileSizes[numTable[2]]); x < World.viewWidth; x += tileSizes[numTable[2]]) {
                                context.drawImage(tileImages[numTable[2]], x, groundY, numTable[2]);
                            }
                            return;
                        }
                    }
                } else if (layoutId >= numTable[15] && layoutId <= numTable[22]) {
                    // This group repaints the whole view with bgColor and then chooses layers by
                    // layout and by TileMap.animState.
                    context.setColor(bgColor);
                    context.fillRect(numTable[2], numTable[2], World.viewWidth, World.viewHeight);
                    if (layoutId != numTable[23] && tileImages[numTable[13]] != null) {
                        for (int x = -((World.cameraX >> tileOffsets[numTable[13]]) % tileSizes[numTable[13]]); x < World.viewWidth; x += tileSizes[numTable[13]]) {
                            // Layouts in table entries 24 and 25 pin layer 3 to the bottom edge of
                            // the view; the rest draw it at layer3Y.
                            if (layoutId != numTable[24] && layoutId != numTable[25]) {
                                context.drawImage(tileImages[numTable[13]], x, layer3Y, numTable[2]);
                            } else {
                                context.drawImage(tileImages[numTable[13]], x,
                                        World.viewHeight - ScaledGraphics.getImageHeight(tileImages[numTable[13]]), numTable[2]);
                            }
                        }
                    }
                    if (layoutId != numTable[23] && layoutId != numTable[24] && layoutId != numTable[25]
                            && tileImages[numTable[1]] != null) {
                        // In animation state table entry 26, layer 2 is drawn once with its left
                        // edge at the view's right border. Otherwise it is tiled, lower by table
                        // entry 25 for layout entry 27.
                        if (TileMap.animState == numTable[26]) {
                            context.drawImage(tileImages[numTable[1]], World.viewWidth, layer2Y, numTable[2]);
                        } else {
                            for (int x = -((World.cameraX >> tileOffsets[numTable[1]]) % tileSizes[numTable[1]]); x < World.viewWidth; x += tileSizes[numTable[1]]) {
                                if (layoutId == numTable[27]) {
                                    context.drawImage(tileImages[numTable[1]], x, layer2Y + numTable[25], numTable[2]);
                                } else {
                                    context.drawImage(tileImages[numTable[1]], x, layer2Y, numTable[2]);
                                }
                            }
                        }
                    }
                    if (layoutId != numTable[24] && layoutId != numTable[25] && tileImages[numTable[0]] != null
                            && TileMap.animState != numTable[28]) {
                        for (int x = -((World.cameraX >> tileOffsets[numTable[0]]) % tileSizes[numTable[0]]); x < World.viewWidth; x += tileSizes[numTable[0]]) {
                            context.drawImage(tileImages[numTable[0]], x, groundTopY, numTable[2]);
                        }
                    }
                    // In animation states 26 and 29, a colour band from just below groundY
                    // downward is filled before layer 0, so layer 0 stays on top of it.
                    if (TileMap.animState == numTable[26] || TileMap.animState == numTable[29]) {
                        context.setColor(numTable[30]);
                        context.fillRect(numTable[2], groundY + numTable[31], World.viewWidth, World.viewHeight);
                    }
                    if (tileImages[numTable[2]] != null) {
                        for (int x = -((World.cameraX >> tileOffsets[numTable[2]]) % tileSizes[numTable[2]]); x < World.viewWidth; x += tileSizes[numTable[2]]) {
                            context.drawImage(tileImages[numTable[2]], x, groundY, numTable[2]);
                        }
                    }
                    if (driftImage != null) {
                        // Two layouts lift the drift images by table entry 33.
                        if (layoutId != numTable[32] && layoutId != numTable[6]) {
                            for (int i = numTable[2]; i < numTable[1]; i++) {
                                context.drawImage(driftImage, layerXs[i], layerYs[i], numTable[13]);
                            }
                            return;
                        }
                        for (int i = numTable[2]; i < numTable[1]; i++) {
                            context.drawImage(driftImage, layerXs[i], layerYs[i] - numTable[33], numTable[13]);
                        }
                        return;
                    }
                }
                return;
            }
            // Reached when tiles are unusable: a flat bgColor fill.
            context.setColor(bgColor);
            context.fillRect(numTable[2], numTable[2], World.viewWidth, World.viewHeight);
            return;
        }
        context.setColor(numTable[2]);
        context.fillRect(numTable[2], numTable[2], World.viewWidth, World.viewHeight);
    }

    /**
     * Sets the panel mode before show and gives the single button closeLabel with table id 53,
     * where most other prompts here use 52.
     */
    public static void showNotice(String message) {
        promptScreen.mode = numTable[2];
        promptScreen.show(message, null, new UiElement(Texts.closeLabel, instance, numTable[53], null), null);
        activeScreen = promptScreen;
    }

    /**
     * Runs one pass per frame until runningFlag is cleared. Each pass updates pulse flags and
     * counters, dialogs and the screen, delayed actions, timers and queues, then does a
     * synchronous repaint and a sleep that pads the frame. An exception anywhere in a frame is
     * swallowed, and the loop pauses one second before the next frame.
     */
    @Override
    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {}
        runningFlag = numTable[0] != 0;
        while (runningFlag) {
            try {
                long frameStart;
                // blinkFlag is a one-frame pulse. It turns true once 780 ms have passed since the
                // last pulse, and the !blinkFlag test sends the next frame to the else branch, so
                // it drops back at once. With 35 ms frames it is true for roughly one frame in
                // every 23.
                if ((frameStart = System.currentTimeMillis()) - lastFastTick >= 780L && !blinkFlag) {
                    lastFastTick = frameStart;
                    blinkFlag = numTable[0] != 0;
                } else {
                    blinkFlag = numTable[2] != 0;
                }
                // The same one-frame pulse on a 7800 ms period.
                if (frameStart - lastSlowTick >= 7800L && !slowTickFlag) {
                    lastSlowTick = frameStart;
                    slowTickFlag = numTable[0] != 0;
                } else {
                    slowTickFlag = numTable[2] != 0;
                }
                if (shakeTimer > 0) {
                    shakeTimer -= numTable[0];
                }
                if ((MenuScreen4.animCounter += numTable[0]) >= numTable[10]) {
                    MenuScreen4.animCounter = numTable[2];
                }
                // Each time the counter passes table entry 11, more than 20 seconds without input
                // while the play screen is current ends the MIDlet. The counter then restarts.
                if ((frameCounter += numTable[0]) > numTable[11]) {
                    if (System.currentTimeMillis() - lastInputTime > 20000L && currentScreen == playScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCounter = numTable[2];
                }
                // A prompt takes updates in preference to dialogManager. The current screen still
                // runs its logic unless paused, and onShow runs every frame either way.
                if (currentScreen != null) {
                    if (activeScreen != null) {
                        activeScreen.update();
                    } else if (dialogManager.active) {
                        dialogManager.updateScroll();
                        dialogManager.updateItems();
                    }
                    if (!paused) {
                        currentScreen.updateLogic();
                    }
                    currentScreen.onShow();
                }
                long afterUpdate = System.currentTimeMillis();
                // pending is cleared before the action runs, so an action that throws does not
                // fire again. Only positive action ids are run.
                if (DelayedAction.pending && afterUpdate > DelayedAction.dueTime) {
                    DelayedAction.pending = numTable[2] != 0;
                    try {
                        if (DelayedAction.actionId > 0) {
                            World.getInstance().runAction(DelayedAction.actionId, null);
                        }
                    } catch (Exception e) {}
                }
                // The banner hides on the frame its timer reaches exactly zero.
                if (BannerDisplay.timer > 0 && (BannerDisplay.timer -= numTable[0]) == 0) {
                    BannerDisplay.hide();
                }
                if (resetPending) {
                    resetWorld();
                }
                Scheduler.tick();
                MessageQueue.process();
                StoreActions.poll();
                // Because of the short circuit, nowTime is refreshed only while messageTimer is
                // positive. The countdown drops at most once per second and calls Session.timeout
                // only on reaching exactly zero.
                if (messageTimer > 0 && (nowTime = System.currentTimeMillis()) - lastSecondTick >= 1000L) {
                    lastSecondTick = nowTime;
                    if ((messageTimer -= numTable[0]) == 0) {
                        Session.timeout();
                    }
                }
                // Repaint is requested and serviced before the elapsed time is measured, so the
                // frame time includes drawing.
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
                long elapsed = System.currentTimeMillis() - frameStart;
                // Frame length is Settings.frameDelay when positive, else 35 ms. With 12 ms spent,
                // the loop sleeps 23 ms; over budget, it still sleeps 1 ms to yield.
                long frameTime = Settings.frameDelay > 0 ? Settings.frameDelay : 35L;
                long sleepTime = elapsed < frameTime ? frameTime - elapsed : 1L;
                try {
                    if (elapsed < frameTime) {
                        Thread.sleep(sleepTime);
                        continue;
                    }
                    Thread.sleep(1L);
                } catch (InterruptedException e) {}
            } catch (Exception e) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e1) {}
            }
        }
    }

    /**
     * Shows the caller's button alone in the middle slot.
     */
    public static void showMessageWithButton(String message, UiElement button) {
        promptScreen.show(message, null, button, null);
        activeScreen = promptScreen;
    }

    // Moves the drifting images to the right, wrapping them at the screen edge.
    public static void updateDrift() {
        // The shift binds looser than +, so image i moves once every (i + entry 1) << entry 13
        // frames, and the larger i, the slower it moves. With a shift of 1, an image 40 wide that
        // passes viewWidth + 20 restarts at -20.
        if (!lowMemory && driftImage != null) {
            for (int i = numTable[2]; i < layerXs.length; i++) {
                if (frameCounter % (i + numTable[1] << numTable[13]) == 0) {
                    layerXs[i] += numTable[0];
                    if (layerXs[i] > World.viewWidth + (ScaledGraphics.getImageWidth(driftImage) >> numTable[0])) {
                        layerXs[i] = -(ScaledGraphics.getImageWidth(driftImage) >> numTable[0]);
                    }
                }
            }
        }
    }

    /**
     * Ends a pointer gesture as far as the hit tests go. pointerDown clears, touchActive stays set
     * until clearPressed or resetFlags, the menu focus index resets to table entry 9, and the
     * final coordinates are stored.
     */
    @Override
    protected final void setSize(int x, int y) {
        pointerDown = numTable[2] != 0;
        touchActive = numTable[0] != 0;
        MenuScreen4.focusIndex = numTable[9];
        GameScreen.pointerX = x;
        GameScreen.pointerY = y;
    }

    /**
     * Decodes a byte array whose last two bytes hold a big-endian 16-bit checksum. Each other byte
     * is XORed with (i * 13) & 0xFF and with a key byte, then a key byte is subtracted modulo 256.
     * The checksum runs csum = (csum * 31 + byte) & 0xFFFF over the decoded bytes: decoded bytes 1
     * and 2 give 1, then 33, matching trailing bytes 0x00 0x21. A mismatch or a UTF-8 failure
     * returns an empty string.
     */
    private static final String decodeStringBytes(byte[] src) {
        int len = src.length - 2;
        byte[] decoded = new byte[len];
        byte[] keyBytes = {};
        for (int i = 0; i < len; i++) {
            int b = (src[i] & 0xFF) ^ (i * 13 & 0xFF);
            b ^= keyBytes[(i * 7 + 3) & 0xF] & 0xFF;
            decoded[i] = (byte)((b - (keyBytes[i & 0xF] & 0xFF)) & 0xFF);
        }
        int csum = 0;
        for (int i = 0; i < len; i++) {
            csum = (csum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF);
        if (csum != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Drops the background images. With tileImages null, paintBackground falls back to a flat
     * bgColor fill until setLayout loads them again.
     */
    public static void releaseBackground() {
        tileImages = null;
        driftImage = null;
        decorImage = null;
    }

    /**
     * Records layoutId, picks the per-layer scroll shifts, and loads the layout's layer, drift and
     * decor images. It then derives every row, decor point and drift start that paintBackground
     * and updateDrift read. lowMemory, Settings.plainBackground, TileMap.animState and the screen
     * and World view sizes are read as they stand at the call.
     */
    public static void setLayout(int layout) {
        int groundAdjust = numTable[2];
        int layer2Adjust = numTable[2];
        int layer3Adjust = numTable[2];
        layoutId = layout;
        // The labelled block lets cases that build their own shift array leave with break offsets,
        // skipping the shared array at the end of the block. Cases that use a plain break (4, 6,
        // 9, 13, 16) set their adjustments and then take that shared array.
        offsets: {
            switch (layout) {
                case 2:
                    {
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[1];
                        shifts[numTable[1]] = numTable[13];
                        shifts[numTable[13]] = numTable[18];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 3:
                    {
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[1];
                        shifts[numTable[1]] = numTable[13];
                        shifts[numTable[13]] = numTable[18];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 4:
                    groundAdjust = numTable[34];
                    layer2Adjust = numTable[21];
                    break;
                case 5:
                    {
                        // Layouts 5 and 10 give all four layers the same shift, so every layer
                        // scrolls at one speed.
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[0];
                        shifts[numTable[1]] = numTable[0];
                        shifts[numTable[13]] = numTable[0];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 6:
                    groundAdjust = numTable[25];
                    break;
                case 7:
                    {
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[1];
                        shifts[numTable[1]] = numTable[13];
                        shifts[numTable[13]] = numTable[18];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 8:
                    {
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[1];
                        shifts[numTable[1]] = numTable[13];
                        shifts[numTable[13]] = numTable[18];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 9:
                    groundAdjust = numTable[22];
                    layer2Adjust = numTable[14];
                    layer3Adjust = numTable[21];
                    break;
                case 10:
                    {
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[0];
                        shifts[numTable[1]] = numTable[0];
                        shifts[numTable[13]] = numTable[0];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 11:
                    {
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[1];
                        shifts[numTable[1]] = numTable[13];
                        shifts[numTable[13]] = numTable[18];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 12:
                    {
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[1];
                        shifts[numTable[1]] = numTable[13];
                        shifts[numTable[13]] = numTable[18];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 13:
                    groundAdjust = numTable[10];
                    break;
                case 14:
                    {
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[1];
                        shifts[numTable[1]] = numTable[13];
                        shifts[numTable[13]] = numTable[18];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 15:
                    {
                        int[] shifts = new int[numTable[18]];
                        shifts[numTable[2]] = numTable[0];
                        shifts[numTable[0]] = numTable[1];
                        shifts[numTable[1]] = numTable[13];
                        shifts[numTable[13]] = numTable[18];
                        tileOffsets = shifts;
                        break offsets;
                    }
                case 16:
                    break;
                // Any other layout keeps whatever tileOffsets the previous layout set.
                default:
                    break offsets;
            }
            int[] shifts = new int[numTable[18]];
            shifts[numTable[2]] = numTable[0];
            shifts[numTable[0]] = numTable[1];
            shifts[numTable[1]] = numTable[13];
            shifts[numTable[13]] = numTable[18];
            tileOffsets = shifts;
        }
        // With plainBackground, every image is dropped, useTiles is off and all layer rows sit at
        // the view height. Decor and drift positions are still computed from horizonY.
        if (Settings.plainBackground) {
            bgColor = numTable[2];
            tileImages = null;
            tileSizes = new int[numTable[18]];
            driftImage = null;
            decorImage = null;
            useTiles = numTable[2] != 0;
            horizonY = World.viewHeight;
            layer0Y = World.viewHeight;
            layer1Y = World.viewHeight;
            layer2Y = World.viewHeight;
            layer3Y = World.viewHeight;
            groundY = World.viewHeight;
            groundTopY = World.viewHeight;
            decorX = numTable[13] * World.viewWidth / numTable[18];
            decorY = horizonY / numTable[13];
            int[] xs = new int[numTable[1]];
            xs[numTable[2]] = World.viewWidth / numTable[13];
            xs[numTable[0]] = numTable[1] * World.viewWidth / numTable[13];
            layerXs = xs;
            int[] ys = new int[numTable[1]];
            ys[numTable[2]] = horizonY / numTable[1] - numTable[23];
            ys[numTable[0]] = horizonY / numTable[1] + numTable[23];
            layerYs = ys;
            return;
        }
        // bgColor and the layer ids come from LayoutTables rows indexed by layoutId, so the layout
        // must have a row there.
        bgColor = LayoutTables.bgColors[layoutId];
        try {
            if (!lowMemory) {
                tileImages = new Image[numTable[18]];
                tileSizes = new int[numTable[18]];
                for (int layer = numTable[2]; layer < numTable[18]; layer++) {
                    try {
                        // A layer whose id equals table entry 9 has no image. Each load is guarded
                        // on its own, so one failing layer leaves the others loaded.
                        if (LayoutTables.layerIds[layoutId][layer] != numTable[9]) {
                            tileImages[layer] = loadImage(tilePathPrefix + layer + LayoutTables.layerIds[layoutId][layer]
                                    + imageSuffix);
                        }
                    } catch (Exception e) {}
                    // The image width becomes the layer's repeat width; a missing image leaves 0.
                    if (tileImages[layer] != null) {
                        tileSizes[layer] = ScaledGraphics.getImageWidth(tileImages[layer]);
                    }
                }
                // Some layouts replace individual layers with fixed images and re-read their
                // widths.
                if (layoutId == numTable[14]) {
                    tileImages[numTable[0]] = loadImage(layerKeyA);
                    tileImages[numTable[1]] = loadImage(layerKeyA);
                    tileSizes[numTable[0]] = ScaledGraphics.getImageWidth(tileImages[numTable[0]]);
                    tileSizes[numTable[1]] = ScaledGraphics.getImageWidth(tileImages[numTable[1]]);
                }
                if (layoutId == numTable[25]) {
                    tileImages[numTable[13]] = loadImage(layerKeyB);
                    tileSizes[numTable[13]] = ScaledGraphics.getImageWidth(tileImages[numTable[13]]);
                }
                // Three layouts, one of them only on large screens, derive groundY from the screen
                // height less layer 0's height. They put groundTopY above it by layer 1's height,
                // with per-layout offsets.
                if (layoutId == numTable[27]) {
                    if (largeScreen) {
                        groundTopY = (groundY = screenHeight - ScaledGraphics.getImageHeight(tileImages[numTable[2]]))
                                - ScaledGraphics.getImageHeight(tileImages[numTable[0]]);
                    } else {
                        groundTopY = (groundY = screenHeight - ScaledGraphics.getImageHeight(tileImages[numTable[2]]) - numTable[26])
                                - ScaledGraphics.getImageHeight(tileImages[numTable[0]]);
                    }
                }
                if (layoutId == numTable[6] && largeScreen) {
                    groundTopY = (groundY = screenHeight - ScaledGraphics.getImageHeight(tileImages[numTable[2]]))
                            - ScaledGraphics.getImageHeight(tileImages[numTable[0]]) + numTable[12];
                }
                if (layoutId == numTable[22]) {
                    if (largeScreen) {
                        groundTopY = (groundY = screenHeight - ScaledGraphics.getImageHeight(tileImages[numTable[2]]))
                                - ScaledGraphics.getImageHeight(tileImages[numTable[0]]) + numTable[12];
                    } else {
                        groundTopY = (groundY = screenHeight - ScaledGraphics.getImageHeight(tileImages[numTable[2]]) - numTable[35])
                                - ScaledGraphics.getImageHeight(tileImages[numTable[0]]) + numTable[12];
                    }
                }
            }
            // Drift and decor are chosen by layout, and the later checks overwrite the earlier
            // choice.
            if (layoutId >= 0 && layoutId <= numTable[0]) {
                driftImage = loadImage(driftImageKey);
                decorImage = loadImage(decorImageKey);
            } else {
                driftImage = null;
                decorImage = null;
            }
            if (layoutId == numTable[1]) {
                driftImage = loadImage(driftImageKeyB);
                decorImage = loadImage(decorImageKeyB);
            }
            if (layoutId == numTable[15] || layoutId == numTable[24] || layoutId == numTable[25]) {
                if (TileMap.animState == numTable[31]) {
                    driftImage = null;
                } else {
                    driftImage = loadImage(driftImageKey);
                }
            }
            if (layout == numTable[32] || layout == numTable[6]) {
                driftImage = loadImage(driftImageKeyC);
            }
        } catch (Exception e) {}
        // useTiles turns on whenever images are allowed, even if some layers failed to load;
        // paintBackground checks each layer for null.
        useTiles = numTable[2] != 0;
        if (!lowMemory) {
            useTiles = numTable[0] != 0;
            if (tileImages[numTable[2]] != null && tileImages[numTable[0]] != null && tileImages[numTable[1]] != null) {
                // The horizon is the view height less the three lowest layers' heights, moved by
                // table entry 24.
                horizonY = World.viewHeight - (ScaledGraphics.getImageHeight(tileImages[numTable[2]])
                        + ScaledGraphics.getImageHeight(tileImages[numTable[0]])
                        + ScaledGraphics.getImageHeight(tileImages[numTable[1]])) + numTable[24];
            }
            if (tileImages[numTable[2]] != null) {
                // Rows stack from the bottom up. With view height 320 and layer heights 40, 30 and
                // 50, layer0Y is 280, layer1Y 250 and layer2Y 200. Layer 3 is placed above layer 1
                // by its own height plus table entry 14.
                layer0Y = World.viewHeight - ScaledGraphics.getImageHeight(tileImages[numTable[2]]);
            }
            if (tileImages[numTable[0]] != null) {
                layer1Y = layer0Y - ScaledGraphics.getImageHeight(tileImages[numTable[0]]);
            }
            if (tileImages[numTable[1]] != null) {
                layer2Y = layer1Y - ScaledGraphics.getImageHeight(tileImages[numTable[1]]);
            }
            if (tileImages[numTable[13]] != null) {
                layer3Y = layer1Y - ScaledGraphics.getImageHeight(tileImages[numTable[13]]) - numTable[14];
            }
            // For layouts table entry 1 to 32, the ground stack replaces that. groundY sits layer
            // 0's height above the bottom, and groundTopY sits layer 1's height above it plus
            // groundAdjust. Layer 3 and the horizon sit above that plus layer3Adjust, and layer 2
            // above groundTopY plus layer2Adjust. With 320, 40 and 30 and no adjustment, groundY
            // is 280 and groundTopY 250.
            if (layoutId >= numTable[1] && layoutId <= numTable[32]) {
                int y;
                groundY = y = World.viewHeight - ScaledGraphics.getImageHeight(tileImages[numTable[2]]);
                if (tileImages[numTable[0]] != null) {
                    y = y - ScaledGraphics.getImageHeight(tileImages[numTable[0]]) + groundAdjust;
                }
                groundTopY = y;
                if (tileImages[numTable[13]] != null) {
                    y = y - ScaledGraphics.getImageHeight(tileImages[numTable[13]]) + layer3Adjust;
                }
                layer3Y = y;
                horizonY = y;
                if (tileImages[numTable[1]] != null) {
                    layer2Y = groundTopY - ScaledGraphics.getImageHeight(tileImages[numTable[1]]) + layer2Adjust;
                }
                if (layoutId == numTable[1]) {
                    horizonY = screenHeight;
                }
            }
        }
        // offsetAdjust pushes the layers down until the reference row, groundTopY or layer1Y,
        // reaches entry 1 × viewHeight / entry 13. Rows already below that get 0, so layers never
        // move up. With a target of 240 and groundTopY 200, the rows adjusted below move down 40.
        int offsetAdjust;
        if (layoutId >= numTable[1] && layoutId <= numTable[25]) {
            offsetAdjust = numTable[1] * World.viewHeight / numTable[13] - groundTopY;
        } else {
            offsetAdjust = numTable[1] * World.viewHeight / numTable[13] - layer1Y;
        }
        if (offsetAdjust < 0) {
            offsetAdjust = numTable[2];
        }
        if (TileMap.animState == numTable[36] && TileMap.animState == numTable[37]) {
            groundY += offsetAdjust;
        }
        if (layoutId >= numTable[1] && layoutId <= numTable[21]) {
            groundTopY += offsetAdjust;
        }
        horizonY += offsetAdjust;
        layer0Y += offsetAdjust;
        layer1Y += offsetAdjust;
        layer2Y += offsetAdjust;
        layer3Y += offsetAdjust;
        // Decor and the default drift positions are placed relative to the view width and
        // horizonY.
        decorX = numTable[13] * World.viewWidth / numTable[18];
        decorY = horizonY / numTable[13];
        layerXs = new int[numTable[1]];
        layerYs = new int[numTable[1]];
        layerXs[numTable[2]] = World.viewWidth / numTable[13];
        layerYs[numTable[2]] = horizonY / numTable[1] - numTable[23];
        layerXs[numTable[0]] = numTable[1] * World.viewWidth / numTable[13];
        layerYs[numTable[0]] = horizonY / numTable[1] + numTable[23];
        // Layout entry 1 gets table entry 8 drift positions instead of the table entry 1 count,
        // which is why paintBackground's second group loops to layerXs.length.
        if (layoutId == numTable[1]) {
            decorY = horizonY / numTable[8];
            layerXs = new int[numTable[8]];
            layerYs = new int[numTable[8]];
            layerXs[numTable[2]] = World.viewWidth / numTable[13];
            layerYs[numTable[2]] = horizonY / numTable[13] - numTable[38];
            layerXs[numTable[0]] = numTable[13] * World.viewWidth / numTable[18];
            layerYs[numTable[0]] = horizonY / numTable[13] + numTable[25];
            layerXs[numTable[1]] = World.viewWidth / numTable[13] - numTable[6];
            layerYs[numTable[1]] = horizonY / numTable[13] + numTable[25];
            layerXs[numTable[13]] = World.viewWidth / numTable[6];
            layerYs[numTable[13]] = horizonY / numTable[1] + numTable[25];
            layerXs[numTable[18]] = numTable[1] * World.viewWidth / numTable[13] + numTable[39];
            layerYs[numTable[18]] = horizonY / numTable[13] + numTable[25];
        }
        // Final per-layout overrides: one ties the ground rows to World.floorY, one stacks layer 3
        // on layer 2, and two pin layer 3 to row table entry 2.
        if (!lowMemory) {
            if (layoutId == numTable[23]) {
                groundY = groundTopY = World.floorY - numTable[40];
            }
            if (layoutId == numTable[14] && tileImages[numTable[13]] != null) {
                layer3Y = layer2Y - ScaledGraphics.getImageHeight(tileImages[numTable[13]]);
            }
            if (layoutId == numTable[24] || layoutId == numTable[25]) {
                layer3Y = numTable[2];
            }
        }
    }

    /**
     * Clears the flag first, so a reset that throws is not retried each frame. It then shows the
     * effects screen, empties units, entities, map and the world lists, closes dialogs, and
     * rebuilds the background for TileMap.currentLayout. An exception stops the remaining steps
     * silently.
     */
    public void resetWorld() {
        resetPending = numTable[2] != 0;
        effectsManager.open();
        try {
            Unit.reset();
            World.clearEntities();
            World.clearMap();
            closeDialogs();
            BannerDisplay.hide();
            World.setLoading(numTable[0] != 0);
            World.cameraX = numTable[12];
            setLayout(TileMap.currentLayout);
            World.effects.removeAllElements();
            World.projectiles.removeAllElements();
            World.drops.removeAllElements();
            World.labels.removeAllElements();
            Unit.selected = null;
        } catch (Exception e) {
        }
    }

    /**
     * Draws the current screen unless paused, then resets translation and clip to the full screen
     * so overlays ignore whatever the screen left behind. Next come the banner, the prompt or
     * scroll menu, the world overlay and, while messageTimer is positive, the countdown panel.
     * Exceptions are swallowed, so one failed draw skips only the rest of that frame.
     */
    @Override
    protected final void paint(Graphics graphics) {
        try {
            drawContext.graphics = graphics;
            if (currentScreen != null && !paused) {
                currentScreen.paint(drawContext);
                drawContext.setClip(numTable[2], numTable[2], screenWidth, screenHeight);
            }
            drawContext.translate(-drawContext.getOffsetX(), -drawContext.getOffsetY());
            drawContext.setClip(numTable[2], numTable[2], screenWidth, screenHeight);
            BannerDisplay.draw(drawContext);
            if (activeScreen != null) {
                activeScreen.paint(drawContext);
            } else if (dialogManager.active) {
                dialogManager.paint(drawContext);
            }
            World.drawOverlay(drawContext);
            if (messageTimer <= 0) {
                return;
            }
            WidgetRenderer.drawPanel(numTable[46], screenHeight - numTable[47], screenWidth - numTable[10], numTable[48], drawContext);
            // The countdown spinner uses the same frame sheet as drawLoadingIcon.
            drawContext.drawRegion(loadingImage, numTable[2], frameCounter % numTable[13] << numTable[18], numTable[22],
                    numTable[22], numTable[2], halfWidth, screenHeight - numTable[49], numTable[13]);
            Fonts.title.drawString(drawContext, countdownPrefix + messageTimer + "", halfWidth,
                    screenHeight - numTable[50], numTable[1]);
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the effect images and allocates the two effect slots, both marked free with table
     * entry 9. The whole method is skipped in lowMemory mode, which is why startEffect checks that
     * flag.
     */
    private static void initCells() {
        if (!lowMemory) {
            effectImages = new Image[numTable[13]];
            for (int i = numTable[2]; i < numTable[13]; i++) {
                effectImages[i] = loadImage(effectImagePrefix + i + imageSuffix);
            }
            pointerXs = new int[numTable[1]];
            pointerYs = new int[numTable[1]];
            (pointerIds = new int[numTable[1]])[numTable[2]] = pointerIds[numTable[0]] = numTable[9];
        }
    }

    /**
     * Frames are stacked vertically in loadingImage. The frame is frameCounter % entry 13, and the
     * source y is frame << entry 18, with a square region of table entry 22 on each side.
     */
    public static void drawLoadingIcon(int x, int y, ScaledGraphics context, boolean flag) {
        int frame = frameCounter % numTable[13];
        context.drawRegion(loadingImage, numTable[2], frame << numTable[18], numTable[22], numTable[22], numTable[2], x, y,
                numTable[13]);
    }

    /**
     * Has no buttons, and modal is set after show, so the prompt stays until code clears
     * activeScreen or shows another prompt.
     */
    public static void showWaiting(String message) {
        promptScreen.mode = numTable[51];
        promptScreen.show(message, null, null, null);
        activeScreen = promptScreen;
        promptScreen.modal = numTable[0] != 0;
    }

    /**
     * Advances each active cell one frame per call. On reaching table entry 8, the frame count in
     * cellImages, the slot returns to idle, so paintCells never indexes past the frames. Slot 0
     * drifts left, any other slot right, and all of them drift up.
     */
    public final void updateCells() {
        if (!lowMemory) {
            for (int i = numTable[2]; i < numTable[1]; i++) {
                if (cellFrames[i] != numTable[9]) {
                    cellFrames[i] += numTable[0];
                    if (cellFrames[i] >= numTable[8]) {
                        cellFrames[i] = numTable[9];
                    }
                    if (i == 0) {
                        cellXs[i] -= numTable[0];
                    } else {
                        cellXs[i] += numTable[0];
                    }
                    cellYs[i] -= numTable[0];
                }
            }
        }
    }

    /**
     * Same as showWaiting, with the pleaseWait text.
     */
    public static void showPleaseWaitModal() {
        promptScreen.mode = numTable[51];
        promptScreen.show(Texts.pleaseWait, null, null, null);
        activeScreen = promptScreen;
        promptScreen.modal = numTable[0] != 0;
    }

    /**
     * Builds the address from the prefix, host and port joined by a colon. In debugMode it appends
     * one of two suffixes, chosen by useAltSuffix, before handing the address to
     * NetworkConnection.
     */
    public static void openConnection(int unusedArg) {
        String address = addressPrefix + GameMidlet.host + ":" + GameMidlet.port;
        if (debugMode) {
            if (!useAltSuffix) {
                address = address + addressSuffixA;
            } else {
                address = address + addressSuffixB;
            }
        }
        NetworkConnection.getInstance().connect(address);
    }

    /**
     * Places the OK button, carrying the caller's id, near the bottom centre at offsets from table
     * entries 38 and 40.
     */
    public static void showMessageAtBottom(String message, int id, Object data) {
        promptScreen.show(message, null, new UiElement(Texts.okLabel, instance, id, null,
                screenWidth / numTable[1] - numTable[38], screenHeight - numTable[40]), null);
        activeScreen = promptScreen;
    }

    /**
     * Handles a pointer move. setOffset set dragged at the press, and moving table entry 14 or
     * more on either axis from the press point clears it. Each move also stores the position in
     * the touchPoints ring. That ring's index wraps past table entry 13, so it stays in range only
     * while that entry is below the array length, table entry 18.
     */
    @Override
    protected final void setPosition(int x, int y) {
        if (Trig.absolute(x - pointerStartX) >= numTable[14] || Trig.absolute(y - pointerStartY) >= numTable[14]) {
            dragged = numTable[2] != 0;
        }
        GameScreen.pointerX = x;
        GameScreen.pointerY = y;
        if ((touchIndex += numTable[0]) > numTable[13]) {
            touchIndex = numTable[2];
        }
        touchPoints[touchIndex] = new GridPoint(x, y);
    }

    /**
     * Puts two buttons in the outer slots and leaves the middle slot empty.
     */
    public static void showChoice(String message, UiElement first, UiElement second) {
        promptScreen.show(message, first, null, second);
        activeScreen = promptScreen;
    }

    /**
     * Inclusive camera test with extra room below. With camera y 0, view height 300 and a margin
     * from table entry 46 of 20, y up to 320 counts as on screen. x must stay within cameraX to
     * cameraX + viewWidth.
     */
    public static boolean isOnScreen(int x, int y) {
        if (x < World.cameraX) {
            return numTable[2] != 0;
        }
        if (x > World.cameraX + World.viewWidth) {
            return numTable[2] != 0;
        }
        if (y < World.cameraY) {
            return numTable[2] != 0;
        }
        if (y <= World.cameraY + World.viewHeight + numTable[46]) {
            return numTable[0] != 0;
        }
        return numTable[2] != 0;
    }

    /**
     * Modal prompt with a close button under table id 52.
     */
    public static void showInfo(String message) {
        promptScreen.show(message, null, new UiElement(Texts.closeLabel, instance, numTable[52], null), null);
        activeScreen = promptScreen;
        promptScreen.modal = numTable[0] != 0;
    }

    /**
     * Decodes every string field, including packedConstants, which unpackConstants needs next. A
     * string whose checksum fails decodes to empty.
     */
    private static void initStrings() {
        platformPropKey = decodeStringBytes(new byte[]{});
        propPrefix = decodeStringBytes(new byte[]{});
        cellPathPrefix = decodeStringBytes(new byte[]{});
        imageSuffix = decodeStringBytes(new byte[]{});
        loadingImageKey = decodeStringBytes(new byte[]{});
        buttonImagePrefix = decodeStringBytes(new byte[]{});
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
        recordKey = decodeStringBytes(bs);
        addressPrefix = decodeStringBytes(new byte[]{});
        addressSuffixA = decodeStringBytes(new byte[]{});
        addressSuffixB = decodeStringBytes(new byte[]{});
        tilePathPrefix = decodeStringBytes(new byte[]{});
        layerKeyA = decodeStringBytes(new byte[]{});
        layerKeyB = decodeStringBytes(new byte[]{});
        driftImageKey = decodeStringBytes(new byte[]{});
        decorImageKey = decodeStringBytes(new byte[]{});
        driftImageKeyB = decodeStringBytes(new byte[]{});
        decorImageKeyB = decodeStringBytes(new byte[]{});
        driftImageKeyC = decodeStringBytes(new byte[]{});
        countdownPrefix = decodeStringBytes(new byte[]{});
        labelPrefix = decodeStringBytes(new byte[]{});
        pathPrefixA = decodeStringBytes(new byte[]{});
        pathPrefixB = decodeStringBytes(new byte[]{});
        effectImagePrefix = decodeStringBytes(new byte[]{});
        optionLabelA = decodeStringBytes(new byte[]{});
        optionLabelB = decodeStringBytes(new byte[]{});
        packedConstants = decodeStringBytes(new byte[]{});
    }

    /**
     * Key-release callback: clears keyHeld for the mapped index and, for the keys that record
     * releases, sets clearedFlags. Codes 35, 42 and 48–57 are the MIDP #, * and 0–9 key codes. The
     * gated digits check the world screen, canAct and chat input but not World.chatVisible, so
     * with chat visible a release still updates both arrays even though the press did not.
     */
    @Override
    protected final void setLevel(int keyCode) {
        lastKeyCode = numTable[2];
        switch (keyCode) {
            case -39:
            case -2:
                keyHeld[numTable[23]] = numTable[2] != 0;
                return;
            case -38:
            case -1:
                keyHeld[numTable[1]] = numTable[2] != 0;
                return;
            case -22:
            case -7:
                keyHeld[numTable[32]] = numTable[2] != 0;
                clearedFlags[numTable[32]] = numTable[0] != 0;
                return;
            case -21:
            case -6:
                keyHeld[numTable[25]] = numTable[2] != 0;
                clearedFlags[numTable[25]] = numTable[0] != 0;
                return;
            case -5:
            case 10:
                keyHeld[numTable[8]] = numTable[2] != 0;
                clearedFlags[numTable[8]] = numTable[0] != 0;
                return;
            case -4:
                keyHeld[numTable[21]] = numTable[2] != 0;
                return;
            case -3:
                keyHeld[numTable[18]] = numTable[2] != 0;
                return;
            case 35:
                keyHeld[numTable[24]] = numTable[2] != 0;
                clearedFlags[numTable[24]] = numTable[0] != 0;
                return;
            case 42:
                keyHeld[numTable[14]] = numTable[2] != 0;
                clearedFlags[numTable[14]] = numTable[0] != 0;
                return;
            case 48:
                keyHeld[numTable[2]] = numTable[2] != 0;
                clearedFlags[numTable[2]] = numTable[0] != 0;
                return;
            case 49:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible) {
                    keyHeld[numTable[0]] = numTable[2] != 0;
                    clearedFlags[numTable[0]] = numTable[0] != 0;
                }
                return;
            case 50:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible) {
                    keyHeld[numTable[1]] = numTable[2] != 0;
                    clearedFlags[numTable[1]] = numTable[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible) {
                    keyHeld[numTable[13]] = numTable[2] != 0;
                    clearedFlags[numTable[13]] = numTable[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible) {
                    keyHeld[numTable[18]] = numTable[2] != 0;
                    clearedFlags[numTable[18]] = numTable[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible) {
                    keyHeld[numTable[8]] = numTable[2] != 0;
                    clearedFlags[numTable[8]] = numTable[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible) {
                    keyHeld[numTable[21]] = numTable[2] != 0;
                    clearedFlags[numTable[21]] = numTable[0] != 0;
                }
                return;
            case 55:
                keyHeld[numTable[15]] = numTable[2] != 0;
                clearedFlags[numTable[15]] = numTable[0] != 0;
                return;
            case 56:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible) {
                    keyHeld[numTable[23]] = numTable[2] != 0;
                    clearedFlags[numTable[23]] = numTable[0] != 0;
                }
                return;
            case 57:
                keyHeld[numTable[34]] = numTable[2] != 0;
                clearedFlags[numTable[34]] = numTable[0] != 0;
                return;
            default:
                break;
        }
    }

    /**
     * Same inclusive test as isPointerIn.
     */
    public static boolean isPointerWithin(int x, int y, int width, int height) {
        if (!pointerDown && !touchActive) {
            return numTable[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
            return numTable[0] != 0;
        }
        return numTable[2] != 0;
    }

    /**
     * Resolves the name against a prefix chosen by Settings.platform and returns null when the
     * image cannot be created. Callers such as paintBackground check for null before drawing.
     */
    public static Image loadImage(String name) {
        String path;
        if (Settings.platform == numTable[1]) {
            path = pathPrefixA.concat(String.valueOf(name));
        } else if (Settings.platform == numTable[0]) {
            path = pathPrefixB.concat(String.valueOf(name));
        } else {
            path = "" + ScaledGraphics.imagePath + name;
        }
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {}
        return image;
    }

    /**
     * Packs value, autoboxed to Short, and then text into one vector as the confirm button's data
     * under table id 55. This is the layout that the 8883 case of handleEvent reads.
     */
    public final void showConfirmWithData(String confirmLabel, String cancelLabel, short value, String text, String message) {
        SyncVector items;
        (items = new SyncVector()).addElement(value);
        items.addElement(text);
        promptScreen.show(message, new UiElement(confirmLabel, this, numTable[55], items), null,
                new UiElement(cancelLabel, this, numTable[52], null));
        activeScreen = promptScreen;
    }

    /**
     * Clears pressedFlags and touchActive, leaving keyHeld, clearedFlags and pointerDown as they
     * are, so a key still down stays held.
     */
    public static void clearPressed() {
        for (int i = numTable[2]; i < numTable[27]; i++) {
            pressedFlags[i] = numTable[2] != 0;
        }
        touchActive = numTable[2] != 0;
    }

    /**
     * Forgets all held keys without touching pressedFlags or clearedFlags.
     */
    public static void clearHeld() {
        for (int i = numTable[2]; i < numTable[27]; i++) {
            keyHeld[i] = numTable[2] != 0;
        }
    }

    /**
     * Handles a pointer press. It marks the pointer down, sets dragged, and stamps lastInputTime
     * for inputIdle and the inactivity check. It also records the start point that setPosition
     * measures drag distance from and that isPointInAlt tests.
     */
    @Override
    protected final void setOffset(int x, int y) {
        pointerDown = numTable[0] != 0;
        dragged = numTable[0] != 0;
        lastInputTime = System.currentTimeMillis();
        GameScreen.pointerStartX = x;
        GameScreen.pointerStartY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Sets the input fields to table mode 51 and clears activeScreen, so run and paint fall back
     * to dialogManager. The null checks cover calls made before createScreens has built the
     * dialogs.
     */
    public static void closeDialogs() {
        if (inputPanel != null) {
            inputPanel.field.setMode(numTable[51]);
        }
        if (inputScreen != null) {
            inputScreen.firstField.setMode(numTable[51]);
            inputScreen.secondField.setMode(numTable[51]);
        }
        activeScreen = null;
    }

    /**
     * Creates the screen on first use; the constructor also sets instance itself.
     */
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    /**
     * Unpauses and defers the reset to the loop thread, which runs resetWorld on its next frame.
     */
    public final void requestReset() {
        paused = numTable[2] != 0;
        resetPending = numTable[0] != 0;
    }

    /**
     * Key-press callback: stamps lastInputTime and records lastKeyCode for the listed codes. An
     * open prompt gets the key, after which lastKeyCode is cleared. Otherwise the key goes to
     * currentScreen.onKey, and then keyHeld and pressedFlags are set for the mapped index.
     */
    @Override
    protected final void setWidth(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        if (keyCode >= numTable[36] && keyCode <= numTable[41] || keyCode >= numTable[42] && keyCode <= numTable[43]
                || keyCode == numTable[14] || keyCode == numTable[23] || keyCode == numTable[32] || keyCode == numTable[44]) {
            GameScreen.lastKeyCode = keyCode;
        }
        if (activeScreen != null) {
            activeScreen.handleKey(keyCode);
            GameScreen.lastKeyCode = numTable[2];
            return;
        }
        // A prompt consumes the key entirely; without one, currentScreen has to be set before any
        // key arrives.
        currentScreen.onKey(keyCode);
        switch (keyCode) {
            case -39:
            case -2:
                if (currentScreen instanceof World) {
                    Unit.getLocalPlayer();
                }
                keyHeld[numTable[23]] = numTable[0] != 0;
                pressedFlags[numTable[23]] = numTable[0] != 0;
                return;
            case -38:
            case -1:
                if (currentScreen instanceof World) {
                    Unit.getLocalPlayer();
                }
                keyHeld[numTable[1]] = numTable[0] != 0;
                pressedFlags[numTable[1]] = numTable[0] != 0;
                return;
            case -22:
            case -7:
                keyHeld[numTable[32]] = numTable[0] != 0;
                pressedFlags[numTable[32]] = numTable[0] != 0;
                return;
            case -21:
            case -6:
                keyHeld[numTable[25]] = numTable[0] != 0;
                pressedFlags[numTable[25]] = numTable[0] != 0;
                return;
            case -5:
            case 10:
                // Select keys go to the chat input when it is visible. Otherwise they hide the
                // menu unless the world is busy, then mark the key.
                if (ChatInput.getInstance().visible) {
                    ChatInput.getInstance().handleAction(numTable[45], null);
                    return;
                }
                if (currentScreen instanceof World) {
                    Unit.getLocalPlayer();
                }
                if (!World.isBusy()) {
                    Settings.setMenuVisible(numTable[2] != 0);
                }
                keyHeld[numTable[8]] = numTable[0] != 0;
                pressedFlags[numTable[8]] = numTable[0] != 0;
                return;
            case -4:
                if (currentScreen instanceof World) {
                    Unit.getLocalPlayer();
                }
                keyHeld[numTable[21]] = numTable[0] != 0;
                pressedFlags[numTable[21]] = numTable[0] != 0;
                return;
            case -3:
                if (currentScreen instanceof World) {
                    Unit.getLocalPlayer();
                }
                keyHeld[numTable[18]] = numTable[0] != 0;
                pressedFlags[numTable[18]] = numTable[0] != 0;
                return;
            case 35:
                keyHeld[numTable[24]] = numTable[0] != 0;
                pressedFlags[numTable[24]] = numTable[0] != 0;
                return;
            case 42:
                keyHeld[numTable[14]] = numTable[0] != 0;
                pressedFlags[numTable[14]] = numTable[0] != 0;
                return;
            case 48:
                keyHeld[numTable[2]] = numTable[0] != 0;
                pressedFlags[numTable[2]] = numTable[0] != 0;
                return;
            case 49:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible) {
                    keyHeld[numTable[0]] = numTable[0] != 0;
                    pressedFlags[numTable[0]] = numTable[0] != 0;
                }
                return;
            case 50:
                // The press path for digits 2, 4, 5, 6 and 8 also requires World.chatVisible to be
                // off, which 1 and 3 do not.
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible && !World.chatVisible) {
                    keyHeld[numTable[1]] = numTable[0] != 0;
                    pressedFlags[numTable[1]] = numTable[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible) {
                    keyHeld[numTable[13]] = numTable[0] != 0;
                    pressedFlags[numTable[13]] = numTable[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible && !World.chatVisible) {
                    keyHeld[numTable[18]] = numTable[0] != 0;
                    pressedFlags[numTable[18]] = numTable[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible && !World.chatVisible) {
                    keyHeld[numTable[8]] = numTable[0] != 0;
                    pressedFlags[numTable[8]] = numTable[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible && !World.chatVisible) {
                    keyHeld[numTable[21]] = numTable[0] != 0;
                    pressedFlags[numTable[21]] = numTable[0] != 0;
                }
                return;
            case 55:
                keyHeld[numTable[15]] = numTable[0] != 0;
                pressedFlags[numTable[15]] = numTable[0] != 0;
                return;
            case 56:
                if (currentScreen == World.worldInstance && canAct && !ChatInput.getInstance().visible && !World.chatVisible) {
                    keyHeld[numTable[23]] = numTable[0] != 0;
                    pressedFlags[numTable[23]] = numTable[0] != 0;
                }
                return;
            case 57:
                keyHeld[numTable[34]] = numTable[0] != 0;
                pressedFlags[numTable[34]] = numTable[0] != 0;
                return;
            default:
                break;
        }
    }

    /**
     * Shows three buttons. The accept button and a blank-labelled middle button share the accept
     * id and data, and the cancel button carries its own id and data.
     */
    public static void showYesNo(String message, int acceptId, Object acceptData, int cancelId, Object cancelData) {
        labelPrefix.concat(String.valueOf(cancelId));
        promptScreen.show(message, new UiElement(Texts.acceptLabel, instance, acceptId, acceptData),
                new UiElement("", instance, acceptId, acceptData), new UiElement(Texts.cancelLabel, instance, cancelId, cancelData));
        activeScreen = promptScreen;
    }

	// The screen's jobs under the names its callers use.
	public static void clearFlags() {
		// Only clearedFlags are reset; pressedFlags and keyHeld keep their state.
		if (clearedFlags != null) {
			for (int i = 0; i < clearedFlags.length; i++) {
				clearedFlags[i] = false;
			}
		}
	}

	public static void resetFlags() {
		// With both cleared, isPointerIn, isPointerWithin and the rect tests return false until
		// the next pointer callback.
		touchActive = false;
		pointerDown = false;
	}

	public static void clearInput() {
		clearFlags();
		resetFlags();
	}

	public static void clearInputs() {
		clearInput();
	}

	/** Starts the game's screen state afresh: no dialog open, no input pending. */
	public static void initGame() {
		// pressedFlags and keyHeld are left as they are.
		activeScreen = null;
		clearInput();
	}

	public static boolean isInView(int x, int y) {
		// Half-open bounds: x equal to screenWidth is outside, while 0 is inside.
		return x >= 0 && y >= 0 && x < screenWidth && y < screenHeight;
	}

	/** True where the pointer is in the rectangle. */
	public static boolean isTapIn(int x, int y, int width, int height) {
		// Unlike isPointerIn, edges are half-open and the pointer state is not checked, so the
		// last stored position answers even after the pointer is lifted. A rectangle at x 10 with
		// width 20 accepts 10 through 29.
		return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
	}

	/** True where the pointer went down in the rectangle. */
	public static boolean isPointInAlt(int x, int y, int width, int height) {
		// Tests the point where the last press began, as recorded by setOffset, with the same
		// half-open edges.
		return pointerStartX >= x && pointerStartX < x + width && pointerStartY >= y && pointerStartY < y + height;
	}

	public static void showError(String message) {
		// showError and showAlert both give the OK-button prompt of showMessage.
		showMessage(message);
	}

	public static void showAlert(String message) {
		showMessage(message);
	}

	public static void showStatus(String message) {
		// Modal, through showInfo.
		showInfo(message);
	}

	public static void showPrompt(String message, UiElement first, UiElement second) {
		showChoice(message, first, second);
	}

	public static void showScreen(String message, UiElement button) {
		showMessageWithButton(message, button);
	}

	public void resetGame() {
		// Also unpauses, through requestReset.
		requestReset();
	}

	public void setPaused() {
		// Takes effect on the next frame in run and paint; requestReset clears it.
		paused = true;
	}

	public static void drawBackground(ScaledGraphics g) {
		paintBackground(g);
	}

	public static GameConfig config;
	public static Object current;
	public static boolean customMode;
	public static long endedAt;
	public static boolean flagO;
	public static boolean fullScreen;
	public static int inputState;
	public static boolean[] keyPressed;
	public static long lastUpdate;
	public static int overrideX;
	public static int overrideY;
	public static int pageSlot;
	public static boolean ready;
	public static int scoreIconX;
	public static Image[] scoreImages;
	public static int sortIndex;
	public static long startedAt;
	public static boolean tiltLockEnabled;
	public static boolean touchScreen;
	public static boolean useOverrideX;
	public static boolean useOverrideY;

	// The turning loading icon at the point.
	public static void drawFrame(int x, int y, ScaledGraphics context, boolean flag) {
		drawLoadingIcon(x, y, context, flag);
	}

	public static void names(String message) {
		showMessage(message);
	}

	public static void setHint(String hint) {
		// Modal, through showInfo.
		showInfo(hint);
	}

	public static void showDialogWithId(String message, int id, Object data) {
		showMessageAtBottom(message, id, data);
	}

	// Back to the main menu screen.
	public static void showMainMenu() {
		menuScreen.open();
	}

	// Not connected on leaving the menu: the connection is opened.
	public static void updateStatus(int code) {
		openConnection(code);
	}
}
