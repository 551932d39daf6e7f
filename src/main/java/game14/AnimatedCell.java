/*
 * Represents a map cell that draws itself from a shared SpriteInfo and may carry an animated trail
 * effect. tick picks that trail once, from the player instance's tile row, config index and hitbox
 * path progress, or from World.nextTile, and stores it in trailFrames. draw then renders special
 * kinds with fixed frames, or else three layered frames mirrored by facing, plus the trail and a
 * name label. resetAll clears every cell's trail so the next tick chooses it again. The static
 * initializer fills the constant table before any of this runs.
 */
package game14;

public final class AnimatedCell extends Unit {

    /**
     * Shared by all cells and indexed by the constructor's infoId, so it must be filled before the
     * first cell is built.
     */
    public static SpriteInfo[] infos;
    public SpriteInfo info;

    /**
     * Reads infos directly, so an infoId outside the table throws ArrayIndexOutOfBoundsException.
     */
    public AnimatedCell(int type, int action, int x, int y, int infoId) {

        if (guard != guard) {
            return;
        }

        this.posX = x;
        this.posY = y;
        this.actionState = action;
        this.info = infos[infoId];
    }

    @Override
    public final void tick() {

        if (guard != guard) {
            return;
        }

        // A null trailFrames means no trail has been chosen yet; once set, this block is skipped
        // until resetAll clears it.
        if (trailFrames == null) {

            // Kind of cell each config index unlocks
            byte[] unlocks = new byte[numbers[2]];
            unlocks[numbers[0]] = (byte) numbers[1];
            unlocks[numbers[3]] = (byte) numbers[4];
            unlocks[numbers[5]] = (byte) numbers[4];
            unlocks[numbers[6]] = (byte) numbers[7];
            unlocks[numbers[8]] = (byte) numbers[7];
            unlocks[numbers[9]] = (byte) numbers[10];
            unlocks[numbers[11]] = (byte) numbers[10];

            // The first path needs the tile row inside a fixed range, a positive config index, and
            // an unlock kind equal to this cell's kind.
            if (Unit.getInstance().tileRow >= numbers[4] && Unit.getInstance().tileRow <= numbers[7]
                    && Unit.getInstance().config.index > 0
                    && unlocks[Unit.getInstance().config.index] == this.info.kind) {
                if (Unit.getInstance().hitbox != null) {
                    if (Unit.getInstance().hitbox != null) {
                        // A trail is chosen only when hitbox.index plus a fixed step equals the
                        // path length; otherwise trailFrames stays null and the test repeats on
                        // later ticks.
                        if (Unit.getInstance().hitbox.index + numbers[3] == Unit.getInstance().hitbox.path.length) {
                            trailFrames = World.menuScreen[numbers[12]];
                            effectIndex = numbers[0];
                        }
                    }
                } else {
                    trailFrames = World.menuScreen[numbers[13]];
                    effectIndex = numbers[0];
                }
            } else {
                // Otherwise the kind to compare comes from World.nextTile, read after
                // World.resetLoading.
                World.resetLoading();
                byte unlockRequired = World.nextTile();
                // With no hitbox and a matching kind, the else branch applies; with a hitbox and a
                // matching kind, the path end picks one of two trails; a kind that does not match
                // leaves trailFrames null.
                if (Unit.getInstance().hitbox != null || unlockRequired != this.info.kind) {
                    if (Unit.getInstance().hitbox != null && unlockRequired == this.info.kind) {
                        if (Unit.getInstance().hitbox.index + numbers[3] == Unit.getInstance().hitbox.path.length) {
                            trailFrames = World.menuScreen[numbers[12]];
                        } else {
                            trailFrames = World.menuScreen[numbers[13]];
                        }
                        effectIndex = numbers[0];
                    }
                } else {
                    trailFrames = World.menuScreen[numbers[13]];
                    effectIndex = numbers[0];
                }
            }
        }

        // The base tick runs whether or not a trail was chosen.
        super.tick();
    }

