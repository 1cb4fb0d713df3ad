/*
 * Stand-in for the maker's web API, part 2 of 2: the data that the stand-in (Backend) answers from
 * and what it keeps of the app's requests. Not the maker's server and not part of the app.
 *
 * Every table is a JSON array of objects, read from the data file (see README) and grown at run
 * time. Tests read it in-process through Backend.store(), for example
 * Backend.store().rows("formSubmissions") or Backend.store().first("follows", "ProfileID", "1001").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Store {

    private final JsonObject data;

    Store(JsonObject data) {
        this.data = data;
    }

    /**
     * The live rows of a table, made empty when the data has none.
     */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /**
     * Rows whose keys match the given key and value pairs, as text and ignoring case; no pairs
     * gives every row.
     */
    public synchronized List<JsonObject> rows(String table, String... keysAndValues) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < keysAndValues.length; i += 2) {
                match &= text(row, keysAndValues[i]).equalsIgnoreCase(keysAndValues[i + 1]);
            }
            if (match) {
                list.add(row);
            }
        }
        return list;
    }

    /**
     * The first row that rows() would give, or null.
     */
    public synchronized JsonObject first(String table, String... keysAndValues) {
        List<JsonObject> list = rows(table, keysAndValues);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public synchronized void remove(String table, JsonObject row) {
        table(table).remove(row);
    }

    /**
     * The first of the keys that the object has, ignoring case, as text; "" when it has none.
     */
    public static String text(JsonObject o, String... keys) {
        for (String key : keys) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key) && e.getValue() instanceof JsonPrimitive) {
                    return e.getValue().getAsString();
                }
            }
        }
        return "";
    }
}
