package game9;
public class ItemSlot {
}
