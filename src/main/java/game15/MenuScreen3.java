/*
 * Shows a single row of character slots, draws each filled slot's layered sprite with its name,
 * level and description, and lets the user pick a slot by keys, pointer or touch. Choosing a slot
 * sends a login for that slot's name and shows an alert; choosing an empty slot (null name)
 * activates the game scene instead. The constructor computes the layout once from the screen size
 * and the packed table constants39, which the static block fills from a decoded string before any
 * instance exists. handleInput sets selectedIndex and may arm launchDelay; onShow counts
 * launchDelay down on each call and launches at zero. One shared instance is created lazily by
 * getInstance.
 */
package game15;

public final class MenuScreen3 extends MenuScreen4 implements Receiver {

    /**
     * Packed int table filled by initConstants46. Every size, index and limit in this class is
     * read from it, including the field initializers of spacing and hasEntries, so it must be
     * filled before the first instance is constructed.
     */
    private static int[] constants39;
    /**
     * Decoded text whose chars, four per int, become constants39. Only initConstants46 reads it.
     */
    private static String encodedConstants;
    /**
     * These labels and the ones below are used only to build the diagnostic strings that
     * launchSelected and activate pass to AppController.noopHook.
     */
    private static String indexLabelPrefix;
    private static String indexSeparator;
    private static String emptyText;
    private static String flagLabel;
    private static String classLabel;
    private static String exitHeader;
    private static String entryLabel;
    private static String nameLabel;
    private int spacing = GameScreen.screenHeight / constants39[1] - constants39[1];
    /**
     * Slot box size and the gap between slots. Slot i's left edge is originX + i * (gridItemWidth
     * + itemGap) in both paint and the hit test in handleInput, so the two must change together.
     */
    private int gridItemWidth;
    private int gridItemHeight;
    private int itemGap;
    /**
     * Countdown armed by a touch inside the grid. onShow decrements it and calls launchSelected
     * when it reaches zero. It is cleared while AppController.running is set.
     */
    private int launchDelay;
    /**
     * Left button built in the constructor; it becomes leftItem only when the screen is not large.
     */
    private UiElement firstButton;
    private int centerX;
    /**
     * Top-left corner of the first slot; set by the constructor only.
     */
    private int originY;
    private int originX;
    /**
     * Set by activate from a constant once a non-null name is found; when true, activate hands
     * control to the game scene.
     */
    public boolean hasEntries = constants39[0] != 0;
    /**
     * Slot that is highlighted and launched. A negative value stops launchSelected and the
     * countdown in onShow from launching.
     */
    public int selectedIndex;
    private static MenuScreen3 instance;
    /**
     * Name of the slot last launched. It starts empty from the static block and appears in
     * activate's diagnostic string.
     */
    public static String selectedName;
    /**
     * Parallel per-slot arrays indexed by slot number, where a null name marks an empty slot.
     * paint uses the four index arrays to look up World.tileMaps, kinds for the fallback head, and
     * levels and descriptions for the labels.
     */
    public String[] names;
    public byte[] kinds;
    public int[] headIndexes;
    public int[] bodyIndexes;
    public int[] faceIndexes;
    public int[] legIndexes;
    public String[] descriptions;
    public int[] levels;

