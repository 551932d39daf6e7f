package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class AiState {
    public int cellIndex;
    public int groupId;
    public int mode;
}
