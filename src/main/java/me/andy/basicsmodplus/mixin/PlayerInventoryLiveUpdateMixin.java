package me.andy.basicsmodplus.mixin;

import java.util.HashSet;
import java.util.Set;

import me.andy.basicsmodplus.api.IPlayerInventoryListener;

import net.minecraft.class_1263;
import net.minecraft.class_1265;
import net.minecraft.class_1661;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1661.class) // Target the PlayerInventory class
public abstract class PlayerInventoryLiveUpdateMixin implements IPlayerInventoryListener {

    /**
     * Unique per inventory; a HashSet ignores duplicate registrations, so a listener is notified
     * at most once per change.
     */
    @Unique
    private final Set<class_1265> basicsmodplus$listeners = new HashSet<>();

    @Override
    public void basicsmodplus$addListener(class_1265 listener) {
        // Listeners stay until removed, so callers must remove them to avoid notifying stale
        // listeners.
        basicsmodplus$listeners.add(listener);
    }

    @Override
    public void basicsmodplus$removeListener(class_1265 listener) {
        basicsmodplus$listeners.remove(listener);
    }
    
    // Uses the intermediary name 'method_5431()V' for markDirty().
    @Inject(method = "method_5431()V", at = @At("TAIL"))
    private void onMarkDirty(CallbackInfo ci) {
        // The 'this' object is our PlayerInventory instance
        class_1263 self = (class_1263) (Object) this;
        // Notify all registered listeners that we've changed
        for (class_1265 listener : basicsmodplus$listeners) {
            // Adding or removing a listener from inside this callback throws
            // ConcurrentModificationException.
            listener.method_5453(self);
        }
    }
}
