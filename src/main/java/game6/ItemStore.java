/*
 * Keeps a shared list of text items that is read from a record store, shown in a form, edited by
 * the user and written back. Each construction calls loadItems, which splits the stored text at
 * "-" and appends each piece to the static items vector. showList builds a form with a choice
 * group holding one entry per item. commandAction routes the user's commands: the add form's OK
 * appends the typed text, delete removes the selected entry, and save rewrites the store with each
 * item followed by a dash. The labels, store name, charset and the integer table come from
 * decodeString and initConstants in the static initializer, which must run before the first
 * instance is built.
 */
package game6;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;
import lib.RecordStore;

public final class ItemStore implements CommandListener {
    private static String saveLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String iconPath;
    private static String storeName;
    private static String savedMessage;
    private static String addTitle;
    private static String inputLabel;
    private static String defaultData;
    private static String charsetName;

    /**
     * Ints packed by initConstants from tableData; they supply command types and priorities, loop
     * start indices, the text field size and constraints, and the value that ends the split loop
     * in loadItems.
     */
    private static int[] constants;
    private static String tableData;

    private Command saveCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command okCommand;
    private Command cancelCommand;

    private Image icon;
    private Form listForm;
    private Form addForm;
    private TextField input;
    private ChoiceGroup choices;

    /**
     * Static, so every ItemStore reads and edits the same list; its order is both the display
     * order and the save order.
     */
    private static Vector items;

    private static ItemStore instance;
    private static int guard;

    static {
        // initStrings fills tableData, which initConstants reads, and the constructor reads the
        // labels and the constants, so this order must hold.
        initStrings();
        initConstants();
        items = new Vector();
        instance = new ItemStore();
    }

    public ItemStore() {
        // Stored items are appended to the shared vector before any command exists.
        loadItems();

        saveCommand = new Command(saveLabel, constants[0], constants[1]);
        addCommand = new Command(addLabel, constants[1], constants[1]);
        deleteCommand = new Command(deleteLabel, constants[1], constants[2]);
        okCommand = new Command("", constants[3], constants[1]);
        cancelCommand = new Command(cancelLabel, constants[0], constants[1]);
    }

    public final void showList() {
        if (guard != guard) {
        }

        // With nothing to choose, the form gets no choice group and no delete command, so
        // commandAction never reads choices on this path.
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }

        try {
            // A failed image load is swallowed and leaves icon at its previous value, which may be
            // null; the entries are then appended with that image.
            icon = Image.createImage(iconPath);
        } catch (Exception e) {
        }

        listForm = new Form(listTitle);
        // A new choice group is built on every call so that additions and deletions show;
        // commandAction's delete branch reads the selection from this field.
        choices = new ChoiceGroup(null, constants[1]);

        for (int i = constants[4]; i < items.size(); ++i) {
            String item = (String) items.elementAt(i);
            choices.append(item, icon);
        }

