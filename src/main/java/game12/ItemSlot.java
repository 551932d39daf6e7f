package game12;

/** One slot of the player's bag. */
public class ItemSlot {
    public int quantity;
}
