/*
 * A game piece built on Player that, on each update, picks a highlight animation by matching its
 * definition's kind against the local player's class or world selection, and draws itself either
 * through Player's routine or from three Board part sheets with overlays and a name label. Every
 * constant it uses is read from numericTable, which the static block fills in two steps: initText
 * decodes a byte array into encodedText, then initNumbers packs that text into ints. That order is
 * required, because initNumbers reads encodedText. resetAll clears the chosen animation on all
 * pieces in World.pieces, so that the next update chooses it again.
 */
package game12;

public final class Piece extends Player {

    /**
     * Shared definition taken from definitions by index in the constructor; draw reads its kind,
     * part indices and spriteName, and update compares its kind.
     */
    public PieceDef def;

    /**
     * Must be filled before any Piece is constructed, since the constructor indexes it directly
     * and an out-of-range index throws.
     */
    public static PieceDef[] definitions;

    /**
     * Ints unpacked from encodedText; update, draw and resetAll index it for every constant, so it
     * must be filled before any of them runs.
     */
    private static int[] numericTable;
    /**
     * Holds decodeString's result, which is empty when the checksum fails, leaving numericTable
     * with no entries.
     */
    private static String encodedText;
    private static int opaqueFlag = 0;

    static {
        initText();
        initNumbers();
    }

    /**
     * Copies position and state, and binds the definition at defIndex from the shared definitions
     * array.
     */
    public Piece(int id, int state, int posX, int posY, int defIndex) {
        this.posX = posX;
        this.posY = posY;
        this.state = state;
        this.def = definitions[defIndex];
    }

