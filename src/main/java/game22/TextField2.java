/*
 * A single-line text entry widget for a keypad game UI. handleKey turns key codes into characters
 * by multi-tap: repeated presses of one key cycle through a table string and replace the last
 * character until update counts repeatCount down and commits it. content, caretPos, scrollX and
 * maskedText are kept in step by insertChar, deleteChar, updateMask and updateScroll, and draw or
 * drawLabel paint the result with a blinking caret. A touch inside the field opens a native
 * TextBox instead. The static initializer must decode the strings and the constants table before
 * any instance exists, because every numeric value, including a field initializer, reads from
 * constants.
 */
package game22;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Acts as a Listener so that handle can route event id 1000 to deleteChar; the MenuItem built in
 * the constructor is given this object as its listener.
 */
public final class TextField2 implements Listener {
   /**
    * Filled by decodeConstants in the static initializer; every numeric literal in the class is
    * read from here, so it must exist before the first instance field initializer (cursorVisible)
    * runs.
    */
   private static int[] constants;
   public MenuItem inputHandler;
   /**
    * Shared by all fields: set by the first key in the constants[8]..constants[11] range and saved
    * to RMS under rmsHintKey; while it is set, handleKey inserts raw key codes at or above
    * constants[24] directly instead of using multi-tap.
    */
   public static boolean hintShown;
   private int inputMode;
   private int maxLength;
   public static GameCanvas2 host;
   public int y;
   public int x;
   public int height;
   public int width;
   private Command selectCommand;
   public String defaultText = "";
   /**
    * Scratch string, refilled from maskedText or content by draw, drawLabel and updateScroll
    * before each use.
    */
   private String displayText;
   private String maskedText;
   public boolean focused;
   public boolean disabled;
   /**
    * Insertion point as an index into content, from 0 up to content.length(); the character before
    * it is the one multi-tap replaces.
    */
   private int caretPos;
   /**
    * Horizontal text offset in pixels; updateScroll clamps it so it is never positive.
    */
   private int scrollX;
   private boolean cursorVisible = constants[1] != 0;
   /**
    * Counted up once per update call; draw divides it to produce the caret blink phase.
    */
   private int tickCount;
   public static GameMidlet midlet;
   /**
    * Position inside the current key's table string, advanced modulo that string's length on each
    * repeated press.
    */
   private int charIndex;
   /**
    * Last multi-tap key still open for cycling; constants[13] marks that no key is pending.
    */
   private int pendingKey;
   /**
    * Ticks left in which a repeat press changes the last character; while it is above zero the
    * caret is hidden and, in masked mode, the last character is shown unmasked.
    */
   private int repeatCount;
   public String text = "";
   /**
    * The actual edited text; getText returns this field, not the public text field.
    */
   private String content = "";
   /**
    * While above zero the caret is drawn solid instead of blinking, so it stays visible right
    * after a caret move.
    */
   private int hintTicks;
   private static int fontHeight;
   /**
    * Cycled from constants[1] to constants[2] by repeatKey. Value 0 gives lower case, constants[5]
    * a capital for the next letter only, constants[3] upper case, and any other value the last
    * character of the key's table string.
    */
   private int caseMode;
   public String title;
   /**
    * Index into repeatDelays selecting how many update ticks a multi-tap character stays open.
    */
   private static int repeatIndex;
   private static int repeatKey;
   /**
    * Built in the static initializer; only the entry at repeatIndex is read by the shown code.
    */
   private static final int[] repeatDelays;
   /**
    * Per-key character strings used when inputMode is 0, indexed by key - constants[6].
    */
   private static String[] symbolTable;
   /**
    * Per-key character strings used in the constants[3] and constants[2] input modes, indexed the
    * same way as symbolTable.
    */
   private static String[] charTables;
   private static String labelA;
   private static String labelB;
   private static String labelC;
   private static String labelD;
   private static String labelE;
   private static String labelF;
   private static String labelG;
   private static String labelH;
   private static String labelI;
   private static String symbolsB;
   private static String symbolsD;
   private static String symbolsE;
   private static String symbolsPrimary;
   private static String charsA;
   private static String charsB;
   private static String charsX;
   private static String charsY;
   private static String charsZ;
   private static String encodedTable;
   private static String backLabel;
   private static String emptyLabel;
   private static String rmsHintKey;