    @Override
    public final void draw(ScaledGraphics g) {

        if (guard != guard) {
            return;
        }

        if (isVisible()) {

            // One action state hides the cell completely.
            if (this.actionState == numbers[14]) {
                return;
            }

            // Any nonzero team hands drawing to Unit, so the layers, trail and label below apply
            // only to team 0.
            if (team != 0) {
                super.draw(g);
                return;
            }

            if (info != null) {

                // Three special kinds each draw a single fixed frame and return, skipping layers,
                // trail and name.
                if (info.kind == numbers[15]) {

                    // A marker frame is drawn above the cell when it is the instance's selected
                    // sprite.
                    if (Unit.getInstance().sprite != null) {
                        if (Unit.getInstance().sprite.equals(this)) {
                            SpriteSheet2.drawFrameAt(g, numbers[16], posX, posY - baseHeight - numbers[3], numbers[0], numbers[17]);
                        }
                    }

                    SpriteSheet2.drawFrameAt(g, numbers[18], posX, posY, numbers[0], numbers[17]);
                    // This kind also shows TileMap.colorMode as yellow text above the frame.
                    BitmapFont.yellowFont.drawText(g, String.valueOf(TileMap.colorMode), posX, posY - numbers[7] - numbers[5] - BitmapFont.greenFont.getGlyphHeight(), numbers[5]);
                    return;
                }

                if (info.kind == numbers[19]) {

                    if (Unit.getInstance().sprite != null) {
                        if (Unit.getInstance().sprite.equals(this)) {
                            SpriteSheet2.drawFrameAt(g, numbers[16], posX, posY - baseHeight - numbers[3], numbers[0], numbers[17]);
                        }
                    }

                    SpriteSheet2.drawFrameAt(g, numbers[20], posX, posY, numbers[0], numbers[17]);
                    return;
                }

                if (info.kind == numbers[21]) {

                    if (Unit.getInstance().sprite != null) {
                        if (Unit.getInstance().sprite.equals(this)) {
                            SpriteSheet2.drawFrameAt(g, numbers[16], posX, posY - baseHeight - numbers[3], numbers[0], numbers[17]);
                        }
                    }

                    SpriteSheet2.drawFrameAt(g, numbers[22], posX, posY, numbers[0], numbers[17]);
                    return;
                }

                // The three layers come from the screen graphics table at the indices held in
                // info.
                FrameLayer layer1 = World.screenGraphics[info.frameA];
                FrameLayer layer2 = World.screenGraphics[info.frameB];
                FrameLayer layer3 = World.screenGraphics[info.frameC];

                // Each frameTable row gives a layer's cell index, an x offset added and a y offset
                // subtracted. In the other facing the x offsets are subtracted and other flags are
                // passed, which draws the cell mirrored.
                if (facingDir == numbers[3]) {
                    SpriteSheet2.drawFrameAt(g, layer1.cells[frameTable[baseOffset][numbers[0]][numbers[0]]].frame,
                            posX + frameTable[baseOffset][numbers[0]][numbers[3]] + layer1.cells[frameTable[baseOffset][numbers[0]][numbers[0]]].offsetX,
                            posY - frameTable[baseOffset][numbers[0]][numbers[5]] + layer1.cells[frameTable[baseOffset][numbers[0]][numbers[0]]].offsetY,
                            numbers[0], numbers[0]);
                    SpriteSheet2.drawFrameAt(g, layer2.cells[frameTable[baseOffset][numbers[3]][numbers[0]]].frame,
                            posX + frameTable[baseOffset][numbers[3]][numbers[3]] + layer2.cells[frameTable[baseOffset][numbers[3]][numbers[0]]].offsetX,
                            posY - frameTable[baseOffset][numbers[3]][numbers[5]] + layer2.cells[frameTable[baseOffset][numbers[3]][numbers[0]]].offsetY,
                            numbers[0], numbers[0]);
                    SpriteSheet2.drawFrameAt(g, layer3.cells[frameTable[baseOffset][numbers[5]][numbers[0]]].frame,
                            posX + frameTable[baseOffset][numbers[5]][numbers[3]] + layer3.cells[frameTable[baseOffset][numbers[5]][numbers[0]]].offsetX,
                            posY - frameTable[baseOffset][numbers[5]][numbers[5]] + layer3.cells[frameTable[baseOffset][numbers[5]][numbers[0]]].offsetY,
                            numbers[0], numbers[0]);
                } else {
                    SpriteSheet2.drawFrameAt(g, layer1.cells[frameTable[baseOffset][numbers[0]][numbers[0]]].frame,
                            posX - frameTable[baseOffset][numbers[0]][numbers[3]] - layer1.cells[frameTable[baseOffset][numbers[0]][numbers[0]]].offsetX,
                            posY - frameTable[baseOffset][numbers[0]][numbers[5]] + layer1.cells[frameTable[baseOffset][numbers[0]][numbers[0]]].offsetY,
                            numbers[5], numbers[23]);
                    SpriteSheet2.drawFrameAt(g, layer2.cells[frameTable[baseOffset][numbers[3]][numbers[0]]].frame,
                            posX - frameTable[baseOffset][numbers[3]][numbers[3]] - layer2.cells[frameTable[baseOffset][numbers[3]][numbers[0]]].offsetX,
                            posY - frameTable[baseOffset][numbers[3]][numbers[5]] + layer2.cells[frameTable[baseOffset][numbers[3]][numbers[0]]].offsetY,
                            numbers[5], numbers[23]);
                    SpriteSheet2.drawFrameAt(g, layer3.cells[frameTable[baseOffset][numbers[5]][numbers[0]]].frame,
                            posX - frameTable[baseOffset][numbers[5]][numbers[3]] - layer3.cells[frameTable[baseOffset][numbers[5]][numbers[0]]].offsetX,
                            posY - frameTable[baseOffset][numbers[5]][numbers[5]] + layer3.cells[frameTable[baseOffset][numbers[5]][numbers[0]]].offsetY,
                            numbers[5], numbers[23]);
                }

                // The trail draws only after tick has chosen frames and while effectIndex is not
                // negative.
                if (effectIndex >= 0 && trailFrames != null) {
                    if (team == 0) {
                        SpriteSheet2.drawFrameAt(g, trailFrames.frames[effectIndex].frame,
                                posX + trailFrames.frames[effectIndex].offsetX,
                                posY + trailFrames.frames[effectIndex].offsetY,
                                numbers[0], numbers[6]);

                        // The frame advances once every fixed number of game ticks and wraps to
                        // its start index after the last frame.
                        if (GameScreen.frameTick % numbers[5] == 0) {
                            effectIndex += numbers[3];
                            if (effectIndex >= trailFrames.frames.length) {
                                effectIndex = numbers[0];
                            }
                        }
                    }
                }

                // When selected, the name is drawn higher with the marker below it, and the early
                // return skips the default label.
                if (Unit.getInstance().sprite != null) {
                    if (Unit.getInstance().sprite.equals(this)) {
                        BitmapFont.whiteFont.drawTextWithShadow(g, info.imageName, posX, posY - baseHeight - BitmapFont.greenFont.getGlyphHeight() - numbers[2], numbers[5], BitmapFont.blackFont);
                        SpriteSheet2.drawFrameAt(g, numbers[16], posX, posY - baseHeight - numbers[5], numbers[0], numbers[17]);
                        return;
                    }
                }

                // Default label, drawn with a black shadow above the cell's base height.
                BitmapFont.whiteFont.drawTextWithShadow(g, info.imageName, posX, posY - baseHeight - numbers[6] - BitmapFont.greenFont.getGlyphHeight(), numbers[5], BitmapFont.blackFont);
            }
        }
    }

