/*
 * Keeps a list of recent item names in a static Vector, shows it as a form with Done, Add and
 * Remove commands, and stores it as one "-"-separated string in a record store. The static
 * initializer fills the string fields and the integer table, creates the list and builds the
 * instance, whose constructor loads the stored entries. refresh rebuilds and shows the list form.
 * commandAction edits the shared list, opening an add form for input, and on Done rewrites the
 * store and hands the display back to the game canvas.
 */
package game12;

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

public final class RecentItemsMenu implements CommandListener
{
  private static String intTableSource;
  /**
   * Unpacked from intTableSource; its entries give command types, priorities, the record id and
   * loop bounds, so it must exist before any constructor or record access runs.
   */
  private static int [] intConstants  = null;

  private static String cancelLabel;
  private static String inputLabel;
  private static String defaultValue;
  private static String addTitle;
  private static String listTitle;
  private static String emptyText;
  private static String doneLabel;
  private static String addLabel;
  private static String removeLabel;
  private static String iconPath;
  private static String recordStoreName;
  private static String nextScreenName;
  private static String charsetName;
  
  private Command cmdDone;
  private Command cmdAdd;
  private Command cmdRemove;
  private Command cmdOk;
  private Command cmdCancel;
  private Form addForm;
  private Form listForm;
  private TextField input;
  private ChoiceGroup choices;
  /**
   * Shared by every instance; the order of entries is both the display order and the saved order.
   */
  private static Vector items;

  private Image icon;
  private static RecentItemsMenu instance;

  public RecentItemsMenu()
  {
    // Appends stored entries to the shared items list, so items must already exist when this runs.
    loadItems();
    cmdDone = new Command(doneLabel, intConstants[0], intConstants[1]);
    cmdAdd = new Command(addLabel, intConstants[1], intConstants[1]);
    cmdRemove = new Command(removeLabel, intConstants[1], intConstants[2]);
    cmdOk = new Command("",intConstants[3], intConstants[1]);
    cmdCancel = new Command(cancelLabel, intConstants[0], intConstants[1]);
  }


  
  
  /**
   *Handles the commands of the recent items menu and of the add form
   *@param c command that was fired
   *@param d displayable that was active during the moment of firing
   */
  @Override
  public final void commandAction(Command c, Displayable d)
  {
    //saves the list and leaves the menu
    if( c == cmdDone )
    {
      // Dropping the whole store first means saveRecord always starts from an empty store, which
      // its padding branch then fills.
      deleteRecordStore(recordStoreName);
      if( items.size() <= 0 )
      {
        saveRecord(intConstants[1], "");
      }
      else
      {
        // Each entry is followed by "-", so items "a" and "b" are saved as "a-b-", which loadItems
        // splits back into the same two names.
        StringBuffer buf = new StringBuffer();
        for(int i=intConstants[4]; i<items.size(); i++)
        {
          String s = (String)items.elementAt(i);
          buf.append(s + "-");
        }
        saveRecord(intConstants[1], buf.toString());
      }
      // The display goes back to the game canvas only after the save, so the new list is stored
      // before play resumes.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      Settings2.names(nextScreenName);
    }
    if( c == cmdAdd )
    {
      addForm = new Form(addTitle);
      // A fresh form and field are built on each Add, so the input always starts empty.
      input = new TextField(inputLabel, null, intConstants[5], intConstants[4]);
      addForm.append(input);
      addForm.addCommand(cmdOk);
      addForm.addCommand(cmdCancel);
      addForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    }
    else if( c == cmdRemove )
    {
      // No selection gives a negative index, and then nothing is removed.
      int index = choices.getSelectedIndex();
      if(index < 0)
        return;
      String name = choices.getString(index);
      // Only the first entry equal to the selected text is removed, so one duplicate name is
      // removed per command.
      for(int i=intConstants[4]; i<items.size(); i++)
      {
        if(name.equals((String)items.elementAt(i)))
        {
          items.removeElementAt(i);
          refresh();
          return;
        }
      }
    }
    else if( c == cmdCancel )
    {
      // Cancel discards the typed text and just reshows the current list.
      refresh();
    }
    else if( c == cmdOk )
    {
      String name = input.getString();
      // "-" is the saved separator, so a name such as "x-y" would come back as two entries; such
      // names and empty input are dropped silently.
      if( !name.equals("") && name.indexOf("-") < 0 )
      {
        items.addElement(name);
      }
      refresh();
      return;
    }
  }

