// Stand-in for the Bukkit API: a task that waits for the stand-in server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;

public class BukkitTask {

  public long due;

  /**
   * Cancelling an unscheduled task does nothing here, while Bukkit's BukkitRunnable throws.
   */
  public void cancel() {
    Bukkit.getServer().tasks.remove(this);
  }
}