   /**
    * Resets editing state for a new field. fontHeight is static and is recomputed from the current
    * font on every construction.
    */
   public TextField2() {
      this.maskedText = "";
      this.displayText = "";
      this.caretPos = constants[1];
      this.tickCount = constants[1];
      this.maxLength = constants[12];
      this.scrollX = constants[1];
      this.pendingKey = constants[13];
      this.repeatCount = constants[1];
      this.charIndex = constants[1];
      this.hintTicks = constants[14];
      this.inputMode = constants[1];
      this.caseMode = constants[1];
      this.title = "";
      this.content = "";
      // Caret height: the font height plus constants[5], used by both draw methods.
      fontHeight = BitmapFont.basicFont.getHeight() + constants[5];
      this.inputHandler = new MenuItem(StringTable.deleteText, this, constants[15], null);
      // Restores the persisted hint flag; a stored value other than constants[5] leaves hintShown
      // as it was, so this never clears it.
      if (RMS.getInt(rmsHintKey) == constants[5]) {
         hintShown = constants[5] != 0;
      }
   }

   /**
    * Fills each static string field by passing its byte array through decodeString; it must run
    * before decodeConstants, which reads encodedTable.
    */
   private static void initStrings() {
      backLabel = decodeString(new byte[0]);
      rmsHintKey = decodeString(new byte[0]);
      symbolsPrimary = decodeString(new byte[0]);
      labelH = decodeString(new byte[0]);
      labelG = decodeString(new byte[0]);
      symbolsE = decodeString(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56});
      emptyLabel = decodeString(new byte[0]);
      labelI = decodeString(new byte[0]);
      symbolsB = decodeString(new byte[0]);
      charsY = decodeString(new byte[0]);
      symbolsD = decodeString(new byte[0]);
      charsA = decodeString(new byte[0]);
      charsB = decodeString(new byte[0]);
      labelD = decodeString(new byte[]{68, 80, 62, 0, 101, -116});
      labelE = decodeString(new byte[0]);
      charsX = decodeString(new byte[0]);
      charsZ = decodeString(new byte[0]);
      labelA = decodeString(new byte[0]);
      labelF = decodeString(new byte[]{110, 90, -60, 0, 66});
      labelC = decodeString(new byte[0]);
      labelB = decodeString(new byte[0]);
      encodedTable = decodeString(new byte[]{47, -8, -89, 80, 75, -111, 55, -81, 120, 47, -112, -44, 59, -12, 66, -19, -1, 43, 87, -100, 123, -63, 103, -40, 40, 31, 64, -37, -53, 36, 114, -10, -113, 88, 7, -17, -85, 49, -105, 81, 24, 79, 48, -102, -101, 20, -94, -59, 95, -120, 54, 33, -121, 34, 0, -6, -117, -8, -72, 107, -85, 68, -46, 5, 111, -72, -28, -47, -93, 81, -9, 111, -83, -17, -48, -101, 83, -76, 2, 47, 51, -24, -105, 92, 51, -62, -32, 90, 43, -104, -33, -124, -77, -28, 50, -1, 8, -116, 71, 108, 107, 36, 87, -49, 88, -20, 112, 59, -37, -12, 98, -113, -97, 34, 119, -68, -101, -21, -121, -1, 8, 88, 32, 107, -21, -63, -110, 95, -81, 110, 39, -52, -53, -26, -73, 47, -8, -72, 16, 91, -69, 123, -62, -83, -47, 106, 13, -34, -83, 65, -25, 95, -93, -97, -64, -117, 89, -92, -14, 63, 0, -40, -121, 44, 28, -79, 23, -113, -110, -49, -80, -5, 10, -108, 34, -49, -18, 8, -73, 124, -112, -31, 71, -65, 118, 63, 96, 43, 119, -60, 82, -97, -40, 56, 103, -116, 112, -47, 119, -17, 4, 111, 80, 27, -73, 52, -126, -81, -118, 104, 23, -36, 114, 1, -89, 31, -46, 95, 0, 75, -63, 100, -78, 127, 116, -104, -57, -20, 38, 113, -41, 79, -32, -113, -16, -69, 25, 84, -30, 15, 82, -56, -9, 60, 85, 33, 7, 127, -120, -71, 41, -21, 107, -124, 51, -33, 47, -8, 54, 76, 75, -111, 112, -81, 120, 47, 80, -37, 59, -12, -53, -17, -1, 40, 9, -100, 123, -63, -48, -33, 40, 31, 112, 11, -53, 36, 78, -65, -113, 88, -101, 74, 102});
   }

   // Unpacks the integer table: every four chars of the decoded string form one value.
   private static void decodeConstants() {
      // Packs four chars big-endian into each int: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
      String data = encodedTable;
      // Integer division drops a trailing group of fewer than four chars: a 10-char string yields
      // 2 values.
      int count = data.length() / 4;
      constants = new int[count];

      for (int i = 0; i < count; ++i) {
         constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }
   }

   /**
    * Inserts ch at the caret. In the constants[3] and constants[2] modes only characters in the
    * three ranges that isAllowedChar checks are accepted; other modes accept any code. Nothing is
    * inserted once content reaches maxLength.
    */
   private void insertChar(int ch) {
      if ((this.inputMode != constants[3] && this.inputMode != constants[2] || ch >= constants[6] && ch <= constants[7] || ch >= constants[8] && ch <= constants[9] || ch >= constants[10] && ch <= constants[11]) && this.content.length() < this.maxLength) {
         // Splits at the caret: with content "abd", caret 2 and ch 'c', this gives "abc", then
         // "abcd" with the caret moved to 3.
         String value = this.content.substring(constants[1], this.caretPos) + (char)ch;
         if (this.caretPos < this.content.length()) {
            value = value + this.content.substring(this.caretPos, this.content.length());
         }

         this.content = value;
         this.caretPos += constants[5];
         // updateMask runs before updateScroll because updateScroll measures maskedText in masked
         // mode.
         this.updateMask();
         this.updateScroll();
      }

   }

   /**
    * Handles one key code and returns a flag. Caret moves, deletion, direct insertion and case
    * toggles return constants[1] != 0. The three delete keys and all other paths return
    * constants[5] != 0.
    */
   public final boolean handleKey(int key) {
      // Keys constants[19], constants[20] and constants[21] skip all other handling and delete the
      // character before the caret.
      if (key != constants[19] && key != constants[20] && key != constants[21]) {
         if (key >= constants[8] && key <= constants[11] && !hintShown) {
            hintShown = constants[5] != 0;
            RMS.setInt(rmsHintKey, constants[5]);
         }

         if (hintShown) {
            if (key == constants[22]) {
               // A second press of key constants[22] within the repeat window replaces the
               // character just before the caret with constants[23], then clears pendingKey so
               // that a third press starts fresh.
               if (key == this.pendingKey && this.repeatCount < repeatDelays[repeatIndex] && this.caretPos > 0) {
                  this.content = this.content.substring(constants[1], this.caretPos - constants[5]) + (char)constants[23] + this.content.substring(this.caretPos, this.content.length());
                  this.displayText = this.content;
                  this.updateMask();
                  this.updateScroll();
                  this.pendingKey = constants[13];
                  return constants[1] != 0;
               }

               this.pendingKey = constants[22];
            }

            if (key >= constants[24]) {
               this.insertChar(key);
               return constants[1] != 0;
            }
         }

         // The case key advances caseMode and wraps it past constants[2]. Its repeatCount of
         // constants[5] lets the next update tick clear pendingKey without resetting a one-shot
         // capital.
         if (key == repeatKey) {
            this.caseMode += constants[5];
            if (this.caseMode > constants[2]) {
               this.caseMode = constants[1];
            }

            this.repeatCount = constants[5];
            this.pendingKey = key;
            return constants[1] != 0;
         }

         // Remaps two key codes onto the keypad range so that the range check below treats them as
         // keypad keys.
         if (key == constants[25]) {
            key = constants[26];
         }

         if (key == constants[27]) {
            key = constants[28];
         }

         // Keys from constants[6] to constants[28] are keypad keys. Any other key falls to the
         // caret and delete handling in the else branch.
         if (key >= constants[6] && key <= constants[28]) {
            if (this.inputMode == 0 || this.inputMode == constants[3] || this.inputMode == constants[2]) {
               String[] table;
               if (this.inputMode == constants[3] || this.inputMode == constants[2]) {
                  table = charTables;
               } else {
                  table = symbolTable;
               }

               String value;
               // A different key starts a new character. If the table entry for a key were "abc",
               // the first press inserts 'a' with charIndex 0; repeats give indexes 1, 2, then (2
               // + 1) % 3 = 0, which is 'a' again.
               if (key != this.pendingKey) {
                  if (this.content.length() < this.maxLength) {
                     // A one-shot capital is dropped if a multi-tap key is still open. Once update
                     // has committed and cleared pendingKey, it survives and applies to this
                     // letter.
                     if (this.caseMode == constants[5] && this.pendingKey != constants[13]) {
                        this.caseMode = constants[1];
                     }

                     this.charIndex = constants[1];
                     char ch = table[key - constants[6]].charAt(this.charIndex);
                     if (this.caseMode == 0) {
                        ch = Character.toLowerCase(ch);
                     } else if (this.caseMode == constants[5]) {
                        ch = Character.toUpperCase(ch);
                     } else if (this.caseMode == constants[3]) {
                        ch = Character.toUpperCase(ch);
                     } else {
                        ch = table[key - constants[6]].charAt(table[key - constants[6]].length() - constants[5]);
                     }

                     value = this.content.substring(constants[1], this.caretPos) + ch;
                     if (this.caretPos < this.content.length()) {
                        value = value + this.content.substring(this.caretPos, this.content.length());
                     }

                     this.content = value;
                     // Opens the repeat window: further presses of the same key within this many
                     // update ticks replace the character instead of adding one.
                     this.repeatCount = repeatDelays[repeatIndex];
                     this.caretPos += constants[5];
                     this.updateMask();
                     this.updateScroll();
                  }
               } else {
                  // Same key inside the window: the character before the caret is replaced, so
                  // length and caretPos do not change, and maxLength is not checked.
                  this.charIndex = (this.charIndex + constants[5]) % table[key - constants[6]].length();
                  char ch = table[key - constants[6]].charAt(this.charIndex);
                  if (this.caseMode == 0) {
                     ch = Character.toLowerCase(ch);
                  } else if (this.caseMode == constants[5]) {
                     ch = Character.toUpperCase(ch);
                  } else if (this.caseMode == constants[3]) {
                     ch = Character.toUpperCase(ch);
                  } else {
                     ch = table[key - constants[6]].charAt(table[key - constants[6]].length() - constants[5]);
                  }

                  value = this.content.substring(constants[1], this.caretPos - constants[5]) + ch;
                  if (this.caretPos < this.content.length()) {
                     value = value + this.content.substring(this.caretPos, this.content.length());
                  }

                  this.content = value;
                  this.repeatCount = repeatDelays[repeatIndex];
                  this.updateMask();
               }

               this.pendingKey = key;
            } else if (this.inputMode == constants[5]) {
               this.insertChar(key);
               this.repeatCount = constants[5];
            }
         } else {
            // Any non-keypad key ends the pending multi-tap, so the next keypad press always
            // starts a new character.
            this.charIndex = constants[1];
            this.pendingKey = constants[13];
            if (key == constants[29]) {
               if (this.caretPos > 0) {
                  this.caretPos -= constants[5];
                  this.updateScroll();
                  // Restarts the solid-caret period so the caret is visible at its new position.
                  this.hintTicks = constants[14];
                  return constants[1] != 0;
               }
            } else if (key == constants[30]) {
               if (this.caretPos < this.content.length()) {
                  this.caretPos += constants[5];
                  this.updateScroll();
                  this.hintTicks = constants[14];
                  return constants[1] != 0;
               }
            } else {
               if (key == constants[31]) {
                  this.deleteChar();
                  return constants[1] != 0;
               }

               // Unrecognized keys still become pendingKey, so the next press of any keypad key
               // counts as a different key.
               this.pendingKey = key;
            }
         }

         return constants[5] != 0;
      } else {
         this.deleteChar();
         return constants[5] != 0;
      }
   }

   /**
    * Paints the field and, when shown, the caret. Empty content shows defaultText. The caret is
    * hidden while a multi-tap character is open and otherwise blinks on tickCount unless hintTicks
    * holds it solid.
    */
   public final void draw(ScaledGraphics graphics) {
      graphics.setClip(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
      boolean isFocused = this.focused;
      if (this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.content;
      }

      if (this.displayText.equals("")) {
         this.displayText = this.defaultText;
      }

      // Text is drawn starting at x + constants[0] + scrollX, so a negative scrollX shifts the
      // text left under the clip set next.
      WidgetRenderer.drawCaptionBar(graphics, isFocused, this.x, this.y, this.width, this.height, this.scrollX + constants[0] + this.x, this.y + (this.height - BitmapFont.basicFont.getHeight()) / constants[3], this.displayText);
      // Clips to the inner box so that scrolled text and the caret do not paint over the border.
      graphics.setClip(this.x + constants[2], this.y + constants[5], this.width - constants[0], this.height - constants[0]);
      graphics.setColor(constants[1]);
      if (this.focused && this.repeatCount == 0 && (this.hintTicks > 0 || this.tickCount / constants[32] % constants[3] == 0)) {
         graphics.setColor(constants[33]);
         // The caret x is the width of the text before caretPos, measured on the same displayText
         // that was drawn, so in masked mode it lines up with the asterisks.
         graphics.fillRect(constants[32] + this.scrollX + this.x + BitmapFont.basicFont.getStringWidth(this.displayText.substring(constants[1], this.caretPos)) - constants[5], this.y + (this.height - fontHeight) / constants[3] + constants[5], constants[5], fontHeight);
      }

   }

   /**
    * Same painting as draw through drawCaptionLabel, without the clip changes and without passing
    * the field height to the renderer.
    */
   public final void drawLabel(ScaledGraphics graphics) {
      boolean isFocused = this.focused;
      if (this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.content;
      }

      if (this.displayText.equals("")) {
         this.displayText = this.defaultText;
      }

      WidgetRenderer.drawCaptionLabel(graphics, isFocused, this.x, this.y, this.width, this.scrollX + constants[0] + this.x, this.y + (this.height - BitmapFont.basicFont.getHeight()) / constants[3], this.displayText);
      graphics.setColor(constants[1]);
      if (this.focused && this.repeatCount == 0 && (this.hintTicks > 0 || this.tickCount / constants[32] % constants[3] == 0)) {
         graphics.setColor(constants[33]);
         graphics.fillRect(constants[32] + this.scrollX + this.x + BitmapFont.basicFont.getStringWidth(this.displayText.substring(constants[1], this.caretPos)) - constants[5], this.y + (this.height - fontHeight) / constants[3] + constants[5], constants[5], fontHeight);
      }

   }

   /**
    * Replaces the content and puts the caret at the end. A null value is ignored. Any open
    * multi-tap character is cancelled first, so updateMask masks every character.
    */
   public final void setText(String value) {
      if (value != null) {
         this.pendingKey = constants[13];
         this.repeatCount = constants[1];
         this.charIndex = constants[1];
         this.content = value;
         this.displayText = value;
         this.updateMask();
         this.caretPos = value.length();
         this.updateScroll();
      }

   }

   // Keeps the caret inside the visible part of the field.
   private void updateScroll() {
      if (this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.content;
      }

      // After text shrinks while scrolled, this pulls the text back so its end is not left short
      // of the right side.
      if (this.scrollX < 0 && BitmapFont.basicFont.getStringWidth(this.displayText) + this.scrollX < this.width - constants[0] - constants[16]) {
         this.scrollX = this.width - constants[14] - BitmapFont.basicFont.getStringWidth(this.displayText);
      }

      if (this.scrollX + BitmapFont.basicFont.getStringWidth(this.displayText.substring(constants[1], this.caretPos)) <= 0) {
         this.scrollX = -BitmapFont.basicFont.getStringWidth(this.displayText.substring(constants[1], this.caretPos));
         this.scrollX = this.scrollX + constants[17];
      } else if (this.scrollX + BitmapFont.basicFont.getStringWidth(this.displayText.substring(constants[1], this.caretPos)) >= this.width - constants[18]) {
         this.scrollX = this.width - constants[14] - BitmapFont.basicFont.getStringWidth(this.displayText.substring(constants[1], this.caretPos)) - constants[19];
      }

      // Text that fits always starts at the left edge.
      if (this.scrollX > 0) {
         this.scrollX = constants[1];
      }

   }

   // Password mode: every char is shown as '*', except the one just typed while it can still change.
   private void updateMask() {
      if (this.inputMode == constants[3]) {
         this.maskedText = "";

         for (int i = constants[1]; i < this.content.length(); ++i) {
            this.maskedText = this.maskedText + "*";
         }

         if (this.repeatCount > 0 && this.caretPos > 0) {
            this.maskedText = this.maskedText.substring(constants[1], this.caretPos - constants[5]) + this.content.charAt(this.caretPos - constants[5]) + this.maskedText.substring(this.caretPos, this.maskedText.length());
         }
      }

   }

   /**
    * Removes the character before the caret; nothing happens at caret 0 or on empty content.
    */
   public final void deleteChar() {
      if (this.caretPos > 0 && this.content.length() > 0) {
         this.content = this.content.substring(constants[1], this.caretPos - constants[5]) + this.content.substring(this.caretPos, this.content.length());
         this.caretPos -= constants[5];
         this.updateScroll();
         this.updateMask();
      }

   }

   /**
    * Same three code ranges that insertChar enforces in the constants[3] and constants[2] modes.
    */
   public static boolean isAllowedChar(char ch) {
      return ch >= constants[6] && ch <= constants[7] || ch >= constants[8] && ch <= constants[9] || ch >= constants[10] && ch <= constants[11] ? constants[5] != 0 : constants[1] != 0;
   }

   // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[16]; // key placeholder

      for (int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      // The hash is h * 31 + byte, kept to 16 bits. Decoded bytes {1, 2} give 1 and then 33, so
      // the trailer must be 0x00, 0x21.
      int hash = 0;

      for (int j = 0; j < length; ++j) {
         hash = hash * 31 + (decoded[j] & 255) & '\uffff';
      }

      if (hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            // Bytes that are not valid UTF-8 also yield "" through the catch.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final String getText() {
      return this.content;
   }

   /**
    * Opens the platform TextBox prefilled with content, with a select and a back command, and
    * hands both field and box to InputCommandListener. The static midlet must be set before this
    * call.
    */
   public final void showTextBox() {
      // Command arguments are label, command type and priority, all taken from the constants
      // table.
      this.selectCommand = new Command(StringTable.selectText, constants[0], constants[1]);
      TextBox box = new TextBox(this.title, "", this.maxLength, constants[1]);
      box.addCommand(this.selectCommand);
      box.addCommand(new Command(backLabel, constants[2], constants[1]));
      box.setCommandListener(new InputCommandListener(this, box));

      try {
         // Constraints follow inputMode. A device that rejects them throws here, the exception is
         // ignored, and the box keeps the constraints it was built with.
         if (this.inputMode == constants[3]) {
            box.setConstraints(constants[4]);
         } else if (this.inputMode == constants[5]) {
            box.setConstraints(constants[3]);
         } else {
            box.setConstraints(constants[1]);
         }
      } catch (Exception e) {
      }

      box.setString(this.content);
      box.setMaxSize(this.maxLength);
      Display.getDisplay(midlet).setCurrent(box);
   }

   /**
    * Does not shorten existing content; insertChar and new multi-tap keys check the limit only on
    * later input.
    */
   public final void setMaxLength(int length) {
      this.maxLength = length;
   }

   /**
    * updateMask builds masked text only in mode constants[3], so the mode should be set before
    * setText for the mask to exist.
    */
   public final void setInputMode(int mode) {
      this.inputMode = mode;
   }

   /**
    * Runs once per frame. It counts down the multi-tap window and commits the character when it
    * closes, counts down hintTicks, and handles touches that open the TextBox or clear focus.
    */
   public final void update() {
      this.tickCount += constants[5];
      if (this.repeatCount > 0) {
         this.repeatCount -= constants[5];
         if (this.repeatCount == 0) {
            this.charIndex = constants[1];
            // When the window closes, a one-shot capital is used up unless the case key itself was
            // the last key.
            if (this.caseMode == constants[5] && this.pendingKey != repeatKey) {
               this.caseMode = constants[1];
            }

            // With pendingKey cleared, the next press of the same key starts a new character.
            this.pendingKey = constants[13];
            this.updateMask();
         }
      }

      if (this.hintTicks > 0) {
         this.hintTicks -= constants[5];
      }

      if (GameCanvas.anyPressed) {
         // On the main menu the hit test subtracts the menu renderer's posX from y, so that the
         // touch matches the field's drawn position.
         if (GameCanvas.currentScene == MainMenu.instance) {
            if (MainMenu.instance == null) {
               MainMenu.instance = new MainMenu();
            }

            int offset = MainMenu.instance.renderer.posX;
            if (!GameCanvas.isPointerInRect(this.x, this.y - offset, this.width, this.height)) {
               this.focused = constants[1] != 0;
            } else {
               this.showTextBox();
            }
         } else if (GameCanvas.isPointerInRect(this.x, this.y, this.width, this.height)) {
            this.showTextBox();
         } else {
            this.focused = constants[1] != 0;
         }
      }

   }

   @Override
   public final void handle(int id, Object data) {
      switch(id) {
      case 1000:
         this.deleteChar();
      default:
      }
   }

   static {
      // Strings are decoded before the constants because decodeConstants reads encodedTable;
      // everything after these two calls depends on both.
      initStrings();
      decodeConstants();
      // Selects the entry of repeatDelays that both multi-tap paths use as the repeat window.
      repeatIndex = constants[3];
      int[] delays = new int[constants[34]];
      delays[constants[1]] = constants[35];
      delays[constants[5]] = constants[29];
      delays[constants[3]] = constants[36];
      delays[constants[2]] = constants[37];
      delays[constants[0]] = constants[38];
      delays[constants[32]] = constants[0];
      delays[constants[38]] = constants[3];
      repeatDelays = delays;
      // Zero until the first constructor measures the font.
      fontHeight = constants[1];
      // Each slot is indexed by key - constants[6]; the slots holding " 0", "*" and "#" are
      // literal strings.
      String[] symbols = new String[constants[18]];
      symbols[constants[1]] = " 0";
      symbols[constants[5]] = symbolsPrimary;
      symbols[constants[3]] = labelH;
      symbols[constants[2]] = labelG;
      symbols[constants[0]] = symbolsE;
      symbols[constants[32]] = emptyLabel;
      symbols[constants[38]] = labelI;
      symbols[constants[34]] = symbolsB;
      symbols[constants[19]] = charsY;
      symbols[constants[37]] = symbolsD;
      symbols[constants[14]] = "*";
      symbols[constants[36]] = "#";
      symbolTable = symbols;
      // Table used in the constants[3] and constants[2] input modes. Its literal entries are
      // single digits, so each key there yields a single fixed character.
      String[] chars = new String[constants[18]];
      chars[constants[1]] = "0";
      chars[constants[5]] = "1";
      chars[constants[3]] = charsA;
      chars[constants[2]] = charsB;
      chars[constants[0]] = labelD;
      chars[constants[32]] = emptyLabel;
      chars[constants[38]] = labelE;
      chars[constants[34]] = symbolsB;
      chars[constants[19]] = charsX;
      chars[constants[37]] = charsZ;
      chars[constants[14]] = "0";
      chars[constants[36]] = "0";
      charTables = chars;
      // Built here but never stored.
      String[] labels = new String[constants[0]];
      labels[constants[1]] = labelA;
      labels[constants[5]] = labelF;
      labels[constants[3]] = labelC;
      labels[constants[2]] = labelB;
      // Pressing this key in handleKey cycles caseMode instead of entering a character.
      repeatKey = constants[36];
      // Built here but never stored.
      int[][] ranges = new int[constants[39]][];
      int[] range = new int[constants[3]];
      range[constants[1]] = constants[24];
      range[constants[5]] = constants[6];
      ranges[constants[1]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[40];
      range[constants[5]] = constants[41];
      ranges[constants[5]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[42];
      range[constants[5]] = constants[43];
      ranges[constants[3]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[44];
      range[constants[5]] = constants[45];
      ranges[constants[2]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[46];
      range[constants[5]] = constants[47];
      ranges[constants[0]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[48];
      range[constants[5]] = constants[49];
      ranges[constants[32]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[50];
      range[constants[5]] = constants[51];
      ranges[constants[38]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[52];
      range[constants[5]] = constants[53];
      ranges[constants[34]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[54];
      range[constants[5]] = constants[55];
      ranges[constants[19]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[7];
      range[constants[5]] = constants[56];
      ranges[constants[37]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[25];
      range[constants[5]] = constants[57];
      ranges[constants[14]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[27];
      range[constants[5]] = constants[58];
      ranges[constants[36]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[59];
      range[constants[5]] = constants[60];
      ranges[constants[18]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[61];
      range[constants[5]] = constants[10];
      ranges[constants[16]] = range;
      range = new int[constants[2]];
      range[constants[1]] = constants[62];
      range[constants[5]] = constants[63];
      range[constants[3]] = constants[11];
      ranges[constants[29]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[64];
      range[constants[5]] = constants[65];
      ranges[constants[30]] = range;
      range = new int[constants[3]];
      range[constants[1]] = constants[67];
      range[constants[5]] = constants[68];
      ranges[constants[66]] = range;
   }
}
