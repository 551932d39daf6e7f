package game18;

import java.util.Vector;

/**
 * The list the canvas opens over the game (hud): its items are action items, laid out one under another;
 * a touched item becomes the selected one, closes the list and fires its action.
 */
public class ListMenu extends Screen {
    public void activate() {
        open();
    }
    public void open() {
        selectedIndex = 0;
        visible = true;
        refresh();
    }
    public void paint(ScaledGraphics g) {
        refresh();
        for (int i = 0; i < items.size(); i++) {
            ((ActionItem) items.elementAt(i)).draw(g);
        }
    }
    public void refresh() {
        int lineHeight = BitmapFont.buttonFont.getLineHeight() * 2;
        int y = MainGameCanvas.halfHeight - items.size() * lineHeight / 2;
        for (int i = 0; i < items.size(); i++) {
            ActionItem item = (ActionItem) items.elementAt(i);
            item.posX = MainGameCanvas.halfWidth;
            item.posY = y + i * lineHeight;
        }
    }
    public void scroll() {
        if (selectedIndex >= items.size()) {
            selectedIndex = items.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
    }
    public SyncVector items = new SyncVector();
    public void setItems(SyncVector list) {
        items = list;
    }
    public void show() {
        visible = true;
    }
    public void update() {
        for (int i = 0; i < items.size(); i++) {
            ActionItem item = (ActionItem) items.elementAt(i);
            if (item.hitTest()) {
                selectedIndex = i;
                visible = false;
                item.fireAction();
                return;
            }
        }
    }
    public int selectedIndex;
    public boolean visible;
    /** the chat shown over the game scrolls to its last line */
    public static void refreshLayout() {
        ChatLog log = Navigator.getInstance().current();
        if (log != null) {
            World.scrollIndex = log.lines.size() - 1;
        }
    }
}
