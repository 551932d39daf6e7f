/*
 * Presents an options form of six numeric text fields and a five-item choice group, and keeps the
 * game settings they edit in public static fields that other classes read and write. The static
 * initializer fills the labels and an int table, sets defaults and reads stored flag values
 * through RMS, all before any form is built, so the constructor can seed each widget from the
 * current statics. On the save command, commandAction parses the widgets into the statics,
 * persistSettings writes per-flag ints and two joined strings to RMS, and the display returns to
 * GameScreen3. applySettings takes the same write path without the form.
 */
package game7;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class OptionsForm2 extends Form
    implements CommandListener
{

    private TextField healthField;
    private TextField ammoField;
    private TextField livesField;
    private TextField speedField;
    private TextField delayField;
    private TextField pauseField;
    private ChoiceGroup choiceOptions;
    private Command saveCommand;
    /**
     * Shared settings: read by the constructor and the three string builders, and written by
     * commandAction, applySettings and the static initializer.
     */
    public static int maxHealth;
    public static int maxAmmo;
    public static int startLives;
    public static int speedLevel;
    public static int retryDelay;
    public static int pauseTime;
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static boolean fullScreenEnabled;
    public static boolean keyLockEnabled;
    /**
     * Prefixes, RMS keys and widget labels, each set once by initStrings before initIntConstants
     * runs.
     */
    private static String serializePrefix;
    private static String summaryPrefix;
    private static String ratingKey;
    private static String soundKey;
    private static String vibrationKey;
    private static String fullScreenKey;
    private static String keyLockKey;
    private static String dataKeyA;
    private static String dataKeyB;
    private static String titleText;
    private static String choiceLabel;
    private static String optionLabelOne;
    private static String optionLabelTwo;
    private static String optionLabelThree;
    private static String optionLabelFour;
    private static String optionLabelFive;
    private static String healthLabel;
    private static String ammoLabel;
    private static String livesLabel;
    private static String speedLabel;
    private static String delayLabel;
    private static String pauseLabel;
    private static String saveLabel;
    private static String backLabel;
    private static String saveKey;
    /**
     * Raw text that initIntConstants unpacks, four chars per int.
     */
    private static String intTableSource;
    /**
     * Every index used in this class must be below the length of intTableSource divided by four.
     */
    private static int[] intConstants;
    private static int opaqueFlag;

    public OptionsForm2()
    {
        super(titleText);
        // Each label goes into the slot whose index is later used to set and read its flag, so the
        // index order here, in the selection calls below and in commandAction must stay the same.
        String[] choiceItems = new String[intConstants[6]];
        choiceItems[intConstants[4]] = optionLabelOne;
        choiceItems[intConstants[2]] = optionLabelTwo;
        choiceItems[intConstants[5]] = optionLabelThree;
        choiceItems[intConstants[7]] = optionLabelFour;
        choiceItems[intConstants[8]] = optionLabelFive;
        choiceOptions = new ChoiceGroup(choiceLabel, intConstants[5], choiceItems, null);
        append(choiceOptions);
        // TextField takes label, initial text, maximum size and input constraints, so every field
        // shares intConstants[9] as its size limit and intConstants[5] as its constraints.
        healthField = new TextField(healthLabel, String.valueOf(maxHealth), intConstants[9], intConstants[5]);
        append(healthField);
        ammoField = new TextField(ammoLabel, String.valueOf(maxAmmo), intConstants[9], intConstants[5]);
        append(ammoField);
        livesField = new TextField(livesLabel, String.valueOf(startLives), intConstants[9], intConstants[5]);
        append(livesField);
        speedField = new TextField(speedLabel, String.valueOf(speedLevel), intConstants[9], intConstants[5]);
        append(speedField);
        delayField = new TextField(delayLabel, String.valueOf(retryDelay), intConstants[9], intConstants[5]);
        append(delayField);
        pauseField = new TextField(pauseLabel, String.valueOf(pauseTime), intConstants[9], intConstants[5]);
        append(pauseField);
        saveCommand = new Command(saveLabel, intConstants[8], intConstants[4]);
        addCommand(saveCommand);
        // The back command is not kept in a field, because commandAction treats any command other
        // than saveCommand as back.
        addCommand(new Command(backLabel, intConstants[10], intConstants[4]));
        setCommandListener(this);
        // Selection state can only be set once the group holds all its items, so these calls come
        // after the group is built.
        choiceOptions.setSelectedIndex(intConstants[4], Settings2.ratingEnabled);
        choiceOptions.setSelectedIndex(intConstants[2], soundEnabled);
        choiceOptions.setSelectedIndex(intConstants[5], vibrationEnabled);
        choiceOptions.setSelectedIndex(intConstants[7], fullScreenEnabled);
        choiceOptions.setSelectedIndex(intConstants[8], keyLockEnabled);
    }

    // Unpacks four chars of the table into each int constant.
    private static void initIntConstants()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        String table = intTableSource;
        // Trailing chars beyond a multiple of four are dropped; for example, a 10-char table
        // yields 2 ints.
        int count = table.length() / 4;
        intConstants = new int[count];
        for(int i = 0; i < count; i++)
            intConstants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);

    }

    @Override
    public void commandAction(Command cmd, Displayable d)
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        // Only the save command parses and stores anything; every other command goes straight to
        // the display switch.
        if(cmd == saveCommand)
            try
            {
                // If a field does not hold a valid int, the NumberFormatException skips to the
                // empty catch: fields parsed before it keep their new values, later fields and all
                // flags stay unchanged, and nothing is persisted or sent.
                maxHealth = Integer.parseInt(healthField.getString());
                maxAmmo = Integer.parseInt(ammoField.getString());
                startLives = Integer.parseInt(livesField.getString());
                speedLevel = Integer.parseInt(speedField.getString());
                retryDelay = Integer.parseInt(delayField.getString());
                pauseTime = Integer.parseInt(pauseField.getString());
                // The flags are read back at the same indices the constructor used to set them.
                Settings2.ratingEnabled = choiceOptions.isSelected(intConstants[4]);
                soundEnabled = choiceOptions.isSelected(intConstants[2]);
                vibrationEnabled = choiceOptions.isSelected(intConstants[5]);
                fullScreenEnabled = choiceOptions.isSelected(intConstants[7]);
                keyLockEnabled = choiceOptions.isSelected(intConstants[8]);
                RMS.saveInt(ratingKey, Settings2.ratingEnabled ? intConstants[2] : intConstants[3]);
                // Runs after every static has been updated, so both stored strings hold the new
                // values and any non-positive delay or pause is reset to its default.
                persistSettings();
                // The space-separated summary is sent only when BaseTask.hasSelection() returns
                // true.
                if(BaseTask.hasSelection())
                    PacketSender.getInstance().sendStringRequestK(toSpacedString());
                Settings2.names(saveKey);
            }
            catch(NumberFormatException nfe) { }
        // Runs for every command, including after a parse failure, so the form is always replaced
        // by GameScreen3.instance.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }

    public static String serializeSettings()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        // Eleven values follow serializePrefix, joined by semicolons in the order health, ammo,
        // lives, speed, delay, pause, sound, vibration, rating, full screen, key lock, with
        // booleans appended as true or false.
        return (new StringBuilder(serializePrefix)).append(maxHealth).append(";").append(maxAmmo).append(";").append(startLives).append(";").append(speedLevel).append(";").append(retryDelay).append(";").append(pauseTime).append(";").append(soundEnabled).append(";").append(vibrationEnabled).append(";").append(Settings2.ratingEnabled).append(";").append(fullScreenEnabled).append(";").append(keyLockEnabled).toString();
    }

    public void show()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public static void persistSettings()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        // Non-positive delay and pause are replaced by intConstants[0] and intConstants[1] before
        // anything is written, so neither stored string holds zero or a negative value for them.
        if(retryDelay <= 0)
            retryDelay = intConstants[0];
        if(pauseTime <= 0)
            pauseTime = intConstants[1];
        // Each flag is stored as intConstants[2] when true; when false it is stored as
        // intConstants[3], except full screen, which stores intConstants[4].
        RMS.saveInt(ratingKey, Settings2.ratingEnabled ? intConstants[2] : intConstants[3]);
        RMS.saveInt(soundKey, soundEnabled ? intConstants[2] : intConstants[3]);
        RMS.saveInt(vibrationKey, vibrationEnabled ? intConstants[2] : intConstants[3]);
        RMS.saveInt(fullScreenKey, fullScreenEnabled ? intConstants[2] : intConstants[4]);
        RMS.saveInt(keyLockKey, keyLockEnabled ? intConstants[2] : intConstants[3]);
        // Two records of the same values: dataKeyA gets the prefixed form and dataKeyB the bare
        // form.
        RMS.saveString(dataKeyA, serializeSettings());
        RMS.saveString(dataKeyB, toDelimitedString());
    }

    public static String toSpacedString()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        // Same order as serializeSettings, but led by summaryPrefix and separated by single
        // spaces; commandAction sends it as the request body.
        return (new StringBuilder(summaryPrefix)).append(maxHealth).append(" ").append(maxAmmo).append(" ").append(startLives).append(" ").append(speedLevel).append(" ").append(retryDelay).append(" ").append(pauseTime).append(" ").append(soundEnabled).append(" ").append(vibrationEnabled).append(" ").append(Settings2.ratingEnabled).append(" ").append(fullScreenEnabled).append(" ").append(keyLockEnabled).toString();
    }

    public static String toDelimitedString()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        // Same eleven values as serializeSettings with no prefix, so splitting on semicolons gives
        // exactly eleven parts.
        return (new StringBuilder()).append(maxHealth).append(";").append(maxAmmo).append(";").append(startLives).append(";").append(speedLevel).append(";").append(retryDelay).append(";").append(pauseTime).append(";").append(soundEnabled).append(";").append(vibrationEnabled).append(";").append(Settings2.ratingEnabled).append(";").append(fullScreenEnabled).append(";").append(keyLockEnabled).toString();
    }

    /**
     * Must run before initIntConstants, which reads the intTableSource set at the end here.
     */
    private static void initStrings()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        serializePrefix = decodeString(new byte[0]);
        summaryPrefix = decodeString(new byte[0]);
        ratingKey = decodeString(new byte[0]);
        soundKey = decodeString(new byte[0]);
        vibrationKey = decodeString(new byte[] {
            -112, -81, -44, 25, -62, -75, 102, -15, -66, -44
            , 0, 45, -58
        });
        fullScreenKey = decodeString(new byte[] {
            -93, -40, 35, 25, -72, -79, 86, -16, -67, -44
            , 0, 113, -123
        });
        keyLockKey = decodeString(new byte[] {
            -85, -61, -33, 60, -41, -82, 87, -6, -67, -44
            , 0, 123, -6
        });
        dataKeyA = decodeString(new byte[0]);
        dataKeyB = decodeString(new byte[0]);
        titleText = decodeString(new byte[0]);
        choiceLabel = decodeString(new byte[0]);
        optionLabelOne = decodeString(new byte[0]);
        optionLabelTwo = decodeString(new byte[0]);
        optionLabelThree = decodeString(new byte[0]);
        optionLabelFour = decodeString(new byte[0]);
        optionLabelFive = decodeString(new byte[0]);
        healthLabel = decodeString(new byte[0]);
        ammoLabel = decodeString(new byte[0]);
        livesLabel = decodeString(new byte[0]);
        speedLabel = decodeString(new byte[0]);
        delayLabel = decodeString(new byte[0]);
        pauseLabel = decodeString(new byte[0]);
        saveLabel = decodeString(new byte[0]);
        backLabel = decodeString(new byte[0]);
        saveKey = decodeString(new byte[] {
            -117, 126, -24, -29, -118, -70, -126, 61, -73, 28
            , -32, -74, -18, -19, 50, 94, -121, 124, -48, 125
            , 58, -1, 9, -51, -31, 67, 0, -69, -108, 27
            , -1
        });
        intTableSource = decodeString(new byte[0]);
    }

    /**
     * The parameters shadow the static fields, hence the class-qualified assignments; lives and
     * speed have different names and need no qualifier.
     */
    public static void applySettings(int maxHealth, int maxAmmo, int lives, int speed, int retryDelayMs, int pauseTimeMs, boolean soundEnabled, boolean vibrationEnabled, boolean ratingEnabled, boolean fullScreenEnabled, boolean keyLockEnabled)
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        OptionsForm2.maxHealth = maxHealth;
        OptionsForm2.maxAmmo = maxAmmo;
        startLives = lives;
        speedLevel = speed;
        // A zero or negative value falls back to its default; for example, retryDelayMs of -5
        // stores intConstants[0].
        retryDelay = retryDelayMs > 0 ? retryDelayMs : intConstants[0];
        pauseTime = pauseTimeMs > 0 ? pauseTimeMs : intConstants[1];
        OptionsForm2.soundEnabled = soundEnabled;
        OptionsForm2.vibrationEnabled = vibrationEnabled;
        Settings2.ratingEnabled = ratingEnabled;
        OptionsForm2.fullScreenEnabled = fullScreenEnabled;
        OptionsForm2.keyLockEnabled = keyLockEnabled;
        // Writes everything to RMS, but unlike commandAction sends nothing over the network and
        // leaves the display as it is.
        persistSettings();
    }

    // Decodes an obfuscated string; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte data[])
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        // The last two bytes hold a big-endian 16-bit checksum; the bytes before them are the
        // payload.
        int len = data.length - 2;
        byte decoded[] = new byte[len];
        byte key[] = new byte[0];
        for(int i = 0; i < len; i++)
            decoded[i] = (byte)(((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);

        int hash = 0;
        // A running hash with multiplier 31, kept to 16 bits; for example, payload bytes 1 and 2
        // give 1 and then 1*31+2 = 33.
        for(int i = 0; i < len; i++)
            hash = hash * 31 + (decoded[i] & 0xff) & 0xffff;

        int stored = (data[len] & 0xff) << 8 | data[len + 1] & 0xff;
        if(hash != stored)
            return "";
        try
        {
            return new String(decoded, 0, len, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    static 
    {
        // Strings come first because the int table is built from intTableSource.
        initStrings();
        initIntConstants();
        // Lives and speed start at defaults from the table and are not read from RMS here.
        startLives = intConstants[5];
        speedLevel = intConstants[11];
        // The result is the low bit of intConstants[2] when the stored int equals intConstants[2],
        // and the low bit of intConstants[4] otherwise.
        soundEnabled = RMS.loadInt(soundKey) == intConstants[3] ? (intConstants[4] & 1) != 0 : (RMS.loadInt(soundKey) == intConstants[2] ? (intConstants[2] & 1) != 0 : (intConstants[4] & 1) != 0);
        // Same rule as sound: the low bit of intConstants[2] on a match with intConstants[2],
        // otherwise the low bit of intConstants[4].
        vibrationEnabled = RMS.loadInt(vibrationKey) == intConstants[2] ? (intConstants[2] & 1) != 0 : (intConstants[4] & 1) != 0;
        fullScreenEnabled = RMS.loadInt(fullScreenKey) == intConstants[3] ? (intConstants[2] & 1) != 0 : (RMS.loadInt(fullScreenKey) == intConstants[2] ? (intConstants[2] & 1) != 0 : (intConstants[4] & 1) != 0);
        keyLockEnabled = RMS.loadInt(keyLockKey) == intConstants[2] ? (intConstants[2] & 1) != 0 : (intConstants[4] & 1) != 0;
        // Delay and pause start at their defaults; the stored settings strings are not read back
        // in this class.
        retryDelay = intConstants[0];
        pauseTime = intConstants[1];
    }
}
