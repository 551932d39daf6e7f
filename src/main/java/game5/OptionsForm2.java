/*
 * Edits and persists the game options on a form. Static setup runs in textual order: labels and
 * the nums table are decoded first, and then the defaults read from nums. The constructor fills a
 * mode choice and six text fields from the public static settings. On save, commandAction parses
 * the fields back into those statics, writes them as one RMS byte record plus a separate mode int,
 * and triggers a Game action chosen by the selected index. loadSettings reads the same record
 * layout back.
 */
package game5;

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

public class OptionsForm2 extends Form implements CommandListener {
    // Encrypted strings used for labels/commands/UI keys.
    private static String settingsKey;
    private static String modeKey;
    private static String levelKey;
    private static String easyMessage;
    private static String hardMessage;
    private static String otherMessage;
    private static String title;
    private static String modeLabel;
    private static String choiceItem2;
    private static String choiceItem0;
    private static String choiceItem3;
    private static String choiceItem4;
    private static String gridWidthTitle;
    private static String gridHeightTitle;
    private static String maxLivesTitle;
    private static String speedTitle;
    private static String volumeTitle;
    private static String timeLimitTitle;
    private static String hintText;
    private static String saveLabel;
    private static String backLabel;

    // Numeric constants, decoded from an encrypted string.
    private static int[] nums;

    /**
     * These shared settings are read by the constructor to prefill the fields, overwritten by
     * loadSettings, and replaced on save.
     */
    public static int gridWidth;
    public static int gridHeight;
    public static int maxLives;
    public static int speedLevel;
    public static int volumeLevel;
    public static long timeLimit;
    /**
     * This holds the persisted mode index, always passed through clampMode before it is stored
     * here.
     */
    private static int selectedMode;

    private ChoiceGroup modeChoice;
    private TextField gridWidthField;
    private TextField gridHeightField;
    private TextField maxLivesField;
    private TextField speedField;
    private TextField volumeField;
    private TextField timeLimitField;
    private Command saveCommand;

