/*
 * Holds the alert settings as static fields that the rest of the game reads: a master switch,
 * three per-type switches and three percentage thresholds. The static initializer decodes its text
 * and an integer table, then seeds default values from that table, and loadSettings may later
 * replace them with stored values. The constructor builds a form whose choice groups and text
 * fields show the current values. On save, commandAction reads the form back into the same fields
 * and stores them in the order loadSettings expects. shouldAlert uses the fields to decide whether
 * a unit's health is low enough to warn about.
 */
package game5;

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

public class SettingsForm4 extends Form implements CommandListener {
    public static boolean alertsEnabled;
    public static boolean alert0Enabled;
    public static boolean alert1Enabled;
    public static boolean alert2Enabled;
    public static int threshold0;
    public static int threshold1;
    public static int threshold2;
    private ChoiceGroup modeGroup;
    private ChoiceGroup typeGroup;
    private TextField threshold0Field;
    private TextField threshold1Field;
    private TextField threshold2Field;
    private Command saveCommand;
    /**
     * Decoded integers used as array sizes, indices, item types and boolean defaults throughout
     * the class; filled once by initIntConstants.
     */
    private static int[] intConstants;
    private static int opaqueCounter;
    private static String formTitle;
    private static String modeGroupLabel;
    private static String groupBSecondItem;
    private static String groupBFirstItem;
    private static String typeGroupLabel;
    private static String groupAThirdItem;
    private static String groupAFirstItem;
    private static String groupASecondItem;
    private static String threshold0Label;
    private static String threshold1Label;
    private static String threshold2Label;
    private static String saveCommandLabel;
    private static String exitCommandLabel;
    private static String storageName;
    private static String notifyKey;
    private static String encodedIntTable;

    static {
        // initStrings must run first, because initIntConstants parses encodedIntTable, which
        // initStrings sets.
        initStrings();
        initIntConstants();
        // All three per-type switches start from the same table entry. The master switch uses a
        // different entry, so they can start out different.
        alert0Enabled = intConstants[0] != 0;
        alert1Enabled = intConstants[0] != 0;
        alert2Enabled = intConstants[0] != 0;
        alertsEnabled = intConstants[2] != 0;
        // All three thresholds share one default value from the table until loadSettings or a save
        // replaces them.
        threshold0 = intConstants[7];
        threshold1 = intConstants[7];
        threshold2 = intConstants[7];
    }

    public SettingsForm4() {
        super(formTitle);
        String[] modeItems = new String[intConstants[1]];
        modeItems[intConstants[2]] = groupBSecondItem;
        modeItems[intConstants[0]] = groupBFirstItem;
        this.append(this.modeGroup = new ChoiceGroup(modeGroupLabel, intConstants[0], modeItems, null));
        String[] typeItems = new String[intConstants[3]];
        typeItems[intConstants[2]] = groupAThirdItem;
        typeItems[intConstants[0]] = groupAFirstItem;
        typeItems[intConstants[1]] = groupASecondItem;
        this.append(this.typeGroup = new ChoiceGroup(typeGroupLabel, intConstants[1], typeItems, null));
        this.append(this.threshold0Field = new TextField(threshold0Label, String.valueOf(threshold0), intConstants[3], intConstants[1]));
        this.append(this.threshold1Field = new TextField(threshold1Label, String.valueOf(threshold1), intConstants[3], intConstants[1]));
        this.append(this.threshold2Field = new TextField(threshold2Label, String.valueOf(threshold2), intConstants[3], intConstants[1]));
        this.addCommand(this.saveCommand = new Command(saveCommandLabel, intConstants[4], intConstants[5]));
        this.addCommand(new Command(exitCommandLabel, intConstants[6], intConstants[5]));
        this.setCommandListener(this);
        // Selects the mode item that matches alertsEnabled. commandAction reads the mode back from
        // that selection.
        ChoiceGroup group = this.modeGroup;
        int selected;
        if (alertsEnabled) {
            selected = intConstants[2];
        } else {
            selected = intConstants[0];
        }
        group.setSelectedIndex(selected, intConstants[0] != 0);
        // Each type item's index here matches the one commandAction reads with isSelected, so
        // opening the form and saving without edits keeps the same switches.
        this.typeGroup.setSelectedIndex(intConstants[2], alert0Enabled);
        this.typeGroup.setSelectedIndex(intConstants[0], alert1Enabled);
        this.typeGroup.setSelectedIndex(intConstants[1], alert2Enabled);
    }

