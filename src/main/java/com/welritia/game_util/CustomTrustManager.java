/*
 * Wraps the platform's X509 trust manager and passes every check through to it. For server chains
 * it first reorders the certificates so each one is followed by its issuer. It also drops an
 * expired self-signed root from the end before the delegate checks the chain.
 */
package com.welritia.game_util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CustomTrustManager implements X509TrustManager {

  private X509TrustManager delegate = null;

  /**
   * A null trustStore makes TrustManagerFactory use the platform's default trust store, and the
   * first manager it returns becomes the delegate.
   */
  public CustomTrustManager(KeyStore trustStore)
          throws KeyStoreException, NoSuchAlgorithmException {
    TrustManagerFactory tmf =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(trustStore);
    TrustManager tms[] = tmf.getTrustManagers();
    if (tms.length == 0) {
      throw new NoSuchAlgorithmException("no trust manager found");
    }
    this.delegate = (X509TrustManager) tms[0];
  }

  @Override
  public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws
          CertificateException {
    this.delegate.checkClientTrusted(x509Certificates, s);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] certs, String authType) throws
          CertificateException {
    int countChains = certs.length;
    // Sort certificates so each one is followed by its issuer
    if (certs.length > 1) {
      int i;
      int next;
      // Swaps happen in place, so the caller's array is reordered too. For each position i, the
      // issuer of certs[i] is searched among later entries and swapped into i + 1. The loop stops
      // at the first certificate with no issuer after it, which leaves i at the end of the linked
      // chain. A self-signed certificate never matches itself, because the search starts after it.
      for (i = 0; i < certs.length; i = next) {
        next = i + 1;
        boolean foundParent = false;
        int j = next;
        while (j < certs.length) {
          if (certs[i].getIssuerDN().equals(certs[j].getSubjectDN())) {
            if (j != next) {
              X509Certificate t = certs[j];
              certs[j] = certs[next];
              certs[next] = t;
            }
            foundParent = true;
            break;
          }
          j++;
        }
        if (!foundParent) {
          break;
        }
      }
      X509Certificate root = certs[i];
      Date currentDate = new Date();
      // Example: leaf, root, intermediate sorts to leaf, intermediate, root with i = 2, and if
      // that root has expired only the first two are passed on. The i > 0 test stops a lone
      // expired root from becoming an empty chain.
      if (root.getSubjectDN().equals(root.getIssuerDN())) { // Self signed root certificate
        if (currentDate.after(root.getNotAfter()) && i > 0) {
          countChains = i;
          X509Certificate[] chain = new X509Certificate[countChains];
          System.arraycopy(certs, 0, chain, 0, countChains);
          certs = chain;
        }
      }
    }
    // The delegate still makes the trust decision, on the reordered array without an expired
    // self-signed root. A single certificate
    // skips the sorting.
    this.delegate.checkServerTrusted(certs, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return this.delegate.getAcceptedIssuers();
  }
}
