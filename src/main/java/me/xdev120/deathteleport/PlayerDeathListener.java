/*
 * Reacts to deaths and respawns. On death it turns every dropped stack into air and copies the
 * inventory into DeathchestCommandExecutor.inventories. If doAutoTeleportToDeathLocation is on, it
 * also schedules a delayed teleport back to the death spot. On respawn, and only for players this
 * listener saw die, it reports the death coordinates. It then returns the saved items, either in a
 * chest at the death spot or directly to the inventory. Both handlers do nothing while the
 * plugin-wide switch is off.
 */
package me.xdev120.deathteleport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class PlayerDeathListener implements Listener {

  /**
   * Players whose scheduled auto-teleport should still happen. The task checks membership when it
   * fires, so removing a player here stops the teleport without cancelling the task.
   */
  public static List<Player> toTeleport = new ArrayList<>();

  /**
   * The latest scheduled task per player, kept so a new death can cancel the one left over from an
   * earlier death.
   */
  private static HashMap<Player, BukkitTask> tasks = new HashMap<>();
  /**
   * Players that died and have not yet been handled on respawn. This lets onRespawn ignore
   * respawns not preceded by a death seen here.
   */
  private List<Player> hasDied = new ArrayList<>();

  @EventHandler
  public void onPlayerDeath(PlayerDeathEvent event) {

    if(!enableDisableBackCommandExecutor.isEnabled){
      return;
    }

    for (ItemStack item : event.getDrops()) {
      // The drops are emptied, so the items now exist only in the copy saved below.
      item.setType(Material.AIR);
    }

    Player player = event.getEntity().getPlayer();
    hasDied.add(player);

    FileConfiguration config = DeathTeleport.plugin.getConfig();

    ArrayList<ItemStack> inventory = new ArrayList<>();

    // getContents reports empty slots as null, so only real stacks are kept.
    for (ItemStack item : player.getInventory().getContents()) {
      if (item != null) {
        inventory.add(item);
      }
    }
    // put replaces any list already stored for this player.
    DeathchestCommandExecutor.inventories.put(player.getUniqueId(), inventory);

    if (config.getBoolean("doAutoTeleportToDeathLocation")) {

      BukkitRunnable teleportToDeathLocation = new BukkitRunnable() {
        @Override
        public void run() {
          // Membership is tested when the task runs, not when it is scheduled, so /canceltp or
          // /back within the delay prevents the teleport.
          if (PlayerDeathListener.toTeleport.contains(event.getEntity().getPlayer())) {

            Location deathLocation = new Location(
                player.getLastDeathLocation().getWorld(), player.getLastDeathLocation().getX(), player.getLastDeathLocation().getY(),
                player.getLastDeathLocation().getZ());

            event.getEntity().getPlayer().teleport(deathLocation);
            event.getEntity().getPlayer().sendMessage(ChatColor.GREEN + "Teleported to last death location.");
            PlayerDeathListener.toTeleport.remove(event.getEntity().getPlayer());
          }
        }
      };
      // Cancel a still pending teleport from an earlier death, if any
      try {
        // With no earlier task, get returns null and the resulting exception is swallowed.
        tasks.get(player).cancel();
      } catch (Exception ignored) {
      }

      // The delay is in seconds, and the scheduler counts 20 ticks per second, so a setting of 5
      // becomes 100 ticks. A missing key reads as 0.
      int delay = config.getInt("autoTeleportToDeathLocationDelay");

      // Keeping a player in the list at most once means a single remove is enough to cancel.
      if (!toTeleport.contains(event.getEntity().getPlayer())) {
        toTeleport.add(event.getEntity().getPlayer());
      }

      player.sendMessage(ChatColor.RED + "You will be teleported to your last death location in " + delay + " seconds. Type /canceltp to cancel.");
      tasks.put(player, teleportToDeathLocation.runTaskLater(DeathTeleport.plugin, 20L * delay));
    }
  }

  @EventHandler
  public void onRespawn(PlayerRespawnEvent event) {
    Player player = event.getPlayer();
    if(!enableDisableBackCommandExecutor.isEnabled){
      return;
    }

    FileConfiguration config = DeathTeleport.plugin.getConfig();

    // remove returns false for players not in the list. It also clears the marker, so each death
    // is handled on one respawn only.
    if (!hasDied.remove(player)) {
      return;
    }

    if (config.getBoolean("doSendCordsToPlayer")) {
      player.sendMessage("Your death coordinates are: X: " + ChatColor.RED + player.getLastDeathLocation().getX() + ChatColor.WHITE + " Y: "
          + ChatColor.RED + player.getLastDeathLocation().getY() + ChatColor.WHITE + " Z: " + ChatColor.RED + player.getLastDeathLocation().getZ());
    }
    if (config.getBoolean("doSendCordsToAllPlayers")) {
      Bukkit.broadcastMessage(player.getDisplayName() + "'s death coordinates are: X: " + ChatColor.RED + player.getLastDeathLocation().getX()
          + ChatColor.WHITE + " Y: " + ChatColor.RED + player.getLastDeathLocation().getY() + ChatColor.WHITE + " Z:" + ChatColor.RED
          + player.getLastDeathLocation().getZ());
    }

    if (!DeathchestCommandExecutor.inventories.containsKey(player.getUniqueId())) {
      return;
    }

    if (DeathTeleport.plugin.getConfig().getBoolean("allowAutoDeathChest")) {

      World world = player.getLastDeathLocation().getWorld();
      // The int cast truncates toward zero. For example, X -3.7 becomes -3, not the block -4 the
      // player died in.
      Block block = world.getBlockAt((int)player.getLastDeathLocation().getX(), (int)player.getLastDeathLocation().getY(), (int)player.getLastDeathLocation().getZ());
      block.setType(Material.CHEST);
      Chest chest = (Chest)block.getState();
      for (ItemStack itemstack : DeathchestCommandExecutor.inventories.get(player.getUniqueId())) {
        // Same overflow rule as /deathchest: stacks that do not fit in the chest go to the
        // player's inventory.
        player.getInventory().addItem(chest.getBlockInventory().addItem(itemstack).values().toArray(new ItemStack[0]));
      }

      DeathchestCommandExecutor.inventories.remove(player.getUniqueId());
      player.sendMessage(ChatColor.GREEN + "Chest with items placed." + ChatColor.RED);
    } else {
      // Without the chest option, the saved stacks go straight back into the respawned player's
      // inventory.
      for (ItemStack itemstack : DeathchestCommandExecutor.inventories.get(player.getUniqueId())) {
        player.getInventory().addItem(itemstack);
      }
      DeathchestCommandExecutor.inventories.remove(player.getUniqueId());
    }

  }
}
