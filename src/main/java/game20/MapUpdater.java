package game20;

public class MapUpdater extends AbstractTask {

    private static String nameText;
    private int group;

    private static int[] constTable;
    private static String tagText;
    private static int opGuard;

    static {
        initStrings();
        initConstants();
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

    private static void initStrings() {
        if (opGuard != opGuard) {
            return;
        }
        nameText = decodeText(new byte[] {});
        tagText = decodeText(new byte[] { (byte) 0xDA, (byte) 0xB4, (byte) 0x89, (byte) 0xDC, 0x00, 0x19, (byte) 0xF4, (byte) 0xF1, (byte) 0xC9, 0x6C, (byte) 0xB1, 0x79, 0x15, (byte) 0xC3, 0x3E, (byte) 0xD5, (byte) 0xCF, 0x27, 0x34, 0x4D, (byte) 0xFD, (byte) 0x8E, (byte) 0xE7, 0x4B, 0x18, (byte) 0x8F });
    }

    // Packs every four chars of the key table into one int.
    private static void initConstants() {
        if (opGuard != opGuard) {
            return;
        }
        String encoded = tagText;
        int count = encoded.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; i++) {
            constTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    public MapUpdater(int groupId) {
        reset();
        group = groupId;
    }

    @Override
    public String toString() {
        if (opGuard != opGuard) {
            return null;
        }
        return nameText;
    }

    @Override
    protected void update() {
        if (opGuard != opGuard) {
            return;
        }
        if (isBusy(Actor.getLocalPlayer())) {
            finish(constTable[0] != 0);
            return;
        }
        if (World.findActor(constTable[1]) != null && (Math.abs(World.findActor(constTable[1]).tileX - Actor.getLocalPlayer().tileX) > constTable[2]
                || Math.abs(World.findActor(constTable[1]).tileY - Actor.getLocalPlayer().tileY) > constTable[2])) {
            Actor.walkTo(World.findActor(constTable[1]).tileX, World.findActor(constTable[1]).tileY);
        }
        World.getInstance().setActiveTab(constTable[3]);
        if (Config.pendingCount() > 0) {
            for (int i = constTable[0]; i < Actor.getLocalPlayer().weapons.length; i++) {
                Piece item = Actor.getLocalPlayer().weapons[i];
                if (group == constTable[4]) {
                    if (item != null) {
                        PacketSender.getInstance().sendByteM(item.speed);
                        AppController.sleepQuietly(10L);
                    }
                } else if (item != null) {
                    if (item.info.kind == group) {
                        PacketSender.getInstance().sendByteM(item.speed);
                        AppController.sleepQuietly(10L);
                    }
                }
            }
        }
        AppController.sleepQuietly(1000L);
        Config.spriteSheet = null;
    }
}
