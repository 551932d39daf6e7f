package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class AutoTrain {
    private static AutoTrain shared;
    public static AutoTrain getInstance() {
        if (shared == null) {
            shared = new AutoTrain();
        }
        return shared;
    }
    public void start() {}

}
