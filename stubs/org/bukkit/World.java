// Stand-in for a Minecraft world: the blocks placed, by position; AIR where nothing was placed.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(blocks.getOrDefault(List.of(x, y, z), Material.AIR));
    }
}
