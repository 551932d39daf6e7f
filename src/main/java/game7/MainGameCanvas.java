/*
 * Serves as the game's drawing surface and frame loop. The static block decodes the strings and
 * unpacks constantTable first, because every flag, array size, index and event id below is read
 * from that table. The constructor measures the display and loads the shared images, and
 * startThread launches run. On each pass run advances the timers, lets the open dialog or the chat
 * box and then the current screen update, requests a repaint and sleeps off the rest of the frame.
 * paint draws the current screen, the subtitle, the dialog or else the chat box, the map and,
 * while messageTicks is positive, a countdown frame. Dialog buttons are Sprites built with this
 * canvas, an event id and data; onEvent handles those ids, while the input callbacks write the
 * static key and pointer fields that screens poll.
 */
package game7;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main game canvas: runs the game loop, paints the current screen and dialogs,
// dispatches dialog events and tracks key and pointer input.
public final class MainGameCanvas extends Painter implements EventListener, Runnable {

    // --- Decoded strings ---
    private static String propertyKey;
    /**
     * A match requires the system property named by propertyKey to start with this text at index
     * 0; the result is kept in propertyMatches.
     */
    private static String propertyPrefix;
    private static String imageNamePrefixTile;
    private static String imageSuffix;
    private static String imageNameHud;
    private static String imageNamePrefixHud;
    /**
     * Record store name whose record count is checked in the constructor on devices without
     * pointer events; a count equal to constantTable[0] sets isLowRes from constantTable[0].
     */
    private static String rmsRecordName;
    /**
     * Start of the text that sendVersionInfo builds, which then appends GameMidlet.D, a colon and
     * GameMidlet.i.
     */
    private static String titlePrefix;
    /**
     * One of these two suffixes is appended in sendVersionInfo only when propertyMatches is set,
     * and isAltControl chooses which.
     */
    private static String suffixDefault;
    private static String suffixAlt;
    private static String imageNamePrefixBg;
    private static String sharedLayerImageName;
    private static String topLayerImageName;
    private static String driftImageName;
    private static String fixedImageName;
    private static String driftImageNameAlt;
    private static String fixedImageNameAlt;
    private static String driftImageNameLow;
    /**
     * Text that paint draws with messageTicks appended, under the animated HUD frame, while the
     * countdown runs.
     */
    private static String statusFormat;
    private static String unusedFormat;
    /**
     * Path prefixes that loadImage uses when GameConfig.imageSource equals constantTable[1] or
     * constantTable[0]; any other source uses ScaledGraphics.scale as the prefix.
     */
    private static String imagePathJar;
    private static String imagePathDirect;
    private static String imageNamePrefixDigit;
    private static String menuLabelStart;
    private static String menuLabelEnd;
    /**
     * Packed source of constantTable: every four chars form one int, so the length divided by four
     * gives the table size and up to three trailing chars are ignored.
     */
    private static String numTableData;

    private static int opaqueFlag;
    /**
     * Filled by initConstantTable inside the static block before any flag or array is assigned,
     * because those assignments read it; boolean flags come from testing an entry against zero.
     */
    private static int[] constantTable;

    // --- Flags ---
    public static boolean isLowRes;
    public static boolean soundEnabled;
    /**
     * Selects suffixAlt instead of suffixDefault in sendVersionInfo.
     */
    public static boolean isAltControl;
    /**
     * While set, drawBackground fills the screen with a flashing colour and tickTimers counts
     * screenTimer down; the flag is cleared once screenTimer drops below zero.
     */
    public static boolean isTransition;
    /**
     * Decides whether the constructor loads hudImages and which bottom offsets loadBackdrop
     * applies to some backdrops; on devices with pointer events the constructor sets it from
     * constantTable[0].
     */
    public static boolean hasPointer;
    public static boolean pointerPressable;   // pointer device with a wide screen
    public static boolean narrowTouchScreen;  // pointer device with a narrow screen
    public static boolean running;
    public static boolean extraFlag;
    public static boolean optionFlag;
    /** Cleared once the registration form (MainMenu) is sent. */
    public static boolean inputEnabled;
    /**
     * When set, run skips currentScreen.handleInput and paint skips currentScreen.render;
     * clearPausedState clears it and also asks for a scene rebuild.
     */
    public static boolean isPaused;
    /**
     * run keeps looping while this is set; clearing it lets the loop thread finish once the pass
     * in progress ends.
     */
    public static boolean gameLoopRunning;
    /**
     * Each flag is true for one loop pass at a time: blinkTick about every 780 ms and blinkSecond
     * about every 7800 ms.
     */
    public static boolean blinkTick;
    public static boolean blinkSecond;
    private static boolean propertyMatches;   // system property starts with the expected prefix
    private static boolean layersReady;       // backdrop layers are loaded and may be drawn
    /**
     * Set by clearPausedState and read by run, which calls rebuildScene on the loop thread;
     * rebuildScene clears it before doing any work.
     */
    private boolean redrawPending;

    // --- Key state ---
    public static boolean[] keyHeld;
    public static boolean[] keyReleased;
    public static boolean[] keyDown;
    /**
     * scrollBy sets this to the key code when the code falls in the listed ranges. It is reset to
     * constantTable[2] when a dialog takes the key, and on every call to onKeyPressed.
     */
    public static int lastKey;

    // --- Pointer state ---
    public static int pointerX;
    public static int pointerY;
    public static int touchStartX;
    public static int touchStartY;
    /**
     * pointerDown is set while the pointer is pressed. On release it is cleared and
     * pointerReleased is set, which stays set until clearKeyHeld runs. Every hit test returns its
     * failure result unless one of the two is set.
     */
    public static boolean pointerDown;
    public static boolean pointerReleased;
    public static boolean tapCandidate;       // cleared once the pointer moves away from the touch start
    private static int pointerIndex;          // index into the touchHistory ring buffer
    /**
     * Ring buffer of recent drag positions with constantTable[18] entries; setSize moves
     * pointerIndex forward before each write and wraps it to constantTable[2] after it passes
     * constantTable[13].
     */
    private static Point2[] touchHistory;

    // --- Screens ---
    public static MainGameCanvas instance;
    public static InfoPanel inputFieldA;
    public static GameMenuScreen mapScreen;
    public static LevelSelectScreen cityScreen;
    public static LoginForm loginForm;
    /**
     * The open dialog, if any. While non-null it receives keys instead of currentScreen, is
     * updated in place of the chat box and is painted over the screen; clearPendingInput and many
     * event handlers close it by setting it to null.
     */
    public static Menu activeScreen;
    /**
     * Screen that run updates and paint renders; while it is null, run skips all screen, dialog
     * and chat box updates.
     */
    public static MenuScreen3 currentScreen;
    public static Wrapper viewport;
    public static FrameRenderer menuBar;
    /**
     * One dialog object is shared by every show method in this class, so opening a message
     * replaces whatever that dialog showed before.
     */
    public static ScrollText dialogScreen;
    /**
     * Updated and painted only when no dialog is open and its active flag is set; several events
     * fill it with choice Sprites that carry event ids back to onEvent.
     */
    public static ItemListView chatBox;
    public static AppExit appExit;
    /**
     * paint binds the Graphics of each call to this wrapper, so it only draws correctly during a
     * paint call.
     */
    private ScaledGraphics renderer = new ScaledGraphics();

    // --- Layout ---
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Screen size divided by constantTable[1]; computed in the constructor and again in
     * initScreens.
     */
    public static int halfWidth;
    public static int halfHeight;
    /**
     * Size of the first HUD image, measured only when hasPointer is set.
     */
    public static int hudImageWidth;
    public static int hudImageHeight;

    // --- Timers and counters ---
    public static int frameCounter;
    /**
     * Counted down by tickTimers only while isTransition is set.
     */
    public static int screenTimer;
    public static int cooldownTicks;
    /**
     * Seconds left on the countdown that paint shows; run lowers it once per 1000 ms and starts
     * Session's worker when it reaches zero.
     */
    public static int messageTicks;
    public static int extraValue;
    public static volatile int volatileFrame;
    /**
     * Wall-clock pair that lets run lower messageTicks once per second no matter how long each
     * frame takes.
     */
    public static long countdownTime;
    public static long countdownLastTick;
    /**
     * Stamped on each key press and pointer press; isInputIdle and the 20-second idle exit in run
     * measure from it.
     */
    private static long lastInputTime;
    private static long blinkTickTime;
    private static long blinkSecondTime;

    // --- Short animated effects (two slots each) ---
    private int[] slotX;
    private int[] slotY;
    private int[] slotFrame;                  // -1 means the slot is free
    /**
     * Allocated by initCells only outside low-res mode, so claimCell checks isLowRes before
     * touching them.
     */
    private static int[] cellX;
    private static int[] cellY;
    private static int[] cellState;           // -1 means the cell is free

    // --- Backdrop ---
    public static int currentBackdrop;
    /**
     * Sky fill colour, taken from LookupTables.backdropColors or set to constantTable[2] in
     * plain-background mode.
     */
    private static int backgroundColor;
    /**
     * Parallax layer images, constantTable[18] of them, loaded per backdrop. An entry stays null
     * when its lookup holds constantTable[9] or its image fails to load, and drawBackground checks
     * each one for null before drawing it.
     */
    private static Image[] layerImages;
    /**
     * Width of each loaded layer; drawBackground uses it as both the tiling step and the wrap
     * length in the ranges that use per-backdrop widths.
     */
    private static int[] layerWidths;
    private static int[] layerShifts;         // scroll shift per layer
    /**
     * Vertical positions of the layers, computed by loadBackdrop from the screen height, the image
     * heights and per-backdrop offsets.
     */
    private static int layerYMain;
    private static int layerYSecond;
    private static int layerYTop;
    private static int layerYLow;
    private static int layerYSub;
    private static int layerYBottom;
    private static int layerYMid;
    /**
     * Drawn once at each driftX/driftY position; scrollLayers moves those positions to the right.
     */
    private static Image driftImage;
    private static int[] driftX;
    private static int[] driftY;
    /**
     * Drawn at fixedImageX/fixedImageY and never scrolled.
     */
    private static Image fixedImage;
    private static int fixedImageX;
    private static int fixedImageY;

    // --- Images ---
    private static Image[][] tileImageGrid;
    /**
     * Loaded in initCells, one per index up to constantTable[13].
     */
    private static Image[] digitImages;
    /**
     * Vertical strip of animation frames; drawHudBar and the countdown in paint cut one frame from
     * it, chosen by frameCounter.
     */
    private static Image hudImage;
    public static Image[] hudImages;
    public static Image[] hudBackdrop;
    public static Image extraImage;
    public static Image optionImage;

    static {
    	{initStrings();}
        // Must come right after initStrings, which decodes numTableData, because every assignment
        // below reads the unpacked table.
        initConstantTable();
        // Each flag compares one table entry with zero, so soundEnabled and isAltControl share an
        // entry, and isLowRes, isTransition and hasPointer share another.
        isLowRes = constantTable[2] != 0;
        soundEnabled = constantTable[0] != 0;
        isAltControl = constantTable[0] != 0;
        isTransition = constantTable[2] != 0;
        hasPointer = constantTable[2] != 0;
        // The three key arrays share one length, which clearKeyHeld and clearKeyDown also use as
        // their loop bound.
        keyHeld = new boolean[constantTable[27]];
        keyReleased = new boolean[constantTable[27]];
        keyDown = new boolean[constantTable[27]];
        touchHistory = new Point2[constantTable[18]];
        chatBox = new ItemListView();
        new SyncVector();
        pointerIndex = constantTable[2];
        hudImages = new Image[constantTable[1]];
        currentBackdrop = constantTable[9];
        lastInputTime = 0L;
        new SyncVector();
        running = constantTable[2] != 0;
    }