  /**
   *Saves string to the record store
   *@param slot unused, the string is always written to record 1
   *@param content string that contains "-" separated data entries
   */
  private static void saveRecord(int slot, String content)
  {
    try
    {
      // Any failure here or below is swallowed, so a failed save leaves the menu running with only
      // the in-memory list.
      RecordStore rs = lib.RecordStore.lpenRecordStore(recordStoreName, intConstants[1] != 0);
      int numberOfRecords = rs.getNumRecords();
      // An empty store has no record to overwrite, so empty filler records are added up to the
      // slot id before setRecord writes to it.
      if( numberOfRecords <= 0 )
      {
        byte [] filler = new byte[intConstants[4]];
        for( int i = intConstants[4]; i < intConstants[1] - numberOfRecords; i++)
          rs.addRecord(filler, intConstants[4], intConstants[4]);
      }
      byte[] buffer = content.getBytes(charsetName);
      rs.setRecord(intConstants[1], buffer, intConstants[4], buffer.length);
    }
    catch (Exception ex)
    {}
  }

  /**
   *Loads items list from the record store
   */
  private static void loadItems()
  {
    // readRecord returns defaultValue on any error, such as a missing store, so in that case
    // nothing is loaded and the list stays as it was.
    String current = readRecord(intConstants[1], defaultValue);
    if(! current.equals(defaultValue) )
    {
      String delim = "-";
      Vector V = new Vector();

      //add delimiter to end of string to split last token if exists
      String delim2 = delim;
      // A trailing "-" lets the loop below find an end for the last name; for "a-b" it becomes
      // "a-b-".
      if ( !current.endsWith(delim) )
        current = current + delim;

      //tokenizing
      int start = intConstants[4];
      int end = current.indexOf(delim);
      while(end != intConstants[6])
      {
        // The text between start and the next "-" becomes one entry, so two "-" in a row give an
        // empty entry.
        V.addElement(current.substring(start, end));
        start = end + delim2.length();
        end = current.indexOf(delim2, start);
      }

      String [] s = new String[V.size()];
      V.copyInto(s);

      for( int i=intConstants[4]; i < s.length; i++ )
        items.addElement(s[i]);
    }
  }

  /**
   *Returns instance of class
   *@return instance of class
   */
  public static RecentItemsMenu getInstance()
  {
    // The static initializer already assigns instance, so a new one is built here only if that
    // left it null.
    if( instance == null )
    {
      instance = new RecentItemsMenu();
    }
    return instance;
  }

  /**
   *Read string from record store
   *@param slot unused, record 1 is always read
   *@param defaultValue default value that will be returned in a case of any errors
   *@return string with recent items (separated with "-")
   */
  private static String readRecord(int slot, String defaultValue)
  {
    try
    {
      RecordStore rs = lib.RecordStore.lpenRecordStore(recordStoreName, intConstants[1] != 0);
      // Throws if the store or record is missing; the catch turns that into defaultValue.
      byte[] buffer = rs.getRecord(intConstants[1]);
      return new String(buffer, charsetName);
    }
    catch (Exception ex)
    {
      return defaultValue;
    }
  }

  /**
   *Refresh list of recent items
   */
  public final void refresh()
  {
    // With no entries, no choice group is built, so Remove is left off this form.
    if( items.size() <= 0 )
    {
      listForm = new Form(listTitle);
      listForm.append(emptyText);
      listForm.addCommand(cmdDone);
      listForm.addCommand(cmdAdd);
      listForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
      return;
    }
    // If the image cannot be loaded, icon keeps its previous value, null at first, and the entries
    // are shown without it.
    try
    {
      icon = Image.createImage(iconPath);
    }
    catch (Exception ex)
    {
      //no icon
    }
    listForm = new Form(listTitle);
    choices = new ChoiceGroup(null, intConstants[1]);
    for( int i = intConstants[4]; i < items.size(); i++)
    {
      String shopItem = (String)items.elementAt(i);
      choices.append(shopItem, icon);
    }
    listForm.append(choices);
    listForm.addCommand(cmdDone);
    listForm.addCommand(cmdAdd);
    listForm.addCommand(cmdRemove);
    listForm.setCommandListener(this);
    Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
  }

