// Stand-in for a Minecraft server and Bukkit's Server: loads the plugin that plugin.yml names,
// lets players join, move and type commands, and reads these from console lines (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World();
    public final JavaPlugin plugin;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Map<String, String>> commands;

    /** Starts up before anyone joins: reads plugin.yml, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public Server() throws ReflectiveOperationException {
        Map<String, Object> pluginYml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, String>>) pluginYml.get("commands");
        // Each new Server replaces the static one here, whereas Bukkit's setServer throws once a
        // server is already set.
        Bukkit.setServer(this);
        plugin = (JavaPlugin) Class.forName((String) pluginYml.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0, 64, 0));
        players.put(name, player);
        return player;
    }

    public void move(String name, double x, double y, double z) throws ReflectiveOperationException {
        players.get(name).teleport(new Location(world, x, y, z));
        // The event holds no player or locations, unlike Bukkit's PlayerMoveEvent.
        pluginManager.callEvent(new PlayerMoveEvent());
    }

    /** words[0] is "/name", the rest are the arguments. */
    public void command(String playerName, String... words) {
        Player player = players.get(playerName);
        String label = words[0].substring(1);
        Map<String, String> declared = commands.get(label);
        if (declared == null) {
            player.sendMessage("Unknown command: /" + label);
            return;
        }
        Command command = new Command(label, declared.getOrDefault("usage", "/<command>"));
        // Unlike Bukkit, this stub checks no permission from plugin.yml before onCommand runs.
        if (!plugin.onCommand(player, command, label, Arrays.copyOfRange(words, 1, words.length))) {
            player.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] w = line.trim().split("\\s+");
            try {
                if (w[0].equals("join")) {
                    server.join(w[1]);
                } else if (w[0].equals("block")) {
                    server.world.setType(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Material.valueOf(w[4]));
                } else if (w[0].equals("move")) {
                    server.move(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                } else if (w.length > 1 && w[1].startsWith("/")) {
                    server.command(w[0], Arrays.copyOfRange(w, 1, w.length));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }
}
