package game17;

public class GuildScreen {
    public static Displayable getInstance() { return null; }
}
