/*
 * Runs a multi-step sequence of game-client actions for one entity, chosen by the unit's opCode.
 * At class load, initStrings sets the message strings and a packed number string, initNumbers
 * unpacks that string into the numbers table, and the static block builds seven per-state lookup
 * tables from it; most later constants are read from numbers, so this order must hold. dispatch
 * passes low opcodes to the base class and otherwise branches on opcodes 9 to 16, usually checking
 * TileMap.bottomState against a target and then either starting the step or queueing a direct
 * action toward that target. Some steps instead issue MessageSender calls, sleeps and WaitGate
 * waits directly on the calling thread. The instance field state picks rows from the per-state
 * tables and the name returned by toString.
 */
package app.strings;

public class phaseC extends BaseEntity {

    private static int dummyFlag;

    /**
     * Row index into the per-state tables used by opcode 9 (unitTypeA, unitTypeB, slotA, unitSlot,
     * altSlot) and the selector for toString; a constructor sets it and nothing here changes it
     * afterwards.
     */
    private int state;

    /**
     * Message strings shown through Console.showMessage: noStateMessage when opcode 9 runs with
     * state equal to 0, removeMessage before an old unit is dismissed in opcodes 14 and 16, and
     * resetMessage when opcode 14 finds too few items.
     */
    private static String noStateMessage;
    private static String removeMessage;
    private static String resetMessage;
    /**
     * Names returned by toString for state values 1 to 6; stateNameDefault covers every other
     * value.
     */
    private static String stateName1;
    private static String stateName2;
    private static String stateName3;
    private static String stateName4;
    private static String stateName5;
    private static String stateName6;
    private static String stateNameDefault;
    /**
     * Packed source of numbers: each int takes four consecutive chars, so the length divided by
     * four gives the table size.
     */
    private static String numberData;
    /**
     * Constant table read by nearly every step; it stays null until initNumbers runs, so the
     * static block must call initNumbers before any table is built.
     */
    private static int[] numbers;
    /**
     * Per-state tables of length numbers[18], filled by the static block at seven index positions.
     * unitTypeA, unitTypeB, slotA, unitSlot and altSlot are indexed by state, while ironSlot and
     * magicSlot are indexed by unit.battleState.state.
     */
    private static int[] unitTypeA;
    private static int[] unitTypeB;
    private static int[] slotA;
    private static int[] altSlot;
    private static int[] unitSlot;
    private static int[] ironSlot;
    private static int[] magicSlot;

    static {
        // initStrings must run first because initNumbers parses numberData, which initStrings
        // assigns.
        initStrings();
        initNumbers();
        // Each table receives entries at the same seven positions numbers[0], [4], [16], [19],
        // [2], [9] and [15]. Any other slot keeps Java's default 0, and an index outside the array
        // length throws ArrayIndexOutOfBoundsException on lookup.
        int[] table0 = new int[numbers[18]];
        table0[numbers[0]] = numbers[0];
        table0[numbers[4]] = numbers[4];
        table0[numbers[16]] = numbers[4];
        table0[numbers[19]] = numbers[47];
        table0[numbers[2]] = numbers[47];
        table0[numbers[9]] = numbers[11];
        table0[numbers[15]] = numbers[11];
        unitTypeA = table0;
        int[] table1 = new int[numbers[18]];
        table1[numbers[0]] = numbers[0];
        table1[numbers[4]] = numbers[5];
        table1[numbers[16]] = numbers[5];
        table1[numbers[19]] = numbers[12];
        table1[numbers[2]] = numbers[12];
        table1[numbers[9]] = numbers[48];
        table1[numbers[15]] = numbers[48];
        unitTypeB = table1;
        int[] table2 = new int[numbers[18]];
        table2[numbers[0]] = numbers[0];
        table2[numbers[4]] = numbers[0];
        table2[numbers[16]] = numbers[4];
        table2[numbers[19]] = numbers[0];
        table2[numbers[2]] = numbers[4];
        table2[numbers[9]] = numbers[0];
        table2[numbers[15]] = numbers[4];
        slotA = table2;
        // unitSlot has the same layout as the local table built in opcode 12, except that its
        // numbers[0] entry holds numbers[0] rather than numbers[20].
        int[] table3 = new int[numbers[18]];
        table3[numbers[0]] = numbers[0];
        table3[numbers[4]] = numbers[21];
        table3[numbers[16]] = numbers[22];
        table3[numbers[19]] = numbers[23];
        table3[numbers[2]] = numbers[24];
        table3[numbers[9]] = numbers[25];
        table3[numbers[15]] = numbers[26];
        unitSlot = table3;
        // altSlot, ironSlot and magicSlot hold numbers[7] at position numbers[0], while unitTypeA,
        // unitTypeB, slotA and unitSlot hold numbers[0] there.
        int[] table4 = new int[numbers[18]];
        table4[numbers[0]] = numbers[7];
        table4[numbers[4]] = numbers[41];
        table4[numbers[16]] = numbers[49];
        table4[numbers[19]] = numbers[50];
        table4[numbers[2]] = numbers[51];
        table4[numbers[9]] = numbers[52];
        table4[numbers[15]] = numbers[53];
        altSlot = table4;
        int[] table5 = new int[numbers[18]];
        table5[numbers[0]] = numbers[7];
        table5[numbers[4]] = numbers[54];
        table5[numbers[16]] = numbers[37];
        table5[numbers[19]] = numbers[55];
        table5[numbers[2]] = numbers[56];
        table5[numbers[9]] = numbers[57];
        table5[numbers[15]] = numbers[58];
        ironSlot = table5;
        int[] table6 = new int[numbers[18]];
        table6[numbers[0]] = numbers[7];
        table6[numbers[4]] = numbers[59];
        table6[numbers[16]] = numbers[60];
        table6[numbers[19]] = numbers[61];
        table6[numbers[2]] = numbers[62];
        table6[numbers[9]] = numbers[63];
        table6[numbers[15]] = numbers[64];
        magicSlot = table6;
    }