    @Override
    public final void update() {
        if (opaqueFlag != opaqueFlag) {
        }

        // An animation is chosen only while bottomAnim is null; once one is set it stays until
        // resetAll clears it, so the choice is made once per reset.
        if (this.bottomAnim == null) {
            // piece kind that belongs to each class index of the local player
            byte[] kindBuffer;
            (kindBuffer = new byte[numericTable[2]])[numericTable[0]] = (byte) numericTable[1];
            // Each following pair of writes stores one kind value in two class-index slots, so two
            // classes map to the same piece kind.
            kindBuffer[numericTable[3]] = (byte) numericTable[4];
            kindBuffer[numericTable[5]] = (byte) numericTable[4];
            kindBuffer[numericTable[6]] = (byte) numericTable[7];
            kindBuffer[numericTable[8]] = (byte) numericTable[7];
            kindBuffer[numericTable[9]] = (byte) numericTable[10];
            kindBuffer[numericTable[11]] = (byte) numericTable[10];
            byte[] classKinds = kindBuffer;
            // The class branch applies when the local player's zone lies in the inclusive range
            // numericTable[4] to numericTable[7], the class index is nonzero, and that class's
            // kind equals this piece's kind; a class index at or beyond numericTable[2] would
            // throw.
            if (Player.getLocalPlayer().zone >= numericTable[4]
                    && Player.getLocalPlayer().zone <= numericTable[7]
                    && Player.getLocalPlayer().classInfo.classIndex > 0
                    && classKinds[Player.getLocalPlayer().classInfo.classIndex] == this.def.kind) {
                if (Player.getLocalPlayer().sprite2 != null) {
                    // Animation 12 is set only when sprite2's imageId plus numericTable[3] equals
                    // its frame count; otherwise nothing is set, and the next update checks again.
                    if (Player.getLocalPlayer().sprite2 != null
                            && Player.getLocalPlayer().sprite2.imageId + numericTable[3] == Player.getLocalPlayer().sprite2.frameList.length) {
                        this.bottomAnim = World.animations[numericTable[12]];
                        this.animCounter = numericTable[0];
                    }
                } else {
                    // With no sprite2, animation 13 is set at once.
                    this.bottomAnim = World.animations[numericTable[13]];
                    this.animCounter = numericTable[0];
                }
            } else {
                // Otherwise the world selection decides: selectedState runs first, then the byte
                // from selectedEnemy is compared with this piece's kind.
                World.selectedState();
                byte tile = World.selectedEnemy();
                // Unlike the class branch, a frame mismatch here still sets an animation (13)
                // rather than leaving it unset.
                if (Player.getLocalPlayer().sprite2 != null && tile == this.def.kind) {
                    if (Player.getLocalPlayer().sprite2.imageId + numericTable[3] == Player.getLocalPlayer().sprite2.frameList.length) {
                        this.bottomAnim = World.animations[numericTable[12]];
                    } else {
                        this.bottomAnim = World.animations[numericTable[13]];
                    }

                    this.animCounter = numericTable[0];
                } else if (Player.getLocalPlayer().sprite2 == null && tile == this.def.kind) {
                    this.bottomAnim = World.animations[numericTable[13]];
                    this.animCounter = numericTable[0];
                }
            }
        }

        // Player's own update runs on every call, whether or not an animation was chosen.
        super.update();
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Pieces outside the bounds, or whose state equals numericTable[14], draw nothing; a
        // nonzero stance2 hands drawing to Player.draw, so the part assembly and overlays below
        // run only for stance2 zero.
        if (this.isInsideBounds() && this.state != numericTable[14]) {
            if (this.stance2 != 0) {
                super.draw(g);
            } else {
                if (this.def != null) {
                    // The three special kinds (numericTable[15], [19] and [21]) each draw one
                    // fixed sprite and return early, skipping the part assembly and name label;
                    // this first kind also prints AssetTable.difficulty above itself.
                    if (this.def.kind == numericTable[15]) {
                        // A marker sprite goes above the piece only when it is the local player's
                        // current sprite target, raised by the piece's elevation.
                        if (getLocalPlayer().sprite != null && getLocalPlayer().sprite.equals(this)) {
                            SpriteCache.drawSprite(g, numericTable[16], this.posX, this.posY - this.elevation - numericTable[3], numericTable[0], numericTable[17]);
                        }

                        SpriteCache.drawSprite(g, numericTable[18], this.posX, this.posY, numericTable[0], numericTable[17]);
                        BitmapFont.fontLabel.drawString(g, String.valueOf(AssetTable.difficulty), this.posX, this.posY - numericTable[7] - numericTable[5] - BitmapFont.fontDigits.getGlyphHeight(), numericTable[5]);
                        return;
                    }

                    if (this.def.kind == numericTable[19]) {
                        if (getLocalPlayer().sprite != null && getLocalPlayer().sprite.equals(this)) {
                            SpriteCache.drawSprite(g, numericTable[16], this.posX, this.posY - this.elevation - numericTable[3], numericTable[0], numericTable[17]);
                        }

                        SpriteCache.drawSprite(g, numericTable[20], this.posX, this.posY, numericTable[0], numericTable[17]);
                        return;
                    }

                    if (this.def.kind == numericTable[21]) {
                        if (getLocalPlayer().sprite != null && getLocalPlayer().sprite.equals(this)) {
                            SpriteCache.drawSprite(g, numericTable[16], this.posX, this.posY - this.elevation - numericTable[3], numericTable[0], numericTable[17]);
                        }

                        SpriteCache.drawSprite(g, numericTable[22], this.posX, this.posY, numericTable[0], numericTable[17]);
                        return;
                    }

                    // General pieces are assembled from three Board sheets chosen by the
                    // definition's part indices; an index outside World.boards throws.
                    Board firstBoard = World.boards[this.def.partOneIndex];
                    Board secondBoard = World.boards[this.def.partTwoIndex];
                    Board thirdBoard = World.boards[this.def.partThreeIndex];
                    int frame;
                    // Each row of Player.frameLayout[frame] (rows at slots 0, 3 and 5) holds a
                    // cell index and x and y offsets, read at those same slots. Facing
                    // numericTable[3] adds the x offsets; any other facing subtracts both the
                    // layout and cell x offsets and passes different final draw arguments.
                    if (this.facing == numericTable[3]) {
                        frame = this.animFrame2;
                        SpriteCache.drawSprite(g, firstBoard.cells[Player.frameLayout[frame][numericTable[0]][numericTable[0]]].spriteId, this.posX + Player.frameLayout[frame][numericTable[0]][numericTable[3]] + firstBoard.cells[Player.frameLayout[frame][numericTable[0]][numericTable[0]]].offsetX, this.posY - Player.frameLayout[frame][numericTable[0]][numericTable[5]] + firstBoard.cells[Player.frameLayout[frame][numericTable[0]][numericTable[0]]].offsetY, numericTable[0], numericTable[0]);
                        SpriteCache.drawSprite(g, secondBoard.cells[Player.frameLayout[frame][numericTable[3]][numericTable[0]]].spriteId, this.posX + Player.frameLayout[frame][numericTable[3]][numericTable[3]] + secondBoard.cells[Player.frameLayout[frame][numericTable[3]][numericTable[0]]].offsetX, this.posY - Player.frameLayout[frame][numericTable[3]][numericTable[5]] + secondBoard.cells[Player.frameLayout[frame][numericTable[3]][numericTable[0]]].offsetY, numericTable[0], numericTable[0]);
                        SpriteCache.drawSprite(g, thirdBoard.cells[Player.frameLayout[frame][numericTable[5]][numericTable[0]]].spriteId, this.posX + Player.frameLayout[frame][numericTable[5]][numericTable[3]] + thirdBoard.cells[Player.frameLayout[frame][numericTable[5]][numericTable[0]]].offsetX, this.posY - Player.frameLayout[frame][numericTable[5]][numericTable[5]] + thirdBoard.cells[Player.frameLayout[frame][numericTable[5]][numericTable[0]]].offsetY, numericTable[0], numericTable[0]);
                    } else {
                        frame = this.animFrame2;
                        SpriteCache.drawSprite(g, firstBoard.cells[Player.frameLayout[frame][numericTable[0]][numericTable[0]]].spriteId, this.posX - Player.frameLayout[frame][numericTable[0]][numericTable[3]] - firstBoard.cells[Player.frameLayout[frame][numericTable[0]][numericTable[0]]].offsetX, this.posY - Player.frameLayout[frame][numericTable[0]][numericTable[5]] + firstBoard.cells[Player.frameLayout[frame][numericTable[0]][numericTable[0]]].offsetY, numericTable[5], numericTable[23]);
                        SpriteCache.drawSprite(g, secondBoard.cells[Player.frameLayout[frame][numericTable[3]][numericTable[0]]].spriteId, this.posX - Player.frameLayout[frame][numericTable[3]][numericTable[3]] - secondBoard.cells[Player.frameLayout[frame][numericTable[3]][numericTable[0]]].offsetX, this.posY - Player.frameLayout[frame][numericTable[3]][numericTable[5]] + secondBoard.cells[Player.frameLayout[frame][numericTable[3]][numericTable[0]]].offsetY, numericTable[5], numericTable[23]);
                        SpriteCache.drawSprite(g, thirdBoard.cells[Player.frameLayout[frame][numericTable[5]][numericTable[0]]].spriteId, this.posX - Player.frameLayout[frame][numericTable[5]][numericTable[3]] - thirdBoard.cells[Player.frameLayout[frame][numericTable[5]][numericTable[0]]].offsetX, this.posY - Player.frameLayout[frame][numericTable[5]][numericTable[5]] + thirdBoard.cells[Player.frameLayout[frame][numericTable[5]][numericTable[0]]].offsetY, numericTable[5], numericTable[23]);
                    }

                    // The overlay is drawn at the current animCounter, so a negative counter
                    // suppresses it.
                    if (this.animCounter >= 0 && this.bottomAnim != null && this.stance2 == 0) {
                        SpriteCache.drawSprite(g, this.bottomAnim.cells[this.animCounter].spriteId, this.posX + this.bottomAnim.cells[this.animCounter].offsetX, this.posY + this.bottomAnim.cells[this.animCounter].offsetY, numericTable[0], numericTable[6]);
                        // The counter advances only on frames where frameTick is divisible by
                        // numericTable[5], and it wraps to numericTable[0] after the last cell.
                        if (GameView.frameTick % numericTable[5] == 0) {
                            this.animCounter += numericTable[3];
                            if (this.animCounter >= this.bottomAnim.cells.length) {
                                this.animCounter = numericTable[0];
                            }
                        }
                    }

                    // The name label is raised by numericTable[2] when the piece is the local
                    // player's target, and a marker is drawn too; otherwise the label sits
                    // numericTable[6] above the elevation and glyph height.
                    if (getLocalPlayer().sprite != null && getLocalPlayer().sprite.equals(this)) {
                        BitmapFont.fontHint.drawStringWithFont(g, this.def.spriteName, this.posX, this.posY - this.elevation - BitmapFont.fontDigits.getGlyphHeight() - numericTable[2], numericTable[5], BitmapFont.fontError);
                        SpriteCache.drawSprite(g, numericTable[16], this.posX, this.posY - this.elevation - numericTable[5], numericTable[0], numericTable[17]);
                    } else {
                        BitmapFont.fontHint.drawStringWithFont(g, this.def.spriteName, this.posX, this.posY - this.elevation - numericTable[6] - BitmapFont.fontDigits.getGlyphHeight(), numericTable[5], BitmapFont.fontError);
                    }
                }

            }
        }
    }

