/*
 * Draws a world unit whose look comes from a TileDef chosen by index into the shared tileTypes
 * table. updateState picks a cap animation from World.capAnims when none is set, judged by the
 * player unit's state code, controller progress and the current tile type. draw renders either one
 * fixed frame for three special type codes, or three layered tiles per frame, mirrored by facing,
 * then the cycling cap frame and a name label. resetAllStates clears every sprite's cap so the
 * next update picks again. All indices and offsets come from the numbers table, which the static
 * block builds by decoding and then unpacking.
 */
package game13;

/**
 * A sprite in the world that is drawn from the layers of its tile type.
 */
public final class Sprite3 extends Unit {

    private static String encodedString;
    private static int opaqueValue;
    private static int[] numbers;
    public TileDef tileType;
    /**
     * Shared lookup that must be filled before any constructor runs; a spriteType outside its
     * bounds throws ArrayIndexOutOfBoundsException.
     */
    public static TileDef[] tileTypes;

    static {
        // initEncoded must come first because unpackNumbers reads encodedString.
        initEncoded();
        unpackNumbers();
    }

    public Sprite3(int id, int action, int posX, int posY, int spriteType) {
        super();

        this.posX = posX;
        this.posY = posY;
        this.actionState = action;
        this.tileType = tileTypes[spriteType];
    }

    /**
     * Picks a cap animation when none is set.
     */
    @Override
    public final void updateState() {
        if (opaqueValue != opaqueValue) {
        }
        if (capAnim == null) {
            // Builds a small lookup from the player animator's tile index to a type code; slots
            // not set stay 0, and a tile index at or beyond its length would throw.
            byte[] test = new byte[numbers[2]];

            test[numbers[0]] = (byte) numbers[1];

            test[numbers[3]] = (byte) numbers[4];
            test[numbers[5]] = (byte) numbers[4];
            test[numbers[6]] = (byte) numbers[7];
            test[numbers[8]] = (byte) numbers[7];
            test[numbers[9]] = (byte) numbers[10];
            test[numbers[11]] = (byte) numbers[10];
            final byte[] t2 = test;

            // The player is within a state range and its current tile maps to this sprite's type
            // code.
            if (Unit.getInstance().stateCode >= numbers[4] && Unit.getInstance().stateCode <= numbers[7]
                    && Unit.getInstance().animator.tileIndex > 0 && t2[Unit.getInstance().animator.tileIndex] == tileType.typeCode) {
                // With a controller, a cap is chosen only on its last step; otherwise capAnim
                // stays null and the next update tries again.
                if (Unit.getInstance().controller != null) {
                    // player's controller is on its last step
                    if (Unit.getInstance().controller != null
                            && Unit.getInstance().controller.step + numbers[3] == Unit.getInstance().controller.frames.length) {
                        capAnim = World.capAnims[numbers[12]];
                        hatIndex = numbers[0];
                    }
                }
                else {
                    capAnim = World.capAnims[numbers[13]];
                    hatIndex = numbers[0];
                }
            } else {
                // Otherwise the caps are refreshed and the choice rests on World's current type.
                World.refreshCaps();
                byte currentType = World.getCurrentType();

                // Four cases: controller and matching type picks by last step; controller with
                // another type, or no controller with another type, leaves capAnim null; no
                // controller with matching type reaches the else branch.
                if (Unit.getInstance().controller != null
                        || currentType != tileType.typeCode) {
                    if (Unit.getInstance().controller != null
                            && currentType == tileType.typeCode) {
                        // player's controller is on its last step
                        if (Unit.getInstance().controller.step + numbers[3] == Unit.getInstance().controller.frames.length) {
                            capAnim = World.capAnims[numbers[12]];
                        } else {
                            capAnim = World.capAnims[numbers[13]];
                        }
                        hatIndex = numbers[0];
                    }
                } else {
                    capAnim = World.capAnims[numbers[13]];
                    hatIndex = numbers[0];
                }
            }
        }

        // The base update runs every time, whether or not a cap was chosen.
        super.updateState();
    }

