/*
 * Holds a shared list of names read from one text record of a record store and lets the user list,
 * add and remove them through lcdui forms, persisting only on Save. It matches ItemListScreen step
 * for step, except that an empty list shows a form with just its title and commands. Static setup
 * decodes strings, unpacks intConstants, creates items and then the instance, whose constructor
 * reads the store before the commands are made. Every command, from the list form or the add form,
 * arrives at commandAction. Save wipes the store, writes the names joined by trailing dashes and
 * switches back to GameCanvas.
 */
package game20;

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

/**
 * Screen for editing a list of names kept in a record store.
 */
public final class TagListScreen implements CommandListener {
    /**
     * Save menu item.
     */
    private Command saveCommand;

    /**
     * Delete menu item.
     */
    private Command deleteCommand;

    /**
     * Add menu item.
     */
    private Command addCommand;

    /**
     * Confirms the name entered in the add form.
     */
    private Command confirmCommand;

    /**
     * Returns from the add form to the list.
     */
    private Command backCommand;

    /**
     * Main Form.
     */
    private Form form;

    /**
     * Item name input form during add operation.
     */
    private Form addForm;

    /**
     * Item name input TextField.
     */
    private TextField nameField;

    /**
     * Item image.
     */
    private Image icon;

    /**
     * Item's names list.
     */
    private static Vector items;

    /**
     * Choice display of the item names.
     */
    private ChoiceGroup choiceGroup;

    /**
     * Singleton instance.
     */
    private static TagListScreen instance;

    private static int guard = 0;
    /**
     * Integer table unpacked from numericCodes; its entries act below as command types and
     * priorities, record id, loop start, text field size and the indexOf stop value, so the static
     * initializer must fill it before any of them run.
     */
    private static int[] intConstants;
    private static String exitKey;
    private static String storeName;
    private static String numericCodes;
    private static String listTitle;
    private static String addTitle;
    private static String imagePath;
    private static String inputLabel;
    private static String charsetName;
    private static String saveLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String backLabel;
    private static String defaultValue;

    /**
     * Sets each string field through decodeString, ending with numericCodes, which
     * initNumericTable reads next.
     */
    private static void initStrings() {
        if (guard != guard) { }
        saveLabel = decodeString(new byte[] {} );
        addLabel = decodeString(new byte[] {} );
        deleteLabel = decodeString(new byte[] {} );
        backLabel = decodeString(new byte[] {} );
        listTitle = decodeString(new byte[] {} );
        byte[] s = new byte[] { (byte)-69,(byte)6,(byte)76,(byte)110,(byte)54,(byte)-118,(byte)-12,(byte)57,(byte)5,(byte)0,(byte)16,(byte)-21};
        imagePath = decodeString(s);
        storeName = decodeString(new byte[] {} );
        exitKey = decodeString(new byte[] {} );
        addTitle = decodeString(new byte[] {} );
        inputLabel = decodeString(new byte[] {} );
        defaultValue = decodeString(new byte[] {} );
        byte[] charsetBytes = new byte[] {};
        charsetName = decodeString(charsetBytes);
        numericCodes = decodeString(new byte[] {} );
    }

    /**
     * Builds one int from every four characters, the first shifted into the top byte: codes 0, 0,
     * 1, 2 give 258. With 10 characters, n is 2 and the last two are ignored.
     */
    private static void initNumericTable() {
        if (guard != guard) { }
        String str = numericCodes;
        int n = str.length() / 4;
        intConstants = new int[n];
        for (int j = 0; j < n; j++) {
            intConstants[j] = (str.charAt(j*4) << 24)|(str.charAt(j*4+1) << 16)|(str.charAt(j*4+2) << 8)|str.charAt(j*4+3);
        }
    }

    /**
     * Decodes an obfuscated string; returns an empty string when its checksum does not match.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) { }
        // The trailing two bytes form a big-endian 16-bit checksum, so only the first n bytes are
        // payload.
        int n=(data.length-2), s1=0, s2=0;
        byte encrypted[]=new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            // Per byte: XOR with the low byte of 13*i and key entry (i*7+3)&15, subtract key entry
            // i&15, keep 8 bits.
            encrypted[i]=(byte)((((data[i]&0xFF)^((13*i)&0xFF)^(key[0xF&(i*7+3)]&0xFF)) - (key[0xF&i]&0xFF))&0xFF);
        }
        for (int i=0;i<n; i++) {
            // Checksum is s1*31 plus each byte, modulo 65536: bytes 1 and 2 give 1 then 33,
            // matching trailer 0x00 0x21.
            s1=((s1*31)+(0xFF&encrypted[i]))&0xFFFF;
        }
        s2=(((data[n]&0xFF)<<8) | (data[n+1]&0xFF));
        // A mismatch returns an empty string, so callers cannot tell bad input from empty text.
        if (s1!=s2) return "";
        try {
            return new String(encrypted, 0, n, "UTF-8");
        }catch(Exception ex){
            return "";
        }
    }

    static {
        // initNumericTable reads numericCodes set by initStrings, and loadItems in the constructor
        // appends to items, so items must be created before the instance.
        initStrings();
        initNumericTable();
        items = new Vector();
        instance = new TagListScreen();
    }

    /**
     * TagListScreen singleton access method.
     * 
     */
    public static TagListScreen getInstance() {
        if (guard != guard) { }
        // The static initializer has normally set instance already; a new one is made here only
        // when it is null.
        if (instance == null) {
            instance = new TagListScreen();
        }

        return instance;
    }

