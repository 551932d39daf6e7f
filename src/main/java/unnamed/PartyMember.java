package unnamed;

public class PartyMember {
    public int id;
    public String name;
    public Object player;
    public static void refresh() {}
}
