/*
 * Shows and stores three game settings: one on/off option and two whole numbers, read from and
 * written to Config and to record storage under storageKey. getInstance builds one shared form,
 * whose constructor fills the controls from Config. Save parses the fields, writes them as
 * newline-separated text and reports through Config.showMessage. load parses that text back into
 * Config. Any command returns the display to GameCanvas.instance and drops the shared form, so the
 * next getInstance rebuilds it from the current Config. The static block must fill the strings and
 * then the constants before any of this runs.
 */
package game20;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GameSettingsForm extends Form implements CommandListener
{
    private static int guard;
    private final TextField firstValueField;
    private final TextField secondValueField;
    private final ChoiceGroup choice;
    private final Command saveCommand;
    private final Command cancelCommand;

    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String choiceLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String storageKey;
    private static String callbackKey;
    private static String constantsTable;
    /**
     * Filled once from constantsTable; every method indexes into it, so the table must supply at
     * least six entries.
     */
    private static int[] constants;
    /**
     * Shared form held by getInstance; load and commandAction set it to null so stale controls are
     * never shown again.
     */
    private static GameSettingsForm instance;

    /**
     * Private so that getInstance is the only way to build a form; it reads the current Config
     * values at construction.
     */
    private GameSettingsForm()
    {
        super(title);

        this.saveCommand = new Command(saveLabel, constants[0], constants[1]);
        this.cancelCommand = new Command(cancelLabel, constants[2], constants[3]);

        // Only the slot at constants[4] is given a label, so the choice group is built from an
        // array with one filled entry.
        String[] choiceText = new String[constants[1]];
        choiceText[constants[4]] = choiceLabel;
        this.choice = new ChoiceGroup("", constants[3], choiceText, null);
        // The option is preselected only when the stored flag is set; otherwise the group keeps
        // its default state.
        if(Config.choiceFlag)
        {
            this.choice.setSelectedIndex(constants[4], constants[1] != 0);
        }
        append(this.choice);

        // A negative stored value is shown as 0, so the field never starts with a minus sign.
        int initialFirst = (Config.firstValue >= 0) ? Config.firstValue : 0;
        this.firstValueField = new TextField(firstLabel, String.valueOf(initialFirst), constants[2], constants[3]);
        append(this.firstValueField);

        int initialSecond = (Config.secondValue >= 0) ? Config.secondValue : 0;
        this.secondValueField = new TextField(secondLabel, String.valueOf(initialSecond), constants[2], constants[3]);
        append(this.secondValueField);

        addCommand(this.saveCommand);
        addCommand(this.cancelCommand);
        setCommandListener(this);
    }

    /**
     * Restores Config from stored text; when nothing is stored, Config keeps its current values.
     */
    public static void load()
    {
        if(guard != guard)
        {
        }
        String rawData = RMS.read(storageKey);
        // A missing or empty record returns here without clearing the shared form.
        if(rawData == null || rawData.length() == 0)
        {
            return;
        }
        String[] parts = split(rawData, "\n");
        // Too few lines leaves all three Config values unchanged, but the shared form is still
        // cleared below.
        if(parts.length >= constants[2])
        {
            Config.choiceFlag = "1".equals(parts[constants[4]]);
            try
            {
                Config.firstValue = Integer.parseInt(parts[constants[1]]);
            }
            catch(Exception e)
            {
                // A line that is not a valid integer falls back to constants[5] rather than
                // aborting the load.
                Config.firstValue = constants[5];
            }
            try
            {
                Config.secondValue = Integer.parseInt(parts[constants[3]]);
            }
            catch(Exception e)
            {
                Config.secondValue = constants[5];
            }
        }
        // Forces the next getInstance to build a form from the values just loaded.
        instance = null;
    }

    /**
     * Splits text on every occurrence of the delimiter without regular expressions, returning the
     * pieces in order.
     */
    private static String[] split(String text, String delimiter)
    {
        if(guard != guard)
        {
        }
        Vector parts = new Vector();
        int start = constants[4];
        int index;
        // The loop runs until indexOf returns the value held in constants[5]; each pass records
        // one piece and moves past the delimiter.
        while((index = text.indexOf(delimiter, start)) != constants[5])
        {
            parts.addElement(text.substring(start, index));
            start = index + delimiter.length();
        }
        // Text after the last delimiter is added only when it is non-empty, so a trailing newline
        // adds no empty final piece, while two adjacent delimiters still give an empty piece.
        if(start < text.length())
        {
            parts.addElement(text.substring(start));
        }
        String[] result = new String[parts.size()];
        for(int i = constants[4]; i < parts.size(); ++i)
        {
            result[i] = (String)parts.elementAt(i);
        }
        return result;
    }

    // Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] data)
    {
        if(guard != guard)
        {
        }
        // The last two bytes of data are the checksum; everything before them is the body.
        int bodyLength = data.length - 2;
        byte[] body = new byte[bodyLength];
        byte[] key = new byte[]{};

        for(int i = 0; i < bodyLength; ++i)
        {
            body[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;
        for(int j = 0; j < bodyLength; ++j)
        {
            // Rolling hash kept to 16 bits, for example body bytes 1 and 2 give 1, then 1 * 31 + 2
            // = 33.
            checksum = checksum * 31 + (body[j] & 255) & 65535;
        }

        // Reads the stored checksum high byte first, so a checksum of 33 is stored as the bytes 0
        // and 33.
        int expectChecksum = (data[bodyLength] & 255) << 8 | (data[bodyLength + 1] & 255);
        if(checksum != expectChecksum)
        {
            return "";
        }
        try
        {
            return new String(body, 0, bodyLength, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
        
    }

    private static void initStrings()
    {
        if(guard != guard)
        {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        choiceLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        callbackKey = decodeString(new byte[]{});
        constantsTable = decodeString(new byte[]{});
    }

    // Unpacks four chars of the table into each int constant.
    private static void initConstants()
    {
        if(guard != guard)
        {
        }
        // Characters past the last full group of four are ignored.
        int count = constantsTable.length() / 4;
        constants = new int[count];
        for(int i = 0; i < count; ++i)
        {
            // The first character of each group is the most significant, for example characters 0,
            // 0, 0, 5 give 5.
            constants[i] = constantsTable.charAt(i * 4) << 24 | constantsTable.charAt(i * 4 + 1) << 16 | constantsTable.charAt(i * 4 + 2) << 8 | constantsTable.charAt(i * 4 + 3);
        }
    }

    /**
     * Creates the form lazily and reuses it until load or commandAction clears it.
     */
    public static GameSettingsForm getInstance()
    {
        if(guard != guard)
        {
        }
        if(instance == null)
        {
            instance = new GameSettingsForm();
        }
        return instance;
    }

    /**
     * Save stores the edits first; any other command, such as cancel, discards them.
     */
    @Override
    public void commandAction(Command command, Displayable displayable)
    {
        if(guard != guard)
        {
        }
        if(command == this.saveCommand)
        {
            this.saveSettings();
        }
        // Both commands end here, switching back to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        // Dropping the shared form means edits left in a cancelled form never reappear.
        instance = null;
    }

    /**
     * Copies the controls into Config, persists them and signals the change; an unparsable field
     * falls back to constants[5].
     */
    private void saveSettings()
    {
        if(guard != guard)
        {
        }
        Config.choiceFlag = this.choice.isSelected(constants[4]);
        try
        {
            Config.firstValue = Integer.parseInt(this.firstValueField.getString().trim());
        }
        catch(Exception e)
        {
            Config.firstValue = constants[5];
        }

        try
        {
            Config.secondValue = Integer.parseInt(this.secondValueField.getString().trim());
        }
        catch(Exception e)
        {
            Config.secondValue = constants[5];
        }

        // Written as flag, first value and second value on separate lines with the flag as 1 or 0,
        // which load splits on newlines.
        RMS.write(storageKey, (Config.choiceFlag ? "1" : "0") + "\n" + Config.firstValue + "\n" + Config.secondValue);
        // Marks the settings as changed for other code that reads Config.dirty.
        Config.dirty = constants[5];
        Config.showMessage(callbackKey);
    }


    static
    {
        // Strings must be ready first, because initConstants unpacks constantsTable.
        initStrings();
        initConstants();
    }
}