    /**
     * Clears each cell's trail so the next tick chooses one again. Every element of
     * World.animCells must be an AnimatedCell, or the cast throws ClassCastException.
     */
    public static void resetAll() {

        if (guard != guard) {
            return;
        }

        for (int i = numbers[0]; i < World.animCells.size(); i++) {
            AnimatedCell cell = (AnimatedCell) World.animCells.elementAt(i);
            cell.trailFrames = null;
            cell.effectIndex = numbers[1];
        }
    }

    // Packs every four chars of the decoded string into one int constant
    private static void initNumbers() {
        if (guard != guard) {
            return;
        }
        String hash = encodedString;
        // Characters beyond a multiple of four are dropped: a 10-character string gives 2 ints.
        // Each character is shifted by 24, 16, 8 or 0 bits, so a character above 255 overlaps its
        // neighbour's bits.
        int count = hash.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            numbers[idx] = (hash.charAt(idx * 4) << 24) | (hash.charAt(idx * 4 + 1) << 16) | (hash.charAt(idx * 4 + 2) << 8) | hash.charAt(idx * 4 + 3);
        }
    }

    private static String encodedString;
    private static int guard = 0;
    private static int[] numbers;

    // Decodes the payload; the last two bytes hold a checksum of the result
    private static String decodeString128(byte[] data) {
        if (guard != guard) {
            return null;
        }
        // The last two bytes are excluded from the payload.
        int payloadLen = data.length - 2;
        byte[] decoded = new byte[payloadLen];
        byte[] key = new byte[16];
        key[1] = 48;
        key[2] = -100;
        key[3] = 124;
        key[4] = 31;
        key[5] = -116;
        key[6] = -100;
        key[7] = 111;
        key[8] = 37;
        key[9] = -39;
        key[10] = 111;
        key[11] = -116;
        key[12] = 81;
        key[14] = 2;
        key[15] = 121;

        for (int i = 0; i < payloadLen; i++) {
            // Each byte is XORed with the low byte of i*13, XORed with the key byte at (7i+3) mod
            // 16, then reduced by the key byte at i mod 16, all modulo 256.
            int mixed = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            int keyed = mixed ^ (key[(i * 7 + 3) & 15] & 0xFF);
            decoded[i] = (byte) ((keyed - (key[i & 15] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int j = 0; j < payloadLen; j++) {
            // Rolling hash kept to 16 bits. For example, payload bytes 65, 66 give 65, then
            // 65*31+66 = 2081.
            checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }

        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        // A mismatch returns an empty string rather than throwing.
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            return;
        }
        byte[] raw = new byte[104];
        raw[0] = 124;
        raw[1] = 82;
        raw[2] = -74;
        raw[3] = 126;
        raw[4] = -81;
        raw[5] = -106;
        raw[6] = 17;
        raw[7] = 106;
        raw[8] = 12;
        raw[9] = 113;
        raw[10] = 105;
        raw[11] = -60;
        raw[12] = -94;
        raw[13] = -85;
        raw[14] = 56;
        raw[15] = 18;
        raw[16] = -84;
        raw[17] = -126;
        raw[18] = 70;
        raw[19] = -81;
        raw[20] = 98;
        raw[21] = 1;
        raw[22] = -126;
        raw[23] = 76;
        raw[24] = -111;
        raw[26] = -28;
        raw[27] = -47;
        raw[28] = 82;
        raw[29] = 123;
        raw[30] = 8;
        raw[31] = -66;
        raw[32] = -36;
        raw[33] = -14;
        raw[34] = 22;
        raw[35] = 100;
        raw[36] = -78;
        raw[37] = -15;
        raw[38] = 114;
        raw[39] = -105;
        raw[40] = -95;
        raw[41] = 80;
        raw[42] = -108;
        raw[43] = -66;
        raw[44] = 2;
        raw[45] = 75;
        raw[46] = -40;
        raw[47] = -74;
        raw[48] = 12;
        raw[49] = 34;
        raw[50] = 38;
        raw[51] = 48;
        raw[52] = -62;
        raw[53] = -95;
        raw[54] = 34;
        raw[55] = 121;
        raw[56] = 113;
        raw[57] = -96;
        raw[58] = 68;
        raw[59] = 58;
        raw[60] = 50;
        raw[61] = 27;
        raw[62] = -88;
        raw[63] = -22;
        raw[64] = 60;
        raw[65] = 18;
        raw[66] = -10;
        raw[67] = -53;
        raw[68] = 18;
        raw[69] = -111;
        raw[70] = 17;
        raw[71] = -74;
        raw[72] = -27;
        raw[73] = -16;
        raw[74] = 116;
        raw[75] = 67;
        raw[76] = -63;
        raw[77] = -21;
        raw[78] = 120;
        raw[79] = 47;
        raw[80] = 72;
        raw[81] = 66;
        raw[82] = -122;
        raw[83] = 110;
        raw[84] = 3;
        raw[85] = 65;
        raw[86] = -62;
        raw[88] = -60;
        raw[89] = -64;
        raw[90] = 36;
        raw[91] = 19;
        raw[92] = -81;
        raw[93] = -69;
        raw[94] = 72;
        raw[95] = -1;
        raw[96] = 95;
        raw[97] = 58;
        raw[98] = 86;
        raw[99] = 94;
        raw[100] = 114;
        raw[101] = 25;
        raw[102] = 90;
        raw[103] = -63;
        // Stores the decoded text that initNumbers then splits into ints.
        encodedString = decodeString128(raw);
    }

    static {
        // initStrings must run first, because initNumbers reads encodedString.
        initStrings();
        initNumbers();
    }

    /** The offer the cell shows an item of. */
    public TimedOffer source;
}
