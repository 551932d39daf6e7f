/*
 * Keeps a set of game settings in static fields (four counts, a minimum height and width, and five
 * on/off options) and lets the player edit them in a form. The static block decodes the string and
 * int tables before anything reads them, then sets defaults and reads the stored option records.
 * The constructor fills a choice group and six text fields from the current static values. The
 * save command parses them back, persists them through saveAll, may send a space-separated copy
 * over the network, and returns to the game canvas. apply takes the same store path without the
 * form, and one of the five options lives in Settings2.itemListEnabled rather than here.
 */
package game18;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener{
    private static int opFlag = 0;
    /**
     * Filled once by initStrings, each through decodeString; the keys name RMS records and the
     * remaining strings are screen labels and string prefixes.
     */
    private static String settingsPrefix;
    private static String displayPrefix;
    private static String itemListKey;
    private static String optionOneKey;
    private static String optionTwoKey;
    private static String optionThreeKey;
    private static String optionFourKey;
    private static String settingsKey;
    private static String semicolonKey;
    private static String namesKey;
    private static String title;
    private static String optionGroupLabel;
    private static String choiceLabel1;
    private static String choiceLabel2;
    private static String choiceLabel3;
    private static String choiceLabel4;
    private static String choiceLabel5;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String fourthLabel;
    private static String minimumHeightLabel;
    private static String minimumWidthLabel;
    private static String saveLabel;
    private static String secondCommandLabel;
    /**
     * Supplies every number this class uses, from choice indices and field sizes to the ints
     * written for flags; the static block reads index 11, so the source must decode to at least
     * twelve ints, which is 48 characters.
     */
    private static int[] intTable;
    private static String intTableSource;
    /**
     * Set by the static block, by apply and by the form's save command; saveAll stores each one as
     * one of two ints.
     */
    public static boolean optionOneEnabled;
    public static boolean optionTwoEnabled;
    public static boolean optionThreeEnabled;
    public static boolean optionFourEnabled;
    /**
     * Only thirdCount and fourthCount get table defaults in the static block; firstCount and
     * secondCount stay at zero until apply or a save sets them.
     */
    public static int firstCount;
    public static int secondCount;
    public static int thirdCount;
    public static int fourthCount;
    /**
     * Both fall back to intTable[0] and intTable[1] whenever a non-positive value reaches apply or
     * saveAll.
     */
    public static int minimumHeight;
    public static int minimumWidth;
    /**
     * These widgets belong to one form instance; their contents reach the static fields only when
     * the save command fires.
     */
    private ChoiceGroup optionGroup;
    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;
    private TextField fourthField;
    private TextField fifthField;
    private TextField sixthField;
    private Command saveCommand;

    static {
        // Strings come first because initIntTable reads intTableSource and the RMS reads below
        // need the decoded keys.
        initStrings();
        initIntTable();
        fourthCount = intTable[11];
        thirdCount = intTable[5];
        // RMS is read again in the else-if, so each test sees the record's current value; only a
        // match with intTable[2] takes that entry's low bit, while a match with intTable[3] and
        // every other value take the low bit of intTable[4].
        if (RMS.readInt(optionOneKey) == intTable[3]) {
            optionOneEnabled = (intTable[4] & 1) != 0;
        } else if (RMS.readInt(optionOneKey) == intTable[2]) {
            optionOneEnabled = (intTable[2] & 1) != 0;
        } else {
            optionOneEnabled = (intTable[4] & 1) != 0;
        }
        // optionTwo and optionFour have two outcomes: a stored intTable[2] gives its low bit,
        // anything else gives the low bit of intTable[4].
        if (RMS.readInt(optionTwoKey) == intTable[2]) {
            optionTwoEnabled = (intTable[2] & 1) != 0;
        } else {
            optionTwoEnabled = (intTable[4] & 1) != 0;
        }
        // Unlike optionOne, a stored intTable[3] here gives the same result as intTable[2];
        // saveAll writes intTable[4] for a false optionThree, so keep these branches in step with
        // that write.
        if (RMS.readInt(optionThreeKey) == intTable[3]) {
            optionThreeEnabled = (intTable[2] & 1) != 0;
        } else if (RMS.readInt(optionThreeKey) == intTable[2]) {
            optionThreeEnabled = (intTable[2] & 1) != 0;
        } else {
            optionThreeEnabled = (intTable[4] & 1) != 0;
        }
        if (RMS.readInt(optionFourKey) == intTable[2]) {
            optionFourEnabled = (intTable[2] & 1) != 0;
        } else {
            optionFourEnabled = (intTable[4] & 1) != 0;
        }
        // Minimum size defaults come from the first two entries, the same ones apply and saveAll
        // use as fallbacks.
        minimumHeight = intTable[0];
        minimumWidth = intTable[1];
    }

    /**
     * Class initialization has already run, so the tables and labels are ready; the form opens
     * showing whatever the static fields hold at construction time.
     */
    public SettingsForm6() {
        super(title);
        String label;
        int choiceType;
        String[] choices;
        label = optionGroupLabel;
        choiceType = intTable[5];
        // The array length comes from intTable[6], and the five labels sit at the indices held in
        // intTable[4], [2], [5], [7] and [8]; setSelectedIndex below and isSelected in
        // commandAction use the same indices, so all three places must agree.
        choices = new String[intTable[6]];
        choices[intTable[4]] = choiceLabel1;
        choices[intTable[2]] = choiceLabel2;
        choices[intTable[5]] = choiceLabel3;
        choices[intTable[7]] = choiceLabel4;
        choices[intTable[8]] = choiceLabel5;
        // A null image array gives text-only choices.
        optionGroup = new ChoiceGroup(label, choiceType, choices, null);
        append(this.optionGroup);
        // Each field takes maximum size intTable[9] and constraints intTable[5]; values are shown
        // as decimal text so commandAction can read them back with Integer.parseInt.
        firstField = new TextField(firstLabel, String.valueOf(firstCount), intTable[9],
                intTable[5]);
        append(this.firstField);
        secondField = new TextField(secondLabel, String.valueOf(secondCount), intTable[9],
                intTable[5]);
        append(this.secondField);
        thirdField = new TextField(thirdLabel, String.valueOf(thirdCount), intTable[9],
                intTable[5]);
        append(this.thirdField);
        fourthField = new TextField(fourthLabel, String.valueOf(fourthCount), intTable[9],
                intTable[5]);
        append(this.fourthField);
        fifthField = new TextField(minimumHeightLabel,
                String.valueOf(minimumHeight), intTable[9], intTable[5]);
        append(this.fifthField);
        sixthField = new TextField(minimumWidthLabel, String.valueOf(minimumWidth), intTable[9],
                intTable[5]);
        append(this.sixthField);
        // saveCommand is kept so commandAction can recognise it by identity; the second command is
        // not stored, so choosing it only leads to the return to the game canvas.
        saveCommand = new Command(saveLabel, intTable[8], intTable[4]);
        addCommand(saveCommand);
        addCommand(new Command(secondCommandLabel, intTable[10], intTable[4]));
        setCommandListener(this);
        // Index intTable[4] mirrors Settings2.itemListEnabled and the other four mirror this
        // class's flags, in the same order commandAction reads them.
        optionGroup.setSelectedIndex(intTable[4], Settings2.itemListEnabled);
        optionGroup.setSelectedIndex(intTable[2], optionOneEnabled);
        optionGroup.setSelectedIndex(intTable[5], optionTwoEnabled);
        optionGroup.setSelectedIndex(intTable[7], optionThreeEnabled);
        optionGroup.setSelectedIndex(intTable[8], optionFourEnabled);
    }

    /**
     * Sets all eleven values at once and persists them through saveAll; itemsEnabled sits between
     * optionTwo and optionThree, matching the string formats. For example, minHeight 0 and
     * minWidth 50 store intTable[0] as the height and 50 as the width.
     */
    public static void apply(int firstCount, int secondCount, int thirdCount, int fourthCount, int minHeight, int minWidth,
            boolean optionOne, boolean optionTwo, boolean itemsEnabled, boolean optionThree, boolean optionFour) {
        boolean _notEqual = opFlag != opFlag;
        SettingsForm6.firstCount = firstCount;
        SettingsForm6.secondCount = secondCount;
        SettingsForm6.thirdCount = thirdCount;
        SettingsForm6.fourthCount = fourthCount;
        SettingsForm6.minimumHeight = minHeight > 0 ? minHeight : intTable[0];
        SettingsForm6.minimumWidth = minWidth > 0 ? minWidth : intTable[1];
        SettingsForm6.optionOneEnabled = optionOne;
        SettingsForm6.optionTwoEnabled = optionTwo;
        Settings2.itemListEnabled = itemsEnabled;
        SettingsForm6.optionThreeEnabled = optionThree;
        SettingsForm6.optionFourEnabled = optionFour;
        saveAll();
    }

    /**
     * The count is the source length divided by four and rounded down, so 50 characters give 12
     * ints and the last two characters are ignored.
     */
    private static void initIntTable() {
        boolean _notEqual;
        String decoded;
        int count;
        int index;
        _notEqual = opFlag != opFlag;
        decoded = intTableSource;
        count = decoded.length() / 4;
        intTable = new int[count];
        index = 0;
        // Every four characters form one int, high byte first.
        while (index < count) {
            // Each character should be below 256, since a wider char would overlap the next byte's
            // bits in the OR.
            intTable[index] = decoded.charAt(index * 4) << 24 | decoded.charAt(index * 4 + 1) << 16
                    | decoded.charAt(index * 4 + 2) << 8 | decoded.charAt(index * 4 + 3);
            index++;
        }
    }

    /**
     * Parsing runs field by field, so a non-numeric or empty field stops the save part way: values
     * parsed before it keep their new contents, but no flag or RMS record changes. Either command,
     * and a failed parse, ends by showing the game canvas.
     */
    @Override
    public void commandAction(Command command, Displayable displayable) {
        boolean _notEqual = opFlag != opFlag;
        if (command == saveCommand) {
            try {
                firstCount = Integer.parseInt(firstField.getString());
                secondCount = Integer.parseInt(secondField.getString());
                thirdCount = Integer.parseInt(thirdField.getString());
                fourthCount = Integer.parseInt(fourthField.getString());
                // Non-positive sizes pass through here; saveAll replaces them with the defaults
                // before anything is written.
                minimumHeight = Integer.parseInt(fifthField.getString());
                minimumWidth = Integer.parseInt(sixthField.getString());
                Settings2.itemListEnabled = optionGroup.isSelected(intTable[4]);
                optionOneEnabled = optionGroup.isSelected(intTable[2]);
                optionTwoEnabled = optionGroup.isSelected(intTable[5]);
                optionThreeEnabled = optionGroup.isSelected(intTable[7]);
                optionFourEnabled = optionGroup.isSelected(intTable[8]);
                RMS.writeInt(itemListKey, Settings2.itemListEnabled ? intTable[2] : intTable[3]);
                saveAll();
                // The display string goes to the network only when Selection reports a selection,
                // while the message is queued on every successful save.
                if (Selection.hasSelection()) {
                    NetworkSender.getInstance().sendLabel(toDisplayString());
                }
                Settings2.queueMessage(namesKey);
            } catch (NumberFormatException ignore) {
            }
        }
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    /**
     * Prefixed, semicolon-separated record of the eleven values in a fixed order: four counts, two
     * sizes, optionOne, optionTwo, the item list flag, optionThree and optionFour. Counts 1,2,3,4,
     * sizes 10 and 20 and all flags false give the prefix followed by
     * 1;2;3;4;10;20;false;false;false;false;false.
     */
    public static String toSettingsString() {
        boolean _notEqual = opFlag != opFlag;
        return new StringBuilder(settingsPrefix)
                .append(firstCount).append(";")
                .append(secondCount).append(";")
                .append(thirdCount).append(";")
                .append(fourthCount).append(";")
                .append(minimumHeight).append(";")
                .append(minimumWidth).append(";")
                .append(optionOneEnabled).append(";")
                .append(optionTwoEnabled).append(";")
                .append(Settings2.itemListEnabled).append(";")
                .append(optionThreeEnabled).append(";")
                .append(optionFourEnabled).toString();
    }

    /**
     * Makes this form the current screen; commandAction later switches back to the game canvas.
     */
    public void show() {
        boolean _notEqual = opFlag != opFlag;
        Display.getDisplay(GameMidlet.midlet).setCurrent(this);
    }

    /**
     * Sizes are normalized before any write, so the int records and both strings carry the same
     * corrected values.
     */
    public static void saveAll() {
        boolean _notEqual = opFlag != opFlag;
        if (minimumHeight <= 0) {
            minimumHeight = intTable[0];
        }
        if (minimumWidth <= 0) {
            minimumWidth = intTable[1];
        }
        RMS.writeInt(itemListKey, Settings2.itemListEnabled ? intTable[2] : intTable[3]);
        RMS.writeInt(optionOneKey, optionOneEnabled ? intTable[2] : intTable[3]);
        RMS.writeInt(optionTwoKey, optionTwoEnabled ? intTable[2] : intTable[3]);
        // optionThree writes intTable[4] for false where the other flags write intTable[3]; the
        // static block's reading of this key depends on that value.
        RMS.writeInt(optionThreeKey, optionThreeEnabled ? intTable[2] : intTable[4]);
        RMS.writeInt(optionFourKey, optionFourEnabled ? intTable[2] : intTable[3]);
        RMS.writeString(settingsKey, toSettingsString());
        RMS.writeString(semicolonKey, toSemicolonString());
    }

    /**
     * Same eleven values and order as toSettingsString, separated by single spaces after
     * displayPrefix; commandAction sends this form over the network.
     */
    public static String toDisplayString() {
        boolean _notEqual = opFlag != opFlag;
        return new StringBuilder(displayPrefix)
                .append(firstCount).append(" ")
                .append(secondCount).append(" ")
                .append(thirdCount).append(" ")
                .append(fourthCount).append(" ")
                .append(minimumHeight).append(" ")
                .append(minimumWidth).append(" ")
                .append(optionOneEnabled).append(" ")
                .append(optionTwoEnabled).append(" ")
                .append(Settings2.itemListEnabled).append(" ")
                .append(optionThreeEnabled).append(" ")
                .append(optionFourEnabled).toString();
    }

    /**
     * Same values and order as toSettingsString but with no prefix, so splitting on semicolons
     * yields eleven parts directly.
     */
    public static String toSemicolonString() {
        boolean _notEqual = opFlag != opFlag;
        return firstCount + ";" + secondCount + ";" + thirdCount + ";" + fourthCount + ";" + minimumHeight + ";"
                + minimumWidth + ";" + optionOneEnabled + ";" + optionTwoEnabled + ";" + Settings2.itemListEnabled + ";"
                + optionThreeEnabled + ";" + optionFourEnabled;
    }

    /**
     * Every entry goes through decodeString, so each array must end with the two-byte checksum of
     * its decoded bytes.
     */
    private static void initStrings() {
        boolean _notEqual = opFlag != opFlag;
        byte[] enc;
        settingsPrefix = decodeString(new byte[] {});
        displayPrefix = decodeString(new byte[] {});
        itemListKey = decodeString(new byte[] {});
        optionOneKey = decodeString(new byte[] {});
        enc = new byte[] { -112, -81, -44, 25, -62, -75, 102, -15, -66, -44, 0, 45, -58 };
        optionTwoKey = decodeString(enc);
        enc = new byte[] { -93, -40, 35, 25, -72, -79, 86, -16, -67, -44, 0, 113, -123 };
        optionThreeKey = decodeString(enc);
        enc = new byte[] { -85, -61, -33, 60, -41, -82, 87, -6, -67, -44, 0, 123, -6 };
        optionFourKey = decodeString(enc);
        settingsKey = decodeString(new byte[] {});
        semicolonKey = decodeString(new byte[] {});
        title = decodeString(new byte[] {});
        optionGroupLabel = decodeString(new byte[] {});
        choiceLabel1 = decodeString(new byte[] {});
        choiceLabel2 = decodeString(new byte[] {});
        choiceLabel3 = decodeString(new byte[] {});
        choiceLabel4 = decodeString(new byte[] {});
        choiceLabel5 = decodeString(new byte[] {});
        firstLabel = decodeString(new byte[] {});
        secondLabel = decodeString(new byte[] {});
        thirdLabel = decodeString(new byte[] {});
        fourthLabel = decodeString(new byte[] {});
        minimumHeightLabel = decodeString(new byte[] {});
        minimumWidthLabel = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        secondCommandLabel = decodeString(new byte[] {});
        enc = new byte[] { -117, 126, -24, -29, -118, -70, -126, 61, -73, 28, -32, -74, -18, -19, 50, 94, -121, 124, -48, 125,
                58, -1, 9, -51, -31, 67, 0, -69, -108, 27, -1 };
        namesKey = decodeString(enc);
        intTableSource = decodeString(new byte[] {});
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        boolean _notEqual = opFlag != opFlag;
        byte[] result;
        byte[] mask;
        int xored;
        int decoded;
        int i;
        int checksum;
        int c;
        // The payload is every byte except the last two, and result has exactly that size.
        xored = data.length - 2;
        result = new byte[xored];
        mask = new byte[] {};
        decoded = 0;
        while (decoded < xored) {
            c = data[decoded] & 0xFF;
            // Each output byte mixes the input with a position term and two mask bytes picked by
            // index; mi and mj stay within 0..15, so the mask needs sixteen entries. At index 2,
            // mi is (14+3)&15 = 1, mj is 2 and the position term is 26.
            int mi = (decoded * 7 + 3) & 0x0F;
            int mj = decoded & 0x0F;
            result[decoded] = (byte) (((c ^ (decoded * 13 & 0xFF)) ^ (mask[mi] & 0xFF)) - (mask[mj] & 0xFF) & 0xFF);
            decoded++;
        }
        // A 16-bit rolling hash: addition binds tighter than the mask, so each step is
        // (checksum*31 + c) & 0xFFFF; bytes 1 then 2 give 1 and then 33.
        checksum = 0;
        i = 0;
        while (i < xored) {
            c = result[i] & 0xFF;
            checksum = checksum * 31 + c & 0xFFFF;
            i++;
        }
        // The stored checksum is big-endian, with the second-to-last byte as the high byte.
        int checksumBytes = ((data[xored] & 0xFF) << 8) | (data[xored + 1] & 0xFF);
        if (checksum != checksumBytes) {
            return "";
        }
        // A decoding failure also yields an empty string, so a caller cannot tell it from a
        // checksum mismatch.
        try {
            return new String(result, 0, xored, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
