// Stand-in for the Bukkit API: static access to the one running stand-in server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {

  static Server server;

  public static Server getServer() {
    return server;
  }

  public static Logger getLogger() {
    return server.getLogger();
  }

  public static Player getPlayer(String name) {
    return server.getPlayer(name);
  }

  public static World getWorld(String name) {
    return server.getWorld(name);
  }

  public static void broadcastMessage(String message) {
    server.broadcastMessage(message);
  }
}
