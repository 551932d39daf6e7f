/*
 * Eases a tracked point toward a Creature's appearance or followUnit and draws a sprite chosen by
 * the direction from that point to the target. Static setup decodes an int table from packed bytes
 * and builds three lookup tables from it: frameBytes picks an entry in frames.values per direction
 * sector, angleBounds holds the sector edges, and frameIndexes gives the per-sector value passed
 * to drawSpriteSimple. update moves x and y with fixed-point velocity, counts delay down, and
 * calls reset once there is no target, the delay has run out or the point lies within the target's
 * box. reset zeroes all motion state and asks the Creature to pick new targets. draw reads the
 * same x, y and target fields that update maintains.
 */
package game3;

public final class SpriteTracker {
    /**
     * Counted down by constants[9] per tracking update while positive; tracking ends when it is
     * zero. A negative value is never decremented, so then only entering the target box ends
     * tracking.
     */
    public int delay;

    private Creature game;
    /**
     * Lookup of drawable frames, indexed through frameBytes in draw.
     */
    private IndexTable frames;

    /**
     * Recomputed on each update from whichever target the Creature currently has.
     */
    private int targetX, targetY;
    public int x, y;
    /**
     * Fixed-point accumulators: only velocity >> velocityShift moves the position, and the mask in
     * update trims what is kept between ticks.
     */
    private int velocityX, velocityY;
    private int accelX, accelY;

    private static String constantsText;
    private static int[] constants;
    private static byte[] frameBytes;
    private static int[] angleBounds;
    private static int[] frameIndexes;

    static {
        // Order matters: the text must be decoded before initConstants reads it, and every table
        // below takes its size and entries from constants.
        initEncodedText();
        initConstants();
        // Sized constants[11]; each entry selects a slot of frames.values for one direction
        // sector.
        frameBytes = new byte[constants[11]];
        frameBytes[constants[0]] = (byte) constants[0];
        frameBytes[constants[9]] = (byte) constants[9];
        frameBytes[constants[5]] = (byte) constants[5];
        frameBytes[constants[3]] = (byte) constants[9];
        frameBytes[constants[1]] = (byte) constants[0];
        frameBytes[constants[6]] = (byte) constants[9];
        frameBytes[constants[12]] = (byte) constants[5];
        frameBytes[constants[13]] = (byte) constants[9];
        frameBytes[constants[14]] = (byte) constants[0];
        frameBytes[constants[15]] = (byte) constants[9];
        frameBytes[constants[16]] = (byte) constants[5];
        frameBytes[constants[17]] = (byte) constants[9];
        frameBytes[constants[18]] = (byte) constants[0];
        frameBytes[constants[19]] = (byte) constants[9];
        frameBytes[constants[20]] = (byte) constants[5];
        frameBytes[constants[8]] = (byte) constants[9];
        frameBytes[constants[10]] = (byte) constants[0];
        frameBytes[constants[21]] = (byte) constants[9];
        frameBytes[constants[22]] = (byte) constants[5];
        frameBytes[constants[23]] = (byte) constants[9];
        frameBytes[constants[24]] = (byte) constants[0];
        frameBytes[constants[25]] = (byte) constants[9];
        frameBytes[constants[26]] = (byte) constants[5];
        frameBytes[constants[27]] = (byte) constants[9];
        frameBytes[constants[28]] = (byte) constants[0];
        // Sized constants[22]; in draw each adjacent pair of entries bounds one sector.
        angleBounds = new int[constants[22]];
        angleBounds[constants[0]] = constants[0];
        angleBounds[constants[9]] = constants[8];
        angleBounds[constants[5]] = constants[29];
        angleBounds[constants[3]] = constants[30];
        angleBounds[constants[1]] = constants[31];
        angleBounds[constants[6]] = constants[32];
        angleBounds[constants[12]] = constants[33];
        angleBounds[constants[13]] = constants[34];
        angleBounds[constants[14]] = constants[35];
        angleBounds[constants[15]] = constants[36];
        angleBounds[constants[16]] = constants[37];
        angleBounds[constants[17]] = constants[38];
        angleBounds[constants[18]] = constants[39];
        angleBounds[constants[19]] = constants[40];
        angleBounds[constants[20]] = constants[41];
        angleBounds[constants[8]] = constants[42];
        angleBounds[constants[10]] = constants[43];
        angleBounds[constants[21]] = constants[44];
        // Sized constants[10]; the entry for a sector is passed to drawSpriteSimple alongside the
        // chosen frame.
        frameIndexes = new int[constants[10]];
        frameIndexes[constants[0]] = constants[0];
        frameIndexes[constants[9]] = constants[0];
        frameIndexes[constants[5]] = constants[0];
        frameIndexes[constants[3]] = constants[13];
        frameIndexes[constants[1]] = constants[12];
        frameIndexes[constants[6]] = constants[12];
        frameIndexes[constants[12]] = constants[12];
        frameIndexes[constants[13]] = constants[5];
        frameIndexes[constants[14]] = constants[5];
        frameIndexes[constants[15]] = constants[3];
        frameIndexes[constants[16]] = constants[3];
        frameIndexes[constants[17]] = constants[1];
        frameIndexes[constants[18]] = constants[6];
        frameIndexes[constants[19]] = constants[6];
        frameIndexes[constants[20]] = constants[6];
        frameIndexes[constants[8]] = constants[9];
    }

