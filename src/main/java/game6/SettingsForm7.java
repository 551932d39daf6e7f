/*
 * Keeps a shared set of static alert settings (an on/off switch, three per-type enable flags and
 * three percentage thresholds) and shows them in an editable form. A static initializer first
 * fills the labels and a table of int constants, then sets defaults from that table. loadSettings
 * may overwrite the defaults from a stored record. The form's save command reads the widgets back,
 * writes the same seven values in the same order and stores them. shouldHide reads the shared
 * statics for each enemy, so a save takes effect for every caller at once.
 */
package game6;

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

public class SettingsForm7 extends Form implements CommandListener {
    public static boolean alertEnabled;
    private static String cancelCommandLabel;
    private ChoiceGroup modeGroup;
    private static String modeGroupLabel;
    private static String modeChoiceOnLabel;
    private static String modeChoiceOffLabel;
    public static boolean typeOneEnabled;
    public static boolean typeTwoEnabled;
    private ChoiceGroup typeGroup;
    private static String typeGroupLabel;
    private static String typeTwoItemLabel;
    private static String typeOneItemLabel;
    public static boolean typeZeroEnabled;
    private Command saveCommand;
    private static String saveCommandLabel;
    private TextField typeTwoField;
    private static String typeTwoFieldLabel;
    private TextField typeOneField;
    private static String typeOneFieldLabel;
    private TextField typeZeroField;
    private static String typeZeroFieldLabel;
    /**
     * Thresholds that shouldHide treats as a percentage of enemy.group; they come from free text
     * on save, so nothing here limits their range.
     */
    public static int typeOnePercent;
    public static int typeTwoPercent;
    public static int typeZeroPercent;
    private static String title;
    private static String storageKey;
    private static String savedMessage;
    private static String numericTableSource;
    /**
     * Built by initNumbers from numericTableSource; the constructor, the static defaults and
     * shouldHide all index into it, so it must exist before any of them run.
     */
    private static int[] numericConstants;
    private static String typeZeroItemLabel;

    public SettingsForm7() {
        super(title);
        String[] modeChoices = new String[numericConstants[1]];
        modeChoices[numericConstants[2]] = modeChoiceOffLabel;
        modeChoices[numericConstants[0]] = modeChoiceOnLabel;
        modeGroup = new ChoiceGroup(modeGroupLabel, numericConstants[0], modeChoices, null);
        append(modeGroup);
        String[] typeChoices = new String[numericConstants[3]];
        // The slot chosen for each type item must match the index commandAction reads for the same
        // flag, or saving would move a flag onto another type.
        typeChoices[numericConstants[2]] = typeTwoItemLabel;
        typeChoices[numericConstants[0]] = typeZeroItemLabel;
        typeChoices[numericConstants[1]] = typeOneItemLabel;
        typeGroup = new ChoiceGroup(typeGroupLabel, numericConstants[1], typeChoices, null);
        append(typeGroup);
        // Each field starts with the current static percentage; its size and input constraint come
        // from the same table entries for all three fields.
        typeZeroField = new TextField(typeZeroFieldLabel, String.valueOf(typeZeroPercent), numericConstants[3], numericConstants[1]);
        append(typeZeroField);
        typeOneField = new TextField(typeOneFieldLabel, String.valueOf(typeOnePercent), numericConstants[3], numericConstants[1]);
        append(typeOneField);
        typeTwoField = new TextField(typeTwoFieldLabel, String.valueOf(typeTwoPercent), numericConstants[3], numericConstants[1]);
        append(typeTwoField);
        saveCommand = new Command(saveCommandLabel, numericConstants[4], numericConstants[5]);
        addCommand(saveCommand);
        addCommand(new Command(cancelCommandLabel, numericConstants[6], numericConstants[5]));
        setCommandListener(this);
        // Selections are set only after both groups are built and appended, because
        // setSelectedIndex needs a valid item index.
        modeGroup.setSelectedIndex(alertEnabled ? numericConstants[2] : numericConstants[0], numericConstants[0] != 0);
        typeGroup.setSelectedIndex(numericConstants[2], typeZeroEnabled);
        typeGroup.setSelectedIndex(numericConstants[0], typeOneEnabled);
        typeGroup.setSelectedIndex(numericConstants[1], typeTwoEnabled);
    }

    static {
        // initStrings must run first because initNumbers parses numericTableSource, and the
        // defaults below read numericConstants.
        SettingsForm7.initStrings();
        SettingsForm7.initNumbers();
        typeZeroEnabled = numericConstants[0] != 0;
        typeOneEnabled = numericConstants[0] != 0;
        typeTwoEnabled = numericConstants[0] != 0;
        alertEnabled = numericConstants[2] != 0;
        // All three thresholds share one default from the table until loadSettings or a save
        // replaces them.
        typeZeroPercent = numericConstants[7];
        typeOnePercent = numericConstants[7];
        typeTwoPercent = numericConstants[7];
    }

