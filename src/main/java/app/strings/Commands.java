package app.strings;

public class Commands {
    public static int openLink;
}
