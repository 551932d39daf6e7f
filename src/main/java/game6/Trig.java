/*
 * Provides integer-only trigonometry, distance, random-number and small text helpers for the game,
 * built on lookup tables. When the class loads, a fixed byte block is decoded and checked against
 * a checksum, and the resulting characters are packed four at a time into the constants array;
 * nearly every bound, index and shift amount in the other methods is read from that array. The
 * static block then fills the sine table from pairs of constants. The cosine and tangent tables
 * exist only after initTables runs, so cos, scaleCos and atan2 need that call first. The random
 * helpers share one Random created at load.
 */
package game6;

import java.util.Random;

/**
 * Final, with only static members; all state lives in static fields set up during class
 * initialization and by initTables.
 */
public final class Trig
{
	private static int guard;

	// Decodes an encrypted byte block; the last two bytes hold a checksum of the plain text
	private static final String decryptString(byte[] bs)
	{
		// The final two bytes are the stored checksum, so only the first len bytes are decoded; an
		// input shorter than two bytes makes len negative and the array allocation throws
		// NegativeArraySizeException.
		int len = bs.length - 2;
		byte[] result = new byte[len];
		byte[] key = { };

		for (int i = 0; i < len; i++) 
		{
			// Each byte is first XORed with a position-dependent mask that wraps at one byte; for
			// i = 20 the mask is 260 & 0xFF = 4.
			int a = (bs[i] & 0xFF) ^ ((i * 13) & 0xFF);
			int b = key[((i * 7) + 3) & 0x0F] & 0xFF;
			// The minus binds tighter than the final & 0xFF, so a negative difference wraps into
			// 0..255 before the cast; for example 3 - 10 = -7 becomes 249.
			result[i] = (byte) ((a ^ b) - (key[i & 0x0F] & 0xFF) & 0xFF);
		}

		// The checksum is taken over the decoded bytes, so it verifies the output of the loop
		// above rather than the raw input.
		int sum = 0;
		for (int i = 0; i < len; i++) 
		{
			// Rolling 16-bit hash: multiply by 31, add the unsigned byte, keep the low 16 bits;
			// over the bytes 1 and 2 it gives 1 * 31 + 2 = 33.
			sum = ((sum * 31) + (result[i] & 0xFF)) & 0xFFFF;
		}

		// The stored checksum is big-endian: byte len is the high half and byte len + 1 the low
		// half.
		int expected = ((bs[len] & 0xFF) << 8) | (bs[len + 1] & 0xFF);
		// A mismatch returns the empty literal instead of throwing; a decoding error below is
		// handled the same way.
		if (sum != expected) return "";

		try 
		{
			// UTF-8 turns a multi-byte sequence into one char, so the string can hold fewer chars
			// than len bytes; decodeConstants counts chars, not bytes.
			return new String(result, 0, len, "UTF-8");
		} 
		catch (Exception e) 
		{
			return "";
		}
	}

	/**
	 * Filled once by decodeConstants during static initialization and read by nearly every method
	 * for indices, bounds and shift amounts; null before that.
	 */
	private static int[] constants;
	/**
	 * Decoded text written by initEncoded and consumed only by decodeConstants.
	 */
	private static String encodedConstants;

