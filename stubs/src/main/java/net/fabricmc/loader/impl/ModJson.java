// Stand-in for Fabric Loader's mod metadata reading: lists taken from every fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class ModJson {
    private ModJson() {
    }

    // Entries of the array `select` picks out are either plain strings or objects holding the string in `field`.
    public static List<String> names(ClassLoader loader, Function<JsonObject, JsonElement> select, String field) {
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonElement list = select.apply(JsonParser.parseReader(reader).getAsJsonObject());
                    if (list == null) {
                        continue;
                    }
                    for (JsonElement entry : list.getAsJsonArray()) {
                        names.add(entry.isJsonObject() ? entry.getAsJsonObject().get(field).getAsString() : entry.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return names;
    }
}
