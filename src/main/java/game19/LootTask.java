package game19;

/**
 * Moves next to a named player and hands over inventory items, optionally only those of one template.
 */
public class LootTask extends Task {

    private static int opaqueValue;
    private String itemName;
    private int worldId;
    private long lastLootTime;
    private long lastRetryTime = 0;

    private static String labelWorld;
    private static String labelNoWorld;
    private static String msgNoItems;
    private static String msgAbort;
    private static String msgTimeout;
    private static String msgDone;
    private static String constantsData;

    static {
        initStrings();
        initConstants();
    }

    private static int[] constants;

    public LootTask(String itemName, int worldId) {
        super.reset();
        this.itemName = itemName;
        this.worldId = worldId;
    }

    public LootTask(String itemName) {
        super.reset();
        this.itemName = itemName;
        this.worldId = constants[0];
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

    private boolean hasItems() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        Post[] myUnits = Actor.getInstance().activeUnits;
        for (int i = constants[1]; i < myUnits.length; i++) {
            if (myUnits[i] != null && !myUnits[i].locked) {
                return constants[2] != 0;
            }
        }
        return constants[1] != 0;
    }

    private int countItems(Post[] units) {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        int total = constants[1];
        if (units == null) return constants[1];
        for (int i = constants[1]; i < units.length; i++) {
            if (units[i] != null) total++;
        }
        return total;
    }

