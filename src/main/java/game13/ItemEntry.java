package game13;

public class ItemEntry {

}
