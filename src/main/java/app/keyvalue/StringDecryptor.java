// Stand-in for the string decoder, which is not written (the owner's rule): it decodes nothing and
// returns the text that it is given, interned, as execute compares names with ==.
package app.keyvalue;

public class StringDecryptor {

    public static String decrypt(String text, char first, char second) {
        // A null text throws NullPointerException, as intern is called on it.
        return text.intern();
    }

    /**
     * Ignores its three chars as decrypt ignores two, and equal text from either method comes back
     * as one instance.
     */
    public static String decryptAlt(String text, char first, char second, char third) {
        return text.intern();
    }
}
