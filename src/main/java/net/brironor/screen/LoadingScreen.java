/*
 * Shows a splash while the game's shared assets load, then opens the login screen. show loads its
 * own textures and font synchronously through a private AssetManager, builds the background,
 * bobbing logo, progress bar and percentage label, and schedules a config fetch. render draws both
 * stages each frame, eases the bar toward the shared manager's progress, and changes screen once
 * loading is done. hide disposes the splash assets and both stages.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.StringDecoder;
import net.talrolor.core.network.client.Launcher;
import net.brironor.ui.DynamicLabel;
import net.brironor.ui.ProgressBarActor;

public final class LoadingScreen extends GameScreen {
    ProgressBarActor progressBar;
    private Image logo, background;
    private BitmapFont font;
    private DynamicLabel loadingLabel;
    private Texture pileTexture, cardTexture, emptyTexture;
    /**
     * Holds only the splash assets. The game's shared assets are tracked separately through
     * Assets.instance.assetManager.
     */
    AssetManager assets = new AssetManager();
    private float elapsedTime = 0;
    private float progress;

    public LoadingScreen(BaseGame game) {
        super(game);
    }

    @Override
    public final InputProcessor createInputProcessor() {
        return uiStage;
    }

    @Override
    public final void dispose() {
        assets.clear();
        assets.dispose();
        uiStage.dispose();
    }

    @Override
    public final void hide() {
        assets.clear();
        assets.dispose();
        uiStage.clear();
        uiStage.dispose();
        overlayStage.clear();
        overlayStage.dispose();
        // Only a request for collection after the splash textures are freed; the JVM may ignore
        // it.
        System.gc();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void render(float deltaTime) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        uiStage.act(deltaTime);
        // Each stage applies its own viewport before drawing, so the two can scale differently.
        uiStage.getViewport().apply();
        uiStage.draw();

        overlayStage.act(deltaTime);
        overlayStage.getViewport().apply();
        overlayStage.draw();
        // Moves the shown value 10% of the way toward the real progress each frame. From 0.5 with
        // real progress 1.0 it becomes 0.55 and then 0.595, shown as 59% after truncation.
        progress = Interpolation.linear.apply(progress, Assets.instance.assetManager.getProgress(), 0.1f);
        progressBar.progress = progress;
        int percent = (int) (progress * 100);
        loadingLabel.setDisplayText("LOADING " + percent + "%...");
        elapsedTime += deltaTime;
        // Because && short-circuits, update(), which advances the shared loading and returns true
        // once all queued assets are in, is not called during the first 1.5 s.
        // Assets.instance.load() runs only after that loading has finished.
        if (elapsedTime > 1.5 && Assets.instance.assetManager.update()) {
            Assets.instance.load();
            game.setScreen(new LoginScreen(game));
        }
    }

    @Override
    public final void resume() {
        // Blocks until every asset queued in the splash manager is loaded.
        assets.finishLoading();
    }

    @Override
    public final void show() {
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        assets.load(StringDecoder.decode("HduiytyagEdCfRa3a7/KaLt/aje"), Texture.class, param);
        assets.load(StringDecoder.decode("Bdd8agjtyXay6/uXaj8a/5fm"), Texture.class, param);
        assets.load(StringDecoder.decode("Ddf/UayzPajQtgB6auradl6/yg"), Texture.class, param);
        assets.load(StringDecoder.decode("IdgWJfB1a/QausayYjd7iakM/jotyL"), Texture.class, param);
        assets.load(StringDecoder.decode("HdFLaPfs5anN/Yn/etw.fgt"), BitmapFont.class);
        // Blocks until the five splash assets are loaded, so the get calls below find them.
        assets.finishLoading();
        background = new Image(assets.get(StringDecoder.decodeKeyTwo(), Texture.class));
        logo = new Image(assets.get(StringDecoder.decodeKeyThree(), Texture.class));
        cardTexture = assets.get(StringDecoder.decode("Ddf/UayzPajQtgB6auradl6/yg"), Texture.class);
        pileTexture = assets.get(StringDecoder.decode("IdgWJfB1a/QausayYjd7iakM/jotyL"), Texture.class);
        font = assets.get(StringDecoder.decode("HdFLaPfs5anN/Yn/etw.fgt"), BitmapFont.class);
        // Linear filtering on the font texture smooths the label when it is scaled.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        logo.setPosition(693, 476);
        progressBar = new ProgressBarActor(cardTexture, pileTexture, emptyTexture);
        progressBar.setX(504);
        progressBar.setY(285);
        progressBar.scale = 912;

        uiStage.addActor(background);
        uiStage.addActor(logo);
        uiStage.addActor(progressBar);

        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = font;
        loadingLabel = new DynamicLabel("", textStyle);
        loadingLabel.setPosition(830, 260);
        uiStage.addActor(loadingLabel);

        // The logo moves up to y 510 and back to 476, 1.2 s each way, forever.
        SequenceAction sequenceAction = Actions.sequence(Actions.moveTo(693, 510, 1.2f), Actions.moveTo(693, 476, 1.2f));
        logo.addAction(Actions.forever(sequenceAction));

        Timer.Task timeTask = new Timer.Task() {
            @Override
            public final void run() {
                new Launcher().fetchConfig();
            }
        };
        Timer timer = new Timer();
        // The config fetch runs once, one second after show.
        timer.scheduleTask(timeTask, 1f);
    }
}
