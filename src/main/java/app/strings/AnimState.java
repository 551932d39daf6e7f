/*
 * Moves a follower sprite toward its owner's death effect or attack target, and draws it facing
 * that target. Shared static tables are built once from integers decoded out of a scrambled byte
 * table, and every numeric value in the class is read from them. follow runs once per tick. It
 * chooses an aim point, eases the position toward it with shift-based fixed-point math, and resets
 * the owner link when the sprite arrives or the cooldown runs out. render turns the angle to the
 * target into a direction index, and that index chooses both the atlas sheet and the frame.
 */
package app.strings;

public final class AnimState {
    /**
     * Maps a direction index to an entry of atlas.values. It is filled once in the static block,
     * with three sheet values repeating in a fixed cycle.
     */
    private static byte[] sheetIndex;
    /**
     * Angle band boundaries that render searches. Band i runs from thresholds[i] to
     * thresholds[i+1], so the entries are expected in ascending order.
     */
    private static int[] thresholds;
    /**
     * Integers unpacked from encodedData by initConstants. Every number in this class is read from
     * here, so the table must be filled before any instance exists.
     */
    private static int[] constants;
    private static String encodedData;
    /**
     * Frame number within the chosen sheet for each direction index. Its length limits which
     * direction indexes render may use.
     */
    private static int[] frameMap;
    /**
     * Ticks left before follow gives up and resets. follow lowers it only while it is positive,
     * and resets when it is exactly zero.
     */
    public int cooldown;
    /**
     * Aim point, recomputed on each follow call from the owner's current target.
     */
    private int targetY;
    /**
     * Scaled distance to the target, added into the velocity on each step.
     */
    private int deltaY;
    private int targetX;
    public int posY;
    private int deltaX;
    public int posX;
    /**
     * Carried fixed-point velocity. Only the bits kept by the mask in follow survive into the next
     * tick.
     */
    private int velY;
    private int velX;
    private Unit owner;
    private ActorFrames atlas;

    /**
     * Takes the starting cooldown from constants, so the static block must already have run.
     * Motion fields stay zero until follow moves them.
     */
    public AnimState(Unit owner, ActorFrames atlas)
    {
        this.cooldown = constants[0];
        this.atlas = null;
        this.owner = owner;
        this.atlas = atlas;
    }

