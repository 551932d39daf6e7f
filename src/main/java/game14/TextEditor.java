/*
 * Provides a single-line text field: handleKey turns key codes into edits of text, either by
 * multi-tap through per-key character tables or, once a full keyboard is detected, by inserting
 * key codes directly. tick advances the timers that commit a pending multi-tap character and blink
 * the caret, and on a pointer tap it hands editing to a native TextBox through showEditor. paint
 * and paintInline draw the field and caret from scrollX and caretPos. Each edit keeps caretPos
 * within text and then refreshes maskedText through updateMask and scrollX through updateScroll.
 * All numeric constants come from numTable, which the static initializer fills first.
 */
package game14;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class TextEditor implements Handler {
   public int height;
   public boolean changed;
   public int originY;
   private static String sym5;
   /**
    * Shared by every instance and recomputed in each constructor from the default font's glyph
    * height, so the caret height follows the most recent construction.
    */
   private static int lineHeight;
   public int width;
   private Command okCommand;
   private static String[] alphaTable;
   private static String extra3;
   /**
    * Static and persisted through RMS under firstRunKey, so once one field sees a full-keyboard
    * key every field, including those in later runs, uses direct insertion.
    */
   public static boolean fullKeyboard;
   /**
    * Position within the current key's table entry during multi-tap; it is reset whenever a new
    * key starts a character or the repeat timer expires.
    */
   private int charIndex;
   /**
    * Insertion point as an index into text; the substring calls in paint, handleKey, deleteChar
    * and updateScroll rely on it staying between zero and text.length().
    */
   private int caretPos;
   public String title;
   /**
    * Tick counts a multi-tap character stays open for further presses of the same key; delayIndex
    * selects the entry used.
    */
   private static final int[] repeatDelays;
   /**
    * Horizontal text offset added to the origin when drawing; updateScroll keeps it at zero or
    * below so the text start never moves right of the field.
    */
   private int scrollX;
   /**
    * One '*' per character of text, rebuilt by updateMask only in the masked input mode, so its
    * length matches text and caret measuring works on it.
    */
   private String maskedText;
   private int tickCount;
   /**
    * Whatever paint last drew: maskedText, text, or fallbackText when that is empty.
    */
   private String visibleText;
   private boolean showing = numTable[1] != 0;
   private int maxLength;
   private static String sym34;
   public int originX;
   private static int delayIndex;
   private static String extra2;
   private static String alpha0;
   /**
    * Selects how multi-tap characters are cased in handleKey: zero lowercases, the numTable[5] and
    * numTable[3] values uppercase, and any other value takes the last character of the key's
    * entry; the numTable[5] value is dropped again after one character.
    */
   private int caseMode;
   private static String alpha19;
   private static String sym19;
   private static String alpha37;
   private static String cancelLabel;
   private static String alpha3;
   private static String alpha2;
   private static String extra5;
   private static String firstRunKey;
   public String hint = "";
   public static GameCanvas theme;
   public String fallbackText = "";
   /**
    * Key code of the previous press; numTable[13] serves as the "no key" value, so the next press
    * of any key starts a fresh character instead of cycling.
    */
   private int lastKey;
   private static String encodedTable;
   public Widget itemView;
   private static int nextKey;
   private static int[] numTable;
   private static String extra1;
   /**
    * While positive, paint draws the caret steadily instead of blinking; caret moves reset it.
    */
   private int blinkTimer;
   private static String sym2;
   private static String sym32;
   /**
    * Counts down in tick; while non-zero the current multi-tap character can still be replaced and
    * paint hides the caret.
    */
   private int repeatTimer;
   private static String alpha38;
   private String text = "";
   private static String[] symbolTable;
   public static GameMidlet midlet;
   private static String sym37;
   /**
    * Compared against numTable constants: the numTable[3] value masks the text, the numTable[3]
    * and numTable[2] values use alphaTable and the character filter, and the numTable[5] value
    * inserts keys directly.
    */
   private int inputMode;
   private static String sym0;
   public boolean focused;
   private static String sym3;
   private static String sym38;

   static {
      // initStrings must run before initNumTable, because the packed constants are themselves one
      // of the decoded strings, and every later statement indexes numTable.
      initStrings();
      initNumTable();
      delayIndex = numTable[3];
      // Repeat delays in ticks; delayIndex picks the single entry handleKey uses as the multi-tap
      // window.
      int[] delays = new int[numTable[34]];
      delays[numTable[1]] = numTable[35];
      delays[numTable[5]] = numTable[29];
      delays[numTable[3]] = numTable[36];
      delays[numTable[2]] = numTable[37];
      delays[numTable[0]] = numTable[38];
      delays[numTable[32]] = numTable[0];
      delays[numTable[38]] = numTable[3];
      repeatDelays = delays;
      lineHeight = numTable[1];
      // Key-to-characters tables with numTable[18] entries each; handleKey indexes them by key
      // code minus numTable[6] and cycles through the characters of one entry.
      String[] symbols = new String[numTable[18]];
      symbols[numTable[1]] = " 0";
      symbols[numTable[5]] = sym5;
      symbols[numTable[3]] = sym3;
      symbols[numTable[2]] = sym2;
      symbols[numTable[0]] = sym0;
      symbols[numTable[32]] = sym32;
      symbols[numTable[38]] = sym38;
      symbols[numTable[34]] = sym34;
      symbols[numTable[19]] = sym19;
      symbols[numTable[37]] = sym37;
      symbols[numTable[14]] = "*";
      symbols[numTable[36]] = "#";
      symbolTable = symbols;
      String[] alphas = new String[numTable[18]];
      alphas[numTable[1]] = "0";
      alphas[numTable[5]] = "1";
      alphas[numTable[3]] = alpha3;
      alphas[numTable[2]] = alpha2;
      alphas[numTable[0]] = alpha0;
      alphas[numTable[32]] = sym32;
      alphas[numTable[38]] = alpha38;
      alphas[numTable[34]] = sym34;
      alphas[numTable[19]] = alpha19;
      alphas[numTable[37]] = alpha37;
      alphas[numTable[14]] = "0";
      alphas[numTable[36]] = "0";
      alphaTable = alphas;
      String[] extras = new String[numTable[0]];
      extras[numTable[1]] = extra1;
      extras[numTable[5]] = extra5;
      extras[numTable[3]] = extra3;
      extras[numTable[2]] = extra2;
      // The key that cycles caseMode in handleKey; tick also exempts it from the rule that drops
      // one-shot uppercase after a character.
      nextKey = numTable[36];
      int[][] keyRanges = new int[numTable[39]][];
      int slot = numTable[1];
      int[] range = new int[numTable[3]];
      range[numTable[1]] = numTable[24];
      range[numTable[5]] = numTable[6];
      keyRanges[slot] = range;
      slot = numTable[5];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[40];
      range[numTable[5]] = numTable[41];
      keyRanges[slot] = range;
      slot = numTable[3];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[42];
      range[numTable[5]] = numTable[43];
      keyRanges[slot] = range;
      slot = numTable[2];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[44];
      range[numTable[5]] = numTable[45];
      keyRanges[slot] = range;
      slot = numTable[0];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[46];
      range[numTable[5]] = numTable[47];
      keyRanges[slot] = range;
      slot = numTable[32];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[48];
      range[numTable[5]] = numTable[49];
      keyRanges[slot] = range;
      slot = numTable[38];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[50];
      range[numTable[5]] = numTable[51];
      keyRanges[slot] = range;
      slot = numTable[34];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[52];
      range[numTable[5]] = numTable[53];
      keyRanges[slot] = range;
      slot = numTable[19];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[54];
      range[numTable[5]] = numTable[55];
      keyRanges[slot] = range;
      slot = numTable[37];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[7];
      range[numTable[5]] = numTable[56];
      keyRanges[slot] = range;
      slot = numTable[14];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[25];
      range[numTable[5]] = numTable[57];
      keyRanges[slot] = range;
      slot = numTable[36];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[27];
      range[numTable[5]] = numTable[58];
      keyRanges[slot] = range;
      slot = numTable[18];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[59];
      range[numTable[5]] = numTable[60];
      keyRanges[slot] = range;
      slot = numTable[16];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[61];
      range[numTable[5]] = numTable[10];
      keyRanges[slot] = range;
      slot = numTable[29];
      range = new int[numTable[2]];
      range[numTable[1]] = numTable[62];
      range[numTable[5]] = numTable[63];
      range[numTable[3]] = numTable[11];
      keyRanges[slot] = range;
      slot = numTable[30];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[64];
      range[numTable[5]] = numTable[65];
      keyRanges[slot] = range;
      slot = numTable[66];
      range = new int[numTable[3]];
      range[numTable[1]] = numTable[67];
      range[numTable[5]] = numTable[68];
      keyRanges[slot] = range;
   }

   public TextEditor() {
      this.maskedText = "";
      this.visibleText = "";
      this.caretPos = numTable[1];
      this.tickCount = numTable[1];
      // Default limit until setMaxLength is called; insertChar and the new-character branch of
      // handleKey refuse input once text reaches it.
      this.maxLength = numTable[12];
      this.scrollX = numTable[1];
      this.lastKey = numTable[13];
      this.repeatTimer = numTable[1];
      this.charIndex = numTable[1];
      this.blinkTimer = numTable[14];
      this.inputMode = numTable[1];
      this.caseMode = numTable[1];
      this.title = "";
      this.text = "";
      lineHeight = BitmapFont.defaultFont.getGlyphHeight() + numTable[5];
      // The widget receives this editor as its Handler, so its actions arrive in handle.
      this.itemView = new Widget(EncodedStrings.menuLabel, this, numTable[15], null);
      // Restores the full-keyboard mode persisted by handleKey under the same RMS key.
      if(RMS.readInt(firstRunKey) == numTable[5]) {
         fullKeyboard = numTable[5] != 0;
      }
   }

   /**
    * Takes effect on the next paint or edit; existing maskedText is not rebuilt here.
    */
   public final void setInputMode(int mode) {
      this.inputMode = mode;
   }

   public final void paint(ScaledGraphics graphics) {
      // Opens the clip to the whole screen so the panel frame can be drawn, then narrows it to the
      // field interior before the caret.
      graphics.setClip(numTable[1], numTable[1], GameScreen.screenWidth, GameScreen.screenHeight);
      boolean focused = this.focused;
      // Chooses the masked copy in password mode so the caret measurement below uses the same
      // string that is shown.
      if(this.inputMode == numTable[3]) {
         this.visibleText = this.maskedText;
      } else {
         this.visibleText = this.text;
      }

      if(this.visibleText.equals("")) {
         this.visibleText = this.fallbackText;
      }

      // The text baseline is centered vertically with (height - glyph height) / numTable[3] and
      // shifted horizontally by scrollX, so long text slides left as the caret moves right.
      FrameRenderer.drawTitledPanel(graphics, focused, this.originX, this.originY, this.width, this.height, numTable[0] + this.scrollX + this.originX, this.originY + (this.height - BitmapFont.defaultFont.getGlyphHeight()) / numTable[3], this.visibleText);
      graphics.setClip(this.originX + numTable[2], this.originY + numTable[5], this.width - numTable[0], this.height - numTable[0]);
      graphics.setColor(numTable[1]);
      // The caret shows only when focused and no multi-tap character is pending; it stays solid
      // while blinkTimer is positive, otherwise it toggles on the phase of tickCount divided by
      // numTable[32], taken modulo numTable[3].
      if(this.focused && this.repeatTimer == 0 && (this.blinkTimer > 0 || this.tickCount / numTable[32] % numTable[3] == 0)) {
         graphics.setColor(numTable[33]);
         // The caret x is the text origin plus the measured width of the visible text up to
         // caretPos, so it sits just left of the next character to be typed.
         graphics.fillRect(numTable[32] + this.scrollX + this.originX + BitmapFont.defaultFont.measureWidth(this.visibleText.substring(numTable[1], this.caretPos)) - numTable[5], this.originY + (this.height - lineHeight) / numTable[3] + numTable[5], numTable[5], lineHeight);
      }

   }

   // Unpacks the integer constants, four characters per value.
   private static void initNumTable() {
      String packed = encodedTable;
      // Integer division drops any trailing characters that do not fill a full group of four.
      int count = packed.length() / 4;
      numTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // Big-endian packing: characters 0x00, 0x00, 0x01, 0x2C give 0x0000012C, which is 300;
         // each character must fit in a byte or its upper bits overlap the neighbouring value.
         numTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   /**
    * A null value is ignored; otherwise any pending multi-tap state is cleared and the caret is
    * placed after the last character.
    */
   public final void setText(String value) {
      if(value != null) {
         this.lastKey = numTable[13];
         this.repeatTimer = numTable[1];
         this.charIndex = numTable[1];
         this.visibleText = this.text = value;
         // The mask is refreshed before updateScroll because updateScroll measures maskedText in
         // password mode.
         this.updateMask();
         this.caretPos = value.length();
         this.updateScroll();
      }
   }

   // Same as paint, without touching the clip.
   public final void paintInline(ScaledGraphics graphics) {
      boolean focused = this.focused;
      if(this.inputMode == numTable[3]) {
         this.visibleText = this.maskedText;
      } else {
         this.visibleText = this.text;
      }

      if(this.visibleText.equals("")) {
         this.visibleText = this.fallbackText;
      }

      FrameRenderer.drawCompactTitledPanel(graphics, focused, this.originX, this.originY, this.width, numTable[0] + this.scrollX + this.originX, this.originY + (this.height - BitmapFont.defaultFont.getGlyphHeight()) / numTable[3], this.visibleText);
      graphics.setColor(numTable[1]);
      // The caret uses the same visibility rule and position as in paint.
      if(this.focused && this.repeatTimer == 0 && (this.blinkTimer > 0 || this.tickCount / numTable[32] % numTable[3] == 0)) {
         graphics.setColor(numTable[33]);
         graphics.fillRect(numTable[32] + this.scrollX + this.originX + BitmapFont.defaultFont.measureWidth(this.visibleText.substring(numTable[1], this.caretPos)) - numTable[5], this.originY + (this.height - lineHeight) / numTable[3] + numTable[5], numTable[5], lineHeight);
      }

   }

   /**
    * Called once per frame; it drives multi-tap commits, caret blinking and pointer taps, so all
    * timers are counted in ticks.
    */
   public final void tick() {
      this.tickCount += numTable[5];
      if(this.repeatTimer > 0) {
         this.repeatTimer -= numTable[5];
         // The pending multi-tap character becomes final: charIndex resets, lastKey gets the "no
         // key" value so the next press starts a new character, and updateMask hides the revealed
         // character again.
         if(this.repeatTimer == 0) {
            this.charIndex = numTable[1];
            // One-shot uppercase ends after one character unless the last key was the case key
            // itself.
            if(this.caseMode == numTable[5] && this.lastKey != nextKey) {
               this.caseMode = numTable[1];
            }

            this.lastKey = numTable[13];
            this.updateMask();
         }
      }

      if(this.blinkTimer > 0) {
         this.blinkTimer -= numTable[5];
      }

      if(GameScreen.pointerDown) {
         // On the main menu scene the hit rectangle is shifted up by the menu renderer's offset,
         // so taps are tested against where the field actually appears there.
         if(GameScreen.currentScene == MainMenu.instance) {
            if(MainMenu.instance == null) {
               MainMenu.instance = new MainMenu();
            }

            int offset = MainMenu.instance.renderer.darkColor;
            if(!GameScreen.isPointerInRect(this.originX, this.originY - offset, this.width, this.height)) {
               this.focused = numTable[1] != 0;
               return;
            }

            this.showEditor();
            return;
         }

         // A tap inside the field opens the native editor; a tap elsewhere updates focused and
         // leaves the text unchanged.
         if(GameScreen.isPointerInRect(this.originX, this.originY, this.width, this.height)) {
            this.showEditor();
            return;
         }

         this.focused = numTable[1] != 0;
      }

   }

   @Override
   public final void handle(int action, Object data) {
      switch(action) {
      case 1000:
         this.deleteChar();
         break;
      default:
         break;
      }
   }

   private static void initStrings() {
      cancelLabel = decodeText(new byte[]{});
      firstRunKey = decodeText(new byte[]{});
      sym5 = decodeText(new byte[]{});
      sym3 = decodeText(new byte[]{});
      sym2 = decodeText(new byte[]{});
      sym0 = decodeText(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56});
      sym32 = decodeText(new byte[]{});
      sym38 = decodeText(new byte[]{});
      sym34 = decodeText(new byte[]{});
      sym19 = decodeText(new byte[]{});
      sym37 = decodeText(new byte[]{});
      alpha3 = decodeText(new byte[]{});
      alpha2 = decodeText(new byte[]{});
      alpha0 = decodeText(new byte[]{68, 80, 62, 0, 101, -116});
      alpha38 = decodeText(new byte[]{});
      alpha19 = decodeText(new byte[]{});
      alpha37 = decodeText(new byte[]{});
      extra1 = decodeText(new byte[]{});
      extra5 = decodeText(new byte[]{110, 90, -60, 0, 66});
      extra3 = decodeText(new byte[]{});
      extra2 = decodeText(new byte[]{});
      encodedTable = decodeText(new byte[]{
         47, -8, -89, 80, 75, -111, 55, -81, 120, 47,
         -112, -44, 59, -12, 66, -19, -1, 43, 87, -100,
         123, -63, 103, -40, 40, 31, 64, -37, -53, 36,
         114, -10, -113, 88, 7, -17, -85, 49, -105, 81,
         24, 79, 48, -102, -101, 20, -94, -59, 95, -120,
         54, 33, -121, 34, 0, -6, -117, -8, -72, 107,
         -85, 68, -46, 5, 111, -72, -28, -47, -93, 81,
         -9, 111, -83, -17, -48, -101, 83, -76, 2, 47,
         51, -24, -105, 92, 51, -62, -32, 90, 43, -104,
         -33, -124, -77, -28, 50, -1, 8, -116, 71, 108,
         107, 36, 87, -49, 88, -20, 112, 59, -37, -12,
         98, -113, -97, 34, 119, -68, -101, -21, -121, -1,
         8, 88, 32, 107, -21, -63, -110, 95, -81, 110,
         39, -52, -53, -26, -73, 47, -8, -72, 16, 91,
         -69, 123, -62, -83, -47, 106, 13, -34, -83, 65,
         -25, 95, -93, -97, -64, -117, 89, -92, -14, 63,
         0, -40, -121, 44, 28, -79, 23, -113, -110, -49,
         -80, -5, 10, -108, 34, -49, -18, 8, -73, 124,
         -112, -31, 71, -65, 118, 63, 96, 43, 119, -60,
         82, -97, -40, 56, 103, -116, 112, -47, 119, -17,
         4, 111, 80, 27, -73, 52, -126, -81, -118, 104,
         23, -36, 114, 1, -89, 31, -46, 95, 0, 75,
         -63, 100, -78, 127, 116, -104, -57, -20, 38, 113,
         -41, 79, -32, -113, -16, -69, 25, 84, -30, 15,
         82, -56, -9, 60, 85, 33, 7, 127, -120, -71,
         41, -21, 107, -124, 51, -33, 47, -8, 54, 76,
         75, -111, 112, -81, 120, 47, 80, -37, 59, -12,
         -53, -17, -1, 40, 9, -100, 123, -63, -48, -33,
         40, 31, 112, 11, -53, 36, 78, -65, -113, 88,
         -101, 74, 102});
   }

   public final void setMaxLength(int length) {
      this.maxLength = length;
   }

   private void insertChar(int key) {
      // The character filter applies only in the numTable[3] and numTable[2] modes, where the key
      // must lie in one of the three ranges that isInputChar also tests; in every mode text must
      // be shorter than maxLength.
      if((this.inputMode != numTable[3] && this.inputMode != numTable[2] || key >= numTable[6] && key <= numTable[7] || key >= numTable[8] && key <= numTable[9] || key >= numTable[10] && key <= numTable[11]) && this.text.length() < this.maxLength) {
         // Rebuilds text as the prefix up to the caret, the new character, and any suffix, so
         // inserting in the middle keeps the rest.
         String updated = this.text.substring(numTable[1], this.caretPos) + (char)key;
         if(this.caretPos < this.text.length()) {
            updated = updated + this.text.substring(this.caretPos, this.text.length());
         }

         this.text = updated;
         this.caretPos += numTable[5];
         this.updateMask();
         this.updateScroll();
      }

   }

   public final boolean handleKey(int key) {
      // The three keys numTable[19], numTable[20] and numTable[21] bypass all other handling and
      // delete the character before the caret at the end.
      if(key != numTable[19] && key != numTable[20] && key != numTable[21]) {
         // The first key in the numTable[8] to numTable[11] range switches on full-keyboard mode
         // and stores it in RMS so the constructor restores it.
         if(key >= numTable[8] && key <= numTable[11] && !fullKeyboard) {
            fullKeyboard = numTable[5] != 0;
            RMS.writeInt(firstRunKey, numTable[5]);
         }

         if(fullKeyboard) {
            if(key == numTable[22]) {
               // A second press of the numTable[22] key within the repeat window replaces the
               // character just before the caret with the numTable[23] character and clears
               // lastKey, so a third press starts over.
               if(key == this.lastKey && this.repeatTimer < repeatDelays[delayIndex] && this.caretPos > 0) {
                  this.text = this.text.substring(numTable[1], this.caretPos - numTable[5]) + (char)numTable[23] + this.text.substring(this.caretPos, this.text.length());
                  this.visibleText = this.text;
                  this.updateMask();
                  this.updateScroll();
                  this.lastKey = numTable[13];
                  return numTable[1] != 0;
               }

               this.lastKey = numTable[22];
            }

            // With a full keyboard every key from numTable[24] upward is a character and is
            // inserted directly, skipping the multi-tap tables.
            if(key >= numTable[24]) {
               this.insertChar(key);
               return numTable[1] != 0;
            }
         }

         if(key == nextKey) {
            // Advances caseMode and wraps it to the start once it passes numTable[2]; setting
            // repeatTimer makes tick apply its end-of-character rule afterwards.
            this.caseMode += numTable[5];
            if(this.caseMode > numTable[2]) {
               this.caseMode = numTable[1];
            }

            this.repeatTimer = numTable[5];
            this.lastKey = key;
            return numTable[1] != 0;
         }

         // These two key codes are remapped to the top of the digit range, so they fall inside the
         // numTable[6] to numTable[28] test and index the last table entries.
         if(key == numTable[25]) {
            key = numTable[26];
         }

         if(key == numTable[27]) {
            key = numTable[28];
         }

         if(key >= numTable[6] && key <= numTable[28]) {
            // In the numTable[5] mode the key is inserted as is, without tables; modes other than
            // zero, numTable[3], numTable[2] and numTable[5] ignore the key entirely.
            if(this.inputMode != 0 && this.inputMode != numTable[3] && this.inputMode != numTable[2]) {
               if(this.inputMode == numTable[5]) {
                  this.insertChar(key);
                  this.repeatTimer = numTable[5];
               }
            } else {
               String[] table;
               if(this.inputMode != numTable[3] && this.inputMode != numTable[2]) {
                  table = symbolTable;
               } else {
                  table = alphaTable;
               }

               if(key == this.lastKey) {
                  // Same key again: cycle through the characters of that key.
                  this.charIndex = (this.charIndex + numTable[5]) % table[key - numTable[6]].length();
                  char base = table[key - numTable[6]].charAt(this.charIndex);
                  char typed;
                  if(this.caseMode == 0) {
                     typed = Character.toLowerCase(base);
                  } else if(this.caseMode == numTable[5]) {
                     typed = Character.toUpperCase(base);
                  } else if(this.caseMode == numTable[3]) {
                     typed = Character.toUpperCase(base);
                  } else {
                     typed = table[key - numTable[6]].charAt(table[key - numTable[6]].length() - numTable[5]);
                  }

                  // The replaced character is the one just before the caret, which the first press
                  // of this key inserted, so caretPos stays unchanged here.
                  String updated = this.text.substring(numTable[1], this.caretPos - numTable[5]) + typed;
                  if(this.caretPos < this.text.length()) {
                     updated = updated + this.text.substring(this.caretPos, this.text.length());
                  }

                  this.text = updated;
                  // The timer is restarted before updateMask so the masked copy reveals the newly
                  // chosen character until tick expires it.
                  this.repeatTimer = repeatDelays[delayIndex];
                  this.updateMask();
               } else if(this.text.length() < this.maxLength) {
                  // A pending one-shot uppercase is dropped when another key was pressed before
                  // this new character; a "no key" lastKey keeps it.
                  if(this.caseMode == numTable[5] && this.lastKey != numTable[13]) {
                     this.caseMode = numTable[1];
                  }

                  this.charIndex = numTable[1];
                  char base = table[key - numTable[6]].charAt(this.charIndex);
                  char typed;
                  if(this.caseMode == 0) {
                     typed = Character.toLowerCase(base);
                  } else if(this.caseMode == numTable[5]) {
                     typed = Character.toUpperCase(base);
                  } else if(this.caseMode == numTable[3]) {
                     typed = Character.toUpperCase(base);
                  } else {
                     typed = table[key - numTable[6]].charAt(table[key - numTable[6]].length() - numTable[5]);
                  }

                  String updated = this.text.substring(numTable[1], this.caretPos) + typed;
                  if(this.caretPos < this.text.length()) {
                     updated = updated + this.text.substring(this.caretPos, this.text.length());
                  }

                  this.text = updated;
                  // Set before updateMask for the same reveal reason; caretPos is then advanced so
                  // a repeat press replaces the character at caretPos minus one.
                  this.repeatTimer = repeatDelays[delayIndex];
                  this.caretPos += numTable[5];
                  this.updateMask();
                  this.updateScroll();
               }

               this.lastKey = key;
            }
         } else {
            // Keys outside the character range end any multi-tap sequence first, so the next
            // character key starts fresh.
            this.charIndex = numTable[1];
            this.lastKey = numTable[13];
            // The numTable[29] and numTable[30] keys move the caret one position left or right
            // within the text bounds and reset blinkTimer so the caret is drawn steadily after
            // moving.
            if(key == numTable[29]) {
               if(this.caretPos > 0) {
                  this.caretPos -= numTable[5];
                  this.updateScroll();
                  this.blinkTimer = numTable[14];
                  return numTable[1] != 0;
               }
            } else if(key == numTable[30]) {
               if(this.caretPos < this.text.length()) {
                  this.caretPos += numTable[5];
                  this.updateScroll();
                  this.blinkTimer = numTable[14];
                  return numTable[1] != 0;
               }
            } else {
               if(key == numTable[31]) {
                  this.deleteChar();
                  return numTable[1] != 0;
               }

               this.lastKey = key;
            }
         }

         // Keys that did not return earlier, including caret moves blocked at either end, all
         // reach this common result.
         return numTable[5] != 0;
      }

      this.deleteChar();
      return numTable[5] != 0;
   }

   // Decodes an encrypted string; the last two bytes hold a checksum.
   private static String decodeText(byte[] encoded) {
      // The last two bytes are the checksum, so only the leading length bytes are decoded.
      int length = encoded.length - 2;
      byte[] raw = new byte[length];
      byte[] key = {};

      for(int pos = 0; pos < length; ++pos) {
         // Each byte is XORed with a position term and one key byte, then has a second key byte
         // subtracted, all masked to eight bits.
         raw[pos] = (byte)((encoded[pos] & 0xff ^ pos * 13 & 0xff ^ key[pos * 7 + 3 & 0xf] & 0xff) - (key[pos & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int pos = 0; pos < length; ++pos) {
         // A 16-bit rolling hash over the decoded bytes: for bytes 65 and 66 it is 65 * 31 + 66 =
         // 2081, which is 0x0821, so the trailing bytes would need to be 8 and 33.
         checksum = checksum * 31 + (raw[pos] & 0xff) & 0xffff;
      }

      // A checksum mismatch or a failed UTF-8 conversion yields an empty string instead of an
      // exception.
      if(checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
         return "";
      } else {
         try {
            return new String(raw, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * midlet must be set before this is called, since the box is shown on its Display;
    * TextBoxCommandListener receives the box's OK and cancel commands.
    */
   public final void showEditor() {
      this.okCommand = new Command(EncodedStrings.okLabel, numTable[0], numTable[1]);
      TextBox box;
      (box = new TextBox(this.title, "", this.maxLength, numTable[1])).addCommand(this.okCommand);
      box.addCommand(new Command(cancelLabel, numTable[2], numTable[1]));
      box.setCommandListener(new TextBoxCommandListener(this, box));

      try {
         // The constraint follows inputMode; setConstraints exceptions are swallowed, so a device
         // that refuses a constraint still shows the box.
         if(this.inputMode == numTable[3]) {
            box.setConstraints(numTable[4]);
         } else if(this.inputMode == numTable[5]) {
            box.setConstraints(numTable[3]);
         } else {
            box.setConstraints(numTable[1]);
         }
      } catch (Exception e) {
         ;
      }

      // The current text and limit are applied after the constraints so the box opens holding the
      // field's contents.
      box.setString(this.text);
      box.setMaxSize(this.maxLength);
      Display.getDisplay(midlet).setCurrent(box);
   }

   public final void deleteChar() {
      // Does nothing at the start of the text or on empty text; otherwise removes the character
      // before the caret and steps the caret back over it.
      if(this.caretPos > 0 && this.text.length() > 0) {
         this.text = this.text.substring(numTable[1], this.caretPos - numTable[5]) + this.text.substring(this.caretPos, this.text.length());
         this.caretPos -= numTable[5];
         this.updateScroll();
         this.updateMask();
      }

   }

   // Builds the masked text, briefly showing the last typed character.
   private void updateMask() {
      if(this.inputMode == numTable[3]) {
         this.maskedText = "";

         // One '*' per character of text, so maskedText always has the same length as text.
         for(int pos = numTable[1]; pos < this.text.length(); ++pos) {
            this.maskedText = this.maskedText + "*";
         }

         // While a multi-tap character is pending, the character before the caret is shown in the
         // clear; tick calls this again when repeatTimer reaches zero to hide it.
         if(this.repeatTimer > 0 && this.caretPos > 0) {
            this.maskedText = this.maskedText.substring(numTable[1], this.caretPos - numTable[5]) + this.text.charAt(this.caretPos - numTable[5]) + this.maskedText.substring(this.caretPos, this.maskedText.length());
         }
      }

   }

   /**
    * Tests the same three ranges that insertChar uses to filter the restricted modes.
    */
   public static boolean isInputChar(char c) {
      if(c >= numTable[6] && c <= numTable[7] || c >= numTable[8] && c <= numTable[9] || c >= numTable[10] && c <= numTable[11]) {
         return numTable[5] != 0;
      }

      return numTable[1] != 0;
   }

   // Keeps the caret inside the visible part of the field.
   private void updateScroll() {
      if(this.inputMode == numTable[3]) {
         this.visibleText = this.maskedText;
      } else {
         this.visibleText = this.text;
      }

      // When the text has been scrolled and its end now leaves a gap inside the field, for example
      // after a deletion, scrollX is pulled right so the end lines up with the right margin.
      if(this.scrollX < 0 && BitmapFont.defaultFont.measureWidth(this.visibleText) + this.scrollX < this.width - numTable[0] - numTable[16]) {
         this.scrollX = this.width - numTable[14] - BitmapFont.defaultFont.measureWidth(this.visibleText);
      }

      // If the caret would fall at or left of the field start, the text is scrolled so the caret
      // sits numTable[17] in from the left edge.
      if(this.scrollX + BitmapFont.defaultFont.measureWidth(this.visibleText.substring(numTable[1], this.caretPos)) <= 0) {
         this.scrollX = -BitmapFont.defaultFont.measureWidth(this.visibleText.substring(numTable[1], this.caretPos));
         this.scrollX += numTable[17];
      } else if(this.scrollX + BitmapFont.defaultFont.measureWidth(this.visibleText.substring(numTable[1], this.caretPos)) >= this.width - numTable[18]) {
         this.scrollX = this.width - numTable[14] - BitmapFont.defaultFont.measureWidth(this.visibleText.substring(numTable[1], this.caretPos)) - numTable[19];
      }

      // The clamp keeps scrollX at zero or below, so short text always starts at the field's left
      // edge.
      if(this.scrollX > 0) {
         this.scrollX = numTable[1];
      }

   }

   public final String getText() {
      return this.text;
   }

   /** Whether the client runs for the first time (the login packet carries it). */
   public static boolean firstRun;

   /**
    * Draws through paintInline, so the clip set by the caller stays in effect.
    */
   public final void paintText(ScaledGraphics graphics) {
      paintInline(graphics);
   }
}
