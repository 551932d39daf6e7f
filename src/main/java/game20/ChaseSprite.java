/*
 * Moves a sprite position toward a point taken from its owner Actor's animation or follow target,
 * easing in through an accumulating velocity, and draws a directional frame chosen from the angle
 * to that point. The static initializer first unpacks an int table from a fixed byte buffer, then
 * builds three lookup tables from it: frame indices, angle thresholds and per-slot draw flags.
 * update is called repeatedly and returns early while the chase goes on; it calls onExit once the
 * chase ends or when the owner has nothing to chase. draw3 reads the same position and target
 * fields that update writes.
 */
package game20;

public final class ChaseSprite {
    private static int opaqueGuard;
    private int targetX;
    /**
     * Counts down by intTable[9] on each update while positive; once it is 0 the next update ends
     * the chase even outside the target box, and a negative value is never counted down, so then
     * only reaching the box ends it.
     */
    public int delayTimer;
    /**
     * Accumulator for x motion: scaled gaps are added, velocityX >> shift is what moves posX, and
     * the mask with intTable[8] decides which bits carry into the next update.
     */
    private int velocityX;
    /**
     * Read by draw3 as the drawing position; reset to intTable[0] by onExit.
     */
    public int posX;
    private ActorFrames sheet;
    private Actor owner;
    private int velocityY;
    public int posY;
    private int targetY;
    private int deltaY;
    /**
     * Holds the last scaled x gap added to velocityX; only written and reset, never read elsewhere
     * here.
     */
    private int deltaX;
    /**
     * Filled by unpackIntTable from packedTable; every constant of this class, including the array
     * sizes and indices below, is read from it, so it must exist before any other static table is
     * built.
     */
    private static int[] intTable;
    private static String packedTable;
    /**
     * One entry per direction slot, passed as the fifth argument of drawFrameSimple in draw3.
     */
    private static int[] frameFlags;
    /**
     * Maps a direction slot chosen in draw3 to an index into sheet.values.
     */
    private static byte[] frameIndices;
    /**
     * Neighbouring entries form the inclusive angle ranges that draw3 scans in order.
     */
    private static int[] angleThresholds;

