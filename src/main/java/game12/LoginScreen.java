package game12;

public class LoginScreen extends ButtonPanel {
}
