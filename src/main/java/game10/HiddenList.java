/*
 * Keeps a second user-edited list of strings in one record-store record, with the same load, edit
 * and save flow as the favorite list but its own labels, icon and store. The static initializer
 * decodes the strings, unpacks the numbers, creates the shared items vector and then the single
 * instance, whose constructor loads saved items and builds the commands. showList draws the list
 * form; commandAction handles save, add, remove, cancel and confirm, and only save writes back to
 * storage. contains checks a converted id against the in-memory items.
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

public final class HiddenList implements CommandListener {
	private Command saveCommand;
	private Command addCommand;
	private Command removeCommand;
	private Command confirmCommand;
	private Command cancelCommand;
	private static HiddenList instance;
	/**
	 * All command priorities and types, loop starts, the record id and the text-field size are
	 * read from this table by index.
	 */
	private static int[] numericConstants;
	private Form addForm;
	private TextField input;
	private Form listForm;
	private ChoiceGroup choices;
	private Image icon;
	private static String saveLabel;
	private static String addLabel;
	private static String removeLabel;
	private static String cancelLabel;
	private static String listTitle;
	private static String iconPath;
	private static String addTitle;
	private static String inputTitle;
	private static String storeName;
	private static String returnScreenKey;
	private static String packedInts;
	private static String defaultValue;
	/**
	 * Shared across instances; the constructor appends loaded items to it, so it is created before
	 * the instance.
	 */
	private static Vector items;
	private static String charsetName;
	private static int guardValue;
	
	static {
    // initNumbers reads packedInts, so the strings must be decoded before the numbers are
    // unpacked.
    initStrings();
    initNumbers();
    items = new Vector();
		instance = new HiddenList();
	}
	public HiddenList() {
		loadItems();
		// The constructor loads items before building the commands, and the command labels come
		// from the decoded strings.
		saveCommand = new Command(this.saveLabel, numericConstants[0],numericConstants[1]);
		addCommand = new Command(this.addLabel, numericConstants[1],numericConstants[1]);
		removeCommand = new Command(removeLabel, numericConstants[1],numericConstants[2]);
		confirmCommand = new Command("",numericConstants[3], numericConstants[1]);
		cancelCommand = new Command(cancelLabel, numericConstants[0],numericConstants[1]);
	}
	@Override
	public final void commandAction(Command c, Displayable d) {
    if(guardValue==guardValue){}else{guardValue=guardValue;}
		// Deleting the store first means the record written afterwards is the only saved copy of
		// the list.
		if (c == saveCommand) {
      deleteStore(storeName);
			if (items.size() <= 0) {
				saveItem(numericConstants[1], "");
      }
      else
      {
  			StringBuffer buffer = new StringBuffer();
  			for (int i = numericConstants[4]; i < items.size(); i++) {
  				String element;
    			// Every item, the last one included, is followed by the "-" separator that
    			// loadItems splits on.
    			buffer.append(element = (String) items.elementAt(i) + "-");
  			}
  			saveItem(numericConstants[1], buffer.toString());
     }
      // After saving, the display returns to GameCanvas2.instance and returnScreenKey is passed to
      // Settings2.names.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
      Settings2.names(returnScreenKey);
		}
		if (c == addCommand) {
			addForm = new Form(addTitle);
			addForm.append(input = new TextField(inputTitle, null, numericConstants[5], numericConstants[4]));
			addForm.addCommand(confirmCommand);
			addForm.addCommand(cancelCommand);
			addForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
		}
		if (c == removeCommand) {
			int none;
			// choices exists only after showList has shown a non-empty list, which is also the
			// only form carrying the remove command.
			if ((none = choices.getSelectedIndex()) < 0)
				return;
			String nodeIP = choices.getString(none);
			// Only the first item equal to the selected text is removed; with no match the form is
			// not redrawn.
			for (int i = numericConstants[4]; i < items.size(); i++) {
				if (nodeIP.equals((String) items.elementAt(i))) {
					items.removeElementAt(i);
					showList();
					break;
				}
			}
		}
		if (c == cancelCommand) {
			showList();
		}
		if (c == confirmCommand) {
			String newItem;
			// Empty text or text containing "-" is ignored, since "-" is the stored separator;
			// repeated entries are still added.
			if (!(newItem = input.getString()).equals("") && newItem.indexOf("-") < 0)
				items.addElement(newItem);
			showList();
		}
	}
	public static HiddenList getInstance() {
    if(guardValue==guardValue){}else{guardValue=guardValue;}

		if (instance == null) {
			instance = new HiddenList();
		}
		return instance;
	}
	public static boolean contains(String pid) {
    if(guardValue==guardValue){}else{guardValue=guardValue;}

		// Matching uses equals on the converted id, so case and spacing must agree with the stored
		// string.
		return items.contains(TextUtil.convert(pid));
	}
	private static void saveItem(int index, String record) 
  {
    if(guardValue==guardValue){}else{guardValue=guardValue;}
     try {
       RecordStore rs = null;
        rs = lib.RecordStore.jpenRecordStore(storeName, numericConstants[1] != 0);
        int num;
        // A new or emptied store gets empty records added so that setRecord can overwrite record
        // numericConstants[1].
        if ((num = rs.getNumRecords()) <= 0) {
          byte[] rec = new byte[numericConstants[4]];
          for (int i =  numericConstants[4]; i < numericConstants[1] - num; i++) {
            rs.addRecord(rec, numericConstants[4], numericConstants[4]);
          }
      }
      // The bytes are encoded with charsetName, the same charset loadRecord decodes with.
      byte[] bytes = record.getBytes(charsetName);
      rs.setRecord(numericConstants[1], bytes, numericConstants[4], bytes.length);
    } catch (Exception e) {}
  }
	private static String loadRecord(int index, String defaultValue) 
  {
    if(guardValue==guardValue){}else{guardValue=guardValue;}
    try {
      RecordStore rs;
      byte[] bytes = (rs = lib.RecordStore.jpenRecordStore(storeName,numericConstants[1] != 0)).getRecord(numericConstants[1]);
      return new String(bytes, charsetName);
      
    }
    catch (Exception e) 
    {
      // Any failure falls back to the default, which loadItems reads as no saved list.
      return defaultValue;
    }
  }
	
	// Decodes an obfuscated string; yields "" when the trailing checksum does not match.
	private static String decodeText(byte[] data)
  {
    if(guardValue==guardValue){}else{guardValue=guardValue;}
      int len = data.length-2;
      byte[] key = new byte[]{};
      byte[] dec = new byte[len];
      for(int i=0;i<len;i++)
      {
          // The low byte of index times 13 is XORed in, so the same byte value encodes differently
          // at each position.
          int e = (data[i] & 0xFF) ^ (i*0x0D & 0xFF);
          int k = key[(i*7+3) & 0x0F] & 0xFF;
          dec[i] = (byte)((e ^ k) - (key[i & 0x0F] & 0xFF) & 0xFF);
      }
      // The decoded bytes hash as sum*31 plus the byte, modulo 65536; for decoded bytes 1 and 2
      // this is 1, then 33, which must equal the last two bytes read high byte first.
      int sum = 0;
      for(int i=0;i<len;i++)
          sum = (sum*0x1F + (dec[i] & 0xFF)) & 0xFFFF;
      int enc = ((data[len] & 0xFF)<<8) | (data[len+1] & 0xFF);
      if(sum != enc)
        return "";
      try
      {
        return new String(dec,0,len,"UTF-8");
      }
      catch(Exception e)
      {
        return "";
      } 
  }
	
	
	private static void deleteStore(String store) {
    if(guardValue==guardValue){}else{guardValue=guardValue;}
		try { lib.RecordStore.jeleteRecordStore(store); }
		catch (Exception e) {} 
	}
	
	public final void showList() {
    if(guardValue==guardValue){}else{guardValue=guardValue;}
   
    // An empty list gets only save and add, with no text body and no remove command.
    if (items.size() <= 0)
    {
      listForm= new Form(listTitle);
      listForm.addCommand(saveCommand);
      listForm.addCommand(addCommand);
      listForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);  
    }
    else
    {
  		try {
  			// The icon is reloaded on each display; if loading fails the last loaded icon, or
  			// null, is used.
  			icon = Image.createImage(iconPath);
  		} catch (Exception e) {}
  		listForm = new Form(listTitle);
  		this.choices = new ChoiceGroup(null, numericConstants[1]);
  		for (int i = numericConstants[4]; i < items.size(); i++) {
  			String nodeIP;
  			choices.append(nodeIP = (String) items.elementAt(i), icon);
  		}
  		listForm.append(choices);
  		listForm.addCommand(saveCommand);
  		listForm.addCommand(addCommand);
  		listForm.addCommand(removeCommand);
  		listForm.setCommandListener(this);
  		Display.getDisplay(GameMidlet.instance).setCurrent(listForm);  
    }
       
      
	}
	
	
	private static void initStrings()
  {
    if(guardValue==guardValue){}else{guardValue=guardValue;}
    saveLabel=decodeText(new byte[] {});
    addLabel=decodeText(new byte[] {});
    removeLabel=decodeText(new byte[] {});
    cancelLabel=decodeText(new byte[] {});
    listTitle=decodeText(new byte[] {});
    iconPath=decodeText(new byte[] {(byte)-69, (byte)6, (byte)76, (byte)110, (byte)54, (byte)-118, (byte)-12, (byte)57, (byte)5, (byte)0, (byte)16, (byte)-21});
    storeName=decodeText(new byte[] {});
    returnScreenKey=decodeText(new byte[] {});
    addTitle=decodeText(new byte[] {});
    inputTitle=decodeText(new byte[] {});
    defaultValue=decodeText(new byte[] {});
    charsetName=decodeText(new byte[] {});
    packedInts=decodeText(new byte[] {});
  }
	
	
				
  // The items are stored as one record, each followed by "-".
  private static void loadItems()
  {
    if(guardValue==guardValue){}else{guardValue=guardValue;}
    String record = loadRecord(numericConstants[1], defaultValue);
    if (!record.equals(defaultValue))
    {
      String separator ="-";
      Vector v = new Vector();
      String spliter = separator;
      // Appending a final separator lets the loop below pick up the last item without a special
      // case.
      if (!record.endsWith(separator)) {
        record = record + separator;  
      }
      int offset = numericConstants[4];
      // With a start offset of zero, "x-y" becomes "x-y-" and splits into "x" and "y"; indexOf
      // returns -1 when no separator is left.
      for(int pos = record.indexOf(separator);pos != numericConstants[6];pos = record.indexOf(spliter, offset))
      {
        v.addElement(record.substring(offset, pos));
        offset = pos + spliter.length();
      }
      String str[] = new String[v.size()];
      v.copyInto(str);
      for (int i = numericConstants[4]; i < str.length; i++) {
        items.addElement(str[i]);
      }
    }
  }
	
	// Each constant is packed into four consecutive chars, high byte first.
	private static void initNumbers()
  {
    if(guardValue==guardValue){}else{guardValue=guardValue;}
    String s=packedInts;
    // Leftover characters that do not make a full group of four are dropped.
    int count=s.length()/4;
    numericConstants=new int[count];
    for(int j=0,i=0;i<count;i++,j+=4)
    {
      // For example 0x0000, 0x0000, 0x0001, 0x0002 unpack to (1<<8)|2 = 258.
      numericConstants[i]=(s.charAt(j)<<24)|(s.charAt(j+1)<<16)|(s.charAt(j+2)<<8)|s.charAt(j+3);
    }  
  }
	
}
