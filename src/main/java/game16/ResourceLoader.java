package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ResourceLoader {
    public static ResourceLoader getInstance() {
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }
    public void loadActorImages(int p0) {}
    private static ResourceLoader instance;
}
