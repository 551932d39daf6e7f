/*
 * Shows one settings form whose controls mirror GameSettings: two single-option choice groups for
 * the sound and vibrate flags, three text fields for string settings and four for integer
 * settings. The constructor copies the current GameSettings values into the controls. On save,
 * commandAction reads every control back, parses the integer fields with a fallback for each,
 * persists through GameSettings.save and shows a notice. Save and back both return to
 * GameCanvas2.instance. Labels and numeric constants come from static pools set up when the class
 * initializes.
 */
package game22;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsScreen extends Form
  implements CommandListener
{
  /**
   * Filled by initNumbers; the saveCommand field initializer reads it, which works because the
   * static block completes before any constructor runs.
   */
  private static int[] NUMBERS;
  private static String TITLE_TEXT;
  private static String SAVE_TEXT;
  private static String BACK_TEXT;
  private static String SOUND_OPTION_TEXT;
  private static String NAME_LABEL;
  private static String SERVER_LABEL;
  private static String WIDTH_LABEL;
  private static String HEIGHT_LABEL;
  private static String SPEED_LABEL;
  private static String LIMIT_LABEL;
  private static String MUSIC_OPTION_TEXT;
  private static String HOST_LABEL;
  private static String NOTICE_TEXT;
  /**
   * Source text for NUMBERS, assigned by initStrings.
   */
  private static String NUMBER_POOL_TEXT;

  static
  {
    // initStrings must come first, because initNumbers reads NUMBER_POOL_TEXT, which is null until
    // initStrings assigns it.
    initStrings();
    initNumbers();
  }

  /**
   * Each choice group holds its option at index NUMBERS[4], and the flag is on when that option is
   * selected.
   */
  private final ChoiceGroup soundChoice;
  private final ChoiceGroup musicChoice;
  private final TextField nameField;
  private final TextField serverField;
  private final TextField hostField;
  /**
   * Field names do not match the settings they hold: widthField and heightField carry musicVolume
   * and sfxVolume, and speedField and limitField carry difficulty and lastLevel.
   */
  private final TextField widthField;
  private final TextField heightField;
  private final TextField speedField;
  private final TextField limitField;
  /**
   * Created when the constructor body begins after super(TITLE_TEXT) returns, since instance field
   * initializers run at that point.
   */
  private final Command saveCommand = new Command(SAVE_TEXT, NUMBERS[0], NUMBERS[1]);
  private final Command backCommand;

  public SettingsScreen()
  {
    super(TITLE_TEXT);
    backCommand = new Command(BACK_TEXT, NUMBERS[2], NUMBERS[3]);

    // The size of the option array and the index of its one option both come from the pool.
    String[] soundOptions = new String[NUMBERS[1]];
    soundOptions[NUMBERS[4]] = SOUND_OPTION_TEXT;
    soundChoice = new ChoiceGroup("", NUMBERS[3], soundOptions, null);
    // The option is preselected only when the stored flag is on.
    if (GameSettings.soundEnabled)
      soundChoice.setSelectedIndex(NUMBERS[4], NUMBERS[1] != 0);
    append(soundChoice);

    // nullToEmpty makes an unset string setting show as a blank field; the integer settings are
    // shown through String.valueOf.
    nameField = new TextField(NAME_LABEL, nullToEmpty(GameSettings.playerName), NUMBERS[5], NUMBERS[4]);
    append(nameField);

    serverField = new TextField(SERVER_LABEL, nullToEmpty(GameSettings.unlockedIds), NUMBERS[6], NUMBERS[4]);
    append(serverField);

    widthField = new TextField(WIDTH_LABEL, String.valueOf(GameSettings.musicVolume), NUMBERS[2], NUMBERS[3]);
    append(widthField);

    heightField = new TextField(HEIGHT_LABEL, String.valueOf(GameSettings.sfxVolume), NUMBERS[2], NUMBERS[3]);
    append(heightField);

    speedField = new TextField(SPEED_LABEL, String.valueOf(GameSettings.difficulty), NUMBERS[7], NUMBERS[3]);
    append(speedField);

    limitField = new TextField(LIMIT_LABEL, String.valueOf(GameSettings.lastLevel), NUMBERS[7], NUMBERS[3]);
    append(limitField);

    String[] musicOptions = new String[NUMBERS[1]];
    musicOptions[NUMBERS[4]] = MUSIC_OPTION_TEXT;
    musicChoice = new ChoiceGroup("", NUMBERS[3], musicOptions, null);
    if (GameSettings.vibrateEnabled)
      musicChoice.setSelectedIndex(NUMBERS[4], NUMBERS[1] != 0);
    append(musicChoice);

    hostField = new TextField(HOST_LABEL, nullToEmpty(GameSettings.bonusIds), NUMBERS[6], NUMBERS[4]);
    append(hostField);

    addCommand(saveCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  private static String nullToEmpty(String s)
  {
    return s != null ? s : "";
  }

  /**
   * Blank, non-numeric or out-of-range input returns the fallback; trimming lets " 42 " parse to
   * 42.
   */
  private static int parseIntField(TextField f, int fallback)
  {
    try {
      return Integer.parseInt(f.getString().trim());
    } catch (Exception e) {
    }
    return fallback;
  }

  @Override
  public void commandAction(Command c, Displayable d)
  {
    if (c == saveCommand) {
      // Every setting is overwritten from its control, and strings are trimmed, so a field holding
      // only spaces stores an empty string.
      GameSettings.soundEnabled = soundChoice.isSelected(NUMBERS[4]);
      GameSettings.vibrateEnabled = musicChoice.isSelected(NUMBERS[4]);
      GameSettings.playerName = nameField.getString().trim();
      GameSettings.unlockedIds = serverField.getString().trim();
      GameSettings.bonusIds = hostField.getString().trim();
      // Input that cannot be parsed falls back to a pool constant, not to the previous value; each
      // integer setting has its own fallback index.
      GameSettings.musicVolume = parseIntField(widthField, NUMBERS[4]);
      GameSettings.sfxVolume = parseIntField(heightField, NUMBERS[4]);
      GameSettings.difficulty = parseIntField(speedField, NUMBERS[8]);
      GameSettings.lastLevel = parseIntField(limitField, NUMBERS[1]);
      // Only the save path writes GameSettings, persists it and shows the notice; back changes no
      // setting.
      GameSettings.save();
      Notifier.show(NOTICE_TEXT);
    }
    // Reached by both save and back, so either command leaves the form for the game canvas.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
  }

  // Each int of the pool is packed from four consecutive chars of the pool text.
  private static void initNumbers()
  {
    // Characters after the last full group of four are dropped; the characters 0, 0, 1, 2 pack to
    // 1<<8 | 2 = 258.
    String s = NUMBER_POOL_TEXT;
    int count = s.length() / 4;
    NUMBERS = new int[count];
    for (int i = 0; i < count; i++) {
      NUMBERS[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
          | s.charAt(i * 4 + 3);
    }
  }

  private static void initStrings()
  {
    TITLE_TEXT = decode(new byte[] {});
    SAVE_TEXT = decode(new byte[] {});
    BACK_TEXT = decode(new byte[] {});
    SOUND_OPTION_TEXT = decode(new byte[] {});
    NAME_LABEL = decode(new byte[] {});
    SERVER_LABEL = decode(new byte[] {});
    WIDTH_LABEL = decode(new byte[] {});
    HEIGHT_LABEL = decode(new byte[] {});
    SPEED_LABEL = decode(new byte[] {});
    LIMIT_LABEL = decode(new byte[] { 69, -16, 42, -57, 2, 56, -55, -102, 21, -33, 86, 115, 27, -40, -64, 27,
        -92, -34, 0 });
    MUSIC_OPTION_TEXT = decode(new byte[] {});
    HOST_LABEL = decode(new byte[] {});
    NOTICE_TEXT = decode(new byte[] {});
    NUMBER_POOL_TEXT = decode(new byte[] {});
  }

  // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
  private static String decode(byte[] data)
  {
    // The trailing two bytes are the big-endian checksum and are not decoded.
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] key = {};
    for (int i = 0; i < length; i++) {
      // XOR with the low byte of i*13 and with key[(i*7+3)&15], then subtract key[i&15] modulo
      // 256.
      out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
          & 0xff);
    }
    int hash = 0;
    for (int i = 0; i < length; i++) {
      // A 16-bit rolling hash over the decoded bytes: 1 then 2 gives 1, then 33.
      hash = hash * 31 + (out[i] & 0xff) & 0xffff;
    }
    if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
      return "";
    }
    try {
      // An encoding failure returns an empty string, the same result as a bad checksum.
      return new String(out, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
