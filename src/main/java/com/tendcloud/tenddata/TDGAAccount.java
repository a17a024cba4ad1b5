/*
 * Keeps the current player account in the static sAccount, which setAccount replaces with a new
 * object each time. Fields set on an earlier account therefore do not carry over to the new one.
 * Each setter returns this, so the setters can be chained.
 */
package com.tendcloud.tenddata;

/**
 * The player's current account; the events copy its fields when they are made.
 */
public class TDGAAccount {

    /**
     * The sent values, as Constants.ACCOUNT_TYPE documents them.
     */
    public enum AccountType {
        /**
         * Numbers are given explicitly, so index() keeps its value even if constants are reordered
         * or added, which ordinal() would not.
         */
        OTHERS(0), CREATE(1), VISITOR(2), REGISTER(3), WEIXIN(4), WEIBO(5);
        private final int index;

        private AccountType(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }
    }

    public enum Gender {
        UNKNOWN(0), MALE(1), FEMALE(2);
        private final int index;

        private Gender(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }
    }

    /**
     * Public and writable from anywhere; it is null until setAccount is first called.
     */
    public static TDGAAccount sAccount;

    private final String mAccountId;
    private int mLevel;
    private String mGameServer;
    /**
     * Defaults used when the setter is never called, index 0 for both; mLevel and mAge start at 0
     * and the strings at null.
     */
    private Gender mGender = Gender.UNKNOWN;
    private AccountType mAccountType = AccountType.OTHERS;
    private String mAccountName;
    private int mAge;

    private TDGAAccount(String accountId) {
        mAccountId = accountId;
    }

    /**
     * Makes the given account the current one and returns it for its fields to be set.
     */
    public static TDGAAccount setAccount(String accountId) {
        // The new account starts with level 0, gender UNKNOWN and type OTHERS. Later changes to a
        // previously returned account no longer affect sAccount.
        sAccount = new TDGAAccount(accountId);
        return sAccount;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public int getLevel() {
        return mLevel;
    }

    public TDGAAccount setLevel(int level) {
        mLevel = level;
        return this;
    }

    public String getGameServer() {
        return mGameServer;
    }

    public TDGAAccount setGameServer(String gameServer) {
        mGameServer = gameServer;
        return this;
    }

    public Gender getGender() {
        return mGender;
    }

    public TDGAAccount setGender(Gender gender) {
        mGender = gender;
        return this;
    }

    public AccountType getAccountType() {
        return mAccountType;
    }

    public TDGAAccount setAccountType(AccountType accountType) {
        mAccountType = accountType;
        return this;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public TDGAAccount setAccountName(String accountName) {
        mAccountName = accountName;
        return this;
    }

    public int getAge() {
        return mAge;
    }

    public TDGAAccount setAge(int age) {
        mAge = age;
        return this;
    }
}
