package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameVector {
    public static SyncVector active = new SyncVector();
}
