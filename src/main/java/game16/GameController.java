package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameController {
    public static GameController getInstance() {
        if (instance == null) {
            instance = new GameController();
        }
        return instance;
    }
    /** A location picked twice on the map: the player goes there (as the map's command 14004 does). */
    public void selectLocation(int p0) {
        new Thread(new GcTask(p0)).start();
    }
    private static GameController instance;
}
