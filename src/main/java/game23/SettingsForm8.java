/*
 * Holds the game's numeric settings in static fields and provides a form for editing them together
 * with a mode choice. The static initializer decodes all labels and storage keys, unpacks
 * numbers[], sets the defaults and restores the mode index from RMS. loadSettings can replace the
 * defaults with a stored record. When OK is pressed, commandAction parses the six fields, saves
 * the mode and the record, and acts on the chosen mode. Every command then returns the display to
 * GameCanvas.current.
 */
package game23;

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

public class SettingsForm8
extends Form
implements CommandListener {
    private ChoiceGroup modeChoice;
    private TextField levelField;
    private TextField delayField;
    private TextField columnsField;
    private TextField rowsField;
    private TextField marginField;
    private TextField speedField;
    private Command okCommand;
    private static String titleText;
    private static String modeLabel;
    private static String choiceItem2;
    private static String choiceItem0;
    private static String choiceItem3;
    private static String choiceItem4;
    private static String columnsLabel;
    private static String rowsLabel;
    private static String marginLabel;
    private static String speedLabel;
    private static String levelLabel;
    private static String delayLabel;
    private static String footerText;
    private static String okLabel;
    private static String cancelLabel;
    private static String settingsKey;
    private static String modeKey;
    private static String flagKey;
    private static String messageFirst;
    private static String messageSecond;
    private static String defaultMessage;
    private static String numberString;
    private static int[] numbers;
    /**
     * Current game parameters, kept static so other classes read them without a form instance;
     * they start from numbers[] defaults, loadSettings may overwrite them, and accepting the form
     * replaces them.
     */
    public static int columns;
    public static int rows;
    public static int margin;
    public static int speed;
    public static int level;
    public static long delay;
    /**
     * Last accepted choice position, kept within 0..numbers[4] by clampMode; each new form
     * preselects it.
     */
    private static int modeIndex;
    private static int opaque;

    static {
        // initStrings must run before initNumbers because numbers[] is unpacked from numberString,
        // and every later line of this block indexes numbers[].
        SettingsForm8.initStrings();
        SettingsForm8.initNumbers();
        columns = numbers[8];
        rows = numbers[9];
        margin = numbers[3];
        speed = numbers[10];
        level = numbers[11];
        // The only default given as a literal; the delay field shows it as text, so what the user
        // leaves there must parse back through Long.parseLong.
        delay = 80L;
        // A stored value outside the valid range is replaced with the upper bound instead of being
        // passed on to setSelectedIndex.
        modeIndex = SettingsForm8.clampMode(RMS.loadInt(modeKey));
    }

    public SettingsForm8() {
        super(titleText);
        String string = modeLabel;
        // The choice type and every slot index come from numbers[], so those entries fix the order
        // the options appear in, not the order of these statements.
        int n = numbers[0];
        String[] stringArray = new String[numbers[1]];
        stringArray[numbers[2]] = choiceItem2;
        stringArray[numbers[0]] = choiceItem0;
        stringArray[numbers[3]] = choiceItem3;
        stringArray[numbers[4]] = choiceItem4;
        this.modeChoice = new ChoiceGroup(string, n, stringArray, null);
        this.append(this.modeChoice);
        // Each field is seeded with the current static value, so reopening the form shows the last
        // accepted or loaded settings; numbers[5] and numbers[3] supply the size and input
        // constraints.
        this.columnsField = new TextField(columnsLabel, String.valueOf(columns), numbers[5], numbers[3]);
        this.append(this.columnsField);
        this.rowsField = new TextField(rowsLabel, String.valueOf(rows), numbers[5], numbers[3]);
        this.append(this.rowsField);
        this.marginField = new TextField(marginLabel, String.valueOf(margin), numbers[5], numbers[3]);
        this.append(this.marginField);
        this.speedField = new TextField(speedLabel, String.valueOf(speed), numbers[5], numbers[3]);
        this.append(this.speedField);
        this.levelField = new TextField(levelLabel, String.valueOf(level), numbers[5], numbers[3]);
        this.append(this.levelField);
        this.delayField = new TextField(delayLabel, String.valueOf(delay), numbers[5], numbers[3]);
        this.append(this.delayField);
        this.append(footerText);
        // Only OK is kept in a field, because commandAction recognises it by reference; the cancel
        // command matches nothing and goes straight to the return to the game canvas.
        this.okCommand = new Command(okLabel, numbers[1], numbers[2]);
        this.addCommand(this.okCommand);
        this.addCommand(new Command(cancelLabel, numbers[6], numbers[2]));
        this.setCommandListener(this);
        this.modeChoice.setSelectedIndex(modeIndex, numbers[0] != 0);
    }

    /**
     * Returns n unchanged when it lies in 0..numbers[4] and otherwise returns the upper bound, so
     * a stored -1 and any value above the bound both become numbers[4].
     */
    private static int clampMode(int n) {
        if (n >= 0 && n <= numbers[4]) {
            return n;
        }
        return numbers[4];
    }

    /**
     * Restores the six settings from the record under settingsKey; if no record is returned, the
     * current values stay as they are.
     */
    static void loadSettings() {
        byte[] byArray = RMS.loadBytes(settingsKey);
        if (byArray != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byArray);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                // The read order must match the write order in commandAction: five ints then one
                // long, 5×4+8 = 28 bytes. If the record is shorter, the exception is swallowed, so
                // fields read before the failure keep their new values and the rest keep their old
                // ones.
                columns = dataInputStream.readInt();
                rows = dataInputStream.readInt();
                margin = dataInputStream.readInt();
                speed = dataInputStream.readInt();
                level = dataInputStream.readInt();
                delay = dataInputStream.readLong();
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            catch (Exception exception) {
            }
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                // The raw index n drives the branches below, while the clamped copy is the one
                // saved and preselected next time.
                int n = this.modeChoice.getSelectedIndex();
                modeIndex = SettingsForm8.clampMode(n);
                RMS.saveInt(modeKey, modeIndex);
                // A non-numeric entry throws NumberFormatException, which the outer catch
                // swallows. By then the mode is already saved and earlier fields are already
                // updated, but nothing is written under settingsKey and no mode branch runs.
                columns = Integer.parseInt(this.columnsField.getString());
                rows = Integer.parseInt(this.rowsField.getString());
                margin = Integer.parseInt(this.marginField.getString());
                speed = Integer.parseInt(this.speedField.getString());
                level = Integer.parseInt(this.levelField.getString());
                delay = Long.parseLong(this.delayField.getString());
                dataOutputStream.writeInt(columns);
                dataOutputStream.writeInt(rows);
                dataOutputStream.writeInt(margin);
                dataOutputStream.writeInt(speed);
                dataOutputStream.writeInt(level);
                dataOutputStream.writeLong(delay);
                // Writes the same 28-byte layout that loadSettings reads back.
                RMS.saveBytes(settingsKey, byteArrayOutputStream.toByteArray());
                dataOutputStream.flush();
                byteArrayOutputStream.flush();
                // Only the first two branches change Notifier.showMarkers and the value stored
                // under flagKey; the others hand off to AppState or post the default message.
                if (n == 0) {
                    Notifier.showMarkers = numbers[0] != 0;
                    RMS.saveInt(flagKey, numbers[0]);
                    AppState.post(messageFirst);
                } else if (n == numbers[4]) {
                    Notifier.showMarkers = numbers[2] != 0;
                    RMS.saveInt(flagKey, numbers[7]);
                    AppState.post(messageSecond);
                } else if (n == numbers[0]) {
                    AppState.applyAlternateMode();
                } else if (n == numbers[3]) {
                    AppState.applyExtendedMode();
                } else {
                    AppState.post(defaultMessage);
                }
            }
            catch (Exception exception) {}
        }
        // Runs for every command, including cancel and a failed parse, so the form always hands
        // the screen back to GameCanvas.current.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    /**
     * Fills every label, storage key and message through decodeString, one call per static field,
     * before any form can be built.
     */
    private static void initStrings() {
        titleText = SettingsForm8.decodeString(new byte[]{});
        modeLabel = SettingsForm8.decodeString(new byte[]{});
        choiceItem2 = SettingsForm8.decodeString(new byte[]{});
        choiceItem0 = SettingsForm8.decodeString(new byte[]{});
        choiceItem3 = SettingsForm8.decodeString(new byte[]{});
        choiceItem4 = SettingsForm8.decodeString(new byte[]{});
        columnsLabel = SettingsForm8.decodeString(new byte[]{});
        rowsLabel = SettingsForm8.decodeString(new byte[]{});
        marginLabel = SettingsForm8.decodeString(new byte[]{});
        speedLabel = SettingsForm8.decodeString(new byte[]{});
        levelLabel = SettingsForm8.decodeString(new byte[]{});
        delayLabel = SettingsForm8.decodeString(new byte[]{});
        footerText = SettingsForm8.decodeString(new byte[]{});
        okLabel = SettingsForm8.decodeString(new byte[]{});
        cancelLabel = SettingsForm8.decodeString(new byte[]{});
        settingsKey = SettingsForm8.decodeString(new byte[]{});
        modeKey = SettingsForm8.decodeString(new byte[]{});
        flagKey = SettingsForm8.decodeString(new byte[]{});
        messageFirst = SettingsForm8.decodeString(new byte[]{});
        messageSecond = SettingsForm8.decodeString(new byte[]{});
        defaultMessage = SettingsForm8.decodeString(new byte[]{});
        numberString = SettingsForm8.decodeString(new byte[]{66, 120, -4, -96, 7, -121, -75, 60, -108, -45, -73, -73, -48, 0, 34, -23, -110, -88, 12, 114, 55, -41, -27, 71, -60, -29, 103, 108, -27, 17, -47, 118, -91, -97, -101, -114, -25, 39, 21, -116, -12, -77, 23, 12, 112, -32, -62, -21, 50, 8, 108, -46, 15, -89, -68});
    }

    // Each int is packed as four consecutive chars of the decoded string.
    private static void initNumbers() {
        // Every four chars make one int, with the chars shifted 24, 16, 8 and 0 bits and ORed
        // together; for example, chars 0,0,1,44 give 256+44 = 300. Trailing chars beyond a
        // multiple of four are ignored.
        String string = numberString;
        int n = string.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; ++i) {
            SettingsForm8.numbers[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] byArray) {
        // The last two input bytes are the checksum and the rest is the payload. Each payload byte
        // is XORed with (i*13)&0xFF and with a table byte, then has another table byte subtracted.
        // The result is accepted only if its 16-bit hash matches the checksum.
        int n = byArray.length - 2;
        byte[] byArray2 = new byte[n];
        byte[] byArray3 = new byte[]{};
        for (int i = 0; i < n; ++i) {
            byArray2[i] = (byte)((((byArray[i] & 0xFF) ^ (i * 13 & 0xFF) ^ byArray3[i * 7 + 3 & 0xF] & 0xFF) - (byArray3[i & 0xF] & 0xFF)));
        }
        int n2 = 0;
        for (int i = 0; i < n; ++i) {
            // A rolling ×31 hash kept to 16 bits; for example, payload bytes 65,66 give 65, then
            // 65×31+66 = 2081.
            n2 = n2 * 31 + (byArray2[i] & 0xFF) & 0xFFFF;
        }
        // The checksum is read big-endian, so bytes 0x08,0x21 give 2081.
        int n3 = (byArray[n] & 0xFF) << 8 | byArray[n + 1] & 0xFF;
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(byArray2, 0, n, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }
}
