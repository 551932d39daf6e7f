/*
 * Holds a settings screen for three creature types, the static settings it edits, their storage
 * and a check that uses them. The static initializer decodes all labels and unpacks the integer
 * table first, so every constructor call and static method sees filled fields. The constructor
 * builds the widgets from the current static values. The save command copies the widgets back into
 * the statics and stores them as one record through RMS. loadSettings reads that record in the
 * same order, and shouldTrigger compares a creature's hp against these settings.
 */
package app.strings;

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

public class SettingsForm6 extends Form implements CommandListener {
    /**
     * The settings are static, so the form, loadSettings and shouldTrigger all share one copy; a
     * new form always starts from whatever was last saved or loaded.
     */
    public static boolean typeZeroEnabled;
    public static boolean typeOneEnabled;
    public static boolean typeTwoEnabled;
    public static int typeTwoPercent;
    private ChoiceGroup modeChoice;
    public static int typeZeroPercent;
    private TextField onePercentField;
    private TextField zeroPercentField;
    private TextField twoPercentField;
    public static int typeOnePercent;
    public static boolean featureEnabled;
    private ChoiceGroup typeChoices;
    private Command saveCommand;
    /**
     * Holds the integer table as text, four characters per int, and is read only by initConstants.
     */
    private static String encodedConstants;
    private static String cancelLabel;
    private static int opaqueMarker;
    private static String typeOptionZero;
    private static String typesLabel;
    private static String typeOptionOne;
    private static String zeroPercentLabel;
    private static String modeFirstOption;
    private static String typeOptionTwo;
    private static String modeLabel;
    private static String onePercentLabel;
    /**
     * Unpacked table whose entries serve as choice indexes, widget sizes, command types and
     * default values throughout the class.
     */
    private static int[] constants;
    private static String modeSecondOption;
    private static String title;
    private static String eventName;
    private static String twoPercentLabel;
    private static String recordStoreName;
    private static String saveLabel;

    private static void initStrings() {
        // never true
        if (opaqueMarker != opaqueMarker) {
        }
        
        byte[] data = {};
        title = decodeString(data);
        
        data = new byte[12];
        data[0] = (byte)0xcf;
        data[1] = (byte)0xd3;
        data[2] = (byte)0x8a;
        data[3] = (byte)0x10;
        data[4] = (byte)0x10;
        data[5] = (byte)0x97;
        data[7] = (byte)0x45;
        data[8] = (byte)0xaf;
        data[9] = (byte)0xac;
        data[10] = (byte)0xd1;
        data[11] = (byte)0x54;
        modeLabel = decodeString(data);
        
        data = new byte[] {};
        modeSecondOption = decodeString(data);
        modeFirstOption = decodeString(data);
        data = new byte[] {};
        typesLabel = decodeString(data);
        typeOptionZero = decodeString(data);
        typeOptionOne = decodeString(data);
        typeOptionTwo = decodeString(data);
        zeroPercentLabel = decodeString(data);
        onePercentLabel = decodeString(data);
        twoPercentLabel = decodeString(data);
        saveLabel = decodeString(data);
        cancelLabel = decodeString(data);
        recordStoreName = decodeString(data);
        eventName = decodeString(data);
        encodedConstants = decodeString(data);
    }

    // Unpacks the integer constants, four characters per big-endian int.
    private static void initConstants() {
        // never true
        if (opaqueMarker != opaqueMarker) {
        }
        String combined = encodedConstants;
        
        // Trailing characters beyond a multiple of four are dropped, so a 9-character string
        // yields 2 ints.
        int len = combined.length() / 4;
        constants = new int[len];
        
        for (int i = 0; i < len; i++) {
            // Each char is ORed in at its byte position; chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            constants[i] = (combined.charAt(i * 4)     << 24) |
                            (combined.charAt(i * 4 + 1) << 16) |
                            (combined.charAt(i * 4 + 2) << 8) |
                            (combined.charAt(i * 4 + 3));
        }
    }

    public SettingsForm6() {
        // The title is a static set by the static block, which has already run by the time any
        // instance is built.
        super(title);
        
        String[] modeOptions = new String[constants[1]];
        modeOptions[constants[2]] = modeSecondOption;
        modeOptions[constants[0]] = modeFirstOption;
        modeChoice = new ChoiceGroup(modeLabel, constants[0], modeOptions, null);
        append(modeChoice);
        

        String[] typeOptions = new String[constants[3]];
        typeOptions[constants[2]] = typeOptionZero;
        typeOptions[constants[0]] = typeOptionOne;
        typeOptions[constants[1]] = typeOptionTwo;
        typeChoices = new ChoiceGroup(typesLabel, constants[1], typeOptions, null);
        append(typeChoices);
        

        // All three fields share one maximum size and input constraint from the table, and their
        // text must later parse as an int.
        zeroPercentField = new TextField(zeroPercentLabel, String.valueOf(typeZeroPercent), constants[3], constants[1]);
        append(zeroPercentField);
        

        onePercentField = new TextField(onePercentLabel, String.valueOf(typeOnePercent), constants[3], constants[1]);
        append(onePercentField);
        

        twoPercentField = new TextField(twoPercentLabel, String.valueOf(typeTwoPercent), constants[3], constants[1]);
        append(twoPercentField);

        saveCommand = new Command(saveLabel, constants[4], constants[5]);
        addCommand(saveCommand);

        Command cancel = new Command(cancelLabel, constants[6], constants[5]);
        addCommand(cancel);

        setCommandListener(this);

        // Shows the saved on/off state by choosing which of the two mode options is selected.
        modeChoice.setSelectedIndex(featureEnabled ? constants[2] : constants[0], (constants[0] != 0));
        // Restores the three check marks so their indexes match the ones read back in
        // commandAction.
        typeChoices.setSelectedIndex(constants[2], typeZeroEnabled);
        typeChoices.setSelectedIndex(constants[0], typeOneEnabled);
        typeChoices.setSelectedIndex(constants[1], typeTwoEnabled);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // never true
        if (opaqueMarker != opaqueMarker) {
        }

        if (c == saveCommand) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);

