package game20;

public class BatchSubmitter implements Runnable {

    private static String constKeys;
    private static String stopMsg;
    private static String prefixMsg;
    private static String suffixMsg;
    private static String doneMsg;
    private static int[] constTable;
    private static int opGuard;

    static {
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        if (opGuard != opGuard) {
            return;
        }
        stopMsg = decodeText(new byte[] { 0x00, 0x55, (byte) 0x90, (byte) 0xB3, (byte) 0xF1, (byte) 0x8C, (byte) 0xB2, (byte) 0x9C, (byte) 0xAC, 0x18, 0x64, 0x33, (byte) 0x8C, 0x6F, (byte) 0xAB, 0x3B, (byte) 0xBE, (byte) 0xC4, (byte) 0x9B, (byte) 0xA7, (byte) 0xBF, (byte) 0xA5, (byte) 0xDE, 0x76 });
        prefixMsg = decodeText(new byte[] {});
        suffixMsg = decodeText(new byte[] {});
        doneMsg = decodeText(new byte[] {});
        constKeys = decodeText(new byte[] {});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] encoded) {
        if (opGuard != opGuard) {
            return null;
        }
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int check = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (crc != check) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the key table into one int.
    private static void initConstants() {
        if (opGuard != opGuard) {
            return;
        }
        String encoded = constKeys;
        int count = encoded.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; i++) {
            constTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    public void run() {
        if (opGuard != opGuard) {
            return;
        }
        SynchronizedVector targets = SettingsStore2.list();
        for (int i = constTable[0]; i < targets.size(); i++) {
            if (!Config.running) {
                Config.showMessage(stopMsg);
                return;
            }
            String rawLine = (String) targets.elementAt(i);
            String name = rawLine.substring(rawLine.indexOf(".") + constTable[1]).trim();
            if (AppController.findByName(name) != null) {
                int rateValue = SettingsStore2.getValue(name);
                if (rateValue == constTable[2]) {
                    rateValue = GameUtil.randomBetween(constTable[3], constTable[4]);
                }
                MenuController.getInstance().addEntry(name, Actor.getLocalPlayer().getDisplayName(), String.valueOf(rateValue));
                PacketSender.getInstance().sendStringPairI(name, String.valueOf(rateValue));
                Config.saveEntry(name);
            } else {
                Config.showMessage(prefixMsg + name + suffixMsg);
            }
        }
        Config.showMessage(doneMsg);
        Config.running = constTable[0] != 0;
    }
}
