/*
 * Shows a form prefilled with Notifier's width, height and depth. On Save it parses them back into
 * Notifier, stores them as one semicolon-separated record through RMS.write and posts a message.
 * Every label and every numeric command and field parameter comes from strings decoded in the
 * static block. Both commands end by showing GameCanvas.instance.
 */
package game24;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm extends Form implements CommandListener {
  private static final int S0 = 0, S1 = 1, S2 = 2, S3 = 3, S4 = 4, S5 = 5;

  private static String titleText, saveLabel, backLabel, widthLabel, heightLabel, depthLabel, recordStoreName, messageText;
  private static String packedTable;
  private static int[] lookupTable;

  private final TextField widthField;

  private final TextField heightField;

  private final TextField depthField;
  /**
   * Command arguments are label, type and priority. Both numbers come from lookupTable, which the
   * static block fills before any constructor runs.
   */
  private final Command saveCommand = new Command(saveLabel, lookupTable[S0], lookupTable[S1]);

  private final Command backCommand = new Command(backLabel, lookupTable[S2], lookupTable[S3]);

  public ExtraSettingsForm() {
		super(titleText);
		// A width of zero or below shows as an empty field, while height and depth always show
		// their value. TextField arguments are label, initial text, maximum size and constraints.
		append(widthField = new TextField(widthLabel, (Notifier.width > 0) ? String.valueOf(Notifier.width) : "", lookupTable[S4], lookupTable[S3]));
		append(heightField = new TextField(heightLabel, String.valueOf(Notifier.height), lookupTable[S0], lookupTable[S3]));
    append(depthField = new TextField(depthLabel, String.valueOf(Notifier.depth), lookupTable[S0], lookupTable[S3]));
    addCommand(saveCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  private static void initStatics() {
    titleText = decodeString(new byte[] {});
    saveLabel = decodeString(new byte[] {});
    backLabel = decodeString(new byte[] {});
    widthLabel = decodeString(new byte[] {});
    heightLabel = decodeString(new byte[] {});
    depthLabel = decodeString(new byte[] {});
    recordStoreName = decodeString(new byte[] {});
    messageText = decodeString(new byte[] {});
    packedTable = decodeString(new byte[] {});
  }

  static {
    // initStatics must run first, because initLookupTable reads packedTable, which initStatics
    // assigns.
    initStatics();
    initLookupTable();
  }

  // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
  private static String decodeString(byte[] data) {
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] k = new byte[0];

    for (int i = 0; i < length; i++) {
      // Each output byte is the input byte XORed with (i*13)&0xFF and with key byte ((i*7)+3)&15,
      // then reduced by key byte i&15. Both indices wrap within sixteen entries.
      out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF));
    }

    int c = 0;
    for (int i = 0; i < length; i++) {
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

  @Override
  public void commandAction(Command c, Displayable d) {
    if (c == saveCommand) {
      Notifier.width = parseIntOrDefault(widthField, lookupTable[S5]);
      Notifier.height = parseIntOrDefault(heightField, lookupTable[S5]);
      Notifier.depth = parseIntOrDefault(depthField, lookupTable[S5]);

      // For width 5, height 3 and depth 2 the stored record is "5;3;2".
      String payload = Notifier.width + ";" + Notifier.height + ";" + Notifier.depth;
      RMS.write(recordStoreName, payload);

      Notifier.post(messageText);
    }

    // Runs after Save as well as Back, so the canvas returns whichever command was chosen.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
  }

  private static int parseIntOrDefault(final TextField field, final int d) {
    try {
      // Blanks are trimmed first, so " 42 " yields 42. Empty text, letters or a value outside int
      // range throw and yield d instead.
      return Integer.parseInt(field.getString().trim());
    } catch (Exception e) {
      return d;
    }
  }

  // Packs every four chars of packedTable into one int.
  private static void initLookupTable() {
    String data = packedTable;
    lookupTable = new int[data.length() / 4];
    for (int i = 0; i < lookupTable.length; i++) {
      lookupTable[i] = (data.charAt(i * 4) << 24)
          | (data.charAt(i * 4 + 1) << 16)
          | (data.charAt(i * 4 + 2) << 8)
          | (data.charAt(i * 4 + 3));
    }
  }
}
