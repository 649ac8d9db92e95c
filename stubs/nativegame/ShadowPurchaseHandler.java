/*
 * Stand-in for the native game: PurchaseHandler's native methods.
 */
package nativegame;

import low.moe.PurchaseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PurchaseHandler.class)
public class ShadowPurchaseHandler {
    @Implementation
    protected void initJVMPurchaseManager() {
        NativeGame.call("initJVMPurchaseManager");
    }

    @Implementation
    protected void notifyPurchaseSuccess(String productId, String orderId, String purchaseToken) {
        NativeGame.call("notifyPurchaseSuccess", productId, orderId, purchaseToken);
    }

    @Implementation
    protected void notifyPurchaseFailed() {
        NativeGame.call("notifyPurchaseFailed");
    }

    @Implementation
    protected void notifyPurchaseDeferred() {
        NativeGame.call("notifyPurchaseDeferred");
    }

    @Implementation
    protected void notifyPurchaseCancelled() {
        NativeGame.call("notifyPurchaseCancelled");
    }

    @Implementation
    protected void notifyPurchaseNeedsComplete() {
        NativeGame.call("notifyPurchaseNeedsComplete");
    }

    @Implementation
    protected void notifyQueryPurchasesComplete(String[] productIds, String[] rawReceipts, String[] purchaseTokens) {
        NativeGame.call("notifyQueryPurchasesComplete", productIds, rawReceipts, purchaseTokens);
    }

    @Implementation
    protected void notifyQueryPurchasesFailed() {
        NativeGame.call("notifyQueryPurchasesFailed");
    }

    @Implementation
    protected void setBillingStatus(int status) {
        NativeGame.call("setBillingStatus", status);
    }

    @Implementation
    protected void setIAPPrices(String memory1000Price, String memory500Price, String memory100Price) {
        NativeGame.call("setIAPPrices", memory1000Price, memory500Price, memory100Price);
    }
}
