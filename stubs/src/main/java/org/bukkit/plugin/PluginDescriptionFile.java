// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

  private final Map<String, Object> values;

  /**
   * Nothing is checked, while Bukkit rejects a plugin.yml lacking name, version or main.
   */
  public PluginDescriptionFile(URL url) throws IOException {
    try (InputStream in = url.openStream()) {
      values = new Yaml().load(in);
    }
  }

  public String getName() {
    return (String) values.get("name");
  }

  public String getVersion() {
    return String.valueOf(values.get("version"));
  }

  public String getMain() {
    return (String) values.get("main");
  }

  @SuppressWarnings("unchecked")
  public Map<String, Object> getCommands() {
    return (Map<String, Object>) values.get("commands");
  }
}
