/*
 * Drives the game's display: one object holds the shared UI and input state in static fields, runs
 * the frame loop on its own thread and paints each frame. The key and pointer callbacks only
 * record flags and coordinates, which screens read later through handleInput and update during the
 * loop. accept turns numeric command ids from dialog and menu buttons into network requests,
 * screen changes and follow-up dialogs, and the show helpers build those dialogs with this object
 * as the listener. setBackground loads parallax layer images and works out their vertical
 * positions, which paintBackground then tiles across the view by camera position. Every numeric
 * constant comes from a pool unpacked at class load, so the static initializer must decode the
 * strings before the numbers.
 */
package game12;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as the canvas listener and as the Runnable for the frame loop. Most state is static, so the
 * show helpers and hit tests work from anywhere once the constructor has set instance and dialog.
 */
public final class GameView extends Panel implements IndexedConsumer, Runnable {
    /**
     * Gates the digit keys 1 to 6 and 8 in onKey and onTick, together with the world-screen and
     * chat-input checks there.
     */
    public static boolean numberKeysEnabled;
    private static String overlayImagePathB;
    public static boolean suspended;
    private static boolean backgroundReady;
    /**
     * Pixel width of each loaded background layer, filled by setBackground only for layers whose
     * image loaded. In the mid-range background ids it is both the tiling step and the scroll
     * modulus.
     */
    private static int[] layerWidths;
    private static int[] markerX;
    private static String wideLayerImagePath;
    private static String imagePrefixB;
    private static String firstOptionLabel;
    /**
     * Parallax layer images for the current background, indexed by pool entries. A slot stays null
     * when its image is absent or failed to load, and paintBackground checks each slot before
     * drawing it.
     */
    private static Image[] backgroundLayers;
    public static int lastKey;
    public static MessageBox inputForm;
    private static String platformPrefix;
    /**
     * Set by onKey, cleared in bulk by clearKeyPressed. It stays set until a screen clears it, so
     * it can serve as a one-shot press signal, unlike keyHeld, which onTick also clears.
     */
    public static boolean[] keyPressed;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Advanced once per loop pass and wrapped back at a pool limit. The spinner frame, the flash
     * colour choice and the cloud step timing are all taken modulo this counter.
     */
    public static int frameCount;
    public static boolean pointerDown;
    public static MenuScreen selectScreen;
    private static int overlayY;
    public static boolean busy;
    /**
     * Counted down by one each frame while positive. Other code sets it and reads when it reaches
     * zero.
     */
    public static int cooldownTicks;
    private static boolean platformMatch;
    public static int pointerY;
    private static int[] layerShifts;
    /**
     * Set by onTick for keys that report a release. The shown code never clears it.
     */
    private static boolean[] keyReleased;
    public static PopupMenu popupMenu;
    private static String countdownPrefix;
    public static boolean smallTouchScreen;
    public static boolean slowTick;
    private static String imageSuffix;
    private static long lastBlinkTime;
    private static Image[] markerImages;
    /**
     * Set by requestReset on whatever thread calls it. It is read only by the loop thread, which
     * then runs resetWorld so the world is rebuilt between frames rather than mid-update.
     */
    private boolean resetPending;
    private static Image[][] effectFrames;
    public static int touchButtonHeight;
    /**
     * Per-slot animation frame for the two markers. A slot whose frame equals the pool sentinel
     * numbers[9] is free, which is the value addMarker looks for before claiming the slot.
     */
    private static int[] markerFrame;
    private static String cloudImagePathC;
    public static boolean flashing;
    public static TextBanner dialog;
    private static String touchButtonPrefix;
    private final ScaledGraphics paintContext = new ScaledGraphics();
    private static String topLayerImagePath;
    private int[] effectX;
    // number pool decoded from numberSource at class load
    private static int[] numbers;
    public static boolean altVersion;
    public static int stage;
    private static int[] cloudX;
    public static int halfWidth;
    public static SettingsScreen mainMenu;
    public static Image iconImage;
    public static int backgroundId;
    private static String effectImagePrefix;
    private static String markerImagePrefix;
    public static boolean blinkTick;
    public static int touchButtonWidth;
    public static volatile int pendingRequests;
    private static String platformPropertyKey;
    private static int sceneryY0;
    public static boolean lowMemory;
    private static String overlayImagePath;
    public static long countdownNow;
    private static int sceneryY1;
    public static boolean extraOption;
    public static boolean largeTouchScreen;
    /**
     * When non-null, this overlay receives every key press and is updated and painted in place of
     * the popup menu. closeOverlay and several accept cases clear it.
     */
    public static ButtonPanel overlay;
    public static long countdownLast;
    public static Image[] touchButtons;
    public static boolean running;
    private static String layerImagePrefix;
    private static String spinnerImagePath;
    private static String versionPrefix;
    public static boolean touchScreen;
    private static int groundY1;
    public static int countdownSeconds;
    private static String questionPrefix;
    public static Assets assets;
    private static String cloudImagePathB;
    public static boolean tapPending;
    /**
     * Time of the last key or pointer press. isInputIdle compares it with 800 ms, and the loop
     * uses it to exit after 20 s idle on the login screen.
     */
    private static long lastInputTime;
    private static int skyHeight;
    public static boolean pointerReleased;
    public static Image[] iconImages;
    private static Image cloudImage;
    private static String versionSuffixA;
    private static int[] cloudY;
    private int[] effectFrame;
    private static int overlayX;
    private static int groundY0;
    public static boolean[] keyHeld;
    private static String imagePrefixA;
    public static int pressY;
    private static Image spinnerImage;
    public static Image logoImage;
    /**
     * Ring-buffer cursor into trail. onDrag advances it before each write and wraps it once it
     * passes a pool limit.
     */
    private static int trailIndex;
    private static int[] markerY;
    /**
     * Screen that gets update and render each frame unless frozen. Key presses go to it before
     * activeScreen.
     */
    public static ButtonPanel currentScreen;
    private static int skyColor;
    public static int pointerX;
    private static String numberSource;
    private static String cloudImagePath;
    /**
     * While set, the loop skips currentScreen.update and the task lists, and paint skips
     * currentScreen.render. Overlays and activeScreen input keep running.
     */
    public static boolean frozen;
    private static int groundY2;
    public static GameMenuScreen loginScreen;
    public static int pressX;
    private static int groundY3;
    public static ChoiceDialog twoFieldForm;
    public static GameView instance;
    public static PanelPainter panelPainter;
    public static int flashTimer;
    private static String versionSuffixB;
    private static String recordName;
    public static int halfHeight;
    private static long lastSlowTickTime;
    private static String secondOptionLabel;
    /**
     * Recent drag positions, written by onDrag in ring order.
     */
    private static TouchPoint[] trail;
    private static Image overlayImage;
    private int[] effectY;

    static {
        // initNumbers reads numberSource, which initStrings produces, so these two calls must stay
        // in this order and come before any use of numbers below.
        initStrings();
        initNumbers();
        lowMemory = numbers[2] != 0;
        numberKeysEnabled = numbers[0] != 0;
        altVersion = numbers[0] != 0;
        flashing = numbers[2] != 0;
        touchScreen = numbers[2] != 0;
        // The three key-state arrays share one length. clearKeyPressed and clearKeyHeld loop to
        // the same pool bound, and every key index that onKey and onTick use must stay below it.
        keyPressed = new boolean[numbers[27]];
        keyReleased = new boolean[numbers[27]];
        keyHeld = new boolean[numbers[27]];
        trail = new TouchPoint[numbers[18]];
        popupMenu = new PopupMenu();
        new ItemList();
        trailIndex = numbers[2];
        touchButtons = new Image[numbers[1]];
        backgroundId = numbers[9];
        lastInputTime = 0L;
        new ItemList();
        suspended = numbers[2] != 0;
    }

    public GameView() {
        // Requires GameCanvas.instance to exist already. Registering this object as its listener
        // routes the canvas's paint and input callbacks here.
        GameCanvas.instance.setFullScreenMode(numbers[0] != 0);
        GameCanvas.instance.setListener(this);
        screenWidth = GameCanvas.instance.getCols();
        screenHeight = GameCanvas.instance.getRows();
        // The halves are integer divisions, so an odd dimension rounds down.
        halfWidth = screenWidth / numbers[1];
        halfHeight = screenHeight / numbers[1];
        String property;
        // Uses the first pool value only when the system property exists and starts with
        // platformPrefix (indexOf == 0). A missing property returns null and takes the second
        // value. showVersion reads the result.
        platformMatch = (property = System.getProperty(platformPropertyKey)) != null && property.indexOf(platformPrefix) == 0
                ? (numbers[0] & 1) != 0 : (numbers[2] & 1) != 0;
        // Only pointer-capable canvases get the touch flags. Width thresholds then mark the screen
        // as large or small, and a width in between sets neither flag.
        if (GameCanvas.instance.hasPointerEvents()) {
            touchScreen = numbers[0] != 0;
            if (screenWidth >= numbers[3]) {
                largeTouchScreen = numbers[0] != 0;
            }
            if (screenWidth < numbers[4]) {
                smallTouchScreen = numbers[0] != 0;
            }
        }
        dialog = new TextBanner();
        // Short screens shrink the shared row and item heights before any painter or screen is
        // created, so those objects pick up the smaller sizes.
        if (screenHeight <= numbers[5]) {
            PanelPainter.rowHeight = numbers[6];
            Screen.itemHeight = numbers[7];
        }
        assets = new Assets();
        // instance is published here, before the remaining loads. The dialog helpers pass it as
        // their buttons' listener, and getInstance returns it instead of building a second view.
        instance = this;
        // Requests a garbage collection before the image-heavy loads that follow.
        System.gc();
        panelPainter = new PanelPainter();
        if (!lowMemory) {
            // effectFrames is static and only filled when null, so a second GameView reuses the
            // frames already loaded. Each name is prefix, slot number, frame number, suffix: slot
            // 1, frame 3 gives prefix + "13" + suffix.
            if (effectFrames == null) {
                effectFrames = new Image[numbers[1]][numbers[8]];
                for (int i = numbers[2]; i < numbers[1]; i++) {
                    for (int frame = numbers[2]; frame < numbers[8]; frame++) {
                        effectFrames[i][frame] = loadImage(new StringBuilder(effectImagePrefix).append(i).append(frame).append(imageSuffix).toString());
                    }
                }
            }
            effectX = new int[numbers[1]];
            effectY = new int[numbers[1]];
            effectFrame = new int[numbers[1]];
            // Both effect slots start at the free sentinel, so addEffect can claim them at once.
            effectFrame[numbers[2]] = effectFrame[numbers[0]] = numbers[9];
        }
        loadMarkers();
        Texts.load(numbers[2]);
        AssetTable.loadImages();
        spinnerImage = loadImage(spinnerImagePath);
        // Button size is taken from the first touch button image. The second image's size is
        // measured but not kept. If that first image failed to load, loadImage returned null.
        if (touchScreen) {
            for (int i = numbers[2]; i < numbers[1]; i++) {
                touchButtons[i] = loadImage(new StringBuilder(touchButtonPrefix).append(i).append(imageSuffix).toString());
            }
            touchButtonWidth = ScaledGraphics.getImageWidth(touchButtons[numbers[2]]);
            touchButtonHeight = ScaledGraphics.getImageHeight(touchButtons[numbers[2]]);
            ScaledGraphics.getImageWidth(touchButtons[numbers[0]]);
            ScaledGraphics.getImageHeight(touchButtons[numbers[0]]);
        } else if (RMS.loadInt(recordName) == numbers[0]) {
            lowMemory = numbers[0] != 0;
        }
        SpriteCache.loadSheets();
        if (GameCanvas.instance.hasPointerEvents()) {
            new ItemList();
        }
        Screen.init();
        mainMenu = new SettingsScreen();
    }

