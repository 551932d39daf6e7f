package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class AutoQuest {
    private static AutoQuest shared;
    public static AutoQuest getInstance() {
        if (shared == null) {
            shared = new AutoQuest();
        }
        return shared;
    }
    public void start() {}

}
