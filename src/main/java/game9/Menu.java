package game9;
public class Menu {
    public String[][] options;
}
