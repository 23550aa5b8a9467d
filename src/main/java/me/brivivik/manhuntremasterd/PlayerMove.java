/*
 * Drives the rounds: a java.util.Timer ticks once a second, counting down from timerMax and
 * broadcasting the last ten seconds, while a move handler deals blocks and marks players who stand
 * on theirs. At zero, exactly one finder wins and the game stops; otherwise the round keeps only
 * the finders, or everyone if none found, and nulls every block so the next move event deals a new
 * round. Both paths take the plugin's lock before touching its arrays.
 */
package me.brivivik.manhuntremasterd;

import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMove implements Listener {
    /**
     * java.util.Timer runs the task on its own thread, not on the server's main thread.
     * The task, OnMove and onCommand take turns on the plugin's lock.
     */
    public Timer timer = new Timer();
    /**
     * Seconds left in the round; set from timerMax at start, at each round end and when OnMove
     * deals new blocks.
     */
    public int timerCounter;
    public ManHuntRemasterd plugin;

    public PlayerMove(ManHuntRemasterd plugin) {
        this.plugin = plugin;
        timerCounter = plugin.timerMax;
        // First run after one second, then every second: from 300, the ticks that reach 10 down to
        // 0 print those numbers, and the next tick sees 0 and ends the round.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (plugin) {
                    if (timerCounter == 0) {
                        if (plugin.getNumOfPlayersFound() == 1) {
                            // we have a winner
                            for (int i = 0; i < plugin.numOfPlayersOnline; i++)
                                plugin.playersOnline[i].sendMessage(ChatColor.GREEN + "" + plugin.getWinner().getName() + " Won!");
                            plugin.deletePlayerMove();
                            // deletePlayerMove has already cancelled this timer; a second cancel
                            // has no further effect.
                            timer.cancel();
                        } else {
                            // Example: four players with two finders shrink to those two; with no
                            // finders everyone stays.
                            if (plugin.getNumOfPlayersFound() != 0) { // keep only the players who found their block
                                plugin.playersOnline = plugin.allDonePlayer(plugin.playersOnline);
                                plugin.blocksToStandOn = plugin.allDoneBlocks(plugin.blocksToStandOn);
                                plugin.numOfPlayersOnline = plugin.playersOnline.length;
                            }
                            // All null makes the next OnMove see allDone and deal each remaining
                            // player a new block.
                            for (int i = 0; i < plugin.numOfPlayersOnline; i++) {
                                plugin.blocksToStandOn[i] = null; // reset the game
                            }
                            timerCounter = plugin.timerMax;
                        }
                    } else {
                        timerCounter -= 1;
                        if (timerCounter <= 10) {
                            for (int i = 0; i < plugin.numOfPlayersOnline; i++)
                                plugin.playersOnline[i].sendMessage(ChatColor.RED + "" + timerCounter);
                        }
                    }
                }
            }
        }, 1000, 1000);
    }
    @EventHandler // complicated part we need to know where the player is :)
    public void OnMove(PlayerMoveEvent e) {
        synchronized (plugin) {
            // allDone holds when every entry is null, which includes an empty round.
            boolean allDone = true;
            for (int i = 0; i < plugin.numOfPlayersOnline; i++) {
                if (plugin.blocksToStandOn[i] != null) {
                    allDone = false;
                    break;
                } // else we're good and this is still null
            }
            // start a new round here
            if (allDone) {
                for (int i = 0; i < plugin.numOfPlayersOnline; i++) {
                    Material blockTemp = plugin.getRandomBlock();
                    plugin.blocksToStandOn[i] = blockTemp;
                    plugin.playersOnline[i].sendMessage(ChatColor.GOLD + "Stand on " + (blockTemp.toString().toLowerCase(Locale.ROOT)));
                }
                timerCounter = plugin.timerMax;
            }
            // check every player against their block
            if (!allDone) {
                for (int i = 0; i < plugin.numOfPlayersOnline; i++) {
                    // A finished player's entry is null and castBlockToString(null) is null, so
                    // they never match again.
                    String blockunder = Objects.requireNonNull(plugin.getBlockUnderString(plugin.playersOnline[i]));
                    if (blockunder.equals(plugin.castBlockToString(plugin.blocksToStandOn[i]))) {
                        plugin.setBlocksToStandOnNull(plugin.playersOnline[i]); // null if found (no need to find it again)
                        int j = 0;
                        // j runs in step with the array so only the finder gets the green message.
                        for (Player p: plugin.playersOnline) {
                            if (i == j) {
                                p.sendMessage(ChatColor.GREEN + "" + "You found your block!");
                            }
                            else {
                                p.sendMessage(ChatColor.RED + "" + plugin.playersOnline[i].getName() + " has found their block");
                            }
                            j++;
                        }
                    }
                }
            }
        }
    }
}
