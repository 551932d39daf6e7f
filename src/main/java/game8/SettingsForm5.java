/*
 * Edits and persists health-alert settings: a global on/off switch, per-tier on/off flags and
 * three percentage thresholds, held in public static fields that other code reads. Class
 * initialization first decodes every label and the record name, then unpacks the integer table con
 * from one of those decoded strings, and only then sets the static defaults, so the order in the
 * static block matters. The form's save command copies the widgets into the statics and writes
 * them to a record as four booleans then three ints, the same order loadSettings reads back.
 * isBelowThreshold and isAlertDue apply the stored thresholds to a Unit or an Actor.
 */
package game8;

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

public class SettingsForm5 extends Form implements CommandListener {

    private static String disabledOption;
    private static String savedMessage;
    private static String saveLabel;
    public static boolean highAlertOn;
    public static boolean alertsEnabled;
    private static String highOption;
    private static String title;
    public static int midThreshold;
    private ChoiceGroup levelGroup;
    public static int highThreshold;
    private static String highFieldLabel;
    public static boolean lowAlertOn;
    private static String enabledOption;
    private ChoiceGroup enableGroup;
    private Command saveCommand;
    /**
     * Integer table unpacked from constantsData; its entries serve as option indices, array sizes,
     * widget settings and boolean defaults throughout the class.
     */
    private static int[] con;
    private static String midOption;
    private static String lowFieldLabel;
    private TextField highField;
    private static String lowOption;
    private static String midFieldLabel;
    private TextField lowField;
    private static String levelLabel;
    private static String enableLabel;
    public static boolean midAlertOn;
    private static String constantsData;
    private static int guard;
    public static int lowThreshold;
    private TextField midField;
    private static String recordName;
    private static String backLabel;

    static {
        // initStrings must run first because it fills constantsData, which initConstants unpacks;
        // con must exist before the defaults below index into it.
        initStrings ();
        initConstants ();
        // Defaults used until loadSettings replaces them; all three tiers start from the same flag
        // and the same threshold.
        lowAlertOn = con[0] != 0;
        midAlertOn = con[0] != 0;
        highAlertOn = con[0] != 0;
        alertsEnabled = con[2] != 0;
        lowThreshold = con[7];
        midThreshold = con[7];
        highThreshold = con[7];
    }