    static {
        // Must run first, because unpackIntTable reads packedTable, which this call fills.
        initPackedTable();
        unpackIntTable();
        // Sizes and contents all come from intTable entries, so an intTable shorter than the
        // indices used here throws during class initialization.
        byte[] indexBytes = new byte[intTable[11]];
        indexBytes[intTable[0]] = (byte) intTable[0];
        indexBytes[intTable[9]] = (byte) intTable[9];
        indexBytes[intTable[5]] = (byte) intTable[5];
        indexBytes[intTable[3]] = (byte) intTable[9];
        indexBytes[intTable[1]] = (byte) intTable[0];
        indexBytes[intTable[6]] = (byte) intTable[9];
        indexBytes[intTable[12]] = (byte) intTable[5];
        indexBytes[intTable[13]] = (byte) intTable[9];
        indexBytes[intTable[14]] = (byte) intTable[0];
        indexBytes[intTable[15]] = (byte) intTable[9];
        indexBytes[intTable[16]] = (byte) intTable[5];
        indexBytes[intTable[17]] = (byte) intTable[9];
        indexBytes[intTable[18]] = (byte) intTable[0];
        indexBytes[intTable[19]] = (byte) intTable[9];
        indexBytes[intTable[20]] = (byte) intTable[5];
        indexBytes[intTable[8]] = (byte) intTable[9];
        indexBytes[intTable[10]] = (byte) intTable[0];
        indexBytes[intTable[21]] = (byte) intTable[9];
        indexBytes[intTable[22]] = (byte) intTable[5];
        indexBytes[intTable[23]] = (byte) intTable[9];
        indexBytes[intTable[24]] = (byte) intTable[0];
        indexBytes[intTable[25]] = (byte) intTable[9];
        indexBytes[intTable[26]] = (byte) intTable[5];
        indexBytes[intTable[27]] = (byte) intTable[9];
        indexBytes[intTable[28]] = (byte) intTable[0];
        frameIndices = indexBytes;
        int[] thresholdTable = new int[intTable[22]];
        thresholdTable[intTable[0]] = intTable[0];
        thresholdTable[intTable[9]] = intTable[8];
        thresholdTable[intTable[5]] = intTable[29];
        thresholdTable[intTable[3]] = intTable[30];
        thresholdTable[intTable[1]] = intTable[31];
        thresholdTable[intTable[6]] = intTable[32];
        thresholdTable[intTable[12]] = intTable[33];
        thresholdTable[intTable[13]] = intTable[34];
        thresholdTable[intTable[14]] = intTable[35];
        thresholdTable[intTable[15]] = intTable[36];
        thresholdTable[intTable[16]] = intTable[37];
        thresholdTable[intTable[17]] = intTable[38];
        thresholdTable[intTable[18]] = intTable[39];
        thresholdTable[intTable[19]] = intTable[40];
        thresholdTable[intTable[20]] = intTable[41];
        thresholdTable[intTable[8]] = intTable[42];
        thresholdTable[intTable[10]] = intTable[43];
        thresholdTable[intTable[21]] = intTable[44];
        angleThresholds = thresholdTable;
        int[] flagTable = new int[intTable[10]];
        flagTable[intTable[0]] = intTable[0];
        flagTable[intTable[9]] = intTable[0];
        flagTable[intTable[5]] = intTable[0];
        flagTable[intTable[3]] = intTable[13];
        flagTable[intTable[1]] = intTable[12];
        flagTable[intTable[6]] = intTable[12];
        flagTable[intTable[12]] = intTable[12];
        flagTable[intTable[13]] = intTable[5];
        flagTable[intTable[14]] = intTable[5];
        flagTable[intTable[15]] = intTable[3];
        flagTable[intTable[16]] = intTable[3];
        flagTable[intTable[17]] = intTable[1];
        flagTable[intTable[18]] = intTable[6];
        flagTable[intTable[19]] = intTable[6];
        flagTable[intTable[20]] = intTable[6];
        flagTable[intTable[8]] = intTable[9];
        frameFlags = flagTable;
    }

    /**
     * Position and velocity start at Java's default 0 and delayTimer at intTable[0]; the sheet
     * supplies the images draw3 indexes.
     */
    public ChaseSprite(Actor owner, ActorFrames sheet) {
        this.delayTimer = intTable[0];
        this.sheet = null;
        this.owner = owner;
        this.sheet = sheet;
    }

    /**
     * Reverses a per-byte transform (XOR with an index-based byte and a key byte, then subtraction
     * of another key byte, all mod 256) on every byte but the last two, which hold a big-endian
     * 16-bit checksum. The checksum is h = h * 31 + b kept to 16 bits; for decoded bytes 1 and 2
     * it goes 1, then 33, so the trailer must be 0x00 0x21. A mismatch or a failed UTF-8
     * conversion gives an empty string.
     */
    private static String decodeString186(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int idx2 = 0; idx2 < length; idx2++) {
            checksum = checksum * 31 + (decoded[idx2] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Joins each run of four chars into one int, first char highest; chars left over past a
     * multiple of four are ignored. For chars 0, 0, 1, 5 the value is 1 << 8 | 5 = 261. Chars are
     * ORed in without masking, so a char above 0xFF spills into the neighbouring byte positions.
     */
    private static void unpackIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String packed = packedTable;
        int count = packed.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intTable[idx] = packed.charAt(idx * 4) << 24
                          | packed.charAt(idx * 4 + 1) << 16
                          | packed.charAt(idx * 4 + 2) << 8
                          | packed.charAt(idx * 4 + 3);
        }
    }

