// Stand-in for the Bukkit API: a block's data, shown as "BlockData{minecraft:<name>}".
package org.bukkit.block.data;

import java.util.Locale;

import org.bukkit.Material;

public class BlockData {
    private final Material material;

    public BlockData(Material material) {
        this.material = material;
    }

    @Override
    public String toString() {
        return "BlockData{minecraft:" + material.name().toLowerCase(Locale.ROOT) + "}";
    }
}
