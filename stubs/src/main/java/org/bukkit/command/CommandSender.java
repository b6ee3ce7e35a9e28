// Stand-in for the Bukkit API: who runs a command; it prints what it is sent and keeps it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {

  public final List<String> messages = new ArrayList<>();
  private final String prefix;
  private boolean op;

  public CommandSender(String prefix, boolean op) {
    this.prefix = prefix;
    this.op = op;
  }

  public void sendMessage(String message) {
    messages.add(message);
    System.out.println(prefix + message);
  }

  public boolean isOp() {
    return op;
  }

  public void setOp(boolean op) {
    this.op = op;
  }

  /**
   * Any permission is just the operator flag here; the real check uses granted permissions and
   * their defaults.
   */
  public boolean hasPermission(String name) {
    return op;
  }
}
