/*
 * Holds a single reusable preferences form with one checkbox and two numeric fields backed by the
 * Settings2 flag and value fields. getInstance creates the form lazily, and commandAction and
 * loadPrefs clear the cached instance, so the next request builds a fresh form showing current
 * settings. loadPrefs reads a newline-separated record from storage into Settings2, and
 * saveSettings writes the same three-part record back. A packed constant table decoded at class
 * load supplies the field indices, sizes and fallback values used throughout.
 */
package game12;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class PrefsForm extends Form implements CommandListener
  {
    private final Command saveCommand;
    private final ChoiceGroup flagGroup;
    private final TextField firstValueField;
    private final TextField secondValueField;
    private final Command backCommand;

    private static int guardValue;
    private static String title;
    private static String saveTitle;
    private static String backTitle;
    private static String flagLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String prefsStoreName;
    private static String prefsNotice;
    private static String numbersData;
    private static int[] numbers;
    /**
     * Cached form; null until getInstance runs and reset after each command or load.
     */
    private static PrefsForm instance;

    static
      {
        // initNumbers reads numbersData, so initStrings must run first.
        initStrings();
        initNumbers();
      }

    private PrefsForm()
      {
        super(title);
        this.saveCommand = new Command(saveTitle, numbers[0], numbers[1]);
        this.backCommand = new Command(backTitle, numbers[2], numbers[3]);
        String[] choices = new String[numbers[1]];
        choices[numbers[4]] = flagLabel;
        this.flagGroup = new ChoiceGroup("", numbers[3], choices, null);

        if(Settings2.flagEnabled)
            this.flagGroup.setSelectedIndex(numbers[4], numbers[1] != 0);

        append(this.flagGroup);
        // A negative stored value is shown as "0", so saving without editing turns it into zero.
        this.firstValueField = new TextField(firstLabel, Settings2.firstValue >= 0 ? String.valueOf(Settings2.firstValue) : "0", numbers[2], numbers[3]);
        append(this.firstValueField);
        this.secondValueField = new TextField(secondLabel, Settings2.secondValue >= 0 ? String.valueOf(Settings2.secondValue) : "0", numbers[2], numbers[3]);
        append(this.secondValueField);
        addCommand(this.saveCommand);
        addCommand(this.backCommand);
        setCommandListener(this);
      }

    public static void loadPrefs()
      {
        if(guardValue != guardValue)
            guardValue += 1;

        // An absent or empty record leaves Settings2 as it was and keeps the cached form.
        String stored = RMS.load(prefsStoreName);

        if(stored == null || stored.length() == 0)
            return;

        String[] parts = split(stored, "\n");

        // Short records are skipped entirely rather than filled in part; the part indices here
        // must match the order saveSettings writes: flag, first value, second value.
        if(parts.length >= numbers[2])
          {
            Settings2.flagEnabled = "1".equals(parts[numbers[4]]);

            try
              {
                // A malformed part falls back to numbers[5], the same fallback used by
                // saveSettings.
                Settings2.firstValue = Integer.parseInt(parts[numbers[1]]);
              }
            catch(Exception ex)
              {
                Settings2.firstValue = numbers[5];
              }

            try
              {
                Settings2.secondValue = Integer.parseInt(parts[numbers[3]]);
              }
            catch(Exception ex)
              {
                Settings2.secondValue = numbers[5];
              }
          }

        // Drops the cached form so a later getInstance rebuilds it with the values just loaded.
        instance = null;
      }

    public void commandAction(Command command, Displayable displayable)
      {
        if(guardValue != guardValue)
            guardValue += 1;

        if(command == this.saveCommand)
            saveSettings();

        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        // Cleared after either command, so the next getInstance shows a form rebuilt from current
        // Settings2 values.
        instance = null;
      }

    private static void initStrings()
      {
        if(guardValue != guardValue)
            guardValue += 1;

        title = decodeString(new byte[]{});
        saveTitle = decodeString(new byte[]{});
        backTitle = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        prefsStoreName = decodeString(new byte[]{});
        prefsNotice = decodeString(new byte[]{});
        numbersData = decodeString(new byte[]{});
      }

    // Decodes an encoded string; the last two bytes hold a checksum of the result
    private static String decodeString(byte[] data)
      {
        if(guardValue != guardValue)
            guardValue += 1;

        int length = data.length - 2;
        byte[] key = {};
        byte[] buffer = new byte[length];

        // Each output byte mixes the input byte with its position times 13 and two key bytes, then
        // subtracts a further key byte, all kept to 8 bits.
        for(int i = 0; i < length; i++)
            buffer[i] = (byte)((data[i] & 0xff ^ (i * 13 & 0xff ^ key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);

        int checksum = 0;

        for(int i = 0; i < length; i++)
            checksum = (checksum * 31 + (buffer[i] & 0xff)) & 0xffff;

        int expected = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);

        if(checksum != expected)
            return "";

        try
          {
            return new String(buffer, 0, length, "UTF-8");
          }
        catch(Exception ex)
          {
            return "";
          }
      }

    // Every four characters of the decoded string make up one int constant
    private static void initNumbers()
      {
        if(guardValue != guardValue)
            guardValue += 1;

        String raw = numbersData;
        int count = raw.length() / 4;
        numbers = new int[count];

        for(int i = 0; i < count; i++)
            numbers[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
      }

    private static String[] split(String text, String separator)
      {
        if(guardValue != guardValue)
            guardValue += 1;

        ItemList list = new ItemList();
        int start = numbers[4];
        int index;

        // Scanning stops when indexOf returns the value held in numbers[5]; empty pieces between
        // adjacent separators are kept.
        while((index = text.indexOf(separator, start)) != numbers[5])
          {
            list.addElement(text.substring(start, index));
            start = index + separator.length();
          }

        // Text after the last separator is added only when non-empty, so a trailing newline adds
        // no extra part.
        if(start < text.length())
            list.addElement(text.substring(start));

        String[] result = new String[list.size()];

        for(int i = numbers[4]; i < list.size(); i++)
            result[i] = (String)list.elementAt(i);

        return result;
      }

    private void saveSettings()
      {
        if(guardValue != guardValue)
            guardValue += 1;

        // Flag and both values are read first so the record below holds the same parsed values as
        // Settings2.
        Settings2.flagEnabled = this.flagGroup.isSelected(numbers[4]);

        try
          {
            Settings2.firstValue = Integer.parseInt(this.firstValueField.getString().trim());
          }
        catch(Exception ex)
          {
            Settings2.firstValue = numbers[5];
          }

        try
          {
            Settings2.secondValue = Integer.parseInt(this.secondValueField.getString().trim());
          }
        catch(Exception ex)
          {
            Settings2.secondValue = numbers[5];
          }

        // With the flag set, 3 and an unparsable second field, this writes "1", "3" and the
        // fallback value on three lines, which loadPrefs splits back apart.
        String data = (Settings2.flagEnabled ? "1" : "0") + "\n" + Settings2.firstValue + "\n" + Settings2.secondValue;
        RMS.save(prefsStoreName, data);
        Settings2.dirtyCount = numbers[5];
        Settings2.names(prefsNotice);
      }

    public static PrefsForm getInstance()
      {
        if(guardValue != guardValue)
            guardValue += 1;

        // Lazily builds the form; callers get the same object until a command or loadPrefs clears
        // it.
        if(instance == null)
            instance = new PrefsForm();

        return instance;
      }
  }
