/*
 * Steers an on-screen pointer toward the actor's nearest projectile, or failing that its current
 * target, and draws it with a sprite frame chosen by the direction to that point. Class loading
 * decodes a 192-byte table into a string, unpacks it into the `constants` ints, then builds three
 * lookup tables from those ints: `frameSelector`, `angleBounds` and `frameOffsets`. `follow` is
 * the per-update step. It picks the target, eases `posX`/`posY` toward it with accumulated
 * velocity, and calls `resetState` when there is nothing to follow or when the cooldown is zero
 * and the pointer sits inside the target's box. `draw` converts the remaining offset into an
 * angle, finds its sector and paints the matching frame.
 */
package game17;

public final class PointerTracker
{
   /**
    * Point being chased, refreshed from the projectile or target on every `follow` call.
    */
   private int targetX;
   private static int[] constants;
   /**
    * Counted down by `constants[9]` per `follow` call while positive. While it is non-zero, the
    * pointer keeps tracking until it lands inside the target box.
    */
   public int cooldown;
   /**
    * Per-sector value passed to `SpriteCache.drawSpriteAt` with the chosen frame. Its length is
    * `constants[10]`, which `draw` keeps the sector index below.
    */
   private static int[] frameOffsets;
   /**
    * Supplies the projectile or target to chase and the animation state that `resetState` clears.
    */
   private Actor world;
   /**
    * Sector limits, read as consecutive inclusive pairs [`angleBounds[i]`, `angleBounds[i + 1]`]
    * when `draw` searches for the pointer's angle.
    */
   private static int[] angleBounds;
   private static String encodedTable;
   /**
    * Maps a sector index to an index into `frames.values`. Each entry is one of `constants[0]`,
    * `constants[5]` or `constants[9]`.
    */
   private static byte[] frameSelector;
   /**
    * Running accumulators. After each step, only the bits kept by the mask `constants[8]` carry
    * into the next call, as a fractional remainder.
    */
   private int velocityX;
   private int velocityY;
   public int posX;
   private static int guard;
   private int targetY;
   public int posY;
   /**
    * Last scaled distance added to the velocity, kept only between steps and cleared by
    * `resetState`.
    */
   private int deltaX;
   private int deltaY;
   /**
    * Frame set indexed through `frameSelector` when drawing.
    */
   private ScrollConstants frames;
   
