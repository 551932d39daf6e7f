package unnamed;

import javax.microedition.lcdui.Displayable;

public class GameService {
    public static GameService getInstance() { return null; }
    public void leaveParty() {}
    public void selectObject(int a0) {}
    public void sendPlayerLists(PlayerVector a0, PlayerVector a1, int a2) {}
}
