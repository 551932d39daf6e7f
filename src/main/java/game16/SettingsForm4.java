/*
 * Presents a settings form with one choice group of five labelled entries and six numeric text
 * fields, and keeps the edited values in public static fields that other code reads and that
 * applySettings can set directly. The static initializer first fills the strings and the number
 * table, then seeds defaults and reads four flags back through RMS. On the save command the fields
 * are parsed into the statics, saveSettings writes each flag and two joined text forms through
 * RMS, and a space-separated summary is sent when connected. Every command then returns the
 * display to the game canvas.
 */
package game16;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm4 extends Form implements CommandListener {
  private ChoiceGroup choiceGroup;
  private TextField firstField;
  private TextField secondField;
  private TextField thirdField;
  private TextField fourthField;
  private TextField fifthField;
  private TextField sixthField;
  private Command saveCommand;
  /**
   * Edited numeric values; the constructor copies them into the text fields, and the save command
   * and applySettings overwrite them.
   */
  public static int firstValue;
  public static int secondValue;
  public static int thirdValue;
  public static int fourthValue;
  public static int fifthValue;
  public static int sixthValue;
  /**
   * Toggle states shown as choice entries 2 to 5; entry 1 is Analytics.enabled, which lives
   * outside this class.
   */
  public static boolean flagTwo;
  public static boolean flagThree;
  public static boolean flagFour;
  public static boolean flagFive;
  private static String settingsPrefix;
  private static String summaryPrefix;
  private static String flagOneKey;
  private static String flagTwoKey;
  private static String flagThreeKey;
  private static String flagFourKey;
  private static String flagFiveKey;
  private static String settingsKey;
  private static String altSettingsKey;
  private static String formTitle;
  private static String choiceGroupTitle;
  private static String choiceLabelA;
  private static String choiceLabelB;
  private static String choiceLabelC;
  private static String choiceLabelD;
  private static String choiceLabelE;
  private static String firstFieldLabel;
  private static String secondFieldLabel;
  private static String thirdFieldLabel;
  private static String fourthFieldLabel;
  private static String fifthFieldLabel;
  private static String sixthFieldLabel;
  private static String saveCommandLabel;
  private static String exitCommandLabel;
  private static String appSaveKey;
  private static String numberTableSource;
  /**
   * Integer constants used as choice indices, defaults and constructor arguments, built by
   * initNumberTable from numberTableSource.
   */
  private static int[] numberTable;

  static {
    // initStrings must run first because initNumberTable reads numberTableSource, and every later
    // line indexes numberTable.
    initStrings();
    initNumberTable();
    fourthValue = numberTable[11];
    thirdValue = numberTable[5];
    // saveSettings stores flagTwo as numberTable[2] when on and numberTable[3] when off; a stored
    // numberTable[2] takes the low bit of numberTable[2], and any other stored value takes the low
    // bit of numberTable[4].
    flagTwo = RMS.getInt(flagTwoKey) == numberTable[3]
        ? (numberTable[4] & 1) != 0
        : RMS.getInt(flagTwoKey) == numberTable[2]
            ? (numberTable[2] & 1) != 0
            : (numberTable[4] & 1) != 0;
    // Only a match with numberTable[2] selects the low bit of numberTable[2]; any other stored
    // value, including numberTable[3], falls to the low bit of numberTable[4].
    flagThree = RMS.getInt(flagThreeKey) == numberTable[2]
        ? (numberTable[2] & 1) != 0
        : (numberTable[4] & 1) != 0;
    // Checks numberTable[3] and then numberTable[2], while saveSettings writes numberTable[2] or
    // numberTable[4] for this key.
    flagFour = RMS.getInt(flagFourKey) == numberTable[3]
        ? (numberTable[2] & 1) != 0
        : RMS.getInt(flagFourKey) == numberTable[2]
            ? (numberTable[2] & 1) != 0
            : (numberTable[4] & 1) != 0;
    flagFive = RMS.getInt(flagFiveKey) == numberTable[2]
        ? (numberTable[2] & 1) != 0
        : (numberTable[4] & 1) != 0;
    // Same defaults that saveSettings and applySettings fall back to for non-positive values.
    fifthValue = numberTable[0];
    sixthValue = numberTable[1];
  }

  /**
   * Builds its items from the current statics, so a form shows the values as they stood when it
   * was created.
   */
  public SettingsForm4() {
    super(formTitle);
    String groupTitle = choiceGroupTitle;
    int choiceType = numberTable[5];
    // The five indices assigned below must each be less than numberTable[6].
    String[] choiceLabels = new String[numberTable[6]];
    choiceLabels[numberTable[4]] = choiceLabelA;
    choiceLabels[numberTable[2]] = choiceLabelB;
    choiceLabels[numberTable[5]] = choiceLabelC;
    choiceLabels[numberTable[7]] = choiceLabelD;
    choiceLabels[numberTable[8]] = choiceLabelE;
    // A null image array gives text-only entries.
    append(choiceGroup = new ChoiceGroup(groupTitle, choiceType, choiceLabels, null));
    // The same table entry serves as the choice type here, as the text field constraint and as the
    // default of thirdValue; numberTable[9] is the maximum size of each field.
    int textType = numberTable[5];
    append(firstField = new TextField(firstFieldLabel, String.valueOf(firstValue), numberTable[9], textType));
    append(secondField = new TextField(secondFieldLabel, String.valueOf(secondValue), numberTable[9], textType));
    append(thirdField = new TextField(thirdFieldLabel, String.valueOf(thirdValue), numberTable[9], textType));
    append(fourthField = new TextField(fourthFieldLabel, String.valueOf(fourthValue), numberTable[9], textType));
    append(fifthField = new TextField(fifthFieldLabel, String.valueOf(fifthValue), numberTable[9], textType));
    append(sixthField = new TextField(sixthFieldLabel, String.valueOf(sixthValue), numberTable[9], textType));
    // commandAction tells the save command apart by identity, so the exit command and any other
    // command only switch the display back.
    addCommand(saveCommand = new Command(saveCommandLabel, numberTable[8], numberTable[4]));
    addCommand(new Command(exitCommandLabel, numberTable[10], numberTable[4]));
    setCommandListener(this);
    // These indices must match the isSelected calls in commandAction, or a toggle would be saved
    // into the wrong flag.
    choiceGroup.setSelectedIndex(numberTable[4], Analytics.enabled);
    choiceGroup.setSelectedIndex(numberTable[2], flagTwo);
    choiceGroup.setSelectedIndex(numberTable[5], flagThree);
    choiceGroup.setSelectedIndex(numberTable[7], flagFour);
    choiceGroup.setSelectedIndex(numberTable[8], flagFive);
  }

  @Override
  public void commandAction(Command command, Displayable displayable) {
    if (command == saveCommand) {
      try {
        // Fields are parsed in order, before any flag is copied; if thirdField holds non-digits,
        // firstValue and secondValue take their new values while the rest, the flags and storage
        // stay unchanged.
        firstValue = Integer.parseInt(firstField.getString());
        secondValue = Integer.parseInt(secondField.getString());
        thirdValue = Integer.parseInt(thirdField.getString());
        fourthValue = Integer.parseInt(fourthField.getString());
        fifthValue = Integer.parseInt(fifthField.getString());
        sixthValue = Integer.parseInt(sixthField.getString());
        Analytics.enabled = choiceGroup.isSelected(numberTable[4]);
        flagTwo = choiceGroup.isSelected(numberTable[2]);
        flagThree = choiceGroup.isSelected(numberTable[5]);
        flagFour = choiceGroup.isSelected(numberTable[7]);
        flagFive = choiceGroup.isSelected(numberTable[8]);
        RMS.setInt(flagOneKey, Analytics.enabled ? numberTable[2] : numberTable[3]);
        saveSettings();
        // The summary goes out only while BaseTask.isConnected() holds; otherwise the values are
        // stored locally only.
        if (BaseTask.isConnected())
          PacketSender.getInstance().sendRename(buildSettingsSpaced());
        Analytics.log(appSaveKey);
      } catch (NumberFormatException numberFormatException) {
      }
    }
    // Runs for every command, including a save that stopped on a parse error.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
  }

  public void show() {
    Display.getDisplay(GameMidlet.instance).setCurrent(this);
  }

  /**
   * Non-positive fifth and sixth values are reset before storing, so 0 or -3 becomes
   * numberTable[0] or numberTable[1]. Each flag is stored as numberTable[2] when on and
   * numberTable[3] when off, except that flagFour off is stored as numberTable[4].
   */
  public static void saveSettings() {
    if (fifthValue <= 0)
      fifthValue = numberTable[0];
    if (sixthValue <= 0)
      sixthValue = numberTable[1];
    RMS.setInt(flagOneKey, Analytics.enabled ? numberTable[2] : numberTable[3]);
    RMS.setInt(flagTwoKey, flagTwo ? numberTable[2] : numberTable[3]);
    RMS.setInt(flagThreeKey, flagThree ? numberTable[2] : numberTable[3]);
    RMS.setInt(flagFourKey, flagFour ? numberTable[2] : numberTable[4]);
    RMS.setInt(flagFiveKey, flagFive ? numberTable[2] : numberTable[3]);
    RMS.setString(settingsKey, buildSettingsText());
    RMS.setString(altSettingsKey, buildSettingsLine());
  }

  /**
   * Joins the six values and then flagTwo, flagThree, Analytics.enabled, flagFour and flagFive
   * with ";", booleans as true or false; values 1 to 6 with every flag off give settingsPrefix
   * followed by 1;2;3;4;5;6;false;false;false;false;false.
   */
  public static String buildSettingsText() {
    return (new StringBuilder()).append(settingsPrefix).append(firstValue).append(";").append(secondValue).append(";")
        .append(thirdValue).append(";").append(fourthValue).append(";").append(fifthValue).append(";").append(sixthValue)
        .append(";").append(flagTwo).append(";").append(flagThree).append(";").append(Analytics.enabled).append(";")
        .append(flagFour).append(";").append(flagFive).toString();
  }

  /**
   * Same order as buildSettingsText, but with summaryPrefix and single spaces; it is the text sent
   * through sendRename.
   */
  public static String buildSettingsSpaced() {
    return (new StringBuilder()).append(summaryPrefix).append(firstValue).append(" ").append(secondValue).append(" ")
        .append(thirdValue).append(" ").append(fourthValue).append(" ").append(fifthValue).append(" ").append(sixthValue)
        .append(" ").append(flagTwo).append(" ").append(flagThree).append(" ").append(Analytics.enabled).append(" ")
        .append(flagFour).append(" ").append(flagFive).toString();
  }

  // The flagFourOn argument is accepted but not applied.
  public static void applySettings(int first, int second, int third, int fourth, int fifth, int sixth, boolean flagTwoOn, boolean flagThreeOn, boolean analyticsOn, boolean flagFourOn, boolean flagFiveOn) {
    // Overwrites every static in the order used by the text forms and then persists them all
    // through saveSettings.
    firstValue = first;
    secondValue = second;
    thirdValue = third;
    fourthValue = fourth;
    // A non-positive fifth or sixth argument is replaced by its default, the same rule
    // saveSettings applies.
    fifthValue = fifth > 0 ? fifth : numberTable[0];
    sixthValue = sixth > 0 ? sixth : numberTable[1];
    flagTwo = flagTwoOn;
    flagThree = flagThreeOn;
    Analytics.enabled = analyticsOn;
    flagFour = flagFourOn;
    flagFive = flagFiveOn;
    saveSettings();
  }

  /**
   * Same content and order as buildSettingsText without the prefix; saveSettings stores it under
   * altSettingsKey.
   */
  public static String buildSettingsLine() {
    return (new StringBuilder()).append(firstValue).append(";").append(secondValue).append(";").append(thirdValue)
        .append(";").append(fourthValue).append(";").append(fifthValue).append(";").append(sixthValue).append(";")
        .append(flagTwo).append(";").append(flagThree).append(";").append(Analytics.enabled).append(";")
        .append(flagFour).append(";").append(flagFive).toString();
  }

  // Packs every four chars of the source string into one int.
  private static void initNumberTable() {
    String s = numberTableSource;
    // Trailing characters beyond a multiple of four are dropped, so a 10-character source yields
    // two ints.
    int n = s.length() / 4;
    numberTable = new int[n];
    int i;
    for (i = 0; i < n; i++) {
      // Characters are combined big-endian, so chars 0, 0, 1, 2 give 258; a char above 255
      // overlaps the neighbouring byte because char is 16 bits wide.
      numberTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }
  }

  /**
   * Each key and label is decoded once at class load; numberTableSource must be set here before
   * initNumberTable reads it.
   */
  private static void initStrings() {
    settingsPrefix      = decodeString(new byte[]{});
    summaryPrefix       = decodeString(new byte[]{});
    flagOneKey          = decodeString(new byte[]{});
    flagTwoKey          = decodeString(new byte[]{});
    flagThreeKey        = decodeString(new byte[]{-112, -81, -44, 25, -62, -75, 102, -15, -66, -44, 0, 45, -58});
    flagFourKey         = decodeString(new byte[]{-93, -40, 35, 25, -72, -79, 86, -16, -67, -44, 0, 113, -123});
    flagFiveKey         = decodeString(new byte[]{-85, -61, -33, 60, -41, -82, 87, -6, -67, -44, 0, 123, -6});
    settingsKey         = decodeString(new byte[]{});
    altSettingsKey      = decodeString(new byte[]{});
    formTitle           = decodeString(new byte[]{});
    choiceGroupTitle    = decodeString(new byte[]{});
    choiceLabelA        = decodeString(new byte[]{});
    choiceLabelB        = decodeString(new byte[]{});
    choiceLabelC        = decodeString(new byte[]{});
    choiceLabelD        = decodeString(new byte[]{});
    choiceLabelE        = decodeString(new byte[]{});
    firstFieldLabel     = decodeString(new byte[]{});
    secondFieldLabel    = decodeString(new byte[]{});
    thirdFieldLabel     = decodeString(new byte[]{});
    fourthFieldLabel    = decodeString(new byte[]{});
    fifthFieldLabel     = decodeString(new byte[]{});
    sixthFieldLabel     = decodeString(new byte[]{});
    saveCommandLabel    = decodeString(new byte[]{});
    exitCommandLabel    = decodeString(new byte[]{});
    appSaveKey          = decodeString(new byte[]{-117, 126, -24, -29, -118, -70, -126, 61, -73, 28, -32, -74, -18, -19, 50, 94, -121, 124, -48, 125, 58, -1, 9, -51, -31, 67, 0, -69, -108, 27, -1});
    numberTableSource   = decodeString(new byte[]{});
  }

  // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, and a mismatch yields "".
  private static String decodeString(byte[] event) {
    // The last two bytes are the checksum, so input needs at least two bytes or new byte[len]
    // throws NegativeArraySizeException.
    int len = event.length - 2;
    byte[] dec = new byte[len];
    byte[] key = new byte[] {};
    for (int i = 0; i < len; i++)
      dec[i] = (byte)(((event[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
    int sum = 0;
    for (int j = 0; j < len; j++)
      sum = sum * 31 + (dec[j] & 255) & 65535;
    // The checksum is read big-endian from the two trailing bytes.
    int expected = (event[len] & 255) << 8 | event[len + 1] & 255;
    // A mismatch returns an empty string rather than throwing, so callers receive "" as the value.
    if (sum != expected)
      return "";
    try {
      // Any decoding exception also yields an empty string.
      return new String(dec, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
