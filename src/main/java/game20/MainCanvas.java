/*
 * Drives the game's single canvas: it owns the frame loop, routes key and pointer input into
 * shared static flag arrays, paints the active screen with dialogs on top, and turns menu actions
 * into network requests. A static initializer decodes the class's strings, then builds the numbers
 * table from one of them, and nearly every constant in the class is read from that table. The
 * constructor, reached through getInstance, registers the instance as the GameCanvas listener,
 * measures the screen and loads images. initScreens then creates the screens, and startGameThread
 * runs run(), which updates state and repaints each frame. setLayout computes parallax layer
 * positions that drawScene later reads.
 */
package game20;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as the onEvent target for every MenuItem built here with MainCanvas.instance or this, and
 * as the Runnable for the game thread; most state is static, so other classes read and write it
 * without holding a reference.
 */
public final class MainCanvas extends Widget implements Callback2, Runnable {
    public static boolean musicOn;
    private static String altOverlayPath;
    public static boolean soundOn;
    private static boolean useBackgrounds;
    /**
     * Tile width of each background layer, filled by setLayout from the loaded image widths and
     * used both as the modulus and the step when tiling a layer across the view.
     */
    private static int[] hintX;
    /**
     * Key code stored per queued touch slot by queueTouch; allocated in initAnimFrames only when a
     * pointer is in use.
     */
    private static int[] keyCodes;
    private static String backgroundPathA;
    private static String imagePrefixB;
    private static String menuTextA;
    /**
     * One image per parallax layer, indexed by layer; null entries are skipped when drawing, and a
     * null array makes drawScene fall back to a plain fill.
     */
    private static Image[] backgroundImages;
    /**
     * Last key of the recognised set pressed in onKeyDown; cleared by onKeyUp and whenever an
     * overlay dialog consumes the key.
     */
    public static int lastKeyCode;
    public static SingleChoiceDialog singleChoice;
    private static String propertyPrefix;
    /**
     * Set alongside keyPressed in onKeyDown and cleared only by clearFlags, so it stays set after
     * the key is released until a screen clears it.
     */
    public static boolean[] keyAllowed;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Increases once per run() iteration and wraps; it paces cloud movement, the shake flash and
     * the countdown animation frame.
     */
    public static int frameCounter;
    /**
     * True between onPress and onPointerRelease; the pointer hit tests accept either this or
     * pointerHeld.
     */
    public static boolean pointerDown;
    public static LevelSelectScreen2 levelSelect;
    private static int overlayY;
    public static boolean stepCount;
    /**
     * Decremented once per frame by run() while positive; nothing in the loop acts on it reaching
     * zero.
     */
    public static int shakeTimer;
    /**
     * Chosen in the constructor from a system property; reportPlayerInfo appends a suffix to the
     * connect address only when it is set.
     */
    private static boolean touchStyle;
    public static int pointerY;
    /**
     * Right-shift per background layer applied to World.cameraX, so a larger shift scrolls that
     * layer more slowly; set by setLayout for the layouts it lists and otherwise left unchanged.
     */
    private static int[] layerShift;
    /**
     * Set by onKeyUp for released keys and never cleared within this class.
     */
    private static boolean[] keyDown;
    public static MenuList menuList;
    private static String secondsPrefix;
    public static boolean hasPointerSmall;
    /**
     * Pulse that is true for one loop iteration roughly every 7.8 seconds.
     */
    public static boolean slowTick;
    private static String imageSuffix;
    private static long lastFrameTime;
    private static Image[] spriteImages;
    private boolean pendingReset;
    /**
     * Touch-animation frames: first index is the touch slot, second is the frame number taken from
     * touchTimers.
     */
    private static Image[][] digitImages;
    public static int fontHeight;
    /**
     * Only read and written back to itself, so it never changes value.
     */
    private static int sentinel;
    /**
     * Per-slot busy marker for queueTouch; the value numbers[9] means the slot is free.
     */
    private static int[] keyUsed;
    private static String specialPath;
    public static boolean shaking;
    public static TextPanel dialogScreen;
    private static String frameImagePrefix;
    private ScaledGraphics drawer;
    private static String backgroundPathB;
    private int[] touchXs;
    /**
     * Integer table parsed from numbersSource in initNumbers; changing its order or contents
     * changes sizes, colours, offsets and flags throughout the class.
     */
    private static int[] numbers;
    public static boolean nokiaMode;
    public static int layoutFlags;
    private static int[] offsetZ;
    public static int centerX;
    public static ListScreen listScreen;
    public static Image labelImage;
    public static int layoutId;
    private static String digitImagePrefix;
    private static String spritePrefix;
    /**
     * Pulse that is true for one loop iteration roughly every 0.78 seconds.
     */
    public static boolean frameTick;
    public static int fontWidth;
    public static volatile int runState;
    private static String propertyKey;
    private static int bottomLayerY;
    public static boolean noPointer;
    private static String overlayPath;
    public static long currentSecondTime;
    private static int layerY3;
    public static boolean extraFlag;
    public static boolean hasPointerLarge;
    /**
     * Overlay dialog shown above the active screen; while non-null it gets key events and
     * update/render calls ahead of the menu list, and setting it to null closes the overlay.
     */
    public static Controls currentScreen;
    public static long lastSecondTime;
    public static Image[] frameImages;
    public static boolean running;
    private static String backgroundPrefix;
    private static String fadeImagePath;
    private static String playerInfoPrefix;
    public static boolean hasPointer;
    private static int layerY1;
    public static int secondsLeft;
    private static String unusedPrefix;
    public static Wrapper wrapper;
    private static String altCloudPath;
    public static boolean touchMoved;
    /**
     * Time of the last press or key down; canTap and the idle check in run() measure from it.
     */
    private static long lastInputTime;
    private static int baseLayerY;
    public static boolean pointerHeld;
    public static Image[] altFrameImages;
    private static Image cloudImage;
    private static String playerInfoSuffixA;
    private static int[] cloudY;
    /**
     * Animation frame per touch slot; the value numbers[9] marks an idle slot, any other value is
     * the current frame index into digitImages.
     */
    private int[] touchTimers;
    private static int overlayX;
    private static int baseOffset;
    /**
     * Set by onKeyDown and cleared by onKeyUp or resetFlags, so it reflects whether each key slot
     * is currently held.
     */
    public static boolean[] keyPressed;
    private static String imagePrefixA;
    public static int pressY;
    private static Image fadeImage;
    public static Image extraImage;
    private static int touchIndex;
    private static int[] keyXs;
    /**
     * Main screen updated and drawn every frame; onKeyDown forwards keys to it when no overlay is
     * open.
     */
    public static BattleScreen activeScreen;
    /**
     * Holds the background fill colour passed to setColor in drawScene, taken per layout from
     * TransitionTable.layoutColors.
     */
    private static int barHeight;
    public static int pointerX;
    private static String numbersSource;
    private static String cloudPath;
    public static boolean paused;
    private static int layerY4;
    public static GameScreen gameScreen;
    public static int pressX;
    private static int layerY5;
    public static ChoiceDialog choiceDialog;
    /**
     * Set in the constructor, so anything created later in construction can already reach the
     * instance through this field.
     */
    public static MainCanvas instance;
    public static FrameRenderer frameRenderer;
    public static int shakeTicks;
    private static String playerInfoSuffixB;
    private static String recordKeyName;
    public static int centerY;
    private static long lastSlowTime;
    private static String menuTextB;
    /**
     * Ring buffer of recent pointer positions written by onPointerMove at touchIndex.
     */
    private static Vec2[] touchPoints;
    private static Image overlayImage;

    static {
        // Must run first because numbersSource, which initNumbers parses, is one of the decoded
        // strings.
        initDecodedStrings();
        // Every statement below indexes numbers, so the table has to exist before them.
        initNumbers();
noPointer = numbers[2] != 0;
musicOn = numbers[0] != 0;
nokiaMode = numbers[0] != 0;
shaking = numbers[2] != 0;
hasPointer = numbers[2] != 0;
// All three key arrays share the length numbers[27]; clearFlags and resetFlags loop to the same
// bound, and every key slot index used in the key handlers must stay below it.
keyAllowed = new boolean[(numbers[27])];
keyDown = new boolean[(numbers[27])];
keyPressed = new boolean[(numbers[27])];
// Sized numbers[18]; onPointerMove wraps touchIndex after it passes numbers[13], which keeps
// writes inside the array only while numbers[13] is below numbers[18].
touchPoints = new Vec2[(numbers[18])];
menuList = new MenuList();
new SynchronizedVector();
touchIndex = numbers[2];
frameImages = new Image[(numbers[1])];
layoutId = numbers[9];
lastInputTime = 0;
new SynchronizedVector();
soundOn = numbers[2] != 0;
    }

    private int[] touchYs;

    /**
     * Builds the canvas: hooks it to GameCanvas.instance, measures the screen, derives pointer and
     * size flags, and loads the images the draw code relies on. It must run before initScreens and
     * any call that reads MainCanvas.instance or the touch arrays.
     */
    public MainCanvas() {
        this.drawer = new ScaledGraphics();
        // Full-screen mode is set before the size is read, so getColumns and getRows report the
        // full-screen area.
        GameCanvas.instance.setFullScreenMode(numbers[0] != 0);
        GameCanvas.instance.setListener(this);
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        // centerX and centerY divide the screen size by numbers[1]; initScreens recomputes them in
        // the same way.
        centerX = screenWidth / numbers[1];
        centerY = screenHeight / numbers[1];
        final String property;
        // touchStyle takes the bit of numbers[0] when the system property exists and starts with
        // propertyPrefix, otherwise the bit of numbers[2]; a missing property counts as no match.
        MainCanvas.touchStyle = (((property = System.getProperty(MainCanvas.propertyKey)) != null && property.indexOf(MainCanvas.propertyPrefix) == 0) ? ((numbers[0] & 1) != 0) : ((numbers[2] & 1) != 0));
        // The large and small pointer flags are only ever set here and only on devices reporting
        // pointer events; they are never cleared, so both can be true at once if the width
        // thresholds overlap.
        if (GameCanvas.instance.hasPointerEvents()) {
            MainCanvas.hasPointer = (numbers[0] != 0);
            if (MainCanvas.screenWidth >= numbers[3]) {
                MainCanvas.hasPointerLarge = (numbers[0] != 0);
            }
            if (MainCanvas.screenWidth < numbers[4]) {
                MainCanvas.hasPointerSmall = (numbers[0] != 0);
            }
        }
        dialogScreen = new TextPanel();
        // Short screens get a narrower frame edge and a different battle offset; the limit is
        // inclusive, so a height equal to numbers[5] takes this branch.
        if (MainCanvas.screenHeight <= numbers[5]) {
            FrameRenderer.edgeWidth = numbers[6];
            BattleScreen.offsetY = numbers[7];
        }
        wrapper = new Wrapper();
        // Assigned before FrameRenderer and the screens are created, so code they run can already
        // use MainCanvas.instance.
        MainCanvas.instance = this;
        System.gc();
        frameRenderer = new FrameRenderer();
        if (!MainCanvas.noPointer) {
            // The digit grid is loaded once; a second construction reuses it. Each file name is
            // digitImagePrefix followed by the slot number, the frame number and imageSuffix, and
            // any image that fails to load stays null.
            if (digitImages == null) {
                digitImages = new Image[(numbers[1])][(numbers[8])];
                for (int n = numbers[2]; n < (numbers[1]); ++n) {
                    for (int n2 = numbers[2]; n2 < (numbers[8]); ++n2) {
                        MainCanvas.digitImages[n][n2] = loadImage(new StringBuilder(MainCanvas.digitImagePrefix).append(n).append(n2).append(MainCanvas.imageSuffix).toString());
                    }
                }
            }
            this.touchXs = new int[(numbers[1])];
            this.touchYs = new int[(numbers[1])];
            this.touchTimers = new int[(numbers[1])];
            // Both touch slots start idle, so queueKey can claim either of them.
            this.touchTimers[numbers[2]] = (this.touchTimers[numbers[0]] = numbers[9]);
        }
        // Allocates the queueTouch arrays; queueTouch must not run with noPointer false before
        // this, or it would index null arrays.
        initAnimFrames();
        StringConstants.init(numbers[2]);
        TileMap2.loadImages();
        MainCanvas.fadeImage = loadImage(MainCanvas.fadeImagePath);
        // With a pointer, the frame images are loaded and the first one's size becomes fontWidth
        // and fontHeight.
        if (MainCanvas.hasPointer) {
            for (int i = numbers[2]; i < (numbers[1]); ++i) {
                MainCanvas.frameImages[i] = loadImage(new StringBuilder(MainCanvas.frameImagePrefix).append(i).append(MainCanvas.imageSuffix).toString());
            }
            fontWidth = ScaledGraphics.getImageWidth(MainCanvas.frameImages[numbers[2]]);
            MainCanvas.fontHeight = ScaledGraphics.getImageHeight(MainCanvas.frameImages[numbers[2]]);
            ScaledGraphics.getImageWidth(MainCanvas.frameImages[numbers[0]]);
            ScaledGraphics.getImageHeight(MainCanvas.frameImages[numbers[0]]);
        }
        else if (RMS.readInt(MainCanvas.recordKeyName) == numbers[0]) {
            MainCanvas.noPointer = (numbers[0] != 0);
        }
        ImageFrameCache.loadSheets();
        if (GameCanvas.instance.hasPointerEvents()) {
            new SynchronizedVector();
        }
        // Runs after the images and sheets above are loaded, so the battle layout is computed
        // against the final screen size.
        BattleScreen.updateLayout();
        MainCanvas.listScreen = new ListScreen();
    }

