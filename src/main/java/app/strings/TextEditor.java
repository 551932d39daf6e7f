/*
 * Implements a one-line text field drawn with a bitmap font and edited by multi-tap keypad input,
 * with a caret, horizontal scrolling, a masked mode that shows '*' for each character, and a
 * hand-off to a native TextBox when the pointer is held over it. Key events go to handleKey, which
 * changes text, caret, lastKey, charIndex and pressTimer. tick must then run once per frame so
 * that a pending multi-tap character commits when pressTimer runs out and the caret blinks. paint
 * or paintWithCaret reads the same fields to draw the frame, the text shifted by scrollX, and the
 * caret. Edits rebuild maskedText through updateMask, and where caret or length change they
 * recompute scrollX through updateScroll. The static initializer fills the constants table and the
 * key tables that every member reads, so all behavior depends on it having run first.
 */
package app.strings;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Implements Consumer. The constructor hands this instance to its ScreenItem renderer, and accept
 * turns action 1000 into deleteChar.
 */
public final class TextEditor implements Consumer {
   public static GameCanvas host;
   /**
    * showTextBox passes this to Display.getDisplay to put the native box on screen.
    */
   public static GameMidlet midlet;
   /**
    * Built in the constructor with this editor as its Consumer.
    */
   public ScreenItem renderer;
   /**
    * Passed to the frame renderers as the focus flag and required for the caret to be drawn; tick
    * clears it when the pointer is held outside the field.
    */
   public boolean active;
   public boolean visible;
   /**
    * x, top, width and height give the field's box; they drive the frame, the pointer hit test in
    * tick and the scroll limits in updateScroll.
    */
   public int x;
   public int top;
   public int width;
   public int height;
   /**
    * Used as the title of the native TextBox opened by showTextBox.
    */
   public String title;
   public String prompt;
   /**
    * Drawn in place of the content whenever the chosen display string is empty.
    */
   public String hint;
   /**
    * The real content, returned by getText; caret indexes into it.
    */
   private String text;
   /**
    * Holds one '*' per character of text, rebuilt by updateMask; only updated and drawn while
    * inputMode is constants[3].
    */
   private String maskedText;
   /**
    * Scratch string holding whatever was last chosen for drawing or measuring: text, maskedText or
    * hint.
    */
   private String displayText;
   /**
    * Modes 0, constants[3] and constants[2] use multi-tap tables, mode constants[5] inserts key
    * codes directly, and mode constants[3] also masks the text.
    */
   private int inputMode;
   /**
    * Index into text from 0 up to text.length(); insertions go in at it and it stays between those
    * bounds through every edit path.
    */
   private int caret;
   /**
    * Cycled by specialKey from constants[1] up to constants[2] before wrapping; it picks lower
    * case, upper case or the last character of a key's entry.
    */
   private int caseMode;
   /**
    * Frame counter advanced by tick; the caret blink phase is tick / constants[32] % constants[3].
    */
   private int tick;
   /**
    * Code of the key whose multi-tap character is still pending; constants[13] marks no pending
    * key, and a repeat press of the same key while it is set cycles the character instead of
    * inserting one.
    */
   private int lastKey;
   /**
    * Position inside the current key's table entry.
    */
   private int charIndex;
   /**
    * Ticks left before a pending character commits; while above zero the caret is hidden and
    * masked mode reveals the character just typed.
    */
   private int pressTimer;
   /**
    * Ticks during which the caret is drawn solid regardless of the blink phase; reset to
    * constants[14] after caret moves.
    */
   private int blinkTimer;
   /**
    * Limit on text.length(); paths that add a character check it, while the multi-tap replace path
    * keeps the length and does not.
    */
   private int maxLength;
   /**
    * Horizontal text offset added to the text origin; updateScroll keeps it at or below zero.
    */
   private int scrollX;
   /**
    * Static, so shared by all editors; each constructor recomputes it from the font height.
    */
   private static int lineHeight;
   private Command okCommand;
   /**
    * Unpacked from encodedTable by initConstants; every key code, threshold and mode value in this
    * class is read from it by index.
    */
   private static int[] constants;
   /**
    * Selects which repeatDelays entry multi-tap uses as its press window.
    */
   private static int repeatIndex;
   private static final int[] repeatDelays;
   /**
    * Twelve entries indexed by keyCode - constants[6]; each string lists the characters one key
    * cycles through.
    */
   private static String[] charTable;
   /**
    * Same layout as charTable, used instead of it in modes constants[3] and constants[2].
    */
   private static String[] numericTable;
   /**
    * Key that cycles caseMode instead of typing.
    */
   private static int specialKey;
   private static String symbolsA;
   private static String symbolsB;
   private static String symbolsC;
   private static String symbolsD;
   private static String symbolsE;
   private static String numericKeysA;
   private static String lowerTableA;
   private static String lowerTableB;
   private static String lowerTableD;
   private static String symbolsF;
   private static String symbolsG;
   private static String symbolsH;
   private static String symbolsI;
   private static String lowerTableE;
   private static String lowerTableF;
   private static String modeNameA;
   private static String modeNameB;
   private static String modeNameC;
   private static String modeNameD;
   /**
    * Label of the second command added to the native TextBox.
    */
   private static String softKeyLabel;
   /**
    * Record key under which the firstRun flag is persisted through RMS.
    */
   private static String rmsKey;
   /**
    * Packed source string that initConstants splits into constants.
    */
   private static String encodedTable;
   /**
    * Once set, codes at or above constants[24] are inserted as their own character and a repeated
    * constants[22] replaces the previous character; it is loaded from RMS by the constructor or
    * set on the first key in constants[8] to constants[11].
    */
   public static boolean firstRun;

