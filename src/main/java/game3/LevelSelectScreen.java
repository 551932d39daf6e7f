/*
 * Shows a horizontal row of level cells and lets the player pick one by keys or pointer, then
 * starts it. The layout is worked out once in the constructor from screen size and touch support;
 * handleInput moves selectedIndex or arms blinkTimer, and onRefresh counts blinkTimer down and
 * calls startSelectedLevel when it reaches zero. Every size, index and key code comes from the
 * static constants table, which initStrings and initConstants fill before any instance exists.
 * render draws the frames, then up to four sprite layers and text for each cell with a non-null
 * entry in levelNames; enter skips straight to GameScreen when hasLevels ends up true.
 */
package game3;

/**
 * Single shared screen, reached through getInstance; it also receives menu item events through
 * onEvent.
 */
public final class LevelSelectScreen extends BattleScreen2 implements Listener {
    /**
     * Cell width in pixels; the constructor picks it from screen width and touch support, and all
     * cell x positions use itemWidth + itemGap as the stride.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Start item; the constructor makes it the frontUnit on non-touch devices.
     */
    private MenuItem firstItem;
    /**
     * Decoded by initStrings; opens the log line written by startSelectedLevel.
     */
    private static String headerPrefix;
    /**
     * Refresh countdown armed by handleInput; onRefresh decrements it and starts the selected
     * level when it hits zero.
     */
    private int blinkTimer;
    private static String selectedSuffix;
    /**
     * Per-cell index into World.slots for the A sprite layer, read by render at the cell's
     * position.
     */
    public int[] spriteIndexA;
    /**
     * Top edge of the cell row, also the baseline for text drawn above it on non-touch screens.
     */
    private int originY;
    public int[] spriteIndexD;
    private static int debugFlag;
    private static String showPrefix;
    private static String levelSuffix;
    public int[] spriteIndexB;
    /**
     * Set by initStrings from its byte table; initConstants turns each four characters of it into
     * one int.
     */
    private static String encodedConstants;
    /**
     * Table of layout sizes, indices and key codes; it must be filled before any instance is
     * built, because the field initializers and the constructor read it.
     */
    private static int[] constants;
    public String[] levelDescriptions;
    private int itemGap;
    private static LevelSelectScreen instance;
    private static String classLabel;
    /**
     * Per-cell byte passed to Creature.loadSprite when the B layer's slot is not ready to draw.
     */
    public byte[] levelData;
    private static String screenSuffix;
    private int columnCount;
    /**
     * Highlighted cell; a negative value means no selection, and startSelectedLevel and onRefresh
     * then do nothing.
     */
    public int selectedIndex;
    /**
     * Number shown after the second valueNames label for each cell.
     */
    public int[] levelValues;
    public int[] spriteIndexC;
    private int originX;
    private static String fallbackText;
    /**
     * enter sets this to constants[21] != 0 as soon as it finds a non-null level name; if it is
     * true, enter moves straight on to GameScreen.
     */
    public boolean hasLevels = (constants[0] != 0);
    /**
     * Per-cell level name; a null entry marks an empty cell, which render leaves without sprites
     * or text.
     */
    public String[] levelNames;
    private static String indexSeparator;
    private int rowCount = (MainCanvas.screenHeight / constants[1]) - constants[1];
    /**
     * Name of the last level started, kept across instances and added to the log line in enter;
     * empty until a level is chosen.
     */
    public static String selectedName;

    static {
        // initStrings must run first: initConstants reads encodedConstants, which stays null until
        // initStrings sets it.
        initStrings();
        initConstants();
        selectedName = "";
    }

