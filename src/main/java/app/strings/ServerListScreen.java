/*
 * Manages a user-editable list of saved entries, each a three-slot String array of name, address
 * and host, stored as newline-separated text in RMS under storageKey. show reloads the entries
 * from storage and rebuilds the list form. commandAction routes each command by the form that
 * raised it: the list form opens the editor, deletes or applies an entry, and the edit form saves
 * its changes and calls show again. selectedIndex and editIndex carry the selection and edit
 * position between these calls. The static block must decode the labels and intTable before
 * getInstance builds the singleton, because the instance field initializers read them.
 */
package app.strings;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ServerListScreen
implements CommandListener {
    private static ServerListScreen instance;
    private static int[] intTable;
    private static int guard;
    private Displayable currentScreen;
    private Form listForm;
    private Form editForm;
    private ChoiceGroup listChoice;
    private ChoiceGroup hostChoice;
    private TextField nameField;
    private TextField addressField;
    /**
     * editIndex and selectedIndex start at intTable[0], the same value cmdNew passes to
     * openEditor; the code treats a negative index as meaning no existing entry.
     */
    private int editIndex = intTable[0];
    private SyncVector entries = new SyncVector();
    private int selectedIndex = intTable[0];
    /**
     * The handlers compare commands by identity, so each must stay a single shared instance; their
     * type and priority come from intTable.
     */
    private final Command cmdNew = new Command(labelNew, intTable[1], intTable[1]);
    private final Command cmdEdit = new Command(labelEdit, intTable[1], intTable[2]);
    private final Command cmdDelete = new Command(labelDelete, intTable[1], intTable[3]);
    private final Command cmdUse = new Command(labelUse, intTable[1], intTable[4]);
    private final Command cmdBack = new Command(labelBack, intTable[3], intTable[5]);
    private final Command cmdSave = new Command(labelSave, intTable[4], intTable[1]);
    private final Command cmdCancel = new Command(labelCancel, intTable[3], intTable[2]);
    private static String labelNew;
    private static String labelEdit;
    private static String labelDelete;
    private static String labelUse;
    private static String labelBack;
    private static String labelSave;
    private static String labelCancel;
    private static String listTitle;
    private static String entrySeparator;
    private static String defaultHostKey;
    private static String titleNew;
    private static String titleEdit;
    private static String nameLabel;
    private static String addressLabel;
    private static String defaultHost;
    private static String hostLabel;
    private static String nameKey;
    private static String addressKey;
    private static String storageKey;
    private static String intTableData;

    private ServerListScreen() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static ServerListScreen getInstance() {
        if (guard != guard) {
        }
        if (instance == null) {
            instance = new ServerListScreen();
        }
        return instance;
    }

    public void show() {
        if (guard != guard) {
        }
        // Loading must come before building, because buildListForm reads entries and
        // selectedIndex, and loadEntries may move the selection to the first slot.
        this.loadEntries();
        this.buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
    }

    private void buildListForm() {
        if (guard != guard) {
        }
        // A new Form is built on every call, so the identity check in commandAction matches only
        // commands from the latest list.
        this.listForm = new Form(listTitle);
        this.listChoice = null;
        // With no entries there is no ChoiceGroup, so listChoice stays null and only New and Back
        // are offered; handleListCommand checks for that null.
        if (this.entries.size() == 0) {
            this.listForm.addCommand(this.cmdNew);
            this.listForm.addCommand(this.cmdBack);
            this.listForm.setCommandListener(this);
            this.currentScreen = this.listForm;
            this.selectedIndex = intTable[0];
            return;
        }
        String[] labels = new String[this.entries.size()];
        for (int i = intTable[6]; i < this.entries.size(); ++i) {
            String[] entry = (String[])this.entries.elementAt(i);
            // Each label is the position offset by intTable[1], then the separator, the name slot,
            // and finally the host slot in brackets.
            labels[i] = i + intTable[1] + entrySeparator + entry[intTable[6]] + " [" + entry[intTable[2]] + "]";
        }
        this.listChoice = new ChoiceGroup(null, intTable[1], labels, null);
        // Resets a selection that is out of range, for example after a delete, to the first slot.
        if (this.selectedIndex < 0 || this.selectedIndex >= labels.length) {
            this.selectedIndex = intTable[6];
        }
        this.listChoice.setSelectedIndex(this.selectedIndex, intTable[1] != 0);
        this.listForm.append(this.listChoice);
        this.listForm.addCommand(this.cmdNew);
        this.listForm.addCommand(this.cmdEdit);
        this.listForm.addCommand(this.cmdDelete);
        this.listForm.addCommand(this.cmdUse);
        this.listForm.addCommand(this.cmdBack);
        this.listForm.setCommandListener(this);
        this.currentScreen = this.listForm;
    }

    private void openEditor(int index) {
        String host;
        String name;
        if (guard != guard) {
        }
        // editIndex is kept so the save handler knows whether to replace this position or append a
        // new entry.
        this.editIndex = index;
        name = "";
        String address = "";
        if (index >= 0 && index < this.entries.size()) {
            String[] entry = (String[])this.entries.elementAt(index);
            name = entry[intTable[6]];
            address = entry[intTable[1]];
            host = entry[intTable[2]];
        } else {
            // For a new entry the host comes from the value stored under defaultHostKey; if that
            // is missing, the first known host is used, and failing that, the empty string.
            host = RMS.getString(defaultHostKey);
            if (host == null || host.length() <= 0) {
                host = GameMidlet.hosts != null && GameMidlet.hosts.length > 0 ? GameMidlet.hosts[intTable[6]] : "";
            }
        }
        this.editForm = new Form(index < 0 ? titleNew : titleEdit);
        this.nameField = new TextField(nameLabel, name, intTable[7], intTable[6]);
        this.editForm.append(this.nameField);
        this.addressField = new TextField(addressLabel, address, intTable[7], intTable[6]);
        this.editForm.append(this.addressField);
        String[] hostList;
        // When no hosts are configured the choice offers only defaultHost, and in that case
        // handleEditCommand saves defaultHost whatever is selected.
        if (GameMidlet.hosts != null && GameMidlet.hosts.length > 0) {
            hostList = GameMidlet.hosts;
        } else {
            hostList = new String[intTable[1]];
            hostList[intTable[6]] = defaultHost;
        }
        int hostIndex = intTable[6];
        // Selects the first host equal to the entry's host; if none matches, the choice stays on
        // the first item.
        for (int i = intTable[6]; i < hostList.length; ++i) {
            if (!hostList[i].equals(host)) continue;
            hostIndex = i;
            break;
        }
        this.hostChoice = new ChoiceGroup(hostLabel, intTable[1], hostList, null);
        this.hostChoice.setSelectedIndex(hostIndex, intTable[1] != 0);
        this.editForm.append(this.hostChoice);
        this.editForm.addCommand(this.cmdSave);
        this.editForm.addCommand(this.cmdCancel);
        this.editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.editForm);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guard != guard) {
        }
        // The source is compared against the current form fields, so commands from forms that have
        // since been replaced are ignored.
        if (displayable == this.listForm) {
            this.handleListCommand(command);
        } else if (displayable == this.editForm) {
            this.handleEditCommand(command);
        }
    }

    private void handleListCommand(Command command) {
        String[] entry;
        if (guard != guard) {
        }
        // The selection is read before dispatch so every branch sees the list's current choice;
        // without a ChoiceGroup it falls back to intTable[0].
        this.selectedIndex = this.listChoice != null && this.entries.size() > 0 ? this.listChoice.getSelectedIndex() : intTable[0];
        if (command == this.cmdBack) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        } else if (command == this.cmdNew) {
            this.openEditor(intTable[0]);
        } else if (command == this.cmdEdit) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                this.openEditor(this.selectedIndex);
            }
        } else if (command == this.cmdDelete) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                this.entries.removeElementAt(this.selectedIndex);
                // Keeps the selection inside the shortened list; if the list becomes empty,
                // buildListForm resets selectedIndex anyway.
                this.selectedIndex = Math.min(this.selectedIndex, this.entries.size() - intTable[1]);
                this.saveEntries();
                this.buildListForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            }
        } else if (command == this.cmdUse && this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            entry = (String[])this.entries.elementAt(this.selectedIndex);
            // Applying an entry copies its name and address into MainMenu, clears the pending pair
            // and stores both under nameKey and addressKey.
            MainMenu.userId = entry[intTable[6]];
            MainMenu.userToken = entry[intTable[1]];
            MainMenu.pendingUserId = "";
            MainMenu.pendingUserToken = "";
            RMS.setString(nameKey, entry[intTable[6]]);
            RMS.setString(addressKey, entry[intTable[1]]);
            if (GameMidlet.hosts != null) {
                // Selects the level at the index where the entry's host appears in
                // GameMidlet.hosts; for an unknown host selectLevelByIndex is not called.
                for (int i = intTable[6]; i < GameMidlet.hosts.length; ++i) {
                    if (!GameMidlet.hosts[i].equals(entry[intTable[2]])) continue;
                    MainMenu.selectLevelByIndex(i);
                    break;
                }
            }
            // reportScore runs only when the session is not connected; the registration is sent
            // last, after the game canvas is shown.
            if (!Session3.getInstance().connected) {
                MainCanvas.reportScore(intTable[5]);
            }
            MainCanvas.showMainMenu();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            MessageSender.getInstance().sendRegistration(entry[intTable[6]], entry[intTable[1]], MainMenuScreen.titleText);
        }
    }

    private void handleEditCommand(Command command) {
        if (guard != guard) {
        }
        if (command == this.cmdSave) {
            // Name and address are trimmed; an empty name ends the edit and returns to the list
            // without saving.
            String name = this.nameField.getString().trim();
            String address = this.addressField.getString().trim();
            int hostIndex = this.hostChoice.getSelectedIndex();
            String host = GameMidlet.hosts != null && hostIndex >= 0 && hostIndex < GameMidlet.hosts.length ? GameMidlet.hosts[hostIndex] : defaultHost;
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
                return;
            }
            String[] entry = new String[intTable[3]];
            entry[intTable[6]] = name;
            entry[intTable[1]] = address;
            entry[intTable[2]] = host;
            if (this.editIndex < 0) {
                this.entries.addElement(entry);
            } else {
                this.entries.setElementAt(entry, this.editIndex);
            }
            this.saveEntries();
            // show reloads from storage, so the list displayed next is built from what saveEntries
            // just wrote.
            this.show();
        } else {
            // Any command other than save returns to the list form that was built before the
            // editor opened.
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
        }
    }

    private void loadEntries() {
        if (guard != guard) {
        }
        this.entries.removeAllElements();
        String data = RMS.getString(storageKey);
        if (data == null || data.length() == 0) {
            return;
        }
        // saveEntries ends every field with a newline, and split drops only a trailing empty
        // remainder, so two saved entries give exactly six lines. Interior empty lines are kept,
        // so empty fields keep their position.
        String[] lines = ServerListScreen.split(data, "\n");
        // older records store two lines per entry, newer ones three (with host)
        int fieldCount = intTable[2];
        // The layout with a host line is chosen only when the line count is a multiple of
        // intTable[3]; otherwise lines are read in groups of intTable[2] and fallbackHost fills
        // the host slot.
        if (lines.length % intTable[3] == 0) {
            fieldCount = intTable[3];
        }
        String fallbackHost = GameMidlet.hosts != null && GameMidlet.hosts.length > 0 ? GameMidlet.hosts[intTable[6]] : defaultHost;
        // The loop stops once a whole group no longer fits, so the lines of an incomplete final
        // record are dropped.
        for (int i = intTable[6]; i + fieldCount - intTable[1] < lines.length; i += fieldCount) {
            String host;
            host = fieldCount == intTable[3] ? lines[i + intTable[2]] : fallbackHost;
            String[] entry = new String[intTable[3]];
            entry[intTable[6]] = lines[i];
            entry[intTable[1]] = lines[i + intTable[1]];
            entry[intTable[2]] = host;
            this.entries.addElement(entry);
        }
        // Only an unset selection is moved to the first entry; an existing selection is kept, and
        // buildListForm corrects it if it falls out of range.
        if (this.entries.size() > 0 && this.selectedIndex < 0) {
            this.selectedIndex = intTable[6];
        }
    }

    private void saveEntries() {
        if (guard != guard) {
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = intTable[6]; i < this.entries.size(); ++i) {
            String[] entry = (String[])this.entries.elementAt(i);
            // Always writes the layout with a host line and puts a newline after every field; an
            // empty list stores the empty string, which loadEntries reads as no entries.
            buffer.append(entry[intTable[6]]).append("\n").append(entry[intTable[1]]).append("\n").append(entry[intTable[2]]).append("\n");
        }
        RMS.setString(storageKey, buffer.toString());
    }

    private static String[] split(String text, String separator) {
        if (guard != guard) {
        }
        SyncVector parts = new SyncVector();
        int start = intTable[6];
        int index;
        // Each separator closes one part, including empty parts between adjacent separators: for
        // "a\n\nb" the parts are a, an empty string and b.
        while ((index = text.indexOf(separator, start)) != intTable[0]) {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
        }
        // Text after the last separator is added only when it is non-empty, so a trailing
        // separator adds no empty part, and empty text gives an empty array.
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        }
        String[] result = new String[parts.size()];
        for (int i = intTable[6]; i < parts.size(); ++i) {
            result[i] = (String)parts.elementAt(i);
        }
        return result;
    }

    static {
        ServerListScreen.initStrings();
        // initStrings runs first because initIntTable unpacks intTableData, which initStrings
        // decodes last.
        ServerListScreen.initIntTable();
    }

    private static void initIntTable() {
        if (guard != guard) {
        }
        String data = intTableData;
        intTable = new int[data.length() / 4];
        for (int i = 0; i < intTable.length; ++i) {
            // Packs four chars into each int, most significant first; chars left over after the
            // last full group are ignored.
            ServerListScreen.intTable[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        labelNew = ServerListScreen.decodeString(new byte[]{});
        labelEdit = ServerListScreen.decodeString(new byte[]{});
        labelDelete = ServerListScreen.decodeString(new byte[]{});
        labelUse = ServerListScreen.decodeString(new byte[]{});
        labelBack = ServerListScreen.decodeString(new byte[]{});
        labelSave = ServerListScreen.decodeString(new byte[]{});
        labelCancel = ServerListScreen.decodeString(new byte[]{});
        listTitle = ServerListScreen.decodeString(new byte[]{});
        entrySeparator = ServerListScreen.decodeString(new byte[]{});
        defaultHostKey = ServerListScreen.decodeString(new byte[]{});
        titleNew = ServerListScreen.decodeString(new byte[]{});
        titleEdit = ServerListScreen.decodeString(new byte[]{});
        nameLabel = ServerListScreen.decodeString(new byte[]{});
        addressLabel = ServerListScreen.decodeString(new byte[]{});
        defaultHost = ServerListScreen.decodeString(new byte[]{});
        hostLabel = ServerListScreen.decodeString(new byte[]{});
        byte[] byArray = new byte[5];
        byArray[0] = 6;
        byArray[1] = -56;
        byArray[3] = 120;
        byArray[4] = -127;
        nameKey = ServerListScreen.decodeString(byArray);
        addressKey = ServerListScreen.decodeString(new byte[]{});
        storageKey = ServerListScreen.decodeString(new byte[]{});
        intTableData = ServerListScreen.decodeString(new byte[]{});
    }

    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        // The input needs at least the two trailing checksum bytes; everything before them is
        // decoded byte by byte.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with the low byte of i*13 and the key byte at (i*7+3) mod 16,
            // then the key byte at i mod 16 is subtracted.
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255));
        }
        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // This is a 16-bit rolling hash: bytes 65, 66 give 65, then 2081, which must equal the
            // trailer's high byte 8 and low byte 33.
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8, and any exception while building the String
            // returns the empty string.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }
}
