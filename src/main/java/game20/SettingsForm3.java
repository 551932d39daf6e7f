/*
 * Edits GameSettings in one form: two choice groups hold the sound and vibrate flags, three text
 * fields hold the player name and the unlocked and completed levels, and four numeric fields hold
 * score, lives, coins and stars. The constructor copies the current settings into the widgets. On
 * save, commandAction writes them back, substitutes a fallback for any number that fails to parse,
 * persists the settings and shows a message. Either command then returns to GameCanvas. Labels are
 * decoded and constants unpacked once in the static block, before any instance is built.
 */
package game20;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener {

  private final ChoiceGroup flagGroup;

  private final TextField nameField;

  private final TextField addressField;

  private final ChoiceGroup optionGroup;

  private final TextField labelField;

  private final TextField valueField1;

  private final TextField valueField2;

  private final TextField valueField3;

  private final TextField valueField4;

  /**
   * Runs after super(titleText) and before the constructor body, and relies on the static block
   * having filled saveLabel and constants.
   */
  private final Command saveCommand = new Command(saveLabel, constants[0], constants[1]);

  private final Command cancelCommand;

  static {
    initStrings();
    initConstants();
  }

  public SettingsForm3() {
    super(titleText);
    cancelCommand = new Command(cancelLabel, constants[2], constants[3]);

    String[] flagItems = new String[constants[1]];
    // The array is sized by constants[1], and only the slot at constants[4] is filled; the
    // selection of that slot mirrors soundOn.
    flagItems[constants[4]] = emptyItem;
    flagGroup = new ChoiceGroup("", constants[3], flagItems, null);
    // The item is marked only when the flag is on; otherwise the group keeps its default
    // selection.
    if (GameSettings.soundOn) {
      flagGroup.setSelectedIndex(constants[4], constants[1] != 0);
    }
    append(flagGroup);

    // orEmpty shows a null setting as empty text instead of passing null on.
    nameField = new TextField(nameLabel, orEmpty(GameSettings.playerName), constants[5], constants[4]);
    append(nameField);
    addressField = new TextField(addressLabel, orEmpty(GameSettings.unlockedLevels), constants[6], constants[4]);
    append(addressField);

    // Numbers are shown through String.valueOf; their maximum sizes come from constants[2] and
    // constants[7].
    valueField1 = new TextField(valueLabel1, String.valueOf(GameSettings.highScore), constants[2], constants[3]);
    append(valueField1);
    valueField2 = new TextField(valueLabel2, String.valueOf(GameSettings.lives), constants[2], constants[3]);
    append(valueField2);
    valueField3 = new TextField(valueLabel3, String.valueOf(GameSettings.coins), constants[7], constants[3]);
    append(valueField3);
    valueField4 = new TextField(valueLabel4, String.valueOf(GameSettings.stars), constants[7], constants[3]);
    append(valueField4);

    String[] optionItems = new String[constants[1]];
    optionItems[constants[4]] = optionItem;
    optionGroup = new ChoiceGroup("", constants[3], optionItems, null);
    if (GameSettings.vibrateOn) {
      optionGroup.setSelectedIndex(constants[4], constants[1] != 0);
    }
    append(optionGroup);

    append(labelField = new TextField(labelLabel, orEmpty(GameSettings.completedLevels), constants[6], constants[4]));
    addCommand(saveCommand);
    addCommand(cancelCommand);
    setCommandListener(this);
  }

  /**
   * Trims the text and parses it; any exception, as for empty text, non-digits or a value beyond
   * int range, returns the fallback, so " 42 " gives 42 and "abc" gives the fallback.
   */
  private static int parseIntField(TextField field, int fallback) {
    try {
      return Integer.parseInt(field.getString().trim());
    } catch (Exception e) {
      return fallback;
    }
  }

  @Override
  public void commandAction(Command command, Displayable displayable) {
    if (command == saveCommand) {
      // The fallbacks differ by field: constants[4] for highScore and lives, constants[8] for
      // coins and constants[1] for stars.
      GameSettings.soundOn = flagGroup.isSelected(constants[4]);
      GameSettings.vibrateOn = optionGroup.isSelected(constants[4]);
      GameSettings.playerName = nameField.getString().trim();
      GameSettings.unlockedLevels = addressField.getString().trim();
      GameSettings.completedLevels = labelField.getString().trim();
      GameSettings.highScore = parseIntField(valueField1, constants[4]);
      GameSettings.lives = parseIntField(valueField2, constants[4]);
      GameSettings.coins = parseIntField(valueField3, constants[8]);
      GameSettings.stars = parseIntField(valueField4, constants[1]);
      // Saving comes only after every field has been assigned, so the stored state holds the whole
      // form.
      GameSettings.save();
      Config.showMessage(lookupKey);
    }
    // Reached after both save and cancel, so either command leaves the form.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
  }

  private static String orEmpty(String value) {
    return value == null ? "" : value;
  }

  private static String titleText;

  private static String saveLabel;

  private static String cancelLabel;

  private static String emptyItem;

  private static String nameLabel;

  private static String addressLabel;

  private static String valueLabel1;

  private static String valueLabel2;

  private static String valueLabel3;

  private static String valueLabel4;

  private static String optionItem;

  private static String labelLabel;

  private static String lookupKey;

  private static String packedConstants;

  /**
   * Unpacked from packedConstants in the static block; field initializers and the constructor
   * index it, so it must exist before any instance.
   */
  private static int[] constants;

  private static void initStrings() {
    titleText = decodeString(new byte[]{});
    saveLabel = decodeString(new byte[]{});
    cancelLabel = decodeString(new byte[]{});
    emptyItem = decodeString(new byte[]{});
    nameLabel = decodeString(new byte[]{});
    addressLabel = decodeString(new byte[]{});
    valueLabel1 = decodeString(new byte[]{});
    valueLabel2 = decodeString(new byte[]{});
    valueLabel3 = decodeString(new byte[]{});
    valueLabel4 = decodeString(new byte[]{69,-16,42,-57,2,56,-55,-102,21,-33,86,115,27,-40,-64,27,-92,-34,0});
    optionItem = decodeString(new byte[]{});
    labelLabel = decodeString(new byte[]{});
    lookupKey = decodeString(new byte[]{});
    packedConstants = decodeString(new byte[]{});
  }

  // Every four chars of the packed string form one big-endian int.
  private static void initConstants() {
    String packed = packedConstants;
    // Any chars past the last full group of four are ignored.
    int count = packed.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; ++i) {
      constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
    }
  }

  // The last two input bytes hold a 16-bit checksum of the decoded text.
  private static String decodeString(byte[] data) {
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] xor = {};
    for (int i = 0; i < len; ++i) {
      // The same per-byte transform as the decoder shown elsewhere: XOR with i*13 and table entry
      // (i*7+3)&15, then subtract entry i&15, modulo 256.
      out[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (xor[i * 7 + 3 & 15] & 0xFF)) - (xor[i & 15] & 0xFF)) & 0xFF);
    }
    int sum = 0;
    for (int i = 0; i < len; ++i) {
      sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
    }
    // A checksum mismatch or an encoding failure yields an empty string instead of an exception.
    if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
