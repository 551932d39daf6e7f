/*
 * Moves a point (x, y) toward the owner's path or follow target each time track() runs, easing it
 * with a fixed-point accumulator and snapping when the gap is small. It resets everything once the
 * point lands inside the target's box or the fade timer reaches zero. draw() picks a sprite from
 * the target's table by the angle from the point toward the aim point and draws it at the point.
 * Every table index and constant, including the initial fadeTimer, comes from numberTable, so the
 * static block must build it before anything else reads it.
 */
package game7;

public final class CameraFollower {
    /**
     * Aim point sampled on the latest track() call, and the point draw() measures its angle
     * toward.
     */
    private int lastX;
    private static int[] numberTable;
    /**
     * Counts down by numberTable[9] per track() call only while positive. Reaching exactly zero
     * forces a reset, while a value that starts at or below zero never triggers one.
     */
    public int fadeTimer = numberTable[0];
    /**
     * Per-bucket value passed to SpriteCache.drawSprite with the sprite, indexed the same way as
     * shadeIndex.
     */
    private static int[] sizeTable;
    private Actor owner;
    /**
     * Angle bucket boundaries for draw(): bucket i covers thresholds[i] through thresholds[i+1]
     * inclusive.
     */
    private static int[] thresholds;
    private static String encodedStrings;
    /**
     * Maps a draw() angle bucket to a slot in target.table.
     */
    private static byte[] shadeIndex;
    /**
     * Accumulators carried between track() calls, so movement too small for one step builds up
     * over later calls. After each step they are masked with numberTable[8].
     */
    private int accumX;
    private int accumY;
    public int x;
    private static int guard;
    private int lastY;
    public int y;
    private int velocityX;
    private ScrollDefaults target = null;
    private int velocityY;
    static {
        initEncodedStrings();
        initNumberTable();
        // The length, indices and values all come from numberTable, so initEncodedStrings and
        // initNumberTable must run first, in that order.
        byte[] arr1 = new byte[numberTable[11]];
        arr1[numberTable[0]] = (byte)numberTable[0];
        arr1[numberTable[9]] = (byte)numberTable[9];
        arr1[numberTable[5]] = (byte)numberTable[5];
        arr1[numberTable[3]] = (byte)numberTable[9];
        arr1[numberTable[1]] = (byte)numberTable[0];
        arr1[numberTable[6]] = (byte)numberTable[9];
        arr1[numberTable[12]] = (byte)numberTable[5];
        arr1[numberTable[13]] = (byte)numberTable[9];
        arr1[numberTable[14]] = (byte)numberTable[0];
        arr1[numberTable[15]] = (byte)numberTable[9];
        arr1[numberTable[16]] = (byte)numberTable[5];
        arr1[numberTable[17]] = (byte)numberTable[9];
        arr1[numberTable[18]] = (byte)numberTable[0];
        arr1[numberTable[19]] = (byte)numberTable[9];
        arr1[numberTable[20]] = (byte)numberTable[5];
        arr1[numberTable[8]] = (byte)numberTable[9];
        arr1[numberTable[10]] = (byte)numberTable[0];
        arr1[numberTable[21]] = (byte)numberTable[9];
        arr1[numberTable[22]] = (byte)numberTable[5];
        arr1[numberTable[23]] = (byte)numberTable[9];
        arr1[numberTable[24]] = (byte)numberTable[0];
        arr1[numberTable[25]] = (byte)numberTable[9];
        arr1[numberTable[26]] = (byte)numberTable[5];
        arr1[numberTable[27]] = (byte)numberTable[9];
        arr1[numberTable[28]] = (byte)numberTable[0];
        shadeIndex = arr1;
        // draw() reads each pair of adjacent entries as one inclusive angle range.
        int[] arr = new int[numberTable[22]];
        arr[numberTable[0]] = numberTable[0];
        arr[numberTable[9]] = numberTable[8];
        arr[numberTable[5]] = numberTable[29];
        arr[numberTable[3]] = numberTable[30];
        arr[numberTable[1]] = numberTable[31];
        arr[numberTable[6]] = numberTable[32];
        arr[numberTable[12]] = numberTable[33];
        arr[numberTable[13]] = numberTable[34];
        arr[numberTable[14]] = numberTable[35];
        arr[numberTable[15]] = numberTable[36];
        arr[numberTable[16]] = numberTable[37];
        arr[numberTable[17]] = numberTable[38];
        arr[numberTable[18]] = numberTable[39];
        arr[numberTable[19]] = numberTable[40];
        arr[numberTable[20]] = numberTable[41];
        arr[numberTable[8]] = numberTable[42];
        arr[numberTable[10]] = numberTable[43];
        arr[numberTable[21]] = numberTable[44];
        thresholds = arr;
        // This table has one entry per bucket, matching the indices used by shadeIndex.
        int[] arr0 = new int[numberTable[10]];
        arr0[numberTable[0]] = numberTable[0];
        arr0[numberTable[9]] = numberTable[0];
        arr0[numberTable[5]] = numberTable[0];
        arr0[numberTable[3]] = numberTable[13];
        arr0[numberTable[1]] = numberTable[12];
        arr0[numberTable[6]] = numberTable[12];
        arr0[numberTable[12]] = numberTable[12];
        arr0[numberTable[13]] = numberTable[5];
        arr0[numberTable[14]] = numberTable[5];
        arr0[numberTable[15]] = numberTable[3];
        arr0[numberTable[16]] = numberTable[3];
        arr0[numberTable[17]] = numberTable[1];
        arr0[numberTable[18]] = numberTable[6];
        arr0[numberTable[19]] = numberTable[6];
        arr0[numberTable[20]] = numberTable[6];
        arr0[numberTable[8]] = numberTable[9];
        sizeTable = arr0;
    }

