package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameController {
    public static GameController getInstance() { return null; }
    public void selectLocation(int p0) {}
}