    /** Initializes the canvas, the display and the shared screens. */
    public MainGameCanvas() {
        // The display is switched to full-screen mode and given this listener before its size is
        // read, so the size below is taken after that switch.
        GameScreen3.instance.setFullScreenMode(constantTable[0] != 0);
        GameScreen3.instance.setListener(this);
        screenWidth = GameScreen3.instance.columns();
        screenHeight = GameScreen3.instance.rows();
        halfWidth = screenWidth / constantTable[1];
        halfHeight = screenHeight / constantTable[1];

        String property;
        // When the property exists and starts with propertyPrefix, the flag takes the low bit of
        // constantTable[0]; otherwise it takes the low bit of constantTable[2]. A missing property
        // goes to the second branch.
        propertyMatches = (property = System.getProperty(propertyKey)) != null && property.indexOf(propertyPrefix) == 0 ? (constantTable[0] & 1) != 0 : (constantTable[2] & 1) != 0;

        // pointerPressable needs a width of at least constantTable[3] and narrowTouchScreen a
        // width below constantTable[4]; depending on those two entries a device may get both
        // flags, one of them or neither.
        if (GameScreen3.instance.hasPointerEvents()) {
            hasPointer = constantTable[0] != 0;
            if (screenWidth >= constantTable[3]) {
                pointerPressable = constantTable[0] != 0;
            }
            if (screenWidth < constantTable[4]) {
                narrowTouchScreen = constantTable[0] != 0;
            }
        }

        dialogScreen = new ScrollText();

        // Small-screen layout tweaks.
        if (screenHeight <= constantTable[5]) {
            FrameRenderer.padding = constantTable[6];
            MenuScreen3.spacing = constantTable[7];
        }

        viewport = new Wrapper();
        // Set here, after dialogScreen and viewport exist; the static show methods build their
        // Sprites with instance, so they depend on this assignment.
        instance = this;
        System.gc();
        menuBar = new FrameRenderer();

        // Effect images and slot arrays exist only outside low-res mode; trySlot, renderSlots and
        // updateSlots each test isLowRes before using them.
        if (!isLowRes) {
            // The grid is static and checked for null, so a second canvas reuses it instead of
            // loading again; loadImage returns null on failure, which leaves a null entry in the
            // grid.
            if (tileImageGrid == null) {
                tileImageGrid = new Image[constantTable[1]][constantTable[8]];
                for (int layerIndex = constantTable[2]; layerIndex < constantTable[1]; layerIndex++) {
                    for (int pieceIndex = constantTable[2]; pieceIndex < constantTable[8]; pieceIndex++) {
                        tileImageGrid[layerIndex][pieceIndex] = loadImage(new StringBuilder(imageNamePrefixTile).append(layerIndex).append(pieceIndex).append(imageSuffix).toString());
                    }
                }
            }
            slotX = new int[constantTable[1]];
            slotY = new int[constantTable[1]];
            slotFrame = new int[constantTable[1]];
            // Both slots start free by holding the free marker constantTable[9].
            slotFrame[constantTable[2]] = slotFrame[constantTable[0]] = constantTable[9];
        }

        // Runs after the isLowRes test above but before isLowRes may be switched on further down,
        // so a device switched to low-res by the record count still has its cell arrays allocated.
        initCells();

        StringTable.selectTextSet(constantTable[2]);
        MapRenderer.loadImages();

        MainGameCanvas.hudImage = loadImage(imageNameHud);

        // With pointer support the HUD images are loaded and the first one's size is stored;
        // without it, the record count of rmsRecordName may switch low-res mode on.
        if (hasPointer) {
            for (int index = constantTable[2]; index < constantTable[1]; index++) {
                hudImages[index] = loadImage(new StringBuilder(imageNamePrefixHud).append(index).append(imageSuffix).toString());
            }
            hudImageWidth = ScaledGraphics.getImageWidth(hudImages[constantTable[2]]);
            hudImageHeight = ScaledGraphics.getImageHeight(hudImages[constantTable[2]]);
            ScaledGraphics.getImageWidth(hudImages[constantTable[0]]);
            ScaledGraphics.getImageHeight(hudImages[constantTable[0]]);
        } else if (RMS.recordCount(rmsRecordName) == constantTable[0]) {
            isLowRes = constantTable[0] != 0;
        }

        SpriteCache.init();

        if (GameScreen3.instance.hasPointerEvents()) {
            new SyncVector();
        }

        MenuScreen3.updateOffset();
        appExit = new AppExit();
    }

