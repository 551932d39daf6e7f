package game9;

public class StateHandler2 extends StateHandler {

  private static String clearLabel;
  private static String dropLabel;
  private static String resetLabel;
  private static String stateLabel1;
  private static String stateLabel2;
  private static String stateLabel3;
  private static String stateLabel4;
  private static String stateLabel5;
  private static String stateLabel6;
  private static String stateLabelDefault;
  private static int[] numericConstants;
  private static String encodedData;
  private int state;
  private static int opaqueZero;

  private static int[] targetTypes;
  private static int[] altTypes;
  private static int[] itemIds;
  private static int[] slotIndexA;
  private static int[] slotIndexB;
  private static int[] itemSlots;
  private static int[] altItemSlots;

  static {
    initStrings();
    initNumericConstants();
    int[] targetTypesArr = new int[numericConstants[18]];
    targetTypesArr[numericConstants[0]] = numericConstants[0];
    targetTypesArr[numericConstants[4]] = numericConstants[4];
    targetTypesArr[numericConstants[16]] = numericConstants[4];
    targetTypesArr[numericConstants[19]] = numericConstants[47];
    targetTypesArr[numericConstants[2]] = numericConstants[47];
    targetTypesArr[numericConstants[9]] = numericConstants[11];
    targetTypesArr[numericConstants[15]] = numericConstants[11];
    targetTypes = targetTypesArr;
    int[] altTypesArr = new int[numericConstants[18]];
    altTypesArr[numericConstants[0]] = numericConstants[0];
    altTypesArr[numericConstants[4]] = numericConstants[5];
    altTypesArr[numericConstants[16]] = numericConstants[5];
    altTypesArr[numericConstants[19]] = numericConstants[12];
    altTypesArr[numericConstants[2]] = numericConstants[12];
    altTypesArr[numericConstants[9]] = numericConstants[48];
    altTypesArr[numericConstants[15]] = numericConstants[48];
    altTypes = altTypesArr;
    int[] itemIdsArr = new int[numericConstants[18]];
    itemIdsArr[numericConstants[0]] = numericConstants[0];
    itemIdsArr[numericConstants[4]] = numericConstants[0];
    itemIdsArr[numericConstants[16]] = numericConstants[4];
    itemIdsArr[numericConstants[19]] = numericConstants[0];
    itemIdsArr[numericConstants[2]] = numericConstants[4];
    itemIdsArr[numericConstants[9]] = numericConstants[0];
    itemIdsArr[numericConstants[15]] = numericConstants[4];
    itemIds = itemIdsArr;
    int[] slotIndexAArr = new int[numericConstants[18]];
    slotIndexAArr[numericConstants[0]] = numericConstants[0];
    slotIndexAArr[numericConstants[4]] = numericConstants[21];
    slotIndexAArr[numericConstants[16]] = numericConstants[22];
    slotIndexAArr[numericConstants[19]] = numericConstants[23];
    slotIndexAArr[numericConstants[2]] = numericConstants[24];
    slotIndexAArr[numericConstants[9]] = numericConstants[25];
    slotIndexAArr[numericConstants[15]] = numericConstants[26];
    slotIndexA = slotIndexAArr;
    int[] slotIndexBArr = new int[numericConstants[18]];
    slotIndexBArr[numericConstants[0]] = numericConstants[7];
    slotIndexBArr[numericConstants[4]] = numericConstants[41];
    slotIndexBArr[numericConstants[16]] = numericConstants[49];
    slotIndexBArr[numericConstants[19]] = numericConstants[50];
    slotIndexBArr[numericConstants[2]] = numericConstants[51];
    slotIndexBArr[numericConstants[9]] = numericConstants[52];
    slotIndexBArr[numericConstants[15]] = numericConstants[53];
    slotIndexB = slotIndexBArr;
    int[] itemSlotsArr = new int[numericConstants[18]];
    itemSlotsArr[numericConstants[0]] = numericConstants[7];
    itemSlotsArr[numericConstants[4]] = numericConstants[54];
    itemSlotsArr[numericConstants[16]] = numericConstants[37];
    itemSlotsArr[numericConstants[19]] = numericConstants[55];
    itemSlotsArr[numericConstants[2]] = numericConstants[56];
    itemSlotsArr[numericConstants[9]] = numericConstants[57];
    itemSlotsArr[numericConstants[15]] = numericConstants[58];
    itemSlots = itemSlotsArr;
    int[] altItemSlotsArr = new int[numericConstants[18]];
    altItemSlotsArr[numericConstants[0]] = numericConstants[7];
    altItemSlotsArr[numericConstants[4]] = numericConstants[59];
    altItemSlotsArr[numericConstants[16]] = numericConstants[60];
    altItemSlotsArr[numericConstants[19]] = numericConstants[61];
    altItemSlotsArr[numericConstants[2]] = numericConstants[62];
    altItemSlotsArr[numericConstants[9]] = numericConstants[63];
    altItemSlotsArr[numericConstants[15]] = numericConstants[64];
    altItemSlots = altItemSlotsArr;
  }