    /**
     * Every element is cast to Piece, so World.pieces must hold only pieces, or a
     * ClassCastException stops the loop midway.
     */
    public static void resetAll() {
        if (opaqueFlag != opaqueFlag) {
        }

        for (int index = numericTable[0]; index < World.pieces.size(); ++index) {
            Player piece;
            (piece = (Piece) World.pieces.elementAt(index)).bottomAnim = null;
            piece.animCounter = numericTable[1];
        }

    }

    // unpacks every four chars of the decoded text into one int
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }

        String text = encodedText;
        // Any chars beyond a multiple of four are ignored, and empty text gives an empty table.
        int count = text.length() / 4;
        numericTable = new int[count];

        for (int index = 0; index < count; ++index) {
            // Chars are packed big-endian, so chars 0, 0, 1, 2 give 258; each char must fit in
            // eight bits, or its high bits overlap the next shift.
            numericTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8
                    | text.charAt(index * 4 + 3);
        }


    }

    // the last two bytes carry a checksum of the decoded text
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        // The two trailing bytes are excluded as the checksum; input shorter than two bytes gives
        // a negative array size, which throws.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        // A sixteen-byte key; slots not assigned below keep their default value.
        byte[] keyBuffer = new byte[16];
        keyBuffer[1] = 48;
        keyBuffer[2] = -100;
        keyBuffer[3] = 124;
        keyBuffer[4] = 31;
        keyBuffer[5] = -116;
        keyBuffer[6] = -100;
        keyBuffer[7] = 111;
        keyBuffer[8] = 37;
        keyBuffer[9] = -39;
        keyBuffer[10] = 111;
        keyBuffer[11] = -116;
        keyBuffer[12] = 81;

        keyBuffer[14] = 2;
        keyBuffer[15] = 121;
        byte[] key = keyBuffer;

        for (int index = 0; index < length; ++index) {
            // Each byte is XORed with the low byte of index*13 and with key slot (index*7+3) mod
            // 16, then key slot index mod 16 is subtracted mod 256; for index 1 that means XOR
            // with 13 and slot 10, then subtract slot 1.
            decoded[index] = (byte) ((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        int hash = 0;

        for (int index = 0; index < length; ++index) {
            // A rolling hash times 31 plus each decoded byte, masked to sixteen bits at every
            // step.
            hash = hash * 31 + (decoded[index] & 255) & '\uffff';
        }

        // The expected value is read big-endian from the two trailing bytes.
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (hash != expected) {
            // A mismatch yields an empty string, not an exception.
            return "";
        } else {
            try {
                // Decoded bytes are read as UTF-8; a decoding failure also yields an empty string.
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initText() {
        if (opaqueFlag != opaqueFlag) {
        }

        // 104 bytes: 102 of payload followed by two checksum bytes; unassigned slots stay at their
        // default value.
        byte[] data;
        (data = new byte[104])[0] = 124;
        data[1] = 82;
        data[2] = -74;
        data[3] = 126;
        data[4] = -81;
        data[5] = -106;
        data[6] = 17;
        data[7] = 106;
        data[8] = 12;
        data[9] = 113;
        data[10] = 105;
        data[11] = -60;
        data[12] = -94;
        data[13] = -85;
        data[14] = 56;
        data[15] = 18;
        data[16] = -84;
        data[17] = -126;
        data[18] = 70;
        data[19] = -81;
        data[20] = 98;
        data[21] = 1;
        data[22] = -126;
        data[23] = 76;
        data[24] = -111;

        data[26] = -28;
        data[27] = -47;
        data[28] = 82;
        data[29] = 123;
        data[30] = 8;
        data[31] = -66;
        data[32] = -36;
        data[33] = -14;
        data[34] = 22;
        data[35] = 100;
        data[36] = -78;
        data[37] = -15;
        data[38] = 114;
        data[39] = -105;
        data[40] = -95;
        data[41] = 80;
        data[42] = -108;
        data[43] = -66;
        data[44] = 2;
        data[45] = 75;
        data[46] = -40;
        data[47] = -74;
        data[48] = 12;
        data[49] = 34;
        data[50] = 38;
        data[51] = 48;
        data[52] = -62;
        data[53] = -95;
        data[54] = 34;
        data[55] = 121;
        data[56] = 113;
        data[57] = -96;
        data[58] = 68;
        data[59] = 58;
        data[60] = 50;
        data[61] = 27;
        data[62] = -88;
        data[63] = -22;
        data[64] = 60;
        data[65] = 18;
        data[66] = -10;
        data[67] = -53;
        data[68] = 18;
        data[69] = -111;
        data[70] = 17;
        data[71] = -74;
        data[72] = -27;
        data[73] = -16;
        data[74] = 116;
        data[75] = 67;
        data[76] = -63;
        data[77] = -21;
        data[78] = 120;
        data[79] = 47;
        data[80] = 72;
        data[81] = 66;
        data[82] = -122;
        data[83] = 110;
        data[84] = 3;
        data[85] = 65;
        data[86] = -62;

        data[88] = -60;
        data[89] = -64;
        data[90] = 36;
        data[91] = 19;
        data[92] = -81;
        data[93] = -69;
        data[94] = 72;
        data[95] = -1;
        data[96] = 95;
        data[97] = 58;
        data[98] = 86;
        data[99] = 94;
        data[100] = 114;
        data[101] = 25;
        data[102] = 90;
        data[103] = -63;
        // This must finish before initNumbers runs, which the static block's call order ensures.
        encodedText = decodeString(data);
    }

    /**
     * Set by the constructor; draw hides the piece when it equals numericTable[14].
     */
    public int state;
}