    private static int guard;

    public SpriteTracker(Creature game, IndexTable frames) {
        // Starts at constants[0]; callers set delay directly before tracking begins.
        delay = constants[0];
        this.frames = null;
        this.game = game;
        this.frames = frames;
    }

    // Decodes a packed string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] packed) {
        if (guard != guard) {
            guard = 0;
        }
        // Same scheme as the other packed-string decoder: two trailing checksum bytes, and any
        // mismatch or encoding failure gives an empty string.
        int length = packed.length - 2;
        byte[] raw = new byte[length];
        byte[] key = new byte[0];

        for (int k = 0; k < length; k++) {
            int step = (k * 13) & 0xFF;
            int keyByte = key[(k * 7 + 3) & 0x0F] & 0xFF;
            int decoded = ((packed[k] & 0xFF) ^ step) & 0xFF;
            decoded = (decoded ^ keyByte) & 0xFF;
            decoded = (decoded - (key[k & 0x0F] & 0xFF)) & 0xFF;
            raw[k] = (byte) decoded;
        }

        int check = 0;
        for (int k = 0; k < length; k++) {
            check = ((check * 31) + (raw[k] & 0xFF)) & 0xFFFF;
        }

        int expected = (((packed[length] & 0xFF) << 8) | (packed[length + 1] & 0xFF));
        if (check != expected) {
            return "";
        }

