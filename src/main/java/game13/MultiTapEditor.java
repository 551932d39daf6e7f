/*
 * A one-line text field for a keypad phone game, filled by multi-tap key presses, by direct
 * character codes, or by a pointer tap that hands editing to a separate TextBox screen. handleKey
 * splices characters into `text` at `cursorPos`, and while `repeatTimer` runs, further presses of
 * the same key cycle the character just typed. tick counts that timer down and commits the
 * character when it reaches zero, and it also hit-tests pointer taps. drawField or drawText then
 * paint the plain text or a star-masked copy with a cursor bar, shifted by `scrollX`. Nearly every
 * comparison, index and default reads the shared `constants` table, which the static initializer
 * builds before any instance exists.
 */
package game13;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class MultiTapEditor implements Listener {
   /**
    * Character strings for each key in the text modes, indexed by the key code minus constants[6];
    * repeated presses step through one entry.
    */
   private static String[] symbolTable;
   public int left;
   public int top;
   public int boxWidth;
   public int boxHeight;
   public boolean active;
   public boolean enabled;
   /**
    * In the mode equal to constants[3], holds one "*" for each character of `text`, with the
    * character still cycling left visible; updateMaskedText leaves it untouched in other modes.
    */
   private String maskedText;
   /**
    * The string most recently chosen for painting and for measuring the cursor position: the
    * masked copy, the plain text, or `hint` when that choice is empty.
    */
   private String displayText;
   private boolean showCursor;
   /**
    * Insertion index into `text`, from the start of the string up to `text.length()`; inserts,
    * cycling and deletes all work around it.
    */
   private int cursorPos;
   /**
    * Incremented once per tick; its quotient by constants[32] drives the cursor blink phase.
    */
   private int tickCount;
   private int maxLength;
   /**
    * Horizontal pixel offset added to the text position; updateScroll keeps it at or below zero so
    * the cursor stays inside the box.
    */
   private int scrollX;
   /**
    * Key code of the previous multi-tap press, compared with the next key to decide between
    * cycling and inserting; constants[13] marks that no press is pending.
    */
   private int lastKey;
   /**
    * Ticks left in the multi-tap window; while it is nonzero the cursor bar is hidden and a press
    * of the same key replaces the last character instead of adding one.
    */
   private int repeatTimer;
   private int charIndex;
   /**
    * Ticks during which the cursor is drawn solid rather than blinking; it is refilled with
    * constants[14] when the cursor moves.
    */
   private int cursorBlink;
   /**
    * Chooses the character table, whether the text is masked, which character filter applies, and
    * the constraint passed to the TextBox.
    */
   private int inputMode;
   /**
    * Case rule for multi-tap characters: 0 gives lower case, constants[5] or constants[3] give
    * upper case, and any other value takes the last character of the key's entry. The constants[5]
    * state is dropped once its character is committed.
    */
   private int caseMode;
   public String title;
   public String prompt;
   public String hint;
   private static int lineHeight;
   private String text;
   /**
    * Multi-tap window lengths in ticks, filled in the static initializer; `delayIndex` picks the
    * entry in use.
    */
   private static final int[] multiTapDelays;
   private static String digitLabelFour;
   private static String keyLabelFive;
   private static String keyLabelOne;
   private static String keyLabelTwo;
   private static String keyLabelFour;
   private static String[] numericTable;
   private static String modeLabel0;
   private static String modeLabel1;
   private static String modeLabel3;
   private static String keyLabelThree;
   public static GameCanvas host;
   private Command submitCommand;
   /**
    * Set once any key from constants[8] to constants[11] arrives and saved through RMS under
    * `tipFlagKey`. While it is set, handleKey inserts codes of constants[24] and above directly.
    */
   public static boolean tipShown;
   private static String tipFlagKey;
   private static String keyLabelD;
   private static String keyLabelE;
   private static String digitLabelB;
   private static String keyLabelSix;
   private static String keyLabelNine;
   private static int opaqueFlag;
   private static String digitLabelSix;
   private static String sharedKeyLabel;
   private static String keyLabelEight;
   private static String modeLabel4;
   private static String secondCommandLabel;
   private static String keyLabelC;
   private static String intTableData;
   /**
    * Integer table unpacked from `intTableData` by decodeConstants; every instance method depends
    * on it being filled first.
    */
   private static int[] constants;
   public static GameMidlet midlet;
   /**
    * Menu entry that reports to this editor through onEvent.
    */
   public MenuItem ticker;
   private static int delayIndex;
   private static int shiftKey;

   /**
    * Puts every piece of editing state at its starting value. It recomputes the shared
    * `lineHeight` from the title font for each new instance, and restores `tipShown` if a value
    * equal to constants[5] was stored earlier.
    */
   public MultiTapEditor() {
      this.scrollX = constants[1];
      this.lastKey = constants[13];
      this.repeatTimer = constants[1];
      this.charIndex = constants[1];
      this.cursorBlink = constants[14];
      this.inputMode = constants[1];
      this.caseMode = constants[1];
      this.prompt = "";
      this.hint = "";
      this.text = "";
      this.showCursor = constants[1] != 0;
      this.maskedText = "";
      this.displayText = "";
      this.cursorPos = constants[1];
      this.tickCount = constants[1];
      this.maxLength = constants[12];
      this.title = "";
      this.text = "";
      lineHeight = BitmapFont.fontTitle.getLineHeight() + constants[5];
      this.ticker = new MenuItem(StringTable.fieldLabel, this, constants[15], null);
      if (RMS.loadInt(tipFlagKey) == constants[5]) {
         tipShown = constants[5] != 0;
      }

   }

   public final void setInputMode(int mode) {
      if (opaqueFlag != opaqueFlag) {
      }

      this.inputMode = mode;
   }

   /**
    * Resets the clip to the whole screen and then paints the framed panel with the text placed at
    * left + constants[0] + scrollX and centred vertically. Afterwards it narrows the clip to the
    * inside of the box so the cursor bar cannot spill over the frame.
    */
   public final void drawField(ScaledGraphics graphics) {
      if (opaqueFlag != opaqueFlag) {
      }

      graphics.setClip(constants[1], constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
      boolean isActive = this.active;
      if (this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      if (this.displayText.equals("")) {
         this.displayText = this.hint;
      }

      PanelPainter.drawTitledPanel(graphics, isActive, this.left, this.top, this.boxWidth, this.boxHeight, constants[0] + this.scrollX + this.left, this.top + (this.boxHeight - BitmapFont.fontTitle.getLineHeight()) / constants[3], this.displayText);
      graphics.setClip(this.left + constants[2], this.top + constants[5], this.boxWidth - constants[0], this.boxHeight - constants[0]);
      graphics.setColor(constants[1]);
      // The cursor shows only when the field is active and no multi-tap character is pending, and
      // either it moved recently or the blink phase taken from tickCount is on.
      if (this.active && this.repeatTimer == 0 && (this.cursorBlink > 0 || this.tickCount / constants[32] % constants[3] == 0)) {
         graphics.setColor(constants[33]);
         // The cursor's x position is the pixel width of the displayed text before `cursorPos`;
         // masked text has the same length as `text`, so the index fits either string.
         graphics.fillRect(constants[32] + this.scrollX + this.left + BitmapFont.fontTitle.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) - constants[5], this.top + (this.boxHeight - lineHeight) / constants[3] + constants[5], constants[5], lineHeight);
      }

   }

   /**
    * Turns `intTableData` into `constants`, taking four characters per value; trailing characters
    * that do not fill a group of four are ignored. It must run after initStrings has set that
    * string.
    */
   private static void decodeConstants() {
      if (opaqueFlag != opaqueFlag) {
      }

      String data = intTableData;
      int count = data.length() / 4;
      constants = new int[count];

      // every four chars pack one big-endian int
      for(int index = 0; index < count; ++index) {
         // For example, the characters 0, 0, 1, 2 give (1 << 8) | 2 = 258.
         constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }

   }

   /**
    * Replaces the whole text and ends any pending multi-tap cycle, then puts the cursor at the
    * end. Null is ignored, and the new value is not checked against `maxLength`.
    */
   public final void setText(String value) {
      if (opaqueFlag != opaqueFlag) {
      }

      if (value != null) {
         this.lastKey = constants[13];
         this.repeatTimer = constants[1];
         this.charIndex = constants[1];
         this.text = value;
         this.displayText = value;
         this.updateMaskedText();
         this.cursorPos = value.length();
         this.updateScroll();
      }
   }

   /**
    * Does the same selection and cursor painting as drawField, but uses the compact panel and sets
    * no clip, so the caller's clip stays in effect.
    */
   public final void drawText(ScaledGraphics graphics) {
      if (opaqueFlag != opaqueFlag) {
      }

      boolean isActive = this.active;
      if (this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      if (this.displayText.equals("")) {
         this.displayText = this.hint;
      }

      PanelPainter.drawTitledPanelCompact(graphics, isActive, this.left, this.top, this.boxWidth, constants[0] + this.scrollX + this.left, this.top + (this.boxHeight - BitmapFont.fontTitle.getLineHeight()) / constants[3], this.displayText);
      graphics.setColor(constants[1]);
      if (this.active && this.repeatTimer == 0 && (this.cursorBlink > 0 || this.tickCount / constants[32] % constants[3] == 0)) {
         graphics.setColor(constants[33]);
         graphics.fillRect(constants[32] + this.scrollX + this.left + BitmapFont.fontTitle.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) - constants[5], this.top + (this.boxHeight - lineHeight) / constants[3] + constants[5], constants[5], lineHeight);
      }

   }

   /**
    * Runs once per frame. It counts the multi-tap and blink timers down, then, when the pointer
    * state allows, hit-tests the box to open the TextBox or deactivate the field.
    */
   public final void tick() {
      if (opaqueFlag != opaqueFlag) {
      }

      this.tickCount += constants[5];
      if (this.repeatTimer > 0) {
         this.repeatTimer -= constants[5];
         // The pending character is committed here. The cycle index resets, a one-shot upper case
         // ends unless the last key was shift itself, and the cleared `lastKey` makes the next
         // press of the same key start a new character. The mask is rebuilt so the revealed
         // character turns into a star.
         if (this.repeatTimer == 0) {
            this.charIndex = constants[1];
            if (this.caseMode == constants[5] && this.lastKey != shiftKey) {
               this.caseMode = constants[1];
            }

            this.lastKey = constants[13];
            this.updateMaskedText();
         }
      }

      if (this.cursorBlink > 0) {
         this.cursorBlink -= constants[5];
      }

      if (MainCanvas.allKeysClear) {
         // On the tab menu screen the box is hit-tested shifted by the renderer's `direction`
         // offset, so taps match where the content is drawn.
         if (MainCanvas.currentScreen == TabMenuScreen.current) {
            if (TabMenuScreen.current == null) {
               TabMenuScreen.current = new TabMenuScreen();
            }

            int offset = TabMenuScreen.current.renderer.direction;
            if (!MainCanvas.pointerInArea(this.left, this.top - offset, this.boxWidth, this.boxHeight)) {
               this.active = constants[1] != 0;
               return;
            }

            this.openTextBox();
         } else if (MainCanvas.pointerInArea(this.left, this.top, this.boxWidth, this.boxHeight)) {
            this.openTextBox();
         } else {
            this.active = constants[1] != 0;
         }

      }
   }

   /**
    * Event 1000, sent from the menu entry, deletes the character before the cursor; other ids are
    * ignored.
    */
   @Override
   public final void onEvent(int eventId, Object data) {
      if (opaqueFlag != opaqueFlag) {
      }

      switch(eventId) {
      case 1000:
         this.deleteChar();
      }
   }

   /**
    * Fills the static label strings and `intTableData` through decryptString. The static
    * initializer calls it before decodeConstants, which reads `intTableData`.
    */
   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }

      secondCommandLabel = decryptString(new byte[]{});
      tipFlagKey = decryptString(new byte[]{});
      keyLabelOne = decryptString(new byte[]{});
      keyLabelTwo = decryptString(new byte[]{});
      keyLabelThree = decryptString(new byte[]{});
      keyLabelFour = decryptString(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56});
      keyLabelFive = decryptString(new byte[]{});
      keyLabelSix = decryptString(new byte[]{});
      sharedKeyLabel = decryptString(new byte[]{});
      keyLabelEight = decryptString(new byte[]{});
      keyLabelNine = decryptString(new byte[]{});
      keyLabelD = decryptString(new byte[]{});
      keyLabelE = decryptString(new byte[]{});
      digitLabelFour = decryptString(new byte[]{68, 80, 62, 0, 101, -116});
      digitLabelSix = decryptString(new byte[]{});
      digitLabelB = decryptString(new byte[]{});
      keyLabelC = decryptString(new byte[]{});
      modeLabel0 = decryptString(new byte[]{});
      modeLabel1 = decryptString(new byte[]{110, 90, -60, 0, 66});
      modeLabel3 = decryptString(new byte[]{});
      modeLabel4 = decryptString(new byte[]{});
      intTableData = decryptString(new byte[]{47, -8, -89, 80, 75, -111, 55, -81, 120, 47, -112, -44, 59, -12, 66, -19, -1, 43, 87, -100, 123, -63, 103, -40, 40, 31, 64, -37, -53, 36, 114, -10, -113, 88, 7, -17, -85, 49, -105, 81, 24, 79, 48, -102, -101, 20, -94, -59, 95, -120, 54, 33, -121, 34, 0, -6, -117, -8, -72, 107, -85, 68, -46, 5, 111, -72, -28, -47, -93, 81, -9, 111, -83, -17, -48, -101, 83, -76, 2, 47, 51, -24, -105, 92, 51, -62, -32, 90, 43, -104, -33, -124, -77, -28, 50, -1, 8, -116, 71, 108, 107, 36, 87, -49, 88, -20, 112, 59, -37, -12, 98, -113, -97, 34, 119, -68, -101, -21, -121, -1, 8, 88, 32, 107, -21, -63, -110, 95, -81, 110, 39, -52, -53, -26, -73, 47, -8, -72, 16, 91, -69, 123, -62, -83, -47, 106, 13, -34, -83, 65, -25, 95, -93, -97, -64, -117, 89, -92, -14, 63, 0, -40, -121, 44, 28, -79, 23, -113, -110, -49, -80, -5, 10, -108, 34, -49, -18, 8, -73, 124, -112, -31, 71, -65, 118, 63, 96, 43, 119, -60, 82, -97, -40, 56, 103, -116, 112, -47, 119, -17, 4, 111, 80, 27, -73, 52, -126, -81, -118, 104, 23, -36, 114, 1, -89, 31, -46, 95, 0, 75, -63, 100, -78, 127, 116, -104, -57, -20, 38, 113, -41, 79, -32, -113, -16, -69, 25, 84, -30, 15, 82, -56, -9, 60, 85, 33, 7, 127, -120, -71, 41, -21, 107, -124, 51, -33, 47, -8, 54, 76, 75, -111, 112, -81, 120, 47, 80, -37, 59, -12, -53, -17, -1, 40, 9, -100, 123, -63, -48, -33, 40, 31, 112, 11, -53, 36, 78, -65, -113, 88, -101, 74, 102});
   }

   /**
    * Only later inserts and the TextBox see the new limit; text that is already longer is kept.
    */
   public final void setMaxLength(int length) {
      if (opaqueFlag != opaqueFlag) {
      }

      this.maxLength = length;
   }

   /**
    * Splices one character code in at the cursor and moves the cursor past it. The code is dropped
    * when the field is full, or when it falls outside the accepted ranges in a restricted mode.
    */
   private void insertChar(int code) {
      if (opaqueFlag != opaqueFlag) {
      }

      // In the modes constants[3] and constants[2], only codes inside the three ranges also tested
      // by isTextChar are accepted.
      if ((this.inputMode == constants[3] || this.inputMode == constants[2]) && (code < constants[6] || code > constants[7]) && (code < constants[8] || code > constants[9]) && (code < constants[10] || code > constants[11])) {
         return;
      }

      if (this.text.length() >= this.maxLength) {
         return;
      }

      String result = this.text.substring(constants[1], this.cursorPos) + (char)code;
      if (this.cursorPos < this.text.length()) {
         result = result + this.text.substring(this.cursorPos, this.text.length());
      }

      this.text = result;
      this.cursorPos += constants[5];
      this.updateMaskedText();
      this.updateScroll();
   }

   /**
    * Turns a key code into an edit. The delete codes come first, then direct insertion once
    * `tipShown` is set, then shift, then multi-tap keys, and last cursor movement. Paths that
    * consume the key return constants[1] != 0; the remaining paths return constants[5] != 0.
    */
   public final boolean handleKey(int key) {
      if (opaqueFlag != opaqueFlag) {
      }

      if (key != constants[19] && key != constants[20] && key != constants[21]) {
         if (key >= constants[8] && key <= constants[11] && !tipShown) {
            tipShown = constants[5] != 0;
            RMS.saveInt(tipFlagKey, constants[5]);
         }

         if (tipShown) {
            if (key == constants[22]) {
               // A second press of constants[22] inside the multi-tap window replaces the
               // character before the cursor with constants[23] and clears `lastKey`, so a third
               // press starts over.
               if (key == this.lastKey && this.repeatTimer < multiTapDelays[delayIndex] && this.cursorPos > 0) {
                  this.text = this.text.substring(constants[1], this.cursorPos - constants[5]) + (char)constants[23] + this.text.substring(this.cursorPos, this.text.length());
                  this.displayText = this.text;
                  this.updateMaskedText();
                  this.updateScroll();
                  this.lastKey = constants[13];
                  return constants[1] != 0;
               }

               this.lastKey = constants[22];
            }

            if (key >= constants[24]) {
               this.insertChar(key);
               return constants[1] != 0;
            }
         }

         // Shift steps `caseMode` up and wraps it to constants[1] after it passes constants[2].
         // Starting a short timer lets tick treat shift as the last key and so keep a one-shot
         // upper case.
         if (key == shiftKey) {
            this.caseMode += constants[5];
            if (this.caseMode > constants[2]) {
               this.caseMode = constants[1];
            }

            this.repeatTimer = constants[5];
            this.lastKey = key;
            return constants[1] != 0;
         } else {
            // Two key codes are remapped onto others before the range test, so they reach the
            // multi-tap tables under the remapped codes.
            if (key == constants[25]) {
               key = constants[26];
            }

            if (key == constants[27]) {
               key = constants[28];
            }

            if (key >= constants[6] && key <= constants[28]) {
               String[] keyTable;
               char ch;
               // Modes outside 0, constants[3] and constants[2] skip the tables. The mode
               // constants[5] inserts the raw code and starts a one-tick timer; any other mode
               // ignores the key.
               if (this.inputMode != 0 && this.inputMode != constants[3] && this.inputMode != constants[2]) {
                  if (this.inputMode == constants[5]) {
                     this.insertChar(key);
                     this.repeatTimer = constants[5];
                  }
               } else {
                  keyTable = this.inputMode == constants[3] || this.inputMode == constants[2] ? numericTable : symbolTable;
                  if (key == this.lastKey) {
                     // same key again: cycle the last character
                     this.charIndex = (this.charIndex + constants[5]) % keyTable[key - constants[6]].length();
                     ch = keyTable[key - constants[6]].charAt(this.charIndex);
                     if (this.caseMode == 0) {
                        ch = Character.toLowerCase(ch);
                     } else if (this.caseMode == constants[5]) {
                        ch = Character.toUpperCase(ch);
                     } else if (this.caseMode == constants[3]) {
                        ch = Character.toUpperCase(ch);
                     } else {
                        // This case takes the key's last character rather than one chosen by
                        // charIndex.
                        ch = keyTable[key - constants[6]].charAt(keyTable[key - constants[6]].length() - constants[5]);
                     }

                     // Cycling overwrites the character before the cursor without moving the
                     // cursor, so it needs no room check against `maxLength` and works even on a
                     // full field.
                     String replaced = this.text.substring(constants[1], this.cursorPos - constants[5]) + ch;
                     if (this.cursorPos < this.text.length()) {
                        replaced = replaced + this.text.substring(this.cursorPos, this.text.length());
                     }

                     this.text = replaced;
                     this.repeatTimer = multiTapDelays[delayIndex];
                     this.updateMaskedText();
                  } else if (this.text.length() < this.maxLength) {
                     if (this.caseMode == constants[5] && this.lastKey != constants[13]) {
                        this.caseMode = constants[1];
                     }

                     this.charIndex = constants[1];
                     ch = keyTable[key - constants[6]].charAt(this.charIndex);
                     if (this.caseMode == 0) {
                        ch = Character.toLowerCase(ch);
                     } else if (this.caseMode == constants[5]) {
                        ch = Character.toUpperCase(ch);
                     } else if (this.caseMode == constants[3]) {
                        ch = Character.toUpperCase(ch);
                     } else {
                        ch = keyTable[key - constants[6]].charAt(keyTable[key - constants[6]].length() - constants[5]);
                     }

                     String inserted = this.text.substring(constants[1], this.cursorPos) + ch;
                     if (this.cursorPos < this.text.length()) {
                        inserted = inserted + this.text.substring(this.cursorPos, this.text.length());
                     }

                     this.text = inserted;
                     this.repeatTimer = multiTapDelays[delayIndex];
                     this.cursorPos += constants[5];
                     this.updateMaskedText();
                     this.updateScroll();
                  }

                  this.lastKey = key;
               }
            } else {
               this.charIndex = constants[1];
               this.lastKey = constants[13];
               // Any non-multi-tap key ends the pending cycle. Left and right move the cursor by
               // constants[5] within the text and refill the solid-cursor timer; at either end the
               // key is reported as not consumed.
               if (key == constants[29]) {
                  if (this.cursorPos > 0) {
                     this.cursorPos -= constants[5];
                     this.updateScroll();
                     this.cursorBlink = constants[14];
                     return constants[1] != 0;
                  }
               } else if (key == constants[30]) {
                  if (this.cursorPos < this.text.length()) {
                     this.cursorPos += constants[5];
                     this.updateScroll();
                     this.cursorBlink = constants[14];
                     return constants[1] != 0;
                  }
               } else {
                  if (key == constants[31]) {
                     this.deleteChar();
                     return constants[1] != 0;
                  }

                  this.lastKey = key;
               }
            }

            return constants[5] != 0;
         }
      } else {
         this.deleteChar();
         return constants[5] != 0;
      }
   }

   /**
    * Decodes a byte array whose last two bytes hold a big-endian checksum. Each body byte is mixed
    * with a position term (index * 13) and two key bytes, and the result is read as UTF-8. A
    * checksum mismatch or a failed conversion returns an empty string.
    */
   private static String decryptString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};
      int index = 0;

      int dataByte;
      while(index < length) {
         dataByte = data[index] & 255;
         int indexMix = index * 13 & 255;
         int keyMix = key[index * 7 + 3 & 15] & 255;
         decoded[index] = (byte)((dataByte ^ indexMix ^ keyMix) - (key[index & 15] & 255) & 255);
         ++index;
      }

      int checksum = 0;

      for(index = 0; index < length; ++index) {
         // The checksum folds each decoded byte as 31 * sum + byte, kept to 16 bits; for decoded
         // bytes 65 and 66 it is 31 * 65 + 66 = 2081.
         checksum = 31 * checksum + (decoded[index] & 255) & '\uffff';
      }

      // the last two bytes hold the expected checksum
      index = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != index) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Builds a TextBox holding the current text and limited to `maxLength`, with the submit command
    * and a second command, and makes it the current screen. TextBoxListener receives both this
    * editor and the box so it can handle the commands.
    */
   public final void openTextBox() {
      if (opaqueFlag != opaqueFlag) {
      }

      this.submitCommand = new Command(StringTable.submitLabel, constants[0], constants[1]);
      TextBox box = new TextBox(this.title, "", this.maxLength, constants[1]);
      box.addCommand(this.submitCommand);
      box.addCommand(new Command(secondCommandLabel, constants[2], constants[1]));
      box.setCommandListener(new TextBoxListener(this, box));

      // The constraint follows `inputMode`. An exception from setConstraints is swallowed, so the
      // box then keeps the constraint it was created with.
      try {
         if (this.inputMode == constants[3]) {
            box.setConstraints(constants[4]);
         } else if (this.inputMode == constants[5]) {
            box.setConstraints(constants[3]);
         } else {
            box.setConstraints(constants[1]);
         }
      } catch (Exception e) {
      }

      // The text is put in only after the constraint has been applied.
      box.setString(this.text);
      box.setMaxSize(this.maxLength);
      Display.getDisplay(GameMidlet.instance).setCurrent(box);
   }

   /**
    * Removes the character before the cursor and moves the cursor back. It does nothing when the
    * cursor is at the start or the text is empty.
    */
   public final void deleteChar() {
      if (opaqueFlag != opaqueFlag) {
      }

      if (this.cursorPos > 0 && this.text.length() > 0) {
         this.text = this.text.substring(constants[1], this.cursorPos - constants[5]) + this.text.substring(this.cursorPos, this.text.length());
         this.cursorPos -= constants[5];
         this.updateScroll();
         this.updateMaskedText();
      }
   }

   /**
    * Rebuilds the masked copy only in the mode constants[3]; in other modes the previous copy
    * stays as it was.
    */
   private void updateMaskedText() {
      if (opaqueFlag != opaqueFlag) {
      }

      if (this.inputMode == constants[3]) {
         this.maskedText = "";

         for(int index = constants[1]; index < this.text.length(); ++index) {
            this.maskedText = this.maskedText + "*";
         }

         // while a key is still cycling, show the character just typed
         if (this.repeatTimer > 0 && this.cursorPos > 0) {
            // While a multi-tap character is pending, the star at cursorPos - constants[5] is
            // swapped for the real character so the user can see which one is selected.
            this.maskedText = this.maskedText.substring(constants[1], this.cursorPos - constants[5]) + this.text.charAt(this.cursorPos - constants[5]) + this.maskedText.substring(this.cursorPos, this.maskedText.length());
         }
      }

   }

   /**
    * Tests whether a character lies in one of the three ranges that insertChar accepts in
    * restricted modes.
    */
   public static boolean isTextChar(char ch) {
      if (opaqueFlag != opaqueFlag) {
      }

      return ch >= constants[6] && ch <= constants[7] || ch >= constants[8] && ch <= constants[9] || ch >= constants[10] && ch <= constants[11] ? constants[5] != 0 : constants[1] != 0;
   }

   /**
    * Recomputes `scrollX` from the current display string and cursor position; every edit and
    * cursor move calls it.
    */
   private void updateScroll() {
      if (opaqueFlag != opaqueFlag) {
      }

      if (this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      // If the text has scrolled left and its right end now falls short of the box's inner width,
      // the offset is pulled back so the end of the text sits near the right side.
      if (this.scrollX < 0 && BitmapFont.fontTitle.measureWidth(this.displayText) + this.scrollX < this.boxWidth - constants[0] - constants[16]) {
         this.scrollX = this.boxWidth - constants[14] - BitmapFont.fontTitle.measureWidth(this.displayText);
      }

      // When the cursor is left of the visible area, the view is shifted so the cursor lands at a
      // constants[17] margin. When it comes within constants[18] of the right edge, the view moves
      // left to bring it back inside.
      if (this.scrollX + BitmapFont.fontTitle.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) <= 0) {
         this.scrollX = -BitmapFont.fontTitle.measureWidth(this.displayText.substring(constants[1], this.cursorPos));
         this.scrollX += constants[17];
      } else if (this.scrollX + BitmapFont.fontTitle.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) >= this.boxWidth - constants[18]) {
         this.scrollX = this.boxWidth - constants[14] - BitmapFont.fontTitle.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) - constants[19];
      }

      // A positive offset is clamped back to zero, so the text never starts to the right of its
      // home position.
      if (this.scrollX > 0) {
         this.scrollX = constants[1];
      }

   }

   /**
    * Returns the current text string itself, including any multi-tap character that has not yet
    * been committed.
    */
   public final String getText() {
      if (opaqueFlag != opaqueFlag) {
      }

      return this.text;
   }

   static {
      // initStrings must run first, because decodeConstants reads `intTableData` and everything
      // below reads `constants`.
      initStrings();
      decodeConstants();
      delayIndex = constants[3];
      int[] delays = new int[constants[34]];
      delays[constants[1]] = constants[35];
      delays[constants[5]] = constants[29];
      delays[constants[3]] = constants[36];
      delays[constants[2]] = constants[37];
      delays[constants[0]] = constants[38];
      delays[constants[32]] = constants[0];
      delays[constants[38]] = constants[3];
      multiTapDelays = delays;
      lineHeight = constants[1];
      // The text-mode and restricted-mode tables use the same index slots, key code minus
      // constants[6], so a key finds its entry in either table at the same position.
      String[] symbols = new String[constants[18]];
      symbols[constants[1]] = " 0";
      symbols[constants[5]] = keyLabelOne;
      symbols[constants[3]] = keyLabelTwo;
      symbols[constants[2]] = keyLabelThree;
      symbols[constants[0]] = keyLabelFour;
      symbols[constants[32]] = keyLabelFive;
      symbols[constants[38]] = keyLabelSix;
      symbols[constants[34]] = sharedKeyLabel;
      symbols[constants[19]] = keyLabelEight;
      symbols[constants[37]] = keyLabelNine;
      symbols[constants[14]] = "*";
      symbols[constants[36]] = "#";
      symbolTable = symbols;
      String[] digits = new String[constants[18]];
      digits[constants[1]] = "0";
      digits[constants[5]] = "1";
      digits[constants[3]] = keyLabelD;
      digits[constants[2]] = keyLabelE;
      digits[constants[0]] = digitLabelFour;
      digits[constants[32]] = keyLabelFive;
      digits[constants[38]] = digitLabelSix;
      digits[constants[34]] = sharedKeyLabel;
      digits[constants[19]] = digitLabelB;
      digits[constants[37]] = keyLabelC;
      digits[constants[14]] = "0";
      digits[constants[36]] = "0";
      numericTable = digits;
      String[] modeLabels = new String[constants[0]];
      modeLabels[constants[1]] = modeLabel0;
      modeLabels[constants[5]] = modeLabel1;
      modeLabels[constants[3]] = modeLabel3;
      modeLabels[constants[2]] = modeLabel4;
      // `shiftKey` is the code that handleKey and tick treat as the case-change key.
      shiftKey = constants[36];
      int[][] rows = new int[constants[39]][];
      int rowIndex = constants[1];
      int[] rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[24];
      rowValues[constants[5]] = constants[6];
      rows[rowIndex] = rowValues;
      rowIndex = constants[5];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[40];
      rowValues[constants[5]] = constants[41];
      rows[rowIndex] = rowValues;
      rowIndex = constants[3];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[42];
      rowValues[constants[5]] = constants[43];
      rows[rowIndex] = rowValues;
      rowIndex = constants[2];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[44];
      rowValues[constants[5]] = constants[45];
      rows[rowIndex] = rowValues;
      rowIndex = constants[0];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[46];
      rowValues[constants[5]] = constants[47];
      rows[rowIndex] = rowValues;
      rowIndex = constants[32];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[48];
      rowValues[constants[5]] = constants[49];
      rows[rowIndex] = rowValues;
      rowIndex = constants[38];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[50];
      rowValues[constants[5]] = constants[51];
      rows[rowIndex] = rowValues;
      rowIndex = constants[34];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[52];
      rowValues[constants[5]] = constants[53];
      rows[rowIndex] = rowValues;
      rowIndex = constants[19];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[54];
      rowValues[constants[5]] = constants[55];
      rows[rowIndex] = rowValues;
      rowIndex = constants[37];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[7];
      rowValues[constants[5]] = constants[56];
      rows[rowIndex] = rowValues;
      rowIndex = constants[14];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[25];
      rowValues[constants[5]] = constants[57];
      rows[rowIndex] = rowValues;
      rowIndex = constants[36];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[27];
      rowValues[constants[5]] = constants[58];
      rows[rowIndex] = rowValues;
      rowIndex = constants[18];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[59];
      rowValues[constants[5]] = constants[60];
      rows[rowIndex] = rowValues;
      rowIndex = constants[16];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[61];
      rowValues[constants[5]] = constants[10];
      rows[rowIndex] = rowValues;
      rowIndex = constants[29];
      rowValues = new int[constants[2]];
      rowValues[constants[1]] = constants[62];
      rowValues[constants[5]] = constants[63];
      rowValues[constants[3]] = constants[11];
      rows[rowIndex] = rowValues;
      rowIndex = constants[30];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[64];
      rowValues[constants[5]] = constants[65];
      rows[rowIndex] = rowValues;
      rowIndex = constants[66];
      rowValues = new int[constants[3]];
      rowValues[constants[1]] = constants[67];
      rowValues[constants[5]] = constants[68];
      rows[rowIndex] = rowValues;
   }
    public static GameCanvas canvas;
    public int width;
    public int x;
    public int y;
};
