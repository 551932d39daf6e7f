package game24;

/** One entry of the command menu's roster list (CommandMenu.rosterList): its name and the id it stands for. */
public final class RosterEntry {
    public String name;
    public int id;

    public RosterEntry(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
