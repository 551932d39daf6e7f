/*
 * Keeps a list of text bookmarks in memory, loads it from a record store and lets the user view,
 * add, delete and save entries through MIDP forms. The static initializer must run in a fixed
 * order: it decodes the string constants, unpacks the integer pool from one of those strings,
 * creates the shared vector, and only then builds the single instance whose constructor reads the
 * saved list. show() builds the list form, and commandAction() responds to its commands and to
 * those on the add form, usually by rebuilding the list. Saving deletes the store and writes the
 * whole list back as one record of "-"-terminated entries. isBookmarked() lets other code query
 * the list.
 */
package game21;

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

public final class BookmarkScreen implements CommandListener {
    /**
     * Record store that readRecord and writeRecord open and that a save deletes first.
     */
    private static String storeName;
    private static String inputLabel;
    private static String emptyText;
    private static String deleteLabel;
    /**
     * Charset name used both to encode a record on write and to decode it on read.
     */
    private static String encoding;
    private static String listTitle;
    private static String saveLabel;
    private static String iconPath;
    private static String addTitle;
    private static String closeMessage;
    private static String cancelLabel;
    /**
     * Source string from which initNumbers unpacks every integer constant.
     */
    private static String numberPoolData;
    private static String newLabel;
    /**
     * Fallback returned by readRecord; load treats a record equal to it as no saved list.
     */
    private static String defaultValue;
    /**
     * Supplies each command type, priority, record ID, start index and size limit, so it must be
     * filled before the constructor runs.
     */
    private static int[] numbers;
    // Never assigned; only used in checks that are always false.
    private static int opaqueFlag;
    private static BookmarkScreen instance;
    private Form addForm;
    private Form listForm;
    /**
     * Reloaded on each show with a non-empty list; it keeps its previous value if loading fails.
     */
    private Image itemIcon;
    /**
     * Rebuilt by show whenever the list is non-empty; the delete command reads its selection.
     */
    private ChoiceGroup choiceGroup;
    private Command confirmCommand;
    private Command newCommand;
    /**
     * Set each time the add form is built; the confirm command reads it.
     */
    private TextField inputField;
    private Command cancelCommand;
    private Command deleteCommand;
    private Command saveCommand;
    /**
     * Shared by all instances; entries must not contain "-", because that character separates them
     * in the saved record.
     */
    private static Vector bookmarks;

    static {
        // Strings come first because initNumbers parses numberPoolData; numbers and bookmarks must
        // exist before the constructor uses them.
        initStrings();
        initNumbers();
        bookmarks = new Vector();
        instance = new BookmarkScreen();
    }

    public BookmarkScreen() {
        // load appends to the shared vector rather than replacing its contents.
        load();
        this.saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        this.newCommand = new Command(newLabel, numbers[1], numbers[1]);
        this.deleteCommand = new Command(deleteLabel, numbers[1], numbers[2]);
        // Confirm has an empty label; its type and priority come from the pool like the others.
        this.confirmCommand = new Command("", numbers[3], numbers[1]);
        this.cancelCommand = new Command(cancelLabel, numbers[0], numbers[1]);
    }