    /**
     * Ends a chase: drops the owner's cached frame, resets every motion field to intTable[0], then
     * lets the owner pick its next target, calling updateTarget only when cycleUpdateEnabled is
     * set. The reset comes before selectNextTarget so the next update starts with no velocity left
     * from this chase.
     */
    private void onExit() {
        if (opaqueGuard != opaqueGuard) {
        }
        this.owner.cachedFrame = null;
        int zero = intTable[0];
        this.velocityY = zero;
        this.velocityX = zero;
        this.deltaY = zero;
        this.deltaX = zero;
        this.targetY = zero;
        this.targetX = zero;
        this.posY = zero;
        this.posX = zero;
        this.owner.selectNextTarget();
        if (this.owner.cycleUpdateEnabled) {
            this.owner.updateTarget();
        }
    }

    /**
     * Fills a fixed 192-byte buffer, 190 payload bytes plus the two checksum bytes, and decodes
     * it; if the checksum fails packedTable is empty and intTable ends up with no entries.
     */
    private static void initPackedTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] bytes = new byte[192];
        bytes[0] = 92;
        bytes[1] = 44;
        bytes[2] = 89;
        bytes[3] = 29;
        bytes[4] = -16;
        bytes[5] = -89;
        bytes[6] = 13;
        bytes[7] = -11;
        bytes[8] = 61;
        bytes[9] = 81;
        bytes[10] = -60;
        bytes[11] = 112;
        bytes[12] = 66;
        bytes[13] = 23;
        bytes[14] = -83;
        bytes[15] = 112;
        bytes[16] = -116;
        bytes[17] = -4;
        bytes[18] = -87;
        bytes[19] = -81;
        bytes[20] = -64;
        bytes[21] = -9;
        bytes[22] = 93;
        bytes[23] = -121;
        bytes[24] = 109;
        bytes[25] = 97;
        bytes[26] = 20;
        bytes[27] = 105;
        bytes[28] = -15;
        bytes[29] = -122;
        bytes[30] = -48;
        bytes[31] = 100;
        bytes[32] = -71;
        bytes[33] = -51;
        bytes[34] = 62;
        bytes[35] = 56;
        bytes[36] = 16;
        bytes[37] = 7;
        bytes[38] = -83;
        bytes[39] = 66;
        bytes[40] = 93;
        bytes[41] = 49;
        bytes[42] = 100;
        bytes[43] = 29;
        bytes[44] = -30;
        bytes[45] = -9;
        bytes[46] = 77;
        bytes[47] = -61;
        bytes[48] = 44;
        bytes[49] = 92;
        bytes[50] = -55;
        bytes[51] = -54;
        bytes[52] = 96;
        bytes[53] = 87;
        bytes[54] = -3;
        bytes[55] = 123;
        bytes[56] = -115;
        bytes[57] = -63;
        bytes[58] = -76;
        bytes[59] = -53;
        bytes[60] = -46;
        bytes[61] = -89;
        bytes[62] = 61;
        bytes[63] = -117;
        bytes[64] = 28;
        bytes[65] = 108;
        bytes[66] = 25;
        bytes[67] = 42;
        bytes[68] = -80;
        bytes[69] = 103;
        bytes[70] = -51;
        bytes[71] = 47;
        bytes[72] = -3;
        bytes[73] = -111;
        bytes[74] = -124;
        bytes[75] = -57;
        bytes[76] = 2;
        bytes[77] = 87;
        bytes[78] = -19;
        bytes[79] = -89;
        bytes[80] = 76;
        bytes[81] = 60;
        bytes[82] = 105;
        bytes[83] = 126;
        bytes[84] = -128;
        bytes[85] = -73;
        bytes[86] = 29;
        bytes[87] = -45;
        bytes[88] = 45;
        bytes[89] = -95;
        bytes[90] = -44;
        bytes[91] = -99;
        bytes[92] = 114;
        bytes[93] = 7;
        bytes[94] = -35;
        bytes[95] = 113;
        bytes[96] = -68;
        bytes[97] = -52;
        bytes[98] = -71;
        bytes[99] = 64;
        bytes[100] = -48;
        bytes[101] = -57;
        bytes[102] = 109;
        bytes[103] = -123;
        bytes[104] = 29;
        bytes[105] = 113;
        bytes[106] = 36;
        bytes[107] = 105;
        bytes[108] = -94;
        bytes[109] = 55;
        bytes[110] = -115;
        bytes[111] = 13;
        bytes[112] = -20;
        bytes[113] = -100;
        bytes[114] = -119;
        bytes[115] = -108;
        bytes[116] = 32;
        bytes[117] = 23;
        bytes[118] = -67;
        bytes[119] = -119;
        bytes[120] = 77;
        bytes[121] = 1;
        bytes[122] = 116;
        bytes[123] = 41;
        bytes[124] = -110;
        bytes[125] = -25;
        bytes[126] = 125;
        bytes[127] = 63;
        bytes[128] = -36;
        bytes[129] = -84;
        bytes[130] = -39;
        bytes[131] = 40;
        bytes[132] = 112;
        bytes[133] = 39;
        bytes[134] = -115;
        bytes[135] = 8;
        bytes[136] = -67;
        bytes[137] = -47;
        bytes[138] = 68;
        bytes[139] = -77;
        bytes[140] = -62;
        bytes[141] = -105;
        bytes[142] = 45;
        bytes[143] = -79;
        bytes[144] = -98;
        bytes[145] = 124;
        bytes[146] = 41;
        bytes[147] = 77;
        bytes[148] = -126;
        bytes[149] = 42;
        bytes[150] = -35;
        bytes[151] = 1;
        bytes[152] = -19;
        bytes[153] = 46;
        bytes[154] = 23;
        bytes[155] = -20;
        bytes[156] = 50;
        bytes[157] = 71;
        bytes[158] = 80;
        bytes[159] = 58;
        bytes[160] = 124;
        bytes[161] = 12;
        bytes[162] = 121;
        bytes[163] = -80;
        bytes[164] = 120;
        bytes[165] = -121;
        bytes[166] = 45;
        bytes[167] = -47;
        bytes[169] = 114;
        bytes[170] = -28;
        bytes[171] = -100;
        bytes[172] = 99;
        bytes[173] = -108;
        bytes[174] = -51;
        bytes[175] = 83;
        bytes[176] = -85;
        bytes[177] = 9;
        bytes[178] = 73;
        bytes[179] = 45;
        bytes[180] = -31;
        bytes[181] = 41;
        bytes[182] = 125;
        bytes[183] = -31;
        bytes[184] = 14;
        bytes[185] = 56;
        bytes[186] = 52;
        bytes[187] = 76;
        bytes[188] = 83;
        bytes[189] = -79;
        bytes[190] = 66;
        bytes[191] = 51;
        packedTable = decodeString186(bytes);
    }

    /**
     * With neither an animation nor a follow target the method goes straight to onExit; otherwise
     * it recomputes the target, steps each axis toward it, and returns early to keep chasing.
     */
    public final void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (this.owner.animation != null || this.owner.followTarget != null) {
            if (this.owner.animation != null) {
                // animation wins over followTarget when both are set; the target y sits above the
                // anchor by halfHeight divided by intTable[1].
                this.targetX = this.owner.animation.anchorX;
                this.targetY = this.owner.animation.anchorY - this.owner.animation.halfHeight / intTable[1];
            } else if (this.owner.followTarget != null) {
                this.targetX = this.owner.followTarget.tileX;
                this.targetY = this.owner.followTarget.tileY - this.owner.followTarget.footOffset / intTable[1];
            }

            int dx = this.targetX - this.posX;
            int dy = this.targetY - this.posY;
            // Exponent that divides velocity into movement: intTable[1] by default, intTable[3]
            // when dx + dy is below intTable[2], else intTable[5] when below intTable[4]. The sum
            // is signed, so a target far up and left also gives a small or negative sum and takes
            // the first branch.
            int shift = intTable[1];
            if (dx + dy < intTable[2]) {
                shift = intTable[3];
            } else if (dx + dy < intTable[4]) {
                shift = intTable[5];
            }

            if (this.posX != this.targetX) {
                // Inside the window between intTable[7] and intTable[6] the axis snaps straight to
                // the target, so a small remaining gap closes in one step instead of through the
                // velocity.
                if (dx > 0 && dx < intTable[6]) {
                    this.posX = this.targetX;
                } else if (dx < 0 && dx > intTable[7]) {
                    this.posX = this.targetX;
                } else {
                    // The gap is scaled up by intTable[5] bits before joining the velocity; only
                    // velocityX >> shift moves the position, so a velocity of 20 with a shift of 3
                    // moves it by 2, and the masked bits carry over.
                    this.deltaX = this.targetX - this.posX << intTable[5];
                    this.velocityX += this.deltaX;
                    this.posX += this.velocityX >> shift;
                    this.velocityX &= intTable[8];
                }
            }

            if (this.posY != this.targetY) {
                if (dy > 0 && dy < intTable[6]) {
                    this.posY = this.targetY;
                } else if (dy < 0 && dy > intTable[7]) {
                    this.posY = this.targetY;
                } else {
                    // Same easing as the x axis with the same shift, so both axes speed up or slow
                    // down together based on the shared dx + dy sum.
                    this.deltaY = this.targetY - this.posY << intTable[5];
                    this.velocityY += this.deltaY;
                    this.posY += this.velocityY >> shift;
                    this.velocityY &= intTable[8];
                }
            }

            // Box around the target that lets the chase end early: half of boundsX (or
            // followTarget.repeatCount) to each side, and half of halfHeight (or footOffset) above
            // and below, each divided by intTable[1].
            int minX = intTable[0];
            int minY = intTable[0];
            int maxX = intTable[0];
            int maxY = intTable[0];
            if (this.owner.animation != null) {
                minX = this.targetX - this.owner.animation.boundsX / intTable[1];
                maxX = this.targetX + this.owner.animation.boundsX / intTable[1];
                minY = this.targetY - this.owner.animation.halfHeight / intTable[1];
                maxY = this.targetY + this.owner.animation.halfHeight / intTable[1];
            } else if (this.owner.followTarget != null) {
                minX = this.targetX - this.owner.followTarget.repeatCount / intTable[1];
                maxX = this.targetX + this.owner.followTarget.repeatCount / intTable[1];
                minY = this.targetY - this.owner.followTarget.footOffset / intTable[1];
                maxY = this.targetY + this.owner.followTarget.footOffset / intTable[1];
            }

            if (this.delayTimer > 0) {
                this.delayTimer -= intTable[9];
            }

            // keep chasing while the timer runs and the target area is not reached
            if (this.delayTimer != 0
                    && (this.posX < minX
                    || this.posX > maxX
                    || this.posY < minY
                    || this.posY > maxY)) {
                return;
            }
        }
        // Reached when the owner has no animation and no follow target, when delayTimer is 0, or
        // when the position lies inside the box.
        this.onExit();
    }

    /**
     * Picks a direction slot from the angle toward the target and draws that slot's sheet frame at
     * posX, posY.
     */
    public final void draw3(ScaledGraphics graphics) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The y difference is negated before TrigMath.atan2, so the angle is taken with y flipped
        // relative to screen rows.
        int angle = TrigMath.atan2(this.targetX - this.posX, -(this.targetY - this.posY));
        int i = intTable[0];
        int index;

        while (true) {
            // Scans consecutive threshold pairs; the first pair containing the angle wins, and
            // because both ends are inclusive a boundary angle matches the earlier pair. Slots at
            // or above intTable[10] and angles matching no pair fall back to slot intTable[0].
            if (i >= angleThresholds.length - intTable[9]) {
                index = intTable[0];
                break;
            }

            if (angle >= angleThresholds[i] && angle <= angleThresholds[i + intTable[9]]) {
                index = i >= intTable[10] ? intTable[0] : i;
                break;
            }

            i++;
        }

        int frame = index;
        int flip = frameFlags[frame];

        // Any exception while looking up or drawing the frame is swallowed, so a bad frame just
        // skips drawing for this call.
        try {
            ImageFrameCache.drawFrameSimple(
                    graphics,
                    this.sheet.values[frameIndices[frame]],
                    this.posX,
                    this.posY,
                    flip,
                    intTable[3]
            );
        } catch (Exception ex) {
            // ignored
        }
    }
}
