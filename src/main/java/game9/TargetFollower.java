/*
 * Eases a point toward the owning unit's inventory, or failing that its target, and draws it with
 * a sprite frame chosen by direction. Each update moves x and y through a velocity accumulator,
 * then clears the unit's animation reference and zeroes this state once there is nothing to
 * follow, the point sits inside the followed object's box, or speedBoost reaches 0. draw turns the
 * offset to the aim point into an angle, finds its sector in angleBounds, and maps that sector
 * through frameMap and frameIndex to a tile. All constants and tables come from numbers, decoded
 * from embedded text in the static block, so that block must run before any instance.
 */
package game9;

public final class TargetFollower {
    private Unit game;
    public int x;
    public int y;
    private int targetX;
    private int targetY;
    private int velocityX;
    private int velocityY;
    private int stepX;
    private int stepY;
    private ActorFrames animation = null;
    /**
     * Counts down by numbers[9] per update while positive; while it is nonzero the follower keeps
     * chasing until it enters the object's box.
     */
    public int speedBoost = TargetFollower.numbers[0];
    private static int[] numbers;
    private static String initText;

    /**
     * Maps a direction sector to a row of animation.table; sized numbers[11] and filled in the
     * static block.
     */
    private static byte[] frameMap;

    /**
     * Sector edges: draw tests each index against the entry numbers[9] places later, both edges
     * inclusive.
     */
    private static int[] angleBounds;

    /**
     * Per-sector value passed to TileSheet2.drawTileAt beside the tile; its length numbers[10] is
     * also the sector limit draw enforces.
     */
    private static int[] frameIndex;
    private static int guard = 0;

    /**
     * Keeps the unit whose inventory or target is followed and the frames to draw; the position
     * starts at 0,0 until update moves it.
     */
    public TargetFollower(Unit game, ActorFrames animation) {
        this.game = game;
        this.animation = animation;
    }

    static {
        // initTextData must run before initNumbers, which parses initText, and every table below
        // is sized, indexed and filled from numbers.
        initTextData();
        initNumbers();
        // Each store writes one of three values, numbers[0], numbers[9] or numbers[5], at a slot
        // chosen from numbers.
        frameMap = new byte[numbers[11]];
        frameMap[numbers[0]] = (byte) numbers[0];
        frameMap[numbers[9]] = (byte) numbers[9];
        frameMap[numbers[5]] = (byte) numbers[5];
        frameMap[numbers[3]] = (byte) numbers[9];
        frameMap[numbers[1]] = (byte) numbers[0];
        frameMap[numbers[6]] = (byte) numbers[9];
        frameMap[numbers[12]] = (byte) numbers[5];
        frameMap[numbers[13]] = (byte) numbers[9];
        frameMap[numbers[14]] = (byte) numbers[0];
        frameMap[numbers[15]] = (byte) numbers[9];
        frameMap[numbers[16]] = (byte) numbers[5];
        frameMap[numbers[17]] = (byte) numbers[9];
        frameMap[numbers[18]] = (byte) numbers[0];
        frameMap[numbers[19]] = (byte) numbers[9];
        frameMap[numbers[20]] = (byte) numbers[5];
        frameMap[numbers[8]] = (byte) numbers[9];
        frameMap[numbers[10]] = (byte) numbers[0];
        frameMap[numbers[21]] = (byte) numbers[9];
        frameMap[numbers[22]] = (byte) numbers[5];
        frameMap[numbers[23]] = (byte) numbers[9];
        frameMap[numbers[24]] = (byte) numbers[0];
        frameMap[numbers[25]] = (byte) numbers[9];
        frameMap[numbers[26]] = (byte) numbers[5];
        frameMap[numbers[27]] = (byte) numbers[9];
        frameMap[numbers[28]] = (byte) numbers[0];
        // Written with the same index sequence as frameMap, giving the sector boundaries draw
        // scans in order.
        angleBounds = new int[numbers[22]];
        angleBounds[numbers[0]] = numbers[0];
        angleBounds[numbers[9]] = numbers[8];
        angleBounds[numbers[5]] = numbers[29];
        angleBounds[numbers[3]] = numbers[30];
        angleBounds[numbers[1]] = numbers[31];
        angleBounds[numbers[6]] = numbers[32];
        angleBounds[numbers[12]] = numbers[33];
        angleBounds[numbers[13]] = numbers[34];
        angleBounds[numbers[14]] = numbers[35];
        angleBounds[numbers[15]] = numbers[36];
        angleBounds[numbers[16]] = numbers[37];
        angleBounds[numbers[17]] = numbers[38];
        angleBounds[numbers[18]] = numbers[39];
        angleBounds[numbers[19]] = numbers[40];
        angleBounds[numbers[20]] = numbers[41];
        angleBounds[numbers[8]] = numbers[42];
        angleBounds[numbers[10]] = numbers[43];
        angleBounds[numbers[21]] = numbers[44];
        // draw picks numbers[0] for sectors at or past numbers[10], this array's length.
        frameIndex = new int[numbers[10]];
        frameIndex[numbers[0]] = numbers[0];
        frameIndex[numbers[9]] = numbers[0];
        frameIndex[numbers[5]] = numbers[0];
        frameIndex[numbers[3]] = numbers[13];
        frameIndex[numbers[1]] = numbers[12];
        frameIndex[numbers[6]] = numbers[12];
        frameIndex[numbers[12]] = numbers[12];
        frameIndex[numbers[13]] = numbers[5];
        frameIndex[numbers[14]] = numbers[5];
        frameIndex[numbers[15]] = numbers[3];
        frameIndex[numbers[16]] = numbers[3];
        frameIndex[numbers[17]] = numbers[1];
        frameIndex[numbers[18]] = numbers[6];
        frameIndex[numbers[19]] = numbers[6];
        frameIndex[numbers[20]] = numbers[6];
        frameIndex[numbers[8]] = numbers[9];
    }

