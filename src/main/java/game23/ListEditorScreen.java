/*
 * Keeps a stored list of name, URL and server entries and lets the user add, edit, delete or apply
 * one through two forms. getInstance hands out one shared screen. showList reloads the entries
 * from record storage, rebuilds the list form and shows it. commandAction routes each command by
 * the form that raised it: list commands open the editor, delete a row or apply an entry, and
 * editor commands either save, then return through showList, or go straight back. The entries
 * vector, selectedIndex and editIndex carry state between these calls. The labels, storage keys
 * and field indexes come from static fields that the static initializer fills once.
 */
package game23;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * The constructor is private and getInstance creates the object lazily, so all callers share one
 * entries vector and one pair of forms.
 */
public final class ListEditorScreen implements CommandListener
{
    private static ListEditorScreen instance;
    private Form listForm;
    private Form editForm;
    private ChoiceGroup listGroup;
    private ChoiceGroup serverGroup;
    private TextField urlField;
    private TextField nameField;
    /**
     * Elements added here are String arrays holding name, URL and server at the positions
     * constants[6], constants[1] and constants[2]; loadEntries and saveEntries keep the vector
     * matched to record storage.
     */
    private SyncVector entries = new SyncVector();
    /**
     * Row chosen in the list form. It is kept across rebuilds so the same row stays highlighted,
     * and it is checked against the entry count before any use.
     */
    private int selectedIndex;
    /**
     * Entry open in the editor; a negative value makes save append a new entry instead of
     * replacing one.
     */
    private int editIndex;
    /**
     * The list form built last; cancelling in the editor, or saving with an empty name, returns
     * here.
     */
    private Displayable currentScreen;
    private final Command addCommand;
    private final Command editCommand;
    private final Command deleteCommand;
    private final Command useCommand;
    private final Command backCommand;
    private final Command saveCommand;
    private final Command cancelCommand;

    /**
     * Filled by initConstants from constantsData; the entry field indexes, loop starts and Command
     * arguments in this class are read from it.
     */
    private static int[] constants;
    private static int guard = 0;
    private static String nameKey;
    private static String urlKey;
    private static String entriesKey;
    private static String listTitle;
    private static String addLabel;
    private static String editLabel;
    private static String deleteLabel;
    private static String useLabel;
    private static String backLabel;
    private static String newTitle;
    private static String editTitle;
    private static String nameLabel;
    private static String urlLabel;
    private static String serverLabel;
    private static String defaultServer;
    private static String saveLabel;
    private static String cancelLabel;
    private static String itemSeparator;
    private static String currentServerKey;
    private static String constantsData;

    /**
     * Runs after the static initializer, so constants and the labels are already set; each Command
     * gets a label, a type and a priority taken from constants.
     */
    private ListEditorScreen()
    {
        this.selectedIndex = constants[0];
        this.addCommand = new Command(addLabel, constants[1], constants[1]);
        this.editCommand = new Command(editLabel, constants[1], constants[2]);
        this.deleteCommand = new Command(deleteLabel, constants[1], constants[3]);
        this.useCommand = new Command(useLabel, constants[1], constants[4]);
        this.backCommand = new Command(backLabel, constants[3], constants[5]);
        this.saveCommand = new Command(saveLabel, constants[4], constants[1]);
        this.cancelCommand = new Command(cancelLabel, constants[3], constants[2]);
        this.editIndex = constants[0];
    }

    public void showList()
    {
        // Reloading before building keeps the list matched to record storage, including entries
        // saved by this screen a moment earlier.
        this.loadEntries();
        this.buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        // The last two bytes of data hold a 16-bit checksum, so only the bytes before them are
        // decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};

        int n;
        for (n = 0; n < length; ++n) {
            // Each byte is XORed with a position mask (n*13, low 8 bits) and a key byte, and then
            // a second key byte is subtracted; & 255 treats signed bytes as 0..255.
            int value = (data[n] & 255) ^ (n * 13 & 255) ^ (key[n * 7 + 3 & 15] & 255);
            value -= key[n & 15] & 255;
            decoded[n] = (byte)(value & 255);
        }

        n = 0;

        for (int i = 0; i < length; ++i) {
            // Rolling hash kept to 16 bits: for bytes 1 then 2 it gives 1, then 1*31+2 = 33.
            n = n * 31 + (decoded[i] & 255) & '\uffff';
        }

        // The trailer is big-endian, so the bytes 0x01, 0x02 give 258.
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (n != expected) {
            return "";
        } else {
            try {
                String result = new String(decoded, 0, length, "UTF-8");
                return result;
            } catch (Exception ex) {
                return "";
            }
        }
    }

