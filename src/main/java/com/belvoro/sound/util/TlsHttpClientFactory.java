/*
 * Builds one shared OkHttpClient whose TLS trust comes from a certificate bundled as the asset
 * tosee.cer. The certificate is loaded into an empty in-memory key store, and a trust manager
 * built from that store is installed on the client. The client is cached in a static field and
 * reused on later calls.
 */
package com.belvoro.sound.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class TlsHttpClientFactory {

    private static OkHttpClient client;

    public static OkHttpClient getClient(Context context) {
        // When building fails with an exception, client stays null and null is returned, so the
        // next call builds again from scratch.
        if (client==null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            List<InputStream> inputStreams = new ArrayList<>();
            try {
                // A missing asset is only logged, leaving the stream list empty and the key store
                // without entries.
                inputStreams.add(context.getAssets().open("tosee.cer"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                // 创建一个证书库
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store instead of reading one from a stream.
                keyStore.load(null);
                try {
                    for (int i = 0, n = inputStreams.size(); i < n; i++) {
                        InputStream certificate = inputStreams.get(i);
                        // Aliases are the list indexes, so each certificate gets a distinct entry.
                        String certificateAlias = Integer.toString(i);
                        // 将输入流作为证书放入证书库
                        keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                        if (certificate != null) {
                            certificate.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 使用证书库构建 SSLSocketFactory 与 X509TrustManager
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // Exactly one X509TrustManager is required because OkHttp's sslSocketFactory takes
                // the socket factory together with the matching trust manager. Anything else
                // throws and is logged by the outer catch.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                builder.sslSocketFactory(sslSocketFactory, trustManager);
                client = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return client;
    }

}
