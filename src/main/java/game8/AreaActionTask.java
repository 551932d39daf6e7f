package game8;

public class AreaActionTask extends BaseHandler {
    private static int[] keyTable;
    private static String encodedKeys;
    private static int opaqueFlag;
    private int areaType;
    private static String displayText;

    static {
        initStrings();
        initKeys();
    }

    public AreaActionTask(final int areaType) {
        this.reset();
        this.areaType = areaType;
    }

    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        int idx = 0;
        while ((idx < len)) {
            out[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[(idx * 7 + 3) & 0xf] & 0xff) - (key[((idx) & 0xf)] & 0xff) & 0xff);
            idx++;
        }
        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        int idx0 = 0;
        while ((idx0 < len)) {
            checksum = (checksum * 31 + (out[idx0] & 0xff)) & 0xffff;
            idx0++;
        }
        if (checksum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    protected void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (isDead(Creature.getInstance())) {
            handleDeath(keyTable[0] != 0);
            return;
        }
        if (World.findCreature(keyTable[1]) != null && (Math.abs(World.findCreature(keyTable[1]).x - Creature.getInstance().x) > keyTable[2]
                || Math.abs(World.findCreature(keyTable[1]).y - Creature.getInstance().y) > keyTable[2])) {
            Creature.moveTo(World.findCreature(keyTable[1]).x, World.findCreature(keyTable[1]).y);
        }
        World.getInstance().setMode(keyTable[3]);
        if (Session.reminderCount() > 0) {
            for (int idx = keyTable[0]; idx < Creature.getInstance().reminders.length; idx++) {
                Reminder reminder = Creature.getInstance().reminders[idx];
                if (this.areaType == keyTable[4]) {
                    if (reminder != null) {
                        MessagePacketSender.getInstance().sendByteM(reminder.id);
                        SessionManager.sleepFor(10L);
                    }
                } else if (reminder != null && reminder.info.type == this.areaType) {
                    MessagePacketSender.getInstance().sendByteM(reminder.id);
                    SessionManager.sleepFor(10L);
                }
            }
        }
        SessionManager.sleepFor(1000L);
        Session.activeTask = null;
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        displayText = decodeString(new byte[]{(byte) 213, (byte) 87, (byte) 181, (byte) 69, (byte) 24, (byte) 187, (byte) 212, (byte) 133, (byte) 21, (byte) 237, (byte) 126, (byte) 0, (byte) 247});
        encodedKeys = decodeString(new byte[]{});
    }

    private static void initKeys() {
        if (opaqueFlag != opaqueFlag) {
        }
        String encoded = encodedKeys;
        int count = encoded.length() / 4;
        keyTable = new int[count];
        int idx = 0;
        // every four chars of the encoded string form one int
        while ((idx < count)) {
            keyTable[idx] = encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8 | encoded.charAt(idx * 4 + 3);
            idx++;
        }
    }

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag) {
        }
        return displayText;
    }
}
