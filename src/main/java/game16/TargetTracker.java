/*
 * Moves a tracked point toward the current animation or the target unit of a Unit, easing it with
 * an accumulated velocity per axis. draw then shows a sprite frame chosen from the angle between
 * the point and its aim. Static blocks decode one string, unpack it into an int table and build
 * three lookup arrays from it, so this must finish before any instance exists. update runs once
 * per step and calls reset when nothing is tracked, when cooldown is zero or when the point lies
 * inside the target box. reset zeroes all motion state and asks the Unit for new targets.
 */
package game16;

public final class TargetTracker {
    /**
     * Accumulated easing velocity per axis, carried between updates after masking.
     */
    private int velX;
    private int velY;

    private int deltaX;
    private int deltaY;

    /**
     * Current drawn position, updated by update and read by draw.
     */
    public int posX;
    public int posY;

    /**
     * Aim point refreshed in update; draw also uses it to pick the facing direction.
     */
    private int targetX;
    private int targetY;

    private ScrollTables view = null;
    private Unit world;
    /**
     * While nonzero and the point is outside the target box, update keeps tracking instead of
     * resetting.
     */
    public int cooldown;

    /**
     * The last two bytes are a big-endian checksum over the unmixed bytes. A mismatch or a UTF-8
     * error yields an empty string, and initTable then produces an empty table.
     */
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
        byte[] buffer = new byte[data.length - 2];
        byte[] xorKey = new byte[] {};

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) ((((data[i] & 255) ^ ((13 * i) & 255) ^ (xorKey[((7 * i) + 3) & 15] & 255)) - (xorKey[i & 15] & 255)) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < buffer.length; i++) {
            checksum = (checksum * 31 + (buffer[i] & 255)) & 65535;
        }

        if (checksum != (((data[buffer.length] & 255) << 8) | (data[buffer.length + 1] & 255))) {
            return "";
        }

        try {
            return new String(buffer, 0, buffer.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int[] table;
    private static int opaque = 0;

    static {
        initStrings();
        initTable();

        // Angle thresholds of size table[22], filled at positions given by table entries, with
        // unlisted slots left 0. draw treats each adjacent pair as an inclusive angle range, so
        // their order sets which zone an angle falls in.
        int[] thresholdValues = new int[table[22]];
        thresholdValues[table[0]] = table[0];
        thresholdValues[table[9]] = table[8];
        thresholdValues[table[5]] = table[29];
        thresholdValues[table[3]] = table[30];
        thresholdValues[table[1]] = table[31];
        thresholdValues[table[6]] = table[32];
        thresholdValues[table[12]] = table[33];
        thresholdValues[table[13]] = table[34];
        thresholdValues[table[14]] = table[35];
        thresholdValues[table[15]] = table[36];
        thresholdValues[table[16]] = table[37];
        thresholdValues[table[17]] = table[38];
        thresholdValues[table[18]] = table[39];
        thresholdValues[table[19]] = table[40];
        thresholdValues[table[20]] = table[41];
        thresholdValues[table[8]] = table[42];
        thresholdValues[table[10]] = table[43];
        thresholdValues[table[21]] = table[44];
        thresholds = thresholdValues;
    }

    private static void initTable() {
        if (opaque != opaque) {
        }
        String encoded = decodedText;
        int length = encoded.length() / 4;
        table = new int[length];
        for (int i = 0; i < length; i++) {
            int j = i * 4;
            // Each character supplies one byte position; characters 0,0,1,2 give 258.
            table[i] = (encoded.charAt(j) << 24) | (encoded.charAt(j + 1) << 16) | (encoded.charAt(j + 2) << 8) | encoded.charAt(j + 3);
        }
    }

    private static byte[] frameMap;

    static {
        byte[] frameMapBytes = new byte[table[11]];
        frameMapBytes[table[0]] = (byte) table[0];
        frameMapBytes[table[9]] = (byte) table[9];
        frameMapBytes[table[5]] = (byte) table[5];
        frameMapBytes[table[3]] = (byte) table[9];
        frameMapBytes[table[1]] = (byte) table[0];
        frameMapBytes[table[6]] = (byte) table[9];
        frameMapBytes[table[12]] = (byte) table[5];
        frameMapBytes[table[13]] = (byte) table[9];
        frameMapBytes[table[14]] = (byte) table[0];
        frameMapBytes[table[15]] = (byte) table[9];
        frameMapBytes[table[16]] = (byte) table[5];
        frameMapBytes[table[17]] = (byte) table[9];
        frameMapBytes[table[18]] = (byte) table[0];
        frameMapBytes[table[19]] = (byte) table[9];
        frameMapBytes[table[20]] = (byte) table[5];
        frameMapBytes[table[8]] = (byte) table[9];
        frameMapBytes[table[10]] = (byte) table[0];
        frameMapBytes[table[21]] = (byte) table[9];
        frameMapBytes[table[22]] = (byte) table[5];
        frameMapBytes[table[23]] = (byte) table[9];
        frameMapBytes[table[24]] = (byte) table[0];
        frameMapBytes[table[25]] = (byte) table[9];
        frameMapBytes[table[26]] = (byte) table[5];
        frameMapBytes[table[27]] = (byte) table[9];
        frameMapBytes[table[28]] = (byte) table[0];
        frameMap = frameMapBytes;
    }

    private static int[] thresholds;
    private static int[] frameIndex;
    static {
        int[] frameIndexValues = new int[table[10]];
        frameIndexValues[table[0]] = table[0];
        frameIndexValues[table[9]] = table[0];
        frameIndexValues[table[5]] = table[0];
        frameIndexValues[table[3]] = table[13];
        frameIndexValues[table[1]] = table[12];
        frameIndexValues[table[6]] = table[12];
        frameIndexValues[table[12]] = table[12];
        frameIndexValues[table[13]] = table[5];
        frameIndexValues[table[14]] = table[5];
        frameIndexValues[table[15]] = table[3];
        frameIndexValues[table[16]] = table[3];
        frameIndexValues[table[17]] = table[1];
        frameIndexValues[table[18]] = table[6];
        frameIndexValues[table[19]] = table[6];
        frameIndexValues[table[20]] = table[6];
        frameIndexValues[table[8]] = table[9];
        frameIndex = frameIndexValues;
    }

    /**
     * Only stores references; no tracking state is computed until update runs.
     */
    public TargetTracker(Unit unit1, ScrollTables screenView) {
        cooldown = table[0];
        world = unit1;
        view = screenView;
    }

    /**
     * Clears the Unit's cellData and every motion field before asking the Unit for new move
     * targets. A target switch is requested only when active3 is set.
     */
    private void reset() {
        if (opaque != opaque) {
        }
        world.cellData = null;
        int start = table[0];
        velY = start;
        velX = start;
        deltaY = start;
        deltaX = start;
        targetY = start;
        targetX = start;
        posY = start;
        posX = start;
        world.updateMoveTargets();
        if (world.active3) {
            world.checkSwitchTarget();
        }
    }

    public final void update() {
        if (opaque != opaque) {
        }
        // The current animation takes priority over the target unit, both for the aim point here
        // and for the bounds box below.
        if (world.currentAnim != null || world.targetUnit != null) {
            if (world.currentAnim != null) {
                targetX = world.currentAnim.posX;
                // Aims above the reference point by the height divided by table[1].
                targetY = world.currentAnim.posY - world.currentAnim.height / table[1];
            } else if (world.targetUnit != null) {
                targetX = world.targetUnit.posX;
                targetY = world.targetUnit.posY - world.targetUnit.baseHeight / table[1];
            }

            // the closer the target, the larger the easing shift
            int distSum = (targetX - posX) + (targetY - posY);
            // distSum is signed, so a target far left or above counts as close as well.
            int shiftBits = table[1];
            if (distSum < table[2]) {
                shiftBits = table[3];
            } else if (distSum < table[4]) {
                shiftBits = table[5];
            }

            if (posX != targetX) {
                // Inside a small window, less than table[6] ahead or more than table[7] behind,
                // the point snaps onto the target instead of easing.
                if (targetX - posX > 0 && targetX - posX < table[6]) {
                    posX = targetX;
                } else if (targetX - posX < 0 && targetX - posX > table[7]) {
                    posX = targetX;
                } else {
                    // The offset, shifted left by table[5], is added to the velocity, and the
                    // position then advances by the velocity shifted right by shiftBits. For
                    // instance, a velocity of 40 with a shift of 3 moves 5 units. Masking with
                    // table[8] keeps only part of the velocity for the next step.
                    deltaX = (targetX - posX) << table[5];
                    velX += deltaX;
                    posX += velX >> shiftBits;
                    velX &= table[8];
                }
            }

            // Same snap-or-ease step on the vertical axis, with its own delta and velocity.
            if (posY != targetY) {
                if (targetY - posY > 0 && targetY - posY < table[6]) {
                    posY = targetY;
                } else if (targetY - posY < 0 && targetY - posY > table[7]) {
                    posY = targetY;
                } else {
                    deltaY = (targetY - posY) << table[5];
                    velY += deltaY;
                    posY += velY >> shiftBits;
                    velY &= table[8];
                }
            }

            // The box is centred on the aim point, with half-extents equal to the source's width
            // and height divided by table[1].
            int minX = table[0], minY = table[0], maxX = table[0], maxY = table[0];
            if (world.currentAnim != null) {
                minX = targetX - world.currentAnim.width / table[1];
                maxX = targetX + world.currentAnim.width / table[1];
                minY = targetY - world.currentAnim.height / table[1];
                maxY = targetY + world.currentAnim.height / table[1];
            } else if (world.targetUnit != null) {
                minX = targetX - world.targetUnit.baseWidth / table[1];
                maxX = targetX + world.targetUnit.baseWidth / table[1];
                minY = targetY - world.targetUnit.baseHeight / table[1];
                maxY = targetY + world.targetUnit.baseHeight / table[1];
            }

            // Counts down by table[9] only while positive, so a zero cooldown stays zero and lets
            // the reset below happen.
            if (cooldown > 0) {
                cooldown -= table[9];
            }
            // keep tracking until the cooldown runs out or the position lies within the target's bounds
            if (cooldown != 0 && (posX < minX || posX > maxX || posY < minY || posY > maxY)) {
                return;
            }
        }

        reset();
    }

    public final void draw(ScaledGraphics graphics) {
        if (opaque != opaque) {
        }
        // The y difference is negated so that a target higher on screen gives a positive vertical
        // component to arcTangent2.
        int angle = TrigTable.arcTangent2(targetX - posX, -(targetY - posY));
        int zone = table[0];
        // Picks the first threshold pair that contains the angle. Angles outside every pair, and
        // matches at index table[10] or beyond, keep zone table[0].
        for (int index = table[0]; index < thresholds.length - table[9]; index++) {
            if (angle >= thresholds[index] && angle <= thresholds[index + table[9]]) {
                zone = index >= table[10] ? table[0] : index;
                break;
            }
        }

        try {
            // Any exception while drawing, such as an index beyond view.values, is swallowed, so
            // this frame draws nothing.
            SpriteCache2.drawFrameSimple(graphics, view.values[frameMap[zone]], posX, posY, frameIndex[zone], table[3]);
        } catch (Exception e) {
        }
    }

    /**
     * Set once by initStrings and unpacked by initTable into table.
     */
    private static String decodedText;

    private static void initStrings() {
        if (opaque != opaque) {
        }
        // Holds 192 bytes, the last two being the checksum trailer; byte 168 is not assigned and
        // stays 0.
        byte[] dataBytes = new byte[192];
        dataBytes[0] = 92;
        dataBytes[1] = 44;
        dataBytes[2] = 89;
        dataBytes[3] = 29;
        dataBytes[4] = -16;
        dataBytes[5] = -89;
        dataBytes[6] = 13;
        dataBytes[7] = -11;
        dataBytes[8] = 61;
        dataBytes[9] = 81;
        dataBytes[10] = -60;
        dataBytes[11] = 112;
        dataBytes[12] = 66;
        dataBytes[13] = 23;
        dataBytes[14] = -83;
        dataBytes[15] = 112;
        dataBytes[16] = -116;
        dataBytes[17] = -4;
        dataBytes[18] = -87;
        dataBytes[19] = -81;
        dataBytes[20] = -64;
        dataBytes[21] = -9;
        dataBytes[22] = 93;
        dataBytes[23] = -121;
        dataBytes[24] = 109;
        dataBytes[25] = 97;
        dataBytes[26] = 20;
        dataBytes[27] = 105;
        dataBytes[28] = -15;
        dataBytes[29] = -122;
        dataBytes[30] = -48;
        dataBytes[31] = 100;
        dataBytes[32] = -71;
        dataBytes[33] = -51;
        dataBytes[34] = 62;
        dataBytes[35] = 56;
        dataBytes[36] = 16;
        dataBytes[37] = 7;
        dataBytes[38] = -83;
        dataBytes[39] = 66;
        dataBytes[40] = 93;
        dataBytes[41] = 49;
        dataBytes[42] = 100;
        dataBytes[43] = 29;
        dataBytes[44] = -30;
        dataBytes[45] = -9;
        dataBytes[46] = 77;
        dataBytes[47] = -61;
        dataBytes[48] = 44;
        dataBytes[49] = 92;
        dataBytes[50] = -55;
        dataBytes[51] = -54;
        dataBytes[52] = 96;
        dataBytes[53] = 87;
        dataBytes[54] = -3;
        dataBytes[55] = 123;
        dataBytes[56] = -115;
        dataBytes[57] = -63;
        dataBytes[58] = -76;
        dataBytes[59] = -53;
        dataBytes[60] = -46;
        dataBytes[61] = -89;
        dataBytes[62] = 61;
        dataBytes[63] = -117;
        dataBytes[64] = 28;
        dataBytes[65] = 108;
        dataBytes[66] = 25;
        dataBytes[67] = 42;
        dataBytes[68] = -80;
        dataBytes[69] = 103;
        dataBytes[70] = -51;
        dataBytes[71] = 47;
        dataBytes[72] = -3;
        dataBytes[73] = -111;
        dataBytes[74] = -124;
        dataBytes[75] = -57;
        dataBytes[76] = 2;
        dataBytes[77] = 87;
        dataBytes[78] = -19;
        dataBytes[79] = -89;
        dataBytes[80] = 76;
        dataBytes[81] = 60;
        dataBytes[82] = 105;
        dataBytes[83] = 126;
        dataBytes[84] = -128;
        dataBytes[85] = -73;
        dataBytes[86] = 29;
        dataBytes[87] = -45;
        dataBytes[88] = 45;
        dataBytes[89] = -95;
        dataBytes[90] = -44;
        dataBytes[91] = -99;
        dataBytes[92] = 114;
        dataBytes[93] = 7;
        dataBytes[94] = -35;
        dataBytes[95] = 113;
        dataBytes[96] = -68;
        dataBytes[97] = -52;
        dataBytes[98] = -71;
        dataBytes[99] = 64;
        dataBytes[100] = -48;
        dataBytes[101] = -57;
        dataBytes[102] = 109;
        dataBytes[103] = -123;
        dataBytes[104] = 29;
        dataBytes[105] = 113;
        dataBytes[106] = 36;
        dataBytes[107] = 105;
        dataBytes[108] = -94;
        dataBytes[109] = 55;
        dataBytes[110] = -115;
        dataBytes[111] = 13;
        dataBytes[112] = -20;
        dataBytes[113] = -100;
        dataBytes[114] = -119;
        dataBytes[115] = -108;
        dataBytes[116] = 32;
        dataBytes[117] = 23;
        dataBytes[118] = -67;
        dataBytes[119] = -119;
        dataBytes[120] = 77;
        dataBytes[121] = 1;
        dataBytes[122] = 116;
        dataBytes[123] = 41;
        dataBytes[124] = -110;
        dataBytes[125] = -25;
        dataBytes[126] = 125;
        dataBytes[127] = 63;
        dataBytes[128] = -36;
        dataBytes[129] = -84;
        dataBytes[130] = -39;
        dataBytes[131] = 40;
        dataBytes[132] = 112;
        dataBytes[133] = 39;
        dataBytes[134] = -115;
        dataBytes[135] = 8;
        dataBytes[136] = -67;
        dataBytes[137] = -47;
        dataBytes[138] = 68;
        dataBytes[139] = -77;
        dataBytes[140] = -62;
        dataBytes[141] = -105;
        dataBytes[142] = 45;
        dataBytes[143] = -79;
        dataBytes[144] = -98;
        dataBytes[145] = 124;
        dataBytes[146] = 41;
        dataBytes[147] = 77;
        dataBytes[148] = -126;
        dataBytes[149] = 42;
        dataBytes[150] = -35;
        dataBytes[151] = 1;
        dataBytes[152] = -19;
        dataBytes[153] = 46;
        dataBytes[154] = 23;
        dataBytes[155] = -20;
        dataBytes[156] = 50;
        dataBytes[157] = 71;
        dataBytes[158] = 80;
        dataBytes[159] = 58;
        dataBytes[160] = 124;
        dataBytes[161] = 12;
        dataBytes[162] = 121;
        dataBytes[163] = -80;
        dataBytes[164] = 120;
        dataBytes[165] = -121;
        dataBytes[166] = 45;
        dataBytes[167] = -47;
        dataBytes[169] = 114;
        dataBytes[170] = -28;
        dataBytes[171] = -100;
        dataBytes[172] = 99;
        dataBytes[173] = -108;
        dataBytes[174] = -51;
        dataBytes[175] = 83;
        dataBytes[176] = -85;
        dataBytes[177] = 9;
        dataBytes[178] = 73;
        dataBytes[179] = 45;
        dataBytes[180] = -31;
        dataBytes[181] = 41;
        dataBytes[182] = 125;
        dataBytes[183] = -31;
        dataBytes[184] = 14;
        dataBytes[185] = 56;
        dataBytes[186] = 52;
        dataBytes[187] = 76;
        dataBytes[188] = 83;
        dataBytes[189] = -79;
        dataBytes[190] = 66;
        dataBytes[191] = 51;
        decodedText = decodeString(dataBytes);
    }
}
