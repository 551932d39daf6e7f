/*
 * A single-line keypad text field: it turns phone key codes into text through multi-tap, where
 * repeated presses of one key cycle through that key's characters until a countdown commits the
 * choice. It also supports direct entry, a masked display and a scrolled view that keeps the
 * cursor visible. When the pointer is held on the field it hands editing to a platform TextBox.
 * handleKey edits value, cursor and the pending-key state; tick, called once per frame, counts
 * down commitDelay and closes the pending character. paint or paintMasked then draws value or
 * maskedText, shifted by scrollOffset. Every numeric constant comes from aDimension, so the static
 * initializer must run before anything else.
 */
package game20;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Callback2 lets a MenuItem or other caller send events here; onEvent is the only entry point it
 * adds.
 */
public final class TextInputField implements Callback2 {

    /**
     * Decoded integer table that supplies almost every number in this class, including indices,
     * key codes, colours and sizes; initNumericConstants fills it in the static initializer.
     */
    private static int aDimension[];
    /**
     * Decoded text holding the packed integers for aDimension, four characters per entry.
     */
    private static String packedConstants;

    private static String labelTipShown;
    private static String commandLabel;
    private static String labelMask38;
    private static String labelMask19;
    private static String labelMask3;
    private static String labelMask2;
    private static String labelMask37;
    private static String labelMask0;
    private static String labelKey0;
    private static String labelKey1;
    private static String labelKey2;
    private static String labelKey3;
    private static String labelKey19;
    private static String labelKey32;
    private static String labelKey34;
    private static String labelKey37;
    private static String labelKey38;
    private static String labelAlt1;
    private static String labelAlt2;
    private static String labelAlt3;
    private static String labelAlt5;

    /**
     * Characters cycled by multi-tap, indexed by keyCode - aDimension[6]; handleKey uses it when
     * inputMode is 0.
     */
    private static String aChunkTable[];
    /**
     * Multi-tap table used instead of aChunkTable when inputMode is aDimension[3] or
     * aDimension[2].
     */
    private static String aMaskChunkTable[];
    /**
     * Its entry at defaultTextIndex is the commit delay loaded after each multi-tap press, and the
     * repeat window checked for key aDimension[22].
     */
    private static final int aTextIndexTable[];
    private static int defaultTextIndex;
    /**
     * Key code that cycles aLowerCase instead of typing a character.
     */
    private static int capsLockCode;
    /**
     * Static, so every constructor call overwrites it for all fields; it sets both the cursor bar
     * height and the vertical centring of the cursor.
     */
    private static int lineHeight;

    /**
     * Shared by all fields and saved through RMS under labelTipShown; while set, handleKey inserts
     * keys at or above aDimension[24] directly.
     */
    public static boolean tipShown;
    public static GameCanvas sharedState;
    /**
     * Needed by showInputBox to get the Display; it must be assigned before a pointer press
     * reaches any field.
     */
    public static GameMidlet midlet;

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean enabled;
    public boolean active;
    public String title;
    public String caption = "";
    /**
     * Drawn in place of the text whenever the shown string is empty.
     */
    public String aLabelFallback = "";
    public MenuItem menu;

