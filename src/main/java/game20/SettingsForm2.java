/*
 * Builds and runs a single settings form that edits one on/off flag and four integer values held
 * in AppState. getInstance creates the form once, pre-filled from AppState; the form is its own
 * command listener. On Save, commandAction parses the four fields, writes the results back into
 * AppState, saves them as one ';'-separated record through RMS, and then either recomputes the
 * range or clears the active flags. Both commands end by showing GameCanvas again. The labels and
 * the integer constants are decoded in the static initializer before any instance exists.
 */
package game20;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Shows the enable checkbox and four numeric fields at once.
 *
 * All fields are pre-filled with the current AppState values.
 * Save → writes to the record store and updates AppState in memory.
 */
public final class SettingsForm2 extends Form implements CommandListener {

    private static String resultPrefix;
    private static String enabledPrefix;
    private static String disabledText;
    private static String closeSuffix;
    private static String enableItem;
    private static String fourthLabel;
    /**
     * Integer constants unpacked from numberTable by initNumbers; command types, priorities, array
     * sizes, indexes, field sizes and parse fallbacks in this class are all read from it by
     * position.
     */
    private static int[] numbers;
    private static String title;
    private static String saveLabel;
    /**
     * Created on the first getInstance call and reused afterwards, so its fields keep AppState
     * values as they were at that first creation, plus any later edits.
     */
    private static SettingsForm2 instance;
    private static String backLabel;
    private static String recordName;
    private static String thirdLabel;
    private static String secondLabel;
    private static int guard;
    private static String numberTable;
    private static String firstLabel;
    private final TextField fourthField;
    private final TextField thirdField;
    private final TextField secondField;
    private final TextField firstField;
    private final ChoiceGroup enabledGroup;
    private final Command saveCommand;
    private final Command backCommand;

    static {
        // initNumbers reads numberTable, which initStrings assigns, so strings must be decoded
        // first.
        initStrings();
        initNumbers();
    }

