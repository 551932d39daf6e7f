/*
 * Settings form with two choice groups, one that switches a mode on or off and one that picks
 * between two mode types, plus OK and cancel commands. Static setup fills the label strings
 * through decode, then fills the numbers table from a pool string. The constructor reads that
 * table for array sizes, option slots and command types, and preselects both groups from
 * Globals.modeEnabled and Globals.modeType. On OK, commandAction either switches the mode off, or
 * closes an active Screen2, resets the mode counters and start time, and reports the start with
 * the player's node and position. After any command the display returns to GameCanvas2.instance.
 */
package game5;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener {
  private ChoiceGroup soundChoice;
  private ChoiceGroup difficultyChoice;
  private Command okCommand;
  private static String titleText;
  private static String positionPrefix;
  private static String difficultySecondOption;
  private static String startedMessagePrefix;
  private static String difficultyChoiceLabel;
  private static String firstModeName;
  private static String okLabel;
  private static String soundChoiceLabel;
  private static String difficultyFirstOption;
  private static String disabledMessage;
  private static String soundSecondOption;
  private static String screenClosedMessage;
  private static String screenClosedLog;
  private static String secondModeName;
  private static String cancelLabel;
  private static String startedLogPrefix;
  private static String disabledLog;
  private static String numberPoolData;
  private static String startedLogSeparator;
  private static int[] numbers;

  static {
    initStrings();
    initNumbers();
  }

  /**
   * Reads numbers entries 0 to 4 for the option array size, the option slots, the choice type, and
   * the command types and priority, so the table must hold at least five entries before any
   * instance is built.
   */
  public SettingsForm6() {
    super(titleText);
    String[] soundOptions = new String[numbers[1]];
    soundOptions[numbers[2]] = soundChoiceLabel;
    soundOptions[numbers[0]] = soundSecondOption;
    this.soundChoice = new ChoiceGroup(soundChoiceLabel, numbers[0], soundOptions, null);
    append(this.soundChoice);
    String[] difficultyOptions = new String[numbers[1]];
    difficultyOptions[numbers[2]] = difficultyFirstOption;
    difficultyOptions[numbers[0]] = difficultySecondOption;
    this.difficultyChoice = new ChoiceGroup(difficultyChoiceLabel, numbers[0], difficultyOptions, null);
    append(this.difficultyChoice);
    addCommand(this.okCommand = new Command(okLabel, numbers[3], numbers[2]));
    addCommand(new Command(cancelLabel, numbers[4], numbers[2]));
    setCommandListener(this);
    // Selects slot numbers[2] when the mode is on and slot numbers[0] otherwise, the same slots
    // filled in soundOptions. The difficulty group takes Globals.modeType directly as its index,
    // so that value must be in range.
    this.soundChoice.setSelectedIndex(Globals.modeEnabled ? numbers[2] : numbers[0], numbers[0] != 0);
    this.difficultyChoice.setSelectedIndex(Globals.modeType, numbers[0] != 0);
  }

  /**
   * Sets each static label through decode and ends with numberPoolData, the input that initNumbers
   * reads.
   */
  private static void initStrings() {
    titleText = decode(new byte[]{});
    soundChoiceLabel = decode(new byte[]{});
    soundSecondOption = decode(new byte[]{});
    difficultyChoiceLabel = decode(new byte[]{});
    difficultyFirstOption = decode(new byte[]{});
    byte[] data = new byte[28];
    data[0] = -90;
    data[1] = -11;
    data[2] = 77;
    data[3] = 84;
    data[4] = 54;
    data[5] = 75;
    data[6] = -127;
    data[7] = -40;
    data[8] = -128;
    data[9] = 7;
    data[10] = -6;
    data[11] = -33;
    data[13] = 115;
    data[14] = 55;
    data[15] = 18;
    data[16] = -91;
    data[17] = 59;
    data[18] = -75;
    data[19] = 77;
    data[20] = 91;
    data[21] = -29;
    data[22] = -30;
    data[23] = -103;
    data[24] = -89;
    data[25] = 52;
    data[26] = 24;
    data[27] = 92;
    difficultySecondOption = decode(data);
    okLabel = decode(new byte[]{});
    cancelLabel = decode(new byte[]{});
    disabledMessage = decode(new byte[]{});
    disabledLog = decode(new byte[]{});
    byte[] data1 = new byte[17];
    data1[0] = -95;
    data1[1] = 117;
    data1[2] = -127;
    data1[3] = 12;
    data1[4] = 98;
    data1[5] = 24;
    data1[6] = -76;
    data1[7] = 15;
    data1[9] = 65;
    data1[10] = 84;
    data1[11] = -43;
    data1[13] = 8;
    data1[14] = 45;
    data1[15] = -71;
    data1[16] = 24;
    screenClosedMessage = decode(data1);
    screenClosedLog = decode(new byte[]{});
    firstModeName = decode(new byte[]{});
    secondModeName = decode(new byte[]{});
    startedMessagePrefix = decode(new byte[]{});
    startedLogPrefix = decode(new byte[]{});
    startedLogSeparator = decode(new byte[]{});
    byte[] data2 = new byte[8];
    data2[0] = 117;
    data2[1] = -28;
    data2[2] = 78;
    data2[3] = 64;
    data2[4] = 25;
    data2[6] = -120;
    data2[7] = -65;
    positionPrefix = decode(data2);
    numberPoolData = decode(new byte[]{});
  }

  @Override
  public void commandAction(Command command, Displayable displayable) {
    if (command == this.okCommand) {
      int i = this.soundChoice.getSelectedIndex();
      int j = this.difficultyChoice.getSelectedIndex();
      // Slot numbers[0] switches the mode off. Nothing happens if the mode is already off, so
      // repeated confirmations show only one message.
      if (i == numbers[0]) {
        if (Globals.modeEnabled) {
          Globals.modeEnabled = numbers[2] != 0;
          Globals.showMessage(disabledMessage);
          PageNavigator.logMessage(disabledLog);
        }
      }
      else {
        // Before the mode starts, an active Screen2 is closed by clearing Globals.activeScreen,
        // with its own message and log line.
        if (Globals.activeScreen instanceof Screen2) {
          Globals.showMessage(screenClosedMessage);
          Globals.activeScreen = null;
          PageNavigator.logMessage(screenClosedLog);
        }
        Globals.modeEnabled = numbers[0] != 0;
        Globals.modeType = j;
        // The counters and start time reset on every start, even when the mode was already on with
        // the same type, so confirming again restarts the measurement.
        Globals.modeCounter = 0L;
        Globals.modeTotal = 0L;
        Globals.modeStartTime = System.currentTimeMillis();
        // Difficulty index 0 selects firstModeName and any other index selects secondModeName;
        // that name appears in both the message and the log line.
        String str = j == 0 ? firstModeName : secondModeName;
        Globals.showMessage(startedMessagePrefix + str + ")");
        // The log line adds TileMap.currentNode and the Unit singleton's position; for example,
        // posX 12 and posY 7 are written as "12,7)" after positionPrefix.
        PageNavigator.logMessage(startedLogPrefix + str + startedLogSeparator + TileMap.currentNode + positionPrefix + Unit.getInstance().posX + "," + Unit.getInstance().posY + ")");
      }
    }
    // Runs for OK and for every other command, such as cancel. Any command leaves the form for the
    // game canvas, but only OK changes state.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
  }

  // Unpacks the number pool, four chars per int.
  private static void initNumbers() {
    String s = numberPoolData;
    // Chars left over beyond a multiple of four are ignored. For example, the chars 0, 0, 1, 2
    // give 1<<8 | 2 = 258.
    int count = s.length() / 4;
    numbers = new int[count];
    for (int i = 0; i < count; i++) {
      numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
          | s.charAt(i * 4 + 3);
    }
  }

  // Decodes an obfuscated string; returns an empty string when the checksum does not match.
  private static String decode(byte[] data) {
    int length = data.length - 2;
    byte[] plain = new byte[length];
    byte[] key = {};
    // Each plain byte is the input byte XOR i*13 XOR one key byte, minus a second key byte,
    // wrapped to 0-255; both key indices are masked to 0-15.
    for (int i = 0; i < length; i++) {
      plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
          & 0xff);
    }
    // The last two input bytes hold a big-endian 16-bit checksum, computed as hash*31 + byte and
    // kept to 16 bits. If the checksum does not match, decode returns an empty string instead of
    // the decoded text.
    int checksum = 0;
    for (int i = 0; i < length; i++) {
      checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
    }
    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
      return "";
    }
    try {
      return new String(plain, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
