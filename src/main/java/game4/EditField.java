/*
 * Implements a single-line text input field drawn on a game screen, with phone-keypad entry. It
 * keeps the text and a cursor position. handleKey turns key codes into edits, using multi-tap
 * cycling through per-key character strings or inserting characters directly, and update advances
 * the timers once per frame. Every edit recomputes the masked copy and the horizontal scroll
 * offset so paint and paintPlain can draw the visible slice and a blinking caret. A touch inside
 * the field hands editing to a native TextBox whose commands go to a TextBoxListener. A static
 * initializer builds the shared constants, strings and key tables that every instance reads.
 */
package game4;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Acts as a Listener so the input icon widget created in the constructor can send events back to
 * the field through accept.
 */
public final class EditField implements Listener {

   public int x;
   public int y;
   public int width;
   public int height;
   /**
    * Cleared by update when a touch lands outside the field; the caret is drawn only while this is
    * set.
    */
   public boolean focused;
   public Widget inputIcon;
   public String hint = "";
   public String emptyText = "";
   public String title;
   private boolean showCaret;
   private static int cursorHeight;
   /**
    * Key code of the previous press, compared with the next press to decide whether it continues a
    * multi-tap on the same key; constants[13] marks that no cycle is open.
    */
   private int lastKey;
   /**
    * Frames left in the open multi-tap window. It is loaded from repeatDelays and counted down by
    * update. While it is positive the caret is hidden and a masked field shows the newest
    * character in clear.
    */
   private int pendingKey;
   /**
    * Index into the current key's character string of the character chosen by the ongoing
    * multi-tap.
    */
   private int cursorFrame;
   /**
    * Lengths of the multi-tap window in frames; delayIndex picks the one in use.
    */
   private static final int[] repeatDelays;
   private String text;
   private int maxLength;
   /**
    * Pixel offset added to the text's x position; updateScroll clamps it so it is never positive,
    * so the text only ever shifts left.
    */
   private int scrollX;
   /**
    * Selects the character table, whether text is masked and which TextBox constraints are used;
    * mode constants[3] shows asterisks.
    */
   private int inputMode;
   /**
    * Letter case for multi-tap characters, cycled by cycleKey from constants[1] up to constants[2]
    * and then wrapped; constants[5] and constants[3] force uppercase, 0 forces lowercase, and any
    * other value takes the last character of the key's string.
    */
   private int caseMode;
   /**
    * Frame counter advanced by update; paint derives the caret blink phase from it.
    */
   private int tick;
   private int cursorPos;
   /**
    * Frames the caret stays solid after a cursor move, so it does not blink out while the user is
    * navigating.
    */
   private int keyRepeat;
   private String maskedText;
   /**
    * String actually measured and drawn: the masked copy in mode constants[3], otherwise the text
    * itself.
    */
   private String displayText;
   public boolean dirty;
   private Command command;
   public static GameMidlet midlet;
   /**
    * Set once a key in the constants[8]..constants[11] range is pressed. It is persisted through
    * RMS under flagKey. From then on, key codes at or above constants[24] are inserted as
    * characters directly.
    */
   public static boolean flagSet;
   private static String modeName0;
   private static String modeName1;
   private static String modeName2;
   /**
    * Digit-only character strings per key, indexed by keyCode - constants[6]; used in modes
    * constants[3] and constants[2].
    */
   private static String[] digitTable;
   /**
    * Character strings per key for multi-tap in the other modes, indexed the same way as
    * digitTable.
    */
   private static String[] symbolTable;
   private static String modeName3;
   private static String cancelLabel;
   private static int delayIndex;
   /**
    * Key code that steps caseMode instead of typing.
    */
   private static int cycleKey;
   private static String flagKey;
   private static int opaqueFlag;
   private static String keyChars1;
   private static String keyChars2;
   private static String numChars3;
   private static String keyChars3;
   private static String numChars4;
   private static String keyChars4;
   private static String numChars5;
   private static String keyChars5;
   private static String keyChars6;
   private static String numChars7;
   private static String keyChars7;
   private static String numChars8;
   private static String keyChars8;
   private static String numChars9;
   private static String keyChars9;
   private static String constantsData;
   /**
    * Numeric values unpacked from constantsData by initConstants; all sizes, key codes, offsets
    * and colours below are read from it.
    */
   private static int[] constants;
   public static GameCanvas canvas;


