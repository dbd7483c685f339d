// Stand-in for the host's GameRenderer: the shaders the mod asks for.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");

    public static ShaderInstance m_172820_() { return POSITION_TEX_COLOR; }
}