  public StateHandler2() {
    super.init();
    this.state = numericConstants[0];
  }

  public StateHandler2(int state) {
    super.init();
    this.state = state;
  }

  private static void initStrings() {
    if (opaqueZero != opaqueZero) {
    }
    clearLabel = decodeString81(new byte[] {});
    dropLabel = decodeString81(new byte[] {});
    resetLabel = decodeString81(new byte[] {});
    stateLabel1 = decodeString81(new byte[] {});
    stateLabel2 = decodeString81(new byte[] {});
    stateLabel3 = decodeString81(new byte[] {});
    stateLabel4 = decodeString81(new byte[] {});
    stateLabel5 = decodeString81(new byte[] {});
    stateLabel6 = decodeString81(new byte[] {});
    stateLabelDefault = decodeString81(new byte[] {});
    byte[] data = new byte[276];
    data[0] = (byte) 81;
    data[1] = (byte) (0x88 & 0xff); // 0x88
    data[2] = (byte) 115;
    data[3] = (byte) 85;
    data[4] = (byte) (0xBE & 0xff); // 0xbe
    data[5] = (byte) 96;
    data[6] = (byte) (0xE0 & 0xff); // 0xe0
    data[7] = (byte) (0xE3 & 0xff); // 0xe3
    data[8] = (byte) 48;
    data[9] = (byte) (0xFC & 0xff); // 0xfc
    data[10] = (byte) (0xE7 & 0xff); // 0xe7
    data[11] = (byte) (0xF0 & 0xff); // 0xf0
    data[12] = (byte) (0xBD & 0xff); // 0xbd
    data[13] = (byte) 119;
    data[14] = (byte) (0xE7 & 0xff); // 0xe7
    data[15] = (byte) (0xD9 & 0xff); // 0xd9
    data[16] = (byte) (0x81 & 0xff); // 0x81
    data[17] = (byte) 88;
    data[18] = (byte) (0x83 & 0xff); // 0x83
    data[19] = (byte) (0x86 & 0xff); // 0x86
    data[20] = (byte) (0x8E & 0xff); // 0x8e
    data[21] = (byte) 48;
    data[22] = (byte) (0xB0 & 0xff); // 0xb0
    data[23] = (byte) (0x82 & 0xff); // 0x82
    data[24] = (byte) 96;
    data[25] = (byte) (0xCC & 0xff); // 0xcc
    data[26] = (byte) 55;
    data[27] = (byte) 24;
    data[28] = (byte) 14;
    data[29] = (byte) (0xE6 & 0xff); // 0xe6
    data[30] = (byte) 10;
    data[31] = (byte) (0xDB & 0xff); // 0xdb
    data[32] = (byte) 50;
    data[33] = (byte) (0xEF & 0xff); // 0xef
    data[34] = (byte) (0x9E & 0xff); // 0x9e
    data[35] = (byte) (0xF4 & 0xff); // 0xf4
    data[36] = (byte) 19;
    data[37] = (byte) (0x83 & 0xff); // 0x83
    data[38] = (byte) 61;
    data[39] = (byte) 24;
    data[40] = (byte) (0x95 & 0xff); // 0x95
    data[41] = (byte) (0xDB & 0xff); // 0xdb
    data[42] = (byte) (0x82 & 0xff); // 0x82
    data[43] = (byte) 22;
    data[44] = (byte) 29;
    data[45] = (byte) (0x97 & 0xff); // 0x97
    data[46] = (byte) 7;
    data[47] = (byte) 117;
    data[48] = (byte) 33;
    data[49] = (byte) (0xF8 & 0xff); // 0xf8
    data[50] = (byte) (0xE3 & 0xff); // 0xe3
    data[51] = (byte) 19;
    data[52] = (byte) 46;
    data[53] = (byte) (0x90 & 0xff); // 0x90
    data[54] = (byte) 16;
    data[55] = (byte) (0x8C & 0xff); // 0x8c
    data[56] = (byte) (0x80 & 0xff); // 0x80
    data[57] = (byte) 108;
    data[58] = (byte) (0x97 & 0xff); // 0x97
    data[59] = (byte) (0x8A & 0xff); // 0x8a
    data[60] = (byte) 45;
    data[61] = (byte) (0xC7 & 0xff); // 0xc7
    data[62] = (byte) 119;
    data[63] = (byte) 42;
    data[64] = (byte) 17;
    data[65] = (byte) (0xC8 & 0xff); // 0xc8
    data[66] = (byte) 51;
    data[67] = (byte) (0xFC & 0xff); // 0xfc
    data[68] = (byte) (0xFE & 0xff); // 0xfe
    data[69] = (byte) (0xA0 & 0xff); // 0xa0
    data[70] = (byte) 32;
    data[71] = (byte) 55;
    data[72] = (byte) (0xF0 & 0xff); // 0xf0
    data[73] = (byte) 60;
    data[74] = (byte) (0xA7 & 0xff); // 0xa7
    data[75] = (byte) (0xB2 & 0xff); // 0xb2
    data[76] = (byte) (0xFD & 0xff); // 0xfd
    data[77] = (byte) 55;
    data[78] = (byte) (0xA7 & 0xff); // 0xa7
    data[79] = (byte) 60;
    data[80] = (byte) 65;
    data[81] = (byte) (0x98 & 0xff); // 0x98
    data[82] = (byte) 67;
    data[83] = (byte) (0xBC & 0xff); // 0xbc
    data[84] = (byte) (0xCE & 0xff); // 0xce
    data[85] = (byte) 112;
    data[86] = (byte) (0xF0 & 0xff); // 0xf0
    data[87] = (byte) (0xC4 & 0xff); // 0xc4
    data[88] = (byte) 32;
    data[89] = (byte) 12;
    data[90] = (byte) (0xF7 & 0xff); // 0xf7
    data[91] = (byte) (0xA1 & 0xff); // 0xa1
    data[92] = (byte) 15;
    data[93] = (byte) 103;
    data[94] = (byte) (0x97 & 0xff); // 0x97
    data[95] = (byte) (0xDA & 0xff); // 0xda
    data[96] = (byte) 31;
    data[97] = (byte) 104;
    data[98] = (byte) (0x93 & 0xff); // 0x93
    data[99] = (byte) 117;
    data[100] = (byte) 96;
    data[102] = (byte) (0x80 & 0xff); // 0x80
    data[103] = (byte) (0x99 & 0xff); // 0x99
    data[104] = (byte) 117;
    data[105] = (byte) (0xDC & 0xff); // 0xdc
    data[106] = (byte) 7;
    data[107] = (byte) 20;
    data[108] = (byte) (0xA8 & 0xff); // 0xa8
    data[109] = (byte) 87;
    data[110] = (byte) (0xC7 & 0xff); // 0xc7
    data[111] = (byte) (0xAA & 0xff); // 0xaa
    data[112] = (byte) 88;
    data[113] = (byte) 56;
    data[114] = (byte) (0xA3 & 0xff); // 0xa3
    data[115] = (byte) (0xA5 & 0xff); // 0xa5
    data[116] = (byte) (0x97 & 0xff); // 0x97
    data[117] = (byte) (0xD0 & 0xff); // 0xd0
    data[118] = (byte) 80;
    data[119] = (byte) (0xA9 & 0xff); // 0xa9
    data[120] = (byte) (0x86 & 0xff); // 0x86
    data[121] = (byte) (0xFA & 0xff); // 0xfa
    data[122] = (byte) 87;
    data[123] = (byte) 68;
    data[124] = (byte) 109;
    data[125] = (byte) 27;
    data[126] = (byte) 55;
    data[127] = (byte) 122;
    data[128] = (byte) (0xD1 & 0xff); // 0xd1
    data[129] = (byte) (0x8D & 0xff); // 0x8d
    data[130] = (byte) (0xF3 & 0xff); // 0xf3
    data[131] = (byte) (0xD5 & 0xff); // 0xd5
    data[132] = (byte) 62;
    data[133] = (byte) 24;
    data[134] = (byte) 96;
    data[135] = (byte) 121;
    data[136] = (byte) (0xB0 & 0xff); // 0xb0
    data[137] = (byte) 78;
    data[138] = (byte) 103;
    data[139] = (byte) 116;
    data[140] = (byte) 61;
    data[141] = (byte) 47;
    data[142] = (byte) 103;
    data[143] = (byte) 74;
    data[144] = 1;
    data[145] = (byte) 97;
    data[146] = (byte) 3;
    data[147] = (byte) 5;
    data[148] = 1;
    data[149] = (byte) 100;
    data[150] = (byte) 48;
    data[151] = (byte) 9;
    data[152] = (byte) (0xE5 & 0xff); // 0xe5
    data[153] = (byte) 15;
    data[154] = (byte) 73;
    data[155] = (byte) (0xA4 & 0xff); // 0xa4
    data[156] = (byte) (0xCD & 0xff); // 0xcd
    data[157] = (byte) 39;
    data[158] = (byte) (0x8A & 0xff); // 0x8a
    data[159] = (byte) (0xAA & 0xff); // 0xaa
    data[160] = (byte) 113;
    data[161] = (byte) (0xA8 & 0xff); // 0xa8
    data[162] = (byte) 83;
    data[163] = (byte) (0xE7 & 0xff); // 0xe7
    data[164] = (byte) (0xDE & 0xff); // 0xde
    data[165] = (byte) (0x40 & 0xff); // 0x40
    data[166] = (byte) (0xC0 & 0xff); // 0xc0
    data[167] = (byte) (0xC8 & 0xff); // 0xc8
    data[168] = (byte) (0xD0 & 0xff); // 0xd0
    data[169] = (byte) 28;
    data[170] = (byte) (0xC7 & 0xff); // 0xc7
    data[171] = (byte) (0xF7 & 0xff); // 0xf7
    data[172] = (byte) (0x9D & 0xff); // 0x9d
    data[173] = (byte) 23;
    data[174] = (byte) (0x87 & 0xff); // 0x87
    data[175] = (byte) (0xB7 & 0xff); // 0xb7
    data[176] = (byte) 53;
    data[177] = (byte) 120;
    data[178] = (byte) 99;
    data[179] = (byte) 101;
    data[180] = (byte) (0x86 & 0xff); // 0x86
    data[181] = (byte) 16;
    data[182] = (byte) (0x90 & 0xff); // 0x90
    data[183] = (byte) (0xE9 & 0xff); // 0xe9
    data[184] = (byte) (0xC5 & 0xff); // 0xc5
    data[185] = (byte) 65;
    data[186] = (byte) 23;
    data[187] = 4;
    data[188] = (byte) (0xAD & 0xff); // 0xad
    data[189] = (byte) (0x86 & 0xff); // 0x86
    data[190] = (byte) (0xF7 & 0xff); // 0xf7
    data[191] = (byte) (0xBA & 0xff); // 0xba
    data[192] = (byte) (0x91 & 0xff); // 0x91
    data[193] = (byte) 36;
    data[194] = (byte) (0xB3 & 0xff); // 0xb3
    data[195] = (byte) (0x95 & 0xff); // 0x95
    data[196] = (byte) 126;
    data[197] = (byte) (0xF3 & 0xff); // 0xf3
    data[198] = (byte) (0xA0 & 0xff); // 0xa0
    data[199] = (byte) (0xB9 & 0xff); // 0xb9
    data[200] = (byte) 112;
    data[201] = (byte) (0x94 & 0xff); // 0x94
    data[202] = (byte) 39;
    data[203] = (byte) 52;
    data[204] = (byte) 125;
    data[205] = (byte) 127;
    data[206] = (byte) 39;
    data[207] = (byte) (0x8A & 0xff); // 0x8a
    data[208] = (byte) (0xC1 & 0xff); // 0xc1
    data[209] = (byte) 99;
    data[210] = (byte) (0xC3 & 0xff); // 0xc3
    data[211] = (byte) (0xC5 & 0xff); // 0xc5
    data[212] = (byte) 78;
    data[213] = (byte) 33;
    data[214] = (byte) 112;
    data[215] = (byte) 73;
    data[216] = (byte) (0xA0 & 0xff); // 0xa0
    data[217] = (byte) 70;
    data[218] = (byte) 119;
    data[219] = (byte) 100;
    data[220] = (byte) 13;
    data[221] = (byte) 34;
    data[222] = (byte) 23;
    data[223] = (byte) 90;
    data[224] = (byte) 49;
    data[225] = (byte) 92;
    data[226] = (byte) 19;
    data[227] = (byte) (0xF5 & 0xff); // 0xf5
    data[228] = 30;
    data[229] = (byte) 45;
    data[231] = (byte) 25;
    data[232] = (byte) (0x90 & 0xff); // 0x90
    data[233] = (byte) (0x85 & 0xff); // 0x85
    data[234] = (byte) (0x87 & 0xff); // 0x87
    data[235] = (byte) (0x94 & 0xff); // 0x94
    data[236] = (byte) (0xDD & 0xff); // 0xdd
    data[237] = 10;
    data[238] = 71;
    data[239] = (byte) 42;
    data[240] = (byte) 97;
    data[241] = 4;
    data[242] = (byte) 35;
    data[243] = (byte) 37;
    data[244] = (byte) (0xEE & 0xff); // 0xee
    data[245] = (byte) (0xE5 & 0xff); // 0xe5
    data[246] = (byte) (0xD0 & 0xff); // 0xd0
    data[247] = (byte) 41;
    data[248] = (byte) (0xC0 & 0xff); // 0xc0
    data[249] = (byte) (0xC2 & 0xff); // 0xc2
    data[250] = (byte) (0xD7 & 0xff); // 0xd7
    data[251] = (byte) (0xC4 & 0xff); // 0xc4
    data[252] = (byte) (0xED & 0xff); // 0xed
    data[253] = (byte) (0xED & 0xff); // 0xed
    data[254] = (byte) (0xB7 & 0xff); // 0xb7
    data[255] = (byte) (0xFA & 0xff); // 0xfa
    data[256] = (byte) 81;
    data[257] = (byte) (0xDB & 0xff); // 0xdb
    data[258] = (byte) 115;
    data[259] = (byte) 85;
    data[260] = (byte) (0xBE & 0xff); // 0xbe
    data[261] = (byte) (0xA4 & 0xff); // 0xa4
    data[262] = (byte) (0xE0 & 0xff); // 0xe0
    data[263] = (byte) (0xF9 & 0xff); // 0xf9
    data[264] = (byte) 48;
    data[265] = 1;
    data[266] = (byte) (0xE7 & 0xff); // 0xe7
    data[267] = (byte) (0xF4 & 0xff); // 0xf4
    data[268] = (byte) (0xBD & 0xff); // 0xbd
    data[269] = (byte) (0xB9 & 0xff); // 0xb9
    data[270] = (byte) (0xE7 & 0xff); // 0xe7
    data[271] = (byte) (0xCA & 0xff); // 0xca
    data[272] = (byte) (0x81 & 0xff); // 0x81
    data[273] = (byte) (0xF7 & 0xff); // 0xf7
    data[274] = 27;
    data[275] = 39;
    encodedData = decodeString81(data);
  }

