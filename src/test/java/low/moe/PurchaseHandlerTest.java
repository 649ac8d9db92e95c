/*
 * Exercises PurchaseHandler against the PlayStore behind the billing client, checking the engine
 * calls it makes for setup, purchases, pending and failed updates, owned-purchase queries and
 * consumption. Products and payment are set on the store before or after launching AppActivity.
 */
package low.moe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHandlerTest {

    /**
     * PlayStore.of is keyed by the Application, so these are the products the launch's billing
     * client queries; this must run before the launch for setup to find them.
     */
    private static PlayStore storeWithAllProducts() {
        PlayStore store = PlayStore.of(RuntimeEnvironment.getApplication());
        store.addProduct("arcaea_memory100", "$0.99");
        store.addProduct("arcaea_memory500", "$4.99");
        store.addProduct("arcaea_memory1000", "$9.99");
        return store;
    }

    private static String lastEngineCall() {
        List<String> calls = Launch.engineCalls();
        return calls.get(calls.size() - 1);
    }

    /** Buys a product that the store pays for, and returns its purchase token. */
    private static String buy(String productId) {
        PurchaseHandler.beginPurchase(productId, "player");
        String success = lastEngineCall();
        assertTrue(success, success.startsWith("notifyPurchaseSuccess(" + productId + ", {"));
        // For notifyPurchaseSuccess(id, {json}, token) the token lies between the last ", " and
        // the closing parenthesis; a UUID and JSONObject's compact output hold no ", ", so the cut
        // is exact.
        return success.substring(success.lastIndexOf(", ") + 2, success.length() - 1);
    }

    @Test
    public void setupReportsThePricesAndTheCountry() {
        storeWithAllProducts();
        Launch.appActivity();

        List<String> calls = Launch.engineCalls();
        // Prices are expected highest first, the reverse of the order they were added, then status
        // 0; the country is the default locale's, which the store's billing config reports.
        assertEquals(Arrays.asList("setIAPPrices($9.99, $4.99, $0.99)", "setBillingStatus(0)"), calls.subList(calls.size() - 2, calls.size()));
        assertEquals(Locale.getDefault().getCountry(), AppActivity.sActivity.queriedCountryCode);
    }

    @Test
    public void ignoredBillingIsMissingAndCannotPurchase() {
        new PurchaseHandler(Launch.appActivity().get(), true);
        // A handler built with true is expected to report status 2 and refuse the next purchase,
        // though the launch's handler was set up first.
        assertEquals("setBillingStatus(2)", lastEngineCall());

        PurchaseHandler.beginPurchase("arcaea_memory100", "player");
        assertEquals("notifyPurchaseFailed()", lastEngineCall());
    }

    @Test
    public void purchasesEndPaidOnlyWhenTheStorePays() {
        PlayStore store = storeWithAllProducts();
        Launch.appActivity();

        PurchaseHandler.beginPurchase("arcaea_memory100", "player");
        // The store does not pay yet, so the flow ends USER_CANCELED; once paid, the product is
        // owned, and buying it again gets ITEM_ALREADY_OWNED, reported as needing completion.
        assertEquals("notifyPurchaseCancelled()", lastEngineCall());

        store.setPays(true);
        String token = buy("arcaea_memory100");
        assertTrue(lastEngineCall().contains("\"purchaseToken\":\"" + token + "\""));

        PurchaseHandler.beginPurchase("arcaea_memory100", "player");
        assertEquals("notifyPurchaseNeedsComplete()", lastEngineCall());
    }

    @Test
    public void purchaseErrorsAndPendingPurchasesAreReported() throws Exception {
        storeWithAllProducts();
        Launch.appActivity();

        PurchaseHandler.beginPurchase("no_such_product", "player");
        assertEquals("notifyPurchaseFailed()", lastEngineCall());

        // The store only creates PURCHASED purchases, so a PENDING one is built from JSON and fed
        // straight to the handler's update listener.
        Purchase pending = new Purchase("{\"productId\":\"arcaea_memory500\",\"purchaseToken\":\"t\",\"purchaseState\":" + Purchase.PurchaseState.PENDING + "}");
        PurchaseHandler.sHandler.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(pending));
        assertEquals("notifyPurchaseDeferred()", lastEngineCall());

        // ITEM_NOT_OWNED, code 8, with no purchase list is expected to be reported as a failure.
        PurchaseHandler.sHandler.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED), null);
        assertEquals("notifyPurchaseFailed()", lastEngineCall());
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Test
    public void ownedPurchasesAreListedInParallelArrays() {
        storeWithAllProducts().setPays(true);
        Launch.appActivity();

        PurchaseHandler.queryPurchaseHistory();
        assertEquals("notifyQueryPurchasesComplete([], [], [])", lastEngineCall());

        String token = buy("arcaea_memory500");
        // Splitting notifyPurchaseSuccess(arcaea_memory500, {json}, token) on ", " gives id, JSON
        // and token, so index 1 is the JSON; the three arrays are expected to line up by index.
        String json = lastEngineCall().split(", ")[1];
        PurchaseHandler.queryPurchaseHistory();
        assertEquals("notifyQueryPurchasesComplete([arcaea_memory500], [" + json + "], [" + token + "])", lastEngineCall());
    }

    @Test
    public void consumingEndsOwnershipAndLogsTheResponseCode() {
        storeWithAllProducts().setPays(true);
        Launch.appActivity();
        String token = buy("arcaea_memory1000");

        // The logged numbers are response codes: 0 is OK and 8 is ITEM_NOT_OWNED.
        PurchaseHandler.consumeAsync(token, 0);
        PurchaseHandler.consumeAsync(token, 0);

        // The second consume finds the purchase no longer owned.
        assertEquals(Arrays.asList("android_billing_0", "android_billing_8"), Launch.logs(AppActivity.TAG));
    }
}
