package game19;

/**
 * Combat task: walks to the configured combat spot and sends nearby players as targets.
 */
public class CombatTask extends Task {

    private static long lastScanTime = 0;

    private static int opaqueValue;
    private static String label;
    private static String constantsData;
 
    static {
        initStrings();
        initConstants();
    }

    private static int[] constants;

    @Override
    public String toString() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        return label;
    }

    public void setup() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        reset();
        difficultyLevel = BotConfig.combatMapId;
        boardRows = BotConfig.combatZoneId;
        maxMoves = BotConfig.combatX;
        timeLimit = BotConfig.combatY;
    }

    private void collectTargets() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        if (System.currentTimeMillis() - lastScanTime < 300) return;

        int maxWorkers = bounds != null ? bounds.maxTargets : constants[0];
        SyncVector nearbyUnits = new SyncVector();
        Actor me = Actor.getInstance();

        for (int i = constants[2]; i < World.units.size() && nearbyUnits.size() < maxWorkers; i++) {
            Actor unit = (Actor) World.units.elementAt(i);
            if (unit == null || unit.id == me.id) continue;
            if (unit.energy <= 0) continue;
            if (unit.state == constants[3] || unit.state == constants[4] || unit.state == constants[5]) continue;
            if (unit.team != constants[6]) continue;
            if (Math.abs(me.posX - unit.posX) > constants[7] ||
                    Math.abs(me.posY - unit.posY) > constants[7]) continue;

            if (Settings.isIgnored(unit.name)) continue;
            if (ItemListScreen.containsItem(unit.name)) continue;

            nearbyUnits.addElement(unit);
        }

        if (nearbyUnits.size() > 0) {
            PacketSender.getInstance().sendCellsAndUnits(new SyncVector(), nearbyUnits, constants[8]);
            lastScanTime = System.currentTimeMillis();
        }
    }

    // Packs every four chars of the decoded data into one int.
    private static void initConstants() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        String s = constantsData;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int embedded = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (cs != embedded) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onTick() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        Actor me = Actor.getInstance();

        if (isDone(me)) {
            complete(constants[0] != 0);
            return;
        }

        if (MapState.mapId == difficultyLevel && MapState.zoneId == boardRows) {
            if (Actor.getInstance().posX == BotConfig.combatX &&
                    Actor.getInstance().posY == BotConfig.combatY) {
                collectTargets();
                Settings.clearSelection();
            } else {
                if (BotConfig.combatX != constants[1] &&
                        BotConfig.combatY != constants[1]) {
                    Actor.walkTo(BotConfig.combatX, BotConfig.combatY);
                } else {
                    BotConfig.combatX = Actor.getInstance().posX;
                    BotConfig.combatY = Actor.getInstance().posY;
                }
                SessionManager.pause(500L);
            }
        } else {
            moveTo(difficultyLevel, boardRows, constants[1], constants[1]);
        }
    }

    private static void initStrings() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        label = decodeString(new byte[] {});
        constantsData = decodeString(new byte[] {});
    }
}
