/*
 * A settings form where the user picks a mode and edits five integer levels and a timeout. At
 * class load, the static block decodes the labels and constants, sets the default levels and
 * restores the mode from a stored int. loadSettings can then replace the defaults from a stored
 * byte record. On save, commandAction reads the choice group, parses each field into the public
 * static fields, stores them as five ints and a long, then runs an action for the chosen mode.
 * After any command, the display returns to the game canvas.
 */
package game4;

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

public class OptionsForm4 extends Form implements CommandListener {
    private static String title;

    private static String modeGroupLabel;

    private static String modeLabelZero;

    private static String modeLabelOne;

    private static String modeLabelTwo;

    private static String modeLabelThree;

    private static String minLevelLabel;

    private static String maxLevelLabel;

    private static String initialLevelLabel;

    private static String bonusLevelLabel;

    private static String penaltyLevelLabel;

    private static String timeoutLabel;

    private static String footerText;

    private static String saveLabel;

    private static String backLabel;

    /**
     * Three storage keys: the byte record of levels and timeout, the selected mode index, and a
     * separate value written by some mode branches.
     */
    private static String settingsRecordKey;

    private static String modeRecordKey;

    private static String modeKey;

    private static String modeMessageOne;

    private static String modeMessageTwo;

    private static String unknownModeMessage;

    private ChoiceGroup modeGroup;

    private TextField minLevelField;

    private TextField bonusLevelField;

    private TextField maxLevelField;

    private TextField initialLevelField;

    private TextField penaltyLevelField;

    private TextField timeoutField;

    /**
     * The mode index restored at class load and on save, kept in range by clampMode.
     */
    private static int selectedMode;

    /**
     * The level fields start from decoded constants; loadSettings or a save replaces them, and
     * other classes read them directly.
     */
    public static int minLevel;

    public static int maxLevel;

    public static int initialLevel;

    public static int bonusLevel;

    public static int penaltyLevel;

    /**
     * The only long setting. It defaults to 80 and is stored as eight bytes after the five ints.
     */
    public static long timeout;

    private Command saveCommand;

    private static int guardValue;
    private static int[] constants;
    private static String encodedConstants;
    static {
        // Strings are decoded first, because initNumbers parses encodedConstants and the defaults
        // below read constants.
        initStrings();
        initNumbers();

        minLevel = constants[8];
        maxLevel = constants[9];
        initialLevel = constants[3];
        bonusLevel = constants[10];
        penaltyLevel = constants[11];
        timeout = 80;

        // A stored value outside the valid range falls back to index constants[4] through
        // clampMode.
        selectedMode = clampMode(RMS.loadInt(modeRecordKey));
    }
    public OptionsForm4() {
        super(title);

        // The label array is sized by constants[1] and filled at four indices taken from
        // constants. Those same index constants are what commandAction compares against.
        String[] modeLabels = new String[constants[1]];
        modeLabels[constants[2]] = modeLabelZero;
        modeLabels[constants[0]] = modeLabelOne;
        modeLabels[constants[3]] = modeLabelTwo;
        modeLabels[constants[4]] = modeLabelThree;
        modeGroup = new ChoiceGroup(
            modeGroupLabel,
            constants[0],
            modeLabels,
            null
        );

        // Each field starts from the current static value, so the form shows what was last loaded
        // or saved. Every field shares the size limit constants[5] and the constraint
        // constants[3].
        minLevelField = new TextField(minLevelLabel, String.valueOf(minLevel), constants[5], constants[3]);
        maxLevelField = new TextField(maxLevelLabel, String.valueOf(maxLevel), constants[5], constants[3]);
        initialLevelField = new TextField(initialLevelLabel, String.valueOf(initialLevel), constants[5], constants[3]);
        bonusLevelField = new TextField(bonusLevelLabel, String.valueOf(bonusLevel), constants[5], constants[3]);
        penaltyLevelField = new TextField(penaltyLevelLabel, String.valueOf(penaltyLevel), constants[5], constants[3]);
        timeoutField = new TextField(timeoutLabel, String.valueOf(timeout), constants[5], constants[3]);

        append(modeGroup);
        append(minLevelField);
        append(maxLevelField);
        append(initialLevelField);
        append(bonusLevelField);
        append(penaltyLevelField);
        append(timeoutField);
        // The footer is appended as a plain string item after the fields.
        append(footerText);

        // commandAction checks identity against saveCommand only, so the back command, like any
        // other command, just closes the form.
        saveCommand = new Command(saveLabel, constants[1], constants[2]);
        Command cancelCommand = new Command(backLabel, constants[6], constants[2]);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        // The stored selection is applied last, after all items have been appended.
        modeGroup.setSelectedIndex(selectedMode, constants[0] != 0);
    }

