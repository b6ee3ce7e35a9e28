// Stand-in for a Minecraft server: a world and its nether, its players, the plug-ins with their commands and events, and the ticks.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

  public final List<BukkitRunnable> tasks = new ArrayList<>();
  public long currentTick;
  private final File pluginsFolder;
  private final World world = new World("world");
  private final World nether = new World("world_nether");
  private final Map<String, Player> players = new HashMap<>();
  private final Map<String, Command> commands = new HashMap<>();
  private final List<JavaPlugin> plugins = new ArrayList<>();
  private final PluginManager pluginManager = new PluginManager();
  private final ConsoleCommandSender console = new ConsoleCommandSender();
  private final Logger logger = Logger.getLogger("Minecraft");

  public Server(File pluginsFolder) {
    this.pluginsFolder = pluginsFolder;
    // Each new server silently replaces the static one, which lets a test start a second server;
    // Bukkit.setServer instead throws once a server is set.
    Bukkit.server = this;
  }

  public JavaPlugin loadPlugin(File file) throws Exception {
    JavaPlugin plugin = JavaPlugin.load(file, pluginsFolder);
    for (String name : plugin.getDescription().getCommands().keySet()) {
      commands.put(name.toLowerCase(), new Command());
    }
    plugins.add(plugin);
    plugin.onEnable();
    return plugin;
  }

  public void disablePlugins() {
    for (JavaPlugin plugin : plugins) {
      plugin.onDisable();
    }
  }

  public Logger getLogger() {
    return logger;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public Command getPluginCommand(String name) {
    return commands.get(name.toLowerCase());
  }

  public ConsoleCommandSender getConsoleSender() {
    return console;
  }

  public World getWorld(String name) {
    return world.getName().equals(name) ? world : nether.getName().equals(name) ? nether : null;
  }

  public Player join(String name) {
    Player player = new Player(name, world.spawn);
    players.put(name.toLowerCase(), player);
    return player;
  }

  public Player getPlayer(String name) {
    return players.get(name.toLowerCase());
  }

  public void broadcastMessage(String message) {
    for (Player player : players.values()) {
      player.sendMessage(message);
    }
  }

  public void dispatchCommand(CommandSender sender, String line) {
    String[] words = line.trim().split(" +");
    Command command = getPluginCommand(words[0]);
    if (command == null) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
      return;
    }
    try {
      command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    } catch (Exception e) {
      sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
      logger.log(Level.SEVERE, "Exception while executing /" + line, e);
    }
  }

  // The drops are copies of the inventory; what is still not AIR after the event falls on the ground.
  public List<ItemStack> kill(Player player) {
    player.setLastDeathLocation(player.getLocation());
    List<ItemStack> drops = new ArrayList<>();
    for (ItemStack item : player.getInventory().getContents()) {
      if (item != null) {
        drops.add(new ItemStack(item.getType(), item.getAmount()));
      }
    }
    pluginManager.callEvent(new PlayerDeathEvent(player, drops));
    player.getInventory().clear();
    for (ItemStack item : drops) {
      if (item.getType() != Material.AIR) {
        logger.info(player.getDisplayName() + " dropped " + item.getAmount() + " " + item.getType() + " on the ground");
      }
    }
    return drops;
  }

  public void respawn(Player player) {
    // The player is already at the world spawn when the event is called, and the event holds no
    // respawn location; in Bukkit the event comes first and its respawn location decides where the
    // player appears.
    player.teleport(world.spawn);
    pluginManager.callEvent(new PlayerRespawnEvent(player));
  }

  public void tick() {
    currentTick++;
    for (BukkitRunnable task : new ArrayList<>(tasks)) {
      if (task.due <= currentTick && tasks.remove(task)) {
        task.run();
      }
    }
  }
}
