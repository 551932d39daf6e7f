/*
 * A settings form for the game: a static initializer builds the label strings and an int table,
 * sets default values and restores the stored mode, and the constructor shows those values in a
 * choice group and six numeric text fields. loadSettings fills the public static settings from a
 * stored record. commandAction, on save, parses the fields, writes the mode and a record with the
 * same layout, then hands the chosen mode to GameState. Every command then returns the display to
 * the game canvas. The read order in loadSettings and the write order in commandAction must stay
 * identical.
 */
package game17;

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

public class SettingsForm9 extends Form implements CommandListener {

    private static String title;
    private static String modeLabel;
    private static String modeOptionTwo;
    private static String modeOptionZero;
    private static String modeOptionThree;
    private static String modeOptionFour;
    private static String pageSizeLabel;
    private static String pageCountLabel;
    private static String maxPagesLabel;
    private static String timeoutLabel;
    private static String retryLabel;
    private static String delayLabel;
    private static String hintText;
    private static String saveLabel;
    private static String cancelLabel;
    private Command saveCommand;

    private static String settingsKey;
    private static String modeKey;
    private static String flagKey;
    /**
     * Persisted under modeKey; every assignment goes through clampMode, so it stays within 0 to
     * the table's upper mode bound, inclusive.
     */
    private static int selectedMode;

    /**
     * Shared with other classes as public statics; they start at the defaults set in the static
     * block and are replaced by loadSettings or by a successful save.
     */
    public static int pageSize;
    public static int pageCount;
    public static int maxPages;
    public static int timeoutSec;
    public static int retryLimit;
    public static long delayMs;

    private ChoiceGroup modeChoice;
    private TextField pageSizeField;
    private TextField pageCountField;
    private TextField maxPagesField;
    private TextField timeoutField;
    private TextField retryField;
    private TextField delayField;

    private static String messageOne;
    private static String messageTwo;
    private static String messageDefault;

    /**
     * Int table built by initTable from encodedTable; its entries serve here as array sizes,
     * indices, command types, item sizes and flags.
     */
    private static int[] constants;

    private static String encodedTable;

    static {
        // initStrings must run first because initTable reads encodedTable, and both must finish
        // before any constants entry or RMS key is used below.
        initStrings();
        initTable();
        pageSize = constants[8];
        pageCount = constants[9];
        maxPages = constants[3];
        timeoutSec = constants[10];
        retryLimit = constants[11];
        delayMs = 80L;
        // A stored mode outside the valid range is replaced by the last mode rather than being
        // rejected.
        selectedMode = clampMode(RMS.readInt(modeKey));
    }

    public SettingsForm9() {
        super(title);
        // Options are placed at indices taken from the table, so their order on screen follows
        // those entries and not the order of these lines.
        String[] options = new String[constants[1]];
        options[constants[2]] = modeOptionTwo;
        options[constants[0]] = modeOptionZero;
        options[constants[3]] = modeOptionThree;
        options[constants[4]] = modeOptionFour;
        modeChoice = new ChoiceGroup(modeLabel, constants[0], options, null);
        append(modeChoice);
        // All six fields share one maximum size and one constraint value from the table, and each
        // starts with the current static value.
        pageSizeField = new TextField(pageSizeLabel, String.valueOf(pageSize), constants[5], constants[3]);
        append(pageSizeField);
        pageCountField = new TextField(pageCountLabel, String.valueOf(pageCount), constants[5], constants[3]);
        append(pageCountField);
        maxPagesField = new TextField(maxPagesLabel, String.valueOf(maxPages), constants[5], constants[3]);
        append(maxPagesField);
        timeoutField = new TextField(timeoutLabel, String.valueOf(timeoutSec), constants[5], constants[3]);
        append(timeoutField);
        retryField = new TextField(retryLabel, String.valueOf(retryLimit), constants[5], constants[3]);
        append(retryField);
        delayField = new TextField(delayLabel, String.valueOf(delayMs), constants[5], constants[3]);
        append(delayField);
        append(hintText);
        // Only the save command is kept in a field, because commandAction recognises it by
        // reference; cancel or any other command skips the save branch.
        saveCommand = new Command(saveLabel, constants[1], constants[2]);
        addCommand(saveCommand);
        addCommand(new Command(cancelLabel, constants[6], constants[2]));
        setCommandListener(this);
        // The selection comes from the static selectedMode, so a new form instance shows the mode
        // from the last save or the stored value.
        modeChoice.setSelectedIndex(selectedMode, constants[0] != 0);
    }

    // Values outside the valid range fall back to the last mode.
    private static int clampMode(int value) {
        // Both bounds are inclusive, so the upper bound itself is returned unchanged.
        if (value < 0 || value > constants[4]) {
            return constants[4];
        }
        return value;
    }

