/*
 * Shows an LCDUI form with a one-entry choice group for Settings2.pairFlag and two text fields for
 * Settings2.firstValue and secondValue, and stores them as three newline-separated lines.
 * getInstance builds the form lazily and keeps it until the user leaves it or loadSettings runs;
 * both clear the cached instance, so the next form shows current values. loadSettings parses the
 * same layout saveSettings writes. The static block fills the labels and the constants table that
 * every index, count and default here reads.
 */
package game15;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Form for editing a flag and two integer values, saved to the record store.
 */
public final class SettingsForm5 extends Form implements CommandListener
{
    /**
     * Cached form, cleared in commandAction and loadSettings so a later getInstance rebuilds it
     * from Settings2.
     */
    private static SettingsForm5 instance = null;

    private final TextField firstValueField;

    private final TextField secondValueField;

    private final ChoiceGroup flagChoice;

    /**
     * These instance initializers read constants, which the static block fills during class
     * initialization, before any constructor can run.
     */
    private final Command saveCommand = new Command(saveLabel, constants[0], constants[1]);

    private final Command backCommand = new Command(backLabel, constants[2], constants[3]);

    private static String formTitle;
    private static String saveLabel;
    private static String backLabel;
    private static String flagLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String storageKey;
    private static String afterSaveKey;
    private static String packedInts;
    private static int[] constants;

    private SettingsForm5()
    {
        super(formTitle);

        String[] flagItems = new String[constants[1]];
        flagItems[constants[4]] = flagLabel;
        flagChoice = new ChoiceGroup("", constants[3], flagItems, null);
        // The stored flag only pre-selects the entry at constants[4], the same entry saveSettings
        // reads back.
        if (Settings2.pairFlag)
        {
            flagChoice.setSelectedIndex(constants[4], constants[1] != 0);
        }
        // After the flag come the two value fields; any negative stored value is shown as 0 rather
        // than as its own number.
        append(flagChoice);
        // Options about values /////////////////////////////////////////////////////
        firstValueField = new TextField(
                firstLabel,
                Settings2.firstValue >= 0 ? String.valueOf(Settings2.firstValue) : "0",
                        constants[2],
                        constants[3]);
        append(firstValueField);

        secondValueField = new TextField(
                secondLabel,
                Settings2.secondValue >= 0 ? String.valueOf(Settings2.secondValue) : "0",
                        constants[2],
                        constants[3]);
        append(secondValueField);

        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public static void loadSettings()
    {
        String s = RMS.load(storageKey);
        // No stored text, or an empty one, leaves Settings2 and the cached form untouched.
        if (s == null || s.length() == 0)
        {
            return;
        }
        String[] settings = split(s, "\n");
        // Each value comes from a fixed line position given by constants, and the whole block is
        // skipped when fewer than constants[2] lines are present.
        if (settings.length >= constants[2])
        {
            // Only the exact text "1" turns the flag on; anything else, including "true", clears
            // it.
            Settings2.pairFlag = "1".equals(settings[constants[4]]);
            try
            {
                Settings2.firstValue = Integer.parseInt(settings[constants[1]]);
            }
            catch (Exception ex)
            {
                // A line that does not parse becomes constants[5], while the other value is still
                // read on its own.
                Settings2.firstValue = constants[5];
            }
            try
            {
                Settings2.secondValue = Integer.parseInt(settings[constants[3]]);
            }
            catch (Exception ex)
            {
                Settings2.secondValue = constants[5];
            }
        }
        // Dropping the cached form makes the next getInstance show the freshly loaded values.
        instance = null;
    }

    @Override
    public void commandAction(Command command, Displayable displayable)
    {
        if (command == saveCommand)
        {
            saveSettings();
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
        // Cleared after switching screens for both commands, so reopening builds a new form
        // instead of showing edits left over from before.
        instance = null;
    }

    private static void initStrings()
    {
        formTitle = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        afterSaveKey = decodeString(new byte[]{});
        packedInts = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] encoded)
    {
        // As in the sibling form, the last two bytes are a big-endian checksum over the decoded
        // bytes.
        int len = encoded.length - 2;
        byte[] decrypted = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
        {
            int mixed = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF);
            decrypted[i] = (byte)((mixed - (key[i & 15] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            // Same 16-bit rolling hash: each step multiplies by 31 and adds the next decoded byte.
            checksum = (checksum * 31 + (decrypted[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != expected)
        {
            return "";
        }
        try
        {
            return new String(decrypted, 0, len, "UTF-8");
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    private static void initConstants()
    {
        String s = packedInts;
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++)
        {
            constants[i] = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }

    private static String[] split(String content, String separator)
    {
        SyncVector segments = new SyncVector();
        int start = constants[4];
        int pos;
        // Each separator ends one segment, and the search resumes after the separator's full
        // length, so multi-character separators are handled.
        while ((pos = content.indexOf(separator, start)) != constants[5])
        {
            segments.addElement(content.substring(start, pos));
            start = pos + separator.length();
        }
        // Text after the last separator is kept only if non-empty, so a trailing separator adds no
        // empty final element.
        if (start < content.length())
        {
            segments.addElement(content.substring(start));
        }
        // Copied into an array sized exactly to the segment count.
        String[] result = new String[segments.size()];
        for (int i = constants[4]; i < segments.size(); i++)
        {
            result[i] = (String)segments.elementAt(i);
        }
        return result;
    }

    /**
     * Reads the form into the settings and stores them.
     */
    private void saveSettings()
    {
        // Reads the entry at constants[4], the one labelled in the constructor.
        Settings2.pairFlag = flagChoice.isSelected(constants[4]);
        try
        {
            Settings2.firstValue = Integer.parseInt(firstValueField.getString().trim());
        }
        catch (Exception ex)
        {
            // Unparsable or empty text saves constants[5] for that value instead of aborting the
            // save.
            Settings2.firstValue = constants[5];
        }
        try
        {
            Settings2.secondValue = Integer.parseInt(secondValueField.getString().trim());
        }
        catch (Exception ex)
        {
            Settings2.secondValue = constants[5];
        }
        // Same three-line layout that loadSettings splits on newlines: flag set with 4 and 9 gives
        // "1\n4\n9".
        String saveData = (Settings2.pairFlag ? "1" : "0") + "\n" +
                          Settings2.firstValue + "\n" +
                          Settings2.secondValue;
        RMS.save(storageKey, saveData);
        // pairState is reset to constants[5] on each save, before Settings2.names runs with
        // afterSaveKey.
        Settings2.pairState = constants[5];
        Settings2.names(afterSaveKey);
    }

    public static SettingsForm5 getInstance()
    {
        // Returns the cached form if present; otherwise builds one from the current Settings2
        // values.
        if (instance == null)
        {
            instance = new SettingsForm5();
        }

        return instance;
    }

    static
    {
        // Strings first, because initConstants reads packedInts.
        initStrings();
        initConstants();
    }
}
