// Stand-in for a Minecraft server's start and console: loads the plug-in jars it is given, then runs console lines and ticks.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Main {

  private static final String LINES = "Unknown line: the README lists the lines.";

  public static void main(String[] args) throws Exception {
    System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
    Server server = new Server(new File("plugins"));
    for (String jar : args) {
      server.loadPlugin(new File(jar));
    }
    BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
        String line;
        while ((line = in.readLine()) != null) {
          lines.add(line);
        }
      } catch (IOException ignored) {
      }
      lines.add("stop");
    });
    reader.setDaemon(true);
    reader.start();
    while (true) {
      String line;
      while ((line = lines.poll()) != null) {
        if (line.trim().equals("stop")) {
          server.disablePlugins();
          return;
        }
        run(server, line.trim());
      }
      server.tick();
      Thread.sleep(50);
    }
  }

  private static void run(Server server, String line) {
    String[] words = line.split(" +");
    Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
    try {
      // join, respawn and sudo are no console commands on a real server; here these lines and the
      // others named act on the players directly, and any other line goes to the plug-in commands
      // as the console.
      switch (words[0]) {
        case "join" -> server.join(words[1]);
        case "op" -> player.setOp(true);
        case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
        case "tp" -> player.teleport(new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        case "kill" -> server.kill(player);
        case "respawn" -> server.respawn(player);
        case "sudo" -> server.dispatchCommand(player, line.split(" +", 3)[2]);
        case "data" -> {
          if (words.length == 2) {
            Location at = player.getLocation();
            System.out.println(player.getDisplayName() + " at " + at.getX() + " " + at.getY() + " " + at.getZ() + " holds" + list(player.getInventory()));
          } else {
            Block block = server.getWorld("world").getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            System.out.println(block.getType() + (block.getState() == null ? "" : " holds" + list(block.getState().getBlockInventory())));
          }
        }
        default -> server.dispatchCommand(server.getConsoleSender(), line);
      }
    } catch (RuntimeException e) {
      System.out.println(LINES);
    }
  }

  private static String list(Inventory inventory) {
    String items = "";
    for (ItemStack item : inventory.getContents()) {
      if (item != null) {
        items += " " + item.getAmount() + " " + item.getType();
      }
    }
    return items.isEmpty() ? " nothing" : items;
  }
}
