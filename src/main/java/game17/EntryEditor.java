/*
 * Keeps a stored list of name, code and side entries and lets the user add, edit, delete and pick
 * one through a list form and an edit form. refresh reloads the list from the record store with
 * loadEntries, rebuilds the list form and shows it. commandAction sends each command to
 * handleListCommand or handleEditCommand, depending on which form raised it. Saving an edit
 * changes the shared entries vector, writes it back with saveEntries and then refreshes. Picking
 * an entry stores its name and code, chooses its side in LevelMenu and sends a login. The static
 * initializer fills the labels, keys and numConsts before the single instance is built by
 * getInstance.
 */
package game17;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryEditor implements CommandListener {
   /**
    * Created on the first getInstance call and reused after that.
    */
   private static EntryEditor instance;
   private final Command cmdAdd;
   private final Command cmdEdit;
   private final Command cmdDelete;
   private final Command cmdUse;
   private final Command cmdBack;
   private final Command cmdSave;
   private final Command cmdCancel;
   /**
    * Each element is a String[] holding name, code and side in slots picked by numConsts; the
    * loader, saver, list form and edit form all share it.
    */
   private SyncVector entries;
   /**
    * Row highlighted in the list; it is kept across rebuilds and moved back into range by
    * buildListScreen.
    */
   private int selectedIndex;
   /**
    * Entry that the edit form writes back to; a negative value means save appends a new entry.
    */
   private int editIndex;
   private Form listForm;
   private Form editForm;
   private TextField nameField;
   private TextField codeField;
   private ChoiceGroup sideChoice;
   private ChoiceGroup entryList;
   /**
    * List form from the last build; cancel and an empty-name save return here.
    */
   private Displayable currentScreen;
   private static String listTitle;
   private static String newEntryTitle;
   private static String editEntryTitle;
   private static String nameLabel;
   private static String codeLabel;
   private static String sideLabel;
   private static String addLabel;
   private static String editLabel;
   private static String deleteLabel;
   private static String useLabel;
   private static String backLabel;
   private static String saveLabel;
   private static String cancelLabel;
   private static String playerNameKey;
   private static String playerCodeKey;
   private static String entriesKey;
   private static String lastSideKey;
   private static String defaultSide;
   private static String itemSeparator;
   /**
    * Integers unpacked by initNumbers and used throughout as array slots, sizes and command types
    * and priorities.
    */
   private static int[] numConsts;
   private static String numbersData;

   public void refresh() {
      // Entries must be reloaded first, because buildListScreen reads entries and selectedIndex.
      this.loadEntries();
      this.buildListScreen();
      Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
   }

   private void openEditor(int index) {
      this.editIndex = index;
      String name = "";
      String code = "";
      String side = "";
      // An index inside the list fills the fields from that entry; any other index, such as the
      // one the add command passes, opens empty fields.
      if (index >= 0 && index < this.entries.size()) {
         String[] entry = (String[])this.entries.elementAt(index);
         name = entry[numConsts[6]];
         code = entry[numConsts[1]];
         side = entry[numConsts[2]];
      } else {
         // A new entry starts on the side last stored under lastSideKey, or on a GameMidlet.sides
         // entry if nothing was stored.
         String lastSide = RMS.readString(lastSideKey);
         if (lastSide != null && lastSide.length() > 0) {
            side = lastSide;
         } else if (GameMidlet.sides != null && GameMidlet.sides.length > 0) {
            side = GameMidlet.sides[numConsts[6]];
         }
      }

      Form form = new Form(index < 0 ? newEntryTitle : editEntryTitle);
      form.append(
         this.nameField = new TextField(nameLabel, name, numConsts[7], numConsts[6])
      );
      form.append(
         this.codeField = new TextField(codeLabel, code, numConsts[7], numConsts[6])
      );
      String[] sides;
      // Without a side list from the game, the choice group is filled from a fallback array
      // holding defaultSide.
      if (GameMidlet.sides != null && GameMidlet.sides.length > 0) {
         sides = GameMidlet.sides;
      } else {
         sides = new String[numConsts[1]];
         sides[numConsts[6]] = defaultSide;
      }

      int selectedSide = numConsts[6];

      // The side is matched by exact string; if nothing matches, the starting selection is kept.
      for (int i = numConsts[6]; i < sides.length; i++) {
         if (sides[i].equals(side)) {
            selectedSide = i;
            break;
         }
      }

      this.sideChoice = new ChoiceGroup(sideLabel, numConsts[1], sides, null);
      this.sideChoice.setSelectedIndex(selectedSide, numConsts[1] != 0);
      form.append(this.sideChoice);
      form.addCommand(this.cmdSave);
      form.addCommand(this.cmdCancel);
      form.setCommandListener(this);
      // Stored so that commandAction can tell edit-form commands from list-form commands.
      this.editForm = form;
      Display.getDisplay(GameMidlet.instance).setCurrent(form);
   }

   private void handleEditCommand(Command cmd) {
      // Any command other than save acts as cancel and returns to the list without changing
      // entries.
      if (cmd == this.cmdSave) {
         String name = this.nameField.getString().trim();
         String code = this.codeField.getString().trim();
         int sel = this.sideChoice.getSelectedIndex();
         // The side name is taken from GameMidlet.sides only when that array exists and sel is
         // inside it; otherwise defaultSide is stored.
         String side = GameMidlet.sides != null && sel >= 0 && sel < GameMidlet.sides.length
            ? GameMidlet.sides[sel]
            : defaultSide;
         // A name that is empty after trimming drops the whole edit without saving.
         if (name.length() == 0) {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            return;
         }

         String[] entry = new String[numConsts[3]];
         entry[numConsts[6]] = name;
         entry[numConsts[1]] = code;
         entry[numConsts[2]] = side;
         
         
         // editIndex was set in openEditor: a negative value appends, anything else replaces that
         // slot in place.
         if (this.editIndex < 0) {
            this.entries.addElement(entry);
         } else {
            this.entries.setElementAt(entry, this.editIndex);
         }

         // The save has to come before refresh, because refresh reloads entries from the store and
         // would otherwise drop the change.
         this.saveEntries();
         this.refresh();
      } else {
         Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
      }
   }

   private void buildListScreen() {
      Form form = new Form(listTitle);
      this.listForm = form;
      this.entryList = null;
      // With no entries, only add and back are offered and entryList stays null, which
      // handleListCommand checks for.
      if (this.entries.size() == 0) {
         form.addCommand(this.cmdAdd);
         form.addCommand(this.cmdBack);
         form.setCommandListener(this);
         this.currentScreen = form;
         this.selectedIndex = numConsts[0];
      } else {
         String[] labels = new String[this.entries.size()];

         for (int i = numConsts[6]; i < this.entries.size(); i++) {
            String[] entry = (String[])this.entries.elementAt(i);
            // Each label is the row position plus a constant, itemSeparator, the name and the side
            // in brackets; for name "Ann" and side "Red" it ends in "Ann [Red]".
            labels[i] = i + numConsts[1] + itemSeparator + entry[numConsts[6]] + " [" + entry[numConsts[2]] + "]";
         }

         this.entryList = new ChoiceGroup(null, numConsts[1], labels, null);
         // A selection left out of range, for example by deletions, goes back to the starting row.
         if (this.selectedIndex < 0 || this.selectedIndex >= labels.length) {
            this.selectedIndex = numConsts[6];
         }

         this.entryList.setSelectedIndex(this.selectedIndex, numConsts[1] != 0);
         form.append(this.entryList);
         form.addCommand(this.cmdAdd);
         form.addCommand(this.cmdEdit);
         form.addCommand(this.cmdDelete);
         form.addCommand(this.cmdUse);
         form.addCommand(this.cmdBack);
         form.setCommandListener(this);
         this.currentScreen = form;
      }
   }

   private void handleListCommand(Command cmd) {
      // The highlighted row is read before the command is handled, so edit, delete and use all act
      // on what the user sees.
      this.selectedIndex = this.entryList != null && this.entries.size() > 0
         ? this.entryList.getSelectedIndex()
         : numConsts[0];
      if (cmd == this.cmdBack) {
         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
      } else if (cmd == this.cmdAdd) {
         this.openEditor(numConsts[0]);
      } else if (cmd == this.cmdEdit) {
         if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            this.openEditor(this.selectedIndex);
         }
      } else if (cmd == this.cmdDelete) {
         if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            this.entries.removeElementAt(this.selectedIndex);
            // Keeps the selection from pointing past the end of the shortened list.
            this.selectedIndex = Math.min(this.selectedIndex, this.entries.size() - numConsts[1]);
            // Here the list is saved and rebuilt directly, with no reload from the store.
            this.saveEntries();
            this.buildListScreen();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
         }
      } else if (cmd == this.cmdUse && this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
         String[] entry = (String[])this.entries.elementAt(this.selectedIndex);
         LevelMenu.playerName = entry[numConsts[6]];
         LevelMenu.playerCode = entry[numConsts[1]];
         LevelMenu.pendingName = "";
         LevelMenu.pendingCode = "";
         // The chosen name and code go both into LevelMenu and into the record store, and any
         // pending values are cleared.
         RMS.save(playerNameKey, entry[numConsts[6]]);
         RMS.save(playerCodeKey, entry[numConsts[1]]);
         if (GameMidlet.sides != null) {
            // The level chosen is the position of the side whose name matches the entry's side.
            for (int i = numConsts[6]; i < GameMidlet.sides.length; i++) {
               if (GameMidlet.sides[i].equals(entry[numConsts[2]])) {
                  LevelMenu.chooseLevel(i);
                  break;
               }
            }
         }

         // Client info is sent only when the server connection is not up yet; the login is sent
         // last, after the game canvas is shown.
         if (!ServerConnection.getInstance().connected) {
            GameCanvas.sendClientInfo(numConsts[5]);
         }

         GameCanvas.showExitNotice();
         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
         PacketSender.getInstance().sendLogin(entry[numConsts[6]], entry[numConsts[1]], MenuScreen.title);
      }
   }

   @Override
   public void commandAction(Command cmd, Displayable screen) {
      // Both forms share this listener, and the screen's identity picks the handler; commands from
      // any other screen are ignored.
      if (screen == this.listForm) {
         this.handleListCommand(cmd);
      } else if (screen == this.editForm) {
         this.handleEditCommand(cmd);
      }
   }

   // Entries are stored as newline-separated name/code/side triples; older data has only name/code pairs.
   private void loadEntries() {
      // Cleared first so that reloading never duplicates rows. The format is guessed from the line
      // count: a count that divides evenly into triples is read as triples, anything else as pairs
      // given fallbackSide.
      this.entries.removeAllElements();
      String data = RMS.readString(entriesKey);
      if (data != null && data.length() != 0) {
         String[] parts = split(data, "\n");
         boolean withSide = parts.length % numConsts[3] == 0;
         int stride = withSide ? numConsts[3] : numConsts[2];
         String fallbackSide = GameMidlet.sides != null && GameMidlet.sides.length > 0 ? GameMidlet.sides[numConsts[6]] : defaultSide;

         // The loop bound means a record is read only when all its lines are present, so a
         // trailing partial record is dropped.
         for (int i = numConsts[6]; i + stride - numConsts[1] < parts.length; i += stride) {
            String name = parts[i];
            String code = parts[i + numConsts[1]];
            String side = stride == numConsts[3] ? parts[i + numConsts[2]] : fallbackSide;
            SyncVector target = entries;
            String[] entry = new String[numConsts[3]];
            entry[numConsts[6]] = name;
            entry[numConsts[1]] = code;
            entry[numConsts[2]] = side;
            target.addElement(entry);
         }

         // After a load that found rows, a negative selection is moved onto a real row.
         if (this.entries.size() > 0 && this.selectedIndex < 0) {
            this.selectedIndex = numConsts[6];
         }
      }
   }

   private void saveEntries() {
      // Every entry is written as three lines, each ending in a newline, which is the triple
      // layout loadEntries detects.
      StringBuffer buf = new StringBuffer();

      for (int i = numConsts[6]; i < this.entries.size(); i++) {
         String[] entry = (String[])this.entries.elementAt(i);
         buf.append(entry[numConsts[6]]).append("\n").append(entry[numConsts[1]]).append("\n").append(entry[numConsts[2]]).append("\n");
      }

      RMS.save(entriesKey, buf.toString());
   }

   private static String[] split(String src, String delim) {
      // Empty pieces between two delimiters next to each other are kept, and text after the last
      // delimiter is added only if it isn't empty. For "a\nb\n": the cuts at 1 and 3 give "a" and
      // "b", then start reaches the length and nothing more is added.
      SyncVector parts = new SyncVector();

      int start;
      int at;
      for (start = numConsts[6]; (at = src.indexOf(delim, start)) != numConsts[0]; start = at + delim.length()) {
         parts.addElement(src.substring(start, at));
      }

      if (start < src.length()) {
         parts.addElement(src.substring(start));
      }

      String[] result = new String[parts.size()];

      for (int i = numConsts[6]; i < parts.size(); i++) {
         result[i] = (String)parts.elementAt(i);
      }

      return result;
   }

   private EntryEditor() {
      // The commands take their labels from the static strings and their types and priorities from
      // numConsts; the selection and the edit index both start at numConsts[0].
      this.entries = new SyncVector();
      this.selectedIndex = numConsts[0];
      this.cmdAdd = new Command(addLabel, numConsts[1], numConsts[1]);
      this.cmdEdit = new Command(editLabel, numConsts[1], numConsts[2]);
      this.cmdDelete = new Command(deleteLabel, numConsts[1], numConsts[3]);
      this.cmdUse = new Command(useLabel, numConsts[1], numConsts[4]);
      this.cmdBack = new Command(backLabel, numConsts[3], numConsts[5]);
      this.cmdSave = new Command(saveLabel, numConsts[4], numConsts[1]);
      this.cmdCancel = new Command(cancelLabel, numConsts[3], numConsts[2]);
      this.editIndex = numConsts[0];
   }
   
   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] encoded) {
      // The checksum is a rolling times-31 sum kept to 16 bits and compared with the last two
      // bytes read big-endian; a mismatch or a failed UTF-8 conversion returns an empty string.
      final byte[] key = {};
      final int n = encoded.length - 2;
      final byte[] decoded = new byte[n];

      for (int i = 0; i < n; i++) {
         decoded[i] = (byte) (((encoded[i] & 0xFF)
            ^ ((i * 13) & 0xFF)
            ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
      }

      int checksum = 0;
      for (int i = 0; i < n; i++) {
         checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
      }

      final int expected = ((encoded[n] & 0xFF) << 8) | (encoded[n + 1] & 0xFF);
      if (checksum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, n, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }
   
   private static void initStrings() {
      // Every label and key has to be set here before the constructor uses them, and numbersData
      // has to be set before initNumbers reads it.
      addLabel = decodeString(new byte[] {});
      editLabel = decodeString(new byte[] {});
      deleteLabel = decodeString(new byte[] {});
      useLabel = decodeString(new byte[] {});
      backLabel = decodeString(new byte[] {});
      saveLabel = decodeString(new byte[] {});
      cancelLabel = decodeString(new byte[] {});
      listTitle = decodeString(new byte[] {});
      itemSeparator = decodeString(new byte[] {});
      lastSideKey = decodeString(new byte[] {});
      newEntryTitle = decodeString(new byte[] {});
      editEntryTitle = decodeString(new byte[] {});
      nameLabel = decodeString(new byte[] {});
      codeLabel = decodeString(new byte[] {});
      defaultSide = decodeString(new byte[] {});
      sideLabel = decodeString(new byte[] {});
      
      final byte[] playerNameSecret = {6, -56, 0, 120, -127};
      playerNameKey = decodeString(playerNameSecret);
      playerCodeKey = decodeString(new byte[] {});
      entriesKey = decodeString(new byte[] {});
      numbersData = decodeString(new byte[] {});
   }
   
   // Unpacks the numeric constants, four chars per int.
   private static void initNumbers() {
      // The four chars are joined in big-endian order; if the length isn't a multiple of four, the
      // leftover chars are ignored.
      String s = numbersData;
      int n = s.length() / 4;
      numConsts = new int[n];
      for (int i = 0; i < n; i++) {
         int a = s.charAt(i * 4) << 24;
         int b = s.charAt(i * 4 + 1) << 16;
         int c = s.charAt(i * 4 + 2) << 8;
         int d = s.charAt(i * 4 + 3);
         numConsts[i] = (a | b | c | d);
      }
   }
   
   static {
      // The order matters: initNumbers reads numbersData, which initStrings sets.
      initStrings();
      initNumbers();
   }

   public static EntryEditor getInstance() {
      if (instance == null) {
         instance = new EntryEditor();
      }

      return instance;
   }
}
