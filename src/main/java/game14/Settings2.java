package game14;

public class Settings2 {
}
