package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class ConfigForm extends lib.Form {
    public static Displayable getInstance() { return null; }
    public ConfigForm() { super(""); }
}
