/*
 * Steers a cursor toward the unit it belongs to and draws it as a sprite that faces that unit's
 * target. When the class loads, a packed byte array is decoded into a checksummed string and then
 * into the int table constants, which sizes and fills the three lookup tables that draw uses. Each
 * update takes its target from game.animState or, failing that, game.followTarget, and eases x and
 * y toward it. Once the delay runs out or the cursor lands inside the target's box, update resets
 * both the cursor and the unit's targeting. draw aims the sprite from the current position toward
 * the last target.
 */
package game6;

public final class Cursor2 {
    /**
     * Ticks left before update forces a reset. It is read from constants when an instance is
     * built, which works because the static initializer has already filled that table. Only
     * positive values are decremented, so a negative delay never counts down.
     */
    public int delay = constants[0];
    public int x;
    public int y;
    /**
     * Last point aimed at by update; draw uses it for the facing angle, so the sprite's direction
     * only changes after an update.
     */
    private int targetX;
    private int targetY;

    /**
     * Index into map.table for each draw frame slot; filled once in the static block.
     */
    private static byte[] frameIndexes;
    /**
     * Angle limits that draw tests in pairs: entry i and entry i + constants[9] enclose the angle
     * range of slot i.
     */
    private static int[] angleBounds;
    /**
     * Frame number passed to SpriteSheet.drawFrame for each slot; its length, constants[10], is
     * also the cut-off above which draw falls back to slot constants[0].
     */
    private static int[] frames;
    /**
     * Per-axis fixed-point accumulator: update adds the scaled distance, moves by the shifted
     * value, then masks the accumulator with constants[8] so only the leftover part reaches the
     * next tick.
     */
    private int velX;
    private int velY;
    /**
     * Scaled distance of the latest step on each axis; it is only read right after being set.
     */
    private int dx;
    private int dy;



    /**
     * Source of sprite images; draw indexes map.table through frameIndexes.
     */
    private LookupTable map = null;
    /**
     * Unit the cursor serves: it supplies the target and receives the side effects of reset.
     */
    private Unit game;

    /**
     * Sets no position, so x and y start at Java's default of 0 until the first update.
     */
    public Cursor2(Unit game, LookupTable map)
    {
        this.game = game;
        this.map = map;
    }

    /**
     * This field initializer runs before the static block below because it comes first in the
     * text; placed after the block, it would wipe the decoded table.
     */
    private static int[] constants = null;
    private static int opaqueFlag;
    /**
     * Decoded text whose characters initConstants packs four to an int; it is empty when decoding
     * fails.
     */
    private static String constantsPacked;

