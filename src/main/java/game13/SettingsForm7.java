/*
 * A settings screen for a MIDP game, which shows option groups and a numeric text field and
 * returns to the game canvas on any command. The static initializer runs first: it builds every
 * label through decode, unpacks the int table n from the decoded numbers string, then sets default
 * values. The constructor preselects each control from the public static C_ fields. On Save,
 * commandAction copies the controls back into those fields and stores them as one record.
 * loadHiscore reads that record back in the same field order, so the writer and the reader must
 * change together.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm7 extends Form implements CommandListener {
    private ChoiceGroup c_firstGroup;
    private ChoiceGroup c_difficultyGroup;
    private ChoiceGroup c_speedMode;
    private ChoiceGroup c_styleMode;
    private TextField c_tf;
    private ChoiceGroup c_toggleGroup;
    private Command cmdSave;
    private static String str_speedFastStr;
    private static String str_speedModeStr;
    private static String strTfTitle;
    private static String str_difficultyStr;
    private static String str_toggleStr;
    private static String str_saved;
    private static String str_settingsTitle;
    private static String str_styleStr;
    private static String str_firstGroupStr;
    private static String str_toggleOffStr;
    private static String str_toggleOnStr;
    private static String str_firstGroupOnStr;
    // Packed int constants, four chars per value
    private static String numbers;
    /**
     * Ints unpacked from numbers by initNumbers. They serve as array sizes, slot indices, choice
     * types and command types below, so the table's order must match every use. The static
     * initializer reads n[7], so it needs at least eight entries.
     */
    private static int[] n;
    private static String str_difficultyMidStr;
    private static String str_firstGroupOffStr;
    private static String str_difficultyLowStr;
    private static String str_styleFancyStr;
    private static String str_backStr;
    private static String str_difficultyEasyStr;
    private static String str_saveStr;
    private static String str_stylePlainStr;
    private static String str_speedSlowStr;
    private static String str_settingsStore;
    private static String str_difficultyHighStr;
    
    /**
     * Shared with the rest of the game. loadHiscore and commandAction write these, and the
     * constructor reads them to preselect the controls.
     */
    public static int C_difficultyMode;
    public static int C_speedMode;
    public static int C_styleMode;
    public static int C_tfVal;
    public static boolean C_toggleSoundOn;
    private static boolean C_toggleVibroOn;
    public static int C_firstGroupOn;
    
    private static int guard=0;


    public SettingsForm7() {
        super(str_settingsTitle);

       // Each group's choice type, array length and slot positions all come from n. Every array
       // slot must be filled, because a null label would make the ChoiceGroup constructor throw.
       int onOffF=n[0];
       String[] onOffS=new String[n[1]];
       onOffS[n[2]]=str_firstGroupOnStr;
       onOffS[n[0]]=str_firstGroupOffStr;
       c_firstGroup=new ChoiceGroup(str_firstGroupStr,
                onOffF,onOffS,null);
       append(c_firstGroup);
       int difFlv=n[0];
       String[] difFls=new String[n[3]];
       difFls[n[2]]=str_difficultyMidStr;
       difFls[n[0]]=str_difficultyLowStr;
       difFls[n[1]]=str_difficultyEasyStr;
       difFls[n[4]]=str_difficultyHighStr;
       c_difficultyGroup=new ChoiceGroup(str_difficultyStr, difFlv,
                difFls, null);
       append(c_difficultyGroup);
       int speedModeF=n[0];
       String[] speedModeS=new String[n[1]];
       speedModeS[n[2]]=str_speedSlowStr;
       speedModeS[n[0]]=str_speedFastStr;
       c_speedMode=new ChoiceGroup(str_speedModeStr, speedModeF,
                speedModeS, null);
       append(c_speedMode);
       int styleModeF=n[0];
       String[] styleModeS=new String[n[1]];
       styleModeS[n[2]]=str_stylePlainStr;
       styleModeS[n[0]]=str_styleFancyStr;
       c_styleMode=new ChoiceGroup(str_styleStr, styleModeF,
                styleModeS, null);
       append(c_styleMode);
       // Unlike the groups above, this one takes its type from n[1]. Its two entries are set one
       // by one further down, vibration at slot n[2] and sound at slot n[0].
       int toggleF=n[1];
       String[] toggleS=new String[n[1]];
       toggleS[n[2]]=str_toggleOffStr;
       toggleS[n[0]]=str_toggleOnStr;
       c_toggleGroup=new ChoiceGroup(str_toggleStr, toggleF,
                toggleS, null);
       append(c_toggleGroup);
       
       // The field starts with the current C_tfVal as text. Its maximum size is n[5] and its input
       // constraints are n[1].
       c_tf=new TextField(strTfTitle, String.valueOf(C_tfVal), n[5],
                n[1]);
       append(c_tf);
       // The back command is kept in no field, so commandAction recognises it only by its not
       // being cmdSave.
       cmdSave=new Command(str_saveStr, n[3], n[2]);
       addCommand(cmdSave);
       addCommand(new Command(str_backStr, n[6], n[2]));
       setCommandListener(this);
       // Each stored index must lie inside its group's range, or setSelectedIndex throws
       // IndexOutOfBoundsException and the form is not built.
       c_difficultyGroup.setSelectedIndex(C_difficultyMode,
                n[0]!=0);
       c_speedMode.setSelectedIndex(C_speedMode,
                n[0]!=0);
       c_styleMode.setSelectedIndex(C_styleMode,
                n[0]!=0);
       int tog=n[2];
       c_toggleGroup.setSelectedIndex(tog,
            C_toggleVibroOn);
       tog=n[0];
       c_toggleGroup.setSelectedIndex(tog,
            C_toggleSoundOn);
       c_firstGroup.setSelectedIndex(C_firstGroupOn,
                n[0]!=0);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
       if(guard!=guard) {
       }
       if(cmd==cmdSave) {
            ByteArrayOutputStream byteos=
                    new ByteArrayOutputStream();
            DataOutputStream dos=
                    new DataOutputStream(byteos);
            try {
                C_difficultyMode=c_difficultyGroup
                        .getSelectedIndex();
                C_speedMode=c_speedMode
                        .getSelectedIndex();
                C_styleMode=c_styleMode
                        .getSelectedIndex();
                // Empty or non-numeric text throws NumberFormatException, which the catch below
                // absorbs. Difficulty, speed and style then keep their new values, while the later
                // fields and the record store stay unchanged.
                C_tfVal=Integer.parseInt(c_tf.getString());
                C_toggleVibroOn=c_toggleGroup
                        .isSelected(n[2]);
                C_toggleSoundOn=c_toggleGroup
                        .isSelected(n[0]);
                C_firstGroupOn=c_firstGroup
                        .getSelectedIndex();

                // The record holds five 4-byte ints and two 1-byte booleans, 22 bytes in all.
                // loadHiscore reads them in exactly this order.
                dos.writeInt(C_difficultyMode);
                dos.writeInt(C_speedMode);
                dos.writeInt(C_styleMode);
                dos.writeInt(C_tfVal);
                dos.writeBoolean(C_toggleVibroOn);
                dos.writeBoolean(C_toggleSoundOn);
                dos.writeInt(C_firstGroupOn);

                // DataOutputStream writes straight through to the ByteArrayOutputStream, so
                // toByteArray already holds all 22 bytes before the flush calls.
                RMS.save(str_settingsStore,
                        byteos.toByteArray());
                dos.flush();
                byteos.flush();
                Settings2.names(str_saved);
            } catch (Exception ex) {
            }
       }
       // Reached for both commands, and also after a failed save, so the game canvas is always
       // shown again.
       Display.getDisplay(GameMidlet.instance)
                .setCurrent(GameCanvas.instance);
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match
    private static String decode(byte[] data) {
        if(guard!=guard) {
        }
        // The last two bytes hold a big-endian 16-bit checksum, and the rest is the payload of
        // length len.
        int len=data.length-2;
        byte[] out=new byte[len];
        byte[] key={};
        for(int i=0;i<len;i++) {
            // Each byte is XORed with the low byte of i*13 and with key[(i*7+3)&15], then
            // key[i&15] is subtracted, all mod 256. Key positions wrap every 16 bytes.
            out[i]=(byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int sum=0;
        for(int i=0;i<len;i++) {
            // A rolling hash, sum*31+byte, cut to 16 bits at each step. For example, bytes 1 and 2
            // give 1, then 31+2 = 33.
            sum=sum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if(sum!=((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            // On a failed UTF-8 conversion, decode returns "" just as it does for a checksum
            // mismatch.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    static void loadHiscore() {
        if(guard!=guard) {
        }
        String fn=str_settingsStore;
        byte[] lix=RMS.load(fn);
        // With no stored record, the fields keep the defaults set by the static initializer.
        if(lix==null) return;
        ByteArrayInputStream istrm=new ByteArrayInputStream(lix);
        DataInputStream distrm=new DataInputStream(istrm);
        try {
            // A record shorter than 22 bytes throws EOFException, which is swallowed. Fields read
            // before that point keep their new values.
            C_difficultyMode=distrm.readInt();
            C_speedMode=distrm.readInt();
            C_styleMode=distrm.readInt();
            C_tfVal=distrm.readInt();
            C_toggleVibroOn=distrm.readBoolean();
            C_toggleSoundOn=distrm.readBoolean();
            C_firstGroupOn=distrm.readInt();

            distrm.close();
            istrm.close();
        } catch (Exception ex) {}
    }

    private static void initStrings() {
        if(guard!=guard) {
        }
        // Each label, the record store name and the numbers string come from decode. This must
        // finish before initNumbers, which reads numbers.
        str_settingsTitle=decode(new byte[]{});
        str_firstGroupStr=decode(new byte[]{});
        str_firstGroupOnStr=decode(new byte[]{});
        str_firstGroupOffStr=decode(new byte[]{});
        str_difficultyStr=decode(new byte[]{});
        str_difficultyMidStr=decode(new byte[]{});
        str_difficultyLowStr=decode(new byte[]{});
        str_difficultyEasyStr=decode(new byte[]{
                24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9,
                102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74});
        str_difficultyHighStr=decode(new byte[]{});
        str_speedModeStr=decode(new byte[]{});
        str_speedSlowStr=decode(new byte[]{});
        str_speedFastStr=decode(new byte[]{});
        str_styleStr=decode(new byte[]{});
        str_stylePlainStr=decode(new byte[]{});
        str_styleFancyStr=decode(new byte[]{});
        str_toggleStr=decode(new byte[]{});
        str_toggleOffStr=decode(new byte[]{});
        str_toggleOnStr=decode(new byte[]{});
        strTfTitle=decode(new byte[]{
                16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40,
                -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107,
                58, 50, 23, 28, -60, 94, -121, -65});
        str_saveStr=decode(new byte[]{});
        str_backStr=decode(new byte[]{});
        str_settingsStore=decode(new byte[]{});
        str_saved=decode(new byte[]{});
        numbers=decode(new byte[]{});
    }

    private static void initNumbers() {
        if(guard!=guard) {
        }
        String ns=numbers;
        // Every four chars form one big-endian int, and any leftover chars past a multiple of four
        // are dropped. Shifts are eight bits apart, so each char is expected to be in 0..255. For
        // example, chars 0,0,1,2 give (1<<8)|2 = 258.
        n=new int[ns.length()/4];
        for(int i=0;i<n.length;i++) {
            n[i]=(ns.charAt(i*4+0)<<24)
                    |(ns.charAt(i*4+1)<<16)
                    |(ns.charAt(i*4+2)<<8)
                    |(ns.charAt(i*4+3)<<0);
        }
    }

    static {
        // The order matters: strings first, then the n table, then defaults that index into n.
        initStrings();
        initNumbers();
        // These are defaults only, and a later loadHiscore call replaces them with stored values.
        // Sound and vibration both start on exactly when n[2] is nonzero.
        C_tfVal=n[7];
        C_toggleSoundOn=n[2]!=0;
        C_toggleVibroOn=n[2]!=0;
    }
}
