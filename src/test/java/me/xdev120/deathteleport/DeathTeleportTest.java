/*
 * Drives the plug-in end to end on the test server: each test joins players, kills them in the
 * nether, respawns them at the world spawn 0, 64, 0, runs command lines and advances ticks. It
 * then checks positions, inventories, chest blocks, chat lines and the saved config.yml. The
 * helpers share the fields set up by start: says checks only the lines a command adds, kill
 * returns the drops left after the death event, and ticks advances the scheduler one tick per
 * call. set changes the plug-in's loaded config in memory, so its effect shows at once, while
 * saved reads the file on disk.
 */
package me.xdev120.deathteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts a stand-in server that loads the plug-in from target/classes, as it loads a jar, and Steve joins.
// Players die in the nether and respawn in the world.
class DeathTeleportTest {

  /**
   * JUnit gives each test a new empty folder, which the server uses as its plugins folder, so no
   * config.yml carries over from another test.
   */
  @TempDir
  File plugins;
  Server server;
  JavaPlugin plugin;
  CommandSender console;
  Player steve;

  /**
   * Also called in the middle of a test to mimic a restart: the new server reads the same plugins
   * folder, while players, worlds, blocks and tasks start over and Steve joins anew.
   */
  @BeforeEach
  void start() throws Exception {
    server = new Server(plugins);
    plugin = server.loadPlugin(new File("target/classes"));
    console = server.getConsoleSender();
    steve = server.join("Steve");
  }

  /**
   * Looks only at the lines this command adds: with 3 lines already sent and 2 new ones,
   * subList(3, 5) is joined, so an older line can't satisfy the check; a failed check prints
   * everything the command said.
   */
  void says(CommandSender sender, String line, String expected) {
    int before = sender.messages.size();
    server.dispatchCommand(sender, line);
    String said = String.join("\n", sender.messages.subList(before, sender.messages.size()));
    assertTrue(said.contains(expected), said);
  }

  /**
   * Searches every line the player has ever been sent, so it tells whether a text came at any
   * point, not just since the last step.
   */
  boolean heard(Player player, String text) {
    return String.join("\n", player.messages).contains(text);
  }

  /**
   * Moving into the nether first makes the death place differ from the world spawn 0, 64, 0 where
   * respawn puts the player, so a teleport back shows in both the coordinates and the world.
   */
  List<ItemStack> kill(Player player, double x, double y, double z) {
    player.teleport(new Location(server.getWorld("world_nether"), x, y, z));
    return server.kill(player);
  }

  /**
   * Each addItem call fills one free slot with 3 diamonds, so give(steve, 30) fills slots 0 to 29
   * of the 36; stacks beyond a full inventory are not added.
   */
  void give(Player player, int stacks) {
    for (int i = 0; i < stacks; i++) {
      player.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
    }
  }

  void ticks(int count) {
    for (int i = 0; i < count; i++) {
      server.tick();
    }
  }

  /**
   * Compares all three coordinates as one list so a failure shows the whole position.
   */
  void assertAt(Player player, double x, double y, double z) {
    Location at = player.getLocation();
    assertEquals(List.of(x, y, z), List.of(at.getX(), at.getY(), at.getZ()));
  }

  /**
   * Checks only the first slot, by type and amount; an empty first slot throws a
   * NullPointerException rather than failing the assertion.
   */
  void assertHolds(Inventory inventory, Material type, int amount) {
    ItemStack item = inventory.getContents()[0];
    assertEquals(type + " " + amount, item.getType() + " " + item.getAmount());
  }

  /**
   * Reads config.yml as plain text, so the line must match the YAML block style the configuration
   * writes, as in allowDeathChest: true.
   */
  boolean saved(String line) throws Exception {
    return Files.readString(new File(plugins, "DeathTeleport/config.yml").toPath()).contains(line);
  }

  /**
   * Changes the loaded config in memory only; set itself writes nothing to disk.
   */
  void set(String key, boolean value) {
    plugin.getConfig().set(key, value);
  }

  @Test
  void backTeleportsThePlayerToItsDeathLocationAndDropsItsAutoTeleport() {
    steve.setOp(true);
    set("doAutoTeleportToDeathLocation", true);
    kill(steve, 10, 70, -5);
    server.respawn(steve);
    // /back right after the respawn must both move Steve and drop the auto teleport his death
    // scheduled.
    server.dispatchCommand(steve, "back");
    assertAt(steve, 10, 70, -5);
    assertEquals("world_nether", steve.getWorld().getName());
    // 100 ticks cover the default 5-second delay at 20 ticks a second, so a teleport still pending
    // would have sent its message by now.
    ticks(100);
    assertFalse(heard(steve, "Teleported to last death location."));
  }

