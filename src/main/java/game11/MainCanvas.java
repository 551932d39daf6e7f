/*
 * Runs the game canvas: the constructor and initScreens set up screen metrics, images and the
 * shared screens, then the thread started by startThread runs a paced loop in run that ticks
 * timers, updates the current screen or overlay and asks GameCanvas to repaint. paint draws the
 * screen, then the message banner, the overlay or dialog box and the countdown on top. Key and
 * pointer callbacks only record state in static arrays and coordinates, which screens read through
 * inRect, inBounds and the key slot arrays and reset with clearKeys and clearDrawn. handle turns
 * button codes into ServerCommands requests or screen changes, the show methods install
 * noticeScreen as currentOverlay, and loadLevelLayers computes the parallax layout that
 * paintBackground draws.
 */
package game11;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends ScreenBase implements Callback, Runnable {
    /**
     * Together with the active-screen and chat-panel checks, gates digit keys 1 to 6 and 8 in
     * onKeyPress and onKeyRelease; 0, 7 and 9 ignore it.
     */
    public static boolean musicEnabled;
    private static String centerImageAltPath;
    public static boolean optionEnabled;
    private static boolean layersReady;
    /**
     * Pixel width of each loaded layer image, used as both the tile step and the scroll modulus in
     * paintBackground; entries stay zero for layers whose image did not load.
     */
    private static int[] layerWidths;
    /**
     * Positions of the pointer effect slots claimed by tryAddPointer; loadPointerImages allocates
     * these arrays only when not headless.
     */
    private static int[] pointerEffectX;
    private static String altLayerImagePath;
    private static String imagePathPrefixB;
    private static String menuItemLabelA;
    /**
     * Background image per layer; the whole array is null after clearImages or a plain-background
     * load, and single entries are null when a level has no image id for that layer or the load
     * failed.
     */
    private static Image[] layerImages;
    /**
     * Last key code from the accepted set in onKeyPress; reset on every key release and after an
     * overlay consumes a press.
     */
    public static int lastKey;
    public static TextDialog textScreen;
    private static String platformPrefix;
    /**
     * One-shot press flags: set in onKeyPress and cleared only by clearKeys, so a press stays
     * visible to readers until the consumer clears it, even after release.
     */
    public static boolean[] keyTriggered;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Incremented once per loop pass and wrapped to intTable[2] after it exceeds intTable[11];
     * spinner frames, shake flashing and floating image movement all derive from it.
     */
    public static int frameCounter;
    /**
     * True from onPointerPressed until onPointerReleased.
     */
    public static boolean pointerDown;
    public static MainMenuScreen2 mainMenu;
    private static int centerImageY;
    public static boolean updateFlag;
    /**
     * Lowered by intTable[0] per loop pass while positive and never pushed below zero by run.
     */
    public static int shakeTimer;
    /**
     * Computed once in the constructor from a system property; showVersion appends a version
     * suffix only when it is set.
     */
    private static boolean platformMatch;
    public static int pointerY;
    private static int[] layerShifts;
    /**
     * Set in onKeyRelease only for keys that have a release slot; the codes that share slots with
     * -1, -2, -3 and -4 clear the held flag without setting this.
     */
    private static boolean[] keyReleased;
    /**
     * Shared menu list: updated and painted only when no overlay is showing and it reports
     * animating; several handle cases replace its items or read selectedIndex.
     */
    public static ScrollMenu dialogBox;
    private static String countdownPrefix;
    public static boolean hasPointerUpper;
    public static boolean slowBlinkOn;
    private static String imageSuffix;
    /**
     * Time of the last blinkOn pulse; lastSlowBlinkTime plays the same role for slowBlinkOn.
     */
    private static long lastBlinkTime;
    private static Image[] pointerImages;
    /**
     * Set by pauseGame and consumed on the loop thread, where run calls resetGame and resetGame
     * clears it.
     */
    private boolean resetPending;
    /**
     * Static, so the constructor loads it only once; indexed by effect slot and then by animation
     * frame.
     */
    private static Image[][] touchEffectImages;
    /**
     * Height of the first touch button image, hudLeft being its width; both are set only in touch
     * mode.
     */
    public static int hudTop;
    // never changes; only read by the guards at the top of each method
    private static int opaque;
    private static int[] pointerEffectFrame;
    private static String raisedFloatingImagePath;
    /**
     * While set, paintBackground flashes the view and tickTimers counts musicTimer down until it
     * clears this flag.
     */
    public static boolean shaking;
    /**
     * Shared ticker that every show method fills with setLines and installs as currentOverlay.
     */
    public static TextTicker noticeScreen;
    private static String touchButtonImagePrefix;
    /**
     * Wrapper whose graphics field is replaced with the Graphics of each paint call, so it only
     * draws validly during paint.
     */
    private ScaledGraphics screenGraphics = new ScaledGraphics();
    private static String altTopLayerImagePath;
    /**
     * Per-instance positions for the touch effect slots; advanceTouchEffects drifts them each step
     * while the slot is active.
     */
    private int[] touchEffectX;
    // numeric constants decoded from numberData at class load
    private static int[] intTable;
    public static boolean versionVariant;
    public static int spareValue;
    /**
     * X of each floating image copy; loadLevelLayers sets the array length (more copies for level
     * intTable[1]) and scrollLayers advances and wraps the values.
     */
    private static int[] floatingX;
    public static int halfWidth;
    public static MainMenuScreen homeScreen;
    public static Image iconImage;
    /**
     * Level id last given to loadLevelLayers; it picks the layer images, background color and
     * drawing branch in paintBackground.
     */
    public static int backgroundLevel;
    private static String touchEffectImagePrefix;
    private static String pointerImagePrefix;
    /**
     * One-frame pulse raised by run about every 780 ms; slowBlinkOn pulses the same way about
     * every 7800 ms.
     */
    public static boolean blinkOn;
    public static int hudLeft;
    public static volatile int sharedState;
    private static String platformPropertyKey;
    private static int altLayer0Y;
    /**
     * When set, no touch, pointer or layer images are loaded and the effect methods return early;
     * the constructor can turn it on from a record store value when not in touch mode.
     */
    public static boolean headless;
    private static String centerImagePath;
    public static long currentSecondTick;
    private static int altLayer1Y;
    public static boolean extraToggle;
    public static boolean hasPointerLower;
    /**
     * Modal layer: while non-null it takes every key press, and its update and paint run instead
     * of the dialog box's; the show methods set it and clearInputs or several handle cases null
     * it.
     */
    public static Actor2 currentOverlay;
    public static long lastSecondTick;
    /**
     * In touch mode the constructor fills this with the touch button images.
     */
    public static Image[] loadingImages;
    public static boolean running;
    private static String layerImagePrefix;
    private static String spinnerImagePath;
    private static String versionPrefix;
    /**
     * Set by the constructor on devices that report pointer events; it decides whether touch
     * buttons load and how some level layers are positioned.
     */
    public static boolean touchMode;
    private static int layer1Y;
    /**
     * Seconds left: run lowers it once per second while positive and calls
     * GameRuntime.onCountdownFinished when it reaches zero; paint draws the countdown widgets only
     * while it is positive.
     */
    public static int countdown;
    private static String promptPrefix;
    public static Wrapper wrapper;
    private static String floatingImageAltPath;
    /**
     * Set on each press and cleared in onPointerDragged once the pointer moves intTable[14] or
     * more from the press point on either axis.
     */
    public static boolean advancedTouch;
    /**
     * Time of the last key or pointer press; canTap and the idle shutdown in run both measure from
     * it.
     */
    private static long lastInputTime;
    /**
     * Height of the sky band painted before the layers in the first level band, and the base for
     * center and floating image positions.
     */
    private static int skyHeight;
    /**
     * Set on pointer release and cleared by clearKeys, so the hit tests keep reporting the release
     * position until the consumer clears keys.
     */
    public static boolean clearKeyFlag;
    public static Image[] extraImages;
    private static Image floatingImage;
    private static String versionSuffixA;
    private static int[] floatingY;
    private int[] touchEffectFrame;
    private static int centerImageX;
    private static int layer0Y;
    /**
     * Held key state: true from press until release, also wiped all at once by clearDrawn.
     */
    public static boolean[] keyPressedSlots;
    private static String imagePathPrefixA;
    public static int pressY;
    private static Image spinnerImage;
    public static Image bannerImage;
    /**
     * Index of the touchTrail entry written last; onPointerDragged advances it and wraps it to
     * intTable[2] once it passes intTable[13].
     */
    private static int touchIndex;
    private static int[] pointerEffectY;
    /**
     * onKeyPress calls onInput on this whenever no overlay is up, so a screen must be set before
     * key events arrive.
     */
    public static BattleTargetMenu currentScreen;
    private static int backgroundColor;
    public static int pointerX;
    private static String numberData;
    private static String floatingImagePath;
    /**
     * When set, run skips currentScreen.reset and paint skips render, while overlays keep updating
     * and painting.
     */
    public static boolean screenPaused;
    private static int layer2Y;
    public static TitleScreen titleScreen;
    public static int pressX;
    private static int layer3Y;
    public static ChoiceDialog inputScreen;
    /**
     * Assigned by the constructor before its image loading finishes, and passed as the callback to
     * Buttons built in static methods.
     */
    public static MainCanvas instance;
    public static WidgetRenderer widgetRenderer;
    public static int musicTimer;
    private static String versionSuffixB;
    private static String headlessRecordKey;
    public static int halfHeight;
    private static long lastSlowBlinkTime;
    private static String menuItemLabelB;
    /**
     * Ring buffer of recent drag positions written by onPointerDragged at touchIndex.
     */
    private static Position[] touchTrail;
    private static Image centerImage;
    private int[] touchEffectY;

    static {
        // initStrings has to come first because initNumbers parses numberData, which initStrings
        // sets, and every initializer after these two indexes intTable.
        initStrings();
        initNumbers();
        headless = intTable[2] != 0;
        musicEnabled = intTable[0] != 0;
        versionVariant = intTable[0] != 0;
        shaking = intTable[2] != 0;
        touchMode = intTable[2] != 0;
        // The three key arrays share length intTable[27], the same bound clearKeys and clearDrawn
        // loop over.
        keyTriggered = new boolean[intTable[27]];
        keyReleased = new boolean[intTable[27]];
        keyPressedSlots = new boolean[intTable[27]];
        touchTrail = new Position[intTable[18]];
        dialogBox = new ScrollMenu();
        new SyncVector();
        touchIndex = intTable[2];
        loadingImages = new Image[intTable[1]];
        backgroundLevel = intTable[9];
        lastInputTime = 0L;
        new SyncVector();
        optionEnabled = intTable[2] != 0;
    }

    public MainCanvas() {
        // Full-screen mode is set and this screen is registered with GameCanvas before the size is
        // read, so every layout value below uses the size reported after that.
        GameCanvas.instance.setFullScreenMode(intTable[0] != 0);
        GameCanvas.instance.setScreen(this);
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        // halfWidth and halfHeight divide by intTable[1]; initScreens recomputes them the same
        // way.
        halfWidth = screenWidth / intTable[1];
        halfHeight = screenHeight / intTable[1];
        String property;
        // indexOf returning 0 means the property starts with platformPrefix; a missing property
        // gives null and takes the second branch, and either branch yields the low bit of a table
        // constant.
        platformMatch = (property = System.getProperty(platformPropertyKey)) != null && property.indexOf(platformPrefix) == 0
                ? (intTable[0] & 1) != 0 : (intTable[2] & 1) != 0;
        // Only pointer devices get touchMode and the two width flags: hasPointerLower needs a
        // width of at least intTable[3], hasPointerUpper a width below intTable[4], so a width
        // between them sets both.
        if (GameCanvas.instance.hasPointerEvents()) {
            touchMode = intTable[0] != 0;
            if (screenWidth >= intTable[3]) {
                hasPointerLower = intTable[0] != 0;
            }
            if (screenWidth < intTable[4]) {
                hasPointerUpper = intTable[0] != 0;
            }
        }
        noticeScreen = new TextTicker();
        // Screens no taller than intTable[5] switch WidgetRenderer's border width and
        // BattleTargetMenu's attack offset to alternate constants.
        if (screenHeight <= intTable[5]) {
            WidgetRenderer.borderWidth = intTable[6];
            BattleTargetMenu.attackOffset = intTable[7];
        }
        wrapper = new Wrapper();
        instance = this;
        System.gc();
        widgetRenderer = new WidgetRenderer();
        if (!headless) {
            // The null guard makes the static image table load only once per process, while the
            // position and frame arrays below are rebuilt for each instance.
            if (touchEffectImages == null) {
                touchEffectImages = new Image[intTable[1]][intTable[8]];
                for (int i2 = intTable[2]; i2 < intTable[1]; i2++) {
                    for (int i3 = intTable[2]; i3 < intTable[8]; i3++) {
                        // Each file name is the prefix, the slot index, the frame index and the
                        // suffix; a failed load leaves null, as loadImage returns null on any
                        // error.
                        touchEffectImages[i2][i3] = loadImage(new StringBuilder(touchEffectImagePrefix).append(i2).append(i3).append(imageSuffix).toString());
                    }
                }
            }
            this.touchEffectX = new int[intTable[1]];
            this.touchEffectY = new int[intTable[1]];
            this.touchEffectFrame = new int[intTable[1]];
            // Both slots start at intTable[9], the value that advanceTouchEffects and
            // drawTouchEffects skip as inactive and that tryAddTouch requires before claiming a
            // slot.
            this.touchEffectFrame[intTable[2]] = this.touchEffectFrame[intTable[0]] = intTable[9];
        }
        // This and the touch effect block above test headless as set by the static initializer;
        // the record store read that can turn headless on comes later.
        loadPointerImages();
        StringTable.setLanguage(intTable[2]);
        TileMap.loadImages();
        spinnerImage = loadImage(spinnerImagePath);
        // Touch mode loads intTable[1] button images and takes hudLeft and hudTop from the first;
        // without touch, a stored value equal to intTable[0] under headlessRecordKey switches
        // headless on.
        if (touchMode) {
            for (int i4 = intTable[2]; i4 < intTable[1]; i4++) {
                loadingImages[i4] = loadImage(new StringBuilder(touchButtonImagePrefix).append(i4).append(imageSuffix).toString());
            }
            hudLeft = ScaledGraphics.getImageWidth(loadingImages[intTable[2]]);
            hudTop = ScaledGraphics.getImageHeight(loadingImages[intTable[2]]);
            ScaledGraphics.getImageWidth(loadingImages[intTable[0]]);
            ScaledGraphics.getImageHeight(loadingImages[intTable[0]]);
        } else if (RMS.readValue(headlessRecordKey) == intTable[0]) {
            headless = intTable[0] != 0;
        }
        SpriteCache.loadImages();
        if (GameCanvas.instance.hasPointerEvents()) {
            new SyncVector();
        }
        BattleTargetMenu.updateOffset();
        homeScreen = new MainMenuScreen();
    }

    /**
     * Refreshes the cached size, then builds the shared title, menu, text and choice screens;
     * clearInputs null-checks textScreen and inputScreen because they exist only after this runs,
     * and handle's case 2042002 calls it again to replace them.
     */
    public static void initScreens() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        halfWidth = screenWidth / intTable[1];
        halfHeight = screenHeight / intTable[1];
        titleScreen = new TitleScreen();
        mainMenu = new MainMenuScreen2();
        new MenuScreen();
        textScreen = new TextDialog();
        inputScreen = new ChoiceDialog();
    }

    /**
     * While shaking, each call lowers musicTimer by intTable[0] and clears shaking once it drops
     * below zero; with musicTimer at 2 and a step of 1, calls leave 1, 0 and -1, and the third
     * call ends the shake.
     */
    public static void tickTimers() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (shaking && (musicTimer -= intTable[0]) < 0) {
            shaking = intTable[2] != 0;
        }
    }

    /**
     * Starts run on a new thread; paint is called by the platform, so the loop and paint work on
     * the same static fields from different threads.
     */
    public final void startThread() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        new Thread(this).start();
    }

    /**
     * Claims a pointer effect slot: the one at intTable[2] when its frame holds the idle value
     * intTable[9], otherwise the one at intTable[0]; if that slot is also busy the arrays stay
     * unchanged and the early result is returned. Headless returns first because loadPointerImages
     * never allocates these arrays in that mode.
     */
    public static boolean tryAddPointer(int x, int y) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (headless) {
            return intTable[2] != 0;
        }
        int i2 = pointerEffectFrame[intTable[2]] == intTable[9] ? intTable[2] : intTable[0];
        if (pointerEffectFrame[i2] != intTable[9]) {
            return intTable[2] != 0;
        }
        // A claimed slot restarts at frame intTable[2] at the given point.
        pointerEffectFrame[i2] = intTable[2];
        pointerEffectX[i2] = x;
        pointerEffectY[i2] = y;
        return intTable[0] != 0;
    }

    /**
     * Unlike tryAddPointer, the slot follows side instead of availability: side equal to
     * intTable[0] uses slot intTable[2] and any other side uses slot intTable[0]; a busy slot is
     * not replaced, so a touch during a running effect on that side is dropped.
     */
    public final boolean tryAddTouch(int side, int x, int y) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (headless) {
            return intTable[2] != 0;
        }
        int slot = side == intTable[0] ? intTable[2] : intTable[0];
        if (this.touchEffectFrame[slot] != intTable[9]) {
            return intTable[2] != 0;
        }
        this.touchEffectFrame[slot] = intTable[2];
        this.touchEffectX[slot] = x;
        this.touchEffectY[slot] = y;
        return intTable[0] != 0;
    }

    @Override
    public final void handle(int code, Object obj) {
        int i2 = opaque;
        if (i2 != opaque) {
            i2 = i2;
        }
        // Most cases read the text fields or obj, call clearInputs (which also closes
        // currentOverlay) and send one ServerCommands request; obj must hold the type each case
        // casts it to.
        switch (code) {
            case 1608:
                // Both fields are read before clearInputs runs; cases 1608 and 16081 differ only
                // in the trailing byte they send.
                ServerCommands.getInstance().sendNamedByte(inputScreen.firstField.getText(), inputScreen.secondField.getText(), (byte) intTable[2]);
                clearInputs();
                return;
            case 1700:
                // Ends with break rather than return, so the SessionController comparisons after
                // the switch also run for this code.
                ServerCommands.getInstance().sendShortStringByte((short) intTable[12], textScreen.panel.getText(), (byte) Level2.sessionTag);
                clearInputs();
                break;
            case 2024:
                GameLauncher.instance.prepareBuffer();
                return;
            case 8880:
                clearInputs();
                homeScreen.enter();
                return;
            case 8881:
                // obj is cast to a String for Utils.openUrl, then the overlay is closed.
                Utils.openUrl((String) obj);
                currentOverlay = null;
                return;
            case 8882:
                currentOverlay = null;
                return;
            case 8883: {
                // Reads a Short and a String back from indexes intTable[2] and intTable[0], the
                // shape of the vector showTwoChoice builds with its code first and its text
                // second.
                short shortValue = (Short) ((SyncVector) obj).elementAt(intTable[2]);
                Utils.reportCode((String) ((SyncVector) obj).elementAt(intTable[0]), shortValue);
                currentOverlay = null;
                return;
            }
            case 8884:
                clearInputs();
                mainMenu.enter();
                return;
            case 8885:
                GameMidlet.instance.notifyDestroyed();
                // The application is told it is destroyed before System.exit is called with
                // intTable[9].
                System.exit(intTable[9]);
                return;
            case 8886:
                // Asks before quitting: the quit button uses id intTable[58] and the cancel button
                // intTable[52].
                showChoice(StringTable.quitQuestion, new Button(StringTable.quitLabel, instance, intTable[58], null), new Button(StringTable.cancelLabel, instance, intTable[52], null));
                return;
            case 8887: {
                clearInputs();
                int intValue = (Integer) obj;
                ServerCommands.getInstance().sendAmountA(intValue);
                return;
            }
            case 8888: {
                int intValue = (Integer) obj;
                ServerCommands.getInstance().sendAmountB(intValue);
                clearInputs();
                return;
            }
            case 8889: {
                String str = (String) obj;
                clearInputs();
                ServerCommands.getInstance().sendTag(str);
                return;
            }
            case 8890:
                clearInputs();
                ServerCommands.getInstance().sendCountE((Integer) obj);
                return;
            case 8891:
                // Sends intTable[2] instead of a chosen count and closes the overlay without
                // clearInputs.
                ServerCommands.getInstance().sendCountE(intTable[2]);
                currentOverlay = null;
                return;
            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                GameRuntime.openExtras();
                return;
            case 9996:
                // Codes 9996 and 10792 both enter a fresh GameScreen2.
                new GameScreen2().enter();
                return;
            case 10792:
                new GameScreen2().enter();
                return;
            case 16081:
                ServerCommands.getInstance().sendNamedByte(inputScreen.firstField.getText(), inputScreen.secondField.getText(), (byte) intTable[0]);
                clearInputs();
                return;
            case 88810: {
                int intValue = (Integer) obj;
                clearInputs();
                ServerCommands.getInstance().sendCountB(intValue);
                return;
            }
            case 88811:
                clearInputs();
                ServerCommands.getInstance().sendStartGame();
                return;
            case 88812: {
                Actor actor = (Actor) obj;
                clearInputs();
                ServerCommands.getInstance().sendCountF(actor.id);
                return;
            }
            case 88813: {
                clearInputs();
                Post[] posts = (Post[]) obj;
                ServerCommands.getInstance().sendUnits(posts);
                return;
            }
            case 88814: {
                Post[] posts = (Post[]) obj;
                clearInputs();
                ServerCommands.getInstance().sendUnitGroup(posts);
                return;
            }
            case 88815:
                Level2.getInstance();
                Level2.refresh();
                return;
            case 88816:
                ServerCommands.getInstance().sendStringPair(inputScreen.firstField.getText(), inputScreen.secondField.getText());
                clearInputs();
                return;
            case 88817:
                if (Actor.current().renderer != null) {
                    // With a renderer, the request carries its owner's id; otherwise intTable[2]
                    // stands in that position, and both forms send the dialog's current selection.
                    ServerCommands.getInstance().sendFourBytes((byte) intTable[2], Actor.current().renderer.owner.id, dialogBox.selectedIndex, intTable[2]);
                    return;
                }
                ServerCommands.getInstance().sendFourBytes((byte) intTable[2], intTable[2], dialogBox.selectedIndex, intTable[2]);
                return;
            case 88818: {
                short shortValue = (Short) obj;
                ServerCommands.getInstance().sendShortString(shortValue, textScreen.panel.getText());
                clearInputs();
                return;
            }
            case 88819: {
                short shortValue = (Short) obj;
                ServerCommands.getInstance().sendShortB(shortValue);
                Level2.getInstance().closeMenu();
                return;
            }
            case 88820: {
                String[] strArr = (String[]) obj;
                // Without a renderer for the current actor the code does nothing; a list of at
                // most intTable[0] entries sends the selection at once instead of opening a
                // submenu.
                if (Actor.current().renderer == null) {
                    return;
                }
                // The selection is boxed before setItems replaces the list, so each submenu button
                // carries the first-level choice as its payload.
                Integer integer = new Integer(dialogBox.selectedIndex);
                if (strArr.length <= intTable[0]) {
                    SpeechBubble.showBubble("", intTable[0], Actor.current().renderer);
                    ServerCommands.getInstance().sendFourBytes((byte) intTable[2], Actor.current().renderer.owner.id, integer.intValue(), intTable[2]);
                    return;
                }
                SyncVector items = new SyncVector();
                // Builds one button per entry from index intTable[0] onward, skipping the leading
                // entries; each has id intTable[59] and the saved selection.
                for (int index = intTable[2]; index < strArr.length - intTable[0]; index++) {
                    items.addElement(new Button(strArr[index + intTable[0]], instance, intTable[59], integer));
                }
                dialogBox.setItems(items);
                dialogBox.resetSelection();
                return;
            }
            case 88821: {
                int intValue = (Integer) obj;
                SpeechBubble.showBubble("", intTable[0], Actor.current().renderer);
                // obj carries the earlier choice as an Integer and dialogBox.selectedIndex the
                // current one, so both levels of a two-step menu go out together.
                ServerCommands.getInstance().sendFourBytes((byte) intTable[2], Actor.current().renderer.owner.id, intValue, dialogBox.selectedIndex);
                return;
            }
            case 88822:
                SpeechBubble.showBubble("", intTable[0], Actor.current().renderer);
                ServerCommands.getInstance().sendFourBytes((byte) intTable[2], Actor.current().renderer.owner.id, dialogBox.selectedIndex, intTable[2]);
                return;
            case 88823:
                showMessage(StringTable.message88823);
                return;
            case 88824:
                showMessage(StringTable.message88824);
                return;
            case 88825:
                showMessage(StringTable.message88825);
                return;
            case 88826:
                showMessage(StringTable.message88826);
                return;
            case 88827:
                showMessage(StringTable.message88827);
                return;
            case 88828:
                showMessage(StringTable.message88828);
                return;
            case 88829: {
                String input;
                // Empty input returns without clearInputs, leaving the text dialog open; otherwise
                // the request is sent and the modal please-wait title replaces the overlay.
                if ((input = textScreen.panel.getText()).equals("")) {
                    return;
                }
                ServerCommands.getInstance().sendStringInt(input, ((Integer) obj).intValue());
                showTitle(StringTable.pleaseWaitText);
                return;
            }
            case 88830: {
                int intValue = (Integer) obj;
                clearInputs();
                ServerCommands.getInstance().sendAmountO(intValue);
                return;
            }
            case 88831: {
                int intValue = (Integer) obj;
                clearInputs();
                ServerCommands.getInstance().sendAmountP(intValue);
                return;
            }
            case 88832: {
                String input = textScreen.panel.getText();
                clearInputs();
                // Empty input breaks out to the SessionController comparisons below instead of
                // returning.
                if (!input.equals("")) {
                    ServerCommands.getInstance().sendFlag(input);
                    return;
                }
                break;
            }
            case 88833: {
                String input = textScreen.panel.getText();
                clearInputs();
                if (!input.equals("")) {
                    try {
                        // Accepts 0 to the actor's balance: with a balance of 500, "600" and "-5"
                        // both get amountTooHighText, "500" is sent, and text that is not a number
                        // is dropped silently.
                        int amount = Integer.parseInt(input);
                        if (Actor.current().balance >= amount && amount >= 0) {
                            ServerCommands.getInstance().sendAmountQ(amount);
                            return;
                        }
                        DialogQueue.enqueueStyled(StringTable.amountTooHighText, intTable[31], BitmapFont.fontCaption);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            case 88834: {
                String input = textScreen.panel.getText();
                clearInputs();
                if (!input.equals("")) {
                    try {
                        int amount;
                        // Zero, negative and unparsable amounts are all dropped without a message.
                        if ((amount = Integer.parseInt(input)) <= 0) {
                            return;
                        }
                        ServerCommands.getInstance().sendAmountR(amount);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            case 88835: {
                // The slot index comes from obj as a String; unparsable quantity text leaves 0,
                // and only values strictly between 0 and the slot's count pass, so with a count of
                // 5 quantities 1 to 4 are sent and 5 shows invalidQuantityText.
                int slot = Integer.parseInt((String) obj);
                int quantity = 0;
                try { quantity = Integer.parseInt(textScreen.panel.getText()); } catch (Exception e1) {}
                currentOverlay = null;
                if (quantity > 0 && quantity < Actor.current().slots[slot].count) {
                    ServerCommands.getInstance().sendByteInt(slot, quantity);
                    return;
                }
                showMessage(StringTable.invalidQuantityText);
                return;
            }
            case 88836:
                // Switches the text panel to input mode intTable[21] and shows the value prompt
                // with a confirm button of id intTable[60].
                textScreen.panel.setInputMode(intTable[21]);
                textScreen.show(StringTable.enterValueText, new Button(StringTable.confirmLabel, instance, intTable[60], null), intTable[0]);
                return;
            case 88837: {
                String text = textScreen.panel.getText();
                clearInputs();
                try {
                    // Surrounding spaces are trimmed before parsing; unparsable text is dropped
                    // silently.
                    ServerCommands.getInstance().sendAmountU(Integer.parseInt(text.trim()));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 88838: {
                String firstText = inputScreen.firstField.getText().trim();
                String secondText = inputScreen.secondField.getText().trim();
                clearInputs();
                // Three outcomes: either field shorter than intTable[21] shows inputTooShortText,
                // unparsable text shows invalidNumberText, and a value below intTable[61] shows
                // valueTooLowText.
                if (firstText.length() >= intTable[21] && secondText.length() >= intTable[21]) {
                    try {
                        int firstValue = Integer.parseInt(firstText);
                        int secondValue = Integer.parseInt(secondText);
                        if (firstValue >= intTable[61] && secondValue >= intTable[61]) {
                            ServerCommands.getInstance().sendIntPair(firstValue, secondValue);
                            return;
                        }
                        showMessage(StringTable.valueTooLowText);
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
                String input = textScreen.panel.getText();
                clearInputs();
                try {
                    Integer.parseInt(input);
                    // Only parsable text goes on to a confirmation prompt whose accept buttons use
                    // id intTable[62] and carry the typed string; otherwise notANumberText is
                    // queued.
                    showRichPrompt(StringTable.confirmNumberText, intTable[62], input, intTable[52], null);
                    return;
                } catch (Exception e) {
                    DialogQueue.enqueueStyled(StringTable.notANumberText, intTable[31], BitmapFont.fontCaption);
                    return;
                }
            }
            case 88840: {
                Actor actor = (Actor) obj;
                clearInputs();
                ServerCommands.getInstance().sendCountC(actor.id);
                return;
            }
            case 88841: {
                Actor actor = (Actor) obj;
                clearInputs();
                ServerCommands.getInstance().sendCountD(actor.id);
                return;
            }
            case 88842:
                // Sends without clearing inputs, so any open overlay stays up.
                ServerCommands.getInstance().sendSignalF();
                return;
            case 88843: {
                String str7 = textScreen.panel.getText();
                clearInputs();
                // An empty name shows emptyNameText instead of sending.
                if (str7.equals("")) {
                    showMessage(StringTable.emptyNameText);
                    return;
                }
                ServerCommands.getInstance().sendServerName(str7);
                return;
            }
            case 888181: {
                short shortValue2 = (Short) obj;
                ServerCommands.getInstance().sendShortStringAlt(shortValue2, textScreen.panel.getText());
                clearInputs();
                return;
            }
            case 888361: {
                String text = textScreen.panel.getText();
                clearInputs();
                // Too-short text shows inputTooShortText; text long enough that does not parse
                // shows invalidNumberText.
                if (text.length() >= intTable[21] && !text.equals("")) {
                    try {
                        ServerCommands.getInstance().sendAmountS(Integer.parseInt(text));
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
                    clearInputs();
                    // clearInputs runs before parsing, so even unparsable obj text closes the
                    // overlay.
                    int amount = Integer.parseInt((String) obj);
                    ServerCommands.getInstance().sendAmountT(amount);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2042001:
                GameLauncher.instance.sendReport();
                return;
            case 2042002:
                currentOverlay = null;
                // Rebuilds every shared screen through initScreens before entering the GameScreen
                // singleton.
                initScreens();
                GameScreen.getInstance().enter();
                GameScreen.getInstance();
                return;
            case 13000712: {
                SyncVector items;
                (items = new SyncVector()).addElement(new Button(menuItemLabelA, instance, intTable[56], null));
                items.addElement(new Button(menuItemLabelB, instance, intTable[57], null));
                dialogBox.setItems(items);
                return;
            }
            case 13000713:
                return;
            case 13000714:
                return;
            default:
                break;
        }
        // The SessionController codes are fields, not constants, so Java cannot use them as case
        // labels; they are checked here after the switch, reached by the default case and by the
        // cases that break.
        if (code == SessionController.hashKey) {
            clearInputs();
            SessionController.submitInput();
            return;
        }
        if (code == SessionController.longDelay) {
            clearInputs();
            SessionController.resetSession();
            return;
        }
        if (code == SessionController.shortDelay) {
            clearInputs();
            SessionController.dismissSession();
            return;
        }
        if (code == SessionController.idOffset) {
            currentOverlay = null;
            GameLauncher.pendingName = null;
            GameLauncher.reset();
            return;
        }
    }

    /**
     * Each active slot draws the image for its current frame at its position; slots whose point
     * lies outside the view box tested by isInPanel are skipped.
     */
    public final void drawTouchEffects(ScaledGraphics g) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (!headless) {
            for (int i2 = intTable[2]; i2 < intTable[1]; i2++) {
                if (this.touchEffectFrame[i2] != intTable[9] && isInPanel(this.touchEffectX[i2], this.touchEffectY[i2])) {
                    g.drawImage(touchEffectImages[i2][this.touchEffectFrame[i2]], this.touchEffectX[i2], this.touchEffectY[i2], intTable[13]);
                }
            }
        }
    }

    /**
     * World-space hit test: the pointer is shifted by Level2's camera before the test. It reports
     * a hit only while the pointer is down or after a release until clearKeys; edges are
     * inclusive, so x 10 and w 20 accept 10 through 30.
     */
    public static boolean inRect(int x, int y, int w, int h) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        int tx = pointerX + Level2.cameraX;
        int ty = Level2.cameraY + pointerY;
        if (!pointerDown && !clearKeyFlag) {
            return intTable[2] != 0;
        }
        if (tx >= x && tx <= x + w && ty >= y && ty <= y + h) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    /**
     * Same test as inRect, but shifted by the scroller's offsets instead of the camera, for
     * content inside a Scroller.
     */
    public static boolean inRectFor(int x, int y, int w, int h, Scroller scroller) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        int tx = pointerX + scroller.offsetX;
        int ty = scroller.offsetY + pointerY;
        if (!pointerDown && !clearKeyFlag) {
            return intTable[2] != 0;
        }
        if (tx >= x && tx <= x + w && ty >= y && ty <= y + h) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    public final void showConfirm(String acceptLabel, String cancelLabel, String payload, String title) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // The accept button carries payload with id intTable[54]; the cancel button uses
        // intTable[52]; the middle slot stays empty.
        noticeScreen.setLines(title, new Button(acceptLabel, this, intTable[54], payload), null, new Button(cancelLabel, this, intTable[52], null));
        currentOverlay = noticeScreen;
    }

    // each number is packed into four chars of numberData
    private static void initNumbers() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        String numbers = numberData;
        // Trailing chars past a multiple of four are ignored. Each char is shifted as a full
        // 16-bit value, so only chars up to 255 stay within their byte; chars 0, 0, 1 and 44 give
        // 256 + 44 = 300.
        int count = numbers.length() / 4;
        intTable = new int[count];
        for (int i2 = 0; i2 < count; i2++) {
            intTable[i2] = numbers.charAt(i2 * 4) << 24 | numbers.charAt(i2 * 4 + 1) << 16 | numbers.charAt(i2 * 4 + 2) << 8
                    | numbers.charAt(i2 * 4 + 3);
        }
    }

    /**
     * Shows the modal please-wait title through showTitle; no menu is entered here.
     */
    public static void showMainMenu() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        showTitle(StringTable.pleaseWaitText);
    }

    /**
     * Screen-space hit test with the same rules as inRect but no camera offset; inTouchArea
     * performs the identical test.
     */
    public static boolean inBounds(int x, int y, int w, int h) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (!pointerDown && !clearKeyFlag) {
            return intTable[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    public static void showMessage(String message) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // A single OK button in the middle slot, with id intTable[52].
        noticeScreen.setLines(message, null, new Button(StringTable.okLabel, instance, intTable[52], null), null);
        currentOverlay = noticeScreen;
    }

    /**
     * True once at least 800 ms have passed since the last key or pointer press; a press at 1000
     * ms makes this false until 1800 ms.
     */
    public static boolean canTap() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    /**
     * Falls through four cases: plain background or graphics mode intTable[0] or intTable[1] fill
     * the view with color intTable[2]; shaking flashes; unloaded or headless layers fill with
     * backgroundColor; otherwise one of three level bands tiles the parallax layers, later draws
     * covering earlier ones.
     */
    public static void paintBackground(ScaledGraphics g) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (Settings2.plainBackground) {
            g.setColor(intTable[2]);
            g.fillRect(intTable[2], intTable[2], Level2.viewWidth, Level2.viewHeight);
            return;
        }
        if (Settings2.graphicsMode != intTable[0] && Settings2.graphicsMode != intTable[1]) {
            if (shaking) {
                // The shake flash switches between colors intTable[16] and intTable[2] according
                // to where frameCounter falls in a cycle of intTable[14] frames.
                if (frameCounter % intTable[14] > intTable[15]) {
                    g.setColor(intTable[16]);
                } else {
                    g.setColor(intTable[2]);
                }
                g.fillRect(intTable[2], intTable[2], Level2.viewWidth, Level2.viewHeight);
                return;
            }
            if (layersReady && !headless && layerImages != null) {
                g.setColor(backgroundColor);
                // The first band paints only the sky strip down to skyHeight in the flat color;
                // the layers cover the rest below it.
                g.fillRect(intTable[2], intTable[2], Level2.viewWidth, skyHeight);
                if (backgroundLevel >= 0 && backgroundLevel <= intTable[0]) {
                    if (layerImages[intTable[2]] != null) {
                        // Parallax tiling: the start x is minus the shifted camera modulo the tile
                        // step, so a larger shift scrolls slower; with cameraX 100 shifted right
                        // by 2 (25) and a step of 24, tiles start at -1, then 23, 47 and so on
                        // past viewWidth.
                        for (int x = -((Level2.cameraX >> intTable[0]) % intTable[17]); x < Level2.viewWidth; x += 24) {
                            g.drawImage(layerImages[intTable[2]], x, layer0Y, intTable[2]);
                        }
                    }
                    if (layerImages[intTable[0]] != null) {
                        for (int x = -((Level2.cameraX >> intTable[1]) % intTable[17]); x < Level2.viewWidth; x += 24) {
                            g.drawImage(layerImages[intTable[0]], x, layer1Y, intTable[2]);
                        }
                    }
                    // The first band uses fixed steps of 24, 24, 64 and 192 with shifts from
                    // intTable, and draws layer index intTable[1] last, over the center and
                    // floating images.
                    if (layerImages[intTable[13]] != null) {
                        for (int x = -((Level2.cameraX >> intTable[18]) % intTable[19]); x < Level2.viewWidth; x += 64) {
                            g.drawImage(layerImages[intTable[13]], x, layer3Y, intTable[2]);
                        }
                    }
                    if (centerImage != null) {
                        g.drawImage(centerImage, centerImageX, centerImageY, intTable[13]);
                    }
                    if (floatingImage != null) {
                        for (int i2 = intTable[2]; i2 < intTable[1]; i2++) {
                            g.drawImage(floatingImage, floatingX[i2], floatingY[i2], intTable[13]);
                        }
                    }
                    if (layerImages[intTable[1]] != null) {
                        for (int x = -((Level2.cameraX >> intTable[13]) % intTable[20]); x < Level2.viewWidth; x += 192) {
                            g.drawImage(layerImages[intTable[1]], x, layer2Y, intTable[2]);
                        }
                        return;
                    }
                } else if (backgroundLevel >= intTable[1] && backgroundLevel <= intTable[21]) {
                    if (centerImage != null) {
                        g.drawImage(centerImage, centerImageX, centerImageY, intTable[13]);
                    }
                    if (floatingImage != null) {
                        for (int i2 = intTable[2]; i2 < floatingX.length; i2++) {
                            g.drawImage(floatingImage, floatingX[i2], floatingY[i2], intTable[13]);
                        }
                    }
                    if (backgroundLevel != intTable[1]) {
                        if (layerImages[intTable[13]] != null) {
                            for (int x = -((Level2.cameraX >> layerShifts[intTable[13]]) % layerWidths[intTable[13]]); x < Level2.viewWidth; x += layerWidths[intTable[13]]) {
                                g.drawImage(layerImages[intTable[13]], x, layer3Y, intTable[2]);
                            }
                        }
                        if (layerImages[intTable[1]] != null) {
                            for (int x = -((Level2.cameraX >> layerShifts[intTable[1]]) % layerWidths[intTable[1]]); x < Level2.viewWidth; x += layerWidths[intTable[1]]) {
                                g.drawImage(layerImages[intTable[1]], x, layer2Y, intTable[2]);
                            }
                        }
                        if (layerImages[intTable[0]] != null) {
                            for (int x = -((Level2.cameraX >> layerShifts[intTable[0]]) % layerWidths[intTable[0]]); x < Level2.viewWidth; x += layerWidths[intTable[0]]) {
                                g.drawImage(layerImages[intTable[0]], x, altLayer1Y, intTable[2]);
                            }
                        }
                        if (layerImages[intTable[2]] != null) {
                            for (int x = -((Level2.cameraX >> layerShifts[intTable[2]]) % layerWidths[intTable[2]]); x < Level2.viewWidth; x += layerWidths[intTable[2]]) {
                                g.drawImage(layerImages[intTable[2]], x, altLayer0Y, intTable[2]);
                            }
                            return;
                        }
                    }
                } else if (backgroundLevel >= intTable[15] && backgroundLevel <= intTable[22]) {
                    g.setColor(backgroundColor);
                    g.fillRect(intTable[2], intTable[2], Level2.viewWidth, Level2.viewHeight);
                    if (backgroundLevel != intTable[23] && layerImages[intTable[13]] != null) {
                        for (int x = -((Level2.cameraX >> layerShifts[intTable[13]]) % layerWidths[intTable[13]]); x < Level2.viewWidth; x += layerWidths[intTable[13]]) {
                            // Levels intTable[24] and intTable[25] pin this layer to the bottom of
                            // the view instead of layer3Y.
                            if (backgroundLevel != intTable[24] && backgroundLevel != intTable[25]) {
                                g.drawImage(layerImages[intTable[13]], x, layer3Y, intTable[2]);
                            } else {
                                g.drawImage(layerImages[intTable[13]], x, Level2.viewHeight - ScaledGraphics.getImageHeight(layerImages[intTable[13]]), intTable[2]);
                            }
                        }
                    }
                    if (backgroundLevel != intTable[23] && backgroundLevel != intTable[24] && backgroundLevel != intTable[25]
                            && layerImages[intTable[1]] != null) {
                        // In animation state intTable[26] this layer is drawn once at x equal to
                        // viewWidth instead of being tiled; level intTable[27] lowers it by
                        // intTable[25].
                        if (TileMap.animState == intTable[26]) {
                            g.drawImage(layerImages[intTable[1]], Level2.viewWidth, layer2Y, intTable[2]);
                        } else {
                            for (int x = -((Level2.cameraX >> layerShifts[intTable[1]]) % layerWidths[intTable[1]]); x < Level2.viewWidth; x += layerWidths[intTable[1]]) {
                                if (backgroundLevel == intTable[27]) {
                                    g.drawImage(layerImages[intTable[1]], x, layer2Y + intTable[25], intTable[2]);
                                } else {
                                    g.drawImage(layerImages[intTable[1]], x, layer2Y, intTable[2]);
                                }
                            }
                        }
                    }
                    if (backgroundLevel != intTable[24] && backgroundLevel != intTable[25] && layerImages[intTable[0]] != null
                            && TileMap.animState != intTable[28]) {
                        for (int x = -((Level2.cameraX >> layerShifts[intTable[0]]) % layerWidths[intTable[0]]); x < Level2.viewWidth; x += layerWidths[intTable[0]]) {
                            g.drawImage(layerImages[intTable[0]], x, altLayer1Y, intTable[2]);
                        }
                    }
                    // Animation states intTable[26] and intTable[29] cover the view from
                    // intTable[31] below altLayer0Y with color intTable[30].
                    if (TileMap.animState == intTable[26] || TileMap.animState == intTable[29]) {
                        g.setColor(intTable[30]);
                        g.fillRect(intTable[2], altLayer0Y + intTable[31], Level2.viewWidth, Level2.viewHeight);
                    }
                    if (layerImages[intTable[2]] != null) {
                        for (int x = -((Level2.cameraX >> layerShifts[intTable[2]]) % layerWidths[intTable[2]]); x < Level2.viewWidth; x += layerWidths[intTable[2]]) {
                            g.drawImage(layerImages[intTable[2]], x, altLayer0Y, intTable[2]);
                        }
                    }
                    if (floatingImage != null) {
                        // Levels intTable[32] and intTable[6] draw the floating copies
                        // intTable[33] higher, the same levels for which loadLevelLayers loads
                        // raisedFloatingImagePath.
                        if (backgroundLevel != intTable[32] && backgroundLevel != intTable[6]) {
                            for (int i2 = intTable[2]; i2 < intTable[1]; i2++) {
                                g.drawImage(floatingImage, floatingX[i2], floatingY[i2], intTable[13]);
                            }
                            return;
                        }
                        for (int i2 = intTable[2]; i2 < intTable[1]; i2++) {
                            g.drawImage(floatingImage, floatingX[i2], floatingY[i2] - intTable[33], intTable[13]);
                        }
                        return;
                    }
                }
                return;
            }
            g.setColor(backgroundColor);
            g.fillRect(intTable[2], intTable[2], Level2.viewWidth, Level2.viewHeight);
            return;
        }
        g.setColor(intTable[2]);
        g.fillRect(intTable[2], intTable[2], Level2.viewWidth, Level2.viewHeight);
    }

    public static void showNotice(String message) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Unlike most show methods, sets displayMode first, to intTable[2], and gives the single
        // button the close id intTable[53].
        noticeScreen.displayMode = intTable[2];
        noticeScreen.setLines(message, null, new Button(StringTable.closeLabel, instance, intTable[53], null), null);
        currentOverlay = noticeScreen;
    }

    @Override
    public final void run() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        try {
            // A short 10 ms delay before running is set and the first pass begins.
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        running = intTable[0] != 0;
        while (running) {
            try {
                long currentTime;
                // blinkOn goes true on the first pass at least 780 ms after the last pulse and
                // false on the very next pass, since lastBlinkTime was just reset; it is a
                // one-pass pulse, not a square wave.
                if ((currentTime = System.currentTimeMillis()) - lastBlinkTime >= 780L && !blinkOn) {
                    lastBlinkTime = currentTime;
                    blinkOn = intTable[0] != 0;
                } else {
                    blinkOn = intTable[2] != 0;
                }
                if (currentTime - lastSlowBlinkTime >= 7800L && !slowBlinkOn) {
                    lastSlowBlinkTime = currentTime;
                    slowBlinkOn = intTable[0] != 0;
                } else {
                    slowBlinkOn = intTable[2] != 0;
                }
                if (shakeTimer > 0) {
                    shakeTimer -= intTable[0];
                }
                // BattleTargetMenu.baseCount cycles from intTable[2] up to below intTable[10], one
                // step per pass.
                if ((BattleTargetMenu.baseCount += intTable[0]) >= intTable[10]) {
                    BattleTargetMenu.baseCount = intTable[2];
                }
                if ((frameCounter += intTable[0]) > intTable[11]) {
                    // idle on the title screen for too long closes the app
                    if (System.currentTimeMillis() - lastInputTime > 20000L && currentScreen == titleScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCounter = intTable[2];
                }
                if (currentScreen != null) {
                    // The overlay and the dialog box never update on the same pass; the overlay
                    // wins, and the dialog box also gets its key handling only when no overlay is
                    // up.
                    if (currentOverlay != null) {
                        currentOverlay.update();
                    } else if (dialogBox.animating) {
                        dialogBox.update();
                        dialogBox.handleKeys();
                    }
                    if (!screenPaused) {
                        currentScreen.reset();
                    }
                    currentScreen.applyTargets();
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (DelayedEvent.pending && currentTimeMillis > DelayedEvent.dueTime) {
                    // pending is cleared before the handler runs, so an event whose handler throws
                    // is dropped instead of retried every pass; ids of zero or below are dropped
                    // without a call.
                    DelayedEvent.pending = intTable[2] != 0;
                    try {
                        if (DelayedEvent.eventId > 0) {
                            Level2.getInstance().handle(DelayedEvent.eventId, null);
                        }
                    } catch (Exception e2) {
                    }
                }
                // A positive priority counts down by intTable[0] per pass, and the banner resets
                // on the pass it reaches zero.
                if (MessageBanner.priority > 0 && (MessageBanner.priority -= intTable[0]) == 0) {
                    MessageBanner.reset();
                }
                // The reset requested by pauseGame runs here on the loop thread, between the
                // screen update and the repaint.
                if (this.resetPending) {
                    resetGame();
                }
                SystemMonitor.refreshIfStale();
                Scheduler.update();
                SessionController.flushPending();
                // Checked only while counting, so lastSecondTick can be stale when a countdown
                // starts; the first decrement then comes on the next pass.
                if (countdown > 0 && (currentSecondTick = System.currentTimeMillis()) - lastSecondTick >= 1000L) {
                    lastSecondTick = currentSecondTick;
                    if ((countdown -= intTable[0]) == 0) {
                        GameRuntime.onCountdownFinished();
                    }
                }
                // serviceRepaints blocks until the requested paint has run, so the time measured
                // below includes painting.
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
                // Pads each pass to the frame time: Settings2.frameDelay when positive, else 35
                // ms; a pass that took 12 ms sleeps 23 ms, and one that took 40 ms sleeps just 1
                // ms.
                long sleepDuration = System.currentTimeMillis() - currentTime;
                long frameTime = Settings2.frameDelay > 0 ? Settings2.frameDelay : 35L;
                long timeToSleep = sleepDuration < frameTime ? frameTime - sleepDuration : 1L;
                try {
                    if (sleepDuration < frameTime) {
                        Thread.sleep(timeToSleep);
                        continue;
                    }
                    Thread.sleep(1L);
                } catch (InterruptedException e3) {
                }
            } catch (Exception e4) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e5) {
                }
            }
        }
    }

    public static void showDialog(String message, Button button) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // The caller's button goes in the middle slot, with no side buttons.
        noticeScreen.setLines(message, null, button, null);
        currentOverlay = noticeScreen;
    }

    public static void scrollLayers() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (!headless && floatingImage != null) {
            for (int i2 = intTable[2]; i2 < floatingX.length; i2++) {
                // Copy i2 moves one pixel every (i2 + intTable[1]) << intTable[13] frames, so
                // later copies drift more slowly; past the right edge plus the shifted image width
                // it wraps to the same amount left of zero.
                if (frameCounter % (i2 + intTable[1] << intTable[13]) == 0) {
                    floatingX[i2] += intTable[0];
                    if (floatingX[i2] > Level2.viewWidth + (ScaledGraphics.getImageWidth(floatingImage) >> intTable[0])) {
                        floatingX[i2] = -(ScaledGraphics.getImageWidth(floatingImage) >> intTable[0]);
                    }
                }
            }
        }
    }

    @Override
    protected final void onPointerReleased(int x, int y) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Release clears pointerDown but sets clearKeyFlag, so the hit tests still match the
        // release point until clearKeys; BattleTargetMenu.selectState is set to intTable[9].
        pointerDown = intTable[2] != 0;
        clearKeyFlag = intTable[0] != 0;
        BattleTargetMenu.selectState = intTable[9];
        pointerX = x;
        pointerY = y;
    }

    // decodes an obfuscated string; the last two bytes hold a checksum
    private static String decode(byte[] data) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // The last two bytes are not decoded; they hold the expected checksum, high byte first.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i2 = 0; i2 < length; i2++) {
            decoded[i2] = (byte) ((data[i2] & 0xff ^ i2 * 13 & 0xff ^ key[i2 * 7 + 3 & 0xf] & 0xff) - (key[i2 & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i3 = 0; i3 < length; i3++) {
            // Rolling hash over the decoded bytes, each step multiplying by 31 and adding the
            // byte, kept to 16 bits; any mismatch yields the empty string instead of the decoded
            // text.
            checksum = checksum * 31 + (decoded[i3] & 0xff) & 0xffff;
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

    /**
     * Drops the layer, floating and center images; paintBackground then falls back to the flat
     * color because layerImages is null.
     */
    public static void clearImages() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        layerImages = null;
        floatingImage = null;
        centerImage = null;
    }

    /**
     * Lays out the background for a level: picks per-level offsets and layer shifts, loads images
     * unless plain or headless, stacks layer rows from the bottom of the view up, then moves
     * everything down so the lower layers reach a target row and places the center and floating
     * images in the sky.
     */
    public static void loadLevelLayers(int level) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        int groundOffset = intTable[2];
        int mid = intTable[2];
        int top = intTable[2];
        backgroundLevel = level;
        // Levels 5 and 10 set an equal shift for every layer, the listed levels get the graded
        // table below, and any other level keeps the layerShifts of the previous call.
        selectLayout: {
            switch (level) {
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
                    // Levels 4, 6, 9 and 13 also get offsets that loadLevelLayers adds later to
                    // the second-band stacking (ground, middle and top).
                    groundOffset = intTable[34];
                    mid = intTable[21];
                    break;
                case 6:
                    groundOffset = intTable[25];
                    break;
                case 9:
                    groundOffset = intTable[22];
                    mid = intTable[14];
                    top = intTable[21];
                    break;
                case 13:
                    groundOffset = intTable[10];
                    break;
                case 5:
                case 10: {
                    int[] tmp2 = new int[intTable[18]];
                    tmp2[intTable[2]] = intTable[0];
                    tmp2[intTable[0]] = intTable[0];
                    tmp2[intTable[1]] = intTable[0];
                    tmp2[intTable[13]] = intTable[0];
                    layerShifts = tmp2;
                    break selectLayout;
                }
                default:
                    break selectLayout;
            }
            int[] tmp = new int[intTable[18]];
            tmp[intTable[2]] = intTable[0];
            tmp[intTable[0]] = intTable[1];
            tmp[intTable[1]] = intTable[13];
            tmp[intTable[13]] = intTable[18];
            layerShifts = tmp;
        }
        // Plain background: no images, layersReady false and every layer row at viewHeight, but
        // the center and floating positions are still computed from skyHeight before returning.
        if (Settings2.plainBackground) {
            backgroundColor = intTable[2];
            layerImages = null;
            layerWidths = new int[intTable[18]];
            floatingImage = null;
            centerImage = null;
            layersReady = intTable[2] != 0;
            skyHeight = Level2.viewHeight;
            layer0Y = Level2.viewHeight;
            layer1Y = Level2.viewHeight;
            layer2Y = Level2.viewHeight;
            layer3Y = Level2.viewHeight;
            altLayer0Y = Level2.viewHeight;
            altLayer1Y = Level2.viewHeight;
            centerImageX = intTable[13] * Level2.viewWidth / intTable[18];
            centerImageY = skyHeight / intTable[13];
            int[] tmp3 = new int[intTable[1]];
            tmp3[intTable[2]] = Level2.viewWidth / intTable[13];
            tmp3[intTable[0]] = intTable[1] * Level2.viewWidth / intTable[13];
            floatingX = tmp3;
            int[] tmp4 = new int[intTable[1]];
            tmp4[intTable[2]] = skyHeight / intTable[1] - intTable[23];
            tmp4[intTable[0]] = skyHeight / intTable[1] + intTable[23];
            floatingY = tmp4;
            return;
        }
        // The color is looked up by level, so backgroundLevel has to be a valid index into
        // ColorTable.backgroundColors.
        backgroundColor = ColorTable.backgroundColors[backgroundLevel];
        try {
            if (!headless) {
                layerImages = new Image[intTable[18]];
                layerWidths = new int[intTable[18]];
                for (int i2 = intTable[2]; i2 < intTable[18]; i2++) {
                    try {
                        // An id equal to intTable[9] means the level has no image for that layer;
                        // each load is caught on its own, so one failure leaves only that entry
                        // null.
                        if (ColorTable.layerImageIds[backgroundLevel][i2] != intTable[9]) {
                            layerImages[i2] = loadImage(new StringBuilder(layerImagePrefix).append(i2).append(ColorTable.layerImageIds[backgroundLevel][i2])
                                    .append(imageSuffix).toString());
                        }
                    } catch (Exception e) {
                    }
                    if (layerImages[i2] != null) {
                        layerWidths[i2] = ScaledGraphics.getImageWidth(layerImages[i2]);
                    }
                }
                // Some levels replace or add layers after the table load, and a few fix altLayer0Y
                // and altLayer1Y from screen height and image heights here; later steps can
                // overwrite those rows.
                if (backgroundLevel == intTable[14]) {
                    layerImages[intTable[0]] = loadImage(altLayerImagePath);
                    layerImages[intTable[1]] = loadImage(altLayerImagePath);
                    layerWidths[intTable[0]] = ScaledGraphics.getImageWidth(layerImages[intTable[0]]);
                    layerWidths[intTable[1]] = ScaledGraphics.getImageWidth(layerImages[intTable[1]]);
                }
                if (backgroundLevel == intTable[25]) {
                    layerImages[intTable[13]] = loadImage(altTopLayerImagePath);
                    layerWidths[intTable[13]] = ScaledGraphics.getImageWidth(layerImages[intTable[13]]);
                }
                if (backgroundLevel == intTable[27]) {
                    if (touchMode) {
                        altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]])) - ScaledGraphics.getImageHeight(layerImages[intTable[0]]);
                    } else {
                        altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]]) - intTable[26]) - ScaledGraphics.getImageHeight(layerImages[intTable[0]]);
                    }
                }
                if (backgroundLevel == intTable[6] && touchMode) {
                    altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]])) - ScaledGraphics.getImageHeight(layerImages[intTable[0]]) + intTable[12];
                }
                if (backgroundLevel == intTable[22]) {
                    if (touchMode) {
                        altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]])) - ScaledGraphics.getImageHeight(layerImages[intTable[0]]) + intTable[12];
                    } else {
                        altLayer1Y = (altLayer0Y = screenHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]]) - intTable[35]) - ScaledGraphics.getImageHeight(layerImages[intTable[0]])
                                + intTable[12];
                    }
                }
            }
            // The first band gets the default floating and center images, level intTable[1] the
            // alternates, and the other levels none unless one of the rules below loads one.
            if (backgroundLevel >= 0 && backgroundLevel <= intTable[0]) {
                floatingImage = loadImage(floatingImagePath);
                centerImage = loadImage(centerImagePath);
            } else {
                floatingImage = null;
                centerImage = null;
            }
            if (backgroundLevel == intTable[1]) {
                floatingImage = loadImage(floatingImageAltPath);
                centerImage = loadImage(centerImageAltPath);
            }
            if (backgroundLevel == intTable[15] || backgroundLevel == intTable[24] || backgroundLevel == intTable[25]) {
                if (TileMap.animState == intTable[31]) {
                    floatingImage = null;
                } else {
                    floatingImage = loadImage(floatingImagePath);
                }
            }
            if (level == intTable[32] || level == intTable[6]) {
                floatingImage = loadImage(raisedFloatingImagePath);
            }
        } catch (Exception e2) {
        }
        // layersReady ends true whenever not headless, even if some images failed; paintBackground
        // checks each layer for null before drawing it.
        layersReady = intTable[2] != 0;
        if (!headless) {
            layersReady = intTable[0] != 0;
            if (layerImages[intTable[2]] != null && layerImages[intTable[0]] != null && layerImages[intTable[1]] != null) {
                // With the three lowest layers present, the sky ends where their stacked heights
                // begin, offset by intTable[24]; with viewHeight 320 and heights 40, 30 and 50
                // that gives 200 plus that offset.
                skyHeight = Level2.viewHeight - (ScaledGraphics.getImageHeight(layerImages[intTable[2]]) + ScaledGraphics.getImageHeight(layerImages[intTable[0]]) + ScaledGraphics.getImageHeight(layerImages[intTable[1]]))
                        + intTable[24];
            }
            // Stacks from the bottom: layer0 sits on the bottom edge, layer1 on layer0 and layer2
            // on layer1, while layer3 sits above layer1 raised by intTable[14]; heights 40, 30 and
            // 50 in a 320 view give 280, 250 and 200.
            if (layerImages[intTable[2]] != null) {
                layer0Y = Level2.viewHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]]);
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
            // Second-band levels restack with the per-level offsets, so altLayer1Y, layer3Y and
            // skyHeight all come from the same running base; level intTable[1] then uses the full
            // screen height as sky.
            if (backgroundLevel >= intTable[1] && backgroundLevel <= intTable[32]) {
                int base;
                altLayer0Y = base = Level2.viewHeight - ScaledGraphics.getImageHeight(layerImages[intTable[2]]);
                if (layerImages[intTable[0]] != null) {
                    base = base - ScaledGraphics.getImageHeight(layerImages[intTable[0]]) + groundOffset;
                }
                altLayer1Y = base;
                if (layerImages[intTable[13]] != null) {
                    base = base - ScaledGraphics.getImageHeight(layerImages[intTable[13]]) + top;
                }
                layer3Y = base;
                skyHeight = base;
                if (layerImages[intTable[1]] != null) {
                    layer2Y = altLayer1Y - ScaledGraphics.getImageHeight(layerImages[intTable[1]]) + mid;
                }
                if (backgroundLevel == intTable[1]) {
                    skyHeight = screenHeight;
                }
            }
        }
        int shift;
        // The target row is intTable[1] * viewHeight / intTable[13]; if it is 213 and the
        // reference row is 180, every row moves down 33, and a reference row below the target
        // clamps the shift to 0 so layers are never pulled up.
        if (backgroundLevel >= intTable[1] && backgroundLevel <= intTable[25]) {
            shift = intTable[1] * Level2.viewHeight / intTable[13] - altLayer1Y;
        } else {
            shift = intTable[1] * Level2.viewHeight / intTable[13] - layer1Y;
        }
        if (shift < 0) {
            shift = intTable[2];
        }
        if (TileMap.animState == intTable[36] && TileMap.animState == intTable[37]) {
            altLayer0Y += shift;
        }
        if (backgroundLevel >= intTable[1] && backgroundLevel <= intTable[21]) {
            altLayer1Y += shift;
        }
        // skyHeight and the main rows always take the shift; altLayer1Y takes it only in the
        // levels checked just above.
        skyHeight += shift;
        layer0Y += shift;
        layer1Y += shift;
        layer2Y += shift;
        layer3Y += shift;
        // Positions are derived from viewWidth and skyHeight after the shift, so the center and
        // floating images follow the moved sky.
        centerImageX = intTable[13] * Level2.viewWidth / intTable[18];
        centerImageY = skyHeight / intTable[13];
        floatingX = new int[intTable[1]];
        floatingY = new int[intTable[1]];
        floatingX[intTable[2]] = Level2.viewWidth / intTable[13];
        floatingY[intTable[2]] = skyHeight / intTable[1] - intTable[23];
        floatingX[intTable[0]] = intTable[1] * Level2.viewWidth / intTable[13];
        floatingY[intTable[0]] = skyHeight / intTable[1] + intTable[23];
        // Level intTable[1] gets intTable[8] floating copies at their own offsets and a center
        // image placed by skyHeight / intTable[8].
        if (backgroundLevel == intTable[1]) {
            centerImageY = skyHeight / intTable[8];
            floatingX = new int[intTable[8]];
            floatingY = new int[intTable[8]];
            floatingX[intTable[2]] = Level2.viewWidth / intTable[13];
            floatingY[intTable[2]] = skyHeight / intTable[13] - intTable[38];
            floatingX[intTable[0]] = intTable[13] * Level2.viewWidth / intTable[18];
            floatingY[intTable[0]] = skyHeight / intTable[13] + intTable[25];
            floatingX[intTable[1]] = Level2.viewWidth / intTable[13] - intTable[6];
            floatingY[intTable[1]] = skyHeight / intTable[13] + intTable[25];
            floatingX[intTable[13]] = Level2.viewWidth / intTable[6];
            floatingY[intTable[13]] = skyHeight / intTable[1] + intTable[25];
            floatingX[intTable[18]] = intTable[1] * Level2.viewWidth / intTable[13] + intTable[39];
            floatingY[intTable[18]] = skyHeight / intTable[13] + intTable[25];
        }
        // Last per-level overrides: one level pins both alternate rows to intTable[40] above
        // Level2.floorY, and two levels move layer3 to the top of the view.
        if (!headless) {
            if (backgroundLevel == intTable[23]) {
                altLayer0Y = altLayer1Y = Level2.floorY - intTable[40];
            }
            if (backgroundLevel == intTable[14] && layerImages[intTable[13]] != null) {
                layer3Y = layer2Y - ScaledGraphics.getImageHeight(layerImages[intTable[13]]);
            }
            if (backgroundLevel == intTable[24] || backgroundLevel == intTable[25]) {
                layer3Y = intTable[2];
            }
        }
    }

    /**
     * Runs on the loop thread when resetPending is set; mainMenu must already exist, so
     * initScreens has to have run first.
     */
    public void resetGame() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // The flag is cleared first, so a failure later in the reset is swallowed once instead of
        // making the loop retry it every pass.
        this.resetPending = intTable[2] != 0;
        mainMenu.enter();
        try {
            Actor.resetStatics();
            Level2.clearEntities();
            Level2.clearEffects();
            clearInputs();
            MessageBanner.reset();
            Level2.setLoading(intTable[0] != 0);
            Level2.cameraX = intTable[12];
            // The background is reloaded for TileMap.volume after the camera is moved, and before
            // the entity lists are emptied.
            loadLevelLayers(TileMap.volume);
            Level2.actors.removeAllElements();
            Level2.items.removeAllElements();
            Level2.effects.removeAllElements();
            Level2.texts.removeAllElements();
            Actor.game = null;
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected final void paint(Graphics graphics) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        try {
            // The wrapper takes this call's Graphics so the screen, banner and overlays all draw
            // to the current frame.
            this.screenGraphics.graphics = graphics;
            if (currentScreen != null && !screenPaused) {
                currentScreen.render(this.screenGraphics);
                this.screenGraphics.setClip(intTable[2], intTable[2], screenWidth, screenHeight);
            }
            // Undoes whatever translation render left and restores the full clip, so the banner
            // and overlays draw in screen coordinates even when the screen is paused or absent.
            this.screenGraphics.translate(-this.screenGraphics.getOriginX(), -this.screenGraphics.getOriginY());
            this.screenGraphics.setClip(intTable[2], intTable[2], screenWidth, screenHeight);
            MessageBanner.draw(this.screenGraphics);
            if (currentOverlay != null) {
                currentOverlay.paint(this.screenGraphics);
            } else if (dialogBox.animating) {
                dialogBox.paint(this.screenGraphics);
            }
            Level2.drawOverlay(this.screenGraphics);
            // The countdown box, spinner and number are drawn only while a countdown is running.
            if (countdown <= 0) {
                return;
            }
            WidgetRenderer.drawFocusBox(intTable[46], screenHeight - intTable[47], screenWidth - intTable[10], intTable[48], this.screenGraphics);
            // Spinner frames are stacked vertically in the image, each intTable[22] square; the
            // source row is (frameCounter % intTable[13]) << intTable[18].
            this.screenGraphics.drawRegion(spinnerImage, intTable[2], frameCounter % intTable[13] << intTable[18], intTable[22], intTable[22],
                    intTable[2], halfWidth, screenHeight - intTable[49], intTable[13]);
            BitmapFont.fontScore.drawString(this.screenGraphics, new StringBuilder(countdownPrefix).append(countdown).append("").toString(), halfWidth, screenHeight - intTable[50],
                    intTable[1]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    private static void loadPointerImages() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (!headless) {
            // Loads intTable[13] pointer images and marks both effect slots with the idle value
            // intTable[9], which tryAddPointer requires before claiming one.
            pointerImages = new Image[intTable[13]];
            for (int i2 = intTable[2]; i2 < intTable[13]; i2++) {
                pointerImages[i2] = loadImage(new StringBuilder(pointerImagePrefix).append(i2).append(imageSuffix).toString());
            }
            pointerEffectX = new int[intTable[1]];
            pointerEffectY = new int[intTable[1]];
            (pointerEffectFrame = new int[intTable[1]])[intTable[2]] = pointerEffectFrame[intTable[0]] = intTable[9];
        }
    }

    public static void drawSpinner(int x, int y, ScaledGraphics g, boolean outlined) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Picks one of intTable[13] stacked frames from frameCounter, the same frame selection
        // paint uses for its countdown spinner.
        int frameIndex = frameCounter % intTable[13];
        g.drawRegion(spinnerImage, intTable[2], frameIndex << intTable[18], intTable[22], intTable[22], intTable[2], x, y,
                intTable[13]);
    }

    public static void showRichDialog(String message) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // A modal dialog with no buttons, using displayMode intTable[51]; nothing shown here
        // closes it except code that replaces or clears currentOverlay.
        noticeScreen.displayMode = intTable[51];
        noticeScreen.setLines(message, null, null, null);
        currentOverlay = noticeScreen;
        noticeScreen.modal = intTable[0] != 0;
    }

    public final void advanceTouchEffects() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (!headless) {
            // Each active slot steps one frame and returns to the idle value once it reaches
            // intTable[8]; the slot at index 0 drifts left and any other slot right, and all drift
            // up by intTable[0] per step.
            for (int i2 = intTable[2]; i2 < intTable[1]; i2++) {
                if (this.touchEffectFrame[i2] != intTable[9]) {
                    this.touchEffectFrame[i2] += intTable[0];
                    if (this.touchEffectFrame[i2] >= intTable[8]) {
                        this.touchEffectFrame[i2] = intTable[9];
                    }
                    if (i2 == 0) {
                        this.touchEffectX[i2] -= intTable[0];
                    } else {
                        this.touchEffectX[i2] += intTable[0];
                    }
                    this.touchEffectY[i2] -= intTable[0];
                }
            }
        }
    }

    public static void showCredits() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Same modal, buttonless dialog as showRichDialog, with the please-wait text.
        noticeScreen.displayMode = intTable[51];
        noticeScreen.setLines(StringTable.pleaseWaitText, null, null, null);
        currentOverlay = noticeScreen;
        noticeScreen.modal = intTable[0] != 0;
    }

    public static void showVersion(int mode) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Builds a version string from the prefix, version name and build name, adds one of two
        // suffixes on matching platforms, and passes it to ServerConnection.connect; nothing is
        // displayed here.
        String text = new StringBuilder(versionPrefix).append(GameMidlet.versionName).append(":").append(GameMidlet.buildName).toString();
        if (platformMatch) {
            if (!versionVariant) {
                text = text + versionSuffixA;
            } else {
                text = text + versionSuffixB;
            }
        }
        ServerConnection.getInstance().connect(text);
    }

    public static void showTitleFor(String title, int id, Object obj) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Like showMessage, but with the caller's id and a button positioned relative to the
        // screen center and bottom edge.
        noticeScreen.setLines(title, null, new Button(StringTable.okLabel, instance, id, null, screenWidth / intTable[1] - intTable[38], screenHeight - intTable[40]), null);
        currentOverlay = noticeScreen;
    }

    @Override
    protected final void onPointerDragged(int x, int y) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Movement of intTable[14] or more from the press point on either axis clears
        // advancedTouch for the rest of this press.
        if (TrigTables.abs(x - pressX) >= intTable[14] || TrigTables.abs(y - pressY) >= intTable[14]) {
            advancedTouch = intTable[2] != 0;
        }
        pointerX = x;
        pointerY = y;
        if ((touchIndex += intTable[0]) > intTable[13]) {
            touchIndex = intTable[2];
        }
        // Every drag event stores a new Position in the trail at the advanced index, overwriting
        // the oldest entry once the index wraps.
        touchTrail[touchIndex] = new Position(x, y);
    }

    public static void showChoice(String title, Button primary, Button secondary) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // The primary button fills the left slot and the secondary the right, with nothing in the
        // middle.
        noticeScreen.setLines(title, primary, null, secondary);
        currentOverlay = noticeScreen;
    }

    /**
     * Reports whether a world point lies inside the camera view: left, right and top edges are
     * inclusive and exact, while the bottom edge accepts intTable[46] extra.
     */
    public static boolean isInPanel(int x, int y) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (x < Level2.cameraX) {
            return intTable[2] != 0;
        }
        if (x > Level2.cameraX + Level2.viewWidth) {
            return intTable[2] != 0;
        }
        if (y < Level2.cameraY) {
            return intTable[2] != 0;
        }
        if (y <= Level2.cameraY + Level2.viewHeight + intTable[46]) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    public static void showTitle(String title) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // A modal title with a close button of id intTable[52].
        noticeScreen.setLines(title, null, new Button(StringTable.closeLabel, instance, intTable[52], null), null);
        currentOverlay = noticeScreen;
        noticeScreen.modal = intTable[0] != 0;
    }

    private static void initStrings() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Every string field is produced by decode at class load, before initNumbers parses
        // numberData into intTable.
        platformPropertyKey = decode(new byte[]{});
        platformPrefix = decode(new byte[]{});
        touchEffectImagePrefix = decode(new byte[]{});
        imageSuffix = decode(new byte[]{});
        spinnerImagePath = decode(new byte[]{});
        touchButtonImagePrefix = decode(new byte[]{});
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
        headlessRecordKey = decode(bytes);
        versionPrefix = decode(new byte[]{});
        versionSuffixA = decode(new byte[]{});
        versionSuffixB = decode(new byte[]{});
        layerImagePrefix = decode(new byte[]{});
        altLayerImagePath = decode(new byte[]{});
        altTopLayerImagePath = decode(new byte[]{});
        floatingImagePath = decode(new byte[]{});
        centerImagePath = decode(new byte[]{});
        floatingImageAltPath = decode(new byte[]{});
        centerImageAltPath = decode(new byte[]{});
        raisedFloatingImagePath = decode(new byte[]{});
        countdownPrefix = decode(new byte[]{});
        promptPrefix = decode(new byte[]{});
        imagePathPrefixA = decode(new byte[]{});
        imagePathPrefixB = decode(new byte[]{});
        pointerImagePrefix = decode(new byte[]{});
        menuItemLabelA = decode(new byte[]{});
        menuItemLabelB = decode(new byte[]{});
        numberData = decode(new byte[]{});
    }

    @Override
    protected final void onKeyRelease(int keyCode) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        lastKey = intTable[2];
        // Releases mirror onKeyPress's slot mapping; pairs of codes share one slot, and the gated
        // digit keys here check musicEnabled but not Level2.inputLocked.
        switch (keyCode) {
            case -39:
            case -2:
                keyPressedSlots[intTable[23]] = intTable[2] != 0;
                return;
            case -38:
            case -1:
                keyPressedSlots[intTable[1]] = intTable[2] != 0;
                return;
            case -22:
            case -7:
                keyPressedSlots[intTable[32]] = intTable[2] != 0;
                keyReleased[intTable[32]] = intTable[0] != 0;
                return;
            case -21:
            case -6:
                keyPressedSlots[intTable[25]] = intTable[2] != 0;
                keyReleased[intTable[25]] = intTable[0] != 0;
                return;
            case -5:
            case 10:
                keyPressedSlots[intTable[8]] = intTable[2] != 0;
                keyReleased[intTable[8]] = intTable[0] != 0;
                return;
            case -4:
                keyPressedSlots[intTable[21]] = intTable[2] != 0;
                return;
            case -3:
                keyPressedSlots[intTable[18]] = intTable[2] != 0;
                return;
            case 35:
                keyPressedSlots[intTable[24]] = intTable[2] != 0;
                keyReleased[intTable[24]] = intTable[0] != 0;
                return;
            case 42:
                keyPressedSlots[intTable[14]] = intTable[2] != 0;
                keyReleased[intTable[14]] = intTable[0] != 0;
                return;
            case 48:
                keyPressedSlots[intTable[2]] = intTable[2] != 0;
                keyReleased[intTable[2]] = intTable[0] != 0;
                return;
            case 49:
                // Codes 48 to 57, 42 and 35 are the MIDP KEY_NUM0 to KEY_NUM9, KEY_STAR and
                // KEY_POUND values; digits 1 to 6 and 8 change their slots only on the active
                // level screen with the chat panel closed.
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active) {
                    keyPressedSlots[intTable[0]] = intTable[2] != 0;
                    keyReleased[intTable[0]] = intTable[0] != 0;
                }
                return;
            case 50:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active) {
                    keyPressedSlots[intTable[1]] = intTable[2] != 0;
                    keyReleased[intTable[1]] = intTable[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active) {
                    keyPressedSlots[intTable[13]] = intTable[2] != 0;
                    keyReleased[intTable[13]] = intTable[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active) {
                    keyPressedSlots[intTable[18]] = intTable[2] != 0;
                    keyReleased[intTable[18]] = intTable[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active) {
                    keyPressedSlots[intTable[8]] = intTable[2] != 0;
                    keyReleased[intTable[8]] = intTable[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active) {
                    keyPressedSlots[intTable[21]] = intTable[2] != 0;
                    keyReleased[intTable[21]] = intTable[0] != 0;
                }
                return;
            case 55:
                keyPressedSlots[intTable[15]] = intTable[2] != 0;
                keyReleased[intTable[15]] = intTable[0] != 0;
                return;
            case 56:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active) {
                    keyPressedSlots[intTable[23]] = intTable[2] != 0;
                    keyReleased[intTable[23]] = intTable[0] != 0;
                }
                return;
            case 57:
                keyPressedSlots[intTable[34]] = intTable[2] != 0;
                keyReleased[intTable[34]] = intTable[0] != 0;
                return;
            default:
                break;
        }
    }

    public static boolean inTouchArea(int x, int y, int w, int h) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        if (!pointerDown && !clearKeyFlag) {
            return intTable[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h) {
            return intTable[0] != 0;
        }
        return intTable[2] != 0;
    }

    public static Image loadImage(String name) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        String path;
        // Graphics modes intTable[1] and intTable[0] use their own path prefixes; any other mode
        // prefixes the name with ScaledGraphics.scale. Any failure returns null, so callers must
        // handle a missing image.
        if (Settings2.graphicsMode == intTable[1]) {
            path = imagePathPrefixA.concat(String.valueOf(name));
        } else if (Settings2.graphicsMode == intTable[0]) {
            path = imagePathPrefixB.concat(String.valueOf(name));
        } else {
            path = new StringBuilder("").append(ScaledGraphics.scale).append(name).toString();
        }
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
        }
        return image;
    }

    public final void showTwoChoice(String acceptLabel, String cancelLabel, short code, String text, String title) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        SyncVector payload;
        (payload = new SyncVector()).addElement(code);
        payload.addElement(text);
        noticeScreen.setLines(title, new Button(acceptLabel, this, intTable[55], payload), null, new Button(cancelLabel, this, intTable[52], null));
        currentOverlay = noticeScreen;
    }

    public static void clearKeys() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Clears every one-shot press flag and the release flag, ending the window in which the
        // hit tests report the last release.
        for (int i2 = intTable[2]; i2 < intTable[27]; i2++) {
            keyTriggered[i2] = intTable[2] != 0;
        }
        clearKeyFlag = intTable[2] != 0;
    }

    public static void clearDrawn() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Clears held state only; keyTriggered and keyReleased keep their values.
        for (int i2 = intTable[2]; i2 < intTable[27]; i2++) {
            keyPressedSlots[i2] = intTable[2] != 0;
        }
    }

    @Override
    protected final void onPointerPressed(int x, int y) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // A press sets pointerDown and advancedTouch, records the press point used by the drag
        // threshold and restarts the canTap window.
        pointerDown = intTable[0] != 0;
        advancedTouch = intTable[0] != 0;
        lastInputTime = System.currentTimeMillis();
        pressX = x;
        pressY = y;
        pointerX = x;
        pointerY = y;
    }

    public static void clearInputs() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // The input screens are null until initScreens runs, so they are checked before their
        // modes are reset to intTable[51]; the overlay is closed either way.
        if (textScreen != null) {
            textScreen.panel.setInputMode(intTable[51]);
        }
        if (inputScreen != null) {
            inputScreen.firstField.setInputMode(intTable[51]);
            inputScreen.secondField.setInputMode(intTable[51]);
        }
        currentOverlay = null;
    }

    public static MainCanvas getInstance() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Lazy creation; the constructor also assigns instance partway through, so code run from
        // it that reaches this method gets the canvas being built instead of starting a second
        // one.
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    public final void pauseGame() {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        // Only marks the reset; run performs it on the next loop pass.
        screenPaused = intTable[2] != 0;
        this.resetPending = intTable[0] != 0;
    }

    @Override
    protected final void onKeyPress(int keyCode) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        lastInputTime = System.currentTimeMillis();
        // lastKey keeps only codes in the two ranges and the four single values listed; other
        // codes leave it unchanged.
        if (keyCode >= intTable[36] && keyCode <= intTable[41] || keyCode >= intTable[42] && keyCode <= intTable[43]
                || keyCode == intTable[14] || keyCode == intTable[23] || keyCode == intTable[32] || keyCode == intTable[44]) {
            lastKey = keyCode;
        }
        // An open overlay consumes the key entirely: it is not passed to the screen and no slot
        // changes.
        if (currentOverlay != null) {
            currentOverlay.onKeyPressed(keyCode);
            lastKey = intTable[2];
            return;
        }
        // The screen sees every key before the slot mapping below; negative codes are paired with
        // a second code that fills the same slot.
        currentScreen.onInput(keyCode);
        switch (keyCode) {
            case -39:
            case -2:
                if (currentScreen instanceof Level2) {
                    Actor.current();
                }
                keyPressedSlots[intTable[23]] = intTable[0] != 0;
                keyTriggered[intTable[23]] = intTable[0] != 0;
                return;
            case -38:
            case -1:
                if (currentScreen instanceof Level2) {
                    Actor.current();
                }
                keyPressedSlots[intTable[1]] = intTable[0] != 0;
                keyTriggered[intTable[1]] = intTable[0] != 0;
                return;
            case -22:
            case -7:
                keyPressedSlots[intTable[32]] = intTable[0] != 0;
                keyTriggered[intTable[32]] = intTable[0] != 0;
                return;
            case -21:
            case -6:
                keyPressedSlots[intTable[25]] = intTable[0] != 0;
                keyTriggered[intTable[25]] = intTable[0] != 0;
                return;
            case -5:
            case 10:
                // With the chat panel open, select goes to the panel and sets no slot; otherwise
                // auto mode is switched off unless Level2 is busy.
                if (ChatInputPanel.getInstance().active) {
                    ChatInputPanel.getInstance().handle(intTable[45], null);
                    return;
                }
                if (currentScreen instanceof Level2) {
                    Actor.current();
                }
                if (!Level2.isBusy()) {
                    Settings2.setAutoMode(intTable[2] != 0);
                }
                keyPressedSlots[intTable[8]] = intTable[0] != 0;
                keyTriggered[intTable[8]] = intTable[0] != 0;
                return;
            case -4:
                if (currentScreen instanceof Level2) {
                    Actor.current();
                }
                keyPressedSlots[intTable[21]] = intTable[0] != 0;
                keyTriggered[intTable[21]] = intTable[0] != 0;
                return;
            case -3:
                if (currentScreen instanceof Level2) {
                    Actor.current();
                }
                keyPressedSlots[intTable[18]] = intTable[0] != 0;
                keyTriggered[intTable[18]] = intTable[0] != 0;
                return;
            case 35:
                keyPressedSlots[intTable[24]] = intTable[0] != 0;
                keyTriggered[intTable[24]] = intTable[0] != 0;
                return;
            case 42:
                keyPressedSlots[intTable[14]] = intTable[0] != 0;
                keyTriggered[intTable[14]] = intTable[0] != 0;
                return;
            case 48:
                keyPressedSlots[intTable[2]] = intTable[0] != 0;
                keyTriggered[intTable[2]] = intTable[0] != 0;
                return;
            case 49:
                // Digits 2, 4, 5, 6 and 8 share slots with the direction and select codes, and
                // unlike 1 and 3 they also require Level2.inputLocked to be clear.
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active) {
                    keyPressedSlots[intTable[0]] = intTable[0] != 0;
                    keyTriggered[intTable[0]] = intTable[0] != 0;
                }
                return;
            case 50:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active && !Level2.inputLocked) {
                    keyPressedSlots[intTable[1]] = intTable[0] != 0;
                    keyTriggered[intTable[1]] = intTable[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active) {
                    keyPressedSlots[intTable[13]] = intTable[0] != 0;
                    keyTriggered[intTable[13]] = intTable[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active && !Level2.inputLocked) {
                    keyPressedSlots[intTable[18]] = intTable[0] != 0;
                    keyTriggered[intTable[18]] = intTable[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active && !Level2.inputLocked) {
                    keyPressedSlots[intTable[8]] = intTable[0] != 0;
                    keyTriggered[intTable[8]] = intTable[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active && !Level2.inputLocked) {
                    keyPressedSlots[intTable[21]] = intTable[0] != 0;
                    keyTriggered[intTable[21]] = intTable[0] != 0;
                }
                return;
            case 55:
                keyPressedSlots[intTable[15]] = intTable[0] != 0;
                keyTriggered[intTable[15]] = intTable[0] != 0;
                return;
            case 56:
                if (currentScreen == Level2.activeScreen && musicEnabled && !ChatInputPanel.getInstance().active && !Level2.inputLocked) {
                    keyPressedSlots[intTable[23]] = intTable[0] != 0;
                    keyTriggered[intTable[23]] = intTable[0] != 0;
                }
                return;
            case 57:
                keyPressedSlots[intTable[34]] = intTable[0] != 0;
                keyTriggered[intTable[34]] = intTable[0] != 0;
                return;
            default:
                break;
        }
    }

    public static void showRichPrompt(String title, int id, Object obj, int cancelId, Object cancelObj) {
        int i = opaque;
        if (i != opaque) {
            i = i;
        }
        promptPrefix.concat(String.valueOf(cancelId));
        // The accept and middle buttons share the same id and payload, the middle one with an
        // empty label; cancel uses its own id and payload.
        noticeScreen.setLines(title, new Button(StringTable.acceptLabel, instance, id, obj), new Button("", instance, id, obj), new Button(StringTable.cancelLabel, instance, cancelId, cancelObj));
        currentOverlay = noticeScreen;
    }
    public static int currentLevel;
    public static boolean formOpen;
    public static boolean fullScreen;
    public static int keyState;
    public static boolean paused;
}
