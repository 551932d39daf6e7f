/*
 * Runs a login form (name and password) that can expand into a longer form that adds a confirm
 * field and a code field, and handles the commands, menus and network requests that go with it. A
 * static block first decodes the screen's strings and then unpacks the integer table `constants6`,
 * which supplies most of the numeric positions, colours, indices and action ids used below. The
 * constructor lays out the fields and builds the command Widgets, and it stores itself as the
 * shared instance. Each frame, `show` updates the fields, the easing and bounce values and the
 * rotating tips; `handleInput` moves focus; `render` draws the form or the tips. Every Widget the
 * screen builds has `this` as its listener, so button presses come back through `accept`, which
 * switches on the action id to validate input, save settings, open menus or send credentials.
 */
package game4;

import javax.microedition.lcdui.Image;

/**
 * Passes itself as the Listener to each Widget it creates, so the ids given to those Widgets
 * arrive later as the `action` argument of `accept`.
 */
public final class MenuScreen2 extends MenuScreen5 implements Listener {
   /**
    * Row of the form that keys and touches have selected. `handleInput` wraps it around its range,
    * and `show` uses it to choose which command sits in `cancelButton`.
    */
   private int selectedIndex;
   /**
    * Amount added to, or taken from, `bounceVelocity` on each frame of the bounce in `show`.
    */
   private int verticalAcceleration;
   private static String cancelText;
   private static String exitText;
   public static boolean enabled;
   private EditField passwordField;
   private static String errorText;
   /**
    * Offset that `currentOffset` eases toward in `show`. The constructor derives it from
    * `centerY`, with a different margin for tall and short screens.
    */
   private int targetOffset;
   /**
    * Sign multiplier for the bounce. It is negated when the velocity reaches zero and again when
    * the offset rises above zero.
    */
   private int bounceDirection;
   public static String title;
   private static String altScreenName;
   private Widget sideCommand;
   private static String codeLabel;
   private EditField codeField;
   /**
    * Current tip text wrapped to the screen width. `show` refreshes it, and `render` draws it only
    * while another screen is current.
    */
   private String[] wrappedLines;
   private int bounceOffset;
   private int buttonY;
   private static String titleText;
   private static String emptyPrefix;
   /**
    * Name typed into the shared input panel under action 20041. Action 200421 later sends it, and
    * action 200422 formats it into an alert.
    */
   private String playerName;
   private static String soundKey;
   /**
    * Most recently constructed screen, set in the constructor and returned by `getInstance`.
    */
   private static MenuScreen2 instance;
   private Widget defaultCommand;
   private static String hintText;
   /**
    * Width shared by all four fields: the screen width minus a margin, clamped between two table
    * bounds.
    */
   private int panelWidth;
   /**
    * Index into `Strings.tips`. A negative value stops the tip rotation in `show`.
    */
   private int frameIndex;
   private static String platformUrl;
   private int currentOffset;
   /**
    * Flipped by action 2001 and by a touch in `handleInput`. In `show`, it picks which of two
    * labels the alternate command shows.
    */
   private boolean toggled;
   private static int noopFlag;
   private EditField nameField;
   private int bounceVelocity;
   public static Image backgroundImage;
   private static String cacheKey;
   /**
    * Command put back into `prevButton` when action 10021 returns to the short form.
    */
   private Widget savedMainCommand;
   /**
    * Integer table unpacked by `initConstants`. Positions, colours, key indices and Widget action
    * ids all read from it, so shifting any entry changes every use of that index.
    */
   private static int[] constants6;
   private static String encodedConstants;
   private static String sessionKey;
   private static String retryText;
   private static String confirmText;
   private EditField confirmField;
   /**
    * When true, the confirm and code fields are also updated, painted, focusable and given key
    * presses; when false, they are skipped everywhere.
    */
   private boolean wideLayout;
   private Widget altCommand;

   static {
      // `initStrings` must run first because it fills `encodedConstants`, which `initConstants`
      // reads. `title` is copied only after both have run.
      initStrings();
      initConstants();
      title = titleText;
   }