    // Decodes an embedded byte string; the last two bytes hold a 16-bit checksum of the result.
    private static String decryptText(byte[] data) {
        if (guard != guard) {
        }
        int length;
        // length excludes the two trailing checksum bytes, which are read back after decoding.
        byte[] decoded = new byte[length = data.length - 2];
        byte[] key = {};

        int index;
        for (index = 0; index < length; ++index) {
            decoded[index] = (byte) (data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255);
            decoded[index] = (byte) ((decoded[index] & 255) - (key[index & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int position = 0; position < length; ++position) {
            checksum = 31 * checksum + (decoded[position] & 255) & '\uffff';
        }

        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                // Bytes that pass the checksum are read as UTF-8; a conversion failure also gives
                // an empty string, which makes initNumbers build an empty array.
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void initNumbers() {
        if (guard != guard) {
        }
        String text = TargetFollower.initText;
        // Integer division drops any chars beyond a multiple of four, so a 7-char text yields one
        // int.
        int count = text.length() / 4;
        numbers = new int[count];

        for (int index = 0; index < count; ++index) {
            // Chars combine high to low: the group 'A','B','C','D' (65, 66, 67, 68) gives
            // 0x41424344.
            numbers[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
        }

    }

    private void releaseFocus() {
        if (guard != guard) {
        }

        this.game.animation = null;
        // Every coordinate, step and velocity is reset to numbers[0], so the next follow starts
        // from that value rather than the old position.
        int zero = numbers[0];
        this.velocityY = zero;
        this.velocityX = zero;
        this.stepY = zero;
        this.stepX = zero;
        this.targetY = zero;
        this.targetX = zero;
        this.y = zero;
        this.x = zero;
        // The unit recalculates its path targets after the reset, and a unit flagged active2 also
        // updates its switch state.
        this.game.updatePathTargets();
        if (this.game.active2) {
            this.game.updateSwitchState();
        }

    }

    private static void initTextData() {
        if (guard != guard) {
        }
        // 190 payload bytes followed by two checksum bytes that decryptText verifies.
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
        // A checksum mismatch stores an empty string here.
        TargetFollower.initText = decryptText(data);
    }

    public final void update() {
        if (guard != guard) {
        }
        // With neither inventory nor target the whole body is skipped and the follower releases at
        // once.
        if (this.game.inventory != null || this.game.target != null) {
            if (this.game.inventory != null) {
                this.targetX = this.game.inventory.posX;
                // The aim point is the object's x and its y raised by height divided by
                // numbers[1]; a target uses attackRange2 in place of height.
                this.targetY = this.game.inventory.posY - this.game.inventory.height / numbers[1];
            } else if (this.game.target != null) {
                this.targetX = this.game.target.posX;
                this.targetY = this.game.target.posY - this.game.target.attackRange2 / numbers[1];
            }

            int deltaX = this.targetX - this.x;
            int deltaY = this.targetY - this.y;
            int shift = numbers[1];
            // The signed sum of both deltas picks the easing shift: below numbers[2] gives
            // numbers[3], below numbers[4] gives numbers[5], otherwise numbers[1]; negative deltas
            // lower the sum and push it into the lower bands.
            if (deltaX + deltaY < numbers[2]) {
                shift = numbers[3];
            } else if (deltaX + deltaY < numbers[4]) {
                shift = numbers[5];
            }

            if (this.x != this.targetX) {
                // Within numbers[6] above or numbers[7] below the aim point the axis snaps
                // straight to it instead of easing.
                if (deltaX > 0 && deltaX < numbers[6]) {
                    this.x = this.targetX;
                } else if (deltaX < 0 && deltaX > numbers[7]) {
                    this.x = this.targetX;
                } else {
                    // The remaining distance, shifted left by numbers[5], is added to the
                    // velocity, and x moves by the velocity shifted right by the chosen shift; a
                    // larger shift means a smaller step.
                    this.stepX = this.targetX - this.x << numbers[5];
                    this.velocityX += this.stepX;
                    this.x += this.velocityX >> shift;
                    // Masking with numbers[8] keeps only the selected bits of the accumulator for
                    // the next update.
                    this.velocityX &= numbers[8];
                }
            }

            if (this.y != this.targetY) {
                if (deltaY > 0 && deltaY < numbers[6]) {
                    this.y = this.targetY;
                } else if (deltaY < 0 && deltaY > numbers[7]) {
                    this.y = this.targetY;
                } else {
                    // Same easing as the x axis, sharing the shift chosen above.
                    this.stepY = this.targetY - this.y << numbers[5];
                    this.velocityY += this.stepY;
                    this.y += this.velocityY >> shift;
                    this.velocityY &= numbers[8];
                }
            }

            int left = numbers[0];
            int top = numbers[0];
            int right = numbers[0];
            int bottom = numbers[0];
            // The box is centred on the aim point: inventory width and height, or target baseX and
            // attackRange2, each divided by numbers[1] on both sides.
            if (this.game.inventory != null) {
                left = this.targetX - this.game.inventory.width / numbers[1];
                right = this.targetX + this.game.inventory.width / numbers[1];
                top = this.targetY - this.game.inventory.height / numbers[1];
                bottom = this.targetY + this.game.inventory.height / numbers[1];
            } else if (this.game.target != null) {
                left = this.targetX - this.game.target.baseX / numbers[1];
                right = this.targetX + this.game.target.baseX / numbers[1];
                top = this.targetY - this.game.target.attackRange2 / numbers[1];
                bottom = this.targetY + this.game.target.attackRange2 / numbers[1];
            }

            // Counts down only while positive; once it reaches 0 the test below no longer returns
            // and the follower releases.
            if (this.speedBoost > 0) {
                this.speedBoost -= numbers[9];
            }

            // Returning keeps following; the follower stays only while speedBoost is nonzero and
            // the point is still outside the box, so entering the box also ends the follow.
            if (this.speedBoost != 0 && (this.x < left || this.x > right || this.y < top || this.y > bottom)) {
                return;
            }
        }

        this.releaseFocus();
    }

    public final void draw(ScaledGraphics graphics) {
        if (guard != guard) {
        }
        // The vertical difference is negated before the angle lookup, so a target with smaller y
        // than the follower passes a positive value.
        int angle = Trig.angle(this.targetX - this.x, -(this.targetY - this.y));
        int index = numbers[0];
        int frame;

        // Pick the angle sector the target lies in; out-of-range sectors fall back to the first frame.
        while (true) {
            // Stops when index + numbers[9] would fall outside angleBounds.
            if (index >= angleBounds.length - numbers[9]) {
                frame = numbers[0];
                break;
            }
            // Both edges are inclusive, so an angle equal to a shared boundary picks the earlier
            // sector.
            if (angle >= angleBounds[index] && angle <= angleBounds[index + numbers[9]]) {
                // Sectors at or past numbers[10] reuse frame numbers[0], keeping the index within
                // frameIndex.
                frame = index >= numbers[10] ? numbers[0] : index;
                break;
            }
            ++index;
        }

        try {
            // frameMap picks the row of the animation table and frameIndex supplies the value
            // passed with it; any exception, such as a null animation, leaves this frame undrawn.
            TileSheet2.drawTileAt(graphics, this.animation.table[frameMap[frame]], this.x, this.y, frameIndex[frame], numbers[3]);
        } catch (Exception e) {
        }
    }
}
