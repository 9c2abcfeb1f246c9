package com.tendcloud.tenddata;

/**
 * Stand-in for the TalkingData game analytics account: it keeps what it is given and sends nothing.
 */
public class TDGAAccount {
    public enum AccountType {
        ANONYMOUS
    }

    public static TDGAAccount current;
    public final String accountId;
    public AccountType accountType;
    public String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        return current;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }
}
