// Stand-in for the Bukkit API: a plug-in loaded from its jar, with its plugin.yml, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Unlike Bukkit, where the server's plugin loader creates plug-ins, load builds one from its jar's
 * plugin.yml main class. getConfig reads data-folder config.yml once and caches it;
 * saveDefaultConfig copies the jar's copy only when absent.
 */
public class JavaPlugin {

  private URLClassLoader loader;
  private PluginDescriptionFile description;
  private File dataFolder;
  private FileConfiguration config;

  public static JavaPlugin load(File file, File pluginsFolder) throws Exception {
    URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
    PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.loader = loader;
    plugin.description = description;
    plugin.dataFolder = new File(pluginsFolder, description.getName());
    return plugin;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public Server getServer() {
    return Bukkit.getServer();
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public FileConfiguration getConfig() {
    try {
      if (config == null) {
        config = new FileConfiguration(new File(dataFolder, "config.yml"));
      }
      return config;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (file.exists()) {
      return;
    }
    dataFolder.mkdirs();
    try (InputStream in = loader.findResource("config.yml").openStream()) {
      Files.copy(in, file.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
