package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameController {
    public int getInstance() { return 0; }
}
