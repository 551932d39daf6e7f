/*
 * Keeps six integer settings and five on/off options in static fields, lets the user edit them on
 * a form, and writes them to record storage. The static initializer decodes the strings, unpacks
 * the numeric table, sets defaults and restores four of the option flags from stored codes. The
 * constructor then seeds a multiple-choice group and six text fields from those statics. Saving
 * parses the fields back into the statics, calls persistSettings to write per-option codes and two
 * summary strings, and may send a summary through PacketSender; every command ends by returning
 * the display to GameCanvas. applySettings offers the same update-and-write path without the form.
 */
package game20;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener {
    private static String summaryPrefix;
    private static String spacedSummaryPrefix;
    private static String mainOptionKey;
    private static String secondOptionKey;
    private static String thirdOptionKey;
    private static String fourthOptionKey;
    private static String fifthOptionKey;
    private static String summaryKey;
    private static String compactSummaryKey;
    private static String formTitle;
    private static String optionsLabel;
    private static String mainOptionText;
    private static String secondOptionText;
    private static String thirdOptionText;
    private static String fourthOptionText;
    private static String fifthOptionText;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String fourthLabel;
    private static String fifthLabel;
    private static String sixthLabel;
    private static String saveLabel;
    private static String backLabel;
    private static String noticeText;
    private static String packedNumbers;
    private static int guard;
    /**
     * Numeric table unpacked from packedNumbers by initNumbers; every index, option code and
     * default below is looked up here, so it must be filled before any other member runs, which
     * the static initializer ensures.
     */
    private static int[] numbers;
    /**
     * Current integer values, shared with the summary builders and persistSettings; firstSetting
     * and secondSetting start at the Java default of zero, the others get values in the static
     * initializer.
     */
    public static int firstSetting;
    public static int secondSetting;
    public static int thirdSetting;
    public static int fourthSetting;
    public static int fifthSetting;
    public static int sixthSetting;
    /**
     * Option flags edited through optionsGroup; the main option lives in Config.mainOption instead
     * of here.
     */
    public static boolean secondOption;
    public static boolean thirdOption;
    public static boolean fourthOption;
    public static boolean fifthOption;
    private ChoiceGroup optionsGroup;
    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;
    private TextField fourthField;
    private TextField fifthField;
    private TextField sixthField;
    /**
     * Kept so commandAction can tell Save apart; the other command is not stored because any
     * non-save command is handled the same way.
     */
    private Command saveCommand;
    
    public SettingsForm6() {
        super(formTitle);
        // Array sized by numbers[6]; the five indices numbers[4], [2], [5], [7] and [8] must be
        // distinct and below that size, and the same indices are used both to set and to read the
        // selections.
        String[] choices = new String[numbers[6]];
        choices[numbers[4]] = mainOptionText;
        choices[numbers[2]] = secondOptionText;
        choices[numbers[5]] = thirdOptionText;
        choices[numbers[7]] = fourthOptionText;
        choices[numbers[8]] = fifthOptionText;
        // Uses numbers[5] as the choice type and no images; the selection state is set only after
        // all items and commands are in place.
        optionsGroup = new ChoiceGroup(optionsLabel, numbers[5], choices, null);
        append(optionsGroup);
        // Each field shows the current static value as text, with numbers[9] as maximum size and
        // numbers[5] as constraints; the text is parsed back with Integer.parseInt on save.
        TextField textField = new TextField(firstLabel, String.valueOf(firstSetting), numbers[9], numbers[5]);
        firstField = textField;
        append(firstField);
        textField = new TextField(secondLabel, String.valueOf(secondSetting), numbers[9], numbers[5]);
        secondField = textField;
        append(secondField);
        textField = new TextField(thirdLabel, String.valueOf(thirdSetting), numbers[9], numbers[5]);
        thirdField = textField;
        append(thirdField);
        textField = new TextField(fourthLabel, String.valueOf(fourthSetting), numbers[9], numbers[5]);
        fourthField = textField;
        append(fourthField);
        textField = new TextField(fifthLabel, String.valueOf(fifthSetting), numbers[9], numbers[5]);
        fifthField = textField;
        append(fifthField);
        textField = new TextField(sixthLabel, String.valueOf(sixthSetting), numbers[9], numbers[5]);
        sixthField = textField;
        append(sixthField);
        // Save and back commands share priority numbers[4] and differ in type, numbers[8] and
        // numbers[10].
        Command command = new Command(saveLabel, numbers[8], numbers[4]);
        this.saveCommand = command;
        addCommand(command);
        command = new Command(backLabel, numbers[10], numbers[4]);
        addCommand(command);
        setCommandListener(this);
        // Copies the current flags into the matching choice indices so the form opens showing the
        // present state.
        optionsGroup.setSelectedIndex(numbers[4], Config.mainOption);
        optionsGroup.setSelectedIndex(numbers[2], secondOption);
        optionsGroup.setSelectedIndex(numbers[5], thirdOption);
        optionsGroup.setSelectedIndex(numbers[7], fourthOption);
        optionsGroup.setSelectedIndex(numbers[8], fifthOption);
    }
    
    // Unpacks the numeric constants, four chars per int
    private static void initNumbers() {
        if (guard != guard) {
        }
        String str = packedNumbers;
        // Integer division drops any trailing chars; a 10-char string gives two ints and ignores
        // the last two chars.
        int length = str.length() / 4;
        int[] values = new int[length];
        numbers = values;
        int i = 0;
        while (i < length) {
            // Packs four chars from high to low: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            values[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | (str.charAt(i * 4 + 2) << 8) | str.charAt(i * 4 + 3);
            i++;
        }
    }
    
    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guard != guard) {
        }
        // Only Save changes anything; every other command falls through to the screen switch at
        // the end.
        if (command == this.saveCommand) {
            // Parsing runs in field order, so if one field holds non-numeric text the values
            // parsed before it are already stored, while later fields, the option flags, storage,
            // sending and the notice are all skipped without any message.
            try {
                firstSetting  = Integer.parseInt(this.firstField.getString());
                secondSetting = Integer.parseInt(this.secondField.getString());
                thirdSetting  = Integer.parseInt(this.thirdField.getString());
                fourthSetting = Integer.parseInt(this.fourthField.getString());
                fifthSetting  = Integer.parseInt(this.fifthField.getString());
                sixthSetting  = Integer.parseInt(this.sixthField.getString());
                Config.mainOption = this.optionsGroup.isSelected(numbers[0x4]);
                secondOption = this.optionsGroup.isSelected(numbers[0x2]);
                thirdOption  = this.optionsGroup.isSelected(numbers[0x5]);
                fourthOption = this.optionsGroup.isSelected(numbers[0x7]);
                fifthOption  = this.optionsGroup.isSelected(numbers[0x8]);
                RMS.writeInt(mainOptionKey, Config.mainOption ? numbers[0x2] : numbers[0x3]);
                // Writes the option codes and both summary strings, and may replace non-positive
                // fifth and sixth values with defaults.
                persistSettings();
                // The spaced summary is sent only while AbstractTask reports it is running.
                if (AbstractTask.isRunning()) {
                    PacketSender.getInstance().sendStringK(buildSpacedSummary());
                }
                Config.showMessage(noticeText);
            } catch (NumberFormatException e) {}
        }
        // Runs for every command and also after a parse failure, so the form always hands the
        // display back to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
    
    /**
     * Joins the prefix, the six integers and then the flags in the order second, third, main,
     * fourth, fifth, separated by semicolons; booleans appear as true or false. With settings 1 to
     * 6 and every flag false, the text after the prefix is
     * 1;2;3;4;5;6;false;false;false;false;false.
     */
    public static String buildSummary() {
        if (guard != guard) {
        }
        return new StringBuilder(summaryPrefix).append(firstSetting).append(";").append(secondSetting).append(";").append(thirdSetting).append(";").append(fourthSetting).append(";").append(fifthSetting).append(";").append(sixthSetting).append(";").append(secondOption).append(";").append(thirdOption).append(";").append(Config.mainOption).append(";").append(fourthOption).append(";").append(fifthOption).toString();
    }
    
    /**
     * Shows this form; commandAction later switches back to GameCanvas.
     */
    public void showScreen() {
        if (guard != guard) {
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }
    
    /**
     * Reads the statics as they stand, so callers must set them first; only the fifth and sixth
     * values may be changed here.
     */
    public static void persistSettings() {
        if (guard != guard) {
        }
        // A zero or negative fifth or sixth value is replaced by the same defaults the static
        // initializer uses, so stored summaries never hold such values for these two.
        if (fifthSetting <= 0) fifthSetting = numbers[0];
        if (sixthSetting <= 0) sixthSetting = numbers[1];
        // Each flag is stored as an int code, numbers[2] when set and numbers[3] when clear.
        RMS.writeInt(mainOptionKey, Config.mainOption ? numbers[0x2] : numbers[0x3]);
        RMS.writeInt(secondOptionKey, secondOption ? numbers[0x2] : numbers[0x3]);
        RMS.writeInt(thirdOptionKey, thirdOption ? numbers[0x2] : numbers[0x3]);
        // Unlike the other flags, a clear fourth option is written as numbers[4].
        RMS.writeInt(fourthOptionKey, fourthOption ? numbers[0x2] : numbers[0x4]);
        RMS.writeInt(fifthOptionKey, fifthOption ? numbers[0x2] : numbers[0x3]);
        // Two summary records are written: the semicolon form with its prefix, and the same values
        // without it.
        RMS.save(summaryKey, buildSummary());
        RMS.save(compactSummaryKey, buildCompactSummary());
    }
    
    /**
     * Same field order as buildSummary, but separated by single spaces and led by
     * spacedSummaryPrefix; this is the form commandAction sends.
     */
    public static String buildSpacedSummary() {
        if (guard != guard) {
        }
        return new StringBuilder(spacedSummaryPrefix).append(firstSetting).append(" ").append(secondSetting).append(" ").append(thirdSetting).append(" ").append(fourthSetting).append(" ").append(fifthSetting).append(" ").append(sixthSetting).append(" ").append(secondOption).append(" ").append(thirdOption).append(" ").append(Config.mainOption).append(" ").append(fourthOption).append(" ").append(fifthOption).toString();
    }
    
    /**
     * Same values and order as buildSummary with no prefix; string concatenation renders booleans
     * as true or false.
     */
    public static String buildCompactSummary() {
        if (guard != guard) {
        }
        return firstSetting + ";" + secondSetting + ";" + thirdSetting + ";" + fourthSetting + ";" + fifthSetting + ";" + sixthSetting + ";" + secondOption + ";" + thirdOption + ";" + Config.mainOption + ";" + fourthOption + ";" + fifthOption;
    }
    
    /**
     * Must run before initNumbers, because it sets packedNumbers, which initNumbers unpacks; each
     * value goes through decode, so a checksum mismatch leaves that field as an empty string.
     */
    private static void initStrings() {
        if (guard != guard) {
        }
        summaryPrefix = decode(new byte[]{});
        spacedSummaryPrefix = decode(new byte[]{});
        mainOptionKey = decode(new byte[]{});
        secondOptionKey = decode(new byte[]{});
        thirdOptionKey = decode(new byte[]{
	-112, -81, -44, 25, -62, -75, 102, -15, -66, -44, 0, 45, -58
});
        fourthOptionKey = decode(new byte[]{
	-93, -40, 35, 25, -72, -79, 86, -16, -67, -44, 0, 113, -123
});
        fifthOptionKey = decode(new byte[]{
	-85, -61, -33, 60, -41, -82, 87, -6, -67, -44, 0, 123, -6
});
        summaryKey = decode(new byte[]{});
        compactSummaryKey = decode(new byte[]{});
        formTitle = decode(new byte[]{});
        optionsLabel = decode(new byte[]{});
        mainOptionText = decode(new byte[]{});
        secondOptionText = decode(new byte[]{});
        thirdOptionText = decode(new byte[]{});
        fourthOptionText = decode(new byte[]{});
        fifthOptionText = decode(new byte[]{});
        firstLabel = decode(new byte[]{});
        secondLabel = decode(new byte[]{});
        thirdLabel = decode(new byte[]{});
        fourthLabel = decode(new byte[]{});
        fifthLabel = decode(new byte[]{});
        sixthLabel = decode(new byte[]{});
        saveLabel = decode(new byte[]{});
        backLabel = decode(new byte[]{});
        noticeText = decode(new byte[]{
	-117, 126, -24, -29, -118, -70, -126, 61, -73, 28, -32, -74, -18, -19, 50, 94, -121, 124, -48, 125, 58, -1, 9, -51, -31, 67, 0, -69, -108, 27, -1
});
        packedNumbers = decode(new byte[]{});
    }
    
    /**
     * Parameter order matches the summary order: six integers, then the second, third, main,
     * fourth and fifth flags; the statics are updated and then written through persistSettings.
     */
    public static void applySettings(int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue, int sixthValue, boolean secondEnabled, boolean thirdEnabled, boolean mainEnabled, boolean fourthEnabled, boolean fifthEnabled) {
        if (guard != guard) {
        }
        firstSetting  = firstValue;
        secondSetting = secondValue;
        thirdSetting  = thirdValue;
        fourthSetting = fourthValue;
        // Non-positive fifth and sixth values fall back to numbers[0] and numbers[1], both here
        // and in persistSettings.
        fifthSetting  = fifthValue > 0 ? fifthValue : numbers[0];
        sixthSetting  = sixthValue > 0 ? sixthValue : numbers[1];
        secondOption  = secondEnabled;
        thirdOption   = thirdEnabled;
        Config.mainOption = mainEnabled;
        fourthOption  = fourthEnabled;
        fifthOption   = fifthEnabled;
        persistSettings();
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text
    private static String decode(byte[] data) {
        // Output is two bytes shorter than the input, since the last two bytes carry the checksum.
        String string;
        if (guard != guard) {
        }
        byte[] decoded = new byte[data.length - 2];
        byte[] key = new byte[]{};
        for (int i = 0; i < decoded.length; ++i) {
            // Each byte is XORed with the low byte of 13 * i and with the key byte at (7 * i + 3)
            // & 15, then key byte i & 15 is subtracted and the result cut to eight bits; both key
            // indices wrap every 16 positions.
            byte by = (byte)((data[i] & 255 ^ 13 * i & 255 ^ key[7 * i + 3 & 15] & 255) - (key[i & 15] & 255));
            decoded[i] = by;
        }
        int checksum = 0;
        // Rolling hash kept to 16 bits: for decoded bytes 1 and 2 it goes 1, then 31 + 2 = 33,
        // matching trailing bytes 0 and 33.
        for (int i = 0; i < decoded.length; ++i) {
            checksum = 31 * checksum + (decoded[i] & 255) & 65535;
        }
        // The stored checksum is read high byte first from the two trailing bytes; any mismatch
        // yields an empty string rather than an error.
        if (checksum != ((data[decoded.length] & 255) << 8) + (data[decoded.length + 1] & 255)) {
            string = "";
        } else {
            try {
                // A failed UTF-8 conversion also yields an empty string.
                string = new String(decoded, 0, decoded.length, "UTF-8");
            } catch (Exception e) {
                string = "";
            }
        }
        return string;
    }
    
    static {
        // Strings first, then numbers, since initNumbers unpacks a decoded string and everything
        // after this uses the numeric table.
        initStrings();
        initNumbers();
        fourthSetting = numbers[11];
        thirdSetting  = numbers[5];
        // The flag takes the low bit of numbers[2] only when the stored code equals numbers[2] and
        // differs from numbers[3]; any other stored code gives the low bit of numbers[4].
        secondOption  = (RMS.readInt(secondOptionKey) == numbers[3] ? (numbers[4] & 1) != 0 : RMS.readInt(secondOptionKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0);
        // Here and for the fifth flag, a stored numbers[2] gives the low bit of numbers[2], and
        // anything else gives the low bit of numbers[4].
        thirdOption   = (RMS.readInt(thirdOptionKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0);
        // For the fourth flag, both numbers[3] and numbers[2] give the low bit of numbers[2]; any
        // other code, including the numbers[4] that persistSettings writes when it is clear, gives
        // the low bit of numbers[4].
        fourthOption  = (RMS.readInt(fourthOptionKey) == numbers[3] ? (numbers[2] & 1) != 0 : (RMS.readInt(fourthOptionKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0));
        fifthOption   = (RMS.readInt(fifthOptionKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0);
        // These are the same defaults that persistSettings and applySettings fall back to for
        // non-positive values.
        fifthSetting  = numbers[0];
        sixthSetting  = numbers[1];
    }
}
