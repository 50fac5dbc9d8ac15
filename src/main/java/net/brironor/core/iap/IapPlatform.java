/*
 * Builds a gdx-pay PurchaseManagerConfig from the server-supplied GameState.iapPackages, hooks it
 * to the platform's purchase system, then forwards store requests to the resulting
 * PurchaseManager. initialize must run first. On Android and iOS it adds one consumable offer per
 * package product id plus a store parameter. It installs a new IapPurchaseObserver with that
 * config when PurchaseSystem already holds a manager. purchase and getInformation use the manager
 * chosen there and only log an error while none is set.
 */
package net.brironor.core.iap;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;

import net.brironor.core.GameState;
import net.brironor.response.IapPackage;

public final class IapPlatform {

    protected PurchaseManager purchaseManager;
    protected PurchaseManagerConfig config;

    public final void initialize(PurchaseManager purchaseManager) {
        this.config = new PurchaseManagerConfig();
        Gdx.app.log("PlatformResolver", "initializeIAP");
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            this.purchaseManager = null;
            // GameState.iapPackages must be filled before this runs. Only the product ids listed
            // there are registered, each as a consumable offer.
            for (IapPackage item : GameState.iapPackages) {
                this.config.addOffer(new Offer()
                        .setType(OfferType.CONSUMABLE)
                        .setIdentifier(item.productId));

                Gdx.app.log("PlatformResolver", item.productId);
            }

            this.config.addStoreParam(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE,
                    "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {

            for (IapPackage item : GameState.iapPackages) {
                this.config.addOffer(new Offer()
                        .setType(OfferType.CONSUMABLE)
                        .setIdentifier(item.productId));
            }

            Gdx.app.log("PlatformResolver", "initializeIAP ApplicationType.iOS");
            this.config.addStoreParam(PurchaseManagerConfig.STORE_NAME_IOS_APPLE, "");

            this.purchaseManager = purchaseManager;
        } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Enter your iOS secret here
            this.config.addStoreParam(PurchaseManagerConfig.STORE_NAME_IOS_APPLE, "YOUR_APPLE_SHARED_SECRET");
            this.purchaseManager = purchaseManager;
        }
        this.purchaseManager = null;
        if (this.purchaseManager != null) {
            try {
                PurchaseSystem.setManager(this.purchaseManager);
                Gdx.app.log("gdx-pay", "calls purchasemanager.install() manually");
                this.purchaseManager.install(new IapPurchaseObserver(), config, false);
                Gdx.app.log("gdx-pay", "calls purchasemanager.install() manually");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Gdx.app.log("gdx-pay", "initializeIAP(): purchaseManager == null => call PurchaseSystem.hasManager()");
            // A manager already registered with PurchaseSystem is adopted here and installed
            // through PurchaseSystem with this config. If none is registered, purchaseManager
            // stays null and later calls only log errors.
            if (PurchaseSystem.hasManager()) {
                this.purchaseManager = PurchaseSystem.getManager();
                Gdx.app.log("gdx-pay", "calls PurchaseSystem.install() via reflection");
                PurchaseSystem.install(new IapPurchaseObserver(), this.config);
                Gdx.app.log("gdx-pay", "installed manager: " + this.purchaseManager.toString());
            }
        }
    }

    /**
     * Starts a store purchase for the product id. Its outcome is reported later to the
     * IapPurchaseObserver installed in initialize, not returned here.
     */
    public final void purchase(String productString) {
        if (this.purchaseManager != null) {
            Gdx.app.log("gdx-pay", "calls purchasemanager.purchase() " + productString + " purchaseManager " + this.purchaseManager);
            this.purchaseManager.purchase(productString);
        } else {
            Gdx.app.log("gdx-pay", "ERROR: requestPurchase(): purchaseManager == null");
        }
    }

    /**
     * Fetches the store's Information for the product and only logs it; nothing is returned or
     * kept.
     */
    public final void getInformation(String productString) {
        if (this.purchaseManager != null) {
            Information info = this.purchaseManager.getInformation(productString);
            Gdx.app.log("gdx-pay", "calls purchasemanager.getInformation(productString);\t" + info.toString());
        } else {
            Gdx.app.log("gdx-pay", "ERROR: getInformation(): purchaseManager == null");
        }
    }
}
