/*
 * Moves a point toward its owner's target, or toward its attack target when there is no target,
 * and draws a directional frame facing that point. The static initializer decodes a constant
 * string, unpacks it into an int table, and builds three lookup tables from it: frame indices,
 * angle bounds and frame offsets. update writes the position and target fields, and draw reads
 * them. The angle from position to target selects a sector in angleBounds, and that sector indexes
 * frameIndexTable for the cell and frameOffsets for its offset. When no target remains or the
 * chase ends, reset zeroes the motion state and refreshes the owner's targets.
 */
package game21;

public final class Sprite2 {

    private static int[] constantTable;
    private static String encodedConstants;
    /**
     * Set from constantTable when the object is created, so the static initializer must have run
     * first; update counts it down.
     */
    public int cooldown = constantTable[0];
    private int forceX;
    private int forceY;
    /**
     * Accumulated from the force on each step and masked with constantTable[8] after the move, so
     * only part of it carries over.
     */
    private int velX;
    private int velY;
    public int posX;
    public int posY;
    /**
     * Last aim point; it is kept after the targets vanish until reset zeroes it, and draw reads it
     * for the facing angle.
     */
    private int targetX;
    private int targetY;
    private Unit owner;
    private ScrollConstants assets;
    /**
     * Maps an angle sector to an index into assets.constants; slots not set in the static block
     * stay 0.
     */
    private static byte[] frameIndexTable;
    /**
     * Neighboring entries bound one sector: sector i covers angles from angleBounds[i] to
     * angleBounds[i+1], both inclusive.
     */
    private static int[] angleBounds;
    /**
     * Per-sector offset passed to drawCellSimple; its length, constantTable[10], is the sector
     * limit that draw enforces.
     */
    private static int[] frameOffsets;
    private static int guardValue;

    public Sprite2(Unit u, ScrollConstants sc) {
        owner = u;
        assets = sc;
    }

    static {
        // Order matters: the tables below are sized and filled from constantTable, which needs
        // encodedConstants.
        initStrings();
        buildConstantTable();
        // Sized by constantTable[11]; each store below puts one of three table values, entries 0,
        // 9 or 5, into a slot.
        byte[] b = new byte[constantTable[11]];
        b[constantTable[0]] = (byte) constantTable[0];
        b[constantTable[9]] = (byte) constantTable[9];
        b[constantTable[5]] = (byte) constantTable[5];
        b[constantTable[3]] = (byte) constantTable[9];
        b[constantTable[1]] = (byte) constantTable[0];
        b[constantTable[6]] = (byte) constantTable[9];
        b[constantTable[12]] = (byte) constantTable[5];
        b[constantTable[13]] = (byte) constantTable[9];
        b[constantTable[14]] = (byte) constantTable[0];
        b[constantTable[15]] = (byte) constantTable[9];
        b[constantTable[16]] = (byte) constantTable[5];
        b[constantTable[17]] = (byte) constantTable[9];
        b[constantTable[18]] = (byte) constantTable[0];
        b[constantTable[19]] = (byte) constantTable[9];
        b[constantTable[20]] = (byte) constantTable[5];
        b[constantTable[8]] = (byte) constantTable[9];
        b[constantTable[10]] = (byte) constantTable[0];
        b[constantTable[21]] = (byte) constantTable[9];
        b[constantTable[22]] = (byte) constantTable[5];
        b[constantTable[23]] = (byte) constantTable[9];
        b[constantTable[24]] = (byte) constantTable[0];
        b[constantTable[25]] = (byte) constantTable[9];
        b[constantTable[26]] = (byte) constantTable[5];
        b[constantTable[27]] = (byte) constantTable[9];
        b[constantTable[28]] = (byte) constantTable[0];
        frameIndexTable = b;
        // The values stored here are the sector boundaries that draw compares the angle against.
        int[] r = new int[constantTable[22]];
        r[constantTable[0]] = constantTable[0];
        r[constantTable[9]] = constantTable[8];
        r[constantTable[5]] = constantTable[29];
        r[constantTable[3]] = constantTable[30];
        r[constantTable[1]] = constantTable[31];
        r[constantTable[6]] = constantTable[32];
        r[constantTable[12]] = constantTable[33];
        r[constantTable[13]] = constantTable[34];
        r[constantTable[14]] = constantTable[35];
        r[constantTable[15]] = constantTable[36];
        r[constantTable[16]] = constantTable[37];
        r[constantTable[17]] = constantTable[38];
        r[constantTable[18]] = constantTable[39];
        r[constantTable[19]] = constantTable[40];
        r[constantTable[20]] = constantTable[41];
        r[constantTable[8]] = constantTable[42];
        r[constantTable[10]] = constantTable[43];
        r[constantTable[21]] = constantTable[44];
        angleBounds = r;
        // Reuses r for the offsets table, sized by constantTable[10].
        r = new int[constantTable[10]];
        r[constantTable[0]] = constantTable[0];
        r[constantTable[9]] = constantTable[0];
        r[constantTable[5]] = constantTable[0];
        r[constantTable[3]] = constantTable[13];
        r[constantTable[1]] = constantTable[12];
        r[constantTable[6]] = constantTable[12];
        r[constantTable[12]] = constantTable[12];
        r[constantTable[13]] = constantTable[5];
        r[constantTable[14]] = constantTable[5];
        r[constantTable[15]] = constantTable[3];
        r[constantTable[16]] = constantTable[3];
        r[constantTable[17]] = constantTable[1];
        r[constantTable[18]] = constantTable[6];
        r[constantTable[19]] = constantTable[6];
        r[constantTable[20]] = constantTable[6];
        r[constantTable[8]] = constantTable[9];
        frameOffsets = r;
    }


