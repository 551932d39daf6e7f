/*
 * Sets up the static state every Unit shares, once, when the class is first initialized, and reads
 * all of it out of the int array constants. The static block first calls initTables and
 * decodeConstants. It then derives boolean flags from non-zero tests on single entries, copies a
 * few entries into int settings, and assembles the three-level frameTable one row at a time.
 * Partway through it calls Engine.loadState, and afterwards it fills the byte buffer, cachedKey, a
 * new UnitCache and the four-slot directions array. Every step indexes constants, so the order of
 * these statements matters, and one out-of-range index aborts class initialization.
 */
package game23;

/**
 * Unit adds per-instance state (paused, dimIndex, baseDamage) on top of Entity. Nothing in this
 * class assigns these fields, so a new Unit holds Java's defaults, false and 0, until other code
 * sets them.
 */
public class Unit extends Entity {
    /**
     * Holds constants[339] after a (short) cast, which keeps only the low 16 bits. A table value
     * outside the short range arrives here wrapped, not clamped.
     */
    private static short cachedKey;
    /**
     * Like every public static boolean below, this flag is written once by the static block as a
     * non-zero test on one constants entry. Because it is neither final nor private, any class can
     * reassign it later.
     */
    public static boolean debugMode;
    public static boolean musicEnabled;
    public static boolean vibrationEnabled;
    /**
     * Starts equal to constants[2], the same entry that serves as the outer key of one frameTable
     * entry and as one written position in buffer.
     */
    public static int difficulty2;
    public boolean paused;
    public static boolean cheatMode;
    /**
     * Holds the single UnitCache created near the end of class initialization. It is still null
     * while Engine.loadState runs, because the static block assigns it only after that call
     * returns.
     */
    private static UnitCache cache;
    public static boolean debugEnabled2;
    private int dimIndex;
    public static boolean cheatsEnabled;
    private static boolean inCutscene;
    /**
     * Private and assigned only in the static block, from constants[0]. That same entry is the
     * first slot index written in every frameTable row.
     */
    private static int lastScore;
    public static boolean muted;
    public static boolean shadowsEnabled;
    public static boolean autoSave;
    /**
     * Public and mutable, with length constants[53]. The static block writes only twelve
     * positions, and every other byte keeps the default 0.
     */
    public static byte[] buffer;
    /**
     * Every statement in the static block indexes this array. If it does not refer to an array
     * long enough for index 339 after decodeConstants returns, the initializer throws,
     * ExceptionInInitializerError is raised, and later uses of Unit fail with
     * NoClassDefFoundError.
     */
    private static int[] constants;
    /**
     * Starts at constants[19], an entry that is also the outer key of one frameTable entry and a
     * written position in buffer.
     */
    public static int drawGeneration;
    public int baseDamage;
    public static boolean loopEnabled;
    public static int baseSpeed;
    /**
     * Set from constants[41], the entry that also sizes frameTable's outer array, so gridSize
     * starts equal to frameTable.length. Reassigning gridSize later does not resize the table.
     */
    public static int gridSize;
    /**
     * A GameFont array sized by constants[4]. The static block fills slots constants[0], [3], [13]
     * and [15] with fontI, fontH, fontD and fontE, in that order.
     */
    private static GameFont[] directions;
    public static boolean allowDamage;
    /**
     * A jagged table in which frameTable[i] holds constants[4] rows and each row is an int array
     * of length constants[15]. Only the outer reference is final; every nested array stays
     * writable, so a write through frameTable is seen by every reader.
     */
    public static final int[][][] frameTable;
    public static boolean debugEnabled;
    /**
     * spawnCap and bodyQuota both start from constants[35], so they stay equal until one of them
     * is reassigned.
     */
    public static int spawnCap;
    public static boolean canSpawn;
    public static boolean soundLoop;
    public static int bodyQuota;
    public static boolean selectionChanged;
    public static boolean pauseOnFocusLoss;
    public static boolean hardMode;
    public static boolean gravityOn;
    /**
     * wrapEdges, hardMode and selectionChanged are the only flags taken from constants[0]. Every
     * other flag tests constants[3], so each of the two groups starts with a single shared value.
     */
    public static boolean wrapEdges;
    
