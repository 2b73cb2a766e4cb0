// Stand-in for Fabric Loader's FabricLoader: config folder and entrypoints read from fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.impl.ModJson;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<T> entrypoints = new ArrayList<>();
        for (String name : ModJson.names(loader, json -> entrypoints(json).get(key), "value")) {
            try {
                // Each value must name a class with a no-argument constructor; Fabric also accepts
                // Class::member references, which fail here.
                entrypoints.add(type.cast(Class.forName(name, true, loader).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create entrypoint " + name + " for " + key, e);
            }
        }
        return entrypoints;
    }

    private static JsonObject entrypoints(JsonObject json) {
        return json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
    }
}
