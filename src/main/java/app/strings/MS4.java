package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class MS4 {
    public MS4() {
    }
    public MS4(String p0, MainCanvas p1, int p2, Object p3) {
    }
}
