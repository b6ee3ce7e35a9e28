// Stand-in for the Bukkit API: the block and item types.
package org.bukkit;

/**
 * Only five types here; the real enum lists every block and item.
 */
public enum Material {
  AIR, CHEST, DIAMOND, IRON_INGOT, BREAD
}
