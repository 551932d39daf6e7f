package game14;

public class AppExit {
}
