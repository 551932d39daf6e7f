/*
 * Shows and stores a settings form: six integer values and four boolean options kept in static
 * fields, plus one flag held in Settings2.enabled. The static initializer decodes the text
 * constants and an int table, then sets defaults and reads back saved options from RMS records;
 * every later choice index, default and stored flag value comes from that table. The constructor
 * fills a choice group and six text fields from the current statics. On the save command,
 * commandAction parses the fields, copies the selections back, persists them through saveAll and,
 * when a selection exists, sends a space-separated summary to the server, while applySettings
 * persists values passed in without any form.
 */
package game11;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsScreen extends Form implements CommandListener {
    private static int opaqueGuard;
    private ChoiceGroup optionsGroup;
    private TextField firstField, secondField, thirdField, fourthField, fifthField, sixthField;
    private Command saveCommand;
    /**
     * No initializer, so this and secondValue stay 0 until the form or applySettings sets them.
     */
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;         // initialized in <clinit> (intTable[5])
    public static int fourthValue;        // initialized in <clinit> (intTable[11])
    public static int fifthValue;         // initialized in <clinit> (intTable[0])
    public static int sixthValue;         // initialized in <clinit> (intTable[1])
    public static boolean optionTwo;      // initialized in <clinit>
    public static boolean optionThree;    // initialized in <clinit>
    public static boolean optionFour;     // initialized in <clinit>
    public static boolean optionFive;     // initialized in <clinit>

    // Obfuscated strings (custom encoding: xor + modular subtract)
    private static String semicolonSummaryPrefix;
    private static String spacedSummaryPrefix;
    private static String rmsKeyOne, rmsKeyTwo, rmsKeyThree, rmsKeyFour, rmsKeyFive;
    private static String rmsKeySummary, rmsKeyCsv;
    private static String screenTitle;
    private static String labelOptions, saveKey;
    private static String optionLabelZero, optionLabelOne, optionLabelTwo, optionLabelThree, optionLabelFive;
    private static String labelFieldOne, labelFieldTwo, labelFieldThird, labelFieldFourth, labelFieldFifth, labelFieldSixth;
    private static String labelCommandSave, labelCommandCancel, intTableSource;
    /**
     * Built by initIntTable from intTableSource and indexed by fixed positions for sizes, choice
     * slots, defaults and the values written to RMS.
     */
    private static int[] intTable;

    static {
        // initStrings must run first because initIntTable reads intTableSource, which initStrings
        // decodes.
        initStrings();
        initIntTable();
        fourthValue = intTable[11];
        thirdValue = intTable[5];
        // A stored intTable[3] gives the low bit of intTable[4], a stored intTable[2] gives the
        // low bit of intTable[2], and any other value, including a record never written, also
        // gives the low bit of intTable[4].
        optionTwo = (RMS.readInt(rmsKeyTwo) == intTable[3]) ? ((intTable[4] & 1) != 0) : ((RMS.readInt(rmsKeyTwo) == intTable[2]) ? ((intTable[2] & 1) != 0) : ((intTable[4] & 1) != 0));
        // Only a stored intTable[2] selects the low bit of intTable[2]; every other stored value
        // falls to intTable[4].
        optionThree = (RMS.readInt(rmsKeyThree) == intTable[2]) ? ((intTable[2] & 1) != 0) : ((intTable[4] & 1) != 0);
        // Both intTable[3] and intTable[2] give the low bit of intTable[2]; saveAll writes the
        // false state of this option as intTable[4], which reaches the last branch.
        optionFour = (RMS.readInt(rmsKeyFour) == intTable[3]) ? ((intTable[2] & 1) != 0) : ((RMS.readInt(rmsKeyFour) == intTable[2]) ? ((intTable[2] & 1) != 0) : ((intTable[4] & 1) != 0));
        optionFive = (RMS.readInt(rmsKeyFive) == intTable[2]) ? ((intTable[2] & 1) != 0) : ((intTable[4] & 1) != 0);
        // The same defaults are used again by saveAll and applySettings whenever a value is zero
        // or negative.
        fifthValue = intTable[0];
        sixthValue = intTable[1];
    }

    // Shared int table from obfuscated string

    private static void initIntTable() {
        // Packs four consecutive chars into one int, high char first, so each char must stay
        // within 0 to 255 for the parts not to overlap. For example, the chars 0, 0, 1, 2 give
        // 258. A source of length 10 gives n = 2, and the last two chars are ignored.
        if (opaqueGuard == opaqueGuard) {
            String s = intTableSource;
            int n = s.length() / 4;
            intTable = new int[n];
            for (int i = 0; i < n; i++) {
                intTable[i] = (s.charAt(i * 4) << 24)
                            | (s.charAt(i * 4 + 1) << 16)
                            | (s.charAt(i * 4 + 2) << 8)
                            | s.charAt(i * 4 + 3);
            }
        } else {
        }
    }

    /**
     * Copies the static values at construction time, so later changes to them do not show on an
     * existing form.
     */
    public SettingsScreen() {
        super(screenTitle);

        // The array length and each slot index come from the table; the same indices are used for
        // setSelectedIndex below and isSelected in commandAction, so all three must stay in step.
        String[] options = new String[intTable[6]];
        options[intTable[4]] = optionLabelZero;
        options[intTable[2]] = optionLabelOne;
        options[intTable[5]] = optionLabelTwo;
        options[intTable[7]] = optionLabelThree;
        options[intTable[8]] = optionLabelFive;
        // The choice type here and the text field constraints below are both intTable[5]; every
        // field's maximum size is intTable[9].
        optionsGroup = new ChoiceGroup(labelOptions, intTable[5], options, null);
        append(optionsGroup);
        firstField = new TextField(labelFieldOne, String.valueOf(firstValue), intTable[9], intTable[5]);
        append(firstField);
        secondField = new TextField(labelFieldTwo, String.valueOf(secondValue), intTable[9], intTable[5]);
        append(secondField);
        thirdField = new TextField(labelFieldThird, String.valueOf(thirdValue), intTable[9], intTable[5]);
        append(thirdField);
        fourthField = new TextField(labelFieldFourth, String.valueOf(fourthValue), intTable[9], intTable[5]);
        append(fourthField);
        fifthField = new TextField(labelFieldFifth, String.valueOf(fifthValue), intTable[9], intTable[5]);
        append(fifthField);
        sixthField = new TextField(labelFieldSixth, String.valueOf(sixthValue), intTable[9], intTable[5]);
        append(sixthField);
        // Only this command saves; any other command, including the cancel command added next,
        // just returns to the game canvas in commandAction.
        saveCommand = new Command(labelCommandSave, intTable[8], intTable[4]);
        addCommand(saveCommand);
        addCommand(new Command(labelCommandCancel, intTable[10], intTable[4]));
        setCommandListener(this);

        // The first slot shows Settings2.enabled, which is held outside this class, and the
        // remaining slots show this class's four options.
        optionsGroup.setSelectedIndex(intTable[4], Settings2.enabled);
        optionsGroup.setSelectedIndex(intTable[2], optionTwo);
        optionsGroup.setSelectedIndex(intTable[5], optionThree);
        optionsGroup.setSelectedIndex(intTable[7], optionFour);
        optionsGroup.setSelectedIndex(intTable[8], optionFive);
    }

    public void show() {
        if (opaqueGuard == opaqueGuard) {
            // Makes this form the current screen on the display of GameMidlet.instance.
            Display.getDisplay(GameMidlet.instance).setCurrent(this);
        } else {
            opaqueGuard = opaqueGuard;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The fields are parsed one by one, so if the third holds "abc" or is empty, firstValue
        // and secondValue are already updated in memory, but no option is read and nothing is
        // written to RMS.
        if (command == saveCommand) {
            try {
                firstValue = Integer.parseInt(firstField.getString());
                secondValue = Integer.parseInt(secondField.getString());
                thirdValue = Integer.parseInt(thirdField.getString());
                fourthValue = Integer.parseInt(fourthField.getString());
                fifthValue = Integer.parseInt(fifthField.getString());
                sixthValue = Integer.parseInt(sixthField.getString());

                Settings2.enabled = optionsGroup.isSelected(intTable[4]);
                optionTwo = optionsGroup.isSelected(intTable[2]);
                optionThree = optionsGroup.isSelected(intTable[5]);
                optionFour = optionsGroup.isSelected(intTable[7]);
                optionFive = optionsGroup.isSelected(intTable[8]);
                RMS.write(rmsKeyOne, Settings2.enabled ? intTable[2] : intTable[3]);
                saveAll();

                // The summary goes to the server only when Selection.hasSelection() is true;
                // persistence above happens either way.
                if (Selection.hasSelection()) {
                    ServerCommands.getInstance().sendCode(SettingsScreen.serializeSpaced());
                }

                Settings2.names(saveKey);
            } catch (NumberFormatException e) {
            }
        }

        // Reached after saving, after a parse failure and for any other command alike.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Before writing, a zero or negative fifthValue or sixthValue is reset to its default, for
     * example fifthValue 0 becomes intTable[0]. Each flag is stored as intTable[2] when true and
     * intTable[3] when false, except optionFour, whose false state is stored as intTable[4]. The
     * two text forms are then written under their own keys.
     */
    public static void saveAll() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (fifthValue <= 0) fifthValue = intTable[0];
        if (sixthValue <= 0) sixthValue = intTable[1];
        RMS.write(rmsKeyOne, Settings2.enabled ? intTable[2] : intTable[3]);
        RMS.write(rmsKeyTwo, optionTwo ? intTable[2] : intTable[3]);
        RMS.write(rmsKeyThree, optionThree ? intTable[2] : intTable[3]);
        RMS.write(rmsKeyFour, optionFour ? intTable[2] : intTable[4]);
        RMS.write(rmsKeyFive, optionFive ? intTable[2] : intTable[3]);

        String semicolonSummary = serializeSemicolon();
        RMS.write(rmsKeySummary, semicolonSummary);
        String concatenated = serializeConcatenated();
        RMS.write(rmsKeyCsv, concatenated);
    }

    /**
     * The flag parameters do not line up with the field names: enabled goes to Settings2.enabled,
     * five to optionFour and six to optionFive. Nothing is sent to the server and no open form is
     * refreshed.
     */
    public static void applySettings(int first, int second, int third,
                                     int fourth, int fifth, int sixth,
                                     boolean two, boolean three, boolean enabled, boolean five, boolean six) {
        if (opaqueGuard != opaqueGuard) {
        }
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        fourthValue = fourth;
        fifthValue = fifth > 0 ? fifth : intTable[0];
        sixthValue = sixth > 0 ? sixth : intTable[1];
        optionTwo = two;
        optionThree = three;
        Settings2.enabled = enabled;
        optionFour = five;
        optionFive = six;
        saveAll();
    }

    /**
     * Field order is firstValue to sixthValue, then optionTwo, optionThree, Settings2.enabled,
     * optionFour and optionFive. With values 1 to 6 and every flag false, the result is the prefix
     * followed by "1;2;3;4;5;6;false;false;false;false;false".
     */
    public static String serializeSemicolon() {
        if (opaqueGuard != opaqueGuard) {
        }
        return new StringBuilder(semicolonSummaryPrefix)
            .append(firstValue).append(";").append(secondValue)
            .append(";").append(thirdValue).append(";").append(fourthValue)
            .append(";").append(fifthValue).append(";").append(sixthValue)
            .append(";").append(optionTwo).append(";").append(optionThree)
            .append(";").append(Settings2.enabled).append(";").append(optionFour)
            .append(";").append(optionFive)
            .toString();
    }

    /**
     * Same fields and order as serializeSemicolon, but separated by single spaces and led by its
     * own prefix; this is the form sent to the server.
     */
    public static String serializeSpaced() {
        if (opaqueGuard != opaqueGuard) {
        }
        return new StringBuilder(spacedSummaryPrefix)
            .append(firstValue).append(" ").append(secondValue)
            .append(" ").append(thirdValue).append(" ").append(fourthValue)
            .append(" ").append(fifthValue).append(" ").append(sixthValue)
            .append(" ").append(optionTwo).append(" ").append(optionThree)
            .append(" ").append(Settings2.enabled).append(" ").append(optionFour)
            .append(" ").append(optionFive)
            .toString();
    }

    /**
     * Same text as serializeSemicolon without any prefix.
     */
    public static String serializeConcatenated() {
        if (opaqueGuard != opaqueGuard) {
        }
        return firstValue + ";" + secondValue + ";" + thirdValue + ";" + fourthValue + ";" + fifthValue + ";" + sixthValue + ";" + optionTwo + ";" + optionThree + ";" + Settings2.enabled + ";" + optionFour + ";" + optionFive;
    }

    /**
     * The last two bytes hold a big-endian 16-bit checksum of the decoded payload. Each payload
     * byte is XORed with (i * 13) & 0xFF and one key byte, then another key byte is subtracted
     * modulo 256. The checksum runs crc = (crc * 31 + byte) & 0xFFFF, so payload bytes 1 and 2
     * give 33. A mismatch or a failed UTF-8 conversion returns an empty string.
     */
    private static String decodeString(byte[] obfuscated) {
        if (opaqueGuard != opaqueGuard) {
        }
        int rawLen = obfuscated.length - 2;
        byte[] raw = new byte[rawLen];
        byte[] k0 = {};
        for (int i = 0; i < rawLen; i++) {
            int b1 = ((obfuscated[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ ((k0[(i * 7 + 3) & 0xF]) & 0xFF)) & 0xFF;
            int b2 = (k0[i & 0xF]) & 0xFF;
            raw[i] = (byte)((b1 - b2) & 0xFF);
        }
        int crc = 0;
        for (int i = 0; i < rawLen; i++) {
            crc = ((crc * 31) + (raw[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((obfuscated[rawLen] & 0xFF) << 8) | (obfuscated[rawLen + 1] & 0xFF);
        if (crc != expected) return "";
        try {
            return new String(raw, 0, rawLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets every text constant of the class, including intTableSource, which initIntTable reads
     * next.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        semicolonSummaryPrefix = decodeString(new byte[]{});
        spacedSummaryPrefix = decodeString(new byte[]{});
        rmsKeyOne = decodeString(new byte[]{});
        rmsKeyTwo = decodeString(new byte[]{});
        rmsKeyThree = decodeString(new byte[]{(byte)0x90, (byte)0xAF, (byte)0xD4, (byte)0x19, (byte)0xC2, (byte)0xB5, (byte)0x66, (byte)0xF1, (byte)0xBE, (byte)0xD4, (byte)0x00, (byte)0x2D, (byte)0xC6});
        rmsKeyFour = decodeString(new byte[]{(byte)0xA3, (byte)0xD8, (byte)0x23, (byte)0x19, (byte)0xB8, (byte)0xB1, (byte)0x56, (byte)0xF0, (byte)0xBD, (byte)0xD4, (byte)0x00, (byte)0x71, (byte)0x85});
        rmsKeyFive = decodeString(new byte[]{(byte)0xAB, (byte)0xC3, (byte)0xDF, (byte)0x3C, (byte)0xD7, (byte)0xAE, (byte)0x57, (byte)0xFA, (byte)0xBD, (byte)0xD4, (byte)0x00, (byte)0x7B, (byte)0xFA});
        rmsKeySummary = decodeString(new byte[]{});
        rmsKeyCsv = decodeString(new byte[]{});
        screenTitle = decodeString(new byte[]{});
        labelOptions = decodeString(new byte[]{});
        optionLabelZero = decodeString(new byte[]{});
        optionLabelOne = decodeString(new byte[]{});
        optionLabelTwo = decodeString(new byte[]{});
        optionLabelThree = decodeString(new byte[]{});
        optionLabelFive = decodeString(new byte[]{});
        labelFieldOne = decodeString(new byte[]{});
        labelFieldTwo = decodeString(new byte[]{});
        labelFieldThird = decodeString(new byte[]{});
        labelFieldFourth = decodeString(new byte[]{});
        labelFieldFifth = decodeString(new byte[]{});
        labelFieldSixth = decodeString(new byte[]{});
        labelCommandSave = decodeString(new byte[]{});
        labelCommandCancel = decodeString(new byte[]{});
        saveKey = decodeString(new byte[]{(byte)0x8B, (byte)0x7E, (byte)0xE8, (byte)0xE3, (byte)0x8A, (byte)0xBA, (byte)0x82, (byte)0x3D, (byte)0xB7, (byte)0x1C, (byte)0xE0, (byte)0xB6, (byte)0xEE, (byte)0xED, (byte)0x32, (byte)0x5E, (byte)0x87, (byte)0x7C, (byte)0xD0, (byte)0x7D, (byte)0x3A, (byte)0xFF, (byte)0x09, (byte)0xCD, (byte)0xE1, (byte)0x43, (byte)0x00, (byte)0xBB, (byte)0x94, (byte)0x1B, (byte)0xFF});
        intTableSource = decodeString(new byte[]{});
    }
    public static boolean friendPriority;
    public static int meetMapId;
}