    private static String decodeString(byte[] encoded) {
        // The last two bytes of the input hold the checksum, so only the bytes before them are
        // decoded.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int j = 0; j < length; j++) {
            // Java gives & higher precedence than ^, so each input byte is XORed with the low byte
            // of j*13 and with one key byte. A second key byte is then subtracted, and the result
            // is kept modulo 256.
            decoded[j] = (byte) ((encoded[j] & 0xFF ^ j * 13 & 0xFF ^ key[j * 7 + 3 & 0xF] & 0xFF) - (key[j & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            // Rolling hash of the decoded bytes, kept to 16 bits. For example, bytes 1, 2 give 1,
            // then 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[k] & 0xFF) & 0xFFFF;
        }
        // Compares the hash with the last two input bytes read as a big-endian 16-bit value. A
        // mismatch yields an empty string instead of garbled text.
        if (checksum != ((encoded[length] & 0xFF) << 8 | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /*
    Loads persisted settings from the record store; silently ignores any errors or missing data.
     */
    static void loadSettings() {
        byte[] data;
        // A null result means nothing is stored, so the defaults set by the static initializer
        // remain.
        if ((data = RMS.load(storageName)) != null) {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteIn);
            try {
                // Reads four booleans and then three ints, the same order commandAction writes. If
                // the data is short, the fields read before the failure keep their new values and
                // the rest keep their old ones.
                alertsEnabled = dataIn.readBoolean();
                alert0Enabled = dataIn.readBoolean();
                alert1Enabled = dataIn.readBoolean();
                alert2Enabled = dataIn.readBoolean();
                threshold0 = dataIn.readInt();
                threshold1 = dataIn.readInt();
                threshold2 = dataIn.readInt();
                dataIn.close();
                byteIn.close();
            } catch (Exception ex) {
            }
        }
    }

    private static void initStrings() {
        formTitle = decodeString(new byte[]{});
        modeGroupLabel = decodeString(new byte[]{-49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47, 84});
        groupBSecondItem = decodeString(new byte[]{});
        groupBFirstItem = decodeString(new byte[]{});
        typeGroupLabel = decodeString(new byte[]{});
        groupAThirdItem = decodeString(new byte[]{});
        groupAFirstItem = decodeString(new byte[]{});
        groupASecondItem = decodeString(new byte[]{});
        threshold0Label = decodeString(new byte[]{});
        threshold1Label = decodeString(new byte[]{});
        threshold2Label = decodeString(new byte[]{});
        saveCommandLabel = decodeString(new byte[]{});
        exitCommandLabel = decodeString(new byte[]{});
        storageName = decodeString(new byte[]{});
        notifyKey = decodeString(new byte[]{});
        encodedIntTable = decodeString(new byte[]{});
    }

    private static void initIntConstants() {
        /*
A single string of packed characters, where every 4 characters are combined into a 32-bit value.
         */
        String table = encodedIntTable;
        // Any characters after the last full group of four are ignored. For example, a 9-character
        // table gives 2 integers.
        int count = table.length() / 4;
        intConstants = new int[count];
        for (int j = 0; j < count; j++) {
            // Characters are joined from the high byte down. Characters 0, 0, 1, 2 give 258. A
            // character above 255 would overlap the byte to its left through the OR.
            int value = table.charAt(j * 4) << 24 | table.charAt(j * 4 + 1) << 16 | table.charAt(j * 4 + 2) << 8 | table.charAt(j * 4 + 3);
            intConstants[j] = value;
        }
    }

    // Checks whether the unit's health has fallen to the configured percentage for its type.
    public static boolean shouldAlert(Sprite2 unit) {
        if (unit != null && alertsEnabled) {
            // Type 0 is matched against the literal 0, and the other two types against table
            // entries. Dividing by 100.0 keeps fractions: with flags 200 and threshold 25 the
            // limit is 50.0, so health 50 alerts and health 51 does not.
            if (unit.iconType == 0 && alert0Enabled && unit.health <= unit.flags * (threshold0 / 100.0)) {
                return intConstants[0] != 0;
            } else if (unit.iconType == intConstants[0] && alert1Enabled && unit.health <= unit.flags * (threshold1 / 100.0)) {
                return intConstants[0] != 0;
            } else if (unit.iconType == intConstants[1] && alert2Enabled && unit.health <= unit.flags * (threshold2 / 100.0)) {
                return intConstants[0] != 0;
            } else {
                return intConstants[2] != 0;
            }
        } else {
            return intConstants[2] != 0;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            try {
                // Mode index 0 takes the low bit of table entry 0, and any other index takes the
                // low bit of entry 2.
                alertsEnabled = this.modeGroup.getSelectedIndex() == 0
                    ? (intConstants[0] & 0xFF & 1) != 0
                    : (intConstants[2] & 0xFF & 1) != 0;
                alert0Enabled = this.typeGroup.isSelected(intConstants[2]);
                alert1Enabled = this.typeGroup.isSelected(intConstants[0]);
                alert2Enabled = this.typeGroup.isSelected(intConstants[1]);
                // parseInt throws on empty or non-numeric text. The catch then skips the rest: the
                // switches and any thresholds parsed so far stay updated in memory, but nothing is
                // stored and no message appears.
                threshold0 = Integer.parseInt(this.threshold0Field.getString());
                threshold1 = Integer.parseInt(this.threshold1Field.getString());
                threshold2 = Integer.parseInt(this.threshold2Field.getString());
                // The write order must match the read order in loadSettings.
                dataOut.writeBoolean(alertsEnabled);
                dataOut.writeBoolean(alert0Enabled);
                dataOut.writeBoolean(alert1Enabled);
                dataOut.writeBoolean(alert2Enabled);
                dataOut.writeInt(threshold0);
                dataOut.writeInt(threshold1);
                dataOut.writeInt(threshold2);
                RMS.save(storageName, byteOut.toByteArray());
                dataOut.flush();
                byteOut.flush();
                // Shown only when every step before it completed without an exception.
                Settings2.showMessage(notifyKey);
            } catch (Exception ex) {
            }
        }
        // Runs for every command, and also after a save that failed, so the game canvas always
        // returns.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
