// Stand-in for Minecraft's Level: blocks, block entities and entities of one dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DimensionType dimensionType;

    protected Level(DimensionType dimensionType) {
        this.dimensionType = dimensionType;
    }

    /**
     * Always false here, so every level acts as the server's side.
     */
    public boolean isClientSide() {
        return false;
    }

    public abstract HolderLookup.Provider registryAccess();

    public abstract LevelData getLevelData();

    public abstract boolean isBrightOutside();

    public DimensionType dimensionType() {
        return dimensionType;
    }

    public long getGameTime() {
        return getLevelData().getGameTime();
    }

    /**
     * Every position counts as loaded here, unlike vanilla, which answers false where the chunk is
     * not loaded.
     */
    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        // Positions never set read as air, since no terrain is generated here.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    // Vanilla sends the changed block to the clients watching it; there are no clients here, so
    // only the block entity is marked changed.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null) blockEntity.setChanged();
    }

    // Walks the ray in steps of a hundredth of a block and stops at the first block that is not
    // air; every block's outline is taken as its full cube.
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.from();
        Vec3 to = context.to();
        double length = from.distanceTo(to);
        BlockPos last = null;
        for (double travelled = 0; travelled <= length; travelled += 0.01) {
            double t = length == 0 ? 0 : travelled / length;
            BlockPos pos = BlockPos.containing(from.x() + (to.x() - from.x()) * t, from.y() + (to.y() - from.y()) * t,
                    from.z() + (to.z() - from.z()) * t);
            if (pos.equals(last)) continue;
            last = pos;
            if (getBlockState(pos).getBlock() != Blocks.AIR) return new BlockHitResult(pos, false);
        }
        return new BlockHitResult(BlockPos.containing(to.x(), to.y(), to.z()), true);
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        // The bolt strikes as soon as it is added, while vanilla applies a bolt's effects as the
        // bolt ticks.
        if (entity instanceof LightningBolt bolt) bolt.strike();
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public abstract List<? extends Player> players();

    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }
}
