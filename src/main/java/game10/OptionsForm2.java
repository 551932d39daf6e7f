/*
 * Builds a settings form with a mode choice and six numeric text fields, and on save parses them
 * into the shared static fields and stores them through RMS. The static block fills the label
 * strings and numTable, then sets default values, which loadSettings can replace from a stored
 * byte record. commandAction writes that record in the same field order that loadSettings reads
 * it: five ints, then one long. The chosen mode is kept in its own RMS record, and the raw
 * selected index picks a follow-up action on Navigator. Either command ends by showing
 * GameCanvas2.instance again.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class OptionsForm2 extends Form implements CommandListener {
    private static int opaqueFlag;

    /**
     * Shared settings read by other classes; the static block sets defaults, loadSettings
     * overwrites them from storage, and a save overwrites them from the form fields.
     */
    public static int gridWidth;
    public static int gridHeight;
    public static int maxRetries;
    public static int spawnLimit;
    public static int cacheSize;
    public static long timeoutMillis;

    /**
     * Kept across form instances and always passed through clampMode before it is stored, so it
     * stays within the range clampMode allows.
     */
    private static int selectedMode;

    /**
     * Source text for numTable; every four chars of it are packed into one int.
     */
    private static String stringTable;
    private static int[] numTable;

    private ChoiceGroup modeChoice;
    private TextField gridWidthField;
    private TextField gridHeightField;
    private TextField maxRetriesField;
    private TextField spawnLimitField;
    private TextField cacheSizeField;
    private TextField timeoutField;

    /**
     * Kept in a field because commandAction identifies the save action by reference; the cancel
     * command is not stored.
     */
    private Command saveCommand;

    private static String titleText;
    private static String modeLabel;
    private static String modeOptionOne;
    private static String modeOptionTwo;
    private static String modeOptionThree;
    private static String modeOptionFour;
    private static String gridWidthLabel;
    private static String gridHeightLabel;
    private static String maxRetriesLabel;
    private static String spawnLimitLabel;
    private static String cacheSizeLabel;
    private static String timeoutLabel;
    private static String footerText;
    private static String saveLabel;
    private static String cancelLabel;
    private static String settingsRecordName;
    private static String modeRecordName;
    private static String flagRecordName;
    private static String modeOneMessage;
    private static String modeTwoMessage;
    private static String unknownModeMessage;

    static {
        // initStrings must run first because initNumTable unpacks stringTable, and the defaults
        // below index numTable.
        initStrings();
        initNumTable();
        gridWidth = numTable[8];
        gridHeight = numTable[9];
        maxRetries = numTable[3];
        spawnLimit = numTable[10];
        cacheSize = numTable[11];
        // Unlike the other defaults, the timeout default is a literal and does not come from
        // numTable.
        timeoutMillis = 80;
        // The mode comes from its own RMS record, not from the settings record, and any stored
        // value outside the range is replaced by numTable[4].
        selectedMode = clampMode(RMS.loadInt(modeRecordName));
    }

    public OptionsForm2() {
        super(titleText);
        // The option array is sized by numTable[1], and its four slots are filled at positions
        // taken from numTable.
        String[] modeOptions = new String[numTable[1]];
        modeOptions[numTable[2]] = modeOptionOne;
        modeOptions[numTable[0]] = modeOptionTwo;
        modeOptions[numTable[3]] = modeOptionThree;
        modeOptions[numTable[4]] = modeOptionFour;
        modeChoice = new ChoiceGroup(modeLabel, numTable[0], modeOptions, null);
        append(modeChoice);

        // Each field starts with the current static value, so the form shows the defaults or the
        // values from loadSettings; all six fields share the size and constraint entries
        // numTable[5] and numTable[3].
        gridWidthField = new TextField(gridWidthLabel, String.valueOf(gridWidth), numTable[5], numTable[3]);
        append(gridWidthField);

        gridHeightField = new TextField(gridHeightLabel, String.valueOf(gridHeight), numTable[5], numTable[3]);
        append(gridHeightField);

        maxRetriesField = new TextField(maxRetriesLabel, String.valueOf(maxRetries), numTable[5], numTable[3]);
        append(maxRetriesField);

        spawnLimitField = new TextField(spawnLimitLabel, String.valueOf(spawnLimit), numTable[5], numTable[3]);
        append(spawnLimitField);

        cacheSizeField = new TextField(cacheSizeLabel, String.valueOf(cacheSize), numTable[5], numTable[3]);
        append(cacheSizeField);

        timeoutField = new TextField(timeoutLabel, String.valueOf(timeoutMillis), numTable[5], numTable[3]);
        append(timeoutField);
        
        append(footerText);
        
        saveCommand = new Command(saveLabel, numTable[1], numTable[2]);
        addCommand(saveCommand);
        // This command has no field, so commandAction handles it like any other command that is
        // not save: it only switches the display back.
        addCommand(new Command(cancelLabel, numTable[6], numTable[2]));
        setCommandListener(this);

        // The saved selection is restored last, after the choice group has been filled and
        // appended.
        modeChoice.setSelectedIndex(selectedMode, numTable[0] != 0);
    }

    /**
     * Leaves every value unchanged when no record exists; a record that ends too soon throws
     * partway through, which keeps the fields already read and leaves the rest as they were.
     */
    static void loadSettings() {
        byte[] data = RMS.loadBytes(settingsRecordName);
        if (data != null) {
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(in);
            try {
                gridWidth = dataIn.readInt();
                gridHeight = dataIn.readInt();
                maxRetries = dataIn.readInt();
                spawnLimit = dataIn.readInt();
                cacheSize = dataIn.readInt();
                timeoutMillis = dataIn.readLong();
                dataIn.close();
                in.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            OutputStream out = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(out);
            try {
                // The raw index is kept for the branches below, which compare it unclamped, while
                // only the clamped value is stored.
                int selectedIndex = modeChoice.getSelectedIndex();
                selectedMode = clampMode(selectedIndex);
                RMS.saveInt(modeRecordName, selectedMode);

                // A field that does not parse throws NumberFormatException, which skips the
                // remaining fields, the byte record and the Navigator action; fields parsed before
                // it keep their new values, and the mode record has already been written.
                gridWidth = Integer.parseInt(gridWidthField.getString());
                gridHeight = Integer.parseInt(gridHeightField.getString());
                maxRetries = Integer.parseInt(maxRetriesField.getString());
                spawnLimit = Integer.parseInt(spawnLimitField.getString());
                cacheSize = Integer.parseInt(cacheSizeField.getString());
                timeoutMillis = Long.parseLong(timeoutField.getString());

                // Five ints and one long give a 28-byte record (5 × 4 + 8), in the order
                // loadSettings expects.
                dataOut.writeInt(gridWidth);
                dataOut.writeInt(gridHeight);
                dataOut.writeInt(maxRetries);
                dataOut.writeInt(spawnLimit);
                dataOut.writeInt(cacheSize);
                dataOut.writeLong(timeoutMillis);
                // DataOutputStream passes each write straight to the ByteArrayOutputStream, so the
                // array already holds all 28 bytes before the flushes below.
                RMS.saveBytes(settingsRecordName, ((ByteArrayOutputStream) out).toByteArray());

                dataOut.flush();
                out.flush();

                // Index 0 and index numTable[4] both set Navigator.flagEnabled and write the flag
                // record before passing a message to Navigator.names; two other indices call their
                // own Navigator methods, and an index that matches none of these gets the last
                // branch.
                if (selectedIndex == 0) {
                    Navigator.flagEnabled = numTable[0] != 0;
                    RMS.saveInt(flagRecordName, numTable[0]);
                    Navigator.names(modeOneMessage);
                } else if (selectedIndex == numTable[4]) {
                    Navigator.flagEnabled = numTable[2] != 0;
                    RMS.saveInt(flagRecordName, numTable[7]);
                    Navigator.names(modeTwoMessage);
                } else if (selectedIndex == numTable[0]) {
                    Navigator.applyOptionTwo();
                } else if (selectedIndex == numTable[3]) {
                    Navigator.applyOptionThree();
                } else {
                    Navigator.names(unknownModeMessage);
                }
            } catch (Exception e) {
                // Ignore settings save failures.
            }
        }
        // Runs after either command, and also after a save that failed partway.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas2.instance);
    }

    /**
     * Returns i when 0 <= i <= numTable[4], otherwise numTable[4]; for example, the -1 that
     * getSelectedIndex returns when nothing is selected becomes numTable[4].
     */
    private static int clampMode(int i) {
        if (i < 0 || i > numTable[4]) {
            return numTable[4];
        }
        return i;
    }

    /**
     * Every label and record name comes from decodeString, so a checksum mismatch leaves that
     * field as an empty string; stringTable is filled last and feeds initNumTable.
     */
    private static void initStrings() {
		titleText = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{});
        modeOptionOne = decodeString(new byte[]{});
        modeOptionTwo = decodeString(new byte[]{});
        modeOptionThree = decodeString(new byte[]{});
        modeOptionFour = decodeString(new byte[]{});
        gridWidthLabel = decodeString(new byte[]{});
        gridHeightLabel = decodeString(new byte[]{});
        maxRetriesLabel = decodeString(new byte[]{});
        spawnLimitLabel = decodeString(new byte[]{});
        cacheSizeLabel = decodeString(new byte[]{});
        timeoutLabel = decodeString(new byte[]{});
        footerText = decodeString(new byte[]{});
		saveLabel = decodeString(new byte[]{});
		cancelLabel = decodeString(new byte[]{});
		settingsRecordName = decodeString(new byte[]{});
		modeRecordName = decodeString(new byte[]{});
		flagRecordName = decodeString(new byte[]{});
		modeOneMessage = decodeString(new byte[]{});
        modeTwoMessage = decodeString(new byte[]{});
		unknownModeMessage = decodeString(new byte[]{});
		stringTable = decodeString(new byte[]{66,120,-4,-96,7,-121,-75,60,-108,-45,-73,-73,-48,0,34,-23,-110,-88,12,114,55,-41,-27,
			71,-60,-29,103,108,-27,17,-47,118,-91,-97,-101,-114,-25,39,21,-116,-12,-77,23,12,112,-32,-62,-21,50,8,108,-46,15,-89,-68});
    }

    /**
     * Packs four chars at a time, the first char in the highest bits, and drops a trailing group
     * shorter than four; for example, chars 0,0,1,2 give (1 << 8) | 2 = 258, and a 10-char string
     * yields two ints.
     */
    private static void initNumTable() {
        String strings = stringTable;
        int count = strings.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++) {
            numTable[i] = (strings.charAt(i * 4) << 24) | (strings.charAt(i * 4 + 1) << 16)
                    | (strings.charAt(i * 4 + 2) << 8) | strings.charAt(i * 4 + 3);
        }
    }

    /**
     * The last two input bytes hold a big-endian 16-bit checksum, and the bytes before them decode
     * one output byte each; a string is returned only when the recomputed checksum matches.
     */
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            // Each output byte is the input byte XORed with (i * 13) & 0xff and with one key byte
            // chosen by (7i + 3) & 15, minus a second key byte chosen by i & 15, truncated to 8
            // bits.
            int kStream = (i * 7 + 3) & 0xf;
            out[i] = (byte) ((((data[i] & 0xff) ^ ((i * 13) & 0xff)) ^ (key[kStream] & 0xff)) - (key[i & 0xf] & 0xff));
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash, times 31 plus each byte, kept to 16 bits at each step; for example,
            // bytes 1 then 2 give 1, then 31 + 2 = 33.
            int sum = checksum * 31 + (out[i] & 0xff);
            checksum = sum & 0xffff;
        }

        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        // A mismatch returns an empty string instead of throwing, so the static initialisers
        // always complete this step.
        if (checksum != expected) {
            return "";
        }

        try {
            // Malformed or unsupported UTF-8 also gives an empty string.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