  @Test
  void backNameTeleportsThatPlayerToItsOwnDeathLocation() {
    Player alex = server.join("Alex");
    kill(alex, 4, 60, 4);
    server.respawn(alex);
    // The lowercase name still finds Alex because the server keys players by lowercased name.
    server.dispatchCommand(console, "back alex");
    assertAt(alex, 4, 60, 4);
    assertEquals("world_nether", alex.getWorld().getName());
    // Alex is sent back to spawn; a second /back from an operator moves him again, so his death
    // place is kept after use.
    server.respawn(alex);
    steve.setOp(true);
    server.dispatchCommand(steve, "back Alex");
    assertAt(alex, 4, 60, 4);
  }

  @Test
  void backRefusals() {
    server.join("Alex");
    // The console has no death of its own, Nobody is unknown, and Alex has joined but not died.
    says(console, "back", "You have to run this command as a player.");
    says(console, "back Nobody", "Player not found.");
    says(console, "back Alex", "No death location found.");
    steve.setOp(true);
    says(steve, "back", "No death location found.");
    set("allowToTeleportOtherPlayers", false);
    says(steve, "back Alex", "This command is disabled by the server configuration.");
    // The console's /deathteleport turns the plug-in off, after which even an operator's /back
    // gets the disabled message.
    server.dispatchCommand(console, "deathteleport");
    says(steve, "back", "The plugin is disabled. Run /deathTeleport to enable.");
  }

  @Test
  void hasToBeOperatorRefusesEveryCommandToNonOperators() {
    set("hasToBeOperator", true);
    set("disableAllPermissions", true);
    // With hasToBeOperator on, every one of these commands is refused to a non-operator even
    // though disableAllPermissions would lift the permission checks.
    for (String command : List.of("back", "back Steve", "autotp", "canceltp", "deathchest", "autochest")) {
      says(steve, command, "You have to be a server operator to run that command.");
    }
    steve.setOp(true);
    says(steve, "autotp", "Auto teleport enabled.");
  }

  @Test
  void permissionsRefuseNonOperatorsUnlessASettingLiftsThem() {
    List<String> settings = List.of("disableUseBackCommandPermission", "disableUseBackCommandForOthersPermission",
        "disableUseDeathChestPermission", "disableAutoDeathChestPermission");
    // Steve dies first so that, once the settings lift the checks, /back has a place to take him;
    // as a non-operator he holds no permission.
    kill(steve, 7, 70, 7);
    says(steve, "back", "You need the usebackcommand permission.");
    says(steve, "back Nobody", "You need the usebackcommandforothers permission.");
    says(steve, "deathchest", "You do not have the permission to execute this command.");
    says(steve, "autochest", "You do not have the permission to execute this command.");
    // Each of the four settings lifts one of the four checks above.
    for (String setting : settings) {
      set(setting, true);
    }
    server.dispatchCommand(steve, "back");
    assertAt(steve, 7, 70, 7);
    says(steve, "back Nobody", "Player not found.");
    says(steve, "deathchest", "Death chest enabled.");
    says(steve, "autochest", "Auto chest enabled.");
    // Resetting the four settings and turning on disableAllPermissions alone must lift the same
    // checks; deathchest and autochest are toggles, so this time they report disabled.
    for (String setting : settings) {
      set(setting, false);
    }
    set("disableAllPermissions", true);
    // Respawning moves Steve back to spawn, so the next assertAt proves a fresh teleport.
    server.respawn(steve);
    server.dispatchCommand(steve, "back");
    assertAt(steve, 7, 70, 7);
    says(steve, "back Nobody", "Player not found.");
    says(steve, "deathchest", "Death chest disabled.");
    says(steve, "autochest", "Auto chest disabled.");
  }

  @Test
  void deathteleportTurnsThePluginOffAndOnForTheConsoleAndOperators() {
    // The plug-in starts on, so the console's first call turns it off; the command name matches
    // regardless of case, and the operator's call turns it back on.
    says(console, "deathteleport", "Plugin disabled.");
    says(steve, "deathTeleport", "You have to be a server operator to run that command.");
    steve.setOp(true);
    says(steve, "deathTeleport", "Plugin enabled.");
  }