   static {
        // `initConstants` unpacks `encodedTable`, and every table built below indexes `constants`,
        // so this order is required.
        initEncodedTable();
        initConstants();
        // Array size and every slot come from `constants`, so which slot gets which frame is fixed
        // by the decoded table.
        final byte[] selectors = new byte[PointerTracker.constants[11]];
        selectors[PointerTracker.constants[0]] = (byte)PointerTracker.constants[0];
        selectors[PointerTracker.constants[9]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[5]] = (byte)PointerTracker.constants[5];
        selectors[PointerTracker.constants[3]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[1]] = (byte)PointerTracker.constants[0];
        selectors[PointerTracker.constants[6]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[12]] = (byte)PointerTracker.constants[5];
        selectors[PointerTracker.constants[13]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[14]] = (byte)PointerTracker.constants[0];
        selectors[PointerTracker.constants[15]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[16]] = (byte)PointerTracker.constants[5];
        selectors[PointerTracker.constants[17]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[18]] = (byte)PointerTracker.constants[0];
        selectors[PointerTracker.constants[19]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[20]] = (byte)PointerTracker.constants[5];
        selectors[PointerTracker.constants[8]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[10]] = (byte)PointerTracker.constants[0];
        selectors[PointerTracker.constants[21]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[22]] = (byte)PointerTracker.constants[5];
        selectors[PointerTracker.constants[23]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[24]] = (byte)PointerTracker.constants[0];
        selectors[PointerTracker.constants[25]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[26]] = (byte)PointerTracker.constants[5];
        selectors[PointerTracker.constants[27]] = (byte)PointerTracker.constants[9];
        selectors[PointerTracker.constants[28]] = (byte)PointerTracker.constants[0];
        frameSelector = selectors;
        // Filled slot by slot in the same way. The pairs it forms must run in order for `draw`'s
        // first-match search to find the intended sector.
        final int[] bounds = new int[PointerTracker.constants[22]];
        bounds[PointerTracker.constants[0]] = PointerTracker.constants[0];
        bounds[PointerTracker.constants[9]] = PointerTracker.constants[8];
        bounds[PointerTracker.constants[5]] = PointerTracker.constants[29];
        bounds[PointerTracker.constants[3]] = PointerTracker.constants[30];
        bounds[PointerTracker.constants[1]] = PointerTracker.constants[31];
        bounds[PointerTracker.constants[6]] = PointerTracker.constants[32];
        bounds[PointerTracker.constants[12]] = PointerTracker.constants[33];
        bounds[PointerTracker.constants[13]] = PointerTracker.constants[34];
        bounds[PointerTracker.constants[14]] = PointerTracker.constants[35];
        bounds[PointerTracker.constants[15]] = PointerTracker.constants[36];
        bounds[PointerTracker.constants[16]] = PointerTracker.constants[37];
        bounds[PointerTracker.constants[17]] = PointerTracker.constants[38];
        bounds[PointerTracker.constants[18]] = PointerTracker.constants[39];
        bounds[PointerTracker.constants[19]] = PointerTracker.constants[40];
        bounds[PointerTracker.constants[20]] = PointerTracker.constants[41];
        bounds[PointerTracker.constants[8]] = PointerTracker.constants[42];
        bounds[PointerTracker.constants[10]] = PointerTracker.constants[43];
        bounds[PointerTracker.constants[21]] = PointerTracker.constants[44];
        PointerTracker.angleBounds = bounds;
        // One entry per sector index that `draw` can produce.
        final int[] offsets = new int[PointerTracker.constants[10]];
        offsets[PointerTracker.constants[0]] = PointerTracker.constants[0];
        offsets[PointerTracker.constants[9]] = PointerTracker.constants[0];
        offsets[PointerTracker.constants[5]] = PointerTracker.constants[0];
        offsets[PointerTracker.constants[3]] = PointerTracker.constants[13];
        offsets[PointerTracker.constants[1]] = PointerTracker.constants[12];
        offsets[PointerTracker.constants[6]] = PointerTracker.constants[12];
        offsets[PointerTracker.constants[12]] = PointerTracker.constants[12];
        offsets[PointerTracker.constants[13]] = PointerTracker.constants[5];
        offsets[PointerTracker.constants[14]] = PointerTracker.constants[5];
        offsets[PointerTracker.constants[15]] = PointerTracker.constants[3];
        offsets[PointerTracker.constants[16]] = PointerTracker.constants[3];
        offsets[PointerTracker.constants[17]] = PointerTracker.constants[1];
        offsets[PointerTracker.constants[18]] = PointerTracker.constants[6];
        offsets[PointerTracker.constants[19]] = PointerTracker.constants[6];
        offsets[PointerTracker.constants[20]] = PointerTracker.constants[6];
        offsets[PointerTracker.constants[8]] = PointerTracker.constants[9];
        PointerTracker.frameOffsets = offsets;
   }
   
   public PointerTracker(final Actor actor, final ScrollConstants frames) {
        super();
        // Starts at `constants[0]`. `follow` only decrements it while positive, so any other
        // starting value comes from code that writes the public field.
        this.cooldown = constants[0];
        this.frames = null;
        this.world = actor;
        // Later calls read `frames.values` only inside `draw`'s try block, so a null frame set
        // skips drawing rather than failing the paint.
        this.frames = frames;
   }
   
   // Decodes an obfuscated string and verifies its trailing 16-bit checksum.
   private static String decodeString(final byte[] data) {
        if (PointerTracker.guard != PointerTracker.guard) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
   }
   
   // Packs every four characters of the encoded table into one int.
   private static void initConstants() {
        if (PointerTracker.guard != PointerTracker.guard) {
        }
        final String encodedTable = PointerTracker.encodedTable;
        PointerTracker.constants = new int[encodedTable.length() / 4];
        for (int i = 0; i < PointerTracker.constants.length; ++i) {
            PointerTracker.constants[i] = (encodedTable.charAt(i * 4) << 24 | encodedTable.charAt(i * 4 + 1) << 16 | encodedTable.charAt(i * 4 + 2) << 8 | encodedTable.charAt(i * 4 + 3));
        }
   }
   