    /**
     * Runs before initConstants in the static block, so constantsData is set before it is
     * unpacked.
     */
    private static void initStrings() {
        addLabel = decode(new byte[] {});
        editLabel = decode(new byte[] {});
        deleteLabel = decode(new byte[] {});
        useLabel = decode(new byte[] {});
        backLabel = decode(new byte[] {});
        saveLabel = decode(new byte[] {});
        cancelLabel = decode(new byte[] {});
        listTitle = decode(new byte[] {});
        itemSeparator = decode(new byte[] {});
        currentServerKey = decode(new byte[] {});
        newTitle = decode(new byte[] {});
        editTitle = decode(new byte[] {});
        nameLabel = decode(new byte[] {});
        urlLabel = decode(new byte[] {});
        defaultServer = decode(new byte[] {});
        serverLabel = decode(new byte[] {});
        byte[] nameKeyBytes = new byte[] { 6, -56, 0, 120, -127 };
        nameKey = decode(nameKeyBytes);
        urlKey = decode(new byte[] {});
        entriesKey = decode(new byte[] {});
        constantsData = decode(new byte[] {});
    }

    /**
     * An index inside the entry range prefills the fields from that entry. Any other index opens
     * blank fields, and the server then falls back to the stored current-server value, then the
     * first known server, then an empty string.
     */
    private void showEditor(int index) {
        this.editIndex = index;
        String name = "";
        String url = "";
        String server;
        if (index >= 0 && index < this.entries.size()) {
            String[] entry = (String[])this.entries.elementAt(index);
            name = entry[constants[6]];
            url = entry[constants[1]];
            server = entry[constants[2]];
        } else {
            String stored = RMS.loadString(currentServerKey);
            if (stored != null && stored.length() > 0) {
                server = stored;
            } else if (GameMidlet.servers != null && GameMidlet.servers.length > 0) {
                server = GameMidlet.servers[constants[6]];
            } else {
                server = "";
            }
        }

        // newTitle is used only for negative indexes; a non-negative index outside the range still
        // gets editTitle, with blank fields.
        this.editForm = new Form(index < 0 ? newTitle : editTitle);
        this.editForm.append(this.nameField = new TextField(nameLabel, name, constants[7], constants[6]));
        this.editForm.append(this.urlField = new TextField(urlLabel, url, constants[7], constants[6]));
        String[] servers;
        // Without a server list, the choice is built from a fresh array whose first slot holds
        // defaultServer.
        if (GameMidlet.servers != null && GameMidlet.servers.length > 0) {
            servers = GameMidlet.servers;
        } else {
            servers = new String[constants[1]];
            servers[constants[6]] = defaultServer;
        }

        // The first choice stays selected when the wanted server matches no choice.
        int selected = constants[6];

        for (int i = constants[6]; i < servers.length; ++i) {
            if (servers[i].equals(server)) {
                selected = i;
                break;
            }
        }

        this.serverGroup = new ChoiceGroup(serverLabel, constants[1], servers, null);
        this.serverGroup.setSelectedIndex(selected, constants[1] != 0);
        this.editForm.append(this.serverGroup);
        this.editForm.addCommand(this.saveCommand);
        this.editForm.addCommand(this.cancelCommand);
        this.editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.editForm);
    }

    public static ListEditorScreen getInstance() {
        if (instance == null) {
            instance = new ListEditorScreen();
        }

        return instance;
    }

    /**
     * Builds a new form on every call. commandAction compares the event source with listForm, so
     * the newest form must be the one stored there.
     */
    private void buildListForm() {
        this.listForm = new Form(listTitle);
        // Cleared so that, with an empty list, handleListCommand does not read a choice group left
        // over from an earlier form.
        this.listGroup = null;
        // An empty list offers only add and back, because edit, delete and use need a row.
        if (this.entries.size() == 0) {
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.backCommand);
            this.listForm.setCommandListener(this);
            this.currentScreen = this.listForm;
            this.selectedIndex = constants[0];
        } else {
            String[] items = new String[this.entries.size()];

            for (int i = constants[6]; i < this.entries.size(); ++i) {
                String[] entry = (String[])this.entries.elementAt(i);
                // i + constants[1] is added as ints before any string joining, because + groups
                // left to right; the name and the bracketed server follow the separator.
                items[i] = i + constants[1] + itemSeparator + entry[constants[6]] + " [" + entry[constants[2]] + "]";
            }

            this.listGroup = new ChoiceGroup(null, constants[1], items, null);
            // Clamps a stale selection back to the first row, for example index 5 after the list
            // has shrunk to 3 entries.
            if (this.selectedIndex < 0 || this.selectedIndex >= items.length) {
                this.selectedIndex = constants[6];
            }

            this.listGroup.setSelectedIndex(this.selectedIndex, constants[1] != 0);
            this.listForm.append(this.listGroup);
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.editCommand);
            this.listForm.addCommand(this.deleteCommand);
            this.listForm.addCommand(this.useCommand);
            this.listForm.addCommand(this.backCommand);
            this.listForm.setCommandListener(this);
            this.currentScreen = this.listForm;
        }
    }

    /**
     * Any command other than save acts as cancel and returns to the list without saving.
     */
    private void handleEditCommand(Command command) {
        if (command == this.saveCommand) {
            String name = this.nameField.getString().trim();
            String url = this.urlField.getString().trim();
            int serverIndex = this.serverGroup.getSelectedIndex();
            // The server is taken from GameMidlet.servers by the chosen position, not from the
            // choice text, so without a server list defaultServer is always used.
            String server = GameMidlet.servers != null && serverIndex >= 0 && serverIndex < GameMidlet.servers.length ? GameMidlet.servers[serverIndex] : defaultServer;
            // An empty name, after trimming, drops the edit; an empty URL is accepted.
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
                return;
            }

            String[] entryFields = new String[constants[3]];
            entryFields[constants[6]] = name;
            String[] entry = entryFields;
            entry[constants[1]] = url;
            entry[constants[2]] = server;
            // A negative editIndex marks a new entry.
            if (this.editIndex < 0) {
                this.entries.addElement(entry);
            } else {
                this.entries.setElementAt(entry, this.editIndex);
            }

            // Must come before showList, because showList reloads the entries from storage and
            // would otherwise lose the change.
            this.saveEntries();
            this.showList();
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
        }
    }

    // Unpacks four characters of the constants string into each int.
    private static void initConstants() {
        String data = constantsData;
        int count = data.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; ++i) {
            // Each char fills one byte position, high first; for example, chars 0, 0, 1, 2 give
            // 258.
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }

    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // Commands from any other displayable are ignored, including a list form that a later
        // rebuild has replaced.
        if (displayable == this.listForm) {
            this.handleListCommand(command);
        } else {
            if (displayable != this.editForm) {
                return;
            }

            this.handleEditCommand(command);
        }

    }

    private void handleListCommand(Command command) {
        // The selection is read before any command is handled, so edit, delete and use act on the
        // highlighted row; without a choice group it falls back to constants[0].
        this.selectedIndex = this.listGroup != null && this.entries.size() > 0 ? this.listGroup.getSelectedIndex() : constants[0];
        if (command == this.backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
        } else if (command == this.addCommand) {
            this.showEditor(constants[0]);
        } else if (command == this.editCommand) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                this.showEditor(this.selectedIndex);
            }
        } else if (command == this.deleteCommand) {
            if (this.selectedIndex < 0 || this.selectedIndex >= this.entries.size()) {
                return;
            }

            this.entries.removeElementAt(this.selectedIndex);
            // Caps the selection at the new entry count less constants[1], so it keeps its
            // position unless that now lies past the shortened list.
            this.selectedIndex = Math.min(this.selectedIndex, this.entries.size() - constants[1]);
            this.saveEntries();
            // Rebuilds and redisplays directly instead of calling showList, so the changed vector
            // is shown without a reload.
            this.buildListForm();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
        } else if (command == this.useCommand && this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            String[] entry = (String[])this.entries.elementAt(this.selectedIndex);
            LevelMenuScreen.userName      = entry[constants[6]];
            LevelMenuScreen.savedSecret   = entry[constants[1]];
            LevelMenuScreen.pendingName   = "";
            LevelMenuScreen.pendingSecret = "";
            RMS.save(nameKey, entry[constants[6]]);
            RMS.save(urlKey, entry[constants[1]]);

            // Servers are matched by exact text; when none matches, no level is selected.
            if (GameMidlet.servers != null) {
                for (int i = constants[6]; i < GameMidlet.servers.length; ++i) {
                    if (GameMidlet.servers[i].equals(entry[constants[2]])) {
                        LevelMenuScreen.selectLevel(i);
                        break;
                    }
                }
            }

            // Connects only when there is no live connection, so applying entries one after
            // another does not open new connections.
            if (!ServerConnection.getInstance().connected) {
                GameScreen.connectToServer(constants[5]);
            }

            GameScreen.resetScreen();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
            ServerSender.getInstance().sendThreeStrings(
                entry[constants[6]],
                entry[constants[1]],
                MainScreen.title
            );
        }
    }

    private void loadEntries() {
        // Clears the vector first, so the stored text fully replaces what was in memory.
        this.entries.removeAllElements();
        String stored = RMS.loadString(entriesKey);
        if (stored != null && stored.length() != 0) {
            String[] lines = split(stored, "\n");
            // Entries are stored as three lines each, or two lines in the older format without a server.
            int step = lines.length % constants[3] == 0 ? constants[3] : constants[2];
            String fallbackServer = GameMidlet.servers != null && GameMidlet.servers.length > 0
                             ? GameMidlet.servers[constants[6]]
                             : defaultServer;

            int pos = constants[6];
            // Reading stops once the record that starts at pos no longer fits inside lines.
            while (pos + step - constants[1] < lines.length) {
                String server = step == constants[3]
                              ? lines[pos + constants[2]]
                              : fallbackServer;

                String[] entry = new String[constants[3]];
                entry[constants[6]] = lines[pos];
                entry[constants[1]] = lines[pos + constants[1]];
                entry[constants[2]] = server;
                this.entries.addElement(entry);
                pos += step;
            }

            // Picks the first row only when selectedIndex is negative; a kept non-negative index
            // is clamped later by buildListForm.
            if (this.entries.size() > 0 && this.selectedIndex < 0) {
                this.selectedIndex = constants[6];
            }
        }
    }

    /**
     * Writes each entry as three newline-terminated lines, so a store in the two-line format is
     * rewritten in the three-line format on the next save.
     */
    private void saveEntries() {
        StringBuffer buffer = new StringBuffer();

        for (int i = constants[6]; i < this.entries.size(); ++i) {
            String[] entry = (String[])this.entries.elementAt(i);
            buffer.append(entry[constants[6]]).append("\n").append(entry[constants[1]]).append("\n").append(entry[constants[2]]).append("\n");
        }

        RMS.save(entriesKey, buffer.toString());
    }

    /**
     * Collects the text before each separator found, including empty pieces between adjacent
     * separators.
     */
    private static String[] split(String text, String separator) {
        SyncVector parts = new SyncVector();

        int start;
        int found;
        for (start = constants[6]; (found = text.indexOf(separator, start)) != constants[0]; start = found + separator.length()) {
            parts.addElement(text.substring(start, found));
        }

        // Text after the last separator is added only when non-empty, so a trailing newline adds
        // no empty final part.
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        }

        String[] result = new String[parts.size()];

        for (int i = constants[6]; i < parts.size(); ++i) {
            result[i] = (String)parts.elementAt(i);
        }

        return result;
    }

    static {
        // The order matters: initConstants reads constantsData, which initStrings sets.
        initStrings();
        initConstants();
    }
}
