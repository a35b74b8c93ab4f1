// Stand-in for the Bukkit API: the one player on the stand-in server's console, holding the
// permission nodes given at the start. What the server sends the player is printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public class Player implements CommandSender {
    private final Set<String> permissions;
    private final PrintStream out;

    public Player(Set<String> permissions, PrintStream out) {
        this.permissions = permissions;
        this.out = out;
    }

    public void sendMessage(String message) {
        out.println(message);
    }

    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    public void addPotionEffect(PotionEffect effect) {
        out.println("* " + effect);
    }
}
