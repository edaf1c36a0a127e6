package com.mellatra.android.auth;

import com.priviza.android.net.DataAccessor;

public class PasswordUtil {
    public static void injectTokens(final DataAccessor toPopulate, DataAccessor dataSource) {
        toPopulate.put(OloAccountService.KEY_AUTH_TOKEN, OloAccountService.obtainToken(dataSource));
        toPopulate.put(OloAccountService.KEY_ONE_TIME_PROVIDER_TOKEN, OloAccountService.obtainProviderToken(dataSource));
    }

    /**
     * @param infoContainer Holds the encrypted password value and the IV to use for decryption.
     * @return The original password value.
     * @deprecated Use {@link AESCrypto#decrypt(String, String)} instead.
     */
    @Deprecated
    public static String getPasswordForThirdPartyIntegrations(DataAccessor infoContainer) {
        return AESCrypto.decrypt(infoContainer.getAsString("encrypted_magical_immutable"), infoContainer.getAsString("magical_immutable_iv"));
    }
}
