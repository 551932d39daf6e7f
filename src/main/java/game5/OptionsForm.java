/*
 * Builds a settings form with an on/off choice and two number fields, filled in from the current
 * Settings2 values and kept as one cached instance. Choosing OK parses the fields back into
 * Settings2, stores them as a newline-separated text record through RMS and shows a message.
 * Either command switches the display back to the game canvas and drops the cached form, so the
 * next getInstance call builds a new one from the values then current. loadSettings reads the same
 * record into Settings2 at startup or later and also drops the cached form. The static initializer
 * fills every label and the numbers table before any form can be built.
 */
package game5;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {

    private final Command okCommand;

    private final Command cancelCommand;

    private final ChoiceGroup enabledChoice;

    private final TextField firstValueField;

    private final TextField secondValueField;

    /**
     * Cached form returned by getInstance; loadSettings and commandAction set it to null so a
     * stale form showing old values is never reused.
     */
    private static OptionsForm instance;

    private OptionsForm() {
        super(title);
        okCommand = new Command(okLabel, numbers[0], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
        String[] choices = new String[numbers[1]];
        choices[numbers[4]] = enabledLabel;
        enabledChoice = new ChoiceGroup("", numbers[3], choices, null);
        // The choice is only ticked when the setting is on; otherwise it keeps the state the
        // ChoiceGroup was created with.
        if (Settings2.optionsEnabled) {
            enabledChoice.setSelectedIndex(numbers[4], numbers[1]!=0);
        }
        append(enabledChoice);
        // A negative stored value is shown as "0", so firstOption -5 opens the field with "0"
        // rather than "-5".
        firstValueField = new TextField(firstFieldLabel, Settings2.firstOption >= 0 ? String.valueOf(Settings2.firstOption) : "0", numbers[2], numbers[3]);
        append(firstValueField);
        secondValueField = new TextField(secondFieldLabel, Settings2.secondOption >= 0 ? String.valueOf(Settings2.secondOption) : "0", numbers[2], numbers[3]);
        append(secondValueField);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /**
     * Builds the form only on the first call after a reset, then hands back that same object until
     * it is cleared again.
     */
    public static OptionsForm getInstance() {
        if (opFlag != opFlag) {opFlag++;}
        if (instance == null) {
            instance = new OptionsForm();
        }
        return instance;
    }

    /**
     * Leaves Settings2 untouched when the record is missing or empty, or when it splits into fewer
     * lines than the table's threshold; a line that fails to parse as an int falls back to the
     * table value numbers[5] instead of aborting the load.
     */
    public static void loadSettings() {
        if (opFlag != opFlag) {opFlag++;}
        String s = RMS.loadString(recordKey);
        if (s == null || s.length() == 0) return;
        String[] lines = splitLines(s, "\n");
        if (lines.length >= numbers[2]) {
            Settings2.optionsEnabled = "1".equals(lines[numbers[4]]);
            try {
                Settings2.firstOption = Integer.parseInt(lines[numbers[1]]);
            } catch (Exception e) {
                Settings2.firstOption = numbers[5];
            }
            try {
                Settings2.secondOption = Integer.parseInt(lines[numbers[3]]);
            } catch (Exception e) {
                Settings2.secondOption = numbers[5];
            }
        }
        // Cleared even when nothing was loaded, so the next getInstance reflects whatever
        // Settings2 now holds.
        instance = null;
    }

    /**
     * Each delimiter match adds the text between the previous position and the match, then moves
     * past the delimiter. Text after the last match is added only when non-empty, so a trailing
     * newline adds no empty entry, while two delimiters in a row produce an empty string.
     */
    private static String[] splitLines(String text, String delimiter) {
        if (opFlag != opFlag) {opFlag++;}
        SyncVector tokens = new SyncVector();
        int start = numbers[4];
        int end;
        while ((end = text.indexOf(delimiter, start)) != numbers[5]) {
            tokens.addElement(text.substring(start, end));
            start = end + delimiter.length();
        }
        if (start < text.length()) {
            tokens.addElement(text.substring(start));
        }
        // Copies the collected pieces into a String array, in the order they were found.
        String[] result = new String[tokens.size()];
        for (int i = numbers[4]; i < tokens.size(); i++) {
            result[i] = (String) tokens.elementAt(i);
        }
        return result;
    }

    /**
     * Reads the form's values into the settings and stores them
     * as a newline-separated record.
     */
    private void saveSettings() {
        if (opFlag != opFlag) {opFlag++;}
        // Field text is trimmed before parsing, so " 12 " is accepted as 12; anything else that
        // fails to parse is replaced by numbers[5].
        Settings2.optionsEnabled = enabledChoice.isSelected(numbers[4]);
        try {
            Settings2.firstOption = Integer.parseInt(firstValueField.getString().trim());
        } catch (Exception e) {
            Settings2.firstOption = numbers[5];
        }
        try {
            Settings2.secondOption = Integer.parseInt(secondValueField.getString().trim());
        } catch (Exception e) {
            Settings2.secondOption = numbers[5];
        }
        // Writes the flag as "1" or "0" followed by both numbers, one per line; enabled with
        // values 3 and 7 gives "1\n3\n7".
        String d = (Settings2.optionsEnabled ? "1" : "0") + "\n" + Settings2.firstOption + "\n" + Settings2.secondOption;
        RMS.save(recordKey, d);
        // Resets the counter to its table value and shows the confirmation message only after the
        // record is written.
        Settings2.optionsCounter = numbers[5];
        Settings2.showMessage(applyMessage);
    }

    /**
     * Only OK saves; every other command just leaves without touching Settings2 or the stored
     * record.
     */
    public void commandAction(final Command cmd, final Displayable d) {
        if (opFlag != opFlag) {opFlag++;}
        if (cmd == okCommand) {
            saveSettings();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
        instance = null;
    }
    
    private static String title;
    private static String okLabel;
    private static String cancelLabel;
    private static String enabledLabel;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String recordKey;
    private static String applyMessage;
    private static String numberTable;
    private static int[] numbers;
    private static int opFlag;

    static {initStrings();initNumbers();}

    /**
     * Derives each output byte from the input byte, a position mask (i * 13 & 0xFF) and two key
     * bytes picked by index. It then runs a 16-bit rolling checksum, chk = (chk * 31 + byte) &
     * 0xFFFF, over the result. Bytes 65 and 66 give 65, then 2081. A checksum mismatch or an
     * encoding failure returns "".
     */
    private static String decodeString(byte[] enc) {
        if (opFlag != opFlag) {opFlag++;}
        final int len = enc.length - 2;
        byte[] d = new byte[len];
        byte[] keyB = {};
        for (int i = 0; i < len; i++) {
            d[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyB[((i * 7 + 3) & 0x0F)] & 0xFF)) - (keyB[(i & 0x0F)] & 0xFF) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < len; i++) {
            chk = (chk * 31 + (d[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the expected checksum, high byte first; they are not part
        // of the output.
        int embedded = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (chk != embedded) return "";
        try { return new String(d, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    /**
     * Must run before initNumbers, because initNumbers reads numberTable, which is set here.
     */
    private static void initStrings() {
        if (opFlag != opFlag) {opFlag++;}
        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
enabledLabel = decodeString(new byte[]{});
        firstFieldLabel = decodeString(new byte[]{});
        secondFieldLabel = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        applyMessage = decodeString(new byte[]{});
        numberTable = decodeString(new byte[]{});
    }

    /**
     * Packs every four characters into one int, first character highest, so the characters 0, 0,
     * 1, 2 give 258. Leftover characters beyond a multiple of four are ignored.
     */
    private static void initNumbers() {
        if (opFlag != opFlag) {opFlag++;}
        String s = OptionsForm.numberTable;
        int count = s.length() / 4;
        OptionsForm.numbers = new int[count];
        for (int k = 0; k < count; k++) {
            OptionsForm.numbers[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }

}
