/*
 * Toggles automatic teleport on death or, given a number, sets its delay in seconds. Both values
 * live in the config that PlayerDeathListener reads at each death, so a change applies from the
 * next death on. Only the hasToBeOperator rule is enforced; no permission is checked.
 */
package me.xdev120.deathteleport;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class autotpCommandExecutor implements CommandExecutor {

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    if (!sender.isOp() && DeathTeleport.plugin.getConfig().getBoolean("hasToBeOperator")) {
      sender.sendMessage(ChatColor.RED + "You have to be a server operator to run that command.");
      Bukkit.getLogger().warning("Player " + ((Player)sender).getDisplayName() + " tried to execute the command /autotp without being an operator.");
      return true;
    }

    // With no arguments the flag is flipped and saved, and both branches return.
    if (args.length < 1) {

      if (DeathTeleport.plugin.getConfig().getBoolean("doAutoTeleportToDeathLocation")) {

        DeathTeleport.plugin.getConfig().set("doAutoTeleportToDeathLocation", false);
        DeathTeleport.plugin.saveConfig();

        sender.sendMessage(ChatColor.RED + "Auto teleport disabled.");
        return true;

      } else if (!DeathTeleport.plugin.getConfig().getBoolean("doAutoTeleportToDeathLocation")) {

        DeathTeleport.plugin.getConfig().set("doAutoTeleportToDeathLocation", true);
        DeathTeleport.plugin.saveConfig();

        sender.sendMessage(ChatColor.GREEN + "Auto teleport enabled.");
        return true;
      }
    }
    try {
      // Only the first argument is used, and any integer is accepted. /autotp 5 stores 5, which
      // the listener turns into 100 ticks. A non-number such as "five" is rejected before anything
      // is saved.
      DeathTeleport.plugin.getConfig().set("autoTeleportToDeathLocationDelay", Integer.parseInt(args[0]));
    } catch (NumberFormatException e) {
      sender.sendMessage(ChatColor.RED + "Incorrect parameters.");
      return true;
    }
    DeathTeleport.plugin.saveConfig();

    sender.sendMessage(ChatColor.GREEN + "Auto teleport delay set to " + ChatColor.BLUE + args[0] + ChatColor.GREEN + " seconds.");

    return true;
  }
}
