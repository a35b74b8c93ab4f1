/*
 * Gives the player who runs PCMD or PotionCMD a potion effect picked by the single argument, with
 * message texts, durations and cooldowns all read from the plugin config. onEnable makes sure the
 * config file exists with its default keys. onCommand checks in order: the sender, the argument
 * count, the subcommand, any permission, then the shared cooldown list. It then applies the
 * effect, puts the player on the list and schedules a delayed task that takes them off again.
 * Because the list is shared by every effect, a cooldown from one effect blocks all effects that
 * check it until that task runs.
 */
package me.garsavel.potioncmd;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin {


    public void onEnable() {
        getLogger().info("PotionCMD by:ExampleDev");
        // copyDefaults merges the keys from the config.yml bundled in the jar into the loaded
        // config, and saveConfig then writes the result to disk, so a fresh or partial file gains
        // every default key.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    public void onDisable(){
        saveConfig();

    }
    /**
     * Players waiting out a cooldown; it lives only in memory, so it starts empty each time the
     * plugin is enabled. Entries are added only when absent, so a player appears at most once, and
     * each entry is removed by the delayed task scheduled when it was added.
     */
    ArrayList<Player> cooldown = new ArrayList<Player>();

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // The registered command name is compared, so aliases declared for it in plugin.yml also
        // reach this branch.
        if(cmd.getName().equalsIgnoreCase("PCMD") || cmd.getName().equalsIgnoreCase("PotionCMD")){
            // Only a player can take an effect, so the console and command blocks are refused.
            if(!(sender instanceof Player)){
                sender.sendMessage("Only players can use this command.");
                return true;
            }
            final Player p = (Player) sender;
            // With no argument the "noargs" text is sent; translateAlternateColorCodes turns codes
            // such as "&a" into Minecraft colour codes before sending.
            if(args.length == 0){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("noargs")));
                return true;
            } else {
                // Only exactly one argument is handled, so two or more arguments, or an unknown
                // first argument, fall through to the final return false.
                if(args.length == 1) {
                    // Speed and strength check no permission node, so any player may use them,
                    // subject only to the shared cooldown.
                    if(args[0].equalsIgnoreCase("speed")){
                        if(cooldown.contains(p)){
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onCooldown")));
                            return true;
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onSpeedPotion")));
                            // Amplifier 2 gives level III of the effect, and every effect here
                            // uses it. Durations are in ticks at 20 per second, so a configured
                            // 600 gives 30 seconds.
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, getConfig().getInt("speedDurationInTicks"), 2));
                            cooldown.add(p);

                            // The sync delayed task runs on the main server thread after the
                            // configured number of ticks, so the list is only changed from that
                            // thread. For example, 1200 ticks removes the player about 60 seconds
                            // later.
                            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                                public void run() {
                                    cooldown.remove(p);
                                }
                            },getConfig().getInt("cooldownSpeedInTicks"));
                            return true;
                        }
                    } else if(args[0].equalsIgnoreCase("strength")){
                        if(cooldown.contains(p)){
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onCooldown")));
                            return true;
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onStrengthPotion")));
                            // INCREASE_DAMAGE is the Bukkit name for the Strength effect.
                            p.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, getConfig().getInt("strengthDurationInTicks"), 2));
                            cooldown.add(p);

                            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                                public void run() {
                                    cooldown.remove(p);
                                }
                            },getConfig().getInt("cooldownStrengthInTicks"));

                            return true;
                        }
                    }  else if(args[0].equalsIgnoreCase("reload")){
                        // reloadConfig rereads the file from disk, so edited durations and
                        // messages apply to later commands, while removal tasks that are already
                        // scheduled keep the delay they were given.
                        if(p.hasPermission("potioncmd.reload")){
                            reloadConfig();
                            // This reply is hard-coded green rather than taken from the config.
                            p.sendMessage(ChatColor.GREEN + "Reload complete!");
                            return true;
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("noPermission")));
                            return true;
                        }
                    }  else if(args[0].equalsIgnoreCase("invisibility") || args[0].equalsIgnoreCase("invis")){
                        // Invisibility, haste, health boost and night vision each need their own
                        // permission node before the cooldown check.
                        if(p.hasPermission("potioncmd.invisibility")){
                            if(cooldown.contains(p)){
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onCooldown")));
                                return true;
                            } else {
                                if(p.hasPermission("potioncmd.invisibility.nocooldown"))
                                    cooldown.remove(p);

                                p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, getConfig().getInt("invisibilityDurationInTick"), 2));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onInvisibilityPotion")));
                                // Holders of the nocooldown node never join the list, so they can
                                // repeat this effect at once and are not blocked from other
                                // effects by it.
                                if(!p.hasPermission("potioncmd.invisibility.nocooldown")){
                                    cooldown.add(p);

                                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                                        public void run() {
                                            cooldown.remove(p);
                                        }
                                    },getConfig().getInt("cooldownInvisibilityInTicks"));
                                    return true;
                                }
                                return true;
                            }
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("noPermission")));
                            return true;
                        }
                    } else if(args[0].equalsIgnoreCase("haste")){
                        if(p.hasPermission("potioncmd.haste")){
                            if(cooldown.contains(p)){
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onCooldown")));
                                return true;
                            } else {
                                if(p.hasPermission("potioncmd.haste.nocooldown"))
                                    cooldown.remove(p);
                                // FAST_DIGGING is the Bukkit name for the Haste effect.
                                p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, getConfig().getInt("hasteDurationInTicks"), 2));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onHastePotion")));
                                // Same as invisibility: only players without the nocooldown node
                                // are listed and given a removal task.
                                if(!p.hasPermission("potioncmd.haste.nocooldown")){
                                    cooldown.add(p);

                                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                                        public void run() {
                                            cooldown.remove(p);
                                        }
                                    },getConfig().getInt("cooldownHasteInTicks"));
                                }
                                return true;

                            }
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("noPermission")));
                            return true;
                        }
                    }else if(args[0].equalsIgnoreCase("hboost") || args[0].equalsIgnoreCase("healthboost")){
                        if(p.hasPermission("potioncmd.healthboost")){
                            if(cooldown.contains(p)){
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onCooldown")));
                                return true;
                            } else {
                                if(p.hasPermission("potioncmd.healthboost.nocooldown"))
                                    cooldown.remove(p);
                                // HEALTH_BOOST at amplifier 2 adds extra maximum health for the
                                // configured number of ticks.
                                p.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, getConfig().getInt("hboostDurationInTicks"), 2));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onHboostPotion")));
                                if(!p.hasPermission("potioncmd.healthboost.nocooldown")){
                                    cooldown.add(p);

                                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                                        public void run() {
                                            cooldown.remove(p);
                                        }
                                    },getConfig().getInt("cooldownHboostInTicks"));
                                }
                                return true;

                            }
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("noPermission")));
                            return true;
                        }
                    }else if(args[0].equalsIgnoreCase("nvision") || args[0].equalsIgnoreCase("NightVision")){
                        if(p.hasPermission("potioncmd.nvision")){
                            if(cooldown.contains(p)){
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onCooldown")));
                                return true;
                            } else {
                                if(p.hasPermission("potioncmd.nvision.nocooldown"))
                                    cooldown.remove(p);
                                p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, getConfig().getInt("nvisionDurationInTicks"), 2));
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("onNvisionPotion")));
                                // A player with potioncmd.nvision.nocooldown gets night vision
                                // again at once, while everyone else waits out
                                // cooldownNvisionInTicks.
                                if(!p.hasPermission("potioncmd.nvision.nocooldown")){
                                    cooldown.add(p);

                                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                                        public void run() {
                                            cooldown.remove(p);
                                        }
                                    },getConfig().getInt("cooldownNvisionInTicks"));
                                }
                                return true;

                            }
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("noPermission")));
                            return true;
                        }
                    }
                }

            }
        }
        // Returning false makes Bukkit show the command's usage text from plugin.yml. This happens
        // for a different command name, too many arguments or an unrecognised subcommand.
        return false;
    }
}
