package me.andy.basicsmodplus.mixin;

import java.util.Collections;
import java.util.List;

import me.andy.basicsmodplus.commands.ItemEditingCommands;
import me.andy.basicsmodplus.util.MessageFormatter;
import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3914;
import net.minecraft.class_4861;
import net.minecraft.class_8047;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1706.class)
public abstract class AnvilScreenHandlerMixin extends class_4861 {

    @Shadow private String field_7774;
    @Shadow private int field_7776;

    /**
     * The constructor only satisfies the Java compiler for extending the target's superclass; the
     * mixin is never constructed, so these placeholder arguments are never used.
     */
    private AnvilScreenHandlerMixin() {
        super(null, 0, null, class_3914.field_17304, class_8047.method_48364().method_48372());
    }

    @Inject(method = "method_24923(Lnet/minecraft/class_1657;Lnet/minecraft/class_1799;)V", at = @At("TAIL"))
    protected void basicsmodplus$applyFormattedNameOnOutput(class_1657 player, class_1799 stack, CallbackInfo ci) {
        // Only server-side players are handled, so the permission check and name change never run
        // for other player types.
        if (!(player instanceof class_3222 serverPlayer)) return;
        // Players without the permission get plain anvil naming; the false default denies when no
        // permission provider gives an answer.
        if (!Permissions.check(serverPlayer, "basicsmod.anvil.color", false)) return;

        // Apply formatting only if a repair item was used and a non-empty name was typed
        if (this.field_7776 > 0 && this.field_7774 != null && !this.field_7774.isEmpty()) {
            // The typed name is wrapped in a one-element list because the formatter works on
            // lines; only element zero is read back.
            List<?> formattedLineList = MessageFormatter.formatLines(Collections.singletonList(this.field_7774), serverPlayer, serverPlayer.method_51469().method_8503());
            class_2561 formattedName = (class_2561) formattedLineList.get(0);

            // Equal plain text means no formatting codes took effect, so the feedback message is
            // skipped.
            if (!formattedName.getString().equals(this.field_7774)) {
                // 1. Explicitly name or re-name the item
                ItemEditingCommands.basicsmodplus$setAnvilItemName(serverPlayer, stack, formattedName);
                
                // 2. Provide player feedback (only if formatting changed the name)
                serverPlayer.method_7353(class_2561.method_43470("Applied custom name formatting!").method_27692(class_124.field_1060), false);

            } else {
                // 3. No formatting was applied: if the stack already carries a custom name
                // that differs from the typed text, set the typed name explicitly.
                class_2561 currentDisplayName = stack.method_58694(class_9334.field_49631);
                
                // A stack with no custom name is left as the anvil produced it.
                if (currentDisplayName != null && 
                    !currentDisplayName.equals(formattedName)) {
                    ItemEditingCommands.basicsmodplus$setAnvilItemName(serverPlayer, stack, formattedName);
                }
            }
        }
        
        // Reset the typed name after any attempt
        this.field_7774 = null;
    }
}
