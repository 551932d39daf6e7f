package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class EditForm extends lib.Form {
    public EditForm() { super(""); }
}
