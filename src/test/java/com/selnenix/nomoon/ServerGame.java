/*
 * Starts one server per test class in a JUnit temporary folder, sets the event chance and keeps
 * the overworld in static fields that every test of the subclass shares. start must run first,
 * from a BeforeAll method, because join uses game. Before each test all players are removed, every
 * overworld entity is discarded and a new player named Alex joins; said tells whether any chat
 * line sent to a player contains a text.
 */
package com.selnenix.nomoon;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** A server-only game for a test class; each test starts with a fresh player and no creatures. */
abstract class ServerGame {
    @TempDir
    static Path dir;
    static Game game;
    static ServerLevel overworld;
    ServerPlayer player;

    static void start(int eventChancePercent) {
        game = Game.startServer(dir);
        NoMoonSettings.setEventChancePercent(eventChancePercent);
        overworld = game.server.m_129783_();
    }

    @BeforeEach
    void join() {
        for (ServerPlayer p : game.server.players()) game.server.removePlayer(p);
        overworld.allEntities().forEach(Entity::m_146870_);
        player = game.join("Alex");
    }

    static boolean said(ServerPlayer p, String text) {
        return p.messages().stream().map(Component::getString).anyMatch(s -> s.contains(text));
    }
}
