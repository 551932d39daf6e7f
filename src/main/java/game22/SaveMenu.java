/*
 * Manages a two-screen menu: a list form built from RecordStore3.entries and an add form with
 * name, description and value fields, with one singleton acting as listener for both. reload
 * refreshes the store and shows the list, and commandAction routes each command by the form that
 * raised it. The add path and the load path both change RecordStore3, then call loadRecords to
 * re-read the stored record into the GameMidlet link arrays, then rebuild and show a fresh list
 * form. selectedIndex carries the chosen row across rebuilds and is clamped on each rebuild.
 * Labels and numeric constants come from static pools filled once when the class initializes.
 */
package game22;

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

public final class SaveMenu
  implements CommandListener
{
  /**
   * Filled by initNumbers; command types, priorities, field sizes, constraints and loop starts
   * below all read it by index, so every index used must lie within the pool's length.
   */
  private static int[] NUMBERS;
  private static String ADD_TEXT;
  private static String LOAD_TEXT;
  private static String BACK_TEXT;
  private static String SAVE_TEXT;
  private static String CANCEL_TEXT;
  private static String LIST_TITLE;
  private static String EMPTY_LIST_TEXT;
  private static String ADD_TITLE;
  private static String NAME_LABEL;
  private static String DESCRIPTION_LABEL;
  private static String VALUE_LABEL;
  /**
   * Record name passed to RMS.readRecord in loadRecords.
   */
  private static String STORE_NAME;
  /**
   * Source text for NUMBERS; it must be assigned before initNumbers reads it.
   */
  private static String NUMBER_POOL_TEXT;

  static
  {
    // initStrings has to run first, because initNumbers reads NUMBER_POOL_TEXT, which is still
    // null until initStrings assigns it.
    initStrings();
    initNumbers();
  }

  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static SaveMenu instance;
  /**
   * Replaced by a new Form on every buildListForm call, so commandAction's identity check only
   * matches the newest list form.
   */
  private Form listForm;
  private Form addForm;
  /**
   * Stays null while the list is empty, which is why handleListCommand checks it before reading a
   * selection.
   */
  private ChoiceGroup slotChoice;
  private TextField nameField;
  private TextField descriptionField;
  private TextField valueField;
  private final Command addCommand;
  private final Command loadCommand;
  private final Command backCommand;
  private final Command saveCommand;
  private final Command cancelCommand;
  /**
   * Row to preselect on the next rebuild; buildListForm resets it to NUMBERS[5] whenever it falls
   * outside the current list.
   */
  private int selectedIndex = NUMBERS[0];

  private SaveMenu()
  {
    // Labels, command types and priorities all come from the pools; add and load share one command
    // type, and back and cancel share another.
    addCommand = new Command(ADD_TEXT, NUMBERS[1], NUMBERS[1]);
    loadCommand = new Command(LOAD_TEXT, NUMBERS[1], NUMBERS[2]);
    backCommand = new Command(BACK_TEXT, NUMBERS[3], NUMBERS[3]);
    saveCommand = new Command(SAVE_TEXT, NUMBERS[4], NUMBERS[1]);
    cancelCommand = new Command(CANCEL_TEXT, NUMBERS[3], NUMBERS[2]);
  }

  public void reload()
  {
    // Refresh the in-memory entries before building the form, so the list shows what is stored.
    RecordStore3.load();
    buildListForm();
    Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
  }

  private void buildListForm()
  {
    // A new form is built rather than clearing the old one, and slotChoice is reset so that no
    // selection is read from an earlier form.
    listForm = new Form(LIST_TITLE);
    slotChoice = null;

    // With no entries the form shows only a message with Add and Back; Load is left off because
    // there is no row to select.
    if (RecordStore3.entries.size() == 0) {
      listForm.append(new StringItem(null, EMPTY_LIST_TEXT));
      listForm.addCommand(addCommand);
      listForm.addCommand(backCommand);
      listForm.setCommandListener(this);
      return;
    }

    String[] names = new String[RecordStore3.entries.size()];
    for (int i = NUMBERS[5]; i < RecordStore3.entries.size(); i++) {
      // Each entry is a String array, and its element at NUMBERS[5] becomes that row's label.
      names[i] = ((String[])RecordStore3.entries.elementAt(i))[NUMBERS[5]];
    }

    slotChoice = new ChoiceGroup(null, NUMBERS[1], names, null);
    // Clamp a selection left over from a longer list, for example index 4 after the list has
    // shrunk to three rows, because ChoiceGroup.setSelectedIndex throws IndexOutOfBoundsException
    // for an index outside the list.
    if (selectedIndex < 0 || selectedIndex >= names.length)
      selectedIndex = NUMBERS[5];
    slotChoice.setSelectedIndex(selectedIndex, NUMBERS[1] != 0);
    listForm.append(slotChoice);

    listForm.addCommand(addCommand);
    listForm.addCommand(loadCommand);
    listForm.addCommand(backCommand);
    listForm.setCommandListener(this);
  }

  private void showAddForm()
  {
    addForm = new Form(ADD_TITLE);
    // New fields on every call, so the add form always opens blank.
    nameField = new TextField(NAME_LABEL, "", NUMBERS[6], NUMBERS[5]);
    descriptionField = new TextField(DESCRIPTION_LABEL, "", NUMBERS[7], NUMBERS[5]);
    valueField = new TextField(VALUE_LABEL, "", NUMBERS[8], NUMBERS[2]);

    addForm.append(nameField);
    addForm.append(descriptionField);
    addForm.append(valueField);
    addForm.addCommand(saveCommand);
    addForm.addCommand(cancelCommand);
    addForm.setCommandListener(this);

    Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
  }

  @Override
  public void commandAction(Command cmd, Displayable d)
  {
    // Commands from a form that a rebuild has since replaced match neither branch and are ignored.
    if (d == listForm) {
      handleListCommand(cmd);
    } else if (d == addForm) {
      handleAddCommand(cmd);
    }
  }

  private void handleListCommand(Command cmd)
  {
    // Capture the current row before acting, so the rebuild after a load keeps the user near the
    // same position; with no choice group the selection falls back to NUMBERS[0].
    if (slotChoice != null && RecordStore3.entries.size() > 0) {
      selectedIndex = slotChoice.getSelectedIndex();
    } else {
      selectedIndex = NUMBERS[0];
    }

    if (cmd == backCommand) {
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
      return;
    }
    if (cmd == addCommand) {
      showAddForm();
      return;
    }
    // Load removes the entry at the selected row, but only after the row is checked against the
    // size of the live list.
    if (cmd == loadCommand && selectedIndex >= 0 && selectedIndex < RecordStore3.entries.size()) {
      RecordStore3.removeEntry(selectedIndex);
      // Pull the selection back inside the shortened list; any value still out of range is reset
      // by buildListForm.
      selectedIndex = Math.min(selectedIndex, RecordStore3.entries.size() - NUMBERS[1]);
      // Re-read the stored record and pass it to the game before the new list is shown.
      loadRecords();
      buildListForm();
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }
  }

  private void handleAddCommand(Command cmd)
  {
    if (cmd == saveCommand) {
      // Trimming means a field holding only spaces counts as empty.
      String recordName = nameField.getString().trim();
      String recordDesc = descriptionField.getString().trim();
      String recordValue = valueField.getString().trim();

      // If any field is empty, the add is dropped without a message and the unchanged list is
      // shown again.
      if (recordName.length() == 0 || recordDesc.length() == 0 || recordValue.length() == 0) {
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        return;
      }

      RecordStore3.addEntry(recordName, recordDesc, recordValue);
      loadRecords();
      buildListForm();
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    } else {
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }
  }

  private void loadRecords()
  {
    try {
      // A null or empty record skips parsing, but RecordStore3.flushToGame and
      // SlotMenu.restoreSelection below still run.
      byte[] data = RMS.readRecord(STORE_NAME);
      if (data != null && data.length > 0) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // The record count is a single byte masked with NUMBERS[9], and all six GameMidlet arrays
        // are replaced with arrays of that length before any record is read.
        int count = in.readByte() & NUMBERS[9];
        GameMidlet.linkNames = new String[count];
        GameMidlet.linkTargets = new String[count];
        GameMidlet.linkPorts = new short[count];
        GameMidlet.linkTypes = new byte[count];
        GameMidlet.linkIds = new int[count];
        GameMidlet.cachedBytes = new byte[count];

        for (int j = NUMBERS[5]; j < count; j++) {
          // Fields are read per record in this order: two UTF strings, a short, a byte and an int.
          // This order must match the byte layout of the stored record.
          GameMidlet.linkNames[j] = in.readUTF();
          GameMidlet.linkTargets[j] = in.readUTF();
          GameMidlet.linkPorts[j] = in.readShort();
          GameMidlet.linkTypes[j] = in.readByte();
          GameMidlet.linkIds[j] = in.readInt();
          // The cache byte is not part of the stored record; it is reset for every record.
          GameMidlet.cachedBytes[j] = (byte) NUMBERS[5];
        }

        in.close();
      }
      // This runs whether or not a record was found; any exception thrown above skips it, and the
      // catch ends the method.
      RecordStore3.flushToGame();
      SlotMenu.restoreSelection();
    } catch (Exception e) {
    }
  }

  /**
   * Creates the menu on the first call and returns that same instance on every later call.
   */
  public static SaveMenu getInstance()
  {
    if (instance == null) {
      instance = new SaveMenu();
    }
    return instance;
  }

  private static void initStrings()
  {
    ADD_TEXT = decode(new byte[] {});
    LOAD_TEXT = decode(new byte[] {});
    BACK_TEXT = decode(new byte[] {});
    SAVE_TEXT = decode(new byte[] {});
    CANCEL_TEXT = decode(new byte[] {});
    LIST_TITLE = decode(new byte[] {});
    EMPTY_LIST_TEXT = decode(new byte[] { -81, 51, -94, -117, -36, 107, -120, 0, -56, -38, -93, 32, -38, -77, 3,
        -79, -75, -66, 70, 70, -31, -53, -40, -127, 61, 26, -55, -50, 110, 33, -70 });
    ADD_TITLE = decode(new byte[] {});
    NAME_LABEL = decode(new byte[] {});
    DESCRIPTION_LABEL = decode(new byte[] {});
    VALUE_LABEL = decode(new byte[] {});
    STORE_NAME = decode(new byte[] {});
    NUMBER_POOL_TEXT = decode(new byte[] {});
  }

  // Each int of the pool is packed from four consecutive chars of the pool text.
  private static void initNumbers()
  {
    // Any characters after the last full group of four are ignored.
    String s = NUMBER_POOL_TEXT;
    int count = s.length() / 4;
    NUMBERS = new int[count];
    for (int i = 0; i < count; i++) {
      // For the characters 0, 0, 1, 2 the shifts give 1<<8 | 2 = 258.
      NUMBERS[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
          | s.charAt(i * 4 + 3);
    }
  }

  // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
  private static String decode(byte[] data)
  {
    // The last two bytes are the checksum, so only data.length - 2 bytes are decoded.
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] key = {};
    for (int i = 0; i < length; i++) {
      // Each byte is XORed with the low byte of i*13 and with key[(i*7+3)&15], then key[i&15] is
      // subtracted modulo 256; both key indexes repeat every sixteen positions.
      out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
          & 0xff);
    }
    int hash = 0;
    for (int i = 0; i < length; i++) {
      // Rolling 16-bit hash: for the decoded bytes 1 and 2 it gives 1, then 1*31+2 = 33.
      hash = hash * 31 + (out[i] & 0xff) & 0xffff;
    }
    // The stored checksum is big-endian, with the high byte first.
    if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
      return "";
    }
    try {
      // An encoding failure lands in the catch and returns an empty string, the same result as a
      // checksum mismatch.
      return new String(out, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
