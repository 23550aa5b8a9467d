// Stand-in for the Bukkit API: a player on the stand-in server; keeps what it is sent.
package org.bukkit.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    /** Every message sent, in order; PlayerMove's timer thread sends too. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final String name;
    private Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
        messages.add(message);
    }
}