    /**
     * Sets every label, record key and message, plus encodedTable, which initTable needs next.
     */
    private static void initStrings() {
        title = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{});
        modeOptionTwo = decodeString(new byte[]{});
        modeOptionZero = decodeString(new byte[]{});
        modeOptionThree = decodeString(new byte[]{});
        modeOptionFour = decodeString(new byte[]{});
        pageSizeLabel = decodeString(new byte[]{});
        pageCountLabel = decodeString(new byte[]{});
        maxPagesLabel = decodeString(new byte[]{});
        timeoutLabel = decodeString(new byte[]{});
        retryLabel = decodeString(new byte[]{});
        delayLabel = decodeString(new byte[]{});
        hintText = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        modeKey = decodeString(new byte[]{});
        flagKey = decodeString(new byte[]{});
        messageOne = decodeString(new byte[]{});
        messageTwo = decodeString(new byte[]{});
        messageDefault = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{(byte)66,(byte)120,(byte)252,(byte)160,(byte)7,(byte)135,(byte)181,(byte)60,(byte)148,(byte)211,(byte)183,(byte)183,(byte)208,(byte)0,(byte)34,(byte)233,(byte)146,(byte)168,(byte)12,(byte)114,(byte)55,(byte)215,(byte)229,(byte)71,(byte)196,(byte)227,(byte)103,(byte)108,(byte)229,(byte)17,(byte)209,(byte)118,(byte)165,(byte)159,(byte)155,(byte)142,(byte)231,(byte)39,(byte)21,(byte)140,(byte)244,(byte)179,(byte)23,(byte)12,(byte)112,(byte)224,(byte)194,(byte)235,(byte)50,(byte)8,(byte)108,(byte)210,(byte)15,(byte)167,(byte)188});
    }

    /**
     * Reads five ints and then one long, the same layout commandAction writes. With no stored
     * record, the statics keep their current values. If reading fails partway, the settings
     * already read stay assigned and the rest keep their previous values.
     */
    static void loadSettings() {
        byte[] data;
        data = RMS.readBytes(settingsKey);
        if (data != null) {
            ByteArrayInputStream bais;
            DataInputStream dis;
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            try {
                pageSize = dis.readInt();
                pageCount = dis.readInt();
                maxPages = dis.readInt();
                timeoutSec = dis.readInt();
                retryLimit = dis.readInt();
                delayMs = dis.readLong();
                dis.close();
                bais.close();
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Handles both form commands: saves on saveCommand, then always switches back to the game
     * canvas.
     */
    @Override
    public void commandAction(Command c, Displayable d) {
        OutputStream baos;
        DataOutputStream dos;
        if (c == saveCommand) {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            try {
                int selectedIndex;
                // The raw index drives the branch below, while the clamped copy is what gets
                // stored.
                selectedIndex = modeChoice.getSelectedIndex();
                selectedMode = clampMode(selectedIndex);
                RMS.writeInt(modeKey, selectedMode);
                // If any field fails to parse, control jumps to the catch: the mode is already
                // saved and the earlier settings are already updated, but the record is not
                // written and no mode branch runs.
                pageSize = Integer.parseInt(pageSizeField.getString());
                pageCount = Integer.parseInt(pageCountField.getString());
                maxPages = Integer.parseInt(maxPagesField.getString());
                timeoutSec = Integer.parseInt(timeoutField.getString());
                retryLimit = Integer.parseInt(retryField.getString());
                delayMs = Long.parseLong(delayField.getString());
                // Record layout is five 4-byte ints and one 8-byte long, 28 bytes, in the order
                // loadSettings reads them.
                dos.writeInt(pageSize);
                dos.writeInt(pageCount);
                dos.writeInt(maxPages);
                dos.writeInt(timeoutSec);
                dos.writeInt(retryLimit);
                dos.writeLong(delayMs);
                byte[] data;
                data = ((ByteArrayOutputStream) baos).toByteArray();
                RMS.writeBytes(settingsKey, data);
                dos.flush();
                baos.flush();
                // The tests run in order and the first match wins; only the first two branches
                // change GameState.flag and write flagKey.
                if (selectedIndex == 0) {
                    GameState.flag = constants[0] != 0;
                    RMS.writeInt(flagKey, constants[0]);
                    GameState.showMessage(messageOne);
                } else if (selectedIndex == constants[4]) {
                    GameState.flag = constants[2] != 0;
                    RMS.writeInt(flagKey, constants[7]);
                    GameState.showMessage(messageTwo);
                } else if (selectedIndex == constants[0]) {
                    GameState.applyModeOne();
                } else if (selectedIndex == constants[3]) {
                    GameState.applyModeTwo();
                } else {
                    GameState.showMessage(messageDefault);
                }
            } catch (Exception e) {
            }
        }
        // Runs for every command, including cancel and a save that failed in the try block.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        int byteCount;
        byteCount = data.length - 2;
        byte[] key;
        byte[] raw;
        int checksum;
        int idx;
        key = new byte[]{};
        raw = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            raw[i] = (byte) ((data[i] & 0xFF ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        checksum = 0;
        for (int i = 0; i < byteCount; i++) {
            // 16-bit rolling hash: multiply by 31, add the byte, keep the low 16 bits; for bytes
            // 65 then 66 it gives 65, then 65*31+66 = 2081.
            checksum = checksum * 31 + (raw[i] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is big-endian in the last two bytes; a mismatch returns "" instead
        // of throwing.
        idx = (data[byteCount] & 0xFF) << 8 | (data[byteCount + 1] & 0xFF);
        if (checksum != idx) {
            return "";
        }
        try {
            return new String(raw, 0, byteCount, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded table into one int.
    private static void initTable() {
        String s;
        int n;
        s = encodedTable;
        n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            // Each char is shifted into one byte position, so chars 0,0,1,2 give 258. Chars past
            // the last full group of four are ignored because n is the length divided by four.
            constants[i] = (int) s.charAt(i * 4) << 24
                        | (int) s.charAt(i * 4 + 1) << 16
                        | (int) s.charAt(i * 4 + 2) << 8
                        | (int) s.charAt(i * 4 + 3);
        }
    }

    public static Object percent;
}
