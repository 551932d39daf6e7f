/*
 * Builds and drives a settings screen for six integer values and five on/off options, all held in
 * static fields so the rest of the game reads them without an instance. The static initializer
 * fills the string constants first, then the int table, and only then seeds defaults and reads the
 * option flags back from RMS. The form copies the statics into its text fields and choice items,
 * and the save command parses them back. Saving writes everything through persistSettings, sends a
 * space-separated copy when GameTask reports online, and returns to GameCanvas. applySettings sets
 * the same statics from code and persists them the same way.
 */
package game4;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm3 extends Form implements CommandListener
{
    /**
     * Shared by the form, the string builders and applySettings; the constructor seeds the text
     * fields from these, so changes made before the form is built show up in it.
     */
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int fifthValue;
    public static int sixthValue;
    /**
     * Each flag is stored in RMS as one of two int codes, intTable[2] for true and intTable[3] for
     * false, and is also mirrored into the three string forms.
     */
    public static boolean optionTwoEnabled;
    public static boolean optionThreeEnabled;
    public static boolean optionFourEnabled;
    public static boolean optionFiveEnabled;

    /**
     * Built from stringField by initIntTable; it supplies choice indices, field sizes, command
     * settings, defaults and the RMS flag codes.
     */
    private static int[] intTable;
    private static int intField;
    private static String stringField, titleText, choiceLabel, choiceText1, choiceText2, choiceText3;
    private static String choiceText4, choiceText5, firstLabel, secondLabel, thirdLabel, fourthLabel;
    private static String fifthLabel, sixthLabel, optionKey, optionTwoKey, optionThreeKey, optionFourKey;
    private static String saveLabel, backLabel, storeKey, settingsPrefix, displayPrefix, optionFiveKey;
    private static String settingsKey, savedText;

    private ChoiceGroup choiceGroup;
    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;
    private TextField fourthField;
    private TextField fifthField;
    private TextField sixthField;
    private Command saveCommand;

    static {
        // This order is required: initIntTable reads stringField, which initStrings sets, and
        // every later statement indexes intTable.
        initStrings();
        initIntTable();
        // firstValue and secondValue get no explicit start here, so they begin at 0 until set by
        // the form, applySettings or other code.
        fourthValue = intTable[11];
        thirdValue = intTable[5];
        // The stored code picks the flag: equal to intTable[3] gives the low bit of intTable[4],
        // equal to intTable[2] gives the low bit of intTable[2], and any other value, including a
        // missing record, gives the low bit of intTable[4].
        optionTwoEnabled = (RMS.readInt(optionTwoKey) != intTable[3]) ? (RMS.readInt(optionTwoKey) == intTable[2] ? ((intTable[2] & 1) != 0) : ((intTable[4] & 1) != 0)) : ((intTable[4] & 1) != 0);
        optionThreeEnabled = (RMS.readInt(optionThreeKey) != intTable[2]) ? ((intTable[4] & 1) != 0) : ((intTable[2] & 1) != 0);
        // Unlike optionTwo, a stored intTable[3] here yields the low bit of intTable[2], and
        // persistSettings writes intTable[4] rather than intTable[3] when this flag is false.
        optionFourEnabled = (RMS.readInt(optionFourKey) != intTable[3]) ? (RMS.readInt(optionFourKey) == intTable[2] ? ((intTable[2] & 1) != 0) : ((intTable[4] & 1) != 0)) : ((intTable[2] & 1) != 0);
        optionFiveEnabled = (RMS.readInt(optionFiveKey) != intTable[2]) ? ((intTable[4] & 1) != 0) : ((intTable[2] & 1) != 0);
        // intTable[0] and intTable[1] are also the fallbacks persistSettings and applySettings use
        // when these two values are zero or negative.
        fifthValue = intTable[0];
        sixthValue = intTable[1];
    }

    // Unpacks four chars of the packed constant string into each int.
    private static void initIntTable() {
        if (intField != intField) intField = intField;
        String s = stringField;
        // Characters beyond a multiple of four are ignored; a 10-char string yields two ints.
        int len = s.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            // Chars are ORed at shifts of 24, 16, 8 and 0, so chars 0, 0, 1, 2 give 0x00000102 =
            // 258; a char above 0xFF spills into the next byte's bits.
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public SettingsForm3() {
        super(titleText);
        // The five entries are placed at indices intTable[4], [2], [5], [7] and [8]; the same
        // indices are used below for setSelectedIndex and in commandAction for isSelected, which
        // keeps each label tied to its flag.
        String[] elements = new String[intTable[6]];
        elements[intTable[4]] = choiceText1;
        elements[intTable[2]] = choiceText2;
        elements[intTable[5]] = choiceText3;
        elements[intTable[7]] = choiceText4;
        elements[intTable[8]] = choiceText5;
        choiceGroup = new ChoiceGroup(choiceLabel, intTable[5], elements, null);

        append(choiceGroup);

        // All six fields share the same maximum size intTable[9] and constraint intTable[5], and
        // show the current static value as text.
        firstField = new TextField(firstLabel, String.valueOf(firstValue), intTable[9], intTable[5]);
        append(firstField);
        secondField = new TextField(secondLabel, String.valueOf(secondValue), intTable[9], intTable[5]);
        append(secondField);
        thirdField = new TextField(thirdLabel, String.valueOf(thirdValue), intTable[9], intTable[5]);
        append(thirdField);
        fourthField = new TextField(fourthLabel, String.valueOf(fourthValue), intTable[9], intTable[5]);
        append(fourthField);
        fifthField = new TextField(fifthLabel, String.valueOf(fifthValue), intTable[9], intTable[5]);
        append(fifthField);
        sixthField = new TextField(sixthLabel, String.valueOf(sixthValue), intTable[9], intTable[5]);
        append(sixthField);

        // Only this command is kept in a field, because commandAction tells save apart from back
        // by reference.
        saveCommand = new Command(saveLabel, intTable[8], intTable[4]);
        addCommand(saveCommand);
        addCommand(new Command(backLabel, intTable[10], intTable[4]));
        setCommandListener(this);
        // Selections are applied after the items exist; the entry at intTable[4] mirrors
        // GameState.option rather than a field of this class.
        choiceGroup.setSelectedIndex(intTable[4], GameState.option);
        choiceGroup.setSelectedIndex(intTable[2], optionTwoEnabled);
        choiceGroup.setSelectedIndex(intTable[5], optionThreeEnabled);
        choiceGroup.setSelectedIndex(intTable[7], optionFourEnabled);
        choiceGroup.setSelectedIndex(intTable[8], optionFiveEnabled);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (intField != intField) intField = intField;
        // Any command other than save, including back, skips this block and only returns to the
        // game canvas.
        if (command == saveCommand) {
            try {
                // Fields are parsed in order; if one holds non-numeric text, values parsed before
                // it keep their new values, while the flags, RMS, network send and alert are
                // skipped.
                firstValue = Integer.parseInt(firstField.getString());
                secondValue = Integer.parseInt(secondField.getString());
                thirdValue = Integer.parseInt(thirdField.getString());
                fourthValue = Integer.parseInt(fourthField.getString());
                fifthValue = Integer.parseInt(fifthField.getString());
                sixthValue = Integer.parseInt(sixthField.getString());
                // The entry at intTable[4] maps to GameState.option, and the rest map to optionTwo
                // through optionFive.
                GameState.option = choiceGroup.isSelected(intTable[4]);
                optionTwoEnabled = choiceGroup.isSelected(intTable[2]);
                optionThreeEnabled = choiceGroup.isSelected(intTable[5]);
                optionFourEnabled = choiceGroup.isSelected(intTable[7]);
                optionFiveEnabled = choiceGroup.isSelected(intTable[8]);
                RMS.writeInt(optionKey, GameState.option ? intTable[2] : intTable[3]);
                persistSettings();
                // Only the space-separated form goes over the network; RMS gets the semicolon
                // forms inside persistSettings.
                if (GameTask.isOnline())
                    PacketSender.getInstance().sendStringK(toDisplayString());
                GameScreen.showAlert(savedText);
            }
            catch (NumberFormatException nf) {
            }
        }
        // Runs whether the save succeeded, failed to parse, or was a back command.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    public static String toSettingsString() {
        if (intField != intField) intField = intField;
        // Order is six ints, optionTwo, optionThree, GameState.option, optionFour, optionFive,
        // matching applySettings' parameters; with values 1 to 6 and all flags false the part
        // after the prefix is "1;2;3;4;5;6;false;false;false;false;false".
        return new StringBuilder(settingsPrefix).append(firstValue).append(";").append(secondValue).append(";").append(thirdValue).append(";").append(fourthValue).append(";").append(fifthValue).append(";").append(sixthValue).append(";").append(optionTwoEnabled).append(";").append(optionThreeEnabled).append(";").append(GameState.option).append(";").append(optionFourEnabled).append(";").append(optionFiveEnabled).toString();
    }

    public static String toDisplayString() {
        if (intField != intField) intField = intField;
        // Same order as toSettingsString, but joined with spaces after displayPrefix.
        return new StringBuilder(displayPrefix).append(firstValue).append(" ").append(secondValue).append(" ").append(thirdValue).append(" ").append(fourthValue).append(" ").append(fifthValue).append(" ").append(sixthValue).append(" ").append(optionTwoEnabled).append(" ").append(optionThreeEnabled).append(" ").append(GameState.option).append(" ").append(optionFourEnabled).append(" ").append(optionFiveEnabled).toString();
    }

    public static String toStoreString() {
        if (intField != intField) intField = intField;
        // Same content as toSettingsString without any prefix.
        return new StringBuilder().append(firstValue).append(";").append(secondValue).append(";").append(thirdValue).append(";").append(fourthValue).append(";").append(fifthValue).append(";").append(sixthValue).append(";").append(optionTwoEnabled).append(";").append(optionThreeEnabled).append(";").append(GameState.option).append(";").append(optionFourEnabled).append(";").append(optionFiveEnabled).toString();
    }

    public void show() {
        if (intField != intField) intField = intField;
        Display.getDisplay(GameMidlet.midlet).setCurrent(this);
    }

    public static void persistSettings() {
        if (intField != intField) intField = intField;
        // Zero or negative values fall back to the same defaults the static initializer uses,
        // before anything is written.
        if (fifthValue <= 0) fifthValue = intTable[0];
        if (sixthValue <= 0) sixthValue = intTable[1];
        // Each flag becomes intTable[2] when true; the false code is intTable[3] for all but
        // optionFour, which uses intTable[4].
        RMS.writeInt(optionKey, GameState.option ? intTable[2] : intTable[3]);
        RMS.writeInt(optionTwoKey, optionTwoEnabled ? intTable[2] : intTable[3]);
        RMS.writeInt(optionThreeKey, optionThreeEnabled ? intTable[2] : intTable[3]);
        RMS.writeInt(optionFourKey, optionFourEnabled ? intTable[2] : intTable[4]);
        RMS.writeInt(optionFiveKey, optionFiveEnabled ? intTable[2] : intTable[3]);
        // Both string forms are built after the clamping above, so they always carry the corrected
        // fifth and sixth values.
        RMS.writeString(settingsKey, toSettingsString());
        RMS.writeString(storeKey, toStoreString());
    }

    /**
     * Must run before initIntTable, since stringField is the last constant set here and is its
     * input.
     */
    private static void initStrings() {
        if (intField != intField) intField = intField;
        settingsPrefix = decodeString(new byte[]{});
        displayPrefix = decodeString(new byte[]{});
        optionKey = decodeString(new byte[]{});
        optionTwoKey = decodeString(new byte[]{});
        optionThreeKey = decodeString(new byte[]{(byte) 144, (byte) 175, (byte) 212, (byte) 25, (byte) 194, (byte) 181, (byte) 102, (byte) 241, (byte) 190, (byte) 212, (byte) 0, (byte) 45, (byte) 198});
        optionFourKey = decodeString(new byte[]{(byte) 163, (byte) 216, (byte) 35, (byte) 25, (byte) 184, (byte) 177, (byte) 86, (byte) 240, (byte) 189, (byte) 212, (byte) 0, (byte) 113, (byte) 133});
        optionFiveKey = decodeString(new byte[]{(byte) 171, (byte) 195, (byte) 223, (byte) 60, (byte) 215, (byte) 174, (byte) 87, (byte) 250, (byte) 189, (byte) 212, (byte) 0, (byte) 123, (byte) 250});
        settingsKey = decodeString(new byte[]{});
        storeKey = decodeString(new byte[]{});
        titleText = decodeString(new byte[]{});
        choiceLabel = decodeString(new byte[]{});
        choiceText1 = decodeString(new byte[]{});
        choiceText2 = decodeString(new byte[]{});
        choiceText3 = decodeString(new byte[]{});
        choiceText4 = decodeString(new byte[]{});
        choiceText5 = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        thirdLabel = decodeString(new byte[]{});
        fourthLabel = decodeString(new byte[]{});
        fifthLabel = decodeString(new byte[]{});
        sixthLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        savedText = decodeString(new byte[]{(byte) 139, (byte) 126, (byte) 232, (byte) 227, (byte) 138, (byte) 186, (byte) 130, (byte) 61, (byte) 183, (byte) 28, (byte) 224, (byte) 182, (byte) 238, (byte) 237, (byte) 50, (byte) 94, (byte) 135, (byte) 124, (byte) 208, (byte) 125, (byte) 58, (byte) 255, (byte) 9, (byte) 205, (byte) 225, (byte) 67, (byte) 0, (byte) 187, (byte) 148, (byte) 27, (byte) 255});
        stringField = decodeString(new byte[]{});
    }

    /**
     * The ninth argument sets GameState.option, so the parameter order matches the order of values
     * in the string forms; fifth and sixth are clamped like persistSettings does before everything
     * is written.
     */
    public static void applySettings(int first, int second, int third, int fourth, int fifth, int sixth,
                                     boolean optionTwo, boolean optionThree, boolean option5, boolean optionFour, boolean optionFive) {
        if (intField != intField) intField = intField;
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        fourthValue = fourth;
        fifthValue = fifth > 0 ? fifth : intTable[0];
        sixthValue = sixth > 0 ? sixth : intTable[1];
        optionTwoEnabled = optionTwo;
        optionThreeEnabled = optionThree;
        GameState.option = option5;
        optionFourEnabled = optionFour;
        optionFiveEnabled = optionFive;
        persistSettings();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (intField != intField) intField = intField;
        // The last two bytes are not decoded; they hold the expected hash, high byte first.
        int len = data.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and a key byte at (i*7+3)&15, then has
            // the key byte at i&15 subtracted, modulo 256; key positions repeat every 16 bytes.
            dec[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int h = 0;
        // Rolling hash kept to 16 bits: decoded bytes 1 and 2 give h=1 then 1*31+2=33, so the
        // trailer must be 0x00 0x21.
        for (int i = 0; i < len; i++) h = (h * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        if (h != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
        // An encoding failure also yields "", so callers cannot tell it apart from a hash
        // mismatch.
        try { return new String(dec, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }
}
