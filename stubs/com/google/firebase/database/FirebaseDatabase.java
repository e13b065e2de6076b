// Stand-in for the Firebase Realtime Database: reads a stored object from a local JSON file.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FirebaseDatabase {

    /** System property naming the JSON file; default stubs/config/config_ads.json. */
    public static final String FILE_PROPERTY = "firebase.database.file";

    private FirebaseDatabase() {
    }

    /**
     * A new T (no-arg constructor) whose public fields take the members of the same name of the
     * file's JSON object; fields without a member keep their defaults.
     */
    public static <T> T getValue(Class<T> type) throws IOException {
        // The default is relative: builds and runs start in the checkout.
        String path = System.getProperty(FILE_PROPERTY, "stubs/config/config_ads.json");
        try {
            JSONObject json = new JSONObject(
                    new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            T value = type.getConstructor().newInstance();
            // Only public fields are filled, whereas Firebase's own class mapping also uses
            // getters and setters.
            for (Field field : type.getFields()) {
                if (json.has(field.getName())) {
                    field.set(value, json.get(field.getName()));
                }
            }
            return value;
        } catch (JSONException | ReflectiveOperationException | IllegalArgumentException e) {
            throw new IOException("Cannot read " + path + " as " + type.getName(), e);
        }
    }
}
