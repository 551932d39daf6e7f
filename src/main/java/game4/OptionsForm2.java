/*
 * Holds a set of static settings (a master switch, three category switches and three percentage
 * thresholds) and offers a form to edit them. A static initializer first decodes the form's
 * labels, the storage key and a constant table from checksummed byte arrays. It then unpacks that
 * table into numericConstants, which every later method indexes, and sets defaults. loadSettings
 * overwrites the defaults from the record store, the constructor shows the current values, and
 * commandAction parses the edits, stores them in the order loadSettings reads them and returns to
 * the game canvas. isAffected tests an actor against the settings.
 */
package game4;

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
  /**
   * Labels, the storage key and the alert text are all filled by initStrings during class
   * initialization, so they are set before any constructor runs.
   */
  private static String formTitle;
  private static String firstGroupLabel;
  private static String optionOnLabel;
  private static String optionOffLabel;
  private static String secondGroupLabel;
  private static String secondChoiceLabel;
  private static String firstChoiceLabel;
  private static String thirdChoiceLabel;
  private static String firstFieldLabel;
  private static String secondFieldLabel;
  private static String thirdFieldLabel;
  private static String saveCommandLabel;
  private static String exitCommandLabel;
  private static String storageKey;
  private static String savedMessage;
  private ChoiceGroup firstGroup;
  private ChoiceGroup secondGroup;
  private TextField firstField;
  private TextField secondField;
  private TextField thirdField;
  private Command saveCommand;
  /**
   * Current settings, shared by the form, isAffected and the stored record; the three thresholds
   * are percentages, divided by 100 in isAffected.
   */
  public static boolean globalEnabled;
  public static boolean firstCategoryEnabled;
  public static boolean secondCategoryEnabled;
  public static boolean thirdCategoryEnabled;
  public static int firstThreshold;
  public static int secondThreshold;
  public static int thirdThreshold;
  /**
   * Decoded text whose characters initNumbers packs, four per value, into numericConstants.
   */
  private static String constantTable;
  private static int[] numericConstants;


  /** Never changes; only read by the self-comparison checks below. */
  private static int opaqueFlag = 0;


  /**
   * Builds two choice groups and three text fields prefilled from the static settings, so the form
   * opens on the values currently in effect, including any loaded by loadSettings.
   */
  public OptionsForm2() {
    super(formTitle);

    String firstLabel = OptionsForm2.firstGroupLabel;
    int firstType = numericConstants[0];
    // Array sizes, choice types and item positions come from numericConstants, so these indices
    // must match those commandAction reads back with getSelectedIndex and isSelected.
    String[] firstItems = new String[numericConstants[1]];
    firstItems[numericConstants[2]] = optionOnLabel;
    firstItems[numericConstants[0]] = optionOffLabel;
    firstGroup = new ChoiceGroup(firstLabel, firstType, firstItems, null);
    append(firstGroup);

    String secondLabel = OptionsForm2.secondGroupLabel;
    int secondType = numericConstants[1];
    String[] secondItems = new String[numericConstants[3]];
    secondItems[numericConstants[2]] = secondChoiceLabel;
    secondItems[numericConstants[0]] = firstChoiceLabel;
    secondItems[numericConstants[1]] = thirdChoiceLabel;
    secondGroup = new ChoiceGroup(secondLabel, secondType, secondItems, null);
    append(secondGroup);

    firstField = new TextField(OptionsForm2.firstFieldLabel, String.valueOf(firstThreshold), numericConstants[3], numericConstants[1]);
    append(firstField);

    secondField = new TextField(OptionsForm2.secondFieldLabel, String.valueOf(secondThreshold), numericConstants[3], numericConstants[1]);
    append(secondField);

    thirdField = new TextField(OptionsForm2.thirdFieldLabel, String.valueOf(thirdThreshold), numericConstants[3], numericConstants[1]);
    append(thirdField);

    String saveLabel = OptionsForm2.saveCommandLabel;
    int saveType = numericConstants[4];
    int savePriority = numericConstants[5];
    saveCommand = new Command(saveLabel, saveType, savePriority);
    addCommand(saveCommand);

    String exitLabel = OptionsForm2.exitCommandLabel;
    int exitType = numericConstants[6];
    int exitPriority = numericConstants[5];
    Command exitCommand = new Command(exitLabel, exitType, exitPriority);
    addCommand(exitCommand);

    // Both commands reach commandAction, which returns to the game canvas afterwards.
    setCommandListener(this);

    ChoiceGroup group = firstGroup;
    // The first group's selection follows globalEnabled; commandAction maps index 0 back to one
    // boolean and any other index to the other.
    int selectedIndex = globalEnabled ? numericConstants[2] : numericConstants[0];
    boolean selected = numericConstants[0] != 0;
    group.setSelectedIndex(selectedIndex, selected);

    // Each entry of the second group mirrors one category flag, at the same index commandAction
    // later tests.
    secondGroup.setSelectedIndex(numericConstants[2], firstCategoryEnabled);

    secondGroup.setSelectedIndex(numericConstants[0], secondCategoryEnabled);

    secondGroup.setSelectedIndex(numericConstants[1], thirdCategoryEnabled);
  }

  /** Decodes an encoded string; returns an empty string if its checksum does not match. */
  private static String decodeString(byte[] data) {
    // The last two bytes of data carry a big-endian checksum, so only the first length - 2 bytes
    // are decoded.
    int length = data.length;
    int size = length - 2;
    byte[] decoded = new byte[size];
    byte[] key = new byte[] {};

    // Each byte is XORed with the low byte of index * 13, XORed with the key byte at (index * 7 +
    // 3) & 15, then reduced by the key byte at index & 15; the masks keep key positions in 0..15.
    for (int index = 0; index < size; index++) {
      short value = (short) (data[index] & 0xFF);
      // For index 2 the XOR byte is 26, the mixing key position is 17 & 15 = 1 and the subtracted
      // key position is 2.
      int offset = index * 13;
      short offsetByte = (short) (offset & 0xFF);
      value = (short) (value ^ offsetByte);
      int mixPosition = index * 7 + 3;
      int mixIndex = mixPosition & 0xF;
      short mixByte = (short) (key[mixIndex] & 0xFF);
      value = (short) (value ^ mixByte);
      int subtractIndex = index & 0xF;
      short subtractByte = (short) (key[subtractIndex] & 0xFF);
      value = (short) (value - subtractByte);
      decoded[index] = (byte) (value & 0xFF);
    }

    // A base-31 rolling hash over the decoded bytes, wrapping at 16 bits through the short casts;
    // for decoded bytes 1 and 2 it is 1 * 31 + 2 = 33, which must equal trailing bytes 0x00 and
    // 0x21.
    short checksum = 0;
    for (int index = 0; index < size; index++) {
      short scaled = (short) (checksum * 31);
      short current = (short) (decoded[index] & 255);
      checksum = (short) (scaled + current);
      checksum = (short) (checksum & 65535);
    }

    short expected = (short) (((data[size] & 0xFF) << 8) | (data[1 + size] & 0xFF));
    // A mismatch yields an empty string rather than an exception, so callers get "" for corrupt
    // data.
    if (checksum != expected) {
      return "";
    }

    // An unsupported-encoding exception also yields "".
    try {
      return new String(decoded, 0, size, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }


  /** Loads the saved settings from the record store, if present. */
  static void loadSettings() {

    // Null means nothing has been saved yet, and the static-initializer defaults stay.
    byte[] data = RMS.load(OptionsForm2.storageKey);

    if (data != null) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try {
        // Order must match the writes in commandAction: four booleans, then three ints. If the
        // data ends early, fields already read keep their new values and the rest keep their
        // previous ones, since the exception is ignored.
        globalEnabled = input.readBoolean();
        firstCategoryEnabled = input.readBoolean();
        secondCategoryEnabled = input.readBoolean();
        thirdCategoryEnabled = input.readBoolean();
        firstThreshold = input.readInt();
        secondThreshold = input.readInt();
        thirdThreshold = input.readInt();
        input.close();
        byteStream.close();
      } catch (Exception e) {
      }
    }
  }

  /** Decodes all strings used by this form. */
  private static void initStrings() {

    // Must run before initNumbers, which reads constantTable, and before anything uses the labels.
    formTitle = decodeString(new byte[]{});
    byte[] firstGroupData = new byte[12];
    firstGroupData[0] = -49;
    firstGroupData[1] = -45;
    firstGroupData[2] = -118;
    firstGroupData[3] = 16;
    firstGroupData[4] = 16;
    firstGroupData[5] = -105;
    firstGroupData[7] = 69;
    firstGroupData[8] = -81;
    firstGroupData[9] = -84;
    firstGroupData[10] = -47;
    firstGroupData[11] = 84;
    firstGroupLabel = decodeString(firstGroupData);
    optionOnLabel = decodeString(new byte[]{});
    optionOffLabel = decodeString(new byte[]{});
    secondGroupLabel = decodeString(new byte[]{});
    secondChoiceLabel = decodeString(new byte[]{});
    firstChoiceLabel = decodeString(new byte[]{});
    thirdChoiceLabel = decodeString(new byte[]{});
    firstFieldLabel = decodeString(new byte[]{});
    secondFieldLabel = decodeString(new byte[]{});
    thirdFieldLabel = decodeString(new byte[]{});
    saveCommandLabel = decodeString(new byte[]{});
    exitCommandLabel = decodeString(new byte[]{});
    storageKey = decodeString(new byte[]{});
    savedMessage = decodeString(new byte[]{});
    constantTable = decodeString(new byte[]{});
  }

  /** Builds the numeric constants from the constant table, four characters per value. */
  private static void initNumbers() {

    String table = constantTable;

    // Any trailing one to three characters beyond a multiple of four are ignored.
    int count = table.length() / 4;
    numericConstants = new int[count];

    for (int index = 0; index < count; index++) {
      // Each char is shifted into one byte lane and ORed in; for chars with codes 0, 0, 1 and 2
      // the value is 1 << 8 | 2 = 258.
      char first = table.charAt(index * 4);
      int firstPart = first << 24;
      char second = table.charAt(index * 4 + 1);
      int secondPart = second << 16;
      int value = firstPart | secondPart;
      char third = table.charAt(index * 4 + 2);
      int thirdPart = third << 8;
      value |= thirdPart;
      char fourth = table.charAt(index * 4 + 3);
      numericConstants[index] = value | fourth;
    }
  }

  static {
    // Strings come first, then numbers, since numericConstants comes from the decoded
    // constantTable; the defaults below index into it, and loadSettings may later replace them.
    initStrings();
    initNumbers();
    firstCategoryEnabled = numericConstants[0] != 0;
    secondCategoryEnabled = (numericConstants[0] != 0);
    boolean thirdEnabled = numericConstants[0] != 0;
    thirdCategoryEnabled = thirdEnabled;
    globalEnabled = (numericConstants[2] != 0);
    firstThreshold = numericConstants[7];
    secondThreshold = numericConstants[7];
    thirdThreshold = numericConstants[7];
  }


  /** Returns whether the actor is in an enabled category and at or below that category's threshold percentage. */
  public static boolean isAffected(Actor actor) {

    // A null actor or a cleared master switch skips all checks and reaches the final return.
    if (actor != null) {
      if (globalEnabled) {
        // Each of the three blocks pairs a dropKind value with its own category flag and
        // threshold. The first block whose kind and flag match and whose cvValue is within the
        // threshold percentage of extra returns early, so later blocks run only when earlier ones
        // do not return.
        if ((actor.dropKind != 0 || !firstCategoryEnabled ? 0 : 1) != 0) {
          // With extra 200 and a threshold of 25, the limit is 200 * 0.25 = 50.0, so a cvValue of
          // 50 passes and 51 does not.
          if (actor.cvValue <= (double) actor.extra * (((double) firstThreshold) / 100.0)) {
            return numericConstants[0] != 0;
          }
        }

        if ((actor.dropKind != numericConstants[0] || !secondCategoryEnabled ? 0 : 1) != 0) {
          if (actor.cvValue <= (double) actor.extra * (((double) secondThreshold) / 100.0)) {
            return (numericConstants[0] != 0);
          }
        }

        if ((actor.dropKind != numericConstants[1] || !thirdCategoryEnabled ? 0 : 1) != 0) {
          if (actor.cvValue <= (double) actor.extra * (((double) thirdThreshold) / 100.0)) {
            return (numericConstants[0] != 0);
          }
        }
      }
    }

    // Reached when no category matched.
    return numericConstants[2] != 0;
  }

  @Override
  public void commandAction(Command cmd, Displayable screen) {

    // Any other command, such as the exit command, skips saving and only returns to the canvas.
    if (cmd == saveCommand) {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(byteStream);

      try {
        globalEnabled = firstGroup.getSelectedIndex() == 0 ? (numericConstants[0] & 0x1) != 0 : (numericConstants[2] & 0x1) != 0;
        firstCategoryEnabled = secondGroup.isSelected(numericConstants[2]);
        secondCategoryEnabled = secondGroup.isSelected(numericConstants[0]);
        thirdCategoryEnabled = secondGroup.isSelected(numericConstants[1]);
        String firstText = firstField.getString();
        // Integer.parseInt throws on non-numeric text. The catch then ends the save with the flags
        // above already updated and the thresholds updated only up to the failing field; nothing
        // is written and no alert is shown.
        firstThreshold = Integer.parseInt(firstText);
        String secondText = secondField.getString();
        secondThreshold = Integer.parseInt(secondText);
        String thirdText = thirdField.getString();
        thirdThreshold = Integer.parseInt(thirdText);
        // Written in the same order loadSettings reads them.
        output.writeBoolean(globalEnabled);
        output.writeBoolean(firstCategoryEnabled);
        output.writeBoolean(secondCategoryEnabled);
        output.writeBoolean(thirdCategoryEnabled);
        output.writeInt(firstThreshold);
        output.writeInt(secondThreshold);
        output.writeInt(thirdThreshold);
        RMS.save(storageKey, byteStream.toByteArray());
        output.flush();
        byteStream.flush();
        GameScreen.showAlert(savedMessage);
      } catch (Exception e) {
      }
    }

    // Runs for every command, whether or not the save succeeded, handing the display back to the
    // game canvas.
    Display display = Display.getDisplay(GameMidlet.instance);
    GameCanvas canvas = GameCanvas.instance;
    display.setCurrent(canvas);
  }
}