    private static String decodeString(byte[] b) {
        if (guardValue != guardValue)
            guardValue = guardValue;
        int n = b.length - 2, i;
        byte[] r = new byte[n], a = {};
        for (i = 0; i < n; i++) {
            r[i] = (byte) (((b[i] & 255) ^ (i * 13 & 255) ^ (a[i * 7 + 3 & 15] & 255)) - (a[i & 15] & 255) & 255);
        }
        int h = 0;
        for (i = 0; i < n; i++)
            h = h * 31 + (r[i] & 255) & 65535;
        if (h != ((b[n] & 255) << 8 | (b[n + 1] & 255)))
            return "";
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void buildConstantTable() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        String cs = encodedConstants;
        constantTable = new int[cs.length() / 4];
        for (int i = 0; i < constantTable.length; i++) {
            constantTable[i] = (cs.charAt(i * 4) << 24) | (cs.charAt(i * 4 + 1) << 16) |
                    (cs.charAt(i * 4 + 2) << 8) | cs.charAt(i * 4 + 3);
        }
    }

    /**
     * Clears the owner's effects and sets velocity, force, target and position all to
     * constantTable[0]. It then has the owner update its targets, and updates the animation timer
     * only when the owner can slide.
     */
    private void reset() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        owner.effects = null;
        velX = velY = forceX = forceY =
                targetX = targetY = posX = posY = constantTable[0];
        owner.updateTargets();
        if (owner.canSlide)
            owner.updateAnimationTimer();
    }

    /**
     * Fills a 192-byte array whose last two bytes are the checksum that decodeString checks; on a
     * mismatch, encodedConstants becomes empty and the constant table gets no entries.
     */
    private static void initStrings() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        byte[] b;
        b = new byte[192];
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
        encodedConstants = decodeString(b);
    }

    // Eases the position towards the current target; resets once there is no target
    // or the cooldown has run out while the position lies inside the target's bounds.
    public final void update() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        // With neither a target nor an attack target, control drops straight to reset.
        if ((owner.target != null) || (owner.attackTarget != null)) {
            int dx, dy, dec = constantTable[1], minPosX = constantTable[0], minPosY = constantTable[0], maxPosX = constantTable[0],
                    maxPosY = constantTable[0];

            if (owner.target != null) {
                targetX = owner.target.posX;
                // Aims above the target's base position by its height divided by constantTable[1];
                // the attack target uses baseHeight the same way.
                targetY = owner.target.posY - owner.target.height / constantTable[1];
            } else if (owner.attackTarget != null) {
                targetX = owner.attackTarget.posX;
                targetY = owner.attackTarget.posY - owner.attackTarget.baseHeight / constantTable[1];
            }

            dx = targetX - posX;
            dy = targetY - posY;
            // The signed sum dx + dy picks the shift. A sum below constantTable[2] uses
            // constantTable[3], a sum below constantTable[4] uses constantTable[5], and any other
            // sum keeps constantTable[1]. A target up or to the left lowers the sum, since both
            // gaps are signed.
            if ((dx + dy) < constantTable[2]) {
                dec = constantTable[3];
            } else if ((dx + dy) < constantTable[4]) {
                dec = constantTable[5];
            }
            // Moves on this axis only while the position differs from the target.
            if (posX != targetX) {
                // A gap strictly between 0 and constantTable[6], or strictly between
                // constantTable[7] and 0, snaps straight to the target instead of easing.
                if ((dx > 0) && (dx < constantTable[6])) {
                    posX = targetX;
                } else if ((dx < 0) && (dx > constantTable[7])) {
                    posX = targetX;
                } else {
                    // The gap, shifted left, becomes the force and is added to velocity; the
                    // position then moves by velocity shifted right by dec. If the shift were 2
                    // and dec were 4, with zero velocity, a gap of 10 would give a force of 40 and
                    // move the point by 2.
                    forceX = (targetX - posX) << constantTable[5];
                    velX += forceX;
                    posX += (velX >> dec);
                    velX &= constantTable[8];
                }
            }

            // Same steps as the X axis, using dy and the Y fields.
            if (posY != targetY) {
                if ((dy > 0) && (dy < constantTable[6])) {
                    posY = targetY;
                } else if ((dy < 0) && (dy > constantTable[7])) {
                    posY = targetY;
                } else {
                    forceY = (targetY - posY) << constantTable[5];
                    velY += forceY;
                    posY += (velY >> dec);
                    velY &= constantTable[8];
                }
            }

            // Builds a box around the aim point. For a target, the box extends by debugDraw and by
            // height over constantTable[1]; for an attack target, by minFrame and by baseHeight.
            if (owner.target != null) {
                minPosX = (targetX - owner.target.debugDraw / constantTable[1]);
                maxPosX = (targetX + owner.target.debugDraw / constantTable[1]);
                minPosY = (targetY - owner.target.height / constantTable[1]);
                maxPosY = (targetY + owner.target.height / constantTable[1]);
            } else if (owner.attackTarget != null) {
                minPosX = (targetX - owner.attackTarget.minFrame / constantTable[1]);
                maxPosX = (targetX + owner.attackTarget.minFrame / constantTable[1]);
                minPosY = (targetY - owner.attackTarget.baseHeight / constantTable[1]);
                maxPosY = (targetY + owner.attackTarget.baseHeight / constantTable[1]);
            }
            // Counts down only while positive; a negative cooldown stays as it is and never
            // reaches 0 here.
            if (cooldown > 0) {
                cooldown -= constantTable[9];
            }
            // Returns early, so the chase goes on, only while the cooldown is non-zero and the
            // point lies outside the box. Inside the box, or once the cooldown is 0, reset runs.
            if (cooldown != 0) {
                if ((posX < minPosX) || (posX > maxPosX) || (posY < minPosY) || (posY > maxPosY)) {
                    return;
                }
            }
        }
        reset();
    }

    public final void draw(ScaledGraphics m) {
        if (guardValue != guardValue)
            guardValue = guardValue;
        // The Y difference is negated before arcTan2, since screen Y grows downward.
        int ang = TrigTables.arcTan2(targetX - posX, -(targetY - posY)), frameIndex = constantTable[0],
                index = frameIndex;

        // Takes the first sector whose inclusive bounds hold the angle; if none does, the index
        // stays at constantTable[0].
        for (int i = constantTable[0]; i < (angleBounds.length - constantTable[9]); i++)
            if ((ang >= angleBounds[i]) && (ang <= angleBounds[i + constantTable[9]])) {
                index = i;
                // Sectors at or past the length of frameOffsets fall back to constantTable[0],
                // which keeps the index within frameOffsets.
                if (index >= constantTable[10])
                    index = constantTable[0];
                break;
            }
        frameIndex = index;
        // Any exception while drawing, such as an index past the end of assets.constants, skips
        // the draw for this frame.
        try {
            SpriteCache.drawCellSimple(m, assets.constants[frameIndexTable[frameIndex]], posX, posY,
                    frameOffsets[frameIndex], (constantTable[3]));
        } catch (Exception e) {
            return;
        }
    }
}
