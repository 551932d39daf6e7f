/*
 * Builds the client's outgoing protocol messages and hands each one to the shared AppInfo
 * connection. A static initializer decodes the status-text pieces and a packed string, then
 * unpacks that string into intTable. intTable supplies every outer packet code, every inner
 * command byte and several thresholds, so class initialization must finish before any send. Each
 * public method takes a PacketBuffer built with a command code, writes its arguments to the
 * buffer's output in a fixed order, calls AppInfo.send and, in most cases, closes the buffer.
 * Three helpers give a message one of three envelopes by using intTable[0], [1] or [2] as the
 * outer code and writing the real command as the first payload byte. Most methods swallow
 * exceptions, so a failed write or send gives the caller no sign.
 */
package game21;

import java.io.IOException;

public final class PacketSender {
    /**
     * Holds the one object getInstance hands out. It is created on the first getInstance call, and
     * nothing in this class ever clears it.
     */
    private static PacketSender instance;
    /**
     * Connection holder that every send method passes its finished packet to. It is fetched once,
     * when the instance is constructed, so every packet from this object goes through that same
     * AppInfo.
     */
    private AppInfo appInfo = AppInfo.getInstance();
    /**
     * Filled by initIntTable during class initialization. The methods below index it for outer
     * packet codes, inner command bytes, loop starts, loop steps and comparison thresholds. The
     * highest index read is 138, so those calls need a table of at least 139 entries.
     */
    private static int[] intTable;

    /**
     * Decoded packed text that initIntTable splits into intTable; nothing else in the class reads
     * it.
     */
    private static String intTableData;
    /**
     * Read only inside newSessionMessage, newSubMessage and newExtendedMessage respectively, one
     * tag per envelope helper.
     */
    private static String sessionTag;
    private static String subTag;
    private static String extendedTag;
    /**
     * sendLogin writes the system property named by propertyName, or propertyFallback when the
     * platform reports no such property.
     */
    private static String propertyName;
    private static String propertyFallback;
    /**
     * spec joins these pieces around the host, port and protocol taken from AppInfo; specFallback
     * replaces the whole result when building it throws.
     */
    private static String specPrefix;
    private static String specFirstSeparator;
    private static String specSecondSeparator;
    private static String specFallback;
    /**
     * Used only in sendTriString. The first two build its status line, and recordKey names the
     * stored record whose string goes into the login packet.
     */
    private static String loginStatusPrefix;
    private static String loginStatusSeparator;
    private static String recordKey;
    /**
     * Used only in sendChat, for the status line that echoes the text and for the extra status
     * reported when the text is null or empty.
     */
    private static String chatStatusPrefix;
    private static String emptyChatStatus;

    /**
     * Updated only by sendPosition, after both coordinates have been written to the packet but
     * before it is sent. They therefore hold the last coordinates written, even when that send
     * then fails.
     */
    private int lastX = 0;
    private int lastY = 0;

    static {
        // initStrings must run first because it sets intTableData. With the order reversed,
        // initIntTable would call length() on a null string, and class initialization would fail
        // with an error.
        initStrings();
        initIntTable();
    }

