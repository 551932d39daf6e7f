/*
 * Edits, stores and applies a small set of game settings: a mode switch, three option flags and
 * three whole-number percentage thresholds. A static initializer decodes all display text and a
 * storage key, packs one decoded string into an int table, and takes default values from that
 * table. loadSettings reads the seven values from the record store in a fixed order, and
 * commandAction writes them back in the same order when the save command is chosen.
 * isBelowThreshold reads the same static fields to test an actor's health against the threshold
 * for its status, and any command returns the display to the game canvas.
 */
package game9;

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

public class SettingsForm7 extends Form implements CommandListener {
  /**
   * Static and shared by the form, loadSettings and isBelowThreshold, so a save takes effect at
   * once without a reload.
   */
  public static boolean alternateMode, optionTwoEnabled, optionZeroEnabled, optionOneEnabled;
  /**
   * Percentages: isBelowThreshold divides each by 100.0 before scaling an actor's layer value.
   */
  public static int zeroTypeThreshold, oneTypeThreshold, twoTypeThreshold;

  private TextField zeroThresholdField, oneThresholdField, twoThresholdField;
  private ChoiceGroup modeGroup, optionGroup;

  private Command saveCommand;

  private static String title, modeGroupLabel, modeOffLabel, modeOnLabel, optionGroupLabel;
  private static String optionSecondLabel, optionFirstLabel, optionThirdLabel;
  private static String zeroThresholdLabel, oneThresholdLabel, twoThresholdLabel;
  private static String saveCommandLabel, cancelCommandLabel;
  private static String settingsStoreKey, saveNotice, keyTableSource;

  /**
   * Used as indices, array sizes, field sizes, command arguments and defaults, so initConstants
   * must run before the constructor or isBelowThreshold.
   */
  private static int[] numericConstants;

  // Decodes an encoded string; the last two bytes hold a checksum of the decoded bytes
  private static String decodeText(byte[] src) {
    int length = (src.length - 2);
    byte[] buffer = new byte[length];
    byte[] keyTable = {};

    for (int i = 0; i < length; i++)
      buffer[i] = (byte)(((src[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyTable[(i * 7 + 3) & 15] & 0xFF)) - (keyTable[i & 15] & 0xFF));

    // Rolling 16-bit hash; for decoded bytes 1 and 2 it gives 31*1+2 = 33, which must equal the
    // big-endian value of the two trailing bytes, or the text is rejected as empty.
    int checksum = 0;
    for (int i = 0; i < length; i++)
      checksum = (31 * checksum + (buffer[i] & 0xFF)) & 0xFFFF;

    if (checksum != ((src[length] & 0xFF) << 8 | (src[length + 1] & 0xFF)))
      return "";

    // A decoding failure also yields an empty string rather than an exception.
    try { return new String(buffer, 0, length, "UTF-8"); }

    catch (Exception e) { return ""; }
  }

  /**
   * No stored record leaves the current static values; a read failure partway keeps the fields
   * read before it.
   */
  static void loadSettings() {
    byte[] data = RMS.load(settingsStoreKey);
    if (data != null) {
      ByteArrayInputStream bis = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bis);

      try {
        alternateMode = dis.readBoolean();

        optionTwoEnabled = dis.readBoolean();
        optionZeroEnabled = dis.readBoolean();
        optionOneEnabled = dis.readBoolean();

        zeroTypeThreshold = dis.readInt();
        oneTypeThreshold = dis.readInt();
        twoTypeThreshold = dis.readInt();

        dis.close();
        bis.close();
      } catch (Exception e) {}
    }
  }

  /**
   * keyTableSource must be decoded here before initConstants reads it.
   */
  private static void initStrings() {
    title = decodeText(new byte[] {});

    modeGroupLabel = decodeText(new byte[] {-49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47, 84});
    modeOffLabel = decodeText(new byte[] {});
    modeOnLabel = decodeText(new byte[] {});
    optionGroupLabel = decodeText(new byte[] {});
    optionSecondLabel = decodeText(new byte[] {});
    optionFirstLabel = decodeText(new byte[] {});
    optionThirdLabel = decodeText(new byte[] {});

    zeroThresholdLabel = decodeText(new byte[] {});
    oneThresholdLabel = decodeText(new byte[] {});
    twoThresholdLabel = decodeText(new byte[] {});

    saveCommandLabel = decodeText(new byte[] {});
    cancelCommandLabel = decodeText(new byte[] {});
    settingsStoreKey = decodeText(new byte[] {});
    saveNotice = decodeText(new byte[] {});
    keyTableSource = decodeText(new byte[] {});
  }

  // Packs every four characters of the source string into one int
  private static void initConstants() {
    String source = keyTableSource;

    // Trailing characters beyond a multiple of four are dropped: nine characters give two ints.
    // For "ABCD" the value is 0x41424344; characters above 255 would overlap their neighbours'
    // bits.
    int count = source.length() / 4;
    numericConstants = new int[count];
    for (int i = 0; i < count; i++)
      numericConstants[i] =
          (source.charAt(i * 4) << 24) |
          (source.charAt(i * 4 + 1) << 16) |
          (source.charAt(i * 4 + 2) << 8) |
           source.charAt(i * 4 + 3);
  }

