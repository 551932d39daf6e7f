/*
 * Keeps a shared list of text entries that is saved in a record store as one dash-joined string,
 * and shows it as a form where the user can add, delete and save entries. Class loading decodes
 * the labels and numeric constants, creates the shared Vector, then builds one instance whose
 * constructor loads the saved record into that Vector. show builds either an empty-message form or
 * a ChoiceGroup of the entries, and commandAction handles add (through a second form with a text
 * field), delete, cancel and save. Saving deletes the store, writes the entries back and returns
 * the display to GameCanvas.instance. contains lets other code test whether a key from
 * ImageDecoder.keyOf is in the list.
 */
package game9;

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

public final class SavedEntryList
implements CommandListener {
    
    private Command okCommand;
    private static String okLabel;
    private Command newCommand;
    private static String newLabel;
    private Image icon;
    private static String deleteLabel;
    private static String entryLabel;
    private Command deleteCommand;
    private ChoiceGroup choiceGroup;
    private static String newFormTitle;
    private Command confirmCommand;
    /**
     * Filled by initNumbers and used throughout for command types and priorities, the record id,
     * loop starts and the indexOf end value, so it must be set before any constructor runs.
     */
    private static int[] numbers;
    private static String statusText;
    private Command cancelCommand;
    private static int opaque;
    private static String noRecord;
    private static SavedEntryList instance;
    private static String cancelLabel;
    private static String encoding;
    /**
     * Static and shared by all instances; load appends to it, so every extra SavedEntryList
     * construction would add the saved entries a second time.
     */
    private static Vector entries;
    private Form newForm;
    private TextField entryField;
    private Form listForm;
    private static String storeName;
    private static String listTitle;
    private static String emptyMessage;
    private static String iconPath;
    /**
     * Holds the decoded text that initNumbers unpacks into numbers.
     */
    private static String packedNumbers;
    static {
        // initStrings must run first because initNumbers reads packedNumbers. entries must exist
        // before the instance is built, since its constructor calls load, which appends to it.
        initStrings();
        initNumbers();
        entries = new Vector();
        instance = new SavedEntryList();
    }
    
    public SavedEntryList() {
        // Loads before the commands are built; the commands only read numbers and labels, which
        // the static block has already set.
        load();
        this.okCommand = new Command(okLabel, numbers[0], numbers[1]);
        this.newCommand = new Command(newLabel, numbers[1], numbers[1]);
        this.deleteCommand = new Command(deleteLabel, numbers[1], numbers[2]);
        this.confirmCommand = new Command("", numbers[3], numbers[1]);
        this.cancelCommand = new Command(cancelLabel, numbers[0], numbers[1]);
    }
    
    private static String decode(byte[] bs) {
        byte[] bs2;
        // opaque check, never true
        if (opaque != opaque) {
        }
        byte[] bs3 = bs;
        // The last two input bytes are the checksum, so the output is two bytes shorter than the
        // input.
        byte[] bs4 = new byte[bs3.length - 2];
        byte[] bs5 = (bs2 = new byte[0]);
        for (int i = 0; i < bs4.length; i++) {
            // Each output byte mixes the input byte with a term based on its position (i * 13) and
            // with two key bytes chosen from i, all kept to 8 bits.
            bs4[i] = (byte)
                    (((((
                    bs3[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (bs5[(i * 7 + 3 & 0xF)]) & 0xFF)
                    -
                    (bs5[(i & 0xF)]) & 0xFF) & 0xFF);
        }
        // the last two bytes hold a checksum of the decoded bytes
        int k14 = 0;
        for (int i = 0; i < bs4.length; i++) {
            k14 = (k14 * 31 + (bs4[i] & 0xFF) & 0xFFFF);
        }
        // The sum is k = k * 31 + byte, kept to 16 bits, and compared with the trailer read
        // big-endian; for decoded bytes {1, 2}, k goes 1 then 33, so the trailer must be 0x00,
        // 0x21. A mismatch gives an empty string.
        if (k14 != ((bs3[bs4.length] & 0xFF) << 8 | bs3[bs4.length + 1] & 0xFF)) {
            return  "";
        }
        try {
            return  new String(bs4, 0, bs4.length, "UTF-8");
        } catch (Exception e) {
            return  "";
        }
    }
    
    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaque != opaque) {
        }
        if (command == this.okCommand) {
            // The store is deleted first so that writeRecord finds no records and rebuilds it with
            // only the placeholder records it needs.
            deleteStore(storeName);
            if (entries.size() <= 0) {
                writeRecord(numbers[1], "");
            } else {
                StringBuffer s2 = new StringBuffer();
                // Each entry is followed by a dash, so "ab" and "cd" are saved as "ab-cd-", which
                // load splits back into the same two entries.
                for (int i = numbers[4]; i < entries.size(); i++) {
                    String s3 = (String)entries.elementAt(i);
                    s2.append(new StringBuffer().append(s3).append("-").toString());
                }
                writeRecord(numbers[1], s2.toString());
            }
            // The save is written before the display switches back to the game canvas and the
            // status text is printed.
            Display.getDisplay(GameMidlet.instance).setCurrent((GameCanvas.instance));
            Console.print(statusText);
        }
        if (command == this.newCommand) {
            this.newForm = new Form(newFormTitle);
            // The field's maximum size is numbers[5] and its constraints numbers[4]; the confirm
            // handler reads it through entryField.
            this.newForm.append((this.entryField =
            new TextField(entryLabel, null, numbers[5], numbers[4])));
            this.newForm.addCommand(this.confirmCommand);
            this.newForm.addCommand(this.cancelCommand);
            this.newForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.newForm);
        }
        if (command == this.deleteCommand) {
            // A negative index means nothing is selected, so nothing is removed.
            int i = this.choiceGroup.getSelectedIndex();
            if (i < 0) {
                return;
            }
            String s3 = this.choiceGroup.getString(i);
            // Only the first equal entry is removed, even though adding does not block duplicates;
            // show then rebuilds the form from the changed list.
            for (i = numbers[4]; i < entries.size(); i++) {
                if (s3.equals((String)entries.elementAt(i))) {
                    entries.removeElementAt(i);
                    this.show();
                    break;
                }
            }
        }
        if (command == this.cancelCommand) {
            this.show();
        }
        if (command == this.confirmCommand) {
            String s = this.entryField.getString();
            // Entries holding a dash are refused because the dash is the separator and would split
            // the entry on the next load; empty input is refused too.
            if (!s.equals("") && s.indexOf("-") < 0) {
                entries.addElement(s);
            }
            this.show();
            return;
        }
    }
    
    private static void writeRecord(int i, String s) {
        if (opaque != opaque) {
        }
        try {
            RecordStore recordStore1;
            int numRecords;
            // The create flag comes from numbers[1]. In an empty store, placeholder records are
            // added so that setRecord has an existing record id to overwrite.
            if ((numRecords = (recordStore1 = lib.RecordStore.ipenRecordStore(storeName, (numbers[1] != 0))).getNumRecords()) <= 0) {
                byte[] bs = new byte[numbers[4]];
                for (int i1 = numbers[4]; i1 < numbers[1] - numRecords; i1++) {
                    recordStore1.addRecord(bs, numbers[4], numbers[4]);
                }
            }
            byte[] bs;
            // The text is stored in the decoded encoding; any exception, such as an unsupported
            // encoding, ends the write with nothing logged.
            recordStore1.setRecord(numbers[1], (bs = s.getBytes(encoding)),
                    numbers[4], bs.length);
        } catch (Exception exception) {
        }
    }
    
    private static void load() {
        if (opaque != opaque) {
        }
        String stored;
        // readRecord returns noRecord on any failure, so matching it means there is no saved data
        // and the list stays as it is.
        if (!(stored = readRecord(numbers[1], noRecord)).equals(noRecord)) {
            String separator = "-";
            Vector vector = new Vector();
            String string = separator;
            // A trailing separator is added so the last token is also closed by a dash and picked
            // up by the loop.
            if (!stored.endsWith(separator)) {
                stored = stored + separator;
            }
            int n = numbers[4];
            // n marks the start of the current token; the loop stops when indexOf returns the
            // value held in numbers[6].
            for (int i = stored.indexOf(separator); i != numbers[6]; i = stored.indexOf(string, n)) {
                vector.addElement(stored.substring(n, i));
                n = i + string.length();
            }
            String[] parts = new String[vector.size()];
            vector.copyInto(parts);
            for (int i = numbers[4]; i < parts.length; i++) {
                entries.addElement(parts[i]);
            }
        }
    }
    
    public static SavedEntryList getInstance() {
        if (opaque != opaque) {
        }
        // The static block normally has already built the instance, so this branch only runs if
        // instance is null.
        if (instance == null) {
            instance = new SavedEntryList();
        }
        return instance;
    }
    
    private static String readRecord(int i, String s) {
        if (opaque != opaque) {
        }
        try {
            // Any failure, such as a missing store or record, returns the caller's fallback
            // instead.
            byte[] bs = lib.RecordStore.ipenRecordStore(storeName, numbers[1] != 0).getRecord(numbers[1]);
            return new String(bs, encoding);
        } catch (Exception exception) {
            return s;
        }
    }
    
    public final void show() {
        if (opaque != opaque) {
        }
        // With no entries, the form shows the message and has no delete command, so delete can
        // only be chosen while a ChoiceGroup is shown.
        if (entries.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.append(emptyMessage);
            this.listForm.addCommand(this.okCommand);
            this.listForm.addCommand(this.newCommand);
            this.listForm.setCommandListener((this));
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        } else {
            try {
                // If the image cannot be loaded, icon keeps its earlier value and the entries are
                // still added with it.
                this.icon = Image.createImage(iconPath);
            } catch (Exception exception) {
            }
            this.listForm = new Form(listTitle);
            this.choiceGroup = new ChoiceGroup(null,
                    numbers[1]);
            for (int i = numbers[4]; i < entries.size(); i++) {
                String s = (String)entries.elementAt(i);
                this.choiceGroup.append(s, (this.icon));
            }
            this.listForm.append(this.choiceGroup);
            this.listForm.addCommand(this.okCommand);
            this.listForm.addCommand(this.newCommand);
            this.listForm.addCommand(this.deleteCommand);
            this.listForm.setCommandListener((this));
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
    }
    
    /**
     * Uses equals on the stored strings, so an entry only matches if it was saved in exactly the
     * form keyOf returns.
     */
    public static boolean contains(String keyName) {
        if (opaque != opaque) {
        }
        return entries.contains(ImageDecoder.keyOf(keyName));
    }
    
    // unpacks four chars per int
    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String s = packedNumbers;
        // Four chars make one int, so any leftover chars past the last full group of four are
        // ignored.
        int i1 = s.length() / 4;
        numbers = new int[i1];
        for (int i = 0; i < i1; i++) {
            // The chars are ORed after shifting by 24, 16, 8 and 0 bits, so each char must fit in
            // 8 bits. For example, chars 0, 0, 1, 2 give 258.
            numbers[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }
    
    private static void deleteStore(String recordStoreName) {
        if (opaque != opaque) {
        }
        try {
            // Any failure, such as the store not existing, is ignored, so saving goes on either
            // way.
            lib.RecordStore.ieleteRecordStore(recordStoreName);
        } catch (Exception exception) {
        }
        
    }
    
    private static void initStrings() {
        if (opaque != opaque) {
        }
        // Each string is decoded once at class load; a checksum mismatch leaves that field as an
        // empty string.
        okLabel = decode(new byte[]{});
        newLabel = decode(new byte[]{});
        deleteLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        listTitle = decode(new byte[]{});
        emptyMessage = decode(new byte[]{});
        iconPath = decode(new byte[]{});
        storeName = decode(new byte[]{});
        statusText = decode(new byte[]{});
        newFormTitle = decode(new byte[]{(byte)84,
                (byte)-43, (byte)-119, (byte)-108, (byte)97, (byte)44, (byte)37,
                (byte)101, (byte)-127, (byte)0, (byte)-43, (byte)-127, (byte)-52,
                (byte)-104, (byte)-51, (byte)19, (byte)81, (byte)3, (byte)20,
                (byte)-115, (byte)90, (byte)63, (byte)38, (byte)-34, (byte)-42,
                (byte)16, (byte)8});
        entryLabel = decode(new byte[]{});
        noRecord = decode(new byte[]{});
        encoding = decode(new byte[]{});
        packedNumbers = decode(new byte[]{});
    }
}
