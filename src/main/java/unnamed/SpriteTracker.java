/*
 * Eases a marker point toward a mob's current target and draws an arrow aimed from that point at
 * the target. Each update reads the mob's actionTarget, else its followTarget, moves curX and curY
 * a fixed-point fraction of the remaining gap, and calls reset once the point is inside the
 * target's box, the cooldown reaches zero or no target remains. draw reads the same position and
 * target fields, so it shows the state the last update left. The static initializer must decode
 * constantsData and unpack numericConstants before building the three lookup tables, since their
 * sizes, indexes and values all come from that array.
 */
package unnamed;

public final class SpriteTracker {
    private static int guardFlag;
    /**
     * Maps an arrow sector to the index into spriteSheet.values that draw uses.
     */
    private static byte[] indexTable;
    /**
     * Maps an arrow sector to the frame number passed to SpriteCache2.drawFrame.
     */
    private static int[] frameTable;
    /**
     * Read in pairs by draw: entries idx and idx + numericConstants[9] bound the angle range of
     * sector idx.
     */
    private static int[] angleBounds;
    /**
     * Aim point recomputed from the mob on every update; draw points the arrow at it.
     */
    private int targetX;
    private int targetY;
    /**
     * Lowered by numericConstants[9] on each update while positive, and reaching exactly 0
     * triggers reset; reset itself leaves this field unchanged.
     */
    public int cooldown = numericConstants[0];
    public int curX;
    public int curY;
    /**
     * Scaled gap from the latest smoothing step; it is only written here and cleared by reset.
     */
    private int stepX;
    private int stepY;
    /**
     * Fixed-point accumulator: its whole part moves curX, and the bits kept by the mask
     * numericConstants[8] carry over to the next tick.
     */
    private int velocityX;
    private int velocityY;
    private ConstantTable spriteSheet = null;
    private Mob world;
    private static int[] numericConstants;
    private static String constantsData;