  @Test
  void autotpSettingsAreSavedAndSurviveARestart() throws Exception {
    // autotp without an argument toggles auto teleport, a non-number argument is refused, and a
    // number sets the delay in seconds.
    says(steve, "autotp", "Auto teleport enabled.");
    says(steve, "autotp x", "Incorrect parameters.");
    says(steve, "autotp 2", "Auto teleport delay set to " + ChatColor.BLUE + "2" + ChatColor.GREEN + " seconds.");
    // After the restart the kill message shows the 2-second delay came back, and the next toggle
    // reports disabled, so the enabled state came back too.
    start();
    kill(steve, 1, 1, 1);
    assertTrue(heard(steve, "in 2 seconds."));
    says(steve, "autotp", "Auto teleport disabled.");
    assertTrue(saved("doAutoTeleportToDeathLocation: false"));
  }

  @Test
  void canceltpDropsThePendingAutoTeleport() {
    says(console, "canceltp", "You have to be a player to do this.");
    // Without a pending teleport there is nothing to cancel.
    says(steve, "canceltp", "No pending auto-teleportation.");
    set("doAutoTeleportToDeathLocation", true);
    kill(steve, 9, 9, 9);
    server.respawn(steve);
    says(steve, "canceltp", "Auto teleport to death location canceled.");
    // A full default delay of 100 ticks passes and Steve stays at the world spawn.
    ticks(100);
    assertAt(steve, 0, 64, 0);
  }

  @Test
  void autochestTurnsTheAutoDeathChestOverAndSavesIt() throws Exception {
    steve.setOp(true);
    // Each call flips allowAutoDeathChest and writes it to config.yml at once.
    says(steve, "autochest", "Auto chest enabled.");
    assertTrue(saved("allowAutoDeathChest: true"));
    says(steve, "autochest", "Auto chest disabled.");
    assertTrue(saved("allowAutoDeathChest: false"));
  }

  @Test
  void deathchestPlacesAChestWithTheItemsOfTheLastDeath() throws Exception {
    steve.setOp(true);
    says(steve, "deathchest", "Death chest enabled.");
    assertTrue(saved("allowDeathChest: true"));
    // 30 stacks fill 30 slots, more than a chest's 27.
    give(steve, 30);
    kill(steve, 2, 64, 2);
    // Steve has not respawned and is still in the nether, where the test then looks for the chest.
    says(steve, "deathchest 5 64 5", "Chest created at X:5 Y: 64 Z: 5.");
    assertHolds(server.getWorld("world_nether").getBlockAt(5, 64, 5).getState().getBlockInventory(), Material.DIAMOND, 3);
    // His death emptied Steve's inventory, so the diamonds in his first slot came from this
    // command.
    assertHolds(steve.getInventory(), Material.DIAMOND, 3);
    // The saved items serve one chest only; a second call finds none.
    says(steve, "deathchest 5 64 5", "Error retrieving player's inventory.");
    set("allowAutoDeathChest", true);
    // With the items already used, turning on the auto chest and respawning leaves the death place
    // as air.
    server.respawn(steve);
    assertEquals(Material.AIR, server.getWorld("world_nether").getBlockAt(2, 64, 2).getType());
  }

  @Test
  void deathchestRefusals() {
    says(console, "deathchest", "You have to be a player to execute this command.");
    steve.setOp(true);
    // Until allowDeathChest is set the command is refused; after that, a player with no death yet
    // gets the inventory error.
    says(steve, "deathchest 1 2 3", "This command is disabled by the server.");
    set("allowDeathChest", true);
    says(steve, "deathchest 1 2 3", "Error retrieving player's inventory.");
    kill(steve, 0, 64, 0);
    // After a death, two coordinates are too few, and a non-number coordinate gives the general
    // error.
    says(steve, "deathchest 1 2", "Incorrect parameters.");
    says(steve, "deathchest 1 a 3", "An error has occurred.");
  }

  @Test
  void aDeathKeepsTheItemsForTheRespawnAndDropsNothing() {
    give(steve, 1);
    List<ItemStack> drops = kill(steve, 5, 5, 5);
    // The dropped stack comes back as AIR, which the server does not let fall, so nothing lands on
    // the ground.
    assertEquals(Material.AIR, drops.get(0).getType());
    server.respawn(steve);
    assertHolds(steve.getInventory(), Material.DIAMOND, 3);
    set("allowDeathChest", true);
    steve.setOp(true);
    // The respawn handed the items back, so none remain for a death chest.
    says(steve, "deathchest 1 1 1", "Error retrieving player's inventory.");
  }

