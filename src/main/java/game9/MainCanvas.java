/*
 * Runs the game's main loop and its drawing surface. A background thread ticks the blink, shake
 * and countdown timers, updates the active dialog or popup and the current screen, then repaints
 * at a fixed frame delay. paintContent draws the screen, notices, dialog or popup, overlay and
 * countdown panel in that order. Key and pointer callbacks write into shared static arrays and
 * pointer fields that screens read each frame. loadLayout picks parallax layer images and computes
 * their rows, which paintGameScreen tiles against the camera, and invoke turns menu action ids
 * into packet sends and dialogs; nearly every constant, index and flag comes from numberTable,
 * unpacked in the static initialiser before anything else runs.
 */
package game9;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MenuItems built in this class are created with instance and an action id, and invoke switches on
 * those ids; the state is held almost entirely in static fields shared with every screen, with the
 * live object kept in instance.
 */
public final class MainCanvas extends BaseRenderer implements Callback, Runnable {
    private ScaledGraphics scaledGraphics;
    public static InfoDialog messageScreen;
    public static ChoiceDialog accountRegistrationScreen;
    public static InfoDialog loginScreen;
    /**
     * Countdown shown by paintContent while above zero; run lowers it once per elapsed second and
     * starts the worker thread when it reaches zero.
     */
    public static int timerSeconds;
    public static volatile int syncValue;
    public static MainMenuScreen mainMenu;
    public static BoxRenderer soundManager;
    public static MainCanvas instance;
    public static int layoutId;
    /**
     * Bumped once per loop by run and wrapped once it passes numberTable[11]; sprite frames, the
     * flash colour and the footer drift are all derived from it by modulo.
     */
    public static int frameCount;
    public static boolean running;
    private static Image spriteSheet;
    /**
     * Per-layer right-shift counts applied to World.cameraX when tiling, so a larger count makes
     * that layer scroll more slowly; loadLayout sets them, and a layout id with no case keeps the
     * previous array.
     */
    private static int[] slotOffsets;
    /**
     * Latched on a key press and cleared only by clearKeyQueue, so a press stays visible to a
     * frame even if the key was released before that frame read it.
     */
    public static boolean[] bullets;
    /**
     * Set when a key is released; no method in this class clears it again.
     */
    private static boolean[] touchFlags;
    /**
     * Held state of each key slot: set on press, cleared on release, and cleared in bulk by
     * clearSpriteFlagsAll.
     */
    public static boolean[] keyStates;
    /**
     * Background row positions, filled by loadLayout from layer image heights stacked upward from
     * the bottom of the view and read by paintGameScreen as the y at which each layer is tiled.
     */
    private static int scrollRow6;
    private static int scrollRow5;
    private static int scrollRow7;
    public static int halfWidth;
    public static int halfHeight;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean blinkOn;
    public static boolean slowBlinkOn;
    public static boolean touchSupported;
    public static boolean touchSupported2;
    public static boolean touchPoints2;
    public static boolean soundEnabled;
    public static boolean auxFlag;
    public static boolean startupFlag;
    public static boolean extraFlag;
    public static int auxValue;
    public static boolean sceneActive;
    public static boolean paused;
    public static int shakeTimer;
    public static int flashTimer;
    private static Image[] spriteImages;
    public static Image[] headerFrames;
    public static Image[] spriteFrames;
    public static Image[] frameImages;
    /**
     * While non-null it receives every key press in place of the current screen and is updated and
     * drawn instead of popupMenu.
     */
    public static SpriteGroup activeDialog;
    private static int scrollRow;
    private static int scrollRow2;
    private static int scrollRow3;
    private static int scrollRow4;
    private static boolean hasBackground;
    /**
     * Stamped on key presses and on the pointer start in onDrag; run's idle exit and
     * isDoubleTapWindowOpen measure elapsed time from it.
     */
    private static long lastInputTime;
    public static boolean pointerDown;
    public static boolean pointerActive;
    public static boolean pointerMoved;
    public static int pointerX;
    public static int pointerY;
    public static int lastTouchX;
    public static int lastTouchY;
    public static boolean musicOn;
    public static Image cursorImage;
    public static Image logoImage;
    public static boolean noImages;
    /**
     * Write position in the touchPoints ring; onResize advances it before each store.
     */
    private static int touchIndex;
    public static GameMenu currentScreen;
    public static ItemMenu popupMenu;
    public static GameSelectScreen menuScreen;
    public static MenuScreen loadingScreen;
    public static Wrapper wrapper;
    public static int lastKeyCode;
    public static MessageBox alertScreen;
    /**
     * Raised by pauseUpdates; run calls resetScene on every loop iteration while it stays raised,
     * and resetScene writes it back first.
     */
    private boolean redrawPending = false;
    public static int headerX;
    public static int headerHeight;
    private static boolean debugMode;
    private static String propKey;
    private static String propPrefix;
    private static String overlayPrefix;
    private static String imageSuffix;
    private static String logoPath;
    private static String headerFramePrefix;
    private static String recordKey;
    private static String urlPrefix;
    private static String suffixA;
    private static String suffixB;
    private static Image footerImage;
    private static String framePrefix;
    private static String frameOverlayPath;
    private static String bottomImagePath;
    private static String bgPath;
    private static String headerPath;
    private static String bgPathB;
    private static String tileOverlayPath;
    private static String sideImagePath;
    private static TouchPoint[] touchPoints;
    /**
     * Animation frames for the two pointer queue slots, one row per slot and one column per frame;
     * static and guarded by a null check, so they load only once.
     */
    private static Image[][] glyphImages;
    private static String timerFormat;
    private static String unusedText;
    private static String pathPrefixA;
    private static String pathPrefixB;
    private static String spritePrefix;
    public static long volatileTickTime;
    public static long lastSecondTime;
    /**
     * X positions of each footer-image copy; loadLayout sets them and advanceScrollPositions
     * drifts them right and wraps them.
     */
    private static int[] gridOffsets;
    /**
     * Y positions matching gridOffsets one for one; loadLayout sizes both arrays together so the
     * footer loops can index them in parallel.
     */
    private static int[] gridSizes;
    /**
     * Holds a background colour taken from Constants.backgroundColors and passed to setColor, not
     * a width.
     */
    private static int cellWidth;
    /**
     * Width of each layer image, used by paintGameScreen both as the tiling step and as the
     * modulus of the scroll offset; it stays zero for a layer whose image did not load, and such
     * layers are not tiled.
     */
    private static int[] slotSizes;
    private static int bannerX;
    private static int bannerY;
    private static Image headerImage;
    /**
     * Start times of the current blink periods; run compares them with the clock to raise blinkOn
     * and slowBlinkOn for one loop each period.
     */
    private static long lastBlinkMs;
    private static long blinkTimeMs;
    private static String menuLabelA;
    private static String menuLabelB;
    private static String numberData;
    /**
     * Two-slot key queue filled by queueKeyEvent; a slot whose type equals numberTable[9] counts
     * as free, and the arrays exist only when images were enabled at load time.
     */
    private static int[] queuedKeyTypes;
    private static int[] queuedKeyValues;
    private static int[] queuedKeyExtras;
    /**
     * Two-slot pointer animation queue: position and current glyph frame per slot, with
     * numberTable[9] in the state marking a free slot.
     */
    private int[] queuedPointerX;
    private int[] queuedPointerY;
    private int[] queuedPointerState;
    /**
     * Every numeric constant, index and flag in this class is read from this table, so its
     * contents fix all array sizes, key slots and layout ranges.
     */
    private static int[] numberTable;

    static {
        // initStrings must run first: initNumbers parses numberData, which initStrings decodes,
        // and every later line in this block reads numberTable.
        initStrings();
        initNumbers();
        noImages = numberTable[2] != 0;
        soundEnabled = numberTable[0] != 0;
        musicOn = numberTable[0] != 0;
        sceneActive = numberTable[2] != 0;
        touchSupported = numberTable[2] != 0;
        // The three key arrays share the size numberTable[27] and are indexed by the key slots
        // chosen in onScroll and onSelect.
        bullets = new boolean[numberTable[27]];
        touchFlags = new boolean[numberTable[27]];
        keyStates = new boolean[numberTable[27]];
        // A ring buffer written by onResize; touchIndex wraps before it could reach the end,
        // provided numberTable[13] stays below numberTable[18].
        touchPoints = new TouchPoint[numberTable[18]];
        popupMenu = new ItemMenu();
        new SyncVector();
        touchIndex = numberTable[2];
        headerFrames = new Image[numberTable[1]];
        layoutId = numberTable[9];
        lastInputTime = 0L;
        new SyncVector();
        startupFlag = numberTable[2] != 0;
    }

    /**
     * Fills every text field through decodeString from its byte table; numberData, decoded last,
     * is the packed source for initNumbers.
     */
    private static void initStrings() {
        byte[] ef = new byte[]{};
        byte[] ef2 = new byte[]{};
        byte[] ef3 = new byte[]{};
        byte[] ef4 = new byte[]{};
        byte[] ef5 = new byte[]{};
        byte[] ef6 = new byte[]{};
        byte[] ef7 = new byte[]{};
        byte[] ef8 = new byte[]{};
        byte[] ef9 = new byte[]{};
        byte[] ef10 = new byte[]{};
        byte[] ef11 = new byte[]{};
        byte[] ef12 = new byte[]{};
        byte[] ef13 = new byte[]{};
        byte[] ef14 = new byte[]{};
        byte[] ef15 = new byte[]{};
        byte[] ef16 = new byte[]{};
        byte[] ef17 = new byte[]{};
        byte[] ef18 = new byte[]{};
        byte[] ef19 = new byte[]{};
        byte[] ef20 = new byte[]{};
        byte[] ef21 = new byte[]{};
        byte[] ef22 = new byte[]{};
        byte[] ef23 = new byte[]{};
        byte[] ef24 = new byte[]{};
        byte[] ef37 = new byte[]{};

        propKey = decodeString(ef);
        propPrefix = decodeString(ef2);
        overlayPrefix = decodeString(ef3);
        imageSuffix = decodeString(ef4);
        logoPath = decodeString(ef5);
        headerFramePrefix = decodeString(ef6);
        recordKey = decodeString(new byte[]{-114, 51, 10, 1, -118, -72, -6, 108, 14, -122, 0, -12});
        urlPrefix = decodeString(ef7);
        suffixA = decodeString(ef8);
        suffixB = decodeString(ef9);
        framePrefix = decodeString(ef10);
        frameOverlayPath = decodeString(ef11);
        bottomImagePath = decodeString(ef12);
        bgPath = decodeString(ef13);
        headerPath = decodeString(ef14);
        bgPathB = decodeString(ef15);
        tileOverlayPath = decodeString(ef16);
        sideImagePath = decodeString(ef17);
        timerFormat = decodeString(ef18);
        unusedText = decodeString(ef19);
        pathPrefixA = decodeString(ef20);
        pathPrefixB = decodeString(ef21);
        spritePrefix = decodeString(ef22);
        menuLabelA = decodeString(ef23);
        menuLabelB = decodeString(ef24);
        numberData = decodeString(ef37);
    }

