package unnamed;

public class AutoTargeter extends BaseTask2 {
    private static long lastScanTime;
    private static int opaqueFlag;
    private static int[] constants;
    private static String returnedText;
    private static String encodedConstants;

    @Override
    public String toString() {
        if(opaqueFlag != opaqueFlag){int o=opaqueFlag;}
        return returnedText;
    }

    static {
        initStrings();
        decodeConstants();
    }

    public void initialize() {
        if(opaqueFlag != opaqueFlag){int o=opaqueFlag;}
        super.resetBase();
        this.app = SettingsForm9.soundLevel;
        this.defaultFrame = SettingsForm9.cellHeight;
        this.colorTable = SettingsForm9.maxTurns;
        this.phaseT = SettingsForm9.retryCount;
    }

    private void collectNearbyTargets() {
        if(opaqueFlag != opaqueFlag){int o=opaqueFlag;}
        if (System.currentTimeMillis() - lastScanTime < 300L) {
            return;
        }
        int limit = this.scanArea != null ? this.scanArea.maxTargets : constants[0];
        SyncVector targets = new SyncVector();
        Mob player = Mob.getLocalPlayer();

        Mob mob;
        for (int index = constants[2]; index < Game.mobList.size() && targets.size() < limit; ++index) {
            if ((mob = (Mob) Game.mobList.elementAt(index)) != null && mob.level != player.level && mob.currentHp2 > 0
                    && mob.actionState != constants[3] && mob.actionState != constants[4] && mob.actionState != constants[5]
                    && mob.team == constants[6] && Math.abs(player.posX - mob.posX) <= constants[7]
                    && Math.abs(player.posY - mob.posY) <= constants[7]
                    && !SettingsForm4.containsName(mob.name)
                    && !NoteListScreen.containsItem(mob.name)) {
                targets.addElement(mob);
            }
        }

        if (targets.size() > 0) {
            GameSender.getInstance().sendPieceListPair(new SyncVector(), targets, constants[8]);
            lastScanTime = System.currentTimeMillis();
        }
    }

    // Decode obfuscated integer array (4 chars per int)
    private static void decodeConstants() {
        if(opaqueFlag != opaqueFlag){int o=opaqueFlag;}
        final String raw = encodedConstants;
        final String s = raw; // use same source
        final int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] enc) {
        if(opaqueFlag != opaqueFlag){int o=opaqueFlag;}
        final int len = enc.length - 2;
        final byte[] decoded = new byte[len];
        final byte[] key = {};
        for (int i = 0; i < len; i++) {
            final int fromCipher = (enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            final int v = (fromCipher - (key[i & 0x0F] & 0xFF)) & 0xFF;
            decoded[i] = (byte) v;
        }
        int computed = 0;
        for (int i = 0; i < len; i++) {
            computed = (computed * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        final int storedChecksum = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (computed != storedChecksum) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

    @Override
    protected void update() {
        if(opaqueFlag != opaqueFlag){int o=opaqueFlag;}
        Mob player = Mob.getLocalPlayer();
        if (isDone(player)) {
            finish(constants[0] != 0);
        } else {
            if (TileMap.animMode == this.app && TileMap.modeByte == this.defaultFrame) {
                if (Mob.getLocalPlayer().posX == SettingsForm9.maxTurns && Mob.getLocalPlayer().posY == SettingsForm9.retryCount) {
                    collectNearbyTargets();
                    Alert2.dismissAll();
                } else {
                    if (SettingsForm9.maxTurns != constants[1] && SettingsForm9.retryCount != constants[1]) {
                        Mob.moveTo(SettingsForm9.maxTurns, SettingsForm9.retryCount);
                    } else {
                        SettingsForm9.maxTurns = Mob.getLocalPlayer().posX;
                        SettingsForm9.retryCount = Mob.getLocalPlayer().posY;
                    }

                    AppLauncher.sleepQuietly(500L);
                }
            } else {
                this.travelTo(this.app, this.defaultFrame, constants[1], constants[1]);
            }
        }
    }

    // Decode obfuscated string constants
    private static void initStrings() {
        if(opaqueFlag != opaqueFlag){int o=opaqueFlag;}
        returnedText = decodeString(new byte[]{
        });
        encodedConstants = decodeString(new byte[]{
        });
    }
}