    /**
     * Lays out the cells, with three layouts: the default, touch screens wider than constants[10],
     * and a tighter gap among those below constants[15].
     */
    public LevelSelectScreen() {
        columnCount = (MainCanvas.screenHeight / constants[1]) + constants[1];
        itemWidth = constants[2];
        itemHeight = constants[3];
        // originX on the next lines uses this narrowed width; the touch branch then works originX
        // out again from its own width, so the order of these steps matters.
        if (MainCanvas.screenWidth < constants[4]) {
            itemWidth = constants[5];
        }
        itemGap = constants[6];
        // Centres constants[7] cells: the width left over is shifted right by constants[0], then
        // moved left by an offset.
        originX = ((MainCanvas.screenWidth - (constants[7] * itemWidth)) >> constants[0]) - constants[8];
        originY = (MainCanvas.halfHeight - (itemHeight >> constants[0])) + constants[9];
        if (MainCanvas.hasTouch && (MainCanvas.screenWidth > constants[10])) {
            itemWidth = constants[11];
            itemGap = constants[12];
            itemHeight = constants[13];
            originX = ((MainCanvas.screenWidth - (constants[7] * itemWidth)) >> constants[0]) - constants[14];
            originY = MainCanvas.halfHeight - (itemHeight >> constants[0]);
            if (MainCanvas.screenWidth < constants[15]) {
                itemGap = constants[16];
                originX = ((MainCanvas.screenWidth - (constants[7] * itemWidth)) >> constants[0]) - constants[16];
            }
        }
        frontUnit = null;
        // Three menu items are built; on touch devices only backUnit stays set.
        firstItem = new MenuItem(StringTable.startLabel, this, constants[17], null);
        topUnit = new MenuItem("", this, constants[17], null);
        backUnit = new MenuItem(StringTable.backLabel, this, constants[18], null);
        frontUnit = firstItem;
        if (MainCanvas.hasTouch) {
            topUnit = null;
            frontUnit = null;
        }
        if (MainCanvas.hasTouch && (MainCanvas.screenWidth >= constants[15])) {
            // Wide touch screens move the back item from its default position to an absolute spot
            // near the bottom of the screen.
            backUnit.posX = (MainCanvas.screenWidth / constants[1]) + constants[19];
            backUnit.posY = MainCanvas.screenHeight - constants[20];
        }
    }

