// Stand-in for the Bukkit API: a player's or a chest's slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {

  private final ItemStack[] contents;

  public Inventory(int size) {
    contents = new ItemStack[size];
  }

  public ItemStack[] getContents() {
    return contents.clone();
  }

  // Returns what found no free slot, by its index among the items.
  public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
    // Never merges into a matching stack, unlike the real addItem; each item takes its own free
    // slot.
    HashMap<Integer, ItemStack> leftovers = new HashMap<>();
    for (int i = 0; i < items.length; i++) {
      int slot = Arrays.asList(contents).indexOf(null);
      if (slot < 0) {
        leftovers.put(i, items[i]);
      } else {
        contents[slot] = items[i];
      }
    }
    return leftovers;
  }

  public void clear() {
    Arrays.fill(contents, null);
  }
}
