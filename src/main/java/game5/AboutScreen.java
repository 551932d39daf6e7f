package game5;

public class AboutScreen {
}