    private Command inputCommand;
    /**
     * Reads aDimension in a field initializer, which works only because the static initializer has
     * already run.
     */
    private boolean pendingFlag = aDimension[1] != 0;
    /**
     * Chooses the key table, whether masking applies, the insertChar character filter and the
     * TextBox constraints; changing it does not rebuild maskedText.
     */
    private int inputMode;
    /**
     * Insert position in value, kept between 0 and value.length() by every edit path.
     */
    private int cursor;
    /**
     * Horizontal pixel shift of the text; updateScroll never leaves it above zero.
     */
    private int scrollOffset;
    private int maxLength;
    /**
     * Frame counter advanced by tick; divided by aDimension[32] it drives the cursor blink.
     */
    private int aChunkIndex;
    /**
     * Last key pressed, used to spot a repeated press; set to aDimension[13] when nothing is
     * pending.
     */
    private int aInnerCache;
    /**
     * Ticks left before the pending multi-tap character is committed; while it is above zero the
     * cursor is hidden.
     */
    private int commitDelay;
    /**
     * Position, within the current key's character string, of the pending character.
     */
    private int aEnterCount;
    /**
     * Ticks during which the cursor stays solid after a left or right move.
     */
    private int cursorHoldTimer;
    /**
     * Case state cycled by capsLockCode: 0 gives lower case, aDimension[5] and aDimension[3] give
     * upper case, and any other value takes the last character of the key string.
     */
    private int aLowerCase;
    private String value = "";
    private String maskedText;
    /**
     * Working copy of whatever was last chosen for drawing or measuring, either value, maskedText
     * or the fallback.
     */
    private String text;

    static 
    {
        // initStrings must run first because initNumericConstants unpacks packedConstants, and
        // every later statement indexes aDimension.
        initStrings();
        initNumericConstants();
        defaultTextIndex = aDimension[3];
        aTextIndexTable = new int[aDimension[34]];
        aTextIndexTable[aDimension[1]] = aDimension[35];
        aTextIndexTable[aDimension[5]] = aDimension[29];
        aTextIndexTable[aDimension[3]] = aDimension[36];
        aTextIndexTable[aDimension[2]] = aDimension[37];
        aTextIndexTable[aDimension[0]] = aDimension[38];
        aTextIndexTable[aDimension[32]] = aDimension[0];
        aTextIndexTable[aDimension[38]] = aDimension[3];
        lineHeight = aDimension[1];
        // Table positions come from aDimension, so each slot matches keyCode - aDimension[6] for
        // the keys handleKey maps into this range.
        aChunkTable = new String[aDimension[18]];
        aChunkTable[aDimension[1]] = " 0";
        aChunkTable[aDimension[5]] = labelKey1;
        aChunkTable[aDimension[3]] = labelKey3;
        aChunkTable[aDimension[2]] = labelKey2;
        aChunkTable[aDimension[0]] = labelKey0;
        aChunkTable[aDimension[32]] = labelKey32;
        aChunkTable[aDimension[38]] = labelKey38;
        aChunkTable[aDimension[34]] = labelKey34;
        aChunkTable[aDimension[19]] = labelKey19;
        aChunkTable[aDimension[37]] = labelKey37;
        aChunkTable[aDimension[14]] = "*";
        aChunkTable[aDimension[36]] = "#";
        // Same layout as aChunkTable, with the other strings used in the restricted input modes.
        aMaskChunkTable = new String[aDimension[18]];
        aMaskChunkTable[aDimension[1]] = "0";
        aMaskChunkTable[aDimension[5]] = "1";
        aMaskChunkTable[aDimension[3]] = labelMask3;
        aMaskChunkTable[aDimension[2]] = labelMask2;
        aMaskChunkTable[aDimension[0]] = labelMask0;
        aMaskChunkTable[aDimension[32]] = labelKey32;
        aMaskChunkTable[aDimension[38]] = labelMask38;
        aMaskChunkTable[aDimension[34]] = labelKey34;
        aMaskChunkTable[aDimension[19]] = labelMask19;
        aMaskChunkTable[aDimension[37]] = labelMask37;
        aMaskChunkTable[aDimension[14]] = "0";
        aMaskChunkTable[aDimension[36]] = "0";
        String altChars[] = new String[aDimension[0]];
        altChars[aDimension[1]] = labelAlt1;
        altChars[aDimension[5]] = labelAlt5;
        altChars[aDimension[3]] = labelAlt3;
        altChars[aDimension[2]] = labelAlt2;
        capsLockCode = aDimension[36];
        int labelConstants[][] = new int[aDimension[39]][];
        labelConstants[aDimension[1]] = (new int[]
        {
            aDimension[24], aDimension[6]
        });
        labelConstants[aDimension[5]] = (new int[]
        {
            aDimension[40], aDimension[41]
        });
        labelConstants[aDimension[3]] = (new int[]
        {
            aDimension[42], aDimension[43]
        });
        labelConstants[aDimension[2]] = (new int[]
        {
            aDimension[44], aDimension[45]
        });
        labelConstants[aDimension[0]] = (new int[]
        {
            aDimension[46], aDimension[47]
        });
        labelConstants[aDimension[32]] = (new int[]
        {
            aDimension[48], aDimension[49]
        });
        labelConstants[aDimension[38]] = (new int[]
        {
            aDimension[50], aDimension[51]
        });
        labelConstants[aDimension[34]] = (new int[]
        {
            aDimension[52], aDimension[53]
        });
        labelConstants[aDimension[19]] = (new int[]
        {
            aDimension[54], aDimension[55]
        });
        labelConstants[aDimension[37]] = (new int[]
        {
            aDimension[7], aDimension[56]
        });
        labelConstants[aDimension[14]] = (new int[]
        {
            aDimension[25], aDimension[57]
        });
        labelConstants[aDimension[36]] = (new int[]
        {
            aDimension[27], aDimension[58]
        });
        labelConstants[aDimension[18]] = (new int[]
        {
            aDimension[59], aDimension[60]
        });
        labelConstants[aDimension[16]] = (new int[]
        {
            aDimension[61], aDimension[10]
        });
        labelConstants[aDimension[29]] = (new int[]
        {
            aDimension[62], aDimension[63], aDimension[11]
        });
        labelConstants[aDimension[30]] = (new int[]
        {
            aDimension[64], aDimension[65]
        });
        labelConstants[aDimension[66]] = (new int[]
        {
            aDimension[67], aDimension[68]
        });
    }

