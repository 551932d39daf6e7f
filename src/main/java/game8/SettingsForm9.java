/*
 * Shows a settings form with a mode choice and six numeric fields, saves them through RMS and
 * restores them at startup. The static initializer decodes every label and key, unpacks the
 * integer table, sets defaults and restores the stored mode, so the constructor only reads filled
 * statics. On save, commandAction parses the fields into the public statics, stores the mode under
 * one key and the numbers as one byte record under another, applies the chosen mode and returns to
 * the game canvas; loadSettings reads that record back in the same order.
 */
package game8;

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
    private static String modeKey;
    private static String maxSpeedLabel;
    private static int selectedMode;
    private ChoiceGroup modeChoice;
    private static String modeLabel;
    private TextField minSpeedField;
    public static int retryCount;
    private static String title;
    private static String minSpeedLabel;
    private static String lifeLabel;
    private static String saveLabel;
    private static String modeZero;
    private static String constantsData;
    public static int minSpeed;
    private static int[] constants;
    private static String messageTwo;
    public static int maxSpeed;
    private Command saveCommand;
    private TextField startDelayField;
    public static int startDelay;
    private static String settingsKey;
    public static int lifeCount;
    public static long seedValue;
    private static String retryLabel;
    private static String infoText;
    private static String defaultMessage;
    private TextField maxSpeedField;
    private TextField lifeField;
    private static String modeThree;
    private TextField retryField;
    private static String cancelLabel;
    private static String seedLabel;
    private TextField seedField;
    private static String modeTwo;
    private static String flagKey;
    private static String messageOne;
    private static String startDelayLabel;
    private static String modeFour;

    /**
     * Choice strings are placed at indexes taken from the constant table, so their display order
     * comes from the table, and every text field shares the same size limit and input constraint,
     * constants[5] and constants[3].
     */
    public SettingsForm9() {
        super(title);
        String label = modeLabel;
        int defaultIndex = constants[0];
        String[] ss = new String[constants[1]];
        ss[constants[2]] = modeTwo;
        ss[constants[0]]= modeZero;
        ss[constants[3]] = modeThree;
        ss[constants[4]] = modeFour;
        // The value named defaultIndex goes into the ChoiceGroup choice-type argument; the initial
        // selection is set separately at the end of the constructor from the restored
        // selectedMode.
        this.append(this.modeChoice = new ChoiceGroup(label, defaultIndex, ss, null));
        this.append(this.minSpeedField = new TextField(SettingsForm9.minSpeedLabel, String.valueOf(SettingsForm9.minSpeed), constants[5], constants[3]));
        this.append(this.maxSpeedField = new TextField(SettingsForm9.maxSpeedLabel, String.valueOf(SettingsForm9.maxSpeed), constants[5], constants[3]));
        this.append(this.startDelayField = new TextField(SettingsForm9.startDelayLabel, String.valueOf(SettingsForm9.startDelay), constants[5], constants[3]));
        this.append(this.retryField = new TextField(SettingsForm9.retryLabel, String.valueOf(SettingsForm9.retryCount), constants[5], constants[3]));
        this.append(this.lifeField = new TextField(SettingsForm9.lifeLabel, String.valueOf(SettingsForm9.lifeCount), constants[5], constants[3]));
        this.append(this.seedField = new TextField(SettingsForm9.seedLabel, String.valueOf(SettingsForm9.seedValue), constants[5], constants[3]));
        this.append(SettingsForm9.infoText);
        this.addCommand(this.saveCommand = new Command(SettingsForm9.saveLabel, constants[1], constants[2]));
        this.addCommand(new Command(SettingsForm9.cancelLabel, constants[6], constants[2]));
        this.setCommandListener(this);
        this.modeChoice.setSelectedIndex(selectedMode, constants[0] != 0);
    }

    /**
     * Only the save command writes anything, and every command ends by showing
     * GameCanvas.instance. Fields are parsed in order and a non-numeric entry throws
     * NumberFormatException, which the catch swallows: earlier fields keep their new values, later
     * ones and the stored byte record stay unchanged, and the mode, written first, is already
     * saved.
     */
    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if (command == this.saveCommand) {
            final OutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                int selectedIndex;
                // selectedIndex keeps the raw index for the branches below while the stored mode
                // is clamped; getSelectedIndex gives -1 when nothing is selected, which clampMode
                // maps to constants[4].
                SettingsForm9.selectedMode = clampMode(selectedIndex = this.modeChoice.getSelectedIndex());
                RMS.putInt(SettingsForm9.modeKey, SettingsForm9.selectedMode);
                SettingsForm9.minSpeed = Integer.parseInt(this.minSpeedField.getString());
                SettingsForm9.maxSpeed = Integer.parseInt(this.maxSpeedField.getString());
                SettingsForm9.startDelay = Integer.parseInt(this.startDelayField.getString());
                SettingsForm9.retryCount = Integer.parseInt(this.retryField.getString());
                SettingsForm9.lifeCount = Integer.parseInt(this.lifeField.getString());
                SettingsForm9.seedValue = Long.parseLong(this.seedField.getString());
                // Record layout is five big-endian 4-byte ints then an 8-byte long, 28 bytes, and
                // loadSettings must read it back in exactly this order.
                dataOutputStream.writeInt(SettingsForm9.minSpeed);
                dataOutputStream.writeInt(SettingsForm9.maxSpeed);
                dataOutputStream.writeInt(SettingsForm9.startDelay);
                dataOutputStream.writeInt(SettingsForm9.retryCount);
                dataOutputStream.writeInt(SettingsForm9.lifeCount);
                dataOutputStream.writeLong(SettingsForm9.seedValue);
                // DataOutputStream passes each write straight to the byte array, so the record is
                // complete before the flushes that follow.
                RMS.putBytes(SettingsForm9.settingsKey, ((ByteArrayOutputStream) byteArrayOutputStream).toByteArray());
                dataOutputStream.flush();
                byteArrayOutputStream.flush();
                // Branches test the raw index in order, 0, constants[4], constants[0],
                // constants[3], and the first match wins; any other index only shows
                // defaultMessage and leaves the flag untouched.
                if (selectedIndex == 0) {
                    Settings2.modeEnabled = (constants[0] != 0);
                    RMS.putInt(SettingsForm9.flagKey, constants[0]);
                    Session.names(SettingsForm9.messageOne);
                } else if (selectedIndex == constants[4]) {
                    Settings2.modeEnabled = (constants[2] != 0);
                    RMS.putInt(SettingsForm9.flagKey, constants[7]);
                    Session.names(SettingsForm9.messageTwo);
                } else if (selectedIndex == constants[0]) {
                    Settings2.applyPresetOne();
                } else if (selectedIndex == constants[3]) {
                    Settings2.applyPresetTwo();
                } else {
                    Session.names(SettingsForm9.defaultMessage);
                }
            } catch (Exception ex2) {
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Restores the six numeric statics from the record saved by commandAction, in the same order;
     * with no record the static defaults remain. A short record throws partway, keeping the values
     * read so far and skipping the closes. The mode is not in this record; the static initializer
     * restores it from modeKey.
     */
    static void loadSettings() {
        byte[] data;
        if ((data = RMS.getBytes(SettingsForm9.settingsKey)) != null) {
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                SettingsForm9.minSpeed = dataInputStream.readInt();
                SettingsForm9.maxSpeed = dataInputStream.readInt();
                SettingsForm9.startDelay = dataInputStream.readInt();
                SettingsForm9.retryCount = dataInputStream.readInt();
                SettingsForm9.lifeCount = dataInputStream.readInt();
                SettingsForm9.seedValue = dataInputStream.readLong();
                dataInputStream.close();
                byteArrayInputStream.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Anything outside 0..constants[4] maps to constants[4], not to the nearer bound: if
     * constants[4] were 3, inputs -1 and 7 would both give 3 while 2 stays 2.
     */
    private static int clampMode(final int n) {
        if (n < 0 || n > constants[4]) {
            return constants[4];
        }
        return n;
    }

    // Decodes an encoded string; yields "" when the trailing checksum does not match.
    private static String decodeString(final byte[] array) {
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] key = new byte[]{};
        for (int i = 0; i < n; ++i) {
            // Each payload byte is XORed with (i*13) mod 256 and one key byte, then has a second
            // key byte subtracted, all kept to 8 bits.
            array2[i] = (byte) ((((array[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int n2 = 0;
        // Checksum is a 16-bit rolling hash, h = (h*31 + byte) mod 65536 over the decoded bytes,
        // compared with the big-endian value in the last two input bytes; decoded bytes 1, 2 give
        // 1*31 + 2 = 33, so those two bytes would need to be 0, 33.
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array2[j] & 0xff)) & 0xffff;
        }
        if (n2 != (((array[n] & 0xff) << 8) | (array[n + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Decodes every label, record key and message, plus constantsData for initConstants; it must
     * run first, since the rest of the static initializer and the constructor read these fields.
     */
    private static void initStrings() {
        SettingsForm9.title = decodeString(new byte[]{});
        SettingsForm9.modeLabel = decodeString(new byte[]{});
        SettingsForm9.modeTwo = decodeString(new byte[]{});
        SettingsForm9.modeZero = decodeString(new byte[]{});
        SettingsForm9.modeThree = decodeString(new byte[]{});
        SettingsForm9.modeFour = decodeString(new byte[]{});
        SettingsForm9.minSpeedLabel = decodeString(new byte[]{});
        SettingsForm9.maxSpeedLabel = decodeString(new byte[]{});
        SettingsForm9.startDelayLabel = decodeString(new byte[]{});
        SettingsForm9.retryLabel = decodeString(new byte[]{});
        SettingsForm9.lifeLabel = decodeString(new byte[]{});
        SettingsForm9.seedLabel = decodeString(new byte[]{});
        SettingsForm9.infoText = decodeString(new byte[]{});
        SettingsForm9.saveLabel = decodeString(new byte[]{});
        SettingsForm9.cancelLabel = decodeString(new byte[]{});
        SettingsForm9.settingsKey = decodeString(new byte[]{});
        SettingsForm9.modeKey = decodeString(new byte[]{});
        SettingsForm9.flagKey = decodeString(new byte[]{});
        SettingsForm9.messageOne = decodeString(new byte[]{});
        SettingsForm9.messageTwo = decodeString(new byte[]{});
        SettingsForm9.defaultMessage = decodeString(new byte[]{});
        SettingsForm9.constantsData = decodeString(new byte[]{66
        , 120
        , -4
        , -96
        , 7
        , -121
        , -75
        , 60
        , -108
        , -45
        , -73
        , -73
        , -48
        , 0
        , 34
        , -23
        , -110
        , -88
        , 12
        , 114
        , 55
        , -41
        , -27
        , 71
        , -60
        , -29
        , 103
        , 108
        , -27
        , 17
        , -47
        , 118
        , -91
        , -97
        , -101
        , -114
        , -25
        , 39
        , 21
        , -116
        , -12
        , -77
        , 23
        , 12
        , 112
        , -32
        , -62
        , -21
        , 50
        , 8
        , 108
        , -46
        , 15
        , -89
        , -68});
    }
    // Packs every four chars of the decoded table into one int.
    private static void initConstants() {
        final String constantsData = SettingsForm9.constantsData;

        // The table holds one int per four decoded chars, and the constructor, clampMode and
        // commandAction all index it, so nothing may read constants before this runs.
        final int length = constantsData.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; ++i) {
            // Chars are packed big-endian, first char highest: chars 0, 0, 1, 2 give (1 << 8) | 2
            // = 258.
            constants[i] = ((constantsData.charAt(i * 4) << 24) | (constantsData.charAt(i * 4 + 1) << 16) | (constantsData.charAt(i * 4 + 2) << 8) | constantsData.charAt(i * 4 + 3));
        }
    }
    static {

        SettingsForm9.initStrings();
        SettingsForm9.initConstants();
        // Defaults come from the table, seedValue is fixed at 80, and loadSettings overwrites all
        // six when a stored record exists.
        SettingsForm9.minSpeed = constants[8];
        SettingsForm9.maxSpeed = constants[9];
        SettingsForm9.startDelay = constants[3];
        SettingsForm9.retryCount = constants[10];
        SettingsForm9.lifeCount = constants[11];
        SettingsForm9.seedValue = 80L;
        // Runs last because it needs both modeKey and constants[4]; a stored value outside the
        // valid range is clamped like a saved selection.
        SettingsForm9.selectedMode = clampMode(RMS.getInt(SettingsForm9.modeKey));
    }
}
