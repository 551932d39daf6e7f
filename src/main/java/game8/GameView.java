/*
 * Runs the game canvas. A loop thread started by startLoop ticks timers, updates the open overlay
 * or list menu and the current scene, then repaints and waits for the paint before sleeping out
 * the rest of a frame budget. The key and pointer callbacks write shared static state (newKeys,
 * pressedKeys, heldKeys, the pointer coordinates and lastInputTime), which scenes read during the
 * loop. onEvent receives menu button ids and turns them into server commands, dialogs or screen
 * changes. Every dialog helper fills the one messageBox and makes it the overlay, which then takes
 * updates and key presses ahead of the scene. loadLevel loads and positions the background layers,
 * and paintBackground draws them with horizontal parallax from World.cameraX. Many constants,
 * including flag values, array sizes and slot indexes, come from the numbers table that the static
 * initializer unpacks.
 */
package game8;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game canvas: owns the game loop, key and pointer state, dialogs and the scrolling background.
 */
public final class GameView extends ViewBase implements ValueListener, Runnable {

    /**
     * Set both by the constructor and by getInstance. The static dialog helpers pass it as the
     * MenuItem listener, so their buttons reach onEvent only once a GameView has been built.
     */
    public static GameView instance;   // singleton

    /** Counter decremented once per game loop tick while positive. */
    public static int countdownB;
    public static int touchCount;
    public static volatile int touchFlags;

    // Tap effect slots (position and frame, frame == numbers[9] means free)
    private static int[] digitX;
    private static int[] digitY;
    /**
     * Holds the frame of each queueTap slot. loadDigitImages marks both slots free with
     * numbers[9], and queueTap claims a slot by writing numbers[2] here and storing its position
     * in digitX and digitY.
     */
    private static int[] runStartX;
    /**
     * Tap slots owned by the instance and used by queueTouch, updateTouchAnimations and
     * paintTouches. The constructor allocates them only when textOnly is clear, which is why each
     * of those methods tests textOnly before touching them.
     */
    private int[] touchXs;
    private int[] touchYs;
    private int[] touchFrames;

    // Images
    private static Image[][] touchControls;
    private static Image[] digitImages;
    public static Image[] hudImages;
    public static int hudWidth;
    public static int hudHeight;
    private static Image spinnerImage;
    public static Image logoImage;
    public static Image iconImage;
    public static Image[] spriteImages;

    public static Wrapper wrapper;
    public static PanelRenderer panelRenderer; // menu panel helper
    /**
     * Reused for every frame: paint stores the Graphics it receives in scaled.graphics before the
     * scene or any overlay draws through it.
     */
    private ScaledGraphics scaled = new ScaledGraphics();

    // ---- Menus / Screens ----
    public static GameScreen gameScreen;
    public static ProfileMenuScreen loadingScreen;
    public static SingleChoiceBox singleChoiceInput;
    public static DualChoiceBox profileMenu;
    public static ScoreScreen scoreScreen;
    /**
     * The scene the loop refreshes and paint renders. The loop and paint both skip scene work
     * while it is null. setStage forwards keys to it whenever no overlay is open.
     */
    public static GameScene2 currentScene;
    /**
     * While non-null, it receives update calls and key presses ahead of the list menu and the
     * scene, and it is drawn above both. The dialog helpers point it at messageBox, and most
     * onEvent cases set it back to null.
     */
    public static Entity overlay;
    public static ScrollingMessage messageBox;
    public static ScrollMenu listMenu;

    // ---- Key input ----
    public static boolean[] pressedKeys;
    /**
     * Written only in setIndex, when some keys are released; nothing in this class clears it.
     */
    private static boolean[] heldKeys;
    /**
     * Written on press in setStage, reset on release in setIndex and cleared in bulk by
     * clearNewKeys.
     */
    public static boolean[] newKeys;

    // ---- Pointer input ----
    private static Coord[] touchPoints;
    /**
     * Ring position in touchPoints. resize advances it before each write and wraps it back to
     * numbers[2] once it passes numbers[13].
     */
    private static int touchIndex;
    public static boolean pointerEnabled;
    public static boolean pointerActive;
    public static boolean pointerDown;
    /** Stays true while the pointer has not moved far from where it was pressed. */
    public static boolean pointerTarget;
    public static boolean wideScreen;
    public static boolean narrowScreen;

    // ---- Flags ----
    private static boolean touchKeypad;
    public static boolean textOnly;
    public static boolean paused;
    /**
     * Raised by setPaused on the caller's thread and acted on by the loop thread, which calls
     * resetGame on its next tick. resetGame clears it first, so one request yields one reset.
     */
    private boolean resetPending;
    public static boolean running;
    public static boolean soundOn;
    public static boolean altLabel;
    public static boolean timerRunning;
    public static boolean soundMuted;
    public static boolean started;
    public static boolean uiBusy;

    // ---- Screen size ----
    public static int viewWidth;
    public static int viewHeight;
    public static int centerX;
    public static int centerY;

    // ---- Pointer coordinates ----
    public static int pointerX, pointerY;
    public static int pressX, pressY;      // where the pointer was pressed
    public static int lastKey;             // last key event that occurred

    // ---- Counters / timers ----
    public static int frameCounter;
    public static int countdown;
    public static int messageTimer;
    /**
     * Starts at 0L, so isInputIdle takes its idle branch, and the 20-second inactivity check in
     * run can fire, until the first key or pointer press updates it.
     */
    private static long lastInputTime;
    /**
     * Time of the last frame on which the matching blink branch fired. run compares it with 780 ms
     * for blinkA and with 7800 ms for blinkB.
     */
    private static long lastBlinkA;
    private static long lastBlinkB;
    public static boolean blinkA;
    public static boolean blinkB;
    public static long lastSecondTick;
    public static long secondTickNow;

    // ---- Background layers ----
    public static int stage;
    private static boolean useTiles;
    private static Image[] tileImages;
    private static int[] tileStepX;
    private static int[] tileOffsets;
    private static Image cloudImage;
    private static Image fixedImage;
    /**
     * Background fill colour. loadLevel takes it from ColorTable.bgColors for the current stage,
     * or uses numbers[2] in simple mode.
     */
    private static int bgMode;
    /**
     * Vertical positions of the background rows, computed in loadLevel from image heights and the
     * screen height. paintBackground picks rows per stage range, and rowY0 also bounds the top
     * fill and places the clouds and the fixed image.
     */
    private static int rowY0;
    private static int rowY1;
    private static int rowY2;
    private static int rowY3;
    private static int rowY4;
    private static int rowY5;
    private static int rowY6;
    private static int imgX;
    private static int imgY;
    /**
     * Cloud x positions. loadLevel sizes the array (numbers[8] entries for stage numbers[1],
     * numbers[1] otherwise), and scrollBackgrounds moves the clouds and wraps them.
     */
    private static int[] offsetZ;
    /**
     * Cloud y positions, parallel to offsetZ and fixed once loadLevel has computed them.
     */
    private static int[] offsetYs;

    // ---- Decoded strings ----
    private static String propertyKey;
    private static String propertyPrefix;
    private static String touchImagePrefix;
    private static String globalImageSuffix;
    private static String spinnerPath;
    private static String hudImagePrefix;
    private static String recordKey;
    private static String connectPrefix;
    private static String connectSuffix;
    private static String connectAltSuffix;
    private static String layerImagePrefix;
    private static String wideLayerPath;
    private static String topLayerPath;
    private static String cloudPath;
    private static String fixedImagePath;
    private static String cloudPath2;
    private static String fixedImagePath2;
    private static String cloudPath3;
    private static String countdownPrefix;
    private static String optionsPrefix;
    private static String primaryImageRoot;
    private static String secondaryImageRoot;
    private static String digitPrefix;
    private static String firstOptionLabel;
    private static String secondOptionLabel;
    private static String numbersSource;

    /** Constant table decoded from {@link #numbersSource}. */
    private static int[] numbers;

    static {
        // initStrings must run first: it sets numbersSource, which initNumbers unpacks, and every
        // later line here reads the resulting numbers table.
        initStrings();
        initNumbers();
        // From here on, each flag and array size is taken from the table. Changing an index
        // changes which stored constant is used, not a literal.
        textOnly = numbers[2] != 0;
        soundOn = numbers[0] != 0;
        altLabel = numbers[0] != 0;
        timerRunning = numbers[2] != 0;
        pointerEnabled = numbers[2] != 0;
        // All three key arrays share the numbers[27] length that clearKeys and clearNewKeys loop
        // over, so they must stay the same size.
        pressedKeys = new boolean[numbers[27]];
        heldKeys = new boolean[numbers[27]];
        newKeys = new boolean[numbers[27]];
        // resize writes indexes up to numbers[13] before wrapping, so this length must be larger
        // than numbers[13].
        touchPoints = new Coord[numbers[18]];
        listMenu = new ScrollMenu();
        new SyncVector();
        touchIndex = numbers[2];
        hudImages = new Image[numbers[1]];
        stage = numbers[9];
        lastInputTime = 0L;
        new SyncVector();
        started = numbers[2] != 0;
    }

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------
    public GameView() {

        // Full‑screen mode & command listener
        GameCanvas.instance.setFullScreenMode(numbers[0] != 0);
        // Registers this view so that command events from the canvas arrive in onEvent.
        GameCanvas.instance.setListener(this);

        // Screen dimensions
        viewWidth = GameCanvas.instance.getColumnCount();
        viewHeight = GameCanvas.instance.getRowCount();
        // Screen centre: the column and row counts divided by numbers[1]. initSession repeats this
        // calculation, so later size changes are picked up there.
        centerX = viewWidth / numbers[1];
        centerY = viewHeight / numbers[1];

        // Detect touch‑keypad usage from system properties
        String propVal = System.getProperty(propertyKey);
        // The property is looked up by propertyKey. When it is present and starts with
        // propertyPrefix (indexOf gives 0 only for a match at the very start), bit 0 of numbers[0]
        // sets the flag; otherwise bit 0 of numbers[2] does. reportScore reads the result to
        // choose its suffix.
        touchKeypad = (propVal != null && propVal.indexOf(propertyPrefix) == 0)
                ? ((numbers[0] & 0x01) != 0)
                : ((numbers[2] & 0x01) != 0);

        // Pointer / screen‑size flags
        if (GameCanvas.instance.hasPointerEvents()) {
            // These flags change only on devices that report pointer events; elsewhere they keep
            // their static-initializer values. wideScreen is set only at a width of at least
            // numbers[3], and narrowScreen only below numbers[4].
            pointerEnabled = numbers[0] != 0;
            if (viewWidth >= numbers[3]) wideScreen = numbers[0] != 0;
            if (viewWidth < numbers[4]) narrowScreen = numbers[0] != 0;
        }

        // messageBox must exist before any dialog helper runs, since each helper writes into it
        // and makes it the overlay.
        messageBox = new ScrollingMessage();

        // Small‑screen adjustments
        if (viewHeight <= numbers[5]) {
            // On screens no taller than numbers[5] rows, the shared row height and the scene start
            // position are overridden before any panel or scene is built.
            PanelRenderer.rowHeight = numbers[6];
            GameScene2.startY = numbers[7];
        }

        // Wrapper & singleton
        wrapper = new Wrapper();
        // instance is published after the Wrapper exists and before the panel renderer, images and
        // ScoreScreen are created, so code running in those steps already sees this view.
        instance = this;
        // Asks the VM to collect garbage before the image loading that follows.
        System.gc();

        // Panel renderer
        panelRenderer = new PanelRenderer();

        // Tap effect images (only when not in text‑only mode)
        if (!textOnly) {
            // touchControls is static, so images loaded by an earlier view are reused. Each image
            // name joins the prefix, the effect index i and the frame index j with the suffix; for
            // example, effect 1, frame 2 gives prefix + "12" + suffix.
            if (touchControls == null) {
                touchControls = new Image[numbers[1]][numbers[8]];
                for (int i = numbers[2]; i < numbers[1]; ++i) {
                    for (int j = numbers[2]; j < numbers[8]; ++j) {
                        touchControls[i][j] = loadImage(
                                touchImagePrefix + i + j + globalImageSuffix);
                    }
                }
            }
            touchXs = new int[numbers[1]];
            touchYs = new int[numbers[1]];
            touchFrames = new int[numbers[1]];
            // Both slots start at the free marker numbers[9]; queueTouch only claims a slot that
            // still holds it.
            touchFrames[numbers[2]] = touchFrames[numbers[0]] = numbers[9];
        }

        // Static loaders / initialisers
        loadDigitImages();
        StringTable.initStrings(numbers[2]);
        TileMap.loadImages();
        spinnerImage = loadImage(spinnerPath);

        // With pointer support, the HUD images are loaded and the first one sets hudWidth and
        // hudHeight. Without it, a stored record equal to numbers[0] reassigns textOnly instead.
        if (pointerEnabled) {
            for (int i = numbers[2]; i < numbers[1]; ++i) {
                hudImages[i] = loadImage(hudImagePrefix + i + globalImageSuffix);
            }
            hudWidth = ScaledGraphics.imageWidth(hudImages[numbers[2]]);
            hudHeight = ScaledGraphics.imageHeight(hudImages[numbers[2]]);
            ScaledGraphics.imageWidth(hudImages[numbers[0]]);
            ScaledGraphics.imageHeight(hudImages[numbers[0]]);
        } else if (RMS.loadInt(recordKey) == numbers[0]) {
            // This assignment comes after the tap and digit arrays were set up, so those arrays
            // keep the state that the earlier textOnly check gave them. Later readers such as
            // queueTap, paintTouches and loadLevel see the new value.
            textOnly = numbers[0] != 0;
        }

        ImageCache2.loadImages();
        if (GameCanvas.instance.hasPointerEvents()) new SyncVector();

        // Compute layout offsets
        GameScene2.computeOffsetY();

        scoreScreen = new ScoreScreen();
    }

