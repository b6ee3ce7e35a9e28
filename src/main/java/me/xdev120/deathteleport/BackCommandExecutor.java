/*
 * Teleports a player to the spot of their last death: either the sender, or another online player
 * named by the first argument. Players and the console take separate paths. A player must pass the
 * allowToTeleportOtherPlayers, hasToBeOperator and permission checks for the chosen form. The
 * console skips all checks but must name a target. Nothing runs while the plugin-wide isEnabled
 * switch is off.
 */
package me.xdev120.deathteleport;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class BackCommandExecutor implements CommandExecutor {

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    // The switch is set true at plugin start and toggled by /deathteleport; it is tested before
    // the sender type, so it also blocks the console.
    if (!enableDisableBackCommandExecutor.isEnabled) {
      sender.sendMessage(ChatColor.RED + "The plugin is disabled. Run /deathTeleport to enable.");
      return true;
    }

    if (sender instanceof Player) {
      Player player;

      FileConfiguration config = DeathTeleport.plugin.getConfig();

      // An argument means another player is the target. Checks run in this order, so a disabled
      // config option is reported before the operator or permission messages.
      if (args.length > 0) {
        if(!config.getBoolean("allowToTeleportOtherPlayers")){
          sender.sendMessage(ChatColor.RED + "This command is disabled by the server configuration.");
          return true;
        }

        if (!sender.isOp() && config.getBoolean("hasToBeOperator")) {
          sender.sendMessage(ChatColor.RED + "You have to be a server operator to run that command.");
          Bukkit.getLogger()
              .warning("Player " + ((Player)sender).getDisplayName() + " tried to execute the command /back " + args[0] + " without being an operator.");
          return true;
        }

        // Either bypass flag in the config lets a sender without usebackcommandforothers through.
        if((!sender.hasPermission("usebackcommandforothers")) && (!config.getBoolean("disableAllPermissions"))
        && (!config.getBoolean("disableUseBackCommandForOthersPermission"))){
          sender.sendMessage(ChatColor.RED + "You don't have the permissions to run that command. You need the usebackcommandforothers permission.");
          Bukkit.getLogger()
              .warning("Player " + ((Player)sender).getDisplayName() + " tried to execute the command /back " + args[0] + " without having the usebackcommandforothers permission.");
          return true;
        }

        // Bukkit.getPlayer matches online players by name, so an offline or unknown name yields
        // null.
        player = Bukkit.getPlayer(args[0]);
        if (player == null) {
          sender.sendMessage(ChatColor.RED + "Player not found.");
          return true;
        }
      } else {
        if (!sender.isOp() && config.getBoolean("hasToBeOperator")) {
          sender.sendMessage(ChatColor.RED + "You have to be a server operator to run that command.");
          Bukkit.getLogger().warning("Player " + ((Player)sender).getDisplayName() + " tried to execute the command /back without being an operator.");
          return true;
        }
        if((!sender.hasPermission("usebackcommand")) && (!config.getBoolean("disableAllPermissions"))
            && (!config.getBoolean("disableUseBackCommandPermission"))){
          sender.sendMessage(ChatColor.RED + "You don't have the permissions to run that command. You need the usebackcommand permission.");
          Bukkit.getLogger()
              .warning("Player " + ((Player)sender).getDisplayName() + " tried to execute the command /back without having the usebackcommand permission.");
          return true;
        }
        player = (Player)sender;
      }

      // getLastDeathLocation is null when the target has no recorded death.
      if (player.getLastDeathLocation() == null) {
        sender.sendMessage(ChatColor.RED + "No death location found.");
        return true;
      }

      // Removes the sender, not the target, from the pending auto-teleport list. An auto-teleport
      // scheduled at the sender's death then finds them missing when it fires and does nothing, so
      // /back takes its place.
      PlayerDeathListener.toTeleport.remove(sender);

      // The four-argument Location leaves yaw and pitch at zero, so the player arrives facing a
      // fixed direction rather than the one held at death.
      Location deathLocation = new Location(
          player.getLastDeathLocation().getWorld(), player.getLastDeathLocation().getX(), player.getLastDeathLocation().getY(), player.getLastDeathLocation().getZ());
      player.teleport(deathLocation);

    } else if (sender instanceof ConsoleCommandSender) {

      // The console has no body to teleport, so only the form with a player name does anything
      // here.
      if (args.length == 0) {
        sender.sendMessage(ChatColor.RED + "You have to run this command as a player.");
      } else {
        Player player = Bukkit.getPlayer(args[0]);
        if (player == null) {
          sender.sendMessage(ChatColor.RED + "Player not found.");
          return true;
        }
        if (player.getLastDeathLocation() == null) {
          sender.sendMessage(ChatColor.RED + "No death location found.");
          return true;
        }
        // Same copy as the player path, but this path leaves the pending auto-teleport list
        // untouched.
        Location deathLocation = new Location(
            player.getLastDeathLocation().getWorld(), player.getLastDeathLocation().getX(), player.getLastDeathLocation().getY(), player.getLastDeathLocation().getZ());
        player.teleport(deathLocation);
      }
    }

    return true;
  }
}
