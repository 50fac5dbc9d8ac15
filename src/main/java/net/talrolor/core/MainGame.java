/*
 * Game entry point that relays BaseGame hooks to a FacebookListener and prepares resources at
 * startup. create sets up logging and input, then queues a skin, sounds and linearly filtered
 * textures on a new AssetManager given to Assets.instance. It loads the particle effects and their
 * pools at once, loads saved settings and then shows a LoadingScreen. gameState is 0 after create
 * and resume and 2 after pause and dispose.
 */
package net.talrolor.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import net.talrolor.core.effect.ParticleEffects;
import net.brironor.screen.LoadingScreen;

public final class MainGame extends BaseGame {
    /**
     * Takes only 0 (running) or 2 (paused or disposed) in this class.
     */
    public static int gameState;

    public static boolean soundEnabled = true;
    public static boolean vibrationEnabled = false;
    /**
     * Defaults to Android; nothing in this class changes it.
     */
    public static Application.ApplicationType platform = Application.ApplicationType.Android;

    public static int frameRate = 17;
    public static boolean debugEnabled = false;

    /**
     * Must be non-null, because initialize, onEvent and onStart call it without a check.
     */
    public FacebookListener listener;

    public MainGame(FacebookListener listener) {
        this.listener = listener;
    }

    @Override
    public final void initialize() {
        listener.onLoggedOut();
    }

    @Override
    public final void onEvent(String avatar, String nick) {
        listener.onUserUpdated(avatar, nick);
    }

