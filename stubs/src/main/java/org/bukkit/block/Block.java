// Stand-in for the Bukkit API: a block of a world; a chest keeps its inventory while it stays a chest.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

  private Material type = Material.AIR;
  private Chest chest;

  public Material getType() {
    return type;
  }

  public void setType(Material type) {
    if (type != this.type) {
      chest = type == Material.CHEST ? new Chest() : null;
    }
    this.type = type;
  }

  /**
   * Null unless the block is a chest; real blocks always have a state.
   */
  public Chest getState() {
    return chest;
  }
}
