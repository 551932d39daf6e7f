/*
 * Runs a repeating unit task. Each update stops early once the actor is finished. Otherwise it
 * moves the actor toward a world unit picked by a table index when that unit is too far away,
 * scrolls the world, and sends one byte packet for each chosen active unit, with short pauses
 * between sends. The static block decodes a label and a table string, then packs that string into
 * the int table whose entries serve as indices, limits and flags in update; toString returns the
 * label.
 */
package game19;

public class Attacker extends Task {
    private static String label;

    /**
     * Chooses which active units get packets in update: the value in the table's fifth entry
     * selects every unit, and any other value selects only units whose settings category equals
     * it.
     */
    private int kind;
    private static int[] intTable;
    private static String encodedTable;
    private static int opaqueSeed;

    static {
        // initStrings must run first, because initTable reads the encodedTable string that
        // initStrings fills.
        Attacker.initStrings();
        Attacker.initTable();
    }

    public Attacker(final int kind) {
        // Reset runs before kind is stored, so whatever reset clears cannot overwrite the new
        // kind.
        this.reset();
        this.kind = kind;
    }

    // Decodes an embedded string; yields an empty string when the checksum fails.
    private static String decodeString(byte[] data) {
        if (Attacker.opaqueSeed != Attacker.opaqueSeed) {
            ++Attacker.opaqueSeed;
        }
        // The last two bytes of data hold a big-endian 16-bit checksum; every byte before them is
        // content.
        int contentLength = data.length - 2;
        byte[] content = new byte[contentLength];
        byte[] key = new byte[] {};
        for (int i = 0; i < contentLength; ++i) {
            content[i] = (byte) ((data[i]
                                  ^ ((i * 13) & 0xFF)
                                  ^ key[(i * 7 + 3) & 0xF]) - key[i & 0xF]);
        }
        int checksum = 0;
        for (int i = 0; i < contentLength; ++i) {
            // Rolling hash cut to 16 bits: for content bytes 65 and 66 it goes 65, then 65*31+66 =
            // 2081.
            checksum = (checksum * 31 + (content[i] & 0xFF)) & 0xFFFF;
        }
        int storedChecksum = ((data[contentLength] & 0xFF) << 8)
                           | (data[contentLength + 1] & 0xFF);
        if (checksum != storedChecksum) return "";
        try {
            return new String(content, 0, contentLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void update() {
        if (Attacker.opaqueSeed != Attacker.opaqueSeed) {
            ++Attacker.opaqueSeed;
        }
        // A finished actor ends this pass; the active flag becomes whether the first table entry
        // is nonzero.
        if (isFinished(Actor.getInstance())) {
            setActive(Attacker.intTable[0] != 0);
            return;
        }
        // Either axis is enough: with a limit of 5, a gap of 3 in x and 7 in y still triggers the
        // move.
        if (World.unitAt(Attacker.intTable[1]) != null
                && (Math.abs(World.unitAt(Attacker.intTable[1]).posX
                             - Actor.getInstance().posX)
                    > Attacker.intTable[2]
                    || Math.abs(World.unitAt(Attacker.intTable[1]).posY
                                - Actor.getInstance().posY)
                    > Attacker.intTable[2])) {
            Actor.moveTo(World.unitAt(Attacker.intTable[1]).posX,
                         World.unitAt(Attacker.intTable[1]).posY);
        }
        World.getInstance().scroll(Attacker.intTable[3]);
        // Packets go out only while at least one item is selected in Settings.
        if (Settings.countSelected() > 0) {
            for (int i = Attacker.intTable[0];
                    i < Actor.getInstance().activeUnits.length; ++i) {
                Post post = Actor.getInstance().activeUnits[i];
                if (this.kind == Attacker.intTable[4]) {
                    if (post != null) {
                        PacketSender.getInstance().sendByteK(post.depth);
                        // A 10 ms pause follows each send, so a long unit array spaces its packets
                        // out.
                        SessionManager.pause(10L);
                    }
                }
                else if (post != null
                         && post.settings.category == this.kind) {
                    PacketSender.getInstance().sendByteK(post.depth);
                    SessionManager.pause(10L);
                }
            }
        }
        // Every pass that reaches here waits one second and then clears Settings.pending.
        SessionManager.pause(1000L);
        Settings.pending = null;
    }

    private static void initStrings() {
        if (Attacker.opaqueSeed != Attacker.opaqueSeed) {
            ++Attacker.opaqueSeed;
        }
        final byte[] lastLabel = new byte[] {
            (byte) -43, 87, (byte) -75, 69,
            24, (byte) -69, (byte) -44, (byte) -123,
            21, (byte) -19, 126,
            0, (byte) -9
        };
        Attacker.label = Attacker.decodeString(lastLabel);
        Attacker.encodedTable = Attacker.decodeString(new byte[] {});
    }

    // Packs each group of four characters into one int.
    private static void initTable() {
        if (Attacker.opaqueSeed != Attacker.opaqueSeed) {
            ++Attacker.opaqueSeed;
        }
        String encoded = Attacker.encodedTable;
        int count = encoded.length() / 4;
        Attacker.intTable = new int[count];
        // Characters are not masked, so one above 255 spills into the bits of its neighbour; chars
        // 0, 0, 1, 44 pack to (1<<8)|44 = 300.
        for (int i = 0; i < count; ++i) {
            Attacker.intTable[i] = encoded.charAt(i * 4) << 24
                                   | encoded.charAt(i * 4 + 1) << 16
                                   | encoded.charAt(i * 4 + 2) << 8
                                   | encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (Attacker.opaqueSeed != Attacker.opaqueSeed) {
            ++Attacker.opaqueSeed;
        }
        return Attacker.label;
    }
}
