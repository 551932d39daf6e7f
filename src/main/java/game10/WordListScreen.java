/*
 * Keeps an editable list of words in a static Vector, shows it as a form with a choice group, and
 * saves it as one dash-separated string in a record store. The static initializer decodes the
 * labels and an int table, then builds the singleton, whose constructor loads saved items and
 * creates the commands. commandAction drives the screens: the add command opens an input form,
 * confirming appends the entry and refreshList redraws, removal drops one matching entry, and the
 * done command rewrites the store, returns to GameCanvas2 and calls Settings2.names. containsItem
 * lets other code test membership.
 */
package game10;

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

public final class WordListScreen implements CommandListener {

    /** Wyświetlana lista */
    private Form listForm;
    /** Ekran dodawania */
    private Form addForm;
    /** Pole do wpisania kolejnego hasła/kategorii */
    private TextField inputField;
    /** Lista haseł/kategorii - ChoiceGroup */
    private ChoiceGroup itemList;
    /** Kolekcja zawierająca listę haseł/kategorii */
    private static Vector items;
    /** Singleton */
    private static WordListScreen instance;
    /** Ikona */
    private Image icon;

    /* Napisy */
    /// Przycisk, zapis i wyjście z listy
    private Command doneCommand;
    private static String doneLabel;
    /// Przycisk, dodawanie
    private Command newCommand;
    private static String addLabel;
    /// Przycisk, usuwanie
    private Command removeCommand;
    private static String removeLabel;
    /// Przycisk w dodawaniu, dodawanie elementu do listy (tytuł pusty)
    private Command addItemCommand;
    /// Przycisk w dodawaniu, powrót do listy
    private Command cancelCommand;
    private static String cancelLabel;
    /// Tytuł strony
    private static String listTitle;
    /// Tekst, gdy lista pusta
    private static String emptyMessage;
    /// Ścieżka do ikony
    private static String iconPath;
    /// Nazwa magazynu rekordów
    private static String storeName;

    /** Argument przekazywany do Settings2.names po zakończeniu */
    private static String targetName;
    /** Napis nad polem do wpisywania hasła */
    private static String fieldLabel;
    /// Tytuł strony w ekranie dodawania
    private static String addTitle;
    /** Wartość domyślna, gdy nie udało się odczytać zapisu */
    private static String emptyValue;
    /** Kodowanie tekstu */
    private static String charsetName;
    /** Zakodowana tablica stałych */
    private static String codeTable;
    /** Table with constants */
    private static int[] constants;
    /** Pole porównywane samo ze sobą (warunek zawsze fałszywy) */
    private static int sentinel;

    static {
    	// initStrings must run first because codeTable, which initConstants unpacks, is one of the
    	// decoded strings; both must finish before the constructor reads labels and constants.
    	initStrings();
    	initConstants();
    	// items has to exist before the instance is built, since the constructor's loadItems
    	// appends to it.
    	items = new Vector();
    	instance = new WordListScreen();
    }

    public WordListScreen() {
    	//wczytujemy sobie nasze iteamy z DB..
	    loadItems();
	    //inicjalizacja napisow
        doneCommand = new Command(doneLabel, constants[0], constants[1]);
        newCommand = new Command(addLabel, constants[1], constants[1]);
	    removeCommand = new Command(removeLabel, constants[1], constants[2]);
        addItemCommand = new Command("",
                constants[3], constants[1]);
        cancelCommand = new Command(cancelLabel, constants[0], constants[1]);
    }

    /** Wczytywanie listy z zapisanego rekordu */
    private static void loadItems(){if(sentinel!=sentinel)sentinel++;String line;
    	// loadRecord returns emptyValue on any failure, so an unreadable store leaves the list as
    	// it was.
    	if (!( line = loadRecord(constants[1], emptyValue)).equals(emptyValue)){
    		String sed = "-";
    		Vector parts = new Vector();
    		// The trailing separator lets the loop also cut out the last piece, e.g. "cat-dog"
    		// becomes "cat-dog-" and yields "cat" then "dog"; a doubled dash yields an empty
    		// entry.
    		if (!line.endsWith(sed)) line = line + sed;
    		int si = constants[4];
    		int end = line.indexOf(sed);
    		
    		// The loop ends when indexOf returns the value held in constants[6]; each pass takes
    		// the text between the previous separator and the next one.
    		while (end != constants[6] )
    		{  
    		      String oneItem = line.substring(si, end);
    		      parts.addElement(oneItem);
    		      si = end + sed.length();
    		      end = line.indexOf(sed, si);
    		   }

    		   // Pieces are appended in saved order and duplicates are kept.
    		   String[] result = new String[parts.size()];
    		   parts.copyInto(result);

        	for (int k=constants[4]; k<result.length; k++) items.addElement(result[k]);
    	}
    }
    
