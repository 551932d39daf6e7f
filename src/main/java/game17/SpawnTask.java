/*
 * Runnable for one Unit2 owner. It collects units from Actor's buffs whose info.type equals
 * constants[1]. If fewer than constants[2] are found, it shows a message and stops. Otherwise it
 * takes that many, nulls their slots in buffs, and publishes them through World.game,
 * World.selectedUnits and PacketSender. It then sets the owner's level, sends the current target's
 * name when there is one, and sleeps. Any exception along the way shows errorMessage instead.
 */
package game17;

public final class SpawnTask implements Runnable {
    private final Unit2 owner;
    private static int[] constants;
    private static String constantsSource;
    private static String errorMessage;

    static {
        // initStrings runs first because initConstants reads the constantsSource it assigns.
        SpawnTask.initStrings();
        SpawnTask.initConstants();
    }

    SpawnTask(Unit2 owner) {
        this.owner = owner;
    }

    private static void initConstants() {
        String data = constantsSource;
        int len;
        constants = new int[len = data.length() / 4];
        for (int i = 0; i < len; ++i) {
            int j = i * 4;
            SpawnTask.constants[i] = data.charAt(j) << 24 | data.charAt(j + 1) << 16 | data.charAt(j + 2) << 8 | data.charAt(j + 3);
        }
    }

    private static void initStrings() {
        errorMessage = SpawnTask.decodeString(new byte[]{});
        constantsSource = SpawnTask.decodeString(new byte[]{});
    }

    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] xor = new byte[]{};
        for (int i = 0; i < len; ++i) {
            int a = encoded[i] & 0xFF;
            int b = i * 13 & 0xFF;
            int c = xor[i * 7 + 3 & 0xF] & 0xFF;
            int d = xor[i & 0xF] & 0xFF;
            buf[i] = (byte)((a ^ b ^ c) - d & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; ++i) {
            int v = buf[i] & 0xFF;
            checksum = (checksum * 31 + v & 0xFFFF);
        }
        int encodedChecksum = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        if (checksum != encodedChecksum) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        try {
            ItemList candidates = new ItemList();
            Unit2[] bufs = Actor.getInstance().buffs;
            int spawned = SpawnTask.constants[0];
            while (spawned < bufs.length) {
                // Null slots are skipped; candidates keep the order in which they appear in buffs.
                if (bufs[spawned] != null && bufs[spawned].info.type == SpawnTask.constants[1]) {
                    candidates.addElement(bufs[spawned]);
                }
                ++spawned;
            }
            if (candidates.size() < SpawnTask.constants[2]) {
                GameCanvas.showMessage(StringConstants.notEnoughCandidates);
                return;
            }
            // The array is sized by constants[3], while the loop below fills its slots only up to
            // constants[2].
            Unit2[] spawns = new Unit2[SpawnTask.constants[3]];
            spawned = SpawnTask.constants[0];
            // Takes the required number of candidates from the end of the list
            while (spawned < SpawnTask.constants[2]) {
                Unit2 selected = (Unit2)candidates.elementAt(candidates.size() - SpawnTask.constants[4]);
                spawns[spawned] = selected;
                // Each selected unit's width is used as its slot index in buffs, and that slot is
                // cleared so the unit is no longer there.
                bufs[selected.width] = null;
                candidates.removeElementAt(candidates.size() - SpawnTask.constants[4]);
                ++spawned;
            }
            // World's game and selection are set before the packet is sent, so both are already in
            // place when sendUnitGroup runs.
            World.game = this.owner;
            World.selectedUnits = spawns;
            PacketSender.getInstance().sendUnitGroup(this.owner, spawns);
            this.owner.level = SpawnTask.constants[0];
            if (Actor.getInstance().currentTarget != null) {
                PacketSender.getInstance().sendStringByte(Actor.getInstance().currentTarget.displayName, SpawnTask.constants[0]);
            }
            // Sleeps this thread for 2000 ms after the sends; an interruption lands in the catch
            // below and shows errorMessage.
            Thread.sleep(2000L);
        }
        catch (Exception e) {
            GameCanvas.showMessage(errorMessage);
        }
    }
}
