/*
 * Enemy that drops straight down from its spawn point, speeding up each update until it reaches a
 * speed cap, and turns into a Projectile explosion when detonated. The constructor starts its fall
 * sound, and both playExplosionSound and spawnExplosion stop it.
 */
package com.taltavik.game.enemies;

import com.badlogic.gdx.math.Vector2;
import com.taltavik.core.Effect;
import com.taltavik.core.World;
import com.taltavik.game.AssetManager;
import com.taltavik.game.GameConstants;
import com.taltavik.game.PlayerController;
import com.taltavik.game.SoundManager;

public final class FallingEnemy extends EnemyBase {

    final float launchSpeed = 15.0f;
    Vector2 drawPos = new Vector2();

    public FallingEnemy(float x, float y) {
        super(x, y);
        this.type = 501;
        this.subType = 512;
        SoundManager.play(GameConstants.SOUND_FALLING_ENEMY);
        this.animation.play(GameConstants.FALLING_ENEMY_ANIM, false, -1);
        launch(15, false, 270);
        // Clears any vertical speed that launch set, so the drop starts from rest.
        this.velocity.y = 0;
    }


    @Override
    public void playExplosionSound() {
        SoundManager.stop(GameConstants.SOUND_FALLING_ENEMY);
        SoundManager.play(GameConstants.SOUND_EXPLOSION);
    }

    @Override
    public void detonate(){
        spawnExplosion();
        World.removeObject = true;
    }

    @Override
    public void spawnExplosion(){
        SoundManager.stop(GameConstants.SOUND_FALLING_ENEMY);
        World.objects.add(new Projectile(this.position.x, this.position.y));
    }

    @Override
    public void move() {
        // Adds 1/15 per update, so from rest the cap of 10 is reached after 150 updates.
        this.velocity.y += 1.0f / 15.0f;
        if (this.velocity.y > 10)
            this.velocity.y = 10;

        this.position.y += this.velocity.y;
    }

    @Override
    public boolean onHit(int d) {
        // Any hit starts death once; the damage value is ignored and false is always returned.
        if (!this.destroyed)
            startDeath();
        return false;
    }

    @Override
    public void updateDeathEffect() {
        if (destroyed) {
            drawPos.x = position.x;
            // Lifts the effect a quarter of its sprite height above the enemy centre.
            drawPos.y = position.y - deathEffect.sprite.getHeight() / 4;
            deathEffect.update(drawPos, -PlayerController.cameraDeltaX, -PlayerController.verticalShift, 0);
        }
    }

    @Override
    public void createDeathEffect() {
        deathEffect = new Effect(AssetManager.fallingDeathEffect);
        deathEffect.setOwner(this);
    }
}
