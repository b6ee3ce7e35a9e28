// Stand-in for the Bukkit API: a world that keeps its blocks by coordinates.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

  /**
   * Spawn is always 0 64 0 here.
   */
  final Location spawn = new Location(this, 0, 64, 0);
  private final String name;
  private final Map<String, Block> blocks = new HashMap<>();

  public World(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Block getBlockAt(int x, int y, int z) {
    return blocks.computeIfAbsent(x + " " + y + " " + z, place -> new Block());
  }
}
