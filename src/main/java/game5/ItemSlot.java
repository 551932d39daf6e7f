package game5;

public class ItemSlot {
}
