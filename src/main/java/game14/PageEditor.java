/*
 * Keeps a list of saved records, each a three-string array of a name, a second text and a server,
 * and lets the user add, edit, delete or use them. The single instance from getInstance is shown
 * with showList, which reloads records from RMS under strEntriesKey and rebuilds the list form.
 * commandAction then routes commands to the list or edit handler by which form raised them, and
 * saving an edit or deleting writes the whole list back to RMS. Using a record copies its first
 * two fields into LevelSelectScreen2 as user name and password, picks the matching server and
 * sends login info.
 */
package game14;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class PageEditor implements CommandListener {

    private static PageEditor instance;
    /**
     * Holds one String[] per record, read at intTable[6], intTable[1] and intTable[2] for the
     * name, the second text and the server; loadEntries clears and refills it from RMS.
     */
    private SyncVector entries = new SyncVector();
    private Form listForm, editForm;
    private TextField titleField, pathField;
    private ChoiceGroup entryChoice, serverChoice;
    /**
     * The list form last built by buildList; the edit handler returns here on cancel or when the
     * name is empty.
     */
    private Displayable currentScreen;
    /**
     * Index of the highlighted list row, read from entryChoice before each list command so a
     * rebuilt list keeps the same row highlighted.
     */
    private int selectedIndex;
    private final Command cmdUse, cmdCancelEdit;
    /**
     * Record being edited, or a negative value for a new one; handleEditCommand appends when it is
     * negative and replaces the record at this index otherwise.
     */
    private int editIndex;
    private final Command cmdAdd, cmdBack, cmdEditEntry, cmdDelete;
    private final Command cmdSave;
    private static String strListTitle;
    private static String strListSeparator;
    private static String strNewTitle, strEditTitle, strNameTitle, strPathTitle, strServerTitle;
    private static String strDefaultServer;
    private static String strAddLabel, strEditLabel, strDeleteLabel;
    private static String strUseLabel, strBackLabel;
    private static String strSaveLabel, strCancelLabel;
    private static String strServerKey, strEntriesKey, strNameKey, strPathKey;
    private static String strIntTableData;
    /**
     * Integer constants unpacked from strIntTableData; command types and priorities, record field
     * indexes, loop starts and text field limits in this class are all read from it.
     */
    private static int[] intTable;

    static {
        {
            initStrings();
        }
        {
            strIntTableData = decodeString(new byte[]{});
        }
        // Must follow the decoding of strIntTableData, since the table is unpacked from that
        // string; the constructor reads intTable, so this whole block has to complete before
        // getInstance can create the instance.
        initIntTable();
    }

    /**
     * Builds every command once so handlers can match them by identity; selection and edit index
     * start at the same intTable[0] value that handleListCommand uses for no selection.
     */
    private PageEditor() {
        this.selectedIndex = intTable[0];
        this.cmdAdd = new Command(strAddLabel, intTable[1], intTable[1]);
        this.cmdEditEntry = new Command(strEditLabel, intTable[1], intTable[2]);
        this.cmdDelete = new Command(strDeleteLabel, intTable[1], intTable[3]);
        this.cmdUse = new Command(strUseLabel, intTable[1], intTable[4]);
        this.cmdBack = new Command(strBackLabel, intTable[3], intTable[5]);
        this.cmdSave = new Command(strSaveLabel, intTable[4], intTable[1]);
        this.cmdCancelEdit = new Command(strCancelLabel, intTable[3], intTable[2]);
        this.editIndex = intTable[0];
    }

    /**
     * Reloads from storage on each call, so the list reflects what saveEntries last wrote, then
     * displays the rebuilt form.
     */
    public void showList() {
        loadEntries();
        buildList();
        {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
        }
    }

    /**
     * Recovers a string from bytes whose last two carry a checksum: each payload byte is XORed
     * with i*13 and one mask byte, then another mask byte is subtracted modulo 256. A checksum
     * mismatch or a UTF-8 failure yields an empty string instead of an exception.
     */
    private static String decodeString(byte[] encoded) {
        int payloadLength = encoded.length - 2;
        byte[] decoded = new byte[payloadLength];
        byte[] mask = {};
        for (int i = 0; i < payloadLength; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ mask[i * 7 + 3 & 0xF] & 0xFF) - (mask[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLength; i++) {
            // Rolling 16-bit hash: for decoded bytes 1 and 2 it goes 0*31+1 = 1, then 1*31+2 = 33,
            // so the two trailing bytes would have to be 0 and 33.
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        // The two trailing bytes form the expected checksum, high byte first.
        int expected = (encoded[payloadLength] & 0xFF) << 8 | encoded[payloadLength + 1] & 0xFF;
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills every label, title and RMS key used by the forms and handlers; it runs before the
     * constructor builds the commands from these labels.
     */
    private static void initStrings() {
        strAddLabel = decodeString(new byte[]{});
        strEditLabel = decodeString(new byte[]{});
        strDeleteLabel = decodeString(new byte[]{});
        strUseLabel = decodeString(new byte[]{});
        strBackLabel = decodeString(new byte[]{});
        strSaveLabel = decodeString(new byte[]{});
        strCancelLabel = decodeString(new byte[]{});
        strListTitle = decodeString(new byte[]{});
        strListSeparator = decodeString(new byte[]{});
        strServerKey = decodeString(new byte[]{});
        strNewTitle = decodeString(new byte[]{});
        strEditTitle = decodeString(new byte[]{});
        strNameTitle = decodeString(new byte[]{});
        strPathTitle = decodeString(new byte[]{});
        strDefaultServer = decodeString(new byte[]{});
        strServerTitle = decodeString(new byte[]{});
        strNameKey = decodeString(new byte[]{6, -56, 0, 120, -127});
        strPathKey = decodeString(new byte[]{});
        strEntriesKey = decodeString(new byte[]{});
    }

    /**
     * Builds a fresh edit form on each call; an index inside the list preloads that record, while
     * any other index starts blank and preselects the server stored under strServerKey, else the
     * first known server, else an empty string.
     */
    private void openEditor(int entryIndex) {
        this.editIndex = entryIndex;
        String initialTitle = "", initialPath = "", initialServer;
        if (entryIndex >= 0 && entryIndex < entries.size()) {
            String[] record = (String[]) entries.elementAt(entryIndex);
            initialTitle = record[intTable[6]];
            initialPath = record[intTable[1]];
            initialServer = record[intTable[2]];
        } else {
            String storedServer = RMS.readString(strServerKey);
            initialServer = storedServer != null && storedServer.length() > 0 ? storedServer : GameMidlet.servers != null && GameMidlet.servers.length > 0 ? GameMidlet.servers[intTable[6]] : "";
        }
        // The title depends only on the sign of entryIndex, not on whether the index was in range.
        this.editForm = new Form(entryIndex < 0 ? strNewTitle : strEditTitle);
        this.titleField = new TextField(strNameTitle, initialTitle, intTable[7], intTable[6]);
        this.editForm.append(this.titleField);
        this.pathField = new TextField(strPathTitle, initialPath, intTable[7], intTable[6]);
        this.editForm.append(this.pathField);
        String[] serverList;
        if (GameMidlet.servers != null && GameMidlet.servers.length > 0) {
            serverList = GameMidlet.servers;
        } else {
            // Without a server list the choice offers only strDefaultServer, which
            // handleEditCommand also stores on save in that case.
            serverList = new String[intTable[1]];
            serverList[intTable[6]] = strDefaultServer;
        }
        // Preselects the server equal to initialServer; if none matches, the row at the loop's
        // starting index stays selected.
        int selectedServerIndex = intTable[6];
        for (int i = intTable[6]; i < serverList.length; i++) {
            if (serverList[i].equals(initialServer)) {
                selectedServerIndex = i;
                break;
            }
        }
        this.serverChoice = new ChoiceGroup(strServerTitle, intTable[1], serverList, null);
        this.serverChoice.setSelectedIndex(selectedServerIndex, intTable[1] != 0);
        this.editForm.append(this.serverChoice);
        this.editForm.addCommand(this.cmdSave);
        this.editForm.addCommand(this.cmdCancelEdit);
        this.editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.editForm);
    }

    public static PageEditor getInstance() {
        if (instance == null) instance = new PageEditor();
        return instance;
    }

    /**
     * Recreates the list form from entries; with no records it carries only Add and Back and
     * leaves entryChoice null, which handleListCommand checks before reading a selection.
     */
    private void buildList() {
        this.listForm = new Form(strListTitle);
        this.entryChoice = null;
        if (entries.size() == 0) {
            this.listForm.addCommand(this.cmdAdd);
            this.listForm.addCommand(this.cmdBack);
            this.listForm.setCommandListener(this);
            this.currentScreen = this.listForm;
            this.selectedIndex = intTable[0];
            return;
        }
        String[] items = new String[entries.size()];
        for (int i = intTable[6]; i < entries.size(); i++) {
            String[] record = (String[]) entries.elementAt(i);
            // The row number i + intTable[1] is added as an int before string concatenation
            // starts, then the separator, the name and the server in brackets follow.
            items[i] = i + intTable[1] + strListSeparator + record[intTable[6]] + " [" + record[intTable[2]] + "]";
        }
        this.entryChoice = new ChoiceGroup(null, intTable[1], items, null);
        // Clamps an out-of-range selection to the first row so setSelectedIndex always gets a
        // valid index.
        if (this.selectedIndex < 0 || this.selectedIndex >= items.length) {
            this.selectedIndex = intTable[6];
        }
        this.entryChoice.setSelectedIndex(this.selectedIndex, intTable[1] != 0);
        this.listForm.append(this.entryChoice);
        this.listForm.addCommand(this.cmdAdd);
        this.listForm.addCommand(this.cmdEditEntry);
        this.listForm.addCommand(this.cmdDelete);
        this.listForm.addCommand(this.cmdUse);
        this.listForm.addCommand(this.cmdBack);
        this.listForm.setCommandListener(this);
        this.currentScreen = this.listForm;
    }

    /**
     * Save validates and stores the form; any other command just returns to the list without
     * changes.
     */
    private void handleEditCommand(Command cmd) {
        if (cmd == this.cmdSave) {
            String title = this.titleField.getString().trim();
            String path = this.pathField.getString().trim();
            int serverIndex = this.serverChoice.getSelectedIndex();
            String server;
            // Maps the chosen row back to GameMidlet.servers; when there is no server list the
            // only row is the default, so strDefaultServer is stored.
            if (GameMidlet.servers != null && serverIndex >= 0 && serverIndex < GameMidlet.servers.length)
                server = GameMidlet.servers[serverIndex];
            else server = strDefaultServer;
            // An empty name after trimming aborts the save silently and returns to the list,
            // leaving entries untouched.
            if (title.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
                return;
            }
            String[] record = new String[intTable[3]];
            record[intTable[6]] = title;
            record[intTable[1]] = path;
            record[intTable[2]] = server;
            if (this.editIndex < 0) {
                entries.addElement(record);
            } else {
                entries.setElementAt(record, editIndex);
            }
            // Persists first, then showList reloads from RMS, so the displayed list is the stored
            // one.
            saveEntries();
            showList();
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
        }
    }

    private static void initIntTable() {
        String s = strIntTableData;
        // Chars beyond the last multiple of four are ignored.
        int count = s.length() / 4;
        intTable = new int[count];
        // Each int is packed from four consecutive chars
        for (int i = 0; i < count; i++) {
            int j = i * 4;
            intTable[i] = s.charAt(j) << 24 | s.charAt(j + 1) << 16 | s.charAt(j + 2) << 8 | s.charAt(j + 3);
        }
    }

    /**
     * Commands are routed by which form raised them; commands from any other displayable are
     * ignored.
     */
    @Override
    public void commandAction(Command c, Displayable d) {
        if (d == this.listForm) handleListCommand(c);
        else if (d == this.editForm) handleEditCommand(c);
    }

    private void handleListCommand(Command cmd) {
        // Captures the highlighted row before acting; with no rows or no choice group it resets to
        // the no-selection value from intTable[0].
        this.selectedIndex = this.entryChoice != null && entries.size() > 0 ? this.entryChoice.getSelectedIndex() : intTable[0];
        if (cmd == this.cmdBack) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            return;
        }
        if (cmd == this.cmdAdd) {
            // Passes the no-selection value so the editor opens blank and Save appends a new
            // record.
            openEditor(intTable[0]);
            return;
        }
        // Edit, Delete and Use do nothing when the captured index is outside entries, leaving the
        // list on screen.
        if (cmd == this.cmdEditEntry) {
            if (this.selectedIndex >= 0 && this.selectedIndex < entries.size()) {
                openEditor(this.selectedIndex);
                return;
            }
        } else if (cmd == this.cmdDelete) {
            if (this.selectedIndex >= 0 && this.selectedIndex < entries.size()) {
                entries.removeElementAt(this.selectedIndex);
                // Keeps the highlight at the same position, or moves it to the new last row when
                // the last record was removed; buildList resets it if the list became empty.
                this.selectedIndex = Math.min(this.selectedIndex, entries.size() - intTable[1]);
                saveEntries();
                buildList();
                Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
                return;
            }
        } else if (cmd == this.cmdUse) {
            if (this.selectedIndex >= 0 && this.selectedIndex < entries.size()) {
                String[] record = (String[]) entries.elementAt(this.selectedIndex);
                // Pending credentials are cleared so the chosen record's name and second text
                // become the active login; both are also saved to RMS under strNameKey and
                // strPathKey.
                LevelSelectScreen2.userName = record[intTable[6]];
                LevelSelectScreen2.password = record[intTable[1]];
                LevelSelectScreen2.pendingUserName = "";
                LevelSelectScreen2.pendingPassword = "";
                RMS.save(strNameKey, record[intTable[6]]);
                RMS.save(strPathKey, record[intTable[1]]);
                // Chooses the level index of the first server equal to the record's server; an
                // unknown server leaves the current choice alone.
                if (GameMidlet.servers != null) {
                    for (int i = intTable[6]; i < GameMidlet.servers.length; i++) {
                        if (GameMidlet.servers[i].equals(record[intTable[2]])) {
                            LevelSelectScreen2.chooseLevel(i);
                            break;
                        }
                    }
                }
                // The background is loaded only when no socket connection exists yet, before the
                // main menu opens.
                if (!SocketClient.getInstance().connected) {
                    GameScreen.loadBackground(intTable[5]);
                }
                GameScreen.openMainMenu();
                Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
                // Login info is sent last, after the canvas is shown again.
                ServerSender.getInstance().sendLoginInfo(record[intTable[6]], record[intTable[1]], MenuScreen.title);
            }
        }
    }

    /**
     * Parses newline-separated text from RMS into records; absent or empty data leaves the list
     * empty.
     */
    private void loadEntries() {
        entries.removeAllElements();
        String data = RMS.readString(strEntriesKey);
        if (data != null && data.length() != 0) {
            String[] parts = split(data, "\n");
            int chunkSize;
            // A part count divisible by intTable[3] is read as chunks that include the server;
            // otherwise chunks of intTable[2] parts are read and each record gets fallbackServer.
            if (parts.length % intTable[3] == 0) chunkSize = intTable[3];
            else chunkSize = intTable[2];
            String fallbackServer;
            if (GameMidlet.servers != null && GameMidlet.servers.length > 0) fallbackServer = GameMidlet.servers[intTable[6]];
            else fallbackServer = strDefaultServer;
            // The condition requires a whole chunk to remain, so a trailing incomplete chunk is
            // dropped.
            for (int i = intTable[6]; i + chunkSize - intTable[1] < parts.length; i += chunkSize) {
                String server = chunkSize == intTable[3] ? parts[i + intTable[2]] : fallbackServer;
                String[] record = new String[intTable[3]];
                record[intTable[6]] = parts[i];
                record[intTable[1]] = parts[i + intTable[1]];
                record[intTable[2]] = server;
                entries.addElement(record);
            }
            // Moves a negative selection onto the first row once records exist.
            if (entries.size() > 0 && this.selectedIndex < 0) this.selectedIndex = intTable[6];
        }
    }

    /**
     * Writes every record as three newline-terminated lines, the layout loadEntries reads when
     * chunks include the server.
     */
    private void saveEntries() {
        StringBuffer sb = new StringBuffer();
        for (int i = intTable[6]; i < entries.size(); i++) {
            String[] r = (String[]) entries.elementAt(i);
            sb.append(r[intTable[6]]).append("\n").append(r[intTable[1]]).append("\n").append(r[intTable[2]]).append("\n");
        }
        RMS.save(strEntriesKey, sb.toString());
    }

    /**
     * Splits on a literal delimiter without regular expressions; empty pieces between adjacent
     * delimiters are kept, but a final piece is added only when text remains after the last
     * delimiter, so the trailing newline saveEntries writes adds no empty part.
     */
    private static String[] split(String text, String delimiter) {
        SyncVector parts = new SyncVector();
        int start = intTable[6];
        int index;
        // Loops until indexOf returns the intTable[0] value, which has to equal indexOf's
        // not-found result for the loop to end.
        while ((index = text.indexOf(delimiter, start)) != intTable[0]) {
            parts.addElement(text.substring(start, index));
            start = index + delimiter.length();
        }
        if (start < text.length()) parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        for (int i = intTable[6]; i < parts.size(); i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }
}
