/*
 * Holds the game's tunable settings (grid size, bomb count, time limit, lives, delay and a
 * difficulty index) in static fields, and offers a form to edit them. The static block decodes the
 * labels and a table of integers, seeds the settings from that table and restores the stored
 * difficulty. The constructor builds a choice group and six text fields filled from the statics.
 * On save, commandAction parses the fields back, stores them as one record that loadSettings reads
 * in the same order, and acts on the chosen difficulty.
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

/**
 * OptionsForm3 lets the player edit and store game options.
 */
public class OptionsForm3 extends Form implements CommandListener {
    /** Label for the grid width field. */
    private static String gridWidthLabel;
    /** Label for the grid height field. */
    private static String gridHeightLabel;
    /** Label for the bomb count field. */
    private static String bombCountLabel;
    /** Label for the time limit field. */
    private static String timeLimitLabel;
    /** Label for the lives field. */
    private static String livesLabel;
    /** Label for the delay field. */
    private static String delayLabel;
    /** Informational text shown at the bottom of the form. */
    private static String infoText;
    /** Label for the save command. */
    private static String saveLabel;
    /** Label for the cancel command. */
    private static String cancelLabel;
    /** Key used to persist settings. */
    private static String settingsKey;
    /** Key for saved difficulty index. */
    private static String difficultyKey;
    /** Key storing selected mode flag. */
    private static String difficultyModeKey;
    /** Message shown after selecting the first choice. */
    private static String modeOneMessage;
    /** Message shown after selecting the last choice. */
    private static String modeTwoMessage;
    /** Message used when another option is chosen. */
    private static String defaultMessage;
    /** Title of the form. */
    private static String title;

    /**
     * The six public settings are shared package state: the static block seeds them, loadSettings
     * replaces them from storage and a save replaces them from the form, in the order declared
     * here.
     */
    public static int gridWidth;

    public static int gridHeight;

    public static int bombCount;

    public static int timeLimit;

    public static int lives;

    /**
     * The only long setting: the stored record is five 4-byte ints followed by this 8-byte long,
     * 28 bytes in all.
     */
    public static long delay;

    /** Current difficulty selection. */
    private static int difficulty;

    /**
     * initStrings fills these choice texts, and the constructor places them at array positions
     * taken from the constants table.
     */
    private static String choiceLabel;
    private static String choiceA;
    private static String choiceB;
    private static String choiceC;
    private static String choiceD;

    private TextField gridWidthField;
    private TextField gridHeightField;
    private TextField bombCountField;
    private TextField timeLimitField;
    private TextField livesField;
    private TextField delayField;
    private ChoiceGroup difficultyChoice;

    private Command saveCommand;

    /**
     * initConstants builds this table from encodedConstants; its entries serve as sizes,
     * positions, command types and defaults.
     */
    private static int[] constants;
    private static int GUARD;
    private static String encodedConstants;

    static {
        // initStrings must come first, because it sets encodedConstants, which initConstants
        // reads.
        initStrings();
        initConstants();
        // Defaults come from the table; this block never calls loadSettings, so stored values
        // arrive only when some caller does.
        gridWidth = constants[8];
        gridHeight = constants[9];
        bombCount = constants[3];
        timeLimit = constants[10];
        lives = constants[11];
        delay = 80;
        // The stored index goes through clampDifficulty, so anything outside 0 to constants[4]
        // becomes constants[4].
        difficulty = clampDifficulty(RMS
                .readInt(difficultyKey));
    }

