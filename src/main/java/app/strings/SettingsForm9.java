/*
 * A settings form that edits five int values, one long value and a mode choice, all kept in static
 * fields so they outlive any single form. The static initializer decodes the labels and a constant
 * table, seeds default values, and restores the saved mode from the record store. loadSettings
 * replaces the values with a stored byte record. The save command parses the text fields, stores
 * the mode and values, then dispatches on the chosen index to a Console action. Every command
 * returns the display to the game canvas.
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

public class SettingsForm9 extends Form implements CommandListener {
    public static int primaryValue;
    public static int secondaryValue;
    public static int tertiaryValue;
    public static int quaternaryValue;
    public static int quinaryValue;
    public static long longValue;
    /**
     * Static, so a new form starts on the mode last saved. clampMode keeps it within 0 to
     * constantTable[4].
     */
    private static int selectedMode;
    private ChoiceGroup modeChoice;
    private TextField primaryField;
    private TextField secondaryField;
    private TextField tertiaryField;
    private TextField quaternaryField;
    private TextField quinaryField;
    private TextField longField;
    private Command saveCommand;
    private static String formTitle;
    private static String choiceLabel;
    private static String choiceItemC;
    private static String choiceItemOne;
    private static String choiceItemThree;
    private static String choiceItemFour;
    private static String labelPrimary;
    private static String labelSecondary;
    private static String labelTertiary;
    private static String labelQuaternary;
    private static String labelQuinary;
    private static String labelLong;
    private static String footerText;
    private static String saveLabel;
    private static String secondCommandLabel;
    private static String settingsKey;
    private static String modeKey;
    private static String flagKey;
    private static String messageZero;
    private static String messageFour;
    private static String defaultMessage;
    private static String encodedConstants;
    private static int[] constantTable;

    /**
     * The fields are pre-filled from the current static values, so the form shows either the
     * defaults or the last saved or loaded settings. The choice labels are placed at indices taken
     * from the constant table, not in source order.
     */
    public SettingsForm9() {
        super(formTitle);
        String[] choiceLabels = new String[constantTable[1]];
        choiceLabels[constantTable[2]] = choiceItemC;
        choiceLabels[constantTable[0]] = choiceItemOne;
        choiceLabels[constantTable[3]] = choiceItemThree;
        choiceLabels[constantTable[4]] = choiceItemFour;
        this.modeChoice = new ChoiceGroup(choiceLabel, constantTable[0], choiceLabels, null);
        append(this.modeChoice);
        this.primaryField = new TextField(labelPrimary, String.valueOf(primaryValue), constantTable[5], constantTable[3]);
        append(this.primaryField);
        this.secondaryField = new TextField(labelSecondary, String.valueOf(secondaryValue), constantTable[5], constantTable[3]);
        append(this.secondaryField);
        this.tertiaryField = new TextField(labelTertiary, String.valueOf(tertiaryValue), constantTable[5], constantTable[3]);
        append(this.tertiaryField);
        this.quaternaryField = new TextField(labelQuaternary, String.valueOf(quaternaryValue), constantTable[5], constantTable[3]);
        append(this.quaternaryField);
        this.quinaryField = new TextField(labelQuinary, String.valueOf(quinaryValue), constantTable[5], constantTable[3]);
        append(this.quinaryField);
        this.longField = new TextField(labelLong, String.valueOf(longValue), constantTable[5], constantTable[3]);
        append(this.longField);
        append(footerText);
        this.saveCommand = new Command(saveLabel, constantTable[1], constantTable[2]);
        addCommand(this.saveCommand);
        addCommand(new Command(secondCommandLabel, constantTable[6], constantTable[2]));
        setCommandListener(this);
        // Re-selects the stored mode, so reopening the form keeps the user's earlier choice.
        this.modeChoice.setSelectedIndex(selectedMode, constantTable[0] != 0);
    }

    /**
     * A null record means nothing has been saved yet, and the static defaults stay. The layout
     * must match what commandAction writes: five ints then one long, 28 bytes in all. On a short
     * record the exception is swallowed. Values read before the failure keep their new contents
     * and the rest keep their earlier ones.
     */
    static void loadSettings() {
        byte[] data = RMS.readBytes(settingsKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                primaryValue = dis.readInt();
                secondaryValue = dis.readInt();
                tertiaryValue = dis.readInt();
                quaternaryValue = dis.readInt();
                quinaryValue = dis.readInt();
                longValue = dis.readLong();
                dis.close();
                bais.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // Only the save command stores anything. Any other command skips straight to restoring the
        // canvas.
        if (c == this.saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                int selectedIndex = this.modeChoice.getSelectedIndex();
                // The mode is clamped and stored before any field is parsed. If a field then fails
                // to parse, the mode stays saved and the values parsed before it have already
                // changed the statics. The value record is not written and no dispatch happens.
                selectedMode = clampMode(selectedIndex);
                RMS.writeInt(modeKey, selectedMode);
                primaryValue = Integer.parseInt(this.primaryField.getString());
                secondaryValue = Integer.parseInt(this.secondaryField.getString());
                tertiaryValue = Integer.parseInt(this.tertiaryField.getString());
                quaternaryValue = Integer.parseInt(this.quaternaryField.getString());
                quinaryValue = Integer.parseInt(this.quinaryField.getString());
                longValue = Long.parseLong(this.longField.getString());
                // The write order here sets the record layout that loadSettings reads back.
                dos.writeInt(primaryValue);
                dos.writeInt(secondaryValue);
                dos.writeInt(tertiaryValue);
                dos.writeInt(quaternaryValue);
                dos.writeInt(quinaryValue);
                dos.writeLong(longValue);
                byte[] saveData = baos.toByteArray();
                RMS.writeBytes(settingsKey, saveData);
                dos.flush();
                baos.flush();
                // The dispatch tests the raw selectedIndex, not the clamped mode. Index 0 is
                // tested first, so a later branch whose table entry equals 0 can never match. An
                // index that matches no branch, such as -1, shows defaultMessage.
                if (selectedIndex == 0) {
                    Console.confirmed = constantTable[0] != 0;
                    RMS.writeInt(flagKey, constantTable[0]);
                    Console.showMessage(messageZero);
                } else if (selectedIndex == constantTable[4]) {
                    Console.confirmed = constantTable[2] != 0;
                    RMS.writeInt(flagKey, constantTable[7]);
                    Console.showMessage(messageFour);
                } else if (selectedIndex == constantTable[0]) {
                    Console.openDefaults();
                } else if (selectedIndex == constantTable[3]) {
                    Console.openExtras();
                } else {
                    Console.showMessage(defaultMessage);
                }
            } catch (Exception e) {
            }
        }
        // This runs after every command, including a failed save, so the user always returns to
        // the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int contentLength = data.length - 2;
        byte[] encoded = new byte[contentLength];
        byte[] key = {};
        for (int i = 0; i < contentLength; i++) {
            int k = key[i & 0xF] & 0xFF;
            int j = (key[((i * 7) + 3) & 0xF] & 0xFF) ^ ((i * 13) & 0xFF);
            int n = (data[i] & 0xFF) ^ j;
            encoded[i] = (byte)((n - k) & 0xFF);
        }
        int sum = 0;
        for (int i2 = 0; i2 < contentLength; i2++) {
            sum = ((sum * 31) + (encoded[i2] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[contentLength] & 0xFF) << 8) | (data[contentLength + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(encoded, 0, contentLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An out-of-range index, including -1 when nothing is selected or a stale stored value, maps
     * to constantTable[4] rather than to 0.
     */
    private static int clampMode(int selectedIndex) {
        if (selectedIndex >= 0 && selectedIndex <= constantTable[4]) {
            return selectedIndex;
        }
        return constantTable[4];
    }

    /**
     * Each field keeps the decoded text, or "" when the checksum does not match.
     */
    private static void initStrings() {
        formTitle = decodeString(new byte[]{});
        choiceLabel = decodeString(new byte[]{});
        choiceItemC = decodeString(new byte[]{});
        choiceItemOne = decodeString(new byte[]{});
        choiceItemThree = decodeString(new byte[]{});
        choiceItemFour = decodeString(new byte[]{});
        labelPrimary = decodeString(new byte[]{});
        labelSecondary = decodeString(new byte[]{});
        labelTertiary = decodeString(new byte[]{});
        labelQuaternary = decodeString(new byte[]{});
        labelQuinary = decodeString(new byte[]{});
        labelLong = decodeString(new byte[]{});
        footerText = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        secondCommandLabel = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        modeKey = decodeString(new byte[]{});
        flagKey = decodeString(new byte[]{});
        messageZero = decodeString(new byte[]{});
        messageFour = decodeString(new byte[]{});
        defaultMessage = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{(byte)66,(byte)120,(byte)252,(byte)160,(byte)7,(byte)135,(byte)181,(byte)60,(byte)148,(byte)211,(byte)183,(byte)183,(byte)208,(byte)0,(byte)34,(byte)233,(byte)146,(byte)168,(byte)12,(byte)114,(byte)55,(byte)215,(byte)229,(byte)71,(byte)196,(byte)227,(byte)103,(byte)108,(byte)229,(byte)17,(byte)209,(byte)118,(byte)165,(byte)159,(byte)155,(byte)142,(byte)231,(byte)39,(byte)21,(byte)140,(byte)244,(byte)179,(byte)23,(byte)12,(byte)112,(byte)224,(byte)194,(byte)235,(byte)50,(byte)8,(byte)108,(byte)210,(byte)15,(byte)167,(byte)188});
    }

    // Packs each group of four characters into one int.
    private static void initConstants() {
        String data = encodedConstants;
        // Any characters left over after the last full group of four are ignored.
        int length = data.length() / 4;
        constantTable = new int[length];
        for (int i = 0; i < length; i++) {
            constantTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    static {
        // Order matters: the strings must be decoded before initConstants reads encodedConstants.
        // The table must exist before the defaults and clampMode use it. modeKey must be set
        // before the record store is read.
        initStrings();
        initConstants();
        primaryValue = constantTable[8];
        secondaryValue = constantTable[9];
        tertiaryValue = constantTable[3];
        quaternaryValue = constantTable[10];
        quinaryValue = constantTable[11];
        longValue = 80L;
        // Clamping guards against a missing or out-of-range stored mode.
        selectedMode = clampMode(RMS.readInt(modeKey));
    }
}
