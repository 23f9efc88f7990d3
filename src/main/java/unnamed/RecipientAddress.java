package unnamed;

import android.util.Patterns;

import java.util.regex.Matcher;

/** A recipient written as an e-mail address, such as "Ann <ann@example.com>", becomes its bare address. */
public class RecipientAddress {
    public static boolean isConvertible(String recipient) {
        return recipient != null && Patterns.EMAIL_ADDRESS.matcher(recipient).find();
    }

    public static String convert(String recipient) {
        Matcher m = Patterns.EMAIL_ADDRESS.matcher(recipient);
        return m.find() ? m.group() : recipient;
    }
}
