/*
 * A single-line text entry widget for the game's screens. It keeps the text, a cursor index and a
 * horizontal scroll offset, and paints them in a framed panel with a blinking caret. Keypad
 * presses go through keyPressed, which does multi-tap entry: repeated presses of one key within a
 * time window cycle through that key's character group. update() must run once per frame because
 * it counts down that window and commits the pending character. A pointer release inside the field
 * opens a platform TextBox instead. The static initializer must finish first, since every number
 * the class uses comes from its decoded constants table.
 */
package game7;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Also receives events through onEvent, where code 1000 deletes the character before the cursor
 * and every other code is ignored.
 */
public final class TextInputField implements EventListener {
	/**
	 * Character group strings decoded by initStrings; the static block reads them right after, to
	 * fill the slots of symbolChars and alphaChars.
	 */
	private static String sharedGroup32, sharedGroup34, symbolGroup0, symbolGroup2, symbolGroup3, symbolGroup5, symbolGroup19, symbolGroup37, symbolGroup38;
	private static String alphaGroup0, alphaGroup2, alphaGroup3, alphaGroup19, alphaGroup37, alphaGroup38;
	private static String modeLabel1, modeLabel2, modeLabel3, modeLabel5;
	/**
	 * tableData is the decoded text that initConstants unpacks into ints, rmsKey names the record
	 * that persists hintShown, and cancelLabel labels the TextBox cancel command.
	 */
	private static String tableData, rmsKey, cancelLabel;
	public static GameScreen3 screen;
	/**
	 * Passed to Display.getDisplay in showTextBox, so it has to be set before any field opens a
	 * text box.
	 */
	public static GameMidlet midlet;

	/**
	 * Every numeric literal in this class is read from here by index, so the table must be filled
	 * before any instance exists; the passwordMode initializer already reads it.
	 */
	private static int[] constants;
    
    /**
     * Screen-pixel bounds shared by both paint methods and the pointer hit test in update.
     */
    public int x;
    public int height;
    public int y;
    public int width;
    
    public boolean enabled;
    
    /**
     * Selects behaviour by comparison with table entries: constants[3] shows maskedText, while
     * constants[3] or constants[2] filter appended characters and use alphaChars; constants[5]
     * appends raw key codes; other values use symbolChars for multi-tap.
     */
    private int inputMode;
    
    public boolean selected;
    public String label;
    
    /**
     * The real content; maskedText mirrors it in masked mode, and displayText is scratch that
     * paint and adjustScroll rebuild before each use.
     */
    private String text = "";
    private String maskedText;
    private String displayText;
    /**
     * Insertion point, kept between 0 and text.length(); the caret is drawn after the text before
     * this index.
     */
    private int cursorPos;
    /**
     * Incremented once per update; while repeatTimer is not running, the caret shows only when
     * (blinkTick / constants[32]) % constants[3] is zero.
     */
    private int blinkTick;
    /**
     * Static, so the last constructed field decides it for all; each constructor sets it to the
     * font height plus constants[5].
     */
    private static int caretHeight;
    /**
     * Pixel shift applied to the text and caret; adjustScroll keeps it at or below zero.
     */
    private int scrollOffset;
    
    private int maxSize;
    /**
     * Key code awaiting more multi-tap presses; constants[13] marks that no key is pending.
     */
    private int pendingKey;
    /**
     * Frames left in the multi-tap window; while positive, the caret is hidden and masked mode
     * reveals the newest character.
     */
    private int keyTimer;
    private int cycleIndex;
    
    /**
     * While positive, the caret is drawn without blinking; it is set after each cursor move.
     */
    private int repeatTimer;
    
    public String placeholder = "";
    public String hintText = "";
    
    /**
     * Once set, keys in the raw-character range are appended directly instead of going through
     * multi-tap; it is persisted under rmsKey and only ever set to true.
     */
    public static boolean hintShown;
    
    private static int timeIndex;
    /**
     * Multi-tap window lengths; keyTimer is loaded from keyTimes[timeIndex] on each multi-tap
     * press.
     */
    private static final int[] keyTimes;
    
    /**
     * Pressing this key steps caseMode instead of entering text.
     */
    private static int cycleKey;
    /**
     * Both tables are indexed by keyCode - constants[6]; each slot is the string that repeated
     * presses of that key cycle through.
     */
    private static String[] alphaChars;
    private static String[] symbolChars;
    
    /**
     * The literal 0 gives lowercase; constants[5] and constants[3] both give uppercase, but
     * constants[5] is dropped when a window expires or a different key starts; any other value
     * takes the last character of the group.
     */
    private int caseMode;
    
