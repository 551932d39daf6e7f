package game22;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm5 extends Form implements CommandListener {
    private static int opaqueInt;


    private final TextField[] fields = new TextField[intTable[0]];

    private final String[] labels;

    private final Command saveCommand;
    private final Command cancelCommand;

    private static int[] values;

    private static SettingsForm5 instance;


    private static String title;


    private static String label1;


    private static String label2;


    private static String label3;


    private static String label4;


    private static String label5;


    private static String saveLabel;


    private static String cancelLabel;


    private static String fieldSuffix;


    private static String rmsKey;


    private static String loadErrorPrefix;


    private static String savedMessage;


    private static String saveErrorMessage;


    private static String intTableSource;


    private static int[] intTable;

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match
    private static String decodeString(byte[] a)
    {


        int n = a.length - 2;
        byte[] r = new byte[n];
        byte[] k = new byte[]{};
        for (int i = 0; i < n; i++) {
            int x = (a[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF);
            r[i] = (byte)((x - (k[i & 15] & 0xFF)) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < n; i++) {
            h = (h * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        int expect = ((a[n] & 0xFF) << 8) | (a[n+1] & 0xFF);
        if (h != expect) return "";
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) { return ""; }
    }

    private SettingsForm5() {
        super(title);
        String[] names = new String[intTable[0]];
        names[intTable[1]] = label1;
        names[intTable[2]] = label2;
        names[intTable[3]] = label3;
        names[intTable[4]] = label4;
        names[intTable[5]] = label5;
        labels = names;
        saveCommand = new Command(saveLabel, intTable[5], intTable[2]);
        cancelCommand = new Command(cancelLabel, intTable[4], intTable[3]);

        for (int i = intTable[1]; i < intTable[0]; i++) {
            fields[i] = new TextField(labels[i] + fieldSuffix, String.valueOf(values[i]), intTable[6], intTable[3]);
            append(fields[i]);
        }
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }


    private static void initStrings()
    {



        title               = decodeString(new byte[]{});
        label1              = decodeString(new byte[]{});
        label2              = decodeString(new byte[]{});
        label3              = decodeString(new byte[]{});
        label4              = decodeString(new byte[]{});
        label5              = decodeString(new byte[]{});
        saveLabel           = decodeString(new byte[]{});
        cancelLabel         = decodeString(new byte[]{});
        fieldSuffix         = decodeString(new byte[]{});
        rmsKey              = decodeString(new byte[]{});
        loadErrorPrefix     = decodeString(new byte[]{});
        savedMessage        = decodeString(new byte[]{});
        saveErrorMessage    = decodeString(new byte[]{});
        intTableSource      = decodeString(new byte[]{});
    }

    // Packs every four chars of the source string into one int
    private static void initIntTable()
    {


        String s = intTableSource;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b0 = s.charAt(i * 4);
            int b1 = s.charAt(i * 4 + 1);
            int b2 = s.charAt(i * 4 + 2);
            int b3 = s.charAt(i * 4 + 3);
            intTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    static {
        initStrings();
        initIntTable();
        int[] defaults = new int[intTable[0]];
        defaults[intTable[1]] = intTable[7];
        defaults[intTable[2]] = intTable[7];
        defaults[intTable[3]] = intTable[7];
        defaults[intTable[4]] = intTable[7];
        defaults[intTable[5]] = intTable[7];
        values = defaults;
    }

    public static SettingsForm5 getInstance() {


        if (instance == null) instance = new SettingsForm5();
        instance.refreshFields();
        return instance;
    }

    public static void loadValues() {


        try {
            byte[] data = RMS.loadRMS(rmsKey);
            if (data == null) return;
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = intTable[1]; i < intTable[0]; i++) {
                values[i] = dis.readInt();
            }
            if (instance != null) instance.refreshFields();
        } catch (Exception e) {
            Config.logLine(loadErrorPrefix + e.getMessage());
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {


        if (c == saveCommand) {
            saveValues();
        }
        GameCanvas2 canvas = GameCanvas2.instance;
        Display.getDisplay(GameMidlet.instance).setCurrent(canvas);
    }

    // Unparsable entries fall back to the default value before everything is stored
    private void saveValues() {


        try {
            for (int i = intTable[1]; i < intTable[0]; i++) {
                try {
                    String text = fields[i].getString().trim();
                    values[i] = Integer.parseInt(text);
                } catch (Exception e) {
                    values[i] = intTable[7];
                }
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (int i = intTable[1]; i < intTable[0]; i++) dos.writeInt(values[i]);
            dos.flush();
            RMS.saveRMS(rmsKey, baos.toByteArray());
            Config.logLine(savedMessage);
        } catch (Exception e) {
            Config.logLine(saveErrorMessage);
        }
    }

    public static void applyToGame() {


        Player local = Player.getLocalPlayer();
        if (local == null || local.hitSprite == null) return;

        for (int i = intTable[1]; i < values.length; i++) {
            int key = values[i];
            if (key == intTable[7]) continue;
            Actor effect = local.findEffect(key);
            if (effect == null) continue;
            Actor existing = SpriteTable.getSlot(i);
            if (existing == null || existing.spec.id != key) {
                Object[] args = new Object[intTable[3]];
                args[intTable[1]] = effect;
                args[intTable[2]] = String.valueOf(i);
                SpriteTable.getInstance().sendAction(intTable[8], args);
            }
            // The first slot also becomes the player's and the task's current one
            if (i == 0) {
                if (local.battle == null || local.battle.spec.id != key
                        || BaseTask.target == null || BaseTask.target.spec.id != key) {
                    local.battle = effect;
                    local.nextZone = effect;
                    BaseTask.target = effect;
                    BaseTask.animation = effect;
                }
            }
        }
    }

    private void refreshFields() {


        for (int i = intTable[1]; i < intTable[0]; i++) fields[i].setString(String.valueOf(values[i]));
    }
}
