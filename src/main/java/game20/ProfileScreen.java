/*
 * Shows the stored entries as a single choice group, lets the user add an entry through a second
 * form of three text fields, and deletes the selected entry. One shared instance from getInstance
 * keeps both forms and a remembered selection; refresh loads EntryStore and shows the list, and
 * commandAction routes each command by the form that raised it. After an add or delete,
 * loadRecords rereads a record store into GameMidlet's parallel station arrays, merges entries and
 * restores a level selection before the list is rebuilt. The static initializer must decode
 * strings before unpacking constants, since the constants come from one of those strings.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ProfileScreen implements CommandListener {

  /**
   * These initializers run at construction, after the static block has already set the labels and
   * the constants array they read.
   */
  private final Command newCommand = new Command(newLabel, constants[1], constants[1]);

  private final Command deleteCommand = new Command(deleteLabel, constants[1], constants[2]);

  private final Command backCommand = new Command(backLabel, constants[3], constants[3]);

  private final Command confirmCommand = new Command(editLabel, constants[4], constants[1]);

  private final Command cancelCommand = new Command(cancelLabel, constants[3], constants[2]);

  /**
   * Replaced on every rebuild; commandAction matches by identity, so commands from an older list
   * form fall through both branches and are ignored.
   */
  private Form listForm;

  private Form addForm;

  private TextField newNameField;

  private TextField newUrlField;

  private TextField newExtraField;

  private ChoiceGroup profileGroup;

  /**
   * Survives list rebuilds; buildListForm clamps it whenever it falls outside the current entry
   * count.
   */
  private int selectedIndex;

  /**
   * Created by the first getInstance call and returned unchanged afterwards.
   */
  private static ProfileScreen instance;

  private static String newLabel;

  private static String deleteLabel;

  private static String backLabel;

  private static String editLabel;

  private static String cancelLabel;

  private static String listTitle;

  private static String emptyMessage;

  private static String addTitle;

  private static String nameLabel;

  private static String urlLabel;

  private static String extraLabel;

  private static String storeName;

  private static String packedConstants;

  private static int[] constants;

  static {
    initStrings();
    initConstants();
  }

  private ProfileScreen() {
    selectedIndex = constants[0];
  }

  public static ProfileScreen getInstance() {
    if (instance == null) {
      instance = new ProfileScreen();
    }
    return instance;
  }

  public void refresh() {
    // Loading must come first because buildListForm sizes its labels from EntryStore.entries.
    EntryStore.load();
    buildListForm();
    Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
  }

  private void buildListForm() {
    listForm = new Form(listTitle);
    // Cleared so handleListCommand can tell that an empty list has no choice group to read.
    profileGroup = null;

    // With no entries only new and back are offered, so delete cannot be raised on an empty list.
    if (EntryStore.entries.size() == 0) {
      listForm.append(new StringItem(null, emptyMessage));
      listForm.addCommand(newCommand);
      listForm.addCommand(backCommand);
      listForm.setCommandListener(this);
      return;
    }

    String[] labels = new String[EntryStore.entries.size()];
    for (int i = constants[5]; i < EntryStore.entries.size(); ++i) {
      String[] entry = (String[]) EntryStore.entries.elementAt(i);
      // Each entry is a String array whose element at index constants[5] becomes the visible
      // label.
      labels[i] = entry[constants[5]];
    }

    profileGroup = new ChoiceGroup(null, constants[1], labels, null);
    // An index left over from a longer list, such as 4 when only 3 labels remain, is reset to
    // constants[5].
    if (selectedIndex < 0 || selectedIndex >= labels.length) {
      selectedIndex = constants[5];
    }
    profileGroup.setSelectedIndex(selectedIndex, constants[1] != 0);
    listForm.append(profileGroup);
    listForm.addCommand(newCommand);
    listForm.addCommand(deleteCommand);
    listForm.addCommand(backCommand);
    listForm.setCommandListener(this);
  }

  @Override
  public void commandAction(Command command, Displayable displayable) {
    if (displayable == listForm) {
      handleListCommand(command);
    } else if (displayable == addForm) {
      handleAddCommand(command);
    }
  }

  private void handleListCommand(Command command) {
    // The current choice is captured before any branch so that it survives the rebuild after a
    // delete; without a choice group it falls back to constants[0].
    selectedIndex = (profileGroup != null && EntryStore.entries.size() > 0)
        ? profileGroup.getSelectedIndex()
        : constants[0];

    if (command == backCommand) {
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      return;
    }
    if (command == newCommand) {
      showAddForm();
      return;
    }
    if (command == deleteCommand && selectedIndex >= 0 && selectedIndex < EntryStore.entries.size()) {
      EntryStore.removeEntry(selectedIndex);
      // Caps the index at the new size less constants[1], so it never points past the shrunken
      // list; buildListForm clamps anything still out of range.
      selectedIndex = Math.min(selectedIndex, EntryStore.entries.size() - constants[1]);
      // The records are reread before the rebuild so that the station arrays and the merged
      // entries match the list that is about to be shown.
      loadRecords();
      buildListForm();
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }
  }

  private void showAddForm() {
    // A fresh form is built each time, so its fields open empty, and the field references are kept
    // for handleAddCommand.
    addForm = new Form(addTitle);
    addForm.append(newNameField = new TextField(nameLabel, "", constants[6], constants[5]));
    addForm.append(newUrlField = new TextField(urlLabel, "", constants[7], constants[5]));
    addForm.append(newExtraField = new TextField(extraLabel, "", constants[8], constants[2]));
    addForm.addCommand(confirmCommand);
    addForm.addCommand(cancelCommand);
    addForm.setCommandListener(this);
    Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
  }

  private void handleAddCommand(Command command) {
    if (command == confirmCommand) {
      String name = newNameField.getString().trim();
      String url = newUrlField.getString().trim();
      String extra = newExtraField.getString().trim();
      // Only when all three trimmed fields are non-empty is the entry saved; otherwise, as on
      // cancel, the list is shown again with nothing stored.
      if (name.length() != 0 && url.length() != 0 && extra.length() != 0) {
        EntryStore.add(name, url, extra);
        loadRecords();
        buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        return;
      }
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
      return;
    }
    Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
  }

  /**
   * The record holds one count byte, then per record a UTF name, a UTF URL, a short, a byte and an
   * int. Any exception is caught silently; the arrays then keep what was read so far, and
   * mergeEntries and restoreSelection are skipped.
   */
  private void loadRecords() {
    try {
      byte[] raw = RMS.readBytes(storeName);
      if (raw != null && raw.length > 0) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
        int count = in.readByte() & constants[9];
        GameMidlet.stationNames = new String[count];
        GameMidlet.stationUrls = new String[count];
        GameMidlet.stationPorts = new short[count];
        GameMidlet.stationKinds = new byte[count];
        GameMidlet.stationSizes = new int[count];
        // Each slot of this buffer is reset to constants[5] while the records are read.
        GameMidlet.scratchBuffer = new byte[count];
        for (int i = constants[5]; i < count; ++i) {
          GameMidlet.stationNames[i] = in.readUTF();
          GameMidlet.stationUrls[i] = in.readUTF();
          GameMidlet.stationPorts[i] = in.readShort();
          GameMidlet.stationKinds[i] = in.readByte();
          GameMidlet.stationSizes[i] = in.readInt();
          GameMidlet.scratchBuffer[i] = (byte) constants[5];
        }
        in.close();
      }
      EntryStore.mergeEntries();
      LevelSelectScreen2.restoreSelection();
    } catch (Exception e) {
    }
  }

  /**
   * Each value comes from decodeString, which yields an empty string whenever the checksum does
   * not match.
   */
  private static void initStrings() {
    newLabel = decodeString(new byte[]{});
    deleteLabel = decodeString(new byte[]{});
    backLabel = decodeString(new byte[]{});
    editLabel = decodeString(new byte[]{});
    cancelLabel = decodeString(new byte[]{});
    listTitle = decodeString(new byte[]{});
    emptyMessage = decodeString(new byte[]{-81,51,-94,-117,-36,107,-120,0,-56,-38,-93,32,-38,-77,3,-79,-75,-66,70,70,-31,-53,-40,-127,61,26,-55,-50,110,33,-70});
    addTitle = decodeString(new byte[]{});
    nameLabel = decodeString(new byte[]{});
    urlLabel = decodeString(new byte[]{});
    extraLabel = decodeString(new byte[]{});
    storeName = decodeString(new byte[]{});
    packedConstants = decodeString(new byte[]{});
  }

  // Every four chars of the packed string form one big-endian int.
  private static void initConstants() {
    String packed = packedConstants;
    // Integer division drops a trailing partial group: a 10-char string yields 2 ints and ignores
    // its last 2 chars.
    int count = packed.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; ++i) {
      // Each char must lie in 0..255 for the four bytes to stay distinct; a larger char ORs its
      // upper bits into the next-higher byte.
      constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
    }
  }

  // The last two input bytes hold a 16-bit checksum of the decoded text.
  private static String decodeString(byte[] data) {
    // The decoded length excludes the two trailing checksum bytes.
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] xor = {};
    for (int i = 0; i < len; ++i) {
      // Each byte is XORed with the low byte of i*13 and with table entry (i*7+3)&15, then has
      // table entry i&15 subtracted, wrapping to 8 bits; for i=2 that is 26, entry 1 and entry 2.
      out[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (xor[i * 7 + 3 & 15] & 0xFF)) - (xor[i & 15] & 0xFF)) & 0xFF);
    }
    int sum = 0;
    for (int i = 0; i < len; ++i) {
      // Rolling hash modulo 65536: bytes 65 and 66 give 65, then 65*31+66 = 2081.
      sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
    }
    // The stored checksum is big-endian, high byte first, and any mismatch yields an empty string.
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
