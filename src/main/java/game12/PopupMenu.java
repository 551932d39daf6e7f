package game12;

/**
 * The pop-up list GameView opens over the game: its items are menu items; the one chosen is
 * selectedValue. A touched item fires its action.
 */
public class PopupMenu {
    public int selectedValue;
    public boolean visible;
    private ItemList items = new ItemList();

    public void setItems(ItemList items) {
        this.items = items;
        selectedValue = 0;
    }

    public void show() {
        visible = true;
    }

    /** A touched item becomes the chosen one and fires its action. */
    public void update() {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (MenuScreen3.isTouched(item)) {
                selectedValue = i;
                visible = false;
                item.fireAction();
                return;
            }
        }
    }

    /** Keeps the chosen item within the list. */
    public void scroll() {
        if (selectedValue >= items.size()) {
            selectedValue = items.size() - 1;
        }
        if (selectedValue < 0) {
            selectedValue = 0;
        }
    }

    /** The items one under another, centred, each where it can be touched. */
    public void paint(ScaledGraphics g) {
        int lineHeight = BitmapFont.fontWide.getGlyphHeight() * 2;
        int y = GameView.halfHeight - items.size() * lineHeight / 2;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            item.posX = GameView.halfWidth;
            item.posY = y + i * lineHeight;
            item.paint(g);
        }
    }
}