    // Each number is packed as four chars, most significant first.
    private static void initNumbers() {
        String num = numberData;
        // The entry count is the text length divided by four, so up to three trailing chars are
        // dropped; ten chars give two entries.
        numberTable = new int[num.length() / 4];
        for (int i = 0; i < numberTable.length; i++) {
            // The four chars fill bits 31 to 0 of the int; chars 0, 0, 1, 2 give 1 * 256 + 2 =
            // 258, and a char above 255 would spill into the next higher field.
            numberTable[i] = (num.charAt(i * 4) << 24) | (num
                    .charAt((i * 4) + 1) << 16) | (num
                    .charAt((i * 4) + 2) << 8) | num.charAt((i * 4) + 3);
        }
    }

    /**
     * Re-reads the screen size and builds fresh menu and dialog screens, replacing the static
     * ones; invoke calls it again before showing the loading screen.
     */
    public static void initGame() {
        screenWidth = GameCanvas.instance.columnCount();
        screenHeight = GameCanvas.instance.rowCount();
        halfWidth = screenWidth / numberTable[1];
        halfHeight = screenHeight / numberTable[1];
        mainMenu = new MainMenuScreen();
        menuScreen = new GameSelectScreen();
        messageScreen = new InfoDialog();
        loginScreen = new InfoDialog();
        accountRegistrationScreen = new ChoiceDialog();
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] bytes) {
        byte[] result = new byte[(bytes.length - 2)];
        byte[] key = new byte[]{};
        // Each output byte i is undone with 8-bit arithmetic: XOR with (i * 13) & 255, XOR with
        // the key byte at ((i * 7) + 3) & 15, then subtract the key byte at i & 15, wrapping
        // modulo 256.
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (((((bytes[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        // The checksum is a base-31 rolling hash of the decoded bytes kept to 16 bits; decoded
        // bytes 1 and 2 give 1 * 31 + 2 = 33.
        int crc = 0;
        for (byte b : result) {
            crc = ((crc * 31) + (b & 255)) & 65535;
        }
        // The stored checksum is read big-endian from the trailing pair; a mismatch returns an
        // empty string instead of garbled text.
        if (crc != (((bytes[bytes.length - 2] & 255) << 8) | (bytes[bytes.length - 1] & 255))) {
            return "";
        }
        // An encoding failure is also turned into an empty string.
        try {
            return new String(result, 0, result.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Drops the layer array and both header and footer images; paintGameScreen checks frameImages
     * for null, and only loadLayout restores the images.
     */
    public static void clearImages() {
        frameImages = null;
        footerImage = null;
        headerImage = null;
    }

    /**
     * Chooses the layer, header and footer images for layout id and computes every background row,
     * the banner point and the footer copies, storing all of them in static fields for
     * paintGameScreen. It derives every position from World.viewWidth and World.viewHeight, so
     * those must be set first.
     */
    public static void loadLayout(int id) {
        // Default row adjustments for the layer above ground, layer 2 and layer 3; a few cases
        // override them, and they take effect only in the restacking step for the middle layout
        // range.
        int headerOffset = numberTable[2];
        int footerOffset = numberTable[2];
        int frameOffset = numberTable[2];
        layoutId = id;
        // Each case stores four shift counts in slotOffsets; cases 5 and 10 give all four layers
        // the same count so they move together, the others give each layer its own count.
        switch (id) {
            case 2: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 3: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 4: {
                headerOffset = numberTable[34];
                footerOffset = numberTable[21];
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 5: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[0];
                offsets[numberTable[1]] = numberTable[0];
                offsets[numberTable[13]] = numberTable[0];
                slotOffsets = offsets;
                break;
            }
            case 6: {
                headerOffset = numberTable[25];
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 7: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 8: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 9: {
                headerOffset = numberTable[22];
                footerOffset = numberTable[14];
                frameOffset = numberTable[21];
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 10: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[0];
                offsets[numberTable[1]] = numberTable[0];
                offsets[numberTable[13]] = numberTable[0];
                slotOffsets = offsets;
                break;
            }
            case 11: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 12: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 13: {
                headerOffset = numberTable[10];
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 14: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 15: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            case 16: {
                int[] offsets = new int[numberTable[18]];
                offsets[numberTable[2]] = numberTable[0];
                offsets[numberTable[0]] = numberTable[1];
                offsets[numberTable[1]] = numberTable[13];
                offsets[numberTable[13]] = numberTable[18];
                slotOffsets = offsets;
                break;
            }
            default:
                break;
        }
        // Simple mode uses no images: every row sits at the bottom of the view, header and footer
        // are cleared, and only the banner and two footer points are computed before returning.
        if (Settings2.simpleMode) {
            cellWidth = numberTable[2];
            frameImages = null;
            slotSizes = new int[numberTable[18]];
            footerImage = null;
            headerImage = null;
            hasBackground = numberTable[2] != 0;
            scrollRow6 = World.viewHeight;
            scrollRow3 = World.viewHeight;
            scrollRow2 = World.viewHeight;
            scrollRow = World.viewHeight;
            scrollRow4 = World.viewHeight;
            scrollRow7 = World.viewHeight;
            scrollRow5 = World.viewHeight;
            bannerX = numberTable[13] * World.viewWidth / numberTable[18];
            bannerY = scrollRow6 / numberTable[13];
            int[] xs = new int[numberTable[1]];
            xs[numberTable[2]] = World.viewWidth / numberTable[13];
            xs[numberTable[0]] = numberTable[1] * World.viewWidth / numberTable[13];
            gridOffsets = xs;
            int[] ys = new int[numberTable[1]];
            ys[numberTable[2]] = scrollRow6 / numberTable[1] - numberTable[23];
            ys[numberTable[0]] = scrollRow6 / numberTable[1] + numberTable[23];
            gridSizes = ys;
            return;
        }
        // A colour despite the field name; paintGameScreen fills behind the layers with it.
        cellWidth = Constants.backgroundColors[layoutId];
        try {
            if (!noImages) {
                frameImages = new Image[numberTable[18]];
                slotSizes = new int[numberTable[18]];
                // Layers load one at a time; an image id equal to numberTable[9] leaves the layer
                // empty, and a failed load is caught per layer so the remaining layers still load.
                for (int i = numberTable[2]; i < numberTable[18]; i++) {
                    try {
                        if (Constants.layerImageIds[layoutId][i] != numberTable[9]) {
                            // The file name joins prefix, layer index, image id and suffix with no
                            // separator; layer 1 with image id 23 gives prefix + "123" + suffix.
                            frameImages[i] = loadImage(new StringBuilder(framePrefix)
                                    .append(i).append(Constants.layerImageIds[layoutId][i])
                                    .append(imageSuffix).toString());
                        }
                    } catch (Exception e) {
                    }
                    if (frameImages[i] != null) {
                        slotSizes[i] = ScaledGraphics.getImageWidth(frameImages[i]);
                    }
                }
                // These layouts replace loaded layers with fixed overlay or bottom image files and
                // refresh the stored widths, so tiling uses the replacement sizes.
                if (layoutId == numberTable[14]) {
                    frameImages[numberTable[0]] = loadImage(frameOverlayPath);
                    frameImages[numberTable[1]] = loadImage(frameOverlayPath);
                    slotSizes[numberTable[0]] = ScaledGraphics.getImageWidth(frameImages[numberTable[0]]);
                    slotSizes[numberTable[1]] = ScaledGraphics.getImageWidth(frameImages[numberTable[1]]);
                }
                if (layoutId == numberTable[25]) {
                    frameImages[numberTable[13]] = loadImage(bottomImagePath);
                    slotSizes[numberTable[13]] = ScaledGraphics.getImageWidth(frameImages[numberTable[13]]);
                }
                if (layoutId == numberTable[27]) {
                    // Presets ground and layer 1 rows from the true screen height; without touch
                    // the ground row is raised by a further numberTable[26].
                    if (touchSupported) {
                        scrollRow5 = (scrollRow7 = screenHeight - ScaledGraphics.getImageHeight(frameImages[numberTable[2]]))
                                - ScaledGraphics.getImageHeight(frameImages[numberTable[0]]);
                    } else {
                        scrollRow5 = (scrollRow7 = screenHeight - ScaledGraphics.getImageHeight(frameImages[numberTable[2]]) - numberTable[26])
                                - ScaledGraphics.getImageHeight(frameImages[numberTable[0]]);
                    }
                }
                if (layoutId == numberTable[6] && touchSupported) {
                    scrollRow5 = (scrollRow7 = screenHeight - ScaledGraphics.getImageHeight(frameImages[numberTable[2]]))
                            - ScaledGraphics.getImageHeight(frameImages[numberTable[0]]) + numberTable[12];
                }
                if (layoutId == numberTable[22]) {
                    if (touchSupported) {
                        scrollRow5 = (scrollRow7 = screenHeight - ScaledGraphics.getImageHeight(frameImages[numberTable[2]]))
                                - ScaledGraphics.getImageHeight(frameImages[numberTable[0]]) + numberTable[12];
                    } else {
                        scrollRow5 = (scrollRow7 = screenHeight - ScaledGraphics.getImageHeight(frameImages[numberTable[2]]) - numberTable[35])
                                - ScaledGraphics.getImageHeight(frameImages[numberTable[0]]) + numberTable[12];
                    }
                }
            }
            // Layouts in the first range get the standard footer and header images, all others
            // start with none; the checks that follow swap in layout-specific images.
            if (layoutId >= 0 && layoutId <= numberTable[0]) {
                footerImage = loadImage(bgPath);
                headerImage = loadImage(headerPath);
            } else {
                footerImage = null;
                headerImage = null;
            }
            if (layoutId == numberTable[1]) {
                footerImage = loadImage(bgPathB);
                headerImage = loadImage(tileOverlayPath);
            }
            if (layoutId == numberTable[15] || layoutId == numberTable[24] || layoutId == numberTable[25]) {
                // On map node numberTable[31] these layouts show no footer at all.
                if (TileMap.currentNode == numberTable[31]) {
                    footerImage = null;
                } else {
                    footerImage = loadImage(bgPath);
                }
            }
            // Tests the id argument, which equals layoutId after the assignment at the top.
            if (id == numberTable[32] || id == numberTable[6]) {
                footerImage = loadImage(sideImagePath);
            }
        } catch (Exception e2) {
        }
        hasBackground = numberTable[2] != 0;
        if (!noImages) {
            hasBackground = numberTable[0] != 0;
            // scrollRow6 is the height left above the three lowest layers plus numberTable[24]; it
            // bounds the colour fill and places the banner and footer copies.
            if (frameImages[numberTable[2]] != null && frameImages[numberTable[0]] != null
                    && frameImages[numberTable[1]] != null) {
                scrollRow6 = World.viewHeight - (ScaledGraphics.getImageHeight(frameImages[numberTable[2]])
                        + ScaledGraphics.getImageHeight(frameImages[numberTable[0]])
                        + ScaledGraphics.getImageHeight(frameImages[numberTable[1]])) + numberTable[24];
            }
            // Rows stack upward from the view bottom: layer 0 ends at the bottom, layer 1 rests on
            // it and layer 2 on that; with a 320-pixel view, layer 0 40 high and layer 1 60 high,
            // scrollRow3 is 280 and scrollRow2 is 220.
            if (frameImages[numberTable[2]] != null) {
                scrollRow3 = World.viewHeight - ScaledGraphics.getImageHeight(frameImages[numberTable[2]]);
            }
            if (frameImages[numberTable[0]] != null) {
                scrollRow2 = scrollRow3 - ScaledGraphics.getImageHeight(frameImages[numberTable[0]]);
            }
            if (frameImages[numberTable[1]] != null) {
                scrollRow = scrollRow2 - ScaledGraphics.getImageHeight(frameImages[numberTable[1]]);
            }
            // Layer 3 sits above layer 1 and is lifted a further numberTable[14].
            if (frameImages[numberTable[13]] != null) {
                scrollRow4 = scrollRow2 - ScaledGraphics.getImageHeight(frameImages[numberTable[13]]) - numberTable[14];
            }
            // The middle range restacks with the per-layout offsets: ground at scrollRow7, layer 1
            // above it shifted by headerOffset, layer 3 above that shifted by frameOffset, and
            // layer 2 above scrollRow5 shifted by footerOffset.
            if (layoutId >= numberTable[1] && layoutId <= numberTable[32]) {
                int row;
                scrollRow7 = row = World.viewHeight - ScaledGraphics.getImageHeight(frameImages[numberTable[2]]);
                if (frameImages[numberTable[0]] != null) {
                    row = row - ScaledGraphics.getImageHeight(frameImages[numberTable[0]]) + headerOffset;
                }
                scrollRow5 = row;
                if (frameImages[numberTable[13]] != null) {
                    row = row - ScaledGraphics.getImageHeight(frameImages[numberTable[13]]) + frameOffset;
                }
                scrollRow4 = row;
                scrollRow6 = row;
                if (frameImages[numberTable[1]] != null) {
                    scrollRow = scrollRow5 - ScaledGraphics.getImageHeight(frameImages[numberTable[1]]) + footerOffset;
                }
                // For this layout the colour fill reaches the bottom of the screen.
                if (layoutId == numberTable[1]) {
                    scrollRow6 = screenHeight;
                }
            }
        }
        int shift;
        // shift is how far the reference row (scrollRow5 in the middle range, scrollRow2
        // otherwise) lies above the row at numberTable[1] / numberTable[13] of the view height; if
        // the computed row is 240 and scrollRow2 is 220, every row below moves down 20.
        if (layoutId >= numberTable[1] && layoutId <= numberTable[25]) {
            shift = numberTable[1] * World.viewHeight / numberTable[13] - scrollRow5;
        } else {
            shift = numberTable[1] * World.viewHeight / numberTable[13] - scrollRow2;
        }
        // A negative shift is clamped, so rows are only ever moved down towards that target row.
        if (shift < 0) {
            shift = numberTable[2];
        }
        if (TileMap.currentNode == numberTable[36] && TileMap.currentNode == numberTable[37]) {
            scrollRow7 += shift;
        }
        // scrollRow5 follows the shift only inside this range, and scrollRow7 only under the
        // map-node condition above.
        if (layoutId >= numberTable[1] && layoutId <= numberTable[21]) {
            scrollRow5 += shift;
        }
        scrollRow6 += shift;
        scrollRow3 += shift;
        scrollRow2 += shift;
        scrollRow += shift;
        scrollRow4 += shift;
        // The banner sits at a fixed fraction of the width and of scrollRow6; the two footer
        // copies straddle the middle of that height, numberTable[23] above and below it.
        bannerX = numberTable[13] * World.viewWidth / numberTable[18];
        bannerY = scrollRow6 / numberTable[13];
        gridOffsets = new int[numberTable[1]];
        gridSizes = new int[numberTable[1]];
        gridOffsets[numberTable[2]] = World.viewWidth / numberTable[13];
        gridSizes[numberTable[2]] = scrollRow6 / numberTable[1] - numberTable[23];
        gridOffsets[numberTable[0]] = numberTable[1] * World.viewWidth / numberTable[13];
        gridSizes[numberTable[0]] = scrollRow6 / numberTable[1] + numberTable[23];
        // This layout places numberTable[8] footer copies at their own points instead of two,
        // which is why the middle-range drawing loops over gridOffsets.length.
        if (layoutId == numberTable[1]) {
            bannerY = scrollRow6 / numberTable[8];
            gridOffsets = new int[numberTable[8]];
            gridSizes = new int[numberTable[8]];
            gridOffsets[numberTable[2]] = World.viewWidth / numberTable[13];
            gridSizes[numberTable[2]] = scrollRow6 / numberTable[13] - numberTable[38];
            gridOffsets[numberTable[0]] = numberTable[13] * World.viewWidth / numberTable[18];
            gridSizes[numberTable[0]] = scrollRow6 / numberTable[13] + numberTable[25];
            gridOffsets[numberTable[1]] = World.viewWidth / numberTable[13] - numberTable[6];
            gridSizes[numberTable[1]] = scrollRow6 / numberTable[13] + numberTable[25];
            gridOffsets[numberTable[13]] = World.viewWidth / numberTable[6];
            gridSizes[numberTable[13]] = scrollRow6 / numberTable[1] + numberTable[25];
            gridOffsets[numberTable[18]] = numberTable[1] * World.viewWidth / numberTable[13] + numberTable[39];
            gridSizes[numberTable[18]] = scrollRow6 / numberTable[13] + numberTable[25];
        }
        // Last per-layout overrides, applied after the shift so they are final: a fixed ground row
        // from World.viewBottom, layer 3 tied to layer 2, or layer 3 pinned to a table row.
        if (!noImages) {
            if (layoutId == numberTable[23]) {
                scrollRow7 = scrollRow5 = World.viewBottom - numberTable[40];
            }
            if (layoutId == numberTable[14] && frameImages[numberTable[13]] != null) {
                scrollRow4 = scrollRow - ScaledGraphics.getImageHeight(frameImages[numberTable[13]]);
            }
            if (layoutId == numberTable[24] || layoutId == numberTable[25]) {
                scrollRow4 = numberTable[2];
            }
        }
    }

    /**
     * Rebuilds the scene on the game thread when run sees redrawPending: the flag is written back
     * first, then the menu screen is activated, world state, entity lists and input are cleared,
     * and the layout for TileMap.volume is reloaded. An exception stops the remaining steps
     * without a message.
     */
    public void resetScene() {
        this.redrawPending = numberTable[2] != 0;
        menuScreen.activate();
        try {
            Unit.resetStatics();
            World.clearMap();
            World.clearEntities();
            clearInputFields();
            NoticePanel.reset();
            World.setLoading(numberTable[0] != 0);
            World.cameraX = numberTable[12];
            loadLayout(TileMap.volume);
            World.entities.removeAllElements();
            World.effects.removeAllElements();
            World.particles.removeAllElements();
            World.messages.removeAllElements();
            Unit.currentView = null;
        } catch (Exception e) {
        }
    }

    /**
     * Creates the canvas on first call; the constructor also stores itself in instance partway
     * through.
     */
    public static MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    /**
     * Must run after GameCanvas.instance exists: it switches that canvas to full screen, registers
     * itself as its screen and reads the screen size from it before loading any image.
     */
    public MainCanvas() {
        this.scaledGraphics = new ScaledGraphics();

        GameCanvas.instance.setFullScreenMode(numberTable[0] != 0);
        GameCanvas.instance.setScreen(this);
        screenWidth = GameCanvas.instance.columnCount();
        screenHeight = GameCanvas.instance.rowCount();
        halfWidth = screenWidth / numberTable[1];
        halfHeight = screenHeight / numberTable[1];
        // The debug flag is taken from the low bit of one of two table entries, depending on
        // whether the system property value starts with propPrefix.
        String outInputProperty = System.getProperty(propKey);
        if (outInputProperty != null && outInputProperty.indexOf(propPrefix) == 0) {
            debugMode = (numberTable[0] & 1) != 0;
        } else {
            debugMode = (numberTable[2] & 1) != 0;
        }
        // The touch flags are only ever set here, and only when the canvas reports pointer events;
        // the width thresholds come from numberTable[3] and numberTable[4].
        if (GameCanvas.instance.hasPointerEvents()) {
            touchSupported = numberTable[0] != 0;
            if (screenWidth >= numberTable[3]) {
                touchSupported2 = numberTable[0] != 0;
            }
            if (screenWidth < numberTable[4]) {
                touchPoints2 = numberTable[0] != 0;
            }
        }
        alertScreen = new MessageBox();
        // Screens no taller than numberTable[5] get table-defined box padding and menu row
        // spacing.
        if (screenHeight <= numberTable[5]) {
            BoxRenderer.padding = numberTable[6];
            GameMenu.rowSpacing = numberTable[7];
        }
        wrapper = new Wrapper();
        // Stored here, before the remaining images and screens load, so code running later in this
        // constructor can reach this object through instance.
        instance = this;
        System.gc();
        soundManager = new BoxRenderer();
        if (!noImages) {
            // Glyph file names join the slot index and frame index with no separator, e.g. prefix
            // + "1" + "2" + suffix for slot 1, frame 2.
            if (glyphImages == null) {
                glyphImages = new Image[numberTable[1]][numberTable[8]];
                for (int pointerIndex = numberTable[2]; pointerIndex < numberTable[1]; pointerIndex++) {
                    for (int frameIndex = numberTable[2]; frameIndex < numberTable[8]; frameIndex++) {
                        glyphImages[pointerIndex][frameIndex] = loadImage(new StringBuilder(overlayPrefix).append(pointerIndex).append(frameIndex).append(imageSuffix).toString());
                    }
                }
            }
            // Allocated only when images are enabled, which is why queuePointerEvent,
            // advanceTouchAnimations and paintSprites test noImages before touching them; both
            // slots start free.
            queuedPointerX = new int[numberTable[1]];
            queuedPointerY = new int[numberTable[1]];
            queuedPointerState = new int[numberTable[1]];
            queuedPointerState[numberTable[2]] = numberTable[9];
            queuedPointerState[numberTable[0]] = numberTable[9];
        }
        loadSpriteImages();
        StringTable.loadVariant(numberTable[2]);
        TileMap.loadImages();
        spriteSheet = loadImage(logoPath);
        // With touch, the header frames are loaded and headerX and headerHeight take the size of
        // frame 0.
        if (touchSupported) {
            int frameIndex = numberTable[2];
            while (frameIndex < numberTable[1]) {
                headerFrames[frameIndex] = loadImage(new StringBuilder(headerFramePrefix).append(frameIndex).append(imageSuffix).toString());
                frameIndex++;
            }
            headerX = ScaledGraphics.getImageWidth(headerFrames[numberTable[2]]);
            headerHeight = ScaledGraphics.getImageHeight(headerFrames[numberTable[2]]);
            ScaledGraphics.getImageWidth(headerFrames[numberTable[0]]);
            ScaledGraphics.getImageHeight(headerFrames[numberTable[0]]);
        } else if (RMS.readValue(recordKey) == numberTable[0]) {
            noImages = numberTable[0] != 0;
        }
        TileSheet2.loadImages();
        if (GameCanvas.instance.hasPointerEvents()) {
            new SyncVector();
        }
        GameMenu.updateLayoutCode();
        loadingScreen = new MenuScreen();
    }

    /**
     * When images are enabled, loads numberTable[13] sprite images named prefix + index + suffix
     * and sets up the two-slot key queue with both slots free.
     */
    private static void loadSpriteImages() {
        if (!noImages) {
            spriteImages = new Image[numberTable[13]];
            for (int index = numberTable[2]; index < numberTable[13]; index++) {
                spriteImages[index] = loadImage(new StringBuilder(spritePrefix).append(index).append(imageSuffix).toString());
            }
            queuedKeyValues = new int[numberTable[1]];
            queuedKeyExtras = new int[numberTable[1]];
            queuedKeyTypes = new int[numberTable[1]];
            queuedKeyTypes[numberTable[2]] = numberTable[9];
            queuedKeyTypes[numberTable[0]] = numberTable[9];
        }
    }

    public static void drawFrame(int x, int y, ScaledGraphics g, boolean mirror) {
        // Cycles through numberTable[13] frames stacked vertically in spriteSheet, one per loop
        // tick: frame k starts at y = k << numberTable[18], and each frame is a square
        // numberTable[22] on a side.
        int frameIndex = frameCount % numberTable[13];
        g.drawRegion(spriteSheet, numberTable[2], frameIndex << numberTable[18], numberTable[22], numberTable[22],
                numberTable[2], x, y, numberTable[13]);
    }

    /**
     * Fills or tiles the background for the current layout into the view. The branch is chosen by
     * simple mode, graphics mode, the flash state and the layout id range, and layers are drawn
     * back to front, so each one drawn covers the ones before it.
     */
    public static void paintGameScreen(ScaledGraphics g) {
        if (Settings2.simpleMode) {
            g.setColor(numberTable[2]);
            g.fillRect(numberTable[2], numberTable[2], World.viewWidth, World.viewHeight);
            return;
        }
        // Only graphics modes other than numberTable[0] and numberTable[1] draw layers; those two
        // modes get the plain fill at the end.
        if (Settings2.graphicsMode != numberTable[0] && Settings2.graphicsMode != numberTable[1]) {
            // While sceneActive the view flashes between two colours chosen by frameCount modulo
            // numberTable[14]; tickTimers ends the flash when flashTimer runs out.
            if (sceneActive) {
                if ((frameCount % numberTable[14]) > numberTable[15]) {
                    g.setColor(numberTable[16]);
                } else {
                    g.setColor(numberTable[2]);
                }
                g.fillRect(numberTable[2], numberTable[2], World.viewWidth, World.viewHeight);
                return;
            }
            // Without a background, images or a layer array the whole view is filled with the
            // layout colour instead.
            if (hasBackground && !noImages && frameImages != null) {
                g.setColor(cellWidth);
                g.fillRect(numberTable[2], numberTable[2], World.viewWidth, scrollRow6);
                if (layoutId >= 0 && layoutId <= numberTable[0]) {
                    if (frameImages[numberTable[2]] != null) {
                        // The start x is the negated remainder of the shifted camera, so tiles
                        // stay aligned as the camera moves; with cameraX 100, a shift of 2 and a
                        // modulus of 24, 100 >> 2 = 25, 25 % 24 = 1, and tiles fall at -1, 23, 47
                        // and so on.
                        for (int x = -((World.cameraX >> numberTable[0]) % numberTable[17]); x < World.viewWidth; x += 24) {
                            g.drawImage(frameImages[numberTable[2]], x, scrollRow3, numberTable[2]);
                        }
                    }
                    if (frameImages[numberTable[0]] != null) {
                        for (int x = -((World.cameraX >> numberTable[1]) % numberTable[17]); x < World.viewWidth; x += 24) {
                            g.drawImage(frameImages[numberTable[0]], x, scrollRow2, numberTable[2]);
                        }
                    }
                    if (frameImages[numberTable[13]] != null) {
                        for (int x = -((World.cameraX >> numberTable[18]) % numberTable[19]); x < World.viewWidth; x += 64) {
                            g.drawImage(frameImages[numberTable[13]], x, scrollRow4, numberTable[2]);
                        }
                    }
                    if (headerImage != null) {
                        g.drawImage(headerImage, bannerX, bannerY, numberTable[13]);
                    }
                    if (footerImage != null) {
                        for (int i = numberTable[2]; i < numberTable[1]; i++) {
                            g.drawImage(footerImage, gridOffsets[i], gridSizes[i], numberTable[13]);
                        }
                    }
                    if (frameImages[numberTable[1]] != null) {
                        for (int x = -((World.cameraX >> numberTable[13]) % numberTable[20]); x < World.viewWidth; x += 192) {
                            g.drawImage(frameImages[numberTable[1]], x, scrollRow, numberTable[2]);
                        }
                        return;
                    }
                } else if (layoutId >= numberTable[1] && layoutId <= numberTable[21]) {
                    if (headerImage != null) {
                        g.drawImage(headerImage, bannerX, bannerY, numberTable[13]);
                    }
                    if (footerImage != null) {
                        for (int i = numberTable[2]; i < gridOffsets.length; i++) {
                            g.drawImage(footerImage, gridOffsets[i], gridSizes[i], numberTable[13]);
                        }
                    }
                    if (layoutId != numberTable[1]) {
                        if (frameImages[numberTable[13]] != null) {
                            // Here each layer's shift and tile step come from slotOffsets and
                            // slotSizes instead of fixed values.
                            for (int x = -((World.cameraX >> slotOffsets[numberTable[13]]) % slotSizes[numberTable[13]]); x < World.viewWidth; x += slotSizes[numberTable[13]]) {
                                g.drawImage(frameImages[numberTable[13]], x, scrollRow4, numberTable[2]);
                            }
                        }
                        if (frameImages[numberTable[1]] != null) {
                            for (int x = -((World.cameraX >> slotOffsets[numberTable[1]]) % slotSizes[numberTable[1]]); x < World.viewWidth; x += slotSizes[numberTable[1]]) {
                                g.drawImage(frameImages[numberTable[1]], x, scrollRow, numberTable[2]);
                            }
                        }
                        if (frameImages[numberTable[0]] != null) {
                            for (int x = -((World.cameraX >> slotOffsets[numberTable[0]]) % slotSizes[numberTable[0]]); x < World.viewWidth; x += slotSizes[numberTable[0]]) {
                                g.drawImage(frameImages[numberTable[0]], x, scrollRow5, numberTable[2]);
                            }
                        }
                        if (frameImages[numberTable[2]] != null) {
                            for (int x = -((World.cameraX >> slotOffsets[numberTable[2]]) % slotSizes[numberTable[2]]); x < World.viewWidth; x += slotSizes[numberTable[2]]) {
                                g.drawImage(frameImages[numberTable[2]], x, scrollRow7, numberTable[2]);
                            }
                            return;
                        }
                    }
                } else if (layoutId >= numberTable[15] && layoutId <= numberTable[22]) {
                    g.setColor(cellWidth);
                    g.fillRect(numberTable[2], numberTable[2], World.viewWidth, World.viewHeight);
                    if (layoutId != numberTable[23] && frameImages[numberTable[13]] != null) {
                        for (int x = -((World.cameraX >> slotOffsets[numberTable[13]]) % slotSizes[numberTable[13]]); x < World.viewWidth; x += slotSizes[numberTable[13]]) {
                            if (layoutId != numberTable[24] && layoutId != numberTable[25]) {
                                g.drawImage(frameImages[numberTable[13]], x, scrollRow4, numberTable[2]);
                            } else {
                                // These two layouts pin layer 3 to the view bottom using its own
                                // height rather than scrollRow4.
                                g.drawImage(frameImages[numberTable[13]], x, World.viewHeight - ScaledGraphics.getImageHeight(frameImages[numberTable[13]]), numberTable[2]);
                            }
                        }
                    }
                    if (layoutId != numberTable[23] && layoutId != numberTable[24] && layoutId != numberTable[25]
                            && frameImages[numberTable[1]] != null) {
                        // On map node numberTable[26] layer 2 is drawn once at x = viewWidth
                        // instead of being tiled.
                        if (TileMap.currentNode == numberTable[26]) {
                            g.drawImage(frameImages[numberTable[1]], World.viewWidth, scrollRow, numberTable[2]);
                        } else {
                            for (int x = -((World.cameraX >> slotOffsets[numberTable[1]]) % slotSizes[numberTable[1]]); x < World.viewWidth; x += slotSizes[numberTable[1]]) {
                                if (layoutId == numberTable[27]) {
                                    g.drawImage(frameImages[numberTable[1]], x, scrollRow + numberTable[25], numberTable[2]);
                                } else {
                                    g.drawImage(frameImages[numberTable[1]], x, scrollRow, numberTable[2]);
                                }
                            }
                        }
                    }
                    if (layoutId != numberTable[24] && layoutId != numberTable[25] && frameImages[numberTable[0]] != null
                            && TileMap.currentNode != numberTable[28]) {
                        for (int x = -((World.cameraX >> slotOffsets[numberTable[0]]) % slotSizes[numberTable[0]]); x < World.viewWidth; x += slotSizes[numberTable[0]]) {
                            g.drawImage(frameImages[numberTable[0]], x, scrollRow5, numberTable[2]);
                        }
                    }
                    // On these map nodes a colour band is drawn below the ground row before the
                    // ground layer, so the ground covers its upper edge.
                    if (TileMap.currentNode == numberTable[26] || TileMap.currentNode == numberTable[29]) {
                        g.setColor(numberTable[30]);
                        g.fillRect(numberTable[2], scrollRow7 + numberTable[31], World.viewWidth, World.viewHeight);
                    }
                    if (frameImages[numberTable[2]] != null) {
                        for (int x = -((World.cameraX >> slotOffsets[numberTable[2]]) % slotSizes[numberTable[2]]); x < World.viewWidth; x += slotSizes[numberTable[2]]) {
                            g.drawImage(frameImages[numberTable[2]], x, scrollRow7, numberTable[2]);
                        }
                    }
                    if (footerImage != null) {
                        // Layouts numberTable[32] and numberTable[6] get their footer from
                        // sideImagePath in loadLayout and draw it raised by numberTable[33].
                        if (layoutId != numberTable[32] && layoutId != numberTable[6]) {
                            for (int i = numberTable[2]; i < numberTable[1]; i++) {
                                g.drawImage(footerImage, gridOffsets[i], gridSizes[i], numberTable[13]);
                            }
                            return;
                        }
                        for (int i = numberTable[2]; i < numberTable[1]; i++) {
                            g.drawImage(footerImage, gridOffsets[i], gridSizes[i] - numberTable[33], numberTable[13]);
                        }
                        return;
                    }
                }
                return;
            }
            g.setColor(cellWidth);
            g.fillRect(numberTable[2], numberTable[2], World.viewWidth, World.viewHeight);
            return;
        }
        g.setColor(numberTable[2]);
        g.fillRect(numberTable[2], numberTable[2], World.viewWidth, World.viewHeight);
    }

    public final void startThread() {
        // Each call starts another thread running run.
        new Thread(this).start();
    }

    public static void tickTimers() {
        // flashTimer counts down only while sceneActive, by numberTable[0] per call, and the flash
        // ends once it drops below zero.
        if (sceneActive && (flashTimer -= numberTable[0]) < 0) {
            sceneActive = numberTable[2] != 0;
        }
    }

    /**
     * Takes slot 0 if it is free and slot 1 otherwise, and returns false without storing when
     * images are off or the chosen slot is busy; a stored slot gets the type numberTable[2] with
     * its key code and action.
     */
    public static boolean queueKeyEvent(int keyCode, int action) {
        if (noImages) {
            return numberTable[2] != 0;
        }
        int slot = queuedKeyTypes[numberTable[2]] == numberTable[9] ? numberTable[2] : numberTable[0];
        if (queuedKeyTypes[slot] != numberTable[9]) {
            return numberTable[2] != 0;
        }
        queuedKeyTypes[slot] = numberTable[2];
        queuedKeyValues[slot] = keyCode;
        queuedKeyExtras[slot] = action;
        return numberTable[0] != 0;
    }

    /**
     * Each pointer type owns one slot: type numberTable[0] uses one, every other type the other. A
     * busy slot rejects the event, and a stored one starts its glyph animation at frame
     * numberTable[2] at x, y.
     */
    public final boolean queuePointerEvent(int type, int x, int y) {
        if (noImages) {
            return numberTable[2] != 0;
        }
        int slot = type == numberTable[0] ? numberTable[2] : numberTable[0];
        if (queuedPointerState[slot] != numberTable[9]) {
            return numberTable[2] != 0;
        }
        queuedPointerState[slot] = numberTable[2];
        queuedPointerX[slot] = x;
        queuedPointerY[slot] = y;
        return numberTable[0] != 0;
    }

    /**
     * Handles the action ids raised through this object: most cases read dialog text, dismiss
     * dialogs with clearInputFields and send a packet, others open dialogs or screens. Promotions
     * ids are fields, not constants, so they cannot be switch labels and are tested after the
     * switch; only cases that break out and unknown ids reach those tests.
     */
    @Override
    public final void invoke(int actionId, Object data) {
        switch (actionId) {
            case 1608:
                // 1608 and 16081 send the same two registration fields and differ only in the
                // trailing byte, taken from two table entries; 88816 sends the pair with no byte.
                PacketSender.getInstance().sendStringsAndByte(accountRegistrationScreen.firstInput.getText(),
                        accountRegistrationScreen.secondInput.getText(), (byte) numberTable[2]);
                clearInputFields();
                return;
            case 1700:
                // 1700 breaks instead of returning, so it also runs the Promotions tests below the
                // switch.
                PacketSender.getInstance().sendShortTextByte((short) numberTable[12], loginScreen.textItem.getText(), (byte) World.currentTarget);
                clearInputFields();
                break;
            case 2024:
                AppLauncher.instance.encodeId();
                return;
            case 8880:
                clearInputFields();
                loadingScreen.activate();
                return;
            case 8881:
                // 8881 expects the address as a String in data.
                GameUtils.openUrl((String) data);
                activeDialog = null;
                return;
            case 8882:
                activeDialog = null;
                return;
            case 8883: {
                // 8883 expects a SyncVector holding a Short first and a String at index 1, the
                // order the five-argument showTextDialog adds them.
                short shortValue = (Short) ((SyncVector) data).elementAt(numberTable[2]);
                GameUtils.logError((String) ((SyncVector) data).elementAt(1), shortValue);
                activeDialog = null;
                return;
            }
            case 8884:
                clearInputFields();
                menuScreen.activate();
                return;
            case 8885:
                // 8885 also ends the VM after notifying the MIDlet, whereas 8898 only notifies.
                GameMidlet.instance.notifyDestroyed();
                System.exit(numberTable[9]);
                return;
            case 8886:
                // 8886 asks for confirmation first; the confirm item fires numberTable[58] back
                // into this method.
                showWithButtons(StringTable.confirmText, new MenuItem(StringTable.confirmLabel, instance, numberTable[58], null),
                        new MenuItem(StringTable.cancelLabel, instance, numberTable[52], null));
                return;
            case 8887: {
                clearInputFields();
                int value = (Integer) data;
                PacketSender.getInstance().acceptInvite(value);
                return;
            }
            case 8888: {
                int value = (Integer) data;
                PacketSender.getInstance().declineInvite(value);
                clearInputFields();
                return;
            }
            case 8889: {
                String text = (String) data;
                clearInputFields();
                PacketSender.getInstance().sendChat(text);
                return;
            }
            case 8890:
                clearInputFields();
                PacketSender.getInstance().selectOption((Integer) data);
                return;
            case 8891:
                PacketSender.getInstance().selectOption(numberTable[2]);
                activeDialog = null;
                return;
            case 8898:
                GameMidlet.instance.notifyDestroyed();
                return;
            case 8899:
                GameRuntime.stopWorker();
                return;
            case 9996:
                new PlayScreen().activate();
                return;
            case 10792:
                new PlayScreen().activate();
                return;
            case 16081:
                PacketSender.getInstance().sendStringsAndByte(accountRegistrationScreen.firstInput.getText(),
                        accountRegistrationScreen.secondInput.getText(), (byte) numberTable[0]);
                clearInputFields();
                return;
            case 88810: {
                int value = (Integer) data;
                clearInputFields();
                PacketSender.getInstance().buyItem(value);
                return;
            }
            case 88811:
                clearInputFields();
                PacketSender.getInstance().sendSignalE();
                return;
            case 88812: {
                Unit unit = (Unit) data;
                clearInputFields();
                PacketSender.getInstance().viewPlayer(unit.id);
                return;
            }
            case 88813: {
                clearInputFields();
                Message[] slots = (Message[]) data;
                PacketSender.getInstance().sendUnitsAll(slots);
                return;
            }
            case 88814: {
                Message[] slots = (Message[]) data;
                clearInputFields();
                PacketSender.getInstance().sendUnitsB(slots);
                return;
            }
            case 88815:
                World.getInstance();
                World.refresh();
                return;
            case 88816:
                PacketSender.getInstance().sendStringPair(accountRegistrationScreen.firstInput.getText(),
                        accountRegistrationScreen.secondInput.getText());
                clearInputFields();
                return;
            case 88817:
                // Without a target, the table value numberTable[2] is sent in place of the target
                // id.
                if (Unit.getInstance().target != null) {
                    PacketSender.getInstance().sendThreeBytes((byte) numberTable[2],
                            Unit.getInstance().target.data.id, popupMenu.selectedIndex, numberTable[2]);
                    return;
                }
                PacketSender.getInstance().sendThreeBytes((byte) numberTable[2], numberTable[2], popupMenu.selectedIndex, numberTable[2]);
                return;
            case 88818: {
                short shortValue = (Short) data;
                PacketSender.getInstance().sendTextAndShort(shortValue, loginScreen.textItem.getText());
                clearInputFields();
                return;
            }
            case 88819: {
                short shortValue = (Short) data;
                PacketSender.getInstance().sendShortE(shortValue);
                World.getInstance().closePanel();
                return;
            }
            case 88820: {
                String[] parts = (String[]) data;
                if (Unit.getInstance().target == null) {
                    return;
                }
                Integer selected = new Integer(popupMenu.selectedIndex);
                // With too few parts the choice is sent at once with a blank bubble over the
                // target; otherwise a follow-up popup is built from the parts after offset
                // numberTable[0] and opened.
                if (parts.length <= numberTable[0]) {
                    TextBubble.show("", numberTable[0], Unit.getInstance().target);
                    PacketSender.getInstance().sendThreeBytes((byte) numberTable[2],
                            Unit.getInstance().target.data.id, selected.intValue(), numberTable[2]);
                    return;
                }
                SyncVector items = new SyncVector();
                for (int i = numberTable[2]; i < parts.length - numberTable[0]; i++) {
                    // Each follow-up item carries the popup's current index as data, so the next
                    // action still has the first choice after setItems replaces the popup
                    // contents.
                    items.addElement(new MenuItem(parts[i + numberTable[0]], instance, numberTable[59], selected));
                }
                popupMenu.setItems(items);
                popupMenu.open();
                return;
            }
            case 88821: {
                int value = (Integer) data;
                TextBubble.show("", numberTable[0], Unit.getInstance().target);
                PacketSender.getInstance().sendThreeBytes((byte) numberTable[2],
                        Unit.getInstance().target.data.id, value, popupMenu.selectedIndex);
                return;
            }
            case 88822:
                TextBubble.show("", numberTable[0], Unit.getInstance().target);
                PacketSender.getInstance().sendThreeBytes((byte) numberTable[2],
                        Unit.getInstance().target.data.id, popupMenu.selectedIndex, numberTable[2]);
                return;
            case 88823:
                showInfoMessage(StringTable.tipText);
                return;
            case 88824:
                showInfoMessage(StringTable.hintText);
                return;
            case 88825:
                showInfoMessage(StringTable.helpText);
                return;
            case 88826:
                showInfoMessage(StringTable.guideText);
                return;
            case 88827:
                showInfoMessage(StringTable.ruleText);
                return;
            case 88828:
                showInfoMessage(StringTable.noteText);
                return;
            case 88829: {
                String text;
                // Empty input is ignored; otherwise the text is sent with the Integer from data
                // and the wait dialog is shown.
                if ((text = loginScreen.textItem.getText()).equals("")) {
                    return;
                }
                PacketSender.getInstance().sendTextInt(text, ((Integer) data).intValue());
                showError(StringTable.waitText);
                return;
            }
            case 88830: {
                int value = (Integer) data;
                clearInputFields();
                PacketSender.getInstance().joinRoom(value);
                return;
            }
            case 88831: {
                int value = (Integer) data;
                clearInputFields();
                PacketSender.getInstance().leaveRoom(value);
                return;
            }
            case 88832: {
                String text = loginScreen.textItem.getText();
                clearInputFields();
                if (!text.equals("")) {
                    PacketSender.getInstance().sendTextO(text);
                    return;
                }
                break;
            }
            case 88833: {
                String text = loginScreen.textItem.getText();
                clearInputFields();
                if (!text.equals("")) {
                    try {
                        int amount = Integer.parseInt(text);
                        // A deposit is sent only when 0 <= amount <= gold; with gold 100, "150"
                        // shows the invalid-amount toast, and unparseable text returns without any
                        // message.
                        if (Unit.getInstance().gold >= amount && amount >= 0) {
                            PacketSender.getInstance().depositMoney(amount);
                            return;
                        }
                        Toast.show(StringTable.invalidAmountText, numberTable[31], BitmapFont.fontBold);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            case 88834: {
                String text = loginScreen.textItem.getText();
                clearInputFields();
                if (!text.equals("")) {
                    try {
                        int amount;
                        // A withdrawal must be positive; zero, negative or unparseable amounts
                        // return without a message.
                        if ((amount = Integer.parseInt(text)) <= 0) {
                            return;
                        }
                        PacketSender.getInstance().withdrawMoney(amount);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }
            case 88835: {
                int index = Integer.parseInt((String) data);
                int amount = 0;
                // data holds the item index as text; an unparseable amount stays 0 and is then
                // rejected by the check below.
                try { amount = Integer.parseInt(loginScreen.textItem.getText()); } catch (Exception e1) {}
                activeDialog = null;
                // The amount must be strictly below the item count: with a count of 5, amounts 1
                // to 4 are sent and 5 shows the invalid-quantity message.
                if (amount > 0 && amount < Unit.getInstance().items[index].count) {
                    PacketSender.getInstance().sendByteInt(index, amount);
                    return;
                }
                showInfoMessage(StringTable.invalidQuantityText);
                return;
            }
            case 88836:
                // Switches the text field's input mode, then reopens the login dialog with a
                // prompt whose submit item fires numberTable[60].
                loginScreen.textItem.setInputMode(numberTable[21]);
                loginScreen.setup(StringTable.inputPrompt, new MenuItem(StringTable.submitLabel, instance, numberTable[60], null), numberTable[0]);
                return;
            case 88837: {
                String text = loginScreen.textItem.getText();
                clearInputFields();
                try {
                    PacketSender.getInstance().joinById(Integer.parseInt(text.trim()));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 88838: {
                String first = accountRegistrationScreen.firstInput.getText().trim();
                String second = accountRegistrationScreen.secondInput.getText().trim();
                clearInputFields();
                // Both trimmed values need at least numberTable[21] chars and, once parsed, must
                // reach numberTable[61]; each failure has its own message.
                if (first.length() >= numberTable[21] && second.length() >= numberTable[21]) {
                    try {
                        int firstValue = Integer.parseInt(first);
                        int secondValue = Integer.parseInt(second);
                        if (firstValue >= numberTable[61] && secondValue >= numberTable[61]) {
                            PacketSender.getInstance().sendIntPair(firstValue, secondValue);
                            return;
                        }
                        showInfoMessage(StringTable.valueTooSmallText);
                        return;
                    } catch (Exception e) {
                        showInfoMessage(StringTable.invalidNumberText);
                        return;
                    }
                }
                showInfoMessage(StringTable.inputTooShortText);
                return;
            }
            case 88839: {
                String text = loginScreen.textItem.getText();
                clearInputFields();
                try {
                    Integer.parseInt(text);
                    // The parse only validates; the text itself is passed as the token of the
                    // confirm event numberTable[62].
                    showThreeChoices(StringTable.confirmAmountText, numberTable[62], text, numberTable[52], null);
                    return;
                } catch (Exception e) {
                    Toast.show(StringTable.numberFormatErrorText, numberTable[31], BitmapFont.fontBold);
                    return;
                }
            }
            case 88840: {
                Unit unit = (Unit) data;
                clearInputFields();
                PacketSender.getInstance().sendIntV(unit.id);
                return;
            }
            case 88841: {
                Unit unit = (Unit) data;
                clearInputFields();
                PacketSender.getInstance().sendIntW(unit.id);
                return;
            }
            case 88842:
                PacketSender.getInstance().requestRanking();
                return;
            case 88843: {
                String text = loginScreen.textItem.getText();
                clearInputFields();
                if (text.equals("")) {
                    showInfoMessage(StringTable.emptyInputText);
                    return;
                }
                PacketSender.getInstance().sendFeedback(text);
                return;
            }
            case 888181: {
                short shortValue = (Short) data;
                PacketSender.getInstance().sendShortText(shortValue, loginScreen.textItem.getText());
                clearInputFields();
                return;
            }
            case 888361: {
                String text = loginScreen.textItem.getText();
                clearInputFields();
                // Too short or empty input shows the too-short message; text of enough length that
                // does not parse shows the invalid-number message.
                if (text.length() >= numberTable[21] && !text.equals("")) {
                    try {
                        PacketSender.getInstance().transferTo(Integer.parseInt(text));
                        return;
                    } catch (Exception e) {
                        showInfoMessage(StringTable.invalidNumberText);
                        return;
                    }
                }
                showInfoMessage(StringTable.inputTooShortText);
                return;
            }
            case 888391:
                try {
                    clearInputFields();
                    int amount = Integer.parseInt((String) data);
                    PacketSender.getInstance().confirmTransfer(amount);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2042001:
                AppLauncher.instance.reportError();
                return;
            case 2042002:
                activeDialog = null;
                // Dismisses the dialog and rebuilds the menu and dialog screens through initGame
                // before activating the loading screen.
                initGame();
                LoadingScreen.getInstance().activate();
                LoadingScreen.getInstance();
                return;
            case 13000712: {
                SyncVector items = new SyncVector();
                // Replaces the popup items with the two fixed labels but does not open the popup,
                // unlike 88820.
                items.addElement(new MenuItem(menuLabelA, instance, numberTable[56], null));
                items.addElement(new MenuItem(menuLabelB, instance, numberTable[57], null));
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
        if (actionId == Promotions.openAction) {
            clearInputFields();
            Promotions.open();
            return;
        }
        if (actionId == Promotions.acceptAction) {
            clearInputFields();
            Promotions.accept();
            return;
        }
        if (actionId == Promotions.declineAction) {
            clearInputFields();
            Promotions.decline();
            return;
        }
        if (actionId == Promotions.closeAction) {
            activeDialog = null;
            AppLauncher.pendingSource = null;
            AppLauncher.reset();
        }
    }

    /**
     * Handles a key press: stamps lastInputTime, remembers lastKeyCode for a listed set of codes,
     * then gives the key to the active dialog if there is one, otherwise to the current screen and
     * into keyStates and bullets. currentScreen must be set whenever no dialog is active.
     */
    @Override
    protected final void onScroll(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        // lastKeyCode is only updated for codes inside the two table ranges or equal to one of
        // four table values; other codes leave it unchanged.
        if (keyCode >= numberTable[36] && keyCode <= numberTable[41] || keyCode >= numberTable[42] && keyCode <= numberTable[43]
                || keyCode == numberTable[14] || keyCode == numberTable[23] || keyCode == numberTable[32] || keyCode == numberTable[44]) {
            lastKeyCode = keyCode;
        }
        if (activeDialog != null) {
            activeDialog.onKeyPressed(keyCode);
            // The dialog consumes the key, and lastKeyCode is reset so screens do not act on it as
            // well.
            lastKeyCode = numberTable[2];
            return;
        }
        currentScreen.onFrameStep(keyCode);
        // Each code, or pair of codes, maps to one slot in keyStates and bullets; 48 to 57 are the
        // MIDP digit keys '0' to '9', 35 is '#' and 42 is '*'.
        switch (keyCode) {
            case -39:
            case -2:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyStates[numberTable[23]] = numberTable[0] != 0;
                bullets[numberTable[23]] = numberTable[0] != 0;
                return;
            case -38:
            case -1:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyStates[numberTable[1]] = numberTable[0] != 0;
                bullets[numberTable[1]] = numberTable[0] != 0;
                return;
            case -22:
            case -7:
                keyStates[numberTable[32]] = numberTable[0] != 0;
                bullets[numberTable[32]] = numberTable[0] != 0;
                return;
            case -21:
            case -6:
                keyStates[numberTable[25]] = numberTable[0] != 0;
                bullets[numberTable[25]] = numberTable[0] != 0;
                return;
            case -5:
            case 10:
                // While the chat window is visible this key goes to the chat and sets no key
                // state.
                if (ChatWindow.getInstance().visible) {
                    ChatWindow.getInstance().invoke(numberTable[45], null);
                    return;
                }
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                if (!World.isBusy()) {
                    Settings2.setHudVisible(numberTable[2] != 0);
                }
                keyStates[numberTable[8]] = numberTable[0] != 0;
                bullets[numberTable[8]] = numberTable[0] != 0;
                return;
            case -4:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyStates[numberTable[21]] = numberTable[0] != 0;
                bullets[numberTable[21]] = numberTable[0] != 0;
                return;
            case -3:
                if (currentScreen instanceof World) {
                    Unit.getInstance();
                }
                keyStates[numberTable[18]] = numberTable[0] != 0;
                bullets[numberTable[18]] = numberTable[0] != 0;
                return;
            case 35:
                keyStates[numberTable[24]] = numberTable[0] != 0;
                bullets[numberTable[24]] = numberTable[0] != 0;
                return;
            case 42:
                keyStates[numberTable[14]] = numberTable[0] != 0;
                bullets[numberTable[14]] = numberTable[0] != 0;
                return;
            case 48:
                keyStates[numberTable[2]] = numberTable[0] != 0;
                bullets[numberTable[2]] = numberTable[0] != 0;
                return;
            case 49:
                // Digit keys 1 to 6 and 8 register only on the main game screen with soundEnabled
                // set and the chat hidden; 2, 4, 5, 6 and 8 also need World.inputLocked clear,
                // while 0, 7 and 9 register anywhere.
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible) {
                    keyStates[numberTable[0]] = numberTable[0] != 0;
                    bullets[numberTable[0]] = numberTable[0] != 0;
                }
                return;
            case 50:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible && !World.inputLocked) {
                    keyStates[numberTable[1]] = numberTable[0] != 0;
                    bullets[numberTable[1]] = numberTable[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible) {
                    keyStates[numberTable[13]] = numberTable[0] != 0;
                    bullets[numberTable[13]] = numberTable[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible && !World.inputLocked) {
                    keyStates[numberTable[18]] = numberTable[0] != 0;
                    bullets[numberTable[18]] = numberTable[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible && !World.inputLocked) {
                    keyStates[numberTable[8]] = numberTable[0] != 0;
                    bullets[numberTable[8]] = numberTable[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible && !World.inputLocked) {
                    keyStates[numberTable[21]] = numberTable[0] != 0;
                    bullets[numberTable[21]] = numberTable[0] != 0;
                }
                return;
            case 55:
                keyStates[numberTable[15]] = numberTable[0] != 0;
                bullets[numberTable[15]] = numberTable[0] != 0;
                return;
            case 56:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible && !World.inputLocked) {
                    keyStates[numberTable[23]] = numberTable[0] != 0;
                    bullets[numberTable[23]] = numberTable[0] != 0;
                }
                return;
            case 57:
                keyStates[numberTable[34]] = numberTable[0] != 0;
                bullets[numberTable[34]] = numberTable[0] != 0;
                return;
            default:
                break;
        }
    }

    /**
     * Handles a key release: resets lastKeyCode, clears the slot's keyStates entry and, for every
     * code except -1 to -4, -38 and -39, sets its touchFlags entry; bullets is left for
     * clearKeyQueue.
     */
    @Override
    protected final void onSelect(int keyCode) {
        lastKeyCode = numberTable[2];
        switch (keyCode) {
            case -39:
            case -2:
                keyStates[numberTable[23]] = numberTable[2] != 0;
                return;
            case -38:
            case -1:
                keyStates[numberTable[1]] = numberTable[2] != 0;
                return;
            case -22:
            case -7:
                keyStates[numberTable[32]] = numberTable[2] != 0;
                touchFlags[numberTable[32]] = numberTable[0] != 0;
                return;
            case -21:
            case -6:
                keyStates[numberTable[25]] = numberTable[2] != 0;
                touchFlags[numberTable[25]] = numberTable[0] != 0;
                return;
            case -5:
            case 10:
                keyStates[numberTable[8]] = numberTable[2] != 0;
                touchFlags[numberTable[8]] = numberTable[0] != 0;
                return;
            case -4:
                keyStates[numberTable[21]] = numberTable[2] != 0;
                return;
            case -3:
                keyStates[numberTable[18]] = numberTable[2] != 0;
                return;
            case 35:
                keyStates[numberTable[24]] = numberTable[2] != 0;
                touchFlags[numberTable[24]] = numberTable[0] != 0;
                return;
            case 42:
                keyStates[numberTable[14]] = numberTable[2] != 0;
                touchFlags[numberTable[14]] = numberTable[0] != 0;
                return;
            case 48:
                keyStates[numberTable[2]] = numberTable[2] != 0;
                touchFlags[numberTable[2]] = numberTable[0] != 0;
                return;
            case 49:
                // Digit releases follow the same screen, sound and chat conditions as the press
                // but skip the inputLocked check, so a key pressed while locked can still be
                // released.
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible) {
                    keyStates[numberTable[0]] = numberTable[2] != 0;
                    touchFlags[numberTable[0]] = numberTable[0] != 0;
                }
                return;
            case 50:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible) {
                    keyStates[numberTable[1]] = numberTable[2] != 0;
                    touchFlags[numberTable[1]] = numberTable[0] != 0;
                }
                return;
            case 51:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible) {
                    keyStates[numberTable[13]] = numberTable[2] != 0;
                    touchFlags[numberTable[13]] = numberTable[0] != 0;
                }
                return;
            case 52:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible) {
                    keyStates[numberTable[18]] = numberTable[2] != 0;
                    touchFlags[numberTable[18]] = numberTable[0] != 0;
                }
                return;
            case 53:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible) {
                    keyStates[numberTable[8]] = numberTable[2] != 0;
                    touchFlags[numberTable[8]] = numberTable[0] != 0;
                }
                break;
            case 54:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible) {
                    keyStates[numberTable[21]] = numberTable[2] != 0;
                    touchFlags[numberTable[21]] = numberTable[0] != 0;
                }
                return;
            case 55:
                keyStates[numberTable[15]] = numberTable[2] != 0;
                touchFlags[numberTable[15]] = numberTable[0] != 0;
                return;
            case 56:
                if (currentScreen == World.gameScreen && soundEnabled && !ChatWindow.getInstance().visible) {
                    keyStates[numberTable[23]] = numberTable[2] != 0;
                    touchFlags[numberTable[23]] = numberTable[0] != 0;
                }
                return;
            case 57:
                keyStates[numberTable[34]] = numberTable[2] != 0;
                touchFlags[numberTable[34]] = numberTable[0] != 0;
                return;
            default:
                break;
        }
    }

    /**
     * Steps each busy pointer slot one glyph frame per call and frees it after numberTable[8]
     * frames, which is also the column count of glyphImages, so the frame index stays in range;
     * slot 0 drifts left, slot 1 right, and both drift up.
     */
    public final void advanceTouchAnimations() {
        if (!noImages) {
            for (int i = numberTable[2]; i < numberTable[1]; i++) {
                if (queuedPointerState[i] != numberTable[9]) {
                    queuedPointerState[i] += numberTable[0];
                    if (queuedPointerState[i] >= numberTable[8]) {
                        queuedPointerState[i] = numberTable[9];
                    }
                    if (i == 0) {
                        queuedPointerX[i] -= numberTable[0];
                    } else {
                        queuedPointerX[i] += numberTable[0];
                    }
                    queuedPointerY[i] -= numberTable[0];
                }
            }
        }
    }

    /**
     * Draws the current glyph frame of each busy slot, skipping slots whose position lies outside
     * the visible area as tested by isInsideView.
     */
    public final void paintSprites(ScaledGraphics g) {
        if (!noImages) {
            for (int i = numberTable[2]; i < numberTable[1]; i++) {
                if (queuedPointerState[i] != numberTable[9] && isInsideView(queuedPointerX[i], queuedPointerY[i])) {
                    g.drawImage(glyphImages[i][queuedPointerState[i]], queuedPointerX[i], queuedPointerY[i], numberTable[13]);
                }
            }
        }
    }

    /**
     * Moves footer copy i right by numberTable[0] on frames divisible by (i + numberTable[1]) <<
     * numberTable[13], so higher-indexed copies move less often; a copy that passes the right edge
     * by a share of the image width re-enters from the left by the same share.
     */
    public static void advanceScrollPositions() {
        if (!noImages && footerImage != null) {
            for (int i = numberTable[2]; i < gridOffsets.length; i++) {
                if (frameCount % ((i + numberTable[1]) << numberTable[13]) == 0) {
                    gridOffsets[i] += numberTable[0];
                    if (gridOffsets[i] > World.viewWidth + (ScaledGraphics.getImageWidth(footerImage) >> numberTable[0])) {
                        gridOffsets[i] = -(ScaledGraphics.getImageWidth(footerImage) >> numberTable[0]);
                    }
                }
            }
        }
    }

    /**
     * Shows the same dialog as showError, with the wait text.
     */
    public static void showStartMessage() {
        showError(StringTable.waitText);
    }

    /**
     * The alert box is shared, so each helper below replaces any message already shown; this one
     * adds a single close item and turns the icon on.
     */
    public static void showError(String message) {
        alertScreen.setContent(message, null, new MenuItem(StringTable.closeLabel, instance, numberTable[52], null), null);
        activeDialog = alertScreen;
        alertScreen.showIcon = numberTable[0] != 0;
    }

    /**
     * The caller's item is the only button, and showIcon keeps whatever value it already had.
     */
    public static void showMenu(String message, MenuItem item) {
        alertScreen.setContent(message, null, item, null);
        activeDialog = alertScreen;
    }

    /**
     * Resets the alert timer and uses close action numberTable[53], where showError uses
     * numberTable[52].
     */
    public static void showWarning(String message) {
        alertScreen.timer = numberTable[2];
        alertScreen.setContent(message, null, new MenuItem(StringTable.closeLabel, instance, numberTable[53], null), null);
        activeDialog = alertScreen;
    }

    /**
     * No buttons, only a timer preset to numberTable[51], with the icon on.
     */
    public static void showNotice(String message) {
        alertScreen.timer = numberTable[51];
        alertScreen.setContent(message, null, null, null);
        activeDialog = alertScreen;
        alertScreen.showIcon = numberTable[0] != 0;
    }

    /**
     * Bounds are inclusive and extend numberTable[46] below the view; with cameraX 100 and
     * viewWidth 240, x from 100 to 340 is accepted.
     */
    public static boolean isInsideView(int x, int y) {
        if (x < World.cameraX) {
            return numberTable[2] != 0;
        }
        if (x > World.cameraX + World.viewWidth) {
            return numberTable[2] != 0;
        }
        if (y < World.cameraY) {
            return numberTable[2] != 0;
        }
        if (y <= World.cameraY + World.viewHeight + numberTable[46]) {
            return numberTable[0] != 0;
        }
        return numberTable[2] != 0;
    }

    /**
     * Identical to showNotice with the wait text.
     */
    public static void showLoadingScreen() {
        alertScreen.timer = numberTable[51];
        alertScreen.setContent(StringTable.waitText, null, null, null);
        activeDialog = alertScreen;
        alertScreen.showIcon = numberTable[0] != 0;
    }

    /**
     * Records the position with pointerDown set and pointerActive cleared and resets
     * GameMenu.pressedIndex; the hit tests below accept either flag.
     */
    @Override
    protected final void onPointer(int x, int y) {
        pointerActive = numberTable[2] != 0;
        pointerDown = numberTable[0] != 0;
        GameMenu.pressedIndex = numberTable[9];
        pointerX = x;
        pointerY = y;
    }

    /**
     * Records the position as both current and starting point, sets pointerActive and
     * pointerMoved, and stamps lastInputTime; onResize measures movement from this starting point.
     */
    @Override
    protected final void onDrag(int x, int y) {
        pointerActive = numberTable[0] != 0;
        pointerMoved = numberTable[0] != 0;
        lastInputTime = System.currentTimeMillis();
        lastTouchX = x;
        lastTouchY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Clears every bullets latch and pointerDown, but not keyStates or touchFlags.
     */
    public static void clearKeyQueue() {
        for (int i = numberTable[2]; i < numberTable[27]; i++) {
            bullets[i] = numberTable[2] != 0;
        }
        pointerDown = numberTable[2] != 0;
    }

    /**
     * Writes paused from the table and raises redrawPending, so the next loop of run performs
     * resetScene on the game thread.
     */
    public final void pauseUpdates() {
        paused = numberTable[2] != 0;
        redrawPending = numberTable[0] != 0;
    }

    /**
     * The confirm item carries the short and the text in one SyncVector; the cancel item uses
     * numberTable[52].
     */
    public final void showTextDialog(String yesText, String accountName, short offset, String text, String questText) {
        SyncVector args = new SyncVector();
        args.addElement(offset);
        args.addElement(text);
        alertScreen.setContent(questText, new MenuItem(yesText, this, numberTable[55], args), null, new MenuItem(accountName, this, numberTable[52], null));
        activeDialog = alertScreen;
    }

    /**
     * Here the confirm item carries the text itself as its data.
     */
    public final void showTextDialog(String yesText, String accountName, String text, String questText) {
        alertScreen.setContent(questText, new MenuItem(yesText, this, numberTable[54], text), null, new MenuItem(accountName, this, numberTable[52], null));
        activeDialog = alertScreen;
    }

    /**
     * Clears held key state only; bullets and touchFlags keep their values.
     */
    public static void clearSpriteFlagsAll() {
        for (int i = numberTable[2]; i < numberTable[27]; i++) {
            keyStates[i] = numberTable[2] != 0;
        }
    }

    /**
     * The OK item fires the caller's mode and sits at explicit screen coordinates, numberTable[38]
     * left of the centre and numberTable[40] above the bottom.
     */
    public static void showText(String message, int mode, Object data) {
        alertScreen.setContent(message, null, new MenuItem(StringTable.okLabel, instance, mode, null,
                screenWidth / numberTable[1] - numberTable[38], screenHeight - numberTable[40]), null);
        activeDialog = alertScreen;
    }

    /**
     * Plain message with one OK item firing numberTable[52].
     */
    public static void showInfoMessage(String message) {
        alertScreen.setContent(message, null, new MenuItem(StringTable.okLabel, instance, numberTable[52], null), null);
        activeDialog = alertScreen;
    }

    /**
     * Resets the input mode of each text field that exists and dismisses the active dialog; the
     * null checks allow calls before initGame has created the dialogs.
     */
    public static void clearInputFields() {
        if (loginScreen != null) {
            loginScreen.textItem.setInputMode(numberTable[51]);
        }
        if (accountRegistrationScreen != null) {
            accountRegistrationScreen.firstInput.setInputMode(numberTable[51]);
            accountRegistrationScreen.secondInput.setInputMode(numberTable[51]);
        }
        activeDialog = null;
    }

    /**
     * Edges are inclusive: a rectangle at x 10 with width 20 accepts pointerX 10 to 30, i.e. 21
     * columns; with neither pointer flag set it always answers false.
     */
    public static boolean isPointerInside(int x, int y, int width, int height) {
        if (!pointerActive && !pointerDown) {
            return numberTable[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
            return numberTable[0] != 0;
        }
        return numberTable[2] != 0;
    }

    /**
     * Moves the screen pointer into world space by adding the camera offsets before the same
     * inclusive test.
     */
    public static boolean isPointerInRect(int x, int y, int width, int height) {
        int localX = pointerX + World.cameraX;
        int localY = World.cameraY + pointerY;
        if (!pointerActive && !pointerDown) {
            return numberTable[2] != 0;
        }
        if (localX >= x && localX <= x + width && localY >= y && localY <= y + height) {
            return numberTable[0] != 0;
        }
        return numberTable[2] != 0;
    }

    /**
     * Same test as isPointerInRect with the offsets taken from bounds instead of the camera.
     */
    public static boolean isPointerInRectOf(int x, int y, int width, int height, Bounds bounds) {
        int localX = pointerX + bounds.offsetX;
        int localY = bounds.offsetY + pointerY;
        if (!pointerActive && !pointerDown) {
            return numberTable[2] != 0;
        }
        if (localX >= x && localX <= x + width && localY >= y && localY <= y + height) {
            return numberTable[0] != 0;
        }
        return numberTable[2] != 0;
    }

    /**
     * Same screen-space test as isPointerInside.
     */
    public static boolean isPointerInViewRect(int x, int y, int width, int height) {
        if (!pointerActive && !pointerDown) {
            return numberTable[2] != 0;
        }
        if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
            return numberTable[0] != 0;
        }
        return numberTable[2] != 0;
    }

    /**
     * Answers true once at least 800 ms have passed since the last key press or pointer start, and
     * false within that window.
     */
    public static boolean isDoubleTapWindowOpen() {
        if (System.currentTimeMillis() - lastInputTime >= 800L) {
            return numberTable[0] != 0;
        }
        return numberTable[2] != 0;
    }

    /**
     * Clears pointerMoved when the pointer has travelled numberTable[14] or more on either axis
     * from the starting point, updates the position and stores it in the touchPoints ring,
     * wrapping the index past numberTable[13].
     */
    @Override
    protected final void onResize(int x, int y) {
        if (Trig.abs(x - lastTouchX) >= numberTable[14] || Trig.abs(y - lastTouchY) >= numberTable[14]) {
            pointerMoved = numberTable[2] != 0;
        }
        pointerX = x;
        pointerY = y;
        if ((touchIndex += numberTable[0]) > numberTable[13]) {
            touchIndex = numberTable[2];
        }
        touchPoints[touchIndex] = new TouchPoint(x, y);
    }

    /**
     * Draws one frame: the current screen unless paused, then, after resetting translation and
     * clip to the full screen, notices, then the active dialog or else the popup, the world
     * overlay, and the countdown panel while timerSeconds is positive. Any exception drops the
     * rest of that frame.
     */
    @Override
    protected final void paintContent(Graphics g) {
        try {
            this.scaledGraphics.graphics = g;
            if (currentScreen != null && !paused) {
                currentScreen.render(this.scaledGraphics);
                this.scaledGraphics.setClip(numberTable[2], numberTable[2], screenWidth, screenHeight);
            }
            // The screen may leave a translation behind, so it is undone before overlays are drawn
            // in screen coordinates.
            this.scaledGraphics.translate(-this.scaledGraphics.getOffsetX(), -this.scaledGraphics.getOffsetY());
            this.scaledGraphics.setClip(numberTable[2], numberTable[2], screenWidth, screenHeight);
            NoticePanel.draw(this.scaledGraphics);
            if (activeDialog != null) {
                activeDialog.render(this.scaledGraphics);
            } else if (popupMenu.active) {
                popupMenu.paint(this.scaledGraphics);
            }
            World.paintOverlay(this.scaledGraphics);
            if (timerSeconds > 0) {
                BoxRenderer.drawPanel(numberTable[46], screenHeight - numberTable[47], screenWidth - numberTable[10], numberTable[48], this.scaledGraphics);
                // Same animated frame selection as drawFrame, centred on halfWidth above the
                // countdown text.
                this.scaledGraphics.drawRegion(spriteSheet, numberTable[2], (frameCount % numberTable[13]) << numberTable[18],
                        numberTable[22], numberTable[22], numberTable[2], halfWidth, screenHeight - numberTable[49], numberTable[13]);
                BitmapFont.fontRegular.drawText(this.scaledGraphics, new StringBuilder(timerFormat).append(timerSeconds).append("").toString(),
                        halfWidth, screenHeight - numberTable[50], numberTable[1]);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Game loop: runs until running is cleared, ticking timers, updating input and screens,
     * handling playback, notices, the pending reset and the countdown, repainting synchronously,
     * then sleeping out the frame. An exception in one iteration pauses the loop for a second and
     * it continues.
     */
    @Override
    public final void run() {
        long currentMillis;
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        running = numberTable[0] != 0;
        while (running) {
            try {
                currentMillis = System.currentTimeMillis();
                // blinkOn is raised for a single loop every 780 ms: the loop after it is raised
                // sees it set and lowers it; slowBlinkOn does the same every 7800 ms.
                if (currentMillis - lastBlinkMs >= 780L && !blinkOn) {
                    lastBlinkMs = currentMillis;
                    blinkOn = numberTable[0] != 0;
                } else {
                    blinkOn = numberTable[2] != 0;
                }
                if (currentMillis - blinkTimeMs >= 7800L && !slowBlinkOn) {
                    blinkTimeMs = currentMillis;
                    slowBlinkOn = numberTable[0] != 0;
                } else {
                    slowBlinkOn = numberTable[2] != 0;
                }
                if (shakeTimer > 0) {
                    shakeTimer -= numberTable[0];
                }
                if ((GameMenu.animationTick += numberTable[0]) >= numberTable[10]) {
                    GameMenu.animationTick = numberTable[2];
                }
                // At each wrap of the frame counter, if the main menu has been idle for more than
                // 20 s the MIDlet is told to close.
                if ((frameCount += numberTable[0]) > numberTable[11]) {
                    if (System.currentTimeMillis() - lastInputTime > 20000L && currentScreen == mainMenu) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCount = numberTable[2];
                }
                if (currentScreen != null) {
                    // The active dialog is updated instead of the popup, but the current screen
                    // still updates unless paused and handles input every loop.
                    if (activeDialog != null) {
                        activeDialog.update();
                    } else if (popupMenu.active) {
                        popupMenu.updateScroll();
                        popupMenu.handleKeys();
                    }
                    if (!paused) {
                        currentScreen.update();
                    }
                    currentScreen.handleInput();
                }
                long now = System.currentTimeMillis();
                if (PlaybackSettings.enabled && now > PlaybackSettings.startTime) {
                    PlaybackSettings.enabled = numberTable[2] != 0;
                    try {
                        if (PlaybackSettings.volume > 0) {
                            World.getInstance().invoke(PlaybackSettings.volume, null);
                        }
                    } catch (Exception e) {
                    }
                }
                if (NoticePanel.displayTime > 0 && (NoticePanel.displayTime -= numberTable[0]) == 0) {
                    NoticePanel.reset();
                }
                if (redrawPending) {
                    resetScene();
                }
                SystemMonitor.checkTimeout();
                RetryScheduler.runIfDue();
                Promotions.tick();
                // Decrements once per whole second of wall time; when it reaches zero the worker
                // thread is started through ThreadLauncher.
                if (timerSeconds > 0 && (volatileTickTime = System.currentTimeMillis()) - lastSecondTime >= 1000L) {
                    lastSecondTime = volatileTickTime;
                    if ((timerSeconds -= numberTable[0]) == 0) {
                        ThreadLauncher.startWorker();
                    }
                }
                GameCanvas.instance.repaint();
                // serviceRepaints makes the loop wait for paintContent, so the frame time measured
                // below includes drawing.
                GameCanvas.instance.serviceRepaints();
                currentMillis = System.currentTimeMillis() - currentMillis;
                // The target frame time is Settings2.frameDelay when positive, else 35 ms; if the
                // work took 20 ms against 35, the loop sleeps 15 ms, and an overrun still sleeps 1
                // ms.
                long waitTime = Settings2.frameDelay > 0 ? (long) Settings2.frameDelay : 35L;
                long sleepTime = currentMillis < waitTime ? waitTime - currentMillis : 1L;
                try {
                    if (currentMillis < waitTime) {
                        Thread.sleep(sleepTime);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (InterruptedException e2) {
                }
            } catch (Exception e3) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e4) {
                }
            }
        }
    }

    /**
     * Picks the path prefix by graphics mode, falling back to ScaledGraphics.imagePath, and
     * returns null when the image cannot be created, so callers must check for null.
     */
    public static Image loadImage(String filename) {
        String keyValue;
        if (Settings2.graphicsMode == numberTable[1]) {
            keyValue = pathPrefixA.concat(String.valueOf(filename));
        } else if (Settings2.graphicsMode == numberTable[0]) {
            keyValue = pathPrefixB.concat(String.valueOf(filename));
        } else {
            keyValue = new StringBuilder().append(ScaledGraphics.imagePath).append(filename).toString();
        }
        Image image = null;
        try {
            image = Image.createImage(keyValue);
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * The two items go in the first and third button positions, leaving the middle one empty.
     */
    public static void showWithButtons(String message, MenuItem firstItem, MenuItem secondItem) {
        alertScreen.setContent(message, firstItem, null, secondItem);
        activeDialog = alertScreen;
    }

    public static void showTimer(int secondsRemaining) {
        // Builds urlPrefix + GameMidlet.lastUrl + ":" + GameMidlet.seed, adds one of two suffixes
        // chosen by musicOn when debugMode is set, and connects to the result.
        StringBuilder sb = new StringBuilder(urlPrefix).append(GameMidlet.lastUrl);
        sb.append(":");
        sb.append(GameMidlet.seed);
        String str = sb.toString();
        if (debugMode) {
            if (!musicOn) {
                str = str + suffixA;
            } else {
                str = str + suffixB;
            }
        }
        ServerConnection.getInstance().connect(str);
    }

    public static void showThreeChoices(String message, int firstEvent, Object firstToken, int secondEvent, Object secondToken) {
        new StringBuilder(unusedText).append(secondEvent).toString();
        // The accept item and the unlabelled middle item fire the same event with the same token;
        // the cancel item fires secondEvent.
        alertScreen.setContent(message, new MenuItem(StringTable.acceptLabel, instance, firstEvent, firstToken), new MenuItem("", instance, firstEvent, firstToken), new MenuItem(StringTable.cancelLabel, instance, secondEvent, secondToken));
        activeDialog = alertScreen;
    }

    /** Draws the map-node marker at x, y; a selected one blinks. */
    public static void paintNodeMarker(int x, int y, ScaledGraphics g, boolean selected) {
        drawMarker(x, y, g, selected);
    }

    /**
     * Same drawing as paintNodeMarker.
     */
    public static void drawIcon(int x, int y, ScaledGraphics g, boolean blinking) {
        drawMarker(x, y, g, blinking);
    }

    public static void drawMarker(int x, int y, ScaledGraphics g, boolean blinking) {
        // Draws centred on x, y; when blinking it shows only on the loops where blinkOn is raised,
        // once every 780 ms.
        if (cursorImage != null && (!blinking || blinkOn)) {
            g.drawImage(cursorImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** Repaints the canvas. */
    public static void refresh() {
        // The null check lets this be called before the canvas exists.
        if (GameCanvas.instance != null) {
            GameCanvas.instance.repaint();
        }
    }

    /** Opens the address in the phone's browser; the item's action follows. */
    public static void openLink(String url, MenuItem then) {
        // A null or empty address skips the platform request, a failing request is ignored, and in
        // every case the item still fires.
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