    // ------------------------------------------------------------------
    // initSession – re-reads the screen size and creates the session screens
    // ------------------------------------------------------------------
    public static void initSession() {
        // Re-reads the canvas size, which may differ from the constructor's reading, then builds
        // the session screens. onEvent case 2042002 calls it before entering GameScene.
        viewWidth = GameCanvas.instance.getColumnCount();
        viewHeight = GameCanvas.instance.getRowCount();
        centerX = viewWidth / numbers[1];
        centerY = viewHeight / numbers[1];

        gameScreen = new GameScreen();
        loadingScreen = new ProfileMenuScreen();
        // SideScreen is constructed but not kept here; any effect it has comes from its own
        // constructor.
        new SideScreen();
        singleChoiceInput = new SingleChoiceBox();
        profileMenu = new DualChoiceBox();
    }

    // ------------------------------------------------------------------
    // Timer tick
    // ------------------------------------------------------------------
    public static void updateTimer() {
        // Lowers countdown by numbers[0] per call while timerRunning is set, and reassigns
        // timerRunning once the value drops below zero. paintBackground shows its flashing fill
        // for as long as the flag stays set.
        if (timerRunning && (countdown -= numbers[0]) < 0) {
            timerRunning = numbers[2] != 0;
        }
    }

    // ------------------------------------------------------------------
    // startLoop() – launches the game loop thread
    // ------------------------------------------------------------------
    public final void startLoop() {
        // Each call starts a separate thread running run, and all such threads would share the
        // same static state.
        new Thread(this).start();
    }

    // ------------------------------------------------------------------
    // queueTap / queueTouch – claim a free tap effect slot
    // ------------------------------------------------------------------
    public static boolean queueTap(int x, int y) {
        // Returns early in text-only mode, where loadDigitImages did not allocate runStartX,
        // digitX or digitY.
        if (textOnly) return numbers[2] != 0;

        // Tries the slot at index numbers[2] when it is free, otherwise the one at numbers[0].
        // When both are busy, the check below refuses the tap instead of overwriting an effect in
        // progress.
        int idx = (runStartX[numbers[2]] == numbers[9])
                ? numbers[2] : numbers[0];

        if (runStartX[idx] != numbers[9]) return numbers[2] != 0;

        // Claiming a slot writes its starting frame and the position where the effect appears.
        runStartX[idx] = numbers[2];
        digitX[idx] = x;
        digitY[idx] = y;
        return numbers[0] != 0;
    }

    public final boolean queueTouch(int kind, int x, int y) {
        // Unlike queueTap, the slot is fixed by kind rather than by availability: kind numbers[0]
        // maps to index numbers[2] and any other kind to numbers[0]. A busy slot makes the call
        // fail.
        if (textOnly) return numbers[2] != 0;

        int idx = (kind == numbers[0])
                ? numbers[2] : numbers[0];

        if (touchFrames[idx] != numbers[9]) return numbers[2] != 0;

        // Frame numbers[2] starts the animation; updateTouchAnimations advances it each tick until
        // it reaches numbers[8] and the slot is freed.
        touchFrames[idx] = numbers[2];
        touchXs[idx] = x;
        touchYs[idx] = y;
        return numbers[0] != 0;
    }

