/*
 * Gives each player Inventory its own set of ContainerListener objects, added and removed through
 * IPlayerInventoryListener. Every setItem call and every setChanged() call ends by notifying each
 * registered listener.
 */
package me.andy.basicsmodplus.mixin;

import java.util.HashSet;
import java.util.Set;

import me.andy.basicsmodplus.api.IPlayerInventoryListener;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Inventory.class)
public abstract class InventoryLiveUpdateMixin implements IPlayerInventoryListener {
    /**
     * A HashSet, so adding the same listener twice keeps one entry; a listener stays referenced
     * until it is removed.
     */
    @Unique
    private final Set<ContainerListener> basicsmodplus$listeners = new HashSet<>();

    @Override
    public void basicsmodplus$addListener(ContainerListener listener) {
        this.basicsmodplus$listeners.add(listener);
    }

    @Override
    public void basicsmodplus$removeListener(ContainerListener listener) {
        this.basicsmodplus$listeners.remove(listener);
    }

    /**
     * Fires after the slot has been written, so listeners see the new contents.
     */
    @Inject(method = "setItem", at = @At("TAIL"))
    private void onSetItem(int slot, ItemStack stack, CallbackInfo ci) {
        basicsmodplus$notifyListeners();
    }

    @Inject(method = "setChanged()V", at = @At("TAIL"))
    private void onSetChanged(CallbackInfo ci) {
        basicsmodplus$notifyListeners();
    }

    @Unique
    private void basicsmodplus$notifyListeners() {
        for (ContainerListener listener : this.basicsmodplus$listeners) {
            // A null menu, slot -1 and an empty stack carry no slot details, so a listener has to
            // re-read the inventory itself; listeners must not add or remove entries from inside
            // this call, because the set is being iterated.
            listener.slotChanged(null, -1, ItemStack.EMPTY);
        }
    }
}
