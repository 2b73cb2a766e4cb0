package me.andy.basicsmodplus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void flyTogglesThroughTheRegisteredCommand() {
        ServerPlayer player = TestServer.player("Starter", "basicsmod.fly");
        assertEquals("Flight mode enabled for Starter.", TestServer.run(player, "/fly"));
    }
}
