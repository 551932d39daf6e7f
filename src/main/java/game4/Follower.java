/*
 * Moves a point toward a target taken from the world's current animation or follow target, and
 * draws a directional sprite at that point. update recomputes the target each tick and steers posX
 * and posY with an acceleration-velocity step whose divisor depends on distance. It calls reset
 * once the point enters a box around the target or the cooldown runs out. draw turns the heading
 * toward the target into a sector index that picks both the sprite entry and the frame. Every
 * tunable number comes from constTable, which the static initializer fills before any instance
 * exists, so the cooldown field initializer can read it.
 */
package game4;

public final class Follower {
    /**
     * Per-axis acceleration for the last step, recomputed from the remaining distance on each
     * update that does not snap.
     */
    private int accelX;
    private int accelY;
    /**
     * Accumulated velocity, masked with constTable[8] after each step so only those bits carry
     * into the next tick.
     */
    private int velocityX;
    private int velocityY;
    /**
     * Current drawn position; public so other code can read or place it, and zeroed by reset.
     */
    public int posX;
    public int posY;
    /**
     * Point being approached, refreshed at the start of each update that has a target.
     */
    private int targetX;
    private int targetY;
    private static int[] constTable;
    private static String encodedConstants;
    private static int[] thresholds;
    /**
     * Counts down in update while positive, and reaching exactly zero forces a reset. reset does
     * not restore it, so while it stays zero every update that has a target resets again until the
     * public field is set.
     */
    public int cooldown = constTable[0];
    /**
     * Source of the target (animation or followTarget) and receiver of reset's side effects.
     */
    private Unit world;
    /**
     * Supplies the constants array that draw indexes through spriteIndexTable.
     */
    private ActorFrames target = null;
    /**
     * Frame number per direction sector, parallel to spriteIndexTable.
     */
    private static int[] frameTable;
    private static byte[] spriteIndexTable;

    static {
        // initStrings must run first because it fills encodedConstants, which initConstants
        // parses; everything after indexes constTable.
        initStrings();
        initConstants();
        // Maps each direction sector to an entry of target.constants; slots left unassigned keep
        // Java's default of zero.
        byte[] indices = new byte[constTable[11]];
        indices[constTable[0]] = (byte) constTable[0];
        indices[constTable[9]] = (byte) constTable[9];
        indices[constTable[5]] = (byte) constTable[5];
        indices[constTable[3]] = (byte) constTable[9];
        indices[constTable[1]] = (byte) constTable[0];
        indices[constTable[6]] = (byte) constTable[9];
        indices[constTable[12]] = (byte) constTable[5];
        indices[constTable[13]] = (byte) constTable[9];
        indices[constTable[14]] = (byte) constTable[0];
        indices[constTable[15]] = (byte) constTable[9];
        indices[constTable[16]] = (byte) constTable[5];
        indices[constTable[17]] = (byte) constTable[9];
        indices[constTable[18]] = (byte) constTable[0];
        indices[constTable[19]] = (byte) constTable[9];
        indices[constTable[20]] = (byte) constTable[5];
        indices[constTable[8]] = (byte) constTable[9];
        indices[constTable[10]] = (byte) constTable[0];
        indices[constTable[21]] = (byte) constTable[9];
        indices[constTable[22]] = (byte) constTable[5];
        indices[constTable[23]] = (byte) constTable[9];
        indices[constTable[24]] = (byte) constTable[0];
        indices[constTable[25]] = (byte) constTable[9];
        indices[constTable[26]] = (byte) constTable[5];
        indices[constTable[27]] = (byte) constTable[9];
        indices[constTable[28]] = (byte) constTable[0];
        spriteIndexTable = indices;
        // Angle boundaries for the sectors; draw treats each pair of consecutive entries as a
        // closed range.
        int[] bounds = new int[constTable[22]];
        bounds[constTable[0]] = constTable[0];
        bounds[constTable[9]] = constTable[8];
        bounds[constTable[5]] = constTable[29];
        bounds[constTable[3]] = constTable[30];
        bounds[constTable[1]] = constTable[31];
        bounds[constTable[6]] = constTable[32];
        bounds[constTable[12]] = constTable[33];
        bounds[constTable[13]] = constTable[34];
        bounds[constTable[14]] = constTable[35];
        bounds[constTable[15]] = constTable[36];
        bounds[constTable[16]] = constTable[37];
        bounds[constTable[17]] = constTable[38];
        bounds[constTable[18]] = constTable[39];
        bounds[constTable[19]] = constTable[40];
        bounds[constTable[20]] = constTable[41];
        bounds[constTable[8]] = constTable[42];
        bounds[constTable[10]] = constTable[43];
        bounds[constTable[21]] = constTable[44];
        thresholds = bounds;
        // Frame number drawn for each sector.
        int[] frames = new int[constTable[10]];
        frames[constTable[0]] = constTable[0];
        frames[constTable[9]] = constTable[0];
        frames[constTable[5]] = constTable[0];
        frames[constTable[3]] = constTable[13];
        frames[constTable[1]] = constTable[12];
        frames[constTable[6]] = constTable[12];
        frames[constTable[12]] = constTable[12];
        frames[constTable[13]] = constTable[5];
        frames[constTable[14]] = constTable[5];
        frames[constTable[15]] = constTable[3];
        frames[constTable[16]] = constTable[3];
        frames[constTable[17]] = constTable[1];
        frames[constTable[18]] = constTable[6];
        frames[constTable[19]] = constTable[6];
        frames[constTable[20]] = constTable[6];
        frames[constTable[8]] = constTable[9];
        frameTable = frames;
    }