    /**
     * owner supplies the path or follow target to chase and receives reset callbacks. target
     * supplies the sprite table used by draw().
     */
    public CameraFollower(Actor owner, ScrollDefaults target) {
        super();
        this.owner = owner;
        this.target = target;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        // The last two bytes are a big-endian 16-bit checksum, not text.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for(int index = 0; index < length; ++index) {
            decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        // Rolling hash h = h*31 + b, kept to 16 bits. For example, decoded bytes 1 then 2 give 1,
        // then 31 + 2 = 33.
        int hash = 0;
        for(int pos = 0; pos < length; ++pos) {
            hash = hash * 31 + (decoded[pos] & 255) & 65535;
        }

        // On a checksum mismatch the method returns an empty string instead of throwing.
        if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e) {
            return "";
        }
    }

    // Builds the number table by packing four characters into each int.
    private static void initNumberTable() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        String source = CameraFollower.encodedStrings;
        // Any characters past the last multiple of four are ignored. Each char is OR-ed in at
        // shift 24, 16, 8 or 0 without masking, so chars 0, 0, 1, 2 give 1<<8 | 2 = 258.
        int count = source.length() / 4;
        CameraFollower.numberTable = new int[count];
        int index;
        for(index = 0; index < count; ++index) {
            CameraFollower.numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }
    }

    /**
     * Clears the owner's effect and zeroes the position, aim point, velocities and accumulators.
     * Only then does it ask the owner to refresh its move targets, and also its sprite switch when
     * the owner is static.
     */
    private void reset() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        this.owner.effect = null;
        int zero = numberTable[0];
        this.accumY = zero;
        this.accumX = zero;
        this.velocityY = zero;
        this.velocityX = zero;
        this.lastY = zero;
        this.lastX = zero;
        this.y = zero;
        this.x = zero;
        this.owner.updateMoveTargets();
        if(this.owner.isStatic) {
            this.owner.updateSpriteSwitch();
        }
    }

    private static void initEncodedStrings() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        // The last two bytes are the checksum decodeString checks, and the decoded text becomes
        // the source that initNumberTable packs into ints.
        byte[] data = new byte[192];
        data[0] = 92;
        data[1] = 44;
        data[2] = 89;
        data[3] = 29;
        data[4] = -16;
        data[5] = -89;
        data[6] = 13;
        data[7] = -11;
        data[8] = 61;
        data[9] = 81;
        data[10] = -60;
        data[11] = 112;
        data[12] = 66;
        data[13] = 23;
        data[14] = -83;
        data[15] = 112;
        data[16] = -116;
        data[17] = -4;
        data[18] = -87;
        data[19] = -81;
        data[20] = -64;
        data[21] = -9;
        data[22] = 93;
        data[23] = -121;
        data[24] = 109;
        data[25] = 97;
        data[26] = 20;
        data[27] = 105;
        data[28] = -15;
        data[29] = -122;
        data[30] = -48;
        data[31] = 100;
        data[32] = -71;
        data[33] = -51;
        data[34] = 62;
        data[35] = 56;
        data[36] = 16;
        data[37] = 7;
        data[38] = -83;
        data[39] = 66;
        data[40] = 93;
        data[41] = 49;
        data[42] = 100;
        data[43] = 29;
        data[44] = -30;
        data[45] = -9;
        data[46] = 77;
        data[47] = -61;
        data[48] = 44;
        data[49] = 92;
        data[50] = -55;
        data[51] = -54;
        data[52] = 96;
        data[53] = 87;
        data[54] = -3;
        data[55] = 123;
        data[56] = -115;
        data[57] = -63;
        data[58] = -76;
        data[59] = -53;
        data[60] = -46;
        data[61] = -89;
        data[62] = 61;
        data[63] = -117;
        data[64] = 28;
        data[65] = 108;
        data[66] = 25;
        data[67] = 42;
        data[68] = -80;
        data[69] = 103;
        data[70] = -51;
        data[71] = 47;
        data[72] = -3;
        data[73] = -111;
        data[74] = -124;
        data[75] = -57;
        data[76] = 2;
        data[77] = 87;
        data[78] = -19;
        data[79] = -89;
        data[80] = 76;
        data[81] = 60;
        data[82] = 105;
        data[83] = 126;
        data[84] = -128;
        data[85] = -73;
        data[86] = 29;
        data[87] = -45;
        data[88] = 45;
        data[89] = -95;
        data[90] = -44;
        data[91] = -99;
        data[92] = 114;
        data[93] = 7;
        data[94] = -35;
        data[95] = 113;
        data[96] = -68;
        data[97] = -52;
        data[98] = -71;
        data[99] = 64;
        data[100] = -48;
        data[101] = -57;
        data[102] = 109;
        data[103] = -123;
        data[104] = 29;
        data[105] = 113;
        data[106] = 36;
        data[107] = 105;
        data[108] = -94;
        data[109] = 55;
        data[110] = -115;
        data[111] = 13;
        data[112] = -20;
        data[113] = -100;
        data[114] = -119;
        data[115] = -108;
        data[116] = 32;
        data[117] = 23;
        data[118] = -67;
        data[119] = -119;
        data[120] = 77;
        data[121] = 1;
        data[122] = 116;
        data[123] = 41;
        data[124] = -110;
        data[125] = -25;
        data[126] = 125;
        data[127] = 63;
        data[128] = -36;
        data[129] = -84;
        data[130] = -39;
        data[131] = 40;
        data[132] = 112;
        data[133] = 39;
        data[134] = -115;
        data[135] = 8;
        data[136] = -67;
        data[137] = -47;
        data[138] = 68;
        data[139] = -77;
        data[140] = -62;
        data[141] = -105;
        data[142] = 45;
        data[143] = -79;
        data[144] = -98;
        data[145] = 124;
        data[146] = 41;
        data[147] = 77;
        data[148] = -126;
        data[149] = 42;
        data[150] = -35;
        data[151] = 1;
        data[152] = -19;
        data[153] = 46;
        data[154] = 23;
        data[155] = -20;
        data[156] = 50;
        data[157] = 71;
        data[158] = 80;
        data[159] = 58;
        data[160] = 124;
        data[161] = 12;
        data[162] = 121;
        data[163] = -80;
        data[164] = 120;
        data[165] = -121;
        data[166] = 45;
        data[167] = -47;
        data[169] = 114;
        data[170] = -28;
        data[171] = -100;
        data[172] = 99;
        data[173] = -108;
        data[174] = -51;
        data[175] = 83;
        data[176] = -85;
        data[177] = 9;
        data[178] = 73;
        data[179] = 45;
        data[180] = -31;
        data[181] = 41;
        data[182] = 125;
        data[183] = -31;
        data[184] = 14;
        data[185] = 56;
        data[186] = 52;
        data[187] = 76;
        data[188] = 83;
        data[189] = -79;
        data[190] = 66;
        data[191] = 51;
        CameraFollower.encodedStrings = CameraFollower.decodeString(data);
    }

    /**
     * Call once per update. With neither a path nor a follow target it only resets. Otherwise it
     * samples the aim point, eases x and y toward it, ticks fadeTimer, and resets on arrival or
     * timeout, keeping its state for the next call.
     */
    public final void track() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        if(this.owner.path != null || this.owner.followTarget != null) {
            if(this.owner.path != null) {
                // The aim point is the path's x, with y raised above posY by height /
                // numberTable[1].
                this.lastX = this.owner.path.posX;
                this.lastY = this.owner.path.posY - this.owner.path.height / numberTable[1];
            }
            else if(this.owner.followTarget != null) {
                this.lastX = this.owner.followTarget.posX;
                this.lastY = this.owner.followTarget.posY - this.owner.followTarget.anchorY2 / numberTable[1];
            }

            int dx = this.lastX - this.x;
            int dy = this.lastY - this.y;
            // A larger shift gives a smaller step per call. dx + dy is a signed sum, not a
            // distance, so a target up or left of the point makes it smaller and can pick a
            // different shift than an equally far target down or right.
            int shift = numberTable[1];
            if(dx + dy < numberTable[2]) {
                shift = numberTable[3];
            }
            else if(dx + dy < numberTable[4]) {
                shift = numberTable[5];
            }

            if(this.x != this.lastX) {
                // A gap strictly between numberTable[7] and numberTable[6] jumps straight to the
                // aim instead of easing. accumX is left untouched in that case.
                if(dx > 0 && dx < numberTable[6]) {
                    this.x = this.lastX;
                }
                else if(dx < 0 && dx > numberTable[7]) {
                    this.x = this.lastX;
                }
                else {
                    // The gap is shifted left by numberTable[5] and added to accumX, and x moves
                    // by accumX >> shift. For example, a gap of 40 with a left shift of 2 adds
                    // 160, and with shift 4 x moves 10.
                    this.velocityX = this.lastX - this.x << numberTable[5];
                    this.accumX += this.velocityX;
                    this.x += this.accumX >> shift;
                    this.accumX &= numberTable[8];
                }
            }

            if(this.y != this.lastY) {
                if(dy > 0 && dy < numberTable[6]) {
                    this.y = this.lastY;
                }
                else if(dy < 0 && dy > numberTable[7]) {
                    this.y = this.lastY;
                }
                else {
                    // The vertical axis eases the same way, using its own accumulator.
                    this.velocityY = this.lastY - this.y << numberTable[5];
                    this.accumY += this.velocityY;
                    this.y += this.accumY >> shift;
                    this.accumY &= numberTable[8];
                }
            }

            // The box is centred on the aim point. Its bottom edge works out to the target's own
            // posY, because maxY = lastY + height/numberTable[1] undoes the raise applied when
            // lastY was set.
            int minX = numberTable[0];
            int minY = numberTable[0];
            int maxX = numberTable[0];
            int maxY = numberTable[0];
            if(this.owner.path != null) {
                minX = this.lastX - this.owner.path.halfWidth / numberTable[1];
                maxX = this.lastX + this.owner.path.halfWidth / numberTable[1];
                minY = this.lastY - this.owner.path.height / numberTable[1];
                maxY = this.lastY + this.owner.path.height / numberTable[1];
            }
            else if(this.owner.followTarget != null) {
                minX = this.lastX - this.owner.followTarget.offsetX2 / numberTable[1];
                maxX = this.lastX + this.owner.followTarget.offsetX2 / numberTable[1];
                minY = this.lastY - this.owner.followTarget.anchorY2 / numberTable[1];
                maxY = this.lastY + this.owner.followTarget.anchorY2 / numberTable[1];
            }

            // The timer ticks even on calls where the point does not move.
            if(this.fadeTimer > 0) {
                this.fadeTimer -= numberTable[9];
            }

            // Arrival is judged on the already-eased position, so a snap in this same call can end
            // tracking at once.
            if(this.fadeTimer == 0 || this.x >= minX && this.x <= maxX && this.y >= minY && this.y <= maxY) {
                this.reset();
                return;
            }

            return;
        }

        this.reset();
    }

    /**
     * Finds which thresholds range contains the angle from the point to the aim point. It then
     * draws target.table[shadeIndex[bucket]] at (x, y) with that bucket's sizeTable value.
     */
    public final void draw(ScaledGraphics graphics) {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        // The y difference is negated, so an aim point with a smaller y than the point gives a
        // positive second argument.
        int angle = TrigTables.angleOf(this.lastX - this.x, -(this.lastY - this.y));
        int index = numberTable[0];
        // The scan checks pairs in order, so a boundary value shared by two ranges falls in the
        // lower bucket. No match, or a match at index numberTable[10] or above, falls back to
        // bucket 0.
        do {
            if(index >= CameraFollower.thresholds.length - numberTable[9]) {
                index = numberTable[0];
                break;
            }

            if(angle >= CameraFollower.thresholds[index] && angle <= CameraFollower.thresholds[index + numberTable[9]]) {
                if(index >= numberTable[10]) {
                    index = numberTable[0];
                    break;
                }

                break;
            }

            ++index;
        }
        while(true);

        // Any exception here, such as a null target or a slot outside target.table, is ignored.
        try {
            SpriteCache.drawSprite(graphics, this.target.table[CameraFollower.shadeIndex[index]], this.x, this.y, CameraFollower.sizeTable[index], numberTable[3]);
        }
        catch(Exception e) {
        }
    }
}
