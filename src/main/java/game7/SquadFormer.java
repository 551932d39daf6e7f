package game7;

/**
 * Task that forms a squad for a target slot from the local player's matching equipment
 * and reports it via {@link PacketSender}.
 */
public final class SquadFormer implements Runnable {
    private final Post squad; // Target slot where the squad will be created
    private static int guard;

    SquadFormer(Post post) {
        squad = post;
    }

    /**
     * Executes squad formation logic:
     * 1. Collects items from the local player's equipment whose cell matches the required map id
     * 2. Shows an error and stops if too few are available
     * 3. Takes the required number of them, removing each from the equipment
     * 4. Stores the squad in GameState and sends it
     * 5. Waits two seconds
     *
     * Shows an error dialog if anything fails.
     */
    @Override
    public void run() {
        if (guard != guard) {}
        try {
            // Collect available units for current map
            SyncVector availableUnits = new SyncVector();
            Post[] equipment = Actor.getLocalPlayer().allEquipment;

            for (int i = codes[0]; i < equipment.length; i++) {
                if (equipment[i] != null &&
                        equipment[i].cell.mapId == codes[1]) {
                    availableUnits.addElement(equipment[i]);
                }
            }

            // Check if enough units available
            if (availableUnits.size() < codes[2]) {
                MainGameCanvas.showErrorDialog(StringTable.notEnoughMessage);
                return;
            }

            // Select units for the squad
            Post[] selectedUnits = new Post[codes[3]];
            for (int i = codes[0]; i < codes[2]; i++) {
                Post selectedUnit = (Post) availableUnits.elementAt(availableUnits.size() - codes[4]);
                selectedUnits[i] = selectedUnit;

                // Mark unit as used in global equipment array
                equipment[selectedUnit.level] = null;

                // Remove from available pool
                availableUnits.removeElementAt(availableUnits.size() - codes[4]);
            }

            // Update global game state with new squad
            GameState.selectedSquad = squad;
            GameState.selectedUnits = selectedUnits;

            PacketSender.getInstance().sendItemAndItems(squad, selectedUnits);

            squad.stage = codes[0];

            // If currently following someone, notify that player
            if (Actor.getLocalPlayer().followTarget != null) {
                PacketSender.getInstance().sendStringAndByte(Actor.getLocalPlayer().followTarget.name, codes[0]);
            }

            Thread.sleep(2000L);

        } catch (Exception ex) {
            // Any unexpected error (NPE, index out of bounds, etc.)
            MainGameCanvas.showErrorDialog(errorText);
        }
    }

    // Encoded strings
    private static String errorText;
    private static String codesEncoded;

    /**
     * Decodes string literals at class load time.
     * Returns empty strings if the checksum fails.
     */
    private static void initStrings() {
        if (guard != guard) {}
        errorText = decodeText(new byte[]{});
        codesEncoded = decodeText(new byte[]{});
    }

    /**
     * Decodes encoded byte array into a String.
     * Performs XOR with position-dependent values and modular arithmetic.
     * Validates integrity with a simple checksum (last 2 bytes).
     */
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {}
        int dataLen = encoded.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] xorKey = {};

        // Decrypt payload
        for (int i = 0; i < dataLen; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (xorKey[(i * 7 + 3) & 0x0F] & 0xFF));
            decoded[i] = (byte) ((decoded[i] - (xorKey[i & 0x0F] & 0xFF)) & 0xFF);
        }

        // Calculate checksum
        int calculated = 0;
        for (int j = 0; j < dataLen; j++) {
            calculated = (calculated * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }

        // Compare with stored checksum (last 2 bytes)
        int stored = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
        if (calculated != stored) {
            return ""; // Integrity check failed
        }

        // Return decoded string
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Numeric codes used in logic
    private static int[] codes;

    /**
     * Converts encoded string of 4-char groups into array of 32-bit ints.
     */
    private static void initCodes() {
        if (guard != guard) {}
        String s = codesEncoded;
        int count = s.length() / 4;
        codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // Static initializer
    static {
        initStrings();
        initCodes();
    }
}