    /**
     * Runs the base setup and takes numbers[0] as the starting state. This works only because
     * class initialization has already filled numbers.
     */
    public phaseC() {
        super.setup();
        state = numbers[0];
    }

    /**
     * pState is stored unchecked. An out-of-range value fails only when opcode 9 later indexes a
     * table with it, and toString maps it to stateNameDefault.
     */
    public phaseC(int pState) {
        super.setup();
        state = pState;
    }

    /**
     * Every message field and numberData goes through decodeString16. numberData comes from the
     * 276-byte array, whose last two bytes are the checksum, so 274 bytes are decoded as data.
     */
    private static void initStrings() {
        if (dummyFlag != dummyFlag) {
        }
        noStateMessage = decodeString16(new byte[]{});
        removeMessage = decodeString16(new byte[]{});
        resetMessage = decodeString16(new byte[]{});
        stateName1 = decodeString16(new byte[]{});
        stateName2 = decodeString16(new byte[]{});
        stateName3 = decodeString16(new byte[]{});
        stateName4 = decodeString16(new byte[]{});
        stateName5 = decodeString16(new byte[]{});
        stateName6 = decodeString16(new byte[]{});
        stateNameDefault = decodeString16(new byte[]{});
        // The two last bytes, enc[274] and enc[275], form the big-endian checksum that
        // decodeString16 compares against. Positions left unassigned, such as enc[101] and
        // enc[230], stay 0.
        byte[] enc = new byte[276];
        enc[0] = 81;
        enc[1] = -120;
        enc[2] = 115;
        enc[3] = 85;
        enc[4] = -66;
        enc[5] = 96;
        enc[6] = -32;
        enc[7] = -29;
        enc[8] = 48;
        enc[9] = -4;
        enc[10] = -25;
        enc[11] = -16;
        enc[12] = -67;
        enc[13] = 119;
        enc[14] = -25;
        enc[15] = -39;
        enc[16] = -127;
        enc[17] = 88;
        enc[18] = -125;
        enc[19] = -122;
        enc[20] = -114;
        enc[21] = 48;
        enc[22] = -80;
        enc[23] = -126;
        enc[24] = 96;
        enc[25] = -52;
        enc[26] = 55;
        enc[27] = 24;
        enc[28] = 14;
        enc[29] = -26;
        enc[30] = 10;
        enc[31] = -37;
        enc[32] = 50;
        enc[33] = -17;
        enc[34] = -98;
        enc[35] = -12;
        enc[36] = 19;
        enc[37] = -125;
        enc[38] = 61;
        enc[39] = 24;
        enc[40] = -107;
        enc[41] = -37;
        enc[42] = -126;
        enc[43] = 22;
        enc[44] = 29;
        enc[45] = -105;
        enc[46] = 7;
        enc[47] = 117;
        enc[48] = 33;
        enc[49] = -8;
        enc[50] = -29;
        enc[51] = 19;
        enc[52] = 46;
        enc[53] = -112;
        enc[54] = 16;
        enc[55] = -116;
        enc[56] = -128;
        enc[57] = 108;
        enc[58] = -105;
        enc[59] = -118;
        enc[60] = 45;
        enc[61] = -57;
        enc[62] = 119;
        enc[63] = 42;
        enc[64] = 17;
        enc[65] = -56;
        enc[66] = 51;
        enc[67] = -4;
        enc[68] = -2;
        enc[69] = -96;
        enc[70] = 32;
        enc[71] = 55;
        enc[72] = -16;
        enc[73] = 60;
        enc[74] = -89;
        enc[75] = -78;
        enc[76] = -3;
        enc[77] = 55;
        enc[78] = -89;
        enc[79] = 60;
        enc[80] = 65;
        enc[81] = -104;
        enc[82] = 67;
        enc[83] = -68;
        enc[84] = -50;
        enc[85] = 112;
        enc[86] = -16;
        enc[87] = -60;
        enc[88] = 32;
        enc[89] = 12;
        enc[90] = -9;
        enc[91] = -95;
        enc[92] = 15;
        enc[93] = 103;
        enc[94] = -105;
        enc[95] = -38;
        enc[96] = 31;
        enc[97] = 104;
        enc[98] = -109;
        enc[99] = 117;
        enc[100] = 96;
        enc[102] = -128;
        enc[103] = -103;
        enc[104] = 117;
        enc[105] = -36;
        enc[106] = 7;
        enc[107] = 20;
        enc[108] = -88;
        enc[109] = 87;
        enc[110] = -57;
        enc[111] = -86;
        enc[112] = 88;
        enc[113] = 56;
        enc[114] = -93;
        enc[115] = -91;
        enc[116] = -105;
        enc[117] = -48;
        enc[118] = 80;
        enc[119] = -87;
        enc[120] = -122;
        enc[121] = -6;
        enc[122] = 87;
        enc[123] = 68;
        enc[124] = 109;
        enc[125] = 27;
        enc[126] = 55;
        enc[127] = 122;
        enc[128] = -47;
        enc[129] = -115;
        enc[130] = -13;
        enc[131] = -43;
        enc[132] = 62;
        enc[133] = 24;
        enc[134] = 96;
        enc[135] = 121;
        enc[136] = -80;
        enc[137] = 78;
        enc[138] = 103;
        enc[139] = 116;
        enc[140] = 61;
        enc[141] = 47;
        enc[142] = 103;
        enc[143] = 74;
        enc[144] = 1;
        enc[145] = 97;
        enc[146] = 3;
        enc[147] = 5;
        enc[148] = 1;
        enc[149] = 100;
        enc[150] = 48;
        enc[151] = 9;
        enc[152] = -27;
        enc[153] = 15;
        enc[154] = 73;
        enc[155] = -92;
        enc[156] = -51;
        enc[157] = 39;
        enc[158] = -118;
        enc[159] = -86;
        enc[160] = 113;
        enc[161] = -88;
        enc[162] = 83;
        enc[163] = -25;
        enc[164] = -34;
        enc[165] = 64;
        enc[166] = -64;
        enc[167] = -56;
        enc[168] = -48;
        enc[169] = 28;
        enc[170] = -57;
        enc[171] = -9;
        enc[172] = -99;
        enc[173] = 23;
        enc[174] = -121;
        enc[175] = -73;
        enc[176] = 53;
        enc[177] = 120;
        enc[178] = 99;
        enc[179] = 101;
        enc[180] = -122;
        enc[181] = 16;
        enc[182] = -112;
        enc[183] = -23;
        enc[184] = -59;
        enc[185] = 65;
        enc[186] = 23;
        enc[187] = 4;
        enc[188] = -83;
        enc[189] = -122;
        enc[190] = -9;
        enc[191] = -70;
        enc[192] = -111;
        enc[193] = 36;
        enc[194] = -77;
        enc[195] = -107;
        enc[196] = 126;
        enc[197] = -13;
        enc[198] = -96;
        enc[199] = -71;
        enc[200] = 112;
        enc[201] = -108;
        enc[202] = 39;
        enc[203] = 52;
        enc[204] = 125;
        enc[205] = 127;
        enc[206] = 39;
        enc[207] = -118;
        enc[208] = -63;
        enc[209] = 99;
        enc[210] = -61;
        enc[211] = -59;
        enc[212] = 78;
        enc[213] = 33;
        enc[214] = 112;
        enc[215] = 73;
        enc[216] = -96;
        enc[217] = 70;
        enc[218] = 119;
        enc[219] = 100;
        enc[220] = 13;
        enc[221] = 34;
        enc[222] = 23;
        enc[223] = 90;
        enc[224] = 49;
        enc[225] = 92;
        enc[226] = 19;
        enc[227] = -11;
        enc[228] = 30;
        enc[229] = 45;
        enc[231] = 25;
        enc[232] = -112;
        enc[233] = -123;
        enc[234] = -121;
        enc[235] = -108;
        enc[236] = -35;
        enc[237] = 10;
        enc[238] = 71;
        enc[239] = 42;
        enc[240] = 97;
        enc[241] = 4;
        enc[242] = 35;
        enc[243] = 37;
        enc[244] = -18;
        enc[245] = -27;
        enc[246] = -48;
        enc[247] = 41;
        enc[248] = -64;
        enc[249] = -62;
        enc[250] = -41;
        enc[251] = -60;
        enc[252] = -19;
        enc[253] = -19;
        enc[254] = -73;
        enc[255] = -6;
        enc[256] = 81;
        enc[257] = -37;
        enc[258] = 115;
        enc[259] = 85;
        enc[260] = -66;
        enc[261] = -92;
        enc[262] = -32;
        enc[263] = -7;
        enc[264] = 48;
        enc[265] = 1;
        enc[266] = -25;
        enc[267] = -12;
        enc[268] = -67;
        enc[269] = -71;
        enc[270] = -25;
        enc[271] = -54;
        enc[272] = -127;
        enc[273] = -9;
        enc[274] = 27;
        enc[275] = 39;
        numberData = decodeString16(enc);
    }