    /**
     * Decodes every string constant by passing its byte array to decode. Each encoded array
     * carries its payload followed by two checksum bytes, so an array of n bytes yields at most n
     * - 2 decoded bytes.
     */
    private static void initStrings() {
        sessionTag = decode(new byte[]{});
        subTag = decode(new byte[]{});
        // The 24 bytes split into 22 payload bytes plus the two checksum bytes. Element 5 is never
        // assigned, so it keeps the default value 0 that Java gives a new byte array.
        byte[] tagBytes = new byte[24];
        tagBytes[0] = -24;
        tagBytes[1] = -27;
        tagBytes[2] = -98;
        tagBytes[3] = 83;
        tagBytes[4] = -4;
        tagBytes[6] = 46;
        tagBytes[7] = -126;
        tagBytes[8] = -40;
        tagBytes[9] = 84;
        tagBytes[10] = 48;
        tagBytes[11] = 22;
        tagBytes[12] = 125;
        tagBytes[13] = 97;
        tagBytes[14] = 100;
        tagBytes[15] = -126;
        tagBytes[16] = 82;
        tagBytes[17] = -43;
        tagBytes[18] = 117;
        tagBytes[19] = -106;
        tagBytes[20] = -71;
        tagBytes[21] = 103;
        tagBytes[22] = 2;
        tagBytes[23] = 60;
        extendedTag = decode(tagBytes);
        propertyName = decode(new byte[]{});
        propertyFallback = decode(new byte[]{});
        specPrefix = decode(new byte[]{});
        specFirstSeparator = decode(new byte[]{});
        specSecondSeparator = decode(new byte[]{});
        specFallback = decode(new byte[]{});
        loginStatusPrefix = decode(new byte[]{});
        loginStatusSeparator = decode(new byte[]{});
        recordKey = decode(new byte[]{});
        chatStatusPrefix = decode(new byte[]{});
        emptyChatStatus = decode(new byte[]{});
        // The 822 bytes split into 820 payload bytes and two checksum bytes. Each decoded char
        // uses at least one byte, so the text has at most 820 chars and yields at most 205 table
        // entries. Element 230 is never assigned and stays 0.
        byte[] tableData = new byte[822];
        tableData[0] = 104;
        tableData[1] = -101;
        tableData[2] = 31;
        tableData[3] = -12;
        tableData[4] = 12;
        tableData[5] = -106;
        tableData[6] = -83;
        tableData[7] = -34;
        tableData[8] = 88;
        tableData[9] = -60;
        tableData[10] = -70;
        tableData[11] = -124;
        tableData[12] = -29;
        tableData[13] = -34;
        tableData[14] = -27;
        tableData[15] = 30;
        tableData[16] = -72;
        tableData[17] = 75;
        tableData[18] = -17;
        tableData[19] = 36;
        tableData[20] = 60;
        tableData[21] = -58;
        tableData[22] = -3;
        tableData[23] = -81;
        tableData[24] = 8;
        tableData[25] = -12;
        tableData[26] = 106;
        tableData[27] = 84;
        tableData[28] = 19;
        tableData[29] = 14;
        tableData[30] = -42;
        tableData[31] = 111;
        tableData[32] = 13;
        tableData[33] = -6;
        tableData[34] = -6;
        tableData[35] = -45;
        tableData[36] = -20;
        tableData[37] = 54;
        tableData[38] = 13;
        tableData[39] = -126;
        tableData[40] = 56;
        tableData[41] = -92;
        tableData[42] = 27;
        tableData[43] = -30;
        tableData[44] = 28;
        tableData[45] = 127;
        tableData[46] = 88;
        tableData[47] = -120;
        tableData[48] = 24;
        tableData[49] = -21;
        tableData[50] = -113;
        tableData[51] = 68;
        tableData[52] = -100;
        tableData[53] = 102;
        tableData[54] = 94;
        tableData[55] = 107;
        tableData[56] = -24;
        tableData[57] = 84;
        tableData[58] = -54;
        tableData[59] = -12;
        tableData[60] = 115;
        tableData[61] = 110;
        tableData[62] = 117;
        tableData[63] = -29;
        tableData[64] = -19;
        tableData[65] = 26;
        tableData[66] = 26;
        tableData[67] = 23;
        tableData[68] = 15;
        tableData[69] = 23;
        tableData[70] = 32;
        tableData[71] = -96;
        tableData[72] = -104;
        tableData[73] = 4;
        tableData[74] = -6;
        tableData[75] = -60;
        tableData[76] = -93;
        tableData[77] = -98;
        tableData[78] = -90;
        tableData[79] = -4;
        tableData[80] = 120;
        tableData[81] = -117;
        tableData[82] = 47;
        tableData[83] = -28;
        tableData[84] = 124;
        tableData[85] = -122;
        tableData[86] = -66;
        tableData[87] = -3;
        tableData[88] = -117;
        tableData[89] = -11;
        tableData[90] = -11;
        tableData[91] = -21;
        tableData[92] = -116;
        tableData[93] = -113;
        tableData[94] = -56;
        tableData[95] = -48;
        tableData[96] = -120;
        tableData[97] = 123;
        tableData[98] = -1;
        tableData[99] = -44;
        tableData[100] = 44;
        tableData[101] = -10;
        tableData[102] = -50;
        tableData[103] = -82;
        tableData[104] = -69;
        tableData[105] = 37;
        tableData[106] = 5;
        tableData[107] = 52;
        tableData[108] = 92;
        tableData[109] = -65;
        tableData[110] = -104;
        tableData[111] = -74;
        tableData[112] = 29;
        tableData[113] = -22;
        tableData[114] = -118;
        tableData[115] = -45;
        tableData[116] = -97;
        tableData[117] = 103;
        tableData[118] = 80;
        tableData[119] = 32;
        tableData[120] = -21;
        tableData[121] = 85;
        tableData[122] = 85;
        tableData[123] = 104;
        tableData[124] = 108;
        tableData[125] = 111;
        tableData[126] = 104;
        tableData[127] = 58;
        tableData[128] = 45;
        tableData[129] = -38;
        tableData[130] = -38;
        tableData[131] = -91;
        tableData[132] = -49;
        tableData[133] = 87;
        tableData[134] = 96;
        tableData[135] = -12;
        tableData[136] = 27;
        tableData[137] = -123;
        tableData[138] = 101;
        tableData[139] = 122;
        tableData[140] = 99;
        tableData[141] = 94;
        tableData[142] = 101;
        tableData[143] = -29;
        tableData[144] = 56;
        tableData[145] = -53;
        tableData[146] = 104;
        tableData[147] = -112;
        tableData[148] = -1;
        tableData[149] = 7;
        tableData[150] = 48;
        tableData[151] = -83;
        tableData[152] = 75;
        tableData[153] = -75;
        tableData[154] = -75;
        tableData[155] = -119;
        tableData[156] = -52;
        tableData[157] = -49;
        tableData[158] = 8;
        tableData[159] = 74;
        tableData[160] = -115;
        tableData[161] = 122;
        tableData[162] = 122;
        tableData[163] = 54;
        tableData[164] = 47;
        tableData[165] = -9;
        tableData[166] = -64;
        tableData[167] = 127;
        tableData[168] = 123;
        tableData[169] = -27;
        tableData[170] = -59;
        tableData[171] = 9;
        tableData[172] = -61;
        tableData[173] = -66;
        tableData[174] = -123;
        tableData[175] = 67;
        tableData[176] = -104;
        tableData[177] = 107;
        tableData[178] = 8;
        tableData[179] = -22;
        tableData[180] = 28;
        tableData[181] = -26;
        tableData[182] = -35;
        tableData[183] = 50;
        tableData[184] = 104;
        tableData[185] = -44;
        tableData[186] = 75;
        tableData[187] = -98;
        tableData[188] = -13;
        tableData[189] = -18;
        tableData[190] = -11;
        tableData[191] = 19;
        tableData[192] = -88;
        tableData[193] = 91;
        tableData[194] = -40;
        tableData[195] = 29;
        tableData[196] = -52;
        tableData[197] = -42;
        tableData[198] = -19;
        tableData[199] = 98;
        tableData[200] = 24;
        tableData[201] = -124;
        tableData[202] = 123;
        tableData[203] = -84;
        tableData[204] = 35;
        tableData[205] = 30;
        tableData[206] = 37;
        tableData[207] = 35;
        tableData[208] = -8;
        tableData[209] = 11;
        tableData[210] = -88;
        tableData[211] = 75;
        tableData[212] = -65;
        tableData[213] = 71;
        tableData[214] = 112;
        tableData[215] = -2;
        tableData[216] = 11;
        tableData[217] = 117;
        tableData[218] = 117;
        tableData[219] = 126;
        tableData[220] = 12;
        tableData[221] = 15;
        tableData[222] = 72;
        tableData[223] = 30;
        tableData[224] = -51;
        tableData[225] = 58;
        tableData[226] = 58;
        tableData[227] = -3;
        tableData[228] = -17;
        tableData[229] = 55;
        tableData[231] = -75;
        tableData[232] = 59;
        tableData[233] = -91;
        tableData[234] = -123;
        tableData[235] = 64;
        tableData[236] = -36;
        tableData[237] = 63;
        tableData[238] = 24;
        tableData[239] = 52;
        tableData[240] = -99;
        tableData[241] = 106;
        tableData[242] = 10;
        tableData[243] = -8;
        tableData[244] = 31;
        tableData[245] = -25;
        tableData[246] = -48;
        tableData[247] = 111;
        tableData[248] = 107;
        tableData[249] = -43;
        tableData[250] = -43;
        tableData[251] = 61;
        tableData[252] = -20;
        tableData[253] = -17;
        tableData[254] = -24;
        tableData[255] = -43;
        tableData[256] = -83;
        tableData[257] = 90;
        tableData[258] = 90;
        tableData[259] = 69;
        tableData[260] = 79;
        tableData[261] = -41;
        tableData[262] = -32;
        tableData[263] = 84;
        tableData[264] = -101;
        tableData[265] = 5;
        tableData[266] = -27;
        tableData[267] = -63;
        tableData[268] = -68;
        tableData[269] = -97;
        tableData[270] = -72;
        tableData[271] = -68;
        tableData[272] = 125;
        tableData[273] = -118;
        tableData[274] = -86;
        tableData[275] = -70;
        tableData[276] = 60;
        tableData[277] = -58;
        tableData[278] = -3;
        tableData[279] = 82;
        tableData[280] = 8;
        tableData[281] = -12;
        tableData[282] = 106;
        tableData[283] = 84;
        tableData[284] = 76;
        tableData[285] = 79;
        tableData[286] = -120;
        tableData[287] = -74;
        tableData[288] = 13;
        tableData[289] = -6;
        tableData[290] = -6;
        tableData[291] = -106;
        tableData[292] = -20;
        tableData[293] = 54;
        tableData[294] = 13;
        tableData[295] = -126;
        tableData[296] = 56;
        tableData[297] = -92;
        tableData[298] = 26;
        tableData[299] = -45;
        tableData[300] = 67;
        tableData[301] = 62;
        tableData[302] = 5;
        tableData[303] = -61;
        tableData[304] = 24;
        tableData[305] = -21;
        tableData[306] = -113;
        tableData[307] = 79;
        tableData[308] = -100;
        tableData[309] = 102;
        tableData[310] = 93;
        tableData[311] = -78;
        tableData[312] = -24;
        tableData[313] = 84;
        tableData[314] = -54;
        tableData[315] = -4;
        tableData[316] = 115;
        tableData[317] = 110;
        tableData[318] = 117;
        tableData[319] = -109;
        tableData[320] = 40;
        tableData[321] = -37;
        tableData[322] = 95;
        tableData[323] = -67;
        tableData[324] = 15;
        tableData[325] = 23;
        tableData[326] = 32;
        tableData[327] = -110;
        tableData[328] = -104;
        tableData[329] = 4;
        tableData[330] = -6;
        tableData[331] = -60;
        tableData[332] = -93;
        tableData[333] = -98;
        tableData[334] = -91;
        tableData[335] = -43;
        tableData[336] = 120;
        tableData[337] = -117;
        tableData[338] = 47;
        tableData[339] = -28;
        tableData[340] = 124;
        tableData[341] = -122;
        tableData[342] = -66;
        tableData[343] = 31;
        tableData[344] = 72;
        tableData[345] = 52;
        tableData[346] = -86;
        tableData[347] = -108;
        tableData[348] = -45;
        tableData[349] = -50;
        tableData[350] = -106;
        tableData[351] = 43;
        tableData[352] = -120;
        tableData[353] = 123;
        tableData[354] = -1;
        tableData[355] = -44;
        tableData[356] = 44;
        tableData[357] = -10;
        tableData[358] = -50;
        tableData[359] = -103;
        tableData[360] = 120;
        tableData[361] = -28;
        tableData[362] = 90;
        tableData[363] = 100;
        tableData[364] = 3;
        tableData[365] = -2;
        tableData[366] = -58;
        tableData[367] = 85;
        tableData[368] = -40;
        tableData[369] = 43;
        tableData[370] = -49;
        tableData[371] = 4;
        tableData[372] = -36;
        tableData[373] = 38;
        tableData[374] = 30;
        tableData[375] = -106;
        tableData[376] = -21;
        tableData[377] = 85;
        tableData[378] = 85;
        tableData[379] = 72;
        tableData[380] = 108;
        tableData[381] = 111;
        tableData[382] = 104;
        tableData[383] = 87;
        tableData[384] = 45;
        tableData[385] = -38;
        tableData[386] = -38;
        tableData[387] = -29;
        tableData[388] = -49;
        tableData[389] = 87;
        tableData[390] = 96;
        tableData[391] = 48;
        tableData[392] = 27;
        tableData[393] = -123;
        tableData[394] = 101;
        tableData[395] = -126;
        tableData[396] = 60;
        tableData[397] = 31;
        tableData[398] = 56;
        tableData[399] = 126;
        tableData[400] = 56;
        tableData[401] = -53;
        tableData[402] = 111;
        tableData[403] = -92;
        tableData[404] = -68;
        tableData[405] = 70;
        tableData[406] = 126;
        tableData[407] = 32;
        tableData[408] = 75;
        tableData[409] = -75;
        tableData[410] = -75;
        tableData[411] = 68;
        tableData[412] = -109;
        tableData[413] = -114;
        tableData[414] = 85;
        tableData[415] = -77;
        tableData[416] = 72;
        tableData[417] = -69;
        tableData[418] = 56;
        tableData[419] = -80;
        tableData[420] = 108;
        tableData[421] = -74;
        tableData[422] = -115;
        tableData[423] = 2;
        tableData[424] = -72;
        tableData[425] = 36;
        tableData[426] = -101;
        tableData[427] = 90;
        tableData[428] = -61;
        tableData[429] = -66;
        tableData[430] = -123;
        tableData[431] = 67;
        tableData[432] = -104;
        tableData[433] = 107;
        tableData[434] = 8;
        tableData[435] = -7;
        tableData[436] = 95;
        tableData[437] = -89;
        tableData[438] = -112;
        tableData[439] = -89;
        tableData[440] = 104;
        tableData[441] = -44;
        tableData[442] = 74;
        tableData[443] = 116;
        tableData[444] = -13;
        tableData[445] = -18;
        tableData[446] = -10;
        tableData[447] = 106;
        tableData[448] = -88;
        tableData[449] = 91;
        tableData[450] = -33;
        tableData[451] = 52;
        tableData[452] = -52;
        tableData[453] = -42;
        tableData[454] = -18;
        tableData[455] = 109;
        tableData[456] = -37;
        tableData[457] = 69;
        tableData[458] = 37;
        tableData[459] = -48;
        tableData[460] = 35;
        tableData[461] = 30;
        tableData[462] = 37;
        tableData[463] = 35;
        tableData[464] = -8;
        tableData[465] = 11;
        tableData[466] = -88;
        tableData[467] = 88;
        tableData[468] = -65;
        tableData[469] = 71;
        tableData[470] = 112;
        tableData[471] = 45;
        tableData[472] = 11;
        tableData[473] = 117;
        tableData[474] = 117;
        tableData[475] = 122;
        tableData[476] = 83;
        tableData[477] = 78;
        tableData[478] = 21;
        tableData[479] = -13;
        tableData[480] = 8;
        tableData[481] = -5;
        tableData[482] = 120;
        tableData[483] = 103;
        tableData[484] = -84;
        tableData[485] = 118;
        tableData[486] = 77;
        tableData[487] = -62;
        tableData[488] = -8;
        tableData[489] = 100;
        tableData[490] = -37;
        tableData[491] = 22;
        tableData[492] = -36;
        tableData[493] = 63;
        tableData[494] = 24;
        tableData[495] = 107;
        tableData[496] = -99;
        tableData[497] = 106;
        tableData[498] = 10;
        tableData[499] = -26;
        tableData[500] = 92;
        tableData[501] = -90;
        tableData[502] = -99;
        tableData[503] = -14;
        tableData[504] = -88;
        tableData[505] = 20;
        tableData[506] = -118;
        tableData[507] = 73;
        tableData[508] = -77;
        tableData[509] = -82;
        tableData[510] = -75;
        tableData[511] = 83;
        tableData[512] = 104;
        tableData[513] = -101;
        tableData[514] = 31;
        tableData[515] = -56;
        tableData[516] = 12;
        tableData[517] = -106;
        tableData[518] = -83;
        tableData[519] = 34;
        tableData[520] = 88;
        tableData[521] = -60;
        tableData[522] = -70;
        tableData[523] = 123;
        tableData[524] = -29;
        tableData[525] = -34;
        tableData[526] = -27;
        tableData[527] = 99;
        tableData[528] = -72;
        tableData[529] = 75;
        tableData[530] = -17;
        tableData[531] = 22;
        tableData[532] = 60;
        tableData[533] = -58;
        tableData[534] = -3;
        tableData[535] = 82;
        tableData[536] = 8;
        tableData[537] = -12;
        tableData[538] = 107;
        tableData[539] = -74;
        tableData[540] = 19;
        tableData[541] = 14;
        tableData[542] = -43;
        tableData[543] = 51;
        tableData[544] = -56;
        tableData[545] = 59;
        tableData[546] = -72;
        tableData[547] = 22;
        tableData[548] = -20;
        tableData[549] = 54;
        tableData[550] = 13;
        tableData[551] = -126;
        tableData[552] = 56;
        tableData[553] = -92;
        tableData[554] = 27;
        tableData[555] = 36;
        tableData[556] = 67;
        tableData[557] = 62;
        tableData[558] = 5;
        tableData[559] = -61;
        tableData[560] = 24;
        tableData[561] = -21;
        tableData[562] = -120;
        tableData[563] = 73;
        tableData[564] = -100;
        tableData[565] = 102;
        tableData[566] = 93;
        tableData[567] = -78;
        tableData[568] = -24;
        tableData[569] = 84;
        tableData[570] = -53;
        tableData[571] = 20;
        tableData[572] = 115;
        tableData[573] = 110;
        tableData[574] = 117;
        tableData[575] = -109;
        tableData[576] = 40;
        tableData[577] = -37;
        tableData[578] = 88;
        tableData[579] = -26;
        tableData[580] = 76;
        tableData[581] = 86;
        tableData[582] = 109;
        tableData[583] = -30;
        tableData[584] = -104;
        tableData[585] = 4;
        tableData[586] = -5;
        tableData[587] = 20;
        tableData[588] = -93;
        tableData[589] = -98;
        tableData[590] = -91;
        tableData[591] = -93;
        tableData[592] = 120;
        tableData[593] = -117;
        tableData[594] = 40;
        tableData[595] = -77;
        tableData[596] = 124;
        tableData[597] = -122;
        tableData[598] = -67;
        tableData[599] = 18;
        tableData[600] = 72;
        tableData[601] = 52;
        tableData[602] = -85;
        tableData[603] = 66;
        tableData[604] = -45;
        tableData[605] = -50;
        tableData[606] = -107;
        tableData[607] = 115;
        tableData[608] = -120;
        tableData[609] = 123;
        tableData[610] = -8;
        tableData[611] = -123;
        tableData[612] = 44;
        tableData[613] = -10;
        tableData[614] = -51;
        tableData[615] = 66;
        tableData[616] = 120;
        tableData[617] = -28;
        tableData[618] = 90;
        tableData[619] = -94;
        tableData[620] = 3;
        tableData[621] = -2;
        tableData[622] = -59;
        tableData[623] = 3;
        tableData[624] = -40;
        tableData[625] = 43;
        tableData[626] = -49;
        tableData[627] = 64;
        tableData[628] = -36;
        tableData[629] = 38;
        tableData[630] = 29;
        tableData[631] = 114;
        tableData[632] = 40;
        tableData[633] = -108;
        tableData[634] = 10;
        tableData[635] = -13;
        tableData[636] = 51;
        tableData[637] = 46;
        tableData[638] = 53;
        tableData[639] = -45;
        tableData[640] = -24;
        tableData[641] = 27;
        tableData[642] = -97;
        tableData[643] = 47;
        tableData[644] = -116;
        tableData[645] = 22;
        tableData[646] = 45;
        tableData[647] = -94;
        tableData[648] = -40;
        tableData[649] = 68;
        tableData[650] = 59;
        tableData[651] = -30;
        tableData[652] = 99;
        tableData[653] = 94;
        tableData[654] = 101;
        tableData[655] = -29;
        tableData[656] = 56;
        tableData[657] = -53;
        tableData[658] = 104;
        tableData[659] = -127;
        tableData[660] = -68;
        tableData[661] = 70;
        tableData[662] = 125;
        tableData[663] = -46;
        tableData[664] = -120;
        tableData[665] = 116;
        tableData[666] = -21;
        tableData[667] = 49;
        tableData[668] = -109;
        tableData[669] = -114;
        tableData[670] = 85;
        tableData[671] = -77;
        tableData[672] = 72;
        tableData[673] = -69;
        tableData[674] = 56;
        tableData[675] = -83;
        tableData[676] = 108;
        tableData[677] = -74;
        tableData[678] = -115;
        tableData[679] = 2;
        tableData[680] = -72;
        tableData[681] = 36;
        tableData[682] = -101;
        tableData[683] = 92;
        tableData[684] = -61;
        tableData[685] = -66;
        tableData[686] = -123;
        tableData[687] = 67;
        tableData[688] = -104;
        tableData[689] = 107;
        tableData[690] = 8;
        tableData[691] = -2;
        tableData[692] = 28;
        tableData[693] = -26;
        tableData[694] = -35;
        tableData[695] = 50;
        tableData[696] = 104;
        tableData[697] = -44;
        tableData[698] = 75;
        tableData[699] = 121;
        tableData[700] = -13;
        tableData[701] = -18;
        tableData[702] = -11;
        tableData[703] = 19;
        tableData[704] = -88;
        tableData[705] = 91;
        tableData[706] = -40;
        tableData[707] = 56;
        tableData[708] = -52;
        tableData[709] = -42;
        tableData[710] = -19;
        tableData[711] = 98;
        tableData[712] = 24;
        tableData[713] = -124;
        tableData[714] = 123;
        tableData[715] = -85;
        tableData[716] = 35;
        tableData[717] = 30;
        tableData[718] = 37;
        tableData[719] = 35;
        tableData[720] = -8;
        tableData[721] = 11;
        tableData[722] = -88;
        tableData[723] = 85;
        tableData[724] = -65;
        tableData[725] = 71;
        tableData[726] = 112;
        tableData[727] = 43;
        tableData[728] = 11;
        tableData[729] = 117;
        tableData[730] = 117;
        tableData[731] = -83;
        tableData[732] = 12;
        tableData[733] = 15;
        tableData[734] = 72;
        tableData[735] = 69;
        tableData[736] = 8;
        tableData[737] = -5;
        tableData[738] = 127;
        tableData[739] = 84;
        tableData[740] = -84;
        tableData[741] = 118;
        tableData[742] = 78;
        tableData[743] = -55;
        tableData[744] = 59;
        tableData[745] = -91;
        tableData[746] = -123;
        tableData[747] = 87;
        tableData[748] = -36;
        tableData[749] = 63;
        tableData[750] = 24;
        tableData[751] = 84;
        tableData[752] = -99;
        tableData[753] = 106;
        tableData[754] = 9;
        tableData[755] = -128;
        tableData[756] = -112;
        tableData[757] = -25;
        tableData[758] = -48;
        tableData[759] = -80;
        tableData[760] = -88;
        tableData[761] = 77;
        tableData[762] = -43;
        tableData[763] = -11;
        tableData[764] = -20;
        tableData[765] = 126;
        tableData[766] = -24;
        tableData[767] = -110;
        tableData[768] = -82;
        tableData[769] = -97;
        tableData[770] = 33;
        tableData[771] = 51;
        tableData[772] = 79;
        tableData[773] = -41;
        tableData[774] = 112;
        tableData[775] = 97;
        tableData[776] = -101;
        tableData[777] = 6;
        tableData[778] = -70;
        tableData[779] = 95;
        tableData[780] = -68;
        tableData[781] = -97;
        tableData[782] = -72;
        tableData[783] = 45;
        tableData[784] = 125;
        tableData[785] = -118;
        tableData[786] = -86;
        tableData[787] = 108;
        tableData[788] = 127;
        tableData[789] = -121;
        tableData[790] = -80;
        tableData[791] = -104;
        tableData[792] = -53;
        tableData[793] = 53;
        tableData[794] = 53;
        tableData[795] = -101;
        tableData[796] = 76;
        tableData[797] = 79;
        tableData[798] = -120;
        tableData[799] = 119;
        tableData[800] = 13;
        tableData[801] = -6;
        tableData[802] = -6;
        tableData[803] = 87;
        tableData[804] = -81;
        tableData[805] = 119;
        tableData[806] = 64;
        tableData[807] = -34;
        tableData[808] = -5;
        tableData[809] = 101;
        tableData[810] = 69;
        tableData[811] = -25;
        tableData[812] = 28;
        tableData[813] = 127;
        tableData[814] = 88;
        tableData[815] = -127;
        tableData[816] = -35;
        tableData[817] = 42;
        tableData[818] = -54;
        tableData[819] = 14;
        tableData[820] = 100;
        tableData[821] = -61;
        // If the checksum does not match, intTableData is empty and initIntTable builds a
        // zero-length table. Every later intTable read then throws ArrayIndexOutOfBoundsException.
        intTableData = decode(tableData);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, an empty string is returned on mismatch.
    private static String decode(byte[] data) {
        // The payload is every byte except the last two; those two hold the expected checksum,
        // high byte first.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        // Key positions are picked with & 0xf below, so the key indexes used run from 0 to 15
        // whatever the payload length.
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Because & binds tighter than ^, each operand is masked to 8 bits before the XORs.
            // The result is the byte XOR (i*13 mod 256) XOR key[(i*7+3) mod 16], minus key[i mod
            // 16], kept to 8 bits. For i = 20, 20*13 = 260 becomes 4, the XOR key index is 143 &
            // 15 = 15, and the subtracted key index is 20 & 15 = 4.
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // The checksum covers the decoded bytes, not the encoded ones, so a change to the key or
        // to the per-byte formula shows up as a mismatch instead of as wrong text.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Since + binds tighter than &, each step is (checksum*31 + byte) mod 65536. Decoded
            // bytes 3 then 5 give 3 and then 3*31+5 = 98, so the trailing bytes must be 0x00 0x62.
            // A step such as 3000*31+7 = 93007 wraps to 93007-65536 = 27471.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        // The two trailing bytes form a 16-bit value, high byte first: 0x01 followed by 0x2C reads
        // as 256+44 = 300.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        // Any exception from the String constructor also returns an empty string, so a caller
        // cannot tell a decoding failure from a checksum mismatch.
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks the protocol codes, four characters per value.
    private static void initIntTable() {
        String data = intTableData;
        // Integer division drops a trailing group shorter than four chars. A 10-char string gives
        // 2 entries, and its last 2 chars are ignored.
        int count = data.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // The first char of each group lands in the top 8 bits: chars 0, 0, 1, 2 give 1<<8 | 2
            // = 258. Chars are 16 bits wide and are not masked, so a char above 0xFF sets bits
            // that overlap the next higher position in its group.
            intTable[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Calling this triggers class initialization first, so intTable is filled before any method
     * can send.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }

        return instance;
    }

    /**
     * Starts a packet whose outer code is the low 8 bits of intTable[0]; the cast turns 300 into
     * 44, for example. It writes command as the first payload byte so callers append their own
     * fields after it. An IOException from that write is dropped, and the packet is still returned
     * and used.
     */
    private static PacketBuffer newSessionMessage(byte command) {
        PacketBuffer packet = new PacketBuffer((byte) intTable[0]);
        sessionTag.concat(String.valueOf(command));

        try {
            packet.getOutput().writeByte(command);
        } catch (IOException e) {
        }

        return packet;
    }

    /**
     * Same construction as newSessionMessage but with intTable[1] as the outer code. The inner
     * command values given to the three builders overlap, so an inner byte identifies a message
     * only together with its outer code.
     */
    private static PacketBuffer newSubMessage(byte command) {
        PacketBuffer packet = new PacketBuffer((byte) intTable[1]);
        subTag.concat(String.valueOf(command));

        try {
            packet.getOutput().writeByte(command);
        } catch (IOException e) {
        }

        return packet;
    }

    /**
     * Same construction with intTable[2] as the outer code. Callers such as sendIndex and
     * sendLimit need this prefix in place before they write their own fields.
     */
    private static PacketBuffer newExtendedMessage(byte command) {
        PacketBuffer packet = new PacketBuffer((byte) intTable[2]);
        extendedTag.concat(String.valueOf(command));

        try {
            packet.getOutput().writeByte(command);
        } catch (IOException e) {
        }

        return packet;
    }

    /**
     * Builds the connection description that goes into status lines, from the host, port and
     * protocol fields of AppInfo joined by the decoded separators.
     */
    private static String spec() {
        try {
            return new StringBuilder(specPrefix).append(AppInfo.getInstance().host).append(specFirstSeparator)
                    .append(AppInfo.getInstance().port).append(specSecondSeparator)
                    .append(AppInfo.getInstance().protocol).toString();
        } catch (Throwable e) {
            // Any Throwable while building the text, including one from AppInfo.getInstance,
            // yields specFallback, so the caller's status line is still produced.
            return specFallback;
        }
    }

    /**
     * Reports a status line with the quoted text and the connection description before anything is
     * sent. The null-or-empty check only adds a second status report; it does not stop the send.
     */
    public final void sendChat(String text) {
        AppHost.onStatus(new StringBuilder(chatStatusPrefix).append(text).append("\" ").append(spec()).toString());
        if (text == null || text.length() == 0) {
            AppHost.onStatus(emptyChatStatus);
        }

        // Builds the sub-envelope layout by hand: outer code intTable[1], then intTable[11] as the
        // leading byte, the same prefix layout newSubMessage writes for a command.
        PacketBuffer packet = new PacketBuffer((byte) intTable[1]);

        // A failing write is caught here rather than around the send. The packet therefore still
        // reaches appInfo with whatever was written, for example only the leading byte when the
        // text cannot be written.
        try {
            packet.getOutput().writeByte(intTable[11]);
            packet.getOutput().writeUTF(text);
        } catch (Exception e) {
        }

        this.appInfo.send(packet);
    }

    /**
     * Session envelope with intTable[7] as its command, followed by the text. Only IOException is
     * caught, and the packet is closed only when the send returns normally. sendQuery uses the
     * same index under the sub envelope.
     */
    public final void sendCommand(String text) {
        try {
            PacketBuffer packet = newSessionMessage((byte) intTable[7]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
            packet.close();
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Sends the client description in a fixed field order: game state byte, scale byte, low-memory
     * flag, screen width and height as ints, unlocked flag, pointer-events flag, a property
     * string, then the fields below. The receiver reads by position, so inserting, removing or
     * reordering a field shifts every field after it.
     */
    public final void sendLogin() {
        try {
            PacketBuffer packet = newSessionMessage((byte) intTable[3]);
            packet.getOutput().writeByte(GameMidlet.gameState);
            packet.getOutput().writeByte(ScaledGraphics.scale);
            packet.getOutput().writeBoolean(GameScreen.isLowMemory);
            packet.getOutput().writeInt(GameScreen.screenWidth);
            packet.getOutput().writeInt(GameScreen.screenHeight);
            packet.getOutput().writeBoolean(TextInputField.unlockedFlag);
            packet.getOutput().writeBoolean(GameScreen.hasPointerEvents);
            // Read on every call. A missing property is replaced by propertyFallback, so the
            // string slot is always written.
            String property = System.getProperty(propertyName);
            packet.getOutput().writeUTF(property != null ? property : propertyFallback);
            // intTable[4] is written three times around the language id, once as a byte and twice
            // as an int, and the literal string "0" ends the packet.
            packet.getOutput().writeByte(intTable[4]);
            packet.getOutput().writeInt(intTable[4]);
            packet.getOutput().writeByte(StringTable.langId);
            packet.getOutput().writeInt(intTable[4]);
            packet.getOutput().writeUTF("0");
            this.appInfo.send(packet);
            packet.close();
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Sub envelope with intTable[76] as command, followed by the name. Under the extended envelope
     * the same index is sendAdjust, a different message.
     */
    public final void sendPlayerName(String name) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[76]);
            packet.getOutput().writeUTF(name);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            // The catch returns, but the finally still runs before the method leaves, so the
            // packet is closed both after a successful send and after a swallowed exception. Most
            // methods below follow this same shape.
            packet.close();
        }

    }

    /**
     * Writes the local player's direction as one byte after outer code intTable[78]. The lookup
     * runs inside the try, so a failure there is swallowed like a write failure and nothing is
     * sent.
     */
    public final void sendSelfId() {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[78]);
            packet.getOutput().writeByte(Unit.getLocalPlayer().direction);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[45] and one int, without an envelope byte before it.
     */
    public final void sendPlayerNumber(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[45]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[16] carrying the value as a single byte.
     */
    public final void sendByte(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[16]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[107], then the name as one string.
     */
    public final void sendEntryName(String name) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[107]);
            packet.getOutput().writeUTF(name);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[106] and an int. sendAcknowledge uses the same index under
     * the sub envelope, with the world id as payload.
     */
    public final void sendIndex(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[106]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[15] and one byte. sendIndexedShort sends intTable[15] under the
     * extended envelope instead.
     */
    public final void sendCode(int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[15]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[73] and an int. sendIndexConfirm sends intTable[73] in the
     * sub envelope with no payload.
     */
    public final void sendLimit(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[73]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with only the command byte intTable[109]; no payload follows it.
     */
    public final void sendEndTurn() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[109]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with only the command byte intTable[113], the same bare layout as sendEndTurn.
     */
    public final void sendRetire() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[113]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[47] and no payload at all, not even an inner command byte.
     */
    public final void sendSurrender() {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[47]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Empty direct packet with code intTable[59]; sendHelp below sends intTable[58] the same way.
     */
    public final void sendHelpRequest() {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[59]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Empty direct packet with code intTable[58].
     */
    public final void sendHelp() {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[58]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[87] and one string. sendMessageText has the same layout
     * under intTable[92].
     */
    public final void sendMessage(String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[87]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[106], then the current World.worldId as one byte, read at the
     * moment of sending.
     */
    public final void sendAcknowledge() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[106]);
            packet.getOutput().writeByte(World.worldId);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with the command intTable[33] and nothing after it.
     */
    public final void sendClose() {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[33]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[92] and one string.
     */
    public final void sendMessageText(String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[92]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[105] and no payload. sendItemAmount uses the same index under the
     * extended envelope, with an int.
     */
    public final void sendDismiss() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[105]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[64] and no payload.
     */
    public final void sendLogout() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[64]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Same layout as sendAcknowledge, sub envelope plus the world id byte, but with command
     * intTable[120].
     */
    public final void sendSelectAux() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[120]);
            packet.getOutput().writeByte(World.worldId);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[82] and no payload. sendPairWithByte uses index 82 under the
     * sub envelope.
     */
    public final void sendReady() {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[82]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[73] and no payload.
     */
    public final void sendIndexConfirm() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[73]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[85] and no payload.
     */
    public final void sendSave() {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[85]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * The two strings are joined with one space by Java string concatenation, which writes "null"
     * for a null argument; "ab" and "cd" become "ab cd". A space inside first cannot be told apart
     * from the separator. The flag byte follows the joined string, and sendLabel uses the same
     * outer code for the text alone.
     */
    public final void sendTagged(String first, String second, byte flag) {
        PacketBuffer packet = null;
        String combined = first + " " + second;

        try {
            packet = new PacketBuffer((byte) intTable[90]);
            packet.getOutput().writeUTF(combined);
            packet.getOutput().writeByte(flag);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Empty direct packet with code intTable[81].
     */
    public final void sendPing() {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[81]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[42] and one int.
     */
    public final void sendValueInt(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[42]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[69] and one int.
     */
    public final void sendStake(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[69]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet intTable[137] whose first payload byte is intTable[10], followed by the short.
     * sendBack uses the same outer code with intTable[51] in front, so that leading byte tells the
     * two messages apart.
     */
    public final void sendShort(short value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[137]);
            packet.getOutput().writeByte(intTable[10]);
            packet.getOutput().writeShort(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[41] and one int.
     */
    public final void sendCount(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[41]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[32] and one byte. sendWidthValue sends intTable[32] in the
     * sub envelope with an int.
     */
    public final void sendIndexValue(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[32]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[13] and two bytes, first then second. sendTilePair uses the
     * same layout under intTable[27].
     */
    public final void sendPair(int first, int second) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[13]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Uses code intTable[9]. The packet is created outside the try and closed only after a
     * successful send, so on an exception the method returns without closing it.
     */
    public final void sendPairNoStore(int first, int second) {
        PacketBuffer packet = new PacketBuffer((byte) intTable[9]);

        try {
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.appInfo.send(packet);
            packet.close();
        } catch (Exception e) {
            return;
        }

    }

    /**
     * The dialog is hidden before the packet is built, so it stays hidden even when the send
     * fails.
     */
    public final void sendAbility(int first, int second, int amount) {
        GameScreen.dialogScreen.hide();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[23]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            // The short is appended only when amount exceeds intTable[10], and an amount equal to
            // that entry is left out. The packet therefore carries either two bytes or two bytes
            // plus a short, and the receiver must tell the forms apart by length.
            if (amount > intTable[10]) {
                packet.getOutput().writeShort(amount);
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[34] and no payload. sendHome sends the direct code
     * intTable[26] instead.
     */
    public final void sendHome2() {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[34]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Errors here are swallowed without a return, so the ability check after the try runs whether
     * or not the packet went out.
     */
    public final void sendMark(int index) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[20]);
            packet.getOutput().writeByte(index);
            this.appInfo.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }

        // index also reads the local player's abilities array outside the try, so an index outside
        // that array throws from this method after the send attempt. When the slot holds an
        // ability whose data.kind equals intTable[21], the world selection is cleared and the
        // banner shows empty text.
        if (Unit.getLocalPlayer().abilities[index] != null
                && Unit.getLocalPlayer().abilities[index].data.kind == intTable[21]) {
            World.getInstance().clearSelection();
            InfoBanner.showText("");
        }

    }

    /**
     * Sub envelope with intTable[35] and one int. sendExtendedAmount sends the same index and int
     * under the extended envelope.
     */
    public final void sendAmount(int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[35]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[35] and one int.
     */
    public final void sendExtendedAmount(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[35]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[62] and one string.
     */
    public final void sendPlayerText(String text) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[62]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[36] and one int. sendIntPair uses index 36 in the sub
     * envelope with two ints.
     */
    public final void sendYield(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[36]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[36], then first and second as ints in argument order.
     */
    public final void sendIntPair(int first, int second) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[36]);
            packet.getOutput().writeInt(first);
            packet.getOutput().writeInt(second);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[17] and one byte.
     */
    public final void sendSelect(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[17]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[29], then tag and the three values as bytes in argument order. This
     * overload shares its name with the string version but has a different code and layout.
     */
    public final void sendTagged(byte tag, int first, int second, int third) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[29]);
            packet.getOutput().writeByte(tag);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[80], then the boolean.
     */
    public final void sendBool(boolean value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[80]);
            packet.getOutput().writeBoolean(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Empty direct packet with code intTable[48].
     */
    public final void sendStart() {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[48]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[82], then first as a byte and second as an int.
     */
    public final void sendPairWithByte(int first, int second) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[82]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeInt(second);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[22], then index as a byte and an int that is the larger of value and
     * intTable[10].
     */
    public final void sendIndexed(int index, int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[22]);
            packet.getOutput().writeByte(index);
            // A value equal to intTable[10] takes the else branch and writes the same number, so
            // only values below the entry are changed.
            if (value > intTable[10]) {
                packet.getOutput().writeInt(value);
            } else {
                packet.getOutput().writeInt(intTable[10]);
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
        } finally {
            // Closes only a packet that was actually created. The catch here has no return, but
            // nothing follows the try, so control reaches the same end either way.
            if (packet != null) {
                packet.close();
            }

        }

    }

    /**
     * Extended envelope with intTable[15], then index as a byte and value as a short.
     */
    public final void sendIndexedShort(int index, int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[15]);
            packet.getOutput().writeByte(index);
            packet.getOutput().writeShort(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[68] and one string.
     */
    public final void sendFormat(String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[68]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[12] and one short. sendShortPair uses index 12 under the extended
     * envelope.
     */
    public final void sendShortArg(int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[12]);
            packet.getOutput().writeShort(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    public final void sendPairWithString(String text, int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[88]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(intTable[4]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[99] and no payload; sendUndo, sendVote and sendWait below use
     * 100, 101 and 102 the same way.
     */
    public final void sendPass() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[99]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[100] and no payload.
     */
    public final void sendUndo() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[100]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[101] and no payload.
     */
    public final void sendVote() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[101]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[97]. The int is written before the name, the reverse of the
     * parameter order, and the receiver reads it in that order.
     */
    public final void sendNamedInt(String name, int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[97]);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeUTF(name);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[102] and no payload.
     */
    public final void sendWait() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[102]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[117], then the card's rank as a byte and the int. A null card throws
     * inside the try, so nothing is sent and the packet is still closed.
     */
    public final void sendCardInt(Unit4 card, int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[117]);
            packet.getOutput().writeByte(card.rank);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[95] and a single string.
     */
    public final void sendIndexByteCode(String text) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[95]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[77] and one byte.
     */
    public final void sendRankCode(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[77]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    public final void sendShortFlag(short value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[130]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[43] and one int. sendLevelTier has the same layout under
     * intTable[71].
     */
    public final void sendLevel(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[43]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[71] and one int.
     */
    public final void sendLevelTier(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[71]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[57] and one byte. sendSlot, sendFlagByte, sendRankValue and
     * sendIndexByte share this shape with codes 83, 19, 18 and 44.
     */
    public final void sendOption(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[57]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[83] and one byte.
     */
    public final void sendSlot(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[83]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[19] and one byte.
     */
    public final void sendFlagByte(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[19]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[32] and one int.
     */
    public final void sendWidthValue(int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[32]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Empty direct packet with code intTable[26].
     */
    public final void sendHome() {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[26]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[18] and one byte.
     */
    public final void sendRankValue(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[18]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[61] and one string.
     */
    public final void sendTag(String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[61]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[75] and one byte. sendNameEntry sends intTable[75] in the
     * sub envelope with a string.
     */
    public final void sendIndexOption(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[75]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[76] and one byte.
     */
    public final void sendAdjust(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[76]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[91], then the two strings in argument order.
     */
    public final void sendNamePair(String first, String second) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[91]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[27], then first and second as bytes.
     */
    public final void sendTilePair(int first, int second) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[27]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Nothing is sent while Actor.hasActiveTarget() returns true, and lastX and lastY keep their
     * previous values in that case. Otherwise the packet goes out under direct code intTable[10]
     * with x and y as shorts. Errors are swallowed, and the packet is closed only after a
     * successful send.
     */
    public final void sendPosition(int x, int y) {
        if (!Actor.hasActiveTarget()) {
            try {
                PacketBuffer packet = new PacketBuffer((byte) intTable[10]);
                packet.getOutput().writeShort(x);
                packet.getOutput().writeShort(y);
                this.lastX = x;
                this.lastY = y;
                this.appInfo.send(packet);
                packet.close();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Direct code intTable[90] with the text alone. sendTagged(String, String, byte) uses the same
     * code but adds a flag byte.
     */
    public final void sendLabel(String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[90]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[28] and one short.
     */
    public final void sendShortIndex(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[28]);
            packet.getOutput().writeShort(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    public final void sendBytes3(int first, int second, int third) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[60]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[24] and one short.
     */
    public final void sendShortValue(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[24]);
            packet.getOutput().writeShort(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[74] and one string.
     */
    public final void sendNote(String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[74]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[79], then three bytes in argument order. sendExtendedQuery sends
     * index 79 under the extended envelope with no payload.
     */
    public final void sendTripleCode(int first, int second, int third) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[79]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    public final void sendTargetIndex(int value) {
        PacketBuffer packet = null;

        for (int i = intTable[4]; i < World.pendingList.size(); i++) {
            World.pendingList.elementAt(i);
        }

        try {
            // The packet carries only the value as a short under direct code intTable[56].
            packet = new PacketBuffer((byte) intTable[56]);
            packet.getOutput().writeShort(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Outer code intTable[137] with intTable[51] as the leading byte, then the short. Compare
     * sendShort, which leads with intTable[10].
     */
    public final void sendBack(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[137]);
            packet.getOutput().writeByte(intTable[51]);
            packet.getOutput().writeShort(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[66] and no payload.
     */
    public final void sendCancel() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[66]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[65] and no payload.
     */
    public final void sendRefresh() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[65]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[119] and one int.
     */
    public final void sendChoice(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[119]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[21] with one string. The same table entry is compared with an ability's
     * kind in sendMark.
     */
    public final void sendJoin(String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[21]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[104] and one int. sendWorldText uses index 104 in the sub
     * envelope.
     */
    public final void sendOrdinal(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[104]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[67] and one int.
     */
    public final void sendBoard(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[67]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[96] and one byte. sendNameQuery sends intTable[96] in the
     * sub envelope with a string.
     */
    public final void sendMode(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[96]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[93], then the two strings in argument order.
     */
    public final void sendChallenge(String first, String second) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[93]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    public final void sendTriString(String first, String second, String third) {
        // Sends the client description first, through getInstance rather than this, so those
        // fields reach appInfo before the packet built below.
        getInstance().sendLogin();
        // The status line includes first and third and the connection description from spec;
        // second does not appear in it.
        AppHost.onStatus(new StringBuilder(loginStatusPrefix).append(first).append(loginStatusSeparator).append(third)
                .append("\" ").append(spec()).toString());

        try {
            // Session envelope with intTable[5]. Only IOException is caught, and the packet is
            // closed only after a successful send.
            PacketBuffer packet = newSessionMessage((byte) intTable[5]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            // Two empty string slots sit between third and the stored record string. The receiver
            // reads by position, so they must stay even when unused.
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            // The stored string is read from the record store under recordKey on each call, then
            // the client type byte ends the packet.
            packet.getOutput().writeUTF(RMS.readString(recordKey));
            packet.getOutput().writeByte(GameMidlet.clientType);
            this.appInfo.send(packet);
            packet.close();
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Direct code intTable[6], then three strings in argument order. The packet is closed only
     * when the send returns normally.
     */
    public final void sendTriString2(String first, String second, String third) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) intTable[6]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            this.appInfo.send(packet);
            packet.close();
        } catch (Exception e) {
        }

    }

    /**
     * Same outer code intTable[6] as sendTriString2 but a different layout: the text first, then
     * code as a short, the reverse of the parameter order.
     */
    public final void sendTextWithShort(short code, String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[6]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeShort(code);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Code intTable[134] with mode as the first byte; mode selects which of the other arguments
     * follow. The dialog is hidden before anything is built.
     */
    public final void sendBytes(byte mode, Unit4 first, Unit4 second, Unit4[] cards) {
        GameScreen.dialogScreen.hide();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[134]);
            packet.getOutput().writeByte(mode);
            // Mode 0 writes both first's and second's ranks before the list, so both must be
            // non-null for the packet to be sent.
            if (mode == 0) {
                packet.getOutput().writeByte(first.rank);
                packet.getOutput().writeByte(second.rank);

                // The index starts at intTable[4] and advances by intTable[10], narrowed to byte
                // each step. Null entries are skipped with nothing written in their place, so the
                // receiver learns the count only from the packet length.
                for (int i = intTable[4]; i < cards.length; i = (byte) (i + intTable[10])) {
                    if (cards[i] != null) {
                        packet.getOutput().writeByte(cards[i].rank);
                    }
                }
            } else if (mode != intTable[10]) {
                // Reached when mode is neither 0 nor intTable[10]. The modes equal to intTable[51]
                // or intTable[135] add second's rank, and every other mode sends the mode byte
                // alone.
                if (mode == intTable[51] || mode == intTable[135]) {
                    packet.getOutput().writeByte(second.rank);
                }
            } else {
                // Reached when mode equals intTable[10]: second's rank and the card list go out
                // without first.
                packet.getOutput().writeByte(second.rank);

                for (int i = intTable[4]; i < cards.length; i = (byte) (i + intTable[10])) {
                    if (cards[i] != null) {
                        packet.getOutput().writeByte(cards[i].rank);
                    }
                }
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    public final void sendBytes(int value) {
        try {
            // Direct code intTable[138], then intTable[4] as a leading byte and the value as a
            // byte.
            PacketBuffer packet = new PacketBuffer((byte) intTable[138]);
            packet.getOutput().writeByte(intTable[4]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sub envelope with intTable[108], then the text and the value as a byte.
     */
    public final void sendStringInt(String text, int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[108]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[44] and one byte.
     */
    public final void sendIndexByte(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[44]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[12], then first as a short and second as a byte.
     */
    public final void sendShortPair(int first, int second) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[12]);
            packet.getOutput().writeShort(first);
            packet.getOutput().writeByte(second);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[31]: short, text, then flag. sendShortString sends the same code
     * without the trailing flag, so the two differ only in length.
     */
    public final void sendShortStringByte(short code, String text, byte flag) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[31]);
            packet.getOutput().writeShort(code);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(flag);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[31] with the short and the text.
     */
    public final void sendShortString(short code, String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[31]);
            packet.getOutput().writeShort(code);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[30] and one short.
     */
    public final void sendShortCode(short value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[30]);
            packet.getOutput().writeShort(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[129] and one short.
     */
    public final void sendShortCodeValue(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[129]);
            packet.getOutput().writeShort(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[112] and no payload.
     */
    public final void sendSkip() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[112]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Hides the dialog, then sends code intTable[40] with the card's rank. A null card throws
     * inside the try, so nothing is sent.
     */
    public final void sendCard(Unit4 card) {
        GameScreen.dialogScreen.hide();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[40]);
            packet.getOutput().writeByte(card.rank);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    public final void sendCards(Unit4[] cards) {
        PacketBuffer packet = null;

        try {
            // Code intTable[121]. The array is scanned twice, and the order of the two passes is
            // what the receiver sees.
            packet = new PacketBuffer((byte) intTable[121]);

            // only the first card of these two types is sent
            for (int i = intTable[4]; i < cards.length; ++i) {
                if (cards[i] != null && (cards[i].data.type == intTable[122] || cards[i].data.type == intTable[20])) {
                    packet.getOutput().writeByte(cards[i].rank);
                    break;
                }
            }

            // The second pass writes every non-null card of type intTable[123] or intTable[124],
            // after the card from the first pass. No count is sent, so the receiver relies on
            // packet length.
            for (int i = intTable[4]; i < cards.length; ++i) {
                if (cards[i] != null && (cards[i].data.type == intTable[123] || cards[i].data.type == intTable[124])) {
                    packet.getOutput().writeByte(cards[i].rank);
                }
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Code intTable[37], then the rank of every non-null card in array order with no count.
     * sendCardsAlt and sendSequence use this layout with codes 136 and 39.
     */
    public final void sendCardsFull(Unit4[] cards) {
        GameScreen.dialogScreen.hide();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[37]);

            for (int i = intTable[4]; i < cards.length; ++i) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].rank);
                }
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Same layout as sendCardsFull under code intTable[136].
     */
    public final void sendCardsAlt(Unit4[] cards) {
        GameScreen.dialogScreen.hide();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[136]);

            for (int i = intTable[4]; i < cards.length; ++i) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].rank);
                }
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Code intTable[125], then card's rank, then the ranks of non-null cards of type
     * intTable[123], intTable[124] or intTable[126]. This is one more type than the second pass of
     * sendCards accepts.
     */
    public final void sendCardsAll(Unit4 card, Unit4[] cards) {
        GameScreen.dialogScreen.hide();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[125]);
            packet.getOutput().writeByte(card.rank);

            for (int i = intTable[4]; i < cards.length; ++i) {
                if (cards[i] != null && (cards[i].data.type == intTable[123] || cards[i].data.type == intTable[124]
                        || cards[i].data.type == intTable[126])) {
                    packet.getOutput().writeByte(cards[i].rank);
                }
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Same layout as sendCardsFull under code intTable[39].
     */
    public final void sendSequence(Unit4[] cards) {
        GameScreen.dialogScreen.hide();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[39]);

            for (int i = intTable[4]; i < cards.length; ++i) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].rank);
                }
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Code intTable[49], then the int, a count byte and the ranks. Unlike the other card lists
     * this one states its count up front.
     */
    public final void sendCardsWithValue(int value, Unit4[] cards) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[49]);
            packet.getOutput().writeInt(value);
            // The count pass uses the same null test as the writing pass, so the count matches the
            // ranks that follow. An array of card, null, card gives a count of 2 and then two rank
            // bytes.
            int count = intTable[4];
            for (int i = intTable[4]; i < cards.length; i++) {
                if (cards[i] != null) {
                    count++;
                }
            }
            packet.getOutput().writeByte(count);
            for (int i = intTable[4]; i < cards.length; i++) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].rank);
                }
            }
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Code intTable[127], then card's rank, then the ranks of cards whose type is intTable[128],
     * counted as they are written.
     */
    public final void sendCardWithList(Unit4 card, Unit4[] cards) {
        GameScreen.dialogScreen.hide();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[127]);
            packet.getOutput().writeByte(card.rank);
            int count = intTable[4];

            for (int i = intTable[4]; i < cards.length; ++i) {
                if (cards[i] != null && cards[i].data.type == intTable[128]) {
                    packet.getOutput().writeByte(cards[i].rank);
                    ++count;
                }
            }

            // With fewer matching cards than intTable[39], the message is shown and the method
            // returns before sending. The finally still closes the partly written packet.
            if (count < intTable[39]) {
                GameScreen.showMessage(StringTable.tooFewSelected);
                return;
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }

    }

    /**
     * Code intTable[38]. The flag comes first, then card's rank and the ranks of all non-null
     * cards, the reverse of the parameter order for the flag.
     */
    public final void sendSequenceFlag(Unit4 card, Unit4[] cards, boolean flag) {
        GameScreen.dialogScreen.hide();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[38]);
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(card.rank);

            for (int i = intTable[4]; i < cards.length; ++i) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].rank);
                }
            }

            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[115] and one int.
     */
    public final void sendOptionalValue(int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[115]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[116] and no payload.
     */
    public final void sendDeal() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[116]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[114] and no payload.
     */
    public final void sendAnswer() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[114]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[133], then the seven strings in argument order. The packet is closed
     * only after a successful send.
     */
    public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth,
            String sixth, String seventh) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) intTable[133]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            packet.getOutput().writeUTF(fourth);
            packet.getOutput().writeUTF(fifth);
            packet.getOutput().writeUTF(sixth);
            packet.getOutput().writeUTF(seventh);
            this.appInfo.send(packet);
            packet.close();
        } catch (Exception e) {
        }

    }

    /**
     * Sub envelope with intTable[132], then index and value as bytes. sendByteFlag sends the same
     * command with intTable[50] as its first byte.
     */
    public final void sendIndexByteValue(byte index, short value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[132]);
            packet.getOutput().writeByte(index);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[132], a fixed intTable[50] byte, then the value.
     */
    public final void sendByteFlag(byte value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[132]);
            packet.getOutput().writeByte(intTable[50]);
            packet.getOutput().writeByte(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[25] and no payload.
     */
    public final void sendExtendedRequest() {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[25]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[118] and one int.
     */
    public final void sendTargetId(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[118]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[103] and one int.
     */
    public final void sendItemId(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[103]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[105] and one int.
     */
    public final void sendItemAmount(int value) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[105]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[94], then the name, the array length as an int, the raw
     * bytes and the flag. The length prefix lets the receiver find where the raw bytes end and the
     * flag begins. A null array throws inside the try, so nothing is sent.
     */
    public final void sendData(String name, byte[] data, byte flag) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[94]);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().write(flag);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[98] and one int.
     */
    public final void sendEntryId(int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[98]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[96] and one string.
     */
    public final void sendNameQuery(String text) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[96]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[75] and one string.
     */
    public final void sendNameEntry(String text) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[75]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[104], the current world id byte, then the text.
     */
    public final void sendWorldText(String text) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[104]);
            packet.getOutput().writeByte(World.worldId);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[89] and one string.
     */
    public final void sendTitle(String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[89]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[86] and one string.
     */
    public final void sendExtendedText(String text) {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[86]);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[131], then the flag byte and the text.
     */
    public final void sendByteText(byte flag, String text) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[131]);
            packet.getOutput().writeByte(flag);
            packet.getOutput().writeUTF(text);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Empty direct packet with code intTable[46].
     */
    public final void sendContinue() {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[46]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[7] and no payload.
     */
    public final void sendQuery() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[7]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[63] and no payload.
     */
    public final void sendRequestList() {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[63]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Extended envelope with intTable[79] and no payload.
     */
    public final void sendExtendedQuery() {
        PacketBuffer packet = null;

        try {
            packet = newExtendedMessage((byte) intTable[79]);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[111] and one int; sendOfferId uses 110 the same way.
     */
    public final void sendRequestId(int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[111]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Sub envelope with intTable[110] and one int.
     */
    public final void sendOfferId(int value) {
        PacketBuffer packet = null;

        try {
            packet = newSubMessage((byte) intTable[110]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[72] and one int.
     */
    public final void sendValueCode(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[72]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct packet with code intTable[70] and one int.
     */
    public final void sendNumber(int value) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[70]);
            packet.getOutput().writeInt(value);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Direct code intTable[14], then first as an int and second as a byte.
     */
    public final void sendIntWithByte(int first, int second) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[14]);
            packet.getOutput().writeInt(first);
            packet.getOutput().writeByte(second);
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    /**
     * Builds the sub-envelope layout by hand with intTable[3] as the leading byte, followed by the
     * text and two bytes. Write errors are swallowed before the send, so a partly written packet
     * is still handed to appInfo.
     */
    public final void sendTextWithBytes(String text, int first, int second) {
        PacketBuffer packet = new PacketBuffer((byte) intTable[1]);

        try {
            packet.getOutput().writeByte(intTable[3]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
        } catch (Exception e) {
        }

        this.appInfo.send(packet);
    }

    public final void sendUnitList(SyncVector units) {
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) intTable[84]);
            // The count byte comes from units.size(), and the loop writes one int id per element.
            // A null element throws inside the try, so nothing is sent.
            packet.getOutput().writeByte(units.size());
            for (int i = intTable[4]; i < units.size(); i++) {
                Unit unit = (Unit) units.elementAt(i);
                packet.getOutput().writeInt(unit.id);
            }
            this.appInfo.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }

    }

    public final void sendSelection(SyncVector items, SyncVector units, int mode) {
        PacketBuffer packet = null;

        // Mode 0 sends nothing and builds no packet.
        if (mode != 0) {
            try {
                // With both lists non-empty, the outer code follows mode: intTable[10] gives
                // intTable[50], and intTable[51] gives intTable[52]. For any other mode the packet
                // stays null, the next write throws, and the catch returns without sending.
                if (items.size() > 0 && units.size() > 0) {
                    if (mode == intTable[10]) {
                        packet = new PacketBuffer((byte) intTable[50]);
                    } else if (mode == intTable[51]) {
                        packet = new PacketBuffer((byte) intTable[52]);
                    }
                    // Only the items list gets a count byte. The unit ids follow the slots with no
                    // count, so the receiver takes them from the rest of the packet.
                    packet.getOutput().writeByte(items.size());
                    for (int i = intTable[4]; i < items.size(); i++) {
                        Unit4 item = (Unit4) items.elementAt(i);
                        packet.getOutput().writeByte(item.slot);
                    }
                    for (int i = intTable[4]; i < units.size(); i++) {
                        Unit unit = (Unit) units.elementAt(i);
                        if (unit != null) {
                            packet.getOutput().writeInt(unit.id);
                        } else {
                            // A null unit is written as intTable[53] in its id slot, so the
                            // positions of the other ids stay aligned.
                            packet.getOutput().writeInt(intTable[53]);
                        }
                    }
                } else if (items.size() > 0) {
                    // Items alone use code intTable[54] and write slots with no count byte.
                    packet = new PacketBuffer((byte) intTable[54]);
                    for (int i = intTable[4]; i < items.size(); i++) {
                        Unit4 item = (Unit4) items.elementAt(i);
                        packet.getOutput().writeByte(item.slot);
                    }
                } else if (units.size() > 0) {
                    // Units alone use code intTable[55]. Unlike the combined case, a null unit
                    // here throws and the catch drops the whole message.
                    packet = new PacketBuffer((byte) intTable[55]);
                    for (int i = intTable[4]; i < units.size(); i++) {
                        Unit unit = (Unit) units.elementAt(i);
                        packet.getOutput().writeInt(unit.id);
                    }
                }
                // The null check skips sending when neither branch created a packet; with mode
                // non-zero that happens only when both lists are empty.
                if (packet != null) {
                    this.appInfo.send(packet);
                }
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    public final void sendSignal() {
        // No try here, so an exception from building or sending reaches the caller, and the close
        // is skipped in that case.
        PacketBuffer packet = new PacketBuffer((byte) intTable[8]);
        this.appInfo.send(packet);
        packet.close();
    }

    // Members that callers in the package use. Their command codes are among the hidden constants: declared, no values.
    private static byte iconCommand, itemIconCommand, actionCommand, addressCommand, byteValueCommand, cellActionCommand,
            checkCommand, cardsCommand, levelByteCommand, loginInfoCommand, moveCommand, nameCommand, optionalCommand,
            shortCommandCode, abilityCommand;

    /**
     * Sends the packet, then closes it. If send throws, the close is skipped and the exception
     * passes to the calling method.
     */
    private void sendPacket(PacketBuffer packet) {
        this.appInfo.send(packet);
        packet.close();
    }

    /** Asks for the image of the icon. */
    public void requestIcon(short id) {
        // Extended envelope with iconCommand, then the id as a short.
        try {
            PacketBuffer packet = newExtendedMessage(iconCommand);
            packet.getOutput().writeShort(id);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Same layout as requestIcon, an extended envelope and a short id, but with itemIconCommand.
     */
    public void requestItemIcon(short id) {
        try {
            PacketBuffer packet = newExtendedMessage(itemIconCommand);
            packet.getOutput().writeShort(id);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Direct packet with actionCommand and three bytes in argument order.
     */
    public void sendAction(int first, int second, int third) {
        try {
            PacketBuffer packet = new PacketBuffer(actionCommand);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Sub envelope with addressCommand and one string.
     */
    public void sendAddress(String name) {
        try {
            PacketBuffer packet = newSubMessage(addressCommand);
            packet.getOutput().writeUTF(name);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Direct packet with byteValueCommand and one byte.
     */
    public void sendByteValue(int value) {
        try {
            PacketBuffer packet = new PacketBuffer(byteValueCommand);
            packet.getOutput().writeByte(value);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Direct packet with cellActionCommand, then row, cell and code as bytes in that order.
     */
    public void sendCellAction(byte row, int cell, int code) {
        try {
            PacketBuffer packet = new PacketBuffer(cellActionCommand);
            packet.getOutput().writeByte(row);
            packet.getOutput().writeByte(cell);
            packet.getOutput().writeByte(code);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Direct packet with checkCommand and one byte.
     */
    public void sendCheck(int value) {
        try {
            PacketBuffer packet = new PacketBuffer(checkCommand);
            packet.getOutput().writeByte(value);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /** Sends the cards' slots after the index. */
    public void sendIndexedCards(int index, Unit4[] cards) {
        // A null array is allowed by the loop condition and sends the index byte alone. Null
        // entries are skipped with nothing written in their place.
        try {
            PacketBuffer packet = new PacketBuffer(cardsCommand);
            packet.getOutput().writeByte(index);
            for (int i = 0; cards != null && i < cards.length; i++) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].slot);
                }
            }
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Same command and leading index byte as the card overload, but each int is written directly
     * as a byte. A null array again sends only the index.
     */
    public void sendIndexedCards(int index, int[] values) {
        try {
            PacketBuffer packet = new PacketBuffer(cardsCommand);
            packet.getOutput().writeByte(index);
            for (int i = 0; values != null && i < values.length; i++) {
                packet.getOutput().writeByte(values[i]);
            }
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Session envelope with levelByteCommand and one byte.
     */
    public void sendLevelByte(int value) {
        try {
            PacketBuffer packet = newSessionMessage(levelByteCommand);
            packet.getOutput().writeByte(value);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /** Sends the player's name, tag and the game's title for the login. */
    public void sendLoginInfo(String name, String tag, String title) {
        // Session envelope like sendTriString's, but with three strings only. No client
        // description is sent first and no status line is reported.
        try {
            PacketBuffer packet = newSessionMessage(loginInfoCommand);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeUTF(tag);
            packet.getOutput().writeUTF(title);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Direct packet with moveCommand: kind byte, id short, then x and y as shorts. Unlike
     * sendPosition, it neither checks for an active target nor updates lastX and lastY.
     */
    public void sendMove(byte kind, short id, int x, int y) {
        try {
            PacketBuffer packet = new PacketBuffer(moveCommand);
            packet.getOutput().writeByte(kind);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Sub envelope with nameCommand and one string.
     */
    public void sendName(String text) {
        try {
            PacketBuffer packet = newSubMessage(nameCommand);
            packet.getOutput().writeUTF(text);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Direct packet with optionalCommand and two bytes in argument order.
     */
    public void sendOptional(int first, int second) {
        try {
            PacketBuffer packet = new PacketBuffer(optionalCommand);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Direct packet with shortCommandCode and one short.
     */
    public void sendShortCommand(int value) {
        try {
            PacketBuffer packet = new PacketBuffer(shortCommandCode);
            packet.getOutput().writeShort(value);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
    /**
     * Direct packet with abilityCommand and the rank as a byte. Unlike sendCard, it does not hide
     * the dialog.
     */
    public void useAbility(int rank) {
        try {
            PacketBuffer packet = new PacketBuffer(abilityCommand);
            packet.getOutput().writeByte(rank);
            sendPacket(packet);
        } catch (IOException e) {
        }
    }
}
