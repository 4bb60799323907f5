// Replacement of com.vodyasov.amr (not served): the User-Agent that the metadata reader sends.
package com.vodyasov.amr;

public enum UserAgent {
    WINDOWS_MEDIA_PLAYER("Windows-Media-Player/11.0.5721.5145");

    final String value;

    UserAgent(String value) {
        this.value = value;
    }
}
