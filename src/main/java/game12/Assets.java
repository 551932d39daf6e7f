package game12;

public class Assets {
}