    /**
     * Re-reads the canvas size first, because the screens built next lay themselves out from
     * screenWidth and screenHeight. The chat screen is created without keeping a reference here.
     */
    public static void initScreens() {
        screenWidth = GameCanvas.instance.getCols();
        screenHeight = GameCanvas.instance.getRows();
        halfWidth = screenWidth / numbers[1];
        halfHeight = screenHeight / numbers[1];
        loginScreen = new GameMenuScreen();
        selectScreen = new MenuScreen();
        new ChatScreen();
        inputForm = new MessageBox();
        twoFieldForm = new ChoiceDialog();
        // The select screen doubles as the menu screen reference.
        menuScreen = selectScreen;
    }

    /**
     * Called once per frame by its caller. Each call lowers flashTimer while flashing, and once it
     * goes below zero the flashing flag is reset from the pool.
     */
    public static void updateFlash() {
        if (flashing && (flashTimer -= numbers[0]) < 0) {
            flashing = numbers[2] != 0;
        }
    }

    public final void startLoop() {
        // Starts run on a new thread. running is set inside run, so calling this twice starts two
        // loops.
        new Thread(this).start();
    }

    /**
     * Claims the first marker slot when its frame is the free sentinel, and otherwise tries the
     * second. It returns the failure value when the chosen slot is busy or when low-memory mode
     * has left the marker arrays unallocated.
     */
    public static boolean addMarker(int x, int y) {
        if (lowMemory) {
            return numbers[2] != 0;
        }
        int slot = markerFrame[numbers[2]] == numbers[9] ? numbers[2] : numbers[0];
        if (markerFrame[slot] != numbers[9]) {
            return numbers[2] != 0;
        }
        markerFrame[slot] = numbers[2];
        markerX[slot] = x;
        markerY[slot] = y;
        return numbers[0] != 0;
    }

    /**
     * Unlike addMarker, the caller picks the slot through side. One side value maps to the first
     * slot and any other value to the second, and a slot still animating rejects the request.
     */
    public final boolean addEffect(int side, int x, int y) {
        if (lowMemory) {
            return numbers[2] != 0;
        }
        int slot = side == numbers[0] ? numbers[2] : numbers[0];
        if (effectFrame[slot] != numbers[9]) {
            return numbers[2] != 0;
        }
        effectFrame[slot] = numbers[2];
        effectX[slot] = x;
        effectY[slot] = y;
        return numbers[0] != 0;
    }

