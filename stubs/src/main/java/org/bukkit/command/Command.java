// Stand-in for the Bukkit API: a command from a plug-in's plugin.yml.
package org.bukkit.command;

public class Command {

  private CommandExecutor executor;

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  /**
   * A false result does nothing here; the real server then sends the command's usage.
   */
  public boolean execute(CommandSender sender, String label, String[] args) {
    return executor.onCommand(sender, this, label, args);
  }
}