    /**
     * Creates the game screens and the two input dialogs; the onEvent cases that read singleChoice
     * or choiceDialog need this to have run. The screen size is measured again because it may
     * differ from the one read in the constructor.
     */
    public static void initScreens() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.screenWidth = GameCanvas.instance.getColumns();
        MainCanvas.screenHeight = GameCanvas.instance.getRows();
        MainCanvas.centerX = MainCanvas.screenWidth / numbers[1];
        MainCanvas.centerY = MainCanvas.screenHeight / numbers[1];
        MainCanvas.gameScreen = new GameScreen();
        MainCanvas.levelSelect = new LevelSelectScreen2();
        new LevelMenu();
        MainCanvas.singleChoice = new SingleChoiceDialog();
        MainCanvas.choiceDialog = new ChoiceDialog();
        // Settings are refreshed last, after every screen exists.
        Config.refreshSettings();
    }

    /**
     * Counts shakeTicks down by numbers[0] per call while shaking and ends the shake once the
     * count drops below zero; with a step of 1 and shakeTicks at 3, the values run 2, 1, 0, -1 and
     * shaking clears on the fourth call.
     */
    public static void tickShake() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (MainCanvas.shaking && (MainCanvas.shakeTicks -= numbers[0]) < 0) {
            MainCanvas.shaking = (numbers[2] != 0);
        }
    }

    /**
     * Starts run() on a new thread; each call starts another loop thread, and all of them share
     * the same static state.
     */
    public final void startGameThread() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        new Thread(this).start();
    }

    /**
     * Claims a free slot to hold keyCode and x: the numbers[2] slot is tried first, then the
     * numbers[0] slot. It returns false when no pointer is in use or when the chosen slot is busy,
     * and true once the slot is marked taken by storing numbers[2].
     */
    public static boolean queueTouch(final int keyCode, final int x) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (MainCanvas.noPointer) {
            return (numbers[2]) != 0;
        }
        int slot = (MainCanvas.keyUsed[numbers[2]] == numbers[9]) ? numbers[2] : numbers[0];
        if (MainCanvas.keyUsed[slot] != numbers[9]) {
            return (numbers[2]) != 0;
        }
        MainCanvas.keyUsed[slot] = numbers[2];
        MainCanvas.keyCodes[slot] = keyCode;
        MainCanvas.keyXs[slot] = x;
        return (numbers[0]) != 0;
    }

    /**
     * Starts a touch animation at (x, y): a kind equal to numbers[0] uses the numbers[2] slot, any
     * other kind uses the numbers[0] slot. A request is dropped, returning false, while that
     * slot's animation is still running; updateTouchAnim frees the slot when the animation ends.
     */
    public final boolean queueKey(final int kind, final int x, final int y) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (MainCanvas.noPointer) {
            return (numbers[2]) != 0;
        }
        final int slot = (kind == numbers[0]) ? numbers[2] : numbers[0];
        if (this.touchTimers[slot] != numbers[9]) {
            return (numbers[2]) != 0;
        }
        this.touchTimers[slot] = numbers[2];
        this.touchXs[slot] = x;
        this.touchYs[slot] = y;
        return (numbers[0]) != 0;
    }

    @Override
    public final void onEvent(int type, final Object obj) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        switch (type) {
            // The only case that ends in break rather than return, so the Constants action checks
            // after the switch also run for this type.
            case 1700: {
                PacketSender.getInstance().sendShortStringExtra((short)numbers[12], MainCanvas.singleChoice.option.getText(), World.requestTag);
                clearInputFields();
                break;
            }
            case 1608: {
                // Same request as the case for 16081 except for the trailing byte flag, numbers[2]
                // here and numbers[0] there.
                PacketSender.getInstance().sendStringPairByte(MainCanvas.choiceDialog.optionA.getText(), MainCanvas.choiceDialog.optionB.getText(), (byte)numbers[2]);
                clearInputFields();
                return;
            }
            // Two type codes open the same new LevelScreen.
            case 9996: {
                new LevelScreen().onShow();
                return;
            }
            case 10792: {
                new LevelScreen().onShow();
                return;
            }
            // Replaces the menu list with two fixed items whose actions are numbers[56] and
            // numbers[57].
            case 13000712: {
                final SynchronizedVector items = new SynchronizedVector();
                items.addElement(new MenuItem(MainCanvas.menuTextA, MainCanvas.instance, numbers[56], null));
                items.addElement(new MenuItem(MainCanvas.menuTextB, MainCanvas.instance, numbers[57], null));
                MainCanvas.menuList.setItems(items);
                return;
            }
            case 13000713: {
                return;
            }
            case 13000714: {
                return;
            }
            case 16081: {
                PacketSender.getInstance().sendStringPairByte(MainCanvas.choiceDialog.optionA.getText(), MainCanvas.choiceDialog.optionB.getText(), (byte)numbers[0]);
                clearInputFields();
                return;
            }
            case 8880: {
                clearInputFields();
                MainCanvas.listScreen.onShow();
                return;
            }
            case 88810: {
                // obj must be an Integer index; the overlay closes before the request is sent.
                final int intValue = (Integer)obj;
                clearInputFields();
                PacketSender.getInstance().sendIndexRequest(intValue);
                return;
            }
            case 88811: {
                clearInputFields();
                PacketSender.getInstance().sendSimpleRequest();
                return;
            }
            case 88812: {
                final Actor actor = (Actor)obj;
                clearInputFields();
                PacketSender.getInstance().sendActorAction(actor.aggression);
                return;
            }
            case 88813: {
                clearInputFields();
                PacketSender.getInstance().sendPlayerList((Piece[])obj);
                return;
            }
            case 88814: {
                final Piece[] array = (Piece[])obj;
                clearInputFields();
                PacketSender.getInstance().sendPlayerArray(array);
                return;
            }
            // Opens the URL given in obj and closes the overlay.
            case 8881: {
                GameUtil.openUrl((String)obj);
                MainCanvas.currentScreen = null;
                return;
            }
            // getInstance is called for its side effect of creating the World before the static
            // reload.
            case 88815: {
                World.getInstance();
                World.reload();
                return;
            }
            case 88816: {
                PacketSender.getInstance().sendStringPair(MainCanvas.choiceDialog.optionA.getText(), MainCanvas.choiceDialog.optionB.getText());
                clearInputFields();
                return;
            }
            // When the local player has no stats, numbers[2] is sent in place of the player id
            // together with the menu selection.
            case 88817: {
                if (Actor.getLocalPlayer().stats != null) {
                    PacketSender.getInstance().sendByteAndInts((byte)numbers[2], Actor.getLocalPlayer().stats.info.playerId, MainCanvas.menuList.selectedIndex, numbers[2]);
                    return;
                }
                PacketSender.getInstance().sendByteAndInts((byte)numbers[2], numbers[2], MainCanvas.menuList.selectedIndex, numbers[2]);
                return;
            }
            case 88818: {
                final short shortValue = (Short)obj;
                PacketSender.getInstance().sendShortText(shortValue, MainCanvas.singleChoice.option.getText());
                clearInputFields();
                return;
            }
            case 88819: {
                final short shortValue2 = (Short)obj;
                PacketSender.getInstance().sendShortValue(shortValue2);
                World.getInstance().refresh();
                return;
            }
            // obj is a String array. Short arrays send the selection directly; longer ones rebuild
            // the menu with one item per entry from offset numbers[0] on, each carrying the
            // current selectedIndex boxed as its argument, so a later choice can report both
            // indexes.
            case 88820: {
                final String[] array2 = (String[])obj;
                if (Actor.getLocalPlayer().stats == null) {
                    return;
                }
                final Integer n = new Integer(MainCanvas.menuList.selectedIndex);
                if (array2.length <= numbers[0]) {
                    SpeechBubble.create("", numbers[0], Actor.getLocalPlayer().stats);
                    PacketSender.getInstance().sendByteAndInts((byte)numbers[2], Actor.getLocalPlayer().stats.info.playerId, n.intValue(), numbers[2]);
                    return;
                }
                final SynchronizedVector items = new SynchronizedVector();
                for (int i = numbers[2]; i < array2.length - numbers[0]; ++i) {
                    items.addElement(new MenuItem(array2[i + numbers[0]], MainCanvas.instance, numbers[59], n));
                }
                MainCanvas.menuList.setItems(items);
                MainCanvas.menuList.resetSelection();
                return;
            }
            // obj is the index chosen from the submenu built above; it is sent along with the
            // menu's own selectedIndex.
            case 88821: {
                final int intValue2 = (Integer)obj;
                SpeechBubble.create("", numbers[0], Actor.getLocalPlayer().stats);
                PacketSender.getInstance().sendByteAndInts((byte)numbers[2], Actor.getLocalPlayer().stats.info.playerId, intValue2, MainCanvas.menuList.selectedIndex);
                return;
            }
            case 88822: {
                SpeechBubble.create("", numbers[0], Actor.getLocalPlayer().stats);
                PacketSender.getInstance().sendByteAndInts((byte)numbers[2], Actor.getLocalPlayer().stats.info.playerId, MainCanvas.menuList.selectedIndex, numbers[2]);
                return;
            }
            // Both this case and the one for 8885 end the MIDlet; the other also calls
            // System.exit.
            case 8898: {
                GameMidlet.instance.notifyDestroyed();
                return;
            }
            case 8899: {
                AppController.stopWorker();
                return;
            }
            // The cases from 88823 to 88828 each show one fixed StringConstants text in an OK
            // dialog.
            case 88823: {
                showMessage(StringConstants.infoText);
                return;
            }
            case 88824: {
                showMessage(StringConstants.hintText);
                return;
            }
            case 88825: {
                showMessage(StringConstants.warningText);
                return;
            }
            case 88826: {
                showMessage(StringConstants.errorText);
                return;
            }
            case 88827: {
                showMessage(StringConstants.noticeText);
                return;
            }
            case 88828: {
                showMessage(StringConstants.reminderText);
                return;
            }
            // Empty input is ignored and the dialog stays open; otherwise the text is sent with
            // the Integer from obj and a wait message replaces the dialog.
            case 88829: {
                final String text;
                if ((text = MainCanvas.singleChoice.option.getText()).equals("")) {
                    return;
                }
                PacketSender.getInstance().sendStringInt(text, ((Integer)obj).intValue());
                showInfo(StringConstants.waitText);
                return;
            }
            case 8882: {
                MainCanvas.currentScreen = null;
                return;
            }
            case 88830: {
                final int intValue3 = (Integer)obj;
                clearInputFields();
                PacketSender.getInstance().sendValueRequest(intValue3);
                return;
            }
            case 88831: {
                final int intValue4 = (Integer)obj;
                clearInputFields();
                PacketSender.getInstance().sendValueCancel(intValue4);
                return;
            }
            // Empty input breaks out of the switch, so the Constants checks below still run, after
            // the overlay has been closed.
            case 88832: {
                final String text2 = MainCanvas.singleChoice.option.getText();
                clearInputFields();
                if (text2.equals("")) {
                    break;
                }
                PacketSender.getInstance().sendTextInput(text2);
                return;
            }
            // The amount must parse, be non-negative and not exceed the player's itemCount;
            // out-of-range values show a ticker message, and text that fails to parse is dropped
            // without any message.
            case 88833: {
                final String text3 = MainCanvas.singleChoice.option.getText();
                clearInputFields();
                if (text3.equals("")) {
                    break;
                }
                try {
                    final int int1 = Integer.parseInt(text3);
                    if (Actor.getLocalPlayer().itemCount < int1 || int1 < 0) {
                        MessageTicker.enqueue(StringConstants.invalidAmountText, numbers[31], BitmapFont.fontCaption);
                        return;
                    }
                    PacketSender.getInstance().sendItemAmount(int1);
                    return;
                }
                catch (Exception ex) {
                    return;
                }
            }
            // Only a value above zero is sent; zero, negatives and text that fails to parse are
            // dropped silently.
            case 88834: {
                final String text4 = MainCanvas.singleChoice.option.getText();
                clearInputFields();
                if (text4.equals("")) {
                    break;
                }
                try {
                    final int int2;
                    if ((int2 = Integer.parseInt(text4)) <= 0) {
                        return;
                    }
                    PacketSender.getInstance().sendPositiveAmount(int2);
                    return;
                }
                catch (Exception ex2) {
                    return;
                }
            }
            // obj is a String index into the player's groundItems; a count that fails to parse
            // stays 0, so it falls through to the invalid-count message.
            case 88835: {
                final int int3 = Integer.parseInt((String)obj);
                int int4 = 0;
                try { int4 = Integer.parseInt(MainCanvas.singleChoice.option.getText()); } catch (Exception e1) {}
                MainCanvas.currentScreen = null;
                // The bound is strict on both sides: with a stack of 5, counts 1 to 4 are sent,
                // while 0 and 5 show invalidCountText.
                if (int4 > 0 && int4 < Actor.getLocalPlayer().groundItems[int3].count) {
                    PacketSender.getInstance().sendItemCount(int3, int4);
                    return;
                }
                showMessage(StringConstants.invalidCountText);
                return;
            }
            // Opens the single-field input limited to numbers[21] characters, with a submit item
            // whose action is numbers[60]; clearInputFields later restores the limit to
            // numbers[51].
            case 88836: {
                MainCanvas.singleChoice.option.setMaxLength(numbers[21]);
                MainCanvas.singleChoice.show(StringConstants.enterValueText, new MenuItem(StringConstants.submitText, MainCanvas.instance, numbers[60], null), numbers[0]);
                return;
            }
            case 88837: {
                final String text5 = MainCanvas.singleChoice.option.getText();
                clearInputFields();
                try {
                    // Surrounding spaces are trimmed before parsing; a failed parse sends nothing
                    // and shows nothing.
                    PacketSender.getInstance().sendTrimmedNumber(Integer.parseInt(text5.trim()));
                }
                catch (Exception ex3) {}
                return;
            }
            // obj is the numeric text passed as the confirm argument by the dialog that the 88839
            // case opens.
            case 888391: {
                try {
                    clearInputFields();
                    final int int5 = Integer.parseInt((String)obj);
                    PacketSender.getInstance().sendConfirmedNumber(int5);
                    return;
                }
                catch (Exception ex4) {
                    return;
                }
            }
            // Both fields are trimmed and must each have at least numbers[21] characters, parse as
            // integers and reach numbers[61]; each failure shows its own message.
            case 88838: {
                String text6 = MainCanvas.choiceDialog.optionA.getText().trim();
                String text7 = MainCanvas.choiceDialog.optionB.getText().trim();
                clearInputFields();
                if (text6.length() >= numbers[21] && text7.length() >= numbers[21]) {
                    try {
                        final int int6 = Integer.parseInt(text6);
                        final int int7 = Integer.parseInt(text7);
                        if (int6 < numbers[61] || int7 < numbers[61]) {
                            showMessage(StringConstants.valueTooLowText);
                        }
                        else {
                            PacketSender.getInstance().sendIntPair(int6, int7);
                        }
                    }
                    catch (Exception ex5) {
                        showMessage(StringConstants.invalidNumberText);
                    }
                    return;
                }
                showMessage(StringConstants.inputTooShortText);
                return;
            }
            // The text is parsed only to check it; the original text, not the parsed number,
            // becomes the confirm argument of a second dialog.
            case 88839: {
                final String text8 = MainCanvas.singleChoice.option.getText();
                clearInputFields();
                try {
                    Integer.parseInt(text8);
                    showChoice(StringConstants.confirmNumberText, numbers[62], text8, numbers[52], null);
                    return;
                }
                catch (Exception ex6) {
                    MessageTicker.enqueue(StringConstants.notANumberText, numbers[31], BitmapFont.fontCaption);
                    return;
                }
            }
            // Same as the 88818 case except for the request: the short from obj is sent with the
            // field text through sendShortString.
            case 888181: {
                final short shortValue2 = (Short)obj;
                PacketSender.getInstance().sendShortString(shortValue2, MainCanvas.singleChoice.option.getText());
                clearInputFields();
                return;
            }
            case 88840: {
                final Actor actor2 = (Actor)obj;
                clearInputFields();
                PacketSender.getInstance().sendActorAccept(actor2.aggression);
                return;
            }
            // The input must have at least numbers[21] characters and parse as an integer; the
            // empty-string test only matters when numbers[21] is not positive.
            case 888361: {
                final String text9 = MainCanvas.singleChoice.option.getText();
                clearInputFields();
                if (text9.length() >= numbers[21] && !text9.equals("")) {
                    try {
                        final int int8 = Integer.parseInt(text9);
                        PacketSender.getInstance().sendCodeNumber(int8);
                        return;
                    }
                    catch (Exception ex7) {
                        showMessage(StringConstants.invalidNumberText);
                        return;
                    }
                }
                showMessage(StringConstants.inputTooShortText);
                return;
            }
            case 88841: {
                final Actor actor3 = (Actor)obj;
                clearInputFields();
                PacketSender.getInstance().sendActorDecline(actor3.aggression);
                return;
            }
            case 88842: {
                PacketSender.getInstance().sendCloseRequest();
                return;
            }
            case 88843: {
                final String text10 = MainCanvas.singleChoice.option.getText();
                clearInputFields();
                if (text10.equals("")) {
                    showMessage(StringConstants.emptyInputText);
                    return;
                }
                PacketSender.getInstance().sendNameInput(text10);
                return;
            }
            // obj is a SynchronizedVector whose element numbers[2] is read twice, once cast to
            // Short and once to String.
            case 8883: {
                final short shortValue3 = (Short)((SynchronizedVector)obj).elementAt(numbers[2]);
                GameUtil.sendReport((String) ((SynchronizedVector)obj).elementAt(numbers[2]), shortValue3);
                MainCanvas.currentScreen = null;
                return;
            }
            case 8884: {
                clearInputFields();
                MainCanvas.levelSelect.onShow();
                return;
            }
            case 8885: {
                GameMidlet.instance.notifyDestroyed();
                System.exit(numbers[9]);
                return;
            }
            // Asks for confirmation; accepting raises action numbers[58], cancelling raises
            // numbers[52].
            case 8886: {
                showTwoOptions(StringConstants.confirmPromptText, new MenuItem(StringConstants.acceptText, MainCanvas.instance, numbers[58], null), new MenuItem(StringConstants.cancelText, MainCanvas.instance, numbers[52], null));
                return;
            }
            case 8887: {
                clearInputFields();
                final int intValue5 = (Integer)obj;
                PacketSender.getInstance().sendMenuChoice(intValue5);
                return;
            }
            case 8888: {
                final int intValue6 = (Integer)obj;
                PacketSender.getInstance().sendMenuConfirm(intValue6);
                clearInputFields();
                return;
            }
            case 8889: {
                final String s = (String)obj;
                clearInputFields();
                PacketSender.getInstance().sendTextChoice(s);
                return;
            }
            case 8890: {
                clearInputFields();
                PacketSender.getInstance().sendOptionIndex((Integer)obj);
                return;
            }
            // Sends option numbers[2] and closes the overlay without calling clearInputFields, so
            // the field length limits are left unchanged.
            case 8891: {
                PacketSender.getInstance().sendOptionIndex(numbers[2]);
                MainCanvas.currentScreen = null;
                return;
            }
            case 2042001: {
                GameLauncher.instance.sendNotice();
                return;
            }
            // Closes any overlay, rebuilds every screen through initScreens, then shows the
            // GameCanvas2 instance.
            case 2042002: {
                MainCanvas.currentScreen = null;
                initScreens();
                GameCanvas2.getInstance().onShow();
                GameCanvas2.getInstance();
                return;
            }
            case 2024: {
                GameLauncher.instance.sendStats();
                return;
            }
        }
        // These action codes are tested with if instead of case labels, so they are reached for
        // any type the switch does not match and after cases that break.
        if (type == Constants.actionB) {
            clearInputFields();
            Constants.runActionB();
        }
        else if (type == Constants.actionC) {
            clearInputFields();
            Constants.runActionC();
        }
        else if (type == Constants.actionD) {
            clearInputFields();
            Constants.runActionD();
        }
        else if (type == Constants.actionE) {
            MainCanvas.currentScreen = null;
            GameLauncher.primaryUrl = null;
            GameLauncher.restart();
        }
    }

    /**
     * Draws each running touch animation at its stored position, using the slot's timer as the
     * frame index; a slot is skipped when its point lies outside the world view checked by
     * isInsideField.
     */
    public final void drawEffects(final ScaledGraphics scaledGraphics) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (!MainCanvas.noPointer) {
            for (int i = numbers[2]; i < (numbers[1]); ++i) {
                if (this.touchTimers[i] != numbers[9] && isInsideField(this.touchXs[i], this.touchYs[i])) {
                    scaledGraphics.drawImage(MainCanvas.digitImages[i][this.touchTimers[i]], this.touchXs[i], this.touchYs[i], numbers[13]);
                }
            }
        }
    }

    /**
     * Hit test in world coordinates: the camera offset is added to the pointer and compared with
     * inclusive edges. With pointerX 10 and cameraX 200 the world x is 210, which is inside a
     * rectangle at x 200 with width 20. It returns false unless the pointer is down or held.
     */
    public static boolean isInsideRect(final int x, final int y, final int width, final int height) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        final int pointerWorldX = MainCanvas.pointerX + World.cameraX;
        final int pointerWorldY = World.cameraY + MainCanvas.pointerY;
        if (!MainCanvas.pointerDown && !MainCanvas.pointerHeld) {
            return (numbers[2]) != 0;
        }
        if (pointerWorldX >= x && pointerWorldX <= x + width && pointerWorldY >= y && pointerWorldY <= y + height) {
            return (numbers[0]) != 0;
        }
        return (numbers[2]) != 0;
    }

    /**
     * Like isInsideRect but offset by the scroll controller: curY is added to the x coordinate and
     * curX to the y coordinate.
     */
    public static boolean isInsideSprite(final int x, final int y, final int width, final int height, final ScrollController scrollController) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        final int pointerListX = MainCanvas.pointerX + scrollController.curY;
        final int pointerListY = scrollController.curX + MainCanvas.pointerY;
        if (!MainCanvas.pointerDown && !MainCanvas.pointerHeld) {
            return (numbers[2]) != 0;
        }
        if (pointerListX >= x && pointerListX <= x + width && pointerListY >= y && pointerListY <= y + height) {
            return (numbers[0]) != 0;
        }
        return (numbers[2]) != 0;
    }

    /**
     * Shows the text with a confirm item carrying confirmArg on action numbers[54] and a cancel
     * item on numbers[52]; the middle slot of the dialog stays empty.
     */
    public final void showDialog(final String confirmLabel, final String cancelLabel, final String confirmArg, final String text) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.dialogScreen.setLabels(text, new MenuItem(confirmLabel, this, numbers[54], confirmArg), null, new MenuItem(cancelLabel, this, numbers[52], null));
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
    }

    /**
     * Packs each group of four characters of numbersSource into one int, high byte first: the
     * characters 0, 0, 1, 2 give 0x0102, which is 258. Leftover characters after the last full
     * group are ignored, and only the low byte of each character survives where they overlap.
     */
    private static void initNumbers() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        final String numbersSource = MainCanvas.numbersSource;
        final int n = numbersSource.length() / 4;
        MainCanvas.numbers = new int[n];
        for (int i = 0; i < n; ++i) {
            MainCanvas.numbers[i] = (numbersSource.charAt(i * 4) << 24 | numbersSource.charAt(i * 4 + 1) << 16 | numbersSource.charAt(i * 4 + 2) << 8 | numbersSource.charAt(i * 4 + 3));
        }
    }

    public static void showHome() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        showInfo(StringConstants.waitText);
    }

    /**
     * Hit test in screen coordinates with inclusive edges, ignoring the camera; false while the
     * pointer is neither down nor held.
     */
    public static boolean isPointerInside(final int x, final int y, final int width, final int height) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (!MainCanvas.pointerDown && !MainCanvas.pointerHeld) {
            return (numbers[2]) != 0;
        }
        if (MainCanvas.pointerX >= x && MainCanvas.pointerX <= x + width && MainCanvas.pointerY >= y && MainCanvas.pointerY <= y + height) {
            return (numbers[0]) != 0;
        }
        return (numbers[2]) != 0;
    }

    /**
     * Shows text with a single OK item in the middle slot whose action is numbers[52].
     */
    public static void showMessage(final String text) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.dialogScreen.setLabels(text, null, new MenuItem(StringConstants.okText, MainCanvas.instance, numbers[52], null), null);
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
    }

    /**
     * True once at least 800 ms have passed since the last press or key down: input at t=1000
     * gives false at t=1500 and true at t=1800.
     */
    public static boolean canTap() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (System.currentTimeMillis() - MainCanvas.lastInputTime >= 800L) {
            return (numbers[0]) != 0;
        }
        return (numbers[2]) != 0;
    }

    /**
     * Paints the backdrop. The checks run in order: flat layout, the numbers[0] and numbers[1]
     * image modes, and shaking each give a plain fill, as does having no background images;
     * otherwise one of three layout families tiles its parallax layers.
     */
    public static void drawScene(final ScaledGraphics scaledGraphics) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (Config.flatLayout) {
            scaledGraphics.setColor(numbers[2]);
            scaledGraphics.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        if (Config.imageMode == numbers[0] || Config.imageMode == numbers[1]) {
            scaledGraphics.setColor(numbers[2]);
            scaledGraphics.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        // While shaking, the fill switches between colour numbers[16] and numbers[2] depending on
        // frameCounter modulo numbers[14], which makes the screen flash.
        if (MainCanvas.shaking) {
            if (MainCanvas.frameCounter % numbers[14] > numbers[15]) {
                scaledGraphics.setColor(numbers[16]);
            }
            else {
                scaledGraphics.setColor(numbers[2]);
            }
            scaledGraphics.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        if (!MainCanvas.useBackgrounds || MainCanvas.noPointer || MainCanvas.backgroundImages == null) {
            scaledGraphics.setColor(MainCanvas.barHeight);
            scaledGraphics.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
            return;
        }
        // Only the band above baseLayerY is filled, since the layers drawn below cover the rest of
        // the view.
        scaledGraphics.setColor(MainCanvas.barHeight);
        scaledGraphics.fillRect(numbers[2], numbers[2], World.viewWidth, MainCanvas.baseLayerY);
        if (MainCanvas.layoutId >= 0 && MainCanvas.layoutId <= numbers[0]) {
            if (MainCanvas.backgroundImages[numbers[2]] != null) {
                // The first tile starts at minus the camera offset shifted and wrapped by the tile
                // width, so a strip always covers x 0. With a shift of 1 and a width of 24, a
                // cameraX of 100 gives 50 % 24 = 2, so tiles sit at -2, 22, 46 and on up to the
                // view width.
                for (int i = -((World.cameraX >> numbers[0]) % numbers[17]); i < World.viewWidth; i += 24) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[2]], i, MainCanvas.baseOffset, numbers[2]);
                }
            }
            if (MainCanvas.backgroundImages[numbers[0]] != null) {
                for (int j = -((World.cameraX >> numbers[1]) % numbers[17]); j < World.viewWidth; j += 24) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[0]], j, MainCanvas.layerY1, numbers[2]);
                }
            }
            if (MainCanvas.backgroundImages[numbers[13]] != null) {
                for (int k = -((World.cameraX >> numbers[18]) % numbers[19]); k < World.viewWidth; k += 64) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[13]], k, MainCanvas.layerY5, numbers[2]);
                }
            }
            if (MainCanvas.overlayImage != null) {
                scaledGraphics.drawImage(MainCanvas.overlayImage, MainCanvas.overlayX, MainCanvas.overlayY, numbers[13]);
            }
            // This family always draws numbers[1] clouds, while the next family loops over
            // offsetZ.length; setLayout resizes offsetZ for layout numbers[1], which falls in the
            // second family.
            if (MainCanvas.cloudImage != null) {
                for (int l = numbers[2]; l < (numbers[1]); ++l) {
                    scaledGraphics.drawImage(MainCanvas.cloudImage, MainCanvas.offsetZ[l], MainCanvas.cloudY[l], numbers[13]);
                }
            }
            if (MainCanvas.backgroundImages[numbers[1]] != null) {
                for (int n4 = -((World.cameraX >> numbers[13]) % numbers[20]); n4 < World.viewWidth; n4 += 192) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[1]], n4, MainCanvas.layerY4, numbers[2]);
                }
                return;
            }
        }
        else if (MainCanvas.layoutId >= numbers[1] && MainCanvas.layoutId <= numbers[21]) {
            if (MainCanvas.overlayImage != null) {
                scaledGraphics.drawImage(MainCanvas.overlayImage, MainCanvas.overlayX, MainCanvas.overlayY, numbers[13]);
            }
            if (MainCanvas.cloudImage != null) {
                for (int n6 = numbers[2]; n6 < MainCanvas.offsetZ.length; ++n6) {
                    scaledGraphics.drawImage(MainCanvas.cloudImage, MainCanvas.offsetZ[n6], MainCanvas.cloudY[n6], numbers[13]);
                }
            }
            if (MainCanvas.layoutId != numbers[1]) {
                if (MainCanvas.backgroundImages[numbers[13]] != null) {
                    // Tiles layer numbers[13] with its own shift and image width; a shift of 2
                    // with a width of 64 and cameraX 300 gives 75 % 64 = 11, so the first tile is
                    // at -11.
                    for (int n7 = -((World.cameraX >> MainCanvas.layerShift[numbers[13]]) % MainCanvas.hintX[numbers[13]]); n7 < World.viewWidth; n7 += MainCanvas.hintX[numbers[13]]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[13]], n7, MainCanvas.layerY5, numbers[2]);
                    }
                }
                if (MainCanvas.backgroundImages[numbers[1]] != null) {
                    for (int n9 = -((World.cameraX >> MainCanvas.layerShift[numbers[1]]) % MainCanvas.hintX[numbers[1]]); n9 < World.viewWidth; n9 += MainCanvas.hintX[numbers[1]]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[1]], n9, MainCanvas.layerY4, numbers[2]);
                    }
                }
                if (MainCanvas.backgroundImages[numbers[0]] != null) {
                    for (int n11 = -((World.cameraX >> MainCanvas.layerShift[numbers[0]]) % MainCanvas.hintX[numbers[0]]); n11 < World.viewWidth; n11 += MainCanvas.hintX[numbers[0]]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[0]], n11, MainCanvas.layerY3, numbers[2]);
                    }
                }
                if (MainCanvas.backgroundImages[numbers[2]] != null) {
                    for (int n13 = -((World.cameraX >> MainCanvas.layerShift[numbers[2]]) % MainCanvas.hintX[numbers[2]]); n13 < World.viewWidth; n13 += MainCanvas.hintX[numbers[2]]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[2]], n13, MainCanvas.bottomLayerY, numbers[2]);
                    }
                    return;
                }
            }
        }
        else if (MainCanvas.layoutId >= numbers[15] && MainCanvas.layoutId <= numbers[22]) {
            scaledGraphics.setColor(MainCanvas.barHeight);
            scaledGraphics.fillRect(numbers[2], numbers[2], World.viewWidth, World.viewHeight);
            if (MainCanvas.layoutId != numbers[23] && MainCanvas.backgroundImages[numbers[13]] != null) {
                for (int n15 = -((World.cameraX >> MainCanvas.layerShift[numbers[13]]) % MainCanvas.hintX[numbers[13]]); n15 < World.viewWidth; n15 += MainCanvas.hintX[numbers[13]]) {
                    if (MainCanvas.layoutId != numbers[24] && MainCanvas.layoutId != numbers[25]) {
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[13]], n15, MainCanvas.layerY5, numbers[2]);
                    }
                    else {
                        // In layouts numbers[24] and numbers[25] this layer sits on the bottom
                        // edge of the view instead of at layerY5.
                        scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[13]], n15, World.viewHeight - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[13]]), numbers[2]);
                    }
                }
            }
            if (MainCanvas.layoutId != numbers[23] && MainCanvas.layoutId != numbers[24] && MainCanvas.layoutId != numbers[25] && MainCanvas.backgroundImages[numbers[1]] != null) {
                // For this cameraOffset value a single copy is drawn at x equal to viewWidth
                // instead of a tiled strip.
                if (TileMap2.cameraOffset == numbers[26]) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[1]], World.viewWidth, MainCanvas.layerY4, numbers[2]);
                }
                else {
                    for (int n17 = -((World.cameraX >> MainCanvas.layerShift[numbers[1]]) % MainCanvas.hintX[numbers[1]]); n17 < World.viewWidth; n17 += MainCanvas.hintX[numbers[1]]) {
                        if (MainCanvas.layoutId == numbers[27]) {
                            scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[1]], n17, MainCanvas.layerY4 + numbers[25], numbers[2]);
                        }
                        else {
                            scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[1]], n17, MainCanvas.layerY4, numbers[2]);
                        }
                    }
                }
            }
            if (MainCanvas.layoutId != numbers[24] && MainCanvas.layoutId != numbers[25] && MainCanvas.backgroundImages[numbers[0]] != null && TileMap2.cameraOffset != numbers[28]) {
                for (int n19 = -((World.cameraX >> MainCanvas.layerShift[numbers[0]]) % MainCanvas.hintX[numbers[0]]); n19 < World.viewWidth; n19 += MainCanvas.hintX[numbers[0]]) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[0]], n19, MainCanvas.layerY3, numbers[2]);
                }
            }
            // For two cameraOffset values a band of colour numbers[30] is filled from numbers[31]
            // below bottomLayerY down, before the bottom layer is drawn over it.
            if (TileMap2.cameraOffset == numbers[26] || TileMap2.cameraOffset == numbers[29]) {
                scaledGraphics.setColor(numbers[30]);
                scaledGraphics.fillRect(numbers[2], MainCanvas.bottomLayerY + numbers[31], World.viewWidth, World.viewHeight);
            }
            if (MainCanvas.backgroundImages[numbers[2]] != null) {
                for (int n21 = -((World.cameraX >> MainCanvas.layerShift[numbers[2]]) % MainCanvas.hintX[numbers[2]]); n21 < World.viewWidth; n21 += MainCanvas.hintX[numbers[2]]) {
                    scaledGraphics.drawImage(MainCanvas.backgroundImages[numbers[2]], n21, MainCanvas.bottomLayerY, numbers[2]);
                }
            }
            if (MainCanvas.cloudImage != null) {
                // In layouts numbers[32] and numbers[6] the clouds are drawn numbers[33] pixels
                // higher than their stored positions.
                if (MainCanvas.layoutId == numbers[32] || MainCanvas.layoutId == numbers[6]) {
                    for (int n23 = numbers[2]; n23 < (numbers[1]); ++n23) {
                        scaledGraphics.drawImage(MainCanvas.cloudImage, MainCanvas.offsetZ[n23], MainCanvas.cloudY[n23] - numbers[33], numbers[13]);
                    }
                }
                else {
                    for (int n24 = numbers[2]; n24 < (numbers[1]); ++n24) {
                        scaledGraphics.drawImage(MainCanvas.cloudImage, MainCanvas.offsetZ[n24], MainCanvas.cloudY[n24], numbers[13]);
                    }
                }
            }
        }
    }

    /**
     * Resets the dialog timer and shows text with a single close item whose action is numbers[53].
     */
    public static void showNotice(final String text) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.dialogScreen.timer = numbers[2];
        MainCanvas.dialogScreen.setLabels(text, null, new MenuItem(StringConstants.closeText, MainCanvas.instance, numbers[53], null), null);
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
    }

    @Override
    public final void run() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        try {
            Thread.sleep(10L);
        }
        catch (InterruptedException ex) {}
        MainCanvas.running = (numbers[0]) != 0;
        while (MainCanvas.running) {
            try {
                final long currentTimeMillis;
                // The !frameTick test makes the pulse last exactly one pass: after a true pass the
                // next pass is forced false, even if 780 ms have passed again. With a tick at t=0
                // and 35 ms frames, later passes stay false until one starts at t=780 or later.
                if ((currentTimeMillis = System.currentTimeMillis()) - MainCanvas.lastFrameTime >= 780L && !MainCanvas.frameTick) {
                    MainCanvas.lastFrameTime = currentTimeMillis;
                    MainCanvas.frameTick = (numbers[0] != 0);
                }
                else {
                    MainCanvas.frameTick = (numbers[2] != 0);
                }
                if (currentTimeMillis - MainCanvas.lastSlowTime >= 7800L && !MainCanvas.slowTick) {
                    MainCanvas.lastSlowTime = currentTimeMillis;
                    MainCanvas.slowTick = (numbers[0] != 0);
                }
                else {
                    MainCanvas.slowTick = (numbers[2] != 0);
                }
                if (MainCanvas.shakeTimer > 0) {
                    MainCanvas.shakeTimer -= numbers[0];
                }
                // BattleScreen.mode counts up by numbers[0] each frame and goes back to numbers[2]
                // once it reaches numbers[10].
                if ((BattleScreen.mode += numbers[0]) >= numbers[10]) {
                    BattleScreen.mode = numbers[2];
                }
                // Each time frameCounter wraps, the game is ended if the game screen is active and
                // no press or key has arrived for more than 20 seconds.
                if ((MainCanvas.frameCounter += numbers[0]) > numbers[11]) {
                    if (System.currentTimeMillis() - MainCanvas.lastInputTime > 20000L && MainCanvas.activeScreen == MainCanvas.gameScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    MainCanvas.frameCounter = numbers[2];
                }
                // An open overlay takes the update instead of the menu list; the menu only scrolls
                // and takes input while there is no overlay.
                if (MainCanvas.activeScreen != null) {
                    if (MainCanvas.currentScreen != null) {
                        MainCanvas.currentScreen.update();
                    }
                    else if (MainCanvas.menuList.active) {
                        MainCanvas.menuList.updateScroll();
                        MainCanvas.menuList.updateInput();
                    }
                    // onHide runs on the active screen each unpaused frame, while handleInput runs
                    // every frame even when paused.
                    if (!MainCanvas.paused) {
                        MainCanvas.activeScreen.onHide();
                    }
                    MainCanvas.activeScreen.handleInput();
                }
                final long currentTimeMillis2 = System.currentTimeMillis();
                // A single timed event: once the clock passes GlobalState.lastTimestamp the flag
                // is cleared before the event runs, so an event that throws is not retried, and a
                // level of zero or below fires nothing.
                if (GlobalState.enabled && currentTimeMillis2 > GlobalState.lastTimestamp) {
                    GlobalState.enabled = (numbers[2] != 0);
                    try {
                        if (GlobalState.level > 0) {
                            World.getInstance().onEvent(GlobalState.level, null);
                        }
                    }
                    catch (Exception ex2) {}
                }
                // Subtitle.timeLeft falls by numbers[0] per frame, and the subtitle is reset on
                // the frame it reaches exactly zero.
                if (Subtitle.timeLeft > 0 && (Subtitle.timeLeft -= numbers[0]) == 0) {
                    Subtitle.reset();
                }
                // Set by resume, so a reset runs on the game thread and not on the thread that
                // called resume.
                if (this.pendingReset) {
                    resetGame();
                }
                SystemMonitor.checkTimeout();
                SessionGuard.poll();
                Constants.tick();
                // Counts secondsLeft down once per 1000 ms and starts the worker when it hits
                // zero. lastSecondTime keeps its old value while the countdown is idle, so the
                // first decrement after secondsLeft is set can come at once.
                if (MainCanvas.secondsLeft > 0 && (MainCanvas.currentSecondTime = System.currentTimeMillis()) - MainCanvas.lastSecondTime >= 1000L) {
                    MainCanvas.lastSecondTime = MainCanvas.currentSecondTime;
                    if ((MainCanvas.secondsLeft -= numbers[0]) == 0) {
                        AppController.startWorker();
                    }
                }
                // serviceRepaints waits until paint has returned, so drawing for this frame
                // finishes before the next update begins on this thread.
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                // The frame is padded up to Config.frameDelay, or 35 ms when that is not positive:
                // a 12 ms frame sleeps 23 ms, and a 50 ms frame sleeps only 1 ms.
                final long frameDelay = (Config.frameDelay > 0) ? Config.frameDelay : 35L;
                final long sleepTime = (elapsed < frameDelay) ? (frameDelay - elapsed) : 1L;
                try {
                    if (elapsed < frameDelay) {
                        Thread.sleep(sleepTime);
                    }
                    else {
                        Thread.sleep(1L);
                    }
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
     * Shows text with the given item in the middle slot and no side items.
     */
    public static void showDialogWith(final String text, final MenuItem menuItem) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.dialogScreen.setLabels(text, null, menuItem, null);
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
    }

    @Override
	protected final void onPointerRelease(final int pointerX, final int pointerY) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.pointerDown = (numbers[2] != 0);
        MainCanvas.pointerHeld = (numbers[0] != 0);
        BattleScreen.direction = numbers[9];
        MainCanvas.pointerX = pointerX;
        MainCanvas.pointerY = pointerY;
    }

    /**
     * Moves each cloud right by numbers[0] on frames where frameCounter is divisible by (i +
     * numbers[1]) << numbers[13], so clouds with higher indexes move less often. A cloud that
     * passes the right edge by more than its width shifted right by numbers[0] re-enters the same
     * distance past the left edge.
     */
    public static void updateClouds() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (!MainCanvas.noPointer && MainCanvas.cloudImage != null) {
            for (int i = numbers[2]; i < MainCanvas.offsetZ.length; ++i) {
                // Addition binds tighter than the shift, so the divisor is (i + numbers[1])
                // shifted left by numbers[13].
                if (MainCanvas.frameCounter % (i + numbers[1] << numbers[13]) == 0) {
                    MainCanvas.offsetZ[i] += numbers[0];
                    if (MainCanvas.offsetZ[i] > World.viewWidth + (ScaledGraphics.getImageWidth(MainCanvas.cloudImage) >> numbers[0])) {
                        MainCanvas.offsetZ[i] = -(ScaledGraphics.getImageWidth(MainCanvas.cloudImage) >> numbers[0]);
                    }
                }
            }
        }
    }

    /**
     * Decodes a byte array whose last two bytes hold a 16-bit check. The body bytes are unmixed
     * with an index-based XOR and a lookup table, a hash of the result (h = h * 31 + b, kept to 16
     * bits) must equal the stored check, and the bytes are then read as UTF-8. A hash mismatch or
     * an encoding error returns "".
     */
    private static String decodeString(final byte[] array) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)((array[i] & 0xFF ^ (i * 13 & 0xFF) ^ (array3[(i * 7 + 3 & 0xF)] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        if (n2 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Decodes every string field once during static initialization; numbersSource must be among
     * them because initNumbers runs right after this.
     */
    private static void initDecodedStrings() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.propertyKey = decodeString(new byte[]{});
        MainCanvas.propertyPrefix = decodeString(new byte[]{});
        MainCanvas.digitImagePrefix = decodeString(new byte[]{});
        MainCanvas.imageSuffix = decodeString(new byte[]{});
        MainCanvas.fadeImagePath = decodeString(new byte[]{});
        MainCanvas.frameImagePrefix = decodeString(new byte[]{});
        final byte[] array = new byte[12];
        array[0] = -114;
        array[1] = 51;
        array[2] = 10;
        array[3] = 1;
        array[4] = -118;
        array[5] = -72;
        array[6] = -6;
        array[7] = 108;
        array[8] = 14;
        array[9] = -122;
        array[11] = -12;
        // recordKeyName is the RMS record the constructor reads when the device reports no
        // pointer.
        MainCanvas.recordKeyName = decodeString(array);
        MainCanvas.playerInfoPrefix = decodeString(new byte[]{});
        MainCanvas.playerInfoSuffixA = decodeString(new byte[]{});
        MainCanvas.playerInfoSuffixB = decodeString(new byte[]{});
        MainCanvas.backgroundPrefix = decodeString(new byte[]{});
        MainCanvas.backgroundPathA = decodeString(new byte[]{});
        MainCanvas.backgroundPathB = decodeString(new byte[]{});
        MainCanvas.cloudPath = decodeString(new byte[]{});
        MainCanvas.overlayPath = decodeString(new byte[]{});
        MainCanvas.altCloudPath = decodeString(new byte[]{});
        MainCanvas.altOverlayPath = decodeString(new byte[]{});
        MainCanvas.specialPath = decodeString(new byte[]{});
        MainCanvas.secondsPrefix = decodeString(new byte[]{});
        MainCanvas.unusedPrefix = decodeString(new byte[]{});
        MainCanvas.imagePrefixA = decodeString(new byte[]{});
        MainCanvas.imagePrefixB = decodeString(new byte[]{});
        MainCanvas.spritePrefix = decodeString(new byte[]{});
        MainCanvas.menuTextA = decodeString(new byte[]{});
        MainCanvas.menuTextB = decodeString(new byte[]{});
        MainCanvas.numbersSource = decodeString(new byte[]{});
    }

    /**
     * Drops the layer, cloud and overlay images; drawScene then uses its plain fill and
     * updateClouds does nothing until setLayout loads them again.
     */
    public static void releaseImages() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.backgroundImages = null;
        MainCanvas.cloudImage = null;
        MainCanvas.overlayImage = null;
    }

    /**
     * Sets the current layout and derives everything drawScene needs for it: per-layer shifts,
     * layer images and widths, the y position of each layer, and the overlay and cloud positions.
     * Must be called again whenever the layout, the view size or Config.flatLayout changes.
     */
    public static void setLayout(final int layoutId) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        // n shifts the second layer, n3 the third, n2 the fourth
        int n3;
        int n2;
        int n = n2 = (n3 = numbers[2]);
        MainCanvas.layoutId = layoutId;
        // Per-layout adjustments used when stacking layers further down; layouts not listed keep
        // all three at numbers[2].
        switch (layoutId) {
            case 4: {
                n = numbers[34];
                n3 = numbers[21];
                break;
            }
            case 6: {
                n = numbers[25];
                break;
            }
            case 9: {
                n = numbers[22];
                n3 = numbers[14];
                n2 = numbers[21];
                break;
            }
            case 13: {
                n = numbers[10];
                break;
            }
        }
        // Layouts 5 and 10 give all four layers the same shift so they scroll together, while the
        // other listed layouts get a different shift per layer. Layouts missing from both lists
        // keep whatever layerShift was set before.
        switch (layoutId) {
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
                MainCanvas.layerShift = new int[(numbers[18])];
                MainCanvas.layerShift[numbers[2]] = numbers[0];
                MainCanvas.layerShift[numbers[0]] = numbers[1];
                MainCanvas.layerShift[numbers[1]] = numbers[13];
                MainCanvas.layerShift[numbers[13]] = numbers[18];
                break;
            }
            case 5:
            case 10: {
                MainCanvas.layerShift = new int[(numbers[18])];
                MainCanvas.layerShift[numbers[2]] = numbers[0];
                MainCanvas.layerShift[numbers[0]] = numbers[0];
                MainCanvas.layerShift[numbers[1]] = numbers[0];
                MainCanvas.layerShift[numbers[13]] = numbers[0];
                break;
            }
        }
        // A flat layout drops every image and puts all layers at the bottom of the view. hintX is
        // left all zeros, which drawScene never reads because its flat check returns first.
        if (Config.flatLayout) {
            MainCanvas.barHeight = numbers[2];
            MainCanvas.backgroundImages = null;
            hintX = new int[numbers[18]];
            MainCanvas.cloudImage = null;
            MainCanvas.overlayImage = null;
            MainCanvas.useBackgrounds = (numbers[2] != 0);
            MainCanvas.bottomLayerY = World.viewHeight;
            MainCanvas.baseLayerY = World.viewHeight;
            MainCanvas.layerY1 = World.viewHeight;
            MainCanvas.layerY4 = World.viewHeight;
            MainCanvas.layerY5 = World.viewHeight;
            MainCanvas.layerY3 = World.viewHeight;
            MainCanvas.baseOffset = World.viewHeight;
            MainCanvas.overlayX = numbers[13] * World.viewWidth / numbers[18];
            MainCanvas.overlayY = MainCanvas.baseLayerY / numbers[13];
            final int[] offsetZ = new int[(numbers[1])];
            offsetZ[numbers[2]] = World.viewWidth / numbers[13];
            offsetZ[numbers[0]] = numbers[1] * World.viewWidth / numbers[13];
            MainCanvas.offsetZ = offsetZ;
            final int[] cloudY = new int[(numbers[1])];
            cloudY[numbers[2]] = MainCanvas.baseLayerY / numbers[1] - numbers[23];
            cloudY[numbers[0]] = MainCanvas.baseLayerY / numbers[1] + numbers[23];
            MainCanvas.cloudY = cloudY;
            return;
        }
        // layoutId indexes the colour table directly, so it must lie within
        // TransitionTable.layoutColors.
        MainCanvas.barHeight = TransitionTable.layoutColors[MainCanvas.layoutId];
        try {
            if (!MainCanvas.noPointer) {
                MainCanvas.backgroundImages = new Image[(numbers[18])];
                hintX = new int[numbers[18]];
                // Each layer image is named backgroundPrefix + layer + variant + imageSuffix, and
                // layers whose variant is numbers[9] are skipped. A layer that fails to load keeps
                // a null image and a width of 0, and drawScene tests the image for null before
                // tiling.
                for (int i = numbers[2]; i < (numbers[18]); ++i) {
                    try {
                        if (TransitionTable.layerVariants[MainCanvas.layoutId][i] != numbers[9]) {
                            MainCanvas.backgroundImages[i] = loadImage(new StringBuilder(MainCanvas.backgroundPrefix).append(i).append(TransitionTable.layerVariants[MainCanvas.layoutId][i]).append(MainCanvas.imageSuffix).toString());
                        }
                    }
                    catch (Exception ex) {}
                    if (MainCanvas.backgroundImages[i] != null) {
                        hintX[i] = ScaledGraphics.getImageWidth(MainCanvas.backgroundImages[i]);
                    }
                }
                // Some layouts swap in fixed images for certain layers after the loop and update
                // the matching widths.
                if (MainCanvas.layoutId == numbers[14]) {
                    MainCanvas.backgroundImages[numbers[0]] = loadImage(MainCanvas.backgroundPathA);
                    MainCanvas.backgroundImages[numbers[1]] = loadImage(MainCanvas.backgroundPathA);
                    hintX[numbers[0]] = ScaledGraphics.getImageWidth(MainCanvas.backgroundImages[numbers[0]]);
                    hintX[numbers[1]] = ScaledGraphics.getImageWidth(MainCanvas.backgroundImages[numbers[1]]);
                }
                if (MainCanvas.layoutId == numbers[25]) {
                    MainCanvas.backgroundImages[numbers[13]] = loadImage(MainCanvas.backgroundPathB);
                    hintX[numbers[13]] = ScaledGraphics.getImageWidth(MainCanvas.backgroundImages[numbers[13]]);
                }
                // Layouts numbers[27], numbers[6] and numbers[22] place the two bottom layers from
                // the screen height; without a pointer, numbers[27] and numbers[22] lift them by
                // an extra offset, and numbers[6] has no non-pointer case.
                if (MainCanvas.layoutId == numbers[27]) {
                    if (MainCanvas.hasPointer) {
                        MainCanvas.bottomLayerY = MainCanvas.screenHeight - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[2]]);
                        MainCanvas.layerY3 = MainCanvas.bottomLayerY - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[0]]);
                    }
                    else {
                        MainCanvas.bottomLayerY = MainCanvas.screenHeight - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[2]]) - numbers[26];
                        MainCanvas.layerY3 = MainCanvas.bottomLayerY - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[0]]);
                    }
                }
                if (MainCanvas.layoutId == numbers[6]) {
                    if (MainCanvas.hasPointer) {
                        MainCanvas.bottomLayerY = MainCanvas.screenHeight - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[2]]);
                        MainCanvas.layerY3 = MainCanvas.bottomLayerY - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[0]]) + numbers[12];
                    }
                }
                if (MainCanvas.layoutId == numbers[22]) {
                    if (MainCanvas.hasPointer) {
                        MainCanvas.bottomLayerY = MainCanvas.screenHeight - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[2]]);
                        MainCanvas.layerY3 = MainCanvas.bottomLayerY - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[0]]) + numbers[12];
                    }
                    else {
                        MainCanvas.bottomLayerY = MainCanvas.screenHeight - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[2]]) - numbers[35];
                        MainCanvas.layerY3 = MainCanvas.bottomLayerY - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[0]]) + numbers[12];
                    }
                }
            }
            // Clouds and overlay exist only in the low layouts and layout numbers[1], except that
            // the checks further down load clouds for a few more layouts.
            if (MainCanvas.layoutId >= 0 && MainCanvas.layoutId <= numbers[0]) {
                MainCanvas.cloudImage = loadImage(MainCanvas.cloudPath);
                MainCanvas.overlayImage = loadImage(MainCanvas.overlayPath);
            }
            else {
                MainCanvas.cloudImage = null;
                MainCanvas.overlayImage = null;
            }
            if (MainCanvas.layoutId == numbers[1]) {
                MainCanvas.cloudImage = loadImage(MainCanvas.altCloudPath);
                MainCanvas.overlayImage = loadImage(MainCanvas.altOverlayPath);
            }
            if (MainCanvas.layoutId == numbers[15] || MainCanvas.layoutId == numbers[24] || MainCanvas.layoutId == numbers[25]) {
                if (TileMap2.cameraOffset == numbers[31]) {
                    MainCanvas.cloudImage = null;
                }
                else {
                    MainCanvas.cloudImage = loadImage(MainCanvas.cloudPath);
                }
            }
            if (layoutId == numbers[32] || layoutId == numbers[6]) {
                MainCanvas.cloudImage = loadImage(MainCanvas.specialPath);
            }
        }
        catch (Exception ex2) {}
        MainCanvas.useBackgrounds = (numbers[2] != 0);
        if (!MainCanvas.noPointer) {
            MainCanvas.useBackgrounds = (numbers[0] != 0);
            // When the three bottom layers all exist, baseLayerY sits above their combined height,
            // lowered by numbers[24].
            if (MainCanvas.backgroundImages[numbers[2]] != null && MainCanvas.backgroundImages[numbers[0]] != null && MainCanvas.backgroundImages[numbers[1]] != null) {
                MainCanvas.baseLayerY = World.viewHeight - (ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[2]]) + ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[0]]) + ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[1]])) + numbers[24];
            }
            // Layers stack upward from the bottom of the view: with a view 320 high and layers 40,
            // 30 and 50 high, baseOffset is 280, layerY1 250 and layerY4 200.
            if (MainCanvas.backgroundImages[numbers[2]] != null) {
                MainCanvas.baseOffset = World.viewHeight - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[2]]);
            }
            if (MainCanvas.backgroundImages[numbers[0]] != null) {
                MainCanvas.layerY1 = MainCanvas.baseOffset - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[0]]);
            }
            if (MainCanvas.backgroundImages[numbers[1]] != null) {
                MainCanvas.layerY4 = MainCanvas.layerY1 - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[1]]);
            }
            if (MainCanvas.backgroundImages[numbers[13]] != null) {
                MainCanvas.layerY5 = MainCanvas.layerY1 - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[13]]) - numbers[14];
            }
            // This range uses its own stack: bottom layer, then layer numbers[0] adjusted by n,
            // then layer numbers[13] adjusted by n2, with layer numbers[1] placed above layerY3
            // and adjusted by n3.
            if (MainCanvas.layoutId >= numbers[1] && MainCanvas.layoutId <= numbers[32]) {
                MainCanvas.bottomLayerY = World.viewHeight - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[2]]);
                int bottomLayerY = MainCanvas.bottomLayerY;
                if (MainCanvas.backgroundImages[numbers[0]] != null) {
                    bottomLayerY = bottomLayerY - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[0]]) + n;
                }
                MainCanvas.layerY3 = bottomLayerY;
                if (MainCanvas.backgroundImages[numbers[13]] != null) {
                    bottomLayerY = bottomLayerY - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[13]]) + n2;
                }
                MainCanvas.layerY5 = bottomLayerY;
                MainCanvas.baseLayerY = bottomLayerY;
                if (MainCanvas.backgroundImages[numbers[1]] != null) {
                    MainCanvas.layerY4 = MainCanvas.layerY3 - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[1]]) + n3;
                }
                if (MainCanvas.layoutId == numbers[1]) {
                    MainCanvas.baseLayerY = MainCanvas.screenHeight;
                }
            }
        }
        // n5 is how far layerY3 (or layerY1 for other layouts) sits above the line numbers[1] *
        // viewHeight / numbers[13]; every layer is then moved down by it. With that line at 200
        // and the layer at 170, everything drops 30; a layer already below the line gives a
        // negative n5, which is clamped to numbers[2].
        int n5;
        if (MainCanvas.layoutId >= numbers[1] && MainCanvas.layoutId <= numbers[25]) {
            n5 = numbers[1] * World.viewHeight / numbers[13] - MainCanvas.layerY3;
        }
        else {
            n5 = numbers[1] * World.viewHeight / numbers[13] - MainCanvas.layerY1;
        }
        if (n5 < 0) {
            n5 = numbers[2];
        }
        if (TileMap2.cameraOffset == numbers[36] && TileMap2.cameraOffset == numbers[37]) {
            MainCanvas.bottomLayerY += n5;
        }
        if (MainCanvas.layoutId >= numbers[1] && MainCanvas.layoutId <= numbers[21]) {
            MainCanvas.layerY3 += n5;
        }
        MainCanvas.baseLayerY += n5;
        MainCanvas.baseOffset += n5;
        MainCanvas.layerY1 += n5;
        MainCanvas.layerY4 += n5;
        MainCanvas.layerY5 += n5;
        // The overlay and two clouds are placed relative to the view width and to baseLayerY, so
        // they move with the layers.
        MainCanvas.overlayX = numbers[13] * World.viewWidth / numbers[18];
        MainCanvas.overlayY = MainCanvas.baseLayerY / numbers[13];
        MainCanvas.offsetZ = new int[(numbers[1])];
        MainCanvas.cloudY = new int[(numbers[1])];
        MainCanvas.offsetZ[numbers[2]] = World.viewWidth / numbers[13];
        MainCanvas.cloudY[numbers[2]] = MainCanvas.baseLayerY / numbers[1] - numbers[23];
        MainCanvas.offsetZ[numbers[0]] = numbers[1] * World.viewWidth / numbers[13];
        MainCanvas.cloudY[numbers[0]] = MainCanvas.baseLayerY / numbers[1] + numbers[23];
        // Layout numbers[1] gets numbers[8] clouds instead; the arrays are replaced, so anything
        // looping over offsetZ.length sees the new count.
        if (MainCanvas.layoutId == numbers[1]) {
            MainCanvas.overlayY = MainCanvas.baseLayerY / numbers[8];
            MainCanvas.offsetZ = new int[(numbers[8])];
            MainCanvas.cloudY = new int[(numbers[8])];
            MainCanvas.offsetZ[numbers[2]] = World.viewWidth / numbers[13];
            MainCanvas.cloudY[numbers[2]] = MainCanvas.baseLayerY / numbers[13] - numbers[38];
            MainCanvas.offsetZ[numbers[0]] = numbers[13] * World.viewWidth / numbers[18];
            MainCanvas.cloudY[numbers[0]] = MainCanvas.baseLayerY / numbers[13] + numbers[25];
            MainCanvas.offsetZ[numbers[1]] = World.viewWidth / numbers[13] - numbers[6];
            MainCanvas.cloudY[numbers[1]] = MainCanvas.baseLayerY / numbers[13] + numbers[25];
            MainCanvas.offsetZ[numbers[13]] = World.viewWidth / numbers[6];
            MainCanvas.cloudY[numbers[13]] = MainCanvas.baseLayerY / numbers[1] + numbers[25];
            MainCanvas.offsetZ[numbers[18]] = numbers[1] * World.viewWidth / numbers[13] + numbers[39];
            MainCanvas.cloudY[numbers[18]] = MainCanvas.baseLayerY / numbers[13] + numbers[25];
        }
        if (!MainCanvas.noPointer) {
            // Layout numbers[23] pins the two bottom layers to a fixed distance above
            // World.groundY, overriding the stacking above.
            if (MainCanvas.layoutId == numbers[23]) {
                MainCanvas.bottomLayerY = MainCanvas.layerY3 = World.groundY - numbers[40];
            }
            if (MainCanvas.layoutId == numbers[14] && MainCanvas.backgroundImages[numbers[13]] != null) {
                MainCanvas.layerY5 = MainCanvas.layerY4 - ScaledGraphics.getImageHeight(MainCanvas.backgroundImages[numbers[13]]);
            }
            if (MainCanvas.layoutId == numbers[24] || MainCanvas.layoutId == numbers[25]) {
                MainCanvas.layerY5 = numbers[2];
            }
        }
    }

    /**
     * Clears the pending flag first so run() does not reset again on the next frame, shows the
     * level select screen, and then clears world state and reloads the layout for TileMap2.stage.
     * An exception stops the remaining steps without any report.
     */
    public void resetGame() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        this.pendingReset = (numbers[2] != 0);
        MainCanvas.levelSelect.onShow();
        try {
            Actor.resetGlobals();
            World.loadLevelData();
            World.resetState();
            clearInputFields();
            Subtitle.reset();
            World.setActive((numbers[0]) != 0);
            World.cameraX = numbers[12];
            setLayout(TileMap2.stage);
            World.movingActors.removeAllElements();
            World.projectiles.removeAllElements();
            World.messages.removeAllElements();
            World.pendingOrders.removeAllElements();
            Actor.focusActor = null;
        }
        catch (Exception ex) {}
    }

    @Override
	protected final void paint(final Graphics graphics) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        try {
            // The ScaledGraphics wrapper is reused and pointed at each new Graphics object, since
            // the object may change between calls.
            this.drawer.graphics = graphics;
            if (MainCanvas.activeScreen != null && !MainCanvas.paused) {
                MainCanvas.activeScreen.draw(this.drawer);
                this.drawer.setClip(numbers[2], numbers[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
            }
            // Removes whatever translation the active screen left behind, so everything drawn
            // after this uses screen coordinates.
            this.drawer.translate(-this.drawer.getOffsetX(), -this.drawer.getOffsetY());
            this.drawer.setClip(numbers[2], numbers[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
            Subtitle.draw(this.drawer);
            if (MainCanvas.currentScreen != null) {
                MainCanvas.currentScreen.render(this.drawer);
            }
            else if (MainCanvas.menuList.active) {
                MainCanvas.menuList.paint(this.drawer);
            }
            TileMap2.render(this.drawer);
            if (MainCanvas.secondsLeft <= 0) {
                return;
            }
            FrameRenderer.drawPanel(numbers[46], MainCanvas.screenHeight - numbers[47], MainCanvas.screenWidth - numbers[10], numbers[48], this.drawer);
            // Draws a numbers[22] square frame cut from fadeImage, choosing the row from
            // frameCounter modulo numbers[13] shifted left by numbers[18], centred above the
            // seconds text.
            this.drawer.drawImage(MainCanvas.fadeImage, numbers[2], (MainCanvas.frameCounter % numbers[13] << numbers[18]), numbers[22], numbers[22], numbers[2], MainCanvas.centerX, MainCanvas.screenHeight - numbers[49], numbers[13]);
            BitmapFont.fontWide.drawText(this.drawer, new StringBuilder(MainCanvas.secondsPrefix).append(MainCanvas.secondsLeft).append("").toString(), MainCanvas.centerX, MainCanvas.screenHeight - numbers[50], numbers[1]);
        }
        catch (Exception ex) {}
    }

    /**
     * Loads the sprite images and allocates the queueTouch arrays with both slots marked free;
     * without a pointer the arrays stay null, and queueTouch returns early in that case.
     */
    private static void initAnimFrames() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (!MainCanvas.noPointer) {
            MainCanvas.spriteImages = new Image[(numbers[13])];
            for (int i = numbers[2]; i < (numbers[13]); ++i) {
                MainCanvas.spriteImages[i] = loadImage(new StringBuilder(MainCanvas.spritePrefix).append(i).append(MainCanvas.imageSuffix).toString());
            }
            MainCanvas.keyCodes = new int[(numbers[1])];
            MainCanvas.keyXs = new int[(numbers[1])];
            (MainCanvas.keyUsed = new int[(numbers[1])])[numbers[2]] = (MainCanvas.keyUsed[numbers[0]] = numbers[9]);
        }
    }

    /**
     * Draws at (x, y) the same cycling fadeImage frame as the countdown, its row chosen from
     * frameCounter.
     */
    public static void drawCursor(final int x, final int y, final ScaledGraphics scaledGraphics, final boolean b) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        final int frame = MainCanvas.frameCounter % numbers[13];
        scaledGraphics.drawImage(MainCanvas.fadeImage, numbers[2], (frame << numbers[18]), numbers[22], numbers[22], numbers[2], x, y, numbers[13]);
    }

    /**
     * A dialog with no items, its timer set to numbers[51] and the header shown; it can only close
     * through its timer or code that clears currentScreen.
     */
    public static void showPrompt(final String text) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.dialogScreen.timer = numbers[51];
        MainCanvas.dialogScreen.setLabels(text, null, null, null);
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
        MainCanvas.dialogScreen.showHeader = (numbers[0] != 0);
    }

    @Override
	protected final void onKeyUp(final int keyCode) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.lastKeyCode = numbers[2];
        switch (keyCode) {
            // Each pair of codes shares one slot, so screens reading the slot cannot tell which
            // code of the pair was used.
            case -6:
            case -21: {
                MainCanvas.keyPressed[numbers[25]] = (numbers[2] != 0);
                MainCanvas.keyDown[numbers[25]] = (numbers[0] != 0);
                break;
            }
            case -7:
            case -22: {
                MainCanvas.keyPressed[numbers[32]] = (numbers[2] != 0);
                MainCanvas.keyDown[numbers[32]] = (numbers[0] != 0);
                break;
            }
            case 10:
            case -5: {
                MainCanvas.keyPressed[numbers[8]] = (numbers[2] != 0);
                MainCanvas.keyDown[numbers[8]] = (numbers[0] != 0);
                break;
            }
            case -2:
            case -39: {
                MainCanvas.keyPressed[numbers[23]] = (numbers[2] != 0);
                break;
            }
            case -1:
            case -38: {
                MainCanvas.keyPressed[numbers[1]] = (numbers[2] != 0);
                break;
            }
            case -3: {
                MainCanvas.keyPressed[numbers[18]] = (numbers[2] != 0);
                break;
            }
            case -4: {
                MainCanvas.keyPressed[numbers[21]] = (numbers[2] != 0);
                break;
            }
            case 48: {
                MainCanvas.keyPressed[numbers[2]] = (numbers[2] != 0);
                MainCanvas.keyDown[numbers[2]] = (numbers[0] != 0);
                break;
            }
            case 49: {
                // Digit keys 1 to 6 and 8 release only on the world screen with musicOn set and
                // chat hidden; if that does not hold at release, the slot keeps its pressed state
                // until resetFlags clears it.
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible) {
                    MainCanvas.keyPressed[numbers[0]] = (numbers[2] != 0);
                    MainCanvas.keyDown[numbers[0]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 50: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible) {
                    MainCanvas.keyPressed[numbers[1]] = (numbers[2] != 0);
                    MainCanvas.keyDown[numbers[1]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 51: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible) {
                    MainCanvas.keyPressed[numbers[13]] = (numbers[2] != 0);
                    MainCanvas.keyDown[numbers[13]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 52: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible) {
                    MainCanvas.keyPressed[numbers[18]] = (numbers[2] != 0);
                    MainCanvas.keyDown[numbers[18]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 53: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible) {
                    // The digit 5 uses the same slot as the enter and -5 codes, and likewise 2, 4,
                    // 6 and 8 share slots with the matching direction codes.
                    MainCanvas.keyPressed[numbers[8]] = (numbers[2] != 0);
                    MainCanvas.keyDown[numbers[8]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 54: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible) {
                    MainCanvas.keyPressed[numbers[21]] = (numbers[2] != 0);
                    MainCanvas.keyDown[numbers[21]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 55: {
                MainCanvas.keyPressed[numbers[15]] = (numbers[2] != 0);
                MainCanvas.keyDown[numbers[15]] = (numbers[0] != 0);
                break;
            }
            case 56: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible) {
                    MainCanvas.keyPressed[numbers[23]] = (numbers[2] != 0);
                    MainCanvas.keyDown[numbers[23]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 57: {
                MainCanvas.keyPressed[numbers[34]] = (numbers[2] != 0);
                MainCanvas.keyDown[numbers[34]] = (numbers[0] != 0);
                break;
            }
            case 42: {
                MainCanvas.keyPressed[numbers[14]] = (numbers[2] != 0);
                MainCanvas.keyDown[numbers[14]] = (numbers[0] != 0);
                break;
            }
            case 35: {
                MainCanvas.keyPressed[numbers[24]] = (numbers[2] != 0);
                MainCanvas.keyDown[numbers[24]] = (numbers[0] != 0);
                break;
            }
        }
    }

    /**
     * Shows text with a close item whose action is numbers[52] and turns the dialog header on.
     */
    public static void showInfo(final String text) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.dialogScreen.setLabels(text, null, new MenuItem(StringConstants.closeText, MainCanvas.instance, numbers[52], null), null);
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
        MainCanvas.dialogScreen.showHeader = (numbers[0] != 0);
    }

    /**
     * Advances each running touch animation one frame and frees its slot once the frame count
     * reaches numbers[8], which keeps the frame inside digitImages. Slot 0 drifts left, the other
     * slot right, and both drift up.
     */
    public final void updateTouchAnim() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (!MainCanvas.noPointer) {
            for (int i = numbers[2]; i < (numbers[1]); ++i) {
                if (this.touchTimers[i] != numbers[9]) {
                    this.touchTimers[i] += numbers[0];
                    if (this.touchTimers[i] >= (numbers[8])) {
                        this.touchTimers[i] = numbers[9];
                    }
                    if (i == 0) {
                        this.touchXs[i] -= numbers[0];
                    }
                    else {
                        this.touchXs[i] += numbers[0];
                    }
                    this.touchYs[i] -= numbers[0];
                }
            }
        }
    }

    /**
     * True when (x, y) lies in the camera view in world coordinates, with numbers[46] extra rows
     * allowed below the bottom edge; the edges are inclusive.
     */
    public static boolean isInsideField(final int x, final int y) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (x < World.cameraX) {
            return (numbers[2]) != 0;
        }
        if (x > World.cameraX + World.viewWidth) {
            return (numbers[2]) != 0;
        }
        if (y < World.cameraY) {
            return (numbers[2]) != 0;
        }
        if (y <= World.cameraY + World.viewHeight + numbers[46]) {
            return (numbers[0]) != 0;
        }
        return (numbers[2]) != 0;
    }

    /**
     * Same as showPrompt, but with the wait text.
     */
    public static void clearInputFieldsNotice() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.dialogScreen.timer = numbers[51];
        MainCanvas.dialogScreen.setLabels(StringConstants.waitText, null, null, null);
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
        MainCanvas.dialogScreen.showHeader = (numbers[0] != 0);
    }

    /**
     * Same screen-space inclusive test as isPointerInside.
     */
    public static boolean isPointerInRect(final int x, final int y, final int width, final int height) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (!MainCanvas.pointerDown && !MainCanvas.pointerHeld) {
            return (numbers[2]) != 0;
        }
        if (MainCanvas.pointerX >= x && MainCanvas.pointerX <= x + width && MainCanvas.pointerY >= y && MainCanvas.pointerY <= y + height) {
            return (numbers[0]) != 0;
        }
        return (numbers[2]) != 0;
    }

    /**
     * Connects to an address built from playerInfoPrefix, the status text, ":" and the record key,
     * with one of two suffixes added, chosen by nokiaMode, only when touchStyle is set.
     */
    public static void reportPlayerInfo(final int n) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        String address = new StringBuilder(MainCanvas.playerInfoPrefix).append(GameMidlet.statusText).append(":").append(GameMidlet.recordKey).toString();
        if (MainCanvas.touchStyle) {
            if (!MainCanvas.nokiaMode) {
                address += MainCanvas.playerInfoSuffixA;
            }
            else {
                address += MainCanvas.playerInfoSuffixB;
            }
        }
        ServerConnection.getInstance().connect(address);
    }

    /**
     * Shows text with an OK item for the given action and a null argument, placed at an explicit
     * position near the bottom centre of the screen.
     */
    public static void showAction(final String text, final int action, final Object o) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.dialogScreen.setLabels(text, null, new MenuItem(StringConstants.okText, MainCanvas.instance, action, null, MainCanvas.screenWidth / numbers[1] - numbers[38], MainCanvas.screenHeight - numbers[40]), null);
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
    }

    @Override
	protected final void onPointerMove(final int pointerX, final int pointerY) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (TrigMath.abs(pointerX - MainCanvas.pressX) >= numbers[14] || TrigMath.abs(pointerY - MainCanvas.pressY) >= numbers[14]) {
            MainCanvas.touchMoved = (numbers[2] != 0);
        }
        MainCanvas.pointerX = pointerX;
        MainCanvas.pointerY = pointerY;
        // touchIndex wraps to numbers[2] after it goes past numbers[13], so slots from numbers[2]
        // to numbers[13] are reused in turn.
        if ((MainCanvas.touchIndex += numbers[0]) > numbers[13]) {
            MainCanvas.touchIndex = numbers[2];
        }
        MainCanvas.touchPoints[MainCanvas.touchIndex] = new Vec2(pointerX, pointerY);
    }

    /**
     * Builds the resource path from Config.imageMode: one of two prefixes, or by default the
     * ScaledGraphics.scale value put in front of the name. Any failure returns null, so callers
     * must handle a missing image.
     */
    public static Image loadImage(final String name) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        String path;
        if (Config.imageMode == numbers[1]) {
            path = MainCanvas.imagePrefixA.concat(String.valueOf(name));
        }
        else if (Config.imageMode == numbers[0]) {
            path = MainCanvas.imagePrefixB.concat(String.valueOf(name));
        }
        else {
            path = new StringBuilder("").append(ScaledGraphics.scale).append(name).toString();
        }
        Image image = null;
        try {
            image = Image.createImage(path);
        }
        catch (Exception ex) {}
        return image;
    }

    /**
     * Shows text with items in the left and right slots and an empty middle slot.
     */
    public static void showTwoOptions(final String text, final MenuItem menuItem, final MenuItem menuItem2) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.dialogScreen.setLabels(text, menuItem, null, menuItem2);
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
    }

    /**
     * Puts the input fields back to the length limit numbers[51] and closes the overlay. The null
     * checks allow calls before initScreens has created the dialogs.
     */
    public static void clearInputFields() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (MainCanvas.singleChoice != null) {
            MainCanvas.singleChoice.option.setMaxLength(numbers[51]);
        }
        if (MainCanvas.choiceDialog != null) {
            MainCanvas.choiceDialog.optionA.setMaxLength(numbers[51]);
            MainCanvas.choiceDialog.optionB.setMaxLength(numbers[51]);
        }
        MainCanvas.currentScreen = null;
    }

    /**
     * Packs id and name into a vector as the confirm argument on action numbers[55]; the cancel
     * item uses action numbers[52].
     */
    public final void showChoiceOptions(final String confirmLabel, final String cancelLabel, final short id, final String name, final String text) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        final SynchronizedVector items;
        (items = new SynchronizedVector()).addElement(id);
        items.addElement(name);
        MainCanvas.dialogScreen.setLabels(text, new MenuItem(confirmLabel, this, numbers[55], items), null, new MenuItem(cancelLabel, this, numbers[52], null));
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
    }

    /**
     * Creates the canvas on first use; the constructor also stores itself in instance. There is no
     * locking, so two threads calling at once could each build one.
     */
    public static MainCanvas getInstance() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        if (MainCanvas.instance == null) {
            MainCanvas.instance = new MainCanvas();
        }
        return MainCanvas.instance;
    }

    /**
     * Unpauses and asks run() to call resetGame on its next pass.
     */
    public final void resume() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.paused = (numbers[2] != 0);
        this.pendingReset = (numbers[0] != 0);
    }

    @Override
	protected final void onPress(final int x, final int y) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.pointerDown = (numbers[0] != 0);
        MainCanvas.touchMoved = (numbers[0] != 0);
        MainCanvas.lastInputTime = System.currentTimeMillis();
        MainCanvas.pressX = x;
        MainCanvas.pressY = y;
        MainCanvas.pointerX = x;
        MainCanvas.pointerY = y;
    }

    /**
     * Clears every keyAllowed slot and pointerHeld, which ends the hit tests matching a released
     * pointer.
     */
    public static void clearFlags() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        for (int i = numbers[2]; i < (numbers[27]); ++i) {
            MainCanvas.keyAllowed[i] = (numbers[2] != 0);
        }
        MainCanvas.pointerHeld = (numbers[2] != 0);
    }

    /**
     * Clears every keyPressed slot, including keys that are still physically held.
     */
    public static void resetFlags() {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        for (int i = numbers[2]; i < (numbers[27]); ++i) {
            MainCanvas.keyPressed[i] = (numbers[2] != 0);
        }
    }

    @Override
	protected final void onKeyDown(final int keyCode) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.lastInputTime = System.currentTimeMillis();
        // Only codes in the listed ranges and values are remembered in lastKeyCode; other keys
        // leave its previous value.
        if ((keyCode >= numbers[36] && keyCode <= numbers[41]) || (keyCode >= numbers[42] && keyCode <= numbers[43]) || keyCode == numbers[14] || keyCode == numbers[23] || keyCode == numbers[32] || keyCode == numbers[44]) {
            MainCanvas.lastKeyCode = keyCode;
        }
        if (MainCanvas.currentScreen != null) {
            MainCanvas.currentScreen.onKey(keyCode);
            MainCanvas.lastKeyCode = numbers[2];
            return;
        }
        MainCanvas.activeScreen.onTick(keyCode);
        switch (keyCode) {
            case -6:
            case -21: {
                MainCanvas.keyPressed[numbers[25]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[25]] = (numbers[0] != 0);
                break;
            }
            case -7:
            case -22: {
                MainCanvas.keyPressed[numbers[32]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[32]] = (numbers[0] != 0);
                break;
            }
            case 10:
            case -5: {
                // While chat is visible, the fire and enter keys reopen chat with its current text
                // and set no slot.
                if (ChatController.getInstance().visible) {
                    ChatController.getInstance().open(numbers[45], null, ChatController.getInstance().text);
                    return;
                }
                if (MainCanvas.activeScreen instanceof World) {
                    Actor.getLocalPlayer();
                }
                // With no active game, the fire key passes numbers[2] != 0 to
                // Config.setSoundEnabled before its slot is set.
                if (!World.hasActiveGame()) {
                    Config.setSoundEnabled(numbers[2] != 0);
                }
                MainCanvas.keyPressed[numbers[8]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[8]] = (numbers[0] != 0);
                break;
            }
            case -2:
            case -39: {
                if (MainCanvas.activeScreen instanceof World) {
                    Actor.getLocalPlayer();
                }
                MainCanvas.keyPressed[numbers[23]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[23]] = (numbers[0] != 0);
                break;
            }
            case -1:
            case -38: {
                if (MainCanvas.activeScreen instanceof World) {
                    Actor.getLocalPlayer();
                }
                MainCanvas.keyPressed[numbers[1]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[1]] = (numbers[0] != 0);
                break;
            }
            case -3: {
                if (MainCanvas.activeScreen instanceof World) {
                    Actor.getLocalPlayer();
                }
                MainCanvas.keyPressed[numbers[18]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[18]] = (numbers[0] != 0);
                break;
            }
            case -4: {
                if (MainCanvas.activeScreen instanceof World) {
                    Actor.getLocalPlayer();
                }
                MainCanvas.keyPressed[numbers[21]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[21]] = (numbers[0] != 0);
                break;
            }
            case 35: {
                MainCanvas.keyPressed[numbers[24]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[24]] = (numbers[0] != 0);
                break;
            }
            case 42: {
                MainCanvas.keyPressed[numbers[14]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[14]] = (numbers[0] != 0);
                break;
            }
            case 48: {
                MainCanvas.keyPressed[numbers[2]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[2]] = (numbers[0] != 0);
                break;
            }
            case 49: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible) {
                    MainCanvas.keyPressed[numbers[0]] = (numbers[0] != 0);
                    MainCanvas.keyAllowed[numbers[0]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 50: {
                // Digits 2, 4, 5, 6 and 8 also require World.cameraLocked to be false on press, a
                // check their release in onKeyUp does not make.
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible && !World.cameraLocked) {
                    MainCanvas.keyPressed[numbers[1]] = (numbers[0] != 0);
                    MainCanvas.keyAllowed[numbers[1]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 51: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible) {
                    MainCanvas.keyPressed[numbers[13]] = (numbers[0] != 0);
                    MainCanvas.keyAllowed[numbers[13]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 52: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible && !World.cameraLocked) {
                    MainCanvas.keyPressed[numbers[18]] = (numbers[0] != 0);
                    MainCanvas.keyAllowed[numbers[18]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 53: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible && !World.cameraLocked) {
                    MainCanvas.keyPressed[numbers[8]] = (numbers[0] != 0);
                    MainCanvas.keyAllowed[numbers[8]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 54: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible && !World.cameraLocked) {
                    MainCanvas.keyPressed[numbers[21]] = (numbers[0] != 0);
                    MainCanvas.keyAllowed[numbers[21]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 55: {
                MainCanvas.keyPressed[numbers[15]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[15]] = (numbers[0] != 0);
                break;
            }
            case 56: {
                if (MainCanvas.activeScreen == World.worldScreen && MainCanvas.musicOn && !ChatController.getInstance().visible && !World.cameraLocked) {
                    MainCanvas.keyPressed[numbers[23]] = (numbers[0] != 0);
                    MainCanvas.keyAllowed[numbers[23]] = (numbers[0] != 0);
                    break;
                }
                break;
            }
            case 57: {
                MainCanvas.keyPressed[numbers[34]] = (numbers[0] != 0);
                MainCanvas.keyAllowed[numbers[34]] = (numbers[0] != 0);
                break;
            }
        }
    }

    /**
     * Shows confirm and cancel items, each with its own action and argument, plus a blank-labelled
     * middle item that repeats the confirm action and argument.
     */
    public static void showChoice(final String text, final int confirmAction, final Object confirmArg, final int cancelAction, final Object cancelArg) {
        if (MainCanvas.sentinel != MainCanvas.sentinel) {
            int sentinel;
            MainCanvas.sentinel = (sentinel = MainCanvas.sentinel);
        }
        MainCanvas.unusedPrefix.concat(String.valueOf(cancelAction));
        MainCanvas.dialogScreen.setLabels(text, new MenuItem(StringConstants.confirmText, MainCanvas.instance, confirmAction, confirmArg), new MenuItem("", MainCanvas.instance, confirmAction, confirmArg), new MenuItem(StringConstants.cancelText, MainCanvas.instance, cancelAction, cancelArg));
        MainCanvas.currentScreen = MainCanvas.dialogScreen;
    }

    public static boolean applyEffects;
    public static boolean applyRegen;
    public static boolean confirmed;
    public static int debugLevel;
    public static Controls displayedScreen;
    public static Controls cachedScreen;
}
