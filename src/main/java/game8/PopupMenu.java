package game8;

public class PopupMenu {
}
