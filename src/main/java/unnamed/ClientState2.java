/*
 * Plain public statics with no methods, so any class may write them at any time. A raw field is
 * not a coordinate, button or time until it is multiplied by its factor, and currentLong uses a
 * long factor.
 */
package unnamed;

/**
 * The mouse as the input pass last saw it. Fields hold scaled values: mouseX * -1818046081 and
 * mouseY * 357784577 are the pointer position, buttonState * -1574314367 the button held now,
 * clickButton * 826155399 the button of the last press, pressX * -1927899105 and pressY *
 * 1299232211 where it was pressed, and currentLong * -4054883416366764617L the time of the last
 * mouse event.
 */
public class ClientState2 {
	public static int mouseX;
	public static int mouseY;
	public static int buttonState;
	public static int clickButton;
	public static int pressX;
	public static int pressY;
	public static long currentLong;
}
