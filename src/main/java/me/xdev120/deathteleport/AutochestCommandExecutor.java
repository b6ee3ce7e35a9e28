/*
 * Handles the autochest command, which flips the allowAutoDeathChest config flag. The respawn
 * handler reads that flag to decide whether a dead player's saved items go into a chest at the
 * death spot or straight back into the inventory. A sender gets past the first check if it holds
 * the permission or if either permission-bypass flag is set. When hasToBeOperator is on, the
 * sender must also be an operator. Each toggle is saved to disk at once, so it survives a restart.
 */
package me.xdev120.deathteleport;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AutochestCommandExecutor implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // The permission test is skipped entirely when disableAutoDeathChestPermission or
        // disableAllPermissions is true.
        if((!sender.hasPermission("useautodeathchest")) && (!DeathTeleport.plugin.getConfig().getBoolean("disableAutoDeathChestPermission"))
                && (!DeathTeleport.plugin.getConfig().getBoolean("disableAllPermissions"))){
            sender.sendMessage(ChatColor.RED + "You do not have the permission to execute this command."
                    + ChatColor.WHITE);
            return true;
        }

        if (!sender.isOp() && DeathTeleport.plugin.getConfig().getBoolean("hasToBeOperator")) {
            sender.sendMessage(ChatColor.RED + "You have to be a server operator to run that command.");
            Bukkit.getLogger().warning("Player " + ((Player)sender).getDisplayName() + " tried to execute the command /autochest without being an operator.");
            return true;
        }

        // getBoolean reads a missing key as false, so an absent setting leads to the enabling
        // branch.
        if (DeathTeleport.plugin.getConfig().getBoolean("allowAutoDeathChest")) {

            DeathTeleport.plugin.getConfig().set("allowAutoDeathChest", false);
            DeathTeleport.plugin.saveConfig();

            sender.sendMessage(ChatColor.RED + "Auto chest disabled.");
            return true;

        } else if (!DeathTeleport.plugin.getConfig().getBoolean("allowAutoDeathChest")) {

            DeathTeleport.plugin.getConfig().set("allowAutoDeathChest", true);
            DeathTeleport.plugin.saveConfig();

            sender.sendMessage(ChatColor.GREEN + "Auto chest enabled.");
            return true;
        }

        return true;
    }
}