        listForm.append(choices);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(deleteCommand);
        listForm.setCommandListener(this);

        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    private static String loadData(int recordId, String defaultValue) {
        if (guard != guard) {
        }

        try {
            // Reads record constants[1], not recordId; any failure, such as a missing store or
            // record or an unsupported charset, returns defaultValue.
            javax.microedition.rms.RecordStore rs = RecordStore.fpenRecordStore(storeName, constants[1] != 0);
            byte[] data = rs.getRecord(constants[1]);
            return new String(data, charsetName);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] src) {
        if (guard != guard) {
        }

        // The last two bytes of src hold the checksum and are not decoded.
        int length = src.length - 2;
        byte[] decoded = new byte[length];
        byte[] keyTable = new byte[]{};
        int i;
        for (i = 0; i < length; i++) {
            // Each byte is XORed with (i * 13) & 0xFF and with the key byte at (i * 7 + 3) & 15,
            // and then the key byte at i & 15 is subtracted.
            decoded[i] = (byte) (((src[i] & 0xFF) ^ ((i * 0xD) & 0xFF) ^ (keyTable[(i * 0x7 + 3) & 0xF] & 0xFF)) - (keyTable[i & 0xF] & 0xFF));
        }

        int checksum = 0;
        for (i = 0; i < length; i++) {
            // Rolling hash kept to 16 bits: the bytes 0x41, 0x42 give 0x41, then 0x41 * 31 + 0x42
            // = 2081 = 0x0821.
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }

        // The checksum is stored big-endian, high byte first.
        int expected = ((src[length] & 0xFF) << 8) | (src[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Packs every four characters of the decoded table into one int.
    private static void initConstants() {
        if (guard != guard) {
        }

        String data = tableData;
        // Characters beyond a multiple of four are dropped, so a 10-character table yields 2 ints.
        int count = data.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            // The characters 'A','B','C','D' give 0x41424344; since the parts are ORed, a
            // character above 0xFF would spill into the neighbouring byte.
            constants[i] = ((int) data.charAt(i * 4) << 24)
                    | ((int) data.charAt(i * 4 + 1) << 16)
                    | ((int) data.charAt(i * 4 + 2) << 8)
                    | ((int) data.charAt(i * 4 + 3));
        }
    }

    private static void deleteStore(String storeName) {
        if (guard != guard) {
        }

        try {
            // Errors such as a missing store are swallowed, so a save goes on even when there is
            // nothing to delete.
            RecordStore.feleteRecordStore(storeName);
        } catch (Exception e) {
        }
    }

    @Override
    public final void commandAction(Command cmd, Displayable displayable) {
        if (guard != guard) {
        }

        if (cmd == saveCommand) {
            // The store is dropped first so that saveData recreates it holding only the record it
            // writes.
            deleteStore(storeName);
            if (items.size() <= 0) {
                saveData(constants[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();

                for (int i = constants[4]; i < items.size(); ++i) {
                    String item = (String) items.elementAt(i);
                    // The dash ends each item, so the items a and bc written in turn give "a-bc-",
                    // which loadItems splits back apart.
                    buffer.append(item + "-");
                }

                saveData(constants[1], buffer.toString());
            }

            // The screen returns to the main menu and savedMessage is logged even if saveData
            // failed, because saveData swallows its errors.
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
            Settings2.logMessage(savedMessage);
        }

        if (cmd == addCommand) {
            addForm = new Form(addTitle);
            // Maximum size comes from constants[5] and input constraints from constants[4].
            input = new TextField(inputLabel, null, constants[5], constants[4]);
            addForm.append(input);
            addForm.addCommand(okCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }

        int soundCmd;
        String text;
        int index;
        dispatch:
        {
            // Save and add also arrive here; since they are neither cancel nor OK, they end at the
            // return below.
            if (cmd != deleteCommand) {
                if (cmd == cancelCommand) {
                    showList();
                }

                if (cmd == okCommand) {
                    text = input.getString();
                    // Empty text is rejected, and so is text containing a dash, because the dash
                    // separates items in storage; the list is shown again either way.
                    if (!text.equals("") && text.indexOf("-") < 0) {
                        items.addElement(text);
                    }

                    showList();
                    break dispatch;
                }

                return;
            }

            // getSelectedIndex returns -1 when nothing is selected, and then nothing is deleted.
            index = choices.getSelectedIndex();
            if (index < 0) {
                return;
            }

            text = choices.getString(index);

            // Only the first item equal to the selected text is removed, so of duplicate items
            // only one copy goes; the list is redrawn only when a match is found.
            for (soundCmd = constants[4]; soundCmd < items.size(); ++soundCmd) {
                String sound = (String) items.elementAt(soundCmd);
                if (text.equals(sound)) {
                    items.removeElementAt(soundCmd);
                    showList();
                    break;
                }
            }
        }

    }

    private static void loadItems() {
        if (guard != guard) {
        }

        String content = loadData(constants[1], defaultData);
        // Content equal to defaultData, which is also what a failed read returns, leaves the list
        // unchanged.
        if (!content.equals(defaultData)) {
            String key = "-";
            Vector itemVector = new Vector();
            String keyCopy = key;
            // A trailing dash is added so the last piece also ends at a dash and is picked up.
            if (!content.endsWith(key)) {
                content = content + key;
            }

            int start = constants[4];

            // Each pass takes the text from start up to the next dash and moves start past it,
            // until indexOf returns constants[6]; starting at the beginning, "a-bc" becomes
            // "a-bc-" and yields a and bc.
            for (int loc = content.indexOf(key); loc != constants[6]; loc = content.indexOf(keyCopy, start)) {
                itemVector.addElement(content.substring(start, loc));
                start = loc + keyCopy.length();
            }

            String[] itemArray = new String[itemVector.size()];
            itemVector.copyInto(itemArray);

            // The pieces are appended after whatever items already holds.
            for (int i = constants[4]; i < itemArray.length; ++i) {
                items.addElement(itemArray[i]);
            }
        }
    }

    private static void saveData(int recordId, String data) {
        if (guard != guard) {
        }

        try {
            javax.microedition.rms.RecordStore rs = RecordStore.fpenRecordStore(storeName, constants[1] != 0);
            // setRecord fails unless the target record id exists, so an empty store is first
            // padded with empty records.
            int count = rs.getNumRecords();
            if (count <= 0) {
                byte[] placeholder = new byte[constants[4]];
                for (int i = constants[4]; i < constants[1] - count; i++) {
                    rs.addRecord(placeholder, constants[4], constants[4]);
                }
            }

            // Uses the same charsetName as loadData, so saved text reads back unchanged; any
            // failure is swallowed.
            byte[] data_bytes = data.getBytes(charsetName);
            rs.setRecord(constants[1], data_bytes, constants[4], data_bytes.length);
        } catch (Exception e) {
        }
    }

    public static ItemStore getInstance() {
        if (guard != guard) {
        }

        // The static initializer already sets instance; this only builds a new one if it is null.
        if (instance == null) {
            instance = new ItemStore();
        }

        return instance;
    }

    public static boolean contains(String item) {
        if (guard != guard) {
        }

        // Only the argument passes through ImageLoader.normalize; stored items are compared as
        // they were added.
        return items.contains(ImageLoader.normalize(item));
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        // Each field takes decodeString's result, which is an empty string when the checksum does
        // not match.
        saveLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{});
        storeName = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        addTitle = decodeString(new byte[]{});
        inputLabel = decodeString(new byte[]{});
        defaultData = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        tableData = decodeString(new byte[]{
                (byte) 0x6F, (byte) 0x4E, (byte) 0x33, (byte) 0x41, (byte) 0x0B, (byte) 0x35,
                (byte) 0x96, (byte) 0x92, (byte) 0x0E, (byte) 0xEA, (byte) 0x77, (byte) 0xE9,
                (byte) 0x33, (byte) 0x5F, (byte) 0xEC, (byte) 0x95, (byte) 0xBF, (byte) 0x9E,
                (byte) 0xC3, (byte) 0x9A, (byte) 0x3B, (byte) 0x65, (byte) 0xF1, (byte) 0x23,
                (byte) 0xC6, (byte) 0x1F, (byte) 0xE0, (byte) 0xFE, (byte) 0x00, (byte) 0xC8,
                (byte) 0x1B, (byte) 0x8A, (byte) 0x8E, (byte) 0x6F, (byte) 0xFB
        });
    }
}
