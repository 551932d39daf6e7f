/*
 * An editable form over GameSettings. Two single-entry ChoiceGroups map to soundEnabled and
 * vibrationEnabled, and seven TextFields map to playerName, unlockedIds, musicVolume, sfxVolume,
 * difficulty, lastLevel and clearedIds. The constructor copies the current values into the
 * widgets. On save, commandAction writes them back, parses the numeric fields with per-field
 * fallbacks, calls GameSettings.save and shows savedMessage. Every command then returns to
 * GameCanvas2.instance. Labels and numeric constants are set once in the static initializer,
 * strings first, because the constants are read from a decoded string.
 */
package game5;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsScreen extends Form implements CommandListener {
  private static int opaqueCounter;
  private final ChoiceGroup firstToggle;
  private final ChoiceGroup secondToggle;
  private final TextField nameField;
  private final TextField urlField;
  private final TextField tagField;
  private final TextField intField1, intField2, intField3, intField4;
  private final Command saveCommand;
  private final Command cancelCommand;
  private static String screenTitle;
  private static String saveLabel;
  private static String cancelLabel;
  private static String choiceLabelG;
  private static String choiceLabelH;
  private static String labelO;
  private static String labelP;
  private static String labelQ;
  private static String labelR;
  private static String labelS;
  private static String labelT;
  private static String labelU;
  private static String savedMessage;
  private static int[] numericConstants;
  private static String encodedConstants;

  static {
    // Order matters: initConstants reads encodedConstants, which initStrings sets.
    initStrings();
    initConstants();
  }

  public SettingsScreen() {
    super(screenTitle);
    saveCommand = new Command(saveLabel, numericConstants[0], numericConstants[1]);
    cancelCommand = new Command(cancelLabel, numericConstants[2], numericConstants[3]);
    // The array is sized numericConstants[1] and only the slot at numericConstants[4] gets a
    // label. The option is ticked only when the setting is already true.
    String[] choiceItems = new String[numericConstants[1]];
    choiceItems[numericConstants[4]] = choiceLabelG;
    firstToggle = new ChoiceGroup("", numericConstants[3], choiceItems, null);
    if (GameSettings.soundEnabled) {
      firstToggle.setSelectedIndex(numericConstants[4], numericConstants[1] != 0);
    }
    append(firstToggle);
    // nonNull turns a missing setting into an empty string before it reaches the TextField.
    nameField = new TextField(labelO, nonNull(GameSettings.playerName), numericConstants[5], numericConstants[4]);
    append(nameField);
    urlField = new TextField(labelP, nonNull(GameSettings.unlockedIds), numericConstants[6], numericConstants[4]);
    append(urlField);
    // Numeric settings are shown as decimal text, and the size limit comes from
    // numericConstants[2].
    intField1 = new TextField(labelQ, String.valueOf(GameSettings.musicVolume), numericConstants[2], numericConstants[3]);
    append(intField1);
    intField2 = new TextField(labelR, String.valueOf(GameSettings.sfxVolume), numericConstants[2], numericConstants[3]);
    append(intField2);
    intField3 = new TextField(labelS, String.valueOf(GameSettings.difficulty), numericConstants[7], numericConstants[3]);
    append(intField3);
    intField4 = new TextField(labelT, String.valueOf(GameSettings.lastLevel), numericConstants[7], numericConstants[3]);
    append(intField4);
    String[] choiceItems2 = new String[numericConstants[1]];
    choiceItems2[numericConstants[4]] = choiceLabelH;
    secondToggle = new ChoiceGroup("", numericConstants[3], choiceItems2, null);
    if (GameSettings.vibrationEnabled) {
      secondToggle.setSelectedIndex(numericConstants[4], numericConstants[1] != 0);
    }
    append(secondToggle);
    tagField = new TextField(labelU, nonNull(GameSettings.clearedIds), numericConstants[6], numericConstants[4]);
    append(tagField);
    addCommand(saveCommand);
    addCommand(cancelCommand);
    setCommandListener(this);
  }

  private static int parseIntOr(TextField field, int fallback) {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    try {
      // Input is trimmed first, so " 12 " gives 12. Empty text, non-digits or values past int
      // range all return the fallback.
      return Integer.parseInt(field.getString().trim());
    } catch (Exception ex) {
      return fallback;
    }
  }

  @Override
  public void commandAction(Command c, Displayable d) {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // Only the save command writes settings; any other command just leaves the screen.
    if (c == saveCommand) {
      GameSettings.soundEnabled = firstToggle.isSelected(numericConstants[4]);
      GameSettings.vibrationEnabled = secondToggle.isSelected(numericConstants[4]);
      GameSettings.playerName = nameField.getString().trim();
      GameSettings.unlockedIds = urlField.getString().trim();
      GameSettings.clearedIds = tagField.getString().trim();
      // Fallbacks differ per field: volumes use numericConstants[4], difficulty
      // numericConstants[8], lastLevel numericConstants[1].
      GameSettings.musicVolume = parseIntOr(intField1, numericConstants[4]);
      GameSettings.sfxVolume = parseIntOr(intField2, numericConstants[4]);
      GameSettings.difficulty = parseIntOr(intField3, numericConstants[8]);
      GameSettings.lastLevel = parseIntOr(intField4, numericConstants[1]);
      // Settings are saved before the confirmation message is shown.
      GameSettings.save();
      Game.showMessage(savedMessage);
    }
    // Both commands end here and return to the game canvas.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
  }

  private static void initConstants() {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    String data = encodedConstants;
    // Four chars pack into one int, first char highest, as in RecordMenu. For example chars 0, 0,
    // 1, 2 give 258, and a leftover partial group is ignored.
    int count = data.length() / 4;
    numericConstants = new int[count];
    for (int i = 0; i < count; i++) {
      numericConstants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)
          | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
    }
  }
  private static String nonNull(String value) {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // Returns "" for null, so callers can trim or display the result directly.
    return value != null ? value : "";
  }
  private static void initStrings() {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // Each label is decoded once at class load, and one that fails its checksum is left empty.
    screenTitle = decodeString(new byte[] {});
    saveLabel = decodeString(new byte[] {});
    cancelLabel = decodeString(new byte[] {});
    choiceLabelG = decodeString(new byte[] {});
    labelO = decodeString(new byte[] {});
    labelP = decodeString(new byte[] {});
    labelQ = decodeString(new byte[] {});
    labelR = decodeString(new byte[] {});
    labelS = decodeString(new byte[] {});
    labelT = decodeString(new byte[] { (byte) 0x45, (byte) 0xF0, (byte) 0x2A, (byte) 0xC7, (byte) 0x02, (byte) 0x38, (byte) 0xC9, (byte) 0x9A, (byte) 0x15, (byte) 0xDF, (byte) 0x56, (byte) 0x73, (byte) 0x1B, (byte) 0xD8, (byte) 0xC0, (byte) 0x1B, (byte) 0xA4, (byte) 0xDE, (byte) 0x00 });
    choiceLabelH = decodeString(new byte[] {});
    labelU = decodeString(new byte[] {});
    savedMessage = decodeString(new byte[] {});
    encodedConstants = decodeString(new byte[] {});
  }
  private static String decodeString(byte[] payload) {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // Same scheme as in RecordMenu: the last two bytes are a big-endian 16-bit checksum of the
    // unmasked body, built as sum*31 + byte. A mismatch or a UTF-8 failure yields "".
    int len = payload.length - 2;
    byte[] data = new byte[len];
    byte[] pad = {};
    for (int i = 0; i < len; i++) {
      int code = ((payload[i] & 0xFF) ^ ((i * 13) & 255) ^ (pad[(i * 7 + 3) & 15] & 255)) - (pad[i & 15] & 255);
      data[i] = (byte) code;
    }
    int sum = 0;
    for (int i = 0; i < len; i++) {
      sum = ((sum * 31) + (data[i] & 255)) & 65535;
    }
    int expected = ((payload[len] & 0xFF) << 8) | (payload[len + 1] & 0xFF);
    if (sum != expected) {
      return "";
    }
    try {
      return new String(data, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

}
