package unnamed;

public class PartyMember {
    public int id;
    public String name;
    public Mob player;
}
