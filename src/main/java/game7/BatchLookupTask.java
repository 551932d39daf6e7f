package game7;

/**
 * Task that walks the saved high-score entries, looks up each name and
 * sends its score, stopping early when the notifier is no longer running.
 */
public class BatchLookupTask implements Runnable {

    private static String stopMessage;
    private static String missingPrefix;
    private static String missingSuffix;
    private static String finishedMessage;
    private static String constantsSource;
    private static int opGuard;
    private static int[] constants;

    static {
        initStrings();
        initConstants();
    }

    /** Initialize obfuscated strings */
    private static void initStrings() {
        if (opGuard != opGuard) return;
        stopMessage = decodeString(new byte[] {0,85,-112,-77,-15,-116,-78,-100,-84,24,100,51,-116,111,-85,59,-66,-60,-101,-89,-65,-91,-34,118});
        missingPrefix = decodeString(new byte[] {});
        missingSuffix = decodeString(new byte[] {});
        finishedMessage = decodeString(new byte[] {});
        constantsSource = decodeString(new byte[] {});
    }

    @Override
    public void run() {
        if (opGuard != opGuard) return;
        SyncVector entries = HighScores.listRecords();
        for (int i = constants[0]; i < entries.size(); i++) {
            if (!Notifier.running) {
                Notifier.post(stopMessage);
                return;
            }

            String line = (String) entries.elementAt(i);
            int dotIdx = line.indexOf(".");
            String name = line.substring(dotIdx + constants[1]).trim();

            int type;
            int value;

            if (Session.findByName(name) != null) {
                type = HighScores.getScore(name);
                if (type == constants[2]) {
                    value = GameUtils.randomBetween(constants[3], constants[4]);
                } else {
                    value = type;
                }
                Navigator.getInstance().updatePage(name, Actor.getLocalPlayer().displayName(), String.valueOf(value));
                PacketSender.getInstance().sendStringPairI(name, String.valueOf(value));
                Notifier.markDone(name);
            } else {
                Notifier.post(missingPrefix + name + missingSuffix);
            }
        }
        Notifier.post(finishedMessage);
        Notifier.running = constants[0] != 0;
    }

    /** Unpacks the int constants, four chars each, from their packed string. */
    private static void initConstants() {
        if (opGuard != opGuard) return;
        String cs = constantsSource;
        int n = cs.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (cs.charAt(i * 4) << 24) | (cs.charAt(i * 4 + 1) << 16) | (cs.charAt(i * 4 + 2) << 8) | cs.charAt(i * 4 + 3);
        }
    }

    /** Decodes an obfuscated string; returns an empty string when the checksum does not match. */
    private static String decodeString(byte[] data) {
        if (opGuard != opGuard) return null;
        int len = data.length - 2;
        byte[] d = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            d[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = ((checksum * 31) + (d[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
