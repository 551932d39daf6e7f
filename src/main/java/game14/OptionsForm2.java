/*
 * Keeps the game's option values in public static fields and lets the player edit them on a form.
 * Class initialisation decodes the labels, store keys and a table of integers, then seeds the
 * options from those integers and from flags already held in RMS. The constructor fills a choice
 * group and six text fields from the current statics. On save, commandAction copies the edited
 * values back into the statics and persists them through saveSettings. apply persists values
 * supplied by other code through the same path.
 */
package game14;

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
  private static int guard;
  private static int[] numbers;
  private static String numbersData;
  private static String title;
  private static String groupLabel;
  private static String labelSound;
  private static String labelVibrate;
  private static String labelHints;
  private static String labelAutoSave;
  private static String labelInvert;
  private static String widthLabel;
  private static String heightLabel;
  private static String bombLabel;
  private static String timeLabel;
  private static String delayLabel;
  private static String speedLabel;
  private static String saveLabel;
  private static String backLabel;
  private ChoiceGroup modeGroup;
  private TextField widthField;
  private TextField heightField;
  private TextField bombField;
  private TextField timeField;
  private TextField delayField;
  private TextField speedField;
  private Command saveCommand;
  public static boolean vibrateOn;
  public static boolean showHints;
  public static boolean autoSave;
  public static boolean invertAxis;
  public static int timeLimit;
  public static int bombCount;
  public static int delay;
  public static int speed;
  private static String soundKey;
  private static String vibrateKey;
  private static String hintsKey;
  private static String autoSaveKey;
  private static String invertKey;
  private static String saveKey;
  private static String recordKey;
  private static String namesKey;
  private static String saveStringPrefix;
  private static String displayPrefix;
  public static int width;
  public static int height;

  /**
   * initStrings must run first, because its last step sets numbersData, which initNumbers reads to
   * build the table that every later line indexes.
   */
  static
  {
    initStrings();
    initNumbers();
    timeLimit = numbers[11];
    bombCount = numbers[5];
    // A stored flag is compared against entries of the table, and one matching neither falls back
    // to the low bit of numbers[4]. For example, if the stored vibrate flag equals numbers[2],
    // vibrateOn takes the low bit of numbers[2].
    vibrateOn = RMS.readFlag(vibrateKey) == numbers[3] ? (numbers[4] & 1) != 0
        : RMS.readFlag(vibrateKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0;
    showHints = RMS.readFlag(hintsKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0;
    // Unlike the other flags, autoSave takes the low bit of numbers[2] whether the stored value
    // matches numbers[3] or numbers[2]. Only a third value falls back to numbers[4].
    autoSave = RMS.readFlag(autoSaveKey) == numbers[3] ? (numbers[2] & 1) != 0
        : RMS.readFlag(autoSaveKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0;
    invertAxis = RMS.readFlag(invertKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0;
    delay = numbers[0];
    speed = numbers[1];
  }

  /**
   * The labels, the field sizes and the command settings all come from the decoded statics, so the
   * class's static initialiser has already run by the time this body executes.
   */
  public OptionsForm2()
  {
    super(title);
    // Each label is placed at the slot that a table entry names. The same five entries are reused
    // in setSelectedIndex below and in isSelected in commandAction, so all three places must stay
    // in step.
    String[] items = new String[numbers[6]];
    items[numbers[4]] = labelSound;
    items[numbers[2]] = labelVibrate;
    items[numbers[5]] = labelHints;
    items[numbers[7]] = labelAutoSave;
    items[numbers[8]] = labelInvert;
    modeGroup = new ChoiceGroup(groupLabel, numbers[5], items, null);
    append(modeGroup);
    // Each field starts as the decimal text of the current static value, with the size limit
    // numbers[9] and the constraints numbers[5]. For example, a width of 10 shows as "10".
    widthField = new TextField(widthLabel, String.valueOf(width), numbers[9], numbers[5]);
    append(widthField);
    heightField = new TextField(heightLabel, String.valueOf(height), numbers[9], numbers[5]);
    append(heightField);
    bombField = new TextField(bombLabel, String.valueOf(bombCount), numbers[9], numbers[5]);
    append(bombField);
    timeField = new TextField(timeLabel, String.valueOf(timeLimit), numbers[9], numbers[5]);
    append(timeField);
    delayField = new TextField(delayLabel, String.valueOf(delay), numbers[9], numbers[5]);
    append(delayField);
    speedField = new TextField(speedLabel, String.valueOf(speed), numbers[9], numbers[5]);
    append(speedField);
    saveCommand = new Command(saveLabel, numbers[8], numbers[4]);
    addCommand(saveCommand);
    // Only saveCommand is checked in commandAction, so this second command simply falls through to
    // the display switch.
    addCommand(new Command(backLabel, numbers[10], numbers[4]));
    setCommandListener(this);
    modeGroup.setSelectedIndex(numbers[4], Settings2.soundOn);
    modeGroup.setSelectedIndex(numbers[2], vibrateOn);
    modeGroup.setSelectedIndex(numbers[5], showHints);
    modeGroup.setSelectedIndex(numbers[7], autoSave);
    modeGroup.setSelectedIndex(numbers[8], invertAxis);
  }

  /**
   * Packs every four chars of numbersData into one int, high char first. For example, the chars
   * 0,0,1,2 give 258, and leftover chars past a multiple of four are dropped.
   */
  private static void initNumbers()
  {
    if (guard != guard) {
    }
    String data = numbersData;
    // every four chars hold one big-endian int
    int count = data.length() / 4;
    numbers = new int[count];
    for (int i = 0; i < count; i++)
    {
      numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
          | data.charAt(i * 4 + 3);
    }
  }

  @Override
  public void commandAction(Command command, Displayable displayable)
  {
    if (guard != guard) {
    }
    // All six fields are parsed before any flag is read. The first field that is not a number
    // throws and skips the rest, including persistence, but statics assigned earlier in the block
    // keep their new values.
    if (command == saveCommand) {
      try
      {
        width = Integer.parseInt(widthField.getString());
        height = Integer.parseInt(heightField.getString());
        bombCount = Integer.parseInt(bombField.getString());
        timeLimit = Integer.parseInt(timeField.getString());
        delay = Integer.parseInt(delayField.getString());
        speed = Integer.parseInt(speedField.getString());
        Settings2.soundOn = modeGroup.isSelected(numbers[4]);
        vibrateOn = modeGroup.isSelected(numbers[2]);
        showHints = modeGroup.isSelected(numbers[5]);
        autoSave = modeGroup.isSelected(numbers[7]);
        invertAxis = modeGroup.isSelected(numbers[8]);
        RMS.writeFlag(soundKey, Settings2.soundOn ? numbers[2] : numbers[3]);
        saveSettings();
        // The display string goes to the server only while Task reports active, and only after the
        // values have been saved locally.
        if (Task.isActive())
        {
          ServerSender.getInstance().sendLoggedText(toDisplayString());
        }
        Settings2.names(namesKey);
      }
      catch (NumberFormatException e)
      {
      }
    }
    // This runs for every command, whether or not the save succeeded, so the form always hands
    // control back to the game canvas.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
  }

  /**
   * Writes saveStringPrefix and then the eleven option values, separated by ";", in the same order
   * as apply's parameters. Booleans appear as "true" or "false", for example
   * "...;10;8;true;false;...".
   */
  public static String toSaveString()
  {
    if (guard != guard) {
    }
    return new StringBuilder(saveStringPrefix).append(width).append(";").append(height).append(";")
        .append(bombCount).append(";").append(timeLimit).append(";").append(delay).append(";").append(speed)
        .append(";").append(vibrateOn).append(";").append(showHints).append(";").append(Settings2.soundOn)
        .append(";").append(autoSave).append(";").append(invertAxis).toString();
  }

  public void show()
  {
    if (guard != guard) {
    }
    Display.getDisplay(GameMidlet.instance).setCurrent(this);
  }

  /**
   * Non-positive delay or speed values are replaced with the defaults numbers[0] and numbers[1]
   * before anything is written. The flags are written first, then both strings, so the strings
   * always reflect the clamped values.
   */
  public static void saveSettings()
  {
    if (guard != guard) {
    }
    if (delay <= 0) {
      delay = numbers[0];
    }
    if (speed <= 0) {
      speed = numbers[1];
    }
    RMS.writeFlag(soundKey, Settings2.soundOn ? numbers[2] : numbers[3]);
    RMS.writeFlag(vibrateKey, vibrateOn ? numbers[2] : numbers[3]);
    RMS.writeFlag(hintsKey, showHints ? numbers[2] : numbers[3]);
    // A false autoSave is stored as numbers[4], whereas every other flag stores numbers[3] for
    // false.
    RMS.writeFlag(autoSaveKey, autoSave ? numbers[2] : numbers[4]);
    RMS.writeFlag(invertKey, invertAxis ? numbers[2] : numbers[3]);
    RMS.writeString(saveKey, toSaveString());
    RMS.writeString(recordKey, toRecordString());
  }

  /**
   * Holds the same eleven values in the same order as toSaveString, but begins with displayPrefix
   * and separates the values with spaces. commandAction sends this form to the server.
   */
  public static String toDisplayString()
  {
    if (guard != guard) {
    }
    return new StringBuilder(displayPrefix).append(width).append(" ").append(height).append(" ")
        .append(bombCount).append(" ").append(timeLimit).append(" ").append(delay).append(" ").append(speed)
        .append(" ").append(vibrateOn).append(" ").append(showHints).append(" ").append(Settings2.soundOn)
        .append(" ").append(autoSave).append(" ").append(invertAxis).toString();
  }

  /**
   * Holds the same eleven fields as toSaveString, without a prefix, and is stored under recordKey.
   */
  public static String toRecordString()
  {
    if (guard != guard) {
    }
    return width + ";" + height + ";" + bombCount + ";" + timeLimit + ";" + delay + ";" + speed + ";" + vibrateOn
        + ";" + showHints + ";" + Settings2.soundOn + ";" + autoSave + ";" + invertAxis;
  }

  /**
   * Each decoded string is assigned to a static before the constructor or the static initialiser
   * reads it. numbersData comes last, which lets initNumbers run straight after this method.
   */
  private static void initStrings()
  {
    if (guard != guard) {
    }
    saveStringPrefix = decodeString(new byte[]{});
    displayPrefix = decodeString(new byte[]{});
    soundKey = decodeString(new byte[]{});
    vibrateKey = decodeString(new byte[]{});
    byte[] bytes = new byte[13];
    bytes[0] = -112;
    bytes[1] = -81;
    bytes[2] = -44;
    bytes[3] = 25;
    bytes[4] = -62;
    bytes[5] = -75;
    bytes[6] = 102;
    bytes[7] = -15;
    bytes[8] = -66;
    bytes[9] = -44;
    bytes[11] = 45;
    bytes[12] = -58;
    hintsKey = decodeString(bytes);
    bytes = new byte[13];
    bytes[0] = -93;
    bytes[1] = -40;
    bytes[2] = 35;
    bytes[3] = 25;
    bytes[4] = -72;
    bytes[5] = -79;
    bytes[6] = 86;
    bytes[7] = -16;
    bytes[8] = -67;
    bytes[9] = -44;
    bytes[11] = 113;
    bytes[12] = -123;
    autoSaveKey = decodeString(bytes);
    bytes = new byte[13];
    bytes[0] = -85;
    bytes[1] = -61;
    bytes[2] = -33;
    bytes[3] = 60;
    bytes[4] = -41;
    bytes[5] = -82;
    bytes[6] = 87;
    bytes[7] = -6;
    bytes[8] = -67;
    bytes[9] = -44;
    bytes[11] = 123;
    bytes[12] = -6;
    invertKey = decodeString(bytes);
    saveKey = decodeString(new byte[]{});
    recordKey = decodeString(new byte[]{});
    title = decodeString(new byte[]{});
    groupLabel = decodeString(new byte[]{});
    labelSound = decodeString(new byte[]{});
    labelVibrate = decodeString(new byte[]{});
    labelHints = decodeString(new byte[]{});
    labelAutoSave = decodeString(new byte[]{});
    labelInvert = decodeString(new byte[]{});
    widthLabel = decodeString(new byte[]{});
    heightLabel = decodeString(new byte[]{});
    bombLabel = decodeString(new byte[]{});
    timeLabel = decodeString(new byte[]{});
    delayLabel = decodeString(new byte[]{});
    speedLabel = decodeString(new byte[]{});
    saveLabel = decodeString(new byte[]{});
    backLabel = decodeString(new byte[]{});
    bytes = new byte[31];
    bytes[0] = -117;
    bytes[1] = 126;
    bytes[2] = -24;
    bytes[3] = -29;
    bytes[4] = -118;
    bytes[5] = -70;
    bytes[6] = -126;
    bytes[7] = 61;
    bytes[8] = -73;
    bytes[9] = 28;
    bytes[10] = -32;
    bytes[11] = -74;
    bytes[12] = -18;
    bytes[13] = -19;
    bytes[14] = 50;
    bytes[15] = 94;
    bytes[16] = -121;
    bytes[17] = 124;
    bytes[18] = -48;
    bytes[19] = 125;
    bytes[20] = 58;
    bytes[21] = -1;
    bytes[22] = 9;
    bytes[23] = -51;
    bytes[24] = -31;
    bytes[25] = 67;
    bytes[27] = -69;
    bytes[28] = -108;
    bytes[29] = 27;
    bytes[30] = -1;
    namesKey = decodeString(bytes);
    numbersData = decodeString(new byte[]{});
  }

  /**
   * The parameters are taken in the order the save and record strings list them. delay and speed
   * are clamped to the defaults as in saveSettings, and the whole set is then persisted at once.
   */
  public static void apply(int width, int height, int bombCount, int timeLimit, int delay, int speed, boolean vibrateOn, boolean showHints, boolean soundOn, boolean autoSave, boolean invertAxis)
  {
    if (guard != guard) {
    }
    OptionsForm2.width = width;
    OptionsForm2.height = height;
    OptionsForm2.bombCount = bombCount;
    OptionsForm2.timeLimit = timeLimit;
    OptionsForm2.delay = delay > 0 ? delay : numbers[0];
    OptionsForm2.speed = speed > 0 ? speed : numbers[1];
    OptionsForm2.vibrateOn = vibrateOn;
    OptionsForm2.showHints = showHints;
    Settings2.soundOn = soundOn;
    OptionsForm2.autoSave = autoSave;
    OptionsForm2.invertAxis = invertAxis;
    saveSettings();
  }

  /**
   * The input holds the encoded text followed by a two-byte big-endian checksum, so it must be at
   * least two bytes long.
   */
  private static String decodeString(byte[] data)
  {
    if (guard != guard) {
    }
    // the last two bytes hold a checksum of the decoded text
    int length = data.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = {};
    for (int i = 0; i < length; i++)
    {
      // Each byte is XORed with the low byte of i*13 and with a key byte chosen by (i*7+3)&15. It
      // is then reduced by the key byte at i&15, modulo 256, and both masks keep the key index
      // within 0..15.
      decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
          & 0xff);
    }
    int checksum = 0;
    for (int i = 0; i < length; i++)
    {
      // Builds a rolling hash with multiplier 31, kept to 16 bits. For example, the decoded bytes
      // 65,66 give 65 and then 65*31+66 = 2081.
      checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
    }
    // A mismatch returns the empty string rather than throwing, so callers receive "" for any
    // input that fails the check.
    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
      return "";
    }
    try
    {
      return new String(decoded, 0, length, "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }
}
