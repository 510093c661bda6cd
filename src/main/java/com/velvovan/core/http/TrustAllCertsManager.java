/*
 * Installs a process-wide default SSL socket factory for HttpsURLConnection, built from a TLS
 * context whose only trust manager is this class. Each certificate check is passed on to the
 * platform's default X509 trust manager, so chains are judged by the system trust store. If no
 * such manager can be found, every check throws a CertificateException and no issuers are
 * reported.
 */
package com.velvovan.core.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 为 HttpsURLConnection 设置默认的 SSLSocketFactory，证书校验交给系统默认的 TrustManager
 */
public class TrustAllCertsManager implements X509TrustManager {

    private final static X509Certificate[] NO_CERTS = new X509Certificate[0];

    /**
     * Created on the first install and reused by later calls.
     */
    private static TrustManager[] trustManagers;

    // 系统默认的证书校验
    private final X509TrustManager systemTrustManager = findSystemTrustManager();

    public static void install() {
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new TrustAllCertsManager()};
        }
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Applies to HttpsURLConnection objects created after this call.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

    }

    /**
     * Initialising with a null KeyStore makes the factory use the system default store; the first
     * X509 manager it offers is returned, and null if none exists or the lookup fails.
     */
    private static X509TrustManager findSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String policy) throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager");
        }
        systemTrustManager.checkClientTrusted(chain, policy);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String policy) throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager");
        }
        systemTrustManager.checkServerTrusted(chain, policy);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Falls back to an empty array when no system manager was found.
        return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : NO_CERTS;
    }
}
