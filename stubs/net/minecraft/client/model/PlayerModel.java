// Stand-in for the host's PlayerModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public PlayerModel(ModelPart root, boolean slim) {
        // slim is ignored here.
        super(root);
    }
}
