/*
 * Presents a five-field form prefilled from Notifier's game name, difficulty, score, level and
 * life. On save it parses them back into Notifier, sets Notifier.saveSlot, writes one
 * semicolon-separated record through RMS.write and posts a message. Every label, the record store
 * name and every numeric command or field parameter come from strings decoded in the static block.
 * That block fills lookupTable before any constructor reads it. Save and Back both return the
 * display to GameCanvas.instance.
 */
package game24;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {
  private static final int S0 = 0, S1 = 1, S2 = 2, S3 = 3, S4 = 4, S5 = 5, S6 = 6;

  private static String title, okLabel, backLabel, gameNameLabel, difficultyLabel, scoreLabel, levelLabel, lifeLabel, recordStoreName, savedMessage;
  private static String packedTable;
  private final TextField gameNameField;
  private final TextField difficultyField;
  private final TextField scoreField;
  private final TextField levelField;
  private final TextField lifeField;
  private final Command saveCommand;
  private final Command backCommand;
  private static int[] lookupTable;

  public SettingsForm() {
    super(title);
     this.saveCommand = new Command(okLabel, lookupTable[S0], lookupTable[S1]);
     this.backCommand = new Command(backLabel, lookupTable[S2], lookupTable[S3]);
    // intToText turns a negative stored value into an empty field, so only zero and positive
    // numbers are shown.
    append(gameNameField = new TextField(gameNameLabel, intToText(Notifier.gameName), lookupTable[S4], lookupTable[S3]));
    append(difficultyField = new TextField(difficultyLabel, intToText(Notifier.difficulty), lookupTable[S4], lookupTable[S3]));
    append(scoreField = new TextField(scoreLabel, intToText(Notifier.score), lookupTable[S0], lookupTable[S3]));
    append(levelField = new TextField(levelLabel, intToText(Notifier.level), lookupTable[S0], lookupTable[S3]));
    append(lifeField = new TextField(lifeLabel, intToText(Notifier.life), lookupTable[S4], lookupTable[S3]));
    addCommand(saveCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  @Override
  public void commandAction(Command c, Displayable d) {
    if (c == saveCommand) {
      Notifier.gameName = parseIntOrDefault(gameNameField, lookupTable[S5]);
      Notifier.difficulty = parseIntOrDefault(difficultyField, lookupTable[S5]);
      Notifier.score = parseIntOrDefault(scoreField, lookupTable[S5]);
      // Level is never stored below lookupTable[S1]. A parse failure yields that value, and
      // Math.max raises any smaller entry to it.
      Notifier.level = Math.max(lookupTable[S1], parseIntOrDefault(levelField, lookupTable[S1]));
      Notifier.life = parseIntOrDefault(lifeField, lookupTable[S6]);
      // saveSlot takes the same table entry that serves as life's fallback.
      Notifier.saveSlot = lookupTable[S6];

      // The record always starts with a literal 0 field. With game name 1, difficulty 2, score
      // 300, level 4 and life 3 it reads "0;1;2;300;4;3".
      String payload = "0;" + Notifier.gameName + ";" + Notifier.difficulty + ";" + Notifier.score + ";" + Notifier.level + ";" + Notifier.life;
      RMS.write(recordStoreName, payload);
      Notifier.post(savedMessage);
    }

    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
  }

  static {
    initStatics();
    initLookupTable();
  }

  private static int parseIntOrDefault(final TextField field, final int def) {
    try {
      return Integer.parseInt(field.getString().trim());
    } catch (Exception e) {
      return def;
    }
  }

  private static String intToText(final int v) {
    return (v >= 0) ? String.valueOf(v) : "";
  }

  // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
  private static String decodeString(byte[] data) {
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] k = new byte[] {};

    for (int i = 0; i < length; i++) {
      out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF));
    }

    int c = 0;
    for (int i = 0; i < length; i++) {
      // This is a rolling 16-bit checksum. For decoded bytes {1, 2} it goes 1, then 1*31+2 = 33.
      // It must equal the last two input bytes read big-endian, 0x00 then 0x21, or "" is returned.
      c = ((c * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    int orig = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
    if (c != orig) {
      return "";
    }

    try {
      return new String(out, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static void initStatics() {
    title = decodeString(new byte[] {});
    okLabel = decodeString(new byte[] {});
    backLabel = decodeString(new byte[] {});
    gameNameLabel = decodeString(new byte[] {});
    difficultyLabel = decodeString(new byte[] {});
    scoreLabel = decodeString(new byte[] {});
    levelLabel = decodeString(new byte[] {});
    lifeLabel = decodeString(new byte[] {});
    recordStoreName = decodeString(new byte[] {});
    savedMessage = decodeString(new byte[] {});
    packedTable = decodeString(new byte[] {});
  }

  // Packs every four chars of packedTable into one int.
  private static void initLookupTable() {
    String data = packedTable;
    lookupTable = new int[data.length() / 4];
    for (int i = 0; i < lookupTable.length; i++) {
      // The first char lands in the top byte. Chars past the last full group of four are ignored,
      // so ten chars give two ints.
      lookupTable[i] = (data.charAt(i * 4) << 24)
          | (data.charAt(i * 4 + 1) << 16)
          | (data.charAt(i * 4 + 2) << 8)
          | (data.charAt(i * 4 + 3));
    }
  }
}
