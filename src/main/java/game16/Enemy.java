/*
 * Enemy is a map unit whose highlight animation is chosen from the state of the unit returned by
 * Unit.getInstance(), and which is drawn in one of several ways depending on its SpriteDef kind.
 * Every index, size and offset it uses is read from constantTable, which is built at class load:
 * initEncodedText decodes a byte array into text, then initConstants packs each four characters of
 * that text into one int. updateState picks currentSequence from World.sequences only while it is
 * null and then defers to Unit. paint draws the base unit, a fixed marker frame for three kinds,
 * or a three-part body with a name label and the animated sequence on top. resetAll clears the
 * chosen sequence of every unit so that the next update picks it again.
 */
package game16;

public final class Enemy extends Unit {
    // Decoded text holding the constant table, four chars per int
    private static String encodedText;
    /**
     * Only read in self-comparisons at the top of each method; an int always equals itself and the
     * bodies are empty, so these checks change nothing.
     */
    private static int opaqueGuard;
    /**
     * Filled by initConstants; this class reads indices 0 through 23, so the decoded text must
     * yield at least 24 entries before any method here runs.
     */
    private static int[] constantTable;

    // Sprite information
    public SpriteDef info;
    /**
     * Looked up by the constructor's t argument, so it must be filled before any Enemy is built,
     * and t must be a valid index into it.
     */
    public static SpriteDef[] infoTable;

    static {
        initEncodedText();
        initConstants();
    }

    /**
     * The p argument becomes actionState, which paint compares against constantTable[14] to hide
     * the unit; t picks the SpriteDef from infoTable.
     */
    public Enemy(int kind, int p, int x, int y, int t) {
        this.posX = x;
        this.posY = y;
        this.actionState = p;
        this.info = infoTable[t];
    }

    /**
     * The sequence is chosen only while currentSequence is null, so once set it stays until
     * resetAll clears it; super.updateState runs on every call whichever branch is taken.
     */
    @Override
    public final void updateState() {
        if (opaqueGuard != opaqueGuard) {
        }

        if (this.currentSequence == null) {
            // Maps the player's state index to the kind it matches
            byte[] stateTable = new byte[constantTable[2]];
            stateTable[constantTable[0]] = (byte) constantTable[1];
            stateTable[constantTable[3]] = (byte) constantTable[4];
            stateTable[constantTable[5]] = (byte) constantTable[4];
            stateTable[constantTable[6]] = (byte) constantTable[7];
            stateTable[constantTable[8]] = (byte) constantTable[7];
            stateTable[constantTable[9]] = (byte) constantTable[10];
            stateTable[constantTable[11]] = (byte) constantTable[10];

            // All four checks must hold: gridY inside the inclusive range constantTable[4] to
            // constantTable[7], a positive state index, and a table entry equal to this enemy's
            // kind.
            if (Unit.getInstance().gridY >= constantTable[4] && Unit.getInstance().gridY <= constantTable[7] && Unit.getInstance().stateInfo.index > 0 && stateTable[Unit.getInstance().stateInfo.index] == info.kind) {
                if (Unit.getInstance().walkSprite != null) {
                    // If the walk sprite's frame plus constantTable[3] does not equal its frame
                    // count, nothing is assigned, so the same test is made again on the next
                    // update.
                    if (Unit.getInstance().walkSprite.frame + constantTable[3] == Unit.getInstance().walkSprite.frames.length) {
                        this.currentSequence = World.sequences[constantTable[12]];
                        this.animFrame3 = constantTable[0];
                    }
                } else {
                    currentSequence = World.sequences[constantTable[13]];
                    animFrame3 = constantTable[0];
                }
            } else {
                // The result of primaryBullet is not used here; it runs before secondaryBullet,
                // whose byte is compared with info.kind below.
                World.primaryBullet();
                byte dir = World.secondaryBullet();
                // Three cases follow: with no walk sprite and a matching byte, sequence
                // constantTable[13] is chosen; with a walk sprite and a matching byte, the frame
                // test picks sequence constantTable[12] or constantTable[13]; with a byte that
                // does not match, nothing is chosen.
                if (Unit.getInstance().walkSprite != null || dir != info.kind) {
                    if (Unit.getInstance().walkSprite != null && dir == info.kind) {
                        if (Unit.getInstance().walkSprite.frame + constantTable[3] == Unit.getInstance().walkSprite.frames.length) {
                            currentSequence = World.sequences[constantTable[12]];
                        } else {
                            currentSequence = World.sequences[constantTable[13]];
                        }
                        animFrame3 = constantTable[0];
                    }
                } else {
                    currentSequence = World.sequences[constantTable[13]];
                    animFrame3 = constantTable[0];
                }
            }
        }
        super.updateState();
    }

