/*
 * Defines an on-map sprite unit whose behaviour is driven by an integer table built once at class
 * load from a checksummed byte array; tick and render read that table for array sizes, indices,
 * offsets and flags. On each tick, if no effect animation (currentAnim2) is set yet, one is chosen
 * from World.animations based on state of the shared Unit.instance() or on the world's selected
 * target id, and then Unit.tick runs. render draws either one fixed frame for three special type
 * codes, or a three-part body assembled from the type's tile grids and the shared anchorOffsets
 * table, mirrored by facing, then the effect overlay and a label. resetAnimations2 clears the
 * effect on every sprite in World.sprites so the next tick chooses again.
 */
package game6;

public final class MobSprite extends Unit {
    private static int guard5;
    /**
     * Set from spriteTypes in the constructor; render draws nothing for this sprite when it is
     * null and team is 0.
     */
    public SpriteInfo type;
    /**
     * Filled by initIntTable with stringTable.length() / 4 entries; every index read in tick and
     * render must be below that length, and if the checksum fails the table has zero entries, so
     * the first read throws ArrayIndexOutOfBoundsException.
     */
    private static int[] intTable;

    /**
     * Decoded text from initStringTable, or the empty string when the checksum does not match or
     * decoding throws.
     */
    private static String stringTable;

    // Decodes the packed constant string and verifies its checksum
    private static void initStringTable() {
        // The array holds at least 104 bytes: indices 0 to 101 are the payload and indices 102 and
        // 103 hold a big-endian 16-bit checksum of the decoded payload.
        byte[] encoded = new byte[]{(byte)124, (byte)82, (byte)-74, (byte)126, (byte)-81, (byte)-106, (byte)17, (byte)106, (byte)12, (byte)113, (byte)105, (byte)-60, (byte)-94, (byte)-85, (byte)56, (byte)18, (byte)-84, (byte)-126, (byte)70, (byte)-81, (byte)98, (byte)1, (byte)-126, (byte)76, (byte)-111, (byte)0, (byte)-28, (byte)-47, (byte)82, (byte)123, (byte)8, (byte)-66, (byte)-36, (byte)-14, (byte)22, (byte)100, (byte)-78, (byte)-15, (byte)114, (byte)-105, (byte)-95, (byte)80, (byte)-108, (byte)-66, (byte)2, (byte)75, (byte)-40, (byte)-74, (byte)12, (byte)34, (byte)38, (byte)48, (byte)-62, (byte)-95, (byte)34, (byte)121, (byte)113, (byte)-96, (byte)68, (byte)58, (byte)50, (byte)27, (byte)-88, (byte)-22, (byte)60, (byte)18, (byte)-10, (byte)-53, (byte)18, (byte)-111, (byte)17, (byte)-74, (byte)-27, (byte)-16, (byte)116, (byte)67, (byte)-63, (byte)-21, (byte)120, (byte)47, (byte)72, (byte)66, (byte)-122, (byte)110, (byte)3, (byte)65, (byte)-62, (byte)0, (byte)-60, (byte)-64, (byte)36, (byte)19, (byte)-81, (byte)-69, (byte)72, (byte)-1, (byte)95, (byte)58, (byte)86, (byte)94, (byte)114, (byte)25, (byte)90, (byte)-63};
        byte[] key;
        byte[] decoded = new byte[102];
        // Indices 0 and 13 are never assigned, so they keep Java's default of zero.
        byte[] keyBytes = new byte[16];
        keyBytes[1] = (byte)48;
        keyBytes[2] = (byte)-100;
        keyBytes[3] = (byte)124;
        keyBytes[4] = (byte)31;
        keyBytes[5] = (byte)-116;
        keyBytes[6] = (byte)-100;
        keyBytes[7] = (byte)111;
        keyBytes[8] = (byte)37;
        keyBytes[9] = (byte)-39;
        keyBytes[10] = (byte)111;
        keyBytes[11] = (byte)-116;
        keyBytes[12] = (byte)81;
        keyBytes[14] = (byte)2;
        keyBytes[15] = (byte)121;
        key = keyBytes;

        for (int index = 0; index < decoded.length; ++index) {
            // Each byte is XORed with (index * 13) & 255 and with key[(index * 7 + 3) & 15], then
            // key[index & 15] is subtracted, and the & 255 makes the subtraction wrap; for index 1
            // that is 13, key[10] and key[1].
            decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int index = 0; index < decoded.length; ++index) {
            // A multiply-by-31 rolling hash cut to 16 bits after every step, so it can be compared
            // with the two stored checksum bytes.
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }

        // Rebuilds the stored value as high byte encoded[102] and low byte encoded[103]; any
        // mismatch skips decoding and ends with the empty string.
        if (checksum == ((encoded[102] & 255) << 8 | encoded[103] & 255)) {
            try {
                stringTable = new String(decoded, 0, decoded.length, "UTF-8");
                return;
            } catch (Exception e) {
            }
        }

        // Reached on a checksum mismatch or when the String constructor throws.
        stringTable = "";
    }

