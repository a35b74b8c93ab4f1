/*
 * Each test builds a Server over a temporary folder with a chosen set of permission nodes, types
 * command lines into it, and compares what was printed with the expected text. Enabling the
 * plug-in writes config.yml into that folder before any command runs. Ticks advance only when
 * ticks is called, so cooldowns can be checked to the exact tick. Calling start again gives a
 * fresh plug-in over the same folder, so cooldowns start over while the config file stays.
 */
package me.garsavel.potioncmd;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/** The command through the plug-in as the stand-in server loads it, with ticks advanced by hand. */
public class MainTest {
    /**
     * Expected texts end in a newline because every message is printed with println; the section
     * sign and letter in front are the colour code the plug-in sends.
     */
    private static final String COOLDOWN = "\u00A7cYou must wait before you use another potion.\n";
    private static final String NO_PERMISSION = "\u00A7cYou do not have permission to do that.\n";
    private static final String USAGE = "/pcmd <speed|strength|invisibility|haste|hboost|nvision|reload>\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    private void start(String... nodes) throws Exception {
        // UTF-8 here and in type must match so the section sign decodes back to one character.
        server = new Server(folder.getRoot(), Set.of(nodes), new PrintStream(out, true, UTF_8));
    }

    /** What the player is shown after typing line. */
    private String type(String line) {
        // Clearing first keeps earlier commands and the enable out of the result.
        out.reset();
        server.dispatch(line);
        return out.toString(UTF_8);
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    private Path config() {
        // The data folder is the plug-in's name from plugin.yml, so this path holds only while
        // that name is PotionCMD.
        return folder.getRoot().toPath().resolve("PotionCMD/config.yml");
    }

    @Test
    public void enableWritesEveryDefaultKeyAndDisableWritesTheValuesInMemoryBack() throws Exception {
        start();
        // Comparing parsed YAML makes key order and quoting irrelevant.
        Object defaults = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
        assertEquals(defaults, new Yaml().load(Files.readString(config())));
        // Stopping after this edit checks that onDisable saves the values held in memory: the edit
        // is overwritten and the file again equals the defaults.
        Files.writeString(config(), "noargs: edited\n");
        server.stop();
        assertEquals(defaults, new Yaml().load(Files.readString(config())));
    }

    @Test
    public void noArgumentShowsTheNoargsMessageInColour() throws Exception {
        start();
        assertEquals("\u00A7cUsage: /pcmd <speed|strength|invisibility|haste|hboost|nvision>\n", type("/pcmd"));
    }

    @Test
    public void speedAndStrengthGiveTheirEffectAndShareOneCooldown() throws Exception {
        start();
        // Without the leading slash the console sends the line, and the command turns it away.
        assertEquals("Only players can use this command.\n", type("pcmd speed"));
        assertEquals("\u00A7aYou now have Speed.\n* PotionEffect[type=SPEED, duration=600, amplifier=2]\n", type("/pcmd speed"));
        // The cooldown lasts 200 ticks: after speed, strength is refused after 199 ticks and
        // allowed on the 200th, and that use restarts the cooldown for speed.
        ticks(199);
        assertEquals(COOLDOWN, type("/pcmd strength"));
        ticks(1);
        assertEquals("\u00A7aYou now have Strength.\n* PotionEffect[type=INCREASE_DAMAGE, duration=600, amplifier=2]\n",
                type("/pcmd strength"));
        assertEquals(COOLDOWN, type("/pcmd speed"));
    }

    @Test
    public void nodeEffectsNeedTheirNodeKeepTheCooldownAndSkipItWithNocooldown() throws Exception {
        String[][] effects = {
            // argument, other name, node, effect type, message
            {"invisibility", "invis", "potioncmd.invisibility", "INVISIBILITY", "You are now invisible."},
            {"haste", "haste", "potioncmd.haste", "FAST_DIGGING", "You now have Haste."},
            {"hboost", "healthboost", "potioncmd.healthboost", "HEALTH_BOOST", "You now have Health Boost."},
            {"nvision", "nightvision", "potioncmd.nvision", "NIGHT_VISION", "You now have Night Vision."},
        };
        for (String[] effect : effects) {
            // These effects print the effect line before the message, the reverse of speed and
            // strength.
            String given = "* PotionEffect[type=" + effect[3] + ", duration=600, amplifier=2]\n\u00A7a" + effect[4] + "\n";
            start();
            assertEquals(NO_PERMISSION, type("/pcmd " + effect[0]));
            start(effect[2]);
            assertEquals(given, type("/pcmd " + effect[0]));
            ticks(199);
            // The other name shares the cooldown set by the argument.
            assertEquals(COOLDOWN, type("/pcmd " + effect[1]));
            ticks(1);
            assertEquals(given, type("/pcmd " + effect[1]));
            // Adding the .nocooldown node lets both spellings succeed back to back with no ticks
            // between.
            start(effect[2], effect[2] + ".nocooldown");
            assertEquals(given, type("/pcmd " + effect[0]));
            assertEquals(given, type("/pcmd " + effect[1]));
        }
    }

    @Test
    public void reloadNeedsItsNodeAndRereadsTheFile() throws Exception {
        start();
        assertEquals(NO_PERMISSION, type("/pcmd reload"));
        start("potioncmd.reload");
        // The edit comes after enable wrote the file, so only the reread can pick it up; its '&e'
        // comes back as a section-sign code.
        Files.writeString(config(), "noargs: '&eEdited'\n");
        assertEquals("\u00A7aReload complete!\n", type("/pcmd reload"));
        assertEquals("\u00A7eEdited\n", type("/pcmd"));
    }

    @Test
    public void unmatchedArgumentsShowTheUsageAndPotioncmdIsTheSameCommand() throws Exception {
        start();
        // A wrong argument and an extra argument both get this usage line, which has no colour
        // code and lists reload, unlike the noargs text.
        assertEquals(USAGE, type("/pcmd fly"));
        assertEquals(USAGE, type("/pcmd speed now"));
        assertEquals(type("/pcmd"), type("/potioncmd"));
    }
}
