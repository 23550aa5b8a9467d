package me.brivivik.manhuntremasterd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ManHuntRemasterdTest {
    /** Past the first 145 block materials, so never dealt: a player on it is not found. */
    static final Material NEVER_DEALT = Material.FURNACE;
    Server server;
    ManHuntRemasterd plugin;
    Player alice, bob, carl;
    List<Player> all;

    @BeforeEach
    void start() throws Exception {
        // Constructing the server reads plugin.yml and enables the plugin while no player has
        // joined yet.
        server = new Server();
        plugin = (ManHuntRemasterd) server.plugin;
        all = List.of(alice = server.join("alice"), bob = server.join("bob"), carl = server.join("carl"));
        // Feet are at y 64, so the block underfoot is at y 63; this furnace is what /blstand
        // reports for alice.
        server.world.setType(0, 63, 0, NEVER_DEALT);
    }

    Material blockOf(Player p) {
        return plugin.getBlockToStandOnFromPlayer(p);
    }

    /**
     * Each test passes its own x, so no two players share a spot, and server.move then fires one
     * move event to every listener.
     */
    void stand(Player p, int x, Material block) throws Exception {
        server.world.setType(x, 63, 0, block);
        server.move(p.getName(), x, 64, 0);
    }

    long dealt(Player p) {
        return p.messages.stream().filter(m -> m.startsWith(ChatColor.GOLD + "Stand on ")).count();
    }

    /**
     * A timer of 2 keeps the countdown well inside await's limit, and the shuffle after it starts
     * the round.
     */
    void round() {
        server.command("bob", "/settimer", "2");
        server.command("alice", "/blshuffle");
    }

    /**
     * Polls up to 100 times, 100 ms apart, so about 10 s; it returns as soon as done is true and
     * fails the test if it is still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    void startsWithNobodyOnlineAndStops() throws Exception {
        List<String> log = new ArrayList<>();
        Logger logger = Logger.getLogger("ManHuntRemasterd");
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        // Built after the handler is attached, otherwise "started up!" would be missed; nobody
        // joins this server.
        new Server().stop();
        assertEquals(List.of("started up!", "0", "Shut down!"), log);
    }

    @Test
    void shuffleDealsEveryPlayerABlock() {
        server.command("alice", "/blshuffle");
        for (Player p : all) {
            // Locale.ROOT keeps the lowercasing fixed, so the name matches whatever the default
            // locale is.
            assertTrue(p.messages.contains(ChatColor.GOLD + "Stand on minecraft:" + blockOf(p).name().toLowerCase(Locale.ROOT)));
        }
    }

    @Test
    void standTellsTheBlockUnderYouAndYours() {
        server.command("alice", "/blshuffle");
        server.command("alice", "/blstand");
        // alice never moved from the furnace placed at start, which is never dealt, so these two
        // lines name different blocks.
        assertTrue(alice.messages.contains(ChatColor.GREEN + "You are standing on minecraft:furnace"));
        assertTrue(alice.messages.contains(ChatColor.GREEN + "You need to stand on minecraft:" + blockOf(alice).name().toLowerCase(Locale.ROOT)));
    }

    @Test
    void setTimerTakesANumberElseTellsHow() {
        server.command("bob", "/settimer", "42");
        server.command("bob", "/settimer", "soon");
        server.command("bob", "/settimer");
        assertEquals(42, plugin.timerMax);
        // Comparing the whole list proves that "soon" and the missing number leave 42 in place.
        // The last line is uncoloured, in the form of the server's usage reply when onCommand
        // returns false.
        assertEquals(List.of(ChatColor.YELLOW + "Timer is now set to 42",
                ChatColor.DARK_RED + "Hey you need to add a number to set: /<settimer> <number>",
                "/settimer <number>"), bob.messages);
    }

    @Test
    void movingOntoYourBlockFindsIt() throws Exception {
        server.command("alice", "/blshuffle");
        stand(alice, 1, blockOf(alice));
        assertTrue(alice.messages.contains(ChatColor.GREEN + "You found your block!"));
        for (Player p : List.of(bob, carl)) {
            assertTrue(p.messages.contains(ChatColor.RED + "alice has found their block"));
            assertFalse(p.messages.contains(ChatColor.GREEN + "You found your block!"));
        }
    }

    @Test
    void whenAllHaveFoundTheNextMoveDealsAgain() throws Exception {
        server.command("alice", "/blshuffle");
        stand(alice, 1, blockOf(alice));
        stand(bob, 2, blockOf(bob));
        stand(carl, 3, blockOf(carl));
        // alice moves onto the spot she already holds, and this move, not the finds, must bring
        // the second deal, so each count is the first shuffle plus one.
        server.move("alice", 1, 64, 0);
        for (Player p : all) {
            assertEquals(2, dealt(p));
        }
    }

    @Test
    void oneFinderWinsWhenTheCountdownEnds() throws Exception {
        round();
        server.command("alice", "/blshuffle"); // drops the first deal's listener and timer
        stand(alice, 1, blockOf(alice));
        await(() -> carl.messages.contains(ChatColor.GREEN + "alice Won!"));
        Thread.sleep(1500); // the timer has stopped: no second round end
        stand(bob, 2, blockOf(bob)); // the game is over
        assertFalse(bob.messages.contains(ChatColor.GREEN + "You found your block!"));
        for (Player p : all) {
            // Every player must see the countdown's red 1 and 0, and the next line checks they see
            // the win exactly once.
            assertTrue(p.messages.containsAll(List.of(ChatColor.RED + "1", ChatColor.RED + "0")));
            assertEquals(1, p.messages.stream().filter(m -> m.endsWith("alice Won!")).count());
        }
    }

    @Test
    void severalFindersPlayOnAlone() throws Exception {
        round();
        stand(alice, 1, blockOf(alice));
        stand(bob, 2, blockOf(bob));
        // Waits until the plugin counts only the two finders as online.
        await(() -> plugin.numOfPlayersOnline == 2);
        server.move("carl", 0, 64, 0);
        // carl's move onto the furnace brings a new deal to alice and bob only, so they reach 2
        // while carl stays at 1.
        assertEquals(List.of(2L, 2L, 1L), List.of(dealt(alice), dealt(bob), dealt(carl)));
    }

    @Test
    void nobodyFoundDealsEveryoneAgain() throws Exception {
        round();
        // Waits until getNumOfPlayersFound gives 3, one for each joined player, though none stood
        // on a dealt block.
        await(() -> plugin.getNumOfPlayersFound() == 3);
        server.move("carl", 0, 64, 0);
        for (Player p : all) {
            assertEquals(2, dealt(p));
        }
    }
}
