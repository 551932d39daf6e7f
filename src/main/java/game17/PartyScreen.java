package game17;

public class PartyScreen {
    public static Displayable getInstance() { return null; }
}
