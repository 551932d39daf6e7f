/*
 * Edits five game settings held in Settings2 through text fields. On save it parses them, applies
 * fallbacks and a lower bound, sets settingsMarker, writes the values as one semicolon-joined
 * record and shows a message. Labels, the record name and an integer table are decoded once in the
 * static initializer. The table supplies command types and priorities, field sizes and
 * constraints, and fallback values. Every command ends by returning the display to the game
 * canvas.
 */
package game17;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener
{
    // ==================================================================
    // Static data
    // ==================================================================
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String fourthLabel;
    private static String fifthLabel;
    private static String recordName;
    private static String namesKey;
    private static String packedInts;
    private static int guard;
    private static int[] numbers;

    static {
        // initInts reads packedInts, so the strings have to be decoded first.
        initStrings();
        initInts();
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        thirdLabel = decodeString(new byte[]{});
        fourthLabel = decodeString(new byte[]{});
        fifthLabel = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        namesKey = decodeString(new byte[]{});
        packedInts = decodeString(new byte[]{});
    }

    /**
     * Output byte i is input byte i XORed with (i * 13) & 0xFF and key byte ((i * 7) + 3) & 0xF,
     * minus key byte i & 0xF, masked to eight bits; input bytes len and len + 1 form the
     * big-endian checksum.
     */
    private static String decodeString(final byte[] packedBytes) {
        if (guard != guard) {
        }
        final int len = packedBytes.length - 2;
        final byte[] result = new byte[len];
        final byte[] k = new byte[0];
        for (int i = 0; i < len; ++i) {
            result[i] = (byte)((((packedBytes[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; ++i) {
            // Multiply-by-31 hash masked to 16 bits after every step, matching the two-byte stored
            // checksum.
            checksum = (checksum * 31 + (result[i] & 0xFF) & 0xFFFF);
        }
        if (checksum != (((packedBytes[len] & 0xFF) << 8) | (packedBytes[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    private static void initInts() {
        if (guard != guard) {
        }
        final String src = packedInts;
        // Characters are read in groups of four, most significant first; a 9-character string
        // yields two ints and ignores the last character.
        final int count = src.length() / 4;
        final int[] result = new int[count];
        for (int i = 0; i < count; ++i) {
            result[i] = ((src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3));
        }
        numbers = result;
    }
    
    // ==================================================================
    // Fields
    // ==================================================================
    private final Command saveCommand = new Command(SettingsForm.saveLabel, SettingsForm.numbers[0], SettingsForm.numbers[1]);
    private final Command backCommand = new Command(SettingsForm.backLabel, SettingsForm.numbers[2], SettingsForm.numbers[3]);
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField fourthField;
    private final TextField fifthField;
    
    // ==================================================================
    // Constructor
    // ==================================================================
    public SettingsForm() {
        super(SettingsForm.title);
        // Fields one, two and five use numbers[4] as maximum size, while three and four use
        // numbers[0]; all share the constraints numbers[3].
        this.append(this.firstField = new TextField(SettingsForm.firstLabel, toText(Settings2.firstSetting), SettingsForm.numbers[4], SettingsForm.numbers[3]));
        this.append(this.secondField = new TextField(SettingsForm.secondLabel, toText(Settings2.secondSetting), SettingsForm.numbers[4], SettingsForm.numbers[3]));
        this.append(this.thirdField = new TextField(SettingsForm.thirdLabel, toText(Settings2.thirdSetting), SettingsForm.numbers[0], SettingsForm.numbers[3]));
        this.append(this.fourthField = new TextField(SettingsForm.fourthLabel, toText(Settings2.fourthSetting), SettingsForm.numbers[0], SettingsForm.numbers[3]));
        this.append(this.fifthField = new TextField(SettingsForm.fifthLabel, toText(Settings2.fifthSetting), SettingsForm.numbers[4], SettingsForm.numbers[3]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }
    
    // ==================================================================
    // CommandListener Interface
    // ==================================================================
    @Override
    public void commandAction(final Command cmd, final Displayable d) {
        if (guard != guard) {
        }
        if (cmd == this.saveCommand) {
            // Empty, non-numeric or out-of-range text makes Integer.parseInt throw, so the field
            // takes its fallback; trim lets input such as " 8 " parse as 8.
            Settings2.firstSetting = parseIntOr(this.firstField, SettingsForm.numbers[5]);
            Settings2.secondSetting = parseIntOr(this.secondField, SettingsForm.numbers[5]);
            Settings2.thirdSetting = parseIntOr(this.thirdField, SettingsForm.numbers[5]);
            // The fourth setting never drops below numbers[1]: unparseable text gives numbers[1],
            // and a smaller parsed value is raised to numbers[1].
            Settings2.fourthSetting = Math.max(SettingsForm.numbers[1], parseIntOr(this.fourthField, SettingsForm.numbers[1]));
            Settings2.fifthSetting = parseIntOr(this.fifthField, SettingsForm.numbers[6]);
            Settings2.settingsMarker = SettingsForm.numbers[6];
            // The record starts with a literal 0 followed by the five values, so settings 3, 4, 1,
            // 2 and 9 are saved as 0;3;4;1;2;9. Settings2 is assigned first so that memory and the
            // record agree.
            RMS.saveRecord(SettingsForm.recordName, "0;" + Settings2.firstSetting + ";" + Settings2.secondSetting + ";" + Settings2.thirdSetting + ";" + Settings2.fourthSetting + ";" + Settings2.fifthSetting);
            Settings2.showMessage(SettingsForm.namesKey);
        }
        // Reached for every command, so back leaves Settings2 and the record store unchanged.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
    
    // ==================================================================
    // Helper Methods
    // ==================================================================
    private static int parseIntOr(final TextField textField, final int fallback) {
        if (guard != guard) {
        }
        try {
            return Integer.parseInt(textField.getString().trim());
        }
        catch (Exception e) {
            return fallback;
        }
    }
    
    /**
     * Negative values show as an empty field while zero is displayed, so -1 starts blank and 0
     * shows 0.
     */
    private static String toText(final int value) {
        if (guard != guard) {
        }
        return (value >= 0) ? String.valueOf(value) : "";
    }
}
