/*
 * Shows a form with one checkbox and two number fields, and stores their values in a record as
 * newline-separated text. load() reads that record back into GameState. The static initializer
 * fills the label strings and then the numbers table, and the fields and methods below index that
 * table. getInstance() builds the form on demand from current GameState values. Both load() and a
 * command clear the cached form, so the next getInstance() call rebuilds it from fresh state.
 */
package game4;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {
    private final ChoiceGroup enabledChoice;
    private final TextField minField;
    private final TextField maxField;
    /**
     * These initializers run inside each constructor call, after the static initializer has
     * already filled numbers.
     */
    private final Command saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
    private final Command backCommand = new Command(backLabel, numbers[2], numbers[3]);
    /**
     * The cached form. Setting it to null forces the next getInstance() to build a new form that
     * reflects GameState.
     */
    private static OptionsForm instance;
    private static int guard;
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String choiceLabel;
    private static String minLabel;
    private static String maxLabel;
    private static String recordKey;
    private static String settingsAction;
    private static String numberTable;
    private static int[] numbers;
    static {
        // initStrings must run first because initNumbers reads numberTable, which initStrings
        // assigns.
        initStrings();
        initNumbers();
    }

    private OptionsForm() {
        super(title);
        int _t0 = numbers[3];
        String[] _ch = new String[numbers[1]];
        _ch[numbers[4]] = choiceLabel;
        this.enabledChoice = new ChoiceGroup("", _t0, _ch, null);
        // The checkbox starts unticked and is only ticked when the stored flag is set.
        if (GameState.optionsEnabled) {
            this.enabledChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
        }
        this.append(this.enabledChoice);
        // Negative stored values are shown as "0" rather than as their number.
        this.append(this.minField = new TextField(minLabel, GameState.minValue >= 0 ? String.valueOf(GameState.minValue) : "0", numbers[2], numbers[3]));
        this.append(this.maxField = new TextField(maxLabel, GameState.maxValue >= 0 ? String.valueOf(GameState.maxValue) : "0", numbers[2], numbers[3]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    /**
     * Restores GameState from the saved record, leaving it untouched when the record is missing or
     * empty.
     */
    public static void load() {

        String _d = RMS.loadString(recordKey);
        if (_d != null && _d.length() != 0) {
            String[] _ln = split(_d, "\n");
            // Records with fewer lines than numbers[2] are ignored, which keeps the line indexes
            // below inside the array.
            if (_ln.length >= numbers[2]) {
                // Only the exact text "1" turns the flag on; anything else, including "true",
                // turns it off.
                GameState.optionsEnabled = "1".equals(_ln[numbers[4]]);
                try {
                    GameState.minValue = Integer.parseInt(_ln[numbers[1]]);
                } catch (Exception e) {
                    // A line that does not parse as an int falls back to the value in numbers[5].
                    GameState.minValue = numbers[5];
                }
                try {
                    GameState.maxValue = Integer.parseInt(_ln[numbers[3]]);
                } catch (Exception e) {
                    GameState.maxValue = numbers[5];
                }
            }
            // The cache is cleared for any non-empty record, even one too short to apply.
            instance = null;
        }
    }

    /**
     * Copies the form's inputs into GameState, persists them and reports the result. Input is
     * trimmed before parsing, and unparsable text falls back to numbers[5].
     */
    private void save() {

        GameState.optionsEnabled = this.enabledChoice.isSelected(numbers[4]);
        try {
            GameState.minValue = Integer.parseInt(this.minField.getString().trim());
        } catch (Exception e) {
            GameState.minValue = numbers[5];
        }
        try {
            GameState.maxValue = Integer.parseInt(this.maxField.getString().trim());
        } catch (Exception e) {
            GameState.maxValue = numbers[5];
        }
        // The record holds the flag, the minimum and the maximum on separate lines. For example,
        // ticked with 3 and 9 it stores "1\n3\n9", which load() splits back at the newlines.
        RMS.save(recordKey,
            (GameState.optionsEnabled ? "1" : "0") + "\n" +
             GameState.minValue + "\n" +
             GameState.maxValue);
        GameState.optionsState = numbers[5];
        GameScreen.showAlert(settingsAction);
    }

    /**
     * Lazily creates the shared form on first use or after the cache has been cleared.
     */
    public static OptionsForm getInstance() {

        if (instance == null) {
            instance = new OptionsForm();
        }
        return instance;
    }

    @Override
    public void commandAction(Command c, Displayable d) {

        if (c == this.saveCommand) {
            this.save();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        instance = null;
    }

    private static void initStrings() {

        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        choiceLabel = decodeString(new byte[]{});
        minLabel = decodeString(new byte[]{});
        maxLabel = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        settingsAction = decodeString(new byte[]{});
        numberTable = decodeString(new byte[]{});
    }

    // Decodes a byte array whose last two bytes hold a checksum of the payload.
    private static String decodeString(byte[] _d) {

        int _len = _d.length - 2;
        byte[] _out = new byte[_len];
        byte[] _k = {};
        for (int i = 0; i < _len; i++) {
            _out[i] = (byte) (((_d[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (_k[(i * 7 + 3) & 0x0F] & 0xFF)) - (_k[i & 0x0F] & 0xFF));
        }
        // Rolling 16-bit checksum of the decoded bytes. For decoded bytes 1 and 2 it goes
        // 0*31+1=1, then 1*31+2=33, so the stored big-endian pair must be 0 and 33.
        int _sum = 0;
        for (int i = 0; i < _len; i++) {
            _sum = (_sum * 31 + (_out[i] & 0xFF)) & 0xFFFF;
        }
        int _stored = ((_d[_len] & 0xFF) << 8) | (_d[_len + 1] & 0xFF);
        // A checksum mismatch yields an empty string instead of an exception.
        if (_sum != _stored) return "";
        try {
            return new String(_out, 0, _len, "UTF-8");
        } catch (Exception _e) {
            return "";
        }
    }

    // Packs every four characters of the number table into one int.
    private static void initNumbers() {
        if (guard != 0) {
        }
        String _t = numberTable;
        // Trailing characters that do not fill a group of four are ignored.
        int _n = _t.length() / 4;
        numbers = new int[_n];
        for (int i = 0; i < _n; i++) {
            // The first character lands in the highest byte. For example, the characters with
            // codes 0, 0, 1, 2 give 1<<8 | 2 = 258.
            numbers[i] = (_t.charAt(i * 4) << 24) | (_t.charAt(i * 4 + 1) << 16) | (_t.charAt(i * 4 + 2) << 8) | _t.charAt(i * 4 + 3);
        }
    }

    /**
     * Splits _s on every occurrence of _d. Empty pieces between adjacent delimiters are kept, but
     * text ending in the delimiter adds no empty last piece. For example, if the scan starts at 0
     * and indexOf's -1 ends it, "1\n5\n" yields ["1", "5"].
     */
    private static String[] split(String _s, String _d) {
        if (guard != 0) {
        }
        SyncVector _v = new SyncVector();
        int _t0 = numbers[4];
        int idx;
        while ((idx = _s.indexOf(_d, _t0)) != numbers[5]) {
            _v.addElement(_s.substring(_t0, idx));
            _t0 = idx + _d.length();
        }
        // Adds the text after the last delimiter, if there is any.
        if (_t0 < _s.length()) {
            _v.addElement(_s.substring(_t0));
        }
        String[] _r = new String[_v.size()];
        for (int i = numbers[4]; i < _v.size(); i++) {
            _r[i] = (String) _v.elementAt(i);
        }
        return _r;
    }
}
