/*
 * Options form with two choice groups, one mirroring Settings2.soundOn and one mirroring
 * Settings2.speedIndex, plus an apply command and a second command. The constructor preselects
 * both groups from Settings2. commandAction writes the choices back on apply, posts a message and
 * a log line, and then always returns the display to the main menu. Every label and constant comes
 * from texts and an int table decoded once when the class loads.
 */
package game17;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class OptionsForm2
    extends Form
    implements CommandListener {

    private static String encodedText01;
    private static String encodedText02;
    private ChoiceGroup soundChoice;
    private static String encodedText03;
    private static String encodedText04;
    private static String encodedText05;
    private static String encodedText15;
    private static String encodedText06;
    private static String encodedText13;
    private static String encodedText19;
    private static String encodedText12;
    private static String encodedText18;
    private static String encodedText17;
    private ChoiceGroup speedChoice;
    private Command applyCommand;
    private static String encodedText14;
    private static String encodedText07;
    private static String encodedText16;
    private static String encodedText08;
    private static String encodedText09;
    private static String encodedText10;
    private static int[] intTable;
    private static int guard;
    private static String encodedText11;

    static {
        // Texts are decoded before the int table because the table is packed from the first
        // decoded text.
        initEncodedTexts();
        initIntTable();
    }

    public OptionsForm2()
    {
        super( encodedText18 );
        String label = encodedText19;
        int soundChoiceType=intTable[0];
        // Each group gets an array sized from table entry 1 and fills the slots at entries 2 and
        // 0.
        String strings_2[]= new String[intTable[1]];
        strings_2[intTable[2]] = encodedText19;
        strings_2[intTable[0]] = encodedText02;
        this.append( this.soundChoice = new ChoiceGroup(label, soundChoiceType, strings_2, null) );
        
        String label_2= encodedText04;
        int type=intTable[0];
        String strings[]=new String[intTable[1]];
        strings[intTable[2]] = encodedText05;
        strings[intTable[0]] = encodedText06;
        this.speedChoice = new ChoiceGroup(label_2, type, strings, null );
        this.append( this.speedChoice );
        this.addCommand( this.applyCommand = new Command(encodedText07, intTable[3], intTable[2]) );
        this.addCommand( new Command(encodedText08, intTable[4], intTable[2]) );
        this.setCommandListener( this );
        // Preselects the option matching the current flag, so that reopening the form shows the
        // live settings.
        this.soundChoice.setSelectedIndex( Settings2.soundOn ? intTable[2] : intTable[0], intTable[0]!=0? true : false );
        this.speedChoice.setSelectedIndex( Settings2.speedIndex, intTable[0]!=0? true : false );
    }

    @Override
    public void commandAction(Command cmd, Displayable disp)
    {
    	if( guard!=guard){
    	}
        // The other command falls through straight to the main-menu switch, leaving Settings2
        // untouched.
        if( cmd == this.applyCommand )
        {
            int soundChoice=this.soundChoice.getSelectedIndex();
            int speedChoice= this.speedChoice.getSelectedIndex();
            // Selecting the option at table entry 0 changes state only if soundOn is currently
            // set, so a repeated apply posts no second message or log.
            if( soundChoice == intTable[0] )
            {
                if( Settings2.soundOn )
                {
                    Settings2.soundOn=(intTable[2]!=0? true : false);
                    Settings2.showMessage((encodedText10)); 
                    Settings2.writeLog((encodedText11));
                }
            }
            else
            {
                // When the current screen is a Screen2, a message is shown and the screen is
                // cleared before the settings change.
                if( Settings2.currentScreen instanceof Screen2)
                {
                    Settings2.showMessage((encodedText09)); 
                    Settings2.currentScreen= null;
                    Settings2.writeLog((encodedText12));
                }
                Settings2.soundOn = (intTable[0]!=0? true : false);
                Settings2.speedIndex = speedChoice;
                // Zeroing both totals and taking a fresh start time restarts elapsed-time tracking
                // from this moment.
                Settings2.elapsedTotal = Settings2.pausedTotal = 0L;
                Settings2.startTime = System.currentTimeMillis();
                // Speed index 0 selects one text and any other index selects the second, and that
                // text appears in both the message and the log.
                String s = (speedChoice == 0) ? (encodedText13) : (encodedText14);
                Settings2.showMessage((encodedText15) + s + ")"); 
                StringBuilder sb= new StringBuilder();
                // The log line also records the current tile cell code and the actor's position as
                // "x,y".
                sb.append((encodedText16))
                  .append(s)
                  .append((encodedText17))
                  .append(TileMap.cellCode)
                  .append((encodedText03))
                  .append(Actor.getInstance().posX)
                  .append(",")
                  .append(Actor.getInstance().posY)
                  .append(")");
                Settings2.writeLog(sb.toString()); 
            }
        }
        // Runs for both commands and closes the form whatever was chosen.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }
    private static void initEncodedTexts() {
        if(guard!=guard){
        }
        encodedText18 = decodeString(new byte[]{});
        encodedText19 = decodeString(new byte[]{});
        encodedText02 = decodeString(new byte[]{});
        encodedText04 = decodeString(new byte[]{});
        encodedText05 = decodeString(new byte[]{});
        encodedText06 = decodeString(new byte[] { -90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115,
                55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92 });
        encodedText07 = decodeString(new byte[]{});
        encodedText08 = decodeString(new byte[]{});
        encodedText10 = decodeString(new byte[]{});
        encodedText11 = decodeString(new byte[]{});
        encodedText09 = decodeString(new byte[] { -95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8,
                45, -71, 24 });
        encodedText12 = decodeString(new byte[]{});
        encodedText13 = decodeString(new byte[]{});
        encodedText14 = decodeString(new byte[]{});
        encodedText15 = decodeString(new byte[]{});
        encodedText16 = decodeString(new byte[]{});
        encodedText17 = decodeString(new byte[]{});
        encodedText03 = decodeString(new byte[] { 117, -28, 78, 64, 25, 0, -120, -65 });
        encodedText01 = decodeString(new byte[]{});
    }

    private static void initIntTable() {
    	if(guard!=guard){
    	}
        String s = encodedText01;
        // Four characters form one int, with shifts of 24, 16, 8 and 0; trailing characters beyond
        // a multiple of four are dropped.
        int t = s.length() / 4;
        intTable = new int[t];
        for (int i = 0; i < t; i++) {
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] bytes) {
        if(guard!=guard){
        }
        // The last two bytes are a 16-bit checksum; the bytes before them are decoded with a
        // position term and key bytes.
        int l = bytes.length - 2;
        byte[] result = new byte[l];
        byte[] key = new byte[] {};
        for (int i = 0; i < l; i++) {
            int a = bytes[i] & 0xFF;
            a ^= (i * 13) & 0xFF;
            a ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            int b = key[i & 0x0F] & 0xFF;
            result[i] = (byte) ((a - b) & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < l; i++) {
            check = (check * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((bytes[l] & 0xFF) << 8) | (bytes[l + 1] & 0xFF);
        // A checksum mismatch yields an empty string instead of an exception.
        if (check != expected) {
            return "";
        }
        try {
            return new String(result, 0, l, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