    // Decodes an obfuscated string; returns "" when the trailing two-byte checksum does not match.
    private static String decodeString(byte[] bArray) {
        int sigLen = bArray.length - 2;
        byte[] stripped = new byte[sigLen];
        int checksum = 0;
        byte[] key = new byte[0];
        // Each payload byte is XORed with (i * 13) masked to 8 bits and with a key byte, then has
        // a second key byte subtracted; both key indexes are masked to 0..15.
        for (int i = 0; i < sigLen; i++) {
            int derived = (bArray[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            stripped[i] = (byte)(derived - (key[i & 0x0F] & 0xFF));
        }
        // Rolling 16-bit hash of the decoded bytes, for example {1, 2} gives 1 and then 1 * 31 + 2
        // = 33.
        for (int i = 0; i < sigLen; i++) {
            checksum = (checksum * 31 + (stripped[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the expected hash, high byte first, so 33 must be stored
        // as 0x00, 0x21.
        int declared = ((bArray[sigLen] & 0xFF) << 8) | (bArray[sigLen + 1] & 0xFF);
        if (checksum != declared) {
            return "";
        }
        try {
            return new String(stripped, 0, sigLen, "UTF-8");
        }
        catch (Exception e) {
            // An unsupported-encoding failure also yields the empty string, the same result as a
            // hash mismatch.
            return "";
        }
    }

    private static void initStrings() {
        title = decodeString(new byte[0]);
        modeGroupLabel = decodeString(new byte[]{-49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47, 84});
        modeChoiceOffLabel = decodeString(new byte[0]);
        modeChoiceOnLabel = decodeString(new byte[0]);
        typeGroupLabel = decodeString(new byte[0]);
        typeTwoItemLabel = decodeString(new byte[0]);
        typeZeroItemLabel = decodeString(new byte[0]);
        typeOneItemLabel = decodeString(new byte[0]);
        typeZeroFieldLabel = decodeString(new byte[0]);
        typeOneFieldLabel = decodeString(new byte[0]);
        typeTwoFieldLabel = decodeString(new byte[0]);
        saveCommandLabel = decodeString(new byte[0]);
        cancelCommandLabel = decodeString(new byte[0]);
        storageKey = decodeString(new byte[0]);
        savedMessage = decodeString(new byte[0]);
        numericTableSource = decodeString(new byte[0]);
    }

    // Packs every four chars of the table string into one int constant.
    private static void initNumbers() {
        String raw = numericTableSource;
        // Leftover characters are ignored: a 10-character source gives count 2 and drops the last
        // two.
        int count = raw.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            numericConstants[i] = raw.charAt(i * 4) << 24 | raw.charAt(i * 4 + 1) << 16 | raw.charAt(i * 4 + 2) << 8 | raw.charAt(i * 4 + 3);
        }
    }

    public static boolean shouldHide(Enemy enemy) {
        // A null enemy or a disabled alert falls straight through to the default result.
        if (enemy != null && alertEnabled) {
            // The percentage is divided as a double, so 25 does not truncate to 0; with group 200
            // the limit is 50.0, so curValue 50 matches and 51 does not.
            if (enemy.colCount == 0 && typeZeroEnabled && enemy.curValue <= enemy.group * (typeZeroPercent / 100.0)) {
                return numericConstants[0] != 0;
            }
            // colCount picks which type rule applies, and the first rule that matches returns.
            if (enemy.colCount == numericConstants[0] && typeOneEnabled && enemy.curValue <= enemy.group * (typeOnePercent / 100.0)) {
                return numericConstants[0] != 0;
            }
            if (enemy.colCount == numericConstants[1] && typeTwoEnabled && enemy.curValue <= enemy.group * (typeTwoPercent / 100.0)) {
                return numericConstants[0] != 0;
            }
        }
        // Returned when no rule matched.
        return numericConstants[2] != 0;
    }

    static void loadSettings() {
        byte[] data = RMS.loadData(storageKey);
        // With no stored record, the defaults from the static initializer stay in effect.
        if (data == null) return;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // The reads must follow the write order in commandAction: four booleans, then three
            // ints, 16 bytes in all.
            alertEnabled = dis.readBoolean();
            typeZeroEnabled = dis.readBoolean();
            typeOneEnabled = dis.readBoolean();
            typeTwoEnabled = dis.readBoolean();
            typeZeroPercent = dis.readInt();
            typeOnePercent = dis.readInt();
            typeTwoPercent = dis.readInt();
            // If the record is short, the exception is swallowed, and the fields read before the
            // failure keep their new values.
            dis.close();
            bais.close();
        }
        catch (Exception ex) {
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // Only index 0 of the mode group maps to the first constant's low bit; any other
                // selection uses the third constant's low bit.
                alertEnabled = modeGroup.getSelectedIndex() == 0 ? (numericConstants[0] & 1) != 0 : (numericConstants[2] & 1) != 0;
                typeZeroEnabled = typeGroup.isSelected(numericConstants[2]);
                typeOneEnabled = typeGroup.isSelected(numericConstants[0]);
                typeTwoEnabled = typeGroup.isSelected(numericConstants[1]);
                // A non-numeric entry throws here, so the flags above are already updated in
                // memory, but nothing is stored and no message is logged.
                typeZeroPercent = Integer.parseInt(typeZeroField.getString());
                typeOnePercent = Integer.parseInt(typeOneField.getString());
                typeTwoPercent = Integer.parseInt(typeTwoField.getString());
                dos.writeBoolean(alertEnabled);
                dos.writeBoolean(typeZeroEnabled);
                dos.writeBoolean(typeOneEnabled);
                dos.writeBoolean(typeTwoEnabled);
                dos.writeInt(typeZeroPercent);
                dos.writeInt(typeOnePercent);
                dos.writeInt(typeTwoPercent);
                // The stored bytes are the same layout that loadSettings reads back.
                RMS.save(storageKey, baos.toByteArray());
                dos.flush();
                baos.flush();
                Settings2.logMessage(savedMessage);
            }
            catch (Exception e) {
            }
        }
        // Both save and cancel return to the game canvas, whether or not the save succeeded.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
