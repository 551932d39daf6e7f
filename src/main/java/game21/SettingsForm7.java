/*
 * Lets the player edit game settings on a form and keeps them in static fields that are stored in
 * a record store. The static initializer decodes every label and the storage key, then unpacks the
 * integer table that the class uses for sizes, indices and constants, so both must finish before
 * any form is built. Each new form pre-selects its controls from the statics. Its save command
 * copies the controls back into the statics, serializes them under the storage key and shows a
 * message. loadSettings reads the same byte layout back into the statics.
 */
package game21;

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

public class SettingsForm7 extends Form implements CommandListener {

    private ChoiceGroup modeChoice;          // mode
    private ChoiceGroup difficultyChoice;     // difficulty
    private ChoiceGroup speedChoice;    // speed
    private ChoiceGroup levelChoice;    // level
    private TextField valueField;    // numeric value field
    private ChoiceGroup flagsChoice;    // two toggles
    private Command saveCommand;

    /**
     * These are shared by all instances and by loadSettings and outlive each form, so reopening
     * the form shows the last saved or loaded values.
     */
    public static int difficultyIndex; // selected index, saved
    public static int speedIndex; // selected index, saved
    public static int levelIndex; // selected index, saved
    public static int textValue; // numeric field value, saved
    public static boolean firstFlag; // first toggle state, saved
    public static boolean secondFlag; // second toggle state, saved
    public static int modeIndex; // selected index, saved
    private static String title;
    private static String modeLabel;
    private static String modeOffLabel;
    private static String modeOnLabel;
    private static String difficultyLabel;
    private static String difficultyEasyLabel;
    private static String difficultyNormalLabel;
    private static String difficultyHardLabel;
    private static String difficultyExpertLabel;
    private static String speedLabel;
    private static String speedSlowLabel;
    private static String speedFastLabel;
    private static String levelLabel;
    private static String levelOneLabel;
    private static String levelTwoLabel;
    private static String flagsLabel;
    private static String flagOffLabel;
    private static String flagOnLabel;
    private static String valueFieldLabel;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String storageKey;
    private static String savedMessage;
    private static String packedNumbers;
    /**
     * Filled by initNumbers from packedNumbers; every array size, choice index, choice type and
     * command parameter below is read from it.
     */
    private static int[] numberTable;

    static {
        // initStrings must run first because initNumbers reads packedNumbers, which initStrings
        // sets; the defaults below then read numberTable.
        initStrings();
        initNumbers();
        // These defaults apply until loadSettings or a save replaces them; both toggles start from
        // the same table entry.
        textValue = numberTable[7];
        secondFlag = numberTable[2] != 0;
        firstFlag = numberTable[2] != 0;
    }

    public SettingsForm7() {
        super(title);
        // mode
        String[] modeItems = new String[numberTable[1]];
        // Item positions and the array size come from numberTable, so each label lands at
        // whichever index the table gives.
        modeItems[numberTable[2]] = modeOffLabel;
        modeItems[numberTable[0]] = modeOnLabel;
        append(modeChoice = new ChoiceGroup(modeLabel, numberTable[0],
            modeItems, null));

        // difficulty
        String[] difficultyItems = new String[numberTable[3]];
        difficultyItems[numberTable[2]] = difficultyEasyLabel;
        difficultyItems[numberTable[0]] = difficultyNormalLabel;
        difficultyItems[numberTable[1]] = difficultyHardLabel;
        difficultyItems[numberTable[4]] = difficultyExpertLabel;
        append(difficultyChoice = new ChoiceGroup(difficultyLabel, numberTable[0],
            difficultyItems, null));

        // speed
        String[] speedItems = new String[numberTable[1]];
        speedItems[numberTable[2]] = speedSlowLabel;
        speedItems[numberTable[0]] = speedFastLabel;
        append(speedChoice = new ChoiceGroup(speedLabel, numberTable[0],
            speedItems, null));

        // level
        String[] levelItems = new String[numberTable[1]];
        levelItems[numberTable[2]] = levelOneLabel;
        levelItems[numberTable[0]] = levelTwoLabel;
        append(levelChoice = new ChoiceGroup(levelLabel, numberTable[0],
            levelItems, null));

        // two toggles
        String[] flagItems = new String[numberTable[1]];
        flagItems[numberTable[2]] = flagOffLabel;
        flagItems[numberTable[0]] = flagOnLabel;
        // Unlike the other groups, the toggle group takes its choice type from numberTable[1], and
        // it is read item by item with isSelected rather than by one selected index.
        append(flagsChoice = new ChoiceGroup(flagsLabel, numberTable[1],
            flagItems, null));

        // numeric value field
        append(valueField = new TextField(valueFieldLabel, String.valueOf(textValue),
            numberTable[5], numberTable[1]));

        // commands
        saveCommand = new Command(saveCommandLabel, numberTable[3], numberTable[2]);
        addCommand(saveCommand);
        addCommand(new Command(backCommandLabel, numberTable[6], numberTable[2]));

        setCommandListener(this);
        // Restores the stored selections; an index outside a group's item count makes
        // setSelectedIndex throw, so loaded values must fit the arrays built above.
        difficultyChoice.setSelectedIndex(difficultyIndex, numberTable[0] != 0);
        speedChoice.setSelectedIndex(speedIndex, numberTable[0] != 0);
        levelChoice.setSelectedIndex(levelIndex, numberTable[0] != 0);
        // Each toggle is set separately by its item position, matching how commandAction reads
        // them.
        flagsChoice.setSelectedIndex(numberTable[2], firstFlag);
        flagsChoice.setSelectedIndex(numberTable[0], secondFlag);
        modeChoice.setSelectedIndex(modeIndex, numberTable[0] != 0);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            OutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);

