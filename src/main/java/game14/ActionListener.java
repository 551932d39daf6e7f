package game14;

public interface ActionListener {
}
