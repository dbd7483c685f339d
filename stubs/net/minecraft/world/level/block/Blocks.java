// Stand-in for the host's Blocks: the blocks the mod and the stand-in's flat layers use.
package net.minecraft.world.level.block;

import java.util.Map;

public final class Blocks {
    /**
     * Only the two wall torches have a state property; the game's log axis, wheat age and the like
     * are absent, so those values can't be read or set.
     */
    public static final Block f_50016_ = new Block("minecraft:air", 0F, Map.of());
    public static final Block f_50069_ = new Block("minecraft:stone", 1.5F, Map.of());
    public static final Block f_50440_ = new Block("minecraft:grass_block", 0.6F, Map.of());
    public static final Block f_50493_ = new Block("minecraft:dirt", 0.5F, Map.of());
    public static final Block f_50752_ = new Block("minecraft:bedrock", -1F, Map.of());
    /**
     * Water is unbreakable (-1) here; the game gives it a destroy time of 100.
     */
    public static final Block f_49990_ = new Block("minecraft:water", -1F, Map.of());
    public static final Block f_49992_ = new Block("minecraft:sand", 0.5F, Map.of());
    public static final Block f_49994_ = new Block("minecraft:gravel", 0.6F, Map.of());
    public static final Block f_49999_ = new Block("minecraft:oak_log", 2F, Map.of());
    public static final Block f_50004_ = new Block("minecraft:oak_fence", 2F, Map.of());
    public static final Block f_50036_ = new Block("minecraft:dead_bush", 0F, Map.of());
    public static final Block f_50081_ = new Block("minecraft:torch", 0F, Map.of());
    public static final Block f_50083_ = new Block("minecraft:fire", 0F, Map.of());
    public static final Block f_50087_ = new Block("minecraft:chest", 2.5F, Map.of());
    public static final Block f_50092_ = new Block("minecraft:wheat", 0F, Map.of());
    public static final Block f_50093_ = new Block("minecraft:farmland", 0.6F, Map.of());
    public static final Block f_50132_ = new Block("minecraft:cobblestone_wall", 2F, Map.of());
    public static final Block f_50141_ = new Block("minecraft:glowstone", 0.3F, Map.of());
    public static final Block f_50156_ = new Block("minecraft:rail", 0.7F, Map.of());
    public static final Block f_50174_ = new Block("minecraft:redstone_torch", 0F, Map.of());
    public static final Block f_50183_ = new Block("minecraft:iron_bars", 5F, Map.of());
    public static final Block f_50185_ = new Block("minecraft:glass_pane", 0.3F, Map.of());
    public static final Block f_50398_ = new Block("minecraft:oak_slab", 2F, Map.of());
    public static final Block f_50494_ = new Block("minecraft:yellow_wool", 0.8F, Map.of());
    public static final Block f_50542_ = new Block("minecraft:white_wool", 0.8F, Map.of());
    public static final Block f_50652_ = new Block("minecraft:cobblestone", 2F, Map.of());
    public static final Block f_50705_ = new Block("minecraft:oak_planks", 2F, Map.of());
    public static final Block f_50745_ = new Block("minecraft:spruce_slab", 2F, Map.of());
    public static final Block f_50082_ = new WallTorchBlock("minecraft:wall_torch");
    public static final Block f_50123_ = new WallTorchBlock("minecraft:redstone_wall_torch");
    private static final Map<String, Block> BY_ID = new java.util.HashMap<>();

    static {
        for (java.lang.reflect.Field f : Blocks.class.getFields()) {
            try { Block b = (Block) f.get(null); BY_ID.put(b.id().toString(), b); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }

    private Blocks() {}

    /** Stand-in: a block by its id, as the dimension files name it. */
    public static Block byId(String id) {
        // An unknown id throws here, where the game's block registry gives air.
        Block b = BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
        if (b == null) throw new IllegalArgumentException("Unknown block " + id);
        return b;
    }
}
