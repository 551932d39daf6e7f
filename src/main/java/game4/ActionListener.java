package game4;

public interface ActionListener {

    public int accept(int a0, Object a1) {
        return 0;
    }
}