    /**
     * Unscrambles every byte except the last two. It then checks a 16-bit checksum of the result
     * against those two bytes, and returns an empty string instead of throwing on a mismatch or a
     * decoding error.
     */
    private static String decodeBytes(byte[] data)
    {
        byte[] key = {};
        int len = data.length - 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++)
        {
            // Each byte is XORed with a position salt and a key byte, then has another key byte
            // subtracted. Both key positions wrap every 16 bytes, and the salt for i = 20 is 260 &
            // 0xFF = 4.
            int original = data[i] & 0xFF;
            int saltA = (i * 13) & 0xFF;
            int saltB = key[(i * 7 + 3) & 15] & 0xFF;
            int step1 = original ^ saltA ^ saltB;
            int step2 = step1 - (key[i & 15] & 0xFF);
            result[i] = (byte)(step2 & 0xFF);
        }

        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            // Rolling hash kept to 16 bits. For result bytes 65 and 66 it goes 65, then 65 * 31 +
            // 66 = 2081.
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian, so trailing bytes 0x08 and 0x21 give 2081 and would
        // match the example above.
        int expectedHash = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash != expectedHash)
        {
            return "";
        }

        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static void initConstants()
    {
        String str = encodedData;
        // Four chars pack into one big-endian int, and chars past the last full group of four are
        // dropped. Chars 0, 0, 1, 2 give 258, and a char wider than 8 bits spills into the
        // neighbouring field.
        int count = str.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++)
        {
            constants[i] = (str.charAt(i * 4) << 24)
                           | (str.charAt(i * 4 + 1) << 16)
                           | (str.charAt(i * 4 + 2) << 8)
                           | str.charAt(i * 4 + 3);
        }
    }

    static
    {
        // Order matters here. encodedData must be decoded before initConstants reads it, and every
        // table below is sized and indexed from constants.
        initEncodedData();
        initConstants();
        // Direction slots cycle through the same three sheet entries in a repeating four-step
        // pattern.
        sheetIndex = new byte[constants[11]];
        sheetIndex[constants[0]] = (byte)constants[0];
        sheetIndex[constants[9]] = (byte)constants[9];
        sheetIndex[constants[5]] = (byte)constants[5];
        sheetIndex[constants[3]] = (byte)constants[9];
        sheetIndex[constants[1]] = (byte)constants[0];
        sheetIndex[constants[6]] = (byte)constants[9];
        sheetIndex[constants[12]] = (byte)constants[5];
        sheetIndex[constants[13]] = (byte)constants[9];
        sheetIndex[constants[14]] = (byte)constants[0];
        sheetIndex[constants[15]] = (byte)constants[9];
        sheetIndex[constants[16]] = (byte)constants[5];
        sheetIndex[constants[17]] = (byte)constants[9];
        sheetIndex[constants[18]] = (byte)constants[0];
        sheetIndex[constants[19]] = (byte)constants[9];
        sheetIndex[constants[20]] = (byte)constants[5];
        sheetIndex[constants[8]] = (byte)constants[9];
        sheetIndex[constants[10]] = (byte)constants[0];
        sheetIndex[constants[21]] = (byte)constants[9];
        sheetIndex[constants[22]] = (byte)constants[5];
        sheetIndex[constants[23]] = (byte)constants[9];
        sheetIndex[constants[24]] = (byte)constants[0];
        sheetIndex[constants[25]] = (byte)constants[9];
        sheetIndex[constants[26]] = (byte)constants[5];
        sheetIndex[constants[27]] = (byte)constants[9];
        sheetIndex[constants[28]] = (byte)constants[0];
        // Boundaries are stored in the order render scans them, with one more entry than there are
        // bands.
        thresholds = new int[constants[22]];
        thresholds[constants[0]] = constants[0];
        thresholds[constants[9]] = constants[8];
        thresholds[constants[5]] = constants[29];
        thresholds[constants[3]] = constants[30];
        thresholds[constants[1]] = constants[31];
        thresholds[constants[6]] = constants[32];
        thresholds[constants[12]] = constants[33];
        thresholds[constants[13]] = constants[34];
        thresholds[constants[14]] = constants[35];
        thresholds[constants[15]] = constants[36];
        thresholds[constants[16]] = constants[37];
        thresholds[constants[17]] = constants[38];
        thresholds[constants[18]] = constants[39];
        thresholds[constants[19]] = constants[40];
        thresholds[constants[20]] = constants[41];
        thresholds[constants[8]] = constants[42];
        thresholds[constants[10]] = constants[43];
        thresholds[constants[21]] = constants[44];
        // Only indexes below constants[10] are used as frames. render falls back to index
        // constants[0] for any band at or beyond that count.
        frameMap = new int[constants[10]];
        frameMap[constants[0]] = constants[0];
        frameMap[constants[9]] = constants[0];
        frameMap[constants[5]] = constants[0];
        frameMap[constants[3]] = constants[13];
        frameMap[constants[1]] = constants[12];
        frameMap[constants[6]] = constants[12];
        frameMap[constants[12]] = constants[12];
        frameMap[constants[13]] = constants[5];
        frameMap[constants[14]] = constants[5];
        frameMap[constants[15]] = constants[3];
        frameMap[constants[16]] = constants[3];
        frameMap[constants[17]] = constants[1];
        frameMap[constants[18]] = constants[6];
        frameMap[constants[19]] = constants[6];
        frameMap[constants[20]] = constants[6];
        frameMap[constants[8]] = constants[9];
    }

    private void reset()
    {
        // Detaches this animation from its owner and zeroes all motion before the owner searches
        // for targets again. The timer check runs only for a selected owner.
        owner.followAnim = null;
        this.velY = constants[0];
        this.velX = constants[0];
        this.deltaY = constants[0];
        this.deltaX = constants[0];
        this.targetY = constants[0];
        this.targetX = constants[0];
        this.posY = constants[0];
        this.posX = constants[0];
        owner.findNearbyTargets();

        if (owner.selected)
        {
            owner.checkTimer();
        }
    }

    private static void initEncodedData()
    {
        // Holds the scrambled payload followed by the two-byte checksum that decodeBytes verifies.
        byte[] r = new byte[192];
        r[0] = 92;
        r[1] = 44;
        r[2] = 89;
        r[3] = 29;
        r[4] = -16;
        r[5] = -89;
        r[6] = 13;
        r[7] = -11;
        r[8] = 61;
        r[9] = 81;
        r[10] = -60;
        r[11] = 112;
        r[12] = 66;
        r[13] = 23;
        r[14] = -83;
        r[15] = 112;
        r[16] = -116;
        r[17] = -4;
        r[18] = -87;
        r[19] = -81;
        r[20] = -64;
        r[21] = -9;
        r[22] = 93;
        r[23] = -121;
        r[24] = 109;
        r[25] = 97;
        r[26] = 20;
        r[27] = 105;
        r[28] = -15;
        r[29] = -122;
        r[30] = -48;
        r[31] = 100;
        r[32] = -71;
        r[33] = -51;
        r[34] = 62;
        r[35] = 56;
        r[36] = 16;
        r[37] = 7;
        r[38] = -83;
        r[39] = 66;
        r[40] = 93;
        r[41] = 49;
        r[42] = 100;
        r[43] = 29;
        r[44] = -30;
        r[45] = -9;
        r[46] = 77;
        r[47] = -61;
        r[48] = 44;
        r[49] = 92;
        r[50] = -55;
        r[51] = -54;
        r[52] = 96;
        r[53] = 87;
        r[54] = -3;
        r[55] = 123;
        r[56] = -115;
        r[57] = -63;
        r[58] = -76;
        r[59] = -53;
        r[60] = -46;
        r[61] = -89;
        r[62] = 61;
        r[63] = -117;
        r[64] = 28;
        r[65] = 108;
        r[66] = 25;
        r[67] = 42;
        r[68] = -80;
        r[69] = 103;
        r[70] = -51;
        r[71] = 47;
        r[72] = -3;
        r[73] = -111;
        r[74] = -124;
        r[75] = -57;
        r[76] = 2;
        r[77] = 87;
        r[78] = -19;
        r[79] = -89;
        r[80] = 76;
        r[81] = 60;
        r[82] = 105;
        r[83] = 126;
        r[84] = -128;
        r[85] = -73;
        r[86] = 29;
        r[87] = -45;
        r[88] = 45;
        r[89] = -95;
        r[90] = -44;
        r[91] = -99;
        r[92] = 114;
        r[93] = 7;
        r[94] = -35;
        r[95] = 113;
        r[96] = -68;
        r[97] = -52;
        r[98] = -71;
        r[99] = 64;
        r[100] = -48;
        r[101] = -57;
        r[102] = 109;
        r[103] = -123;
        r[104] = 29;
        r[105] = 113;
        r[106] = 36;
        r[107] = 105;
        r[108] = -94;
        r[109] = 55;
        r[110] = -115;
        r[111] = 13;
        r[112] = -20;
        r[113] = -100;
        r[114] = -119;
        r[115] = -108;
        r[116] = 32;
        r[117] = 23;
        r[118] = -67;
        r[119] = -119;
        r[120] = 77;
        r[121] = 1;
        r[122] = 116;
        r[123] = 41;
        r[124] = -110;
        r[125] = -25;
        r[126] = 125;
        r[127] = 63;
        r[128] = -36;
        r[129] = -84;
        r[130] = -39;
        r[131] = 40;
        r[132] = 112;
        r[133] = 39;
        r[134] = -115;
        r[135] = 8;
        r[136] = -67;
        r[137] = -47;
        r[138] = 68;
        r[139] = -77;
        r[140] = -62;
        r[141] = -105;
        r[142] = 45;
        r[143] = -79;
        r[144] = -98;
        r[145] = 124;
        r[146] = 41;
        r[147] = 77;
        r[148] = -126;
        r[149] = 42;
        r[150] = -35;
        r[151] = 1;
        r[152] = -19;
        r[153] = 46;
        r[154] = 23;
        r[155] = -20;
        r[156] = 50;
        r[157] = 71;
        r[158] = 80;
        r[159] = 58;
        r[160] = 124;
        r[161] = 12;
        r[162] = 121;
        r[163] = -80;
        r[164] = 120;
        r[165] = -121;
        r[166] = 45;
        r[167] = -47;
        r[169] = 114;
        r[170] = -28;
        r[171] = -100;
        r[172] = 99;
        r[173] = -108;
        r[174] = -51;
        r[175] = 83;
        r[176] = -85;
        r[177] = 9;
        r[178] = 73;
        r[179] = 45;
        r[180] = -31;
        r[181] = 41;
        r[182] = 125;
        r[183] = -31;
        r[184] = 14;
        r[185] = 56;
        r[186] = 52;
        r[187] = 76;
        r[188] = 83;
        r[189] = -79;
        r[190] = 66;
        r[191] = 51;
        encodedData = decodeBytes(r);
    }

    public final void render(ScaledGraphics scaledgraphics) {
        // The y difference is negated because screen y grows downward, so up counts as positive.
        int angle = TrigTable.arcTan2(this.targetX - this.posX, -(this.targetY - this.posY));
        int frameIndex = constants[0];

        // Finds the first band whose inclusive bounds contain the angle. An angle equal to a
        // shared boundary picks the lower band, and if nothing matches the fallback index stays.
        for (int i = constants[0]; i < thresholds.length - constants[9]; i++)
        {
            if (angle < thresholds[i] || angle > thresholds[i + constants[9]])
            {
                continue;
            }

            frameIndex = (i < constants[10]) ? i : constants[0];
            break;
        }

        try {
            // The sheet and the frame both come from the same direction index. Any drawing
            // exception is swallowed, so that tick simply draws nothing.
            SpriteCache.drawFrameSimple(
                    scaledgraphics,
                    this.atlas.values[sheetIndex[frameIndex]],
                    this.posX,
                    this.posY,
                    frameMap[frameIndex],
                    constants[3]
            );
        } catch (Exception e)
        {
        }
    }

    /**
     * Advances one tick toward the target and resets on arrival or timeout. deathEffect takes
     * priority over attackTarget, both for aiming and for the arrival box.
     */
    public final void follow() {
        // Nothing to follow: reset
        boolean targetMissing = owner.deathEffect == null && owner.attackTarget == null;
        if (targetMissing)
        {
            reset();
            return;
        }

        // Set target coordinates based on available target
        if (owner.deathEffect != null)
        {
            this.targetX = owner.deathEffect.posX;
            // Aims above the target's position by its height divided by constants[1].
            this.targetY = owner.deathEffect.posY - owner.deathEffect.height / constants[1];
        }
        else if (owner.attackTarget != null)
        {
            this.targetX = owner.attackTarget.posX;
            this.targetY = owner.attackTarget.posY - owner.attackTarget.baseHeight2 / constants[1];
        }

        // Pick the smoothing shift from the distance to the target
        int totalDistance = this.targetX - this.posX + this.targetY - this.posY;
        int director = constants[1]; // default shift

        // A larger shift divides the velocity by a higher power of two, so the sprite closes the
        // gap more slowly.
        if (totalDistance < constants[2])
        {
            director = constants[3];
        }
        else if (totalDistance < constants[4])
        {
            director = constants[5];
        }

        /* =====================================
         * MOVE TOWARD TARGET ON X AXIS
         * ===================================== */
        if (this.posX != this.targetX)
        {
            int dx = this.targetX - this.posX;

            // Gaps inside the snap window jump straight to the target, so small differences never
            // crawl along under the right shift.
            if (dx > 0 && dx < constants[6])
            {
                this.posX = this.targetX;
            }
            else if (dx < 0 && dx > constants[7])
            {
                this.posX = this.targetX;
            }
            else
            {
                // Shifting left before adding keeps fractional precision. The right shift by
                // director rounds toward negative infinity, so -5 >> 1 gives -3.
                this.deltaX = this.targetX - this.posX << constants[5];
                this.velX += this.deltaX;
                this.posX += this.velX >> director;
                // Masking with constants[8] keeps only the bits it selects as the velocity carried
                // into the next tick.
                this.velX &= constants[8];
            }
        }

        /* =====================================
         * MOVE TOWARD TARGET ON Y AXIS
         * ===================================== */
        if (this.posY != this.targetY)
        {
            int dy = this.targetY - this.posY;

            if (dy > 0 && dy < constants[6])
            {
                this.posY = this.targetY;
            }
            else if (dy < 0 && dy > constants[7])
            {
                this.posY = this.targetY;
            }
            else
            {
                // Uses the same easing as the X axis, with the same director and mask.
                this.deltaY = this.targetY - this.posY << constants[5];
                this.velY += this.deltaY;
                this.posY += this.velY >> director;
                this.velY &= constants[8];
            }
        }

        /* =====================================
         * ARRIVAL CHECK (Within Target Bounds)
         * ===================================== */
        int topLeftX      = constants[0];
        int topLeftY      = constants[0];
        int bottomRightX  = constants[0];
        int bottomRightY  = constants[0];

        // The box extends width/constants[1] and height/constants[1] on each side of the aim
        // point, using the same target that supplied the aim.
        if (owner.deathEffect != null)
        {
            topLeftX      = this.targetX - owner.deathEffect.width / constants[1];
            bottomRightX  = this.targetX + owner.deathEffect.width / constants[1];
            topLeftY      = this.targetY - owner.deathEffect.height / constants[1];
            bottomRightY  = this.targetY + owner.deathEffect.height / constants[1];
        }
        else if (owner.attackTarget != null)
        {
            topLeftX      = this.targetX - owner.attackTarget.baseWidth / constants[1];
            bottomRightX  = this.targetX + owner.attackTarget.baseWidth / constants[1];
            topLeftY      = this.targetY - owner.attackTarget.baseHeight2 / constants[1];
            bottomRightY  = this.targetY + owner.attackTarget.baseHeight2 / constants[1];
        }

        // The cooldown counts down only while positive, so a negative value never reaches zero and
        // only arrival can reset.
        if (this.cooldown > 0)
        {
            this.cooldown -= constants[9];
        }

        boolean inBounds =
                this.posX >= topLeftX &&
                        this.posX <= bottomRightX &&
                        this.posY >= topLeftY &&
                        this.posY <= bottomRightY;

        // Either a timeout at exactly zero or a position inside the box ends the chase. The reset
        // happens after this tick's movement.
        if (this.cooldown == 0 || inBounds)
        {
            reset();
        }
    }
}
