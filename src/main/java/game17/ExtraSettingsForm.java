/*
 * Shows a form of three text fields prefilled from the extra settings held in Settings2. On the
 * save command it parses them back to integers, stores them in Settings2, writes them to a record
 * store as one semicolon-joined string and shows a message. Labels, the record name and an integer
 * table are rebuilt once in the static initializer. The table then sets command types and
 * priorities, field sizes, constraints and fallback values. Every command handled ends by putting
 * the game canvas back on the display.
 */
package game17;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm extends Form implements CommandListener
{
    // ==================================================================
    // Static data
    // ==================================================================
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String recordName;
    private static String namesKey;
    private static String packedInts;
    private static int guard;
    private static int[] numbers;

    static {
        // Strings must be decoded first, because initInts unpacks the integer table from
        // packedInts.
        initStrings();
        initInts();
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        thirdLabel = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        namesKey = decodeString(new byte[]{});
        packedInts = decodeString(new byte[]{});
    }

    /**
     * Each output byte is the input byte XORed with (i * 13) & 0xFF and with key byte ((i * 7) +
     * 3) & 0xF, minus key byte i & 0xF, kept to eight bits; the last two input bytes are not
     * decoded but hold a big-endian checksum.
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
            // Rolling hash kept to 16 bits, where each step multiplies by 31 and adds the next
            // byte, so decoded bytes 1, 2 give 1 then 1 * 31 + 2 = 33.
            checksum = (checksum * 31 + (result[i] & 0xFF) & 0xFFFF);
        }
        // A checksum mismatch yields the empty string rather than garbled text, as does a failed
        // UTF-8 conversion below.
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
        // Four characters make one int, most significant first, and a trailing group of fewer than
        // four is dropped, so a 10-character string gives two ints.
        final int count = src.length() / 4;
        final int[] result = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each character supplies one byte of the int; chars 0x01, 0x00, 0x00, 0x02 give
            // 0x01000002.
            result[i] = ((src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3));
        }
        numbers = result;
    }
    
    // ==================================================================
    // Fields
    // ==================================================================
    private final Command saveCommand = new Command(ExtraSettingsForm.saveLabel, ExtraSettingsForm.numbers[0], ExtraSettingsForm.numbers[1]);
    private final Command cancelCommand = new Command(ExtraSettingsForm.cancelLabel, ExtraSettingsForm.numbers[2], ExtraSettingsForm.numbers[3]);
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    
    // ==================================================================
    // Constructor
    // ==================================================================
    public ExtraSettingsForm() {
        super(ExtraSettingsForm.title);
        // TextField arguments are label, initial text, maximum size and input constraints; the
        // first field starts empty when its setting is zero or negative, while the other two
        // always show their current value.
        this.append(this.firstField = new TextField(ExtraSettingsForm.firstLabel, (Settings2.firstExtraSetting > 0) ? String.valueOf(Settings2.firstExtraSetting) : "", ExtraSettingsForm.numbers[4], ExtraSettingsForm.numbers[3]));
        this.append(this.secondField = new TextField(ExtraSettingsForm.secondLabel, String.valueOf(Settings2.secondExtraSetting), ExtraSettingsForm.numbers[0], ExtraSettingsForm.numbers[3]));
        this.append(this.thirdField = new TextField(ExtraSettingsForm.thirdLabel, String.valueOf(Settings2.thirdExtraSetting), ExtraSettingsForm.numbers[0], ExtraSettingsForm.numbers[3]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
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
            // Each field falls back to numbers[5] when its trimmed text is empty, not a number, or
            // outside the int range, since Integer.parseInt throws in those cases.
            Settings2.firstExtraSetting = parseIntOr(this.firstField, ExtraSettingsForm.numbers[5]);
            Settings2.secondExtraSetting = parseIntOr(this.secondField, ExtraSettingsForm.numbers[5]);
            Settings2.thirdExtraSetting = parseIntOr(this.thirdField, ExtraSettingsForm.numbers[5]);
            // Settings2 is updated before saving so the record matches memory; values 5, 12 and 7
            // are stored as the text 5;12;7.
            RMS.saveRecord(ExtraSettingsForm.recordName, Settings2.firstExtraSetting + ";" + Settings2.secondExtraSetting + ";" + Settings2.thirdExtraSetting);
            Settings2.showMessage(ExtraSettingsForm.namesKey);
        }
        // Runs for every command, so cancel returns to the canvas without touching the settings or
        // the record store.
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
}
