// Stand-in for the Bukkit API: settings read from and written to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

  /**
   * Keys stay flat and have no defaults, unlike Bukkit, which nests dotted paths and falls back to
   * defaults.
   */
  private final Map<String, Object> values = new LinkedHashMap<>();

  public FileConfiguration(File file) throws IOException {
    if (file.exists()) {
      try (Reader reader = new FileReader(file)) {
        Map<String, Object> read = new Yaml().load(reader);
        if (read != null) {
          values.putAll(read);
        }
      }
    }
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(values.get(path));
  }

  public int getInt(String path) {
    Object value = values.get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public void set(String path, Object value) {
    values.put(path, value);
  }

  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer writer = new FileWriter(file)) {
      new Yaml(options).dump(values, writer);
    }
  }
}