    /**
     * Draws the sprite, its cap animation and its name.
     */
    @Override
    public final void draw(ScaledGraphics g) {
        if (opaqueValue != opaqueValue) {
        }
        if (!isOnScreen()) {
            return;
        }

        // An action state equal to this table entry hides the sprite entirely.
        if (this.actionState == numbers[14]) {
            return;
        }

        // Sprites on any layer but 0 use the plain Unit drawing.
        if (this.layer != 0) {
            super.draw(g);
            return;
        }


        if (tileType != null) {

            // Each of the three special type codes draws one fixed sheet frame and returns early,
            // with the owner marker drawn above it first when the player owns this sprite.
            if (tileType.typeCode == numbers[15]) {
                if (Unit.getInstance().owner != null && Unit.getInstance().owner.equals(this)) {
                    SpriteCache.drawFrame(g, numbers[16], posX, posY - baseY - numbers[3], numbers[0],
                            numbers[17]);
                }
                SpriteCache.drawFrame(g, numbers[18], posX, posY, numbers[0],
                        numbers[17]);

                // Only this first special type also prints TileMap.mask, placed a line height plus
                // two table offsets above posY.
                BitmapFont.fontLabelDark.drawText(g, String.valueOf(TileMap.mask), posX, posY - numbers[7] - numbers[5] - BitmapFont.fontMessage.getLineHeight(),
                        numbers[5]);
                return;
            }

            if (tileType.typeCode == numbers[19]) {
                if (Unit.getInstance().owner != null && Unit.getInstance().owner.equals(this)) {
                    SpriteCache.drawFrame(g, numbers[16], posX, posY - baseY - numbers[3], numbers[0],
                            numbers[17]);
                }
                SpriteCache.drawFrame(g, numbers[20], posX, posY, numbers[0],
                        numbers[17]);
                return;
            }

            if (tileType.typeCode == numbers[21]) {
                if (Unit.getInstance().owner != null && Unit.getInstance().owner.equals(this)) {
                    SpriteCache.drawFrame(g, numbers[16], posX, posY - baseY - numbers[3], numbers[0],
                            numbers[17]);
                }
                SpriteCache.drawFrame(g, numbers[22], posX, posY, numbers[0],
                        numbers[17]);
                return;
            }

            // Each of the three parts is drawn from its own World layer;
            // Unit.frameTable[frameIndex] holds one entry per part, where one element selects the
            // tile in that layer and two give x and y offsets.
            TileMap2 layer1 = World.layers[tileType.firstLayerIndex];
            TileMap2 layer2 = World.layers[tileType.secondLayerIndex];
            TileMap2 layer3 = World.layers[tileType.thirdLayerIndex];

            // One facing adds the frame and tile x offsets; the other subtracts both, mirroring
            // the part around posX, and passes different draw flags. The y math is the same in
            // both branches.
            if (facing == numbers[3]) {
                SpriteCache.drawFrame(g,
                        layer1.tiles[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].sheetIndex,
                        posX + Unit.frameTable[frameIndex][numbers[0]][numbers[3]] + layer1.tiles[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].offsetX,
                        posY - Unit.frameTable[frameIndex][numbers[0]][numbers[5]] + layer1.tiles[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].offsetY,
                        numbers[0], numbers[0]);

                SpriteCache.drawFrame(g,
                        layer2.tiles[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].sheetIndex,
                        posX + Unit.frameTable[frameIndex][numbers[3]][numbers[3]] + layer2.tiles[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].offsetX,
                        posY - Unit.frameTable[frameIndex][numbers[3]][numbers[5]] + layer2.tiles[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].offsetY,
                        numbers[0], numbers[0]);

                SpriteCache.drawFrame(g,
                        layer3.tiles[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].sheetIndex,
                        posX + Unit.frameTable[frameIndex][numbers[5]][numbers[3]] + layer3.tiles[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].offsetX,
                        posY - Unit.frameTable[frameIndex][numbers[5]][numbers[5]] + layer3.tiles[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].offsetY,
                        numbers[0], numbers[0]);
            } else {
                SpriteCache.drawFrame(g,
                        layer1.tiles[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].sheetIndex,
                        posX - Unit.frameTable[frameIndex][numbers[0]][numbers[3]] - layer1.tiles[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].offsetX,
                        posY - Unit.frameTable[frameIndex][numbers[0]][numbers[5]] + layer1.tiles[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].offsetY,
                        numbers[5], numbers[23]);

                SpriteCache.drawFrame(g,
                        layer2.tiles[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].sheetIndex,
                        posX - Unit.frameTable[frameIndex][numbers[3]][numbers[3]] - layer2.tiles[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].offsetX,
                        posY - Unit.frameTable[frameIndex][numbers[3]][numbers[5]] + layer2.tiles[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].offsetY,
                        numbers[5], numbers[23]);

                SpriteCache.drawFrame(g,
                        layer3.tiles[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].sheetIndex,
                        posX - Unit.frameTable[frameIndex][numbers[5]][numbers[3]] - layer3.tiles[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].offsetX,
                        posY - Unit.frameTable[frameIndex][numbers[5]][numbers[5]] + layer3.tiles[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].offsetY,
                        numbers[5], numbers[23]);
            }

            // draw cap on
            if (hatIndex >= 0 && capAnim != null && layer == 0) {
                SpriteCache.drawFrame(g,
                        capAnim.frames[hatIndex].sheetIndex,
                        posX + capAnim.frames[hatIndex].offsetX,
                        posY + capAnim.frames[hatIndex].offsetY,
                        numbers[0], numbers[6]);
                // advance hat anim
                if (MainCanvas.frameCounter % numbers[5] == 0) {
                    hatIndex += numbers[3];
                    if (hatIndex >= capAnim.frames.length) {
                        hatIndex = numbers[0];
                    }
                }
            }

            // name above the sprite, with a marker when the player owns it
            if (Unit.getInstance().owner != null && Unit.getInstance().owner.equals(this)) {
                BitmapFont.fontItalic.drawTextOutlined(g,
                        tileType.imageName,
                        posX,
                        posY - baseY - BitmapFont.fontMessage.getLineHeight() - numbers[2],
                        numbers[5], BitmapFont.fontMono);

                SpriteCache.drawFrame(g, numbers[16], posX, posY - baseY - numbers[5], numbers[0], numbers[17]);
            } else {
                BitmapFont.fontItalic.drawTextOutlined(g,
                        tileType.imageName,
                        posX,
                        posY - baseY - numbers[6] - BitmapFont.fontMessage.getLineHeight(),
                        numbers[5], BitmapFont.fontMono);
            }


        }
    }