   /**
    * Drops the actor's animation before advancing its frame, clears all pointer motion, and runs
    * the actor's own reset only for local actors.
    */
   private void resetState() {
        if (PointerTracker.guard != PointerTracker.guard) {
        }
        this.world.animation = null;
        final int zero = PointerTracker.constants[0];
        this.velocityY = zero;
        this.velocityX = zero;
        this.deltaY = zero;
        this.deltaX = zero;
        this.targetY = zero;
        this.targetX = zero;
        this.posY = zero;
        this.posX = zero;
        this.world.advanceFrame();
        if (this.world.isLocal) {
            this.world.resetState();
        }
   }
   
   /**
    * The last two bytes serve as the checksum that `decodeString` verifies. The decoded text is
    * stored for `initConstants` to unpack.
    */
   private static void initEncodedTable() {
        if (PointerTracker.guard != PointerTracker.guard) {
        }
        final byte[] array = new byte[192];
        array[0] = 92;
        array[1] = 44;
        array[2] = 89;
        array[3] = 29;
        array[4] = -16;
        array[5] = -89;
        array[6] = 13;
        array[7] = -11;
        array[8] = 61;
        array[9] = 81;
        array[10] = -60;
        array[11] = 112;
        array[12] = 66;
        array[13] = 23;
        array[14] = -83;
        array[15] = 112;
        array[16] = -116;
        array[17] = -4;
        array[18] = -87;
        array[19] = -81;
        array[20] = -64;
        array[21] = -9;
        array[22] = 93;
        array[23] = -121;
        array[24] = 109;
        array[25] = 97;
        array[26] = 20;
        array[27] = 105;
        array[28] = -15;
        array[29] = -122;
        array[30] = -48;
        array[31] = 100;
        array[32] = -71;
        array[33] = -51;
        array[34] = 62;
        array[35] = 56;
        array[36] = 16;
        array[37] = 7;
        array[38] = -83;
        array[39] = 66;
        array[40] = 93;
        array[41] = 49;
        array[42] = 100;
        array[43] = 29;
        array[44] = -30;
        array[45] = -9;
        array[46] = 77;
        array[47] = -61;
        array[48] = 44;
        array[49] = 92;
        array[50] = -55;
        array[51] = -54;
        array[52] = 96;
        array[53] = 87;
        array[54] = -3;
        array[55] = 123;
        array[56] = -115;
        array[57] = -63;
        array[58] = -76;
        array[59] = -53;
        array[60] = -46;
        array[61] = -89;
        array[62] = 61;
        array[63] = -117;
        array[64] = 28;
        array[65] = 108;
        array[66] = 25;
        array[67] = 42;
        array[68] = -80;
        array[69] = 103;
        array[70] = -51;
        array[71] = 47;
        array[72] = -3;
        array[73] = -111;
        array[74] = -124;
        array[75] = -57;
        array[76] = 2;
        array[77] = 87;
        array[78] = -19;
        array[79] = -89;
        array[80] = 76;
        array[81] = 60;
        array[82] = 105;
        array[83] = 126;
        array[84] = -128;
        array[85] = -73;
        array[86] = 29;
        array[87] = -45;
        array[88] = 45;
        array[89] = -95;
        array[90] = -44;
        array[91] = -99;
        array[92] = 114;
        array[93] = 7;
        array[94] = -35;
        array[95] = 113;
        array[96] = -68;
        array[97] = -52;
        array[98] = -71;
        array[99] = 64;
        array[100] = -48;
        array[101] = -57;
        array[102] = 109;
        array[103] = -123;
        array[104] = 29;
        array[105] = 113;
        array[106] = 36;
        array[107] = 105;
        array[108] = -94;
        array[109] = 55;
        array[110] = -115;
        array[111] = 13;
        array[112] = -20;
        array[113] = -100;
        array[114] = -119;
        array[115] = -108;
        array[116] = 32;
        array[117] = 23;
        array[118] = -67;
        array[119] = -119;
        array[120] = 77;
        array[121] = 1;
        array[122] = 116;
        array[123] = 41;
        array[124] = -110;
        array[125] = -25;
        array[126] = 125;
        array[127] = 63;
        array[128] = -36;
        array[129] = -84;
        array[130] = -39;
        array[131] = 40;
        array[132] = 112;
        array[133] = 39;
        array[134] = -115;
        array[135] = 8;
        array[136] = -67;
        array[137] = -47;
        array[138] = 68;
        array[139] = -77;
        array[140] = -62;
        array[141] = -105;
        array[142] = 45;
        array[143] = -79;
        array[144] = -98;
        array[145] = 124;
        array[146] = 41;
        array[147] = 77;
        array[148] = -126;
        array[149] = 42;
        array[150] = -35;
        array[151] = 1;
        array[152] = -19;
        array[153] = 46;
        array[154] = 23;
        array[155] = -20;
        array[156] = 50;
        array[157] = 71;
        array[158] = 80;
        array[159] = 58;
        array[160] = 124;
        array[161] = 12;
        array[162] = 121;
        array[163] = -80;
        array[164] = 120;
        array[165] = -121;
        array[166] = 45;
        array[167] = -47;
        array[169] = 114;
        array[170] = -28;
        array[171] = -100;
        array[172] = 99;
        array[173] = -108;
        array[174] = -51;
        array[175] = 83;
        array[176] = -85;
        array[177] = 9;
        array[178] = 73;
        array[179] = 45;
        array[180] = -31;
        array[181] = 41;
        array[182] = 125;
        array[183] = -31;
        array[184] = 14;
        array[185] = 56;
        array[186] = 52;
        array[187] = 76;
        array[188] = 83;
        array[189] = -79;
        array[190] = 66;
        array[191] = 51;
        PointerTracker.encodedTable = decodeString(array);
   }
   
