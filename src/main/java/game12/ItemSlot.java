package game12;

public class ItemSlot {
}