    public static void resetAllStates() {
        if (opaqueValue != opaqueValue) {
        }
        for (int i = numbers[0]; i < World.sprites.size(); i++) {
            // Each element is cast to Sprite3, so any other type in World.sprites throws
            // ClassCastException.
            Unit sprite3 = (Sprite3) World.sprites.elementAt(i);
            // A null capAnim makes the next updateState choose a cap again.
            sprite3.capAnim = null;
            sprite3.hatIndex = numbers[1];
        }
    }

    // unpacks four chars per int into the constant table
    private static void unpackNumbers() {
        if (opaqueValue != opaqueValue) {
        }
        String s = encodedString;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            // Each group of four chars becomes one int, first char in the top byte; leftover chars
            // after the last full group are dropped.
            numbers[idx] = (s.charAt(idx * 4) << 24)
                         | (s.charAt(idx * 4 + 1) << 16)
                         | (s.charAt(idx * 4 + 2) << 8)
                         | s.charAt(idx * 4 + 3);
        }
    }

    // decodes the data; the last two bytes hold a checksum of the result
    private static String decodeString(byte[] encoded) {
        if (opaqueValue != opaqueValue) {
        }
        // The last two bytes are the big-endian checksum, so only the bytes before them are
        // decoded.
        int length = encoded.length - 2;
        byte[] output = new byte[length];
        // placeholder: fill in the 16-byte decoding key
        byte[] keys = new byte[16];
        byte[] table = keys;
        // Per byte: XOR with pos*13 masked to 8 bits, XOR with table[(pos*7+3) & 15], subtract
        // table[pos & 15], then mask; at pos 2 the XOR uses entry 1 and the subtraction entry 2,
        // and at pos 20 the first XOR uses 260 & 0xFF = 4. Both table indices are masked to 0..15,
        // so a 16-entry table covers every position.
        for (int pos = 0; pos < length; pos++) {
            int b = encoded[pos] & 0xFF;
            b ^= (pos * 13) & 0xFF;
            b ^= table[((pos * 7) + 3) & 0x0F] & 0xFF;
            b -= table[pos & 0x0F] & 0xFF;
            output[pos] = (byte) (b & 0xFF);
        }
        int checksum = 0;
        for (int idx = 0; idx < length; idx++) {
            // Rolling hash kept to 16 bits, compared below with the trailing two bytes; decoded
            // bytes {1, 2} give 33.
            checksum = (checksum * 31 + (output[idx] & 0xFF)) & 0xFFFF;
        }
        int expectedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        // A mismatch or a UTF-8 failure yields an empty string and so a zero-length table.
        if (checksum != expectedChecksum) return "";
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initEncoded() {
        if (opaqueValue != opaqueValue) {
        }
        // Slots 25 and 87 are never assigned and stay 0. That leaves 102 payload bytes plus 2
        // checksum bytes, at most 25 table entries, and draw reads up to index 23, so the decoded
        // result must give at least 24.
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
        encodedString = decodeString(data);
    }
}
