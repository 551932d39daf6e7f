/*
 * Runs the game screen: loads shared images and decoded constants, paces a frame loop on its own
 * thread, turns key and pointer events into flag arrays, paints the current scene with popups and
 * overlays, and turns menu action codes into dispatcher requests. The static block decodes strings
 * and then the integer table that almost every member reads, so both steps must finish before
 * anything else runs. The constructor measures the screen and loads shared images; initScenes then
 * builds the scenes and panels that handle and clearInputs use. run calls repaint and
 * serviceRepaints once per frame, and paint draws whatever currentScene, activePopup and itemList
 * hold at that moment. loadLayout computes the background images and y positions that
 * drawBackground and scrollLayers read later.
 */
package game22;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Drawable, whose overridden protected methods below receive paint, key-press, key-release
 * and pointer callbacks. It implements Listener so MenuItems built with this instance deliver
 * their action codes to handle, and Runnable so startThread can run the frame loop.
 */
public final class GameCanvas extends Drawable implements Listener, Runnable {
    public static boolean playing;
    private static String altOverlayImagePath;
    public static boolean musicOn;
    private static boolean layersLoaded;
    /**
     * Pixel width of each loaded background layer, 0 where no image was loaded. drawBackground
     * uses it both as the tiling step and as the modulo for the parallax start, so a missing image
     * must also leave its layerImages entry null.
     */
    private static int[] layerWidths;
    /**
     * x positions of the touch queue slots; touchYs holds the matching y values and touchUsed
     * their state.
     */
    private static int[] touchXs;
    private static String layerAltImagePath;
    private static String imagePathPrefixMode1;
    private static String testMenuLabel1;
    private static Image[] layerImages;
    public static int lastKey;
    public static TextDialog textPanel;
    private static String platformPrefix;
    public static boolean[] keyPressedFlags;
    public static int screenWidth;
    public static int screenHeight;
    public static int frameTick;
    public static boolean pointerDown;
    public static SlotMenu sceneOverlay;
    private static int tileOffsetY;
    public static boolean tapEnabled;
    public static int cooldown;
    private static boolean useBattleMode;
    public static int pointerY;
    /**
     * Right-shift applied to cameraX for each layer in drawBackground's second and third ranges; a
     * larger shift makes that layer scroll more slowly. loadLayout replaces this array only for
     * the modes its switch recognises.
     */
    private static int[] layerShifts;
    private static boolean[] keyReleasedFlags;
    public static ItemMenu itemList;
    private static String countdownPrefix;
    public static boolean smallScreen;
    public static boolean slowTickFlag;
    private static String imageSuffix;
    /**
     * Time at which tick780Flag was last set; run compares it with the current time to decide when
     * the next 780 ms interval has passed.
     */
    private static long lastTickA;
    private static Image[] effectImages;
    public static boolean ready;
    private static Image[][] tileImages;
    public static int fontHeight;
    /**
     * State of each touch queue slot: intTable[9] marks a free slot and intTable[2] a taken one,
     * as written by loadEffects and queueTouch.
     */
    private static int[] touchUsed;
    private static String lowScrollImagePath;
    public static boolean shaking;
    public static MessageBanner dialog;
    private static String headerImagePrefix;
    /**
     * Wrapper reused across frames; paint places the platform Graphics for the current call into
     * its graphics field before drawing.
     */
    private ScaledGraphics renderContext = new ScaledGraphics();
    private static String layer3AltImagePath;
    /**
     * x position at which each tile animation slot is drawn; slotY and slotFrame share its
     * indices, and updateSlots moves it by one step per call.
     */
    private int[] slotX;
    // numeric constants decoded at class load from intTableData
    private static int[] intTable;
    public static boolean isDemo;
    public static int flashCount;
    private static int[] layerX;
    public static int centerX;
    public static MainMenuScreen titleScreen;
    public static Image iconImage;
    public static int layoutMode;
    private static String tileImagePrefix;
    private static String effectImagePrefix;
    public static boolean tick780Flag;
    public static int headerHeight;
    public static volatile int asyncState;
    private static String platformPropertyKey;
    private static int altLayer0Y;
    public static boolean useSimpleAssets;
    private static String overlayImagePath;
    public static long frameTimeNow;
    private static int altLayer1Y;
    public static boolean debugFlag;
    public static boolean largeScreen;
    /**
     * Popup currently in front. While it is non-null it receives keys in setState and the
     * per-frame update in run, and paint draws it in place of the item list. Most show methods set
     * it, and clearInputs clears it.
     */
    public static Menu activePopup;
    public static long lastSecondTime;
    public static Image[] headerImages;
    public static boolean running;
    private static String layerImagePrefix;
    private static String logoImagePath;
    private static String statusPrefix;
    public static boolean hasPointer;
    private static int layer1Y;
    /**
     * Seconds left on the on-screen countdown. run lowers it once per second of wall time, and
     * paint draws the countdown panel only while it is positive.
     */
    public static int countdownSeconds;
    private static String labelPrefix;
    public static CacheRegistry cacheRegistry;
    private static String altScrollImagePath;
    public static boolean touchMoved;
    /**
     * Time of the last pointer press (setSize) or key press (setState); it is 0 until the first
     * input. inputSettled and the idle check in run both read it.
     */
    private static long lastInputTime;
    private static int skyHeight;
    public static boolean anyPressed;
    public static Image[] shadowImages;
    private static Image scrollImage;
    private static String statusSuffixFull;
    /**
     * y positions of the scroll sprites, indexed together with layerX; loadLayout rebuilds both
     * arrays.
     */
    private static int[] scrollY;
    /**
     * Current animation frame of each tile slot, used as the second index into tileImages;
     * intTable[9] marks an idle slot.
     */
    private int[] slotFrame;
    private static int scrollX;
    private static int layer0Y;
    public static boolean[] keyHeld;
    private static String imagePathPrefixMode2;
    public static int touchStartY;
    private static Image logoImage;
    public static Image cursorImage;
    private static int touchSlot;
    private static int[] touchYs;
    /**
     * Scene that run updates and paint draws. setState calls it without a null check whenever no
     * popup is open.
     */
    public static BattleHud currentScene;
    /**
     * Holds a colour rather than a mode. loadLayout takes it from BackgroundData.colors, and
     * drawBackground passes it to setColor for the sky or the full fill.
     */
    private static int layerMode;
    public static int pointerX;
    private static String intTableData;
    private static String scrollImagePath;
    public static boolean paused;
    private static int layer2Y;
    public static BattleHud worldScene;
    public static int touchStartX;
    private static int layer3Y;
    public static ChoiceDialog inputPanel;
    public static GameCanvas instance;
    public static WidgetRenderer banner;
    /**
     * Shake duration counter; tickShake lowers it while shaking is on.
     */
    public static int timeLeft;
    private static String statusSuffixDemo;
    private static String recordName;
    public static int centerY;
    private static long lastTick7800;
    private static String testMenuLabel2;
    /**
     * Ring buffer of recent drag points written by setOrigin at index touchSlot.
     */
    private static Bounds[] touchPoints;
    private static Image overlayImage;
    private int[] slotY;

    static {
        // initStrings must come first because it fills intTableData, which decodeConstants unpacks
        // into intTable, and every later line of this block indexes intTable.
        initStrings();
        decodeConstants();
        // From here on, entries 0 and 2 of intTable are the pair that the class turns into
        // booleans on its success and failure paths, and entry 2 also starts its loop counters.
        useSimpleAssets = intTable[2] != 0;
        playing = intTable[0] != 0;
        isDemo = intTable[0] != 0;
        shaking = intTable[2] != 0;
        hasPointer = intTable[2] != 0;
        // The three key-state arrays share the length intTable[27]. resetKeys and resetKeyHandled
        // loop up to that same entry, and setState and setFocus index into them, so their slot
        // entries must stay below it.
        keyPressedFlags = new boolean[intTable[27]];
        keyReleasedFlags = new boolean[intTable[27]];
        keyHeld = new boolean[intTable[27]];
        // Drag-point ring buffer; setOrigin wraps its index after it passes intTable[13], so this
        // length must exceed that entry.
        touchPoints = new Bounds[intTable[18]];
        itemList = new ItemMenu();
        new SyncVector();
        // Starting index of the touchPoints ring buffer.
        touchSlot = intTable[2];
        headerImages = new Image[intTable[1]];
        layoutMode = intTable[9];
        lastInputTime = 0L;
        new SyncVector();
        musicOn = intTable[2] != 0;
    }

    public GameCanvas() {
        // GameCanvas2.instance must already exist. This canvas registers itself with it as handler
        // and reads the screen size from it.
        GameCanvas2.instance.setFullScreenMode(intTable[0] != 0);
        GameCanvas2.instance.setHandler(this);
        screenWidth = GameCanvas2.instance.getColumnCount();
        screenHeight = GameCanvas2.instance.getRowCount();
        // Integer division of the screen size by intTable[1] gives the centre point; initScenes
        // repeats this after reading the size again.
        centerX = screenWidth / intTable[1];
        centerY = screenHeight / intTable[1];
        String s;
        // A system property chooses the mode. When the property exists and starts with
        // platformPrefix, the flag takes bit 0 of intTable[0]; otherwise, including when the
        // property is missing (null), it takes bit 0 of intTable[2].
        useBattleMode = (s = System.getProperty(platformPropertyKey)) != null && s.indexOf(platformPrefix) == 0
                ? (intTable[0] & 1) != 0 : (intTable[2] & 1) != 0;
        // hasPointer and the two size flags change only on devices that report pointer events:
        // largeScreen needs a width of at least intTable[3], and smallScreen a width below
        // intTable[4].
        if (GameCanvas2.instance.hasPointerEvents()) {
            hasPointer = intTable[0] != 0;
            if (screenWidth >= intTable[3]) {
                largeScreen = intTable[0] != 0;
            }
            if (screenWidth < intTable[4]) {
                smallScreen = intTable[0] != 0;
            }
        }
        dialog = new MessageBanner();
        // Screens no taller than intTable[5] switch WidgetRenderer and Scene to their compact
        // heights before any widget is built.
        if (screenHeight <= intTable[5]) {
            WidgetRenderer.compactHeight = intTable[6];
            Scene.compactHeight = intTable[7];
        }
        cacheRegistry = new CacheRegistry();
        instance = this;
        System.gc();
        banner = new WidgetRenderer();
        if (!useSimpleAssets) {
            // The tile frames are static, so they are loaded only while tileImages is still null.
            // Each path is tileImagePrefix followed by the slot and frame numbers as digits, then
            // imageSuffix: slot 1, frame 3 gives the prefix followed by "13".
            if (tileImages == null) {
                tileImages = new Image[intTable[1]][intTable[8]];
                for (int i = intTable[2]; i < intTable[1]; i++) {
                    for (int j = intTable[2]; j < intTable[8]; j++) {
                        tileImages[i][j] = loadImage(tileImagePrefix + i + j + imageSuffix);
                    }
                }
            }
            // These per-instance slot arrays exist only when simple assets are off, which is why
            // queueKeyEvent, drawTiles and updateSlots test that flag before touching them.
            slotX = new int[intTable[1]];
            slotY = new int[intTable[1]];
            slotFrame = new int[intTable[1]];
            // Both slots start at intTable[9], the idle marker: queueKeyEvent claims a slot only
            // in that state, and drawTiles skips it.
            slotFrame[intTable[2]] = slotFrame[intTable[0]] = intTable[9];
        }
        // loadEffects allocates the touch queue arrays, so queueTouch can only succeed after this
        // call.
        loadEffects();
        StringTable.load(intTable[2]);
        AssetTable.loadImages();
        logoImage = loadImage(logoImagePath);
        // With pointer support, the header images are loaded, and the first image's width and
        // height become headerHeight and fontHeight. Without a pointer, a stored record equal to
        // intTable[0] switches to simple assets instead.
        if (hasPointer) {
            for (int i = intTable[2]; i < intTable[1]; i++) {
                headerImages[i] = loadImage(headerImagePrefix + i + imageSuffix);
            }
            headerHeight = ScaledGraphics.getImageWidth(headerImages[intTable[2]]);
            fontHeight = ScaledGraphics.getImageHeight(headerImages[intTable[2]]);
            ScaledGraphics.getImageWidth(headerImages[intTable[0]]);
            ScaledGraphics.getImageHeight(headerImages[intTable[0]]);
        } else if (RMS.loadInt(recordName) == intTable[0]) {
            useSimpleAssets = intTable[0] != 0;
        }
        ResourceLoader.load();
        if (GameCanvas2.instance.hasPointerEvents()) {
            new SyncVector();
        }
        BattleHud.computeOffsetY();
        titleScreen = new MainMenuScreen();
    }

