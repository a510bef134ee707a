// Stand-in for a key of the string decoder, which is not written: the stand-in decoder uses no key.
package app.keyvalue;

public class XorKeyProviderA {

    public static int getKey() {
        // Gives the same zero on every call and holds no state.
        return 0;
    }
}