  static {
    // Strings first, then the int table, then defaults, since each step reads the one before.
    initStrings();
    initConstants();
    // All three flags default from entry 0, the mode from entry 2 and every threshold from entry
    // 7; a later loadSettings call can replace these.
    optionTwoEnabled = (numericConstants[0] != 0);
    optionZeroEnabled = (numericConstants[0] != 0);
    optionOneEnabled = (numericConstants[0] != 0);
    alternateMode = (numericConstants[2] != 0);
    zeroTypeThreshold = numericConstants[7];
    oneTypeThreshold = numericConstants[7];
    twoTypeThreshold = numericConstants[7];
  }

  public SettingsForm7() {
    super(title);

    // Array length and slot positions all come from the table, so the labels land wherever entries
    // 2, 0 and 1 point.
    String[] modeLabels = new String[numericConstants[1]];
    modeLabels[numericConstants[2]] = modeOffLabel;
    modeLabels[numericConstants[0]] = modeOnLabel;
    append(modeGroup = new ChoiceGroup(modeGroupLabel, numericConstants[0], modeLabels, null));

    String[] optionLabels = new String[numericConstants[3]];
    optionLabels[numericConstants[2]] = optionFirstLabel;
    optionLabels[numericConstants[0]] = optionSecondLabel;
    optionLabels[numericConstants[1]] = optionThirdLabel;
    append(optionGroup = new ChoiceGroup(optionGroupLabel, numericConstants[1],
      optionLabels, null));

    // Each field shows the current threshold, with maximum size from entry 3 and input constraints
    // from entry 1.
    append(zeroThresholdField = new TextField(zeroThresholdLabel, String.valueOf(zeroTypeThreshold), numericConstants[3], numericConstants[1]));
    append(oneThresholdField = new TextField(oneThresholdLabel, String.valueOf(oneTypeThreshold), numericConstants[3], numericConstants[1]));
    append(twoThresholdField = new TextField(twoThresholdLabel, String.valueOf(twoTypeThreshold), numericConstants[3], numericConstants[1]));

    addCommand(saveCommand = new Command(saveCommandLabel, numericConstants[4], numericConstants[5]));
    addCommand(new Command(cancelCommandLabel, numericConstants[6], numericConstants[5]));
    setCommandListener(this);

    modeGroup.setSelectedIndex(alternateMode ? numericConstants[2] : numericConstants[0], (numericConstants[0] != 0));

    // Each option checkbox is set from the flag whose slot the commit code reads back.
    optionGroup.setSelectedIndex(numericConstants[2], optionTwoEnabled);
    optionGroup.setSelectedIndex(numericConstants[0], optionZeroEnabled);
    optionGroup.setSelectedIndex(numericConstants[1], optionOneEnabled);
  }

  /**
   * Only in alternate mode are thresholds applied; a null actor or the other mode yields the
   * entry-2 result. Example: layer 200, threshold 25 gives a limit of 50.0, so health 50 matches
   * while 51 does not; the 100.0 divisor keeps 25/100 from truncating to zero.
   */
  public static boolean isBelowThreshold(Actor unit) {
    if (unit == null || !alternateMode) return (numericConstants[2] != 0);

    if (unit.status == 0 &&
        optionTwoEnabled &&
        (unit.health <= unit.layer * (zeroTypeThreshold / 100.0)))
          return (numericConstants[0] != 0);

    if (unit.status == numericConstants[0] &&
        optionZeroEnabled &&
        (unit.health <= unit.layer * (oneTypeThreshold / 100.0)))
          return (numericConstants[0] != 0);

    if (unit.status == numericConstants[1] &&
        optionOneEnabled &&
        (unit.health <= unit.layer * (twoTypeThreshold / 100.0)))
          return (numericConstants[0] != 0);

    return (numericConstants[2] != 0);
  }

  @Override
  public void commandAction(Command cmd, Displayable disp) {
    if (cmd == saveCommand) {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);

      try {
        // Choice index 0 maps to the low bit of entry 0, any other index to the low bit of entry
        // 2.
        alternateMode = modeGroup.getSelectedIndex() == 0 ? (numericConstants[0] & 1) != 0 : (numericConstants[2] & 1) != 0;

        optionTwoEnabled = optionGroup.isSelected(numericConstants[2]);
        optionZeroEnabled = optionGroup.isSelected(numericConstants[0]);
        optionOneEnabled = optionGroup.isSelected(numericConstants[1]);

        // A non-numeric entry throws here; flags and earlier thresholds are already updated in
        // memory, but nothing is written to storage.
        zeroTypeThreshold = Integer.parseInt(zeroThresholdField.getString());
        oneTypeThreshold = Integer.parseInt(oneThresholdField.getString());
        twoTypeThreshold = Integer.parseInt(twoThresholdField.getString());

        // Write order must match the read order in loadSettings, or values land in the wrong
        // fields.
        dos.writeBoolean(alternateMode);
        dos.writeBoolean(optionTwoEnabled);
        dos.writeBoolean(optionZeroEnabled);
        dos.writeBoolean(optionOneEnabled);
        dos.writeInt(zeroTypeThreshold);
        dos.writeInt(oneTypeThreshold);
        dos.writeInt(twoTypeThreshold);

        RMS.save(settingsStoreKey, bos.toByteArray());

        dos.flush();
        bos.flush();

        Console.names(saveNotice);
      } catch (Exception e) {}
    }

    // Outside the try, so both save and cancel, and a failed save, return to the game canvas.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
  }
}
