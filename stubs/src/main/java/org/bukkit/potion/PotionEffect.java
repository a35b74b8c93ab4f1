// Stand-in for the Bukkit API: an effect of a type, lasting duration ticks, at a level counted from 0.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
}
