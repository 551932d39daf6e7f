package game5;

public class ItemScreen {
}
