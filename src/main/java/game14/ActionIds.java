package game14;

/** Ids of the widget actions; their values are in the hidden tables. */
public final class ActionIds {
    public static int openLink;
}
