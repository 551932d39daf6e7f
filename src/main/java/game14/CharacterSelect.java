package game14;

public class CharacterSelect {
}
