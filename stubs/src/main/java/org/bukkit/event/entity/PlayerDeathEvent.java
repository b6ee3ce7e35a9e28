// Stand-in for the Bukkit API: a player has died; the drops fall on the ground after the event.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent {

  private final Player player;
  private final List<ItemStack> drops;

  public PlayerDeathEvent(Player player, List<ItemStack> drops) {
    this.player = player;
    this.drops = drops;
  }

  public Player getEntity() {
    return player;
  }

  public List<ItemStack> getDrops() {
    return drops;
  }
}