    /**
     * Decodes an encrypted string: each byte is XOR-ed with a position mask and a key byte,
     * then reduced by a second key byte. The last two bytes hold a checksum of the result;
     * an empty string is returned when it does not match.
     */
    private static String decodeString(byte[] encoded) {
        if (debugFlag != debugFlag) {
        }
        int len = encoded.length - 2;  // last 2 bytes are checksum
        byte[] decoded = new byte[len];
        byte[] key = {};
        // XOR cipher decode
        for (int i = 0; i < len; i++) {
            // Position mask is the low byte of i * 13, so for i = 20 it is 260 & 0xFF = 4.
            int pos = (i * 13) & 0xFF;
            decoded[i] = (byte)(((encoded[i] & 0xFF) ^ pos ^ (key[((i * 7) + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        // Checksum validation: sum = sum*31 + byte (mod 65536)
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash over the decoded bytes, kept to 16 bits; for bytes 65 and 66 it runs 0
            // to 65, then 65 * 31 + 66 = 2081.
            checksum = ((checksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian, high byte first: bytes 0x08 and 0x21 give 2081.
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum == expected) {
            try {
                // The catch covers the checked exception of the charset lookup and maps it to the
                // same empty result as a bad checksum.
                return new String(decoded, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        // Callers get an empty string both for bad data and for empty text, so they cannot tell
        // the two apart.
        return "";  // invalid checksum
    }

    private static void initConstants() {
        if (debugFlag != debugFlag) {
        }
        String input = encodedConstants;
        // Characters past the last full group of four are ignored.
        int count = input.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // The four characters are packed high to low, so characters 0, 0, 1, 2 give 258; chars
            // are 16 bits wide, so a value above 0xFF spills into the next higher byte through the
            // OR.
            constants[i] = (input.charAt(i * 4) << 24) |
                           (input.charAt((i * 4) + 1) << 16) |
                           (input.charAt((i * 4) + 2) << 8) |
                           input.charAt((i * 4) + 3);
        }
    }

    /**
     * Starts the highlighted level when it has a name; an empty cell instead leads to GameScreen.
     */
    private void startSelectedLevel() {
        if (debugFlag != debugFlag) {
        }
        if (selectedIndex < 0) {
            return;
        }
        // Logs the index, the name or fallbackText when the index is out of range, the session
        // running flag and the active screen's class name.
        SessionManager.onMessage(new StringBuilder(headerPrefix).append(selectedIndex).append(indexSeparator).append((selectedIndex < 0 || levelNames == null || selectedIndex >= levelNames.length) ? fallbackText : levelNames[selectedIndex]).append(screenSuffix).append(SessionManager.running).append(classLabel).append(MainCanvas.activeScreen != null ? MainCanvas.activeScreen.getClass().getName() : fallbackText).toString());
        // Unlike the log line, this read needs levelNames to be non-null and selectedIndex to lie
        // inside it.
        if (levelNames[selectedIndex] != null) {
            SessionManager.paused = (constants[21] != 0);
            selectedName = levelNames[selectedIndex];
            // The chosen name is recorded in selectedName and sent through the server chat channel
            // before the hint, the pause flag and the idle timer are set.
            ServerSender.getInstance().sendChatMessage(levelNames[selectedIndex]);
            MainCanvas.showText(StringTable.selectHint);
            MainCanvas.paused = (constants[0] != 0);
            IdleTimer.start4();
        } else {
            GameScreen.getInstance().enter();
        }
    }

    @Override
    public final void onEvent(int eventType, Object param) {
        if (debugFlag != debugFlag) {
        }
        switch (eventType) {
            case 1000:
                startSelectedLevel();
                break;
            case 1001:
                NetworkConnection.getInstance().shutdown();
                MainCanvas.instance.pauseGame();
                break;
        }
    }

    @Override
    public final void enter() {
        if (debugFlag != debugFlag) {
        }
        SessionManager.onMessage(new StringBuilder(showPrefix).append(SessionManager.running).append(classLabel).append(MainCanvas.activeScreen != null ? MainCanvas.activeScreen.getClass().getName() : fallbackText).append(levelSuffix).append((levelNames == null || levelNames.length <= 0) ? fallbackText : levelNames[constants[21]]).append(selectedSuffix).append(selectedName).append("\"").toString());
        TileMap.releaseTileImage();
        System.gc();
        super.enter();
        // This loop reads levelNames.length directly, so levelNames must be non-null here even
        // though the log line above allows null.
        for (int i = constants[21]; i < levelNames.length; i++) {
            if (levelNames[i] != null) {
                // Only a non-null name changes hasLevels; with none it keeps its earlier value.
                hasLevels = (constants[21] != 0);
                break;
            }
        }
        if (hasLevels) {
            GameScreen.getInstance().enter();
        }
    }

    @Override
    public final void handleInput() {
        if (debugFlag != debugFlag) {
        }
        super.handleInput();
        if (SessionManager.running) {
            MainCanvas.clearKeyFired();
            MainCanvas.clearKeys();
        } else {
            if (MainCanvas.keyPressedFlags[constants[16]]) {
                // Moving forward wraps to constants[21] once the index reaches the cell count
                // constants[7]; moving back below zero wraps to constants[1].
                selectedIndex += constants[0];
                if (selectedIndex >= constants[7]) {
                    selectedIndex = constants[21];
                }
            }
            if (MainCanvas.keyPressedFlags[constants[22]]) {
                selectedIndex -= constants[0];
                if (selectedIndex < 0) {
                    selectedIndex = constants[1];
                }
            }
            // The hit box spans constants[7] strides of itemWidth + itemGap, so it takes in the
            // gap after the last cell.
            if (MainCanvas.mouseDown && MainCanvas.pointerInRect(originX, originY, constants[7] * (itemWidth + itemGap), itemHeight)) {
                int newSelection;
                // Column from pointer x: with originX 10 and a stride of 50, pointerX 120 gives
                // 110 / 50 = 2; the result is then clamped to the range constants[21] to
                // constants[1].
                if ((newSelection = (MainCanvas.pointerX - originX) / (itemWidth + itemGap)) > constants[1]) {
                    newSelection = constants[1];
                }
                if (newSelection < 0) {
                    newSelection = constants[21];
                }
                selectedIndex = newSelection;
            }
            // Inside the row this arms the countdown, so onRefresh starts the level constants[8]
            // refreshes later; outside it sets selectedIndex to constants[23].
            if (MainCanvas.keyDown1) {
                if (MainCanvas.pointerInRect(originX, originY, constants[7] * (itemWidth + itemGap), itemHeight)) {
                    blinkTimer = constants[8];
                } else {
                    selectedIndex = constants[23];
                }
            }
            MainCanvas.clearKeyFired();
            MainCanvas.clearKeys();
        }
    }

    @Override
    public final void onRefresh() {
        if (debugFlag != debugFlag) {
        }
        World.scrollX = World.scrollX + constants[0];
        // Once past constants[7] screen widths plus constants[24], the scroll jumps back to
        // constants[24].
        if (World.scrollX > ((MainCanvas.screenWidth * constants[7]) + constants[24])) {
            World.scrollX = constants[24];
        }
        SessionGuard.selectFreeSlot();
        if (SessionManager.running) {
            // A running session cancels any pending start by resetting the countdown.
            blinkTimer = constants[21];
        } else if (blinkTimer > 0) {
            blinkTimer = blinkTimer - constants[0];
            if (blinkTimer == 0) {
                if (selectedIndex >= 0) {
                    startSelectedLevel();
                }
            }
        }
    }

    /**
     * Decodes every log text, then decodes the byte table into encodedConstants, which
     * initConstants reads next.
     */
    private static void initStrings() {
        if (debugFlag != debugFlag) {
        }
        headerPrefix = decodeString(new byte[]{});
        indexSeparator = decodeString(new byte[]{});
        fallbackText = decodeString(new byte[]{});
        screenSuffix = decodeString(new byte[]{});
        classLabel = decodeString(new byte[]{});
        showPrefix = decodeString(new byte[]{});
        levelSuffix = decodeString(new byte[]{});
        selectedSuffix = decodeString(new byte[]{});
        byte[] data = new byte[134];
        data[0] = (byte) 0x5D;
        data[1] = (byte) 0x67;
        data[2] = (byte) 0xA0;
        data[3] = (byte) 0x84;
        data[4] = (byte) 0x57;
        data[5] = (byte) 0xFC;
        data[6] = (byte) 0x49;
        data[7] = (byte) 0xA4;
        data[8] = (byte) 0x4F;
        data[9] = (byte) 0xEA;
        data[10] = (byte) 0xCD;
        data[11] = (byte) 0x09;
        data[12] = (byte) 0x10;
        data[13] = (byte) 0x8C;
        data[14] = (byte) 0x29;
        data[15] = (byte) 0x7C;
        data[16] = (byte) 0x8D;
        data[17] = (byte) 0xB7;
        data[18] = (byte) 0x50;
        data[19] = (byte) 0x95;
        data[20] = (byte) 0xC7;
        data[21] = (byte) 0xAC;
        data[22] = (byte) 0x19;
        data[23] = (byte) 0xD6;
        data[24] = (byte) 0x3F;
        data[25] = (byte) 0xDA;
        data[26] = (byte) 0x1D;
        data[27] = (byte) 0x89;
        data[28] = (byte) 0x1F;
        data[29] = (byte) 0x5C;
        data[30] = (byte) 0x19;
        data[31] = (byte) 0x81;
        data[32] = (byte) 0xFA;
        data[33] = (byte) 0xC7;
        data[35] = (byte) 0x6B;
        data[36] = (byte) 0xA8;
        data[37] = (byte) 0x5C;
        data[38] = (byte) 0xE9;
        data[39] = (byte) 0x06;
        data[40] = (byte) 0x11;
        data[41] = (byte) 0x8A;
        data[42] = (byte) 0x6D;
        data[43] = (byte) 0xF9;
        data[44] = (byte) 0xF3;
        data[45] = (byte) 0xE4;
        data[46] = (byte) 0xC9;
        data[47] = (byte) 0x71;
        data[48] = (byte) 0x2D;
        data[49] = (byte) 0x5D;
        data[50] = (byte) 0x30;
        data[51] = (byte) 0x3B;
        data[52] = (byte) 0xC7;
        data[53] = (byte) 0x25;
        data[54] = (byte) 0xB9;
        data[55] = (byte) 0x36;
        data[56] = (byte) 0xFF;
        data[57] = (byte) 0xEC;
        data[58] = (byte) 0xBD;
        data[59] = (byte) 0x29;
        data[60] = (byte) 0x80;
        data[61] = (byte) 0x40;
        data[62] = (byte) 0xB9;
        data[63] = (byte) 0x21;
        data[64] = (byte) 0x1C;
        data[65] = (byte) 0x67;
        data[66] = (byte) 0xE0;
        data[67] = (byte) 0xCB;
        data[68] = (byte) 0x17;
        data[69] = (byte) 0x22;
        data[70] = (byte) 0x89;
        data[71] = (byte) 0x66;
        data[72] = (byte) 0x8A;
        data[73] = (byte) 0xE9;
        data[74] = (byte) 0xD5;
        data[75] = (byte) 0x19;
        data[76] = (byte) 0x50;
        data[77] = (byte) 0xC3;
        data[78] = (byte) 0xAC;
        data[79] = (byte) 0x68;
        data[80] = (byte) 0x4D;
        data[81] = (byte) 0x77;
        data[82] = (byte) 0x90;
        data[83] = (byte) 0x23;
        data[84] = (byte) 0x27;
        data[85] = (byte) 0xEC;
        data[86] = (byte) 0x59;
        data[87] = (byte) 0x6C;
        data[88] = (byte) 0x5F;
        data[89] = (byte) 0x1A;
        data[90] = (byte) 0xDD;
        data[91] = (byte) 0x49;
        data[92] = (byte) 0x20;
        data[93] = (byte) 0x9C;
        data[94] = (byte) 0x59;
        data[95] = (byte) 0xDD;
        data[96] = (byte) 0xFA;
        data[97] = (byte) 0x46;
        data[98] = (byte) 0x85;
        data[99] = (byte) 0x6A;
        data[100] = (byte) 0xAA;
        data[101] = (byte) 0x5B;
        data[102] = (byte) 0xEC;
        data[103] = (byte) 0x99;
        data[104] = (byte) 0x6F;
        data[105] = (byte) 0xCA;
        data[106] = (byte) 0x2D;
        data[107] = (byte) 0x25;
        data[108] = (byte) 0xF0;
        data[109] = (byte) 0xAC;
        data[110] = (byte) 0x09;
        data[111] = (byte) 0xA9;
        data[112] = (byte) 0xED;
        data[113] = (byte) 0xD7;
        data[114] = (byte) 0x70;
        data[115] = (byte) 0x0B;
        data[116] = (byte) 0x87;
        data[117] = (byte) 0x4C;
        data[118] = (byte) 0xF9;
        data[119] = (byte) 0x1B;
        data[120] = (byte) 0x3F;
        data[121] = (byte) 0xBA;
        data[122] = (byte) 0x7D;
        data[123] = (byte) 0x8D;
        data[124] = (byte) 0xC0;
        data[125] = (byte) 0x7C;
        data[126] = (byte) 0xF9;
        data[127] = (byte) 0x8B;
        data[128] = (byte) 0xDD;
        data[129] = (byte) 0xE7;
        data[130] = (byte) 0x20;
        data[131] = (byte) 0x65;
        data[132] = (byte) 0x2F;
        data[133] = (byte) 0xE4;
        encodedConstants = decodeString(data);
    }

    /**
     * Builds the screen on the first call and hands back the same object after that.
     */
    public static LevelSelectScreen getInstance() {
        if (debugFlag != debugFlag) {
        }
        if (instance == null) {
            instance = new LevelSelectScreen();
        }
        return instance;
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (debugFlag != debugFlag) {
        }
        MainCanvas.paint(g);
        for (int i = constants[21]; i < constants[7]; i++) {
            if (selectedIndex == i) {
                // The selected cell gets the highlight frame and the others the selection frame;
                // every cell then gets the focus frame on top.
                Renderer2.drawHighlightFrame(originX + (i * (itemWidth + itemGap)), originY, itemWidth, itemHeight, g);
            } else {
                Renderer2.drawSelectionFrame(originX + (i * (itemWidth + itemGap)), originY, itemWidth, itemHeight, g);
            }
            Renderer2.drawFocusFrame(originX + (i * (itemWidth + itemGap)), originY, itemWidth, itemHeight, g);
        }
        for (int i = constants[21]; i < constants[7]; i++) {
            if (levelNames[i] != null) {
                Slots slotB = World.slots[spriteIndexB[i]];
                Slots slotA = World.slots[spriteIndexA[i]];
                Slots slotC = World.slots[spriteIndexC[i]];
                Slots slotD = World.slots[spriteIndexD[i]];
                // Slot B is loaded again from levelData when it has too few cells or any cell is
                // missing or its image is not ready; the loaded slot replaces only the local used
                // for this draw.
                if (slotB.cells == null || slotB.cells.length < constants[25]) {
                    Creature.getInstance();
                    slotB = Creature.loadSprite(levelData[i]);
                } else {
                    for (int j = constants[21]; j < slotB.cells.length; j++) {
                        if (slotB.cells[j] == null || !ImageCache2.isReady(slotB.cells[j].imageId)) {
                            Creature.getInstance();
                            slotB = Creature.loadSprite(levelData[i]);
                            break;
                        }
                    }
                }
                // x is the cell's centre, the left edge plus itemWidth / constants[1].
                int x = (originX + (i * (itemWidth + itemGap))) + (itemWidth / constants[1]);
                if (!MainCanvas.hasTouch) {
                    int y = originY + (itemHeight / constants[1]) + constants[26];
                    // Layers are drawn D, A, C, then B, each later one over the earlier; for each,
                    // layoutTable gives the cell index and the x and y offsets, and the cell adds
                    // its own offsets.
                    ImageCache2.drawSpriteSimple(g, slotD.cells[Creature.layoutTable[constants[21]][constants[7]][constants[21]]].imageId, x + Creature.layoutTable[constants[21]][constants[7]][constants[0]] + slotD.cells[Creature.layoutTable[constants[21]][constants[7]][constants[21]]].offsetX, (y - Creature.layoutTable[constants[21]][constants[7]][constants[1]]) + slotD.cells[Creature.layoutTable[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], constants[21]);
                    ImageCache2.drawSpriteSimple(g, slotA.cells[Creature.layoutTable[constants[21]][constants[0]][constants[21]]].imageId, x + Creature.layoutTable[constants[21]][constants[0]][constants[0]] + slotA.cells[Creature.layoutTable[constants[21]][constants[0]][constants[21]]].offsetX, (y - Creature.layoutTable[constants[21]][constants[0]][constants[1]]) + slotA.cells[Creature.layoutTable[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], constants[21]);
                    ImageCache2.drawSpriteSimple(g, slotC.cells[Creature.layoutTable[constants[21]][constants[1]][constants[21]]].imageId, x + Creature.layoutTable[constants[21]][constants[1]][constants[0]] + slotC.cells[Creature.layoutTable[constants[21]][constants[1]][constants[21]]].offsetX, (y - Creature.layoutTable[constants[21]][constants[1]][constants[1]]) + slotC.cells[Creature.layoutTable[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], constants[21]);
                    ImageCache2.drawSpriteSimple(g, slotB.cells[Creature.layoutTable[constants[21]][constants[21]][constants[21]]].imageId, x + Creature.layoutTable[constants[21]][constants[21]][constants[0]] + slotB.cells[Creature.layoutTable[constants[21]][constants[21]][constants[21]]].offsetX, (y - Creature.layoutTable[constants[21]][constants[21]][constants[1]]) + slotB.cells[Creature.layoutTable[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], constants[21]);
                    if (selectedIndex == i) {
                        // Non-touch screens show the selected cell's name, value and description
                        // centred above the row, each line at its own distance above originY.
                        BitmapFont.fontCustomMetrics.drawText(g, StringTable.valueNames[constants[21]] + ": " + levelNames[i], MainCanvas.halfWidth, originY - constants[27], constants[1]);
                        BitmapFont.fontMono.drawShadowedText(g, StringTable.valueNames[constants[0]] + ": " + levelValues[i], MainCanvas.halfWidth, originY - constants[28], constants[1], BitmapFont.fontBold);
                        BitmapFont.fontMono.drawShadowedText(g, levelDescriptions[i], MainCanvas.halfWidth, originY - constants[26], constants[1], BitmapFont.fontBold);
                    }
                } else {
                    // On touch screens the sprites sit higher in the cell, and each named cell
                    // draws its own name and value below its centre.
                    int y = (originY + (itemHeight / constants[1])) - constants[8];
                    ImageCache2.drawSpriteSimple(g, slotD.cells[Creature.layoutTable[constants[21]][constants[7]][constants[21]]].imageId, x + Creature.layoutTable[constants[21]][constants[7]][constants[0]] + slotD.cells[Creature.layoutTable[constants[21]][constants[7]][constants[21]]].offsetX, (y - Creature.layoutTable[constants[21]][constants[7]][constants[1]]) + slotD.cells[Creature.layoutTable[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], constants[21]);
                    ImageCache2.drawSpriteSimple(g, slotA.cells[Creature.layoutTable[constants[21]][constants[0]][constants[21]]].imageId, x + Creature.layoutTable[constants[21]][constants[0]][constants[0]] + slotA.cells[Creature.layoutTable[constants[21]][constants[0]][constants[21]]].offsetX, (y - Creature.layoutTable[constants[21]][constants[0]][constants[1]]) + slotA.cells[Creature.layoutTable[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], constants[21]);
                    ImageCache2.drawSpriteSimple(g, slotC.cells[Creature.layoutTable[constants[21]][constants[1]][constants[21]]].imageId, x + Creature.layoutTable[constants[21]][constants[1]][constants[0]] + slotC.cells[Creature.layoutTable[constants[21]][constants[1]][constants[21]]].offsetX, (y - Creature.layoutTable[constants[21]][constants[1]][constants[1]]) + slotC.cells[Creature.layoutTable[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], constants[21]);
                    ImageCache2.drawSpriteSimple(g, slotB.cells[Creature.layoutTable[constants[21]][constants[21]][constants[21]]].imageId, x + Creature.layoutTable[constants[21]][constants[21]][constants[0]] + slotB.cells[Creature.layoutTable[constants[21]][constants[21]][constants[21]]].offsetX, (y - Creature.layoutTable[constants[21]][constants[21]][constants[1]]) + slotB.cells[Creature.layoutTable[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], constants[21]);
                    BitmapFont.fontCustomMetrics.drawText(g, levelNames[i], x, originY + (itemHeight / constants[1]) + constants[8], constants[1]);
                    BitmapFont.fontMono.drawText(g, StringTable.valueNames[constants[0]] + ": " + levelValues[i], x, originY + (itemHeight / constants[1]) + constants[29], constants[1]);
                    // The description line is drawn only on screens wider than constants[10].
                    if (MainCanvas.screenWidth > constants[10]) {
                        BitmapFont.fontMono.drawText(g, levelDescriptions[i], x, originY + (itemHeight / constants[1]) + constants[30], constants[1]);
                    }
                }
            }
        }
        super.render(g);
    }
}
