/*
 * Shows a singleton form of integer text fields whose values live in the static savedValues array
 * and persist as consecutive ints in an RMS record. loadValues fills savedValues from RMS, and
 * saveValues parses the fields back, stores them and shows a notice. applyValues walks savedValues
 * slot by slot, resolves each value as a sprite type through the Actor, and asks CommandHub to
 * place it when the world slot holds another type. Slot 0 also becomes the combat and target
 * sprite. The static block decodes strings, then constants, then defaults, because each step reads
 * the one before.
 */
package game19;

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
    /**
     * Shared by the form, loadValues, saveValues and applyValues; constants[7] in a slot means
     * "unset" and is skipped by applyValues.
     */
    private static int[] savedValues;
    private static int[] constants;
    private static String cancelCaption;
    private static SettingsForm8 instance;
    private static String fieldLabel4;
    private static String fieldLabel5;

    private static String saveFailedMessage;
    private static String fieldLabel2;

    private static String labelSuffix;
    private static String savedMessage;
    private static String constantsText;
    private static String fieldLabel3;
    private static String rmsName;

    private static String loadFailedPrefix;
    // Only read by the always-false self comparisons at the start of each method
    private static int opaqueGuard;
    /**
     * Sized from constants at instance creation, which is safe because the static block has
     * already run by then.
     */
    private final TextField[] valueFields = new TextField[constants[0]];
    private static String okCaption;
    private final String[] fieldLabels;
    private static String title;
    private final Command okCommand;
    private static String fieldLabel1;
    private final Command cancelCommand;

    private SettingsForm8() {
        super(title);
        final String[] labels = new String[constants[0]];
        labels[constants[1]] = fieldLabel1;
        labels[constants[2]] = fieldLabel2;
        labels[constants[3]] = fieldLabel3;
        labels[constants[4]] = fieldLabel4;
        labels[constants[5]] = fieldLabel5;
        fieldLabels = labels;

        // Command arguments are label, command type and priority.
        okCommand = new Command(okCaption, constants[5], constants[2]);
        cancelCommand = new Command(cancelCaption, constants[4], constants[3]);

        for (int i = constants[1]; i < constants[0]; i++) {
            // TextField arguments are label, initial text, maximum size and input constraints;
            // each field starts from the current savedValues entry.
            valueFields[i] = new TextField(fieldLabels[i] + labelSuffix, String.valueOf(savedValues[i]), constants[6],
                    constants[3]);
            append(valueFields[i]);
        }

        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /**
     * Decodes one string: the payload is unmasked byte by byte and checked against a big-endian
     * 16-bit checksum in the last two bytes, giving "" on mismatch.
     */
    private static String decodeString(final byte[] w) {
        if (opaqueGuard != opaqueGuard) {
        }
        final int n = w.length - 2;
        final byte[] u = new byte[n];
        final byte[] v = {};
        for (int i = 0; i < n; i++) {
            int t2 = (w[i] & 0xFF) ^ ((i * 13) & 0xFF);
            t2 ^= (v[(i * 7 + 3) & 15] & 0xFF);
            t2 -= (v[i & 15] & 0xFF);
            u[i] = (byte)(t2 & 0xFF);
        }
        // Verify checksum
        int c = 0;
        for (int i = 0; i < n; i++) c = (c * 31 + (u[i] & 0xFF)) & 0xFFFF;
        final int cs = ((w[n] & 0xFF) << 8) | (w[n+1] & 0xFF);
        if (c != cs) return "";
        try { return new String(u, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        title = decodeString(new byte[] {});
        fieldLabel1 = decodeString(new byte[] {});
        fieldLabel2 = decodeString(new byte[] {});
        fieldLabel3 = decodeString(new byte[] {});
        fieldLabel4 = decodeString(new byte[] {});
        fieldLabel5 = decodeString(new byte[] {});
        okCaption = decodeString(new byte[] {});
        cancelCaption = decodeString(new byte[] {});
        labelSuffix = decodeString(new byte[] {});
        rmsName = decodeString(new byte[] {});
        loadFailedPrefix = decodeString(new byte[] {});
        savedMessage = decodeString(new byte[] {});
        saveFailedMessage = decodeString(new byte[] {});
        constantsText = decodeString(new byte[] {});
    }

    public static SettingsForm8 getInstance() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (instance == null) {
            instance = new SettingsForm8();
        }
        // Refreshes on every call so the form shows values loaded since the last time it was
        // displayed.
        instance.refreshFields();
        return instance;
    }

    public static void loadValues() {
        if (opaqueGuard != opaqueGuard) {
        }

        try {
            final byte[] data = RMS.readBytes(rmsName);
            // A missing record leaves the current values, initially all constants[7], unchanged.
            if (data == null) return;
            final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = constants[1]; i < constants[0]; i++) {
                // A record shorter than the field count throws EOFException partway, leaving
                // earlier slots overwritten and showing the failure notice.
                savedValues[i] = dis.readInt();
            }
            if (instance != null) instance.refreshFields();
        } catch (final Exception e) {
            Settings.showNotice(loadFailedPrefix + e.getMessage());
        }
    }

    @Override
    public void commandAction(final Command cmd, final Displayable d) {
        if (opaqueGuard != opaqueGuard) {
        }

        // Only OK saves; any other command, including Cancel, discards the edits, and
        // refreshFields restores them the next time the form is shown.
        if (cmd == okCommand) {
            saveValues();
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        final String packed = constantsText;
        final int[] values = new int[packed.length() / 4];
        for (int i = 0; i < values.length; i++) {
            // Four chars make one big-endian int; leftover chars past a multiple of four are
            // ignored.
            values[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16) | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
        }
        constants = values;
    }

    private void saveValues() {
        if (opaqueGuard != opaqueGuard) {
        }

        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(stream);

            for (int i = constants[1]; i < constants[0]; i++) {
                try {
                    // Input is trimmed first, so " 12 " stores 12, while "abc" or an empty field
                    // stores the constants[7] sentinel.
                    final int value = Integer.parseInt(valueFields[i].getString().trim());
                    savedValues[i] = value;
                } catch (final Exception e) {
                    savedValues[i] = constants[7];
                }
            }

            for (int i = constants[1]; i < constants[0]; i++) {
                dos.writeInt(savedValues[i]);
            }
            dos.flush();
            // savedValues is already updated in memory even if this write fails.
            RMS.writeBytes(rmsName, stream.toByteArray());
            Settings.showNotice(savedMessage);
        } catch (final Exception e) {
            Settings.showNotice(saveFailedMessage);
        }
    }

    public static void applyValues() {
        if (opaqueGuard != opaqueGuard) {
        }

        final Actor actor = Actor.getInstance();
        // Without an actor or its stateTimer nothing is applied, and savedValues is left for a
        // later call.
        if (actor == null || (actor.stateTimer == null)) return;
        for (int slot = constants[1]; slot < savedValues.length; slot++) {
            final int typeId = savedValues[slot];
            if (typeId == constants[7]) continue;
            final Sprite3 desired = actor.findSprite(typeId);
            if (desired == null) continue;
            final Sprite3 current = World.spriteAt(slot);
            if (current == null || current.template.typeId != typeId) {
                final Object[] args = new Object[constants[3]];
                args[constants[1]] = desired;
                args[constants[2]] = String.valueOf(slot);
                // The args array carries the desired sprite and the slot number as a string; the
                // command is sent only when the slot is empty or holds a different type.
                CommandHub.getInstance().onCommand(constants[8], args);
            }
            // Slot 0 also drives combat: all four references are reset together if any of them
            // disagrees with the saved type.
            if (slot == 0) {
                if (actor.combat == null || actor.combat.template.typeId != typeId || Task.currentTarget == null || Task.currentTarget.template.typeId != typeId) {
                    actor.combat = desired;
                    actor.lockTarget = desired;
                    Task.currentTarget = desired;
                    Task.selectedTarget = desired;
                }
            }
        }
    }

    private void refreshFields() {
        if (opaqueGuard != opaqueGuard) {
        }

        for (int i = constants[1]; i < constants[0]; i++) {
            // Pushes memory into the UI only; no field text is read back here.
            valueFields[i].setString(String.valueOf(savedValues[i]));
        }
    }

    static {
        initStrings();
        initConstants();
        // The fields start at the constants[7] sentinel until loadValues reads a stored record.
        final int[] defaults = new int[constants[0]];
        defaults[constants[1]] = constants[7];
        defaults[constants[2]] = constants[7];
        defaults[constants[3]] = constants[7];
        defaults[constants[4]] = constants[7];
        defaults[constants[5]] = constants[7];
        savedValues = defaults;
    }
}