        try {
            return new String(raw, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Every four chars of the decoded text form one int constant.
    private static void initConstants() {
        if (guard != guard) {
            guard = 0;
        }
        String text = constantsText;
        int count = text.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (text.charAt(i * 4) << 24)
                    | (text.charAt(i * 4 + 1) << 16)
                    | (text.charAt(i * 4 + 2) << 8)
                    | text.charAt(i * 4 + 3);
        }
    }

    /**
     * Clears the Creature's dialog target and zeroes position, velocity, acceleration and target
     * before the Creature recomputes its targets; checkStateSwap is called only in autoMove mode.
     */
    private void reset() {
        if (guard != guard) {
            guard = 0;
        }
        game.dialogTarget = null;
        int base = constants[0];
        x = velocityX = velocityY = accelX = accelY = y = targetY = targetX = base;
        game.updateTargets();
        if (game.autoMove) {
            game.checkStateSwap();
        }
    }

    private static void initEncodedText() {
        if (guard != guard) {
            guard = 0;
        }
        // 190 payload bytes followed by a two-byte checksum, all handed to decodeString.
        byte[] packed = new byte[192];
        packed[0] = 0x5c; packed[1] = 0x2c; packed[2] = 0x59; packed[3] = 0x1d;
        packed[4] = (byte) 0xf0; packed[5] = (byte) 0xa7; packed[6] = 0x0d; packed[7] = (byte) 0xf5;
        packed[8] = 0x3d; packed[9] = 0x51; packed[10] = (byte) 0xc4; packed[11] = 0x70;
        packed[12] = 0x42; packed[13] = 0x17; packed[14] = (byte) 0xad; packed[15] = 0x70;
        packed[16] = (byte) 0x8c; packed[17] = (byte) 0xfc; packed[18] = (byte) 0xa9; packed[19] = (byte) 0xaf;
        packed[20] = (byte) 0xc0; packed[21] = (byte) 0xf7; packed[22] = 0x5d; packed[23] = (byte) 0x87;
        packed[24] = 0x6d; packed[25] = 0x61; packed[26] = 0x14; packed[27] = 0x69;
        packed[28] = (byte) 0xf1; packed[29] = (byte) 0x86; packed[30] = (byte) 0xd0; packed[31] = 0x64;
        packed[32] = (byte) 0xb9; packed[33] = (byte) 0xcd; packed[34] = 0x3e; packed[35] = 0x38;
        packed[36] = 0x10; packed[37] = 0x07; packed[38] = (byte) 0xad; packed[39] = 0x42;
        packed[40] = 0x5d; packed[41] = 0x31; packed[42] = 0x64; packed[43] = 0x1d;
        packed[44] = (byte) 0xe2; packed[45] = (byte) 0xf7; packed[46] = 0x4d; packed[47] = (byte) 0xc3;
        packed[48] = 0x2c; packed[49] = 0x5c; packed[50] = (byte) 0xc9; packed[51] = (byte) 0xca;
        packed[52] = 0x60; packed[53] = 0x57; packed[54] = (byte) 0xfd; packed[55] = 0x7b;
        packed[56] = (byte) 0x8d; packed[57] = (byte) 0xc1; packed[58] = (byte) 0xb4; packed[59] = (byte) 0xcb;
        packed[60] = (byte) 0xd2; packed[61] = (byte) 0xa7; packed[62] = 0x3d; packed[63] = (byte) 0x8b;
        packed[64] = 0x1c; packed[65] = 0x6c; packed[66] = 0x19; packed[67] = 0x2a;
        packed[68] = (byte) 0xb0; packed[69] = 0x67; packed[70] = (byte) 0xcd; packed[71] = 0x2f;
        packed[72] = (byte) 0xfd; packed[73] = (byte) 0x91; packed[74] = (byte) 0x84; packed[75] = (byte) 0xc7;
        packed[76] = 0x02; packed[77] = 0x57; packed[78] = (byte) 0xed; packed[79] = (byte) 0xa7;
        packed[80] = 0x4c; packed[81] = 0x3c; packed[82] = 0x69; packed[83] = 0x7e;
        packed[84] = (byte) 0x80; packed[85] = (byte) 0xb7; packed[86] = 0x1d; packed[87] = (byte) 0xd3;
        packed[88] = 0x2d; packed[89] = (byte) 0xa1; packed[90] = (byte) 0xd4; packed[91] = (byte) 0x9d;
        packed[92] = 0x72; packed[93] = 0x07; packed[94] = (byte) 0xdd; packed[95] = 0x71;
        packed[96] = (byte) 0xbc; packed[97] = (byte) 0xcc; packed[98] = (byte) 0xb9; packed[99] = 0x40;
        packed[100] = (byte) 0xd0; packed[101] = (byte) 0xc7; packed[102] = 0x6d; packed[103] = (byte) 0x85;
        packed[104] = 0x1d; packed[105] = 0x71; packed[106] = 0x24; packed[107] = 0x69;
        packed[108] = (byte) 0xa2; packed[109] = 0x37; packed[110] = (byte) 0x8d; packed[111] = 0x0d;
        packed[112] = (byte) 0xec; packed[113] = (byte) 0x9c; packed[114] = (byte) 0x89; packed[115] = (byte) 0x94;
        packed[116] = 0x20; packed[117] = 0x17; packed[118] = (byte) 0xbd; packed[119] = (byte) 0x89;
        packed[120] = 0x4d; packed[121] = 0x01; packed[122] = 0x74; packed[123] = 0x29;
        packed[124] = (byte) 0x92; packed[125] = (byte) 0xe7; packed[126] = 0x7d; packed[127] = 0x3f;
        packed[128] = (byte) 0xdc; packed[129] = (byte) 0xac; packed[130] = (byte) 0xd9; packed[131] = 0x28;
        packed[132] = 0x70; packed[133] = 0x27; packed[134] = (byte) 0x8d; packed[135] = 0x08;
        packed[136] = (byte) 0xbd; packed[137] = (byte) 0xd1; packed[138] = 0x44; packed[139] = (byte) 0xb3;
        packed[140] = (byte) 0xc2; packed[141] = (byte) 0x97; packed[142] = 0x2d; packed[143] = (byte) 0xb1;
        packed[144] = (byte) 0x9e; packed[145] = 0x7c; packed[146] = 0x29; packed[147] = 0x4d;
        packed[148] = (byte) 0x82; packed[149] = 0x2a; packed[150] = (byte) 0xdd; packed[151] = 0x01;
        packed[152] = (byte) 0xed; packed[153] = 0x2e; packed[154] = 0x17; packed[155] = (byte) 0xec;
        packed[156] = 0x32; packed[157] = 0x47; packed[158] = 0x50; packed[159] = 0x3a;
        packed[160] = 0x7c; packed[161] = 0x0c; packed[162] = 0x79; packed[163] = (byte) 0xb0;
        packed[164] = 0x78; packed[165] = (byte) 0x87; packed[166] = 0x2d; packed[167] = (byte) 0xd1;
        packed[169] = 0x72; packed[170] = (byte) 0xe4; packed[171] = (byte) 0x9c; packed[172] = 0x63;
        packed[173] = (byte) 0x94; packed[174] = (byte) 0xcd; packed[175] = 0x53; packed[176] = (byte) 0xab;
        packed[177] = 0x09; packed[178] = 0x49; packed[179] = 0x2d; packed[180] = (byte) 0xe1;
        packed[181] = 0x29; packed[182] = 0x7d; packed[183] = (byte) 0xe1; packed[184] = 0x0e;
        packed[185] = 0x38; packed[186] = 0x34; packed[187] = 0x4c; packed[188] = 0x53;
        packed[189] = (byte) 0xb1; packed[190] = 0x42; packed[191] = 0x33;
        constantsText = decodeString(packed);
    }

    public final void update() {
        if (guard != guard) {
            guard = 0;
        }
        // With neither an appearance nor a followUnit there is nothing to track, so control falls
        // straight to reset.
        if (game.appearance != null || game.followUnit != null) {
            if (game.appearance != null) {
                targetX = game.appearance.posX;
                // Aims above the anchor by height / constants[1]; the followUnit branch uses
                // attackRange for the same offset.
                targetY = game.appearance.posY - game.appearance.height / constants[1];
            } else if (game.followUnit != null) {
                targetX = game.followUnit.posX;
                targetY = game.followUnit.posY - game.followUnit.attackRange / constants[1];
            }

            int distX = targetX - x;
            int distY = targetY - y;
            int velocityShift = constants[1];

            // The shift is chosen from the signed sum distX + distY, so a large negative distance
            // also counts as small: below constants[2] uses constants[3], below constants[4] uses
            // constants[5], otherwise constants[1].
            if (distX + distY < constants[2]) {
                velocityShift = constants[3];
            } else if (distX + distY < constants[4]) {
                velocityShift = constants[5];
            }

            if (x != targetX) {
                // Within the open range (constants[7], constants[6]) the point snaps straight to
                // the target instead of easing, so it cannot hover one step away.
                if (distX > 0 && distX < constants[6]) {
                    x = targetX;
                } else if (distX < 0 && distX > constants[7]) {
                    x = targetX;
                } else {
                    // Acceleration is the distance shifted left by constants[5] and added into
                    // velocity; with a shift of 2, distX 10 and velocityShift 3, velocityX becomes
                    // 40 and x moves by 5.
                    accelX = (targetX - x) << constants[5];
                    velocityX += accelX;
                    x += velocityX >> velocityShift;
                    // Masking by constants[8] keeps only part of the accumulated velocity for the
                    // next tick.
                    velocityX &= constants[8];
                }
            }

            if (y != targetY) {
                if (distY > 0 && distY < constants[6]) {
                    y = targetY;
                } else if (distY < 0 && distY > constants[7]) {
                    y = targetY;
                } else {
                    // Same easing as x, applied independently on the y axis.
                    accelY = (targetY - y) << constants[5];
                    velocityY += accelY;
                    y += velocityY >> velocityShift;
                    velocityY &= constants[8];
                }
            }

            // Box around the target: half width and height for an appearance, half animCount and
            // attackRange for a followUnit.
            int leftBound = constants[0];
            int rightBound = constants[0];
            int topBound = constants[0];
            int bottomBound = constants[0];

            if (game.appearance != null) {
                leftBound = targetX - game.appearance.width / constants[1];
                rightBound = targetX + game.appearance.width / constants[1];
                topBound = targetY - game.appearance.height / constants[1];
                bottomBound = targetY + game.appearance.height / constants[1];
            } else if (game.followUnit != null) {
                leftBound = targetX - game.followUnit.animCount / constants[1];
                rightBound = targetX + game.followUnit.animCount / constants[1];
                topBound = targetY - game.followUnit.attackRange / constants[1];
                bottomBound = targetY + game.followUnit.attackRange / constants[1];
            }

            if (delay > 0) {
                delay -= constants[9];
            }

            // Keep tracking while the timer runs and the position is still outside the target's box.
            if (delay != 0 && (x < leftBound || x > rightBound || y < topBound || y > bottomBound)) {
                return;
            }
        }
        // Reached with no target, with delay at zero, or with the point inside the target's box.
        reset();
    }

    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
            guard = 0;
        }
        // dy is negated because screen y grows downward, so the angle is taken against an upward
        // axis.
        int angle = MathUtil.atan2(targetX - x, -(targetY - y));
        int spriteIndex = constants[0];

        // Sector i matches when the angle lies in [angleBounds[i], angleBounds[i+1]] inclusive, so
        // a shared edge goes to the lower index; sectors at or past constants[10], and angles
        // matching no pair, fall back to constants[0].
        for (int i = constants[0]; i < angleBounds.length - constants[9]; i++) {
            if (angle >= angleBounds[i] && angle <= angleBounds[i + constants[9]]) {
                spriteIndex = (i < constants[10]) ? i : constants[0];
                break;
            }
        }

        int frameIdx = spriteIndex;
        // Any exception while drawing is swallowed, so a bad frame index or missing frame skips
        // this draw instead of ending the frame.
        try {
            ImageCache2.drawSpriteSimple(
                    g,
                    frames.values[frameBytes[frameIdx]],
                    x, y,
                    frameIndexes[frameIdx],
                    constants[3]
            );
        } catch (Exception ex2) {
        }
    }
}