    /**
     * Reads five ints and a long in the same order commandAction writes them. With no record, the
     * current values stay. Exceptions are swallowed, so a read that stops partway keeps the values
     * already read and leaves the rest unchanged.
     */
    static void loadSettings()
    {
        byte[] saved = RMS.loadBytes(settingsRecordKey);
        if (saved == null) {
            return;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(saved);
        DataInputStream dataInput = new DataInputStream(bais);
        try
        {
            minLevel = dataInput.readInt();
            maxLevel = dataInput.readInt();
            initialLevel = dataInput.readInt();
            bonusLevel = dataInput.readInt();
            penaltyLevel = dataInput.readInt();
            timeout = dataInput.readLong();
            dataInput.close();
            bais.close();
        } catch(Exception e) { }
    }

    /**
     * Values from 0 to constants[4], inclusive, pass through. Anything else, such as a stored -1,
     * becomes constants[4].
     */
    private static int clampMode(int modeValue) {
        if (modeValue >= 0 && modeValue <= constants[4]) {
            return modeValue;
        }
        return constants[4];
    }

    @Override
    public void commandAction( Command command, Displayable displayable )
    {
        if( command == saveCommand )
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(baos);

            try
            {
                // getSelectedIndex returns -1 when nothing is selected. The clamped value is what
                // gets stored, but the raw modeIndex drives the branch below.
                int modeIndex = modeGroup.getSelectedIndex();
                selectedMode = clampMode(modeIndex);
                RMS.saveInt(modeRecordKey, selectedMode);

                // If a field holds non-numeric text, parsing throws and the catch below ends the
                // save. By then the mode is already stored and the earlier fields already hold
                // their new values, but the byte record and the mode action are skipped.
                minLevel = Integer.parseInt(minLevelField.getString());
                maxLevel = Integer.parseInt(maxLevelField.getString());
                initialLevel = Integer.parseInt(initialLevelField.getString());
                bonusLevel = Integer.parseInt(bonusLevelField.getString());
                penaltyLevel = Integer.parseInt(penaltyLevelField.getString());
                timeout = Long.parseLong(timeoutField.getString());

                // The write order must match loadSettings: five ints and then a long, 28 bytes in
                // all.
                dataOut.writeInt( minLevel );
                dataOut.writeInt( maxLevel );
                dataOut.writeInt( initialLevel );
                dataOut.writeInt( bonusLevel );
                dataOut.writeInt( penaltyLevel );
                dataOut.writeLong( timeout );
                RMS.saveBytes( settingsRecordKey, baos.toByteArray() );
                dataOut.flush();
                baos.flush();

                // Index 0 and index constants[4] set marker visibility, store a mode value and
                // show a message. Indices constants[0] and constants[3] hand off to Game. Any
                // other index, including -1, shows unknownModeMessage.
                if (modeIndex == 0) {
                    GameState.markersVisible = constants[0] != 0;
                    RMS.saveInt( modeKey, constants[0] );
                    GameScreen.showAlert(modeMessageOne);
                } else if (modeIndex == constants[4]) {
                    GameState.markersVisible = constants[2] != 0;
                    RMS.saveInt( modeKey, constants[7] );
                    GameScreen.showAlert(modeMessageTwo);
                } else if (modeIndex == constants[0]) {
                    Game.applySecondOption();
                } else if (modeIndex == constants[3]) {
                    Game.applyThirdOption();
                } else {
                    GameScreen.showAlert(unknownModeMessage);
                }
            } catch( Exception e ) { }
        }

        // Runs after every command, whether or not the save succeeded, so the form hands the
        // screen back to the game canvas.
        Display.getDisplay( GameMidlet.instance ).setCurrent( GameCanvas.instance );
    }

    private static String decodeString(byte[] data) {
        // Same checksum-guarded decoding as in FrameData: the last two bytes hold the big-endian
        // checksum, and an empty string is returned when it does not match.
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] mask = new byte[0];
        for (int i = 0; i < length; i++) {
            int value = (int) data[i];
            int maskIndex = (i * 7 + 3) & 0xF;
            int combined = (value & 0xFF) ^ ((i * 13) & 0xFF);
            combined ^= (mask[maskIndex] & 0xFF);
            combined -= (mask[(i & 0xF)] & 0xFF);
            output[i] = (byte) (combined & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = ((checksum * 31) + (output[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Each constant is packed big-endian into four chars of the decoded string.
    private static int decodeInt(String value) {
        return (value.charAt(0) << 24) | (value.charAt(1) << 16) | (value.charAt(2) << 8) | value.charAt(3);
    }

    private static void initStrings() {
        title = decodeString(new byte[] {});
        modeGroupLabel = decodeString(new byte[] {});
        modeLabelZero = decodeString(new byte[] {});
        modeLabelOne = decodeString(new byte[] {});
        modeLabelTwo = decodeString(new byte[] {});
        modeLabelThree = decodeString(new byte[] {});
        minLevelLabel = decodeString(new byte[] {});
        maxLevelLabel = decodeString(new byte[] {});
        initialLevelLabel = decodeString(new byte[] {});
        bonusLevelLabel = decodeString(new byte[] {});
        penaltyLevelLabel = decodeString(new byte[] {});
        timeoutLabel = decodeString(new byte[] {});
        footerText = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        settingsRecordKey = decodeString(new byte[] {});
        modeRecordKey = decodeString(new byte[] {});
        modeKey = decodeString(new byte[] {});
        modeMessageOne = decodeString(new byte[] {});
        modeMessageTwo = decodeString(new byte[] {});
        unknownModeMessage = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {66,120,-4,-96,7,-121,-75,60,-108,-45,-73,-73,-48,0,34,-23,-110,-88,12,114,55,-41,-27,71,-60,-29,103,108,-27,17,-47,118,-91,-97,-101,-114,-25,39,21,-116,-12,-77,23,12,112,-32,-62,-21,50,8,108,-46,15,-89,-68});
    }

    private static void initNumbers() {
        String preparedString = encodedConstants;
        // Four chars per constant; any trailing remainder is ignored.
        int count = preparedString.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = decodeInt(preparedString.substring(i * 4, (i * 4) + 4));
        }
    }

}