   /**
    * Resets every editing field: lastKey starts at the no-pending value constants[13] and
    * blinkTimer at constants[14], so the caret first shows solid.
    */
   public TextEditor() {
      this.prompt = "";
      this.hint = "";
      this.maskedText = "";
      this.displayText = "";
      this.caret = constants[1];
      this.tick = constants[1];
      this.maxLength = constants[12];
      this.scrollX = constants[1];
      this.lastKey = constants[13];
      this.pressTimer = constants[1];
      this.charIndex = constants[1];
      this.blinkTimer = constants[14];
      this.inputMode = constants[1];
      this.caseMode = constants[1];
      this.title = "";
      this.text = "";
      this.initialized = constants[1] != 0;
      // Caret bar height used by both paint methods: font height plus constants[5].
      lineHeight = BitmapFont.fontOutline.getHeight() + constants[5];
      this.renderer = new ScreenItem(StringTable.buttonLabel, this, constants[15], null);
      // Only ever sets the static flag; when the stored value differs, the flag keeps what it
      // already had.
      if (RMS.readInt(rmsKey) == constants[5]) {
         firstRun = constants[5] != 0;
      }
   }

   /**
    * Only limits later insertions; text already longer than the new limit is kept as is.
    */
   public final void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
   }

   /**
    * maskedText is not rebuilt here, so after switching into mode constants[3] the mask follows
    * text only from the next edit that calls updateMask.
    */
   public final void setInputMode(int inputMode) {
      this.inputMode = inputMode;
   }

   /**
    * Draws with the compact frame; the text origin is x + constants[0] + scrollX and the vertical
    * offset comes from height minus the font height.
    */
   public final void paint(ScaledGraphics g) {
      boolean focused = this.active;
      // Masked mode draws maskedText, others draw text, and an empty result falls back to hint.
      if(this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      if(this.displayText.equals("")) {
         this.displayText = this.hint;
      }

      BorderRenderer.drawCompactFrame(g, focused, this.x, this.top, this.width, this.x + constants[0] + this.scrollX, this.top + (this.height - BitmapFont.fontOutline.getHeight()) / constants[3], this.displayText);
      g.setColor(constants[1]);
      // The caret shows only while active and with no pending multi-tap, and then either while
      // blinkTimer runs or when tick / constants[32] is a multiple of constants[3].
      if(this.active && this.pressTimer == 0 && (this.blinkTimer > 0 || this.tick / constants[32] % constants[3] == 0)) {
         g.setColor(constants[33]);
         // Caret x is the text origin plus the width of displayText up to caret; an empty text
         // forces caret to 0, so switching to the hint never cuts past its end.
         g.fillRect(this.x + constants[32] + this.scrollX + BitmapFont.fontOutline.stringWidth(this.displayText.substring(constants[1], this.caret)) - constants[5], this.top + (this.height - lineHeight) / constants[3] + constants[5], constants[5], lineHeight);
      }

   }

   /**
    * Like paint, but resets the clip to the whole screen, draws the labeled frame using height,
    * and then clips to the field's inside before the caret; the clip stays narrowed on return.
    */
   public final void paintWithCaret(ScaledGraphics g) {
      g.setClip(constants[1], constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
      boolean focused = this.active;
      if(this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      if(this.displayText.equals("")) {
         this.displayText = this.hint;
      }

      BorderRenderer.drawLabeledFrame(g, focused, this.x, this.top, this.width, this.height, this.x + constants[0] + this.scrollX, this.top + (this.height - BitmapFont.fontOutline.getHeight()) / constants[3], this.displayText);
      // The narrowed clip cuts off a caret that scrolling pushed past the field's edges.
      g.setClip(this.x + constants[2], this.top + constants[5], this.width - constants[0], this.height - constants[0]);
      g.setColor(constants[1]);
      if(this.active && this.pressTimer == 0 && (this.blinkTimer > 0 || this.tick / constants[32] % constants[3] == 0)) {
         g.setColor(constants[33]);
         g.fillRect(this.x + constants[32] + this.scrollX + BitmapFont.fontOutline.stringWidth(this.displayText.substring(constants[1], this.caret)) - constants[5], this.top + (this.height - lineHeight) / constants[3] + constants[5], constants[5], lineHeight);
      }

   }

   /**
    * Returns constants[1] != 0 after a double-press replace, a direct insert when firstRun is set,
    * a case toggle, a caret move that happened or a constants[31] delete; every other path,
    * including multi-tap typing, returns constants[5] != 0.
    */
   public final boolean handleKey(int keyCode) {
      // These three codes always delete at the caret, whatever the mode.
      if(keyCode != constants[19] && keyCode != constants[20] && keyCode != constants[21]) {
         // The first key in this range sets the flag once and stores it through RMS, so the
         // constructor can restore it on the next start.
         if(keyCode >= constants[8] && keyCode <= constants[11] && !firstRun) {
            firstRun = constants[5] != 0;
            RMS.writeInt(rmsKey, constants[5]);
         }

         if(firstRun) {
            if(keyCode == constants[22]) {
               // A second press of constants[22] while lastKey still holds it and pressTimer is
               // below the repeat delay keeps text before caret - constants[5], inserts
               // (char)constants[23], and keeps text from caret on.
               if(keyCode == this.lastKey && this.pressTimer < repeatDelays[repeatIndex] && this.caret > 0) {
                  this.text = this.text.substring(constants[1], this.caret - constants[5]) + (char)constants[23] + this.text.substring(this.caret);
                  this.displayText = this.text;
                  this.updateMask();
                  this.updateScroll();
                  // Clearing lastKey makes a third press start over instead of replacing again.
                  this.lastKey = constants[13];
                  return constants[1] != 0;
               }

               this.lastKey = constants[22];
            }

            // With the flag set, any code at or above constants[24] bypasses multi-tap and goes in
            // as its own character.
            if(keyCode >= constants[24]) {
               this.insertChar(keyCode);
               return constants[1] != 0;
            }
         }

         // Setting lastKey to specialKey lets tick clear it after constants[5] ticks without
         // undoing a caseMode of constants[5].
         if(keyCode == specialKey) {
            ++this.caseMode;
            if(this.caseMode > constants[2]) {
               this.caseMode = constants[1];
            }

            this.pressTimer = constants[5];
            this.lastKey = keyCode;
            return constants[1] != 0;
         } else {
            // Two key codes are remapped onto others before the range test, so they share those
            // keys' table entries.
            if(keyCode == constants[25]) {
               keyCode = constants[26];
            }

            if(keyCode == constants[27]) {
               keyCode = constants[28];
            }

            // Codes from constants[6] to constants[28] index the twelve-entry tables through
            // keyCode - constants[6].
            if(keyCode >= constants[6] && keyCode <= constants[28]) {
               if(this.inputMode == 0 || this.inputMode == constants[3] || this.inputMode == constants[2]) {
                  String[] table;
                  if(this.inputMode != constants[3] && this.inputMode != constants[2]) {
                     table = charTable;
                  } else {
                     table = numericTable;
                  }

                  String typed;
                  // Repeat press of the pending key: charIndex steps by constants[5] and wraps
                  // modulo the entry's length, so it always stays inside the entry, and the caret
                  // does not move.
                  if(keyCode == this.lastKey) {
                     this.charIndex = (this.charIndex + constants[5]) % table[keyCode - constants[6]].length();
                     // caseMode 0 gives lower case and constants[5] or constants[3] give upper
                     // case; any other mode takes the entry's last character whatever charIndex
                     // is.
                     if(this.caseMode == 0) {
                        typed = "" + Character.toLowerCase(table[keyCode - constants[6]].charAt(this.charIndex));
                     } else if(this.caseMode == constants[5]) {
                        typed = "" + Character.toUpperCase(table[keyCode - constants[6]].charAt(this.charIndex));
                     } else if(this.caseMode == constants[3]) {
                        typed = "" + Character.toUpperCase(table[keyCode - constants[6]].charAt(this.charIndex));
                     } else {
                        typed = "" + table[keyCode - constants[6]].charAt(table[keyCode - constants[6]].length() - constants[5]);
                     }

                     // Keeps text before caret - constants[5], puts in the new choice, and appends
                     // the rest, replacing the character the earlier press of this key put there.
                     String updated = this.text.substring(constants[1], this.caret - constants[5]) + typed;
                     if(this.caret < this.text.length()) {
                        updated = updated + this.text.substring(this.caret, this.text.length());
                     }

                     this.text = updated;
                     // Restarting pressTimer reopens the repeat window and, in masked mode, keeps
                     // the new choice revealed.
                     this.pressTimer = repeatDelays[repeatIndex];
                     this.updateMask();
                  } else if(this.text.length() < this.maxLength) {
                     // One-shot case: mode constants[5] drops to constants[1] when a new key
                     // arrives before tick has cleared lastKey back to constants[13].
                     if(this.caseMode == constants[5] && this.lastKey != constants[13]) {
                        this.caseMode = constants[1];
                     }

                     this.charIndex = constants[1];
                     if(this.caseMode == 0) {
                        typed = "" + Character.toLowerCase(table[keyCode - constants[6]].charAt(this.charIndex));
                     } else if(this.caseMode == constants[5]) {
                        typed = "" + Character.toUpperCase(table[keyCode - constants[6]].charAt(this.charIndex));
                     } else if(this.caseMode == constants[3]) {
                        typed = "" + Character.toUpperCase(table[keyCode - constants[6]].charAt(this.charIndex));
                     } else {
                        typed = "" + table[keyCode - constants[6]].charAt(table[keyCode - constants[6]].length() - constants[5]);
                     }

                     // Inserts at the caret; caret is advanced before updateMask so the reveal
                     // lands on the new character.
                     String updated = this.text.substring(constants[1], this.caret) + typed;
                     if(this.caret < this.text.length()) {
                        updated = updated + this.text.substring(this.caret, this.text.length());
                     }

                     this.text = updated;
                     this.pressTimer = repeatDelays[repeatIndex];
                     ++this.caret;
                     this.updateMask();
                     this.updateScroll();
                  }

                  this.lastKey = keyCode;
               } else if(this.inputMode == constants[5]) {
                  this.insertChar(keyCode);
                  this.pressTimer = constants[5];
               }
            } else {
               // Any key outside the typing range cancels the pending multi-tap, so the next press
               // starts a fresh character.
               this.charIndex = constants[1];
               this.lastKey = constants[13];
               // Caret moves restart blinkTimer so the caret stays solid while moving; a move
               // blocked at either end falls through to the constants[5] result.
               if(keyCode == constants[29]) {
                  if(this.caret > 0) {
                     --this.caret;
                     this.updateScroll();
                     this.blinkTimer = constants[14];
                     return constants[1] != 0;
                  }
               } else if(keyCode == constants[30]) {
                  if(this.caret < this.text.length()) {
                     ++this.caret;
                     this.updateScroll();
                     this.blinkTimer = constants[14];
                     return constants[1] != 0;
                  }
               } else {
                  if(keyCode == constants[31]) {
                     this.deleteChar();
                     return constants[1] != 0;
                  }

                  // Unrecognised keys are stored in lastKey, which tick later clears and which the
                  // one-shot case rule reads.
                  this.lastKey = keyCode;
               }
            }

            return constants[5] != 0;
         }
      } else {
         // Delete path for the three codes checked at the top.
         this.deleteChar();
         return constants[5] != 0;
      }
   }

   /**
    * Always the real content, never the mask.
    */
   public final String getText() {
      return this.text;
   }

   /**
    * A null value is ignored. Otherwise pending multi-tap state is cleared first, so updateMask
    * reveals nothing, and the caret moves to the end before updateScroll brings it into view.
    */
   public final void setText(String value) {
      if(value != null) {
         this.lastKey = constants[13];
         this.pressTimer = constants[1];
         this.charIndex = constants[1];
         this.text = value;
         this.displayText = value;
         this.updateMask();
         this.caret = value.length();
         this.updateScroll();
      }

   }

   /**
    * Must run once per frame; it drives multi-tap commits, the caret blink and pointer handling.
    */
   public final void tick() {
      ++this.tick;
      if(this.pressTimer > 0) {
         this.pressTimer -= constants[5];
         // When the window closes the pending character commits: charIndex resets, one-shot case
         // reverts unless the last key was specialKey, lastKey returns to constants[13], and
         // updateMask hides the revealed character again.
         if(this.pressTimer == 0) {
            this.charIndex = constants[1];
            if(this.caseMode == constants[5] && this.lastKey != specialKey) {
               this.caseMode = constants[1];
            }

            this.lastKey = constants[13];
            this.updateMask();
         }
      }

      if(this.blinkTimer > 0) {
         this.blinkTimer -= constants[5];
      }

      // While the pointer is held, a hold outside the field clears active and returns, and a hold
      // inside opens the native box.
      if(MainCanvas.pointerHeld) {
         if(MainCanvas.currentScene == MenuScreen3.instance) {
            // Creates the menu instance if needed before its listView height is read; in that
            // scene the hit box is shifted up by that height.
            if(MenuScreen3.instance == null) {
               MenuScreen3.instance = new MenuScreen3();
            }

            int listOffset = MenuScreen3.instance.listView.h;
            if(!MainCanvas.isPointerInRectBoth(this.x, this.top - listOffset, this.width, this.height)) {
               this.active = constants[1] != 0;
               return;
            }

            this.showTextBox();
         } else {
            if(!MainCanvas.isPointerInRectBoth(this.x, this.top, this.width, this.height)) {
               this.active = constants[1] != 0;
               return;
            }

            this.showTextBox();
         }
      }

   }

   /**
    * Builds a native TextBox titled with title and capped at maxLength, adds an OK command and a
    * second command labeled softKeyLabel, attaches an InputCommandListener given this editor and
    * the box, and makes it current.
    */
   public final void showTextBox() {
      this.okCommand = new Command(StringTable.okLabel, constants[0], constants[1]);
      TextBox box;
      (box = new TextBox(this.title, "", this.maxLength, constants[1])).addCommand(this.okCommand);
      box.addCommand(new Command(softKeyLabel, constants[2], constants[1]));
      box.setCommandListener(new InputCommandListener(this, box));

      // Constraints come from inputMode: constants[3] maps to constants[4], constants[5] maps to
      // constants[3], and everything else maps to constants[1]; an exception here is swallowed, so
      // the box still opens with its constructor constraints.
      try {
         if(this.inputMode == constants[3]) {
            box.setConstraints(constants[4]);
         } else if(this.inputMode == constants[5]) {
            box.setConstraints(constants[3]);
         } else {
            box.setConstraints(constants[1]);
         }
      } catch (Exception e) {
         ;
      }

      // The box is created empty and receives the current text only after its constraints are
      // settled.
      box.setString(this.text);
      box.setMaxSize(this.maxLength);
      Display.getDisplay(midlet).setCurrent(box);
   }

   /**
    * Does nothing when the caret is at 0 or text is empty. Otherwise keeps text before caret -
    * constants[5] and from caret on, then steps the caret back and refreshes scroll and mask.
    */
   public final void deleteChar() {
      if(this.caret > 0 && this.text.length() > 0) {
         this.text = this.text.substring(constants[1], this.caret - constants[5]) + this.text.substring(this.caret, this.text.length());
         --this.caret;
         this.updateScroll();
         this.updateMask();
      }

   }

   @Override
   public final void accept(int action, Object source) {
      // Action 1000 maps to deleteChar and all other actions are ignored.
      switch(action) {
      case 1000:
         this.deleteChar();
         break;
      default:
         break;
      }
   }

   // Unpacks the constant table, four characters per int.
   private static void initConstants() {
      String packed = encodedTable;
      // Characters after the last full group of four are dropped by the integer division.
      int count = packed.length() / 4;
      constants = new int[count];
      for(int index = 0; index < count; ++index) {
         // Characters are combined big-endian, shifted by 24, 16, 8 and 0 bits; for example codes
         // 0, 0, 1 and 2 give 1 * 256 + 2 = 258.
         constants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }
   }

   /**
    * Fills every decoded string field through decodeString; encodedTable is set on its last step,
    * which is why it must run before initConstants.
    */
   private static void initStrings() {
      softKeyLabel = decodeString(new byte[]{});
      rmsKey = decodeString(new byte[]{});
      symbolsA = decodeString(new byte[]{});
      symbolsB = decodeString(new byte[]{});
      symbolsC = decodeString(new byte[]{});
      byte[] symbolsDBytes = new byte[19];
      symbolsDBytes[0] = 68;
      symbolsDBytes[1] = 80;
      symbolsDBytes[2] = 62;
      symbolsDBytes[4] = 6;
      symbolsDBytes[5] = -60;
      symbolsDBytes[6] = -12;
      symbolsDBytes[7] = 67;
      symbolsDBytes[8] = 25;
      symbolsDBytes[9] = -112;
      symbolsDBytes[10] = 25;
      symbolsDBytes[11] = -105;
      symbolsDBytes[12] = -110;
      symbolsDBytes[13] = -105;
      symbolsDBytes[14] = -119;
      symbolsDBytes[15] = 116;
      symbolsDBytes[16] = -53;
      symbolsDBytes[17] = 94;
      symbolsDBytes[18] = 56;
      symbolsD = decodeString(symbolsDBytes);
      symbolsE = decodeString(new byte[]{});
      symbolsF = decodeString(new byte[]{});
      symbolsG = decodeString(new byte[]{});
      symbolsH = decodeString(new byte[]{});
      symbolsI = decodeString(new byte[]{});
      lowerTableA = decodeString(new byte[]{});
      lowerTableB = decodeString(new byte[]{});
      byte[] numericKeysBytes = new byte[6];
      numericKeysBytes[0] = 68;
      numericKeysBytes[1] = 80;
      numericKeysBytes[2] = 62;
      numericKeysBytes[4] = 101;
      numericKeysBytes[5] = -116;
      numericKeysA = decodeString(numericKeysBytes);
      lowerTableD = decodeString(new byte[]{});
      lowerTableE = decodeString(new byte[]{});
      lowerTableF = decodeString(new byte[]{});
      modeNameA = decodeString(new byte[]{});
      byte[] modeNameBytes = new byte[5];
      modeNameBytes[0] = 110;
      modeNameBytes[1] = 90;
      modeNameBytes[2] = -60;
      modeNameBytes[4] = 66;
      modeNameB = decodeString(modeNameBytes);
      modeNameC = decodeString(new byte[]{});
      modeNameD = decodeString(new byte[]{});
      byte[] tableBytes = new byte[293];
      tableBytes[0] = 47;
      tableBytes[1] = -8;
      tableBytes[2] = -89;
      tableBytes[3] = 80;
      tableBytes[4] = 75;
      tableBytes[5] = -111;
      tableBytes[6] = 55;
      tableBytes[7] = -81;
      tableBytes[8] = 120;
      tableBytes[9] = 47;
      tableBytes[10] = -112;
      tableBytes[11] = -44;
      tableBytes[12] = 59;
      tableBytes[13] = -12;
      tableBytes[14] = 66;
      tableBytes[15] = -19;
      tableBytes[16] = -1;
      tableBytes[17] = 43;
      tableBytes[18] = 87;
      tableBytes[19] = -100;
      tableBytes[20] = 123;
      tableBytes[21] = -63;
      tableBytes[22] = 103;
      tableBytes[23] = -40;
      tableBytes[24] = 40;
      tableBytes[25] = 31;
      tableBytes[26] = 64;
      tableBytes[27] = -37;
      tableBytes[28] = -53;
      tableBytes[29] = 36;
      tableBytes[30] = 114;
      tableBytes[31] = -10;
      tableBytes[32] = -113;
      tableBytes[33] = 88;
      tableBytes[34] = 7;
      tableBytes[35] = -17;
      tableBytes[36] = -85;
      tableBytes[37] = 49;
      tableBytes[38] = -105;
      tableBytes[39] = 81;
      tableBytes[40] = 24;
      tableBytes[41] = 79;
      tableBytes[42] = 48;
      tableBytes[43] = -102;
      tableBytes[44] = -101;
      tableBytes[45] = 20;
      tableBytes[46] = -94;
      tableBytes[47] = -59;
      tableBytes[48] = 95;
      tableBytes[49] = -120;
      tableBytes[50] = 54;
      tableBytes[51] = 33;
      tableBytes[52] = -121;
      tableBytes[53] = 34;
      tableBytes[55] = -6;
      tableBytes[56] = -117;
      tableBytes[57] = -8;
      tableBytes[58] = -72;
      tableBytes[59] = 107;
      tableBytes[60] = -85;
      tableBytes[61] = 68;
      tableBytes[62] = -46;
      tableBytes[63] = 5;
      tableBytes[64] = 111;
      tableBytes[65] = -72;
      tableBytes[66] = -28;
      tableBytes[67] = -47;
      tableBytes[68] = -93;
      tableBytes[69] = 81;
      tableBytes[70] = -9;
      tableBytes[71] = 111;
      tableBytes[72] = -83;
      tableBytes[73] = -17;
      tableBytes[74] = -48;
      tableBytes[75] = -101;
      tableBytes[76] = 83;
      tableBytes[77] = -76;
      tableBytes[78] = 2;
      tableBytes[79] = 47;
      tableBytes[80] = 51;
      tableBytes[81] = -24;
      tableBytes[82] = -105;
      tableBytes[83] = 92;
      tableBytes[84] = 51;
      tableBytes[85] = -62;
      tableBytes[86] = -32;
      tableBytes[87] = 90;
      tableBytes[88] = 43;
      tableBytes[89] = -104;
      tableBytes[90] = -33;
      tableBytes[91] = -124;
      tableBytes[92] = -77;
      tableBytes[93] = -28;
      tableBytes[94] = 50;
      tableBytes[95] = -1;
      tableBytes[96] = 8;
      tableBytes[97] = -116;
      tableBytes[98] = 71;
      tableBytes[99] = 108;
      tableBytes[100] = 107;
      tableBytes[101] = 36;
      tableBytes[102] = 87;
      tableBytes[103] = -49;
      tableBytes[104] = 88;
      tableBytes[105] = -20;
      tableBytes[106] = 112;
      tableBytes[107] = 59;
      tableBytes[108] = -37;
      tableBytes[109] = -12;
      tableBytes[110] = 98;
      tableBytes[111] = -113;
      tableBytes[112] = -97;
      tableBytes[113] = 34;
      tableBytes[114] = 119;
      tableBytes[115] = -68;
      tableBytes[116] = -101;
      tableBytes[117] = -21;
      tableBytes[118] = -121;
      tableBytes[119] = -1;
      tableBytes[120] = 8;
      tableBytes[121] = 88;
      tableBytes[122] = 32;
      tableBytes[123] = 107;
      tableBytes[124] = -21;
      tableBytes[125] = -63;
      tableBytes[126] = -110;
      tableBytes[127] = 95;
      tableBytes[128] = -81;
      tableBytes[129] = 110;
      tableBytes[130] = 39;
      tableBytes[131] = -52;
      tableBytes[132] = -53;
      tableBytes[133] = -26;
      tableBytes[134] = -73;
      tableBytes[135] = 47;
      tableBytes[136] = -8;
      tableBytes[137] = -72;
      tableBytes[138] = 16;
      tableBytes[139] = 91;
      tableBytes[140] = -69;
      tableBytes[141] = 123;
      tableBytes[142] = -62;
      tableBytes[143] = -83;
      tableBytes[144] = -47;
      tableBytes[145] = 106;
      tableBytes[146] = 13;
      tableBytes[147] = -34;
      tableBytes[148] = -83;
      tableBytes[149] = 65;
      tableBytes[150] = -25;
      tableBytes[151] = 95;
      tableBytes[152] = -93;
      tableBytes[153] = -97;
      tableBytes[154] = -64;
      tableBytes[155] = -117;
      tableBytes[156] = 89;
      tableBytes[157] = -92;
      tableBytes[158] = -14;
      tableBytes[159] = 63;
      tableBytes[161] = -40;
      tableBytes[162] = -121;
      tableBytes[163] = 44;
      tableBytes[164] = 28;
      tableBytes[165] = -79;
      tableBytes[166] = 23;
      tableBytes[167] = -113;
      tableBytes[168] = -110;
      tableBytes[169] = -49;
      tableBytes[170] = -80;
      tableBytes[171] = -5;
      tableBytes[172] = 10;
      tableBytes[173] = -108;
      tableBytes[174] = 34;
      tableBytes[175] = -49;
      tableBytes[176] = -18;
      tableBytes[177] = 8;
      tableBytes[178] = -73;
      tableBytes[179] = 124;
      tableBytes[180] = -112;
      tableBytes[181] = -31;
      tableBytes[182] = 71;
      tableBytes[183] = -65;
      tableBytes[184] = 118;
      tableBytes[185] = 63;
      tableBytes[186] = 96;
      tableBytes[187] = 43;
      tableBytes[188] = 119;
      tableBytes[189] = -60;
      tableBytes[190] = 82;
      tableBytes[191] = -97;
      tableBytes[192] = -40;
      tableBytes[193] = 56;
      tableBytes[194] = 103;
      tableBytes[195] = -116;
      tableBytes[196] = 112;
      tableBytes[197] = -47;
      tableBytes[198] = 119;
      tableBytes[199] = -17;
      tableBytes[200] = 4;
      tableBytes[201] = 111;
      tableBytes[202] = 80;
      tableBytes[203] = 27;
      tableBytes[204] = -73;
      tableBytes[205] = 52;
      tableBytes[206] = -126;
      tableBytes[207] = -81;
      tableBytes[208] = -118;
      tableBytes[209] = 104;
      tableBytes[210] = 23;
      tableBytes[211] = -36;
      tableBytes[212] = 114;
      tableBytes[213] = 1;
      tableBytes[214] = -89;
      tableBytes[215] = 31;
      tableBytes[216] = -46;
      tableBytes[217] = 95;
      tableBytes[219] = 75;
      tableBytes[220] = -63;
      tableBytes[221] = 100;
      tableBytes[222] = -78;
      tableBytes[223] = 127;
      tableBytes[224] = 116;
      tableBytes[225] = -104;
      tableBytes[226] = -57;
      tableBytes[227] = -20;
      tableBytes[228] = 38;
      tableBytes[229] = 113;
      tableBytes[230] = -41;
      tableBytes[231] = 79;
      tableBytes[232] = -32;
      tableBytes[233] = -113;
      tableBytes[234] = -16;
      tableBytes[235] = -69;
      tableBytes[236] = 25;
      tableBytes[237] = 84;
      tableBytes[238] = -30;
      tableBytes[239] = 15;
      tableBytes[240] = 82;
      tableBytes[241] = -56;
      tableBytes[242] = -9;
      tableBytes[243] = 60;
      tableBytes[244] = 85;
      tableBytes[245] = 33;
      tableBytes[246] = 7;
      tableBytes[247] = 127;
      tableBytes[248] = -120;
      tableBytes[249] = -71;
      tableBytes[250] = 41;
      tableBytes[251] = -21;
      tableBytes[252] = 107;
      tableBytes[253] = -124;
      tableBytes[254] = 51;
      tableBytes[255] = -33;
      tableBytes[256] = 47;
      tableBytes[257] = -8;
      tableBytes[258] = 54;
      tableBytes[259] = 76;
      tableBytes[260] = 75;
      tableBytes[261] = -111;
      tableBytes[262] = 112;
      tableBytes[263] = -81;
      tableBytes[264] = 120;
      tableBytes[265] = 47;
      tableBytes[266] = 80;
      tableBytes[267] = -37;
      tableBytes[268] = 59;
      tableBytes[269] = -12;
      tableBytes[270] = -53;
      tableBytes[271] = -17;
      tableBytes[272] = -1;
      tableBytes[273] = 40;
      tableBytes[274] = 9;
      tableBytes[275] = -100;
      tableBytes[276] = 123;
      tableBytes[277] = -63;
      tableBytes[278] = -48;
      tableBytes[279] = -33;
      tableBytes[280] = 40;
      tableBytes[281] = 31;
      tableBytes[282] = 112;
      tableBytes[283] = 11;
      tableBytes[284] = -53;
      tableBytes[285] = 36;
      tableBytes[286] = 78;
      tableBytes[287] = -65;
      tableBytes[288] = -113;
      tableBytes[289] = 88;
      tableBytes[290] = -101;
      tableBytes[291] = 74;
      tableBytes[292] = 102;
      encodedTable = decodeString(tableBytes);
   }

   // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
   private static String decodeString(byte[] data) {
      // The last two bytes are the checksum and not payload, so length excludes them.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((((data[index] & 255) ^ index * 13 & 255) ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash times 31, kept to 16 bits; for example decoded bytes 65 and 66 give 65 *
         // 31 + 66 = 2081.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // The stored value is read big-endian, so 2081 would need trailing bytes 8 and 33, since 8 *
      // 256 + 33 = 2081.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            // Decoded as UTF-8; an encoding failure also returns "".
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private void insertChar(int keyCode) {
      // In modes constants[3] and constants[2] a code outside all three ranges is dropped
      // silently; these are the same ranges isAllowedChar tests.
      if((this.inputMode == constants[3] || this.inputMode == constants[2]) && (keyCode < constants[6] || keyCode > constants[7]) && (keyCode < constants[8] || keyCode > constants[9]) && (keyCode < constants[10] || keyCode > constants[11])) {
         return;
      }

      // At maxLength the key is dropped; otherwise (char)keyCode goes in at the caret and the
      // caret advances before mask and scroll are refreshed.
      if(this.text.length() < this.maxLength) {
         String updated = this.text.substring(constants[1], this.caret) + (char)keyCode;
         if(this.caret < this.text.length()) {
            updated = updated + this.text.substring(this.caret, this.text.length());
         }

         this.text = updated;
         ++this.caret;
         this.updateMask();
         this.updateScroll();
      }

   }

   private void updateMask() {
      // Only masked mode rebuilds; other modes leave maskedText untouched.
      if(this.inputMode == constants[3]) {
         this.maskedText = "";

         for(int index = constants[1]; index < this.text.length(); ++index) {
            this.maskedText += "*";
         }

         // Briefly show the character just typed in masked mode.
         if(this.pressTimer > 0 && this.caret > 0) {
            this.maskedText = this.maskedText.substring(constants[1], this.caret - constants[5]) + this.text.charAt(this.caret - constants[5]) + this.maskedText.substring(this.caret, this.maskedText.length());
         }
      }

   }

   /**
    * True only for a character inside one of the three ranges constants[6]-constants[7],
    * constants[8]-constants[9] and constants[10]-constants[11].
    */
   public static boolean isAllowedChar(char c) {
      if(c >= constants[6] && c <= constants[7] || c >= constants[8] && c <= constants[9] || c >= constants[10] && c <= constants[11]) {
         return constants[5] != 0;
      }
      return constants[1] != 0;
   }

   /**
    * Recomputes scrollX from the current display string so the caret stays inside the field.
    */
   private void updateScroll() {
      if(this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      // When already scrolled and the end of the text now leaves a gap, for example after a
      // delete, the text is pulled right so its end sits near the right edge.
      if(this.scrollX < 0 && BitmapFont.fontOutline.stringWidth(this.displayText) + this.scrollX < this.width - constants[0] - constants[16]) {
         this.scrollX = this.width - constants[14] - BitmapFont.fontOutline.stringWidth(this.displayText);
      }

      // Caret at or past the left edge: with a prefix 40 wide and scrollX -50 the sum is -10, so
      // scrollX becomes -40 plus the constants[17] margin.
      if(this.scrollX + BitmapFont.fontOutline.stringWidth(this.displayText.substring(constants[1], this.caret)) <= 0) {
         this.scrollX = -BitmapFont.fontOutline.stringWidth(this.displayText.substring(constants[1], this.caret));
         this.scrollX += constants[17];
      } else if(this.scrollX + BitmapFont.fontOutline.stringWidth(this.displayText.substring(constants[1], this.caret)) >= this.width - constants[18]) {
         this.scrollX = this.width - constants[14] - BitmapFont.fontOutline.stringWidth(this.displayText.substring(constants[1], this.caret)) - constants[19];
      }

      // Clamped so the text never starts right of its origin.
      if(this.scrollX > 0) {
         this.scrollX = constants[1];
      }

   }

   /**
    * Field initializers read constants before the constructor body; this works because the static
    * block fills constants before any instance exists.
    */
   private boolean initialized = constants[1] != 0;

   static {
      // initStrings must come first, since initConstants unpacks encodedTable, which it sets.
      initStrings();
      initConstants();
      repeatIndex = constants[3];
      // multi-tap sets pressTimer from the entry chosen by repeatIndex.
      repeatDelays = new int[]{constants[35], constants[29], constants[36], constants[37], constants[38], constants[0], constants[3]};
      lineHeight = constants[1];
      // Order matches keyCode - constants[6]: the first entry is " 0", the last two are "*" and
      // "#", and the rest are decoded strings.
      charTable = new String[]{" 0", symbolsA, symbolsB, symbolsC, symbolsD, symbolsE, symbolsF, symbolsG, symbolsH, symbolsI, "*", "#"};
      // Table used in modes constants[3] and constants[2], with plain "0" and "1" in its first two
      // entries and "0" in its last two.
      numericTable = new String[]{"0", "1", lowerTableA, lowerTableB, numericKeysA, symbolsE, lowerTableD, symbolsG, lowerTableE, lowerTableF, "0", "0"};
      String[] modeNames = new String[]{modeNameA, modeNameB, modeNameC, modeNameD};
      specialKey = constants[36];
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

    // ---- members its callers use ----
    public int y;
}
