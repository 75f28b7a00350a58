package utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Emoji {

	// referencias numericas do HTML, como o site escreve os emoji: &#128514; ou &#x1F602;
	private static final Pattern REFERENCIA = Pattern.compile("&#(?:([0-9]+)|[xX]([0-9a-fA-F]+));");

	public static String replaceInText(String text) {
		Matcher m = REFERENCIA.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String caractere = m.group();
			try {
				int codigo = m.group(1) != null ? Integer.parseInt(m.group(1)) : Integer.parseInt(m.group(2), 16);
				caractere = new String(Character.toChars(codigo));
			} catch (IllegalArgumentException e) {
				// numero grande demais ou fora do Unicode: fica como esta
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(caractere));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