    // Unpacks numberData into big-endian ints, four chars per value.
    private static void initNumbers() {
        if (dummyFlag != dummyFlag) {
        }
        String str = numberData;
        // Integer division drops any one to three trailing chars, so they never form a value.
        int count = str.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Example: the chars 0x00, 0x01, 0x02, 0x03 give (0<<24)|(1<<16)|(2<<8)|3 = 65536 +
            // 512 + 3 = 66051.
            numbers[i] = str.charAt(i * 4) << 24
                    | str.charAt(i * 4 + 1) << 16
                    | str.charAt(i * 4 + 2) << 8
                    | str.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a 16-bit checksum of the decoded data; a mismatch yields "".
    private static String decodeString16(byte[] enc) {
        if (dummyFlag != dummyFlag) {
        }
        // len excludes the two trailing checksum bytes.
        int len = enc.length - 2;
        byte[] data = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XOR-ed with the low byte of i*13 and with the key byte at (i*7+3) &
            // 0xf, then reduced by the key byte at i & 0xf, and only the low eight bits are kept.
            // For i = 2, the XOR mask is 26, and the key positions are 17 & 0xf = 1 and 2.
            data[i] = (byte) ((((enc[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash over the decoded bytes, computed as sum*31 + byte and kept to 16 bits.
            // For the bytes 1 then 2: 0*31+1 = 1, then 1*31+2 = 33.
            sum = ((sum * 31 + (data[i] & 0xff)) & 0xffff);
        }
        // The stored checksum is read high byte first, so enc[len] = 0x01 and enc[len+1] = 0x02
        // give 258.
        int check = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
        if (sum != check) {
            return "";
        }
        try {
            // The named-charset constructor can throw UnsupportedEncodingException, so any
            // exception also becomes the empty string.
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs one step for the unit's current opcode. In opcodes 13 and 15, the opcode argument is
     * the bottomState that must already be active, and b becomes the World mode.
     */
    @Override
    public void dispatch(Unit unit, int opcode, byte b) {
        if (dummyFlag != dummyFlag) {
        }
        // Opcodes below numbers[5] go to the base class. opcode is narrowed to a byte on the way,
        // so values outside -128..127 wrap.
        if (unit.opCode < numbers[5]) {
            super.dispatch(unit, (byte) opcode, b);
            return;
        }

        // Opcodes from numbers[5] upward that are not 9 to 16 pass through the switch with no
        // effect. Most branches follow one pattern: when TileMap.bottomState already equals the
        // branch's target, beginAction plus queueAction schedules the next step; otherwise
        // queueDirectAction is queued with that target so it is reached first.
        switch (unit.opCode) {
            case 9:
                // Opcode 9 runs its full sequence only when battleState.state is 0 and state is
                // non-zero. Any other battle state just steers bottomState to numbers[6].
                if (unit.battleState.state == 0) {
                    // State 0 has no table row to run, so a message is shown and Console.pending
                    // is cleared instead.
                    if ( state == 0) {
                        Console.showMessage(noStateMessage);
                        Console.pending = null;
                    } else {
                        // mode is the bottomState this state needs, and the long sequence below
                        // runs only once it is active.
                        int mode = unitTypeA[ state];
                        if ( TileMap.bottomState != mode) {
                            queueDirectAction(mode, numbers[8], numbers[7], numbers[7]);
                        } else {
                            // Steps run in this order: dismiss slot units of kind numbers[10] or
                            // numbers[11]; send the index of inventory[numbers[4]]; switch the
                            // World mode with this state's unitTypeB and slotA entries; wait for
                            // the unitSlot unit; dismiss the altSlot and unitSlot units; then send
                            // byte and size for the matching slot units. The sleeps and WaitGate
                            // calls pause this thread between those messages.
                            World.setMode(numbers[9], numbers[4], numbers[0]);
                            for (int i = numbers[0]; i < unit.slots.length; i++) {
                                Post unit2 = unit.slots[i];
                                if (unit2 != null && (unit2.source.kind == numbers[10] || unit2.source.kind == numbers[11])) {
                                    MessageSender.getInstance().sendDismiss(unit2.votes);
                                }
                            }
                            Delay.sleep(1000L);
                            Post localItem = unit.inventory[numbers[4]];
                            if (localItem != null) {
                                MessageSender.getInstance().sendIndex(localItem.source.kind);
                                WaitGate.waitTwoSecondsTimedOut();
                            }
                            World.setMode(unitTypeB[ state], numbers[4], slotA[ state]);
                            // The poll has no limit. It sleeps one second at a time until
                            // Console.findUnit returns a unit for unitSlot[state], blocking the
                            // caller for as long as that takes.
                            do {
                                Delay.sleep(1000L);
                            } while (Console.findUnit(unitSlot[ state]) == null);
                            Post old0 = Console.findUnit(altSlot[ state]);
                            if (old0 != null) {
                                MessageSender.getInstance().sendDismiss(old0.votes);
                            }
                            // unitSlot[state] is looked up again after the altSlot dismissal,
                            // instead of reusing the result of the poll.
                            Post old1 = Console.findUnit(unitSlot[ state]);
                            if (old1 != null) {
                                MessageSender.getInstance().sendDismiss(old1.votes);
                            }
                            Delay.sleep(1000L);
                            World.setMode(numbers[2], numbers[0], numbers[0]);
                            for (int i = numbers[0]; i < unit.slots.length; i++) {
                                Post unit2 = unit.slots[i];
                                // Matches units whose kind is below numbers[12] or equals
                                // numbers[13] or numbers[3], or whose tier equals numbers[14].
                                // Each match passes its votes as both arguments.
                                if (unit2 != null && (unit2.source.kind < numbers[12] || unit2.source.kind == numbers[13] || unit2.source.kind == numbers[3] || unit2.source.tier == numbers[14])) {
                                    MessageSender.getInstance().sendByteAndSize(unit2.votes, unit2.votes);
                                }
                            }
                            WaitGate.waitSevenSecondsTimedOut();
                        }
                    }
                } else if ( TileMap.bottomState == numbers[6]) {
                    beginAction(numbers[7]);
                    queueAction(numbers[7], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                } else {
                    queueDirectAction(numbers[6], numbers[7], numbers[7], numbers[7]);
                }
                break;

            case 10:
                // Opcode 10 pairs each sound.state with a target bottomState and a queued step: 0
                // gives numbers[6] and numbers[9], numbers[4] gives numbers[2] and numbers[15],
                // and numbers[16] gives numbers[17] and numbers[18]. Any other sound.state does
                // nothing.
                if (unit.sound.state == 0) {
                    if ( TileMap.bottomState == numbers[6]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[9], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[6], numbers[7], numbers[7], numbers[7]);
                    }
                } else if (unit.sound.state == numbers[4]) {
                    if (TileMap.bottomState == numbers[2]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[15], requestMode(Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[2], numbers[7], numbers[7], numbers[7]);
                    }
                } else if (unit.sound.state == numbers[16]) {
                    if ( TileMap.bottomState == numbers[17]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[18], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[17], numbers[7], numbers[7], numbers[7]);
                    }
                }
                break;

            case 11:
                if (unit.sound.state == 0) {
                    if ( TileMap.bottomState == numbers[6]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[7], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[6], numbers[7], numbers[7], numbers[7]);
                    }
                } else if (unit.sound.state == numbers[4]) {
                    // With sound.state numbers[4], sends a command text with the name of each
                    // non-null entry of World.playerList, in list order, and queues no further
                    // step.
                    for (int i = numbers[0]; i < World.playerList.size(); i++) {
                        Unit player = (Unit) World.playerList.elementAt(i);
                        if (player != null) {
                            MessageSender.getInstance().sendCommandText(player.unitName);
                        }
                    }
                }
                break;

            case 12:
                if (unit.sound.state == 0) {
                    // With sound.state 0, opcode 12 steers to numbers[19] and ends. Every other
                    // sound.state goes on to pick a unit.
                    if ( TileMap.bottomState == numbers[19]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[7], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[19], numbers[7], numbers[7], numbers[7]);
                    }
                    break;
                }
                // i records where unit2 came from: numbers[4] when it was taken from the unit's
                // inventory, numbers[0] when Console.findUnit found it with slot j. The later i !=
                // 0 test decides whether sendIndex runs. If sound.state matches none of the three
                // branches, j stays numbers[7] and unit2 stays null.
                int i = numbers[0];
                int j = numbers[7];
                Post unit2 = null;
                if (unit.sound.state == numbers[4]) {
                    i = numbers[4];
                    // This table is rebuilt on every call with the same seven positions as
                    // unitSlot, but with numbers[20] at numbers[0]. It is indexed by
                    // battleState.state, not by the state field.
                    int[] table = new int[numbers[18]];
                    table[numbers[0]] = numbers[20];
                    table[numbers[4]] = numbers[21];
                    table[numbers[16]] = numbers[22];
                    table[numbers[19]] = numbers[23];
                    table[numbers[2]] = numbers[24];
                    table[numbers[9]] = numbers[25];
                    table[numbers[15]] = numbers[26];
                    j = table[unit.battleState.state];
                    unit2 = unit.inventory[numbers[4]];
                    if (unit2 == null) {
                        i = numbers[0];
                        unit2 = Console.findUnit(j);
                    }
                } else if (unit.sound.state == numbers[16]) {
                    i = numbers[4];
                    j = numbers[27];
                    unit2 = unit.inventory[numbers[5]];
                    if (unit2 == null) {
                        i = numbers[0];
                        unit2 = Console.findUnit(j);
                    }
                } else if (unit.sound.state == numbers[19]) {
                    i = numbers[4];
                    // The slot to search depends on defaultSlot: numbers[28] when it equals
                    // numbers[4], otherwise numbers[29].
                    j = (unit.defaultSlot == numbers[4]) ? numbers[28] : numbers[29];
                    unit2 = unit.inventory[numbers[30]];
                    if (unit2 == null) {
                        i = numbers[0];
                        unit2 = Console.findUnit(j);
                    }
                }
                // With no unit from inventory or console, beginAction(j) starts with the searched
                // slot once bottomState is numbers[2]; otherwise the code steers there first.
                // Returning here skips the cost checks.
                if (unit2 == null) {
                    if ( TileMap.bottomState == numbers[2]) {
                        beginAction(j);
                        queueAction(numbers[7], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[2], numbers[7], numbers[7], numbers[7]);
                    }
                    return;
                }
                // count and collected stay numbers[0] when unit2 is neither special, ready nor own
                // board. The tables are read by the unit's category, and count is the table value
                // divided by numbers[16] and cast to byte, which wraps values above 127 to
                // negatives.
                int count = numbers[0];
                int collected = numbers[0];
                if (unit2.isSpecial()) {
                    count = (byte) (World.weightTable[unit2.category] / numbers[16]);
                    collected = World.sizeTable[unit2.category];
                } else if (unit2.isReady()) {
                    count = (byte) (World.rowTable[unit2.category] / numbers[16]);
                    collected = World.rowOffsets[unit2.category];
                } else if (unit2.isOwnBoard()) {
                    count = (byte) (World.colTable[unit2.category] / numbers[16]);
                    collected = World.colOffsets[unit2.category];
                }
                // Both requirements are shifted left by numbers[4] before they are compared: count
                // against the slot weight from countSelectedWeight, and collected against
                // unit.energy. For example, with a shift of 1, a count of 5 needs a weight of at
                // least 10.
                if ((count << numbers[4]) <= countSelectedWeight() && (collected << numbers[4]) <= unit.energy) {
                    // Even when the resources are enough, the transfer waits until bottomState is
                    // numbers[10]; the break leaves it for a later dispatch.
                    if ( TileMap.bottomState != numbers[10]) {
                        queueDirectAction(numbers[10], numbers[8], numbers[7], numbers[7]);
                        break;
                    }
                    if (i != 0) {
                        MessageSender.getInstance().sendIndex(unit2.source.kind);
                        WaitGate.waitTwoSecondsTimedOut();
                    }
                    // origCat is the category before the rounds start. A change in unit2.category
                    // ends the rounds, and a rise above origCat after the dismissal triggers the
                    // armed wait.
                    int origCat = unit2.category;
                    World.setMode(numbers[15], numbers[0], numbers[0]);
                    WaitGate.waitTwoSecondsTimedOut();
                    World.focusUnit = unit2;
                    // Runs at most numbers[16] rounds. Each round fills a fresh selectedUnits
                    // array of numbers[31] entries from slots of kind numbers[1] with tier up to
                    // numbers[19]. Each taken slot is cleared in unit.slots, and no more units are
                    // added once the summed weight reaches count.
                    for (int a = numbers[0]; a < numbers[16]; a++) {
                        if (unit2.category != origCat) {
                            break;
                        }
                        World.selectedUnits = new Post[numbers[31]];
                        int sel = numbers[0];
                        int weight = numbers[0];
                        for (int slot = numbers[0]; slot < unit.slots.length && weight < count; slot++) {
                            Post unit3 = unit.slots[slot];
                            if (unit3 != null && unit3.source.kind == numbers[1] && unit3.source.tier <= numbers[19]) {
                                unit.slots[slot] = null;
                                World.selectedUnits[sel++] = unit3;
                                weight += World.weightTable[unit3.source.tier];
                            }
                        }
                        // Resends the selection every second until the first selectedUnits entry
                        // reads null, and this loop itself never clears it. If no slot matched,
                        // the first entry is already null, so the loop ends after one send.
                        do {
                            Delay.sleep(1000L);
                            MessageSender.getInstance().sendUnitsFlag(World.focusUnit, World.selectedUnits, numbers[0] != 0);
                            WaitGate.waitTwoSecondsTimedOut();
                        } while (World.selectedUnits[numbers[0]] != null);
                    }
                    // The focus is cleared before the dismissal is sent.
                    World.focusUnit = null;
                    MessageSender.getInstance().sendDismiss(unit2.votes);
                    if (unit2.category > origCat) {
                        WaitGate.waitTwoSecondsArmed();
                    }
                } else if ( TileMap.bottomState != numbers[17]) {
                    // When weight or energy falls short, the code steers to numbers[17] and, once
                    // there, starts beginAction(numbers[4]).
                    queueDirectAction(numbers[17], numbers[7], numbers[7], numbers[7]);
                } else {
                    beginAction(numbers[4]);
                    queueAction(numbers[7], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                }
                break;

            case 13:
                if (unit.sound.state == 0) {
                    if ( TileMap.bottomState == numbers[2]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[7], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[2], numbers[7], numbers[7], numbers[7]);
                    }
                    break;
                }
                // The target bottomState ePhase depends on sound.state: numbers[32] for
                // numbers[4], numbers[0] for numbers[16], and numbers[33] for any other non-zero
                // value.
                int ePhase;
                if (unit.sound.state == numbers[4]) {
                    ePhase = numbers[32];
                } else if (unit.sound.state == numbers[16]) {
                    ePhase = numbers[0];
                } else {
                    ePhase = numbers[33];
                }
                if ( TileMap.bottomState == ePhase) {
                    // Releases slot numbers[13] when health2 is below maxHealth2 / numbers[16] but
                    // above zero, and slot numbers[3] when armor is below maxMana / numbers[16].
                    // Both checks need health2 to be above zero.
                    if (unit.health2 < unit.maxHealth2 / numbers[16] && unit.health2 > 0) {
                        unit.releaseSlot(numbers[13]);
                    }
                    if (unit.armor < unit.maxMana / numbers[16] && unit.health2 > 0) {
                        unit.releaseSlot(numbers[3]);
                    }
                    if (World.playerList.size() > 0) {
                        // The first playerList entry is the player to follow. Distance is checked
                        // on each axis separately against the cursor's base width and height.
                        Unit local = (Unit) World.playerList.elementAt(numbers[0]);
                        if (local != null) {
                            Sprite3 cursor = Task.cursor;
                            // For example, with a baseWidth of 40, a gap of 50 on x triggers a
                            // move even when the y positions match.
                            if (TrigTable.absValue(unit.posX - local.posX) > cursor.baseWidth || TrigTable.absValue(unit.posY - local.posY) > cursor.baseHeight) {
                                if (unit.sound.state == numbers[16]) {
                                    if (Unit.overlapsPlayer(local)) {
                                        // x is taken from the player unless it reaches mapWidth2;
                                        // in that case the unit stops numbers[37] short of that
                                        // edge.
                                        Unit.moveTo(local.posX < TileMap.mapWidth2 ? local.posX : TileMap.mapWidth2 - numbers[37], local.posY);
                                    } else {
                                        // Without overlap in sound.state numbers[16], moves to a
                                        // fixed point and taps key numbers[7] (press, 250 ms,
                                        // release), then breaks out of the switch. The selection
                                        // and cursor update below is therefore skipped on this
                                        // call.
                                        Unit.moveTo(numbers[35], numbers[36]);
                                        Delay.sleep(500L);
                                        GameCanvas.instance.listener.onKeyPressed(numbers[7]);
                                        Delay.sleep(250L);
                                        GameCanvas.instance.listener.onKeyReleased(numbers[7]);
                                        Delay.sleep(500L);
                                        break;
                                    }
                                } else {
                                    Unit.moveTo(local.posX < TileMap.mapWidth2 ? local.posX : TileMap.mapWidth2 - numbers[37], local.posY);
                                }
                            }
                            // Rebuilds both lists so that selection is empty and candidates holds
                            // only this player before sendListsByMode.
                            Task.selection.removeAllElements();
                            Task.candidates.removeAllElements();
                            Task.candidates.addElement(local);
                            MessageSender.getInstance().sendListsByMode(Task.selection, Task.candidates, numbers[4]);
                            // Restarts the cursor flash only after the previous flash duration has
                            // elapsed, so repeated calls do not reset it early.
                            if (System.currentTimeMillis() - cursor.flashStart >= cursor.flashDuration) {
                                cursor.flashStart = System.currentTimeMillis();
                                cursor.flashing = numbers[4] != 0;
                            }
                        }
                    }
                } else if ( TileMap.bottomState != opcode) {
                    // When not at ePhase, steers to the caller's opcode value if bottomState
                    // differs from it.
                    queueDirectAction(opcode, numbers[8], numbers[7], numbers[7]);
                } else if ( World.cash < numbers[12] && unit.energy >= numbers[34] * (numbers[12] -  World.cash)) {
                    World.setMode(numbers[19], numbers[0], numbers[0]);
                    MessageSender.getInstance().sendSelectionLevel(numbers[18], numbers[4], numbers[12] -  World.cash);
                    WaitGate.waitTwoSecondsPlain();
                } else {
                    // Otherwise switches the World mode to b, sends b, and advances the tile map.
                    World.setMode(b, numbers[0], numbers[0]);
                    MessageSender.getInstance().sendIntPair(b, numbers[0]);
                    TileMap.advanceSlow();
                }
                break;

            case 14:
                Post old;
                // Before anything else, once turnTimer reaches numbers[38], the unit found in
                // ironSlot for the current battle state is dismissed with a message and a
                // one-second pause. The && short-circuit keeps findUnit from running below the
                // threshold.
                if (unit.turnTimer >= numbers[38] && (old = Console.findUnit(ironSlot[unit.battleState.state])) != null) {
                    Console.showMessage(removeMessage);
                    MessageSender.getInstance().sendDismiss(old.votes);
                    Delay.sleep(1000L);
                }
                if (unit.sound.state == 0) {
                    if ( TileMap.bottomState == numbers[39]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[7], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[39], numbers[7], numbers[7], numbers[7]);
                    }
                } else if (unit.sound.state == numbers[4]) {
                    if ( TileMap.bottomState == numbers[39]) {
                        // With more than numbers[4] items: if Delay contains id numbers[40], that
                        // action starts and the step ends; otherwise the mode is selected from
                        // TileMap.modeByte. With fewer items, resetMessage is shown and
                        // Console.pending is cleared.
                        if (Console.countItems() > numbers[4]) {
                            if (Delay.containsId(numbers[40])) {
                                beginAction(numbers[40]);
                                break;
                            }
                            selectMode(TileMap.modeByte);
                        } else {
                            Console.showMessage(resetMessage);
                            Console.pending = null;
                        }
                    }
                    // This line is reached whether or not bottomState matched, except through the
                    // break above. So the direct action to numbers[39], with the base class's
                    // defaultFrame, is queued on every such call.
                    queueDirectAction(numbers[39], super.defaultFrame, numbers[7], numbers[7]);
                } else if (unit.sound.state == numbers[16]) {
                    if ( TileMap.bottomState == numbers[41]) {
                        // Here queueAction is called before beginAction, the reverse of the order
                        // in the other branches.
                        queueAction(numbers[38], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                        beginAction(numbers[42]);
                    } else {
                        queueDirectAction(numbers[41], numbers[7], numbers[7], numbers[7]);
                    }
                }
                break;

            case 15:
                if (unit.sound.state == 0) {
                    if ( TileMap.bottomState == numbers[43]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[7], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[43], numbers[7], numbers[7], numbers[7]);
                    }
                    break;
                }
                if ( TileMap.bottomState != opcode) {
                    queueDirectAction(opcode, numbers[8], numbers[7], numbers[7]);
                    break;
                }
                // At the caller's opcode target, opcode 15 switches the World mode to b, waits on
                // the armed gate, and then clears Task's selection.
                World.setMode(b, numbers[0], numbers[0]);
                WaitGate.waitTwoSecondsArmed();
                Task.clearSelection();
                break;

            case 16:
                Post old2;
                // Same cleanup as opcode 14, but with threshold numbers[44] and the magicSlot
                // table.
                if (unit.turnTimer >= numbers[44] && (old2 = Console.findUnit(magicSlot[unit.battleState.state])) != null) {
                    Console.showMessage(removeMessage);
                    MessageSender.getInstance().sendDismiss(old2.votes);
                    Delay.sleep(1000L);
                }
                if (unit.sound.state == 0) {
                    if ( TileMap.bottomState == numbers[43]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[7], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[43], numbers[7], numbers[7], numbers[7]);
                    }
                } else if (unit.sound.state == numbers[4]) {
                    if ( TileMap.bottomState == numbers[43]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[14], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[43], numbers[7], numbers[7], numbers[7]);
                    }
                } else if (unit.sound.state == numbers[16]) {
                    if (TileMap.bottomState == numbers[45]) {
                        beginAction(numbers[7]);
                        queueAction(numbers[46], requestMode( Unit.debugDraw, Unit.enableT, Unit.enableU));
                    } else {
                        queueDirectAction(numbers[45], numbers[7], numbers[7], numbers[7]);
                    }
                }
        }
    }

    /**
     * Sums World.weightTable by tier over the local player's slots of kind numbers[1] with tier up
     * to numbers[2]. It reads Unit.getLocalPlayer() rather than the dispatched unit, and returns
     * numbers[0] when nothing matches. For example, two matching units of tiers 1 and 2 give
     * numbers[0] + weightTable[1] + weightTable[2].
     */
    private static int countSelectedWeight() {
        if (dummyFlag != dummyFlag) {
        }
        Post[] slots = Unit.getLocalPlayer().slots;
        int total = numbers[0];
        for (int i = numbers[0]; i < slots.length; i++) {
            Post unit = slots[i];
            if (unit != null && unit.source.kind == numbers[1] && unit.source.tier <= numbers[2]) {
                total += World.weightTable[unit.source.tier];
            }
        }
        return total;
    }

    /**
     * Maps state 1 to 6 to their names; 0, negative values and values above 6 all get
     * stateNameDefault.
     */
    @Override
    public String toString() {
        if (dummyFlag != dummyFlag) {
        }
        switch ( state) {
            case 1:
                return stateName1;
            case 2:
                return stateName2;
            case 3:
                return stateName3;
            case 4:
                return stateName4;
            case 5:
                return stateName5;
            case 6:
                return stateName6;
            default:
                return stateNameDefault;
        }
    }

    /**
     * Returns numbers[0] != 0 for opcodes below numbers[3] and numbers[4] != 0 otherwise, so the
     * answer depends only on the opcode and the numbers table.
     */
    @Override
    public boolean canAct(Unit unit) {
        if (dummyFlag != dummyFlag) {
        }
        return unit.opCode < numbers[3] ? numbers[0] != 0 : numbers[4] != 0;
    }
}
