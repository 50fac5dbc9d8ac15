/*
 * Holds shared libGDX particle effects and their pools in static fields. startEffect maps a
 * numeric id to one pool, takes an effect from it, starts that effect and returns it. No field is
 * set here, so the pool that an id selects must be assigned before startEffect is called, or the
 * obtain call throws a NullPointerException.
 */
package net.talrolor.core.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public final class ParticleEffects {
	public static ParticleEffect		fireEffect;
	public static ParticleEffectPool	firePool;
	
	public static ParticleEffect		sparkEffect;
	public static ParticleEffectPool	sparkPool;
	
	public static ParticleEffect		smokeEffect;
	public static ParticleEffectPool	smokePool;
	
	public static ParticleEffect		rainEffect;
	public static ParticleEffectPool	rainPool;
	
	public static ParticleEffect		snowEffect;
	public static ParticleEffectPool	snowPool;
	
	public static ParticleEffect		dustEffect;
	public static ParticleEffectPool	dustPool;
	
	public static ParticleEffect		confettiEffect;
	public static ParticleEffectPool	confettiPool;
	
	private static ParticleEffectPool	reservePool;
	private static ParticleEffectPool	reservePool2;
	
	/**
	 * Holds the effect most recently handed out by startEffect. Because it is static, every caller
	 * shares it.
	 */
	static ParticleEffectPool.PooledEffect currentEffect;
	
	public static ParticleEffectPool.PooledEffect startEffect(int id)
	{
		// Ids 2 and 3 select the two private reserve pools, so ids 4 to 8 map to smoke, rain,
		// snow, dust and confetti rather than following field order.
		switch(id)
		{
		case 0:
			currentEffect = ParticleEffects.firePool.obtain();
			break;
		case 1:
			currentEffect = ParticleEffects.sparkPool.obtain();
			break;
		case 2:
			currentEffect = ParticleEffects.reservePool.obtain();
			break;
		case 3:
			currentEffect = ParticleEffects.reservePool2.obtain();
			break;
		case 4:
			currentEffect = ParticleEffects.smokePool.obtain();
			break;
		case 5:
			currentEffect = ParticleEffects.rainPool.obtain();
			break;
		case 6:
			currentEffect = ParticleEffects.snowPool.obtain();
			break;
		case 7:
			currentEffect = ParticleEffects.dustPool.obtain();
			break;
		case 8:
			currentEffect = ParticleEffects.confettiPool.obtain();
			break;
		}
		currentEffect.start();
		return currentEffect;
	}
}