    @Override
    public final void onStart() {
        listener.onLoggedIn();
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void create() {
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        // Back key presses are delivered to the app instead of closing it.
        Gdx.input.setCatchBackKey(true);
        // On Android this is the API level; the other backends report 0.
        apiLevel = Gdx.app.getVersion();

        // Queue skin, sounds and textures for loading
        Assets assets = Assets.instance;
        // The load calls below only queue assets. Nothing is available until the manager has been
        // updated to completion or finishLoading has been called.
        AssetManager manager = new AssetManager();
        // Both filters are set before any texture is queued, because every Texture request below
        // passes this same parameter object.
        assets.textureParameter.minFilter = Texture.TextureFilter.Linear;
        assets.textureParameter.magFilter = Texture.TextureFilter.Linear;
        assets.assetManager = manager;
        // Failures of queued loads are reported to Assets, which therefore has to implement
        // AssetErrorListener.
        assets.assetManager.setErrorListener(assets);
        // Every queued path goes through StringDecoder.decode first; the skin's atlas path is
        // passed as written.
        assets.assetManager.load(StringDecoder.decode("Ddata/aafdgyyuj/EId2iC1FjxU4.json"), Skin.class,
                new SkinLoader.SkinParameter("data/aafdgyyuj/adob9ln"));
        assets.assetManager.load(StringDecoder.decode("DdIW/t3/4avpaUtkmf3ak.aF"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Bd/3mae9tIp3aO./7SatQpf9XaWW"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("HdfxEaa1.t/EmaENp/SG3aCt"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Gdfdv3aVyp/2XmamN.t/a2aaia"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Fdt/f/t0IBm3aaaaDBRe.p"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Bd/kaXmfKahH/jpa9tw.aI3"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("DdaC.ajz3f8Qtkspaika/bm/se"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Fdt/f/Xjfy.paaaaCPPsWm3"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("IdJattNa7/iaMfha./m0p23B"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("EdQl/ap0lfa.ZC/3ZXatmRPa"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("DdaG.a2Q3fZFtN8paKCa/Rm/ZF"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("FdxaNf.d31tDaO/pMaQ/7amh"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Bd/3paimfW.ajh/2qaTYt4Ia0F3"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Idp.EVjJKzTaaaa3mZTOGQ7x/f/t"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("GdafUvs2ma/a0vJZpta/JjE.3"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("DdnW/9p/oawmaMtQ.fbaffa83"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("DdP6/93/vaopajtOmfaal.az"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Ad//pP.aaQF1mtf8uApaaway3"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Ad//KN3aabcptfXYmaal0."), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Dd1L/j3/FaHpatt3mf7aL.an"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("EdKajf9EmaaT/6ajVpDttaY/.Q3"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("GdafKUD4ma/alwADpta/TLb.3"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Bd/HasjtpsarY/5.aWmfSpaH3"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("CdgDtvk/mdf37/axpa.Xap2a"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Bd/oaEpf9aY./g3amt0maU"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("Ddey/Jp/tabmaXtZ.fwazIax3"), Sound.class);
        assets.assetManager.load(StringDecoder.decode("HduiytyagEdCfRa3a7/KaLt/aje"), Texture.class, assets.textureParameter);
        assets.assetManager.load(StringDecoder.decode("Cdhgt0y/JjabKdawyaHua9/f7"), Texture.class, assets.textureParameter);
        assets.assetManager.load(StringDecoder.decode("EdyDajxa03gbtuRaoudwayz//hfjl"), Texture.class, assets.textureParameter);
        assets.assetManager.load(StringDecoder.decode("FdjaJaqgiutYaTdYya//bfUy"), Texture.class, assets.textureParameter);
        assets.assetManager.load(StringDecoder.decode("Bddo4fnla/Rajf/ulayhtyjagU7"), Texture.class, assets.textureParameter);
        assets.assetManager.load(StringDecoder.decode("GdauS0ay6t/y3yag9otd/gafjBO"), Texture.class, assets.textureParameter);
        assets.assetManager.load(StringDecoder.decode("EdyDajxa03gbtuRaoudwayz//hfjl"), Texture.class, assets.textureParameter);
        assets.assetManager.load(StringDecoder.decode("FdjaJaqgiutYaTdYya//bfUy"), Texture.class, assets.textureParameter);

        // Particle effects and their pools
        (ParticleEffects.fireEffect = new ParticleEffect()).load(Gdx.files.internal(StringDecoder.decode("EfNISx4I0/iJ.7rbp")), Gdx.files.internal("fx"));
        // Unlike the queued assets, each effect and its images from the internal fx folder load
        // immediately. Each pool starts with no free objects and keeps at most 150 freed effects.
        ParticleEffects.firePool = new ParticleEffectPool(ParticleEffects.fireEffect, 0, 150);
        (ParticleEffects.sparkEffect = new ParticleEffect()).load(Gdx.files.internal(StringDecoder.decode("EfGVOxSVr/.JVSpHk1")), Gdx.files.internal("fx"));
        ParticleEffects.sparkPool = new ParticleEffectPool(ParticleEffects.sparkEffect, 0, 150);
        (ParticleEffects.smokeEffect = new ParticleEffect()).load(Gdx.files.internal(StringDecoder.decode("Cf.r5HeKUNbRF2RE/xp")), Gdx.files.internal("fx"));
        ParticleEffects.smokePool = new ParticleEffectPool(ParticleEffects.smokeEffect, 0, 150);
        (ParticleEffects.rainEffect = new ParticleEffect()).load(Gdx.files.internal(StringDecoder.decode("Hf/4mYmh.xSd8kNbp")), Gdx.files.internal("fx"));
        ParticleEffects.rainPool = new ParticleEffectPool(ParticleEffects.rainEffect, 0, 150);
        (ParticleEffects.snowEffect = new ParticleEffect()).load(Gdx.files.internal(StringDecoder.decode("Efp.SKqWBkAI/x")), Gdx.files.internal("fx"));
        ParticleEffects.snowPool = new ParticleEffectPool(ParticleEffects.snowEffect, 0, 150);
        (ParticleEffects.dustEffect = new ParticleEffect()).load(Gdx.files.internal(StringDecoder.decode("IfTcxx.xw/paVo")), Gdx.files.internal("fx"));
        ParticleEffects.dustPool = new ParticleEffectPool(ParticleEffects.dustEffect, 0, 150);
        (ParticleEffects.confettiEffect = new ParticleEffect()).load(Gdx.files.internal(StringDecoder.decode("FfOQLAHx.oIxI/p")), Gdx.files.internal("fx"));
        ParticleEffects.confettiPool = new ParticleEffectPool(ParticleEffects.confettiEffect, 0, 150);

        // Loaded before the first screen, so settings such as soundOn, which SoundManager checks
        // on every play, are in place once the game runs.
        SavedSettings.INSTANCE.load();

        gameState = 0;

        // Set last, after assets are queued and settings are loaded.
        setScreen(new LoadingScreen(this));

        Gdx.input.justTouched();
    }

    @Override
    public final void dispose() {
        // BaseGame's dispose runs before the shared Assets are released.
        super.dispose();

        gameState = 2;
        Assets.instance.dispose();
    }

    @Override
    public final void pause() {
        // Pause only changes gameState, whereas resume calls BaseGame's resume first and then sets
        // gameState back to 0.
        gameState = 2;
    }

    @Override
    public final void resume() {
        super.resume();
        gameState = 0;
    }
}
