/*
 * A single-line text field for a J2ME game, driven both by phone keypad codes and by touch. It
 * keeps the raw text, a starred copy for the masked input type, the string actually drawn, a
 * cursor index and a horizontal scroll offset, and every editing path updates them together
 * through rebuildMasked and updateScroll. handleKey does multi-tap entry: repeated presses of one
 * key within a countdown replace the last character. tick() must run once per frame to end that
 * countdown, time the cursor blink and turn a touch inside the field into the platform TextBox.
 * The static initializer decodes its strings first, then the int constants every method reads from
 * table.
 */
package game5;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class TextInput implements Listener {
   public int x;
   public int y;
   public int width;
   public int height;
   public boolean focused;
   public boolean visible;
   public String hint;
   /**
    * Raw entered text; it is never null, because setText ignores null and every other path builds
    * it from substrings.
    */
   String text;
   /**
    * One '*' per character of text, filled only when inputType is table[3]; rebuildMasked may
    * reveal the character just typed.
    */
   private String maskedText;
   /**
    * The string last chosen for drawing: maskedText or text, or emptyHint when that is empty.
    * Painting and updateScroll both overwrite it.
    */
   private String shownText;
   /**
    * Insertion index into text, kept between 0 and text.length() by every edit; the cursor is
    * drawn at the pixel width of the prefix before it.
    */
   private int cursorPos;
   /**
    * Horizontal pixel offset added to the text's x position; updateScroll keeps it at or below
    * table[1], so long text slides left.
    */
   private int scrollX;
   int maxLength;
   private int inputType;
   boolean enabled;
   /**
    * Incremented once per tick; the paint methods divide it by table[32] and test for an even
    * result to blink the cursor.
    */
   private int frameCounter;
   /**
    * Keypad code of the pending multi-tap key, or the sentinel table[13] when nothing is pending;
    * a press that matches it cycles the last character instead of appending one.
    */
   private int lastKey;
   /**
    * Frames left in the multi-tap window. While it is above zero the cursor is hidden and a masked
    * field shows the character just typed; tick commits the character when it reaches zero.
    */
   private int repeatTicks;
   /**
    * Position within the current key's character string; it wraps modulo that string's length.
    */
   private int cycleIndex;
   /**
    * While above zero, the cursor is drawn solid instead of blinking; cursor moves reload it with
    * table[14].
    */
   private int blinkTicks;
   /**
    * Letter-case state stepped by cycleKey: 0 lowercases, table[5] and table[3] uppercase, and any
    * other value takes the key string's last character; table[5] is dropped again after one
    * committed character.
    */
   private int caseMode;
   public String title;
   private Command submitCommand;
   public static GameMidlet midlet;
   public static GameCanvas2 gameCanvas;
   private static String[] symbols;
   private static String[] digits;
   /**
    * Shared by all instances and persisted through RMS under unlockKey; once set, handleKey
    * inserts high key codes directly and handles the table[22] double press.
    */
   public static boolean unlocked;
   private static String softKeyLabel;
   private static int cursorHeight;
   private static String unlockKey;
   private static String keyChars1;
   private static String keyChars2;
   private static String keyChars3;
   private static String keyChars4;
   private static String keyChars5;
   private static String keyChars6;
   private static String keyChars7;
   private static String keyChars8;
   private static String keyChars9;
   private static String digitKeyChars2;
   private static String digitKeyChars3;
   private static String digitKeyChars4;
   private static String digitKeyChars6;
   private static String digitKeyChars8;
   private static String digitKeyChars9;
   private static String modeLabel0;
   private static String modeLabel1;
   private static String modeLabel2;
   private static String modeLabel3;
   /**
    * Drawn in place of the text when the selected string is empty.
    */
   public String emptyHint = "";
   /**
    * Key that steps caseMode instead of entering a character; it uses the same table index as the
    * "#" slot of the key maps.
    */
   private static int cycleKey;
   private static String codeTable;
   /**
    * Int constants unpacked from codeTable; all other static and instance setup reads it, so it
    * must be filled before anything else in the initializer.
    */
   private static int[] table;
   /**
    * Multi-tap window lengths in frames; only the entry at delayIndex is copied into repeatTicks
    * on each keypad press.
    */
   private static final int[] holdDelays;
   private static int delayIndex;
   public MenuItem ready;
   private static int guard;

   static {
      // initStrings sets codeTable last, so it has to run before decodeConstants, which reads it;
      // every later table[...] lookup in this block depends on both.
      initStrings();
      decodeConstants();
      // Selects which holdDelays entry becomes the multi-tap window.
      delayIndex = table[3];
      int[] slotValues = new int[table[34]];
      slotValues[table[1]] = table[35];
      slotValues[table[5]] = table[29];
      slotValues[table[3]] = table[36];
      slotValues[table[2]] = table[37];
      slotValues[table[0]] = table[38];
      slotValues[table[32]] = table[0];
      slotValues[table[38]] = table[3];
      holdDelays = slotValues;
      // Provisional value only; every constructor overwrites this shared field from the loaded
      // font's glyph height.
      cursorHeight = table[1];
      // characters cycled through per keypad key in text mode
      String[] symbolLabels = new String[table[18]];
      symbolLabels[table[1]] = " 0";
      symbolLabels[table[5]] = keyChars1;
      symbolLabels[table[3]] = keyChars2;
      symbolLabels[table[2]] = keyChars3;
      symbolLabels[table[0]] = keyChars4;
      symbolLabels[table[32]] = keyChars5;
      symbolLabels[table[38]] = keyChars6;
      symbolLabels[table[34]] = keyChars7;
      symbolLabels[table[19]] = keyChars8;
      symbolLabels[table[37]] = keyChars9;
      symbolLabels[table[14]] = "*";
      symbolLabels[table[36]] = "#";
      symbols = symbolLabels;
      // characters cycled through per keypad key in numeric and password modes
      String[] digitLabels = new String[table[18]];
      digitLabels[table[1]] = "0";
      digitLabels[table[5]] = "1";
      digitLabels[table[3]] = digitKeyChars2;
      digitLabels[table[2]] = digitKeyChars3;
      digitLabels[table[0]] = digitKeyChars4;
      digitLabels[table[32]] = keyChars5;
      digitLabels[table[38]] = digitKeyChars6;
      digitLabels[table[34]] = keyChars7;
      digitLabels[table[19]] = digitKeyChars8;
      digitLabels[table[37]] = digitKeyChars9;
      digitLabels[table[14]] = "0";
      digitLabels[table[36]] = "0";
      digits = digitLabels;
      String[] modeLabels = new String[table[0]];
      modeLabels[table[1]] = modeLabel0;
      modeLabels[table[5]] = modeLabel1;
      modeLabels[table[3]] = modeLabel2;
      modeLabels[table[2]] = modeLabel3;
      cycleKey = table[36];
      int[][] rows = new int[table[39]][];
      int idx0 = table[1];
      int[] row0 = new int[table[3]];
      row0[table[1]] = table[24];
      row0[table[5]] = table[6];
      rows[idx0] = row0;
      int idx1 = table[5];
      int[] row1 = new int[table[3]];
      row1[table[1]] = table[40];
      row1[table[5]] = table[41];
      rows[idx1] = row1;
      int idx2 = table[3];
      int[] row2 = new int[table[3]];
      row2[table[1]] = table[42];
      row2[table[5]] = table[43];
      rows[idx2] = row2;
      int idx3 = table[2];
      int[] row3 = new int[table[3]];
      row3[table[1]] = table[44];
      row3[table[5]] = table[45];
      rows[idx3] = row3;
      int idx4 = table[0];
      int[] row4 = new int[table[3]];
      row4[table[1]] = table[46];
      row4[table[5]] = table[47];
      rows[idx4] = row4;
      int idx5 = table[32];
      int[] row5 = new int[table[3]];
      row5[table[1]] = table[48];
      row5[table[5]] = table[49];
      rows[idx5] = row5;
      int idx6 = table[38];
      int[] row6 = new int[table[3]];
      row6[table[1]] = table[50];
      row6[table[5]] = table[51];
      rows[idx6] = row6;
      int idx7 = table[34];
      int[] row7 = new int[table[3]];
      row7[table[1]] = table[52];
      row7[table[5]] = table[53];
      rows[idx7] = row7;
      int idx8 = table[19];
      int[] row8 = new int[table[3]];
      row8[table[1]] = table[54];
      row8[table[5]] = table[55];
      rows[idx8] = row8;
      int idx9 = table[37];
      int[] row9 = new int[table[3]];
      row9[table[1]] = table[7];
      row9[table[5]] = table[56];
      rows[idx9] = row9;
      int idx10 = table[14];
      int[] row10 = new int[table[3]];
      row10[table[1]] = table[25];
      row10[table[5]] = table[57];
      rows[idx10] = row10;
      int idx11 = table[36];
      int[] row11 = new int[table[3]];
      row11[table[1]] = table[27];
      row11[table[5]] = table[58];
      rows[idx11] = row11;
      int idx12 = table[18];
      int[] row12 = new int[table[3]];
      row12[table[1]] = table[59];
      row12[table[5]] = table[60];
      rows[idx12] = row12;
      int idx13 = table[16];
      int[] row13 = new int[table[3]];
      row13[table[1]] = table[61];
      row13[table[5]] = table[10];
      rows[idx13] = row13;
      int idx14 = table[29];
      int[] row14 = new int[table[2]];
      row14[table[1]] = table[62];
      row14[table[5]] = table[63];
      row14[table[3]] = table[11];
      rows[idx14] = row14;
      int idx15 = table[30];
      int[] row15 = new int[table[3]];
      row15[table[1]] = table[64];
      row15[table[5]] = table[65];
      rows[idx15] = row15;
      int idx16 = table[66];
      int[] row16 = new int[table[3]];
      row16[table[1]] = table[67];
      row16[table[5]] = table[68];
      rows[idx16] = row16;
   }

   public TextInput() {
      this.hint = "";
      // Each new field starts with an empty text, the cursor at 0, no pending key (table[13]) and
      // a solid cursor for table[14] frames.
      this.enabled = table[1] != 0;
      this.text = "";
      this.maskedText = "";
      this.shownText = "";
      this.cursorPos = table[1];
      this.scrollX = table[1];
      this.maxLength = table[12];
      this.frameCounter = table[1];
      this.lastKey = table[13];
      this.repeatTicks = table[1];
      this.cycleIndex = table[1];
      this.blinkTicks = table[14];
      this.inputType = table[1];
      this.caseMode = table[1];
      this.title = "";
      this.text = "";
      // Recomputed on every construction and shared by all instances; it needs BitmapFont.oFont
      // loaded before the first TextInput is made.
      cursorHeight = BitmapFont.oFont.getGlyphHeight() + table[5];
      // Registers this field as the item's listener, so the item's events reach handleEvent.
      this.ready = new MenuItem(StringTable.inputItemLabel, this, table[15], null);
      // Restores the persisted unlock flag; any stored value other than table[5] leaves the shared
      // flag as it was.
      if (RMS.loadInt(unlockKey) == table[5]) {
         unlocked = table[5] != 0;
      }

   }

   /**
    * Only the next edit reads the new type: maskedText is rebuilt by editing methods, so setting
    * the type before setText keeps the starred copy in step.
    */
   public final void setInputType(int inputType) {

      this.inputType = inputType;
   }

   public final void paintFramed(ScaledGraphics graphics) {

      // Resets the clip to the whole screen before the panel is drawn, because the cursor step
      // below narrows it to the field interior.
      graphics.setClip(table[1], table[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
      boolean focused = this.focused;
      if (this.inputType == table[3]) {
         this.shownText = this.maskedText;
      } else {
         this.shownText = this.text;
      }

      // An empty field shows emptyHint; the cursor then measures that hint's prefix, which is
      // empty while cursorPos is 0.
      if (this.shownText.equals("")) {
         this.shownText = this.emptyHint;
      }

      // Text is drawn at x + table[0] + scrollX and centred vertically with the font's glyph
      // height, so a negative scrollX slides its start left past the frame.
      FrameRenderer.drawTitledPanel(graphics, focused, this.x, this.y, this.width, this.height, table[0] + this.scrollX + this.x, this.y + (this.height - BitmapFont.oFont.getGlyphHeight()) / table[3], this.shownText);
      graphics.setClip(this.x + table[2], this.y + table[5], this.width - table[0], this.height - table[0]);
      graphics.setColor(table[1]);
      // No cursor is drawn while a multi-tap character is pending. Otherwise it is solid during
      // blinkTicks and blinks on alternate frameCounter/table[32] periods; for example, if
      // table[32] were 5, frames 0–4 would draw it and 5–9 would not.
      if (this.focused && this.repeatTicks == 0) {
         if (this.blinkTicks > 0 || this.frameCounter / table[32] % table[3] == 0) {
            graphics.setColor(table[33]);
            // The one-pixel-wide cursor sits at the pixel width of shownText before cursorPos, and
            // its height is the shared cursorHeight.
            graphics.fillRect(table[32] + this.scrollX + this.x + BitmapFont.oFont.stringWidth(this.shownText.substring(table[1], this.cursorPos)) - table[5], this.y + (this.height - cursorHeight) / table[3] + table[5], table[5], cursorHeight);
         }
      }

   }

   // Unpacks four chars of the code table into each int constant
   private static void decodeConstants() {

      // Each int is built from four consecutive chars, so any trailing one to three chars are
      // ignored.
      String s = codeTable;
      int i = s.length() / 4;
      table = new int[i];

      for(int i1 = 0; i1 < i; ++i1) {
         // The chars are shifted by 24, 16, 8 and 0 and ORed together; for example, chars 0, 0, 1,
         // 2 give 258.
         table[i1] = s.charAt(i1 * 4) << 24 | s.charAt(i1 * 4 + 1) << 16 | s.charAt(i1 * 4 + 2) << 8 | s.charAt(i1 * 4 + 3);
      }

   }

   /**
    * A null argument changes nothing. Otherwise any pending multi-tap is cancelled, so the next
    * key press starts a new character, and the cursor moves to the end of the new text.
    */
   public final void setText(String text) {

      if (text != null) {
         this.lastKey = table[13];
         this.repeatTicks = table[1];
         this.cycleIndex = table[1];
         this.text = text;
         this.shownText = text;
         this.rebuildMasked();
         this.cursorPos = text.length();
         this.updateScroll();
      }
   }

   /**
    * Same logic as paintFramed, but with a title bar instead of a panel and no clip changes, so it
    * draws within whatever clip the caller has set.
    */
   public final void paintWithoutFrame(ScaledGraphics graphics) {

      boolean focused = this.focused;
      if (this.inputType == table[3]) {
         this.shownText = this.maskedText;
      } else {
         this.shownText = this.text;
      }

      if (this.shownText.equals("")) {
         this.shownText = this.emptyHint;
      }

      FrameRenderer.drawTitleBar(graphics, focused, this.x, this.y, this.width, table[0] + this.scrollX + this.x, this.y + (this.height - BitmapFont.oFont.getGlyphHeight()) / table[3], this.shownText);
      graphics.setColor(table[1]);
      if (this.focused && this.repeatTicks == 0) {
         if (this.blinkTicks > 0 || this.frameCounter / table[32] % table[3] == 0) {
            graphics.setColor(table[33]);
            graphics.fillRect(table[32] + this.scrollX + this.x + BitmapFont.oFont.stringWidth(this.shownText.substring(table[1], this.cursorPos)) - table[5], this.y + (this.height - cursorHeight) / table[3] + table[5], table[5], cursorHeight);
         }
      }

   }

   /**
    * Must be called once per frame: it ends the multi-tap window, counts down the blink hold and
    * handles touch.
    */
   public final void tick() {

      this.frameCounter += table[5];
      if (this.repeatTicks > 0) {
         this.repeatTicks -= table[5];
         // The window has closed: the character is committed, a one-shot uppercase caseMode is
         // cleared unless cycleKey set it, and the masked copy is rebuilt so the revealed
         // character turns into '*'.
         if (this.repeatTicks == 0) {
            this.cycleIndex = table[1];
            if (this.caseMode == table[5] && this.lastKey != cycleKey) {
               this.caseMode = table[1];
            }

            this.lastKey = table[13];
            this.rebuildMasked();
         }
      }

      if (this.blinkTicks > 0) {
         this.blinkTicks -= table[5];
      }

      // Any touch inside the field opens the TextBox; a touch elsewhere clears focus. On the main
      // menu the field's y is shifted by the menu scroller's offset so the test matches where it
      // is drawn.
      if (GameCanvas.isTouchDown) {
         if (GameCanvas.currentScreen == MainMenu.instance) {
            if (MainMenu.instance == null) {
               MainMenu.instance = new MainMenu();
            }

            MainMenu menu = MainMenu.instance;
            int scrollY = menu.scroller.offsetY;
            if (GameCanvas.isPointerInRect(this.x, this.y - scrollY, this.width, this.height)) {
               this.openTextBox();
            } else {
               this.focused = table[1] != 0;
            }
         } else if (GameCanvas.isPointerInRect(this.x, this.y, this.width, this.height)) {
            this.openTextBox();
         } else {
            this.focused = table[1] != 0;
         }
      }

   }

   /**
    * Event 1000 deletes the character before the cursor; every other event id is ignored.
    */
   @Override
   public final void handleEvent(int eventId, Object payload) {

      switch(eventId) {
      case 1000:
         this.deleteChar();
         return;
      }

   }

   /**
    * Each static label and codeTable are produced by decodeString from their byte arrays, which
    * fall back to an empty string when the checksum fails.
    */
   private static void initStrings() {

      softKeyLabel = decodeString(new byte[]{});
      unlockKey = decodeString(new byte[]{});
      keyChars1 = decodeString(new byte[]{});
      keyChars2 = decodeString(new byte[]{});
      keyChars3 = decodeString(new byte[]{});
      byte[] encodedA = new byte[19];
      encodedA[0] = 68;
      encodedA[1] = 80;
      encodedA[2] = 62;
      encodedA[4] = 6;
      encodedA[5] = -60;
      encodedA[6] = -12;
      encodedA[7] = 67;
      encodedA[8] = 25;
      encodedA[9] = -112;
      encodedA[10] = 25;
      encodedA[11] = -105;
      encodedA[12] = -110;
      encodedA[13] = -105;
      encodedA[14] = -119;
      encodedA[15] = 116;
      encodedA[16] = -53;
      encodedA[17] = 94;
      encodedA[18] = 56;
      keyChars4 = decodeString(encodedA);
      keyChars5 = decodeString(new byte[]{});
      keyChars6 = decodeString(new byte[]{});
      keyChars7 = decodeString(new byte[]{});
      keyChars8 = decodeString(new byte[]{});
      keyChars9 = decodeString(new byte[]{});
      digitKeyChars2 = decodeString(new byte[]{});
      digitKeyChars3 = decodeString(new byte[]{});
      byte[] encodedB = new byte[6];
      encodedB[0] = 68;
      encodedB[1] = 80;
      encodedB[2] = 62;
      encodedB[4] = 101;
      encodedB[5] = -116;
      digitKeyChars4 = decodeString(encodedB);
      digitKeyChars6 = decodeString(new byte[]{});
      digitKeyChars8 = decodeString(new byte[]{});
      digitKeyChars9 = decodeString(new byte[]{});
      modeLabel0 = decodeString(new byte[]{});
      byte[] encodedC = new byte[5];
      encodedC[0] = 110;
      encodedC[1] = 90;
      encodedC[2] = -60;
      encodedC[4] = 66;
      modeLabel1 = decodeString(encodedC);
      modeLabel2 = decodeString(new byte[]{});
      modeLabel3 = decodeString(new byte[]{});
      byte[] encodedD = new byte[293];
      encodedD[0] = 47;
      encodedD[1] = -8;
      encodedD[2] = -89;
      encodedD[3] = 80;
      encodedD[4] = 75;
      encodedD[5] = -111;
      encodedD[6] = 55;
      encodedD[7] = -81;
      encodedD[8] = 120;
      encodedD[9] = 47;
      encodedD[10] = -112;
      encodedD[11] = -44;
      encodedD[12] = 59;
      encodedD[13] = -12;
      encodedD[14] = 66;
      encodedD[15] = -19;
      encodedD[16] = -1;
      encodedD[17] = 43;
      encodedD[18] = 87;
      encodedD[19] = -100;
      encodedD[20] = 123;
      encodedD[21] = -63;
      encodedD[22] = 103;
      encodedD[23] = -40;
      encodedD[24] = 40;
      encodedD[25] = 31;
      encodedD[26] = 64;
      encodedD[27] = -37;
      encodedD[28] = -53;
      encodedD[29] = 36;
      encodedD[30] = 114;
      encodedD[31] = -10;
      encodedD[32] = -113;
      encodedD[33] = 88;
      encodedD[34] = 7;
      encodedD[35] = -17;
      encodedD[36] = -85;
      encodedD[37] = 49;
      encodedD[38] = -105;
      encodedD[39] = 81;
      encodedD[40] = 24;
      encodedD[41] = 79;
      encodedD[42] = 48;
      encodedD[43] = -102;
      encodedD[44] = -101;
      encodedD[45] = 20;
      encodedD[46] = -94;
      encodedD[47] = -59;
      encodedD[48] = 95;
      encodedD[49] = -120;
      encodedD[50] = 54;
      encodedD[51] = 33;
      encodedD[52] = -121;
      encodedD[53] = 34;
      encodedD[55] = -6;
      encodedD[56] = -117;
      encodedD[57] = -8;
      encodedD[58] = -72;
      encodedD[59] = 107;
      encodedD[60] = -85;
      encodedD[61] = 68;
      encodedD[62] = -46;
      encodedD[63] = 5;
      encodedD[64] = 111;
      encodedD[65] = -72;
      encodedD[66] = -28;
      encodedD[67] = -47;
      encodedD[68] = -93;
      encodedD[69] = 81;
      encodedD[70] = -9;
      encodedD[71] = 111;
      encodedD[72] = -83;
      encodedD[73] = -17;
      encodedD[74] = -48;
      encodedD[75] = -101;
      encodedD[76] = 83;
      encodedD[77] = -76;
      encodedD[78] = 2;
      encodedD[79] = 47;
      encodedD[80] = 51;
      encodedD[81] = -24;
      encodedD[82] = -105;
      encodedD[83] = 92;
      encodedD[84] = 51;
      encodedD[85] = -62;
      encodedD[86] = -32;
      encodedD[87] = 90;
      encodedD[88] = 43;
      encodedD[89] = -104;
      encodedD[90] = -33;
      encodedD[91] = -124;
      encodedD[92] = -77;
      encodedD[93] = -28;
      encodedD[94] = 50;
      encodedD[95] = -1;
      encodedD[96] = 8;
      encodedD[97] = -116;
      encodedD[98] = 71;
      encodedD[99] = 108;
      encodedD[100] = 107;
      encodedD[101] = 36;
      encodedD[102] = 87;
      encodedD[103] = -49;
      encodedD[104] = 88;
      encodedD[105] = -20;
      encodedD[106] = 112;
      encodedD[107] = 59;
      encodedD[108] = -37;
      encodedD[109] = -12;
      encodedD[110] = 98;
      encodedD[111] = -113;
      encodedD[112] = -97;
      encodedD[113] = 34;
      encodedD[114] = 119;
      encodedD[115] = -68;
      encodedD[116] = -101;
      encodedD[117] = -21;
      encodedD[118] = -121;
      encodedD[119] = -1;
      encodedD[120] = 8;
      encodedD[121] = 88;
      encodedD[122] = 32;
      encodedD[123] = 107;
      encodedD[124] = -21;
      encodedD[125] = -63;
      encodedD[126] = -110;
      encodedD[127] = 95;
      encodedD[128] = -81;
      encodedD[129] = 110;
      encodedD[130] = 39;
      encodedD[131] = -52;
      encodedD[132] = -53;
      encodedD[133] = -26;
      encodedD[134] = -73;
      encodedD[135] = 47;
      encodedD[136] = -8;
      encodedD[137] = -72;
      encodedD[138] = 16;
      encodedD[139] = 91;
      encodedD[140] = -69;
      encodedD[141] = 123;
      encodedD[142] = -62;
      encodedD[143] = -83;
      encodedD[144] = -47;
      encodedD[145] = 106;
      encodedD[146] = 13;
      encodedD[147] = -34;
      encodedD[148] = -83;
      encodedD[149] = 65;
      encodedD[150] = -25;
      encodedD[151] = 95;
      encodedD[152] = -93;
      encodedD[153] = -97;
      encodedD[154] = -64;
      encodedD[155] = -117;
      encodedD[156] = 89;
      encodedD[157] = -92;
      encodedD[158] = -14;
      encodedD[159] = 63;
      encodedD[161] = -40;
      encodedD[162] = -121;
      encodedD[163] = 44;
      encodedD[164] = 28;
      encodedD[165] = -79;
      encodedD[166] = 23;
      encodedD[167] = -113;
      encodedD[168] = -110;
      encodedD[169] = -49;
      encodedD[170] = -80;
      encodedD[171] = -5;
      encodedD[172] = 10;
      encodedD[173] = -108;
      encodedD[174] = 34;
      encodedD[175] = -49;
      encodedD[176] = -18;
      encodedD[177] = 8;
      encodedD[178] = -73;
      encodedD[179] = 124;
      encodedD[180] = -112;
      encodedD[181] = -31;
      encodedD[182] = 71;
      encodedD[183] = -65;
      encodedD[184] = 118;
      encodedD[185] = 63;
      encodedD[186] = 96;
      encodedD[187] = 43;
      encodedD[188] = 119;
      encodedD[189] = -60;
      encodedD[190] = 82;
      encodedD[191] = -97;
      encodedD[192] = -40;
      encodedD[193] = 56;
      encodedD[194] = 103;
      encodedD[195] = -116;
      encodedD[196] = 112;
      encodedD[197] = -47;
      encodedD[198] = 119;
      encodedD[199] = -17;
      encodedD[200] = 4;
      encodedD[201] = 111;
      encodedD[202] = 80;
      encodedD[203] = 27;
      encodedD[204] = -73;
      encodedD[205] = 52;
      encodedD[206] = -126;
      encodedD[207] = -81;
      encodedD[208] = -118;
      encodedD[209] = 104;
      encodedD[210] = 23;
      encodedD[211] = -36;
      encodedD[212] = 114;
      encodedD[213] = 1;
      encodedD[214] = -89;
      encodedD[215] = 31;
      encodedD[216] = -46;
      encodedD[217] = 95;
      encodedD[219] = 75;
      encodedD[220] = -63;
      encodedD[221] = 100;
      encodedD[222] = -78;
      encodedD[223] = 127;
      encodedD[224] = 116;
      encodedD[225] = -104;
      encodedD[226] = -57;
      encodedD[227] = -20;
      encodedD[228] = 38;
      encodedD[229] = 113;
      encodedD[230] = -41;
      encodedD[231] = 79;
      encodedD[232] = -32;
      encodedD[233] = -113;
      encodedD[234] = -16;
      encodedD[235] = -69;
      encodedD[236] = 25;
      encodedD[237] = 84;
      encodedD[238] = -30;
      encodedD[239] = 15;
      encodedD[240] = 82;
      encodedD[241] = -56;
      encodedD[242] = -9;
      encodedD[243] = 60;
      encodedD[244] = 85;
      encodedD[245] = 33;
      encodedD[246] = 7;
      encodedD[247] = 127;
      encodedD[248] = -120;
      encodedD[249] = -71;
      encodedD[250] = 41;
      encodedD[251] = -21;
      encodedD[252] = 107;
      encodedD[253] = -124;
      encodedD[254] = 51;
      encodedD[255] = -33;
      encodedD[256] = 47;
      encodedD[257] = -8;
      encodedD[258] = 54;
      encodedD[259] = 76;
      encodedD[260] = 75;
      encodedD[261] = -111;
      encodedD[262] = 112;
      encodedD[263] = -81;
      encodedD[264] = 120;
      encodedD[265] = 47;
      encodedD[266] = 80;
      encodedD[267] = -37;
      encodedD[268] = 59;
      encodedD[269] = -12;
      encodedD[270] = -53;
      encodedD[271] = -17;
      encodedD[272] = -1;
      encodedD[273] = 40;
      encodedD[274] = 9;
      encodedD[275] = -100;
      encodedD[276] = 123;
      encodedD[277] = -63;
      encodedD[278] = -48;
      encodedD[279] = -33;
      encodedD[280] = 40;
      encodedD[281] = 31;
      encodedD[282] = 112;
      encodedD[283] = 11;
      encodedD[284] = -53;
      encodedD[285] = 36;
      encodedD[286] = 78;
      encodedD[287] = -65;
      encodedD[288] = -113;
      encodedD[289] = 88;
      encodedD[290] = -101;
      encodedD[291] = 74;
      encodedD[292] = 102;
      codeTable = decodeString(encodedD);
   }

   /**
    * Existing text is not truncated; the limit only stops insertChar and new multi-tap characters
    * once text.length() reaches it.
    */
   public final void setMaxLength(int max) {

      this.maxLength = max;
   }

   private void insertChar(int c) {

      // For inputType table[3] or table[2], only characters inside the same three ranges
      // isInputChar tests are accepted; any other type accepts every code. The field also has to
      // be below maxLength.
      if ((this.inputType != table[3] && this.inputType != table[2] || c >= table[6] && c <= table[7] || c >= table[8] && c <= table[9] || c >= table[10] && c <= table[11]) && this.text.length() < this.maxLength) {
         // Splices the character in at the cursor; for example, text "ac", cursor 1 and 'b' give
         // "abc" with the cursor moved to 2.
         String s = this.text.substring(table[1], this.cursorPos) + (char)c;
         if (this.cursorPos < this.text.length()) {
            s = s + this.text.substring(this.cursorPos, this.text.length());
         }

         this.text = s;
         this.cursorPos += table[5];
         this.rebuildMasked();
         this.updateScroll();
      }

   }

   // Multi-tap keypad input: repeated presses of the same key cycle through its characters
   public final boolean handleKey(int key) {

      // Keys table[19], table[20] and table[21] bypass all other handling and delete the character
      // before the cursor.
      if (key != table[19] && key != table[20] && key != table[21]) {
         // The first key in the table[8]–table[11] range sets the shared unlock flag and saves it,
         // so later instances load it in their constructor.
         if (key >= table[8] && key <= table[11] && !unlocked) {
            unlocked = table[5] != 0;
            RMS.saveInt(unlockKey, table[5]);
         }

         if (unlocked) {
            if (key == table[22]) {
               // A second table[22] press while repeatTicks is below a full window replaces the
               // character before the cursor with table[23] and clears the pending key; that press
               // then returns table[1] != 0.
               if (key == this.lastKey && this.repeatTicks < holdDelays[delayIndex]) {
                  this.text = this.text.substring(table[1], this.cursorPos - table[5]) + (char)table[23] + this.text.substring(this.cursorPos, this.text.length());
                  this.shownText = this.text;
                  this.rebuildMasked();
                  this.updateScroll();
                  this.lastKey = table[13];
                  return table[1] != 0;
               }

               this.lastKey = table[22];
            }

            // When unlocked, codes at or above table[24] are inserted as characters in their own
            // right, through the same filters as insertChar.
            if (key >= table[24]) {
               this.insertChar(key);
               return table[1] != 0;
            }
         }

         if (key == cycleKey) {
            this.caseMode += table[5];
            if (this.caseMode > table[2]) {
               this.caseMode = table[1];
            }

            // Setting repeatTicks to table[5] makes the next tick end the window at once; because
            // lastKey is cycleKey, tick then keeps the new caseMode.
            this.repeatTicks = table[5];
            this.lastKey = key;
            return table[1] != 0;
         } else {
            // These two codes are remapped into the keypad range so that the range test below
            // accepts them.
            if (key == table[25]) {
               key = table[26];
            }

            if (key == table[27]) {
               key = table[28];
            }

            // Codes from table[6] to table[28] index the key maps with key - table[6]; numeric and
            // masked types use digits, and the other multi-tap type uses symbols.
            if (key >= table[6] && key <= table[28]) {
               String[] chars;
               char ch;
               if (this.inputType == 0 || this.inputType == table[3] || this.inputType == table[2]) {
                  if (this.inputType != table[3] && this.inputType != table[2]) {
                     chars = symbols;
                  } else {
                     chars = digits;
                  }

                  // A repeat of the pending key advances cycleIndex and overwrites the character
                  // just before the cursor without moving it. For a three-character entry, presses
                  // give indices 1, 2, 0, 1 and so on, and each press restarts the window.
                  if (key == this.lastKey) {
                     this.cycleIndex = (this.cycleIndex + table[5]) % chars[key - table[6]].length();
                     ch = chars[key - table[6]].charAt(this.cycleIndex);
                     if (this.caseMode == 0) {
                        ch = Character.toLowerCase(ch);
                     } else if (this.caseMode == table[5]) {
                        ch = Character.toUpperCase(ch);
                     } else if (this.caseMode == table[3]) {
                        ch = Character.toUpperCase(ch);
                     } else {
                        // In the remaining caseMode the key always yields the last character of
                        // its string, whatever cycleIndex is.
                        ch = chars[key - table[6]].charAt(chars[key - table[6]].length() - table[5]);
                     }

                     String s = this.text.substring(table[1], this.cursorPos - table[5]) + ch;
                     if (this.cursorPos < this.text.length()) {
                        s += this.text.substring(this.cursorPos, this.text.length());
                     }

                     this.text = s;
                     this.repeatTicks = holdDelays[delayIndex];
                     this.rebuildMasked();
                  } else if (this.text.length() < this.maxLength) {
                     if (this.caseMode == table[5] && this.lastKey != table[13]) {
                        this.caseMode = table[1];
                     }

                     this.cycleIndex = table[1];
                     ch = chars[key - table[6]].charAt(this.cycleIndex);
                     if (this.caseMode == 0) {
                        ch = Character.toLowerCase(ch);
                     } else if (this.caseMode == table[5]) {
                        ch = Character.toUpperCase(ch);
                     } else if (this.caseMode == table[3]) {
                        ch = Character.toUpperCase(ch);
                     } else {
                        ch = chars[key - table[6]].charAt(chars[key - table[6]].length() - table[5]);
                     }

                     String s = this.text.substring(table[1], this.cursorPos) + ch;
                     if (this.cursorPos < this.text.length()) {
                        s += this.text.substring(this.cursorPos, this.text.length());
                     }

                     this.text = s;
                     this.repeatTicks = holdDelays[delayIndex];
                     this.cursorPos += table[5];
                     this.rebuildMasked();
                     this.updateScroll();
                  }

                  this.lastKey = key;
               } else if (this.inputType == table[5]) {
                  this.insertChar(key);
                  this.repeatTicks = table[5];
               }
            } else {
               // Any key outside the keypad range cancels the pending multi-tap: table[29] and
               // table[30] move the cursor one place left or right and hold it solid, and
               // table[31] deletes.
               this.cycleIndex = table[1];
               this.lastKey = table[13];
               if (key == table[29]) {
                  if (this.cursorPos > 0) {
                     this.cursorPos -= table[5];
                     this.updateScroll();
                     this.blinkTicks = table[14];
                     return table[1] != 0;
                  }
               } else if (key == table[30]) {
                  if (this.cursorPos < this.text.length()) {
                     this.cursorPos += table[5];
                     this.updateScroll();
                     this.blinkTicks = table[14];
                     return table[1] != 0;
                  }
               } else {
                  if (key == table[31]) {
                     this.deleteChar();
                     return table[1] != 0;
                  }

                  this.lastKey = key;
               }
            }

            return table[5] != 0;
         }
      } else {
         this.deleteChar();
         return table[5] != 0;
      }
   }

   // Decodes an encrypted string; the last two bytes hold a checksum of the plain bytes
   private static String decodeString(byte[] data) {

      // The last two bytes are the checksum, so only data.length - 2 bytes are decoded.
      int len = data.length - 2;
      byte[] out = new byte[len];
      byte[] key = new byte[0];

      for(int j = 0; j < len; ++j) {
         // Each byte is XORed with the low byte of j*13 and with one key byte, then another key
         // byte is subtracted, all modulo 256.
         out[j] = (byte)((data[j] & 255 ^ j * 13 & 255 ^ key[j * 7 + 3 & 15] & 255) - (key[j & 15] & 255) & 255);
      }

      int hash = 0;

      int m;
      for(m = 0; m < len; ++m) {
         // Rolling hash of the decoded bytes, times 31 per step and kept to 16 bits; for example,
         // plain bytes 1 and 2 give 1, then 1*31 + 2 = 33.
         hash = hash * 31 + (out[m] & 255) & '\uffff';
      }

      // The stored checksum is the two trailing bytes read big-endian, so a hash of 33 must be
      // stored as 0 and 33.
      m = (data[len] & 255) << 8 | data[len + 1] & 255;
      // A checksum mismatch or a failed UTF-8 conversion gives an empty string, not an exception.
      if (hash != m) {
         return "";
      } else {
         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final void openTextBox() {

      // MIDP Command arguments are label, command type and priority; the submit command and the
      // second command use types table[0] and table[2].
      this.submitCommand = new Command(StringTable.submitLabel, table[0], table[1]);
      // The box starts empty with this field's title and limit; setString below fills it with the
      // current text only after its constraints are set.
      TextBox tb = new TextBox(this.title, "", this.maxLength, table[1]);
      tb.addCommand(this.submitCommand);
      tb.addCommand(new Command(softKeyLabel, table[2], table[1]));
      tb.setCommandListener(new TextBoxListener(this, tb));

      try {
         // Input constraints follow inputType. If the device rejects a constraint, the exception
         // is swallowed and the box keeps its constructor constraint table[1].
         if (this.inputType == table[3]) {
            tb.setConstraints(table[4]);
         } else if (this.inputType == table[5]) {
            tb.setConstraints(table[3]);
         } else {
            tb.setConstraints(table[1]);
         }
      } catch (Exception e) {
      }

      tb.setString(this.text);
      tb.setMaxSize(this.maxLength);
      // Needs the static midlet to be set beforehand, because the box is shown through that
      // midlet's Display.
      Display.getDisplay(midlet).setCurrent(tb);
   }

   public final void deleteChar() {

      // Removes the character before the cursor and moves the cursor back; at position 0 or on
      // empty text nothing changes.
      if (this.cursorPos > 0 && this.text.length() > 0) {
         this.text = this.text.substring(table[1], this.cursorPos - table[5]) + this.text.substring(this.cursorPos, this.text.length());
         this.cursorPos -= table[5];
         this.updateScroll();
         this.rebuildMasked();
      }

   }

   // Password mode: shows asterisks, revealing the last typed character while it is still being cycled
   private void rebuildMasked() {

      if (this.inputType == table[3]) {
         this.maskedText = "";

         // The starred copy always has the same length as text.
         for(int i = table[1]; i < this.text.length(); ++i) {
            this.maskedText = this.maskedText + "*";
         }

         // During the multi-tap window the character before the cursor is shown plainly; for
         // example, text "ab" with the cursor at 2 becomes "*b".
         if (this.repeatTicks > 0 && this.cursorPos > 0) {
            this.maskedText = this.maskedText.substring(table[1], this.cursorPos - table[5]) + this.text.charAt(this.cursorPos - table[5]) + this.maskedText.substring(this.cursorPos, this.maskedText.length());
         }
      }

   }

   public static boolean isInputChar(char c) {

      // A character passes only if it lies in one of three inclusive ranges, table[6]–table[7],
      // table[8]–table[9] or table[10]–table[11]; these are the ranges insertChar enforces for the
      // filtered types.
      return c >= table[6] && c <= table[7] || c >= table[8] && c <= table[9] || c >= table[10] && c <= table[11] ? table[5] != 0 : table[1] != 0;
   }

   private void updateScroll() {

      if (this.inputType == table[3]) {
         this.shownText = this.maskedText;
      } else {
         this.shownText = this.text;
      }

      // If the view was scrolled but the text's end now leaves a gap wider than width - table[0] -
      // table[16], scrollX pulls back so the end sits at width - table[14].
      if (this.scrollX < 0 && BitmapFont.oFont.stringWidth(this.shownText) + this.scrollX < this.width - table[0] - table[16]) {
         this.scrollX = this.width - table[14] - BitmapFont.oFont.stringWidth(this.shownText);
      }

      // When the cursor's x (scrollX plus prefix width) is at or left of the edge, the view
      // scrolls so the cursor lands table[17] pixels in. For example, with a prefix 40 pixels wide
      // and scrollX -50, the sum is -10, so scrollX becomes -40 + table[17].
      if (this.scrollX + BitmapFont.oFont.stringWidth(this.shownText.substring(table[1], this.cursorPos)) <= 0) {
         this.scrollX = -BitmapFont.oFont.stringWidth(this.shownText.substring(table[1], this.cursorPos));
         this.scrollX += table[17];
      } else if (this.scrollX + BitmapFont.oFont.stringWidth(this.shownText.substring(table[1], this.cursorPos)) >= this.width - table[18]) {
         this.scrollX = this.width - table[14] - BitmapFont.oFont.stringWidth(this.shownText.substring(table[1], this.cursorPos)) - table[19];
      }

      // The offset never goes positive, so short text always starts at the field's left padding.
      if (this.scrollX > 0) {
         this.scrollX = table[1];
      }

   }

   public final String getText() {

      // Returns the live field; text changes reassign it to a new String rather than altering this
      // one.
      return this.text;
   }

    public boolean active;
    public MenuItem cursorItem;
    public String caption;
    public static lib.Canvas canvas;
    public MenuItem command;
    public static boolean inputActive;
    public MenuItem item;
    public String label;
    public boolean fullScreen;
    /**
     * The methods from here on forward directly to the core methods above, adding no logic of
     * their own.
     */
    public void setInputMode(int type) {
        setInputType(type);
    }
    public void render(ScaledGraphics g) {
        paintFramed(g);
    }
    public void draw(ScaledGraphics g) {
        paintFramed(g);
    }
    public String currentText() {
        return getText();
    }
    public void onKey(int keyCode) {
        handleKey(keyCode);
    }
    public void update() {
        tick();
    }
    public void paint(ScaledGraphics g) {
        paintWithoutFrame(g);
    }
    public static boolean isAllowedChar(char c) {
        return isInputChar(c);
    }
    public void setStyle(int type) {
        setInputType(type);
    }
    public void setMode(int type) {
        setInputType(type);
    }
    public void onKeyPressed(int keyCode) {
        handleKey(keyCode);
    }
    public void submit(String text) {
        setText(text);
    }
}
