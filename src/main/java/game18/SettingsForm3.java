/*
 * Holds the game's settings in public static fields, shows them on an editable form, and saves
 * them to a record store. The static initializer decodes the labels and the numbers table, then
 * seeds defaults. loadSettings overwrites those defaults from the stored record and only then
 * builds the single form, so getInstance returns null until loadSettings has run. When OK is
 * pressed, commandAction parses and checks every field, copies the results into the statics and
 * writes them back in the same byte order that loadSettings reads.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm3
    extends Form
    implements CommandListener
{

    private final Command okCommand;
    private final TextField offsetXField;
    private final TextField offsetYField;
    private final TextField speedField;
    private final TextField delayField;
    private final TextField nameField;
    private final TextField scoreLimitField;
    private final TextField scoreBonusField;
    private final TextField livesField;
    private final TextField extraField;
    private final TextField sensitivityField;
    /**
     * These statics are read and written across the program; the form only copies them into its
     * fields at construction and copies them back when OK is pressed.
     */
    public static int offsetX;
    public static int offsetY;
    public static int speed;
    public static short delay;
    public static byte difficulty;
    public static int level;
    private final TextField levelField;
    public static byte modeIndex;
    public static byte colorIndex;
    public static byte styleIndex;
    public static byte sortIndex;
    public static byte sensitivity;
    public static boolean optionB;
    public static boolean optionC;
    public static int scoreLimit;
    public static int scoreBonus;
    public static int lives;
    /**
     * Not shown on the form; it is derived from the first index parsed out of extraText and is
     * persisted alongside it.
     */
    private static int firstPageId;
    public static String playerName;
    public static String extraText;
    public static boolean optionA;
    public static boolean vibrate;
    /**
     * This field initializer runs after super(titleText) but before the constructor body, so it
     * captures whatever difficulty holds when the form is built.
     */
    private final TextField difficultyField = new TextField(difficultyLabel, String.valueOf(difficulty), numbers[2], numbers[2]);
    public static boolean useDefault;
    /**
     * Assigned only at the end of loadSettings; until then getInstance returns null.
     */
    private static SettingsForm3 instance;
    private final ChoiceGroup toggleGroup;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup colorGroup;
    private final ChoiceGroup styleGroup;
    private final ChoiceGroup optionsGroup;
    private final ChoiceGroup sortGroup;
    private final ChoiceGroup vibrateGroup;
    private static int opaque; // compared with itself; the guarded branches never run
    private static String recordName;
    private static String titleText;
    private static String difficultyLabel;
    private static String levelLabel;
    private static String toggleLabel;
    private static String toggleFirst;
    private static String toggleSecond;
    private static String offsetXLabel;
    private static String offsetYLabel;
    private static String speedLabel;
    private static String nameLabel;
    private static String scoreLimitLabel;
    private static String scoreBonusLabel;
    private static String livesLabel;
    private static String extraLabel;
    private static String delayLabel;
    private static String modeLabel;
    private static String modeFirst;
    private static String modeSecond;
    private static String modeThird;
    private static String modeFourth;
    private static String modeFifth;
    private static String modeSixth;
    private static String colorLabel;
    private static String colorFirst;
    private static String colorSecond;
    private static String colorThird;
    private static String styleLabel;
    private static String optionsLabel;
    private static String optionAText;
    private static String optionBText;
    private static String optionCText;
    private static String sortLabel;
    private static String sortFirst;
    private static String sortSecond;
    private static String sensitivityLabel;
    private static String vibrateLabel;
    private static String vibrateText;
    private static String okLabel;
    private static String backLabel;
    private static String errorTitle;
    private static String offsetYError;
    private static String offsetXError;
    private static String extraError;
    private static String scoreLimitError;
    private static String savedNotice;
    private static String saveError;
    private static String numberData;
    /**
     * Every constant index, limit, count and flag in this class is looked up here, so it must be
     * filled before the first use of numbers, including the field initializer of difficultyField.
     */
    private static int[] numbers;

    static
    {
        // initStrings must run first because initNumbers reads numberData, which initStrings
        // decodes.
        initStrings();
        initNumbers();
        // Booleans are derived by testing a numbers entry against zero rather than from literals,
        // and this same pattern is used for every flag below.
        useDefault = numbers[0] != 0;
        playerName = "";
        scoreLimit = numbers[15];
        scoreBonus = numbers[16];
        lives = numbers[14];
        firstPageId = numbers[14];
        // extraText starts as a literal while firstPageId starts from numbers[14], so before the
        // first save the two are not derived from each other.
        extraText = "-1";
        speed = numbers[17];
        offsetX = numbers[14];
        offsetY = numbers[14];
        delay = (short)numbers[14];
        colorIndex = (byte)numbers[0];
        difficulty = (byte)numbers[9];
        level = numbers[18];
        modeIndex = (byte)numbers[2];
        styleIndex = (byte)numbers[1];
        sortIndex = (byte)numbers[0];
        vibrate = numbers[0] != 0;
        sensitivity = (byte)numbers[0];
        optionA = numbers[0] != 0;
        optionB = numbers[1] != 0;
        optionC = numbers[0] != 0;
    }
    
    private SettingsForm3()
    {
        super(titleText);
        // Built here rather than appended, because it is inserted by position further down.
        levelField = new TextField(levelLabel, String.valueOf(level), numbers[2], numbers[2]);
        append(toggleGroup = new ChoiceGroup(toggleLabel, numbers[1], (new String[] {
            toggleFirst, toggleSecond
        }), null));
        append(offsetXField = new TextField(offsetXLabel, String.valueOf(offsetX), numbers[2], numbers[2]));
        append(offsetYField = new TextField(offsetYLabel, String.valueOf(offsetY), numbers[2], numbers[2]));
        append(speedField = new TextField(speedLabel, String.valueOf(speed), numbers[3], numbers[2]));
        append(nameField = new TextField(nameLabel, playerName, numbers[4], numbers[0]));
        append(scoreLimitField = new TextField(scoreLimitLabel, String.valueOf(scoreLimit), numbers[5], numbers[2]));
        append(scoreBonusField = new TextField(scoreBonusLabel, String.valueOf(scoreBonus), numbers[5], numbers[2]));
        append(livesField = new TextField(livesLabel, String.valueOf(lives), numbers[5], numbers[2]));
        append(extraField = new TextField(extraLabel, extraText, numbers[6], numbers[0]));
        append(delayField = new TextField(delayLabel, String.valueOf(delay), numbers[5], numbers[2]));
        append(modeGroup = new ChoiceGroup(modeLabel, numbers[1], (new String[] {
            modeFirst, modeSecond, modeThird, modeFourth, modeFifth, modeSixth
        }), null));
        append(colorGroup = new ChoiceGroup(colorLabel, numbers[1], (new String[] {
            colorFirst, colorSecond, colorThird
        }), null));
        append(styleGroup = new ChoiceGroup(styleLabel, numbers[1], (new String[] {
            colorSecond, colorFirst
        }), null));
        append(optionsGroup = new ChoiceGroup(optionsLabel, numbers[2], (new String[] {
            optionAText, optionBText, optionCText
        }), null));
        append(sortGroup = new ChoiceGroup(sortLabel, numbers[1], (new String[] {
            sortFirst, sortSecond
        }), null));
        append(sensitivityField = new TextField(sensitivityLabel, String.valueOf(sensitivity), numbers[1], numbers[2]));
        append(vibrateGroup = new ChoiceGroup(vibrateLabel, numbers[2], (new String[] {
            vibrateText
        }),null));
        // Both inserts happen after all the appends, so the positions numbers[10] and numbers[11]
        // count the items already on the form; the second position also counts the difficulty
        // field just inserted, so adding, removing or reordering appends shifts where these two
        // fields land.
        super.insert(numbers[10], difficultyField);
        super.insert(numbers[11], levelField);
        super.addCommand(okCommand = new Command(okLabel, numbers[8], numbers[1]));
        super.addCommand(new Command(backLabel, numbers[5], numbers[1]));
        super.setCommandListener(this);
        // The toggle's selected entry depends on useDefault: numbers[0] when it is set, numbers[1]
        // otherwise, and commandAction maps the selection back in the opposite direction.
        toggleGroup.setSelectedIndex(useDefault ? numbers[0] : numbers[1], numbers[1] != 0);
        modeGroup.setSelectedIndex(modeIndex, numbers[1] != 0);
        colorGroup.setSelectedIndex(colorIndex, numbers[1] != 0);
        styleGroup.setSelectedIndex(styleIndex, numbers[1] != 0);
        sortGroup.setSelectedIndex(sortIndex, numbers[1] != 0);
        // The vibrate and options groups select each entry by its own boolean flag, whereas the
        // single-choice groups select the stored index.
        vibrateGroup.setSelectedIndex(numbers[0], vibrate);
        optionsGroup.setSelectedIndex(numbers[0], optionA);
        optionsGroup.setSelectedIndex(numbers[1], optionB);
        optionsGroup.setSelectedIndex(numbers[2], optionC);
    }

    /** Tells whether the comma-separated player name list holds the given name. */
    public static boolean listContains(String name)
    {
        if(opaque != opaque)
        {
        }
        if(name == null || playerName == null)
            return numbers[0] != 0;
        // The list is trimmed first, so a name list made only of spaces counts as empty and yields
        // the numbers[0] result.
        String list = playerName.trim();
        if (list.length() == 0)
            return numbers[0] != 0;
        // Each entry is trimmed and empty entries are skipped, so for a list " a, b ,," and the
        // name "b", the second entry matches after trimming; the match is exact and
        // case-sensitive.
        String entries[] = Settings2.split(list, ",");
        for (int i = numbers[0]; i < entries.length; i++)
        {
            String entry = entries[i].trim();
            if (entry.length() > 0 && entry.equals(name))
                return numbers[1] != 0;
        }

        // Returns the numbers[1] test on the first match and the numbers[0] test when nothing
        // matches or either input is null.
        return numbers[0] != 0;
    }

    // packs four chars of the number data into each int
    private static void initNumbers() {
        if(opaque != opaque) { }
        String s = numberData;
        // Any trailing characters beyond a multiple of four are ignored; for a length of 10, n is
        // 2 and the last two chars are dropped.
        int n = s.length() / 4;
        numbers = new int[n];
        for(int i = 0; i < n; i++) {
            int b1 = s.charAt(i * 4);
            int b2 = s.charAt(i * 4 + 1);
            int b3 = s.charAt(i * 4 + 2);
            int b4 = s.charAt(i * 4 + 3);
            // The four chars form a big-endian int: the chars 0, 0, 1, 44 give (1 << 8) | 44 =
            // 300. Each char is shifted as its full 16-bit value, so a char above 0xFF would spill
            // into the neighbouring byte's bits.
            numbers[i] = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
        }
    }
    
    @Override
    public final void commandAction(Command command, Displayable displayable)
    {
        if(opaque != opaque)
        {
        }
        // Only the OK command is handled here; any other command skips straight to showing the
        // game canvas without changing a setting.
        if(command == okCommand)
            try {
                // Toggle entry 0 selects numbers[1], and any other entry selects numbers[0]; the
                // low bit of that value becomes useDefault, and a nonzero value turns on the
                // offset checks.
                int customOffset = toggleGroup.getSelectedIndex() == 0 ? numbers[1] : numbers[0];
                useDefault = (customOffset & 1) != 0;
                if(customOffset != 0)
                {
                    int newOffsetX = Integer.parseInt(offsetXField.getString());
                    int newOffsetY = Integer.parseInt(offsetYField.getString());
                    // Offsets are accepted only from 0 up to numbers[12] for X and numbers[13] for
                    // Y, inclusive; a rejected value shows an alert and leaves the form open, with
                    // the old offsets kept.
                    if(newOffsetX < 0 || newOffsetX > numbers[12])
                    {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, offsetXError, null, AlertType.ERROR));
                        return;
                    }
                    if(newOffsetY < 0 || newOffsetY > numbers[13])
                    {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, offsetYError, null, AlertType.ERROR));
                        return;
                    }
                    offsetX = newOffsetX;
                    offsetY = newOffsetY;
                }
                // The statics from here on are overwritten one at a time, so an alert raised later
                // (bad extra text, bad score limit, failed save) returns with the earlier statics
                // already changed but nothing stored. A NumberFormatException from any parse falls
                // to the outer catch and shows the save error.
                speed = Integer.parseInt(speedField.getString());
                delay = Short.parseShort(delayField.getString());
                modeIndex = (byte)modeGroup.getSelectedIndex();
                colorIndex = (byte)colorGroup.getSelectedIndex();
                difficulty = Byte.parseByte(difficultyField.getString());
                level = Integer.parseInt(levelField.getString());
                playerName = nameField.getString().trim();
                scoreLimit = Integer.parseInt(scoreLimitField.getString());
                scoreBonus = Integer.parseInt(scoreBonusField.getString());
                lives = Integer.parseInt(livesField.getString());
                extraText = extraField.getString().trim();
                int pageIds[];
                try
                {
                    // A parse failure here is reported with its own message instead of the generic
                    // save error.
                    pageIds = SelectionStore.parseIndexes(extraText);
                }
                catch(Exception e)
                {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, extraError, null, AlertType.ERROR));
                    return;
                }
                // An empty index list falls back to numbers[14]; otherwise only the first parsed
                // index is kept.
                firstPageId = pageIds.length > 0 ? pageIds[numbers[0]] : numbers[14];
                // Runs only after firstPageId has been updated, so whatever it wakes sees the new
                // value.
                ThreadSignal.wakeAll();
                styleIndex = (byte)styleGroup.getSelectedIndex();
                sortIndex = (byte)sortGroup.getSelectedIndex();
                vibrate = vibrateGroup.isSelected(numbers[0]);
                sensitivity = Byte.parseByte(sensitivityField.getString());
                optionA = optionsGroup.isSelected(numbers[0]);
                optionB = optionsGroup.isSelected(numbers[1]);
                optionC = optionsGroup.isSelected(numbers[2]);
                // The whole save is gated on the score limit passing isTownMap; if it fails, the
                // score limit error is shown and nothing is written.
                if(TileMap.isTownMap(scoreLimit))
                {
                    // Sensitivity is capped at numbers[7] before it is stored, so the saved value
                    // can differ from what was typed.
                    if(sensitivity > numbers[7])
                        sensitivity = (byte)numbers[7];
                    if(vibrate && Settings2.current != null)
                        Settings2.current.enabled = numbers[0] != 0;
                    if(scoreLimit == 0)
                        scoreLimit = numbers[14];
                    // The delay is kept only if TileMap accepts it as blocked or as a town map;
                    // otherwise it is reset to numbers[14] before saving.
                    if(!TileMap.isBlocked(delay) && !TileMap.isTownMap(delay))
                        delay = (short)numbers[14];
                    // The write order below must match loadSettings read for read. The fixed part
                    // is 45 bytes: 8 ints (32), 4 booleans (4), one short (2) and 7 bytes (7),
                    // plus two UTF strings that each carry a 2-byte length prefix.
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                    try
                    {
                        dataoutputstream.writeUTF(playerName);
                        dataoutputstream.writeInt(scoreLimit);
                        dataoutputstream.writeInt(scoreBonus);
                        dataoutputstream.writeInt(lives);
                        dataoutputstream.writeInt(firstPageId);
                        dataoutputstream.writeInt(speed);
                        dataoutputstream.writeInt(offsetX);
                        dataoutputstream.writeInt(offsetY);
                        dataoutputstream.writeBoolean(useDefault);
                        dataoutputstream.writeShort(delay);
                        dataoutputstream.writeByte(modeIndex);
                        dataoutputstream.writeByte(colorIndex);
                        dataoutputstream.writeByte(difficulty);
                        dataoutputstream.writeByte(styleIndex);
                        dataoutputstream.writeInt(level);
                        dataoutputstream.writeByte(sortIndex);
                        dataoutputstream.writeBoolean(vibrate);
                        dataoutputstream.writeByte(sensitivity);
                        dataoutputstream.writeBoolean(optionA);
                        dataoutputstream.writeBoolean(optionB);
                        dataoutputstream.writeBoolean(optionC);
                        dataoutputstream.writeUTF(extraText);
                        // The status and the saved notice are set only if saveRMS returns without
                        // throwing; a throw shows the save error and leaves the form open.
                        RMS.saveRMS(recordName, bytearrayoutputstream.toByteArray());
                        Settings2.status = numbers[14];
                        Settings2.queueMessage(savedNotice);
                        dataoutputstream.flush();
                        bytearrayoutputstream.flush();
                    }
                    catch(Exception e)
                    {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveError, null, AlertType.ERROR));
                        return;
                    }
                    finally
                    {
                        try
                        {
                            bytearrayoutputstream.close();
                            dataoutputstream.close();
                        }
                        catch(IOException ioexception) { }
                    }
                } else
                {
                    // Reached when the score limit fails the isTownMap check.
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, scoreLimitError, null, AlertType.ERROR));
                    return;
                }
            }
            catch(Exception e)
            {
                // Catches parse failures from any field, as well as anything else thrown before
                // the save.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveError, null, AlertType.ERROR));
                return;
            }
        // Reached after a successful save, or for any command other than OK.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // the last two bytes hold a 16-bit checksum of the decoded text
    private static String decodeText(byte[] data) {
        if(opaque != opaque) { }
        // The last two bytes are the checksum, so len counts only the payload bytes.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] nav = {};
        for(int i = 0; i < len; i++) {
            buf[i] = (byte)((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (nav[(i * 7 + 3) & 15] & 0xFF)) - (nav[i & 15] & 0xFF)) & 0xFF);
        }
        int h = 0;
        // The hash is h * 31 + byte, kept to 16 bits; for a payload of {1, 2}, h goes 0 → 1 → 1*31
        // + 2 = 33.
        for(int i = 0; i < len; i++) h = (h * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        // The stored checksum is big-endian; for the payload above, the trailer would be the two
        // bytes 0x00, 0x21.
        int actual = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 conversion both yield an empty string instead of
        // an exception.
        if(h != actual) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch(Exception e) { return ""; }
    }

    /**
     * Fills every label, message, record name and numberData in a single pass; it is called only
     * from the static initializer, before initNumbers.
     */
    private static void initStrings() {
        if(opaque != opaque) { }
        recordName = decodeText(new byte[]{});
        titleText = decodeText(new byte[]{});
        difficultyLabel = decodeText(new byte[]{});
        levelLabel = decodeText(new byte[]{});
        toggleLabel = decodeText(new byte[]{});
        toggleFirst = decodeText(new byte[]{});
        toggleSecond = decodeText(new byte[]{});
        offsetXLabel = decodeText(new byte[]{});
        offsetYLabel = decodeText(new byte[]{});
        speedLabel = decodeText(new byte[]{});
        nameLabel = decodeText(new byte[]{-54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26, -7, 60, 80, -1, 116, 88, 62, 75, 31, -98, -32, 0, 95, 94, -4});
        scoreLimitLabel = decodeText(new byte[]{});
        scoreBonusLabel = decodeText(new byte[]{});
        livesLabel = decodeText(new byte[]{});
        extraLabel = decodeText(new byte[]{});
        delayLabel = decodeText(new byte[]{});
        modeLabel = decodeText(new byte[]{73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117});
        modeFirst = decodeText(new byte[]{});
        modeSecond = decodeText(new byte[]{});
        modeThird = decodeText(new byte[]{});
        modeFourth = decodeText(new byte[]{});
        modeFifth = decodeText(new byte[]{});
        modeSixth = decodeText(new byte[]{});
        colorLabel = decodeText(new byte[]{});
        colorFirst = decodeText(new byte[]{});
        colorSecond = decodeText(new byte[]{});
        colorThird = decodeText(new byte[]{});
        styleLabel = decodeText(new byte[]{});
        optionsLabel = decodeText(new byte[]{});
        optionAText = decodeText(new byte[]{});
        optionBText = decodeText(new byte[]{});
        optionCText = decodeText(new byte[]{});
        sortLabel = decodeText(new byte[]{});
        sortFirst = decodeText(new byte[]{});
        sortSecond = decodeText(new byte[]{});
        sensitivityLabel = decodeText(new byte[]{73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58, 70, 65, 80, -68, 33, -99, -57, 28, -99, -57});
        vibrateLabel = decodeText(new byte[]{});
        vibrateText = decodeText(new byte[]{});
        okLabel = decodeText(new byte[]{});
        backLabel = decodeText(new byte[]{});
        errorTitle = decodeText(new byte[]{});
        offsetYError = decodeText(new byte[]{});
        offsetXError = decodeText(new byte[]{});
        extraError = decodeText(new byte[]{});
        scoreLimitError = decodeText(new byte[]{});
        savedNotice = decodeText(new byte[]{66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41, 70, 29, 98, -1, 106, 88, 80, -100, 81, 90, 27, -23, -8, -86, -75, 106, -18, 95});
        saveError = decodeText(new byte[]{});
        numberData = decodeText(new byte[]{});
    }

    /**
     * Returns null until loadSettings has built the form.
     */
    public static SettingsForm3 getInstance()
    {
        if(opaque != opaque)
        {
        }
        return instance;
    }

    /**
     * With no stored record, the static defaults stay as they are. In every case, a new form is
     * built from the current statics and replaces the previous instance.
     */
    public static void loadSettings()
    {
        if(opaque != opaque)
        {
        }
        byte data[];
        // Reads fields in exactly the order that commandAction writes them.
        if((data = RMS.loadRMS(recordName)) != null)
        {
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            try
            {
                playerName = datainputstream.readUTF();
                scoreLimit = datainputstream.readInt();
                scoreBonus = datainputstream.readInt();
                lives = datainputstream.readInt();
                firstPageId = datainputstream.readInt();
                speed = datainputstream.readInt();
                offsetX = datainputstream.readInt();
                offsetY = datainputstream.readInt();
                useDefault = datainputstream.readBoolean();
                delay = datainputstream.readShort();
                modeIndex = datainputstream.readByte();
                colorIndex = datainputstream.readByte();
                difficulty = datainputstream.readByte();
                styleIndex = datainputstream.readByte();
                level = datainputstream.readInt();
                sortIndex = datainputstream.readByte();
                vibrate = datainputstream.readBoolean();
                sensitivity = datainputstream.readByte();
                optionA = datainputstream.readBoolean();
                optionB = datainputstream.readBoolean();
                // A record that ends before optionC is still accepted, and that flag takes the
                // numbers[0] test instead.
                try
                {
                    optionC = datainputstream.readBoolean();
                }
                catch(EOFException eofexception)
                {
                    optionC = numbers[0] != 0;
                }
                // If the record stops before extraText, it is rebuilt from the firstPageId just
                // read, so the two values stay consistent.
                try
                {
                    extraText = datainputstream.readUTF();
                }
                catch(EOFException eofexception)
                {
                    extraText = String.valueOf(firstPageId);
                }
            }
            catch(Exception e)
            {
                // Any other read failure deletes the stored record, but fields read before the
                // failure keep their loaded values and the rest keep their defaults.
                RMS.deleteRMS(recordName);
            }
            finally
            {
                try
                {
                    datainputstream.close();
                    bytearrayinputstream.close();
                }
                catch(IOException ioexception) { }
            }
        }
        // Built only after loading, so the form's fields and selections show the loaded values.
        instance = new SettingsForm3();
    }
}
