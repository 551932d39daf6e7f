package game14;

/** Ids of the widget actions; their values were stripped with the tables. */
public final class ActionIds {
    public static int openLink;
}