    /**
     * Each of the first length - 2 bytes is unmixed with its position (i * 13) and one key byte by
     * XOR, then has a second key byte subtracted, all kept mod 256.
     */
    private static String decodeString(byte[] entry) {
        int len = entry.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((entry[i] & 0xFF)
                    ^ ((i * 13) & 0xFF)
                    ^ (key[(i * 7 + 3) & 15] & 0xFF))
                    - (key[i & 15] & 0xFF) & 0xFF);
        }
        // Rolling 16-bit hash over the decoded bytes (h = h * 31 + byte, masked to 0xFFFF) that
        // must match the two trailing bytes, otherwise an empty string is returned.
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // Big-endian: the second-to-last byte supplies bits 8 to 15 of the expected hash.
        int expected = ((entry[len] & 0xFF) << 8)
                | (entry[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each group of four chars becomes one int with the first char in the top byte, so chars 0, 0,
     * 1, 2 give 258. A trailing group shorter than four is dropped, and an empty string yields an
     * empty table.
     */
    private static void initConstants() {
        String str = constantsPacked;
        int n = str.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
            constants[i] = (str.charAt(i * 4) << 24)
                    | (str.charAt(i * 4 + 1) << 16)
                    | (str.charAt(i * 4 + 2) << 8)
                    | str.charAt(i * 4 + 3);
    }

    /**
     * Fills the 192-byte input and decodes it into constantsPacked; the last two bytes are the
     * checksum that decodeString compares against. Any slot not assigned keeps Java's default of
     * 0.
     */
    private static void initPackedStrings() {
        byte[] constantsPacked__ = new byte[192];
        constantsPacked__[0] = 92;
        constantsPacked__[1] = 44;
        constantsPacked__[2] = 89;
        constantsPacked__[3] = 29;
        constantsPacked__[4] = -16;
        constantsPacked__[5] = -89;
        constantsPacked__[6] = 13;
        constantsPacked__[7] = -11;
        constantsPacked__[8] = 61;
        constantsPacked__[9] = 81;
        constantsPacked__[10] = -60;
        constantsPacked__[11] = 112;
        constantsPacked__[12] = 66;
        constantsPacked__[13] = 23;
        constantsPacked__[14] = -83;
        constantsPacked__[15] = 112;
        constantsPacked__[16] = -116;
        constantsPacked__[17] = -4;
        constantsPacked__[18] = -87;
        constantsPacked__[19] = -81;
        constantsPacked__[20] = -64;
        constantsPacked__[21] = -9;
        constantsPacked__[22] = 93;
        constantsPacked__[23] = -121;
        constantsPacked__[24] = 109;
        constantsPacked__[25] = 97;
        constantsPacked__[26] = 20;
        constantsPacked__[27] = 105;
        constantsPacked__[28] = -15;
        constantsPacked__[29] = -122;
        constantsPacked__[30] = -48;
        constantsPacked__[31] = 100;
        constantsPacked__[32] = -71;
        constantsPacked__[33] = -51;
        constantsPacked__[34] = 62;
        constantsPacked__[35] = 56;
        constantsPacked__[36] = 16;
        constantsPacked__[37] = 7;
        constantsPacked__[38] = -83;
        constantsPacked__[39] = 66;
        constantsPacked__[40] = 93;
        constantsPacked__[41] = 49;
        constantsPacked__[42] = 100;
        constantsPacked__[43] = 29;
        constantsPacked__[44] = -30;
        constantsPacked__[45] = -9;
        constantsPacked__[46] = 77;
        constantsPacked__[47] = -61;
        constantsPacked__[48] = 44;
        constantsPacked__[49] = 92;
        constantsPacked__[50] = -55;
        constantsPacked__[51] = -54;
        constantsPacked__[52] = 96;
        constantsPacked__[53] = 87;
        constantsPacked__[54] = -3;
        constantsPacked__[55] = 123;
        constantsPacked__[56] = -115;
        constantsPacked__[57] = -63;
        constantsPacked__[58] = -76;
        constantsPacked__[59] = -53;
        constantsPacked__[60] = -46;
        constantsPacked__[61] = -89;
        constantsPacked__[62] = 61;
        constantsPacked__[63] = -117;
        constantsPacked__[64] = 28;
        constantsPacked__[65] = 108;
        constantsPacked__[66] = 25;
        constantsPacked__[67] = 42;
        constantsPacked__[68] = -80;
        constantsPacked__[69] = 103;
        constantsPacked__[70] = -51;
        constantsPacked__[71] = 47;
        constantsPacked__[72] = -3;
        constantsPacked__[73] = -111;
        constantsPacked__[74] = -124;
        constantsPacked__[75] = -57;
        constantsPacked__[76] = 2;
        constantsPacked__[77] = 87;
        constantsPacked__[78] = -19;
        constantsPacked__[79] = -89;
        constantsPacked__[80] = 76;
        constantsPacked__[81] = 60;
        constantsPacked__[82] = 105;
        constantsPacked__[83] = 126;
        constantsPacked__[84] = -128;
        constantsPacked__[85] = -73;
        constantsPacked__[86] = 29;
        constantsPacked__[87] = -45;
        constantsPacked__[88] = 45;
        constantsPacked__[89] = -95;
        constantsPacked__[90] = -44;
        constantsPacked__[91] = -99;
        constantsPacked__[92] = 114;
        constantsPacked__[93] = 7;
        constantsPacked__[94] = -35;
        constantsPacked__[95] = 113;
        constantsPacked__[96] = -68;
        constantsPacked__[97] = -52;
        constantsPacked__[98] = -71;
        constantsPacked__[99] = 64;
        constantsPacked__[100] = -48;
        constantsPacked__[101] = -57;
        constantsPacked__[102] = 109;
        constantsPacked__[103] = -123;
        constantsPacked__[104] = 29;
        constantsPacked__[105] = 113;
        constantsPacked__[106] = 36;
        constantsPacked__[107] = 105;
        constantsPacked__[108] = -94;
        constantsPacked__[109] = 55;
        constantsPacked__[110] = -115;
        constantsPacked__[111] = 13;
        constantsPacked__[112] = -20;
        constantsPacked__[113] = -100;
        constantsPacked__[114] = -119;
        constantsPacked__[115] = -108;
        constantsPacked__[116] = 32;
        constantsPacked__[117] = 23;
        constantsPacked__[118] = -67;
        constantsPacked__[119] = -119;
        constantsPacked__[120] = 77;
        constantsPacked__[121] = 1;
        constantsPacked__[122] = 116;
        constantsPacked__[123] = 41;
        constantsPacked__[124] = -110;
        constantsPacked__[125] = -25;
        constantsPacked__[126] = 125;
        constantsPacked__[127] = 63;
        constantsPacked__[128] = -36;
        constantsPacked__[129] = -84;
        constantsPacked__[130] = -39;
        constantsPacked__[131] = 40;
        constantsPacked__[132] = 112;
        constantsPacked__[133] = 39;
        constantsPacked__[134] = -115;
        constantsPacked__[135] = 8;
        constantsPacked__[136] = -67;
        constantsPacked__[137] = -47;
        constantsPacked__[138] = 68;
        constantsPacked__[139] = -77;
        constantsPacked__[140] = -62;
        constantsPacked__[141] = -105;
        constantsPacked__[142] = 45;
        constantsPacked__[143] = -79;
        constantsPacked__[144] = -98;
        constantsPacked__[145] = 124;
        constantsPacked__[146] = 41;
        constantsPacked__[147] = 77;
        constantsPacked__[148] = -126;
        constantsPacked__[149] = 42;
        constantsPacked__[150] = -35;
        constantsPacked__[151] = 1;
        constantsPacked__[152] = -19;
        constantsPacked__[153] = 46;
        constantsPacked__[154] = 23;
        constantsPacked__[155] = -20;
        constantsPacked__[156] = 50;
        constantsPacked__[157] = 71;
        constantsPacked__[158] = 80;
        constantsPacked__[159] = 58;
        constantsPacked__[160] = 124;
        constantsPacked__[161] = 12;
        constantsPacked__[162] = 121;
        constantsPacked__[163] = -80;
        constantsPacked__[164] = 120;
        constantsPacked__[165] = -121;
        constantsPacked__[166] = 45;
        constantsPacked__[167] = -47;
        constantsPacked__[169] = 114;
        constantsPacked__[170] = -28;
        constantsPacked__[171] = -100;
        constantsPacked__[172] = 99;
        constantsPacked__[173] = -108;
        constantsPacked__[174] = -51;
        constantsPacked__[175] = 83;
        constantsPacked__[176] = -85;
        constantsPacked__[177] = 9;
        constantsPacked__[178] = 73;
        constantsPacked__[179] = 45;
        constantsPacked__[180] = -31;
        constantsPacked__[181] = 41;
        constantsPacked__[182] = 125;
        constantsPacked__[183] = -31;
        constantsPacked__[184] = 14;
        constantsPacked__[185] = 56;
        constantsPacked__[186] = 52;
        constantsPacked__[187] = 76;
        constantsPacked__[188] = 83;
        constantsPacked__[189] = -79;
        constantsPacked__[190] = 66;
        constantsPacked__[191] = 51;
        // Must complete before initConstants, which reads this result.
        constantsPacked = decodeString(constantsPacked__);
    }

    static {
        // Order matters: strings first, then constants, then the three tables, whose sizes,
        // indexes and values all come from constants.
        initPackedStrings();
        initConstants();
        // frameIndexes gets constants[11] slots.
        byte[] tmp1 = new byte[constants[11]];
        tmp1[constants[0]] = (byte)constants[0];
        tmp1[constants[9]] = (byte)constants[9];
        tmp1[constants[5]] = (byte)constants[5];
        tmp1[constants[3]] = (byte)constants[9];
        tmp1[constants[1]] = (byte)constants[0];
        tmp1[constants[6]] = (byte)constants[9];
        tmp1[constants[12]] = (byte)constants[5];
        tmp1[constants[13]] = (byte)constants[9];
        tmp1[constants[14]] = (byte)constants[0];
        tmp1[constants[15]] = (byte)constants[9];
        tmp1[constants[16]] = (byte)constants[5];
        tmp1[constants[17]] = (byte)constants[9];
        tmp1[constants[18]] = (byte)constants[0];
        tmp1[constants[19]] = (byte)constants[9];
        tmp1[constants[20]] = (byte)constants[5];
        tmp1[constants[8]] = (byte)constants[9];
        tmp1[constants[10]] = (byte)constants[0];
        tmp1[constants[21]] = (byte)constants[9];
        tmp1[constants[22]] = (byte)constants[5];
        tmp1[constants[23]] = (byte)constants[9];
        tmp1[constants[24]] = (byte)constants[0];
        tmp1[constants[25]] = (byte)constants[9];
        tmp1[constants[26]] = (byte)constants[5];
        tmp1[constants[27]] = (byte)constants[9];
        tmp1[constants[28]] = (byte)constants[0];
        frameIndexes = tmp1;
        // angleBounds holds constants[22] entries; draw walks them in pairs.
        int[] tmp2 = new int[constants[22]];
        tmp2[constants[0]] = constants[0];
        tmp2[constants[9]] = constants[8];
        tmp2[constants[5]] = constants[29];
        tmp2[constants[3]] = constants[30];
        tmp2[constants[1]] = constants[31];
        tmp2[constants[6]] = constants[32];
        tmp2[constants[12]] = constants[33];
        tmp2[constants[13]] = constants[34];
        tmp2[constants[14]] = constants[35];
        tmp2[constants[15]] = constants[36];
        tmp2[constants[16]] = constants[37];
        tmp2[constants[17]] = constants[38];
        tmp2[constants[18]] = constants[39];
        tmp2[constants[19]] = constants[40];
        tmp2[constants[20]] = constants[41];
        tmp2[constants[8]] = constants[42];
        tmp2[constants[10]] = constants[43];
        tmp2[constants[21]] = constants[44];
        angleBounds = tmp2;
        // frames is sized constants[10], the same cut-off draw uses, so frames[i] is in range for
        // every slot i below it.
        int[] tmp3 = new int[constants[10]];
        tmp3[constants[0]] = constants[0];
        tmp3[constants[9]] = constants[0];
        tmp3[constants[5]] = constants[0];
        tmp3[constants[3]] = constants[13];
        tmp3[constants[1]] = constants[12];
        tmp3[constants[6]] = constants[12];
        tmp3[constants[12]] = constants[12];
        tmp3[constants[13]] = constants[5];
        tmp3[constants[14]] = constants[5];
        tmp3[constants[15]] = constants[3];
        tmp3[constants[16]] = constants[3];
        tmp3[constants[17]] = constants[1];
        tmp3[constants[18]] = constants[6];
        tmp3[constants[19]] = constants[6];
        tmp3[constants[20]] = constants[6];
        tmp3[constants[8]] = constants[9];
        frames = tmp3;
    }



    /**
     * Detaches the unit's AI controller and sets position, target, step and velocity to
     * constants[0]. It then has the unit recompute its targets, and player units also get
     * updateTarget. update calls it both when nothing is tracked and when tracking ends.
     */
    private void reset()
    {
        game.aiController = null;
        x = y = targetX
                = targetY
                = dx = dy
                = velX = velY
                = constants[0];
        game.updateTargets();

        if(game.isPlayer)
            game.updateTarget();
    }


    public final void update() {
        // With no source to follow, the cursor returns to its rest state at once and nothing
        // moves.
        if (game.animState == null && game.followTarget == null) {
            reset();
            return;
        }
        // animState wins when both are set. The target y is reduced by halfHeight / constants[1]
        // from the anim position, and followTarget uses baseX for the same offset.
        if (game.animState != null) {
            targetX = game.animState.animX;
            targetY = game.animState.animY
                    - (game.animState.halfHeight
                    / constants[1]);
        } else if (game.followTarget != null) {
            targetX = game.followTarget.posX;
            targetY = game.followTarget.posY
                    - (game.followTarget.baseX
                    / constants[1]);
        }
        // These are signed distances, and their sum picks the shift. A target up and to the left
        // gives a negative sum and so always takes the first branch.
        int distX = targetX - x;
        int distY = targetY - y;
        // nearer targets are approached with a smaller shift, i.e. faster
        int shift = constants[1];
        if (distX + distY < constants[2]) shift = constants[3];
        else if (distX + distY < constants[4]) shift = constants[5];
        // Inside the snap window (distance between 0 and constants[6], or between constants[7] and
        // 0, both exclusive) the axis jumps straight to the target instead of easing.
        if (x != targetX) {
            if (distX > 0 && distX < constants[6])
                x = targetX;
            else if (distX < 0 && distX > constants[7])
                x = targetX;
            else {
                // fixed-point easing; the remainder is carried to the next step
                dx = ((targetX - x) << constants[5]);
                // Example with made-up values: a scaled distance of 40 added to a leftover velX of
                // 4, with a shift of 3, advances x by 44 >> 3 = 5. The mask then trims velX before
                // the next tick.
                velX += dx;
                x += velX >> shift;
                velX &= constants[8];
            }
        }
        if (y != targetY) {
            if (distY > 0 && distY < constants[6])
                y = targetY;
            else if (distY < 0 && distY > constants[7])
                y = targetY;
            else {
                // Mirrors the x step, using velY and the same shift.
                dy = ((targetY - y) << constants[5]);
                velY += dy;
                y += velY >> shift;
                velY &= constants[8];
            }
        }
        // Box around the target: half the tracked object's width and height, each divided by
        // constants[1]. All four sides stay at constants[0] if neither source is set.
        int minX = constants[0];
        int minY = constants[0];
        int maxX = constants[0];
        int maxY = constants[0];
        if (game.animState != null) {
            minX = targetX
                    - (game.animState.halfWidth / constants[1]);
            maxX = targetX
                    + (game.animState.halfWidth / constants[1]);
            minY = targetY
                    - (game.animState.halfHeight
                    / constants[1]);
            maxY = targetY
                    + (game.animState.halfHeight
                    / constants[1]);
        } else if (game.followTarget != null) {
            // followTarget uses frameStart for the box width and baseX for its height.
            minX = targetX - (game.followTarget.frameStart
                    / constants[1]);
            maxX = targetX + (game.followTarget.frameStart
                    / constants[1]);
            minY = targetY - (game.followTarget.baseX / constants[1]);
            maxY = targetY + (game.followTarget.baseX / constants[1]);
        }
        // keep the cursor until the delay runs out or it reaches the target's bounds
        if (delay > 0) delay -= constants[9];
        // Tracking continues only while delay is nonzero and the cursor is outside the box. A
        // delay that reaches 0, or an arrival inside the box, ends in reset.
        if (delay != 0
                && (x < minX
                || x > maxX
                || y < minY
                || y > maxY)) return;
        reset();
    }

    /**
     * Chooses a frame slot from the angle between the cursor and its last target, then draws that
     * sprite frame at x, y.
     */
    public final void draw(ScaledGraphics g) {
        // choose the sprite frame from the direction towards the target
        int angle = MathUtil.atan2(targetX - x, -(targetY - y));
        int frameIdx = constants[0];
        for (int i = frameIdx;
             i < angleBounds.length - constants[9];
             i++) {
            // Both limits are inclusive, so an angle equal to a shared limit matches the lower
            // slot first. If no pair matches, frameIdx stays constants[0].
            if (angle >= angleBounds[i]
                    && angle <= angleBounds[i + constants[9]]) {
                // Slots at or past constants[10] fold back to constants[0], which keeps the frames
                // lookup inside its length.
                frameIdx = (i >= constants[10])
                        ? constants[0] : i;
                break;
            }
        }
        // Any exception while drawing is caught, so that tick simply shows no cursor.
        try {
            SpriteSheet.drawFrame(
                    g,
                    map.table[frameIndexes[frameIdx]],
                    x,
                    y,
                    frames[frameIdx],
                    constants[3]);
        } catch (Exception e) {}
    }
}
