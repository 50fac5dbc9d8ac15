package net.brironor.core.iap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManager;

public final class IapManager {

    private static IapPlatform platform;
    private static PurchaseManager purchaseManager;
    private static IapManager instance;

    private static String logTag = "PhoenixIAPManager";

    private IapManager() {
    }

    /**
     * Builds the platform once. purchase and getInformation use platform directly, so getInstance
     * must run before either.
     */
    public static IapManager getInstance() {
        if (instance == null) {
            instance = new IapManager();

            platform = new IapPlatform();
            platform.initialize(purchaseManager);
        }
        return instance;
    }

    public static void purchase(String sku) {
        Gdx.app.log(logTag, sku);
        Gdx.app.log(logTag, platform.toString());
        platform.purchase(sku);
    }

    public static void getInformation(String sku) {
        platform.getInformation(sku);
    }

    /**
     * Called after the server's package and pre-purchase replies (GameScreen 2015/2016): makes
     * sure the platform is built, which purchase and getInformation need.
     */
    public static void finish() {
        getInstance();
    }

    /** Asks the store about the product the server named (GameScreen 2016). */
    public static void update(String sku) {
        getInformation(sku);
    }
}