   /**
    * The constructor reads constants, which the static initializer fills before any instance
    * exists.
    */
   public EditField() {
      this.showCaret = constants[1] != 0;
      this.text = "";
      this.maskedText = "";
      this.displayText = "";
      this.cursorPos = constants[1];
      this.tick = constants[1];
      this.maxLength = constants[12];
      this.scrollX = constants[1];
      this.lastKey = constants[13];
      this.pendingKey = constants[1];
      this.cursorFrame = constants[1];
      this.keyRepeat = constants[14];
      this.inputMode = constants[1];
      this.caseMode = constants[1];
      this.title = "";
      this.text = "";
      // cursorHeight is static, so each new field recomputes it from the big font, and the value
      // is shared by all fields.
      cursorHeight = BitmapFont.bigFont.getLineHeight() + constants[5];
      this.inputIcon = new Widget(StringTable.inputCaption, this, constants[15], null);
      // Restores direct-character input when an earlier session stored constants[5] under flagKey.
      if(RMS.readInt(flagKey) == constants[5]) {
         flagSet = constants[5] != 0;
      }

   }
   /**
    * Replaces the text, ends any multi-tap in progress and puts the cursor at the end. A null
    * argument leaves the field unchanged.
    */
   public final void setText(String text) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(text != null) {
         this.lastKey = constants[13];
         this.pendingKey = constants[1];
         this.cursorFrame = constants[1];
         this.text = text;
         this.displayText = text;
         // Safe to run before cursorPos moves, because pendingKey was just zeroed, so the
         // unmasking branch that reads cursorPos is skipped.
         this.updateMaskedText();
         this.cursorPos = text.length();
         // Runs last because it measures displayText up to cursorPos, which must already point at
         // the new end.
         this.updateScroll();
      }

   }

   public final String getText() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      return this.text;
   }

   public final void setInputMode(int mode) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      this.inputMode = mode;
   }

   public final void setMaxLength(int max) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      this.maxLength = max;
   }

   /**
    * Removes the character just before the cursor and moves the cursor back over it. Nothing
    * happens at position 0 or on empty text.
    */
   public final void deleteChar() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(this.cursorPos > 0 && this.text.length() > 0) {
         this.text = this.text.substring(constants[1], this.cursorPos - constants[5]) + this.text.substring(this.cursorPos, this.text.length());
         this.cursorPos -= constants[5];
         this.updateScroll();
         this.updateMaskedText();
      }

   }

   /**
    * Hands editing over to a native TextBox prefilled with the current text, limited to maxLength,
    * with a confirm and a cancel command. The TextBoxListener receives the command the user picks.
    */
   public final void openTextBox() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      this.command = new Command(StringTable.confirmLabel, constants[0], constants[1]);
      TextBox inputTextBox;
      (inputTextBox = new TextBox(this.title, "", this.maxLength, constants[1])).addCommand(this.command);
      inputTextBox.addCommand(new Command(cancelLabel, constants[2], constants[1]));
      inputTextBox.setCommandListener(new TextBoxListener(this, inputTextBox));

      // Constraints follow inputMode. Any exception from setConstraints is swallowed, so the box
      // is still shown with its default constraints.
      try {
         if(this.inputMode == constants[3]) {
            inputTextBox.setConstraints(constants[4]);
         } else if(this.inputMode == constants[5]) {
            inputTextBox.setConstraints(constants[3]);
         } else {
            inputTextBox.setConstraints(constants[1]);
         }
      } catch (Exception e) {
         ;
      }

      inputTextBox.setString(this.text);
      inputTextBox.setMaxSize(this.maxLength);
      // Replaces the game screen with the TextBox until the listener switches the display back.
      Display.getDisplay(midlet).setCurrent(inputTextBox);
   }

   /**
    * Inserts one character at the cursor and advances the cursor. In modes constants[3] and
    * constants[2], only codes inside the three ranges accepted by isInputChar are taken. In every
    * mode, input stops once the text reaches maxLength.
    */
   private void insertChar(int keyCode) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if((this.inputMode != constants[3] && this.inputMode != constants[2] || keyCode >= constants[6] && keyCode <= constants[7] || keyCode >= constants[8] && keyCode <= constants[9] || keyCode >= constants[10] && keyCode <= constants[11]) && this.text.length() < this.maxLength) {
         String inserted = this.text.substring(constants[1], this.cursorPos) + (char)keyCode;
         if(this.cursorPos < this.text.length()) {
            inserted = inserted + this.text.substring(this.cursorPos, this.text.length());
         }

         this.text = inserted;
         this.cursorPos += constants[5];
         this.updateMaskedText();
         this.updateScroll();
      }

   }

   /**
    * Applies one key press. Delete codes erase, cycleKey changes case, and two codes are remapped
    * so they index the character tables. Keypad codes type by multi-tap, left and right codes move
    * the cursor, and a last code deletes. The return value separates these paths so the caller can
    * tell how the key was consumed.
    */
   public final boolean handleKey(int keyCode) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(keyCode == constants[19] || keyCode == constants[20] || keyCode == constants[21]) {
         this.deleteChar();
         return constants[5] != 0;
      } else {
         // The first press in this range turns on direct input permanently by writing constants[5]
         // through RMS.
         if(keyCode >= constants[8] && keyCode <= constants[11] && !flagSet) {
            flagSet = constants[5] != 0;
            RMS.writeInt(flagKey, constants[5]);
         }

         if(flagSet) {
            // Pressing constants[22] twice within the multi-tap window replaces the character
            // before the cursor with character constants[23] and closes the cycle.
            if(keyCode == constants[22]) {
               if(keyCode == this.lastKey && this.pendingKey < repeatDelays[delayIndex]) {
                  this.text = this.text.substring(constants[1], this.cursorPos - constants[5]) + (char)constants[23] + this.text.substring(this.cursorPos, this.text.length());
                  this.displayText = this.text;
                  this.updateMaskedText();
                  this.updateScroll();
                  this.lastKey = constants[13];
                  return constants[1] != 0;
               }

               this.lastKey = constants[22];
            }

            // With direct input on, codes at or above constants[24] are characters in their own
            // right and skip multi-tap.
            if(keyCode >= constants[24]) {
               this.insertChar(keyCode);
               return constants[1] != 0;
            }
         }

         // Steps caseMode with wraparound and opens a window of length constants[5], so update
         // closes it on the next frame.
         if(keyCode == cycleKey) {
            this.caseMode += constants[5];
            if(this.caseMode > constants[2]) {
               this.caseMode = constants[1];
            }

            this.pendingKey = constants[5];
            this.lastKey = keyCode;
            return constants[1] != 0;
         } else {
            // Remaps constants[25] and constants[27] onto constants[26] and constants[28], which
            // fall inside the keypad range tested next, so those two keys can type as well.
            if(keyCode == constants[25]) {
               keyCode = constants[26];
            }

            if(keyCode == constants[27]) {
               keyCode = constants[28];
            }

            if(keyCode >= constants[6] && keyCode <= constants[28]) {
               // Mode constants[5] inserts the key code itself. Modes 0, constants[3] and
               // constants[2] use multi-tap, and any other mode ignores keypad input.
               if(this.inputMode != 0 && this.inputMode != constants[3] && this.inputMode != constants[2]) {
                  if(this.inputMode == constants[5]) {
                     this.insertChar(keyCode);
                     this.pendingKey = constants[5];
                  }
               } else {
                  String[] charTable;
                  if(this.inputMode == constants[3] || this.inputMode == constants[2]) {
                     charTable = digitTable;
                  } else {
                     charTable = symbolTable;
                  }

                  char ch;
                  char insertText;
                  // A repeat of the same key replaces the character before the cursor instead of
                  // adding one. For this reason there is no length check here, and the cursor does
                  // not move.
                  if(keyCode == this.lastKey) {
                     // The modulo wraps the choice: for a key string of length 4, an index that
                     // reaches 4 becomes 0, and the first character comes back.
                     this.cursorFrame = (this.cursorFrame + constants[5]) % charTable[keyCode - constants[6]].length();
                     ch = charTable[keyCode - constants[6]].charAt(this.cursorFrame);
                     if(this.caseMode == 0) {
                        insertText = Character.toLowerCase(ch);
                     } else if(this.caseMode == constants[5]) {
                        insertText = Character.toUpperCase(ch);
                     } else if(this.caseMode == constants[3]) {
                        insertText = Character.toUpperCase(ch);
                     } else {
                        insertText = charTable[keyCode - constants[6]].charAt(charTable[keyCode - constants[6]].length() - constants[5]);
                     }

                     String inserted = this.text.substring(constants[1], this.cursorPos - constants[5]) + insertText;
                     if(this.cursorPos < this.text.length()) {
                        inserted = inserted + this.text.substring(this.cursorPos, this.text.length());
                     }

                     this.text = inserted;
                     this.pendingKey = repeatDelays[delayIndex];
                     this.updateMaskedText();
                  } else if(this.text.length() < this.maxLength) {
                     // A constants[5] case setting is dropped here once another character has been
                     // typed, so it applies only to a single character.
                     if(this.caseMode == constants[5] && this.lastKey != constants[13]) {
                        this.caseMode = constants[1];
                     }

                     this.cursorFrame = constants[1];
                     ch = charTable[keyCode - constants[6]].charAt(this.cursorFrame);
                     if(this.caseMode == 0) {
                        insertText = Character.toLowerCase(ch);
                     } else if(this.caseMode == constants[5]) {
                        insertText = Character.toUpperCase(ch);
                     } else if(this.caseMode == constants[3]) {
                        insertText = Character.toUpperCase(ch);
                     } else {
                        insertText = charTable[keyCode - constants[6]].charAt(charTable[keyCode - constants[6]].length() - constants[5]);
                     }

                     String inserted = this.text.substring(constants[1], this.cursorPos) + insertText;
                     if(this.cursorPos < this.text.length()) {
                        inserted = inserted + this.text.substring(this.cursorPos, this.text.length());
                     }

                     this.text = inserted;
                     this.pendingKey = repeatDelays[delayIndex];
                     this.cursorPos += constants[5];
                     this.updateMaskedText();
                     this.updateScroll();
                  }

                  // Stored even when the text was full, so a second press of the same key is
                  // treated as a repeat.
                  this.lastKey = keyCode;
               }

               return constants[5] != 0;
            } else {
               // Any non-keypad key ends the current multi-tap cycle.
               this.cursorFrame = constants[1];
               this.lastKey = constants[13];
               if(keyCode == constants[29]) {
                  if(this.cursorPos > 0) {
                     this.cursorPos -= constants[5];
                     this.updateScroll();
                     this.keyRepeat = constants[14];
                     return constants[1] != 0;
                  }
               } else if(keyCode == constants[30]) {
                  if(this.cursorPos < this.text.length()) {
                     this.cursorPos += constants[5];
                     this.updateScroll();
                     this.keyRepeat = constants[14];
                     return constants[1] != 0;
                  }
               } else {
                  if(keyCode == constants[31]) {
                     this.deleteChar();
                     return constants[1] != 0;
                  }

                  // Remembers unhandled keys so a following press of the same key is not mistaken
                  // for a new cycle.
                  this.lastKey = keyCode;
               }

               return constants[5] != 0;
            }
         }
      }
   }

   /**
    * Keeps the caret inside the visible width by adjusting scrollX, measured in big-font pixels.
    * It also pulls the text back right when it has become shorter than the view.
    */
   private void updateScroll() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      // If the text has been scrolled left but now ends before the right margin, the offset is
      // reset so that the end of the text sits at the right edge.
      if(this.scrollX < 0 && BitmapFont.bigFont.measureWidth(this.displayText) + this.scrollX < this.width - constants[0] - constants[16]) {
         this.scrollX = this.width - constants[14] - BitmapFont.bigFont.measureWidth(this.displayText);
      }

      // Caret at or left of the left edge: the text is shifted so the caret lands constants[17]
      // pixels in from the edge. Caret past the right margin: the text is shifted back left by the
      // amount that brings the caret in.
      if(this.scrollX + BitmapFont.bigFont.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) <= 0) {
         this.scrollX = -BitmapFont.bigFont.measureWidth(this.displayText.substring(constants[1], this.cursorPos));
         this.scrollX += constants[17];
      } else if(this.scrollX + BitmapFont.bigFont.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) >= this.width - constants[18]) {
         this.scrollX = this.width - constants[14] - BitmapFont.bigFont.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) - constants[19];
      }

      // Clamping at zero keeps short text anchored at its left padding; for example, a computed
      // offset of 12 becomes 0.
      if(this.scrollX > 0) {
         this.scrollX = constants[1];
      }

   }

   /**
    * In mode constants[3], rebuilds maskedText with one asterisk per character of text. While a
    * multi-tap window is open, the character at cursorPos - constants[5] is shown in clear so the
    * user can see which letter is being cycled.
    */
   private void updateMaskedText() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(this.inputMode == constants[3]) {
         this.maskedText = "";

         for(int i = constants[1]; i < this.text.length(); ++i) {
            this.maskedText += "*";
         }

         if(this.pendingKey > 0 && this.cursorPos > 0) {
            this.maskedText = this.maskedText.substring(constants[1], this.cursorPos - constants[5]) + this.text.charAt(this.cursorPos - constants[5]) + this.maskedText.substring(this.cursorPos, this.maskedText.length());
         }
      }

   }

   /**
    * Per-frame step; it must be called every frame for the multi-tap window, the caret blink and
    * touch handling to work.
    */
   public final void update() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      this.tick += constants[5];
      if(this.pendingKey > 0) {
         this.pendingKey -= constants[5];
         // When the window expires, the cycle ends. The mask is rebuilt so the revealed character
         // turns back into an asterisk. A constants[5] case setting is dropped unless the last key
         // was cycleKey itself.
         if(this.pendingKey == 0) {
            this.cursorFrame = constants[1];
            if(this.caseMode == constants[5] && this.lastKey != cycleKey) {
               this.caseMode = constants[1];
            }

            this.lastKey = constants[13];
            this.updateMaskedText();
         }
      }

      if(this.keyRepeat > 0) {
         this.keyRepeat -= constants[5];
      }

      if(GameScreen.pointerHeld) {
         int scrollDelta;
         // On MenuScreen4 the field scrolls with the menu, so the hit test subtracts the scroller
         // position from y to match where the field is drawn.
         if(GameScreen.activeScreen == MenuScreen4.instance) {
            if(MenuScreen4.instance == null) {
               MenuScreen4.instance = new MenuScreen4();
            }

            if(!GameScreen.isTouchInside(this.x, this.y - (scrollDelta = MenuScreen4.instance.scroller.scrollPos), this.width, this.height)) {
               this.focused = constants[1] != 0;
               return;
            }

            this.openTextBox();
         } else if(GameScreen.isTouchInside(this.x, this.y, this.width, this.height)) {
            this.openTextBox();
         } else {
            this.focused = constants[1] != 0;
         }
      }

   }

   /**
    * Draws the framed field with its text, then the caret. The clip is first reset to the whole
    * screen for the panel, then narrowed to the field's inside so the caret cannot spill over the
    * frame.
    */
   public final void paint(ScaledGraphics g) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      g.setClip(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
      boolean isFocused = this.focused;
      if(this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      // Empty content shows emptyText instead.
      if(this.displayText.equals("")) {
         this.displayText = this.emptyText;
      }

      FrameRenderer.drawTitledPanel(g, isFocused, this.x, this.y, this.width, this.height, constants[0] + this.scrollX + this.x, this.y + (this.height - BitmapFont.bigFont.getLineHeight()) / constants[3], this.displayText);
      g.setClip(this.x + constants[2], this.y + constants[5], this.width - constants[0], this.height - constants[0]);
      g.setColor(constants[1]);
      // The caret is hidden during multi-tap. It stays solid while keyRepeat runs, and otherwise
      // blinks: tick / constants[32] gives a phase, and the caret shows when that phase is a
      // multiple of constants[3].
      if(this.focused && this.pendingKey == 0 && (this.keyRepeat > 0 || this.tick / constants[32] % constants[3] == 0)) {
         g.setColor(constants[33]);
         // The caret x is the scrolled text origin plus the width of the displayed text up to the
         // cursor. Its height is cursorHeight, centred vertically in the field.
         g.fillRect(constants[32] + this.scrollX + this.x + BitmapFont.bigFont.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) - constants[5], this.y + (this.height - cursorHeight) / constants[3] + constants[5], constants[5], cursorHeight);
      }

   }

   /**
    * Same text and caret drawing as paint, but with a caption-style panel that takes no height,
    * and without changing the clip.
    */
   public final void paintPlain(ScaledGraphics g) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      boolean isFocused = this.focused;
      if(this.inputMode == constants[3]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      if(this.displayText.equals("")) {
         this.displayText = this.emptyText;
      }

      FrameRenderer.drawCaptionPanel(g, isFocused, this.x, this.y, this.width, constants[0] + this.scrollX + this.x, this.y + (this.height - BitmapFont.bigFont.getLineHeight()) / constants[3], this.displayText);
      g.setColor(constants[1]);
      if(this.focused && this.pendingKey == 0 && (this.keyRepeat > 0 || this.tick / constants[32] % constants[3] == 0)) {
         g.setColor(constants[33]);
         g.fillRect(constants[32] + this.scrollX + this.x + BitmapFont.bigFont.measureWidth(this.displayText.substring(constants[1], this.cursorPos)) - constants[5], this.y + (this.height - cursorHeight) / constants[3] + constants[5], constants[5], cursorHeight);
      }

   }

   /**
    * Widget callback: event 1000 deletes the character before the cursor, and any other event is
    * ignored.
    */
   @Override
   public final void accept(int eventId, Object data) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      switch(eventId) {
      case 1000:
         this.deleteChar();
      default:
      }
   }

   /**
    * Reports whether a character falls in one of the three ranges that insertChar accepts in its
    * restricted modes.
    */
   public static boolean isInputChar(char ch) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      return ch >= constants[6] && ch <= constants[7] || ch >= constants[8] && ch <= constants[9] || ch >= constants[10] && ch <= constants[11]?constants[5] != 0:constants[1] != 0;
   }

   // Unpacks four chars of the packed constant string into each int.
   private static void initConstants() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      // Each char contributes its low byte, most significant first; chars with codes 0, 0, 1 and
      // 44 give 1 << 8 | 44 = 300. A char above 255 would overlap the neighbouring byte. Trailing
      // chars short of a full group of four are ignored.
      String packed = constantsData;
      int count = packed.length() / 4;
      constants = new int[count];
      for(int index = 0; index < count; index++) {
         constants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }
   }

   /**
    * Decodes every embedded string. It must run before initConstants, which unpacks constantsData
    * produced here.
    */
   private static void initStrings() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      cancelLabel = decode(new byte[]{});
      flagKey = decode(new byte[]{});
      keyChars1 = decode(new byte[]{});
      keyChars2 = decode(new byte[]{});
      keyChars3 = decode(new byte[]{});
      keyChars4 = decode(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56});
      keyChars5 = decode(new byte[]{});
      keyChars6 = decode(new byte[]{});
      keyChars7 = decode(new byte[]{});
      keyChars8 = decode(new byte[]{});
      keyChars9 = decode(new byte[]{});
      numChars3 = decode(new byte[]{});
      numChars4 = decode(new byte[]{});
      numChars5 = decode(new byte[]{68, 80, 62, 0, 101, -116});
      numChars7 = decode(new byte[]{});
      numChars8 = decode(new byte[]{});
      numChars9 = decode(new byte[]{});
      modeName0 = decode(new byte[]{});
      modeName1 = decode(new byte[]{110, 90, -60, 0, 66});
      modeName2 = decode(new byte[]{});
      modeName3 = decode(new byte[]{});
      constantsData = decode(new byte[]{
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

   // Decrypts an embedded string; yields "" when the trailing checksum does not match.
   private static String decode(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      // The last two bytes of data hold a checksum, so the payload is two bytes shorter. Each
      // output byte mixes its input byte with its position times 13 and two entries of key, masked
      // to 8 bits.
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = {};
      for(int index = 0; index < length; index++) {
         out[index] = (byte)((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
      }

      // Rolling hash kept to 16 bits. For output bytes 1 and 2, it goes 0 * 31 + 1 = 1, then 1 *
      // 31 + 2 = 33, which matches trailer bytes 0 and 33 read big-endian.
      int hash = 0;
      for(int index = 0; index < length; index++) {
         hash = hash * 31 + (out[index] & 0xff) & 0xffff;
      }

      if(hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(out, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   static {
      initStrings();
      initConstants();
      delayIndex = constants[3];
      // Builds the multi-tap window lengths; delayIndex, set just above, selects which one
      // handleKey and update use.
      int[] delays = new int[constants[34]];
      delays[constants[1]] = constants[35];
      delays[constants[5]] = constants[29];
      delays[constants[3]] = constants[36];
      delays[constants[2]] = constants[37];
      delays[constants[0]] = constants[38];
      delays[constants[32]] = constants[0];
      delays[constants[38]] = constants[3];
      repeatDelays = delays;
      cursorHeight = constants[1];
      // Multi-tap table for the text modes, one string per key; the entries for the star and hash
      // keys are the single characters "*" and "#".
      String[] table = new String[constants[18]];
      table[constants[1]] = " 0";
      table[constants[5]] = keyChars1;
      table[constants[3]] = keyChars2;
      table[constants[2]] = keyChars3;
      table[constants[0]] = keyChars4;
      table[constants[32]] = keyChars5;
      table[constants[38]] = keyChars6;
      table[constants[34]] = keyChars7;
      table[constants[19]] = keyChars8;
      table[constants[37]] = keyChars9;
      table[constants[14]] = "*";
      table[constants[36]] = "#";
      symbolTable = table;
      // Digit-mode table; the star and hash entries fall back to "0".
      table = new String[constants[18]];
      table[constants[1]] = "0";
      table[constants[5]] = "1";
      table[constants[3]] = numChars3;
      table[constants[2]] = numChars4;
      table[constants[0]] = numChars5;
      table[constants[32]] = keyChars5;
      table[constants[38]] = numChars7;
      table[constants[34]] = keyChars7;
      table[constants[19]] = numChars8;
      table[constants[37]] = numChars9;
      table[constants[14]] = "0";
      table[constants[36]] = "0";
      digitTable = table;
      // Local table of mode names built from the decoded mode strings.
      table = new String[constants[0]];
      table[constants[1]] = modeName0;
      table[constants[5]] = modeName1;
      table[constants[3]] = modeName2;
      table[constants[2]] = modeName3;
      cycleKey = constants[36];
      // Local table of key-code ranges, each entry holding a low and a high code taken from
      // constants, with one entry holding three codes.
      int[][] keyRanges = new int[constants[39]][];
      keyRanges[constants[1]] = new int[]{constants[24], constants[6]};
      keyRanges[constants[5]] = new int[]{constants[40], constants[41]};
      keyRanges[constants[3]] = new int[]{constants[42], constants[43]};
      keyRanges[constants[2]] = new int[]{constants[44], constants[45]};
      keyRanges[constants[0]] = new int[]{constants[46], constants[47]};
      keyRanges[constants[32]] = new int[]{constants[48], constants[49]};
      keyRanges[constants[38]] = new int[]{constants[50], constants[51]};
      keyRanges[constants[34]] = new int[]{constants[52], constants[53]};
      keyRanges[constants[19]] = new int[]{constants[54], constants[55]};
      keyRanges[constants[37]] = new int[]{constants[7], constants[56]};
      keyRanges[constants[14]] = new int[]{constants[25], constants[57]};
      keyRanges[constants[36]] = new int[]{constants[27], constants[58]};
      keyRanges[constants[18]] = new int[]{constants[59], constants[60]};
      keyRanges[constants[16]] = new int[]{constants[61], constants[10]};
      keyRanges[constants[29]] = new int[]{constants[62], constants[63], constants[11]};
      keyRanges[constants[30]] = new int[]{constants[64], constants[65]};
      keyRanges[constants[66]] = new int[]{constants[67], constants[68]};
   }
    public String caption;
    public static int display;
    public static boolean inputEnabled;
}
