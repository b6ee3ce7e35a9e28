/*
 * Flips the static isEnabled switch that /back and both death-listener handlers check first. The
 * console may always toggle it. A player must be an operator, whatever hasToBeOperator or any
 * permission says. The switch lives only in memory: it is never written to the config, and a
 * successful plugin start sets it back to true.
 */
package me.xdev120.deathteleport;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class enableDisableBackCommandExecutor implements CommandExecutor {

    /**
     * Starts false and stays so until onEnable completes, keeping the plugin inactive if start-up
     * fails.
     */
    public static boolean isEnabled;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(sender instanceof ConsoleCommandSender){
            if(isEnabled){
                isEnabled = false;
                sender.sendMessage(ChatColor.RED + "Plugin disabled.");
            } else if(!isEnabled){
                isEnabled = true;
                sender.sendMessage(ChatColor.GREEN + "Plugin enabled.");
            } else {
                Bukkit.getLogger().warning("Error!");
            }
        } else if(sender instanceof Player){
            if(sender.isOp()){
                if(isEnabled){
                    isEnabled = false;
                    sender.sendMessage(ChatColor.RED + "Plugin disabled.");
                } else if(!isEnabled){
                    isEnabled = true;
                    sender.sendMessage(ChatColor.GREEN + "Plugin enabled.");
                } else {
                    Bukkit.getLogger().warning("Error!");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "You have to be a server operator to run that command.");
                Bukkit.getLogger().warning("Player " + ((Player)sender).getDisplayName() + " tried to execute the command /deathTeleport without being an operator.");
            }
        }

      return true;
    }
}
