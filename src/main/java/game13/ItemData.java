package game13;

public class ItemData {

}
