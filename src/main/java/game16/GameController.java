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
    public void selectLocation(int p0) {}
    private static GameController instance;
}
