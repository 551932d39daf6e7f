package game24;

/**
 * Almost all state here is static and shared by every Unit. The static block gives each field its
 * starting value by reading entries of constants, so the order of the steps in that block matters.
 * The instance fields health, active and chaseX have no initializer and start at 0, false and 0.
 */
public class Unit extends Entity {
    /**
     * Filled only by a narrowing cast from an int entry at the end of the static block.
     */
    private static short typeCode;
    public static boolean flagAy;
    public static boolean flagAw;
    public static boolean flagAx;
    public static int dfLevel;
    public boolean active;
    public static boolean flagAs;
    private static UnitCache cacheTable;
    public static boolean debugMode2;
    private int chaseX;
    public static boolean flagAd;
    private static boolean gameOver;
    private static int bnValue;
    public static boolean flagAz;
    public static boolean flagAu;
    public static boolean bossFight;
    /**
     * Public and not final, so any class can replace the array or write its entries after
     * initialization.
     */
    public static byte[] byteTable;
    /**
     * Read only by index in the static block. The highest index used there is 339, so the array
     * must hold at least 340 entries, or class initialization fails with
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] constants;
    public static int dgLevel;
    public int health;
    public static boolean flagBd;
    public static int bpValue;
    public static int deLevel;
    private static GameFont[] dgTable;
    public static boolean flagAe;
    /**
     * Shape is [group][row][column]. final fixes only the outer reference: any class can still
     * overwrite entries in the nested arrays.
     */
    public static final int[][][] frameOffsets;
    public static boolean flagAt;
    public static int boValue;
    public static boolean flagAc;
    public static boolean flagBk;
    public static int bqValue;
    public static boolean flagAq;
    public static boolean flagBa;
    public static boolean flagBi;
    public static boolean flagBb;
    public static boolean flagAr;

