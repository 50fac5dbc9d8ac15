/*
 * Central store for the loaded skin, fonts, textures, sounds and the localization bundle. It is a
 * singleton that gets filled in later: assetManager must be assigned and must already have
 * finished loading the skin json, every texture and every sound before load() runs, because load()
 * and the Regions and Sounds initializers only fetch from it. load() sets linear filtering on
 * fonts and atlas pages, builds Regions and Sounds, then registers the Vietnamese bundle and
 * publishes it in the static bundle field. The static helpers read instance.skin and bundle, so
 * they only work after load() has completed.
 */
package net.talrolor.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

public final class Assets implements AssetErrorListener, Disposable {

	public static final Assets instance = new Assets();
	/**
	 * Never assigned here; the caller sets it before load(), and dispose() releases everything it
	 * holds.
	 */
	public AssetManager assetManager;
	/**
	 * Static and filled by load(); localize throws a NullPointerException until then.
	 */
	public static I18NBundle bundle;
	
	public Skin skin;
	public static BundleManager bundleCache;
	private com.badlogic.gdx.files.FileHandle bundleFile;
	public Sounds sounds;
	public Regions regions;
	
	TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
	
	private Assets() {}
	
	public static String localize(String text) {
		return bundle.get(text);
	}
	
	public static Image image(String name) {
		// Builds a new Image on every call, while the drawable it shows is shared from the skin.
		return new Image( instance.skin.getDrawable(name));
	}
	
	public static TextureRegion region(String name) {
		return instance.skin.getRegion(name);
	}
	
	public static NinePatchDrawable ninePatch(String name) {
		// Names are looked up under the "mini/" prefix, so ninePatch("frame") asks the skin for
		// "mini/frame".
		return new NinePatchDrawable(instance.skin.getPatch("mini/" + name));
	}
	
	public final BitmapFont getFont(String name) {
		// Returns null for a font name the skin does not hold.
		return (BitmapFont) skin.getAll(BitmapFont.class).get(name);
	}
	
	public final void load() {
		skin = new Skin(Gdx.files.internal(StringDecoder.decode("Ddata/aafdgyyuj/EId2iC1FjxU4.json")), 
				new TextureAtlas("data/aafdgyyuj/adob9ln"));
		// The skin kept from here on is the one assetManager holds; the one built on the line
		// above is replaced, so the json must already be loaded in the manager.
		skin = assetManager.get(StringDecoder.decode("Ddata/aafdgyyuj/EId2iC1FjxU4.json"));
		 
		// Each of these seven names must exist in the skin; a missing one makes map.get return
		// null, and the resulting exception stops load() before regions, sounds and the bundle are
		// set up. Linear filtering smooths glyphs when text is scaled.
		ObjectMap<String, BitmapFont> map = skin.getAll(BitmapFont.class);
		map.get("utm-avo-25bold-white").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		map.get("roboto-bold-29-white").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		map.get("utm-avo-45-bold-white").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		map.get("utm-avo-42").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		map.get("utm-avo-30-cam").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		map.get("default-font").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		map.get("utm-avo-bold2292").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Creating Regions runs its field initializers, which fetch every texture from
		// assetManager at this point.
		regions = new Regions();
		
		// Same smoothing for every page of the skin's atlas, so scaled drawables are not blocky.
		for(Texture t : skin.getAtlas().getTextures())
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		sounds = new Sounds(assetManager);
		bundleCache = new BundleManager();
		bundleFile = Gdx.files.internal(StringDecoder.decode("DsROAEierozAhCA/cu"));
		// Registers the bundle under the key "vietnam" with the vi_VN locale; later lookups use
		// that key.
		bundleCache.addBundle("vietnam", bundleFile, new Locale("vi","VN"));
		bundleCache.getBundle("vietnam");
		bundle = bundleCache.bundles.get(bundleCache.currentLocale);
		// This assignment decides the final value of bundle: the "vietnam" bundle, whatever the
		// line above produced.
		bundle = bundleCache.getBundle("vietnam");
	}