    /**
     * Reads the screen size again and creates the scenes and the text and choice panels that
     * handle and clearInputs refer to. Until this runs, textPanel and inputPanel are null, which
     * clearInputs checks for.
     */
    public static void initScenes() {
        screenWidth = GameCanvas2.instance.getColumnCount();
        screenHeight = GameCanvas2.instance.getRowCount();
        centerX = screenWidth / intTable[1];
        centerY = screenHeight / intTable[1];
        worldScene = new GameMenu();
        sceneOverlay = new SlotMenu();
        new MainMenu();
        textPanel = new TextDialog();
        inputPanel = new ChoiceDialog();
    }

    public static void tickShake() {
        // While shaking is on, each call lowers timeLeft by intTable[0]. Once timeLeft drops below
        // zero, shaking is reassigned from intTable[2], and drawBackground reads the new value on
        // its next call.
        if (shaking && (timeLeft -= intTable[0]) < 0) {
            shaking = intTable[2] != 0;
        }
    }

    public final void startThread() {
        // The new thread runs the frame loop in run until running is cleared.
        new Thread(this).start();
    }

    public static boolean queueTouch(int x, int y) {
        // The touch arrays are allocated in loadEffects only when simple assets are off, so this
        // mode reports failure at once.
        if (useSimpleAssets) {
            return intTable[2] != 0;
        }
        // The slot at index intTable[2] is chosen when it holds the idle marker intTable[9];
        // otherwise the slot at intTable[0] is tried, and the touch is refused if that one is
        // taken too. Example: first slot taken, second idle, so the point lands in the second and
        // the call succeeds.
        int index = touchUsed[intTable[2]] == intTable[9] ? intTable[2] : intTable[0];
        if (touchUsed[index] != intTable[9]) {
            return intTable[2] != 0;
        }
        // Storing intTable[2] over the idle marker claims the slot.
        touchUsed[index] = intTable[2];
        touchXs[index] = x;
        touchYs[index] = y;
        return intTable[0] != 0;
    }

    public final boolean queueKeyEvent(int side, int x, int y) {
        if (useSimpleAssets) {
            return intTable[2] != 0;
        }
        // A side equal to intTable[0] selects the slot at index intTable[2], and any other side
        // selects intTable[0]. The slot is claimed only while idle; storing intTable[2] as its
        // frame starts the animation that updateSlots advances and drawTiles paints at (x, y).
        int index = side == intTable[0] ? intTable[2] : intTable[0];
        if (slotFrame[index] != intTable[9]) {
            return intTable[2] != 0;
        }
        slotFrame[index] = intTable[2];
        slotX[index] = x;
        slotY[index] = y;
        return intTable[0] != 0;
    }

