package game14;

public class ItemList {
}
