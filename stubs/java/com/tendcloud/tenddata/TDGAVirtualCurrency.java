// Stand-in for TalkingData's TDGAVirtualCurrency: records the charge calls in TalkingDataGA.calls.
package com.tendcloud.tenddata;

/**
 * Only recorded here; TalkingData reports charges to its servers.
 */
public class TDGAVirtualCurrency {

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        TalkingDataGA.record("onChargeRequest", orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.record("onChargeSuccess", orderId);
    }
}
