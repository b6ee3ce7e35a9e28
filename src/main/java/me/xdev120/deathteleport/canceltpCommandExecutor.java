/*
 * Stops a pending auto-teleport for the sending player by taking them out of
 * PlayerDeathListener.toTeleport. The scheduled task stays queued, but when it fires it finds the
 * player missing and does nothing.
 */
package me.xdev120.deathteleport;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class canceltpCommandExecutor implements CommandExecutor {

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    // The console never has a pending teleport of its own.
    if (sender instanceof ConsoleCommandSender) {
      sender.sendMessage(ChatColor.RED + "You have to be a player to do this.");
      return true;
    }
    if (!sender.isOp() && DeathTeleport.plugin.getConfig().getBoolean("hasToBeOperator")) {
      sender.sendMessage(ChatColor.RED + "You have to be a server operator to run that command.");
      Bukkit.getLogger().warning("Player " + ((Player)sender).getDisplayName() + " tried to execute the command /canceltp without being an operator.");
      return true;
    }
    // remove returns false when the player has no pending entry, so this one call both tests and
    // cancels.
    if (!PlayerDeathListener.toTeleport.remove((Player)sender)) {
      sender.sendMessage(ChatColor.RED + "No pending auto-teleportation.");
      return true;
    }
    PlayerDeathListener.toTeleport.remove((Player)sender);
    sender.sendMessage(ChatColor.GREEN + "Auto teleport to death location canceled.");
    return true;
  }
}
