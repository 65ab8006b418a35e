/*
 * Plays a custom sound, spawns particles and can push a player upward whenever they start sneaking
 * or when /fart targets them, with the behaviour read from config.yml. Sneaking and the fart
 * command take the same path: pick a point 0.8 blocks above the player's feet, choose a splash or
 * normal sound key from the block at the feet, then call playFartSound, spawnFartParticles and
 * applyFartForce in that order, the last two gated by config flags. Defaults are written to the
 * config in onEnable, and /fartreload rereads the file so later calls see new values.
 */
package com.valvaza.fartplugin;

import org.bstats.bukkit.Metrics;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public final class FartPlugin extends JavaPlugin implements Listener {

    /**
     * Resource pack address and SHA-1 hash sent together to each joining player so the client can
     * check the download.
     */
    private final String resourcePackUrl = "https://downloads.example/FartPack.zip";
    private final String resourcePackHash = "7fdd2ebc5d2594a47891d07fce38d027aeb757fa";

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("FartPlugin Enabled!");
        createConfig();
        // bStats plugin id
        new Metrics(this, 0);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Sent on every join, so a player who rejoins is offered the pack again.
        player.setResourcePack(resourcePackUrl, resourcePackHash);
    }

    @EventHandler
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
        // With command-only set to true, sneaking has no effect and only /fart triggers anything;
        // the fallback is false.
        if (getConfig().getBoolean("command-only", false)) {
            return;
        }

        Player player = event.getPlayer();
        // Only pressing sneak triggers, not releasing it.
        if (event.isSneaking()) {
            Location fartOriginLocation = player.getLocation();
            // Cloned because add changes the Location in place and would otherwise move the
            // player's location object.
            Location particleSoundLocation = fartOriginLocation.clone().add(0.0, 0.8, 0.0);
            // The water check uses the feet location, not the raised sound point.
            String fartSound = isUnderwater(player, fartOriginLocation) ? "custom.fart_splash" : "custom.fart_normal";

            playFartSound(player, particleSoundLocation, fartSound);

            if (getConfig().getBoolean("particles.enabled", true)) {
                spawnFartParticles(particleSoundLocation);
            }

            if (getConfig().getBoolean("fart-flying.enabled", false)) {
                applyFartForce(player);
            }
        }
    }

    /**
     * True only when the block containing the given location is of type WATER.
     */
    private boolean isUnderwater(Player player, Location checkLocation) {
        Block blockAtFeet = checkLocation.getBlock();
        return blockAtFeet.getType() == Material.WATER;
    }

    /**
     * The source player hears full volume; other players within sound-radius blocks hear a volume
     * that falls linearly, e.g. radius 15 at 6 blocks gives 36 <= 225 and volume 1 - 6/15 = 0.6,
     * while a player exactly 15 blocks away gets 0 and is skipped.
     */
    private void playFartSound(Player player, Location location, String soundKey) {
        player.playSound(location, soundKey, 1.0f, 1.0f);

        int radius = getConfig().getInt("sound-radius", 15);
        // Zero or a negative radius mutes the sound for others only; the source player already
        // heard it.
        if (radius <= 0) return;

        if (location.getWorld() == null) return;

        // Only players in the same world as the sound point are considered.
        for (Player otherPlayer : location.getWorld().getPlayers()) {
            if (otherPlayer.equals(player)) continue;

            double distanceSq = otherPlayer.getLocation().distanceSquared(location);
            if (distanceSq <= radius * radius) {
                // Volume falls off linearly with distance up to the radius
                float volume = (float) (1.0 - (Math.sqrt(distanceSq) / radius));
                if (volume > 0.0f) {
                    otherPlayer.playSound(location, soundKey, volume, 1.0f);
                }
            }
        }
    }

    private void spawnFartParticles(Location location) {
        // The name is upper-cased before lookup, so lowercase config values work; an unknown name
        // logs a warning on every spawn and falls back to SNEEZE.
        String particleName = getConfig().getString("particles.type", "SNEEZE");
        Particle particle;
        try {
            particle = Particle.valueOf(particleName.toUpperCase());
        } catch (IllegalArgumentException e) {
            getLogger().warning("Invalid particle type '" + particleName + "' in config.yml. Defaulting to SNEEZE.");
            particle = Particle.SNEEZE;
        }

        int amount = getConfig().getInt("particles.amount", 20);

        if (location.getWorld() != null) {
            // Particles spread 0.1 blocks on each axis with an extra speed of 0.05.
            location.getWorld().spawnParticle(particle, location, amount, 0.1, 0.1, 0.1, 0.05);
        }
    }

    private void applyFartForce(Player player) {
        double strength = getConfig().getDouble("fart-flying.strength", 0.5);
        Vector currentVelocity = player.getVelocity();
        Vector upwardForce = new Vector(0, strength, 0);
        // The force is added to the current velocity, so horizontal motion is kept and repeated
        // sneaks stack upward.
        player.setVelocity(currentVelocity.add(upwardForce));
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Both commands are handled here, matched case-insensitively.
        String commandName = command.getName().toLowerCase();

        if (commandName.equals("fart")) {
            Player target = null;

            if (args.length > 0) {
                // A name that matches no online player ends the command with an error.
                target = getServer().getPlayer(args[0]);
                if (target == null) {
                    sender.sendMessage("§cPlayer '" + args[0] + "' not found!");
                    return true;
                }
            } else {
                if (!(sender instanceof Player)) {
                    sender.sendMessage("§cPlease specify a player name when running from console.");
                    return true;
                }
                target = (Player) sender;
            }

            if (target != null) {
                Location targetLocation = target.getLocation();
                Location particleSoundLocation = targetLocation.clone().add(0.0, 0.8, 0.0);
                String fartSound = isUnderwater(target, targetLocation) ? "custom.fart_splash" : "custom.fart_normal";

                playFartSound(target, particleSoundLocation, fartSound);

                if (getConfig().getBoolean("particles.enabled", true)) {
                    spawnFartParticles(particleSoundLocation);
                }

                if (getConfig().getBoolean("fart-flying.enabled", false)) {
                    applyFartForce(target);
                }

                // Compared by reference: a player who names themselves gets the self message.
                if (sender == target) {
                    sender.sendMessage("§aYou farted!");
                } else {
                    sender.sendMessage("§aMade " + target.getName() + " fart!");
                    if (target.isOnline()) {
                        target.sendMessage("§e" + sender.getName() + " made you fart!");
                    }
                }
            }
            return true;
        }

        if (commandName.equals("fartreload")) {
            // Reloading needs the fartplugin.reload permission.
            if (!sender.hasPermission("fartplugin.reload")) {
                sender.sendMessage("§cYou do not have permission to use this command.");
                return true;
            }

            // Every getter passes its own fallback, so keys missing from the reloaded file still
            // resolve.
            reloadConfig();
            sender.sendMessage("§aFartPlugin configuration reloaded!");
            return true;
        }

        // Returning false lets Bukkit show the command's usage text.
        return false;
    }

    private void createConfig() {
        getConfig().addDefault("command-only", false);
        getConfig().addDefault("particles.enabled", true);
        getConfig().addDefault("particles.type", "SNEEZE");
        getConfig().addDefault("particles.amount", 20);
        getConfig().addDefault("sound-radius", 15);
        getConfig().addDefault("fart-flying.enabled", false);
        getConfig().addDefault("fart-flying.strength", 0.5);
        // Copies only missing keys into the config so saveConfig writes them out; values already
        // in the file are kept.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    @Override
    public void onDisable() {
        // Removes every event handler this plugin registered.
        HandlerList.unregisterAll(this);
        getLogger().info("FartPlugin Disabled!");
    }
}