    /**
     * Construct a new TagListScreen.
     */
    public TagListScreen() {
        // Loads before building commands; each new instance appends the stored names again to the
        // static list.
        loadItems();
        // Types and priorities come from intConstants; confirmCommand alone uses entry 3 and an
        // empty label.
        saveCommand = new Command(saveLabel, intConstants[0], intConstants[1]);
        addCommand = new Command(addLabel, intConstants[1], intConstants[1]);
        deleteCommand = new Command(deleteLabel, intConstants[1], intConstants[2]);
        confirmCommand = new Command("", intConstants[3], intConstants[1]);
        backCommand = new Command(backLabel, intConstants[0], intConstants[1]);
        
    }

    /**
     * Show all added items.
     */
    public void showItems() {
        if (guard != guard) { }
        // An empty list gets a form with only a title and the Save and Add commands; with no
        // Delete and no choice group, the delete branch below cannot be reached from it.
        if (items.size() <= 0) {
            form = new Form(listTitle);
            form.addCommand(saveCommand);
            form.addCommand(addCommand);
            form.setCommandListener(this);
            lib.Display.getDisplay(GameMidlet.instance).setCurrent(form);
            return;
        }

        try {
            // Reloaded for each non-empty display; if loading fails, icon keeps its last value,
            // which stays null until one load succeeds.
            icon = Image.createImage(imagePath);
        } catch (Exception ex) {
            // Ignore
        }

        form = new Form(listTitle);
        // Rebuilt on every call so the rows match items exactly when Delete reads the selection.
        choiceGroup = new ChoiceGroup(null, intConstants[1]);

        for (int i = intConstants[4]; i < items.size(); i++) {
            String name = (String) items.elementAt(i);
            choiceGroup.append(name, icon);
        }

        form.append(choiceGroup);
        form.addCommand(saveCommand);
        form.addCommand(addCommand);
        form.addCommand(deleteCommand);
        form.setCommandListener(this);

        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    /**
     * Writes the given text as the first record of the store.
     * 
     * @param storeId
     *            Not used.
     * @param data
     *            Text to store.
     */
    private static void saveRecord(final int storeId, final String data) {
        if (guard != guard) { }
        try {
            final RecordStore recordStoreObj = lib.RecordStore.tpenRecordStore(storeName,
                    intConstants[1] != 0);
            int numRec = recordStoreObj.getNumRecords();
            // When the store holds no records, intConstants[1] - numRec empty placeholders are
            // added, counting from intConstants[4], so that record id intConstants[1] exists for
            // setRecord.
            if (numRec <= 0) {
                final byte emptyRec[] = new byte[intConstants[4]];
                for (int i = intConstants[4]; i < (intConstants[1] - numRec); i++) {
                    recordStoreObj.addRecord(emptyRec, intConstants[4], intConstants[4]);
                }
            }
            final byte dataBytes[] = data.getBytes(charsetName);
            // The whole text replaces that record; exceptions, including an unsupported
            // charsetName, are swallowed, so a failed save goes unreported.
            recordStoreObj.setRecord(intConstants[1], dataBytes, intConstants[4], dataBytes.length);
        } catch (final Exception ignore) {
        }
    }

    /**
     * Reads the first record of the store as text.
     * 
     * @param recordId
     *            Not used.
     * @param defaultData
     *            Value returned if the record cannot be read.
     * @return The stored text, or the default value.
     */
    private static String readRecord(final int recordId, final String defaultData) {
        if (guard != guard) { }
        try {
            final RecordStore recordStoreObj = lib.RecordStore.tpenRecordStore(storeName,
                    intConstants[1] != 0);
            // A missing store or record throws and yields defaultData; an empty record makes
            // getRecord return null, the String constructor throws, and the default is returned
            // too.
            final byte data[] = recordStoreObj.getRecord(intConstants[1]);
            return new String(data, charsetName);
        } catch (final Exception ex) {
            return defaultData;
        }
    }

    /**
     * Reads all item names from the record store.
     */
    private static void loadItems() {
        if (guard != guard) { }
        String itemNames;
        itemNames = readRecord(intConstants[1], defaultValue);
        // Returning the default means nothing was read, so a stored text equal to defaultValue is
        // treated the same way.
        if (itemNames.equals(defaultValue)) {
            return;
        }
        final String delimiter = "-";
        final Vector result = new Vector();
        String s2=delimiter;
        // Adding a final dash lets the loop cut off the last name like the others; text saved by
        // commandAction already ends with one.
        if (!itemNames.endsWith(delimiter)) {
            itemNames = itemNames+delimiter;
        }
        int pos = intConstants[4];
        int delimeterIndex = itemNames.indexOf(delimiter);
        // With pos starting at 0, x-yz becomes x-yz-: cuts at 1 and 4 give x and yz as pos moves
        // to 2 and then 5. indexOf returns -1 when no dash remains, and the loop ends once the
        // result equals intConstants[6]. Two dashes in a row produce an empty name.
        while (delimeterIndex != intConstants[6]) {
            result.addElement(itemNames.substring(pos, delimeterIndex));
            pos = delimeterIndex + s2.length();
            delimeterIndex = itemNames.indexOf(s2, pos);
        }
        String parts[] = new String[result.size()];
        result.copyInto(parts);
        // The shared items vector is not cleared, so these names follow any already held.
        for (int i = intConstants[4]; i < parts.length; i++) {
            items.addElement(parts[i]);
        }
        
    }

    /**
     * Deletes the designated item record store memory.
     * 
     * @param storeName
     *            Store name.
     */
    private static void deleteStore(final String storeName) {
        if (guard != guard) { }
        try {
            // Errors such as a store that does not exist are ignored, so Save can continue to the
            // write.
            lib.RecordStore.teleteRecordStore(storeName);
        } catch (Exception ignore) {
        }
    }

    /**
     * Tests if an item has been added.
     * 
     * @param item
     *            Item candidate to test.
     * @return <b>True</b> if the item has already been added, <b>false</b>
     *         otherwise.
     */
    public static boolean containsItem(String item) {
        if (guard != guard) { }
        // The lookup uses the ImageLoader.normalizeName form of the candidate with equals
        // comparison, so stored names match only if they are in that same form.
        item = ImageLoader.normalizeName(item);
        return items.contains(item);
    }

    /**
     * Handle user actions.
     */
    @Override
    public void commandAction(final Command c, final Displayable d) {
        if (guard != guard) { }
        if (c == saveCommand) {
            // Removing the store first discards every older record before the list is rewritten as
            // one record.
            deleteStore(storeName);
            if (items.size() <= 0) {
                saveRecord(intConstants[1], "");
            } else {
                StringBuffer itemNames = new StringBuffer();

                // Every name gets a dash after it: x and yz become x-yz-, which loadItems splits
                // back.
                for (int i = intConstants[4]; i < items.size(); i++) {
                    String name = (String) items.elementAt(i);
                    itemNames.append(name+"-");
                }
                saveRecord(intConstants[1], itemNames.toString());
            }
            Display.getDisplay(GameMidlet.instance)
                    .setCurrent(GameCanvas.instance);
            // No return follows, but the later checks fail because c can equal one command at
            // most.
            Config.showMessage(exitKey);
        }
        if (c == addCommand) {
            addForm = new Form(addTitle);
            // Uses intConstants[5] as maximum size and intConstants[4] as constraints; a fresh
            // form and field each time discard any earlier input.
            nameField = new TextField(inputLabel, null, intConstants[5], intConstants[4]);
            addForm.append(nameField);
            addForm.addCommand(confirmCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);

        }

        if (c == deleteCommand) {
            // choiceGroup is always set here, because Delete is only added to the list form by the
            // branch of showItems that creates it.
            final int selIdx = choiceGroup.getSelectedIndex();

            if (selIdx < 0) {
                return;
            }

            final String selName = choiceGroup.getString(selIdx);

            // Removes just the first equal name, so duplicates are removed one per Delete; with no
            // match, nothing is redrawn.
            for (int i = intConstants[4]; i < items.size(); i++) {
                final String name = (String) items.elementAt(i);

                if (selName.equals(name)) {
                    items.removeElementAt(i);
                    showItems();
                    return;
                }
            }
        }
        

        if (c == backCommand) {
            showItems();
        }

        if (c == confirmCommand) {

            final String name = nameField.getString();

            // Empty input and names with a dash are ignored without notice, because a dash would
            // split the name in two when the record is reloaded; duplicates are still added.
            if (!name.equals("") && name.indexOf("-") < 0) {
                items.addElement(name);
            }
            showItems();
            return;
        }
    }
}
