/*
 * Keeps a list of short text entries in a shared static Vector, loaded from one record of a record
 * store when the class is initialised and shown through a list form and an add form. The static
 * block decodes the string fields first and then unpacks the integer table, and only then is the
 * single instance built, because the constructor's load and its commands read both. Commands on
 * the forms go to commandAction, which edits the Vector and rebuilds the list screen. Choosing
 * done joins the entries with "-" separators, writes them back to the store and hands the display
 * to the game canvas.
 */
package game23;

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

public final class NoteList implements CommandListener {
    // Decrypted Strings
    private static String doneLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String emptyListText;
    private static String iconPath;
    private static String storeName;
    private static String nextScreenKey;
    private static String addTitle;
    private static String textFieldLabel;
    private static String defaultText;
    private static String charsetName;
    private static String intConstantsData; 
    
    private static int[] intConstants;     // Integer constants extracted from intConstantsData

    /**
     * Shared by every instance; each entry is one note and never contains "-", because that
     * character separates entries in the stored record.
     */
    private static Vector items = new Vector();
    private Form listForm;
    private Form addForm;
    private ChoiceGroup choices;
    private Image icon;
    private TextField textField;
    private Command doneCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command okCommand;
    private Command cancelCommand;
    
    static {
        initStrings();
        initIntConstants();
    }
    
    /**
     * Declared after the static block so that the strings and the integer table exist before the
     * constructor reads items from the store.
     */
    private static NoteList instance = new NoteList();
    
    public NoteList() {
        loadItems();
        
        this.doneCommand = new Command(doneLabel, intConstants[0], intConstants[1]);
        this.addCommand = new Command(addLabel, intConstants[1], intConstants[1]);
        this.deleteCommand = new Command(deleteLabel, intConstants[1], intConstants[2]);
        this.okCommand = new Command("", intConstants[3], intConstants[1]);
        this.cancelCommand = new Command(cancelLabel, intConstants[0], intConstants[1]);
    }
    