    // Decrypts a string; the last two bytes hold a checksum of the plain text.
    private static String decode(byte[] data)
    {
    	if (opaqueFlag != opaqueFlag)
    	{
    	}
    	int length = data.length - 2;
    	byte[] plain = new byte[length];
    	byte[] key = {};
    	
    	for (int i = 0; i < length; i++)
    	{
    		// Each output byte XORs the input byte, position times 13 (for example 20*13=260,
    		// masked to 4) and one key byte at index (i*7+3)&15, then subtracts another key byte,
    		// keeping 8 bits.
    		plain[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
    				& 0xff);
    	}
    	int checksum = 0;
    	for (int i = 0; i < length; i++)
    	{
    		// Rolling 16-bit hash; for plain "AB" it goes 65, then 65*31+66=2081.
    		checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
    	}
    	// The last two bytes form a big-endian 16-bit value; if the hash differs, the string
    	// becomes empty.
    	if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff))
    	{
    		return "";
    	}
    	try {
    		return new String(plain, 0, length, "UTF-8");
    	} catch (Exception e) {
    		return "";
    	}
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (command == this.saveCommand) {
            // The whole store is removed, so writeRecord rebuilds it from scratch.
            deleteStore(storeName);
            if (bookmarks.size() <= 0) {
                writeRecord(numbers[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();
                // Each entry gets a trailing separator, so ["a","b"] is saved as "a-b-".
                for (int i = numbers[4]; i < bookmarks.size(); i++) {
                    buffer.append((String) bookmarks.elementAt(i) + "-");
                }
                writeRecord(numbers[1], buffer.toString());
            }
            // Returns to the game canvas before showing the confirmation message.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
            Settings2.showMessage(closeMessage);
        }
        if (command == this.newCommand) {
            // A fresh add form and text field are built each time; the field's size limit and
            // constraints come from the pool.
            this.addForm = new Form(addTitle);
            this.addForm.append(this.inputField = new TextField(inputLabel, null, numbers[5], numbers[4]));
            this.addForm.addCommand(this.confirmCommand);
            this.addForm.addCommand(this.cancelCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }
        if (command == this.deleteCommand) {
            // With nothing selected, the command does nothing.
            int selectedIndex = this.choiceGroup.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            String selected = this.choiceGroup.getString(selectedIndex);
            int index = numbers[4];
            // Only the first entry equal to the selected label is removed; if none matches, the
            // loop ends without redrawing.
            while (index < bookmarks.size()) {
                if (!selected.equals((String) bookmarks.elementAt(index))) {
                    index++;
                } else {
                    bookmarks.removeElementAt(index);
                    show();
                    return;
                }
            }
        } else if (command == this.cancelCommand) {
            show();
        }
        if (command == this.confirmCommand) {
            String string = this.inputField.getString();
            // Empty input and input containing "-" are dropped without notice; duplicates are
            // accepted, and the list is redrawn either way.
            if (!string.equals("") && string.indexOf("-") < 0) {
                bookmarks.addElement(string);
            }
            show();
        }
    }

    private static void writeRecord(int recordId, String value) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            // The second argument asks for the store to be created when the pool value is
            // non-zero.
            RecordStore openRecordStore = lib.RecordStore.upenRecordStore(storeName, numbers[1] != 0);
            int iNumRecords = openRecordStore.getNumRecords();
            // A new store gets empty records so that the target record ID exists before setRecord.
            if (iNumRecords <= 0) {
                byte[] empty = new byte[numbers[4]];
                for (int i = numbers[4]; i < numbers[1] - iNumRecords; i++) {
                    openRecordStore.addRecord(empty, numbers[4], numbers[4]);
                }
            }
            // Any failure to open, encode or write is silently ignored.
            byte[] bytes = value.getBytes(encoding);
            openRecordStore.setRecord(numbers[1], bytes, numbers[4], bytes.length);
        } catch (Exception ex) {
        }
    }

    private static void load() {
        if (opaqueFlag != opaqueFlag) {
        }
        // A missing store or record yields defaultValue, which leaves the list untouched.
        String saved = readRecord(numbers[1], defaultValue);
        if (!saved.equals(defaultValue)) {
            String separator = "-";
            Vector vector = new Vector();
            // A trailing separator guarantees that the last piece is captured by the loop.
            if (!saved.endsWith(separator)) {
                saved = saved + separator;
            }
            int beginIndex = numbers[4];
            int endIndex = saved.indexOf(separator);
            // The loop runs until indexOf returns the pool value at index 6; "a-b" becomes "a-b-",
            // giving "a" (end 1), then "b" (start 2, end 3).
            while (endIndex != numbers[6]) {
                vector.addElement(saved.substring(beginIndex, endIndex));
                beginIndex = separator.length() + endIndex;
                endIndex = saved.indexOf(separator, beginIndex);
            }
            String[] strArr = new String[vector.size()];
            vector.copyInto(strArr);
            // Pieces are added to the shared vector, after whatever it already holds.
            for (int i = numbers[4]; i < strArr.length; i++) {
                bookmarks.addElement(strArr[i]);
            }
        }
    }

    public static BookmarkScreen getInstance() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Normally set by the static initializer; it is rebuilt only if it is null.
        if (instance == null) {
            instance = new BookmarkScreen();
        }
        return instance;
    }

    private static String readRecord(int recordId, String fallback) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            // Reads the record whose ID comes from the pool; any exception, such as a missing
            // store or an unknown charset, returns the fallback.
            return new String(lib.RecordStore.upenRecordStore(storeName, numbers[1] != 0).getRecord(numbers[1]), encoding);
        } catch (Exception ex) {
            return fallback;
        }
    }

    public final void show() {
        if (opaqueFlag != opaqueFlag) {
        }
        int iSize = bookmarks.size();
        // An empty list shows only text and offers no delete command, so the old choiceGroup is
        // left unchanged.
        if (iSize <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.append(emptyText);
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.newCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
            return;
        }
        try {
            this.itemIcon = Image.createImage(iconPath);
        } catch (Exception ex) {
        }
        this.listForm = new Form(listTitle);
        // The choice type comes from the pool; each entry shares the same icon, which may be null.
        this.choiceGroup = new ChoiceGroup(null, numbers[1]);
        for (int i = numbers[4]; i < bookmarks.size(); i++) {
            this.choiceGroup.append((String) bookmarks.elementAt(i), this.itemIcon);
        }
        this.listForm.append(this.choiceGroup);
        this.listForm.addCommand(this.saveCommand);
        this.listForm.addCommand(this.newCommand);
        this.listForm.addCommand(this.deleteCommand);
        this.listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
    }

    public static boolean isBookmarked(String str) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Only the argument is normalized; stored entries are compared as saved, using equals.
        return bookmarks.contains(TextUtil.normalize(str));
    }

    // Unpacks the integer constants, four characters per value.
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }
        String data = numberPoolData;
        int length = data.length() / 4;
        numbers = new int[length];
        for (int i = 0; i < length; i++) {
            // Each value packs four chars big-endian; chars 0,0,1,2 give 258. Any chars left over
            // after the last full group of four are ignored.
            numbers[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | (data.charAt(i * 4 + 3));
        }
    }

    private static void deleteStore(String string) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            // Failures are ignored, including the case where no store exists yet on the first
            // save.
            lib.RecordStore.ueleteRecordStore(string);
        } catch (Exception ex) {
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        saveLabel = decode(new byte[]{});
        newLabel = decode(new byte[]{});
        deleteLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        listTitle = decode(new byte[]{});
        emptyText = decode(new byte[]{});
        iconPath = decode(new byte[]{});
        storeName = decode(new byte[]{});
        closeMessage = decode(new byte[]{});
        // addTitle is the only string whose bytes are filled in one by one; slot 9 keeps the array
        // default.
        byte[] bs = new byte[27];
        bs[0] = 84;
        bs[1] = -43;
        bs[2] = -119;
        bs[3] = -108;
        bs[4] = 97;
        bs[5] = 44;
        bs[6] = 37;
        bs[7] = 101;
        bs[8] = -127;
        bs[10] = -43;
        bs[11] = -127;
        bs[12] = -52;
        bs[13] = -104;
        bs[14] = -51;
        bs[15] = 19;
        bs[16] = 81;
        bs[17] = 3;
        bs[18] = 20;
        bs[19] = -115;
        bs[20] = 90;
        bs[21] = 63;
        bs[22] = 38;
        bs[23] = -34;
        bs[24] = -42;
        bs[25] = 16;
        bs[26] = 8;
        addTitle = decode(bs);
        inputLabel = decode(new byte[]{});
        defaultValue = decode(new byte[]{});
        encoding = decode(new byte[]{});
        // This is decoded last, and initNumbers reads it right after initStrings returns.
        numberPoolData = decode(new byte[]{});
    }

    // Members that callers in the package use.
    public void hide() {
        // Leaves the list without saving; any edits stay only in the shared vector.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }
}
