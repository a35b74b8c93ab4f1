// Stand-in for the Bukkit API: the potion effect types that the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, INCREASE_DAMAGE, INVISIBILITY, FAST_DIGGING, HEALTH_BOOST, NIGHT_VISION
}