    public OptionsForm3() {
        super(title);
        // The four labels go to slots constants[2], constants[0], constants[3] and constants[4];
        // commandAction tests the selection against 0, constants[4], constants[0] and
        // constants[3], so these positions and those branches must change together.
        String[] choices = new String[constants[1]];
        choices[constants[2]] = choiceA;
        choices[constants[0]] = choiceB;
        choices[constants[3]] = choiceC;
        choices[constants[4]] = choiceD;
        difficultyChoice = new ChoiceGroup(
                choiceLabel,
                constants[0],
                choices,
                null);
        append(difficultyChoice);

        // All six fields share maximum size constants[5] and constraints constants[3]; on save
        // each text goes through parseInt or parseLong, and a text that does not parse ends the
        // save in commandAction's catch.
        gridWidthField = new TextField(gridWidthLabel,
                String.valueOf(gridWidth), constants[5], constants[3]);
        append(gridWidthField);

        gridHeightField = new TextField(gridHeightLabel,
                String.valueOf(gridHeight), constants[5], constants[3]);
        append(gridHeightField);

        bombCountField = new TextField(bombCountLabel,
                String.valueOf(bombCount), constants[5], constants[3]);
        append(bombCountField);

        timeLimitField = new TextField(timeLimitLabel,
                String.valueOf(timeLimit), constants[5], constants[3]);
        append(timeLimitField);

        livesField = new TextField(livesLabel,
                String.valueOf(lives), constants[5], constants[3]);
        append(livesField);

        delayField = new TextField(delayLabel,
                String.valueOf(delay), constants[5], constants[3]);
        append(delayField);

        append(infoText);

        // Save is recognised by reference; the cancel command is not kept, so it only reaches the
        // display switch at the end of commandAction.
        saveCommand = new Command(saveLabel, constants[1], constants[2]);
        addCommand(saveCommand);
        addCommand(new Command(cancelLabel,
                constants[6], constants[2]));
        setCommandListener(this);

        difficultyChoice.setSelectedIndex(
                difficulty, constants[0] != 0);
    }

    /**
     * Accepts 0 up to constants[4] inclusive and maps anything else to that upper bound, not to 0;
     * with an upper bound of 3, both -1 and 7 give 3 while 2 stays 2.
     */
    private static int clampDifficulty(int value) {
        if (GUARD != GUARD) {
        }
        if (value < 0 || value > constants[4]) {
            return constants[4];
        }
        return value;
    }

    /**
     * Every label, key and message comes from decodeString, which yields an empty string on a
     * checksum mismatch; encodedConstants is set last, for initConstants.
     */
    private static void initStrings() {
        if (GUARD != GUARD) {
        }
        title = decodeString(new byte[] {
        });
        choiceLabel = decodeString(new byte[] {
        });
        choiceA = decodeString(new byte[] {
        });
        choiceB = decodeString(new byte[] {
        });
        choiceC = decodeString(new byte[] {
        });
        choiceD = decodeString(new byte[] {
        });
        gridWidthLabel = decodeString(new byte[] {
        });
        gridHeightLabel = decodeString(new byte[] {
        });
        bombCountLabel = decodeString(new byte[] {
        });
        timeLimitLabel = decodeString(new byte[] {
        });
        livesLabel = decodeString(new byte[] {
        });
        delayLabel = decodeString(new byte[] {
        });
        infoText = decodeString(new byte[] {
        });
        saveLabel = decodeString(new byte[] {
        });
        cancelLabel = decodeString(new byte[] {
        });
        settingsKey = decodeString(new byte[] {
        });
        difficultyKey = decodeString(new byte[] {
        });
        difficultyModeKey = decodeString(new byte[] {
        });
        modeOneMessage = decodeString(new byte[] {
        });
        modeTwoMessage = decodeString(new byte[] {
        });
        defaultMessage = decodeString(new byte[] {
        });
        encodedConstants = decodeString(new byte[] { 66, 120, -4, -96, 7,
                -121, -75, 60, -108, -45, -73, -73, -48, 0, 34, -23, -110,
                -88, 12, 114, 55, -41, -27, 71, -60, -29, 103, 108, -27, 17,
                -47, 118, -91, -97, -101, -114, -25, 39, 21, -116, -12, -77,
                23, 12, 112, -32, -62, -21, 50, 8, 108, -46, 15, -89, -68 });
    }

