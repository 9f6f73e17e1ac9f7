// Stand-in for Bukkit's YAML configuration.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean copyDefaults;

    public FileConfiguration(InputStream defaults) { flatten("", new Yaml().load(defaults), this.defaults); }

    private static void flatten(String prefix, Map<?, ?> section, Map<String, Object> into) {
        section.forEach((key, value) -> {
            if (value instanceof Map) flatten(prefix + key + ".", (Map<?, ?>) value, into);
            else into.put(prefix + key, value);
        });
    }

    public FileConfiguration options() { return this; }

    public void copyDefaults(boolean copy) { copyDefaults = copy; }

    public void load(File file) {
        values.clear();
        try {
            if (file.length() > 0) flatten("", new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8")), values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) {
        if (copyDefaults) defaults.forEach(values::putIfAbsent);
        file.getParentFile().mkdirs();
        try {
            // Keys are written flat as dotted paths, not as the nested sections Bukkit writes.
            Files.write(file.toPath(), new Yaml().dump(values).getBytes("UTF-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object get(String path) { return values.getOrDefault(path, defaults.get(path)); }

    public void set(String path, Object value) { values.put(path, value); }

    public String getString(String path) { return Objects.toString(get(path), null); }

    /**
     * Bukkit gives an empty list of strings for a missing path. This returns null, or the raw list
     * as it is.
     */
    public List<String> getStringList(String path) { return (List<String>) get(path); }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    public int getInt(String path) { return (int) getDouble(path); }

    public double getDouble(String path) { return get(path) instanceof Number ? ((Number) get(path)).doubleValue() : 0; }
}
