package game6;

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

public class SettingsForm10 extends Form implements CommandListener {
    private final String[] labels;
    private static String loadErrorPrefix;
    private static int opaqueGuard;
    private static String backText;
    private static int[] values;
    private static String title;
    private static String savedMessage;
    private final TextField[] fields;
    private static SettingsForm10 instance;
    private static String okText;
    private static String fieldLabel2Value;
    private static String fieldSuffix;
    private final Command backCommand;
    private static String numbersSource;
    private static String storeName;
    private static String fieldLabel4;
    private static String fieldLabel3;
    private final Command okCommand;
    private static String fieldLabel1;
    private static int[] numbers;
    private static String fieldLabel5;
    private static String saveErrorMessage;

    static {
        SettingsForm10.initStrings();
        SettingsForm10.initNumbers();
        int[] v0 = new int[SettingsForm10.numbers[0]];
        v0[SettingsForm10.numbers[1]] = SettingsForm10.numbers[7];
        v0[SettingsForm10.numbers[2]] = SettingsForm10.numbers[7];
        v0[SettingsForm10.numbers[3]] = SettingsForm10.numbers[7];
        v0[SettingsForm10.numbers[4]] = SettingsForm10.numbers[7];
        v0[SettingsForm10.numbers[5]] = SettingsForm10.numbers[7];
        SettingsForm10.values = v0;
    }