    /**
     * Reads the record a save writes. With no record the statics are unchanged; on a short record
     * a read throws, the exception is swallowed, and fields read before it keep new values while
     * later ones keep old. No ranges are checked.
     */
    static void loadSettings() {
        if (GUARD != GUARD) {
        }
        byte[] data = RMS.read(settingsKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                gridWidth = dis.readInt();
                gridHeight = dis.readInt();
                bombCount = dis.readInt();
                timeLimit = dis.readInt();
                lives = dis.readInt();
                delay = dis.readLong();
                dis.close();
                bais.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Handles save and cancel commands.
     */
    @Override
    public void commandAction(Command c, Displayable d) {
        if (GUARD != GUARD) {
        }
        // Difficulty is clamped and stored before any field is parsed, so when a field fails, the
        // new difficulty is already persisted and earlier fields already updated in memory, but no
        // record is written and no difficulty action runs.
        if (c == saveCommand) {
            OutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                int selectedDifficulty = difficultyChoice.getSelectedIndex();
                difficulty = clampDifficulty(selectedDifficulty);
                RMS.writeInt(difficultyKey, difficulty);
                gridWidth = Integer.parseInt(gridWidthField.getString());
                gridHeight = Integer.parseInt(gridHeightField.getString());
                bombCount = Integer.parseInt(bombCountField.getString());
                timeLimit = Integer.parseInt(timeLimitField.getString());
                lives = Integer.parseInt(livesField.getString());
                delay = Long.parseLong(delayField.getString());

                // This order must match the reads in loadSettings.
                dos.writeInt(gridWidth);
                dos.writeInt(gridHeight);
                dos.writeInt(bombCount);
                dos.writeInt(timeLimit);
                dos.writeInt(lives);
                dos.writeLong(delay);
                RMS.write(settingsKey,
                        ((ByteArrayOutputStream) baos).toByteArray());
                dos.flush();
                baos.flush();
                // The branches test the raw selection, not the clamped value, in this order, so if
                // two tested values coincide the earlier branch wins; the first two set the mode
                // flag and store a value under difficultyModeKey, the next two hand off to
                // Settings2.
                if (selectedDifficulty == 0) {
                    Settings.modeEnabled = (constants[0] != 0);
                    RMS.writeInt(
                            difficultyModeKey, constants[0]);
                    Settings2
                            .showMessage(modeOneMessage);
                } else if (selectedDifficulty == constants[4]) {
                    Settings.modeEnabled = (constants[2] != 0);
                    RMS.writeInt(
                            difficultyModeKey, constants[7]);
                    Settings2
                            .showMessage(modeTwoMessage);
                } else if (selectedDifficulty == constants[0]) {
                    Settings2.applyChoiceB();
                } else if (selectedDifficulty == constants[3]) {
                    Settings2.applyChoiceC();
                } else {
                    Settings2
                            .showMessage(defaultMessage);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // Runs for every command, including cancel and a failed save.
        Display.getDisplay(GameMidlet.instance)
                .setCurrent(GameCanvas.current);
    }

    /**
     * Each group of four chars becomes one int with the first char in the top byte, so chars 0, 0,
     * 1, 2 give 258; a char above 0xFF overlaps its neighbour's bits, and chars beyond the last
     * full group are dropped.
     */
    private static void initConstants() {
        if (GUARD != GUARD) {
        }
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        // every four chars form one big-endian int
        for (int idx = 0; idx < count; idx++) {
            constants[idx] = (s.charAt(idx * 4) << 24)
                    | (s.charAt(idx * 4 + 1) << 16)
                    | (s.charAt(idx * 4 + 2) << 8)
                    | s.charAt(idx * 4 + 3);
        }
    }

    /**
     * Each byte is XORed with (i * 13) & 0xFF and a key byte, then reduced by another key byte,
     * modulo 256. The last two bytes, big-endian, must match cs = cs * 31 + byte modulo 65536 over
     * the decoded bytes: bytes 1, 2 give 1 then 33, so the trailer must be 0, 33. A mismatch or
     * failed UTF-8 conversion returns an empty string.
     */
    private static String decodeString(byte[] bytes) {
        if (GUARD != GUARD) {
        }
        int n = bytes.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int x = bytes[i] & 0xFF;
            x ^= ((i * 13) & 0xFF);
            x ^= (key[(i * 7 + 3) & 15] & 0xFF);
            x -= (key[i & 15] & 0xFF);
            out[i] = (byte) (x & 0xFF);
        }
        // the last two bytes hold a 16-bit checksum of the decoded text
        int cs = 0;
        for (int i = 0; i < n; i++)
            cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int expected = ((bytes[n] & 0xFF) << 8) | (bytes[n + 1] & 0xFF);
        if (cs != expected)
            return "";
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Members that callers in the package use.
    public static int primaryZone;
}
