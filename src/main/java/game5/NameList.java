package game5;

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

public final class NameList implements CommandListener {
	 private static Vector<String> names;
     private static NameList instance;
     private Form addForm;
     private TextField nameField;
     private Form listForm;
     private ChoiceGroup choices;
     private Image icon;
     private static String doneLabel, editLabel, removeLabel, backLabel, listTitle, iconPath, storeName,
             trackEvent, addTitle, nameFieldLabel, emptyList, charsetName, constantData;
     private static int[] constants;
   
    static {
    	initStrings();
    	initConstants();
        names = new Vector<String>();
        instance = new NameList();
    }
   
    private Command addCmd, doneCmd, removeCmd, saveCmd, backCmd;
   
    /**
     * Loads the stored names, and creates the commands.
     */
    public NameList() {
    	loadNames();
    	doneCmd = new Command(doneLabel, constants[0], constants[1]);
        addCmd = new Command(editLabel, constants[1], constants[1]);
        removeCmd = new Command(removeLabel, constants[1], constants[2]);
        saveCmd = new Command("", constants[3], constants[1]);
        backCmd = new Command(backLabel, constants[0], constants[1]);
    }

    /**
     * Shows the active list, and fills it with the stored names.
     */
    public final void showList() {
        if (names.size() <= 0) {
            listForm = new Form(listTitle); // construct list form
            listForm.addCommand(doneCmd); // add commands to list form
            listForm.addCommand(addCmd); // add commands to list form
            listForm.setCommandListener(this); // make list form receptive to commands
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm); // display the list form
        } else {
            try {
                icon = Image.createImage(iconPath);
            } catch (Exception ex) {
            }
            listForm = new Form(listTitle); // construct list form
            choices = new ChoiceGroup(null, constants[1]); // construct choice group
            for (int i = constants[4]; i < names.size(); i++) { // process list of stored names..
                String name = names.elementAt(i); // access stored name
                choices.append(name, icon); // add name with icon to choice group
            }
            listForm.append(choices); // add choice group to list form
            listForm.addCommand(doneCmd); // add commands to list form
            listForm.addCommand(addCmd); // add commands to list form
            listForm.addCommand(removeCmd); // add commands to list form
            listForm.setCommandListener(this); // make list form recepetive to commands
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm); // display the list form
        }
    } // end of showList method

 
    private static String readRecord(int numRec, String defaultData) {
        if (opaqueFlag != opaqueFlag) return "";
        try {
            javax.microedition.rms.RecordStore recordStore = RecordStore.epenRecordStore(storeName, constants[1] != 0);
            byte[] data = recordStore.getRecord(constants[1]);
            return new String(data, charsetName);
        } catch (Exception ex) {
            return defaultData;
        }
    }
    private static String decodeString(byte[] enc) {
        if (opaqueFlag != opaqueFlag) return null;
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte)((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < len; i++) chk = ((chk * 31 + (dec[i] & 0xFF)) & 0xFFFF);
        int storedChk = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (chk != storedChk) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) return;
        String data = constantData;
        constants = new int[data.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = (data.charAt(i*4)<<24) | (data.charAt(i*4+1)<<16) | 
                           (data.charAt(i*4+2)<<8) | data.charAt(i*4+3);
        }
    }
    private static int opaqueFlag;
    private static void deleteStore(String name) {
        if (opaqueFlag != opaqueFlag) return;
        try {
            RecordStore.eeleteRecordStore(name);
        } catch (Exception ex) {}
    }
   
   
    @Override
    public final void commandAction(Command cmd, Displayable disp) {
        if (opaqueFlag != opaqueFlag) return;
        if (cmd == doneCmd) { // if the done command was pressed..
            deleteStore(storeName); // delete the previous names store
            if (names.size() <= 0) // if no names were added..
                writeRecord(constants[1], ""); // set the names store to empty
            else { // if names were added..
                StringBuffer strBuf = new StringBuffer(); // create a new string buffer
                for (int i = constants[4]; i < names.size(); i++) { // process list of stored names..
                    String name = names.elementAt(i); // access stored name
                    strBuf.append(name + "-"); // add the name to the string buffer
                } // end of for loop
                writeRecord(constants[1], strBuf.toString()); // cast the string buffer to a string and store
            } // end of if else
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance); // change the screen
            Settings2.showMessage(trackEvent);
        } // end of done command check
       
        if (cmd == addCmd) { // if the add command was pressed..
            addForm = new Form(addTitle); // create the add form
            addForm.append(nameField = new TextField(nameFieldLabel, null, constants[5], constants[4])); // add the name text field to the add form
            addForm.addCommand(saveCmd); // add save command to add form
            addForm.addCommand(backCmd); // add back command to add form
            addForm.setCommandListener(this); // make the add form receptive to commands
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm); // display the add form
        } // end of add command check
        
        if (cmd == removeCmd) { // if the remove command was pressed..
            int index = choices.getSelectedIndex(); // get the index of the selected choice
            if (index < 0) return; // if there is no selection, return immediately
            String selected = choices.getString(index); // get the string of the selected choice
            for (int i = constants[4]; i < names.size(); i++) { // process names vector dynamically
                if (selected.equals((String) names.elementAt(i))) {
                    names.removeElementAt(i);
                    showList(); // recall the method to show the list with the item removed
                    return;
                }
            } // end of for loop
        } // end of remove command check
       
        if (cmd == backCmd) { // if the back command was pressed..
            showList(); // show the names list again
        } // end of back command check
               
        if (cmd == saveCmd) { // if the save command was pressed..
            String addedName = nameField.getString(); // get the name from the text field
            if ( !addedName.equals("") && addedName.indexOf("-") < 0 ) names.addElement(addedName); // add the name to the names vector
            showList(); // method to show the names list
        } // end of save command check
    } // end of command method
   

    private static void loadNames() {
        if (opaqueFlag != opaqueFlag) return;
        String list;
        if (!(list = readRecord(constants[1], emptyList)).equals(emptyList)) {
            String delim = "-";
            Vector<String> namevec = new Vector<String>();
            int start = constants[4], end;
            if (!list.endsWith(delim)) list += delim;
            end = list.indexOf(delim);
            while (end != constants[6]) {
                namevec.addElement(list.substring(start, end));
                start = end + delim.length();
                end = list.indexOf(delim, start);
            }
            String[] result = new String[namevec.size()];
            namevec.copyInto(result);
            for (int i = constants[4]; i < result.length; i++) {
                names.addElement(result[i]);
            }
        }
    }
    private static void writeRecord(int numRecords, String input) {
        if (opaqueFlag != opaqueFlag) return;
        try {
            javax.microedition.rms.RecordStore recordStore = RecordStore.epenRecordStore(storeName, constants[1] != 0);
            int currentRecords = recordStore.getNumRecords();
            if (currentRecords <= 0) {
                byte[] blankBytes = new byte[constants[4]];
                for (int i = constants[4]; i < constants[1] - currentRecords; i++) {
                    recordStore.addRecord(blankBytes, constants[4], constants[4]);
                }
            }
            byte[] data = input.getBytes(charsetName);
            recordStore.setRecord(constants[1], data, constants[4], data.length);
        } catch (Exception ex) {}
    }
    // end of writeRacord

    /**
     * Method to get the single instance of this class.
     */
    public static NameList getInstance() {
        if (opaqueFlag != opaqueFlag) return null; // opaque predicate
        if (instance == null) instance = new NameList();
        return instance;
    } // end of getInstance method

    /**
     * Method to check if a particular string exists in the names vector.
     */
    public static boolean containsName(String string) {
        if (opaqueFlag != opaqueFlag) return false; // opaque predicate
        return names.contains(ImageLoader.encode(string));
    } // end of containsName method
    
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) return;
        doneLabel = decodeString(new byte[] {});
        editLabel = decodeString(new byte[] {});
        removeLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        listTitle = decodeString(new byte[] {});
        iconPath = decodeString(new byte[] {});
        storeName = decodeString(new byte[] {});
        trackEvent = decodeString(new byte[] {});
        addTitle = decodeString(new byte[] {});
        nameFieldLabel = decodeString(new byte[] {});
        emptyList = decodeString(new byte[] {});
        charsetName = decodeString(new byte[] {});
        constantData = decodeString(new byte[] {111, 78, 51, 65, 11, 53, -106, -110, 14, -22, 119, -23, 51, 95, -20, -107, -65, -98, -61, -102, 59, 101, -15, 35, -58, 31, -32, -2, 0, -56, 27, -118, -114, 111, -5});
	}
}