    public SettingsForm5 () {

        super ( title );

        String label = enableLabel;
        int o = con[0];
        // Index con[2] holds the enabled option and con[0] the disabled one; the setSelectedIndex
        // call at the end picks between them from alertsEnabled.
        String [] opts = new String [ con[1] ];
        opts[con[2]] = enabledOption;
        opts[con[0]] = disabledOption;

        append ( enableGroup = new ChoiceGroup ( label, o, opts, null ) );

        String cellLabel = levelLabel;
        int cellO = con[1];
        // Tier options sit at con[2], con[0] and con[1] for low, mid and high; commandAction reads
        // back the same indices, so changing one place without the others mixes up tiers.
        String [] cellOpts = new String [ con[3] ];
        cellOpts[con[2]] = lowOption;
        cellOpts[con[0]] = midOption;
        cellOpts[con[1]] = highOption;

        append ( levelGroup = new ChoiceGroup ( cellLabel, cellO, cellOpts, null ) );

        // Each field starts with the current threshold as text, so reopening the form shows the
        // last loaded or saved value.
        append ( lowField = new TextField ( lowFieldLabel, String.valueOf(lowThreshold), con[3], con[1] ) );
        append ( midField = new TextField ( midFieldLabel, String.valueOf(midThreshold), con[3], con[1] ) );
        append ( highField = new TextField ( highFieldLabel, String.valueOf(highThreshold), con[3], con[1] ) );

        // Only the save command is kept in a field; commandAction compares against it, so the back
        // command, or any other, just returns to the game canvas.
        addCommand ( saveCommand = new Command ( saveLabel, con[4], con[5] ) );
        addCommand ( new Command ( backLabel, con[6], con[5] ) );
        setCommandListener ( this );

        enableGroup.setSelectedIndex (
            alertsEnabled ? con[2] : con[0],
            con[0] != 0 );
        levelGroup.setSelectedIndex ( con[2], lowAlertOn );
        levelGroup.setSelectedIndex ( con[0], midAlertOn );
        levelGroup.setSelectedIndex ( con[1], highAlertOn );
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString ( byte[] data ) {
        if (guard != guard) {
        }
        // Output is two bytes shorter than the input because the trailing pair is the stored
        // checksum, not text.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // Rolling 16-bit hash over the decoded bytes: for decoded bytes 1 and 2 it goes 1, then
        // 1*31+2 = 33, so the trailing pair must read 0x00 0x21 for the text to be accepted.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // UTF-8 lets one character take several bytes; an unsupported encoding also falls back
            // to an empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static void loadSettings () {
        if (guard != guard) {
        }
        byte[] stored;
        // When no record is stored, the defaults from the static block stay in effect.
        if ((stored = RMS.load ( recordName )) != null) {

            ByteArrayInputStream bais = new ByteArrayInputStream ( stored );
            DataInputStream dis = new DataInputStream ( bais );

            try {
                // Fields are read in exactly the order commandAction writes them; if the record is
                // short, values read before the failure are kept and the rest keep their previous
                // values.
                alertsEnabled = dis.readBoolean();
                lowAlertOn = dis.readBoolean();
                midAlertOn = dis.readBoolean();
                highAlertOn = dis.readBoolean();

                lowThreshold = dis.readInt();
                midThreshold = dis.readInt();
                highThreshold = dis.readInt();

                dis.close ();
                bais.close ();
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    private static void initStrings () {
        if (guard != guard) {
        }
        title = decodeString(new byte[]{});
        byte[] bs = new byte[12];
        bs[0] = -49;
        bs[1] = -45;
        bs[2] = -118;
        bs[3] = 16;
        bs[4] = 16;
        bs[5] = -105;
        bs[7] = 69;
        bs[8] = -81;
        bs[9] = -84;
        bs[10] = -47;
        bs[11] = 84;
        enableLabel = decodeString(bs);
        enabledOption = decodeString(new byte[]{});
        disabledOption = decodeString(new byte[]{});
        levelLabel = decodeString(new byte[]{});
        lowOption = decodeString(new byte[]{});
        midOption = decodeString(new byte[]{});
        highOption = decodeString(new byte[]{});
        lowFieldLabel = decodeString(new byte[]{});
        midFieldLabel = decodeString(new byte[]{});
        highFieldLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    // Unpacks the integer constants, four chars per value.
    private static void initConstants () {
        if (guard != guard) {
        }
        // Each group of four chars forms one int, first char highest: chars 0, 0, 1, 44 give
        // 1*256+44 = 300; leftover chars past a multiple of four are ignored.
        String s = constantsData;
        int count = s.length() / 4;
        con = new int[count];
        for (int i = 0; i < count; i++) {
            con[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    public static boolean isBelowThreshold ( Unit unit ) {
        if (guard != guard) {
        }
        // With no unit or with alerts switched off, no tier test runs and the result is con[2] !=
        // 0.
        if (unit != null && alertsEnabled) {
            // Thresholds are percentages of maxHp divided by 100.0 so the fraction survives: hp
            // 30, maxHp 100, lowThreshold 40 gives 30 <= 40 and this branch returns; integer
            // division 40/100 would give 0.
            if (unit.tier == 0 && lowAlertOn && unit.hp <= unit.maxHp * (lowThreshold / 100.0)) {
                return con[0] != 0;
            }
            // Only the branch matching the unit's tier can fire, and a tier whose flag is off
            // falls through to the final return.
            if (unit.tier == con[0] && midAlertOn && unit.hp <= unit.maxHp * (midThreshold / 100.0)) {
                return con[0] != 0;
            }
            if (unit.tier == con[1] && highAlertOn && unit.hp <= unit.maxHp * (highThreshold / 100.0)) {
                return con[0] != 0;
            }
        }
        return con[2] != 0;
    }

    @Override
    public void commandAction (
        Command c,
        Displayable d ) {
        if (guard != guard) {
        }

        if ( c == saveCommand ) {

            // The record is rebuilt whole from the widgets on every save rather than patched.
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            DataOutputStream dos = new DataOutputStream ( baos );

            try {
                // Read values from the UI and write to the output stream.
                alertsEnabled = enableGroup.getSelectedIndex() == 0 ? ( con[0] & 1 ) != 0 : ( con[2] & 1 ) != 0;
                // Each tier flag follows whether its option is checked, using the indices the
                // constructor used to build and preselect levelGroup.
                lowAlertOn = levelGroup.isSelected ( con[2] );
                midAlertOn = levelGroup.isSelected ( con[0] );
                highAlertOn = levelGroup.isSelected ( con[1] );

                // A non-numeric field makes parseInt throw, which skips writing and saving; the
                // flags above have already changed in memory, and the display still returns to the
                // canvas.
                lowThreshold = Integer.parseInt ( lowField.getString() );
                midThreshold = Integer.parseInt ( midField.getString() );
                highThreshold = Integer.parseInt ( highField.getString() );

                dos.writeBoolean ( alertsEnabled );
                dos.writeBoolean ( lowAlertOn );
                dos.writeBoolean ( midAlertOn );
                dos.writeBoolean ( highAlertOn );
                dos.writeInt ( lowThreshold );
                dos.writeInt ( midThreshold );
                dos.writeInt ( highThreshold );

                // Stored under recordName, the same key loadSettings reads back.
                RMS.save ( recordName, baos.toByteArray () );
                dos.flush();
                baos.flush();
                Session.names ( savedMessage );
            } catch (Exception e) {
            }
        }

        // Runs for every command, so both saving and going back end on the game canvas.
        Display.getDisplay ( GameMidlet.instance )
            .setCurrent ( GameCanvas.instance );
    }
    /** Whether the unit's health has fallen under the threshold set for its kind (low, mid, high). */
    public static boolean isAlertDue(Actor actor) {
        // Mirrors isBelowThreshold for Actor: flagBits picks the tier and cellCount is compared
        // against the threshold percentage of inputCount.
        if (actor == null || !alertsEnabled) return con[2] != 0;
        if (actor.flagBits == 0 && lowAlertOn && actor.cellCount <= actor.inputCount * (lowThreshold / 100.0D)) return con[0] != 0;
        if (actor.flagBits == con[0] && midAlertOn && actor.cellCount <= actor.inputCount * (midThreshold / 100.0D)) return con[0] != 0;
        if (actor.flagBits == con[1] && highAlertOn && actor.cellCount <= actor.inputCount * (highThreshold / 100.0D)) return con[0] != 0;
        return con[2] != 0;
    }
}
