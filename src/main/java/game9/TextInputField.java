/*
 * Implements a one-line text entry field for a keypad-driven canvas. Keys become characters by
 * multi-tap cycling through per-key character tables, and the field keeps a caret, horizontal
 * scrolling and an optional masked display. handleKey is the entry point for key presses. tick
 * counts down the timer that ends a multi-tap cycle and checks pointer presses, which either
 * deactivate the field or open a lib.TextBox through showTextBox. paint and paintText draw from
 * state that every edit keeps current by calling updateMaskedText and updateScroll. The static
 * initializer must run initStrings before initConstants, because the constant table is unpacked
 * from a string decoded there and every later lookup reads it.
 */
package game9;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Implements Callback so the editor menu item can call back into invoke, which deletes a
 * character.
 */
public final class TextInputField implements Callback {

   /**
    * Must be set before showTextBox runs, because it is passed to Display.getDisplay to show the
    * text box.
    */
   public static GameMidlet midlet;
   /**
    * Becomes true the first time a key in the constants[8]..constants[11] range is pressed, and is
    * then stored in RMS under storageKey. While it is true, keys at or above constants[24] are
    * inserted as raw characters instead of going through multi-tap.
    */
   public static boolean hintShown;
   public static GameCanvas owner;
   /**
    * RMS key for the persisted hintShown flag. The constructor reads it and handleKey writes it.
    */
   private static String storageKey;
   private static int guard;
   /**
    * Counts calls to tick. The caret blinks on the parity of tickCount / constants[32].
    */
   private int tickCount;
   /**
    * Position within the current key's character string while the same key is being pressed
    * repeatedly.
    */
   private int symbolIndex;
   /**
    * Case state that the caseKey press advances and that wraps back to constants[1] after
    * constants[2]. Zero lowercases, constants[5] and constants[3] uppercase, and any other value
    * takes the last character of the key's string. The constants[5] state is dropped again by tick
    * and by handleKey.
    */
   private int caseMode;
   /**
    * Multi-tap countdown in ticks. While it is above zero, pressing the same key again replaces
    * the last character instead of adding one, the caret is hidden, and a masked field shows the
    * newest character in clear.
    */
   private int repeatTicks;
   /**
    * Key that started the current multi-tap cycle, with constants[13] meaning there is no cycle.
    */
   private int pendingKey;
   /**
    * Selects the character table, the insertChar filter, masking (mode constants[3]) and the
    * TextBox constraints.
    */
   private int inputMode;
   public int x;
   public int y;
   public int width;
   public int height;
   /**
    * When true, the box is drawn in its active style and the caret may be drawn. tick clears it
    * when the pointer goes down outside the field.
    */
   public boolean active;
   public boolean selected;
   public String label;
   public String hint;
   public MenuItem editor;
   /**
    * The real value. displayText is what gets drawn, and maskedText is its starred copy in mode
    * constants[3].
    */
   private String text;
   private String displayText;
   private String maskedText;
   /**
    * Caret index from 0 to text.length(). Every edit keeps it in that range so the substring calls
    * in painting and scrolling stay valid.
    */
   private int caretPos;
   /**
    * Horizontal pixel offset of the text. updateScroll keeps it at or below zero.
    */
   private int scrollX;
   /**
    * While above zero, the caret is drawn solid instead of blinking. It is set after each caret
    * move.
    */
   private int caretHoldTicks;
   public String title;
   private int maxLength;
   private Command doneCommand;
   private boolean enabled;
   /**
    * Index into repeatDelays that picks the multi-tap timeout used by handleKey.
    */
   private static int delayIndex;
   /**
    * Key that changes caseMode instead of typing a character.
    */
   private static int caseKey;
   /**
    * Per-key character strings for mode 0, indexed by keyCode - constants[6].
    */
   private static String[] symbolTable;
   /**
    * Per-key character strings for modes constants[3] and constants[2], indexed the same way as
    * symbolTable.
    */
   private static String[] letterTable;
   private static final int[] repeatDelays;
   /**
    * Caret height. It is static, so each constructor call recomputes it from the font for every
    * field.
    */
   private static int lineHeight;

