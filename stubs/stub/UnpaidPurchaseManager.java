// Stand-in for the billing service (the app store's in-app purchases, reached through gdx-pay).
// It installs, knows the offers it was configured with, and answers every purchase unpaid (the
// observer's purchase error); a restore gives nothing. Only a test's own call to
// payNextPurchase() makes the next purchase answer paid.
package stub;

import java.util.Date;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class UnpaidPurchaseManager implements PurchaseManager {
    public static final String STORE_NAME = "UnpaidStandIn";

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;
    private boolean payNext;
    private int orders;

    public UnpaidPurchaseManager() {
    }

    /** For tests only: the next purchase of a known offer answers paid. */
    public void payNextPurchase() {
        payNext = true;
    }

    @Override
    public String storeName() {
        return STORE_NAME;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        // The autoFetchInformation argument is ignored here, and the install is reported at once;
        // gdx-pay's store managers, when it is true, first fetch the offers' information from the
        // store and only then call handleInstall.
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
        config = null;
    }

    @Override
    public void purchase(String identifier) {
        if (observer == null) {
            throw new IllegalStateException("purchase manager not installed");
        }
        if (!payNext || config == null || config.getOffer(identifier) == null) {
            observer.handlePurchaseError(new IllegalStateException("unpaid: the billing stand-in takes no payment for " + identifier));
            return;
        }
        payNext = false;
        orders++;
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(STORE_NAME);
        transaction.setOrderId(STORE_NAME + "-" + orders);
        transaction.setPurchaseTime(new Date());
        transaction.setPurchaseText("paid by a test");
        transaction.setTransactionData(identifier + ":" + transaction.getOrderId());
        observer.handlePurchase(transaction);
    }

    @Override
    public void purchaseRestore() {
        if (observer != null) {
            observer.handleRestore(new Transaction[0]);
        }
    }

    @Override
    public Information getInformation(String identifier) {
        if (config == null || config.getOffer(identifier) == null) {
            return Information.UNAVAILABLE;
        }
        // This stub gives the identifier as the name and no price, where a store's manager fills
        // in the localized name and price it fetched from the store.
        return new Information(identifier, "offer of the billing stand-in", null);
    }
}
