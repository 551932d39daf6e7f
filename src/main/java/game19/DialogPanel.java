package game19;

public class DialogPanel {
    public int blocking;
    public int mode;

    public int hideDialog() {
        return 0;
    }

    public void show(String a0, Object a1, Object a2, Object a3) {
    }

    public void show(String a0, Object a1, MenuButton a2, Object a3) {
    }

    public void show(String a0, MenuButton a1, Object a2, MenuButton a3) {
    }

    public void show(String a0, MenuButton a1, MenuButton a2, MenuButton a3) {
    }
}