  @Override
  public void handleState(Unit unit, int i, byte j) {
    if (opaqueZero != opaqueZero) {
    }
    if (unit.stateCode < numericConstants[5]) {
      super.handleState(unit, (byte) i, j);
      return;
    }
    switch (unit.stateCode) {
    case 9: {
      int targetSlot;
      if (unit.ai.mode != 0) {
        if (TileMap.currentNode == numericConstants[6]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[7],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[6], numericConstants[7], numericConstants[7],
            numericConstants[7]);
        return;
      }
      if (this.state == 0) {
        Console.names(clearLabel);
        Settings2.current = null;
      } else {
        targetSlot = targetTypes[this.state];
        if (TileMap.currentNode != targetSlot) {
          transition(targetSlot, numericConstants[8], numericConstants[7], numericConstants[7]);
        } else {
          World.setMode(numericConstants[9], numericConstants[4], numericConstants[0]);
          Message attack;
          Message unit0;
          int i1;
          for (i1 = numericConstants[0]; i1 < unit.attacks.length; i1++) {
            if ((attack = unit.attacks[i1]) != null) {
              if (attack.cell.typeId == numericConstants[10]
                  || attack.cell.typeId == numericConstants[11]) {
                PacketSender.getInstance().sendByteO(attack.level);
              }
            }
          }
          GameRuntime.sleepFor(1000L);
          if ((unit0 = unit.bodyParts[numericConstants[4]]) != null) {
            PacketSender.getInstance().sendByteK(unit0.cell.typeId);
            ThreadGate.pauseTwoSecondsWasSignaled();
          }
          World.setMode(altTypes[this.state], numericConstants[4], itemIds[this.state]);
          do {
            GameRuntime.sleepFor(1000L);
            unit0 = Settings2.findUnit(slotIndexA[this.state]);
          } while (unit0 == null);
          Message unit1;
          if ((unit1 = Settings2.findUnit(slotIndexB[this.state])) != null) {
            PacketSender.getInstance().sendByteO(unit1.level);
          }
          Message unit2;
          if ((unit2 = Settings2.findUnit(slotIndexA[this.state])) != null) {
            PacketSender.getInstance().sendByteO(unit2.level);
          }
          GameRuntime.sleepFor(1000L);
          World.setMode(numericConstants[2], numericConstants[0], numericConstants[0]);
          for (i1 = numericConstants[0]; i1 < unit.attacks.length; i1++) {
            if ((attack = unit.attacks[i1]) != null) {
              if (attack.cell.typeId < numericConstants[12]
                  || attack.cell.typeId == numericConstants[13]
                  || attack.cell.typeId == numericConstants[3]) {
                PacketSender.getInstance().sendByteIntQ(attack.level, attack.level);
              } else if (attack.cell.sizeClass == numericConstants[14]) {
                PacketSender.getInstance().sendByteIntQ(attack.level, attack.level);
              }
            }
          }
          ThreadGate.pauseSevenSecondsSignaled();
        }
        return;
      }
      break;
    }
    case 10: {
      if (unit.input.kind == 0) {
        if (TileMap.currentNode == numericConstants[6]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[9],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[6], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      if (unit.input.kind == numericConstants[4]) {
        if (TileMap.currentNode == numericConstants[2]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[15],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[2], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      if (unit.input.kind == numericConstants[16]) {
        if (TileMap.currentNode == numericConstants[17]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[18],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[17], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      break;
    }
    case 11:
      if (unit.input.kind == 0) {
        if (TileMap.currentNode == numericConstants[6]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[7],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[6], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      if (unit.input.kind == numericConstants[4]) {
        for (int i1 = numericConstants[0]; i1 < World.units.size(); i1++) {
          Unit unit1;
          if ((unit1 = (Unit) World.units.elementAt(i1)) != null) {
            PacketSender.getInstance().sendTextF(unit1.displayName);
          }
        }
        return;
      }
      break;
    case 12: {
      if (unit.input.kind == 0) {
        if (TileMap.currentNode == numericConstants[19]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[7],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[19], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      int i1 = numericConstants[0];
      int targetSlot = numericConstants[7];
      Message unit2 = null;
      if (unit.input.kind == numericConstants[4]) {
        i1 = numericConstants[4];
        int[] slotIdx = new int[numericConstants[18]];
        slotIdx[numericConstants[0]] = numericConstants[20];
        slotIdx[numericConstants[4]] = numericConstants[21];
        slotIdx[numericConstants[16]] = numericConstants[22];
        slotIdx[numericConstants[19]] = numericConstants[23];
        slotIdx[numericConstants[2]] = numericConstants[24];
        slotIdx[numericConstants[9]] = numericConstants[25];
        slotIdx[numericConstants[15]] = numericConstants[26];
        targetSlot = slotIdx[unit.ai.mode];
        if ((unit2 = unit.bodyParts[numericConstants[4]]) == null) {
          i1 = numericConstants[0];
          unit2 = Settings2.findUnit(targetSlot);
        }
      } else if (unit.input.kind == numericConstants[16]) {
        i1 = numericConstants[4];
        targetSlot = numericConstants[27];
        if ((unit2 = unit.bodyParts[numericConstants[5]]) == null) {
          i1 = numericConstants[0];
          unit2 = Settings2.findUnit(numericConstants[27]);
        }
      } else if (unit.input.kind == numericConstants[19]) {
        i1 = numericConstants[4];
        targetSlot = unit.defaultTileId == numericConstants[4] ? numericConstants[28] : numericConstants[29];
        if ((unit2 = unit.bodyParts[numericConstants[30]]) == null) {
          i1 = numericConstants[0];
          unit2 = Settings2.findUnit(targetSlot);
        }
      }
      if (unit2 == null) {
        if (TileMap.currentNode == numericConstants[2]) {
          requestState(targetSlot);
          setStateWith(numericConstants[7],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[2], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      int i2 = numericConstants[0];
      int requiredEnergy = numericConstants[0];
      if (unit2.isTypeSpecial()) {
        i2 = (byte) (World.widthsA[unit2.stage] / numericConstants[16]);
        requiredEnergy = World.offsetsA[unit2.stage];
      } else if (unit2.isSpecialType()) {
        i2 = (byte) (World.widthsB[unit2.stage] / numericConstants[16]);
        requiredEnergy = World.offsetsB[unit2.stage];
      } else if (unit2.isTypeOne()) {
        i2 = (byte) (World.widthsC[unit2.stage] / numericConstants[16]);
        requiredEnergy = World.offsetsC[unit2.stage];
      }
      if (i2 << numericConstants[4] > sumSelectedCost() || requiredEnergy << numericConstants[4] > unit.energy) {
        if (TileMap.currentNode == numericConstants[17]) {
          requestState(numericConstants[4]);
          setStateWith(numericConstants[7],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[17], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      if (TileMap.currentNode != numericConstants[10]) {
        transition(numericConstants[10], numericConstants[8], numericConstants[7], numericConstants[7]);
      } else {
        int i3;
        if (i1 != 0) {
          PacketSender.getInstance().sendByteK(unit2.cell.typeId);
          ThreadGate.pauseTwoSecondsWasSignaled();
        }
        i3 = unit2.stage;
        World.setMode(numericConstants[15], numericConstants[0], numericConstants[0]);
        ThreadGate.pauseTwoSecondsWasSignaled();
        World.focusedUnit = unit2;
        for (int i4 = numericConstants[0]; i4 < numericConstants[16]; i4++) {
          if (unit2.stage != i3) {
            break;
          }
          World.pendingUnits = new Message[numericConstants[31]];
          Message attack;
          int i5 = numericConstants[0];
          int collectedWidth = numericConstants[0];
          for (int i6 = numericConstants[0]; i6 < unit.attacks.length; i6++) {
            if (collectedWidth >= i2) {
              break;
            }
            if ((attack = unit.attacks[i6]) != null) {
              if (attack.cell.typeId == numericConstants[1]
                  && attack.cell.sizeClass <= numericConstants[19]) {
                unit.attacks[i6] = null;
                World.pendingUnits[i5++] = attack;
                collectedWidth += World.widthsA[attack.cell.sizeClass];
              }
            }
          }
          // resend until the server has consumed the pending entries
          do {
            GameRuntime.sleepFor(1000L);
            PacketSender.getInstance().sendUnitsFlag(World.focusedUnit, World.pendingUnits, numericConstants[0] != 0);
            ThreadGate.pauseTwoSecondsWasSignaled();
          } while (World.pendingUnits[numericConstants[0]] != null);
        }
        World.focusedUnit = null;
        PacketSender.getInstance().sendByteO(unit2.level);
        if (unit2.stage > i3) {
          ThreadGate.armAndPauseTwoSeconds();
        }
        return;
      }
      break;
    }
    case 13: {
      if (unit.input.kind == 0) {
        if (TileMap.currentNode == numericConstants[2]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[7],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[2], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      int targetNode = unit.input.kind == numericConstants[4] ? numericConstants[32]
          : (unit.input.kind == numericConstants[16]) ? numericConstants[0] : numericConstants[33];
      if (TileMap.currentNode != targetNode) {
        if (TileMap.currentNode != i) {
          transition(i, numericConstants[8], numericConstants[7], numericConstants[7]);
        } else if (World.fxCount < numericConstants[12]
            && unit.energy >= numericConstants[34] * (numericConstants[12] - World.fxCount)) {
          World.setMode(numericConstants[19], numericConstants[0], numericConstants[0]);
          PacketSender.getInstance().sendShortOptional(numericConstants[18], numericConstants[4],
              numericConstants[12] - World.fxCount);
          ThreadGate.pauseTwoSeconds();
        } else {
          World.setMode(j, numericConstants[0], numericConstants[0]);
          PacketSender.getInstance().sendIntPair(j, numericConstants[0]);
          TileMap.waitBriefly();
        }
        return;
      }
      if (unit.health < unit.maxHealth / numericConstants[16] && unit.health > 0) {
        unit.useItem(numericConstants[13]);
      }
      if (unit.prevFrame < unit.endTime / numericConstants[16] && unit.health > 0) {
        unit.useItem(numericConstants[3]);
      }
      Unit unit3;
      if (World.units.size() > 0 && (unit3 = (Unit) World.units.elementAt(numericConstants[0])) != null) {
        Unit3 target = Selection.target;
        if (Trig.abs(unit.posX - unit3.posX) > target.posX
            || Trig.abs(unit.posY - unit3.posY) > target.posY) {
          if (unit.input.kind == numericConstants[16]) {
            if (!Unit.isTargetVisible(unit3)) {
              Unit.moveTo(numericConstants[35], numericConstants[36]);
              GameRuntime.sleepFor(500L);
              GameCanvas.instance.screen.onScroll(numericConstants[7]);
              GameRuntime.sleepFor(250L);
              GameCanvas.instance.screen.onSelect(numericConstants[7]);
              GameRuntime.sleepFor(500L);
              return;
            }
            Unit.moveTo(unit3.posX < TileMap.mapWidth ? unit3.posX : TileMap.mapWidth - numericConstants[37], unit3.posY);
          } else {
            Unit.moveTo(unit3.posX < TileMap.mapWidth ? unit3.posX : TileMap.mapWidth - numericConstants[37], unit3.posY);
          }
        }
        Selection.candidates.removeAllElements();
        Selection.selected.removeAllElements();
        Selection.selected.addElement(unit3);
        PacketSender.getInstance().sendSelection(Selection.candidates, Selection.selected, numericConstants[4]);
        if (System.currentTimeMillis() - target.lastHitTime >= target.flashDuration) {
          target.lastHitTime = System.currentTimeMillis();
          target.flashOn = numericConstants[4] != 0;
        }
        return;
      }
      break;
    }
    case 14: {
      Message unit4;
      if (unit.charge >= numericConstants[38] && (unit4 = Settings2.findUnit(itemSlots[unit.ai.mode])) != null) {
        Console.names(dropLabel);
        PacketSender.getInstance().sendByteO(unit4.level);
        GameRuntime.sleepFor(1000L);
      }
      if (unit.input.kind == 0) {
        if (TileMap.currentNode == numericConstants[39]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[7],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[39], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      if (unit.input.kind == numericConstants[4]) {
        if (TileMap.currentNode == numericConstants[39]) {
          if (Settings2.countUnits() > numericConstants[4]) {
            if (GameRuntime.hasEntry(numericConstants[40])) {
              requestState(numericConstants[40]);
              return;
            }
            applyFlag(TileMap.flagByte);
          } else {
            Console.names(resetLabel);
            Settings2.current = null;
          }
        }
        transition(numericConstants[39], super.defaultState, numericConstants[7], numericConstants[7]);
        return;
      }
      if (unit.input.kind == numericConstants[16]) {
        if (TileMap.currentNode == numericConstants[41]) {
          setStateWith(numericConstants[38],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          requestState(numericConstants[42]);
          return;
        }
        transition(numericConstants[41], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      break;
    }
    case 15:
      if (unit.input.kind == 0) {
        if (TileMap.currentNode == numericConstants[43]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[7],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[43], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      if (TileMap.currentNode != i) {
        transition(i, numericConstants[8], numericConstants[7], numericConstants[7]);
        return;
      }
      World.setMode(j, numericConstants[0], numericConstants[0]);
      ThreadGate.armAndPauseTwoSeconds();
      Selection.clear();
      return;
    case 16: {
      Message unit5;
      if (unit.charge >= numericConstants[44] && (unit5 = Settings2.findUnit(altItemSlots[unit.ai.mode])) != null) {
        Console.names(dropLabel);
        PacketSender.getInstance().sendByteO(unit5.level);
        GameRuntime.sleepFor(1000L);
      }
      if (unit.input.kind == 0) {
        if (TileMap.currentNode == numericConstants[43]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[7],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[43], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      if (unit.input.kind == numericConstants[4]) {
        if (TileMap.currentNode == numericConstants[43]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[14],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[43], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      if (unit.input.kind == numericConstants[16]) {
        if (TileMap.currentNode == numericConstants[45]) {
          requestState(numericConstants[7]);
          setStateWith(numericConstants[46],
              encodeFlags(Unit.enableS, Unit.debugDraw, Unit.enableU));
          return;
        }
        transition(numericConstants[45], numericConstants[7], numericConstants[7], numericConstants[7]);
        return;
      }
      break;
    }
    default:
      return;
    }
  }

  private static int sumSelectedCost() {
    if (opaqueZero != opaqueZero) {
    }
    Message[] srcMsgs = Unit.getInstance().attacks;
    int result = numericConstants[0];
    Message currentUnit;
    for (int i = numericConstants[0]; i < srcMsgs.length; i++) {
      if ((currentUnit = srcMsgs[i]) != null) {
        if (currentUnit.cell.typeId == numericConstants[1]
            && currentUnit.cell.sizeClass <= numericConstants[2]) {
          result += World.widthsA[currentUnit.cell.sizeClass];
        }
      }
    }
    return result;
  }

  @Override
  public String toString() {
    if (opaqueZero != opaqueZero) {
    }
    switch (state) {
    case 1:
      return stateLabel1;
    case 2:
      return stateLabel2;
    case 3:
      return stateLabel3;
    case 4:
      return stateLabel4;
    case 5:
      return stateLabel5;
    case 6:
      return stateLabel6;
    default:
      return stateLabelDefault;
    }
  }

  @Override
  public boolean isReady(Unit unit) {
    if (opaqueZero != opaqueZero) {
    }
    if (unit.stateCode >= numericConstants[3]) {
      return numericConstants[4] != 0;
    }
    return numericConstants[0] != 0;
  }

  // Each int is packed from four consecutive chars of the decoded string.
  private static void initNumericConstants() {
    if (opaqueZero != opaqueZero) { int unused = opaqueZero; }
    String s = encodedData;
    int n = s.length() / 4;
    numericConstants = new int[n];
    for (int i = 0; i < n; i++) {
      numericConstants[i] =
          (s.charAt(i*4)   << 24) |
          (s.charAt(i*4+1) << 16) |
          (s.charAt(i*4+2) <<  8) |
           s.charAt(i*4+3);
    }
  }

  // The last two input bytes hold a checksum of the decoded text; a mismatch yields "".
  private static String decodeString81(byte[] data) {
    if (opaqueZero != opaqueZero) { int unused = opaqueZero; }
    int len = data.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++)
      decoded[i] = (byte)(((data[i] & 0xFF)
                         ^ (i * 13 & 0xFF)
                         ^ (key[i * 7 + 3 & 0xF] & 0xFF))
                         - (key[i & 0xF] & 0xFF) & 0xFF);
    int hash = 0;
    for (int i = 0; i < len; i++)
      hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
    if (hash != (((data[len] & 0xFF) << 8) | (data[len+1] & 0xFF)))
      return "";
    try { return new String(decoded, 0, len, "UTF-8"); }
    catch (Exception e) { return ""; }
  }
}