   /**
    * Projectiles take priority over the current target. A projectile is aimed at its centre, a
    * target at its position. Either aim point is raised by `height / constants[1]`.
    */
   public final void follow() {
        if (PointerTracker.guard != PointerTracker.guard) {
        }
        if (this.world.nearestProjectile == null && this.world.currentTarget == null) {
            this.resetState();
            return;
        }
        if (this.world.nearestProjectile != null) {
            this.targetX = this.world.nearestProjectile.centerX;
            this.targetY = this.world.nearestProjectile.centerY - this.world.nearestProjectile.height / PointerTracker.constants[1];
        }
        else if (this.world.currentTarget != null) {
            this.targetX = this.world.currentTarget.posX;
            this.targetY = this.world.currentTarget.posY - this.world.currentTarget.height / PointerTracker.constants[1];
        }
        // Measured before moving. Used both to pick the easing shift and to decide whether to
        // snap.
        final int dx = this.targetX - this.posX;
        final int dy = this.targetY - this.posY;
        // Closer targets use a smaller shift, so the pointer eases in faster.
        int shift = PointerTracker.constants[1];
        // The test uses the signed sum dx + dy, not a distance. A target up and to the left gives
        // a negative sum and always takes the first branch.
        if (dx + dy < PointerTracker.constants[2]) {
            shift = PointerTracker.constants[3];
        }
        else if (dx + dy < PointerTracker.constants[4]) {
            shift = PointerTracker.constants[5];
        }
        if (this.posX != this.targetX) {
            // A small positive or negative gap, between `constants[7]` and `constants[6]`
            // exclusive, snaps straight to the target so the pointer does not creep toward it
            // forever.
            if (dx > 0 && dx < PointerTracker.constants[6]) {
                this.posX = this.targetX;
            }
            else if (dx < 0 && dx > PointerTracker.constants[7]) {
                this.posX = this.targetX;
            }
            else {
                // The gap is scaled up by `constants[5]` bits and added to the velocity, and the
                // position moves by velocity >> shift. For example, with a scale of 2 bits, a
                // shift of 3 and dx = 10, delta = 40 and velocity = 40, so x moves 5. The mask
                // then keeps only the velocity's low bits for the next call.
                this.deltaX = this.targetX - this.posX << PointerTracker.constants[5];
                this.velocityX += this.deltaX;
                this.posX += this.velocityX >> shift;
                this.velocityX &= PointerTracker.constants[8];
            }
        }
        if (this.posY != this.targetY) {
            if (dy > 0 && dy < PointerTracker.constants[6]) {
                this.posY = this.targetY;
            }
            else if (dy < 0 && dy > PointerTracker.constants[7]) {
                this.posY = this.targetY;
            }
            else {
                // Same easing on the vertical axis, sharing the shift chosen from the combined
                // gap.
                this.deltaY = this.targetY - this.posY << PointerTracker.constants[5];
                this.velocityY += this.deltaY;
                this.posY += this.velocityY >> shift;
                this.velocityY &= PointerTracker.constants[8];
            }
        }
        // Box centred on the aim point, extending half the width and half the height each way with
        // the same divisor as the aim offset. If neither object exists here, it stays at
        // `constants[0]` on all sides.
        int left = PointerTracker.constants[0];
        int top = PointerTracker.constants[0];
        int right = PointerTracker.constants[0];
        int bottom = PointerTracker.constants[0];
        if (this.world.nearestProjectile != null) {
            left = this.targetX - this.world.nearestProjectile.width / PointerTracker.constants[1];
            right = this.targetX + this.world.nearestProjectile.width / PointerTracker.constants[1];
            top = this.targetY - this.world.nearestProjectile.height / PointerTracker.constants[1];
            bottom = this.targetY + this.world.nearestProjectile.height / PointerTracker.constants[1];
        }
        else if (this.world.currentTarget != null) {
            left = this.targetX - this.world.currentTarget.width / PointerTracker.constants[1];
            right = this.targetX + this.world.currentTarget.width / PointerTracker.constants[1];
            top = this.targetY - this.world.currentTarget.height / PointerTracker.constants[1];
            bottom = this.targetY + this.world.currentTarget.height / PointerTracker.constants[1];
        }
        if (this.cooldown > 0) {
            // Steps by `constants[9]` each call, so it reaches exactly zero only when its start
            // value is a multiple of that step.
            this.cooldown -= PointerTracker.constants[9];
        }
        // While the cooldown runs, keep tracking until the pointer is inside the target box.
        if (this.cooldown != 0 && (this.posX < left || this.posX > right || this.posY < top || this.posY > bottom)) {
            return;
        }
        // Reached when the cooldown is zero or the pointer is inside the box. With a zero
        // cooldown, each `follow` call moves one step and then resets.
        this.resetState();
   }
   
