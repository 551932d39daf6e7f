package game9;
public class MenuRegistry {
    public static Menu[] menus;
}
