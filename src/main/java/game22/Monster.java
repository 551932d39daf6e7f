/*
 * Monster is a Player subclass placed at a given position with an action state and a kind taken
 * from the shared kindTable. Its tick picks an overlay animation from SpriteTable.animations when
 * none is set, based on the local player's tile column, game mode and terrain and on the
 * SpriteTable actor id, and then hands over to Player.tick. Its render draws one of three fixed
 * sprites, a three-part body built from grids and ANIM_TABLE, or the plain Player drawing, and
 * then the overlay and a label. Every numeric value comes from the static constants array, which
 * the static initializer fills before any instance code can run.
 */
package game22;

public final class Monster extends Player {

    /**
     * Holds the decoded text that initConstants slices into ints; a checksum mismatch leaves it
     * empty, and then constants has length zero.
     */
    private static String bTexto = null;
    private static int bytecode;
    /**
     * Tick, render and resetAllFrames read all of their numbers from this array by index; nothing
     * here writes to it after the static initializer.
     */
    private static int[] constants;
    public TileInfo kind;
    /**
     * Shared table that the constructor indexes; it must be filled before any Monster is built,
     * and kindIndex must lie inside it.
     */
    public static TileInfo[] kindTable;

    /**
     * Copies position and action state into the inherited Player fields and resolves kind by table
     * lookup.
     */
    public Monster(int id, int state, int x, int y, int kindIndex) {
        super();
        posX = x;
        posY = y;
        actionState = state;
        kind = kindTable[kindIndex];
    }

    @Override
    public final void tick() {
        // The selection runs only while no overlay is set, so it is repeated only after animation
        // is cleared again, for example by resetAllFrames.
        if (animation == null) {
            byte[] buffer;
            (buffer = new byte[constants[2]])[constants[0]] = (byte) constants[1];
            buffer[constants[3]] = buffer[constants[5]] = (byte) constants[4];
            buffer[constants[6]] = buffer[constants[8]] = (byte) constants[7];
            buffer[constants[9]] = buffer[constants[11]] = (byte) constants[10];
            byte[] specialTiles = buffer;
            // Matches when tileX lies in the inclusive range constants[4] to constants[7], the
            // mode index is positive and the looked-up code equals this kind's typeCode; the index
            // must be below constants[2] or the lookup throws.
            if (Player.getLocalPlayer().tileX >= constants[4] && Player.getLocalPlayer().tileX <= constants[7] && Player.getLocalPlayer()
                .gameMode.index > 0 && specialTiles[Player.getLocalPlayer().gameMode.index] == this.kind.typeCode) {
                // With terrain present, an overlay is set only when offset plus constants[3]
                // equals the tile count; if that fails nothing is set, so the test runs again on
                // the next tick.
                if (Player.getLocalPlayer().terrain != null) {
                    if (Player.getLocalPlayer().terrain != null && Player.getLocalPlayer().terrain.offset + constants[3] == Player
                        .getLocalPlayer().terrain.tiles.length) {
                        this.animation = SpriteTable.animations[constants[12]];
                        this.animCounter = constants[0];
                    }
                } else {
                    this.animation = SpriteTable.animations[constants[13]];
                    this.animCounter = constants[0];
                }
            } else {
                SpriteTable.getLeaderId();
                // Fallback path: the overlay depends on whether the SpriteTable actor id equals
                // this kind's typeCode.
                byte battleType = SpriteTable.getActorId();
                if (Player.getLocalPlayer().terrain == null && battleType == this.kind.typeCode) {
                    this.animation = SpriteTable.animations[constants[13]];
                    this.animCounter = constants[0];
                } else if (Player.getLocalPlayer().terrain != null && battleType == this.kind.typeCode) {
                    if (Player.getLocalPlayer().terrain.offset + constants[3] == Player.getLocalPlayer().terrain.tiles.length) {
                        this.animation = SpriteTable.animations[constants[12]];
                    } else {
                        this.animation = SpriteTable.animations[constants[13]];
                    }

                    this.animCounter = constants[0];
                }
            }
        }

        // Runs on every call, whether or not an overlay was chosen above.
        super.tick();
    }