    private SettingsForm2() {
        super(title);
        this.saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        this.backCommand = new Command(backLabel, numbers[2], numbers[3]);

        // Checkbox: on=enabled
        String[] items = new String[numbers[1]];
        // Only the slot at numbers[4] is filled; the ChoiceGroup gets that single option under an
        // empty label.
        items[numbers[4]] = enableItem;
        this.enabledGroup = new ChoiceGroup("", numbers[3], items, null);
        // The box is ticked only when the filter is on; otherwise it keeps the ChoiceGroup's
        // default selection.
        if (AppState.filterEnabled) this.enabledGroup.setSelectedIndex(numbers[4], numbers[1] != 0);
        this.append(this.enabledGroup);

        // 4 fields pre-filled. A negative first or third value is shown
        // as an empty field.
        this.firstField = new TextField(firstLabel, formatValue(AppState.firstValue), numbers[2], numbers[3]);
        // The second and fourth values use String.valueOf directly, so a negative value there
        // would appear with its minus sign rather than blank.
        this.secondField = new TextField(secondLabel, String.valueOf(AppState.secondValue), numbers[2], numbers[3]);
        this.thirdField = new TextField(thirdLabel, formatValue(AppState.thirdValue), numbers[2], numbers[3]);
        this.fourthField = new TextField(fourthLabel, String.valueOf(AppState.fourthValue), numbers[2], numbers[3]);

        this.append(this.firstField);
        this.append(this.secondField);
        this.append(this.thirdField);
        this.append(this.fourthField);

        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    private static void initNumbers() {
        if (guard != guard) {
        }

        // Every four characters of the table pack one int, high byte first.
        String table = numberTable;
        // Leftover characters beyond a multiple of four are ignored; a 10-character table gives
        // two ints.
        int count = table.length() / 4;
        numbers = new int[count];

        for(int index = 0; index < count; ++index) {
            // Example: chars 0x00, 0x00, 0x01, 0x02 give (1 << 8) | 2 = 258.
            numbers[index] = table.charAt(index * 4) << 24 | table.charAt(index * 4 + 1) << 16 | table.charAt(index * 4 + 2) << 8 | table.charAt(index * 4 + 3);
        }

    }

    /**
     * Render an int field for the settings UI. Negative values return
     * an empty string so the TextField shows blank.
     */
    private static String formatValue(int v) {
        if (guard != guard) {
        }
        return v >= 0 ? String.valueOf(v) : "";
    }

    /**
     * Parse a settings field. Empty / whitespace → numbers[5];
     * unparseable → the given fallback.
     */
    private static int parseField(TextField field, int fallback) {
        if (guard != guard) {
        }
        try {
            // Example: " 42 " is trimmed and returns 42, and an all-space entry returns
            // numbers[5].
            String text = field.getString().trim();
            if (text.length() == 0) return numbers[5]; // empty
            return Integer.parseInt(text);
        } catch (Exception e) {
            // Any failure, including a NumberFormatException from text such as "4x", gives the
            // caller's fallback.
            return fallback;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guard != guard) {
        }
        if (command == this.saveCommand) {
            // First and third values are taken as entered; second and fourth
            // are clamped with Math.max.
            AppState.firstValue = parseField(this.firstField, numbers[5]);
            // An entry below numbers[4] is raised to numbers[4]; an unparseable entry also ends at
            // numbers[4], because that is its fallback.
            AppState.secondValue = Math.max(numbers[4], parseField(this.secondField, numbers[4]));
            AppState.thirdValue = parseField(this.thirdField, numbers[5]);
            AppState.fourthValue = Math.max(numbers[4], parseField(this.fourthField, numbers[4]));
            // AppState is fully updated before saving, so the stored record and memory agree.
            AppState.filterEnabled = this.enabledGroup.isSelected(numbers[4]);

            // Record layout is first;second;third;fourth;flag, with flag "1" or "0". Example:
            // "5;10;-1;3;1".
            RMS.save(recordName, AppState.firstValue + ";" + AppState.secondValue + ";" + AppState.thirdValue + ";" + AppState.fourthValue + ";" + (AppState.filterEnabled ? "1" : "0"));

            if (AppState.filterEnabled) {
                // Enabled — recompute the range from the first two values
                if (AppState.firstValue >= 0) {
                    // With a negative first value the previous computedRange is left unchanged.
                    AppState.computedRange = AppState.computeRange(AppState.firstValue, AppState.secondValue);
                }
            } else {
                // Disabled — clear the active flags.
                AppState.filterActive = numbers[4] != 0;
                Delay.active = numbers[4] != 0;
            }

            AppState.showMessage(resultPrefix + (AppState.filterEnabled ? enabledPrefix + AppState.firstValue + "" + AppState.secondValue + closeSuffix + AppState.thirdValue + "" + AppState.fourthValue + ")" : disabledText));
        }

        // Return to canvas
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    public static SettingsForm2 getInstance() {
        if (guard != guard) {
        }
        if (instance == null) instance = new SettingsForm2();
        return instance;
    }

    private static void initStrings() {
      if (guard != guard) {
      }

      // Each string is decoded once, during class initialization.
      title = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      enableItem = decodeString(new byte[]{});
      firstLabel = decodeString(new byte[]{});
      secondLabel = decodeString(new byte[]{});
      thirdLabel = decodeString(new byte[]{});
      fourthLabel = decodeString(new byte[]{});
      recordName = decodeString(new byte[]{});
      resultPrefix = decodeString(new byte[]{});
      enabledPrefix = decodeString(new byte[]{});
      closeSuffix = decodeString(new byte[]{});
      disabledText = decodeString(new byte[]{});
      numberTable = decodeString(new byte[]{});
   }

   // The last two bytes hold a checksum; a mismatch yields an empty string.
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      // Input must be at least two bytes long: the payload followed by a two-byte checksum.
      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with a position term and a key byte, and then a second key byte is
         // subtracted, all modulo 256.
         plain[index] = (byte)((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash kept to 16 bits. Example: payload bytes 65, 66 give 65, then 65*31+66 =
         // 2081.
         checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
      }

      // The stored checksum is big-endian, so 2081 would need trailing bytes 0x08, 0x21.
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         // A failed UTF-8 conversion also yields an empty string.
         return new String(plain, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }
}
