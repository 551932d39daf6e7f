/*
 * A single-line text field for a keypad game UI: it keeps the text, a caret index, a horizontal
 * scroll offset and an optional masked copy, and draws them inside a panel with a blinking caret.
 * Key presses arrive through handleKey, which either inserts characters directly or does multi-tap
 * entry: repeated presses of one key cycle through that key's character set until the repeatCount
 * window that update() counts down runs out. A pointer tap seen in update() instead opens a native
 * TextBox through showTextBox, which needs the static midlet to be set first. All tables and
 * numeric thresholds come from the constants array, which the static initializer unpacks from a
 * decoded string before anything else runs.
 */
package game6;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class TextInputField implements Callback
{
        public boolean active;
        public String label;
        /**
         * Button created in the constructor with this field as its callback, so its events come
         * back through onEvent.
         */
        public Button inputMenu;
        /**
         * Drawn in place of the text whenever the shown text is empty.
         */
        public String placeholder = "";
        public static GameCanvas2 screen;
        private boolean showSoftKeys = constants[1] != 0;
        private String text = "";
        private Command okCommand;
        /**
         * Needed by showTextBox to reach the Display; it must be set before the first tap or menu
         * request opens the native box.
         */
        public static GameMidlet midlet;
        /**
         * Input mode. The value equal to constants[3] masks the text, the values equal to
         * constants[3] or constants[2] also restrict which characters insertChar accepts, and the
         * value equal to constants[5] inserts key codes directly instead of multi-tap.
         */
        private int inputType;
        /**
         * Shared by every instance and recomputed by each constructor from the font's line height;
         * it sets the caret's height.
         */
        private static int lineHeight;
        /**
         * Shared by every instance and persisted in the record store under hintKey, so once set it
         * stays set across runs; while set, handleKey also accepts direct character key codes.
         */
        public static boolean hintShown;
        public String hint = "";
        private static int opaqueFlag;

        /**
         * Scratch copy of whatever is being drawn or measured: maskedText or text, and in the
         * paint methods the placeholder when that is empty.
         */
        private String displayText;
        /**
         * One asterisk per character of text, with the character just before the caret shown in
         * the clear while a multi-tap press is pending.
         */
        private String maskedText;
        /**
         * Panel bounds in screen coordinates, used both for drawing and for the pointer hit test
         * in update().
         */
        public int left;
        public int top;
        public int width;
        public int height;
        /**
         * Multi-tap timeout lengths in update() ticks; only the entry at repeatIndex is read.
         */
        private static final int[] repeatDelays;
        /**
         * Character set per key, indexed by keyCode minus constants[6]; each press of the same key
         * steps one position further along its string.
         */
        private static String[] charSets;
        /**
         * Same layout as charSets, used by the masked and restricted input types.
         */
        private static String[] altCharSets;
        /**
         * Ticks left before a pending multi-tap character is committed; zero means nothing is
         * pending and the caret may be drawn.
         */
        private int repeatCount;
        /**
         * Key code of the last multi-tap or shift press, or the constants[13] sentinel when none
         * is pending; a press matching it cycles the character instead of adding one.
         */
        private int pendingKey;
        private int charIndex;
        /**
         * Counts down after caret moves; while above zero the caret is drawn solid instead of
         * blinking.
         */
        private int moveDelay;
        private static int repeatIndex;
        /**
         * Horizontal text offset in pixels, kept at zero or below by updateScroll so the text only
         * ever shifts left.
         */
        private int scrollX;
        /**
         * Case state stepped by the shift key from constants[1] up to constants[2] and then
         * wrapped back; the value equal to constants[5] is a one-shot shift dropped after the next
         * character.
         */
        private int shiftState;
        /**
         * Doubles as the focus flag passed to the panel drawing; a pointer press outside the field
         * resets it.
         */
        public boolean caretVisible;
        private int maxLength;
        /**
         * Index into text where the next character goes, kept between zero and text.length().
         */
        private int caretPos;
        /**
         * Frame counter incremented by update(); paint derives the caret blink phase from it.
         */
        private int tickCount;
        /**
         * Numeric table unpacked by initConstants; nearly every literal in this class is read from
         * it, so it must be filled before any other static or instance code runs.
         */
        private static int[] constants;
        /**
         * Key code that steps shiftState rather than entering a character.
         */
        private static int repeatKey;
        private static String constantsBlob;
        /**
         * Record-store key under which hintShown is loaded and saved.
         */
        private static String hintKey;
        private static String cancelLabel;

        private static String keyChars1;
        private static String keyChars2;
        private static String keyChars3;
        private static String keyChars4;
        private static String keyChars5;
        private static String keyChars6;
        private static String keyChars7;
        private static String keyChars8;
        private static String keyChars9;
        private static String altKeyChars2;
        private static String altKeyChars3;
        private static String altKeyChars4;
        private static String altKeyChars6;
        private static String altKeyChars8;
        private static String altKeyChars9;
        private static String modeLabel0;
        private static String modeLabel1;
        private static String modeLabel2;
        private static String modeLabel3;

        static
        {
                // initConstants reads constantsBlob, which initEncodedStrings assigns, so these
                // two calls cannot swap.
                initEncodedStrings();
                initConstants();

                // Chooses which repeatDelays entry sets the multi-tap timeout for every field.
                TextInputField.repeatIndex = TextInputField.constants[3];
                // Each repeatDelays entry is written at an index read from constants, so the array
                // length taken from constants[34] must exceed every one of those indices.
                int[] array = new int[TextInputField.constants[34]];
                array[TextInputField.constants[1]] = TextInputField.constants[35];
                array[TextInputField.constants[5]] = TextInputField.constants[29];
                array[TextInputField.constants[3]] = TextInputField.constants[36];
                array[TextInputField.constants[2]] = TextInputField.constants[37]; 
                array[TextInputField.constants[0]] = TextInputField.constants[38];
                array[TextInputField.constants[32]] = TextInputField.constants[0];
                array[TextInputField.constants[38]] = TextInputField.constants[3];
                repeatDelays = array;
                // Starting value only; each constructor overwrites it from the font.
                TextInputField.lineHeight = TextInputField.constants[1];
    
                // One string per key, placed at the index handleKey computes as keyCode minus
                // constants[6].
                String[] keys = new String[TextInputField.constants[18]];
                keys[TextInputField.constants[1]] = " 0";
                keys[TextInputField.constants[5]] = TextInputField.keyChars1;
                keys[TextInputField.constants[3]] = TextInputField.keyChars2;
                keys[TextInputField.constants[2]] = TextInputField.keyChars3;
                keys[TextInputField.constants[0]] = TextInputField.keyChars4;
                keys[TextInputField.constants[32]] = TextInputField.keyChars5;
                keys[TextInputField.constants[38]] = TextInputField.keyChars6;
                keys[TextInputField.constants[34]] = TextInputField.keyChars7;
                keys[TextInputField.constants[19]] = TextInputField.keyChars8;
                keys[TextInputField.constants[37]] = TextInputField.keyChars9;
                keys[TextInputField.constants[14]] = "*";
                keys[TextInputField.constants[36]] = "#";
                TextInputField.charSets = keys;
                // Parallel to charSets with the same indices, so both tables must have the same
                // length for handleKey's lookup to work with either.
                String[] altKeys = new String[TextInputField.constants[18]];
                altKeys[TextInputField.constants[1]] = "0";
                altKeys[TextInputField.constants[5]] = "1";
                altKeys[TextInputField.constants[3]] = TextInputField.altKeyChars2;
                altKeys[TextInputField.constants[2]] = TextInputField.altKeyChars3;
                altKeys[TextInputField.constants[0]] = TextInputField.altKeyChars4;
                altKeys[TextInputField.constants[32]] = TextInputField.keyChars5;
                altKeys[TextInputField.constants[38]] = TextInputField.altKeyChars6;
                altKeys[TextInputField.constants[34]] = TextInputField.keyChars7;
                altKeys[TextInputField.constants[19]] = TextInputField.altKeyChars8;
                altKeys[TextInputField.constants[37]] = TextInputField.altKeyChars9;
                altKeys[TextInputField.constants[14]] = "0";
                altKeys[TextInputField.constants[36]] = "0";
                TextInputField.altCharSets = altKeys;
                // built but never stored
                String[] modeLabels = new String[TextInputField.constants[0]];
                modeLabels[TextInputField.constants[1]] = TextInputField.modeLabel0;
                modeLabels[TextInputField.constants[5]] = TextInputField.modeLabel1;
                modeLabels[TextInputField.constants[3]] = TextInputField.modeLabel2;
                modeLabels[TextInputField.constants[2]] = TextInputField.modeLabel3;
                // Stored key code for shift, compared against in update() and handleKey.
                TextInputField.repeatKey = TextInputField.constants[36];

                // built but never stored
                int[][] keyTable = new int[TextInputField.constants[39]][];
                int[] row0 = new int[TextInputField.constants[3]];
                row0[TextInputField.constants[1]] = TextInputField.constants[24];
                row0[TextInputField.constants[5]] = TextInputField.constants[6];
                keyTable[TextInputField.constants[1]] = row0;
                int[] row1 = new int[TextInputField.constants[3]];
                row1[TextInputField.constants[1]] = TextInputField.constants[40];
                row1[TextInputField.constants[5]] = TextInputField.constants[41];
                keyTable[TextInputField.constants[5]] = row1;
                int[] row2 = new int[TextInputField.constants[3]];
                row2[TextInputField.constants[1]] = TextInputField.constants[42];
                row2[TextInputField.constants[5]] = TextInputField.constants[43];
                keyTable[TextInputField.constants[3]] = row2;
                int[] row3 = new int[TextInputField.constants[3]];
                row3[TextInputField.constants[1]] = TextInputField.constants[44];
                row3[TextInputField.constants[5]] = TextInputField.constants[45];
                keyTable[TextInputField.constants[2]] = row3;
                int[] row4 = new int[TextInputField.constants[3]];
                row4[TextInputField.constants[1]] = TextInputField.constants[46];
                row4[TextInputField.constants[5]] = TextInputField.constants[47];
                keyTable[TextInputField.constants[0]] = row4;
                int[] row5 = new int[TextInputField.constants[3]];
                row5[TextInputField.constants[1]] = TextInputField.constants[48];
                row5[TextInputField.constants[5]] = TextInputField.constants[49];
                keyTable[TextInputField.constants[32]] = row5;
                int[] row6 = new int[TextInputField.constants[3]];
                row6[TextInputField.constants[1]] = TextInputField.constants[50];
                row6[TextInputField.constants[5]] = TextInputField.constants[51];
                keyTable[TextInputField.constants[38]] = row6;
                int[] row7 = new int[TextInputField.constants[3]];
                row7[TextInputField.constants[1]] = TextInputField.constants[52];
                row7[TextInputField.constants[5]] = TextInputField.constants[53];
                keyTable[TextInputField.constants[34]] = row7;
                int[] row8 = new int[TextInputField.constants[3]];
                row8[TextInputField.constants[1]] = TextInputField.constants[54];
                row8[TextInputField.constants[5]] = TextInputField.constants[55];
                keyTable[TextInputField.constants[19]] = row8;
                int[] row9 = new int[TextInputField.constants[3]];
                row9[TextInputField.constants[1]] = TextInputField.constants[7];
                row9[TextInputField.constants[5]] = TextInputField.constants[56];
                keyTable[TextInputField.constants[37]] = row9;
                int[] row10 = new int[TextInputField.constants[3]];
                row10[TextInputField.constants[1]] = TextInputField.constants[25];
                row10[TextInputField.constants[5]] = TextInputField.constants[57];
                keyTable[TextInputField.constants[14]] = row10;
                int[] row11 = new int[TextInputField.constants[3]];
                row11[TextInputField.constants[1]] = TextInputField.constants[27];
                row11[TextInputField.constants[5]] = TextInputField.constants[58];
                keyTable[TextInputField.constants[36]] = row11;
                int[] row12 = new int[TextInputField.constants[3]];
                row12[TextInputField.constants[1]] = TextInputField.constants[59];
                row12[TextInputField.constants[5]] = TextInputField.constants[60];
                keyTable[TextInputField.constants[18]] = row12;
                int[] row13 = new int[TextInputField.constants[3]];
                row13[TextInputField.constants[1]] = TextInputField.constants[61];
                row13[TextInputField.constants[5]] = TextInputField.constants[10];
                keyTable[TextInputField.constants[16]] = row13;
                int[] row14 = new int[TextInputField.constants[2]];
                row14[TextInputField.constants[1]] = TextInputField.constants[62];
                row14[TextInputField.constants[5]] = TextInputField.constants[63];
                row14[TextInputField.constants[3]] = TextInputField.constants[11];
                keyTable[TextInputField.constants[29]] = row14;
                int[] row15 = new int[TextInputField.constants[3]];
                row15[TextInputField.constants[1]] = TextInputField.constants[64];
                row15[TextInputField.constants[5]] = TextInputField.constants[65];
                keyTable[TextInputField.constants[30]] = row15;
                int[] row16 = new int[TextInputField.constants[3]];
                row16[TextInputField.constants[1]] = TextInputField.constants[67];
                row16[TextInputField.constants[5]] = TextInputField.constants[68];
                keyTable[TextInputField.constants[66]] = row16;
        }

        /**
         * Sets up an empty field with no pending key, then creates its menu button and reloads the
         * persisted hint flag.
         */
        public TextInputField()
        {
                maskedText = "";
                displayText = "";
                caretPos = constants[1];
                tickCount = constants[1];
                maxLength = constants[12];
                scrollX = constants[1];
                pendingKey = constants[13];
                repeatCount = constants[1];
                charIndex = constants[1];
                moveDelay = constants[14];
                inputType = constants[1];
                shiftState = constants[1];
                label = "";
                text = "";
                // Recomputed for every new field, so the shared caret height follows the font
                // current at the latest construction.
                lineHeight = BitmapFont.fontO.getLineHeight() + constants[5];
                inputMenu = new Button(StringTable.inputButtonText, this, constants[15], null);
                // Restores hintShown only when the stored value equals constants[5], the same
                // value handleKey saves; any other stored value leaves the flag as it was.
                if(RMS.loadInt(TextInputField.hintKey) == constants[5])
                {
                        TextInputField.hintShown = constants[5] != 0;
                }
        }


        /**
         * Changes the mode without rebuilding maskedText; it is rebuilt on the next edit or
         * setText.
         */
        public final void setInputType(int type)
        {
                // opaque check, never true
                inputType = type;
        }

        /**
         * Draws the field inside a titled panel of the full height, then the caret in a clip just
         * inside the panel border.
         */
        public final void paint(ScaledGraphics g)
        {
                // Resets the clip to the whole screen so the panel chrome can draw outside the
                // text area.
                g.setClip(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
                boolean focused = caretVisible;
                // The masked type shows asterisks; every other type shows the raw text.
                if(inputType == constants[3])
                {
                        displayText = maskedText;
                }
                else
                {
                        displayText = text;
                }
                if(displayText.equals(""))
                {
                        displayText = placeholder;
                }
                // The text x position adds scrollX, so scrolled text slides left under the clip
                // set next; y is offset by the spare panel height divided by constants[3].
                MenuChrome.drawTitledPanel(g, focused, left, top, width, height, constants[0] + scrollX + left, top + (height - BitmapFont.fontO.getLineHeight()) / constants[3], displayText);
                g.setClip(left + constants[2], top + constants[5], width - constants[0], height - constants[0]);
                g.setColor(constants[1]);
                // The caret is hidden while a multi-tap character is pending; otherwise it shows
                // solid during moveDelay and blinks on the phase tickCount / constants[32] modulo
                // constants[3].
                if(caretVisible && repeatCount == 0 && (moveDelay > 0 || tickCount / constants[32] % constants[3] == 0))
                {
                        g.setColor(constants[33]);
                        // The caret x is the pixel width of the shown text up to caretPos, shifted
                        // by the same scrollX as the text, so it follows scrolling.
                        g.fillRect(constants[32] + scrollX + left + BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) - constants[5], top + (height - TextInputField.lineHeight) / constants[3] + constants[5], constants[5], TextInputField.lineHeight);
                }
        }

        // unpacks four chars per int from the decoded blob
        private static void initConstants()
        {
                // Each int is packed from four consecutive characters, most significant first; for
                // example characters 0, 0, 1, 2 give 258. Trailing characters beyond a multiple of
                // four are ignored, and only characters up to 0xFF keep their bits separate from
                // their neighbours.
                String s = TextInputField.constantsBlob;
                int count = s.length() / 4;
                TextInputField.constants = new int[count];
                for (int k = 0; k < count; k++)
                {
                        TextInputField.constants[k] = ((int)s.charAt(k * 4) << 24) | ((int)s.charAt(k * 4 + 1) << 16) | ((int)s.charAt(k * 4 + 2) << 8) | (int)s.charAt(k * 4 + 3);
                }
        }

        /**
         * A null value is ignored. Otherwise any pending multi-tap is cancelled, the caret moves
         * to the end and the mask and scroll are refreshed to the new text.
         */
        public final void setText(String value)
        {
                if (value != null)
                {
                        pendingKey = constants[13];
                        repeatCount = constants[1];
                        charIndex = constants[1];
                        text = value;
                        displayText = text;
                        updateMask();
                        caretPos = text.length();
                        updateScroll();
                }
        }

        /**
         * Same text selection and caret logic as paint, but drawn in a caption panel without a
         * height argument and without changing the clip.
         */
        public final void paintPlain(ScaledGraphics g) 
        {
                boolean focused = caretVisible;
                if(inputType == constants[3])
                {
                        displayText = maskedText;
                }
                else
                {
                        displayText = text;
                }
                if(displayText.equals(""))
                {
                        displayText = placeholder;
                }
                MenuChrome.drawCaptionPanel(g, focused, left, top, width, constants[0] + scrollX + left, top + (height - BitmapFont.fontO.getLineHeight()) / constants[3], displayText);
                g.setColor(constants[1]);
                if(caretVisible && repeatCount == 0 && (moveDelay > 0 || tickCount / constants[32] % constants[3] == 0))
                {
                        g.setColor(constants[33]);
                        g.fillRect(constants[32] + scrollX + left + BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) - constants[5], top + (height - lineHeight) / constants[3] + constants[5], constants[5], lineHeight);
                }
        }

        /**
         * Per-frame tick: advances the blink counter, runs down the multi-tap and caret-move
         * timers, and turns pointer presses into opening the native text box or losing focus.
         */
        public final void update()
        {
                tickCount += constants[5];
                if(repeatCount > 0)
                {
                        // Reaching zero here commits the pending multi-tap character.
                        repeatCount -= constants[5];
                        if(repeatCount == 0)
                        {
                                charIndex = constants[1];
                                // A one-shot shift is consumed when a character commits, but kept
                                // if the pending key was the shift key itself, so pressing shift
                                // alone does not cancel it.
                                if(shiftState == constants[5] && pendingKey != TextInputField.repeatKey)
                                {
                                        shiftState = constants[1];
                                }
                                pendingKey = constants[13];
                                // Re-masking now that repeatCount is zero hides the character
                                // updateMask had left visible.
                                updateMask();
                        }
                }
                if(moveDelay > 0)
                {
                        moveDelay -= constants[5];
                }
                // Any pointer press inside the field opens the text box and returns; a press
                // outside resets caretVisible.
                if(GameCanvas.pointerDown)
                {
                        // On the main menu the hit box is moved up by the renderer's borderColorB
                        // offset, which the menu's drawing applies; the menu instance is created
                        // first if it is missing.
                        if(GameCanvas.currentScreen == MainMenu.instance)
                        {
                                if(MainMenu.instance == null)
                                {
                                        MainMenu.instance = new MainMenu();
                                }
                                int offsetY = MainMenu.instance.renderer.borderColorB;
                                if(!GameCanvas.pointerInScreen(left, top - offsetY, width, height))
                                {
                                        caretVisible = constants[1] != 0;
                                        return;
                                }
                                showTextBox();
                                return;
                        }
                        if(GameCanvas.pointerInScreen(left, top, width, height))
                        {
                                showTextBox();
                                return;
                        }
                        caretVisible = constants[1] != 0;
                }
        }

        @Override
        public final void onEvent(int eventId, Object arg)
        {
                // Event id 1000 deletes the character before the caret; every other id is ignored.
                switch(eventId)
                {
                        case 1000:
                                deleteChar();
                                break;
                        default:
                                break;
                }
        }

        public final void setMaxLength(int length)
        {
                maxLength = length;
        }

        /**
         * Inserts one character at the caret and advances it, for example text "ab" with caret 1
         * and 'x' becomes "axb" with caret 2.
         */
        private void insertChar(int keyCode)
        {
                // Rejected when the field is full, or when the type is the masked or restricted
                // one and the character lies outside all three ranges isInputChar accepts.
                if((inputType == constants[3] || inputType == constants[2]) && (keyCode < constants[6] || keyCode > constants[7]) && (keyCode < constants[8] || keyCode > constants[9]) && (keyCode < constants[10] || keyCode > constants[11]) || text.length() >= maxLength)
                {
                }
                else
                {
                        String s = text.substring(constants[1], caretPos) + (char) keyCode;
                        if(caretPos < text.length())
                        {
                                s = s + text.substring(caretPos, text.length());
                        }
                        text = s;
                        caretPos += constants[5];
                        updateMask();
                        updateScroll();
                }
        }

        /**
         * Routes a key code to deletion, direct character entry, shift cycling, caret movement or
         * multi-tap entry, and returns a flag from constants[5] or constants[1] depending on the
         * path.
         */
        public final boolean handleKey(int keyCode)
        {
                // Three key codes all act as delete.
                if(keyCode == constants[19] || keyCode == constants[20] || keyCode == constants[21])
                {
                        deleteChar();
                        return constants[5] != 0;
                }
                // The first key in the range constants[8] to constants[11] turns on hintShown and
                // saves it, so direct entry stays available on later runs.
                if(keyCode >= constants[8] && keyCode <= constants[11] && !TextInputField.hintShown)
                {
                        TextInputField.hintShown = constants[5] != 0;
                        RMS.saveInt(TextInputField.hintKey, constants[5]);
                }
                if(TextInputField.hintShown)
                {
                        // A second press of this key inside the multi-tap window replaces the
                        // character before the caret with the character constants[23] and clears
                        // the pending key.
                        if(keyCode == constants[22])
                        {
                                if(keyCode == pendingKey && repeatCount < TextInputField.repeatDelays[repeatIndex] && caretPos > 0)
                                {
                                        text = text.substring(constants[1], caretPos - constants[5]) + (char) constants[23] + text.substring(caretPos, text.length());
                                        displayText = text;
                                        updateMask();
                                        updateScroll();
                                        pendingKey = constants[13];
                                        return constants[1] != 0;
                                }
                                pendingKey = constants[22];
                        }
                        // With hintShown set, key codes at or above constants[24] are treated as
                        // characters and inserted as they are.
                        if(keyCode >= constants[24])
                        {
                                insertChar(keyCode);
                                return constants[1] != 0;
                        }
                }
                // Shift steps shiftState and sets repeatCount so update() finishes the press on
                // its next tick, keeping the one-shot state because pendingKey is the shift key.
                if(keyCode == TextInputField.repeatKey)
                {
                        shiftState += constants[5];
                        if(shiftState > constants[2])
                        {
                                shiftState = constants[1];
                        }
                        repeatCount = constants[5];
                        pendingKey = keyCode;
                        return constants[1] != 0;
                }
                // These two key codes are remapped before the range check so they take slots in
                // the per-key character tables.
                if(keyCode == constants[25])
                {
                        keyCode = constants[26];
                }
                if(keyCode == constants[27])
                {
                        keyCode = constants[28];
                }
                // Codes outside the character-table range cancel any multi-tap cycle, then act as
                // navigation or delete.
                if(keyCode < constants[6] || keyCode > constants[28])
                {
                        charIndex = constants[1];
                        pendingKey = constants[13];
                        if(keyCode == constants[29])
                        {
                                // Moving left stops at zero and moving right stops at
                                // text.length(); each move resets moveDelay so the caret stays
                                // solid.
                                if(caretPos > 0)
                                {
                                        caretPos -= constants[5];
                                        updateScroll();
                                        moveDelay = constants[14];
                                        return constants[1] != 0;
                                }
                        }
                        else if(keyCode == constants[30])
                        {
                                if(caretPos < text.length())
                                {
                                        caretPos += constants[5];
                                        updateScroll();
                                        moveDelay = constants[14];
                                        return constants[1] != 0;
                                }
                        }
                        else
                        {
                                if(keyCode == constants[31])
                                {
                                        deleteChar();
                                        return constants[1] != 0;
                                }
                                // Any other non-character key is stored as pending, so the next
                                // character key counts as a new key.
                                pendingKey = keyCode;
                        }
                }
                else
                {
                        // Multi-tap applies to type zero and the masked and restricted types; the
                        // type equal to constants[5] inserts the code directly.
                        if(inputType == 0 || inputType == constants[3] || inputType == constants[2])
                        {
                                String sets[] = TextInputField.charSets;
                                if(inputType == constants[3] || inputType == constants[2])
                                {
                                        sets = TextInputField.altCharSets;
                                }
                                // Same key again: cycle to the next character in its set and
                                // overwrite the character just before the caret. For a set "abc"
                                // successive presses give 'a', 'b', 'c', then wrap back to 'a'.
                                if(keyCode == pendingKey)
                                {
                                        charIndex = (charIndex + constants[5]) % sets[keyCode - constants[6]].length();
                                        char c = sets[keyCode - constants[6]].charAt(charIndex);
                                        // Shift state zero gives lower case, the states equal to
                                        // constants[5] and constants[3] give upper case, and any
                                        // other state takes the last character of the key's set.
                                        if(shiftState == 0)
                                        {
                                                c = Character.toLowerCase(c);
                                        }
                                        else if(shiftState == constants[5])
                                        {
                                                c = Character.toUpperCase(c);
                                        }
                                        else if(shiftState == constants[3])
                                        {
                                                c = Character.toUpperCase(c);
                                        }
                                        else
                                        {
                                                c = sets[keyCode - constants[6]].charAt(sets[keyCode - constants[6]].length() - constants[5]);
                                        }
                                        // Replacement works on caretPos - 1 because the previous
                                        // press of this key left the caret just after its
                                        // character; the length check is skipped since no
                                        // character is added.
                                        String s = text.substring(constants[1], caretPos - constants[5]) + c;
                                        if(caretPos < text.length())
                                        {
                                                s = s + text.substring(caretPos, text.length());
                                        }
                                        text = s;
                                        // Each press restarts the commit window, so quick repeated
                                        // presses keep cycling.
                                        repeatCount = TextInputField.repeatDelays[repeatIndex];
                                        updateMask();
                                }
                                else if(text.length() < maxLength)
                                {
                                        // A one-shot shift is dropped once a previous key was
                                        // pending, so only one character gets the capital.
                                        if(shiftState == constants[5] && pendingKey != constants[13])
                                        {
                                                shiftState = constants[1];
                                        }
                                        charIndex = constants[1];
                                        char c = sets[keyCode - constants[6]].charAt(charIndex);
                                        if(shiftState == 0)
                                        {
                                                c = Character.toLowerCase(c);
                                        }
                                        else if(shiftState == constants[5])
                                        {
                                                c = Character.toUpperCase(c);
                                        }
                                        else if(shiftState == constants[3])
                                        {
                                                c = Character.toUpperCase(c);
                                        }
                                        else
                                        {
                                                c = sets[keyCode - constants[6]].charAt(sets[keyCode - constants[6]].length() - constants[5]);
                                        }
                                        // Inserts the key's first character at the caret and
                                        // advances past it; the next press of the same key will
                                        // overwrite it.
                                        String s = text.substring(constants[1], caretPos) + c;
                                        if(caretPos < text.length())
                                        {
                                                s = s + text.substring(caretPos, text.length());
                                        }
                                        text = s;
                                        repeatCount = TextInputField.repeatDelays[repeatIndex];
                                        caretPos += constants[5];
                                        updateMask();
                                        updateScroll();
                                }
                                pendingKey = keyCode;
                        }
                        else if(inputType == constants[5])
                        {
                                insertChar(keyCode);
                                // Sets a one-tick pending window so update() runs its commit path,
                                // and through it updateMask, on the next frame.
                                repeatCount = constants[5];
                        }
                }
                return constants[5] != 0;
        }

        /**
         * Fills the static strings from encoded byte arrays; it must run before initConstants and
         * before the character tables are built.
         */
        private static void initEncodedStrings()
        {
                TextInputField.cancelLabel = decodeString(new byte[]{});
                TextInputField.hintKey = decodeString(new byte[]{});
                TextInputField.keyChars1 = decodeString(new byte[]{});
                TextInputField.keyChars2 = decodeString(new byte[]{});
                TextInputField.keyChars3 = decodeString(new byte[]{});
                TextInputField.keyChars4 = decodeString(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56});
                TextInputField.keyChars5 = decodeString(new byte[]{});
                TextInputField.keyChars6 = decodeString(new byte[]{});
                TextInputField.keyChars7 = decodeString(new byte[]{});
                TextInputField.keyChars8 = decodeString(new byte[]{});
                TextInputField.keyChars9 = decodeString(new byte[]{});
                TextInputField.altKeyChars2 = decodeString(new byte[]{});
                TextInputField.altKeyChars3 = decodeString(new byte[]{});
                TextInputField.altKeyChars4 = decodeString(new byte[]{68, 80, 62, 0, 101, -116});
                TextInputField.altKeyChars6 = decodeString(new byte[]{});
                TextInputField.altKeyChars8 = decodeString(new byte[]{});
                TextInputField.altKeyChars9 = decodeString(new byte[]{});
                TextInputField.modeLabel0 = decodeString(new byte[]{});
                TextInputField.modeLabel1 = decodeString(new byte[]{110, 90, -60, 0, 66});
                TextInputField.modeLabel2 = decodeString(new byte[]{});
                TextInputField.modeLabel3 = decodeString(new byte[]{});
                TextInputField.constantsBlob = decodeString(new byte[]{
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

        // last two bytes hold a 16-bit checksum of the decoded text
        private static String decodeString(byte[] b)
        {
                // The last two bytes are not text; each earlier byte is unscrambled from its
                // position and two key bytes, and the result must match the big-endian 16-bit sum
                // in those last two bytes or an empty string is returned.
                int len = b.length - 2;
                byte[] s = new byte[len];
                byte[] key = {};
                for(int i = 0; i < len; i++)
                {
                        s[i] = (byte)(((b[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
                }
                int sum = 0;
                for(int j = 0; j < len; j++)
                {
                        // Rolling hash of the decoded bytes, multiplied by 31 per byte and kept to
                        // 16 bits.
                        sum = sum * 31 + (s[j] & 0xFF) & 0xFFFF;
                }
                if(sum != ((b[len] & 0xFF) << 8 | b[len + 1] & 0xFF))
                {
                        return "";
                }
                try
                {
                        // Decoding failures in the UTF-8 conversion also give an empty string
                        // rather than an exception.
                        return new String(s, 0, len, "UTF-8");
                }
                catch(Exception e)
                {
                        return "";
                }
        }

        public final void setMaxLengthAndShow()
        {
        }

        /**
         * Opens the platform TextBox with the field's label, text and length limit, with OK and
         * cancel commands handled by a FullScreenCommandListener that is given this field and the
         * box.
         */
        public final void showTextBox()
        {
                TextBox textbox;
                // The command type comes from constants[0] and the priority from constants[1]; the
                // cancel command uses the type in constants[2].
                okCommand = new Command(StringTable.okText, constants[0], constants[1]);
                (textbox = new TextBox(label, "", maxLength, constants[1])).addCommand(okCommand);
                textbox.addCommand(new Command(cancelLabel, constants[2], constants[1]));
                textbox.setCommandListener(new FullScreenCommandListener(this, textbox));
                // The constraint follows the field type; if the device rejects it, the failure is
                // swallowed and the box keeps its initial constraint.
                try
                {
                        if(inputType == constants[3])
                        {
                                textbox.setConstraints(constants[4]);
                        }
                        else if(inputType == constants[5])
                        {
                                textbox.setConstraints(constants[3]);
                        }
                        else
                        {
                                textbox.setConstraints(constants[1]);
                        }
                }
                catch(Exception e) { }
                // The text is set after the constraints because changing constraints can clear a
                // TextBox's contents that do not fit them.
                textbox.setString(text);
                textbox.setMaxSize(maxLength);
                // Replaces the game canvas on screen, which needs the static midlet to be set.
                Display.getDisplay(midlet).setCurrent(textbox);
        }

        /**
         * Removes the character before the caret, for example "abc" with caret 2 becomes "ac" with
         * caret 1; at caret zero or on empty text nothing changes.
         */
        public final void deleteChar()
        {
                if(caretPos > 0 && text.length() > 0)
                {
                        text = text.substring(constants[1], caretPos - constants[5]) + text.substring(caretPos, text.length());
                        caretPos -= constants[5];
                        updateScroll();
                        updateMask();
                }
        }

        /**
         * Only the masked type keeps maskedText current; for other types it is left as it was.
         */
        private void updateMask()
        {
                if(inputType == constants[3])
                {
                        maskedText = "";
                        for(int i = constants[1]; i < text.length(); i++)
                        {
                                maskedText = maskedText + "*";
                        }
                        // While a multi-tap press is pending, the character before the caret stays
                        // visible so the choice can be seen, for example "abc" with caret 3 shows
                        // "**c".
                        if(repeatCount > 0 && caretPos > 0)
                        {
                                maskedText = maskedText.substring(constants[1], caretPos - constants[5]) + text.charAt(caretPos - constants[5]) + maskedText.substring(caretPos, maskedText.length());
                        }
                }
        }

        /**
         * Accepts characters in any of three inclusive ranges from the constants table, the same
         * ranges insertChar enforces for the restricted types.
         */
        public static boolean isInputChar(char c)
        {
                if(c >= constants[6] && c <= constants[7] || c >= constants[8] && c <= constants[9] || c >= constants[10] && c <= constants[11])
                {
                        return constants[5] != 0;
                }
                return constants[1] != 0;
        }

        /**
         * Adjusts scrollX so the caret stays inside the panel, measuring whichever text, masked or
         * plain, is shown.
         */
        private void updateScroll()
        {
                if(inputType == constants[3])
                {
                        displayText = maskedText;
                }
                else
                {
                        displayText = text;
                }
                // When scrolled text has become narrower than the visible width, it slides back
                // right so its end sits constants[14] in from the panel's right edge.
                if(scrollX < 0 && BitmapFont.fontO.measureWidth(displayText) + scrollX < width - constants[0] - constants[16])
                {
                        scrollX = width - constants[14] - BitmapFont.fontO.measureWidth(displayText);
                }
                // If the caret is at or past the left edge, the text scrolls so the caret sits
                // constants[17] pixels from the left.
                if(scrollX + BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) <= 0)
                {
                        scrollX = -BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos));
                        scrollX += constants[17];
                }
                else if(scrollX + BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) >= width - constants[18])
                {
                        // If the caret passes width - constants[18], the text scrolls so the caret
                        // sits constants[14] + constants[19] pixels in from the right edge. For
                        // instance a 120-pixel prefix in a 100-pixel field gives scrollX = 100 -
                        // constants[14] - 120 - constants[19].
                        scrollX = width - constants[14] - BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) - constants[19];
                }
                // Clamping to zero keeps text shorter than the field starting at the left edge.
                if(scrollX > 0)
                {
                        scrollX = constants[1];
                }
        }

        public final String getText()
        {
                return text;
        }

    public String title;
    /**
     * Same as setInputType.
     */
    public void setInputMode(int type) {
        setInputType(type);
    }
}
