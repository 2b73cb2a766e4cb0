// Stand-in for Fabric API's PacketSender: sends packets to a player's client; there are no clients here.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Declares no methods, unlike Fabric API's, which sends packets.
 */
public interface PacketSender {}
