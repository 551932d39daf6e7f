/*
 * Builds a settings form with one checkbox and a row of numeric text fields, prefilled from the
 * shared Settings2 flag and values array. The static block decodes the labels, the store name and
 * a packed constant string, then unpacks that string into the numbers table that sizes the fields
 * and picks indices and defaults. On save, commandAction copies the form back into Settings2,
 * stores it as one semicolon-joined record and returns to the game canvas. Back returns without
 * saving.
 */
package game12;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ArrayOptionsForm extends Form implements CommandListener
  {
    /**
     * One field per stored value, indexed like Settings2.values; its length comes from numbers[0].
     */
    private final TextField[] valueFields;
    private final ChoiceGroup flagGroup;
    private final Command saveCommand;
    private final Command backCommand;

    private static int guardValue;
    private static String saveFieldLabel;
    private static String firstFieldLabel;
    private static String settingsStoreName;
    private static String settingsNotice;
    private static String numbersData;
    private static String settingsTitle;
    private static String flagLabel;
    private static String saveTitle;
    private static String backTitle;
    /**
     * Constants unpacked from numbersData; read by the constructor and commandAction.
     */
    private static int[] numbers;

    static
      {
        // initNumbers reads numbersData, which initStrings sets, so this order must hold.
        initStrings();
        initNumbers();
      }

    public ArrayOptionsForm()
      {
        super(settingsTitle);
        this.valueFields = new TextField[numbers[0]];
        this.saveCommand = new Command(saveTitle, numbers[1], numbers[2]);
        this.backCommand = new Command(backTitle, numbers[3], numbers[4]);
        String[] choices = new String[numbers[2]];
        choices[numbers[5]] = flagLabel;
        this.flagGroup = new ChoiceGroup("", numbers[4], choices, null);

        if(Settings2.flagValue)
            this.flagGroup.setSelectedIndex(numbers[5], numbers[2] != 0);

        append(this.flagGroup);

        // A slot with no stored value (the array is null or too short) shows the default in
        // numbers[6], the same fallback used when parsing fails on save.
        for(int i = numbers[5]; i < numbers[0]; i++)
          {
            int value = numbers[6];

            if(Settings2.values != null && i < Settings2.values.length)
                value = Settings2.values[i];

            this.valueFields[i] = new TextField(new StringBuilder(firstFieldLabel).append(i + numbers[2]).append(saveFieldLabel).toString(), String.valueOf(value), numbers[7], numbers[4]);
            append(this.valueFields[i]);
          }

        addCommand(this.saveCommand);
        addCommand(this.backCommand);
        setCommandListener(this);
      }

    // Decodes an encoded string; the last two bytes hold a checksum of the result
    private static String decodeString(byte[] data)
      {
        if(guardValue != guardValue)
            guardValue += 1;

        int length = data.length - 2;
        byte[] key = {};
        byte[] buffer = new byte[length];

        for(int i = 0; i < length; i++)
            buffer[i] = (byte)((data[i] & 0xff ^ (i * 13 & 0xff ^ key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);

        int checksum = 0;

        for(int i = 0; i < length; i++)
            checksum = (checksum * 31 + (buffer[i] & 0xff)) & 0xffff;

        // The checksum is a rolling multiply-by-31 sum kept to 16 bits and compared with the final
        // two bytes read big-endian, so any mismatch yields an empty string instead of a wrong
        // one.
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

    private static void initStrings()
      {
        if(guardValue != guardValue)
            guardValue += 1;

        settingsTitle = decodeString(new byte[]{});
        saveTitle = decodeString(new byte[]{});
        backTitle = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0});
        firstFieldLabel = decodeString(new byte[]{});
        saveFieldLabel = decodeString(new byte[]{});
        settingsStoreName = decodeString(new byte[]{});
        settingsNotice = decodeString(new byte[]{});
        numbersData = decodeString(new byte[]{});
      }

    // Every four characters of the decoded string make up one int constant
    private static void initNumbers()
      {
        if(guardValue != guardValue)
            guardValue += 1;

        String raw = numbersData;
        // Characters left over after the last full group of four are ignored, and an empty string
        // gives an empty table.
        int count = raw.length() / 4;
        numbers = new int[count];

        for(int i = 0; i < count; i++)
            numbers[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
      }

    public void commandAction(Command command, Displayable displayable)
      {
        if(guardValue != guardValue)
            guardValue += 1;

        if(command == this.saveCommand)
          {
            // Settings2 is replaced only on save, so Back leaves the shared values untouched.
            Settings2.flagValue = this.flagGroup.isSelected(numbers[5]);

            // The array grows to the field count when missing or shorter; a longer array keeps its
            // extra tail.
            if(Settings2.values == null || Settings2.values.length < numbers[0])
                Settings2.values = new int[numbers[0]];

            // Record format is the flag digit, then each value after a semicolon: flag set with
            // values 5 and 7 gives "1;5;7".
            StringBuffer saved = new StringBuffer(Settings2.flagValue ? "1" : "0");

            for(int i = numbers[5]; i < numbers[0]; i++)
              {
                try
                  {
                    Settings2.values[i] = Integer.parseInt(this.valueFields[i].getString().trim());
                  }
                catch(Exception ex)
                  {
                    // Unparsable or empty input is stored as the default, and that default is also
                    // written into the record.
                    Settings2.values[i] = numbers[6];
                  }

                saved.append(";").append(Settings2.values[i]);
              }

            RMS.save(settingsStoreName, saved.toString());
            Settings2.names(settingsNotice);
          }

        // Both commands end here, so the form is left whether or not anything was saved.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      }
  }