    @Override
    public final void render(ScaledGraphics g) {
        // Nothing is drawn outside the viewport or while actionState equals constants[14]; a
        // nonzero team uses Player.render alone, with no overlay and no label.
        if (this.isInViewport() && this.actionState != constants[14]) {
            if (this.team != 0) {
                super.render(g);
            } else if (this.kind != null) {
                // Three type codes are drawn as one fixed sprite at the position, and a marker is
                // drawn above when this monster is the local player's renderer; the first of the
                // three also prints AssetTable.fadeLevel above itself.
                if (this.kind.typeCode == constants[15]) {
                    if (Player.getLocalPlayer().renderer != null && Player.getLocalPlayer().renderer.equals(this)) {
                        SpriteCache.drawSpriteSimple(g, constants[16], this.posX, this.posY - this.baseHeight2 - constants[3], constants[0], constants[17]);
                    }

                    SpriteCache.drawSpriteSimple(g, constants[18], this.posX, this.posY, constants[0], constants[17]);
                    BitmapFont.basicFont
                        .drawString(g, String.valueOf(AssetTable.fadeLevel), this.posX, this.posY - constants[7] - constants[5] - BitmapFont.basicFont
                            .getHeight(), constants[5]);
                } else if (this.kind.typeCode == constants[19]) {
                    if (Player.getLocalPlayer().renderer != null && Player.getLocalPlayer().renderer.equals(this)) {
                        SpriteCache.drawSpriteSimple(g, constants[16], this.posX, this.posY - this.baseHeight2 - constants[3], constants[0], constants[17]);
                    }

                    SpriteCache.drawSpriteSimple(g, constants[20], this.posX, this.posY, constants[0], constants[17]);
                } else if (this.kind.typeCode == constants[21]) {
                    if (Player.getLocalPlayer().renderer != null && Player.getLocalPlayer().renderer.equals(this)) {
                        SpriteCache.drawSpriteSimple(g, constants[16], this.posX, this.posY - this.baseHeight2 - constants[3], constants[0], constants[17]);
                    }

                    SpriteCache.drawSpriteSimple(g, constants[22], this.posX, this.posY, constants[0], constants[17]);
                } else {
                    // Other kinds are built from three grids chosen by the kind's indices and
                    // drawn in the order first, third, second, so later parts cover earlier ones.
                    Grid img2 = SpriteTable.grids[this.kind.firstIndex];
                    Grid img = SpriteTable.grids[this.kind.thirdIndex];
                    Grid img3 = SpriteTable.grids[this.kind.secondIndex];
                    // For each part p, ANIM_TABLE[animFrame2][p] gives a cell index in slot
                    // constants[0], an x shift in slot constants[3] and a rise in slot
                    // constants[5]. In this branch the shift and the cell offsetX are added to
                    // posX; in the other branch they are subtracted and the last two arguments
                    // change. For posX 100, shift 3 and offsetX 4, x is 107 here and 93 there; y
                    // is the same in both.
                    if (this.facing == constants[3]) {
                        SpriteCache.drawSpriteSimple(
                            g,
                            img2.cells[ANIM_TABLE[this.animFrame2][constants[0]][constants[0]]].sprite,
                            this.posX + ANIM_TABLE[this.animFrame2][constants[0]][constants[3]] + img2.cells[ANIM_TABLE[this.animFrame2][constants[0]][constants[0]]].offsetX,
                            this.posY - ANIM_TABLE[this.animFrame2][constants[0]][constants[5]] + img2.cells[ANIM_TABLE[this.animFrame2][constants[0]][constants[0]]].offsetY,
                            constants[0],
                            constants[0]
                        );
                        SpriteCache.drawSpriteSimple(
                            g,
                            img.cells[ANIM_TABLE[this.animFrame2][constants[3]][constants[0]]].sprite,
                            this.posX + ANIM_TABLE[this.animFrame2][constants[3]][constants[3]] + img.cells[ANIM_TABLE[this.animFrame2][constants[3]][constants[0]]].offsetX,
                            this.posY - ANIM_TABLE[this.animFrame2][constants[3]][constants[5]] + img.cells[ANIM_TABLE[this.animFrame2][constants[3]][constants[0]]].offsetY,
                            constants[0],
                            constants[0]
                        );
                        SpriteCache.drawSpriteSimple(
                            g,
                            img3.cells[ANIM_TABLE[this.animFrame2][constants[5]][constants[0]]].sprite,
                            this.posX + ANIM_TABLE[this.animFrame2][constants[5]][constants[3]] + img3.cells[ANIM_TABLE[this.animFrame2][constants[5]][constants[0]]].offsetX,
                            this.posY - ANIM_TABLE[this.animFrame2][constants[5]][constants[5]] + img3.cells[ANIM_TABLE[this.animFrame2][constants[5]][constants[0]]].offsetY,
                            constants[0],
                            constants[0]
                        );
                    } else {
                        SpriteCache.drawSpriteSimple(
                            g,
                            img2.cells[ANIM_TABLE[this.animFrame2][constants[0]][constants[0]]].sprite,
                            this.posX - ANIM_TABLE[this.animFrame2][constants[0]][constants[3]] - img2.cells[ANIM_TABLE[this.animFrame2][constants[0]][constants[0]]].offsetX,
                            this.posY - ANIM_TABLE[this.animFrame2][constants[0]][constants[5]] + img2.cells[ANIM_TABLE[this.animFrame2][constants[0]][constants[0]]].offsetY,
                            constants[5],
                            constants[23]
                        );
                        SpriteCache.drawSpriteSimple(
                            g,
                            img.cells[ANIM_TABLE[this.animFrame2][constants[3]][constants[0]]].sprite,
                            this.posX - ANIM_TABLE[this.animFrame2][constants[3]][constants[3]] - img.cells[ANIM_TABLE[this.animFrame2][constants[3]][constants[0]]].offsetX,
                            this.posY - ANIM_TABLE[this.animFrame2][constants[3]][constants[5]] + img.cells[ANIM_TABLE[this.animFrame2][constants[3]][constants[0]]].offsetY,
                            constants[5],
                            constants[23]
                        );
                        SpriteCache.drawSpriteSimple(
                            g,
                            img3.cells[ANIM_TABLE[this.animFrame2][constants[5]][constants[0]]].sprite,
                            this.posX - ANIM_TABLE[this.animFrame2][constants[5]][constants[3]] - img3.cells[ANIM_TABLE[this.animFrame2][constants[5]][constants[0]]].offsetX,
                            this.posY - ANIM_TABLE[this.animFrame2][constants[5]][constants[5]] + img3.cells[ANIM_TABLE[this.animFrame2][constants[5]][constants[0]]].offsetY,
                            constants[5],
                            constants[23]
                        );
                    }
                }

                // Draws the current overlay frame at its own offset from the position; the counter
                // must stay inside frames, which the wrap below keeps.
                if (this.animCounter >= 0 && this.animation != null && this.team == 0) {
                    SpriteCache.drawSpriteSimple(
                        g,
                        this.animation.frames[this.animCounter].sprite,
                        this.posX + this.animation.frames[this.animCounter].offsetX,
                        this.posY + this.animation.frames[this.animCounter].offsetY,
                        constants[0],
                        constants[6]
                    );
                    // Moves ahead by constants[3] only on ticks where frameTick is a multiple of
                    // constants[5], which slows the overlay against the frame rate, and goes back
                    // to constants[0] once it passes the last frame.
                    if (GameCanvas.frameTick % constants[5] == 0) {
                        this.animCounter = this.animCounter + constants[3];
                        if (this.animCounter >= this.animation.frames.length) {
                            this.animCounter = constants[0];
                        }
                    }
                }

                // The selected monster's label sits constants[2] higher than the font height and
                // gets a marker as well; others use constants[6] as the gap.
                if (Player.getLocalPlayer().renderer != null && Player.getLocalPlayer().renderer.equals(this)) {
                    BitmapFont.labelFont
                        .drawString(
                            g, this.kind.label, this.posX, this.posY - this.baseHeight2 - BitmapFont.basicFont.getHeight() - constants[2], constants[5], BitmapFont.noticeFont
                        );
                    SpriteCache.drawSpriteSimple(g, constants[16], this.posX, this.posY - this.baseHeight2 - constants[5], constants[0], constants[17]);
                } else {
                    BitmapFont.labelFont
                        .drawString(
                            g,
                            this.kind.label,
                            this.posX,
                            this.posY - this.baseHeight2 - constants[6] - BitmapFont.basicFont.getHeight(),
                            constants[5],
                            BitmapFont.noticeFont
                        );
                }

            }
        }
    }

