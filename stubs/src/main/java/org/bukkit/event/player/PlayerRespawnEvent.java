// Stand-in for the Bukkit API: a player has respawned.
package org.bukkit.event.player;

public class PlayerRespawnEvent {
}
