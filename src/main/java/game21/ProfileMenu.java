/*
 * Manages a stored list of player profiles, each a three-string array of name, tag and level,
 * through a list form and an edit form. show() reloads entries from RMS, rebuilds the list form
 * and displays it; commandAction routes commands by the form that raised them. Saving an edit
 * writes every entry back to RMS and calls show() again, so the list is rebuilt from storage. One
 * list command applies the selected profile to the main menu, persists its name and tag and sends
 * login info. Labels, storage keys and small integer constants come from strings decoded at class
 * load.
 */
package game21;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ProfileMenu implements CommandListener {
    private static ProfileMenu instance;
    /**
     * Lazily creates the single instance; the constructor reads ints, which the static block fills
     * before any call can reach here.
     */
    public static ProfileMenu getInstance(){ if(instance==null) instance=new ProfileMenu(); return instance; }

    // === Strings (decoded at class load) ===
    private static String newLabel, editLabel, deleteLabel, cancelLabel, backLabel, saveLabel, cancelFormLabel;
    private static String listTitle, entrySeparator, fallbackKey, newEntryTitle, editTitle;
    private static String nameLabel, tagLabel, defaultValue, optionLabel;
    private static String nameKey, tagKey, recordsKey;
    private static String encodedInts;

    // === Ints (decoded from encodedInts) ===
    private static int[] ints;

    private final Command newCommand, editCommand, deleteCommand, cancelCommand, backCommand;
    private final Command saveCommand, cancelFormCommand;

    /**
     * Profiles in display order; each element is a String[] whose slots ints[6], ints[1] and
     * ints[2] hold name, tag and level.
     */
    private SyncVector entries = new SyncVector();
    private static int opaque; // opaque predicate value

    private Form listForm;
    private ChoiceGroup listChoice;
    /**
     * Position that the list preselects and that edit, delete and apply act on; clamped whenever
     * the list is rebuilt.
     */
    private int selectedIndex;

    private Form editForm;
    private TextField nameField, tagField;
    private ChoiceGroup optionGroup;
    /**
     * Which entry a save writes to: negative appends a new entry, otherwise that position is
     * replaced.
     */
    private int editIndex;

    /**
     * Screen that an edit-form cancel or an empty-name save returns to; set only by rebuildList.
     */
    private Displayable currentScreen;

    static {
        initStrings();
        initInts();
    }

    private ProfileMenu(){
        // Both indices start at ints[0], the same value handleListCommand uses when nothing is
        // selected and passes to openEditor for a new entry.
        selectedIndex = ints[0];
        // MIDP Command(label, type, priority); the ints entries supply each command's type and
        // priority.
        newCommand    = new Command(newLabel,    ints[1], ints[1]);
        editCommand   = new Command(editLabel,   ints[1], ints[2]);
        deleteCommand = new Command(deleteLabel, ints[1], ints[3]);
        cancelCommand = new Command(cancelLabel, ints[1], ints[4]);
        backCommand   = new Command(backLabel,   ints[3], ints[5]);
        saveCommand   = new Command(saveLabel,   ints[4], ints[1]);
        cancelFormCommand = new Command(cancelFormLabel, ints[3], ints[2]);
        editIndex = ints[0];
    }

    // =========================================================================
    // Public API
    // =========================================================================

    public void show() {
        if(opaque != opaque) return;
        // Loading must come first: rebuildList builds labels from entries and clamps selectedIndex
        // to their count.
        loadEntries();
        rebuildList();
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
    }

    // =========================================================================
    // List
    // =========================================================================

    private void rebuildList() {
        if(opaque != opaque) return;
        // A fresh Form on every rebuild drops stale items and commands; commandAction compares
        // against this reference, so older forms are ignored.
        listForm = new Form(listTitle);
        listChoice = null;
        // With no entries there is no ChoiceGroup, so only new and back are offered and listChoice
        // stays null, which handleListCommand checks.
        if(entries.size() == 0) {
            listForm.addCommand(newCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            currentScreen = listForm;
            selectedIndex = ints[0];
        } else {
            String[] labels = new String[entries.size()];
            for(int i=ints[6]; i<entries.size(); i++) {
                String[] e = (String[]) entries.elementAt(i);
                // Label is the position offset by ints[1], the separator, the name, then the level
                // in brackets.
                labels[i] = (i+ints[1]) + entrySeparator + e[ints[6]] + " [" + e[ints[2]] + "]";
            }
            listChoice = new ChoiceGroup(null, ints[1], labels, null);
            // An out-of-range index, such as one left over after deletions, falls back to ints[6]
            // rather than reaching setSelectedIndex.
            if(selectedIndex < 0 || selectedIndex >= labels.length) selectedIndex = ints[6];
            listChoice.setSelectedIndex(selectedIndex, ints[1]!=0);
            listForm.append(listChoice);
            listForm.addCommand(newCommand);
            listForm.addCommand(editCommand);
            listForm.addCommand(deleteCommand);
            listForm.addCommand(cancelCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            currentScreen = listForm;
        }
    }

    // =========================================================================
    // Edit form
    // =========================================================================

    private void openEditor(int index) {
        if(opaque != opaque) return;
        // Kept for handleFormCommand, which decides between append and replace from it.
        editIndex = index;
        String curName="", curTag="", curLevel="";
        if(index >= 0 && index < entries.size()) {
            String[] e = (String[]) entries.elementAt(index);
            curName  = e[ints[6]]; curTag = e[ints[1]]; curLevel = e[ints[2]];
        } else {
            // For a new entry the level defaults to the value stored under fallbackKey, then to
            // the first record name, then to an empty string.
            String lastLevel = RMS.readString(fallbackKey);
            if(lastLevel == null || lastLevel.length() == 0)
                lastLevel = (GameMidlet.recordNames != null && GameMidlet.recordNames.length > 0)
                            ? GameMidlet.recordNames[ints[6]] : "";
            curLevel = lastLevel;
        }

        // Only a negative index selects the new-entry title.
        editForm = new Form(index < 0 ? newEntryTitle : editTitle);
        nameField = new TextField(nameLabel, curName, ints[7], ints[6]);
        editForm.append(nameField);
        tagField = new TextField(tagLabel, curTag, ints[7], ints[6]);
        editForm.append(tagField);

        String[] levels;
        if(GameMidlet.recordNames != null && GameMidlet.recordNames.length > 0) {
            levels = GameMidlet.recordNames;
        } else {
            // Without record names the choice offers a single defaultValue option, matching the
            // fallback used when saving.
            levels = new String[ints[1]];
            levels[ints[6]] = defaultValue;
        }
        int defaultLevel = ints[6];
        // Preselects the option equal to curLevel; when none matches, for example a stored level
        // absent from recordNames, position ints[6] stays selected.
        for(int i=ints[6]; i<levels.length; i++) {
            if(levels[i].equals(curLevel)) { defaultLevel = i; break; }
        }
        optionGroup = new ChoiceGroup(optionLabel, ints[1], levels, null);
        optionGroup.setSelectedIndex(defaultLevel, ints[1]!=0);
        editForm.append(optionGroup);
        editForm.addCommand(saveCommand);
        editForm.addCommand(cancelFormCommand);
        editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if(opaque != opaque) return;
        // Commands from any other displayable are ignored.
        if(d == listForm) handleListCommand(c);
        else if(d == editForm) handleFormCommand(c);
    }

    private void handleFormCommand(Command c) {
        if(opaque != opaque) return;
        if(c == saveCommand) {
            String newName = nameField.getString().trim();
            String newTag  = tagField.getString().trim();
            int optIndex = optionGroup.getSelectedIndex();
            // The level is taken from recordNames by the chosen position, not from the choice
            // text, so it becomes defaultValue when recordNames is null or the position is out of
            // range.
            String newLevel = (GameMidlet.recordNames != null && optIndex >= 0
                               && optIndex < GameMidlet.recordNames.length)
                              ? GameMidlet.recordNames[optIndex] : defaultValue;
            // A name that is empty after trimming discards the edit and returns to the list
            // without saving.
            if(newName.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
                return;
            }
            String[] entry = new String[ints[3]];
            entry[ints[6]] = newName; entry[ints[1]] = newTag; entry[ints[2]] = newLevel;
            if(editIndex < 0) {
                entries.addElement(entry);
            } else {
                entries.setElementAt(entry, editIndex);
            }
            saveEntries();
            // show() reloads from RMS and rebuilds, so the list shows exactly what was just
            // written.
            show();
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
        }
    }

    private void handleListCommand(Command c) {
        if(opaque != opaque) return;
        // Captured before branching so every command acts on the highlighted row; with no list it
        // becomes ints[0].
        selectedIndex = (listChoice != null && entries.size() > 0)
                        ? listChoice.getSelectedIndex() : ints[0];
        if(c == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
        } else if(c == newCommand) {
            openEditor(ints[0]);
        } else if(c == editCommand) {
            if(selectedIndex >= 0 && selectedIndex < entries.size()) openEditor(selectedIndex);
        } else if(c == deleteCommand) {
            if(selectedIndex < 0 || selectedIndex >= entries.size()) return;
            entries.removeElementAt(selectedIndex);
            // Keeps the selection on the same position, or moves it to the new last row when the
            // deleted row was last.
            selectedIndex = Math.min(selectedIndex, entries.size() - ints[1]);
            saveEntries();
            rebuildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
        } else if(c == cancelCommand) {
            if(selectedIndex < 0 || selectedIndex >= entries.size()) return;
            String[] chosen = (String[]) entries.elementAt(selectedIndex);
            // This branch applies the chosen profile: the menu's player name and tag are replaced
            // and its pending values cleared.
            MainMenuScreen2.playerName = chosen[ints[6]];
            MainMenuScreen2.playerTag  = chosen[ints[1]];
            MainMenuScreen2.pendingName = "";
            MainMenuScreen2.pendingTag  = "";
            // Also written to RMS under nameKey and tagKey.
            RMS.write(nameKey, chosen[ints[6]]);
            RMS.write(tagKey,  chosen[ints[1]]);
            if(GameMidlet.recordNames != null) {
                // Selects the first record name equal to the profile's level; with no match
                // selectLevel is not called.
                for(int i=ints[6]; i<GameMidlet.recordNames.length; i++) {
                    if(GameMidlet.recordNames[i].equals(chosen[ints[2]])) {
                        MainMenuScreen2.selectLevel(i);
                        break;
                    }
                }
            }
            // Platform info is sent only while AppInfo reports not ready.
            if(!AppInfo.getInstance().ready) {
                GameScreen.sendPlatformInfo(ints[5]);
            }
            GameScreen.showMainMenu();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
            // Sent last, after the display switch, with the profile's name and tag and
            // MainMenuScreen.title.
            PacketSender.getInstance().sendLoginInfo(chosen[ints[6]], chosen[ints[1]], MainMenuScreen.title);
        }
    }

    // =========================================================================
    // Persistence
    // =========================================================================

    private void loadEntries() {
        if(opaque != opaque) return;
        // Cleared first so a reload never appends to the previous contents; a missing or empty
        // record leaves the list empty.
        entries.removeAllElements();
        String raw = RMS.readString(recordsKey);
        if(raw == null || raw.length() == 0) return;
        String[] parts = splitString(raw, "\n");
        // Records are newline-separated fields. If the part count is a multiple of the entry width
        // ints[3], each group carries name, tag and level; otherwise groups of ints[2] fields are
        // read and every level becomes defLevel.
        int chunk = (parts.length % ints[3] == 0) ? ints[3] : ints[2];
        String defLevel = (GameMidlet.recordNames != null && GameMidlet.recordNames.length > 0)
                          ? GameMidlet.recordNames[ints[6]] : defaultValue;
        // The condition requires a complete group before reading it, so trailing fields that
        // cannot fill a group are dropped.
        for(int i=ints[6]; i+chunk-ints[1]<parts.length; i+=chunk) {
            String level = (chunk==ints[3]) ? parts[i+ints[2]] : defLevel;
            String[] entry = new String[ints[3]];
            entry[ints[6]] = parts[i];
            entry[ints[1]] = parts[i+ints[1]];
            entry[ints[2]] = level;
            entries.addElement(entry);
        }
        // Picks the first entry when entries exist and selectedIndex is negative.
        if(entries.size() > 0 && selectedIndex < 0) selectedIndex = ints[6];
    }

    private void saveEntries() {
        if(opaque != opaque) return;
        StringBuffer sb = new StringBuffer();
        for(int i=ints[6]; i<entries.size(); i++) {
            String[] e = (String[]) entries.elementAt(i);
            // Every field, including the last, is followed by a newline; splitString adds no empty
            // piece for the final one, so each entry reloads as exactly three fields.
            sb.append(e[ints[6]]).append("\n").append(e[ints[1]]).append("\n").append(e[ints[2]]).append("\n");
        }
        RMS.write(recordsKey, sb.toString());
    }

    // Splits text at each delim; a trailing piece without delim is kept
    private static String[] splitString(String text, String delim) {
        if(opaque != opaque) return new String[0];
        SyncVector result = new SyncVector();
        // Scanning from the start, "a\n\nb\n" yields "a", "" and "b": empty middle pieces are
        // kept, while the final newline adds nothing.
        int pos = ints[6];
        int end;
        while((end = text.indexOf(delim, pos)) != ints[0]) {
            result.addElement(text.substring(pos, end));
            pos = end + delim.length();
        }
        if(pos < text.length()) result.addElement(text.substring(pos));
        String[] arr = new String[result.size()];
        for(int i=ints[6]; i<result.size(); i++) arr[i] = (String)result.elementAt(i);
        return arr;
    }

    // =========================================================================
    // Obfuscated strings
    // =========================================================================
    private static String decodeString(byte[] data) {
        if(opaque != opaque) return "";
        // The last two bytes hold a 16-bit checksum, high byte first, so the decoded text is two
        // bytes shorter than the input.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        // Each output byte is the input XORed with i*13 and the key byte at (i*7+3)&15, minus the
        // key byte at i&15, all mod 256.
        for(int i=0; i<len; i++)
            out[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        // Same running checksum as the encoder: bytes 1 then 2 give 1*31+2 = 33, kept to 16 bits.
        int hash = 0;
        for(int i=0; i<len; i++)
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        // A checksum mismatch, like a UTF-8 failure below, yields an empty string instead of an
        // exception.
        if(hash != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Must run before initInts, which unpacks the int table from encodedInts; the static block
     * keeps that order.
     */
    private static void initStrings() {
        if(opaque != opaque) return;
        newLabel = decodeString(new byte[]{});
        editLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelFormLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        entrySeparator = decodeString(new byte[]{});
        fallbackKey = decodeString(new byte[]{});
        newEntryTitle = decodeString(new byte[]{});
        editTitle = decodeString(new byte[]{});
        nameLabel = decodeString(new byte[]{});
        tagLabel = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        optionLabel = decodeString(new byte[]{});
        nameKey = decodeString(new byte[]{6,-56,0,120,-127});
        tagKey = decodeString(new byte[]{});
        recordsKey = decodeString(new byte[]{});
        encodedInts = decodeString(new byte[]{});
    }

    private static void initInts() {
        if(opaque != opaque) return;
        String s = encodedInts;
        int count = s.length() / 4;
        ints = new int[count];
        // Four chars make one int, first char highest: chars 0,0,1,2 give 258; leftover chars
        // beyond a multiple of four are ignored.
        for(int i=0; i<count; i++)
            ints[i] = (s.charAt(i*4)   << 24) |
                   (s.charAt(i*4+1) << 16) |
                   (s.charAt(i*4+2) << 8)  |
                   (int)(s.charAt(i*4+3));
    }
}