    /**
     * Sets up an empty field with no pending key, then builds its menu entry and restores the tip
     * flag.
     */
    public TextInputField()
    {
        maskedText = "";
        text = "";
        cursor = aDimension[1];
        aChunkIndex = aDimension[1];
        maxLength = aDimension[12];
        scrollOffset = aDimension[1];
        aInnerCache = aDimension[13];
        commitDelay = aDimension[1];
        aEnterCount = aDimension[1];
        cursorHoldTimer = aDimension[14];
        inputMode = aDimension[1];
        aLowerCase = aDimension[1];
        title = "";
        value = "";
        // Refreshes the shared static cursor height from the current font for every field.
        lineHeight = BitmapFont.fontWide.getLineHeight() + aDimension[5];
        // Registers this field as the menu item's callback, so the item's events arrive in
        // onEvent.
        menu = new MenuItem(StringConstants.menuLabel, this, aDimension[15], null);
        // A stored value of aDimension[5] turns tipShown on; this code never turns it off.
        if (RMS.readInt(labelTipShown) == aDimension[5])
            tipShown = aDimension[5] != 0;
    }

    /**
     * Only stores the mode; call it before setText, because setText's updateMask and updateScroll
     * depend on it.
     */
    public final void setInputMode(int mode)
    {
        inputMode = mode;
    }

