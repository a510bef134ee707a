/*
 * Runs KeyValueStore the way the host would: it hands KonyMain a Robolectric application, builds a
 * store, prints its namespace in brackets, sends each of six constant method names the arguments
 * colour and blue, then sends the first name with null, and closes the store. One helper makes
 * every call and prints its result or its exception.
 */
package app.keyvalue;

import com.konylabs.android.KonyMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: does the host's part under Robolectric and prints what each call gives. It asserts nothing.
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreExample {

    @Test
    public void start() {
        // Set first, so that AppEnvironment.getDatabaseDirectory finds a Context rather than null
        // if any store code reaches it.
        KonyMain.setAppContext(RuntimeEnvironment.getApplication());
        KeyValueStore store = new KeyValueStore();
        System.out.println("[" + store.getNameSpace() + "]");
        String[] names = {KeyValueStore.constantText1, KeyValueStore.constantText2, KeyValueStore.constantText3,
                KeyValueStore.constantText4, KeyValueStore.constantText5, KeyValueStore.constantText6};
        for (String name : names)
            call(store, name, new Object[] {"colour", "blue"});
        call(store, KeyValueStore.constantText1, null);
        store.close();
    }

    private static void call(KeyValueStore store, String name, Object[] parameters) {
        try {
            Object[] result = store.execute(name, parameters);
            System.out.println(result == null ? "null" : java.util.Arrays.toString(result));
        } catch (RuntimeException e) {
            System.out.println(e.getClass().getName() + ": " + e.getMessage());
        }
    }
}