    /** Re-reads the screen size and creates the game screens. */
    public static void initScreens() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The size is read again before the screens are built, so they see current values;
        // onEvent's case 2042002 calls this after closing the dialog.
        screenWidth = GameScreen3.instance.columns();
        screenHeight = GameScreen3.instance.rows();
        halfWidth = screenWidth / constantTable[1];
        halfHeight = screenHeight / constantTable[1];
        mapScreen = new GameMenuScreen();
        cityScreen = new LevelSelectScreen();
        new MainMenu();
        inputFieldA = new InfoPanel();
        loginForm = new LoginForm();
    }

    /** Counts down the transition timer and ends the transition when it runs out. */
    public static void tickTimers() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The decrement sits inside the condition, so screenTimer changes only while isTransition
        // is set. If the step is 1 and screenTimer starts at 2, the calls leave 1, 0 and then -1,
        // which ends the transition on the third call.
        if (isTransition && (screenTimer -= constantTable[0]) < 0) {
            isTransition = constantTable[2] != 0;
        }
    }

    /** Starts the game loop thread. */
    public final void startThread() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Each call starts a new thread running the same loop over the same static state, so
        // callers start it only once.
        new Thread(this).start();
    }

    /** Claims a free cell at the given position.
     * @return true if a cell was claimed, false if both are in use. */
    public static boolean claimCell(int x, int y) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // In low-res mode the method returns the failure result before reading the cell arrays.
        if (isLowRes) {
            return constantTable[2] != 0;
        }
        // Picks cell constantTable[2] if it holds the free marker, otherwise the other cell; the
        // next test rejects the call when that other cell is in use as well.
        int cell = cellState[constantTable[2]] == constantTable[9] ? constantTable[2] : constantTable[0];
        if (cellState[cell] != constantTable[9]) {
            return constantTable[2] != 0;
        }
        // Marks the cell as taken by moving its state off the free marker.
        cellState[cell] = constantTable[2];
        cellX[cell] = x;
        cellY[cell] = y;
        return constantTable[0] != 0;
    }

    /** Starts the effect slot chosen by type at the given position.
     * @return true if the slot was free. */
    public final boolean trySlot(int type, int x, int y) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        if (isLowRes) {
            return constantTable[2] != 0;
        }
        // Unlike claimCell, the slot is fixed by type: a type equal to constantTable[0] selects
        // slot constantTable[2] and any other type selects the other slot. A busy slot is never
        // swapped for the free one.
        int slot = type == constantTable[0] ? constantTable[2] : constantTable[0];
        if (slotFrame[slot] != constantTable[9]) {
            return constantTable[2] != 0;
        }
        // The frame starts at constantTable[2]; updateSlots then advances it each pass and frees
        // the slot after the last tile column.
        slotFrame[slot] = constantTable[2];
        slotX[slot] = x;
        slotY[slot] = y;
        return constantTable[0] != 0;
    }

    /** Handles the events raised by dialogs and menu items. */
    @Override
    public final void onEvent(int eventId, Object data) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Ids come from the Sprites created here and in other classes. Many branches first close
        // the dialog with clearPendingInput and then send a request through PacketSender. data is
        // cast to the type each case expects, so a mismatched type throws ClassCastException out
        // of this method unless that case catches it.
        switch (eventId) {
            // Login form submit. The only difference from case 16081 is the final byte,
            // constantTable[2] here and constantTable[0] there.
            case 1608:
                PacketSender.getInstance().sendTwoStringsAndByte(loginForm.firstField.getText(), loginForm.secondField.getText(), (byte) constantTable[2]);
                clearPendingInput();
                return;
            case 1700:
                // This case ends with break rather than return, so control goes on to the AuthFlow
                // and Constants checks after the switch.
                PacketSender.getInstance().sendShortStringByte((short) constantTable[12], inputFieldA.panelBox.getText(), GameState.currentId);
                clearPendingInput();
                break;
            case 2024:
                GameLoader.instance.sendTelemetry();
                return;
            case 8880:
                clearPendingInput();
                // The dialog fields are reset before the exit runs.
                appExit.exit();
                return;
            case 8881:
                // data must be a String holding the URL; the dialog is closed after the open call.
                GameUtils.openUrl((String) data);
                activeScreen = null;
                return;
            case 8882:
                activeScreen = null;
                return;
            case 8883: {
                // The vector holds the item id first and its text second.
                short pageIndex = (Short) ((SyncVector) data).elementAt(constantTable[2]);
                // The vector layout matches showChoiceWithItem, which adds the id first and the
                // text second; the id is unboxed as a Short.
                GameUtils.showConfirm((String) ((SyncVector) data).elementAt(constantTable[0]), pageIndex);
                activeScreen = null;
                return;
            }
            case 8884:
                clearPendingInput();
                cityScreen.show();
                return;
            case 8885:
                // Notifies the MIDlet that it is destroyed, then ends the VM with status
                // constantTable[9].
                GameMidlet.instance.notifyDestroyed();
                System.exit(constantTable[9]);
                return;
            case 8886:
                // Asks for confirmation with two buttons that report back to this canvas: yes
                // raises constantTable[58] and cancel raises constantTable[52].
                showTwoChoiceDialog(StringTable.exitQuestion, new Sprite(StringTable.yesLabel, instance, constantTable[58], null), new Sprite(StringTable.cancelLabel, instance, constantTable[52], null));
                return;
            case 8887: {
                clearPendingInput();
                // data must be an Integer here, holding the invite id that is sent.
                int value = (Integer) data;
                PacketSender.getInstance().acceptInvite(value);
                return;
            }
            case 8888: {
                int value = (Integer) data;
                PacketSender.getInstance().declineInvite(value);
                clearPendingInput();
                return;
            }
            case 8889: {
                String text = (String) data;
                clearPendingInput();
                PacketSender.getInstance().sendChat(text);
                return;
            }
            case 8890:
                clearPendingInput();
                PacketSender.getInstance().selectOption((Integer) data);
                return;
            case 8891:
                PacketSender.getInstance().selectOption(constantTable[2]);
                activeScreen = null;
                return;
            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                Session.resetSession();
                return;
            // Cases 9996 and 10792 do the same thing: each creates a new GameScreen5 and shows it.
            case 9996:
                (new GameScreen5()).show();
                return;
            case 10792:
                (new GameScreen5()).show();
                return;
            case 16081:
                PacketSender.getInstance().sendTwoStringsAndByte(loginForm.firstField.getText(), loginForm.secondField.getText(), (byte) constantTable[0]);
                clearPendingInput();
                return;
            case 88810: {
                int value = (Integer) data;
                clearPendingInput();
                PacketSender.getInstance().buyItem(value);
                return;
            }
            case 88811:
                clearPendingInput();
                PacketSender.getInstance().refreshList();
                return;
            case 88812: {
                // data must be an Actor; only its playerId is sent.
                Actor actor = (Actor) data;
                clearPendingInput();
                PacketSender.getInstance().viewPlayer(actor.playerId);
                return;
            }
            case 88813: {
                clearPendingInput();
                Post[] posts = (Post[]) data;
                PacketSender.getInstance().sendPosts(posts);
                return;
            }
            case 88814: {
                Post[] posts = (Post[]) data;
                clearPendingInput();
                PacketSender.getInstance().deletePosts(posts);
                return;
            }
            case 88815:
                GameState.getInstance();
                GameState.closeMenus();
                return;
            case 88816:
                PacketSender.getInstance().changePassword(loginForm.firstField.getText(), loginForm.secondField.getText());
                clearPendingInput();
                return;
            case 88817:
                // Without a movement, the tile code argument falls back to constantTable[2]; the
                // chat box's selected index is sent in either case.
                if (Actor.getLocalPlayer().movement != null) {
                    PacketSender.getInstance().sendInteraction((byte) constantTable[2], Actor.getLocalPlayer().movement.tileDef.code, chatBox.selectedIndex, constantTable[2]);
                    return;
                }
                PacketSender.getInstance().sendInteraction((byte) constantTable[2], constantTable[2], chatBox.selectedIndex, constantTable[2]);
                return;
            case 88818: {
                short actionId = (Short) data;
                PacketSender.getInstance().sendItemText(actionId, inputFieldA.panelBox.getText());
                clearPendingInput();
                return;
            }
            case 88819: {
                short npcId = (Short) data;
                PacketSender.getInstance().useItemById(npcId);
                GameState.getInstance().closeDialog();
                return;
            }
            case 88820: {
                String[] choiceText = (String[]) data;
                // Does nothing without a local movement. An array of constantTable[0] entries or
                // fewer sends the interaction at once; a longer array turns the entries from index
                // constantTable[0] onward into chat choices raising constantTable[59]. If that
                // entry is 1, three strings yield choices from the second and third.
                if (Actor.getLocalPlayer().movement == null) {
                    return;
                }
                // The selection is captured before setItems and resetSelection run, so every new
                // choice carries the index that was selected when the event arrived.
                Integer channelId = new Integer(chatBox.selectedIndex);
                if (choiceText.length <= constantTable[0]) {
                    DialogBubble.create("", constantTable[0], Actor.getLocalPlayer().movement);
                    PacketSender.getInstance().sendInteraction((byte) constantTable[2], Actor.getLocalPlayer().movement.tileDef.code, channelId.intValue(), constantTable[2]);
                    return;
                }
                SyncVector dialogEntries = new SyncVector();
                for (int index = constantTable[2]; index < choiceText.length - constantTable[0]; index++) {
                    dialogEntries.addElement(new Sprite(choiceText[index + constantTable[0]], instance, constantTable[59], channelId));
                }
                chatBox.setItems(dialogEntries);
                chatBox.resetSelection();
                return;
            }
            case 88821: {
                int choiceId = (Integer) data;
                // Unlike case 88822, the chosen id is sent as the third argument and the chat
                // selection as the fourth.
                DialogBubble.create("", constantTable[0], Actor.getLocalPlayer().movement);
                PacketSender.getInstance().sendInteraction((byte) constantTable[2], Actor.getLocalPlayer().movement.tileDef.code, choiceId, chatBox.selectedIndex);
                return;
            }
            case 88822:
                DialogBubble.create("", constantTable[0], Actor.getLocalPlayer().movement);
                PacketSender.getInstance().sendInteraction((byte) constantTable[2], Actor.getLocalPlayer().movement.tileDef.code, chatBox.selectedIndex, constantTable[2]);
                return;
            case 88823:
                // Cases 88823 to 88828 each show one fixed StringTable notice in the OK dialog and
                // send nothing.
                showErrorDialog(StringTable.featureNotice);
                return;
            case 88824:
                showErrorDialog(StringTable.eventNotice);
                return;
            case 88825:
                showErrorDialog(StringTable.guideNotice);
                return;
            case 88826:
                showErrorDialog(StringTable.rankNotice);
                return;
            case 88827:
                showErrorDialog(StringTable.rewardNotice);
                return;
            case 88828:
                showErrorDialog(StringTable.helpNotice);
                return;
            case 88829: {
                String input;
                // Empty input does nothing. Otherwise the name is sent with the Integer data and
                // the wait message replaces the current dialog text, without calling
                // clearPendingInput.
                if ((input = inputFieldA.panelBox.getText()).equals("")) {
                    return;
                }
                PacketSender.getInstance().inviteByName(input, ((Integer) data).intValue());
                showConfirmDialog(StringTable.waitText);
                return;
            }
            case 88830: {
                int value = (Integer) data;
                clearPendingInput();
                PacketSender.getInstance().joinRoom(value);
                return;
            }
            case 88831: {
                int value = (Integer) data;
                clearPendingInput();
                PacketSender.getInstance().leaveRoom(value);
                return;
            }
            case 88832: {
                String input = inputFieldA.panelBox.getText();
                clearPendingInput();
                // Empty input breaks instead of returning, so it reaches the checks after the
                // switch; non-empty input is sent and returns.
                if (!input.equals("")) {
                    PacketSender.getInstance().searchPlayer(input);
                    return;
                }
                break;
            }
            case 88833: {
                String input = inputFieldA.panelBox.getText();
                clearPendingInput();
                if (!input.equals("")) {
                    try {
                        // A parse failure ends the case without a message. A valid amount is sent
                        // only when it is at least zero and no more than the player's money; for
                        // example, money 50 with input 80, or input -5, shows notEnoughMoneyText.
                        int amount = Integer.parseInt(input);
                        if (Actor.getLocalPlayer().money >= amount && amount >= 0) {
                            PacketSender.getInstance().depositMoney(amount);
                            return;
                        }
                        MessageQueue.showWithFont(StringTable.notEnoughMoneyText, constantTable[31], BitmapFont.fontJ);
                        return;
                    } catch (Exception exception) {
                        return;
                    }
                }
                break;
            }
            case 88834: {
                String input = inputFieldA.panelBox.getText();
                clearPendingInput();
                if (!input.equals("")) {
                    try {
                        int value;
                        // Zero, negative and unparsable amounts are dropped without any message.
                        if ((value = Integer.parseInt(input)) <= 0) {
                            return;
                        }
                        PacketSender.getInstance().withdrawMoney(value);
                        return;
                    } catch (Exception exception) {
                        return;
                    }
                }
                break;
            }
            case 88835: {
                // data is the inventory slot index as text. Unparsable quantity text leaves value
                // at 0, which then fails the range test. A split needs 0 < value < count, so with
                // count 5 the values 1 to 4 are sent and 5 shows invalidQuantityText.
                int index = Integer.parseInt((String) data);
                int value = 0;
                try { value = Integer.parseInt(inputFieldA.panelBox.getText()); } catch (Exception e1) {}
                activeScreen = null;
                if (value > 0 && value < Actor.getLocalPlayer().inventory[index].count) {
                    PacketSender.getInstance().splitItem(index, value);
                    return;
                }
                showErrorDialog(StringTable.invalidQuantityText);
                return;
            }
            case 88836:
                // Switches the field to input mode constantTable[21] before showing the prompt,
                // whose send button raises constantTable[60]; clearPendingInput later sets mode
                // constantTable[51] again.
                inputFieldA.panelBox.setInputMode(constantTable[21]);
                inputFieldA.setText(StringTable.enterCodePrompt, new Sprite(StringTable.sendLabel, instance, constantTable[60], null), constantTable[0]);
                return;
            case 88837: {
                String input = inputFieldA.panelBox.getText();
                clearPendingInput();
                try {
                    // Spaces at both ends are trimmed before parsing; any failure ends the case
                    // without a message.
                    PacketSender.getInstance().joinById(Integer.parseInt(input.trim()));
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            case 88838: {
                String firstInput = loginForm.firstField.getText().trim();
                String secondInput = loginForm.secondField.getText().trim();
                clearPendingInput();
                // Both trimmed fields need at least constantTable[21] characters, must parse as
                // ints and must each reach constantTable[61]. The checks run in that order, length
                // then parse then size, and each failure shows its own error.
                if (firstInput.length() >= constantTable[21] && secondInput.length() >= constantTable[21]) {
                    try {
                        int firstNumber = Integer.parseInt(firstInput);
                        int secondNumber = Integer.parseInt(secondInput);
                        if (firstNumber >= constantTable[61] && secondNumber >= constantTable[61]) {
                            PacketSender.getInstance().submitNumbers(firstNumber, secondNumber);
                            return;
                        }
                        showErrorDialog(StringTable.valueTooSmallText);
                        return;
                    } catch (Exception exception) {
                        showErrorDialog(StringTable.invalidNumberText);
                        return;
                    }
                }
                showErrorDialog(StringTable.inputTooShortText);
                return;
            }
            case 88839: {
                String input = inputFieldA.panelBox.getText();
                clearPendingInput();
                try {
                    // The parse only validates the text; the unparsed text itself becomes the data
                    // of the confirmation dialog, whose first two buttons raise constantTable[62]
                    // and whose cancel button raises constantTable[52].
                    Integer.parseInt(input);
                    showAnnotatedDialog(StringTable.confirmIdText, constantTable[62], input, constantTable[52], null);
                    return;
                } catch (Exception exception) {
                    MessageQueue.showWithFont(StringTable.invalidIdText, constantTable[31], BitmapFont.fontJ);
                    return;
                }
            }
            case 88840: {
                Actor actor = (Actor) data;
                clearPendingInput();
                PacketSender.getInstance().addFriend(actor.playerId);
                return;
            }
            case 88841: {
                Actor actor = (Actor) data;
                clearPendingInput();
                PacketSender.getInstance().removeFriend(actor.playerId);
                return;
            }
            case 88842:
                PacketSender.getInstance().requestRanking();
                return;
            case 88843: {
                String input = inputFieldA.panelBox.getText();
                clearPendingInput();
                // clearPendingInput has already closed the dialog, so in the empty case the error
                // dialog is the next thing shown.
                if (input.equals("")) {
                    showErrorDialog(StringTable.emptyInputText);
                    return;
                }
                PacketSender.getInstance().sendFeedback(input);
                return;
            }
            case 888181: {
                short value = (Short) data;
                PacketSender.getInstance().sendItemNote(value, inputFieldA.panelBox.getText());
                clearPendingInput();
                return;
            }
            case 888361: {
                String input = inputFieldA.panelBox.getText();
                clearPendingInput();
                // When constantTable[21] is positive, the length test already rules out empty
                // text; a parse failure shows invalidNumberText.
                if (input.length() >= constantTable[21] && !input.equals("")) {
                    try {
                        PacketSender.getInstance().transferTo(Integer.parseInt(input));
                        return;
                    } catch (Exception exception) {
                        showErrorDialog(StringTable.invalidNumberText);
                        return;
                    }
                }
                showErrorDialog(StringTable.inputTooShortText);
                return;
            }
            case 888391:
                try {
                    clearPendingInput();
                    // The cast and the parse both sit inside the try, so non-numeric or non-String
                    // data ends the case quietly after the dialog is closed.
                    int value = Integer.parseInt((String) data);
                    PacketSender.getInstance().confirmTransfer(value);
                    return;
                } catch (Exception exception) {
                    return;
                }
            case 2042001:
                GameLoader.instance.sendPending();
                return;
            case 2042002:
                activeScreen = null;
                // Recreates the screens before showing GameScreen4, so the screens pick up the
                // current display size.
                initScreens();
                GameScreen4.getInstance().show();
                GameScreen4.getInstance();
                return;
            case 13000712: {
                // Fills the chat box with two choices that raise constantTable[56] and
                // constantTable[57], with no data.
                SyncVector choiceItems;
                (choiceItems = new SyncVector()).addElement(new Sprite(menuLabelStart, instance, constantTable[56], null));
                choiceItems.addElement(new Sprite(menuLabelEnd, instance, constantTable[57], null));
                chatBox.setItems(choiceItems);
                return;
            }
            // Ids 13000713 and 13000714 are accepted and return without any action, before the
            // checks after the switch.
            case 13000713:
                return;
            case 13000714:
                return;
            default:
                break;
        }

        // These ids are not compile-time constants, so they cannot be switch cases.
        if (eventId == AuthFlow.codeRetry) {
            clearPendingInput();
            AuthFlow.submitInput();
            return;
        }
        if (eventId == AuthFlow.codeInvalid) {
            clearPendingInput();
            AuthFlow.resetState();
            return;
        }
        if (eventId == AuthFlow.codeWarning) {
            clearPendingInput();
            AuthFlow.finishSession();
            return;
        }
        // An id that matches no case and none of these checks passes through without any effect.
        if (eventId == Constants.spriteSheet) {
            activeScreen = null;
            GameLoader.pendingExtra = null;
            GameLoader.reset();
            return;
        }
    }

    /** Draws the active effect slots that lie inside the visible layer. */
    public final void renderSlots(ScaledGraphics g) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        if (!isLowRes) {
            for (int i = constantTable[2]; i < constantTable[1]; i++) {
                // A slot is drawn only while it holds a frame and its position is inside the
                // visible world area. The tile row equals the slot index, so each slot uses its
                // own frame strip.
                if (slotFrame[i] != constantTable[9] && isInsideLayer(slotX[i], slotY[i])) {
                    g.drawImage(tileImageGrid[i][slotFrame[i]], slotX[i], slotY[i], constantTable[13]);
                }
            }
        }
    }

    /** Tests whether the pointer, in world coordinates, lies inside the rectangle. */
    public static boolean isPointerInRect(int px, int py, int w, int h) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The game scroll is added to the screen pointer so the test runs in world coordinates.
        // Edges are inclusive: a rectangle at x 10 with width 20 accepts world x from 10 to 30.
        int tappedX = pointerX + GameState.scrollX;
        int tappedY = GameState.scrollY + pointerY;
        if (!pointerDown && !pointerReleased) {
            return constantTable[2] != 0;
        }
        if (tappedX >= px && tappedX <= px + w && tappedY >= py && tappedY <= py + h) {
            return constantTable[0] != 0;
        }
        return constantTable[2] != 0;
    }

    /** Tests whether the pointer, offset by the scroller position, lies inside the rectangle. */
    public static boolean isEntityInRect(int x, int y, int w, int h, KineticScroller scroll) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Same test as isPointerInRect, but the scroller's secondaryPos offsets x and its
        // primaryPos offsets y.
        int px = pointerX + scroll.secondaryPos;
        int py = scroll.primaryPos + pointerY;
        if (!pointerDown && !pointerReleased) {
            return constantTable[2] != 0;
        }
        if (px >= x && px <= x + w && py >= y && py <= y + h) {
            return constantTable[0] != 0;
        }
        return constantTable[2] != 0;
    }

    /** Shows a dialog with a confirm button carrying the given data and a cancel button. */
    public final void showDialog(String confirmLabel, String cancelLabel, String confirmData, String dialogText) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The confirm button raises constantTable[54] with confirmData, the middle slot stays
        // empty, and cancel raises constantTable[52].
        dialogScreen.setText(dialogText, new Sprite(confirmLabel, this, constantTable[54], confirmData), null, new Sprite(cancelLabel, this, constantTable[52], null));
        activeScreen = dialogScreen;
    }

    /** Unpacks the constant table, four characters per int. */
    private static void initConstantTable() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        String tableData = numTableData;
        // Each int is packed from four chars, most significant first; chars below 256 act as
        // single bytes. For example, chars 0, 0, 1 and 44 give 0x0000012C, which is 300.
        int tableSize = tableData.length() / 4;
        constantTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            constantTable[i] = tableData.charAt(i * 4) << 24 | tableData.charAt(i * 4 + 1) << 16 | tableData.charAt(i * 4 + 2) << 8 | tableData.charAt(i * 4 + 3);
        }
    }

    /** Shows the default confirmation message. */
    public static void showDefaultMessage() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        showConfirmDialog(StringTable.waitText);
    }

    /** Tests whether the pointer, in screen coordinates, lies inside the rectangle. */
    public static boolean isInsideArea(int px, int py, int w, int h) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        if (!pointerDown && !pointerReleased) {
            return constantTable[2] != 0;
        }
        if (pointerX >= px && pointerX <= px + w && pointerY >= py && pointerY <= py + h) {
            return constantTable[0] != 0;
        }
        return constantTable[2] != 0;
    }

    /** Shows a message with a single close button. */
    public static void showErrorDialog(String dialogText) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        dialogScreen.setText(dialogText, null, new Sprite(StringTable.okLabel, instance, constantTable[52], null), null);
        activeScreen = dialogScreen;
    }

    /** Returns true once at least 800 ms have passed since the last input. */
    public static boolean isInputIdle() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // If the last input was at 10,000 ms, a time of 10,800 ms gives 800 and counts as idle,
        // while 10,799 ms does not.
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return constantTable[0] != 0;
        }
        return constantTable[2] != 0;
    }

    /** Draws the backdrop of the current scene: sky fill, scrolling layers and drifting images. */
    public static void drawBackground(ScaledGraphics g) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Plain mode fills the whole screen with constantTable[2] and draws no layers.
        if (GameConfig.plainBackground) {
            g.setColor(constantTable[2]);
            g.fillRect(constantTable[2], constantTable[2], GameState.screenWidth, GameState.screenHeight);
            return;
        }
        // Image sources constantTable[0] and constantTable[1], the two path modes of loadImage,
        // skip all scenery and end with a flat fill of constantTable[2] at the bottom of the
        // method.
        if (GameConfig.imageSource != constantTable[0] && GameConfig.imageSource != constantTable[1]) {
            if (isTransition) {
                // Flashes while the transition runs.
                if (frameCounter % constantTable[14] > constantTable[15]) {
                    g.setColor(constantTable[16]);
                } else {
                    g.setColor(constantTable[2]);
                }
                g.fillRect(constantTable[2], constantTable[2], GameState.screenWidth, GameState.screenHeight);
                return;
            }
            // Layers are drawn only after loadBackdrop has marked them ready outside low-res mode;
            // otherwise the method only fills the sky colour further down.
            if (layersReady && !isLowRes && layerImages != null) {
                g.setColor(backgroundColor);
                g.fillRect(constantTable[2], constantTable[2], GameState.screenWidth, layerYMain);
                // Backdrops 0 to constantTable[0] tile their layers with fixed steps of 24, 24, 64
                // and 192 pixels. Each layer shifts the scroll right by a different entry, so the
                // layers move at different speeds.
                if (currentBackdrop >= 0 && currentBackdrop <= constantTable[0]) {
                    if (layerImages[constantTable[2]] != null) {
                        // The start x is minus the shifted scroll modulo the wrap length, so the
                        // first tile begins at or left of 0 and copies repeat until past the
                        // screen width. Scroll 100 shifted by 1 is 50, and with a wrap of 24 that
                        // gives 2, so tiles start at -2, 22, 46 and so on.
                        for (int x = -((GameState.scrollX >> constantTable[0]) % constantTable[17]); x < GameState.screenWidth; x += 24) {
                            g.drawImage(layerImages[constantTable[2]], x, layerYSecond, constantTable[2]);
                        }
                    }
                    if (layerImages[constantTable[0]] != null) {
                        for (int x = -((GameState.scrollX >> constantTable[1]) % constantTable[17]); x < GameState.screenWidth; x += 24) {
                            g.drawImage(layerImages[constantTable[0]], x, layerYTop, constantTable[2]);
                        }
                    }
                    if (layerImages[constantTable[13]] != null) {
                        for (int x = -((GameState.scrollX >> constantTable[18]) % constantTable[19]); x < GameState.screenWidth; x += 64) {
                            g.drawImage(layerImages[constantTable[13]], x, layerYSub, constantTable[2]);
                        }
                    }
                    if (fixedImage != null) {
                        g.drawImage(fixedImage, fixedImageX, fixedImageY, constantTable[13]);
                    }
                    if (driftImage != null) {
                        // This range draws constantTable[1] drift copies, while the next range
                        // draws driftX.length copies.
                        for (int i = constantTable[2]; i < constantTable[1]; i++) {
                            g.drawImage(driftImage, driftX[i], driftY[i], constantTable[13]);
                        }
                    }
                    if (layerImages[constantTable[1]] != null) {
                        for (int x = -((GameState.scrollX >> constantTable[13]) % constantTable[20]); x < GameState.screenWidth; x += 192) {
                            g.drawImage(layerImages[constantTable[1]], x, layerYLow, constantTable[2]);
                        }
                        return;
                    }
                } else if (currentBackdrop >= constantTable[1] && currentBackdrop <= constantTable[21]) {
                    // Backdrops constantTable[1] to constantTable[21] draw the fixed and drifting
                    // images first and then four tiled layers, using per-backdrop shifts and
                    // widths. Backdrop constantTable[1] stops after the images.
                    if (fixedImage != null) {
                        g.drawImage(fixedImage, fixedImageX, fixedImageY, constantTable[13]);
                    }
                    if (driftImage != null) {
                        for (int i = constantTable[2]; i < driftX.length; i++) {
                            g.drawImage(driftImage, driftX[i], driftY[i], constantTable[13]);
                        }
                    }
                    if (currentBackdrop != constantTable[1]) {
                        if (layerImages[constantTable[13]] != null) {
                            // layerWidths holds a width only for loaded layers, so the null check
                            // in front of each loop also keeps the modulo and the step away from a
                            // zero width.
                            for (int x = -((GameState.scrollX >> layerShifts[constantTable[13]]) % layerWidths[constantTable[13]]); x < GameState.screenWidth; x += layerWidths[constantTable[13]]) {
                                g.drawImage(layerImages[constantTable[13]], x, layerYSub, constantTable[2]);
                            }
                        }
                        if (layerImages[constantTable[1]] != null) {
                            for (int x = -((GameState.scrollX >> layerShifts[constantTable[1]]) % layerWidths[constantTable[1]]); x < GameState.screenWidth; x += layerWidths[constantTable[1]]) {
                                g.drawImage(layerImages[constantTable[1]], x, layerYLow, constantTable[2]);
                            }
                        }
                        if (layerImages[constantTable[0]] != null) {
                            for (int x = -((GameState.scrollX >> layerShifts[constantTable[0]]) % layerWidths[constantTable[0]]); x < GameState.screenWidth; x += layerWidths[constantTable[0]]) {
                                g.drawImage(layerImages[constantTable[0]], x, layerYMid, constantTable[2]);
                            }
                        }
                        if (layerImages[constantTable[2]] != null) {
                            for (int x = -((GameState.scrollX >> layerShifts[constantTable[2]]) % layerWidths[constantTable[2]]); x < GameState.screenWidth; x += layerWidths[constantTable[2]]) {
                                g.drawImage(layerImages[constantTable[2]], x, layerYBottom, constantTable[2]);
                            }
                            return;
                        }
                    }
                } else if (currentBackdrop >= constantTable[15] && currentBackdrop <= constantTable[22]) {
                    // Backdrops constantTable[15] to constantTable[22] first fill the whole screen
                    // with the sky colour, then draw the sub, low, mid and bottom layers, each
                    // skipped for particular ids or animation phases.
                    g.setColor(backgroundColor);
                    g.fillRect(constantTable[2], constantTable[2], GameState.screenWidth, GameState.screenHeight);
                    if (currentBackdrop != constantTable[23] && layerImages[constantTable[13]] != null) {
                        for (int x = -((GameState.scrollX >> layerShifts[constantTable[13]]) % layerWidths[constantTable[13]]); x < GameState.screenWidth; x += layerWidths[constantTable[13]]) {
                            if (currentBackdrop != constantTable[24] && currentBackdrop != constantTable[25]) {
                                g.drawImage(layerImages[constantTable[13]], x, layerYSub, constantTable[2]);
                            } else {
                                // Backdrops constantTable[24] and constantTable[25] place this
                                // layer against the screen bottom, ignoring layerYSub.
                                g.drawImage(layerImages[constantTable[13]], x, GameState.screenHeight - ScaledGraphics.getImageHeight(layerImages[constantTable[13]]), constantTable[2]);
                            }
                        }
                    }
                    if (currentBackdrop != constantTable[23] && currentBackdrop != constantTable[24] && currentBackdrop != constantTable[25]
                            && layerImages[constantTable[1]] != null) {
                        // In animation phase constantTable[26] the low layer is drawn once at x
                        // equal to the screen width instead of being tiled.
                        if (MapRenderer.animationPhase == constantTable[26]) {
                            g.drawImage(layerImages[constantTable[1]], GameState.screenWidth, layerYLow, constantTable[2]);
                        } else {
                            for (int x = -((GameState.scrollX >> layerShifts[constantTable[1]]) % layerWidths[constantTable[1]]); x < GameState.screenWidth; x += layerWidths[constantTable[1]]) {
                                // Backdrop constantTable[27] draws this layer constantTable[25]
                                // pixels lower than layerYLow.
                                if (currentBackdrop == constantTable[27]) {
                                    g.drawImage(layerImages[constantTable[1]], x, layerYLow + constantTable[25], constantTable[2]);
                                } else {
                                    g.drawImage(layerImages[constantTable[1]], x, layerYLow, constantTable[2]);
                                }
                            }
                        }
                    }
                    if (currentBackdrop != constantTable[24] && currentBackdrop != constantTable[25] && layerImages[constantTable[0]] != null
                            && MapRenderer.animationPhase != constantTable[28]) {
                        for (int x = -((GameState.scrollX >> layerShifts[constantTable[0]]) % layerWidths[constantTable[0]]); x < GameState.screenWidth; x += layerWidths[constantTable[0]]) {
                            g.drawImage(layerImages[constantTable[0]], x, layerYMid, constantTable[2]);
                        }
                    }
                    // Phases constantTable[26] and constantTable[29] fill everything from
                    // constantTable[31] below the bottom layer's y downward with colour
                    // constantTable[30], before the bottom layer is drawn over it.
                    if (MapRenderer.animationPhase == constantTable[26] || MapRenderer.animationPhase == constantTable[29]) {
                        g.setColor(constantTable[30]);
                        g.fillRect(constantTable[2], layerYBottom + constantTable[31], GameState.screenWidth, GameState.screenHeight);
                    }
                    if (layerImages[constantTable[2]] != null) {
                        for (int x = -((GameState.scrollX >> layerShifts[constantTable[2]]) % layerWidths[constantTable[2]]); x < GameState.screenWidth; x += layerWidths[constantTable[2]]) {
                            g.drawImage(layerImages[constantTable[2]], x, layerYBottom, constantTable[2]);
                        }
                    }
                    if (driftImage != null) {
                        // Backdrops constantTable[32] and constantTable[6], the same ids that
                        // loadBackdrop gives driftImageNameLow, draw the drift copies
                        // constantTable[33] pixels higher.
                        if (currentBackdrop != constantTable[32] && currentBackdrop != constantTable[6]) {
                            for (int i = constantTable[2]; i < constantTable[1]; i++) {
                                g.drawImage(driftImage, driftX[i], driftY[i], constantTable[13]);
                            }
                            return;
                        }
                        for (int i = constantTable[2]; i < constantTable[1]; i++) {
                            g.drawImage(driftImage, driftX[i], driftY[i] - constantTable[33], constantTable[13]);
                        }
                        return;
                    }
                }
                return;
            }
            // Reached when the layers are not ready, in low-res mode or with no layer images; only
            // the sky colour is painted.
            g.setColor(backgroundColor);
            g.fillRect(constantTable[2], constantTable[2], GameState.screenWidth, GameState.screenHeight);
            return;
        }
        g.setColor(constantTable[2]);
        g.fillRect(constantTable[2], constantTable[2], GameState.screenWidth, GameState.screenHeight);
    }

    /** Shows a message with a single continue button. */
    public static void showInfoDialog(String dialogText) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Unlike setStatusText and showTitleDialog, this resets the dialog countdown to
        // constantTable[2], and its close button raises constantTable[53] instead of the usual
        // constantTable[52].
        dialogScreen.countdown = constantTable[2];
        dialogScreen.setText(dialogText, null, new Sprite(StringTable.closeLabel, instance, constantTable[53], null), null);
        activeScreen = dialogScreen;
    }

    /** Game loop: updates timers and screens, repaints, then sleeps until the frame time is used up. */
    @Override
    public final void run() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ignored) {
        }
        // One pass of the loop below is one frame; the loop repeats until gameLoopRunning is
        // cleared.
        gameLoopRunning = constantTable[0] != 0;
        while (gameLoopRunning) {
            try {
                long currentTime;
                // blinkTick is true on only one pass: after 780 ms it is set and its time stamped,
                // and the next pass finds it true and clears it. With a set at 0 ms, the next set
                // comes at 780 ms or later and is cleared on the following pass.
                if ((currentTime = System.currentTimeMillis()) - blinkTickTime >= 780L && !blinkTick) {
                    blinkTickTime = currentTime;
                    blinkTick = constantTable[0] != 0;
                } else {
                    blinkTick = constantTable[2] != 0;
                }
                // Same one-pass pattern as blinkTick, on a 7800 ms period.
                if (currentTime - blinkSecondTime >= 7800L && !blinkSecond) {
                    blinkSecondTime = currentTime;
                    blinkSecond = constantTable[0] != 0;
                } else {
                    blinkSecond = constantTable[2] != 0;
                }
                if (cooldownTicks > 0) {
                    cooldownTicks -= constantTable[0];
                }
                // MenuScreen3.baseX advances one step per frame and wraps to constantTable[2] on
                // reaching constantTable[10].
                if ((MenuScreen3.baseX += constantTable[0]) >= constantTable[10]) {
                    MenuScreen3.baseX = constantTable[2];
                }
                // Quits when the map screen has been left without input for 20 seconds.
                if ((frameCounter += constantTable[0]) > constantTable[11]) {
                    // The idle check runs only when frameCounter wraps, so the exit may come up to
                    // one counter period after the 20 seconds; input on other screens never
                    // triggers it.
                    if (System.currentTimeMillis() - lastInputTime > 20000L && currentScreen == mapScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCounter = constantTable[2];
                }
                if (currentScreen != null) {
                    // An open dialog is updated instead of the chat box; both are skipped while
                    // currentScreen is null.
                    if (activeScreen != null) {
                        activeScreen.update();
                    } else if (chatBox.active) {
                        chatBox.update();
                        chatBox.animate();
                    }
                    // Pausing blocks only input handling; onPause still runs on every frame.
                    if (!isPaused) {
                        currentScreen.handleInput();
                    }
                    currentScreen.onPause();
                }
                long currentTime2 = System.currentTimeMillis();
                // A pending global event fires once after its timestamp passes. The flag is
                // cleared first, so a dispatch that throws is not retried, and its exception is
                // swallowed.
                if (GlobalState.enabled && currentTime2 > GlobalState.timestamp) {
                    GlobalState.enabled = constantTable[2] != 0;
                    try {
                        if (GlobalState.level > 0) {
                            GameState.getInstance().dispatchEvent(GlobalState.level, null);
                        }
                    } catch (Exception exception) {
                    }
                }
                // displayTime is lowered only while positive, and the subtitle resets on the pass
                // that brings it to zero; with a step of one, 2 becomes 1 and then 0, which
                // triggers the reset.
                if (Subtitle.displayTime > 0 && (Subtitle.displayTime -= constantTable[0]) == 0) {
                    Subtitle.reset();
                }
                // A rebuild requested through clearPausedState runs here on the loop thread,
                // before this frame's repaint.
                if (redrawPending) {
                    rebuildScene();
                }
                ResourceMonitor.checkInterval();
                ActivationGate.checkDeadline();
                AuthFlow.flushPending();
                // Counts the message timer down once per second.
                if (messageTicks > 0 && (countdownTime = System.currentTimeMillis()) - countdownLastTick >= 1000L) {
                    countdownLastTick = countdownTime;
                    // The worker starts on the tick that brings messageTicks to zero; it is not
                    // started again while messageTicks stays at zero.
                    if ((messageTicks -= constantTable[0]) == 0) {
                        Session.startWorker();
                    }
                }
                GameScreen3.instance.repaint();
                GameScreen3.instance.serviceRepaints();
                long elapsed = System.currentTimeMillis() - currentTime;
                // The frame budget is GameConfig.frameTime when positive, else 35 ms. Elapsed time
                // counts from the start of the pass, so updates and repaint calls are included: 20
                // ms spent sleeps 15 ms, while 50 ms spent still sleeps 1 ms.
                long targetFrameTime = GameConfig.frameTime > 0 ? GameConfig.frameTime : 35L;
                long sleepTime = elapsed < targetFrameTime ? targetFrameTime - elapsed : 1L;
                try {
                    if (elapsed < targetFrameTime) {
                        Thread.sleep(sleepTime);
                        continue;
                    }
                    Thread.sleep(1L);
                } catch (InterruptedException ignored) {
                }
            } catch (Exception exception) {
                // An exception anywhere in a pass is swallowed and the loop waits 1000 ms, so a
                // repeating error slows the loop to about one pass per second instead of ending
                // it.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /** Shows a message with the given button. */
    public static void showPrompt(String dialogText, Sprite button) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Only the middle slot gets a button, so the caller's Sprite alone decides which event the
        // dialog raises.
        dialogScreen.setText(dialogText, null, button, null);
        activeScreen = dialogScreen;
    }

    /** Moves the drifting images to the right, wrapping them around the screen. */
    public static void scrollLayers() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Copy i moves one step whenever frameCounter is a multiple of (i + constantTable[1])
        // shifted left by constantTable[13]; with entries 2 and 3 that gives periods of 16 and 24
        // frames, so later copies move less often. A copy that has passed the right edge by more
        // than half its width jumps to minus half its width.
        if (!isLowRes && driftImage != null) {
            for (int i = constantTable[2]; i < driftX.length; i++) {
                if (frameCounter % (i + constantTable[1] << constantTable[13]) == 0) {
                    driftX[i] += constantTable[0];
                    if (driftX[i] > GameState.screenWidth + (ScaledGraphics.getImageWidth(driftImage) >> constantTable[0])) {
                        driftX[i] = -(ScaledGraphics.getImageWidth(driftImage) >> constantTable[0]);
                    }
                }
            }
        }
    }

    /** Pointer released. */
    @Override
    protected final void onDrag(int x, int y) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Acts as the release handler: it ends the press and sets pointerReleased, which stays set
        // until clearKeyHeld runs, and it resets MenuScreen3.hitRegion to constantTable[9].
        pointerDown = constantTable[2] != 0;
        pointerReleased = constantTable[0] != 0;
        MenuScreen3.hitRegion = constantTable[9];
        pointerX = x;
        pointerY = y;
    }

    /** Decodes an encoded string whose last two bytes hold a checksum.
     * @return the decoded string, or "" if the checksum does not match. */
    private static String decodeString(byte[] data) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The last two bytes hold the checksum in big-endian order and are not part of the text.
        int realLen = data.length - 2;
        byte[] decrypted = new byte[realLen];
        byte[] keyTable = {};
        for (int i = 0; i < realLen; i++) {
            // Each byte is XORed with (i * 13) mod 256 and with the key byte at (i * 7 + 3) mod
            // 16, and then the key byte at i mod 16 is subtracted mod 256, so the key table is
            // read only at indexes 0 to 15.
            int xorVal = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyTable[(i * 7 + 3) & 0x0F] & 0xFF);
            xorVal = (xorVal - (keyTable[i & 0x0F] & 0xFF)) & 0xFF;
            decrypted[i] = (byte) xorVal;
        }
        int checksum = 0;
        for (int i = 0; i < realLen; i++) {
            // The checksum is a base-31 polynomial over the decoded bytes, kept to 16 bits; for
            // example, decoded bytes 1 and 2 give 1 and then 1 * 31 + 2 = 33.
            checksum = (checksum * 31 + (decrypted[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[realLen] & 0xFF) << 8) | (data[realLen + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 conversion returns an empty string instead of
        // throwing.
        if (checksum != expected) return "";
        try {
            return new String(decrypted, 0, realLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Drops the cached backdrop images. */
    public static void clearImages() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // drawBackground and scrollLayers check these fields for null, so after this call no
        // scenery is drawn or moved until loadBackdrop runs again.
        layerImages = null;
        driftImage = null;
        fixedImage = null;
    }

    /** Loads the images of the given backdrop and computes the layer positions. */
    public static void loadBackdrop(int backdrop) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Backdrops 4, 6, 9 and 13 replace some of these offsets, which are added to layer
        // positions further down; every other id keeps constantTable[2].
        int layer1Offset = constantTable[2];
        int layer2Offset = constantTable[2];
        int layer3Offset = constantTable[2];
        currentBackdrop = backdrop;
        // Most cases set the same four shifts and leave the labelled block, while cases 5 and 10
        // give every layer one shift. Cases 4, 6, 9, 13 and 16 leave only the switch and so reach
        // the shared shift setup after it. Any other id leaves layerShifts as it was.
        shifts: {
            switch (backdrop) {
                case 2: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[1];
                    layerInitShifts[constantTable[1]] = constantTable[13];
                    layerInitShifts[constantTable[13]] = constantTable[18];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 3: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[1];
                    layerInitShifts[constantTable[1]] = constantTable[13];
                    layerInitShifts[constantTable[13]] = constantTable[18];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 4:
                    layer1Offset = constantTable[34];
                    layer2Offset = constantTable[21];
                    break;
                case 5: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[0];
                    layerInitShifts[constantTable[1]] = constantTable[0];
                    layerInitShifts[constantTable[13]] = constantTable[0];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 6:
                    layer1Offset = constantTable[25];
                    break;
                case 7: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[1];
                    layerInitShifts[constantTable[1]] = constantTable[13];
                    layerInitShifts[constantTable[13]] = constantTable[18];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 8: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[1];
                    layerInitShifts[constantTable[1]] = constantTable[13];
                    layerInitShifts[constantTable[13]] = constantTable[18];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 9:
                    layer1Offset = constantTable[22];
                    layer2Offset = constantTable[14];
                    layer3Offset = constantTable[21];
                    break;
                case 10: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[0];
                    layerInitShifts[constantTable[1]] = constantTable[0];
                    layerInitShifts[constantTable[13]] = constantTable[0];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 11: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[1];
                    layerInitShifts[constantTable[1]] = constantTable[13];
                    layerInitShifts[constantTable[13]] = constantTable[18];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 12: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[1];
                    layerInitShifts[constantTable[1]] = constantTable[13];
                    layerInitShifts[constantTable[13]] = constantTable[18];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 13:
                    layer1Offset = constantTable[10];
                    break;
                case 14: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[1];
                    layerInitShifts[constantTable[1]] = constantTable[13];
                    layerInitShifts[constantTable[13]] = constantTable[18];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 15: {
                    int[] layerInitShifts = new int[constantTable[18]];
                    layerInitShifts[constantTable[2]] = constantTable[0];
                    layerInitShifts[constantTable[0]] = constantTable[1];
                    layerInitShifts[constantTable[1]] = constantTable[13];
                    layerInitShifts[constantTable[13]] = constantTable[18];
                    layerShifts = layerInitShifts;
                    break shifts;
                }
                case 16:
                    break;
                default:
                    break shifts;
            }
            int[] layerInitShifts = new int[constantTable[18]];
            layerInitShifts[constantTable[2]] = constantTable[0];
            layerInitShifts[constantTable[0]] = constantTable[1];
            layerInitShifts[constantTable[1]] = constantTable[13];
            layerInitShifts[constantTable[13]] = constantTable[18];
            layerShifts = layerInitShifts;
        }
        // Plain mode sets positions but no images: every layer y becomes the screen height and
        // layersReady is off, so drawBackground draws no layers.
        if (GameConfig.plainBackground) {
            backgroundColor = constantTable[2];
            layerImages = null;
            layerWidths = new int[constantTable[18]];
            driftImage = null;
            fixedImage = null;
            layersReady = constantTable[2] != 0;
            layerYMain = GameState.screenHeight;
            layerYSecond = GameState.screenHeight;
            layerYTop = GameState.screenHeight;
            layerYLow = GameState.screenHeight;
            layerYSub = GameState.screenHeight;
            layerYBottom = GameState.screenHeight;
            layerYMid = GameState.screenHeight;
            fixedImageX = constantTable[13] * GameState.screenWidth / constantTable[18];
            fixedImageY = layerYMain / constantTable[13];
            int[] xs = new int[constantTable[1]];
            xs[constantTable[2]] = GameState.screenWidth / constantTable[13];
            xs[constantTable[0]] = constantTable[1] * GameState.screenWidth / constantTable[13];
            driftX = xs;
            int[] ys = new int[constantTable[1]];
            ys[constantTable[2]] = layerYMain / constantTable[1] - constantTable[23];
            ys[constantTable[0]] = layerYMain / constantTable[1] + constantTable[23];
            driftY = ys;
            return;
        }
        // Outside plain mode the sky colour is looked up and, outside low-res mode, one image per
        // layer is loaded. A lookup of constantTable[9] or a failed load leaves that layer null
        // with width zero.
        backgroundColor = LookupTables.backdropColors[currentBackdrop];
        try {
            if (!isLowRes) {
                layerImages = new Image[constantTable[18]];
                layerWidths = new int[constantTable[18]];
                for (int layer = constantTable[2]; layer < constantTable[18]; layer++) {
                    try {
                        if (LookupTables.backdropLayers[currentBackdrop][layer] != constantTable[9]) {
                            layerImages[layer] = loadImage(new StringBuilder(imageNamePrefixBg).append(layer).append(LookupTables.backdropLayers[currentBackdrop][layer])
                                    .append(imageSuffix).toString());
                        }
                    } catch (Exception ignored) {
                    }
                    if (layerImages[layer] != null) {
                        layerWidths[layer] = ScaledGraphics.getImageWidth(layerImages[layer]);
                    }
                }
                // Backdrop constantTable[14] loads one shared image into layers constantTable[0]
                // and constantTable[1], and constantTable[25] replaces layer constantTable[13];
                // both override the table lookup.
                if (currentBackdrop == constantTable[14]) {
                    layerImages[constantTable[0]] = loadImage(sharedLayerImageName);
                    layerImages[constantTable[1]] = loadImage(sharedLayerImageName);
                    layerWidths[constantTable[0]] = ScaledGraphics.getImageWidth(layerImages[constantTable[0]]);
                    layerWidths[constantTable[1]] = ScaledGraphics.getImageWidth(layerImages[constantTable[1]]);
                }
                if (currentBackdrop == constantTable[25]) {
                    layerImages[constantTable[13]] = loadImage(topLayerImageName);
                    layerWidths[constantTable[13]] = ScaledGraphics.getImageWidth(layerImages[constantTable[13]]);
                }
                // Backdrops constantTable[27], constantTable[6] and constantTable[22] put the
                // bottom layer against the screen bottom and the mid layer directly above it.
                // Without pointer support the bottom is raised by constantTable[26] or
                // constantTable[35], and the last two add constantTable[12] to the mid position.
                if (currentBackdrop == constantTable[27]) {
                    if (hasPointer) {
                        layerYMid = (layerYBottom = screenHeight - ScaledGraphics.getImageHeight(layerImages[constantTable[2]])) - ScaledGraphics.getImageHeight(layerImages[constantTable[0]]);
                    } else {
                        layerYMid = (layerYBottom = screenHeight - ScaledGraphics.getImageHeight(layerImages[constantTable[2]]) - constantTable[26]) - ScaledGraphics.getImageHeight(layerImages[constantTable[0]]);
                    }
                }
                if (currentBackdrop == constantTable[6] && hasPointer) {
                    layerYMid = (layerYBottom = screenHeight - ScaledGraphics.getImageHeight(layerImages[constantTable[2]])) - ScaledGraphics.getImageHeight(layerImages[constantTable[0]]) + constantTable[12];
                }
                if (currentBackdrop == constantTable[22]) {
                    if (hasPointer) {
                        layerYMid = (layerYBottom = screenHeight - ScaledGraphics.getImageHeight(layerImages[constantTable[2]])) - ScaledGraphics.getImageHeight(layerImages[constantTable[0]]) + constantTable[12];
                    } else {
                        layerYMid = (layerYBottom = screenHeight - ScaledGraphics.getImageHeight(layerImages[constantTable[2]]) - constantTable[35]) - ScaledGraphics.getImageHeight(layerImages[constantTable[0]])
                                + constantTable[12];
                    }
                }
            }
            // Drift and fixed images are assigned by backdrop id. Later tests override earlier
            // ones, so an id matched twice keeps the last image loaded for it.
            if (currentBackdrop >= 0 && currentBackdrop <= constantTable[0]) {
                driftImage = loadImage(driftImageName);
                fixedImage = loadImage(fixedImageName);
            } else {
                driftImage = null;
                fixedImage = null;
            }
            if (currentBackdrop == constantTable[1]) {
                driftImage = loadImage(driftImageNameAlt);
                fixedImage = loadImage(fixedImageNameAlt);
            }
            if (currentBackdrop == constantTable[15] || currentBackdrop == constantTable[24] || currentBackdrop == constantTable[25]) {
                if (MapRenderer.animationPhase == constantTable[31]) {
                    driftImage = null;
                } else {
                    driftImage = loadImage(driftImageName);
                }
            }
            if (backdrop == constantTable[32] || backdrop == constantTable[6]) {
                driftImage = loadImage(driftImageNameLow);
            }
        } catch (Exception ignored) {
        }
        // Any exception above is swallowed and the images loaded so far are kept; outside low-res
        // mode the layers are then marked ready.
        layersReady = constantTable[2] != 0;
        if (!isLowRes) {
            layersReady = constantTable[0] != 0;
            if (layerImages[constantTable[2]] != null && layerImages[constantTable[0]] != null && layerImages[constantTable[1]] != null) {
                // layerYMain is the screen height minus the three stacked layer heights plus
                // constantTable[24]. A height of 320 with layers of 40, 30 and 20 gives 230 plus
                // that entry.
                layerYMain = GameState.screenHeight - (ScaledGraphics.getImageHeight(layerImages[constantTable[2]]) + ScaledGraphics.getImageHeight(layerImages[constantTable[0]]) + ScaledGraphics.getImageHeight(layerImages[constantTable[1]]))
                        + constantTable[24];
            }
            if (layerImages[constantTable[2]] != null) {
                // Layers stack upward: Second sits on the screen bottom, Top above it, Low above
                // Top, and Sub above Top less constantTable[14] more. A layer that is missing
                // keeps the y it had from the previous call.
                layerYSecond = GameState.screenHeight - ScaledGraphics.getImageHeight(layerImages[constantTable[2]]);
            }
            if (layerImages[constantTable[0]] != null) {
                layerYTop = layerYSecond - ScaledGraphics.getImageHeight(layerImages[constantTable[0]]);
            }
            if (layerImages[constantTable[1]] != null) {
                layerYLow = layerYTop - ScaledGraphics.getImageHeight(layerImages[constantTable[1]]);
            }
            if (layerImages[constantTable[13]] != null) {
                layerYSub = layerYTop - ScaledGraphics.getImageHeight(layerImages[constantTable[13]]) - constantTable[14];
            }
            // For backdrops constantTable[1] to constantTable[32] a second stacking replaces the
            // first: bottom against the screen bottom, mid above it plus layer1Offset, sub and
            // main above mid plus layer3Offset, and low above mid plus layer2Offset. Height 320
            // with a bottom image of 50 and a layer-1 image of 40 with offset 10 gives bottom 270
            // and mid 240.
            if (currentBackdrop >= constantTable[1] && currentBackdrop <= constantTable[32]) {
                int layerY;
                layerYBottom = layerY = GameState.screenHeight - ScaledGraphics.getImageHeight(layerImages[constantTable[2]]);
                if (layerImages[constantTable[0]] != null) {
                    layerY = layerY - ScaledGraphics.getImageHeight(layerImages[constantTable[0]]) + layer1Offset;
                }
                layerYMid = layerY;
                if (layerImages[constantTable[13]] != null) {
                    layerY = layerY - ScaledGraphics.getImageHeight(layerImages[constantTable[13]]) + layer3Offset;
                }
                layerYSub = layerY;
                layerYMain = layerY;
                if (layerImages[constantTable[1]] != null) {
                    layerYLow = layerYMid - ScaledGraphics.getImageHeight(layerImages[constantTable[1]]) + layer2Offset;
                }
                if (currentBackdrop == constantTable[1]) {
                    layerYMain = screenHeight;
                }
            }
        }
        // Pushes the layers down so they reach at least two thirds of the view height.
        int shift;
        if (currentBackdrop >= constantTable[1] && currentBackdrop <= constantTable[25]) {
            // With height 300 and layerYTop 150, the shift is 2 * 300 / 3 - 150 = 50, so the moved
            // layers go down 50. A negative result is clamped to zero, so this step never raises a
            // layer.
            shift = constantTable[1] * GameState.screenHeight / constantTable[13] - layerYMid;
        } else {
            shift = constantTable[1] * GameState.screenHeight / constantTable[13] - layerYTop;
        }
        if (shift < 0) {
            shift = constantTable[2];
        }
        if (MapRenderer.animationPhase == constantTable[36] && MapRenderer.animationPhase == constantTable[37]) {
            layerYBottom += shift;
        }
        if (currentBackdrop >= constantTable[1] && currentBackdrop <= constantTable[21]) {
            layerYMid += shift;
        }
        layerYMain += shift;
        layerYSecond += shift;
        layerYTop += shift;
        layerYLow += shift;
        layerYSub += shift;
        // The fixed image and both drift copies are placed after the shift, so they follow the
        // final layerYMain; the two drift copies sit constantTable[23] above and below half of it.
        fixedImageX = constantTable[13] * GameState.screenWidth / constantTable[18];
        fixedImageY = layerYMain / constantTable[13];
        driftX = new int[constantTable[1]];
        driftY = new int[constantTable[1]];
        driftX[constantTable[2]] = GameState.screenWidth / constantTable[13];
        driftY[constantTable[2]] = layerYMain / constantTable[1] - constantTable[23];
        driftX[constantTable[0]] = constantTable[1] * GameState.screenWidth / constantTable[13];
        driftY[constantTable[0]] = layerYMain / constantTable[1] + constantTable[23];
        // Backdrop constantTable[1] replaces them with constantTable[8] drift copies and a higher
        // fixed image; scrollLayers and the matching drawBackground range both loop over
        // driftX.length, so the extra copies move and draw.
        if (currentBackdrop == constantTable[1]) {
            fixedImageY = layerYMain / constantTable[8];
            driftX = new int[constantTable[8]];
            driftY = new int[constantTable[8]];
            driftX[constantTable[2]] = GameState.screenWidth / constantTable[13];
            driftY[constantTable[2]] = layerYMain / constantTable[13] - constantTable[38];
            driftX[constantTable[0]] = constantTable[13] * GameState.screenWidth / constantTable[18];
            driftY[constantTable[0]] = layerYMain / constantTable[13] + constantTable[25];
            driftX[constantTable[1]] = GameState.screenWidth / constantTable[13] - constantTable[6];
            driftY[constantTable[1]] = layerYMain / constantTable[13] + constantTable[25];
            driftX[constantTable[13]] = GameState.screenWidth / constantTable[6];
            driftY[constantTable[13]] = layerYMain / constantTable[1] + constantTable[25];
            driftX[constantTable[18]] = constantTable[1] * GameState.screenWidth / constantTable[13] + constantTable[39];
            driftY[constantTable[18]] = layerYMain / constantTable[13] + constantTable[25];
        }
        if (!isLowRes) {
            // Final overrides, applied after the shift: constantTable[23] ties bottom and mid to
            // GameState.floorY minus constantTable[40], constantTable[14] stacks sub on the low
            // layer, and constantTable[24] and constantTable[25] set sub to constantTable[2], a
            // value drawBackground does not read for them.
            if (currentBackdrop == constantTable[23]) {
                layerYBottom = layerYMid = GameState.floorY - constantTable[40];
            }
            if (currentBackdrop == constantTable[14] && layerImages[constantTable[13]] != null) {
                layerYSub = layerYLow - ScaledGraphics.getImageHeight(layerImages[constantTable[13]]);
            }
            if (currentBackdrop == constantTable[24] || currentBackdrop == constantTable[25]) {
                layerYSub = constantTable[2];
            }
        }
    }

    /** Resets the scene state and reloads the backdrop. */
    public void rebuildScene() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The request is cleared before the work starts, so a request raised during the rebuild
        // stays set and runs on the next frame.
        redrawPending = constantTable[2] != 0;
        cityScreen.show();
        try {
            Actor.clearAll();
            GameState.clearEffects();
            GameState.clearObjects();
            clearPendingInput();
            Subtitle.reset();
            GameState.setBusy(constantTable[0] != 0);
            GameState.scrollX = constantTable[12];
            // The backdrop named by MapRenderer.alphaLevel is reloaded. An exception at any step
            // skips the remaining steps quietly, so the lists after the failure keep their
            // entries.
            loadBackdrop(MapRenderer.alphaLevel);
            GameState.effectList.removeAllElements();
            GameState.itemList.removeAllElements();
            GameState.npcList.removeAllElements();
            GameState.projectileList.removeAllElements();
            Actor3.focused = null;
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    /** Paints the current screen, the open dialog or chat panel, and the countdown message. */
    @Override
    protected final void paint(Graphics graphics) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Everything sits inside a try, so an exception in a screen or overlay ends this frame's
        // painting quietly instead of escaping the paint call.
        try {
            renderer.graphics = graphics;
            if (currentScreen != null && !isPaused) {
                currentScreen.render(renderer);
                renderer.setClip(constantTable[2], constantTable[2], screenWidth, screenHeight);
            }
            // The screen may translate and clip while rendering; both are undone here so the
            // overlays below draw in plain screen coordinates.
            renderer.translate(-renderer.getOriginX(), -renderer.getOriginY());
            renderer.setClip(constantTable[2], constantTable[2], screenWidth, screenHeight);
            Subtitle.draw(renderer);
            // A dialog hides the chat box: only one of the two is painted in a frame.
            if (activeScreen != null) {
                activeScreen.paint(renderer);
            } else if (chatBox.active) {
                chatBox.paint(renderer);
            }
            MapRenderer.drawMap(renderer);
            // The countdown box is drawn only while messageTicks is positive: a frame near the
            // bottom, one HUD frame chosen by frameCounter, and statusFormat followed by the ticks
            // at halfWidth.
            if (messageTicks <= 0) {
                return;
            }
            FrameRenderer.drawFrame(constantTable[46], screenHeight - constantTable[47], screenWidth - constantTable[10], constantTable[48], renderer);
            renderer.drawRegion(MainGameCanvas.hudImage, constantTable[2], frameCounter % constantTable[13] << constantTable[18], constantTable[22], constantTable[22],
                    constantTable[2], halfWidth, screenHeight - constantTable[49], constantTable[13]);
            BitmapFont.fontO.drawString(renderer, new StringBuilder(statusFormat).append(messageTicks).append("").toString(), halfWidth, screenHeight - constantTable[50],
                    constantTable[1]);
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    /** Loads the digit images and allocates the cell arrays. */
    private static void initCells() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        if (!isLowRes) {
            // Loads constantTable[13] digit images and marks both cells free with
            // constantTable[9]; in low-res mode nothing is allocated and claimCell returns before
            // reading the cells.
            digitImages = new Image[constantTable[13]];
            for (int i = constantTable[2]; i < constantTable[13]; i++) {
                digitImages[i] = loadImage(new StringBuilder(imageNamePrefixDigit).append(i).append(imageSuffix).toString());
            }
            cellX = new int[constantTable[1]];
            cellY = new int[constantTable[1]];
            cellState = new int[constantTable[1]];
            cellState[constantTable[2]] = cellState[constantTable[0]] = constantTable[9];
        }
    }

    /** Draws the current animation frame of the HUD image at the given position. */
    public static void drawHudBar(int x, int y, ScaledGraphics g, boolean visible) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The source y is the frame index shifted left by constantTable[18], so the frames are
        // stacked vertically in hudImage; with a shift of 4, frame 2 starts at y 32.
        int frame = frameCounter % constantTable[13];
        g.drawRegion(MainGameCanvas.hudImage, constantTable[2], frame << constantTable[18], constantTable[22], constantTable[22], constantTable[2], x, y,
                constantTable[13]);
    }

    /** Shows a message without buttons. */
    public static void setStatusText(String statusMessage) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // No buttons are given. showIcon is set after setText, so the flag applies to this
        // message, and the countdown uses constantTable[51], as showTitleDialog does.
        dialogScreen.countdown = constantTable[51];
        dialogScreen.setText(statusMessage, null, null, null);
        activeScreen = dialogScreen;
        dialogScreen.showIcon = constantTable[0] != 0;
    }

    /** Advances the active effect slots by one frame and frees them after the last frame. */
    public final void updateSlots() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        if (!isLowRes) {
            for (int i = constantTable[2]; i < constantTable[1]; i++) {
                if (slotFrame[i] != constantTable[9]) {
                    // The frame advances each pass, and the slot is freed on reaching
                    // constantTable[8], the number of tile columns. Slot 0 drifts left, the other
                    // slot right, and both rise by one step per pass, including the pass that
                    // frees them.
                    slotFrame[i] += constantTable[0];
                    if (slotFrame[i] >= constantTable[8]) {
                        slotFrame[i] = constantTable[9];
                    }
                    if (i == 0) {
                        slotX[i] -= constantTable[0];
                    } else {
                        slotX[i] += constantTable[0];
                    }
                    slotY[i] -= constantTable[0];
                }
            }
        }
    }

    /** Shows the default message without buttons. */
    public static void showTitleDialog() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        dialogScreen.countdown = constantTable[51];
        dialogScreen.setText(StringTable.waitText, null, null, null);
        activeScreen = dialogScreen;
        dialogScreen.showIcon = constantTable[0] != 0;
    }

    /** Sends the client version text to the server. */
    public static void sendVersionInfo(int unused) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The text is titlePrefix, GameMidlet.D, a colon and GameMidlet.i; a suffix is added only
        // when the constructor's system property check matched.
        String versionText = new StringBuilder(titlePrefix).append(GameMidlet.D).append(":").append(GameMidlet.i).toString();
        if (propertyMatches) {
            if (!isAltControl) {
                versionText = versionText + suffixDefault;
            } else {
                versionText = versionText + suffixAlt;
            }
        }
        ServerConnection.getInstance().connect(versionText);
    }

    /** Shows a message with a close button placed near the bottom of the screen. */
    public static void showTimedDialog(String dialogText, int eventId, Object data) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Unlike showConfirmDialog, the caller picks the event id, and the OK button gets a
        // position: half the width less constantTable[38] across, and the screen height less
        // constantTable[40] down.
        dialogScreen.setText(dialogText, null, new Sprite(StringTable.okLabel, instance, eventId, null, screenWidth / constantTable[1] - constantTable[38], screenHeight - constantTable[40]), null);
        activeScreen = dialogScreen;
    }

    /** Pointer dragged: ends the tap once moved far enough and records the position. */
    @Override
    protected final void setSize(int x, int y) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Moving constantTable[14] pixels or more from the press point on either axis ends the tap
        // for the rest of this press; only onPointerPressed raises tapCandidate again.
        if (TrigTables.abs(x - touchStartX) >= constantTable[14] || TrigTables.abs(y - touchStartY) >= constantTable[14]) {
            tapCandidate = constantTable[2] != 0;
        }
        pointerX = x;
        pointerY = y;
        // The index is moved before each write and cycles from constantTable[2] to
        // constantTable[13], so the first entry written after start-up is the one after
        // constantTable[2].
        if ((pointerIndex += constantTable[0]) > constantTable[13]) {
            pointerIndex = constantTable[2];
        }
        touchHistory[pointerIndex] = new Point2(x, y);
    }

    /** Shows a dialog with the two given buttons. */
    public static void showTwoChoiceDialog(String dialogText, Sprite firstButton, Sprite secondButton) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        dialogScreen.setText(dialogText, firstButton, null, secondButton);
        activeScreen = dialogScreen;
    }

    /** Tests whether a world position lies inside the visible area. */
    public static boolean isInsideLayer(int x, int y) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The sides and top are exact screen bounds, but the bottom allows constantTable[46] extra
        // pixels, so a position just below the screen edge still counts as inside.
        if (x < GameState.scrollX) {
            return constantTable[2] != 0;
        }
        if (x > GameState.scrollX + GameState.screenWidth) {
            return constantTable[2] != 0;
        }
        if (y < GameState.scrollY) {
            return constantTable[2] != 0;
        }
        if (y <= GameState.scrollY + GameState.screenHeight + constantTable[46]) {
            return constantTable[0] != 0;
        }
        return constantTable[2] != 0;
    }

    /** Shows a message with a single continue button. */
    public static void showConfirmDialog(String dialogText) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The close button raises constantTable[52], the same id the cancel and OK buttons of the
        // other dialogs in this class use.
        dialogScreen.setText(dialogText, null, new Sprite(StringTable.closeLabel, instance, constantTable[52], null), null);
        activeScreen = dialogScreen;
        dialogScreen.showIcon = constantTable[0] != 0;
    }

    /** Decodes all strings of this class. */
    private static void initStrings() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Fields are decoded one after another, each from its own byte array; numTableData comes
        // last and is unpacked by initConstantTable right after this method returns.
        propertyKey = decodeString(new byte[]{});
        propertyPrefix = decodeString(new byte[]{});
        imageNamePrefixTile = decodeString(new byte[]{});
        imageSuffix = decodeString(new byte[]{});
        imageNameHud = decodeString(new byte[]{});
        imageNamePrefixHud = decodeString(new byte[]{});
        // A twelve-byte array gives ten text bytes plus the two checksum bytes.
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
        rmsRecordName = decodeString(encoded);
        titlePrefix = decodeString(new byte[]{});
        suffixDefault = decodeString(new byte[]{});
        suffixAlt = decodeString(new byte[]{});
        imageNamePrefixBg = decodeString(new byte[]{});
        sharedLayerImageName = decodeString(new byte[]{});
        topLayerImageName = decodeString(new byte[]{});
        driftImageName = decodeString(new byte[]{});
        fixedImageName = decodeString(new byte[]{});
        driftImageNameAlt = decodeString(new byte[]{});
        fixedImageNameAlt = decodeString(new byte[]{});
        driftImageNameLow = decodeString(new byte[]{});
        statusFormat = decodeString(new byte[]{});
        unusedFormat = decodeString(new byte[]{});
        imagePathJar = decodeString(new byte[]{});
        imagePathDirect = decodeString(new byte[]{});
        imageNamePrefixDigit = decodeString(new byte[]{});
        menuLabelStart = decodeString(new byte[]{});
        menuLabelEnd = decodeString(new byte[]{});
        numTableData = decodeString(new byte[]{});
    }

    /** Key released. */
    @Override
    protected final void onKeyPressed(int keyCode) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Handles a key coming up: every matched case clears its keyDown slot, and every case
        // except the direction codes also sets keyReleased. lastKey is reset for any code.
        lastKey = constantTable[2];
        switch (keyCode) {
            // Each pair of codes shares one slot, so either code of the pair releases the same
            // key.
            case -39:
            case -2:
                keyDown[constantTable[23]] = constantTable[2] != 0;
                return;
            case -38:
            case -1:
                keyDown[constantTable[1]] = constantTable[2] != 0;
                return;
            case -22:
            case -7:
                keyDown[constantTable[32]] = constantTable[2] != 0;
                keyReleased[constantTable[32]] = constantTable[0] != 0;
                return;
            case -21:
            case -6:
                keyDown[constantTable[25]] = constantTable[2] != 0;
                keyReleased[constantTable[25]] = constantTable[0] != 0;
                return;
            case -5:
            case 10:
                keyDown[constantTable[8]] = constantTable[2] != 0;
                keyReleased[constantTable[8]] = constantTable[0] != 0;
                return;
            case -4:
                keyDown[constantTable[21]] = constantTable[2] != 0;
                return;
            case -3:
                keyDown[constantTable[18]] = constantTable[2] != 0;
                return;
            case 35:
                keyDown[constantTable[24]] = constantTable[2] != 0;
                keyReleased[constantTable[24]] = constantTable[0] != 0;
                return;
            case 42:
                keyDown[constantTable[14]] = constantTable[2] != 0;
                keyReleased[constantTable[14]] = constantTable[0] != 0;
                return;
            case 48:
                keyDown[constantTable[2]] = constantTable[2] != 0;
                keyReleased[constantTable[2]] = constantTable[0] != 0;
                return;
            // Keys 1 to 6 and 8 (codes 49 to 54 and 56) are released only in the game scene with
            // soundEnabled and no active Overlay; 0, 7, 9, * and # are always tracked.
            case 49:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active) {
                    keyDown[constantTable[0]] = constantTable[2] != 0;
                    keyReleased[constantTable[0]] = constantTable[0] != 0;
                }
                return;
            case 50:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active) {
                    keyDown[constantTable[1]] = constantTable[2] != 0;
                    keyReleased[constantTable[1]] = constantTable[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active) {
                    keyDown[constantTable[13]] = constantTable[2] != 0;
                    keyReleased[constantTable[13]] = constantTable[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active) {
                    keyDown[constantTable[18]] = constantTable[2] != 0;
                    keyReleased[constantTable[18]] = constantTable[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active) {
                    keyDown[constantTable[8]] = constantTable[2] != 0;
                    keyReleased[constantTable[8]] = constantTable[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active) {
                    keyDown[constantTable[21]] = constantTable[2] != 0;
                    keyReleased[constantTable[21]] = constantTable[0] != 0;
                }
                return;
            case 55:
                keyDown[constantTable[15]] = constantTable[2] != 0;
                keyReleased[constantTable[15]] = constantTable[0] != 0;
                return;
            case 56:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active) {
                    keyDown[constantTable[23]] = constantTable[2] != 0;
                    keyReleased[constantTable[23]] = constantTable[0] != 0;
                }
                return;
            case 57:
                keyDown[constantTable[34]] = constantTable[2] != 0;
                keyReleased[constantTable[34]] = constantTable[0] != 0;
                return;
            default:
                break;
        }
    }

    /** Tests whether the pointer, in screen coordinates, lies inside the rectangle. */
    public static boolean isPointerInRectBounds(int px, int py, int w, int h) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        if (!pointerDown && !pointerReleased) {
            return constantTable[2] != 0;
        }
        if (pointerX >= px && pointerX <= px + w && pointerY >= py && pointerY <= py + h) {
            return constantTable[0] != 0;
        }
        return constantTable[2] != 0;
    }

    /** Loads an image resource, choosing the path prefix by the configured mode.
     * @return the image, or null if it cannot be loaded. */
    public static Image loadImage(String imageName) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        String filePath;
        // Source constantTable[1] uses imagePathJar, constantTable[0] uses imagePathDirect, and
        // any other source uses ScaledGraphics.scale as the prefix. Image.createImage throws when
        // the resource is missing, and that failure becomes a null return that callers must check.
        if (GameConfig.imageSource == constantTable[1]) {
            filePath = imagePathJar.concat(String.valueOf(imageName));
        } else if (GameConfig.imageSource == constantTable[0]) {
            filePath = imagePathDirect.concat(String.valueOf(imageName));
        } else {
            filePath = new StringBuilder("").append(ScaledGraphics.scale).append(imageName).toString();
        }
        Image image = null;
        try {
            image = Image.createImage(filePath);
        } catch (Exception ignored) {
        }
        return image;
    }

    /** Shows a dialog whose confirm button carries the item id and its text. */
    public final void showChoiceWithItem(String confirmLabel, String cancelLabel, short itemId, String itemText, String dialogText) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The id is boxed as a Short and added before the text, the order that case 8883 in
        // onEvent reads back. The confirm button raises constantTable[55] and cancel raises
        // constantTable[52].
        SyncVector dataVector;
        (dataVector = new SyncVector()).addElement(itemId);
        dataVector.addElement(itemText);
        dialogScreen.setText(dialogText, new Sprite(confirmLabel, this, constantTable[55], dataVector), null, new Sprite(cancelLabel, this, constantTable[52], null));
        activeScreen = dialogScreen;
    }

    /** Clears all released keys. */
    public static void clearKeyReleased() {
        for (int i = 0; i < keyReleased.length; i++) {
            keyReleased[i] = false;
        }
    }

    /** Clears all held keys and the pointer release flag. */
    public static void clearKeyHeld() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        for (int i = constantTable[2]; i < constantTable[27]; i++) {
            keyHeld[i] = constantTable[2] != 0;
        }
        // Also clears pointerReleased, so a release seen by onDrag keeps counting until the held
        // keys are next cleared.
        pointerReleased = constantTable[2] != 0;
    }

    /** Clears all pressed keys. */
    public static void clearKeyDown() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        for (int i = constantTable[2]; i < constantTable[27]; i++) {
            keyDown[i] = constantTable[2] != 0;
        }
    }

    /** Pointer pressed. */
    @Override
    protected final void onPointerPressed(int x, int y) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Starts a press. The press point is kept in touchStartX and touchStartY for setSize's
        // drag-distance test, and tapCandidate stays raised until the pointer moves away.
        pointerDown = constantTable[0] != 0;
        tapCandidate = constantTable[0] != 0;
        // A press counts as input for isInputIdle and for the idle exit in run.
        lastInputTime = System.currentTimeMillis();
        touchStartX = x;
        touchStartY = y;
        pointerX = x;
        pointerY = y;
    }

    /** Resets the input fields and closes the active dialog. */
    public static void clearPendingInput() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The null checks allow calls before initScreens has created these fields; mode
        // constantTable[51] replaces modes such as constantTable[21], which case 88836 sets for
        // code entry.
        if (inputFieldA != null) {
            inputFieldA.panelBox.setInputMode(constantTable[51]);
        }
        if (loginForm != null) {
            loginForm.firstField.setInputMode(constantTable[51]);
            loginForm.secondField.setInputMode(constantTable[51]);
        }
        activeScreen = null;
    }

    /** Returns the shared canvas, creating it on first use. */
    public static MainGameCanvas getInstance() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // The constructor also assigns instance, so after either path it points at the newest
        // canvas.
        if (instance == null) {
            instance = new MainGameCanvas();
        }
        return instance;
    }

    /** Clears the paused flag and schedules a scene rebuild. */
    public final void clearPausedState() {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        isPaused = constantTable[2] != 0;
        // The rebuild is not run here; the game loop checks redrawPending on each pass and calls
        // rebuildScene there.
        redrawPending = constantTable[0] != 0;
    }

    /** Key pressed: forwards the key to the dialog or screen and records key state. */
    @Override
    protected final void scrollBy(int keyCode) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        // Acts as the key-down handler: it stamps the input time, records lastKey for the listed
        // code ranges, and then gives the key to the open dialog if there is one.
        lastInputTime = System.currentTimeMillis();
        if (keyCode >= constantTable[36] && keyCode <= constantTable[41] || keyCode >= constantTable[42] && keyCode <= constantTable[43]
                || keyCode == constantTable[14] || keyCode == constantTable[23] || keyCode == constantTable[32] || keyCode == constantTable[44]) {
            lastKey = keyCode;
        }
        // An open dialog consumes the key: lastKey is cleared and neither the screen nor the key
        // arrays see it.
        if (activeScreen != null) {
            activeScreen.onKey(keyCode);
            lastKey = constantTable[2];
            return;
        }
        // The screen gets onTick with the code before the key arrays are updated below.
        currentScreen.onTick(keyCode);
        switch (keyCode) {
            case -39:
            case -2:
                if (currentScreen instanceof GameState) {
                    Actor.getLocalPlayer();
                }
                keyDown[constantTable[23]] = constantTable[0] != 0;
                keyHeld[constantTable[23]] = constantTable[0] != 0;
                return;
            case -38:
            case -1:
                if (currentScreen instanceof GameState) {
                    Actor.getLocalPlayer();
                }
                keyDown[constantTable[1]] = constantTable[0] != 0;
                keyHeld[constantTable[1]] = constantTable[0] != 0;
                return;
            case -22:
            case -7:
                keyDown[constantTable[32]] = constantTable[0] != 0;
                keyHeld[constantTable[32]] = constantTable[0] != 0;
                return;
            case -21:
            case -6:
                keyDown[constantTable[25]] = constantTable[0] != 0;
                keyHeld[constantTable[25]] = constantTable[0] != 0;
                return;
            case -5:
            case 10:
                // With the Overlay active, the fire key goes to it as event constantTable[45] and
                // the key arrays are left unchanged; otherwise, when the game state is not busy,
                // setPlainBackground is called with the constantTable[2] flag.
                if (Overlay.getInstance().active) {
                    Overlay.getInstance().onEvent(constantTable[45], null);
                    return;
                }
                if (currentScreen instanceof GameState) {
                    Actor.getLocalPlayer();
                }
                if (!GameState.isBusy()) {
                    GameConfig.setPlainBackground(constantTable[2] != 0);
                }
                keyDown[constantTable[8]] = constantTable[0] != 0;
                keyHeld[constantTable[8]] = constantTable[0] != 0;
                return;
            case -4:
                if (currentScreen instanceof GameState) {
                    Actor.getLocalPlayer();
                }
                keyDown[constantTable[21]] = constantTable[0] != 0;
                keyHeld[constantTable[21]] = constantTable[0] != 0;
                return;
            case -3:
                if (currentScreen instanceof GameState) {
                    Actor.getLocalPlayer();
                }
                keyDown[constantTable[18]] = constantTable[0] != 0;
                keyHeld[constantTable[18]] = constantTable[0] != 0;
                return;
            case 35:
                keyDown[constantTable[24]] = constantTable[0] != 0;
                keyHeld[constantTable[24]] = constantTable[0] != 0;
                return;
            case 42:
                keyDown[constantTable[14]] = constantTable[0] != 0;
                keyHeld[constantTable[14]] = constantTable[0] != 0;
                return;
            case 48:
                keyDown[constantTable[2]] = constantTable[0] != 0;
                keyHeld[constantTable[2]] = constantTable[0] != 0;
                return;
            case 49:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active) {
                    keyDown[constantTable[0]] = constantTable[0] != 0;
                    keyHeld[constantTable[0]] = constantTable[0] != 0;
                }
                return;
            case 50:
                // Keys 2, 4, 5, 6 and 8 also require GameState.cX_2 to be clear, unlike keys 1 and
                // 3 here; the release handler does not test cX_2.
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active && !GameState.cX_2) {
                    keyDown[constantTable[1]] = constantTable[0] != 0;
                    keyHeld[constantTable[1]] = constantTable[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active) {
                    keyDown[constantTable[13]] = constantTable[0] != 0;
                    keyHeld[constantTable[13]] = constantTable[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active && !GameState.cX_2) {
                    keyDown[constantTable[18]] = constantTable[0] != 0;
                    keyHeld[constantTable[18]] = constantTable[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active && !GameState.cX_2) {
                    keyDown[constantTable[8]] = constantTable[0] != 0;
                    keyHeld[constantTable[8]] = constantTable[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active && !GameState.cX_2) {
                    keyDown[constantTable[21]] = constantTable[0] != 0;
                    keyHeld[constantTable[21]] = constantTable[0] != 0;
                }
                return;
            case 55:
                keyDown[constantTable[15]] = constantTable[0] != 0;
                keyHeld[constantTable[15]] = constantTable[0] != 0;
                return;
            case 56:
                if (currentScreen == GameState.scene && soundEnabled && !Overlay.getInstance().active && !GameState.cX_2) {
                    keyDown[constantTable[23]] = constantTable[0] != 0;
                    keyHeld[constantTable[23]] = constantTable[0] != 0;
                }
                return;
            case 57:
                keyDown[constantTable[34]] = constantTable[0] != 0;
                keyHeld[constantTable[34]] = constantTable[0] != 0;
                return;
            default:
                break;
        }
    }

    /** Shows a dialog with two buttons for the first event and a cancel button for the second. */
    public static void showAnnotatedDialog(String dialogText, int eventId, Object data, int cancelEventId, Object cancelData) {
        int currentMethod = opaqueFlag;
        if (currentMethod != opaqueFlag) {
            currentMethod = opaqueFlag;
        }
        unusedFormat.concat(String.valueOf(cancelEventId));
        // The first button carries acceptLabel and the second an empty label, both raising eventId
        // with data; the cancel button raises cancelEventId with cancelData.
        dialogScreen.setText(dialogText, new Sprite(StringTable.acceptLabel, instance, eventId, data), new Sprite("", instance, eventId, data), new Sprite(StringTable.cancelLabel, instance, cancelEventId, cancelData));
        activeScreen = dialogScreen;
    }
}
