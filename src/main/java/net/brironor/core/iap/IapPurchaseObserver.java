/*
 * Receives the gdx-pay callbacks for the purchase manager that IapPlatform installs. Only
 * handlePurchase contacts the server. It builds a transaction audit request from the shared
 * GameState.transactionType and the store's proof, then sends it through BaseGame.sharedStore. The
 * install, cancel, error and restore callbacks only log or print.
 */
package net.brironor.core.iap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;

public final class IapPurchaseObserver implements PurchaseObserver {

    @Override
    public final void handleInstall() {
        Gdx.app.log("PhoenixPurchaseObserver", "------");
    }

    @Override
    public final void handleInstallError(Throwable e) {
        Gdx.app.log("PhoenixPurchaseObserver", "error " + e.getMessage());
    }

    /**
     * Hủy mua
     */
    @Override
    public final void handlePurchaseCanceled() {
        Gdx.app.log("PhoenixPurchaseObserver", "handlePurchaseCanceled ");
    }

    /**
     * Lỗi mua
     */
    @Override
    public final void handlePurchaseError(Throwable e) {
        e.printStackTrace();
        Gdx.app.log("PhoenixPurchaseObserver", "handlePurchaseErrors " + e.toString());
    }

    /**
     * Khôi phục giao dịch
     */
    @Override
    public final void handleRestore(Transaction[] transactions) {
        // Restored transactions are not sent to the server, so a restore produces no audit
        // request.
        Gdx.app.log("PhoenixPurchaseObserver", "handleRestore " + transactions);
    }

    @Override
    public final void handleRestoreError(Throwable e) {
        Gdx.app.log("PhoenixPurchaseObserver", "handleRestoreError " + e.getMessage());
    }

    /**
     * Success callback
     */
    @Override
    public final void handlePurchase(Transaction transaction) {
        // iOS - send the transaction signature
        if (transaction.getStoreName() != null && transaction.getStoreName().equals("AppleiOS")) {
            // Apple purchases send the data signature instead of the transaction data. When that
            // signature is null nothing is sent, yet the log below still reports the transaction
            // as sent.
            if (transaction.getTransactionDataSignature() != null) {
                BaseGame.sharedStore.send(RequestBuilder.buildTransactionAudit(GameState.transactionType,
                        transaction.getTransactionDataSignature()));
            }
        } else {
            // other stores - send the transaction data
            BaseGame.sharedStore.send(
                    RequestBuilder.buildTransactionAudit(GameState.transactionType, transaction.getTransactionData()));
        }
        Gdx.app.log("PhoenixPurchaseObserver",
                "sent transaction.getTransactionData() in transaction: " + transaction.toString());
    }
}
