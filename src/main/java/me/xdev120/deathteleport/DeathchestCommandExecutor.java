/*
 * Keeps each dead player's saved items and lets a player put them into a chest at chosen
 * coordinates. With no arguments, the command instead toggles allowDeathChest and saves the
 * config. With three integer arguments, it places a chest at X Y Z in the sender's current world
 * and fills it from the stored list. The death listener fills the map. An entry is removed once
 * used here or when the respawn handler returns the items.
 */
package me.xdev120.deathteleport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DeathchestCommandExecutor implements CommandExecutor {

    /**
     * Keyed by player UUID; each value holds the non-null stacks the player carried at death.
     * Shared static state between this command and the listener.
     */
    public static HashMap<UUID, ArrayList<ItemStack>> inventories = new HashMap<>();
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "You have to be a player to execute this command." + ChatColor.RED);
            return true;
        }

        if (!sender.isOp() && DeathTeleport.plugin.getConfig().getBoolean("hasToBeOperator")) {
            sender.sendMessage(ChatColor.RED + "You have to be a server operator to run that command.");
            Bukkit.getLogger().warning("Player " + ((Player)sender).getDisplayName() + " tried to execute the command /deathchest without being an operator.");
            return true;
        }

        if((!sender.hasPermission("usedeathchest")) && (!DeathTeleport.plugin.getConfig().getBoolean("disableUseDeathChestPermission"))
                && (!DeathTeleport.plugin.getConfig().getBoolean("disableAllPermissions"))){
            sender.sendMessage(ChatColor.RED + "You do not have the permission to execute this command."
                    + ChatColor.WHITE);
            return true;
        }

        // Both toggle branches return, so the code below runs only when arguments are given.
        if(args.length == 0){
            if (DeathTeleport.plugin.getConfig().getBoolean("allowDeathChest")) {

                DeathTeleport.plugin.getConfig().set("allowDeathChest", false);
                DeathTeleport.plugin.saveConfig();

                sender.sendMessage(ChatColor.RED + "Death chest disabled.");
                return true;

            } else if (!DeathTeleport.plugin.getConfig().getBoolean("allowDeathChest")) {

                DeathTeleport.plugin.getConfig().set("allowDeathChest", true);
                DeathTeleport.plugin.saveConfig();

                sender.sendMessage(ChatColor.GREEN + "Death chest enabled.");
                return true;
            }
        }

        if(!DeathTeleport.plugin.getConfig().getBoolean("allowDeathChest")){
            sender.sendMessage(ChatColor.RED + "This command is disabled by the server." + ChatColor.WHITE);
            return true;
        }

        // Tests the whole map, not the sender's own entry.
        if(inventories.isEmpty()){
            sender.sendMessage(ChatColor.RED + "Error retrieving player's inventory." + ChatColor.WHITE);
            return true;
        }

        // Example: /deathchest 10 64 -5 passes this test. A value such as 10.5 makes parseInt
        // throw, and the catch below reports it.
        if((args.length == 3) && (!args[0].isBlank()) && (!args[1].isBlank()) && (!args[2].isBlank())){

            try{
                Player player = (Player)sender;

                // Resolves the world the sender currently stands in; the chest always goes there,
                // whatever world the death happened in.
                World world = Bukkit.getWorld(player.getWorld().getName());
                Block block = world.getBlockAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                // Replaces whatever block stood at those coordinates.
                block.setType(Material.CHEST);
                Chest chest = (Chest)block.getState();
                for(ItemStack itemstack: DeathchestCommandExecutor.inventories.get(player.getUniqueId())){
                    // addItem returns the stacks that did not fit; those are handed to the player.
                    // Example: with 30 stacks, a single chest's 27 slots fill and the last 3 go to
                    // the player's inventory.
                    player.getInventory().addItem(chest.getBlockInventory().addItem(itemstack).values().toArray(new ItemStack[0]));
                }

                sender.sendMessage(ChatColor.GREEN + "Chest created at X:" + args[0] + " Y: " + args[1]
                        + " Z: " + args[2] + "." + ChatColor.WHITE);

                // Removing the entry after filling means a second /deathchest finds nothing for
                // this player.
                inventories.remove(player.getUniqueId());

            }catch (Exception e){
                // Sends the exception text itself, covering bad numbers and a sender without a
                // saved entry.
                sender.sendMessage(ChatColor.RED + "An error has occurred." + ChatColor.WHITE);
                sender.sendMessage(e.toString());
                return true;
            }
        } else {
            sender.sendMessage(ChatColor.RED + "Incorrect parameters." + ChatColor.WHITE);
        }
        return true;
    }

}
