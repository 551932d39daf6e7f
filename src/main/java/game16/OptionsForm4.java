/*
 * Builds and handles a settings form whose values live in public static fields (width, height,
 * depth, count, limit, interval) plus a clamped mode index, so other classes read the current
 * settings without holding a form. The static initializer must run initStrings, then
 * initConstants, because every label, key and default comes from the decoded text and the ints
 * unpacked from it. loadSettings restores the numeric fields from a stored record, and the save
 * command writes that same record back along with the mode. Any command then returns the display
 * to the game canvas.
 */
package game16;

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

public class OptionsForm4 extends Form implements CommandListener
{
    private TextField depthField;
    private static String title;
    private static String modeOptionC;
    private static int[] constants;
    private Command saveCommand;
    private TextField heightField;
    private TextField intervalField;
    private TextField widthField;
    private TextField countField;
    private static String modeKey;
    private static String constantData;
    private static String saveLabel;
    private static String hintText;
    private TextField limitField;
    private static String modeLabel;
    private static String modeOptionE;
    /**
     * Current settings read by other classes; set to defaults at class load, then replaced by
     * loadSettings and by a save whose fields all parse.
     */
    public static int limit;
    public static int depth;
    private static String settingsKey;
    private ChoiceGroup modeGroup;
    private static String modeOptionD;
    public static int width;
    private static String intervalLabel;
    private static String modeOptionA;
    public static long interval;
    private static String modeCodeKey;
    private static String message1;
    private static String message2;
    private static String depthLabel;
    private static String cancelLabel;
    public static int count;
    private static String widthLabel;
    private static String message3;
    public static int height;
    private static int opaque;
    private static String countLabel;
    private static String limitLabel;
    /**
     * Always stored through clampMode, both at class load and on save, so it stays in the range
     * 0..constants[4] that the constructor passes to setSelectedIndex.
     */
    private static int selectedMode;
    private static String heightLabel;
    
