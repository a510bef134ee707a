/*
 * Gives the scripting layer a persistent key/value store, with an SQLite table as the lasting
 * record and a LinkedHashMap cache in front of it. Each call to execute opens the database if
 * there is no handle or it is closed, loads the cache if it is null, and then picks one operation
 * by comparing the interned method name with strings built by StringDecryptor. Reads look in the
 * cache first and fall back to a one-row query. Writes and deletes change the database first and
 * touch the cache only when the database reports success. Table values are stored as
 * Java-serialized blobs, and the cache holds only a null placeholder for them.
 */
package app.keyvalue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.konylabs.android.KonyApplication;
import com.konylabs.android.KonyMain;
import com.konylabs.libintf.JSLibrary;
import com.konylabs.vm.LuaError;
import com.konylabs.vm.LuaTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * One instance owns one database handle, one cache and one key snapshot. execute is synchronized
 * on the instance, so the private helpers it calls run for one caller at a time and see a
 * consistent cache.
 */
public class KeyValueStore extends JSLibrary {
    
    /**
     * These constants are computed once, when the class is initialized, so each XorKeyProvider
     * class must be able to return its key at that point.
     */
    public static final String constantText1 = StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3d0), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97b6));
    public static final String constantText2 = StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a32d), (char) (XorKeyProviderA.getKey() ^ 0x1311a3d3), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d97));
    public static final String constantText3 = StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd9782), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d92));
    public static final String constantText4 = StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c682), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d90));
    public static final String constantText5 = StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97a3), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bb));
    public static final String constantText6 = StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a394), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97b9));
    private static final String constantText7 =  StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71da5), (char) (XorKeyProviderB.getKey() ^ 0x5d60c686), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d91));
    private static final String constantText8 =  StringDecryptor.decrypt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d78), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e3));
    private static final String constantText9 =  StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71de0), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6f6), (char) (XorKeyProviderA.getKey() ^ 0x1311a351));
    private static final String constantText10 =  StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d47), (char) (XorKeyProviderA.getKey() ^ 0x1311a3d1), (char) (XorKeyProviderA.getKey() ^ 0x1311a356));
    private static final String constantText11 =  StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3e7), (char) (XorKeyProviderA.getKey() ^ 0x1311a355));
    private static final String constantText12 =  StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3bc), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d91));
    private static final String constantText13 =  StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3a7), (char) (XorKeyProviderD.getKey() ^ 0x4ef71de8), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e0));
    private static final String constantText14 =  StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3be), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97b5), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bd));
    private static final String constantText15 =  StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a305), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97de), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d93));
    
    /**
     * Type codes are written to the type column by writeCacheValue and switched on when reading.
     * No code is assigned the value 2, so a row with type 2, or any other code not listed here,
     * loads as a null value.
     */
    private static final int TYPE_NUMBER = 0;
    private static final int TYPE_STRING = 1;
    private static final int TYPE_BOOLEAN = 3;
    private static final int TYPE_TABLE = 4;
    
    /**
     * Cache entry for a table value. Because it is null, readCacheValue treats a cached table as a
     * miss and queries and deserializes the blob on every read, while the key still counts in the
     * size and in index lookups.
     */
    private static final Object TABLE_PLACEHOLDER = null;
    
    /**
     * Full path of the database file. It is set only when openDatabase finds a database directory.
     */
    private String databaseName = null;
    /**
     * A null cache means it is not loaded; execute calls loadCache whenever it is null, and close
     * sets it back to null. Insertion order is kept, so positions follow the loaded row order,
     * followed by keys added later.
     */
    private LinkedHashMap<String,Object> cache;
    /**
     * Array snapshot of the cache keys used for lookups by position. remove and clear set it to
     * null, so the next lookup rebuilds it from the cache.
     */
    private String[] cachedKeys;
    /**
     * Opened lazily by execute through openDatabase, and closed by close or finalize.
     */
    private SQLiteDatabase database;
    
    /**
     * Joins the application database directory, the path separator and the file name from
     * getDatabaseFileName into a full path. It opens or creates that file, then runs the creation
     * statement on the handle.
     */
    private void openDatabase() {
        String databaseFileName = getDatabaseFileName();
        String dbDirectory = AppEnvironment.getDatabaseDirectory();
        if (dbDirectory != null) {
            databaseName = dbDirectory+AppEnvironment.PATH_SEPARATOR+databaseFileName;
            // Mode 0 is Context.MODE_PRIVATE, and the null factory selects the default cursor
            // factory.
            database = KonyMain.getAppContext().openOrCreateDatabase(databaseName, 0, null);
        }
        // The statement runs each time the database is opened, not only the first time, so a file
        // that already exists receives it again.
        String createStatement = StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3fc), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e6));
        database.execSQL(createStatement);
    }
    
    /**
     * Closes the handle if it is open and discards the cache and the key snapshot, but only when a
     * handle exists. The next call to execute then reopens the database and reloads everything.
     */
    public void close() {
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
            if (cache != null)
                cache.clear();
            cache = null;
            cachedKeys = null;
        }
    }
    
    /**
     * Reads column 0 of each row as the key and column 1 as the type code, then reads column 2 in
     * the form that the type code selects.
     */
    private void loadCache() {
        cache = new LinkedHashMap<String,Object>();
        // Load all the key/value pairs into the cache.
        Cursor cursor = database.rawQuery(StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d47), (char) (XorKeyProviderB.getKey() ^ 0x5d60c64e), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d97)), null);
        // Rows go in in cursor order, which fixes the positions that readCacheKeyName later
        // reports.
        while (cursor.moveToNext()) {
            Object value = null;
            String key = cursor.getString(0);
            int type = cursor.getInt(1);
            switch (type) {
                case TYPE_NUMBER:
                    // Numbers are always loaded as Double. An integer stored as 5 comes back as
                    // 5.0.
                    value = Double.valueOf(cursor.getDouble(2));
                    break;
                case TYPE_STRING:
                    value = cursor.getString(2);
                    break;
                case TYPE_BOOLEAN:
                    // Booleans are stored as integers. 0 loads as false, and any other value, such
                    // as 1 or 7, loads as true.
                    value = Boolean.valueOf(cursor.getInt(2) != 0);
                    break;
                case TYPE_TABLE:
                    // The table blob is not deserialized here; readCacheValue reads it on demand.
                    value = TABLE_PLACEHOLDER;
                    break;
            }
            // If two rows share a key, the later value replaces the earlier one, but the key keeps
            // its first position, because a LinkedHashMap does not reorder a key when it is put
            // again.
            cache.put(key, value);
        }
        // The cursor is closed only after the loop finishes. An exception inside the loop would
        // leave it open.
        cursor.close();
    }
    
    /**
     * Builds the namespace string again on each call instead of keeping it in a field.
     */
    public String getNameSpace() {
        return StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd970b),(char) (XorKeyProviderC.getKey() ^ 0x8ddd97ba));
    }
    
    /**
     * Every branch compares the method name with == against a StringDecryptor result. A branch
     * therefore matches only when that result is the same interned String instance as the interned
     * argument.
     */
    @SuppressWarnings("unchecked")
    @Override
    public synchronized Object[] execute(String method, Object[] parameters) {
        // Interning turns the incoming name into the canonical instance so that the reference
        // comparisons below can succeed for equal text.
        method = method.intern();
        Object returnValue = null;
        
        // The database opens lazily here, which also covers the first call after close.
        if (database == null || !database.isOpen())
            openDatabase();
        
        // The cache loads only after the handle exists, because loadCache queries through it.
        if (cache == null)
            loadCache();
        
        // This branch looks up a key by position. It needs at least one parameter, and that
        // parameter must be a Double. A missing parameter raises error 101, and a parameter of the
        // wrong type raises error 100, each after a log entry.
        if (method == StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a314), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97b7))) {
            if (parameters == null || parameters.length < 1) {
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71ddf), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6eb)),StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97cf), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97be)));
                LuaError error = new LuaError(101, StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c651), (char) (XorKeyProviderA.getKey() ^ 0x1311a352)), StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97c8), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d93)));
                throw error;
            }
            if (!(parameters[0] instanceof Double)) {
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd973c), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e4)),StringDecryptor.decrypt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71dbd), (char) (XorKeyProviderA.getKey() ^ 0x1311a353)));
                LuaError error = new LuaError(100, StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a39a), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e4)), StringDecryptor.decrypt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d15), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e3)));
                throw error;
            }
            // intValue truncates toward zero, so 2.9 becomes index 2 and -0.5 becomes index 0,
            // while -1.0 stays -1 and returns null.
            int index = ((Double)parameters[0]).intValue();
            // An index outside the cache gives null, and the method then returns null instead of
            // an array.
            returnValue = readCacheKeyName(index);
            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c610), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97ba)),StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3dc), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d95)));
        }
        else if (method == StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c66c), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97ba))) {
            // This branch reads one value by key. It needs a String first parameter and uses the
            // same 101 and 100 error codes as the lookup by position.
            if (parameters == null || parameters.length < 1) {
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c635), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d92)),StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d11), (char) (XorKeyProviderA.getKey() ^ 0x1311a379), (char) (XorKeyProviderA.getKey() ^ 0x1311a354)));
                LuaError error = new LuaError(101, StringDecryptor.decryptAlt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c6dc), (char) (XorKeyProviderC.getKey() ^ 0x8ddd972a), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bb)), StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd9767), (char) (XorKeyProviderA.getKey() ^ 0x1311a355)));
                throw error;
            }
            if (!(parameters[0] instanceof String)) {
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d85), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d91)),StringDecryptor.decrypt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71def), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d92)));
                LuaError error = new LuaError(100, StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd973d), (char) (XorKeyProviderD.getKey() ^ 0x4ef71dce), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d93)), StringDecryptor.decrypt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71dbd), (char) (XorKeyProviderA.getKey() ^ 0x1311a35f)));
                throw error;
            }
            String key = (String)parameters[0];
            // A hit in the cache avoids the database. A miss or a table placeholder triggers a
            // one-row query.
            returnValue = readCacheValue(key);
            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd970c), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d90)),StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c696), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d90)));
        }
        else if (method == StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd9715), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e3))) {
            // This branch stores a value and needs two parameters. Only the key's type is checked
            // here; writeCacheValue checks the type of the value.
            if (parameters == null || parameters.length < 2) {
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d42), (char) (XorKeyProviderB.getKey() ^ 0x5d60c65f), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e6)),StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c697), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97b9)));
                LuaError error = new LuaError(101, StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3cb), (char) (XorKeyProviderC.getKey() ^ 0x8ddd9749), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d93)), StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a352), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e3)));
                throw error;
            }
            if (!(parameters[0] instanceof String)) {
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d23), (char) (XorKeyProviderA.getKey() ^ 0x1311a3c6), (char) (XorKeyProviderA.getKey() ^ 0x1311a350)),StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd977f), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97c6), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bd)));
                LuaError error = new LuaError(100, StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a301), (char) (XorKeyProviderA.getKey() ^ 0x1311a3ee), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d96)), StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a387), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e6)));
                throw error;
            }
            String key = (String)parameters[0];
            // The value may be null here. writeCacheValue then returns without storing anything
            // and without raising an error.
            Object value = parameters[1];
            writeCacheValue(key, value);
            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d6b), (char) (XorKeyProviderA.getKey() ^ 0x1311a3d7), (char) (XorKeyProviderA.getKey() ^ 0x1311a350)),StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c65e), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e2)));
        }
        else if (method == StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d61), (char) (XorKeyProviderD.getKey() ^ 0x4ef71dbf), (char) (XorKeyProviderA.getKey() ^ 0x1311a353))) {
            // This branch removes one key and needs a String first parameter. A key that is not
            // found is not an error.
            if (parameters == null || parameters.length < 1) {
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a346), (char) (XorKeyProviderA.getKey() ^ 0x1311a39d), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97be)),StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd970d), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d99)));
                LuaError error = new LuaError(101, StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd9764), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bf)), StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a356), (char) (XorKeyProviderD.getKey() ^ 0x4ef71db3), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97b9)));
                throw error;
            }
            if (!(parameters[0] instanceof String)) {
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c69d), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bf)),StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a354), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e5)));
                LuaError error = new LuaError(100, StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3a7), (char) (XorKeyProviderC.getKey() ^ 0x8ddd9730), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d93)), StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c624), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d94)));
                throw error;
            }
            String key = (String)parameters[0];
            removeCacheValue(key);
            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a362), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d96)),StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3e4), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bf)));
        }
        else if (method == StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a344), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d90))) {
            // This branch clears the store and takes no parameters, so nothing is checked before
            // the delete.
            clearCacheValues();
            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3bd), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97b7)),StringDecryptor.decryptAlt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c67c), (char) (XorKeyProviderC.getKey() ^ 0x8ddd9709), (char) (XorKeyProviderA.getKey() ^ 0x1311a355)));
        }
        else if (method == StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd974a), (char) (XorKeyProviderD.getKey() ^ 0x4ef71df0), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e0))) {
            // The count includes table entries and entries whose type code loaded as null. Three
            // keys, for example, give 3.0, because results go back as Double.
            returnValue = Double.valueOf(cache.size());
            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(1, StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd9783), (char) (XorKeyProviderA.getKey() ^ 0x1311a357)),StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97d8), (char) (XorKeyProviderC.getKey() ^ 0x8ddd975e), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e7)));
        }
        
        // Write, remove, clear and unmatched method names all return null, as does a read that
        // finds nothing. A caller cannot tell a missing key from a value that resolves to null.
        return (returnValue != null ? new Object[] {returnValue} : null);
    }
    
    /**
     * Maps a position in the cache's insertion order to its key. The snapshot in cachedKeys
     * answers the lookup when it is long enough; otherwise a new snapshot is taken from the cache
     * key set.
     */
    private String readCacheKeyName(int index) {
        // Negative positions return null before the snapshot or the cache is touched.
        if (index < 0)
            return null;
        String name = null;
        // With a snapshot of three keys, index 1 returns cachedKeys[1] at once, without copying
        // the key set.
        if (cachedKeys != null && index < cachedKeys.length)
            name = cachedKeys[index];
        else {
            Set<String> keySet = cache.keySet();
            int size = keySet.size();
            // An index at or beyond the cache size returns null and leaves the existing snapshot
            // in place.
            if (index < size) {
                // The array is presized, so toArray fills it and returns that same array in
                // key-set iteration order.
                cachedKeys = new String[size];
                cachedKeys = keySet.toArray(cachedKeys);
                name = cachedKeys[index];
            }
        }
        return name;
    }
    
    /**
     * Reads the cache first. On a null result, it queries the row for the key, taking column 0 as
     * the stored value and column 1 as the type code. Table blobs are deserialized, and other
     * types are decoded by readCursorValue and then cached.
     */
    private Object readCacheValue(String key) {
        Object returnValue = cache.get(key);
        // Both absent keys and table placeholders arrive here, because each of them yields null
        // from the map.
        if (returnValue == null) {
            String[] columns = new String[] {StringDecryptor.decrypt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71da1), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d95)), StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd977b), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6b1), (char) (XorKeyProviderA.getKey() ^ 0x1311a353))};
            // The key is bound as a selection argument, so its characters are never parsed as SQL.
            String[] whereArgs = new String[] {key};
            String criteria = StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd973c), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bb));
            Cursor cursor = database.query(StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd9737), (char) (XorKeyProviderC.getKey() ^ 0x8ddd9770), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e2)), columns, criteria, whereArgs, null, null, null);
            // Only the first matching row is used. An empty cursor leaves the result null, and
            // nothing is added to the cache.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int type = cursor.getInt(1);
                if (type == TYPE_TABLE) {
                    // For tables, column 0 holds the serialized bytes that writeCacheValue
                    // produced with ObjectOutputStream.
                    byte[] data = cursor.getBlob(0);
                    ObjectInputStream in = null;
                    try {
                        try {
                            in = new ObjectInputStream(new ByteArrayInputStream(data));
                            // The deserialized table is not cached, so each read builds a new
                            // object from the blob.
                            returnValue = in.readObject();
                        }
                        catch (Exception e) {
                            // Any failure, including a class that cannot be found or corrupt
                            // bytes, is logged with the key and the exception. The result then
                            // stays null instead of raising an error to the caller.
                            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(2, StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a317), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e3)),StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97f1), (char) (XorKeyProviderB.getKey() ^ 0x5d60c663), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d91)) + key);
                            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(2, StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d73), (char) (XorKeyProviderB.getKey() ^ 0x5d60c697), (char) (XorKeyProviderA.getKey() ^ 0x1311a356)),e + "");
                        }
                    }
                    finally {
                        // Errors on close are ignored, because the value has already been read or
                        // the failure has already been logged.
                        try {
                            if (in != null)
                                in.close();
                        } catch (IOException e) {
                        }
                    }
                }
                else {
                    // Values that are not tables are decoded and then cached, so the next read of
                    // this key is served from memory.
                    returnValue = readCursorValue(type, cursor);
                    cache.put(key, returnValue);
                }
            }
            // The cursor is closed on every path through the query, whether or not a row matched.
            if (cursor != null)
                cursor.close();
        }
        return returnValue;
    }
    
    /**
     * Decodes column 0 of the current row by type code, the same way loadCache decodes its column
     * 2. Unlisted codes fall through to null.
     */
    private Object readCursorValue(int type, Cursor cursor) {
        Object returnValue = null;
        switch (type) {
            case TYPE_NUMBER:
                returnValue = Double.valueOf(cursor.getDouble(0));
                break;
            case TYPE_STRING:
                returnValue = cursor.getString(0);
                break;
            case TYPE_BOOLEAN:
                returnValue = Boolean.valueOf(cursor.getInt(0) != 0);
                break;
            // Tables return null here because readCacheValue deserializes them itself before it
            // would call this method.
            case TYPE_TABLE:
                returnValue = null;
        }
        return returnValue;
    }
    
    /**
     * Puts the key, a type code and the value into ContentValues, choosing the value column by
     * Java type, then inserts one row. The cache changes only when the insert succeeds.
     */
    @SuppressWarnings("unchecked")
    private void writeCacheValue(String key, Object value) {
        // A null key or value returns silently, leaving the database and the cache untouched.
        if (key == null || value == null)
            return;
        
        ContentValues keyValuePairs = new ContentValues();
        keyValuePairs.put(StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97d0), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97ba)), key);
        if (value instanceof String) {
            keyValuePairs.put(StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d82), (char) (XorKeyProviderD.getKey() ^ 0x4ef71df3), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97b9)), TYPE_STRING);
            keyValuePairs.put(StringDecryptor.decryptAlt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a367), (char) (XorKeyProviderB.getKey() ^ 0x5d60c622), (char) (XorKeyProviderA.getKey() ^ 0x1311a352)), (String)value);
        }
        else if (value instanceof Boolean) {
            // A Boolean goes in as a ContentValues Boolean. The readers turn it back into true or
            // false by comparing the stored integer with zero.
            keyValuePairs.put(StringDecryptor.decryptAlt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c622), (char) (XorKeyProviderB.getKey() ^ 0x5d60c643), (char) (XorKeyProviderA.getKey() ^ 0x1311a353)), TYPE_BOOLEAN);
            keyValuePairs.put(StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97d1), (char) (XorKeyProviderD.getKey() ^ 0x4ef71db2), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e6)), (Boolean)value);
        }
        else if (value instanceof Number) {
            // Numbers get type code 0 and are read back later as Double.
            keyValuePairs.put(StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3d8), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d94)), TYPE_NUMBER);
            keyValuePairs.put(StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97f9), (char) (XorKeyProviderB.getKey() ^ 0x5d60c635), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97be)), (Double)value);
        }
        else if (value instanceof LuaTable) {
            // Tables are written with Java serialization, so the LuaTable and everything it holds
            // must be serializable. Otherwise writeObject throws an IOException and the write is
            // abandoned.
            keyValuePairs.put(StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d4d), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d9f), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d96)), TYPE_TABLE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = null;
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(out);
                oos.writeObject(value);
                data = out.toByteArray();
            }
            catch (IOException e) {
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(2, StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97b8), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97ba)),StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd97a2), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d97)) + key);
                KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(0, StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c666), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e5)),e + "");
                // When serialization fails, the method returns before the insert, so the database
                // and the cache stay as they were.
                return;
            }
            finally {
                try {
                    if (oos != null)
                        oos.close();
                } catch (IOException e) {
                }
            }
            // The blob is stored in the value column with the table type code set above.
            keyValuePairs.put(StringDecryptor.decryptAlt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d47), (char) (XorKeyProviderA.getKey() ^ 0x1311a3b3), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e0)), data);
        }
        else {
            // Any other value type is logged and raises error 100, and nothing is written.
            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(0, StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c690), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d93)),StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c614), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bc)));
            LuaError error = new LuaError(100, StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd9771), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97ba)), StringDecryptor.decrypt("",(char) (XorKeyProviderD.getKey() ^ 0x4ef71d77), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e3)));
            throw error;
        }

        // SQLiteDatabase.insert returns the new row id, or -1 on error. The second argument is the
        // null-column hack that the insert passes to SQLite.
        long insert = this.database.insert(StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c673), (char) (XorKeyProviderA.getKey() ^ 0x1311a352)), StringDecryptor.decryptAlt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd974b), (char) (XorKeyProviderA.getKey() ^ 0x1311a3f2), (char) (XorKeyProviderA.getKey() ^ 0x1311a354)), keyValuePairs);
        // When the insert returns -1, the cache keeps its old entry, and the caller receives no
        // error.
        if (insert != -1) {
            // Tables are cached as the null placeholder, so later reads go back to the blob.
            if (value instanceof LuaTable)
                cache.put(key, TABLE_PLACEHOLDER);
            else
                cache.put(key, value);
        }
    }
    
    /**
     * Deletes the row for one key. The cache and the snapshot change only when the database
     * reports that a row went.
     */
    private void removeCacheValue(String key) {
        // The key is bound as an argument to the key selection rather than spliced into the SQL.
        String criteria = StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd973c), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bb));
        int numRows = database.delete(StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3b4), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6e7)), criteria, new String[] {key});
        // When the key was absent, numRows is 0 and the snapshot stays valid. Otherwise it is
        // dropped so that positions are rebuilt without the removed key.
        if (numRows != 0) {
            cache.remove(key);
            cachedKeys = null;
        }
    }
    
    /**
     * Deletes the rows matched by the fixed selection, with no bound arguments. When at least one
     * row went, it empties the whole cache and drops the key snapshot.
     */
    private void clearCacheValues() {
        int numRows = database.delete(StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a39d), (char) (XorKeyProviderD.getKey() ^ 0x4ef71d90)), StringDecryptor.decrypt("",(char) (XorKeyProviderB.getKey() ^ 0x5d60c67a), (char) (XorKeyProviderC.getKey() ^ 0x8ddd97bf)), null);
        // On a table that is already empty, nothing changes in memory, which still matches the
        // database.
        if (numRows != 0) {
            cache.clear();
            cachedKeys = null;
        }
    }
    
    /**
     * Returns the default file name, or a second name when KonyMain.separateChildAppData is set
     * and getAppType returns 3. Which file is opened therefore depends on those two values at the
     * time openDatabase runs.
     */
    private String getDatabaseFileName() {
        String databaseFileName = StringDecryptor.decrypt("",(char) (XorKeyProviderA.getKey() ^ 0x1311a3dd), (char) (XorKeyProviderA.getKey() ^ 0x1311a354));
        if (KonyMain.separateChildAppData && KonyMain.getAppType() == 3)
            databaseFileName = StringDecryptor.decrypt("",(char) (XorKeyProviderC.getKey() ^ 0x8ddd9742), (char) (XorKeyProviderB.getKey() ^ 0x5d60c6ea));
        return databaseFileName;
    }
    
    /**
     * Closes the database handle when the instance is collected, before the superclass finalizer
     * runs.
     */
    @Override
    public void finalize() throws Throwable {
        this.database.close();
        super.finalize();
    }
}