  /**
   *Check if item exists in a list of recent items
   */
  public static boolean contains(String item)
  {
    // Only the argument is normalized, so a match needs an entry stored in that normalized form.
    return items.contains( ImageLoader.normalize(item) );
  }




  private static void deleteRecordStore(String store)
  {
    try
    {
      // A missing store makes this throw, and the exception is ignored.
      lib.RecordStore.leleteRecordStore(store);
    }
    catch (Exception ex) {} //no store
  }


  private static String decodeString(byte[] s )
  {
    // The last two bytes hold a big-endian checksum, and the bytes before them are the encoded
    // text.
    int len = s.length - 2;
    byte[] buffer = new byte[len];
    byte[] keyData = {      };
    int i,j;
    for(i=0; i<len; i++)
    {
      // Each byte is XORed with a value built from its position and a key byte, then has a second
      // key byte subtracted, all kept to 8 bits.
      buffer[i] = (byte)((((s[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyData[(i * 7 + 3) & 0x0F] & 0xFF)) - (keyData[i & 0x0F] & 0xFF)) & 0xFF);
    }
    int checksum = 0;
    for(i=0; i<len; i++)
      checksum = ((checksum * 31) + ((int)buffer[i] & 0xFF)) & 0xFFFF;
    // A checksum mismatch yields an empty string.
    if(checksum != (((s[len] & 0xFF) << 8) | (s[len+1] & 0xFF)) )
      return "";
    try
    {
      return new String(buffer, 0, len, "UTF-8");
    }
    catch (Exception ex) {}
    return "";
  }

  private static void initStrings()
  {
    byte [] buffer = new byte [] {  };
    doneLabel = decodeString(buffer);
    buffer = new byte [] {  };
    addLabel = decodeString(buffer);
    buffer = new byte [] {  };
    removeLabel = decodeString(buffer);
    buffer = new byte [] {  };
    cancelLabel = decodeString(buffer);
    buffer = new byte [] {  };
    listTitle = decodeString(buffer);
    buffer = new byte [] {  };
    emptyText = decodeString(buffer);
    buffer = new byte [] {  };
    iconPath = decodeString(buffer);
    buffer = new byte [] {  };
    recordStoreName = decodeString(buffer);
    buffer = new byte [] {  };
    nextScreenName = decodeString(buffer);
    buffer = new byte [] { 84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8 };
    addTitle = decodeString(buffer);
    buffer = new byte [] {  };
    inputLabel = decodeString(buffer);
    buffer = new byte [] {  };
    defaultValue = decodeString(buffer);
    buffer = new byte [] {  };
    charsetName = decodeString(buffer);
    buffer = new byte [] {  };
    intTableSource = decodeString(buffer);
  }

  private static void initIntConstants()
  {
    String source = intTableSource;
    // Four characters pack into one int, so trailing characters beyond a multiple of four are
    // ignored.
    int items = source.length() / 4;
    intConstants = new int[items];
    for(int i=0; i<items; i++)
    {
      // The characters are combined most significant first, so the characters 0, 0, 1, 2 give 258.
      intConstants[i] = ((int)source.charAt(i*4) << 24)
                      | ((int)source.charAt(i*4+1) << 16)
                      | ((int)source.charAt(i*4+2) << 8)
                      | ((int)source.charAt(i*4+3));
    }
  }

  //initializer
  static
  {
    // Strings come first because initIntConstants reads intTableSource.
    initStrings();
    initIntConstants();
    items = new Vector();
    // Created last, because its constructor needs the commands' labels, intConstants and the items
    // list.
    instance = new RecentItemsMenu();
  }
}
