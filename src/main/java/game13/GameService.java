package game13;

public class GameService {
    private static GameService instance0;
    public static GameService getInstance() {
        if (instance0 == null) {
            instance0 = new GameService();
        }
        return instance0;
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
