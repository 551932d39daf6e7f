package game9;
public class Game {
    public static int selectedItem;
}
