/*
 * Moves a marker toward the owner Actor's target (its hoverItem, else its targetUnit) and draws it
 * with a direction-dependent frame. update eases posX/posY toward an aim point using accumulated
 * velocities. It finishes once the marker lies inside the target's box or the cooldown is zero, or
 * when there is no target. Finishing clears the owner's effect, zeroes all motion state and calls
 * issueOrders. draw converts the marker-to-target vector into an angle, finds the angleBounds
 * interval containing it, and uses frameMap and frameIndices to choose an atlas image and frame.
 * Static setup decodes a byte table into a string, unpacks it into constants, and fills the lookup
 * tables from those values.
 */
package game19;

public final class Tracker
{

    /**
     * Unpacked from constantString by initConstants; every threshold, mask, shift, table size and
     * table index in this class is read from here by position.
     */
    private static int[] constants;
    /**
     * Chooses which atlas.offsets entry draw uses for each direction index; its values repeat the
     * pattern constants[0], [9], [5], [9].
     */
    private static byte[] frameMap;
    /**
     * Interval edges: direction i matches when the angle lies between angleBounds[i] and
     * angleBounds[i+1] inclusive. Adjacent intervals share an edge, and the lower index wins
     * because the scan stops at the first match.
     */
    private static int[] angleBounds;
    /**
     * Frame number inside the selected atlas image, indexed by the same direction index as
     * frameMap; its length also limits which indexes draw keeps.
     */
    private static int[] frameIndices;

    /**
     * Supplies the target through hoverItem or targetUnit, and receives the effect reset,
     * issueOrders and facing-timer update once tracking finishes.
     */
    private Actor owner;
    private ScrollTable atlas = null;
    /**
     * Drops by constants[9] each update while positive. While it is non-zero, update finishes only
     * when the marker is inside the target box on both axes.
     */
    public int cooldown = constants[0];
    /**
     * Velocity accumulators: each easing step adds the scaled distance, moves by the accumulator
     * shifted right by shift, and then keeps only the bits of constants[8] for the next step.
     */
    private int velX;
    private int velY;
    private int deltaX;
    private int deltaY;
    /**
     * Aim point, recomputed on every update that has a target; zeroed with the position when
     * tracking finishes, so draw then sees a zero vector.
     */
    private int targetX;
    private int targetY;
    public int posY;
    public int posX;
    private static String constantString;
    // 从未赋值；各方法开头的自比较恒为假
    private static int guard;

    /**
     * Same scheme as the scene's decoder: per byte, XOR with (i*13)&0xFF, XOR with key byte
     * (i*7+3)&15, and subtract key byte i&15, all mod 256. A 16-bit hash h = (h*31+byte)&0xFFFF
     * over the result must equal the final two input bytes read big-endian. For example, result
     * {1,2} gives 33, so the tail must be 0x00,0x21.
     */
    private static String decodeString(byte[] buf)
    {
        if (guard != guard)
        {
        }
        int n = buf.length - 2; // 加密字节流（去掉校验hash）的长度
        byte[] r = new byte[n];
        final byte[] enc = new byte[]{ };

        for (int i = 0; i < n; i++)
        {
            // 三重解密操作（顺序执行）
            int a = (buf[i] & 0xFF) ^ ((i * 13) & 0xFF);                     // 解密层1: 索引×13异或
            int b = (a ^ (enc[(i * 7 + 3) & 0x0F] & 0xFF));                                   // 解密层2: 密钥第二次异或
            r[i] = (byte)((b - (enc[i & 0x0F] & 0xFF)) & 0xFF);                          // 解密层3: 密钥第一次减法
        }

        // 校验部分：计算原始哈希值
        int h = 0;
        for (int i = 0; i < n; i++)
        {
            h = (h * 31 + (r[i] & 0xFF)) & 0xFFFF;                       // 解密后数据计算哈希
        }

        // 解析校验值（原始加密byte[]的倒数第2-1个字节）
        int expected = ((buf[n] & 0xFF) << 8) | (buf[n + 1] & 0xFF);   // 原始加密byte[]的倒数第2-1个字节

        if (h != expected)
        {
            return "";
        }

        // 转换为字符串
        try
        {
            return new String(r, 0, n, "UTF-8");  // 转换为字符串
        }
        catch (Exception e)
        {
            return ""; // 不应该出现
        }
    }