  @Test
  void eachPlayerGetsItsOwnDeathBackOnce() {
    Player alex = server.join("Alex");
    set("doAutoTeleportToDeathLocation", true);
    give(steve, 1);
    // Steve dies at tick 0 and Alex at tick 40; Steve's teleport is due at tick 100, which
    // ticks(60) reaches, while Alex's, due at 140, is not.
    kill(steve, 1, 2, 3);
    ticks(40);
    kill(alex, 9, 9, 9);
    server.respawn(steve);
    server.respawn(alex);
    // A second respawn of Steve must neither hand his items out again, leaving slot 1 empty, nor
    // repeat the coordinates message.
    server.respawn(steve);
    ticks(60);
    assertAt(steve, 1, 2, 3);
    assertHolds(steve.getInventory(), Material.DIAMOND, 3);
    assertNull(steve.getInventory().getContents()[1]);
    assertEquals(1, steve.messages.stream().filter(message -> message.contains("Your death coordinates are")).count());
  }

  @Test
  void whileThePluginIsOffTheItemsDropAndNothingIsKept() {
    // The console turns the plug-in off for the death, so the diamonds stay in the drops, and back
    // on before the respawn, which then has nothing kept to return or report.
    server.dispatchCommand(console, "deathteleport");
    give(steve, 1);
    assertEquals(Material.DIAMOND, kill(steve, 5, 5, 5).get(0).getType());
    server.dispatchCommand(console, "deathteleport");
    server.respawn(steve);
    assertNull(steve.getInventory().getContents()[0]);
    assertFalse(heard(steve, "Your death coordinates are"));
  }

  @Test
  void autoTeleportMovesThePlayerToItsDeathLocationAfterTheDelay() {
    set("doAutoTeleportToDeathLocation", true);
    kill(steve, 3, 65, 4);
    assertTrue(heard(steve, "You will be teleported to your last death location in 5 seconds. Type /canceltp to cancel."));
    server.respawn(steve);
    // The default delay is 5 seconds, 100 ticks: after 99 Steve is still at spawn, and the 100th
    // tick moves him.
    ticks(99);
    assertAt(steve, 0, 64, 0);
    ticks(1);
    assertAt(steve, 3, 65, 4);
    assertEquals("world_nether", steve.getWorld().getName());
    assertTrue(heard(steve, "Teleported to last death location."));
  }

  @Test
  void aSecondDeathReplacesThePendingAutoTeleport() {
    set("doAutoTeleportToDeathLocation", true);
    kill(steve, 3, 65, 4);
    // The second death at tick 40 replaces the first teleport, due at 100, with one due at 140; at
    // tick 100 Steve is still at spawn and at 140 he reaches the second place.
    ticks(40);
    kill(steve, 8, 65, 8);
    server.respawn(steve);
    ticks(60);
    assertAt(steve, 0, 64, 0);
    ticks(40);
    assertAt(steve, 8, 65, 8);
  }

  @Test
  void respawnTellsTheCoordinatesAndPlacesTheAutoChest() {
    set("allowAutoDeathChest", true);
    give(steve, 30);
    kill(steve, -2, 60, 7);
    server.respawn(steve);
    // The X coordinate is printed as a double after a red color code.
    assertTrue(heard(steve, "Your death coordinates are: X: " + ChatColor.RED + "-2.0"));
    assertTrue(heard(steve, "Chest with items placed."));
    // The auto chest stands at the death place in the nether and holds the first stacks, while
    // Steve's first slot again holds diamonds.
    assertHolds(server.getWorld("world_nether").getBlockAt(-2, 60, 7).getState().getBlockInventory(), Material.DIAMOND, 3);
    assertHolds(steve.getInventory(), Material.DIAMOND, 3);
    set("allowDeathChest", true);
    steve.setOp(true);
    // Auto chest and respawn used up the items, so a manual chest finds none.
    says(steve, "deathchest 1 1 1", "Error retrieving player's inventory.");
  }

  @Test
  void coordinatesGoToEveryPlayerWhenSet() {
    Player alex = server.join("Alex");
    set("doSendCordsToPlayer", false);
    set("doSendCordsToAllPlayers", true);
    // With only the broadcast setting on, Alex gets a line naming Steve, and Steve gets no line of
    // his own.
    kill(steve, 1, 2, 3);
    server.respawn(steve);
    assertTrue(heard(alex, "Steve's death coordinates are: X: "));
    assertFalse(heard(steve, "Your death coordinates are"));
  }
}
