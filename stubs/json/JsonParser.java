package json;

import com.google.gson.Gson;

/**
 * Stand-in for the JSON parser the config code calls, handed on to Gson: objects become Maps,
 * arrays Lists, and numbers Doubles.
 */
public class JsonParser {
    public Object parse(String json) {
        return new Gson().fromJson(json, Object.class);
    }
}