   public MenuScreen2() {
      this.toggled = constants6[1] != 0;
      this.frameIndex = constants6[6];
      this.verticalAcceleration = constants6[2];
      this.bounceVelocity = constants6[1];
      this.wideLayout = constants6[1] != 0;
      this.bounceOffset = constants6[7];
      this.bounceDirection = constants6[4];
      this.playerName = "";
      instance = this;
      this.wideLayout = constants6[1] != 0;
      // The clock value modulo 9 is never negative here, so this gives a pseudo-random value from
      // 0 to 8 that fits in a byte; for example, a time ending in 1234 ms gives 1234 % 9 = 1. Two
      // table values are then swapped for a third, so those two never survive.
      TileMap.volume = (byte)((int)(System.currentTimeMillis() % 9L));
      if(TileMap.volume == constants6[8] || TileMap.volume == constants6[9]) {
         TileMap.volume = (byte)constants6[10];
      }

      Board.setEnabled(constants6[4] != 0);
      Board.scrollX = constants6[11];
      if(GameScreen.screenHeight > constants6[12]) {
         this.targetOffset = GameScreen.centerY - constants6[13];
      } else {
         this.targetOffset = GameScreen.centerY - constants6[14];
      }

      this.currentOffset = constants6[0];
      // The lower bound is applied before the upper bound, so if the two ever crossed, the upper
      // bound would win.
      this.panelWidth = GameScreen.screenWidth - constants6[15];
      if(this.panelWidth < constants6[16]) {
         this.panelWidth = constants6[16];
      }

      if(this.panelWidth > constants6[17]) {
         this.panelWidth = constants6[17];
      }

      // Starting row sits above the vertical centre by one text height plus a gap; very short
      // screens use a fixed row instead. Each later field does `buttonY += constants6[22]` before
      // taking its y, so the four fields stack at equal spacing and `buttonY` ends at the code
      // field's row.
      this.buttonY = GameScreen.centerY - MenuScreen5.textWidth - constants6[8];
      if(GameScreen.screenHeight <= constants6[18]) {
         this.buttonY = constants6[19];
      }

      this.nameField = new EditField();
      this.nameField.title = Strings.nameLabel;
      this.nameField.x = GameScreen.centerX - constants6[19] - constants6[20];
      this.nameField.y = this.buttonY;
      this.nameField.width = this.panelWidth;
      this.nameField.height = MenuScreen5.textWidth + constants6[2];
      this.nameField.focused = constants6[4] != 0;
      this.nameField.setInputMode(constants6[21]);
      // These static links are shared by every EditField and are set before any field can be
      // edited.
      EditField.midlet = GameMidlet.instance;
      EditField.canvas = GameCanvas.instance;
      this.passwordField = new EditField();
      this.passwordField.title = Strings.passwordLabel;
      this.passwordField.x = GameScreen.centerX - constants6[19] - constants6[20];
      this.passwordField.y = this.buttonY += constants6[22];
      this.passwordField.width = this.panelWidth;
      this.passwordField.height = MenuScreen5.textWidth + constants6[2];
      this.passwordField.focused = constants6[1] != 0;
      this.passwordField.setInputMode(constants6[2]);
      this.confirmField = new EditField();
      this.confirmField.title = Strings.confirmLabel;
      this.confirmField.x = GameScreen.centerX - constants6[19] - constants6[20];
      this.confirmField.y = this.buttonY += constants6[22];
      this.confirmField.width = this.panelWidth;
      this.confirmField.height = MenuScreen5.textWidth + constants6[2];
      this.confirmField.focused = constants6[1] != 0;
      this.confirmField.setInputMode(constants6[2]);
      this.codeField = new EditField();
      this.codeField.title = codeLabel;
      this.codeField.x = GameScreen.centerX - constants6[19] - constants6[20];
      this.codeField.y = this.buttonY += constants6[22];
      this.codeField.width = this.panelWidth;
      this.codeField.height = MenuScreen5.textWidth + constants6[2];
      this.codeField.focused = constants6[1] != 0;
      this.codeField.setInputMode(constants6[21]);
      this.toggled = constants6[4] != 0;
      // Pre-fills the saved name and code unless the stored name starts with `emptyPrefix`, in
      // which case both fields are cleared. With no stored name, the fields keep their defaults.
      if(LevelMenu.playerName != null) {
         if(LevelMenu.playerName.startsWith(emptyPrefix)) {
            this.nameField.setText("");
            this.passwordField.setText("");
         } else {
            this.nameField.setText(LevelMenu.playerName);
            this.passwordField.setText(LevelMenu.playerCode);
         }
      }

      this.selectedIndex = constants6[1];
      this.defaultCommand = new Widget(Strings.okText, this, constants6[23], (Image)null);
      this.altCommand = new Widget(Strings.toggleOffText, this, constants6[24], (Image)null);
      this.sideCommand = new Widget(Strings.wideCommandText, this, constants6[25], (Image)null);
      new Widget(Strings.menuText, this, constants6[26], (Image)null);
      // The back command depends on the starting layout. The same Widget is kept in
      // `savedMainCommand` so it can be restored later.
      if(!this.wideLayout) {
         super.prevButton = this.savedMainCommand = new Widget(Strings.menuText, this, constants6[3], (Image)null);
      } else {
         super.prevButton = this.savedMainCommand = new Widget(Strings.returnText, this, constants6[5], (Image)null);
      }

      // On touch devices with wide enough screens, only the right-hand slot holds the OK command
      // and the method returns early. Otherwise OK goes to `cancelButton` and the name field's
      // input icon takes `nextButton`.
      if(GameScreen.hasPointerEvents && GameScreen.screenWidth >= constants6[27]) {
         super.cancelButton = null;
         super.nextButton = this.defaultCommand;
         return;
      }

      super.cancelButton = this.defaultCommand;
      super.nextButton = this.nameField.inputIcon;
   }