    static {
        initDefaults();

        // Every following step indexes constants. The field has no initializer at its declaration,
        // so it is null until assigned, and this call must stay ahead of the first read.
        initConstants();

        // flagAc, flagAd, flagAe and most flags further down share the test constants[3] != 0, so
        // they all start with the same value. flagAr, flagBi and flagAq test constants[0] instead.
        flagAc = constants[3] != 0;

        flagAd = constants[3] != 0;

        flagAe = constants[3] != 0;

        bnValue = constants[0];

        // boValue and bqValue read the same entry, so they start equal. They are separate ints, so
        // changing one later leaves the other as it is.
        boValue = constants[35];

        bpValue = constants[37];

        bqValue = constants[35];

        // Frame offsets table
        int[][][] offsets = new int[constants[41]][][];
        {
            // The table is filled through the local offsets and handed to frameOffsets only after
            // the last group, so frameOffsets is assigned exactly once, as a static final field
            // requires. Every group key below must be less than constants[41], the outer length.
            // An outer slot that no key names stays null, and a repeated key would replace the
            // earlier group.
            int frameKey = constants[0];
            // Each group has constants[4] rows of constants[15] ints. The fourth row is stored at
            // index constants[15], so constants[15] must be less than constants[4]. The written
            // columns constants[0], constants[3] and constants[13] must each be less than
            // constants[15]. Columns never written stay 0.
            offsets[frameKey] = new int[constants[4]][];
            {
                int key1 = constants[0];
                offsets[frameKey][key1] = new int[constants[15]];
                offsets[frameKey][key1][constants[0]] = constants[0];
                offsets[frameKey][key1][constants[3]] = constants[55];
                offsets[frameKey][key1][constants[13]] = constants[6];
                int key2 = constants[3];
                offsets[frameKey][key2] = new int[constants[15]];
                offsets[frameKey][key2][constants[0]] = constants[3];
                offsets[frameKey][key2][constants[3]] = constants[140];
                offsets[frameKey][key2][constants[13]] = constants[19];
                int key3 = constants[13];
                offsets[frameKey][key3] = new int[constants[15]];
                offsets[frameKey][key3][constants[0]] = constants[3];
                offsets[frameKey][key3][constants[3]] = constants[205];
                offsets[frameKey][key3][constants[13]] = constants[52];
                int key4 = constants[15];
                offsets[frameKey][key4] = new int[constants[15]];
                offsets[frameKey][key4][constants[0]] = constants[3];
                offsets[frameKey][key4][constants[3]] = constants[199];
                offsets[frameKey][key4][constants[13]] = constants[198];
            }
            // This group equals the one before it except in the constants[13] column of each row.
            // From here through the group at constants[19], the rows at constants[3] and
            // constants[13] carry the group's own key in the constants[0] column.
            int key5 = constants[3];
            offsets[key5] = new int[constants[4]][];
            {
                int key6 = constants[0];
                offsets[key5][key6] = new int[constants[15]];
                offsets[key5][key6][constants[0]] = constants[0];
                offsets[key5][key6][constants[3]] = constants[55];
                offsets[key5][key6][constants[13]] = constants[80];
                int key7 = constants[3];
                offsets[key5][key7] = new int[constants[15]];
                offsets[key5][key7][constants[0]] = constants[3];
                offsets[key5][key7][constants[3]] = constants[140];
                offsets[key5][key7][constants[13]] = constants[19];
                int key8 = constants[13];
                offsets[key5][key8] = new int[constants[15]];
                offsets[key5][key8][constants[0]] = constants[3];
                offsets[key5][key8][constants[3]] = constants[205];
                offsets[key5][key8][constants[13]] = constants[8];
                int key9 = constants[15];
                offsets[key5][key9] = new int[constants[15]];
                offsets[key5][key9][constants[0]] = constants[3];
                offsets[key5][key9][constants[3]] = constants[199];
                offsets[key5][key9][constants[13]] = constants[331];
            }
            int key10 = constants[13];
            offsets[key10] = new int[constants[4]][];
            {
                int key11 = constants[0];
                offsets[key10][key11] = new int[constants[15]];
                offsets[key10][key11][constants[0]] = constants[3];
                offsets[key10][key11][constants[3]] = constants[55];
                offsets[key10][key11][constants[13]] = constants[80];
                int key12 = constants[3];
                offsets[key10][key12] = new int[constants[15]];
                offsets[key10][key12][constants[0]] = constants[13];
                offsets[key10][key12][constants[3]] = constants[55];
                offsets[key10][key12][constants[13]] = constants[7];
                int key13 = constants[13];
                offsets[key10][key13] = new int[constants[15]];
                offsets[key10][key13][constants[0]] = constants[13];
                offsets[key10][key13][constants[3]] = constants[199];
                offsets[key10][key13][constants[13]] = constants[8];
                int key14 = constants[15];
                offsets[key10][key14] = new int[constants[15]];
                offsets[key10][key14][constants[0]] = constants[3];
                offsets[key10][key14][constants[3]] = constants[212];
                offsets[key10][key14][constants[13]] = constants[332];
            }
            int key15 = constants[15];
            offsets[key15] = new int[constants[4]][];
            {
                int key16 = constants[0];
                offsets[key15][key16] = new int[constants[15]];
                offsets[key15][key16][constants[0]] = constants[3];
                offsets[key15][key16][constants[3]] = constants[55];
                offsets[key15][key16][constants[13]] = constants[6];
                int key17 = constants[3];
                offsets[key15][key17] = new int[constants[15]];
                offsets[key15][key17][constants[0]] = constants[15];
                offsets[key15][key17][constants[3]] = constants[205];
                offsets[key15][key17][constants[13]] = constants[21];
                int key18 = constants[13];
                offsets[key15][key18] = new int[constants[15]];
                offsets[key15][key18][constants[0]] = constants[15];
                offsets[key15][key18][constants[3]] = constants[205];
                offsets[key15][key18][constants[13]] = constants[8];
                int key19 = constants[15];
                offsets[key15][key19] = new int[constants[15]];
                offsets[key15][key19][constants[0]] = constants[3];
                offsets[key15][key19][constants[3]] = constants[333];
                offsets[key15][key19][constants[13]] = constants[334];
            }
            int key20 = constants[4];
            offsets[key20] = new int[constants[4]][];
            {
                int key21 = constants[0];
                offsets[key20][key21] = new int[constants[15]];
                offsets[key20][key21][constants[0]] = constants[3];
                offsets[key20][key21][constants[3]] = constants[55];
                offsets[key20][key21][constants[13]] = constants[335];
                int key22 = constants[3];
                offsets[key20][key22] = new int[constants[15]];
                offsets[key20][key22][constants[0]] = constants[4];
                offsets[key20][key22][constants[3]] = constants[199];
                offsets[key20][key22][constants[13]] = constants[21];
                int key23 = constants[13];
                offsets[key20][key23] = new int[constants[15]];
                offsets[key20][key23][constants[0]] = constants[4];
                offsets[key20][key23][constants[3]] = constants[56];
                offsets[key20][key23][constants[13]] = constants[8];
                int key24 = constants[15];
                offsets[key20][key24] = new int[constants[15]];
                offsets[key20][key24][constants[0]] = constants[3];
                offsets[key20][key24][constants[3]] = constants[212];
                offsets[key20][key24][constants[13]] = constants[334];
            }
            int key25 = constants[2];
            offsets[key25] = new int[constants[4]][];
            {
                int key26 = constants[0];
                offsets[key25][key26] = new int[constants[15]];
                offsets[key25][key26][constants[0]] = constants[3];
                offsets[key25][key26][constants[3]] = constants[55];
                offsets[key25][key26][constants[13]] = constants[335];
                int key27 = constants[3];
                offsets[key25][key27] = new int[constants[15]];
                offsets[key25][key27][constants[0]] = constants[2];
                offsets[key25][key27][constants[3]] = constants[205];
                offsets[key25][key27][constants[13]] = constants[7];
                int key28 = constants[13];
                offsets[key25][key28] = new int[constants[15]];
                offsets[key25][key28][constants[0]] = constants[2];
                offsets[key25][key28][constants[3]] = constants[55];
                offsets[key25][key28][constants[13]] = constants[49];
                int key29 = constants[15];
                offsets[key25][key29] = new int[constants[15]];
                offsets[key25][key29][constants[0]] = constants[3];
                offsets[key25][key29][constants[3]] = constants[333];
                offsets[key25][key29][constants[13]] = constants[332];
            }
            int key30 = constants[18];
            offsets[key30] = new int[constants[4]][];
            {
                int key31 = constants[0];
                offsets[key30][key31] = new int[constants[15]];
                offsets[key30][key31][constants[0]] = constants[3];
                offsets[key30][key31][constants[3]] = constants[55];
                offsets[key30][key31][constants[13]] = constants[80];
                int key32 = constants[3];
                offsets[key30][key32] = new int[constants[15]];
                offsets[key30][key32][constants[0]] = constants[18];
                offsets[key30][key32][constants[3]] = constants[199];
                offsets[key30][key32][constants[13]] = constants[21];
                int key33 = constants[13];
                offsets[key30][key33] = new int[constants[15]];
                offsets[key30][key33][constants[0]] = constants[18];
                offsets[key30][key33][constants[3]] = constants[56];
                offsets[key30][key33][constants[13]] = constants[8];
                int key34 = constants[15];
                offsets[key30][key34] = new int[constants[15]];
                offsets[key30][key34][constants[0]] = constants[3];
                offsets[key30][key34][constants[3]] = constants[212];
                offsets[key30][key34][constants[13]] = constants[334];
            }
            int key35 = constants[19];
            offsets[key35] = new int[constants[4]][];
            {
                int key36 = constants[0];
                offsets[key35][key36] = new int[constants[15]];
                offsets[key35][key36][constants[0]] = constants[0];
                offsets[key35][key36][constants[3]] = constants[199];
                offsets[key35][key36][constants[13]] = constants[307];
                int key37 = constants[3];
                offsets[key35][key37] = new int[constants[15]];
                offsets[key35][key37][constants[0]] = constants[19];
                offsets[key35][key37][constants[3]] = constants[74];
                offsets[key35][key37][constants[13]] = constants[52];
                int key38 = constants[13];
                offsets[key35][key38] = new int[constants[15]];
                offsets[key35][key38][constants[0]] = constants[19];
                offsets[key35][key38][constants[3]] = constants[55];
                offsets[key35][key38][constants[13]] = constants[57];
                int key39 = constants[15];
                offsets[key35][key39] = new int[constants[15]];
                offsets[key35][key39][constants[0]] = constants[3];
                offsets[key35][key39][constants[3]] = constants[56];
                offsets[key35][key39][constants[13]] = constants[332];
            }
            int key40 = constants[20];
            offsets[key40] = new int[constants[4]][];
            {
                int key41 = constants[0];
                offsets[key40][key41] = new int[constants[15]];
                offsets[key40][key41][constants[0]] = constants[4];
                offsets[key40][key41][constants[3]] = constants[333];
                offsets[key40][key41][constants[13]] = constants[86];
                // Rows that get no values are still allocated, so every row of this group is
                // non-null and a read returns 0 instead of throwing NullPointerException. The
                // groups at constants[21], constants[17] and constants[7] follow the same pattern.
                offsets[key40][constants[3]] = new int[constants[15]];
                offsets[key40][constants[13]] = new int[constants[15]];
                offsets[key40][constants[15]] = new int[constants[15]];
            }
            int key42 = constants[21];
            offsets[key42] = new int[constants[4]][];
            {
                int key43 = constants[0];
                offsets[key42][key43] = new int[constants[15]];
                offsets[key42][key43][constants[0]] = constants[2];
                offsets[key42][key43][constants[3]] = constants[333];
                offsets[key42][key43][constants[13]] = constants[60];
                offsets[key42][constants[3]] = new int[constants[15]];
                offsets[key42][constants[13]] = new int[constants[15]];
                offsets[key42][constants[15]] = new int[constants[15]];
            }
            int key44 = constants[17];
            offsets[key44] = new int[constants[4]][];
            {
                int key45 = constants[0];
                offsets[key44][key45] = new int[constants[15]];
                offsets[key44][key45][constants[0]] = constants[18];
                offsets[key44][key45][constants[3]] = constants[212];
                offsets[key44][key45][constants[13]] = constants[86];
                offsets[key44][constants[3]] = new int[constants[15]];
                offsets[key44][constants[13]] = new int[constants[15]];
                offsets[key44][constants[15]] = new int[constants[15]];
            }
            int key46 = constants[7];
            offsets[key46] = new int[constants[4]][];
            {
                int key47 = constants[0];
                offsets[key46][key47] = new int[constants[15]];
                offsets[key46][key47][constants[0]] = constants[19];
                offsets[key46][key47][constants[3]] = constants[333];
                offsets[key46][key47][constants[13]] = constants[60];
                offsets[key46][constants[3]] = new int[constants[15]];
                offsets[key46][constants[13]] = new int[constants[15]];
                offsets[key46][constants[15]] = new int[constants[15]];
            }
            int key48 = constants[53];
            offsets[key48] = new int[constants[4]][];
            {
                int key49 = constants[0];
                offsets[key48][key49] = new int[constants[15]];
                offsets[key48][key49][constants[0]] = constants[0];
                offsets[key48][key49][constants[3]] = constants[199];
                offsets[key48][key49][constants[13]] = constants[336];
                int key50 = constants[3];
                offsets[key48][key50] = new int[constants[15]];
                offsets[key48][key50][constants[0]] = constants[20];
                offsets[key48][key50][constants[3]] = constants[139];
                offsets[key48][key50][constants[13]] = constants[54];
                int key51 = constants[13];
                offsets[key48][key51] = new int[constants[15]];
                offsets[key48][key51][constants[0]] = constants[20];
                offsets[key48][key51][constants[3]] = constants[222];
                offsets[key48][key51][constants[13]] = constants[75];
                int key52 = constants[15];
                offsets[key48][key52] = new int[constants[15]];
                offsets[key48][key52][constants[0]] = constants[3];
                offsets[key48][key52][constants[3]] = constants[199];
                offsets[key48][key52][constants[13]] = constants[332];
            }
            int key53 = constants[54];
            offsets[key53] = new int[constants[4]][];
            {
                int key54 = constants[0];
                offsets[key53][key54] = new int[constants[15]];
                offsets[key53][key54][constants[0]] = constants[0];
                offsets[key53][key54][constants[3]] = constants[199];
                offsets[key53][key54][constants[13]] = constants[337];
                int key55 = constants[3];
                offsets[key53][key55] = new int[constants[15]];
                offsets[key53][key55][constants[0]] = constants[21];
                offsets[key53][key55][constants[3]] = constants[205];
                offsets[key53][key55][constants[13]] = constants[20];
                int key56 = constants[13];
                offsets[key53][key56] = new int[constants[15]];
                offsets[key53][key56][constants[0]] = constants[17];
                offsets[key53][key56][constants[3]] = constants[55];
                offsets[key53][key56][constants[13]] = constants[49];
                // From this group on, the row at constants[15] is allocated but left all zeros.
                // The only exception is the group at constants[57], which fills that row.
                offsets[key53][constants[15]] = new int[constants[15]];
            }
            int key57 = constants[48];
            offsets[key57] = new int[constants[4]][];
            {
                int key58 = constants[0];
                offsets[key57][key58] = new int[constants[15]];
                offsets[key57][key58][constants[0]] = constants[13];
                offsets[key57][key58][constants[3]] = constants[140];
                offsets[key57][key58][constants[13]] = constants[80];
                int key59 = constants[3];
                offsets[key57][key59] = new int[constants[15]];
                offsets[key57][key59][constants[0]] = constants[21];
                offsets[key57][key59][constants[3]] = constants[205];
                offsets[key57][key59][constants[13]] = constants[20];
                int key60 = constants[13];
                offsets[key57][key60] = new int[constants[15]];
                offsets[key57][key60][constants[0]] = constants[7];
                offsets[key57][key60][constants[3]] = constants[56];
                offsets[key57][key60][constants[13]] = constants[52];
                offsets[key57][constants[15]] = new int[constants[15]];
            }
            int key61 = constants[52];
            offsets[key61] = new int[constants[4]][];
            {
                int key62 = constants[0];
                offsets[key61][key62] = new int[constants[15]];
                offsets[key61][key62][constants[0]] = constants[13];
                offsets[key61][key62][constants[3]] = constants[56];
                offsets[key61][key62][constants[13]] = constants[6];
                int key63 = constants[3];
                offsets[key61][key63] = new int[constants[15]];
                offsets[key61][key63][constants[0]] = constants[21];
                offsets[key61][key63][constants[3]] = constants[205];
                offsets[key61][key63][constants[13]] = constants[20];
                int key64 = constants[13];
                offsets[key61][key64] = new int[constants[15]];
                offsets[key61][key64][constants[0]] = constants[53];
                offsets[key61][key64][constants[3]] = constants[56];
                offsets[key61][key64][constants[13]] = constants[48];
                offsets[key61][constants[15]] = new int[constants[15]];
            }
            int key65 = constants[8];
            offsets[key65] = new int[constants[4]][];
            {
                int key66 = constants[0];
                offsets[key65][key66] = new int[constants[15]];
                offsets[key65][key66][constants[0]] = constants[13];
                offsets[key65][key66][constants[3]] = constants[140];
                offsets[key65][key66][constants[13]] = constants[6];
                int key67 = constants[3];
                offsets[key65][key67] = new int[constants[15]];
                offsets[key65][key67][constants[0]] = constants[21];
                offsets[key65][key67][constants[3]] = constants[205];
                offsets[key65][key67][constants[13]] = constants[20];
                int key68 = constants[13];
                offsets[key65][key68] = new int[constants[15]];
                offsets[key65][key68][constants[0]] = constants[54];
                offsets[key65][key68][constants[3]] = constants[212];
                offsets[key65][key68][constants[13]] = constants[52];
                offsets[key65][constants[15]] = new int[constants[15]];
            }
            int key69 = constants[49];
            offsets[key69] = new int[constants[4]][];
            {
                int key70 = constants[0];
                offsets[key69][key70] = new int[constants[15]];
                offsets[key69][key70][constants[0]] = constants[0];
                offsets[key69][key70][constants[3]] = constants[205];
                offsets[key69][key70][constants[13]] = constants[337];
                int key71 = constants[3];
                offsets[key69][key71] = new int[constants[15]];
                offsets[key69][key71][constants[0]] = constants[21];
                offsets[key69][key71][constants[3]] = constants[205];
                offsets[key69][key71][constants[13]] = constants[20];
                int key72 = constants[13];
                offsets[key69][key72] = new int[constants[15]];
                offsets[key69][key72][constants[0]] = constants[48];
                offsets[key69][key72][constants[3]] = constants[215];
                offsets[key69][key72][constants[13]] = constants[30];
                offsets[key69][constants[15]] = new int[constants[15]];
            }
            int key73 = constants[30];
            offsets[key73] = new int[constants[4]][];
            {
                int key74 = constants[0];
                offsets[key73][key74] = new int[constants[15]];
                offsets[key73][key74][constants[0]] = constants[13];
                offsets[key73][key74][constants[3]] = constants[199];
                offsets[key73][key74][constants[13]] = constants[6];
                int key75 = constants[3];
                offsets[key73][key75] = new int[constants[15]];
                offsets[key73][key75][constants[0]] = constants[21];
                offsets[key73][key75][constants[3]] = constants[205];
                offsets[key73][key75][constants[13]] = constants[20];
                int key76 = constants[13];
                offsets[key73][key76] = new int[constants[15]];
                offsets[key73][key76][constants[0]] = constants[52];
                offsets[key73][key76][constants[3]] = constants[333];
                offsets[key73][key76][constants[13]] = constants[59];
                offsets[key73][constants[15]] = new int[constants[15]];
            }
            int key77 = constants[59];
            offsets[key77] = new int[constants[4]][];
            {
                int key78 = constants[0];
                offsets[key77][key78] = new int[constants[15]];
                offsets[key77][key78][constants[0]] = constants[13];
                offsets[key77][key78][constants[3]] = constants[199];
                offsets[key77][key78][constants[13]] = constants[337];
                int key79 = constants[3];
                offsets[key77][key79] = new int[constants[15]];
                offsets[key77][key79][constants[0]] = constants[21];
                offsets[key77][key79][constants[3]] = constants[205];
                offsets[key77][key79][constants[13]] = constants[20];
                int key80 = constants[13];
                offsets[key77][key80] = new int[constants[15]];
                offsets[key77][key80][constants[0]] = constants[8];
                offsets[key77][key80][constants[3]] = constants[140];
                offsets[key77][key80][constants[13]] = constants[5];
                offsets[key77][constants[15]] = new int[constants[15]];
            }
            int key81 = constants[37];
            offsets[key81] = new int[constants[4]][];
            {
                int key82 = constants[0];
                offsets[key81][key82] = new int[constants[15]];
                offsets[key81][key82][constants[0]] = constants[13];
                offsets[key81][key82][constants[3]] = constants[199];
                offsets[key81][key82][constants[13]] = constants[6];
                int key83 = constants[3];
                offsets[key81][key83] = new int[constants[15]];
                offsets[key81][key83][constants[0]] = constants[21];
                offsets[key81][key83][constants[3]] = constants[205];
                offsets[key81][key83][constants[13]] = constants[20];
                int key84 = constants[13];
                offsets[key81][key84] = new int[constants[15]];
                offsets[key81][key84][constants[0]] = constants[49];
                offsets[key81][key84][constants[3]] = constants[205];
                offsets[key81][key84][constants[13]] = constants[30];
                offsets[key81][constants[15]] = new int[constants[15]];
            }
            int key85 = constants[57];
            offsets[key85] = new int[constants[4]][];
            {
                int key86 = constants[0];
                offsets[key85][key86] = new int[constants[15]];
                offsets[key85][key86][constants[0]] = constants[15];
                offsets[key85][key86][constants[3]] = constants[212];
                offsets[key85][key86][constants[13]] = constants[335];
                int key87 = constants[3];
                offsets[key85][key87] = new int[constants[15]];
                offsets[key85][key87][constants[0]] = constants[20];
                offsets[key85][key87][constants[3]] = constants[139];
                offsets[key85][key87][constants[13]] = constants[54];
                int key88 = constants[13];
                offsets[key85][key88] = new int[constants[15]];
                offsets[key85][key88][constants[0]] = constants[20];
                offsets[key85][key88][constants[3]] = constants[215];
                offsets[key85][key88][constants[13]] = constants[60];
                int key89 = constants[15];
                offsets[key85][key89] = new int[constants[15]];
                offsets[key85][key89][constants[0]] = constants[3];
                offsets[key85][key89][constants[3]] = constants[55];
                offsets[key85][key89][constants[13]] = constants[331];
            }
            int key90 = constants[5];
            offsets[key90] = new int[constants[4]][];
            {
                int key91 = constants[0];
                offsets[key90][key91] = new int[constants[15]];
                offsets[key90][key91][constants[0]] = constants[0];
                offsets[key90][key91][constants[3]] = constants[199];
                offsets[key90][key91][constants[13]] = constants[6];
                int key92 = constants[3];
                offsets[key90][key92] = new int[constants[15]];
                offsets[key90][key92][constants[0]] = constants[20];
                offsets[key90][key92][constants[3]] = constants[139];
                offsets[key90][key92][constants[13]] = constants[21];
                int key93 = constants[13];
                offsets[key90][key93] = new int[constants[15]];
                offsets[key90][key93][constants[0]] = constants[17];
                offsets[key90][key93][constants[3]] = constants[55];
                offsets[key90][key93][constants[13]] = constants[30];
                offsets[key90][constants[15]] = new int[constants[15]];
            }
            int key94 = constants[68];
            offsets[key94] = new int[constants[4]][];
            {
                int key95 = constants[0];
                offsets[key94][key95] = new int[constants[15]];
                offsets[key94][key95][constants[0]] = constants[13];
                offsets[key94][key95][constants[3]] = constants[140];
                offsets[key94][key95][constants[13]] = constants[335];
                int key96 = constants[3];
                offsets[key94][key96] = new int[constants[15]];
                offsets[key94][key96][constants[0]] = constants[20];
                offsets[key94][key96][constants[3]] = constants[139];
                offsets[key94][key96][constants[13]] = constants[21];
                int key97 = constants[13];
                offsets[key94][key97] = new int[constants[15]];
                offsets[key94][key97][constants[0]] = constants[7];
                offsets[key94][key97][constants[3]] = constants[56];
                offsets[key94][key97][constants[13]] = constants[8];
                offsets[key94][constants[15]] = new int[constants[15]];
            }
            int key98 = constants[1];
            offsets[key98] = new int[constants[4]][];
            {
                int key99 = constants[0];
                offsets[key98][key99] = new int[constants[15]];
                offsets[key98][key99][constants[0]] = constants[13];
                offsets[key98][key99][constants[3]] = constants[56];
                offsets[key98][key99][constants[13]] = constants[80];
                int key100 = constants[3];
                offsets[key98][key100] = new int[constants[15]];
                offsets[key98][key100][constants[0]] = constants[20];
                offsets[key98][key100][constants[3]] = constants[139];
                offsets[key98][key100][constants[13]] = constants[21];
                int key101 = constants[13];
                offsets[key98][key101] = new int[constants[15]];
                offsets[key98][key101][constants[0]] = constants[53];
                offsets[key98][key101][constants[3]] = constants[56];
                offsets[key98][key101][constants[13]] = constants[52];
                offsets[key98][constants[15]] = new int[constants[15]];
            }
            int key102 = constants[60];
            offsets[key102] = new int[constants[4]][];
            {
                int key103 = constants[0];
                offsets[key102][key103] = new int[constants[15]];
                offsets[key102][key103][constants[0]] = constants[13];
                offsets[key102][key103][constants[3]] = constants[140];
                offsets[key102][key103][constants[13]] = constants[80];
                int key104 = constants[3];
                offsets[key102][key104] = new int[constants[15]];
                offsets[key102][key104][constants[0]] = constants[20];
                offsets[key102][key104][constants[3]] = constants[139];
                offsets[key102][key104][constants[13]] = constants[21];
                int key105 = constants[13];
                offsets[key102][key105] = new int[constants[15]];
                offsets[key102][key105][constants[0]] = constants[54];
                offsets[key102][key105][constants[3]] = constants[212];
                offsets[key102][key105][constants[13]] = constants[8];
                offsets[key102][constants[15]] = new int[constants[15]];
            }
            int key106 = constants[86];
            offsets[key106] = new int[constants[4]][];
            {
                int key107 = constants[0];
                offsets[key106][key107] = new int[constants[15]];
                offsets[key106][key107][constants[0]] = constants[0];
                offsets[key106][key107][constants[3]] = constants[205];
                offsets[key106][key107][constants[13]] = constants[6];
                int key108 = constants[3];
                offsets[key106][key108] = new int[constants[15]];
                offsets[key106][key108][constants[0]] = constants[19];
                offsets[key106][key108][constants[3]] = constants[74];
                offsets[key106][key108][constants[13]] = constants[21];
                int key109 = constants[13];
                offsets[key106][key109] = new int[constants[15]];
                offsets[key106][key109][constants[0]] = constants[48];
                offsets[key106][key109][constants[3]] = constants[215];
                offsets[key106][key109][constants[13]] = constants[59];
                offsets[key106][constants[15]] = new int[constants[15]];
            }
            int key110 = constants[75];
            offsets[key110] = new int[constants[4]][];
            {
                int key111 = constants[0];
                offsets[key110][key111] = new int[constants[15]];
                offsets[key110][key111][constants[0]] = constants[13];
                offsets[key110][key111][constants[3]] = constants[199];
                offsets[key110][key111][constants[13]] = constants[80];
                int key112 = constants[3];
                offsets[key110][key112] = new int[constants[15]];
                offsets[key110][key112][constants[0]] = constants[19];
                offsets[key110][key112][constants[3]] = constants[74];
                offsets[key110][key112][constants[13]] = constants[21];
                int key113 = constants[13];
                offsets[key110][key113] = new int[constants[15]];
                offsets[key110][key113][constants[0]] = constants[52];
                offsets[key110][key113][constants[3]] = constants[333];
                offsets[key110][key113][constants[13]] = constants[37];
                offsets[key110][constants[15]] = new int[constants[15]];
            }
            int key114 = constants[338];
            offsets[key114] = new int[constants[4]][];
            {
                int key115 = constants[0];
                offsets[key114][key115] = new int[constants[15]];
                offsets[key114][key115][constants[0]] = constants[13];
                offsets[key114][key115][constants[3]] = constants[199];
                offsets[key114][key115][constants[13]] = constants[6];
                int key116 = constants[3];
                offsets[key114][key116] = new int[constants[15]];
                offsets[key114][key116][constants[0]] = constants[19];
                offsets[key114][key116][constants[3]] = constants[74];
                offsets[key114][key116][constants[13]] = constants[21];
                int key117 = constants[13];
                offsets[key114][key117] = new int[constants[15]];
                offsets[key114][key117][constants[0]] = constants[8];
                offsets[key114][key117][constants[3]] = constants[140];
                offsets[key114][key117][constants[13]] = constants[68];
                offsets[key114][constants[15]] = new int[constants[15]];
            }
            int key118 = constants[32];
            offsets[key118] = new int[constants[4]][];
            {
                int key119 = constants[0];
                offsets[key118][key119] = new int[constants[15]];
                offsets[key118][key119][constants[0]] = constants[13];
                offsets[key118][key119][constants[3]] = constants[199];
                offsets[key118][key119][constants[13]] = constants[80];
                int key120 = constants[3];
                offsets[key118][key120] = new int[constants[15]];
                offsets[key118][key120][constants[0]] = constants[19];
                offsets[key118][key120][constants[3]] = constants[74];
                offsets[key118][key120][constants[13]] = constants[21];
                int key121 = constants[13];
                offsets[key118][key121] = new int[constants[15]];
                offsets[key118][key121][constants[0]] = constants[49];
                offsets[key118][key121][constants[3]] = constants[205];
                offsets[key118][key121][constants[13]] = constants[59];
                offsets[key118][constants[15]] = new int[constants[15]];
            }
            // If any index above is out of range, this line is never reached. Class initialization
            // then ends in ExceptionInInitializerError, and later uses of Unit in the same run get
            // NoClassDefFoundError.
            frameOffsets = offsets;
        }
        // Unlike the flags around it, this one tests constants[0], as do flagBi and flagAq.
        flagAr = constants[0] != 0;

        flagAs = constants[3] != 0;

        flagAt = constants[3] != 0;

        flagAu = constants[3] != 0;

        flagAw = constants[3] != 0;

        flagAx = constants[3] != 0;

        flagAy = constants[3] != 0;

        flagAz = constants[3] != 0;

        flagBa = constants[3] != 0;

        flagBb = constants[3] != 0;

        // deLevel starts equal to frameOffsets.length, one past the highest valid group index.
        deLevel = constants[41];

        // dfLevel and dgLevel start equal to the frameOffsets group keys at constants[2] and
        // constants[19].
        dfLevel = constants[2];

        flagBd = constants[3] != 0;

        dgLevel = constants[19];

        flagBi = constants[0] != 0;

        bossFight = constants[3] != 0;

        flagBk = constants[3] != 0;

        debugMode2 = constants[3] != 0;

        // Runs while Unit is still being initialized. If this call reads statics of this class on
        // the same thread, it does not wait for initialization to finish. It sees the fields set
        // above, while gameOver, byteTable, typeCode, cacheTable, dgTable and flagAq still hold
        // false, null or 0. An exception thrown here fails class initialization just as an index
        // error above would.
        Bootstrap.loadState();

        // Set after the call to Bootstrap.loadState, so any value that call left in gameOver is
        // replaced here.
        gameOver = constants[3] != 0;

        // Indexed by the same twelve keys, in the same order, as the first twelve frameOffsets
        // groups. Each of those keys must therefore be less than constants[53], which is also the
        // key of the thirteenth group. Indexes not written stay 0. The values come in runs of
        // three: constants[0], then constants[10], then constants[73], then constants[10] again.
        byteTable = new byte[constants[53]];

        // The cast keeps only the low 8 bits, so an entry outside -128..127 wraps; for example,
        // 200 is stored as -56.
        byteTable[constants[0]] = (byte)constants[0];

        byteTable[constants[3]] = (byte)constants[0];

        byteTable[constants[13]] = (byte)constants[0];

        byteTable[constants[15]] = (byte)constants[10];

        byteTable[constants[4]] = (byte)constants[10];

        byteTable[constants[2]] = (byte)constants[10];

        byteTable[constants[18]] = (byte)constants[73];

        byteTable[constants[19]] = (byte)constants[73];

        byteTable[constants[20]] = (byte)constants[73];

        byteTable[constants[21]] = (byte)constants[10];

        byteTable[constants[17]] = (byte)constants[10];

        byteTable[constants[7]] = (byte)constants[10];

        // The cast keeps only the low 16 bits, so an entry outside the short range wraps; for
        // example, 70000 would become 4464 (70000 - 65536).
        typeCode = (short)constants[339];

        // One cache shared by all Units. It is created after Bootstrap.loadState, so that call
        // could only have seen null in cacheTable.
        cacheTable = new UnitCache();

        // Uses the same length and the same four keys as the rows of each frameOffsets group.
        dgTable = new GameFont[constants[4]];

        // Reading GameFont's fields starts that class's initialization if it has not run yet. Each
        // slot takes the reference held at this moment, so assigning a new object to the GameFont
        // field later does not change dgTable.
        dgTable[constants[0]] = GameFont.fontInfo;

        dgTable[constants[3]] = GameFont.fontMenu;

        dgTable[constants[13]] = GameFont.fontBold;

        dgTable[constants[15]] = GameFont.fontItalic;

        // Last step of class initialization, and it comes after Bootstrap.loadState, so this value
        // replaces anything stored in flagAq earlier.
        flagAq = constants[0] != 0;
    }
}