    /**
     * The last two bytes hold a big-endian 16-bit checksum of the decoded text; each earlier byte
     * is XORed with (i*13) and a key byte, then has another key byte subtracted, all kept to 8
     * bits.
     */
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] decrypted = new byte[len];
        byte[] key = {};
        
        for (int i = 0; i < len; i++) {
            decrypted[i] = (byte) (((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // A base-31 rolling hash kept to 16 bits; decoded bytes {1, 2} give 0*31+1 = 1, then
            // 1*31+2 = 33, so stored bytes 0x00, 0x21 match.
            checksum = (checksum * 31 + (decrypted[i] & 0xFF)) & 0xFFFF;
        }
        
        int originalChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        
        // A checksum mismatch or a failed UTF-8 conversion yields "" rather than an exception, so
        // a bad entry leaves an empty field.
        if (checksum != originalChecksum) {
            return "";
        } else {
            try {
                return new String(decrypted, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
    
    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.doneCommand) {
            // The whole store is dropped and rebuilt, so only the current entries remain after
            // saving.
            deleteRecordStore(storeName);
            
            if (items.size() <= 0) {
                saveRecord(intConstants[1], "");
            } else {
                // Each entry is followed by "-", so ["a", "b"] is saved as "a-b-"; loadItems
                // accepts that trailing separator.
                StringBuffer sb = new StringBuffer();
                for (int i = intConstants[4]; i < items.size(); i++) {
                    String item = (String) items.elementAt(i);
                    sb.append(item + "-");
                }
                saveRecord(intConstants[1], sb.toString());
            }
            
            Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.current);
            Notifier.navigate(nextScreenKey);
        }
        
        if (command == this.addCommand) {
            this.addForm = new Form(addTitle);
            this.textField = new TextField(textFieldLabel, (String) null, intConstants[5], intConstants[4]);
            this.addForm.append(this.textField);
            this.addForm.addCommand(this.okCommand);
            this.addForm.addCommand(this.cancelCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.midlet).setCurrent(this.addForm);
        }
        
        // The delete command is only added when the list has entries, so choices has been built by
        // showList before this runs.
        if (command == this.deleteCommand) {
            int selectedIndex = this.choices.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            
            String selectedItem = this.choices.getString(selectedIndex);
            // Removes only the first entry equal to the selected text, so of two identical notes
            // just one goes; if nothing matches, the screen is not rebuilt.
            for (int i = intConstants[4]; i < items.size(); i++) {
                if (selectedItem.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    this.showList();
                    return;
                }
            }
        }
        
        if (command == this.cancelCommand) {
            this.showList();
        }
        
        if (command == this.okCommand) {
            String inputText;
            // Empty input and input containing "-" are dropped silently, because a "-" would split
            // the note into two entries on the next load.
            if (!(inputText = this.textField.getString()).equals("") && inputText.indexOf("-") < 0) {
                items.addElement(inputText);
            }
            this.showList();
            return;
        }
    }
    
    /**
     * Opens or creates the store; if it holds no records, empty records are added first so that
     * the record written by setRecord exists. Any exception ends the write without notice.
     */
    private static void saveRecord(int recordId, String data) {
        try {
            RecordStore recordStore = lib.RecordStore.wpenRecordStore(storeName, intConstants[1] != 0);
            int numRecords = recordStore.getNumRecords();
            
            if (numRecords <= 0) {
                byte[] emptyData = new byte[intConstants[4]];
                for (int i = intConstants[4]; i < intConstants[1] - numRecords; i++) {
                    recordStore.addRecord(emptyData, intConstants[4], intConstants[4]);
                }
            }
            
            byte[] dataBytes = data.getBytes(charsetName);
            recordStore.setRecord(intConstants[1], dataBytes, intConstants[4], dataBytes.length);
        } catch (Exception e) {
            // empty
        }
    }
    
    /**
     * Splits the stored record on "-": "a-b" first gains a trailing "-" to become "a-b-", then
     * yields "a" and "b"; "a--b" also yields an empty entry between the separators.
     */
    private static void loadItems() {
        String record = readRecord(intConstants[1], defaultText);
        
        // A record equal to defaultText, which readRecord also returns on any failure, leaves the
        // list empty.
        if (!record.equals(defaultText)) {
            String delimiter = "-";
            Vector parts = new Vector();
            
            if (!record.endsWith(delimiter)) {
                record = record + delimiter;
            }
            
            int startIndex = intConstants[4];
            int delimIndex = record.indexOf(delimiter);
            
            // Stops once indexOf returns the value held in intConstants[6], i.e. when no separator
            // remains after startIndex.
            while (delimIndex != intConstants[6]) {
                String token = record.substring(startIndex, delimIndex);
                parts.addElement(token);
                startIndex = delimIndex + delimiter.length();
                delimIndex = record.indexOf(delimiter, startIndex);
            }
            
            String[] tokens = new String[parts.size()];
            parts.copyInto(tokens);
            
            for (int i = intConstants[4]; i < tokens.length; i++) {
                items.addElement(tokens[i]);
            }
        }
    }
    
    /**
     * The static initialiser has already built the instance, so this normally returns that same
     * object.
     */
    public static NoteList getInstance() {
        if (instance == null) {
            instance = new NoteList();
        }
        return instance;
    }
    
    /**
     * Any failure, such as a missing store or record, returns defaultValue instead of throwing.
     */
    private static String readRecord(int recordId, String defaultValue) {
        try {
            byte[] data = lib.RecordStore.wpenRecordStore(storeName, intConstants[1] != 0).getRecord(intConstants[1]);
            return new String(data, charsetName);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    /**
     * Builds a fresh form on each call. An empty list shows only the emptyListText message with
     * done and add, with no delete command.
     */
    public final void showList() {
        if (items.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.append(emptyListText);
            this.listForm.addCommand(this.doneCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
        } else {
            try {
                // If loading fails, icon keeps its earlier value, which is null before any image
                // has loaded, and entries are appended with that.
                this.icon = Image.createImage(iconPath);
            } catch (Exception e) {
                // empty
            }
            
            this.listForm = new Form(listTitle);
            this.choices = new ChoiceGroup(null, intConstants[1]);
            
            for (int i = intConstants[4]; i < items.size(); i++) {
                String item = (String) items.elementAt(i);
                this.choices.append(item, this.icon);
            }
            
            this.listForm.append(this.choices);
            this.listForm.addCommand(this.doneCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.deleteCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
        }
    }
    
    public static boolean containsItem(String item) {
        // Compares stored entries against ImageCodec.encode(item) rather than the raw text, so a
        // note matches only in that form.
        return items.contains(ImageCodec.encode(item));
    }
    
    private static void initIntConstants() {
        String data = intConstantsData;
        // Each four characters make one int, big-endian by character: chars 0, 0, 1, 2 give (1 <<
        // 8) | 2 = 258. Trailing characters beyond a multiple of four are ignored.
        int numConstants = data.length() / 4;
        intConstants = new int[numConstants];
        
        for (int i = 0; i < numConstants; i++) {
            intConstants[i] = (data.charAt(i * 4) << 24)
                | (data.charAt(i * 4 + 1) << 16)
                | (data.charAt(i * 4 + 2) << 8)
                | data.charAt(i * 4 + 3);
        }
    }
    
    /**
     * Any error, including a store that does not exist yet, is ignored so saving can continue.
     */
    private static void deleteRecordStore(String name) {
        try {
            lib.RecordStore.weleteRecordStore(name);
        } catch (Exception e) {
            // empty
        }
    }
    
    /**
     * Runs before initIntConstants, which unpacks intConstantsData decoded here; a field whose
     * data fails its checksum becomes "".
     */
    private static void initStrings() {
        doneLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        emptyListText = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{});
        storeName = decodeString(new byte[]{});
        nextScreenKey = decodeString(new byte[]{});
        addTitle = decodeString(new byte[]{84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8});
        textFieldLabel = decodeString(new byte[]{});
        defaultText = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        intConstantsData = decodeString(new byte[]{});
    }

}