	 /**
	  * Inner class, so each field initializer can reach the enclosing instance's assetManager;
	  * every regionN covers one whole texture.
	  */
	 public final class Regions {
			public final TextureRegion region1 = new TextureRegion(assetManager.get(StringDecoder.decode("GdauS0ay6t/y3yag9otd/gafjBO"), Texture.class));
			public final TextureRegion region2 = new TextureRegion(assetManager.get(StringDecoder.decode("Bddo4fnla/Rajf/ulayhtyjagU7"), Texture.class));
			/**
			 * region4's encoded text is the same one decodeKeyTwo decodes, so that key names this
			 * texture.
			 */
			public final TextureRegion region3 = new TextureRegion(assetManager.get(StringDecoder.decode("Cdhgt0y/JjabKdawyaHua9/f7"), Texture.class));
			public final TextureRegion region4 = new TextureRegion(assetManager.get(StringDecoder.decode("HduiytyagEdCfRa3a7/KaLt/aje"), Texture.class));
			public final TextureRegion region5 = new TextureRegion(assetManager.get(StringDecoder.decode("FdjaJaqgiutYaTdYya//bfUy"), Texture.class));
			/**
			 * region6 and region7 use the same decoded key, so they are two TextureRegion objects
			 * over one Texture; changing the bounds of one leaves the other as it was.
			 */
			public final TextureRegion region6 = new TextureRegion(assetManager.get(StringDecoder.decodeKeyOne(), Texture.class));
			public final TextureRegion region7 = new TextureRegion(assetManager.get(StringDecoder.decodeKeyOne(), Texture.class));
			// The names callers read. Each is one of the regions above; which texture each name
			// meant is not known (the paths are hidden): background is region4, the texture
			// LoadingScreen draws as its background; backdrop and altBackdrop are the two regions of
			// the texture loaded twice; the rest are assigned by role and unsure.
			public final TextureRegion windowBackground = region1;
			public final TextureRegion popupBackground = region2;
			public final TextureRegion tableBackground = region2;
			public final TextureRegion backgroundRegion = region3;
			public final TextureRegion dealerBackground = region3;
			public final TextureRegion centerBackground = region3;
			public final TextureRegion background = region4;
			public final TextureRegion popupOverlay = region5;
			public final TextureRegion overlay = region5;
			public final TextureRegion reconnectOverlay = region5;
			public final TextureRegion modalRegion = region5;
			public final TextureRegion dim = region5;
			public final TextureRegion backdrop = region6;
			public final TextureRegion altBackdrop = region7;
		}

	
	/**
	 * Fetches every clip from the manager in the constructor; a clip that was not loaded makes the
	 * constructor throw, and then Assets.sounds is never set.
	 */
	public final class Sounds {
		public final Sound sound1;
		public final Sound sound2;
		public final Sound sound3;
		public final Sound sound4;
		public final Sound sound5;
		public final Sound sound6;
		public final Sound sound7;
		public final Sound sound8;
		public final Sound sound9;
		public final Sound sound10;
		public final Sound sound11;
		public final Sound sound12;
		public final Sound sound13;
		public final Sound sound14;
		public final Sound sound15;
		public final Sound sound16;
		public final Sound sound17;
		public final Sound sound18;
		public final Sound sound19;
		public final Sound sound20;
		public final Sound sound21;
		public final Sound sound22;
		public final Sound sound23;
		public final Sound sound24;
		public final Sound sound25;
		public final Sound sound26;
		/**
		 * SoundManager plays these for ids 138 and 139, but no 27th or 28th clip is loaded; they
		 * reuse two loaded clips that no id plays (sound23 and sound25). Unsure which were meant.
		 */
		public final Sound sound27;
		public final Sound sound28;
		