    /**
     * Draws the titled frame and the text, then the cursor clipped to the inner box.
     */
    public final void paint(ScaledGraphics scaledgraphics)
    {
        // A full-screen clip first lets the frame draw outside the field bounds.
        scaledgraphics.setClip(aDimension[1], aDimension[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
        boolean active = this.active;
        if (inputMode == aDimension[3])
            text = maskedText;
        else
            text = value;
        if (text.equals(""))
            text = aLabelFallback;
        // The text starts aDimension[0] pixels inside the box, shifted by scrollOffset, and is
        // centred vertically by halving the spare height.
        FrameRenderer.drawTitledBox(scaledgraphics, active, x, y, width, height, aDimension[0] + scrollOffset + x, y + (height - BitmapFont.fontWide.getLineHeight()) / aDimension[3], text);
        // Narrows the clip to the inner area so scrolled text and the cursor cannot spill over the
        // frame.
        scaledgraphics.setClip(x + aDimension[2], y + aDimension[5], width - aDimension[0], height - aDimension[0]);
        scaledgraphics.setColor(aDimension[1]);
        // blinking cursor, kept solid while it is being moved
        if (this.active && commitDelay == 0 && (cursorHoldTimer > 0 || aChunkIndex / aDimension[32] % aDimension[3] == 0))
        {
            scaledgraphics.setColor(aDimension[33]);
            // The cursor x is the measured width of the text before the cursor plus the same
            // scroll shift, so it sits on the character boundary.
            scaledgraphics.fillRect(aDimension[32] + scrollOffset + x + BitmapFont.fontWide.measureWidth(text.substring(aDimension[1], cursor)) - aDimension[5], y + (height - lineHeight) / aDimension[3] + aDimension[5], aDimension[5], lineHeight);
        }
    }

    /**
     * Combines each group of four characters into one int by shifting them 24, 16, 8 and 0 bits;
     * for example, characters with codes 0, 0, 1 and 44 give 256 + 44 = 300. Leftover characters
     * after the last full group are ignored.
     */
    private static void initNumericConstants()
    {
        String s = packedConstants;
        int count = s.length() / 4;
        aDimension = new int[count];
        for (int k = 0; k < count; k++)
        {
            aDimension[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | s.charAt(k * 4 + 2) << 8 | s.charAt(k * 4 + 3);
        }

    }

    /**
     * A null argument changes nothing; otherwise any pending multi-tap state is dropped and the
     * cursor moves to the end.
     */
    public final void setText(String s)
    {
        if (s != null)
        {
            aInnerCache = aDimension[13];
            commitDelay = aDimension[1];
            aEnterCount = aDimension[1];
            value = s;
            text = s;
            // The mask is rebuilt before updateScroll because masked mode measures maskedText.
            updateMask();
            cursor = s.length();
            updateScroll();
        }
    }

    /**
     * Same drawing as paint but with a caption box and no clip changes, so the caller's clip
     * bounds the text and cursor.
     */
    public final void paintMasked(ScaledGraphics scaledgraphics)
    {
        boolean active = this.active;
        if (inputMode == aDimension[3])
            text = maskedText;
        else
            text = value;
        if (text.equals(""))
            text = aLabelFallback;
        FrameRenderer.drawCaptionBox(scaledgraphics, active, x, y, width, aDimension[0] + scrollOffset + x, y + (height - BitmapFont.fontWide.getLineHeight()) / aDimension[3], text);
        scaledgraphics.setColor(aDimension[1]);
        if (this.active && commitDelay == 0 && (cursorHoldTimer > 0 || aChunkIndex / aDimension[32] % aDimension[3] == 0))
        {
            scaledgraphics.setColor(aDimension[33]);
            scaledgraphics.fillRect(aDimension[32] + scrollOffset + x + BitmapFont.fontWide.measureWidth(text.substring(aDimension[1], cursor)) - aDimension[5], y + (height - lineHeight) / aDimension[3] + aDimension[5], aDimension[5], lineHeight);
        }
    }

    /**
     * Per-frame update that advances the blink counter, finishes commit countdowns, ages the
     * cursor hold and reacts to a held pointer.
     */
    public final void tick()
    {
        aChunkIndex += aDimension[5];
        if (commitDelay > 0)
        {
            commitDelay -= aDimension[5];
            // Reaching zero commits the pending character; a one-shot upper-case state ends unless
            // the caps key itself set the countdown.
            if (commitDelay == 0)
            {
                aEnterCount = aDimension[1];
                if (aLowerCase == aDimension[5] && aInnerCache != capsLockCode)
                    aLowerCase = aDimension[1];
                aInnerCache = aDimension[13];
                // Refreshes the mask so the just-committed character is hidden.
                updateMask();
            }
        }
        if (cursorHoldTimer > 0)
            cursorHoldTimer -= aDimension[5];
        // Each tick with the pointer held either opens the TextBox, if the pointer is inside the
        // field, or deactivates the field.
        if (MainCanvas.pointerHeld)
            if (MainCanvas.activeScreen == LevelMenu.instance)
            {
                if (LevelMenu.instance == null)
                    LevelMenu.instance = new LevelMenu();
                // In the level menu the field is drawn shifted by the renderer's curX, so the hit
                // box is moved by the same amount.
                int offsetY = LevelMenu.instance.renderer.curX;
                if (!MainCanvas.isPointerInRect(x, y - offsetY, width, height))
                    active = aDimension[1] != 0;
                else
                    showInputBox();
            }
            else
            if (MainCanvas.isPointerInRect(x, y, width, height))
                showInputBox();
            else
                active = aDimension[1] != 0;
    }

    /**
     * Event code 1000 deletes the character before the cursor; every other event is ignored.
     */
    @Override
    public final void onEvent(int eventType, Object data)
    {
        switch (eventType)
        {
            case 1000:
                deleteChar();
                break;

            default:
                break;
        }
    }

    private static void initStrings()
    {
        commandLabel = deobfuscate(new byte[0]);
        labelTipShown = deobfuscate(new byte[0]);
        labelKey1 = deobfuscate(new byte[0]);
        labelKey3 = deobfuscate(new byte[0]);
        labelKey2 = deobfuscate(new byte[0]);
        labelKey0 = deobfuscate(new byte[]
        {
            68, 80, 62, 0, 6, -60, -12, 67, 25, -112,
            25, -105, -110, -105, -119, 116, -53, 94, 56
        });
        labelKey32 = deobfuscate(new byte[0]);
        labelKey38 = deobfuscate(new byte[0]);
        labelKey34 = deobfuscate(new byte[0]);
        labelKey19 = deobfuscate(new byte[0]);
        labelKey37 = deobfuscate(new byte[0]);
        labelMask3 = deobfuscate(new byte[0]);
        labelMask2 = deobfuscate(new byte[0]);
        labelMask0 = deobfuscate(new byte[]
        {
            68, 80, 62, 0, 101, -116
        });
        labelMask38 = deobfuscate(new byte[0]);
        labelMask19 = deobfuscate(new byte[0]);
        labelMask37 = deobfuscate(new byte[0]);
        labelAlt1 = deobfuscate(new byte[0]);
        labelAlt5 = deobfuscate(new byte[]
        {
            110, 90, -60, 0, 66
        });
        labelAlt3 = deobfuscate(new byte[0]);
        labelAlt2 = deobfuscate(new byte[0]);
        packedConstants = deobfuscate(new byte[]
        {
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
            -101, 74, 102
        });
    }

    /**
     * Only limits later insertions; text already longer than the new limit is kept.
     */
    public final void setMaxLength(int length)
    {
        maxLength = length;
    }

    /**
     * Inserts at the cursor and advances it, provided value is still under maxLength. In modes
     * aDimension[3] and aDimension[2], only characters in the three ranges tested by isAlnum are
     * accepted.
     */
    private void insertChar(int ch)
    {
        if ((inputMode != aDimension[3] && inputMode != aDimension[2] || ch >= aDimension[6] && ch <= aDimension[7] || ch >= aDimension[8] && ch <= aDimension[9] || ch >= aDimension[10] && ch <= aDimension[11]) && value.length() < maxLength)
        {
            String s = value.substring(aDimension[1], cursor) + (char)ch;
            if (cursor < value.length())
                s = s + value.substring(cursor, value.length());
            value = s;
            cursor += aDimension[5];
            updateMask();
            updateScroll();
        }
    }

    /**
     * Turns one key code into an edit or a cursor move. Paths that type, move or delete with
     * aDimension[31] return aDimension[1] != 0, while deletes with aDimension[19], aDimension[20]
     * or aDimension[21] and unhandled keys return aDimension[5] != 0.
     */
    public final boolean handleKey(int keyCode)
    {
        if (keyCode == aDimension[19] || keyCode == aDimension[20] || keyCode == aDimension[21])
        {
            deleteChar();
            return aDimension[5] != 0;
        }
        // The first key in the aDimension[8] to aDimension[11] range turns on the tip flag and
        // saves it, so later keys take the direct-insert path.
        if (keyCode >= aDimension[8] && keyCode <= aDimension[11] && !tipShown)
        {
            tipShown = aDimension[5] != 0;
            RMS.writeInt(labelTipShown, aDimension[5]);
        }
        if (tipShown)
        {
            if (keyCode == aDimension[22])
            {
                // A second press of this key while a press is pending replaces the character
                // before the cursor with aDimension[23] instead of inserting anything.
                if (keyCode == aInnerCache && commitDelay < aTextIndexTable[defaultTextIndex] && cursor > 0)
                {
                    value = value.substring(aDimension[1], cursor - aDimension[5]) + (char)aDimension[23] + value.substring(cursor);
                    text = value;
                    updateMask();
                    updateScroll();
                    aInnerCache = aDimension[13];
                    return aDimension[1] != 0;
                }
                aInnerCache = aDimension[22];
            }
            // Key codes at or above aDimension[24] are characters in themselves and skip
            // multi-tap.
            if (keyCode >= aDimension[24])
            {
                insertChar(keyCode);
                return aDimension[1] != 0;
            }
        }
        // The caps key steps aLowerCase and wraps it back to aDimension[1] after aDimension[2].
        // Recording it in aInnerCache lets the commit in tick keep the one-shot case.
        if (keyCode == capsLockCode)
        {
            aLowerCase += aDimension[5];
            if (aLowerCase > aDimension[2])
                aLowerCase = aDimension[1];
            commitDelay = aDimension[5];
            aInnerCache = keyCode;
            return aDimension[1] != 0;
        }
        // Remaps these two key codes into the aDimension[6] to aDimension[28] multi-tap range.
        if (keyCode == aDimension[25])
            keyCode = aDimension[26];
        if (keyCode == aDimension[27])
            keyCode = aDimension[28];
        if (keyCode >= aDimension[6] && keyCode <= aDimension[28])
        {
            if (inputMode == 0 || inputMode == aDimension[3] || inputMode == aDimension[2])
            {
                String keys[];
                if (inputMode == aDimension[3] || inputMode == aDimension[2])
                    keys = aMaskChunkTable;
                else
                    keys = aChunkTable;
                // repeated press of the same key cycles through its characters
                if (keyCode == aInnerCache)
                {
                    // Taking the result modulo the key string length makes repeated presses wrap
                    // back to the string's first character.
                    aEnterCount = (aEnterCount + aDimension[5]) % keys[keyCode - aDimension[6]].length();
                    char base = keys[keyCode - aDimension[6]].charAt(aEnterCount);
                    char typed;
                    if (aLowerCase == 0)
                        typed = Character.toLowerCase(base);
                    else
                    if (aLowerCase == aDimension[5])
                        typed = Character.toUpperCase(base);
                    else
                    if (aLowerCase == aDimension[3])
                        typed = Character.toUpperCase(base);
                    else
                        typed = keys[keyCode - aDimension[6]].charAt(keys[keyCode - aDimension[6]].length() - aDimension[5]);
                    // Overwrites the pending character just before the cursor instead of
                    // inserting, so the cursor and length stay the same.
                    String s = value.substring(aDimension[1], cursor - aDimension[5]) + typed;
                    if (cursor < value.length())
                        s = s + value.substring(cursor, value.length());
                    value = s;
                    // Each repeat restarts the countdown, keeping the character open for another
                    // cycle.
                    commitDelay = aTextIndexTable[defaultTextIndex];
                    updateMask();
                } else
                if (value.length() < maxLength)
                {
                    // A new key after an earlier press ends the one-shot upper-case state.
                    if (aLowerCase == aDimension[5] && aInnerCache != aDimension[13])
                        aLowerCase = aDimension[1];
                    aEnterCount = aDimension[1];
                    char base = keys[keyCode - aDimension[6]].charAt(aEnterCount);
                    char typed;
                    if (aLowerCase == 0)
                        typed = Character.toLowerCase(base);
                    else
                    if (aLowerCase == aDimension[5])
                        typed = Character.toUpperCase(base);
                    else
                    if (aLowerCase == aDimension[3])
                        typed = Character.toUpperCase(base);
                    else
                        typed = keys[keyCode - aDimension[6]].charAt(keys[keyCode - aDimension[6]].length() - aDimension[5]);
                    // A fresh key inserts its first character at the cursor and starts the commit
                    // countdown.
                    String s = value.substring(aDimension[1], cursor) + typed;
                    if (cursor < value.length())
                        s = s + value.substring(cursor, value.length());
                    value = s;
                    commitDelay = aTextIndexTable[defaultTextIndex];
                    cursor += aDimension[5];
                    updateMask();
                    updateScroll();
                }
                // Remembers the key so the next press of it cycles instead of inserting.
                aInnerCache = keyCode;
            } else
            if (inputMode == aDimension[5])
            {
                // In mode aDimension[5] the key code is inserted as a character, and the countdown
                // is set so that tick soon clears the state.
                insertChar(keyCode);
                commitDelay = aDimension[5];
            }
        } else
        {
            // Any key outside the character range closes the pending multi-tap character, so the
            // next press starts a new one.
            aEnterCount = aDimension[1];
            aInnerCache = aDimension[13];
            if (keyCode == aDimension[29])
            {
                if (cursor > 0)
                {
                    cursor -= aDimension[5];
                    updateScroll();
                    // Keeps the cursor visible, not blinking, right after it moves.
                    cursorHoldTimer = aDimension[14];
                    return aDimension[1] != 0;
                }
            } else
            if (keyCode == aDimension[30])
            {
                if (cursor < value.length())
                {
                    cursor += aDimension[5];
                    updateScroll();
                    cursorHoldTimer = aDimension[14];
                    return aDimension[1] != 0;
                }
            } else
            {
                if (keyCode == aDimension[31])
                {
                    deleteChar();
                    return aDimension[1] != 0;
                }
                // Storing this key means the next character key is never treated as a repeat.
                aInnerCache = keyCode;
            }
        }
        return aDimension[5] != 0;
    }

    /**
     * Treats the last two bytes of raw as a big-endian 16-bit checksum over the decoded bytes.
     * Each data byte is XORed with idx * 13 and key-table bytes and then reduced by another key
     * byte. The checksum runs h = h * 31 + b, masked to 16 bits; decoded bytes 65 and 66 give 65,
     * then 65 * 31 + 66 = 2081, which needs trailing bytes 0x08 and 0x21. A mismatch or a failed
     * UTF-8 decode returns "".
     */
    private static String deobfuscate(byte raw[])
    {
        int len = raw.length - 2;
        byte data[] = new byte[len];
        byte key[] = {};
        for (int idx = 0; idx < len; idx++)
            data[idx] = (byte)((raw[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);

        int checksum = 0;
        for (int idx = 0; idx < len; idx++)
            checksum = checksum * 31 + (data[idx] & 0xff) & 0xffff;

        if (checksum != ((raw[len] & 0xff) << 8 | raw[len + 1] & 0xff))
            return "";
        try
        {
            return new String(data, 0, len, "UTF-8");
        }
        catch (Exception exception)
        {
            return "";
        }
    }

    /**
     * Hands editing to a platform TextBox: an OK command and a second command labelled
     * commandLabel, with BoxCommandHandler receiving both, so the result returns through that
     * handler.
     */
    public final void showInputBox()
    {
        inputCommand = new Command(StringConstants.okText, aDimension[0], aDimension[1]);
        TextBox textbox;
        (textbox = new TextBox(title, "", maxLength, aDimension[1])).addCommand(inputCommand);
        textbox.addCommand(new Command(commandLabel, aDimension[2], aDimension[1]));
        textbox.setCommandListener(new BoxCommandHandler(this, textbox));
        // A constraint the device rejects is ignored, so the box still opens with the constraint
        // it was created with.
        try
        {
            if (inputMode == aDimension[3])
                textbox.setConstraints(aDimension[4]);
            else
            if (inputMode == aDimension[5])
                textbox.setConstraints(aDimension[3]);
            else
                textbox.setConstraints(aDimension[1]);
        }
        catch (Exception ignored) { }
        // The current text goes in after the constraints and the size limit are set, so it is
        // placed under the box's final settings.
        textbox.setString(value);
        textbox.setMaxSize(maxLength);
        Display.getDisplay(midlet).setCurrent(textbox);
    }

    /**
     * Removes the character before the cursor and moves the cursor back; it does nothing at
     * position 0 or on empty text.
     */
    public final void deleteChar()
    {
        if (cursor > 0 && value.length() > 0)
        {
            value = value.substring(aDimension[1], cursor - aDimension[5]) + value.substring(cursor, value.length());
            cursor -= aDimension[5];
            updateScroll();
            updateMask();
        }
    }

    /**
     * Only masked mode (aDimension[3]) rebuilds maskedText, as one '*' per character of value;
     * other modes leave it unchanged.
     */
    private void updateMask()
    {
        if (inputMode == aDimension[3])
        {
            maskedText = "";
            for (int k = aDimension[1]; k < value.length(); k++)
                maskedText = maskedText + "*";

            // the character just typed stays visible until it is committed
            if (commitDelay > 0 && cursor > 0)
                maskedText = maskedText.substring(aDimension[1], cursor - aDimension[5]) + value.charAt(cursor - aDimension[5]) + maskedText.substring(cursor, maskedText.length());
        }
    }

    /**
     * Tests the same three character ranges that insertChar enforces in the restricted modes.
     */
    public static boolean isAlnum(char c)
    {
        if (c >= aDimension[6] && c <= aDimension[7] || c >= aDimension[8] && c <= aDimension[9] || c >= aDimension[10] && c <= aDimension[11])
            return aDimension[5] != 0;
        else
            return aDimension[1] != 0;
    }

    /**
     * Chooses scrollOffset so that the cursor stays inside the visible width.
     */
    private void updateScroll()
    {
        if (inputMode == aDimension[3])
            text = maskedText;
        else
            text = value;
        // When the text was scrolled left and its end now leaves a gap, the offset is pulled back
        // so the end sits near the right edge.
        if (scrollOffset < 0 && BitmapFont.fontWide.measureWidth(text) + scrollOffset < width - aDimension[0] - aDimension[16])
            scrollOffset = width - aDimension[14] - BitmapFont.fontWide.measureWidth(text);
        // A cursor at or past the left edge scrolls the text so the cursor lands aDimension[17]
        // pixels in.
        if (scrollOffset + BitmapFont.fontWide.measureWidth(text.substring(aDimension[1], cursor)) <= 0)
        {
            scrollOffset = -BitmapFont.fontWide.measureWidth(text.substring(aDimension[1], cursor));
            scrollOffset += aDimension[17];
        } else
        if (scrollOffset + BitmapFont.fontWide.measureWidth(text.substring(aDimension[1], cursor)) >= width - aDimension[18])
            scrollOffset = width - aDimension[14] - BitmapFont.fontWide.measureWidth(text.substring(aDimension[1], cursor)) - aDimension[19];
        // Never shift right of the starting position.
        if (scrollOffset > 0)
            scrollOffset = aDimension[1];
    }

    /**
     * Returns the real text, never the masked form.
     */
    public final String getText()
    {
        return value;
    }

}
