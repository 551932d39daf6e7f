package game5;

public interface MenuActionListener {
}