    private SettingsForm10() {
        super(SettingsForm10.title);
        this.fields = new TextField[SettingsForm10.numbers[0]];
        this.labels = new String[SettingsForm10.numbers[0]];
        this.labels[SettingsForm10.numbers[1]] = SettingsForm10.fieldLabel1;
        this.labels[SettingsForm10.numbers[2]] = SettingsForm10.fieldLabel2Value;
        this.labels[SettingsForm10.numbers[3]] = SettingsForm10.fieldLabel3;
        this.labels[SettingsForm10.numbers[4]] = SettingsForm10.fieldLabel4;
        this.labels[SettingsForm10.numbers[5]] = SettingsForm10.fieldLabel5;
        String v1 = SettingsForm10.okText;
        int v2 = SettingsForm10.numbers[5];
        int v3 = SettingsForm10.numbers[2];
        this.okCommand = new Command(v1, v2, v3);
        this.backCommand = new Command(SettingsForm10.backText, SettingsForm10.numbers[4], SettingsForm10.numbers[3]);
        int v3_1 = SettingsForm10.numbers[1];
        while(v3_1 < SettingsForm10.numbers[0]) {
            this.fields[v3_1] = new TextField(this.labels[v3_1] + SettingsForm10.fieldSuffix, String.valueOf(SettingsForm10.values[v3_1]), SettingsForm10.numbers[6], SettingsForm10.numbers[3]);
            this.append(this.fields[v3_1]);
            ++v3_1;
        }

        this.addCommand(this.okCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    private static void initStrings() {

        byte[] v2 = new byte[]{};
        byte[] v3 = new byte[]{};
        byte[] v4 = new byte[]{};
        byte[] v5 = new byte[]{};
        byte[] v0 = new byte[]{};
        byte[] v6 = new byte[]{};
        byte[] v7 = new byte[]{};
        byte[] v8 = new byte[]{};
        byte[] v9 = new byte[]{};
        byte[] v10 = new byte[]{};
        byte[] v11 = new byte[]{};
        byte[] v12 = new byte[]{};
        SettingsForm10.title = SettingsForm10.decodeString(v2);
        SettingsForm10.fieldLabel1 = SettingsForm10.decodeString(v3);
        SettingsForm10.fieldLabel2Value = SettingsForm10.decodeString(v4);
        SettingsForm10.fieldLabel3 = SettingsForm10.decodeString(v5);
        SettingsForm10.fieldLabel4 = SettingsForm10.decodeString(v0);
        SettingsForm10.fieldLabel5 = SettingsForm10.decodeString(v6);
        SettingsForm10.okText = SettingsForm10.decodeString(v7);
        SettingsForm10.backText = SettingsForm10.decodeString(v8);
        SettingsForm10.fieldSuffix = SettingsForm10.decodeString(v9);
        SettingsForm10.storeName = SettingsForm10.decodeString(v10);
        SettingsForm10.loadErrorPrefix = SettingsForm10.decodeString(v11);
        SettingsForm10.savedMessage = SettingsForm10.decodeString(v12);
        SettingsForm10.saveErrorMessage = SettingsForm10.decodeString(new byte[]{});
        SettingsForm10.numbersSource = SettingsForm10.decodeString(new byte[]{});
    }

    private static String decodeString(byte[] arg4) {

        int v2 = arg4.length - 2;
        byte[] v0 = new byte[v2];
        byte[] v1 = new byte[]{};
        int v3;
        for(v3 = 0; v3 < v2; ++v3) {
            v0[v3] = ((byte)(((arg4[v3] & 255) ^ v3 * 13 & 255 ^ v1[v3 * 7 + 3 & 15] & 255) - (v1[v3 & 15] & 255) & 255));
        }

        // The last two bytes hold a checksum of the decoded text.
        v3 = 0;
        int v4 = 0;
        while(v4 < v2) {
            v3 = v3 * 31 + (v0[v4] & 255) & 65535;
            ++v4;
        }

        if(v3 != ((arg4[v2] & 255) << 8 | arg4[v2 + 1] & 255)) {
            return "";
        }

        try {
            return new String(v0, 0, v2, "UTF-8");
        }
        catch(Exception v4_1) {
            return "";
        }
    }

    public static SettingsForm10 getInstance() {

        if(SettingsForm10.instance == null) {
            SettingsForm10.instance = new SettingsForm10();
        }

        SettingsForm10.instance.refreshFields();
        return SettingsForm10.instance;
    }

    public static void loadSettings() {

        try {
            byte[] v0 = RMS.loadRMS(SettingsForm10.storeName);
            if(v0 == null) {
                return;
            }

            DataInputStream v1_1 = new DataInputStream(new ByteArrayInputStream(v0));
            int v0_1 = SettingsForm10.numbers[1];
            while(v0_1 < SettingsForm10.numbers[0]) {
                SettingsForm10.values[v0_1] = v1_1.readInt();
                ++v0_1;
            }

            if(SettingsForm10.instance != null) {
                SettingsForm10.instance.refreshFields();
            }
        }
        catch(Exception v0_2) {
            Settings2.names(SettingsForm10.loadErrorPrefix + v0_2.getMessage());
        }
    }

    @Override
    public void commandAction(Command arg2, Displayable arg3) {

        if(arg2 == this.okCommand) {
            this.saveSettings();
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
    }

    // Packs each group of four chars into one int.
    private static void initNumbers() {

        String v0 = SettingsForm10.numbersSource;
        int v1_1 = v0.length() / 4;
        SettingsForm10.numbers = new int[v1_1];
        int v2;
        for(v2 = 0; v2 < v1_1; ++v2) {
            SettingsForm10.numbers[v2] = (v0.charAt(v2 * 4) << 24 | v0.charAt(v2 * 4 + 1) << 16 | v0.charAt(v2 * 4 + 2) << 8) | v0.charAt(v2 * 4 + 3);
        }
    }

    private void saveSettings() {

        try {
            int v1 = SettingsForm10.numbers[1];
            while(v1 < SettingsForm10.numbers[0]) {
                try {
                    SettingsForm10.values[v1] = Integer.parseInt(this.fields[v1].getString().trim());
                }
                catch(Exception v2) {
                    SettingsForm10.values[v1] = SettingsForm10.numbers[7];
                }

                ++v1;
            }

            ByteArrayOutputStream v0_1 = new ByteArrayOutputStream();
            DataOutputStream v1_1 = new DataOutputStream(v0_1);
            int v2_1 = SettingsForm10.numbers[1];
            while(v2_1 < SettingsForm10.numbers[0]) {
                v1_1.writeInt(SettingsForm10.values[v2_1]);
                ++v2_1;
            }

            v1_1.flush();
            RMS.saveRMS(SettingsForm10.storeName, v0_1.toByteArray());
            Settings2.names(SettingsForm10.savedMessage);
        }
        catch(Exception v0) {
            Settings2.names(SettingsForm10.saveErrorMessage);
        }
    }

    public static void applySettings() {

        Unit v5 = Unit.instance();
        if(v5 == null || (v5.eventQueue == null)) {
            return;
        }

        int v3_1 = SettingsForm10.numbers[1];
        while(v3_1 < SettingsForm10.values.length) {
            int v4 = SettingsForm10.values[v3_1];
            Indicator v0;
            if(v4 != SettingsForm10.numbers[7] && (v0 = v5.findEffectById(v4)) != null) {
                Indicator v1 = World.getSlot(v3_1);
                if(v1 == null || v1.item.id != v4) {
                    Object[] v1_1 = new Object[SettingsForm10.numbers[3]];
                    v1_1[SettingsForm10.numbers[1]] = v0;
                    v1_1[SettingsForm10.numbers[2]] = String.valueOf(v3_1);
                    World.getInstance().dispatch(SettingsForm10.numbers[8], v1_1);
                }

                if(v3_1 == 0 && ((v5.battle == null || v5.battle.item.id != v4 || Selection.primary == null || Selection.primary.item.id != v4))) {
                    v5.battle = v0;
                    v5.nextTile = v0;
                    Selection.primary = v0;
                    Selection.secondary = v0;
                }
            }

            ++v3_1;
        }
    }

    private void refreshFields() {

        int v0;
        for(v0 = SettingsForm10.numbers[1]; v0 < SettingsForm10.numbers[0]; ++v0) {
            this.fields[v0].setString(String.valueOf(SettingsForm10.values[v0]));
        }
    }
}
