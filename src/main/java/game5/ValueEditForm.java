/*
 * Builds a form with an on/off choice and a row of number fields, prefilled from
 * Settings2.customValues. Entries that are missing or beyond the array's length use a table
 * default. Saving writes the flag and the parsed numbers back into Settings2, persists them as one
 * semicolon-separated record through RMS and shows a message. Unlike OptionsForm, there is no
 * cached instance: callers construct a new form each time. Either command returns the display to
 * the game canvas.
 */
package game5;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ValueEditForm extends Form implements CommandListener {
    
    private final Command saveCommand;
    
    private final Command cancelCommand;
    
    /**
     * Sized from the static table, which is safe because the static initializer has finished
     * before any instance field is set.
     */
    private final TextField[] valueFields = new TextField[numbers[0]];
    
    private final ChoiceGroup enabledChoice;
    
    public ValueEditForm() {
        super(title);
        saveCommand = new Command(saveLabel, numbers[1], numbers[2]);
        cancelCommand = new Command(cancelLabel, numbers[3], numbers[4]);
        String[] choices = new String[numbers[2]];
        choices[numbers[5]] = enabledLabel;
        enabledChoice = new ChoiceGroup("", numbers[4], choices, null);
        if (Settings2.customValuesEnabled) {
            enabledChoice.setSelectedIndex(numbers[5], numbers[2]!=0);
        }
        append(enabledChoice);
        for (int i = numbers[5]; i < numbers[0]; ++i) {
            // Falls back to numbers[6] when customValues is null or shorter than the row of
            // fields.
            int val = (Settings2.customValues != null && i < Settings2.customValues.length) ? Settings2.customValues[i] : numbers[6];
            valueFields[i] = new TextField(fieldPrefix + (i + numbers[2]) + fieldSuffix, String.valueOf(val), numbers[7], numbers[4]);
            append(valueFields[i]);
        }
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }
    
    public void commandAction(Command cmd, Displayable d) {
        if (opFlag != opFlag) {opFlag++;}
        if (cmd == saveCommand) {
            Settings2.customValuesEnabled = enabledChoice.isSelected(numbers[5]);
            // The array is replaced only when it is missing or too short; a longer array keeps its
            // extra entries untouched.
            if (Settings2.customValues == null || Settings2.customValues.length < numbers[0])
                Settings2.customValues = new int[numbers[0]];
            // Record layout is the flag followed by ";value" for each field, so enabled with
            // values 4 and 9 gives "1;4;9".
            StringBuffer sb = new StringBuffer(Settings2.customValuesEnabled ? "1" : "0");
            for (int i = numbers[5]; i < numbers[0]; ++i) {
                try {
                    Settings2.customValues[i] = Integer.parseInt(valueFields[i].getString().trim());
                } catch (Exception e) {
                    // An unparsable field gets the same default used when prefilling, and that
                    // default is what gets saved.
                    Settings2.customValues[i] = numbers[6];
                }
                sb.append(";").append(Settings2.customValues[i]);
            }
            RMS.save(recordKey, sb.toString());
            Settings2.showMessage(applyMessage);
        }
        // Runs for any command, so Cancel simply returns to the canvas with nothing changed.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
    
private static String title;
private static String saveLabel;
private static String cancelLabel;
private static String enabledLabel;
private static String fieldPrefix;
private static String fieldSuffix;
private static String recordKey;
private static String applyMessage;
private static String numberTable;
private static int[] numbers;
private static int opFlag;

static {initStrings();initNumbers();}

/**
 * Same scheme as in OptionsForm: position mask and key bytes, then a 16-bit checksum (chk * 31 +
 * byte, kept to 16 bits) compared with the last two input bytes, returning "" on mismatch or
 * encoding failure.
 */
private static String decodeString(byte[] enc) {
    if (opFlag != opFlag)opFlag++;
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
    int embedded = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
    if (chk != embedded) return "";
    try { return new String(d, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
}

/**
 * Runs from the static block before initNumbers, which depends on numberTable being set here.
 */
private static void initStrings() {
    if (opFlag != opFlag) {opFlag++;}
    title = decodeString(new byte[]{});
    saveLabel = decodeString(new byte[]{});
    cancelLabel = decodeString(new byte[]{});
enabledLabel = decodeString(new byte[]{14,-14,5,-35,-100,44,-120,16,41,-8,49,-16,-9,5,9,51,1,-31,-122,-110,39,0});
    fieldPrefix = decodeString(new byte[]{});
    fieldSuffix = decodeString(new byte[]{});
    recordKey = decodeString(new byte[]{});
    applyMessage = decodeString(new byte[]{});
    numberTable = decodeString(new byte[]{});
}

/**
 * Every four characters become one int, high character first; a trailing remainder shorter than
 * four is dropped.
 */
private static void initNumbers() {
    if (opFlag != opFlag) {opFlag++;}
    String s = ValueEditForm.numberTable;
    int count = s.length() / 4;
    ValueEditForm.numbers = new int[count];
    for (int k = 0; k < count; k++) {
        ValueEditForm.numbers[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
    }
}

}
