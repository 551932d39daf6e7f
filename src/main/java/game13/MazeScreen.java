/*
 * Drives a menu screen where the user types text into a multi-tap editor, picks a floor entry and
 * a sub-entry, previews three sprites chosen by those picks, and sends the result. Selection state
 * (frameIndex, subIndex, menuIndex) and the editor are static, so they are shared by every
 * instance and persist between visits. The static initializer decodes the constant table, unpacks
 * it into ints and then builds the sprite lookup tables, and everything else reads that table.
 * handleButtons moves focus and changes the focused row's index, render draws from the current
 * indices, and onEvent reacts to button ids 8000–8003.
 */
package game13;

public final class MazeScreen extends MenuScreen3 implements Listener {
    /**
     * Holds every numeric value this class uses. It is filled by initConstants32 during static
     * initialization, which runs before the instance initializer of mode reads it.
     */
    private static int constants29[];
    private static String tableSource;
    private static int guard;

    /**
     * The constructor replaces this shared editor, but getInstance constructs only once.
     */
    private static MultiTapEditor player;
    private int mode = constants29[0];
    /**
     * Indexed [frameIndex][subIndex], it gives the World.tileMaps index of one preview sprite and
     * the value sent by event 8000. spriteRows and spriteIds are indexed by frameIndex alone and
     * give the other two sprites.
     */
    private static int[][] spriteMap;
    private static int[] spriteRows;
    private static int[] spriteIds;
    private MenuItem floorButton;
    private MenuItem subItemButton;
    private static MazeScreen instance;
    /**
     * frameIndex selects the floor name and the sprite-table row, and subIndex selects the entry
     * within that row. menuIndex is the focused row: 0 is the editor, constants29[7] is the floor
     * row and constants29[3] is the sub row.
     */
    private static int frameIndex;
    private static int subIndex;
    private static int menuIndex;

    public MazeScreen() {
        // When the screen is exactly constants29[1] wide, the panel takes that width, so panelX
        // works out to (w - w) / divisor = 0 and the panel is pinned to the top. Otherwise the
        // panel is centred on both axes.
        if (MainCanvas.screenWidth == constants29[1]) {
            World.resize(constants29[1], constants29[2]);
            World.panelX = (MainCanvas.screenWidth - constants29[1]) / constants29[3];
            World.panelY = constants29[0];
        } else {
            World.resize(constants29[4], constants29[5]);
            World.panelX = (MainCanvas.screenWidth - constants29[4]) / constants29[3];
            World.panelY = (MainCanvas.screenHeight - constants29[6]) / constants29[3];
        }

        frameIndex = constants29[7];
        player = new MultiTapEditor();
        player.title = StringTable.mazeTitle;
        player.boxWidth = constants29[8];
        player.left = World.panelX + constants29[9];
        player.left = World.panelX + World.panelWidth / constants29[3] - player.boxWidth / constants29[3];
        player.top = World.panelY + constants29[10];
        if (MainCanvas.screenWidth == constants29[1]) {
            // left was already computed from the earlier width. render recomputes left every
            // frame, so this narrower box is placed correctly from the first draw onward.
            player.boxWidth = constants29[11];
        }

        player.boxHeight = constants29[12];
        player.active = constants29[7] != 0;
        player.setInputMode(constants29[0]);
        frameIndex = constants29[7];
        subIndex = constants29[0];
        // onEvent dispatches on the literal ids 8000–8003, so these constant ids must equal those
        // literals for the buttons to do anything.
        this.firstButton = new MenuItem(StringTable.firstLabel, this, constants29[13], null);
        this.secondButton = new MenuItem(StringTable.secondLabel, this, constants29[14], null);
        this.floorButton = new MenuItem("", this, constants29[15], null, World.panelX + World.panelWidth / constants29[3] - MenuScreen3.offsetX / constants29[3], World.panelY + constants29[16] + constants29[17]);
        this.subItemButton = new MenuItem("", this, constants29[18], null, World.panelX + World.panelWidth / constants29[3] - MenuScreen3.offsetX / constants29[3], World.panelY + constants29[16] + constants29[16]);
        // The third slot reuses the editor's ticker item. handleButtons clears it while the floor
        // row is focused and restores it when row 0 is focused.
        this.thirdButton = player.ticker;
    }

