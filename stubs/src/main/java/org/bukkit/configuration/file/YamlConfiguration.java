// Stand-in for the Bukkit API: a plug-in's config, a YAML file of top-level keys, with defaults
// for the keys it lacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public YamlConfiguration(File file, InputStream defaults) throws IOException {
        this.values = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<>();
        this.defaults = defaults == null ? Map.of() : read(defaults);
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        try (in) {
            // A file whose top level is not a map fails here with a ClassCastException; Bukkit's
            // loadConfiguration instead logs the error and goes on with an empty config.
            Map<String, Object> map = new Yaml().load(in);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }

    public Options options() {
        return new Options();
    }

    public class Options {
        /** With true, saving also writes the default keys that the values lack. */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private Object get(String key) {
        return values.containsKey(key) ? values.get(key) : defaults.get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        return get(key) instanceof Number number ? number.intValue() : 0;
    }

    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>(values);
        if (copyDefaults) {
            defaults.forEach(out::putIfAbsent);
        }
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(out, writer);
        }
    }
}