	// Every four characters of the decoded string form one int
	private static void decodeConstants()
	{
		String s = encodedConstants;
		// Integer division drops a trailing group of fewer than four chars.
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) 
		{
			// Chars 0x00, 0x00, 0x01, 0x02 give 258. Each char is shifted into its byte lane
			// without masking, so a char above 0xFF would spill into the lane above it through the
			// OR.
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Builds the fixed 774-byte block and stores its decoded text in encodedConstants; it has to
	 * run before decodeConstants, which reads that field.
	 */
	private static void initEncoded()
	{
		// Slots that are not assigned below keep Java's default value of zero.
		byte[] b = new byte[774];
		b[0] = (byte)114;
		b[1] = (byte)112;
		b[2] = (byte)21;
		b[3] = (byte)114;
		b[4] = (byte)-76;
		b[5] = (byte)-109;
		b[6] = (byte)-31;
		b[7] = (byte)95;
		b[8] = (byte)-32;
		b[9] = (byte)54;
		b[10] = (byte)-77;
		b[11] = (byte)-3;
		b[12] = (byte)64;
		b[13] = (byte)-34;
		b[14] = (byte)-72;
		b[15] = (byte)73;
		b[16] = (byte)-27;
		b[17] = (byte)-17;
		b[18] = (byte)-92;
		b[19] = (byte)-59;
		b[20] = (byte)-124;
		b[21] = (byte)-61;
		b[22] = (byte)-117;
		b[23] = (byte)47;
		b[24] = (byte)-80;
		b[25] = (byte)6;
		b[26] = (byte)-91;
		b[27] = (byte)75;
		b[28] = (byte)47;
		b[29] = (byte)-53;
		b[30] = (byte)74;
		b[31] = (byte)-90;
		b[32] = (byte)-46;
		b[33] = (byte)-48;
		b[34] = (byte)-74;
		b[35] = (byte)-115;
		b[36] = (byte)84;
		b[37] = (byte)51;
		b[38] = (byte)65;
		b[39] = (byte)-8;
		b[40] = (byte)-128;
		b[41] = (byte)86;
		b[42] = (byte)19;
		b[43] = (byte)-27;
		b[44] = (byte)127;
		b[45] = (byte)-5;
		b[46] = (byte)-103;
		b[47] = (byte)90;
		b[48] = (byte)2;
		b[50] = (byte)-123;
		b[51] = (byte)-103;
		b[52] = (byte)36;
		b[53] = (byte)99;
		b[54] = (byte)17;
		b[55] = (byte)-54;
		b[56] = (byte)80;
		b[57] = (byte)-90;
		b[58] = (byte)-61;
		b[59] = (byte)105;
		b[60] = (byte)79;
		b[61] = (byte)-85;
		b[62] = (byte)-23;
		b[63] = (byte)-8;
		b[64] = (byte)50;
		b[65] = (byte)48;
		b[66] = (byte)85;
		b[67] = (byte)14;
		b[68] = (byte)-12;
		b[69] = (byte)83;
		b[70] = (byte)33;
		b[71] = (byte)-108;
		b[72] = (byte)32;
		b[73] = (byte)-10;
		b[74] = (byte)-13;
		b[75] = (byte)-66;
		b[76] = (byte)-97;
		b[77] = (byte)91;
		b[78] = (byte)57;
		b[79] = (byte)-50;
		b[80] = (byte)98;
		b[81] = (byte)96;
		b[82] = (byte)37;
		b[83] = (byte)114;
		b[84] = (byte)-60;
		b[85] = (byte)-125;
		b[86] = (byte)-15;
		b[87] = (byte)102;
		b[88] = (byte)-16;
		b[89] = (byte)-58;
		b[90] = (byte)-93;
		b[91] = (byte)-46;
		b[92] = (byte)-17;
		b[93] = (byte)11;
		b[94] = (byte)9;
		b[95] = (byte)28;
		b[96] = (byte)-110;
		b[97] = (byte)-112;
		b[98] = (byte)-11;
		b[99] = (byte)-21;
		b[100] = (byte)-27;
		b[101] = (byte)-13;
		b[102] = (byte)-127;
		b[103] = (byte)63;
		b[104] = (byte)-71;
		b[105] = (byte)22;
		b[106] = (byte)83;
		b[107] = (byte)-89;
		b[108] = (byte)-3;
		b[109] = (byte)-37;
		b[110] = (byte)89;
		b[111] = (byte)100;
		b[112] = (byte)-62;
		b[113] = (byte)-114;
		b[114] = (byte)-105;
		b[115] = (byte)-27;
		b[116] = (byte)100;
		b[117] = (byte)35;
		b[118] = (byte)106;
		b[119] = (byte)15;
		b[120] = (byte)-112;
		b[121] = (byte)102;
		b[122] = (byte)-58;
		b[123] = (byte)116;
		b[124] = (byte)15;
		b[125] = (byte)-21;
		b[126] = (byte)-87;
		b[127] = (byte)64;
		b[128] = (byte)-14;
		b[129] = (byte)-16;
		b[130] = (byte)-107;
		b[131] = (byte)74;
		b[132] = (byte)79;
		b[133] = (byte)19;
		b[134] = (byte)97;
		b[135] = (byte)-33;
		b[136] = (byte)21;
		b[137] = (byte)-74;
		b[138] = (byte)51;
		b[139] = (byte)-57;
		b[140] = (byte)-100;
		b[141] = (byte)113;
		b[142] = (byte)-7;
		b[143] = (byte)-124;
		b[144] = (byte)34;
		b[145] = (byte)18;
		b[146] = (byte)101;
		b[147] = (byte)69;
		b[148] = (byte)4;
		b[149] = (byte)28;
		b[150] = (byte)-7;
		b[151] = (byte)-81;
		b[152] = (byte)48;
		b[153] = (byte)-122;
		b[154] = (byte)-14;
		b[155] = (byte)23;
		b[156] = (byte)-81;
		b[157] = (byte)76;
		b[158] = (byte)-62;
		b[159] = (byte)-44;
		b[160] = (byte)82;
		b[161] = (byte)80;
		b[162] = (byte)5;
		b[163] = (byte)117;
		b[164] = (byte)-44;
		b[165] = (byte)-78;
		b[166] = (byte)-21;
		b[167] = (byte)127;
		b[169] = (byte)-42;
		b[170] = (byte)-124;
		b[171] = (byte)103;
		b[172] = (byte)-1;
		b[173] = (byte)124;
		b[174] = (byte)52;
		b[175] = (byte)36;
		b[176] = (byte)-126;
		b[177] = (byte)-127;
		b[178] = (byte)-55;
		b[179] = (byte)37;
		b[180] = (byte)-92;
		b[181] = (byte)-29;
		b[182] = (byte)-94;
		b[183] = (byte)79;
		b[184] = (byte)-48;
		b[185] = (byte)39;
		b[186] = (byte)16;
		b[187] = (byte)-73;
		b[188] = (byte)-49;
		b[189] = (byte)43;
		b[190] = (byte)125;
		b[191] = (byte)116;
		b[192] = (byte)-78;
		b[193] = (byte)-79;
		b[194] = (byte)59;
		b[195] = (byte)-43;
		b[196] = (byte)116;
		b[197] = (byte)-45;
		b[198] = (byte)-116;
		b[199] = (byte)31;
		b[200] = (byte)-96;
		b[201] = (byte)119;
		b[202] = (byte)-62;
		b[203] = (byte)-121;
		b[204] = (byte)31;
		b[205] = (byte)-37;
		b[206] = (byte)-81;
		b[207] = (byte)68;
		b[208] = (byte)-30;
		b[209] = (byte)-31;
		b[210] = (byte)-25;
		b[211] = (byte)5;
		b[212] = (byte)68;
		b[213] = (byte)3;
		b[214] = (byte)113;
		b[215] = (byte)22;
		b[216] = (byte)112;
		b[217] = (byte)70;
		b[218] = (byte)36;
		b[219] = (byte)21;
		b[220] = (byte)-97;
		b[221] = (byte)-117;
		b[222] = (byte)-119;
		b[223] = (byte)-108;
		b[224] = (byte)-6;
		b[225] = (byte)16;
		b[226] = (byte)117;
		b[227] = (byte)-76;
		b[228] = (byte)90;
		b[229] = (byte)-45;
		b[230] = (byte)1;
		b[231] = (byte)-65;
		b[232] = (byte)64;
		b[233] = (byte)-65;
		b[234] = (byte)-45;
		b[235] = (byte)39;
		b[236] = (byte)-66;
		b[237] = (byte)125;
		b[238] = (byte)106;
		b[239] = (byte)-28;
		b[240] = (byte)66;
		b[241] = (byte)64;
		b[242] = (byte)111;
		b[243] = (byte)101;
		b[244] = (byte)-28;
		b[245] = (byte)-94;
		b[246] = (byte)18;
		b[247] = (byte)8;
		b[248] = (byte)16;
		b[249] = (byte)-26;
		b[250] = (byte)-125;
		b[251] = (byte)12;
		b[252] = (byte)-113;
		b[253] = (byte)107;
		b[254] = (byte)42;
		b[255] = (byte)121;
		b[256] = (byte)3;
		b[257] = (byte)112;
		b[258] = (byte)21;
		b[259] = (byte)21;
		b[260] = (byte)80;
		b[261] = (byte)-109;
		b[262] = (byte)-31;
		b[263] = (byte)88;
		b[264] = (byte)35;
		b[265] = (byte)-105;
		b[266] = (byte)-77;
		b[267] = (byte)71;
		b[268] = (byte)-33;
		b[269] = (byte)120;
		b[270] = (byte)121;
		b[271] = (byte)4;
		b[272] = (byte)-93;
		b[273] = (byte)-17;
		b[274] = (byte)-75;
		b[275] = (byte)-59;
		b[276] = (byte)-124;
		b[277] = (byte)-61;
		b[278] = (byte)-105;
		b[279] = (byte)47;
		b[280] = (byte)-80;
		b[282] = (byte)99;
		b[283] = (byte)-105;
		b[284] = (byte)47;
		b[285] = (byte)-53;
		b[286] = (byte)104;
		b[287] = (byte)84;
		b[288] = (byte)-46;
		b[289] = (byte)-34;
		b[290] = (byte)-124;
		b[291] = (byte)-11;
		b[292] = (byte)84;
		b[293] = (byte)51;
		b[294] = (byte)97;
		b[295] = (byte)-1;
		b[296] = (byte)-128;
		b[297] = (byte)80;
		b[298] = (byte)114;
		b[299] = (byte)-25;
		b[300] = (byte)127;
		b[301] = (byte)-5;
		b[302] = (byte)-70;
		b[303] = (byte)-92;
		b[304] = (byte)2;
		b[305] = (byte)14;
		b[306] = (byte)91;
		b[307] = (byte)-91;
		b[308] = (byte)36;
		b[309] = (byte)99;
		b[310] = (byte)51;
		b[311] = (byte)-49;
		b[312] = (byte)80;
		b[313] = (byte)-96;
		b[314] = (byte)-128;
		b[315] = (byte)55;
		b[316] = (byte)79;
		b[317] = (byte)-85;
		b[318] = (byte)-52;
		b[319] = (byte)-12;
		b[320] = (byte)50;
		b[321] = (byte)62;
		b[322] = (byte)-88;
		b[323] = (byte)85;
		b[324] = (byte)-12;
		b[325] = (byte)77;
		b[326] = (byte)75;
		b[327] = (byte)-97;
		b[328] = (byte)32;
		b[329] = (byte)-10;
		b[330] = (byte)-120;
		b[331] = (byte)7;
		b[332] = (byte)-97;
		b[333] = (byte)93;
		b[334] = (byte)81;
		b[335] = (byte)-60;
		b[336] = (byte)98;
		b[337] = (byte)96;
		b[338] = (byte)3;
		b[339] = (byte)5;
		b[340] = (byte)-60;
		b[341] = (byte)-99;
		b[342] = (byte)127;
		b[343] = (byte)111;
		b[344] = (byte)-16;
		b[345] = (byte)-58;
		b[346] = (byte)-38;
		b[347] = (byte)87;
		b[348] = (byte)-17;
		b[349] = (byte)13;
		b[350] = (byte)-53;
		b[351] = (byte)-104;
		b[352] = (byte)-110;
		b[353] = (byte)-112;
		b[354] = (byte)-11;
		b[355] = (byte)13;
		b[356] = (byte)-108;
		b[357] = (byte)-13;
		b[358] = (byte)-125;
		b[359] = (byte)121;
		b[360] = (byte)50;
		b[361] = (byte)22;
		b[362] = (byte)83;
		b[363] = (byte)-89;
		b[364] = (byte)86;
		b[365] = (byte)59;
		b[366] = (byte)89;
		b[367] = (byte)106;
		b[368] = (byte)-128;
		b[369] = (byte)96;
		b[370] = (byte)-59;
		b[371] = (byte)-27;
		b[372] = (byte)100;
		b[373] = (byte)21;
		b[374] = (byte)81;
		b[375] = (byte)15;
		b[376] = (byte)-110;
		b[377] = (byte)-96;
		b[378] = (byte)-16;
		b[379] = (byte)-9;
		b[380] = (byte)15;
		b[381] = (byte)-21;
		b[382] = (byte)-124;
		b[383] = (byte)-76;
		b[384] = (byte)-14;
		b[385] = (byte)-2;
		b[386] = (byte)-41;
		b[387] = (byte)83;
		b[388] = (byte)52;
		b[389] = (byte)19;
		b[390] = (byte)97;
		b[391] = (byte)51;
		b[392] = (byte)96;
		b[393] = (byte)-74;
		b[394] = (byte)53;
		b[395] = (byte)4;
		b[396] = (byte)-40;
		b[397] = (byte)-101;
		b[398] = (byte)-7;
		b[399] = (byte)-124;
		b[400] = (byte)-9;
		b[401] = (byte)32;
		b[402] = (byte)101;
		b[403] = (byte)91;
		b[404] = (byte)73;
		b[405] = (byte)-17;
		b[406] = (byte)49;
		b[407] = (byte)-81;
		b[408] = (byte)48;
		b[409] = (byte)-44;
		b[410] = (byte)-29;
		b[411] = (byte)23;
		b[412] = (byte)-83;
		b[413] = (byte)-114;
		b[414] = (byte)106;
		b[415] = (byte)-44;
		b[416] = (byte)82;
		b[417] = (byte)80;
		b[418] = (byte)-28;
		b[419] = (byte)117;
		b[420] = (byte)-44;
		b[421] = (byte)-83;
		b[422] = (byte)2;
		b[423] = (byte)44;
		b[425] = (byte)-42;
		b[426] = (byte)-109;
		b[427] = (byte)55;
		b[428] = (byte)-1;
		b[429] = (byte)123;
		b[430] = (byte)27;
		b[431] = (byte)105;
		b[432] = (byte)-53;
		b[433] = (byte)-128;
		b[434] = (byte)5;
		b[435] = (byte)37;
		b[436] = (byte)123;
		b[437] = (byte)-29;
		b[438] = (byte)-111;
		b[439] = (byte)74;
		b[440] = (byte)-83;
		b[441] = (byte)38;
		b[442] = (byte)67;
		b[443] = (byte)-73;
		b[444] = (byte)-99;
		b[445] = (byte)43;
		b[446] = (byte)105;
		b[447] = (byte)121;
		b[448] = (byte)66;
		b[449] = (byte)-80;
		b[450] = (byte)-43;
		b[451] = (byte)-43;
		b[452] = (byte)-87;
		b[453] = (byte)-45;
		b[454] = (byte)-95;
		b[455] = (byte)26;
		b[456] = (byte)-60;
		b[457] = (byte)118;
		b[458] = (byte)115;
		b[459] = (byte)-121;
		b[460] = (byte)75;
		b[461] = (byte)-37;
		b[462] = (byte)-71;
		b[463] = (byte)73;
		b[464] = (byte)61;
		b[465] = (byte)-32;
		b[466] = (byte)-91;
		b[467] = (byte)-123;
		b[468] = (byte)-97;
		b[469] = (byte)3;
		b[470] = (byte)113;
		b[471] = (byte)-22;
		b[472] = (byte)34;
		b[473] = (byte)70;
		b[474] = (byte)35;
		b[475] = (byte)-44;
		b[476] = (byte)51;
		b[477] = (byte)-117;
		b[478] = (byte)-119;
		b[479] = (byte)-108;
		b[480] = (byte)-35;
		b[481] = (byte)16;
		b[482] = (byte)117;
		b[483] = (byte)-86;
		b[484] = (byte)-35;
		b[485] = (byte)115;
		b[486] = (byte)1;
		b[487] = (byte)-65;
		b[488] = (byte)8;
		b[489] = (byte)-106;
		b[490] = (byte)-45;
		b[491] = (byte)36;
		b[492] = (byte)14;
		b[493] = (byte)-69;
		b[494] = (byte)-39;
		b[495] = (byte)-28;
		b[496] = (byte)-117;
		b[497] = (byte)64;
		b[498] = (byte)69;
		b[499] = (byte)122;
		b[500] = (byte)65;
		b[501] = (byte)-93;
		b[502] = (byte)-47;
		b[503] = (byte)-113;
		b[504] = (byte)90;
		b[505] = (byte)-26;
		b[506] = (byte)-125;
		b[507] = (byte)116;
		b[508] = (byte)43;
		b[509] = (byte)107;
		b[510] = (byte)41;
		b[511] = (byte)52;
		b[512] = (byte)-71;
		b[513] = (byte)112;
		b[514] = (byte)21;
		b[515] = (byte)10;
		b[516] = (byte)38;
		b[517] = (byte)-109;
		b[518] = (byte)-31;
		b[519] = (byte)95;
		b[520] = (byte)-92;
		b[521] = (byte)54;
		b[522] = (byte)-77;
		b[523] = (byte)68;
		b[524] = (byte)72;
		b[525] = (byte)27;
		b[526] = (byte)121;
		b[527] = (byte)4;
		b[528] = (byte)103;
		b[529] = (byte)-96;
		b[530] = (byte)-27;
		b[531] = (byte)-38;
		b[532] = (byte)-54;
		b[533] = (byte)67;
		b[534] = (byte)-79;
		b[535] = (byte)47;
		b[536] = (byte)-80;
		b[537] = (byte)68;
		b[538] = (byte)99;
		b[539] = (byte)-105;
		b[540] = (byte)44;
		b[541] = (byte)13;
		b[542] = (byte)-63;
		b[543] = (byte)84;
		b[544] = (byte)-46;
		b[545] = (byte)-48;
		b[546] = (byte)116;
		b[547] = (byte)-11;
		b[548] = (byte)84;
		b[549] = (byte)44;
		b[550] = (byte)-125;
		b[551] = (byte)-113;
		b[552] = (byte)-128;
		b[553] = (byte)86;
		b[554] = (byte)19;
		b[555] = (byte)-89;
		b[556] = (byte)127;
		b[557] = (byte)-5;
		b[558] = (byte)-100;
		b[559] = (byte)-22;
		b[560] = (byte)106;
		b[562] = (byte)-123;
		b[563] = (byte)-91;
		b[564] = (byte)-21;
		b[565] = (byte)99;
		b[566] = (byte)17;
		b[567] = (byte)-54;
		b[568] = (byte)-110;
		b[569] = (byte)6;
		b[570] = (byte)-61;
		b[571] = (byte)55;
		b[572] = (byte)79;
		b[573] = (byte)-19;
		b[574] = (byte)-23;
		b[575] = (byte)-12;
		b[576] = (byte)49;
		b[577] = (byte)126;
		b[578] = (byte)12;
		b[579] = (byte)85;
		b[580] = (byte)-12;
		b[581] = (byte)83;
		b[582] = (byte)98;
		b[583] = (byte)-97;
		b[584] = (byte)32;
		b[585] = (byte)-15;
		b[586] = (byte)53;
		b[587] = (byte)-48;
		b[588] = (byte)-97;
		b[589] = (byte)91;
		b[590] = (byte)57;
		b[591] = (byte)8;
		b[592] = (byte)98;
		b[593] = (byte)96;
		b[594] = (byte)32;
		b[595] = (byte)-37;
		b[596] = (byte)-97;
		b[597] = (byte)-125;
		b[598] = (byte)-15;
		b[599] = (byte)111;
		b[600] = (byte)77;
		b[601] = (byte)-58;
		b[602] = (byte)-93;
		b[603] = (byte)84;
		b[604] = (byte)45;
		b[605] = (byte)-41;
		b[606] = (byte)9;
		b[607] = (byte)20;
		b[608] = (byte)-110;
		b[609] = (byte)90;
		b[610] = (byte)-11;
		b[611] = (byte)53;
		b[612] = (byte)-103;
		b[613] = (byte)-84;
		b[614] = (byte)3;
		b[615] = (byte)63;
		b[616] = (byte)-64;
		b[617] = (byte)17;
		b[618] = (byte)-106;
		b[619] = (byte)47;
		b[620] = (byte)63;
		b[621] = (byte)59;
		b[622] = (byte)89;
		b[623] = (byte)-84;
		b[624] = (byte)-62;
		b[625] = (byte)-64;
		b[626] = (byte)-64;
		b[627] = (byte)58;
		b[628] = (byte)22;
		b[629] = (byte)35;
		b[630] = (byte)81;
		b[631] = (byte)15;
		b[632] = (byte)41;
		b[633] = (byte)102;
		b[634] = (byte)3;
		b[635] = (byte)-12;
		b[636] = (byte)-52;
		b[637] = (byte)30;
		b[638] = (byte)-87;
		b[639] = (byte)-76;
		b[640] = (byte)-14;
		b[641] = (byte)6;
		b[642] = (byte)-107;
		b[643] = (byte)-107;
		b[644] = (byte)57;
		b[645] = (byte)76;
		b[646] = (byte)-55;
		b[647] = (byte)-33;
		b[648] = (byte)96;
		b[649] = (byte)-74;
		b[650] = (byte)110;
		b[651] = (byte)-57;
		b[652] = (byte)95;
		b[653] = (byte)-98;
		b[654] = (byte)60;
		b[655] = (byte)-25;
		b[656] = (byte)34;
		b[657] = (byte)32;
		b[658] = (byte)101;
		b[659] = (byte)17;
		b[660] = (byte)4;
		b[661] = (byte)67;
		b[662] = (byte)50;
		b[663] = (byte)-22;
		b[664] = (byte)-46;
		b[665] = (byte)-122;
		b[666] = (byte)-29;
		b[667] = (byte)23;
		b[668] = (byte)-30;
		b[669] = (byte)75;
		b[670] = (byte)-55;
		b[671] = (byte)-39;
		b[672] = (byte)17;
		b[673] = (byte)-6;
		b[674] = (byte)53;
		b[675] = (byte)117;
		b[676] = (byte)-44;
		b[677] = (byte)97;
		b[678] = (byte)-63;
		b[679] = (byte)127;
		b[680] = (byte)3;
		b[681] = (byte)17;
		b[682] = (byte)109;
		b[683] = (byte)103;
		b[684] = (byte)-1;
		b[685] = (byte)123;
		b[686] = (byte)72;
		b[687] = (byte)36;
		b[688] = (byte)-126;
		b[689] = (byte)-113;
		b[690] = (byte)64;
		b[691] = (byte)-112;
		b[692] = (byte)-92;
		b[693] = (byte)-29;
		b[694] = (byte)-111;
		b[695] = (byte)-1;
		b[696] = (byte)-48;
		b[697] = (byte)38;
		b[698] = (byte)70;
		b[699] = (byte)116;
		b[700] = (byte)31;
		b[701] = (byte)43;
		b[702] = (byte)105;
		b[703] = (byte)116;
		b[704] = (byte)3;
		b[705] = (byte)-80;
		b[706] = (byte)-43;
		b[707] = (byte)-54;
		b[708] = (byte)57;
		b[709] = (byte)-100;
		b[710] = (byte)-95;
		b[711] = (byte)31;
		b[712] = (byte)-96;
		b[714] = (byte)115;
		b[715] = (byte)-121;
		b[716] = (byte)28;
		b[717] = (byte)30;
		b[718] = (byte)15;
		b[719] = (byte)68;
		b[720] = (byte)-30;
		b[721] = (byte)-32;
		b[722] = (byte)80;
		b[723] = (byte)-123;
		b[724] = (byte)68;
		b[725] = (byte)28;
		b[726] = (byte)-78;
		b[727] = (byte)-73;
		b[728] = (byte)112;
		b[729] = (byte)70;
		b[730] = (byte)35;
		b[731] = (byte)107;
		b[732] = (byte)111;
		b[733] = (byte)-117;
		b[734] = (byte)-116;
		b[735] = (byte)-39;
		b[736] = (byte)88;
		b[737] = (byte)16;
		b[738] = (byte)117;
		b[739] = (byte)-75;
		b[740] = (byte)-81;
		b[741] = (byte)115;
		b[742] = (byte)1;
		b[743] = (byte)-70;
		b[744] = (byte)-125;
		b[745] = (byte)90;
		b[746] = (byte)-45;
		b[747] = (byte)39;
		b[748] = (byte)-65;
		b[749] = (byte)1;
		b[750] = (byte)-39;
		b[751] = (byte)-28;
		b[752] = (byte)65;
		b[753] = (byte)15;
		b[754] = (byte)11;
		b[755] = (byte)101;
		b[756] = (byte)-28;
		b[757] = (byte)-93;
		b[758] = (byte)-66;
		b[759] = (byte)-113;
		b[760] = (byte)16;
		b[761] = (byte)-31;
		b[762] = (byte)70;
		b[763] = (byte)-80;
		b[764] = (byte)-113;
		b[765] = (byte)107;
		b[766] = (byte)41;
		b[767] = (byte)-116;
		b[768] = (byte)114;
		b[769] = (byte)112;
		b[770] = (byte)17;
		b[771] = (byte)21;
		b[772] = (byte)125;
		b[773] = (byte)-114;
		// The last two bytes of the block are the checksum that decryptString compares against.
		encodedConstants = decryptString(b);
	}

	/**
	 * Null until initTables runs; cos and scaleCos read it.
	 */
	private static short[] cosTable;
	/**
	 * Fixed-point tangent per angle index, built by initTables and searched in order by atan2.
	 */
	private static int[] atanTable;
	/**
	 * Built in the static block, so sin and scaleSin work as soon as the class is loaded.
	 */
	private static short[] sinTable;
	/**
	 * One generator shared by all the random helpers.
	 */
	private static Random random;

	/**
	 * The order is required: initEncoded fills encodedConstants, decodeConstants turns it into the
	 * constants array, and only then can the sine table be sized and indexed from constants.
	 */
	static
	{
		initEncoded();
		decodeConstants();
		// Only the slots listed below receive values; every other entry stays zero. Both the
		// length and each index come from constants, so an index outside the array makes class
		// initialization fail.
		short[] st = new short[constants[0]];
		st[constants[1]] = (short)constants[1];
		st[constants[8]] = (short)constants[10];
		st[constants[9]] = (short)constants[11];
		st[constants[12]] = (short)constants[13];
		st[constants[14]] = (short)constants[15];
		st[constants[16]] = (short)constants[17];
		st[constants[18]] = (short)constants[19];
		st[constants[20]] = (short)constants[21];
		st[constants[22]] = (short)constants[23];
		st[constants[24]] = (short)constants[25];
		st[constants[4]] = (short)constants[26];
		st[constants[27]] = (short)constants[28];
		st[constants[29]] = (short)constants[30];
		st[constants[31]] = (short)constants[32];
		st[constants[33]] = (short)constants[34];
		st[constants[35]] = (short)constants[36];
		st[constants[37]] = (short)constants[38];
		st[constants[39]] = (short)constants[40];
		st[constants[10]] = (short)constants[41];
		st[constants[42]] = (short)constants[43];
		st[constants[44]] = (short)constants[45];
		st[constants[46]] = (short)constants[47];
		st[constants[48]] = (short)constants[49];
		st[constants[50]] = (short)constants[51];
		st[constants[52]] = (short)constants[53];
		st[constants[54]] = (short)constants[55];
		st[constants[56]] = (short)constants[57];
		st[constants[58]] = (short)constants[59];
		st[constants[60]] = (short)constants[61];
		st[constants[62]] = (short)constants[63];
		st[constants[64]] = (short)constants[65];
		st[constants[66]] = (short)constants[67];
		st[constants[68]] = (short)constants[69];
		st[constants[70]] = (short)constants[71];
		st[constants[72]] = (short)constants[73];
		st[constants[74]] = (short)constants[75];
		st[constants[11]] = (short)constants[76];
		st[constants[77]] = (short)constants[78];
		st[constants[79]] = (short)constants[80];
		st[constants[81]] = (short)constants[82];
		st[constants[83]] = (short)constants[84];
		st[constants[85]] = (short)constants[86];
		st[constants[87]] = (short)constants[88];
		st[constants[89]] = (short)constants[90];
		st[constants[91]] = (short)constants[92];
		st[constants[93]] = (short)constants[94];
		st[constants[95]] = (short)constants[96];
		st[constants[97]] = (short)constants[98];
		st[constants[99]] = (short)constants[100];
		st[constants[101]] = (short)constants[102];
		st[constants[103]] = (short)constants[104];
		st[constants[105]] = (short)constants[106];
		st[constants[107]] = (short)constants[108];
		st[constants[109]] = (short)constants[110];
		st[constants[13]] = (short)constants[111];
		st[constants[112]] = (short)constants[113];
		st[constants[114]] = (short)constants[115];
		st[constants[116]] = (short)constants[117];
		st[constants[118]] = (short)constants[119];
		st[constants[120]] = (short)constants[121];
		st[constants[122]] = (short)constants[123];
		st[constants[124]] = (short)constants[125];
		st[constants[126]] = (short)constants[127];
		st[constants[128]] = (short)constants[129];
		st[constants[130]] = (short)constants[131];
		st[constants[132]] = (short)constants[133];
		st[constants[134]] = (short)constants[135];
		st[constants[136]] = (short)constants[137];
		st[constants[138]] = (short)constants[139];
		st[constants[140]] = (short)constants[141];
		st[constants[142]] = (short)constants[143];
		st[constants[15]] = (short)constants[144];
		st[constants[145]] = (short)constants[146];
		st[constants[147]] = (short)constants[148];
		st[constants[149]] = (short)constants[150];
		st[constants[151]] = (short)constants[152];
		st[constants[153]] = (short)constants[154];
		st[constants[155]] = (short)constants[156];
		st[constants[157]] = (short)constants[158];
		st[constants[159]] = (short)constants[160];
		st[constants[161]] = (short)constants[162];
		st[constants[163]] = (short)constants[164];
		st[constants[165]] = (short)constants[166];
		st[constants[167]] = (short)constants[168];
		st[constants[169]] = (short)constants[170];
		st[constants[171]] = (short)constants[172];
		st[constants[173]] = (short)constants[174];
		st[constants[175]] = (short)constants[176];
		// This slot gets the same value as the one above, and constants[178] is likewise written
		// to two slots below.
		st[constants[177]] = (short)constants[176];
		st[constants[17]] = (short)constants[178];
		st[constants[2]] = (short)constants[178];
		sinTable = st;
		// Created without a seed argument, so the sequences differ from run to run.
		random = new Random();
	}

	/**
	 * Returns an angle index for the vector with horizontal part adj and vertical part opp by
	 * searching atanTable for the ratio and then correcting for the quadrant; atanTable must have
	 * been built by initTables, or the table read throws NullPointerException.
	 */
	public static final int atan2(int adj, int opp)
	{
		if (adj == 0)
		{
			// A vertical vector skips the division: positive opp gives constants[2], zero or
			// negative opp gives constants[6].
			return (opp > 0) ? constants[2] : constants[6];
		}

		// The ratio uses the same left shift by constants[4] that initTables applies to atanTable,
		// so both are on one fixed-point scale; abs folds every quadrant into one search, and the
		// division truncates toward zero.
		int tan = Math.abs((opp << constants[4]) / adj);

		// first angle whose tangent reaches the ratio, the start angle if none does
		int index = constants[1];
		int found;
		while (true)
		{
			// The bound check comes before the table read, so the search never reads past the
			// constants[2] entry, the last one initTables fills.
			if (index > constants[2])
			{
				found = constants[1];
				break;
			}

			if (atanTable[index] >= tan)
			{
				found = index;
				break;
			}

			index++;
		}

		int result = found;

		// The three sign tests are mutually exclusive, so at most one correction applies; with
		// both parts non-negative the search result is returned as is. Here a negative adj mirrors
		// the angle about constants[5].
		if (opp >= 0 && adj < 0)
		{
			result = constants[5] - found;
		}

		// Both parts negative: 180 is added to the base angle.
		if (opp < 0 && adj < 0)
		{
			result += 180;
		}

		// Negative opp with non-negative adj: the angle is subtracted from constants[7].
		if (opp < 0 && adj >= 0)
		{
			return constants[7] - result;
		}

		return result;
	}

	// Integer square root of the squared distance by Newton iteration
	public static int distance(int x1, int y1, int x2, int y2) {
		// The squared differences are summed in int, so coordinate gaps beyond about 46340
		// overflow.
		int delta = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		// A zero distance returns constants[1] without iterating, which also avoids dividing by a
		// zero estimate below; a sum that has wrapped to a negative value takes this exit too.
		if (delta <= 0) return constants[1];
		int estimate = (delta + constants[8]) / constants[9];
		int previous;
		do {
			previous = estimate;
			// Each pass combines the halved estimate with the squared distance divided by the
			// shifted estimate; the loop stops once two successive estimates differ by no more
			// than constants[8], so the result is an integer approximation.
			estimate = estimate / constants[9] + delta / (estimate << constants[8]);
		} while (Math.abs(previous - estimate) > constants[8]);

		return estimate;
	}

	/**
	 * Horizontal projection of radius at angle d: the table cosine times radius, shifted right by
	 * constants[4], the same shift used for atanTable. It needs initTables first. The shift is
	 * arithmetic, so negative products round toward negative infinity: a product of -1 stays -1
	 * rather than becoming 0.
	 */
	public static int scaleCos(int d, int radius) {
		d = normalizeAngle(d);
		return (cos(d) * radius) >> constants[4];
	}

	/**
	 * The negated origin values reported by g are passed to translate, moving the drawing offset
	 * back, and the clip is then reset to the whole screen, starting at constants[1] on both axes.
	 */
	public static void recenter(ScaledGraphics g) {
		g.translate(-g.getOriginX(), -g.getOriginY());
		g.setClip(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/**
	 * Splits recursively: each call cuts off the text before the first separator and hands the
	 * rest to a deeper call with a larger index, so the recursion depth equals the number of
	 * separators found.
	 */
	public static String[] splitString(String string, String substr, int index) {
		int pos = string.indexOf(substr);
		String[] splitedString = null;
		if (pos < 0) {
			pos = string.length();
			// Only the deepest call, where no separator remains, allocates the array; its size
			// comes from that call's index, which has grown with each separator.
			splitedString = new String[index + constants[8]];
		} else {
			splitedString = splitString(string.substring(pos + substr.length()), substr, index + constants[8]);
		}
		// Each call fills its own slot after the deeper call returns, so the pieces end up in the
		// order they appear in the string.
		splitedString[index] = string.substring(constants[1], pos);
		return splitedString;
	}

	/**
	 * Vertical counterpart of scaleCos, with the same shift and rounding; it reads sinTable, which
	 * exists from class load, so it does not need initTables.
	 */
	public static int scaleSin(int d, int radius) {
		d = normalizeAngle(d);
		return (sin(d) * radius) >> constants[4];
	}

	/**
	 * sinTable covers one segment of the circle; the four ranges reuse it by mirroring the index,
	 * positive in the first two ranges and negated in the last two.
	 */
	public static final int sin(int d) {
		d = normalizeAngle(d);
		if(d >= 0 && d < constants[2]) return sinTable[d];
		if(d >= constants[2] && d < constants[5]) return sinTable[constants[5] - d];
		if(d >= constants[5] && d < constants[6]) return -sinTable[d - constants[5]];
		return -sinTable[constants[7] - d];
	}

	/**
	 * Same ranges as sin, but read from cosTable: positive in the first and last ranges, negated
	 * in the middle two. cosTable is null until initTables runs.
	 */
	public static final int cos(int d) {
		d = normalizeAngle(d);
		if(d >= 0 && d < constants[2]) return cosTable[d];
		if(d >= constants[2] && d < constants[5]) return -cosTable[constants[5] - d];
		if(d >= constants[5] && d < constants[6]) return -cosTable[d - constants[5]];
		return cosTable[constants[7] - d];
	}

	/**
	 * Applies at most one correction in each direction: -30 becomes 330, but -400 only becomes -40
	 * and stays negative, so callers must pass angles within one turn of the valid range.
	 */
	public static final int normalizeAngle(int d) {
		if(d >= constants[7]) d -= 360;
		if(d < 0) d += 360;
		return d;
	}

	/**
	 * Integer.MIN_VALUE comes back unchanged, since its negation overflows to itself.
	 */
	public static int abs(int x) {
		return (x > 0) ? x : -x;
	}

	// Remaining time until dateLimit + offset, shown in its two largest units
	public static String formatRemaining(long dateLimit, int offset) {
		String txt = "";
		// offset is added to the millisecond values before the division by 1000, so it is in
		// milliseconds too; the division truncates, so less than a full second left gives 0.
		long t = (dateLimit + offset - System.currentTimeMillis()) / 1000L;
		// An expired or sub-second deadline yields the empty literal.
		if(t <= 0L) return "";
		long d1 = 0L;
		long h = 0L;
		// m and s start from the whole of t and are narrowed per branch; under a minute m = t / 60
		// is 0, so the minutes branch below is skipped.
		long m = t / 60L;
		long s = t;
		// Days branch: 90061 seconds gives d1 = 1 and h = 3661 / 3600 = 1.
		if(t >= 86400L) {
			d1 = t / 86400L;
			h = t % 86400L / 3600L;
		} else if(t >= 3600L) {
			// Hours branch: 3725 seconds gives h = 1 and m = 125 / 60 = 2.
			h = t / 3600L;
			m = t % 3600L / 60L;
		} else if(t >= 60L) {
			// Minutes branch: 125 seconds gives m = 2 and s = 5.
			m = t / 60L;
			s = t % 60L;
		} else {
			s = t;
		}
		String result;
		// Only the two largest non-zero units are combined: days with hours, hours with minutes,
		// or minutes with seconds.
		if(d1 > 0L) {
			if(d1 >= 10L) {
				result = h < 1L ? d1 + "" : h < 10L ? d1 + "" + h + "" : d1 + "" + h + "";
			} else {
				if(d1 >= 10L) return txt;
				result = h < 1L ? d1 + "" : h < 10L ? d1 + "" + h + "" : d1 + "" + h + "";
			}
		} else if(h > 0L) {
			if(h >= 10L) {
				result = m < 1L ? h + "" : m < 10L ? h + "" + m + "" : h + "" + m + "";
			} else {
				if(h >= 10L) return txt;
				result = m < 1L ? h + "" : m < 10L ? h + "" + m + "" : h + "" + m + "";
			}
		} else if(m > 0L) {
			if(m >= 10L) {
				if(s >= 10L) {
					result = m + "" + s + "";
				} else {
					if(s >= 10L) return txt;
					result = m + "" + s + "";
				}
			} else {
				if(m >= 10L) return txt;
				if(s >= 10L) {
					result = m + "" + s + "";
				} else {
					if(s >= 10L) return txt;
					result = m + "" + s + "";
				}
			}
		} else {
			// Seconds alone get a leading zero below 10, so 7 seconds becomes "07".
			result = s < 10L ? new StringBuilder("0").append(s).append("").toString() : s + "";
		}

		return result;
	}

	// Builds the cosine table from the sine table and the tangent table used by atan2
	public static void initTables() {
		// Both tables are sized by constants[0], like sinTable; calling initTables again replaces
		// them with new arrays.
		cosTable = new short[constants[0]];
		atanTable = new int[constants[0]];
		// The bound is inclusive, so index constants[2] is filled, matching the top index atan2
		// searches; each cosine is the sine read from the opposite end of that range.
		for (int i = constants[1]; i <= constants[2]; i++) {
			cosTable[i] = sinTable[constants[2] - i];
			if (cosTable[i] == 0) {
				// A zero cosine gets constants[3] instead of a division, which would throw
				// ArithmeticException.
				atanTable[i] = constants[3];
			} else {
				// Sine shifted left by constants[4], divided by cosine, gives a fixed-point
				// tangent on the same scale that atan2 computes.
				atanTable[i] = (sinTable[i] << constants[4]) / cosTable[i];
			}
		}
	}

	/**
	 * Result lies from 0 up to but excluding max; Random.nextInt throws IllegalArgumentException
	 * when max is zero or negative.
	 */
	public static int randomBelow(int max) {
		return random.nextInt(max);
	}

	/**
	 * min is included and max excluded, so (5, 8) yields 5, 6 or 7; max must exceed min, and a
	 * range wider than int overflows the bound to a negative value, which also throws.
	 */
	public static int randomRange(int min, int max) {
		return min + random.nextInt(max - min);
	}

    /**
     * Same contract as randomRange, to which it delegates directly.
     */
    public static int random(int min, int max) {
        return randomRange(min, max);
    }
}
