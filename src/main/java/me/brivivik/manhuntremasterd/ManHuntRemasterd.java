/*
 * Runs a stand-on-a-block game: /blshuffle gives each online player a random block type, and a
 * PlayerMove listener then watches moves and counts down rounds. The state is two parallel arrays,
 * playersOnline[i] and the block blocksToStandOn[i] that player still needs, where null means
 * found, with numOfPlayersOnline as the length in use. The helpers below read and rewrite these
 * arrays for PlayerMove, and onCommand holds the same lock. Blocks are compared by names cut out
 * of BlockData text.
 */
package me.brivivik.manhuntremasterd;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class ManHuntRemasterd extends JavaPlugin implements Listener {

    public PlayerMove move = null;
    /**
     * The number of players in the round: /blshuffle sets it from the players online at that
     * moment and sizes both arrays below from it; the round end cuts it to the finders. 0 until
     * the first /blshuffle.
     */
    int numOfPlayersOnline = getServer().getOnlinePlayers().size();

    /**
     * Sized from the count at construction so index i lines up with playersOnline[i].
     */
    public Material[] blocksToStandOn = new Material[numOfPlayersOnline];
    public Player[] playersOnline = new Player[numOfPlayersOnline];
    public int timerMax = 300;


    @Override
    public void onEnable() {
        getLogger().info("started up!");
        getLogger().info(numOfPlayersOnline + "");

    }
    @Override
    public void onDisable() {
        getLogger().info("Shut down!");
        deletePlayerMove();
    }

    /**
     * synchronized locks this plugin, the monitor PlayerMove's timer task and OnMove also take, so
     * a command never runs in the middle of their steps.
     */
    public synchronized boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            if (command.getName().equals("blshuffle")) {
                // Each shuffle takes a fresh snapshot and rebuilds both arrays at its size,
                // dropping any earlier round's state.
                Object[] save = this.getServer().getOnlinePlayers().toArray();
                numOfPlayersOnline = save.length;
                blocksToStandOn = new Material[numOfPlayersOnline];
                playersOnline = new Player[numOfPlayersOnline];
                for (int i = 0; i < save.length; i++) {
                    playersOnline[i] = (Player) save[i];
                }
                for (int i = 0; i < numOfPlayersOnline; i++) {
                    blocksToStandOn[i] = getRandomBlock();
                }
                int i = 0;
                for (Player p : playersOnline) {
                    if (blocksToStandOn[i] != null) {
                        p.sendMessage(ChatColor.GOLD + "Stand on " + castBlockToString(blocksToStandOn[i]));
                    }
                    i++;
                }
                // The old timer is cancelled and its listener unregistered first; otherwise two
                // countdowns and two move handlers would act on the same arrays.
                deletePlayerMove();
                move = new PlayerMove(this);
                this.getServer().getPluginManager().registerEvents(move, this);
            }
            if (command.getName().equals("blstand")) {
                Player player = (Player) sender;
                player.sendMessage(ChatColor.GREEN + "" + "You are standing on " + getBlockUnderString(player));
                player.sendMessage(ChatColor.GREEN + "" + "You need to stand on " + castBlockToString(getBlockToStandOnFromPlayer(player)));
            }
            if (command.getName().equals("settimer")) {
                if (args.length > 0) {
                    try {
                        timerMax = Integer.parseInt(args[0]);
                        sender.sendMessage( ChatColor.YELLOW + "" + "Timer is now set to " + timerMax);
                    }
                    catch (Exception e) {
                        sender.sendMessage(ChatColor.DARK_RED + "" + "Hey you need to add a number to set: " + "/<settimer>" + " <number>");
                    }
                }
            }
        }
        // Bukkit sends the command's usage text whenever this returns false: /settimer needs a number.
        return !(command.getName().equals("settimer") && args.length == 0);
      }
    public void reset() {}

    /**
     * Stops further ticks and move events from reaching the old game; with move already null it
     * only keeps it null.
     */
    public void deletePlayerMove() {
        if (move != null) {
            move.timer.cancel();
            HandlerList.unregisterAll(move);
        }
        move = null;
    }

    /**
     * Returns the first null entry in index order, so with several finders the lowest index wins;
     * null if nobody has found.
     */
    public Player getWinner() {
        for (int i = 0; i < numOfPlayersOnline; i++) {
            if (blocksToStandOn[i] == null) { // has finished
                return playersOnline[i];
            }
        }
        return null;
    }

    public int getNumOfPlayersFound() {
        int numOfPlayers = 0;
        for (int i = 0; i < numOfPlayersOnline; i++)
            if (blocksToStandOn[i] == null)
                numOfPlayers += 1;
        return numOfPlayers;
    }

    /**
     * Two passes: count the null entries of blocksToStandOn to size the result, then copy
     * playersOnline at those indexes. Example: [STONE, null, null] gives the players at indexes 1
     * and 2.
     */
    public Player[] allDonePlayer(Player[] playersArr) {
        int length = 0;
        for (int i = 0; i < playersArr.length; i++) {
            if (blocksToStandOn[i] == null)
                length += 1;
        }
        Player[] save = new Player[length];
        int j = 0;
        for (int i = 0; i < playersArr.length; i++) {
            if (blocksToStandOn[i] == null) {
                save[j++] = playersOnline[i];
            }
        }
        return save;
    }

    /**
     * Same count-then-copy, but only null entries are copied, so every element of the result is
     * null: [STONE, null, null] gives two nulls.
     */
    public Material[] allDoneBlocks(Material[] blocksArr) {
        int length = 0;
        for (int i = 0; i < blocksArr.length; i++) {
            if (blocksToStandOn[i] == null)
                length += 1;
        }
        Material[] save = new Material[length];
        int j = 0;
        for (int i = 0; i < blocksArr.length; i++) {
            if (blocksToStandOn[i] == null) {
                save[j++] = blocksToStandOn[i];
            }
        }
        return save;
    }

    /**
     * Draws count in 0..144 and walks Material.values(), counting down on block materials only, so
     * it returns the (count+1)-th block material, or null if the walk ends first.
     */
    public Material getRandomBlock() {
        Random rnd = new Random();
        int count = rnd.nextInt(145);
        for (Material block : Material.values()) {
            if (count != 0 & block.isBlock()) {
                count -= 1;
            } else if (count == 0 & block.isBlock())
                return block;
        }
        return null;
    }

    /**
     * Linear search by equals; null when the player is not in the round or has already found the
     * block.
     */
    public Material getBlockToStandOnFromPlayer(Player player) {
        for (int i = 0; i < numOfPlayersOnline; i++) {
            if (playersOnline[i].equals(player)) {
                return blocksToStandOn[i];
            }
        }
        return null;
    }

    public void setBlocksToStandOnNull(Player p) {
        for (int i = 0; i < numOfPlayersOnline; i++) {
            if (playersOnline[i].equals(p)) {
                blocksToStandOn[i] = null;
            }
        }
    }

    /**
     * Y is lowered below the player's block Y to read the block under the feet. Text of the form
     * prefix{name[states]} is cut to name: after the first {, then before [ and }.
     */
    public String getBlockUnderString(Player P) {
        Location blockLocation = P.getLocation();
        blockLocation.setY(blockLocation.getBlockY()-1);
        String blockUnder = (blockLocation.getBlock().getBlockData()).toString();
        blockUnder = blockUnder.split("\\{")[1];
        blockUnder = blockUnder.split("\\[")[0];
        blockUnder = blockUnder.split("}")[0];
        return blockUnder;
    }

    /**
     * Same trimming as getBlockUnderString so both sides of OnMove's comparison match in form;
     * null gives null, which never equals a real name.
     */
    public String castBlockToString(Material block) {
        if (block != null) {
            String blockUnder = (block.createBlockData()).toString();
            blockUnder = blockUnder.split("\\{")[1];
            blockUnder = blockUnder.split("\\[")[0];
            blockUnder = blockUnder.split("}")[0];
            return blockUnder;
        }
        return null;
    }
}