    static {
        // Order matters: initConstants46 reads encodedConstants, which initStrings sets.
        initStrings();
        initConstants46();
        selectedName = "";
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString135(byte[] enc) {
        
        // The payload is every byte except the last two.
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        
        for (int i = 0; i < len; i++) {
            // Each output byte XORs the input byte with (i * 13 & 0xFF) and a key byte, subtracts
            // a second key byte, and keeps the low 8 bits.
            buf[i] = (byte) (
                    ((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF)
                    & 0xFF
            );
        }
        
        int hash = 0;
        
        for (int i = 0; i < len; i++) {
            // Polynomial hash over the decoded bytes, kept to 16 bits so it can match the two
            // stored bytes. For decoded bytes {1, 2}: hash = 1, then 1 * 31 + 2 = 33.
            hash = hash * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        // The stored value is read big-endian: the high byte comes first. The example above
        // matches stored bytes 0x00, 0x21.
        int stored = (enc[len] & 0xFF) << 8 | (enc[len + 1] & 0xFF);
        // On a mismatch the caller gets an empty string rather than an exception.
        if (hash != stored) {
            
            return "";
        }
        
        try {
            // Bytes are read as UTF-8. Any failure here also yields an empty string.
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public MenuScreen3() {

        centerX = GameScreen.screenHeight / constants39[1] + constants39[1];
        gridItemWidth = constants39[2];
        gridItemHeight = constants39[3];
        if (GameScreen.screenWidth < constants39[4]) {
            gridItemWidth = constants39[5];
        }
        itemGap = constants39[6];
        // Computed after the narrow-screen override, so it uses the final default width. It takes
        // the width left after constants39[7] slot widths (gaps excluded), shifts it right by
        // constants39[0], and subtracts an offset.
        originX = (GameScreen.screenWidth - constants39[7] * gridItemWidth >> constants39[0]) - constants39[8];
        originY = GameScreen.halfHeight - (gridItemHeight >> constants39[0]) + constants39[9];
        // On large, wide screens the slot sizes, gap and origin are all recomputed from the
        // override values. Screens below the width constants39[15] then get a different gap and
        // left offset.
        if (GameScreen.largeScreen && GameScreen.screenWidth > constants39[10]) {
            gridItemWidth = constants39[11];
            itemGap = constants39[12];
            gridItemHeight = constants39[13];
            originX = (GameScreen.screenWidth - constants39[7] * gridItemWidth >> constants39[0]) - constants39[14];
            originY = GameScreen.halfHeight - (gridItemHeight >> constants39[0]);
            if (GameScreen.screenWidth < constants39[15]) {
                itemGap = constants39[16];
                originX = (GameScreen.screenWidth - constants39[7] * gridItemWidth >> constants39[0]) - constants39[16];
            }
        }
        // leftItem is cleared, then set to firstButton after the three buttons are built. The
        // codes passed to the buttons reach handleEvent, which acts only on 1000 and 1001.
        leftItem = null;
        firstButton = new UiElement(EncodedStrings.firstLabel, this, constants39[17], null);
        centerItem = new UiElement("", this, constants39[17], null);
        rightItem = new UiElement(EncodedStrings.secondLabel, this, constants39[18], null);

        leftItem = firstButton;

        // Large screens keep only the right button.
        if (GameScreen.largeScreen) {
            centerItem = null;
            leftItem = null;
        }

        // On wide large screens the right button is placed relative to the horizontal center and
        // the bottom edge.
        if (GameScreen.largeScreen && GameScreen.screenWidth >= constants39[15]) {
            rightItem.posX = GameScreen.screenWidth / constants39[1] + constants39[19];
            rightItem.posY = (GameScreen.screenHeight - constants39[20]);
        }
    }

    // Unpacks four chars of the decoded string into each int.
    private static void initConstants46() {
        
        String data = encodedConstants;
        
        // Chars left over beyond a multiple of four are ignored. An empty string gives an empty
        // table.
        int count = data.length() / 4;
        constants39 = new int[count];
        
        for (int i = 0; i < count; i++) {
            // Big-endian packing: chars 0, 0, 1, 44 give (1 << 8) | 44 = 300. Chars are 16-bit and
            // are ORed, so a char above 0xFF overlaps the bits of its neighbor.
            constants39[i] =
                (data.charAt(i * 4) << 24) |
                (data.charAt(i * 4 + 1) << 16) |
                (data.charAt(i * 4 + 2) << 8) |
                data.charAt(i * 4 + 3);
        }
    }

    private void launchSelected() {
        if (selectedIndex < 0) {
            return;
        }
        
        // The diagnostic guards against a null names array and an out-of-range index before
        // reading a name.
        AppController.noopHook(new StringBuilder(indexLabelPrefix).append(selectedIndex).append(indexSeparator)
                .append(selectedIndex >= 0 && names != null && selectedIndex < names.length ? names[selectedIndex] : emptyText).append(flagLabel).append(AppController.running)
                .append(classLabel).append(GameScreen.activeScreen != null ? GameScreen.activeScreen.getClass().getName() : emptyText).toString());
        // Requires names to be non-null and selectedIndex < names.length. A filled slot starts the
        // login: it sets flags, records selectedName, sends the login packet, shows an alert, sets
        // the pause flag and starts the idle watcher.
        if (names[selectedIndex] != null) {
            
            AppController.stopRequested = constants39[21] != 0;
            selectedName = names[selectedIndex];
            PacketSender.getInstance().sendLogin(names[selectedIndex]);
            
            GameScreen.showAlert(EncodedStrings.alertMessage);
            GameScreen.paused = constants39[0] != 0;
            
            IdleWatcher.start28();
        } else {
            
            // An empty slot (null name) goes straight to the game scene.
            GameScene.getInstance().activate();
        }
    }

    @Override
    public final void handleEvent(int eventType, Object data) {
        
        switch (eventType) {
        case 1000:
            
            launchSelected();
            break;
        case 1001:
            // Event 1001 closes the network connection and pauses the game screen.
            NetworkConnection.getInstance().shutdown();
            GameScreen.instance.setPaused();
            break;
        default:
            break;
        }
    }

    @Override
    public final void activate() {
        
        AppController.noopHook(new StringBuilder(exitHeader).append(AppController.running).append(classLabel).append(GameScreen.activeScreen != null ? GameScreen.activeScreen.getClass().getName() : emptyText).append(entryLabel)
                .append(names != null && names.length > 0 ? names[constants39[21]] : emptyText).append(nameLabel).append(selectedName).append("\"").toString());
        // The tileset is released and garbage collection requested before the base activation.
        TileMap.releaseTileset();
        System.gc();
        super.activate();
        
        // Scans the names from index constants39[21] and stops at the first non-null name. names
        // must not be null here, because the loop reads its length unguarded.
        for (int i = constants39[21]; i < names.length; i++) {
            if (names[i] != null) {
                hasEntries = constants39[21] != 0;
                break;
            }
        }
        if (hasEntries) {
            GameScene.getInstance().activate();
        }
    }

    @Override
    public final void handleInput() {
        
        // Base input handling runs first. While AppController.running is set, the pending input
        // flags are discarded so no selection change or launch can happen.
        super.handleInput();

        if (AppController.running) {
            GameScreen.resetFlags();
            GameScreen.clearFlags();
            return;
        }

        // Key flag constants39[16] steps forward and wraps to constants39[21] on reaching
        // constants39[7]. Key flag constants39[22] steps back and wraps to constants39[1] when it
        // goes below zero.
        if (GameScreen.clearedFlags[constants39[16]]) {
            selectedIndex += constants39[0];
            if (selectedIndex >= constants39[7]) {
                selectedIndex = constants39[21];
            }
        }
        if (GameScreen.clearedFlags[constants39[22]]) {
            selectedIndex -= constants39[0];
            if (selectedIndex < 0) {
                selectedIndex = constants39[1];
            }
        }
        if (GameScreen.pointerDown) {
            if (GameScreen.isPointInAlt(originX, originY, constants39[7] * (gridItemWidth + itemGap), gridItemHeight)) {
                
                // Maps the pointer x to a slot by integer division over slot plus gap. With
                // originX 20, width 40 and gap 10, pointerX 125 gives 105 / 50 = 2. A point in a
                // gap maps to the slot on its left: pointerX 65 gives 0.
                int slot = (GameScreen.pointerX - originX) / (gridItemWidth + itemGap);
                // The clamp keeps the slot within bounds even at the trailing gap, which lies
                // inside the hit-test area.
                if (slot > constants39[1]) {
                    slot = constants39[1];
                }
                if (slot < 0) {
                    slot = constants39[21];
                }
                selectedIndex = slot;
            }
        }

        // A touch inside the grid arms the delayed launch. A touch outside it resets the selection
        // to constants39[23].
        if (GameScreen.touchActive) {
            if (GameScreen.isPointInAlt(originX, originY, constants39[7] * (gridItemWidth + itemGap), gridItemHeight)) {
                launchDelay = constants39[8];
            } else {
                selectedIndex = constants39[23];
            }
        }
        // Flags are cleared on every path, so each key press or touch is handled once.
        GameScreen.resetFlags();
        GameScreen.clearFlags();
    }

    @Override
    public final void onShow() {
        
        // Scrolls the background by constants39[0] on each call and wraps once scrollX passes
        // screenWidth * constants39[7] + constants39[24].
        if ((World.scrollX += constants39[0]) > GameScreen.screenWidth * constants39[7] + constants39[24]) {
            World.scrollX = constants39[24];
        }
        SessionMonitor.autoSelectEntry();

        if (AppController.running) {
            launchDelay = constants39[21];
            return;
        }
        // The counter is decremented only while positive, so it hits zero once per arming, and
        // that is the only time it can launch.
        if (launchDelay > 0) {
            launchDelay -= constants39[0];
            if (launchDelay == 0 && selectedIndex >= 0) {
                
                launchSelected();
            }
        }
    }

    private static void initStrings() {
        
        // Each label is decoded once, at class load.
        indexLabelPrefix = decodeString135(new byte[] {});
        indexSeparator = decodeString135(new byte[] {});
        emptyText = decodeString135(new byte[] {});
        flagLabel = decodeString135(new byte[] {});
        classLabel = decodeString135(new byte[] {});
        exitHeader = decodeString135(new byte[] {});
        entryLabel = decodeString135(new byte[] {});
        nameLabel = decodeString135(new byte[] {});
        // Decoded last; initConstants46 runs right after and unpacks it.
        encodedConstants = decodeString135(new byte[] {
            93, 103, -96, -124, 87, -4, 73, -92, 79, -22, -51, 9, 16, -116, 41, 124, -115, -73, 80, -107, -57, -84, 25,
            -42, 63, -38, 29, -119, 31, 92, 25, -127, -6, -57, 0, 107, -88, 92, -23, 6, 17, -118, 109, -7, -13, -28,
            -55, 113, 45, 93, 48, 59, -57, 37, -71, 54, -1, -20, -67, 41, -128, 64, -71, 33, 28, 103, -32, -53, 23,
            34, -119, 102, -118, -23, -43, 25, 80, -61, -84, 104, 77, 119, -112, 35, 39, -20, 89, 108, 95, 26, -35,
            73, 32, -100, 89, -35, -6, 70, -123, 106, -86, 91, -20, -103, 111, -54, 45, 37, -16, -84, 9, -87, -19,
            -41, 112, 11, -121, 76, -7, 27, 63, -70, 125, -115, -64, 124, -7, -117, -35, -25, 32, 101, 47, -28 });
    }

    public static MenuScreen3 getInstance() {
        
        // Created on first call. The constructor reads the screen size at that moment, so the
        // layout reflects the size at the first call.
        if (instance == null) {
            instance = new MenuScreen3();
        }
        return instance;
    }

    @Override
    public final void paint(ScaledGraphics g) {
        
        GameScreen.drawBackground(g);
        
        // Pass one draws one box per slot: a selection box for the selected slot and a highlight
        // box for the others, then a frame on top of each.
        for (int i = constants39[21]; i < constants39[7]; i++) {
            if (selectedIndex == i) {
                WidgetRenderer.drawSelectionBox(originX + i * (gridItemWidth + itemGap), originY, gridItemWidth, gridItemHeight, g);
            } else {
                WidgetRenderer.drawHighlightBox(originX + i * (gridItemWidth + itemGap), originY, gridItemWidth, gridItemHeight, g);
            }
            WidgetRenderer.drawFrameBox(originX + i * (gridItemWidth + itemGap), originY, gridItemWidth, gridItemHeight, g);
        }
        // Pass two draws only filled slots, so their sprites and text cover the boxes.
        for (int i = constants39[21]; i < constants39[7]; i++) {
            
            if (names[i] != null) {

                TileMap2 head = World.tileMaps[headIndexes[i]];
                TileMap2 body = World.tileMaps[bodyIndexes[i]];
                TileMap2 face = World.tileMaps[faceIndexes[i]];
                TileMap2 legs = World.tileMaps[legIndexes[i]];
                
                // Fall back to the template head when the head frames are missing or not loaded yet.
                if (head.tiles == null || head.tiles.length < constants39[25]) {
                    
                    // Uses the template for this slot's kind in place of the head that is missing
                    // or not ready.
                    Unit.getLocalPlayer();
                    head = Unit.lookupTemplate(kinds[i]);
                } else {
                    // A single null frame, or an image SpriteCache does not report ready, is
                    // enough to switch to the template.
                    for (int j = constants39[21]; j < head.tiles.length; j++) {
                        if (head.tiles[j] == null || !SpriteCache.isReady(head.tiles[j].image)) {
                            Unit.getLocalPlayer();
                            head = Unit.lookupTemplate(kinds[i]);
                            break;
                        }
                    }
                }
                
                // cx is the slot's left edge plus gridItemWidth / constants39[1].
                int cx = originX + i * (gridItemWidth + itemGap) + gridItemWidth / constants39[1];
                
                if (!GameScreen.largeScreen) {
                    int cy = originY + gridItemHeight / constants39[1] + constants39[26];

                    // Parts are drawn legs, body, face, head, so each later part overlays the
                    // earlier ones. For each part, Unit.frameOffsets[constants39[21]][part] gives
                    // the tile number (at constants39[21]), an x offset added to cx (at
                    // constants39[0]) and a y offset subtracted from cy (at constants39[1]). The
                    // tile's own offsetX/offsetY is then added to each.
                    SpriteCache.drawFrameAt(g,
                            legs.tiles[Unit.frameOffsets[constants39[21]][constants39[7]][constants39[21]]].image,
                            cx + Unit.frameOffsets[constants39[21]][constants39[7]][constants39[0]]
                                    + legs.tiles[Unit.frameOffsets[constants39[21]][constants39[7]][constants39[21]]].offsetX,
                            cy - Unit.frameOffsets[constants39[21]][constants39[7]][constants39[1]]
                                    + legs.tiles[Unit.frameOffsets[constants39[21]][constants39[7]][constants39[21]]].offsetY,
                            constants39[21], constants39[21]
                    );
                    SpriteCache.drawFrameAt(g,
                            body.tiles[Unit.frameOffsets[constants39[21]][constants39[0]][constants39[21]]].image,
                            cx + Unit.frameOffsets[constants39[21]][constants39[0]][constants39[0]]
                                    + body.tiles[Unit.frameOffsets[constants39[21]][constants39[0]][constants39[21]]].offsetX,
                            cy - Unit.frameOffsets[constants39[21]][constants39[0]][constants39[1]]
                                    + body.tiles[Unit.frameOffsets[constants39[21]][constants39[0]][constants39[21]]].offsetY,
                            constants39[21], constants39[21]
                    );
                    SpriteCache.drawFrameAt(g,
                            face.tiles[Unit.frameOffsets[constants39[21]][constants39[1]][constants39[21]]].image,
                            cx + Unit.frameOffsets[constants39[21]][constants39[1]][constants39[0]]
                                    + face.tiles[Unit.frameOffsets[constants39[21]][constants39[1]][constants39[21]]].offsetX,
                            cy - Unit.frameOffsets[constants39[21]][constants39[1]][constants39[1]]
                                    + face.tiles[Unit.frameOffsets[constants39[21]][constants39[1]][constants39[21]]].offsetY,
                            constants39[21], constants39[21]
                    );
                    SpriteCache.drawFrameAt(g,
                            head.tiles[Unit.frameOffsets[constants39[21]][constants39[21]][constants39[21]]].image,
                            cx + Unit.frameOffsets[constants39[21]][constants39[21]][constants39[0]]
                                    + head.tiles[Unit.frameOffsets[constants39[21]][constants39[21]][constants39[21]]].offsetX,
                            cy - Unit.frameOffsets[constants39[21]][constants39[21]][constants39[1]]
                                    + head.tiles[Unit.frameOffsets[constants39[21]][constants39[21]][constants39[21]]].offsetY,
                            constants39[21], constants39[21]
                    );
                    // On small screens only the selected slot's text is shown. The labeled name,
                    // labeled level and description are drawn at halfWidth, above the grid.
                    if (selectedIndex == i) {
                        
                        BitmapFont.fontVariantO6.drawString(g,
                                EncodedStrings.infoLabels[constants39[21]] + ": " + names[i],
                                GameScreen.halfWidth,
                                originY - constants39[27],
                                constants39[1]);
                        
                        BitmapFont.fontVariantF.drawStringWithFont(g,
                                EncodedStrings.infoLabels[constants39[0]] + ": " + levels[i],
                                GameScreen.halfWidth,
                                originY - constants39[28],
                                constants39[1],
                                BitmapFont.fontVariantB);
                        
                        BitmapFont.fontVariantF.drawStringWithFont(g,
                                descriptions[i],
                                GameScreen.halfWidth,
                                originY - constants39[26],
                                constants39[1],
                                BitmapFont.fontVariantB);
                    }
                } else {
                    // The large-screen layout uses the same part order and offset lookups as the
                    // branch above, with a different cy.
                    int cy = originY + gridItemHeight / constants39[1] - constants39[8];
                    
                    SpriteCache.drawFrameAt(g,
                            legs.tiles[Unit.frameOffsets[constants39[21]][constants39[7]][constants39[21]]].image,
                            cx + Unit.frameOffsets[constants39[21]][constants39[7]][constants39[0]]
                                    + legs.tiles[Unit.frameOffsets[constants39[21]][constants39[7]][constants39[21]]].offsetX,
                            cy - Unit.frameOffsets[constants39[21]][constants39[7]][constants39[1]]
                                    + legs.tiles[Unit.frameOffsets[constants39[21]][constants39[7]][constants39[21]]].offsetY,
                            constants39[21], constants39[21]
                    );
                    SpriteCache.drawFrameAt(g,
                            body.tiles[Unit.frameOffsets[constants39[21]][constants39[0]][constants39[21]]].image,
                            cx + Unit.frameOffsets[constants39[21]][constants39[0]][constants39[0]]
                                    + body.tiles[Unit.frameOffsets[constants39[21]][constants39[0]][constants39[21]]].offsetX,
                            cy - Unit.frameOffsets[constants39[21]][constants39[0]][constants39[1]]
                                    + body.tiles[Unit.frameOffsets[constants39[21]][constants39[0]][constants39[21]]].offsetY,
                            constants39[21], constants39[21]
                    );
                    SpriteCache.drawFrameAt(g,
                            face.tiles[Unit.frameOffsets[constants39[21]][constants39[1]][constants39[21]]].image,
                            cx + Unit.frameOffsets[constants39[21]][constants39[1]][constants39[0]]
                                    + face.tiles[Unit.frameOffsets[constants39[21]][constants39[1]][constants39[21]]].offsetX,
                            cy - Unit.frameOffsets[constants39[21]][constants39[1]][constants39[1]]
                                    + face.tiles[Unit.frameOffsets[constants39[21]][constants39[1]][constants39[21]]].offsetY,
                            constants39[21], constants39[21]
                    );
                    SpriteCache.drawFrameAt(g,
                            head.tiles[Unit.frameOffsets[constants39[21]][constants39[21]][constants39[21]]].image,
                            cx + Unit.frameOffsets[constants39[21]][constants39[21]][constants39[0]]
                                    + head.tiles[Unit.frameOffsets[constants39[21]][constants39[21]][constants39[21]]].offsetX,
                            cy - Unit.frameOffsets[constants39[21]][constants39[21]][constants39[1]]
                                    + head.tiles[Unit.frameOffsets[constants39[21]][constants39[21]][constants39[21]]].offsetY,
                            constants39[21], constants39[21]
                    );
                    
                    // Each filled slot gets its name and labeled level drawn below its own center.
                    BitmapFont.fontVariantO6.drawString(g, names[i],
                            cx,
                            originY + gridItemHeight / constants39[1] + constants39[8],
                            constants39[1]
                    );
                    
                    BitmapFont.fontVariantF.drawString(g,
                            EncodedStrings.infoLabels[constants39[0]] + ": " + levels[i],
                            cx,
                            originY + gridItemHeight / constants39[1] + constants39[29],
                            constants39[1]
                    );
                    // The description is added only when the screen is wider than constants39[10].
                    if (GameScreen.screenWidth > constants39[10]) {
                        
                        BitmapFont.fontVariantF.drawString(g,
                                descriptions[i],
                                cx,
                                originY + gridItemHeight / constants39[1] + constants39[30],
                                constants39[1]
                        );
                    }
                }
            }
        }
        // Base painting runs last, so its content is drawn over the grid.
        super.paint(g);
    }
}