    private Command submitCommand;
    
    public Sprite menu;
    
    /**
     * Reads the constants table, so it depends on the static block having run before any instance
     * is built.
     */
    private boolean passwordMode = constants[1] != 0;
    
    static {
        // Order matters: initStrings sets tableData, which initConstants parses, and all the
        // statements below index the resulting table.
        initStrings();
        initConstants();
        timeIndex = constants[3];
        int[] keyTimesArray = new int[constants[34]];
        keyTimesArray[constants[1]] = constants[35];
        keyTimesArray[constants[5]] = constants[29];
        keyTimesArray[constants[3]] = constants[36];
        keyTimesArray[constants[2]] = constants[37];
        keyTimesArray[constants[0]] = constants[38];
        keyTimesArray[constants[32]] = constants[0];
        keyTimesArray[constants[38]] = constants[3];
        keyTimes = keyTimesArray;
        caretHeight = constants[1];
        
        // The slots for the two non-digit keys hold one symbol each; a one-character group leaves
        // cycleIndex at zero, so repeated presses keep rewriting the same character.
        String[] symbolCharsArray = new String[constants[18]];
        symbolCharsArray[constants[1]] = " 0";
        symbolCharsArray[constants[5]] = symbolGroup5;
        symbolCharsArray[constants[3]] = symbolGroup3;
        symbolCharsArray[constants[2]] = symbolGroup2;
        symbolCharsArray[constants[0]] = symbolGroup0;
        symbolCharsArray[constants[32]] = sharedGroup32;
        symbolCharsArray[constants[38]] = symbolGroup38;
        symbolCharsArray[constants[34]] = sharedGroup34;
        symbolCharsArray[constants[19]] = symbolGroup19;
        symbolCharsArray[constants[37]] = symbolGroup37;
        symbolCharsArray[constants[14]] = "*";
        symbolCharsArray[constants[36]] = "#";
        symbolChars = symbolCharsArray;
        
        // The digit slots and the two extra slots hold single characters, so in the filtered modes
        // those keys insert a fixed character.
        String[] alphaCharsArray = new String[constants[18]];
        alphaCharsArray[constants[1]] = "0";
        alphaCharsArray[constants[5]] = "1";
        alphaCharsArray[constants[3]] = alphaGroup3;
        alphaCharsArray[constants[2]] = alphaGroup2;
        alphaCharsArray[constants[0]] = alphaGroup0;
        alphaCharsArray[constants[32]] = sharedGroup32;
        alphaCharsArray[constants[38]] = alphaGroup38;
        alphaCharsArray[constants[34]] = sharedGroup34;
        alphaCharsArray[constants[19]] = alphaGroup19;
        alphaCharsArray[constants[37]] = alphaGroup37;
        alphaCharsArray[constants[14]] = "0";
        alphaCharsArray[constants[36]] = "0";
        alphaChars = alphaCharsArray;
        
        String[] modeLabelsArray = new String[constants[0]];
        modeLabelsArray[constants[1]] = modeLabel1;
        modeLabelsArray[constants[5]] = modeLabel5;
        modeLabelsArray[constants[3]] = modeLabel3;
        modeLabelsArray[constants[2]] = modeLabel2;
        
        cycleKey = constants[36];
        
        // Key pair table; built but never stored
        int[][] keyPairs = new int[constants[39]][];
        int[] keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[24];
        keyPair[constants[5]] = constants[6];
        keyPairs[constants[1]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[40];
        keyPair[constants[5]] = constants[41];
        keyPairs[constants[5]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[42];
        keyPair[constants[5]] = constants[43];
        keyPairs[constants[3]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[44];
        keyPair[constants[5]] = constants[45];
        keyPairs[constants[2]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[46];
        keyPair[constants[5]] = constants[47];
        keyPairs[constants[0]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[48];
        keyPair[constants[5]] = constants[49];
        keyPairs[constants[32]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[50];
        keyPair[constants[5]] = constants[51];
        keyPairs[constants[38]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[52];
        keyPair[constants[5]] = constants[53];
        keyPairs[constants[34]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[54];
        keyPair[constants[5]] = constants[55];
        keyPairs[constants[19]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[7];
        keyPair[constants[5]] = constants[56];
        keyPairs[constants[37]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[25];
        keyPair[constants[5]] = constants[57];
        keyPairs[constants[14]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[27];
        keyPair[constants[5]] = constants[58];
        keyPairs[constants[36]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[59];
        keyPair[constants[5]] = constants[60];
        keyPairs[constants[18]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[61];
        keyPair[constants[5]] = constants[10];
        keyPairs[constants[16]] = keyPair;
        keyPair = new int[constants[2]];
        keyPair[constants[1]] = constants[62];
        keyPair[constants[5]] = constants[63];
        keyPair[constants[3]] = constants[11];
        keyPairs[constants[29]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[64];
        keyPair[constants[5]] = constants[65];
        keyPairs[constants[30]] = keyPair;
        keyPair = new int[constants[3]];
        keyPair[constants[1]] = constants[67];
        keyPair[constants[5]] = constants[68];
        keyPairs[constants[66]] = keyPair;
    }

    /**
     * Resets all editing state; pendingKey starts at the "none" marker constants[13], and
     * repeatTimer starts running, so the caret first appears without blinking.
     */
    public TextInputField() {
        maskedText = "";
        displayText = "";
        cursorPos = constants[1];
        blinkTick = constants[1];
        maxSize = constants[12];
        scrollOffset = constants[1];
        pendingKey = constants[13];
        keyTimer = constants[1];
        cycleIndex = constants[1];
        repeatTimer = constants[14];
        inputMode = constants[1];
        caseMode = constants[1];
        label = "";
        text = "";
        // Requires BitmapFont.fontO to be loaded before any field is constructed.
        caretHeight = BitmapFont.fontO.getHeight() + constants[5];
        menu = new Sprite(StringTable.menuLabel, this, constants[15], null);
        
        // Restores the flag that keyPressed writes as constants[5] once a raw-range key has been
        // seen.
        if (RMS.readInt(rmsKey) == constants[5]) {
            hintShown = constants[5] != 0;
        }
    }

    /**
     * The clip is first set to the full screen so the titled panel frame can draw freely, then
     * narrowed to the inner area before the caret is drawn, so the caret cannot spill over the
     * frame.
     */
    public final void paintWithCursor(ScaledGraphics g2d) {
        g2d.setClip(constants[1], constants[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        boolean isSelected = this.selected;
        
        // Masked mode paints asterisks; an empty result falls back to the placeholder.
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }

        if (displayText.equals("")) {
            displayText = placeholder;
        }

        // Text starts at x + constants[0] + scrollOffset and is centred vertically as (height -
        // font height) / constants[3].
        FrameRenderer.drawTitledPanel(g2d, isSelected, x, y, width, height, 
            constants[0] + scrollOffset + x, y + (height - BitmapFont.fontO.getHeight()) / constants[3], displayText);
            
        g2d.setClip(x + constants[2], y + constants[5], width - constants[0], height - constants[0]);
        g2d.setColor(constants[1]);
        
        // Hiding the caret while keyTimer runs lets the character being cycled show without a
        // caret over it; the caret x is the width of the displayed text before cursorPos, shifted
        // by scrollOffset.
        if (selected && keyTimer == 0) {
            if (repeatTimer > 0 || blinkTick / constants[32] % constants[3] == 0) {
                g2d.setColor(constants[33]);
                g2d.fillRect(constants[32] + scrollOffset + x + BitmapFont.fontO.stringWidth(displayText.substring(constants[1], cursorPos)) - constants[5], 
                    y + (height - caretHeight) / constants[3] + constants[5], constants[5], caretHeight);
            }
        }
    }

    /**
     * Same as paintWithCursor but draws the compact panel and leaves the caller's clip unchanged.
     */
    public final void paint(ScaledGraphics g2d) {
        boolean isSelected = this.selected;

        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        
        if (displayText.equals("")) {
            displayText = placeholder;
        }

        FrameRenderer.drawTitledPanelCompact(g2d, isSelected, x, y, width, 
            constants[0] + scrollOffset + x, y + (height - BitmapFont.fontO.getHeight()) / constants[3], displayText);
        g2d.setColor(constants[1]);
        
        if (selected && keyTimer == 0) {
            if (repeatTimer > 0 || blinkTick / constants[32] % constants[3] == 0) {
                g2d.setColor(constants[33]);
                g2d.fillRect(constants[32] + scrollOffset + x + BitmapFont.fontO.stringWidth(displayText.substring(constants[1], cursorPos)) - constants[5], 
                    y + (height - caretHeight) / constants[3] + constants[5], constants[5], caretHeight);
            }
        }
    }

    /**
     * Per-frame tick that drives caret blinking, the multi-tap window, the solid-caret timer and
     * pointer taps.
     */
    public final void update() {
        blinkTick += constants[5];
        
        if (keyTimer > 0) {
            keyTimer -= constants[5];
            // Window expired: the character is committed, so cycling restarts and the mask hides
            // it again; one-shot uppercase survives only if the pending key was the case key
            // itself, so a case press does not cancel itself.
            if (keyTimer == 0) {
                cycleIndex = constants[1];
                if (caseMode == constants[5] && pendingKey != cycleKey) {
                    caseMode = constants[1];
                }
                pendingKey = constants[13];
                updateMask();
            }
        }
        
        if (repeatTimer > 0) {
            repeatTimer -= constants[5];
        }
        
        if (MainGameCanvas.pointerReleased) {
            // On the main menu the field is drawn shifted by the menu panel's primaryPos, so the
            // hit test subtracts that offset from y.
            if (MainGameCanvas.currentScreen == MainMenu.instance) {
                if (MainMenu.instance == null) {
                    MainMenu.instance = new MainMenu();
                }
                int menuBoxOffset = MainMenu.instance.menuPanel.primaryPos;
                // A tap outside the field deselects it; a tap inside opens the platform text box
                // but does not set selected.
                if (!MainGameCanvas.isPointerInRectBounds(x, y - menuBoxOffset, width, height)) {
                    selected = constants[1] != 0;
                } else {
                    showTextBox();
                }
            } else {
                if (MainGameCanvas.isPointerInRectBounds(x, y, width, height)) {
                    showTextBox();
                } else {
                    selected = constants[1] != 0;
                }
            }
        }
    }

    /**
     * Opens a platform TextBox prefilled with text, with a submit and a cancel command;
     * CommandHandler receives both this field and the box, so results come back through it.
     */
    public final void showTextBox() {
        submitCommand = new Command(StringTable.submitLabel, constants[0], constants[1]);

        TextBox customTextBox = new TextBox(label, "", maxSize, constants[1]);
        customTextBox.addCommand(submitCommand);
        customTextBox.addCommand(new Command(cancelLabel, constants[2], constants[1]));
        customTextBox.setCommandListener(new CommandHandler(this, customTextBox));

        // Constraints follow inputMode; an exception from setConstraints is swallowed, so the box
        // still opens without them.
        try {
            if (inputMode == constants[3]) {
                customTextBox.setConstraints(constants[4]);
            } else if (inputMode == constants[5]) {
                customTextBox.setConstraints(constants[3]);
            } else {
                customTextBox.setConstraints(constants[1]);
            }
        } catch (Exception exception) {
        }

        // Content and limit are applied after the constraints, and the box is then made the
        // current displayable.
        customTextBox.setString(text);
        customTextBox.setMaxSize(maxSize);
        Display.getDisplay(midlet).setCurrent(customTextBox);
    }

    @Override
    public final void onEvent(int eventCode, Object eventData) {
        switch (eventCode) {
            case 1000:
                deleteChar();
                break;
            default:
                break;
        }
    }

    /**
     * Null is ignored; any multi-tap in progress is cancelled, the cursor moves to the end, and
     * the scroll is redone so the end is visible; the length is not checked against maxSize here.
     */
    public final void setText(String text) {
        if (text != null) {
            this.pendingKey = constants[13];
            keyTimer = constants[1];
            cycleIndex = constants[1];
            this.text = text;
            displayText = text;
            updateMask();
            cursorPos = text.length();
            adjustScroll();
        }
    }

    public final String getText() {
        return text;
    }

    public final void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public final void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Inserts at the cursor and advances it, e.g. text "ab", cursor 1, char 'x' gives "a" + "x" +
     * "b" = "axb" and cursor 2. In the two filtered modes only characters in the three ranges that
     * isEditableChar also checks are accepted, and a full field drops the character silently.
     */
    private void appendChar(int character) {
        boolean canAppend = true;
        if (inputMode == constants[3] || inputMode == constants[2]) {
            if (!((character >= constants[6] && character <= constants[7]) 
                    || (character >= constants[8] && character <= constants[9]) 
                    || (character >= constants[10] && character <= constants[11]))) {
                canAppend = false;
            }
        }

        if (canAppend && text.length() < maxSize) {
            String newText = text.substring(constants[1], cursorPos) + (char) character;
            if (cursorPos < text.length()) {
                newText = newText + text.substring(cursorPos, text.length());
            }
            text = newText;
            cursorPos += constants[5];
            updateMask();
            adjustScroll();
        }
    }

    /**
     * Returns constants[1] != 0 where the field fully handled the key, and constants[5] != 0 for
     * the delete keys and for keys that fall through to the end.
     */
    public final boolean keyPressed(int keyCode) {
        // These three codes delete before any other check, so they never enter multi-tap.
        if (keyCode == constants[19]
            || keyCode == constants[20]
            || keyCode == constants[21]) {
            deleteChar();
            return constants[5] != 0;
        }

        if (keyCode >= constants[8] && keyCode <= constants[11] && !hintShown) {
            hintShown = constants[5] != 0;
            RMS.writeInt(rmsKey, constants[5]);
        }
        
        // With hintShown, pressing constants[22] twice within the window replaces the character
        // before the cursor with constants[23] and ends the sequence; codes at or above
        // constants[24] are appended as characters.
        if (hintShown) {
            if (keyCode == constants[22]) {
                if (keyCode == pendingKey && keyTimer < keyTimes[timeIndex] && cursorPos > 0) {
                    text = text.substring(constants[1], cursorPos - constants[5]) + (char) constants[23] + text.substring(cursorPos);
                    displayText = text;
                    updateMask();
                    adjustScroll();
                    pendingKey = constants[13];
                    return constants[1] != 0;
                } else {
                    pendingKey = constants[22];
                }
            }

            if (keyCode >= constants[24]) {
                appendChar(keyCode);
                return constants[1] != 0;
            }
        }

        // The case key steps caseMode from 0 up to constants[2] and wraps; a one-frame keyTimer
        // lets update run the expiry logic on the next frame.
        if (keyCode == cycleKey) {
            caseMode += constants[5];
            if (caseMode > constants[2]) {
                caseMode = constants[1];
            }
            keyTimer = constants[5];
            pendingKey = keyCode;
            return constants[1] != 0;
        }

        // Two codes are remapped into the range that ends at constants[28], so they index the
        // character tables like the other keys.
        if (keyCode == constants[25]) {
            keyCode = constants[26];
        }
        if (keyCode == constants[27]) {
            keyCode = constants[28];
        }

        if (keyCode >= constants[6] && keyCode <= constants[28]) {
            // The raw mode constants[5] appends the key code and sets a one-frame keyTimer; any
            // other mode outside the multi-tap set ignores these keys.
            if (inputMode != 0 && inputMode != constants[3] && inputMode != constants[2]) {
                if (inputMode == constants[5]) {
                    appendChar(keyCode);
                    keyTimer = constants[5];
                }
            } else {
                String[] activeCharSet = (inputMode != constants[3] && inputMode != constants[2]) ? symbolChars : alphaChars;
                
                // Same key again: cycleIndex advances modulo the group length and the character
                // before the cursor is replaced. With group "abc", presses give 'a', then 'b',
                // then 'c', then wrap back to 'a', and the cursor moves only on the first press.
                if (keyCode == pendingKey) {
                    int groupLength = activeCharSet[keyCode - constants[6]].length();
                    cycleIndex = (cycleIndex + constants[5]) % groupLength;
                    
                    char baseChar = activeCharSet[keyCode - constants[6]].charAt(cycleIndex);
                    char charToAdd;
                    
                    if (caseMode == 0) {
                        charToAdd = Character.toLowerCase(baseChar);
                    } else if (caseMode == constants[5]) {
                        charToAdd = Character.toUpperCase(baseChar);
                    } else if (caseMode == constants[3]) {
                        charToAdd = Character.toUpperCase(baseChar);
                    } else {
                        charToAdd = activeCharSet[keyCode - constants[6]].charAt(activeCharSet[keyCode - constants[6]].length() - constants[5]);
                    }
                    
                    String newText = text.substring(constants[1], cursorPos - constants[5]) + charToAdd;
                    if (cursorPos < text.length()) {
                        newText = newText + text.substring(cursorPos, text.length());
                    }
                    text = newText;
                    
                    keyTimer = keyTimes[timeIndex];
                    updateMask();
                } else {
                    // A new key inserts the group's first character if there is room; a previous
                    // pending key cancels the one-shot uppercase first, and the window restarts.
                    if (text.length() < maxSize) {
                        if (caseMode == constants[5] && pendingKey != constants[13]) {
                            caseMode = constants[1];
                        }
                        
                        cycleIndex = constants[1];
                        char baseChar = activeCharSet[keyCode - constants[6]].charAt(cycleIndex);
                        char charToAdd;
                        
                        if (caseMode == 0) {
                            charToAdd = Character.toLowerCase(baseChar);
                        } else if (caseMode == constants[5]) {
                            charToAdd = Character.toUpperCase(baseChar);
                        } else if (caseMode == constants[3]) {
                            charToAdd = Character.toUpperCase(baseChar);
                        } else {
                            charToAdd = activeCharSet[keyCode - constants[6]].charAt(activeCharSet[keyCode - constants[6]].length() - constants[5]);
                        }
                        
                        String newText = text.substring(constants[1], cursorPos) + charToAdd;
                        if (cursorPos < text.length()) {
                            newText = newText + text.substring(cursorPos, text.length());
                        }
                        text = newText;
                        
                        keyTimer = keyTimes[timeIndex];
                        cursorPos += constants[5];
                        updateMask();
                        adjustScroll();
                    }
                }
                // Recorded even when the field was full, so the next press of this key takes the
                // cycling path.
                pendingKey = keyCode;
            }
        } else {
            // Keys outside the character range end any multi-tap sequence. constants[29] and
            // constants[30] move the cursor, and at either end the key falls through unconsumed;
            // constants[31] deletes.
            cycleIndex = constants[1];
            pendingKey = constants[13];
            if (keyCode == constants[29]) {
                if (cursorPos > 0) {
                    cursorPos -= constants[5];
                    adjustScroll();
                    repeatTimer = constants[14];
                    return constants[1] != 0;
                }
            } else if (keyCode == constants[30]) {
                if (cursorPos < text.length()) {
                    cursorPos += constants[5];
                    adjustScroll();
                    repeatTimer = constants[14];
                    return constants[1] != 0;
                }
            } else if (keyCode == constants[31]) {
                deleteChar();
                return constants[1] != 0;
            } else {
                pendingKey = keyCode;
            }
        }

        return constants[5] != 0;
    }


    /**
     * Removes the character before the cursor and steps the cursor back; it does nothing at
     * position 0 or on empty text.
     */
    public final void deleteChar() {
        if (cursorPos > 0 && text.length() > 0) {
            text = text.substring(constants[1], cursorPos - constants[5]) + text.substring(cursorPos, text.length());
            cursorPos -= constants[5];
            adjustScroll();
            updateMask();
        }
    }

    /**
     * Masked mode only: one asterisk per character, except that while keyTimer runs the character
     * before the cursor stays visible, e.g. "abc" with cursor 3 gives "**c" until update re-masks
     * it on expiry.
     */
    private void updateMask() {
        if (inputMode == constants[3]) {
            maskedText = "";
            for (int i = constants[1]; i < text.length(); i++) {
            maskedText += "*";
        }
        if (keyTimer > 0 && cursorPos > 0) {
            maskedText = maskedText.substring(constants[1], cursorPos - constants[5]) 
                + text.charAt(cursorPos - constants[5]) 
                + maskedText.substring(cursorPos, maskedText.length());
            }
        }
    }

    /**
     * Accepts the three character ranges that the filtered modes allow in appendChar.
     */
    public static boolean isEditableChar(char character) {
        return character >= constants[6] && character <= constants[7]
                || character >= constants[8] && character <= constants[9]
                || character >= constants[10] && character <= constants[11];
    }

    /**
     * Keeps the caret inside the field by adjusting scrollOffset, measured in font pixels on the
     * displayed (possibly masked) text.
     */
    private void adjustScroll() {
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        
        // If the text was scrolled left but now ends short of the right edge (after a delete,
        // say), its end is pulled back to width - constants[14].
        if (scrollOffset < 0 && BitmapFont.fontO.stringWidth(displayText) + scrollOffset < width - constants[0] - constants[16]) {
            scrollOffset = width - constants[14] - BitmapFont.fontO.stringWidth(displayText);
        }
        // Caret at or past the left edge: e.g. offset -30 with 20 pixels of text before the caret
        // gives -10, so the offset becomes -20 + constants[17].
        if (scrollOffset + BitmapFont.fontO.stringWidth(displayText.substring(constants[1], cursorPos)) <= 0) {
            scrollOffset = -BitmapFont.fontO.stringWidth(displayText.substring(constants[1], cursorPos));
            scrollOffset += constants[17];
        }
        else if (scrollOffset + BitmapFont.fontO.stringWidth(displayText.substring(constants[1], cursorPos)) >= width - constants[18]) {
            scrollOffset = width - constants[14] - BitmapFont.fontO.stringWidth(displayText.substring(constants[1], cursorPos)) - constants[19];
        }
        
        // A positive offset is clamped to zero, so short text always starts at the left padding.
        if (scrollOffset > 0) {
            scrollOffset = constants[1];
        }
    }


    /**
     * Decodes each label and character group; tableData is decoded last and must exist before
     * initConstants runs.
     */
    private static void initStrings() {
        byte[] encodedString = {};
        cancelLabel = decodeString(encodedString);
        
        encodedString = new byte[]{};
        rmsKey = decodeString(encodedString);
        
        encodedString = new byte[]{};
        symbolGroup5 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        symbolGroup3 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        symbolGroup2 = decodeString(encodedString);
        
        encodedString = new byte[]{0x44, 0x50, 0x3e, 0x00, 0x06, (byte) 0xc4, (byte) 0xf4, 0x43, 0x19, (byte) 0x90, 0x19, (byte) 0x97, (byte) 0x92, (byte) 0x97, (byte) 0x89, 0x74, (byte) 0xcb, 0x5e, 0x38};
        symbolGroup0 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        sharedGroup32 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        symbolGroup38 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        sharedGroup34 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        symbolGroup19 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        symbolGroup37 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        alphaGroup3 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        alphaGroup2 = decodeString(encodedString);
        
        encodedString = new byte[]{0x44, 0x50, 0x3e, 0x00, 0x65, (byte) 0x8c};
        alphaGroup0 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        alphaGroup38 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        alphaGroup19 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        alphaGroup37 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        modeLabel1 = decodeString(encodedString);
        
        encodedString = new byte[]{0x6e, 0x5a, (byte) 0xc4, 0x00, 0x42};
        modeLabel5 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        modeLabel3 = decodeString(encodedString);
        
        encodedString = new byte[]{};
        modeLabel2 = decodeString(encodedString);
        
        encodedString = new byte[]{0x2f, (byte) 0xf8, (byte) 0xa7, 0x50, 0x4b, (byte) 0x91, 0x37, (byte) 0xaf, 0x78, 0x2f, (byte) 0x90, (byte) 0xd4, 0x3b, (byte) 0xf4, 0x42, (byte) 0xed, (byte) 0xff, 0x2b, 0x57, (byte) 0x9c, 0x7b, (byte) 0xc1, 0x67, (byte) 0xd8, 0x28, 0x1f, 0x40, (byte) 0xdb, (byte) 0xcb, 0x24, 0x72, (byte) 0xf6, (byte) 0x8f, 0x58, 0x07, (byte) 0xef, (byte) 0xab, 0x31, (byte) 0x97, 0x51, 0x18, 0x4f, 0x30, (byte) 0x9a, (byte) 0x9b, 0x14, (byte) 0xa2, (byte) 0xc5, 0x5f, (byte) 0x88, 0x36, 0x21, (byte) 0x87, 0x22, 0x00, (byte) 0xfa, (byte) 0x8b, (byte) 0xf8, (byte) 0xb8, 0x6b, (byte) 0xab, 0x44, (byte) 0xd2, 0x05, 0x6f, (byte) 0xb8, (byte) 0xe4, (byte) 0xd1, (byte) 0xa3, 0x51, (byte) 0xf7, 0x6f, (byte) 0xad, (byte) 0xef, (byte) 0xd0, (byte) 0x9b, 0x53, (byte) 0xb4, 0x02, 0x2f, 0x33, (byte) 0xe8, (byte) 0x97, 0x5c, 0x33, (byte) 0xc2, (byte) 0xe0, 0x5a, 0x2b, (byte) 0x98, (byte) 0xdf, (byte) 0x84, (byte) 0xb3, (byte) 0xe4, 0x32, (byte) 0xff, 0x08, (byte) 0x8c, 0x47, 0x6c, 0x6b, 0x24, 0x57, (byte) 0xcf, 0x58, (byte) 0xec, 0x70, 0x3b, (byte) 0xdb, (byte) 0xf4, 0x62, (byte) 0x8f, (byte) 0x9f, 0x22, 0x77, (byte) 0xbc, (byte) 0x9b, (byte) 0xeb, (byte) 0x87, (byte) 0xff, 0x08, 0x58, 0x20, 0x6b, (byte) 0xeb, (byte) 0xc1, (byte) 0x92, 0x5f, (byte) 0xaf, 0x6e, 0x27, (byte) 0xcc, (byte) 0xcb, (byte) 0xe6, (byte) 0xb7, 0x2f, (byte) 0xf8, (byte) 0xb8, 0x10, 0x5b, (byte) 0xbb, 0x7b, (byte) 0xc2, (byte) 0xad, (byte) 0xd1, 0x6a, 0x0d, (byte) 0xde, (byte) 0xad, 0x41, (byte) 0xe7, 0x5f, (byte) 0xa3, (byte) 0x9f, (byte) 0xc0, (byte) 0x8b, 0x59, (byte) 0xa4, (byte) 0xf2, 0x3f, 0x00, (byte) 0xd8, (byte) 0x87, 0x2c, 0x1c, (byte) 0xb1, 0x17, (byte) 0x8f, (byte) 0x92, (byte) 0xcf, (byte) 0xb0, (byte) 0xfb, 0x0a, (byte) 0x94, 0x22, (byte) 0xcf, (byte) 0xee, 0x08, (byte) 0xb7, 0x7c, (byte) 0x90, (byte) 0xe1, 0x47, (byte) 0xbf, 0x76, 0x3f, 0x60, 0x2b, 0x77, (byte) 0xc4, 0x52, (byte) 0x9f, (byte) 0xd8, 0x38, 0x67, (byte) 0x8c, 0x70, (byte) 0xd1, 0x77, (byte) 0xef, 0x04, 0x6f, 0x50, 0x1b, (byte) 0xb7, 0x34, (byte) 0x82, (byte) 0xaf, (byte) 0x8a, 0x68, 0x17, (byte) 0xdc, 0x72, 0x01, (byte) 0xa7, 0x1f, (byte) 0xd2, 0x5f, 0x00, 0x4b, (byte) 0xc1, 0x64, (byte) 0xb2, 0x7f, 0x74, (byte) 0x98, (byte) 0xc7, (byte) 0xec, 0x26, 0x71, (byte) 0xd7, 0x4f, (byte) 0xe0, (byte) 0x8f, (byte) 0xf0, (byte) 0xbb, 0x19, 0x54, (byte) 0xe2, 0x0f, 0x52, (byte) 0xc8, (byte) 0xf7, 0x3c, 0x55, 0x21, 0x07, 0x7f, (byte) 0x88, (byte) 0xb9, 0x29, (byte) 0xeb, 0x6b, (byte) 0x84, 0x33, (byte) 0xdf, 0x2f, (byte) 0xf8, 0x36, 0x4c, 0x4b, (byte) 0x91, 0x70, (byte) 0xaf, 0x78, 0x2f, 0x50, (byte) 0xdb, 0x3b, (byte) 0xf4, (byte) 0xcb, (byte) 0xef, (byte) 0xff, 0x28, 0x09, (byte) 0x9c, 0x7b, (byte) 0xc1, (byte) 0xd0, (byte) 0xdf, 0x28, 0x1f, 0x70, 0x0b, (byte) 0xcb, 0x24, 0x4e, (byte) 0xbf, (byte) 0x8f, 0x58, (byte) 0x9b, 0x4a, 0x66};
        tableData = decodeString(encodedString);
    }

    // Unpacks four characters of the decoded table into each int
    private static void initConstants() {
        // Characters combine big-endian, with the first in the top byte, e.g. 0x00, 0x00, 0x01,
        // 0x02 give 258; leftover characters past a multiple of four are ignored.
        String tableData = TextInputField.tableData;
        int constantCount = tableData.length() / 4;
        constants = new int[constantCount];
        for (int i = 0; i < constantCount; i++) {
            constants[i] = tableData.charAt(i * 4) << 24 
                | tableData.charAt(i * 4 + 1) << 16 
                | tableData.charAt(i * 4 + 2) << 8 
                | tableData.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string
    private static String decodeString(byte[] encoded) {
        // Each byte is XORed with (i * 13) & 0xFF and the key byte at ((i * 7) + 3) & 15, then the
        // key byte at i & 15 is subtracted, all kept to eight bits.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        
        byte[] KEY = new byte[]{};
        
        for (int i = 0; i < length; i++) {
            int m1 = (i * 13) & 0xFF;
            int m2 = KEY[((i * 7) + 3) & 15] & 0xFF;
            int m3 = KEY[i & 15] & 0xFF;
            decoded[i] = (byte)(((encoded[i] & 0xFF) ^ m1 ^ m2) - m3 & 0xFF);
        }
        
        // Checksum is acc * 31 + byte, kept to 16 bits, over the decoded bytes; e.g. bytes 1 and 2
        // give 1, then 33, which must match trailing bytes 0x00 0x21.
        int accumulator = 0;
        for (int i = 0; i < length; i++) {
            accumulator = (accumulator * 31) + (decoded[i] & 0xFF);
            accumulator &= 0xFFFF;
        }
        
        int expectedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        
        if (accumulator != expectedChecksum) {
            return "";
        }
        
        // Bytes that are not valid UTF-8 also yield an empty string.
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
