// Stand-in for the Umeng network helper anet.channel.util.StringUtils: the one string check the
// app calls.
package anet.channel.util;

public class StringUtils {

    private StringUtils() {
    }

    /** True when the text is not null and holds a character other than whitespace. */
    public static boolean isNotBlank(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