    private static void initConstants32() {
        if (guard != guard) {
        }

        String tableStr = tableSource;
        // Any characters past the last full group of four are ignored.
        int count = tableStr.length() / 4;
        constants29 = new int[count];

        // Every four characters pack one big-endian int.
        for (int index = 0; index < count; ++index) {
            // Each char is shifted by 24, 16, 8 or 0 bits and ORed in, so the chars 0,0,1,2 give
            // (1<<8)|2 = 258. A char above 255 would overlap its neighbour's bits.
            constants29[index] = tableStr.charAt(index * 4) << 24 | tableStr.charAt(index * 4 + 1) << 16 | tableStr.charAt(index * 4 + 2) << 8 | tableStr.charAt(index * 4 + 3);
        }

    }

    @Override
    public final void onPause() {
        if (guard != guard) {
        }

        // The scroll counter rises by constants29[7] on each call and wraps back to constants29[8]
        // once it passes a bound that grows with screen width.
        if ((World.scrollTicks += constants29[7]) > MainCanvas.screenWidth * constants29[20] + constants29[8]) {
            World.scrollTicks = constants29[8];
        }

        // Only pointer devices on wide enough screens get this layout: all three buttons share one
        // bottom row and are offset left or right from the screen centre.
        if (MainCanvas.hasPointer && MainCanvas.screenWidth >= constants29[21]) {
            if (this.secondButton != null) {
                this.secondButton.posX = MainCanvas.screenWidth / constants29[3] - constants29[22];
                this.secondButton.posY = MainCanvas.screenHeight - constants29[12];
            }

            if (this.firstButton != null) {
                this.firstButton.posX = MainCanvas.screenWidth / constants29[3] - constants29[23];
                this.firstButton.posY = MainCanvas.screenHeight - constants29[12];
            }

            if (this.thirdButton != null) {
                this.thirdButton.posX = MainCanvas.screenWidth / constants29[3] + constants29[24];
                this.thirdButton.posY = MainCanvas.screenHeight - constants29[12];
            }
        }

        if (this.subItemButton != null) {
            this.subItemButton.trigger();
        }

        if (this.floorButton != null) {
            this.floorButton.trigger();
        }

    }

    @Override
    public final void handleButtons() {
        if (guard != guard) {
        }

        // Two keys cycle focus through menuItems and wrap at both ends. Both checks run in one
        // call, so holding both keys applies both moves.
        if (MainCanvas.keysDown[constants29[3]]) {
            menuIndex -= constants29[7];
            if (menuIndex < 0) {
                menuIndex = StringTable.menuItems.length - constants29[7];
            }
        }

        if (MainCanvas.keysDown[constants29[25]]) {
            menuIndex += constants29[7];
            if (menuIndex >= StringTable.menuItems.length) {
                menuIndex = constants29[0];
            }
        }

        // The editor advances only while its row is focused.
        if (menuIndex == 0) {
            this.thirdButton = player.ticker;
            player.tick();
        }

        // On the floor row, the left and right keys cycle frameIndex over floorNames, and the
        // third button is hidden.
        if (menuIndex == constants29[7]) {
            if (MainCanvas.keysDown[constants29[19]]) {
                frameIndex -= constants29[7];
                if (frameIndex < 0) {
                    frameIndex = StringTable.floorNames.length - constants29[7];
                }
            }

            if (MainCanvas.keysDown[constants29[26]]) {
                frameIndex += constants29[7];
                if (frameIndex > StringTable.floorNames.length - constants29[7]) {
                    frameIndex = constants29[0];
                }
            }

            this.thirdButton = null;
        }

        // The bound comes from the first floor's list for every floor, while render reads
        // subItemNames[frameIndex][subIndex]. Each floor's list and each spriteMap row must
        // therefore be at least that long.
        if (menuIndex == constants29[3]) {
            if (MainCanvas.keysDown[constants29[19]]) {
                subIndex -= constants29[7];
                if (subIndex < 0) {
                    subIndex = StringTable.subItemNames[constants29[0]].length - constants29[7];
                }
            }

            if (MainCanvas.keysDown[constants29[26]]) {
                subIndex += constants29[7];
                if (subIndex > StringTable.subItemNames[constants29[0]].length - constants29[7]) {
                    subIndex = constants29[0];
                }
            }
        }

        // A tap on the editor's row, made while no key is held, returns focus to the editor.
        if (MainCanvas.allKeysClear && MainCanvas.pointerInArea(World.panelX + constants29[27], World.panelY + constants29[28], World.panelWidth - constants29[27], MenuScreen3.rowHeight)) {
            menuIndex = constants29[0];
        }

        super.handleButtons();
        // Key state is cleared after the base class has run, so each press acts in one frame only.
        MainCanvas.clearKeyAllowed();
        MainCanvas.clearKeys();
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
        }

