/*
 * Checks an HTTPS connection against pins: each server certificate and its public key are hashed
 * with SHA-1 and Base64-encoded through hashBase64, and the first hash found in its pin set
 * accepts the connection. Otherwise it throws, so callers must treat any exception as a rejection.
 */
package sdk.http;

import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class CertPinner {
	public static String hashBase64(byte[]bytes, String digestType) throws NoSuchAlgorithmException {
		MessageDigest digestAlg = MessageDigest.getInstance(digestType);
		digestAlg.reset();
		// Flag 0 is Base64.DEFAULT, which appends a line break, so stored pins must match that
		// form.
		return Base64.encodeToString(digestAlg.digest(bytes), 0);
	}
	
	public static void verifyCertificate(HttpsURLConnection connection, Set<String> certificatePins, Set<String> publicPins) throws Exception {
		// Pinning is skipped on Android 4.0.3 (API 15)
		if(Build.VERSION.SDK_INT == 15 && "4.0.3".equals(Build.VERSION.RELEASE)) return;
		
		try {
			
			Certificate[] certs = connection.getServerCertificates();
			for (Certificate c : certs) {
				X509Certificate x509Cert = (X509Certificate)c;
				// Compare Certificate Pins
				String certPin = hashBase64(x509Cert.getEncoded(), "SHA-1");
				// A null set skips that check; if both sets are null, or no certificate matches,
				// the loop ends and the exception below is thrown.
				if (certificatePins != null && certificatePins.contains(certPin)) {
					return;
				}
				// Compare Public Key Pins
				String pubkeyPin = hashBase64(x509Cert.getPublicKey().getEncoded(), "SHA-1");
				if (publicPins != null && publicPins.contains(pubkeyPin)) {
					return;
				}
			}
			// Fatally abort the ssl connection
			throw new CertificateException("Unable to find valid certificate or public key.");	
			
		} catch (Exception e) {
			
			throw e;
		}
	}

}