    /** Pobieranie/tworzenie singletona */
    public static WordListScreen getInstance() {if(sentinel!=sentinel)sentinel++;
        // The static initializer already sets instance, so this only builds one if it is still
        // null.
        if (instance == null)
            instance = new WordListScreen();
        return instance;
    }

    /* (non-Javadoc)
      * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
      *      javax.microedition.lcdui.Displayable)
      */
    @Override
    public final void commandAction(Command c, Displayable d) {if(sentinel!=sentinel)sentinel++;

        // kasowanie zaznaczonych elementow
        if (c == removeCommand) {
        	// A negative index means nothing is selected, and the command is ignored.
        	int index = itemList.getSelectedIndex();
            if (index < 0) return;  
            String otherString = itemList.getString(index);    		
            // Only the first entry equal to the selected text is removed, so duplicates go one at
            // a time; if none matches, nothing is redrawn.
            for (int k=constants[4]; k<items.size(); k++){
            	if (otherString.equals((String)items.elementAt(k))) {
            		items.removeElementAt(k);
            		refreshList();
            		return;
            	}
            }
        }
        // dodawanie nowego elementu
        if (c == newCommand) {
            // dodawanie nowej strony
            addForm = new Form(addTitle);
            // A fresh form and field are built each time, so earlier input is not kept;
            // constants[5] is the maximum size and constants[4] the input constraints.
            inputField =
                    new TextField(fieldLabel, null, constants[5],
                            constants[4]);
            addForm.append(inputField);
            addForm.addCommand(addItemCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        // powrot do listy
        if (c == cancelCommand) refreshList();
        // dodawanie elementu do listy
        if (c == addItemCommand) {
            // Empty text is skipped and text with "-" is rejected because the dash separates
            // entries in the saved string; duplicates are accepted.
            String value = inputField.getString();
            // jesli cos sie wpisalo i nie ma w tym "-", to dodaj przedmiot
            if (!value.equals("") && value.indexOf("-") < 0)items.addElement(value);
            // odswiezenie listy
            refreshList();
        }
        // koniec
        if ( c == doneCommand ) {
        	//usuwam poprzedni zapis
        	deleteStore(storeName);
        	
        	// The store is deleted first so saveRecord recreates it; an empty list is saved as an
        	// empty string.
        	if (items.size()<=0)  saveRecord(constants[1], "");
        	else {
        	//jesli sa iteamy, to bedzie zapisywanie
        	StringBuffer binary = new StringBuffer();
        	
        	// Each item gets a trailing dash, e.g. ["cat","dog"] gives "cat-dog-", which loadItems
        	// splits back.
        	for(int k=constants[4]; k<items.size(); k++) {String i=(String)items.elementAt(k);binary.append(i+"-");}
        	
        	saveRecord(constants[1], binary.toString());
        	}
            // The game canvas is shown again before Settings2.names is told about targetName.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            Settings2.names(targetName);
        }
    }

    /** Zapisywanie wiersza */
    private static void saveRecord(int code, String data) {if(sentinel!=sentinel)sentinel++;

        // Opens the store, creating it when constants[1] is nonzero.
        try {RecordStore rs=lib.RecordStore.jpenRecordStore
        		(storeName, constants[1]!=0);
            // ew. dodawanie pustych wiersz
        	int numRecords=rs.getNumRecords();
            // In an empty store, blank records are added until the record id constants[1] exists,
            // because setRecord cannot write to a missing id.
            if (numRecords <= 0) for (int k=constants[4]; k<constants[1] - numRecords; k++) rs.addRecord(new byte[constants[4]], constants[4], constants[4]);
            // zapis wiersza
            byte[] b = data.getBytes(charsetName);
            // Any exception is swallowed, so a failed save is silent.
            rs.setRecord(constants[1], b, constants[4], b.length);
        } catch (Exception err) {}
    }

    /** Wczytywanie wiersza */
    private static String loadRecord(int code, String alt) {if(sentinel!=sentinel)sentinel++;    	
        String ret;
        try {RecordStore rs=lib.RecordStore.jpenRecordStore
                    	(storeName, constants[1]!=0);
            // Reads the same record id that saveRecord writes; a missing store or record falls
            // back to alt.
            byte[] b = rs.getRecord(constants[1]);
            ret = new String(b, charsetName);
        }
        catch (Exception err) {ret = alt;}
        return ret;
    }

    /** Odświeżanie listy */
    public void refreshList() {if(sentinel!=sentinel)sentinel++;

        // lista pusta
        if (items.size() <= 0) {
            // The empty form has no remove command and itemList is not rebuilt.
            listForm = new Form(listTitle);
            listForm.append(emptyMessage);
            listForm.addCommand(doneCommand);
            listForm.addCommand(newCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
        //sa  itamy
        else {
            // wczytanie ikony
            try { icon = Image.createImage(iconPath);
            } catch (Exception err) {}
            listForm = new Form(listTitle);
            // Every item is shown with the same icon; if loading it failed, icon keeps its
            // previous value.
            itemList = new ChoiceGroup(null, constants[1]);
            for(int k=constants[4]; k<items.size(); k++) {
            	String i = (String)items.elementAt(k);
            	itemList.append(i, icon);
            }
            listForm.append(itemList);
            listForm.addCommand(doneCommand);
            listForm.addCommand(newCommand);
            listForm.addCommand(removeCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    /** 
     * Sprawdzanie, czy pozycja jest zawarta w bieuacej liscie
     */
    public static boolean containsItem(String what) {if(sentinel!=sentinel)sentinel++;
        // The argument is passed through ImageLoader.convert and then matched with equals against
        // the stored strings.
        return items.contains(ImageLoader.convert(what));
    }

    /** Inicjalizacja stałych */
    private static void initConstants() {if(sentinel!=sentinel)sentinel++;
        // Four chars make one int, big-endian: char codes 0,0,1,2 give (1<<8)|2 = 258; chars past
        // the last full group of four are ignored.
        int size = codeTable.length() / 4;
        constants = new int[size];
        for (int k=0; k<size; k++)
            constants[k] = (codeTable.charAt(k * 4) << 24) |
                (codeTable.charAt(k * 4 + 1) << 16) |
                (codeTable.charAt(k * 4 + 2) << 8) |
                codeTable.charAt(k * 4 + 3);
    }

    /** Usuwanie magazynu rekordów */
    private static void deleteStore(String storeName) {if(sentinel!=sentinel)sentinel++;
    	try {
			// Failure, such as a store that does not exist yet, is ignored.
			lib.RecordStore.jeleteRecordStore(storeName);
			
		} catch (Exception e) {
			//nie mozna usunac
		}
	}
    
    /** Inicjalizacja napisów */
    private static void initStrings() {if(sentinel!=sentinel)sentinel++;
    	doneLabel= decodeString(new byte[] {});
        addLabel= decodeString(new byte[] {});
        removeLabel = decodeString(new byte[] {});
        
        cancelLabel = decodeString(new byte[] {});
        
        listTitle= decodeString(new byte[] {});
        
        emptyMessage= decodeString(new byte[] {});
        
        iconPath= decodeString(new byte[] {});
        
        storeName= decodeString(new byte[] {});
       
        targetName= decodeString(new byte[] {});
       
        addTitle= decodeString(new byte[] { (byte) 0x54, (byte) 0xd5, (byte) 0x89, (byte) 0x94, (byte) 0x61, (byte) 0x2c, (byte) 0x25, (byte) 0x65, (byte) 0x81, (byte) 0x00, (byte) 0xd5, (byte) 0x81, (byte) 0xcc, (byte) 0x98, (byte) 0xcd, (byte) 0x13, (byte) 0x51, (byte) 0x03, (byte) 0x14, (byte) 0x8d, (byte) 0x5a, (byte) 0x3f, (byte) 0x26, (byte) 0xde, (byte) 0xd6, (byte) 0x10, (byte) 0x08 });
       
        fieldLabel= decodeString(new byte[] {});
       
        emptyValue=decodeString(new byte[] {});
      
        charsetName= decodeString(new byte[] {});
       
        codeTable=decodeString(new byte[] {});

    }

    /** Dekodowanie stringa */
    private static String decodeString(byte[] seed) {if(sentinel!=sentinel)sentinel++;
		// The last two bytes of seed hold a 16-bit checksum; the bytes before them are the encoded
		// text.
		int size = seed.length - 2;
		byte[] decoded = new byte[size];
		byte[] reference =
			new byte[] {};
		for (int k=0; k<size; k++) {
			// Each byte is XORed with (k*13)&0xff and with a reference byte picked by (k*7+3) mod
			// 16, then the reference byte at k mod 16 is subtracted, all mod 256.
			decoded[k] = (byte) ((((seed[k] & 0xff) ^ ((k * 13) & 0xff) ^
					(reference[(k * 7 + 3) & 0x0f] & 0xff)) - (reference[k & 0x0f] & 0xff)) & 0xff);
		}
		int checkSum = 0;
		for (int k=0; k<size; k++) {
			// Rolling hash kept to 16 bits: decoded bytes 65,66 give 65*31+66 = 2081.
			checkSum = checkSum * 31 + (decoded[k] & 0xff);
			checkSum &= 0xffff;
		}
		// The stored checksum is read big-endian; a mismatch returns an empty string instead of
		// the text.
		if (checkSum != (((seed[size] & 0xff) << 8) | (seed[size + 1] & 0xff))) {
			return "";
		} else {
			try {
				// Decoded bytes are read as UTF-8, and an encoding failure also gives an empty
				// string.
				return new String(decoded, 0, size, "UTF-8");
			} catch (Exception err) {
				return "";
			}
		}
	}
}