   /**
    * The vertical gap is negated before `TrigMath.angleOf`, turning screen-down y into upward y
    * for the angle.
    */
   public final void draw(final ScaledGraphics graphics) {
        if (PointerTracker.guard != PointerTracker.guard) {
        }
        final int angle = TrigMath.angleOf(this.targetX - this.posX, -(this.targetY - this.posY));
        int index = PointerTracker.constants[0];
        // Searches the first matching pair. Both ends are inclusive, so an angle equal to a shared
        // bound takes the lower sector. An angle in no pair keeps index `constants[0]`.
        for (int i = PointerTracker.constants[0]; i < PointerTracker.angleBounds.length - PointerTracker.constants[9]; ++i) {
            if (angle >= PointerTracker.angleBounds[i] && angle <= PointerTracker.angleBounds[i + PointerTracker.constants[9]]) {
                // Sector indexes at or beyond `constants[10]`, the length of `frameOffsets`, fold
                // back to `constants[0]`.
                index = ((i >= PointerTracker.constants[10]) ? PointerTracker.constants[0] : i);
                break;
            }
        }
        try {
            // Any exception while drawing, such as a missing frame, is swallowed, so the pointer
            // is just not drawn that frame.
            SpriteCache.drawSpriteAt(graphics, this.frames.values[PointerTracker.frameSelector[index]], this.posX, this.posY, PointerTracker.frameOffsets[index], PointerTracker.constants[3]);
        }
        catch (Exception ex) {}
   }
}
