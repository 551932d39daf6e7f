package game11;

// A task kind the bot tells apart from the others (WorldMoveTask checks for it).
public class Camp extends Task {
}
