/*
 * Plays bursts of pooled particle effects at random spots within a rectangle. reset() must run
 * before start(), since maxEffects defaults to 0 and Random.nextInt(0) throws. Each draw renders
 * effects and frees finished ones; once none remain it spawns the next burst, until maxBursts have
 * run. The effect list is static and shared by all instances.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import net.talrolor.core.effect.ParticleEffects;

public final class ParticleBurst extends Actor {

    public static Array<PooledEffect> activeEffects = new Array<>();

    private float delta = 0f;

    private int effectId;
    private float originX;
    private float originY;
    private int spreadX;
    private int spreadY;
    private int maxEffects;
    private boolean continuous;

    private int burstCount = 0;

    private boolean playing = false;

    private int maxBursts = 1;

    public void reset(){
        maxBursts = 1;

        effectId = 7;
        originX = 540f;
        originY = 30f;
        spreadX = 1000;
        spreadY = 230;
        maxEffects = 10;
        continuous = false;
        burstCount = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Kept for draw, which advances the effects by this frame's delta while rendering them.
        this.delta = delta;
    }

    public void start(){
        this.burstCount = 0;
        this.playing = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if(this.playing){
            for(PooledEffect e : activeEffects){
                e.draw(batch, delta);
                if(e.isComplete()){
                    activeEffects.removeValue(e, true);
                    e.reset();
                    e.free();
                }
            }

            // A new burst starts only after every effect from the previous one has completed and
            // been freed.
            if(activeEffects.size == 0){
                if(this.burstCount < this.maxBursts) {
                    generateParticles(effectId, originX, originY, spreadX, spreadY, maxEffects, continuous);
                } else {
                    this.playing = false;
                }
            }
        }

    }

    private void generateParticles(int particles, float originX, float originY, int spreadX, int spreadY, int maxParticles, boolean continuous) {
        Random random = new Random();
        // Between 0 and maxParticles-1 effects, e.g. 0 to 9 with the reset default of 10. A roll
        // of 0 still counts as a burst.
        int randAmount = random.nextInt(maxParticles);
        if(!continuous){
            for(int i = 0; i < randAmount; i++) {
                activeEffects.add(ParticleEffects.startEffect(particles));
                for (int j = 0; j < activeEffects.get(activeEffects.size - 1).getEmitters().size; j++) {
                    (activeEffects.get(activeEffects.size - 1).getEmitters().get(j)).setContinuous(false);
                }
            }
        } else if (continuous){
            for(int i = 0; i < randAmount; i++) {
                activeEffects.add(ParticleEffects.startEffect(particles));
                for (int j = 0; j < activeEffects.get(activeEffects.size - 1).getEmitters().size; j++) {
                    (activeEffects.get(activeEffects.size - 1).getEmitters().get(j)).setContinuous(true);
                }
            }
        }

        for(int i = 0; i < randAmount; i++){
            int randomValX = random.nextInt(spreadX);
            int randomValY = random.nextInt(spreadY);

            // Indices 0 to randAmount-1 are exactly the new effects, because a burst spawns only
            // when the shared list is empty. Each effect lands at the origin plus up to spread-1,
            // e.g. x 540 to 1539 and y 30 to 259 with the defaults.
            activeEffects.get(i).setPosition(originX + randomValX, originY + randomValY);
        }


        burstCount++;
    }

}