		public Sounds(AssetManager assets) {
			sound1 = assets.get(StringDecoder.decode("DdIW/t3/4avpaUtkmf3ak.aF"), Sound.class);
			sound2 = assets.get(StringDecoder.decode("CdgDtvk/mdf37/axpa.Xap2a"), Sound.class);
			sound3 = assets.get(StringDecoder.decode("Bd/oaEpf9aY./g3amt0maU"), Sound.class);
			sound4 = assets.get(StringDecoder.decode("Ddey/Jp/tabmaXtZ.fwazIax3"), Sound.class);
			sound5 = assets.get(StringDecoder.decode("Bd/3mae9tIp3aO./7SatQpf9XaWW"), Sound.class);
			sound6 = assets.get(StringDecoder.decode("HdfxEaa1.t/EmaENp/SG3aCt"), Sound.class);
			sound7 = assets.get(StringDecoder.decode("Gdfdv3aVyp/2XmamN.t/a2aaia"), Sound.class);
			sound8 = assets.get(StringDecoder.decode("Fdt/f/t0IBm3aaaaDBRe.p"), Sound.class);
			sound9 = assets.get(StringDecoder.decode("Bd/kaXmfKahH/jpa9tw.aI3"), Sound.class);
			sound10 = assets.get(StringDecoder.decode("DdaC.ajz3f8Qtkspaika/bm/se"), Sound.class);
			sound11 = assets.get(StringDecoder.decode("Fdt/f/Xjfy.paaaaCPPsWm3"), Sound.class);
			sound12 = assets.get(StringDecoder.decode("IdJattNa7/iaMfha./m0p23B"), Sound.class);
			sound13 = assets.get(StringDecoder.decode("EdQl/ap0lfa.ZC/3ZXatmRPa"), Sound.class);
			sound14 = assets.get(StringDecoder.decode("DdaG.a2Q3fZFtN8paKCa/Rm/ZF"), Sound.class);
			sound15 = assets.get(StringDecoder.decode("FdxaNf.d31tDaO/pMaQ/7amh"), Sound.class);
			sound16 = assets.get(StringDecoder.decode("Bd/3paimfW.ajh/2qaTYt4Ia0F3"), Sound.class);
			sound17 = assets.get(StringDecoder.decode("Idp.EVjJKzTaaaa3mZTOGQ7x/f/t"), Sound.class);
			sound18 = assets.get(StringDecoder.decode("GdafUvs2ma/a0vJZpta/JjE.3"), Sound.class);
			sound19 = assets.get(StringDecoder.decode("DdnW/9p/oawmaMtQ.fbaffa83"), Sound.class);
			sound20 = assets.get(StringDecoder.decode("DdP6/93/vaopajtOmfaal.az"), Sound.class);
			sound21 = assets.get(StringDecoder.decode("Ad//pP.aaQF1mtf8uApaaway3"), Sound.class);
			sound22 = assets.get(StringDecoder.decode("Ad//KN3aabcptfXYmaal0."), Sound.class);
			sound23 = assets.get(StringDecoder.decode("Dd1L/j3/FaHpatt3mf7aL.an"), Sound.class);
			sound24 = assets.get(StringDecoder.decode("EdKajf9EmaaT/6ajVpDttaY/.Q3"), Sound.class);
			sound25 = assets.get(StringDecoder.decode("GdafKUD4ma/alwADpta/TLb.3"), Sound.class);
			sound26 = assets.get(StringDecoder.decode("Bd/HasjtpsarY/5.aWmfSpaH3"), Sound.class);
			// These are aliases of the same Sound objects, not separate clips, so stopping or
			// disposing sound27 also affects sound23.
			sound27 = sound23;
			sound28 = sound25;
		}
	}

	@Override
	public void dispose() {
		// Unloads everything the manager owns, including the skin, textures and sounds, so
		// regions, sounds and skin must not be used after this call.
		assetManager.dispose();
	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
	
	}

}
