package game13;

public class HuntTask extends Selection {
}
