/*
 * Singleton form with one numeric text field per slot. It saves the shared static values array as
 * ints to an RMS record and applies those ids to the local player. getInstance and load copy
 * values into the fields; saveValues parses the fields back, using V(0x07) for bad input, and
 * writes them in the same slot order that load reads. refreshSelection resolves each stored id
 * against the player's roster, posts an event when the asset slot differs, and for slot 0 also
 * updates the board and the Task selection. Static setup decodes strings first, because the number
 * table is unpacked from S(0x0D).
 */
package app.strings;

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

public class SettingsForm8 extends Form implements CommandListener {
    private static SettingsForm8 instance;

    /**
     * Indexed from v(0x01) up to v(0x00) by every loop in the class, matching the values array.
     */
    private final TextField[] fields = new TextField[v(0x00)];

    private final Command applyCommand;
    private final Command backCommand;

    private SettingsForm8() {
        super(S(0x00));

        String[] names = new String[v(0x00)];
        names[v(0x01)] = S(0x01);
        names[v(0x02)] = S(0x02);
        names[v(0x03)] = S(0x03);
        names[v(0x04)] = S(0x04);
        names[v(0x05)] = S(0x05);
        labels = names;

        applyCommand = new Command(S(0x06), v(0x05), v(0x02));
        backCommand = new Command(S(0x07), v(0x04), v(0x03));

        for (int i = v(0x01); i < v(0x00); i++) {
            // Each field is pre-filled from the current static value, with max size v(0x06) and
            // constraints v(0x03).
            fields[i] = new TextField(labels[i] + S(0x08), String.valueOf(values[i]), v(0x06), v(0x03));
            append(fields[i]);
        }

        addCommand(applyCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Fields are refreshed on every call, so values loaded since the last display are shown.
     */
    public static SettingsForm8 getInstance() {
        if (instance == null) {
            instance = new SettingsForm8();
        }

        instance.refreshFields();
        return instance;
    }

    /**
     * A missing record keeps the current values. The loop reads exactly as many ints as saveValues
     * writes, and any error is shown on the Console with its message.
     */
    public static void load() {
        try {
            byte[] d = RMS.loadRMS(S(0x09));
            if (d == null) return;

            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(d));
            for (int i = v(0x01); i < v(0x00); i++) {
                values[i] = dis.readInt();
            }

            if (instance != null) {
                instance.refreshFields();
            }
        } catch (Exception e) {
            Console.showMessage(S(0x0A) + e.getMessage());
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // Both commands return to the game canvas; only apply saves.
        if (c == applyCommand) {
            saveValues();
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private void saveValues() {
        try {
            for (int i = v(0x01); i < v(0x00); i++) {
                try {
                    // A field that does not parse as an int falls back to V(0x07), the same value
                    // used as the default and skipped by refreshSelection.
                    values[i] = Integer.parseInt(fields[i].getString().trim());
                } catch (Exception e) {
                    values[i] = V(0x07);
                }
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);

            for (int i = v(0x01); i < v(0x00); i++) {
                dos.writeInt(values[i]);
            }
            dos.flush();

            RMS.saveRMS(S(0x09), bos.toByteArray());
            Console.showMessage(S(0x0B));
        } catch (Exception e) {
            Console.showMessage(S(0x0C));
        }
    }

    /**
     * Returns early without a local player or roster. Entries equal to V(0x07), and ids the roster
     * does not contain, are skipped.
     */
    public static void refreshSelection() {
        Unit p = Unit.getLocalPlayer();
        if (p == null || p.roster == null) return;

        for (int i = v(0x01); i < values.length; i++) {
            int id = values[i];
            if (id == V(0x07)) continue;

            Sprite3 s = p.findEntry(id);
            if (s == null) continue;

            Sprite3 cur = Assets.spriteAt(i);
            if (cur == null || cur.def.id != id) {
                // Posts event v(0x08) with the roster sprite and the slot index as a string, only
                // when the asset slot is empty or holds a different id.
                Object[] args = new Object[v(0x03)];
                args[v(0x01)] = s;
                args[v(0x02)] = String.valueOf(i);
                Assets.events().post(v(0x08), args);
            }

            // Slot 0 also drives the player's board, nextState and Task selection, unless both
            // board and selection already hold this id.
            if (i == 0) {
                if (p.board != null && p.board.def.id == id &&
                    Task.selected != null && Task.selected.def.id == id) {
                    continue;
                }
                p.board = s;
                p.nextState = s;
                Task.selected = s;
                Task.hovered = s;
            }
        }
    }

    private void refreshFields() {
        for (int i = v(0x01); i < v(0x00); i++) {
            fields[i].setString(String.valueOf(values[i]));
        }
    }

    private static int[] values;

    static {
        // Strings must decode first, because initNumbers unpacks from S(0x0D); values then starts
        // with every slot at V(0x07).
        initStrings();
        initNumbers();
        values = new int[v(0x00)];
        values[v(0x01)] = V(0x07);
        values[v(0x02)] = V(0x07);
        values[v(0x03)] = V(0x07);
        values[v(0x04)] = V(0x07);
        values[v(0x05)] = V(0x07);
    }

    private static int[] v;

    private static String[] s;

    private final String[] labels;

    private static void initStrings() {
        s = new String[]{ decode(new byte[]{}), decode(new byte[]{}),
            decode(new byte[]{}), decode(new byte[]{}),
            decode(new byte[]{}), decode(new byte[]{}),
            decode(new byte[]{}), decode(new byte[]{}),
            decode(new byte[]{}), decode(new byte[]{}),
            decode(new byte[]{}), decode(new byte[]{}),
            decode(new byte[]{}), decode(new byte[]{}) }; }

    /**
     * V and v both read the same decoded int table.
     */
    private static final int V(int i) { return v[i]; }

    private static void initNumbers() {
        String s = S(0x0D); int n = s.length()/4; v = new int[n];
        for (int x=0;x<n;x++) v[x]=(s.charAt(x*4)<<24)|(s.charAt(x*4+1)<<16)|(s.charAt(x*4+2)<<8)|(s.charAt(x*4+3)); }

    private static final String S(int i) { return s[i]; }

    private static final int v(int i) { return v[i]; }

    /**
     * Decodes with the same byte transform and trailing 16-bit checksum as CredentialStore.decode,
     * returning the empty string when the check fails.
     */
    private static String decode(byte[] k) {
        int n=k.length-2; byte[] o=new byte[n]; byte[] i={};
        for(int x=0;x<n;x++)o[x]=(byte)(((k[x]&0xFF)^((x*13)&0xFF)^(i[(x*7+3)&0x0F]&0xFF))-(i[x&0x0F]&0xFF)&0xFF);
        int c=0;for(int x=0;x<n;x++)c=((c*31)+(o[x]&0xFF))&0xFFFF;int s=((k[n]&0xFF)<<8)|(k[n+1]&0xFF); if(c!=s)return ""; try{return new String(o,0,n,"UTF-8");}catch(Exception ex){return"";} }
}
