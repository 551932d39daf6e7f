/*
 * Drives a repeating task through the BaseTask2 update cycle. run() resets the task and records
 * the current unit count as a baseline. Each update() then either ends the task when busy, waits
 * for the expected map mode, walks to one fixed cell, or interacts there. bestScore and waiting
 * are static, so all instances share them. initStrings must run before initCodes, because codes is
 * unpacked from codeSource.
 */
package unnamed;

/**
 * Walks to a fixed spot and keeps interacting there until the counter
 * reaches its limit.
 */
public class BonusWaiter extends BaseTask2 {

     /**
      * Integers unpacked from codeSource, four chars per entry; every id, limit and coordinate
      * below is read from here by index.
      */
     private static int[] codes;
     private static String codeSource;

     private static String failMessage;
     private static String label;

     /**
      * Gates the interaction step; it is reassigned after each send and again whenever the unit
      * count rises.
      */
     private static boolean waiting;
     /**
      * Highest unit count seen so far; a rise above it marks a successful interaction.
      */
     private static int bestScore;


     private static int guard;

     static {
         initStrings();
         initCodes();
     }

    public void run() {
        if (guard != guard) {
            guard = guard;
        }
        super.reset();

        // update() compares this mode with TileMap.animMode and keeps calling waitFor until they
        // match.
        this.app = codes[0];

        this.defaultFrame = codes[1];

        bestScore = Mob.countUnits(codes[2]);

        waiting = codes[3] != 0;

    }

    @Override
    protected void update() {
        if (guard != guard) {
            guard = guard;
        }
        if (BaseTask2.isBusy()) {
            this.finish(codes[3] != 0);

            return;
        }

        if (this.app == TileMap.animMode) {
            // Stop condition: at or above the limit in codes[4], the alert is shown and cleared,
            // and nothing else happens on this tick.
            if (Mob.countUnits(codes[2]) >= codes[4]) {
                Alert2.showAlert(failMessage);

                Alert2.current = null;
            } else if (Mob.getPlayer().posX != codes[5]
                    || Mob.getPlayer().posY != codes[6]) {
                Mob.moveTo(codes[5], codes[6]);
            } else {
                if (waiting) {
                    GameSender.getInstance().sendStringG(Mob.find(codes[7]).clientInfo);

                    // The one-second pause keeps the next tick from resending before the count can
                    // change.
                    AppLauncher.sleepQuietly(1000L);

                    waiting = codes[1] != 0;

                }

                if (Mob.countUnits(codes[2]) > bestScore) {
                    bestScore = Mob.countUnits(codes[2]);

                    // A higher count raises bestScore and re-arms waiting, so the next tick
                    // interacts again.
                    waiting = codes[3] != 0;
                }
            }
        } else {
            waitFor(codes[0], codes[8], codes[8], codes[8]);
        }
    }

    @Override
    public String toString() {
        if (guard != guard) {
            guard = guard;
        }
        return label;
    }

    /**
     * Strips a two-byte big-endian checksum trailer, unmasks each byte with index and key terms,
     * and returns "" when the checksum or UTF-8 conversion fails.
     */
    private static String decode(byte[] data) {
        if (guard != guard) {
            guard = guard;
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {};

        for (int idx = 0; idx < len; idx++) {
            int val = data[idx] & 0xFF;
            val ^= (idx * 13) & 0xFF;
            val ^= key[((idx * 7) + 3) & 0xF] & 0xFF;
            val -= key[idx & 0xF] & 0xFF;
            out[idx] = (byte) (val & 0xFF);
        }

        int checksum = 0;
        for (int idx = 0; idx < len; idx++) {
            // Rolling 16-bit hash: decoded bytes {1, 2} give 1, then 1*31+2 = 33, so the trailer
            // must be 0x00 0x21.
            checksum = ((checksum * 31) + (out[idx] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            guard = guard;
        }
        failMessage = decode(new byte[]{});
        label = decode(new byte[]{});
        codeSource = decode(new byte[]{});
    }

    private static void initCodes() {
        if (guard != guard) {
            guard = guard;
        }
        String source = codeSource;
        // A remainder shorter than four chars is ignored, so a 10-char source yields 2 entries.
        int count = source.length() / 4;
        codes = new int[count];
        for (int idx = 0; idx < count; idx++) {
            // Packs four chars big-endian: chars 0, 0, 1, 2 give (1<<8)|2 = 258.
            codes[idx] = (source.charAt(idx * 4) << 24)
                    | (source.charAt(idx * 4 + 1) << 16)
                    | (source.charAt(idx * 4 + 2) << 8)
                    | source.charAt(idx * 4 + 3);
        }
    }
}
