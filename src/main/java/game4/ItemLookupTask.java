package game4;

public class ItemLookupTask implements Runnable {
    private static int guardValue;
    private static String notFoundPrefix;
    private static String notFoundSuffix;
    private static String stoppedMessage;
    private static String doneMessage;
    private static int[] numberTable;
    private static String numberTableSource;

    // Decodes an encoded string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] data) {
        int n = data.length - 2;
        byte[] decoded = new byte[n];
        byte[] keys = {};
        for (int i = 0; i < n; i++) {
            int k1 = keys[i & 0xF] & 0xFF;
            int k2 = keys[(i * 7 + 3) & 0xF] & 0xFF;
            int k3 = (i * 0x0D) & 0xFF;
            decoded[i] = (byte)((((data[i] & 0xFF) ^ k3 ^ k2) - k1) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        byte[] stopped = new byte[24];
        stopped[1] = 85; stopped[2] = -112; stopped[3] = -77;
        stopped[4] = -15; stopped[5] = -116; stopped[6] = -78;
        stopped[7] = -100; stopped[8] = -84; stopped[9] = 24;
        stopped[10] = 100; stopped[11] = 51; stopped[12] = -116;
        stopped[13] = 111; stopped[14] = -85; stopped[15] = 59;
        stopped[16] = -66; stopped[17] = -60; stopped[18] = -101;
        stopped[19] = -89; stopped[20] = -65; stopped[21] = -91;
        stopped[22] = -34; stopped[23] = 118;
        stoppedMessage = decodeString(stopped);
        notFoundPrefix = decodeString(new byte[]{});
        notFoundSuffix = decodeString(new byte[]{});
        doneMessage = decodeString(new byte[]{});
        numberTableSource = decodeString(new byte[]{});
    }

    static {
        initStrings();
        initNumbers();
    }

    @Override
    public void run() {
        SyncVector list = StoredList.list();
        for (int i = numberTable[0]; i < list.size(); i++) {
            if (!GameState.lookupActive) {
                GameScreen.showAlert(stoppedMessage);
                return;
            }
            String entry = (String)list.elementAt(i);
            String name = entry.substring(
                    entry.indexOf(".") + numberTable[1]).trim();
            if (GameEngine.findProfileByName(
                    name) != null) {
                int price = StoredList.get(name);
                if (price == numberTable[2]) {
                    price = GameUtil.randomBetween(numberTable[3],
                            numberTable[4]);
                }
                Navigator.getInstance().addOption(
                        name, Unit.getLocalPlayer().getName(),
                        String.valueOf(price));
                PacketSender.getInstance().sendStringPairI(
                        name, String.valueOf(price));
                GameState.onItemListed(name);
            } else {
                GameScreen.showAlert(new StringBuilder(notFoundPrefix)
                        .append(name).append(notFoundSuffix).toString());
            }
        }
        GameScreen.showAlert(doneMessage);
        GameState.lookupActive = numberTable[0] != 0;
    }

    // Unpacks four chars per int into the number table.
    private static void initNumbers() {
        String src = numberTableSource;
        int count = src.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            int base = i * 4;
            int val = (src.charAt(base) << 24)
                    | (src.charAt(base + 1) << 16)
                    | (src.charAt(base + 2) << 8)
                    | src.charAt(base + 3);
            numberTable[i] = val;
        }
    }
}
