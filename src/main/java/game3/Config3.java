package game3;

public class Config3 {
}