   /**
    * Fills every static string through `decodeString`. `encodedConstants` is assigned last, and
    * `initConstants` depends on it.
    */
   private static void initStrings() {

      cacheKey = decodeString(new byte[]{});
      altScreenName = decodeString(new byte[]{});
      codeLabel = decodeString(new byte[]{});
      emptyPrefix = decodeString(new byte[]{});
      soundKey = decodeString(new byte[]{});
      hintText = decodeString(new byte[]{});
      platformUrl = decodeString(new byte[]{});
      byte[] data = new byte[12];
      data[0] = (byte)51;
      data[1] = (byte)169;
      data[2] = (byte)31;
      data[3] = (byte)221;
      data[4] = (byte)118;
      data[5] = (byte)9;
      data[6] = (byte)78;
      data[7] = (byte)9;
      data[8] = (byte)183;
      data[9] = (byte)32;
      data[11] = (byte)244;
      sessionKey = decodeString(data);
      confirmText = decodeString(new byte[]{});
      cancelText = decodeString(new byte[]{});
      data = new byte[125];
      data[0] = (byte)205;
      data[1] = (byte)59;
      data[2] = (byte)92;
      data[3] = (byte)119;
      data[4] = (byte)114;
      data[5] = (byte)72;
      data[6] = (byte)67;
      data[7] = (byte)9;
      data[8] = (byte)234;
      data[9] = (byte)237;
      data[10] = (byte)98;
      data[11] = (byte)217;
      data[12] = (byte)249;
      data[13] = (byte)209;
      data[14] = (byte)236;
      data[15] = (byte)172;
      data[16] = (byte)160;
      data[17] = (byte)120;
      data[18] = (byte)22;
      data[19] = (byte)11;
      data[20] = (byte)67;
      data[21] = (byte)89;
      data[22] = (byte)21;
      data[23] = (byte)125;
      data[24] = (byte)33;
      data[26] = (byte)50;
      data[27] = (byte)108;
      data[28] = (byte)234;
      data[29] = (byte)217;
      data[30] = (byte)67;
      data[31] = (byte)45;
      data[32] = (byte)79;
      data[33] = (byte)124;
      data[34] = (byte)213;
      data[35] = (byte)87;
      data[36] = (byte)221;
      data[37] = (byte)113;
      data[38] = (byte)232;
      data[39] = (byte)168;
      data[40] = (byte)20;
      data[41] = (byte)61;
      data[42] = (byte)222;
      data[43] = (byte)202;
      data[44] = (byte)106;
      data[45] = (byte)50;
      data[46] = (byte)155;
      data[47] = (byte)155;
      data[48] = (byte)74;
      data[49] = (byte)75;
      data[50] = (byte)211;
      data[51] = (byte)183;
      data[52] = (byte)48;
      data[53] = (byte)244;
      data[54] = (byte)181;
      data[55] = (byte)193;
      data[56] = (byte)92;
      data[57] = (byte)94;
      data[58] = (byte)146;
      data[59] = (byte)204;
      data[60] = (byte)146;
      data[61] = (byte)111;
      data[62] = (byte)230;
      data[63] = (byte)58;
      data[64] = (byte)118;
      data[65] = (byte)227;
      data[66] = (byte)11;
      data[67] = (byte)16;
      data[68] = (byte)48;
      data[69] = (byte)136;
      data[70] = (byte)188;
      data[71] = (byte)82;
      data[72] = (byte)38;
      data[73] = (byte)30;
      data[74] = (byte)21;
      data[75] = (byte)153;
      data[76] = (byte)191;
      data[77] = (byte)10;
      data[78] = (byte)197;
      data[79] = (byte)129;
      data[80] = (byte)20;
      data[81] = (byte)104;
      data[82] = (byte)34;
      data[83] = (byte)167;
      data[84] = (byte)78;
      data[85] = (byte)217;
      data[86] = (byte)85;
      data[87] = (byte)97;
      data[88] = (byte)163;
      data[89] = (byte)110;
      data[90] = (byte)25;
      data[91] = (byte)186;
      data[92] = (byte)215;
      data[93] = (byte)25;
      data[94] = (byte)10;
      data[95] = (byte)18;
      data[96] = (byte)76;
      data[97] = (byte)50;
      data[98] = (byte)141;
      data[99] = (byte)11;
      data[100] = (byte)128;
      data[101] = (byte)99;
      data[102] = (byte)38;
      data[103] = (byte)106;
      data[104] = (byte)32;
      data[105] = (byte)10;
      data[106] = (byte)2;
      data[107] = (byte)95;
      data[108] = (byte)214;
      data[109] = (byte)197;
      data[110] = (byte)15;
      data[111] = (byte)25;
      data[112] = (byte)28;
      data[113] = (byte)98;
      data[114] = (byte)129;
      data[115] = (byte)218;
      data[116] = (byte)112;
      data[117] = (byte)179;
      data[118] = (byte)246;
      data[119] = (byte)194;
      data[120] = (byte)150;
      data[121] = (byte)182;
      data[122] = (byte)254;
      data[123] = (byte)190;
      data[124] = (byte)148;
      errorText = decodeString(data);
      data = new byte[63];
      data[0] = (byte)55;
      data[1] = (byte)172;
      data[2] = (byte)26;
      data[3] = (byte)38;
      data[4] = (byte)190;
      data[5] = (byte)63;
      data[6] = (byte)143;
      data[7] = (byte)21;
      data[8] = (byte)76;
      data[9] = (byte)107;
      data[10] = (byte)85;
      data[11] = (byte)110;
      data[12] = (byte)249;
      data[13] = (byte)211;
      data[14] = (byte)108;
      data[15] = (byte)119;
      data[16] = (byte)250;
      data[17] = (byte)112;
      data[18] = (byte)231;
      data[19] = (byte)245;
      data[20] = (byte)92;
      data[21] = (byte)110;
      data[23] = (byte)127;
      data[24] = (byte)33;
      data[25] = (byte)46;
      data[26] = (byte)131;
      data[27] = (byte)185;
      data[28] = (byte)72;
      data[29] = (byte)2;
      data[30] = (byte)73;
      data[31] = (byte)86;
      data[32] = (byte)136;
      data[33] = (byte)48;
      data[34] = (byte)112;
      data[35] = (byte)198;
      data[36] = (byte)136;
      data[37] = (byte)88;
      data[38] = (byte)63;
      data[39] = (byte)183;
      data[40] = (byte)209;
      data[41] = (byte)79;
      data[42] = (byte)38;
      data[43] = (byte)194;
      data[44] = (byte)65;
      data[45] = (byte)54;
      data[46] = (byte)153;
      data[47] = (byte)214;
      data[48] = (byte)153;
      data[49] = (byte)204;
      data[50] = (byte)135;
      data[51] = (byte)99;
      data[52] = (byte)230;
      data[53] = (byte)245;
      data[54] = (byte)163;
      data[55] = (byte)134;
      data[56] = (byte)12;
      data[57] = (byte)189;
      data[58] = (byte)18;
      data[59] = (byte)4;
      data[60] = (byte)116;
      data[61] = (byte)206;
      data[62] = (byte)106;
      exitText = decodeString(data);
      retryText = decodeString(new byte[]{});
      titleText = decodeString(new byte[]{});
      data = new byte[264];
      data[0] = (byte)74;
      data[1] = (byte)217;
      data[2] = (byte)75;
      data[3] = (byte)85;
      data[4] = (byte)5;
      data[5] = (byte)175;
      data[6] = (byte)227;
      data[7] = (byte)239;
      data[8] = (byte)32;
      data[9] = (byte)189;
      data[10] = (byte)195;
      data[11] = (byte)249;
      data[12] = (byte)107;
      data[13] = (byte)105;
      data[14] = (byte)207;
      data[15] = (byte)228;
      data[16] = (byte)95;
      data[17] = (byte)200;
      data[18] = (byte)127;
      data[19] = (byte)137;
      data[20] = (byte)107;
      data[21] = (byte)56;
      data[22] = (byte)142;
      data[23] = (byte)1;
      data[24] = (byte)127;
      data[25] = (byte)141;
      data[26] = (byte)19;
      data[27] = (byte)219;
      data[28] = (byte)52;
      data[29] = (byte)100;
      data[30] = (byte)190;
      data[31] = (byte)247;
      data[32] = (byte)238;
      data[33] = (byte)125;
      data[34] = (byte)231;
      data[35] = (byte)185;
      data[36] = (byte)225;
      data[37] = (byte)11;
      data[38] = (byte)191;
      data[39] = (byte)20;
      data[40] = (byte)129;
      data[41] = (byte)224;
      data[42] = (byte)164;
      data[43] = (byte)36;
      data[44] = (byte)163;
      data[45] = (byte)137;
      data[46] = (byte)47;
      data[47] = (byte)74;
      data[48] = (byte)248;
      data[49] = (byte)104;
      data[50] = (byte)22;
      data[51] = (byte)38;
      data[52] = (byte)90;
      data[53] = (byte)152;
      data[54] = (byte)46;
      data[55] = (byte)225;
      data[56] = (byte)156;
      data[57] = (byte)45;
      data[58] = (byte)179;
      data[59] = (byte)137;
      data[60] = (byte)103;
      data[61] = (byte)217;
      data[62] = (byte)95;
      data[63] = (byte)26;
      data[64] = (byte)10;
      data[65] = (byte)192;
      data[66] = (byte)198;
      data[67] = (byte)214;
      data[68] = (byte)128;
      data[69] = (byte)216;
      data[70] = (byte)30;
      data[71] = (byte)177;
      data[72] = (byte)224;
      data[73] = (byte)190;
      data[74] = (byte)131;
      data[75] = (byte)185;
      data[76] = (byte)43;
      data[77] = (byte)79;
      data[78] = (byte)143;
      data[79] = (byte)42;
      data[80] = (byte)159;
      data[81] = (byte)202;
      data[82] = (byte)63;
      data[83] = (byte)134;
      data[84] = (byte)176;
      data[85] = (byte)120;
      data[86] = (byte)12;
      data[87] = (byte)236;
      data[88] = (byte)48;
      data[89] = (byte)77;
      data[90] = (byte)211;
      data[91] = (byte)151;
      data[92] = (byte)59;
      data[93] = (byte)121;
      data[94] = (byte)191;
      data[95] = (byte)250;
      data[96] = (byte)123;
      data[97] = (byte)248;
      data[98] = (byte)102;
      data[99] = (byte)182;
      data[100] = (byte)159;
      data[101] = (byte)8;
      data[102] = (byte)190;
      data[103] = (byte)17;
      data[104] = (byte)13;
      data[105] = (byte)157;
      data[106] = (byte)35;
      data[107] = (byte)25;
      data[108] = (byte)84;
      data[109] = (byte)73;
      data[110] = (byte)239;
      data[111] = (byte)131;
      data[112] = (byte)250;
      data[113] = (byte)56;
      data[114] = (byte)86;
      data[115] = (byte)102;
      data[116] = (byte)25;
      data[117] = (byte)27;
      data[118] = (byte)157;
      data[119] = (byte)33;
      data[120] = (byte)80;
      data[121] = (byte)20;
      data[122] = (byte)176;
      data[123] = (byte)231;
      data[124] = (byte)187;
      data[125] = (byte)153;
      data[126] = (byte)6;
      data[127] = (byte)23;
      data[128] = (byte)155;
      data[129] = (byte)152;
      data[130] = (byte)6;
      data[131] = (byte)23;
      data[133] = (byte)232;
      data[134] = (byte)94;
      data[135] = (byte)241;
      data[136] = (byte)136;
      data[137] = (byte)61;
      data[138] = (byte)67;
      data[139] = (byte)121;
      data[140] = (byte)62;
      data[141] = (byte)233;
      data[142] = (byte)79;
      data[143] = (byte)106;
      data[144] = (byte)26;
      data[145] = (byte)164;
      data[146] = (byte)246;
      data[147] = (byte)198;
      data[148] = (byte)112;
      data[149] = (byte)197;
      data[150] = (byte)14;
      data[151] = (byte)129;
      data[152] = (byte)240;
      data[153] = (byte)252;
      data[154] = (byte)147;
      data[155] = (byte)169;
      data[156] = (byte)27;
      data[157] = (byte)251;
      data[158] = (byte)5;
      data[159] = (byte)58;
      data[160] = (byte)175;
      data[161] = (byte)56;
      data[162] = (byte)100;
      data[163] = (byte)108;
      data[164] = (byte)160;
      data[165] = (byte)72;
      data[166] = (byte)254;
      data[167] = (byte)59;
      data[168] = (byte)192;
      data[169] = (byte)93;
      data[170] = (byte)227;
      data[171] = (byte)224;
      data[172] = (byte)75;
      data[173] = (byte)9;
      data[174] = (byte)175;
      data[175] = (byte)20;
      data[176] = (byte)127;
      data[177] = (byte)232;
      data[178] = (byte)150;
      data[179] = (byte)179;
      data[180] = (byte)208;
      data[181] = (byte)24;
      data[182] = (byte)174;
      data[183] = (byte)123;
      data[184] = (byte)16;
      data[185] = (byte)173;
      data[186] = (byte)51;
      data[187] = (byte)49;
      data[188] = (byte)123;
      data[189] = (byte)89;
      data[190] = (byte)38;
      data[191] = (byte)177;
      data[192] = (byte)79;
      data[193] = (byte)216;
      data[194] = (byte)47;
      data[195] = (byte)47;
      data[197] = (byte)40;
      data[198] = (byte)199;
      data[199] = (byte)123;
      data[200] = (byte)96;
      data[201] = (byte)253;
      data[203] = (byte)68;
      data[204] = (byte)249;
      data[205] = (byte)169;
      data[206] = (byte)15;
      data[207] = (byte)167;
      data[208] = (byte)218;
      data[209] = (byte)123;
      data[210] = (byte)54;
      data[211] = (byte)6;
      data[212] = (byte)61;
      data[213] = (byte)58;
      data[214] = (byte)134;
      data[215] = (byte)193;
      data[216] = (byte)176;
      data[217] = (byte)56;
      data[218] = (byte)145;
      data[219] = (byte)46;
      data[220] = (byte)219;
      data[221] = (byte)249;
      data[222] = (byte)198;
      data[223] = (byte)137;
      data[224] = (byte)239;
      data[225] = (byte)120;
      data[226] = (byte)132;
      data[227] = (byte)248;
      data[228] = (byte)150;
      data[229] = (byte)136;
      data[230] = (byte)62;
      data[231] = (byte)128;
      data[232] = (byte)78;
      data[233] = (byte)125;
      data[234] = (byte)163;
      data[235] = (byte)153;
      data[236] = (byte)248;
      data[237] = (byte)11;
      data[238] = (byte)12;
      data[239] = (byte)10;
      data[240] = (byte)191;
      data[241] = (byte)118;
      data[242] = (byte)157;
      data[243] = (byte)230;
      data[244] = (byte)144;
      data[245] = (byte)46;
      data[246] = (byte)66;
      data[247] = (byte)161;
      data[248] = (byte)208;
      data[249] = (byte)143;
      data[250] = (byte)49;
      data[251] = (byte)130;
      data[252] = (byte)59;
      data[253] = (byte)4;
      data[254] = (byte)137;
      data[255] = (byte)151;
      data[256] = (byte)104;
      data[257] = (byte)24;
      data[258] = (byte)139;
      data[259] = (byte)132;
      data[260] = (byte)5;
      data[261] = (byte)198;
      data[262] = (byte)123;
      data[263] = (byte)96;
      encodedConstants = decodeString(data);
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] encoded) {

      // The final two bytes are not part of the text, so only `length` bytes are decoded and they
      // are checked against that trailer.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int checksum;
      for(int i = 0; i < length; ++i) {
         // Each byte is XORed with the low byte of `i * 13` and with one key byte, then another
         // key byte is subtracted modulo 256. Key positions cycle through 16 slots, at offsets
         // (i*7+3)&15 and i&15.
         checksum = (encoded[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255;
         checksum = (checksum - (key[i & 15] & 255)) & 255;
         decoded[i] = (byte)checksum;
      }

      checksum = 0;

      for(int i = 0; i < length; ++i) {
         // A 31-multiplier rolling hash kept to 16 bits. For decoded bytes 65 and 66 it gives
         // 65*31+66 = 2081 = 0x0821, so the trailer would have to be 0x08, 0x21.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The trailer is read big-endian. On a mismatch the result is an empty string rather than an
      // exception, so callers always receive a String.
      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            // Any failure to build the UTF-8 string also yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final void activate() {

      // Creates and stores a generated code under `cacheKey` the first time only; later
      // activations keep the stored value.
      if(RMS.load(cacheKey) == null) {
         RMS.save(cacheKey, LevelMenu.generateCode());
      }

      this.currentOffset = constants6[0];
      this.wideLayout = constants6[1] != 0;
      Board.viewHeight = GameScreen.screenHeight;
      // The stage is either a fixed table value or the clock-derived `TileMap.volume` from the
      // constructor, depending on how the game was started.
      if(GameScreen.startMode == constants6[2]) {
         GameScreen.setStage(constants6[1]);
      } else {
         GameScreen.setStage(TileMap.volume);
      }

      super.activate();
      if(Board.savedState != null) {
         Board.savedState = null;
      }

      // A new ScrollMenu replaces an existing one, but none is created when the field is null.
      if(GameScreen.scrollMenu != null) {
         GameScreen.scrollMenu = new ScrollMenu();
      }

      GameScreen.debugFlag = constants6[1] != 0;
      // Each activation installs a fresh menu command as the back button, replacing whatever the
      // constructor or earlier actions left there.
      super.prevButton = this.savedMainCommand = new Widget(Strings.menuText, this, constants6[3], (Image)null);
      Board.pendingItems.removeAllElements();
   }

   @Override
   public final void hide() {

      super.hide();
   }

   // Unpacks four characters of the decoded string into each constant.
   private static void initConstants() {

      // Any trailing characters beyond a multiple of four are ignored, because `len` is truncated
      // by the integer division.
      String s = encodedConstants;
      int len = s.length() / 4;
      constants6 = new int[len];

      for(int i = 0; i < len; ++i) {
         // Four characters form one int, big-endian. For example, characters 0, 0, 1, 44 give (1
         // << 8) | 44 = 300.
         constants6[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   @Override
   public final void show() {

      // Advances the shared horizontal scroll each frame. Once it passes a width-based limit, it
      // resets to its base value.
      if((Board.scrollX += constants6[4]) > GameScreen.screenWidth * constants6[21] + constants6[11]) {
         Board.scrollX = constants6[11];
      }

      this.nameField.update();
      this.passwordField.update();
      if(this.wideLayout) {
         this.confirmField.update();
         this.codeField.update();
      }

      // Closes the gap by the difference shifted right by a table amount each frame. With a shift
      // of 1, a gap of 40 shrinks by 20, then 10, then 5, and so on, which gives an ease-out
      // motion.
      if(this.targetOffset != this.currentOffset) {
         this.currentOffset += this.targetOffset - this.currentOffset >> constants6[4];
      }

      // Chooses the soft command for this frame. Touch devices show the extended-form or OK
      // command on the right; key devices show the extended-form command, the toggle command when
      // that row is selected (labelled by `toggled`), or OK.
      if(GameScreen.hasPointerEvents) {
         super.cancelButton = null;
         if(this.wideLayout) {
            super.nextButton = this.sideCommand;
         } else {
            super.nextButton = this.defaultCommand;
         }
      } else if(this.wideLayout) {
         super.cancelButton = this.sideCommand;
      } else if(this.selectedIndex == constants6[2]) {
         super.cancelButton = this.altCommand;
         if(this.toggled) {
            super.cancelButton.text = Strings.toggleOnText;
         } else {
            super.cancelButton.text = Strings.toggleOffText;
         }
      } else {
         super.cancelButton = this.defaultCommand;
      }

      // Runs only while the velocity is non-negative. The offset moves by direction times
      // velocity, and the velocity changes by direction times acceleration. The direction flips at
      // the peak, when the velocity reaches zero, and on landing, when the offset rises above
      // zero; the landing also removes a multiple of the acceleration from the velocity. Once the
      // velocity goes negative, nothing here raises it again, so the bounce stops for good.
      if(this.bounceVelocity >= 0) {
         this.bounceOffset += this.bounceDirection * this.bounceVelocity;
         this.bounceVelocity += this.bounceDirection * this.verticalAcceleration;
         if(this.bounceVelocity <= 0) {
            this.bounceDirection = -this.bounceDirection;
         }

         if(this.bounceOffset > 0) {
            this.bounceDirection = -this.bounceDirection;
            this.bounceVelocity -= constants6[2] * this.verticalAcceleration;
         }
      }

      // Every N frames, N being a table value, moves to the next tip, wraps back to a table start
      // index past the end, and rewraps the text to the screen width minus a margin.
      if(this.frameIndex >= 0 && GameScreen.frameCounter % constants6[11] == 0) {
         this.frameIndex += constants6[4];
         if(this.frameIndex >= Strings.tips.length) {
            this.frameIndex = constants6[1];
         }

         this.wrappedLines = BitmapFont.timerFont.wrapLines(Strings.tips[this.frameIndex], GameScreen.screenWidth - constants6[28]);
      }

   }

   @Override
   public final void handleInput() {

      // Two held-key slots move the selection up or down, wrapping between the first row and the
      // last table-defined row.
      if(GameScreen.keyHeld[constants6[2]]) {
         this.selectedIndex -= constants6[4];
         if(this.selectedIndex < 0) {
            this.selectedIndex = constants6[21];
         }
      } else if(GameScreen.keyHeld[constants6[40]]) {
         this.selectedIndex += constants6[4];
         if(this.selectedIndex > constants6[21]) {
            this.selectedIndex = constants6[1];
         }
      }

      // Focus follows the selection only on these key presses. Rows past the password change focus
      // only in the extended layout; in the short layout they just clear focus from the name and
      // password fields.
      if(GameScreen.keyHeld[constants6[2]] || GameScreen.keyHeld[constants6[40]]) {
         GameScreen.clearBlocks();
         if(this.selectedIndex == constants6[4]) {
            this.nameField.focused = constants6[1] != 0;
            this.passwordField.focused = constants6[4] != 0;
            this.confirmField.focused = constants6[1] != 0;
            this.codeField.focused = constants6[1] != 0;
            super.nextButton = this.passwordField.inputIcon;
         } else if(this.selectedIndex == 0) {
            this.nameField.focused = constants6[4] != 0;
            this.passwordField.focused = constants6[1] != 0;
            this.confirmField.focused = constants6[1] != 0;
            this.codeField.focused = constants6[1] != 0;
            super.nextButton = this.nameField.inputIcon;
         } else {
            this.nameField.focused = constants6[1] != 0;
            this.passwordField.focused = constants6[1] != 0;
            if(this.wideLayout) {
               if(this.selectedIndex == constants6[2]) {
                  this.confirmField.focused = constants6[4] != 0;
                  this.codeField.focused = constants6[1] != 0;
                  super.nextButton = this.confirmField.inputIcon;
               } else if(this.selectedIndex == constants6[21]) {
                  this.codeField.focused = constants6[4] != 0;
                  this.confirmField.focused = constants6[1] != 0;
                  super.nextButton = this.codeField.inputIcon;
               }
            }
         }
      }

      // A touch only changes `selectedIndex`, not focus. Focus flags are updated only by the key
      // branch above. Any touch outside the name and password fields, including one that hits
      // nothing, sets the selection to the third-row value.
      if(GameScreen.pointerHeld) {
         if(GameScreen.isTouchInside(this.nameField.x, this.nameField.y, this.nameField.width, this.nameField.height)) {
            this.selectedIndex = constants6[1];
         } else if(GameScreen.isTouchInside(this.passwordField.x, this.passwordField.y, this.passwordField.width, this.passwordField.height)) {
            this.selectedIndex = constants6[4];
         } else {
            if(this.wideLayout) {
               if(GameScreen.isTouchInside(this.confirmField.x, this.confirmField.y, this.confirmField.width, this.confirmField.height)) {
                  this.selectedIndex = constants6[2];
               } else if(GameScreen.isTouchInside(this.codeField.x, this.codeField.y, this.codeField.width, this.codeField.height)) {
                  this.selectedIndex = constants6[21];
               }
            } else if(GameScreen.isTouchInside(this.nameField.x - constants6[19], GameScreen.centerY + constants6[28], constants6[13], constants6[19])) {
               this.toggled = !this.toggled?(constants6[4] & 1) != 0:(constants6[1] & 1) != 0;
            }

            this.selectedIndex = constants6[2];
         }
      }

      // Block states are cleared again after the base class has handled input, so the same held
      // key is not acted on twice.
      super.handleInput();
      GameScreen.clearBlocks();
   }

   @Override
   public final void render(ScaledGraphics g) {

      g.setColor(constants6[1]);
      g.fillRect(constants6[1], constants6[1], GameScreen.screenWidth, GameScreen.screenHeight);
      // Row for the optional background image, nudged down 5 pixels on short screens.
      int imageY = this.nameField.y - constants6[29];
      if(GameScreen.screenHeight <= constants6[30]) {
         imageY += 5;
      }

      // With no overlay screen, the form is drawn: a frame whose height depends on the layout, the
      // image on tall screens, the fields, and then placeholder labels. With an overlay present,
      // only the wrapped tip lines are drawn.
      if(GameScreen.currentScreen == null) {
         if(this.wideLayout) {
            FrameRenderer.drawFrame(GameScreen.centerX - constants6[31], this.nameField.y - constants6[32], constants6[33], constants6[34], g);
         } else {
            FrameRenderer.drawFrame(GameScreen.centerX - constants6[31], this.nameField.y - constants6[32], constants6[33], constants6[35], g);
         }

         if(GameScreen.screenHeight > constants6[18] && backgroundImage != null) {
            g.drawImage(backgroundImage, GameScreen.centerX, imageY - constants6[2], constants6[21]);
         }

         this.nameField.paint(g);
         this.passwordField.paint(g);
         if(this.wideLayout) {
            this.confirmField.paint(g);
            this.codeField.paint(g);
         }

         g.setClip(constants6[1], constants6[1], GameScreen.screenWidth, GameScreen.screenHeight);
         // On wide screens, a label is drawn inside each empty field, using the hint font when the
         // field is unfocused and the level font when it is focused. Narrow screens draw short
         // labels offset to the left in the hint font regardless of focus, and in the extended
         // layout they draw the confirm and code labels even when those fields hold text.
         if(GameScreen.screenWidth > constants6[12]) {
            if(this.nameField.getText().equals("")) {
               if(!this.nameField.focused) {
                  BitmapFont.hintFont.drawText(g, Strings.nameLabel, this.nameField.x + constants6[8], this.nameField.y + constants6[36], constants6[1]);
               } else {
                  BitmapFont.levelFont.drawText(g, Strings.nameLabel, this.nameField.x + constants6[8], this.nameField.y + constants6[36], constants6[1]);
               }
            }

            if(this.passwordField.getText().equals("")) {
               if(!this.passwordField.focused) {
                  BitmapFont.hintFont.drawText(g, Strings.passwordLabel, this.passwordField.x + constants6[8], this.passwordField.y + constants6[36], constants6[1]);
               } else {
                  BitmapFont.levelFont.drawText(g, Strings.passwordLabel, this.passwordField.x + constants6[8], this.passwordField.y + constants6[36], constants6[1]);
               }
            }

            if(this.wideLayout) {
               if(this.confirmField.getText().equals("")) {
                  if(!this.confirmField.focused) {
                     BitmapFont.hintFont.drawText(g, Strings.repeatHint, this.confirmField.x + constants6[8], this.confirmField.y + constants6[36], constants6[1]);
                     BitmapFont.hintFont.drawText(g, Strings.passwordLabel, this.confirmField.x + constants6[37], this.confirmField.y + constants6[36], constants6[1]);
                  } else {
                     BitmapFont.levelFont.drawText(g, Strings.repeatHint, this.confirmField.x + constants6[8], this.confirmField.y + constants6[36], constants6[1]);
                     BitmapFont.levelFont.drawText(g, Strings.passwordLabel, this.confirmField.x + constants6[37], this.confirmField.y + constants6[36], constants6[1]);
                  }
               }

               if(this.codeField.getText().equals("")) {
                  if(!this.codeField.focused) {
                     BitmapFont.hintFont.drawText(g, hintText, this.codeField.x + constants6[8], this.codeField.y + constants6[8], constants6[1]);
                  } else {
                     BitmapFont.levelFont.drawText(g, hintText, this.codeField.x + constants6[8], this.codeField.y + constants6[8], constants6[1]);
                  }
               }
            }
         } else {
            if(this.nameField.getText().equals("")) {
               BitmapFont.hintFont.drawText(g, Strings.shortNameHint, this.nameField.x - constants6[22], this.nameField.y + constants6[36], constants6[1]);
            }

            if(this.passwordField.getText().equals("")) {
               BitmapFont.hintFont.drawText(g, Strings.shortPasswordHint, this.passwordField.x - constants6[22], this.passwordField.y + constants6[36], constants6[1]);
            }

            if(this.wideLayout) {
               BitmapFont.hintFont.drawText(g, Strings.shortRepeatHint, this.confirmField.x - constants6[22], this.confirmField.y - constants6[4], constants6[1]);
               BitmapFont.hintFont.drawText(g, Strings.shortPasswordHint, this.confirmField.x - constants6[22], this.confirmField.y + constants6[38], constants6[1]);
               BitmapFont.hintFont.drawText(g, hintText, this.codeField.x - constants6[22], this.codeField.y + constants6[8], constants6[1]);
            }
         }
      } else if(this.wrappedLines != null) {
         for(int i = constants6[1]; i < this.wrappedLines.length; ++i) {
            // Each tip line is placed one table-defined line height below the previous one,
            // starting from the frame's top row.
            BitmapFont.timerFont.drawText(g, this.wrappedLines[i], GameScreen.screenWidth / constants6[2], this.nameField.y - constants6[32] + i * constants6[39], constants6[2], BitmapFont.levelFont);
         }
      }

      // The base class renders last, so whatever it draws appears on top of the form.
      super.render(g);
   }

   /**
    * Returns null until the constructor has run at least once.
    */
   public static MenuScreen2 getInstance() {

      return instance;
   }

   /**
    * Repeats the reset steps of `activate` with the layout flag taken from a table entry. It does
    * not touch the `cacheKey` record or `pendingItems`, and it labels the back command with
    * `altScreenName`.
    */
   public final void reloadLayout(boolean wide) {

      this.wideLayout = constants6[4] != 0;
      this.currentOffset = constants6[0];
      Board.viewHeight = GameScreen.screenHeight;
      if(GameScreen.startMode == constants6[2]) {
         GameScreen.setStage(constants6[1]);
      } else {
         GameScreen.setStage(TileMap.volume);
      }

      super.activate();
      if(Board.savedState != null) {
         Board.savedState = null;
      }

      if(GameScreen.scrollMenu != null) {
         GameScreen.scrollMenu = new ScrollMenu();
      }

      GameScreen.debugFlag = constants6[1] != 0;
      super.prevButton = this.savedMainCommand = new Widget(altScreenName, this, constants6[5], (Image)null);
   }

   private void submitCredentials(String playerName) {

      // Uses the first server URL. The client info is sent before the three strings, and the
      // password and code are read from the fields at the moment of sending.
      GameMidlet.serverUrl = GameMidlet.serverUrls[constants6[1]];
      GameScreen.showDialog(Strings.connectingText);
      GameScreen.reportStatus(constants6[21]);
      GameScreen.showDialog(Strings.loginText);
      PacketSender.getInstance().sendClientInfo();
      PacketSender.getInstance().sendThreeStrings(playerName, this.passwordField.getText(), this.codeField.getText());
   }

   /**
    * Sets `GameScreen.debugFlag` and stores one of two table values under `soundKey` in RMS, so
    * the choice persists across runs.
    */
   private static void setSoundEnabled(boolean enabled) {

      GameScreen.debugFlag = enabled;
      RMS.saveInt(soundKey, enabled?constants6[4]:constants6[2]);
   }

   @Override
   public final void accept(int action, Object source) {

      switch(action) {
      // Switches to the extended form with focus on the name field. `prevButton` gets a return
      // command whose action id comes from the table.
      case 1002:
         this.wideLayout = constants6[4] != 0;
         this.confirmField.focused = constants6[1] != 0;
         this.codeField.focused = constants6[1] != 0;
         this.passwordField.focused = constants6[1] != 0;
         this.nameField.focused = constants6[4] != 0;
         super.nextButton = this.nameField.inputIcon;
         super.prevButton = new Widget(Strings.returnText, this, constants6[41], (Image)null);
         break;
      case 1003:
         // A failing platform request is ignored, which leaves the screen unchanged.
         try {
            GameMidlet.instance.platformRequest(platformUrl);
         } catch (Exception ignored) {
         }
         break;
      // Builds the options list. Key-only devices get an on or off item that reflects the int
      // stored under `sessionKey`, and the screen item is added only while this screen is active.
      // Opening the list requires `scrollMenu` to be non-null.
      case 1004:
         ItemList items = new ItemList();
         int storedValue = RMS.loadInt(sessionKey);
         if(!GameScreen.hasPointerEvents) {
            if(storedValue == constants6[4]) {
               items.addElement(new Widget(Strings.optionOnText, this, constants6[42], (Image)null));
            } else {
               items.addElement(new Widget(Strings.optionOffText, this, constants6[43], (Image)null));
            }
         }

         items.addElement(new Widget(Strings.menuOptionText, this, constants6[44], (Image)null));
         if(GameScreen.activeScreen == this) {
            items.addElement(new Widget(Strings.screenOptionText, this, constants6[45], (Image)null));
         }

         GameScreen.scrollMenu.open(items);
         break;
      case 1005:
         GameScreen.showChoice(Strings.confirmPrompt, new Widget(confirmText, this, constants6[46], (Image)null), new Widget(cancelText, this, constants6[47], (Image)null));
         break;
      case 1006:
         // The "no" choice is handled by the game screen, not this listener.
         GameScreen.showChoice(Strings.exitPrompt, new Widget(Strings.yesText, this, constants6[48], (Image)null), new Widget(Strings.noText, GameScreen.getInstance(), constants6[49], (Image)null));
         break;
      case 1009:
         RMS.clear();
         break;
      case 2000:
         // The pending name and code are updated only when both fields are filled, but the level
         // menu is activated in every case.
         if(!this.nameField.getText().equals("") && !this.passwordField.getText().equals("")) {
            LevelMenu.pendingName = this.nameField.getText();
            LevelMenu.pendingCode = this.passwordField.getText();
         }

         GameScreen.levelMenu.activate();
         break;
      case 2001:
         if(this.toggled) {
            this.toggled = constants6[1] != 0;
         } else {
            this.toggled = constants6[4] != 0;
         }
         break;
      // Checks run in a fixed order: empty name, disallowed characters, empty password, empty
      // repeat, name shorter than a table length, and password mismatch. The first failure shows
      // its alert and ends the check. When all of them pass, a non-empty code opens a yes/no
      // registration dialog that becomes the current screen; an empty code asks through
      // `errorText` whether to continue.
      case 2002:
         if(this.nameField.getText().equals("")) {
            GameScreen.showAlert(Strings.emptyNameError);
         } else {
            char[] nameChars = this.nameField.getText().toCharArray();

            for(int i = constants6[1]; i < nameChars.length; ++i) {
               if(!EditField.isInputChar(nameChars[i])) {
                  GameScreen.showAlert(Strings.invalidNameError);
                  return;
               }
            }

            if(this.passwordField.getText().equals("")) {
               GameScreen.showAlert(Strings.emptyPasswordError);
            } else if(this.confirmField.getText().equals("")) {
               GameScreen.showAlert(Strings.emptyRepeatError);
            } else {
               this.confirmField.getText().equals("");
               if(this.nameField.getText().length() < constants6[8]) {
                  GameScreen.showAlert(Strings.shortNameError);
               } else if(!this.passwordField.getText().equals(this.confirmField.getText())) {
                  GameScreen.showAlert(Strings.passwordMismatchError);
               } else if(!this.codeField.getText().equals("")) {
                  // The message is made of the first registration text, the typed name, and the
                  // second registration text, joined with a space and a comma.
                  GameScreen.dialog.show(Strings.registerMessage[constants6[1]] + " " + this.nameField.getText() + ", " + Strings.registerMessage[constants6[4]],
                        new Widget(Strings.yesText, this, constants6[50], (Image)null), (Widget)null,
                        new Widget(Strings.noText, GameScreen.instance, constants6[49], (Image)null));
                  GameScreen.currentScreen = GameScreen.dialog;
               } else {
                  GameScreen.showChoice(errorText, new Widget(Strings.continueText, this, constants6[51], (Image)null), new Widget(Strings.noText, GameScreen.instance, constants6[49], (Image)null));
               }
            }
         }
         break;
      case 2003:
         GameMidlet.handleRequest(exitText);
         break;
      case 2004:
         GameScreen.inputPanel.showText(Strings.inputPrompt, new Widget(Strings.okText, this, constants6[52], (Image)null), constants6[1]);
         break;
      case 2005:
         GameScreen.showChoice(retryText, new Widget(Strings.okText, this, constants6[53], (Image)null), new Widget(Strings.noText, GameScreen.instance, constants6[49], (Image)null));
         break;
      // The two cases pass different table-derived booleans to `setSoundEnabled`, then clear any
      // open selections.
      case 3000:
         setSoundEnabled(constants6[1] != 0);
         GameScreen.clearSelections();
         break;
      case 3001:
         setSoundEnabled(constants6[4] != 0);
         GameScreen.clearSelections();
         break;
      // Both action ids send the same credentials.
      case 4000:
         this.submitCredentials(this.nameField.getText());
         break;
      case 4001:
         this.submitCredentials(this.nameField.getText());
         break;
      // Returns to the short form and restores the saved back command. The code field keeps its
      // focus flag, but `handleKey` skips it while the layout flag is false.
      case 10021:
         this.wideLayout = constants6[1] != 0;
         this.confirmField.focused = constants6[1] != 0;
         this.passwordField.focused = constants6[1] != 0;
         this.nameField.focused = constants6[4] != 0;
         super.nextButton = this.nameField.inputIcon;
         super.prevButton = this.savedMainCommand;
         break;
      // Both cases store a value under `sessionKey` and confirm with the same notice; only the
      // stored table value differs.
      case 10041:
         RMS.saveInt(sessionKey, constants6[1]);
         GameScreen.showNotice(Strings.savedText, constants6[54], (Image)null);
         break;
      case 10042:
         RMS.saveInt(sessionKey, constants6[4]);
         GameScreen.showNotice(Strings.savedText, constants6[54], (Image)null);
         break;
      // Saves a score using a table value and then ends the MIDlet through `notifyDestroyed`.
      case 10061:
         GameScreen.clearSelections();
         OptionsMenu.saveScore(constants6[6]);
         GameMidlet.instance.notifyDestroyed();
         break;
      // Takes the text from the shared input panel. An empty result shows an alert; otherwise the
      // user is asked to confirm the name before action 200421 sends it.
      case 20041:
         this.playerName = GameScreen.inputPanel.panel.getText().toString();
         GameScreen.clearSelections();
         if(this.playerName.equals("")) {
            GameScreen.showAlert(Strings.emptyNameError);
         } else {
            GameScreen.showChoice(Strings.namePrompt, new Widget(Strings.acceptText, this, constants6[55], (Image)null), new Widget(Strings.noText, this, constants6[56], (Image)null));
         }
         break;
      case 20051:
         Board.getInstance().reset();
         break;
      case 20052:
         GameMidlet.handleRequest(exitText);
         break;
      // Uses the first server URL and sends only the confirmed `playerName` from action 20041.
      case 200421:
         GameScreen.clearSelections();
         String name = this.playerName;
         GameMidlet.serverUrl = GameMidlet.serverUrls[constants6[1]];
         GameScreen.showDialog(Strings.connectingText);
         GameScreen.reportStatus(constants6[4]);
         GameScreen.showDialog(Strings.sendingText);
         PacketSender.getInstance().sendStringB(name);
         break;
      case 200422:
         GameScreen.showAlert(Strings.format(Strings.nameTemplate, this.playerName));
         break;
      default:
         break;
      }

   }

   @Override
   public final void handleKey(int keyCode) {

      // At most one field receives the key, in a fixed order of priority: name, password, then
      // confirm and code, which count only in the extended layout. The base class then handles the
      // key in every case.
      if(this.nameField.focused) {
         this.nameField.handleKey(keyCode);
      } else if(this.passwordField.focused) {
         this.passwordField.handleKey(keyCode);
      } else if(this.wideLayout && this.confirmField.focused) {
         this.confirmField.handleKey(keyCode);
      } else if(this.wideLayout && this.codeField.focused) {
         this.codeField.handleKey(keyCode);
      }

      super.handleKey(keyCode);
   }
}
