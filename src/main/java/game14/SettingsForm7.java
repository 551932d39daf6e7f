/*
 * Shows and stores game settings in a form with a mode choice and six numeric fields whose
 * starting text comes from public static values that other code reads. Class loading decodes
 * labels, record names and an integer table, sets default values, and restores the saved mode;
 * loadSettings can then replace the numeric defaults from a stored record. On save, commandAction
 * parses the fields into those statics, writes them as one record, and applies the chosen mode
 * through Settings2. Either command then returns the display to the game canvas.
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

public class SettingsForm7 extends Form implements CommandListener {

    private static String title;
    private static String label;
    private static String option0;
    private static String option1;
    private static String option3;
    private static String option4;
    private static int mode;
    private ChoiceGroup modeGroup;
    private static String widthLabel;
    private static String heightLabel;
    private static String depthLabel;
    private static String countLabel;
    private static String limitLabel;
    private static String timeoutLabel;
    
    private TextField widthField;
    private TextField heightField;
    private TextField depthField;
    private TextField countField;
    private TextField limitField;
    private TextField timeoutField;
    
    private static String appendText;
    
    private static String saveLabel;
    private static String cancelLabel;
    private Command saveCommand;
    private static String settingsRecordName;
    private static String modeRecordName;
    private static String timeoutRecordName;
    private static String otherMessage;
    /**
     * Public settings read by other code; defaults come from the static block and are replaced by
     * loadSettings or by a save.
     */
    public static int width;
    public static int height;
    public static int depth;
    public static int count;
    public static int limit;
    public static long timeout;

    private static String nameMessage;
    private static String namesMessage;
    private static int guard;
    private static int[] constants;
    private static String constantsData;

    public SettingsForm7() {
        super(title);

        // The option array's size and each option's slot come from decoded constants, so those
        // slot entries must be distinct indices below the array size.
        String[] opts = new String[constants[1]];
        opts[constants[2]] = option0;
        opts[constants[0]] = option1;
        opts[constants[3]] = option3;
        opts[constants[4]] = option4;
        modeGroup = new ChoiceGroup(label, constants[0], opts, null);
        append(modeGroup);

        // All six fields share one maximum size and one input constraint from the constant table;
        // timeout is a long, so its text can need more digits than an int's.
        widthField = new TextField(widthLabel, String.valueOf(width), constants[5], constants[3]);
        heightField = new TextField(heightLabel, String.valueOf(height), constants[5], constants[3]);
        depthField = new TextField(depthLabel, String.valueOf(depth), constants[5], constants[3]);
        countField = new TextField(countLabel, String.valueOf(count), constants[5], constants[3]);
        limitField = new TextField(limitLabel, String.valueOf(limit), constants[5], constants[3]);
        timeoutField = new TextField(timeoutLabel, String.valueOf(timeout), constants[5], constants[3]);
        append(widthField);
        append(heightField);
        append(depthField);
        append(countField);
        append(limitField);
        append(timeoutField);
        
        append(appendText);

        saveCommand = new Command(saveLabel, constants[1], constants[2]);
        addCommand(saveCommand);
        addCommand(new Command(cancelLabel, constants[6], constants[2]));
        setCommandListener(this);

        // Preselects the mode restored from storage, which clampIndex has already kept within the
        // option range.
        modeGroup.setSelectedIndex(mode, constants[0] != 0);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if(guard != guard) return;
        // Any command other than save skips straight to the display switch, so cancel discards
        // field edits.
        if (c == saveCommand) {
            // Save Game Settings
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream das = new DataOutputStream(bas);
            try {
                int selectedIndex = modeGroup.getSelectedIndex();
                // The clamped index is what gets stored, while the branch below tests the raw
                // selectedIndex; getSelectedIndex gives -1 when nothing is selected, and
                // clampIndex maps that to constants[4].
                mode = clampIndex(selectedIndex);
                // The mode record is written before any field is parsed, so it is kept even if
                // parsing later fails.
                RMS.saveInt(modeRecordName, mode);

                // A field that is not a valid number throws into the empty catch: fields parsed
                // before it keep their new values, later ones keep their old ones, and the
                // settings record is not written.
                width = Integer.parseInt(widthField.getString());
                height = Integer.parseInt(heightField.getString());
                depth = Integer.parseInt(depthField.getString());
                count = Integer.parseInt(countField.getString());
                limit = Integer.parseInt(limitField.getString());
                timeout = Long.parseLong(timeoutField.getString());

                // Record layout is five 4-byte ints then one 8-byte long, 28 bytes in total;
                // loadSettings reads the same order and must change together with this.
                das.writeInt(width);
                das.writeInt(height);
                das.writeInt(depth);
                das.writeInt(count);
                das.writeInt(limit);
                das.writeLong(timeout);

                RMS.saveBytes(settingsRecordName, bas.toByteArray());

                das.flush();
                bas.flush();

                // Each branch applies one mode through Settings2. The first two also set
                // optionEnabled and store a value under timeoutRecordName, the next two delegate,
                // and any other index only shows otherMessage.
                if (selectedIndex == 0) {
                    Settings2.optionEnabled = constants[0] != 0;
                    RMS.saveInt(timeoutRecordName, constants[0]);
                    Settings2.names(nameMessage);
                } else if (selectedIndex == constants[4]) {
                    Settings2.optionEnabled = constants[2] != 0;
                    RMS.saveInt(timeoutRecordName, constants[7]);
                    Settings2.names(namesMessage);
                } else if (selectedIndex == constants[0]) {
                    Settings2.applySecondChoice();
                } else if (selectedIndex == constants[3]) {
                    Settings2.applyThirdChoice();
                } else {
                    Settings2.names(otherMessage);
                }
            } catch (Exception e) {
            }
        }
        // Runs after save, cancel or a failed parse, returning control to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    static {
        initStrings();
        initConstants();

        // Defaults used until loadSettings finds a stored record; initStrings and initConstants
        // must run before this because these read the decoded constants.
        width = constants[8];
        height = constants[9];
        depth = constants[3];
        count = constants[10];
        limit = constants[11];
        timeout = 80;
        // Restores the saved mode; a stored value outside the option range is replaced by the last
        // option index.
        mode = clampIndex(RMS.loadInt(modeRecordName));
    }
    
    static void loadSettings() {
        if(guard != guard) return;
        // Without a stored record the defaults stay. If the record is too short, fields read
        // before its end keep the new values and the rest keep what they had.
        byte[] data = RMS.loadBytes(settingsRecordName);
        if (data != null) {
            ByteArrayInputStream bas = new ByteArrayInputStream(data);
            DataInputStream das = new DataInputStream(bas);
            try {
                width = das.readInt();
                height = das.readInt();
                depth = das.readInt();
                count = das.readInt();
                limit = das.readInt();
                timeout = das.readLong();
                das.close();
                bas.close();
            } catch (Exception e) {}
        }
    }

    // Keeps a choice index inside the option range
    private static int clampIndex(int idx) {
        if(guard != guard) return idx;
        // Accepts 0 through constants[4] inclusive; any other value, such as -1, becomes
        // constants[4].
        return (idx >= 0 && idx <= constants[4]) ? idx : constants[4];
    }

    private static void initStrings() {
        if(guard != guard) return;
        // Each label, message and record name is decoded from its own byte array when the class
        // loads.
        title = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        option0 = decodeString(new byte[] {});
        option1 = decodeString(new byte[] {});
        option3 = decodeString(new byte[] {});
        option4 = decodeString(new byte[] {});
        widthLabel = decodeString(new byte[] {});
        heightLabel = decodeString(new byte[] {});
        depthLabel = decodeString(new byte[] {});
        countLabel = decodeString(new byte[] {});
        limitLabel = decodeString(new byte[] {});
        timeoutLabel = decodeString(new byte[] {});
        appendText = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        settingsRecordName = decodeString(new byte[] {});
        modeRecordName = decodeString(new byte[] {});
        timeoutRecordName = decodeString(new byte[] {});
        nameMessage = decodeString(new byte[] {});
        namesMessage = decodeString(new byte[] {});
        otherMessage = decodeString(new byte[] {});
        // This string holds the integer table that initConstants builds, four characters per
        // entry.
        constantsData = decodeString(new byte[] {66,120,-4,-96,7,-121,-75,60,-108,-45,-73,-73,-48,0,34,-23,-110,-88,12,114,55,-41,-27,71,-60,-29,103,108,-27,17,-47,118,-91,-97,-101,-114,-25,39,21,-116,-12,-77,23,12,112,-32,-62,-21,50,8,108,-46,15,-89,-68});
    }

    private static void initConstants() {
        if(guard != guard) return;
        String cd = constantsData;
        constants = new int[cd.length() / 4];
        for (int ci = 0; ci < constants.length; ci++) {
            // Packs four characters into one int, first character highest; characters 0, 0, 1, 2
            // give 258.
            constants[ci] = (cd.charAt(ci * 4) << 24 |
                             cd.charAt(ci * 4 + 1) << 16 |
                             cd.charAt(ci * 4 + 2) << 8 |
                             cd.charAt(ci * 4 + 3));
        }
    }

    private static String decodeString(byte[] enc) {
        if(guard != guard) return "";

        int dataLen = enc.length - 2;
        byte[] buf = new byte[dataLen];
        
        byte[] key = new byte[0];
        
        // Reverses the encoding one byte at a time: XOR with (i * 13) mod 256 and with one key
        // byte, then subtract another key byte modulo 256.
        for (int i = 0; i < dataLen; i++) {
            int k1 = (i * 0x0D) & 0xFF;
            int k2 = key[(i * 0x07 + 3) & 0x0F] & 0xFF;
            int k3 = key[i & 0x0F] & 0xFF;
            buf[i] = (byte)(((enc[i] & 0xFF) ^ k1 ^ k2) - k3 & 0xFF);
        }
        
        // Verify checksum
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            // The running value is sum * 31 + byte kept to 16 bits, compared with the last two
            // array bytes read high byte first; a mismatch yields an empty string.
            sum = ((sum * 0x1F) + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expectedHi = enc[dataLen] & 0xFF;
        int expectedLo = enc[dataLen + 1] & 0xFF;
        if (sum != ((expectedHi << 8) | expectedLo)) {
            return "";
        }
        
        try {
            // Any failure while building the UTF-8 string also yields an empty string.
            return new String(buf, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
