package game3;

// A dialog over the screen: its buttons at the left (secondChild), centre (firstChild) and right (thirdChild).
public class Container {
    public MenuItem secondChild;
    public MenuItem thirdChild;
    public MenuItem firstChild;
    // A button whose soft key is pressed or that is tapped does its action; the keys are then let go.
    public void update() {
        if (firstChild != null && (MainCanvas.keyPressedFlags[MainCanvas.numbers[8]] || BattleScreen2.isTargetInRange(firstChild))) {
            MainCanvas.keyPressedFlags[MainCanvas.numbers[8]] = MainCanvas.numbers[2] != 0;
            MainCanvas.keyDown1 = MainCanvas.numbers[2] != 0;
            firstChild.fireAction();
        }
        if (secondChild != null && (MainCanvas.keyPressedFlags[MainCanvas.numbers[25]] || BattleScreen2.isTargetInRange(secondChild))) {
            MainCanvas.keyPressedFlags[MainCanvas.numbers[25]] = MainCanvas.numbers[2] != 0;
            MainCanvas.keyDown1 = MainCanvas.numbers[2] != 0;
            secondChild.fireAction();
        }
        if (thirdChild != null && (MainCanvas.keyPressedFlags[MainCanvas.numbers[32]] || BattleScreen2.isTargetInRange(thirdChild))) {
            MainCanvas.keyPressedFlags[MainCanvas.numbers[32]] = MainCanvas.numbers[2] != 0;
            MainCanvas.keyDown1 = MainCanvas.numbers[2] != 0;
            thirdChild.fireAction();
        }
        MainCanvas.clearKeys();
        MainCanvas.clearKeyFired();
    }
    // The soft keys, fire and the arrows are marked pressed, as the canvas marks them when no dialog is open.
    public void onKey(int keyCode) {
        int key;
        switch (keyCode) {
            case -38:
            case -1:
                key = MainCanvas.numbers[1];
                break;
            case -22:
            case -7:
                key = MainCanvas.numbers[32];
                break;
            case -21:
            case -6:
                key = MainCanvas.numbers[25];
                break;
            case -5:
            case 10:
                key = MainCanvas.numbers[8];
                break;
            case -39:
            case -2:
                key = MainCanvas.numbers[23];
                break;
            default:
                return;
        }
        MainCanvas.keyFiredFlags[key] = MainCanvas.numbers[0] != 0;
        MainCanvas.keyPressedFlags[key] = MainCanvas.numbers[0] != 0;
    }
    // The dividers and the three buttons.
    public void render(ScaledGraphics g) {
        Renderer2.drawDividers(g);
        Renderer2.drawItemSlots(g, secondChild, firstChild, thirdChild);
    }
}