        // Any exception silently drops the rest of this frame.
        try {
            MainCanvas.drawBoard(g);
            PanelPainter.drawBorderedBox(World.panelX, World.panelY, World.panelWidth, World.panelHeight, g);
            // This is the vertical spacing between rows, and the exactly-sized screen uses a
            // different spacing.
            int rowOffset = constants29[29];
            if (MainCanvas.screenWidth == constants29[1]) {
                rowOffset = constants29[30];
            }

            // Only the front sprite's map depends on both picks. The other two depend on the floor
            // alone.
            int rowIdx = spriteMap[frameIndex][subIndex];
            int animIdx = spriteRows[frameIndex];
            int linkIdx = spriteIds[frameIndex];
            TileMap2 rowTileMap = World.tileMaps[rowIdx];
            TileMap2 animTileMap = World.tileMaps[animIdx];
            TileMap2 linkTileMap = World.tileMaps[linkIdx];
            int drawX = MainCanvas.screenWidth / constants29[3];
            int drawY = World.panelY + constants29[31];
            // In each frameTable entry, the value at index constants29[0] selects the tile, the
            // one at [7] is added to x and the one at [3] is subtracted from y. The tile's own
            // draw offsets are then added. The three sprites are drawn in a fixed order, so the
            // rowTileMap sprite lands on top.
            SpriteCache.drawFrame(g, animTileMap.tiles[Unit.frameTable[constants29[0]][constants29[7]][constants29[0]]].image,
                    drawX + Unit.frameTable[constants29[0]][constants29[7]][constants29[7]]
                    + animTileMap.tiles[Unit.frameTable[constants29[0]][constants29[7]][constants29[0]]].drawOffsetX,
                    drawY - Unit.frameTable[constants29[0]][constants29[7]][constants29[3]]
                    + animTileMap.tiles[Unit.frameTable[constants29[0]][constants29[7]][constants29[0]]].drawOffsetY, constants29[0], constants29[0]);
            SpriteCache.drawFrame(g, linkTileMap.tiles[Unit.frameTable[constants29[0]][constants29[3]][constants29[0]]].image,
                    drawX + Unit.frameTable[constants29[0]][constants29[3]][constants29[7]]
                    + linkTileMap.tiles[Unit.frameTable[constants29[0]][constants29[3]][constants29[0]]].drawOffsetX,
                    drawY - Unit.frameTable[constants29[0]][constants29[3]][constants29[3]]
                    + linkTileMap.tiles[Unit.frameTable[constants29[0]][constants29[3]][constants29[0]]].drawOffsetY, constants29[0], constants29[0]);
            SpriteCache.drawFrame(g, rowTileMap.tiles[Unit.frameTable[constants29[0]][constants29[0]][constants29[0]]].image,
                    drawX + Unit.frameTable[constants29[0]][constants29[0]][constants29[7]]
                    + rowTileMap.tiles[Unit.frameTable[constants29[0]][constants29[0]][constants29[0]]].drawOffsetX,
                    drawY - Unit.frameTable[constants29[0]][constants29[0]][constants29[3]]
                    + rowTileMap.tiles[Unit.frameTable[constants29[0]][constants29[0]][constants29[0]]].drawOffsetY, constants29[0], constants29[0]);
            int itemCount;
            // Without a pointer, arrows are drawn on both sides of the focused row. They shift by
            // constants29[7] pixels during part of each constants29[35]-frame cycle to blink, and
            // rows after the first get an extra vertical gap.
            if (!MainCanvas.hasPointer) {
                int arrowY;
                for (itemCount = constants29[0]; itemCount < StringTable.menuItems.length; ++itemCount) {
                    if (menuIndex == itemCount) {
                        arrowY = itemCount > 0 ? constants29[32] : constants29[0];
                        SpriteCache.drawFrame(g, constants29[33], World.panelX + constants29[34] + (MainCanvas.frameCounter % constants29[35] > constants29[20] ? constants29[7] : constants29[0]), World.panelY + constants29[36] + itemCount * rowOffset + arrowY, constants29[3], LookupTables.symbolCount);
                        SpriteCache.drawFrame(g, constants29[33], World.panelX + World.panelWidth - constants29[37] - (MainCanvas.frameCounter % constants29[35] > constants29[20] ? constants29[7] : constants29[0]), World.panelY + constants29[36] + itemCount * rowOffset + arrowY, constants29[0], LookupTables.symbolCount);
                    }
                }
            }

            // In pointer mode the button labels are refreshed from the current picks on every
            // frame, before they are drawn.
            if (MainCanvas.hasPointer) {
                this.floorButton.text = StringTable.floorNames[frameIndex];
                this.floorButton.draw(g);
                this.subItemButton.text = StringTable.subItemNames[frameIndex][subIndex];
                this.subItemButton.draw(g);
            } else {
                PanelPainter.drawDoubleBorder(this.floorButton.posX, this.floorButton.posY, this.floorButton.screenWidth, this.floorButton.screenHeight, g);
                // The border is drawn again after the fill because the fill covers the first
                // border.
                if (menuIndex == constants29[7]) {
                    g.setColor(PanelPainter.highlightColor);
                    g.fillRect(this.floorButton.posX, this.floorButton.posY, this.floorButton.screenWidth, this.floorButton.screenHeight);
                    PanelPainter.drawDoubleBorder(this.floorButton.posX, this.floorButton.posY, this.floorButton.screenWidth, this.floorButton.screenHeight, g);
                }

                PanelPainter.drawDoubleBorder(this.subItemButton.posX, this.subItemButton.posY, this.subItemButton.screenWidth, this.subItemButton.screenHeight, g);
                if (menuIndex == constants29[3]) {
                    g.setColor(PanelPainter.highlightColor);
                    g.fillRect(this.subItemButton.posX, this.subItemButton.posY, this.subItemButton.screenWidth, this.subItemButton.screenHeight);
                    PanelPainter.drawDoubleBorder(this.subItemButton.posX, this.subItemButton.posY, this.subItemButton.screenWidth, this.subItemButton.screenHeight, g);
                }

                BitmapFont.fontIcon.drawText(g, StringTable.floorNames[frameIndex], World.panelX + constants29[38], World.panelY + constants29[39] + rowOffset, constants29[3]);
                // The sub row sits at rowOffset shifted left by constants29[7], below the floor
                // row.
                BitmapFont.fontIcon.drawText(g, StringTable.subItemNames[frameIndex][subIndex], World.panelX + constants29[38], World.panelY + constants29[39] + (rowOffset << constants29[7]), constants29[3]);
            }

            // The editor is repositioned on every frame so it follows any change to boxWidth or
            // the panel position.
            player.left = World.panelX + World.panelWidth / constants29[3] - player.boxWidth / constants29[3];
            player.top = World.panelY + constants29[10];
            player.hint = StringTable.mazeTitle;
            player.drawField(g);
            super.render(g);
            g.setColor(constants29[0]);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Treats the last two bytes as a checksum and the rest as payload, which means the input needs
     * at least two bytes. Each payload byte is XORed with index*13 and one key byte, then reduced
     * by another key byte. The result is returned as UTF-8 text, or "" if the checksum fails or
     * the bytes cannot be decoded.
     */
    private static String decodeString114(byte[] data) {
        if (guard != guard) {
        }

        int payloadLen = data.length - 2;

        byte[] out = new byte[payloadLen];

        byte[] secret = new byte[] {
        };
        for (int index = 0; index < payloadLen; ++index) {
            out[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ secret[(index * 7 + 3) & 15] & 255) - (secret[index & 15] & 255));
        }

        int dec = 0;

        for (int index = 0; index < payloadLen; ++index) {
            // The checksum is a rolling hash that multiplies by 31 and keeps 16 bits. For the
            // payload bytes 1,2 it goes 1, then 1*31+2 = 33.
            dec = (dec * 31 + (out[index] & 255)) & 65535;
        }

        // The last two bytes carry a checksum of the decoded payload.
        int expected = ((data[payloadLen] & 255) << 8) | (data[payloadLen + 1] & 255);
        if (dec != expected) {
            return "";
        } else {
            try {
                return new String(out, 0, payloadLen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    public final void enter() {
        if (guard != guard) {
        }

        // Seeds the picks from the frame counter so each visit starts at a varied entry. The
        // moduli constants29[3] and constants29[19] are the sizes given to spriteMap and to its
        // rows, so both indices stay in range.
        frameIndex = MainCanvas.frameCounter % constants29[3];
        subIndex = MainCanvas.frameCounter % constants29[19];
        super.enter();
    }

    @Override
    public final void onEvent(int eventId, Object source) {
        if (guard != guard) {
        }

        switch (eventId) {
            case 8000:
                // Sends the typed text, the floor index and the tile-map index for the current
                // pick.
                PacketSender.getInstance().sendStringTwoByte(player.getText(), frameIndex, spriteMap[frameIndex][subIndex]);
                break;
            case 8001:
                // Goes to the main menu screen when the item menu has entries, and opens the item
                // menu otherwise.
                if (ItemMenu.getInstance().hasEntries) {
                    MainCanvas.menuScreen.enter();
                } else {
                    ItemMenu.getInstance().enter();
                }
                break;
            case 8002:
                // Moves focus to the floor row and steps frameIndex back by one, wrapping to the
                // last floor.
                this.mode = constants29[7];
                menuIndex = constants29[7];
                if (this.mode == menuIndex) {
                    frameIndex -= constants29[7];
                    if (frameIndex < 0) {
                        frameIndex = StringTable.floorNames.length - constants29[7];
                    }
                }
                break;
            case 8003:
                // Moves focus to the sub row and advances subIndex, wrapping at the first floor's
                // list length.
                this.mode = constants29[3];
                menuIndex = constants29[3];
                if (this.mode == menuIndex) {
                    subIndex += constants29[7];
                    if (subIndex > StringTable.subItemNames[constants29[0]].length - constants29[7]) {
                        subIndex = constants29[0];
                    }
                }
        }

    }

    @Override
    public final void onKeyPressed(int keyCode) {
        if (guard != guard) {
        }

        // Every key goes to the editor, whichever row is focused.
        player.handleKey(keyCode);
    }

    private static void initTableSource() {
        if (guard != guard) {
        }

        // Must run before initConstants32, which reads tableSource.
        tableSource = decodeString114(new byte[] {});
    }

    public static MazeScreen getInstance() {
        if (guard != guard) {
        }

        // The screen is created on the first call and returned on every later call.
        if (instance == null) {
            instance = new MazeScreen();
        }

        return instance;
    }

    static {
        // The order matters here: the table string first, then the ints, and only then the sprite
        // tables, which are all built from constants29.
        initTableSource();
        initConstants32();
        // Two rows are filled, at constants29[0] and constants29[7]. Each row gets four entries,
        // at indices constants29[0], [7], [3] and [20].
        spriteMap = new int[constants29[3]][];
        spriteMap[constants29[0]] = new int[constants29[19]];
        spriteMap[constants29[0]][constants29[0]] = constants29[40];
        spriteMap[constants29[0]][constants29[7]] = constants29[12];
        spriteMap[constants29[0]][constants29[3]] = constants29[41];
        spriteMap[constants29[0]][constants29[20]] = constants29[42];
        spriteMap[constants29[7]] = new int[constants29[19]];
        spriteMap[constants29[7]][constants29[0]] = constants29[3];
        spriteMap[constants29[7]][constants29[7]] = constants29[43];
        spriteMap[constants29[7]][constants29[3]] = constants29[44];
        spriteMap[constants29[7]][constants29[20]] = constants29[45];
        spriteRows = new int[constants29[3]];
        spriteRows[constants29[0]] = constants29[46];
        spriteRows[constants29[7]] = constants29[0];
        spriteIds = new int[constants29[3]];
        spriteIds[constants29[0]] = constants29[34];
        spriteIds[constants29[7]] = constants29[7];
    }
}
