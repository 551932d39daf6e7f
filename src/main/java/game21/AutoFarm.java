package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class AutoFarm {
    private static AutoFarm shared;
    public static AutoFarm getInstance() {
        if (shared == null) {
            shared = new AutoFarm();
        }
        return shared;
    }
    public void start() {}

}
