/*
 * Keeps creature filter settings in public static fields, lets the player edit them on a form, and
 * saves them as a record. A static initializer first decodes the form's text and a packed integer
 * table, then seeds the flags and thresholds from entries in that table. loadSettings may then
 * replace those values with the stored record. The constructor copies the current statics into its
 * widgets, commandAction copies them back and writes the record on save, and matchesFilter reads
 * the statics to test a creature against per-type health thresholds.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class FilterSettingsForm extends Form implements CommandListener {

    private ChoiceGroup enabledChoice;

    private ChoiceGroup typeChoices;

    private TextField threshold0Field;

    private TextField threshold1Field;

    private TextField threshold2Field;

    /**
     * Thresholds are percentages of a creature's maximum health, used by matchesFilter. Being
     * static, they are shared, so a new form and every filter call see the last saved or loaded
     * value.
     */
    public static int threshold0Percent;

    public static int threshold1Percent;

    public static int threshold2Percent;

    /**
     * Master switch: when false, matchesFilter skips all type checks.
     */
    public static boolean filterEnabled;

    public static boolean filterType0Enabled;

    public static boolean filterType1Enabled;

    public static boolean filterType2Enabled;

    private Command saveCommand;

    private static String formTitle;

    private static String enabledChoiceTitle;

    private static String enabledChoiceOneLabel;

    private static String enabledChoiceZeroLabel;

    private static String typeChoicesTitle;

    private static String typeChoicesZeroLabel;

    private static String typeChoicesOneLabel;

    private static String typeChoicesTwoLabel;

    private static String threshold0Title;

    private static String threshold1Title;

    private static String threshold2Title;

    private static String saveCommandLabel;

    private static String cancelCommandLabel;

    private static String settingsRecordKey;

    private static String savedMessage;

    private static String numericTableSource;

    /**
     * Built from numericTableSource by initNumericTable. The constructor, matchesFilter and
     * commandAction take indices, sizes and command settings from its entries, so it must be
     * filled before any of them run.
     */
    private static int[] numericTable;

    static {
        // initStrings must run first, because initNumericTable reads numericTableSource, which
        // initStrings sets.
        initStrings();
        initNumericTable();
        filterType0Enabled = numericTable[0] != 0;
        filterType1Enabled = numericTable[0] != 0;
        filterType2Enabled = numericTable[0] != 0;
        filterEnabled = numericTable[2] != 0;
        threshold0Percent = numericTable[7];
        threshold1Percent = numericTable[7];
        threshold2Percent = numericTable[7];
    }

    // Returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] raw) {
        // The last two bytes hold a checksum and are not part of the text.
        int len = raw.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            // Each byte is unmasked with a position-dependent XOR and two key entries, chosen by
            // different index mixes. Masking with 15 keeps the key indices in 0..15.
            int keyIndex = (i * 7 + 3) & 15;
            int masked = (raw[i] & 255) ^ ((i * 13) & 255);
            masked ^= key[keyIndex] & 255;
            decoded[i] = (byte) ((masked - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash with multiplier 31, kept to 16 bits. For decoded bytes 1 and 2 it gives
            // 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 255)) & 65535;
        }
        // The trailing bytes are read big-endian, so trailing bytes 0 and 33 would match that
        // example.
        int expected = ((raw[len] & 255) << 8) | (raw[len + 1] & 255);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        formTitle = decodeString(new byte[] {});
        enabledChoiceTitle = decodeString(new byte[] {-49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47, 84});
        enabledChoiceOneLabel = decodeString(new byte[] {});
        enabledChoiceZeroLabel = decodeString(new byte[] {});
        typeChoicesTitle = decodeString(new byte[] {});
        typeChoicesZeroLabel = decodeString(new byte[] {});
        typeChoicesOneLabel = decodeString(new byte[] {});
        typeChoicesTwoLabel = decodeString(new byte[] {});
        threshold0Title = decodeString(new byte[] {});
        threshold1Title = decodeString(new byte[] {});
        threshold2Title = decodeString(new byte[] {});
        saveCommandLabel = decodeString(new byte[] {});
        cancelCommandLabel = decodeString(new byte[] {});
        settingsRecordKey = decodeString(new byte[] {});
        savedMessage = decodeString(new byte[] {});
        numericTableSource = decodeString(new byte[] {});
    }

    // Each int is packed into four consecutive chars, most significant first.
    private static void initNumericTable() {
        // Leftover characters are dropped: a 10-character source yields 2 ints.
        int length = numericTableSource.length() / 4;
        numericTable = new int[length];
        for (int i = 0; i < length; i++) {
            // For chars 0, 0, 1, 2 the result is (1<<8)|2 = 258.
            numericTable[i] = (numericTableSource.charAt(i * 4) << 24) | (numericTableSource.charAt(i * 4 + 1) << 16) | (numericTableSource.charAt(i * 4 + 2) << 8) | numericTableSource.charAt(i * 4 + 3);
        }
    }

    public FilterSettingsForm() {
        super(formTitle);
        // Array sizes and slot positions come from table entries, so the labels land in the slots
        // chosen there rather than in literal order.
        String[] choices = new String[numericTable[1]];
        choices[numericTable[2]] = enabledChoiceOneLabel;
        choices[numericTable[0]] = enabledChoiceZeroLabel;
        enabledChoice = new ChoiceGroup(enabledChoiceTitle, numericTable[0], choices, null);
        append(enabledChoice);
        String[] types = new String[numericTable[3]];
        types[numericTable[2]] = typeChoicesZeroLabel;
        types[numericTable[0]] = typeChoicesOneLabel;
        types[numericTable[1]] = typeChoicesTwoLabel;
        typeChoices = new ChoiceGroup(typeChoicesTitle, numericTable[1], types, null);
        append(typeChoices);
        threshold0Field = new TextField(threshold0Title, String.valueOf(threshold0Percent), numericTable[3], numericTable[1]);
        append(threshold0Field);
        threshold1Field = new TextField(threshold1Title, String.valueOf(threshold1Percent), numericTable[3], numericTable[1]);
        append(threshold1Field);
        threshold2Field = new TextField(threshold2Title, String.valueOf(threshold2Percent), numericTable[3], numericTable[1]);
        append(threshold2Field);
        saveCommand = new Command(saveCommandLabel, numericTable[4], numericTable[5]);
        addCommand(saveCommand);
        Command cancelCommand = new Command(cancelCommandLabel, numericTable[6], numericTable[5]);
        addCommand(cancelCommand);
        setCommandListener(this);
        // Selections are set last, so the form opens showing the current static settings. Each of
        // the three type flags maps to its own index of typeChoices, and commandAction reads back
        // the same indices.
        enabledChoice.setSelectedIndex(filterEnabled ? numericTable[2] : numericTable[0], numericTable[0] != 0);
        typeChoices.setSelectedIndex(numericTable[2], filterType0Enabled);
        typeChoices.setSelectedIndex(numericTable[0], filterType1Enabled);
        typeChoices.setSelectedIndex(numericTable[1], filterType2Enabled);
    }

    public static boolean matchesFilter(Creature2 c) {
        // A null creature or a disabled filter gives the same result as the fall-through at the
        // end.
        if (c == null || !filterEnabled) {
            return numericTable[2] != 0;
        }
        if (c.projectileType == 0 && filterType0Enabled) {
            // Dividing by 100.0 keeps the fraction; integer 25/100 would be 0. With threshold 25
            // and max health 80 the limit is 20.0, so health 20 matches and 21 does not.
            if (c.health <= c.maxHealth * (threshold0Percent / 100.0)) {
                return numericTable[0] != 0;
            }
        }
        // Checks run in order, and the first matching type with low enough health decides the
        // result. The type codes for the second and third checks come from the table.
        if (c.projectileType == numericTable[0] && filterType1Enabled) {
            if (c.health <= c.maxHealth * (threshold1Percent / 100.0)) {
                return numericTable[0] != 0;
            }
        }
        if (c.projectileType == numericTable[1] && filterType2Enabled) {
            if (c.health <= c.maxHealth * (threshold2Percent / 100.0)) {
                return numericTable[0] != 0;
            }
        }
        return numericTable[2] != 0;
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // Any other command skips saving but still returns to the game canvas below.
        if (c == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // The flags are stored before the thresholds are parsed. If a threshold's text is
                // not a number, parseInt throws after they have changed, so the new values stay in
                // memory but no record is written.
                filterEnabled = enabledChoice.getSelectedIndex() == 0 ? (numericTable[0] & 1) != 0 : (numericTable[2] & 1) != 0;
                filterType0Enabled = typeChoices.isSelected(numericTable[2]);
                filterType1Enabled = typeChoices.isSelected(numericTable[0]);
                filterType2Enabled = typeChoices.isSelected(numericTable[1]);
                threshold0Percent = Integer.parseInt(threshold0Field.getString());
                threshold1Percent = Integer.parseInt(threshold1Field.getString());
                threshold2Percent = Integer.parseInt(threshold2Field.getString());
                // The layout is four booleans then three ints, 4 + 12 = 16 bytes, and loadSettings
                // reads it back in the same order.
                dos.writeBoolean(filterEnabled);
                dos.writeBoolean(filterType0Enabled);
                dos.writeBoolean(filterType1Enabled);
                dos.writeBoolean(filterType2Enabled);
                dos.writeInt(threshold0Percent);
                dos.writeInt(threshold1Percent);
                dos.writeInt(threshold2Percent);
                byte[] data = baos.toByteArray();
                RMS.writeRecord(settingsRecordKey, data);
                dos.flush();
                baos.flush();
                Settings2.names(savedMessage);
            } catch (Exception e) {
                // ignore
            }
        }
        // Runs after a save, a failed save or any other command.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    static void loadSettings() {
        // With no record, the defaults from the static initializer stay.
        byte[] data = RMS.readRecord(settingsRecordKey);
        if (data == null) return;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // A record shorter than 16 bytes throws partway through, leaving the fields read so
            // far updated and the rest unchanged.
            filterEnabled = dis.readBoolean();
            filterType0Enabled = dis.readBoolean();
            filterType1Enabled = dis.readBoolean();
            filterType2Enabled = dis.readBoolean();
            threshold0Percent = dis.readInt();
            threshold1Percent = dis.readInt();
            threshold2Percent = dis.readInt();
            dis.close();
            bais.close();
        } catch (Exception e) {
            // ignore
        }
    }
}