   /**
    * Label of the second command that showTextBox adds.
    */
   private static String keyLabelA;
   private static String symbolKeys1;
   private static String symbolKeys2;
   private static String symbolKeys3;
   private static String symbolKeys4;
   private static String sharedKeys5;
   private static String symbolKeys6;
   private static String sharedKeys7;
   private static String symbolKeys8;
   private static String symbolKeys9;
   private static String letterKeys2;
   private static String letterKeys3;
   private static String letterKeys4;
   private static String letterKeys6;
   private static String letterKeys8;
   private static String letterKeys9;
   private static String extraEntry0;
   private static String extraEntry1;
   private static String extraEntry2;
   private static String extraEntry3;
   /**
    * Decoded source string that initConstants turns into the constants table.
    */
   private static String encodedXorStr;
   private static int[] constants;

   static {
      // initStrings must come first, since initConstants reads encodedXorStr, which initStrings
      // fills.
      initStrings();
      initConstants();
      delayIndex = constants[3];
      int[] delays = new int[constants[34]];
      delays[constants[1]] = constants[35];
      delays[constants[5]] = constants[29];
      delays[constants[3]] = constants[36];
      delays[constants[2]] = constants[37];
      delays[constants[0]] = constants[38];
      delays[constants[32]] = constants[0];
      delays[constants[38]] = constants[3];
      repeatDelays = delays;
      lineHeight = constants[1];
      // One entry per key from the constants[1] slot upward. The last two slots hold the literal
      // strings "*" and "#".
      String[] symbols = new String[constants[18]];
      symbols[constants[1]] = " 0";
      symbols[constants[5]] = symbolKeys1;
      symbols[constants[3]] = symbolKeys2;
      symbols[constants[2]] = symbolKeys3;
      symbols[constants[0]] = symbolKeys4;
      symbols[constants[32]] = sharedKeys5;
      symbols[constants[38]] = symbolKeys6;
      symbols[constants[34]] = sharedKeys7;
      symbols[constants[19]] = symbolKeys8;
      symbols[constants[37]] = symbolKeys9;
      symbols[constants[14]] = "*";
      symbols[constants[36]] = "#";
      symbolTable = symbols;
      // Same layout as symbolTable. Here the two keys past the digit keys map to "0", and the
      // first two slots hold just their digit.
      String[] letters = new String[constants[18]];
      letters[constants[1]] = "0";
      letters[constants[5]] = "1";
      letters[constants[3]] = letterKeys2;
      letters[constants[2]] = letterKeys3;
      letters[constants[0]] = letterKeys4;
      letters[constants[32]] = sharedKeys5;
      letters[constants[38]] = letterKeys6;
      letters[constants[34]] = sharedKeys7;
      letters[constants[19]] = letterKeys8;
      letters[constants[37]] = letterKeys9;
      letters[constants[14]] = "0";
      letters[constants[36]] = "0";
      letterTable = letters;
      String[] extras = new String[constants[0]];
      extras[constants[1]] = extraEntry0;
      extras[constants[5]] = extraEntry1;
      extras[constants[3]] = extraEntry2;
      extras[constants[2]] = extraEntry3;
      caseKey = constants[36];
      int[][] keyPairs = new int[constants[39]][];
      int[] pair = new int[constants[3]];
      pair[constants[1]] = constants[24];
      pair[constants[5]] = constants[6];
      keyPairs[constants[1]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[40];
      pair[constants[5]] = constants[41];
      keyPairs[constants[5]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[42];
      pair[constants[5]] = constants[43];
      keyPairs[constants[3]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[44];
      pair[constants[5]] = constants[45];
      keyPairs[constants[2]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[46];
      pair[constants[5]] = constants[47];
      keyPairs[constants[0]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[48];
      pair[constants[5]] = constants[49];
      keyPairs[constants[32]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[50];
      pair[constants[5]] = constants[51];
      keyPairs[constants[38]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[52];
      pair[constants[5]] = constants[53];
      keyPairs[constants[34]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[54];
      pair[constants[5]] = constants[55];
      keyPairs[constants[19]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[7];
      pair[constants[5]] = constants[56];
      keyPairs[constants[37]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[25];
      pair[constants[5]] = constants[57];
      keyPairs[constants[14]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[27];
      pair[constants[5]] = constants[58];
      keyPairs[constants[36]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[59];
      pair[constants[5]] = constants[60];
      keyPairs[constants[18]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[61];
      pair[constants[5]] = constants[10];
      keyPairs[constants[16]] = pair;
      pair = new int[constants[2]];
      pair[constants[1]] = constants[62];
      pair[constants[5]] = constants[63];
      pair[constants[3]] = constants[11];
      keyPairs[constants[29]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[64];
      pair[constants[5]] = constants[65];
      keyPairs[constants[30]] = pair;
      pair = new int[constants[3]];
      pair[constants[1]] = constants[67];
      pair[constants[5]] = constants[68];
      keyPairs[constants[66]] = pair;
   }

   public TextInputField() {
      this.label = "";
      this.text = "";
      this.maskedText = "";
      this.displayText = "";
      this.caretPos = constants[1];
      this.tickCount = constants[1];
      // Default limit that insertChar and handleKey enforce until setMaxLength changes it.
      this.maxLength = constants[12];
      this.scrollX = constants[1];
      // Starts with no pending key, so the first key press always inserts a new character.
      this.pendingKey = constants[13];
      this.repeatTicks = constants[1];
      this.symbolIndex = constants[1];
      this.enabled = (constants[1] != 0);
      // The caret starts solid for constants[14] ticks.
      this.caretHoldTicks = constants[14];
      this.inputMode = constants[1];
      this.caseMode = constants[1];
      this.title = "";
      this.hint = "";
      this.text = "";
      lineHeight = BitmapFont.fontNumeric.getLineHeight() + constants[5];
      // The delete menu item for this field, with this instance as its callback.
      this.editor = new MenuItem(StringTable.deleteLabel, this, constants[15], null);
      // Only ever turns hintShown on. A stored value other than constants[5] leaves the current
      // static value unchanged.
      if(RMS.readInt(storageKey) == constants[5]) {
         hintShown = constants[5] != 0;
      }

   }

   /**
    * maskedText and scrollX are not rebuilt here. They catch up on the next edit or setText.
    */
   public final void setInputMode(int mode) {
      if(guard != guard) {
      }

      this.inputMode = mode;
   }

   /**
    * Draws the labelled box with height, then narrows the clip to the box interior so the caret
    * cannot spill out. The clip is first reset to the full screen.
    */
   public final void paint(ScaledGraphics g) {
      if(guard != guard) {
      }

      g.setClip(constants[1], constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
      boolean drawBox = this.active;
      if(this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      // An empty field shows the hint. caretPos is then 0, so measuring the substring before the
      // caret still works on the hint.
      if(this.displayText.equals("")) {
         this.displayText = this.hint;
      }

      // Centres one font line vertically inside the box.
      int ty = this.y + (this.height - BitmapFont.fontNumeric.getLineHeight()) / constants[3];
      BoxRenderer.drawTabWithLabel(g, drawBox, this.x, this.y, this.width, this.height, this.x + this.scrollX + constants[0], ty, this.displayText);
      g.setClip(this.x + constants[2], this.y + constants[5], this.width - constants[0], this.height - constants[0]);
      g.setColor(constants[1]);
      // The caret is drawn only when the field is active and no multi-tap cycle is pending, and
      // then either during a hold or on every other block of constants[32] ticks.
      if(this.active && this.repeatTicks == 0 && (this.caretHoldTicks > 0 || this.tickCount / constants[32] % constants[3] == 0)) {
         g.setColor(constants[33]);
         // Caret x is the box x plus scrollX plus the pixel width of the text before the caret,
         // with small fixed offsets.
         int caretX = this.x + this.scrollX + BitmapFont.fontNumeric.measureText(this.displayText.substring(constants[1], this.caretPos)) - constants[5] + constants[32];
         int caretY = this.y + (this.height - lineHeight) / constants[3] + constants[5];
         g.fillRect(caretX, caretY, constants[5], lineHeight);
      }

   }

   // Unpacks the encoded string into ints, four chars per value.
   private static void initConstants() {
      if(guard != guard) {
      }

      String s = encodedXorStr;
      // Integer division drops any trailing chars that do not fill a group of four.
      int len = s.length() / 4;
      constants = new int[len];

      for(int i = 0; i < len; ++i) {
         // Big-endian packing: the first char of each group lands in the top byte.
         constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   /**
    * Replaces the whole value and ends any multi-tap cycle. A null value is ignored.
    */
   public final void setText(String value) {
      if(guard != guard) {
      }

      if(value != null) {
         this.pendingKey = constants[13];
         this.repeatTicks = constants[1];
         this.symbolIndex = constants[1];
         this.text = value;
         this.displayText = value;
         // The masked copy is rebuilt before updateScroll, because in masked mode updateScroll
         // measures maskedText.
         this.updateMaskedText();
         this.caretPos = value.length();
         this.updateScroll();
      }
   }

   /**
    * Same text and caret drawing as paint, but through BoxRenderer.drawTab without the box height
    * and without narrowing the clip.
    */
   public final void paintText(ScaledGraphics g) {
      if(guard != guard) {
      }

      boolean drawBox = this.active;
      if(this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      if(this.displayText.equals("")) {
         this.displayText = this.hint;
      }

      int ty = this.y + (this.height - BitmapFont.fontNumeric.getLineHeight()) / constants[3];
      BoxRenderer.drawTab(g, drawBox, this.x, this.y, this.width, this.x + this.scrollX + constants[0], ty, this.displayText);
      g.setColor(constants[1]);
      if(this.active && this.repeatTicks == 0 && (this.caretHoldTicks > 0 || this.tickCount / constants[32] % constants[3] == 0)) {
         g.setColor(constants[33]);
         int caretX = this.x + this.scrollX + BitmapFont.fontNumeric.measureText(this.displayText.substring(constants[1], this.caretPos)) - constants[5] + constants[32];
         int caretY = this.y + (this.height - lineHeight) / constants[3] + constants[5];
         g.fillRect(caretX, caretY, constants[5], lineHeight);
      }

   }

   /**
    * Called once per frame. It ends expired multi-tap cycles, counts down the caret hold and
    * reacts to pointer presses.
    */
   public final void tick() {
      if(guard != guard) {
      }

      this.tickCount += constants[5];
      if(this.repeatTicks > 0) {
         this.repeatTicks -= constants[5];
         // The cycle ends on the tick the countdown reaches zero. From then on the next press of
         // the same key inserts a new character.
         if(this.repeatTicks == 0) {
            this.symbolIndex = constants[1];
            // One-shot capitals: caseMode constants[5] lasts only until a cycle ends on a key
            // other than caseKey.
            if(this.caseMode == constants[5] && this.pendingKey != caseKey) {
               this.caseMode = constants[1];
            }

            this.pendingKey = constants[13];
            // Re-masks the field so the character that was shown in clear during the cycle becomes
            // a star.
            this.updateMaskedText();
         }
      }

      if(this.caretHoldTicks > 0) {
         this.caretHoldTicks -= constants[5];
      }

      // This check runs on every tick while the pointer is down. A press inside the field opens
      // the text box, and a press outside deactivates the field.
      if(MainCanvas.pointerDown) {
         if(MainCanvas.currentScreen == MenuScreen2.instance) {
            if(MenuScreen2.instance == null) {
               MenuScreen2.instance = new MenuScreen2();
            }

            // On MenuScreen2 the field sits in scrolled content, so its y is shifted by the
            // scroller's offset before hit-testing.
            int adjustedY = this.y - MenuScreen2.instance.scroller.direction;
            if(!MainCanvas.isPointerInside(this.x, adjustedY, this.width, this.height)) {
               this.active = constants[1] != 0;
            } else {
               this.showTextBox();
            }
         } else if(MainCanvas.isPointerInside(this.x, this.y, this.width, this.height)) {
            this.showTextBox();
         } else {
            this.active = constants[1] != 0;
         }
      }

   }

   @Override
   public final void invoke(int groupId, Object caller) {
      if(guard != guard) {
      }

      // Only group 1000, sent by the editor menu item, has an effect. It deletes the character
      // before the caret.
      switch(groupId) {
      case 1000:
         this.deleteChar();
      default:
      }
   }

   /**
    * Fills every static label and key string, plus encodedXorStr, through decodeString.
    */
   private static void initStrings() {
      if(guard != guard) {
      }

      keyLabelA = decodeString(new byte[]{});
      storageKey = decodeString(new byte[]{});
      symbolKeys1 = decodeString(new byte[]{});
      symbolKeys2 = decodeString(new byte[]{});
      symbolKeys3 = decodeString(new byte[]{});
      byte[] symbolKeys4Bytes = new byte[]{68,80,62,0,6,-60,-12,67,25,-112,25,-105,-110,-105,-119,116,-53,94,56};
      symbolKeys4 = decodeString(symbolKeys4Bytes);
      sharedKeys5 = decodeString(new byte[]{});
      symbolKeys6 = decodeString(new byte[]{});
      sharedKeys7 = decodeString(new byte[]{});
      symbolKeys8 = decodeString(new byte[]{});
      symbolKeys9 = decodeString(new byte[]{});
      letterKeys2 = decodeString(new byte[]{});
      letterKeys3 = decodeString(new byte[]{});
      byte[] letterKeys4Bytes = new byte[]{68,80,62,0,101,-116};
      letterKeys4 = decodeString(letterKeys4Bytes);
      letterKeys6 = decodeString(new byte[]{});
      letterKeys8 = decodeString(new byte[]{});
      letterKeys9 = decodeString(new byte[]{});
      extraEntry0 = decodeString(new byte[]{});
      byte[] extraEntry1Bytes = new byte[]{110,90,-60,0,66};
      extraEntry1 = decodeString(extraEntry1Bytes);
      extraEntry2 = decodeString(new byte[]{});
      extraEntry3 = decodeString(new byte[]{});
      byte[] constantsBytes = new byte[]{47,-8,-89,80,75,-111,55,-81,120,47,-112,-44,59,-12,66,-19,-1,43,87,-100,123,-63,103,-40,40,31,64,-37,-53,36,114,-10,-113,88,7,-17,-85,49,-105,81,24,79,48,-102,-101,20,-94,-59,95,-120,54,33,-121,34,0,-6,-117,-8,-72,107,-85,68,-46,5,111,-72,-28,-47,-93,81,-9,111,-83,-17,-48,-101,83,-76,2,47,51,-24,-105,92,51,-62,-32,90,43,-104,-33,-124,-77,-28,50,-1,8,-116,71,108,107,36,87,-49,88,-20,112,59,-37,-12,98,-113,-97,34,119,-68,-101,-21,-121,-1,8,88,32,107,-21,-63,-110,95,-81,110,39,-52,-53,-26,-73,47,-8,-72,16,91,-69,123,-62,-83,-47,106,13,-34,-83,65,-25,95,-93,-97,-64,-117,89,-92,-14,63,0,-40,-121,44,28,-79,23,-113,-110,-49,-80,-5,10,-108,34,-49,-18,8,-73,124,-112,-31,71,-65,118,63,96,43,119,-60,82,-97,-40,56,103,-116,112,-47,119,-17,4,111,80,27,-73,52,-126,-81,-118,104,23,-36,114,1,-89,31,-46,95,0,75,-63,100,-78,127,116,-104,-57,-20,38,113,-41,79,-32,-113,-16,-69,25,84,-30,15,82,-56,-9,60,85,33,7,127,-120,-71,41,-21,107,-124,51,-33,47,-8,54,76,75,-111,112,-81,120,47,80,-37,59,-12,-53,-17,-1,40,9,-100,123,-63,-48,-33,40,31,112,11,-53,36,78,-65,-113,88,-101,74,102};
      encodedXorStr = decodeString(constantsBytes);
   }

   /**
    * Does not shorten text that is already longer. It only stops further inserts.
    */
   public final void setMaxLength(int len) {
      if(guard != guard) {
      }

      this.maxLength = len;
   }

   /**
    * Inserts keyCode as a raw character at the caret. For example, text "ab" with caretPos 1 and
    * key 'x' gives "axb" with caretPos 2.
    */
   private void insertChar(int keyCode) {
      if(guard != guard) {
      }

      // Modes constants[3] and constants[2] accept only characters in the three ranges that
      // isEditableChar also checks, and every mode respects maxLength.
      if((this.inputMode != constants[3] && this.inputMode != constants[2] || keyCode >= constants[6] && keyCode <= constants[7] || keyCode >= constants[8] && keyCode <= constants[9] || keyCode >= constants[10] && keyCode <= constants[11]) && this.text.length() < this.maxLength) {
         String before = this.text.substring(constants[1], this.caretPos) + (char)keyCode;
         if(this.caretPos < this.text.length()) {
            before = before + this.text.substring(this.caretPos, this.text.length());
         }

         this.text = before;
         this.caretPos += constants[5];
         this.updateMaskedText();
         this.updateScroll();
      }

   }

   /**
    * Turns one key press into an edit or caret move. It returns constants[1] != 0 on the
    * early-exit paths and constants[5] != 0 at the end.
    */
   public final boolean handleKey(int keyCode) {
      if(guard != guard) {
      }

      // Keys constants[19], constants[20] and constants[21] skip all other handling and delete the
      // character before the caret.
      if(keyCode != constants[19] && keyCode != constants[20] && keyCode != constants[21]) {
         if(keyCode >= constants[8] && keyCode <= constants[11] && !hintShown) {
            hintShown = constants[5] != 0;
            RMS.writeInt(storageKey, constants[5]);
         }

         if(hintShown) {
            if(keyCode == constants[22]) {
               // A quick second press of key constants[22] replaces the character before the caret
               // with (char) constants[23] and ends the cycle.
               if(keyCode == this.pendingKey && this.repeatTicks < repeatDelays[delayIndex] && this.caretPos > 0) {
                  this.text = this.text.substring(constants[1], this.caretPos - constants[5]) + (char)constants[23] + this.text.substring(this.caretPos);
                  this.displayText = this.text;
                  this.updateMaskedText();
                  this.updateScroll();
                  this.pendingKey = constants[13];
                  return constants[1] != 0;
               }

               this.pendingKey = constants[22];
            }

            // With hintShown on, keys at or above constants[24] are typed directly and never reach
            // the multi-tap tables.
            if(keyCode >= constants[24]) {
               this.insertChar(keyCode);
               return constants[1] != 0;
            }
         }

         // Advances caseMode and starts a one-tick cycle with pendingKey set to caseKey. tick then
         // ends that cycle, and the constants[5] state survives it.
         if(keyCode == caseKey) {
            this.caseMode += constants[5];
            if(this.caseMode > constants[2]) {
               this.caseMode = constants[1];
            }

            this.repeatTicks = constants[5];
            this.pendingKey = keyCode;
            return constants[1] != 0;
         } else {
            // Keys constants[25] and constants[27] are remapped onto the table keys constants[26]
            // and constants[28].
            if(keyCode == constants[25]) {
               keyCode = constants[26];
            }

            if(keyCode == constants[27]) {
               keyCode = constants[28];
            }

            if(keyCode >= constants[6] && keyCode <= constants[28]) {
               String[] charTable;
               // Mode constants[5] inserts the key's own character code and sets a one-tick cycle.
               // Modes outside 0, constants[5], constants[3] and constants[2] ignore table keys.
               if(this.inputMode != 0 && this.inputMode != constants[3] && this.inputMode != constants[2]) {
                  if(this.inputMode == constants[5]) {
                     this.insertChar(keyCode);
                     this.repeatTicks = constants[5];
                  }
               } else {
                  char replaceChar;
                  // Mode 0 uses symbolTable. Modes constants[3] and constants[2] use letterTable.
                  if(this.inputMode != constants[3] && this.inputMode != constants[2]) {
                     charTable = symbolTable;
                  } else {
                     charTable = letterTable;
                  }

                  // Repeated presses of the same key cycle through its characters.
                  if(keyCode == this.pendingKey) {
                     // The index wraps modulo the string length, so a four-character entry goes 0,
                     // 1, 2, 3, 0.
                     this.symbolIndex = (this.symbolIndex + constants[5]) % charTable[keyCode - constants[6]].length();
                     replaceChar = charTable[keyCode - constants[6]].charAt(this.symbolIndex);
                     if(this.caseMode == 0) {
                        replaceChar = Character.toLowerCase(replaceChar);
                     } else if(this.caseMode == constants[5]) {
                        replaceChar = Character.toUpperCase(replaceChar);
                     } else if(this.caseMode == constants[3]) {
                        replaceChar = Character.toUpperCase(replaceChar);
                     } else {
                        // Any caseMode other than the three handled above ignores the cycle
                        // position and always uses the key's last character.
                        replaceChar = charTable[keyCode - constants[6]].charAt(charTable[keyCode - constants[6]].length() - constants[5]);
                     }

                     // Replaces the character before the caret, which the first press of this key
                     // inserted. The caret and scroll stay put because the length does not change.
                     String before = this.text.substring(constants[1], this.caretPos - constants[5]) + replaceChar;
                     if(this.caretPos < this.text.length()) {
                        before = before + this.text.substring(this.caretPos, this.text.length());
                     }

                     this.text = before;
                     // Each repeat press restarts the countdown, so the cycle stays open while the
                     // user keeps tapping.
                     this.repeatTicks = repeatDelays[delayIndex];
                     this.updateMaskedText();
                  } else if(this.text.length() < this.maxLength) {
                     // A different key that interrupts a pending cycle also ends one-shot capitals
                     // before the new character is typed.
                     if(this.caseMode == constants[5] && this.pendingKey != constants[13]) {
                        this.caseMode = constants[1];
                     }

                     this.symbolIndex = constants[1];
                     replaceChar = charTable[keyCode - constants[6]].charAt(this.symbolIndex);
                     if(this.caseMode == 0) {
                        replaceChar = Character.toLowerCase(replaceChar);
                     } else if(this.caseMode == constants[5]) {
                        replaceChar = Character.toUpperCase(replaceChar);
                     } else if(this.caseMode == constants[3]) {
                        replaceChar = Character.toUpperCase(replaceChar);
                     } else {
                        replaceChar = charTable[keyCode - constants[6]].charAt(charTable[keyCode - constants[6]].length() - constants[5]);
                     }

                     String before = this.text.substring(constants[1], this.caretPos) + replaceChar;
                     if(this.caretPos < this.text.length()) {
                        before = before + this.text.substring(this.caretPos, this.text.length());
                     }

                     this.text = before;
                     this.repeatTicks = repeatDelays[delayIndex];
                     this.caretPos += constants[5];
                     this.updateMaskedText();
                     this.updateScroll();
                  }

                  // pendingKey is set even when the field was full and nothing was inserted. A
                  // quick repeat then goes into the replace branch.
                  this.pendingKey = keyCode;
               }
            } else {
               // Every other key ends any cycle. Key constants[29] moves the caret left,
               // constants[30] moves it right, and constants[31] deletes.
               this.symbolIndex = constants[1];
               this.pendingKey = constants[13];
               if(keyCode == constants[29]) {
                  if(this.caretPos > 0) {
                     this.caretPos -= constants[5];
                     this.updateScroll();
                     this.caretHoldTicks = constants[14];
                     return constants[1] != 0;
                  }
               } else if(keyCode == constants[30]) {
                  if(this.caretPos < this.text.length()) {
                     this.caretPos += constants[5];
                     this.updateScroll();
                     this.caretHoldTicks = constants[14];
                     return constants[1] != 0;
                  }
               } else {
                  if(keyCode == constants[31]) {
                     this.deleteChar();
                     return constants[1] != 0;
                  }

                  // Other keys become pendingKey without editing. Only a further press of the same
                  // key could then reach the replace branch.
                  this.pendingKey = keyCode;
               }
            }

            return constants[5] != 0;
         }
      } else {
         this.deleteChar();
         return constants[5] != 0;
      }
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] data) {
      if(guard != guard) {
      }

      int len = data.length - 2;
      byte[] out = new byte[len];
      byte[] key = {};

      int computedCheck;
      for(int i = 0; i < len; ++i) {
         computedCheck = (data[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255;
         out[i] = (byte)((computedCheck - (key[i & 15] & 255)) & 255);
      }

      computedCheck = 0;

      for(int i = 0; i < len; ++i) {
         // Rolling hash that multiplies by 31 and adds each byte, kept to 16 bits, over the
         // decoded bytes.
         computedCheck = computedCheck * 31 + (out[i] & 255) & '\uffff';
      }

      // The stored check is the last two bytes, read big-endian.
      int storedCheck = (data[len + 0] & 255) << 8 | (data[len + 1] & 255);
      if(computedCheck != storedCheck) {
         return "";
      } else {
         try {
            // Decodes as UTF-8. An encoding failure also yields "".
            return new String(out, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Builds a fresh TextBox on each call, adds two commands and a TextBoxCommandListener that
    * holds this field and the box, then makes the box the current screen.
    */
   public final void showTextBox() {
      if(guard != guard) {
      }

      this.doneCommand = new Command(StringTable.doneLabel, constants[0], constants[1]);
      TextBox mtb = new TextBox(this.title, "", this.maxLength, constants[1]);
      mtb.addCommand(this.doneCommand);
      mtb.addCommand(new Command(keyLabelA, constants[2], constants[1]));
      mtb.setCommandListener(new TextBoxCommandListener(this, mtb));

      try {
         // Mode constants[3] and mode constants[5] get their own constraint values, and every
         // other mode gets constants[1].
         if(this.inputMode == constants[3]) {
            mtb.setConstraints(constants[4]);
         } else if(this.inputMode == constants[5]) {
            mtb.setConstraints(constants[3]);
         } else {
            mtb.setConstraints(constants[1]);
         }
      } catch (Exception e) {
         ;
      }

      // The current text is copied in only after the constraints are applied.
      mtb.setString(this.text);
      mtb.setMaxSize(this.maxLength);
      Display.getDisplay(midlet).setCurrent(mtb);
   }

   /**
    * Removes the character before the caret and moves the caret left one place. It does nothing
    * when the caret is at 0.
    */
   public final void deleteChar() {
      if(guard != guard) {
      }

      if(this.caretPos > 0 && this.text.length() > 0) {
         this.text = this.text.substring(constants[1], this.caretPos - constants[5]) + this.text.substring(this.caretPos, this.text.length());
         this.caretPos -= constants[5];
         this.updateScroll();
         this.updateMaskedText();
      }
   }

   /**
    * Rebuilds maskedText as one star per character. It only does this in mode constants[3]; in
    * other modes maskedText is left as it is.
    */
   private void updateMaskedText() {
      if(guard != guard) {
      }

      if(this.inputMode == constants[3]) {
         this.maskedText = "";

         for(int i = constants[1]; i < this.text.length(); ++i) {
            this.maskedText = this.maskedText + "*";
         }

         // While a key is still cycling, the character just typed stays visible.
         if(this.repeatTicks > 0 && this.caretPos > 0) {
            // For example, text "abc" with caretPos 3 and a pending cycle gives "**c".
            this.maskedText = this.maskedText.substring(constants[1], this.caretPos - constants[5]) + this.text.charAt(this.caretPos - constants[5]) + this.maskedText.substring(this.caretPos, this.maskedText.length());
         }
      }

   }

   /**
    * True only for characters in the constants[6]..constants[7], constants[8]..constants[9] or
    * constants[10]..constants[11] ranges.
    */
   public static boolean isEditableChar(char ch) {
      if(guard != guard) {
      }

      return ch >= constants[6] && ch <= constants[7] || ch >= constants[8] && ch <= constants[9] || ch >= constants[10] && ch <= constants[11]?constants[5] != 0:constants[1] != 0;
   }

   /**
    * Adjusts scrollX so the caret stays inside the box, measuring whichever of text or maskedText
    * is displayed.
    */
   private void updateScroll() {
      if(guard != guard) {
      }

      if(this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      // When the text is scrolled left but its end now leaves a gap before the right edge, for
      // example after a deletion, it is pulled back so its end meets the right padding.
      if(this.scrollX < 0 && BitmapFont.fontNumeric.measureText(this.displayText) + this.scrollX < this.width - constants[0] - constants[16]) {
         this.scrollX = this.width - constants[14] - BitmapFont.fontNumeric.measureText(this.displayText);
      }

      // A caret at or left of the left edge scrolls the text so the caret sits constants[17]
      // pixels in from the left.
      if(this.scrollX + BitmapFont.fontNumeric.measureText(this.displayText.substring(constants[1], this.caretPos)) <= 0) {
         this.scrollX = -BitmapFont.fontNumeric.measureText(this.displayText.substring(constants[1], this.caretPos));
         this.scrollX += constants[17];
      } else if(this.scrollX + BitmapFont.fontNumeric.measureText(this.displayText.substring(constants[1], this.caretPos)) >= this.width - constants[18]) {
         this.scrollX = this.width - constants[14] - BitmapFont.fontNumeric.measureText(this.displayText.substring(constants[1], this.caretPos)) - constants[19];
      }

      // The offset never goes positive, so short text always starts at the box's left padding.
      if(this.scrollX > 0) {
         this.scrollX = constants[1];
      }

   }

   /**
    * Returns the raw value, even in masked mode.
    */
   public final String getText() {
      if(guard != guard) {
      }

      return this.text;
   }
    public static javax.microedition.lcdui.Displayable canvas;
    public boolean focused;
}
