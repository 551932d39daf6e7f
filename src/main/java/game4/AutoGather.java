/*
 * Drives the local player to a stored map and position and, once there, repeatedly scans for
 * nearby hostile units and sends them to the server as one batch. init copies the targets from
 * OptionsForm4. tick travels until TileMap matches, then walks to the coordinates and on arrival
 * calls scanNearbyUnits, which a shared static timestamp throttles. Every numeric threshold comes
 * from intConstants, which the static initializer builds from a decoded string.
 */
package game4;

public class AutoGather extends Selection {

    public void init() {
        super.reset();
        // Map and zone targets are captured once at start, but tick reads the coordinates from
        // OptionsForm4 directly rather than from targetX and targetY.
        targetMap = OptionsForm4.initialLevel;
        targetZone = OptionsForm4.maxLevel;
        targetX = OptionsForm4.bonusLevel;
        targetY = OptionsForm4.penaltyLevel;
    }
    
    
    /**
     * Static, so the 300 ms throttle is shared by every AutoGather instance; it advances only when
     * a batch is sent, so a scan that finds nothing is retried on the next tick.
     */
    private static long lastScanTime = 0;
    
    private void scanNearbyUnits() {
        if (System.currentTimeMillis() - lastScanTime < 300) return;
        
        int maxCount = (options != null) ? options.maxTargets : intConstants[0];
        ItemList targets = new ItemList();
        Unit localPlayer = Unit.getLocalPlayer();
        
        // The loop stops once targets reaches maxCount, so units later in Board.units are not
        // considered in that scan.
        for (int i = intConstants[2]; i < Board.units.size() && targets.size() < maxCount; i++) {
            Unit u;
            if ((u = (Unit) Board.units.elementAt(i)) == null) continue;
            
            if (u.teamId == localPlayer.teamId) continue;
            if (u.currentHits <= 0) continue;
            if (u.actionState == intConstants[3] || u.actionState == intConstants[4] || u.actionState == intConstants[5]) continue;
            if (u.faction != intConstants[6]) continue;
            
            // Range is a square box: from (10,10) a unit at (13,8) gives dx 3 and dy 2 and is kept
            // only if both are within intConstants[7].
            int dx = Math.abs(localPlayer.posX - u.posX);
            int dy = Math.abs(localPlayer.posY - u.posY);
            if (dx > intConstants[7] || dy > intConstants[7]) continue;
            
            // A name found in either list is skipped even when every other filter passes.
            if (StoredListMenu.containsItem(u.displayName)) continue;
            if (SettingsForm2.isExcluded(u.displayName)) continue;
            
            targets.addElement(u);
        }
        if (targets.size() > 0) {
            PacketSender.getInstance().sendLevelLists(new ItemList(), targets, intConstants[8]);
            lastScanTime = System.currentTimeMillis();
        }
    }

    private static int opaqueFlag ;
    private static int[] intConstants;
    private static String stringConstantA;
    private static String stringConstantB;
    static {
        // Decoding must come first because initIntConstants reads stringConstantB.
        initStringConstants();
        initIntConstants();
    }

    private static void initIntConstants() {
        
        // every four chars of the decoded string form one int
        String s = stringConstantB;
        int len = s.length() / 4;
        intConstants = new int[len];
        for (int i = 0; i < len; i++) {
            // Each char supplies one byte, most significant first: chars 0x00,0x00,0x01,0x2C give
            // 300; a char above 0xFF would overlap its neighbour's bits.
            intConstants[i] = (s.charAt(i * 4) << 24) |
                              (s.charAt(i * 4 + 1) << 16) |
                              (s.charAt(i * 4 + 2) << 8) |
                              (s.charAt(i * 4 + 3));
        }
    }



    private static void initStringConstants() {
        
        byte[] ENCRYPTED_3 = new byte[]{};
        stringConstantA = decodeString(ENCRYPTED_3);
        byte[] ENCRYPTED_6 = new byte[]{};
        stringConstantB = decodeString(ENCRYPTED_6);

    }

    private static String decodeString(byte[] data) {
        final byte[] enc = data;
        final int plainLen = enc.length - 2;
        final byte[] xored = new byte[plainLen];
        int signCheckSum = 0;
        byte[] mask = new byte[]{};
        // Each byte is XORed with (i*13) mod 256 and the mask byte at (i*7+3) mod 16, then the
        // mask byte at i mod 16 is subtracted, wrapping to 0..255.
        for (int i = 0; i < plainLen; i++) {
            byte enc_ChecksumA = (byte) (enc[i] & 0xFF);
            byte _step = (byte) ((i * 13) & 0xFF);
            byte maskByte = (byte) (mask[((i * 7) + 3) & 0xF] & 0xFF);
            byte key = (byte) ((enc_ChecksumA ^ _step ^ maskByte) - (mask[i & 0xF] & 0xFF) & 0xFF);
            xored[i] = key;
        }

        // the last two bytes hold a 16-bit checksum of the decoded text
        for (int i = 0; i < plainLen; i++) {
            // The 16-bit rolling hash works like this: bytes 1,2 give 1*31+2 = 33. It is compared
            // with the trailer read big-endian, and a mismatch yields an empty string.
            signCheckSum = (signCheckSum * 31 + (xored[i] & 0xFF)) & 0xFFFF;
        }
        int checksum_2_read = ((enc[plainLen] & 0xFF) << 8) | (enc[plainLen + 1] & 0xFF);
        if (signCheckSum != checksum_2_read) {
            return "";
        }
        try {
            return new String(xored, 0, plainLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    @Override
    protected void tick() {
        
        if (isInterrupted(Unit.getLocalPlayer())) {
            finish(intConstants[0] != 0);
            return;
        }
        
        if (TileMap.cellType != targetMap || TileMap.musicTrack != targetZone) {
            travelTo(targetMap, targetZone, intConstants[1], intConstants[1]);
        } else {
            if (Unit.getLocalPlayer().posX == OptionsForm4.bonusLevel && Unit.getLocalPlayer().posY == OptionsForm4.penaltyLevel) {
                scanNearbyUnits();
                GameTask.idle();
                return;
            } else if (OptionsForm4.bonusLevel != intConstants[1] && OptionsForm4.penaltyLevel != intConstants[1]) {
                Unit.moveTo(OptionsForm4.bonusLevel, OptionsForm4.penaltyLevel);
            } else {
                OptionsForm4.bonusLevel = Unit.getLocalPlayer().posX;
                OptionsForm4.penaltyLevel = Unit.getLocalPlayer().posY;
            }
            // The pause paces movement checks; the scanning branch returns before it and relies on
            // GameTask.idle instead.
            GameEngine.sleepQuietly(500L);
        }
    }

    @Override
    public String toString() {
        
        return stringConstantA;
    }
}
