package game8;

public class DevScreen {
}
