package game7;

public class SessionTask extends BaseTask {

    private final int targetZoneX;
    private final int targetZoneY;
    public volatile boolean done;

    private int phase;
    private int attempts;
    private static int[] conArr;
    private static String s_constantData;
    private static String stoString;
    private static String s_attemptPrefix;
    static {
        initStrings();
        toCon();
    }

    public SessionTask(int zoneX, int zoneY) {
        super.reset();
        this.phase = conArr[0];
        this.attempts = conArr[0];
        this.done = conArr[0] != 0;
        this.targetZoneX = zoneX;
        this.targetZoneY = zoneY;
        this.startX = zoneX;
        this.startY = zoneY;
    }

    // Decodes an obfuscated string; an empty string is returned when the checksum does not match.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = {};
        int index = 0;
        while(index < length) {
            int salt = index * 13 & 255;
            int value = data[index] & 255;
            int keyMix = key[index * 7 + 3 & 15] & 255;
            int mixed = value ^ salt ^ keyMix;
            int keyOffset = key[index & 15] & 255;
            int decoded = (mixed - keyOffset & 255);
            result[index] = (byte)decoded;
            ++index;
        }

        int position = 0;
        int checksum = 0;
        while(position < length) {
            int current = result[position] & 255;
            int next = checksum * 31 + current;
            checksum = next & '\uffff';
            ++position;
        }

        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                String text = new String(result, 0, length, "UTF-8");
                return text;
            } catch (Exception e) {
                return "";
            }
        }
    }

    private void runSession() {
        if (MapRenderer.animationPhase == this.targetZoneX && MapRenderer.direction == this.targetZoneY) {
            if (!GameState.running) {
                return;
            } else {
                GameState.getContext().command = conArr[0];
                int itemCount = conArr[3];
                GameState.items = new Post[itemCount];
                PacketSender.getInstance().sendIntAndItems(conArr[0], GameState.items);
                GameState.getContext().phase = conArr[2];
                long startTime = System.currentTimeMillis();
                while(GameState.getContext().ack != conArr[2]) {
                    Session.sleepMs(100L);
                    if (!GameState.running) {
                        return;
                    }

                    if (System.currentTimeMillis() - startTime > 10000L) {
                        return;
                    }
                }

                long waitStart = System.currentTimeMillis();
                while(System.currentTimeMillis() - waitStart < 2000L) {
                    Session.sleepMs(100L);
                    if (!GameState.running) {
                        return;
                    }
                }

                PacketSender.getInstance().sendSimpleActionG();
                GameState.getContext().phase = conArr[4];
                startTime = System.currentTimeMillis();

                while(GameState.running) {
                    Session.sleepMs(100L);
                    if (System.currentTimeMillis() - startTime > 10000L) {
                        break;
                    }
                }

                if (!GameState.running) {
                    this.attempts += conArr[2];
                    Notifier.showMessage((new StringBuilder(s_attemptPrefix)).append(this.attempts).append(")").toString());
                    if (GameSettings.vibrateOn) {
                        this.done = conArr[2] != 0;
                        this.phase = conArr[4];
                    }
                }
            }
        } else {
            this.phase = conArr[0];
        }
    }

    private void sweepInventory() {
        if (MapRenderer.animationPhase == this.targetZoneX && MapRenderer.direction == this.targetZoneY) {
            if (!MapRenderer.isSpecialTile(MapRenderer.animationPhase) && !MapRenderer.isDiagonalDir(MapRenderer.animationPhase)) {
                this.done = conArr[0] != 0;
                this.phase = conArr[2];
            } else {
                if (GameState.findActorById(conArr[5]) != null && (Math.abs(GameState.findActorById(conArr[5]).posX - Actor.getLocalPlayer().posX) > conArr[6] || Math.abs(GameState.findActorById(conArr[5]).posY - Actor.getLocalPlayer().posY) > conArr[6])) {
                    Actor.walkTo(GameState.findActorById(conArr[5]).posX, GameState.findActorById(conArr[5]).posY);
                    return;
                }

                GameState.getContext().setMode(conArr[7]);
                int[] bonusIds = GameSettings.getBonusIds();
                int activeCount = Notifier.getActiveCount();
                if (activeCount > 0) {
                    Post equipment[] = Actor.getLocalPlayer().allEquipment;

                    for(int index = conArr[0]; index < equipment.length; ++index) {
                        Post item;
                        if ((item = equipment[index]) != null && (bonusIds.length == 0 || containsValue(item.cell.itemCode, bonusIds))) {
                            PacketSender.getInstance().sendByteRequestN(item.level);
                            Session.sleepMs(10L);
                        }
                    }
                }

                Session.sleepMs(1000L);
                this.done = conArr[0] != 0;
                this.phase = conArr[2];
            }
        } else {
            this.done = conArr[0] != 0;
            this.phase = conArr[0];
        }
    }

    private static void initStrings() {
        s_attemptPrefix = decode(new byte[] {});
        stoString = decode(new byte[] {});
        s_constantData = decode(new byte[] {});
    }

    private static boolean containsValue(int value, int[] values) {
        for(int index = conArr[0]; index < values.length; ++index) {
            if (values[index] == value) {
                return conArr[2] != 0;
            }
        }

        return conArr[0] != 0;
    }

    @Override
    protected void updateState() {
        if (this.isAborted(Actor.getLocalPlayer())) {
            this.setFinished(conArr[0] != 0);
        } else {
            switch(this.phase) {
                case 0:
                    this.moveToStart();
                    break;
                case 1:
                    this.runSession();
                    break;
                case 2:
                    this.sweepInventory();
            }
        }
    }

    private void moveToStart() {
        if (MapRenderer.animationPhase == this.targetZoneX && MapRenderer.direction == this.targetZoneY) {
            this.phase = conArr[2];
        } else {
            this.moveTo(this.targetZoneX, this.targetZoneY, conArr[1], conArr[1]);
        }
    }

    @Override
    public String toString() {
        return stoString;
    }

    // Unpacks each group of four characters into one int constant.
    private static void toCon() {
        String data = s_constantData;
        int count = data.length() / 4;
        conArr = new int[count];

        for(int index = 0; index < count; ++index) {
            conArr[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }
    }
}
