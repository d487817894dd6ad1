// Stand-in for TalkingData's TDGAAccount: records the account calls in TalkingDataGA.calls.
package com.tendcloud.tenddata;

public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.record("setAccount", accountId);
        return new TDGAAccount();
    }

    public void setAccountType(AccountType type) {
        TalkingDataGA.record("setAccountType", type);
    }
}
