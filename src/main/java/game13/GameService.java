package game13;

public class GameService {
    private static GameService instance;
    public static GameService getInstance() {
        if (instance == null) {
            instance = new GameService();
        }
        return instance;
    }
    /** Asks the NPC of the id for its menu: the world's three-value request with no option. */
    public void openNpc(short npcId) {
        World.setMode(npcId, 0, 0);
    }
    /** Asks the server for the quest (a bare request). */
    public void requestQuest() {
        PacketSender.getInstance().sendCommand8();
    }
    /** Uses the amount of the item in the slot (its request: the slot, then the amount). */
    public void useItem(int slotIndex, int quantity) {
        PacketSender.getInstance().sendByteIntCommand22(slotIndex, quantity);
    }
}
