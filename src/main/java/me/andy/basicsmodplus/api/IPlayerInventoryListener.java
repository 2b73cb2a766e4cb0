package me.andy.basicsmodplus.api;

import net.minecraft.world.inventory.ContainerListener;

/**
 * A player inventory that tells its listeners of every change; InventoryLiveUpdateMixin adds it.
 */
public interface IPlayerInventoryListener {
    void basicsmodplus$addListener(ContainerListener listener);

    /**
     * A closed view has its listener removed and stops following changes.
     */
    void basicsmodplus$removeListener(ContainerListener listener);
}