            try {

                // The new on/off value comes from the low bit of one of two table entries, picked
                // by whether option 0 is selected.
                featureEnabled = modeChoice.getSelectedIndex() == 0 ? (constants[0] & 1) != 0 : (constants[2] & 1) != 0;

                typeZeroEnabled = typeChoices.isSelected(constants[2]);
                typeOneEnabled = typeChoices.isSelected(constants[0]);
                typeTwoEnabled = typeChoices.isSelected(constants[1]);

                // A non-numeric field throws here and the empty catch swallows it; the mode and
                // type flags above are already updated in memory, but nothing is written.
                typeZeroPercent = Integer.parseInt(zeroPercentField.getString());
                typeOnePercent = Integer.parseInt(onePercentField.getString());
                typeTwoPercent = Integer.parseInt(twoPercentField.getString());

                // Field order and types must match the reads in loadSettings: four booleans and
                // then three ints, 16 bytes in all.
                out.writeBoolean(featureEnabled);
                out.writeBoolean(typeZeroEnabled);
                out.writeBoolean(typeOneEnabled);
                out.writeBoolean(typeTwoEnabled);
                out.writeInt(typeZeroPercent);
                out.writeInt(typeOnePercent);
                out.writeInt(typeTwoPercent);

                // DataOutputStream passes each write straight to the byte array, so the record
                // already holds every byte before the flushes below.
                RMS.writeRecord(recordStoreName, buffer.toByteArray());

                out.flush();
                buffer.flush();
                Console.showMessage(eventName);
            } catch (Exception e) {
            }
        }

        // Runs for every command, so cancel returns to the game canvas without reading the
        // widgets.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    static void loadSettings() {
        // never true
        if (opaqueMarker != opaqueMarker) {
        }
        // A null record means nothing has been saved, and the defaults from the static block stay
        // in place.
        byte[] data = RMS.readRecord(recordStoreName);
        if (data == null) return;

        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(buffer);

        try {
            // A record shorter than 16 bytes throws partway through; the values read before that
            // point keep their new values.
            featureEnabled = in.readBoolean();
            typeZeroEnabled = in.readBoolean();
            typeOneEnabled = in.readBoolean();
            typeTwoEnabled = in.readBoolean();
            typeZeroPercent = in.readInt();
            typeOnePercent = in.readInt();
            typeTwoPercent = in.readInt();

            in.close();
            buffer.close();
        } catch (Exception e) {
        }
    }

    // Decodes bytes into a UTF-8 string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        // never true
        if (opaqueMarker != opaqueMarker) {
        }
        // The payload is everything except the two checksum bytes at the end.
        int len = data.length - 2;
        byte[] result = new byte[len];
        int salt = 0;
        
        byte[] xorKey = {};
        byte[] offsetKey = {};
        
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and with a key byte at index
            // (i*7+3)&15, then the offset byte at index i&15 is subtracted; at i = 2 that is 26,
            // key index 1 and offset index 2.
            int b = ((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (xorKey[(i * 7 + 3) & 0x0F] & 0xFF);
            b = b - (offsetKey[i & 0x0F] & 0xFF);
            result[i] = (byte) (b & 0xFF);
        }
        
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits; decoded bytes 1 and 2 give 1 and then 31 + 2 = 33.
            salt = (salt * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        
        // Reads the stored checksum big-endian from the last two bytes.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        
        // A mismatch yields an empty string instead of an exception, so callers never see a
        // failure.
        if (salt != stored) {
            return "";
        }
        
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the first table entry as a boolean when the creature's type slot is enabled and its
     * hp is at or below that slot's percentage of maxHp; otherwise it returns the third entry.
     */
    public static boolean shouldTrigger(Creature mob) {
        // never true
        if (opaqueMarker != opaqueMarker) {
        }

        if (mob == null || !featureEnabled) {
            return constants[2] != 0;
        }

        // The branches run in order and the first match wins; dividing by 100.0 keeps the
        // fraction, so 30 percent of maxHp 200 gives 60.0, which hp 60 meets.
        if (mob.offsetY == 0 && typeZeroEnabled && mob.hp <= mob.maxHp * (typeZeroPercent / 100.0)) {
            return constants[0] != 0;
        }

        // The second and third type slots are matched against offsetY values taken from the table,
        // while the first is matched against literal 0.
        if (mob.offsetY == constants[0] && typeOneEnabled && mob.hp <= mob.maxHp * (typeOnePercent / 100.0)) {
            return constants[0] != 0;
        }

        if (mob.offsetY == constants[1] && typeTwoEnabled && mob.hp <= mob.maxHp * (typeTwoPercent / 100.0)) {
            return constants[0] != 0;
        }

        return constants[2] != 0;
    }

    static {

        // initStrings must come first because it sets encodedConstants, and both must finish
        // before any entry in the table is read.
        initStrings();
        initConstants();

        // Defaults that stay in effect until loadSettings finds a saved record.
        typeZeroEnabled = constants[0] != 0;
        typeOneEnabled  = constants[0] != 0;
        typeTwoEnabled  = constants[0] != 0;
        featureEnabled  = constants[2] != 0;
        typeZeroPercent = constants[7];
        typeOnePercent  = constants[7];
        typeTwoPercent  = constants[7];
    }
}