    // Unpacks four characters of the decoded string into each int
    private static void initIntTable() {
        String packed = stringTable;
        // Characters past the last whole group of four are ignored; a 10-character string gives
        // two entries.
        int count = packed.length() / 4;
        intTable = new int[count];

        for (int index = 0; index < count; ++index) {
            // Each entry packs four chars shifted by 24, 16, 8 and 0 bits; each char has to fit in
            // 8 bits, because a wider char would overlap the bits of its neighbour.
            intTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }

    }

    /**
     * Read by the constructor, so it must be filled and typeIndex must be in range before any
     * instance is created.
     */
    public static SpriteInfo[] spriteTypes;

    static {
        // initIntTable reads stringTable, so this call has to come first.
        initStringTable();
        initIntTable();
    }

    /**
     * Creates a new mob Unit
     */
    public MobSprite(int id, int state, int locX, int locY, int typeIndex) {
        posX = locX;
        posY = locY;
        actionState = state;
        // An index outside spriteTypes throws ArrayIndexOutOfBoundsException.
        type = spriteTypes[typeIndex];
    }

    @Override
    public final void tick() {
        // An effect is only chosen while none is set; once chosen it stays until resetAnimations2
        // sets it back to null.
        if (currentAnim2 == null) {
            // Lookup table from info.index to a type code: four pairs of slots share one value,
            // and any slot left unset holds zero.
            byte[] codes = new byte[intTable[2]];
            codes[intTable[0]] = (byte) intTable[1];
            codes[intTable[3]] = (byte) intTable[4];
            codes[intTable[5]] = (byte) intTable[4];
            codes[intTable[6]] = (byte) intTable[7];
            codes[intTable[8]] = (byte) intTable[7];
            codes[intTable[9]] = (byte) intTable[10];
            codes[intTable[11]] = (byte) intTable[10];
            // This branch needs the stage to lie between intTable[4] and intTable[7] inclusive and
            // a positive info.index below codes.length whose mapped code equals this sprite's
            // code.
            if (Unit.instance().stage >= intTable[4]
                    && Unit.instance().stage <= intTable[7]
                    && Unit.instance().info.index > 0
                    && codes[Unit.instance().info.index] == type.code) {
                if (Unit.instance().mapSource != null) {
                    // Animation intTable[12] is chosen only when mapSource.index plus intTable[3]
                    // equals the entry count; otherwise nothing is set and the check runs again on
                    // the next tick.
                    if (Unit.instance().mapSource != null
                            && Unit.instance().mapSource.index + intTable[3] == Unit
                                    .instance().mapSource.entries.length) {
                        currentAnim2 = World.animations[intTable[12]];
                        renderMode = intTable[0];
                    }
                } else {
                    // With no mapSource, animation intTable[13] is used.
                    currentAnim2 = World.animations[intTable[13]];
                    renderMode = intTable[0];
                }
            } else {
                World.getCharId();
                // In the other branch, the world's selected target id decides whether this sprite
                // gets an effect.
                byte selected = World.getTargetId();
                if (Unit.instance().mapSource != null
                        || selected != type.code) {
                    if (Unit.instance().mapSource != null
                            && selected == type.code) {
                        // A matching target with a mapSource gets animation intTable[12] when the
                        // index reaches the entry count as above, and intTable[13] otherwise.
                        if (Unit.instance().mapSource.index + intTable[3] == Unit
                                .instance().mapSource.entries.length) {
                            currentAnim2 = World.animations[intTable[12]];
                        } else {
                            currentAnim2 = World.animations[intTable[13]];
                        }
                        renderMode = intTable[0];
                    }
                } else {
                    // A matching target with no mapSource always gets animation intTable[13].
                    currentAnim2 = World.animations[intTable[13]];
                    renderMode = intTable[0];
                }
            }
        }
        // Unit.tick runs on every call, whether or not an effect was chosen.
        super.tick();
    }