    /**
     * Same scheme as in GameView: bytes are unmixed using their index and key positions 0 to 15,
     * then checked against a big-endian 16-bit trailer; a mismatch or an encoding failure returns
     * an empty string.
     */
    private static String decodeString(byte[] data) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int idx = 0; idx < len; ++idx) {
            out[idx] = (byte) (((data[idx] & 0xFF) ^ (idx * 13 & 0xFF)
                    ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF))
                    - (key[idx & 0x0F] & 0xFF) & 0xFF);
        }
        // Hash h = (h * 31 + b) & 0xFFFF; output bytes 3, 4 give 3, then 97.
        int checksum = 0;
        for (int k = 0; k < len; ++k)
            checksum = checksum * 31 + (out[k] & 0xFF) & 0xFFFF;
        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
            return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumericConstants() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        String text = constantsData;
        // Four characters per int, first one highest: characters 0, 1, 0, 0 give 65536; a partial
        // final group is dropped.
        int count = text.length() / 4;
        numericConstants = new int[count];
        for (int idx = 0; idx < count; ++idx) {
            numericConstants[idx] = (text.charAt(idx * 4) << 24)
                    | (text.charAt(idx * 4 + 1) << 16)
                    | (text.charAt(idx * 4 + 2) << 8)
                    | text.charAt(idx * 4 + 3);
        }
    }

    /**
     * Stores both references as given; update dereferences world at once, while draw reads
     * spriteSheet inside a try, so a null sheet only stops the arrow from drawing.
     */
    public SpriteTracker(Mob world, ConstantTable spriteSheet) {
        this.world = world;
        this.spriteSheet = spriteSheet;
    }

    /**
     * Drops the mob's hint icon, sets every target, position, step and velocity field to
     * numericConstants[0], asks the mob to dispatch its command, and refreshes the mob's view only
     * when it is animated.
     */
    private void reset() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        this.world.hintIcon = null;
        int zero = numericConstants[0];
        this.stepX = zero;
        this.stepY = zero;
        this.velocityX = zero;
        this.velocityY = zero;
        this.targetX = zero;
        this.targetY = zero;
        this.curX = zero;
        this.curY = zero;
        this.world.dispatchCommand();
        if (this.world.animated) this.world.updateView();
    }


    private static void initConstantsData() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // The 192 bytes are 190 payload bytes followed by the two check bytes that decodeString
        // compares with its hash; changing a payload byte without recomputing the trailer makes
        // the decoded constantsData empty.
        byte[] encoded = new byte[192];
        encoded[0] = 92;
        encoded[1] = 44;
        encoded[2] = 89;
        encoded[3] = 29;
        encoded[4] = (byte) 240;
        encoded[5] = (byte) 167;
        encoded[6] = 13;
        encoded[7] = (byte) 245;
        encoded[8] = 61;
        encoded[9] = 81;
        encoded[10] = (byte) 196;
        encoded[11] = 112;
        encoded[12] = 66;
        encoded[13] = 23;
        encoded[14] = (byte) 173;
        encoded[15] = 112;
        encoded[16] = (byte) 140;
        encoded[17] = (byte) 252;
        encoded[18] = (byte) 169;
        encoded[19] = (byte) 175;
        encoded[20] = (byte) 192;
        encoded[21] = (byte) 247;
        encoded[22] = 93;
        encoded[23] = (byte) 135;
        encoded[24] = 109;
        encoded[25] = 97;
        encoded[26] = 20;
        encoded[27] = 105;
        encoded[28] = (byte) 241;
        encoded[29] = (byte) 134;
        encoded[30] = (byte) 208;
        encoded[31] = 100;
        encoded[32] = (byte) 185;
        encoded[33] = (byte) 205;
        encoded[34] = 62;
        encoded[35] = 56;
        encoded[36] = 16;
        encoded[37] = 7;
        encoded[38] = (byte) 173;
        encoded[39] = 66;
        encoded[40] = 93;
        encoded[41] = 49;
        encoded[42] = 100;
        encoded[43] = 29;
        encoded[44] = (byte) 226;
        encoded[45] = (byte) 247;
        encoded[46] = 77;
        encoded[47] = (byte) 195;
        encoded[48] = 44;
        encoded[49] = 92;
        encoded[50] = (byte) 201;
        encoded[51] = (byte) 202;
        encoded[52] = 96;
        encoded[53] = 87;
        encoded[54] = (byte) 253;
        encoded[55] = 123;
        encoded[56] = (byte) 141;
        encoded[57] = (byte) 193;
        encoded[58] = (byte) 180;
        encoded[59] = (byte) 203;
        encoded[60] = (byte) 210;
        encoded[61] = (byte) 167;
        encoded[62] = 61;
        encoded[63] = (byte) 139;
        encoded[64] = 28;
        encoded[65] = 108;
        encoded[66] = 25;
        encoded[67] = 42;
        encoded[68] = (byte) 176;
        encoded[69] = 103;
        encoded[70] = (byte) 205;
        encoded[71] = 47;
        encoded[72] = (byte) 253;
        encoded[73] = (byte) 145;
        encoded[74] = (byte) 132;
        encoded[75] = (byte) 199;
        encoded[76] = 2;
        encoded[77] = 87;
        encoded[78] = (byte) 237;
        encoded[79] = (byte) 167;
        encoded[80] = 76;
        encoded[81] = 60;
        encoded[82] = 105;
        encoded[83] = 126;
        encoded[84] = (byte) 128;
        encoded[85] = (byte) 183;
        encoded[86] = 29;
        encoded[87] = (byte) 211;
        encoded[88] = 45;
        encoded[89] = (byte) 161;
        encoded[90] = (byte) 212;
        encoded[91] = (byte) 157;
        encoded[92] = 114;
        encoded[93] = 7;
        encoded[94] = (byte) 221;
        encoded[95] = 113;
        encoded[96] = (byte) 188;
        encoded[97] = (byte) 204;
        encoded[98] = (byte) 185;
        encoded[99] = 64;
        encoded[100] = (byte) 208;
        encoded[101] = (byte) 199;
        encoded[102] = 109;
        encoded[103] = (byte) 133;
        encoded[104] = 29;
        encoded[105] = 113;
        encoded[106] = 36;
        encoded[107] = 105;
        encoded[108] = (byte) 162;
        encoded[109] = 55;
        encoded[110] = (byte) 141;
        encoded[111] = 13;
        encoded[112] = (byte) 236;
        encoded[113] = (byte) 156;
        encoded[114] = (byte) 137;
        encoded[115] = (byte) 148;
        encoded[116] = 32;
        encoded[117] = 23;
        encoded[118] = (byte) 189;
        encoded[119] = (byte) 137;
        encoded[120] = 77;
        encoded[121] = 1;
        encoded[122] = 116;
        encoded[123] = 41;
        encoded[124] = (byte) 146;
        encoded[125] = (byte) 231;
        encoded[126] = 125;
        encoded[127] = 63;
        encoded[128] = (byte) 220;
        encoded[129] = (byte) 172;
        encoded[130] = (byte) 217;
        encoded[131] = 40;
        encoded[132] = 112;
        encoded[133] = 39;
        encoded[134] = (byte) 141;
        encoded[135] = 8;
        encoded[136] = (byte) 189;
        encoded[137] = (byte) 209;
        encoded[138] = 68;
        encoded[139] = (byte) 179;
        encoded[140] = (byte) 194;
        encoded[141] = (byte) 151;
        encoded[142] = 45;
        encoded[143] = (byte) 177;
        encoded[144] = (byte) 158;
        encoded[145] = 124;
        encoded[146] = 41;
        encoded[147] = 77;
        encoded[148] = (byte) 130;
        encoded[149] = 42;
        encoded[150] = (byte) 221;
        encoded[151] = 1;
        encoded[152] = (byte) 237;
        encoded[153] = 46;
        encoded[154] = 23;
        encoded[155] = (byte) 236;
        encoded[156] = 50;
        encoded[157] = 71;
        encoded[158] = 80;
        encoded[159] = 58;
        encoded[160] = 124;
        encoded[161] = 12;
        encoded[162] = 121;
        encoded[163] = (byte) 176;
        encoded[164] = 120;
        encoded[165] = (byte) 135;
        encoded[166] = 45;
        encoded[167] = (byte) 209;
        encoded[169] = 114;
        encoded[170] = (byte) 228;
        encoded[171] = (byte) 156;
        encoded[172] = 99;
        encoded[173] = (byte) 148;
        encoded[174] = (byte) 205;
        encoded[175] = 83;
        encoded[176] = (byte) 171;
        encoded[177] = 9;
        encoded[178] = 73;
        encoded[179] = 45;
        encoded[180] = (byte) 225;
        encoded[181] = 41;
        encoded[182] = 125;
        encoded[183] = (byte) 225;
        encoded[184] = 14;
        encoded[185] = 56;
        encoded[186] = 52;
        encoded[187] = 76;
        encoded[188] = 83;
        encoded[189] = (byte) 177;
        encoded[190] = 66;
        encoded[191] = 51;
        constantsData = decodeString(encoded);
    }

    static {
        // The tables below take their sizes, indexes and values from numericConstants, which in
        // turn needs constantsData, so these two calls must come first.
        initConstantsData();
        initNumericConstants();
        // indexTable is sized numericConstants[11]; each write stores one of numericConstants[0],
        // [9] or [5], and any slot not written keeps byte 0.
        byte[] indexBytes = new byte[numericConstants[11]];
        indexBytes[numericConstants[0]] = (byte) numericConstants[0];
        indexBytes[numericConstants[9]] = (byte) numericConstants[9];
        indexBytes[numericConstants[5]] = (byte) numericConstants[5];
        indexBytes[numericConstants[3]] = (byte) numericConstants[9];

        indexBytes[numericConstants[1]] = (byte) numericConstants[0];

        indexBytes[numericConstants[6]] = (byte) numericConstants[9];
        indexBytes[numericConstants[12]] = (byte) numericConstants[5];
        indexBytes[numericConstants[13]] = (byte) numericConstants[9];

        indexBytes[numericConstants[14]] = (byte) numericConstants[0];
        indexBytes[numericConstants[15]] = (byte) numericConstants[9];
        indexBytes[numericConstants[16]] = (byte) numericConstants[5];
        indexBytes[numericConstants[17]] = (byte) numericConstants[9];

        indexBytes[numericConstants[18]] = (byte) numericConstants[0];
        indexBytes[numericConstants[19]] = (byte) numericConstants[9];
        indexBytes[numericConstants[20]] = (byte) numericConstants[5];
        indexBytes[numericConstants[8]] = (byte) numericConstants[9];

        indexBytes[numericConstants[10]] = (byte) numericConstants[0];
        indexBytes[numericConstants[21]] = (byte) numericConstants[9];
        indexBytes[numericConstants[22]] = (byte) numericConstants[5];
        indexBytes[numericConstants[23]] = (byte) numericConstants[9];

        indexBytes[numericConstants[24]] = (byte) numericConstants[0];
        indexBytes[numericConstants[25]] = (byte) numericConstants[9];
        indexBytes[numericConstants[26]] = (byte) numericConstants[5];
        indexBytes[numericConstants[27]] = (byte) numericConstants[9];
        indexBytes[numericConstants[28]] = (byte) numericConstants[0];
        indexTable = indexBytes;
        // angleBounds is sized numericConstants[22] and filled by index constants; draw compares
        // each angle against consecutive entries of it.
        int[] bounds = new int[numericConstants[22]];
        bounds[numericConstants[0]] = numericConstants[0];
        bounds[numericConstants[9]] = numericConstants[8];
        bounds[numericConstants[5]] = numericConstants[29];
        bounds[numericConstants[3]] = numericConstants[30];
        bounds[numericConstants[1]] = numericConstants[31];
        bounds[numericConstants[6]] = numericConstants[32];
        bounds[numericConstants[12]] = numericConstants[33];
        bounds[numericConstants[13]] = numericConstants[34];
        bounds[numericConstants[14]] = numericConstants[35];
        bounds[numericConstants[15]] = numericConstants[36];
        bounds[numericConstants[16]] = numericConstants[37];
        bounds[numericConstants[17]] = numericConstants[38];
        bounds[numericConstants[18]] = numericConstants[39];
        bounds[numericConstants[19]] = numericConstants[40];
        bounds[numericConstants[20]] = numericConstants[41];
        bounds[numericConstants[8]] = numericConstants[42];
        bounds[numericConstants[10]] = numericConstants[43];
        bounds[numericConstants[21]] = numericConstants[44];
        angleBounds = bounds;

        // frameTable is sized numericConstants[10], the same constant draw uses to wrap large
        // sectors back to numericConstants[0].
        int[] frames = new int[numericConstants[10]];
        frames[numericConstants[0]] = numericConstants[0];
        frames[numericConstants[9]] = numericConstants[0];
        frames[numericConstants[5]] = numericConstants[0];
        frames[numericConstants[3]] = numericConstants[13];
        frames[numericConstants[1]] = numericConstants[12];
        frames[numericConstants[6]] = numericConstants[12];
        frames[numericConstants[12]] = numericConstants[12];
        frames[numericConstants[13]] = numericConstants[5];
        frames[numericConstants[14]] = numericConstants[5];
        frames[numericConstants[15]] = numericConstants[3];
        frames[numericConstants[16]] = numericConstants[3];
        frames[numericConstants[17]] = numericConstants[1];
        frames[numericConstants[18]] = numericConstants[6];
        frames[numericConstants[19]] = numericConstants[6];
        frames[numericConstants[20]] = numericConstants[6];
        frames[numericConstants[8]] = numericConstants[9];
        frameTable = frames;
    }

    /**
     * Moves {@code this} tracker toward the mob's action or follow target using
     * fixed-point smoothing with a snap when close, and resets it once it has
     * arrived, the cooldown has run out or there is no target.
     */
    public final void update() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // With no target the tracker resets and returns, so from here on at least one of the two
        // targets is set.
        if (this.world.actionTarget == null && this.world.followTarget == null) {
            this.reset();
            return;
        }

        // Take the target point from the action target, otherwise from the follow target.
        if (this.world.actionTarget != null) {
            this.targetX = this.world.actionTarget.x;
            // The aim point is raised above the target's y by its height divided by
            // numericConstants[1]; a follow target uses heightOffset the same way.
            this.targetY = this.world.actionTarget.y - this.world.actionTarget.height / numericConstants[1];
        } else if (this.world.followTarget != null) {
            this.targetX = this.world.followTarget.posX;
            this.targetY = this.world.followTarget.posY - this.world.followTarget.heightOffset / numericConstants[1];
        }

        // The smoothing shift depends on the remaining distance; the fractional
        // remainder is kept in the velocity fields between ticks.
        int dx = this.targetX - this.curX;
        int dy = this.targetY - this.curY;
        // The sum is signed, not a distance: dx = 10 and dy = -10 give 0. Any sum below
        // numericConstants[2] selects the first shift, one below numericConstants[4] the second,
        // and otherwise numericConstants[1] is kept.
        int shift = numericConstants[1];
        if (dx + dy < numericConstants[2])
            shift = numericConstants[3];
        else if (dx + dy < numericConstants[4])
            shift = numericConstants[5];

        // An axis snaps straight to the target when its gap lies strictly between 0 and
        // numericConstants[6] above, or strictly between numericConstants[7] and 0 below;
        // otherwise it moves by the accumulated fixed-point step.
        if (this.curX != this.targetX) {
            if (dx > 0 && dx < numericConstants[6])
                this.curX = this.targetX;
            else if (dx < 0 && dx > numericConstants[7])
                this.curX = this.targetX;
            else {
                // The gap is scaled up by numericConstants[5] bits and added to the accumulator;
                // >> shift takes the whole part, rounding toward negative infinity so -5 >> 1 is
                // -3, and the mask keeps the remainder for the next tick.
                this.stepX = (this.targetX - this.curX) << numericConstants[5];
                this.velocityX += this.stepX;
                this.curX += this.velocityX >> shift;
                this.velocityX &= numericConstants[8];
            }
        }
        if (this.curY != this.targetY) {
            if (dy > 0 && dy < numericConstants[6])
                this.curY = this.targetY;
            else if (dy < 0 && dy > numericConstants[7])
                this.curY = this.targetY;
            else {
                // Same smoothing as the X axis, using its own accumulator so the two axes do not
                // mix.
                this.stepY = (this.targetY - this.curY) << numericConstants[5];
                this.velocityY += this.stepY;
                this.curY += this.velocityY >> shift;
                this.velocityY &= numericConstants[8];
            }
        }

        // ARRIVAL TEST + COOLDOWN DECAY
        int minX = numericConstants[0], minY = numericConstants[0];
        int maxX = numericConstants[0], maxY = numericConstants[0];
        // The arrival box is centred on the aim point: action targets use width and height, follow
        // targets cols and heightOffset, each divided by numericConstants[1] and applied on both
        // sides.
        if (this.world.actionTarget != null) {
            minX = this.targetX - this.world.actionTarget.width / numericConstants[1];
            maxX = this.targetX + this.world.actionTarget.width / numericConstants[1];
            minY = this.targetY - this.world.actionTarget.height / numericConstants[1];
            maxY = this.targetY + this.world.actionTarget.height / numericConstants[1];
        } else if (this.world.followTarget != null) {
            minX = this.targetX - this.world.followTarget.cols / numericConstants[1];
            maxX = this.targetX + this.world.followTarget.cols / numericConstants[1];
            minY = this.targetY - this.world.followTarget.heightOffset / numericConstants[1];
            maxY = this.targetY + this.world.followTarget.heightOffset / numericConstants[1];
        }
        // Only a positive cooldown is lowered, so a step that jumps past 0 leaves it negative, and
        // from then on only arrival in the box ends tracking.
        if (this.cooldown > 0) this.cooldown -= numericConstants[9];
        // && binds tighter than ||, so the four inclusive box tests form one condition; either it
        // or an exhausted cooldown resets the tracker.
        if (this.cooldown == 0
                || this.curX >= minX && this.curX <= maxX
                && this.curY >= minY && this.curY <= maxY)
            this.reset();
    }

    /**
     * Draws the direction arrow at the current position, choosing the frame by
     * the sector of {@link #angleBounds} that holds the angle toward the target.
     */
    public final void draw(ScaledGraphics graphics) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // The Y difference is negated so the angle counts upward as positive, while screen Y grows
        // downward.
        int angle = FastTrig.angleOf(this.targetX - this.curX, -(this.targetY - this.curY));
        int idx = numericConstants[0];
        int sector = numericConstants[0];
        // The loop bound and the look-ahead use the same constant, so idx + numericConstants[9]
        // stays inside angleBounds. Both ends are inclusive, so an angle on a shared bound goes to
        // the lower sector, and no match leaves the sector at numericConstants[0].
        for (; idx < angleBounds.length - numericConstants[9]; ++idx) {
            if (angle >= angleBounds[idx]
                    && angle <= angleBounds[idx + numericConstants[9]]) {
                // Sectors at or past numericConstants[10] wrap to numericConstants[0], matching
                // the length of frameTable.
                sector = idx >= numericConstants[10] ? numericConstants[0] : idx;
                break;
            }
        }

        int index = sector;
        // Any failure while drawing, such as a null sheet or an index past the sheet's values, is
        // swallowed, and the arrow is skipped for this call.
        try {
            SpriteCache2.drawFrame(graphics,
                    this.spriteSheet.values[indexTable[index]],
                    this.curX, this.curY,
                    frameTable[index], numericConstants[3]);
        } catch (Exception ignored) { }
    }
}
