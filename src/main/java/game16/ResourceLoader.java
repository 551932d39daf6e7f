package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ResourceLoader {
    public static ResourceLoader getInstance() { return null; }
    public void loadActorImages(int p0) {}
}
