// Stand-in for the Bukkit API: fired when a player moves.
package org.bukkit.event.player;

public class PlayerMoveEvent {
}