    @Override
    public final void handle(int action, Object data) {
        switch (action) {
            case 1608:
                // Sends both choice-panel fields with intTable[2] as the byte flag; code 16081
                // sends the same pair with intTable[0] instead.
                DispatcherHolder.getInstance().sendPair(inputPanel.firstOption.getText(),
                        inputPanel.secondOption.getText(), (byte) intTable[2]);
                clearInputs();
                return;
            case 1700:
                DispatcherHolder.getInstance().sendTextFor((short) intTable[12], textPanel.textBox.getText(),
                        SpriteTable.currentTarget);
                clearInputs();
                // This case ends with break rather than return, so it also runs the Updater
                // comparisons after the switch.
                break;
            case 2024:
                Notifier.current.accept();
                return;
            case 8880:
                clearInputs();
                titleScreen.activate();
                return;
            case 8881:
                GameUtils.processText((String) data);
                activePopup = null;
                return;
            case 8882:
                activePopup = null;
                return;
            case 8883:
                {
                    // The data must be a SyncVector holding a Short at index intTable[2] and a
                    // String at index intTable[0]; a different shape fails the cast.
                    short value = ((Short) ((SyncVector) data).elementAt(intTable[2])).shortValue();
                    GameUtils.showDialog((String) ((SyncVector) data).elementAt(intTable[0]), value);
                    activePopup = null;
                    return;
                }
            case 8884:
                clearInputs();
                sceneOverlay.activate();
                return;
            case 8885:
                GameMidlet.instance.notifyDestroyed();
                System.exit(intTable[9]);
                return;
            case 8886:
                // Shows an exit question whose two items send intTable[58] and intTable[52] back
                // into this method.
                showDialogWithButtons(StringTable.exitQuestion,
                        new MenuItem(StringTable.confirmLabel, instance, intTable[58], null),
                        new MenuItem(StringTable.cancelLabel, instance, intTable[52], null));
                return;
            case 8887:
                {
                    clearInputs();
                    int value = ((Integer) data).intValue();
                    DispatcherHolder.getInstance().requestItem(value);
                    return;
                }
            case 8888:
                {
                    int value = ((Integer) data).intValue();
                    DispatcherHolder.getInstance().requestRemove(value);
                    clearInputs();
                    return;
                }
            case 8889:
                {
                    String s = (String) data;
                    clearInputs();
                    DispatcherHolder.getInstance().sendName(s);
                    return;
                }
            case 8890:
                clearInputs();
                DispatcherHolder.getInstance().sendChoice((Integer) data);
                return;
            case 8891:
                DispatcherHolder.getInstance().sendChoice(intTable[2]);
                activePopup = null;
                return;
            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                Launcher.start();
                return;
            case 9996:
                new ExtraTask().execute();
                return;
            case 10792:
                new ExtraTask().execute();
                return;
            case 16081:
                DispatcherHolder.getInstance().sendPair(inputPanel.firstOption.getText(),
                        inputPanel.secondOption.getText(), (byte) intTable[0]);
                clearInputs();
                return;
            case 88810:
                {
                    int value = ((Integer) data).intValue();
                    clearInputs();
                    DispatcherHolder.getInstance().sendSelection(value);
                    return;
                }
            case 88811:
                clearInputs();
                DispatcherHolder.getInstance().requestRefresh();
                return;
            case 88812:
                {
                    Player player = (Player) data;
                    clearInputs();
                    DispatcherHolder.getInstance().invitePlayer(player.teamId);
                    return;
                }
            case 88813:
                {
                    clearInputs();
                    Message[] messages = (Message[]) data;
                    DispatcherHolder.getInstance().sendMessages(messages);
                    return;
                }
            case 88814:
                {
                    Message[] messages = (Message[]) data;
                    clearInputs();
                    DispatcherHolder.getInstance().deleteMessages(messages);
                    return;
                }
            case 88815:
                SpriteTable.getInstance();
                SpriteTable.refresh();
                return;
            case 88816:
                DispatcherHolder.getInstance().sendFields(inputPanel.firstOption.getText(),
                        inputPanel.secondOption.getText());
                clearInputs();
                return;
            case 88817:
                // With a local renderer, the request names that renderer's id; without one,
                // intTable[2] is sent as the id.
                if (Player.getLocal().renderer != null) {
                    DispatcherHolder.getInstance().sendDialogAction((byte) intTable[2],
                            Player.getLocal().renderer.renderer.id, itemList.selectedIndex, intTable[2]);
                    return;
                }
                DispatcherHolder.getInstance().sendDialogAction((byte) intTable[2], intTable[2], itemList.selectedIndex,
                        intTable[2]);
                return;
            case 88818:
                {
                    short value = ((Short) data).shortValue();
                    DispatcherHolder.getInstance().sendShortText(value, textPanel.textBox.getText());
                    clearInputs();
                    return;
                }
            case 88819:
                {
                    short value = ((Short) data).shortValue();
                    DispatcherHolder.getInstance().useItem(value);
                    SpriteTable.getInstance().refreshView();
                    return;
                }
            case 88820:
                {
                    // A missing local renderer ends the case silently. With at most intTable[0]
                    // options, the action goes straight to the server with the current list
                    // selection. Otherwise a menu is built from the options that follow the first
                    // intTable[0] entries, and each item carries action intTable[59].
                    String[] options = (String[]) data;
                    if (Player.getLocal().renderer == null) {
                        return;
                    }
                    // The selection is boxed before setItems replaces the list, so the new items
                    // carry the index chosen in the old list.
                    Integer selection = new Integer(itemList.selectedIndex);
                    if (options.length <= intTable[0]) {
                        SpeechBubble.create("", intTable[0], Player.getLocal().renderer);
                        DispatcherHolder.getInstance().sendDialogAction((byte) intTable[2],
                                Player.getLocal().renderer.renderer.id, selection.intValue(), intTable[2]);
                        return;
                    }
                    SyncVector items = new SyncVector();
                    for (int i = intTable[2]; i < options.length - intTable[0]; i++) {
                        items.addElement(new MenuItem(options[i + intTable[0]], instance, intTable[59], selection));
                    }
                    itemList.setItems(items);
                    itemList.open();
                    return;
                }
            case 88821:
                {
                    int value = ((Integer) data).intValue();
                    SpeechBubble.create("", intTable[0], Player.getLocal().renderer);
                    DispatcherHolder.getInstance().sendDialogAction((byte) intTable[2],
                            Player.getLocal().renderer.renderer.id, value, itemList.selectedIndex);
                    return;
                }
            case 88822:
                {
                    SpeechBubble.create("", intTable[0], Player.getLocal().renderer);
                    DispatcherHolder.getInstance().sendDialogAction((byte) intTable[2],
                            Player.getLocal().renderer.renderer.id, itemList.selectedIndex, intTable[2]);
                    return;
                }
            case 88823:
                showInfo(StringTable.helpText1);
                return;
            case 88824:
                showInfo(StringTable.helpText2);
                return;
            case 88825:
                showInfo(StringTable.helpText3);
                return;
            case 88826:
                showInfo(StringTable.helpText4);
                return;
            case 88827:
                showInfo(StringTable.helpText5);
                return;
            case 88828:
                showInfo(StringTable.helpText6);
                return;
            case 88829:
                {
                    String s;
                    // Empty text does nothing and leaves the popup open. Otherwise the text is
                    // sent with the Integer from data, and a blocking wait dialog replaces the
                    // popup.
                    if ((s = textPanel.textBox.getText()).equals("")) {
                        return;
                    }
                    DispatcherHolder.getInstance().sendTextValue(s, ((Integer) data).intValue());
                    showCommand(StringTable.waitMessage);
                    return;
                }
            case 88830:
                {
                    int value = ((Integer) data).intValue();
                    clearInputs();
                    DispatcherHolder.getInstance().requestOption(value);
                    return;
                }
            case 88831:
                {
                    int value = ((Integer) data).intValue();
                    clearInputs();
                    DispatcherHolder.getInstance().confirmOption(value);
                    return;
                }
            case 88832:
                {
                    // Empty input only clears the panels, then reaches the Updater comparisons
                    // through break.
                    String input = textPanel.textBox.getText();
                    clearInputs();
                    if (!input.equals("")) {
                        DispatcherHolder.getInstance().sendQuery(input);
                        return;
                    }
                    break;
                }
            case 88833:
                {
                    String input = textPanel.textBox.getText();
                    clearInputs();
                    if (!input.equals("")) {
                        try {
                            // The amount must lie between 0 and the local player's money, both
                            // ends included. Example: with money 100, input 100 is sent, while 150
                            // or -5 shows notEnoughFunds; text that fails to parse is dropped
                            // without a message.
                            int amount = Integer.parseInt(input);
                            if (Player.getLocal().money >= amount && amount >= 0) {
                                DispatcherHolder.getInstance().sendAmount(amount);
                                return;
                            }
                            FloatingText.show(StringTable.notEnoughFunds, intTable[31], BitmapFont.basicFont);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    break;
                }
            case 88834:
                {
                    String input = textPanel.textBox.getText();
                    clearInputs();
                    if (!input.equals("")) {
                        try {
                            int count;
                            // Zero and negative counts are dropped silently, as is text that fails
                            // to parse.
                            if ((count = Integer.parseInt(input)) <= 0) {
                                return;
                            }
                            DispatcherHolder.getInstance().sendCount(count);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    break;
                }
            case 88835:
                {
                    // data must be a numeric String naming an item slot, because only the quantity
                    // parse below is guarded. A failed quantity parse leaves quantity at 0, which
                    // the range check rejects.
                    int slot = Integer.parseInt((String) data);
                    int quantity = 0;
                    try { quantity = Integer.parseInt(textPanel.textBox.getText()); } catch (Exception e1) {}
                    activePopup = null;
                    // Quantities must lie strictly between 0 and the slot's count: with a count of
                    // 5, inputs 1 to 4 are sent and 5 shows invalidQuantity.
                    if (quantity > 0 && quantity < Player.getLocal().items[slot].count) {
                        DispatcherHolder.getInstance().sendSlotQuantity(slot, quantity);
                        return;
                    }
                    showInfo(StringTable.invalidQuantity);
                    return;
                }
            case 88836:
                // Sets the text box to input mode intTable[21] before opening it; clearInputs
                // later switches it to intTable[51].
                textPanel.textBox.setInputMode(intTable[21]);
                textPanel.show(StringTable.inputPrompt, new MenuItem(StringTable.sendLabel, instance, intTable[60], null),
                        intTable[0]);
                return;
            case 88837:
                {
                    String input = textPanel.textBox.getText();
                    clearInputs();
                    try {
                        // The text is trimmed before parsing, and a parse failure is dropped
                        // without a message.
                        DispatcherHolder.getInstance().sendCode(Integer.parseInt(input.trim()));
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            case 88838:
                {
                    String first = inputPanel.firstOption.getText().trim();
                    String second = inputPanel.secondOption.getText().trim();
                    clearInputs();
                    // Each trimmed field needs at least intTable[21] characters, must parse, and
                    // must reach intTable[61]. The three failures show different messages: input
                    // too short, not a number, or value too small.
                    if (first.length() >= intTable[21] && second.length() >= intTable[21]) {
                        try {
                            int firstValue = Integer.parseInt(first);
                            int secondValue = Integer.parseInt(second);
                            if (firstValue >= intTable[61] && secondValue >= intTable[61]) {
                                DispatcherHolder.getInstance().sendNumberPair(firstValue, secondValue);
                                return;
                            }
                            showInfo(StringTable.valueTooSmall);
                            return;
                        } catch (Exception e) {
                            showInfo(StringTable.invalidNumber);
                            return;
                        }
                    }
                    showInfo(StringTable.inputTooShort);
                    return;
                }
            case 88839:
                {
                    String input = textPanel.textBox.getText();
                    clearInputs();
                    try {
                        // The parse only checks the input. The raw text, not the parsed number,
                        // travels as data on the confirm item with action intTable[62], and the
                        // cancel item carries intTable[52].
                        Integer.parseInt(input);
                        showWithOptions(StringTable.confirmNumberQuestion, intTable[62], input, intTable[52], null);
                        return;
                    } catch (Exception e) {
                        FloatingText.show(StringTable.notANumber, intTable[31], BitmapFont.basicFont);
                        return;
                    }
                }
            case 88840:
                {
                    Player player = (Player) data;
                    clearInputs();
                    DispatcherHolder.getInstance().acceptPlayer(player.teamId);
                    return;
                }
            case 88841:
                {
                    Player player = (Player) data;
                    clearInputs();
                    DispatcherHolder.getInstance().rejectPlayer(player.teamId);
                    return;
                }
            case 88842:
                DispatcherHolder.getInstance().requestList();
                return;
            case 88843:
                {
                    String input = textPanel.textBox.getText();
                    clearInputs();
                    if (input.equals("")) {
                        showInfo(StringTable.emptyInput);
                        return;
                    }
                    DispatcherHolder.getInstance().sendMessageText(input);
                    return;
                }
            case 888181:
                {
                    short value = ((Short) data).shortValue();
                    DispatcherHolder.getInstance().sendShortTextAlt(value, textPanel.textBox.getText());
                    clearInputs();
                    return;
                }
            case 888361:
                {
                    String input = textPanel.textBox.getText();
                    clearInputs();
                    // Input shorter than intTable[21] characters shows inputTooShort, and input
                    // that fails to parse shows invalidNumber.
                    if (input.length() >= intTable[21] && !input.equals("")) {
                        try {
                            DispatcherHolder.getInstance().sendLongCode(Integer.parseInt(input));
                            return;
                        } catch (Exception e) {
                            showInfo(StringTable.invalidNumber);
                            return;
                        }
                    }
                    showInfo(StringTable.inputTooShort);
                    return;
                }
            case 888391:
                try {
                    clearInputs();
                    // data is the numeric text that the confirm dialog carried; a parse failure is
                    // dropped after the panels are cleared.
                    int value = Integer.parseInt((String) data);
                    DispatcherHolder.getInstance().sendConfirmedNumber(value);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2042001:
                Notifier.current.decline();
                return;
            case 2042002:
                {
                    activePopup = null;
                    // initScenes rebuilds the scenes and panels before the splash screen is
                    // activated.
                    initScenes();
                    SplashScreen.getInstance().activate();
                    SplashScreen.getInstance();
                    return;
                }
            case 13000712:
                {
                    SyncVector items;
                    (items = new SyncVector()).addElement(new MenuItem(testMenuLabel1, instance, intTable[56], null));
                    items.addElement(new MenuItem(testMenuLabel2, instance, intTable[57], null));
                    itemList.setItems(items);
                    return;
                }
            case 13000713:
                return;
            case 13000714:
                return;
            default:
                break;
        }
        // Updater's codes are read from its fields when the action arrives, so they are tested
        // here with if-statements rather than as switch labels. The first three clear the inputs
        // before calling Updater; the last clears the popup and resets Bootstrap.
        if (action == Updater.hash) {
            clearInputs();
            Updater.refresh();
            return;
        }
        if (action == Updater.warnCode) {
            clearInputs();
            Updater.cancel();
            return;
        }
        if (action == Updater.errorCode) {
            clearInputs();
            Updater.skip();
            return;
        }
        if (action == Updater.infoCode) {
            activePopup = null;
            Bootstrap.primaryKey = null;
            Bootstrap.reset();
            return;
        }
    }

    public final void drawTiles(ScaledGraphics graphics) {
        // Paints the current frame of each slot that is not idle, at its stored position with
        // anchor intTable[13]. Slots whose position fails the isInside view test are skipped.
        if (!useSimpleAssets) {
            for (int i = intTable[2]; i < intTable[1]; i++) {
                if (slotFrame[i] != intTable[9] && isInside(slotX[i], slotY[i])) {
                    graphics.drawImage(tileImages[i][slotFrame[i]], slotX[i], slotY[i], intTable[13]);
                }
            }
        }
    }

    public static boolean isTouchIn(int x, int y, int w, int h) {
        // Tests the pointer in world coordinates by adding the camera offset, and counts a hit
        // only while the pointer is down or a press is pending. Edges are included: with pointerX
        // 10 and cameraX 100, worldX is 110, which hits a box at x 100 with w 10 because 110 <=
        // 100 + 10.
        int worldX = pointerX + SpriteTable.cameraX;
        int worldY = SpriteTable.cameraY + pointerY;
        if (!pointerDown && !anyPressed) {
            return intTable[2] != 0;
        }
        if (worldX >= x && worldX <= x + w && worldY >= y && worldY <= y + h) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    public static boolean isRegionTouched(int x, int y, int w, int h, ScrollPhysics physics) {
        // Works like isTouchIn but offsets by the scroll physics, adding physics.posY to the x
        // coordinate and physics.posX to the y coordinate, exactly as written.
        int worldX = pointerX + physics.posY;
        int worldY = physics.posX + pointerY;
        if (!pointerDown && !anyPressed) {
            return intTable[2] != 0;
        }
        if (worldX >= x && worldX <= x + w && worldY >= y && worldY <= y + h) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    public final void showMenu(String s, String s1, String s2, String s3) {
        // The confirm item carries s2 as data with action intTable[54], and the cancel item sends
        // intTable[52]. Setting activePopup routes keys, frame updates and drawing to this dialog.
        dialog.setContent(s3, new MenuItem(s, this, intTable[54], s2), null, new MenuItem(s1, this, intTable[52], null));
        activePopup = dialog;
    }

    // every four chars of intTableData form one big-endian int
    private static void decodeConstants() {
        // Each group of four chars is packed from the high byte down: chars 0, 0, 1 and 44 give 1
        // << 8 | 44 = 300. Leftover chars beyond a multiple of four are dropped by the integer
        // division. The chars are shifted without masking, so each must be below 256 to pack
        // cleanly.
        String s = intTableData;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    public static void showDefaultCommand() {
        // Same as showCommand with the wait text: a blocking dialog with a close item.
        showCommand(StringTable.waitMessage);
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        // Works like isTouchIn but in screen coordinates, without any camera offset.
        if (!pointerDown && !anyPressed) {
            return intTable[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    public static void showInfo(String text) {
        // A single OK item in the middle slot sends intTable[52]; the dialog's blocking flag is
        // left as it was.
        dialog.setContent(text, null, new MenuItem(StringTable.okLabel, instance, intTable[52], null), null);
        activePopup = dialog;
    }

    public static boolean inputSettled() {
        // lastInputTime is stamped on pointer press and key press, so this reports settled once
        // 800 ms have passed since the last of those. Before any input the stamp is 0, so it
        // reports settled from the start.
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    /**
     * Draws the background for the current layoutMode using the positions that loadLayout
     * computed. A plain background fills the view with colour intTable[2], and image modes
     * intTable[0] and intTable[1] end in the same fill at the bottom. Otherwise a shake flashes
     * the view, and when layers are loaded, one of three layoutMode ranges paints tiled parallax
     * layers with layerMode as the sky or fill colour.
     */
    public static void drawBackground(ScaledGraphics graphics) {
        if (Config.plainBackground) {
            graphics.setColor(intTable[2]);
            graphics.fillRect(intTable[2], intTable[2], SpriteTable.viewWidth, SpriteTable.viewHeight);
            return;
        }
        if (Config.imageMode != intTable[0] && Config.imageMode != intTable[1]) {
            if (shaking) {
                // The colour changes with the frame: frames whose remainder modulo intTable[14]
                // exceeds intTable[15] use intTable[16], and the rest use intTable[2].
                if (frameTick % intTable[14] > intTable[15]) {
                    graphics.setColor(intTable[16]);
                } else {
                    graphics.setColor(intTable[2]);
                }
                graphics.fillRect(intTable[2], intTable[2], SpriteTable.viewWidth, SpriteTable.viewHeight);
                return;
            }
            if (layersLoaded && !useSimpleAssets && layerImages != null) {
                graphics.setColor(layerMode);
                // The sky band is filled down to skyHeight before the layers are drawn over it.
                graphics.fillRect(intTable[2], intTable[2], SpriteTable.viewWidth, skyHeight);
                if (layoutMode >= 0 && layoutMode <= intTable[0]) {
                    if (layerImages[intTable[2]] != null) {
                        // This first range steps by the fixed pixel counts 24, 24, 64 and 192 but
                        // takes the start offset modulo intTable[17], intTable[19] or
                        // intTable[20]. It draws the layers at indices intTable[2], intTable[0]
                        // and intTable[13], then the overlay and scroll images, and last the layer
                        // at intTable[1].
                        for (int x = -((SpriteTable.cameraX >> intTable[0]) % intTable[17]); x < SpriteTable.viewWidth; x += 24) {
                            graphics.drawImage(layerImages[intTable[2]], x, layer0Y, intTable[2]);
                        }
                    }
                    if (layerImages[intTable[0]] != null) {
                        for (int x = -((SpriteTable.cameraX >> intTable[1]) % intTable[17]); x < SpriteTable.viewWidth; x += 24) {
                            graphics.drawImage(layerImages[intTable[0]], x, layer1Y, intTable[2]);
                        }
                    }
                    if (layerImages[intTable[13]] != null) {
                        for (int x = -((SpriteTable.cameraX >> intTable[18]) % intTable[19]); x < SpriteTable.viewWidth; x += 64) {
                            graphics.drawImage(layerImages[intTable[13]], x, layer3Y, intTable[2]);
                        }
                    }
                    if (overlayImage != null) {
                        graphics.drawImage(overlayImage, scrollX, tileOffsetY, intTable[13]);
                    }
                    if (scrollImage != null) {
                        for (int i = intTable[2]; i < intTable[1]; i++) {
                            graphics.drawImage(scrollImage, layerX[i], scrollY[i], intTable[13]);
                        }
                    }
                    if (layerImages[intTable[1]] != null) {
                        for (int x = -((SpriteTable.cameraX >> intTable[13]) % intTable[20]); x < SpriteTable.viewWidth; x += 192) {
                            graphics.drawImage(layerImages[intTable[1]], x, layer2Y, intTable[2]);
                        }
                        return;
                    }
                } else if (layoutMode >= intTable[1] && layoutMode <= intTable[21]) {
                    if (overlayImage != null) {
                        graphics.drawImage(overlayImage, scrollX, tileOffsetY, intTable[13]);
                    }
                    if (scrollImage != null) {
                        for (int i = intTable[2]; i < layerX.length; i++) {
                            graphics.drawImage(scrollImage, layerX[i], scrollY[i], intTable[13]);
                        }
                    }
                    if (layoutMode != intTable[1]) {
                        if (layerImages[intTable[13]] != null) {
                            // Start = -((cameraX >> shift) % width), stepping by the layer's own
                            // width. Example: cameraX 100, a shift of 2 and a width of 48 give 100
                            // >> 2 = 25 and 25 % 48 = 25, so copies go at -25, 23, 71 and on past
                            // the view width. The null check matters, because a missing layer has
                            // width 0 and the modulo would throw.
                            for (int x = -((SpriteTable.cameraX >> layerShifts[intTable[13]]) % layerWidths[intTable[13]]); x < SpriteTable.viewWidth; x += layerWidths[intTable[13]]) {
                                graphics.drawImage(layerImages[intTable[13]], x, layer3Y, intTable[2]);
                            }
                        }
                        if (layerImages[intTable[1]] != null) {
                            for (int x = -((SpriteTable.cameraX >> layerShifts[intTable[1]]) % layerWidths[intTable[1]]); x < SpriteTable.viewWidth; x += layerWidths[intTable[1]]) {
                                graphics.drawImage(layerImages[intTable[1]], x, layer2Y, intTable[2]);
                            }
                        }
                        if (layerImages[intTable[0]] != null) {
                            for (int x = -((SpriteTable.cameraX >> layerShifts[intTable[0]]) % layerWidths[intTable[0]]); x < SpriteTable.viewWidth; x += layerWidths[intTable[0]]) {
                                graphics.drawImage(layerImages[intTable[0]], x, altLayer1Y, intTable[2]);
                            }
                        }
                        if (layerImages[intTable[2]] != null) {
                            for (int x = -((SpriteTable.cameraX >> layerShifts[intTable[2]]) % layerWidths[intTable[2]]); x < SpriteTable.viewWidth; x += layerWidths[intTable[2]]) {
                                graphics.drawImage(layerImages[intTable[2]], x, altLayer0Y, intTable[2]);
                            }
                            return;
                        }
                    }
                } else if (layoutMode >= intTable[15] && layoutMode <= intTable[22]) {
                    // This range fills the whole view with layerMode before drawing any layer.
                    graphics.setColor(layerMode);
                    graphics.fillRect(intTable[2], intTable[2], SpriteTable.viewWidth, SpriteTable.viewHeight);
                    if (layoutMode != intTable[23] && layerImages[intTable[13]] != null) {
                        for (int x = -((SpriteTable.cameraX >> layerShifts[intTable[13]]) % layerWidths[intTable[13]]); x < SpriteTable.viewWidth; x += layerWidths[intTable[13]]) {
                            // Layouts intTable[24] and intTable[25] pin this layer to the bottom
                            // of the view instead of placing it at layer3Y.
                            if (layoutMode != intTable[24] && layoutMode != intTable[25]) {
                                graphics.drawImage(layerImages[intTable[13]], x, layer3Y, intTable[2]);
                            } else {
                                graphics.drawImage(layerImages[intTable[13]], x,
                                        SpriteTable.viewHeight - ScaledGraphics.getImageHeight(layerImages[intTable[13]]), intTable[2]);
                            }
                        }
                    }
                    if (layoutMode != intTable[23] && layoutMode != intTable[24] && layoutMode != intTable[25]
                            && layerImages[intTable[1]] != null) {
                        // For map style intTable[26] the layer is drawn once at x = viewWidth
                        // instead of tiled; layout intTable[27] lowers its tiled copies by
                        // intTable[25].
                        if (AssetTable.mapStyle == intTable[26]) {
                            graphics.drawImage(layerImages[intTable[1]], SpriteTable.viewWidth, layer2Y, intTable[2]);
                        } else {
                            for (int x = -((SpriteTable.cameraX >> layerShifts[intTable[1]]) % layerWidths[intTable[1]]); x < SpriteTable.viewWidth; x += layerWidths[intTable[1]]) {
                                if (layoutMode == intTable[27]) {
                                    graphics.drawImage(layerImages[intTable[1]], x, layer2Y + intTable[25], intTable[2]);
                                } else {
                                    graphics.drawImage(layerImages[intTable[1]], x, layer2Y, intTable[2]);
                                }
                            }
                        }
                    }
                    if (layoutMode != intTable[24] && layoutMode != intTable[25] && layerImages[intTable[0]] != null
                            && AssetTable.mapStyle != intTable[28]) {
                        for (int x = -((SpriteTable.cameraX >> layerShifts[intTable[0]]) % layerWidths[intTable[0]]); x < SpriteTable.viewWidth; x += layerWidths[intTable[0]]) {
                            graphics.drawImage(layerImages[intTable[0]], x, altLayer1Y, intTable[2]);
                        }
                    }
                    // Map styles intTable[26] and intTable[29] paint a band in colour
                    // intTable[30], starting intTable[31] below altLayer0Y, before the front layer
                    // is drawn over it.
                    if (AssetTable.mapStyle == intTable[26] || AssetTable.mapStyle == intTable[29]) {
                        graphics.setColor(intTable[30]);
                        graphics.fillRect(intTable[2], altLayer0Y + intTable[31], SpriteTable.viewWidth, SpriteTable.viewHeight);
                    }
                    if (layerImages[intTable[2]] != null) {
                        for (int x = -((SpriteTable.cameraX >> layerShifts[intTable[2]]) % layerWidths[intTable[2]]); x < SpriteTable.viewWidth; x += layerWidths[intTable[2]]) {
                            graphics.drawImage(layerImages[intTable[2]], x, altLayer0Y, intTable[2]);
                        }
                    }
                    if (scrollImage != null) {
                        // Layouts intTable[32] and intTable[6] draw the scroll image raised by
                        // intTable[33]; loadLayout gives these two layouts lowScrollImagePath.
                        if (layoutMode != intTable[32] && layoutMode != intTable[6]) {
                            for (int i = intTable[2]; i < intTable[1]; i++) {
                                graphics.drawImage(scrollImage, layerX[i], scrollY[i], intTable[13]);
                            }
                            return;
                        }
                        for (int i = intTable[2]; i < intTable[1]; i++) {
                            graphics.drawImage(scrollImage, layerX[i], scrollY[i] - intTable[33], intTable[13]);
                        }
                        return;
                    }
                }
                return;
            }
            // When layers are not loaded, simple assets are on or no layer images exist, the view
            // is filled with layerMode alone.
            graphics.setColor(layerMode);
            graphics.fillRect(intTable[2], intTable[2], SpriteTable.viewWidth, SpriteTable.viewHeight);
            return;
        }
        graphics.setColor(intTable[2]);
        graphics.fillRect(intTable[2], intTable[2], SpriteTable.viewWidth, SpriteTable.viewHeight);
    }

    public static void showConfirm(String text) {
        // Switches the dialog to mode intTable[2] and offers one close item with action
        // intTable[53]. Unlike showCommand, it does not touch the blocking flag.
        dialog.mode = intTable[2];
        dialog.setContent(text, null, new MenuItem(StringTable.closeLabel, instance, intTable[53], null), null);
        activePopup = dialog;
    }

    @Override
    public final void run() {
        try {
            // Short pause before the first frame; an interrupt just skips it.
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        // running is checked once per frame, so clearing it elsewhere stops the loop after the
        // current frame finishes.
        running = intTable[0] != 0;
        while (running) {
            try {
                long now;
                // When at least 780 ms have passed since lastTickA and the flag is clear, the
                // stamp moves to now and the flag is assigned from intTable[0]; any other frame
                // assigns it from intTable[2]. The 7800 ms flag below works the same way with
                // lastTick7800.
                if ((now = System.currentTimeMillis()) - lastTickA >= 780L && !tick780Flag) {
                    lastTickA = now;
                    tick780Flag = intTable[0] != 0;
                } else {
                    tick780Flag = intTable[2] != 0;
                }
                if (now - lastTick7800 >= 7800L && !slowTickFlag) {
                    lastTick7800 = now;
                    slowTickFlag = intTable[0] != 0;
                } else {
                    slowTickFlag = intTable[2] != 0;
                }
                // cooldown counts frames down and stops at zero.
                if (cooldown > 0) {
                    cooldown -= intTable[0];
                }
                // Scene.animTick wraps to intTable[2] once it reaches intTable[10].
                if ((Scene.animTick += intTable[0]) >= intTable[10]) {
                    Scene.animTick = intTable[2];
                }
                // frameTick wraps after passing intTable[11]. At each wrap, if more than 20000 ms
                // have gone by without a pointer or key press while the world scene is current,
                // the host is asked to destroy the MIDlet.
                if ((frameTick += intTable[0]) > intTable[11]) {
                    if (System.currentTimeMillis() - lastInputTime > 20000L && currentScene == worldScene) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameTick = intTable[2];
                }
                if (currentScene != null) {
                    // An open popup takes the frame's update; otherwise an active item list
                    // handles input and scrolling. The scene still handles input unless paused,
                    // and onExit is called on it on each frame in which a scene exists.
                    if (activePopup != null) {
                        activePopup.update();
                    } else if (itemList.active) {
                        itemList.processInput();
                        itemList.updateScroll();
                    }
                    if (!paused) {
                        currentScene.handleInput();
                    }
                    currentScene.onExit();
                }
                long timeNow = System.currentTimeMillis();
                // A due TimedAction is deactivated before its handler runs, so it fires once even
                // if the handler throws. An actionId of 0 or below only deactivates it.
                if (TimedAction.active && timeNow > TimedAction.dueTime) {
                    TimedAction.active = intTable[2] != 0;
                    try {
                        if (TimedAction.actionId > 0) {
                            SpriteTable.getInstance().handle(TimedAction.actionId, null);
                        }
                    } catch (Exception e) {
                    }
                }
                // displayTime counts frames; the banner resets on the frame the decrement reaches
                // exactly 0.
                if (StatusBanner.displayTime > 0 && (StatusBanner.displayTime -= intTable[0]) == 0) {
                    StatusBanner.reset();
                }
                // pauseGame sets ready, so the reset runs here on the loop thread rather than in
                // the caller.
                if (ready) {
                    resetGame();
                }
                ResourceMonitor.refreshIfDue();
                TrialTimer.update();
                Updater.flushPending();
                // The countdown ticks once per second of wall time, not per frame. When it reaches
                // 0, Launcher.checkState runs and paint stops drawing the countdown panel.
                if (countdownSeconds > 0 && (frameTimeNow = System.currentTimeMillis()) - lastSecondTime >= 1000L) {
                    lastSecondTime = frameTimeNow;
                    if ((countdownSeconds -= intTable[0]) == 0) {
                        Launcher.checkState();
                    }
                }
                // serviceRepaints blocks until the pending paint has run, so each frame is painted
                // before it is timed and the thread sleeps.
                GameCanvas2.instance.repaint();
                GameCanvas2.instance.serviceRepaints();
                // Sleeps out the rest of the frame budget, which is Config.frameDelay when
                // positive and 35 ms otherwise. Example: a 12 ms frame with a 35 ms budget sleeps
                // 23 ms, while a 40 ms frame sleeps 1 ms so other threads still get time.
                long timeElapsed = System.currentTimeMillis() - now;
                long frameDelay = Config.frameDelay > 0 ? Config.frameDelay : 35L;
                long sleepTime = timeElapsed < frameDelay ? frameDelay - timeElapsed : 1L;
                try {
                    if (timeElapsed < frameDelay) {
                        Thread.sleep(sleepTime);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (InterruptedException e) {
                }
            } catch (Exception e) {
                // An exception in a frame is swallowed, and the loop waits a second before the
                // next frame, so repeated failures slow the loop rather than end it.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    public static void showDialog(String text, MenuItem menuItem) {
        // The caller supplies the middle item; the other two slots are empty, and the blocking
        // flag is left as it was.
        dialog.setContent(text, null, menuItem, null);
        activePopup = dialog;
    }

    public static void scrollLayers() {
        // Moves scroll sprite i right by intTable[0] on frames where frameTick is a multiple of (i
        // + intTable[1]) << intTable[13]. The shift applies to the sum, so higher-indexed sprites
        // move less often. A sprite whose x passes the view width plus the image width shifted
        // right by intTable[0] restarts at the negative of that shifted width, just off the left
        // edge.
        if (!useSimpleAssets && scrollImage != null) {
            for (int i = intTable[2]; i < layerX.length; i++) {
                if (frameTick % (i + intTable[1] << intTable[13]) == 0) {
                    layerX[i] += intTable[0];
                    if (layerX[i] > SpriteTable.viewWidth + (ScaledGraphics.getImageWidth(scrollImage) >> intTable[0])) {
                        layerX[i] = -(ScaledGraphics.getImageWidth(scrollImage) >> intTable[0]);
                    }
                }
            }
        }
    }

    @Override
    protected final void moveTo(int x, int y) {
        pointerDown = intTable[2] != 0;
        anyPressed = intTable[0] != 0;
        BattleHud.hitLabel = intTable[9];
        pointerX = x;
        pointerY = y;
    }

    // checksum-protected string decoding
    private static String decodeString(byte[] data) {
        // The last two bytes of data are a big-endian 16-bit checksum. Each byte before them is
        // unscrambled using its position times 13 and two key bytes picked by (i * 7 + 3) & 0xf
        // and i & 0xf, so key indices stay within 0 to 15.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // The checksum is a rolling hash with multiplier 31, kept to 16 bits: decoded bytes 65
            // and 66 give 65, then 65 * 31 + 66 = 2081. A mismatch, or a failed UTF-8 conversion,
            // gives an empty string rather than an exception.
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void releaseLayers() {
        // Drops the background image references so they can be collected. drawBackground checks
        // these fields for null, and layersLoaded is left as it was.
        layerImages = null;
        scrollImage = null;
        overlayImage = null;
    }

    /**
     * Prepares the background for a layout. It picks parallax shifts for the layers, loads the
     * layer, scroll and overlay images named by BackgroundData and the path fields, stacks the
     * layers upward from the bottom of the view, pushes the stack down toward a target line, and
     * places the scroll sprites. drawBackground and scrollLayers read the positions set here, so
     * resetGame calls this before a new map is drawn.
     */
    public static void loadLayout(int mode) {
        int layer1Offset = intTable[2];
        int layer2Offset = intTable[2];
        int layer3Offset = intTable[2];
        layoutMode = mode;
        // In this labelled block, the listed modes and modes 4, 6, 9, 13 and 16 reach the common
        // shift array after the switch. Modes 5 and 10 install an array filled with intTable[0]
        // and jump past it, and any other mode keeps the previous layerShifts.
        shifts: {
            switch (mode) {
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
                    // The offsets set in these cases take effect only in the alternate stacking
                    // below, for layouts from intTable[1] to intTable[32].
                    layer1Offset = intTable[34];
                    layer2Offset = intTable[21];
                    break;
                case 5:
                case 10:
                    {
                        int[] values = new int[intTable[18]];
                        values[intTable[2]] = intTable[0];
                        values[intTable[0]] = intTable[0];
                        values[intTable[1]] = intTable[0];
                        values[intTable[13]] = intTable[0];
                        layerShifts = values;
                        break shifts;
                    }
                case 6:
                    layer1Offset = intTable[25];
                    break;
                case 9:
                    layer1Offset = intTable[22];
                    layer2Offset = intTable[14];
                    layer3Offset = intTable[21];
                    break;
                case 13:
                    layer1Offset = intTable[10];
                    break;
                case 16:
                    break;
                default:
                    break shifts;
            }
            // Common shifts: the four layers get intTable[0], intTable[1], intTable[13] and
            // intTable[18] as right-shift amounts, at the indices drawBackground reads them from.
            int[] values = new int[intTable[18]];
            values[intTable[2]] = intTable[0];
            values[intTable[0]] = intTable[1];
            values[intTable[1]] = intTable[13];
            values[intTable[13]] = intTable[18];
            layerShifts = values;
        }
        // A plain background needs no images. Every layer y is parked at the view height, widths
        // are zeroed, layersLoaded is assigned from intTable[2], and the scroll sprite positions
        // are computed as at the end of this method before returning.
        if (Config.plainBackground) {
            layerMode = intTable[2];
            layerImages = null;
            layerWidths = new int[intTable[18]];
            scrollImage = null;
            overlayImage = null;
            layersLoaded = intTable[2] != 0;
            skyHeight = SpriteTable.viewHeight;
            layer0Y = SpriteTable.viewHeight;
            layer1Y = SpriteTable.viewHeight;
            layer2Y = SpriteTable.viewHeight;
            layer3Y = SpriteTable.viewHeight;
            altLayer0Y = SpriteTable.viewHeight;
            altLayer1Y = SpriteTable.viewHeight;
            // Multiplication comes before the integer division, so scrollX is intTable[13] *
            // viewWidth divided by intTable[18], with no fraction lost early.
            scrollX = intTable[13] * SpriteTable.viewWidth / intTable[18];
            tileOffsetY = skyHeight / intTable[13];
            int[] xs = new int[intTable[1]];
            xs[intTable[2]] = SpriteTable.viewWidth / intTable[13];
            xs[intTable[0]] = intTable[1] * SpriteTable.viewWidth / intTable[13];
            layerX = xs;
            int[] ys = new int[intTable[1]];
            ys[intTable[2]] = skyHeight / intTable[1] - intTable[23];
            ys[intTable[0]] = skyHeight / intTable[1] + intTable[23];
            scrollY = ys;
            return;
        }
        // layerMode takes its fill colour from the table row for the layout before any image is
        // loaded.
        layerMode = BackgroundData.colors[layoutMode];
        try {
            if (!useSimpleAssets) {
                layerImages = new Image[intTable[18]];
                layerWidths = new int[intTable[18]];
                for (int layer = intTable[2]; layer < intTable[18]; layer++) {
                    try {
                        // A layer id equal to intTable[9] means no image for that layer. Each
                        // layer loads in its own try, so a failure leaves only that entry null
                        // with width 0.
                        if (BackgroundData.layerIds[layoutMode][layer] != intTable[9]) {
                            layerImages[layer] = loadImage(layerImagePrefix + layer
                                    + BackgroundData.layerIds[layoutMode][layer] + imageSuffix);
                        }
                    } catch (Exception e) {
                    }
                    if (layerImages[layer] != null) {
                        layerWidths[layer] = ScaledGraphics.getImageWidth(layerImages[layer]);
                    }
                }
                // Layout intTable[14] uses one alternate image for both the layers at intTable[0]
                // and intTable[1].
                if (layoutMode == intTable[14]) {
                    layerImages[intTable[0]] = loadImage(layerAltImagePath);
                    layerImages[intTable[1]] = loadImage(layerAltImagePath);
                    layerWidths[intTable[0]] = ScaledGraphics.getImageWidth(layerImages[intTable[0]]);
                    layerWidths[intTable[1]] = ScaledGraphics.getImageWidth(layerImages[intTable[1]]);
                }
                if (layoutMode == intTable[25]) {
                    layerImages[intTable[13]] = loadImage(layer3AltImagePath);
                    layerWidths[intTable[13]] = ScaledGraphics.getImageWidth(layerImages[intTable[13]]);
                }
                if (layoutMode == intTable[27]) {
                    if (hasPointer) {
                        // Aligns the layer at intTable[2] to the bottom of the screen and puts the
                        // next layer directly above it. Example: a 320-pixel screen with layers 60
                        // and 40 high gives altLayer0Y 260 and altLayer1Y 220. Without a pointer,
                        // the stack is lifted by a further intTable[26].
                        altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]]))
                                - ScaledGraphics.getImageHeight(layerImages[intTable[0]]);
                    } else {
                        altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]])
                                - intTable[26]) - ScaledGraphics.getImageHeight(layerImages[intTable[0]]);
                    }
                }
                if (layoutMode == intTable[6] && hasPointer) {
                    altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]]))
                            - ScaledGraphics.getImageHeight(layerImages[intTable[0]]) + intTable[12];
                }
                if (layoutMode == intTable[22]) {
                    if (hasPointer) {
                        altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]]))
                                - ScaledGraphics.getImageHeight(layerImages[intTable[0]]) + intTable[12];
                    } else {
                        altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]])
                                - intTable[35]) - ScaledGraphics.getImageHeight(layerImages[intTable[0]]) + intTable[12];
                    }
                }
            }
            // The first layout range gets the standard scroll and overlay images, and other
            // layouts start with none. The checks below then override this for particular layouts.
            if (layoutMode >= 0 && layoutMode <= intTable[0]) {
                scrollImage = loadImage(scrollImagePath);
                overlayImage = loadImage(overlayImagePath);
            } else {
                scrollImage = null;
                overlayImage = null;
            }
            if (layoutMode == intTable[1]) {
                scrollImage = loadImage(altScrollImagePath);
                overlayImage = loadImage(altOverlayImagePath);
            }
            if (layoutMode == intTable[15] || layoutMode == intTable[24] || layoutMode == intTable[25]) {
                // Map style intTable[31] drops the scroll image for these three layouts.
                if (AssetTable.mapStyle == intTable[31]) {
                    scrollImage = null;
                } else {
                    scrollImage = loadImage(scrollImagePath);
                }
            }
            if (mode == intTable[32] || mode == intTable[6]) {
                scrollImage = loadImage(lowScrollImagePath);
            }
        } catch (Exception e) {
        }
        // layersLoaded is reset first and set again only on the image path, so drawBackground
        // paints layers only after images were attempted here.
        layersLoaded = intTable[2] != 0;
        if (!useSimpleAssets) {
            layersLoaded = intTable[0] != 0;
            if (layerImages[intTable[2]] != null && layerImages[intTable[0]] != null && layerImages[intTable[1]] != null) {
                // When the three lower layers exist, the sky ends where their combined height
                // begins, offset by intTable[24].
                skyHeight = SpriteTable.viewHeight - (ScaledGraphics.getImageHeight(layerImages[intTable[2]])
                        + ScaledGraphics.getImageHeight(layerImages[intTable[0]])
                        + ScaledGraphics.getImageHeight(layerImages[intTable[1]])) + intTable[24];
            }
            // Layers stack upward from the bottom of the view: with viewHeight 300 and heights 60,
            // 40 and 50, layer0Y is 240, layer1Y 200 and layer2Y 150. layer3Y also sits above
            // layer1Y, raised by a further intTable[14].
            if (layerImages[intTable[2]] != null) {
                layer0Y = SpriteTable.viewHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]]);
            }
            if (layerImages[intTable[0]] != null) {
                layer1Y = layer0Y - ScaledGraphics.getImageHeight(layerImages[intTable[0]]);
            }
            if (layerImages[intTable[1]] != null) {
                layer2Y = layer1Y - ScaledGraphics.getImageHeight(layerImages[intTable[1]]);
            }
            if (layerImages[intTable[13]] != null) {
                layer3Y = layer1Y - ScaledGraphics.getImageHeight(layerImages[intTable[13]]) - intTable[14];
            }
            // Layouts from intTable[1] to intTable[32] use the alternate stack, where the per-mode
            // offsets from the switch nudge each layer and skyHeight becomes the top of the stack.
            // Layout intTable[1] instead uses the full screen height as its sky.
            if (layoutMode >= intTable[1] && layoutMode <= intTable[32]) {
                int y;
                altLayer0Y = y = SpriteTable.viewHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]]);
                if (layerImages[intTable[0]] != null) {
                    y = y - ScaledGraphics.getImageHeight(layerImages[intTable[0]]) + layer1Offset;
                }
                altLayer1Y = y;
                if (layerImages[intTable[13]] != null) {
                    y = y - ScaledGraphics.getImageHeight(layerImages[intTable[13]]) + layer3Offset;
                }
                layer3Y = y;
                skyHeight = y;
                if (layerImages[intTable[1]] != null) {
                    layer2Y = altLayer1Y - ScaledGraphics.getImageHeight(layerImages[intTable[1]]) + layer2Offset;
                }
                if (layoutMode == intTable[1]) {
                    skyHeight = screenHeight;
                }
            }
        }
        int shift;
        // Computes how far the stack must drop for its reference layer to reach the line
        // intTable[1] * viewHeight / intTable[13]. The reference is altLayer1Y for layouts
        // intTable[1] to intTable[25] and layer1Y otherwise. Example: a line at 200 and a layer at
        // 150 move every stacked y down by 50. A negative result is replaced by intTable[2].
        if (layoutMode >= intTable[1] && layoutMode <= intTable[25]) {
            shift = intTable[1] * SpriteTable.viewHeight / intTable[13] - altLayer1Y;
        } else {
            shift = intTable[1] * SpriteTable.viewHeight / intTable[13] - layer1Y;
        }
        if (shift < 0) {
            shift = intTable[2];
        }
        if (AssetTable.mapStyle == intTable[36] && AssetTable.mapStyle == intTable[37]) {
            altLayer0Y += shift;
        }
        // altLayer1Y moves with the stack only for layouts up to intTable[21]; the sky and the
        // four main layer positions move in every case.
        if (layoutMode >= intTable[1] && layoutMode <= intTable[21]) {
            altLayer1Y += shift;
        }
        skyHeight += shift;
        layer0Y += shift;
        layer1Y += shift;
        layer2Y += shift;
        layer3Y += shift;
        // Default scroll sprites: the one at index intTable[2] sits at viewWidth / intTable[13],
        // and the one at intTable[0] at intTable[1] * viewWidth / intTable[13]. Their y values are
        // skyHeight / intTable[1] minus and plus intTable[23].
        scrollX = intTable[13] * SpriteTable.viewWidth / intTable[18];
        tileOffsetY = skyHeight / intTable[13];
        layerX = new int[intTable[1]];
        scrollY = new int[intTable[1]];
        layerX[intTable[2]] = SpriteTable.viewWidth / intTable[13];
        scrollY[intTable[2]] = skyHeight / intTable[1] - intTable[23];
        layerX[intTable[0]] = intTable[1] * SpriteTable.viewWidth / intTable[13];
        scrollY[intTable[0]] = skyHeight / intTable[1] + intTable[23];
        // Layout intTable[1] rebuilds the arrays with intTable[8] sprites at hand-set positions.
        // scrollLayers and drawBackground's second range loop to layerX.length, so they follow the
        // new count.
        if (layoutMode == intTable[1]) {
            tileOffsetY = skyHeight / intTable[8];
            layerX = new int[intTable[8]];
            scrollY = new int[intTable[8]];
            layerX[intTable[2]] = SpriteTable.viewWidth / intTable[13];
            scrollY[intTable[2]] = skyHeight / intTable[13] - intTable[38];
            layerX[intTable[0]] = intTable[13] * SpriteTable.viewWidth / intTable[18];
            scrollY[intTable[0]] = skyHeight / intTable[13] + intTable[25];
            layerX[intTable[1]] = SpriteTable.viewWidth / intTable[13] - intTable[6];
            scrollY[intTable[1]] = skyHeight / intTable[13] + intTable[25];
            layerX[intTable[13]] = SpriteTable.viewWidth / intTable[6];
            scrollY[intTable[13]] = skyHeight / intTable[1] + intTable[25];
            layerX[intTable[18]] = intTable[1] * SpriteTable.viewWidth / intTable[13] + intTable[39];
            scrollY[intTable[18]] = skyHeight / intTable[13] + intTable[25];
        }
        if (!useSimpleAssets) {
            // Layout intTable[23] pins both alternate layers intTable[40] above
            // SpriteTable.groundLevel, overriding the stacking above.
            if (layoutMode == intTable[23]) {
                altLayer0Y = altLayer1Y = SpriteTable.groundLevel - intTable[40];
            }
            if (layoutMode == intTable[14] && layerImages[intTable[13]] != null) {
                layer3Y = layer2Y - ScaledGraphics.getImageHeight(layerImages[intTable[13]]);
            }
            if (layoutMode == intTable[24] || layoutMode == intTable[25]) {
                layer3Y = intTable[2];
            }
        }
    }

    /**
     * Runs on the loop thread after pauseGame sets ready. ready is cleared first so the next frame
     * does not repeat the reset. The overlay scene is then activated, the player, entities and
     * camera are reset, the current map's layout is loaded and the effect lists are emptied. An
     * exception leaves the remaining steps undone without a message.
     */
    public void resetGame() {
        ready = intTable[2] != 0;
        sceneOverlay.activate();
        try {
            Player.reset();
            SpriteTable.clearEntities();
            SpriteTable.resetCamera();
            clearInputs();
            StatusBanner.reset();
            SpriteTable.setActive(intTable[0] != 0);
            SpriteTable.cameraX = intTable[12];
            loadLayout(AssetTable.currentMap);
            SpriteTable.effects.removeAllElements();
            SpriteTable.projectiles.removeAllElements();
            SpriteTable.floatingTexts.removeAllElements();
            SpriteTable.pickups.removeAllElements();
            Player.selected = null;
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected final void paint(Graphics graphics) {
        try {
            renderContext.graphics = graphics;
            if (currentScene != null && !paused) {
                currentScene.render(renderContext);
                renderContext.setClip(intTable[2], intTable[2], screenWidth, screenHeight);
            }
            renderContext.translate(-renderContext.getOriginX(), -renderContext.getOriginY());
            renderContext.setClip(intTable[2], intTable[2], screenWidth, screenHeight);
            StatusBanner.render(renderContext);
            if (activePopup != null) {
                activePopup.draw(renderContext);
            } else if (itemList.active) {
                itemList.paint(renderContext);
            }
            SpriteTable.drawOverlay(renderContext);
            if (countdownSeconds <= 0) {
                return;
            }
            WidgetRenderer.drawPanel(intTable[46], screenHeight - intTable[47], screenWidth - intTable[10], intTable[48],
                    renderContext);
            // The logo image holds animation frames stacked vertically. Frame frameTick %
            // intTable[13] is selected by a source y equal to that frame shifted left by
            // intTable[18], with a square region intTable[22] wide and high, centred under the
            // panel.
            renderContext.drawRegion(logoImage, intTable[2], frameTick % intTable[13] << intTable[18], intTable[22],
                    intTable[22], intTable[2], centerX, screenHeight - intTable[49], intTable[13]);
            BitmapFont.titleFont.drawString(renderContext, countdownPrefix + countdownSeconds + "", centerX,
                    screenHeight - intTable[50], intTable[1]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    private static void loadEffects() {
        // Loads intTable[13] effect images and allocates the touch queue, marking the slots at
        // intTable[2] and intTable[0] idle with intTable[9] as queueTouch expects. In simple-asset
        // mode none of these arrays exist.
        if (!useSimpleAssets) {
            effectImages = new Image[intTable[13]];
            for (int i = intTable[2]; i < intTable[13]; i++) {
                effectImages[i] = loadImage(effectImagePrefix + i + imageSuffix);
            }
            touchXs = new int[intTable[1]];
            touchYs = new int[intTable[1]];
            (touchUsed = new int[intTable[1]])[intTable[2]] = touchUsed[intTable[0]] = intTable[9];
        }
    }

    public static void drawSpinner(int x, int y, ScaledGraphics graphics, boolean flag) {
        // Uses the same logo frames as the countdown panel, drawn at (x, y) with anchor
        // intTable[13].
        int frame = frameTick % intTable[13];
        graphics.drawRegion(logoImage, intTable[2], frame << intTable[18], intTable[22], intTable[22], intTable[2], x, y,
                intTable[13]);
    }

    public static void showNotice(String text) {
        // A dialog with no items in mode intTable[51]; it is marked blocking after it becomes the
        // active popup.
        dialog.mode = intTable[51];
        dialog.setContent(text, null, null, null);
        activePopup = dialog;
        dialog.blocking = intTable[0] != 0;
    }

    public final void updateSlots() {
        // Advances each slot that is not idle by intTable[0] frames and returns it to idle
        // (intTable[9]) once the frame reaches intTable[8], the frame count of tileImages, which
        // keeps drawTiles within range. The slot at index 0 drifts left and the others drift
        // right, and every active slot rises by intTable[0] per call.
        if (!useSimpleAssets) {
            for (int i = intTable[2]; i < intTable[1]; i++) {
                if (slotFrame[i] != intTable[9]) {
                    slotFrame[i] += intTable[0];
                    if (slotFrame[i] >= intTable[8]) {
                        slotFrame[i] = intTable[9];
                    }
                    if (i == 0) {
                        slotX[i] -= intTable[0];
                    } else {
                        slotX[i] += intTable[0];
                    }
                    slotY[i] -= intTable[0];
                }
            }
        }
    }

    public static void showDefaultNotice() {
        // Same as showNotice, with the wait text.
        dialog.mode = intTable[51];
        dialog.setContent(StringTable.waitMessage, null, null, null);
        activePopup = dialog;
        dialog.blocking = intTable[0] != 0;
    }

    public static void sendStatus(int code) {
        // Builds the connection string from statusPrefix, the app version, a colon and the build
        // number. In battle mode it appends the demo or full suffix depending on isDemo, then
        // hands the string to NetworkClient.connect.
        String s = statusPrefix + GameMidlet.appVersion + ":" + GameMidlet.buildNumber;
        if (useBattleMode) {
            if (!isDemo) {
                s = s + statusSuffixFull;
            } else {
                s = s + statusSuffixDemo;
            }
        }
        NetworkClient.getInstance().connect(s);
    }

    public static void showWithData(String text, int action, Object data) {
        // The OK item sends the given action and is placed on screen intTable[38] left of the
        // centre line and intTable[40] above the bottom.
        dialog.setContent(text, null, new MenuItem(StringTable.okLabel, instance, action, null,
                screenWidth / intTable[1] - intTable[38], screenHeight - intTable[40]), null);
        activePopup = dialog;
    }

    @Override
    protected final void setOrigin(int x, int y) {
        // Pointer drag: once the pointer has moved intTable[14] or more from the press point on
        // either axis, touchMoved is reassigned from intTable[2]. The call also stores the point
        // in touchPoints, advancing touchSlot and wrapping it to intTable[2] after it passes
        // intTable[13].
        if (FixedTrig.abs(x - touchStartX) >= intTable[14] || FixedTrig.abs(y - touchStartY) >= intTable[14]) {
            touchMoved = intTable[2] != 0;
        }
        pointerX = x;
        pointerY = y;
        if ((touchSlot += intTable[0]) > intTable[13]) {
            touchSlot = intTable[2];
        }
        touchPoints[touchSlot] = new Bounds(x, y);
    }

    public static void showDialogWithButtons(String text, MenuItem softKeyRight, MenuItem fireKey) {
        // Fills the outer item slots and leaves the middle one empty.
        dialog.setContent(text, softKeyRight, null, fireKey);
        activePopup = dialog;
    }

    public static boolean isInside(int x, int y) {
        // View test in world coordinates with edges included. The bottom edge is extended by
        // intTable[46], so points slightly below the view still count.
        if (x < SpriteTable.cameraX) {
            return intTable[2] != 0;
        }
        if (x > SpriteTable.cameraX + SpriteTable.viewWidth) {
            return intTable[2] != 0;
        }
        if (y < SpriteTable.cameraY) {
            return intTable[2] != 0;
        }
        if (y <= SpriteTable.cameraY + SpriteTable.viewHeight + intTable[46]) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    public static void showCommand(String text) {
        // Blocking dialog whose single close item sends intTable[52].
        dialog.setContent(text, null, new MenuItem(StringTable.closeLabel, instance, intTable[52], null), null);
        activePopup = dialog;
        dialog.blocking = intTable[0] != 0;
    }

    private static void initStrings() {
        // Fills the path, label and key strings through decodeString. intTableData comes last and
        // must be set before decodeConstants runs in the static block. A checksum mismatch leaves
        // a field empty rather than throwing.
        platformPropertyKey = decodeString(new byte[] {});
        platformPrefix = decodeString(new byte[] {});
        tileImagePrefix = decodeString(new byte[] {});
        imageSuffix = decodeString(new byte[] {});
        logoImagePath = decodeString(new byte[] {});
        headerImagePrefix = decodeString(new byte[] {});
        recordName = decodeString(new byte[] {
            -114, 51, 10, 1, -118, -72, -6, 108, 14, -122,
            0, -12
        });
        statusPrefix = decodeString(new byte[] {});
        statusSuffixFull = decodeString(new byte[] {});
        statusSuffixDemo = decodeString(new byte[] {});
        layerImagePrefix = decodeString(new byte[] {});
        layerAltImagePath = decodeString(new byte[] {});
        layer3AltImagePath = decodeString(new byte[] {});
        scrollImagePath = decodeString(new byte[] {});
        overlayImagePath = decodeString(new byte[] {});
        altScrollImagePath = decodeString(new byte[] {});
        altOverlayImagePath = decodeString(new byte[] {});
        lowScrollImagePath = decodeString(new byte[] {});
        countdownPrefix = decodeString(new byte[] {});
        labelPrefix = decodeString(new byte[] {});
        imagePathPrefixMode2 = decodeString(new byte[] {});
        imagePathPrefixMode1 = decodeString(new byte[] {});
        effectImagePrefix = decodeString(new byte[] {});
        testMenuLabel1 = decodeString(new byte[] {});
        testMenuLabel2 = decodeString(new byte[] {});
        intTableData = decodeString(new byte[] {});
    }

    @Override
    protected final void setFocus(int key) {
        lastKey = intTable[2];
        switch (key) {
            case -39:
            case -2:
                keyHeld[intTable[23]] = intTable[2] != 0;
                return;
            case -38:
            case -1:
                keyHeld[intTable[1]] = intTable[2] != 0;
                return;
            case -22:
            case -7:
                keyHeld[intTable[32]] = intTable[2] != 0;
                keyReleasedFlags[intTable[32]] = intTable[0] != 0;
                return;
            case -21:
            case -6:
                keyHeld[intTable[25]] = intTable[2] != 0;
                keyReleasedFlags[intTable[25]] = intTable[0] != 0;
                return;
            case -5:
            case 10:
                keyHeld[intTable[8]] = intTable[2] != 0;
                keyReleasedFlags[intTable[8]] = intTable[0] != 0;
                return;
            case -4:
                keyHeld[intTable[21]] = intTable[2] != 0;
                return;
            case -3:
                keyHeld[intTable[18]] = intTable[2] != 0;
                return;
            case 35:
                keyHeld[intTable[24]] = intTable[2] != 0;
                keyReleasedFlags[intTable[24]] = intTable[0] != 0;
                return;
            case 42:
                keyHeld[intTable[14]] = intTable[2] != 0;
                keyReleasedFlags[intTable[14]] = intTable[0] != 0;
                return;
            case 48:
                keyHeld[intTable[2]] = intTable[2] != 0;
                keyReleasedFlags[intTable[2]] = intTable[0] != 0;
                return;
            case 49:
                // Digit releases use the same check as their presses: main scene, playing, chat
                // hidden. Otherwise the release leaves the flags untouched.
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible) {
                    keyHeld[intTable[0]] = intTable[2] != 0;
                    keyReleasedFlags[intTable[0]] = intTable[0] != 0;
                }
                return;
            case 50:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible) {
                    keyHeld[intTable[1]] = intTable[2] != 0;
                    keyReleasedFlags[intTable[1]] = intTable[0] != 0;
                }
                return;
            case 51:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible) {
                    keyHeld[intTable[13]] = intTable[2] != 0;
                    keyReleasedFlags[intTable[13]] = intTable[0] != 0;
                }
                return;
            case 52:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible) {
                    keyHeld[intTable[18]] = intTable[2] != 0;
                    keyReleasedFlags[intTable[18]] = intTable[0] != 0;
                }
                return;
            case 53:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible) {
                    keyHeld[intTable[8]] = intTable[2] != 0;
                    keyReleasedFlags[intTable[8]] = intTable[0] != 0;
                }
                break;
            case 54:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible) {
                    keyHeld[intTable[21]] = intTable[2] != 0;
                    keyReleasedFlags[intTable[21]] = intTable[0] != 0;
                }
                return;
            case 55:
                keyHeld[intTable[15]] = intTable[2] != 0;
                keyReleasedFlags[intTable[15]] = intTable[0] != 0;
                return;
            case 56:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible) {
                    keyHeld[intTable[23]] = intTable[2] != 0;
                    keyReleasedFlags[intTable[23]] = intTable[0] != 0;
                }
                return;
            case 57:
                keyHeld[intTable[34]] = intTable[2] != 0;
                keyReleasedFlags[intTable[34]] = intTable[0] != 0;
                return;
            default:
                break;
        }
    }

    public static boolean isPointerInRect(int x, int y, int w, int h) {
        // Same screen-space test as isPointerIn.
        if (!pointerDown && !anyPressed) {
            return intTable[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    public static Image loadImage(String name) {
        // Picks the path prefix from Config.imageMode: modes intTable[1] and intTable[0] each
        // prepend their own prefix, and any other mode prepends ScaledGraphics.resourcePath.
        // Image.createImage throws for a missing resource, and that is swallowed, so callers
        // receive null and must check for it.
        String path;
        if (Config.imageMode == intTable[1]) {
            path = imagePathPrefixMode2.concat(String.valueOf(name));
        } else if (Config.imageMode == intTable[0]) {
            path = imagePathPrefixMode1.concat(String.valueOf(name));
        } else {
            path = new StringBuilder("").append(ScaledGraphics.resourcePath).append(name).toString();
        }
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
        }
        return image;
    }

    public final void showChoice(String s, String s1, short value, String s2, String s3) {
        // Packs value and then s2 into a SyncVector that rides on the confirm item with action
        // intTable[55]; the cancel item sends intTable[52].
        SyncVector data;
        (data = new SyncVector()).addElement(value);
        data.addElement(s2);
        dialog.setContent(s3, new MenuItem(s, this, intTable[55], data), null, new MenuItem(s1, this, intTable[52], null));
        activePopup = dialog;
    }

    public static void resetKeys() {
        // Clears the pressed flags and anyPressed; the held flags are left to resetKeyHandled.
        for (int i = intTable[2]; i < intTable[27]; i++) {
            keyPressedFlags[i] = intTable[2] != 0;
        }
        anyPressed = intTable[2] != 0;
    }

    public static void resetKeyHandled() {
        // Clears the held flags; the pressed flags are left to resetKeys.
        for (int i = intTable[2]; i < intTable[27]; i++) {
            keyHeld[i] = intTable[2] != 0;
        }
    }

    @Override
    protected final void setSize(int x, int y) {
        // Pointer press, as written: assigns pointerDown and touchMoved from intTable[0], stamps
        // lastInputTime for inputSettled and the idle check, and records the press point as both
        // the start and the current position. setOrigin measures drag distance from this start.
        pointerDown = intTable[0] != 0;
        touchMoved = intTable[0] != 0;
        lastInputTime = System.currentTimeMillis();
        touchStartX = x;
        touchStartY = y;
        pointerX = x;
        pointerY = y;
    }

    public static void clearInputs() {
        // Switches the text fields to input mode intTable[51] and closes the popup. The null
        // checks allow calls made before initScenes has created the panels.
        if (textPanel != null) {
            textPanel.textBox.setInputMode(intTable[51]);
        }
        if (inputPanel != null) {
            inputPanel.firstOption.setInputMode(intTable[51]);
            inputPanel.secondOption.setInputMode(intTable[51]);
        }
        activePopup = null;
    }

    public static GameCanvas getInstance() {
        // Creates the canvas on first use; the constructor also stores itself in instance.
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    public final void pauseGame() {
        // Assigns paused from intTable[2] and ready from intTable[0]; the run loop calls resetGame
        // on its next frame once ready is set.
        paused = intTable[2] != 0;
        ready = intTable[0] != 0;
    }

    @Override
    protected final void setState(int key) {
        // Key press: stamps lastInputTime and remembers the key in lastKey when it falls in
        // intTable[36]..intTable[41] or intTable[42]..intTable[43], or equals one of four listed
        // entries. An open popup takes the key and lastKey is reset. Otherwise currentScene, which
        // must be non-null here, gets onResize(key) before the flags are set.
        lastInputTime = System.currentTimeMillis();
        if (key >= intTable[36] && key <= intTable[41] || key >= intTable[42] && key <= intTable[43]
                || key == intTable[14] || key == intTable[23] || key == intTable[32] || key == intTable[44]) {
            lastKey = key;
        }
        if (activePopup != null) {
            activePopup.onKey(key);
            lastKey = intTable[2];
            return;
        }
        currentScene.onResize(key);
        switch (key) {
            case -39:
            case -2:
                if (currentScene instanceof SpriteTable) {
                    Player.getLocal();
                }
                keyHeld[intTable[23]] = intTable[0] != 0;
                keyPressedFlags[intTable[23]] = intTable[0] != 0;
                return;
            case -38:
            case -1:
                if (currentScene instanceof SpriteTable) {
                    Player.getLocal();
                }
                keyHeld[intTable[1]] = intTable[0] != 0;
                keyPressedFlags[intTable[1]] = intTable[0] != 0;
                return;
            case -22:
            case -7:
                keyHeld[intTable[32]] = intTable[0] != 0;
                keyPressedFlags[intTable[32]] = intTable[0] != 0;
                return;
            case -21:
            case -6:
                keyHeld[intTable[25]] = intTable[0] != 0;
                keyPressedFlags[intTable[25]] = intTable[0] != 0;
                return;
            case -5:
            case 10:
                // The fire key goes to a visible chat input first and sets no flags. Otherwise it
                // opens the Config menu when the world is not busy, then sets the fire slot flags.
                if (ChatInput.getInstance().visible) {
                    ChatInput.getInstance().handle(intTable[45], null);
                    return;
                }
                if (currentScene instanceof SpriteTable) {
                    Player.getLocal();
                }
                if (!SpriteTable.isBusy()) {
                    Config.showMenu(intTable[2] != 0);
                }
                keyHeld[intTable[8]] = intTable[0] != 0;
                keyPressedFlags[intTable[8]] = intTable[0] != 0;
                return;
            case -4:
                if (currentScene instanceof SpriteTable) {
                    Player.getLocal();
                }
                keyHeld[intTable[21]] = intTable[0] != 0;
                keyPressedFlags[intTable[21]] = intTable[0] != 0;
                return;
            case -3:
                if (currentScene instanceof SpriteTable) {
                    Player.getLocal();
                }
                keyHeld[intTable[18]] = intTable[0] != 0;
                keyPressedFlags[intTable[18]] = intTable[0] != 0;
                return;
            case 35:
                keyHeld[intTable[24]] = intTable[0] != 0;
                keyPressedFlags[intTable[24]] = intTable[0] != 0;
                return;
            case 42:
                keyHeld[intTable[14]] = intTable[0] != 0;
                keyPressedFlags[intTable[14]] = intTable[0] != 0;
                return;
            case 48:
                keyHeld[intTable[2]] = intTable[0] != 0;
                keyPressedFlags[intTable[2]] = intTable[0] != 0;
                return;
            case 49:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible) {
                    keyHeld[intTable[0]] = intTable[0] != 0;
                    keyPressedFlags[intTable[0]] = intTable[0] != 0;
                }
                return;
            case 50:
                // Digits 2, 4, 5, 6 and 8 are also blocked while SpriteTable.movementLocked is
                // set; digits 1 and 3 are not.
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible
                        && !SpriteTable.movementLocked) {
                    keyHeld[intTable[1]] = intTable[0] != 0;
                    keyPressedFlags[intTable[1]] = intTable[0] != 0;
                }
                return;
            case 51:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible) {
                    keyHeld[intTable[13]] = intTable[0] != 0;
                    keyPressedFlags[intTable[13]] = intTable[0] != 0;
                }
                return;
            case 52:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible
                        && !SpriteTable.movementLocked) {
                    keyHeld[intTable[18]] = intTable[0] != 0;
                    keyPressedFlags[intTable[18]] = intTable[0] != 0;
                }
                return;
            case 53:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible
                        && !SpriteTable.movementLocked) {
                    keyHeld[intTable[8]] = intTable[0] != 0;
                    keyPressedFlags[intTable[8]] = intTable[0] != 0;
                }
                break;
            case 54:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible
                        && !SpriteTable.movementLocked) {
                    keyHeld[intTable[21]] = intTable[0] != 0;
                    keyPressedFlags[intTable[21]] = intTable[0] != 0;
                }
                return;
            case 55:
                keyHeld[intTable[15]] = intTable[0] != 0;
                keyPressedFlags[intTable[15]] = intTable[0] != 0;
                return;
            case 56:
                if (currentScene == SpriteTable.mainScene && playing && !ChatInput.getInstance().visible
                        && !SpriteTable.movementLocked) {
                    keyHeld[intTable[23]] = intTable[0] != 0;
                    keyPressedFlags[intTable[23]] = intTable[0] != 0;
                }
                return;
            case 57:
                keyHeld[intTable[34]] = intTable[0] != 0;
                keyPressedFlags[intTable[34]] = intTable[0] != 0;
                return;
            default:
                break;
        }
    }

    public static void showWithOptions(String s, int i, Object o, int i1, Object o1) {
        // Builds three items: a select item and a blank-labelled item that both send action i with
        // data o, and a cancel item that sends i1 with o1.
        labelPrefix.concat(String.valueOf(i1));
        dialog.setContent(s, new MenuItem(StringTable.selectLabel, instance, i, o), new MenuItem("", instance, i, o),
                new MenuItem(StringTable.cancelLabel, instance, i1, o1));
        activePopup = dialog;
    }

    public static boolean fullScreen;
    public static int repaintTick;
    public static int suspendedSeconds;
    public static void resetPointer() {
        // Clears the three pointer flags with plain literals; positions, touchPoints and
        // lastInputTime are left as they were.
        pointerDown = false;
        anyPressed = false;
        touchMoved = false;
    }
}