    /**
     * Stores references only; position and motion start at zero and cooldown at constTable[0].
     */
    public Follower(Unit world, ActorFrames target) {
        this.world = world;
        this.target = target;
    }

    // Decodes an encoded text; the last two bytes hold a checksum of the decoded bytes.
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        // Each byte is XORed with the low byte of index*13 and with one key byte, then another key
        // byte is subtracted, all modulo 256.
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // Rolling hash: multiply by 31, add the byte, keep the low 16 bits; it is compared
            // with the trailing pair read as a big-endian number.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        // A mismatch, like a failed UTF-8 conversion below, yields an empty string instead of
        // throwing.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Builds the constant table from the decoded text, four chars per int.
    private static void initConstants() {
        String text = encodedConstants;
        // Characters left over past a multiple of four are ignored.
        int count = text.length() / 4;
        constTable = new int[count];
        for (int index = 0; index < count; index++) {
            // Big-endian packing with the first char in the top byte; for example the chars 0, 0,
            // 1, 2 give 1<<8 | 2 = 258.
            constTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8
                    | text.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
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
        // The decoded result is kept only as encodedConstants, which initConstants parses next.
        encodedConstants = decodeText(data);
    }

    public final void update() {
        // With neither an animation nor a follow target there is nothing to chase, so the state is
        // cleared and no movement happens.
        if (this.world.animation == null && this.world.followTarget == null) {
            this.reset();
        } else {
            // The animation takes priority over followTarget when both are set; the target sits
            // above the bottom edge by spriteHeight divided by constTable[1].
            if (this.world.animation != null) {
                this.targetX = this.world.animation.centerX;
                this.targetY = this.world.animation.bottomY - this.world.animation.spriteHeight / constTable[1];
            } else if (this.world.followTarget != null) {
                this.targetX = this.world.followTarget.posX;
                // For a follow target, fallThreshold takes the place of the sprite height in the
                // same offset.
                this.targetY = this.world.followTarget.posY - this.world.followTarget.fallThreshold / constTable[1];
            }

            int dx = this.targetX - this.posX;
            int dy = this.targetY - this.posY;
            // Default shift, replaced when the signed sum dx + dy is below constTable[2] or
            // constTable[4]; because the sum is signed, it only measures distance when the target
            // lies down and to the right.
            int shift = constTable[1];
            if (dx + dy < constTable[2]) {
                shift = constTable[3];
            } else if (dx + dy < constTable[4]) {
                shift = constTable[5];
            }

            // When the distance lies strictly between constTable[7] and constTable[6], the axis
            // jumps onto the target instead of approaching it by further steps.
            if (this.posX != this.targetX) {
                if (dx > 0 && dx < constTable[6]) {
                    this.posX = this.targetX;
                } else if (dx < 0 && dx > constTable[7]) {
                    this.posX = this.targetX;
                } else {
                    // Shift binds looser than minus, so the whole remaining distance is scaled by
                    // constTable[5] bits before it is added to the velocity.
                    this.accelX = this.targetX - this.posX << constTable[5];
                    this.velocityX += this.accelX;
                    // Arithmetic right shift divides by 2^shift and rounds toward negative
                    // infinity, so a larger shift gives slower movement per tick.
                    this.posX += this.velocityX >> shift;
                    this.velocityX &= constTable[8];
                }
            }

            // Same per-axis step as for X, using the shift chosen above.
            if (this.posY != this.targetY) {
                if (dy > 0 && dy < constTable[6]) {
                    this.posY = this.targetY;
                } else if (dy < 0 && dy > constTable[7]) {
                    this.posY = this.targetY;
                } else {
                    this.accelY = this.targetY - this.posY << constTable[5];
                    this.velocityY += this.accelY;
                    this.posY += this.velocityY >> shift;
                    this.velocityY &= constTable[8];
                }
            }

            // Arrival box around the target, sized from the same source that set the target: each
            // half-extent is the sprite or target size divided by constTable[1].
            int minX = constTable[0];
            int minY = constTable[0];
            int maxX = constTable[0];
            int maxY = constTable[0];
            if (this.world.animation != null) {
                minX = this.targetX - this.world.animation.spriteWidth / constTable[1];
                maxX = this.targetX + this.world.animation.spriteWidth / constTable[1];
                minY = this.targetY - this.world.animation.spriteHeight / constTable[1];
                maxY = this.targetY + this.world.animation.spriteHeight / constTable[1];
            } else if (this.world.followTarget != null) {
                minX = this.targetX - this.world.followTarget.scaleX / constTable[1];
                maxX = this.targetX + this.world.followTarget.scaleX / constTable[1];
                minY = this.targetY - this.world.followTarget.fallThreshold / constTable[1];
                maxY = this.targetY + this.world.followTarget.fallThreshold / constTable[1];
            }

            // Only positive values count down, so a negative cooldown never triggers the timeout.
            if (this.cooldown > 0) {
                this.cooldown -= constTable[9];
            }

            // Resets on timeout or when the position is inside the box, edges included; the move
            // already applied this tick is discarded because reset zeros position and target.
            if (this.cooldown == 0 || this.posX >= minX && this.posX <= maxX && this.posY >= minY && this.posY <= maxY) {
                this.reset();
            }
        }
    }

    public final void draw(ScaledGraphics graphics) {
        // Heading from the follower to the target with the Y difference negated; the returned
        // angle is matched against thresholds.
        int angle = FastTrig.atan2(this.targetX - this.posX, -(this.targetY - this.posY));

        // Pick the direction sector whose angle range contains the heading.
        int index = constTable[0];
        int sector;
        while (true) {
            // If no range matches the angle, the sector falls back to constTable[0].
            if (index >= thresholds.length - constTable[9]) {
                sector = constTable[0];
                break;
            }
            // The first range containing the angle wins, so a value exactly on a boundary goes to
            // the lower-indexed range; indexes from constTable[10] upward fold back to sector
            // constTable[0].
            if (angle >= thresholds[index] && angle <= thresholds[index + constTable[9]]) {
                sector = index >= constTable[10] ? constTable[0] : index;
                break;
            }
            index++;
        }

        try {
            // Any exception while drawing, including a null target or an index outside the
            // constants array, is swallowed, and the sprite is simply not drawn this time.
            SpriteCache.drawFrame(graphics, this.target.constants[spriteIndexTable[sector]], this.posX, this.posY, frameTable[sector], constTable[3]);
        } catch (Exception e) {
        }

    }

    /**
     * Ends the current chase: clears the world's effect, zeros every position, target and motion
     * field, then has the world collect targets again, and refreshes the move timer only for the
     * player.
     */
    private void reset() {
        this.world.effect = null;
        this.posX = this.posY = this.targetX = this.targetY = this.accelX = this.accelY = this.velocityX = this.velocityY = constTable[0];
        this.world.collectTargets();
        if (this.world.isPlayer) {
            this.world.updateMoveTimer();
        }

    }
}