    /**
     * Nothing is drawn outside the view or when actionState equals constantTable[14]; a nonzero
     * faction falls back to Unit.paint, and a null info draws nothing.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (this.isInView() && this.actionState != constantTable[14]) {
            if (this.faction != 0) {
                super.paint(g);
            }
            else if (info != null) {
                if (info.kind == constantTable[15]) {
                    // When this enemy is the sprite held by Unit.getInstance(), a marker frame is
                    // drawn above it, offset upward by baseHeight plus constantTable[3].
                    if (Unit.getInstance().sprite != null && Unit.getInstance().sprite.equals(this)) {
                        SpriteCache2.drawFrameSimple(g, constantTable[16], this.posX, this.posY - this.baseHeight - constantTable[3], constantTable[0], constantTable[17]);
                    }
                    SpriteCache2.drawFrameSimple(g, constantTable[18], this.posX, this.posY, constantTable[0], constantTable[17]);
                    // Draws GameData2.flagByte as decimal text above the frame, raised by two
                    // table offsets plus the height of fontGlyphs3.
                    BitmapFont.fontHud.drawText(g, String.valueOf(GameData2.flagByte), this.posX, this.posY - constantTable[7] - constantTable[5] - BitmapFont.fontGlyphs3.getHeight(), constantTable[5]);
                } else if (info.kind == constantTable[19]) {
                    if (Unit.getInstance().sprite != null && Unit.getInstance().sprite.equals(this)) {
                        SpriteCache2.drawFrameSimple(g, constantTable[16], this.posX, this.posY - this.baseHeight - constantTable[3], constantTable[0], constantTable[17]);
                    }
                    SpriteCache2.drawFrameSimple(g, constantTable[20], this.posX, this.posY, constantTable[0], constantTable[17]);
                } else if (info.kind == constantTable[21]) {
                    if (Unit.getInstance().sprite != null && Unit.getInstance().sprite.equals(this)) {
                        SpriteCache2.drawFrameSimple(g, constantTable[16], this.posX, this.posY - this.baseHeight - constantTable[3], constantTable[0], constantTable[17]);
                    }
                    SpriteCache2.drawFrameSimple(g, constantTable[22], this.posX, this.posY, constantTable[0], constantTable[17]);
                } else {
                    // Each of the three parts takes its tile from its own map, chosen by
                    // firstPart, secondPart and thirdPart, with the per-part tile index and x and
                    // y offsets taken from Unit.attackTable at the current animFrame.
                    TileMap map0 = World.tileMaps[this.info.firstPart];
                    TileMap map1 = World.tileMaps[this.info.secondPart];
                    TileMap map2 = World.tileMaps[this.info.thirdPart];
                    // Both branches use the same tile and y offsets, but the other branch
                    // subtracts the x offsets and passes different last two arguments; for
                    // example, with posX 100, an attackTable x of 4 and a tile offsetX of 2, this
                    // branch draws at 106 and the other at 94.
                    if (this.facing == constantTable[3]) {
                        SpriteCache2.drawFrameSimple(g, map0.tiles[Unit.attackTable[this.animFrame][constantTable[0]][constantTable[0]]].frameId, this.posX + Unit.attackTable[this.animFrame][constantTable[0]][constantTable[3]] + map0.tiles[Unit.attackTable[this.animFrame][constantTable[0]][constantTable[0]]].offsetX, this.posY - Unit.attackTable[this.animFrame][constantTable[0]][constantTable[5]] + map0.tiles[Unit.attackTable[this.animFrame][constantTable[0]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
                        SpriteCache2.drawFrameSimple(g, map1.tiles[Unit.attackTable[this.animFrame][constantTable[3]][constantTable[0]]].frameId, this.posX + Unit.attackTable[this.animFrame][constantTable[3]][constantTable[3]] + map1.tiles[Unit.attackTable[this.animFrame][constantTable[3]][constantTable[0]]].offsetX, this.posY - Unit.attackTable[this.animFrame][constantTable[3]][constantTable[5]] + map1.tiles[Unit.attackTable[this.animFrame][constantTable[3]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
                        SpriteCache2.drawFrameSimple(g, map2.tiles[Unit.attackTable[this.animFrame][constantTable[5]][constantTable[0]]].frameId, this.posX + Unit.attackTable[this.animFrame][constantTable[5]][constantTable[3]] + map2.tiles[Unit.attackTable[this.animFrame][constantTable[5]][constantTable[0]]].offsetX, this.posY - Unit.attackTable[this.animFrame][constantTable[5]][constantTable[5]] + map2.tiles[Unit.attackTable[this.animFrame][constantTable[5]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
                    } else {
                        SpriteCache2.drawFrameSimple(g, map0.tiles[Unit.attackTable[this.animFrame][constantTable[0]][constantTable[0]]].frameId, this.posX - Unit.attackTable[this.animFrame][constantTable[0]][constantTable[3]] - map0.tiles[Unit.attackTable[this.animFrame][constantTable[0]][constantTable[0]]].offsetX, this.posY - Unit.attackTable[this.animFrame][constantTable[0]][constantTable[5]] + map0.tiles[Unit.attackTable[this.animFrame][constantTable[0]][constantTable[0]]].offsetY, constantTable[5], constantTable[23]);
                        SpriteCache2.drawFrameSimple(g, map1.tiles[Unit.attackTable[this.animFrame][constantTable[3]][constantTable[0]]].frameId, this.posX - Unit.attackTable[this.animFrame][constantTable[3]][constantTable[3]] - map1.tiles[Unit.attackTable[this.animFrame][constantTable[3]][constantTable[0]]].offsetX, this.posY - Unit.attackTable[this.animFrame][constantTable[3]][constantTable[5]] + map1.tiles[Unit.attackTable[this.animFrame][constantTable[3]][constantTable[0]]].offsetY, constantTable[5], constantTable[23]);
                        SpriteCache2.drawFrameSimple(g, map2.tiles[Unit.attackTable[this.animFrame][constantTable[5]][constantTable[0]]].frameId, this.posX - Unit.attackTable[this.animFrame][constantTable[5]][constantTable[3]] - map2.tiles[Unit.attackTable[this.animFrame][constantTable[5]][constantTable[0]]].offsetX, this.posY - Unit.attackTable[this.animFrame][constantTable[5]][constantTable[5]] + map2.tiles[Unit.attackTable[this.animFrame][constantTable[5]][constantTable[0]]].offsetY, constantTable[5], constantTable[23]);
                    }

                    // The overlay needs a non-negative frame and a chosen sequence, so resetAll's
                    // value for animFrame3 decides whether it shows before the next sequence is
                    // picked.
                    if (this.animFrame3 >= 0 && this.currentSequence != null && this.faction == 0) {
                        SpriteCache2.drawFrameSimple(g, this.currentSequence.frames[this.animFrame3].frameId, this.posX + this.currentSequence.frames[this.animFrame3].offsetX, this.posY + this.currentSequence.frames[this.animFrame3].offsetY, constantTable[0], constantTable[6]);
                        // The overlay frame advances only on frames where GameScreen.frameCounter
                        // is a multiple of constantTable[5], and wraps back to constantTable[0]
                        // once it passes the last frame of the sequence.
                        if (GameScreen.frameCounter % constantTable[5] == 0) {
                            this.animFrame3 += constantTable[3];
                            if (this.animFrame3 >= this.currentSequence.frames.length) {
                                this.animFrame3 = constantTable[0];
                            }
                        }
                    }

                    // A selected enemy gets its name raised by constantTable[2] together with a
                    // marker; an unselected one gets its name raised by constantTable[6].
                    if (Unit.getInstance().sprite != null && Unit.getInstance().sprite.equals(this)) {
                        BitmapFont.fontTitle.drawOutlinedText(g, this.info.imageName, this.posX, this.posY - this.baseHeight - BitmapFont.fontGlyphs3.getHeight() - constantTable[2], constantTable[5], BitmapFont.fontStatus);
                        SpriteCache2.drawFrameSimple(g, constantTable[16], this.posX, this.posY - this.baseHeight - constantTable[5], constantTable[0], constantTable[17]);
                    } else {
                        BitmapFont.fontTitle.drawOutlinedText(g, this.info.imageName, this.posX, this.posY - this.baseHeight - constantTable[6] - BitmapFont.fontGlyphs3.getHeight(), constantTable[5], BitmapFont.fontStatus);
                    }
                }
            }
        }
    }

    /**
     * Every element of World.units is cast to Enemy, so a unit of any other type in that list
     * makes this throw a ClassCastException.
     */
    public static void resetAll() {
        if (opaqueGuard != opaqueGuard) {
        }
        for (int i = constantTable[0]; i < World.units.size(); i++) {
            Enemy e;
            (e =
                    ((Enemy) World.units.elementAt(i))).currentSequence = null;
            e.animFrame3 = constantTable[1];
        }
    }

