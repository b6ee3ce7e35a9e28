// Stand-in for the Bukkit API: a player's or a chest's slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

  private final ItemStack[] contents;

  public Inventory(int size) {
    contents = new ItemStack[size];
  }

  public ItemStack[] getContents() {
    return contents.clone();
  }

  public void addItem(ItemStack item) {
    for (int i = 0; i < contents.length; i++) {
      if (contents[i] == null) {
        contents[i] = item;
        return;
      }
    }
  }

  public void clear() {
    Arrays.fill(contents, null);
  }
}
