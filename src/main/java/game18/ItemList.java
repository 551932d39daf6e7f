package game18;

public class ItemList {
}
