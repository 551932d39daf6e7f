/*
 * Runs the game's screen and main loop. A static initializer first decodes the string and integer
 * tables, and the class reads its flags, array sizes, indices and colours from the integer table.
 * The constructor sizes the canvas and loads shared images. run() then loops on its own thread: it
 * ticks the timers, updates the open dialog or the scroll menu and the active screen, and has the
 * canvas repaint, and paint() draws those layers back in a fixed order. Key and pointer callbacks
 * write static flag arrays and pointer coordinates, which the hit-test helpers and other screens
 * read. Dialog helpers put the MessageBox into currentScreen with buttons whose action ids return
 * through accept(), and setStage() prepares the parallax background that paintBackground() draws.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Renderer implements Listener, Runnable {
    /**
     * Wall-clock marks for the countdown: run() lowers countdown by one each time 1000 ms have
     * passed since lastSecondTime.
     */
    public static long currentSecondTime, lastSecondTime;
    /**
     * lastFrameTime and lastSlowTickTime pace the frameTick and slowTick pulses in run().
     * lastInputTime is stamped by keyPressed and pointerPressed, and isTapDebounced and the idle
     * exit in run() read it.
     */
    private static long lastFrameTime, lastSlowTickTime, lastInputTime;
    /**
     * pressX/pressY keep where the current touch began. pointerX/pointerY follow the latest press,
     * drag or release, and the hit tests compare against them.
     */
    public static int pressX, pressY, pointerX, pointerY;
    /**
     * Several of these flags are seeded from entries of numbers in the static block or the
     * constructor, so their starting value depends on the decoded table; the rest keep Java's
     * default false until a callback or method sets them.
     */
    public static boolean debugFlag, hasPointerEvents, wideScreen, narrowScreen, lowMemory, useAltMode,
            pointerSupported, touchMoved, pointerHeld, frameTick, slowTick, soundOn, pointerDown,
            shaking, running, paused, optionFlag;
    /**
     * bgLoaded is set by setStage and gates the layered drawing in paintBackground; debugMode
     * decides whether reportStatus appends a flag suffix.
     */
    private static boolean bgLoaded, debugMode;
    /**
     * Raised by pauseGame and consumed by the next run() iteration, so resetGame runs on the game
     * thread and not on the caller's.
     */
    private boolean pendingReset;
    /**
     * Ring of recent drag positions written by pointerDragged; touchIndex names the slot written
     * last.
     */
    private static Point2[] touchHistory;
    /**
     * One wrapper is reused for every paint(); its graphics field is swapped to the Graphics the
     * canvas hands in.
     */
    private ScaledGraphics canvasGraphics;
    public static GameScreen instance;
    /**
     * stage selects the background set. frameCounter advances once per run() iteration and drives
     * animation and the idle exit. countdown, while above zero, is drawn by paint() and counts
     * down once per second.
     */
    public static int stage, centerX, centerY, screenWidth, screenHeight, lastKeyCode, frameCounter,
            frameWidth, frameHeight, shakeTimer, countdown, detailText, spareCount;
    /**
     * volatile, so a value written on one thread is seen by reads on another without locking.
     */
    public static volatile int threadState;
    /**
     * Vertical positions of the background layers and the sun, computed by setStage and read by
     * paintBackground; touchIndex is the current position in the touchHistory ring.
     */
    private static int topY, bottomY, groundLine, midY, skyY, nearY, farY, sunX, sunY, bgColor, touchIndex;
    public static Image overlayImage, splashImage;
    private static Image spinnerImage, cloudImage, sunImage;
    /**
     * Each setStage call reallocates cloudX/cloudY, so loops over them should go by cloudX.length.
     * tileWidths and shifts hold each layer's repeat width and parallax shift.
     * touchX/touchY/touchState are the slots addSlot fills.
     */
    private static int[] cloudX, cloudY, tileWidths, touchX, shifts, touchY, touchState;
    public static MenuScreen currentScreen;
    public static MenuScreen5 activeScreen;
    public static Wrapper wrapper;
    public static TextPanel inputPanel;
    public static MessageBox dialog;
    public static LevelMenu levelMenu;
    public static MenuScreen2 startScreen;
    public static FrameRenderer frameRenderer;
    public static OptionsMenu optionsMenu;
    public static ChoicePanel actionPanel;
    public static ScrollMenu scrollMenu;
    public static Image[] extraImages, frameImages;
    private static Image[] bgImages, overlayImages;
    private static Image[][] tileImages;
    /**
     * Per-slot overlay animation: overlayFrame holds the current frame or the numbers[9] empty
     * marker, and overlayX/overlayY hold the map position.
     */
    private int[] overlayX, overlayY, overlayFrame;
    /**
     * Raised by keyPressed at the same index as keyPressed; within this class only clearBlocks
     * lowers it.
     */
    public static boolean[] bullets;
    /**
     * keyReleased raises this for many keys, and nothing in this class lowers it.
     */
    public static boolean[] keyHeld;
    /**
     * Raised on press and lowered on release or by clearPanels, so for most keys it tracks whether
     * the key is down.
     */
    public static boolean[] keyPressed;
    /**
     * Filled from numberSource by loadNumericTable. Almost every size, index, flag and colour here
     * is read from it, so it must be loaded before any other static setup.
     */
    private static int[] numbers;
    /**
     * Resource paths, prefixes and labels, all filled by initStrings in the static block.
     */
    private static String sysPropKey, sysPropPrefix, imageSuffix, spinnerPath, framePrefix, recordName,
            reportPrefix, flagOffSuffix, flagOnSuffix, tileImagePrefix, bgPathPrefix, bgPathB, bgPathC,
            cloudPath, sunPath, cloudPath2, sunPath2, cloudPath3, countdownPrefix, unusedPrefix,
            altPathPrefix, basePathPrefix, overlayPrefix, firstOptionLabel, secondOptionLabel,
            numberSource;

    static {
        // Strings come first because loadNumericTable reads numberSource, and everything after it
        // reads numbers.
        initStrings();
        loadNumericTable();
        lowMemory = numbers[2] != 0;
        soundOn = numbers[0] != 0;
        debugFlag = numbers[0] != 0;
        shaking = numbers[2] != 0;
        hasPointerEvents = numbers[2] != 0;
        // The three key arrays share length numbers[27]; every index the key handlers and clear
        // loops use must stay below that.
        bullets = new boolean[numbers[27]];
        keyHeld = new boolean[numbers[27]];
        keyPressed = new boolean[numbers[27]];
        // touchHistory has numbers[18] slots, which bounds the ring index that pointerDragged
        // wraps.
        touchHistory = new Point2[numbers[18]];
        scrollMenu = new ScrollMenu();
        new SyncVector();
        touchIndex = numbers[2];
        // frameImages is filled in the constructor, and only on pointer devices.
        frameImages = new Image[numbers[1]];
        // The starting stage is numbers[9], the same value this class stores to mark empty overlay
        // and touch slots.
        stage = numbers[9];
        lastInputTime = 0L;
        new SyncVector();
        useAltMode = numbers[2] != 0;
    }

    /**
     * Must run after the static block and after GameCanvas.instance exists, since it takes its
     * size and listener wiring from that canvas.
     */
    public GameScreen() {
        canvasGraphics = new ScaledGraphics();
        GameCanvas.instance.setFullScreenMode(numbers[0] != 0);
        GameCanvas.instance.setListener(this);
        // Sizes are read after setFullScreenMode so they reflect the full-screen area; initScreens
        // reads them again later.
        screenWidth = GameCanvas.instance.scaledWidth();
        screenHeight = GameCanvas.instance.scaledHeight();
        centerX = screenWidth / numbers[1];
        centerY = screenHeight / numbers[1];
        String property = System.getProperty(sysPropKey);
        // The first branch applies only when the system property exists and its value starts with
        // sysPropPrefix (indexOf == 0); a missing property takes the second. Either way the result
        // is bit 0 of a table entry.
        debugMode = property != null && property.indexOf(sysPropPrefix) == 0
                ? (numbers[0] & 1) != 0 : (numbers[2] & 1) != 0;
        // Pointer-only settings: width thresholds in entries 3 and 4 decide wideScreen and
        // narrowScreen, which stay unset on keypad devices.
        if (GameCanvas.instance.hasPointerEvents()) {
            hasPointerEvents = numbers[0] != 0;
            if (screenWidth >= numbers[3]) {
                wideScreen = numbers[0] != 0;
            }
            if (screenWidth < numbers[4]) {
                narrowScreen = numbers[0] != 0;
            }
        }
        dialog = new MessageBox();
        // Short screens get a different frame margin and menu offset before any FrameRenderer or
        // menu is built, so the new values apply from the start.
        if (screenHeight <= numbers[5]) {
            FrameRenderer.marginWidth = numbers[6];
            MenuScreen5.offsetY = numbers[7];
        }
        wrapper = new Wrapper();
        // instance is published here, before FrameRenderer, the slots, the sprite resources and
        // the options menu are set up.
        instance = this;
        // Requests a garbage collection before the large image loads that follow.
        System.gc();
        frameRenderer = new FrameRenderer();
        if (!lowMemory) {
            // The tile images are static and loaded once; a second construction reuses them.
            if (tileImages == null) {
                tileImages = new Image[numbers[1]][numbers[8]];
                for (int row = numbers[2]; row < numbers[1]; row++) {
                    for (int col = numbers[2]; col < numbers[8]; col++) {
                        // Each path is tileImagePrefix, row, column and imageSuffix, so row 1,
                        // column 3 puts "13" between prefix and suffix.
                        tileImages[row][col] = loadImage(
                                new StringBuilder(tileImagePrefix)
                                        .append(row).append(col).append(imageSuffix).toString());
                    }
                }
            }
            overlayX = new int[numbers[1]];
            overlayY = new int[numbers[1]];
            overlayFrame = new int[numbers[1]];
            // The slots at indices numbers[2] and numbers[0] start free by holding numbers[9], the
            // marker that addTouchEntry, updateOverlays and drawOverlays test.
            overlayFrame[numbers[2]] = overlayFrame[numbers[0]] = numbers[9];
        }
        // initSlots checks lowMemory as it stands now. The record check below can still change
        // lowMemory afterwards, and every slot method tests lowMemory before touching the arrays.
        initSlots();
        StringTable.loadTables(numbers[2]);
        TileMap.loadImages();
        spinnerImage = loadImage(spinnerPath);
        // Pointer devices load the frame images and take frameWidth/frameHeight from the one at
        // index numbers[2]. Other devices instead read a stored record, and a value equal to
        // numbers[0] sets lowMemory from entry 0.
        if (hasPointerEvents) {
            for (int idx = numbers[2]; idx < numbers[1]; idx++) {
                frameImages[idx] = loadImage(
                        new StringBuilder(framePrefix).append(idx).append(imageSuffix).toString());
            }
            frameWidth = ScaledGraphics.getImageWidth(frameImages[numbers[2]]);
            frameHeight = ScaledGraphics.getImageHeight(frameImages[numbers[2]]);
            ScaledGraphics.getImageWidth(frameImages[numbers[0]]);
            ScaledGraphics.getImageHeight(frameImages[numbers[0]]);
        } else if (RMS.getInt(recordName) == numbers[0]) {
            lowMemory = numbers[0] != 0;
        }
        SpriteCache.loadResources();
        if (GameCanvas.instance.hasPointerEvents()) {
            new SyncVector();
        }
        MenuScreen5.resetOffset();
        optionsMenu = new OptionsMenu();
    }

    /**
     * Builds reportPrefix + clientVersion + ":" + clientBuild; version 3 and build 12 give the
     * prefix followed by "3:12". Only when debugMode is set is flagOnSuffix or flagOffSuffix
     * appended, chosen by debugFlag. The server connection is then opened with the result.
     */
    public static void reportStatus(int i) {
        String s = new StringBuilder(reportPrefix)
                .append(GameMidlet.clientVersion).append(":").append(GameMidlet.clientBuild).toString();
        if (debugMode) {
            if (!debugFlag) {
                s = s + flagOffSuffix;
            } else {
                s = s + flagOnSuffix;
            }
        }
        ServerConnection.getInstance().connect(s);
    }

    /**
     * Re-reads the canvas size, then builds the start screen, level menu, text panel and choice
     * panel. accept's text-reading cases depend on inputPanel and actionPanel existing, so this
     * must have run first.
     */
    public static void initScreens() {
        screenWidth = GameCanvas.instance.scaledWidth();
        screenHeight = GameCanvas.instance.scaledHeight();
        centerX = screenWidth / numbers[1];
        centerY = screenHeight / numbers[1];
        startScreen = new MenuScreen2();
        levelMenu = new LevelMenu();
        new MenuScreen4();
        inputPanel = new TextPanel();
        actionPanel = new ChoicePanel();
    }

    /**
     * Puts the text and one middle button in the shared dialog. Once currentScreen holds the
     * dialog, run() updates it, paint() draws it and keyPressed sends every key to it.
     */
    public static void showWithAction(String text, Widget widget) {
        dialog.setLines(text, null, widget, null);
        currentScreen = dialog;
    }

    /**
     * The first call constructs the object, and the constructor itself stores instance, so later
     * calls return that same object.
     */
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    /**
     * With bgImages null, paintBackground falls back to a flat bgColor fill until setStage loads
     * layers again; the sun and cloud draws already skip null images.
     */
    public static void releaseImages() {
        bgImages = null;
        cloudImage = null;
        sunImage = null;
    }

    /**
     * While shaking, each call lowers shakeTimer by numbers[0], and the first call that takes it
     * below zero ends the shake. With a step of 1 and a timer of 3, calls leave 2, 1, 0, and the
     * fourth ends it.
     */
    public static void shakeTick() {
        if (shaking && (shakeTimer -= numbers[0]) < 0) {
            shaking = numbers[2] != 0;
        }
    }

    /**
     * Returns both kinds of input panel to mode numbers[51] and closes the dialog; the null checks
     * allow a call before initScreens has built the panels.
     */
    public static void clearSelections() {
        if (inputPanel != null) {
            inputPanel.panel.setInputMode(numbers[51]);
        }
        if (actionPanel != null) {
            actionPanel.firstPanel.setInputMode(numbers[51]);
            actionPanel.secondPanel.setInputMode(numbers[51]);
        }
        currentScreen = null;
    }

    /**
     * Only flags the work: paused takes entry 2's value, and pendingReset asks the game thread's
     * next iteration to run resetGame.
     */
    public final void pauseGame() {
        paused = numbers[2] != 0;
        pendingReset = numbers[0] != 0;
    }

    /**
     * Starts run() on a new thread; the loop goes on while running stays set.
     */
    public final void startGameThread() {
        new Thread(this).start();
    }

    /**
     * Claims the touch slot at index numbers[2] if its state holds the numbers[9] empty marker,
     * otherwise the one at numbers[0]. If the chosen slot is busy, nothing is stored and the
     * failure value is returned. In low-memory mode the call fails at once without touching the
     * arrays.
     */
    public static boolean addSlot(int x, int y) {
        if (lowMemory) {
            return numbers[2] != 0;
        }
        int slot = touchState[numbers[2]] == numbers[9] ? numbers[2] : numbers[0];
        if (touchState[slot] != numbers[9]) {
            return numbers[2] != 0;
        }
        // Storing numbers[2] as the state marks the slot busy, so a second addSlot for it fails.
        touchState[slot] = numbers[2];
        touchX[slot] = x;
        touchY[slot] = y;
        return numbers[0] != 0;
    }

    /**
     * mode numbers[0] selects the slot at index numbers[2], and any other mode the slot at
     * numbers[0]; a busy slot rejects the call. A claimed slot starts animating at frame
     * numbers[2], and updateOverlays advances it.
     */
    public final boolean addTouchEntry(int mode, int x, int y) {
        if (lowMemory) {
            return numbers[2] != 0;
        }
        int slot = mode == numbers[0] ? numbers[2] : numbers[0];
        if (overlayFrame[slot] != numbers[9]) {
            return numbers[2] != 0;
        }
        overlayFrame[slot] = numbers[2];
        overlayX[slot] = x;
        overlayY[slot] = y;
        return numbers[0] != 0;
    }

    /**
     * Draws each active overlay from row idx of tileImages at its current frame column, and skips
     * slots outside the visible board area. updateOverlays frees a slot before its frame reaches
     * the column count numbers[8], so the column index stays in range.
     */
    public final void drawOverlays(ScaledGraphics canvas) {
        if (lowMemory) {
            return;
        }
        for (int idx = numbers[2]; idx < numbers[1]; idx++) {
            if (overlayFrame[idx] != numbers[9] &&
                    isInsideGameArea(overlayX[idx], overlayY[idx])) {
                canvas.drawImage(tileImages[idx][overlayFrame[idx]],
                        overlayX[idx], overlayY[idx], numbers[13]);
            }
        }
    }

    /**
     * Adds Board's scroll to the pointer to turn screen coordinates into map coordinates, then
     * tests the box with both edges inclusive: for x 10 and w 20, map x 30 hits and 31 misses.
     * With neither a press nor a held release, the result is the same as a miss.
     */
    public static boolean isPointInBox(int x, int y, int w, int h) {
        int px = pointerX + Board.scrollX;
        int py = Board.scrollY + pointerY;
        if (!pointerDown && !pointerHeld) {
            return numbers[2] != 0;
        }
        return px < x || px > x + w || py < y || py > y + h
                ? numbers[2] != 0 : numbers[0] != 0;
    }

    /**
     * Same test as isPointInBox, except the offset comes from the given ScrollController: crossPos
     * for x and scrollPos for y.
     */
    public static boolean isHitBox(int x, int y, int w, int h, ScrollController sc) {
        int px = pointerX + sc.crossPos;
        int py = sc.scrollPos + pointerY;
        if (!pointerDown && !pointerHeld) {
            return numbers[2] != 0;
        }
        return px < x || px > x + w || py < y || py > y + h
                ? numbers[2] != 0 : numbers[0] != 0;
    }

    /**
     * The left button carries acceptData with action numbers[54] and the right button action
     * numbers[52]; both report to this object's accept.
     */
    public final void showTwoChoices(String acceptText, String cancelText, String acceptData, String text) {
        dialog.setLines(text,
                new Widget(acceptText, this, numbers[54], acceptData), null,
                new Widget(cancelText, this, numbers[52], null));
        currentScreen = dialog;
    }

    // Each int of the table is packed into four chars of the decoded string.
    private static void loadNumericTable() {
        String source = numberSource;
        // Integer division drops any trailing chars that don't fill a group of four.
        int count = source.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            // Big-endian packing: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            numbers[idx] = source.charAt(idx * 4) << 24
                    | source.charAt(idx * 4 + 1) << 16
                    | source.charAt(idx * 4 + 2) << 8
                    | source.charAt(idx * 4 + 3);
        }
    }

    /**
     * Shows the busy text as a modal dialog with a close button, by way of showModal.
     */
    public static void showMainMenu() {
        showModal(StringTable.busyText);
    }

    /**
     * Screen-coordinate version of isPointInBox: no scroll offset, both edges inclusive, and no
     * hit unless pointerDown or pointerHeld is set.
     */
    public static boolean isTapInside(int x, int y, int w, int h) {
        if (!pointerDown && !pointerHeld) {
            return numbers[2] != 0;
        }
        return pointerX < x || pointerX > x + w || pointerY < y || pointerY > y + h
                ? numbers[2] != 0 : numbers[0] != 0;
    }

    /**
     * One OK button in the middle slot with action numbers[52], reported to instance, so the class
     * must already be constructed.
     */
    public static void showAlert(String text) {
        dialog.setLines(text, null, new Widget(StringTable.okLabel, instance, numbers[52], null), null);
        currentScreen = dialog;
    }

    /**
     * Passes once 800 ms have gone by since the last key or pointer press: a press at 1000 ms
     * fails a check at 1500 ms and passes one at 1800 ms.
     */
    public static boolean isTapDebounced() {
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return numbers[0] != 0;
        }
        return numbers[2] != 0;
    }

    /**
     * Chooses one path by priority. Dark mode, image modes numbers[0]/numbers[1], the shake flash
     * and the not-loaded fallback each fill the view with one colour and return. Only past them
     * are the layers drawn, grouped by stage range.
     */
    public static void paintBackground(ScaledGraphics canvas) {
        if (GameState.darkMode) {
            canvas.setColor(numbers[2]);
            canvas.fillRect(numbers[2], numbers[2], Board.viewWidth, Board.viewHeight);
            return;
        }
        if (GameState.imageMode == numbers[0] || GameState.imageMode == numbers[1]) {
            canvas.setColor(numbers[2]);
            canvas.fillRect(numbers[2], numbers[2], Board.viewWidth, Board.viewHeight);
            return;
        }
        if (shaking) {
            // During a shake the fill alternates with frameCounter. A remainder modulo numbers[14]
            // above numbers[15] gives colour numbers[16], any other gives colour numbers[2], so
            // the pattern repeats every numbers[14] frames.
            if (frameCounter % numbers[14] > numbers[15]) {
                canvas.setColor(numbers[16]);
            } else {
                canvas.setColor(numbers[2]);
            }
            canvas.fillRect(numbers[2], numbers[2], Board.viewWidth, Board.viewHeight);
            return;
        }
        // All three conditions are tested so that, after releaseImages or in low-memory mode, the
        // view still gets a full colour fill.
        if (!bgLoaded || lowMemory || bgImages == null) {
            canvas.setColor(bgColor);
            canvas.fillRect(numbers[2], numbers[2], Board.viewWidth, Board.viewHeight);
            return;
        }
        canvas.setColor(bgColor);
        // Here only the part above groundLine gets the sky colour, unlike the flat fallbacks
        // above, which fill the whole view.
        canvas.fillRect(numbers[2], numbers[2], Board.viewWidth, groundLine);
        if (stage >= 0 && stage <= numbers[0]) {
            if (bgImages[numbers[2]] != null) {
                // Each layer scrolls at Board.scrollX shifted right by its own amount, so a bigger
                // shift makes it move more slowly. The start x is pulled left by the remainder so
                // the tiles stay aligned as the view scrolls.
                for (int idx = -((Board.scrollX >> numbers[0]) % numbers[17]);
                     idx < Board.viewWidth; idx += 24) {
                    canvas.drawImage(bgImages[numbers[2]], idx, topY, numbers[2]);
                }
            }
            if (bgImages[numbers[0]] != null) {
                for (int idx = -((Board.scrollX >> numbers[1]) % numbers[17]);
                     idx < Board.viewWidth; idx += 24) {
                    canvas.drawImage(bgImages[numbers[0]], idx, skyY, numbers[2]);
                }
            }
            if (bgImages[numbers[13]] != null) {
                for (int idx = -((Board.scrollX >> numbers[18]) % numbers[19]);
                     idx < Board.viewWidth; idx += 64) {
                    canvas.drawImage(bgImages[numbers[13]], idx, nearY, numbers[2]);
                }
            }
            if (sunImage != null) {
                canvas.drawImage(sunImage, sunX, sunY, numbers[13]);
            }
            if (cloudImage != null) {
                for (int idx = numbers[2]; idx < numbers[1]; idx++) {
                    canvas.drawImage(cloudImage, cloudX[idx], cloudY[idx], numbers[13]);
                }
            }
            if (bgImages[numbers[1]] != null) {
                for (int idx = -((Board.scrollX >> numbers[13]) % numbers[20]);
                     idx < Board.viewWidth; idx += 192) {
                    canvas.drawImage(bgImages[numbers[1]], idx, farY, numbers[2]);
                }
            }
            return;
        }
        // Stages outside numbers[1]..numbers[21] take this path only when they fall in
        // numbers[15]..numbers[22]; stages outside both ranges get nothing beyond the sky fill
        // above.
        if (stage < numbers[1] || stage > numbers[21]) {
            if (stage < numbers[15] || stage > numbers[22]) {
                return;
            }
            canvas.setColor(bgColor);
            canvas.fillRect(numbers[2], numbers[2], Board.viewWidth, Board.viewHeight);
            if (stage != numbers[23]) {
                if (bgImages[numbers[13]] != null) {
                    // Tiles with the widths and shifts setStage computed. For a 64-pixel layer
                    // with shift 2 at scrollX 200: 200 >> 2 = 50 and 50 % 64 = 50, so copies land
                    // at -50, 14, 78 and so on until x reaches viewWidth.
                    for (int idx = -((Board.scrollX >> shifts[numbers[13]]) % tileWidths[numbers[13]]);
                         idx < Board.viewWidth; idx += tileWidths[numbers[13]]) {
                        // Stages numbers[24] and numbers[25] pin this layer to the bottom of the
                        // view instead of nearY, which setStage sets to numbers[2] for them.
                        if (stage == numbers[24] || stage == numbers[25]) {
                            canvas.drawImage(bgImages[numbers[13]], idx,
                                    Board.viewHeight - ScaledGraphics.getImageHeight(bgImages[numbers[13]]),
                                    numbers[2]);
                        } else {
                            canvas.drawImage(bgImages[numbers[13]], idx, nearY, numbers[2]);
                        }
                    }
                }
            }
            if (stage != numbers[23] && stage != numbers[24] && stage != numbers[25]) {
                if (bgImages[numbers[1]] != null) {
                    // For map type numbers[26] the far layer is drawn once at x = viewWidth
                    // instead of tiled.
                    if (TileMap.mapType == numbers[26]) {
                        canvas.drawImage(bgImages[numbers[1]], Board.viewWidth, farY, numbers[2]);
                    } else {
                        for (int idx = -((Board.scrollX >> shifts[numbers[1]]) % tileWidths[numbers[1]]);
                             idx < Board.viewWidth; idx += tileWidths[numbers[1]]) {
                            // Stage numbers[27] lowers the far layer by numbers[25] pixels.
                            if (stage == numbers[27]) {
                                canvas.drawImage(bgImages[numbers[1]], idx, farY + numbers[25],
                                        numbers[2]);
                            } else {
                                canvas.drawImage(bgImages[numbers[1]], idx, farY, numbers[2]);
                            }
                        }
                    }
                }
            }
            if (stage != numbers[24] && stage != numbers[25]) {
                if (bgImages[numbers[0]] != null) {
                    // Map type numbers[28] leaves the middle layer out.
                    if (TileMap.mapType != numbers[28]) {
                        for (int idx = -((Board.scrollX >> shifts[numbers[0]]) % tileWidths[numbers[0]]);
                             idx < Board.viewWidth; idx += tileWidths[numbers[0]]) {
                            canvas.drawImage(bgImages[numbers[0]], idx, midY, numbers[2]);
                        }
                    }
                }
            }
            // Map types numbers[26] and numbers[29] paint a colour band from numbers[31] below
            // bottomY, and the bottom layer is drawn over it next.
            if (TileMap.mapType == numbers[26] || TileMap.mapType == numbers[29]) {
                canvas.setColor(numbers[30]);
                canvas.fillRect(numbers[2], bottomY + numbers[31], Board.viewWidth, Board.viewHeight);
            }
            if (bgImages[numbers[2]] != null) {
                for (int idx = -((Board.scrollX >> shifts[numbers[2]]) % tileWidths[numbers[2]]);
                     idx < Board.viewWidth; idx += tileWidths[numbers[2]]) {
                    canvas.drawImage(bgImages[numbers[2]], idx, bottomY, numbers[2]);
                }
            }
            if (cloudImage != null) {
                // Stages numbers[32] and numbers[6] lift every cloud by numbers[33]; setStage
                // gives these stages their own cloud image.
                if (stage != numbers[32] && stage != numbers[6]) {
                    for (int idx = numbers[2]; idx < numbers[1]; idx++) {
                        canvas.drawImage(cloudImage, cloudX[idx], cloudY[idx], numbers[13]);
                    }
                } else {
                    for (int idx = numbers[2]; idx < numbers[1]; idx++) {
                        canvas.drawImage(cloudImage, cloudX[idx], cloudY[idx] - numbers[33],
                                numbers[13]);
                    }
                }
            }
            return;
        }
        // Stages numbers[1]..numbers[21]: sun and clouds first, then the near, far, middle and
        // bottom layers, each over the previous one. Stage numbers[1] itself stops after the sun
        // and clouds.
        if (sunImage != null) {
            canvas.drawImage(sunImage, sunX, sunY, numbers[13]);
        }
        if (cloudImage != null) {
            // Goes by cloudX.length because setStage builds numbers[8] clouds for stage numbers[1]
            // and numbers[1] clouds otherwise.
            for (int idx = numbers[2]; idx < cloudX.length; idx++) {
                canvas.drawImage(cloudImage, cloudX[idx], cloudY[idx], numbers[13]);
            }
        }
        if (stage != numbers[1]) {
            if (bgImages[numbers[13]] != null) {
                for (int idx = -((Board.scrollX >> shifts[numbers[13]]) % tileWidths[numbers[13]]);
                     idx < Board.viewWidth; idx += tileWidths[numbers[13]]) {
                    canvas.drawImage(bgImages[numbers[13]], idx, nearY, numbers[2]);
                }
            }
            if (bgImages[numbers[1]] != null) {
                for (int idx = -((Board.scrollX >> shifts[numbers[1]]) % tileWidths[numbers[1]]);
                     idx < Board.viewWidth; idx += tileWidths[numbers[1]]) {
                    canvas.drawImage(bgImages[numbers[1]], idx, farY, numbers[2]);
                }
            }
            if (bgImages[numbers[0]] != null) {
                for (int idx = -((Board.scrollX >> shifts[numbers[0]]) % tileWidths[numbers[0]]);
                     idx < Board.viewWidth; idx += tileWidths[numbers[0]]) {
                    canvas.drawImage(bgImages[numbers[0]], idx, midY, numbers[2]);
                }
            }
            if (bgImages[numbers[2]] != null) {
                for (int idx = -((Board.scrollX >> shifts[numbers[2]]) % tileWidths[numbers[2]]);
                     idx < Board.viewWidth; idx += tileWidths[numbers[2]]) {
                    canvas.drawImage(bgImages[numbers[2]], idx, bottomY, numbers[2]);
                }
            }
        }
    }

    /**
     * Sets dialog mode numbers[2] before filling it, with one close button reporting action
     * numbers[53].
     */
    public static void showDialog(String text) {
        dialog.mode = numbers[2];
        dialog.setLines(text, null, new Widget(StringTable.closeLabel, instance, numbers[53], null), null);
        currentScreen = dialog;
    }

    // Main loop: timers, screen updates and repaint at the configured frame delay.
    @Override
    public final void run() {
        // Short delay before the loop starts; an interrupt only cuts it short.
        try {
            Thread.sleep(10L);
        } catch (InterruptedException _ex) {
        }
        running = numbers[0] != 0;
        while (running) {
            try {
                long now = System.currentTimeMillis();
                // frameTick is a one-iteration pulse. It rises when 780 ms have passed while it
                // was down, and the very next pass lowers it, so readers see it for exactly one
                // iteration about every 780 ms.
                if (now - lastFrameTime >= 780L && !frameTick) {
                    lastFrameTime = now;
                    frameTick = numbers[0] != 0;
                } else {
                    frameTick = numbers[2] != 0;
                }
                // slowTick pulses the same way on a 7800 ms period.
                if (now - lastSlowTickTime >= 7800L && !slowTick) {
                    lastSlowTickTime = now;
                    slowTick = numbers[0] != 0;
                } else {
                    slowTick = numbers[2] != 0;
                }
                if (detailText > 0) {
                    detailText -= numbers[0];
                }
                // MenuScreen5.lastTick counts iterations and wraps to numbers[2] on reaching
                // numbers[10].
                if ((MenuScreen5.lastTick += numbers[0]) >= numbers[10]) {
                    MenuScreen5.lastTick = numbers[2];
                }
                // frameCounter wraps once it passes numbers[11]. At that moment, if no input has
                // come for over 20 seconds and the start screen is active, the MIDlet asks to be
                // destroyed.
                if ((frameCounter += numbers[0]) > numbers[11]) {
                    if (System.currentTimeMillis() - lastInputTime > 20000L &&
                            activeScreen == startScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCounter = numbers[2];
                }
                if (activeScreen != null) {
                    // An open dialog is updated in place of the scroll menu. The active screen's
                    // show() is skipped while paused, but animate() runs either way.
                    if (currentScreen != null) {
                        currentScreen.update();
                    } else if (scrollMenu.active) {
                        scrollMenu.animateScroll();
                        scrollMenu.update();
                    }
                    if (!paused) {
                        activeScreen.show();
                    }
                    activeScreen.animate();
                }
                long now1 = System.currentTimeMillis();
                // One-shot deferred action: once the clock passes RuntimeState.startTime, the flag
                // is cleared first, so an exception from accept is swallowed and not retried.
                if (RuntimeState.enabled && now1 > RuntimeState.startTime) {
                    RuntimeState.enabled = numbers[2] != 0;
                    try {
                        if (RuntimeState.count > 0) {
                            Board.getInstance().accept(RuntimeState.count, null);
                        }
                    } catch (Exception _ex) {
                    }
                }
                // Caption2 resets on the iteration in which its timeout reaches exactly zero.
                if (Caption2.timeout > 0) {
                    if ((Caption2.timeout -= numbers[0]) == 0) {
                        Caption2.reset();
                    }
                }
                // Running the reset here places it between frames on this thread, not inside
                // whatever called pauseGame.
                if (pendingReset) {
                    resetGame();
                }
                SystemMonitor.checkInterval();
                SessionTimer.checkDeadline();
                Constants.tick();
                // The countdown drops at most once per iteration, after 1000 ms have passed.
                // Reaching zero starts GameEngine's worker, and the countdown > 0 test keeps that
                // from repeating.
                if (countdown > 0) {
                    currentSecondTime = System.currentTimeMillis();
                    if (currentSecondTime - lastSecondTime >= 1000L) {
                        lastSecondTime = currentSecondTime;
                        countdown -= numbers[0];
                        if (countdown == 0) {
                            GameEngine.startWorker();
                        }
                    }
                }
                // serviceRepaints blocks until the pending paint has run, so drawing is finished
                // before the iteration's time is measured.
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
                long elapsed = System.currentTimeMillis() - now;
                // Frame pacing: frameDelay when positive, else 35 ms, minus the time this
                // iteration took. With 35 ms and 12 ms spent, it sleeps 23 ms; an overrun still
                // sleeps 1 ms.
                long sleep = GameState.frameDelay > 0 ? GameState.frameDelay : 35L;
                long sleepTime = elapsed < sleep ? sleep - elapsed : 1L;
                try {
                    if (elapsed < sleep) {
                        Thread.sleep(sleepTime);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (InterruptedException _ex) {
                }
            } catch (Exception _ex) {
                // An exception anywhere in an iteration is swallowed and the loop pauses a second
                // before going on, so one failure doesn't end the thread.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException _ex2) {
                }
            }
        }
    }

    /**
     * Cloud idx steps right by numbers[0] on frames where frameCounter is divisible by (idx +
     * numbers[1]) << numbers[13]. + binds tighter than <<, so each later cloud has a longer period
     * and drifts more slowly.
     */
    public static void updateClouds() {
        if (lowMemory || cloudImage == null) {
            return;
        }
        for (int idx = numbers[2]; idx < cloudX.length; idx++) {
            if (frameCounter % (idx + numbers[1] << numbers[13]) == 0) {
                cloudX[idx] += numbers[0];
                // A cloud that passes the right edge by its width shifted right by numbers[0]
                // re-enters the same distance beyond the left edge.
                if (cloudX[idx] > Board.viewWidth +
                        (ScaledGraphics.getImageWidth(cloudImage) >> numbers[0])) {
                    cloudX[idx] = -(ScaledGraphics.getImageWidth(cloudImage) >> numbers[0]);
                }
            }
        }
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        pointerDown = numbers[2] != 0;
        pointerHeld = numbers[0] != 0;
        MenuScreen5.pressedIndex = numbers[9];
        pointerX = x;
        pointerY = y;
    }

    /**
     * The last two input bytes hold a big-endian 16-bit check over the decoded bytes. A mismatch,
     * or a failing UTF-8 conversion, yields the empty string rather than an exception.
     */
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] work = new byte[len];
        byte[] table = {};
        for (int idx = 0; idx < len; idx++) {
            work[idx] = (byte) ((
                    (encoded[idx] & 0xFF) ^
                    ((idx * 13) & 0xFF) ^
                    (table[((idx * 7 + 3) & 0xF)] & 0xFF)) -
                    (table[(idx & 0xF)] & 0xFF));
        }
        int hash = 0;
        for (int idx = 0; idx < len; idx++) {
            // Keeps the low 16 bits of hash * 31 + byte: bytes 2 then 3 give 2, then 2 * 31 + 3 =
            // 65.
            hash = (hash * 31 + (work[idx] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(work, 0, len, "UTF-8");
        } catch (Exception _ex) {
            return "";
        }
    }

    /**
     * Reports a hit when the point lies in the visible board rectangle in map coordinates, edges
     * included, with numbers[46] of extra room below the bottom edge.
     */
    public static boolean isInsideGameArea(int x, int y) {
        if (x < Board.scrollX) {
            return numbers[2] != 0;
        }
        if (x > Board.scrollX + Board.viewWidth) {
            return numbers[2] != 0;
        }
        if (y < Board.scrollY) {
            return numbers[2] != 0;
        }
        return y > Board.scrollY + Board.viewHeight + numbers[46]
                ? numbers[2] != 0 : numbers[0] != 0;
    }

    /**
     * Rebuilds the background for a stage id: parallax shifts, layer images and widths, layer
     * heights, sun and clouds. Dark mode skips the images and puts every layer at the view bottom.
     * Board.viewWidth/viewHeight must already be set, since every position comes from them.
     */
    public static void setStage(int stageId) {
        int midOffsetY = numbers[2];
        int farOffsetY = numbers[2];
        int nearOffsetY = numbers[2];
        stage = stageId;
        // Stages 5 and 10 move all layers at one rate; the other listed stages get one rate per
        // layer from four table entries. Any other id keeps the shifts array left by the previous
        // call.
        switch (stage) {
        default:
            break;
        case 5:
        case 10:
            shifts = new int[numbers[18]];
            shifts[numbers[2]] = numbers[0];
            shifts[numbers[0]] = numbers[0];
            shifts[numbers[1]] = numbers[0];
            shifts[numbers[13]] = numbers[0];
            break;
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
        case 16:
            // Per-stage nudges to the middle, far and near layer heights, applied in the layout
            // further down.
            if (stage == 4) {
                midOffsetY = numbers[34];
                farOffsetY = numbers[21];
            } else if (stage == 6) {
                midOffsetY = numbers[25];
            } else if (stage == 9) {
                midOffsetY = numbers[22];
                farOffsetY = numbers[14];
                nearOffsetY = numbers[21];
            } else if (stage == 13) {
                midOffsetY = numbers[10];
            }
            shifts = new int[numbers[18]];
            shifts[numbers[2]] = numbers[0];
            shifts[numbers[0]] = numbers[1];
            shifts[numbers[1]] = numbers[13];
            shifts[numbers[13]] = numbers[18];
            break;
        }
        if (GameState.darkMode) {
            bgColor = numbers[2];
            bgImages = null;
            tileWidths = new int[numbers[18]];
            cloudImage = null;
            sunImage = null;
            bgLoaded = numbers[2] != 0;
            groundLine = Board.viewHeight;
            topY = Board.viewHeight;
            skyY = Board.viewHeight;
            farY = Board.viewHeight;
            nearY = Board.viewHeight;
            bottomY = Board.viewHeight;
            midY = Board.viewHeight;
            sunX = numbers[13] * Board.viewWidth / numbers[18];
            sunY = groundLine / numbers[13];
            cloudX = new int[numbers[1]];
            cloudX[numbers[2]] = Board.viewWidth / numbers[13];
            cloudX[numbers[0]] = numbers[1] * Board.viewWidth / numbers[13];
            cloudY = new int[numbers[1]];
            cloudY[numbers[2]] = groundLine / numbers[1] - numbers[23];
            cloudY[numbers[0]] = groundLine / numbers[1] + numbers[23];
            return;
        }
        // bgColor is indexed by stage, so the id must be a valid index both here and in
        // layerTable.
        bgColor = CodeTables.bgColors[stage];
        try {
            if (!lowMemory) {
                bgImages = new Image[numbers[18]];
                tileWidths = new int[numbers[18]];
                for (int layer = numbers[2]; layer < numbers[18]; layer++) {
                    try {
                        // A layerTable entry of numbers[9] means no image for that layer;
                        // otherwise the path is bgPathPrefix + layer + table value + imageSuffix.
                        // A failed load leaves the layer null and its width 0, and paintBackground
                        // skips null layers.
                        if (CodeTables.layerTable[stage][layer] != numbers[9]) {
                            bgImages[layer] = loadImage(
                                    new StringBuilder(bgPathPrefix)
                                            .append(layer)
                                            .append(CodeTables.layerTable[stage][layer])
                                            .append(imageSuffix)
                                            .toString());
                        }
                    } catch (Exception _ex) {
                    }
                    if (bgImages[layer] != null) {
                        tileWidths[layer] = ScaledGraphics.getImageWidth(bgImages[layer]);
                    }
                }
                // Certain stages replace layers with fixed images after the table pass, so those
                // layers don't depend on layerTable.
                if (stage == numbers[14]) {
                    bgImages[numbers[0]] = loadImage(bgPathB);
                    bgImages[numbers[1]] = loadImage(bgPathB);
                    tileWidths[numbers[0]] = ScaledGraphics.getImageWidth(bgImages[numbers[0]]);
                    tileWidths[numbers[1]] = ScaledGraphics.getImageWidth(bgImages[numbers[1]]);
                }
                if (stage == numbers[25]) {
                    bgImages[numbers[13]] = loadImage(bgPathC);
                    tileWidths[numbers[13]] = ScaledGraphics.getImageWidth(bgImages[numbers[13]]);
                }
                // Stages numbers[27], numbers[6] and numbers[22] anchor the bottom layer to the
                // screen height, with an extra lift on keypad devices; the layout steps further
                // down run after these and may assign the same fields again.
                if (stage == numbers[27]) {
                    if (hasPointerEvents) {
                        bottomY = screenHeight - ScaledGraphics.getImageHeight(bgImages[numbers[2]]);
                        midY = bottomY - ScaledGraphics.getImageHeight(bgImages[numbers[0]]);
                    } else {
                        bottomY = screenHeight -
                                ScaledGraphics.getImageHeight(bgImages[numbers[2]]) - numbers[26];
                        midY = bottomY - ScaledGraphics.getImageHeight(bgImages[numbers[0]]);
                    }
                }
                if (stage == numbers[6] && hasPointerEvents) {
                    bottomY = screenHeight - ScaledGraphics.getImageHeight(bgImages[numbers[2]]);
                    midY = bottomY - ScaledGraphics.getImageHeight(bgImages[numbers[0]]) + numbers[12];
                }
                if (stage == numbers[22]) {
                    if (hasPointerEvents) {
                        bottomY = screenHeight - ScaledGraphics.getImageHeight(bgImages[numbers[2]]);
                        midY = bottomY - ScaledGraphics.getImageHeight(bgImages[numbers[0]]) + numbers[12];
                    } else {
                        bottomY = screenHeight -
                                ScaledGraphics.getImageHeight(bgImages[numbers[2]]) - numbers[35];
                        midY = bottomY - ScaledGraphics.getImageHeight(bgImages[numbers[0]]) + numbers[12];
                    }
                }
            }
            // Stages 0..numbers[0] get the first sun and cloud pair and stage numbers[1] a second
            // pair. The checks that follow override the cloud image for particular stages and map
            // types.
            if (stage >= 0 && stage <= numbers[0]) {
                cloudImage = loadImage(cloudPath);
                sunImage = loadImage(sunPath);
            } else {
                cloudImage = null;
                sunImage = null;
            }
            if (stage == numbers[1]) {
                cloudImage = loadImage(cloudPath2);
                sunImage = loadImage(sunPath2);
            }
            if (stage == numbers[15] || stage == numbers[24] || stage == numbers[25]) {
                if (TileMap.mapType == numbers[31]) {
                    cloudImage = null;
                } else {
                    cloudImage = loadImage(cloudPath);
                }
            }
            // stageId equals stage here, since stage was set from it at the top.
            if (stageId == numbers[32] || stageId == numbers[6]) {
                cloudImage = loadImage(cloudPath3);
            }
        } catch (Exception _ex) {
        }
        // In low-memory mode bgLoaded keeps entry 2's value, and paintBackground goes to its flat
        // fill.
        bgLoaded = numbers[2] != 0;
        if (!lowMemory) {
            bgLoaded = numbers[0] != 0;
            if (bgImages[numbers[2]] != null && bgImages[numbers[0]] != null &&
                    bgImages[numbers[1]] != null) {
                // groundLine is set only when the bottom three layers all loaded; otherwise it
                // keeps the value from the previous call.
                groundLine = Board.viewHeight - (
                        ScaledGraphics.getImageHeight(bgImages[numbers[2]]) +
                        ScaledGraphics.getImageHeight(bgImages[numbers[0]]) +
                        ScaledGraphics.getImageHeight(bgImages[numbers[1]])) + numbers[24];
            }
            if (bgImages[numbers[2]] != null) {
                // Layers stack upward from the view bottom: with view height 320 and layer heights
                // 40, 60 and 50, topY = 280, skyY = 220 and farY = 170.
                topY = Board.viewHeight - ScaledGraphics.getImageHeight(bgImages[numbers[2]]);
            }
            if (bgImages[numbers[0]] != null) {
                skyY = topY - ScaledGraphics.getImageHeight(bgImages[numbers[0]]);
            }
            if (bgImages[numbers[1]] != null) {
                farY = skyY - ScaledGraphics.getImageHeight(bgImages[numbers[1]]);
            }
            if (bgImages[numbers[13]] != null) {
                // nearY sits above skyY by its own height plus numbers[14].
                nearY = skyY - ScaledGraphics.getImageHeight(bgImages[numbers[13]]) - numbers[14];
            }
            // Stages numbers[1]..numbers[32] recompute from the bottom. bottomY comes first, then
            // midY above it plus midOffsetY, then the near and far layers above midY with their
            // own offsets; groundLine follows nearY. With a 40-pixel bottom layer, a 60-pixel
            // middle layer and a zero offset in a 320 view, bottomY = 280 and midY = 220.
            if (stage >= numbers[1] && stage <= numbers[32]) {
                bottomY = Board.viewHeight - ScaledGraphics.getImageHeight(bgImages[numbers[2]]);
                midY = bottomY;
                if (bgImages[numbers[0]] != null) {
                    midY = bottomY - ScaledGraphics.getImageHeight(bgImages[numbers[0]]) + midOffsetY;
                }
                nearY = midY;
                if (bgImages[numbers[13]] != null) {
                    nearY = midY - ScaledGraphics.getImageHeight(bgImages[numbers[13]]) + nearOffsetY;
                }
                groundLine = nearY;
                if (bgImages[numbers[1]] != null) {
                    farY = midY - ScaledGraphics.getImageHeight(bgImages[numbers[1]]) + farOffsetY;
                }
                // Stage numbers[1] lets the sky run to the full screen height.
                if (stage == numbers[1]) {
                    groundLine = screenHeight;
                }
            }
        }
        int offset;
        // offset is how far midY (skyY for stages outside this range) sits above numbers[1] *
        // viewHeight / numbers[13]. It is clamped at zero, so the additions below only move layers
        // down, never up.
        if (stage >= numbers[1] && stage <= numbers[25]) {
            offset = numbers[1] * Board.viewHeight / numbers[13] - midY;
        } else {
            offset = numbers[1] * Board.viewHeight / numbers[13] - skyY;
        }
        if (offset < 0) {
            offset = numbers[2];
        }
        if (TileMap.mapType == numbers[36] && TileMap.mapType == numbers[37]) {
            bottomY += offset;
        }
        if (stage >= numbers[1] && stage <= numbers[21]) {
            midY += offset;
        }
        // The offset goes onto these positions for every stage, and onto midY only for
        // numbers[1]..numbers[21].
        groundLine += offset;
        topY += offset;
        skyY += offset;
        farY += offset;
        nearY += offset;
        // The sun and two clouds are placed from the final groundLine, so they follow the offset.
        sunX = numbers[13] * Board.viewWidth / numbers[18];
        sunY = groundLine / numbers[13];
        cloudX = new int[numbers[1]];
        cloudY = new int[numbers[1]];
        cloudX[numbers[2]] = Board.viewWidth / numbers[13];
        cloudY[numbers[2]] = groundLine / numbers[1] - numbers[23];
        cloudX[numbers[0]] = numbers[1] * Board.viewWidth / numbers[13];
        cloudY[numbers[0]] = groundLine / numbers[1] + numbers[23];
        // Stage numbers[1] replaces this with numbers[8] clouds and a sun at groundLine /
        // numbers[8].
        if (stage == numbers[1]) {
            sunY = groundLine / numbers[8];
            cloudX = new int[numbers[8]];
            cloudY = new int[numbers[8]];
            cloudX[numbers[2]] = Board.viewWidth / numbers[13];
            cloudY[numbers[2]] = groundLine / numbers[13] - numbers[38];
            cloudX[numbers[0]] = numbers[13] * Board.viewWidth / numbers[18];
            cloudY[numbers[0]] = groundLine / numbers[13] + numbers[25];
            cloudX[numbers[1]] = Board.viewWidth / numbers[13] - numbers[6];
            cloudY[numbers[1]] = groundLine / numbers[13] + numbers[25];
            cloudX[numbers[13]] = Board.viewWidth / numbers[6];
            cloudY[numbers[13]] = groundLine / numbers[1] + numbers[25];
            cloudX[numbers[18]] = numbers[1] * Board.viewWidth / numbers[13] + numbers[39];
            cloudY[numbers[18]] = groundLine / numbers[13] + numbers[25];
        }
        // Final overrides, skipped in low-memory mode: stage numbers[23] puts bottom and middle at
        // Board.baseY minus numbers[40], and stages numbers[24] and numbers[25] put nearY at
        // numbers[2].
        if (!lowMemory) {
            if (stage == numbers[23]) {
                bottomY = midY = Board.baseY - numbers[40];
            }
            if (stage == numbers[14] && bgImages[numbers[13]] != null) {
                nearY = farY - ScaledGraphics.getImageHeight(bgImages[numbers[13]]);
            }
            if (stage == numbers[24] || stage == numbers[25]) {
                nearY = numbers[2];
            }
        }
    }

    /**
     * Clears pendingReset first, so one request causes one reset. The level menu is activated
     * outside the try, so it shows even if the board cleanup below throws part way through.
     */
    public void resetGame() {
        pendingReset = numbers[2] != 0;
        levelMenu.activate();
        try {
            Unit.resetStatics();
            Board.clearState();
            Board.resetCamera();
            clearSelections();
            Caption2.reset();
            Board.setActive(numbers[0] != 0);
            Board.scrollX = numbers[12];
            // Reloads the background for the current map before the board lists are emptied.
            setStage(TileMap.volume);
            Board.effectList.removeAllElements();
            Board.itemList.removeAllElements();
            Board.labelList.removeAllElements();
            Board.objectList.removeAllElements();
            GameState.current = null;
        } catch (Exception _ex) {
        }
    }

    @Override
    protected final void paint(Graphics g) {
        try {
            canvasGraphics.graphics = g;
            if (activeScreen != null && !paused) {
                activeScreen.render(canvasGraphics);
                canvasGraphics.setClip(numbers[2], numbers[2], screenWidth, screenHeight);
            }
            // The active screen may leave a translation behind; translating by its negative puts
            // the origin back at the screen's top-left before the overlays are drawn.
            canvasGraphics.translate(-canvasGraphics.getOffsetX(),
                    -canvasGraphics.getOffsetY());
            canvasGraphics.setClip(numbers[2], numbers[2], screenWidth, screenHeight);
            Caption2.paint(canvasGraphics);
            if (currentScreen != null) {
                currentScreen.draw(canvasGraphics);
            } else if (scrollMenu.active) {
                scrollMenu.paint(canvasGraphics);
            }
            Board.drawOverlay(canvasGraphics);
            if (countdown <= 0) {
                return;
            }
            FrameRenderer.drawFrame(
                    numbers[46],
                    screenHeight - numbers[47],
                    screenWidth - numbers[10],
                    numbers[48],
                    canvasGraphics);
            // The spinner frames are stacked vertically: the source y is frameCounter %
            // numbers[13] shifted left by numbers[18], so the frame shown changes each loop
            // iteration.
            canvasGraphics.drawRegion(spinnerImage,
                    numbers[2],
                    (frameCounter % numbers[13]) << numbers[18],
                    numbers[22], numbers[22],
                    numbers[2],
                    centerX,
                    screenHeight - numbers[49],
                    numbers[13]);
            // The text is countdownPrefix followed by the number of seconds left.
            BitmapFont.bigFont.drawText(canvasGraphics,
                    new StringBuilder(countdownPrefix).append(countdown).append("")
                            .toString(),
                    centerX,
                    screenHeight - numbers[50],
                    numbers[1]);
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Builds the overlay images and touch slots unless in low-memory mode; the touch slots at
     * indices numbers[2] and numbers[0] start empty (numbers[9]).
     */
    private static void initSlots() {
        if (lowMemory) {
            return;
        }
        overlayImages = new Image[numbers[13]];
        for (int layer = numbers[2]; layer < numbers[13]; layer++) {
            overlayImages[layer] = loadImage(new StringBuilder(overlayPrefix).append(layer)
                    .append(imageSuffix).toString());
        }
        touchX = new int[numbers[1]];
        touchY = new int[numbers[1]];
        touchState = new int[numbers[1]];
        touchState[numbers[2]] = touchState[numbers[0]] = numbers[9];
    }

    /**
     * Draws one spinner frame at x, y, chosen from frameCounter the same way as the countdown
     * spinner in paint.
     */
    public static void drawSpinner(int x, int y, ScaledGraphics canvas, boolean flag) {
        int frame = frameCounter % numbers[13];
        canvas.drawRegion(spinnerImage,
                numbers[2],
                frame << numbers[18],
                numbers[22], numbers[22],
                numbers[2], x, y,
                numbers[13]);
    }

    /**
     * Mode numbers[51] with no buttons, so nothing in it routes an action back to accept; modal is
     * raised after the lines are set.
     */
    public static void showTextDialog(String s) {
        dialog.mode = numbers[51];
        dialog.setLines(s, null, null, null);
        currentScreen = dialog;
        dialog.modal = numbers[0] != 0;
    }

    /**
     * Advances each active overlay by one frame and frees it once the frame reaches numbers[8].
     * The slot at index 0 drifts left and any other right, and all drift up, by numbers[0] per
     * call.
     */
    public final void updateOverlays() {
        if (lowMemory) {
            return;
        }
        for (int idx = numbers[2]; idx < numbers[1]; idx++) {
            if (overlayFrame[idx] != numbers[9]) {
                overlayFrame[idx] += numbers[0];
                if (overlayFrame[idx] >= numbers[8]) {
                    overlayFrame[idx] = numbers[9];
                }
                if (idx == 0) {
                    overlayX[idx] -= numbers[0];
                } else {
                    overlayX[idx] += numbers[0];
                }
                overlayY[idx] -= numbers[0];
            }
        }
    }

    /**
     * Same as showTextDialog called with the busy text.
     */
    public static void showTitle() {
        dialog.mode = numbers[51];
        dialog.setLines(StringTable.busyText, null, null, null);
        currentScreen = dialog;
        dialog.modal = numbers[0] != 0;
    }

    /**
     * The OK button is placed at screenWidth / numbers[1] - numbers[38], screenHeight -
     * numbers[40] and reports the caller's button id to instance.
     */
    public static void showNotice(String s, int button, Object source) {
        dialog.setLines(s, null,
                new Widget(StringTable.okLabel, instance, button, null,
                        screenWidth / numbers[1] - numbers[38],
                        screenHeight - numbers[40]),
                null);
        currentScreen = dialog;
    }

    @Override
    protected final void pointerDragged(int pointerX, int pointerY) {
        if (FastTrig.abs(pointerX - pressX) >= numbers[14] ||
                FastTrig.abs(pointerY - pressY) >= numbers[14]) {
            touchMoved = numbers[2] != 0;
        }
        GameScreen.pointerX = pointerX;
        GameScreen.pointerY = pointerY;
        // touchIndex wraps to numbers[2] after passing numbers[13]; touchHistory has numbers[18]
        // slots, so numbers[13] has to stay below numbers[18].
        if ((touchIndex += numbers[0]) > numbers[13]) {
            touchIndex = numbers[2];
        }
        touchHistory[touchIndex] = new Point2(pointerX, pointerY);
    }

    /**
     * Left and right buttons, with the middle slot left empty.
     */
    public static void showChoice(String s, Widget first, Widget second) {
        dialog.setLines(s, first, null, second);
        currentScreen = dialog;
    }

    public static boolean isHitArea(int x, int y) {
        return isInsideGameArea(x, y);
    }

    /**
     * A close button with action numbers[52]; modal is raised after setLines.
     */
    public static void showModal(String s) {
        dialog.setLines(s, null, new Widget(StringTable.closeLabel, instance, numbers[52], null), null);
        currentScreen = dialog;
        dialog.modal = numbers[0] != 0;
    }

    /**
     * Runs first in the static block; every path prefix, suffix and label, as well as
     * numberSource, comes from here.
     */
    private static void initStrings() {
        sysPropKey = decodeString(new byte[]{});
        sysPropPrefix = decodeString(new byte[]{});
        tileImagePrefix = decodeString(new byte[]{});
        imageSuffix = decodeString(new byte[]{});
        spinnerPath = decodeString(new byte[]{});
        framePrefix = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{-114, 51, 10, 1, -118, -72, -6, 108, 14, -122, 0, -12});
        reportPrefix = decodeString(new byte[]{});
        flagOffSuffix = decodeString(new byte[]{});
        flagOnSuffix = decodeString(new byte[]{});
        bgPathPrefix = decodeString(new byte[]{});
        bgPathB = decodeString(new byte[]{});
        bgPathC = decodeString(new byte[]{});
        cloudPath = decodeString(new byte[]{});
        sunPath = decodeString(new byte[]{});
        cloudPath2 = decodeString(new byte[]{});
        sunPath2 = decodeString(new byte[]{});
        cloudPath3 = decodeString(new byte[]{});
        countdownPrefix = decodeString(new byte[]{});
        unusedPrefix = decodeString(new byte[]{});
        altPathPrefix = decodeString(new byte[]{});
        basePathPrefix = decodeString(new byte[]{});
        overlayPrefix = decodeString(new byte[]{});
        firstOptionLabel = decodeString(new byte[]{});
        secondOptionLabel = decodeString(new byte[]{});
        numberSource = decodeString(new byte[]{});
    }

    @Override
    protected final void keyReleased(int keyCode) {
        lastKeyCode = numbers[2];
        switch (keyCode) {
        case -2:
        case -39:
            keyPressed[numbers[23]] = numbers[2] != 0;
            break;
        case -1:
        case -38:
            keyPressed[numbers[1]] = numbers[2] != 0;
            break;
        case -7:
        case -22:
            keyPressed[numbers[32]] = numbers[2] != 0;
            keyHeld[numbers[32]] = numbers[0] != 0;
            break;
        case -6:
        case -21:
            keyPressed[numbers[25]] = numbers[2] != 0;
            keyHeld[numbers[25]] = numbers[0] != 0;
            break;
        case -5:
        case 10:
            keyPressed[numbers[8]] = numbers[2] != 0;
            keyHeld[numbers[8]] = numbers[0] != 0;
            break;
        case -4:
            keyPressed[numbers[21]] = numbers[2] != 0;
            break;
        case -3:
            keyPressed[numbers[18]] = numbers[2] != 0;
            break;
        // 48–57 are MIDP's KEY_NUM0–KEY_NUM9 codes, 42 is KEY_STAR and 35 KEY_POUND; each negative
        // code shares its slot with a second code in the same case.
        case 48:
            keyPressed[numbers[2]] = numbers[2] != 0;
            keyHeld[numbers[2]] = numbers[0] != 0;
            break;
        case 57:
            keyPressed[numbers[34]] = numbers[2] != 0;
            keyHeld[numbers[34]] = numbers[0] != 0;
            break;
        case 49:
            if (activeScreen == Board.instance && soundOn &&
                    !ChatInput.getInstance().visible) {
                keyPressed[numbers[0]] = numbers[2] != 0;
                keyHeld[numbers[0]] = numbers[0] != 0;
            }
            break;
        case 50:
            if (activeScreen == Board.instance && soundOn &&
                    !ChatInput.getInstance().visible) {
                keyPressed[numbers[1]] = numbers[2] != 0;
                keyHeld[numbers[1]] = numbers[0] != 0;
            }
            break;
        case 51:
            if (activeScreen == Board.instance && soundOn &&
                    !ChatInput.getInstance().visible) {
                keyPressed[numbers[13]] = numbers[2] != 0;
                keyHeld[numbers[13]] = numbers[0] != 0;
            }
            break;
        case 52:
            if (activeScreen == Board.instance && soundOn &&
                    !ChatInput.getInstance().visible) {
                keyPressed[numbers[18]] = numbers[2] != 0;
                keyHeld[numbers[18]] = numbers[0] != 0;
            }
            break;
        case 54:
            if (activeScreen == Board.instance && soundOn &&
                    !ChatInput.getInstance().visible) {
                keyPressed[numbers[21]] = numbers[2] != 0;
                keyHeld[numbers[21]] = numbers[0] != 0;
            }
            break;
        case 42:
            keyPressed[numbers[14]] = numbers[2] != 0;
            keyHeld[numbers[14]] = numbers[0] != 0;
            break;
        case 35:
            keyPressed[numbers[24]] = numbers[2] != 0;
            keyHeld[numbers[24]] = numbers[0] != 0;
            break;
        case 53:
            if (activeScreen == Board.instance && soundOn &&
                    !ChatInput.getInstance().visible) {
                keyPressed[numbers[8]] = numbers[2] != 0;
                keyHeld[numbers[8]] = numbers[0] != 0;
            }
            break;
        case 56:
            if (activeScreen == Board.instance && soundOn &&
                    !ChatInput.getInstance().visible) {
                keyPressed[numbers[23]] = numbers[2] != 0;
                keyHeld[numbers[23]] = numbers[0] != 0;
            }
            break;
        case 55:
            keyPressed[numbers[15]] = numbers[2] != 0;
            keyHeld[numbers[15]] = numbers[0] != 0;
            break;
        default:
            break;
        }
    }

    /**
     * Same test as isTapInside.
     */
    public static boolean isPointInBox2(int x, int y, int w, int h) {
        if (!pointerDown && !pointerHeld) {
            return numbers[2] != 0;
        }
        return pointerX < x || pointerX > x + w || pointerY < y || pointerY > y + h
                ? numbers[2] != 0 : numbers[0] != 0;
    }

    /**
     * Picks the prefix by image mode: altPathPrefix for mode numbers[1], basePathPrefix for
     * numbers[0], otherwise the ScaledGraphics scale, so scale 2 and name "a" give "2a". Any load
     * failure returns null, and callers must allow for that.
     */
    public static Image loadImage(String name) {
        String path;
        if (GameState.imageMode == numbers[1]) {
            path = altPathPrefix.concat(String.valueOf(name));
        } else if (GameState.imageMode == numbers[0]) {
            path = basePathPrefix.concat(String.valueOf(name));
        } else {
            path = new StringBuilder("")
                    .append(ScaledGraphics.scale).append(name).toString();
        }
        Image result = null;
        try {
            result = Image.createImage(path);
        } catch (Exception _ex) {
        }
        return result;
    }

    /**
     * The left button's data is a vector holding key and then value, for accept to unpack under
     * action numbers[55].
     */
    public final void showBundled(String leftLabel, String rightLabel,
                                  short key, String value, String title) {
        SyncVector args = new SyncVector();
        args.addElement(key);
        args.addElement(value);
        dialog.setLines(title,
                new Widget(leftLabel, this, numbers[55], args),
                null,
                new Widget(rightLabel, this, numbers[52], null));
        currentScreen = dialog;
    }

    /**
     * Lowers every bullets flag and pointerHeld, which ends the after-release window the hit tests
     * rely on.
     */
    public static void clearBlocks() {
        for (int idx = numbers[2]; idx < numbers[27]; idx++) {
            bullets[idx] = numbers[2] != 0;
        }
        pointerHeld = numbers[2] != 0;
    }

    /**
     * Lowers every keyPressed flag; keyHeld and bullets stay as they are.
     */
    public static void clearPanels() {
        for (int idx = numbers[2]; idx < numbers[27]; idx++) {
            keyPressed[idx] = numbers[2] != 0;
        }
    }

    @Override
    protected final void pointerPressed(int pressX, int pressY) {
        pointerDown = numbers[0] != 0;
        touchMoved = numbers[0] != 0;
        lastInputTime = System.currentTimeMillis();
        GameScreen.pressX = pressX;
        GameScreen.pressY = pressY;
        pointerX = pressX;
        pointerY = pressY;
    }

    public static void clearSelectionsOnly() {
        clearSelections();
    }

    @Override
    public final void accept(int action, Object obj) {
        switch (action) {
        case 1608:
            PacketSender.getInstance().sendStringsWithByte(
                    actionPanel.firstPanel.getText(),
                    actionPanel.secondPanel.getText(),
                    (byte) numbers[2]);
            clearSelections();
            return;
        case 1700:
            PacketSender.getInstance().sendShortStringByte((short) numbers[12],
                    inputPanel.panel.getText(), (byte) Board.selectedType);
            clearSelections();
            // break rather than return, so this id is also compared against the Constants actions
            // after the switch; the same holds for the empty-text paths further down.
            break;
        case 2024:
            GameLoader.instance.prepareBuffer();
            return;
        case 8880:
            clearSelections();
            optionsMenu.activate();
            return;
        case 8881:
            GameUtil.openUrl((String) obj);
            currentScreen = null;
            return;
        case 8882:
            currentScreen = null;
            return;
        case 8883: {
            short code = ((Short) ((SyncVector) obj).elementAt(numbers[2])).shortValue();
            GameUtil.notifyUser((String) ((SyncVector) obj).elementAt(numbers[2]), code);
            currentScreen = null;
            return;
        }
        case 8884:
            clearSelections();
            levelMenu.activate();
            return;
        case 8885:
            GameMidlet.instance.notifyDestroyed();
            // Exits the VM with status numbers[9] after notifying the MIDlet.
            System.exit(numbers[9]);
            return;
        case 8886:
            showChoice(StringTable.confirmPrompt,
                    new Widget(StringTable.confirmLabel, instance, numbers[58], null),
                    new Widget(StringTable.cancelLabel, instance, numbers[52], null));
            return;
        case 8887: {
            clearSelections();
            int value = ((Integer) obj).intValue();
            PacketSender.getInstance().sendIntAc(value);
            return;
        }
        case 8888: {
            int value = ((Integer) obj).intValue();
            PacketSender.getInstance().sendIntAd(value);
            clearSelections();
            return;
        }
        case 8889: {
            String text = (String) obj;
            clearSelections();
            PacketSender.getInstance().sendStringJ(text);
            return;
        }
        case 8890:
            clearSelections();
            PacketSender.getInstance().sendByteX(((Integer) obj).intValue());
            return;
        case 8891:
            PacketSender.getInstance().sendByteX(numbers[2]);
            currentScreen = null;
            return;
        case 8898:
            GameMidlet.instance.notifyDestroyed();
            return;
        case 8899:
            GameEngine.stopWorker();
            return;
        case 9996:
            new GameScreen3().show();
            return;
        case 10792:
            new GameScreen3().show();
            return;
        case 16081:
            PacketSender.getInstance().sendStringsWithByte(
                    actionPanel.firstPanel.getText(),
                    actionPanel.secondPanel.getText(),
                    (byte) numbers[0]);
            clearSelections();
            return;
        case 88810: {
            int value = ((Integer) obj).intValue();
            clearSelections();
            PacketSender.getInstance().sendIntU(value);
            return;
        }
        case 88811:
            clearSelections();
            PacketSender.getInstance().sendSignalE();
            return;
        case 88812: {
            Unit targetUnit = (Unit) obj;
            clearSelections();
            PacketSender.getInstance().sendIntY(targetUnit.teamId);
            return;
        }
        case 88813: {
            clearSelections();
            Post[] posts = (Post[]) obj;
            PacketSender.getInstance().sendUnitsArray(posts);
            return;
        }
        case 88814: {
            Post[] posts = (Post[]) obj;
            clearSelections();
            PacketSender.getInstance().sendUnitList2(posts);
            return;
        }
        case 88815:
            Board.getInstance();
            Board.refreshPanel();
            return;
        case 88816:
            PacketSender.getInstance().sendStringPair(
                    actionPanel.firstPanel.getText(),
                    actionPanel.secondPanel.getText());
            clearSelections();
            return;
        case 88817:
            // Without a sprite, numbers[2] is sent in place of the sprite's id.
            if (Unit.getLocalPlayer().sprite != null) {
                PacketSender.getInstance().sendFourBytes(
                        (byte) numbers[2],
                        Unit.getLocalPlayer().sprite.spriteInfo.iD,
                        scrollMenu.selectedIndex,
                        numbers[2]);
                return;
            }
            PacketSender.getInstance().sendFourBytes(
                    (byte) numbers[2], numbers[2],
                    scrollMenu.selectedIndex,
                    numbers[2]);
            return;
        case 88818: {
            short value = ((Short) obj).shortValue();
            PacketSender.getInstance().sendShortStringB(value, inputPanel.panel.getText());
            clearSelections();
            return;
        }
        case 88819: {
            short value = ((Short) obj).shortValue();
            PacketSender.getInstance().sendShortE(value);
            Board.getInstance().closePanel();
            return;
        }
        case 88820: {
            String[] items = (String[]) obj;
            if (Unit.getLocalPlayer().sprite == null) {
                return;
            }
            Integer selected = new Integer(scrollMenu.selectedIndex);
            // With at most numbers[0] entries the choice is sent at once. Otherwise the entries
            // from index numbers[0] on become menu widgets, each carrying the index selected at
            // this moment and reporting action numbers[59].
            if (items.length <= numbers[0]) {
                SpeechBubble.createBubble(
                        "", numbers[0],
                        Unit.getLocalPlayer().sprite);
                PacketSender.getInstance().sendFourBytes(
                        (byte) numbers[2],
                        Unit.getLocalPlayer().sprite.spriteInfo.iD,
                        selected.intValue(),
                        numbers[2]);
                return;
            }
            SyncVector choices = new SyncVector();
            for (int idx = numbers[2]; idx < items.length - numbers[0]; idx++) {
                choices.addElement(new Widget(
                        items[idx + numbers[0]],
                        instance, numbers[59], selected));
            }
            scrollMenu.setItems(choices);
            scrollMenu.selectFirstIfTouch();
            return;
        }
        case 88821: {
            int pos = ((Integer) obj).intValue();
            SpeechBubble.createBubble(
                    "", numbers[0],
                    Unit.getLocalPlayer().sprite);
            PacketSender.getInstance().sendFourBytes(
                    (byte) numbers[2],
                    Unit.getLocalPlayer().sprite.spriteInfo.iD,
                    pos,
                    scrollMenu.selectedIndex);
            return;
        }
        case 88822:
            SpeechBubble.createBubble(
                    "", numbers[0],
                    Unit.getLocalPlayer().sprite);
            PacketSender.getInstance().sendFourBytes(
                    (byte) numbers[2],
                    Unit.getLocalPlayer().sprite.spriteInfo.iD,
                    scrollMenu.selectedIndex,
                    numbers[2]);
            return;
        case 88823:
            showAlert(StringTable.noticeText);
            return;
        case 88824:
            showAlert(StringTable.infoText);
            return;
        case 88825:
            showAlert(StringTable.hintText);
            return;
        case 88826:
            showAlert(StringTable.warningText);
            return;
        case 88827:
            showAlert(StringTable.statusText);
            return;
        case 88828:
            showAlert(StringTable.reminderText);
            return;
        case 88829: {
            String text = inputPanel.panel.getText();
            if (text.equals("")) {
                return;
            }
            PacketSender.getInstance().sendStringInt(text, ((Integer) obj).intValue());
            showModal(StringTable.busyText);
            return;
        }
        case 88830: {
            int value = ((Integer) obj).intValue();
            clearSelections();
            PacketSender.getInstance().sendIntAq(value);
            return;
        }
        case 88831: {
            int value = ((Integer) obj).intValue();
            clearSelections();
            PacketSender.getInstance().sendIntAr(value);
            return;
        }
        case 88832: {
            String userStr = inputPanel.panel.getText();
            clearSelections();
            if (!userStr.equals("")) {
                PacketSender.getInstance().sendStringO(userStr);
                return;
            }
            break;
        }
        case 88833: {
            String scoreStr = inputPanel.panel.getText();
            clearSelections();
            if (!scoreStr.equals("")) {
                try {
                    int scoreVal = Integer.parseInt(scoreStr);
                    // Accepted only from 0 up to the player's balance: with balance 100, "100" is
                    // sent while "150" and "-5" both show amountTooLarge. Non-numeric text returns
                    // silently.
                    if (Unit.getLocalPlayer().balance >= scoreVal && scoreVal >= 0) {
                        PacketSender.getInstance().sendIntAs(scoreVal);
                        return;
                    }
                    MessageQueue.enqueueWithFont(StringTable.amountTooLarge,
                            numbers[31], BitmapFont.lifeFont);
                    return;
                } catch (Exception _ex) {
                    return;
                }
            }
            break;
        }
        case 88834: {
            String amountStr = inputPanel.panel.getText();
            clearSelections();
            if (!amountStr.equals("")) {
                try {
                    int amount = Integer.parseInt(amountStr);
                    // Zero and negative amounts are dropped without a message.
                    if (amount <= 0) {
                        return;
                    }
                    PacketSender.getInstance().sendIntAt(amount);
                    return;
                } catch (Exception _ex) {
                    return;
                }
            }
            break;
        }
        case 88835: {
            int slot = Integer.parseInt((String) obj);
            int amount = 0;
            // Unparseable text leaves amount at 0, which fails the range test and shows the alert.
            try { amount = Integer.parseInt(inputPanel.panel.getText()); } catch (Exception e1) {}
            currentScreen = null;
            // The amount must be at least 1 and strictly below the slot's quantity: with quantity
            // 10, 9 is sent and 10 is refused.
            if (amount > 0 && amount < Unit.getLocalPlayer().itemSlots[slot].quantity) {
                PacketSender.getInstance().sendByteIntS(slot, amount);
                return;
            }
            showAlert(StringTable.amountOutOfRange);
            return;
        }
        case 88836:
            inputPanel.panel.setInputMode(numbers[21]);
            inputPanel.showText(StringTable.inputTitle,
                    new Widget(StringTable.submitLabel, instance, numbers[60], null),
                    numbers[0]);
            return;
        case 88837: {
            String raw = inputPanel.panel.getText();
            clearSelections();
            try {
                PacketSender.getInstance().sendIntAw(
                        Integer.parseInt(raw.trim()));
                return;
            } catch (Exception _ex) {
                return;
            }
        }
        case 88838: {
            String input2 = actionPanel.firstPanel.getText().trim();
            String input1 = actionPanel.secondPanel.getText().trim();
            clearSelections();
            // Both trimmed inputs must be at least numbers[21] characters long and parse to at
            // least numbers[61]; each failure shows its own alert.
            if (input2.length() < numbers[21] || input1.length() < numbers[21]) {
                showAlert(StringTable.inputTooShort);
                return;
            }
            try {
                int val1 = Integer.parseInt(input2);
                int val2 = Integer.parseInt(input1);
                if (val1 < numbers[61] || val2 < numbers[61]) {
                    showAlert(StringTable.valueTooSmall);
                    return;
                }
                PacketSender.getInstance().sendTwoIntsT(val1, val2);
                return;
            } catch (Exception _ex) {
                showAlert(StringTable.invalidNumber);
                return;
            }
        }
        case 88839: {
            String portStr = inputPanel.panel.getText();
            clearSelections();
            try {
                // Parsed only to check it; the original text goes into the confirmation dialog as
                // the data of action numbers[62].
                Integer.parseInt(portStr);
                showThreeChoices(StringTable.confirmNumberPrompt, numbers[62], portStr, numbers[52], null);
                return;
            } catch (Exception _ex) {
                MessageQueue.enqueueWithFont(StringTable.notANumber,
                        numbers[31], BitmapFont.lifeFont);
                return;
            }
        }
        case 88840: {
            Unit unit = (Unit) obj;
            clearSelections();
            PacketSender.getInstance().sendIntV(unit.teamId);
            return;
        }
        case 88841: {
            Unit unit = (Unit) obj;
            clearSelections();
            PacketSender.getInstance().sendIntW(unit.teamId);
            return;
        }
        case 88842:
            PacketSender.getInstance().sendSignalZ();
            return;
        case 88843: {
            String text = inputPanel.panel.getText();
            clearSelections();
            if (text.equals("")) {
                showAlert(StringTable.emptyInput);
                return;
            }
            PacketSender.getInstance().sendStringS(text);
            return;
        }
        case 888181: {
            short value = ((Short) obj).shortValue();
            PacketSender.getInstance().sendShortString(value, inputPanel.panel.getText());
            clearSelections();
            return;
        }
        case 888361: {
            String goldStr = inputPanel.panel.getText();
            clearSelections();
            // Text shorter than numbers[21], or empty, is refused with inputTooShort, and parse
            // failures show invalidNumber.
            if (goldStr.length() < numbers[21] || goldStr.equals("")) {
                showAlert(StringTable.inputTooShort);
                return;
            }
            try {
                PacketSender.getInstance().sendIntAu(Integer.parseInt(goldStr));
                return;
            } catch (Exception _ex) {
                showAlert(StringTable.invalidNumber);
                return;
            }
        }
        case 888391:
            try {
                clearSelections();
                int selVal = Integer.parseInt((String) obj);
                PacketSender.getInstance().sendIntAv(selVal);
                return;
            } catch (Exception _ex) {
                return;
            }
        case 2042001:
            GameLoader.instance.reportLater();
            return;
        case 2042002:
            currentScreen = null;
            // Screens are rebuilt before GameScreen2 is activated, so sizes and panels are fresh.
            initScreens();
            GameScreen2.getInstance().activate();
            GameScreen2.getInstance();
            return;
        case 13000712: {
            // Offers two labelled options through the scroll menu, reporting actions numbers[56]
            // and numbers[57].
            SyncVector options = new SyncVector();
            options.addElement(new Widget(firstOptionLabel, instance, numbers[56], null));
            options.addElement(new Widget(secondOptionLabel, instance, numbers[57], null));
            scrollMenu.setItems(options);
            return;
        }
        case 13000713:
            return;
        case 13000714:
            return;
        default:
            break;
        }
        // Ids held in Constants fields are compared here, after the switch; the first match runs
        // and returns.
        if (action == Constants.firstAction) {
            clearSelections();
            Constants.runFirstAction();
            return;
        }
        if (action == Constants.secondAction) {
            clearSelections();
            Constants.runSecondAction();
            return;
        }
        if (action == Constants.thirdAction) {
            clearSelections();
            Constants.runThirdAction();
            return;
        }
        // closeAction drops the dialog and any pending loader message before GameLoader reloads.
        if (action == Constants.closeAction) {
            currentScreen = null;
            GameLoader.pendingMessage = null;
            GameLoader.resetAndLoad();
        }
    }

    @Override
    protected final void keyPressed(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        if (keyCode >= numbers[36] && keyCode <= numbers[41] || keyCode >= numbers[42] && keyCode <= numbers[43]
                || keyCode == numbers[14] || keyCode == numbers[23] || keyCode == numbers[32]
                || keyCode == numbers[44]) {
            lastKeyCode = keyCode;
        }
        if (currentScreen != null) {
            currentScreen.keyPress(keyCode);
            lastKeyCode = numbers[2];
            return;
        }
        // With no dialog open, the active screen sees the key first. The press then raises
        // keyPressed and bullets at the index keyReleased later clears.
        activeScreen.keyPress(keyCode);
        switch (keyCode) {
        case -39:
        case -2:
            if (activeScreen instanceof Board) {
                Unit.getLocalPlayer();
            }
            keyPressed[numbers[23]] = numbers[0] != 0;
            bullets[numbers[23]] = numbers[0] != 0;
            return;
        case -38:
        case -1:
            if (activeScreen instanceof Board) {
                Unit.getLocalPlayer();
            }
            keyPressed[numbers[1]] = numbers[0] != 0;
            bullets[numbers[1]] = numbers[0] != 0;
            return;
        case -22:
        case -7:
            keyPressed[numbers[32]] = numbers[0] != 0;
            bullets[numbers[32]] = numbers[0] != 0;
            return;
        case -21:
        case -6:
            keyPressed[numbers[25]] = numbers[0] != 0;
            bullets[numbers[25]] = numbers[0] != 0;
            return;
        case -5:
        case 10:
            // When the chat box is visible, fire/select goes to it and no flag is raised.
            if (ChatInput.getInstance().visible) {
                ChatInput.getInstance().accept(numbers[45], null);
                return;
            }
            if (activeScreen instanceof Board) {
                Unit.getLocalPlayer();
            }
            // Unless the board is busy, the idle state is set from entry 2 before the flags go up.
            if (!Board.isBusy()) {
                GameState.setIdle(numbers[2] != 0);
            }
            keyPressed[numbers[8]] = numbers[0] != 0;
            bullets[numbers[8]] = numbers[0] != 0;
            return;
        case -4:
            if (activeScreen instanceof Board) {
                Unit.getLocalPlayer();
            }
            keyPressed[numbers[21]] = numbers[0] != 0;
            bullets[numbers[21]] = numbers[0] != 0;
            return;
        case -3:
            if (activeScreen instanceof Board) {
                Unit.getLocalPlayer();
            }
            keyPressed[numbers[18]] = numbers[0] != 0;
            bullets[numbers[18]] = numbers[0] != 0;
            return;
        case 35:
            keyPressed[numbers[24]] = numbers[0] != 0;
            bullets[numbers[24]] = numbers[0] != 0;
            return;
        case 42:
            keyPressed[numbers[14]] = numbers[0] != 0;
            bullets[numbers[14]] = numbers[0] != 0;
            return;
        case 48:
            keyPressed[numbers[2]] = numbers[0] != 0;
            bullets[numbers[2]] = numbers[0] != 0;
            return;
        case 49:
            if (activeScreen == Board.instance && soundOn && !ChatInput.getInstance().visible) {
                keyPressed[numbers[0]] = numbers[0] != 0;
                bullets[numbers[0]] = numbers[0] != 0;
            }
            return;
        case 50:
            // Keys 50, 52, 53, 54 and 56 also require movement not to be locked; 49 and 51 do not.
            if (activeScreen == Board.instance && soundOn && !ChatInput.getInstance().visible
                    && !Board.movementLocked) {
                keyPressed[numbers[1]] = numbers[0] != 0;
                bullets[numbers[1]] = numbers[0] != 0;
            }
            return;
        case 51:
            if (activeScreen == Board.instance && soundOn && !ChatInput.getInstance().visible) {
                keyPressed[numbers[13]] = numbers[0] != 0;
                bullets[numbers[13]] = numbers[0] != 0;
            }
            return;
        case 52:
            if (activeScreen == Board.instance && soundOn && !ChatInput.getInstance().visible
                    && !Board.movementLocked) {
                keyPressed[numbers[18]] = numbers[0] != 0;
                bullets[numbers[18]] = numbers[0] != 0;
            }
            return;
        case 53:
            if (activeScreen == Board.instance && soundOn && !ChatInput.getInstance().visible
                    && !Board.movementLocked) {
                keyPressed[numbers[8]] = numbers[0] != 0;
                bullets[numbers[8]] = numbers[0] != 0;
            }
            break;
        case 54:
            if (activeScreen == Board.instance && soundOn && !ChatInput.getInstance().visible
                    && !Board.movementLocked) {
                keyPressed[numbers[21]] = numbers[0] != 0;
                bullets[numbers[21]] = numbers[0] != 0;
            }
            return;
        case 55:
            keyPressed[numbers[15]] = numbers[0] != 0;
            bullets[numbers[15]] = numbers[0] != 0;
            return;
        case 56:
            if (activeScreen == Board.instance && soundOn && !ChatInput.getInstance().visible
                    && !Board.movementLocked) {
                keyPressed[numbers[23]] = numbers[0] != 0;
                bullets[numbers[23]] = numbers[0] != 0;
            }
            return;
        case 57:
            keyPressed[numbers[34]] = numbers[0] != 0;
            bullets[numbers[34]] = numbers[0] != 0;
            return;
        default:
            break;
        }
    }

    /**
     * The middle button has an empty label but repeats the accept action and data; the right
     * button reports the cancel action with its own data.
     */
    public static void showThreeChoices(String text, int acceptAction, Object acceptData,
                                        int cancelAction, Object cancelData) {
        unusedPrefix.concat(String.valueOf(cancelAction));
        dialog.setLines(text,
                new Widget(StringTable.acceptLabel, instance, acceptAction, acceptData),
                new Widget("", instance, acceptAction, acceptData),
                new Widget(StringTable.cancelLabel, instance, cancelAction, cancelData));
        currentScreen = dialog;
    }
    public static boolean advX;
    public static boolean available;
    public int confirmState;
    public static int cornerHeight;
    public static int cornerWidth;
    public static int cursorX;
    public static boolean dialogOpen;
    public static Image[] frameCorners;
    public static int frameCount;
    public static boolean gameThreadStarted;
    public static boolean keyState;
    public static boolean modeFlag;
    public static Post[] offeredItems;
    /** The screen PlayScreen hands over to when the menu of names has entries; nothing sets it. */
    public static MenuScreen5 pauseHandler;
    public int selectedIndex;
    public static boolean simpleGraphics;
    public static int startMode;
    public static int stopCode;
    public static int tick;
    public static boolean valid;
    public static int width;
    public static int yCursor;

    /** Closes the dialog that is open. */
    public void closeDialog() {
        currentScreen = null;
        dialogOpen = false;
    }

    /** Marks a point of the map: the spinner image centred on it. */
    public static void drawHighlight(int x, int y, ScaledGraphics g, boolean mark) {
        drawMarker(x, y, g, mark);
    }

    /** Draws the spinner image centred on x, y; its width is returned (none without the image). */
    public static int drawMarker(int x, int y, ScaledGraphics g, boolean mark) {
        if (spinnerImage == null) {
            return 0;
        }
        g.drawImage(spinnerImage, x, y, javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.VCENTER);
        return ScaledGraphics.getImageWidth(spinnerImage);
    }

    /** The pointer is inside the rectangle. */
    public static boolean isTouchInside(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /** How many of the player's item slots hold an item. */
    public static int itemCount() {
        return GameState.getCount();
    }


    /** Stops the automatic play: no task runs and none waits. */
    public static void stopAuto() {
        GameState.autoMode = false;
        GameState.cancelActions();
        GameState.current = null;
    }


    /** Opens the address in the phone's browser; the widget's action follows. */
    public static void navigate(String url, Widget then) {
        if (url != null && url.length() > 0) {
            try {
                GameMidlet.instance.platformRequest(url);
            } catch (Exception e) {
            }
        }
        if (then != null) {
            then.fire();
        }
    }
}
