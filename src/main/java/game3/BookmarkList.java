/*
 * Keeps a shared list of text items, shows it on a form where the user can add and delete entries,
 * and persists it to a record store as one string in which each item is followed by "-". The
 * static initializer decodes all labels, unpacks the integer table, creates the empty vector and
 * then the single instance, whose constructor loads any saved items. Every later step goes through
 * commandAction: add and delete change the in-memory vector, refreshList rebuilds and shows the
 * list form, and save rewrites the store and returns to the main menu.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import lib.Display;
import lib.Form;

public final class BookmarkList implements CommandListener {

    /**
     * Created eagerly by the static initializer, so getInstance normally returns this same object.
     */
    private static BookmarkList instance;
    private Command saveCommand; // The save command.
    private Command addCommand; // The add command.
    private Command deleteCommand; // The delete command.
    private Command confirmCommand; // The OK command.
    private Command backCommand; // The back command.
    private ChoiceGroup choices; // Contains a set of Choice elements to choose from.
    private Form listForm; // The bookmarks page form.
    private Form addForm; // The add bookmark page form.
    private TextField inputField; // The input field.
    private Image icon; // The icon image shown next to each item.
    /**
     * Shared by all code here and read by containsItem. Items added through the form never contain
     * "-", so the joined string can be split back without ambiguity.
     */
    private static Vector items;

    /**
     * Filled by initConstants from constantData; every command type, priority, index and limit
     * below is read from this table.
     */
    private static int[] constants;
    private static String saveLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String backLabel;
    static String listTitle;
    private static String emptyText;
    private static String iconPath;
    private static String storeName;
    private static String savedMessage;
    private static String addTitle;
    private static String inputLabel;
    private static String charset;
    /**
     * loadItems runs before the commands are built and reads the static items vector, so the
     * static initializer must create that vector before calling this constructor.
     */
    public BookmarkList() {
        loadItems(); // Load the data from the RMS.
        saveCommand = new Command(saveLabel, constants[0], constants[1]);
        addCommand = new Command(addLabel, constants[1], constants[1]);
        deleteCommand = new Command(deleteLabel, constants[1], constants[2]);
        confirmCommand = new Command("", constants[3], constants[1]);
        backCommand = new Command(backLabel, constants[0], constants[1]);
    }

    @Override
    public final void commandAction(Command command, Displayable s) {
        // The store is deleted first so the rewrite starts from an empty store; saveRecord then
        // recreates the records it needs.
        if (command == saveCommand) {
            /* Delete the old RMS and save the new data. */
            deleteStore(storeName);
            if (items.size() > 0) {
                // Create the string for the items to save in the RMS.
                StringBuffer sb = new StringBuffer();
                // Each item is written followed by the delimiter, so items a and b become "a-b-",
                // which loadItems splits back into the same two items.
                for (int i = constants[4]; i < items.size(); i++) {
                    String value = (String) items.elementAt(i);
                    sb.append(value + "-");
                }
                saveRecord(
                        constants[1],
                        sb.toString());
            } else {
                saveRecord(constants[1], "");
            }

            // The main menu and the saved message are shown even if the write failed, because
            // saveRecord reports no errors.
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
            Settings.showMessage(savedMessage);
        }
        if (command == addCommand) {
            // Creating the "add" page.
            addForm = new Form(addTitle);

            // A new form and text field are built on every add, so a value typed earlier and then
            // discarded with back is not carried over.
            inputField = new TextField(inputLabel, null,constants[5], constants[4]);
            addForm.append(inputField);

            addForm.addCommand(confirmCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);

            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        if (command == deleteCommand) {
            // Deleting the selected item.
            String value = "";
            int index = choices.getSelectedIndex();
            // A negative index means nothing is selected, so the command is ignored.
            if (index < 0) {
                return;
            }
            value = choices.getString(index);
            // Matching is by text and stops at the first hit, so if the same text was added twice,
            // one delete removes only one copy.
            for (int i = constants[4]; i < items.size(); i++) {
                if (value.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    refreshList();
                    break;
                }
            }
        }
        if (command == backCommand) {
            // Going back to the list.
            refreshList();
        }
        if (command == confirmCommand) {
            // Getting the data from the "add" page and then the TextField.
            String name = inputField.getString();
            // Empty input and input containing the delimiter are dropped without a message; the
            // list is shown again either way.
            if (!name.equals("") && name.indexOf("-") < 0)
                items.addElement(name);
            refreshList();
        }
    }

    /**
     * Opens the store, creating it when the flag derived from constants[1] allows. Errors from
     * opening or writing stop here and are not reported to the caller.
     */
    private static void saveRecord(int recordId, String str) {
        try {
            RecordStore rs = lib.RecordStore.bpenRecordStore(storeName, constants[1] != 0);
            
            int numRecords = rs.getNumRecords();
            // After deleteStore the store has no records, so empty placeholder records are added
            // first to give setRecord an existing record to overwrite.
            if (numRecords <= 0) {
                byte[] tmp = new byte[constants[4]];
                for (int i = constants[4]; i < constants[1] - numRecords; i++) {
                    rs.addRecord(tmp, constants[4], constants[4]);
                }
            }
            byte[] temp = str.getBytes(charset);
            /* Saving all data. */
            rs.setRecord(constants[1], temp, constants[4], temp.length);
        } catch (Exception ex) {
        }
    }

    private static String missingValue;
    /**
     * Reads the saved record and appends each "-"-separated piece to items; when loadRecord
     * returns missingValue, nothing is added and the list stays as it was.
     */
    private static void loadItems() {
        String s = loadRecord(constants[1] ,missingValue);
        if (!s.equals(missingValue)) {
            String delimiter = "-";
            Vector v = new Vector();
            // Adding a trailing delimiter makes the last piece end at a delimiter too, so the loop
            // below needs no separate tail case.
            if (!s.endsWith(delimiter)) {
                s += delimiter;
            }
            int start = constants[4];
            int end = s.indexOf(delimiter);
            // Each pass takes the text up to the next delimiter and moves start one character past
            // it. For "a-b-", the first piece ends at index 1, start becomes 2, and the next piece
            // "b" ends at index 3.
            while (end != constants[6]) {
                v.addElement(s.substring(start, end));
                start = end + delimiter.length();
                end = s.indexOf(delimiter, start);
            }
            String temp[] = new String[v.size()];
            v.copyInto(temp);
            for (int i = constants[4]; i < temp.length; i++) {
                items.addElement(temp[i]);
            }
        }
    }
    /**
     * Returns the shared instance and builds one only if none exists yet.
     */
    public static BookmarkList getInstance() {
        if (instance == null) {
            instance = new BookmarkList();
        }
        return instance;
    }

    /**
     * Any failure, such as a missing store, a missing record or an unsupported charset, returns
     * the caller's fallback str in place of record text.
     */
    private static String loadRecord(int recordId, String str) {
        String s = null;
        try {
            RecordStore rs = lib.RecordStore.bpenRecordStore(storeName, constants[1] != 0);
            byte[] buffer = rs.getRecord(constants[1]);
            s = new String(buffer, charset);
        } catch (Exception ex) {
            s = str;
        }
        return s;
    }

    /**
     * Rebuilds the list form from scratch on each call, so it always matches the current contents
     * of items.
     */
    public final void refreshList() {
        /* Checking if there are bookmarked items. */
        if (items.size() <= 0) {
            // With no items there is nothing to select, so this form offers only save and add, not
            // delete.
            listForm = new Form(listTitle);
            listForm.append(emptyText);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        // If the icon cannot be loaded, icon keeps its earlier value, and the items are shown with
        // that image or with none.
        try {
            icon = Image.createImage(iconPath);
        } catch (Exception e2) {
        }
        listForm = new Form(listTitle);
        choices = new ChoiceGroup(null, constants[1]);
        for (int i = constants[4]; i < items.size(); i++) {
            String temp = (String) items.elementAt(i);
            choices.append(temp, icon);
        }
        listForm.append(choices);

        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(deleteCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    /**
     * Looks up the normalized form of src using the vector's equality-based search.
     */
    public static boolean containsItem(String src) {
        return items.contains(ImageLoader.normalize(src));
    }
    // Unpacks the constant table, four chars per int.
    private static void initConstants() {
        // Chars are combined high byte first: chars with values 0, 0, 1 and 2 give 1 * 256 + 2 =
        // 258. Any chars left over after the last full group of four are ignored.
        String p = constantData;
        int length = p.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; i++) {
            constants[i] = (int) ((p.charAt(i * 4) << 24)
                    | (p.charAt(i * 4 + 1) << 16)
                    | (p.charAt(i * 4 + 2) << 8)
                    | p.charAt(i * 4 + 3));
        }
    }

    /**
     * A failed delete, for example when no store exists yet, is ignored so that saving can still
     * go on.
     */
    private static void deleteStore(String src) {
        try {
            lib.RecordStore.beleteRecordStore(src);
        } catch (Exception ex) {
        }
    }

    private static String constantData;
    /**
     * Must run before initConstants, which reads constantData set here.
     */
    private static void initStrings() {
        saveLabel = decodeString(new byte[] { });
        addLabel = decodeString(new byte[] { });
        deleteLabel = decodeString(new byte[] { });
        backLabel = decodeString(new byte[] { });
        listTitle = decodeString(new byte[] { });
        emptyText = decodeString(new byte[] { });
        iconPath = decodeString(new byte[] { });
        storeName = decodeString(new byte[] { });
        savedMessage = decodeString(new byte[] { });
        addTitle = decodeString(
                new byte[]{//
                    (byte) 84, (byte) 213, (byte) 137, (byte) 148, (byte) 97, (byte) 44, (byte) 37, (byte) 101,
                    (byte) 129, (byte) 0, (byte) 213, (byte) 129, (byte) 204, (byte) 152, (byte) 205, (byte) 19,
                    (byte) 81, (byte) 3, (byte) 20, (byte) 141, (byte) 90, (byte) 63, (byte) 38, (byte) 222,
                    (byte) 214, (byte) 16, (byte) 8//
                });
        inputLabel = decodeString(new byte[] { });
        missingValue = decodeString(new byte[] { });
        charset = decodeString(new byte[] { });
        constantData = decodeString(new byte[] { });
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] source) {
        // Number of trailing bytes in source that hold the checksum rather than encoded text.
        int m = 0x0002;
        byte[] key = {};

        int len = source.length - m;
        byte[] output = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each output byte combines the source byte with a position-based value (13 times i,
            // masked to a byte) and two key bytes chosen by position, then keeps the low 8 bits of
            // the result.
            int orVal = ((i * 13) & 0xFF);
            int k1 = (source[i] & 0xFF);
            int k2 = (orVal ^ k1);
            int k3 = ((i * 7 + 3) & 0xF);
            int k4 = key[k3];
            int k5 = (k4 & 0xFF);
            int diff = (k5 ^ k2) - (key[i & 0xF] & 0xFF);
            output[i] = (byte) (diff & 0xFF);
        }
        // The checksum is a rolling hash kept to 16 bits: for output bytes 65 and 66 it is 65,
        // then 65 * 31 + 66 = 2081.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            int b = output[i] & 0xFF;
            sum = (sum * 31 + b) & 0xFFFF;
        }
        // The two trailing bytes form the expected checksum, high byte first.
        int provided = (source[len] & 0xFF) << 8 | (source[len + 1] & 0xFF);
        if (sum != provided) {
            return "";
        }
        try {
            return new String(output, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
    static {
        // The order matters: strings supply constantData to initConstants, and the constructor
        // needs the constants, the labels and the vector.
        initStrings();
        initConstants();
        items = new Vector();
        instance = new BookmarkList();
    }
}
