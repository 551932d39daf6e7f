/*
 * Represents an on-map actor whose look comes from a shared SpriteDef table, indexed when the
 * actor is built. updateState picks an overlay image set (shadowLayer) once, while none is set,
 * then always hands over to Actor.updateState. It makes that pick from either the local player's
 * phase, data set and effect animation, or the tile type read after World.advanceTurn. render
 * draws one fixed icon for three special kinds, or otherwise a three-part body, then the looping
 * overlay and a text label. resetAll clears every overlay so the next update picks again. Class
 * loading decodes the int table that all these methods read.
 */
package game20;

public final class AnimatedSprite extends Actor {
    public SpriteDef info;
    /** The actor whose stats this sprite shows. */
    public Actor parent;
    /**
     * Shared definition table indexed by infoIndex in the constructor; it must be filled before
     * any AnimatedSprite is built, or the constructor fails on null or an out-of-range index.
     */
    public static SpriteDef[] defs;
    private static String encodedConstants;
    private static int opaqueValue;
    /**
     * Int table unpacked from encodedConstants at class load; every index and offset below is read
     * from it.
     */
    private static int[] constants;
    public AnimatedSprite(int spriteIndex, int actionState, int tileX, int tileY, int infoIndex) {
        super.tileX = tileX;
        super.tileY = tileY;
        super.actionState = actionState;
        // Binds the definition by index into defs; spriteIndex is not stored.
        this.info = defs[infoIndex];
    }
    @Override // game20.Actor
    public final void updateState() {
        if (opaqueValue != opaqueValue) {
        }
        // A layer is picked only while none is set, so a pick sticks until resetAll clears it;
        // when no branch below assigns one, the check runs again on the next update.
        if (super.shadowLayer == null) {
            // Maps the local player's data set index to a sprite kind; indices not assigned here
            // stay 0, and an index at or beyond constants[2] would throw.
            byte[] kinds = new byte[constants[2]];
            kinds[constants[0]] = (byte) constants[1];
            kinds[constants[3]] = (byte) constants[4];
            kinds[constants[5]] = (byte) constants[4];
            kinds[constants[6]] = (byte) constants[7];
            kinds[constants[8]] = (byte) constants[7];
            kinds[constants[9]] = (byte) constants[10];
            kinds[constants[11]] = (byte) constants[10];
            // This branch needs the phase to lie between constants[4] and constants[7] inclusive,
            // a positive data set index, and the kind mapped from that index to equal this
            // sprite's kind.
            if (Actor.getLocalPlayer().phase >= constants[4] && Actor.getLocalPlayer().phase <= constants[7] && Actor.getLocalPlayer().dataSet.index > 0 && kinds[Actor.getLocalPlayer().dataSet.index] == this.info.kind) {
                if (Actor.getLocalPlayer().effectSprites != null) {
                    // The effect counts as finished only when its index plus constants[3] equals
                    // its frame count; until then no layer is set and the test repeats on the next
                    // update.
                    if (Actor.getLocalPlayer().effectSprites != null && Actor.getLocalPlayer().effectSprites.index + constants[3] == Actor.getLocalPlayer().effectSprites.frames.length) {
                        super.shadowLayer = World.images[constants[12]];
                        // Restarting actionIndex at constants[0] makes render play the new layer
                        // from its first entry.
                        super.actionIndex = constants[0];
                    }
                } else {
                    super.shadowLayer = World.images[constants[13]];
                    super.actionIndex = constants[0];
                }
            } else {
                // The turn is advanced before the tile type is read, on every update that reaches
                // this branch while no layer is set.
                World.advanceTurn();
                byte tile = World.currentTileType();
                // With no effect running, a tile of this sprite's kind picks layer constants[13];
                // a tile of another kind leaves the layer null.
                if (Actor.getLocalPlayer().effectSprites == null && tile == this.info.kind) {
                    super.shadowLayer = World.images[constants[13]];
                    super.actionIndex = constants[0];
                } else if (Actor.getLocalPlayer().effectSprites != null && tile == this.info.kind) {
                    // The same finished-effect test as above picks layer constants[12]; a running
                    // effect picks constants[13] instead.
                    if (Actor.getLocalPlayer().effectSprites.index + constants[3] == Actor.getLocalPlayer().effectSprites.frames.length) {
                        super.shadowLayer = World.images[constants[12]];
                    } else {
                        super.shadowLayer = World.images[constants[13]];
                    }
                    super.actionIndex = constants[0];
                }
            }
        }
        // Runs on every update, whether or not a layer was picked.
        super.updateState();
    }
    @Override // game20.Actor
    public final void render(ScaledGraphics g) {
        if (opaqueValue != opaqueValue) {
        }
        // Nothing is drawn off screen or while actionState equals constants[14].
        if (isOnScreen() && super.actionState != constants[14]) {
            // Nonzero teams use Actor's drawing; team 0 with a null info draws nothing.
            if (super.team != 0) {
                super.render(g);
            } else if (this.info != null) {
                if (this.info.kind == constants[15]) {
                    // When the local player's stats object equals this sprite, a marker frame
                    // constants[16] is drawn constants[3] above the foot point (tileY minus
                    // footOffset).
                    if (Actor.getLocalPlayer().stats != null && Actor.getLocalPlayer().stats.equals(this)) {
                        ImageFrameCache.drawFrameSimple(g, constants[16], super.tileX, (super.tileY - super.footOffset) - constants[3], constants[0], constants[17]);
                    }
                    ImageFrameCache.drawFrameSimple(g, constants[18], super.tileX, super.tileY, constants[0], constants[17]);
                    // The text is lifted by constants[7] plus constants[5] plus fontLarge's line
                    // height above tileY, although it is drawn in fontSubtitle.
                    BitmapFont.fontSubtitle.drawText(g, String.valueOf(TileMap2.direction), super.tileX, (super.tileY - constants[7]) - constants[5] - BitmapFont.fontLarge.getLineHeight(), constants[5]);
                } else if (this.info.kind == constants[19]) {
                    if (Actor.getLocalPlayer().stats != null && Actor.getLocalPlayer().stats.equals(this)) {
                        ImageFrameCache.drawFrameSimple(g, constants[16], super.tileX, (super.tileY - super.footOffset) - constants[3], constants[0], constants[17]);
                    }
                    ImageFrameCache.drawFrameSimple(g, constants[20], super.tileX, super.tileY, constants[0], constants[17]);
                } else if (this.info.kind == constants[21]) {
                    if (Actor.getLocalPlayer().stats != null && Actor.getLocalPlayer().stats.equals(this)) {
                        ImageFrameCache.drawFrameSimple(g, constants[16], super.tileX, (super.tileY - super.footOffset) - constants[3], constants[0], constants[17]);
                    }
                    ImageFrameCache.drawFrameSimple(g, constants[22], super.tileX, super.tileY, constants[0], constants[17]);
                } else {
                    // Any other kind is drawn from three cell grids, one per part index in the
                    // definition.
                    CellGrid grid1 = World.frameSets[this.info.firstPartIndex];
                    CellGrid grid2 = World.frameSets[this.info.secondPartIndex];
                    CellGrid grid3 = World.frameSets[this.info.thirdPartIndex];
                    // For direction constants[3], each part's x offset and cell originX are added
                    // to tileX; the else branch subtracts both and passes constants[5] and
                    // constants[23] as the last two arguments instead of constants[0] twice.
                    if (super.direction == constants[3]) {
                        // Actor.maxMoves[baseX][part] gives, at index constants[0], the cell to
                        // draw, at constants[3] the x offset and at constants[5] the y offset,
                        // which is subtracted from tileY before the cell's originY is added.
                        ImageFrameCache.drawFrameSimple(g, grid1.cells[Actor.maxMoves[super.baseX][constants[0]][constants[0]]].frame, (super.tileX + Actor.maxMoves[super.baseX][constants[0]][constants[3]]) + grid1.cells[Actor.maxMoves[super.baseX][constants[0]][constants[0]]].originX, (super.tileY - Actor.maxMoves[super.baseX][constants[0]][constants[5]]) + grid1.cells[Actor.maxMoves[super.baseX][constants[0]][constants[0]]].originY, constants[0], constants[0]);
                        ImageFrameCache.drawFrameSimple(g, grid2.cells[Actor.maxMoves[super.baseX][constants[3]][constants[0]]].frame, (super.tileX + Actor.maxMoves[super.baseX][constants[3]][constants[3]]) + grid2.cells[Actor.maxMoves[super.baseX][constants[3]][constants[0]]].originX, (super.tileY - Actor.maxMoves[super.baseX][constants[3]][constants[5]]) + grid2.cells[Actor.maxMoves[super.baseX][constants[3]][constants[0]]].originY, constants[0], constants[0]);
                        ImageFrameCache.drawFrameSimple(g, grid3.cells[Actor.maxMoves[super.baseX][constants[5]][constants[0]]].frame, (super.tileX + Actor.maxMoves[super.baseX][constants[5]][constants[3]]) + grid3.cells[Actor.maxMoves[super.baseX][constants[5]][constants[0]]].originX, (super.tileY - Actor.maxMoves[super.baseX][constants[5]][constants[5]]) + grid3.cells[Actor.maxMoves[super.baseX][constants[5]][constants[0]]].originY, constants[0], constants[0]);
                    } else {
                        ImageFrameCache.drawFrameSimple(g, grid1.cells[Actor.maxMoves[super.baseX][constants[0]][constants[0]]].frame, (super.tileX - Actor.maxMoves[super.baseX][constants[0]][constants[3]]) - grid1.cells[Actor.maxMoves[super.baseX][constants[0]][constants[0]]].originX, (super.tileY - Actor.maxMoves[super.baseX][constants[0]][constants[5]]) + grid1.cells[Actor.maxMoves[super.baseX][constants[0]][constants[0]]].originY, constants[5], constants[23]);
                        ImageFrameCache.drawFrameSimple(g, grid2.cells[Actor.maxMoves[super.baseX][constants[3]][constants[0]]].frame, (super.tileX - Actor.maxMoves[super.baseX][constants[3]][constants[3]]) - grid2.cells[Actor.maxMoves[super.baseX][constants[3]][constants[0]]].originX, (super.tileY - Actor.maxMoves[super.baseX][constants[3]][constants[5]]) + grid2.cells[Actor.maxMoves[super.baseX][constants[3]][constants[0]]].originY, constants[5], constants[23]);
                        ImageFrameCache.drawFrameSimple(g, grid3.cells[Actor.maxMoves[super.baseX][constants[5]][constants[0]]].frame, (super.tileX - Actor.maxMoves[super.baseX][constants[5]][constants[3]]) - grid3.cells[Actor.maxMoves[super.baseX][constants[5]][constants[0]]].originX, (super.tileY - Actor.maxMoves[super.baseX][constants[5]][constants[5]]) + grid3.cells[Actor.maxMoves[super.baseX][constants[5]][constants[0]]].originY, constants[5], constants[23]);
                    }
                    // The overlay only plays for team 0 with a picked layer and a non-negative
                    // index, so the constants[1] value set by resetAll must fail this test or
                    // point into the next layer.
                    if (super.actionIndex >= 0 && super.shadowLayer != null && super.team == 0) {
                        ImageFrameCache.drawFrameSimple(g, super.shadowLayer.entries[super.actionIndex].image, super.tileX + super.shadowLayer.entries[super.actionIndex].offsetX, super.tileY + super.shadowLayer.entries[super.actionIndex].offsetY, constants[0], constants[6]);
                        // Steps one entry each time MainCanvas.frameCounter is a multiple of
                        // constants[5], wrapping back to constants[0] past the last entry; all
                        // sprites share that counter, so they step on the same frames.
                        if (MainCanvas.frameCounter % constants[5] == 0) {
                            super.actionIndex += constants[3];
                            if (super.actionIndex >= super.shadowLayer.entries.length) {
                                super.actionIndex = constants[0];
                            }
                        }
                    }
                    // The selected sprite's label sits constants[2] higher than fontLarge's line
                    // height above the foot and gets a marker constants[5] above the foot; other
                    // sprites' labels sit constants[6] above the foot, less the line height.
                    if (Actor.getLocalPlayer().stats != null && Actor.getLocalPlayer().stats.equals(this)) {
                        BitmapFont.fontCaption.drawTextOutlined(g, this.info.text, super.tileX, (super.tileY - super.footOffset) - BitmapFont.fontLarge.getLineHeight() - constants[2], constants[5], BitmapFont.fontLabel);
                        ImageFrameCache.drawFrameSimple(g, constants[16], super.tileX, (super.tileY - super.footOffset) - constants[5], constants[0], constants[17]);
                    } else {
                        BitmapFont.fontCaption.drawTextOutlined(g, this.info.text, super.tileX, (super.tileY - super.footOffset) - constants[6] - BitmapFont.fontLarge.getLineHeight(), constants[5], BitmapFont.fontLabel);
                    }
                }
            }
        }
    }
    public static void resetAll() {
        if (opaqueValue != opaqueValue) {
        }
        // Each element of World.actorList is cast to AnimatedSprite, so any other actor type there
        // throws ClassCastException.
        for (int i = constants[0]; i < World.actorList.size(); i++) {
            AnimatedSprite actor = (AnimatedSprite) World.actorList.elementAt(i);
            actor.shadowLayer = null;
            actor.actionIndex = constants[1];
        }
    }
    // Packs every four chars of the decoded string into one int constant
    private static void unpackConstants() {
        if (opaqueValue != opaqueValue) {
        }
        String str = encodedConstants;
        // Characters past the last full group of four are dropped; an empty decoded string gives
        // an empty table.
        int count = str.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Big-endian packing: character codes 0, 1, 0, 2 give 65536 + 2 = 65538; a code above
            // 255 would overlap the next byte through the OR.
            constants[i] = (str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16) | (str.charAt((i * 4) + 2) << 8) | str.charAt((i * 4) + 3);
        }
    }
    // Decrypts the payload; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
        }
        // Input shorter than two bytes makes len negative and the array allocation throws.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {45, 119, -79, 31, 34, -42, -77, 80, 42, -3, 92, -61, 116, 26, 86, 113};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i * 13) & 255 and with the key byte at ((i * 7) + 3) & 15,
            // then has key[i & 15] subtracted, wrapping to 8 bits.
            out[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int sum = 0;
        for (int i2 = 0; i2 < len; i2++) {
            // Rolling hash kept to 16 bits: output bytes 1 then 2 give 1, then 1 * 31 + 2 = 33.
            sum = ((sum * 31) + (out[i2] & 255)) & 65535;
        }
        // The stored checksum is big-endian in the two trailing bytes.
        if ((((data[len] & 255) << 8) | (data[len + 1] & 255)) != sum) {
            return "";
        }
        try {
            // The catch covers an unsupported charset name; malformed UTF-8 is replaced rather
            // than thrown.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    private static void initEncodedConstants() {
        if (opaqueValue != opaqueValue) {
        }
        // Holds 102 payload bytes plus the two checksum bytes.
        byte[] encoded = new byte[104];
        encoded[0] = 124;
        encoded[1] = 82;
        encoded[2] = -74;
        encoded[3] = 126;
        encoded[4] = -81;
        encoded[5] = -106;
        encoded[6] = 17;
        encoded[7] = 106;
        encoded[8] = 12;
        encoded[9] = 113;
        encoded[10] = 105;
        encoded[11] = -60;
        encoded[12] = -94;
        encoded[13] = -85;
        encoded[14] = 56;
        encoded[15] = 18;
        encoded[16] = -84;
        encoded[17] = -126;
        encoded[18] = 70;
        encoded[19] = -81;
        encoded[20] = 98;
        encoded[21] = 1;
        encoded[22] = -126;
        encoded[23] = 76;
        encoded[24] = -111;
        encoded[26] = -28;
        encoded[27] = -47;
        encoded[28] = 82;
        encoded[29] = 123;
        encoded[30] = 8;
        encoded[31] = -66;
        encoded[32] = -36;
        encoded[33] = -14;
        encoded[34] = 22;
        encoded[35] = 100;
        encoded[36] = -78;
        encoded[37] = -15;
        encoded[38] = 114;
        encoded[39] = -105;
        encoded[40] = -95;
        encoded[41] = 80;
        encoded[42] = -108;
        encoded[43] = -66;
        encoded[44] = 2;
        encoded[45] = 75;
        encoded[46] = -40;
        encoded[47] = -74;
        encoded[48] = 12;
        encoded[49] = 34;
        encoded[50] = 38;
        encoded[51] = 48;
        encoded[52] = -62;
        encoded[53] = -95;
        encoded[54] = 34;
        encoded[55] = 121;
        encoded[56] = 113;
        encoded[57] = -96;
        encoded[58] = 68;
        encoded[59] = 58;
        encoded[60] = 50;
        encoded[61] = 27;
        encoded[62] = -88;
        encoded[63] = -22;
        encoded[64] = 60;
        encoded[65] = 18;
        encoded[66] = -10;
        encoded[67] = -53;
        encoded[68] = 18;
        encoded[69] = -111;
        encoded[70] = 17;
        encoded[71] = -74;
        encoded[72] = -27;
        encoded[73] = -16;
        encoded[74] = 116;
        encoded[75] = 67;
        encoded[76] = -63;
        encoded[77] = -21;
        encoded[78] = 120;
        encoded[79] = 47;
        encoded[80] = 72;
        encoded[81] = 66;
        encoded[82] = -122;
        encoded[83] = 110;
        encoded[84] = 3;
        encoded[85] = 65;
        encoded[86] = -62;
        encoded[88] = -60;
        encoded[89] = -64;
        encoded[90] = 36;
        encoded[91] = 19;
        encoded[92] = -81;
        encoded[93] = -69;
        encoded[94] = 72;
        encoded[95] = -1;
        encoded[96] = 95;
        encoded[97] = 58;
        encoded[98] = 86;
        encoded[99] = 94;
        encoded[100] = 114;
        encoded[101] = 25;
        encoded[102] = 90;
        encoded[103] = -63;
        encodedConstants = decodeString(encoded);
    }
    static {
        // Decoding must come first because unpackConstants reads encodedConstants; both run once
        // on class load, before any constructor or static method uses constants.
        initEncodedConstants();
        unpackConstants();
    }

    public int state;
}
