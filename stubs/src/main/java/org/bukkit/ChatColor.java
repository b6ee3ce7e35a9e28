// Stand-in for the Bukkit API: Minecraft's chat formatting codes.
package org.bukkit;

public enum ChatColor {
  /**
   * Only four colours here; the real enum has every colour and format code.
   */
  BLUE('9'), GREEN('a'), RED('c'), WHITE('f');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }
}
