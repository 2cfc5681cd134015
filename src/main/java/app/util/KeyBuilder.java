package app.util;

/**
 * Builds preference keys: key("HighScore").append("3").toString() gives "HighScore3".
 */
public class KeyBuilder {
	public static StringBuilder key(String prefix) {
		return new StringBuilder(prefix);
	}
}