    @Override
    public final void render(ScaledGraphics graphics) {
        // Nothing is drawn off screen, or while actionState equals intTable[14].
        if ((this.isOnScreen()) && (this.actionState != intTable[14])) {
            // A nonzero team hands all drawing to Unit.render.
            if (this.team != 0) {
                super.render(graphics);
                return;
            }
            if (this.type != null) {
                // The three special codes each draw a highlight frame intTable[16] above the
                // sprite when it equals Unit.instance().skin, then a single fixed frame at the
                // sprite's position.
                if (this.type.code == intTable[15]) {
                    if (Unit.instance().skin != null
                            && Unit.instance().skin.equals(this)) {
                        SpriteSheet.drawFrame(graphics, intTable[16], this.posX,
                                this.posY - this.spriteHeight - intTable[3],
                                intTable[0], intTable[17]);
                    }
                    SpriteSheet.drawFrame(graphics, intTable[18], this.posX,
                            this.posY, intTable[0], intTable[17]);
                    // The first special type also prints TileMap.alphaLevel above its frame.
                    BitmapFont.fontI.drawText(graphics,
                            String.valueOf(TileMap.alphaLevel), this.posX,
                            this.posY - intTable[7] - intTable[5]
                                    - BitmapFont.fontG.getLineHeight(),
                            intTable[5]);
                    return;
                }
                if (this.type.code == intTable[19]) {
                    if (Unit.instance().skin != null
                            && Unit.instance().skin.equals(this)) {
                        SpriteSheet.drawFrame(graphics, intTable[16], this.posX,
                                this.posY - this.spriteHeight - intTable[3],
                                intTable[0], intTable[17]);
                    }
                    SpriteSheet.drawFrame(graphics, intTable[20], this.posX,
                            this.posY, intTable[0], intTable[17]);
                    return;
                }
                if (this.type.code == intTable[21]) {
                    if (Unit.instance().skin != null
                            && Unit.instance().skin.equals(this)) {
                        SpriteSheet.drawFrame(graphics, intTable[16], this.posX,
                                this.posY - this.spriteHeight - intTable[3],
                                intTable[0], intTable[17]);
                    }
                    SpriteSheet.drawFrame(graphics, intTable[22], this.posX,
                            this.posY, intTable[0], intTable[17]);
                    return;
                }
                // Each part's cell is picked by anchorOffsets[animFrame][part][intTable[0]], where
                // the parts are indexed by intTable[0], intTable[3] and intTable[5] in turn.
                TileGrid partOne = World.tileGrids[this.type.partOneIndex];
                TileGrid partTwo = World.tileGrids[this.type.partTwoIndex];
                TileGrid partThree = World.tileGrids[this.type.partThreeIndex];
                // When facing equals intTable[3], the anchor x and the cell offsetX are added;
                // with posX 100, anchor x 4 and offsetX 2 the part is drawn at x 106.
                if (this.facing == intTable[3]) {
                    SpriteSheet.drawFrame(graphics,
                            partOne.cells[Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[0]]].frameId,
                            this.posX
                                    + Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[3]]
                                    + partOne.cells[Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[0]]].offsetX,
                            this.posY
                                    - Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[5]]
                                    + partOne.cells[Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[0]]].offsetY,
                            intTable[0], intTable[0]);
                    SpriteSheet.drawFrame(graphics,
                            partTwo.cells[Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[0]]].frameId,
                            this.posX
                                    + Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[3]]
                                    + partTwo.cells[Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[0]]].offsetX,
                            this.posY
                                    - Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[5]]
                                    + partTwo.cells[Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[0]]].offsetY,
                            intTable[0], intTable[0]);
                    SpriteSheet.drawFrame(graphics,
                            partThree.cells[Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[0]]].frameId,
                            this.posX
                                    + Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[3]]
                                    + partThree.cells[Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[0]]].offsetX,
                            this.posY
                                    - Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[5]]
                                    + partThree.cells[Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[0]]].offsetY,
                            intTable[0], intTable[0]);
                } else {
                    // The other facing subtracts both x offsets, which gives 94 for the same
                    // numbers, and passes flags intTable[5] and intTable[23]; y is worked out the
                    // same way in both facings.
                    SpriteSheet.drawFrame(graphics,
                            partOne.cells[Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[0]]].frameId,
                            this.posX
                                    - Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[3]]
                                    - partOne.cells[Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[0]]].offsetX,
                            this.posY
                                    - Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[5]]
                                    + partOne.cells[Unit.anchorOffsets[this.animFrame][intTable[0]][intTable[0]]].offsetY,
                            intTable[5], intTable[23]);
                    SpriteSheet.drawFrame(graphics,
                            partTwo.cells[Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[0]]].frameId,
                            this.posX
                                    - Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[3]]
                                    - partTwo.cells[Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[0]]].offsetX,
                            this.posY
                                    - Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[5]]
                                    + partTwo.cells[Unit.anchorOffsets[this.animFrame][intTable[3]][intTable[0]]].offsetY,
                            intTable[5], intTable[23]);
                    SpriteSheet.drawFrame(graphics,
                            partThree.cells[Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[0]]].frameId,
                            this.posX
                                    - Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[3]]
                                    - partThree.cells[Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[0]]].offsetX,
                            this.posY
                                    - Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[5]]
                                    + partThree.cells[Unit.anchorOffsets[this.animFrame][intTable[5]][intTable[0]]].offsetY,
                            intTable[5], intTable[23]);
                }

                // The overlay shows only while renderMode is zero or more and an effect is set;
                // resetAnimations2 puts renderMode at intTable[1], and tick puts it at
                // intTable[0].
                if (renderMode >= 0
                        && this.currentAnim2 != null
                        && this.team == 0) {
                    SpriteSheet.drawFrame(graphics,
                            this.currentAnim2.frames[renderMode].image,
                            this.posX + this.currentAnim2.frames[renderMode].dx,
                            this.posY + this.currentAnim2.frames[renderMode].dy,
                            intTable[0], intTable[6]);
                    // Advance the effect animation every other frame
                    if (GameCanvas.frameTicks % intTable[5] == 0) {
                        renderMode += intTable[3];
                        // Going past the last frame wraps renderMode back to intTable[0], which
                        // keeps frames[renderMode] in range for the next draw.
                        if (renderMode >= this.currentAnim2.frames.length) {
                            renderMode = intTable[0];
                        }
                    }
                }

                // The sprite equal to Unit.instance().skin gets its label raised by intTable[2]
                // plus the line height, together with a highlight frame, and returns early.
                if (Unit.instance().skin != null
                        && Unit.instance().skin.equals(this)) {
                    BitmapFont.fontJ.drawOutlinedText(graphics,
                            this.type.label, this.posX,
                            this.posY - this.spriteHeight
                                    - BitmapFont.fontG.getLineHeight()
                                    - intTable[2],
                            intTable[5], BitmapFont.fontK);
                    SpriteSheet.drawFrame(graphics, intTable[16], this.posX,
                            this.posY - this.spriteHeight - intTable[5],
                            intTable[0], intTable[17]);
                    return;
                }
                // Every other sprite gets only its label, raised by intTable[6] plus the line
                // height.
                BitmapFont.fontJ.drawOutlinedText(graphics,
                        this.type.label, this.posX,
                        this.posY - this.spriteHeight - intTable[6]
                                - BitmapFont.fontG.getLineHeight(),
                        intTable[5], BitmapFont.fontK);
            }
        }
    }

    /**
     * Each element is cast to MobSprite, so any other kind of element in World.sprites throws
     * ClassCastException.
     */
    public static void resetAnimations2() {
        int index = intTable[0];
        while (index < World.sprites.size()) {
            MobSprite sprite;
            (sprite = (MobSprite) World.sprites.elementAt(index)).currentAnim2 = null;
            sprite.renderMode = intTable[1];
            ++index;
        }
    }

    /**
     * Compared with intTable[14] in render to hide the sprite.
     */
    public int actionState;
    /**
     * First index into Unit.anchorOffsets; it selects the per-frame offsets of all three body
     * parts.
     */
    public int animFrame;
    /**
     * Effect animation chosen by tick; null means tick will choose one.
     */
    public Grid currentAnim2;
    public Object entity;
    public Ability mob;
    /**
     * World coordinates checked by isOnScreen and used as the anchor for every draw.
     */
    public int posX;
    public int posY;
    /**
     * Frame index into currentAnim2.frames; a negative value hides the overlay.
     */
    public int renderMode;
    /**
     * Vertical distance used to place the label and the highlight frame above the sprite.
     */
    public int spriteHeight;
    public static void clearImages() {
        resetAnimations2();
    }
    /** True while the sprite stands inside the part of the world the screen shows. */
    public boolean isOnScreen() {
        // The bounds are inclusive: with cameraX 0 and screenWidth 240, posX from 0 to 240 counts
        // as on screen.
        return World.cameraX <= posX && posX <= World.cameraX + GameCanvas.screenWidth
                && World.cameraY <= posY && posY <= World.cameraY + GameCanvas.screenHeight;
    }
}