    static {
        // initTables and decodeConstants run before the first read of constants. Every later
        // statement depends on constants already holding a usable array at this point, so moving
        // any read above these two calls breaks initialization.
        initTables();
        decodeConstants();
        // Each flag here is the test constants[k] != 0, which is true for any non-zero entry,
        // negatives included. canSpawn, cheatsEnabled and allowDamage all test constants[3], so
        // they always start with the same value.
        boolean canSpawn = constants[3] != 0;
        // The local variable shares the field's name and shadows it, so the field has to be
        // written through Unit.canSpawn. A bare assignment would set only the local. The same
        // pattern repeats for every flag in this block.
        Unit.canSpawn = canSpawn;
        boolean cheatsEnabled = constants[3] != 0;
        Unit.cheatsEnabled = cheatsEnabled;
        boolean allowDamage = constants[3] != 0;
        Unit.allowDamage = allowDamage;
        // lastScore, spawnCap, baseSpeed and bodyQuota are plain copies of single entries, with no
        // range check or clamping.
        lastScore = constants[0];
        spawnCap = constants[35];
        baseSpeed = constants[37];
        bodyQuota = constants[35];
        // The outer array has constants[41] slots. Thirty entries are stored below, each at
        // table[constants[k]] for a different k. Any slot that none of those indices reaches stays
        // null, and if two of those k entries hold equal values, the later store replaces the
        // earlier entry.
        int[][][] table = new int[constants[41]][][];
        // Every entry is built the same way: a row array of constants[4] slots, then rows stored
        // at positions constants[0], [3], [13] and [15], each row an int array of length
        // constants[15].
        int idx0 = constants[0];
        int[][] arr1 = new int[constants[4]][];
        int idx1 = constants[0];
        int[] arr2 = new int[constants[15]];
        // Each row writes its slots constants[0], [3] and [13] by index. If constants[15] is not
        // greater than every one of those indices, this throws ArrayIndexOutOfBoundsException. Any
        // slot that is not written stays 0.
        arr2[constants[0]] = constants[0];
        arr2[constants[3]] = constants[55];
        arr2[constants[13]] = constants[6];
        arr1[idx1] = arr2;
        int idx2 = constants[3];
        int[] arr3 = new int[constants[15]];
        arr3[constants[0]] = constants[3];
        arr3[constants[3]] = constants[140];
        arr3[constants[13]] = constants[19];
        arr1[idx2] = arr3;
        // Tracing the first entry: this row is stored at frameTable[constants[0]][constants[13]],
        // so frameTable[constants[0]][constants[13]][constants[3]] ends up holding constants[205].
        int idx3 = constants[13];
        int[] arr4 = new int[constants[15]];
        arr4[constants[0]] = constants[3];
        arr4[constants[3]] = constants[205];
        arr4[constants[13]] = constants[52];
        arr1[idx3] = arr4;
        int idx4 = constants[15];
        int[] arr5 = new int[constants[15]];
        arr5[constants[0]] = constants[3];
        arr5[constants[3]] = constants[199];
        arr5[constants[13]] = constants[198];
        arr1[idx4] = arr5;
        // The finished row array is stored only after all four of its rows are in place. Every
        // entry below follows the same order.
        table[idx0] = arr1;
        // This entry, at constants[3], repeats the first entry except for slot constants[13] of
        // rows constants[0], [13] and [15]. Those slots take constants[80], [8] and [331] instead
        // of constants[6], [52] and [198].
        int idx5 = constants[3];
        int[][] arr6 = new int[constants[4]][];
        int idx6 = constants[0];
        int[] arr7 = new int[constants[15]];
        arr7[constants[0]] = constants[0];
        arr7[constants[3]] = constants[55];
        arr7[constants[13]] = constants[80];
        arr6[idx6] = arr7;
        int idx7 = constants[3];
        int[] arr8 = new int[constants[15]];
        arr8[constants[0]] = constants[3];
        arr8[constants[3]] = constants[140];
        arr8[constants[13]] = constants[19];
        arr6[idx7] = arr8;
        int idx8 = constants[13];
        int[] arr9 = new int[constants[15]];
        arr9[constants[0]] = constants[3];
        arr9[constants[3]] = constants[205];
        arr9[constants[13]] = constants[8];
        arr6[idx8] = arr9;
        int idx9 = constants[15];
        int[] arr10 = new int[constants[15]];
        arr10[constants[0]] = constants[3];
        arr10[constants[3]] = constants[199];
        arr10[constants[13]] = constants[331];
        arr6[idx9] = arr10;
        table[idx5] = arr6;
        int idx10 = constants[13];
        int[][] arr11 = new int[constants[4]][];
        int idx11 = constants[0];
        int[] arr12 = new int[constants[15]];
        arr12[constants[0]] = constants[3];
        arr12[constants[3]] = constants[55];
        arr12[constants[13]] = constants[80];
        arr11[idx11] = arr12;
        int idx12 = constants[3];
        int[] arr13 = new int[constants[15]];
        arr13[constants[0]] = constants[13];
        arr13[constants[3]] = constants[55];
        arr13[constants[13]] = constants[7];
        arr11[idx12] = arr13;
        int idx13 = constants[13];
        int[] arr14 = new int[constants[15]];
        arr14[constants[0]] = constants[13];
        arr14[constants[3]] = constants[199];
        arr14[constants[13]] = constants[8];
        arr11[idx13] = arr14;
        int idx14 = constants[15];
        int[] arr15 = new int[constants[15]];
        arr15[constants[0]] = constants[3];
        arr15[constants[3]] = constants[212];
        arr15[constants[13]] = constants[332];
        arr11[idx14] = arr15;
        table[idx10] = arr11;
        int idx15 = constants[15];
        int[][] arr16 = new int[constants[4]][];
        int idx16 = constants[0];
        int[] arr17 = new int[constants[15]];
        arr17[constants[0]] = constants[3];
        arr17[constants[3]] = constants[55];
        arr17[constants[13]] = constants[6];
        arr16[idx16] = arr17;
        int idx17 = constants[3];
        int[] arr18 = new int[constants[15]];
        arr18[constants[0]] = constants[15];
        arr18[constants[3]] = constants[205];
        arr18[constants[13]] = constants[21];
        arr16[idx17] = arr18;
        int idx18 = constants[13];
        int[] arr19 = new int[constants[15]];
        arr19[constants[0]] = constants[15];
        arr19[constants[3]] = constants[205];
        arr19[constants[13]] = constants[8];
        arr16[idx18] = arr19;
        int idx19 = constants[15];
        int[] arr20 = new int[constants[15]];
        arr20[constants[0]] = constants[3];
        arr20[constants[3]] = constants[333];
        arr20[constants[13]] = constants[334];
        arr16[idx19] = arr20;
        table[idx15] = arr16;
        int idx20 = constants[4];
        int[][] arr21 = new int[constants[4]][];
        int idx21 = constants[0];
        int[] arr22 = new int[constants[15]];
        arr22[constants[0]] = constants[3];
        arr22[constants[3]] = constants[55];
        arr22[constants[13]] = constants[335];
        arr21[idx21] = arr22;
        int idx22 = constants[3];
        int[] arr23 = new int[constants[15]];
        arr23[constants[0]] = constants[4];
        arr23[constants[3]] = constants[199];
        arr23[constants[13]] = constants[21];
        arr21[idx22] = arr23;
        int idx23 = constants[13];
        int[] arr24 = new int[constants[15]];
        arr24[constants[0]] = constants[4];
        arr24[constants[3]] = constants[56];
        arr24[constants[13]] = constants[8];
        arr21[idx23] = arr24;
        int idx24 = constants[15];
        int[] arr25 = new int[constants[15]];
        arr25[constants[0]] = constants[3];
        arr25[constants[3]] = constants[212];
        arr25[constants[13]] = constants[334];
        arr21[idx24] = arr25;
        table[idx20] = arr21;
        int idx25 = constants[2];
        int[][] arr26 = new int[constants[4]][];
        int idx26 = constants[0];
        int[] arr27 = new int[constants[15]];
        arr27[constants[0]] = constants[3];
        arr27[constants[3]] = constants[55];
        arr27[constants[13]] = constants[335];
        arr26[idx26] = arr27;
        int idx27 = constants[3];
        int[] arr28 = new int[constants[15]];
        arr28[constants[0]] = constants[2];
        arr28[constants[3]] = constants[205];
        arr28[constants[13]] = constants[7];
        arr26[idx27] = arr28;
        int idx28 = constants[13];
        int[] arr29 = new int[constants[15]];
        arr29[constants[0]] = constants[2];
        arr29[constants[3]] = constants[55];
        arr29[constants[13]] = constants[49];
        arr26[idx28] = arr29;
        int idx29 = constants[15];
        int[] arr30 = new int[constants[15]];
        arr30[constants[0]] = constants[3];
        arr30[constants[3]] = constants[333];
        arr30[constants[13]] = constants[332];
        arr26[idx29] = arr30;
        table[idx25] = arr26;
        // Row constants[13] of this entry matches row constants[13] of the entry at constants[4]
        // ({constants[18] vs constants[4]} aside in slot constants[0]), with slots constants[3]
        // and constants[13] both taken from constants[56] and constants[8].
        int idx30 = constants[18];
        int[][] arr31 = new int[constants[4]][];
        int idx31 = constants[0];
        int[] arr32 = new int[constants[15]];
        arr32[constants[0]] = constants[3];
        arr32[constants[3]] = constants[55];
        arr32[constants[13]] = constants[80];
        arr31[idx31] = arr32;
        int idx32 = constants[3];
        int[] arr33 = new int[constants[15]];
        arr33[constants[0]] = constants[18];
        arr33[constants[3]] = constants[199];
        arr33[constants[13]] = constants[21];
        arr31[idx32] = arr33;
        int idx33 = constants[13];
        int[] arr34 = new int[constants[15]];
        arr34[constants[0]] = constants[18];
        arr34[constants[3]] = constants[56];
        arr34[constants[13]] = constants[8];
        arr31[idx33] = arr34;
        int idx34 = constants[15];
        int[] arr35 = new int[constants[15]];
        arr35[constants[0]] = constants[3];
        arr35[constants[3]] = constants[212];
        arr35[constants[13]] = constants[334];
        arr31[idx34] = arr35;
        table[idx30] = arr31;
        int idx35 = constants[19];
        int[][] arr36 = new int[constants[4]][];
        int idx36 = constants[0];
        int[] arr37 = new int[constants[15]];
        arr37[constants[0]] = constants[0];
        arr37[constants[3]] = constants[199];
        arr37[constants[13]] = constants[307];
        arr36[idx36] = arr37;
        int idx37 = constants[3];
        int[] arr38 = new int[constants[15]];
        arr38[constants[0]] = constants[19];
        arr38[constants[3]] = constants[74];
        arr38[constants[13]] = constants[52];
        arr36[idx37] = arr38;
        int idx38 = constants[13];
        int[] arr39 = new int[constants[15]];
        arr39[constants[0]] = constants[19];
        arr39[constants[3]] = constants[55];
        arr39[constants[13]] = constants[57];
        arr36[idx38] = arr39;
        int idx39 = constants[15];
        int[] arr40 = new int[constants[15]];
        arr40[constants[0]] = constants[3];
        arr40[constants[3]] = constants[56];
        arr40[constants[13]] = constants[332];
        arr36[idx39] = arr40;
        table[idx35] = arr36;
        int idx40 = constants[20];
        int[][] arr41 = new int[constants[4]][];
        int idx41 = constants[0];
        int[] arr42 = new int[constants[15]];
        arr42[constants[0]] = constants[4];
        arr42[constants[3]] = constants[333];
        arr42[constants[13]] = constants[86];
        arr41[idx41] = arr42;
        // In the entry at constants[20], only row constants[0] gets values. Rows constants[3],
        // [13] and [15] are new zero-filled arrays of length constants[15], so reading them
        // returns 0 rather than throwing NullPointerException.
        arr41[constants[3]] = new int[constants[15]];
        arr41[constants[13]] = new int[constants[15]];
        arr41[constants[15]] = new int[constants[15]];
        table[idx40] = arr41;
        // This entry, at constants[21], has the same shape as the one at constants[20]: one filled
        // row and three zero rows. The entries at constants[17] and constants[7] follow the same
        // pattern.
        int idx42 = constants[21];
        int[][] arr43 = new int[constants[4]][];
        int idx43 = constants[0];
        int[] arr44 = new int[constants[15]];
        arr44[constants[0]] = constants[2];
        arr44[constants[3]] = constants[333];
        arr44[constants[13]] = constants[60];
        arr43[idx43] = arr44;
        arr43[constants[3]] = new int[constants[15]];
        arr43[constants[13]] = new int[constants[15]];
        arr43[constants[15]] = new int[constants[15]];
        table[idx42] = arr43;
        int idx44 = constants[17];
        int[][] arr45 = new int[constants[4]][];
        int idx45 = constants[0];
        int[] arr46 = new int[constants[15]];
        arr46[constants[0]] = constants[18];
        arr46[constants[3]] = constants[212];
        arr46[constants[13]] = constants[86];
        arr45[idx45] = arr46;
        arr45[constants[3]] = new int[constants[15]];
        arr45[constants[13]] = new int[constants[15]];
        arr45[constants[15]] = new int[constants[15]];
        table[idx44] = arr45;
        int idx46 = constants[7];
        int[][] arr47 = new int[constants[4]][];
        int idx47 = constants[0];
        int[] arr48 = new int[constants[15]];
        arr48[constants[0]] = constants[19];
        arr48[constants[3]] = constants[333];
        arr48[constants[13]] = constants[60];
        arr47[idx47] = arr48;
        arr47[constants[3]] = new int[constants[15]];
        arr47[constants[13]] = new int[constants[15]];
        arr47[constants[15]] = new int[constants[15]];
        table[idx46] = arr47;
        // The entry at constants[53] fills all four rows. Its row constants[3] holds
        // constants[20], [139] and [54], the same contents as row constants[3] of the entry at
        // constants[57].
        int idx48 = constants[53];
        int[][] arr49 = new int[constants[4]][];
        int idx49 = constants[0];
        int[] arr50 = new int[constants[15]];
        arr50[constants[0]] = constants[0];
        arr50[constants[3]] = constants[199];
        arr50[constants[13]] = constants[336];
        arr49[idx49] = arr50;
        int idx50 = constants[3];
        int[] arr51 = new int[constants[15]];
        arr51[constants[0]] = constants[20];
        arr51[constants[3]] = constants[139];
        arr51[constants[13]] = constants[54];
        arr49[idx50] = arr51;
        int idx51 = constants[13];
        int[] arr52 = new int[constants[15]];
        arr52[constants[0]] = constants[20];
        arr52[constants[3]] = constants[222];
        arr52[constants[13]] = constants[75];
        arr49[idx51] = arr52;
        int idx52 = constants[15];
        int[] arr53 = new int[constants[15]];
        arr53[constants[0]] = constants[3];
        arr53[constants[3]] = constants[199];
        arr53[constants[13]] = constants[332];
        arr49[idx52] = arr53;
        table[idx48] = arr49;
        int idx53 = constants[54];
        int[][] arr54 = new int[constants[4]][];
        int idx54 = constants[0];
        int[] arr55 = new int[constants[15]];
        arr55[constants[0]] = constants[0];
        arr55[constants[3]] = constants[199];
        arr55[constants[13]] = constants[337];
        arr54[idx54] = arr55;
        int idx55 = constants[3];
        int[] arr56 = new int[constants[15]];
        arr56[constants[0]] = constants[21];
        arr56[constants[3]] = constants[205];
        arr56[constants[13]] = constants[20];
        arr54[idx55] = arr56;
        int idx56 = constants[13];
        int[] arr57 = new int[constants[15]];
        arr57[constants[0]] = constants[17];
        arr57[constants[3]] = constants[55];
        arr57[constants[13]] = constants[49];
        arr54[idx56] = arr57;
        // From the entry at constants[54] onward, entries fill three rows and leave row
        // constants[15] zero-filled. The only exception is the entry at constants[57], which sets
        // all four rows.
        arr54[constants[15]] = new int[constants[15]];
        table[idx53] = arr54;
        int idx57 = constants[48];
        int[][] arr58 = new int[constants[4]][];
        int idx58 = constants[0];
        int[] arr59 = new int[constants[15]];
        arr59[constants[0]] = constants[13];
        arr59[constants[3]] = constants[140];
        arr59[constants[13]] = constants[80];
        arr58[idx58] = arr59;
        int idx59 = constants[3];
        // Row constants[3] here holds constants[21], [205] and [20], the same contents as in the
        // entries at constants[54], [52], [8], [49], [30], [59] and [37]. Each copy is a separate
        // array, so changing one leaves the others as they were.
        int[] arr60 = new int[constants[15]];
        arr60[constants[0]] = constants[21];
        arr60[constants[3]] = constants[205];
        arr60[constants[13]] = constants[20];
        arr58[idx59] = arr60;
        int idx60 = constants[13];
        int[] arr61 = new int[constants[15]];
        arr61[constants[0]] = constants[7];
        arr61[constants[3]] = constants[56];
        arr61[constants[13]] = constants[52];
        arr58[idx60] = arr61;
        arr58[constants[15]] = new int[constants[15]];
        table[idx57] = arr58;
        int idx61 = constants[52];
        int[][] arr62 = new int[constants[4]][];
        int idx62 = constants[0];
        int[] arr63 = new int[constants[15]];
        arr63[constants[0]] = constants[13];
        arr63[constants[3]] = constants[56];
        arr63[constants[13]] = constants[6];
        arr62[idx62] = arr63;
        int idx63 = constants[3];
        int[] arr64 = new int[constants[15]];
        arr64[constants[0]] = constants[21];
        arr64[constants[3]] = constants[205];
        arr64[constants[13]] = constants[20];
        arr62[idx63] = arr64;
        int idx64 = constants[13];
        int[] arr65 = new int[constants[15]];
        arr65[constants[0]] = constants[53];
        arr65[constants[3]] = constants[56];
        arr65[constants[13]] = constants[48];
        arr62[idx64] = arr65;
        arr62[constants[15]] = new int[constants[15]];
        table[idx61] = arr62;
        int idx65 = constants[8];
        int[][] arr66 = new int[constants[4]][];
        int idx66 = constants[0];
        int[] arr67 = new int[constants[15]];
        arr67[constants[0]] = constants[13];
        arr67[constants[3]] = constants[140];
        arr67[constants[13]] = constants[6];
        arr66[idx66] = arr67;
        int idx67 = constants[3];
        int[] arr68 = new int[constants[15]];
        arr68[constants[0]] = constants[21];
        arr68[constants[3]] = constants[205];
        arr68[constants[13]] = constants[20];
        arr66[idx67] = arr68;
        int idx68 = constants[13];
        int[] arr69 = new int[constants[15]];
        arr69[constants[0]] = constants[54];
        arr69[constants[3]] = constants[212];
        arr69[constants[13]] = constants[52];
        arr66[idx68] = arr69;
        arr66[constants[15]] = new int[constants[15]];
        table[idx65] = arr66;
        int idx69 = constants[49];
        int[][] arr70 = new int[constants[4]][];
        int idx70 = constants[0];
        int[] arr71 = new int[constants[15]];
        arr71[constants[0]] = constants[0];
        arr71[constants[3]] = constants[205];
        arr71[constants[13]] = constants[337];
        arr70[idx70] = arr71;
        int idx71 = constants[3];
        int[] arr72 = new int[constants[15]];
        arr72[constants[0]] = constants[21];
        arr72[constants[3]] = constants[205];
        arr72[constants[13]] = constants[20];
        arr70[idx71] = arr72;
        int idx72 = constants[13];
        int[] arr73 = new int[constants[15]];
        arr73[constants[0]] = constants[48];
        arr73[constants[3]] = constants[215];
        arr73[constants[13]] = constants[30];
        arr70[idx72] = arr73;
        arr70[constants[15]] = new int[constants[15]];
        table[idx69] = arr70;
        int idx73 = constants[30];
        int[][] arr74 = new int[constants[4]][];
        int idx74 = constants[0];
        int[] arr75 = new int[constants[15]];
        arr75[constants[0]] = constants[13];
        arr75[constants[3]] = constants[199];
        arr75[constants[13]] = constants[6];
        arr74[idx74] = arr75;
        int idx75 = constants[3];
        int[] arr76 = new int[constants[15]];
        arr76[constants[0]] = constants[21];
        arr76[constants[3]] = constants[205];
        arr76[constants[13]] = constants[20];
        arr74[idx75] = arr76;
        int idx76 = constants[13];
        int[] arr77 = new int[constants[15]];
        arr77[constants[0]] = constants[52];
        arr77[constants[3]] = constants[333];
        arr77[constants[13]] = constants[59];
        arr74[idx76] = arr77;
        arr74[constants[15]] = new int[constants[15]];
        table[idx73] = arr74;
        int idx77 = constants[59];
        int[][] arr78 = new int[constants[4]][];
        int idx78 = constants[0];
        int[] arr79 = new int[constants[15]];
        arr79[constants[0]] = constants[13];
        arr79[constants[3]] = constants[199];
        arr79[constants[13]] = constants[337];
        arr78[idx78] = arr79;
        int idx79 = constants[3];
        int[] arr80 = new int[constants[15]];
        arr80[constants[0]] = constants[21];
        arr80[constants[3]] = constants[205];
        arr80[constants[13]] = constants[20];
        arr78[idx79] = arr80;
        int idx80 = constants[13];
        int[] arr81 = new int[constants[15]];
        arr81[constants[0]] = constants[8];
        arr81[constants[3]] = constants[140];
        arr81[constants[13]] = constants[5];
        arr78[idx80] = arr81;
        arr78[constants[15]] = new int[constants[15]];
        table[idx77] = arr78;
        int idx81 = constants[37];
        int[][] arr82 = new int[constants[4]][];
        int idx82 = constants[0];
        int[] arr83 = new int[constants[15]];
        arr83[constants[0]] = constants[13];
        arr83[constants[3]] = constants[199];
        arr83[constants[13]] = constants[6];
        arr82[idx82] = arr83;
        int idx83 = constants[3];
        int[] arr84 = new int[constants[15]];
        arr84[constants[0]] = constants[21];
        arr84[constants[3]] = constants[205];
        arr84[constants[13]] = constants[20];
        arr82[idx83] = arr84;
        int idx84 = constants[13];
        int[] arr85 = new int[constants[15]];
        arr85[constants[0]] = constants[49];
        arr85[constants[3]] = constants[205];
        arr85[constants[13]] = constants[30];
        arr82[idx84] = arr85;
        arr82[constants[15]] = new int[constants[15]];
        table[idx81] = arr82;
        int idx85 = constants[57];
        int[][] arr86 = new int[constants[4]][];
        int idx86 = constants[0];
        int[] arr87 = new int[constants[15]];
        arr87[constants[0]] = constants[15];
        arr87[constants[3]] = constants[212];
        arr87[constants[13]] = constants[335];
        arr86[idx86] = arr87;
        int idx87 = constants[3];
        int[] arr88 = new int[constants[15]];
        arr88[constants[0]] = constants[20];
        arr88[constants[3]] = constants[139];
        arr88[constants[13]] = constants[54];
        arr86[idx87] = arr88;
        int idx88 = constants[13];
        int[] arr89 = new int[constants[15]];
        arr89[constants[0]] = constants[20];
        arr89[constants[3]] = constants[215];
        arr89[constants[13]] = constants[60];
        arr86[idx88] = arr89;
        int idx89 = constants[15];
        int[] arr90 = new int[constants[15]];
        arr90[constants[0]] = constants[3];
        arr90[constants[3]] = constants[55];
        arr90[constants[13]] = constants[331];
        arr86[idx89] = arr90;
        table[idx85] = arr86;
        int idx90 = constants[5];
        int[][] arr91 = new int[constants[4]][];
        int idx91 = constants[0];
        int[] arr92 = new int[constants[15]];
        arr92[constants[0]] = constants[0];
        arr92[constants[3]] = constants[199];
        arr92[constants[13]] = constants[6];
        arr91[idx91] = arr92;
        int idx92 = constants[3];
        int[] arr93 = new int[constants[15]];
        // The entries at constants[5], [68], [1] and [60] share a row constants[3] of
        // constants[20], [139] and [21]. Each of these rows is still a separate array.
        arr93[constants[0]] = constants[20];
        arr93[constants[3]] = constants[139];
        arr93[constants[13]] = constants[21];
        arr91[idx92] = arr93;
        int idx93 = constants[13];
        int[] arr94 = new int[constants[15]];
        arr94[constants[0]] = constants[17];
        arr94[constants[3]] = constants[55];
        arr94[constants[13]] = constants[30];
        arr91[idx93] = arr94;
        arr91[constants[15]] = new int[constants[15]];
        table[idx90] = arr91;
        int idx94 = constants[68];
        int[][] arr95 = new int[constants[4]][];
        int idx95 = constants[0];
        int[] arr96 = new int[constants[15]];
        arr96[constants[0]] = constants[13];
        arr96[constants[3]] = constants[140];
        arr96[constants[13]] = constants[335];
        arr95[idx95] = arr96;
        int idx96 = constants[3];
        int[] arr97 = new int[constants[15]];
        arr97[constants[0]] = constants[20];
        arr97[constants[3]] = constants[139];
        arr97[constants[13]] = constants[21];
        arr95[idx96] = arr97;
        int idx97 = constants[13];
        int[] arr98 = new int[constants[15]];
        arr98[constants[0]] = constants[7];
        arr98[constants[3]] = constants[56];
        arr98[constants[13]] = constants[8];
        arr95[idx97] = arr98;
        arr95[constants[15]] = new int[constants[15]];
        table[idx94] = arr95;
        int idx98 = constants[1];
        int[][] arr99 = new int[constants[4]][];
        int idx99 = constants[0];
        int[] arr100 = new int[constants[15]];
        arr100[constants[0]] = constants[13];
        arr100[constants[3]] = constants[56];
        arr100[constants[13]] = constants[80];
        arr99[idx99] = arr100;
        int idx100 = constants[3];
        int[] arr101 = new int[constants[15]];
        arr101[constants[0]] = constants[20];
        arr101[constants[3]] = constants[139];
        arr101[constants[13]] = constants[21];
        arr99[idx100] = arr101;
        int idx101 = constants[13];
        int[] arr102 = new int[constants[15]];
        arr102[constants[0]] = constants[53];
        arr102[constants[3]] = constants[56];
        arr102[constants[13]] = constants[52];
        arr99[idx101] = arr102;
        arr99[constants[15]] = new int[constants[15]];
        table[idx98] = arr99;
        int idx102 = constants[60];
        int[][] arr103 = new int[constants[4]][];
        int idx103 = constants[0];
        int[] arr104 = new int[constants[15]];
        arr104[constants[0]] = constants[13];
        arr104[constants[3]] = constants[140];
        arr104[constants[13]] = constants[80];
        arr103[idx103] = arr104;
        int idx104 = constants[3];
        int[] arr105 = new int[constants[15]];
        arr105[constants[0]] = constants[20];
        arr105[constants[3]] = constants[139];
        arr105[constants[13]] = constants[21];
        arr103[idx104] = arr105;
        int idx105 = constants[13];
        int[] arr106 = new int[constants[15]];
        arr106[constants[0]] = constants[54];
        arr106[constants[3]] = constants[212];
        arr106[constants[13]] = constants[8];
        arr103[idx105] = arr106;
        arr103[constants[15]] = new int[constants[15]];
        table[idx102] = arr103;
        int idx106 = constants[86];
        int[][] arr107 = new int[constants[4]][];
        int idx107 = constants[0];
        int[] arr108 = new int[constants[15]];
        arr108[constants[0]] = constants[0];
        arr108[constants[3]] = constants[205];
        arr108[constants[13]] = constants[6];
        arr107[idx107] = arr108;
        int idx108 = constants[3];
        int[] arr109 = new int[constants[15]];
        // The entries at constants[86], [75], [338] and [32] share a row constants[3] of
        // constants[19], [74] and [21]. They differ mainly in row constants[13].
        arr109[constants[0]] = constants[19];
        arr109[constants[3]] = constants[74];
        arr109[constants[13]] = constants[21];
        arr107[idx108] = arr109;
        int idx109 = constants[13];
        int[] arr110 = new int[constants[15]];
        arr110[constants[0]] = constants[48];
        arr110[constants[3]] = constants[215];
        arr110[constants[13]] = constants[59];
        arr107[idx109] = arr110;
        arr107[constants[15]] = new int[constants[15]];
        table[idx106] = arr107;
        int idx110 = constants[75];
        int[][] arr111 = new int[constants[4]][];
        int idx111 = constants[0];
        int[] arr112 = new int[constants[15]];
        arr112[constants[0]] = constants[13];
        arr112[constants[3]] = constants[199];
        arr112[constants[13]] = constants[80];
        arr111[idx111] = arr112;
        int idx112 = constants[3];
        int[] arr113 = new int[constants[15]];
        arr113[constants[0]] = constants[19];
        arr113[constants[3]] = constants[74];
        arr113[constants[13]] = constants[21];
        arr111[idx112] = arr113;
        int idx113 = constants[13];
        int[] arr114 = new int[constants[15]];
        arr114[constants[0]] = constants[52];
        arr114[constants[3]] = constants[333];
        arr114[constants[13]] = constants[37];
        arr111[idx113] = arr114;
        arr111[constants[15]] = new int[constants[15]];
        table[idx110] = arr111;
        // Like every outer index, constants[338] has to fall between 0 and constants[41] - 1.
        // Otherwise this store throws and class initialization fails.
        int idx114 = constants[338];
        int[][] arr115 = new int[constants[4]][];
        int idx115 = constants[0];
        int[] arr116 = new int[constants[15]];
        arr116[constants[0]] = constants[13];
        arr116[constants[3]] = constants[199];
        arr116[constants[13]] = constants[6];
        arr115[idx115] = arr116;
        int idx116 = constants[3];
        int[] arr117 = new int[constants[15]];
        arr117[constants[0]] = constants[19];
        arr117[constants[3]] = constants[74];
        arr117[constants[13]] = constants[21];
        arr115[idx116] = arr117;
        int idx117 = constants[13];
        int[] arr118 = new int[constants[15]];
        arr118[constants[0]] = constants[8];
        arr118[constants[3]] = constants[140];
        arr118[constants[13]] = constants[68];
        arr115[idx117] = arr118;
        arr115[constants[15]] = new int[constants[15]];
        table[idx114] = arr115;
        int idx118 = constants[32];
        int[][] arr119 = new int[constants[4]][];
        int idx119 = constants[0];
        int[] arr120 = new int[constants[15]];
        arr120[constants[0]] = constants[13];
        arr120[constants[3]] = constants[199];
        arr120[constants[13]] = constants[80];
        arr119[idx119] = arr120;
        int idx120 = constants[3];
        int[] arr121 = new int[constants[15]];
        arr121[constants[0]] = constants[19];
        arr121[constants[3]] = constants[74];
        arr121[constants[13]] = constants[21];
        arr119[idx120] = arr121;
        int idx121 = constants[13];
        int[] arr122 = new int[constants[15]];
        arr122[constants[0]] = constants[49];
        arr122[constants[3]] = constants[205];
        arr122[constants[13]] = constants[59];
        arr119[idx121] = arr122;
        arr119[constants[15]] = new int[constants[15]];
        table[idx118] = arr119;
        // The table is built in a local first and assigned to frameTable once, after all thirty
        // entries exist. Because the field is final, this block may assign it exactly once.
        frameTable = table;
        // wrapEdges uses constants[0], unlike the constants[3] group around it, so it can start
        // with the opposite value from canSpawn.
        boolean wrapEdges = constants[0] != 0;
        Unit.wrapEdges = wrapEdges;
        // The nine flags from cheatMode through gravityOn all test constants[3], so each of them
        // starts equal to canSpawn.
        boolean cheatMode = constants[3] != 0;
        Unit.cheatMode = cheatMode;
        boolean debugEnabled = constants[3] != 0;
        Unit.debugEnabled = debugEnabled;
        boolean shadowsEnabled = constants[3] != 0;
        Unit.shadowsEnabled = shadowsEnabled;
        boolean musicEnabled = constants[3] != 0;
        Unit.musicEnabled = musicEnabled;
        boolean vibrationEnabled = constants[3] != 0;
        Unit.vibrationEnabled = vibrationEnabled;
        boolean debugMode = constants[3] != 0;
        Unit.debugMode = debugMode;
        boolean muted = constants[3] != 0;
        Unit.muted = muted;
        boolean pauseOnFocusLoss = constants[3] != 0;
        Unit.pauseOnFocusLoss = pauseOnFocusLoss;
        boolean gravityOn = constants[3] != 0;
        Unit.gravityOn = gravityOn;
        // gridSize and frameTable's outer length both come from constants[41], so the two start
        // out equal.
        gridSize = constants[41];
        // difficulty2 takes constants[2], which is also the outer key of the sixth frameTable
        // entry. Changing difficulty2 later does not move that entry.
        difficulty2 = constants[2];
        boolean loopEnabled = constants[3] != 0;
        Unit.loopEnabled = loopEnabled;
        // drawGeneration starts at constants[19], the key of the eighth frameTable entry and one
        // of the buffer positions written below.
        drawGeneration = constants[19];
        // hardMode shares constants[0] with wrapEdges, so the two always start with the same
        // value.
        boolean hardMode = constants[0] != 0;
        Unit.hardMode = hardMode;
        boolean autoSave = constants[3] != 0;
        Unit.autoSave = autoSave;
        boolean soundLoop = constants[3] != 0;
        Unit.soundLoop = soundLoop;
        boolean debugEnabled2 = constants[3] != 0;
        Unit.debugEnabled2 = debugEnabled2;
        // Engine.loadState runs after frameTable and every flag above have been assigned, so any
        // read of them from Unit sees those values. While it runs, inCutscene is still false,
        // buffer, cache and directions are still null, and cachedKey is still 0, because those are
        // assigned only below.
        Engine.loadState();
        // inCutscene is assigned only after Engine.loadState returns, so during that call it reads
        // as false whatever constants[3] holds.
        boolean inCutscene = constants[3] != 0;
        Unit.inCutscene = inCutscene;
        // The twelve positions written next are the keys of the first twelve frameTable entries,
        // in the same order. The first three get constants[0], the next three constants[10], then
        // three get constants[73], and the last three constants[10] again.
        byte[] bytes = new byte[constants[53]];
        // Each (byte) cast keeps only the low 8 bits, so a table value outside -128 to 127 is
        // stored wrapped.
        bytes[constants[0]] = (byte) constants[0];
        bytes[constants[3]] = (byte) constants[0];
        bytes[constants[13]] = (byte) constants[0];
        bytes[constants[15]] = (byte) constants[10];
        bytes[constants[4]] = (byte) constants[10];
        bytes[constants[2]] = (byte) constants[10];
        bytes[constants[18]] = (byte) constants[73];
        bytes[constants[19]] = (byte) constants[73];
        bytes[constants[20]] = (byte) constants[73];
        bytes[constants[21]] = (byte) constants[10];
        bytes[constants[17]] = (byte) constants[10];
        bytes[constants[7]] = (byte) constants[10];
        // The array is published to buffer only once it is filled. Every position not written
        // above holds 0.
        buffer = bytes;
        cachedKey = (short) constants[339];
        // The cache is created after Engine.loadState, so no cache exists during that call. Each
        // class initialization creates exactly one cache.
        UnitCache cache = new UnitCache();
        Unit.cache = cache;
        // directions is sized by constants[4], the same count as the rows in each frameTable
        // entry, and it uses the same four indices for its slots.
        GameFont[] fonts = new GameFont[constants[4]];
        // Reading GameFont.fontI triggers GameFont's class initialization if it has not run yet,
        // so GameFont's static setup can happen inside Unit's.
        fonts[constants[0]] = GameFont.fontI;
        fonts[constants[3]] = GameFont.fontH;
        fonts[constants[13]] = GameFont.fontD;
        fonts[constants[15]] = GameFont.fontE;
        directions = fonts;
        // selectionChanged is the last field set. It tests constants[0], so it starts equal to
        // wrapEdges and hardMode.
        boolean selectionChanged = constants[0] != 0;
        Unit.selectionChanged = selectionChanged;
    }
}