    private boolean isInCombat() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        if (parentTask instanceof GoToPlayerTask && worldId != constants[0]) {
            return constants[2] != 0;
        }
        return constants[1] != 0;
    }

    private void reportResult(String message, int totalLooted, boolean isRecurring) {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        recordResult(constants[1] != 0, message, totalLooted);
        if (isRecurring && World.running) {
            World.getInstance().refreshView();
        }
        Settings.activeTask = null;
    }

    private int countInventory() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        Post[] myUnits = Actor.getInstance().activeUnits;
        int count = constants[1];
        for (int i = constants[1]; i < myUnits.length; i++) {
            if (myUnits[i] != null && !myUnits[i].locked) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onTick() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        boolean fromCombat = isInCombat();
        boolean itemsAvailable;
        if (this.worldId == constants[0]) {
            itemsAvailable = hasItems();
        } else {
            itemsAvailable = (countItemsForZone(this.worldId) > 0 ? constants[2] : constants[1]) != 0;
        }

        if (isDone(Actor.getInstance())) {
            complete(constants[1] != 0);
            return;
        }

        if (itemsAvailable) {
            Post[] selectedUnits = new Post[constants[3]];
            Actor mainTarget;
            if ((mainTarget = SessionManager.findLevel(itemName)) != null) {
                if (Math.abs(mainTarget.posX - Actor.getInstance().posX) <= constants[4] &&
                        Math.abs(mainTarget.posY - Actor.getInstance().posY) <= constants[4]) {
                    boolean cooldownPassed = (System.currentTimeMillis() - lastLootTime >= 500);
                    boolean retryAllowed = (lastRetryTime == 0 || System.currentTimeMillis() - lastRetryTime >= 0);
                    if (cooldownPassed && retryAllowed) {
                        PacketSender.getInstance().sendIntAb(mainTarget.id);
                        lastLootTime = System.currentTimeMillis();
                    }
                } else {
                    Actor.walkTo(mainTarget.posX, mainTarget.posY);
                }
            }

            if (World.running) {
                int numUnitsNeeded = (this.worldId == constants[0]) ? countInventory() : countItemsForZone(this.worldId);
                if (numUnitsNeeded >= constants[3]) numUnitsNeeded = constants[3];

                World.getInstance().lootEnabled = constants[1];
                selectedUnits = selectItems(numUnitsNeeded, this.worldId);

                int totalLooted = countItems(selectedUnits);
                if (totalLooted <= 0) {
                    if (fromCombat) Settings.activeTask = null;
                    return;
                }

                World.selectedItems = selectedUnits;
                PacketSender.getInstance().sendIntAndUnits(constants[1], World.selectedItems);
                World.getInstance().lootState = constants[2];

                long startWaitTime = System.currentTimeMillis();
                while (System.currentTimeMillis() - startWaitTime < 300) {
                    SessionManager.pause(100L);
                    if (!World.running) {
                        if (fromCombat) reportResult(msgTimeout, totalLooted, constants[1] != 0);
                        return;
                    }
                }

                PacketSender.getInstance().sendSignalHG();
                World.getInstance().lootState = constants[2];

                if (!fromCombat) {
                    for (int i = constants[1]; i < constants[3]; i++) {
                        if (selectedUnits[i] != null) {
                            int index = selectedUnits[i].index;
                            Actor.getInstance().activeUnits[index] = null;
                        }
                    }
                }

                if (fromCombat) {
                    long waitStart = System.currentTimeMillis();
                    while (World.running && System.currentTimeMillis() - waitStart < 15000) {
                        SessionManager.pause(200L);
                    }

                    if (World.running) {
                        reportResult(msgAbort, totalLooted, constants[2] != 0);
                        return;
                    }

                    for (int i = constants[1]; i < constants[3]; i++) {
                        if (selectedUnits[i] != null) {
                            int index = selectedUnits[i].index;
                            Actor.getInstance().activeUnits[index] = null;
                        }
                    }

                    recordResult(constants[2] != 0, msgDone, totalLooted);
                    lastRetryTime = System.currentTimeMillis();
                } else {
                    while (World.running) {
                        SessionManager.pause(200L);
                    }
                }
            }
        } else {
            Settings.showNotice(msgNoItems);
            Settings.activeTask = null;
        }
    }

    private static void initStrings() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        msgTimeout = decodeString(new byte[] {});
        msgAbort = decodeString(new byte[] {});
        msgDone = decodeString(new byte[] {});
        msgNoItems = decodeString(new byte[] {});
        labelNoWorld = decodeString(new byte[] {});
        labelWorld = decodeString(new byte[] {});
        constantsData = decodeString(new byte[] {});
    }

    @Override
    public String toString() {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        if (this.worldId == constants[0]) {
            return new StringBuilder(labelNoWorld).append(itemName).toString();
        }
        return new StringBuilder(labelWorld).append(this.worldId).append("/").append(itemName).toString();
    }

    private int countItemsForZone(int targetZone) {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        Post[] myUnits = Actor.getInstance().activeUnits;
        int total = constants[1];
        for (int j = constants[1]; j < myUnits.length; j++) {
            Post u;
            if ((u = myUnits[j]) == null) continue;
            if (u.locked) continue;
            if (u.bullets.templateId != targetZone) continue;
            if (u.bullets.stackable) {
                total += u.total;
            } else {
                total++;
            }
        }
        return total;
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

    private void recordResult(boolean success, String reason, int numPieces) {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        if (!isInCombat()) return;

        Settings.cursorX = this.worldId;
        Settings.hoverIndex = numPieces;

        if (success) {
            Settings.selectedUnit = constants[1];
        } else {
            Settings.selectedUnit += constants[2];
            if (Settings.pendingAction > 0) {
                Settings.pendingAction -= constants[2];
            }
        }
    }

    public Post[] selectItems(int needed, int worldId) {
        if(opaqueValue!= opaqueValue)opaqueValue/=0;
        Post[] myUnits = Actor.getInstance().activeUnits;
        Post[] selected = new Post[constants[3]];
        int count = constants[1];
        for (int i = constants[1]; i < myUnits.length; i++) {
            if (myUnits[i] == null) continue;
            if (myUnits[i].locked) continue;
            if (needed <= 0) continue;
            if (worldId != constants[0]) {
                if (myUnits[i].bullets.templateId != worldId) continue;
            }
            selected[count++] = myUnits[i];
            needed--;
        }
        return selected;
    }
}
