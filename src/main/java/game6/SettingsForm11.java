/*
 * A form lets the user edit game settings that are kept in public static fields. The class
 * initializer fills those fields with defaults from the number table and restores the chosen mode
 * index from RMS, and loadSettings later replaces the numeric fields with a stored record. When
 * the save command fires, the form parses each text field and stores the mode and a record of five
 * ints and one long. It then passes the chosen mode on to Settings2. Every command ends by showing
 * MainMenu.screen.
 */
package game6;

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

public class SettingsForm11 extends Form implements CommandListener {
    private static int opaque;

    private static int[] numbers;

    /**
     * These hold the current settings. They start at the class-initializer defaults and are
     * replaced by loadSettings or by a successful save.
     */
    public static int gridWidth;
    public static int gridHeight;
    public static int speedLimit;
    public static int lives;
    public static int bombCount;
    public static long timeLimit;
    /**
     * Held in the range 0 to numbers[4] by clampMode, both when read from RMS and when saved.
     */
    private static int modeIndex;

    private ChoiceGroup modeChoice;
    private TextField widthField;
    private TextField heightField;
    private TextField speedField;
    private TextField livesField;
    private TextField bombField;
    private TextField timeField;
    private Command saveCommand;

    private static String title;
    private static String modeLabel;
    private static String option2;
    private static String option0;
    private static String option3;
    private static String option4;
    private static String widthLabel;
    private static String heightLabel;
    private static String speedLabel;
    private static String livesLabel;
    private static String bombLabel;
    private static String timeLabel;
    private static String hint;
    private static String saveLabel;
    private static String backLabel;
    private static String settingsKey;
    private static String modeKey;
    private static String stateKey;
    private static String messageZero;
    private static String messageFour;
    private static String defaultMessage;
    private static String numberTable;

    public SettingsForm11() {
        super(title);

        // Where each label sits in the list comes from the table values used as indices, so
        // reordering the options means changing those values.
        String[] options = new String[numbers[1]];
        options[numbers[2]] = option2;
        options[numbers[0]] = option0;
        options[numbers[3]] = option3;
        options[numbers[4]] = option4;
        // The choice type comes from numbers[0], and the null image array means the entries are
        // text only.
        modeChoice = new ChoiceGroup(
                modeLabel,
                numbers[0],
                options,
                null
        );
        append(modeChoice);

        // Each text field starts with the current value, has a maximum size of numbers[5] and uses
        // numbers[3] as its input constraint; the six fields share these two values.
        widthField = new TextField(widthLabel, String.valueOf(gridWidth), numbers[5], numbers[3]);
        append(widthField);

        heightField = new TextField(heightLabel, String.valueOf(gridHeight), numbers[5], numbers[3]);
        append(heightField);

        speedField = new TextField(speedLabel, String.valueOf(speedLimit), numbers[5], numbers[3]);
        append(speedField);

        livesField = new TextField(livesLabel, String.valueOf(lives), numbers[5], numbers[3]);
        append(livesField);

        bombField = new TextField(bombLabel, String.valueOf(bombCount), numbers[5], numbers[3]);
        append(bombField);

        timeField = new TextField(timeLabel, String.valueOf(timeLimit), numbers[5], numbers[3]);
        append(timeField);

        append(hint);

        // The back command needs no handler of its own: any command other than save skips straight
        // to the return to the main menu at the end of commandAction.
        saveCommand = new Command(saveLabel, numbers[1], numbers[2]);
        addCommand(saveCommand);
        addCommand(new Command(backLabel, numbers[6], numbers[2]));
        setCommandListener(this);

        // Shows the mode that was restored from RMS or last saved.
        modeChoice.setSelectedIndex(modeIndex, numbers[0] != 0);
    }

    /**
     * A value that is negative or above numbers[4] becomes numbers[4] and not the nearest bound,
     * so both -1 and numbers[4] + 1 map to numbers[4].
     */
    private static int clampMode(int i) {
        if (i < 0 || i > numbers[4]) {
            return numbers[4];
        }
        return i;
    }

    static {
        // The steps run in order: strings, then numbers, then defaults. The defaults read numbers,
        // and the mode lookup needs modeKey already decoded.
        initStrings();
        initNumbers();
        gridWidth = numbers[8];
        gridHeight = numbers[9];
        speedLimit = numbers[3];
        lives = numbers[10];
        bombCount = numbers[11];
        // timeLimit is the only default taken as a literal and not from the table.
        timeLimit = 80;
        modeIndex = clampMode(RMS.readInt(modeKey));
    }

