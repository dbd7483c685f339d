/*
 * Renders the blue cube entity through the shared cube drawing and supplies only its own texture
 * from the nomoon namespace.
 */
package com.selnenix.nomoon;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class BlueCubeRenderer extends CubeRenderer<BlueCubeEntity> {
    public BlueCubeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ResourceLocation("nomoon", "textures/entity/blue_cube.png"));
    }
}
