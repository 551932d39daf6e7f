/*
 * Lets the user edit the range settings held in static Game fields: an enable checkbox plus start,
 * count, offset and limit text fields, filled from Game when the one shared instance is first
 * built. Pressing save parses the fields back into Game and persists them through RMS as one
 * record. It then either recomputes Game.rangeResult or, when disabled, sets the pause and suspend
 * flags, and shows a status notice. Every command ends by returning the display to GameCanvas. All
 * labels and numeric constants come from static initialization, which has finished before
 * getInstance can build the form.
 */
package game24;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class RangeSettingsForm extends Form implements CommandListener {
    /**
     * Created lazily by getInstance and never rebuilt, so the fields show Game's values from first
     * construction; later opens reuse the same widgets with whatever text they last held.
     */
    private static RangeSettingsForm instance;

    private static int GUARD_VALUE;

    /**
     * Filled by initConstants from STRING_CONSTANT_SOURCE; the constructor and handlers read
     * indices 0 through 5.
     */
    private static int[] INT_CONSTANTS;
    private static String STRING_CONSTANT_SOURCE;


    static {
        // initStrings must run first because initConstants reads STRING_CONSTANT_SOURCE; both
        // finish before any instance exists, which matters since field initializers such as
        // saveCommand read SAVE_LABEL and INT_CONSTANTS.
        initStrings();
        initConstants();
    }

    private final Command saveCommand = new Command(SAVE_LABEL, INT_CONSTANTS[0], INT_CONSTANTS[1]);
    private final Command cancelCommand;
    private final ChoiceGroup enabledChoice;
    private final TextField startField;
    private final TextField countField;
    private final TextField offsetField;
    private final TextField limitField;

    private static String TITLE;
    private static String SAVE_LABEL;
    private static String CANCEL_LABEL;
    private static String ENABLED_OPTION_LABEL;
    private static String START_LABEL;
    private static String COUNT_LABEL;
    private static String OFFSET_LABEL;
    private static String LIMIT_LABEL;
    private static String STORAGE_KEY;
    private static String STATUS_PREFIX;
    private static String RANGE_PREFIX;
    private static String RANGE_SEPARATOR;
    private static String DISABLED_STATUS;

    private RangeSettingsForm() {
        super(TITLE);
        cancelCommand = new Command(CANCEL_LABEL, INT_CONSTANTS[2], INT_CONSTANTS[3]);
        // The option array is sized by INT_CONSTANTS[1] with its one label at INT_CONSTANTS[4];
        // that same index is used to preselect the choice here and to read it back on save.
        String[] enabledOptions = new String[INT_CONSTANTS[1]];
        enabledOptions[INT_CONSTANTS[4]] = ENABLED_OPTION_LABEL;
        this.enabledChoice = new ChoiceGroup("", INT_CONSTANTS[3], enabledOptions, null);
        // The checkbox starts unselected and is ticked only when the range is already enabled.
        if (Game.rangeEnabled)
            this.enabledChoice.setSelectedIndex(INT_CONSTANTS[4], INT_CONSTANTS[1] != 0);
        this.append(enabledChoice);
        // Start and offset go through formatInt so negative values appear blank, while count and
        // limit are shown as plain numbers.
        this.startField = new TextField(START_LABEL, formatInt(Game.rangeStart), INT_CONSTANTS[2], INT_CONSTANTS[3]);
        this.append(startField);
        this.countField = new TextField(COUNT_LABEL, String.valueOf(Game.rangeCount), INT_CONSTANTS[2], INT_CONSTANTS[3]);
        this.append(countField);
        this.offsetField = new TextField(OFFSET_LABEL, formatInt(Game.rangeOffset), INT_CONSTANTS[2], INT_CONSTANTS[3]);
        this.append(offsetField);
        this.limitField = new TextField(LIMIT_LABEL, String.valueOf(Game.rangeLimit), INT_CONSTANTS[2], INT_CONSTANTS[3]);
        this.append(limitField);
        this.addCommand(saveCommand);
        this.addCommand(cancelCommand);
        this.setCommandListener(this);
    }

    // Packs every four chars of the source string into one int
    private static void initConstants() {
        String src = STRING_CONSTANT_SOURCE;
        // Reads big-endian groups of four chars, e.g. chars 0, 0, 0, 2 pack to 2; any trailing
        // chars beyond a multiple of four are ignored.
        int n = src.length() / 4;
        INT_CONSTANTS = new int[n];
        for (int i = 0; i < n; i++)
            INT_CONSTANTS[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
    }

    private static String formatInt(int value) {
        // Negative numbers become an empty field: -1 gives "", 7 gives "7"; parseField turns an
        // empty field back into INT_CONSTANTS[5].
        return value >= 0 ? String.valueOf(value) : "";
    }

    private static int parseField(TextField field, int fallback) {
        try {
            String value = field.getString().trim();
            // A blank or whitespace-only field returns INT_CONSTANTS[5] whatever fallback is
            // passed; text that fails to parse, such as "12a" or a number beyond int range, lands
            // in the catch and returns fallback.
            return value.length() == 0 ? INT_CONSTANTS[5] : Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // Any other command, such as cancel, skips straight to showing the canvas and leaves Game
        // untouched.
        if (c == saveCommand) {
            Game.rangeStart = parseField(startField, INT_CONSTANTS[5]);
            // Count and limit are floored at INT_CONSTANTS[4], which covers both parsed values and
            // the fallback.
            Game.rangeCount = Math.max(INT_CONSTANTS[4], parseField(countField, INT_CONSTANTS[4]));
            Game.rangeOffset = parseField(offsetField, INT_CONSTANTS[5]);
            Game.rangeLimit = Math.max(INT_CONSTANTS[4], parseField(limitField, INT_CONSTANTS[4]));
            Game.rangeEnabled = enabledChoice.isSelected(INT_CONSTANTS[4]);
            // All five settings go into one semicolon-joined record, e.g. start 5, count 3, offset
            // 0, limit 10, enabled gives "5;3;0;10;1".
            RMS.write(STORAGE_KEY, Game.rangeStart + ";" + Game.rangeCount + ";" + Game.rangeOffset + ";" + Game.rangeLimit + ";" + (Game.rangeEnabled ? "1" : "0"));
            if (Game.rangeEnabled) {
                // The range is recomputed only for a non-negative start; otherwise rangeResult
                // keeps its previous value.
                if (Game.rangeStart >= 0)
                    Game.rangeResult = Game.computeRange(Game.rangeStart, Game.rangeCount);
            } else {
                // When disabled, both Game.paused and Bootstrap.suspended are set from
                // INT_CONSTANTS[4].
                Game.paused = INT_CONSTANTS[4] != 0;
                Bootstrap.suspended = INT_CONSTANTS[4] != 0;
            }
            Game.showNotice(STATUS_PREFIX + (Game.rangeEnabled
                    ? RANGE_PREFIX + Game.rangeStart + "" + Game.rangeCount + RANGE_SEPARATOR + Game.rangeOffset + "" + Game.rangeLimit + ")"
                    : DISABLED_STATUS));
        }
        // Reached for every command, so save and cancel both return to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        // Each output byte is the input XORed with the low byte of i*13 and with key[(i*7+3)&0xF],
        // then reduced by key[i&0xF] modulo 256; the masks keep key indices within 0..15.
        for (int i = 0; i < len; i++)
            result[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        int c = 0;
        // Rolling checksum c = c*31 + b kept to 16 bits: bytes 0x41, 0x42 give 65, then 65*31+66 =
        // 2081 = 0x0821, so the trailer must be 0x08 0x21.
        for (int i = 0; i < len; i++)
            c = ((c * 31) + (result[i] & 0xFF)) & 0xFFFF;
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A checksum mismatch returns an empty string instead of the decoded text, as does an
        // encoding failure below.
        if (c != expected)
            return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static RangeSettingsForm getInstance() {
        // Static initialization has already run by the first call, so the labels and constants the
        // constructor reads are in place.
        if (instance == null)
            instance = new RangeSettingsForm();
        return instance;
    }

    private static void initStrings() {
        TITLE = decodeString(new byte[]{});
        SAVE_LABEL = decodeString(new byte[]{});
        CANCEL_LABEL = decodeString(new byte[]{});
        ENABLED_OPTION_LABEL = decodeString(new byte[]{});
        START_LABEL = decodeString(new byte[]{});
        COUNT_LABEL = decodeString(new byte[]{});
        OFFSET_LABEL = decodeString(new byte[]{});
        LIMIT_LABEL = decodeString(new byte[]{});
        STORAGE_KEY = decodeString(new byte[]{});
        STATUS_PREFIX = decodeString(new byte[]{});
        RANGE_PREFIX = decodeString(new byte[]{});
        RANGE_SEPARATOR = decodeString(new byte[]{});
        DISABLED_STATUS = decodeString(new byte[]{});

        // Assigned before initConstants runs, which reads it immediately after initStrings in the
        // static block.
        STRING_CONSTANT_SOURCE = decodeString(new byte[]{});
    }


}
