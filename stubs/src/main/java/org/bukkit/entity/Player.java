// Stand-in for the Bukkit API: a player on the stand-in server; a permission is an operator's only.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {

  private final String name;
  private final Inventory inventory = new Inventory(36);
  private Location location;
  private Location lastDeathLocation;

  public Player(String name, Location location) {
    super("[to " + name + "] ", false);
    this.name = name;
    this.location = location;
  }

  public String getDisplayName() {
    return name;
  }

  public UUID getUniqueId() {
    // This is the offline-mode id derived from the name; servers in online mode use the account's
    // id instead.
    return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }

  public Player getPlayer() {
    return this;
  }

  public World getWorld() {
    return location.getWorld();
  }

  public Location getLocation() {
    return location;
  }

  public void teleport(Location location) {
    this.location = location;
  }

  public Location getLastDeathLocation() {
    return lastDeathLocation;
  }

  public void setLastDeathLocation(Location location) {
    lastDeathLocation = location;
  }

  public Inventory getInventory() {
    return inventory;
  }
}
