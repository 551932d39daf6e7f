package game10;

public class ActiveBoard extends MenuScreen3 {
    public MenuItem menuItem;
}
