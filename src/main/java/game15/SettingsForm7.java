/*
 * Holds six integer settings and five flags in static fields: four flags here plus
 * GameScreen.tiltLockEnabled. It shows them on a form for editing and persists them through RMS.
 * The static initializer decodes every label and key, then unpacks intTable, then seeds defaults
 * and reads the stored flag codes back, so nothing may index intTable before initIntTable has run.
 * The constructor copies the current statics into a choice group and six text fields. On the save
 * command, commandAction copies them back, calls saveSettings, may send toDisplayString through
 * PacketSender, and then returns the display to GameCanvas.instance; applySettings sets and saves
 * the same statics without the form.
 */
package game15;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm7
extends Form implements CommandListener {
    public static boolean optionTwo;
    public static boolean optionFour;
    public static boolean optionThree;
    private ChoiceGroup optionsGroup;
    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;
    private TextField fourthField;
    private TextField fifthField;
    private TextField sixthField;
    private Command saveCommand;
    /**
     * Live values shared with other classes; a form copies them only when it is constructed and
     * writes them back only on a successful save.
     */
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static boolean optionOne;
    private static String storageKey;
    private static String serialKey;
    private static String displayPrefix;
    private static String title;
    private static String groupLabel;
    private static String choiceLabel1;
    private static String choiceLabel2;
    private static String choiceLabel3;
    private static String choiceLabel4;
    private static String choiceLabel5;
    private static String labelFirst;
    private static String labelSecond;
    private static String labelThird;
    private static String labelFourth;
    private static String labelFifth;
    private static String labelSixth;
    private static String saveLabel;
    private static String cancelLabel;
    private static String tiltLockKey;
    private static String serialPrefix;
    private static String optionOneKey;
    private static String optionTwoKey;
    private static String optionThreeKey;
    private static String optionFourKey;
    public static int fifthValue;
    public static int sixthValue;
    /**
     * Filled from intTableData by initIntTable; its entries serve as defaults, stored flag codes,
     * choice indices, TextField sizes and command parameters, so every index used below depends on
     * the order of that data.
     */
    private static int[] intTable;
    private static String intTableData;
    private static String namesKey;
    private static int guard;

    /**
     * Joins serialPrefix and the eleven values with ';' in the same order as toStorageString and
     * toDisplayString, so a reader of any of them relies on that order; booleans appear as true or
     * false.
     */
    public static String toSerialString() {
        if (guard != guard) {
        }
        return new StringBuilder(serialPrefix).append(firstValue).append(";").append(secondValue).append(";").append(thirdValue).append(";").append(fourthValue).append(";").append(fifthValue).append(";").append(sixthValue).append(";").append(optionOne).append(";").append(optionTwo).append(";").append(GameScreen.tiltLockEnabled).append(";").append(optionThree).append(";").append(optionFour).toString();
    }

    /**
     * Makes this form the current screen; its fields still hold the values copied in the
     * constructor, so statics changed later are not shown unless a new form is built.
     */
    public void show() {
        if (guard != guard) {
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public static void saveSettings() {
        if (guard != guard) {
        }
        // Non-positive fifth and sixth values are replaced by the defaults before anything is
        // stored, e.g. fifthValue 0 or -5 becomes intTable[0].
        if (fifthValue <= 0) {
            fifthValue = intTable[0];
        }
        if (sixthValue <= 0) {
            sixthValue = intTable[1];
        }
        // Each flag is stored as an int code, intTable[2] when set and intTable[3] when clear; the
        // static initializer compares stored ints against these same codes.
        RMS.putInt(tiltLockKey, GameScreen.tiltLockEnabled ? intTable[2] : intTable[3]);
        RMS.putInt(optionOneKey, optionOne ? intTable[2] : intTable[3]);
        RMS.putInt(optionTwoKey, optionTwo ? intTable[2] : intTable[3]);
        // optionThree writes intTable[4] as its clear code, not intTable[3], so any change here
        // must match the matching branch in the static initializer.
        RMS.putInt(optionThreeKey, optionThree ? intTable[2] : intTable[4]);
        RMS.putInt(optionFourKey, optionFour ? intTable[2] : intTable[3]);
        // Both strings hold the same eleven values and are written after the int codes.
        RMS.putString(serialKey, toSerialString());
        RMS.putString(storageKey, toStorageString());
    }

    static {
        // Strings come first because initIntTable reads intTableData and every line below indexes
        // intTable.
        initStrings();
        initIntTable();
        // Only the third and fourth values get table defaults here; the first and second stay at
        // Java's default of 0 until a save or applySettings sets them.
        fourthValue = intTable[11];
        thirdValue = intTable[5];
        // A stored intTable[3] gives the low bit of intTable[4], a stored intTable[2] gives the
        // low bit of intTable[2], and any other stored int, including an absent key, gives the low
        // bit of intTable[4].
        optionOne = RMS.getInt(optionOneKey) == intTable[3] ? (intTable[4] & 1) != 0
                : RMS.getInt(optionOneKey) == intTable[2] ? (intTable[2] & 1) != 0 : (intTable[4] & 1) != 0;
        // optionTwo and optionFour only test for intTable[2]; any other stored code falls back to
        // the low bit of intTable[4].
        optionTwo = RMS.getInt(optionTwoKey) == intTable[2] ? (intTable[2] & 1) != 0 : (intTable[4] & 1) != 0;
        // For optionThree, both intTable[3] and intTable[2] yield the low bit of intTable[2].
        optionThree = RMS.getInt(optionThreeKey) == intTable[3] ? (intTable[2] & 1) != 0
                : RMS.getInt(optionThreeKey) == intTable[2] ? (intTable[2] & 1) != 0 : (intTable[4] & 1) != 0;
        optionFour = RMS.getInt(optionFourKey) == intTable[2] ? (intTable[2] & 1) != 0 : (intTable[4] & 1) != 0;
        // The same defaults that saveSettings and applySettings substitute for non-positive
        // values.
        fifthValue = intTable[0];
        sixthValue = intTable[1];
    }

    // Unpacks four chars of the decoded data into each int.
    private static void initIntTable() {
        if (guard != guard) {
        }
        String data = intTableData;
        int count = data.length() / 4;
        intTable = new int[count];
        // Any 1 to 3 leftover chars are dropped, e.g. 10 chars give 2 ints; chars 'A','B','C','D'
        // pack as 0x41424344.
        for (int index = 0; index < count; index++) {
            intTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }
    }

    public SettingsForm7() {
        super(title);
        // The choices are sized by intTable[6] and filled at indices intTable[4], [2], [5], [7]
        // and [8]. The constructor and commandAction use these same indices to tie each entry to a
        // flag, so all three places must stay aligned.
        String[] choices = new String[intTable[6]];
        choices[intTable[4]] = choiceLabel1;
        choices[intTable[2]] = choiceLabel2;
        choices[intTable[5]] = choiceLabel3;
        choices[intTable[7]] = choiceLabel4;
        choices[intTable[8]] = choiceLabel5;
        this.append(this.optionsGroup = new ChoiceGroup(groupLabel, intTable[5], choices, null));
        // Each field gets max size intTable[9] and constraints intTable[5] and starts with the
        // current static value as text.
        this.append(this.firstField = new TextField(labelFirst, String.valueOf(firstValue), intTable[9], intTable[5]));
        this.append(this.secondField = new TextField(labelSecond, String.valueOf(secondValue), intTable[9], intTable[5]));
        this.append(this.thirdField = new TextField(labelThird, String.valueOf(thirdValue), intTable[9], intTable[5]));
        this.append(this.fourthField = new TextField(labelFourth, String.valueOf(fourthValue), intTable[9], intTable[5]));
        this.append(this.fifthField = new TextField(labelFifth, String.valueOf(fifthValue), intTable[9], intTable[5]));
        this.append(this.sixthField = new TextField(labelSixth, String.valueOf(sixthValue), intTable[9], intTable[5]));
        // The save command is kept in a field because commandAction tells it apart by identity;
        // the cancel command is not kept and takes the default path.
        this.addCommand(this.saveCommand = new Command(saveLabel, intTable[8], intTable[4]));
        this.addCommand(new Command(cancelLabel, intTable[10], intTable[4]));
        this.setCommandListener(this);
        // Index intTable[4] shows GameScreen.tiltLockEnabled, and the other four indices show the
        // flags in the order one to four.
        this.optionsGroup.setSelectedIndex(intTable[4], GameScreen.tiltLockEnabled);
        this.optionsGroup.setSelectedIndex(intTable[2], optionOne);
        this.optionsGroup.setSelectedIndex(intTable[5], optionTwo);
        this.optionsGroup.setSelectedIndex(intTable[7], optionThree);
        this.optionsGroup.setSelectedIndex(intTable[8], optionFour);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guard != guard) {
        }
        // Only the save command changes state; any other command goes straight to restoring the
        // game canvas.
        if (command == this.saveCommand) {
            // Fields are parsed and assigned one by one. If the third field does not parse, the
            // first two values are already updated, while the flags, storage and the network send
            // are all skipped.
            try {
                firstValue = Integer.parseInt(this.firstField.getString());
                secondValue = Integer.parseInt(this.secondField.getString());
                thirdValue = Integer.parseInt(this.thirdField.getString());
                fourthValue = Integer.parseInt(this.fourthField.getString());
                fifthValue = Integer.parseInt(this.fifthField.getString());
                sixthValue = Integer.parseInt(this.sixthField.getString());
                GameScreen.tiltLockEnabled = this.optionsGroup.isSelected(intTable[4]);
                optionOne = this.optionsGroup.isSelected(intTable[2]);
                optionTwo = this.optionsGroup.isSelected(intTable[5]);
                optionThree = this.optionsGroup.isSelected(intTable[7]);
                optionFour = this.optionsGroup.isSelected(intTable[8]);
                // The tilt-lock code is written here and again, with the same value, inside
                // saveSettings.
                RMS.putInt(tiltLockKey, GameScreen.tiltLockEnabled ? intTable[2] : intTable[3]);
                saveSettings();
                // The display string is sent only while ActionBase reports a connection; the local
                // save has already happened either way.
                if (ActionBase.isConnected()) {
                    PacketSender.getInstance().sendKeyString(toDisplayString());
                }
                // Runs after every successful save, whether or not the send happened.
                GameScreen.names(namesKey);
            }
            catch (NumberFormatException e) {}
        }
        // Reached after any command, including a save whose number parsing failed.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Sets all values and flags in one call and persists them. Non-positive thresholds are
     * replaced here, e.g. edgeThreshold 0 gives intTable[0], and saveSettings repeats the same
     * check. An already open form keeps its old field contents.
     */
    public static void applySettings(int triggerA, int triggerB, int rotY, int rotZ, int edgeThreshold, int centerThreshold, boolean secondarySoundOn, boolean secondaryDpadOn, boolean tiltLockEnabled, boolean topBorderRedZone, boolean bottomBorderRedZone) {
        if (guard != guard) {
        }
        firstValue = triggerA;
        secondValue = triggerB;
        thirdValue = rotY;
        fourthValue = rotZ;
        fifthValue = edgeThreshold > 0 ? edgeThreshold : intTable[0];
        sixthValue = centerThreshold > 0 ? centerThreshold : intTable[1];
        optionOne = secondarySoundOn;
        optionTwo = secondaryDpadOn;
        GameScreen.tiltLockEnabled = tiltLockEnabled;
        optionThree = topBorderRedZone;
        optionFour = bottomBorderRedZone;
        saveSettings();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        // The last two bytes are excluded from the payload and read back later as the checksum.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // Each output byte XORs the input byte, index*13 and one key byte, then subtracts
            // another key byte, kept in 0 to 255.
            decoded[index] = (byte) ((encoded[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // A 16-bit rolling hash (h*31 + b) & 0xFFFF; for decoded bytes 0x41, 0x42 it gives
            // 65*31+66 = 2081 = 0x0821, so the trailer must be 0x08, 0x21.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        // The trailer is read big-endian, high byte first.
        if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Space-separated and prefixed with displayPrefix; commandAction sends it and getStatusText
     * returns it.
     */
    public static String toDisplayString() {
        if (guard != guard) {
        }
        return new StringBuilder(displayPrefix).append(firstValue).append(" ").append(secondValue).append(" ").append(thirdValue).append(" ").append(fourthValue).append(" ").append(fifthValue).append(" ").append(sixthValue).append(" ").append(optionOne).append(" ").append(optionTwo).append(" ").append(GameScreen.tiltLockEnabled).append(" ").append(optionThree).append(" ").append(optionFour).toString();
    }

    /**
     * No prefix and ';'-separated; saveSettings stores it under storageKey.
     */
    public static String toStorageString() {
        if (guard != guard) {
        }
        return firstValue + ";" + secondValue + ";" + thirdValue + ";" + fourthValue + ";" + fifthValue + ";" + sixthValue + ";" + optionOne + ";" + optionTwo + ";" + GameScreen.tiltLockEnabled + ";" + optionThree
                + ";" + optionFour;
    }

    /**
     * Sets every label and key used by the constructor, saveSettings and the static initializer;
     * intTableData must be set before initIntTable runs.
     */
    private static void initStrings() {
        if (guard != guard) {
        }
        serialPrefix = decodeString(new byte[]{});
        displayPrefix = decodeString(new byte[]{});
        tiltLockKey = decodeString(new byte[]{});
        optionOneKey = decodeString(new byte[]{});
        // Elements that are not assigned stay 0, e.g. index 10 here, and take part in decoding and
        // the checksum like any other byte.
        byte[] optionTwoBytes = new byte[13];
        optionTwoBytes[0] = -112;
        optionTwoBytes[1] = -81;
        optionTwoBytes[2] = -44;
        optionTwoBytes[3] = 25;
        optionTwoBytes[4] = -62;
        optionTwoBytes[5] = -75;
        optionTwoBytes[6] = 102;
        optionTwoBytes[7] = -15;
        optionTwoBytes[8] = -66;
        optionTwoBytes[9] = -44;
        optionTwoBytes[11] = 45;
        optionTwoBytes[12] = -58;
        optionTwoKey = decodeString(optionTwoBytes);
        byte[] optionThreeBytes = new byte[13];
        optionThreeBytes[0] = -93;
        optionThreeBytes[1] = -40;
        optionThreeBytes[2] = 35;
        optionThreeBytes[3] = 25;
        optionThreeBytes[4] = -72;
        optionThreeBytes[5] = -79;
        optionThreeBytes[6] = 86;
        optionThreeBytes[7] = -16;
        optionThreeBytes[8] = -67;
        optionThreeBytes[9] = -44;
        optionThreeBytes[11] = 113;
        optionThreeBytes[12] = -123;
        optionThreeKey = decodeString(optionThreeBytes);
        byte[] optionFourBytes = new byte[13];
        optionFourBytes[0] = -85;
        optionFourBytes[1] = -61;
        optionFourBytes[2] = -33;
        optionFourBytes[3] = 60;
        optionFourBytes[4] = -41;
        optionFourBytes[5] = -82;
        optionFourBytes[6] = 87;
        optionFourBytes[7] = -6;
        optionFourBytes[8] = -67;
        optionFourBytes[9] = -44;
        optionFourBytes[11] = 123;
        optionFourBytes[12] = -6;
        optionFourKey = decodeString(optionFourBytes);
        serialKey = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        title = decodeString(new byte[]{});
        groupLabel = decodeString(new byte[]{});
        choiceLabel1 = decodeString(new byte[]{});
        choiceLabel2 = decodeString(new byte[]{});
        choiceLabel3 = decodeString(new byte[]{});
        choiceLabel4 = decodeString(new byte[]{});
        choiceLabel5 = decodeString(new byte[]{});
        labelFirst = decodeString(new byte[]{});
        labelSecond = decodeString(new byte[]{});
        labelThird = decodeString(new byte[]{});
        labelFourth = decodeString(new byte[]{});
        labelFifth = decodeString(new byte[]{});
        labelSixth = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        byte[] namesBytes = new byte[31];
        namesBytes[0] = -117;
        namesBytes[1] = 126;
        namesBytes[2] = -24;
        namesBytes[3] = -29;
        namesBytes[4] = -118;
        namesBytes[5] = -70;
        namesBytes[6] = -126;
        namesBytes[7] = 61;
        namesBytes[8] = -73;
        namesBytes[9] = 28;
        namesBytes[10] = -32;
        namesBytes[11] = -74;
        namesBytes[12] = -18;
        namesBytes[13] = -19;
        namesBytes[14] = 50;
        namesBytes[15] = 94;
        namesBytes[16] = -121;
        namesBytes[17] = 124;
        namesBytes[18] = -48;
        namesBytes[19] = 125;
        namesBytes[20] = 58;
        namesBytes[21] = -1;
        namesBytes[22] = 9;
        namesBytes[23] = -51;
        namesBytes[24] = -31;
        namesBytes[25] = 67;
        namesBytes[27] = -69;
        namesBytes[28] = -108;
        namesBytes[29] = 27;
        namesBytes[30] = -1;
        namesKey = decodeString(namesBytes);
        intTableData = decodeString(new byte[]{});
    }


	// The settings as the status report sends them.
	public static String getStatusText() {
		return toDisplayString();
	}
}
