// Stand-in for Google Play billing: answers unpaid unless a test's own call pays.
package com.talnora.pay.google;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play billing (the store's purchase screen and its answer). It keeps each
 * order it is handed and answers on the main thread, like the store does. It answers unpaid;
 * only a test's own call to setPaidForTest makes it answer paid.
 */
public class GooglePlayBilling {

    public interface PurchaseCallback {
        void onPurchased(String orderId);

        void onFailed(String reason);
    }

    private static final List<String> orders = new ArrayList<String>();
    private static boolean paid;

    /** For tests only: whether the next purchases are paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Each order received, as "userId,productId,orderId", in order. */
    public static List<String> orders() {
        return orders;
    }

    public static void purchase(String userId, final String productId, final String orderId,
                                final PurchaseCallback callback) {
        orders.add(userId + "," + productId + "," + orderId);
        final boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer) {
                    callback.onPurchased(orderId);
                } else {
                    callback.onFailed("unpaid");
                }
            }
        });
    }
}