    // ------------------------------------------------------------------
    // ActionListener implementation
    // ------------------------------------------------------------------
    @Override
    public final void onEvent(int cmd, Object arg) {
        // Command ids come from the MenuItems built by the dialog helpers and menus, and arg
        // carries the item's payload. Each case casts arg to the type it expects, so a payload of
        // the wrong type throws out of onEvent.
        switch (cmd) {
            // 1608 and 16081 send the same two profile fields and differ only in the byte flag:
            // numbers[2] here, numbers[0] there.
            case 1608: {
                CommandSender.getInstance().sendAccount(profileMenu.firstOption.getText(),
                        profileMenu.secondOption.getText(),
                        (byte) numbers[2]);
                clearInputFields();
                return;
            }

            // Ends with break rather than return, so the Launcher comparisons after the switch
            // still run for this id.
            case 1700: {
                CommandSender.getInstance().sendTextRequest((short) numbers[12],
                        singleChoiceInput.option.getText(), World.currentId);
                clearInputFields();
                break;
            }

            case 2024: {
                GameBootstrap.instance.checkDevice();
                return;
            }

            case 8880: {
                clearInputFields();
                scoreScreen.enter();
                return;
            }

            case 8881: {
                GameUtils.openUrl((String) arg);
                overlay = null;
                return;
            }

            case 8882: {
                overlay = null;
                return;
            }

            case 8883: {
                // arg must be a SyncVector with a Short at index numbers[2] and a String at
                // numbers[0]. showItemChoice builds such a vector, adding a Short and then a
                // String.
                short magicId = ((Short) ((SyncVector) arg).elementAt(numbers[2])).shortValue();
                String password = (String) ((SyncVector) arg).elementAt(numbers[0]);
                GameUtils.sendCode(password, magicId);
                overlay = null;
                return;
            }

            case 8884: {
                clearInputFields();
                loadingScreen.enter();
                return;
            }

            // notifyDestroyed tells the platform the application is finishing, then System.exit is
            // called with numbers[9]. Case 8898 only notifies.
            case 8885: {
                GameMidlet.instance.notifyDestroyed();
                System.exit(numbers[9]);
                return;
            }

            case 8886: {
                // Opens a confirmation whose yes button posts numbers[58] and whose cancel button
                // posts numbers[52] back to this method.
                showConfirm(StringTable.exitQuestion,
                        new MenuItem(StringTable.yesLabel, instance, numbers[58], null),
                        new MenuItem(StringTable.cancelLabel, instance, numbers[52], null));
                return;
            }

            case 8887: {
                clearInputFields();
                int n = ((Integer) arg).intValue();
                CommandSender.getInstance().acceptInvite(n);
                return;
            }

            case 8888: {
                int n = ((Integer) arg).intValue();
                CommandSender.getInstance().declineInvite(n);
                clearInputFields();
                return;
            }

            case 8889: {
                String s = (String) arg;
                clearInputFields();
                CommandSender.getInstance().sendChat(s);
                return;
            }

            case 8890: {
                clearInputFields();
                CommandSender.getInstance().selectOption(((Integer) arg).intValue());
                return;
            }

            case 8891: {
                CommandSender.getInstance().selectOption(numbers[2]);
                overlay = null;
                return;
            }

            case 8898: {
                GameMidlet.instance.notifyDestroyed();
                return;
            }

            case 8899: {
                SessionManager.stop();
                return;
            }

            // Both ids enter a newly built GameScreen2 each time; no earlier instance is reused.
            case 9996:
            case 10792: {
                new GameScreen2().enter();
                return;
            }

            case 16081: {
                CommandSender.getInstance().sendAccount(profileMenu.firstOption.getText(),
                        profileMenu.secondOption.getText(),
                        (byte) numbers[0]);
                clearInputFields();
                return;
            }

            case 88810: {
                int n = ((Integer) arg).intValue();
                clearInputFields();
                CommandSender.getInstance().buyItem(n);
                return;
            }

            case 88811: {
                clearInputFields();
                CommandSender.getInstance().refreshList();
                return;
            }

            case 88812: {
                Creature creature = (Creature) arg;
                clearInputFields();
                CommandSender.getInstance().viewPlayer(creature.id);
                return;
            }

            case 88813: {
                clearInputFields();
                Reminder[] reminders = (Reminder[]) arg;
                CommandSender.getInstance().sendReminders(reminders);
                return;
            }

            case 88814: {
                Reminder[] reminders = (Reminder[]) arg;
                clearInputFields();
                CommandSender.getInstance().deleteReminders(reminders);
                return;
            }

            case 88815: {
                World.getInstance();
                World.closeMenus();
                return;
            }

            case 88816: {
                CommandSender.getInstance().changePassword(profileMenu.firstOption.getText(),
                        profileMenu.secondOption.getText());
                clearInputFields();
                return;
            }

            case 88817: {
                // Without a target, the interaction goes out with numbers[2] in place of a target
                // id. Both branches send the list menu's current selection.
                if (Creature.getPlayer().target != null) {
                    CommandSender.getInstance().sendInteraction((byte) numbers[2],
                            Creature.getPlayer().target.info.id,
                            listMenu.selectedIndex,
                            numbers[2]);
                    return;
                }
                CommandSender.getInstance().sendInteraction((byte) numbers[2],
                        numbers[2],
                        listMenu.selectedIndex,
                        numbers[2]);
                return;
            }

            case 88818: {
                short itemId = ((Short) arg).shortValue();
                CommandSender.getInstance().sendItemText(itemId,
                        singleChoiceInput.option.getText());
                clearInputFields();
                return;
            }

            case 88819: {
                short itemId = ((Short) arg).shortValue();
                CommandSender.getInstance().useItem(itemId);
                World.getInstance().closeDialog();
                return;
            }

            case 88820: {
                String[] options = (String[]) arg;
                // Returns without any message when the player has no target, before the menu
                // selection is read.
                if (Creature.getPlayer().target == null) {
                    return;
                }
                // The selection is captured and boxed once, so every follow-up item built below
                // carries the index chosen now, even after setItems replaces the list.
                Integer selected = new Integer(listMenu.selectedIndex);
                // Short option arrays send the interaction at once. Longer ones become a sub-menu
                // whose loop skips the first numbers[0] entries, so an array of length L yields L
                // minus numbers[0] items, each posting numbers[59] with the captured selection.
                if (options.length <= numbers[0]) {
                    SpeechBubble.createBubble("", numbers[0], Creature.getPlayer().target);
                    CommandSender.getInstance().sendInteraction((byte) numbers[2],
                            Creature.getPlayer().target.info.id,
                            selected.intValue(),
                            numbers[2]);
                    return;
                }
                SyncVector items = new SyncVector();
                for (int i = numbers[2]; i < options.length - numbers[0]; i++) {
                    items.addElement(new MenuItem(options[i + numbers[0]], instance, numbers[59], selected));
                }
                listMenu.setItems(items);
                listMenu.show();
                return;
            }

            case 88821: {
                int n = ((Integer) arg).intValue();
                // Here arg supplies the third argument and the list menu's selection becomes the
                // fourth, whereas case 88822 sends the selection third and numbers[2] fourth.
                SpeechBubble.createBubble("", numbers[0], Creature.getPlayer().target);
                CommandSender.getInstance().sendInteraction((byte) numbers[2],
                        Creature.getPlayer().target.info.id,
                        n,
                        listMenu.selectedIndex);
                return;
            }

            case 88822: {
                SpeechBubble.createBubble("", numbers[0], Creature.getPlayer().target);
                CommandSender.getInstance().sendInteraction((byte) numbers[2],
                        Creature.getPlayer().target.info.id,
                        listMenu.selectedIndex,
                        numbers[2]);
                return;
            }

            // Each case from 88823 to 88828 shows one fixed StringTable notice in a single-button
            // alert.
            case 88823: {
                showAlert(StringTable.featureNotice);
                return;
            }
            case 88824: {
                showAlert(StringTable.eventNotice);
                return;
            }
            case 88825: {
                showAlert(StringTable.guideNotice);
                return;
            }
            case 88826: {
                showAlert(StringTable.rankNotice);
                return;
            }
            case 88827: {
                showAlert(StringTable.rewardNotice);
                return;
            }
            case 88828: {
                showAlert(StringTable.helpNotice);
                return;
            }

            case 88829: {
                String s;
                // An empty name returns without clearing the fields or changing the overlay, so
                // the input dialog stays as it was.
                if ((s = singleChoiceInput.option.getText()).equals("")) {
                    return;
                }
                CommandSender.getInstance().inviteByName(s, ((Integer) arg).intValue());
                // Unlike most cases, this one leaves the input modes as they are and replaces the
                // overlay with a wait message that has a Close button and is marked blocking.
                showBlockingMessage(StringTable.waitText);
                return;
            }

            case 88830: {
                int n = ((Integer) arg).intValue();
                clearInputFields();
                CommandSender.getInstance().joinRoom(n);
                return;
            }

            case 88831: {
                int n = ((Integer) arg).intValue();
                clearInputFields();
                CommandSender.getInstance().leaveRoom(n);
                return;
            }

            // Empty input ends at break, so the Launcher comparisons after the switch still run.
            // Non-empty input is sent and the method returns.
            case 88832: {
                String s = singleChoiceInput.option.getText();
                clearInputFields();
                if (!s.equals("")) {
                    CommandSender.getInstance().searchPlayer(s);
                    return;
                }
                break;
            }

            case 88833: {
                String s = singleChoiceInput.option.getText();
                clearInputFields();
                if (!s.equals("")) {
                    try {
                        // Parse failures end silently in the catch. The amount must lie between 0
                        // and the player's money inclusive: with 500 money, 500 is sent, while 501
                        // or -1 shows the timed not-enough-money message.
                        int amount = Integer.parseInt(s);
                        if (Creature.getPlayer().money >= amount && amount >= 0) {
                            CommandSender.getInstance().depositMoney(amount);
                            return;
                        }
                        DialogManager.addTimedMessage(StringTable.notEnoughMoneyText, numbers[31], BitmapFont.fontItalic);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }

            case 88834: {
                String s = singleChoiceInput.option.getText();
                clearInputFields();
                if (!s.equals("")) {
                    try {
                        int amount;
                        // Only positive amounts are sent; zero, negatives and text that fails to
                        // parse are dropped without a message.
                        if ((amount = Integer.parseInt(s)) <= 0) {
                            return;
                        }
                        CommandSender.getInstance().withdrawMoney(amount);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }

            case 88835: {
                // arg is parsed outside the try, so a non-numeric payload throws out of onEvent. A
                // quantity that cannot be parsed stays 0 and leads to the invalid-quantity alert.
                int index = Integer.parseInt((String) arg);
                int quantity = 0;
                try { quantity = Integer.parseInt(singleChoiceInput.option.getText()); } catch (Exception e1) {}
                overlay = null;
                // The quantity must be at least 1 and strictly below the stack size: with a stack
                // of 10, values 1 to 9 are split, while 0 or 10 gives the alert.
                if (quantity > 0 && quantity < Creature.getPlayer().items[index].quantity) {
                    CommandSender.getInstance().splitItem(index, quantity);
                    return;
                }
                showAlert(StringTable.invalidQuantityText);
                return;
            }

            case 88836: {
                // Switches the single field to input mode numbers[21] before showing the code
                // prompt. Its send button posts numbers[60], and clearInputFields later sets the
                // mode back to numbers[51].
                singleChoiceInput.option.setInputMode(numbers[21]);
                singleChoiceInput.show(StringTable.enterCodePrompt,
                        new MenuItem(StringTable.sendLabel, instance, numbers[60], null), numbers[0]);
                return;
            }

            case 88837: {
                String s = singleChoiceInput.option.getText();
                clearInputFields();
                try {
                    // Surrounding spaces are trimmed before parsing, and a failed parse ends
                    // silently.
                    CommandSender.getInstance().joinById(Integer.parseInt(s.trim()));
                    return;
                } catch (Exception e) {
                    return;
                }
            }

            case 88838: {
                String first = profileMenu.firstOption.getText().trim();
                String second = profileMenu.secondOption.getText().trim();
                clearInputFields();
                // Checks in order: both trimmed fields at least numbers[21] characters long, both
                // numeric, both at least numbers[61]. Each failure shows its own alert. The length
                // test counts characters, so leading zeros help input pass it.
                if (first.length() >= numbers[21] && second.length() >= numbers[21]) {
                    try {
                        int firstValue = Integer.parseInt(first);
                        int secondValue = Integer.parseInt(second);
                        if (firstValue >= numbers[61] && secondValue >= numbers[61]) {
                            CommandSender.getInstance().submitNumbers(firstValue, secondValue);
                            return;
                        }
                        showAlert(StringTable.valueTooSmallText);
                        return;
                    } catch (Exception e) {
                        showAlert(StringTable.invalidNumberText);
                        return;
                    }
                }
                showAlert(StringTable.inputTooShortText);
                return;
            }

            case 88839: {
                String s = singleChoiceInput.option.getText();
                clearInputFields();
                try {
                    Integer.parseInt(s);
                    // The text is only validated as a number here. The confirmation dialog carries
                    // it as a String payload on button numbers[62], and its cancel button posts
                    // numbers[52].
                    showOptions(StringTable.confirmIdText, numbers[62], s, numbers[52], null);
                    return;
                } catch (Exception e) {
                    DialogManager.addTimedMessage(StringTable.invalidIdText, numbers[31], BitmapFont.fontItalic);
                    return;
                }
            }

            case 88840: {
                Creature creature = (Creature) arg;
                clearInputFields();
                CommandSender.getInstance().addFriend(creature.id);
                return;
            }

            case 88841: {
                Creature creature = (Creature) arg;
                clearInputFields();
                CommandSender.getInstance().removeFriend(creature.id);
                return;
            }

            case 88842: {
                CommandSender.getInstance().requestRanking();
                return;
            }

            case 88843: {
                String s = singleChoiceInput.option.getText();
                clearInputFields();
                if (s.equals("")) {
                    showAlert(StringTable.emptyInputText);
                    return;
                }
                CommandSender.getInstance().sendFeedback(s);
                return;
            }

            case 888181: {
                short itemId = ((Short) arg).shortValue();
                CommandSender.getInstance().sendItemNote(itemId,
                        singleChoiceInput.option.getText());
                clearInputFields();
                return;
            }

            case 888361: {
                String s = singleChoiceInput.option.getText();
                clearInputFields();
                // Short input gets the too-short alert and non-numeric input the invalid-number
                // alert. Unlike case 88838, the text is not trimmed before either test.
                if (s.length() >= numbers[21] && !s.equals("")) {
                    try {
                        CommandSender.getInstance().transferTo(Integer.parseInt(s));
                        return;
                    } catch (Exception e) {
                        showAlert(StringTable.invalidNumberText);
                        return;
                    }
                }
                showAlert(StringTable.inputTooShortText);
                return;
            }

            case 888391: {
                try {
                    clearInputFields();
                    // arg is expected to be a numeric String. Any cast or parse failure ends
                    // silently after the fields are cleared.
                    int target = Integer.parseInt((String) arg);
                    CommandSender.getInstance().confirmTransfer(target);
                    return;
                } catch (Exception e) {
                    return;
                }
            }

            case 2042001: {
                GameBootstrap.instance.reportError();
                return;
            }

            case 2042002: {
                // Drops any dialog, rebuilds the session screens with the current size, then
                // enters GameScene.
                overlay = null;
                initSession();
                GameScene.getInstance().enter();
                GameScene.getInstance();
                return;
            }

            case 13000712: {
                // Replaces the list menu's items with the two fixed option labels, posting
                // numbers[56] and numbers[57]. Unlike case 88820, it does not call show.
                SyncVector items = new SyncVector();
                items.addElement(new MenuItem(firstOptionLabel, instance, numbers[56], null));
                items.addElement(new MenuItem(secondOptionLabel, instance, numbers[57], null));
                listMenu.setItems(items);
                return;
            }

            case 13000713:
            case 13000714: {
                return;
            }

            default:
                break;
        }

        // ---------- Launcher actions ----------
        if (cmd == Launcher.classKey) {
            clearInputFields();
            Launcher.tryStart();
            return;
        }
        if (cmd == Launcher.errorPosition) {
            clearInputFields();
            Launcher.restart();
            return;
        }
        if (cmd == Launcher.dismissPosition) {
            clearInputFields();
            Launcher.proceed();
            return;
        }
        if (cmd == Launcher.noticePosition) {
            // Unlike the other Launcher ids, this one resets no input modes; it clears only the
            // overlay and the pending URL before resetting the bootstrap.
            overlay = null;
            GameBootstrap.pendingUrl = null;
            GameBootstrap.reset();
        }
    }

    // ------------------------------------------------------------------
    // paintTouches – draws the active tap effects
    // ------------------------------------------------------------------
    public final void paintTouches(ScaledGraphics gfx) {
        if (!textOnly) {
            // The frame index stays inside touchControls because updateTouchAnimations frees a
            // slot once its frame reaches numbers[8], the array's second dimension. Free slots
            // hold numbers[9] and are skipped.
            for (int i = numbers[2]; i < numbers[1]; ++i) {
                // Skip free slots and effects outside the visible area
                if (touchFrames[i] != numbers[9] &&
                        isInPlayArea(touchXs[i], touchYs[i])) {

                    // Draw the current animation frame of this effect
                    gfx.drawImage(touchControls[i][touchFrames[i]],
                            touchXs[i],
                            touchYs[i],
                            numbers[13]);
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // isPointerInside – tests whether the pointer, in world coordinates,
    // lies in the given rectangle
    // ------------------------------------------------------------------
    public static boolean isPointerInside(int x, int y, int w, int h) {
        // Current pointer position relative to the playfield origin
        int dx = GameView.pointerX + World.cameraX;
        // Pointer coordinates are relative to the screen, so adding the camera offsets turns them
        // into world coordinates. For example, pointer (10, 20) with camera (300, 40) tests world
        // point (310, 60).
        int dy = World.cameraY + GameView.pointerY;

        // With neither pointerActive nor pointerDown set, the method returns the same value as for
        // a miss, so coordinates left over from an earlier touch do not register.
        if (!pointerActive && !pointerDown) {
            return numbers[2] != 0;
        }

        // Both edges are inclusive: a rectangle at x 100 with width 20 accepts world x from 100
        // through 120, which is w + 1 columns.
        if (dx >= x && dx <= x + w &&
                dy >= y && dy <= y + h) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    // ------------------------------------------------------------------
    // isPointerInside – same as above but offset by a ScrollController
    // ------------------------------------------------------------------
    public static boolean isPointerInside(int x, int y, int w, int h, ScrollController scroll) {
        // Variant for scrolled panels: the ScrollController's offsets take the place of the
        // camera, then the same inclusive bounds test follows.
        int dx = GameView.pointerX + scroll.currentY;
        int dy = scroll.currentX + GameView.pointerY;

        if (!pointerActive && !pointerDown) {
            return numbers[2] != 0;
        }

        if (dx >= x && dx <= x + w &&
                dy >= y && dy <= y + h) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    // ------------------------------------------------------------------
    // showChoice – opens a two‑button dialog
    // ------------------------------------------------------------------
    public final void showChoice(String leftTitle,
                                 String rightTitle,
                                 String leftPayload,
                                 String body) {
        // The left button posts numbers[54] with leftPayload, and the right button posts
        // numbers[52] with no payload; the middle slot stays empty.
        messageBox.setText(
                body,
                new MenuItem(leftTitle, this, numbers[54], leftPayload),
                null,
                new MenuItem(rightTitle, this, numbers[52], null));
        overlay = messageBox;
    }

    // ------------------------------------------------------------------
    // initNumbers – unpacks four characters per int from numbersSource
    // ------------------------------------------------------------------
    private static void initNumbers() {
        // Packs each run of four chars into one int, first char in the top byte: chars 0, 0, 1 and
        // 44 give (1 << 8) | 44 = 300. The length is divided by four with truncation, so up to
        // three trailing chars are ignored. A char above 0xFF would spill into the next byte,
        // because the parts are combined with OR.
        final String src = numbersSource;
        final int len = src.length();
        final int size = len / 4;
        numbers = new int[size];

        for (int i = 0, j = 0; i < size; ++i, j += 4) {
            numbers[i] = (src.charAt(j) << 24) |
                    (src.charAt(j + 1) << 16) |
                    (src.charAt(j + 2) << 8) |
                    (src.charAt(j + 3));
        }
    }

    /**
     * Delegates to showBlockingMessage with the wait text, so the dialog has a Close button and is
     * marked blocking.
     */
    public static void showPleaseWait() {
        showBlockingMessage(StringTable.waitText);
    }

    /**
     * Screen-space hit test: no camera or scroll offset is added, and the edges are inclusive as
     * in isPointerInside. isTapInRect performs the identical test.
     */
    public static boolean isTouchInRect(int x, int y, int w, int h) {
        if (!pointerActive && !pointerDown) return numbers[2] != 0;
        if (GameView.pointerX >= x && GameView.pointerX <= x + w &&
                GameView.pointerY >= y && GameView.pointerY <= y + h)
            return numbers[0] != 0;
        return numbers[2] != 0;
    }

    /**
     * One OK button in the middle slot posting numbers[52]. It replaces any dialog already
     * showing, since all the helpers share messageBox.
     */
    public static void showAlert(String msg) {
        messageBox.setText(msg, null, new MenuItem(StringTable.okLabel, instance, numbers[52], null), null);
        overlay = messageBox;
    }

    /** True once no input has arrived for 800 ms. */
    public static boolean isInputIdle() {
        // Compared with >=: if the last input came at 1000 ms, the idle branch is taken from 1800
        // ms on, but not at 1799.
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    // ------------------------------------------------------------------
    // paintBackground – fills the sky and draws the parallax layers
    // ------------------------------------------------------------------
    public static void paintBackground(ScaledGraphics gfx) {
        // Simple mode fills the view with colour numbers[2] and draws no layers. Graphics modes
        // numbers[0] and numbers[1] reach the same plain fill at the end of the method.
        if (Session.simpleMode) {
            gfx.setColor(numbers[2]);
            gfx.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        if (Session.graphicsMode != numbers[0] && Session.graphicsMode != numbers[1]) {
            // While the timer runs, the whole view flashes: the fill switches between numbers[16]
            // and numbers[2] depending on where frameCounter falls within each numbers[14]-frame
            // cycle, and no layers are drawn.
            if (timerRunning) {
                // Flash while the timer runs
                if (frameCounter % numbers[14] > numbers[15]) {
                    gfx.setColor(numbers[16]);
                } else {
                    gfx.setColor(numbers[2]);
                }
                gfx.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
                return;
            }
            if (useTiles && !textOnly && tileImages != null) {
                gfx.setColor(bgMode);
                // The sky band above rowY0 is filled first. Layers are then drawn back to front,
                // so each one covers those painted before it.
                gfx.fillRect(numbers[2], numbers[2], World.viewWidth, rowY0);
                if (stage >= 0 && stage <= numbers[0]) {
                    if (tileImages[numbers[2]] != null) {
                        // Each repeating layer starts at minus the shifted camera position modulo
                        // its repeat width, and steps right until it passes the view. For example,
                        // camera x 100 with a shift of 1 gives 50; modulo a width of 24 that
                        // leaves 2, so copies land at -2, 22, 46 and so on.
                        for (int i = -((World.cameraX >> numbers[0]) % numbers[17]); i < World.viewWidth; i += 24) {
                            gfx.drawImage(tileImages[numbers[2]], i, rowY5, numbers[2]);
                        }
                    }
                    if (tileImages[numbers[0]] != null) {
                        // A layer shifted by s moves one pixel per 2 to the power s camera pixels,
                        // so rows with larger shifts scroll more slowly and seem farther away.
                        for (int i = -((World.cameraX >> numbers[1]) % numbers[17]); i < World.viewWidth; i += 24) {
                            gfx.drawImage(tileImages[numbers[0]], i, rowY6, numbers[2]);
                        }
                    }
                    if (tileImages[numbers[13]] != null) {
                        for (int i = -((World.cameraX >> numbers[18]) % numbers[19]); i < World.viewWidth; i += 64) {
                            gfx.drawImage(tileImages[numbers[13]], i, rowY4, numbers[2]);
                        }
                    }
                    if (fixedImage != null) {
                        gfx.drawImage(fixedImage, imgX, imgY, numbers[13]);
                    }
                    if (cloudImage != null) {
                        // In this stage range, exactly numbers[1] clouds are drawn, while the next
                        // range loops over offsetZ.length.
                        for (int i = numbers[2]; i < numbers[1]; i++) {
                            gfx.drawImage(cloudImage, offsetZ[i], offsetYs[i], numbers[13]);
                        }
                    }
                    // Layer numbers[1] is drawn after the fixed image and the clouds, so it covers
                    // them where they overlap.
                    if (tileImages[numbers[1]] != null) {
                        for (int i = -((World.cameraX >> numbers[13]) % numbers[20]); i < World.viewWidth; i += 192) {
                            gfx.drawImage(tileImages[numbers[1]], i, rowY3, numbers[2]);
                        }
                        return;
                    }
                } else if (stage >= numbers[1] && stage <= numbers[21]) {
                    if (fixedImage != null) {
                        gfx.drawImage(fixedImage, imgX, imgY, numbers[13]);
                    }
                    if (cloudImage != null) {
                        for (int i = numbers[2]; i < offsetZ.length; i++) {
                            gfx.drawImage(cloudImage, offsetZ[i], offsetYs[i], numbers[13]);
                        }
                    }
                    // Stage numbers[1] shows only the fixed image and the clouds. The other stages
                    // in this range add four rows, farthest first, each using the shift from
                    // tileOffsets and the repeat width from tileStepX that loadLevel set.
                    if (stage != numbers[1]) {
                        if (tileImages[numbers[13]] != null) {
                            // tileStepX holds the loaded image's width, so each copy begins where
                            // the previous one ended. A missing image leaves a step of 0, and the
                            // null check keeps the loop from running in that case.
                            for (int i = -((World.cameraX >> tileOffsets[numbers[13]]) % tileStepX[numbers[13]]); i < World.viewWidth; i += tileStepX[numbers[13]]) {
                                gfx.drawImage(tileImages[numbers[13]], i, rowY4, numbers[2]);
                            }
                        }
                        if (tileImages[numbers[1]] != null) {
                            for (int i = -((World.cameraX >> tileOffsets[numbers[1]]) % tileStepX[numbers[1]]); i < World.viewWidth; i += tileStepX[numbers[1]]) {
                                gfx.drawImage(tileImages[numbers[1]], i, rowY3, numbers[2]);
                            }
                        }
                        if (tileImages[numbers[0]] != null) {
                            for (int i = -((World.cameraX >> tileOffsets[numbers[0]]) % tileStepX[numbers[0]]); i < World.viewWidth; i += tileStepX[numbers[0]]) {
                                gfx.drawImage(tileImages[numbers[0]], i, rowY2, numbers[2]);
                            }
                        }
                        if (tileImages[numbers[2]] != null) {
                            for (int i = -((World.cameraX >> tileOffsets[numbers[2]]) % tileStepX[numbers[2]]); i < World.viewWidth; i += tileStepX[numbers[2]]) {
                                gfx.drawImage(tileImages[numbers[2]], i, rowY1, numbers[2]);
                            }
                            return;
                        }
                    }
                } else if (stage >= numbers[15] && stage <= numbers[22]) {
                    // This range paints a full-screen bgMode fill first because several of its
                    // stages leave rows out: numbers[23] drops layer numbers[13], and numbers[24]
                    // and numbers[25] drop the middle rows and pin layer numbers[13] to the
                    // bottom.
                    gfx.setColor(bgMode);
                    gfx.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
                    if (stage != numbers[23] && tileImages[numbers[13]] != null) {
                        for (int i = -((World.cameraX >> tileOffsets[numbers[13]]) % tileStepX[numbers[13]]); i < World.viewWidth; i += tileStepX[numbers[13]]) {
                            if (stage != numbers[24] && stage != numbers[25]) {
                                gfx.drawImage(tileImages[numbers[13]], i, rowY4, numbers[2]);
                            } else {
                                // Bottom-aligned: the image's top goes at viewHeight minus its
                                // height, so its lower edge meets the screen edge whatever rowY4
                                // holds.
                                gfx.drawImage(tileImages[numbers[13]], i,
                                        World.viewHeight - ScaledGraphics.imageHeight(tileImages[numbers[13]]), numbers[2]);
                            }
                        }
                    }
                    if (stage != numbers[23] && stage != numbers[24] && stage != numbers[25]
                            && tileImages[numbers[1]] != null) {
                        // In animation phase numbers[26], this layer is drawn once at x =
                        // World.viewWidth instead of being tiled. Stage numbers[27] tiles it
                        // numbers[25] lower than rowY3.
                        if (TileMap.animPhase == numbers[26]) {
                            gfx.drawImage(tileImages[numbers[1]], World.viewWidth, rowY3, numbers[2]);
                        } else {
                            for (int i = -((World.cameraX >> tileOffsets[numbers[1]]) % tileStepX[numbers[1]]); i < World.viewWidth; i += tileStepX[numbers[1]]) {
                                if (stage == numbers[27]) {
                                    gfx.drawImage(tileImages[numbers[1]], i, rowY3 + numbers[25], numbers[2]);
                                } else {
                                    gfx.drawImage(tileImages[numbers[1]], i, rowY3, numbers[2]);
                                }
                            }
                        }
                    }
                    if (stage != numbers[24] && stage != numbers[25] && tileImages[numbers[0]] != null
                            && TileMap.animPhase != numbers[28]) {
                        for (int i = -((World.cameraX >> tileOffsets[numbers[0]]) % tileStepX[numbers[0]]); i < World.viewWidth; i += tileStepX[numbers[0]]) {
                            gfx.drawImage(tileImages[numbers[0]], i, rowY2, numbers[2]);
                        }
                    }
                    if (TileMap.animPhase == numbers[26] || TileMap.animPhase == numbers[29]) {
                        // In phases numbers[26] and numbers[29], a solid numbers[30] band is
                        // filled from numbers[31] below rowY1 down to the bottom. This happens
                        // before the front row, which is then drawn over the top of the band.
                        gfx.setColor(numbers[30]);
                        gfx.fillRect(numbers[2], rowY1 + numbers[31], World.viewWidth, World.viewHeight);
                    }
                    if (tileImages[numbers[2]] != null) {
                        for (int i = -((World.cameraX >> tileOffsets[numbers[2]]) % tileStepX[numbers[2]]); i < World.viewWidth; i += tileStepX[numbers[2]]) {
                            gfx.drawImage(tileImages[numbers[2]], i, rowY1, numbers[2]);
                        }
                    }
                    if (cloudImage != null) {
                        // Stages numbers[32] and numbers[6] draw the clouds numbers[33] higher
                        // than their stored y. loadLevel gives those levels the cloudPath3 image.
                        if (stage != numbers[32] && stage != numbers[6]) {
                            for (int i = numbers[2]; i < numbers[1]; i++) {
                                gfx.drawImage(cloudImage, offsetZ[i], offsetYs[i], numbers[13]);
                            }
                            return;
                        }
                        for (int i = numbers[2]; i < numbers[1]; i++) {
                            gfx.drawImage(cloudImage, offsetZ[i], offsetYs[i] - numbers[33], numbers[13]);
                        }
                        return;
                    }
                }
                return;
            }
            // Reached when tiles are off or no image array exists: a plain bgMode fill over the
            // whole view.
            gfx.setColor(bgMode);
            gfx.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        gfx.setColor(numbers[2]);
        gfx.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
    }

    public static void showNotice(String msg) {
        // buttonMode is set before setText. The single Close button posts numbers[53] rather than
        // the numbers[52] used by showAlert.
        messageBox.buttonMode = numbers[2];
        messageBox.setText(msg, null, new MenuItem(StringTable.closeLabel, instance, numbers[53], null), null);
        overlay = messageBox;
    }

    // ------------------------------------------------------------------
    // run() – main game loop
    // ------------------------------------------------------------------
    @Override
    public final void run() {
        // Short pause before the loop starts
        try {
            // The loop waits 10 ms before starting; an interrupt during this pause is ignored and
            // the loop starts anyway.
            Thread.sleep(10L);
        } catch (InterruptedException ignored) {
        }

        // running is assigned only here in this class; the loop ends when other code changes it,
        // which is checked once per frame.
        running = numbers[0] != 0;
        while (running) {
            try {
                // Each blink branch can fire at most once per interval, because it records the
                // time, and it also needs its flag clear. Every other frame takes the else branch,
                // so the value the first branch writes lasts a single frame. blinkA uses 780 ms
                // and blinkB 7800 ms.
                long frameStart;

                // ── Blink timers ──
                if ((frameStart = System.currentTimeMillis()) - lastBlinkA >= 780L && !blinkA) {
                    lastBlinkA = frameStart;
                    blinkA = numbers[0] != 0;
                } else {
                    blinkA = numbers[2] != 0;
                }

                if (frameStart - lastBlinkB >= 7800L && !blinkB) {
                    lastBlinkB = frameStart;
                    blinkB = numbers[0] != 0;
                } else {
                    blinkB = numbers[2] != 0;
                }

                // countdownB is lowered only while it is positive. With a step of 1, a value of 30
                // reaches zero after 30 frames.
                if (countdownB > 0) {
                    countdownB -= numbers[0];
                }

                // Shared scene counter that climbs from numbers[2] toward numbers[10] and restarts
                // once it reaches it.
                if ((GameScene2.startX += numbers[0]) >= numbers[10]) {
                    GameScene2.startX = numbers[2];
                }

                // ── Frame counter / inactivity check ──
                if ((frameCounter += numbers[0]) > numbers[11]) {
                    // frameCounter also drives the spinner frame, the timer flash and the cloud
                    // scrolling, and this reset restarts those cycles. The inactivity check runs
                    // only when the counter passes numbers[11], so quitting can come up to one
                    // full counter cycle after the 20 s have passed.
                    if (System.currentTimeMillis() - lastInputTime > 20000L &&
                            currentScene == gameScreen) {
                        GameMidlet.instance.notifyDestroyed(); // quit after 20 s without input on this screen
                    }
                    frameCounter = numbers[2];
                }

                // ── Scene update ──
                if (currentScene != null) {
                    // An open overlay gets updates in place of the list menu. The scene below
                    // still refreshes unless paused, and its clicks are handled even while paused.
                    if (overlay != null) {
                        overlay.update();
                    } else if (listMenu.active) {
                        listMenu.animate();
                        listMenu.update();
                    }
                    if (!paused) {
                        currentScene.refresh();
                    }
                    currentScene.handleClicks();
                }

                // ── Timed event ──
                long curMs = System.currentTimeMillis();
                // One-shot timed event: the flag is lowered before dispatching, so an exception
                // from the handler, caught here, cannot make the event repeat. It fires on the
                // first frame where the millisecond clock passes RuntimeFlags.startTimeNanos, and
                // only a positive counter is dispatched.
                if (RuntimeFlags.enabled && curMs > RuntimeFlags.startTimeNanos) {
                    RuntimeFlags.enabled = numbers[2] != 0;
                    try {
                        if (RuntimeFlags.counter > 0) {
                            World.getInstance().onEvent(RuntimeFlags.counter, null);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Banner.duration counts frames; the banner is reset only when this decrement
                // lands exactly on zero.
                if (Banner.duration > 0 && (Banner.duration -= numbers[0]) == 0) {
                    Banner.reset();
                }

                // Resets requested through setPaused run here on the loop thread, between the
                // scene update and painting.
                if (resetPending) {
                    resetGame();
                }

                // These three checks run every frame, after the scene update and before the
                // repaint.
                ResourceMonitor.checkInterval();
                ActivationState.checkDeadline();
                Launcher.flushPending();

                // Message countdown (1‑second cadence)
                if (messageTimer > 0 && (secondTickNow = System.currentTimeMillis()) - lastSecondTick >= 1000L) {
                    // secondTickNow is refreshed only while messageTimer is positive, and
                    // lastSecondTick keeps its old value while the timer is idle. A timer set
                    // after a long pause therefore drops one step on the first frame, then one
                    // step per 1000 ms. With a step of 1, a timer of 3 reaches zero about two
                    // seconds after that first drop and starts the session worker.
                    lastSecondTick = secondTickNow;
                    if ((messageTimer -= numbers[0]) == 0) {
                        SessionManager.startWorker();
                    }
                }

                // ── Screen‑repaint & flush ──
                GameCanvas.instance.repaint();
                // serviceRepaints blocks until the pending paint has run, so painting happens
                // inside this frame and counts toward the elapsed time below.
                GameCanvas.instance.serviceRepaints();

                // ── Frame‑budget calculation ──
                long elapsed = System.currentTimeMillis() - frameStart;
                // The frame budget is Session.frameDelay when positive, else 35 ms. With 35 ms and
                // 20 ms of work, the thread sleeps 15 ms; with 40 ms of work it sleeps only 1 ms,
                // and the lost time is not made up later.
                long budget = (Session.frameDelay > 0) ? Session.frameDelay : 35L;
                long sleepTime = elapsed < budget ? budget - elapsed : 1L;
                try {
                    if (elapsed < budget) {
                        Thread.sleep(sleepTime);
                        continue;
                    }
                    Thread.sleep(1L); // yield if frame is too slow
                } catch (InterruptedException ignored) {
                }

            } catch (Exception e) {
                // Keep the loop alive; wait a second before continuing
                try {
                    // Any exception in a frame skips the rest of that frame, including the
                    // repaint, and the loop pauses one second before the next attempt.
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    public static void showMessage(String msg, MenuItem button) {
        // The message gets one caller-supplied button in the middle slot and no left or right
        // button.
        messageBox.setText(msg, null, button, null);
        overlay = messageBox;
    }

    // ------------------------------------------------------------------
    // scrollBackgrounds() – advances the cloud layer horizontally
    // ------------------------------------------------------------------
    public static void scrollBackgrounds() {
        // Text-only views, and stages without a cloud image, keep the clouds still.
        if (!textOnly && cloudImage != null) {
            for (int i = numbers[2]; i < offsetZ.length; ++i) {
                // Cloud i moves one step only on frames where frameCounter is a multiple of its
                // interval. The interval grows with i, so later clouds drift more slowly.
                int scrollInterval = (i + numbers[1]) << numbers[13];
                if (frameCounter % scrollInterval == 0) {
                    offsetZ[i] += numbers[0];
                    // A cloud that passes the right edge by the shifted image width reappears the
                    // same distance beyond the left edge, so it slides back into view rather than
                    // popping up.
                    if (offsetZ[i] > World.viewWidth + (ScaledGraphics.imageWidth(cloudImage) >> numbers[0])) {
                        offsetZ[i] = -(ScaledGraphics.imageWidth(cloudImage) >> numbers[0]);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // place() – pointer released at (x, y)
    // ------------------------------------------------------------------
    @Override
    protected final void place(int x, int y) {
        // Release handler: updates pointerActive and pointerDown, resets GameScene2.pressedIndex
        // to numbers[9] and stores where the pointer left the screen.
        pointerActive = numbers[2] != 0;
        pointerDown = numbers[0] != 0;
        GameScene2.pressedIndex = numbers[9];
        GameView.pointerX = x;
        GameView.pointerY = y;
    }

    // ------------------------------------------------------------------
    // decodeText(byte[] raw) – decodes an obfuscated string
    // ------------------------------------------------------------------
    private static String decodeText(byte[] raw) {
        // The last two bytes hold the checksum
        final int payloadLen = raw.length - 2;
        // The input holds the payload bytes followed by a two-byte checksum, high byte first; the
        // output buffer holds only the payload.
        byte[] work = new byte[payloadLen];
        byte[] key = {};

        // 1 – de‑obfuscate the data itself
        for (int i = 0; i < payloadLen; ++i) {
            // Each byte is XORed with the low byte of i times 13 and with a key byte chosen by (i
            // * 7 + 3) & 0x0F, then has the key byte at i & 0x0F subtracted modulo 256. The & 0x0F
            // masks select among the first 16 key entries.
            int val = (raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            work[i] = (byte) ((val - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        // 2 – 16‑bit rolling checksum
        int sum = 0;
        for (int i = 0; i < payloadLen; ++i) {
            // Rolling hash kept to 16 bits: bytes 65 and 66 give 65, then 65 * 31 + 66 = 2081.
            sum = (sum * 31 + (work[i] & 0xFF)) & 0xFFFF;
        }

        // 3 – compare with the checksum stored in the input
        int given = ((raw[payloadLen] & 0xFF) << 8) | (raw[payloadLen + 1] & 0xFF);
        // A mismatch returns an empty string rather than throwing.
        if (sum != given) return "";

        // 4 – decode into a UTF‑8 string
        try {
            // Only the payload is decoded as UTF-8, leaving out the checksum bytes; an encoding
            // failure also yields an empty string.
            return new String(work, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------------
    // clearImages() – releases the background images
    // ------------------------------------------------------------------
    public static void clearImages() {
        // Only the image references are dropped; row positions, offsets and stage stay as they
        // were. paintBackground skips layers whose array or image is null.
        tileImages = null;
        cloudImage = null;
        fixedImage = null;
    }

    // ------------------------------------------------------------------
    // loadLevel(int level) – loads the background layers and computes their positions
    // ------------------------------------------------------------------
    public static void loadLevel(int level) {
        // Per-level extra offsets for the layer rows
        int tmp0 = numbers[2];
        int tmp1 = numbers[2];
        int tmp2 = numbers[2];

        // stage is set before anything else, so paintBackground sees the new value even if the
        // loading below throws.
        stage = level;

        // tmp0, tmp1 and tmp2 adjust rowY2, rowY3 and rowY4 for levels 4, 6, 9 and 13. They matter
        // only for stages from numbers[1] to numbers[32], where those rows are rebuilt below.
        switch (level) {
            case 4: {
                tmp0 = numbers[34];
                tmp1 = numbers[21];
                break;
            }
            case 6: {
                tmp0 = numbers[25];
                break;
            }
            case 9: {
                tmp0 = numbers[22];
                tmp1 = numbers[14];
                tmp2 = numbers[21];
                break;
            }
            case 13: {
                tmp0 = numbers[10];
                break;
            }
            default:
                break;
        }

        // Parallax shift per layer
        switch (level) {
            // Levels 5 and 10 set the first four layer shifts all to numbers[0], while the larger
            // group uses numbers[0], numbers[1], numbers[13] and numbers[18]. Any other level
            // keeps the tileOffsets array from the previous load.
            case 5:
            case 10: {
                int[] t = new int[numbers[18]];
                t[numbers[2]] = numbers[0];
                t[numbers[0]] = numbers[0];
                t[numbers[1]] = numbers[0];
                t[numbers[13]] = numbers[0];
                tileOffsets = t;
                break;
            }
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16: {
                int[] t = new int[numbers[18]];
                t[numbers[2]] = numbers[0];
                t[numbers[0]] = numbers[1];
                t[numbers[1]] = numbers[13];
                t[numbers[13]] = numbers[18];
                tileOffsets = t;
                break;
            }
            default:
                break;
        }

        // Simple mode loads nothing: every row is placed at viewHeight, useTiles is reassigned,
        // and only the fixed-image and cloud positions are computed, with the same formulas as the
        // full path.
        if (Session.simpleMode) {
            bgMode = numbers[2];
            tileImages = null;
            tileStepX = new int[numbers[18]];
            cloudImage = null;
            fixedImage = null;
            useTiles = numbers[2] != 0;

            rowY0 = World.viewHeight;
            rowY5 = World.viewHeight;
            rowY6 = World.viewHeight;
            rowY3 = World.viewHeight;
            rowY4 = World.viewHeight;
            rowY1 = World.viewHeight;
            rowY2 = World.viewHeight;

            imgX = (numbers[13] * World.viewWidth) / numbers[18];
            imgY = rowY0 / numbers[13];

            int[] xs = new int[numbers[1]];
            xs[numbers[2]] = World.viewWidth / numbers[13];
            xs[numbers[0]] = (numbers[1] * World.viewWidth) / numbers[13];
            offsetZ = xs;
            int[] ys = new int[numbers[1]];
            ys[numbers[2]] = (rowY0 / numbers[1]) - numbers[23];
            ys[numbers[0]] = (rowY0 / numbers[1]) + numbers[23];
            offsetYs = ys;
            return;
        }

        // bgMode is read from the colour table by stage, so stage must be a valid index into
        // ColorTable.bgColors.
        bgMode = ColorTable.bgColors[stage];

        try {
            if (!textOnly) {
                tileImages = new Image[numbers[18]];
                tileStepX = new int[numbers[18]];
                // Each layer's image name joins the prefix, the layer index and the level's layer
                // id; an id of numbers[9] means the level has no such layer. A failed load leaves
                // a null entry and a step of 0, which the draw loops skip.
                for (int i = numbers[2]; i < numbers[18]; ++i) {
                    try {
                        if (ColorTable.layerIds[stage][i] != numbers[9]) {
                            tileImages[i] = loadImage(layerImagePrefix + i +
                                    ColorTable.layerIds[stage][i] + globalImageSuffix);
                        }
                    } catch (Exception ignored) {
                    }
                    if (tileImages[i] != null) {
                        tileStepX[i] = ScaledGraphics.imageWidth(tileImages[i]);
                    }
                }
                // Some stages override individual layers after the loop. Stage numbers[14] loads
                // one wide image into layers numbers[0] and numbers[1], and stage numbers[25]
                // swaps in a different layer numbers[13]. The checks that follow place rowY1 and
                // rowY2 directly, with a different gap when there is no pointer.
                if (stage == numbers[14]) {
                    tileImages[numbers[0]] = loadImage(wideLayerPath);
                    tileImages[numbers[1]] = loadImage(wideLayerPath);
                    tileStepX[numbers[0]] = ScaledGraphics.imageWidth(tileImages[numbers[0]]);
                    tileStepX[numbers[1]] = ScaledGraphics.imageWidth(tileImages[numbers[1]]);
                }
                if (stage == numbers[25]) {
                    tileImages[numbers[13]] = loadImage(topLayerPath);
                    tileStepX[numbers[13]] = ScaledGraphics.imageWidth(tileImages[numbers[13]]);
                }
                if (stage == numbers[27]) {
                    if (pointerEnabled) {
                        rowY1 = viewHeight - ScaledGraphics.imageHeight(tileImages[numbers[2]]);
                        rowY2 = rowY1 - ScaledGraphics.imageHeight(tileImages[numbers[0]]);
                    } else {
                        rowY1 = viewHeight - ScaledGraphics.imageHeight(tileImages[numbers[2]]) - numbers[26];
                        rowY2 = rowY1 - ScaledGraphics.imageHeight(tileImages[numbers[0]]);
                    }
                }
                if (stage == numbers[6] && pointerEnabled) {
                    rowY1 = viewHeight - ScaledGraphics.imageHeight(tileImages[numbers[2]]);
                    rowY2 = rowY1 - ScaledGraphics.imageHeight(tileImages[numbers[0]]) + numbers[12];
                }
                if (stage == numbers[22]) {
                    if (pointerEnabled) {
                        rowY1 = viewHeight - ScaledGraphics.imageHeight(tileImages[numbers[2]]);
                        rowY2 = rowY1 - ScaledGraphics.imageHeight(tileImages[numbers[0]]) + numbers[12];
                    } else {
                        rowY1 = viewHeight - ScaledGraphics.imageHeight(tileImages[numbers[2]]) - numbers[35];
                        rowY2 = rowY1 - ScaledGraphics.imageHeight(tileImages[numbers[0]]) + numbers[12];
                    }
                }
            }

            // Cloud and fixed images follow the stage. The first range uses cloudPath and
            // fixedImagePath, and stage numbers[1] has its own pair. Stages numbers[15],
            // numbers[24] and numbers[25] get a cloud that depends on TileMap.animPhase, and
            // levels numbers[32] and numbers[6] get cloudPath3. A later check overrides an earlier
            // one.
            if (stage >= 0 && stage <= numbers[0]) {
                cloudImage = loadImage(cloudPath);
                fixedImage = loadImage(fixedImagePath);
            } else {
                cloudImage = null;
                fixedImage = null;
            }

            if (stage == numbers[1]) {
                cloudImage = loadImage(cloudPath2);
                fixedImage = loadImage(fixedImagePath2);
            }

            if (stage == numbers[15] ||
                    stage == numbers[24] ||
                    stage == numbers[25]) {
                if (TileMap.animPhase == numbers[31]) {
                    cloudImage = null;
                } else {
                    cloudImage = loadImage(cloudPath);
                }
            }

            if (level == numbers[32] || level == numbers[6]) {
                cloudImage = loadImage(cloudPath3);
            }

        } catch (Exception ignored) {
        }

        // ── Row Y positions ──
        useTiles = numbers[2] != 0;
        // Text-only views leave useTiles as set just above, and their rows are not recomputed
        // here.
        if (!textOnly) {
            useTiles = numbers[0] != 0;
            if (tileImages[numbers[2]] != null &&
                    tileImages[numbers[0]] != null &&
                    tileImages[numbers[1]] != null) {
                // Rows stack upward from the bottom. With viewHeight 320 and images 40, 30 and 50
                // high, rowY5 = 280, rowY6 = 250 and rowY3 = 200, while rowY0 sits numbers[24]
                // below the combined top at 200.
                rowY0 = World.viewHeight - (ScaledGraphics.imageHeight(tileImages[numbers[2]]) +
                        ScaledGraphics.imageHeight(tileImages[numbers[0]]) +
                        ScaledGraphics.imageHeight(tileImages[numbers[1]])) + numbers[24];
            }
            if (tileImages[numbers[2]] != null) {
                rowY5 = World.viewHeight - ScaledGraphics.imageHeight(tileImages[numbers[2]]);
            }
            if (tileImages[numbers[0]] != null) {
                rowY6 = rowY5 - ScaledGraphics.imageHeight(tileImages[numbers[0]]);
            }
            if (tileImages[numbers[1]] != null) {
                rowY3 = rowY6 - ScaledGraphics.imageHeight(tileImages[numbers[1]]);
            }
            if (tileImages[numbers[13]] != null) {
                rowY4 = rowY6 - ScaledGraphics.imageHeight(tileImages[numbers[13]]) - numbers[14];
            }

            // For stages numbers[1] to numbers[32], the rows are rebuilt from the front image.
            // rowY1 goes at its top, rowY2 above the next image plus tmp0, rowY4 and rowY0 above
            // layer numbers[13] plus tmp2, and rowY3 above rowY2 plus tmp1. Stage numbers[1] then
            // moves rowY0 to viewHeight.
            if (stage >= numbers[1] && stage <= numbers[32]) {
                int y;
                rowY1 = y = World.viewHeight - ScaledGraphics.imageHeight(tileImages[numbers[2]]);
                if (tileImages[numbers[0]] != null) {
                    y = y - ScaledGraphics.imageHeight(tileImages[numbers[0]]) + tmp0;
                }
                rowY2 = y;
                if (tileImages[numbers[13]] != null) {
                    y = y - ScaledGraphics.imageHeight(tileImages[numbers[13]]) + tmp2;
                }
                rowY4 = y;
                rowY0 = y;
                if (tileImages[numbers[1]] != null) {
                    rowY3 = rowY2 - ScaledGraphics.imageHeight(tileImages[numbers[1]]) + tmp1;
                }
                if (stage == numbers[1]) {
                    rowY0 = viewHeight;
                }
            }
        }

        // ── Shift everything down so the layers end at two thirds of the screen ──
        int clipY;
        // clipY pushes the rows down so that the reference row (rowY2 in one range, rowY6
        // otherwise) meets a line derived from viewHeight. A negative shift is replaced by
        // numbers[2]. For example, a target line of 280 with rowY6 at 250 moves every shifted row
        // down by 30.
        if (stage >= numbers[1] && stage <= numbers[25]) {
            clipY = (numbers[1] * World.viewHeight) / numbers[13] - rowY2;
        } else {
            clipY = (numbers[1] * World.viewHeight) / numbers[13] - rowY6;
        }
        if (clipY < 0) clipY = numbers[2];

        if (TileMap.animPhase == numbers[36] && TileMap.animPhase == numbers[37]) {
            rowY1 += clipY;
        }
        if (stage >= numbers[1] && stage <= numbers[21]) {
            rowY2 += clipY;
        }
        // rowY0, rowY3, rowY4, rowY5 and rowY6 always shift. rowY2 shifts only in the numbers[1]
        // to numbers[21] range, and rowY1 only under the phase test above.
        rowY0 += clipY;
        rowY5 += clipY;
        rowY6 += clipY;
        rowY3 += clipY;
        rowY4 += clipY;

        // The fixed image and the clouds are placed from the final rowY0, so they move with the
        // shifted rows.
        imgX = (numbers[13] * World.viewWidth) / numbers[18];
        imgY = rowY0 / numbers[13];

        offsetZ = new int[numbers[1]];
        offsetYs = new int[numbers[1]];

        offsetZ[numbers[2]] = World.viewWidth / numbers[13];
        offsetYs[numbers[2]] = (rowY0 / numbers[1]) - numbers[23];
        offsetZ[numbers[0]] = (numbers[1] * World.viewWidth) / numbers[13];
        offsetYs[numbers[0]] = (rowY0 / numbers[1]) + numbers[23];

        // Stage numbers[1] replaces the cloud arrays with numbers[8] entries spread across the
        // width and places the fixed image differently. scrollBackgrounds and the second draw
        // range both loop over offsetZ.length, so every one of these clouds moves and is drawn.
        if (stage == numbers[1]) {
            imgY = rowY0 / numbers[8];
            offsetZ = new int[numbers[8]];
            offsetYs = new int[numbers[8]];
            offsetZ[numbers[2]] = World.viewWidth / numbers[13];
            offsetYs[numbers[2]] = (rowY0 / numbers[13]) - numbers[38];
            offsetZ[numbers[0]] = (numbers[13] * World.viewWidth) / numbers[18];
            offsetYs[numbers[0]] = (rowY0 / numbers[13]) + numbers[25];
            offsetZ[numbers[1]] = (World.viewWidth / numbers[13]) - numbers[6];
            offsetYs[numbers[1]] = (rowY0 / numbers[13]) + numbers[25];
            offsetZ[numbers[13]] = World.viewWidth / numbers[6];
            offsetYs[numbers[13]] = (rowY0 / numbers[1]) + numbers[25];
            offsetZ[numbers[18]] = (numbers[1] * World.viewWidth) / numbers[13] + numbers[39];
            offsetYs[numbers[18]] = (rowY0 / numbers[13]) + numbers[25];
        }

        // Final per-stage corrections run after the shift, so they override it. Stage numbers[23]
        // ties rowY1 and rowY2 to the world floor, stage numbers[14] lifts rowY4 above rowY3, and
        // stages numbers[24] and numbers[25] set rowY4 to numbers[2].
        if (!textOnly) {
            if (stage == numbers[23]) {
                rowY1 = rowY2 = World.floorY - numbers[40];
            }
            if (stage == numbers[14] && tileImages[numbers[13]] != null) {
                rowY4 = rowY3 - ScaledGraphics.imageHeight(tileImages[numbers[13]]);
            }
            if (stage == numbers[24] || stage == numbers[25]) {
                rowY4 = numbers[2];
            }
        }
    }

    // ------------------------------------------------------------------
    // resetGame() – clears the world and reloads the current level
    // ------------------------------------------------------------------
    public void resetGame() {
        // The flag is cleared first and the loading screen entered before the world is torn down.
        // Any exception afterwards is caught, so a failure partway leaves the remaining steps
        // undone.
        resetPending = numbers[2] != 0;
        loadingScreen.enter();

        try {
            Creature.clearAll();
            World.clearEffects();
            World.clearObjects();
            clearInputFields();
            Banner.reset();

            World.setLoading(numbers[0] != 0);
            // The camera x is set to numbers[12] before loadLevel; the background draw loops read
            // it from then on.
            World.cameraX = numbers[12];

            loadLevel(TileMap.stageId);

            // The world lists are emptied after the level load, and the selected creature is
            // dropped last.
            World.effectList.removeAllElements();
            World.itemList.removeAllElements();
            World.npcList.removeAllElements();
            World.projectileList.removeAllElements();

            Creature.selected = null;

        } catch (Exception ignored) {
        }
    }

    // ------------------------------------------------------------------
    // paint() – draws the scene, overlays and the message countdown
    // ------------------------------------------------------------------
    @Override
    protected final void paint(Graphics g) {
        try {
            // The scene draws first and may leave a translation and clip behind. The next steps
            // undo them before the banner and overlays draw in screen space.
            scaled.graphics = g;
            if (currentScene != null && !paused) {
                currentScene.render(scaled);
                scaled.setClip(numbers[2], numbers[2], viewWidth, viewHeight);
            }

            // Undo any translation left by the scene
            scaled.translate(-scaled.getOffsetX(), -scaled.getOffsetY());

            scaled.setClip(numbers[2], numbers[2], viewWidth, viewHeight);

            Banner.render(scaled);

            // As in run, an open overlay takes the place of the list menu.
            if (overlay != null) {
                overlay.draw(scaled);
            } else if (listMenu.active) {
                listMenu.paint(scaled);
            }

            World.paintOverlay(scaled);

            // The bottom countdown bar is drawn only while messageTimer is positive. Any exception
            // in painting is caught here, so the loop keeps running.
            if (messageTimer <= 0) return;

            // Bottom bar with spinner and remaining seconds
            PanelRenderer.drawFramedBox(numbers[46],
                    viewHeight - numbers[47],
                    viewWidth - numbers[10],
                    numbers[48],
                    scaled);

            // The spinner frame is chosen by frameCounter. Because % binds tighter than <<, the
            // source y is (frameCounter % numbers[13]) shifted left by numbers[18], one row of the
            // image strip per frame.
            scaled.drawRegion(
                    spinnerImage,
                    numbers[2],
                    frameCounter % numbers[13] << numbers[18],
                    numbers[22],
                    numbers[22],
                    numbers[2],
                    centerX, viewHeight - numbers[49],
                    numbers[13]);

            // The remaining count is drawn after countdownPrefix, centred on centerX at viewHeight
            // minus numbers[50].
            BitmapFont.fontScore.drawText(scaled, countdownPrefix + messageTimer + "",
                    centerX,
                    viewHeight - numbers[50],
                    numbers[1]);
        } catch (Exception ignored) {
        }
    }

    // ------------------------------------------------------------------
    // loadDigitImages – loads the digit images and resets the tap slots
    // ------------------------------------------------------------------
    private static void loadDigitImages() {
        // Digit images and the queueTap slots are set up only outside text-only mode, and both
        // slots start at the free marker numbers[9].
        if (!textOnly) {
            digitImages = new Image[numbers[13]];
            for (int i = numbers[2]; i < numbers[13]; ++i) {
                digitImages[i] = loadImage(digitPrefix + i + globalImageSuffix);
            }

            digitX = new int[numbers[1]];
            digitY = new int[numbers[1]];
            runStartX = new int[numbers[1]];
            runStartX[numbers[2]] = runStartX[numbers[0]] = numbers[9];
        }
    }

    // ------------------------------------------------------------------
    // drawHud() – draws the current spinner frame at (baseX, baseY)
    // ------------------------------------------------------------------
    public static void drawHud(int baseX, int baseY, ScaledGraphics gfx, boolean b) {
        // Uses the same frame selection as the countdown bar in paint, so both spinners turn in
        // step.
        int offsetIndex = frameCounter % numbers[13];
        gfx.drawRegion(spinnerImage,
                numbers[2],
                offsetIndex << numbers[18],
                numbers[22],
                numbers[22],
                numbers[2],
                baseX, baseY,
                numbers[13]);
    }

    // ------------------------------------------------------------------
    // showDialog – message box without buttons
    // ------------------------------------------------------------------
    public static void showDialog(String msg) {
        // No buttons, and the box is marked blocking. It closes when code clears overlay, for
        // example clearInputFields.
        messageBox.buttonMode = numbers[51];
        messageBox.setText(msg, null, null, null);
        overlay = messageBox;
        messageBox.blocking = numbers[0] != 0;
    }

    // ------------------------------------------------------------------
    // updateTouchAnimations – advances the tap effect frames and drifts them
    // ------------------------------------------------------------------
    public final void updateTouchAnimations() {
        // Advances each busy slot one frame per call and frees it at numbers[8]; its position
        // still drifts on that last step. Slot 0 moves in x opposite to the other slot, and both
        // move in y by the same step.
        if (!textOnly) {
            for (int i = numbers[2]; i < numbers[1]; i++) {
                if (touchFrames[i] != numbers[9]) {
                    touchFrames[i] += numbers[0];
                    // animation finished → free slot
                    if (touchFrames[i] >= numbers[8]) {
                        touchFrames[i] = numbers[9];
                    }
                    if (i == 0) touchXs[i] -= numbers[0];
                    else touchXs[i] += numbers[0];
                    touchYs[i] -= numbers[0];
                }
            }
        }
    }

    public static void showExitPrompt() {
        // Same as showDialog, but with the wait text.
        messageBox.buttonMode = numbers[51];
        messageBox.setText(StringTable.waitText, null, null, null);
        overlay = messageBox;
        messageBox.blocking = numbers[0] != 0;
    }

    // ------------------------------------------------------------------
    // reportScore – builds the connection string and connects
    // ------------------------------------------------------------------
    public static void reportScore(int tag) {
        // The request string is the prefix, GameMidlet.message, a colon and GameMidlet.timeout.
        // With a touch keypad, one of two suffixes is appended, chosen by altLabel.
        String post = connectPrefix
                + GameMidlet.message
                + ":"
                + GameMidlet.timeout;

        if (touchKeypad) {
            if (!altLabel) {
                post += connectSuffix;
            } else {
                post += connectAltSuffix;
            }
        }

        GameConnection.getInstance().connect(post);
    }

    public static void showAlertAt(String msg, int buttonId, Object payload) {
        // Unlike showAlert, the OK button posts the caller's buttonId and gets a position derived
        // from the view width and height.
        messageBox.setText(msg, null,
                new MenuItem(StringTable.okLabel, instance, buttonId, null,
                        viewWidth / numbers[1] - numbers[38], viewHeight - numbers[40]),
                null);
        overlay = messageBox;
    }

    // ------------------------------------------------------------------
    // drag() – pointer moved to (x, y)
    // ------------------------------------------------------------------
    @Override
    protected final void resize(int x, int y) {
        // pointerTarget is cleared once the pointer moves numbers[14] or more from the press point
        // on either axis, and adjust sets it again only on the next press. For example, with a
        // threshold of 8, a drag from (50, 50) to (57, 58) clears it because of the y distance.
        if (Math.abs(x - pressX) >= numbers[14] || Math.abs(y - pressY) >= numbers[14]) {
            pointerTarget = numbers[2] != 0;
        }
        GameView.pointerX = x;
        GameView.pointerY = y;
        if ((touchIndex += numbers[0]) > numbers[13]) {
            touchIndex = numbers[2];
        }
        // Every move stores a new Coord in the touchPoints ring, overwriting an older entry after
        // a wrap.
        touchPoints[touchIndex] = new Coord(x, y);
    }

    public static void showConfirm(String msg, MenuItem left, MenuItem right) {
        // Left and right buttons only; the middle slot stays empty.
        messageBox.setText(msg, left, null, right);
        overlay = messageBox;
    }

    /** Whether a world point lies in the visible play area. */
    public static boolean isInPlayArea(int x, int y) {
        // The bounds are inclusive, and the bottom limit extends numbers[46] below the view, so
        // effects just under the edge still count as visible.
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

    public static void showBlockingMessage(String msg) {
        // Like showAlert, but with a Close button, and the blocking flag is set after the text.
        messageBox.setText(msg, null, new MenuItem(StringTable.closeLabel, instance, numbers[52], null), null);
        overlay = messageBox;
        messageBox.blocking = numbers[0] != 0;
    }

    // ------------------------------------------------------------------
    // initStrings – decodes the string constants
    // ------------------------------------------------------------------
    private static void initStrings() {
        propertyKey = decodeText(new byte[]{});
        propertyPrefix = decodeText(new byte[]{});
        touchImagePrefix = decodeText(new byte[]{});
        globalImageSuffix = decodeText(new byte[]{});
        spinnerPath = decodeText(new byte[]{});
        hudImagePrefix = decodeText(new byte[]{});
        byte[] m = {(byte) 0x8E, 0x33, 0x0A, 1, (byte) 0x8A, (byte) 0xB8, (byte) 0xFA, 0x6C, 0x0E, (byte) 0x86, 0x00, (byte) 0xF4};
        recordKey = decodeText(m);
        connectPrefix = decodeText(new byte[]{});
        connectSuffix = decodeText(new byte[]{});
        connectAltSuffix = decodeText(new byte[]{});
        layerImagePrefix = decodeText(new byte[]{});
        wideLayerPath = decodeText(new byte[]{});
        topLayerPath = decodeText(new byte[]{});
        cloudPath = decodeText(new byte[]{});
        fixedImagePath = decodeText(new byte[]{});
        cloudPath2 = decodeText(new byte[]{});
        fixedImagePath2 = decodeText(new byte[]{});
        cloudPath3 = decodeText(new byte[]{});
        countdownPrefix = decodeText(new byte[]{});
        optionsPrefix = decodeText(new byte[]{});
        primaryImageRoot = decodeText(new byte[]{});
        secondaryImageRoot = decodeText(new byte[]{});
        digitPrefix = decodeText(new byte[]{});
        firstOptionLabel = decodeText(new byte[]{});
        secondOptionLabel = decodeText(new byte[]{});
        // numbersSource is assigned last, and the static initializer calls initNumbers only after
        // this method returns.
        numbersSource = decodeText(new byte[]{});
    }

    // ------------------------------------------------------------------
    // setIndex() – key released
    // ------------------------------------------------------------------
    @Override
    protected final void setIndex(int k) {
        // Release handler: clears lastKey, resets newKeys for the key's slot and, for some keys,
        // sets heldKeys. Digit keys 1 to 6 and 8 change state only in the world scene with sound
        // on and chat hidden. The press side also checks World.moveLocked for some of them, which
        // release does not.
        lastKey = numbers[2];
        switch (k) {
            // Paired codes share a slot, and the digit keys reuse these slots too; for example,
            // key 8 (56) writes the same slot as -2 and -39.
            case -39:
            case -2:
                newKeys[numbers[23]] = numbers[2] != 0;
                break;
            case -38:
            case -1:
                newKeys[numbers[1]] = numbers[2] != 0;
                break;
            case -22:
            case -7: {
                newKeys[numbers[32]] = numbers[2] != 0;
                heldKeys[numbers[32]] = numbers[0] != 0;
                break;
            }
            case -21:
            case -6: {
                newKeys[numbers[25]] = numbers[2] != 0;
                heldKeys[numbers[25]] = numbers[0] != 0;
                break;
            }
            case -5:
            case 10: {
                newKeys[numbers[8]] = numbers[2] != 0;
                heldKeys[numbers[8]] = numbers[0] != 0;
                break;
            }
            case -4:
                newKeys[numbers[21]] = numbers[2] != 0;
                break;
            case -3:
                newKeys[numbers[18]] = numbers[2] != 0;
                break;
            case '#': {
                newKeys[numbers[24]] = numbers[2] != 0;
                heldKeys[numbers[24]] = numbers[0] != 0;
                break;
            }
            case '*': {
                newKeys[numbers[14]] = numbers[2] != 0;
                heldKeys[numbers[14]] = numbers[0] != 0;
                break;
            }
            case '0': {
                newKeys[numbers[2]] = numbers[2] != 0;
                heldKeys[numbers[2]] = numbers[0] != 0;
                break;
            }
            // Case labels 49 to 57 are the key codes of the digits 1 to 9, while '0', '#' and '*'
            // are written as chars; both forms match the same int key code.
            case 49: {
                if (currentScene == World.scene && soundOn && !ChatInput.getInstance().visible) {
                    newKeys[numbers[0]] = numbers[2] != 0;
                    heldKeys[numbers[0]] = numbers[0] != 0;
                }
                break;
            }
            case 50: {
                if (currentScene == World.scene && soundOn && !ChatInput.getInstance().visible) {
                    newKeys[numbers[1]] = numbers[2] != 0;
                    heldKeys[numbers[1]] = numbers[0] != 0;
                }
                break;
            }
            case 51: {
                if (currentScene == World.scene && soundOn && !ChatInput.getInstance().visible) {
                    newKeys[numbers[13]] = numbers[2] != 0;
                    heldKeys[numbers[13]] = numbers[0] != 0;
                }
                break;
            }
            case 52: {
                if (currentScene == World.scene && soundOn && !ChatInput.getInstance().visible) {
                    newKeys[numbers[18]] = numbers[2] != 0;
                    heldKeys[numbers[18]] = numbers[0] != 0;
                }
                break;
            }
            case 53: {
                if (currentScene == World.scene && soundOn && !ChatInput.getInstance().visible) {
                    newKeys[numbers[8]] = numbers[2] != 0;
                    heldKeys[numbers[8]] = numbers[0] != 0;
                }
                break;
            }
            case 54: {
                if (currentScene == World.scene && soundOn && !ChatInput.getInstance().visible) {
                    newKeys[numbers[21]] = numbers[2] != 0;
                    heldKeys[numbers[21]] = numbers[0] != 0;
                }
                break;
            }
            case 55: {
                newKeys[numbers[15]] = numbers[2] != 0;
                heldKeys[numbers[15]] = numbers[0] != 0;
                break;
            }
            case 56: {
                if (currentScene == World.scene && soundOn && !ChatInput.getInstance().visible) {
                    newKeys[numbers[23]] = numbers[2] != 0;
                    heldKeys[numbers[23]] = numbers[0] != 0;
                }
                break;
            }
            case 57: {
                newKeys[numbers[34]] = numbers[2] != 0;
                heldKeys[numbers[34]] = numbers[0] != 0;
                break;
            }
            default:
                break;
        }
    }

    /**
     * The same screen-space test as isTouchInRect, with inclusive edges.
     */
    public static boolean isTapInRect(int x, int y, int w, int h) {
        if (!pointerActive && !pointerDown) return numbers[2] != 0;
        if (GameView.pointerX >= x && GameView.pointerX <= x + w &&
                GameView.pointerY >= y && GameView.pointerY <= y + h)
            return numbers[0] != 0;
        return numbers[2] != 0;
    }

    // ------------------------------------------------------------------
    // loadImage(String path) – loads an image from the root that matches
    // the graphics mode; returns null on failure
    // ------------------------------------------------------------------
    public static Image loadImage(String path) {
        String url;
        // Graphics modes numbers[1] and numbers[0] use their own image roots. Any other mode
        // prefixes the path with the ScaledGraphics.scale value as text. String.valueOf turns a
        // null path into "null".
        if (Session.graphicsMode == numbers[1]) {
            url = primaryImageRoot.concat(String.valueOf(path));
        } else if (Session.graphicsMode == numbers[0]) {
            url = secondaryImageRoot.concat(String.valueOf(path));
        } else {
            url = "" + ScaledGraphics.scale + path;
        }

        Image img = null;
        try {
            // Image.createImage loads a resource from the application's own files. Any failure
            // yields null, which loadLevel and paintBackground check before use.
            img = Image.createImage(url);
        } catch (Exception e) {
            // ignore – return null so caller can handle it
        }
        return img;
    }

    // ------------------------------------------------------------------
    // showItemChoice – two‑button dialog whose left button carries the
    // item id and the description
    // ------------------------------------------------------------------
    public final void showItemChoice(String leftTitle, String rightTitle,
                                     short leftIndex, String rightDesc,
                                     String title) {
        // The left button carries a two-element vector, the item id followed by the description,
        // and posts numbers[55]. The right button posts numbers[52] with no payload.
        SyncVector items = new SyncVector();
        items.addElement(leftIndex);
        items.addElement(rightDesc);

        messageBox.setText(title,
                new MenuItem(leftTitle, this, numbers[55], items),
                null,
                new MenuItem(rightTitle, this, numbers[52], null));
        overlay = messageBox;
    }

    public static void clearKeys() {
        // Clears pressedKeys and pointerDown only; newKeys and heldKeys keep their values, so a
        // full reset also needs clearNewKeys.
        for (int i = numbers[2]; i < numbers[27]; i++) {
            pressedKeys[i] = numbers[2] != 0;
        }
        pointerDown = numbers[2] != 0;
    }

    public static void clearNewKeys() {
        for (int i = numbers[2]; i < numbers[27]; i++) {
            newKeys[i] = numbers[2] != 0;
        }
    }

    // ------------------------------------------------------------------
    // adjust() – pointer pressed at (eQ, eR)
    // ------------------------------------------------------------------
    @Override
    protected final void adjust(int eQ, int eR) {
        // Press handler: records the press point that resize measures drag distance from, sets the
        // flags the hit tests check, and stamps lastInputTime for the idle and inactivity checks.
        pointerActive = numbers[0] != 0;
        pointerTarget = numbers[0] != 0;
        lastInputTime = System.currentTimeMillis();

        GameView.pressX = eQ;
        GameView.pressY = eR;
        GameView.pointerX = eQ;
        GameView.pointerY = eR;
    }

    // ------------------------------------------------------------------
    // clearInputFields – resets the text fields and closes the overlay
    // ------------------------------------------------------------------
    public static void clearInputFields() {
        // The null checks allow calls before initSession has created the input boxes. The single
        // field and both profile fields go back to input mode numbers[51], and any overlay closes.
        if (singleChoiceInput != null) {
            singleChoiceInput.option.setInputMode(numbers[51]);
        }
        if (profileMenu != null) {
            profileMenu.firstOption.setInputMode(numbers[51]);
            profileMenu.secondOption.setInputMode(numbers[51]);
        }
        overlay = null;
    }

    /**
     * Returns the current singleton instance of GameView.
     * If the instance has not yet been created, it will be instantiated.
     *
     * @return the GameView instance
     */
    public static GameView getInstance() {
        // Lazy creation. The constructor also assigns instance, so both paths store the same
        // object.
        if (instance == null) {
            instance = new GameView();
        }
        return instance;
    }

    public final void setPaused() {
        // The reset itself happens on the loop thread at its next tick; this method only sets the
        // flags.
        paused = numbers[2] != 0;
        resetPending = numbers[0] != 0;
    }

    // ------------------------------------------------------------------
    // setStage() – key pressed
    // ------------------------------------------------------------------
    @Override
    protected final void setStage(int fi) {
        // Every key press counts as input for isInputIdle and the inactivity quit, even when an
        // overlay takes it.
        lastInputTime = System.currentTimeMillis();

        // lastKey is recorded only for key codes in the listed ranges and values. When an overlay
        // is open, the key goes to the overlay, lastKey is cleared and none of the key arrays
        // change.
        if ((fi >= numbers[36] && fi <= numbers[41])
                || (fi >= numbers[42] && fi <= numbers[43])
                || fi == numbers[14] || fi == numbers[23]
                || fi == numbers[32] || fi == numbers[44]) {
            lastKey = fi;
        }

        if (overlay != null) {
            overlay.handleCommand(fi);
            lastKey = numbers[2];
            return;
        }

        // The scene receives every key first; the switch below then marks the shared arrays.
        currentScene.adjust(fi);

        switch (fi) {
            case -39:
            case -2: {
                if (currentScene instanceof World) {
                    Creature.getPlayer();
                }
                newKeys[numbers[23]] = numbers[0] != 0;
                pressedKeys[numbers[23]] = numbers[0] != 0;
                break;
            }
            case -38:
            case -1: {
                if (currentScene instanceof World) {
                    Creature.getPlayer();
                }
                newKeys[numbers[1]] = numbers[0] != 0;
                pressedKeys[numbers[1]] = numbers[0] != 0;
                break;
            }
            case -22:
            case -7: {
                newKeys[numbers[32]] = numbers[0] != 0;
                pressedKeys[numbers[32]] = numbers[0] != 0;
                break;
            }
            case -21:
            case -6: {
                newKeys[numbers[25]] = numbers[0] != 0;
                pressedKeys[numbers[25]] = numbers[0] != 0;
                break;
            }
            case -5:
            case 10: {
                // With the chat input visible, the fire keys call open on it with numbers[45] and
                // return before marking the key. Otherwise the session menu opens unless the world
                // is busy, and the key is still marked.
                if (ChatInput.getInstance().visible) {
                    ChatInput.getInstance().open(numbers[45], null, null);
                    return;
                }
                if (currentScene instanceof World) {
                    Creature.getPlayer();
                }
                if (!World.isBusy()) {
                    Session.openMenu(numbers[2] != 0);
                }
                newKeys[numbers[8]] = numbers[0] != 0;
                pressedKeys[numbers[8]] = numbers[0] != 0;
                break;
            }
            case -4: {
                if (currentScene instanceof World) {
                    Creature.getPlayer();
                }
                newKeys[numbers[21]] = numbers[0] != 0;
                pressedKeys[numbers[21]] = numbers[0] != 0;
                break;
            }
            case -3: {
                if (currentScene instanceof World) {
                    Creature.getPlayer();
                }
                newKeys[numbers[18]] = numbers[0] != 0;
                pressedKeys[numbers[18]] = numbers[0] != 0;
                break;
            }
            case '#': {
                newKeys[numbers[24]] = numbers[0] != 0;
                pressedKeys[numbers[24]] = numbers[0] != 0;
                break;
            }
            case '*': {
                newKeys[numbers[14]] = numbers[0] != 0;
                pressedKeys[numbers[14]] = numbers[0] != 0;
                break;
            }
            case '0': {
                newKeys[numbers[2]] = numbers[0] != 0;
                pressedKeys[numbers[2]] = numbers[0] != 0;
                break;
            }
            case 49: {
                if (currentScene == World.scene && soundOn
                        && !ChatInput.getInstance().visible) {
                    newKeys[numbers[0]] = numbers[0] != 0;
                    pressedKeys[numbers[0]] = numbers[0] != 0;
                }
                break;
            }
            case 50: {
                // On press, keys 2, 4, 5, 6 and 8 also need World.moveLocked to be clear, while 1
                // and 3 do not. Release in setIndex does not check moveLocked.
                if (currentScene == World.scene && soundOn
                        && !ChatInput.getInstance().visible && !World.moveLocked) {
                    newKeys[numbers[1]] = numbers[0] != 0;
                    pressedKeys[numbers[1]] = numbers[0] != 0;
                }
                break;
            }
            case 51: {
                if (currentScene == World.scene && soundOn
                        && !ChatInput.getInstance().visible) {
                    newKeys[numbers[13]] = numbers[0] != 0;
                    pressedKeys[numbers[13]] = numbers[0] != 0;
                }
                break;
            }
            case 52: {
                if (currentScene == World.scene && soundOn
                        && !ChatInput.getInstance().visible && !World.moveLocked) {
                    newKeys[numbers[18]] = numbers[0] != 0;
                    pressedKeys[numbers[18]] = numbers[0] != 0;
                }
                break;
            }
            case 53: {
                if (currentScene == World.scene && soundOn
                        && !ChatInput.getInstance().visible && !World.moveLocked) {
                    newKeys[numbers[8]] = numbers[0] != 0;
                    pressedKeys[numbers[8]] = numbers[0] != 0;
                }
                break;
            }
            case 54: {
                if (currentScene == World.scene && soundOn
                        && !ChatInput.getInstance().visible && !World.moveLocked) {
                    newKeys[numbers[21]] = numbers[0] != 0;
                    pressedKeys[numbers[21]] = numbers[0] != 0;
                }
                break;
            }
            case 55: {
                newKeys[numbers[15]] = numbers[0] != 0;
                pressedKeys[numbers[15]] = numbers[0] != 0;
                break;
            }
            case 56: {
                if (currentScene == World.scene && soundOn
                        && !ChatInput.getInstance().visible && !World.moveLocked) {
                    newKeys[numbers[23]] = numbers[0] != 0;
                    pressedKeys[numbers[23]] = numbers[0] != 0;
                }
                break;
            }
            case 57: {
                newKeys[numbers[34]] = numbers[0] != 0;
                pressedKeys[numbers[34]] = numbers[0] != 0;
                break;
            }
            default:
                break;
        }
    }

    // Three‑button options dialog
    public static void showOptions(String msg, int buttonID, Object entry, int cancelBtn, Object entryCol) {
        optionsPrefix.concat(String.valueOf(cancelBtn));

        // The accept button and an unlabelled middle button post the same buttonID with the same
        // entry; cancel posts cancelBtn with entryCol.
        messageBox.setText(msg,
                new MenuItem(StringTable.acceptLabel, instance, buttonID, entry),
                new MenuItem("", instance, buttonID, entry),
                new MenuItem(StringTable.cancelLabel, instance, cancelBtn, entryCol));
        overlay = messageBox;
    }
    public static boolean touchPending;
    public static boolean pausePending;
    public static GameScene2 nearestMarker;
    public static boolean touchPressed;
    public static Entity animator;
    public static boolean touchHeld;
    public static ObjectCache entryCache;
    public static Entity activeEntity;
    public static boolean pointerHeld;
    public static boolean tapPending;
    public static GameScene2 currentScreen;
    public static ValueListener listener;
    public static boolean offline;
    public static ScrollingMessage activeDialog;
    public static boolean pointerPressed;
    public static boolean pointerMoved;
    public static int saveCount;
    public static int margin;
    public static int spawnOffset;
    public static ScrollingMessage activeMessage;
    public static int pauseTicks;
    public static GameScene2 pendingScreen;
    public static boolean showHints;
    public static boolean useNativeInput;
    public static Image[] frameImages;
    public static int frameCornerWidth;
    public static int frameCornerHeight;
    public static int viewBottom;
    public static ScrollController inputHandler;
    public static GameScene2 activeScreen;
    public static boolean secondaryTapped;
    public static int textX;
    public static boolean animationDone;
    public static boolean touchEnabled;
    public static boolean fullScreen;
    public static boolean dragActive;
    public static int state;
    public static boolean showGrid;
    public static boolean gridVisible;
    public static boolean cursorVisible;
    public static boolean active;
    public static int tickCount;
    public static long lastTickAt;
    public static long tickStartAt;
    public static int ready;
    public static GameScene2 mainScreen;
    public static boolean hidden;
    public static boolean gameOver;
    public static int previousMode;
    public static ScrollMenu menu;
    public static boolean soundEnabled;
    public static ObjectCache keyboard;
    public static ScrollingMessage confirmDialog;
    public static Object savedData;
    public static int screenMode;
    public static boolean hasKeypad;
    public static boolean busy;
    /**
     * Queues a repaint without waiting for it, unlike the loop, which also calls serviceRepaints.
     */
    public static void refreshScreen() {
        GameCanvas.instance.repaint();
    }
}
