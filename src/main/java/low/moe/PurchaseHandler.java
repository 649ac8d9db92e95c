/*
 * Connects the app's native code to Google Play Billing: the constructor saves itself and the
 * activity in static fields, sets up the native side and starts the billing connection. When setup
 * succeeds, BillingStateListener looks up the country code, checks that product details are
 * supported, queries three one-time products, caches their details and sends their formatted
 * prices and a status code to native code. beginPurchase launches a purchase from those cached
 * details, and Play reports the outcome back through onPurchasesUpdated and handlePurchase.
 * Because the static entry points read sHandler and sActivity, the constructor must run before any
 * of them. Every native notification except one status report is posted to the UI thread.
 */
package low.moe;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PurchaseHandler implements PurchasesUpdatedListener
{
    /**
     * Status codes passed to setBillingStatus; the values are shared with the native side.
     */
    static int BILLINGSTATUS_OK = 0;
    static int BILLINGSTATUS_PROBLEM = 1;
    static int BILLINGSTATUS_MISSING = 2;
    static int BILLINGSTATUS_GPLAYNEEDSUPDATE = 5;
    /**
     * Set by the constructor; the static methods send all their calls through it.
     */
    static PurchaseHandler sHandler;
    native void initJVMPurchaseManager();
    native void notifyPurchaseSuccess(String productId, String orderId, String purchaseToken);
    native void notifyPurchaseFailed();
    native void notifyPurchaseDeferred();
    native void notifyPurchaseCancelled();
    native void notifyPurchaseNeedsComplete();
    native void notifyQueryPurchasesComplete(String[] productIds, String[] rawReceipts, String[] purchaseTokens);
    native void notifyQueryPurchasesFailed();
    native void setBillingStatus(int status);
    native void setIAPPrices(String memory1000Price, String memory500Price, String memory100Price);
    private BillingClient billingClient;
    private BillingStateListener billingStateListener;
    static Activity sActivity;
    /**
     * Written by the product-details callback after a successful setup and read by beginPurchase;
     * it stays null until that query succeeds.
     */
    List<ProductDetails> lastFetchedProductDetailsList;

    /**
     * When ignore is true, no billing client is created and billingClient stays null, so
     * beginPurchase reports failure and consumeAsync does nothing. When ignore is false, the
     * native side is set up before the client exists, so the later callbacks have a target.
     */
    public PurchaseHandler(Activity activity, boolean ignore)
    {
        sHandler = this;
        sActivity = activity;
        if (!ignore)
        {
            this.initJVMPurchaseManager();
            // This client sends every purchase result to onPurchasesUpdated on this instance and
            // accepts pending one-time purchases, which handlePurchase reports as deferred.
            this.billingClient = BillingClient.newBuilder(sActivity).setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
            this.billingStateListener = new BillingStateListener();
            this.billingClient.startConnection(this.billingStateListener);
        }
        else
        {
            // The MISSING status is posted instead of being set directly, so native code receives
            // it on the UI thread like every other notification.
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PurchaseHandler.this.setBillingStatus(BILLINGSTATUS_MISSING);
                }
            });
        }
    }

    /**
     * Fails fast, with one notifyPurchaseFailed and no billing flow, in any of three cases: the
     * client is absent or not ready, no product details have been fetched yet, or productId is not
     * among the fetched details.
     */
    public static void beginPurchase(String productId, String developerPayload)
    {
        if ((sHandler.billingClient == null) || (!sHandler.billingClient.isReady()))
        {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sHandler.notifyPurchaseFailed();
                }
            });
            return;
        }
        if (sHandler.lastFetchedProductDetailsList == null)
        {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sHandler.notifyPurchaseFailed();
                }
            });
            return;
        }
        ProductDetails pd = null;
        // A linear search by product id; the first match wins, and the list holds at most the
        // three queried products.
        for (ProductDetails candidatePd : sHandler.lastFetchedProductDetailsList)
        {
            if (productId.equals(candidatePd.getProductId()))
            {
                pd = candidatePd;
                break;
            }
        }
        if (pd == null)
        {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sHandler.notifyPurchaseFailed();
                }
            });
            return;
        }
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailParamsList = new ArrayList<>();
        productDetailParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(pd).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailParamsList).setObfuscatedAccountId(developerPayload).build();
        sHandler.billingClient.launchBillingFlow(sActivity, billingFlowParams);
    }

    /**
     * Fetches the purchases Play currently holds for one-time products and hands them to native
     * code as three parallel arrays, where index i in each array refers to the same purchase. If
     * the list is empty, native code receives three empty arrays, not a failure.
     */
    public static void queryPurchaseHistory()
    {
        sHandler.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
                    {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            ArrayList<String> skus = new ArrayList<>();
                            ArrayList<String> purchaseHistoryRecords = new ArrayList<>();
                            ArrayList<String> purchaseTokens = new ArrayList<>();
                            for (Purchase purchase : purchases)
                            {
                                // Only the first product id of each purchase is sent on.
                                skus.add(purchase.getProducts().get(0));
                                purchaseHistoryRecords.add(purchase.getOriginalJson());
                                purchaseTokens.add(purchase.getPurchaseToken());
                            }
                            sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sHandler.notifyQueryPurchasesComplete(skus.toArray(new String[0]), purchaseHistoryRecords.toArray(new String[0]), purchaseTokens.toArray(new String[0]));
                                }
                            });
                        }
                        else
                        {
                            sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sHandler.notifyQueryPurchasesFailed();
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * If the client is not ready, this returns without any native callback. Otherwise the consume
     * result is only logged as a tag with the response code appended; a code of 0 (OK), for
     * example, produces "android_billing_0". The ignoreRetryCount argument is not read.
     */
    public static void consumeAsync(String purchaseToken, int ignoreRetryCount)
    {
        if ((sHandler.billingClient == null) || (!sHandler.billingClient.isReady()))
        {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        sHandler.billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            public void onConsumeResponse(
                    BillingResult billingResult,
                    String outToken)
            {
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppActivity.logToFirebase("android_billing_" + billingResult.getResponseCode());
                    }
                });
            }
        });
    }

    /**
     * Sends a purchase to native code by state: PURCHASED becomes a success and PENDING becomes
     * deferred. Any other state sends no notification at all.
     */
    void handlePurchase(Purchase purchase)
    {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
        {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The purchase's original JSON is passed in the parameter named orderId, and
                    // only the first product id is sent.
                    PurchaseHandler.this.notifyPurchaseSuccess(
                            purchase.getProducts().get(0),
                            purchase.getOriginalJson(),
                            purchase.getPurchaseToken()
                    );
                }
            });
        }
        else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)
        {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PurchaseHandler.this.notifyPurchaseDeferred();
                }
            });
        }
    }

    /**
     * Called by the billing client for every purchase flow. A response of OK with a null list does
     * not match the first branch and matches neither named code, so it ends in
     * notifyPurchaseFailed.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && (purchases != null))
        {
            // Each purchase in one update is handled on its own, so one update can produce several
            // native notifications.
            for (Purchase purchase : purchases)
            {
                handlePurchase(purchase);
            }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PurchaseHandler.this.notifyPurchaseCancelled();
                }
            });
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
        {
            // For ITEM_ALREADY_OWNED, native code is told the purchase needs completing rather
            // than being told it failed.
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PurchaseHandler.this.notifyPurchaseNeedsComplete();
                }
            });
        }
        else
        {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PurchaseHandler.this.notifyPurchaseFailed();
                }
            });
        }
    }

    /**
     * Holds the reconnect backoff state for this one client; every reconnect reuses this same
     * listener instance.
     */
    private class BillingStateListener implements BillingClientStateListener
    {
        /**
         * Delay in milliseconds before the next reconnect attempt. It doubles after each scheduled
         * attempt, up to 60000, and goes back to 500 after a successful setup.
         */
        private long reconnectBackOffDelay = 500;

        private void scheduleReconnectTimer()
        {
            // Each attempt gets its own Timer, and the task cancels that Timer once it has
            // restarted the connection, so the Timer's thread ends after a single use.
            Timer reconnectTimer = new Timer();
            try
            {
                reconnectTimer.schedule(new TimerTask() {
                    public void run() {
                        PurchaseHandler.this.billingClient.startConnection(BillingStateListener.this);
                        reconnectTimer.cancel();
                    }
                }, reconnectBackOffDelay);
                // Retry delays run 500, 1000, 2000, 4000, 8000, 16000 and 32000; the next doubling
                // gives 64000, which is capped to 60000, and every later retry uses 60000.
                reconnectBackOffDelay = Math.min(reconnectBackOffDelay * 2, 60000);
            }
            catch (IllegalStateException ise)
            {

            }
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult)
        {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
            {
                // Reset so that a later disconnect starts the backoff over at 500 ms.
                reconnectBackOffDelay = 500;
                PurchaseHandler.this.billingClient.getBillingConfigAsync(
                        GetBillingConfigParams.newBuilder().build(),
                        (responseCode, info) -> {
                            // The country code is stored whenever info is non-null, whatever the
                            // response code. The write is skipped if the app activity is not
                            // available yet.
                            if (info != null)
                            {
                                String queriedCountryCode = info.getCountryCode();
                                if (AppActivity.sActivity != null)
                                {
                                    AppActivity.sActivity.queriedCountryCode = queriedCountryCode;
                                }
                            }
                        }
                );
                // These are the three product ids whose prices native code expects; the price loop
                // below matches on the same strings.
                List<String> skuList = new ArrayList<>();
                skuList.add("arcaea_memory100");
                skuList.add("arcaea_memory500");
                skuList.add("arcaea_memory1000");
                ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (String skuId : skuList)
                {
                    productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(skuId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    );
                }
                // Without product-details support, the status is set directly instead of being
                // posted, and setup ends before the query. lastFetchedProductDetailsList therefore
                // stays null, and beginPurchase reports failure.
                if (PurchaseHandler.this.billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).getResponseCode() != BillingClient.BillingResponseCode.OK)
                {
                    PurchaseHandler.this.setBillingStatus(BILLINGSTATUS_GPLAYNEEDSUPDATE);
                    return;
                }
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                // This query is the only place that fills lastFetchedProductDetailsList, so
                // purchases can only start after it has succeeded at least once.
                PurchaseHandler.this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult1, queryProductDetailsResult) -> {
                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                        // The list is cached before the prices are checked, so beginPurchase can
                        // use any product that came back even when the overall status ends up
                        // PROBLEM.
                        PurchaseHandler.this.lastFetchedProductDetailsList = productDetailsList;
                        String memories1000Price = "";
                        String memories500Price = "";
                        String memories100Price = "";
                        for (ProductDetails productDetails : productDetailsList)
                        {
                            String productId = productDetails.getProductId();
                            String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            if ("arcaea_memory100".equals(productId))
                            {
                                memories100Price = price;
                            }
                            else if ("arcaea_memory500".equals(productId))
                            {
                                memories500Price = price;
                            }
                            else if ("arcaea_memory1000".equals(productId))
                            {
                                memories1000Price = price;
                            }
                        }
                        // Prices are sent and the status becomes OK only if all three products
                        // came back with a non-empty price. If, for example, only two of them are
                        // returned, the status becomes PROBLEM and no prices are sent.
                        if ((memories100Price.length() > 0) && (memories500Price.length() > 0) && (memories1000Price.length() > 0))
                        {
                            // Each price is copied into a final variable so the UI-thread runnable
                            // can capture it.
                            final String finalMemories1000Price = memories1000Price;
                            final String finalMemories500Price = memories500Price;
                            final String finalMemories100Price = memories100Price;
                            sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prices are set before the status, so native code already has
                                    // them by the time it sees OK.
                                    PurchaseHandler.this.setIAPPrices(finalMemories1000Price, finalMemories500Price, finalMemories100Price);
                                    PurchaseHandler.this.setBillingStatus(BILLINGSTATUS_OK);
                                }
                            });
                        }
                        else
                        {
                            sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PurchaseHandler.this.setBillingStatus(BILLINGSTATUS_PROBLEM);
                                }
                            });
                        }
                    }
                    else
                    {
                        sActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The debug message is logged before the status is set to PROBLEM.
                                AppActivity.logCrashlytics(billingResult1.getDebugMessage());
                                PurchaseHandler.this.setBillingStatus(BILLINGSTATUS_PROBLEM);
                            }
                        });
                    }
                });
            }
            else
            {
                // A failed setup retries using the same backoff as a dropped connection.
                scheduleReconnectTimer();
            }
        }

        @Override
        public void onBillingServiceDisconnected()
        {
            // A lost connection is retried after the current backoff delay; setup is not retried
            // right away.
            scheduleReconnectTimer();
        }
    }
}
