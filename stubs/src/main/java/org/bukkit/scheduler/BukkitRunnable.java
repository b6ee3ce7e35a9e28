// Stand-in for the Bukkit API: a task that runs on the stand-in server's main thread.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable extends BukkitTask implements Runnable {

  /**
   * The plugin is ignored, and a second scheduling is not rejected as in Bukkit.
   */
  public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
    due = Bukkit.getServer().currentTick + delay;
    Bukkit.getServer().tasks.add(this);
    return this;
  }
}
