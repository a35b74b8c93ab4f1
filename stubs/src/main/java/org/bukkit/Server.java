// Stand-in for the Bukkit server, the host: it loads the plug-in that plugin.yml names, lets one
// player and the console type commands, ticks 20 times a second and disables the plug-in on stop.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();
    /** Each command's plugin.yml section with its name, under its name and each alias. */
    private final Map<String, Map<String, Object>> commands = new HashMap<>();
    private final JavaPlugin plugin;
    private final Player player;
    private final CommandSender console;

    /** Loads and enables the plug-in, with its data folder in pluginsFolder. */
    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder, Set<String> permissions, PrintStream out) throws Exception {
        // Each new server replaces the last one here, as the tests need when start runs twice;
        // Bukkit's own setServer refuses to replace a server once set.
        Bukkit.server = this;
        // The player holds exactly these nodes; unlike Bukkit, no permission defaults or operator
        // status grant others.
        player = new Player(permissions, out);
        console = out::println;
        Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((name, section) -> {
            section.put("name", name);
            commands.put(name.toLowerCase(), section);
            for (Object alias : (List<Object>) section.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString().toLowerCase(), section);
            }
        });
        String name = (String) description.get("name");
        // The main class comes from this program's classpath, where Bukkit loads it from the
        // plug-in's jar with its own class loader.
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** A line the player typed with the leading '/', or the console typed without it. */
    public void dispatch(String line) {
        boolean fromPlayer = line.startsWith("/");
        CommandSender sender = fromPlayer ? player : console;
        String[] words = (fromPlayer ? line.substring(1) : line).split(" ");
        String label = words[0];
        Map<String, Object> section = commands.get(label.toLowerCase());
        if (section == null) {
            sender.sendMessage("Unknown command: " + label);
            return;
        }
        String[] args = List.of(words).subList(1, words.length).toArray(new String[0]);
        try {
            if (!plugin.onCommand(sender, new Command((String) section.get("name")), label, args)) {
                sender.sendMessage(String.valueOf(section.get("usage")).replace("<command>", label));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while performing this command");
        }
    }

    public void tick() {
        scheduler.tick();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** The arguments are the permission nodes that the player holds. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), Set.copyOf(List.of(args)), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            String line = "";
            while (!isStop(line) && in.hasNextLine()) {
                line = in.nextLine().trim();
                lines.add(line);
            }
            lines.add("stop");
        });
        console.setDaemon(true);
        console.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (isStop(line)) {
                    server.stop();
                    return;
                }
                if (!line.isEmpty()) {
                    server.dispatch(line);
                }
            }
            server.tick();
            Thread.sleep(50);
        }
    }

    private static boolean isStop(String line) {
        return line.equals("stop") || line.equals("/stop");
    }
}