    /**
     * Does nothing when no record is stored. Fields are read in the order commandAction writes
     * them: width, height, speed, lives, bombs, then the long time.
     */
    static void loadSettings() {
        byte[] buffer;

        if ((buffer = RMS.readBytes(settingsKey)) != null) {
            DataInputStream dataInputStream;
            ByteArrayInputStream byteArrayInputStream;

            try {
                dataInputStream = new DataInputStream(
                        byteArrayInputStream = new ByteArrayInputStream(buffer));
                // A short or damaged record throws partway through, so the fields read before the
                // failure keep their new values and the rest keep their old ones.
                gridWidth = dataInputStream.readInt();
                gridHeight = dataInputStream.readInt();
                speedLimit = dataInputStream.readInt();
                lives = dataInputStream.readInt();
                bombCount = dataInputStream.readInt();
                timeLimit = dataInputStream.readLong();
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            catch (Exception e) {
            }
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // Only the save command does any work here; any other command just returns to the menu
        // below.
        if (command == saveCommand) {
            int choice;
            DataOutputStream outStream;
            ByteArrayOutputStream buffer;

            try {
                outStream = new DataOutputStream(buffer = new ByteArrayOutputStream());

                // The raw index stays in choice for the dispatch further down, while the clamped
                // value is what gets stored. The mode is written before any field is parsed, so it
                // persists even when parsing fails.
                modeIndex = clampMode(choice = modeChoice.getSelectedIndex());

                RMS.writeInt(modeKey, modeIndex);

                // A blank or non-numeric entry makes parseInt throw. The fields parsed before it
                // keep their new values, and no record is written.
                gridWidth = Integer.parseInt(widthField.getString());
                gridHeight = Integer.parseInt(heightField.getString());
                speedLimit = Integer.parseInt(speedField.getString());
                lives = Integer.parseInt(livesField.getString());
                bombCount = Integer.parseInt(bombField.getString());
                timeLimit = Long.parseLong(timeField.getString());

                // This write order must match the read order in loadSettings; the record comes to
                // 5 * 4 + 8 = 28 bytes.
                outStream.writeInt(gridWidth);
                outStream.writeInt(gridHeight);
                outStream.writeInt(speedLimit);
                outStream.writeInt(lives);
                outStream.writeInt(bombCount);
                outStream.writeLong(timeLimit);

                RMS.writeBytes(settingsKey, buffer.toByteArray());

                outStream.flush();
                buffer.flush();

                // The branches are tested in order against 0, numbers[4], numbers[0] and
                // numbers[3], so if two of these values are equal the earlier branch wins. The
                // first two branches write different state values, numbers[0] and numbers[7].
                if (choice == 0) {
                    Settings2.enabled = numbers[0] != 0;
                    RMS.writeInt(stateKey, numbers[0]);
                    Settings2.logMessage(messageZero);
                }
                else if (choice == numbers[4]) {
                    Settings2.enabled = numbers[2] != 0;
                    RMS.writeInt(stateKey, numbers[7]);
                    Settings2.logMessage(messageFour);
                }
                else if (choice == numbers[0]) {
                    Settings2.applyFirst();
                }
                else if (choice == numbers[3]) {
                    Settings2.applySecond();
                }
                else {
                    Settings2.logMessage(defaultMessage);
                }
            }
            catch (Exception e) {
            }
        }
        // Runs after every command, including after a save that threw inside the try.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
    }

    private static void initStrings() {
        title = decodeString(new byte[] {});
        modeLabel = decodeString(new byte[] {});
        option2 = decodeString(new byte[] {});
        option0 = decodeString(new byte[] {});
        option3 = decodeString(new byte[] {});
        option4 = decodeString(new byte[] {});
        widthLabel = decodeString(new byte[] {});
        heightLabel = decodeString(new byte[] {});
        speedLabel = decodeString(new byte[] {});
        livesLabel = decodeString(new byte[] {});
        bombLabel = decodeString(new byte[] {});
        timeLabel = decodeString(new byte[] {});
        hint = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        settingsKey = decodeString(new byte[] {});
        modeKey = decodeString(new byte[] {});
        stateKey = decodeString(new byte[] {});
        messageZero = decodeString(new byte[] {});
        messageFour = decodeString(new byte[] {});
        defaultMessage = decodeString(new byte[] {});
        // numberTable is the only value decoded here that initNumbers reads.
        numberTable = decodeString(new byte[] {66, 120, -4, -96, 7, -121, -75, 60, -108, -45, -73, -73, -48, 0, 34, -23, -110, -88, 12, 114, 55, -41, -27, 71, -60, -29, 103, 108, -27, 17, -47, 118, -91, -97, -101, -114, -25, 39, 21, -116, -12, -77, 23, 12, 112, -32, -62, -21, 50, 8, 108, -46, 15, -89, -68});
    }

    /** Unpacks the number table, four chars per int. */
    private static void initNumbers() {
        String stream;
        int length;

        stream = numberTable;
        // Leftover chars beyond a multiple of four are dropped, so 55 chars would give 13 ints.
        numbers = new int[length = stream.length() / 4];

        for (int i = 0; i < length; i++) {
            numbers[i] = stream.charAt(i * 4) << 24 |
                         stream.charAt(i * 4 + 1) << 16 |
                         stream.charAt(i * 4 + 2) << 8 |
                         stream.charAt(i * 4 + 3);
        }
    }

    /** Decodes an obfuscated string; the last two input bytes hold a checksum of the result. */
    private static String decodeString(byte[] input) {
        byte[] key;
        byte[] encrypted;
        int computedChecksum;
        int computedSum;

        key = new byte[] {};
        // The trailing two bytes are the check value, so the payload length is input.length - 2.
        encrypted = new byte[(computedChecksum = input.length - 2)];

        for (int i = 0; i < computedChecksum; i++) {
            // The XOR with the low byte of i * 13 and the key entry at (i * 7 + 3) & 0xF is
            // followed by subtracting key entry i & 0xF modulo 256.
            encrypted[i] = (byte) (((input[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        computedSum = 0;
        for (int i = 0; i < computedChecksum; i++) {
            // The hash is kept to 16 bits by the mask, so after bytes 3 and 4 it is 3 * 31 + 4 =
            // 97.
            computedSum = (computedSum * 31 + (encrypted[i] & 0xFF)) & 0xFFFF;
        }

        // On a mismatch the caller gets an empty string in place of the text.
        if (computedSum != (((input[computedChecksum] & 0xFF) << 8) | (input[computedChecksum + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(encrypted, 0, computedChecksum, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }
}
