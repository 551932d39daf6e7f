package unnamed;

import javax.microedition.lcdui.Displayable;

public class GameService {
    public static GameService getInstance() { return null; }
    public Object leaveParty() { return null; }
    public Object selectObject(int a0) { return null; }
    public Object sendPlayerLists(PlayerVector a0, PlayerVector a1, int a2) { return null; }
}