    public OptionsForm2() {
        super(title);

        // The choices array has nums[1] slots, and four of them are filled at positions taken from
        // nums. A slot that none of those indices hits stays null.
        String[] choices = new String[nums[1]];
        choices[nums[2]] = choiceItem2;
        choices[nums[0]] = choiceItem0;
        choices[nums[3]] = choiceItem3;
        choices[nums[4]] = choiceItem4;
        modeChoice = new ChoiceGroup(modeLabel, nums[0], choices, null);
        append(modeChoice);

        // Every numeric field shares the same maximum size (nums[5]) and constraints (nums[3]).
        // Each starts from the current static value, so timeLimit is shown in full as a long.
        gridWidthField = new TextField(gridWidthTitle, String.valueOf(gridWidth), nums[5], nums[3]);
        gridHeightField = new TextField(gridHeightTitle, String.valueOf(gridHeight), nums[5], nums[3]);
        maxLivesField = new TextField(maxLivesTitle, String.valueOf(maxLives), nums[5], nums[3]);
        speedField = new TextField(speedTitle, String.valueOf(speedLevel), nums[5], nums[3]);
        volumeField = new TextField(volumeTitle, String.valueOf(volumeLevel), nums[5], nums[3]);
        timeLimitField = new TextField(timeLimitTitle, String.valueOf(timeLimit), nums[5], nums[3]);

        append(gridWidthField);
        append(gridHeightField);
        append(maxLivesField);
        append(speedField);
        append(volumeField);
        append(timeLimitField);
        append(hintText);

        // Only the save command is kept in a field. commandAction recognises it by identity, and
        // any other command, including the back command added next, just switches the display.
        saveCommand = new Command(saveLabel, nums[1], nums[2]);
        addCommand(saveCommand);
        addCommand(new Command(backLabel, nums[6], nums[2]));
        setCommandListener(this);

        // The mode restored in the static initializer is preselected, so reopening the form shows
        // the last saved mode.
        modeChoice.setSelectedIndex(selectedMode, nums[0] != 0);
    }

    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int k = (key[(i * 7 + 3) & 0xF] & 0xFF);
            out[i] = (byte) (((data[i] & 0xFF ^ ((i * 13) & 0xFF)) ^ k) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // The checksum is a rolling hash, crc = crc*31 + byte, kept to 16 bits. For example,
        // decoded bytes {1, 2} give 1, then 31 + 2 = 33, so the payload must end with 0x00, 0x21.
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (crc != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Keeps a mode index within 0..nums[4]; anything else falls back to nums[4].
    private static int clampMode(int mode) {
        if (mode >= 0 && mode <= nums[4]) {
            return mode;
        }
        return nums[4];
    }

    private static void initStrings() {
        title = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{});
        choiceItem2 = decodeString(new byte[]{});
        choiceItem0 = decodeString(new byte[]{});
        choiceItem3 = decodeString(new byte[]{});
        choiceItem4 = decodeString(new byte[]{});
        gridWidthTitle = decodeString(new byte[]{});
        gridHeightTitle = decodeString(new byte[]{});
        maxLivesTitle = decodeString(new byte[]{});
        speedTitle = decodeString(new byte[]{});
        volumeTitle = decodeString(new byte[]{});
        timeLimitTitle = decodeString(new byte[]{});
        hintText = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        modeKey = decodeString(new byte[]{});
        levelKey = decodeString(new byte[]{});
        easyMessage = decodeString(new byte[]{});
        hardMessage = decodeString(new byte[]{});
        otherMessage = decodeString(new byte[]{});
    }

    private static void initNumbers() {
        byte[] data = new byte[]{(byte)0x42, (byte)0x78, (byte)0xFC, (byte)0xA0, (byte)0x07, (byte)0x87, (byte)0xB5, (byte)0x3C, (byte)0x94, (byte)0xD3, (byte)0xB7, (byte)0xB7, (byte)0xD0, (byte)0x00, (byte)0x22, (byte)0xE9, (byte)0x92, (byte)0xA8, (byte)0x0C, (byte)0x72, (byte)0x37, (byte)0xD7, (byte)0xE5, (byte)0x47, (byte)0xC4, (byte)0xE3, (byte)0x67, (byte)0x6C, (byte)0xE5, (byte)0x11, (byte)0xD1, (byte)0x76, (byte)0xA5, (byte)0x9F, (byte)0x9B, (byte)0x8E, (byte)0xE7, (byte)0x27, (byte)0x15, (byte)0x8C, (byte)0xF4, (byte)0xB3, (byte)0x17, (byte)0x0C, (byte)0x70, (byte)0xE0, (byte)0xC2, (byte)0xEB, (byte)0x32, (byte)0x08, (byte)0x6C, (byte)0xD2, (byte)0x0F, (byte)0xA7, (byte)0xBC};
        // every four chars of the decoded string form one big-endian int
        String numStr = decodeString(data);
        // Characters left over after the last full group of four are ignored. For example, chars
        // 0, 0, 1, 2 pack to (1<<8)|2 = 258.
        int count = numStr.length() / 4;
        nums = new int[count];
        for (int i = 0; i < count; i++) {
            nums[i] = (numStr.charAt(i*4) << 24) | (numStr.charAt(i*4+1) << 16) | (numStr.charAt(i*4+2) << 8) | numStr.charAt(i*4+3);
        }
    }

    static {
        // This block must precede the defaults block below, because both the defaults and
        // clampMode index into nums.
        initStrings();
        initNumbers();
    }

    /**
     * The record is five ints followed by one long, 28 bytes in total, in the same order that
     * commandAction writes them. If the record is missing, the defaults stay. If it is short or
     * unreadable, the fields read before the failure keep their new values and the rest keep their
     * old ones, because the exception is swallowed.
     */
    static void loadSettings() {
        byte[] raw = RMS.loadBytes(settingsKey);
        if (raw != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(raw);
            DataInputStream dis = new DataInputStream(bis);
            try {
                gridWidth = dis.readInt();
                gridHeight = dis.readInt();
                maxLives = dis.readInt();
                speedLevel = dis.readInt();
                volumeLevel = dis.readInt();
                timeLimit = dis.readLong();
                dis.close();
                bis.close();
            } catch (Exception ex) {
            }
        }
    }

    static {
        // These defaults apply until loadSettings or a save replaces them. timeLimit is the only
        // one not taken from nums.
        gridWidth = nums[8];
        gridHeight = nums[9];
        maxLives = nums[3];
        speedLevel = nums[10];
        volumeLevel = nums[11];
        timeLimit = 80L;
        // A stored mode outside 0..nums[4] is replaced by nums[4] here, so the constructor's
        // setSelectedIndex gets an in-range value.
        selectedMode = clampMode(RMS.loadInt(modeKey));
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                int selectedIndex = modeChoice.getSelectedIndex();
                selectedMode = clampMode(selectedIndex);
                // The mode is saved before any field is parsed. If a later parse throws, the new
                // mode is already persisted while the byte record is not rewritten, and the
                // settings parsed before the bad field keep their new values.
                RMS.saveInt(modeKey, selectedMode);

                gridWidth = Integer.parseInt(gridWidthField.getString());
                gridHeight = Integer.parseInt(gridHeightField.getString());
                maxLives = Integer.parseInt(maxLivesField.getString());
                speedLevel = Integer.parseInt(speedField.getString());
                volumeLevel = Integer.parseInt(volumeField.getString());
                timeLimit = Long.parseLong(timeLimitField.getString());

                // The write order must match the read order in loadSettings. Changing either one
                // alone would misread the stored fields.
                dos.writeInt(gridWidth);
                dos.writeInt(gridHeight);
                dos.writeInt(maxLives);
                dos.writeInt(speedLevel);
                dos.writeInt(volumeLevel);
                dos.writeLong(timeLimit);
                RMS.saveBytes(settingsKey, bos.toByteArray());
                dos.flush();
                bos.flush();

                // The branches test the raw selected index, not the clamped one, and the first
                // match wins: 0 first, then nums[4], nums[0] and nums[3]. Any other index only
                // shows otherMessage.
                if (selectedIndex == 0) {
                    Game.optionFlag = (nums[0] != 0);
                    RMS.saveInt(levelKey, nums[0]);
                    Game.showMessage(easyMessage);
                } else if (selectedIndex == nums[4]) {
                    Game.optionFlag = (nums[2] != 0);
                    RMS.saveInt(levelKey, nums[7]);
                    Game.showMessage(hardMessage);
                } else if (selectedIndex == nums[0]) {
                    Game.applyPresetMode();
                } else if (selectedIndex == nums[3]) {
                    Game.applyExtendedMode();
                } else {
                    Game.showMessage(otherMessage);
                }
            } catch (Exception ex) {
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
