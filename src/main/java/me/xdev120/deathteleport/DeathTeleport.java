/*
 * Plugin entry point. On enable it stores itself in the static plugin field, which the executors
 * and the listener use to reach the config. It writes the bundled config.yml only if none exists
 * yet, then registers the death listener and six command executors. isEnabled is set true only
 * after every registration succeeds. Any exception during setup is logged as a failed start and
 * leaves the switch at its false default, so /back and the listener stay inactive.
 */
package me.xdev120.deathteleport;

import java.io.File;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class DeathTeleport extends JavaPlugin {

    public static DeathTeleport plugin;

    @Override
    public void onEnable() {
        try {

            plugin = this;

            File configFile = new File(this.getDataFolder() + File.separator + "config.yml");

            if (!configFile.exists()) {
                saveDefaultConfig();
            }

            Bukkit.getLogger().setLevel(Level.ALL);

            getServer().getPluginManager().registerEvents(new PlayerDeathListener(), this);
            // getPluginCommand returns null for a command not declared in the plugin description,
            // which throws here and ends in the catch below.
            getServer().getPluginCommand("back").setExecutor(new BackCommandExecutor());
            getServer().getPluginCommand("deathteleport").setExecutor(new enableDisableBackCommandExecutor());
            getServer().getPluginCommand("autotp").setExecutor(new autotpCommandExecutor());
            getServer().getPluginCommand("canceltp").setExecutor(new canceltpCommandExecutor());
            getServer().getPluginCommand("deathchest").setExecutor(new DeathchestCommandExecutor());
            getServer().getPluginCommand("autochest").setExecutor(new AutochestCommandExecutor());
            Bukkit.getLogger().info(String.format("DeathTeleport %s has successfully started.", plugin.getDescription().getVersion()));
            enableDisableBackCommandExecutor.isEnabled = true;
        } catch (Exception e) {
            Bukkit.getLogger().warning("DeathTeleport failed to start.");
        }
    }

    @Override
    public void onDisable() {
        Bukkit.getLogger().info(ChatColor.RED + "DeathTeleport disabled." + ChatColor.WHITE);
    }
}
