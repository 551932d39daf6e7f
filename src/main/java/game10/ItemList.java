package game10;

public class ItemList {

}
