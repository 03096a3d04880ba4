package com.zenvefen.wxaccount.view;

/**
 * Stand-in for the missing native licence library: it holds no secret and makes no licence, so
 * every activation code and the trial licence are refused. An empty key makes decryptText's
 * SecretKeySpec throw (caught there: empty result); an empty licence has no expiry.
 */
public class EncryptJniHelper {
    private static final EncryptJniHelper INSTANCE = new EncryptJniHelper();

    public static EncryptJniHelper getInstance() {
        return INSTANCE;
    }

    public String buildSecret() {
        return "";
    }

    public String encrypt(String content) {
        return "";
    }
}
