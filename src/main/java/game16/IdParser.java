package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class IdParser {
    public static int[] parseIds(String text) {
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        String[] parts = GameEngine.split(text.trim(), ",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }
}
