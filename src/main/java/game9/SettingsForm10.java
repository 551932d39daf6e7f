/*
 * Keeps a set of numeric game settings and a mode choice in static fields and shows them in a form
 * for editing. Class loading decodes the labels and storage keys, unpacks the integer table that
 * supplies defaults, array slots and widget arguments, and reads the saved mode index through RMS.
 * loadSettings overwrites the defaults with the record from the last save. commandAction parses
 * the form back into the fields, stores them, applies the chosen mode through Settings2 or
 * Console, and returns the display to the game canvas.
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

public class SettingsForm10 extends Form implements CommandListener {

  private static String formTitle;
  private static String modeLabel;
  private static String modeItem0;
  private static String modeItem1;
  private static String modeItem2;
  private static String modeItem3;
  private static String msgMode1;
  private static String sizeXLabel;
  private static String sizeYLabel;
  private static String depthLabel;
  private static String limitLabel;
  private static String retriesLabel;
  private static String timeoutLabel;
  private static String trailerText;
  private static String saveLabel;
  private static String cancelLabel;
  private static String settingsStorageKey;
  private static String modeStorageKey;
  private static String modeFlagKey;
  private static String msgMode2;
  private static String msgDefault;
  private static String packedTable;
  private static int[] constants;
  public static int sizeX;
  public static int sizeY;
  public static int depth;
  public static int limit;
  public static int retries;
  /**
   * Starts at 80 rather than from the table, and is a long, so it takes eight bytes in the saved
   * record against four for each int.
   */
  public static long timeoutMs;
  /**
   * Kept within 0 to constants[4] by clampIndex, both when read from storage and when saved.
   */
  private static int modeIndex;
  private ChoiceGroup modeGroup;
  private TextField sizeXField;
  private TextField sizeYField;
  private TextField depthField;
  private TextField limitField;
  private TextField retriesField;
  private TextField timeoutField;
  private Command saveCommand;
  // only ever compared with itself, so the guard checks never fire
  private static int opaqueGuard;

  static {
    // Order matters: initConstants unpacks packedTable, which initStrings sets, and every line
    // after it indexes constants or uses a decoded storage key.
    SettingsForm10.initStrings();
    SettingsForm10.initConstants();
    SettingsForm10.sizeX = constants[8];
    SettingsForm10.sizeY = constants[9];
    SettingsForm10.depth = constants[3];
    SettingsForm10.limit = constants[10];
    SettingsForm10.retries = constants[11];
    SettingsForm10.timeoutMs = 80L;
    // Reads the stored mode index with the decoded key; clampIndex maps any out-of-range value to
    // constants[4], so the constructor's setSelectedIndex gets an index inside the item array.
    SettingsForm10.modeIndex = clampIndex(RMS.readInt(modeStorageKey));
  }

  public SettingsForm10() {
    super(formTitle);
    String string = modeLabel;
    int n = constants[0];
    // The array holds constants[1] slots and the four labels go into slots constants[2],
    // constants[0], constants[3] and constants[4], so the displayed order follows those table
    // values, not the order of the statements.
    String[] arrstring = new String[constants[1]];
    arrstring[constants[2]] = modeItem0;
    arrstring[constants[0]] = modeItem1;
    arrstring[constants[3]] = modeItem2;
    arrstring[constants[4]] = modeItem3;
    this.modeGroup = new ChoiceGroup(string, n, arrstring, null);
    this.append(this.modeGroup);
    // Each text field starts with the current static value as text and shares the same maximum
    // size and constraints from the table, so all six behave alike.
    this.sizeXField = new TextField(sizeXLabel, String.valueOf(sizeX), constants[5], constants[3]);
    this.append(this.sizeXField);
    this.sizeYField = new TextField(sizeYLabel, String.valueOf(sizeY), constants[5], constants[3]);
    this.append(this.sizeYField);
    this.depthField = new TextField(depthLabel, String.valueOf(depth), constants[5], constants[3]);
    this.append(this.depthField);
    this.limitField = new TextField(limitLabel, String.valueOf(limit), constants[5], constants[3]);
    this.append(this.limitField);
    this.retriesField = new TextField(retriesLabel, String.valueOf(retries), constants[5], constants[3]);
    this.append(this.retriesField);
    this.timeoutField = new TextField(timeoutLabel, String.valueOf(timeoutMs), constants[5], constants[3]);
    this.append(this.timeoutField);
    this.append(trailerText);
    // Only saveCommand is kept in a field because commandAction tells it apart by reference; the
    // inline cancel command falls through to the display switch.
    this.saveCommand = new Command(saveLabel, constants[1], constants[2]);
    this.addCommand(this.saveCommand);
    this.addCommand(new Command(cancelLabel, constants[6], constants[2]));
    this.setCommandListener((CommandListener)this);
    this.modeGroup.setSelectedIndex(SettingsForm10.modeIndex, constants[0] != 0);
  }

  // unmasks the payload and checks it against the trailing 16-bit checksum
  private static String decodeString(byte trailer[]) {
    if (opaqueGuard != opaqueGuard) {
    }
    // The last two input bytes are a big-endian checksum, so the text is everything before them;
    // the 55-byte table below leaves 53 payload bytes.
    int payloadLen = trailer.length - 2;
    byte[] payload = new byte[payloadLen];
    byte[] mask_bytes = {};
    int i = 0;
    while (i < payloadLen) {
      int idx = i;
      // Each byte is XORed with the low eight bits of i*13 and with the mask byte at (i*7+3)&15,
      // then has the mask byte at i&15 subtracted, keeping eight bits; at i=2 that is XOR 26, mask
      // slot 1, subtract slot 2, and slots wrap every 16 bytes.
      payload[idx] = (byte)((((trailer[idx] & 255) ^ (i * 13 & 255)) ^ (mask_bytes[i * 7 + 3 & 15] & 255)) - (mask_bytes[i & 15] & 255) & 255);
      ++i;
    }
    int i2 = 0;
    int computed_sum = 0;
    while (i2 < payloadLen) {
      // A base-31 running hash kept to 16 bits; payload bytes 1 and 2 give 1, then 1*31+2 = 33.
      computed_sum = computed_sum * 31 + (payload[i2] & 255) & 65535;
      ++i2;
    }
    int stored_sum = (trailer[payloadLen] & 255) << 8 | trailer[payloadLen + 1] & 255;
    // A checksum mismatch, like a failed UTF-8 conversion below, yields an empty string instead of
    // throwing.
    if (computed_sum != stored_sum) {
      return "";
    }
    try {
      return new String(payload, 0, payloadLen, "UTF-8");
    } catch (Exception exception) {
      return "";
    }
  }

  private static int clampIndex(int n) {
    if (opaqueGuard != opaqueGuard) {
    }
    // Accepts 0 through constants[4] inclusive; anything else, such as -1, becomes constants[4].
    if (n >= 0 && n <= constants[4]) {
      return n;
    }
    return constants[4];
  }

  private static void initStrings() {
    if (opaqueGuard != opaqueGuard) {
    }
    formTitle = SettingsForm10.decodeString(new byte[]{});
    modeLabel = SettingsForm10.decodeString(new byte[]{});
    modeItem0 = SettingsForm10.decodeString(new byte[]{});
    modeItem1 = SettingsForm10.decodeString(new byte[]{});
    modeItem2 = SettingsForm10.decodeString(new byte[]{});
    modeItem3 = SettingsForm10.decodeString(new byte[]{});
    sizeXLabel = SettingsForm10.decodeString(new byte[]{});
    sizeYLabel = SettingsForm10.decodeString(new byte[]{});
    depthLabel = SettingsForm10.decodeString(new byte[]{});
    limitLabel = SettingsForm10.decodeString(new byte[]{});
    retriesLabel = SettingsForm10.decodeString(new byte[]{});
    timeoutLabel = SettingsForm10.decodeString(new byte[]{});
    trailerText = SettingsForm10.decodeString(new byte[]{});
    saveLabel = SettingsForm10.decodeString(new byte[]{});
    cancelLabel = SettingsForm10.decodeString(new byte[]{});
    settingsStorageKey = SettingsForm10.decodeString(new byte[]{});
    modeStorageKey = SettingsForm10.decodeString(new byte[]{});
    modeFlagKey = SettingsForm10.decodeString(new byte[]{});
    msgMode1 = SettingsForm10.decodeString(new byte[]{});
    msgMode2 = SettingsForm10.decodeString(new byte[]{});
    msgDefault = SettingsForm10.decodeString(new byte[]{});
    byte[] table_bytes = new byte[55];
    table_bytes[0] = (byte) 66;
    table_bytes[1] = (byte) 120;
    table_bytes[2] = (byte) 252;
    table_bytes[3] = (byte) 160;
    table_bytes[4] = (byte) 7;
    table_bytes[5] = (byte) 135;
    table_bytes[6] = (byte) 181;
    table_bytes[7] = (byte) 60;
    table_bytes[8] = (byte) 148;
    table_bytes[9] = (byte) 211;
    table_bytes[10] = (byte) 183;
    table_bytes[11] = (byte) 183;
    table_bytes[12] = (byte) 208;
    table_bytes[13] = (byte) 0;
    table_bytes[14] = (byte) 34;
    table_bytes[15] = (byte) 233;
    table_bytes[16] = (byte) 146;
    table_bytes[17] = (byte) 168;
    table_bytes[18] = (byte) 12;
    table_bytes[19] = (byte) 114;
    table_bytes[20] = (byte) 55;
    table_bytes[21] = (byte) 215;
    table_bytes[22] = (byte) 229;
    table_bytes[23] = (byte) 71;
    table_bytes[24] = (byte) 196;
    table_bytes[25] = (byte) 227;
    table_bytes[26] = (byte) 103;
    table_bytes[27] = (byte) 108;
    table_bytes[28] = (byte) 229;
    table_bytes[29] = (byte) 17;
    table_bytes[30] = (byte) 209;
    table_bytes[31] = (byte) 118;
    table_bytes[32] = (byte) 165;
    table_bytes[33] = (byte) 159;
    table_bytes[34] = (byte) 155;
    table_bytes[35] = (byte) 142;
    table_bytes[36] = (byte) 231;
    table_bytes[37] = (byte) 39;
    table_bytes[38] = (byte) 21;
    table_bytes[39] = (byte) 140;
    table_bytes[40] = (byte) 244;
    table_bytes[41] = (byte) 179;
    table_bytes[42] = (byte) 23;
    table_bytes[43] = (byte) 12;
    table_bytes[44] = (byte) 112;
    table_bytes[45] = (byte) 224;
    table_bytes[46] = (byte) 194;
    table_bytes[47] = (byte) 235;
    table_bytes[48] = (byte) 50;
    table_bytes[49] = (byte) 8;
    table_bytes[50] = (byte) 108;
    table_bytes[51] = (byte) 210;
    table_bytes[52] = (byte) 15;
    table_bytes[53] = (byte) 167;
    table_bytes[54] = (byte) 188;
    packedTable = SettingsForm10.decodeString(table_bytes);
  }

  static void loadSettings() {
    if (opaqueGuard != opaqueGuard) {
    }
    // A null result leaves every field at its current value.
    byte[] data = RMS.readBytes(settingsStorageKey);
    if (data != null) {
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bais);
      try {
        // Reads in the exact order commandAction writes, five ints then one long, 28 bytes in all;
        // if the record is shorter, the end-of-stream exception stops reading, fields already read
        // keep their new values and the rest keep their old ones.
        SettingsForm10.sizeX = dis.readInt();
        SettingsForm10.sizeY = dis.readInt();
        SettingsForm10.depth = dis.readInt();
        SettingsForm10.limit = dis.readInt();
        SettingsForm10.retries = dis.readInt();
        SettingsForm10.timeoutMs = dis.readLong();
        dis.close();
        bais.close();
      } catch (Exception exception) {
        return;
      }
    }
  }

  @Override
  public void commandAction(Command command, Displayable displayable) {
    if (opaqueGuard != opaqueGuard) {
    }
    // Only the save command stores anything; every other command, cancel included, skips to the
    // display switch at the end.
    if (command == this.saveCommand) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      try {
        // The mode index is clamped and written before any text is parsed, so it is stored even
        // when a field below fails to parse.
        int selected = this.modeGroup.getSelectedIndex();
        modeIndex = SettingsForm10.clampIndex(selected);
        RMS.writeInt(modeStorageKey, modeIndex);
        // Fields are assigned one at a time, so if a later field fails to parse, earlier ones keep
        // their new in-memory values but the record below is not rewritten.
        SettingsForm10.sizeX = Integer.parseInt(this.sizeXField.getString());
        SettingsForm10.sizeY = Integer.parseInt(this.sizeYField.getString());
        SettingsForm10.depth = Integer.parseInt(this.depthField.getString());
        SettingsForm10.limit = Integer.parseInt(this.limitField.getString());
        SettingsForm10.retries = Integer.parseInt(this.retriesField.getString());
        SettingsForm10.timeoutMs = Long.parseLong(this.timeoutField.getString());
        dos.writeInt(SettingsForm10.sizeX);
        dos.writeInt(SettingsForm10.sizeY);
        dos.writeInt(SettingsForm10.depth);
        dos.writeInt(SettingsForm10.limit);
        dos.writeInt(SettingsForm10.retries);
        dos.writeLong(SettingsForm10.timeoutMs);
        // A DataOutputStream over a ByteArrayOutputStream holds nothing back, so toByteArray
        // already has all 28 bytes before the flush calls.
        RMS.writeBytes(settingsStorageKey, baos.toByteArray());
        dos.flush();
        baos.flush();
        // Branches on the raw selection, not the clamped one: 0 and constants[4] set
        // Settings2.enabled and a stored flag and print a message, constants[0] and constants[3]
        // call a Settings2 reset, and anything else prints msgDefault; the first equal test wins.
        if (selected == 0) {
          Settings2.enabled = constants[0] != 0;
          RMS.writeInt(modeFlagKey, constants[0]);
          Console.names(msgMode1);
        } else if (selected == constants[4]) {
          Settings2.enabled = constants[2] != 0;
          RMS.writeInt(modeFlagKey, constants[7]);
          Console.names(msgMode2);
        } else if (selected == constants[0]) {
          Settings2.resetDefaults();
        } else if (selected == constants[3]) {
          Settings2.resetCustom();
        } else {
          Console.names(msgDefault);
        }
      } catch (Exception exception) {
      }
    }
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
  }

  // every four chars of the decoded table pack one int, high byte first
  private static void initConstants() {
    if (opaqueGuard != opaqueGuard) {
    }
    String ints_table = packedTable;
    // Every four chars make one int, so chars past a multiple of four are dropped; a 9-char table
    // gives 2 ints.
    int num_ints = ints_table.length() / 4;
    constants = new int[num_ints];
    for (int ci = 0; ci < num_ints; ++ci) {
      int hi = ints_table.charAt(ci * 4);
      int lo = ints_table.charAt(ci * 4 + 1);
      int hi2 = ints_table.charAt(ci * 4 + 2);
      // Chars with codes 0, 0, 1, 2 give 1*256+2 = 258.
      constants[ci] = (hi << 24) | (lo << 16) | (hi2 << 8) | ints_table.charAt(ci * 4 + 3);
    }
  }

}