    /**
     * Four chars make one big-endian int; for example, chars 0,0,1,0 give 256. Chars left over
     * past a multiple of four are dropped.
     */
    private static void initConstants()
    {
        if (guard != guard)
        {
        }
        String s = constantString;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
        {
            int b0 = s.charAt(i * 4);
            int b1 = s.charAt(i * 4 + 1);
            int b2 = s.charAt(i * 4 + 2);
            int b3 = s.charAt(i * 4 + 3);
            constants[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    /**
     * Builds a 192-byte input whose last two bytes are the hash check, then decodes it into
     * constantString. The static block reads constants up to index 44, so the decoded text must
     * yield at least 45 ints, that is 180 chars.
     */
    private static void initStrings()
    {
        if (guard != guard)
        {
        }
        byte[] b = new byte[192];
        b[0] = (byte) 92;
        b[1] = (byte) 44;
        b[2] = (byte) 89;
        b[3] = (byte) 29;
        b[4] = (byte) -16;
        b[5] = (byte) -89;
        b[6] = (byte) 13;
        b[7] = (byte) -11;
        b[8] = (byte) 61;
        b[9] = (byte) 81;
        b[10] = (byte) -60;
        b[11] = (byte) 112;
        b[12] = (byte) 66;
        b[13] = (byte) 23;
        b[14] = (byte) -83;
        b[15] = (byte) 112;
        b[16] = (byte) -116;
        b[17] = (byte) -4;
        b[18] = (byte) -87;
        b[19] = (byte) -81;
        b[20] = (byte) -64;
        b[21] = (byte) -9;
        b[22] = (byte) 93;
        b[23] = (byte) -121;
        b[24] = (byte) 109;
        b[25] = (byte) 97;
        b[26] = (byte) 20;
        b[27] = (byte) 105;
        b[28] = (byte) -15;
        b[29] = (byte) -122;
        b[30] = (byte) -48;
        b[31] = (byte) 100;
        b[32] = (byte) -71;
        b[33] = (byte) -51;
        b[34] = (byte) 62;
        b[35] = (byte) 56;
        b[36] = (byte) 16;
        b[37] = (byte) 7;
        b[38] = (byte) -83;
        b[39] = (byte) 66;
        b[40] = (byte) 93;
        b[41] = (byte) 49;
        b[42] = (byte) 100;
        b[43] = (byte) 29;
        b[44] = (byte) -30;
        b[45] = (byte) -9;
        b[46] = (byte) 77;
        b[47] = (byte) -61;
        b[48] = (byte) 44;
        b[49] = (byte) 92;
        b[50] = (byte) -55;
        b[51] = (byte) -54;
        b[52] = (byte) 96;
        b[53] = (byte) 87;
        b[54] = (byte) -3;
        b[55] = (byte) 123;
        b[56] = (byte) -115;
        b[57] = (byte) -63;
        b[58] = (byte) -76;
        b[59] = (byte) -53;
        b[60] = (byte) -46;
        b[61] = (byte) -89;
        b[62] = (byte) 61;
        b[63] = (byte) -117;
        b[64] = (byte) 28;
        b[65] = (byte) 108;
        b[66] = (byte) 25;
        b[67] = (byte) 42;
        b[68] = (byte) -80;
        b[69] = (byte) 103;
        b[70] = (byte) -51;
        b[71] = (byte) 47;
        b[72] = (byte) -3;
        b[73] = (byte) -111;
        b[74] = (byte) -124;
        b[75] = (byte) -57;
        b[76] = (byte) 2;
        b[77] = (byte) 87;
        b[78] = (byte) -19;
        b[79] = (byte) -89;
        b[80] = (byte) 76;
        b[81] = (byte) 60;
        b[82] = (byte) 105;
        b[83] = (byte) 126;
        b[84] = (byte) -128;
        b[85] = (byte) -73;
        b[86] = (byte) 29;
        b[87] = (byte) -45;
        b[88] = (byte) 45;
        b[89] = (byte) -95;
        b[90] = (byte) -44;
        b[91] = (byte) -99;
        b[92] = (byte) 114;
        b[93] = (byte) 7;
        b[94] = (byte) -35;
        b[95] = (byte) 113;
        b[96] = (byte) -68;
        b[97] = (byte) -52;
        b[98] = (byte) -71;
        b[99] = (byte) 64;
        b[100] = (byte) -48;
        b[101] = (byte) -57;
        b[102] = (byte) 109;
        b[103] = (byte) -123;
        b[104] = (byte) 29;
        b[105] = (byte) 113;
        b[106] = (byte) 36;
        b[107] = (byte) 105;
        b[108] = (byte) -94;
        b[109] = (byte) 55;
        b[110] = (byte) -115;
        b[111] = (byte) 13;
        b[112] = (byte) -20;
        b[113] = (byte) -100;
        b[114] = (byte) -119;
        b[115] = (byte) -108;
        b[116] = (byte) 32;
        b[117] = (byte) 23;
        b[118] = (byte) -67;
        b[119] = (byte) -119;
        b[120] = (byte) 77;
        b[121] = (byte) 1;
        b[122] = (byte) 116;
        b[123] = (byte) 41;
        b[124] = (byte) -110;
        b[125] = (byte) -25;
        b[126] = (byte) 125;
        b[127] = (byte) 63;
        b[128] = (byte) -36;
        b[129] = (byte) -84;
        b[130] = (byte) -39;
        b[131] = (byte) 40;
        b[132] = (byte) 112;
        b[133] = (byte) 39;
        b[134] = (byte) -115;
        b[135] = (byte) 8;
        b[136] = (byte) -67;
        b[137] = (byte) -47;
        b[138] = (byte) 68;
        b[139] = (byte) -77;
        b[140] = (byte) -62;
        b[141] = (byte) -105;
        b[142] = (byte) 45;
        b[143] = (byte) -79;
        b[144] = (byte) -98;
        b[145] = (byte) 124;
        b[146] = (byte) 41;
        b[147] = (byte) 77;
        b[148] = (byte) -126;
        b[149] = (byte) 42;
        b[150] = (byte) -35;
        b[151] = (byte) 1;
        b[152] = (byte) -19;
        b[153] = (byte) 46;
        b[154] = (byte) 23;
        b[155] = (byte) -20;
        b[156] = (byte) 50;
        b[157] = (byte) 71;
        b[158] = (byte) 80;
        b[159] = (byte) 58;
        b[160] = (byte) 124;
        b[161] = (byte) 12;
        b[162] = (byte) 121;
        b[163] = (byte) -80;
        b[164] = (byte) 120;
        b[165] = (byte) -121;
        b[166] = (byte) 45;
        b[167] = (byte) -47;
        b[169] = (byte) 114;
        b[170] = (byte) -28;
        b[171] = (byte) -100;
        b[172] = (byte) 99;
        b[173] = (byte) -108;
        b[174] = (byte) -51;
        b[175] = (byte) 83;
        b[176] = (byte) -85;
        b[177] = (byte) 9;
        b[178] = (byte) 73;
        b[179] = (byte) 45;
        b[180] = (byte) -31;
        b[181] = (byte) 41;
        b[182] = (byte) 125;
        b[183] = (byte) -31;
        b[184] = (byte) 14;
        b[185] = (byte) 56;
        b[186] = (byte) 52;
        b[187] = (byte) 76;
        b[188] = (byte) 83;
        b[189] = (byte) -79;
        b[190] = (byte) 66;
        b[191] = (byte) 51;
        constantString = decodeString(b);
    }

    /**
     * Only stores references; position, velocity and target start at 0, and cooldown takes
     * constants[0] from the already loaded table.
     */
    public Tracker(Actor swipeUp, ScrollTable oceanAtlas)
    {
        this.owner = swipeUp;
        this.atlas = oceanAtlas;
    }

    public final void update()
    {
        if (guard != guard)
        {
        }

        // With neither target present, control skips straight to the finishing reset below.
        if (this.owner.hoverItem != null || this.owner.targetUnit != null)
        {
            // A hover item is aimed at its position raised by accumulator/constants[1]; a unit is
            // aimed at its position raised by height/constants[1].
            if (this.owner.hoverItem != null)
            {
                this.targetX = this.owner.hoverItem.posX;
                this.targetY = this.owner.hoverItem.posY - this.owner.hoverItem.accumulator / constants[1];
            }
            else if (this.owner.targetUnit != null)
            {
                this.targetX = this.owner.targetUnit.posX;
                this.targetY = this.owner.targetUnit.posY - this.owner.targetUnit.height / constants[1];
            }

            int distanceX = this.targetX - this.posX;
            int distanceY = this.targetY - this.posY;

            // shift sets the easing divisor, default constants[1], and is changed by comparing
            // distanceX+distanceY with two thresholds. The sum is signed, so offsets can cancel:
            // distances 50 and -50 sum to 0 and are treated like a very near target.
            int shift = constants[1];

            if (distanceX + distanceY < constants[2])
            {
                shift = constants[3];
            }
            else if (distanceX + distanceY < constants[4])
            {
                shift = constants[5];
            }

            // Inside a small window on either side, below constants[6] above zero or above
            // constants[7] below zero, the marker snaps to the target, so easing never has to
            // close the last few units.
            if (this.posX != this.targetX)
            {
                if (distanceX > 0 && distanceX < constants[6])
                {
                    this.posX = this.targetX;
                }
                else if (distanceX < 0 && distanceX > constants[7])
                {
                    this.posX = this.targetX;
                }
                else
                {
                    // Subtraction binds tighter than the shift, so this is (targetX - posX) <<
                    // constants[5]. For example, with a shift amount of 2 and an easing shift of
                    // 4, distance 40 gives delta 160, velX goes from 0 to 160, and posX advances
                    // 160 >> 4 = 10.
                    this.deltaX = this.targetX - this.posX << constants[5];
                    this.velX += this.deltaX;
                    this.posX += this.velX >> shift;
                    // Masking bounds what carries into the next step; with a mask of 15, a
                    // velocity of 160 carries 0 and 170 carries 10.
                    this.velX &= constants[8];
                }
            }

            // The Y axis repeats the X logic with its own delta and velocity, using the same
            // shift.
            if (this.posY != this.targetY)
            {
                if (distanceY > 0 && distanceY < constants[6])
                {
                    this.posY = this.targetY;
                }
                else if (distanceY < 0 && distanceY > constants[7])
                {
                    this.posY = this.targetY;
                }
                else
                {
                    this.deltaY = this.targetY - this.posY << constants[5];
                    this.velY += this.deltaY;
                    this.posY += this.velY >> shift;
                    this.velY &= constants[8];
                }
            }

            // Hit box around the aim point: half the width and height on each side, using
            // elementCount and accumulator for a hover item. The enclosing test guarantees that
            // one of the two branches below sets it.
            int left = constants[0];
            int top = constants[0];
            int right = constants[0];
            int bottom = constants[0];

            if (this.owner.hoverItem != null)
            {
                left = this.targetX - this.owner.hoverItem.elementCount / constants[1];
                right = this.targetX + this.owner.hoverItem.elementCount / constants[1];
                top = this.targetY - this.owner.hoverItem.accumulator / constants[1];
                bottom = this.targetY + this.owner.hoverItem.accumulator / constants[1];
            }
            else if (this.owner.targetUnit != null)
            {
                left = this.targetX - this.owner.targetUnit.width / constants[1];
                right = this.targetX + this.owner.targetUnit.width / constants[1];
                top = this.targetY - this.owner.targetUnit.height / constants[1];
                bottom = this.targetY + this.owner.targetUnit.height / constants[1];
            }

            // Decrements only while positive, so a cooldown already at or below zero is left as it
            // is.
            if (this.cooldown > 0)
            {
                this.cooldown -= constants[9];
            }

            // While the cooldown is non-zero, being outside the box on either axis returns early
            // and tracking continues next update. When the cooldown is zero the box is ignored and
            // the finish below runs.
            if (this.cooldown != 0 && (this.posX < left || this.posX > right))
            {
                return;
            }

            if (this.cooldown != 0 && (this.posY < top || this.posY > bottom))
            {
                return;
            }
        }

        // Finish: clear the owner's effect and zero every motion field so the next tracking starts
        // from constants[0]. The owner then issues orders, and the facing timer updates only for
        // actors that can slide.
        this.owner.effect = null;
        this.velX = constants[0];
        this.velY = constants[0];
        this.deltaX = constants[0];
        this.deltaY = constants[0];
        this.targetX = constants[0];
        this.targetY = constants[0];
        this.posX = constants[0];
        this.posY = constants[0];

        this.owner.issueOrders();

        if (this.owner.canSlide)
        {
            this.owner.updateFacingTimer();
        }
    }

    public final void draw(ScaledGraphics graphics)
    {
        if (guard != guard)
        {
        }
        int dx = this.targetX - this.posX;
        // Negated so that screen y, which grows downward, becomes an upward-positive axis before
        // TrigMath.atan2 receives it.
        int dy = 0 - (this.targetY - this.posY);

        int angle = TrigMath.atan2(dx, dy);

        int resultIndex = constants[0];
        // Scans adjacent edge pairs and takes the first interval containing the angle. A match at
        // index constants[10] or above folds back to constants[0], as does an angle outside every
        // interval, keeping the index within frameIndices.
        for (int i = constants[0]; i < angleBounds.length - constants[9]; i++)
        {
            if (angle >= angleBounds[i] && angle <= angleBounds[i + constants[9]])
            {
                if (i >= constants[10])
                {
                    resultIndex = constants[0];
                }
                else
                {
                    resultIndex = i;
                }
                break;
            }
        }

        try
        {
            // frameMap picks the atlas offsets entry and frameIndices the frame inside it. Any
            // exception is swallowed, so a failed draw skips the marker for this paint instead of
            // aborting it.
            SpriteAtlas.drawFrame(graphics, this.atlas.offsets[frameMap[resultIndex]], this.posX, this.posY, frameIndices[resultIndex], constants[3]);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * initStrings must precede initConstants because it sets constantString. Every table size,
     * slot and value below is then taken from constants: frameMap has constants[11] slots,
     * angleBounds constants[22], and frameIndices constants[10].
     */
    static
    {
        initStrings();
        initConstants();
        frameMap = new byte[constants[11]];
        frameMap[constants[0]] = (byte) constants[0];
        frameMap[constants[9]] = (byte) constants[9];
        frameMap[constants[5]] = (byte) constants[5];
        frameMap[constants[3]] = (byte) constants[9];
        frameMap[constants[1]] = (byte) constants[0];
        frameMap[constants[6]] = (byte) constants[9];
        frameMap[constants[12]] = (byte) constants[5];
        frameMap[constants[13]] = (byte) constants[9];
        frameMap[constants[14]] = (byte) constants[0];
        frameMap[constants[15]] = (byte) constants[9];
        frameMap[constants[16]] = (byte) constants[5];
        frameMap[constants[17]] = (byte) constants[9];
        frameMap[constants[18]] = (byte) constants[0];
        frameMap[constants[19]] = (byte) constants[9];
        frameMap[constants[20]] = (byte) constants[5];
        frameMap[constants[8]] = (byte) constants[9];
        frameMap[constants[10]] = (byte) constants[0];
        frameMap[constants[21]] = (byte) constants[9];
        frameMap[constants[22]] = (byte) constants[5];
        frameMap[constants[23]] = (byte) constants[9];
        frameMap[constants[24]] = (byte) constants[0];
        frameMap[constants[25]] = (byte) constants[9];
        frameMap[constants[26]] = (byte) constants[5];
        frameMap[constants[27]] = (byte) constants[9];
        frameMap[constants[28]] = (byte) constants[0];

        // Edges i and i+1 bound direction i in draw, so this table needs one more slot than there
        // are directions it can match.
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

        // Its length constants[10] is also the limit above which draw folds a matched interval
        // back to index constants[0].
        frameIndices = new int[constants[10]];
        frameIndices[constants[0]] = constants[0];
        frameIndices[constants[9]] = constants[0];
        frameIndices[constants[5]] = constants[0];
        frameIndices[constants[3]] = constants[13];
        frameIndices[constants[1]] = constants[12];
        frameIndices[constants[6]] = constants[12];
        frameIndices[constants[12]] = constants[12];
        frameIndices[constants[13]] = constants[5];
        frameIndices[constants[14]] = constants[5];
        frameIndices[constants[15]] = constants[3];
        frameIndices[constants[16]] = constants[3];
        frameIndices[constants[17]] = constants[1];
        frameIndices[constants[18]] = constants[6];
        frameIndices[constants[19]] = constants[6];
        frameIndices[constants[20]] = constants[6];
        frameIndices[constants[8]] = constants[9];
    }
}