    // Decodes an obfuscated string constant; yields "" when the trailing checksum does not match.
    private static String decodeString(final byte[] array) {
        if (OptionsForm4.opaque != OptionsForm4.opaque) {
        }
        // The last two bytes are a big-endian checksum, so the payload is array.length - 2 bytes;
        // a 6-byte array yields 4 payload bytes.
        final int n3 = array.length - 2;
        final byte[] array2 = new byte[n3];
        final byte[] array3 = new byte[0];
        for (int i = 0; i < n3; ++i) {
            // Each byte is XORed with (i * 13) & 0xFF and with an array3 byte picked by (i * 7 +
            // 3) & 0xF, then an array3 byte picked by i & 0xF is subtracted, all kept to 0..255.
            array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n4 = 0;
        for (int j = 0; j < n3; ++j) {
            // Rolling 16-bit hash h = (h * 31 + b) mod 65536; decoded bytes 1 and 2 give h = 1,
            // then 31 + 2 = 33.
            n4 = (n4 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        if (n4 != (((array[n3] & 0xFF) << 8) | (array[n3 + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array2, 0, n3, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    private static int clampMode(final int mode) {
        if (OptionsForm4.opaque != OptionsForm4.opaque) {
        }
        // Out-of-range input, including a negative value such as -1, maps to the highest index
        // constants[4] rather than failing.
        if (mode >= 0 && mode <= OptionsForm4.constants[4]) {
            return mode;
        }
        return OptionsForm4.constants[4];
    }
    
    public OptionsForm4() {
        super(OptionsForm4.title);
        // The option array has constants[1] slots, and each label is placed at the index named by
        // a constant, so its order on screen follows those constants and not the order of these
        // lines.
        final String[] options = new String[OptionsForm4.constants[1]];
        options[OptionsForm4.constants[2]] = OptionsForm4.modeOptionC;
        options[OptionsForm4.constants[0]] = OptionsForm4.modeOptionA;
        options[OptionsForm4.constants[3]] = OptionsForm4.modeOptionD;
        options[OptionsForm4.constants[4]] = OptionsForm4.modeOptionE;
        this.append(this.modeGroup = new ChoiceGroup(OptionsForm4.modeLabel, OptionsForm4.constants[0], options, null));
        // Each field is prefilled from the current static value, so the form shows the settings
        // now in force, such as the default interval 80.
        this.append(this.widthField = new TextField(OptionsForm4.widthLabel, String.valueOf(OptionsForm4.width), OptionsForm4.constants[5], OptionsForm4.constants[3]));
        this.append(this.heightField = new TextField(OptionsForm4.heightLabel, String.valueOf(OptionsForm4.height), OptionsForm4.constants[5], OptionsForm4.constants[3]));
        this.append(this.depthField = new TextField(OptionsForm4.depthLabel, String.valueOf(OptionsForm4.depth), OptionsForm4.constants[5], OptionsForm4.constants[3]));
        this.append(this.countField = new TextField(OptionsForm4.countLabel, String.valueOf(OptionsForm4.count), OptionsForm4.constants[5], OptionsForm4.constants[3]));
        this.append(this.limitField = new TextField(OptionsForm4.limitLabel, String.valueOf(OptionsForm4.limit), OptionsForm4.constants[5], OptionsForm4.constants[3]));
        this.append(this.intervalField = new TextField(OptionsForm4.intervalLabel, String.valueOf(OptionsForm4.interval), OptionsForm4.constants[5], OptionsForm4.constants[3]));
        this.append(OptionsForm4.hintText);
        this.addCommand(this.saveCommand = new Command(OptionsForm4.saveLabel, OptionsForm4.constants[1], OptionsForm4.constants[2]));
        this.addCommand(new Command(OptionsForm4.cancelLabel, OptionsForm4.constants[6], OptionsForm4.constants[2]));
        // The form is its own listener, so commandAction receives both the save command and the
        // cancel command.
        this.setCommandListener(this);
        // selectedMode is already clamped, which keeps this index within the options built above.
        this.modeGroup.setSelectedIndex(OptionsForm4.selectedMode, OptionsForm4.constants[0] != 0);
    }
    
    static {
        // initConstants parses constantData, which initStrings sets, so this order is required
        // before any constants[] read below.
        initStrings();
        initConstants();
        OptionsForm4.width = OptionsForm4.constants[8];
        OptionsForm4.height = OptionsForm4.constants[9];
        OptionsForm4.depth = OptionsForm4.constants[3];
        OptionsForm4.count = OptionsForm4.constants[10];
        OptionsForm4.limit = OptionsForm4.constants[11];
        OptionsForm4.interval = 80L;
        // The stored mode passes through clampMode, so an out-of-range stored value falls back to
        // constants[4].
        OptionsForm4.selectedMode = clampMode(RMS.readInt(OptionsForm4.modeKey));
    }
    
    static void loadSettings() {
        if (OptionsForm4.opaque != OptionsForm4.opaque) {
        }
        // When no record exists, the fields keep their class-load defaults.
        final byte[] a = RMS.readBytes(OptionsForm4.settingsKey);
        if (a != null) {
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(a);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                // Reads must follow the write order in commandAction: five ints, then one long, 5
                // × 4 + 8 = 28 bytes; if the data ends early, fields read before the failure keep
                // their new values and the rest keep their old ones.
                OptionsForm4.width = dataInputStream.readInt();
                OptionsForm4.height = dataInputStream.readInt();
                OptionsForm4.depth = dataInputStream.readInt();
                OptionsForm4.count = dataInputStream.readInt();
                OptionsForm4.limit = dataInputStream.readInt();
                OptionsForm4.interval = dataInputStream.readLong();
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            catch (Exception ex) {}
        }
    }
    
    private static void initStrings() {
        if (OptionsForm4.opaque != OptionsForm4.opaque) {
        }
        OptionsForm4.title = decodeString(new byte[0]);
        OptionsForm4.modeLabel = decodeString(new byte[0]);
        OptionsForm4.modeOptionC = decodeString(new byte[0]);
        OptionsForm4.modeOptionA = decodeString(new byte[0]);
        OptionsForm4.modeOptionD = decodeString(new byte[0]);
        OptionsForm4.modeOptionE = decodeString(new byte[0]);
        OptionsForm4.widthLabel = decodeString(new byte[0]);
        OptionsForm4.heightLabel = decodeString(new byte[0]);
        OptionsForm4.depthLabel = decodeString(new byte[0]);
        OptionsForm4.countLabel = decodeString(new byte[0]);
        OptionsForm4.limitLabel = decodeString(new byte[0]);
        OptionsForm4.intervalLabel = decodeString(new byte[0]);
        OptionsForm4.hintText = decodeString(new byte[0]);
        OptionsForm4.saveLabel = decodeString(new byte[0]);
        OptionsForm4.cancelLabel = decodeString(new byte[0]);
        OptionsForm4.settingsKey = decodeString(new byte[0]);
        OptionsForm4.modeKey = decodeString(new byte[0]);
        OptionsForm4.modeCodeKey = decodeString(new byte[0]);
        OptionsForm4.message1 = decodeString(new byte[0]);
        OptionsForm4.message2 = decodeString(new byte[0]);
        OptionsForm4.message3 = decodeString(new byte[0]);
        // Fifty-five bytes give 53 payload bytes, so a successful decode supplies at most 13 ints
        // to initConstants.
        final byte[] bytes = new byte[55];
        bytes[0] = 66;
        bytes[1] = 120;
        bytes[2] = -4;
        bytes[3] = -96;
        bytes[4] = 7;
        bytes[5] = -121;
        bytes[6] = -75;
        bytes[7] = 60;
        bytes[8] = -108;
        bytes[9] = -45;
        bytes[10] = -73;
        bytes[11] = -73;
        bytes[12] = -48;
        bytes[14] = 34;
        bytes[15] = -23;
        bytes[16] = -110;
        bytes[17] = -88;
        bytes[18] = 12;
        bytes[19] = 114;
        bytes[20] = 55;
        bytes[21] = -41;
        bytes[22] = -27;
        bytes[23] = 71;
        bytes[24] = -60;
        bytes[25] = -29;
        bytes[26] = 103;
        bytes[27] = 108;
        bytes[28] = -27;
        bytes[29] = 17;
        bytes[30] = -47;
        bytes[31] = 118;
        bytes[32] = -91;
        bytes[33] = -97;
        bytes[34] = -101;
        bytes[35] = -114;
        bytes[36] = -25;
        bytes[37] = 39;
        bytes[38] = 21;
        bytes[39] = -116;
        bytes[40] = -12;
        bytes[41] = -77;
        bytes[42] = 23;
        bytes[43] = 12;
        bytes[44] = 112;
        bytes[45] = -32;
        bytes[46] = -62;
        bytes[47] = -21;
        bytes[48] = 50;
        bytes[49] = 8;
        bytes[50] = 108;
        bytes[51] = -46;
        bytes[52] = 15;
        bytes[53] = -89;
        bytes[54] = -68;
        OptionsForm4.constantData = decodeString(bytes);
    }
    
    // Unpacks the decoded string into ints, four chars per value.
    private static void initConstants() {
        if (OptionsForm4.opaque != OptionsForm4.opaque) {
        }
        final String constantData = OptionsForm4.constantData;
        final int n3 = constantData.length() / 4;
        OptionsForm4.constants = new int[n3];
        for (int i = 0; i < n3; ++i) {
            // Each char is shifted into one byte position without masking; chars 0, 0, 1, 2 give
            // (1 << 8) | 2 = 258, and characters past the last full group of four are ignored.
            OptionsForm4.constants[i] = ((constantData.charAt(i * 4) << 24) | (constantData.charAt(i * 4 + 1) << 16) | (constantData.charAt(i * 4 + 2) << 8) | constantData.charAt(i * 4 + 3));
        }
    }
    
    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if (OptionsForm4.opaque != OptionsForm4.opaque) {
        }
        if (command == this.saveCommand) {
            final OutputStream os = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(os);
            try {
                final int selectedIndex;
                // The raw index is kept for the branch choice below, while the clamped value is
                // what gets stored and written.
                OptionsForm4.selectedMode = clampMode(selectedIndex = this.modeGroup.getSelectedIndex());
                // The mode is written before any field is parsed, so it is saved even when a later
                // parse throws.
                RMS.writeInt(OptionsForm4.modeKey, OptionsForm4.selectedMode);
                // A non-numeric entry throws here; the catch below skips the rest, so fields
                // parsed before it stay changed in memory while the settings record is not
                // rewritten.
                OptionsForm4.width = Integer.parseInt(this.widthField.getString());
                OptionsForm4.height = Integer.parseInt(this.heightField.getString());
                OptionsForm4.depth = Integer.parseInt(this.depthField.getString());
                OptionsForm4.count = Integer.parseInt(this.countField.getString());
                OptionsForm4.limit = Integer.parseInt(this.limitField.getString());
                OptionsForm4.interval = Long.parseLong(this.intervalField.getString());
                // This write order sets the record layout that loadSettings reads back.
                dataOutputStream.writeInt(OptionsForm4.width);
                dataOutputStream.writeInt(OptionsForm4.height);
                dataOutputStream.writeInt(OptionsForm4.depth);
                dataOutputStream.writeInt(OptionsForm4.count);
                dataOutputStream.writeInt(OptionsForm4.limit);
                dataOutputStream.writeLong(OptionsForm4.interval);
                RMS.writeBytes(OptionsForm4.settingsKey, ((ByteArrayOutputStream)os).toByteArray());
                dataOutputStream.flush();
                os.flush();
                // The first matching test wins, so index 0 is handled here before it can be
                // compared with constants[0] or constants[3].
                if (selectedIndex == 0) {
                    Settings2.modeEnabled = (OptionsForm4.constants[0] != 0);
                    RMS.writeInt(OptionsForm4.modeCodeKey, OptionsForm4.constants[0]);
                    Settings2.logMessage(OptionsForm4.message1);
                }
                else if (selectedIndex == OptionsForm4.constants[4]) {
                    Settings2.modeEnabled = (OptionsForm4.constants[2] != 0);
                    RMS.writeInt(OptionsForm4.modeCodeKey, OptionsForm4.constants[7]);
                    Settings2.logMessage(OptionsForm4.message2);
                }
                else if (selectedIndex == OptionsForm4.constants[0]) {
                    Settings2.selectSecondMode();
                }
                else if (selectedIndex == OptionsForm4.constants[3]) {
                    Settings2.selectFourthMode();
                }
                else {
                    Settings2.logMessage(OptionsForm4.message3);
                }
            }
            catch (Exception ex) {}
        }
        // Runs for every command, including cancel and a save that failed to parse, so the form
        // always closes.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
