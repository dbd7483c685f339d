// The stand-in's own example: loads the mod, joins a player, plays through part of a night and
// prints what happened; saves a frame of the title screen and one in the world.
package standin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import java.nio.file.Path;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        Path folder = Path.of(args.length > 0 ? args[0] : "run");
        Game game = Game.start(folder);
        game.saveFrame(folder.resolve("title.png"));
        ServerPlayer player = game.join("Steve");
        ServerLevel overworld = game.server.m_129783_();
        overworld.m_8615_(3 * 24000L + 14000L);
        game.tick(1400);
        game.saveFrame(folder.resolve("world.png"));
        System.out.println("== messages to " + player.getNameString() + ": " + player.messages().size());
        player.messages().forEach(m -> System.out.println("  " + m.getString()));
        System.out.println("== entities in the overworld:");
        overworld.allEntities().forEach(e -> System.out.println("  " + e));
        System.out.println("== sounds played: " + overworld.store().sounds.size());
        System.out.println("frames saved in " + folder.toAbsolutePath());
        game.stop();
        System.exit(0);
    }
}
