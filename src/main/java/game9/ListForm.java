package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class ListForm extends lib.Form {
    public static Displayable getInstance() { return null; }
    public ListForm() { super(""); }
}