            try {
                // The statics are updated one by one before anything is written. If parseInt
                // rejects the text field, the three indices above keep their new values while the
                // value, toggles and mode do not, nothing is stored and no message is shown.
                difficultyIndex = difficultyChoice.getSelectedIndex();
                speedIndex = speedChoice.getSelectedIndex();
                levelIndex = levelChoice.getSelectedIndex();
                textValue = Integer.parseInt(valueField.getString());
                firstFlag = flagsChoice.isSelected(numberTable[2]);
                secondFlag = flagsChoice.isSelected(numberTable[0]);
                modeIndex = modeChoice.getSelectedIndex();

                // The record layout is four ints, two booleans, then one int; loadSettings reads
                // the fields in exactly this order, so both must change together.
                data.writeInt(difficultyIndex);
                data.writeInt(speedIndex);
                data.writeInt(levelIndex);
                data.writeInt(textValue);
                data.writeBoolean(firstFlag);
                data.writeBoolean(secondFlag);
                data.writeInt(modeIndex);

                // The bytes are taken straight from the buffer, since DataOutputStream passes each
                // write through to the underlying stream.
                RMS.write(storageKey, ((ByteArrayOutputStream) out).toByteArray());
                data.flush();
                out.flush();
                Settings2.showMessage(savedMessage);
            } catch (Exception exception) {
            }
        }

        // Runs for every command, including a failed save, and returns the display to the current
        // game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    /**
     * Each input byte is reversed through two XORs, one with a position-dependent value and one
     * with a key byte, followed by subtracting another key byte. The input needs at least the two
     * trailing checksum bytes.
     */
    private static String decodeString(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] obfuscation = new byte[] {
        };

        for (int index = 0; index < length; index++) {
            int value = encoded[index] & 0xff;
            // The mask wraps the position value, so byte 20 uses 260 & 0xff = 4.
            value ^= (index * 13) & 0xff;
            // Both key lookups are masked to 0..15, so the key pattern repeats every 16 positions.
            value ^= obfuscation[(index * 7 + 3) & 0x0f] & 0xff;
            value -= obfuscation[index & 0x0f] & 0xff;
            decoded[index] = (byte) (value & 0xff);
        }

        // the last two bytes hold a 16-bit checksum of the decoded text
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // The rolling hash is kept to 16 bits; for decoded bytes 65 and 66 it gives 65, then
            // 65 * 31 + 66 = 2081.
            checksum = (checksum * 31 + (decoded[index] & 0xff)) & 0xffff;
        }

        // The two trailing bytes form the expected value high byte first, so 0x08 and 0x21 give
        // 2081.
        int expected = ((encoded[length] & 0xff) << 8) | (encoded[length + 1] & 0xff);
        if (checksum != expected) {
            // A mismatch yields an empty string rather than an exception, so callers get an empty
            // label or key instead of garbled text.
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Does nothing when no record exists under the key. A short record stops at the failing read,
     * leaving earlier fields updated and later ones unchanged.
     */
    static void loadSettings() {
        byte[] bytes;
        if ((bytes = RMS.read(storageKey)) != null) {
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            DataInputStream data = new DataInputStream(in);
            try {
                difficultyIndex = data.readInt();
                speedIndex = data.readInt();
                levelIndex = data.readInt();
                textValue = data.readInt();
                firstFlag = data.readBoolean();
                secondFlag = data.readBoolean();
                modeIndex = data.readInt();
                data.close();
                in.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Assigns every string field, including packedNumbers, which initNumbers needs.
     */
    private static void initStrings() {
        title = decodeString(new byte[] {
        });
        modeLabel = decodeString(new byte[] {
        });
        modeOffLabel = decodeString(new byte[] {
        });
        modeOnLabel = decodeString(new byte[] {
        });
        difficultyLabel = decodeString(new byte[] {
        });
        difficultyEasyLabel = decodeString(new byte[] {
        });
        difficultyNormalLabel = decodeString(new byte[] {
        });
        difficultyHardLabel = decodeString(new byte[] {
            24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102,
            82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74
        });
        difficultyExpertLabel = decodeString(new byte[] {
        });
        speedLabel = decodeString(new byte[] {
        });
        speedSlowLabel = decodeString(new byte[] {
        });
        speedFastLabel = decodeString(new byte[] {
        });
        levelLabel = decodeString(new byte[] {
        });
        levelOneLabel = decodeString(new byte[] {
        });
        levelTwoLabel = decodeString(new byte[] {
        });
        flagsLabel = decodeString(new byte[] {
        });
        flagOffLabel = decodeString(new byte[] {
        });
        flagOnLabel = decodeString(new byte[] {
        });
        valueFieldLabel = decodeString(new byte[] {
            16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118,
            -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23,
            28, -60, 94, -121, -65
        });
        saveCommandLabel = decodeString(new byte[] {
        });
        backCommandLabel = decodeString(new byte[] {
        });
        storageKey = decodeString(new byte[] {
        });
        savedMessage = decodeString(new byte[] {
        });
        packedNumbers = decodeString(new byte[] {
        });
    }

    // each group of four chars packs one int, most significant first
    private static void initNumbers() {
        String packed = packedNumbers;
        // Integer division drops trailing characters, so a 10-character string yields two ints.
        int totalInts = packed.length() / 4;

        numberTable = new int[totalInts];
        for (int index = 0; index < totalInts; index++) {
            // For example, the characters 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            numberTable[index] = (packed.charAt(index * 4) << 24)
                | (packed.charAt(index * 4 + 1) << 16)
                | (packed.charAt(index * 4 + 2) << 8)
                | packed.charAt(index * 4 + 3);
        }
    }
}
