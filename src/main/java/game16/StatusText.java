package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class StatusText {
    public int hide() { return 0; }
    public int show(String p0) { return 0; }
    public int show(SyncVector p0) { return 0; }
}