    @Override
    public final void accept(int command, Object o) {
        // Each case is a command id carried by a MenuItem built in this class or elsewhere. Cases
        // reached through break rather than return fall through to the Launcher id checks after
        // the switch.
        switch (command) {
            case 1608:
                // The two credential cases, 1608 and 16081, send the same two form fields and
                // differ only in the byte flag.
                Client.getInstance().sendCredentials(twoFieldForm.first.getText(), twoFieldForm.second.getText(), (byte) numbers[2]);
                closeOverlay();
                return;
            case 1700:
                Client.getInstance().sendChat((short) numbers[12], inputForm.box.getText(), World.chatChannel);
                closeOverlay();
                // Ends with break, so after sending chat the Launcher id comparisons below also
                // run for 1700.
                break;
            case 2024:
                GameLoader.instance.sendStats();
                return;
            case 8880:
                closeOverlay();
                mainMenu.activate();
                return;
            case 8881:
                // o must be the URL string. The overlay is simply dropped, so form input modes are
                // left as they were.
                GameUtil.openUrl((String) o);
                overlay = null;
                return;
            case 8882:
                overlay = null;
                return;
            case 8883:
                {
                    // Expects an ItemList holding a Short code at the first index and a String at
                    // the second, the layout showCodeConfirm builds.
                    short code = (Short) ((ItemList) o).elementAt(numbers[2]);
                    GameUtil.showPrompt((String) ((ItemList) o).elementAt(numbers[0]), code);
                    overlay = null;
                    return;
                }
            case 8884:
                closeOverlay();
                selectScreen.activate();
                return;
            case 8885:
                // Notifies the midlet first, then exits the VM with a pool exit code.
                GameMidlet.instance.notifyDestroyed();
                System.exit(numbers[9]);
                return;
            case 8886:
                // Opens a confirm dialog. Its cancel button uses the pool id that the plain close
                // buttons also carry.
                showChoice(Texts.confirmQuestion, new MenuItem(Texts.confirmLabel, instance, numbers[58], null), new MenuItem(Texts.cancelLabel, instance, numbers[52], null));
                return;
            case 8887:
                {
                    closeOverlay();
                    int value = (Integer) o;
                    Client.getInstance().sendChoice(value);
                    return;
                }
            case 8888:
                {
                    int value = (Integer) o;
                    Client.getInstance().sendAnswer(value);
                    closeOverlay();
                    return;
                }
            case 8889:
                {
                    String text = (String) o;
                    closeOverlay();
                    Client.getInstance().sendText(text);
                    return;
                }
            case 8890:
                closeOverlay();
                Client.getInstance().sendReply((Integer) o);
                return;
            case 8891:
                Client.getInstance().sendReply(numbers[2]);
                overlay = null;
                return;
            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                GameSession.shutdown();
                return;
            case 9996:
                new GameScreen2().activate();
                return;
            case 10792:
                new GameScreen2().activate();
                return;
            case 16081:
                Client.getInstance().sendCredentials(twoFieldForm.first.getText(), twoFieldForm.second.getText(), (byte) numbers[0]);
                closeOverlay();
                return;
            case 88810:
                {
                    int value = (Integer) o;
                    closeOverlay();
                    Client.getInstance().sendOption(value);
                    return;
                }
            case 88811:
                closeOverlay();
                Client.getInstance().requestRefresh();
                return;
            case 88812:
                {
                    Player player = (Player) o;
                    closeOverlay();
                    Client.getInstance().requestPlayerInfo(player.id);
                    return;
                }
            case 88813:
                {
                    closeOverlay();
                    ItemSlot[] slots = (ItemSlot[]) o;
                    Client.getInstance().sendItems(slots);
                    return;
                }
            case 88814:
                {
                    ItemSlot[] slots = (ItemSlot[]) o;
                    closeOverlay();
                    Client.getInstance().returnItems(slots);
                    return;
                }
            case 88815:
                {
                    World.getInstance();
                    World.refresh();
                    return;
                }
            case 88816:
                Client.getInstance().sendPair(twoFieldForm.first.getText(), twoFieldForm.second.getText());
                closeOverlay();
                return;
            case 88817:
                // With no current target, the action is sent with a pool value in place of the
                // target's template id.
                if (Player.getMyPlayer().target != null) {
                    Client.getInstance().sendTargetAction((byte) numbers[2], Player.getMyPlayer().target.info.templateId, popupMenu.selectedValue, numbers[2]);
                    return;
                }
                Client.getInstance().sendTargetAction((byte) numbers[2], numbers[2], popupMenu.selectedValue, numbers[2]);
                return;
            case 88818:
                {
                    short code = (Short) o;
                    Client.getInstance().sendCodeText(code, inputForm.box.getText());
                    closeOverlay();
                    return;
                }
            case 88819:
                {
                    short code = (Short) o;
                    Client.getInstance().sendCode(code);
                    World.getInstance().closeDialog();
                    return;
                }
            case 88820:
                {
                    String[] options = (String[]) o;
                    // Ignored while there is no target. A short options array sends the action
                    // immediately. A longer one builds a submenu from the entries after the first,
                    // each carrying the selected popup value as its data, and shows it.
                    if (Player.getMyPlayer().target == null) {
                        return;
                    }
                    Integer selected = new Integer(popupMenu.selectedValue);
                    if (options.length <= numbers[0]) {
                        TextBubble.create("", numbers[0], Player.getMyPlayer().target);
                        Client.getInstance().sendTargetAction((byte) numbers[2], Player.getMyPlayer().target.info.templateId, selected.intValue(), numbers[2]);
                        return;
                    }
                    ItemList items = new ItemList();
                    // The pool offset skips the leading option, so for options {title, a, b} the
                    // submenu holds a and b, assuming that offset is one entry.
                    for (int index = numbers[2]; index < options.length - numbers[0]; index++) {
                        items.addElement(new MenuItem(options[index + numbers[0]], instance, numbers[59], selected));
                    }
                    popupMenu.setItems(items);
                    popupMenu.show();
                    return;
                }
            case 88821:
                {
                    int value = (Integer) o;
                    TextBubble.create("", numbers[0], Player.getMyPlayer().target);
                    Client.getInstance().sendTargetAction((byte) numbers[2], Player.getMyPlayer().target.info.templateId, value, popupMenu.selectedValue);
                    return;
                }
            case 88822:
                {
                    TextBubble.create("", numbers[0], Player.getMyPlayer().target);
                    Client.getInstance().sendTargetAction((byte) numbers[2], Player.getMyPlayer().target.info.templateId, popupMenu.selectedValue, numbers[2]);
                    return;
                }
            case 88823:
                showMessage(Texts.comingSoonText);
                return;
            case 88824:
                showMessage(Texts.unavailableText);
                return;
            case 88825:
                showMessage(Texts.requirementText);
                return;
            case 88826:
                showMessage(Texts.limitReachedText);
                return;
            case 88827:
                showMessage(Texts.levelTooLowText);
                return;
            case 88828:
                showMessage(Texts.notAllowedText);
                return;
            case 88829:
                {
                    String text;
                    // Empty input is ignored and the form stays open. Otherwise the request is
                    // sent and showInfo replaces the form with a wait message.
                    if ((text = inputForm.box.getText()).equals("")) {
                        return;
                    }
                    Client.getInstance().sendNamed(text, ((Integer) o).intValue());
                    showInfo(Texts.waitText);
                    return;
                }
            case 88830:
                {
                    int value = (Integer) o;
                    closeOverlay();
                    Client.getInstance().requestJoin(value);
                    return;
                }
            case 88831:
                {
                    int value = (Integer) o;
                    closeOverlay();
                    Client.getInstance().requestLeave(value);
                    return;
                }
            case 88832:
                {
                    String text = inputForm.box.getText();
                    closeOverlay();
                    // Empty input only closes the form and then breaks, so the Launcher checks run
                    // as well.
                    if (!text.equals("")) {
                        Client.getInstance().sendSearch(text);
                        return;
                    }
                    break;
                }
            case 88833:
                {
                    String text = inputForm.box.getText();
                    closeOverlay();
                    if (!text.equals("")) {
                        try {
                            int amount = Integer.parseInt(text);
                            // The amount must be non-negative and no more than the player's gold.
                            // With 500 gold, "600" shows the toast and "500" is sent. Text that is
                            // not a number is dropped without any message.
                            if (Player.getMyPlayer().gold >= amount && amount >= 0) {
                                Client.getInstance().sendAmount(amount);
                                return;
                            }
                            Toast.show(Texts.invalidAmountText, numbers[31], GameFont.warning);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    break;
                }
            case 88834:
                {
                    String text = inputForm.box.getText();
                    closeOverlay();
                    if (!text.equals("")) {
                        try {
                            int count;
                            // Zero, negative or non-numeric counts are dropped silently.
                            if ((count = Integer.parseInt(text)) <= 0) {
                                return;
                            }
                            Client.getInstance().sendCount(count);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    break;
                }
            case 88835:
                {
                    // o is the bag slot as a decimal string. A parse failure on the typed count
                    // leaves it 0, which then fails the range check.
                    int slot = Integer.parseInt((String) o);
                    int count = 0;
                    try { count = Integer.parseInt(inputForm.box.getText()); } catch (Exception e1) {}
                    overlay = null;
                    // The count must be strictly between zero and the slot's quantity: with
                    // quantity 5, counts 1 to 4 are sent, while 5 or 0 show the invalid-count
                    // message.
                    if (count > 0 && count < Player.getMyPlayer().bag[slot].quantity) {
                        Client.getInstance().sendItemCount(slot, count);
                        return;
                    }
                    showMessage(Texts.invalidCountText);
                    return;
                }
            case 88836:
                // Switches the input box to a pool input mode before showing it. closeOverlay
                // switches it back.
                inputForm.box.setInputMode(numbers[21]);
                inputForm.show(Texts.enterCodeTitle, new MenuItem(Texts.sendLabel, instance, numbers[60], null), numbers[0]);
                return;
            case 88837:
                {
                    String text = inputForm.box.getText();
                    closeOverlay();
                    try {
                        // The text is trimmed before parsing, and a parse failure is swallowed
                        // after the form has closed.
                        Client.getInstance().sendCodeNumber(Integer.parseInt(text.trim()));
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            case 88838:
                {
                    String first = twoFieldForm.first.getText().trim();
                    String second = twoFieldForm.second.getText().trim();
                    closeOverlay();
                    // Both trimmed fields must reach a pool minimum length, then parse, then each
                    // be at least a pool minimum value. Each failure shows its own message.
                    if (first.length() >= numbers[21] && second.length() >= numbers[21]) {
                        try {
                            int firstValue = Integer.parseInt(first);
                            int secondValue = Integer.parseInt(second);
                            if (firstValue >= numbers[61] && secondValue >= numbers[61]) {
                                Client.getInstance().sendRange(firstValue, secondValue);
                                return;
                            }
                            showMessage(Texts.valueTooSmallText);
                            return;
                        } catch (Exception e) {
                            showMessage(Texts.invalidNumberText);
                            return;
                        }
                    }
                    showMessage(Texts.tooShortText);
                    return;
                }
            case 88839:
                {
                    String text = inputForm.box.getText();
                    closeOverlay();
                    try {
                        // Parses only to validate. The original text is passed on to a
                        // confirmation question whose accept button carries it as data.
                        Integer.parseInt(text);
                        showQuestion(Texts.confirmTransferText, numbers[62], text, numbers[52], null);
                        return;
                    } catch (Exception e) {
                        Toast.show(Texts.notNumberText, numbers[31], GameFont.warning);
                        return;
                    }
                }
            case 88840:
                {
                    Player player = (Player) o;
                    closeOverlay();
                    Client.getInstance().requestPlayerTrade(player.id);
                    return;
                }
            case 88841:
                {
                    Player player = (Player) o;
                    closeOverlay();
                    Client.getInstance().requestPlayerParty(player.id);
                    return;
                }
            case 88842:
                Client.getInstance().requestList();
                return;
            case 88843:
                {
                    String text = inputForm.box.getText();
                    closeOverlay();
                    if (text.equals("")) {
                        showMessage(Texts.emptyInputText);
                        return;
                    }
                    Client.getInstance().sendName(text);
                    return;
                }
            case 888181:
                {
                    short code = (Short) o;
                    Client.getInstance().sendCodeReply(code, inputForm.box.getText());
                    closeOverlay();
                    return;
                }
            case 888361:
                {
                    String text = inputForm.box.getText();
                    closeOverlay();
                    // The length test already excludes the empty string, so the equals check never
                    // changes the outcome.
                    if (text.length() >= numbers[21] && !text.equals("")) {
                        try {
                            Client.getInstance().sendNumber(Integer.parseInt(text));
                            return;
                        } catch (Exception e) {
                            showMessage(Texts.invalidNumberText);
                            return;
                        }
                    }
                    showMessage(Texts.tooShortText);
                    return;
                }
            case 888391:
                try {
                    closeOverlay();
                    // o is the confirmed value as a string. A parse failure leaves the overlay
                    // closed and sends nothing.
                    int value = Integer.parseInt((String) o);
                    Client.getInstance().confirmTransfer(value);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2042001:
                GameLoader.instance.sendNotice();
                return;
            case 2042002:
                {
                    overlay = null;
                    // Screens are rebuilt before the game screen activates, since they are created
                    // fresh by initScreens.
                    initScreens();
                    GameScreen.getInstance().activate();
                    GameScreen.getInstance();
                    return;
                }
            case 13000712:
                {
                    ItemList items;
                    (items = new ItemList()).addElement(new MenuItem(firstOptionLabel, instance, numbers[56], null));
                    items.addElement(new MenuItem(secondOptionLabel, instance, numbers[57], null));
                    popupMenu.setItems(items);
                    return;
                }
            case 13000713:
                return;
            case 13000714:
                return;
            default:
                break;
        }
        // Launcher ids live in fields and are matched by equality here, after the switch. Only
        // commands that leave the switch through default or a break are tested.
        if (command == Launcher.inputActionId) {
            closeOverlay();
            Launcher.submit();
            return;
        }
        if (command == Launcher.defaultPort) {
            closeOverlay();
            Launcher.open();
            return;
        }
        if (command == Launcher.noticeActionId) {
            closeOverlay();
            Launcher.cancel();
            return;
        }
        if (command == Launcher.reservedActionId) {
            overlay = null;
            GameLoader.secondaryParam = null;
            GameLoader.restart();
            return;
        }
    }

    /**
     * Draws each effect slot that is animating and inside the camera view, using the image for its
     * current frame. Low-memory mode skips everything, since the arrays were never made.
     */
    public final void paintEffects(ScaledGraphics g) {
        if (!lowMemory) {
            for (int i = numbers[2]; i < numbers[1]; i++) {
                if (effectFrame[i] != numbers[9] && isVisible(effectX[i], effectY[i])) {
                    g.drawImage(effectFrames[i][effectFrame[i]], effectX[i], effectY[i], numbers[13]);
                }
            }
        }
    }

    public static boolean isTouchInWorldRect(int x, int y, int width, int height) {
        // Converts the screen pointer to world coordinates by adding the camera offset: pointer
        // (10, 20) with camera (100, 50) tests (110, 70).
        int touchX = pointerX + World.cameraX;
        int touchY = World.cameraY + pointerY;
        // Hits count only while the pointer is down or on the frame of its release. Edges are
        // inclusive, so a width of w covers w + 1 pixels.
        if (!pointerDown && !pointerReleased) {
            return numbers[2] != 0;
        }
        if (touchX >= x && touchX <= x + width && touchY >= y && touchY <= y + height) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    public static boolean isTouchInEntityRect(int x, int y, int width, int height, Entity entity) {
        // Same test as isTouchInWorldRect, but the pointer is offset by the entity's position
        // instead of the camera.
        int touchX = pointerX + entity.x;
        int touchY = entity.y + pointerY;
        if (!pointerDown && !pointerReleased) {
            return numbers[2] != 0;
        }
        if (touchX >= x && touchX <= x + width && touchY >= y && touchY <= y + height) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    public final void showConfirm(String okLabel, String cancelLabel, String data, String message) {
        // The OK button carries data back to accept, and the cancel button uses the shared close
        // id.
        dialog.setMessage(message, new MenuItem(okLabel, this, numbers[54], data), null, new MenuItem(cancelLabel, this, numbers[52], null));
        overlay = dialog;
    }

    // each four characters of numberSource pack one int
    private static void initNumbers() {
        String source = numberSource;
        // Characters past the last full group of four are ignored: a source of length 10 gives 2
        // ints. Each group is combined big-endian, so the characters 0, 0, 1, 44 give 256 + 44 =
        // 300.
        int count = source.length() / 4;
        numbers = new int[count];
        for (int index = 0; index < count; index++) {
            numbers[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8
                    | source.charAt(index * 4 + 3);
        }
    }

    public static void showWait() {
        showInfo(Texts.waitText);
    }

    public static boolean isTouchInRect(int x, int y, int width, int height) {
        if (!pointerDown && !pointerReleased) {
            return numbers[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    public static void showMessage(String message) {
        dialog.setMessage(message, null, new MenuItem(Texts.closeLabel, instance, numbers[52], null), null);
        overlay = dialog;
    }

    public static boolean isInputIdle() {
        // Idle means at least 800 ms since the last key press or pointer press. Drags and releases
        // do not update lastInputTime.
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    public static void paintBackground(ScaledGraphics g) {
        // The black-background setting overrides everything and fills the whole view.
        if (Config.blackBackground) {
            g.setColor(numbers[2]);
            g.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        // Two platform modes skip the scenery and fall through to the plain fill at the end of the
        // method.
        if (Config.platformMode != numbers[0] && Config.platformMode != numbers[1]) {
            if (flashing) {
                // While flashing, the fill colour alternates by frameCount modulo a pool period,
                // giving a periodic flash over the whole view.
                if (frameCount % numbers[14] > numbers[15]) {
                    g.setColor(numbers[16]);
                } else {
                    g.setColor(numbers[2]);
                }
                g.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
                return;
            }
            // Layered drawing needs setBackground to have finished and layers to be loaded.
            // Without them, the sky colour fills the view instead.
            if (backgroundReady && !lowMemory && backgroundLayers != null) {
                g.setColor(skyColor);
                g.fillRect(numbers[2], numbers[2], World.viewWidth, skyHeight);
                if (backgroundId >= 0 && backgroundId <= numbers[0]) {
                    if (backgroundLayers[numbers[2]] != null) {
                        // Each layer scrolls at cameraX >> shift, so a larger shift moves it more
                        // slowly. The start x is minus that scroll modulo the tile width, and
                        // tiles are drawn until past the view. For example, a scroll of 50 with a
                        // tile width of 24 starts at -2.
                        for (int x = -((World.cameraX >> numbers[0]) % numbers[17]); x < World.viewWidth; x += 24) {
                            g.drawImage(backgroundLayers[numbers[2]], x, groundY0, numbers[2]);
                        }
                    }
                    if (backgroundLayers[numbers[0]] != null) {
                        for (int x = -((World.cameraX >> numbers[1]) % numbers[17]); x < World.viewWidth; x += 24) {
                            g.drawImage(backgroundLayers[numbers[0]], x, groundY1, numbers[2]);
                        }
                    }
                    if (backgroundLayers[numbers[13]] != null) {
                        for (int x = -((World.cameraX >> numbers[18]) % numbers[19]); x < World.viewWidth; x += 64) {
                            g.drawImage(backgroundLayers[numbers[13]], x, groundY3, numbers[2]);
                        }
                    }
                    if (overlayImage != null) {
                        g.drawImage(overlayImage, overlayX, overlayY, numbers[13]);
                    }
                    if (cloudImage != null) {
                        for (int i = numbers[2]; i < numbers[1]; i++) {
                            g.drawImage(cloudImage, cloudX[i], cloudY[i], numbers[13]);
                        }
                    }
                    if (backgroundLayers[numbers[1]] != null) {
                        for (int x = -((World.cameraX >> numbers[13]) % numbers[20]); x < World.viewWidth; x += 192) {
                            g.drawImage(backgroundLayers[numbers[1]], x, groundY2, numbers[2]);
                        }
                        return;
                    }
                } else if (backgroundId >= numbers[1] && backgroundId <= numbers[21]) {
                    if (overlayImage != null) {
                        g.drawImage(overlayImage, overlayX, overlayY, numbers[13]);
                    }
                    if (cloudImage != null) {
                        for (int i = numbers[2]; i < cloudX.length; i++) {
                            g.drawImage(cloudImage, cloudX[i], cloudY[i], numbers[13]);
                        }
                    }
                    if (backgroundId != numbers[1]) {
                        if (backgroundLayers[numbers[13]] != null) {
                            // Shift and width come from setBackground. For example, cameraX 100,
                            // shift 2 and width 64 give a scroll of 25, so tiles are drawn at -25,
                            // 39, 103 and on until they pass viewWidth. A layer whose width is
                            // zero would make the modulo throw, and paint swallows that.
                            for (int x = -((World.cameraX >> layerShifts[numbers[13]]) % layerWidths[numbers[13]]); x < World.viewWidth; x += layerWidths[numbers[13]]) {
                                g.drawImage(backgroundLayers[numbers[13]], x, groundY3, numbers[2]);
                            }
                        }
                        if (backgroundLayers[numbers[1]] != null) {
                            for (int x = -((World.cameraX >> layerShifts[numbers[1]]) % layerWidths[numbers[1]]); x < World.viewWidth; x += layerWidths[numbers[1]]) {
                                g.drawImage(backgroundLayers[numbers[1]], x, groundY2, numbers[2]);
                            }
                        }
                        if (backgroundLayers[numbers[0]] != null) {
                            for (int x = -((World.cameraX >> layerShifts[numbers[0]]) % layerWidths[numbers[0]]); x < World.viewWidth; x += layerWidths[numbers[0]]) {
                                g.drawImage(backgroundLayers[numbers[0]], x, sceneryY1, numbers[2]);
                            }
                        }
                        if (backgroundLayers[numbers[2]] != null) {
                            for (int x = -((World.cameraX >> layerShifts[numbers[2]]) % layerWidths[numbers[2]]); x < World.viewWidth; x += layerWidths[numbers[2]]) {
                                g.drawImage(backgroundLayers[numbers[2]], x, sceneryY0, numbers[2]);
                            }
                            return;
                        }
                    }
                } else if (backgroundId >= numbers[15] && backgroundId <= numbers[22]) {
                    g.setColor(skyColor);
                    g.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
                    if (backgroundId != numbers[23] && backgroundLayers[numbers[13]] != null) {
                        for (int x = -((World.cameraX >> layerShifts[numbers[13]]) % layerWidths[numbers[13]]); x < World.viewWidth; x += layerWidths[numbers[13]]) {
                            if (backgroundId != numbers[24] && backgroundId != numbers[25]) {
                                g.drawImage(backgroundLayers[numbers[13]], x, groundY3, numbers[2]);
                            } else {
                                // For two ids this layer sits on the bottom of the view instead of
                                // at groundY3.
                                g.drawImage(backgroundLayers[numbers[13]], x, World.viewHeight - ScaledGraphics.getImageHeight(backgroundLayers[numbers[13]]), numbers[2]);
                            }
                        }
                    }
                    if (backgroundId != numbers[23] && backgroundId != numbers[24] && backgroundId != numbers[25]
                            && backgroundLayers[numbers[1]] != null) {
                        if (MapInfo.mapId == numbers[26]) {
                            // One map draws this layer once, starting at the right edge of the
                            // view, instead of tiling it.
                            g.drawImage(backgroundLayers[numbers[1]], World.viewWidth, groundY2, numbers[2]);
                        } else {
                            for (int x = -((World.cameraX >> layerShifts[numbers[1]]) % layerWidths[numbers[1]]); x < World.viewWidth; x += layerWidths[numbers[1]]) {
                                if (backgroundId == numbers[27]) {
                                    g.drawImage(backgroundLayers[numbers[1]], x, groundY2 + numbers[25], numbers[2]);
                                } else {
                                    g.drawImage(backgroundLayers[numbers[1]], x, groundY2, numbers[2]);
                                }
                            }
                        }
                    }
                    if (backgroundId != numbers[24] && backgroundId != numbers[25] && backgroundLayers[numbers[0]] != null
                            && MapInfo.mapId != numbers[28]) {
                        for (int x = -((World.cameraX >> layerShifts[numbers[0]]) % layerWidths[numbers[0]]); x < World.viewWidth; x += layerWidths[numbers[0]]) {
                            g.drawImage(backgroundLayers[numbers[0]], x, sceneryY1, numbers[2]);
                        }
                    }
                    // Two maps cover the area below the front scenery line with a solid colour
                    // before the front layer is drawn over it.
                    if (MapInfo.mapId == numbers[26] || MapInfo.mapId == numbers[29]) {
                        g.setColor(numbers[30]);
                        g.fillRect(numbers[2], sceneryY0 + numbers[31], World.viewWidth, World.viewHeight);
                    }
                    if (backgroundLayers[numbers[2]] != null) {
                        for (int x = -((World.cameraX >> layerShifts[numbers[2]]) % layerWidths[numbers[2]]); x < World.viewWidth; x += layerWidths[numbers[2]]) {
                            g.drawImage(backgroundLayers[numbers[2]], x, sceneryY0, numbers[2]);
                        }
                    }
                    if (cloudImage != null) {
                        // Two ids draw the clouds higher by a pool amount.
                        if (backgroundId != numbers[32] && backgroundId != numbers[6]) {
                            for (int i = numbers[2]; i < numbers[1]; i++) {
                                g.drawImage(cloudImage, cloudX[i], cloudY[i], numbers[13]);
                            }
                            return;
                        }
                        for (int i = numbers[2]; i < numbers[1]; i++) {
                            g.drawImage(cloudImage, cloudX[i], cloudY[i] - numbers[33], numbers[13]);
                        }
                        return;
                    }
                }
                return;
            }
            g.setColor(skyColor);
            g.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        g.setColor(numbers[2]);
        g.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
    }

    public static void showNotice(String message) {
        // Resets the dialog delay and uses the OK command id, unlike showInfo, which sends the
        // shared close id.
        dialog.delay = numbers[2];
        dialog.setMessage(message, null, new MenuItem(Texts.okLabel, instance, numbers[53], null), null);
        overlay = dialog;
    }

    @Override
    public final void run() {
        try {
            // A short pause lets the starting thread finish its work before the first frame.
            Thread.sleep(10L);
        } catch (InterruptedException e) {}
        running = numbers[0] != 0;
        while (running) {
            try {
                long now;
                // blinkTick changes only on a frame where 780 ms have passed since its last change
                // while it was clear. On every other frame it is reset, so screens see a one-frame
                // pulse.
                if ((now = System.currentTimeMillis()) - lastBlinkTime >= 780L && !blinkTick) {
                    lastBlinkTime = now;
                    blinkTick = numbers[0] != 0;
                } else {
                    blinkTick = numbers[2] != 0;
                }
                // slowTick works the same way as blinkTick, with a 7800 ms period.
                if (now - lastSlowTickTime >= 7800L && !slowTick) {
                    lastSlowTickTime = now;
                    slowTick = numbers[0] != 0;
                } else {
                    slowTick = numbers[2] != 0;
                }
                if (cooldownTicks > 0) {
                    cooldownTicks -= numbers[0];
                }
                if ((Screen.blinkCounter += numbers[0]) >= numbers[10]) {
                    Screen.blinkCounter = numbers[2];
                }
                // The idle check runs only when frameCount passes its wrap limit, not every frame.
                // It closes the app after more than 20 s without input while the login screen is
                // active.
                if ((frameCount += numbers[0]) > numbers[11]) {
                    // leave the game when idle too long on the login screen
                    if (System.currentTimeMillis() - lastInputTime > 20000L && activeScreen == loginScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCount = numbers[2];
                }
                if (currentScreen != null) {
                    // An open overlay is updated in place of the popup menu. The current screen
                    // still updates underneath unless frozen.
                    if (overlay != null) {
                        overlay.update();
                    } else if (popupMenu.visible) {
                        popupMenu.update();
                        popupMenu.scroll();
                    }
                    if (!frozen) {
                        currentScreen.update();
                    }
                }
                // each frame, frozen or not, the active screen takes its input
                if (activeScreen != null) {
                    activeScreen.handleInput();
                }
                if (!frozen) {
                    runTasks(Task.activeTasks);
                    runTasks(Task.deferredTasks);
                }
                long nowAfterUpdate = System.currentTimeMillis();
                // One-shot delayed command: the flag is cleared before running, so a throwing
                // action does not repeat. A command of zero or less is dropped.
                if (DelayedAction.pending && nowAfterUpdate > DelayedAction.time) {
                    DelayedAction.pending = numbers[2] != 0;
                    try {
                        if (DelayedAction.command > 0) {
                            World.getInstance().onAction(DelayedAction.command, null);
                        }
                    } catch (Exception e) {}
                }
                // Counts down only while positive and clears the notice on the frame it reaches
                // zero.
                if (Notice.ticks > 0 && (Notice.ticks -= numbers[0]) == 0) {
                    Notice.clear();
                }
                // The reset requested by requestReset runs here on the loop thread, between update
                // and repaint.
                if (resetPending) {
                    resetWorld();
                }
                MemoryMonitor.checkTimeout();
                ChatLog.update();
                Launcher.update();
                // Decrements at most once per second of wall time, however many frames pass. The
                // worker starts on the tick that reaches zero.
                if (countdownSeconds > 0 && (countdownNow = System.currentTimeMillis()) - countdownLast >= 1000L) {
                    countdownLast = countdownNow;
                    if ((countdownSeconds -= numbers[0]) == 0) {
                        GameSession.startWorker();
                    }
                }
                // serviceRepaints blocks until paint has run, so the frame time measured next
                // includes drawing.
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
                long elapsed = System.currentTimeMillis() - now;
                // Sleeps the rest of the frame budget, either Config.frameDelay or 35 ms by
                // default: 12 ms of work means a 23 ms sleep. An overrun still sleeps 1 ms.
                long frameTime = Config.frameDelay > 0 ? Config.frameDelay : 35L;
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

    public static void showMessageWith(String message, MenuItem button) {
        // Shows the message with the caller's button in the middle slot and no side buttons.
        dialog.setMessage(message, null, button, null);
        overlay = dialog;
    }

    public static void updateClouds() {
        // A cloud steps only on frames where frameCount is a multiple of (i + base) shifted left,
        // so higher-index clouds move less often. A cloud that passes the right edge by a shifted
        // image width re-enters at the same distance left of zero.
        if (!lowMemory && cloudImage != null) {
            for (int i = numbers[2]; i < cloudX.length; i++) {
                if (frameCount % (i + numbers[1] << numbers[13]) == 0) {
                    cloudX[i] += numbers[0];
                    if (cloudX[i] > World.viewWidth + (ScaledGraphics.getImageWidth(cloudImage) >> numbers[0])) {
                        cloudX[i] = -(ScaledGraphics.getImageWidth(cloudImage) >> numbers[0]);
                    }
                }
            }
        }
    }

    @Override
    protected final void onRelease(int x, int y) {
        // Marks a release. The last pointer position stays readable, so hit tests can still match
        // on this frame until clearKeyPressed resets pointerReleased.
        pointerDown = numbers[2] != 0;
        pointerReleased = numbers[0] != 0;
        Screen.touchedIndex = numbers[9];
        pointerX = x;
        pointerY = y;
    }

    // checksum-verified decoding of the packed strings
    private static String decodeString(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum, equal to checksum * 31 + byte over
        // the decoded bytes, modulo 65536. A mismatch or a UTF-8 failure returns "" instead of
        // throwing.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void releaseBackground() {
        // Drops the layer and sky images so they can be collected. backgroundReady stays as it
        // was, but paintBackground's null check on the layers then skips layered drawing.
        backgroundLayers = null;
        cloudImage = null;
        overlayImage = null;
    }

    public static void setBackground(int id) {
        int layer1Offset = numbers[2];
        int layer2Offset = numbers[2];
        int layer3Offset = numbers[2];
        backgroundId = id;
        // The labelled block assigns layerShifts. Cases that build their own array leave the
        // block. Cases that only set offsets, and case 16, end the switch with a plain break and
        // reach the standard shifts below it. Other ids leave the block and keep the previous
        // layerShifts array.
        assignShifts: {
            switch (id) {
                case 2:
                    {
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[1];
                        shifts[numbers[1]] = numbers[13];
                        shifts[numbers[13]] = numbers[18];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 3:
                    {
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[1];
                        shifts[numbers[1]] = numbers[13];
                        shifts[numbers[13]] = numbers[18];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 4:
                    layer1Offset = numbers[34];
                    layer2Offset = numbers[21];
                    break;
                case 5:
                    {
                        // Ids 5 and 10 give all four layers the same shift, so they scroll
                        // together. The other shift-building cases give each deeper layer a
                        // different shift.
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[0];
                        shifts[numbers[1]] = numbers[0];
                        shifts[numbers[13]] = numbers[0];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 6:
                    layer1Offset = numbers[25];
                    break;
                case 7:
                    {
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[1];
                        shifts[numbers[1]] = numbers[13];
                        shifts[numbers[13]] = numbers[18];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 8:
                    {
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[1];
                        shifts[numbers[1]] = numbers[13];
                        shifts[numbers[13]] = numbers[18];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 9:
                    layer1Offset = numbers[22];
                    layer2Offset = numbers[14];
                    layer3Offset = numbers[21];
                    break;
                case 10:
                    {
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[0];
                        shifts[numbers[1]] = numbers[0];
                        shifts[numbers[13]] = numbers[0];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 11:
                    {
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[1];
                        shifts[numbers[1]] = numbers[13];
                        shifts[numbers[13]] = numbers[18];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 12:
                    {
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[1];
                        shifts[numbers[1]] = numbers[13];
                        shifts[numbers[13]] = numbers[18];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 13:
                    layer1Offset = numbers[10];
                    break;
                case 14:
                    {
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[1];
                        shifts[numbers[1]] = numbers[13];
                        shifts[numbers[13]] = numbers[18];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 15:
                    {
                        int[] shifts = new int[numbers[18]];
                        shifts[numbers[2]] = numbers[0];
                        shifts[numbers[0]] = numbers[1];
                        shifts[numbers[1]] = numbers[13];
                        shifts[numbers[13]] = numbers[18];
                        layerShifts = shifts;
                        break assignShifts;
                    }
                case 16:
                    break;
                default:
                    break assignShifts;
            }
            int[] shifts = new int[numbers[18]];
            shifts[numbers[2]] = numbers[0];
            shifts[numbers[0]] = numbers[1];
            shifts[numbers[1]] = numbers[13];
            shifts[numbers[13]] = numbers[18];
            layerShifts = shifts;
        }
        // With a black background, nothing is loaded. Every scenery line is put at the view bottom
        // and the sky spans the view, but overlay and cloud positions are still computed for code
        // that reads them.
        if (Config.blackBackground) {
            skyColor = numbers[2];
            backgroundLayers = null;
            layerWidths = new int[numbers[18]];
            cloudImage = null;
            overlayImage = null;
            backgroundReady = numbers[2] != 0;
            skyHeight = World.viewHeight;
            groundY0 = World.viewHeight;
            groundY1 = World.viewHeight;
            groundY2 = World.viewHeight;
            groundY3 = World.viewHeight;
            sceneryY0 = World.viewHeight;
            sceneryY1 = World.viewHeight;
            overlayX = numbers[13] * World.viewWidth / numbers[18];
            overlayY = skyHeight / numbers[13];
            int[] xs = new int[numbers[1]];
            xs[numbers[2]] = World.viewWidth / numbers[13];
            xs[numbers[0]] = numbers[1] * World.viewWidth / numbers[13];
            cloudX = xs;
            int[] ys = new int[numbers[1]];
            ys[numbers[2]] = skyHeight / numbers[1] - numbers[23];
            ys[numbers[0]] = skyHeight / numbers[1] + numbers[23];
            cloudY = ys;
            return;
        }
        // Read outside the try, so an id beyond the colour table throws to the caller, whereas
        // image failures below are swallowed.
        skyColor = BackgroundData.skyColors[backgroundId];
        try {
            if (!lowMemory) {
                backgroundLayers = new Image[numbers[18]];
                layerWidths = new int[numbers[18]];
                for (int layer = numbers[2]; layer < numbers[18]; layer++) {
                    try {
                        // A layer id equal to the sentinel means the background has no such layer.
                        // File names are prefix, layer, id, suffix: layer 2, id 7 gives prefix +
                        // "27" + suffix. A missing file leaves the slot null and its width 0.
                        if (BackgroundData.layerIds[backgroundId][layer] != numbers[9]) {
                            backgroundLayers[layer] = loadImage(new StringBuilder(layerImagePrefix).append(layer).append(BackgroundData.layerIds[backgroundId][layer])
                                    .append(imageSuffix).toString());
                        }
                    } catch (Exception e) {}
                    if (backgroundLayers[layer] != null) {
                        layerWidths[layer] = ScaledGraphics.getImageWidth(backgroundLayers[layer]);
                    }
                }
                // These ids replace specific layers with fixed images after the generic load.
                if (backgroundId == numbers[14]) {
                    backgroundLayers[numbers[0]] = loadImage(wideLayerImagePath);
                    backgroundLayers[numbers[1]] = loadImage(wideLayerImagePath);
                    layerWidths[numbers[0]] = ScaledGraphics.getImageWidth(backgroundLayers[numbers[0]]);
                    layerWidths[numbers[1]] = ScaledGraphics.getImageWidth(backgroundLayers[numbers[1]]);
                }
                if (backgroundId == numbers[25]) {
                    backgroundLayers[numbers[13]] = loadImage(topLayerImagePath);
                    layerWidths[numbers[13]] = ScaledGraphics.getImageWidth(backgroundLayers[numbers[13]]);
                }
                if (backgroundId == numbers[27]) {
                    if (touchScreen) {
                        // The front scenery sits on the screen bottom and the next layer stacks on
                        // top of it. Without touch, a pool margin lifts both lines.
                        sceneryY1 = (sceneryY0 = screenHeight - ScaledGraphics.getImageHeight(backgroundLayers[numbers[2]])) - ScaledGraphics.getImageHeight(backgroundLayers[numbers[0]]);
                    } else {
                        sceneryY1 = (sceneryY0 = screenHeight - ScaledGraphics.getImageHeight(backgroundLayers[numbers[2]]) - numbers[26]) - ScaledGraphics.getImageHeight(backgroundLayers[numbers[0]]);
                    }
                }
                if (backgroundId == numbers[6] && touchScreen) {
                    sceneryY1 = (sceneryY0 = screenHeight - ScaledGraphics.getImageHeight(backgroundLayers[numbers[2]])) - ScaledGraphics.getImageHeight(backgroundLayers[numbers[0]]) + numbers[12];
                }
                if (backgroundId == numbers[22]) {
                    if (touchScreen) {
                        sceneryY1 = (sceneryY0 = screenHeight - ScaledGraphics.getImageHeight(backgroundLayers[numbers[2]])) - ScaledGraphics.getImageHeight(backgroundLayers[numbers[0]]) + numbers[12];
                    } else {
                        sceneryY1 = (sceneryY0 = screenHeight - ScaledGraphics.getImageHeight(backgroundLayers[numbers[2]]) - numbers[35]) - ScaledGraphics.getImageHeight(backgroundLayers[numbers[0]])
                                + numbers[12];
                    }
                }
            }
            // Each background range chooses its sky images. Later checks override earlier ones, so
            // order matters: a map-specific rule can remove clouds that an id rule just loaded.
            if (backgroundId >= 0 && backgroundId <= numbers[0]) {
                cloudImage = loadImage(cloudImagePath);
                overlayImage = loadImage(overlayImagePath);
            } else {
                cloudImage = null;
                overlayImage = null;
            }
            if (backgroundId == numbers[1]) {
                cloudImage = loadImage(cloudImagePathB);
                overlayImage = loadImage(overlayImagePathB);
            }
            if (backgroundId == numbers[15] || backgroundId == numbers[24] || backgroundId == numbers[25]) {
                if (MapInfo.mapId == numbers[31]) {
                    cloudImage = null;
                } else {
                    cloudImage = loadImage(cloudImagePath);
                }
            }
            if (id == numbers[32] || id == numbers[6]) {
                cloudImage = loadImage(cloudImagePathC);
            }
        } catch (Exception e) {}
        // Ready only outside low-memory mode, since in that mode no layers were loaded.
        backgroundReady = numbers[2] != 0;
        if (!lowMemory) {
            backgroundReady = numbers[0] != 0;
            if (backgroundLayers[numbers[2]] != null && backgroundLayers[numbers[0]] != null && backgroundLayers[numbers[1]] != null) {
                // Sky height is whatever the three stacked layers leave, plus a pool allowance.
                // This is computed only when all three layers are present.
                skyHeight = World.viewHeight - (ScaledGraphics.getImageHeight(backgroundLayers[numbers[2]]) + ScaledGraphics.getImageHeight(backgroundLayers[numbers[0]]) + ScaledGraphics.getImageHeight(backgroundLayers[numbers[1]]))
                        + numbers[24];
            }
            if (backgroundLayers[numbers[2]] != null) {
                // The ground lines stack upward from the view bottom: a view height of 240 with
                // layer heights 40 and 30 gives groundY0 = 200 and groundY1 = 170.
                groundY0 = World.viewHeight - ScaledGraphics.getImageHeight(backgroundLayers[numbers[2]]);
            }
            if (backgroundLayers[numbers[0]] != null) {
                groundY1 = groundY0 - ScaledGraphics.getImageHeight(backgroundLayers[numbers[0]]);
            }
            if (backgroundLayers[numbers[1]] != null) {
                groundY2 = groundY1 - ScaledGraphics.getImageHeight(backgroundLayers[numbers[1]]);
            }
            if (backgroundLayers[numbers[13]] != null) {
                groundY3 = groundY1 - ScaledGraphics.getImageHeight(backgroundLayers[numbers[13]]) - numbers[14];
            }
            // For the scenery ranges, the lines are recomputed from the bottom with the per-id
            // offsets from the switch. A positive offset lets a layer overlap the one beneath it.
            if (backgroundId >= numbers[1] && backgroundId <= numbers[32]) {
                int top;
                // Layer 0 is measured here without a null check. A missing first layer makes this
                // throw, and it is not inside the try.
                sceneryY0 = top = World.viewHeight - ScaledGraphics.getImageHeight(backgroundLayers[numbers[2]]);
                if (backgroundLayers[numbers[0]] != null) {
                    top = top - ScaledGraphics.getImageHeight(backgroundLayers[numbers[0]]) + layer1Offset;
                }
                sceneryY1 = top;
                if (backgroundLayers[numbers[13]] != null) {
                    top = top - ScaledGraphics.getImageHeight(backgroundLayers[numbers[13]]) + layer3Offset;
                }
                groundY3 = top;
                skyHeight = top;
                if (backgroundLayers[numbers[1]] != null) {
                    groundY2 = sceneryY1 - ScaledGraphics.getImageHeight(backgroundLayers[numbers[1]]) + layer2Offset;
                }
                if (backgroundId == numbers[1]) {
                    skyHeight = screenHeight;
                }
            }
        }
        // Works out how far to push everything down so that the reference line reaches a fixed
        // fraction of the view height. The shift is never negative, so a line already low enough
        // stays put.
        int shift;
        if (backgroundId >= numbers[1] && backgroundId <= numbers[25]) {
            shift = numbers[1] * World.viewHeight / numbers[13] - sceneryY1;
        } else {
            shift = numbers[1] * World.viewHeight / numbers[13] - groundY1;
        }
        if (shift < 0) {
            shift = numbers[2];
        }
        if (MapInfo.mapId == numbers[36] && MapInfo.mapId == numbers[37]) {
            sceneryY0 += shift;
        }
        if (backgroundId >= numbers[1] && backgroundId <= numbers[21]) {
            sceneryY1 += shift;
        }
        skyHeight += shift;
        groundY0 += shift;
        groundY1 += shift;
        groundY2 += shift;
        groundY3 += shift;
        // Overlay and clouds are placed relative to the final skyHeight, so they must be computed
        // after the shift.
        overlayX = numbers[13] * World.viewWidth / numbers[18];
        overlayY = skyHeight / numbers[13];
        cloudX = new int[numbers[1]];
        cloudY = new int[numbers[1]];
        cloudX[numbers[2]] = World.viewWidth / numbers[13];
        cloudY[numbers[2]] = skyHeight / numbers[1] - numbers[23];
        cloudX[numbers[0]] = numbers[1] * World.viewWidth / numbers[13];
        cloudY[numbers[0]] = skyHeight / numbers[1] + numbers[23];
        // This id uses a larger set of clouds with its own layout. Its array length comes from the
        // pool, and updateClouds and paintBackground's second branch iterate over cloudX.length.
        if (backgroundId == numbers[1]) {
            overlayY = skyHeight / numbers[8];
            cloudX = new int[numbers[8]];
            cloudY = new int[numbers[8]];
            cloudX[numbers[2]] = World.viewWidth / numbers[13];
            cloudY[numbers[2]] = skyHeight / numbers[13] - numbers[38];
            cloudX[numbers[0]] = numbers[13] * World.viewWidth / numbers[18];
            cloudY[numbers[0]] = skyHeight / numbers[13] + numbers[25];
            cloudX[numbers[1]] = World.viewWidth / numbers[13] - numbers[6];
            cloudY[numbers[1]] = skyHeight / numbers[13] + numbers[25];
            cloudX[numbers[13]] = World.viewWidth / numbers[6];
            cloudY[numbers[13]] = skyHeight / numbers[1] + numbers[25];
            cloudX[numbers[18]] = numbers[1] * World.viewWidth / numbers[13] + numbers[39];
            cloudY[numbers[18]] = skyHeight / numbers[13] + numbers[25];
        }
        // Late overrides: one id pins the scenery to the world ground line, and two ids move layer
        // 3 to the top.
        if (!lowMemory) {
            if (backgroundId == numbers[23]) {
                sceneryY0 = sceneryY1 = World.groundLine - numbers[40];
            }
            if (backgroundId == numbers[14] && backgroundLayers[numbers[13]] != null) {
                groundY3 = groundY2 - ScaledGraphics.getImageHeight(backgroundLayers[numbers[13]]);
            }
            if (backgroundId == numbers[24] || backgroundId == numbers[25]) {
                groundY3 = numbers[2];
            }
        }
    }

    public void resetWorld() {
        // The flag is cleared first, so a failure below does not make the loop retry the reset
        // every frame.
        resetPending = numbers[2] != 0;
        selectScreen.activate();
        try {
            Player.clearAll();
            World.clearMap();
            World.resetCamera();
            closeOverlay();
            Notice.clear();
            World.setLoading(numbers[0] != 0);
            World.cameraX = numbers[12];
            // The background is rebuilt for the map's id before the entity lists are emptied. Any
            // exception in the sequence ends the reset early without a message.
            setBackground(MapInfo.backgroundId);
            World.players.removeAllElements();
            World.monsters.removeAllElements();
            World.items.removeAllElements();
            World.effects.removeAllElements();
            Player.focus = null;
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected final void paint(Graphics graphics) {
        try {
            // Screens draw through paintContext, which wraps the canvas Graphics for this frame
            // only.
            paintContext.graphics = graphics;
            if (activeScreen != null) {
                activeScreen.paint(paintContext);
            }
            drawTasks(Task.activeTasks);
            drawTasks(Task.deferredTasks);
            if (currentScreen != null && !frozen) {
                currentScreen.render(paintContext);
                paintContext.setClip(numbers[2], numbers[2], screenWidth, screenHeight);
            }
            // Undoes any translation the screens left behind and restores the full clip, so
            // notices, overlays and the countdown panel are drawn in screen coordinates.
            paintContext.translate(-paintContext.getOffsetX(), -paintContext.getOffsetY());
            paintContext.setClip(numbers[2], numbers[2], screenWidth, screenHeight);
            Notice.paint(paintContext);
            if (overlay != null) {
                overlay.render(paintContext);
            } else if (popupMenu.visible) {
                popupMenu.paint(paintContext);
            }
            World.paintOverlay(paintContext);
            // The countdown panel is drawn only while a countdown runs. Any exception ends the
            // frame's painting at the point of failure.
            if (countdownSeconds <= 0) {
                return;
            }
            PanelPainter.drawPanel(numbers[46], screenHeight - numbers[47], screenWidth - numbers[10], numbers[48], paintContext);
            // Spinner frames are stacked vertically in one image, and the frame index is shifted
            // left to give the region's y offset.
            paintContext.drawRegion(spinnerImage, numbers[2], frameCount % numbers[13] << numbers[18], numbers[22], numbers[22],
                    numbers[2], halfWidth, screenHeight - numbers[49], numbers[13]);
            GameFont.normal.drawString(paintContext, new StringBuilder(countdownPrefix).append(countdownSeconds).append("").toString(), halfWidth, screenHeight - numbers[50],
                    numbers[1]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    private static void loadMarkers() {
        // Marker images and slots exist only outside low-memory mode. Both slots start at the free
        // sentinel.
        if (!lowMemory) {
            markerImages = new Image[numbers[13]];
            for (int i = numbers[2]; i < numbers[13]; i++) {
                markerImages[i] = loadImage(new StringBuilder(markerImagePrefix).append(i).append(imageSuffix).toString());
            }
            markerX = new int[numbers[1]];
            markerY = new int[numbers[1]];
            (markerFrame = new int[numbers[1]])[numbers[2]] = markerFrame[numbers[0]] = numbers[9];
        }
    }

    public static void paintSpinner(int x, int y, ScaledGraphics g, boolean unused) {
        // Uses the same frame arithmetic as the countdown spinner in paint, so both spin in step.
        int frame = frameCount % numbers[13];
        g.drawRegion(spinnerImage, numbers[2], frame << numbers[18], numbers[22], numbers[22], numbers[2], x, y,
                numbers[13]);
    }

    public static void showBlocking(String message) {
        // A dialog with no buttons and a pool delay. The only ways out are another show call or
        // closeOverlay.
        dialog.delay = numbers[51];
        dialog.setMessage(message, null, null, null);
        overlay = dialog;
        dialog.hasArrow = numbers[0] != 0;
    }

    public final void updateEffects() {
        if (!lowMemory) {
            for (int i = numbers[2]; i < numbers[1]; i++) {
                // Advances each live effect by one frame and frees its slot once the frame count
                // is reached. The first slot drifts left and the second drifts right, and both
                // rise.
                if (effectFrame[i] != numbers[9]) {
                    effectFrame[i] += numbers[0];
                    if (effectFrame[i] >= numbers[8]) {
                        effectFrame[i] = numbers[9];
                    }
                    if (i == 0) {
                        effectX[i] -= numbers[0];
                    } else {
                        effectX[i] += numbers[0];
                    }
                    effectY[i] -= numbers[0];
                }
            }
        }
    }

    public static void showWaitBlocking() {
        dialog.delay = numbers[51];
        dialog.setMessage(Texts.waitText, null, null, null);
        overlay = dialog;
        dialog.hasArrow = numbers[0] != 0;
    }

    public static void showVersion(int unused) {
        // Builds prefix + address + ":" + port, for example prefix + "host:80", then adds a suffix
        // chosen by altVersion when platformMatch is set, and connects with the result.
        String text = new StringBuilder(versionPrefix).append(GameMidlet.currentAddress).append(":").append(GameMidlet.currentPort).toString();
        if (platformMatch) {
            if (!altVersion) {
                text = text + versionSuffixA;
            } else {
                text = text + versionSuffixB;
            }
        }
        NetworkConnection.getInstance().connect(text);
    }

    public static void showMessageWithCommand(String message, int command, Object unused) {
        // The close button takes the given command and is placed at an explicit position near the
        // bottom centre of the screen.
        dialog.setMessage(message, null, new MenuItem(Texts.closeLabel, instance, command, null, screenWidth / numbers[1] - numbers[38], screenHeight - numbers[40]), null);
        overlay = dialog;
    }

    @Override
    protected final void onDrag(int x, int y) {
        // Moving at least a pool threshold along either axis from the press point cancels the
        // pending tap.
        if (TrigLookup.abs(x - pressX) >= numbers[14] || TrigLookup.abs(y - pressY) >= numbers[14]) {
            tapPending = numbers[2] != 0;
        }
        pointerX = x;
        pointerY = y;
        // The cursor moves before writing, so the first drag after a reset fills the slot after
        // the starting index.
        if ((trailIndex += numbers[0]) > numbers[13]) {
            trailIndex = numbers[2];
        }
        trail[trailIndex] = new TouchPoint(x, y);
    }

    public static void showChoice(String message, MenuItem left, MenuItem right) {
        // Only the side buttons are set. The middle slot stays empty.
        dialog.setMessage(message, left, null, right);
        overlay = dialog;
    }

    public static boolean isVisible(int x, int y) {
        // A world point counts as visible inside the camera rectangle, with extra margin allowed
        // below the bottom edge only.
        if (x < World.cameraX) {
            return numbers[2] != 0;
        }
        if (x > World.cameraX + World.viewWidth) {
            return numbers[2] != 0;
        }
        if (y < World.cameraY) {
            return numbers[2] != 0;
        }
        if (y <= World.cameraY + World.viewHeight + numbers[46]) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    public static void showInfo(String message) {
        // Uses the shared close id and sets hasArrow, unlike showMessage.
        dialog.setMessage(message, null, new MenuItem(Texts.okLabel, instance, numbers[52], null), null);
        overlay = dialog;
        dialog.hasArrow = numbers[0] != 0;
    }

    private static void initStrings() {
        // Each field is decoded once at class load. numberSource comes last, and initNumbers reads
        // it right after this method returns.
        platformPropertyKey = decodeString(new byte[]{});
        platformPrefix = decodeString(new byte[]{});
        effectImagePrefix = decodeString(new byte[]{});
        imageSuffix = decodeString(new byte[]{});
        spinnerImagePath = decodeString(new byte[]{});
        touchButtonPrefix = decodeString(new byte[]{});
        byte[] encoded = new byte[12];
        encoded[0] = -114;
        encoded[1] = 51;
        encoded[2] = 10;
        encoded[3] = 1;
        encoded[4] = -118;
        encoded[5] = -72;
        encoded[6] = -6;
        encoded[7] = 108;
        encoded[8] = 14;
        encoded[9] = -122;
        encoded[11] = -12;
        recordName = decodeString(encoded);
        versionPrefix = decodeString(new byte[]{});
        versionSuffixA = decodeString(new byte[]{});
        versionSuffixB = decodeString(new byte[]{});
        layerImagePrefix = decodeString(new byte[]{});
        wideLayerImagePath = decodeString(new byte[]{});
        topLayerImagePath = decodeString(new byte[]{});
        cloudImagePath = decodeString(new byte[]{});
        overlayImagePath = decodeString(new byte[]{});
        cloudImagePathB = decodeString(new byte[]{});
        overlayImagePathB = decodeString(new byte[]{});
        cloudImagePathC = decodeString(new byte[]{});
        countdownPrefix = decodeString(new byte[]{});
        questionPrefix = decodeString(new byte[]{});
        imagePrefixA = decodeString(new byte[]{});
        imagePrefixB = decodeString(new byte[]{});
        markerImagePrefix = decodeString(new byte[]{});
        firstOptionLabel = decodeString(new byte[]{});
        secondOptionLabel = decodeString(new byte[]{});
        numberSource = decodeString(new byte[]{});
    }

    @Override
    protected final void onTick(int keyCode) {
        // Runs on key release. It clears the held flag, and for most keys sets the released flag,
        // and it leaves keyPressed alone. Digit keys 1 to 6 and 8 are handled only under the same
        // world-screen, numbers-enabled and chat-hidden test that onKey uses.
        lastKey = numbers[2];
        switch (keyCode) {
            case -39:
            case -2:
                keyHeld[numbers[23]] = numbers[2] != 0;
                return;
            case -38:
            case -1:
                keyHeld[numbers[1]] = numbers[2] != 0;
                return;
            case -22:
            case -7:
                keyHeld[numbers[32]] = numbers[2] != 0;
                keyReleased[numbers[32]] = numbers[0] != 0;
                return;
            case -21:
            case -6:
                keyHeld[numbers[25]] = numbers[2] != 0;
                keyReleased[numbers[25]] = numbers[0] != 0;
                return;
            case -5:
            case 10:
                keyHeld[numbers[8]] = numbers[2] != 0;
                keyReleased[numbers[8]] = numbers[0] != 0;
                return;
            case -4:
                keyHeld[numbers[21]] = numbers[2] != 0;
                return;
            case -3:
                keyHeld[numbers[18]] = numbers[2] != 0;
                return;
            case 35:
                keyHeld[numbers[24]] = numbers[2] != 0;
                keyReleased[numbers[24]] = numbers[0] != 0;
                return;
            case 42:
                keyHeld[numbers[14]] = numbers[2] != 0;
                keyReleased[numbers[14]] = numbers[0] != 0;
                return;
            case 48:
                keyHeld[numbers[2]] = numbers[2] != 0;
                keyReleased[numbers[2]] = numbers[0] != 0;
                return;
            case 49:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible) {
                    keyHeld[numbers[0]] = numbers[2] != 0;
                    keyReleased[numbers[0]] = numbers[0] != 0;
                }
                return;
            case 50:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible) {
                    keyHeld[numbers[1]] = numbers[2] != 0;
                    keyReleased[numbers[1]] = numbers[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible) {
                    keyHeld[numbers[13]] = numbers[2] != 0;
                    keyReleased[numbers[13]] = numbers[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible) {
                    keyHeld[numbers[18]] = numbers[2] != 0;
                    keyReleased[numbers[18]] = numbers[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible) {
                    keyHeld[numbers[8]] = numbers[2] != 0;
                    keyReleased[numbers[8]] = numbers[0] != 0;
                }
                // The break here does the same as the returns in the other cases, since nothing
                // follows the switch.
                break;
            case 54:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible) {
                    keyHeld[numbers[21]] = numbers[2] != 0;
                    keyReleased[numbers[21]] = numbers[0] != 0;
                }
                return;
            case 55:
                keyHeld[numbers[15]] = numbers[2] != 0;
                keyReleased[numbers[15]] = numbers[0] != 0;
                return;
            case 56:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible) {
                    keyHeld[numbers[23]] = numbers[2] != 0;
                    keyReleased[numbers[23]] = numbers[0] != 0;
                }
                return;
            case 57:
                keyHeld[numbers[34]] = numbers[2] != 0;
                keyReleased[numbers[34]] = numbers[0] != 0;
                return;
            default:
                break;
        }
    }

    public static boolean isPointerInRect(int x, int y, int width, int height) {
        // The same inclusive-edge test as isTouchInRect, in screen coordinates.
        if (!pointerDown && !pointerReleased) {
            return numbers[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    public static Image loadImage(String name) {
        String path;
        // The folder prefix depends on the platform mode. Other modes use
        // ScaledGraphics.resourcePrefix. Any load failure returns null, so callers must check the
        // result.
        if (Config.platformMode == numbers[1]) {
            path = imagePrefixA.concat(String.valueOf(name));
        } else if (Config.platformMode == numbers[0]) {
            path = imagePrefixB.concat(String.valueOf(name));
        } else {
            path = new StringBuilder("").append(ScaledGraphics.resourcePrefix).append(name).toString();
        }
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {}
        return image;
    }

    public final void showCodeConfirm(String okLabel, String cancelLabel, short code, String text, String message) {
        ItemList items;
        (items = new ItemList()).addElement(code);
        items.addElement(text);
        dialog.setMessage(message, new MenuItem(okLabel, this, numbers[55], items), null, new MenuItem(cancelLabel, this, numbers[52], null));
        overlay = dialog;
    }

    public static void clearKeyPressed() {
        // Also consumes pointerReleased, so a release is seen for at most one frame after the next
        // clear.
        for (int i = numbers[2]; i < numbers[27]; i++) {
            keyPressed[i] = numbers[2] != 0;
        }
        pointerReleased = numbers[2] != 0;
    }

    public static void clearKeyHeld() {
        for (int i = numbers[2]; i < numbers[27]; i++) {
            keyHeld[i] = numbers[2] != 0;
        }
    }

    @Override
    protected final void onPress(int x, int y) {
        // A press sets pointerDown and a pending tap, and places both the press origin and the
        // current pointer at the touch point. onDrag measures its tap threshold from that origin.
        pointerDown = numbers[0] != 0;
        tapPending = numbers[0] != 0;
        lastInputTime = System.currentTimeMillis();
        pressX = x;
        pressY = y;
        pointerX = x;
        pointerY = y;
    }

    public static void closeOverlay() {
        // Forms exist only after initScreens, hence the null checks. Their input modes go back to
        // a pool default before the overlay is dropped.
        if (inputForm != null) {
            inputForm.box.setInputMode(numbers[51]);
        }
        if (twoFieldForm != null) {
            twoFieldForm.first.setInputMode(numbers[51]);
            twoFieldForm.second.setInputMode(numbers[51]);
        }
        overlay = null;
    }

    public static GameView getInstance() {
        // Creates the view only once, since the constructor also sets instance.
        if (instance == null) {
            instance = new GameView();
        }
        return instance;
    }

    public final void requestReset() {
        // Safe to call from any thread. The loop performs the reset on its next pass.
        frozen = numbers[2] != 0;
        resetPending = numbers[0] != 0;
    }

    @Override
    protected final void onKey(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        // Only codes in two pool ranges and a few single codes are remembered as lastKey. Any
        // other key leaves the previous value.
        if (keyCode >= numbers[36] && keyCode <= numbers[41] || keyCode >= numbers[42] && keyCode <= numbers[43]
                || keyCode == numbers[14] || keyCode == numbers[23] || keyCode == numbers[32] || keyCode == numbers[44]) {
            lastKey = keyCode;
        }
        // An open overlay takes the key exclusively. lastKey is cleared and no key flags are set,
        // so the world does not also react.
        if (overlay != null) {
            overlay.onKeyPressed(keyCode);
            lastKey = numbers[2];
            return;
        }
        // The current screen gets the key first. activeScreen gets it only when there is no
        // current screen.
        if (currentScreen != null) {
            currentScreen.onKeyPressed(keyCode);
        } else if (activeScreen != null) {
            activeScreen.onKeyPressed(keyCode);
        }
        switch (keyCode) {
            case -39:
            case -2:
                if (currentScreen == World.screen) {
                    Player.getMyPlayer();
                }
                keyHeld[numbers[23]] = numbers[0] != 0;
                keyPressed[numbers[23]] = numbers[0] != 0;
                return;
            case -38:
            case -1:
                if (currentScreen == World.screen) {
                    Player.getMyPlayer();
                }
                keyHeld[numbers[1]] = numbers[0] != 0;
                keyPressed[numbers[1]] = numbers[0] != 0;
                return;
            case -22:
            case -7:
                keyHeld[numbers[32]] = numbers[0] != 0;
                keyPressed[numbers[32]] = numbers[0] != 0;
                return;
            case -21:
            case -6:
                keyHeld[numbers[25]] = numbers[0] != 0;
                keyPressed[numbers[25]] = numbers[0] != 0;
                return;
            case -5:
            case 10:
                // While chat input is visible, fire goes to the chat box instead and sets no key
                // flags.
                if (ChatInput.getInstance().visible) {
                    ChatInput.getInstance().accept(numbers[45], null);
                    return;
                }
                if (currentScreen == World.screen) {
                    Player.getMyPlayer();
                }
                // Fire resets auto-attack unless world input is blocked, before the fire flags are
                // set.
                if (!World.isInputBlocked()) {
                    Config.setAutoAttack(numbers[2] != 0);
                }
                keyHeld[numbers[8]] = numbers[0] != 0;
                keyPressed[numbers[8]] = numbers[0] != 0;
                return;
            case -4:
                if (currentScreen == World.screen) {
                    Player.getMyPlayer();
                }
                keyHeld[numbers[21]] = numbers[0] != 0;
                keyPressed[numbers[21]] = numbers[0] != 0;
                return;
            case -3:
                if (currentScreen == World.screen) {
                    Player.getMyPlayer();
                }
                keyHeld[numbers[18]] = numbers[0] != 0;
                keyPressed[numbers[18]] = numbers[0] != 0;
                return;
            case 35:
                keyHeld[numbers[24]] = numbers[0] != 0;
                keyPressed[numbers[24]] = numbers[0] != 0;
                return;
            case 42:
                keyHeld[numbers[14]] = numbers[0] != 0;
                keyPressed[numbers[14]] = numbers[0] != 0;
                return;
            case 48:
                keyHeld[numbers[2]] = numbers[0] != 0;
                keyPressed[numbers[2]] = numbers[0] != 0;
                return;
            case 49:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible) {
                    keyHeld[numbers[0]] = numbers[0] != 0;
                    keyPressed[numbers[0]] = numbers[0] != 0;
                }
                return;
            case 50:
                // Keys 2, 4, 5, 6 and 8 also require the world chat to be closed, while 1 and 3 do
                // not.
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible && !World.chatOpen) {
                    keyHeld[numbers[1]] = numbers[0] != 0;
                    keyPressed[numbers[1]] = numbers[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible) {
                    keyHeld[numbers[13]] = numbers[0] != 0;
                    keyPressed[numbers[13]] = numbers[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible && !World.chatOpen) {
                    keyHeld[numbers[18]] = numbers[0] != 0;
                    keyPressed[numbers[18]] = numbers[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible && !World.chatOpen) {
                    keyHeld[numbers[8]] = numbers[0] != 0;
                    keyPressed[numbers[8]] = numbers[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible && !World.chatOpen) {
                    keyHeld[numbers[21]] = numbers[0] != 0;
                    keyPressed[numbers[21]] = numbers[0] != 0;
                }
                return;
            case 55:
                keyHeld[numbers[15]] = numbers[0] != 0;
                keyPressed[numbers[15]] = numbers[0] != 0;
                return;
            case 56:
                if (currentScreen == World.screen && numberKeysEnabled && !ChatInput.getInstance().visible && !World.chatOpen) {
                    keyHeld[numbers[23]] = numbers[0] != 0;
                    keyPressed[numbers[23]] = numbers[0] != 0;
                }
                return;
            case 57:
                keyHeld[numbers[34]] = numbers[0] != 0;
                keyPressed[numbers[34]] = numbers[0] != 0;
                return;
            default:
                break;
        }
    }

    public static void showQuestion(String message, int command, Object data, int cancelCommand, Object cancelData) {
        // The concatenated string is built and thrown away.
        questionPrefix.concat(String.valueOf(cancelCommand));
        // Accept and the middle, unlabelled button both send command with data. Cancel sends
        // cancelCommand with its own data.
        dialog.setMessage(message, new MenuItem(Texts.acceptLabel, instance, command, data), new MenuItem("", instance, command, data), new MenuItem(Texts.cancelLabel, instance, cancelCommand, cancelData));
        overlay = dialog;
    }
    public static boolean paused;
    public static MenuScreen3 activeScreen;
    public static boolean touchDown;
    public static boolean dragged;
    public static ScrollMenu messageBox;
    public static int baseY;
    public static boolean touchLayout;
    public static boolean touchEnabled;
    public static int frameTick;
    public static boolean[] keyStates;
    public static MenuScreen menuScreen;
    public static boolean touchMode;
    public static int hudOffsetX;
    public static long lastFrameStamp;
    public static long frameTimeNow;
    public static boolean useFixedX;
    public static int fixedX;
    public static boolean useFixedY;
    public static int fixedY;
    public static boolean[] keysDown;
    public static boolean layoutReady;
    public static boolean primaryChoice;
    public static Object modalDialog;
    public static boolean nativeTextInput;
    public static boolean isLandscape;
    public static Image[] hudImages;
    public static int footerY;
    public static int mainFrame;
    public static boolean modeEnabled;
    public static int level;
    public static long elapsedTime;
    public static long pausedTime;
    public static long startTime;
    public static boolean sessionClosed;
    public static int countdown;
    public static boolean animating;
    public static boolean hideHints;
    public static boolean compactLayout;
    public static PanelPainter effectsPool = new PanelPainter();
    public static boolean showCells;
    public static boolean effectsDisabled;
    public static int randomValue;
    public static boolean hideMap;
    public static boolean edgeEnabled;
    public static boolean edgeVisible;
    public static boolean soundEnabled;
    public static boolean compactMode;
    public static MenuScreen3 loopScreen;
    public static boolean locked;
    public static boolean touchControls;
    public static boolean hidden;

    public static void clearKeyStates() {
        // Clears one-shot presses, including pointerReleased, then held keys.
        clearKeyPressed();
        clearKeyHeld();
    }

    public static void clearTouchFlags() {
        // Also drops pointerDown, so the hit tests stay false until the next press or release.
        touchDown = false;
        dragged = false;
        pointerDown = false;
    }

    public static boolean isPointerInBounds(int x, int y, int width, int height) {
        // Same test as isPointerInRect.
        return isPointerInRect(x, y, width, height);
    }

    public static void showInfoScreen(String message) {
        showInfo(message);
    }

    /** Connects to the chosen server (showVersion builds its address). */
    public static void submitScore(int unused) {
        showVersion(unused);
    }

    public static void showMenu(String message, MenuItem left, MenuItem right) {
        showChoice(message, left, right);
    }

    public static void clearSelections() {
        // Only closes the overlay. The popup menu's items stay as they were.
        closeOverlay();
    }

    public static void showMenuPrompt(String message, int command, Object data) {
        // The data argument is passed on but showMessageWithCommand does not use it.
        showMessageWithCommand(message, command, data);
    }

    /** The world is rebuilt on the next frame. */
    public void resetGame() {
        requestReset();
    }

    public static void names(String message) {
        // Shows the text with a single close button, just as showMessage does.
        showMessage(message);
    }

    public static void setStatus(String message) {
        showMessage(message);
    }

    /** Leaving the menu connects to the chosen server. */
    public static void setScreenMode(int unused) {
        showVersion(unused);
    }

    /** The caption line shows its default text again. */
    public static void resetScreen() {
        CaptionManager.showDefault();
    }

    public static void showPrompt(String message, MenuItem button) {
        showMessageWith(message, button);
    }

    public static void showLoadingScreen(String message) {
        showBlocking(message);
    }

    public static boolean isPointerInRegion(int x, int y, int width, int height) {
        return isPointerInRect(x, y, width, height);
    }

    /** Makes the screens anew (initScreens). */
    public static void initGameState() {
        initScreens();
    }
    public static int frameTime;

    // The running effects and missiles: each updates once a frame (the last first, as one that
    // ends removes itself) and draws over the screen; the deferred ones come after the others.
    private static void runTasks(SyncVector tasks) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            ((Task) tasks.elementAt(i)).update();
        }
    }

    private void drawTasks(SyncVector tasks) {
        // Draws in list order, so later tasks paint over earlier ones. The active list is drawn
        // before the deferred one in paint.
        for (int i = 0; i < tasks.size(); i++) {
            ((Task) tasks.elementAt(i)).draw(paintContext);
        }
    }
}
