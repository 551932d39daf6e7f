/*
 * A game client's main canvas and game loop. The constructor reads the screen size, detects device
 * traits, creates the shared dialogs and loads the tile, cursor, sprite and HUD images. run, on
 * its own thread, pulses tick flags, advances counters, updates the overlay and the current
 * BattleScreen2, then repaints and sleeps to a frame budget. Key and pointer callbacks write
 * shared static flag arrays and pointer fields that screens poll, and onEvent turns menu action
 * ids into ServerSender requests, dialogs or screen changes. Nearly every constant comes from the
 * numbers table, which the static initializer builds from strings that initStrings decodes, so
 * that step must finish before anything else here runs.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Renderer implements Listener, Runnable
{
    /**
     * Set partway through the constructor and lazily by getInstance; the static show helpers pass
     * it to the MenuItems they build.
     */
    public static MainCanvas instance;
    public static GameMenuScreen gameScreen;
    public static Wrapper wrapper;
    public static ChoiceDialog loginForm;
    public static MessageBox dialogScreen;
    public static TextDialog inputPanel;
    public static MenuList messageBox;
    public static LevelMenu menuState;
    public static GameMenuScreen mainMenu;
    /**
     * The screen the loop drives: run calls its onRefresh (skipped while paused) and handleInput
     * on every pass, paint renders it first, and keyPressed forwards keys to its onInput when no
     * overlay is open. The idle check in run compares it by reference with gameScreen.
     */
    public static BattleScreen2 currentScreen;
    /**
     * Modal overlay, in this class always dialogScreen when set here. While non-null it is updated
     * in run instead of messageBox and rendered after the current screen and tooltip. It also
     * receives every key in keyPressed, which then returns before any flag is written. Setting it
     * to null closes it, which clearPendingInput and many onEvent cases do.
     */
    public static Container activeScreen;
    /**
     * Reused wrapper; paint stores each incoming Graphics in its graphics field before drawing, so
     * it is only valid during a paint call.
     */
    private ScaledGraphics drawBuffer;
    /**
     * tileX, tileY and tileCounters are parallel per-instance slots for short tile animations.
     * offerTile claims a slot, moveSlots advances its frame and drifts its position, and drawTiles
     * draws it. A counter equal to numbers[9] marks the slot free; any other value indexes a frame
     * in tileImages for that slot.
     */
    private int[] tileX;
    private int[] tileY;
    private int[] tileCounters;
    /**
     * slotX, pointerXs and slotUsed are parallel entries filled by offerSlot. slotUsed holds
     * numbers[9] for a free entry and numbers[2] once claimed. loadCursors creates them, and only
     * when images are enabled.
     */
    private static int[] slotX;
    private static int[] pointerXs;
    private static int[] slotUsed;
    private static Image[] cursorImages;
    /**
     * Positions of the edgeImage copies drawn by paint. loadStage rebuilds both arrays on every
     * call: numbers[1] entries normally, numbers[8] entries for stage numbers[1]. animateClouds
     * moves only the x values.
     */
    private static int[] cloudX;
    private static int[] cloudY;
    /**
     * edgeImage is drawn once per cloud position, and overlayImage once at hudLeft,
     * backdropOffsetY. loadStage picks both per stage and clearImages drops them.
     */
    private static Image edgeImage;
    private static Image overlayImage;
    /**
     * Stage layers, numbers[18] per stage, loaded by loadStage from StageData.tileIds. An entry
     * stays null when its tile id is the numbers[9] marker or the load failed, so paint
     * null-checks each one before drawing it.
     */
    private static Image[] backgroundImages;
    /**
     * Assigned by loadStage from the image setting; while it reads false, paint falls back to a
     * flat fill.
     */
    private static boolean hasBackdrop;
    /**
     * skyY and the layer and hud row fields that follow are vertical screen positions. loadStage
     * computes them from layer image heights and paint uses them as draw y values. skyY also
     * bounds the sky fill and feeds the cloud and overlay positions.
     */
    private static int skyY;
    private static int layerY1;
    private static int groundY;
    private static int layerY2;
    private static int layerY3;
    /**
     * hudLeft and backdropOffsetY are the x and y at which paint draws overlayImage.
     */
    private static int hudLeft;
    private static int backdropOffsetY;
    /**
     * Per-layer image widths, 0 for a layer that did not load. In the later stage ranges, paint
     * uses each one both as the wrap modulus and as the step when tiling that layer.
     */
    private static int[] tileWidths;
    /**
     * Per-layer right shift applied to World.cameraX in paint, so a larger value moves that layer
     * less for the same camera motion. For stage ids not listed in its switch, loadStage leaves
     * the previous stage's array in place.
     */
    private static int[] tileSpeeds;
    public static Image logoImage;
    public static Image smallImage;
    private static int hudRow2;
    private static int hudRow3;
    private static Image[][] tileImages;
    public static Image[] hudImages;
    /**
     * Ring buffer of recent drag points. pointerDragged advances touchIndex before each write and
     * wraps it to numbers[2] once it passes numbers[13], so numbers[13] has to stay below the
     * array length numbers[18].
     */
    private static Point[] touchPoints;
    private static int touchIndex;
    /**
     * Written by keyPressed only for codes in the ranges it tests. It is reset to numbers[2] by
     * keyReleased and whenever an open overlay consumes the key.
     */
    public static int lastKey;
    public static int pointerX;
    public static int pointerY;
    /**
     * Where the current press began. pointerDragged measures distance from here to decide whether
     * the gesture still counts as a tap.
     */
    public static int pointerDownX;
    public static int pointerDownY;
    /**
     * pointerPressed assigns it from numbers[0]. pointerDragged reassigns it from numbers[2] once
     * the pointer strays numbers[14] pixels or more on either axis from the press point.
     */
    public static boolean lastPointerDown;
    public static boolean lastTopHalf;
    public static boolean narrowScreen;
    private static int layerY0;
    public static int hudTop;
    public static int baseX;
    private static String pathOverlay;
    /**
     * Written by keyReleased for the keys it tracks. Neither clearKeys nor clearKeyFired touches
     * this array.
     */
    private static boolean[] keyHeldFlags;
    private static String propSystemKey;
    private static String labelOption;
    private static String pathStagePrefix;
    private static String rmsKey;
    public static boolean keyDown1;
    public static boolean pendingRepaint;
    /**
     * Stamped by keyPressed and pointerPressed. It is read by tapCooldownOver (800 ms) and by the
     * idle exit check in run (20000 ms).
     */
    private static long lastInputTime;
    private static String propPrefix;
    private static String pathEdgeB;
    public static int lastKeyCode;
    /**
     * Set by keyPressed alongside keyFiredFlags. clearKeys resets the whole array, while
     * keyReleased leaves it alone.
     */
    public static boolean[] keyPressedFlags;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int halfHeight;
    private static Image images;
    /**
     * Times at which run last raised fastTick and slowTick.
     */
    private static long lastFastTick;
    private static long lastSlowTick;
    private static String pathLogo;
    /**
     * One-pass pulses. A screen reading them sees the flag for a single loop pass, roughly every
     * 780 ms or every 7800 ms.
     */
    public static boolean slowTick;
    public static boolean fastTick;
    public static Renderer2 effects;
    public static volatile int gameState;
    /**
     * Set by pauseGame and consumed by run, which calls resetGame on its next pass. resetGame
     * clears it first so the reset runs once per request.
     */
    private boolean repaintPending;
    /**
     * Constant table built by initNumbers; its size and entries come from the decoded
     * numbersSource.
     */
    static int[] numbers;
    /**
     * Set by keyPressed and cleared by keyReleased for the same slot; clearKeyFired clears them
     * all at once.
     */
    public static boolean[] keyFiredFlags;
    public static boolean hasTouch;
    public static boolean noImages;
    private static boolean vendorDevice;
    private static String pathPlatform;
    private static String pathHudPrefix;
    private static String textFrameCount;
    public static Image[] tileSets;
    private static String pathCursorPrefix;
    private static String labelNewGame;
    private static String suffixNormal;
    /**
     * countdown is a per-second counter run by the loop. It reaches zero by
     * SessionManager.startSession, and paint shows a countdown box while it is positive. timeNow
     * and lastTimerTick pace it to one step per second.
     */
    public static long timeNow;
    public static long lastTimerTick;
    public static int countdown;
    private static String pathBackdropA;
    /**
     * Advanced by numbers[0] on each loop pass and reset to numbers[2] after it exceeds
     * numbers[11]. Animations take it modulo small counts, and the moment it resets triggers the
     * idle check.
     */
    public static int frameCounter;
    private static String pathImageAlt;
    private static int opFlag;
    public static boolean pointerInMenu;
    public static int tickCount;
    private static String pathEdgeA;
    private static String pathUrlA;
    public static boolean touchEnabled;
    private static String pathTilePrefix;
    private static String suffixAlt;
    private static String textSuffixB;
    /**
     * Stage id that paint uses to choose between its three layer ranges. loadStage writes it, and
     * it starts at numbers[9].
     */
    public static int currentStage;
    private static String numbersSource;
    private static String pathPrefixB;
    private static String titlePrefix;
    private static String pathSuffix;
    /**
     * Counted down once per loop pass while positive.
     */
    public static int shakeTimer;
    public static boolean mouseDown;
    public static boolean busyFlag;
    public static boolean dragged;
    public static boolean isFullscreen;
    public static boolean fastMode;
    /**
     * While set, run skips currentScreen.onRefresh and paint skips rendering the current screen.
     * Input handling, overlays and tooltips keep running.
     */
    public static boolean paused;
    private static String pathFooter;
    
    static {
        // Order matters: initNumbers reads numbersSource, which initStrings fills, and every later
        // line here indexes numbers.
        initStrings();
        initNumbers();
        // Start-up flags come from whether given table entries are nonzero. The constructor and
        // later events may reassign them.
        MainCanvas.noImages = (MainCanvas.numbers[2] != 0);
        MainCanvas.touchEnabled = (MainCanvas.numbers[0] != 0);
        MainCanvas.fastMode = (MainCanvas.numbers[0] != 0);
        MainCanvas.isFullscreen = (MainCanvas.numbers[2] != 0);
        MainCanvas.hasTouch = (MainCanvas.numbers[2] != 0);
        // The three key arrays share the size numbers[27], which clearKeys and clearKeyFired also
        // use as their loop bound. Every slot index used in keyPressed and keyReleased must
        // therefore stay below it.
        MainCanvas.keyPressedFlags = new boolean[MainCanvas.numbers[27]];
        MainCanvas.keyHeldFlags = new boolean[MainCanvas.numbers[27]];
        MainCanvas.keyFiredFlags = new boolean[MainCanvas.numbers[27]];
        MainCanvas.touchPoints = new Point[MainCanvas.numbers[18]];
        MainCanvas.messageBox = new MenuList();
        new SyncVector();
        // touchIndex starts at numbers[2]. pointerDragged increments it before writing, so the
        // first drag point lands one step further on.
        MainCanvas.touchIndex = MainCanvas.numbers[2];
        MainCanvas.hudImages = new Image[MainCanvas.numbers[1]];
        MainCanvas.currentStage = MainCanvas.numbers[9];
        MainCanvas.lastInputTime = 0L;
        new SyncVector();
        MainCanvas.busyFlag = (MainCanvas.numbers[2] != 0);
    }
    
    /**
     * Builds the canvas. It reads the screen size from MainMenu.instance and registers as its
     * listener, detects device traits, creates the shared dialogs and renderers, and loads tile,
     * cursor, sprite and HUD images. It ends by creating mainMenu. Many helpers here dereference
     * statics assigned in this constructor (dialogScreen, effects, images), so they depend on it
     * having run first.
     */
    public MainCanvas() {
        this.drawBuffer = new ScaledGraphics();
        MainMenu.instance.setFullScreenMode(MainCanvas.numbers[0] != 0);
        MainMenu.instance.setListener(this);
        MainCanvas.screenWidth = MainMenu.instance.getColumnCount();
        MainCanvas.screenHeight = MainMenu.instance.getRowCount();
        // halfWidth and halfHeight are the screen size divided by numbers[1] with integer
        // division; initGame repeats the same calculation.
        MainCanvas.halfWidth = MainCanvas.screenWidth / MainCanvas.numbers[1];
        MainCanvas.halfHeight = MainCanvas.screenHeight / MainCanvas.numbers[1];
        final String prop;
        // vendorDevice depends on a system property. When System.getProperty returns a value
        // starting with propPrefix, it takes the low bit of numbers[0]; otherwise, including when
        // the property is null, it takes the low bit of numbers[2]. connect reads it to decide
        // whether to append a URL suffix.
        MainCanvas.vendorDevice = ((prop = System.getProperty(MainCanvas.propSystemKey)) != null && prop.indexOf(MainCanvas.propPrefix) == 0)
                ? ((MainCanvas.numbers[0] & 1) != 0) : ((MainCanvas.numbers[2] & 1) != 0);
        // Pointer-capable devices assign hasTouch from numbers[0], which later selects HUD image
        // loading over the stored image setting. The width thresholds numbers[3] and numbers[4]
        // assign lastTopHalf and narrowScreen.
        if (MainMenu.instance.hasPointerEvents()) {
            MainCanvas.hasTouch = (MainCanvas.numbers[0] != 0);
            if (MainCanvas.screenWidth >= MainCanvas.numbers[3]) {
                MainCanvas.lastTopHalf = (MainCanvas.numbers[0] != 0);
            }
            if (MainCanvas.screenWidth < MainCanvas.numbers[4]) {
                MainCanvas.narrowScreen = (MainCanvas.numbers[0] != 0);
            }
        }
        MainCanvas.dialogScreen = new MessageBox();
        // Screens at most numbers[5] pixels high get the alternative Renderer2.inset and
        // BattleScreen2.padding values.
        if (MainCanvas.screenHeight <= MainCanvas.numbers[5]) {
            Renderer2.inset = MainCanvas.numbers[6];
            BattleScreen2.padding = MainCanvas.numbers[7];
        }
        MainCanvas.wrapper = new Wrapper();
        // From here on the static instance field refers to this object, before the renderers and
        // images below are created.
        MainCanvas.instance = this;
        System.gc();
        MainCanvas.effects = new Renderer2();
        if (!MainCanvas.noImages) {
            // Tile images are shared statics, loaded only when not yet present. Each name is the
            // prefix, then both loop indices written as decimal text back to back, then the
            // suffix: slot 1, frame 3 becomes prefix + "13" + suffix. A failed load leaves a null
            // entry, since loadImage returns null instead of throwing.
            if (MainCanvas.tileImages == null) {
                MainCanvas.tileImages = new Image[MainCanvas.numbers[1]][MainCanvas.numbers[8]];
                for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[1]; ++i) {
                    for (int j = MainCanvas.numbers[2]; j < MainCanvas.numbers[8]; ++j) {
                        MainCanvas.tileImages[i][j] = loadImage(MainCanvas.pathTilePrefix + i + j + MainCanvas.pathSuffix);
                    }
                }
            }
            // Per-instance tile slots sized numbers[1]. The two entries written below get the free
            // marker numbers[9], so nothing animates until offerTile claims a slot.
            this.tileX = new int[MainCanvas.numbers[1]];
            this.tileY = new int[MainCanvas.numbers[1]];
            this.tileCounters = new int[MainCanvas.numbers[1]];
            final int[] tileCounters = this.tileCounters;
            final int n = MainCanvas.numbers[2];
            final int n2 = MainCanvas.numbers[9];
            this.tileCounters[MainCanvas.numbers[0]] = n2;
            tileCounters[n] = n2;
        }
        // loadCursors also allocates the offerSlot arrays, so offerSlot depends on this call
        // having run with images enabled.
        loadCursors();
        StringTable.applyLocale(MainCanvas.numbers[2]);
        TileMap.loadImages();
        // images is the sprite sheet from which drawCursor and the countdown box in paint cut
        // their frames.
        MainCanvas.images = loadImage(MainCanvas.pathLogo);
        // With touch, numbers[1] HUD images are loaded, and the width and height of the first one
        // go into hudTop and baseX.
        if (MainCanvas.hasTouch) {
            for (int j = MainCanvas.numbers[2]; j < MainCanvas.numbers[1]; ++j) {
                MainCanvas.hudImages[j] = loadImage(MainCanvas.pathHudPrefix + j + MainCanvas.pathSuffix);
            }
            MainCanvas.hudTop = ScaledGraphics.imageWidth(MainCanvas.hudImages[MainCanvas.numbers[2]]);
            MainCanvas.baseX = ScaledGraphics.imageHeight(MainCanvas.hudImages[MainCanvas.numbers[2]]);
            ScaledGraphics.imageWidth(MainCanvas.hudImages[MainCanvas.numbers[0]]);
            ScaledGraphics.imageHeight(MainCanvas.hudImages[MainCanvas.numbers[0]]);
        }
        else if (RMS.readInt(MainCanvas.rmsKey) == MainCanvas.numbers[0]) {
            MainCanvas.noImages = (MainCanvas.numbers[0] != 0);
        }
        ImageCache2.loadImages();
        if (MainMenu.instance.hasPointerEvents()) {
            new SyncVector();
        }
        BattleScreen2.resetOffset();
        // mainMenu is created last; showHome and event 8880 enter it.
        MainCanvas.mainMenu = new GameMenuScreen();
    }
    
    /**
     * Recomputes the screen metrics and creates the game menu, level menu and both input dialogs.
     * loginForm and inputPanel are null until this runs, which is why clearPendingInput
     * null-checks them. Event 2042002 calls it just before entering SplashScene.
     */
    public static void initGame() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.screenWidth = MainMenu.instance.getColumnCount();
        MainCanvas.screenHeight = MainMenu.instance.getRowCount();
        MainCanvas.halfWidth = MainCanvas.screenWidth / MainCanvas.numbers[1];
        MainCanvas.halfHeight = MainCanvas.screenHeight / MainCanvas.numbers[1];
        MainCanvas.gameScreen = new GameMenuScreen();
        MainCanvas.menuState = new LevelMenu();
        new MenuLayout();
        MainCanvas.inputPanel = new TextDialog();
        MainCanvas.loginForm = new ChoiceDialog();
    }
    
    /**
     * While isFullscreen is set, each call lowers tickCount by numbers[0], and isFullscreen is
     * reassigned from numbers[2] once the count goes negative, ending the flashing fill paint
     * draws in that state. With tickCount 2 and a step of 1, the calls leave 1, 0 and then -1, so
     * the third call ends it.
     */
    public static void tickTimers() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MainCanvas.isFullscreen && (MainCanvas.tickCount -= MainCanvas.numbers[0]) < 0) {
            MainCanvas.isFullscreen = (MainCanvas.numbers[2] != 0);
        }
    }
    
    /**
     * Starts run on a new thread. run sets pendingRepaint itself on entry and loops for as long as
     * that flag stays set.
     */
    public final void startThread() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        final Thread gameThread;
        (gameThread = new Thread(this)).start();
    }
    
    /**
     * Claims one of two entries and stores the given pointer x and n in it. It tries entry
     * numbers[2] if that one is free (slotUsed equals numbers[9]) and otherwise entry numbers[0].
     * If the chosen entry is busy, nothing is stored and the numbers[2] flag is returned. A
     * claimed entry is marked with numbers[2]. Because loadCursors skips the arrays when noImages
     * is set, the first check returns before touching them in that case.
     */
    public static boolean offerSlot(final int pointerX, final int n) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MainCanvas.noImages) {
            return MainCanvas.numbers[2] != 0;
        }
        final int n2 = (MainCanvas.slotUsed[MainCanvas.numbers[2]] == MainCanvas.numbers[9]) ? MainCanvas.numbers[2] : MainCanvas.numbers[0];
        if (MainCanvas.slotUsed[n2] != MainCanvas.numbers[9]) {
            return MainCanvas.numbers[2] != 0;
        }
        MainCanvas.slotUsed[n2] = MainCanvas.numbers[2];
        MainCanvas.pointerXs[n2] = pointerX;
        MainCanvas.slotX[n2] = n;
        return MainCanvas.numbers[0] != 0;
    }
    
    /**
     * Starts a tile animation at (x, y) in a per-instance slot. n equal to numbers[0] selects slot
     * numbers[2], and any other n selects slot numbers[0]. A busy slot rejects the request
     * outright instead of trying the other slot, unlike offerSlot. On success the counter becomes
     * numbers[2], the first frame, and moveSlots advances it from there.
     */
    public final boolean offerTile(final int n, final int x, final int y) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MainCanvas.noImages) {
            return MainCanvas.numbers[2] != 0;
        }
        final int n4 = (n == MainCanvas.numbers[0]) ? MainCanvas.numbers[2] : MainCanvas.numbers[0];
        if (this.tileCounters[n4] != MainCanvas.numbers[9]) {
            return MainCanvas.numbers[2] != 0;
        }
        this.tileCounters[n4] = MainCanvas.numbers[2];
        this.tileX[n4] = x;
        this.tileY[n4] = y;
        return MainCanvas.numbers[0] != 0;
    }
    
    /**
     * Dispatches action ids coming from menu items and dialogs. Most cases read the text fields or
     * the data object, call clearPendingInput to close the overlay and reset input modes, and send
     * a request through ServerSender. Other cases open dialogs, switch screens or quit. Cases that
     * leave by break instead of return continue to the Loader code comparisons after the switch.
     */
    @Override
    public final void onEvent(final int eventCode, final Object data) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        switch (eventCode) {
            case 1608: {
                // Sends both login field values with a trailing byte from numbers[2]. Case 16081
                // sends the same fields with numbers[0] instead.
                ServerSender.getInstance().sendStringsAndByte(MainCanvas.loginForm.firstOption.getValue(), MainCanvas.loginForm.secondOption.getValue(), (byte)MainCanvas.numbers[2]);
                clearPendingInput();
                return;
            }
            case 1700: {
                // Ends in break, so after sending it still compares eventCode against the Loader
                // codes below the switch.
                ServerSender.getInstance().sendShortStringByte((short)MainCanvas.numbers[12], MainCanvas.inputPanel.textBox.getValue(), World.curPinCode);
                clearPendingInput();
                break;
            }
            case 2024: {
                GameLoader.instance.encodeRecord();
                return;
            }
            case 8880: {
                clearPendingInput();
                MainCanvas.mainMenu.enter();
                return;
            }
            case 8881: {
                GameUtil.openUrl((String)data);
                MainCanvas.activeScreen = null;
                return;
            }
            case 8882: {
                MainCanvas.activeScreen = null;
                return;
            }
            case 8883: {
                final short shortValue = ((Short)((SyncVector)data).elementAt(MainCanvas.numbers[2])).shortValue();
                GameUtil.reportError((String)((SyncVector)data).elementAt(MainCanvas.numbers[2]), shortValue);
                MainCanvas.activeScreen = null;
                return;
            }
            case 8884: {
                clearPendingInput();
                MainCanvas.menuState.enter();
                return;
            }
            case 8885: {
                GameMidlet.instance.notifyDestroyed();
                System.exit(MainCanvas.numbers[9]);
                return;
            }
            case 8886: {
                // Opens a confirmation dialog. The yes item carries action numbers[58] and the no
                // item numbers[52], the id that most dismiss buttons in this class use.
                showTwoButtons(StringTable.confirmTitle, new MenuItem(StringTable.tableKey, MainCanvas.instance, MainCanvas.numbers[58], null), new MenuItem(StringTable.noLabel, MainCanvas.instance, MainCanvas.numbers[52], null));
                return;
            }
            case 8887: {
                clearPendingInput();
                final int intValue3 = ((Integer)data).intValue();
                ServerSender.getInstance().sendIntAc(intValue3);
                return;
            }
            case 8888: {
                final int intValue2 = ((Integer)data).intValue();
                ServerSender.getInstance().sendIntAd(intValue2);
                clearPendingInput();
                return;
            }
            case 8889: {
                final String s = (String)data;
                clearPendingInput();
                ServerSender.getInstance().sendStringJ(s);
                return;
            }
            case 8890: {
                clearPendingInput();
                ServerSender.getInstance().sendByteX(((Integer)data).intValue());
                return;
            }
            case 8891: {
                ServerSender.getInstance().sendByteX(MainCanvas.numbers[2]);
                MainCanvas.activeScreen = null;
                return;
            }
            case 8898: {
                GameMidlet.instance.notifyDestroyed();
                return;
            }
            case 8899: {
                SessionManager.reset3();
                return;
            }
            case 9996: {
                new GameScreen3().enter();
                return;
            }
            case 10792: {
                new GameScreen3().enter();
                return;
            }
            case 16081: {
                ServerSender.getInstance().sendStringsAndByte(MainCanvas.loginForm.firstOption.getValue(), MainCanvas.loginForm.secondOption.getValue(), (byte)MainCanvas.numbers[0]);
                clearPendingInput();
                return;
            }
            case 88810: {
                final int intValue = ((Integer)data).intValue();
                clearPendingInput();
                ServerSender.getInstance().sendIntU(intValue);
                return;
            }
            case 88811: {
                clearPendingInput();
                ServerSender.getInstance().sendRefreshRequest();
                return;
            }
            case 88812: {
                final Creature creature = (Creature)data;
                clearPendingInput();
                ServerSender.getInstance().sendIntY(creature.level);
                return;
            }
            case 88813: {
                clearPendingInput();
                final Unit2[] posts = (Unit2[])data;
                ServerSender.getInstance().sendUnitsAll(posts);
                return;
            }
            case 88814: {
                final Unit2[] array2 = (Unit2[])data;
                clearPendingInput();
                ServerSender.getInstance().sendUnitArray(array2);
                return;
            }
            case 88815: {
                World.getInstance();
                World.resetLevel();
                return;
            }
            case 88816: {
                ServerSender.getInstance().sendStringPair(MainCanvas.loginForm.firstOption.getValue(), MainCanvas.loginForm.secondOption.getValue());
                clearPendingInput();
                return;
            }
            case 88817: {
                // The second byte is the combat target's entity id, or numbers[2] when there is no
                // target. The third byte is the row selected in messageBox.
                if (Creature.getInstance().combatTarget != null) {
                    ServerSender.getInstance().sendFourBytes((byte)MainCanvas.numbers[2], Creature.getInstance().combatTarget.actor.entityId, MainCanvas.messageBox.selectedIndex, MainCanvas.numbers[2]);
                    return;
                }
                ServerSender.getInstance().sendFourBytes((byte)MainCanvas.numbers[2], MainCanvas.numbers[2], MainCanvas.messageBox.selectedIndex, MainCanvas.numbers[2]);
                return;
            }
            case 88818: {
                final short b3 = ((Short)data).shortValue();
                ServerSender.getInstance().sendShortAndString(b3, MainCanvas.inputPanel.textBox.getValue());
                clearPendingInput();
                return;
            }
            case 88819: {
                final short b2 = ((Short)data).shortValue();
                ServerSender.getInstance().sendShortE(b2);
                World.getInstance().refreshView();
                return;
            }
            case 88820: {
                final String[] array = (String[])data;
                // Without a combat target the reply list is ignored entirely.
                if (Creature.getInstance().combatTarget == null) {
                    return;
                }
                // The row chosen in the current list is boxed before the list is replaced, so
                // every new item carries it as data. Case 88821 sends such a data Integer together
                // with the row selected afterwards.
                final Integer idBox = new Integer(MainCanvas.messageBox.selectedIndex);
                // A list of at most numbers[0] strings ends the exchange: an empty speech bubble
                // appears over the target and the chosen row is sent.
                if (array.length <= MainCanvas.numbers[0]) {
                    SpeechBubble.create("", MainCanvas.numbers[0], Creature.getInstance().combatTarget);
                    ServerSender.getInstance().sendFourBytes((byte)MainCanvas.numbers[2], Creature.getInstance().combatTarget.actor.entityId, idBox.intValue(), MainCanvas.numbers[2]);
                    return;
                }
                final SyncVector setItems = new SyncVector();
                // Each item's text is array[k + numbers[0]]. The bound length - numbers[0] keeps
                // that index below the array length. Every item gets action numbers[59], and the
                // list is installed with its selection reset.
                for (int k = MainCanvas.numbers[2]; k < array.length - MainCanvas.numbers[0]; ++k) {
                    setItems.addElement(new MenuItem(array[k + MainCanvas.numbers[0]], MainCanvas.instance, MainCanvas.numbers[59], idBox));
                }
                MainCanvas.messageBox.setItems(setItems);
                MainCanvas.messageBox.resetSelection();
                return;
            }
            case 88821: {
                // The earlier choice arrives as data and goes out as the third byte; the row
                // selected now in messageBox goes out as the fourth.
                final int intValue = ((Integer)data).intValue();
                SpeechBubble.create("", MainCanvas.numbers[0], Creature.getInstance().combatTarget);
                ServerSender.getInstance().sendFourBytes((byte)MainCanvas.numbers[2], Creature.getInstance().combatTarget.actor.entityId, intValue, MainCanvas.messageBox.selectedIndex);
                return;
            }
            case 88822: {
                SpeechBubble.create("", MainCanvas.numbers[0], Creature.getInstance().combatTarget);
                ServerSender.getInstance().sendFourBytes((byte)MainCanvas.numbers[2], Creature.getInstance().combatTarget.actor.entityId, MainCanvas.messageBox.selectedIndex, MainCanvas.numbers[2]);
                return;
            }
            // Cases 88823 to 88828 each show one fixed error text with an OK button.
            case 88823: {
                showError(StringTable.titleText);
                return;
            }
            case 88824: {
                showError(StringTable.errorTextB);
                return;
            }
            case 88825: {
                showError(StringTable.errorMsgD);
                return;
            }
            case 88826: {
                showError(StringTable.errorMsgF);
                return;
            }
            case 88827: {
                showError(StringTable.errorMsgE);
                return;
            }
            case 88828: {
                showError(StringTable.errorMsgG);
                return;
            }
            case 88829: {
                final String j7;
                // Empty text is ignored without closing the panel, since no path of this case
                // calls clearPendingInput. Otherwise the text and data are sent and the menu
                // notice replaces the open overlay.
                if ((j7 = MainCanvas.inputPanel.textBox.getValue()).equals("")) {
                    return;
                }
                ServerSender.getInstance().sendStringInt(j7, ((Integer)data).intValue());
                showText(StringTable.menuMessage);
                return;
            }
            case 88830: {
                final int intValue = ((Integer)data).intValue();
                clearPendingInput();
                ServerSender.getInstance().sendIntAq(intValue);
                return;
            }
            case 88831: {
                final int intValue = ((Integer)data).intValue();
                clearPendingInput();
                ServerSender.getInstance().sendIntAr(intValue);
                return;
            }
            case 88832: {
                // Empty text sends nothing and reaches the break, so the Loader comparisons after
                // the switch still run.
                final String j2 = MainCanvas.inputPanel.textBox.getValue();
                clearPendingInput();
                if (!j2.equals("")) {
                    ServerSender.getInstance().sendStringO(j2);
                    return;
                }
                break;
            }
            case 88833: {
                final String j = MainCanvas.inputPanel.textBox.getValue();
                clearPendingInput();
                if (!j.equals("")) {
                    // The number must lie in 0..lvCap inclusive. With lvCap 50, "50" is sent,
                    // while "51" or "-3" queue the coloured error. Text that does not parse is
                    // dropped silently, and empty text falls through to the Loader checks.
                    try {
                        final int int1 = Integer.parseInt(j);
                        if (Creature.getInstance().lvCap >= int1 && int1 >= 0) {
                            ServerSender.getInstance().sendIntAs(int1);
                            return;
                        }
                        DialogQueue.enqueueColored(StringTable.labelHeader, MainCanvas.numbers[31], BitmapFont.altFont4);
                        return;
                    }
                    catch (Exception ex) {
                        return;
                    }
                }
                break;
            }
            case 88834: {
                final String j6 = MainCanvas.inputPanel.textBox.getValue();
                clearPendingInput();
                if (!j6.equals("")) {
                    // Only a positive number is sent. Zero, negatives and text that does not parse
                    // are dropped without a message.
                    try {
                        final int int7;
                        if ((int7 = Integer.parseInt(j6)) <= 0) {
                            return;
                        }
                        ServerSender.getInstance().sendIntAt(int7);
                        return;
                    }
                    catch (Exception ex6) {
                        return;
                    }
                }
                break;
            }
            case 88835: {
                // data is the slot index as a string. The amount comes from the text box and falls
                // back to 0 when it does not parse. The amount must be above 0 and strictly below
                // that slot's stackCount: with stackCount 5, amounts 1 to 4 are sent, while 5 or 0
                // show outOfRangeText.
                final int int4 = Integer.parseInt((String)data);
                int int5 = 0;
                try { int5 = Integer.parseInt(MainCanvas.inputPanel.textBox.getValue()); } catch (Exception e1) {}
                MainCanvas.activeScreen = null;
                if (int5 > 0 && int5 < Creature.getInstance().slots[int4].stackCount) {
                    ServerSender.getInstance().sendByteInt(int4, int5);
                    return;
                }
                showError(StringTable.outOfRangeText);
                return;
            }
            case 88836: {
                // Switches the text box to input mode numbers[21] before showing the panel. The
                // confirm item carries action numbers[60].
                MainCanvas.inputPanel.textBox.setInputMode(MainCanvas.numbers[21]);
                MainCanvas.inputPanel.show(StringTable.inputTitle, new MenuItem(StringTable.confirmLabel, MainCanvas.instance, MainCanvas.numbers[60], null), MainCanvas.numbers[0]);
                return;
            }
            case 88837: {
                final String trim3 = MainCanvas.inputPanel.textBox.getValue();
                clearPendingInput();
                try {
                    // Surrounding spaces are trimmed before parsing; text that does not parse is
                    // dropped after the panel has already been cleared.
                    ServerSender.getInstance().sendIntAw(Integer.parseInt(trim3.trim()));
                    return;
                }
                catch (Exception ex7) {
                    return;
                }
            }
            case 88838: {
                // Both fields are trimmed and then checked in this order. Each must have at least
                // numbers[21] characters, or emptyError is shown. Both must parse as ints, or
                // parseError is shown. Both must be at least numbers[61], or valueRangeError is
                // shown.
                final String trim = MainCanvas.loginForm.firstOption.getValue().trim();
                final String trim2 = MainCanvas.loginForm.secondOption.getValue().trim();
                clearPendingInput();
                if (trim.length() >= MainCanvas.numbers[21] && trim2.length() >= MainCanvas.numbers[21]) {
                    try {
                        final int int2 = Integer.parseInt(trim);
                        final int int3 = Integer.parseInt(trim2);
                        if (int2 >= MainCanvas.numbers[61] && int3 >= MainCanvas.numbers[61]) {
                            ServerSender.getInstance().sendTwoInts(int2, int3);
                            return;
                        }
                        showError(StringTable.valueRangeError);
                        return;
                    }
                    catch (Exception ex2) {
                        showError(StringTable.parseError);
                        return;
                    }
                }
                showError(StringTable.emptyError);
                return;
            }
            case 88839: {
                final String j3 = MainCanvas.inputPanel.textBox.getValue();
                clearPendingInput();
                try {
                    // The parse only validates. The original text, not the parsed int, becomes the
                    // yes data of a choice dialog with action numbers[62], and numbers[52] is used
                    // for no.
                    Integer.parseInt(j3);
                    showChoice(StringTable.numberPrompt, MainCanvas.numbers[62], j3, MainCanvas.numbers[52], null);
                    return;
                }
                catch (Exception ex3) {
                    DialogQueue.enqueueColored(StringTable.badNumberText, MainCanvas.numbers[31], BitmapFont.altFont4);
                    return;
                }
            }
            case 88840: {
                final Creature creature = (Creature)data;
                clearPendingInput();
                ServerSender.getInstance().sendIntV(creature.level);
                return;
            }
            case 88841: {
                final Creature creature = (Creature)data;
                clearPendingInput();
                ServerSender.getInstance().sendIntW(creature.level);
                return;
            }
            case 88842: {
                ServerSender.getInstance().sendCloseRequest();
                return;
            }
            case 88843: {
                final String j4 = MainCanvas.inputPanel.textBox.getValue();
                clearPendingInput();
                if (j4.equals("")) {
                    showError(StringTable.emptyInputText);
                    return;
                }
                ServerSender.getInstance().sendStringS(j4);
                return;
            }
            case 888181: {
                final short b = ((Short)data).shortValue();
                ServerSender.getInstance().sendShortString(b, MainCanvas.inputPanel.textBox.getValue());
                clearPendingInput();
                return;
            }
            case 888361: {
                final String j5 = MainCanvas.inputPanel.textBox.getValue();
                clearPendingInput();
                if (j5.length() >= MainCanvas.numbers[21] && !j5.equals("")) {
                    try {
                        ServerSender.getInstance().sendIntAu(Integer.parseInt(j5));
                        return;
                    }
                    catch (Exception ex4) {
                        showError(StringTable.parseError);
                        return;
                    }
                }
                showError(StringTable.emptyError);
                return;
            }
            case 888391: {
                try {
                    clearPendingInput();
                    // data is a numeric string. The panel is cleared before parsing, so a bad
                    // value closes it without sending anything.
                    final int int6 = Integer.parseInt((String)data);
                    ServerSender.getInstance().sendIntAv(int6);
                    return;
                }
                catch (Exception ex5) {
                    return;
                }
            }
            case 2042001: {
                GameLoader.instance.sendEmptyAck();
                return;
            }
            case 2042002: {
                // Drops any overlay, creates the game screens and dialogs through initGame, then
                // enters the splash scene.
                MainCanvas.activeScreen = null;
                initGame();
                SplashScene.getInstance().enter();
                SplashScene.getInstance();
                return;
            }
            // Replaces the message list with two items: labelNewGame with action numbers[56] and
            // labelOption with numbers[57].
            case 13000712: {
                final SyncVector vector;
                (vector = new SyncVector()).addElement(new MenuItem(MainCanvas.labelNewGame, MainCanvas.instance, MainCanvas.numbers[56], null));
                vector.addElement(new MenuItem(MainCanvas.labelOption, MainCanvas.instance, MainCanvas.numbers[57], null));
                MainCanvas.messageBox.setItems(vector);
                return;
            }
            // 13000713 and 13000714 return at once, so they never reach the Loader checks below.
            case 13000713: {
                return;
            }
            case 13000714: {
                return;
            }
            default: {
                break;
            }
        }
        // Only ids that left the switch by break get here: unmatched ids, 1700, and the empty-text
        // paths of 88832, 88833 and 88834. The retry, warn and error codes clear pending input
        // first. The title code instead drops the overlay and the pending message and restarts
        // loading.
        if (eventCode == Loader.retryCode) {
            clearPendingInput();
            Loader.submit();
            return;
        }
        if (eventCode == Loader.warnCode) {
            clearPendingInput();
            Loader.reset();
            return;
        }
        if (eventCode == Loader.errorCode) {
            clearPendingInput();
            Loader.cancel();
            return;
        }
        if (eventCode == Loader.titleCode) {
            MainCanvas.activeScreen = null;
            GameLoader.pendingMessage = null;
            GameLoader.resetAndLoad();
        }
    }
    
    /**
     * Draws every busy tile slot whose stored point passes isOnScreen, using the slot's counter as
     * the frame index into that slot's image row. The stored x and y are passed to drawImage
     * unchanged, while isOnScreen tests them against the camera rectangle.
     */
    public final void drawTiles(final ScaledGraphics scaledGraphics) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MainCanvas.noImages) {
            return;
        }
        for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[1]; ++i) {
            if (this.tileCounters[i] != MainCanvas.numbers[9] && isOnScreen(this.tileX[i], this.tileY[i])) {
                scaledGraphics.drawImage(MainCanvas.tileImages[i][this.tileCounters[i]], this.tileX[i], this.tileY[i], MainCanvas.numbers[13]);
            }
        }
    }
    
    /**
     * Hit-tests the pointer against a rectangle in world coordinates by adding the camera offset
     * to the screen pointer. Edges are inclusive, and nothing counts unless mouseDown or keyDown1
     * is set. With the camera at (100, 40) and the pointer at (20, 30), the world point is (120,
     * 70). That point hits x 110, y 60, width 20, height 20, since 110 ≤ 120 ≤ 130 and 60 ≤ 70 ≤
     * 80.
     */
    public static boolean pointerInWorldRect(final int x, final int y, final int width, final int height) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        final int worldX = MainCanvas.pointerX + World.cameraX;
        final int worldY = World.cameraY + MainCanvas.pointerY;
        if (MainCanvas.mouseDown || MainCanvas.keyDown1) {
            if (worldX >= x && worldX <= x + width && worldY >= y && worldY <= y + height) {
                return MainCanvas.numbers[0] != 0;
            }
            return MainCanvas.numbers[2] != 0;
        }
        else {
            return MainCanvas.numbers[2] != 0;
        }
    }
    
    /**
     * Same inclusive test, but offset by a ScrollController instead of the camera. The pointer x
     * is shifted by the controller's posY and the pointer y by its posX, so a rectangle's x must
     * be given in the space that posY scrolls.
     */
    public static boolean pointerInScrollRect(final int x, final int y, final int width, final int height, final ScrollController scrollController) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        final int scrolledX = MainCanvas.pointerX + scrollController.posY;
        final int scrolledY = scrollController.posX + MainCanvas.pointerY;
        if (MainCanvas.mouseDown || MainCanvas.keyDown1) {
            if (scrolledX >= x && scrolledX <= x + width && scrolledY >= y && scrolledY <= y + height) {
                return MainCanvas.numbers[0] != 0;
            }
            return MainCanvas.numbers[2] != 0;
        }
        else {
            return MainCanvas.numbers[2] != 0;
        }
    }
    
    /**
     * Fills dialogScreen with the text and two items, then makes it the overlay. The accept item
     * goes in the first slot with action numbers[54] and acceptData; the dismiss item goes in the
     * last slot with numbers[52].
     */
    public final void showPrompt(final String acceptLabel, final String dismissLabel, final String acceptData, final String text) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.dialogScreen.setContent(text, new MenuItem(acceptLabel, this, MainCanvas.numbers[54], acceptData), null, new MenuItem(dismissLabel, this, MainCanvas.numbers[52], null));
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
    }
    
    // Packs every four characters of the decoded source into one int.
    private static void initNumbers() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        final String s;
        final int[] numbers = new int[(s = MainCanvas.numbersSource).length() / 4];
        for (int i = 0; i < numbers.length; ++i) {
            final int i2 = i * 4;
            numbers[i] = (s.charAt(i2) << 24 | s.charAt(i2 + 1) << 16 | s.charAt(i2 + 2) << 8 | s.charAt(i2 + 3));
        }
        MainCanvas.numbers = numbers;
    }
    
    /**
     * Shows StringTable.menuMessage exactly as showText does, with a close item and a title.
     */
    public static void showMenuNotice() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        showText(StringTable.menuMessage);
    }
    
    /**
     * Inclusive screen-space hit test on the raw pointer: x 10 with width 20 accepts pointer x
     * from 10 to 30 and rejects 31. pointerReleased assigns keyDown1, so the release point keeps
     * passing this test until clearKeys resets that flag.
     */
    public static boolean pointerOverRect(final int x, final int y, final int width, final int height) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (!MainCanvas.mouseDown && !MainCanvas.keyDown1) {
            return MainCanvas.numbers[2] != 0;
        }
        if (MainCanvas.pointerX >= x && MainCanvas.pointerX <= x + width && MainCanvas.pointerY >= y && MainCanvas.pointerY <= y + height) {
            return MainCanvas.numbers[0] != 0;
        }
        return MainCanvas.numbers[2] != 0;
    }
    
    /**
     * Shows the message with a single OK item in the second slot carrying action numbers[52]. The
     * overlay stays until that action or another call replaces activeScreen.
     */
    public static void showError(final String message) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.dialogScreen.setContent(message, null, new MenuItem(StringTable.okLabel, MainCanvas.instance, MainCanvas.numbers[52], null), null);
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
    }
    
    /**
     * Reports whether at least 800 ms have passed since the last key or pointer press. After a
     * press at t = 1000, a call at 1700 gets the numbers[2] flag and a call at 1800 gets the
     * numbers[0] flag.
     */
    public static boolean tapCooldownOver() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (System.currentTimeMillis() - MainCanvas.lastInputTime >= 800L) {
            return MainCanvas.numbers[0] != 0;
        }
        return MainCanvas.numbers[2] != 0;
    }
    
    /**
     * Draws the stage backdrop for World's view and stops at the first matching case. Low
     * graphics, or graphicsMode numbers[0] or numbers[1], get a flat fill. A set isFullscreen gets
     * a flashing fill. A missing backdrop gets a flat layerY0 fill. Otherwise sky and parallax
     * layers are drawn as loadStage laid them out for one of three stage ranges. Each layer is
     * tiled horizontally from a start offset derived from the camera.
     */
    public static void paint(final ScaledGraphics scaledGraphics) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (Settings.lowGraphics) {
            scaledGraphics.setColor(MainCanvas.numbers[2]);
            scaledGraphics.fillRect(MainCanvas.numbers[2], MainCanvas.numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        if (Settings.graphicsMode == MainCanvas.numbers[0] || Settings.graphicsMode == MainCanvas.numbers[1]) {
            scaledGraphics.setColor(MainCanvas.numbers[2]);
            scaledGraphics.fillRect(MainCanvas.numbers[2], MainCanvas.numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        // The fill switches between colour numbers[16] and numbers[2] depending on where
        // frameCounter falls in a cycle of numbers[14] passes, with the split at numbers[15].
        if (MainCanvas.isFullscreen) {
            if (MainCanvas.frameCounter % MainCanvas.numbers[14] > MainCanvas.numbers[15]) {
                scaledGraphics.setColor(MainCanvas.numbers[16]);
            }
            else {
                scaledGraphics.setColor(MainCanvas.numbers[2]);
            }
            scaledGraphics.fillRect(MainCanvas.numbers[2], MainCanvas.numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        // layerY0 serves as a fill colour here. loadStage sets it from StageData.tileValue for the
        // stage, or to numbers[2] under low graphics.
        if (!MainCanvas.hasBackdrop || MainCanvas.noImages || MainCanvas.backgroundImages == null) {
            scaledGraphics.setColor(MainCanvas.layerY0);
            scaledGraphics.fillRect(MainCanvas.numbers[2], MainCanvas.numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        scaledGraphics.setColor(MainCanvas.layerY0);
        // Only rows above skyY are filled here; the rows below are left to the layers drawn next.
        scaledGraphics.fillRect(MainCanvas.numbers[2], MainCanvas.numbers[2], World.viewWidth, MainCanvas.skyY);
        if (MainCanvas.currentStage >= 0 && MainCanvas.currentStage <= MainCanvas.numbers[0]) {
            if (MainCanvas.backgroundImages[MainCanvas.numbers[2]] != null) {
                // Parallax tiling: the start x is minus the shifted camera x modulo a wrap width,
                // so copies begin at or left of 0 and step right until they pass viewWidth. In
                // this range each step is a literal (24, 64, 192) paired with a table wrap
                // (numbers[17], numbers[19], numbers[20]). Each step has to match its wrap, or the
                // pattern jumps when the offset wraps.
                for (int x = -((World.cameraX >> MainCanvas.numbers[0]) % MainCanvas.numbers[17]); x < World.viewWidth; x += 24) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[2]], x, MainCanvas.layerY1, MainCanvas.numbers[2]);
                }
            }
            if (MainCanvas.backgroundImages[MainCanvas.numbers[0]] != null) {
                for (int x = -((World.cameraX >> MainCanvas.numbers[1]) % MainCanvas.numbers[17]); x < World.viewWidth; x += 24) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[0]], x, MainCanvas.groundY, MainCanvas.numbers[2]);
                }
            }
            if (MainCanvas.backgroundImages[MainCanvas.numbers[13]] != null) {
                for (int x = -((World.cameraX >> MainCanvas.numbers[18]) % MainCanvas.numbers[19]); x < World.viewWidth; x += 64) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[13]], x, MainCanvas.layerY3, MainCanvas.numbers[2]);
                }
            }
            if (MainCanvas.overlayImage != null) {
                scaledGraphics.drawImage(MainCanvas.overlayImage, MainCanvas.hudLeft, MainCanvas.backdropOffsetY, MainCanvas.numbers[13]);
            }
            if (MainCanvas.edgeImage != null) {
                for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[1]; ++i) {
                    scaledGraphics.drawImage(MainCanvas.edgeImage, MainCanvas.cloudX[i], MainCanvas.cloudY[i], MainCanvas.numbers[13]);
                }
            }
            if (MainCanvas.backgroundImages[MainCanvas.numbers[1]] != null) {
                for (int x = -((World.cameraX >> MainCanvas.numbers[13]) % MainCanvas.numbers[20]); x < World.viewWidth; x += 192) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[1]], x, MainCanvas.layerY2, MainCanvas.numbers[2]);
                }
            }
        }
        else if (MainCanvas.currentStage >= MainCanvas.numbers[1] && MainCanvas.currentStage <= MainCanvas.numbers[21]) {
            // Second stage range. overlayImage and the edge copies are drawn before any layer. The
            // layers follow in the order numbers[13], numbers[1], numbers[0], numbers[2], so layer
            // numbers[2] at hudRow2 ends up on top. Stage numbers[1] draws only the two images,
            // and its edge loop runs over cloudX.length because that stage has numbers[8] cloud
            // positions.
            if (MainCanvas.overlayImage != null) {
                scaledGraphics.drawImage(MainCanvas.overlayImage, MainCanvas.hudLeft, MainCanvas.backdropOffsetY, MainCanvas.numbers[13]);
            }
            if (MainCanvas.edgeImage != null) {
                for (int i = MainCanvas.numbers[2]; i < MainCanvas.cloudX.length; ++i) {
                    scaledGraphics.drawImage(MainCanvas.edgeImage, MainCanvas.cloudX[i], MainCanvas.cloudY[i], MainCanvas.numbers[13]);
                }
            }
            if (MainCanvas.currentStage != MainCanvas.numbers[1]) {
                if (MainCanvas.backgroundImages[MainCanvas.numbers[13]] != null) {
                    // Worked case: a shift of 2, a width of 64 and cameraX 300 give (300 >> 2) %
                    // 64 = 75 % 64 = 11, so copies land at x = -11, 53, 117 and so on. loadStage
                    // leaves the width at 0 only for a layer that did not load, and the null check
                    // on the layer keeps that width from being used as a modulus.
                    for (int x = -((World.cameraX >> MainCanvas.tileSpeeds[MainCanvas.numbers[13]]) % MainCanvas.tileWidths[MainCanvas.numbers[13]]); x < World.viewWidth; x += MainCanvas.tileWidths[MainCanvas.numbers[13]]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[13]], x, MainCanvas.layerY3, MainCanvas.numbers[2]);
                    }
                }
                if (MainCanvas.backgroundImages[MainCanvas.numbers[1]] != null) {
                    for (int x = -((World.cameraX >> MainCanvas.tileSpeeds[MainCanvas.numbers[1]]) % MainCanvas.tileWidths[MainCanvas.numbers[1]]); x < World.viewWidth; x += MainCanvas.tileWidths[MainCanvas.numbers[1]]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[1]], x, MainCanvas.layerY2, MainCanvas.numbers[2]);
                    }
                }
                if (MainCanvas.backgroundImages[MainCanvas.numbers[0]] != null) {
                    for (int x = -((World.cameraX >> MainCanvas.tileSpeeds[MainCanvas.numbers[0]]) % MainCanvas.tileWidths[MainCanvas.numbers[0]]); x < World.viewWidth; x += MainCanvas.tileWidths[MainCanvas.numbers[0]]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[0]], x, MainCanvas.hudRow3, MainCanvas.numbers[2]);
                    }
                }
                if (MainCanvas.backgroundImages[MainCanvas.numbers[2]] != null) {
                    for (int x = -((World.cameraX >> MainCanvas.tileSpeeds[MainCanvas.numbers[2]]) % MainCanvas.tileWidths[MainCanvas.numbers[2]]); x < World.viewWidth; x += MainCanvas.tileWidths[MainCanvas.numbers[2]]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[2]], x, MainCanvas.hudRow2, MainCanvas.numbers[2]);
                    }
                }
            }
        }
        else if (MainCanvas.currentStage >= MainCanvas.numbers[15] && MainCanvas.currentStage <= MainCanvas.numbers[22]) {
            // Third stage range. It repaints the whole view with layerY0 first, then draws the
            // layers with per-stage exceptions. Stages numbers[24] and numbers[25] pin layer
            // numbers[13] to the bottom of the view and skip layers numbers[1] and numbers[0].
            // Stage numbers[23] skips layers numbers[13] and numbers[1]. Stage numbers[27] draws
            // layer numbers[1] lower by numbers[25].
            scaledGraphics.setColor(MainCanvas.layerY0);
            scaledGraphics.fillRect(MainCanvas.numbers[2], MainCanvas.numbers[2], World.viewWidth, World.viewHeight);
            if (MainCanvas.currentStage != MainCanvas.numbers[23] && MainCanvas.backgroundImages[MainCanvas.numbers[13]] != null) {
                for (int x = -((World.cameraX >> MainCanvas.tileSpeeds[MainCanvas.numbers[13]]) % MainCanvas.tileWidths[MainCanvas.numbers[13]]); x < World.viewWidth; x += MainCanvas.tileWidths[MainCanvas.numbers[13]]) {
                    if (MainCanvas.currentStage != MainCanvas.numbers[24] && MainCanvas.currentStage != MainCanvas.numbers[25]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[13]], x, MainCanvas.layerY3, MainCanvas.numbers[2]);
                    }
                    else {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[13]], x, World.viewHeight - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[13]]), MainCanvas.numbers[2]);
                    }
                }
            }
            if (MainCanvas.currentStage != MainCanvas.numbers[23] && MainCanvas.currentStage != MainCanvas.numbers[24] && MainCanvas.currentStage != MainCanvas.numbers[25] && MainCanvas.backgroundImages[MainCanvas.numbers[1]] != null) {
                // When TileMap.animFlag equals numbers[26], a single copy is drawn at x =
                // viewWidth instead of the tiled row.
                if (TileMap.animFlag == MainCanvas.numbers[26]) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[1]], World.viewWidth, MainCanvas.layerY2, MainCanvas.numbers[2]);
                }
                else {
                    for (int x = -((World.cameraX >> MainCanvas.tileSpeeds[MainCanvas.numbers[1]]) % MainCanvas.tileWidths[MainCanvas.numbers[1]]); x < World.viewWidth; x += MainCanvas.tileWidths[MainCanvas.numbers[1]]) {
                        if (MainCanvas.currentStage == MainCanvas.numbers[27]) {
                            scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[1]], x, MainCanvas.layerY2 + MainCanvas.numbers[25], MainCanvas.numbers[2]);
                        }
                        else {
                            scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[1]], x, MainCanvas.layerY2, MainCanvas.numbers[2]);
                        }
                    }
                }
            }
            if (MainCanvas.currentStage != MainCanvas.numbers[24] && MainCanvas.currentStage != MainCanvas.numbers[25] && MainCanvas.backgroundImages[MainCanvas.numbers[0]] != null && TileMap.animFlag != MainCanvas.numbers[28]) {
                for (int x = -((World.cameraX >> MainCanvas.tileSpeeds[MainCanvas.numbers[0]]) % MainCanvas.tileWidths[MainCanvas.numbers[0]]); x < World.viewWidth; x += MainCanvas.tileWidths[MainCanvas.numbers[0]]) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[0]], x, MainCanvas.hudRow3, MainCanvas.numbers[2]);
                }
            }
            // For animFlag numbers[26] or numbers[29], a band of colour numbers[30] is filled from
            // numbers[31] below hudRow2, with the full view height as its height, before layer
            // numbers[2] is drawn over it.
            if (TileMap.animFlag == MainCanvas.numbers[26] || TileMap.animFlag == MainCanvas.numbers[29]) {
                scaledGraphics.setColor(MainCanvas.numbers[30]);
                scaledGraphics.fillRect(MainCanvas.numbers[2], MainCanvas.hudRow2 + MainCanvas.numbers[31], World.viewWidth, World.viewHeight);
            }
            if (MainCanvas.backgroundImages[MainCanvas.numbers[2]] != null) {
                for (int x = -((World.cameraX >> MainCanvas.tileSpeeds[MainCanvas.numbers[2]]) % MainCanvas.tileWidths[MainCanvas.numbers[2]]); x < World.viewWidth; x += MainCanvas.tileWidths[MainCanvas.numbers[2]]) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[MainCanvas.numbers[2]], x, MainCanvas.hudRow2, MainCanvas.numbers[2]);
                }
            }
            if (MainCanvas.edgeImage != null) {
                // Stages numbers[32] and numbers[6] draw the edge copies raised by numbers[33];
                // loadStage gives those stages the pathOverlay image as edgeImage.
                if (MainCanvas.currentStage != MainCanvas.numbers[32] && MainCanvas.currentStage != MainCanvas.numbers[6]) {
                    for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[1]; ++i) {
                        scaledGraphics.drawImage(MainCanvas.edgeImage, MainCanvas.cloudX[i], MainCanvas.cloudY[i], MainCanvas.numbers[13]);
                    }
                }
                else {
                    for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[1]; ++i) {
                        scaledGraphics.drawImage(MainCanvas.edgeImage, MainCanvas.cloudX[i], MainCanvas.cloudY[i] - MainCanvas.numbers[33], MainCanvas.numbers[13]);
                    }
                }
            }
        }
    }
    
    /**
     * Like showText, but the close item carries numbers[53] instead of numbers[52], the dialog's
     * countdown is set to numbers[2], and titled is left as it was.
     */
    public static void showNotice(final String message) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.dialogScreen.countdown = MainCanvas.numbers[2];
        MainCanvas.dialogScreen.setContent(message, null, new MenuItem(StringTable.closeLabel, MainCanvas.instance, MainCanvas.numbers[53], null), null);
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
    }
    
    /**
     * Game loop. Each pass raises the tick pulses, advances counters, lets the overlay or message
     * list animate, and refreshes and polls the current screen. It then services the timed world
     * event, tooltip, pending reset, timers, loader and countdown, repaints synchronously and
     * sleeps to a steady frame time. An exception anywhere in a pass is caught and followed by a
     * one-second sleep, and the loop carries on.
     */
    @Override
    public final void run() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        try {
            Thread.sleep(10L);
        }
        catch (InterruptedException ex) {}
        MainCanvas.pendingRepaint = (MainCanvas.numbers[0] != 0);
        while (MainCanvas.pendingRepaint) {
            try {
                final long currentTimeMillis;
                // The !fastTick guard makes the flag last exactly one pass. If lastFastTick is 0,
                // a pass at 790 ms raises it and records 790, and the next pass resets it even if
                // time has passed. The next raise comes at 1570 ms or later. slowTick below
                // follows the same pattern with 7800 ms.
                if ((currentTimeMillis = System.currentTimeMillis()) - MainCanvas.lastFastTick >= 780L && !MainCanvas.fastTick) {
                    MainCanvas.lastFastTick = currentTimeMillis;
                    MainCanvas.fastTick = (MainCanvas.numbers[0] != 0);
                }
                else {
                    MainCanvas.fastTick = (MainCanvas.numbers[2] != 0);
                }
                if (currentTimeMillis - MainCanvas.lastSlowTick >= 7800L && !MainCanvas.slowTick) {
                    MainCanvas.lastSlowTick = currentTimeMillis;
                    MainCanvas.slowTick = (MainCanvas.numbers[0] != 0);
                }
                else {
                    MainCanvas.slowTick = (MainCanvas.numbers[2] != 0);
                }
                if (MainCanvas.shakeTimer > 0) {
                    MainCanvas.shakeTimer -= MainCanvas.numbers[0];
                }
                // BattleScreen2.animFrame advances by numbers[0] each pass and goes back to
                // numbers[2] once it reaches numbers[10].
                if ((BattleScreen2.animFrame += MainCanvas.numbers[0]) >= MainCanvas.numbers[10]) {
                    BattleScreen2.animFrame = MainCanvas.numbers[2];
                }
                if ((MainCanvas.frameCounter += MainCanvas.numbers[0]) > MainCanvas.numbers[11]) {
                    // The idle exit is checked only when frameCounter resets. More than 20 s
                    // without key or pointer presses while gameScreen is current ends the MIDlet,
                    // so the exit can come somewhat later than 20 s.
                    if (System.currentTimeMillis() - MainCanvas.lastInputTime > 20000L && MainCanvas.currentScreen == MainCanvas.gameScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    MainCanvas.frameCounter = MainCanvas.numbers[2];
                }
                // The overlay takes priority, so messageBox does not animate while activeScreen is
                // set. handleInput runs on every pass even when paused; only onRefresh is skipped.
                if (MainCanvas.currentScreen != null) {
                    if (MainCanvas.activeScreen != null) {
                        MainCanvas.activeScreen.update();
                    }
                    else if (MainCanvas.messageBox.dirty) {
                        MainCanvas.messageBox.animate();
                        MainCanvas.messageBox.updateWrapper();
                    }
                    if (!MainCanvas.paused) {
                        MainCanvas.currentScreen.onRefresh();
                    }
                    MainCanvas.currentScreen.handleInput();
                }
                final long currentTimeMillis2 = System.currentTimeMillis();
                // The timed world event fires once after WorldObject.startTime. The flag is
                // cleared before the handler runs, so a throwing handler is not retried, and a
                // statFlag of 0 or less only clears the flag.
                if (WorldObject.statValue && currentTimeMillis2 > WorldObject.startTime) {
                    WorldObject.statValue = (MainCanvas.numbers[2] != 0);
                    try {
                        if (WorldObject.statFlag > 0) {
                            World.getInstance().onEvent(WorldObject.statFlag, null);
                        }
                    }
                    catch (Exception ex2) {}
                }
                // Tooltip.reset runs on the pass that brings the timer to exactly 0.
                if (Tooltip.timer > 0 && (Tooltip.timer -= MainCanvas.numbers[0]) == 0) {
                    Tooltip.reset();
                }
                // pauseGame sets this flag. The reset itself runs here on the loop thread, between
                // the updates above and the repaint below.
                if (this.repaintPending) {
                    this.resetGame();
                }
                SystemStats.checkInterval();
                TaskTimer.update();
                Loader.flushPending();
                // With countdown 3, the count drops to 2, 1 and 0 on passes at least one second
                // apart, and SessionManager.startSession runs at 0, about three seconds later. The
                // short-circuit means timeNow is refreshed only while a countdown is running.
                if (MainCanvas.countdown > 0 && (MainCanvas.timeNow = System.currentTimeMillis()) - MainCanvas.lastTimerTick >= 1000L) {
                    MainCanvas.lastTimerTick = MainCanvas.timeNow;
                    if ((MainCanvas.countdown -= MainCanvas.numbers[0]) == 0) {
                        SessionManager.startSession();
                    }
                }
                // serviceRepaints blocks until the requested paint has finished, so each frame is
                // drawn before the elapsed time is measured.
                MainMenu.instance.repaint();
                MainMenu.instance.serviceRepaints();
                // Frame budget is Settings.frameDelay when positive, otherwise 35 ms. A pass that
                // took 12 ms sleeps 23 ms; one that took 40 ms sleeps only 1 ms, so slow passes
                // are not slowed further.
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                final long frameDelay = (Settings.frameDelay > 0) ? Settings.frameDelay : 35L;
                final long sleepTime = (elapsed < frameDelay) ? (frameDelay - elapsed) : 1L;
                try {
                    if (elapsed < frameDelay) {
                        Thread.sleep(sleepTime);
                        continue;
                    }
                    Thread.sleep(1L);
                }
                catch (InterruptedException ex3) {}
            }
            catch (Exception ex4) {
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException ex5) {}
            }
        }
    }
    
    /**
     * Shows the text with the caller's item as the only button, in the same second slot that
     * showError uses.
     */
    public static void showOneButton(final String text, final MenuItem menuItem) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.dialogScreen.setContent(text, null, menuItem, null);
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
    }
    
    /**
     * Moves each edge copy right by numbers[0] on passes where frameCounter is a multiple of (i +
     * numbers[1]) << numbers[13]. Since + binds tighter than <<, copy i has period (i + b) << s,
     * so each later copy moves less often and drifts more slowly. For example, b = 2 and s = 3
     * give periods 16 and 24.
     */
    public static void animateClouds() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MainCanvas.noImages) {
            return;
        }
        if (MainCanvas.edgeImage == null) {
            return;
        }
        for (int i = MainCanvas.numbers[2]; i < MainCanvas.cloudX.length; ++i) {
            if (MainCanvas.frameCounter % (i + MainCanvas.numbers[1] << MainCanvas.numbers[13]) == 0) {
                MainCanvas.cloudX[i] += MainCanvas.numbers[0];
                // Once a copy is more than its image width shifted right by numbers[0] past the
                // right edge, it restarts the same distance left of 0 and re-enters from the left.
                if (MainCanvas.cloudX[i] > World.viewWidth + (ScaledGraphics.imageWidth(MainCanvas.edgeImage) >> MainCanvas.numbers[0])) {
                    MainCanvas.cloudX[i] = -(ScaledGraphics.imageWidth(MainCanvas.edgeImage) >> MainCanvas.numbers[0]);
                }
            }
        }
    }
    
    /**
     * Ends a press. mouseDown is reassigned from numbers[2], keyDown1 from numbers[0], and
     * BattleScreen2.pressedIndex goes back to numbers[9]. The hit tests accept either flag, so
     * after a release they test the release point until clearKeys resets keyDown1.
     */
    @Override
    protected final void pointerReleased(final int pointerX, final int pointerY) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.mouseDown = (MainCanvas.numbers[2] != 0);
        MainCanvas.keyDown1 = (MainCanvas.numbers[0] != 0);
        BattleScreen2.pressedIndex = MainCanvas.numbers[9];
        MainCanvas.pointerX = pointerX;
        MainCanvas.pointerY = pointerY;
    }
    
    // Decodes an encoded string; a checksum mismatch yields an empty string.
    private static String decodeString(final byte[] array) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        final int n2;
        // The last two bytes are a big-endian 16-bit checksum and are not part of the text.
        final byte[] array2 = new byte[n2 = array.length - 2];
        final byte[] array3 = {};
        for (int i = 0; i < n2; ++i) {
            array2[i] = (byte)((((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF)) & 0xFF);
        }
        int n3;
        for (int j = n3 = 0; j < n2; ++j) {
            // Rolling hash with base 31 kept to 16 bits. For decoded bytes 0x41 and 0x42 it gives
            // 65, then 65 × 31 + 66 = 2081 = 0x0821, so the trailer must be 0x08, 0x21.
            n3 = n3 * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        if (n3 != ((array[n2] & 0xFF) << 8 | (array[n2 + 1] & 0xFF))) {
            return "";
        }
        try {
            // An UnsupportedEncodingException here also ends in the empty string.
            return new String(array2, 0, n2, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Drops the stage image references. With backgroundImages null, paint falls back to the flat
     * layerY0 fill until loadStage runs again.
     */
    public static void clearImages() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.backgroundImages = null;
        MainCanvas.edgeImage = null;
        MainCanvas.overlayImage = null;
    }
    
    // Loads the background layers of a stage and lays out their vertical positions.
    public static void loadStage(final int currentStage) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        // n, n2 and n3 are per-stage adjustments added later to hudRow3, layerY2, and layerY3 with
        // skyY respectively. Stages the switch does not set leave them at numbers[2].
        int n = MainCanvas.numbers[2];
        int n2 = MainCanvas.numbers[2];
        int n3 = MainCanvas.numbers[2];
        MainCanvas.currentStage = currentStage;
        // Stages 5 and 10 give all four layers the same shift numbers[0] and leave the labelled
        // block. Unlisted stage ids also leave it, keeping the previous stage's tileSpeeds. The
        // listed stages fall through to the graded defaults after the switch: layers numbers[2],
        // numbers[0], numbers[1] and numbers[13] get shifts numbers[0], numbers[1], numbers[13]
        // and numbers[18].
        speeds: {
            switch (currentStage) {
                case 2:
                case 3:
                case 7:
                case 8:
                case 11:
                case 12:
                case 14:
                case 15: {
                    break;
                }
                case 4: {
                    n = MainCanvas.numbers[34];
                    n2 = MainCanvas.numbers[21];
                    break;
                }
                case 5:
                case 10: {
                    (MainCanvas.tileSpeeds = new int[MainCanvas.numbers[18]])[MainCanvas.numbers[2]] = MainCanvas.numbers[0];
                    MainCanvas.tileSpeeds[MainCanvas.numbers[0]] = MainCanvas.numbers[0];
                    MainCanvas.tileSpeeds[MainCanvas.numbers[1]] = MainCanvas.numbers[0];
                    MainCanvas.tileSpeeds[MainCanvas.numbers[13]] = MainCanvas.numbers[0];
                    break speeds;
                }
                case 6: {
                    n = MainCanvas.numbers[25];
                    break;
                }
                case 9: {
                    n = MainCanvas.numbers[22];
                    n2 = MainCanvas.numbers[14];
                    n3 = MainCanvas.numbers[21];
                    break;
                }
                case 13: {
                    n = MainCanvas.numbers[10];
                    break;
                }
                case 16: {
                    break;
                }
                default: {
                    break speeds;
                }
            }
            (MainCanvas.tileSpeeds = new int[MainCanvas.numbers[18]])[MainCanvas.numbers[2]] = MainCanvas.numbers[0];
            MainCanvas.tileSpeeds[MainCanvas.numbers[0]] = MainCanvas.numbers[1];
            MainCanvas.tileSpeeds[MainCanvas.numbers[1]] = MainCanvas.numbers[13];
            MainCanvas.tileSpeeds[MainCanvas.numbers[13]] = MainCanvas.numbers[18];
        }
        // Low graphics loads no images and parks every layer row at viewHeight. It still sets the
        // overlay and cloud positions, then returns before any image work.
        if (Settings.lowGraphics) {
            MainCanvas.layerY0 = MainCanvas.numbers[2];
            MainCanvas.backgroundImages = null;
            MainCanvas.tileWidths = new int[MainCanvas.numbers[18]];
            MainCanvas.edgeImage = null;
            MainCanvas.overlayImage = null;
            MainCanvas.hasBackdrop = (MainCanvas.numbers[2] != 0);
            MainCanvas.skyY = World.viewHeight;
            MainCanvas.layerY1 = World.viewHeight;
            MainCanvas.groundY = World.viewHeight;
            MainCanvas.layerY2 = World.viewHeight;
            MainCanvas.layerY3 = World.viewHeight;
            MainCanvas.hudRow2 = World.viewHeight;
            MainCanvas.hudRow3 = World.viewHeight;
            MainCanvas.hudLeft = MainCanvas.numbers[13] * World.viewWidth / MainCanvas.numbers[18];
            MainCanvas.backdropOffsetY = MainCanvas.skyY / MainCanvas.numbers[13];
            final int[] xs = new int[MainCanvas.numbers[1]];
            xs[MainCanvas.numbers[2]] = World.viewWidth / MainCanvas.numbers[13];
            xs[MainCanvas.numbers[0]] = MainCanvas.numbers[1] * World.viewWidth / MainCanvas.numbers[13];
            MainCanvas.cloudX = xs;
            final int[] ys = new int[MainCanvas.numbers[1]];
            ys[MainCanvas.numbers[2]] = MainCanvas.skyY / MainCanvas.numbers[1] - MainCanvas.numbers[23];
            ys[MainCanvas.numbers[0]] = MainCanvas.skyY / MainCanvas.numbers[1] + MainCanvas.numbers[23];
            MainCanvas.cloudY = ys;
            return;
        }
        // layerY0 becomes this stage's fill colour from StageData.tileValue.
        MainCanvas.layerY0 = StageData.tileValue[MainCanvas.currentStage];
        try {
            if (!MainCanvas.noImages) {
                MainCanvas.backgroundImages = new Image[MainCanvas.numbers[18]];
                MainCanvas.tileWidths = new int[MainCanvas.numbers[18]];
                for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[18]; ++i) {
                    try {
                        // A tile id equal to the marker numbers[9] means the stage has no image
                        // for that layer. Names join the prefix, the layer index and the tile id
                        // as decimal text. A failed load leaves the entry null and its width 0.
                        if (StageData.tileIds[MainCanvas.currentStage][i] != MainCanvas.numbers[9]) {
                            MainCanvas.backgroundImages[i] = loadImage(MainCanvas.pathStagePrefix + i + StageData.tileIds[MainCanvas.currentStage][i] + MainCanvas.pathSuffix);
                        }
                    }
                    catch (Exception ex2) {}
                    if (MainCanvas.backgroundImages[i] != null) {
                        MainCanvas.tileWidths[i] = ScaledGraphics.imageWidth(MainCanvas.backgroundImages[i]);
                    }
                }
                // Stage numbers[14] replaces layers numbers[0] and numbers[1] with the same
                // platform image.
                if (MainCanvas.currentStage == MainCanvas.numbers[14]) {
                    MainCanvas.backgroundImages[MainCanvas.numbers[0]] = loadImage(MainCanvas.pathPlatform);
                    MainCanvas.backgroundImages[MainCanvas.numbers[1]] = loadImage(MainCanvas.pathPlatform);
                    MainCanvas.tileWidths[MainCanvas.numbers[0]] = ScaledGraphics.imageWidth(MainCanvas.backgroundImages[MainCanvas.numbers[0]]);
                    MainCanvas.tileWidths[MainCanvas.numbers[1]] = ScaledGraphics.imageWidth(MainCanvas.backgroundImages[MainCanvas.numbers[1]]);
                }
                if (MainCanvas.currentStage == MainCanvas.numbers[25]) {
                    MainCanvas.backgroundImages[MainCanvas.numbers[13]] = loadImage(MainCanvas.pathFooter);
                    MainCanvas.tileWidths[MainCanvas.numbers[13]] = ScaledGraphics.imageWidth(MainCanvas.backgroundImages[MainCanvas.numbers[13]]);
                }
                // For these stages the hud rows are stacked up from the screen bottom by the
                // heights of layers numbers[2] and numbers[0]. Without touch they are lifted
                // further by numbers[26] or numbers[35]. These use screenHeight, while the general
                // layout below uses World.viewHeight.
                if (MainCanvas.currentStage == MainCanvas.numbers[27]) {
                    if (MainCanvas.hasTouch) {
                        MainCanvas.hudRow3 = (MainCanvas.hudRow2 = MainCanvas.screenHeight - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[2]])) - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[0]]);
                    }
                    else {
                        MainCanvas.hudRow3 = (MainCanvas.hudRow2 = MainCanvas.screenHeight - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[2]]) - MainCanvas.numbers[26]) - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[0]]);
                    }
                }
                if (MainCanvas.currentStage == MainCanvas.numbers[6] && MainCanvas.hasTouch) {
                    MainCanvas.hudRow3 = (MainCanvas.hudRow2 = MainCanvas.screenHeight - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[2]])) - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[0]]) + MainCanvas.numbers[12];
                }
                if (MainCanvas.currentStage == MainCanvas.numbers[22]) {
                    if (MainCanvas.hasTouch) {
                        MainCanvas.hudRow3 = (MainCanvas.hudRow2 = MainCanvas.screenHeight - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[2]])) - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[0]]) + MainCanvas.numbers[12];
                    }
                    else {
                        MainCanvas.hudRow3 = (MainCanvas.hudRow2 = MainCanvas.screenHeight - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[2]]) - MainCanvas.numbers[35]) - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[0]]) + MainCanvas.numbers[12];
                    }
                }
            }
            // Later assignments in this sequence win, so a stage matching several tests keeps the
            // images set by the last matching test.
            if (MainCanvas.currentStage >= 0 && MainCanvas.currentStage <= MainCanvas.numbers[0]) {
                MainCanvas.edgeImage = loadImage(MainCanvas.pathEdgeA);
                MainCanvas.overlayImage = loadImage(MainCanvas.pathEdgeB);
            }
            else {
                MainCanvas.edgeImage = null;
                MainCanvas.overlayImage = null;
            }
            if (MainCanvas.currentStage == MainCanvas.numbers[1]) {
                MainCanvas.edgeImage = loadImage(MainCanvas.pathBackdropA);
                MainCanvas.overlayImage = loadImage(MainCanvas.pathImageAlt);
            }
            if (MainCanvas.currentStage == MainCanvas.numbers[15] || MainCanvas.currentStage == MainCanvas.numbers[24] || MainCanvas.currentStage == MainCanvas.numbers[25]) {
                if (TileMap.animFlag == MainCanvas.numbers[31]) {
                    MainCanvas.edgeImage = null;
                }
                else {
                    MainCanvas.edgeImage = loadImage(MainCanvas.pathEdgeA);
                }
            }
            if (currentStage == MainCanvas.numbers[32] || currentStage == MainCanvas.numbers[6]) {
                MainCanvas.edgeImage = loadImage(MainCanvas.pathOverlay);
            }
        }
        catch (Exception ex) {}
        // An exception during image setup ends it silently, and the layout below still runs on
        // whatever was loaded. hasBackdrop follows the image setting, not whether any layer
        // actually loaded; paint checks each layer for null anyway.
        MainCanvas.hasBackdrop = (MainCanvas.numbers[2] != 0);
        if (!MainCanvas.noImages) {
            MainCanvas.hasBackdrop = (MainCanvas.numbers[0] != 0);
            // Layers stack up from the bottom of the view. With viewHeight 320 and layer heights
            // 40, 30 and 50 for numbers[2], numbers[0] and numbers[1], layerY1 = 280, groundY =
            // 250 and layerY2 = 200. skyY is 320 - 120 + numbers[24].
            if (MainCanvas.backgroundImages[MainCanvas.numbers[2]] != null && MainCanvas.backgroundImages[MainCanvas.numbers[0]] != null && MainCanvas.backgroundImages[MainCanvas.numbers[1]] != null) {
                MainCanvas.skyY = World.viewHeight - (ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[2]]) + ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[0]]) + ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[1]])) + MainCanvas.numbers[24];
            }
            if (MainCanvas.backgroundImages[MainCanvas.numbers[2]] != null) {
                MainCanvas.layerY1 = World.viewHeight - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[2]]);
            }
            if (MainCanvas.backgroundImages[MainCanvas.numbers[0]] != null) {
                MainCanvas.groundY = MainCanvas.layerY1 - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[0]]);
            }
            if (MainCanvas.backgroundImages[MainCanvas.numbers[1]] != null) {
                MainCanvas.layerY2 = MainCanvas.groundY - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[1]]);
            }
            if (MainCanvas.backgroundImages[MainCanvas.numbers[13]] != null) {
                MainCanvas.layerY3 = MainCanvas.groundY - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[13]]) - MainCanvas.numbers[14];
            }
            // Within this range the rows are rebuilt upward. With viewHeight 320, a height of 40
            // for layer numbers[2], 30 for layer numbers[0] and n = 5, hudRow2 = 280 and hudRow3 =
            // 255. layerY3 and skyY then rise above hudRow3 by the height of layer numbers[13]
            // less n3. layerY2 rises above hudRow3 by the height of layer numbers[1] less n2.
            if (MainCanvas.currentStage >= MainCanvas.numbers[1] && MainCanvas.currentStage <= MainCanvas.numbers[32]) {
                int hudRow2;
                MainCanvas.hudRow2 = (hudRow2 = World.viewHeight - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[2]]));
                if (MainCanvas.backgroundImages[MainCanvas.numbers[0]] != null) {
                    hudRow2 = hudRow2 - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[0]]) + n;
                }
                MainCanvas.hudRow3 = hudRow2;
                if (MainCanvas.backgroundImages[MainCanvas.numbers[13]] != null) {
                    hudRow2 = hudRow2 - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[13]]) + n3;
                }
                MainCanvas.layerY3 = hudRow2;
                MainCanvas.skyY = hudRow2;
                if (MainCanvas.backgroundImages[MainCanvas.numbers[1]] != null) {
                    MainCanvas.layerY2 = MainCanvas.hudRow3 - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[1]]) + n2;
                }
                if (MainCanvas.currentStage == MainCanvas.numbers[1]) {
                    MainCanvas.skyY = MainCanvas.screenHeight;
                }
            }
        }
        // n4 pushes the layout down so its reference row (hudRow3 in this range, groundY
        // otherwise) sits no higher than numbers[1] × viewHeight / numbers[13]. If that target is
        // 213 and groundY is 200, every row moves down 13. If groundY is 250, n4 is negative, is
        // clamped to numbers[2], and nothing moves.
        int n4 = (MainCanvas.currentStage >= MainCanvas.numbers[1] && MainCanvas.currentStage <= MainCanvas.numbers[25]) ? (MainCanvas.numbers[1] * World.viewHeight / MainCanvas.numbers[13] - MainCanvas.hudRow3) : (MainCanvas.numbers[1] * World.viewHeight / MainCanvas.numbers[13] - MainCanvas.groundY);
        if (n4 < 0) {
            n4 = MainCanvas.numbers[2];
        }
        if (TileMap.animFlag == MainCanvas.numbers[36] && TileMap.animFlag == MainCanvas.numbers[37]) {
            MainCanvas.hudRow2 += n4;
        }
        // hudRow3 moves with the shift only for stages numbers[1] to numbers[21].
        if (MainCanvas.currentStage >= MainCanvas.numbers[1] && MainCanvas.currentStage <= MainCanvas.numbers[21]) {
            MainCanvas.hudRow3 += n4;
        }
        MainCanvas.skyY += n4;
        MainCanvas.layerY1 += n4;
        MainCanvas.groundY += n4;
        MainCanvas.layerY2 += n4;
        MainCanvas.layerY3 += n4;
        // hudLeft and backdropOffsetY read the already shifted skyY, so they must be computed
        // after the shift above.
        MainCanvas.hudLeft = MainCanvas.numbers[13] * World.viewWidth / MainCanvas.numbers[18];
        MainCanvas.backdropOffsetY = MainCanvas.skyY / MainCanvas.numbers[13];
        // Default numbers[1] cloud positions are spread across the width and placed just above and
        // below half of skyY, offset by numbers[23].
        MainCanvas.cloudX = new int[MainCanvas.numbers[1]];
        MainCanvas.cloudY = new int[MainCanvas.numbers[1]];
        MainCanvas.cloudX[MainCanvas.numbers[2]] = World.viewWidth / MainCanvas.numbers[13];
        MainCanvas.cloudY[MainCanvas.numbers[2]] = MainCanvas.skyY / MainCanvas.numbers[1] - MainCanvas.numbers[23];
        MainCanvas.cloudX[MainCanvas.numbers[0]] = MainCanvas.numbers[1] * World.viewWidth / MainCanvas.numbers[13];
        MainCanvas.cloudY[MainCanvas.numbers[0]] = MainCanvas.skyY / MainCanvas.numbers[1] + MainCanvas.numbers[23];
        // Stage numbers[1] gets numbers[8] cloud positions of its own, which paint's second range
        // draws in full through cloudX.length.
        if (MainCanvas.currentStage == MainCanvas.numbers[1]) {
            MainCanvas.backdropOffsetY = MainCanvas.skyY / MainCanvas.numbers[8];
            MainCanvas.cloudX = new int[MainCanvas.numbers[8]];
            MainCanvas.cloudY = new int[MainCanvas.numbers[8]];
            MainCanvas.cloudX[MainCanvas.numbers[2]] = World.viewWidth / MainCanvas.numbers[13];
            MainCanvas.cloudY[MainCanvas.numbers[2]] = MainCanvas.skyY / MainCanvas.numbers[13] - MainCanvas.numbers[38];
            MainCanvas.cloudX[MainCanvas.numbers[0]] = MainCanvas.numbers[13] * World.viewWidth / MainCanvas.numbers[18];
            MainCanvas.cloudY[MainCanvas.numbers[0]] = MainCanvas.skyY / MainCanvas.numbers[13] + MainCanvas.numbers[25];
            MainCanvas.cloudX[MainCanvas.numbers[1]] = World.viewWidth / MainCanvas.numbers[13] - MainCanvas.numbers[6];
            MainCanvas.cloudY[MainCanvas.numbers[1]] = MainCanvas.skyY / MainCanvas.numbers[13] + MainCanvas.numbers[25];
            MainCanvas.cloudX[MainCanvas.numbers[13]] = World.viewWidth / MainCanvas.numbers[6];
            MainCanvas.cloudY[MainCanvas.numbers[13]] = MainCanvas.skyY / MainCanvas.numbers[1] + MainCanvas.numbers[25];
            MainCanvas.cloudX[MainCanvas.numbers[18]] = MainCanvas.numbers[1] * World.viewWidth / MainCanvas.numbers[13] + MainCanvas.numbers[39];
            MainCanvas.cloudY[MainCanvas.numbers[18]] = MainCanvas.skyY / MainCanvas.numbers[13] + MainCanvas.numbers[25];
        }
        if (!MainCanvas.noImages) {
            // Stage-specific overrides run last so they beat the general layout. Stage numbers[23]
            // puts both hud rows at World.levelWidth minus numbers[40]. Stage numbers[14] stacks
            // layer numbers[13] directly above layerY2. Stages numbers[24] and numbers[25] set
            // layerY3 to numbers[2], though paint bottom-aligns that layer for them.
            if (MainCanvas.currentStage == MainCanvas.numbers[23]) {
                MainCanvas.hudRow2 = MainCanvas.hudRow3 = World.levelWidth - MainCanvas.numbers[40];
            }
            if (MainCanvas.currentStage == MainCanvas.numbers[14] && MainCanvas.backgroundImages[MainCanvas.numbers[13]] != null) {
                MainCanvas.layerY3 = MainCanvas.layerY2 - ScaledGraphics.imageHeight(MainCanvas.backgroundImages[MainCanvas.numbers[13]]);
            }
            if (MainCanvas.currentStage == MainCanvas.numbers[24] || MainCanvas.currentStage == MainCanvas.numbers[25]) {
                MainCanvas.layerY3 = MainCanvas.numbers[2];
            }
        }
    }
    
    /**
     * Returns to the level menu and rebuilds the world for the stage id read from
     * TileMap.soundVolume. The flag is cleared first so run does not call this again on the next
     * pass. The menu is entered before the try, so it still appears when a later step throws and
     * leaves the rest of the reset undone.
     */
    public void resetGame() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        this.repaintPending = (MainCanvas.numbers[2] != 0);
        MainCanvas.menuState.enter();
        try {
            Creature.resetStatics();
            World.resetWorld();
            World.clearTransient();
            clearPendingInput();
            Tooltip.reset();
            World.setActive(MainCanvas.numbers[0] != 0);
            World.cameraX = MainCanvas.numbers[12];
            loadStage(TileMap.soundVolume);
            World.rects.removeAllElements();
            World.particles.removeAllElements();
            World.hazards.removeAllElements();
            World.pickups.removeAllElements();
            Creature.game = null;
        }
        catch (Exception ex) {}
    }
    
    /**
     * Renders one frame into the Graphics the platform supplies. The current screen is drawn first
     * unless paused. Then, in screen coordinates, come the tooltip, the overlay or message list,
     * World's overlay and finally the countdown box. Any exception is swallowed, so a failing step
     * leaves the frame partly drawn without stopping later paints.
     */
    @Override
    protected final void paint(final Graphics graphics) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        try {
            this.drawBuffer.graphics = graphics;
            if (MainCanvas.currentScreen != null && !MainCanvas.paused) {
                MainCanvas.currentScreen.render(this.drawBuffer);
                this.drawBuffer.setClip(MainCanvas.numbers[2], MainCanvas.numbers[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
            }
            // Translating by minus the current scaled offset brings the origin back to the screen
            // corner, whatever the screen left behind. The clip is reset to the full screen as
            // well.
            this.drawBuffer.translate(-this.drawBuffer.getScaledTranslateX(), -this.drawBuffer.getScaledTranslateY());
            this.drawBuffer.setClip(MainCanvas.numbers[2], MainCanvas.numbers[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
            Tooltip.draw(this.drawBuffer);
            if (MainCanvas.activeScreen != null) {
                MainCanvas.activeScreen.render(this.drawBuffer);
            }
            else if (MainCanvas.messageBox.dirty) {
                MainCanvas.messageBox.paint(this.drawBuffer);
            }
            World.drawOverlay(this.drawBuffer);
            // The countdown box is drawn only while countdown is positive.
            if (MainCanvas.countdown <= 0) {
                return;
            }
            Renderer2.drawBevelFrame(MainCanvas.numbers[46], MainCanvas.screenHeight - MainCanvas.numbers[47], MainCanvas.screenWidth - MainCanvas.numbers[10], MainCanvas.numbers[48], this.drawBuffer);
            // The frame chosen from images is frameCounter % numbers[13], shifted left by
            // numbers[18] for its offset, so the icon changes on every loop pass; drawCursor uses
            // the same frames.
            this.drawBuffer.drawRegion(MainCanvas.images, MainCanvas.numbers[2], (MainCanvas.frameCounter % MainCanvas.numbers[13]) << MainCanvas.numbers[18], MainCanvas.numbers[22], MainCanvas.numbers[22], MainCanvas.numbers[2], MainCanvas.halfWidth, MainCanvas.screenHeight - MainCanvas.numbers[49], MainCanvas.numbers[13]);
            // The label is textFrameCount followed by the remaining count.
            BitmapFont.fontCustomMetrics.drawText(this.drawBuffer, new StringBuilder(MainCanvas.textFrameCount).append(MainCanvas.countdown).append("").toString(), MainCanvas.halfWidth, MainCanvas.screenHeight - MainCanvas.numbers[50], MainCanvas.numbers[1]);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Loads numbers[13] cursor images and creates the offerSlot arrays with both entries marked
     * free by numbers[9]. With noImages set it does neither, so offerSlot must keep its own
     * noImages guard.
     */
    private static void loadCursors() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MainCanvas.noImages) {
            return;
        }
        MainCanvas.cursorImages = new Image[MainCanvas.numbers[13]];
        for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[13]; ++i) {
            MainCanvas.cursorImages[i] = loadImage(MainCanvas.pathCursorPrefix + i + MainCanvas.pathSuffix);
        }
        MainCanvas.pointerXs = new int[MainCanvas.numbers[1]];
        MainCanvas.slotX = new int[MainCanvas.numbers[1]];
        MainCanvas.slotUsed = new int[MainCanvas.numbers[1]];
        final int[] slotUsed = MainCanvas.slotUsed;
        final int n = MainCanvas.numbers[2];
        final int n2 = MainCanvas.numbers[9];
        MainCanvas.slotUsed[MainCanvas.numbers[0]] = n2;
        slotUsed[n] = n2;
    }
    
    /**
     * Draws the animated sprite from images at (x, y) with anchor numbers[13], choosing the frame
     * as frameCounter % numbers[13] like the countdown box, so its speed follows the loop's frame
     * rate.
     */
    public static void drawCursor(final int x, final int y, final ScaledGraphics scaledGraphics, final boolean b) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        final int frame = MainCanvas.frameCounter % MainCanvas.numbers[13];
        scaledGraphics.drawRegion(MainCanvas.images, MainCanvas.numbers[2], frame << MainCanvas.numbers[18], MainCanvas.numbers[22], MainCanvas.numbers[22], MainCanvas.numbers[2], x, y, MainCanvas.numbers[13]);
    }
    
    /**
     * Shows the message with no buttons, a dialog countdown of numbers[51] and a title. Unlike
     * showText, it installs no item that could dismiss it.
     */
    public static void showWarning(final String message) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.dialogScreen.countdown = MainCanvas.numbers[51];
        MainCanvas.dialogScreen.setContent(message, null, null, null);
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
        MainCanvas.dialogScreen.titled = (MainCanvas.numbers[0] != 0);
    }
    
    /**
     * Advances every busy tile slot by one step. The counter goes up by numbers[0] and returns to
     * the free marker once it reaches numbers[8], the frame count in tileImages. Slot 0 drifts
     * left and the others right, and all drift up by numbers[0]. A slot that has just been freed
     * has still moved on that call.
     */
    public final void moveSlots() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MainCanvas.noImages) {
            return;
        }
        for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[1]; ++i) {
            if (this.tileCounters[i] != MainCanvas.numbers[9]) {
                final int[] tileCounters = this.tileCounters;
                tileCounters[i] += MainCanvas.numbers[0];
                if (this.tileCounters[i] >= MainCanvas.numbers[8]) {
                    this.tileCounters[i] = MainCanvas.numbers[9];
                }
                if (i == 0) {
                    final int[] tileX = this.tileX;
                    tileX[i] -= MainCanvas.numbers[0];
                }
                else {
                    final int[] tileX2 = this.tileX;
                    tileX2[i] += MainCanvas.numbers[0];
                }
                final int[] tileY = this.tileY;
                tileY[i] -= MainCanvas.numbers[0];
            }
        }
    }
    
    /**
     * Same as showWarning, with StringTable.menuMessage as the text.
     */
    public static void showMenuMessage() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.dialogScreen.countdown = MainCanvas.numbers[51];
        MainCanvas.dialogScreen.setContent(StringTable.menuMessage, null, null, null);
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
        MainCanvas.dialogScreen.titled = (MainCanvas.numbers[0] != 0);
    }
    
    /**
     * Builds titlePrefix + serverHost + ":" + serverPort; host "h" and port 5 give titlePrefix +
     * "h:5". Only on vendor devices is a suffix appended, suffixAlt when fastMode is set and
     * suffixNormal otherwise.
     */
    public static void connect(final int n) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        String url = MainCanvas.titlePrefix + GameMidlet.serverHost + ":" + GameMidlet.serverPort;
        if (MainCanvas.vendorDevice) {
            if (!MainCanvas.fastMode) {
                url += MainCanvas.suffixNormal;
            }
            else {
                url += MainCanvas.suffixAlt;
            }
        }
        NetworkConnection.getInstance().connect(url);
    }
    
    /**
     * OK dialog whose single item carries the caller's action id and is placed at screenWidth /
     * numbers[1] - numbers[38], screenHeight - numbers[40].
     */
    public static void showDialog(final String text, final int actionId, final Object o) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.dialogScreen.setContent(text, null, new MenuItem(StringTable.okLabel, MainCanvas.instance, actionId, null, MainCanvas.screenWidth / MainCanvas.numbers[1] - MainCanvas.numbers[38], MainCanvas.screenHeight - MainCanvas.numbers[40]), null);
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
    }
    
    /**
     * Follows a drag. Moving numbers[14] pixels or more from the press point on either axis ends
     * the tap state in lastPointerDown, and each position is appended to the touchPoints ring.
     */
    @Override
    protected final void pointerDragged(final int pointerX, final int pointerY) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MathUtil.abs(pointerX - MainCanvas.pointerDownX) >= MainCanvas.numbers[14] || MathUtil.abs(pointerY - MainCanvas.pointerDownY) >= MainCanvas.numbers[14]) {
            MainCanvas.lastPointerDown = (MainCanvas.numbers[2] != 0);
        }
        MainCanvas.pointerX = pointerX;
        MainCanvas.pointerY = pointerY;
        if ((MainCanvas.touchIndex += MainCanvas.numbers[0]) > MainCanvas.numbers[13]) {
            MainCanvas.touchIndex = MainCanvas.numbers[2];
        }
        MainCanvas.touchPoints[MainCanvas.touchIndex] = new Point(pointerX, pointerY);
    }
    
    /**
     * Two-item dialog that uses the first and last slots and leaves the second empty.
     */
    public static void showTwoButtons(final String text, final MenuItem menuItem, final MenuItem menuItem2) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.dialogScreen.setContent(text, menuItem, null, menuItem2);
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
    }
    
    /**
     * Inclusive test against the camera rectangle with extra slack of numbers[46] below the bottom
     * edge only. With the camera at (0, 0) and a 240 × 320 view, x 240 passes and x 241 fails,
     * while y may reach 320 + numbers[46].
     */
    public static boolean isOnScreen(final int x, final int y) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (x < World.cameraX) {
            return MainCanvas.numbers[2] != 0;
        }
        if (x > World.cameraX + World.viewWidth) {
            return MainCanvas.numbers[2] != 0;
        }
        if (y < World.cameraY) {
            return MainCanvas.numbers[2] != 0;
        }
        if (y <= World.cameraY + World.viewHeight + MainCanvas.numbers[46]) {
            return MainCanvas.numbers[0] != 0;
        }
        return MainCanvas.numbers[2] != 0;
    }
    
    /**
     * Shows the text with a close item carrying numbers[52] and marks the dialog as titled.
     */
    public static void showText(final String text) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.dialogScreen.setContent(text, null, new MenuItem(StringTable.closeLabel, MainCanvas.instance, MainCanvas.numbers[52], null), null);
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
        MainCanvas.dialogScreen.titled = (MainCanvas.numbers[0] != 0);
    }
    
    /**
     * Fills every string field through decodeString. A field whose checksum fails becomes the
     * empty string instead of throwing. numbersSource is among them and must be set before
     * initNumbers runs.
     */
    private static void initStrings() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.propSystemKey = decodeString(new byte[] {});
        MainCanvas.propPrefix = decodeString(new byte[] {});
        MainCanvas.pathTilePrefix = decodeString(new byte[] {});
        MainCanvas.pathSuffix = decodeString(new byte[] {});
        MainCanvas.pathLogo = decodeString(new byte[] {});
        MainCanvas.pathHudPrefix = decodeString(new byte[] {});
        MainCanvas.rmsKey = decodeString(new byte[] { -114, 51, 10, 1, -118, -72, -6, 108, 14, -122, 0, -12 });
        MainCanvas.titlePrefix = decodeString(new byte[] {});
        MainCanvas.suffixNormal = decodeString(new byte[] {});
        MainCanvas.suffixAlt = decodeString(new byte[] {});
        MainCanvas.pathStagePrefix = decodeString(new byte[] {});
        MainCanvas.pathPlatform = decodeString(new byte[] {});
        MainCanvas.pathFooter = decodeString(new byte[] {});
        MainCanvas.pathEdgeA = decodeString(new byte[] {});
        MainCanvas.pathEdgeB = decodeString(new byte[] {});
        MainCanvas.pathBackdropA = decodeString(new byte[] {});
        MainCanvas.pathImageAlt = decodeString(new byte[] {});
        MainCanvas.pathOverlay = decodeString(new byte[] {});
        MainCanvas.textFrameCount = decodeString(new byte[] {});
        MainCanvas.textSuffixB = decodeString(new byte[] {});
        MainCanvas.pathUrlA = decodeString(new byte[] {});
        MainCanvas.pathPrefixB = decodeString(new byte[] {});
        MainCanvas.pathCursorPrefix = decodeString(new byte[] {});
        MainCanvas.labelNewGame = decodeString(new byte[] {});
        MainCanvas.labelOption = decodeString(new byte[] {});
        MainCanvas.numbersSource = decodeString(new byte[] {});
    }
    
    /**
     * Clears the fired flag for the released key's slot and, for most keys, sets its held flag.
     * Arrow codes -1 to -4, -38 and -39 only clear the fired flag. The codes 48 to 57, 35 and 42
     * are Canvas KEY_NUM0 to KEY_NUM9, KEY_POUND and KEY_STAR. Several digits share slots with
     * other codes: 50 with -1, 52 with -3, 53 with -5 and 10, 54 with -4, 56 with -2. Keep this
     * mapping in step with keyPressed.
     */
    @Override
    protected final void keyReleased(final int keyCode) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.lastKey = MainCanvas.numbers[2];
        switch (keyCode) {
            case -39:
            case -2: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[23]] = (MainCanvas.numbers[2] != 0);
                return;
            }
            case -38:
            case -1: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[1]] = (MainCanvas.numbers[2] != 0);
                return;
            }
            case -22:
            case -7: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[32]] = (MainCanvas.numbers[2] != 0);
                MainCanvas.keyHeldFlags[MainCanvas.numbers[32]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case -21:
            case -6: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[25]] = (MainCanvas.numbers[2] != 0);
                MainCanvas.keyHeldFlags[MainCanvas.numbers[25]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case -5:
            case 10: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[8]] = (MainCanvas.numbers[2] != 0);
                MainCanvas.keyHeldFlags[MainCanvas.numbers[8]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case -4: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[21]] = (MainCanvas.numbers[2] != 0);
                return;
            }
            case -3: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[18]] = (MainCanvas.numbers[2] != 0);
                return;
            }
            case 35: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[24]] = (MainCanvas.numbers[2] != 0);
                MainCanvas.keyHeldFlags[MainCanvas.numbers[24]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case 42: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[14]] = (MainCanvas.numbers[2] != 0);
                MainCanvas.keyHeldFlags[MainCanvas.numbers[14]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case 48: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[2]] = (MainCanvas.numbers[2] != 0);
                MainCanvas.keyHeldFlags[MainCanvas.numbers[2]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case 49: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[0]] = (MainCanvas.numbers[2] != 0);
                    MainCanvas.keyHeldFlags[MainCanvas.numbers[0]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 50: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[1]] = (MainCanvas.numbers[2] != 0);
                    MainCanvas.keyHeldFlags[MainCanvas.numbers[1]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 51: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[13]] = (MainCanvas.numbers[2] != 0);
                    MainCanvas.keyHeldFlags[MainCanvas.numbers[13]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 52: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[18]] = (MainCanvas.numbers[2] != 0);
                    MainCanvas.keyHeldFlags[MainCanvas.numbers[18]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 53: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[8]] = (MainCanvas.numbers[2] != 0);
                    MainCanvas.keyHeldFlags[MainCanvas.numbers[8]] = (MainCanvas.numbers[0] != 0);
                }
                break;
            }
            case 54: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[21]] = (MainCanvas.numbers[2] != 0);
                    MainCanvas.keyHeldFlags[MainCanvas.numbers[21]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 55: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[15]] = (MainCanvas.numbers[2] != 0);
                MainCanvas.keyHeldFlags[MainCanvas.numbers[15]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case 56: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[23]] = (MainCanvas.numbers[2] != 0);
                    MainCanvas.keyHeldFlags[MainCanvas.numbers[23]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 57: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[34]] = (MainCanvas.numbers[2] != 0);
                MainCanvas.keyHeldFlags[MainCanvas.numbers[34]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Same inclusive screen-space test as pointerOverRect, written with the conditions negated.
     */
    public static boolean pointerInRect(final int x, final int y, final int width, final int height) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (!MainCanvas.mouseDown && !MainCanvas.keyDown1) {
            return MainCanvas.numbers[2] != 0;
        }
        if (MainCanvas.pointerX < x || MainCanvas.pointerX > x + width || MainCanvas.pointerY < y || MainCanvas.pointerY > y + height) {
            return MainCanvas.numbers[2] != 0;
        }
        return MainCanvas.numbers[0] != 0;
    }
    
    /**
     * Picks a name prefix from graphicsMode: pathUrlA for numbers[1], pathPrefixB for numbers[0],
     * and otherwise the ScaledGraphics.scale value written as text, so scale 2 and "a.png" give
     * "2a.png". Image.createImage(String) reads a named resource. Any failure returns null instead
     * of throwing, so callers must null-check the result.
     */
    public static Image loadImage(final String str) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        String str2;
        if (Settings.graphicsMode == MainCanvas.numbers[1]) {
            str2 = MainCanvas.pathUrlA.concat(String.valueOf(str));
        }
        else if (Settings.graphicsMode == MainCanvas.numbers[0]) {
            str2 = MainCanvas.pathPrefixB.concat(String.valueOf(str));
        }
        else {
            str2 = new StringBuilder("").append(ScaledGraphics.scale).append(str).toString();
        }
        Image createImage = null;
        try {
            createImage = Image.createImage(str2);
        }
        catch (Exception ex) {}
        return createImage;
    }
    
    /**
     * Builds a dialog whose accept item carries action numbers[55] with a SyncVector of n followed
     * by s3 as data. The dismiss item carries numbers[52].
     */
    public final void showOptionDialog(final String s, final String s2, final short n, final String s3, final String s4) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        final SyncVector vector;
        (vector = new SyncVector()).addElement(n);
        vector.addElement(s3);
        MainCanvas.dialogScreen.setContent(s4, new MenuItem(s, this, MainCanvas.numbers[55], vector), null, new MenuItem(s2, this, MainCanvas.numbers[52], null));
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
    }
    
    /**
     * Resets every pressed flag and keyDown1, which also stops the pointer hit tests from
     * matching. Fired and held flags are untouched.
     */
    public static void clearKeys() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[27]; ++i) {
            MainCanvas.keyPressedFlags[i] = (MainCanvas.numbers[2] != 0);
        }
        MainCanvas.keyDown1 = (MainCanvas.numbers[2] != 0);
    }
    
    /**
     * Resets only the fired flags, leaving pressed and held flags as they are.
     */
    public static void clearKeyFired() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        for (int i = MainCanvas.numbers[2]; i < MainCanvas.numbers[27]; ++i) {
            MainCanvas.keyFiredFlags[i] = (MainCanvas.numbers[2] != 0);
        }
    }
    
    /**
     * Starts a press. mouseDown and lastPointerDown are assigned from numbers[0], the time is
     * stamped for the idle and tap checks, and both the current and starting pointer positions are
     * set to the press point.
     */
    @Override
    protected final void pointerPressed(final int x, final int y) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.mouseDown = (MainCanvas.numbers[0] != 0);
        MainCanvas.lastPointerDown = (MainCanvas.numbers[0] != 0);
        MainCanvas.lastInputTime = System.currentTimeMillis();
        MainCanvas.pointerX = (MainCanvas.pointerDownX = x);
        MainCanvas.pointerY = (MainCanvas.pointerDownY = y);
    }
    
    /**
     * Puts any existing text fields back into input mode numbers[51] and closes the overlay. Most
     * onEvent cases call it after reading the fields they need.
     */
    public static void clearPendingInput() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MainCanvas.inputPanel != null) {
            MainCanvas.inputPanel.textBox.setInputMode(MainCanvas.numbers[51]);
        }
        if (MainCanvas.loginForm != null) {
            MainCanvas.loginForm.firstOption.setInputMode(MainCanvas.numbers[51]);
            MainCanvas.loginForm.secondOption.setInputMode(MainCanvas.numbers[51]);
        }
        MainCanvas.activeScreen = null;
    }
    
    /**
     * Creates the canvas on first call; the constructor stores the instance field itself, so later
     * calls return that object.
     */
    public static MainCanvas getInstance() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        if (MainCanvas.instance == null) {
            MainCanvas.instance = new MainCanvas();
        }
        return MainCanvas.instance;
    }
    
    /**
     * Assigns paused from numbers[2] and asks the loop to run resetGame on its next pass.
     */
    public final void pauseGame() {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.paused = (MainCanvas.numbers[2] != 0);
        this.repaintPending = (MainCanvas.numbers[0] != 0);
    }
    
    /**
     * Handles a key press. The time is stamped for the idle and tap checks. An open overlay takes
     * the key exclusively; otherwise the current screen sees it through onInput, and then the
     * key's slot gets both its fired and pressed flags. Digits other than 48, 55 and 57 count only
     * while World.instance is current, touchEnabled is set and the input panel is hidden.
     */
    @Override
    protected final void keyPressed(final int keyCode) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.lastInputTime = System.currentTimeMillis();
        // lastKey records only codes from numbers[36] to numbers[41] or numbers[42] to
        // numbers[43], or equal to numbers[14], numbers[23], numbers[32] or numbers[44]; other
        // codes leave the previous value in place.
        if ((keyCode >= MainCanvas.numbers[36] && keyCode <= MainCanvas.numbers[41]) || (keyCode >= MainCanvas.numbers[42] && keyCode <= MainCanvas.numbers[43]) || keyCode == MainCanvas.numbers[14] || keyCode == MainCanvas.numbers[23] || keyCode == MainCanvas.numbers[32] || keyCode == MainCanvas.numbers[44]) {
            MainCanvas.lastKey = keyCode;
        }
        // The overlay consumes the key, and lastKey is reset so screens do not also act on it.
        if (MainCanvas.activeScreen != null) {
            MainCanvas.activeScreen.onKey(keyCode);
            MainCanvas.lastKey = MainCanvas.numbers[2];
            return;
        }
        MainCanvas.currentScreen.onInput(keyCode);
        switch (keyCode) {
            case -39:
            case -2: {
                if (MainCanvas.currentScreen instanceof World) {
                    Creature.getInstance();
                }
                MainCanvas.keyFiredFlags[MainCanvas.numbers[23]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[23]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case -38:
            case -1: {
                if (MainCanvas.currentScreen instanceof World) {
                    Creature.getInstance();
                }
                MainCanvas.keyFiredFlags[MainCanvas.numbers[1]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[1]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case -22:
            case -7: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[32]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[32]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case -21:
            case -6: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[25]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[25]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case -5:
            case 10: {
                // While the input panel is visible, fire is passed to it as event numbers[45] and
                // sets no flags.
                if (InputPanel.getInstance().visible) {
                    InputPanel.getInstance().onEvent(MainCanvas.numbers[45], null);
                    return;
                }
                if (MainCanvas.currentScreen instanceof World) {
                    Creature.getInstance();
                }
                // Outside play, fire also writes the sound setting from the numbers[2] flag before
                // the flags are set.
                if (!World.isPlaying()) {
                    Settings.setSoundOn(MainCanvas.numbers[2] != 0);
                }
                MainCanvas.keyFiredFlags[MainCanvas.numbers[8]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[8]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case -4: {
                if (MainCanvas.currentScreen instanceof World) {
                    Creature.getInstance();
                }
                MainCanvas.keyFiredFlags[MainCanvas.numbers[21]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[21]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case -3: {
                if (MainCanvas.currentScreen instanceof World) {
                    Creature.getInstance();
                }
                MainCanvas.keyFiredFlags[MainCanvas.numbers[18]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[18]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case 35: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[24]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[24]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case 42: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[14]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[14]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case 48: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[2]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[2]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case 49: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[0]] = (MainCanvas.numbers[0] != 0);
                    MainCanvas.keyPressedFlags[MainCanvas.numbers[0]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 50: {
                // Digits 50, 52, 53, 54 and 56 are also ignored while World.movementLocked is set.
                // 49 and 51 are not, and keyReleased does not check the lock at all.
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible && !World.movementLocked) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[1]] = (MainCanvas.numbers[0] != 0);
                    MainCanvas.keyPressedFlags[MainCanvas.numbers[1]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 51: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[13]] = (MainCanvas.numbers[0] != 0);
                    MainCanvas.keyPressedFlags[MainCanvas.numbers[13]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 52: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible && !World.movementLocked) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[18]] = (MainCanvas.numbers[0] != 0);
                    MainCanvas.keyPressedFlags[MainCanvas.numbers[18]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 53: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible && !World.movementLocked) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[8]] = (MainCanvas.numbers[0] != 0);
                    MainCanvas.keyPressedFlags[MainCanvas.numbers[8]] = (MainCanvas.numbers[0] != 0);
                }
                break;
            }
            case 54: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible && !World.movementLocked) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[21]] = (MainCanvas.numbers[0] != 0);
                    MainCanvas.keyPressedFlags[MainCanvas.numbers[21]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 55: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[15]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[15]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            case 56: {
                if (MainCanvas.currentScreen == World.instance && MainCanvas.touchEnabled && !InputPanel.getInstance().visible && !World.movementLocked) {
                    MainCanvas.keyFiredFlags[MainCanvas.numbers[23]] = (MainCanvas.numbers[0] != 0);
                    MainCanvas.keyPressedFlags[MainCanvas.numbers[23]] = (MainCanvas.numbers[0] != 0);
                }
                return;
            }
            case 57: {
                MainCanvas.keyFiredFlags[MainCanvas.numbers[34]] = (MainCanvas.numbers[0] != 0);
                MainCanvas.keyPressedFlags[MainCanvas.numbers[34]] = (MainCanvas.numbers[0] != 0);
                return;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Builds a three-item dialog. Yes goes in the first slot with yesActionId and yesData, a
     * blank-labelled item with the same action and data goes in the second, and no goes in the
     * last slot with noActionId and noData.
     */
    public static void showChoice(final String text, final int yesActionId, final Object yesData, final int noActionId, final Object noData) {
        if (MainCanvas.opFlag != MainCanvas.opFlag) {
            MainCanvas.opFlag = 1;
        }
        MainCanvas.textSuffixB.concat(String.valueOf(noActionId));
        MainCanvas.dialogScreen.setContent(text, new MenuItem(StringTable.yesLabel, MainCanvas.instance, yesActionId, yesData), new MenuItem("", MainCanvas.instance, yesActionId, yesData), new MenuItem(StringTable.noLabel, MainCanvas.instance, noActionId, noData));
        MainCanvas.activeScreen = MainCanvas.dialogScreen;
    }
    // Back to the main menu screen.
    public static void showHome() {
        MainCanvas.mainMenu.enter();
    }
    public static boolean inGameTimer;
    public static boolean running;
}
