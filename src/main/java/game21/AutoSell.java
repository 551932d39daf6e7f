package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class AutoSell {
    private static AutoSell shared;
    public static AutoSell getInstance() {
        if (shared == null) {
            shared = new AutoSell();
        }
        return shared;
    }
    public void start() {}

}