    /**
     * Clears the overlay of every entry in SpriteTable.monsters so that the next tick selects it
     * again; every element is cast to Monster, so the list must hold only Monsters.
     */
    public static void resetAllFrames() {

        for (int i = constants[0]; i < SpriteTable.monsters.size(); i++) {
            Monster monster;
            (monster = (Monster)SpriteTable.monsters.elementAt(i)).animation = null;
            monster.animCounter = constants[1];
        }
    }

    // Packs every four chars of the decoded text into one int constant.
    private static void initConstants() {

        String text;
        // Characters left over after the last full group of four are ignored. Each char is taken
        // to be below 256, since a wider char would OR into the neighbouring byte; for example,
        // the chars 0, 0, 1, 44 give 256 + 44 = 300.
        int count = (text = bTexto).length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] =
                text.charAt(i * 4) << 24
                    | text.charAt(i * 4 + 1) << 16
                    | text.charAt(i * 4 + 2) << 8
                    | text.charAt(i * 4 + 3);
        }
    }

    // Decodes the byte data; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] data) {

        // Needs at least two bytes. Output byte i is (data[i] XOR low byte of i*13 XOR
        // key[(7i+3)&15]) minus key[i&15], kept to 8 bits; for i = 2 that uses key slots 1 and 2.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{
            0, 48, -100, 124, 31, -116, -100, 111, 37,
            -39, 111, -116, 81, 0, 2, 121
        };

        for (int i = 0; i < len; i++) {
            out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < len; i++) {
            // A rolling hash with factor 31, cut to 16 bits at every step, so it can be compared
            // with two stored bytes.
            checksum = checksum * 31 + (out[i] & 255) & 65535;
        }

        // The stored checksum is big-endian: the byte at len is the high byte and the byte at
        // len+1 is the low byte.
        int stored = (data[len] & 255) << 8 | data[len + 1] & 255;
        if (checksum != stored) {
            return "";
        } else {
            try {
                // Multi-byte UTF-8 sequences become single chars here, which changes the four-char
                // grouping in initConstants.
                return new String(out, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initEncodedText() {

        // 104 bytes: 102 bytes of payload followed by the two checksum bytes.
        byte[] data = new byte[104];
        data[0] = 124;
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
        data[25] = 0;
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
        data[87] = 0;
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
        bTexto = decodeText(data);
    }

    static {
        // Order matters: initConstants reads bTexto, so the text has to be decoded first.
        initEncodedText();
        initConstants();
    }
}
