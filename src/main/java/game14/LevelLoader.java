/*
 * Starts a level on whatever thread runs it. It gathers the units of one type from Unit's item
 * slots, takes CODES[2] of them out of their slots, publishes the level and group to World and
 * sends both to the server. Too few units shows a message and stops before anything changes, and
 * any exception shows the decoded errorMessage.
 */
package game14;

public final class LevelLoader implements Runnable {

    private final Unit2 level;
    private static int[] CODES;
    private static String errorMessage, codesSource;
    private static int guard;

    static {
        initStrings();
        initCodes();
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initCodes() {
        final String s = codesSource;
        final int codesCount = s.length() / 4;
        CODES = new int[codesCount];
        for (int i = 0; i < codesCount; i++) {
            CODES[i] = (s.charAt(i * 4) << 24)
                   | (s.charAt(i * 4 + 1) << 16)
                   | (s.charAt(i * 4 + 2) << 8)
                   | (s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        errorMessage = decode(new byte[]{});
        codesSource = decode(new byte[]{});
    }

    // Decodes a checksummed string; yields "" when the checksum does not match.
    private static String decode(final byte[] data) {
        final int bytes = data.length - 2;
        final byte[] str = new byte[bytes];
        final byte[] hex = {};
        for (int i = 0; i < bytes; i++) {
            str[i] = (byte)(((data[i] & 255) ^ (i * 13 & 255) ^ (hex[(i * 7 + 3) & 15] & 255)) - (hex[i & 15] & 255));
        }
        int checksum = 0;
        for (int i = 0; i < bytes; i++) {
            checksum = (checksum * 31 + (str[i] & 255)) & 65535;
        }
        if (checksum != (((data[bytes] & 255) << 8) | (data[bytes + 1] & 255))) {
            return "";
        }
        try {
            return new String(str, 0, bytes, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

    LevelLoader(final Unit2 aGame) {
        level = aGame;
    }

    @Override
    public void run() {
        if (guard != guard) {
        };
        try {
            final SyncVector genIdsSv = new SyncVector();
            final Unit2[] all = Unit.getInstance().items;
            // Scans every slot, skips empty ones and keeps matches in slot order.
            for (int i = CODES[0]; i < all.length; ++i)
                if (all[i] != null && all[i].def.type == CODES[1])
                    genIdsSv.addElement(all[i]);

            if (genIdsSv.size() < CODES[2]) {
                GameScreen.showMessage(Texts.notEnoughUnits);
                return;
            }

            final Unit2[] g = new Unit2[CODES[3]];
            for (int i = CODES[0]; i < CODES[2]; ++i) {
                // Reads the element at size minus CODES[4] and then removes that same index, so
                // each pass takes a different unit.
                final Unit2 gnom = (Unit2) genIdsSv.elementAt(genIdsSv.size() - CODES[4]);
                g[i] = gnom;
                // Clears the unit's slot, which depends on slot being its index in items.
                all[gnom.slot] = null;
                genIdsSv.removeElementAt(genIdsSv.size() - CODES[4]);
            }

            // World gets the level and group before the server is told.
            World.game = level;
            World.groupUnits = g;

            ServerSender.getInstance().sendUnitAndUnits(level, g);
            level.kind = CODES[0];

            if (Unit.getInstance().target != null)
                ServerSender.getInstance().sendStringAndZeroC(Unit.getInstance().target.name, CODES[0]);

            // Blocks the running thread for two seconds. An interruption ends up in the catch
            // below.
            Thread.sleep(2000);
        } catch (final Exception ex) {
            // Units removed from their slots before a failure stay removed.
            GameScreen.showMessage(errorMessage);
        }

    }
}
