package game17;

public class ItemList extends java.util.Vector {
}