    /**
     * Packs four chars into each int, shifted left by 24, 16, 8 and 0 bits; for example, chars 0,
     * 0, 1, 2 give 258. Any trailing chars that do not fill a group of four are ignored.
     */
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String text = encodedText;
        int count = text.length() / 4;
        constantTable = new int[count];

        for (int j = 0; j < count; j++) {
            constantTable[j] = (text.charAt(j * 4) << 24) |
                    (text.charAt(j * 4 + 1) << 16) |
                    (text.charAt(j * 4 + 2) << 8) |
                    (text.charAt(j * 4 + 3));
        }
    }

    /**
     * The last two input bytes hold a 16-bit checksum. Each data byte is XORed with (i*13) and
     * with one key byte, then has a second key byte subtracted. The result is returned only if the
     * checksum matches and UTF-8 decoding succeeds; otherwise an empty string is returned.
     */
    private static String decodeString145(byte[] encrypted) {
        if (opaqueGuard != opaqueGuard) {
        }
        int dataLen = encrypted.length - 2;
        byte[] decrypted = new byte[dataLen];
        byte[] key = new byte[16]; // set the decoding key here
        for (int i = 0; i < dataLen; i++) {
            decrypted[i] = (byte) (((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }

        int hash = 0;
        for (int j = 0; j < dataLen; j++) {
            // A rolling hash kept to 16 bits; for example, decoded bytes 1 and 2 give 1, then
            // 1*31+2 = 33, which would match the trailing bytes 0 and 33.
            hash = (hash * 31 + (decrypted[j] & 0xFF)) & 0xFFFF;
        }

        if (hash != ((encrypted[dataLen] & 0xFF) << 8 | (encrypted[dataLen + 1] & 0xFF))) {
            return "";
        } else {
            try {
                return new String(decrypted, 0, dataLen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initEncodedText() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Holds 102 data bytes followed by 2 checksum bytes; indices 25 and 87 are not assigned
        // and stay 0.
        byte[] encrypted = new byte[104];
        encrypted[0] = 124;
        encrypted[1] = 82;
        encrypted[2] = -74;
        encrypted[3] = 126;
        encrypted[4] = -81;
        encrypted[5] = -106;
        encrypted[6] = 17;
        encrypted[7] = 106;
        encrypted[8] = 12;
        encrypted[9] = 113;
        encrypted[10] = 105;
        encrypted[11] = -60;
        encrypted[12] = -94;
        encrypted[13] = -85;
        encrypted[14] = 56;
        encrypted[15] = 18;
        encrypted[16] = -84;
        encrypted[17] = -126;
        encrypted[18] = 70;
        encrypted[19] = -81;
        encrypted[20] = 98;
        encrypted[21] = 1;
        encrypted[22] = -126;
        encrypted[23] = 76;
        encrypted[24] = -111;
        encrypted[26] = -28;
        encrypted[27] = -47;
        encrypted[28] = 82;
        encrypted[29] = 123;
        encrypted[30] = 8;
        encrypted[31] = -66;
        encrypted[32] = -36;
        encrypted[33] = -14;
        encrypted[34] = 22;
        encrypted[35] = 100;
        encrypted[36] = -78;
        encrypted[37] = -15;
        encrypted[38] = 114;
        encrypted[39] = -105;
        encrypted[40] = -95;
        encrypted[41] = 80;
        encrypted[42] = -108;
        encrypted[43] = -66;
        encrypted[44] = 2;
        encrypted[45] = 75;
        encrypted[46] = -40;
        encrypted[47] = -74;
        encrypted[48] = 12;
        encrypted[49] = 34;
        encrypted[50] = 38;
        encrypted[51] = 48;
        encrypted[52] = -62;
        encrypted[53] = -95;
        encrypted[54] = 34;
        encrypted[55] = 121;
        encrypted[56] = 113;
        encrypted[57] = -96;
        encrypted[58] = 68;
        encrypted[59] = 58;
        encrypted[60] = 50;
        encrypted[61] = 27;
        encrypted[62] = -88;
        encrypted[63] = -22;
        encrypted[64] = 60;
        encrypted[65] = 18;
        encrypted[66] = -10;
        encrypted[67] = -53;
        encrypted[68] = 18;
        encrypted[69] = -111;
        encrypted[70] = 17;
        encrypted[71] = -74;
        encrypted[72] = -27;
        encrypted[73] = -16;
        encrypted[74] = 116;
        encrypted[75] = 67;
        encrypted[76] = -63;
        encrypted[77] = -21;
        encrypted[78] = 120;
        encrypted[79] = 47;
        encrypted[80] = 72;
        encrypted[81] = 66;
        encrypted[82] = -122;
        encrypted[83] = 110;
        encrypted[84] = 3;
        encrypted[85] = 65;
        encrypted[86] = -62;
        encrypted[88] = -60;
        encrypted[89] = -64;
        encrypted[90] = 36;
        encrypted[91] = 19;
        encrypted[92] = -81;
        encrypted[93] = -69;
        encrypted[94] = 72;
        encrypted[95] = -1;
        encrypted[96] = 95;
        encrypted[97] = 58;
        encrypted[98] = 86;
        encrypted[99] = 94;
        encrypted[100] = 114;
        encrypted[101] = 25;
        encrypted[102] = 90;
        encrypted[103] = -63;
        encodedText = decodeString145(encrypted);
    }
}
