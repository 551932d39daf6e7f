/*
 * Keeps a user-edited list of short text items that is stored in a device record store and shown
 * on form screens. Loading the class decodes its labels and numeric table, then builds the shared
 * instance, whose constructor reads the stored record and splits it on "-" into the static item
 * Vector. refreshList shows that Vector as a choice list. commandAction adds and removes items
 * and, on the done command, rewrites the store with the items joined by "-" before handing the
 * display back to the game canvas. containsItem lets other code test a name against the same
 * Vector.
 */
package app.strings;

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

public final class RecordListScreen
        implements CommandListener{

    private static String            doneLabel;            
    private static String            addLabel;             
    private static String            removeLabel;           
    private static String            backLabel;            
    private static String            listTitle;            
    private static String            emptyListText;        
    private static String            imagePath;             
    private static String            recordStoreName;      
    private static String            nextScreenId;        
    private static String            addFormTitle;           
    private static String            inputFieldLabel;        
    private static String            emptyValue;           
    private static String            charsetName;            
    /**
     * Decoded text whose characters initNumbers packs four at a time into constants.
     */
    private static String            numberTable;       
    private Command                addCommand;           
    private Command                okCommand;           
    private Command                removeCommand;       
    private Command                doneCommand;          
    private Command                backCommand;          
    private Form                    listForm;            
    private Form                    inputForm;           
    private ChoiceGroup                choiceList;           
    private TextField                inputField;           
    private Image                    listImage;           

    /**
     * Command types and priorities, record ids and several loop bounds in this class are read from
     * this table, so each index used must lie inside its decoded length.
     */
    private static int[]            constants;            

    private static    RecordListScreen instance;            
    /**
     * Shared by every instance and by the static containsItem; items added through the ok command
     * never contain "-".
     */
    private static    Vector            items;             

    static{
        // Labels must be decoded first because initNumbers reads numberTable, which initLabels
        // sets.
        initLabels();                                       
        initNumbers();                                     
        // items is created before the instance because the constructor's loadItems appends into
        // it.
        items                     = new Vector();            
        instance                = new RecordListScreen();   
    }

    public RecordListScreen(){
        // Runs before any Command is built and appends the stored items to the static Vector.
        loadItems();                                       
        doneCommand                = new Command(doneLabel, constants[0],constants[1]);                       
        addCommand                = new Command(addLabel, constants[1],constants[1]);                          
        removeCommand            = new Command(removeLabel, constants[1],constants[2]);                     
        okCommand                = new Command("",constants[3], constants[1]);
        backCommand                = new Command(backLabel, constants[0],constants[1]);
    }

    // The last two bytes of the input hold a 16-bit checksum of the decoded text.
    private static String decodeString(final byte[] encoded){
        final int encLen = encoded.length;
        final int dataLen = encLen - 2;
        final byte[] tmp = new byte[dataLen];
        final byte[] keyBytes = new byte[]{};
        // Each byte is XORed with (i*13)&0xFF and one key byte, then a second key byte is
        // subtracted, and the result is kept to 8 bits; at i=2 the first mask is 26.
        for(int i=0; i<dataLen; i++){
            final int k = (i * 13) & 0xFF;
            final int kb = (keyBytes[(i*7+3)&0x0F] & 0xFF);
            tmp[i] = (byte)(((encoded[i]&0xFF) ^ k ^ kb) - (keyBytes[(i&0x0F)]&0xFF) & 0xFF);
        }

        int hash = 0;
        // Rolling hash kept to 16 bits: decoded bytes 1 then 2 give 1, then 1*31+2 = 33.
        for(int i=0; i<dataLen; i++) hash = (hash*31 + (tmp[i]&0xFF)) & 0xFFFF;

        // The two trailing bytes are read high byte first.
        int storedHash = ((encoded[dataLen]&0xFF)<<8) | (encoded[dataLen+1]&0xFF);
        // On a checksum mismatch the caller gets an empty label instead of garbled text.
        if(hash != storedHash) return "";

        try{
            return new String(tmp,0,dataLen,"UTF-8");
        } catch(Exception e){
            return "";
        }
    }

    @Override
    public final void commandAction(Command cmd, Displayable displ){

        // The whole store is deleted before saving, so saveRecord starts from a fresh store; the
        // join puts "-" after every item, including the last, and loadItems accepts that trailing
        // separator.
        if(cmd == doneCommand)    {        
            deleteRecordStore(recordStoreName);    
            if(items.size()> 0)    {    
                StringBuffer strbuff = new StringBuffer();
                for(int i = constants[4]; i < items.size(); i++)    {
                    String item = (String)items.elementAt(i);
                    strbuff.append(item + "-");
                }
                saveRecord(constants[1],strbuff.toString());
            }
            else
                saveRecord(constants[1],"");
            // After saving, control returns to the game canvas and the console shows the
            // next-screen message.
            Display.getDisplay(GameMidlet.instance).setCurrent(
                    GameCanvas.instance);            
            Console.showMessage(nextScreenId);
        }

        // A new form and TextField are built on each add, so text typed earlier is not kept.
        if(cmd == addCommand)    {                
            inputForm = new Form(addFormTitle);        
            inputForm.append(inputField =
                    new TextField(inputFieldLabel, null,constants[5], constants[4])                            );
            inputForm.addCommand(okCommand);
            inputForm.addCommand(backCommand);
            inputForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(inputForm);
        }

        if(cmd == removeCommand)
        {        
            String s = "";
            int index = choiceList.getSelectedIndex();
            // With nothing selected the list is left unchanged.
            if(index < 0)    return;                
            s = choiceList.getString(index);
            // Items are matched by text, so when duplicates exist only the first equal item is
            // removed.
            for(int i = constants[4]; i < items.size(); i++)    {            
                if(s.equals((String)        items.elementAt(i)))        {    
                    items.removeElementAt(i);    
                    refreshList();
                    break;
                }
            }
        }

        // Back drops the input form and redraws the list.
        if(            cmd == backCommand){    refreshList();}    

        if(cmd == okCommand)    {        
            String s = inputField.getString();
            // Empty text and text containing "-" are dropped because "-" is the stored separator
            // and would split the item on reload; the list is redrawn either way.
            if(!s.equals("") && s.indexOf("-") < 0)
                items.addElement    (s);        
            refreshList();
        }
    }

    // Always writes to the first record; the index argument is not used.
    private static void    saveRecord(
            int index, String value)
    {
        try    {
            RecordStore recordstore =
                    lib.RecordStore.cpenRecordStore(recordStoreName,constants[1] != 0);            

            int n = 0;
            // A newly created store has no records, so blank records are added first so that the
            // record id passed to setRecord exists.
            if((n=recordstore.getNumRecords())<=0)
            {        
                byte[] b_empty = new byte[constants[4]];    
                for(int i=constants[4]; i< constants[1]-n; i++)
                    recordstore.addRecord(                            b_empty,constants[4],constants[4]);
            }
            // If charsetName names an encoding the platform lacks, the exception is swallowed and
            // nothing is written.
            byte[] data = value.getBytes(charsetName);    
            recordstore.setRecord(                constants[1],data,constants[4],                data.length);
        }catch(Exception ex){}
    }

    private static void    loadItems(){    
        String value = loadRecord(constants[1],        emptyValue);    

        // A record equal to emptyValue, including the fallback returned when loading fails, leaves
        // items untouched.
        if(!value.equals(emptyValue))    {

            String separator = "-";

            Vector v = new Vector();
            String str = value,sep = separator;
            // A separator is appended when missing so that the last piece is cut too: "a-b"
            // becomes "a-b-" and yields "a" and "b".
            if(!str.endsWith(sep))
                str += sep;
            int i = constants[4], j =(str.indexOf(sep));
            while(j != constants[6])            {
                // Adjacent separators such as "--" produce an empty string as an item.
                String s1 = str.substring(i, j);
                v.addElement(s1);
                i = j + sep.length();
                j = str.indexOf(sep, i);
            }

            String result[] = new String[v.size()];
            v.copyInto(result);

            for(int k=constants[4]; k<result.length; k++)        {
                items.addElement(result[k]);
            }
        }
    }

    public static RecordListScreen    getInstance(){
        // The static initializer has already built the instance before this method can be called.
        if(instance == null)    instance = new RecordListScreen();
        return instance;
    }

    private static String    loadRecord(
            int index, String defaultValue)
    {    
        // Any failure while opening the store, reading the record or decoding it returns
        // defaultValue; the index argument is not consulted.
        String result = defaultValue;    
        try    {
            RecordStore recordstore =
                    lib.RecordStore.cpenRecordStore(recordStoreName,constants[1] != 0);
            byte[] data = recordstore.getRecord(            constants[1]);                

            result = new String(data,charsetName);
            return result;
        }
        catch(Exception ex){
            return result;
        }
    }

    public final void refreshList(){    

        // An empty list shows plain text and gets no remove command because there is no choice
        // group to select from.
        if(items.size()<=0)        {
            listForm = new Form(listTitle);
            listForm.append(emptyListText);    
            listForm.addCommand(doneCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);                    
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);            
            return;
        }

        try{
            // If loading fails, listImage keeps its previous value, which is null until a load
            // succeeds, and items are then shown as text only.
            listImage = Image.createImage(imagePath);
        }catch(Exception e){}                    

        // The form and choice group are rebuilt from items on every refresh, so the selection is
        // not kept between refreshes.
        listForm = new Form(listTitle);

        choiceList = new ChoiceGroup(null,constants[1]);

        for(int i=constants[4]; i<items.size(); i++)    {    

            String s = (String)items.elementAt(i);
            choiceList.append(s,listImage);
        }
        listForm.append(choiceList);
        listForm.addCommand(doneCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);

        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);

    }

    public static boolean containsItem(String itemName){

        // The normalized name is compared with each item by equals, so a stored item matches only
        // if it is already in normalized form.
        return items.contains(ImageLoader.normalize(itemName));
    }

    // Each group of four chars in the table packs one int.
    private static void initNumbers(){

        String enc = numberTable;
        int count = enc.length() / 4;
        constants = new int[count];

        for(int i=0; i<count; i++){
            // The four chars are shifted by 24, 16, 8 and 0 and ORed together; chars 0, 0, 1, 2
            // give 258. Chars left over past a multiple of four are ignored.
            constants[i] = (enc.charAt(i*4) << 24 | enc.charAt(i*4+1) << 16 |
                    enc.charAt(i*4+2) << 8 | enc.charAt(i*4+3) ) ;
        }
    }

    private static void        deleteRecordStore(String rsName)
    {
        try    {    
            // Any exception is ignored, so the save that follows still runs.
            lib.RecordStore.celeteRecordStore(rsName);
        }
        catch(Exception ex)    {}
    }

    private static void initLabels(){
        // Each label goes through decodeString, so a label whose checksum fails is left empty.
        doneLabel     = decodeString(new byte[]{});
        addLabel      = decodeString(new byte[]{});
        removeLabel   = decodeString(new byte[]{});
        backLabel     = decodeString(new byte[]{});
        listTitle     = decodeString(new byte[]{});
        emptyListText = decodeString(new byte[]{});
        imagePath     = decodeString(new byte[]{});
        recordStoreName= decodeString(new byte[]{});
            
        nextScreenId= decodeString(new byte[]{});
        addFormTitle= decodeString(new byte[]{0x54,(byte)0xD5,(byte)0x89,(byte)0x94,0x61,0x2C,0x25,0x65,(byte)0x81,0x00,(byte)0xD5,(byte)0x81,(byte)0xCC,(byte)0x98,(byte)0xCD,0x13,0x51,0x03,0x14,(byte)0x8D,0x5A,0x3F,0x26,(byte)0xDE,(byte)0xD6,0x10,0x08});
        inputFieldLabel=decodeString(new byte[]{});
        emptyValue=decodeString(new byte[]{});
            
        charsetName    = decodeString(new byte[]{});
        numberTable    = decodeString(new byte[]{});
    }
}
