// Stand-in for Minecraft's LevelBasedPermissionSet: the operator levels 0 to 4.
package net.minecraft.server.permissions;

public enum LevelBasedPermissionSet implements PermissionSet {
    ALL, MODERATOR, GAMEMASTER, ADMIN, OWNER;

    public int level() {
        return ordinal();
    }

    @Override
    public PermissionSet union(PermissionSet other) {
        return other instanceof LevelBasedPermissionSet that && that.level() > level() ? that : this;
    }
}
