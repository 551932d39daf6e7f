package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class ChatInput {
    public ScreenItem popup;
    public ScreenItem sendButton;
    public ScreenItem statusIcon;
    public boolean visible;
    public static ChatInput getInstance() {
        return null;
    }
}
